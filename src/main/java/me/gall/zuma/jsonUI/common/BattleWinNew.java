/*
 * Shows the post-battle victory window. It compares the player's level, experience, silver and
 * friend points from before the battle (passed in) with the current values on CoverScreen.player,
 * and fills the layout's widgets through the key-to-value map that refreshData returns. Loot cards
 * are listed in a horizontal scroll pane. The constructor computes the new values, finds the
 * widgets and then calls initInformation, which loads the battle's loot, refreshes the layout and
 * queues one SequenceAction that reveals each card and animates the exp bar. Closing the window
 * either offers a friend request for a non-friend helper or calls backGame, which leaves the
 * battle screen.
 */
package me.gall.zuma.jsonUI.common;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SkeletonLoader;
import me.gall.action.SpineActor;
import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdxx.NewNinePatchDrawable;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadBackBattleScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.utils.KUtils;

public class BattleWinNew extends CCWindow {
	private BattleStageEntity battleInfo;
	private Array<LootItem> itemArray;
	/**
	 * Duration in seconds of each card's scale-down and fade-in.
	 */
	private float frameTime = 0.2F;
	/**
	 * Duration in seconds of each exp bar resize step queued in addShowAction.
	 */
	private float expFrameTime = 0.6F;
	private BattleScreen battleScreen;
	private Skin skin;
	private int oldLv;
	private int oldExp;
	private int oldSilver;
	private int oldFriendPoint;
	private int newExp;
	private int newLv;
	private int expAdd;
	private int newSilver;
	private int newFriendPoint;
	private Vector2 position;
	private ScrollPane scroll;
	private Actor leftArrow;
	private Actor rightArrow;
	/**
	 * Pixel margin from either scroll end within which act treats the pane as already at that end.
	 */
	private static int SHOW_SCROLL_ARROW_OFFSET=10;
	private Image expImage;
	/**
	 * Full laid-out width of the exp bar, so a fill fraction f becomes a width of expImageWidth *
	 * f.
	 */
	private float expImageWidth;
	/**
	 * Each card's local position inside the list, saved before the card is moved onto the window
	 * so it can be put back at the same spot.
	 */
	private Vector2[] positionInList;

