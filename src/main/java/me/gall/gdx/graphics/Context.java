/*
 * Owns the shared GPU resources used by the rendering helpers: a 1×1 white texture, a lazily built
 * pair of screen-sized frame buffers, a shape renderer, a stencil helper and a per-class registry
 * of shaders. The constructor registers it as a lifecycle listener, so pause drops the white
 * texture and resume rebuilds it. Shaders add and remove themselves through the package-private
 * register methods, and dispose releases everything the context holds.
 */
package me.gall.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Rendering context
 *
 * Manages all rendering related resources and utilities
 */
public class Context implements LifecycleListener {

    /**
     * Keyed by concrete class, so it holds at most one shader per class; registering a different
     * instance of the same class replaces the earlier entry.
     */
    private final ObjectMap<Class<? extends Shader>, Shader> shaders;

    private int width, height;
    /**
     * Set once creation fails, so the getters return null from then on instead of retrying.
     */
    private boolean fboError;
    private FrameBuffer frameBuffer1, frameBuffer2;
    public Texture cell;

    public final Stencil stencil;
    public final ShapeRenderer shapeRenderer;

    public Context(int screenWidth, int screenHeight) {
        this.shaders = new ObjectMap<Class<? extends Shader>, Shader>();

        // Record the screen size
        this.width = screenWidth;
        this.height = screenHeight;

        // Create texture resources
        genCell();

        this.stencil = new Stencil(this);
        this.shapeRenderer = new ShapeRenderer(1000);

        Gdx.app.addLifecycleListener(this);
    }

    private void genCell() {
        if (this.cell == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.drawPixel(0, 0, 0xFFFFFFFF);
            this.cell = new Texture(p);
            p.dispose();
        }
    }

    private void genFBO() {
        try {
            // If either allocation throws, both fields end up null, so the getters never hand out
            // just one buffer.
            this.frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
            this.frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        } catch (Exception e) {
            this.frameBuffer2 = null;
            this.frameBuffer1 = null;
            this.fboError = true;

            e.printStackTrace();
        }
    }

    public FrameBuffer getFrameBuffer1() {
        // Created on first request from either getter, and both buffers are built together.
        if (frameBuffer1 == null && !fboError) genFBO();
        return frameBuffer1;
    }

    public FrameBuffer getFrameBuffer2() {
        if (frameBuffer2 == null && !fboError) genFBO();
        return frameBuffer2;
    }

    // Manage registered shaders
    void registerShader(Shader shader) {
        if (shaders.containsValue(shader, true)) {
            Gdx.app.log("ShaderManager", "Shader has already been registered");
        } else {
            this.shaders.put(shader.getClass(), shader);
        }
    }

    boolean unregisterShader(Shader shader) {
        // Removes whatever is stored under this shader's class, even another instance, and returns
        // true only if it was this one.
        return this.shaders.remove(shader.getClass()) == shader;
    }

    <T extends Shader> T unregisterShader(Class<T> type) {
        return (T) this.shaders.remove(type);
    }

    public <T extends Shader> T getShader(Class<T> type) {
        return (T) this.shaders.get(type);
    }

    @Override
    public void pause() {
        // Dropped on pause; resume calls genCell, which only creates the texture while the field
        // is null.
        if (cell != null) {
            cell.dispose();
            cell = null;
        }
    }

    @Override
    public void resume() {
        genCell();
    }

    @Override
    public void dispose() {
        // Dispose all shaders; iterate a copy since each shader unregisters itself on dispose
        for (Shader shader : shaders.values().toArray()) shader.dispose();
        shaders.clear();
        // Dispose FBOs
        if (frameBuffer1 != null) frameBuffer1.dispose();
        if (frameBuffer2 != null) frameBuffer2.dispose();
        // Dispose cell
        if (cell != null) cell.dispose();
        // Dispose ui shape renderer
        shapeRenderer.dispose();
    }
}
