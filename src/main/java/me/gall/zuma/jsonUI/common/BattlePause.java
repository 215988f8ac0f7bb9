/*
 * Runs a battle dialog, built from a JSON layout, that switches between several prompts: pause,
 * give-up confirmation, friend invite, paid revival after a loss, not enough ingots, and offline
 * give-up. The current prompt lives in `type`. Each setType overload stores it and calls
 * refreshData(int), which shows or hides the ten buttons, fills refreshMap with six label texts,
 * calls refresh(skin), and then empties the map. initData registers two shared listeners, one on
 * the five give-up-side buttons and one on the five continue-side buttons; each branches on
 * `type`, so a press either moves to another prompt or acts. exitBattle ends a lost battle: it
 * swaps to a loss screen, logs the failed level, writes the saved per-item counters back into the
 * player and saves the player.
 */
package me.gall.zuma.jsonUI.common;

import java.util.Iterator;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;

import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadBackBattleScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;

public class BattlePause extends CCWindow {
	/**
	 * Label texts for the next refresh; refreshData(int) fills it and clears it right after
	 * refresh(skin), so outside that call refreshData(Table, Skin) returns an empty map.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private Skin skin;
	private BattleScreen battleScreen;
	private BattleWinInfo winInfo;
	private Stage stage;
	/**
	 * Current prompt, one of the TYPE_ constants; both listeners read it at click time, so it must
	 * be changed through setType for the buttons and labels to match.
	 */
	private int type;
	/**
	 * The values are not in declaration order (LOST_DROP is 4, LOST_BIRTH is 5, ADDFRIEND2 is 8);
	 * only their distinctness matters, because every branch compares by value.
	 */
	public static final int TYPE_PAUSE = 0;
	public static final int TYPE_DROPBATTLE = 1;
	public static final int TYPE_ADDFRIEND = 2;
	public static final int TYPE_LOST_RECOVER = 3;
	public static final int TYPE_LOST_BIRTH = 5;
	public static final int TYPE_LOST_DROP = 4;
	public static final int TYPE_ADDFRIEND2 = 8;
	public static final int TYPE_GIVEUP_OFFLINEGAME = 6; // 离线游戏
	public static final int TYPE_GIVEUP_OFFLINEGAME1 = 7; // 离线游戏
	/**
	 * The same object is stored as both battleScreen and stage, so a BattleScreen must also be a
	 * Stage; the window opens as the plain pause prompt, and findActor results are dereferenced at
	 * once, so every named button must exist in the layout by then.
	 */
	public BattlePause(Skin skin, BattleScreen battleFixedLevel) {
		super(skin, "Json/pause.json");
		this.skin = skin;
		this.battleScreen = battleFixedLevel;
		this.stage = battleFixedLevel;
		type = TYPE_PAUSE;
		refreshData(type);
	}

	/**
	 * Returns the screen given at construction, not whatever the superclass holds, so setStage
	 * below does not change what this returns.
	 */
	@Override
	public Stage getStage() {
		return stage;
	}

	/**
	 * Keeps winInfo and winInfoNew as they were, so leaving an invite prompt this way leaves them
	 * in place.
	 */
	public void setType(int type) {
		this.type = type;
		refreshData(type);
	}

	/**
	 * Used for TYPE_ADDFRIEND: the invite label and the invite, cancel and continue actions read
	 * the friend and backGame from this winInfo.
	 */
	public void setType(int type,BattleWinInfo winInfo) {
		this.type = type;
		this.winInfo = winInfo;
		refreshData(type);
	}
	
