package me.gall.gdx.graphics.shaders;

import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.Shader;

/**
 * Convert the black and white image shader
 *
 * This shader converts the rendered picture to a black and white image.
 */
public class GrayingShader extends Shader {

    /**
     * Loads graying.vert.glsl and graying.frag.glsl from the shaders classpath folder.
     */
    public GrayingShader(Context context) {
        super("graying", context);
    }
}
