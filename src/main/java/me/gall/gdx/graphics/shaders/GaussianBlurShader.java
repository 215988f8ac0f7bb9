package me.gall.gdx.graphics.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.RenderOperation;
import me.gall.gdx.graphics.Shader;

/**
 * 基于正态分布函数的高斯模糊着色器
 *
 * <p>使用两步高斯模糊技术提高渲染效率 </p>
 */
public class GaussianBlurShader extends Shader {

    public GaussianBlurShader(Context context) {
        super("gaussianBlur", context);
    }

    /**
     * Draw gaussian blur render operation with specific blur radius, using the context's frame
     * buffers for the blur passes.
     *
     * @param batch The batch drawing render
     * @param radius The blur radius in pixels
     * @param renderOperation The render operation which should be blurred
     */
    public void drawBlur(Batch batch, float radius, RenderOperation renderOperation) {
        // The blur passes draw through the caller's batch, so it must already be drawing.
        if (!batch.isDrawing()) {
            throw new IllegalStateException("begin must be called before draw.");
        }

        // Fetch the frame buffers for blur process
        FrameBuffer frameBuffer1 = context.getFrameBuffer1();
        // Both buffers are screen sized and shared with every other user of the context.
        FrameBuffer frameBuffer2 = context.getFrameBuffer2();

        // If fbo not available, just render it without effect
        if (frameBuffer1 == null || frameBuffer2 == null) {
            // Without frame buffers the content is drawn without blur.
            renderOperation.render(batch);
            return;
        }

        // Render, to the frame buffer.
        batch.flush();
        frameBuffer1.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderOperation.render(batch);

        // Use this shader for the blur passes
        batch.setShader(this);

        // The setShader call above flushed the pending sprites while the buffer was bound, so the
        // content is already in frameBuffer1.
        frameBuffer1.end();

        // Post process, horizontal blur and vertical blur
        // Fetch pixels customized blur radius in pixel step
        frameBuffer2.begin();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float width = frameBuffer1.getWidth(), height = frameBuffer1.getHeight();
        // These uniforms reach this program because setShader(this) bound it above.
        setUniformf("u_radius", radius);
        setUniformf("u_texSize", width, height);

        // Horizontal blur
        setUniformf("u_dir", 1, 0); // Horizontal blur
        batch.draw(frameBuffer1.getColorBufferTexture(), 0, 0); // Draw the frame buffer texture to
        // next frame buffer
        batch.flush(); // Render the batch first, force the result to be rendered into texture

        // The explicit flush above is what puts the horizontal pass into frameBuffer2 before it is
        // unbound.
        frameBuffer2.end();

        // Vertical blur
        setUniformf("u_dir", 0, 1); // Vertical blur
        batch.draw(frameBuffer2.getColorBufferTexture(), 0, 0); // Draw the fbo to the frame buffer
        // With the batch drawing, setShader(null) flushes, so the vertical pass renders with this
        // shader into the target that was bound before.
        batch.setShader(null);
    }

    /**
     * Draw glow render operation with specific glow color and glow radius.
     *
     * @param batch The batch drawing render
     * @param radius The glow radius in pixels
     * @param color the glow color
     * @param renderOperation The render operation which should be glowed
     */
    public void drawGlow(SingleColorShader singleColor, Batch batch, float radius, Color color,
                         RenderOperation renderOperation) {
        // The glow passes draw through the caller's batch, so it must already be drawing.
        if (!batch.isDrawing()) {
            throw new IllegalStateException("begin must be called before draw.");
        }

        FrameBuffer frameBuffer1 = context.getFrameBuffer1();
        FrameBuffer frameBuffer2 = context.getFrameBuffer2();

        // Without frame buffers the content is drawn with no glow.
        if (frameBuffer1 == null || frameBuffer2 == null) {
            renderOperation.render(batch);
            return;
        }

        // Render, to the frame buffer.
        batch.flush();
        frameBuffer1.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setShader(singleColor);
        // Copied because getColor returns the batch's own color instance, which setColor
        // overwrites.
        final Color tmp = batch.getColor().cpy();
        batch.setColor(color);
        // SingleColorShader paints the content in the glow color set just above.
        renderOperation.render(batch);

        // Use this shader for the blur passes
        batch.setShader(this);

        frameBuffer1.end();
        // Restored only after the flush, so the content keeps the glow color while the blur passes
        // use the original tint.
        batch.setColor(tmp); // Swap the color to origin

        // Post process, horizontal blur and vertical blur
        // Fetch pixels customized blur radius in pixel step
        frameBuffer2.begin();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float width = frameBuffer1.getWidth(), height = frameBuffer1.getHeight();
        setUniformf("u_radius", radius);
        setUniformf("u_texSize", width, height);

        // Horizontal blur
        setUniformf("u_dir", 1, 0); // Horizontal blur
        batch.draw(frameBuffer1.getColorBufferTexture(), 0, 0); // Draw the frame buffer texture to
        // next frame buffer
        batch.flush(); // Render the batch first, force the result to be rendered into texture

        frameBuffer2.end();

        // Vertical blur
        setUniformf("u_dir", 0, 1); // Vertical blur
        batch.draw(frameBuffer2.getColorBufferTexture(), 0, 0); // Draw the fbo to the frame buffer
        // Flushes the vertical pass; the original content is then drawn unblurred on top of the
        // glow.
        batch.setShader(null);

        // Draw original render
        renderOperation.render(batch);
    }
}
