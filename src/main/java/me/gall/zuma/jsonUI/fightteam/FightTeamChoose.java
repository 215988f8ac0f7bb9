/*
 * Shows a selectable list of the player's pets for one slot of the fight team and applies the
 * chosen change to that slot. setData must be called first: it collects eligible pets, sorts them,
 * sizes the list panel, attaches one click listener per row and fills the rows through
 * refreshData. refreshData checks each pet against the master-power budget haveMasterValus,
 * greying out and disabling rows that don't fit, and queues widget values in refreshMap. A row
 * click then moves a pet into the slot (goToFight), swaps two team slots (turnPlaceToFight) or
 * empties the slot (downToFight). Each of these saves the player, refreshes the parent FightTeam
 * and closes this window.
 */
package me.gall.zuma.jsonUI.fightteam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import java.util.Comparator;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.petbuild.PetOrder;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class FightTeamChoose extends CCWindow implements Const {
	/**
	 * Index into fightTeam of the slot being edited; index 0 is treated as the leader slot
	 * throughout, since leaderPet is always read from fightTeam.get(0).
	 */
	private int curLocationForTeam;
	Group listPanel;
	/**
	 * Pending widget values keyed by widget name, with the row index appended for per-row widgets;
	 * handed out by refreshData(Table, Skin) and cleared at the end of each refreshData() pass.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();

	private PetEntity teamPet = null;
	private PetEntity leaderPet = null;
	/**
	 * 0 lists only pets, row i showing petList[i]; 1 adds a leading row 0 that takes the current
	 * pet off the team, so row i shows petList[i - 1].
	 */
	private int chooseType = 0;
	private Array<PetEntity> petList = new Array<PetEntity>();
	private Order order = Const.Order.ORDER_STARUP;
	/**
	 * Master-power budget a pet must fit within to be chosen; in mode 1 it also includes the power
	 * of the pet currently in the slot, because that pet gives its place up.
	 */
	private int haveMasterValus = 0;
	Skin skin;
	MainScreen screen;
	FightTeam fight;
	/**
	 * Slot-to-pet-token array from the player; empty slots hold -1, and every change made here is
	 * written into it and then saved with DaoFactory.update.
	 */
	private Array<Integer> fightTeam;

	public FightTeamChoose(final Skin skin, final MainScreen screen, FightTeam fight) {
		super(skin, "Json/formationchoose.json");
		this.skin = skin;
		this.screen = screen;
		this.fight = fight;
		fightTeam = CoverScreen.player.getFightTeam();
	}

	/**
	 * Example for mode 1: if the slot holds a pet of master power 30 and _haveMasterPower is 20,
	 * the budget becomes 50, since replacing that pet frees its 30.
	 */
	public void setData(int curLocation, int _choosetype, int _haveMasterPower) {
		this.curLocationForTeam = curLocation;
		this.chooseType = _choosetype;
		teamPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
				fightTeam.get(curLocationForTeam));
		if (chooseType == 0) {
			this.haveMasterValus = _haveMasterPower;
		} else {
			this.haveMasterValus = teamPet.getMasterPower() + _haveMasterPower;
		}
		leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
				fightTeam.get(0));
		// 初始化列表数据
		for (int i = 0; i < CoverScreen.player.getPetArr().size; i++) {
			PetEntity pet = CoverScreen.player.getPetArr().get(i);
			if (pet.getRace() != Hero.ExpPet
					&& pet.getRace() != Hero.ItemPet
					&& pet.getPetToken() != fightTeam
							.get(curLocationForTeam) && !pet.isUnOpen()) {
				petList.add(pet);
			}
		}
		// Sorting before the rows are sized and filled keeps row indices matched to petList
		// indices, which the click listeners rely on.
		sort(order);
		int petNum = petList.size;
		// Mode 1 needs one extra row for the remove entry at index 0.
		if (_choosetype == 1) {
			petNum++;
		}

		listPanel = (Group) actors.get("ListPanel_choose");
		uiEditor.listPanelSetItemCount(listPanel, petNum);
		// Listeners must be attached after listPanelSetItemCount so that every row child exists
		// when addListen walks the panel.
		addListen(listPanel);

		refreshData();
	}

	/**
	 * Only the sort-order panel gets a listener here; it opens a PetOrder child with the current
	 * order.
	 */
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		EventListener petListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setChild(new PetOrder(skin, screen, order, 1));
			}
		};
		map.put("Panel_order", petListener);
		return map;
	}

	/**
	 * Returns the values queued by refreshData(); the same map instance is reused for every
	 * refresh.
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	/**
	 * Decides for every row whether its pet may be chosen and queues its display values, then
	 * calls refresh(skin) and clears refreshMap. A row that can't be chosen is marked not useful
	 * and its children are tinted to half grey; a usable row is reset to full white, so a pass
	 * always overrides the previous tint.
	 */
	public void refreshData() {
		if (chooseType == 0) {
			// The leader slot shows Label_nocost, and other slots hide Image_getdown.
			if (curLocationForTeam == 0) {
				refreshMap.put("Label_nocost", true);
			} else {
				refreshMap.put("Image_getdown", false);
			}
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				refreshMap.put("Image_getdown" + i, false);
				Group panel_size = (Group) listPanel.getChildren().get(i);
				final ClickedTable clickPanel = (ClickedTable) panel_size
						.getChildren().get(0);
				PetEntity tempPet = petList.get(i);
				int leaderMaster = Integer.valueOf(leaderPet.getMasterPower());
				// For the leader slot, a pet already on the team is blocked only when the budget
				// plus its own power is still below the current leader's power. For example, with
				// budget 10 and leader power 40, a battling pet of power 25 gives 35 < 40 and is
				// greyed out; a pet of power 30 gives 40 and stays usable.
				if (curLocationForTeam == 0) {
					int tempLeaderMaster = Integer.valueOf(tempPet
							.getMasterPower());
					if (tempPet.isBattling()
							&& haveMasterValus + tempLeaderMaster < leaderMaster) {
						refreshItemData(tempPet, i, false);
						clickPanel.setUseFul(false);
						for (int j = 0; j < clickPanel.getChildren().size; j++) {
							clickPanel.getChildren().get(j)
									.setColor(0.5f, 0.5f, 0.5f, 1.0f);
						}
					} else {
						refreshItemData(tempPet, i, true);
						clickPanel.setUseFul(true);
						for (int j = 0; j < clickPanel.getChildren().size; j++) {
							clickPanel.getChildren().get(j).setColor(1.0f, 1.0f, 1.0f, 1.0f);
						}
					}
				} else {
					if (tempPet.isBattling()) {
						if (tempPet.getPetToken() == leaderPet.getPetToken()
								&& leaderMaster > haveMasterValus) {
							refreshItemData(tempPet, i, false);
							clickPanel.setUseFul(false);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j)
										.setColor(0.5f, 0.5f, 0.5f, 1.0f);
							}
						} else {
							refreshItemData(tempPet, i, true);
							clickPanel.setUseFul(true);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j).setColor(1.0f, 1.0f, 1.0f, 1.0f);
							}
						}
					} else {
						if (Integer.valueOf(tempPet.getMasterPower()) > haveMasterValus) {
							refreshItemData(tempPet, i, false);
							clickPanel.setUseFul(false);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j)
										.setColor(0.5f, 0.5f, 0.5f, 1.0f);
							}
						} else {
							refreshItemData(tempPet, i, true);
							clickPanel.setUseFul(true);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j).setColor(1.0f, 1.0f, 1.0f, 1.0f);
							}
						}

					}
				}

				// During tutorial steps (3, 2) or (3, 4) the tutorial callback points at a row
				// whose pet is not on the team; when several rows match, the last one wins because
				// each match overwrites it.
				if (OurGame.tutorial != null
						&& (OurGame.tutorial.isInQueue(3, 2) || OurGame.tutorial
								.isInQueue(3, 4)) && !petList.get(i).isBattling()) {
					OurGame.tutorial.callback = panel_size;
				}
			}
		} else if (chooseType == 1) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				if (i == 0) {
					Group panel_size = (Group) listPanel.getChildren().get(i);
					Group clickPanel = (Group) panel_size.getChildren().get(0);
					for (int j = 0; j < clickPanel.getChildren().size - 1; j++) {
						refreshMap.put(clickPanel.getChildren().get(j).getName(),
								false);
					}
					refreshMap.put("Image_getdown" + i, true);
				} else {
					Group panel_size = (Group) listPanel.getChildren().get(i);
					final ClickedTable clickPanel = (ClickedTable) panel_size
							.getChildren().get(0);
					refreshMap.put("Image_getdown" + i, false);
					// Rows after the first are shifted by one against petList because row 0 is the
					// remove entry.
					PetEntity tempPet = petList.get(i - 1);
					if (tempPet.isBattling()) {
						int leaderMaster = Integer.valueOf(leaderPet
								.getMasterPower());
						if (tempPet.getPetToken() == leaderPet.getPetToken()
								&& leaderMaster > haveMasterValus) {
							refreshItemData(tempPet, i, false);
							clickPanel.setUseFul(false);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j)
										.setColor(0.5f, 0.5f, 0.5f, 1.0f);
							}
						} else {
							refreshItemData(tempPet, i, true);
							clickPanel.setUseFul(true);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j).setColor(1.0f, 1.0f, 1.0f, 1.0f);
							}
						}
					} else {
						if (Integer.valueOf(tempPet.getMasterPower()) > haveMasterValus) {
							refreshItemData(tempPet, i, false);
							clickPanel.setUseFul(false);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j)
										.setColor(0.5f, 0.5f, 0.5f, 1.0f);
							}
						} else {
							refreshItemData(tempPet, i, true);
							clickPanel.setUseFul(true);
							for (int j = 0; j < clickPanel.getChildren().size; j++) {
								clickPanel.getChildren().get(j).setColor(1.0f, 1.0f, 1.0f, 1.0f);
							}
						}

					}
				}

			}
		}
		// The queued values are applied, then cleared so that keys from this pass don't carry over
		// into the next one.
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Queues the icon, frame, element badge, level text, power text and on-team marker for one
	 * row; canGoBattle only changes the power text colour, white when usable and red when not,
	 * using libGDX colour markup.
	 */
	public void refreshItemData(PetEntity pet, int index, boolean canGoBattle) {
		// The order label is shared by all rows, so it is queued again with the same value for
		// each row.
		refreshMap.put("Label_order", orderName[order.ordinal()]);
		String path;
		// Unknown pets show a generic head icon with the plain frame, and the quality frame and
		// element badge are hidden; known pets choose their quality and element drawables by the
		// ordinal of their star type and element.
		if (pet.isUnknown()) {
			path = "icon/head/wenhao";
			refreshMap.put("Image_frame" + index, true);
			refreshMap.put("Image_headframe" + index, false);
			refreshMap.put("Image_headelement" + index, false);
		} else {
			path = pet.getIconPath();
			refreshMap.put("Image_frame" + index, false);
			PetStarType starType = pet.getstarType();
			int star = starType.ordinal();
			refreshMap.put("Image_headframe" + index,
					skin.getDrawable(qualityPath[star]));
			FiveElement ele = pet.getElement();
			int element = ele.ordinal();
			refreshMap.put("Image_headelement" + index,
					skin.getDrawable(elementPath[element]));
		}
		// Only the icon path from getIconPath can be null here; in that case Image_head is not
		// queued and keeps whatever it showed before.
		if (path != null) {
			refreshMap.put("Image_head" + index, skin.getDrawable(path));
		}
		refreshMap.put("Label_headname" + index, OurGame.bundle.get("Tips_FightTeamChoose_1") + pet.getLv());
		refreshMap.put("Label_headlv" + index,
				(canGoBattle ? "[#ffffff]": "[#ff0000]") + OurGame.bundle.get("Tips_FightTeamChoose_2") + pet.getMasterPower());
		
		refreshMap.put("Image_onbattle" + index, pet.isBattling());
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	/**
	 * This window is filled through setData(int, int, int) instead; this override does nothing.
	 */
	@Override
	public void setData(Object data) {

	}

	public int getCurLocationForTeam() {
		return curLocationForTeam;
	}

	public void setCurLocationForTeam(int curLocationForTeam) {
		this.curLocationForTeam = curLocationForTeam;
	}

	/**
	 * Gives each row one click listener, capturing the row index so that clicks map back to
	 * petList the same way refreshData does. clearListeners runs first so that calling setData
	 * again does not stack a second listener on the same row.
	 */
	public void addListen(final Group listPanel) {
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			final int index = i;

			Group panel_size = (Group) listPanel.getChildren().get(i);
			final ClickedTable clickPanel = (ClickedTable) panel_size
					.getChildren().get(0);

			EventListener clickLis = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// In mode 0, an unknown pet shows an update dialog and stops; a disabled row
					// offers a dialog whose confirm path opens the main battle map at the saved
					// chapter, section and difficulty, and whose cancel path opens the Charge
					// window.
					if (chooseType == 0) {
						PetEntity clickPet = petList.get(index);
						if (clickPet.isUnknown()) {
							KUtils.showDialogUpdate(skin, 2);
							Gdx.app.log("未知宠物", "替换阵容时出现");
							return;
						}
						if (!clickPanel.isUseFul()) {
							String context;
							if (curLocationForTeam == 0) {
								context = OurGame.bundle.get("Tips_FightTeamChoose_10");
							} else {
								context = OurGame.bundle.get("Tips_FightTeamChoose_4");
							}
							// Dialog type 2 is used unless the player has reached the VIP maximum
							// alert, in which case -1 is used.
							int opentionType = 2;
							if (CoverScreen.player.isVipMaxAlert()) {
								opentionType = -1;
							}
							new Dialog(skin, context,
									OurGame.bundle.get("Tips_FightTeamChoose_9"),
									OurGame.bundle.get("Tips_FightTeamChoose_3"),
									opentionType) {
								@Override
								protected void surePressed() {
									CoverScreen.mainbattleWayEntity
											.ChapterNum();
									MainBattleWay mainBattleWay = new MainBattleWay(
											FightTeamChoose.this.skin, FightTeamChoose.this.screen,
											CoverScreen.mainbattleWayEntity
													.getOpenType());
									mainBattleWay
											.setData(
													CoverScreen.mainbattleWayEntity
															.getState_chapter(),
													CoverScreen.mainbattleWayEntity
															.getState_section(),
													CoverScreen.mainbattleWayEntity
															.getState_different());
									mainBattleWay.refreshData();
									MainCity maincity = (MainCity) ((BaseScreen) OurGame
											.getInstance().getScreen()).getMainLayer()
											.findActor("MainCity");
									maincity.refreshData();
									maincity.getPanel_bg().setVisible(true);
									maincity.setChild(mainBattleWay);
									SoundEngine.playSound("EnterStucture");
								}

								@Override
								protected void cancelPressed() {
									FightTeamChoose.this.setChild(new Charge(FightTeamChoose.this.skin,
											FightTeamChoose.this.screen.rolebar));
									FightTeamChoose.this.screen.rolebar.refreshData();
								}
							}.show();
						} else {
							// Usable rows for the leader slot: a pet already on the team swaps
							// places with the leader; any other pet replaces the leader, who is
							// first removed and has its battle count lowered.
							if (curLocationForTeam == 0) {
								if (clickPet.isBattling()) {
									turnPlaceToFight(clickPet);
								} else {
									fightTeam.set(curLocationForTeam, -1);
									teamPet.setBattling(false);
									teamPet.setBattingCount(teamPet
											.getBattingCount() - 1);
									goToFight(clickPet);
								}
							} else {
								// For other slots, a pet already on the team is taken out of its
								// old slot and moved here, except the leader, which is refused
								// with a message and cannot leave slot 0 this way.
								if (clickPet.isBattling()) {
									for (int j = 0; j < fightTeam.size; j++) {
										if (fightTeam.get(j) == clickPet.getPetToken()) {
											if (j == 0) {
												KUtils.showDialog(getStage(),
														skin, OurGame.bundle.get("Tips_FightTeamChoose_5"));
												// Returning here also skips the role bar refresh at
												// the end of the click handler.
												return;
											}
											fightTeam.set(j, -1);
											clickPet.setBattling(false);
											clickPet.setBattingCount(clickPet
													.getBattingCount() - 1);
											goToFight(clickPet);
											break;
										}
									}
								} else {
									goToFight(clickPet);
								}
							}
						}
					} else if (chooseType == 1) {
						// In mode 1, row 0 empties the slot; other rows follow the same rules as
						// the leader-slot case in mode 0, with the prompt text chosen by whether
						// the clicked pet is the leader.
						if (index == 0) {
							downToFight();
						} else {
							PetEntity clickPet = petList.get(index - 1);
							if (!clickPanel.isUseFul()) {
								int opentionType = 2;
								if (CoverScreen.player.isVipMaxAlert()) {
									opentionType = -1;
								}
								String context;
								if (clickPet.getPetToken() == leaderPet.getPetToken()) {
									context = OurGame.bundle.get("Tips_FightTeamChoose_10");
								} else {
									context = OurGame.bundle.get("Tips_FightTeamChoose_4");
								}
								new Dialog(skin, context,
										OurGame.bundle
												.get("Tips_FightTeamChoose_9"),
										OurGame.bundle
												.get("Tips_FightTeamChoose_3"),opentionType) {
									@Override
									protected void surePressed() {
										CoverScreen.mainbattleWayEntity
												.ChapterNum();
										MainBattleWay mainBattleWay = new MainBattleWay(
												FightTeamChoose.this.skin,
												FightTeamChoose.this.screen,
												CoverScreen.mainbattleWayEntity
														.getOpenType());
										mainBattleWay
												.setData(
														CoverScreen.mainbattleWayEntity
																.getState_chapter(),
														CoverScreen.mainbattleWayEntity
																.getState_section(),
														CoverScreen.mainbattleWayEntity
																.getState_different());
										mainBattleWay.refreshData();
										MainCity maincity = (MainCity) ((BaseScreen) OurGame
												.getInstance().getScreen())
												.getMainLayer().findActor("MainCity");
										maincity.getPanel_bg().setVisible(true);
										maincity.setChild(mainBattleWay);
										SoundEngine.playSound("EnterStucture");
									}

									@Override
									protected void cancelPressed() {
										FightTeamChoose.this.screen.mainCity.setChild(new Charge(FightTeamChoose.this.skin,
												FightTeamChoose.this.screen.rolebar));
										FightTeamChoose.this.screen.rolebar.refreshData();
									}
								}.show();
							} else {
								if (clickPet.isBattling()) {
									turnPlaceToFight(clickPet);
								} else {
									fightTeam.set(curLocationForTeam, -1);
									teamPet.setBattling(false);
									teamPet.setBattingCount(teamPet
											.getBattingCount() - 1);
									goToFight(clickPet);
								}
							}
						}
					}
					// Runs after every handled click that doesn't return early, so the role bar
					// reflects the changed team.
					screen.rolebar.refreshData();
				}
			};
			clickPanel.clearListeners();
			clickPanel.addListener(clickLis);
		}
	}

	/**
	 * Puts the pet into the current slot, marks it as battling and raises its battle count. Its
	 * Spine skeleton is loaded synchronously if missing (finishLoading blocks until it is done) so
	 * the team view can show it right away. Then this window closes, the parent refreshes, and a
	 * message with the pet's name appears 0.3 s later.
	 */
	public void goToFight(final PetEntity pet) {
		final PetData petAData = Database.petData.get(pet.getEditID());
		fightTeam.set(curLocationForTeam, pet.getPetToken());
		pet.setBattling(true);
		pet.setBattingCount(pet.getBattingCount() + 1);
		if (!CoverScreen.assetManager.isLoaded(pet.getSpinePath(), Skeleton.class)) {
			pet.loadFromAssetManager(CoverScreen.assetManager);
			CoverScreen.assetManager.finishLoading();
		}

		// The parent is read before removeWidget() so it can still be refreshed and animated after
		// this window is taken down.
		final FightTeam parent = (FightTeam) getParent();
		removeWidget();
		parent.refreshData();
		parent.showLiZi();
		parent.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				KUtils.showDialog(parent.getStage(), parent.skin,
						petAData.getName() + OurGame.bundle.get("Tips_FightTeamChoose_6"));
			}
		})));
		// Saves the player so the new slot assignment and the pet's battle state persist.
		DaoFactory.update("role", CoverScreen.player);
		// Tutorial step (3, 3) next points at the Panel_position_1 slot and step (3, 5) at the
		// back button.
		if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(3, 3)) {
			OurGame.tutorial.hideHighlightTouchBounds(false);
			OurGame.tutorial.callback = parent.findActor("Panel_position_1");
		} else if (OurGame.tutorial != null
				&& OurGame.tutorial.isInQueue(3, 5)) {
			OurGame.tutorial.hideHighlightTouchBounds(false);
			OurGame.tutorial.callback = parent.findActor("ScaleButton_back");
		}
		SoundEngine.playSound("LotteryRecive");

	}

	/**
	 * Empties the current slot and undoes the battling flag and count of the pet that was in it,
	 * saving before the UI updates; unlike goToFight it plays no sound and does not touch the
	 * tutorial.
	 */
	public void downToFight() {
		final PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
				fightTeam.get(curLocationForTeam));
		final PetData petAData = Database.petData.get(pet.getEditID());
		fightTeam.set(curLocationForTeam, -1);
		pet.setBattling(false);
		pet.setBattingCount(pet.getBattingCount() - 1);
		DaoFactory.update("role", CoverScreen.player);

		final FightTeam parent = (FightTeam) getParent();
		removeWidget();
		parent.refreshData();
		parent.showLiZi();
		parent.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				KUtils.showDialog(parent.getStage(), parent.skin,
						petAData.getName() + OurGame.bundle.get("Tips_FightTeamChoose_7"));
			}
		})));
	}

	/**
	 * Swaps the current slot with the slot already holding pet2. For example, with team [10, 20,
	 * 30], current slot 0 and pet2 token 20 found at slot 1, the result is [20, 10, 30]. Battling
	 * flags and counts stay as they are because both pets remain on the team. The player is saved
	 * even if no slot matches, in which case the window stays open.
	 */
	public void turnPlaceToFight(PetEntity pet2) {
		for (int j = 0; j < fightTeam.size; j++) {
			if (fightTeam.get(j) == pet2.getPetToken()) {
				fightTeam.set(j, fightTeam.get(curLocationForTeam));
				fightTeam.set(curLocationForTeam, pet2.getPetToken());

				final FightTeam parent = (FightTeam) getParent();
				removeWidget();
				parent.refreshData();
				parent.showLiZi();
				parent.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
					public void run() {
						KUtils.showDialog(parent.getStage(), parent.skin, OurGame.bundle.get("Tips_FightTeamChoose_8"));
					}
				})));
				SoundEngine.playSound("LotteryRecive");
				break;
			}
		}
		DaoFactory.update("role", CoverScreen.player);
	}

	/**
	 * 排序方式接口方法
	 */
	public void sort(final Order _order) {
		if (petList != null) {
			petList.sort(new Comparator<PetEntity>() {
				@Override
				public int compare(PetEntity left, PetEntity right) {
					switch (_order) {
					case ORDER_STARUP:
						return sortStarUp(left, right);
					case ORDER_STARDOWN:
						return sortStarDown(left, right);
					case ORDER_LEVUP:
						return sortLevUp(left, right);
					case ORDER_LEVDOWN:
						return sortLevDown(left, right);
					case ORDER_FIGHTPOWUP:
						return sortFightPowerUp(left, right);
					case ORDER_FIGHTPOWDOWN:
						return sortFightPowerDown(left, right);
					case ORDER_RACE:
						return sortRace(left, right);
					case ORDER_GETTIME:
						return sortGetTime(left, right);
					}
					// Only reached for an order value not listed in the switch, which leaves such
					// pairs unordered.
					return 0;
				}
			});
		}
	}

	/**
	 * 星级从高到低 >>等级从高到低 >>战斗力从高到低>> 进度序列
	 */
	public int sortStarUp(PetEntity left, PetEntity right) {
		if (left.getstarType().ordinal() > right.getstarType().ordinal()
				|| (left.getstarType().ordinal() == right.getstarType().ordinal() && left
						.getStarSub() > right.getStarSub())) {
			return -1;
		} else if (left.getstarType().ordinal() == right.getstarType().ordinal()
				&& left.getStarSub() == right.getStarSub()) {
			if (Integer.parseInt(left.getLv()) > Integer.parseInt(right.getLv())) {
				return -1;
			} else if (Integer.parseInt(left.getLv()) == Integer.parseInt(right
					.getLv())) {
				if (Integer.valueOf(left.getFightPow()) > Integer.valueOf(right
						.getFightPow())) {
					return -1;
				} else if (Integer.parseInt(left.getFightPow()) == Integer
						.parseInt(right.getFightPow())) {
					if (left.getElement().ordinal() < right.getElement()
							.ordinal()) {
						return -1;
					} else if (left.getElement().ordinal() == right.getElement()
							.ordinal()) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 星级从低到高 >>等级从低到高 >>战斗力从低到高>> 进度序列
	 */
	public int sortStarDown(PetEntity left, PetEntity right) {
		if (left.getstarType().ordinal() < right.getstarType().ordinal()
				|| (left.getstarType().ordinal() == right.getstarType().ordinal() && left
						.getStarSub() < right.getStarSub())) {
			return -1;
		} else if (left.getstarType().ordinal() == right.getstarType().ordinal()
				&& left.getStarSub() == right.getStarSub()) {
			if (Integer.parseInt(left.getLv()) < Integer.parseInt(right.getLv())) {
				return -1;
			} else if (Integer.parseInt(left.getLv()) == Integer.parseInt(right
					.getLv())) {
				if (Integer.valueOf(left.getFightPow()) < Integer.valueOf(right
						.getFightPow())) {
					return -1;
				} else if (Integer.parseInt(left.getFightPow()) == Integer
						.parseInt(right.getFightPow())) {
					if (left.getElement().ordinal() < right.getElement()
							.ordinal()) {
						return -1;
					} else if (left.getElement().ordinal() == right.getElement()
							.ordinal()) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 等级从高到低 >>星级从高到低 >>战斗力从高到低>> 进度序列
	 */
	public int sortLevUp(PetEntity left, PetEntity right) {
		if (Integer.parseInt(left.getLv()) > Integer.parseInt(right.getLv())) {
			return -1;
		} else if (Integer.parseInt(left.getLv()) == Integer.parseInt(right
				.getLv())) {
			if (left.getstarType().ordinal() > right.getstarType().ordinal()
					|| (left.getstarType().ordinal() == right.getstarType()
							.ordinal() && left.getStarSub() > right.getStarSub())) {
				return -1;
			} else if (left.getstarType().ordinal() == right.getstarType()
					.ordinal() && left.getStarSub() == right.getStarSub()) {
				if (Integer.valueOf(left.getFightPow()) > Integer
						.valueOf(right.getFightPow())) {
					return -1;
				} else if (Integer.parseInt(left.getFightPow()) == Integer
						.parseInt(right.getFightPow())) {
					if (left.getElement().ordinal() < right.getElement()
							.ordinal()) {
						return -1;
					} else if (left.getElement().ordinal() == right.getElement()
							.ordinal()) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 等级从低到高 >>星级从低到高 >>战斗力从低到高>> 进度序列
	 */
	public int sortLevDown(PetEntity left, PetEntity right) {
		if (Integer.parseInt(left.getLv()) < Integer.parseInt(right.getLv())) {
			return -1;
		} else if (Integer.parseInt(left.getLv()) == Integer.parseInt(right
				.getLv())) {
			if (left.getstarType().ordinal() < right.getstarType().ordinal()
					|| (left.getstarType().ordinal() == right.getstarType()
							.ordinal() && left.getStarSub() < right.getStarSub())) {
				return -1;
			} else if (left.getstarType().ordinal() == right.getstarType()
					.ordinal() && left.getStarSub() == right.getStarSub()) {
				if (Integer.valueOf(left.getFightPow()) < Integer
						.valueOf(right.getFightPow())) {
					return -1;
				} else if (Integer.parseInt(left.getFightPow()) == Integer
						.parseInt(right.getFightPow())) {
					if (left.getElement().ordinal() < right.getElement()
							.ordinal()) {
						return -1;
					} else if (left.getElement().ordinal() == right.getElement()
							.ordinal()) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 战斗力从高到低 >>星级从高到低 >>等级从高到低>> 进度序列
	 */
	public int sortFightPowerUp(PetEntity left, PetEntity right) {
		if (Integer.valueOf(left.getFightPow()) > Integer
				.valueOf(right.getFightPow())) {
			return -1;
		} else if (Integer.parseInt(left.getFightPow()) == Integer
				.parseInt(right.getFightPow())) {
			if (left.getstarType().ordinal() > right.getstarType().ordinal()
					|| (left.getstarType().ordinal() == right.getstarType()
							.ordinal() && left.getStarSub() > right.getStarSub())) {
				return -1;
			} else if (left.getstarType().ordinal() == right.getstarType()
					.ordinal() && left.getStarSub() == right.getStarSub()) {
				if (left.getElement().ordinal() < right.getElement().ordinal()) {
					return -1;
				} else if (left.getElement().ordinal() == right.getElement()
						.ordinal()) {
					if (Integer.parseInt(left.getLv()) > Integer.parseInt(right
							.getLv())) {
						return -1;
					} else if (Integer.parseInt(left.getLv()) == Integer
							.parseInt(right.getLv())) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 战斗力从低到高 >>星级从低到高 >>等级从低到高>> 进度序列
	 */
	public int sortFightPowerDown(PetEntity left, PetEntity right) {
		if (Integer.valueOf(left.getFightPow()) < Integer
				.valueOf(right.getFightPow())) {
			return -1;
		} else if (Integer.parseInt(left.getFightPow()) == Integer
				.parseInt(right.getFightPow())) {
			if (left.getstarType().ordinal() < right.getstarType().ordinal()
					|| (left.getstarType().ordinal() == right.getstarType()
							.ordinal() && left.getStarSub() < right.getStarSub())) {
				return -1;
			} else if (left.getstarType().ordinal() == right.getstarType()
					.ordinal() && left.getStarSub() == right.getStarSub()) {
				if (left.getElement().ordinal() < right.getElement().ordinal()) {
					return -1;
				} else if (left.getElement().ordinal() == right.getElement()
						.ordinal()) {
					if (Integer.parseInt(left.getLv()) < Integer.parseInt(right
							.getLv())) {
						return -1;
					} else if (Integer.parseInt(left.getLv()) == Integer
							.parseInt(right.getLv())) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 属性从低到高 >>星级从高到低 >>等级从高到低>> 进度序列
	 */
	public int sortRace(PetEntity left, PetEntity right) {
		if (left.getElement().ordinal() < right.getElement().ordinal()) {
			return -1;
		} else if (left.getElement().ordinal() == right.getElement().ordinal()) {
			if (left.getstarType().ordinal() > right.getstarType().ordinal()
					|| (left.getstarType().ordinal() == right.getstarType()
							.ordinal() && left.getStarSub() > right.getStarSub())) {
				return -1;
			} else if (left.getstarType().ordinal() == right.getstarType()
					.ordinal() && left.getStarSub() == right.getStarSub()) {
				if (Integer.parseInt(left.getLv()) > Integer.parseInt(right
						.getLv())) {
					return -1;
				} else if (Integer.parseInt(left.getLv()) == Integer
						.parseInt(right.getLv())) {
					if (Integer.valueOf(left.getFightPow()) > Integer
							.valueOf(right.getFightPow())) {
						return -1;
					} else if (Integer.parseInt(left.getFightPow()) == Integer
							.parseInt(right.getFightPow())) {
						if (left.getPetToken() < right.getPetToken()) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 宠物编号从大到小
	 */
	public int sortGetTime(PetEntity left, PetEntity right) {
		if (left.getPetToken() > right.getPetToken()) {
			return -1;
		} else {
			return 1;
		}
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * When this window is disposed, the owning FightTeam is told to update its red point
	 * indicator.
	 */
	@Override
	public void dispose() {
		fight.showRedPoint();
	}
}
