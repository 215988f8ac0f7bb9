/*
 * Shows the window for a player who already holds the monthly card: the same pet display as
 * MoonCard, plus a label giving the days between curTime and the card time. It reads MoonCard's
 * static noAward and awardInfo. On every frame, act checks MoonCard.canGiveAward to add the
 * awarded pets to the player, save the role and show a reward dialog. The OK button asks RouterSvc
 * for the claim time unless silver is over the limit, and Label_line opens the same charge dialog
 * as MoonCard. A 10001 message carrying an Order of point type "0" requests role info. The
 * particle is built in initData and released, together with the listener, in dispose.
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
import me.gall.zuma.jsonUI.charge.Order;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class MoonCard1 extends CCWindow implements Const,Telegraph{
	SingleParticle addParticle;
	SpineActor petSpine;
	/**
	 * 6 × 60 × 60 × 1000 = 21,600,000 milliseconds.
	 */
	public static Long resetTime = 6L*60L*60L*1000L;
	public Long curTime = 0L;
	/**
	 * This is static, so the most recently constructed window's type applies to every instance,
	 * including the charge callback and the close button.
	 */
	public static int type;
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private String awardId = "21001101" ;//宠物id
	/**
	 * When noAward is set this stays true, but refresh then hides both bubbles anyway.
	 */
	public boolean canGetAward = true;
	private String awardPath="";//气泡宠物图片路径
	public MainCity mainCity;
	public Skin skin;
	private Image Image_bubble1;
	public MoonCard1(Skin skin, MainCity mainCity,Long curTime,int _type)
	{
		super(skin, "Json/mooncard1.json");
		this.mainCity = mainCity;
		this.curTime = curTime;
		this.skin = skin;
		type=_type;
		// canGetAward and the award fields are read only when noAward is false, so awardInfo is
		// never split otherwise.
		if(!MoonCard.noAward){
			canGetAward = MoonCard.hasAward(curTime);
			String[] award = KUtils.SplitString(MoonCard.awardInfo, "|");
			awardId=award[0];
			awardPath=award[2];
		}
		Image_bubble1 = (Image) findActor("Image_bubble1");
		// refresh() needs Image_bubble1, so the lookup must come first. The listener is registered
		// afterwards.
		refresh();
		MessageManager.getInstance().addListener(this, 10001);
	}
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin)
	{
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		//添加奖励动画
		Group mainPanel = (Group) actors.get("Panel_18");
		// Unlike MoonCard, the particle is created here in initData, at child index 3 of Panel_18,
		// and refresh() never touches it.
		addParticle = new SingleParticle("GoldenShining.pe");
		addParticle.setVisible(true);
		addParticle.setPosition(565, 295);
		mainPanel.addActorAt(3, addParticle);
		map.put("ScaleButton_ok", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// 银币超过最大值不能领奖
				if (CoverScreen.player.isSilverExceedLimit(100))
				{
					KUtils.showDialogWithQianQian(skin,
							OurGame.bundle.get("Tips_MainBattleWay_4"),
							OurGame.bundle.format("Dialog_Exceed_Limit",
									OurGame.bundle.get("String_Ingot")));
				} else
				{
					// The window is passed along so the claim-time request can act on this
					// instance.
					RouterSvc.getMoonCardGetTime(mainCity, MoonCard1.this);
				}
			}
		});
		// Label_line is bound with a ClickListener rather than a ChangeListener. It builds the
		// same charge dialog and finish callback as MoonCard's OK button.
		EventListener labelLineBtnlistener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	final CashData cashData = Database.cashData.get("80000001");
				Dialog dialog = new Dialog(skin, OurGame.bundle.get(cashData.getSmsTips()), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1)
				{
					@Override
					protected void surePressed()
					{
						GGdx.logger.send("Cash_MonthCard_Try");
						Runnable finish=new Runnable() {
							@Override
							public void run() {
								RouterSvc.getMoonCardTime(mainCity,type);
							}
						};
						String smsCode=OurGame.bundle.get(cashData.getSmsCode());
						OurGame.sgt.synCall(new ChargRPC(skin,cashData.getName()+"|"+cashData.getId(),String.valueOf(cashData.getRmb()),smsCode,cashData.getDescription(),finish));
					}
				};
				dialog.show();
            }
        };
        map.put("Label_line", labelLineBtnlistener);
		// 取消
		map.put("ScaleButton_Close", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				removeWidget();
				 if(type == 2){
						//打开菜单界面
						mainCity.setChild(new Menu(skin,mainCity.screen));
					}
			}
		});
		return map;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The static flag is reset before granting, so the first window to act takes the award
		// once per time the flag is set.
		if(MoonCard.canGiveAward){
			MoonCard.canGiveAward = false;
			//将宠物直接放进背包
			int petNum = Integer.parseInt(KUtils.SplitString(MoonCard.awardInfo, "|")[1]);
			for(int i = 0;i<petNum;i++){
				CoverScreen.player.addPet(new PetEntity(KUtils.SplitString(MoonCard.awardInfo, "|")[0], "1"));
			}
			// The player is saved once, after all pets are added.
			DaoFactory.update("role", CoverScreen.player);
			//显示恭喜获得的奖励界面
			Array<RewardItem> list = new Array<RewardItem>();
			RewardItem item = new RewardItem(KUtils.SplitString(MoonCard.awardInfo, "|")[0], Integer.valueOf(1), petNum);
			list.add(item);
			KUtils.showItemTipDialog(skin, this, list);
			Gdx.app.log("tom - 月卡", "开通或续期奖励放进背包并显示恭喜界面");
		}
	}

	public void refresh()
	{	
		//根据得到奖励的宠物id刷新宠物展示界面
		PetEntity pet =new PetEntity(awardId, "1");//等级固定传1
		// The star and element ordinals index the qualityCardPath and bigElementPath arrays from
		// Const.
		int star = pet.getstarType().ordinal();
		refreshMap.put("Image_card",skin.getDrawable(qualityCardPath[star]));
		int elemelt = pet.getElement().ordinal();
		refreshMap.put("Image_cardelement",skin.getDrawable(bigElementPath[elemelt]));
		if( petSpine==null){
			petSpine = (SpineActor)findActor("SpineImage_rolebody");
			String path;
			if(MoonCard.noAward) {
				path = "battle/yindaoyuan.json";
			} else {
				path = pet.getSpinePath();//获取图片所在动画文件名字
			}
			if (!CoverScreen.assetManager.isLoaded(path, Skeleton.class)){//判断动画是否已经加载
				if(MoonCard.noAward){
					CoverScreen.assetManager.load(path, Skeleton.class);
				}else{
					pet.loadFromAssetManager(CoverScreen.assetManager);//加载动画
				}
				// This blocks until the queued skeleton is loaded, so the get() call below can
				// find it.
				CoverScreen.assetManager.finishLoading();
			}
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(path,Skeleton.class)));
			petSpine.setPosition(petSpine.getX(), petSpine.getY());//动画位置
			if(MoonCard.noAward){
				petSpine.setFlipX(false);//动画朝向
				petSpine.setScale(0.8f);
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
			// For example, with starMax 5 and ordinal 1, frame 6 is hidden, stars 1 and 2 are
			// shown and stars 3 to 6 are hidden.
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
		if(MoonCard.noAward) {
			refreshMap.put("Panel_card", false);
			Image_bubble1.setVisible(false);
			refreshMap.put("Image_bubble2", false);
		} else {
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
		// The day count is recomputed on every refresh from curTime, which the constructor fixes.
		int day = TimeUtilsExt.daysBetween(curTime, PlayerEntity.getMonthCardTime());
		((Label) this.findActor(("Label_text"))).setText(OurGame.bundle.format("Tips_MoonCard", day));
		// The map is filled before refresh(skin) and cleared after it, so refreshData returns
		// entries only during refresh().
		refresh(skin);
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

	public void setData(Object data)
	{
		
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
		me.gall.zuma.jsonUI.charge.Order order=(me.gall.zuma.jsonUI.charge.Order) msg.extraInfo;
		if(order.point.getType().equals("0")){
			// Unlike MoonCard, the window stays open and role info is requested with this
			// instance.
			RoleSvc.getMonthCardRoleInfo1(this);
			return true;
		}
		return false;
	}
}
