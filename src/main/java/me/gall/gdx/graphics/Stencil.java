package me.gall.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;

/**
 * The stencil utilities
 */
public class Stencil {

    /**
     * The Stencil Context
     */
    private Context context;

    /**
     * Create a stencil with the specified context
     *
     * @param context The rendering context
     */
    Stencil(Context context) {
        // The context supplies the cell texture and the shape renderer used to draw masks.
        this.context = context;
    }

    /**
     * Draw a hollow rectangle area on batch
     *
     * @param batch The batch drawing render
     * @param operation The hollow area render operation
     * @param x The x coordinate of the hollow rectangle
     * @param y The y coordinate of the hollow rectangle
     * @param width The width of the hollow rectangle
     * @param height The height of the hollow rectangle
     */
    public void drawHollow(Batch batch, RenderOperation operation,
                           float x, float y, float width, float height) {
        // Flushed first so sprites already queued are drawn without the stencil test.
        batch.flush();

        GL20 gl = Gdx.gl;

        // Clear stencil buffer
        gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);

        // Enable stencil test
        gl.glEnable(GL20.GL_STENCIL_TEST);
        // Write the stencil buffer
        gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
        // Every fragment passes and writes 1, marking the rectangle in the stencil buffer.
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);

        // Write the filled rectangle shape to the stencil buffer
        Color color = batch.getColor().cpy();
        batch.setColor(0.0f, 0.0f, 0.0f, 0.0f); // Transparent, so only the stencil buffer is affected
        // The cell tinted fully transparent covers the rectangle; blending leaves the colors
        // unchanged while the stencil gets 1.
        batch.draw(context.cell, x, y, width, height);
        batch.setColor(color);

        // Flush batch and apply the stencil buffer
        batch.flush();

        // Draw the clear area
        gl.glStencilFunc(GL20.GL_EQUAL, 0, 1);
        // Only pixels whose stencil bit is still 0, outside the rectangle, are drawn, and the
        // stencil stays unchanged.
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);

        operation.render(batch);

        // Flush batch
        batch.flush();

        // Disable stencil test
        gl.glDisable(GL20.GL_STENCIL_TEST);
    }

    /**
     * Draw a hollow triangle area of specified vertices on batch
     *
     * @param batch The batch drawing render
     * @param operation The hollow area render operation
     * @param x1 The x coordinate of the 1st vertex
     * @param y1 The y coordinate of the 1st vertex
     * @param x2 The x coordinate of the 2nd vertex
     * @param y2 The y coordinate of the 2nd vertex
     * @param x3 The x coordinate of the 3rd vertex
     * @param y3 The y coordinate of the 3rd vertex
     */
    public void drawHollow(Batch batch, RenderOperation operation,
                           float x1, float y1, float x2, float y2, float x3, float y3) {
        // The batch is ended because the shape renderer must not run while the batch is drawing.
        batch.end();

        GL20 gl = Gdx.gl;

        // Clear stencil buffer
        gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);

        // Enable stencil test
        gl.glEnable(GL20.GL_STENCIL_TEST);

        // Open the blend mode
        gl.glEnable(GL20.GL_BLEND);
        // Blending lets the zero-alpha fill leave the color buffer untouched while still writing
        // the stencil.
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Write the stencil buffer
        gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);

        ShapeRenderer renderer = context.shapeRenderer;
        // Uses the batch's projection so the mask lines up with what the batch draws.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        // Write the filled triangle shape to the stencil buffer
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // Alpha 0: with blending the triangle is invisible and only marks the stencil.
        renderer.setColor(1f, 1f, 1f, 0);
        renderer.triangle(x1, y1, x2, y2, x3, y3);
        renderer.end();

        // Close the blend mode
        gl.glDisable(GL20.GL_BLEND);

        // Draw the clear area
        gl.glStencilFunc(GL20.GL_EQUAL, 0, 1);
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);

        // Restarted under the stencil test, so the operation draws only outside the triangle.
        batch.begin();

        operation.render(batch);

        // Flush batch
        batch.flush();

        // Disable stencil test
        gl.glDisable(GL20.GL_STENCIL_TEST);
    }

    /**
     * Draw a hollow polygon area of specified vertices on batch
     *
     * @param batch The batch drawing render
     * @param operation The hollow area render operation
     * @param vertices The vertices values of the polygon
     */
    public void drawHollow(Batch batch, RenderOperation operation, float[] vertices) {
        // The vertices are x, y pairs in the batch's coordinate space.
        batch.end();

        GL20 gl = Gdx.gl;

        // Clear stencil buffer
        gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);

        // Enable stencil test
        gl.glEnable(GL20.GL_STENCIL_TEST);

        // Open the blend mode
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Write the stencil buffer
        gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);

        ShapeRenderer renderer = context.shapeRenderer;
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        // Write the filled polygon shape to the stencil buffer
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // Alpha 0: with blending the polygon only marks the stencil.
        renderer.setColor(0, 0, 0, 0);
        ShortArray triangles = new EarClippingTriangulator().computeTriangles(vertices);
        for (int i = 0; i + 2 < triangles.size; i += 3) {
            int a = triangles.get(i) * 2, b = triangles.get(i + 1) * 2, c = triangles.get(i + 2) * 2;
            renderer.triangle(vertices[a], vertices[a + 1], vertices[b], vertices[b + 1],
                    vertices[c], vertices[c + 1]);
        }
        renderer.end();

        // Close the blend mode
        gl.glDisable(GL20.GL_BLEND);

        // Draw the clear area
        gl.glStencilFunc(GL20.GL_EQUAL, 0, 1);
        gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);

        // Restarted under the stencil test, so the operation draws only outside the polygon.
        batch.begin();

        operation.render(batch);

        // Flush batch
        batch.flush();

        // Disable stencil test
        gl.glDisable(GL20.GL_STENCIL_TEST);
    }
}
