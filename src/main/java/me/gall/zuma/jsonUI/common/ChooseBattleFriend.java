/*
 * Drives the assist-partner screen loaded from Json/friends_assistantlist.json. The player pages
 * through five saved fight teams, picks one helper from a non-friend list (ListPanel_1) or a
 * friend list (ListPanel_2), and starts a main-line, fairyland or activity battle. Widget updates
 * go through refreshMap: each refresh path fills it with values keyed by widget name, passes it to
 * refresh(skin), then clears it. The start buttons hand off to RouterSvc, while the
 * sureStartBattleFor methods charge fatigue, award friendship, save the player, fade to black and
 * open a LoadBattleScreen built by getStageBattleInfo. The static helpers assemble enemy waves,
 * roll loot against pity counters kept on the player, spread items and silver over enemies by loot
 * weight, and apply leader-skill percentage bonuses.
 */
package me.gall.zuma.jsonUI.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.ScrollPage;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadBattleScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.database.po.data.ActivityEnemyPackData;
import me.gall.zuma.database.po.data.ActivityLootData;
import me.gall.zuma.database.po.data.EnemyTeamsData;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.BattleWaveEntity;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.FriendEntity;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.tutorial.phases.FiveElementsPhase;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class ChooseBattleFriend extends CCWindow implements Const {
	/**
	 * Scratch map from widget name to a value (Boolean for visibility, String for text, drawable
	 * or region for images, listener for clicks). Each refresh path fills it, calls refresh(skin),
	 * then clears it, so entries never leak into the next refresh.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	/**
	 * Picks both the RouterSvc call made by the start buttons and the data table
	 * getStageBattleInfo reads (mainBattleWayData, fairylandData or activityData).
	 */
	private int battleType = 0;// 0普通1仙境2没用3活动
	/** 主线战斗关卡信息 */
	private int curChapter = 0;
	/**
	 * Together with curChapter and curDeffence this locates the stage record; set through setData
	 * before a battle can be built.
	 */
	private int curSection = 0;
	private int curDeffence = 0;
	/**
	 * Paged view showing one page per saved fight team; its current page mirrors the player's
	 * current team index.
	 */
	private ScrollPage teamActor;
	private Button buttonLeft;
	private Button buttonRight;
	/**
	 * Row index of the chosen helper, compared against the loop index when choosen frames are
	 * drawn in refreshData and clearSelectState.
	 */
	private int selectindex = 0;
	/**
	 * Index into luPepole when isSelectFriend is false, or into friendPepole when it is true. It
	 * is read by getSelectCaptainID, getStageBattleInfo and the start methods.
	 */
	int selectindexNum;
	/**
	 * True while rows show name, level and friendship points; false while they show the
	 * leader-skill text instead.
	 */
	private boolean isInfoDetail = true;
	/**
	 * Decides whether getStageBattleInfo puts the helper's pet into team slot 3. The start buttons
	 * set it true, and the sureStart methods set it false when their type argument is 1.
	 */
	private boolean isChooseAssitsFriend = true;
	private Array<Array<Integer>> fightTeams;
	/**
	 * Candidate helpers in display order; refreshData splits them by isFriend into luPepole and
	 * friendPepole.
	 */
	private Array<CRoleInfo> battleFriendList;
	private Image bgImg;
	Array<CRoleInfo> luPepole;
	Array<CRoleInfo> friendPepole;
	/**
	 * Next free row in the friend panel (index) and in the non-friend panel (index2); refreshData
	 * takes a row and then increments the counter.
	 */
	int index = 0, index2 = 0;
	boolean isSelectFriend = false;
	/**
	 * Number of robot helpers generated and rows shown while the tutorial is at the checks made in
	 * the constructor and refreshData.
	 */
	int tutorNum = 3;
	/**
	 * Count of non-friend entries in battleFriendList, recomputed by refreshData; clearSelectState
	 * uses it and num - luNum as loop bounds for the two lists.
	 */
	int luNum = 0;
	MainScreen screen;
	/**
	 * Static activity key shared by every instance. It is passed to RouterSvc.checkStrength for
	 * battleType 3 and used by getStageBattleInfo to read activityData.
	 */
	public static String editID;
	Skin skin;
	/**
	 * Hides every row of both lists before any data exists, marks the initial selection, and
	 * prepares the fade-out overlay. In the tutorial it also fills the list with robots and
	 * renders it at once.
	 */
	public ChooseBattleFriend(final Skin skin, MainScreen screen) {
		super(skin, "Json/friends_assistantlist.json");
		this.screen = screen;
		this.skin = skin;
		Group listPanel = (Group) actors.get("ListPanel_1");
		Actor actor = null;
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			actor = listPanel.getChildren().get(i);
			actor.setVisible(false);
		}
		listPanel = (Group) actors.get("ListPanel_2");
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			actor = listPanel.getChildren().get(i);
			actor.setVisible(false);
		}
		// With selectindex still 0, this shows the choosen frame on the first non-friend row and
		// hides the frames of the friend rows.
		clearSelectState(0);
		// Full-screen 960x640 black image with alpha 0; the sureStart methods add it to the main
		// layer and fade it to alpha 1 before switching screens.
		bgImg = new Image(skin.newDrawable("white/black"));
		bgImg.setBounds(0, 0, 960, 640);
		bgImg.setName("bg");
		bgImg.setColor(0, 0, 0, 0);

		// During tutorial queue 1 or 4 at the isInQueue(…, 3) check, tutorNum robots from
		// KUtils.creatRobort replace the server list, so the player always has helpers to pick.
		if (OurGame.tutorial != null
				&& (OurGame.tutorial.isInQueue(1, 3) || OurGame.tutorial
						.isInQueue(4, 3))) {
			battleFriendList = new Array<CRoleInfo>();
			for (int i = 0; i < tutorNum; i++) {
				CRoleInfo temp = KUtils.creatRobort();
				battleFriendList.add(temp);
			}
			refreshData();
		}
	}

	/**
	 * 设置遭遇战的相关数据信息
	 * 
	 * @param _curChapter
	 * @param _curSection
	 * @param _curDeffence
	 * @param type
	 */
	public void setData(int _curChapter, int _curSection, int _curDeffence,
			int type) {
		// Only stores the coordinates; nothing is refreshed until a battle is started or built.
		curChapter = _curChapter;
		curSection = _curSection;
		curDeffence = _curDeffence;
		battleType = type;
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		// Returns the initial values and listeners for the layout; the lists are created lazily so
		// data set earlier through setBattleFriendList is kept.
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		if (luPepole == null) {
			luPepole = new Array<CRoleInfo>();
		}
		if (friendPepole == null) {
			friendPepole = new Array<CRoleInfo>();
		}
		if (battleFriendList == null) {
			battleFriendList = new Array<CRoleInfo>(5);
		}

		// Pre-hides the four member panels of each of the five teams, keys Panel_team00 to
		// Panel_team43 (i=2, j=1 gives "Panel_team20"); setTeamData later shows those with pets.
		for (int i = 0; i < 5; i++) {
			for (int j = 1; j < 5; j++) {
				map.put("Panel_team" + i + (j - 1), false);
			}

		}

		teamActor = (ScrollPage) findActor("ScrollPage_team");
		buttonLeft = (Button) findActor("ScaleButton_arrow_left");
		buttonRight = (Button) findActor("ScaleButton_arrow_right");
		// The team pager and its arrow buttons are wired only when all three actors exist in the
		// layout.
		if (teamActor != null && buttonLeft != null && buttonRight != null) {
			// Tapping the team page opens the FightTeam editor as a child window; removeChild
			// re-syncs the pager and calls refreshTeams when it closes.
			teamActor.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					setChild(new FightTeam(skin, screen, 1));
				}
			});

			// Five pages, one per fight team, opened at the player's current team; the arrows are
			// hidden at the first and last page.
			teamActor.setPageSize(5);
			teamActor.initCurrentPage(CoverScreen.player
					.getCurrentTeamIndex());

			if (teamActor.getCurrentPage() == 0) {
				buttonLeft.setVisible(false);
			}
			if (teamActor.getCurrentPage() == teamActor.getPageSize() - 1) {
				buttonRight.setVisible(false);
			}

			// Runs after every page change. It updates arrow visibility, makes the shown page the
			// player's active fight team, and refreshes the role bar so the rest of the screen
			// matches.
			teamActor.setPageChanged(new Runnable() {
				@Override
				public void run() {

					if (teamActor.getCurrentPage() == 0) {
						buttonLeft.setVisible(false);
					} else {
						buttonLeft.setVisible(true);
					}
					if (teamActor.getCurrentPage() == teamActor.getPageSize() - 1) {
						buttonRight.setVisible(false);
					} else {
						buttonRight.setVisible(true);
					}
					CoverScreen.player.setCurrentTeamIndex(teamActor
							.getCurrentPage());
					CoverScreen.player.setFightTeam(CoverScreen.player
							.getFightTeams().get(teamActor.getCurrentPage()));
					screen.rolebar.refreshData();
				}
			});

			// Button_gray1 advances the pager with addPage and Button_gray steps it back with
			// reducePage; each then calls autoAdsorb, and the page-changed callback above does the
			// bookkeeping.
			map.put("Button_gray1", new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					teamActor.addPage();
					teamActor.autoAdsorb();

				}
			});
			map.put("Button_gray", new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					teamActor.reducePage();
					teamActor.autoAdsorb();

				}
			});

		}

		// With no candidates it only shows a tip; otherwise it flips isInfoDetail and redraws
		// every row in the other mode.
		map.put("ScaleButton_exchange", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (battleFriendList.size == 0) {
					KUtils.showDialog(ChooseBattleFriend.this.getStage(), skin,
							OurGame.bundle.get("Tips_ChooseBattleFriend_1"));
				} else {
					isInfoDetail = !isInfoDetail;
					showInfoDetailOrSkillDetail();
				}
			}
		});
		// Start with a helper. The selected captain must resolve to a known PetData, otherwise the
		// update dialog (code 4) appears and nothing is started.
		map.put("ScaleButton_start", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String editId = getSelectCaptainID();
				PetData data = Database.petData.get(editId);
				if (data == null || data.isUnknown()) {
					KUtils.showDialogUpdate(skin, 4);
					return;
				}
				isChooseAssitsFriend = true;
				// The second argument 0 to the RouterSvc calls is the same value that later
				// reaches the sureStart methods' type, where anything but 1 keeps the helper; the
				// boolean differs between main-line (true) and activity (false), and only activity
				// passes editID.
				if (battleType == 0) {
					RouterSvc.checkStrength(ChooseBattleFriend.this, 0, true,
							null);
					// In tutorial queue 1 or 4 at the (…, 4) check, the tutorial callback flag is
					// raised after the strength check is requested.
					if (OurGame.tutorial != null
							&& (OurGame.tutorial.isInQueue(1, 4) 
									|| OurGame.tutorial.isInQueue(4, 4))) {
						OurGame.tutorial.callback = true;
					}
				} else if (battleType == 1) {
					RouterSvc.getFairylandStartBattleTime(
							ChooseBattleFriend.this, 0);
				} else if (battleType == 3) {
					RouterSvc.checkStrength(ChooseBattleFriend.this, 0, false,
							editID);
				}
				// Uploads role info and saves the player locally whichever branch ran, including
				// when battleType matched none of them.
				RoleSvc.justUploadRoleInfo();// 同步
				DaoFactory.update("role", CoverScreen.player);
			}
		});

		// Start alone: after confirmation the same RouterSvc routes run with 1, which makes the
		// sureStart methods drop the helper.
		map.put("ScaleButton_alone", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new Dialog(skin, OurGame.bundle.get("Tips_ChooseBattleFriend_2"),
						OurGame.bundle.get("Tips_ChooseBattleFriend_3"),
						OurGame.bundle.get("Tips_ChooseBattleFriend_4"), 2) {

					@Override
					protected void surePressed() {
						if (battleType == 0) {
							RouterSvc.checkStrength(ChooseBattleFriend.this, 1,
									true, null);
						} else if (battleType == 1) {
							RouterSvc.getFairylandStartBattleTime(
									ChooseBattleFriend.this, 1);
						} else if (battleType == 3) {
							RouterSvc.checkStrength(ChooseBattleFriend.this, 1,
									false, editID);
						}
					}
				}.show();
				// These run right after the dialog is shown, before the player answers it.
				RoleSvc.justUploadRoleInfo();
				DaoFactory.update("role", CoverScreen.player);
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
	 * Rebuilds both helper lists from battleFriendList. Each entry's captain info is
	 * "petEditId|level", split on "|". Non-friends go to ListPanel_1 with suffix _1 and friends to
	 * ListPanel_2 with suffix _2, and each entry is appended to luPepole or friendPepole as its
	 * row is filled.
	 */
	public void refreshData() {
		luNum = 0;
		int num = battleFriendList.size;
		Group listPanel = (Group) actors.get("ListPanel_2");
		Group listPanel2 = (Group) actors.get("ListPanel_1");
		// First pass only counts non-friends so the two list panels can be sized before any row is
		// filled.
		for (int i = 0; i < num; i++) {
			CRoleInfo role = battleFriendList.get(i);
			if (!role.isFriend()) {
				luNum++;
			}
		}
		// Empty list: every row in both panels is hidden and both "no helpers" labels are shown.
		if (num == 0) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				Group Panel_friends = (Group) listPanel.getChildren().get(i);
				Panel_friends.setVisible(false);
			}
			for (int i = 0; i < listPanel2.getChildren().size; i++) {
				Group Panel_friends = (Group) listPanel2.getChildren().get(i);
				Panel_friends.setVisible(false);
			}
			refreshMap.put("Label_nostrangers", true);
			refreshMap.put("Label_nofriends", true);
		} else {
			if (OurGame.tutorial != null
					&& (OurGame.tutorial.isInQueue(1, 3) || OurGame.tutorial
							.isInQueue(4, 3))) {
				// In the tutorial the non-friend panel is sized to tutorNum instead of the counted
				// non-friends.
				uiEditor.listPanelSetItemCount(listPanel2, tutorNum);
			} else {

				uiEditor.listPanelSetItemCount(listPanel2, luNum);
			}
			uiEditor.listPanelSetItemCount(listPanel, num - luNum);

			for (int i = 0; i < num; i++) {
				CRoleInfo role = battleFriendList.get(i);
				String captainInfo = role.getCaptainInfo();
				String captionEdid = KUtils.SplitString(captainInfo, "|")[0];
				PetData data = Database.petData.get(captionEdid);
				String path = null;
				if (!role.isFriend()) {

					luPepole.add(role);
					
					// temp and index freeze this row's number for the click listener, because
					// index2 moves on before the listener runs.
					final int temp = index2;
					final int index = index2;
					index2++;
					final Group Panel_friends = (Group) listPanel2.getChildren().get(index);
					// An unknown or missing pet shows the question-mark head with the plain frame
					// and hides quality and element. Otherwise quality and element drawables are
					// picked by enum ordinal, e.g. a star type of ordinal 2 uses qualityPath[2].
					if (data == null || data.isUnknown()) {
						path = "icon/head/wenhao";
						refreshMap.put("Image_frame_1"+index,true);
						refreshMap.put("Image_headframe_1"+index,false);
						refreshMap.put("Image_headelement_1"+index,false);
					} else {
						path = data.getIconPath();
						refreshMap.put("Image_frame_1"+index,false);
						int star = data.getstarType().ordinal();
						refreshMap.put("Image_headframe_1"+index,skin.getDrawable(qualityPath[star]));
						int element = data.getElement().ordinal();
						refreshMap.put("Image_headelement_1"+index,skin.getDrawable(elementPath[element]));
					}
					if (path != null) {
						refreshMap.put("Image_head_1"+index,skin.getDrawable(path));
					}
					refreshMap.put("Label_playername_1"+index, role.getName());
					refreshMap.put("Label_lv_1"+index, true);
					refreshMap.put("Label_lvnumber_1"+index, KUtils.SplitString(
							captainInfo, "|")[1]);
					// Friendship points shown are 50 for friends and 25 otherwise; in this
					// non-friend branch isFriend() is false, so the label is built with 25.
					refreshMap.put("Label_friendspoint_1"+index, OurGame.bundle.format(
							"Tips_ChooseBattleFriend_7",
							role.isFriend() ? Integer.parseInt("50") : Integer
									.parseInt("25")));
					refreshMap.put("Label_skilldesc_1"+index, false);
					
					// The VIP string is parsed to an int and used directly as the index into
					// VipArray.
					int vipLV = Integer.parseInt(role.getVip());
					refreshMap.put("Image_vip_1"+index, skin.getDrawable(VipArray[vipLV]));
					// The choosen frame is compared against i, the entry's position in the whole
					// battleFriendList.
					refreshMap.put("Image_choosen_1" + index, i == selectindex);
					// Drops the listener from an earlier refresh before a new one is put into
					// refreshMap under the panel's name for refresh to attach.
					Panel_friends.clearListeners();
				
						EventListener selectBattleFriendListener = new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								Image frameImg = (Image) Panel_friends
										.findActor("Image_choosen_1" + index);

								// Clicking a row whose frame is hidden moves the selection to that
								// row in the non-friend list. Clicking always ends in
								// refreshHelper, so the helper heads on all five team pages follow
								// the current choice.
								if (!frameImg.isVisible()) {
									selectindex = temp;
									selectindexNum = 0;
									selectindexNum = selectindex;
									clearSelectState(0);

								}
								refreshHelper();
							}
						};
						refreshMap.put(Panel_friends.getName(),
								selectBattleFriendListener);

				} else {
					friendPepole.add(role);
					// Friend rows use the instance field index, hence this.index, while the final
					// local index captures the value for the listener.
					final Group Panel_friends = (Group) listPanel.getChildren().get(this.index);
					
					final int temp = this.index;
					final int index = this.index;
					this.index++;
						if (data == null || data.isUnknown()) {
							path = "icon/head/wenhao";
							refreshMap.put("Image_frame_2"+index,true);
							refreshMap.put("Image_headframe_2"+index,false);
							refreshMap.put("Image_headelement_2"+index,false);
						} else {
							path = data.getIconPath();
							refreshMap.put("Image_frame_2"+index,false);
							int star = data.getstarType().ordinal();
							refreshMap.put("Image_headframe_2"+index,skin.getDrawable(qualityPath[star]));
							int element = data.getElement().ordinal();
							refreshMap.put("Image_headelement_2"+index,skin.getDrawable(elementPath[element]));
						}
						if (path != null) {
							// Friend heads pass a texture region from skin.getRegion, while
							// non-friend heads pass a drawable.
							refreshMap.put("Image_head_2"+index,skin.getRegion(path));
						}
						refreshMap.put("Label_playername_2"+index,
								role.getName());
						refreshMap.put("Label_lv_2"+index, true);
						refreshMap.put("Label_lvnumber_2"+index, KUtils
								.SplitString(captainInfo, "|")[1]);
						refreshMap.put("Label_friendspoint_2"+index, OurGame.bundle.format(
								"Tips_ChooseBattleFriend_7",
								role.isFriend() ? Integer.parseInt("50")
										: Integer.parseInt("25")));
						refreshMap.put("Label_skilldesc_2"+index, false);
						int vipLV = Integer.parseInt(role.getVip());
						refreshMap.put("Image_vip_2"+index, skin
								.getDrawable(VipArray[vipLV]));
						// Friend rows start without the choosen frame; it appears only after a
						// click through clearSelectState(1).
						refreshMap.put("Image_choosen_2" + index, false);
						Panel_friends.clearListeners();

							EventListener selectBattleFriendListener = new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									Image frameImg = (Image) Panel_friends
											.findActor("Image_choosen_2" + index);

									// Same selection logic as the non-friend rows, but
									// clearSelectState(1) also sets isSelectFriend, so
									// selectindexNum then indexes friendPepole.
									if (!frameImg.isVisible()) {
										selectindex = temp;
										selectindexNum = 0;
										selectindexNum = selectindex;
										clearSelectState(1);
									}
									refreshHelper();
								}
							};

							refreshMap.put(Panel_friends.getName(),
									selectBattleFriendListener);
				}
			}
			refreshMap.put("Label_nostrangers", false);
			if (num - 4 == 0) {
				refreshMap.put("Label_nofriends", true);
			} else {
				refreshMap.put("Label_nofriends", false);
			}
		}

		// The team pages are refreshed into the same refreshMap, so one refresh(skin) applies list
		// and team changes together.
		setTeamData();
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Redraws only the five team pages; removeChild calls it after the team editor closes.
	 */
	public void refreshTeams() {
		setTeamData();
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Fills all five team pages. team.get(0) is the leader token for Panel_leaderhead, tokens 1 to
	 * 4 go to Panel_team{i}{j-1}, and every page gets the same helper head and leader-skill text
	 * from the selected helper's captain pet. Each fight team must hold at least five tokens.
	 */
	public void setTeamData() {
		PetData data = Database.petData.get(getSelectCaptainID());
		String skill = OurGame.bundle.get("Tips_ChooseBattleFriend_8");// 领袖技能：
		// When the selected captain has no PetData, the text stays as the bare prefix from
		// Tips_ChooseBattleFriend_8.
		if (data != null) {
			PetSkillData petTeamSkillData = Database.petSkillData.get(data
					.getSkillCaptain());
			if (petTeamSkillData != null) {
				skill += petTeamSkillData.getDescription();// 领袖技能描述
			}
		}
		fightTeams = CoverScreen.player.getFightTeams();
		for (int i = 0; i < 5; i++) {
			Array<Integer> team = fightTeams.get(i);
			int petToken = team.get(0);
			// 独立的队长
			refreshTeamMember(petToken, (Group) findActor("Panel_leaderhead"
					+ i));
			// 领袖技能描述
			refreshMap.put("Label_leader"+i,
					OurGame.bundle.get("Tips_ChooseBattleFriend_10")+KUtils.getLeaderSkillDsc(team));
			for (int j = 1; j < 5; j++) {
				refreshTeamMember(team.get(j), (Group) findActor("Panel_team"
						+ i + (j - 1)));
			}

			// 搭档
			refreshAssistFriend(data,
					(Group) findActor("Panel_helperhead" + i));
			// 领袖技能描述
			refreshMap.put("Label_leader_1"+i, skill);
		}
	}

	/**
	 * Lighter version of setTeamData run after a helper click; it rewrites only the helper head
	 * and helper skill text on the five pages and then flushes refreshMap.
	 */
	public void refreshHelper() {

		PetData data = Database.petData.get(getSelectCaptainID());

		for (int i = 0; i < 5; i++) {

			// 搭档
			refreshAssistFriend(data,
					(Group) findActor("Panel_helperhead" + i));

			PetSkillData petTeamSkillData = Database.petSkillData.get(data
					.getSkillCaptain());
			// When the captain skill has no PetSkillData, the prefix is followed by the
			// Tips_normal_1 text instead of a description.
			if (petTeamSkillData == null) {
				// 领袖技能描述
				refreshMap.put("Label_leader_1"+i, OurGame.bundle.get("Tips_ChooseBattleFriend_8") + OurGame.bundle.get("Tips_normal_1"));
			} else {
				// 领袖技能描述
				refreshMap.put("Label_leader_1"+i, OurGame.bundle.get("Tips_ChooseBattleFriend_8")
						+ petTeamSkillData.getDescription());
			}
		}
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * 刷新队伍中的每个精灵数据
	 * 
	 * @param petToken
	 * @param petIcon
	 */
	public void refreshTeamMember(int petToken, Group petIcon) {
		if (petIcon != null) {
			PetEntity pet = null;
			// A token of -1 marks an empty slot, so no lookup is made.
			if (-1 != petToken) {
				pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), petToken);
			}
			if (pet != null && petIcon.getChildren() != null
					&& petIcon.getChildren().size >= 4) {
				petIcon.setVisible(true);
				((Actor) petIcon.getChildren().get(0))
						.setVisible(true);
				String path = pet.getIconPath();
				if (path != null) {
					refreshMap.put(((Actor) petIcon.getChildren().get(1)).getName(), 
							skin.getDrawable(path));
				}
				PetStarType starType = pet.getstarType();
				int star = starType.ordinal();
				refreshMap.put(((Actor) petIcon.getChildren().get(2)).getName(),
						skin.getRegion(qualityPath[star]));
				FiveElement ele = pet.getElement();
				int element = ele.ordinal();
				refreshMap.put(((Actor) petIcon.getChildren().get(3)).getName(),
						skin.getRegion(elementPath[element]));
				if (petIcon.getChildren().size >= 5) {
					((Actor) petIcon.getChildren().get(4))
							.setVisible(false);
				}
			} else if (petIcon.getChildren().size >= 5) {
				((Actor) petIcon.getChildren().get(0))
						.setVisible(false);
				((Actor) petIcon.getChildren().get(1))
						.setVisible(false);
				((Actor) petIcon.getChildren().get(2))
						.setVisible(false);
				((Actor) petIcon.getChildren().get(3))
						.setVisible(false);
				((Actor) petIcon.getChildren().get(4))
						.setVisible(true);
				petIcon.setVisible(true);
			} else {
				petIcon.setVisible(false);
			}

		}
	}

	/**
	 * Helper heads use a different child order: 0 is the unknown-pet frame, 2 the head, 3 the
	 * quality frame and 4 the element badge. A null PetData hides the whole group.
	 */
	public void refreshAssistFriend(PetData data, Group petIcon) {
		if (petIcon != null) {
			if (data != null && petIcon.getChildren() != null
					&& petIcon.getChildren().size >= 4) {
				petIcon.setVisible(true);

				String path;
				// An unknown pet shows the question-mark head and unknown frame and hides quality
				// and element, matching how refreshData draws unknown rows.
				if (data.isUnknown()) {
					path = "icon/head/wenhao";
					refreshMap.put(((Actor) petIcon.getChildren().get(0)).getName(), true);
					refreshMap.put(((Actor) petIcon.getChildren().get(3)).getName(), false);
					refreshMap.put(((Actor) petIcon.getChildren().get(4)).getName(), false);
				} else {
					path = data.getIconPath();
					refreshMap.put(((Actor) petIcon.getChildren().get(0)).getName(), false);
					PetStarType starType = data.getstarType();
					int star = starType.ordinal();
					refreshMap.put(((Actor) petIcon.getChildren().get(3)).getName(),
							skin.getDrawable(qualityPath[star]));
					FiveElement ele = data.getElement();
					int element = ele.ordinal();
					refreshMap.put(((Actor) petIcon.getChildren().get(4)).getName(),
							skin.getDrawable(elementPath[element]));
				}

				if (path != null) {

					refreshMap.put(((Actor) petIcon.getChildren().get(2)).getName(),
							skin.getDrawable(path));
				}

			} else {
				petIcon.setVisible(false);

			}
		}
	}

	@Override
	public Skin getSkin() {
		return skin;
	}

	@Override
	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	public Array<CRoleInfo> getBattleFriendList() {
		return battleFriendList;
	}

	public void setBattleFriendList(Array<CRoleInfo> battleFriendList) {
		this.battleFriendList = battleFriendList;
	}

	/**
	 * Moves the choosen frame, which is child 7 of every row. Type 0 marks row selectindex among
	 * the non-friend rows and hides the first num - luNum friend frames. Type 1 marks it among the
	 * friend rows and hides the first luNum non-friend frames. It also records which list the
	 * selection belongs to.
	 */
	public void clearSelectState(int type) {
		int num = battleFriendList.size;
		Group Panel_friends;
		Image frameImg;

		if (type == 0) {
			// isSelectFriend is what later decides whether selectindexNum indexes luPepole or
			// friendPepole.
			isSelectFriend = false;
			Group listPanel = (Group) actors.get("ListPanel_1");
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				Panel_friends = (Group) listPanel.getChildren().get(i);
				frameImg = (Image) findActor(Panel_friends.getChildren()
						.get(7).getName());
				if (i == selectindex) {
					frameImg.setVisible(true);
				} else {
					frameImg.setVisible(false);

				}
			}

			listPanel = (Group) actors.get("ListPanel_2");

			for (int i = 0; i < num - luNum; i++) {
				Panel_friends = (Group) listPanel.getChildren().get(i);
				frameImg = (Image) findActor(Panel_friends.getChildren()
						.get(7).getName());

				frameImg.setVisible(false);

			}
		} else if (type == 1) {
			isSelectFriend = true;
			Group listPanel = (Group) actors.get("ListPanel_2");
			Group listPanel2 = (Group) actors.get("ListPanel_1");

			for (int i = 0; i < num - luNum; i++) {
				Panel_friends = (Group) listPanel.getChildren().get(i);
				frameImg = (Image) findActor(Panel_friends.getChildren()
						.get(7).getName());
				if (i == selectindex) {
					frameImg.setVisible(true);
				} else {
					frameImg.setVisible(false);

				}
			}
			for (int i = 0; i < luNum; i++) {
				Panel_friends = (Group) listPanel2.getChildren().get(i);
				frameImg = (Image) findActor(Panel_friends.getChildren()
						.get(7).getName());

				frameImg.setVisible(false);

			}

		}
	}

	/**
	 * Switches every row between two modes using the row's child order: 2 name, 3 level label, 4
	 * image, 5 level number, 6 friendship label, 8 leader-skill text. The button caption becomes
	 * one of two fixed strings to match.
	 */
	public void showInfoDetailOrSkillDetail() {

		// Separate counters walk friend rows and non-friend rows in the same order refreshData
		// filled them, so each entry lands on its own row.
		int friendIndex = 0, NotFriendIndex = 0;
		if (isInfoDetail) {
			refreshMap.put("ScaleButton_exchange_1", "查看技能");
		} else {
			refreshMap.put("ScaleButton_exchange_1", "基本信息");
		}
		int num = battleFriendList.size;
		Group listPanel = (Group) actors.get("ListPanel_2");
		Group listPanel2 = (Group) actors.get("ListPanel_1");
		Group Panel_friends = null;
		for (int i = 0; i < num; i++) {
			CRoleInfo role = battleFriendList.get(i);
			String captainInfo = role.getCaptainInfo();
			String captionEdid = KUtils.SplitString(captainInfo, "|")[0];
			PetData petData;
			PetSkillData petTeamSkillData;
			if (role.isFriend()) {
				Panel_friends = (Group) listPanel.getChildren()
						.get(friendIndex);
				friendIndex++;

				// Info mode restores name, level and points and hides the skill text.
				if (isInfoDetail) {
					refreshMap.put(((Label) Panel_friends.getChildren().get(2)).getName(), role.getName());
					refreshMap.put(((Label) Panel_friends.getChildren().get(3)).getName(), true);
					refreshMap.put(((Label) Panel_friends.getChildren().get(5)).getName(),
							KUtils.SplitString(captainInfo, "|")[1]);
					refreshMap.put(((Image) Panel_friends.getChildren().get(4)).getName(), true);
					refreshMap.put(((Label) Panel_friends.getChildren().get(6)).getName(), true);
					// 关闭,领袖技能
					refreshMap.put(((Label) Panel_friends.getChildren().get(8)).getName(), false);
				} else {
					refreshMap.put(((Label) Panel_friends.getChildren().get(2)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(3)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(5)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(6)).getName(), false);

					// 打开,领袖技能
					petData = Database.petData.get(captionEdid);
					petTeamSkillData = Database.petSkillData.get(petData
							.getSkillCaptain());
					refreshMap.put(((Image) Panel_friends.getChildren().get(4)).getName(), false);

					Label teamLeaderSkillDec = (Label) Panel_friends
							.getChildren().get(8);
					// Turning on wrap and setting the width to its current value makes the label
					// wrap long descriptions inside its present width.
					teamLeaderSkillDec.setWrap(true);
					teamLeaderSkillDec.setWidth(teamLeaderSkillDec.getWidth());

					if (petTeamSkillData == null) {
						// 领袖技能描述
						refreshMap.put(teamLeaderSkillDec.getName(), OurGame.bundle.get("Tips_ChooseBattleFriend_8")
								+ OurGame.bundle.get("Tips_normal_1"));

					} else {
						// 领袖技能描述
						refreshMap.put(teamLeaderSkillDec.getName(),
								OurGame.bundle.get("Tips_ChooseBattleFriend_8")
										+ petTeamSkillData.getDescription());

					}

				}
			} else {
				Panel_friends = (Group) listPanel2.getChildren().get(
						NotFriendIndex);
				NotFriendIndex++;
				if (isInfoDetail) {
					refreshMap.put(((Label) Panel_friends.getChildren().get(2)).getName(), role.getName());
					refreshMap.put(((Label) Panel_friends.getChildren().get(3)).getName(), true);
					refreshMap.put(((Label) Panel_friends.getChildren().get(5)).getName(),
							KUtils.SplitString(captainInfo, "|")[1]);
					refreshMap.put(((Image) Panel_friends.getChildren().get(4)).getName(), true);
					refreshMap.put(((Label) Panel_friends.getChildren().get(6)).getName(), true);
					// 关闭,领袖技能
					refreshMap.put(((Label) Panel_friends.getChildren().get(8)).getName(), false);

				} else {
					refreshMap.put(((Label) Panel_friends.getChildren().get(2)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(3)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(5)).getName(), false);
					refreshMap.put(((Label) Panel_friends.getChildren().get(6)).getName(), false);

					// 打开,领袖技能
					petData = Database.petData.get(captionEdid);
					petTeamSkillData = Database.petSkillData.get(petData
							.getSkillCaptain());

					refreshMap.put(((Image) Panel_friends.getChildren().get(4)).getName(), false);
					Label teamLeaderSkillDec = (Label) Panel_friends
							.getChildren().get(8);
					teamLeaderSkillDec.setWrap(true);
					teamLeaderSkillDec.setWidth(teamLeaderSkillDec.getWidth());

					if (petTeamSkillData == null) {

						// 领袖技能描述

						refreshMap.put(teamLeaderSkillDec.getName(), OurGame.bundle.get("Tips_ChooseBattleFriend_8")
								+ OurGame.bundle.get("Tips_normal_1"));
					} else {
						// 领袖技能描述
						refreshMap.put(teamLeaderSkillDec.getName(), OurGame.bundle.get("Tips_ChooseBattleFriend_8")
								+ petTeamSkillData.getDescription());
					}

				}
			}
			// Flushes after each entry, so the caption change is applied together with the first
			// row.
			refresh(skin);
			refreshMap.clear();
		}
	}

	/**
	 * Builds the battle description from the stored stage coordinates, battleType, the active
	 * fight team, the chosen helper and the stage data. It ends by applying leader-skill bonuses.
	 * Pets are fresh PetEntity copies made from edit ID and level, so later stat changes do not
	 * touch the player's owned pets.
	 */
	public BattleStageEntity getStageBattleInfo() {
		BattleStageEntity battleInfo = new BattleStageEntity();
		battleInfo.setBattleType(battleType);
		battleInfo.setCurChapterIndex(curChapter);
		battleInfo.setCurSectionIndex(curSection);
		battleInfo.setCurDeffenceIndex(curDeffence);

		Array<PetEntity> ourTeam = new Array<PetEntity>();
		PlayerEntity player = CoverScreen.player;
		Array<Integer> fightTeam = player.getFightTeam();
		// Slot 3 is reserved for the helper by inserting null before the fourth token. A
		// five-token team [a,b,c,d,e] becomes six slots [a,b,c,null,d,e], and -1 tokens become
		// null slots.
		for (int i = 0; i < fightTeam.size; i++) {
			// 第4个位置留给助战好友
			if (i == 3) {
				ourTeam.add(null);
			}
			if (fightTeam.get(i) == -1) {
				ourTeam.add(null);
			} else {
				PetEntity pet = PetEntity.getPetFromToken(player.getPetArr(),
						fightTeam.get(i));
				PetEntity battlePet = new PetEntity();
				battlePet.init(pet.getEditID(), pet.getLv());
				ourTeam.add(battlePet);
			}
		}

		// The helper pet is built from the captain info "editId|level" of the selected row and
		// replaces the reserved slot 3; the row's role is also stored as the battle's friend.
		if (isChooseAssitsFriend) {
			if (selectindex != -1) {
				PetEntity assistPet;
				String[] captain;

				if (!isSelectFriend) {
					captain = KUtils.SplitString(
							luPepole.get(selectindexNum).getCaptainInfo(), "|");
					battleInfo.setFriend(luPepole.get(selectindexNum));
				} else {
					captain = KUtils.SplitString(friendPepole.get(
							selectindexNum).getCaptainInfo(), "|");
					battleInfo.setFriend(friendPepole.get(selectindexNum));
				}

				assistPet = new PetEntity(captain[0], captain[1]);
				ourTeam.set(3, assistPet);

			}
		}
		int[] petKindNum = new int[5];
		for (int i = 0; i < fightTeam.size; i++) {
			if (fightTeam.get(i) != -1) {
				PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player
						.getPetArr(), fightTeam.get(i));

				petKindNum[pet.getElement().ordinal()]++;
			}
		}
		battleInfo.setOurTeam(ourTeam);

		battleInfo.initCheckCaptionSkill();
		battleInfo.initCheckCaptionSkillForCombo();

		// Main-line battles pick their stage key from fixed records while tutorial queue 1 or 4 is
		// running, or while FiveElementsPhase is the current phase outside the queue. Otherwise
		// the key comes from KUtils.getStageID on the chapter, section and difficulty.
		if (battleType == 0) {
			int tutorial = -1;
			if (OurGame.isInTutorial()) {
				tutorial = OurGame.tutorial.getQueue();
			}
			String key;
			if (tutorial == 1) {
				key = "31000302";
			} else if (tutorial == 4) {
				key = "31000303";
			} else if (tutorial < 0 // 不在新手教学中
					&& (OurGame.tutorial != null && OurGame.tutorial
							.getCurPhase() instanceof FiveElementsPhase)) {
				key = "31000304";
			} else {
				key = KUtils.getStageID(curChapter, curSection, curDeffence);
			}
			MainBattleWayData stageData = Database.mainBattleWayData.get(key);
			Array<String> group = stageData.getEnemyGroup();
			Array<BattleWaveEntity> battleWaveArr = new Array<BattleWaveEntity>(
					group.size);

			// Each enemy group becomes a wave of six slots prefilled with null. Every enemy record
			// goes to slot getLocation() - 1, so location 4 fills index 3, and slots without a
			// record stay null.
			for (int i = 0; i < group.size; i++) {
				BattleWaveEntity wave = new BattleWaveEntity();
				Array<EnemyEntity> entityEntityArr = new Array<EnemyEntity>();
				String groupIndex = group.get(i);
				for (int j = 0; j < 6; j++) {
					entityEntityArr.add(null);
				}
				Array<String> enemyTeamsEditArr = getEnemyEdidFromGroup(groupIndex);

				for (int j = 0; j < enemyTeamsEditArr.size; j++) {
					EnemyTeamsData enemyTeamsData = Database.enemyTeamsData
							.get(enemyTeamsEditArr.get(j));
					EnemyEntity enemyEntity = new EnemyEntity(enemyTeamsData
							.getEnemyEdid(),
							String.valueOf(enemyTeamsData.getLevel()));
					enemyEntity.setLootWeight(enemyTeamsData.getEnemyWeight());
					enemyEntity.setScale(enemyTeamsData.getScale());
					enemyEntity.setBoss(enemyTeamsData.getIsBoss() == 1);
					entityEntityArr.set(enemyTeamsData.getLocation() - 1,
							enemyEntity);
				}
				wave.setEntityTeam(entityEntityArr);
				battleWaveArr.add(wave);
			}
			battleInfo.setWaveInfo(battleWaveArr);

			// The stage's background name gets ".jpg" appended to form the image file name.
			battleInfo.setBattleBgName(stageData.getBattleBg() + ".jpg");
			Array<LootItem> itemArr;
			Array<LootItem> loot = new Array<LootItem>();
			// Tutorial queue 1 grants fixed money of 200, the stage's exp, and one pet item. The
			// pet's edit ID is chosen by whether the leader's edit ID matches the first or second
			// entry of Const.createRoleWithNvPet or createRoleWithNanPet.
			if (tutorial == 1) {
				LootItem lootItem = new LootItem(LOOT_TYPE_MONEY);// 战利品信息
				lootItem.setNum("200");
				loot.add(lootItem);

				lootItem = new LootItem(LOOT_TYPE_EXP);// 战利品信息
				lootItem.setNum(String.valueOf(stageData.getExp()));
				loot.add(lootItem);
				
				itemArr = new Array<LootItem>(1);
				
				lootItem = new LootItem(LOOT_TYPE_PET);// 战利品信息
				String id = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
						CoverScreen.player.getFightTeam().get(0)).getEditID();
				if (id.equals(Const.createRoleWithNvPet[0])
						|| id.equals(Const.createRoleWithNanPet[0])) {
					lootItem.setEdit("21032301");
				} else if (id.equals(Const.createRoleWithNvPet[1])
						|| id.equals(Const.createRoleWithNanPet[1])) {
					lootItem.setEdit("21029201");
				} else {
					lootItem.setEdit("21026101");
				}
				lootItem.setNum("1");
				lootItem.setLv("1");
				itemArr.add(lootItem);
				
				loot.addAll(itemArr);
			
			} else if (tutorial == 4) {

				LootItem lootItem = new LootItem(LOOT_TYPE_MONEY);// 战利品信息
				lootItem.setNum("500");
				loot.add(lootItem);

				lootItem = new LootItem(LOOT_TYPE_EXP);// 战利品信息
				lootItem.setNum(String.valueOf(stageData.getExp()));
				loot.add(lootItem);

				itemArr = new Array<LootItem>(1);
				
				lootItem = new LootItem(LOOT_TYPE_PET);// 战利品信息
				String id = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
						CoverScreen.player.getFightTeam().get(0)).getEditID();
				if (id.equals(Const.createRoleWithNvPet[0])
						|| id.equals(Const.createRoleWithNanPet[0])) {
					lootItem.setEdit("21032301");
				} else if (id.equals(Const.createRoleWithNvPet[1])
						|| id.equals(Const.createRoleWithNanPet[1])) {
					lootItem.setEdit("21029201");
				} else {
					lootItem.setEdit("21026101");
				}
				// The loop adds the same LootItem instance twice, so both entries in itemArr refer
				// to one object.
				for (int i = 0; i < 2; i++) {
					lootItem.setNum("1");
					lootItem.setLv("1");
					itemArr.add(lootItem);
				}
				loot.addAll(itemArr);
			} else {
				// Normal stages give money (type 0) and exp (type 1) from the stage data plus
				// items rolled by getLootItem with battle type 0.
				LootItem lootItem = new LootItem(0);// 战利品信息
				lootItem.setNum(String.valueOf(stageData.getMoney()));
				loot.add(lootItem);

				lootItem = new LootItem(1);// 战利品信息
				lootItem.setNum(String.valueOf(stageData.getExp()));
				loot.add(lootItem);
				
				itemArr = getLootItem(stageData.getLoot(), 0);
				loot.addAll(itemArr);
			}
			// All waves are flattened, null slots included. Items, then silver, are spread over
			// this list by each enemy's loot weight, which changes the same EnemyEntity objects
			// the waves hold.
			Array<EnemyEntity> entityAll = new Array<EnemyEntity>();
			for (int i = 0; i < battleWaveArr.size; i++) {
				entityAll.addAll(battleWaveArr.get(i).getEntityTeam());
			}
			putRewardToEnemy(entityAll, itemArr);
			putSilverToEnemy(entityAll, stageData.getMoney());
			battleInfo.setLoot(loot);

			// The remaining stage tuning values are copied straight from the stage record to the
			// battle entity.
			battleInfo.setColorPriority(stageData.getColorPriority());
			battleInfo.setContinueFactor(stageData.getContinueFactor());
			battleInfo.setPatryFactor(stageData.getPatryFactor());
			battleInfo.setFixedQueue(stageData.getFixedQueue());
			battleInfo.setLaucherColorPriority(stageData
					.getLaucherColorPriority());
			battleInfo.setFixedLauncher(stageData.getFixedLauncher());
			battleInfo.setBattleBgMusicName(stageData.getBattleBgMusicName());
			battleInfo.setBallSpeed(stageData.getBallSpeed());
		} else if (battleType == 1) {
			// Fairyland battles follow the main-line steps but read fairylandData keyed by
			// KUtils.getFairylandSectionID(curSection, curDeffence). Their loot rolls use type 1
			// and their money is a string parsed for the silver split.
			FairylandData fairylandData = Database.fairylandData
					.get(KUtils.getFairylandSectionID(curSection, curDeffence));
			Array<String> group = fairylandData.getEnemyGroup();
			Array<BattleWaveEntity> battleWaveArr = new Array<BattleWaveEntity>(
					group.size);

			for (int i = 0; i < group.size; i++) {
				BattleWaveEntity wave = new BattleWaveEntity();
				Array<EnemyEntity> entityEntityArr = new Array<EnemyEntity>();
				String groupIndex = group.get(i);
				for (int j = 0; j < 6; j++) {
					entityEntityArr.add(null);
				}
				Array<String> enemyTeamsEditArr = getEnemyEdidFromGroup(groupIndex);

				for (int j = 0; j < enemyTeamsEditArr.size; j++) {
					EnemyTeamsData enemyTeamsData = Database.enemyTeamsData
							.get(enemyTeamsEditArr.get(j));
					EnemyEntity enemyEntity = new EnemyEntity(enemyTeamsData
							.getEnemyEdid(),
							String.valueOf(enemyTeamsData.getLevel()));
					enemyEntity.setLootWeight(enemyTeamsData.getEnemyWeight());
					enemyEntity.setScale(enemyTeamsData.getScale());
					enemyEntity.setBoss(enemyTeamsData.getIsBoss() == 1);
					entityEntityArr.set(enemyTeamsData.getLocation() - 1,
							enemyEntity);
				}
				wave.setEntityTeam(entityEntityArr);
				battleWaveArr.add(wave);
			}
			battleInfo.setWaveInfo(battleWaveArr);

			battleInfo.setBattleBgName(fairylandData.getBattleBg() + ".jpg");

			Array<LootItem> loot = new Array<LootItem>();
			LootItem lootItem = new LootItem(0);// 战利品信息

			lootItem.setNum(String.valueOf(fairylandData.getMoney()));
			loot.add(lootItem);

			lootItem = new LootItem(1);// 战利品信息
			lootItem.setNum(String.valueOf(fairylandData.getExp()));
			loot.add(lootItem);

			Array<LootItem> itemArr = getLootItem(fairylandData.getLoot(), 1);

			loot.addAll(itemArr);

			Array<EnemyEntity> entityAll = new Array<EnemyEntity>();
			for (int i = 0; i < battleWaveArr.size; i++) {
				entityAll.addAll(battleWaveArr.get(i).getEntityTeam());
			}
			int itemSum = 0;
			for (int i = 0; i < itemArr.size; i++) {
				itemSum += Integer.parseInt(itemArr.get(i).getNum());
			}
			putRewardToEnemy(entityAll, itemArr);
			putSilverToEnemy(entityAll,
					Integer.parseInt(fairylandData.getMoney()));

			battleInfo.setLoot(loot);
			battleInfo.setColorPriority(fairylandData.getColorPriority());
			battleInfo.setContinueFactor(fairylandData.getContinueFactor());
			battleInfo.setPatryFactor(fairylandData.getPatryFactor());
			battleInfo.setFixedQueue(fairylandData.getFixedQueue());
			battleInfo.setLaucherColorPriority(fairylandData
					.getLaucherColorPriority());
			battleInfo.setFixedLauncher(fairylandData.getFixedLauncher());
			battleInfo.setBattleBgMusicName(fairylandData
					.getBattleBgMusicName());
			battleInfo.setBallSpeed(fairylandData.getBallSpeed());
		} else if (battleType == 3) {
			// Activity battles read activityData by the static editID. Enemies come from
			// activiEnemyPackData through the isSpecial overload, and loot comes from the activity
			// loot table with type 3.
			ActivityData activiData = Database.activityData.get(editID);
			Array<String> group = activiData.getEnemyGroup();
			Array<BattleWaveEntity> battleWaveArr = new Array<BattleWaveEntity>(
					group.size);

			for (int i = 0; i < group.size; i++) {
				BattleWaveEntity wave = new BattleWaveEntity();
				Array<EnemyEntity> entityEntityArr = new Array<EnemyEntity>();
				String groupIndex = group.get(i);
				for (int j = 0; j < 6; j++) {
					entityEntityArr.add(null);
				}
				Array<String> enemyTeamsEditArr = getEnemyEdidFromGroup(
						groupIndex, true);

				for (int j = 0; j < enemyTeamsEditArr.size; j++) {
					ActivityEnemyPackData enemyTeamsData = Database.activiEnemyPackData
							.get(enemyTeamsEditArr.get(j));
					EnemyEntity enemyEntity = new EnemyEntity(enemyTeamsData
							.getEnemyEdid(),
							String.valueOf(enemyTeamsData.getLevel()));
					enemyEntity.setLootWeight(enemyTeamsData.getEnemyWeight());
					enemyEntity.setScale(enemyTeamsData.getScale());
					enemyEntity.setBoss(enemyTeamsData.getIsBoss() == 1);
					entityEntityArr.set(enemyTeamsData.getLocation() - 1,
							enemyEntity);
				}
				wave.setEntityTeam(entityEntityArr);
				battleWaveArr.add(wave);
			}
			battleInfo.setWaveInfo(battleWaveArr);

			battleInfo.setBattleBgName(activiData.getBattleBg() + ".jpg");

			Array<LootItem> loot = new Array<LootItem>();
			LootItem lootItem = new LootItem(0);// 战利品信息

			lootItem.setNum(String.valueOf(activiData.getMoney()));
			loot.add(lootItem);

			lootItem = new LootItem(1);// 战利品信息
			lootItem.setNum(String.valueOf(activiData.getExp()));
			loot.add(lootItem);

			Array<LootItem> itemArr = getLootItem(activiData.getLoot(), 3);

			loot.addAll(itemArr);

			Array<EnemyEntity> entityAll = new Array<EnemyEntity>();
			for (int i = 0; i < battleWaveArr.size; i++) {
				entityAll.addAll(battleWaveArr.get(i).getEntityTeam());
			}
			int itemSum = 0;
			for (int i = 0; i < itemArr.size; i++) {
				itemSum += Integer.parseInt(itemArr.get(i).getNum());
			}
			putRewardToEnemy(entityAll, itemArr);
			putSilverToEnemy(entityAll,
					Integer.parseInt(activiData.getMoney()));

			battleInfo.setLoot(loot);
			battleInfo.setColorPriority(activiData.getColorPriority());
			battleInfo.setContinueFactor(activiData.getContinueFactor());
			battleInfo.setPatryFactor(activiData.getPatryFactor());
			battleInfo.setFixedQueue(activiData.getFixedQueue());
			battleInfo.setLaucherColorPriority(activiData
					.getLaucherColorPriority());
			battleInfo.setFixedLauncher(activiData.getFixedLauncher());
			battleInfo.setBattleBgMusicName(activiData
					.getBattleBgMusicName());
			battleInfo.setBallSpeed(activiData.getBallSpeed());
		}
		// 技能效果加成
		setCaptainEffect(battleInfo);
		return battleInfo;
	}

	/**
	 * Returns the pet edit ID from the selected row's captain info. The index is bounds-checked
	 * against the list the selection belongs to, and an empty string is returned when no valid row
	 * is selected.
	 */
	public String getSelectCaptainID() {
		String[] captain = null;
		if (selectindex != -1) {
			if (!isSelectFriend && selectindexNum < luPepole.size) {
				captain = KUtils.SplitString(
						luPepole.get(selectindexNum).getCaptainInfo(), "|");
			} else if (isSelectFriend && selectindexNum < friendPepole.size) {
				captain = KUtils.SplitString(friendPepole.get(selectindexNum)
						.getCaptainInfo(), "|");
			}
		}
		return captain == null ? "" : captain[0];
	}

	/**
	 * Shorthand for the enemy-team table, i.e. isSpecial false.
	 */
	public static Array<String> getEnemyEdidFromGroup(String groupIndex) {
		return getEnemyEdidFromGroup(groupIndex, false);
	}

	/**
	 * Scans records keyed "1" through "size" in order and returns the keys whose group index
	 * equals the parsed groupIndex. For group "7" with records 3 and 4 in that group, the result
	 * is ["3","4"]. The lookup assumes the table's keys run without gaps from 1.
	 */
	public static Array<String> getEnemyEdidFromGroup(String groupIndex,
			boolean isSpecial) {
		Array<String> edit = new Array<String>();
		EnemyTeamsData enemyTeamsData;
		if (!isSpecial) {
			for (int i = 1; i <= Database.enemyTeamsData.size; i++) {
				enemyTeamsData = Database.enemyTeamsData.get(String.valueOf(i));
				if ((enemyTeamsData.getGroupIndex() - Integer
						.valueOf(groupIndex)) == 0) {
					edit.add(String.valueOf(i));
				}
			}
		} else {
			ActivityEnemyPackData enemyPackData;
			for (int i = 1; i <= Database.activiEnemyPackData.size; i++) {
				enemyPackData = Database.activiEnemyPackData.get(String
						.valueOf(i));
				if ((enemyPackData.getGroupIndex() - Integer
						.valueOf(groupIndex)) == 0) {
					edit.add(String.valueOf(i));
				}
			}
		}
		return edit;
	}

	/**
	 * 
	 * <li>描述: 按掉落权重把奖励数量分给目标组
	 *
	 * @param enemyArr 目标组, rewardNum 放到目标组中的目标数量
	 */
	public static void putRewardToEnemy(Array<EnemyEntity> enemyArr,
			int rewardNum) {
		if (enemyArr.size == 0 || rewardNum == 0) {
			return;
		}
		Array<Integer> weightArr = new Array<Integer>(enemyArr.size);
		int weightSum = 0;
		EnemyEntity enemy;
		for (int i = 0; i < enemyArr.size; i++) {
			enemy = enemyArr.get(i);
			if (enemy != null) {
				int weight = enemy.getLootWeight();
				weightSum += weight;
				weightArr.add(weightSum);
			} else {
				weightArr.add(0);
			}
		}
		// A zero total weight, all null or weightless, assigns nothing.
		if (weightSum != 0) {
			for (int i = 0; i < rewardNum; i++) {
				int value = KUtils.getRandom(1, weightSum);
				for (int j = 0; j < weightArr.size; j++) {
					enemy = enemyArr.get(j);
					if (enemy != null && value <= weightArr.get(j)) {
						int curNum = enemy.getLootNum();
						enemy.setLootNum(curNum + 1);
						break;
					}
				}
			}
		}
	}

	/**
	 * 
	 * <li>描述: 按掉落权重把奖励物品分给目标组
	 *
	 * @param enemyArr 目标组, itemArr 放到目标组中的目标
	 */
	public static void putRewardToEnemy(Array<EnemyEntity> enemyArr,
			Array<LootItem> itemArr) {
		if (enemyArr.size == 0 || itemArr.size == 0) {
			return;
		}
		Array<Integer> weightArr = new Array<Integer>(enemyArr.size);
		int weightSum = 0;
		EnemyEntity enemy;
		for (int i = 0; i < enemyArr.size; i++) {
			enemy = enemyArr.get(i);
			if (enemy != null) {
				int weight = enemy.getLootWeight();
				weightSum += weight;
				weightArr.add(weightSum);
			} else {
				weightArr.add(0);
			}
		}
		if (weightSum != 0) {
			for (int i = 0; i < itemArr.size; i++) {
				int value = KUtils.getRandom(1, weightSum);
				for (int j = 0; j < weightArr.size; j++) {
					enemy = enemyArr.get(j);
					if (enemy != null && value <= weightArr.get(j)) {
						Array<LootItem> lootItemArr = enemy.getLootItemArr();
						LootItem item = new LootItem(2);
						item.setEdit(itemArr.get(i).getEdit());
						item.setBigBox(itemArr.get(i).isBigBox());
						item.setNum("1");
						lootItemArr.add(item);
						enemy.setLootItemArr(lootItemArr);
						break;
					}
				}
			}
		}
	}

	/**
	 * 
	 * <li>描述: 按掉落权重把银币分给目标组，余数给最后一个敌人
	 *
	 * @param enemyArr 目标组, silverSum 银币的数量
	 */
	public static void putSilverToEnemy(Array<EnemyEntity> enemyArr,
			int silverSum) {
		// Nothing happens for an empty group or zero silver; a zero total weight also leaves all
		// enemies untouched.
		if (enemyArr.size == 0 || silverSum == 0) {
			return;
		}
		int weightSum = 0;
		EnemyEntity enemy;
		for (int i = 0; i < enemyArr.size; i++) {
			enemy = enemyArr.get(i);
			if (enemy != null) {
				int weight = enemy.getLootWeight();
				weightSum += weight;
			}
		}
		if (weightSum != 0) {
			int tempsilverSum = silverSum;
			EnemyEntity lastEnemy = null;
			// Each non-null enemy gets weight × silverSum / weightSum, rounded down by integer
			// division. Whatever is left goes to the last non-null enemy seen in this loop. For
			// weights 1, 2, 3 and 100 silver (sum 6), the first gets 16, the second gets 33, and
			// the third gets 50 + 1 = 51.
			for (int i = 0; i < enemyArr.size; i++) {
				enemy = enemyArr.get(i);
				if (enemy != null) {
					int silver = enemy.getLootWeight() * silverSum / weightSum;
					tempsilverSum -= silver;
					enemy.setLootSilverNum(silver);
					lastEnemy = enemy;
				}
			}
			// The remainder can only be non-zero after at least one non-null enemy was seen, so
			// lastEnemy is set whenever it is used.
			if (tempsilverSum != 0) {
				lastEnemy
						.setLootSilverNum((lastEnemy.getLootSilverNum() + tempsilverSum));
			}
		}
	}

	/**
	 * 
	 * <li>描述: 获取掉落物品
	 *
	 */
	public static Array<LootItem> getLootItem(int lootIndex) {
		return getLootItem(lootIndex, 0);
	}

	/**
	 * Snapshot of each loot rule's no-drop counter before the latest getLootItem roll, keyed by
	 * loot edit ID; it is cleared at the start of every call.
	 */
	public static ObjectMap<String, Integer> lootItemOldNoDropNum = new ObjectMap<String, Integer>();

	/**
	 * Rolls every loot rule whose group equals lootIndex. Types 0 and 1 use lootData with counters
	 * on the player, type 3 uses activity loot with counters in the player's activity maps, and
	 * any other type returns an empty list. The player is saved at the end because the counters
	 * change.
	 */
	public static Array<LootItem> getLootItem(int lootIndex, int battleType) {
		lootItemOldNoDropNum.clear();
		Array<LootItem> itemArr = new Array<LootItem>();
		float weight;
		String edit;
		switch (battleType) {
		case 0:
		case 1:
			for (ObjectMap.Entry<String, LootData> lootData : Database.lootData
					.entries()) {
				LootData loot = lootData.value;
				if (loot.getGroupIndex() == lootIndex) {
					edit = loot.getItemEdid();
					LootItem item;
					// Item edit IDs starting with '2' become type-2 items with the rule's pet
					// level; all others become type 3.
					if (edit.charAt(0) == '2') {
						item = new LootItem(2);
						item.setLv(String.valueOf(loot.getPetInitLevel()));
					} else {
						item = new LootItem(3);
					}
					item.setEdit(loot.getItemEdid());
					item.setLootEdid(loot.getEditID());
					item.setBigBox(loot.isBigBox());

					// Player counters are indexed by the loot rule's edit ID minus 1, e.g. rule
					// "5" uses slot 4.
					lootItemOldNoDropNum.put(item.getLootEdid(), CoverScreen.player
							.getBaoDi(Integer.parseInt(loot.getEditID()) - 1));

					int num = 0;
					int loopTime = loot.getLoopTime();
					int dropNum = loot.getMaxNum();
					int noDropNum;
					int firstDrop = loot.getMustDropOut();
					// Each of loopTime rolls works on a 0..10000 scale. Weight is 10000 when the
					// counter has reached maxNum or a first-drop rule has not yet fired, and
					// getWeight() * 100 otherwise, so weight 25 becomes 2500. A hit resets the
					// counter to 1; a miss increments it only when maxNum is non-zero. With maxNum
					// 3, counters 1 and 2 miss, and the next roll at 3 is certain.
					for (int i = 0; i < loopTime; i++) {
						noDropNum = CoverScreen.player.getBaoDi(Integer
								.parseInt(loot.getEditID()) - 1);

						if (dropNum != 0 && noDropNum == dropNum) {// 必定爆
							weight = 10000;
						} else if (firstDrop == 1
								&& CoverScreen.player.getBiDiao(
										Integer.parseInt(loot
												.getEditID()) - 1)
										.equals("false")) {// 首次必掉
							weight = 10000;
						} else {// 正常概率
							weight = loot.getWeight() * 100.0F;
						}
						int temp = KUtils.getRandom(0, 10000);
						if (temp <= weight) {// 爆了
							num += 1;
							CoverScreen.player.setBaoDi(Integer
									.parseInt(loot.getEditID()) - 1, 1);
						} else {// 没爆
							if (dropNum != 0) {
								CoverScreen.player.setBaoDi(Integer
										.parseInt(loot.getEditID()) - 1,
										noDropNum + 1);
							}
						}
					}
					// One entry is added per hit, all pointing to the same item object with count
					// "1".
					if (num > 0) {
						for (int i = 0; i < num; i++) {
							item.setNum(String.valueOf(1));
							itemArr.add(item);
						}
					}
				}
			}
			break;
		case 3:
			for (ObjectMap.Entry<String, ActivityLootData> data : Database.activitylootData
					.entries()) {
				ActivityLootData activityLootData = data.value;
				String activityLootDataEdid = activityLootData.getEditID();
				if (activityLootData.getGroupIndex() == lootIndex) {
					edit = activityLootData.getItemEdid();
					LootItem item;
					if (edit.charAt(0) == '2') {
						item = new LootItem(2);
						item.setLv(String.valueOf(activityLootData
								.getPetInitLevel()));
					} else {
						item = new LootItem(3);
					}
					item.setEdit(edit);
					item.setBigBox(activityLootData.isBigBox());
					item.setLootEdid(activityLootDataEdid);
					int num = 0;
					int loopTime = activityLootData.getLoopTime();
					int dropNum = activityLootData.getMaxNum();
					int noDropNum;
					int firstDrop = activityLootData.getMustDropOut();

					ObjectMap<String, String> noDropNumDB = CoverScreen.player
							.getActivityNoDropItem();
					ObjectMap<String, Boolean> firstDropDB = CoverScreen.player
							.getActivityFirstDrop();
					// Activity counters are stored as strings and count as 1 when the rule has no
					// entry yet; the snapshot is taken before any roll.
					noDropNum = 1;
					
					if (noDropNumDB.containsKey(activityLootDataEdid)) {
						noDropNum = Integer.valueOf(noDropNumDB
								.get(activityLootData.getEditID()));
					}
					lootItemOldNoDropNum.put(item.getLootEdid(), noDropNum);
					for (int i = 0; i < loopTime; i++) {
						noDropNum = 1;
						if (noDropNumDB.containsKey(activityLootDataEdid)) {
							noDropNum = Integer.valueOf(noDropNumDB
									.get(activityLootData.getEditID()));
						}
						// First drop is forced only when the activity map already holds this rule
						// with the value false; a missing key counts as no forced drop.
						if (dropNum != 0 && noDropNum == dropNum) {// 必定爆
							weight = 10000;
						} else if (firstDrop == 1
								&& (firstDropDB
										.containsKey(activityLootDataEdid))
								&& firstDropDB
										.get(activityLootDataEdid) == false) {// 首次必掉
							weight = 10000;
						} else {// 正常概率
							weight = activityLootData.getWeight() * 100.0F;
						}
						int temp = KUtils.getRandom(0, 10000);
						if (temp <= weight) {// 爆了
							num += 1;
							noDropNumDB.put(activityLootDataEdid, "1");
						} else {// 没爆
							if (dropNum != 0) {
								noDropNumDB.put(activityLootDataEdid,
										String.valueOf(noDropNum + 1));
							}
						}
					}
					if (num > 0) {
						for (int i = 0; i < num; i++) {
							item.setNum(String.valueOf(1));
							itemArr.add(item);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		DaoFactory.update("role", CoverScreen.player);
		return itemArr;
	}

	/**
	 * Returns the position of the first non-friend row whose choosen frame is visible, or -1 when
	 * none is. It checks battleFriendList.size rows of ListPanel_1.
	 */
	public int getCurSelectIndex() {
		int index = -1;
		int num = battleFriendList.size;
		Group Panel_friends;
		Image frameImg;
		Group listPanel = (Group) actors.get("ListPanel_1");
		for (int i = 0; i < num; i++) {
			Panel_friends = (Group) listPanel.getChildren().get(i);
			frameImg = (Image) findActor(Panel_friends.getChildren()
					.get(7).getName());

			if (frameImg.isVisible()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Charges the stage's fatigue cost at onlineTime. If the player lacks fatigue,
	 * RouterSvc.getFatigueTime is asked instead and no battle starts. Otherwise the overlay fades
	 * in over 0.25 s, and after a matching delay the stage state is saved and the battle screen is
	 * opened.
	 */
	public void sureStartBattleForMainBattleWay(
			final long onlineTime, final int type) {
		final MainBattleWayData data = Database.mainBattleWayData
				.get(KUtils.getStageID(curChapter, curSection, curDeffence));
		if (!CoverScreen.player.reduceFatigue(data.getCostFatigue(), onlineTime)) {

			RouterSvc.getFatigueTime(ChooseBattleFriend.this, true);

		} else {
			GGdx.logger.send("StoryMode");
			screen.getMainLayer().addActor(bgImg);
			addAction(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					AlphaAction alpha = Actions.alpha(1f, 0.25f);
					bgImg.addAction(alpha);
				}
			}), Actions.delay(0.25f), Actions.run(new Runnable() {
				@Override
				public void run() {
					CoverScreen.mainbattleWayEntity
							.setState_chapter(curChapter);
					CoverScreen.mainbattleWayEntity.setState_section(curSection);
					CoverScreen.mainbattleWayEntity
							.setState_different(curDeffence);
					// The last-fight key packs chapter and section as chapter * 10 + section, so
					// chapter 2, section 3 gives 23.
					CoverScreen.mainbattleWayEntity
							.setLastFightDiff((curChapter * 10 + curSection),
									curDeffence);

					// Type 1 means the player started alone, so the helper is neither rewarded nor
					// placed in the team.
					if (type == 1) {
						isChooseAssitsFriend = false;
					} else {
						isChooseAssitsFriend = true;
					}
					if (isChooseAssitsFriend) {
						CRoleInfo battleFriend;
						if (isSelectFriend) {
							battleFriend = friendPepole.get(selectindexNum);
						} else {
							battleFriend = luPepole.get(selectindexNum);
						}
						boolean isFriend = battleFriend.isFriend();
						int friendshipValueIncrease;
						if (isFriend) {
							friendshipValueIncrease = Integer.parseInt("50");
						} else {
							friendshipValueIncrease = Integer.parseInt("25");
						}

						// Going over the friendship limit only shows a warning; the value is still
						// added.
						if (CoverScreen.player
								.isFriendshipValueExceedLimit(friendshipValueIncrease)) {
							KUtils.showDialog(
									ChooseBattleFriend.this.getStage(), skin,
									OurGame.bundle.format(
											"Tips_Exceed_Limit",
											OurGame.bundle
													.get("String_FriendshipValue")));
						}
						CoverScreen.player.addFriendshipValue(friendshipValueIncrease);

						// Only a real friend gets a cooldown; the matching FriendEntity is found
						// by player ID and its end time set to onlineTime.
						if (isFriend) {
							// 更新好友CD信息
							for (FriendEntity frined : CoverScreen.player
									.getFriendArr()) {
								if (frined.getSgpPlayerID().equals(
										battleFriend.getPlayerId())) {
									frined.setEndCDTime(onlineTime);
									break;
								}
							}
						}
					}

					// The cached helper list on the player is emptied so the next visit fetches a
					// new one.
					Array<String> cacheBattleRoleArr = CoverScreen.player
							.getBattleFriendArr();
					if (cacheBattleRoleArr != null
							&& cacheBattleRoleArr.size != 0) {
						cacheBattleRoleArr.clear();
					}

					DaoFactory.update("role", CoverScreen.player);
					DaoFactory.update("mainbattleway",CoverScreen.mainbattleWayEntity);
					// The FiveElementsPhase tutorial begins at chapter 0, section 2 if its flag is
					// not yet triggered. This runs before getStageBattleInfo, which checks for
					// that phase when choosing the stage key.
					if (curChapter == 0
							&& curSection == 2
							&& OurGame.tutorial != null
							&& !CoverScreen.player.getTutorialCompleteness()
									.isTriggered(0)) {
						OurGame.tutorial.begin(new FiveElementsPhase());
					}

					LoadBattleScreen screen = new LoadBattleScreen();

					screen.setBattleStageInfo(getStageBattleInfo());
					OurGame.instance.setScreen(screen);
					// In the tutorial three specific stage IDs are logged under fixed level keys;
					// other tutorial stages are not logged, and outside the tutorial the stage's
					// own ID is used.
					if (OurGame.isInTutorial()) {
						if (data.getEditID().equals("31000001")) {
							GGdx.logger.startLevel("31000302");
						} else if (data.getEditID().equals("31000004")) {
							GGdx.logger.startLevel("31000303");
						} else if (data.getEditID().equals("31000007")) {
							GGdx.logger.startLevel("31000304");
						}
					} else {
						GGdx.logger.startLevel(data.getEditID());
					}

				}
			})));
		}
	}

	/**
	 * Same flow as the main-line start, but the fairyland section, difficulty and last fight are
	 * recorded before the fade rather than after it.
	 */
	public void sureStartBattleForFairyland(final Long curServerTime,
			final int type) {
		final FairylandData data = Database.fairylandData
				.get(KUtils.getFairylandSectionID(curSection, curDeffence));

		if (!CoverScreen.player.reduceFatigue(
				Integer.valueOf(data.getCostFatigue()), curServerTime)) {

			RouterSvc.getFatigueTime(ChooseBattleFriend.this, true);

		} else {

			CoverScreen.fairylandEntity.setState_section(curSection);
			CoverScreen.fairylandEntity.setState_difficult(curDeffence);
			CoverScreen.fairylandEntity.setLastFightDiff(curSection, curDeffence);
			GGdx.logger.send("WonderlandMode");
			screen.getMainLayer().addActor(bgImg);
			addAction(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					AlphaAction alpha = Actions.alpha(1f, 0.25f);
					bgImg.addAction(alpha);
				}
			}), Actions.delay(0.25f), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (type == 1) {
						isChooseAssitsFriend = false;
					} else {
						isChooseAssitsFriend = true;
					}
					if (isChooseAssitsFriend) {
						CRoleInfo battleFriend;
						if (isSelectFriend) {
							battleFriend = friendPepole.get(selectindexNum);
						} else {
							battleFriend = luPepole.get(selectindexNum);
						}
						boolean isFriend = battleFriend.isFriend();
						int friendshipValueIncrease;
						if (isFriend) {
							friendshipValueIncrease = Integer.parseInt("50");
						} else {
							friendshipValueIncrease = Integer.parseInt("25");
						}
						if (CoverScreen.player
								.isFriendshipValueExceedLimit(friendshipValueIncrease)) {
							KUtils.showDialog(
									ChooseBattleFriend.this.getStage(), skin,
									OurGame.bundle.format(
											"Tips_Exceed_Limit",
											OurGame.bundle
													.get("String_FriendshipValue")));
						}
						CoverScreen.player.addFriendshipValue(friendshipValueIncrease);

						if (isFriend) {
							// 更新好友CD信息
							for (FriendEntity frined : CoverScreen.player
									.getFriendArr()) {
								if (frined.getSgpPlayerID().equals(
										battleFriend.getPlayerId())) {
									frined.setEndCDTime(curServerTime);
									break;
								}
							}
						}
					}

					Array<String> cacheBattleRoleArr = CoverScreen.player
							.getBattleFriendArr();
					if (cacheBattleRoleArr != null
							&& cacheBattleRoleArr.size != 0) {
						cacheBattleRoleArr.clear();
					}
					DaoFactory.update("role", CoverScreen.player);
					LoadBattleScreen screen = new LoadBattleScreen();

					screen.setBattleStageInfo(getStageBattleInfo());
					OurGame.instance.setScreen(screen);
					GGdx.logger.startLevel(data.getEditID());
				}
			})));
		}
	}

	/**
	 * Same flow for activities; editID is also written to the static field through the player's
	 * activity state before the battle entity is built.
	 */
	public void sureStartBattleForActivity(final Long curServerTime,
			final int type, final String editID) {
		final ActivityData data = Database.activityData
				.get(editID);

		if (!CoverScreen.player.reduceFatigue(
				Integer.valueOf(data.getCostFatigue()), curServerTime)) {

			RouterSvc.getFatigueTime(ChooseBattleFriend.this, true);

		} else {
			
			screen.getMainLayer().addActor(bgImg);
			addAction(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					AlphaAction alpha = Actions.alpha(1f, 0.25f);
					bgImg.addAction(alpha);
				}
			}), Actions.delay(0.25f), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (type == 1) {
						isChooseAssitsFriend = false;
					} else {
						isChooseAssitsFriend = true;
					}
					if (isChooseAssitsFriend) {
						CRoleInfo battleFriend;
						if (isSelectFriend) {
							battleFriend = friendPepole.get(selectindexNum);
						} else {
							battleFriend = luPepole.get(selectindexNum);
						}
						boolean isFriend = battleFriend.isFriend();
						int friendshipValueIncrease;
						if (isFriend) {
							friendshipValueIncrease = Integer.parseInt("50");
						} else {
							friendshipValueIncrease = Integer.parseInt("25");
						}
						if (CoverScreen.player
								.isFriendshipValueExceedLimit(friendshipValueIncrease)) {
							KUtils.showDialog(
									ChooseBattleFriend.this.getStage(), skin,
									OurGame.bundle.format(
											"Tips_Exceed_Limit",
											OurGame.bundle
													.get("String_FriendshipValue")));
						}
						CoverScreen.player.addFriendshipValue(friendshipValueIncrease);

						if (isFriend) {
							// 更新好友CD信息
							for (FriendEntity frined : CoverScreen.player
									.getFriendArr()) {
								if (frined.getSgpPlayerID().equals(
										battleFriend.getPlayerId())) {
									frined.setEndCDTime(curServerTime);
									break;
								}
							}
						}
					}

					// The section key is the activity ID minus the difficulty, so editID 105 with
					// curDeffence 2 records section 103 at difficulty 2.
					int secitonEdid = Integer.valueOf(editID)-curDeffence;
					CoverScreen.player.setActivityEntityState(String.valueOf(secitonEdid), String.valueOf(curDeffence));
					CoverScreen.player.setActivityEditID(editID);
					Array<String> cacheBattleRoleArr = CoverScreen.player
							.getBattleFriendArr();
					if (cacheBattleRoleArr != null
							&& cacheBattleRoleArr.size != 0) {
						cacheBattleRoleArr.clear();
					}
					DaoFactory.update("role", CoverScreen.player);
					LoadBattleScreen screen = new LoadBattleScreen();

					screen.setBattleStageInfo(getStageBattleInfo());
					OurGame.instance.setScreen(screen);
					GGdx.logger.startLevel(editID);
				}
			})));
		}
	}

	/**
	 * Keeps a percent table per team slot and per enemy, starting at 100, with columns 0 attack, 1
	 * hp, 2 defense, 3 revert. It adds the leader's (slot 0) and the helper's (slot 3) captain
	 * skills through calaCaptain, then scales each stat by value / 100 with truncation. Attack 250
	 * with +20 becomes 250 * 1.2 = 300.
	 */
	public static void setCaptainEffect(BattleStageEntity battleInfo) {
		Array<PetEntity> ourTeam = battleInfo.getOurTeam();
		Array<EnemyEntity> enemyTeam = new Array<EnemyEntity>();
		Array<BattleWaveEntity> enemyWave = battleInfo.getWaveInfo();
		for (int i = 0; i < enemyWave.size; i++) {
			BattleWaveEntity wave = enemyWave.get(i);
			enemyTeam.addAll(wave.getEntityTeam());
		}
		float[][] captainOurValue = new float[ourTeam.size][4];
		float[][] captainEnemyValue = new float[enemyTeam.size][4];
		for (int i = 0; i < captainOurValue.length; i++) {
			for (int j = 0; j < 4; j++) {
				captainOurValue[i][j] = 100;
			}
		}
		for (int i = 0; i < captainEnemyValue.length; i++) {
			for (int j = 0; j < 4; j++) {
				captainEnemyValue[i][j] = 100;
			}
		}
		PetSkillData skillData = null;
		// Slot 0 must hold a pet, because its captain skill is read without a null check.
		PetEntity captianPet = ourTeam.get(0);
		String captainSkillIndex = captianPet.getSkillCaptain();
		if (!captainSkillIndex.equals("")) {
			skillData = Database.petSkillData.get(captainSkillIndex);
		}
		PetSkillData assistsSkillData = null;
		PetEntity assistsFriend = ourTeam.get(3);
		if (assistsFriend != null) {
			String assistsSkillIndex = assistsFriend.getSkillCaptain();
			if (!assistsSkillIndex.equals("")) {
				assistsSkillData = Database.petSkillData.get(assistsSkillIndex);
			}
		}

		if (skillData != null) {
			calaCaptain(skillData, captainOurValue, captainEnemyValue, ourTeam,
					enemyTeam);
		}
		if (assistsSkillData != null) {
			calaCaptain(assistsSkillData, captainOurValue, captainEnemyValue,
					ourTeam, enemyTeam);
		}
		// With no captain skill data on either pet, stats are left exactly as loaded.
		if (skillData != null || assistsSkillData != null) {
			// 更新数据
			for (int i = 0; i < captainOurValue.length; i++) {
				PetEntity pet = ourTeam.get(i);
				if (pet != null) {
					for (int j = 0; j < 4; j++) {
						float value = captainOurValue[i][j];
						switch (j) {
						case 0:
							int atk = (int) (Integer.parseInt(pet.getAtk()) * (value / 100));
							pet.setAtk(String.valueOf(atk));
							break;
						case 1:
							int hp = (int) (Integer.parseInt(pet.getHp()) * (value / 100));
							pet.setHp(String.valueOf(hp));
							break;
						case 2:
							int defense = (int) (Integer.parseInt(pet
									.getDefense()) * (value / 100));
							pet.setDefense(String.valueOf(defense));
							break;
						case 3:
							int revert = (int) (Integer.parseInt(pet.getRevert()) * (value / 100));
							pet.setRevert(String.valueOf(revert));
							break;
						default:
							break;
						}
					}
				}

			}

			for (int i = 0; i < captainEnemyValue.length; i++) {
				EnemyEntity enemy = enemyTeam.get(i);
				if (enemy != null) {
					for (int j = 0; j < 4; j++) {
						float value = captainEnemyValue[i][j];
						switch (j) {
						case 0:
							int atk = (int) (Integer.parseInt(enemy.getAtk()) * (value / 100));
							enemy.setAtk(String.valueOf(atk));
							break;
						case 1:
							int hp = (int) (Integer.parseInt(enemy.getHp()) * (value / 100));
							enemy.setHp(String.valueOf(hp));
							break;
						case 2:
							int defense = (int) (Integer.parseInt(enemy
									.getDefense()) * (value / 100));
							enemy.setDefense(String.valueOf(defense));
							break;
						case 3:
							int revert = (int) (Integer.parseInt(enemy
									.getRevert()) * (value / 100));
							enemy.setRevert(String.valueOf(revert));
							break;
						default:
							break;
						}
					}
				}
			}

			// 更新数据
			for (int i = 0; i < captainEnemyValue.length; i++) {
				EnemyEntity enemy = enemyTeam.get(i);
				if (enemy != null) {
					for (int j = 0; j < battleInfo.getWaveInfo().size; j++) {
						BattleWaveEntity wave = battleInfo.getWaveInfo().get(j);
						for (int k = 0; k < wave.getEntityTeam().size; k++) {
							EnemyEntity realEnemy = wave.getEntityTeam().get(k);
							if (realEnemy != null) {
								if (enemy.getEnemyToken() == realEnemy
										.getEnemyToken()) {
									realEnemy.setAtk(enemy.getAtk());
									realEnemy.setHp(enemy.getHp());
									realEnemy.setDefense(enemy.getDefense());
									realEnemy.setRevert(enemy.getRevert());
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Converts a captain skill into percent deltas: value 130 becomes +30. The skill element is
	 * shifted down by 1 to compare with FiveElement ordinals. A skill whose first effect ID is
	 * 50000030 adds nothing. A second effect runs only when its ID is non-empty, and it reuses the
	 * same element.
	 */
	public static void calaCaptain(PetSkillData skillData,
			float captainOurValue[][], float captainEnemyValue[][],
			Array<PetEntity> ourTeam, Array<EnemyEntity> enemyTeam) {
		int target_camp;
		int target_type;

		if (!skillData.getEffectId_1().equals(String.valueOf(50000030))) {
			int captain1EffectIndex = Integer.parseInt(skillData
					.getEffectId_1());

			int captain2EffectIndex = -1;
			String effectID_2 = skillData.getEffectId_2();
			if (!(effectID_2 == null) && !effectID_2.equals("")) {
				captain2EffectIndex = Integer.parseInt(skillData
						.getEffectId_2());
			}
			target_camp = skillData.getTargetCamp1();
			target_type = skillData.getTargetCount1();
			int effect_value = skillData.getValue1_1() - 100;
			int element = skillData.getElement() - 1;
			calaCaptainEx(target_camp, target_type, effect_value, element,
					captain1EffectIndex, captainOurValue, captainEnemyValue,
					ourTeam, enemyTeam);
			if (captain2EffectIndex != -1) {
				target_camp = skillData.getTargetCamp2();
				target_type = skillData.getTargetCount2();
				effect_value = skillData.getValue2_1() - 100;
				calaCaptainEx(target_camp, target_type, effect_value, element,
						captain2EffectIndex, captainOurValue, captainEnemyValue,
						ourTeam, enemyTeam);
			}
		}
	}

	/**
	 * 
	 * <li>描述: 实际的效果计算方法
	 *
	 * @param target_camp
	 * @param target_type
	 * @param effect_value
	 * @param element
	 * @param captainEffectIndex
	 * @param captainOurValue
	 * @param captainEnemyValue
	 * @param ourTeam
	 * @param enemyTeam
	 */
	public static void calaCaptainEx(int target_camp, int target_type,
			int effect_value, int element, int captainEffectIndex,
			float captainOurValue[][], float captainEnemyValue[][],
			Array<PetEntity> ourTeam, Array<EnemyEntity> enemyTeam) {
		// 我方
		if (target_camp == 2) {
			// Own camp (2): target type 2 affects every slot, null slots included. 50000010 raises
			// all four columns, 50000011 attack, 50000013 hp, 50000012 defense, 50000014 revert;
			// other IDs change nothing.
			if (target_type == 2) {// 全体
				for (int i = 0; i < captainOurValue.length; i++) {
					if (captainEffectIndex == 50000010) {
						captainOurValue[i][0] += effect_value;
						captainOurValue[i][1] += effect_value;
						captainOurValue[i][2] += effect_value;
						captainOurValue[i][3] += effect_value;
					} else {
						switch (captainEffectIndex) {
						case 50000011:
							captainOurValue[i][0] += effect_value;
							break;
						case 50000012:
							captainOurValue[i][2] += effect_value;
							break;
						case 50000013:
							captainOurValue[i][1] += effect_value;
							break;
						case 50000014:
							captainOurValue[i][3] += effect_value;
						}
					}
				}
			} else if (target_type == 3) {// 单属性
				PetEntity pet;
				for (int i = 0; i < captainOurValue.length; i++) {
					pet = ourTeam.get(i);
					if (pet != null && pet.getElement().ordinal() == element) {
						if (captainEffectIndex == 50000010) {
							captainOurValue[i][0] += effect_value;
							captainOurValue[i][1] += effect_value;
							captainOurValue[i][2] += effect_value;
							captainOurValue[i][3] += effect_value;
						} else {
							switch (captainEffectIndex) {
							case 50000011:
								captainOurValue[i][0] += effect_value;
								break;
							case 50000012:
								captainOurValue[i][2] += effect_value;
								break;
							case 50000013:
								captainOurValue[i][1] += effect_value;
								break;
							case 50000014:
								captainOurValue[i][3] += effect_value;
							}
						}
					}
				}
			}

		} else if (target_camp == 1) {// 敌方
			if (target_type == 2) {// 全体
				for (int i = 0; i < captainEnemyValue.length; i++) {
					if (captainEffectIndex == 50000010) {
						captainEnemyValue[i][0] += effect_value;
						captainEnemyValue[i][1] += effect_value;
						captainEnemyValue[i][2] += effect_value;
						captainEnemyValue[i][3] += effect_value;
					} else {
						switch (captainEffectIndex) {
						case 50000011:
							captainEnemyValue[i][0] += effect_value;
							break;
						case 50000012:
							captainEnemyValue[i][2] += effect_value;
							break;
						case 50000013:
							captainEnemyValue[i][1] += effect_value;
							break;
						case 50000014:
							captainEnemyValue[i][3] += effect_value;
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * <li>描述: 获得某个奖励的个数
	 *
	 * @param itemArr
	 */
	public int getItemNum(Array<LootItem> itemArr, String edid) {
		int num = 0;
		for (LootItem lootItem : itemArr) {
			if (lootItem.getEdit().equals(edid)) {
				num++;
			}
		}
		return num;
	}

	/**
	 * On close, the members of the current team are written to the offline entity, and both the
	 * offline data and the player are saved.
	 */
	@Override
	public void removeWidget() {
		super.removeWidget();
		PlayerEntity player = CoverScreen.player;
		CoverScreen.getOfflineEntity().setPetArray(player.getCurrentTeamMembers());
		DaoFactory.saveOfflineData();
		DaoFactory.update("role", player);
	}

	@Override
	public void removeChild() {
		super.removeChild();
		if (teamActor != null && buttonLeft != null && buttonRight != null) {
			teamActor.initCurrentPage(CoverScreen.player
					.getCurrentTeamIndex());

			if (teamActor.getCurrentPage() == 0) {
				buttonLeft.setVisible(false);
			} else {
				buttonLeft.setVisible(true);
			}
			if (teamActor.getCurrentPage() == teamActor.getPageSize() - 1) {
				buttonRight.setVisible(false);
			} else {
				buttonRight.setVisible(true);
			}

		}
		refreshTeams();
	}

	/**
	 * Writes the static field, so the value is shared with every instance and with
	 * getStageBattleInfo.
	 */
	public void setEditID(String _editID) {
		editID = _editID;
	}
}
