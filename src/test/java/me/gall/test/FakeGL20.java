/*
 * Builds a GL20 proxy that answers every call with a default, except what object creation and
 * status checks need. Generated names, shaders and programs get rising ids from 1, so none is 0.
 * Shader status queries and the program link status read 1, while other program queries read 0,
 * and framebuffers report complete. Any other call returns "" or "fake" for strings, false, 0, or
 * null.
 */
package me.gall.test;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.GL20;

/** A GL20 that draws nothing but lets textures, shaders, batches and stages be made in headless tests. */
public final class FakeGL20 {
	private FakeGL20() {
	}

	public static GL20 create() {
		AtomicInteger ids = new AtomicInteger(1);
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.startsWith("glGen") || name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return ids.getAndIncrement();
			if (name.equals("glGetShaderiv"))
				((IntBuffer) args[2]).put(0, 1);
			if (name.equals("glGetIntegerv"))
				((IntBuffer) args[1]).put(0, 4096);
			if (name.equals("glGetProgramiv"))
				((IntBuffer) args[2]).put(0, (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			if (name.equals("glCheckFramebufferStatus"))
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			Class<?> type = method.getReturnType();
			if (type == String.class)
				return name.equals("glGetString") ? "fake" : "";
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			return null;
		});
	}
}
