/*
 * Shows the monthly-card window built from Json/mooncard2.json, with the reward pet's card, spine
 * animation, star row, reward bubbles and a remaining-days text. The constructor reads the award
 * from MoonCard's static fields and fills the view through refresh(). refresh() writes entries
 * into refreshMap, calls refresh(skin), then clears the map, so refreshData hands back a filled
 * map only during that call. A confirmed purchase runs ChargRPC, and order messages of kind 10001
 * reach handleMessage, which asks RoleSvc to reload the card info. Each frame, act() checks
 * MoonCard.canGiveAward and, when it is set, adds the reward pets to the player and shows them.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.effectManage.SingleParticle;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.ChargRPC;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class MoonCard2 extends CCWindow implements Const, Telegraph
{
    SingleParticle addParticle;
    SpineActor petSpine;
    ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
    /**
     * Default pet id, used as is when MoonCard.noAward is set, because the constructor only
     * overwrites it otherwise.
     */
    private String awardId = "21001101";
    public boolean canGetAward = true;
    private String awardPath = "";
    MainCity mainCity;
    Long time;
    public Skin skin;
    int type;
    private Image Image_bubble1;

    public MoonCard2(Skin skin, final MainCity mainCity, Long time, int _type)
    {
    	super(skin,"Json/mooncard2.json");
	    this.mainCity = mainCity;
	    this.time = time;
        this.skin = skin;
        this.type = _type;
	    // MoonCard.awardInfo is split on "|": element 0 is the pet id and element 2 the bubble
	    // drawable name, while act() reads element 1 as the pet count; for "A|3|B" this gives
	    // awardId A, 3 pets and bubble B.
	    if (!MoonCard.noAward) {
		    canGetAward = MoonCard.hasAward(time);
		    String[] award = KUtils.SplitString(MoonCard.awardInfo, "|");
		    awardId = award[0];
		    awardPath = award[2];
	    }

		Image_bubble1 = findActor("Image_bubble1");

        refresh();
        // Registered here and removed in dispose(); both use 10001, so a window left undisposed
        // keeps receiving order messages.
        MessageManager.getInstance().addListener(this, 10001);
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, final Skin skin)
    {
        ObjectMap<String, Object> map = new ObjectMap<String, Object>();

	    // Confirming the dialog logs the try, then calls ChargRPC with "name|id", the rmb amount,
	    // the localized SMS code and the description; its finish runnable asks RouterSvc for the
	    // card time again with the same mainCity and type.
	    final ClickListener labelLineBtnlistener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final CashData cashData = Database.cashData.get("80000001");
                Dialog dialog = new Dialog(skin,OurGame.bundle.get(cashData.getSmsTips()),
                        OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),"取消",-1) {
                    @Override
                    protected void surePressed() {
                        GGdx.logger.send("Cash_MonthCard_Try");
                        Runnable finish=new Runnable() {
                            @Override
                            public void run() {
                                RouterSvc.getMoonCardTime(mainCity,type);
                            }
                        };

                        String smsCode = OurGame.bundle.get(cashData.getSmsCode());
                        OurGame.sgt.synCall(new ChargRPC(skin,cashData.getName()+"|"+cashData.getId(),String.valueOf(cashData.getRmb()),smsCode,cashData.getDescription(),finish));
                    }
                };
                dialog.show();
            }
        };
        map.put("Label_line", labelLineBtnlistener);

	    // Close and OK share one listener; after the window is removed, type 2 also puts a new
	    // Menu into mainCity.
	    final ChangeListener backListener = new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                removeWidget();

                if (type==2) {
                    mainCity.setChild(new Menu(skin,mainCity.screen));
                }
            }
        };
        map.put("ScaleButton_Close", backListener);
        map.put("ScaleButton_ok", backListener);

        return map;
    }


	@Override
	public void act(float delta) {
		super.act(delta);
		if (MoonCard.canGiveAward) {
			// The flag is cleared before the pets are granted, so the grant happens once per
			// setting even though act() runs every frame.
			MoonCard.canGiveAward = false;
			// With awardInfo "A|3|B", petNum is 3, so three PetEntity("A", "1") are added, the
			// player is saved once, and the tip lists one item A with count 3.
			int petNum=Integer.parseInt(KUtils.SplitString(MoonCard.awardInfo, "|")[1]);
			for(int i=0;i<petNum;i++){
				CoverScreen.player.addPet(new PetEntity(KUtils.SplitString(MoonCard.awardInfo, "|")[0],"1"));
			}

			DaoFactory.update("role", CoverScreen.player);
			Array<RewardItem> list=new Array<RewardItem>();
			RewardItem item=new RewardItem(KUtils.SplitString(MoonCard.awardInfo, "|")[0],1,petNum);
			list.add(item);

			KUtils.showItemTipDialog(skin, this, list);
			Gdx.app.log("kim - 月卡", "开通或续期奖励放进背包并显示恭喜界面");
		}
	}

	public void refresh()
	{
		// The shining particle is created only on the first refresh and is inserted at child index
		// 3 of Panel_33, which fixes its drawing order among the panel's children.
		if(addParticle == null)
		{
			Group mainPanel = (Group) actors.get("Panel_33");
			addParticle = new SingleParticle("GoldenShining.pe");
			addParticle.setVisible(true);
			addParticle.setPosition(565,295);
			mainPanel.addActorAt(3, addParticle);
		}

		// A temporary PetEntity for awardId supplies the star type, element, star maximum and
		// spine path used below.
		PetEntity pet = new PetEntity(awardId, "1");
		int star = pet.getstarType().ordinal();
		refreshMap.put("Image_card", skin.getDrawable(qualityCardPath[star]));
		int elemelt = pet.getElement().ordinal();
		refreshMap.put("Image_cardelement", skin.getDrawable(bigElementPath[elemelt]));
		// The skeleton is set only once. finishLoading() blocks until the asset is loaded, so the
		// get() below finds it.
		if(petSpine == null) {
			petSpine = findActor("SpineImage_rolebody");
			String path;
			if (MoonCard.noAward)
				path = "battle/yindaoyuan.json";
			else
				path = pet.getSpinePath();
			if(!CoverScreen.assetManager.isLoaded(path, Skeleton.class)) {
				if (MoonCard.noAward)
					CoverScreen.assetManager.load(path, Skeleton.class);
				else
					pet.loadFromAssetManager(CoverScreen.assetManager);
				CoverScreen.assetManager.finishLoading();
			}
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(path,
				Skeleton.class)));
			petSpine.setPosition(petSpine.getX(), petSpine.getY());
			// The noAward figure is left unflipped, shrunk to 0.8 and raised 90 units, while the
			// reward pet is flipped and enlarged to 1.1.
			if (MoonCard.noAward){
				petSpine.setFlipX(false);
				petSpine.setScale(0.8f);
				petSpine.setPosition(petSpine.getX(),petSpine.getY()+90);
			}
			else {
				petSpine.setFlipX(true);
				petSpine.setScale(1.1f);
			}

		}
		// Pets of star ordinal 2 or more whose edit id starts with "2100" use "Wait" only when the
		// fifth character is '1' to '8'; for "21003…" that is "Wait", and for "21000…" or "21009…"
		// it is "Wait_1".
		if (pet.getstarType() != null && pet.getstarType().ordinal() >= 2) {
			if (pet.getEditID().startsWith("2100")) {
				char index = pet.getEditID().charAt(4);
				if (index > '0' && index < '9')
					petSpine.setCurAnim("Wait", true);
				else
					petSpine.setCurAnim("Wait_1", true);
			} else
				petSpine.setCurAnim("Wait_1", true);
		} else
			petSpine.setCurAnim("Wait", true);

		// Of six slots, frames at or past getStarMax() are hidden (no entry is written for the
		// others), and stars are shown up to the star ordinal inclusive; ordinal 2 shows stars 1
		// to 3 and hides 4 to 6.
		for(int i = 0; i < 6; i++)
		{
			if(i >= pet.getStarMax())
				refreshMap.put("Image_starframe" + (i + 1), false);
			if(i > pet.getstarType().ordinal())
				refreshMap.put("Image_star" + (i + 1), false);
			else
				refreshMap.put("Image_star" + (i + 1), true);
		}

		// At most one bubble is visible: bubble1 with the award image while the award can be
		// collected, bubble2 once it can't, and none (with the card panel hidden too) when there
		// is no award.
		if (MoonCard.noAward) {
			refreshMap.put("Panel_card", false);
			Image_bubble1.setVisible(false);
			refreshMap.put("Image_bubble2", false);
		}
		else {
			if (canGetAward) {
				Image_bubble1.setDrawable(skin.getDrawable(awardPath));
				Image_bubble1.setVisible(true);
				refreshMap.put("Image_bubble2", false);
			} else {
				Image_bubble1.setVisible(false);
				refreshMap.put("Image_bubble2", true);
			}
		}

		// The day count from time to the month-card end time is formatted into the "Tips_MoonCard"
		// bundle text.
		int day = TimeUtilsExt.daysBetween(time,PlayerEntity.getMonthCardTime());
		Label label = (Label)findActor("Label_text");
		label.setText(OurGame.getInstance().bundle.format("Tips_MoonCard", day));
		refresh(skin);
		// Clearing the map after the push keeps values from carrying into the next refresh.
		refreshMap.clear();
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin)
	{
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin)
	{
		return null;
	}

	@Override
	public void setData(Object data)
	{

	}

	@Override
	public void dispose()
	{
		// Nulling the particle after dispose() makes a later refresh() build a new one.
		if (addParticle != null){
			addParticle.dispose();
			addParticle = null;
		}

        MessageManager.getInstance().removeListener(this, 10001);
	}

    /**
     * Returns true only for orders whose point type is "0", after requesting the card info again
     * for this window; other orders are left unhandled.
     */
    @Override public boolean handleMessage(Telegram msg) {
        me.gall.zuma.jsonUI.charge.Order order = (me.gall.zuma.jsonUI.charge.Order) msg.extraInfo;
        if (order.point.getType().equals("0")) {
            RoleSvc.getMonthCardRoleInfo2(this);
            return true;
        }
        return false;
    }
}
