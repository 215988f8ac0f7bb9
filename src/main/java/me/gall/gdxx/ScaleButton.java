/*
 * Image button that shrinks around its centre while pressed, by the factor in its
 * ScaleButtonStyle. Transform is enabled so computeTransform affects drawing, and setStyle and
 * getStyle share the typed style field.
 */
package me.gall.gdxx;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScaleButton extends ImageButton {
	ScaleButtonStyle style;

	public ScaleButton(ScaleButtonStyle style) {
		super(style);
		this.style = style;
		setTransform(true);
		// The origin uses the size at construction and is not updated on later resizes.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public ScaleButton(Skin skin, String style) {
		this(skin.get(style, ScaleButtonStyle.class));
	}

	public ScaleButton(Drawable up, Drawable imageUp, float scale) {
		this(new ScaleButtonStyle(up, imageUp, scale));
	}

	public ScaleButton(Drawable up, Drawable imageUp) {
		this(new ScaleButtonStyle(up, imageUp, 0.8f));
	}

	@Override
	protected Matrix4 computeTransform() {
		Matrix4 transform = super.computeTransform();
		if (isPressed()) {
			float scale = style.scale;
			float w = getWidth();
			float h = getHeight();
			float width = w * scale;
			float height = h * scale;
			// Shifting by half the lost size before scaling keeps the centre fixed: w 100 with
			// scale 0.8 gives width 80 and a shift of 10.
			transform.translate((w - width) * 0.5f, (h - height) * 0.5f, 0).scale(style.scale, style.scale, 1);
		}
		return transform;
	}

	@Override
	public void setStyle(Button.ButtonStyle style) {
		super.setStyle(style);
		// The cast throws ClassCastException for any style that is not a ScaleButtonStyle.
		this.style = (ScaleButtonStyle) style;
	}

	@Override
	public ImageButton.ImageButtonStyle getStyle() {
		return style;
	}

	public static class ScaleButtonStyle extends ImageButton.ImageButtonStyle {
		/** 缩放大小 */
		public float scale = 1;

		public ScaleButtonStyle() {
		}

		public ScaleButtonStyle(ScaleButtonStyle style) {
			super(style);
			this.scale = style.scale;
		}

		/**
		 * Scale stays at 1 here, so a button built from a plain ButtonStyle does not shrink.
		 */
		public ScaleButtonStyle(Button.ButtonStyle style) {
			super(style);
		}

		public ScaleButtonStyle(Drawable up, Drawable imageUp, float scale) {
			super(up, null, null, imageUp, null, null);
			this.scale = scale;
		}
	}
}
