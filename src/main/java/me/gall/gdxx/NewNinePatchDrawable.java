/*
 * Nine-patch drawable that falls back to a plain texture region, stretched over the whole area,
 * when asked to draw narrower than the patch's left and right borders combined.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class NewNinePatchDrawable extends NinePatchDrawable {
	private TextureRegionDrawable trDrawable;

	public NewNinePatchDrawable(NinePatchDrawable drawable, TextureRegion region) {
		super(drawable);
		this.trDrawable = new TextureRegionDrawable(region);
	}

	public void draw(Batch batch, float x, float y, float width, float height) {
		NinePatch patch = getPatch();
		float l = patch.getLeftWidth();
		float r = patch.getRightWidth();
		// E.g. borders of 12 and 12 with width 20 draw the region, while width 24 or more draws
		// the nine-patch.
		if (width < l + r) {
			trDrawable.draw(batch, x, y, width, height);
		} else {
			super.draw(batch, x, y, width, height);
		}
	}
}
