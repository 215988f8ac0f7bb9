/*
 * Image that can be squeezed horizontally to a clip width and that flushes the batch before
 * drawing itself. Every constructor leads to the three-argument one, which defaults to stretch
 * scaling and centre alignment and sizes the actor to the drawable's preferred size.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class ScaleImage extends Image {
	protected float startX, startY;
	/**
	 * Clip rectangle recorded by setClip, held apart from the actor's own size returned by
	 * getWidth and getHeight.
	 */
	protected float width, height;

	public ScaleImage() {
		this((Drawable) null);
	}

	public ScaleImage(Image image) {
		this(image.getDrawable());
	}

	public ScaleImage(NinePatch patch) {
		this(new NinePatchDrawable(patch), Scaling.stretch, Align.center);
	}

	public ScaleImage(TextureRegion region) {
		this(new TextureRegionDrawable(region), Scaling.stretch, Align.center);
	}

	public ScaleImage(Texture texture) {
		this(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public ScaleImage(Skin skin, String drawableName) {
		this(skin.getDrawable(drawableName), Scaling.stretch, Align.center);
	}

	public ScaleImage(Drawable drawable) {
		this(drawable, Scaling.stretch, Align.center);
	}

	public ScaleImage(Drawable drawable, Scaling scaling) {
		this(drawable, scaling, Align.center);
	}

	public ScaleImage(Drawable drawable, Scaling scaling, int align) {
		setDrawable(drawable);
		setScaling(scaling);
		setAlign(align);
		setSize(getPrefWidth(), getPrefHeight());
	}

	public void setClip(float startX, float startY, float width, float height) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;

		// Only the x scale changes, measured against the current width: a 200-wide image clipped
		// to 50 gets scale 0.25.
		setScale(width / getWidth(), 1);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Earlier batched sprites are sent out before this image is drawn.
		batch.flush();
		super.draw(batch, parentAlpha);
	}
}
