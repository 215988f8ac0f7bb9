/*
 * Base for scene-wide effects run by Scene.addEffect: begin on add, update on each act until it
 * returns true, then end and reset, with beforeDraw and afterDraw around the scene's drawing. The
 * shared white 1x1 tint texture is created by init, called from newScene, and disposed by free.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class SceneEffect implements Effect {

	static protected Texture tint;

	protected Scene scene;

	protected SceneEffect() {
		// Effects must be built after newScene, or they keep the previous scene.
		this.scene = Scene.getScene();
	}

	public static void init() {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.drawPixel(0, 0, Color.WHITE.toIntBits());
		tint = new Texture(pixmap);
		pixmap.dispose();
	}

	public static void free() {
		tint.dispose();
	}

	@Override
	public void setActor(Actor eff) {
	}

	@Override
	public Actor getActor() {
		return null;
	}

	@Override
	public void reset() {
	}

	/**
	 * 绘制前，可以在此给Camera 设置一定的参数
	 */
	public abstract void beforeDraw(Batch batch);

	/**
	 * 绘制之后，可以给Camera 重新设置 参数
	 */
	public abstract void afterDraw(Batch batch);

	public abstract boolean update(float delta);

	public abstract void begin();

	public abstract void end();
}
