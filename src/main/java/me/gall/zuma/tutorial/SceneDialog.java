/*
 * Shows a speech box: a wrapping label on a nine-patch background from the common atlas, plus a
 * head image placed on one side. The constructor loads the assets and builds both actors, then
 * hands off to init. init can be called again to reuse the same dialog with new text, head and
 * side.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.CoverScreen;

public class SceneDialog extends Group{

	private Image image;
	private GLabel label;

	private boolean isRight;

	public SceneDialog(CharSequence text, TransformDrawable head, boolean right) {
		Label.LabelStyle ls = new Label.LabelStyle();

		ls.font = CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class);
		TextureAtlas atlas = CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class);
		TextureAtlas.AtlasRegion region =atlas.findRegion("common/diban");

		// The four split values stored on the "common/diban" region give the stretchable borders
		// in the order left, right, top, bottom.
		NinePatch patchs = new NinePatch(region, region.findValue("split")[0], region.findValue("split")[1], region.findValue("split")[2], region.findValue("split")[3]);
		ls.background = new NinePatchDrawable(patchs);

		label = new GLabel(text, ls);
		label.setFontScale(1f);
		// Fixed box size. The wide padding set in init takes up part of this width, leaving the
		// rest for text.
		label.setSize(800f, 160f);
		label.setWrap(true);
		addActor(label);

		image = new Image();
		// No scaling and top-left alignment keep the head at its native size inside the 450 by 500
		// area.
		image.setScaling(Scaling.none);
		image.setAlign(Align.topLeft);
		image.setSize(450f, 500f);
		addActor(image);
		init(text, head, right);
	}

	public void init(CharSequence text, TransformDrawable head, boolean right){
		this.isRight = right;
		image.setDrawable(head);
		// This is the NinePatchDrawable built in the constructor, so init changes the label's own
		// style background.
		NinePatchDrawable bg = (NinePatchDrawable) label.getStyle().background;
		// On the right side, 330 of padding on the right keeps text clear of the head at x 450,
		// and the left uses the patch's own padding. The left side mirrors this, with the head
		// flipped by scaleX -1 at x 350.
		if(right){
			bg.setRightWidth(330f);
			bg.setLeftWidth(bg.getPatch().getPadLeft());

			image.setScaleX(1f);
			image.setPosition(450f, 0f);
		}else{
			bg.setLeftWidth(330f);
			bg.setRightWidth(bg.getPatch().getPadRight());

			image.setScaleX(-1f);
			image.setPosition(350f, 0f);
		}
		label.setText(text);
	}

	public TransformDrawable getHead(){
		// The cast holds for heads set through init, which only accepts TransformDrawable.
		return (TransformDrawable) image.getDrawable();
	}

	public boolean isRight() {
		return isRight;
	}

	public GLabel getLabel() {
		return label;
	}

	public Image getImage() {
		return image;
	}
}
