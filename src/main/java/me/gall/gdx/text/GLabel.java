package me.gall.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;

import me.gall.gdx.graphics.shaders.DistanceFieldShader;
import me.gall.zuma.OurGame;

/**
 * Superclass gets text with [..] markup removed, while builder and layout keep the raw text. Draws
 * through a distance-field shader with an optional outline.
 */
public class GLabel extends Label {
    /**
     * One scratch color shared by every instance.
     */
    private static final Color tempColor = new Color();

    private Color outlined;
    private GlyphLayout layout = new GlyphLayout();
    private StringBuilder builder = new StringBuilder();

    public GLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        if (style.fontColor != null) getBitmapFontCache().setColor(style.fontColor);
        setText(text);
    }

    public GLabel(CharSequence text, Skin skin) {
        this(text, skin.get(Label.LabelStyle.class));
    }

    public GLabel(CharSequence text, Skin skin, String styleName) {
        this(text, skin.get(styleName, Label.LabelStyle.class));
    }

    public GLabel(CharSequence text, Skin skin, String fontName, Color color) {
        this(text, new LabelStyle(skin.getFont(fontName), color));
    }

    public GLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        this(text, new LabelStyle(skin.getFont(fontName), skin.getColor(colorName)));
    }

    @Override
    public void setText(CharSequence newText) {
        // builder holds the raw text, so setting the same raw text again does nothing.
        if (textEquals(newText)) return;

        String text = "";
        if (newText != null && newText.length() != 0)
            text = newText.toString().replace("\\n", "\n");
        // delMarkup writes the stripped text into builder and returns it; builder is refilled with
        // the raw text only after this call.
        super.setText(delMarkup(text));
        builder.setLength(0);
        builder.append(text);
        // Laid out from the raw text in white, as Label lays out, so the shared font's current
        // colour (a text field leaves its own there) does not tint it; draw uses this layout in
        // place of the superclass's.
        layout.setText(getBitmapFontCache().getFont(), builder, Color.WHITE, 0, Align.left, false);
    }

    @Override
    public boolean textEquals(CharSequence other) {
        // null never matches, so setText(null) always runs and clears the text.
        if (other == null) return false;

        int length = builder.length;
        char[] chars = builder.chars;
        if (length != other.length()) return false;

        for (int i = 0; i < length; i++)
            if (chars[i] != other.charAt(i))
                return false;
        return true;
    }

    @Override
    public StringBuilder getText() {
        return builder;
    }

    /**
     * Removes each closed [..] span. An unclosed '[' and everything after it are kept; e.g.
     * "a[red]b[c" gives "ab[c".
     */
    private StringBuilder delMarkup(CharSequence cs) {
        builder.setLength(0);

        int offset = -1, i, size = cs.length();
        for (i = 0; i < size; i++) {
            char c = cs.charAt(i);
            if (offset < 0) {
                if (c != '[') builder.append(c);
                else offset = i;
            } else {
                if (c == ']') offset = -1;
            }
        }

        if (offset >= 0) {
            for (i = offset; i < size; i++)
                builder.append(cs.charAt(i));
        }
        return builder;
    }

    /**
     * 传入null则去掉描边
     */
    public void setOutlined(Color outlined) {
        if (outlined == null) this.outlined = null;
        else {
            if (this.outlined == null) this.outlined = new Color();
            // Copied into this label's own Color, so later changes to the argument have no effect.
            this.outlined.set(outlined);
        }
    }

    public void setOutlined(float r, float g, float b, float a) {
        if (outlined == null) outlined = new Color();
        outlined.set(r, g, b, a);
    }

    public Color getOutlined() {
        return outlined;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();

        Color color = tempColor.set(getColor());
        color.a *= parentAlpha;

        Label.LabelStyle style = getStyle();
        BitmapFontCache cache = getBitmapFontCache();
        Array<GlyphLayout> layouts = cache.getLayouts();
        // Swaps in the markup-aware layout for this draw and puts the original back afterwards.
        // The label's own layout must be in the cache's list. A wrapped text keeps its own: libGDX
        // 1.11 drops the spaces at its breaks, so the unwrapped one has more glyphs than the cache.
        int i = layouts.indexOf(getGlyphLayout(), true);
        if (i >= 0 && !getWrap()) layouts.set(i, layout); // libGDX 1.11 keeps no layout for an empty text
        if (style.background != null) {
            batch.setColor(color.r, color.g, color.b, color.a);
            style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
        if (style.fontColor != null) color.mul(style.fontColor);
        cache.tint(color);
        cache.setPosition(getX(), getY());

        DistanceFieldShader fontShader = OurGame.graContext.getShader(DistanceFieldShader.class);
        batch.setShader(fontShader);
        fontShader.apply(getFontScaleX(), outlined);
        cache.draw(batch);
        // Resets the shader so later batch draws use the default.
        batch.setShader(null);
        if (i >= 0) layouts.set(i, getGlyphLayout());
    }
}
