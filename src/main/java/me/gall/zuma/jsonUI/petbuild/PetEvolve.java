/*
 * Shows the pet evolution panel: the current pet's card and its stats before and after the next
 * star, up to six material slots with owned and required counts, and the silver cost, and it
 * performs the evolution. setDate must run first, because it stores the pet token and fills
 * cardGrooveInfo from the pet's upgrade condition; refreshData, canEvolve_ItemSide, startFlyPanel
 * and removeItem all read that table. refreshData fills refreshMap and passes it to refresh, and
 * initData binds the listeners by actor name. On the evolve button, checks run in this order:
 * level, materials, silver, then fight-team leadership. When they pass, input is switched off
 * while the slots fly and burst, and one second later openSucWin, turnUpStar and removeItem run,
 * the data is saved, and input returns to the screen.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import java.util.Comparator;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.sgt.ChannelSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.common.ItemInfoAddSource;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainEvolve;
import me.gall.zuma.jsonUI.maincity.MainUpGrade;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

/**
 * Constants from Const, such as qualityCardPath, elementPath and petType, are used below without
 * qualification because the class implements that interface.
 */
public class PetEvolve extends CCPane implements Const {
	/**
	 * The number of material slots. It sizes cardGrooveInfo, cardGrooveName and effCrashCard, and
	 * it bounds every slot loop.
	 */
	public final static int CARDGROOVENUM = 6;
	/**
	 * These three are the column indexes into each cardGrooveInfo row: the material edit ID, the
	 * count the player can spend, and the count the evolution needs.
	 */
	public final static int cardGrooveInfo_itemId = 0;
	public final static int cardGrooveInfo_curNum = 1;
	public final static int cardGrooveInfo_goalNum = 2;

