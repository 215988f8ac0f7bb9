/*
 * Contract for per-update work that receives the batch and a time delta.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Logic {

	public abstract void update(Batch batch, float delta);
}
