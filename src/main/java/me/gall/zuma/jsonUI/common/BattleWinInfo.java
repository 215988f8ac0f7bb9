/*
 * Shows the battle victory window: after setData, act() counts up the coin and exp gains, fills
 * the exp bar and steps through level-ups by wall-clock time, then reveals loot item panels one by
 * one, and finally shows a random tip and the confirm button. The show* fields move toward the
 * goal* fields once per frame until all four match. refreshMap gathers widget-name-to-value
 * entries that refreshData(Table, Skin) hands back when refresh(skin) runs. The confirm listener
 * either leaves through backGame, which loads LoadBackBattleScreen and disposes the battle scene,
 * or opens a BattlePause to add the battle helper as a friend.
 */
package me.gall.zuma.jsonUI.common;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.ScaleGLabeAction;
import me.gall.action.SoundAction;
import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdxx.ClipImage;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadBackBattleScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

//胜利
public class BattleWinInfo extends CCWindow {

	/**
	 * Keyed by widget name; entries are filled by the tip runnables and the refreshData* methods,
	 * then returned from refreshData(Table, Skin).
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap();

	private BattleStageEntity battleInfo; // 用于好友界面判断
	/**
	 * Entries from index 2 on map to list panel child i as loot entry i + 2, so the child count
	 * must equal size - 2.
	 */
	private Array<LootItem> lootItem; // 战斗掉落，前两项为铜板和经验
	private int battleType = 0; // 战斗类型
	private int goalLv = 0; // 升级后等级
	private int goalExp = 0; // 升级后经验
	private int oldExp = 0; // 原始经验
	private int showLv = 0; // 动画中显示的等级
	/**
	 * Exp inside the currently shown level; it resets to 0 on each level-up.
	 */
	private int showExpForBar = 0; // 动画中经验条显示的经验
	/**
	 * Exp still to spread over the bar; it is reduced on each level crossing and the overflow is
	 * carried into the next level.
	 */
	private int addExpForBar = 0; // 经验条累计经验
	private int goalAddMoney = 0;
	private int goalAddExp = 0;
	private int showAddMoney = 0; // 动画中累计的铜板个数
	private int showAddExp = 0; // 动画中累计的经验个数
	/**
	 * aniFlag1 keeps actForAni1 running every frame until every shown value reaches its goal;
	 * aniFlag2 is a one-shot trigger that act clears after a single actForAniItem call.
	 */
	private boolean aniFlag1 = false; // 是否播放动画
	private boolean aniFlag2 = false;

	/**
	 * Durations are in milliseconds; actionTimeForBar shrinks as level-ups consume time.
	 */
	private int actionTimeForMoney = 1000; // 铜板和经验累计时间
	private int actionTimeForBar = 1000; // 升级条累计时间
	/**
	 * Both anchors are set from System.currentTimeMillis when the count-up starts.
	 */
	private Long anchorTimeForMoney = 0l; // 一次计时锚
	private Long anchorTimeForBar = 0l; // 一次计时锚

	/**
	 * Reused as a normalized clip box whose width is the bar fill ratio, from 0 to 1.
	 */
	private Rectangle rect1 = new Rectangle();
	/** 动画label **/
	private Label lable_showAddMoney, lable_showAddExp, lable_showLv, nothingLable;
	/** 动画image **/
	private ClipImage Image_showExpForBar;
	Image Image_light;
	Skin skin;
	BattleScreen battleScreen;

	public BattleWinInfo(Skin skin, BaseScreen screen) {
		super(skin, "Json/victory.json");

		this.battleScreen = (BattleScreen) screen;
		this.skin = skin;

		// Every loot slot starts hidden so that items appear only through the actForAniItem
		// animation.
		Group listPanel = (Group) actors.get("ListPanel_1");
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			Actor item = listPanel.getChildren().get(i);
			item.setVisible(false);
		}