	/**
	 * Holds one row per slot, stored as numeric strings. initCardGrooveInfo resets every cell to
	 * "0", so an item ID of 0 marks an empty slot everywhere below.
	 */
	private String[][] cardGrooveInfo = new String[CARDGROOVENUM][3];
	/**
	 * The silver cost is copied from the pet in initCardGrooveInfo and only drives the cost label.
	 * The evolve button checks pet.getUpgradeCost() directly.
	 */
	private int costSilver = 0;
	private int curPetToken; // 当前进阶的怪物
	private Skin skin;
	/**
	 * Each slot gets its own particle effect, which startFlyPanel shows when that slot's head
	 * panel reaches the crash point.
	 */
	private TouchEffect[] effCrashCard = new TouchEffect[CARDGROOVENUM];
	private String[] cardGrooveName = new String[CARDGROOVENUM];
	/**
	 * This stage point is where the material heads fly to. The burst effect is then placed at an
	 * offset of (55, 70) from it.
	 */
	private final int crashPosx = 195;
	private final int crashposy = 160;
	private MainScreen screen;
	private SpineActor petSpine;
	public final static int COLOR_RED = 0xff0000ff;
	public final static int COLOR_GREEN_1 = 99371519;
	public final static int COLOR_ORANGE_1 = 0xffa500ff;
	/**
	 * Selects panel-specific behaviour: 2 refreshes mainUpGrade on close, and 3 refreshes
	 * mainEvovle on close, opens PetUpGrade from the low-level dialog, and unloads the spine asset
	 * in dispose.
	 */
	int type;
	MainEvolve mainEvovle;
	MainUpGrade mainUpGrade;
	Actor evolve;
	/**
	 * refreshData fills this map, hands it over through refresh(skin) and then clears it, so
	 * nothing carries over between refreshes.
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<>();

	Actor petState;
	Order order;

	/**
	 * The layout comes from the JSON file named in the super call. The callbacks are fixed at
	 * construction, while the pet is chosen later through setDate.
	 */
	public PetEvolve(Skin skin, MainScreen screen, int _type, MainEvolve _mainEvovle, MainUpGrade _mainUpGrade) {
		super(skin, "Json/pet_evolve.json");
		this.screen = screen;
		this.skin = skin;
		this.type = _type;
		this.mainEvovle = _mainEvovle;
		this.mainUpGrade = _mainUpGrade;
		// The effects start hidden and sit at the crash point. startFlyPanel shows and moves them
		// only after the matching head arrives.
		for (int i = 0; i < effCrashCard.length; i++) {
			effCrashCard[i] = new TouchEffect("Touch.pe");
			effCrashCard[i].setPosition(crashPosx, crashposy);
			addActor(effCrashCard[i]);
			effCrashCard[i].setVisible(false);
		}
		setName("pet_evolve");
		evolve = findActor("ScaleButton_evolve");
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {

		ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		// refreshData hides this actor for unmatched pet states, so it has to be looked up here
		// before any refresh.
		petState = findActor("Image_type");
		// 进化按钮
		map.put("ScaleButton_evolve", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// The pet is looked up again on each click by its token, so the checks below see
				// the current player state rather than data cached on the panel.
				final PetEntity pet = PetEntity.getPetFromToken(
						CoverScreen.player.getPetArr(), curPetToken);
				// Evolution needs the level to equal the level cap exactly. Otherwise the else
				// branch offers to go and level the pet up.
				if (Integer.parseInt(pet.getLv()) == pet.getlvmax().intValue()) {
					// The material check passes only when every used slot holds at least its goal
					// count.
					if (canEvolve_ItemSide()) {

						// Silver is stored as a string, so it is parsed here before the
						// comparison.
						if (Integer.valueOf(CoverScreen.player.getSilver()) >= pet
								.getUpgradeCost()) {
							// Only a pet that sits in a fight team and is not the first entry of
							// that team goes through the team-leader check. Every other pet
							// evolves straight away in the else branch further down.
							if (pet.isInFightTeam()
									&& curPetToken != CoverScreen.player
											.getFightTeam().get(0)) {
								// KUtils decides which teams the pet lacks a master in. When there
								// are none, the evolution proceeds in the inner else branch.
								final Array<Integer> lackMasterTeams = KUtils
										.getEvolveLackMasterTeams(pet);
								if (lackMasterTeams != null
										&& lackMasterTeams.size > 0) {
									StringBuilder sb = new StringBuilder();
									for (int value : lackMasterTeams) {
										sb.append(OurGame.bundle
												.get("BattleTeams_Delimiter"));
										sb.append(OurGame.bundle
												.get("BattleTeams_" + value));
									}
									// substring(1) drops exactly one leading character. It
									// therefore removes the first delimiter only when the bundle's
									// delimiter is one character long. For example, ",2,3" becomes
									// "2,3".
									String content = sb.toString().substring(1);
									content = OurGame.bundle.format(
											"Tips_PetEvolve_1", content);
									// The dialog option type is 2, and it switches to -1 when the
									// player's VIP max alert flag is set.
									int opentionType = 2;
									if (CoverScreen.player.isVipMaxAlert()) {
										opentionType = -1;
									}
									// The two buttons lead two ways: sure opens the Charge panel
									// under the role bar, and cancel tries to free the pet from
									// the teams listed.
									new Dialog(
											skin,
											content,
											OurGame.bundle
													.get("Tips_FightTeamChoose_3"),
											OurGame.bundle
													.get("Tips_PetEvolve_9"),
											opentionType) {

										@Override
										protected void surePressed() {
											RoleBar roleBar = screen.rolebar;
											roleBar.setChild(new Charge(skin,
													roleBar));
											roleBar.refreshData();
										}

										@Override
										protected void cancelPressed() {
											// Of the lacking teams, these are the ones where the
											// pet itself is the leader. A leader cannot simply be
											// unloaded, so the player is sent to the fight team
											// screen instead.
											Array<Integer> leaderBeTeams = pet
													.getTeamsLeaderBe(lackMasterTeams);
											if (leaderBeTeams != null
													&& leaderBeTeams.size > 0) {
												StringBuilder sb2 = new StringBuilder();
												for (int value2 : leaderBeTeams) {
													sb2.append(OurGame.bundle
															.get("BattleTeams_Delimiter"));
													sb2.append(OurGame.bundle
															.get("BattleTeams_"
																	+ value2));
												}
												String content2 = sb2
														.toString().substring(
																1);
												content2 = OurGame.bundle
														.format("Tips_PetEvolve_1",
																content2);
												// Only cancelPressed is overridden here. It opens
												// FightTeam, passing 1, as a child of this panel.
												new Dialog(
														skin,
														content2,
														OurGame.bundle
																.get("Tips_PetEvolve_5"),
														OurGame.bundle
																.get("Tips_PetEvolve_7"),
														2) {
													@Override
													protected void cancelPressed() {
														PetEvolve.this
																.setChild(new FightTeam(
																		skin,
																		screen,
																		1));
													}
												}.show();
											} else {
												// Unloading happens only when no lacking team is led
												// by this pet. The main city and the tip dialog are
												// updated only if the unload reports success.
												if (pet.unloadFromTeams(lackMasterTeams)) {
													screen.mainCity
															.refreshData();
													KUtils.showDialog(
															getStage(),
															skin,
															OurGame.bundle
																	.get("Tips_PetEvolve_8"));
												}
											}
										}
									}.show();
								} else {
									// Clearing the input processor blocks every touch while the
									// heads fly, which takes up to about 0.8 s. The one-second
									// delay outlasts that, and the processor is reset to the
									// screen at the end.
									Gdx.input.setInputProcessor(null);
									startFlyPanel();
									// openSucWin runs before turnUpStar, so the star checks and
									// messages inside it still see the pre-evolution star.
									// removeItem runs after both, so the material pets it deletes
									// are chosen while the evolved pet keeps its old data.
									addAction(Actions.sequence(
											Actions.delay(1),
											Actions.run(new Runnable() {
												@Override
												public void run() {
													// 打开进化成功界面
													openSucWin(pet);
													// 进化
													turnUpStar(pet);
													removeItem();
													// Only this branch refreshes the offline team
													// snapshot and the main city, because the evolved
													// pet belongs to a fight team here.
													CoverScreen
															.getOfflineEntity()
															.setPetArray(
																	CoverScreen.player
																			.getCurrentTeamMembers());
													DaoFactory
															.saveOfflineData();
													DaoFactory
															.update("role",
																	CoverScreen.player);
													// The role bar is looked up on whichever screen is
													// current when the action fires, and it is refreshed
													// only if that layer contains an actor named
													// RoleBar.
													RoleBar roleBar = (RoleBar) ((BaseScreen) OurGame
															.getInstance()
															.getScreen())
															.getMainLayer()
															.findActor(
																	"RoleBar");
													if(roleBar!=null){
														roleBar.refreshData();
													}
													Gdx.input
															.setInputProcessor(screen);
													screen.mainCity
															.refreshData();

												}
											})));
								}
							} else {
								// This is the same evolve sequence as above, used for a pet
								// outside any fight team or for the pet in the first team slot. It
								// leaves out the offline save and the main city refresh.
								Gdx.input.setInputProcessor(null);
								startFlyPanel();
								addAction(Actions.sequence(Actions.delay(1),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												// 打开进化成功界面
												openSucWin(pet);
												// 进化
												turnUpStar(pet);
												removeItem();
												DaoFactory
														.update("role",
																CoverScreen.player);
												RoleBar roleBar = (RoleBar) ((BaseScreen) OurGame
														.getInstance()
														.getScreen())
														.getMainLayer()
														.findActor("RoleBar");
												if(roleBar!=null){
													roleBar.refreshData();
												}
												Gdx.input
														.setInputProcessor(screen);
											}
										})));
							}
						} else {
							// This branch is reached when the level and materials are fine but
							// silver is short.
							KUtils.showDialogForAddSilver(skin);
						}
					} else {
						// 弹出框
						KUtils.showDialog(PetEvolve.this.getStage(), skin,
								OurGame.bundle.get("Tips_PetEvolve_2"));
					}
				} else {
					// 等级不足
					new Dialog(skin, OurGame.bundle.get("Tips_PetEvolve_3"),
							OurGame.bundle.get("Tips_PetEvolve_4"),
							OurGame.bundle.get("Tips_PetEvolve_5"),2) {

						// Before leaving, it refreshes the parent info panel: a NormalPetInfo
						// parent also gets sureUpGradeBtn, and an ExpPetInfo parent gets only
						// refresh.
						protected void surePressed() {
							CCPane panel = ((CCPane) PetEvolve.this.getParent());
							if (panel instanceof NormalPetInfo) {
								((NormalPetInfo) PetEvolve.this.getParent())
										.refresh();
								((NormalPetInfo) PetEvolve.this.getParent())
										.sureUpGradeBtn();
							} else if (panel instanceof ExpPetInfo) {
								((ExpPetInfo) PetEvolve.this.getParent())
										.refresh();
							}
							// With type 3, an upgrade panel for the same pet token opens as a
							// child of this one. Any other type closes this panel.
							if (PetEvolve.this.type == 3) {
								PetUpGrade upGrade = new PetUpGrade(skin,
										PetEvolve.this.screen, 3, null,
										PetEvolve.this);
								upGrade.setDate(pet.getPetToken());
								upGrade.refreshData();
								PetEvolve.this.setChild(upGrade);
							} else {
								PetEvolve.this.remove();
							}
						};
					}.show();
				}
				// The tutorial step (5, 11) is dismissed after every evolve click, whichever
				// branch ran.
				if (OurGame.tutorial != null) {
					if (OurGame.tutorial.isInQueue(5, 11)) {
						OurGame.tutorial.hideDialog();
						OurGame.tutorial.hideHighlightTouchBounds(false);
					}
				}
			}

		});

		// Each slot's click actor is named "ClickedPanel_items_" followed by the slot index, from
		// 0 to 5.
		for (int i = 0; i < CARDGROOVENUM; ++i) {
			final int index = i;
			Group head = (Group) findActor("ClickedPanel_items_" + i);
			// 物品和魂卡
			EventListener openListener = new ClickListener() {

				public void clicked(InputEvent event, float x, float y) {
					String petID;
					// Empty slots ignore clicks. Known pets with a source list open the source
					// window with sorted sources. Pets with a pre-star type, or gacha pets, open
					// it with no sources. Any other known pet, and any known item, opens the plain
					// item info. Unknown or missing data asks for an update.
					if (getCardGroovenInfo(index, cardGrooveInfo_itemId) != 0) {
						// The slot ID is tried as a pet first, then as an item, so an ID found in
						// both tables is treated as a pet.
						petID = cardGrooveInfo[index][cardGrooveInfo_itemId];
						PetData petData = Database.petData.get(petID);
						if (petData != null && !petData.isUnknown()) {
							if (petData.getSource() != null
									&& !petData.getSource().equals("")) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(
										skin, PetEvolve.this.screen);
								PetEvolve.this.setChild(infoWin);
								String source = petData.getSource();
								// The source string is reordered by sort so that fairyland sources
								// come before main-line ones, with open stages ahead of closed
								// ones.
								Array<String> sourceArr = sort(source);
								infoWin.setData(
										PetEvolve.this.cardGrooveInfo[index][0],
										PetEvolve.this.cardGrooveInfo[index][1],
										sourceArr, curPetToken);
								infoWin.refreshData();
							} else if (petData.getPreStarType() != null) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(
										skin, PetEvolve.this.screen);
								PetEvolve.this.setChild(infoWin);
								infoWin.setData(
										PetEvolve.this.cardGrooveInfo[index][0],
										PetEvolve.this.cardGrooveInfo[index][1],
										new Array<String>(), curPetToken);
								infoWin.refreshData();
							} else if (petData.isGacha()) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(
										skin, PetEvolve.this.screen);
								PetEvolve.this.setChild(infoWin);
								infoWin.setData(
										PetEvolve.this.cardGrooveInfo[index][0],
										PetEvolve.this.cardGrooveInfo[index][1],
										new Array<String>(), curPetToken);
								infoWin.refreshData();
							} else {
								showItemInfo(index);
							}
						} else if (Database.itemData.get(petID) != null
								&& !Database.itemData.get(petID).isUnknown()) {
							showItemInfo(index);
						} else {
							KUtils.showDialogUpdate(skin, 5);
						}
					}
				}
			};
			// The listener is stored under the actor's own name, which is how initData's map links
			// handlers to widgets.
			map.put(head.getName(), openListener);

			// This is put on every pass of the loop under the same key, so the map ends up holding
			// one close listener.
			map.put("ScaleButton_Close", new ChangeListener() {
				public void changed(ChangeEvent event, Actor actor) {
					// With type 2 the upgrade screen and with type 3 the evolve screen are
					// re-initialised before this panel removes itself.
					if (type == 2) {
						mainUpGrade.init();
						mainUpGrade.refreshData(true);
					}
					if (type == 3) {
						mainEvovle.init();
						mainEvovle.refreshData(false);
					}
					PetEvolve.this.removeWidget();
				}
			});

		}

		return map;
	}

	/**
	 * This returns the map that refreshData() fills before it calls refresh(skin).
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	/**
	 * setDate must have run first: the pet comes from curPetToken and the slots from
	 * cardGrooveInfo.
	 */
	public void refreshData() {
		PetEntity pet = PetEntity.getPetFromToken(
				CoverScreen.player.getPetArr(), this.curPetToken);
		// The star enum ordinal is used directly as the index into the quality card image array.
		int star = pet.getstarType().ordinal();
		refreshMap.put("Panel_card", skin.getDrawable(qualityCardPath[star]));
		refreshMap.put("Label_cardname", pet.getName());
		StringBuffer lv = new StringBuffer("Lv.");
		lv.append(String.valueOf(pet.getLv()).concat("/")
				.concat(String.valueOf(pet.getlvmax())));
		refreshMap.put("Label_cardlv", lv.toString());

		// Pet state "1", "2" and "3" each pick an icon. Any other value hides the icon, and
		// nothing here makes it visible again.
		if (pet.getPetState().equals("1")) {
			refreshMap.put("Image_type", skin.getDrawable("common/gong"));
		} else if (pet.getPetState().equals("2")) {
			refreshMap.put("Image_type", skin.getDrawable("common/fang"));
		} else if (pet.getPetState().equals("3")) {
			refreshMap.put("Image_type", skin.getDrawable("common/hui"));
		} else {
			petState.setVisible(false);
		}

		int elemelt = pet.getElement().ordinal();
		refreshMap.put("Image_cardelement",
				skin.getDrawable(bigElementPath[elemelt]));

		petSpine = (SpineActor) findActor("SpineImage_rolebody");
		Image Image_rolebody = (Image) findActor("Image_rolebody");

		Race race = pet.getRace();

		// ExpPet and ItemPet races show a static image. All other races build a spine skeleton,
		// which requires the asset manager to have already loaded getSpinePath().
		if (Hero.ExpPet == race || Hero.ItemPet == race) {
			refreshMap.put("Image_rolebody",
					skin.getDrawable(pet.getImagePath()));
			Image_rolebody.setVisible(true);
			petSpine.setVisible(false);

		} else {
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(
					pet.getSpinePath(), Skeleton.class)));
			petSpine.setPosition(petSpine.getX(), petSpine.getY());
			petSpine.setFlipX(true);
			petSpine.setScale(1.4f);
			// For star ordinals of 2 and up, edit IDs that start with "2100" play "Wait" when the
			// fifth character is '1' through '8' (char codes 49 to 56), and "Wait_1" otherwise.
			// For example, "21003…" gives "Wait", while "21000…" gives "Wait_1". All other
			// high-star pets play "Wait_1", and lower stars play "Wait".
			if (pet.getstarType() != null
					&& pet.getstarType().ordinal() >= 2) {
				if (pet.getEditID().startsWith("2100")) {
					char index = pet.getEditID().charAt(4);
					if (index > 48 && index < 57) {
						petSpine.setCurAnim("Wait", true);
					} else {
						petSpine.setCurAnim("Wait_1", true);
					}

				} else {
					petSpine.setCurAnim("Wait_1", true);
				}
			} else {
				petSpine.setCurAnim("Wait", true);
			}
			petSpine.setVisible(true);
			Image_rolebody.setVisible(false);
		}

		// Frames past getStarMax and stars past the current ordinal are hidden. For example, with
		// ordinal 2 and a star max of 4, frames 5 and 6 and stars 4 to 6 are hidden.
		for (int i = 0; i < CARDGROOVENUM; ++i) {
			if (i >= pet.getStarMax().intValue()) {
				refreshMap.put("Image_starframe" + (i + 1), false);
			}
			if (i > pet.getstarType().ordinal()) {
				refreshMap.put("Image_star" + (i + 1), false);
			}
		}

		refreshMap.put("Label_card_starbefore",
				String.valueOf(pet.getstarType().ordinal() + 1));
		refreshMap.put("Label_card_masterbefore",
				String.valueOf(pet.getMasterPower()));
		refreshMap.put("Label_card_capacitybefore", pet.getFightPow());

		// A throwaway entity is refreshed with the next-star data at the same level, only to
		// compute the fight power after evolution. The star and master values come straight from
		// the next PetData.
		PetEntity nextStarPet = new PetEntity();
		nextStarPet.refreshAttri(pet.getNextStarType(), pet.getLv());
		PetData nextPetData = Database.petData.get(pet.getNextStarType());
		refreshMap.put("Label_card_starafter",
				String.valueOf(nextPetData.getstarType().ordinal() + 1));
		refreshMap.put("Label_card_masterafter",
				String.valueOf(nextPetData.getMasterPower()));

		refreshMap.put("Label_card_capacityafter", nextStarPet.getFightPow());

		for (int i = 0; i < CARDGROOVENUM; ++i) {
			// Dividing by 10000000 yields the leading digit of an eight-digit ID; for example,
			// 61234567 gives 6. Leading digits other than 2 and 6 fill no icon, but they still get
			// a count label.
			if (getCardGroovenInfo(i, cardGrooveInfo_itemId) != 0) {
				// 编号首位区分魂卡(2)与物品(6)
				switch (getCardGroovenInfo(i, cardGrooveInfo_itemId) / 10000000) {
				case 2:
					refreshPetPanel(i,
							String.valueOf(cardGrooveInfo[i][cardGrooveInfo_itemId]));
					break;
				case 6:
					refreshItemPanel(i,
							String.valueOf(cardGrooveInfo[i][cardGrooveInfo_itemId]));
					break;
				}
				GLabel label = (GLabel) findActor("Label_itemnumber_" + i);
				// The count turns green once the owned count reaches the goal, and red while it is
				// short.
				if (getCardGroovenInfo(i, cardGrooveInfo_curNum) >= getCardGroovenInfo(
						i, cardGrooveInfo_goalNum)) {
					label.getStyle().fontColor = new Color(COLOR_GREEN_1);
				} else {
					label.getStyle().fontColor = Color.RED;
				}
				refreshMap.put("Label_itemnumber_" + i,
						cardGrooveInfo[i][cardGrooveInfo_curNum] + "/"
								+ cardGrooveInfo[i][cardGrooveInfo_goalNum]);
			} else {
				refreshMap.put("Panel_head_" + i, false);
				refreshMap.put("Label_headname_" + i, false);
				refreshMap.put("Label_itemnumber_" + i, false);
				refreshMap.put("Button_gray_" + i, false);
			}
		}
		// The cost label is orange when the player's silver covers costSilver, and red otherwise.
		GLabel label = (GLabel) findActor("Label_costpreview_point");
		if (Integer.valueOf(CoverScreen.player.getSilver()) >= costSilver) {
			label.getStyle().fontColor = new Color(COLOR_ORANGE_1);
		} else {
			label.getStyle().fontColor = Color.RED;
		}
		refreshMap.put("Label_costpreview_point", String.valueOf(costSilver));

		// The map is cleared right after refresh(skin) applies it, so keys set by one pet cannot
		// leak into the next refresh.
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * This fills slot index for a pet material. Data that is missing or unknown shows a
	 * placeholder icon with the item frame instead of the quality frame and element badge.
	 */
	public void refreshPetPanel(final int index, final String petEdid) {
		String path = null;
		PetData petData = Database.petData.get(petEdid);
		if (petData != null && !petData.isUnknown()) {
			path = petData.getIconPath();
			refreshMap.put("Image_itemframe_" + index, false);
			// The material pet's star ordinal picks its frame in qualityPath, and its element
			// ordinal picks the badge in elementPath.
			int starItem = petData.getstarType().ordinal();
			refreshMap.put("Image_headframe_" + index,
					skin.getDrawable(qualityPath[starItem]));
			FiveElement ele = petData.getElement();
			int element = ele.ordinal();
			refreshMap.put("Image_headelement_" + index,
					skin.getDrawable(elementPath[element]));
		} else {
			path = "icon/head/wenhao";
			refreshMap.put("Image_itemframe_" + index, true);
			refreshMap.put("Image_headframe_" + index, false);
			refreshMap.put("Image_headelement_" + index, false);
		}

		if (path != null) {
			refreshMap.put("Image_items_" + index, skin.getDrawable(path));
		}
		// Unknown pet data still supplies its name. Only missing data gives an empty name.
		refreshMap.put("Panel_head_" + index, true);
		refreshMap.put("Label_headname_" + index,
				petData != null ? petData.getName() : "");

	}

	/**
	 * Item slots always use the item frame and never show a star frame or element badge. The icon
	 * is set only when the item data gives a path.
	 */
	public void refreshItemPanel(final int index, final String itmeEdid) {
		ItemData itemData = Database.itemData.get(itmeEdid);
		refreshMap.put("Panel_head_" + index, true);
		refreshMap.put("Image_headframe_" + index, false);
		refreshMap.put("Image_itemframe_" + index, true);
		String path = itemData.getIcon();
		if (path != null) {
			refreshMap.put("Image_items_" + index, skin.getDrawable(path));
		}
		refreshMap.put("Image_headelement_" + index, false);
	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * This must be called before refreshData or the evolve click. It stores the pet token and
	 * immediately rebuilds the slot table for that pet.
	 */
	public void setDate(int _curPetToken) {
		this.curPetToken = _curPetToken;
		initCardGrooveInfo();
	}

	public void initCardGrooveInfo() {
		// Every cell is reset to "0" first, so slots beyond the pet's condition read as empty
		// instead of keeping an earlier pet's materials.
		for (int i = 0, len = cardGrooveInfo.length; i < len; ++i) {
			for (int j = 0, rowLen = cardGrooveInfo[i].length; j < rowLen; ++j) {
				cardGrooveInfo[i][j] = "0";
			}
		}

		PetEntity pet = PetEntity.getPetFromToken(
				CoverScreen.player.getPetArr(), curPetToken);

		// The upgrade condition is a "|"-separated list of ID and count pairs. For example,
		// "A|3|B|1" fills slot 0 with A needing 3 and slot 1 with B needing 1. An odd trailing
		// element is ignored by the length / 2 bound.
		String[] condition = KUtils
				.SplitString(pet.getUpgradeCondition(), "|");

		for (int i = 0; i < condition.length / 2; ++i) {
			cardGrooveInfo[i][cardGrooveInfo_itemId] = condition[i * 2];
			cardGrooveInfo[i][cardGrooveInfo_goalNum] = condition[i * 2 + 1];
			// The current count is what the player could actually spend, computed with the same
			// filters that removePetFormBuild applies when it deletes.
			cardGrooveInfo[i][cardGrooveInfo_curNum] = String
					.valueOf(getNumFormOwn(String
							.valueOf(cardGrooveInfo[i][cardGrooveInfo_itemId])));
			cardGrooveName[i] = getNameFormOwn(String
					.valueOf(cardGrooveInfo[i][cardGrooveInfo_itemId]));
		}
		costSilver = pet.getUpgradeCost();

		return;
	}

	/**
	 * This returns true when no slot is used at all, and false as soon as one used slot has fewer
	 * than its goal.
	 */
	public boolean canEvolve_ItemSide() {
		boolean can = true;

		for (int i = 0; i < cardGrooveInfo.length; ++i) {
			if (getCardGroovenInfo(i, cardGrooveInfo_itemId) != 0) {
				if (getCardGroovenInfo(i, cardGrooveInfo_curNum) < getCardGroovenInfo(
						i, cardGrooveInfo_goalNum)) {
					can = false;
					break;
				}
			}
		}

		return can;
	}

	/**
	 * The first character of the edit ID picks the source: '2' counts pets, '6' reads the pack,
	 * and any other character gives 0.
	 */
	public int getNumFormOwn(String _edid) {

		int num = 0;
		switch (_edid.charAt(0)) {
		case '2':
			for (PetEntity pet : CoverScreen.player.getPetArr()) {
				if (pet.getEditID().equals(_edid)) {
					// Pets in a fight team, the pet being evolved and unopened pets are excluded,
					// so the count never includes the evolving pet itself.
					if (!pet.isInFightTeam()
							&& pet.getPetToken() != curPetToken
							&& !pet.isUnOpen()) {

						++num;
					}
				}
			}
			break;
		case '6':
			// For items, the count is taken from the first pack entry with that ID, and null pack
			// slots are skipped.
			for (PackEntity item : CoverScreen.player.getPackArr()) {
				if (item != null) {
					if (item.getEditID().equals(_edid)) {
						num = item.getNum();
						break;
					}
				}

			}
			break;
		default:
			break;
		}

		return num;
	}

	/**
	 * This returns the name of the first owned pet or pack item with the edit ID, or an empty
	 * string when nothing matches or the prefix is neither '2' nor '6'.
	 */
	public String getNameFormOwn(String _edid) {

		String name = "";
		switch (_edid.charAt(0)) {
		case '2':
			for (PetEntity pet : CoverScreen.player.getPetArr()) {
				if (pet.getEditID().equals(_edid)) {
					name = pet.getName();
					break;
				}
			}
			break;
		case '6':
			for (PackEntity item : CoverScreen.player.getPackArr()) {
				if (item != null) {
					if (item.getEditID().equals(_edid)) {
						name = item.getName();
						break;
					}
				}
			}
			break;
		default:
			break;
		}

		return name;
	}

	/**
	 * This removes num pets with the given edit ID, using the same eligibility filter as
	 * getNumFormOwn. canEvolve_ItemSide has already confirmed that at least num such pets exist,
	 * so get(i) stays in range when it is reached from removeItem.
	 */
	public void removePetFormBuild(final int _petEdid, int num) {
		int petNum = 0;
		Array<PetEntity> removePetInfo = new Array<>();
		for (PetEntity pet : CoverScreen.player.getPetArr()) {
			if (Integer.valueOf(pet.getEditID()) == _petEdid) {
				if (!pet.isInFightTeam() && pet.getPetToken() != curPetToken
						&& !pet.isUnOpen()) {
					removePetInfo.add(pet);
					petNum++;
				}
			}
		}

		if (petNum > 0) {
			// The comparator returns -1 when pet1 has lower fight power and 0 otherwise. The first
			// num entries after sorting are the ones removed from the player's pet array.
			removePetInfo.sort(new Comparator<PetEntity>() {
				@Override
				public int compare(PetEntity pet1, PetEntity pet2) {
					int sortIndex = 0;

					if (Integer.parseInt(pet1.getFightPow()) < Integer
							.parseInt(pet2.getFightPow())) {
						sortIndex = -1;
					}
					return sortIndex;
				}
			});

			for (int i = 0; i < num; ++i) {
				PetEntity remPet = removePetInfo.get(i);
				// Removal is by identity, because removeValue is called with true, so only these
				// exact entities are taken out.
				CoverScreen.player.getPetArr().removeValue(remPet, true);
			}

		}

	}

	/**
	 * Consuming an item is left to the player's removeGood, given the count and the ID as a
	 * string.
	 */
	public void removeItemFormBuild(int _itemEdid, int num) {
		CoverScreen.player.removeGood(num, String.valueOf(_itemEdid));

	}

	/**
	 * Each used slot's head panel moves to the crash point and then swaps itself for its burst
	 * effect. The count label fades out over 0.2 s at the same time.
	 */
	public void startFlyPanel() {

		for (int i = 0; i < cardGrooveInfo.length; ++i) {
			if (getCardGroovenInfo(i, cardGrooveInfo_itemId) != 0) {
				final int index = i;
				final Group head = (Group) findActor("Panel_head_" + index);

				// The runnable fires after the move. It hides the head and shows the slot's
				// effect, adding a particle the first time and restarting the existing one on
				// later runs.
				RunnableAction crash = Actions.run(new Runnable() {
					@Override
					public void run() {
						head.setVisible(false);
						effCrashCard[index].setVisible(true);

						if (effCrashCard[index].getParticlelist().size == 0) {
							effCrashCard[index].addParticle();
						} else {
							effCrashCard[index].getParticle().start();
						}
						effCrashCard[index].setPosition(crashPosx + 55,
								crashposy + 70);

					}

				});
				// The crash point is converted through head.stageToLocalCoordinates before it is
				// used as the moveTo target.
				Vector2 ralative = head.stageToLocalCoordinates(new Vector2(
						crashPosx, crashposy));
				// The move duration is getRandom(4, 8) divided by 10, so the slots land at
				// staggered times.
				float delay = KUtils.getRandom(4, 8) / 10.0f;
				head.addAction(new SequenceAction(Actions.moveTo(ralative.x,
						ralative.y, delay), crash));

				GLabel numLabel = (GLabel) findActor("Label_itemnumber_"
						+ index);
				numLabel.addAction(Actions.fadeOut(0.2f));

			}
		}

	}

	/**
	 * This adds the success panel to the main layer, posts broadcast messages for certain star
	 * steps, advances the per-element star achievements, plays a sound and points the tutorial at
	 * the return button. It is called before turnUpStar.
	 */
	public void openSucWin(PetEntity curPet) {
		PetEvolveSucc evolveSucc = new PetEvolveSucc(skin, screen, type,
				mainUpGrade);
		evolveSucc.setDate(curPet.getPetToken());
		evolveSucc.refreshData();
		screen.getMainLayer().addActor(evolveSucc);

		String playerName = OurGame.sgt.getCurrentPlayer().getName();
		String petName = curPet.getName();
		int temp = curPet.getRace().getValue();
		// Pets whose race value is 5 or 6 skip both the broadcasts and the achievement updates.
		if (!(temp == 5 || temp == 6)) {
			// The broadcast is sent only at ThreeStar with star sub 2 (message number 4) and at
			// FiveStar with star sub 4 (message number 6).
			if (curPet.getstarType() == PetStarType.ThreeStar
					&& curPet.getStarSub() == 2) {
				ChannelSvc
						.setChannelTask(
								"TestChannel",
								OurGame.bundle.format("Tips_PetEvolve_6",
										playerName, petName, 4).toString());
			} else if (curPet.getstarType() == PetStarType.FiveStar
					&& curPet.getStarSub() == 4) {
				ChannelSvc
						.setChannelTask(
								"TestChannel",
								OurGame.bundle.format("Tips_PetEvolve_6",
										playerName, petName, 6).toString());
			}
			// Each element keeps its own stored star level in the task and its own petType entry:
			// Water 0, Fire 1, Wood 2, Sun 3 and Month 4. Elements other than these five change
			// nothing.
			switch (curPet.getElement()) {
			case Wood:
				int woodStartLv = Integer
						.parseInt(CoverScreen.task.getWoodStarLv());
				if (curPet.getstarType() == PetStarType.OneStar) {

					// The old star decides the new level, which is its ordinal plus 2; for
					// example, OneStar records "2". The task is saved and the achievement reported
					// only when that level is above the stored one, so progress never moves
					// backwards.
					if (2 > woodStartLv) {
						CoverScreen.task.setWoodStarLv("2");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[2],
								OurGame.sgt.getCurrentPlayer().getId(), 2);
					}

				} else if (curPet.getstarType() == PetStarType.TwoStar) {
					if (3 > woodStartLv) {
						CoverScreen.task.setWoodStarLv("3");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[2],
								OurGame.sgt.getCurrentPlayer().getId(), 3);
					}
				} else if (curPet.getstarType() == PetStarType.ThreeStar) {

					if (4 > woodStartLv) {
						CoverScreen.task.setWoodStarLv("4");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[2],
								OurGame.sgt.getCurrentPlayer().getId(), 4);
					}

				} else if (curPet.getstarType() == PetStarType.FourStar) {

					if (5 > woodStartLv) {
						CoverScreen.task.setWoodStarLv("5");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[2],
								OurGame.sgt.getCurrentPlayer().getId(), 5);
					}
				} else if (curPet.getstarType() == PetStarType.FiveStar) {
					if (6 > woodStartLv) {
						CoverScreen.task.setWoodStarLv("6");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[2],
								OurGame.sgt.getCurrentPlayer().getId(), 6);
					}
				}
				break;
			case Fire:
				int fireStartLv = Integer
						.parseInt(CoverScreen.task.getFireStarLv());
				if (curPet.getstarType() == PetStarType.OneStar) {
					if (2 > fireStartLv) {
						CoverScreen.task.setFireStarLv("2");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[1],
								OurGame.sgt.getCurrentPlayer().getId(), 2);
					}
				} else if (curPet.getstarType() == PetStarType.TwoStar) {
					if (3 > fireStartLv) {
						CoverScreen.task.setFireStarLv("3");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[1],
								OurGame.sgt.getCurrentPlayer().getId(), 3);
					}
				} else if (curPet.getstarType() == PetStarType.ThreeStar) {
					if (4 > fireStartLv) {
						CoverScreen.task.setFireStarLv("4");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[1],
								OurGame.sgt.getCurrentPlayer().getId(), 4);
					}
				} else if (curPet.getstarType() == PetStarType.FourStar) {
					if (5 > fireStartLv) {
						CoverScreen.task.setFireStarLv("5");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[1],
								OurGame.sgt.getCurrentPlayer().getId(), 5);
					}
				} else if (curPet.getstarType() == PetStarType.FiveStar) {
					if (6 > fireStartLv) {
						CoverScreen.task.setFireStarLv("6");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[1],
								OurGame.sgt.getCurrentPlayer().getId(), 6);
					}
				}
				break;
			case Water:
				int waterStartLv = Integer.parseInt(CoverScreen.task
						.getWaterStarLv());
				if (curPet.getstarType() == PetStarType.OneStar) {
					if (2 > waterStartLv) {
						CoverScreen.task.setWaterStarLv("2");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[0],
								OurGame.sgt.getCurrentPlayer().getId(), 2);
					}
				} else if (curPet.getstarType() == PetStarType.TwoStar) {
					if (3 > waterStartLv) {
						CoverScreen.task.setWaterStarLv("3");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[0],
								OurGame.sgt.getCurrentPlayer().getId(), 3);
					}
				} else if (curPet.getstarType() == PetStarType.ThreeStar) {
					if (4 > waterStartLv) {
						CoverScreen.task.setWaterStarLv("4");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[0],
								OurGame.sgt.getCurrentPlayer().getId(), 4);
					}
				} else if (curPet.getstarType() == PetStarType.FourStar) {
					if (5 > waterStartLv) {
						CoverScreen.task.setWaterStarLv("5");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[0],
								OurGame.sgt.getCurrentPlayer().getId(), 5);
					}
				} else if (curPet.getstarType() == PetStarType.FiveStar) {
					if (6 > waterStartLv) {
						CoverScreen.task.setWaterStarLv("6");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[0],
								OurGame.sgt.getCurrentPlayer().getId(), 6);
					}
				}
				break;
			case Sun:
				int sunStartLv = Integer
						.parseInt(CoverScreen.task.getSunStarLv());
				if (curPet.getstarType() == PetStarType.OneStar) {
					if (2 > sunStartLv) {
						CoverScreen.task.setSunStarLv("2");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[3],
								OurGame.sgt.getCurrentPlayer().getId(), 2);
					}
				} else if (curPet.getstarType() == PetStarType.TwoStar) {
					if (3 > sunStartLv) {
						CoverScreen.task.setSunStarLv("3");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[3],
								OurGame.sgt.getCurrentPlayer().getId(), 3);
					}
				} else if (curPet.getstarType() == PetStarType.ThreeStar) {
					if (4 > sunStartLv) {
						CoverScreen.task.setSunStarLv("4");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[3],
								OurGame.sgt.getCurrentPlayer().getId(), 4);
					}
				} else if (curPet.getstarType() == PetStarType.FourStar) {
					if (5 > sunStartLv) {
						CoverScreen.task.setSunStarLv("5");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[3],
								OurGame.sgt.getCurrentPlayer().getId(), 5);
					}
				} else if (curPet.getstarType() == PetStarType.FiveStar) {
					if (6 > sunStartLv) {
						CoverScreen.task.setSunStarLv("6");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[3],
								OurGame.sgt.getCurrentPlayer().getId(), 6);
					}
				}
				break;
			case Month:
				int moonStartLv = Integer.parseInt(CoverScreen.task
						.getMoonStarLv());
				if (curPet.getstarType() == PetStarType.OneStar) {
					if (2 > moonStartLv) {
						CoverScreen.task.setMoonStarLv("2");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[4],
								OurGame.sgt.getCurrentPlayer().getId(), 2);
					}
				} else if (curPet.getstarType() == PetStarType.TwoStar) {
					if (3 > moonStartLv) {
						CoverScreen.task.setMoonStarLv("3");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[4],
								OurGame.sgt.getCurrentPlayer().getId(), 3);
					}
				} else if (curPet.getstarType() == PetStarType.ThreeStar) {
					if (4 > moonStartLv) {
						CoverScreen.task.setMoonStarLv("4");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[4],
								OurGame.sgt.getCurrentPlayer().getId(), 4);
					}
				} else if (curPet.getstarType() == PetStarType.FourStar) {
					if (5 > moonStartLv) {
						CoverScreen.task.setMoonStarLv("5");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[4],
								OurGame.sgt.getCurrentPlayer().getId(), 5);
					}
				} else if (curPet.getstarType() == PetStarType.FiveStar) {
					if (6 > moonStartLv) {
						CoverScreen.task.setMoonStarLv("6");
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveProgressByType(petType[4],
								OurGame.sgt.getCurrentPlayer().getId(), 6);
					}
				}
				break;
			default:
				break;
			}

		}
		SoundEngine.playSound("PlayerLvUp");
		// This hands the tutorial the success panel's return button as its callback target for
		// step (5, 11).
		if (OurGame.tutorial != null) {
			if (OurGame.tutorial.isInQueue(5, 11)) {
				OurGame.tutorial.callback = evolveSucc
						.findActor("ScaleButton_return");
			}
		}

	}

	/**
	 * This applies the evolution to the pet: it charges silver, switches to the next star's data
	 * and edit ID, and recomputes attributes at the unchanged level.
	 */
	public void turnUpStar(PetEntity curPet) {

		PetData nextPetData = Database.petData.get(curPet.getNextStarType());
		// Silver is deducted by adding the negative upgrade cost. The balance was checked against
		// the same cost before this ran.
		CoverScreen.player.addSilver(-curPet.getUpgradeCost());
		curPet.setPetData(nextPetData);
		curPet.setEditID(nextPetData.getEditID());
		// The level is kept across evolution, and only the data behind the attributes changes.
		curPet.refreshAttri(curPet.getLv());
		// 数据更新
		DaoFactory.update("role", CoverScreen.player);
		// Two events are logged: a generic evolution event, and one tagged with the new star count
		// (ordinal plus 1).
		GGdx.logger.send("Pet_Evolution");
		GGdx.logger.send("Pet_UpgradeTo" + (curPet.getstarType().ordinal() + 1));
	}

	/**
	 * This consumes each used slot's goal count, not the owned count, sending pet IDs to
	 * removePetFormBuild and item IDs to removeItemFormBuild by their leading digit.
	 */
	public void removeItem() {
		for (int i = 0; i < cardGrooveInfo.length; ++i) {
			if (getCardGroovenInfo(i, cardGrooveInfo_itemId) != 0) {
				switch (getCardGroovenInfo(i, cardGrooveInfo_itemId) / 10000000) {
				case 2:
					removePetFormBuild(
							getCardGroovenInfo(i, cardGrooveInfo_itemId),
							getCardGroovenInfo(i, cardGrooveInfo_goalNum));
					break;
				case 6:
					removeItemFormBuild(
							getCardGroovenInfo(i, cardGrooveInfo_itemId),
							getCardGroovenInfo(i, cardGrooveInfo_goalNum));
					break;
				}
			}
		}
	}

	/** Opens the plain item info for the material in slot index. */
	private void showItemInfo(int index) {
		ItemInfo itemInfo = new ItemInfo(skin);
		itemInfo.setData(getCardGroovenInfo(index, cardGrooveInfo_itemId),
				getCardGroovenInfo(index, cardGrooveInfo_curNum));
		itemInfo.refreshData();
		setChild(itemInfo);
	}

	/**
	 * Out-of-range indexes and a missing table return 0, which callers read as an empty slot.
	 * Otherwise the stored string is parsed as an int.
	 */
	private int getCardGroovenInfo(int line, int row) {
		int result = 0;
		if (cardGrooveInfo == null || cardGrooveInfo[0] == null || line < 0
				|| line > cardGrooveInfo.length || row < 0
				|| row > cardGrooveInfo[0].length) {
			return result;
		}
		result = Integer.valueOf(cardGrooveInfo[line][row]);

		return result;
	}

	/**
	 * The second character of each source ID decides its group: '1' is main line and '2' is
	 * fairyland, and any other character is dropped. Fairyland sources are returned first,
	 * followed by main-line ones, each ordered by sortEx.
	 */
	public Array<String> sort(String source) {
		Array<String> mainBattleWay = new Array<String>();
		Array<String> fairyland = new Array<String>();
		String[] temp = KUtils.SplitString(source, "|");
		for (int i = 0; i < temp.length; ++i) {

			String id = temp[i];
			char first = id.charAt(1);

			switch (first) {
			case '1':
				mainBattleWay.add(id);
				break;
			case '2':
				fairyland.add(id);
				break;
			}
		}
		// The new Array is immediately replaced by sortEx's result, and the main-line list is
		// appended to it.
		Array<String> tempArr = new Array<>();
		tempArr = sortEx(fairyland);
		tempArr.addAll(sortEx(mainBattleWay));
		return tempArr;
	}

	/**
	 * This splits the IDs into open and closed stages, puts open ones in descending numeric order
	 * and closed ones in ascending order, and returns the open stages followed by the closed ones.
	 */
	public Array<String> sortEx(Array<String> idArray) {
		Array<String> openArr = new Array<String>();
		Array<String> closeArr = new Array<String>();
		for (int i = 0; i < idArray.size; ++i) {
			String id = idArray.get(i);
			char first = id.charAt(1);
			switch (first) {
			case '1': // 主线
				MainBattleWayData data = Database.mainBattleWayData.get(id);

				// Chapter and section are zero-based and packed as chapter * 10 + section. For
				// example, chapter 3, section 5 gives key 24 for the fight state and lock lookups.
				int chapter = data.getChapterIndex() - 1;
				int sction = data.getSectionIndex() - 1;
				int diff = data.getSectionDiff();
				// A main-line stage counts as closed when its fight state is below difficulty
				// minus 1, or when the stage is locked.
				int state = CoverScreen.mainbattleWayEntity.getFightState(chapter
						* 10 + sction);

				// 主线判断
				if (state < (diff - 1)) {
					closeArr.add(String.valueOf(id));
				} else {
					boolean flags = CoverScreen.mainbattleWayEntity
							.getIsLock(chapter * 10 + sction);
					if (flags) {
						closeArr.add(String.valueOf(id));
					} else {
						openArr.add(String.valueOf(id));
					}
				}
				break;
			case '2':
				FairylandData data2 = Database.fairylandData.get(id);
				int diff2 = data2.getDifficulty();
				// A fairyland stage is closed when the day's fight state for its panel is below
				// the stage difficulty.
				int index = FairylandEntity.getPanelIndexFromEdid(Integer
						.valueOf(id));
				int state2 = CoverScreen.fairylandEntity
						.getFightStateForDay(index);
				// 剑域数据组装
				if (state2 < diff2) {
					closeArr.add(String.valueOf(id));
				} else {
					openArr.add(String.valueOf(id));
				}

				break;
			}
		}
		// The comparator returns -1 only when o1 is numerically larger, so larger IDs go first
		// among the open stages.
		openArr.sort(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int index = 0;
				if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
					index = -1;
				}
				return index;
			}
		});
		// The comparator returns -1 only when o1 is smaller, so closed stages come out with
		// smaller IDs first.
		closeArr.sort(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int index = 0;
				if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
					index = -1;
				}
				return index;
			}
		});
		openArr.addAll(closeArr);
		return openArr;
	}

	@Override
	public void dispose() {
		// Only type 3 unloads the pet's spine asset, and pets with race value 5 or 6 are skipped.
		if (type == 3) {
			PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
			if (!(pet.getRace().getValue() == 5 || pet.getRace().getValue() == 6)) {
				CoverScreen.assetManager.unload(pet.getSpinePath());
			}
		}

		// The effects are cleared and the array is set to null, so this cleanup runs at most once.
		if (effCrashCard != null) {
			for (TouchEffect effect : effCrashCard) {
				effect.clear();
			}
			effCrashCard = null;
		}
	}

}
