/*
 * Builds a mirror-symmetric image from one texture region: the region fills one half and a flipped
 * copy, drawn with a negative size, fills the other, either bottom and top or left and right.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public class SymmetryDrawable extends BaseDrawable {
	TextureRegion region;
	boolean vectical;

	public SymmetryDrawable(Texture texture, boolean vectical) {
		this(new TextureRegion(texture), vectical);
	}

	public SymmetryDrawable(TextureRegion region, boolean vectical) {

		this.region = region;
		this.vectical = vectical;
		if (vectical) {
			setMinWidth(region.getRegionWidth());
			// Minimum size doubles along the mirrored axis, e.g. a 30x40 region gives 30x80 when
			// vectical.
			setMinHeight(region.getRegionHeight() << 1);
		} else {
			setMinWidth(region.getRegionWidth() << 1);
			setMinHeight(region.getRegionHeight());
		}
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void draw(Batch batch, float x, float y, float width, float height) {
		if (vectical) {
			// With height 100 the first copy spans y to y+51, one unit past the middle, and the
			// second runs flipped from y+100 down to y+50.
			batch.draw(region, x, y, width, height * 0.5f + 1f);
			batch.draw(region, x, y + height, width, -height * 0.5f);
		} else {
			batch.draw(region, x, y, width * 0.5f + 1f, height);
			batch.draw(region, x + width, y, -width * 0.5f, height);
		}
	}
}