		if (Image_light == null) {
			Image_light = (Image) findActor("Image_light");
		}
		// Centering the origin makes the per-frame rotateBy in act spin the light in place.
		Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);

		lable_showAddMoney = (Label) findActor("Label_coinnumber");
		lable_showAddExp = (Label) findActor("Label_expnumber");
		lable_showLv = (Label) findActor("Label_lvnumber");
		Image_showExpForBar = (ClipImage) findActor("ClipImage_expbar");
		nothingLable = (Label) findActor("Label_nothing");
		nothingLable.setVisible(false);

		// okBtn must already hold the actor found in initData here; otherwise this line throws.
		okBtn.setVisible(false);
	}

	/**
	 * Loot entries 0 and 1 become the coin and exp goals. The schedule runs 0.3s later to start
	 * the count-up with eight Score sounds 0.1s apart, then after another 1s starts the item
	 * reveal if there are more than two loot entries. With no items, a "nothing" label shows, the
	 * tip appears after 0.5s and the button after 1s.
	 */
	public void setData(int oldLv, int oldExp, int newLv, int newExp, BattleStageEntity battleInfo) {
		this.showLv = oldLv;
		this.goalLv = newLv;
		this.oldExp = oldExp;
		this.goalExp = newExp;
		this.showExpForBar = oldExp;
		this.battleInfo = battleInfo;
		if (battleInfo.getLoot() != null) {
			lootItem = battleInfo.getLoot();
			// getNum returns a String that is parsed here; a non-numeric value throws
			// NumberFormatException.
			goalAddMoney = Integer.valueOf(lootItem.get(0).getNum());
			goalAddExp = Integer.valueOf(lootItem.get(1).getNum());
			addExpForBar = goalAddExp;
		}
		battleType = battleInfo.getBattleType();

		addAction(sequence(delay(0.3f), run(new Runnable() {
			@Override
			public void run() {
				aniFlag1 = true;
				SequenceAction sequeue = sequence();
				for (int i = 0; i < 8; i++) {
					sequeue.addAction(SoundAction.get("sound/" + SoundEngine.getSoundFilePathByName("Score")));
					sequeue.addAction(delay(0.1f));
				}
				addAction(sequeue);
				// Both anchors are set at the same instant, so coin, exp and bar all time from the
				// moment the sounds start.
				anchorTimeForMoney = System.currentTimeMillis();
				anchorTimeForBar = System.currentTimeMillis();
			}
		}), delay(1f), run(new Runnable() {
			@Override
			public void run() {
				if (lootItem != null && lootItem.size > 2) {
					aniFlag2 = true;
				}
			}
		})));

		if (lootItem == null || lootItem.size <= 2) {
			nothingLable.setVisible(true);

			Tips.addAction(delay(0.5f, run(new Runnable() {
				@Override
				public void run() {
					// Picks the suffix of the tip's bundle key from a random number in that range.
					int radom = KUtils.getRandom(1, 13);
					refreshMap.put("Label_Reminder", OurGame.bundle.get("Tips_BattleWin_" + radom));
					refresh(skin);
				}
			})));

			okBtn.addAction(delay(1f, run(new Runnable() {
				@Override
				public void run() {
					okBtn.setVisible(true);
					refresh(skin);
				}
			})));
		}
	}

	Actor Tips;
	Actor okBtn;

	/**
	 * Hides the tip label until the animations finish, and binds the confirm listener that decides
	 * between leaving and offering a friend request.
	 */
	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {

		ObjectMap<String, Object> map = new ObjectMap();

		Tips = findActor("Label_Reminder");
		okBtn = findActor("Button_cofirm");

		ChangeListener okButton = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CRoleInfo battleRole = battleInfo.getFriend();
				// Leaves at once when there is no helper, its player id is "-1", or it is already
				// a friend; otherwise the friend cap decides.
				if (battleRole == null || battleRole.getPlayerId().equals("-1") || battleRole.isFriend()) {
					backGame();
					// While tutorial queue step (1,6) or (4,6) is active, the tutorial callback
					// flag is raised after leaving.
					if (OurGame.tutorial != null
							&& (OurGame.tutorial.isInQueue(1, 6) || OurGame.tutorial
									.isInQueue(4, 6))) {
						OurGame.tutorial.callback = true;
					}
					return;

				}

				// The friend cap depends on VIP level; at or above it, no add-friend prompt is
				// offered.
				int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
				int myCurFriendNum = CoverScreen.player.getFriendArr().size;
				if (myCurFriendNum < myFriendLimit) {
					BattlePause addFriendUi = new BattlePause(skin, battleScreen);
					addFriendUi.setType(2, BattleWinInfo.this);
					setChild(addFriendUi);
				} else {
					backGame();
					if (OurGame.tutorial != null
							&& (OurGame.tutorial.isInQueue(1, 6) || OurGame.tutorial
									.isInQueue(4, 6))) {
						OurGame.tutorial.callback = true;
					}
				}
			}
		};
		map.put("Button_cofirm", okButton);
		Tips.setVisible(false);

		return map;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Three degrees per frame, so the spin speed follows the frame rate.
		Image_light.rotateBy(3);
		if (aniFlag1) {
			actForAni1();
		}
		if (aniFlag2) {
			actForAniItem();
			aniFlag2 = false;
		}
	}

	/**
	 * Coin and exp use goal * elapsed / actionTimeForMoney; for example, goal 200 at 400ms shows
	 * 80. Once a value reaches its goal, the next frame clamps it to the goal. The loop stops only
	 * when money, exp, level and bar all equal their goals.
	 */
	public void actForAni1() {
		if (showAddMoney == goalAddMoney && showAddExp == goalAddExp && showLv == goalLv
				&& showExpForBar == goalExp) {
			aniFlag1 = false;
			anchorTimeForMoney = 0l;
		} else {
			int add = 0;
			long time = System.currentTimeMillis() - anchorTimeForMoney;
			if (showAddMoney >= goalAddMoney) {
				showAddMoney = goalAddMoney;
			} else {
				showAddMoney = (int) (goalAddMoney * (time / (float) actionTimeForMoney));
			}

			if (showAddExp >= goalAddExp) {
				showAddExp = goalAddExp;
			} else {
				showAddExp = (int) (goalAddExp * (time / (float) actionTimeForMoney));
			}

			// Elapsed bar time is capped at the remaining bar duration, so the fill ratio never
			// exceeds 1.
			time = Math.min((int) ((float) (System.currentTimeMillis() - anchorTimeForBar)), actionTimeForBar);
			// The current level's threshold comes from the player level table, keyed by the shown
			// level as a string.
			int curLvMaxExp = Database.playerData.get(String.valueOf(showLv)).getExp();
			if (showLv < goalLv) {
				add = (int) (addExpForBar * (time / (float) actionTimeForBar));
				showExpForBar = oldExp + add;
				// Level crossing example: oldExp 80, threshold 100, addExpForBar 50, T 1000, t 400
				// gives add 20 and bar 100. Then addExpForBar = 50 - 20 + 0 = 30, the level goes
				// up, and T drops to 600 from a fresh anchor.
				if (showExpForBar >= curLvMaxExp) {
					addExpForBar -= add;
					addExpForBar += (showExpForBar - curLvMaxExp);
					showLv++;
					showExpForBar = 0;
					oldExp = 0;
					actionTimeForBar -= time;
					anchorTimeForBar = System.currentTimeMillis();
					// The level label pulses to twice its scale and then back by half.
					lable_showLv.addAction(sequence(getScaleLabelAction(2f, 2f, 0.1f),
							getScaleLabelAction(0.5f, 0.5f, 0.1f)));
				}
			} else {
				// On the final level, the bar fills toward goalExp and is clamped there.
				add = (int) (addExpForBar * (time / (float) actionTimeForBar));
				showExpForBar = oldExp + add;
				if (showExpForBar >= goalExp) {
					showExpForBar = goalExp;
				}
			}

			lable_showAddMoney.setText("+" + String.valueOf(showAddMoney));
			lable_showAddExp.setText("+" + String.valueOf(showAddExp));
			lable_showLv.setText(String.valueOf(showLv));
			// The clip width is the fraction of the current level's threshold times the image
			// width.
			rect1.set(0, 0, Float.valueOf(showExpForBar) / curLvMaxExp, 1);
			Image_showExpForBar.setClip(rect1.getX() * Image_showExpForBar.getWidth(), rect1.getY()
					* Image_showExpForBar.getHeight(), Image_showExpForBar.getWidth() * rect1.getWidth(),
					Image_showExpForBar.getHeight() * rect1.getHeight());
		}
	}

	/**
	 * Reveals loot panels on a staggered schedule. Slot i waits 0.15*i seconds, and slots past
	 * index 4 add index/5*0.15, updated at each multiple of 5. For example, slot 7 waits 1.05 +
	 * 0.15 = 1.2s and slot 10 waits 1.5 + 0.3 = 1.8s. Each box image shrinks to 0, then the item
	 * pops from 0 to 1, bounces to 1.09 and settles back at 1.
	 */
	public void actForAniItem() {

		ScrollPane scroll = (ScrollPane) actors.get("ScrollView_1");
		Group listPanel = (Group) actors.get("ListPanel_1");
		Group Panel_head = (Group) listPanel.getChildren().get(0);

		final int h = (int) scroll.getHeight();

		final int itemPanelH = (int) Panel_head.getHeight();

		float[] delayTime = new float[listPanel.getChildren().size];
		float delay = 0f;
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			final int index = i;
			delayTime[index] = 0.15f * index;
			if (index > 4) {
				if (index % 5 == 0) {
					delay = index / 5 * 0.15f;
				}
				delayTime[index] += delay;
			}

			Group Panel_head1 = (Group) listPanel.getChildren().get(i);
			final Group itemPanel = (Group) Panel_head1.getChildren().get(0);
			itemPanel.setTransform(true);
			itemPanel.setOrigin(itemPanel.getWidth() / 2, itemPanel.getHeight() / 2);

			// Relies on refreshDataForItem having set the child count to lootItem.size - 2.
			LootItem lootItem = this.lootItem.get(index + 2);
			Image boxImage = (Image) Panel_head1.getChildren().get(1);
			Image boxBigImage = (Image) Panel_head1.getChildren().get(2);

			// Big-box loot animates the big box image; other loot uses the regular box image.
			if (lootItem.isBigBox()) {
				boxBigImage.setOrigin(boxBigImage.getWidth() / 2, boxBigImage.getHeight() / 2);
				boxBigImage.addAction(sequence(
						delay(delayTime[index]),
						scaleTo(0f, 0f, 0.2f),
						run(new Runnable() {

							@Override
							public void run() {
								itemPanel.setVisible(true);
								itemPanel.setScale(0f);
								itemPanel.addAction(scaleTo(1f, 1f, 0.1f));
							}
						}), delay(0.1f, run(new Runnable() {

							@Override
							public void run() {
								itemPanel.addAction(scaleTo(1.09f, 1.09f, 0.01f));
							}
						})), delay(0.1f, run(new Runnable() {

							@Override
							public void run() {
								itemPanel.addAction(sequence(scaleTo(1f, 1f, 0.01f)));
								// After every fifth item, if the rows shown so far fill the scroll
								// height, the list scrolls down by one row height.
								if ((index + 1) % 5 == 0 && ((index + 1) / 5) * itemPanelH >= h
										&& index - 2 != listPanel.getChildren().size - 1) {
									scroll.setScrollY(scroll.getScrollY() + itemPanelH);
								}
							}
						}))));
			} else {
				boxImage.setOrigin(boxImage.getWidth() / 2, boxImage.getHeight() / 2);
				boxImage.addAction(sequence(
						delay(delayTime[index]),
						scaleTo(0f, 0f, 0.2f),
						run(new Runnable() {

							@Override
							public void run() {
								itemPanel.setVisible(true);
								itemPanel.setScale(0f);
								itemPanel.addAction(scaleTo(1f, 1f, 0.1f));
							}
						}), delay(0.1f), run(new Runnable() {

							@Override
							public void run() {
								itemPanel.addAction(scaleTo(1.09f, 1.09f, 0.01f));
							}
						}), delay(0.01f), run(new Runnable() {

							@Override
							public void run() {
								itemPanel.addAction(sequence(scaleTo(1f, 1f, 0.01f)));
								if ((index + 1) % 5 == 0 && ((index + 1) / 5) * itemPanelH >= h
										&& index - 2 != listPanel.getChildren().size - 1) {
									scroll.setScrollY(scroll.getScrollY() + itemPanelH);
								}
							}
						})));
			}
		}

		// The tip and the confirm button follow 0.5s and 1s after the last slot's start delay.
		Tips.addAction(delay(delayTime[listPanel.getChildren().size - 1] + 0.5f, run(new Runnable() {
			@Override
			public void run() {
				int radom = KUtils.getRandom(1, 13);
				refreshMap.put("Label_Reminder", OurGame.bundle.get("Tips_BattleWin_" + radom));
				refresh(skin);
			}
		})));

		okBtn.addAction(delay(delayTime[listPanel.getChildren().size - 1] + 1f, run(new Runnable() {
			@Override
			public void run() {
				okBtn.setVisible(true);
				refresh(skin);
			}
		})));
	}

	public void actForParticle() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * Requires lootItem to be non-null. Clearing the map afterwards keeps entries from being
	 * reapplied on the next refresh.
	 */
	public void refreshData() {
		refreshDataForBar();
		if (lootItem.size > 2) {
			refreshDataForItem();
		}
		refresh(skin);
		refreshMap.clear();
	}

	public void refreshDataForBar() {

		// The bar ratio here uses the level table's max exp for the shown level.
		int curLvMaxExp = Database.playerData.get(String.valueOf(showLv)).getMaxExp();

		refreshMap.put("Label_coinnumber", "+" + showAddMoney);
		refreshMap.put("Label_expnumber", "+" + showAddExp);
		refreshMap.put("Label_lvnumber", String.valueOf(showLv));
		rect1.set(0, 0, Float.valueOf(showExpForBar) / curLvMaxExp, 1);
		refreshMap.put("ClipImage_expbar", rect1);
	}

	/**
	 * Sets the list size to the item count, then hides the unused box image for each slot. The
	 * type comes from edit / 10000000: 2 fills a pet panel, 6 an item panel, and other values
	 * leave the panel untouched. For example, 60000012 / 10000000 = 6 selects an item panel.
	 */
	public void refreshDataForItem() {
		int num = lootItem.size - 2;
		Group listPanel = (Group) actors.get("ListPanel_1");

		uiEditor.listPanelSetItemCount(listPanel, num, true, true);

		for (int i = 0; i < listPanel.getChildren().size; i++) {
			Group panelHead = (Group) listPanel.getChildren().get(i);
			Group itemPanel = (Group) panelHead.getChildren().get(0);
			LootItem lootItem = this.lootItem.get(i + 2);
			if (lootItem.isBigBox()) {
				refreshMap.put(panelHead.getChildren().get(1).getName(), false);
			} else {
				refreshMap.put(panelHead.getChildren().get(2).getName(), false);
			}
			int edit = Integer.valueOf(lootItem.getEdit());
			switch (edit / 10000000) {
			case 2:
				refreshPetPanel(itemPanel, String.valueOf(edit));
				break;
			case 6:
				refreshItemPanel(itemPanel, String.valueOf(edit), lootItem.getNum());
				break;

			}
		}
	}

	/**
	 * The quality frame and element icon are picked by enum ordinal as an index into qualityPath
	 * and elementPath. Child 3 is hidden for pets, and the icon is set only when a path exists.
	 */
	public void refreshPetPanel(Group itemPanel, String petEdid) {
		PetData petData = Database.petData.get(petEdid);
		String path = petData.getIconPath();
		if (path != null) {
			refreshMap.put(itemPanel.getChildren().get(1).getName(), skin.getDrawable(path));
		}
		int starItem = petData.getstarType().ordinal();
		refreshMap.put(itemPanel.getChildren().get(2).getName(), skin.getDrawable(qualityPath[starItem]));
		refreshMap.put(itemPanel.getChildren().get(3).getName(), false);

		FiveElement ele = petData.getElement();
		int element = ele.ordinal();
		refreshMap.put(itemPanel.getChildren().get(4).getName(), skin.getDrawable(elementPath[element]));

	}

	/**
	 * Children 2, 4, 5 and 6 are hidden and child 3 is shown for items; child 7 gets the drop
	 * count text.
	 */
	public void refreshItemPanel(Group itemPanel, String itmeEdid, String num) {
		ItemData itemData = Database.itemData.get(itmeEdid);
		String path = itemData.getIcon();
		if (path != null) {
			refreshMap.put(itemPanel.getChildren().get(1).getName(), skin.getDrawable(path));
		}

		refreshMap.put(itemPanel.getChildren().get(2).getName(), false);
		refreshMap.put(itemPanel.getChildren().get(3).getName(), true);
		refreshMap.put(itemPanel.getChildren().get(4).getName(), false);
		refreshMap.put(itemPanel.getChildren().get(6).getName(), false);
		refreshMap.put(itemPanel.getChildren().get(5).getName(), false);

		refreshMap.put(itemPanel.getChildren().get(7).getName(), num);

	}

	public BattleStageEntity getBattleInfo() {
		return battleInfo;
	}

	public void setBattleInfo(BattleStageEntity battleInfo) {
		this.battleInfo = battleInfo;
	}

	/**
	 * Builds the scale action that the level label pulse in actForAni1 uses.
	 */
	public Action getScaleLabelAction(float amountX, float amountY, float durTime) {
		ScaleGLabeAction action = new ScaleGLabeAction();
		action.setAmount(amountX, amountY);
		action.setDuration(durTime);
		return action;
	}

	/**
	 * battleType is kept in its own field, so clearing battleInfo first does not affect the screen
	 * choice. The battle scene is disposed only after the new load screen is set.
	 */
	public void backGame() {
		if (lootItem != null) {
			lootItem.clear();
			lootItem = null;
		}
		if (battleInfo != null) {
			battleInfo = null;
		}
		removeWidget();

		LoadBackBattleScreen load = new LoadBackBattleScreen(battleType);
		OurGame.instance.setScreen(load);

		ZumaBattleScene battleScene = battleScreen.getBattleScene();
		battleScene.dispose();
	}

	/**
	 * Runs through this window's own actions, so it fires only while the window is still being
	 * acted.
	 */
	public void backGameForLater(float delayTime) {

		addAction(sequence(delay(delayTime), run(new Runnable() {
			@Override
			public void run() {
				backGame();
			}
		})));
	}
}
