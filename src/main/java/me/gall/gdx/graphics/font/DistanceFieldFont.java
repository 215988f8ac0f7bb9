package me.gall.gdx.graphics.font;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import me.gall.gdx.graphics.shaders.DistanceFieldShader;

/**
 * Render the distance field font with shader, to support the outline effect
 */
public class DistanceFieldFont extends BitmapFont {

    /**
     * Creates a distance field font from the .fnt file and the given region, with color markup
     * enabled.
     */
    public DistanceFieldFont(FileHandle fontFile, TextureRegion region) {
        // Every constructor turns on color markup, so color tags in the drawn text are parsed
        // rather than printed.
        super(fontFile, region);
        getData().markupEnabled = true;
    }

    /**
     * @see #DistanceFieldFont(FileHandle, TextureRegion)
     */
    public DistanceFieldFont(FileHandle fontFile, TextureRegion region, boolean flip) {
        super(fontFile, region, flip);
        getData().markupEnabled = true;
    }

    /**
     * @see #DistanceFieldFont(FileHandle, TextureRegion)
     */
    public DistanceFieldFont(FileHandle fontFile) {
        super(fontFile);
        getData().markupEnabled = true;
    }

    /**
     * @see #DistanceFieldFont(FileHandle, TextureRegion)
     */
    public DistanceFieldFont(FileHandle fontFile, boolean flip) {
        super(fontFile, flip);
        getData().markupEnabled = true;
    }

    /**
     * Creates a distance field font from the .fnt file, loading the image from imageFile, with
     * color markup enabled.
     */
    public DistanceFieldFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
        super(fontFile, imageFile, flip);
        getData().markupEnabled = true;
    }

    /**
     * Creates a distance field font from the .fnt file, loading the image from imageFile, with
     * color markup enabled.
     */
    public DistanceFieldFont(FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
        super(fontFile, imageFile, flip, integer);
        getData().markupEnabled = true;
    }

    /**
     * Creates a distance field font from already loaded font data and region, with color markup
     * enabled.
     */
    public DistanceFieldFont(BitmapFont.BitmapFontData data, TextureRegion region, boolean integer) {
        super(data, region, integer);
        getData().markupEnabled = true;
    }

    /**
     * Creates a distance field font from already loaded font data and page regions, with color
     * markup enabled.
     */
    public DistanceFieldFont(BitmapFont.BitmapFontData data, Array<TextureRegion> regions, boolean integer) {
        super(data, regions, integer);
        getData().markupEnabled = true;
    }

    /** Draws a string, which may contain newlines (\n), with the specified position and shader settings.
     * The x,y position is at the top of the first line.
     *
     * @param str The string.
     * @param x The x position.
     * @param y The y position.
     * @param outlined If the font has outline, set the pixel color of the outline to draw the outline
     *                    effect, set <code>null</code> to hidden the outline effect
     * @return The text size
     */
    public GlyphLayout draw(DistanceFieldShader shader, Batch batch,
                            CharSequence str, float x, float y, Color outlined) {
        // The shader is set before apply. With a drawing batch, setShader flushes pending sprites
        // and binds the new program, so the uniforms land on it.
        batch.setShader(shader);
        // The edge band is derived from the horizontal scale, so smoothing follows the font size.
        shader.apply(getScaleX(), outlined);
        GlyphLayout glyphLayout = draw(batch, str, x, y);
        // Resetting to null flushes the text under this shader and returns the batch to its
        // default shader. A custom shader set before the call is not put back.
        batch.setShader(null);
        return glyphLayout;
    }

    /**
     * Draws text with the specified position, size, alignment, and wrapping.
     *
     * @param str The string.
     * @param x The x position.
     * @param y The y position.
     * @param targetWidth The width to wrap the text to. Wrapping is not done if 0, negative, or wrap
     *                    is false.
     * @param halign Horizontal alignment of the text, see {@link com.badlogic.gdx.utils.Align}.
     * @param wrap If true, the text will be wrapped within targetWidth.
     * @param outlined If the font has outline, set the pixel color of the outline to draw the outline
     *                    effect, set <code>null</code> to hidden the outline effect
     * @return The text size
     */
    public GlyphLayout draw(DistanceFieldShader shader, Batch batch, CharSequence str,
                            float x, float y, float targetWidth, int halign, boolean wrap, Color outlined) {
        // Same shader handling as the first draw overload: set, apply, draw, reset to null.
        batch.setShader(shader);
        shader.apply(getScaleX(), outlined);
        GlyphLayout glyphLayout = draw(batch, str, x, y, targetWidth, halign, wrap);
        batch.setShader(null);
        return glyphLayout;
    }

    /**
     * @see #draw(DistanceFieldShader, Batch, CharSequence, float, float, float, int, boolean, Color)
     */
    public GlyphLayout draw(DistanceFieldShader shader, Batch batch, CharSequence str,
                            float x, float y, int start, int end, float targetWidth, int halign, boolean wrap, Color outlined) {
        // Same shader handling as the first draw overload; start and end select the part of str to
        // draw.
        batch.setShader(shader);
        shader.apply(getScaleX(), outlined);
        GlyphLayout glyphLayout = draw(batch, str, x, y, start, end, targetWidth, halign, wrap);
        batch.setShader(null);
        return glyphLayout;
    }

    /**
     * Draws the specified glyph layout at the specified position.
     *
     * @param x The x position.
     * @param y The y position.
     * @param outlined If the font has outline, set the pixel color of the outline to draw the outline
     *                    effect, set <code>null</code> to hidden the outline effect
     */
    public void draw(DistanceFieldShader shader, Batch batch, GlyphLayout layout,
                     float x, float y, Color outlined) {
        // Same shader handling as the first draw overload, applied to an already computed layout.
        batch.setShader(shader);
        shader.apply(getScaleX(), outlined);
        draw(batch, layout, x, y);
        batch.setShader(null);
    }
}
