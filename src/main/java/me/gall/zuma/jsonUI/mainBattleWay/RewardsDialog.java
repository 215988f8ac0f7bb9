/*
 * Shows a chapter's chest reward window. The constructor stores the chapter index and calls
 * refresh. refreshData then fills in the chest amount and the chapter's stars out of 30, sets a
 * clip rectangle for the progress bar, and greys out and disables the get button until 30 stars
 * are reached. Pressing get runs surePressed and then removes the window. surePressed credits the
 * chest as ingots, persists the player, marks the chapter's reward as claimed, persists that too,
 * refreshes this window and the role bar, and shows a tip.
 */
package me.gall.zuma.jsonUI.mainBattleWay;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;

/**
 * @Description: 领取奖励界面
 */
public class RewardsDialog extends CCWindow {
	SpineActor grilSpine;
	MainBattleWay mainBattleWay;
	Skin skin;
	/**
	 * Used both as the key into the stage ID lookup and as the index into the claimed-reward flag
	 * array.
	 */
	int chapterNum;//章节index
	/**
	 * Reused on every refresh; only its width changes, as the fraction of the bar to show.
	 */
	private Rectangle rect;

	public RewardsDialog(Skin skin, MainBattleWay mainBattleWay,
			int _chapterNum) {
		super(skin, "Json/box_window.json");
		this.mainBattleWay = mainBattleWay;
		this.skin = skin;
		chapterNum = _chapterNum;

		rect = new Rectangle();

		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table root, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// The guard loads the skeleton and starts the looping animation only once, even if
		// initData runs again.
		if (grilSpine == null) {
			grilSpine = (SpineActor) findActor("SpineImage");
			grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager
					.get("battle/yindaoyuan.json", Skeleton.class)));
			grilSpine.setPosition(findActor("SpineImage").getX(), findActor(
					"SpineImage").getY());
			grilSpine.setCurAnim("yindaoyuan", true);
		}
		map.put("ScaleButton_get", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// surePressed must run before remove(), because it calls getStage() for the tip
				// dialog, and a removed actor no longer has a stage.
				surePressed();
				remove();
			}
		});

		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		MainBattleWayData rewardYBData = Database.mainBattleWayData
				.get(KUtils.getStageID(chapterNum));

		// The chest amount is stored as a string; a non-numeric value throws NumberFormatException
		// here.
		int rewardNum = Integer.valueOf(rewardYBData.getChapterChest());
		map.put("Label_3", "+" + rewardNum);

		int starNum = mainBattleWay.getCurChapterStarSum(chapterNum);
		map.put("Label_star_pro", starNum + "/" + 30);

		// For example, 18 stars gives 18 / 30 = 0.6, so the clip rectangle shows 60% of the bar.
		float widthPro = ((float) starNum) / ((float) 30);

		rect.set(0, 0, widthPro, 1);
		map.put("ClipImage_pro", rect);

		// Below 30 stars the button is tinted half grey and stops taking touches, so surePressed
		// cannot run.
		if (starNum < 30) {
			findActor("ScaleButton_get").setColor(0.5f, 0.5f, 0.5f, 1f);
			findActor("ScaleButton_get").setTouchable(Touchable.disabled);
		} else {
			findActor("ScaleButton_get").setTouchable(Touchable.enabled);
		}

		return map;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table root, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * 领取
	 */
	protected void surePressed() {
		// Reads the same data row that refreshData used, so the credited amount matches the one
		// displayed.
		MainBattleWayData data = Database.mainBattleWayData
				.get(KUtils.getStageID(chapterNum));
		CoverScreen.player.addIngot(Integer
				.parseInt(data.getChapterChest()));
		// The player is persisted right after the ingots are added.
		DaoFactory.update("role", CoverScreen.player);

		// Marks this chapter's chest as claimed before saving, so the state is kept across
		// sessions.
		CoverScreen.mainbattleWayEntity.getState_reward()[chapterNum] = true;
		DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
		refresh(skin);
		mainBattleWay.screen.mainCity.rolebar.refreshData();

		Stage stage = getStage();
		KUtils.showDialog(stage, skin,
				OurGame.bundle
						.format("Tips_RewardsDialog", data.getChapterChest()));
	}

	@Override
	public void dispose() {

	}
}
