/*
 * Shows the defeat window of an offline run from the "Json/off_failed.json" layout, with a glow
 * image that spins on every frame. Its back button leaves offline mode through the static
 * OfflineGame.exitOfflineMode. Its restart button resets the run on the OfflineGame shared through
 * OurGame.offlineGame. On refresh it shows the best and current scores and lists every reward
 * gathered so far in this run, or hides the list when there are none.
 */
package me.gall.zuma.jsonUI.offlineGame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetLockData;

/**
 * 游戏失败界面
 */
public class OfflineFailedWnd extends CCWindow {

	/**
	 * The reference is read once, when the window is built, so the restart button acts on
	 * whichever OfflineGame existed at that moment.
	 */
	OfflineGame offlineGame = OurGame.offlineGame;
	Image Image_light;


	public OfflineFailedWnd(Skin skin) {
		super(skin, "Json/off_failed.json");
		if (Image_light == null) {
			Image_light = (Image) findActor("Image_light");
		}
		// A scene2d actor's origin defaults to its bottom-left corner, so the origin is moved to
		// the centre for rotateBy in act to spin the image around its middle.
		Image_light.setOrigin(Image_light.getWidth() / 2,
				Image_light.getHeight() / 2);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The turn is a fixed 3 degrees per act call and is not scaled by delta, so the speed
		// follows the frame rate: 60 frames a second gives 180 degrees a second.
		Image_light.rotateBy(3f);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> datas = new ObjectMap<String, Object>();
		datas.put("ScaleButton_backonline", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {	
				OfflineGame.exitOfflineMode();
			}
		});
		datas.put("ScaleButton_restart", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				offlineGame.restartOfflineGame();
			}
		});
		return datas;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		Label Label_pastnumber = (Label) findActor("Label_pastnumber");

		Label_pastnumber.setText(CoverScreen.getOfflineEntity().getBestScore()
				+ "");
		// getRewardArray creates the array on first use, so this holds the run's accumulated loot
		// IDs, or an empty array after a restart.
		Array<String> itemArray = offlineGame.getRewardArray();

		ObjectMap<String, Object> datas = new ObjectMap<String, Object>();
		datas.put("Label_pastnumber",
				CoverScreen.getOfflineEntity().getBestScore() + "");
		datas.put("Label_nownumber", offlineGame.getCurrentRound() + "");

		// With no rewards the list panel is hidden. Otherwise the "nothing" label is hidden and
		// per-index keys fill one list entry for each reward.
		int len = itemArray == null ? 0 : itemArray.size;
		if (len <= 0) {
			datas.put("ListPanel_1", false);
		} else {
			datas.put("Label_nothing", false);

			Group ListPanel_1 = (Group) actors.get("ListPanel_1");
			uiEditor.listPanelSetItemCount(ListPanel_1, len, true, true, true);

			for (int i = 0; i < len; i++) {
				PetLockData petLockData = Database.petLockData.get(itemArray
						.get(i));
				// A reward ID with no PetLockData entry leaves its list slot with the layout's
				// default contents.
				if (petLockData != null) {
					datas.put("Image_head" + i,
							skin.getDrawable(petLockData.getIconPath()));

					// The enum ordinals index elementPath and qualityPath, so those arrays need an
					// entry for every element and star type.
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
