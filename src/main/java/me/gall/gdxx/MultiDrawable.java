/*
 * Stacks several drawables into one, drawing each in array order over the same bounds so later
 * ones paint on top; padding and minimum size are copied from the first drawable at construction.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class MultiDrawable extends BaseDrawable {
	protected Array<Drawable> drawables;

	public MultiDrawable(Drawable... drawables) {
		this.drawables = new Array<Drawable>(drawables);
		// At least one drawable is required, and only the first sets the reported sizes; later
		// setDrawable calls do not update them.
		Drawable main = drawables[0];

		setBottomHeight(main.getBottomHeight());
		setLeftWidth(main.getLeftWidth());
		setMinHeight(main.getMinHeight());
		setMinWidth(main.getMinWidth());
		setRightWidth(main.getRightWidth());
		setTopHeight(main.getTopHeight());
	}

	public Array<Drawable> getDrawables() {
		return drawables;
	}

	public Drawable getDrawable(int i) {
		return drawables.get(i);
	}

	public void setDrawable(int i, Drawable drawable) {
		drawables.set(i, drawable);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		for (Drawable d : drawables) {
			d.draw(batch, x, y, width, height);
		}
	}
}