	public BattleWinNew winInfoNew;
	/**
	 * Counterpart of the overload above for TYPE_ADDFRIEND2, storing the public winInfoNew
	 * instead.
	 */
	public void setType(int type,BattleWinNew winInfo) {
		this.type = type;
		this.winInfoNew = winInfo;
		refreshData(type);
	}
	@Override
	public ObjectMap<String, Object> initData(final Table t, final Skin skin) {
		ObjectMap<String, Object> ret = new ObjectMap<String, Object>();
		ChangeListener giveupListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// During the tutorial every give-up-side button only shows a dialog, so no prompt
				// change or exit happens.
				if (OurGame.isInTutorial()) {
					KUtils.showDialog(stage, BattlePause.this.skin, OurGame.bundle.get("Tutorial_79"));
					return;
				}

				ZumaBattleScene battleScene = battleScreen.getBattleScene();
				// From the pause prompt the first press only asks for confirmation: battle type 4
				// goes to the offline give-up prompt, any other type to the drop-battle prompt;
				// the second press in that prompt acts.
				if (type == TYPE_PAUSE) {
					if (4 == battleScene.getBattleStageInfo().getBattleType()) {
						setType(TYPE_GIVEUP_OFFLINEGAME);
					} else {
						setType(TYPE_DROPBATTLE);
					}
				} else if (type == TYPE_DROPBATTLE) {
					exitBattle();

				}else if (type == TYPE_ADDFRIEND) {
					// winInfo must have been set through setType(int, BattleWinInfo) before this
					// prompt is pressed; refreshData tolerates a null winInfo, but this line does
					// not.
					CRoleInfo friendInfo = winInfo.getBattleInfo().getFriend();
					// A friend whose player id is "-1" gets no invite; the button then does
					// nothing.
					if (!friendInfo.getPlayerId().equals("-1")) {
						FriendSvc.inviteRoleToFriend(BattlePause.this);
					}
				} else if (type == TYPE_ADDFRIEND2) {
					CRoleInfo friendInfo = winInfoNew.getBattleInfo().getFriend();
					if (!friendInfo.getPlayerId().equals("-1")) {
						FriendSvc.inviteRoleToFriend(BattlePause.this);
					}
				} else if (type == TYPE_LOST_RECOVER) {
					// The ingot count is stored as a string; revival costs 50, so 120 ingots
					// becomes "70" and the player revives, while 30 ingots leaves the balance
					// alone and switches to TYPE_LOST_BIRTH.
					int ingot = Integer.parseInt(CoverScreen.player.getIngot());
					if (ingot >= 50) {
						CoverScreen.player.setIngot(ingot - 50 + "");
						GGdx.logger.buy(OurGame.bundle.get("Tips_SectionInfo_9"),1,50);
						// The new balance is saved before the revival and the removal of the pause
						// window, so the charge is stored even if the battle then ends.
						DaoFactory.update("role", CoverScreen.player);
						battleScene.fuhuo();
						battleScene.removeActor(battleScene.getPauseWindow());
					} else {
						setType(TYPE_LOST_BIRTH);
					}
				} else if (type == TYPE_LOST_DROP) {
					exitBattle();
				} else if (type == TYPE_GIVEUP_OFFLINEGAME) {
					// This window is removed before the scene shows its offline loss view.
					removeWidget();
					battleScene.showLostOffline();
				} else if (type == TYPE_GIVEUP_OFFLINEGAME1) {
					// TYPE_GIVEUP_OFFLINEGAME1 closes the enclosing window instead of this one,
					// and only when that parent is a CCWindow; the loss view is shown either way.
					if( getParent() instanceof CCWindow ) {
						((CCWindow)getParent()).removeWidget();
					}

					battleScene.showLostOffline();
				}
				
				
			}

		};
		// Only the buttons made visible for the current prompt can be pressed, so one listener
		// serves give-up, rebirth, confirm, invite and online.
		ret.put("ScaleButton_giveup", giveupListener);
		ret.put("ScaleButton_rebirth", giveupListener);
		ret.put("ScaleButton_giveup1", giveupListener);
		ret.put("ScaleButton_invite", giveupListener);
		ret.put("ScaleButton_online", giveupListener);

		ChangeListener continueListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ZumaBattleScene battleScene = battleScreen.getBattleScene();
				// Both the pause prompt and its drop confirmation resume play and remove the pause
				// window, so cancelling a give-up goes straight back to the battle.
				if (type == TYPE_PAUSE || type == TYPE_DROPBATTLE) {
					battleScene.setPlay(true);

					battleScene.removeActor(battleScene.getPauseWindow());
				}else if (type == TYPE_ADDFRIEND) {
					winInfo.backGame();
				} else if (type == TYPE_ADDFRIEND2) {
					winInfoNew.backGame();
				} else if (type == TYPE_LOST_RECOVER) {
					// The loss prompts form a loop: declining revival asks to confirm dropping,
					// and both the drop confirmation and the not-enough-ingots prompt return to
					// the revival offer.
					setType(TYPE_LOST_DROP);
				} else if (type == TYPE_LOST_DROP) {
					setType(TYPE_LOST_RECOVER);
				} else if (type == TYPE_LOST_BIRTH) {
					setType(TYPE_LOST_RECOVER);
				} else if (type == TYPE_GIVEUP_OFFLINEGAME) {
					// Backing out of the offline give-up prompt returns to the pause prompt rather
					// than resuming play.
					setType(TYPE_PAUSE);
				} else if (type == TYPE_GIVEUP_OFFLINEGAME1) {
					// Unlike the give-up branch for this type, only this window is removed here
					// and the parent stays.
					removeWidget();
				}
			}

		};
		ret.put("ScaleButton_continue", continueListener);
		ret.put("ScaleButton_quit", continueListener);
		ret.put("ScaleButton_continue1", continueListener);
		ret.put("ScaleButton_cancel", continueListener);
		ret.put("ScaleButton_out", continueListener);
		return ret;
	}

	/**
	 * Called from the drop-battle and lost-drop prompts; at the end the player record is saved
	 * once, whatever the battle type.
	 */
	private void exitBattle() {
		ZumaBattleScene battleScene = battleScreen.getBattleScene();

		// The stage info is read after dispose, so dispose must leave getBattleStageInfo readable.
		battleScene.dispose();
		BattleStageEntity battleInfo = battleScene.getBattleStageInfo();

		// The loss screen receives the battle type and setWin(false) before it becomes the current
		// screen.
		LoadBackBattleScreen lbb = new LoadBackBattleScreen(battleInfo.getBattleType());
		lbb.setWin(false);
		OurGame.instance.setScreen(lbb);

		int battleType = battleInfo.getBattleType();

		// The fairyland section ID is built from the current section and difficulty, and the
		// failure is logged with that entry's edit ID.
		if (battleType == 1) {
			int curSection = CoverScreen.fairylandEntity.getState_section();
			int curDeffence = CoverScreen.fairylandEntity.getState_difficult();

			FairylandData fairyland = Database.fairylandData.get(KUtils.getFairylandSectionID(curSection, curDeffence));

			GGdx.logger.failLevel(fairyland.getEditID());
			// Every saved (loot edit ID, old count) pair is written back for each type-2 loot item
			// with the same edit ID, with setBaoDi getting the numeric ID minus one; for example,
			// entry "7" with count 3 calls setBaoDi(6, 3).
			Iterator<Entry<String, Integer>> it=	ChooseBattleFriend.lootItemOldNoDropNum.iterator();
			
			while (it.hasNext()) {
				Entry<String, Integer> et=it.next();
				String lootEdid=et.key;
				int oldNoDropNum=et.value;
				for (int i = 0; i < battleInfo.getLoot().size; i++) {
					LootItem li = battleInfo.getLoot().get(i);
					switch (li.getType()) {
					case 2:
						if (li.getLootEdid().equals(lootEdid)) {
							CoverScreen.player.setBaoDi(Integer.parseInt(li.getLootEdid()) - 1, oldNoDropNum);
						}
						break;
					}
				}
			}
		}
		// The new-section flag is cleared and saved on its own before the level lookup.
		if (battleType == 0) {
			if (CoverScreen.mainbattleWayEntity.isHasNewSction()) {
				CoverScreen.mainbattleWayEntity.setHasNewSction(false);
				DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
			}

			// The stage ID comes from the current chapter, section and difficulty, and the failure
			// is logged with its edit ID.
			MainBattleWayData stage = Database.mainBattleWayData.get(KUtils.getStageID(CoverScreen.mainbattleWayEntity.getState_chapter(), CoverScreen.mainbattleWayEntity.getState_section(),
					CoverScreen.mainbattleWayEntity.getState_different()));

			// In the tutorial the three listed stages are logged under different edit IDs; any
			// other stage is logged with eid left at its initial value.
			if (OurGame.isInTutorial()) {
				String eid = "";
				if (stage.getEditID().equals("31000001")) {
					eid = "31000302";
				} else if (stage.getEditID().equals("31000004")) {
					eid = "31000303";
				} else if (stage.getEditID().equals("31000007")) {
					eid = "31000304";
				}
				GGdx.logger.failLevel(eid);
			} else {
				GGdx.logger.failLevel(stage.getEditID());
			}
			
	// Same write-back of the saved counters as in the fairyland branch above.
	Iterator<Entry<String, Integer>> it=	ChooseBattleFriend.lootItemOldNoDropNum.iterator();
	
	while (it.hasNext()) {
		Entry<String, Integer> et=it.next();
		String lootEdid=et.key;
		int oldNoDropNum=et.value;
		
			for (int i = 0; i < battleInfo.getLoot().size; i++) {
						LootItem li = battleInfo.getLoot().get(i);
						switch (li.getType()) {
						case 2:
							if (li.getLootEdid().equals(lootEdid)) {
								CoverScreen.player.setBaoDi(Integer.parseInt(li.getLootEdid()) - 1, oldNoDropNum);
							}
							break;
						}
					}
			}
		}
		// The failure is logged with the player's activity edit ID instead of a table lookup.
		if (battleType == 3) {
			GGdx.logger.failLevel( CoverScreen.player.getActivityEditID());
			
			// Here the edit IDs are not compared: each saved pair is put into the activity map, as
			// strings, once for every type-2 loot item, so a battle without type-2 loot writes
			// nothing.
			Iterator<Entry<String, Integer>> it=	ChooseBattleFriend.lootItemOldNoDropNum.iterator();
			
			while (it.hasNext()) {
				Entry<String, Integer> et=it.next();
				String lootEdid=et.key;
				int oldNoDropNum=et.value;
				
					for (int i = 0; i < battleInfo.getLoot().size; i++) {
						LootItem li = battleInfo.getLoot().get(i);
						switch (li.getType()) {
						case 2:
							ObjectMap<String, String> noDropNumDB = CoverScreen.player.getActivityNoDropItem();
							
							noDropNumDB.put(String.valueOf(lootEdid),String.valueOf(oldNoDropNum));
							break;
						}
					}
			}
		}

		// Battle loot info is cleared only after the counters have been written back, since the
		// loops read battleInfo.getLoot().
		battleScreen.getBattleScene().clearBattleLootInfo();
		// One save covers the setBaoDi and activity-map changes from whichever branch ran; other
		// battle types skip logging but still get here.
		DaoFactory.update("role", CoverScreen.player);
	}

	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
	}

	/**
	 * Returns the shared map filled by refreshData(int).
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table t, Skin skin) {
		
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table s, Skin skin) {

		return null;
	}

	@Override
	public void setData(Object s) {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Each known type shows its own buttons, hides all others and sets all six labels; an unknown
	 * type changes no buttons and refreshes with an empty map.
	 */
	private void refreshData(int type) {
		if (type == TYPE_PAUSE) {
			findActor("ScaleButton_giveup").setVisible(true);
			findActor("ScaleButton_continue").setVisible(true);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_giveup1").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(false);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", "");
			refreshMap.put("Label_pause_2", OurGame.bundle.get("Tips_BattlePause_1"));
			refreshMap.put("Label_pause_3", "");
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		} else if (type == TYPE_DROPBATTLE) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(true);
			findActor("ScaleButton_giveup1").setVisible(true);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", OurGame.bundle.get("Tips_BattlePause_2"));
			refreshMap.put("Label_pause_2", OurGame.bundle.get("Tips_BattlePause_3"));
			refreshMap.put("Label_pause_3", OurGame.bundle.get("Tips_BattlePause_4"));
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		} else if (type == TYPE_ADDFRIEND || type == TYPE_ADDFRIEND2) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(false);
			findActor("ScaleButton_giveup1").setVisible(false);
			findActor("ScaleButton_invite").setVisible(true);
			findActor("ScaleButton_cancel").setVisible(true);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			// The invite label shows the friend's name followed by a tip, or a generic tip when
			// the matching win info is still null.
			if (type==TYPE_ADDFRIEND) {
				
			if (winInfo == null) {
				refreshMap.put("Label_pause_1", OurGame.bundle.get("Tips_BattlePause_5"));
			} else {
				refreshMap.put("Label_pause_1", winInfo.getBattleInfo().getFriend().getName()+ OurGame.bundle.get("Tips_BattlePause_6"));
			}
			}else {
				if (winInfoNew == null) {
					refreshMap.put("Label_pause_1", OurGame.bundle.get("Tips_BattlePause_5"));
				} else {
					refreshMap.put("Label_pause_1", winInfoNew.getBattleInfo().getFriend().getName()+ OurGame.bundle.get("Tips_BattlePause_6"));
				}
			}
			refreshMap.put("Label_pause_2", "");
			refreshMap.put("Label_pause_3", OurGame.bundle.get("Tips_BattlePause_7"));
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		} else if (type == TYPE_LOST_RECOVER) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(true);
			findActor("ScaleButton_quit").setVisible(true);
			findActor("ScaleButton_continue1").setVisible(false);
			findActor("ScaleButton_giveup1").setVisible(false);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", OurGame.bundle.get("Tips_BattlePause_8"));
			refreshMap.put("Label_pause_2", "");
			// The 50 shown here must match the cost checked and charged in the give-up listener.
			refreshMap.put("Label_pause_3", OurGame.bundle.format("Tips_BattlePause_9", 50));
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		} else if (type == TYPE_LOST_DROP) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(true);
			findActor("ScaleButton_giveup1").setVisible(true);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", OurGame.bundle.get("Tips_BattlePause_10"));
			refreshMap.put("Label_pause_2", "");
			refreshMap.put("Label_pause_3", OurGame.bundle.get("Tips_BattlePause_4"));
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		} else if (type == TYPE_LOST_BIRTH) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(true);
			findActor("ScaleButton_giveup1").setVisible(false);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(false);
			findActor("ScaleButton_out").setVisible(false);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", "");
			refreshMap.put("Label_pause_2", OurGame.bundle.get("Tips_BattlePause_11"));
			refreshMap.put("Label_pause_3", "");
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		}else if (type == TYPE_GIVEUP_OFFLINEGAME || type == TYPE_GIVEUP_OFFLINEGAME1) {
			findActor("ScaleButton_giveup").setVisible(false);
			findActor("ScaleButton_continue").setVisible(false);
			findActor("ScaleButton_rebirth").setVisible(false);
			findActor("ScaleButton_quit").setVisible(false);
			findActor("ScaleButton_continue1").setVisible(false);
			findActor("ScaleButton_giveup1").setVisible(false);
			findActor("ScaleButton_invite").setVisible(false);
			findActor("ScaleButton_cancel").setVisible(false);
			findActor("ScaleButton_online").setVisible(true);
			findActor("ScaleButton_out").setVisible(true);
			refreshMap.put("Label_pause_0", "");
			refreshMap.put("Label_pause_1", "");
			refreshMap.put("Label_pause_2", OurGame.bundle.get("Tips_BattlePause_13"));
			refreshMap.put("Label_pause_3", "");
			refreshMap.put("Label_pause_4", "");
			refreshMap.put("Label_pause_5", "");
		}
		// The map is emptied after the refresh, so entries never carry over into the next prompt.
		refresh(skin);
		refreshMap.clear();

	}

	public BattleWinInfo getWinInfo() {
		return winInfo;
	}

	/**
	 * Does not refresh the window; the new winInfo is used at the next click or setType.
	 */
	public void setWinInfo(BattleWinInfo winInfo) {
		this.winInfo = winInfo;
	}

	@Override
	public Skin getSkin() {
		return skin;
	}

	/**
	 * The replaced skin is used by later refreshes and by the tutorial dialog.
	 */
	@Override
	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
