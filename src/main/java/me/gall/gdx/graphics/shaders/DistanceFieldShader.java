package me.gall.gdx.graphics.shaders;

import com.badlogic.gdx.graphics.Color;

import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.Shader;

/**
 * 分布场着色器
 */
public class DistanceFieldShader extends Shader {

    public DistanceFieldShader(Context context) {
        super("distancefield", context);
    }

    /**
     * Set the uniform data of the distance field shader
     *
     * @param scaleX The X coordinate scale of the drawn font, usually get this parameter by
     *                  <code>Font.getScaleX()</code>
     * @param outlined If the font has outline, set the pixel color of the outline to draw the outline
     *                    effect, set <code>null</code> to hidden the outline effect
     */
    public void apply(float scaleX, Color outlined) {
        // The edge band narrows as the font grows. With scaleX 1, delta ≈ 0.0833, so the band is
        // about 0.4167 to 0.5833; with scaleX 2 it halves to about 0.0417.
        final float delta = 0.5f / (6f * scaleX);
        setUniformf("u_lower", 0.5f - delta);
        setUniformf("u_upper", 0.5f + delta);
        // The outline band is 0.2 wide and ends where the glyph edge band begins.
        setUniformf("u_outlineLower", 0.5f - delta - 0.2f);
        setUniformf("u_outlineUpper", 0.5f - delta);
        // Alpha -1, outside the normal 0 to 1 range, is sent when no outline is wanted.
        if (outlined == null) setUniformf("u_outlined", 0, 0, 0, -1);
        else setUniformf("u_outlined", outlined.r, outlined.g, outlined.b, outlined.a);
    }
}
