/*
 * Shows the details of one stage, picked by chapter, section and difficulty index, and runs its
 * challenge, sweep, reset-count and difficulty buttons. initData looks up the arrows, scroll view
 * and count label, and returns listeners keyed by actor name. setData must run before refreshData:
 * it stores the indices and the section's cleared state, and fills rewardItem, which the reward
 * list, the arrows and isEnableFight all read. refreshData puts values keyed by actor name into
 * refreshMap, applies them with refresh(skin), then clears the map. The sweep handlers first fetch
 * the server timestamp, then check daily count, fatigue and tickets, deduct them, roll loot, save
 * player and progress with DaoFactory, and open SweepRewardWnd.
 */
package me.gall.zuma.jsonUI.mainBattleWay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.jsonUI.sweep.SweepRewardWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.Vips;

/**
 * Window for a single stage; the three current indices are shared by every listener and are read
 * again when each handler runs, not when it was created.
 */
public class SectionInfo extends CCWindow {

	// 当前访问的内容的id
	private int curChapterIndex, curSectionIndex, curDeffenceIndex;

	Skin skin;
	ShapeRenderer shapeRender;

	Actor leftBtn, rightBtn;
	ScrollPane scrollPanel;

	GLabel fightTimes;
	Actor fightTimesPlus;

	MainScreen screen;

	/**
	 * Cleared state of the section, read from getFightState(chapter * 10 + section). Difficulty d
	 * can be selected when this is at least d, and swept only when it is greater than d;
	 * refreshData draws stars for values 0 to 3.
	 */
	private int curSectionState;
	/**
	 * Edit IDs of the current stage's loot items, rebuilt by calaRewardItem; its size sets the
	 * reward list length and whether the scroll arrows can show.
	 */
	private Array<String> rewardItem;
	/**
	 * Scroll position and limit, sampled in act every frame for refreshData1.
	 */
	private float x, maxX;
	ButtonGroup bgGroup;
	/**
	 * Actor-name to value pairs for one refresh; refreshData fills it and clears it after applying
	 * it.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();

	/**
	 * Loads the layout from the JSON path given to super. The stage indices stay zero until
	 * setData is called.
	 */
	public SectionInfo(Skin skin, MainScreen screen) {
		super(skin, "Json/raid_info.json");
		this.screen = screen;
		this.skin = skin;
		this.setName("SectionInfo");
		bgGroup = new ButtonGroup();
		rewardItem = new Array<String>();
	}

