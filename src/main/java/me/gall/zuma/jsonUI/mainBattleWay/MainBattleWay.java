/*
 * Runs the main storyline chapter map: ten stages per chapter, drawn on two page panels (suffix 0
 * and 1) that take turns as the visible page. The constructor attaches swipe listeners. initData
 * returns a map from actor name to listener for the stage icons, the reward box, the arrows and
 * the close button. setData picks the chapter and marks the newest opened stage. refreshData()
 * fills refreshMap for the current page, applies it with refresh(skin) and then empties it.
 * backPage slides the pages and swaps curPanelIndex, and the turnPageing flag blocks a second flip
 * while one is running. Progress is read from CoverScreen.mainbattleWayEntity by stage index
 * chapter*10+section, where a fight state of -1 means not opened, 0 means opened but not fought,
 * and a value above 0 is the number of stars earned.
 */
package me.gall.zuma.jsonUI.mainBattleWay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.ParticlesActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.UpgradeWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.Step;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/** 此类作为主线界面使用 */

public class MainBattleWay extends CCPane implements Const {

	/**
	 * Screen used to open the pet evolve view on close and to reach mainCity from the team notice
	 * dialog.
	 */
	MainScreen	screen;
	Skin	skin;
	/**
	 * When it equals 2, closing also refreshes the main city's red points, widget positions and
	 * slide button.
	 */
	int	type;

	// 主线UI刷新的缓存
	ObjectMap<String, Object>	refreshMap			= new ObjectMap<String, Object>();

	/**
	 * Only ever 0 or 1, and backPage toggles it. Actor names ending in this digit select the
	 * visible page; the other digit names the hidden page.
	 */
	private int					curPanelIndex		= 0;	// 当前的页索引(奇数或者偶数)
	private int					curChapter;				// 当前章节编号
	private int					curSection;				// 当前节编号
	/**
	 * Difficulty passed with curChapter and curSection to getStageID when refreshData() looks up
	 * the chapter name and background.
	 */
	private int					curDeffence;

	/**
	 * Chapter and section the player arrived for. Page flips change curChapter but not these, so
	 * starFly still starts from the stage just fought.
	 */
	private int					playerChapter;
	private int					playerSection;
	private int					playerDeffence;

	/**
	 * Set from outside. When true and no tutorial runs, refreshData(Table, Skin) may show the team
	 * notice once and then clear it.
	 */
	private boolean				fromBattle;

	/**
	 * X of the last touchDown on either page. touchUp subtracts it to get the swipe distance and
	 * direction.
	 */
	private float				dragTouchX;

	private float				boxX;					// 宝箱的X
	private float				boxY;
	ParticlesActor				boxEffect;				// 宝箱闪耀的特效
	TouchEffect					rewardStarEffect;
	ParticlesActor				starEffect;
	/** 飞行的星星 */
	Image						flyStar;
	/** 宝箱上的星星 */
	Image						rewardStar;
	/** 新开启星星--用于标示刚刚接触的关卡 */
	Image						newStarImg;

	/** 翻页动画是否正在执行 */
	private boolean				turnPageing			= false;
	/**
	 * Holds the touchDown time in milliseconds until touchUp replaces it with the elapsed time.
	 */
	private Long				turnTime			= 0L;

	private int					chapterNum			= 0;
	private int					sectionNum			= 0;

	public MainBattleWay(Skin skin, MainScreen screen, int _type) {
		super(skin, "Json/raid_main.json");
		this.screen = screen;
		this.skin = skin;
		type = _type;

		// The same swipe handling is attached to both page panels because either one can be the
		// visible page.
		Group curPanel = (Group) findActor("Panel_path_0");

		// 翻页监听
		curPanel.addCaptureListener(new InputListener() {
			// Set true on every touchDown and false when touchUp does not flip. handle then
			// reports a non-swipe release as unhandled.
			private boolean	handled;

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				dragTouchX = x;
				turnTime = System.currentTimeMillis();
				handled = true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// 如果在飞行过程中或者正在翻页则不可以进行翻页了
				if (turnPageing) {
					return;
				}

				// Speed is pixels per millisecond. For example, 200 px in 150 ms gives 1.33, which
				// is above 0.96 and flips the page, while 100 px in 150 ms gives 0.67 and is
				// ignored.
				turnTime = System.currentTimeMillis() - turnTime;

				// Slow drags, the tutorial and a pending star flight all leave the page unchanged.
				if (Math.abs(x - dragTouchX) / turnTime <= 0.96 || OurGame.isInTutorial() || CoverScreen.mainbattleWayEntity.isFly()) {
					handled = false;
					return;
				} else if (x - dragTouchX > 0) {
					if (curChapter == 0) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_1"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					// curChapter must change before backPage, because backPage's refreshData reads
					// it to draw the new page.
					curChapter = curChapter - 1;
					backPage(true);
				} else if (x - dragTouchX < 0) {
					// Chapters run from 0 to 9, so chapter 9 has no next page.
					if (curChapter == 9) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_2"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					curChapter = curChapter + 1;
					backPage(false);
				} else {
					handled = false;
					return;
				}
			}

			@Override
			public boolean handle(Event e) {
				return super.handle(e) && handled;
			}
		});

