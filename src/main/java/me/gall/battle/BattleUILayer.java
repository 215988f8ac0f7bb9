/*
 * Battle HUD built once at construction from the current scene's "ui/Battle.atlas", so that scene
 * must be a ZumaBattleScene: a wave counter, a pause button, silver and chest counters on dark
 * nine-patch panels, and a five-elements image. Counters keep their values only as label text,
 * which the add methods parse, sum and write back.
 */
package me.gall.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import me.gall.action.Scene;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.utils.Const;

public class BattleUILayer extends WidgetGroup implements Const {

	private Image pauseIma;

	private GLabel waveLable;

	private Image coinIma;

	private GLabel coinLable;

	private GLabel boxLable;

	private Image boxIma;

	private Image fiveEleIma;

	public BattleUILayer() {
		init();
	}

	/**
	 * Children go at fixed coordinates, and all three labels share one style built from the scene
	 * skin's "font" in white.
	 */
	public void init() {
		TextureAtlas atlas = Scene.getScene().getAsset("ui/Battle.atlas", TextureAtlas.class);

		final ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
		Label.LabelStyle style = new Label.LabelStyle(scene.getSkin().getFont("font"), Color.WHITE);
		this.waveLable = new GLabel("0/0", style);
		waveLable.setPosition(480, 515);
		waveLable.setOutlined(FONT_OUTLINED);
		waveLable.setAlignment(Align.center);
		waveLable.setFontScale(2.0f / 3.0f);
		addActor(waveLable);

		pauseIma = new Image(atlas.findRegion("Pause"));
		pauseIma.setPosition(480 - pauseIma.getWidth() / 2f - 2, 0);
		// Pause clicks are ignored once scene.isAllOver is set.
		pauseIma.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!scene.isAllOver) {
					scene.pauseGame();
				}
			}
		});
		// Each counter sits on a 110x35 nine-patch with 5-pixel borders; its icon is offset to the
		// left of the panel and its label is placed 15 pixels right of the icon.
		float pos_x = 550;
		float pos_y = 520;
		Image coinBackIma = new Image(new NinePatch(atlas.findRegion("BlackBG"), 5, 5, 5, 5));
		coinBackIma.setPosition(pos_x, pos_y);
		coinBackIma.setSize(110, 35);

		coinIma = new Image(atlas.findRegion("SilverCoin"));
		coinIma.setPosition(pos_x - coinIma.getWidth() / 2f, pos_y - 10);
		coinIma.setOrigin(Align.center);
		coinLable = new GLabel("0", style);
		coinLable.setFontScale(5.0f / 6.0f);
		coinLable.setBounds(coinIma.getRight() + 15, coinIma.getY() + 8, coinLable.getPrefWidth(), coinLable.getPrefHeight());

		pos_x = 690;
		pos_y = 520;
		Image boxBackIma = new Image(new NinePatch(atlas.findRegion("BlackBG"), 5, 5, 5, 5));
		boxBackIma.setPosition(pos_x, pos_y);
		boxBackIma.setSize(110, 35);
		boxIma = new Image(atlas.findRegion("Chest"));
		boxIma.setOrigin(Align.center);
		boxIma.setPosition(pos_x - 20, pos_y - 2);
		boxLable = new GLabel("0", style);
		boxLable.setFontScale(5.0f / 6.0f);
		boxLable.setBounds(boxIma.getRight() + 15, boxIma.getY(), boxLable.getPrefWidth(), boxLable.getPrefHeight());

		fiveEleIma = new Image(atlas.findRegion("wuxing"));

		// Add order is draw order, so each panel is added before its icon and label.
		addActor(pauseIma);
		addActor(coinBackIma);
		addActor(coinIma);
		addActor(coinLable);
		addActor(boxBackIma);
		addActor(boxIma);
		addActor(boxLable);
		addActor(fiveEleIma);

		// Everything except the pause image is made untouchable, so only the pause button takes
		// clicks.
		waveLable.setTouchable(Touchable.disabled);
		coinBackIma.setTouchable(Touchable.disabled);
		coinIma.setTouchable(Touchable.disabled);
		fiveEleIma.setTouchable(Touchable.disabled);
		coinLable.setTouchable(Touchable.disabled);
		boxBackIma.setTouchable(Touchable.disabled);
		boxIma.setTouchable(Touchable.disabled);
		boxLable.setTouchable(Touchable.disabled);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The five-elements image is moved after drawing, so each new position shows from the next
		// frame.
		fiveEleIma.setPosition(800, 477);
	}

	public Image getCoinIma() {
		return coinIma;
	}

	public Image getBoxIma() {
		return boxIma;
	}

	public Image getPauseIma() {
		return pauseIma;
	}

	public void setWaveLabelText(String text) {
		waveLable.setText(text);
	}

	public void setCoinLableNum(String text) {
		coinLable.setText(text);
	}

	/**
	 * Parses the shown text and adds num: text "120" plus "30" shows "150". Text or num that is
	 * not an integer throws NumberFormatException.
	 */
	public void addCoinLableNum(String num) {
		int i = Integer.valueOf(String.valueOf(coinLable.getText())).intValue()
				+ Integer.valueOf(num).intValue();
		setCoinLableNum(i + "");
	}

	public void setBoxLableNum(String text) {
		boxLable.setText(text);
	}

	/**
	 * Same parse-and-add as addCoinLableNum, for the chest counter.
	 */
	public void addBoxLableNum(String num) {
		int i = Integer.valueOf(String.valueOf(boxLable.getText())).intValue()
				+ Integer.valueOf(num).intValue();
		setBoxLableNum(i + "");
	}

}
