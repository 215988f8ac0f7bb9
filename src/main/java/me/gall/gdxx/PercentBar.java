/*
 * Progress bar from 0 to a given maximum in steps of 1 that shows its fill by clipping rather than
 * scaling. It draws the background, then reveals the knobBefore drawable only over the filled
 * fraction of the inner area. An optional label is rewritten as value/max whenever setValue
 * changes the value. The bar is disabled at construction, so disabled drawables are used where the
 * style has them.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class PercentBar extends ProgressBar {
	Label label;

	public PercentBar(float max, ProgressBarStyle style) {
		super(0, max, 1, false, style);
		setDisabled(true);
	}

	public PercentBar(float max, Skin skin, String styleName) {
		this(max, skin.get(styleName, ProgressBarStyle.class));
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	@Override
	public boolean setValue(float value) {
		if (super.setValue(value)) {
			if (label != null)
				label.setText(((int) getValue()) + "/" + ((int) getMaxValue()));
			return true;
		}
		return false;
	}

	public void draw(Batch batch, float parentAlpha) {
		final ProgressBarStyle style = getStyle();
		final boolean disabled = isDisabled();

		Drawable bg = disabled && style.disabledBackground != null ? style.disabledBackground : style.background;
		Drawable disabledKnobBefore = disabled && style.disabledKnobBefore != null ? style.disabledKnobBefore : style.knobBefore;

		Color color = getColor();
		final float x = getX();
		final float y = getY();
		final float width = getWidth();
		final float height = getHeight();

		float value = getVisualValue();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		bg.draw(batch, x, y, width, height);

		if (disabledKnobBefore != null) {
			if (value > 0) {
				// 截取
				batch.flush();
				float padLeft = bg.getLeftWidth();
				float padRight = bg.getRightWidth();
				float padBottom = bg.getBottomHeight();
				float padTop = bg.getTopHeight();
				float fx = x + padLeft;
				float fy = y + padBottom;
				float fw = width - padLeft - padRight;
				// E.g. width 200 with pads of 10 and 10 gives an inner 180; value 30 of 120 clips
				// that to 45.
				fw = fw * value / getMaxValue();
				float fh = height - padBottom - padTop;
				boolean clip = clipBegin(fx, fy, fw, fh);
				if (clip) {
					// The knob is laid out at full inner width and only cut by the clip, so its
					// image is not squashed; the flush before clipEnd renders it while the scissor
					// is still set.
					disabledKnobBefore.draw(batch, fx, fy, width - padLeft - padRight, fh);
					batch.flush();
					clipEnd();
				}
			}
		}
	}
}
