/*
 * Applies a gacha draw result to the local player. The draw type decides the cost or free-draw
 * timer, tutorial pet substitution and, for the ten-draw, a guaranteed high-star pet. Each prize
 * ID is then granted by its leading digit as a stacked item or a new pet, with a count kept in a
 * parallel array. After that the pet assets are finished loading, the player is saved, the four
 * draw buttons become touchable again, the reward effect is added to the current screen, and an
 * RMS update is sent in the background.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import me.gall.action.SkeletonLoader;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.GachaBoxResult;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.LotterySupplementData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.cover.RoleCreat;
import me.gall.zuma.jsonUI.cover.UpdateRMSRpc;
import me.gall.zuma.jsonUI.lottery.LotteryWnd;
import me.gall.zuma.jsonUI.lottery.Lottery_eff;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class GachaBoxSvc implements Const{

	static SkeletonLoader.SkeletonParameter param;
	LotteryWnd lotteryWnd;
	public static void gachaResultHandle(int type,int curTime,GachaBoxResult result, LotteryWnd lotteryWnd){
		String[] prizes = result.getPrizes();
		// Type picks the draw kind. Any other value charges nothing and keeps the server's prizes.
		switch (type) {
			case 0://友情单抽
				GGdx.logger.send("Gatcha_Friend");
				LotteryWnd.YiShiJian_Quality = result.getQuality();
				// A draw counts as free once curTime reaches the stored next time. For example,
				// with curTime 5000 and next time 4000, the next time becomes 6200, the remainder
				// becomes 1200 and one free count is used. Otherwise the friendship price is paid.
				if(curTime>=LotteryWnd.YiShiJian_NEXT)
				{
					LotteryWnd.YiShiJian_NEXT=curTime+1200;
					LotteryWnd.YiShiremainder=1200;
					CoverScreen.player.setFreeCount(CoverScreen.player.getFreeCount()-1);
				}
				else
				{
					CoverScreen.player.addFriendshipValue(-lotteryWnd.friendBox.getPrice());
				}
				break;
			case 1:
				GGdx.logger.send("Gatcha_Token_1");
				// In tutorial step (2,2) the server prizes are replaced by a single pet picked
				// from a pool chosen by the role's sex.
				if(OurGame.tutorial!= null &&  OurGame.tutorial.isInQueue(2, 2))
				{
					PetData data;
					Array<String> pools;
					if(RoleCreat.getSexType().equals("man"))
					{
						pools = new Array<String>(new String[]{"21009111","21010111","21013211","21025511","21019311","21021411"});
					}
					else
					{
						pools = new Array<String>(new String[]{"21014211","21022411","21018311"});
					}
					// Reads the first two pets, so the player must own at least two at this point.
					FiveElement element = ((PetEntity)CoverScreen.player.getPetArr().first()).getElement();
					FiveElement element1 = ((PetEntity)CoverScreen.player.getPetArr().get(1)).getElement();
					
					// Draws again until the picked pet's element differs from the elements of both
					// owned pets.
					for( data = Database.petData.get(pools.random());
							data.getElement() == element || data.getElement() == element1;
							data = Database.petData.get(pools.random())){};
					prizes =new String[]{data.getEditID()};		
				}
				// Timer and remainder get the same offset, so the countdown starts from a full
				// period.
				LotteryWnd.XianMoJian_NEXT=86400*2+curTime;
				LotteryWnd.XianMoremainder=86400*2;
				LotteryWnd.XianMoJian_Free_Quality = result.getQuality();
				break;
			case 2://元宝单抽
				LotteryWnd.XianMoJian_Quality = result.getQuality();
				CoverScreen.player.addIngot(-lotteryWnd.tokenBox.getPrice());
				GGdx.logger.buy(OurGame.bundle.get("Tips_GachaBoxSvc_0"), 1, lotteryWnd.tokenBox.getPrice());
				break;
			case 3://友情十连抽
				CoverScreen.player.addFriendshipValue(-lotteryWnd.friendBox.getContinuousPrice());
				break;
			case 4://元宝十连抽
				LotteryWnd.XianMoJian_Quality = result.getQuality();
				GGdx.logger.send("Gatcha_Token_10");
				CoverScreen.player.addIngot(-lotteryWnd.tokenBox.getContinuousPrice());
				GGdx.logger.buy(OurGame.bundle.get("Tips_GachaBoxSvc_1"), 1, lotteryWnd.tokenBox.getPrice());
				// Only the token ten-draw passes its prizes through biDeSanXing.
				prizes = biDeSanXing(prizes);
				break;
			default:
				break;
		}
		// Num matches prizes index for index. A prize whose leading digit is neither 6 nor 2 is
		// not granted and keeps a count of 0.
		int[] Num = new int[prizes.length];
		for (int i = 0; i < prizes.length; i++)
		{		
			int itemID = Integer.parseInt(prizes[i]);
			// Integer division gives the leading digit of an eight-digit ID. For example, 61000003
			// / 10000000 = 6, which selects the item branch.
			switch (itemID / 10000000)
			{
			case 6://物品道具
				ItemData itemData = Database.itemData.get(prizes[i]);
				int min = 0;
				int max = 0;
				// Only type 0 uses the friendship quantity range. Every other type, including the
				// friendship ten-draw, uses the token range.
				if (type==0) {
					min = itemData.getGachaNum_Friend()[0];
					max = itemData.getGachaNum_Friend()[1];
				} else {
					min = itemData.getGachaNum_Token()[0];
					max = itemData.getGachaNum_Token()[1];
				}
				// Only these three ID ranges get a random quantity between min and max. Every
				// other item counts as 1.
				if (itemID >= 61000001 && itemID <= 61000005
				 || itemID >= 61000011 && itemID <= 61000015
				 || itemID >= 61000021 && itemID <= 61000025) {
					Num[i] = KUtils.getRandom(min, max);
				} else {
					Num[i] = 1;
				}
				// An item the player already holds is added to its existing stack. Otherwise it
				// becomes a new pack entry.
				if (CoverScreen.player.isExit(prizes[i])) {
					CoverScreen.player.addGood(Num[i],prizes[i]);
				} else {
					PackEntity item = new PackEntity(prizes[i],Num[i]);
					CoverScreen.player.getPackArr().add(item);
				}
				break;
			case 2://宠物
				PetEntity curPet = new PetEntity(String.valueOf(prizes[i]), "1");
				// Outside the tutorial, spine assets are queued only for pets flagged "1". In the
				// tutorial, every pet that has a spine path gets them.
				if(!OurGame.isInTutorial()){
					if (curPet.getIsRotat().equals("1") && curPet.getSpinePath() != null) {
						curPet.loadFromAssetManager(CoverScreen.assetManager);
					}
				}else{
					if (curPet.getSpinePath() != null) {
						curPet.loadFromAssetManager(CoverScreen.assetManager);
					}
				}
				CoverScreen.player.addPet(curPet);
				int  temp = curPet.getRace().getValue();
				// Only pets whose race is not 5 or 6 and whose star type has ordinal 4 are
				// announced on the channel.
				if(temp!=5&&temp!=6){
					String playerName = OurGame.sgt.getCurrentPlayer().getName();	
					String petName = Database.petData.get(prizes[i]).getName();			
					CharSequence getPetTxt = OurGame.bundle.format("Tip_Chanel_text",playerName,petName);
					if( curPet.getstarType().ordinal() == 4)
					{
						ChannelSvc.setChannelTask("TestChannel",getPetTxt.toString());
					}
				}
				Num[i]=1;
				break;
			}
		}
		// Blocks until the queued pet assets are loaded, so the effect built below can use them.
		CoverScreen.assetManager.finishLoading();
		DaoFactory.update("role", CoverScreen.player);

		// Draw buttons become touchable again only once the result has been applied.
		lotteryWnd.findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(Touchable.enabled);
		lotteryWnd.findActor("ClickedPanel_tentimes").setTouchable(Touchable.enabled);
		lotteryWnd.findActor("ClickedPanel_wakeup_youqing").setTouchable(Touchable.enabled);
		lotteryWnd.findActor("ClickedPanel_youqing_tentimes").setTouchable(Touchable.enabled);
		Lottery_eff lottery_eff = new Lottery_eff(lotteryWnd.skin,lotteryWnd,prizes,type,Num);
		((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().addActor(lottery_eff);
		
		
		// The background RMS update only logs its outcome, so a failure here leaves the local
		// changes in place.
		OurGame.sgt.asynCall(new UpdateRMSRpc(null) {
			@Override
			public void onSucceed(Boolean newuser) {
				Gdx.app.log("debug", "update rms after gacha: successful");
			}
			@Override
			public void onFailed(Throwable error) {
				Gdx.app.log("debug", "update rms after gacha: failed");
			}
		});
			
	}

	/**
	 * Returns the prizes unchanged if any pet with a race other than 5 or 6 has a star ordinal of
	 * at least FiveStar. Otherwise it returns a copy whose last entry is a random supplement pet.
	 */
	private static String[] biDeSanXing(String[] result) {
		String[] prizes;
		boolean isSanXing = false;
		Array<String> arr = new Array<String>();
		
		for (int i = 0; i < result.length; i++)
		{		
			int itemID = Integer.parseInt(result[i]);
			switch (itemID / 10000000)
			{
			case 6://物品道具
				arr.add(result[i]);
				break;
			case 2://宠物
				arr.add(result[i]);
				// 判断是否是三星
				PetEntity petEntity = new PetEntity(String.valueOf(itemID), "1");
				// Races 5 and 6 never count toward the guarantee, whatever their star type.
				if (petEntity.getRace().getValue() != 5 && petEntity.getRace().getValue() != 6)
				if (petEntity.getstarType().ordinal() >= PetStarType.FiveStar.ordinal()) {
					isSanXing = true;
				}
				break;
			}
		}
		if (!isSanXing) {
			// The supplement pet is picked at random from every lottery supplement entry.
			LotterySupplementData values = Database.lotterySupplementData.values().toArray().random();
			String supplementAward = values.getPetId();
			// Writes into the last index, so result must not be empty.
			arr.set(result.length - 1, supplementAward);
			prizes = new String[result.length];
			for (int i = 0; i < result.length; i++) {
				prizes[i] = arr.get(i);
			}
		}else{
			prizes = result;
		}
		return prizes;
	}
}
