/*
 * Shows the victory window after an offline battle, with a spinning glow image. One button opens a
 * BattlePause dialog of type 7 over the battle and the other starts the next round. On refresh it
 * shows the best and current scores. It then plays one animation per loot item of this battle,
 * where a box pops in and is then swapped for the item's pet entry. A random tip appears after a
 * delay. When there is no loot, it says how many rounds remain until the next reward.
 */
package me.gall.zuma.jsonUI.offlineGame;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.utils.KUtils;

/**
 * 游戏胜利界面
 */
public class OfflineWinWnd extends CCWindow {

	Image Image_light;
	/**
	 * This holds the loot of the battle just won, unlike the defeat window, which lists the whole
	 * run's rewards.
	 */
	private Array<LootItem> itemArray;
	private OfflineGame offlineGame;

	public OfflineWinWnd(Skin skin, Array<LootItem> itemArray) {
		super(skin, "Json/off_victory.json");
		this.itemArray = itemArray;
		offlineGame = OurGame.offlineGame;
		if (Image_light == null) {
			Image_light = (Image) findActor("Image_light");
		}
		// The origin is moved to the centre so that rotateBy in act spins the glow around its
		// middle.
		Image_light.setOrigin(Image_light.getWidth() / 2,
				Image_light.getHeight() / 2);
	}

	@Override
	public ObjectMap<String, Object> initData(final Table table, final Skin skin) {
		ObjectMap<String, Object> datas = new ObjectMap<String, Object>();
		datas.put("ScaleButton_backonline", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The cast needs the current screen to be a BattleScreen, so this window must be
				// shown over a battle.
				BattlePause battlePause = new BattlePause(skin,
						(BattleScreen) OurGame.getInstance().getScreen());
				battlePause.setType(7);
				addActor(battlePause);
			}
		});

		datas.put("ScaleButton_next", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				OfflineWinWnd.this.offlineGame.startNewRound();
			}
		});
		return datas;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		Image_light.rotateBy(3f);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		ObjectMap<String, Object> datas = new ObjectMap<String, Object>();
		datas.put("Label_pastnumber",
				CoverScreen.getOfflineEntity().getBestScore() + "");
		datas.put("Label_nownumber", offlineGame.getCurrentRound() + "");

		int len = itemArray == null ? 0 : itemArray.size;
		if (len <= 0) {
			datas.put("ListPanel_1", false);
			
			// Rewards are tied to rounds that are multiples of 3. At round 7, mod is 1, so the
			// message shows 3 - 1 = 2. At a multiple of 3 neither label is changed.
			int mod = offlineGame.getCurrentRound() % 3;

			if (mod != 0) {
				datas.put("Label_award", false);
				datas.put("Label_nothing", OurGame.bundle.format(
						"String_offline_award", 3 - mod));
			}
		} else {
			datas.put("Label_nothing", false);

			final Group ListPanel_1 = (Group) actors.get("ListPanel_1");
			uiEditor.listPanelSetItemCount(ListPanel_1, len, true, true);

			for (int i = 0; i < len; i++) {
				// This needs ListPanel_1 to have at least len children after the item count was
				// set.
				Group panel = (Group) ListPanel_1.getChildren().get(i);

				LootItem lootItem = itemArray.get(i);
				PetLockData petLockData = Database.petLockData.get(lootItem
						.getEdit());

				final Image Image_box_big = (Image) panel.findActor("Image_box_big"
						+ i);
				Image_box_big.setVisible(false);
				
				final Image Image_box = (Image) panel.findActor("Image_box" + i);

				Image_box.setVisible(false);

				// This panel is looked up in the whole window, not inside the list entry.
				final Group Panel_1 = (Group) findActor("Panel_1" + i);
				Panel_1.setVisible(false);

				// The big box is used for big-box loot and the normal box for all other loot.
				final Image saction = lootItem.isBigBox() ? Image_box_big
						: Image_box;

				saction.setVisible(true);

				// The scale starts at 0 so the swingOut scaleTo below grows the box from nothing.
				saction.setScale(0);

				// Item i waits 0.2i seconds and then grows for 0.5 seconds, because addAction
				// starts the scale at once. The swap runs a further 0.2i + 0.5 seconds after that,
				// at 0.4i + 0.5 in total. Item 2 therefore finishes growing at 0.9 seconds and is
				// revealed at 1.3 seconds.
				panel.addAction(Actions.sequence(Actions.delay(i * 0.2f),
						Actions.addAction(Actions.scaleTo(1f, 1f, 0.5f,
								Interpolation.swingOut), saction), Actions
								.delay(i * 0.2f + 0.5f,
										Actions.run(new Runnable() {
											@Override
											public void run() {
												saction.setVisible(false);
												Panel_1.setVisible(true);
											}
										}))));

				if (petLockData != null) {
					datas.put("Image_head" + i,
							skin.getDrawable(petLockData.getIconPath()));

					int element = petLockData.getElement().ordinal();
					datas.put("Image_headelement" + i,
							skin.getRegion(elementPath[element]));

					int star = petLockData.getstarType().ordinal();
					datas.put("Image_headframe" + i,
							skin.getRegion(qualityPath[star]));

					datas.put("Image_itemframe" + i, false);

					datas.put("Image_feng" + i,
							skin.getRegion("common/feng_token"));
				}
			}
		}

		final Label tips = ((Label) findActor("Label_Reminder"));
		if (tips != null) {
			tips.setVisible(false);
			tips.setWrap(true);
			// The tip appears after 0.2 seconds per item plus 0.5 seconds, so three items give 1.1
			// seconds.
			tips.addAction(Actions.delay(0.2f * len + 0.5f,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The tip text comes from the bundle key "Tips_BattleWin_" followed by
							// the number that KUtils.getRandom returns for the bounds 1 and 13.
							int radom = KUtils.getRandom(1, 13);
							tips.setText(OurGame.bundle.get("Tips_BattleWin_"
									+ radom));
							tips.setVisible(true);
						}
					})));
		}

		return datas;
	}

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
