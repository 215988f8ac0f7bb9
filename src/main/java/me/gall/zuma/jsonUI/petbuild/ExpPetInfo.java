/*
 * Shows one pet's detail card from a JSON layout and routes its upgrade and evolve buttons to
 * child panes. The pet is found by token in the player's pet list, so setCurPetCreateTime must run
 * before refresh() or any button press. refresh() fills refreshMap with widget values, passes it
 * through refresh(skin) and then clears it, so refreshData returns an empty map between refreshes.
 * Opening this pane hides the pet-build panel background; the return button shows it again,
 * refreshes the pet-build list and removes this pane.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class ExpPetInfo extends CCPane implements Const {
	MainScreen screen;
	Skin skin;

	private int curPetToken; // 查看宠物的petToken

	/**
	 * Widget-name to value entries built by refresh(); emptied at the end of each refresh, so it
	 * holds data only during that call.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();

	public ExpPetInfo(Skin skin, MainScreen screen) {
		super(skin, "Json/pet_info_1.json");

		this.screen = screen;
		this.skin = skin;

		// The background stays hidden while this pane covers the list and is restored by the
		// return button.
		PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
		petBuild.getPanel_bg().setVisible(false);
	}

	/**
	 * Returns listeners keyed by widget name for the layout to bind, and turns on wrapping for the
	 * two description labels, which must exist in the layout.
	 */
	public ObjectMap<String, Object> initData(Table t, Skin skin) {
		ObjectMap<String, Object> objectMap = new ObjectMap<String, Object>();
		// 返回按钮事件
		objectMap.put("ScaleButton_return", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
				petBuild.getPanel_bg().setVisible(true);
				petBuild.refreshData(false);
				ExpPetInfo.this.removeWidget();

				// The highlight is hidden and the pet-build close button becomes the tutorial's
				// next callback target.
				if (OurGame.tutorial != null) {
					// 教学阶段，第13步，返回
					if (OurGame.tutorial.isInQueue(5, 13)) {
						OurGame.tutorial.hideHighlightTouchBounds(false);
						OurGame.tutorial.callback = petBuild.findActor("ScaleButton_Close");
					}
				}
			}
		});

		// 宠物升级按钮
		objectMap.put("ScaleButton_upgrade", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {

				PetEntity currPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
				// At or above the level cap the pet cannot level, so the press explains why or
				// offers evolution: no next star type gives a fixed tip, ordinal + 1 equal to the
				// star maximum gives the star-cap tip, and anything else asks to confirm evolving.
				// Example: starMax 3 with ordinal 2 hits the cap branch; ordinal 1 reaches the
				// confirmation dialog.
				if (Integer.valueOf(currPet.getLv()) >= currPet.getlvmax()) {
					if (currPet.getNextStarType() == null || currPet.getNextStarType().equals("")) {

						KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_ExpPetInfo_1"));

					} else { // 宠物可以进阶
						if ((currPet.getstarType().ordinal() + 1) == currPet.getStarMax()) { // 宠物已经到达星级上限

							KUtils.showDialogWithQianQian(skin, OurGame.getInstance().bundle.get("Tips_ExpPetInfo_2"),
									OurGame.getInstance().bundle.get("Tips_ExpPetInfo_3"));
						} else {
							Dialog dialog = new Dialog(skin, OurGame.getInstance().bundle.get("Tips_ExpPetInfo_4"), OurGame.getInstance().bundle.get("Tips_ExpPetInfo_5"), OurGame.getInstance().bundle.get("Tips_ExpPetInfo_6"),
									2) {

								@Override
								protected void surePressed() {
									sureEvloveBtn();
								}
							};
							dialog.show();
						}
					}
				} else {
					// Below the cap the upgrade pane opens directly.
					sureUpGradeBtn();
				}
			}
		});

		// 宠物进化按钮
		objectMap.put("ScaleButton_evole", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				sureEvloveBtn();

			}
		});

		// 宠物技能描述文本自动换行
		Label teamLeaderSkillDec = (Label) this.findActor("Label_desc");
		teamLeaderSkillDec.setWrap(true);

		Label killSkillDec = (Label) this.findActor("Label_featuresdesc");
		killSkillDec.setWrap(true);

		return objectMap;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table t, Skin skin) {
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table t, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void dispose() {

	}

	public int getCurPetToken() {
		return curPetToken;
	}

	/**
	 * Stores the argument as curPetToken, the key used by refresh and every button handler to look
	 * up the pet.
	 */
	public void setCurPetCreateTime(int curPetCreateTime) {
		this.curPetToken = curPetCreateTime;
	}

	public void refresh() {

		PetEntity currPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		refreshMap.put("Label_desc", currPet.getDescription());
		refreshMap.put("Label_featuresdesc", currPet.getPetDescription());

		refreshMap.put("Label_rolename", currPet.getName());

		// Builds text such as "Lv.12/40" from the current and maximum level.
		StringBuffer strLv = new StringBuffer("Lv.");
		strLv.append(new StringBuilder(String.valueOf(currPet.getLv()) + "/" + String.valueOf(currPet.getlvmax())).toString());

		refreshMap.put("Label_cardlv", strLv.toString());

		// 对应品级卡牌背景图
		int starType = currPet.getstarType().ordinal();
		// qualityCardPath and bigElementPath are indexed by enum ordinal, so each table needs an
		// entry for every ordinal.
		refreshMap.put("Panel_card", skin.getDrawable(qualityCardPath[starType]));
		// 宠物图片
		refreshMap.put("Image_rolebody", skin.getDrawable(currPet.getImagePath()));

		// 宠物元素
		int element = currPet.getElement().ordinal();
		Drawable soureceDrawable = skin.getDrawable(bigElementPath[element]);
		refreshMap.put("Image_element", soureceDrawable);

		// 显示多余的星星数量
		for (int i = 0; i < 6; i++) {
			// Six star slots: frames past getStarMax are hidden, and stars 1 through ordinal + 1
			// are shown. Example: starMax 4 and ordinal 1 hide frames 5 and 6, show stars 1 and 2
			// and hide stars 3 to 6; frames within the maximum get no entry and keep their current
			// visibility.
			if (i >= currPet.getStarMax()) {
				refreshMap.put("Image_starframe" + (i + 1), false);
			}
			if (i > currPet.getstarType().ordinal()) {
				refreshMap.put("Image_star" + (i + 1), false);
			} else {
				refreshMap.put("Image_star" + (i + 1), true);

			}
		}

		// 判断宠物能否进化，如果不能进化，则按钮N态为灰色
		Button EvolveBtn = (Button) findActor("ScaleButton_evole");

		// The tint only greys the button and its children; the listener stays active, and
		// sureEvloveBtn repeats the same next-star check to show a tip.
		if ((currPet.getNextStarType() == null) || (currPet.getNextStarType().equals(""))) {
			EvolveBtn.setColor(0.5f, 0.5f, 0.5f, 1f);

			for (int i = 0; i < EvolveBtn.getChildren().size; i++) {
				EvolveBtn.getChildren().get(i).setColor(0.5f, 0.5f, 0.5f, 1f);
			}
		} else {

			EvolveBtn.setColor(1f, 1f, 1f, 1f);
			for (int i = 0; i < EvolveBtn.getChildren().size; i++) {
				EvolveBtn.getChildren().get(i).setColor(1f, 1f, 1f, 1f);
			}
		}

		// 判断宠物能否升级，如果不能升级，则按钮N态为灰色
		Button upGradeBtn = (Button) findActor("ScaleButton_upgrade");
		// Same grey rule for upgrade at the level cap; a press still reaches the upgrade listener,
		// which then takes the evolve branch.
		if (Integer.valueOf(currPet.getLv()) >= currPet.getlvmax()) {
			upGradeBtn.setColor(0.5f, 0.5f, 0.5f, 1f);

			for (int i = 0; i < upGradeBtn.getChildren().size; i++) {
				upGradeBtn.getChildren().get(i).setColor(0.5f, 0.5f, 0.5f, 1f);
			}
		} else {

			upGradeBtn.setColor(1f, 1f, 1f, 1f);
			for (int i = 0; i < upGradeBtn.getChildren().size; i++) {
				upGradeBtn.getChildren().get(i).setColor(1f, 1f, 1f, 1f);
			}
		}

		// Applies the collected values to the widgets, then clears the map so stale entries do not
		// carry into the next refresh.
		refresh(skin);
		refreshMap.clear();

	}

	/**
	 * 进化协议
	 */
	public void sureEvloveBtn() {
		// The evolve pane opens as a child only when a next star type exists; it is given the
		// token and filled before it is attached.
		PetEntity currPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);

		if ((currPet.getNextStarType() == null) || (currPet.getNextStarType().equals(""))) {
			KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_ExpPetInfo_7"));
		} else {
			PetEvolve c = new PetEvolve(skin, screen, 1, null, null);
			c.setDate(this.getCurPetToken());
			c.refreshData();
			this.setChild(c);
		}

	}

	/**
	 * 升级协议
	 */
	public void sureUpGradeBtn() {
		// Opens the upgrade pane for the same token with no level check; the upgrade listener
		// handles the cap.
		PetUpGrade c = new PetUpGrade(skin, screen, 1, null, null);
		c.setDate(this.getCurPetToken());
		c.refreshData();
		this.setChild(c);
	}

}
