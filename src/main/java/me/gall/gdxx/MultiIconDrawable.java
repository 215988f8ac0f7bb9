/*
 * Draws a stack like MultiDrawable but at each drawable's minimum size, centred in the given
 * bounds; e.g. a 32x32 icon in a 100x60 area is drawn at (x+34, y+14).
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MultiIconDrawable extends MultiDrawable {

	public MultiIconDrawable(Drawable... drawables) {
		super(drawables);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// 假设后面都是Icon,且居中显示
		for (Drawable d : drawables) {
			float dw = d.getMinWidth();
			float dh = d.getMinHeight();
			d.draw(batch, x + (width - dw) / 2, y + (height - dh) / 2, dw, dh);
		}
	}
}
