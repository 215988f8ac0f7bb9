package me.gall.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The base class for all is shaders
 *
 * During creation, check if the shader is successfully and automatically manage shader resources.
 * This is the base class of all shaders in this program. All shaders in this program should extends
 * this class.
 */
public abstract class Shader extends ShaderProgram {

    /**
     * The current context, registered shader in it and release resources by the context when
     * dispose.
     */
    protected Context context;

    /**
     * Attempts to create a Shader based on the specified vertex and fragment shader files.
     *
     * <p>The shader will automatically register to the specified context and release when
     * context dispose.</p>
     *
     * @param vertexShader The vertex shader source file
     * @param fragmentShader The fragment shader source file
     * @param context The current context
     */
    protected Shader(FileHandle vertexShader, FileHandle fragmentShader, Context context) {
        // Both source files are read as UTF-8 text.
        this(vertexShader.readString("UTF-8"), fragmentShader.readString("UTF-8"), context);
    }

    /**
     * Attempts to create a Shader based on the specified vertex and fragment shader sources.
     *
     * <p>The shader will automatically register to the specified context and release when
     * context dispose.</p>
     *
     * @param vertexShader The vertex shader source
     * @param fragmentShader The fragment shader source
     * @param context The current context
     *
     * @throws RuntimeException If the shader creation is failed.
     */
    protected Shader(String vertexShader, String fragmentShader, Context context) {
        super(vertexShader, fragmentShader);

        // Checked before registration, so a shader that fails to compile is never added to the
        // context.
        if (!isCompiled()) throw new RuntimeException("Shader compilation failed:\n" + getLog());

        // Registers under this shader's concrete class, replacing any earlier instance of that
        // class.
        context.registerShader(this);

        // dispose relies on this field to unregister from the context.
        this.context = context;
    }

    /**
     * Attempts to create a Shader based on the specified shader file name and tha context.
     *
     * <p>The shader source file will be found in classpath at <code>me/gall/gdx/graphics/shaders/
     * &lt;name&gt;.vert.glsl</code> and <code>me/gall/gdx/graphics/shaders/
     * &lt;name&gt;.frag.glsl</code>.</p>
     *
     * <p>The shader will automatically register the specified context and release when
     * context dispose.</p>
     *
     * @param name The shader file name
     * @param context The current context
     *
     * @throws RuntimeException If the shader creation is failed
     */
    protected Shader(String name, Context context) {
        // For example, name "graying" loads graying.vert.glsl and graying.frag.glsl from the
        // shaders classpath folder.
        this(Gdx.files.classpath("me/gall/gdx/graphics/shaders/" + name + ".vert.glsl"),
                Gdx.files.classpath("me/gall/gdx/graphics/shaders/" + name + ".frag.glsl"),
                context);
    }

    /**
     * Releases the program and then removes this shader from its context. Context.dispose iterates
     * a copy, so removal during that loop does not disturb it.
     */
    @Override
    public void dispose() {
        super.dispose();

        // Unregister from the manager
        context.unregisterShader(this);
    }
}