		Group nextPanel = (Group) findActor("Panel_path_1");

		// Mirrors the first panel's listener, but has no handled flag and does not check the
		// tutorial.
		nextPanel.addCaptureListener(new InputListener() {
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				dragTouchX = x;
				turnTime = System.currentTimeMillis();
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// 如果在飞行过程中或者正在翻页则不可以进行翻页了
				if (turnPageing) {
					return;
				}

				turnTime = System.currentTimeMillis() - turnTime;

				if (Math.abs(x - dragTouchX) / turnTime <= 0.96 || CoverScreen.mainbattleWayEntity.isFly()) {
					return;
				} else if (x - dragTouchX > 0) {
					if (curChapter == 0) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_1"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					curChapter = curChapter - 1;
					backPage(true);
				} else if (x - dragTouchX < 0) {
					if (curChapter == 9) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_2"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					curChapter = curChapter + 1;
					backPage(false);
				}
			}
		});

		// 隐藏主城背景
		MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
		// The city background stays hidden while this pane is open. The close button and the team
		// notice show it again.
		maincity.getPanel_bg().setVisible(false);

		//不可碰每个关卡
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 2; j++) {
				Image lock = (Image) findActor("Image_stage_lock_" + j + i);
				lock.setTouchable(Touchable.disabled);
			}
		}
	}

	/**
	 * Returns null when either stage list panel is missing. Otherwise it returns listeners keyed
	 * by actor name, which the pane binds to those actors.
	 */
	public ObjectMap<String, Object> initData(final Table table, final Skin skin) {
		// 注册监听器到panel
		// 初始化所有Panel
		Group stage = (Group) findActor("ListPanel_stage_0");
		Group stage2 = (Group) findActor("ListPanel_stage_1");

		if (stage == null || stage2 == null) {
			return null;
		}
		uiEditor.listPanelInitItem(stage, 0, 10);
		uiEditor.listPanelInitItem(stage2, 0, 10);

		// 响应监听器
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		// flyStar is built once and reused. Its scale is reset to 0.43, the size starFly shrinks
		// it back to.
		if (flyStar == null) {
			flyStar = new Image(skin.getDrawable("fairyland/xing"));
		}
		flyStar.setScale(0.43f, 0.43f);
		flyStar.setVisible(false);
		addActor(flyStar);

		rewardStar = (Image) findActor("Image_reward_star");

		// The box position is cached so the shine effect can sit 36 px right and up from it.
		boxX = findActor("ScaleButton_box").getX();
		boxY = findActor("ScaleButton_box").getY();

		// The marker pulses forever: it squashes to 1.2 by 0.7 in 0.05 s, swings back to 1 in 0.2
		// s, then waits 2 s before repeating.
		newStarImg = new Image(skin.getDrawable("raid/xinkaiqi"));
		newStarImg.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 0.7f, 0.05f), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
				Actions.delay(2))));
		addActor(newStarImg);

		Group mainPanel = (Group) actors.get("Panel_bg");
		if (boxEffect == null) {
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("battle/particle/BoxShining.pe"), Gdx.files.internal("battle/particle"));
			boxEffect = new ParticlesActor(effect);
			boxEffect.setVisible(true);
			boxEffect.setPosition(boxX + 36, boxY + 36);
			// Inserted at child index 13 of Panel_bg, which fixes its draw order among the
			// background's children.
			mainPanel.addActorAt(13, boxEffect);
		}

		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// While a star flight is pending the close button does nothing, so the animation's
				// final step can still clear the fly flag.
				if (CoverScreen.mainbattleWayEntity.isFly()) {
					return;
				}
				// 如果标志则进入到宠物进阶界面
				if (CoverScreen.isComeFromItemGuide) {
					screen.buileUIToPetEvolve();
				} else {//如果不标志则进入到主界面
					MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
					maincity.getPanel_bg().setVisible(true);
					if (type == 2) {
						maincity.refreshRedPoint();
						maincity.setWightPos();//设置各种Widght位置
						maincity.slideBtn();//滑动
					}
					removeWidget();

					// Marks the tutorial step as done so the tutorial can move on after the pane
					// closes.
					if (OurGame.isInTutorial()) {
						OurGame.tutorial.hideDialog();
						OurGame.tutorial.hideHighlightTouchBounds(false);
						OurGame.tutorial.callback = true;
					}
				}
			}
		});

		// Each listener captures only the slot index and reads curChapter at click time, so the
		// same listener serves every chapter after a page flip.
		for (int i = 0; i < 10; i++) {
			final int index = i;

			ClickListener showInfo = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (CoverScreen.mainbattleWayEntity.isFly()) {
						return;
					}
					// 关卡已开启
					if (CoverScreen.mainbattleWayEntity.getFightState(curChapter * 10 + index) > -1) {
						// Opened but locked stages show the unlock hint from getAlert instead of
						// the info dialog.
						boolean isLock = CoverScreen.mainbattleWayEntity.getIsLock(curChapter * 10 + index);
						if (!isLock) {
							// The level limit is read from the difficulty 1 record of the stage.
							MainBattleWayData data = Database.mainBattleWayData.get(KUtils.getStageID(curChapter, index, 1));
							int palyerLv = Integer.valueOf(CoverScreen.player.getLv());
							if (palyerLv >= data.getLimitLV()) {
								SectionInfo info = new SectionInfo(skin, screen);
								// The info dialog opens on the difficulty last fought for this
								// stage.
								int defDiff = CoverScreen.mainbattleWayEntity.getLastFightDiff(curChapter * 10 + index);
								info.setData(curChapter, index, defDiff);
								info.refreshData();
								setChild(info);
								// In tutorial queue steps (1,2) or (4,2), the tutorial is pointed
								// at the dialog's choose-friend button.
								if (OurGame.tutorial != null && (OurGame.tutorial.isInQueue(1, 2) || OurGame.tutorial.isInQueue(4, 2))) {
									OurGame.tutorial.callback = info.findActor("ScaleButton_choosefriend");
									OurGame.tutorial.hideDialog();
									OurGame.tutorial.hideHighlightTouchBounds(false);
								}
							} else
								KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_MainBattleWay_3", data.getLimitLV()));
						} else {
							String alert = CoverScreen.mainbattleWayEntity.getAlert(curChapter, index);
							KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_MainBattleWay_4"), OurGame.bundle.format("Tips_MainBattleWay_5", alert));
						}
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_6"));
					}
				}
			};
			// Keys use curPanelIndex as it is when initData runs. The next loop covers the other
			// page, so all 20 icons get a listener, but only this page's icons carry the tutorial
			// hook.
			map.put("ClickedPanel_stage_icon_" + curPanelIndex + i, showInfo);
		}

		// 另一页的关卡图标
		for (int i = 0; i < 10; i++) {
			final int index = i;

			ClickListener showInfo = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (CoverScreen.mainbattleWayEntity.isFly()) {
						return;
					}
					if (CoverScreen.mainbattleWayEntity.getFightState(curChapter * 10 + index) > -1) {
						boolean isLock = CoverScreen.mainbattleWayEntity.getIsLock(curChapter * 10 + index);
						if (!isLock) {
							MainBattleWayData data = Database.mainBattleWayData.get(KUtils.getStageID(curChapter, index, 1));
							int palyerLv = Integer.valueOf(CoverScreen.player.getLv());
							if (palyerLv >= data.getLimitLV()) {
								SectionInfo info = new SectionInfo(skin, screen);
								int defDiff = CoverScreen.mainbattleWayEntity.getLastFightDiff(curChapter * 10 + index);
								info.setData(curChapter, index, defDiff);
								info.refreshData();
								setChild(info);
							} else
								KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_MainBattleWay_3", data.getLimitLV()));
						} else {
							String alert = CoverScreen.mainbattleWayEntity.getAlert(curChapter, index);
							KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_MainBattleWay_4"), OurGame.bundle.format("Tips_MainBattleWay_5", alert));
						}
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_6"));
					}
				}
			};
			// Icons on the other page behave the same, without the tutorial callback.
			map.put("ClickedPanel_stage_icon_" + (curPanelIndex == 0 ? 1 : 0) + i, showInfo);
		}

		map.put("ScaleButton_box", new ChangeListener() {

			public void changed(ChangeEvent event, Actor actor) {
				if (CoverScreen.mainbattleWayEntity.isFly()) {
					return;
				}
				// getState_reward holds one flag per chapter. A chapter whose reward was already
				// claimed only shows a tip.
				if (CoverScreen.mainbattleWayEntity.getState_reward()[curChapter]) {
					KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_7"));
				} else {
					setChild(new RewardsDialog(skin, MainBattleWay.this, curChapter));
				}
			}
		});

		// The arrows share the swipe rules and also refuse to act while a page turn is animating.
		map.put("ScaleButton_arrow_left", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				if (turnPageing || CoverScreen.mainbattleWayEntity.isFly()) {
					return;
				} else {
					if (curChapter == 0) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_1"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					curChapter = curChapter - 1;
					backPage(true);
				}
			}
		});

		map.put("ScaleButton_arrow_right", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				if (turnPageing || CoverScreen.mainbattleWayEntity.isFly()) {
					return;
				} else {
					if (curChapter == 9) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MainBattleWay_2"));
						return;
					}
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
					curChapter = curChapter + 1;
					backPage(false);
				}
			}
		});
		return map;
	}

	/**
	 * May show the team notice after a battle. It returns the shared refreshMap, which
	 * refreshData() empties after each use.
	 */
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// 打开节点弹框
		if (!OurGame.isInTutorial() && isFromBattle()) {
			if (CoverScreen.player.needTeamNotic() && KUtils.limit() && Dialog.getCount() == 0) {
				// fromBattle is cleared and the notice is marked and saved through DaoFactory
				// before the dialog shows.
				setFromBattle(false);
				// 打开过一次就标示过
				CoverScreen.player.setTeamNotic();
				DaoFactory.update("role", CoverScreen.player);
				new Dialog(skin, OurGame.bundle.get("BattleTeams_Notice"), OurGame.bundle.get("BattleTeams_Go"), "", -1) {

					@Override
					protected void surePressed() {
						// Confirming closes this pane, restores the city background and opens the
						// team screen.
						MainCity maincity = MainBattleWay.this.screen.mainCity;
						maincity.getPanel_bg().setVisible(true);
						MainBattleWay.this.removeWidget();
						maincity.setChild(new FightTeam(skin, MainBattleWay.this.screen, 1));
					}
				}.show();
			}
		}
		return refreshMap;
	}

	/**
	 * Shows the current page, fills refreshMap for the chapter and its ten stages, starts any
	 * pending star flight, applies the map and clears it.
	 */
	public void refreshData() {
		((Group) findActor("Panel_path_" + curPanelIndex)).setVisible(true);
		// 获得关卡数据
		MainBattleWayData data = Database.mainBattleWayData.get(KUtils.getStageID(curChapter, curSection, curDeffence));

		// 刷新章节数据
		refreshMap.put("Label_title", data.getChapterName());
		// The chapter counter is one-based, so chapter index 2 shows "3/10".
		refreshMap.put("Label_currentstage", new StringBuilder(String.valueOf(curChapter + 1)).append("/").append(10).toString());
		refreshMap.put("Image_bg_" + curPanelIndex, skin.getDrawable(data.getChapterBg()));

		// 设置法阵星星
		boolean getReward = CoverScreen.mainbattleWayEntity.getState_reward()[curChapter];
		// A claimed reward shows a fixed text and hides the box star. Otherwise progress shows out
		// of 30, which is ten stages times three stars.
		if (getReward) {
			refreshMap.put("Label_process", OurGame.bundle.get("Tips_MainBattleWay_8"));
			refreshMap.put("Image_reward_star", false);
		} else {
			refreshMap.put("Label_process", new StringBuilder(String.valueOf(getCurChapterStarSum(curChapter))).append("/30").toString());
			refreshMap.put("Image_reward_star", true);
		}

		// The path image is chosen by chapter index.
		refreshMap.put("Image_path_" + curPanelIndex, skin.getDrawable("xianlu" + curChapter));

		// 设置场景关卡数据
		for (int i = 0; i < 10; i++) {
			// 设置关卡区域
			String sectionEditID = KUtils.getStageID(curChapter, i);
			MainBattleWayData tempData = Database.mainBattleWayData.get(sectionEditID);

			int sectionState = CoverScreen.mainbattleWayEntity.getFightState(curChapter * 10 + i);
			Group panel = (Group) findActor("Panel_stage_" + curPanelIndex + i);
			// Each stage group is placed at the position stored in its stage data.
			panel.setPosition(tempData.getSectionPos().x, tempData.getSectionPos().y);

			// Opened stages draw at full color and unopened ones at half brightness.
			if (sectionState > -1) {// >0标示打过，=0标示未打就开过了，-1标示未开启
				for (int j = 0; j < panel.getChildren().size; j++) {
					Actor actor = panel.getChildren().get(j);
					actor.setColor(1, 1, 1, 1);
				}
				// The child at index 9 is cast to ClickedTable, and setUseFul toggles it to match
				// whether the stage is opened.
				ClickedTable actor = (ClickedTable) panel.getChildren().get(9);
				actor.setUseFul(true);

			} else {
				for (int j = 0; j < panel.getChildren().size; j++) {
					Actor actor = panel.getChildren().get(j);
					actor.setColor(0.5f, 0.5f, 0.5f, 1);
				}
				ClickedTable actor = (ClickedTable) panel.getChildren().get(9);
				actor.setUseFul(false);
			}

			// 刷新关卡标签
			refreshMap.put("Label_process_stage_" + curPanelIndex + i, tempData.getChapterIndex() + "-" + tempData.getSectionIndex());

			// 刷新通过三星挑战状态
			for (int k = 0; k < 3; k++) {
				// Star k shows when k is below the state. State 2 shows stars 0 and 1, while
				// states 0 and -1 show none.
				if (k < sectionState) {
					refreshMap.put("Image_stage_star" + k + "_" + curPanelIndex + i, true);
				} else {
					refreshMap.put("Image_stage_star" + k + "_" + curPanelIndex + i, false);
				}
			}

			// 刷新关卡图标
			TextureRegion icon = new TextureRegion(skin.getRegion(tempData.getHeadImg()));
			// The head image is copied into a new region before flipping horizontally, so the flip
			// stays on the copy.
			icon.flip(true, false);
			refreshMap.put("ClickedPanel_stage_icon_" + curPanelIndex + i, new TextureRegionDrawable(icon));

			// 设置锁按钮
			boolean isLock = CoverScreen.mainbattleWayEntity.getIsLock(curChapter * 10 + i);
			refreshMap.put("Image_stage_lock_" + curPanelIndex + i, isLock);
		}

		// 如果正在飞行则进行飞行操作
		if (CoverScreen.mainbattleWayEntity.isFly()) {
			// starFly runs only after the page's actors are filled, because it reads their
			// positions.
			starFly();
		}
		refresh(skin);
		// Cleared so the next refresh starts from an empty map.
		refreshMap.clear();
	}

	/** 星星飞行出现的动作 */
	public void starFly() {
		// The start is taken from the player's section panel on whichever page is currently
		// showing.
		Group panel = (Group) findActor("Panel_stage_" + curPanelIndex + playerSection);

		Vector2 tmp = new Vector2();
		// The default start is the center of child 6, in that panel's local coordinates.
		tmp.set(panel.getChildren().get(6).getX(Align.center), panel.getChildren().get(6).getY(Align.center));

		// The star count picks the start. With 3 stars it converts through child 8 to stage
		// coordinates and shifts by (+25, -77). With 2 it uses child 7 and (0, -77). With 1 it
		// converts the panel into this pane and shifts by (-25, -77). Any other state keeps the
		// local center.
		int i = CoverScreen.mainbattleWayEntity.getFightState(playerChapter * 10 + playerSection);
		switch (i) {
		case 3:
			((Actor) panel.getChildren().get(8)).localToStageCoordinates(tmp);
			tmp.set(tmp.x + 25, tmp.y - 77);
			break;
		case 2:
			((Actor) panel.getChildren().get(7)).localToStageCoordinates(tmp);
			tmp.set(tmp.x, tmp.y - 77);
			break;
		case 1:
			panel.localToAscendantCoordinates(MainBattleWay.this, tmp);
			tmp.set(tmp.x - 25, tmp.y - 77);
			break;
		}

		flyStar.setPosition(tmp.x, tmp.y, Align.center);
		flyStar.setVisible(true);
		flyStar.setOrigin(flyStar.getWidth() / 2, flyStar.getHeight() / 2);
		// Over 0.5 s the star grows to full size. For 1 s it then shrinks back to 0.43 while
		// moving to the reward star, offset by (-14, -13). The run inside the parallel fires at
		// its start, and the following runs fire in order after it.
		flyStar.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f),// 先放大一些
				Actions.parallel(Actions.scaleTo(0.43f, 0.43f, 1), Actions.moveTo(rewardStar.getX() - 14, rewardStar.getY() - 13, 1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						// The trailing light is built and moved only on the first flight; later
						// flights skip this block.
						if (starEffect == null) {
							ParticleEffect effect = new ParticleEffect();
							effect.load(Gdx.files.internal("battle/particle/SuroundingLight.pe"), Gdx.files.internal("battle/particle"));
							starEffect = new ParticlesActor(effect);
							starEffect.setVisible(true);
							starEffect.setPosition(flyStar.getX(Align.center), flyStar.getY(Align.center));
							starEffect.addAction(Actions.moveTo(rewardStar.getX(Align.center), rewardStar.getY(Align.center), 1));
							addActor(starEffect);
						}
					}
				})), Actions.run(new Runnable() {

					@Override
					public void run() {
						// starEffect was created by the parallel step that ran before this, so it
						// exists here.
						starEffect.setVisible(false);
						flyStar.setVisible(false);
						if (rewardStarEffect == null) {
							rewardStarEffect = new TouchEffect("GachaItemGet.pe");
							rewardStarEffect.setVisible(true);
							rewardStarEffect.setPosition(rewardStar.getX(Align.center), rewardStar.getY(Align.center));
							addActor(rewardStarEffect);
						}
					}
				}), Actions.run(new Runnable() {

					@Override
					public void run() {
						// Clearing the fly flag re-enables swipes, arrows, taps and the close
						// button.
						CoverScreen.mainbattleWayEntity.setIsFly(false);
						//如果开启了新关卡
						if(CoverScreen.mainbattleWayEntity.isHasNewSction() && CoverScreen.mainbattleWayEntity.isOpen()){
							// Counts opened stages until the first unopened one, then steps back
							// one to reach the newest opened index. If stages 0 to 23 are opened,
							// temp ends at 23, which is chapter 2. If all 100 are opened, temp
							// stays 100 and is mapped to chapter 9.
							int temp = 0;
							for (int j = 0; j < 100; j++) {
								if(CoverScreen.mainbattleWayEntity.getFightState(j) == -1){
									temp--;
									break;
								}
								temp++;
								
							}
							int _curChapter = temp/10;
							if(temp == 100){
								_curChapter = 9;
							}
							//如果当前章节比_curChapter小，当前章节设置为_curChapter，且自动 翻页
							if(_curChapter > curChapter){
								curChapter = _curChapter;
								backPage(false);
							}
							CoverScreen.mainbattleWayEntity.setIsOpen(false);
						}
						xinkaiqi(true);
					}
				})));
	}

	/**
	 * With true, the newest opened stage is found and the marker is placed over it when its
	 * chapter is on screen; otherwise the marker hides. With false the marker just hides, which is
	 * used while a star flight is pending.
	 */
	public void xinkaiqi(boolean isRun) {

		if (isRun) {
			boolean once = true;
			// When the last stage (index 99) is opened, the marker can only belong to stage 9-9.
			if (CoverScreen.mainbattleWayEntity.getFightState(99) != -1) {
				if(curChapter == 9){
					String sEditID = KUtils.getStageID(9,9);
					MainBattleWayData temp = Database.mainBattleWayData.get(sEditID);
					if (newStarImg != null) {
						newStarImg.setPosition(temp.getSectionPos().x - 20, temp.getSectionPos().y + 115);
						newStarImg.setTouchable(Touchable.childrenOnly);
						newStarImg.setVisible(true);
					}
				}else{
					if (newStarImg != null) {
						newStarImg.setVisible(false);
					}
				}

			} else {
				// Only the first unopened index i is used, and the newest opened stage is i-1.
				for (int i = 0; i < 100; i++) {
					if (CoverScreen.mainbattleWayEntity.getFightState(i) == -1 && once) {
						once = false;
						// For multiples of ten, i%10-1 would give -1, so these branches pick
						// section 9 of the previous chapter; for example, i=40 gives chapter 3,
						// section 9.
						if ((i == 10 || i == 20 || i == 30 || i == 40 || i == 50 || i == 60 || i == 70 || i == 80 || i == 90)) {
							CoverScreen.mainbattleWayEntity.setChapterNum((i / 10) - 1);
							if (i == 10) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 1);
							} else if (i == 20) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 10 - 1);
							} else if (i == 30) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 20 - 1);
							} else if (i == 40) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 30 - 1);
							} else if (i == 50) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 40 - 1);
							} else if (i == 60) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 50 - 1);
							} else if (i == 70) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 60 - 1);
							} else if (i == 80) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 70 - 1);
							} else if (i == 90) {
								CoverScreen.mainbattleWayEntity.setSectionNum(i - 80 - 1);
							}
						} else {
							// For example, i=37 gives chapter 3, section 6.
							CoverScreen.mainbattleWayEntity.setChapterNum(i / 10);
							CoverScreen.mainbattleWayEntity.setSectionNum((i % 10 - 1));
						}
						if (curChapter == CoverScreen.mainbattleWayEntity.getChapterNum()) {
							String sEditID = KUtils.getStageID(curChapter, CoverScreen.mainbattleWayEntity.getSectionNum());
							MainBattleWayData temp = Database.mainBattleWayData.get(sEditID);
							if (newStarImg != null) {
								// The marker sits 20 px left of and 115 px above the stage
								// position.
								newStarImg.setPosition(temp.getSectionPos().x - 20, temp.getSectionPos().y + 115);
								newStarImg.setTouchable(Touchable.childrenOnly);
								newStarImg.setVisible(true);
								// A guiding finger appears only for the first six stages of
								// chapter 0, outside the tutorial, with no upgrade window or
								// dialog open.
								if (CoverScreen.mainbattleWayEntity.getChapterNum() == 0 && CoverScreen.mainbattleWayEntity.getSectionNum() < 6
										&& !OurGame.isInTutorial() && !UpgradeWnd.isShowed && Dialog.getCount() == 0) {
									final Actor stage = findActor("ClickedPanel_stage_icon_0" + CoverScreen.mainbattleWayEntity.getSectionNum());
									// act runs every frame and returns false until the icon
									// reports as splashed. The finger is then bound, and returning
									// true ends the action.
									stage.addAction(new Action() {

										@Override
										public boolean act(float delta) {
											if (Step.isActorSplashed(stage)) {
												SoftFinger finger = OurGame.getSoftFinger();
												finger.bind(stage);
												finger.setVisible(true);
												finger.setVisibilityFilter(new SoftFinger.VisibilityFilter() {
													@Override
													public boolean filter(SoftFinger finger) {
														// The finger stays hidden while an upgrade window or
														// any dialog is open.
														return !UpgradeWnd.isShowed && Dialog.getCount() == 0;
													}
												});
												finger.begin(SoftFinger.Type.MainBattleStage);
												return true;
											} else {
												return false;
											}
										}
									});
								}
							}
						} else {
							if (newStarImg != null) {
								newStarImg.setVisible(false);
							}
						}

					}

				}
			}
		} else {
			// The marker stays hidden until starFly's last step calls xinkaiqi(true).
			newStarImg.setVisible(false);
		}

	}

	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	public void setData(Object data) {
	}

	/**
	 * Sets both the viewed chapter and the player's stage. Later page flips move only the viewed
	 * chapter.
	 */
	public void setData(int chapterIndex, int sectionIndex, int deffence) {
		curChapter = chapterIndex;
		playerChapter = curChapter;
		playerSection = sectionIndex;
		playerDeffence = deffence;
		curSection = sectionIndex;
		curDeffence = deffence;
		// While a flight is pending the marker is hidden; starFly shows it when the flight ends.
		xinkaiqi(!CoverScreen.mainbattleWayEntity.isFly());
	}

	/*********************************** Function ********************************/

	public int getCurChapterStarSum(int curChapterIndex) {
		// The sum stops at the first unopened stage. For states 3, 2, 1, -1, the sum is 6.
		int sum = 0;
		for (int i = curChapterIndex * 10; i < (curChapterIndex * 10 + 10) && CoverScreen.mainbattleWayEntity.getFightState(i) != -1; i++) {
			sum = sum + CoverScreen.mainbattleWayEntity.getFightState(i);
		}
		return sum;
	}

	/**
	 * Maps a fight state to a difficulty index: -1 and 0 give 0, 1 gives 1, and 2 or more gives 2.
	 * A three-star stage therefore gives 2.
	 */
	public static int getDifferenceIndex(int curChapter, int curSection) {
		int secitonState = CoverScreen.mainbattleWayEntity.getFightState(curChapter * 10 + curSection);
		int defDiffIndex;
		if (secitonState == -1 || secitonState == 0) {
			defDiffIndex = 0;
		} else if (secitonState == 1) {
			defDiffIndex = 1;
		} else {
			defDiffIndex = 2;
		}
		return defDiffIndex;
	}

	/** 运行翻页和翻页数据 刷新 层级变换 */
	public void backPage(final boolean backPage) {

		// Set here and cleared only in the last step, about 0.4 s later. It blocks swipes and
		// arrows in between.
		turnPageing = true;

		Group Panel_bg = (Group) findActor("Panel_bg");

		// The steps are queued on Panel_bg so they run in order with 0.2 s delays between them.
		Panel_bg.addAction(Actions.sequence(Actions.run(new Runnable() {

			public void run() {
				Group curPanel = (Group) findActor("Panel_path_" + curPanelIndex);// 当前的界面
				// Going back (previous chapter) slides the old page right by 960 px, and going
				// forward slides it left.
				if (backPage) {
					curPanel.addAction(Actions.moveTo(960, 0, 0.2f));// 重新设置当前panel的回去的位置
				} else {
					curPanel.addAction(Actions.moveTo(-960, 0, 0.2f));// 重新设置当前panel的回去的位置
				}
			}
		}), Actions.delay(0.2f), Actions.run(new Runnable() {

			public void run() {
				// 刷新Panel
				curPanelIndex = (curPanelIndex == 0 ? 1 : 0);
				final Group nextPanel = (Group) findActor("Panel_path_" + curPanelIndex);// 当前的界面
				if (backPage) {
					nextPanel.setPosition(-960, 0);
				} else {
					nextPanel.setPosition(960, 0);
				}

				// 刷新数据
				refreshData();
				// 刷新背景
				Image curBg = (Image) findActor("Image_bg_" + (curPanelIndex == 0 ? 1 : 0));
				// The backgrounds crossfade: the old one waits 0.1 s and fades out over 0.2 s
				// while the new one fades in.
				curBg.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeOut(0.2f)));

				Image nextBg = (Image) findActor("Image_bg_" + curPanelIndex);
				nextBg.addAction(Actions.fadeIn(0.2f));
				nextPanel.addAction(Actions.moveTo(0, 0, 0.2f));
			}
		}), Actions.delay(0.2f), Actions.run(new Runnable() {

			public void run() {
				// Once the slide ends, the old page and its background are hidden so they neither
				// draw nor take touches.
				Group nextPanel = (Group) findActor("Panel_path_" + (curPanelIndex == 0 ? 1 : 0));
				nextPanel.setVisible(false);
				Image curbg = (Image) findActor("Image_bg_" + (curPanelIndex == 0 ? 1 : 0));
				curbg.setVisible(false);

				turnPageing = false;
				// The new-stage marker is placed again for the chapter now shown.
				xinkaiqi(!CoverScreen.mainbattleWayEntity.isFly());
			}
		})));
	}

	/**
	 * Disposes the particle effects it built. flyStar only loses its reference, since it holds no
	 * effect of its own.
	 */
	public void dispose() {
		if (flyStar != null) {
			flyStar = null;
		}
		if (boxEffect != null) {
			boxEffect.getEffect().dispose();
			boxEffect = null;
		}

		if (rewardStarEffect != null) {
			rewardStarEffect.clear();
			rewardStarEffect = null;
		}

		if (starEffect != null) {
			starEffect.getEffect().dispose();
			starEffect = null;
		}
	}

	public boolean isFromBattle() {
		return fromBattle;
	}

	public void setFromBattle(boolean fromBattle) {
		this.fromBattle = fromBattle;
	}

}