	/**
	 * Hides both arrows until act sees enough rewards, and returns the listeners mapped to their
	 * button names.
	 */
	@Override
	public ObjectMap<String, Object> initData(Table _ui, Skin skin) {
		final Skin skin1 = skin;

		ObjectMap<String, Object> initMap = new ObjectMap<String, Object>();
		leftBtn = findActor("Image_arrowleft");
		rightBtn = findActor("Image_arrowright");
		scrollPanel = (ScrollPane) findActor("ScrollView_47");
		leftBtn.setVisible(false);
		rightBtn.setVisible(false);

		fightTimes = (GLabel) findActor("Label_times");
		fightTimesPlus = findActor("ScaleButton_plus");
		
		// Challenge button. The checks run in a fixed order and each failure returns early: stage
		// requirements, team master power, fatigue, pet capacity, daily count; only then is the
		// friend chooser opened.
		ChangeListener map = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, final Actor actor) {
				if (!isEnableFight()) {
					KUtils.showDialogUpdate(skin, 3);
					return;
				}
				// 挑战 先检测玩家是否有战斗的资格
				// 检测助阵仙灵是否超级了
				int curMaster = KUtils.getMasterSum_integer(CoverScreen.player.getFightTeam(), false);
				int maxMaster = KUtils.getMaxMasterPowerWithVIP();

				// If the team's master sum is over the VIP maximum, confirming the dialog opens
				// FightTeam so the team can be changed.
				if (curMaster > maxMaster) {
					new Dialog(skin, OurGame.getInstance().bundle.format("Tips_battle_masterAlert"),
							OurGame.getInstance().bundle.get("Tips_battle_masterAlert_btn"), "", -1) {
						@Override
						protected void surePressed() {
							SectionInfo.this.setChild(new FightTeam(skin1, SectionInfo.this.screen, 1));
						}
					}.show();
					return;
				}
				MainBattleWayData mainBattleWay = Database.mainBattleWayData
						.get(KUtils.getStageID(SectionInfo.this.curChapterIndex, SectionInfo.this.curSectionIndex,
								curDeffenceIndex));
				PlayerData pData = Database.playerData.get(CoverScreen.player.getLv());
				int costStrength = Integer.valueOf(mainBattleWay.getCostFatigue());

				// Refused only when both the fake fatigue and the level's fatigue value from
				// playerData are below the cost; the same test is repeated with the server time
				// before the friend chooser opens.
				if (CoverScreen.player.getFakeFatigue() < costStrength && pData.getFatigue() < costStrength) {
					KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_Exit_Confirm"),
							OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
					return;
				}

				final Skin skin2 = skin;

				// 首先检查出阵仙灵数量
				int petCapacity = Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
				// More pets than capacity: sure buys capacity, cancel opens PetBuild from
				// MainCity. Unlike showLackCapacityDialog, a shortage of ingot asks for
				// confirmation before opening Charge.
				if (CoverScreen.player.getPetArr().size > petCapacity) {
					new Dialog(skin, OurGame.getInstance().bundle.format("Tips_SectionInfo_1", 50, 10),
							OurGame.getInstance().bundle.get("Tips_SectionInfo_2"),
							OurGame.getInstance().bundle.get("Tips_SectionInfo_3"), 2) {
						@Override
						protected void cancelPressed() {
							MainCity maincity = ((MainCity) (((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().findActor("MainCity")));
							PetBuild petBuild = new PetBuild(skin2, SectionInfo.this.screen, 2);
							maincity.setChild(petBuild);
						}

						@Override
						protected void surePressed() {
							final int capacity = Integer.valueOf(CoverScreen.player.getPetBuileCapacity());
							int gold = Integer.valueOf(CoverScreen.player.getIngot());
							RoleBar roleBar = ((RoleBar) (((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().findActor("RoleBar")));

							// Capacity stops at 995 and each purchase adds 10 for 50 ingot,
							// clamped; for example 990 becomes 1000 and is clamped to 995.
							if (capacity >= 995)
								KUtils.showDialog(getStage(), skin2, CONST_STRING_PET_MAX_ALERT);
							else {
								if (gold >= 50) {
									int capacityfinal = capacity + 10;
									capacityfinal = Math.min(995, capacityfinal);
									CoverScreen.player.setPetBuileCapacity(String.valueOf(capacityfinal));
									gold -= 50;
									CoverScreen.player.setIngot(String.valueOf(gold));
									CoverScreen.player.addPetBuildCapacityBuyCount();
									GGdx.logger.buy(OurGame.getInstance().bundle.get("Tips_SectionInfo_9"), 1, 50);

									// The player is saved before the role bar redraws the new
									// ingot total.
									DaoFactory.update("role", CoverScreen.player);
									roleBar.refreshData();

									KUtils.showDialog(getStage(), skin2, CONST_STRING_PETBUILD_ADD_OK);
								} else {
									Dialog dialog = new Dialog(skin2, OurGame.bundle.get("Tips_Ingot_Not_Enough"),
											OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
										@Override
										protected void surePressed() {
											SectionInfo.this.setChild(new Charge(skin2, roleBar));
										}
									};
									dialog.show();
								}
							}
						}

					}.show();

					return;
				}

				// Fetches the server timestamp so fatigue is computed at server time, then
				// re-reads the stage data inside onSucceed with the indices as they are at that
				// moment.
				Runnable gotoChooseBattleFriend = new Runnable() {
					@Override
					public void run() {
						OurGame.sgt.synCall(new RPC.CommonRPC<Long>() {

							@Override
							public void onSucceed(Long result) {
								final MainBattleWayData mainBattleWay = Database.mainBattleWayData
										.get(KUtils.getStageID(curChapterIndex, curSectionIndex, curDeffenceIndex));
								int costStrength = mainBattleWay.getCostFatigue();
								PlayerData pData = Database.playerData.get(CoverScreen.player.getLv());
								int fatigue = CoverScreen.player.getFatigue(result);
								// Three outcomes: both values below cost shows the limit dialog;
								// only current fatigue below cost opens the fatigue purchase
								// through RouterSvc; otherwise the friend chooser is built.
								if (fatigue < costStrength && pData.getFatigue() < costStrength) {
									KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_Exit_Confirm"),
											OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
									return;
								} else if (fatigue < costStrength) {
									// 弹出购买体力的对话框
									RouterSvc.getFatigueTime(SectionInfo.this, true);
								} else {
									ChooseBattleFriend ui = new ChooseBattleFriend(skin1, screen);
									ui.setData(curChapterIndex, curSectionIndex, curDeffenceIndex, 0);

									// 指引
									if (OurGame.tutorial != null) {
										// During tutorial steps (1,3) or (4,3) the chooser is
										// shown directly without loading friends, and the tutorial
										// callback is pointed at its start button.
										if (OurGame.tutorial.isInQueue(1, 3)
												|| OurGame.tutorial.isInQueue(4, 3)) {
											SectionInfo.this.setChild(ui);
											OurGame.tutorial.hideDialog();
											OurGame.tutorial.hideHighlightTouchBounds(false);
											OurGame.tutorial.callback = ui.findActor("ScaleButton_start");
											return;
										}
									}

									// With no cached battle friends the list comes from FriendSvc;
									// otherwise RoleSvc loads the cached IDs.
									Array<String> cacheBattleRoleArr = CoverScreen.player.getBattleFriendArr();
									if (cacheBattleRoleArr.size == 0) {
										FriendSvc.getBattleRoleList(SectionInfo.this, ui, 1, null);
									} else {
										RoleSvc.getBattleRoleList(SectionInfo.this, ui, cacheBattleRoleArr, 1, null);
									}
								}

							}

							@Override
							public Long call(SGPManager sgp, SgpPlayer player) throws Throwable {
								return sgp.getRouterService().getCurrentTimestamp();
							}
						});
					}

				};

				// 验证挑战次数
				int fighteNumForDay = CoverScreen.mainbattleWayEntity
						.getFightNumForDay((curChapterIndex * 10 + curSectionIndex) * 3 + curDeffenceIndex);
				// The daily count key is (chapter * 10 + section) * 3 + difficulty; for chapter 2,
				// section 4, hard (1) it is 24 * 3 + 1 = 73. At the limit the runnable is never
				// run.
				if (fighteNumForDay >= mainBattleWay.getLimitNum()) {
					// Highlights the count label and the plus button next to it, which opens the
					// reset dialog.
					fightTimes.addAction(KUtils.highlightAction());
					fightTimesPlus.addAction(KUtils.highlightAction());
					KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_ChooseBattleFriend_9"), 30);
					return;
				}

				gotoChooseBattleFriend.run();

			}
		};

		initMap.put("ScaleButton_choosefriend", map);

		ChangeListener map2 = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Opens the reset-count dialog for the current stage indices.
				KUtils.showDialogForResetBattleNum(skin, SectionInfo.this, 0, curChapterIndex,
						curSectionIndex, curDeffenceIndex, 0);
			}
		};
		initMap.put("ScaleButton_plus", map2);

		// 点击普通关卡
		ChangeListener map3 = new ChangeListener() {
			// Normal difficulty. Clicking the current difficulty does nothing; otherwise rewards
			// are recomputed before refreshData, because refreshData reads rewardItem.
			public void changed(ChangeEvent event, Actor actor) {
				if (curDeffenceIndex == 0)
					return;
				if (curSectionState >= 0) {
					curDeffenceIndex = 0;
					calaRewardItem();
					refreshData();
				} else {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_SectionInfo_7"));
				}
			}
		};
		initMap.put("MoreButton_normal", map3);

		// 点击困难关卡
		ChangeListener map4 = new ChangeListener() {
			// Hard difficulty; needs curSectionState of at least 1, else a locked tip is shown.
			public void changed(ChangeEvent event, Actor actor) {
				if (curDeffenceIndex == 1)
					return;
				if (curSectionState >= 1) {
					curDeffenceIndex = 1;
					calaRewardItem();
					refreshData();
				} else {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_SectionInfo_7"));
				}
			}
		};
		initMap.put("MoreButton_hard", map4);

		// 点击噩梦关卡
		ChangeListener map5 = new ChangeListener() {
			// Nightmare difficulty; needs curSectionState of at least 2.
			public void changed(ChangeEvent event, Actor actor) {
				if (curDeffenceIndex == 2)
					return;
				if (curSectionState >= 2) {
					curDeffenceIndex = 2;
					calaRewardItem();
					refreshData();
				} else {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_SectionInfo_7"));
				}
			}
		};
		initMap.put("MoreButton_nightmare", map5);

		// 扫荡 check
		ChangeListener map8 = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Single sweep. The local checks are stage requirements, pet capacity and VIP
				// sweep permission; the count, fatigue and ticket checks wait for the server time.
				if (!isEnableFight()) {
					KUtils.showDialogUpdate(skin, 3);
					return;
				}

				// 首先检查出阵仙灵数量
				int petCapacity = Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
				if (CoverScreen.player.getPetArr().size > petCapacity) {
					showLackCapacityDialog();
					return;
				}

				VipData vipData = CoverScreen.player.getVipData();
				// A zero sweep allowance from VipData shows a VIP dialog formatted with
				// Vips.getOnceSweepLevel().
				if (vipData.getSweepTimes() <= 0) {
					KUtils.showDialogVipWithQianQian(skin,
							OurGame.bundle.format("Sweep_DisableOnce", Vips.getOnceSweepLevel()),
							screen.mainCity.rolebar);
					return;
				}

				OurGame.sgt.synCall(new RPC.CommonRPC<Long>() {
					@Override
					public void onSucceed(Long result) {
						MainBattleWayData battleRes_once = Database.mainBattleWayData.get(KUtils
								.getStageID(SectionInfo.this.curChapterIndex, curSectionIndex, curDeffenceIndex));

						int temp = CoverScreen.mainbattleWayEntity
								.getFightNumForDay((curChapterIndex * 10 + curSectionIndex) * 3 + curDeffenceIndex);

						// Remaining runs are max(0, limit - used); with limit 3 and 3 used this is
						// 0, so the sweep is refused.
						if (Math.max(0, Integer.valueOf(battleRes_once.getLimitNum()) - temp) < 1) {
							KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Sweep_ChapterOut"));
							return;
						}
						int costStrength = Integer.valueOf(battleRes_once.getCostFatigue());
						PlayerData pData = Database.playerData.get(CoverScreen.player.getLv());
						int fatigue = CoverScreen.player.getFatigue(result);
						// Same fatigue rule as the challenge, with the cost of one run.
						if (fatigue < costStrength && pData.getFatigue() < costStrength) {
							KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_Exit_Confirm"),
									OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
							return;
						} else if (fatigue < costStrength) {
							// 弹出购买体力的对话框
							RouterSvc.getFatigueTime(SectionInfo.this, true);
							return;
						}
						// Without a ticket, isVipMaxAlert chooses between a plain limit tip and a
						// VIP upgrade dialog.
						if (CoverScreen.player.getSweepTicket() < 1) {
							if (CoverScreen.player.isVipMaxAlert())
								KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_Sweep_Limit"));
							else
								KUtils.showDialogVipWithQianQian(skin,
										OurGame.bundle.get("Sweep_TicketOut"),
										screen.mainCity.rolebar);
							return;
						}

						MainBattleWayEntity bwEntity = CoverScreen.mainbattleWayEntity;
						// Fatigue and a ticket are deducted before the loot is rolled, so the
						// saved player reflects the spent sweep.
						CoverScreen.player.reduceFatigue(Integer.valueOf(battleRes_once.getCostFatigue()), result);
						CoverScreen.player.setSweepTicket(CoverScreen.player.getSweepTicket() - 1);

						Array<LootItem> loots = MainBattleWayEntity.getBattleReward(battleRes_once);
						// calcBattleReward returns true when silver goes over its limit; the
						// friendship value added here is zero.
						if (CoverScreen.player.calcBattleReward(loots))
							KUtils.showDialog(getStage(), skin,
									OurGame.bundle.format("Tips_Exceed_Limit",
											OurGame.getInstance().bundle.get("String_Silver")));
						if (CoverScreen.player.isFriendshipValueExceedLimit(Integer.valueOf("0")))
							KUtils.showDialog(getStage(), skin,
									OurGame.bundle.format("Tips_Exceed_Limit",
											OurGame.getInstance().bundle.get("String_FriendshipValue")));
						CoverScreen.player.addFriendshipValue(Integer.valueOf("0"));

						// The stage indices are written to the entity before calcWinForMopUp(0, 1)
						// records the run, then player and progress are saved.
						bwEntity.setState_chapter(curChapterIndex);
						bwEntity.setState_section(curSectionIndex);
						bwEntity.setState_different(curDeffenceIndex);
						bwEntity.calcWinForMopUp(0, 1);
						DaoFactory.update("role", CoverScreen.player);
						DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);

						// Refreshes so the remaining-count label shows the run just used.
						refreshData();
						Array<Array<LootItem>> lootsArray = new Array<Array<LootItem>>();
						lootsArray.add(loots);
						setChild(new SweepRewardWnd(skin, lootsArray));

						screen.rolebar.refreshData();
					}

					@Override
					public Long call(SGPManager sgp, SgpPlayer player) throws Throwable {
						return sgp.getRouterService().getCurrentTimestamp();
					}
				});

			}
		};

		initMap.put("ScaleButton_sao1", map8);

		// 多次扫荡
		ChangeListener map9 = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Multi sweep: runs every remaining daily attempt in one go.
				if (!isEnableFight()) {
					KUtils.showDialogUpdate(skin, 3);
					return;
				}

				// 首先检查出阵仙灵数量
				int petCapacity = Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
				if (CoverScreen.player.getPetArr().size > petCapacity) {
					showLackCapacityDialog();
					return;
				}

				VipData vipData = CoverScreen.player.getVipData();
				if (!vipData.canMultiSweep()) {
					KUtils.showDialogVipWithQianQian(skin,
							OurGame.bundle.format("Sweep_DisableMulti", Vips.getMultiSweepLevel()),
							screen.mainCity.rolebar);
					return;
				}

				OurGame.sgt.synCall(new RPC.CommonRPC<Long>() {
					@Override
					public void onSucceed(Long result) {
						MainBattleWayData battleRes_once = Database.mainBattleWayData.get(KUtils
								.getStageID(SectionInfo.this.curChapterIndex, curSectionIndex, curDeffenceIndex));

						int temp = CoverScreen.mainbattleWayEntity
								.getFightNumForDay((curChapterIndex * 10 + curSectionIndex) * 3 + curDeffenceIndex);

						// The number of sweeps is all remaining runs; with limit 10 and 3 used, 7
						// sweeps cost 7 times the stage fatigue, for example 6 * 7 = 42.
						temp = Math.max(0, battleRes_once.getLimitNum() - temp);

						if (temp < 1) {
							KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Sweep_ChapterOut"));
							return;
						}

						int costStrength = battleRes_once.getCostFatigue() * temp;
						PlayerData pData = Database.playerData.get(CoverScreen.player.getLv());
						int fatigue = CoverScreen.player.getFatigue(result);
						if (fatigue < costStrength && pData.getFatigue() < costStrength) {
							KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_Exit_Confirm"),
									OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
							return;
						} else if (fatigue < costStrength) {
							// 弹出购买体力的对话框
							RouterSvc.getFatigueTime(SectionInfo.this, true);
							return;
						}
						// Tickets must cover every sweep in the batch, not just one.
						if (CoverScreen.player.getSweepTicket() < temp) {
							if (CoverScreen.player.isVipMaxAlert())
								KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_Sweep_Limit"));
							else
								KUtils.showDialogVipWithQianQian(skin,
										OurGame.bundle.get("Sweep_TicketOut"),
										screen.mainCity.rolebar);
							return;
						}

						Array<Array<LootItem>> lootsArray = new Array<Array<LootItem>>();

						MainBattleWayEntity bwEntity = CoverScreen.mainbattleWayEntity;
						boolean isSilverExceed = false, isFriendshipValueExceed = false;
						int sweepFriendshipValueIncrease = Integer.valueOf("0");
						// Each pass spends fatigue and a ticket and rolls its own loot. The limit
						// flags are collected so each warning shows at most once after the loop.
						for (int i = 0; i < temp; i++) {
							CoverScreen.player.reduceFatigue(Integer.valueOf(battleRes_once.getCostFatigue()), result);
							CoverScreen.player.setSweepTicket(CoverScreen.player.getSweepTicket() - 1);
							Array<LootItem> loots = MainBattleWayEntity.getBattleReward(battleRes_once);
							if (CoverScreen.player.calcBattleReward(loots))
								isSilverExceed = true;
							if (CoverScreen.player.isFriendshipValueExceedLimit(sweepFriendshipValueIncrease))
								isFriendshipValueExceed = true;
							CoverScreen.player.addFriendshipValue(sweepFriendshipValueIncrease);
							lootsArray.add(loots);
						}
						if (isSilverExceed)
							KUtils.showDialog(getStage(), skin, OurGame.bundle.format(
									"Tips_Exceed_Limit", OurGame.getInstance().bundle.get("String_Silver")));
						if (isFriendshipValueExceed)
							KUtils.showDialog(getStage(), skin, OurGame.bundle.format(
									"Tips_Exceed_Limit", OurGame.getInstance().bundle.get("String_FriendshipValue")));
						bwEntity.setState_chapter(curChapterIndex);
						bwEntity.setState_section(curSectionIndex);
						bwEntity.setState_different(curDeffenceIndex);
						// Records the batch with calcWinForMopUp(1, temp) after the stage indices
						// are set.
						bwEntity.calcWinForMopUp(1, temp);
						DaoFactory.update("role", CoverScreen.player);
						DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);

						refreshData();
						setChild(new SweepRewardWnd(skin, lootsArray));

						screen.rolebar.refreshData();
					}

					@Override
					public Long call(SGPManager sgp, SgpPlayer player) throws Throwable {
						return sgp.getRouterService().getCurrentTimestamp();
					}
				});

			}
		};

		initMap.put("ScaleButton_sao10", map9);

		return initMap;
	}

	/**
	 * Returns how many of an edit ID the player owns, chosen by its first character. '2' counts
	 * pets with that ID. '6' starts from silver, ingot or friendship value matched by the ID's
	 * suffix. Any other first character gives 0, and an empty string throws from charAt(0).
	 */
	public int getItemNum(String _edid) {

		int num = 0;
		switch (_edid.charAt(0)) {
		case '2':
			for (PetEntity pet : CoverScreen.player.getPetArr()) {
				if (pet.getEditID().equals(_edid)) {
					num++;
				}
			}
			break;
		case '6':
			if (_edid.endsWith("60000001")) {
				num = Integer.parseInt(CoverScreen.player.getSilver());
			} else if (_edid.endsWith("60000002")) {
				num = Integer.parseInt(CoverScreen.player.getIngot());
			} else if (_edid.endsWith("60000003")) {
				num = CoverScreen.player.getFriendShipValue();
			}

			// A pack entry with the same ID replaces the currency value; the first match wins and
			// null slots are skipped.
			for (PackEntity item : CoverScreen.player.getPackArr()) {
				if (item != null && item.getEditID().equals(_edid)) {
					num = item.getNum();
					break;
				}
			}
		}

		return num;
	}

	/**
	 * Hands the base window whatever refreshData has put into refreshMap so far.
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table _ui, Skin skin) {

		return refreshMap;
	}

	/**
	 * No clearing values are supplied.
	 */
	@Override
	public ObjectMap<String, Object> clearData(Table _ui, Skin skin) {
		return null;
	}

	/**
	 * Stores the stage and state and configures the difficulty buttons. It does not refresh the
	 * UI; the caller must call refreshData. difficulty indexes the group's buttons in the order
	 * normal, hard, nightmare, so it must be 0 to 2.
	 */
	public void setData(int chapter, int section, int difficulty) {
		curSectionState = CoverScreen.mainbattleWayEntity.getFightState(chapter * 10 + section);
		curChapterIndex = chapter;
		curSectionIndex = section;
		curDeffenceIndex = difficulty;
		Button normal = (Button) findActor("MoreButton_normal");
		Button hard = (Button) findActor("MoreButton_hard");
		Button nightMare = (Button) findActor("MoreButton_nightmare");
		bgGroup.add(normal);
		bgGroup.add(hard);
		bgGroup.add(nightMare);
		// State 0 locks hard and nightmare and state 1 locks nightmare; this method never
		// re-enables a button.
		if(curSectionState == 0){
			hard.setDisabled(true);
			nightMare.setDisabled(true);
		}else if(curSectionState == 1){
			nightMare.setDisabled(true);
		}
		((Button) bgGroup.getButtons().get(difficulty)).setChecked(true);
		// Fills rewardItem now so isEnableFight and refreshData see the current stage's loot.
		calaRewardItem();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// Drawing is left entirely to the base window.
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setData(Object _data) {

	}

	@Override
	public void act(float delta) {
		// scrollPanel is null until initData runs, so the arrows are only updated after the layout
		// is built.
		super.act(delta);
		if (scrollPanel != null) {
			x = scrollPanel.getScrollX();
			maxX = scrollPanel.getMaxX();
			refreshData1();
		}
	}

	/**
	 * Fewer than 5 rewards hides both arrows; at the left end only the right arrow shows, at the
	 * right end only the left. For example, x = 0 with maxX = 120 shows only the right arrow.
	 */
	public void refreshData1() {
		if (rewardItem.size < 5) {
			leftBtn.setVisible(false);
			rightBtn.setVisible(false);
		} else if (x <= 0) {
			leftBtn.setVisible(false);
			rightBtn.setVisible(true);
		} else if (x >= maxX) {
			leftBtn.setVisible(true);
			rightBtn.setVisible(false);
		} else if (x > 0 && x < maxX) {
			leftBtn.setVisible(true);
			rightBtn.setVisible(true);
		}
	}

	/**
	 * Builds refreshMap from the stage data, the daily count, the VIP sweep data and rewardItem,
	 * then applies it.
	 */
	public void refreshData() {
		MainBattleWayData battleWay = Database.mainBattleWayData
				.get(KUtils.getStageID(curChapterIndex, curSectionIndex, curDeffenceIndex));

		refreshMap.put("Label_titleword", battleWay.getChapterName());

		String headImgPath = battleWay.getHeadImg();
		if (headImgPath != null) {
			refreshMap.put("Image_icon", skin.getDrawable(headImgPath));
		}
		int elementIndex = battleWay.getElement();
		// The stage element is 1-based here, while the pet element ordinal used below is 0-based
		// into the same array.
		refreshMap.put("Image_element", skin.getDrawable(elementPath[elementIndex - 1]));
		refreshMap.put("Label_chaptername", battleWay.getSectionName());
		
		Actor recommend = findActor("Label_recommend");
		// The recommendation turns red when the suggested power is above the player's total fight
		// power.
		recommend.setColor(
				(battleWay.getSuggestTeamFightPower() > Integer.valueOf(CoverScreen.player.getFightPowSum())) ? Color.RED : Color.WHITE);
		refreshMap.put("Label_recommend", OurGame.getInstance().bundle.get("Tips_SectionInfo_8") + battleWay.getSuggestTeamFightPower());
		refreshMap.put("Label_powerpoint", String.valueOf(battleWay.getCostFatigue()));
		refreshMap.put("Label_process", battleWay.getChapterIndex() + "-" + battleWay.getSectionIndex());
		int temp = CoverScreen.mainbattleWayEntity
				.getFightNumForDay((curChapterIndex * 10 + curSectionIndex) * 3 + curDeffenceIndex);
		// Remaining runs, clamped at 0; shown as remaining over limit, for example 2/3.
		temp = Math.max(0, battleWay.getLimitNum() - temp);

		refreshMap.put("Label_times", (String.valueOf(temp) + "/" + battleWay.getLimitNum()));

		// Sweeping needs the section cleared beyond the current difficulty: state 2 allows
		// sweeping normal (0) and hard (1) but not nightmare (2).
		boolean isSweepEnable = curSectionState > curDeffenceIndex;
		refreshMap.put("Image_bg2", isSweepEnable);
		refreshMap.put("Label_saodang", isSweepEnable);
		refreshMap.put("ScaleButton_sao1", isSweepEnable);
		refreshMap.put("ScaleButton_sao10", isSweepEnable);
		if (isSweepEnable) {
			PlayerEntity player = CoverScreen.player;
			VipData vipData = CoverScreen.player.getVipData();
			if (vipData.getSweepTimes() <= 0)
				refreshMap.put("Label_saodang", OurGame.getInstance().bundle.format("Sweep_Enable", Vips.getOnceSweepLevel()));
			else
				refreshMap.put("Label_saodang", OurGame.getInstance().bundle.format("Sweep_Tip", player.getSweepTicket(), vipData.getSweepTimes()));

			// The multi-sweep button states how many runs it will use, which is the remaining
			// count.
			refreshMap.put("ScaleButton_sao10_1", OurGame.getInstance().bundle.format("Sweep_Times", temp));
		}

		// 奖励货币
		refreshMap.put("Label_coinnumber", "+" + battleWay.getMoney());
		refreshMap.put("Label_expnumber", "+" + battleWay.getExp());
		Group listPanel = (Group) actors.get("ListPanel_rewards");

		// Makes the list have one panel per reward, then fills each panel's icon, quality and
		// element children by position.
		uiEditor.listPanelSetItemCount(listPanel, rewardItem.size, true, false, true, 0.3f, 1);
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			final int index = i;
			PetData petReward = Database.petData.get(rewardItem.get(index));
			Table rewardPanel = (Table) listPanel.getChildren().get(i);
			Table clickPanel = (Table) rewardPanel.getChildren().get(0);
			// A reward that is not in Database.petData is an item and shows only its icon.
			if (petReward == null) {
				refreshMap.put(clickPanel.getChildren().get(1).getName(),
						skin.getDrawable(Database.itemData.get(rewardItem.get(index)).getIcon()));
				refreshMap.put(clickPanel.getChildren().get(2).getName(), false);
				refreshMap.put(clickPanel.getChildren().get(3).getName(), false);
			} else {
			refreshMap.put(clickPanel.getChildren().get(1).getName(),
					skin.getDrawable(petReward.getIconPath()));

			// Quality and element icons come from the pet's star type and element ordinals.
			PetStarType starType = petReward.getstarType();
			int star = starType.ordinal();
			refreshMap.put(clickPanel.getChildren().get(2).getName(), skin.getDrawable(qualityPath[star]));
			FiveElement ele = petReward.getElement();
			int petEelement = ele.ordinal();
			refreshMap.put(clickPanel.getChildren().get(3).getName(), skin.getDrawable(elementPath[petEelement]));
			}

			// The listener keeps its own index, so each panel opens ItemInfo for its own reward
			// with the owned count from getItemNum.
			EventListener itemInfoLis = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					ItemInfo itemInfo = new ItemInfo(skin);

					int num = getItemNum(rewardItem.get(index));

					itemInfo.setData(Integer.valueOf(rewardItem.get(index)), num);
					itemInfo.refreshData();
					setChild(itemInfo);
				}
			};
			refreshMap.put(clickPanel.getName(), itemInfoLis);
		}

		// Stars show how far the section is cleared; locked difficulty buttons are greyed here to
		// match setData.
		if(this.curSectionState == 0){
			refreshMap.put("Image_normal_star", false);
			refreshMap.put("Image_hard_star", false);
			refreshMap.put("Image_nightmare_star", false);
			findActor("MoreButton_hard").setColor(new  Color(0.5f,0.5f,0.5f,1));
			findActor("MoreButton_nightmare").setColor(new  Color(0.5f,0.5f,0.5f,1));
		}else if(this.curSectionState == 1){
			refreshMap.put("Image_normal_star", true);
			refreshMap.put("Image_hard_star", false);
			refreshMap.put("Image_nightmare_star", false);
			findActor("MoreButton_nightmare").setColor(new  Color(0.5f,0.5f,0.5f,1));
		}else if(this.curSectionState == 2){
			refreshMap.put("Image_normal_star", true);
			refreshMap.put("Image_hard_star", true);
			refreshMap.put("Image_nightmare_star", false);
		}else if(this.curSectionState == 3){
			refreshMap.put("Image_normal_star", true);
			refreshMap.put("Image_hard_star", true);
			refreshMap.put("Image_nightmare_star", true);
		}

		// Difficulty markers: normal shows neither, hard shows the hard marker, nightmare the
		// nightmare marker.
		if (curDeffenceIndex + 1 == 0 || curDeffenceIndex + 1 == 1) {
			refreshMap.put("Image_hard_1", false);
			refreshMap.put("Image_nightmare_1", false);
		} else if (curDeffenceIndex + 1 == 2) {
			refreshMap.put("Image_hard_1", true);
			refreshMap.put("Image_nightmare_1", false);
		}

		if (curDeffenceIndex + 1 == 3) {
			refreshMap.put("Image_hard_1", false);
			refreshMap.put("Image_nightmare_1", true);
		}

		// Applied, then cleared so that the next refresh starts from an empty map.
		refresh(skin);
		refreshMap.clear();

	}

	/**
	 * Clears rewardItem, then scans every loot entry and keeps the edit IDs whose group index
	 * equals the stage's loot index, in the map's iteration order.
	 */
	public void calaRewardItem() {
		MainBattleWayData battleWay = Database.mainBattleWayData
				.get(KUtils.getStageID(curChapterIndex, curSectionIndex, curDeffenceIndex));

		rewardItem.clear();
		int lootIndex = battleWay.getLoot();
		Iterator<ObjectMap.Entry<String, LootData>> iter = Database.lootData.entries().iterator();
		while (iter.hasNext()) {
			ObjectMap.Entry<String, LootData> lootData = iter.next();
			LootData loot = lootData.value;
			if (loot.getGroupIndex().intValue() == lootIndex)
				rewardItem.add(loot.getItemEdid());
		}
	}

	/**
	 * Dialog shown by both sweep handlers when there are more pets than capacity: sure buys 10
	 * capacity for 50 ingot up to 995, cancel opens PetBuild. A shortage of ingot opens Charge
	 * directly.
	 */
	public void showLackCapacityDialog() {
		new Dialog(skin, OurGame.getInstance().bundle.format("Tips_SectionInfo_1", 50, 10),
				OurGame.getInstance().bundle.get("Tips_SectionInfo_2"),
				OurGame.getInstance().bundle.get("Tips_SectionInfo_3"), 2) {
			@Override
			protected void cancelPressed() {
				MainCity maincity = ((MainCity) (((BaseScreen) OurGame.getInstance().getScreen())
						.getMainLayer().findActor("MainCity")));
				PetBuild petBuild = new PetBuild(SectionInfo.this.skin, SectionInfo.this.screen, 2);
				maincity.setChild(petBuild);
			}

			@Override
			protected void surePressed() {
				final int capacity = Integer.valueOf(CoverScreen.player.getPetBuileCapacity());
				int gold = Integer.valueOf(CoverScreen.player.getIngot());
				RoleBar roleBar = ((RoleBar) (((BaseScreen) OurGame.getInstance().getScreen())
						.getMainLayer().findActor("RoleBar")));

				if (capacity >= 995)
					KUtils.showDialog(getStage(), SectionInfo.this.skin, CONST_STRING_PET_MAX_ALERT);
				else {
					if (gold >= 50) {
						int capacityfinal = capacity + 10;
						capacityfinal = Math.min(995, capacityfinal);
						CoverScreen.player.setPetBuileCapacity(String.valueOf(capacityfinal));
						gold -= 50;
						
						CoverScreen.player.setIngot(String.valueOf(gold));
						CoverScreen.player.addPetBuildCapacityBuyCount();
						GGdx.logger.buy(OurGame.getInstance().bundle.get("Tips_SectionInfo_9"), 1, 50);
						
						DaoFactory.update("role", CoverScreen.player);
						roleBar.refreshData();

						KUtils.showDialog(getStage(), SectionInfo.this.skin, CONST_STRING_PETBUILD_ADD_OK);
					} else {
						SectionInfo.this.setChild(new Charge(SectionInfo.this.skin, roleBar));
					}
				}
			}

		}.show();
	}

	/**
	 * Always allowed during the tutorial. Otherwise the stage's enemy group and the current reward
	 * list go to KUtils.isEnableFight.
	 */
	public boolean isEnableFight() {
		if (OurGame.getInstance().isInTutorial())
			return true;
		// 对比这关所需要的仙灵和我的仙灵匹配度
		String key = KUtils.getStageID(curChapterIndex, curSectionIndex, curDeffenceIndex);
		MainBattleWayData stageData = Database.mainBattleWayData.get(key);
		Array<String> enemyGroup = stageData.getEnemyGroup();
		return KUtils.isEnableFight(enemyGroup, rewardItem, 0);
	}

	@Override
	public void dispose() {

	}
}