	public BattleWinNew(Skin skin, BattleScreen battleScreen, int oldLv,
			int oldExp, int oldSilver, int oldFriendPoint) {
		super(skin, "Json/victory2.json");
		this.battleScreen = battleScreen;
		this.skin = skin;
		this.oldLv = oldLv;
		this.oldExp = oldExp;
		this.oldSilver = oldSilver;
		this.oldFriendPoint = oldFriendPoint;
		PlayerEntity player = CoverScreen.player;
		// Current totals are taken as the post-battle values; expAdd is the raw gain before any
		// level-ups are unfolded.
		newExp = Integer.valueOf(player.getExp());
		newLv = Integer.valueOf(player.getLv());
		expAdd = newExp - oldExp;
		PlayerData expData = Database.playerData.get(String.valueOf(newLv));
		// The stored exp can exceed the current level's requirement, so it carries into later
		// levels: with 130 exp and a level needing 100, the loop ends one level higher with 30
		// exp. It relies on playerData holding an entry for every level reached.
		while (newExp >= expData.getExp()) {
			newExp -= expData.getExp();
			newLv++;
			expData = Database.playerData.get(String.valueOf(newLv));
		}
		// Level 59 is treated as the cap: the level is clamped there and the leftover exp is shown
		// as zero.
		if (newLv >= Integer.parseInt("59")) {
			newExp = 0;
			newLv = Integer.parseInt("59");
		}
		newSilver = Integer.valueOf(player.getSilver());
		newFriendPoint = Integer.valueOf(player.getFriendPoint());
		this.position = new Vector2();
		this.scroll = (ScrollPane) findActor("ScrollView_1");
		this.leftArrow = findActor("Image_arrowleft");
		this.rightArrow = findActor("Image_arrowright");
		// Both arrows start hidden, and act decides their visibility on every frame.
		leftArrow.setVisible(false);
		rightArrow.setVisible(false);
		this.expImage = (Image) findActor("Image_expbar");
		if(expImage!=null){
			// The exp bar's nine-patch is wrapped in a NewNinePatchDrawable built from the skin
			// region of the same name before its width is changed later.
			String name = ((BaseDrawable)expImage.getDrawable()).getName();
			expImage.setDrawable(new NewNinePatchDrawable((NinePatchDrawable)expImage.getDrawable(), skin
					.getRegion(name)));
		}
		this.expImageWidth = expImage.getWidth();
		// Runs last because it uses scroll, expImage and expImageWidth, which are set above.
		initInformation();
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap();
		// Offers a friend request only when there was a helper whose player id is not "-1" and who
		// is not already a friend, and only while the friend count is below the VIP-adjusted
		// limit; every other case returns straight to the game.
		map.put("ScaleButton_Close", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CRoleInfo battleRole = BattleWinNew.this.battleInfo.getFriend();
				if (battleRole == null
						|| battleRole.getPlayerId().equals("-1")
						|| battleRole.isFriend()) {
					backGame();
				} else {
					int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
					int myCurFriendNum = CoverScreen.player.getFriendArr().size;
					if (myCurFriendNum >= myFriendLimit) {
						backGame();
					} else {
						BattlePause addFriendUi = new BattlePause(skin,
								battleScreen);
						addFriendUi.setType(8, BattleWinNew.this);
						setChild(addFriendUi);
					}
				}
			}
		});
		return map;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (scroll != null && rightArrow != null && leftArrow != null) {
			float x = scroll.getScrollX();
			float maxX = scroll.getMaxX();
			// Arrows point to where more content lies. When nothing is scrollable, both are
			// hidden. Within SHOW_SCROLL_ARROW_OFFSET of the right end, only the left arrow shows
			// (e.g. maxX 300 and scrollX 295). Near the left end, only the right arrow shows.
			// Anywhere in between, both show.
			if (maxX <= 0) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(false);
			} else if (x + SHOW_SCROLL_ARROW_OFFSET >= maxX) {
				leftArrow.setVisible(true);
				rightArrow.setVisible(false);
			} else if (x <= SHOW_SCROLL_ARROW_OFFSET) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(true);
			} else {
				leftArrow.setVisible(true);
				rightArrow.setVisible(true);
			}
		}
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap();
		map.put("Label_before", String.valueOf(oldLv));
		map.put("Label_after", String.valueOf(newLv));
		PlayerData playerDataNew = Database.playerData
				.get(String.valueOf(newLv));
		PlayerData playerDataOld = Database.playerData
				.get(String.valueOf(oldLv));
		// Image_lvup is visible only when at least one level was gained.
		if (newLv > oldLv) {
			map.put("Image_lvup", Boolean.valueOf(true));
		} else {
			map.put("Image_lvup", Boolean.valueOf(false));
		}
		map.put(
				"Label_exp_before",
				new StringBuilder(
						String.valueOf(OurGame.bundle.get("String_BATTLE_EXP")))
						.append(this.expAdd).toString());
		map.put("Label_exp_after", Boolean.valueOf(false));
		map.put("Image_arrow2", Boolean.valueOf(false));
		// The bar starts at the pre-battle fraction, e.g. width 200 with 50 of 100 exp gives 100;
		// addShowAction later animates it to the new value.
		if(expImage!=null){
			expImage.setWidth(expImageWidth * oldExp
					/ playerDataOld.getExp());
		}
		map.put("Label_coin_before", String.valueOf(oldSilver));
		map.put("Label_coin_after", String.valueOf(newSilver));
		map.put("Label_friendpoint_before", String.valueOf(oldFriendPoint));
		map.put("Label_friendpoint_after", String.valueOf(newFriendPoint));
		// At the cap, the exp-to-next text is replaced by a tip and the numeric label is hidden.
		if (newLv >= Integer.parseInt("59")) {
			map.put("Label_expnextneed", OurGame.bundle.get("Tips_MainUpGrade_5"));
			map.put("Label_expnext", Boolean.valueOf(false));
		} else {
			map.put(
					"Label_expnext",
					new StringBuilder(String.valueOf(newExp)).append(" / ")
							.append(playerDataNew.getExp()).toString());
		}
		// Picks one of the Tips_BattleWin_ keys using the number from KUtils.getRandom(1, 13).
		int radom = KUtils.getRandom(1, 13);
		map.put("Label_Reminder", OurGame.bundle.get("Tips_BattleWin_"+radom));
		refreshRewardItem(map);
		return map;
	}

	/**
	 * Fills one list item for each loot entry from index 2 onward, since the first two loot
	 * entries are not shown as cards; map keys carry the item index as a suffix. With fewer than
	 * two entries nothing is filled, and with exactly two the nothing label replaces the scroll
	 * view. Items are hidden here and revealed later by addShowAction.
	 */
	public void refreshRewardItem(ObjectMap<String, Object> map) {
		if (this.itemArray != null) {
			int num = this.itemArray.size - 2;
			if (num >= 0) {
				Group listPanel = (Group) this.actors.get("ListPanel_1");
				if (num <= 0) {
					map.put("Label_nothing", true);
					map.put("ScrollView_1", false);
				}
				// Creates num item panels in the list; len keeps the loop within both num and the
				// actual panel count.
				this.uiEditor.listPanelSetItemCount(listPanel, num, true, false,
						false, 0.0F, 1);
				SnapshotArray<Actor> panelList = listPanel.getChildren();
				int len = Math.min(num, panelList.size);
				for (int index = 0; index < len; index++) {
					Group itemPanel = (Group) panelList.get(index);
					LootItem itemIns = (LootItem) this.itemArray.get(index + 2);
					String editId = itemIns.getEdit();
					itemPanel.setVisible(false);
					itemPanel.setTransform(true);
					PetData data = (PetData) Database.petData.get(editId);
					// An item whose edit id has no pet data stops the filling of that item and of
					// every later item.
					if (data == null) {
						return;
					}
					map.put("Image_cardelement" + index,
							this.skin.getDrawable(elementPath[data.getElement()
									.ordinal()]));

					map.put("Label_cardlvnumber" + index,
							String.valueOf(itemIns.getLv()));

					int star = data.getstarType().ordinal();
					map.put("Image_card" + index,
							this.skin.getDrawable(qualityCardPath[star]));
					// Fills six star slots: frames at or past getStarMax are hidden, and stars are
					// lit up to the star type's ordinal, so ordinal 2 lights stars 1 to 3.
					for (int i = 0; i < 6; i++) {
						if (i >= data.getStarMax().intValue()) {
							map.put("Image_starframe" + (i + 1) + index,
									Boolean.valueOf(false));
						}
						if (i > star) {
							map.put("Image_star" + (i + 1) + index,
									Boolean.valueOf(false));
						} else {
							map.put("Image_star" + (i + 1) + index,
									Boolean.valueOf(true));
						}
					}
					Race race = data.getRace();
					// Exp pets and item pets use a static image; all other pets get a Spine
					// skeleton in SpineImage_rolebody.
					if ((Hero.ExpPet == race) || (Hero.ItemPet == race)) {
						map.put("Image_rolebody" + index,
								this.skin.getDrawable(data.getImagePath()));
						continue;
					}

					SpineActor petSpine = (SpineActor) findActor("SpineImage_rolebody"
							+ index);

					AssetManager assetManager = this.battleScreen.getBattleScene()
							.getAssetManager();
					String spinePath = new StringBuilder(
							String.valueOf(data.getSpinePath())).append(".json")
							.toString();
					// Loads the skeleton synchronously if it is not yet loaded, using the pet's
					// atlas when one is given, so the assetManager.get call below finds it.
					if (!assetManager.isLoaded(spinePath, Skeleton.class)) {
						String atlasPath = data.getAtlasPath();
						if (atlasPath == null) {
							assetManager.load(spinePath, Skeleton.class);
						} else {
							assetManager.load(spinePath, Skeleton.class,
									new SkeletonLoader.SkeletonParameter(new StringBuilder(
											String.valueOf(atlasPath)).append(
											".atlas").toString(), 1.0F));
						}
						assetManager.finishLoading();
					}
					petSpine
							.setSkeleton(new Skeleton(assetManager
									.get(new StringBuilder(String.valueOf(data
											.getSpinePath())).append(".json")
											.toString(), Skeleton.class)));
					petSpine.setPosition(petSpine.getX(), petSpine.getY());
					petSpine.setScale(0.7F);
					// Pets with star ordinal 2 or higher play Wait_1, except edit ids starting
					// with 2100 whose fifth character is 1 to 8, which play Wait; lower star types
					// and a null star type play Wait.
					if ((data.getstarType() != null)
							&& (data.getstarType().ordinal() >= 2)) {
						if (data.getEditID().startsWith("2100")) {
							char charLv = data.getEditID().charAt(4);
							if ((charLv > '0') && (charLv < '9'))
								petSpine.setCurAnim("Wait", true);
							else {
								petSpine.setCurAnim("Wait_1", true);
							}
						} else {
							petSpine.setCurAnim("Wait_1", true);
						}
					} else
						petSpine.setCurAnim("Wait", true);
				}
			}
		}
	}

	/**
	 * Builds one SequenceAction on the list that reveals the cards in order and then animates the
	 * exp bar. Each card is first hidden and scaled to 2. In turn, it is moved onto this window at
	 * its stage position, and the pane scrolls if the card's right edge lies past the visible
	 * width. The card then shrinks to scale 1 and fades in over frameTime, and is put back into
	 * the list at its original index and local position.
	 */
	public void addShowAction(final ScrollPane scroll, final Group list) {
		final float scrollW = scroll.getWidth();
		list.clearActions();
		final SnapshotArray<Actor> array = list.getChildren();
		SequenceAction action = (SequenceAction) Actions
				.action(SequenceAction.class);

		action.addAction(Actions.delay(0.2F));

		// Indexed by child order so the restore step can reinsert each card where it came from.
		positionInList = new Vector2[array.size];
		final int len = array.size;
		for (int i = 0; i < len; i++) {
			int index = i;
			final Actor actor = (Actor) array.get(i);
			((Group) actor).setTransform(true);
			((Group) actor).setOrigin(1);
			actor.clearActions();
			actor.setScale(2.0F);
			actor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
			actor.setVisible(false);
			action.addAction(Actions.run(new Runnable() {
				public void run() {
					BattleWinNew.this.position.set(actor.getX(), actor.getY());
					positionInList[index]=new Vector2(position);
					BattleWinNew.this.position = list
							.localToStageCoordinates(BattleWinNew.this.position);
					BattleWinNew.this.addActor(actor);
					actor.setPosition(position.x, position.y);
				}
			}));
			float actorX = actor.getX();
			float actorW = actor.getWidth();
			// Scroll offset that puts this card's right edge at the pane's right edge; a card at x
			// 500 with width 100 in a 400-wide pane gives 200.
			float scrollX = actorX + actorW - scrollW;
			if (scrollX > 0) {
				action.addAction(Actions.run(new Runnable() {
					public void run() {
						// The card now sits on the window, so it is shifted left by the same
						// amount the pane scrolls, keeping it over its slot.
						float offX = scrollX - scroll.getScrollX();
						actor.setX(actor.getX() - offX);
						scroll.setScrollX(scrollX);
					}

				}));
				action.addAction(Actions.delay(0.15F));
			}
			// addAction hands the show, scale and fade to the card itself, so they run alongside
			// the list's sequence, which waits only the 0.1 s delay before the next card.
			action.addAction(Actions.addAction(Actions.show(), actor));
			action.addAction(Actions.addAction(
					Actions.sequence(Actions.scaleTo(1.0F, 1.0F, frameTime),Actions.run(new Runnable() {
						public void run() {
							actor.setPosition(positionInList[index].x, positionInList[index].y);
							list.addActorAt(index, actor);
						}
					})), actor));
			action.addAction(Actions.addAction(Actions.alpha(1.0F, frameTime),
					actor));
			action.addAction(Actions.delay(0.1F));
		}
		if (expImage != null) {
			int lv = oldLv;
			float expImageHeight = expImage.getHeight();
			PlayerData playerDataNew = Database.playerData
					.get(String.valueOf(newLv));
			// For each level gained, the bar fills to full width, waits and snaps to zero. For
			// example, going from level 5 to 7 gives two full fills, followed by a final partial
			// fill of newExp over the new level's requirement.
			while (newLv > lv) {
				action.addAction(Actions.addAction(Actions.sizeTo(
						this.expImageWidth, expImageHeight, this.expFrameTime),
						expImage));
				action.addAction(Actions
						.delay(this.expFrameTime));
				action.addAction(Actions.addAction(
						Actions.sizeTo(0, expImageHeight, 0), expImage));
				lv++;
			}
			action.addAction(Actions.addAction(Actions.sizeTo(
					(float) (this.expImageWidth * newExp / playerDataNew
							.getExp()), expImageHeight,
					this.expFrameTime), expImage));
		}
		list.addAction(action);
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	/**
	 * Loot is read before refresh(skin) so the reward items can be built, and the reveal animation
	 * is queued only afterwards.
	 */
	public void initInformation() {
		battleInfo = battleScreen.getBattleScene().getBattleStageInfo();
		this.itemArray = battleInfo.getLoot();
		refresh(skin);
		Group listPanel = (Group) actors.get("ListPanel_1");
		if (scroll != null && listPanel != null)
			addShowAction(scroll, listPanel);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * Removes this window and sets the tutorial callback when isInQueue reports (1, 6) or (4, 6).
	 * It then switches to LoadBackBattleScreen for the same battle type and disposes the battle
	 * scene, reading battleInfo before the scene is disposed.
	 */
	public void backGame() {
		this.removeWidget();
		if (OurGame.isInTutorial()) {
			if (OurGame.tutorial.isInQueue(1, 6)
					|| OurGame.tutorial.isInQueue(4, 6)) {
				OurGame.tutorial.callback = true;
			}
		}
		LoadBackBattleScreen load = new LoadBackBattleScreen(battleInfo.getBattleType());
		OurGame.instance.setScreen(load);
		ZumaBattleScene battleScene = this.battleScreen.getBattleScene();
		battleScene.dispose();
	}

	public BattleStageEntity getBattleInfo() {
		return battleInfo;
	}
}
