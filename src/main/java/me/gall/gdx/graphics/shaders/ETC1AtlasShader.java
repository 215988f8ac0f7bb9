package me.gall.gdx.graphics.shaders;

import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.Shader;

/**
 * The shader of ETC1 compressed texture atlas
 */
public class ETC1AtlasShader extends Shader {

    /**
     * Loads ETC1Atlas.vert.glsl and ETC1Atlas.frag.glsl from the shaders classpath folder.
     */
    public ETC1AtlasShader(Context context) {
        super("ETC1Atlas", context);
    }
}
