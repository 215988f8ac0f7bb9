/*
 * Callback that draws its content into the batch it is given.
 */
package me.gall.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Rendering operation interface
 */
public interface RenderOperation {

    void render(Batch batch);

}
