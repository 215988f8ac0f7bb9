package me.gall.gdx.graphics.shaders;

import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.Shader;

/**
 * A single color image shader
 *
 * Used to render an image in the current render color.
 */
public class SingleColorShader extends Shader {

    /**
     * Loads singleColor shaders from the classpath; drawGlow uses it to paint content in the batch
     * color.
     */
    public SingleColorShader(Context context) {
        super("singleColor", context);
    }
}
