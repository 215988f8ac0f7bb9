/*
 * Shows a guide figure beside a text box with a nine-patch background, the two overlapping by 100
 * pixels. init mirrors the figure to either side and sets the background's padding on the figure
 * side to 100, so the text starts clear of the overlap. Tutorial keeps one instance and calls init
 * for each new message.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.utils.Const;

public class TutorialDialog extends Group {

	private GLabel label;// 文本对象
	private Image image;// npc形象

	/**
	 * @param text
	 * @param right
	 *            指定头像所在方向, 为false时在左
	 * @param wrap
	 */
	public TutorialDialog(String text, boolean right, boolean wrap) {
		AssetManager assets = CoverScreen.assetCommon;
		// Reads the font and atlases from the shared asset manager, so Tutorial must have loaded
		// them first.
		Label.LabelStyle labelStyle = new Label.LabelStyle((DistanceFieldFont) assets.get("data/1.fnt",
				DistanceFieldFont.class), Color.WHITE);
		NinePatch back = assets.get("ui/common.atlas", TextureAtlas.class).createPatch("common/diban");
		labelStyle.background = new NinePatchDrawable(back);

		label = new GLabel("", labelStyle);
		label.setAlignment(Align.center, Align.left);
		label.setOutlined(Const.FONT_OUTLINED);
		// Scales the font by 0.11/0.15, about 0.733.
		label.setFontScale(0.11f / 0.15f);
		label.setSize(330, 150);
		label.setWrap(true);
		this.addActor(label);

		TextureAtlas newcomer = assets.get("ui/newcomer.atlas", TextureAtlas.class);
		image = new Image(newcomer.findRegion("newcomer/yindaoyuan"));
		this.addActor(image);

		// 文本框与形象重叠100像素
		this.setSize(label.getWidth() - 100 + image.getWidth(), image.getHeight());
		init(text, right, wrap);
	}

	public void init(String text, boolean toRight, boolean wrap) {
		label.setWrap(wrap);
		// This drawable belongs to the label's style and is changed in place, so each branch also
		// resets the opposite side to the patch's own padding.
		NinePatchDrawable lldr = (NinePatchDrawable) label.getStyle().background;
		if (toRight) {
			lldr.setRightWidth(100);
			lldr.setLeftWidth(lldr.getPatch().getPadLeft());
			// Mirrored with origin x at 0, the image extends leftward from its x, so it is placed
			// at the group's right edge.
			image.setScaleX(-1);
			image.setPosition(this.getWidth(), 0);
			label.setPosition(0, 25);
		} else {
			lldr.setLeftWidth(100);
			lldr.setRightWidth(lldr.getPatch().getPadRight());
			image.setScaleX(1);
			image.setPosition(0, 0);
			// The label starts 100 pixels before the image's right edge and sits 25 above the
			// bottom.
			label.setPosition(image.getWidth() - 100, 25);
		}
		label.setText(text);
	}
}
