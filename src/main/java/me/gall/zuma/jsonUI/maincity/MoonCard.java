/*
 * Shows a window offering the monthly card. It displays the pet named in the static awardInfo, or
 * a fixed skeleton when noAward is set, along with its card frame, element, star row and a bubble
 * that tells whether buying now also gives the pet. The constructor sets canGetAward through
 * hasAward, reads the award fields and calls refresh, which fills refreshMap for refreshData and
 * clears it afterwards. Both the charge callback and a 10001 message carrying an Order of point
 * type "0" ask RouterSvc for the card time. dispose releases the particle and the listener added
 * in the constructor.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.effectManage.SingleParticle;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.ChargRPC;
import me.gall.zuma.jsonUI.charge.Order;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class MoonCard extends CCWindow implements Telegraph
{
	/**
	 * These statics are shared with MoonCard1, which reads noAward and awardInfo and resets
	 * canGiveAward after granting the pets.
	 */
	public static boolean canGiveAward=false;
	/**
	 * Split on "|": part 0 is the pet id and part 2 is the bubble drawable name, while MoonCard1
	 * also reads part 1 as a pet count.
	 */
	public static String awardInfo = "";
	public static boolean noAward = false;
	SingleParticle addParticle;
	SpineActor petSpine;
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private String awardId = "21001101" ;//宠物id
	private boolean canGetAward = true;
	private String awardPath="";//气泡宠物图片路径
	MainCity mainCity;
	Skin skin;
	int type;
	private Image Image_bubble1;
	public MoonCard(Skin skin, MainCity mainCity,int _type,Long serverTime)
	{
		super(skin, "Json/mooncard.json");
		this.mainCity = mainCity;
		this.skin=skin;
		type=_type;
		// Must be set before refresh(), which picks between the two bubbles by this flag.
		canGetAward = hasAward(serverTime);
		if(!noAward){
			// When noAward is false, awardInfo needs at least three "|"-separated parts, or
			// award[2] throws.
			String[] award = KUtils.SplitString(awardInfo, "|");
			awardId=award[0];
			awardPath=award[2];
		}
		// Looked up before refresh(), because refresh sets this image's drawable and visibility
		// directly instead of through refreshMap.
		Image_bubble1 = (Image) findActor("Image_bubble1");
		MessageManager.getInstance().addListener(this, 10001);
		refresh();
	}
	public String getAwardId() {
		return awardId;
	}
	public void setAwardId(String awardId) {
		this.awardId = awardId;
	}
	public boolean isCanGetAward() {
		return canGetAward;
	}
	public void setCanGetAward(boolean canGetAward) {
		this.canGetAward = canGetAward;
	}
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin)
	{
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// 充值月卡
		map.put("ScaleButton_ok", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				final CashData cashData = Database.cashData.get("80000001");
				Dialog dialog = new Dialog(skin, OurGame.bundle.get(cashData.getSmsTips()), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1)
				{
					@Override
					protected void surePressed()
					{
						GGdx.logger.send("Cash_MonthCard_Try");
						// The charge runs only after the confirm dialog's sure button is pressed.
						cashMoonCard(skin,cashData);
					}
					public void cashMoonCard(final Skin skin,final CashData cashData){
						Runnable finish=new Runnable() {
							@Override
							public void run() {
								// Runs once the charge RPC finishes and reloads the card time for
								// mainCity using this window's type.
								RouterSvc.getMoonCardTime(mainCity,type);
							}
						};
						String smsCode=OurGame.bundle.get(cashData.getSmsCode());
						// The product is sent as "name|id" with the price converted to a string;
						// the RPC is started through synCall.
						OurGame.sgt.synCall(new ChargRPC(skin,cashData.getName()+"|"+cashData.getId(),String.valueOf(cashData.getRmb()),smsCode,cashData.getDescription(),finish));
					}
				};
				dialog.show();
				
			}
		});
		// 取消
		map.put("ScaleButton_Close", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				removeWidget();
				// With type 2 the window was opened from the menu, so closing reopens it.
				if(type == 2){
					//打开菜单界面
					mainCity.setChild(new Menu(skin,mainCity.screen));
				}
				if(mainCity!=null){
					RouterSvc.getServerTimeForTask(mainCity);
				}
			}
		});
		return map;
	}

	public void refresh()
	{
		Group mainPanel = (Group) actors.get("Panel_24");
		// The particle is created only on the first refresh and inserted at child index 3 of
		// Panel_24, so it draws among the panel's existing children rather than on top.
		if (addParticle == null)
		{
			addParticle = new SingleParticle("GoldenShining.pe");
			addParticle.setVisible(true);
			addParticle.setPosition(565, 295);
			mainPanel.addActorAt(3, addParticle);
		}
		
		//根据得到奖励的宠物id刷新宠物展示界面
		PetEntity pet =new PetEntity(awardId, "1");//等级固定传1
		int star = pet.getstarType().ordinal();
		// The star ordinal indexes qualityCardPath and the element ordinal indexes bigElementPath,
		// so both enums must stay within those arrays.
		refreshMap.put("Image_card",skin.getDrawable(qualityCardPath[star]));
		int elemelt = pet.getElement().ordinal();
		refreshMap.put("Image_cardelement",skin.getDrawable(bigElementPath[elemelt]));
		// The skeleton is built only once, and later refreshes change only the animation and the
		// flags.
		if( petSpine==null){
			petSpine = (SpineActor)findActor("SpineImage_rolebody");
			String path;
			if(noAward) {
				path = "battle/yindaoyuan.json";
			} else {
				path = pet.getSpinePath();//获取图片所在动画文件名字
			}
			if (!CoverScreen.assetManager.isLoaded(path, Skeleton.class)){//判断动画是否已经加载
				if(noAward){
					CoverScreen.assetManager.load(path, Skeleton.class);
				}else{
					pet.loadFromAssetManager(CoverScreen.assetManager);//加载动画
				}
				// finishLoading blocks until the queued skeleton is loaded, so the get() call
				// below can find it.
				CoverScreen.assetManager.finishLoading();
			}
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(path,Skeleton.class)));
			petSpine.setPosition(petSpine.getX(), petSpine.getY());//动画位置
			if(noAward){
				petSpine.setFlipX(false);//动画朝向
				petSpine.setScale(0.8f);
				// The noAward skeleton is unflipped, scaled to 0.8 and raised by 90 units, while a
				// pet is flipped and scaled to 1.1.
				petSpine.setPosition(petSpine.getX(), petSpine.getY()+90);
			} else {
				petSpine.setFlipX(true);//动画朝向
				petSpine.setScale(1.1f);
			}
		}
		//判断宠物是什么动画状态
		if(pet.getstarType() != null && pet.getstarType().ordinal() >= 2 ){
			if (pet.getEditID().startsWith("2100")){
				//编号以2100开头且第五位为1-8的宠物播放Wait，其余播放Wait_1
				char index = pet.getEditID().charAt(4);
				if(index>'0' && index <'9'){
					petSpine.setCurAnim("Wait", true);
				}else{
					petSpine.setCurAnim("Wait_1", true);
				}
					
			}else{
				petSpine.setCurAnim("Wait_1", true);
			}
		}else{
			petSpine.setCurAnim("Wait", true);
		}
		
		//判断幻兽的星级
		for(int i = 0;i < 6;i++){
			// For example, with starMax 4 and ordinal 2, frames 5 and 6 are hidden, stars 1 to 3
			// are shown and stars 4 to 6 are hidden. Frames below starMax get no entry and keep
			// their state.
			if(i>=pet.getStarMax()){
				refreshMap.put("Image_starframe"+(i +1),false);
			}
			if(i>pet.getstarType().ordinal()){
				refreshMap.put("Image_star"+(i+1),false);
			}else{
				refreshMap.put("Image_star"+(i+1),true);
			}
		}
		
		//气泡和宠物显示
		if(noAward) {
			refreshMap.put("Panel_card", false);
			Image_bubble1.setVisible(false);
			refreshMap.put("Image_bubble2", false);
		} else {
			refreshMap.put("Panel_card", true);
			//气泡显示
			if(canGetAward){
				Image_bubble1.setDrawable(skin.getDrawable(awardPath));
				Image_bubble1.setVisible(true);
				refreshMap.put("Image_bubble2",false);
			}else{
				Image_bubble1.setVisible(false);
				refreshMap.put("Image_bubble2",true);
			}
		}
		// The map is filled before refresh(skin) and cleared after it, so each refresh() starts
		// from an empty map.
		refresh(skin);
		refreshMap.clear();
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin)
	{
		// This returns the shared map, which holds entries only while refresh() is running.
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin)
	{
		return null;
	}

	public void setData(Object data)
	{
		
	}
	/**判断当前时间与玩家开月卡的时间比较
	 因为月卡对开卡时间没有要求比如天和时分秒
	 所以只要与开卡时间追得年月就可以
	*/
	public static boolean hasAward(Long curServerTime){
		boolean has=false;
		Long beginOpenCardTime=CoverScreen.player.getMonthCardStartTime();
		int curYear=TimeUtilsExt.getDate(curServerTime,1);
		int curMonth=TimeUtilsExt.getDate(curServerTime,2);
		int beginYear=TimeUtilsExt.getDate(beginOpenCardTime,1);
		int beginMonth=TimeUtilsExt.getDate(beginOpenCardTime,2);
		// Only the year and month are compared. With a start in month 5 of year Y, the same month
		// gives false, month 6 gives true, and any different year, even an earlier one, gives
		// true.
		if(curYear!=beginYear||(curYear==beginYear&&curMonth>beginMonth)){
			has=true;
		}
		Gdx.app.log("tom - 月卡", has?"月卡充值还送宠物":"月卡充值不送宠物");
		return has;
	}
	
	@Override
	public void dispose()
	{
		if(addParticle != null){
			addParticle.dispose();
			addParticle = null;
		}
		// Pairs with the addListener call in the constructor.
		MessageManager.getInstance().removeListener(this, 10001);
	}

	@Override
	public boolean handleMessage(Telegram msg) {
		// This assumes every 10001 telegram carries an Order in extraInfo.
		me.gall.zuma.jsonUI.charge.Order order=(me.gall.zuma.jsonUI.charge.Order) msg.extraInfo;
		// Only point type "0" is handled; any other type returns false.
		if(order.point.getType().equals("0")){
			Gdx.app.log("tom -月卡", "开通成功");
			removeWidget();
			RouterSvc.getMoonCardTime(mainCity,type);
			return true;
		}
		return false;
	}
}
