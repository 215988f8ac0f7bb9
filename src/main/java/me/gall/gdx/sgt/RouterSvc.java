/*
 * Fetches the current server timestamp through RouterService and uses it to drive time-dependent
 * game state and UI. Each public method wraps the request in an RPC whose call() asks
 * RouterService.getCurrentTimestamp and whose onSucceed(Long) receives the milliseconds. Most
 * wrappers hand a named RPC subclass to OurGame.sgt.synCall, while getServerTimeForTask uses
 * asynCall. Shared state lives in static fields of CoverScreen, PlayerEntity, MainCity and
 * NotificationSvc, and changed entities are written back through DaoFactory.update. Several
 * day-based resets shift the server time back six hours before formatting it as yyyy.MM.dd, so
 * those counters roll over at that shifted boundary.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import me.gall.cocos.gdx.Widget;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.activity.Activity;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.common.ItemInfoAddSource;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.lottery.LotteryWnd;
import me.gall.zuma.jsonUI.maincity.ChargeReward;
import me.gall.zuma.jsonUI.maincity.LingTiLiCwnd;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.jsonUI.maincity.MoonCard;
import me.gall.zuma.jsonUI.maincity.MoonCard1;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class RouterSvc implements Const{
	static Menu menu;
	/**
	 * Holds the _type passed to the latest successful getMoonCardTime; onSucceed writes it and
	 * immediately reads it back into a local for the MoonCard1 panel.
	 */
	static int type4;
	static int type5;
	public static void resetTime() {
		// Daily reset pass: on success it refreshes shop, fairyland, main battle way, sweep, Midas
		// and lottery counters whose stored dates are stale, then marks the runnables instance
		// finished. On failure the network dialog's confirm button calls resetTime again, so
		// setFinish(true) is reached only after a success.
		RPC<Long> RouterTimeRpc = new RPC.DefaultRPC<Long>(){

			@Override
			public Long call(SGPManager sgp) throws Throwable {
				RouterService routerService=OurGame.sgt.sgp.getService(RouterService.class);
				return routerService.getCurrentTimestamp();
				
			}

			@Override
			public void onSucceed(Long data) {
				// Each block below compares the server time with its own stored last-clear time
				// through KUtils.isClearData and persists only the entity it changed.
				long lastClearTimeShop = CoverScreen.player.getLastClearDate();
				if(KUtils.isClearData(data, lastClearTimeShop)){
					CoverScreen.player.setRefreshShopCount(0);
					CoverScreen.player.setAutoRefreshShop(0);
					DaoFactory.update("role", CoverScreen.player);
				}
				int day = TimeUtilsExt.daysBetween(data, PlayerEntity.getMonthCardTime());
				// Zero or fewer days between server time and the stored month card time drops the
				// month state to 0, the state getMoonCardTime treats as needing a new card time
				// and getServerTimeForTask shows the buy button for.
				if(day <= 0){
					PlayerEntity.setMonthState(0);
				}
				long lastClearTime = CoverScreen.fairylandEntity.getLastClearDate();
				if(KUtils.isClearData(data, lastClearTime)){
					// The clear date is stamped with the server time, so the next check compares
					// against this reset.
					CoverScreen.fairylandEntity.setLastClearDate(data);
					CoverScreen.fairylandEntity.clearDate();
					DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
				}
				lastClearTime = CoverScreen.mainbattleWayEntity.getLastClearDate();
				if(KUtils.isClearData(data, lastClearTime)){
					CoverScreen.mainbattleWayEntity.clearDate();
					CoverScreen.mainbattleWayEntity.setLastClearDate(data);
					DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
				}
				PlayerEntity player = CoverScreen.player;
				if(KUtils.isClearData(data, player.getSweepTime())){
					// Sweep tickets are refilled from the VIP table keyed by the level as a
					// string, e.g. level 3 looks up "3"; a missing row or a negative count leaves
					// tickets unchanged, but the sweep time is stamped either way.
					VipData vipData = Database.vipData.get(player.getVipLevel()+"");
					if(null != vipData){
						int times = vipData.getSweepTimes();
						if(times >=0){
							player.setSweepTicket(times);
						}
					}
					CoverScreen.player.setSweepTime(data);
					DaoFactory.update("role", CoverScreen.player);
				}
				// Server time is cached on MainCity so lock-pet checks elsewhere can use it
				// without another call.
				MainCity.serverTimeForLockPet = data;
				if(CoverScreen.player.isHasOpenLockPet(data)){
					MainCity.isHasOpenPet = true;
				}
				StructuredDataSvc.getMonthCardAwardInfo(data);
				
				// 6*60*60*1000 = 21,600,000 ms; subtracting it means a server time of 05:00
				// formats as the previous date, so date-keyed counters roll over at 06:00 in the
				// zone getFormatTime uses.
				Long resetTime = 6*60*60*1000l;
				Long tempRoutertime=data-resetTime;
				// The Midas allowance is reset whenever the stored date is missing or differs from
				// the shifted date. It becomes the VIP exchange-coin times plus 3, e.g. 2 + 3 = 5,
				// and is set as both the maximum and the remaining count.
				if(CoverScreen.player.getMidasRouterTime()==null){
					CoverScreen.player.setMidasRouterTime(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd"));
					
					VipData vipData =Database.vipData.get( String.valueOf(CoverScreen.player.getVipLevel())); 
					int midasTime =vipData.getExchangeCoinTimes() + 3;
					CoverScreen.player.setMaxMidasTime(midasTime);
					CoverScreen.player.setMidasTime(midasTime);
					DaoFactory.update("role", CoverScreen.player);
				}else if(!(CoverScreen.player.getMidasRouterTime().equals(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd")))){
					VipData vipData =Database.vipData.get( String.valueOf(CoverScreen.player.getVipLevel())); 
					CoverScreen.player.setMidasRouterTime(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd"));
					
					int midasTime =vipData.getExchangeCoinTimes()+3;
					CoverScreen.player.setMaxMidasTime(midasTime);
					CoverScreen.player.setMidasTime(midasTime);
					DaoFactory.update("role", CoverScreen.player);
				}
				// Free lottery draws follow the same date rule and are restored to
				// LotteryWnd.MaxFreeCount.
				if(CoverScreen.player.getFreeCountTime()==null){
					CoverScreen.player.setFreeCountTime(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd"));
					CoverScreen.player.setFreeCount(Integer.valueOf(LotteryWnd.MaxFreeCount));
					DaoFactory.update("role", CoverScreen.player);
				}else if(!(CoverScreen.player.getFreeCountTime().equals(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd")))){
					CoverScreen.player.setFreeCountTime(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd"));
					CoverScreen.player.setFreeCount(Integer.valueOf(LotteryWnd.MaxFreeCount));
					DaoFactory.update("role", CoverScreen.player);
				}
				// Completion is signalled only here, after every reset above has been applied.
				OurGame.getRunnablesInstance().setFinish(true);
				
				
			}

			@Override
			public void onFailed(Throwable ex) {
				new Dialog.NetworkAbnormalDialog(MainScreen.skin,true){

					@Override
					protected void surePressed() {
	        			resetTime();
					}

				}.show();
				
			}
			
			
			
    	};
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	
	
	/**
	 * Like most wrappers below, this builds a dedicated RPC subclass and runs it through synCall;
	 * the time-dependent work lives in that subclass's onSucceed.
	 */
	public static void checkPlayerDetails(RoleBar roleBar){
		RPC<Long> RouterTimeRpc = new OpenPlayerDetailsRPC(roleBar);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	public static void checkStrength(final ChooseBattleFriend chooseBattleFriend,final int type,final boolean BattleType ,final String editID){
		RPC<Long> RouterTimeRpc = new StartBattleRPC(BattleType,chooseBattleFriend,type,editID);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
//获取时间来改变任务表格
	public static void getServerTimeForTask(final MainCity mainCity){
		// Recomputes the main-city notification flags from server time, then lets NotificationSvc
		// refresh mainCity. This is the only request here sent through asynCall, and its empty
		// onFailed leaves every flag at its previous value.
		RPC<Long> RouterTimeRpc = new RPC.DefaultRPC<Long>(){

			@Override
			public Long call(SGPManager sgp) throws Throwable {
				
				RouterService routerService=OurGame.sgt.sgp.getService(RouterService.class);
				return routerService.getCurrentTimestamp();
				
			}

			@Override
			public void onSucceed(Long data) {
				
				// Minute messages are fetched only when MainCity has no channel entries yet.
				if(MainCity.ChannelArray==null||MainCity.ChannelArray.size==0){
					ChannelSvc.getMinuteMessage("TestChannel", data);
				}
                
				Long resetTime = 6*60*60*1000l;
				Long tempRoutertime=data-resetTime;
				// Month state 0 clears the month-card flag and shows the buy button, and 1 sets
				// the flag. State 2 sets the flag only while the stored claim date differs from
				// today's shifted date, otherwise clearing it and hiding the button; state 2 with
				// no stored date changes nothing.
				switch (PlayerEntity.getMonthState()) {
				case 0:
					NotificationSvc.isYueKa = false;
					mainCity.findActor("ScaleButton_mooncard").setVisible(true);
					break;
				case 1:
					NotificationSvc.isYueKa = true;
					break;
				case 2:
					if(CoverScreen.player.getMonthCardrouterTime() != null){
						if(!(CoverScreen.player.getMonthCardrouterTime().equals(TimeUtilsExt.getFormatTime(tempRoutertime,"yyyy.MM.dd")))){
							NotificationSvc.isYueKa = true;
						}else{
							NotificationSvc.isYueKa = false;
							mainCity.findActor("ScaleButton_mooncard").setVisible(false);
						}
					}
					break;

				default:
					break;
				}
				
				String formatTime = TimeUtilsExt.getFormatTime(tempRoutertime, "yyyy.MM.dd");
				// A new shifted date re-enables both the daytime and the night fatigue claims,
				// once per day.
				if(!formatTime.equals(CoverScreen.player.getTiLITime())){
					CoverScreen.player.setTiLITime(formatTime);
					CoverScreen.player.setGetNinghtTiLI(true);
					CoverScreen.player.setGetTiLI(true);
					DaoFactory.update("role", CoverScreen.player);
				}
				TimeUtilsExt.TimeInterval time = TimeUtilsExt.getInterval(data);
				// The flag is raised only if the current interval's own claim is still available;
				// any other interval clears it.
				if(time.equals(TimeUtilsExt.TimeInterval.Day) &&CoverScreen.player.isGetTiLI()){
					NotificationSvc.isLiTi = true;
				}else if(time.equals(TimeUtilsExt.TimeInterval.Evening) && CoverScreen.player.isGetNinghtTiLI()){
					NotificationSvc.isLiTi = true;
				}else{
					NotificationSvc.isLiTi = false;
				}
				// Lottery next times are compared in seconds, so the millisecond timestamp is
				// divided by 1000, e.g. 1,700,000,000,000 ms becomes 1,700,000,000 s.
				int time2 = (int) (data / 1000);
				// The first lottery needs both an elapsed timer and a free count above 0; the
				// second needs only its timer.
				if((LotteryWnd.YiShiJian_NEXT - time2 <= 0 && CoverScreen.player.getFreeCount() > 0) || LotteryWnd.XianMoJian_NEXT-time2<=0){
					NotificationSvc.isLottery = true;
				}else{
					NotificationSvc.isLottery = false;
				}
				// This check uses TimeUtilsExt.getCurrentTime rather than server time. While the
				// reward is still running but unclaimable, isReward keeps whatever value it had.
				if(ChargeReward.isRewardTimeOut(TimeUtilsExt.getCurrentTime())){
					NotificationSvc.isReward = false;
				}else{
					if(!CoverScreen.player.isGetReward() && CoverScreen.player.getChargeAmount()>=ChargeReward.getChargerewardvalue()){
						NotificationSvc.isReward = true;
					}
				}
				//判断商城是否免费刷新
				if(CoverScreen.player.getLvAsInt()>10){
					// Shop alerts apply only above level 10; at level 10 or below the flag is
					// forced off.
					if(KUtils.isAlertForShop(data, CoverScreen.player.getLastEnterShopTime())){
						NotificationSvc.isShop = true;
					}else{
						NotificationSvc.isShop = false;
					}
				}else{
					NotificationSvc.isShop = false;
				}
				
				MainCity.serverTimeForLockPet = data;
				if(CoverScreen.player.isHasOpenLockPet(data)){
					MainCity.isHasOpenPet = true;
				}
				
				// This runs after every flag is set, so the notification refresh reads this call's
				// values.
				NotificationSvc.getNotification(mainCity);
				StructuredDataSvc.getMonthCardAwardInfo(data);
				
			}

			@Override
			public void onFailed(Throwable ex) {

			}
			
			
			
    	};
    	OurGame.sgt.asynCall(RouterTimeRpc);
	}
	
	public static void getMidasRouterTime(RoleBar roleBar){
		RPC<Long> RouterTimeRpc = new OpenMidasRPC(roleBar);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	public static void getServerTime(final Skin skin,final MainScreen screen,final Menu menu){
		RPC<Long> RouterTimeRpc = new OpenSecretStoreRPC(skin,screen,menu);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}

	public static void getActivityRouterTime(Activity activity,Skin skin,MainScreen screen) {
		RPC<Long> RouterTimeRpc = new LoadActivityRPC(activity,skin,screen);
    	OurGame.sgt.synCall(RouterTimeRpc);
		
	}
	
	/**
	 * Defaults isWin to true.
	 */
	public static void getFairylandRouterTime(final Fairyland fairyland){
		getFairylandRouterTime(fairyland, true);
	}
	
	public static void getFairylandRouterTime(final Fairyland fairyland, final boolean isWin){
		RPC<Long> RouterTimeRpc = new SetFairylandDayRPC(fairyland,isWin);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}

	public static void getFairylandRouterTimeForOpen(final int panelIndex,final ItemInfoAddSource table,final Array<Integer> openDayOfWeek,final int diff) {
		RPC<Long> RouterTimeRpc = new OpenFairylandSectionRPC(table,panelIndex,openDayOfWeek,diff);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}


	public static void getFairylandStartBattleTime(final ChooseBattleFriend choosebattlefriend,final int type) {
		// Hands server time to sureStartBattleForFairyland. On failure the offline dialog's
		// confirm retries the whole call, and its back button does nothing.
		RPC<Long> RouterTimeRpc = new RPC.DefaultRPC<Long>(){

			@Override
			public Long call(SGPManager sgp) throws Throwable {
				
				RouterService routerService=OurGame.sgt.sgp.getService(RouterService.class);
				return routerService.getCurrentTimestamp();
				
			}

			@Override
			public void onSucceed(Long data) {
				
				choosebattlefriend.sureStartBattleForFairyland(data,type);
								 
			}

			@Override
			public void onFailed(Throwable ex) {
				
				new Dialog.ShowOfflineDialog(choosebattlefriend.getSkin()) {
					
					@Override
					protected void surePressed() {
						getFairylandStartBattleTime(choosebattlefriend, type);
					}
					
					@Override
					protected void backPressed() {
						
					}
				}.show();
			}
			
			
			
    	};
    	OurGame.sgt.synCall(RouterTimeRpc);
	}

	public static void getMoonCardTime(final MainCity mainCity,final int _type) {
    	// Starts or shows the month card. When month state is 0, the card end is set to server
    	// time plus MONTH_CARD_DAY, and the start time and award flag are recorded unless
    	// MoonCard.noAward is set. The MoonCard1 panel is then opened with the chosen type.
    	RPC<Long> RouterTimeRpc = new RPC.DefaultRPC<Long>(){
			@Override
			public Long call(SGPManager sgp) throws Throwable {
				
				RouterService routerService=OurGame.sgt.sgp.getService(RouterService.class);
				return routerService.getCurrentTimestamp();
				
			}

			@Override
			public void onSucceed(Long data) {
				type4 = _type;

				if (PlayerEntity.getMonthState() == 0) {
					PlayerEntity.setMonthCardTime(data + MONTH_CARD_DAY);
					NotificationSvc.isYueKa = true;
					mainCity.rolebar.refreshData();
					if(!MoonCard.noAward){
						MoonCard.canGiveAward = MoonCard.hasAward(data);
						CoverScreen.player.setMonthCardStartTime(data);
					}
					DaoFactory.update("role", CoverScreen.player);
				}
				int i = type4;
				
				RoleSvc.getMonthCardRoleInfo(new MoonCard1(mainCity.skin,mainCity,data,i),mainCity);
			}

			@Override
			public void onFailed(Throwable ex) {
				// Cancel and back re-enable touch on mainCity, so a caller that disabled it is not
				// left locked; confirm retries with the same type.
				new Dialog.NetworkAbnormalDialog(MainScreen.skin){
					

					@Override
					protected void cancelPressed() {
						mainCity.setTouchable(Touchable.enabled);
					}

					@Override
					protected void surePressed() {
	        			getMoonCardTime(mainCity,_type);
					}

					@Override
					protected void backPressed() {
						mainCity.setTouchable(Touchable.enabled);
					}
				}.show();
				
			}
			
			
			
    	};
    	OurGame.sgt.synCall(RouterTimeRpc);
		
	}

	public static void getMoonCardGetTime(final MainCity mainCity, final MoonCard1 moonCard1) {
		RPC<Long> RouterTimeRpc = new ClaimMonthCardRewardRPC(mainCity,moonCard1);
		OurGame.sgt.synCall(RouterTimeRpc);
	}
	
	public static void getGood(final MainCity mainCity,final int _type) {
		RPC<Long> RouterTimeRpc = new ShowMonthCardPanelRPC(mainCity,_type);
    	OurGame.sgt.synCall(RouterTimeRpc);
		
	}
	public static void getGood1(final MainCity mainCity,final int _type) {
		RPC<Long> RouterTimeRpc = new ExtendMonthCardRPC(_type,mainCity);
    	OurGame.sgt.synCall(RouterTimeRpc);
		
	}
	public static void getLingTiLiTime(final MainCity mainCity,final LingTiLiCwnd lingTiLiCwnd) {
		RPC<Long> RouterTimeRpc = new ClaimFatigueRPC(mainCity,lingTiLiCwnd);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	public static void getLingTiLiTime1(final MainCity mainCity) {
		RPC<Long> RouterTimeRpc = new OpenFatigueClaimWndRPC(mainCity);
    	OurGame.sgt.synCall(RouterTimeRpc);
		
	}
	public static void getFatigueTime(final Table table, final boolean isLackFatigue){
		RPC<Long> RouterTimeRpc = new OpenBuyFatigueRPC(isLackFatigue,table);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	
	public static void addFatigue(final int fatigueAdd,final Runnable runnable){
		RPC<Long> RouterTimeRpc = new AddFatigueRPC(fatigueAdd,runnable);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	public static void getChargeReward(final Skin skin,final Widget parent) {
		RPC<Long> RouterTimeRpc = new OpenChargeRewardRPC(parent,skin);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
	public static void getServerTimeForLockPet(final PetBuild petBuild,final PetEntity pet){
		RPC<Long> RouterTimeRpc = new OpenLockPetInfoRPC(petBuild,pet);
    	OurGame.sgt.synCall(RouterTimeRpc);
	}
}
