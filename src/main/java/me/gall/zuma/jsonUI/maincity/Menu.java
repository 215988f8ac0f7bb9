/*
 * Builds the main city menu window from the Json/Menu.json layout, wires each button to open a
 * sub-window, call a service or show a dialog, and runs the looping alert animations that sit on
 * those buttons. The constructor finds nine SpineActor markers by name, gives each a skeleton
 * loaded through CoverScreen.assetManager, and starts its looping "Skill" animation. It then calls
 * refreshRedPoint, which shows or hides each marker from NotificationSvc flags, player level and
 * team state. initData returns a map from button names to ChangeListeners. The train and shop
 * buttons get listeners added directly so a tutorial SoftFinger can target them. isRedPoint and
 * isEvovle decide whether the formation marker is visible.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.activity.Activity;
import me.gall.zuma.jsonUI.checkin.CheckinUtils;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.jsonUI.system.CDKEYCwnd;
import me.gall.zuma.jsonUI.system.InviteCodeCwnd;
import me.gall.zuma.jsonUI.system.SystemSet;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.Step;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class Menu extends CCWindow {
	/**
	 * Returned unchanged by refreshData; nothing shown here adds entries, so it stays empty.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	/**
	 * Static, so each new Menu overwrites the screen that every instance's listeners use; the
	 * listeners read it when clicked, not when they are created.
	 */
	static MainScreen screen;
	static Skin skin;
	/**
	 * Alert markers, one per menu entry; each is looked up by its layout name in the constructor
	 * and is dereferenced right after the cast, so the layout must contain it.
	 */
	SpineActor SpineImage_lottery,SpineImage_formation,SpineImage_fairyland,SpineImage_reward,
	SpineImage_singin,SpineImage_mission,SpineImage_mail,SpineImage_yueka,SpineImage_tili,SpineImage_shop;
	
	public Menu(Skin _skin,MainScreen _screen) {
		super(_skin, "Json/Menu.json");
		skin = _skin;
		screen = _screen;
		setName("Menu");
		
		// Every marker gets its own Skeleton built from the shared skeleton data in the asset
		// manager, so each one animates on its own. The asset must already be loaded for get to
		// succeed.
		if(null == SpineImage_fairyland){
			SpineImage_fairyland = (SpineActor) findActor("SpineImage_HuanJing");
			SpineImage_fairyland.setSkeleton(new
					Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_fairyland.setPosition(SpineImage_fairyland.getX(), SpineImage_fairyland.getY());
			SpineImage_fairyland.setCurAnim("Skill", true);
		}
		if(null == SpineImage_formation){
			SpineImage_formation = (SpineActor) findActor("SpineImage_ZhenRong");
			SpineImage_formation.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_formation.setPosition(SpineImage_formation.getX(), SpineImage_formation.getY());
			SpineImage_formation.setCurAnim("Skill", true);
		}
		if(null == SpineImage_lottery){
			SpineImage_lottery = (SpineActor) findActor("SpineImage_JiJian");
			SpineImage_lottery.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_lottery.setPosition(SpineImage_lottery.getX(), SpineImage_lottery.getY());
			SpineImage_lottery.setCurAnim("Skill", true);
		}
		if(null == SpineImage_singin){
			SpineImage_singin = (SpineActor) findActor("SpineImage_QianDao");
			SpineImage_singin.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_singin.setPosition(SpineImage_singin.getX(), SpineImage_singin.getY());
			SpineImage_singin.setCurAnim("Skill", true);
		}
		if(null == SpineImage_yueka){
			SpineImage_yueka = (SpineActor) findActor("SpineImage_YueKa");
			SpineImage_yueka.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_yueka.setPosition(SpineImage_yueka.getX(), SpineImage_yueka.getY());
			SpineImage_yueka.setCurAnim("Skill", true);
		}
		if(null == SpineImage_tili){
			SpineImage_tili = (SpineActor) findActor("SpineImage_LingTiLi");
			SpineImage_tili.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_tili.setPosition(SpineImage_tili.getX(), SpineImage_tili.getY());
			SpineImage_tili.setCurAnim("Skill", true);
		}
		if(null == SpineImage_mission){
			SpineImage_mission = (SpineActor) findActor("SpineImage_RenWu");
			SpineImage_mission.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_mission.setPosition(SpineImage_mission.getX(), SpineImage_mission.getY());
			SpineImage_mission.setCurAnim("Skill", true);
		}
		if(null == SpineImage_mail){
			SpineImage_mail = (SpineActor) findActor("SpineImage_YouJian");
			SpineImage_mail.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_mail.setPosition(SpineImage_mail.getX(), SpineImage_mail.getY());
			SpineImage_mail.setCurAnim("Skill", true);
		}
		if(null == SpineImage_shop){
			SpineImage_shop = (SpineActor) findActor("SpineImage_shop");
			SpineImage_shop.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_shop.setPosition(SpineImage_shop.getX(), SpineImage_shop.getY());
			SpineImage_shop.setCurAnim("Skill", true);
		}
		// Runs last because it dereferences every marker field assigned above.
		refreshRedPoint();
		
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		// Keys are button names from the layout, each mapped to the listener for that button.
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		
		map.put("ScaleButton_cg", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// ChapterNum runs and the open type is set before the chapter, section and
				// state_different getters are read into the new window. refreshData then fills the
				// window before setChild shows it.
				CoverScreen.mainbattleWayEntity.ChapterNum();
				final MainBattleWay mainBattleWay = new MainBattleWay(skin, screen,1);
				CoverScreen.mainbattleWayEntity.setOpenType(1);
				mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter(), CoverScreen.mainbattleWayEntity.getState_section(), CoverScreen.mainbattleWayEntity.getState_different());
				mainBattleWay.refreshData();
				setChild(mainBattleWay);
				SoundEngine.playSound("EnterStucture");
			}
		});
		//fairyland
		map.put("ScaleButton_hj", new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// getLv returns a String that is parsed here. A player at level 9 gets the alert
				// dialog, while level 10 or above opens the window. A non-numeric level would
				// throw NumberFormatException.
				if (Integer.parseInt(CoverScreen.player.getLv()) < 10) {
					KUtils.showDialog(screen, skin, OurGame.bundle.get("String_noEnter_fairyland_alert"));
				} else {
					final Fairyland layer = new Fairyland(skin, screen,1);
					CoverScreen.fairylandEntity.setOenType(1);
					layer.setData(-1);
					layer.refreshData();
					setChild(layer);
					RouterSvc.getFairylandRouterTime(layer);
					SoundEngine.playSound("EnterStucture");
				}
			}
		});
		map.put("ScaleButton_hotjob", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				final Activity layer = new Activity(skin, screen,2);
				layer.init(-1l);
				layer.refreshData();
				setChild(layer);
				RouterSvc.getActivityRouterTime(layer, skin,screen);
			}
		});
		// Train and shop are fetched as Button references and given listeners directly, not
		// through the map, because the tutorial code below needs the actor itself to point the
		// finger at.
		final Button train = (Button) findActor("ScaleButton_train");
		train.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_MainCity"));
			}
		});
		// Applies only when the current tutorial finger is of type SpecailTrain; softFinger is
		// null-checked because it can be absent.
		if (OurGame.softFinger!=null && OurGame.softFinger.getType() == SoftFinger.Type.SpecailTrain) {
			OurGame.softFinger.setNext(train);
			// show the tutorial finger once the button has been splashed
			train.addAction(new Action() {
				
				@Override
				public boolean act(float delta) {
					// Polled every frame. Returning false keeps the action on the button;
					// returning true, once the button is splashed, ends the action after the
					// finger is made visible, so the reveal happens at most once.
					if (Step.isActorSplashed(train)) {
						SoftFinger sf = OurGame.getSoftFinger();
						sf.setVisible(true);
						return true;
					}
					return false;
				}
			});
		}
		map.put("ScaleButton_formation", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// MainCity.isShow is cleared before the formation window opens; both mission
				// branches do the same.
				MainCity.isShow = false;
				PetBuild petBuld = new PetBuild(skin, screen,1);
				setChild(petBuld);
				SoundEngine.playSound("EnterStucture");
			}
		});
		map.put("ScaleButton_duihuan", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setChild(new CDKEYCwnd(skin, screen.mainCity));
			}
		});
		map.put("ScaleButton_invite", new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setChild(new InviteCodeCwnd(skin, Menu.this));
			}
		});
		map.put("ScaleButton_lottery", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GGdx.logger.send("Gatcha_Open");
				LotteryUtils.enterLotteryWnd(screen,2);
				SoundEngine.playSound("EnterStucture");
			}
		});
		map.put("ScaleButton_signin", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CheckinUtils.getCheckinInfo();
			}
		});
		
		map.put("ScaleButton_mooncard", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Clears the global input processor, so no touch or key input reaches any stage
				// until other code installs one again.
				Gdx.input.setInputProcessor(null);
				RoleSvc.clickMainCtiyMonthCard(screen.mainCity,2);
			}
		});
		
		map.put("ScaleButton_lingtili", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				RouterSvc.getLingTiLiTime1(screen.mainCity);
			}
		});
		map.put("ScaleButton_rank", new ChangeListener() {
					
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						GGdx.logger.send("Leaderboard_Open");
						RankSvc.getLeaderBoard(screen, 0, 99, 1);
					}
				});
		final Button shop = (Button) findActor("ScaleButton_shop");
		shop.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The shop opens only from level 11. At level 10 the alert is shown; at level 11
				// the server time request starts with this menu passed along.
				if(CoverScreen.player.getLvAsInt() >= 11){
					RouterSvc.getServerTime(skin, screen,Menu.this);
				}else{
					KUtils.showDialog(screen, skin, OurGame.bundle.get("String_noEnter_shop_alert"));	
				}
			}
		});
		
		// Same once-only finger reveal as the train button, for the MysteriousStore tutorial step.
		if (OurGame.softFinger!=null && OurGame.softFinger.getType() == SoftFinger.Type.MysteriousStore) {
			OurGame.softFinger.setNext(shop);
			shop.addAction(new Action() {
				
				@Override
				public boolean act(float delta) {
					if (Step.isActorSplashed(shop)) {
						SoftFinger sf = OurGame.getSoftFinger();
						sf.setVisible(true);
						return true;
					}
					return false;
				}
			});
		}
		map.put("ScaleButton_mission", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Example: achievementCount 2 and datlyTaskCount 0 go straight to the achievement
				// task request. Any pending daily task, or no achievements at all, opens MissionUI
				// instead.
				if(NotificationSvc.achievementCount > 0 && NotificationSvc.datlyTaskCount <= 0){
					MainCity.isShow = false;
					TaskSvc.getAchiveTasks(skin, OurGame.sgt.getCurrentPlayer().getId(), screen.mainCity,screen.rolebar);
				}else{
					MainCity.isShow = false;
					setChild(new MissionUI(skin, false, screen.mainCity,screen.rolebar));
				}
			}
		});
		map.put("ScaleButton_friends", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setChild(new FriendList(skin,screen));
			}
		});
		map.put("ScaleButton_settings", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setChild(new SystemSet(skin, screen.mainCity));
			}
		});
		return map;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}
	
	/**
	 * Recomputes every marker from current state on each call, so it is safe to repeat. Fairyland
	 * shows when fairylandEntity.isComed() is false and the player is at least level 10. Formation
	 * shows when isRedPoint, isEvovle or MainCity.isHasOpenPet is true. Mission shows when either
	 * counter is positive, and mail when mailCount is positive. The rest follow their
	 * NotificationSvc boolean directly.
	 */
	public void refreshRedPoint(){
		if(!CoverScreen.fairylandEntity.isComed() && CoverScreen.player.getLvAsInt() >= 10){
			SpineImage_fairyland.setVisible(true);
		}else{
			SpineImage_fairyland.setVisible(false);
		}
		if(!isRedPoint() && !isEvovle() && !MainCity.isHasOpenPet){
			SpineImage_formation.setVisible(false);
		}else{
			SpineImage_formation.setVisible(true);
		}
		if(NotificationSvc.achievementCount <= 0 && NotificationSvc.datlyTaskCount <= 0){
			SpineImage_mission.setVisible(false);
		}else{
			SpineImage_mission.setVisible(true);
		}
		if(NotificationSvc.isCheckin){
			SpineImage_singin.setVisible(true);
		}else{
			SpineImage_singin.setVisible(false);
		}
		if(NotificationSvc.isYueKa){
			SpineImage_yueka.setVisible(true);
		}else{
			SpineImage_yueka.setVisible(false);
		}
		if(NotificationSvc.isLiTi){
			SpineImage_tili.setVisible(true);
		}else{
			SpineImage_tili.setVisible(false);
		}
		if(NotificationSvc.isLottery){
			SpineImage_lottery.setVisible(true);
		}else{
			SpineImage_lottery.setVisible(false);
		}
		if(NotificationSvc.mailCount > 0){
			SpineImage_mail.setVisible(true);
		}else{
			SpineImage_mail.setVisible(false);
		}
		if(NotificationSvc.isShop){
			SpineImage_shop.setVisible(true);
		}else{
			SpineImage_shop.setVisible(false);
		}
	}
	
	/**
	 * Scans the player's pets and stops at the first token that KUtils.canPetEvolveInBattle
	 * accepts; an empty pet list returns false.
	 */
	public static boolean isEvovle(){
		boolean isEvolve = false;
		int SIZE = CoverScreen.player.getPetArr().size;
		for(int k = 0; k < SIZE; ++k){
			PetEntity petEntity = CoverScreen.player.getPetArr().get(k);
			if(KUtils.canPetEvolveInBattle(petEntity.getPetToken()) == true){
				isEvolve = true ;
				break;
			}else{
				isEvolve = false ;
			}
		}
		return isEvolve;
	}
	
	/**
	 * True when KUtils.limit() holds and some team slot after the first is unlocked at the
	 * player's level yet holds -1 in the fight team. Slot 0 never counts, and the loop stops at
	 * the first such slot.
	 */
	public boolean isRedPoint(){
		boolean isUpLv = false;
		int len = CoverScreen.player.getFightTeam().size;
		Array<Integer> arrTeam = CoverScreen.player.getFightTeam();
		int[] lv = new int[len];
		int tmp = 0,index = 0;
		// unlock level of each team slot, taken where the formation count grows
		for(int k = 0; k < Database.playerData.size; k++){
			// Rows are fetched by the string keys "1" through playerData.size, in that order.
			PlayerData data = Database.playerData.get(String.valueOf(k+1));
			if(k == 0){
				tmp = data.getFormation();
				lv[index] = data.getLevel();
			}else{
				// Example: rows with formation 1, 1, 2 at levels 1, 5, 8 give lv[0]=1 and lv[1]=8,
				// so slot 1 unlocks at level 8.
				if(data.getFormation() > tmp){
					index += 1;
					tmp = data.getFormation();
					lv[index] = data.getLevel();
				}
			}
		}
		for(int k = 0; k < len; k++){
			if(k != 0){ 
				// The level string is parsed again here. A slot whose unlock level was never
				// recorded keeps lv 0 and so counts as unlocked.
				if(KUtils.limit() && Integer.valueOf(CoverScreen.player.getLv()) >= lv[k]){
					// The Integer from the team array is unboxed against the int literal, so this
					// compares values, not references.
					if(arrTeam.get(k) == -1){
						isUpLv = true;
						break;
					}else{
						isUpLv = false;
					}
				}else{
					isUpLv = false;
				}
			}else{
				isUpLv = false;
			}
			
		}
		return isUpLv;
	}
	/**
	 * clearData, setData and dispose are overrides that do no work; clearData returns null, not an
	 * empty map.
	 */
	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}
	@Override
	public void setData(Object data) {
		
	}
	@Override
	public void dispose() {
		
	}

}
