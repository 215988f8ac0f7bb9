/*
 * Shows a loading spinner and percentage while the shared CoverScreen.assetManager finishes its
 * queued assets, then disposes its own loading art, switches to a new MainScreen and rebuilds the
 * panel the player returns to from battle. render drives the inherited state field: state 0 pumps
 * the manager until it reports done, state 1 starts the MainCity music, and state 2 calls
 * finished. The constructor's battleType picks which panel finished attaches under the "MainCity"
 * pane. isWin, set through setWin before finished runs, decides whether a pet-build dialog is
 * offered.
 */
package me.gall.zuma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.jsonUI.activity.Activity;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.lottery.ShowCardWorld;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class LoadBackBattleScreen extends LoadScreen implements Const {
	/**
	 * Values 0, 1 and 3 each rebuild a different panel in finished; any other value switches to
	 * the main screen without attaching one.
	 */
	private int battleType = 0;
	/**
	 * Defaults to true, so the pet-build dialog in finished can only appear after setWin(false).
	 */
	private boolean isWin = true;
	TextureAtlas loadingAtlas;
	Sprite sprQuan, sprQuan1, jian;
	BitmapFont loading;

	/**
	 * 0:闯昆仑 1:仙境 3:activity
	 * 
	 * @param _battleType
	 */
	public LoadBackBattleScreen(int _battleType) {
		// Queues assets on CoverScreen.assetManager before anything else; render polls that same
		// manager to advance the state.
		setLoad();

		loadingAtlas = new TextureAtlas(Gdx.files.internal("ui/Loading.atlas"));
		sprQuan = new Sprite(loadingAtlas.findRegion("quan"));
		sprQuan1 = new Sprite(loadingAtlas.findRegion("quan1"));
		jian = new Sprite(loadingAtlas.findRegion("jian"));
		loading = new BitmapFont(Gdx.files.internal("data/zairu.fnt"),
				Gdx.files.internal("data/zairu.png"), false);

		KUtils.loadTeachImg();
		this.battleType = _battleType;
		// Task lookups run only outside the tutorial; finished checks the same condition before
		// rebuilding any panel.
		if (!OurGame.isInTutorial()) {
			TaskSvc.getDailyTasksByType(OurGame.sgt.getCurrentPlayer().getId(),
					"crazycombo");
			TaskSvc.getAchiveTasksByType(OurGame.sgt.getCurrentPlayer().getId(),
					"combo");
		}
	}

	public boolean isWin() {
		return isWin;
	}

	public void setWin(boolean isWin) {
		this.isWin = isWin;
	}

	@Override
	public void setLoad() {
		KUtils.Load(CoverScreen.assetManager);
	}

	@Override
	public void update(float delta, float percent) {
	}

	@Override
	public void finished() {
		// show sthing
		if (OurGame.tutorial != null
				&& OurGame.tutorial.isInQueue(1, 0)) {
			// Only when the tutorial reports isInQueue(1, 0) are two card views built, drawn once
			// and disposed, all before the screen switch below.
			ShowCardWorld world = new ShowCardWorld(null, null, 505, 145, 325, 355, false);
			world.initSingleCardMode(Database.lotteryCard2);
			world.draw();
			ShowCardWorld world1 = new ShowCardWorld(null, null, 90, 145, 325, 355, true);
			world1.initMultiCardMode(Database.lotteryCard1);
			world1.draw();
			world.dispose();
			world1.dispose();
		}
		// dispose
		if (loadingAtlas != null) {
			loadingAtlas.dispose();
			loadingAtlas = null;
		}
		if (loading != null) {
			loading.dispose();
			loading = null;
		}
		KUtils.releaseTeachImg();
		System.gc();

		// setScreen must come first, because each branch below finds the "MainCity" pane through
		// the game's current screen.
		MainScreen mainScreen = new MainScreen();
		OurGame.instance.setScreen(mainScreen);
		if (!OurGame.isInTutorial()) {
			// 闯昆仑 subback
			if (battleType == 0) {
				CCPane mainCity = (CCPane) ((BaseScreen) OurGame.getInstance().getScreen()).getRoot()
						.findActor("MainCity");
				MainBattleWay mainBattleWay = new MainBattleWay(MainScreen.skin,
						mainScreen, CoverScreen.mainbattleWayEntity.getOpenType());
				mainBattleWay.setFromBattle(true);
				mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter(),
						CoverScreen.mainbattleWayEntity.getState_section(),
						CoverScreen.mainbattleWayEntity.getState_different());

				// 获得精灵， 不必飞出
				if (CoverScreen.mainbattleWayEntity.isFly())
					CoverScreen.mainbattleWayEntity
							.setIsOpen(true);

				// check data after quit battle：needTeamNotic
				if (isWin
						|| (OurGame.tutorial == null
								&& mainBattleWay.isFromBattle()
								&& CoverScreen.player.needTeamNotic() && KUtils.limit()))
					;
				else {
					// The dialog is shown only after a loss where the tutorial exists, the way is
					// not from battle, no team notice is needed or KUtils.limit() is false; e.g. a
					// loss with tutorial null, needTeamNotic true and limit true skips it.
					KUtils.showDialogForPetBuild(mainCity);
				}

				mainBattleWay.refreshData();
				mainCity.setChild(mainBattleWay);
			}
			// 仙境 subback
			else if (battleType == 1) {
				CCPane mainCity = (CCPane) ((BaseScreen) OurGame.getInstance().getScreen()).getRoot()
						.findActor("MainCity");
				Fairyland fairylandUI = new Fairyland(
						MainScreen.skin, mainScreen,
						CoverScreen.fairylandEntity.getOenType());
				fairylandUI.setData(-1);
				fairylandUI.refreshData();
				mainCity.setChild(fairylandUI);
				// notice back2ac
				RouterSvc.getFairylandRouterTime(
						fairylandUI, isWin);

				SoundEngine.playSound("EnterStucture");
			}
			// activity subback
			else if (battleType == 3) {
				Activity activity = new Activity(MainScreen.skin, mainScreen, Activity.parentUIFLag);
				activity.init(-1L);
				activity.refreshData();

				CCPane mainCity = (CCPane) ((BaseScreen) OurGame.getInstance().getScreen()).getRoot()
						.findActor("MainCity");

				// Flag 1 attaches the activity straight to MainCity, flag 2 nests it inside a
				// fresh Menu; any other value attaches nothing, though the router call below still
				// runs.
				if (Activity.parentUIFLag == 1) {
					mainCity.setChild(activity);
				} 
				else if (Activity.parentUIFLag == 2) {
					Menu menu = new Menu(MainScreen.skin, mainScreen);
					mainCity.setChild(menu);
					menu.setChild(activity);
				}
				// UI ack
				RouterSvc.getActivityRouterTime(
						activity, MainScreen.skin, mainScreen);

			}
		}

		// Restarts the track only if something other than "MainCity" is playing now, so the music
		// started in state 1 is not interrupted.
		if (!MusicEngine.getName().equals("MainCity")) {
			MusicEngine.playMusic("MainCity", true);
		}
	}

	@Override
	public void render(float delta) {
		// Maps load progress 0..1 onto 0.5..1, e.g. 0.4 gives 0.7; this class's update ignores the
		// value.
		update(delta, (CoverScreen.assetManager.getProgress() + 1.f) * .5f);
		super.render(delta);
		switch (state) {
		case 0:
			if (CoverScreen.assetManager.update(30)) {
				state = 1;
			}
			break;
		case 1:
			MusicEngine.playMusic("MainCity", true);
			state = 2;
			break;
		case 2:
			finished();
			break;
		default:
			break;
		}
		Batch batch = getBatch();
		batch.begin();

		// The outer ring sits at the bottom-right of the 960-wide layout and turns +3 degrees per
		// frame; the inner ring turns -3 and the arrow stays still, both centred on the outer
		// ring.
		sprQuan1.setPosition(960 - sprQuan1.getWidth(), 0);
		sprQuan1.setRotation(sprQuan1.getRotation() + 3);
		sprQuan1.draw(batch);
		sprQuan.setPosition(960 - sprQuan1.getWidth() / 2 - sprQuan.getWidth() / 2,
				sprQuan1.getHeight() / 2 - sprQuan.getHeight() / 2);
		sprQuan.setRotation(sprQuan.getRotation() - 3);
		sprQuan.draw(batch);
		jian.setPosition(960 - sprQuan1.getWidth() / 2 - jian.getWidth() / 2,
				sprQuan1.getHeight() / 2 - jian.getHeight() / 2);
		jian.draw(batch);
		// The percentage is truncated, e.g. progress 0.456 shows 45%.
		if (loading != null)
			loading.draw(batch, OurGame.bundle.get("String_loading_alert_1")
					+ ((int) (CoverScreen.assetManager.getProgress() * 100)) + "%", 440, 50);
		
		KUtils.drawTeachImg(batch);

		batch.end();
	}
}
