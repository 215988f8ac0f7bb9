/*
 * Replaces EGL's static entry point with one shared dynamic proxy of EGL10, so libGDX code under
 * test can choose a config and create contexts without native EGL.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * TEST-ONLY copy of android-all's EGLContext, found before it on the test class path. Robolectric's
 * sandbox does not take javax.* classes, so the real one loads EGLImpl outside it and dies on its
 * native init (UnsatisfiedLinkError). This one hands out an EGL10 that reports one RGB888, depth 16,
 * stencil 8 config with no alpha (what libGDX's chooser looks for) and answers everything else with
 * true, 0 or null.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "eglChooseConfig":
					// Arguments follow eglChooseConfig's order: index 2 is the output config
					// array, which can be null or empty when only the count is wanted, and index 4
					// receives the count, always 1.
					EGLConfig[] configs = (EGLConfig[]) args[2];
					if (configs != null && configs.length > 0)
						configs[0] = new EGLConfig() {
						};
					if (args[4] != null)
						((int[]) args[4])[0] = 1;
					return true;
				// Index 2 is the attribute asked for and index 3 the one-element array its value
				// is written into.
				case "eglGetConfigAttrib":
					((int[]) args[3])[0] = configAttrib((Integer) args[2]);
					return true;
				}
				Class<?> type = method.getReturnType();
				// Null is returned only for object return types, because a proxy handler that
				// returns null for a primitive return type makes the call throw
				// NullPointerException.
				return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
			});

	/**
	 * Any attribute not listed here, alpha among them, reads 0.
	 */
	private static int configAttrib(int attribute) {
		switch (attribute) {
		case EGL10.EGL_RED_SIZE:
		case EGL10.EGL_GREEN_SIZE:
		case EGL10.EGL_BLUE_SIZE:
		case EGL10.EGL_STENCIL_SIZE:
			return 8;
		case EGL10.EGL_DEPTH_SIZE:
			return 16;
		default:
			return 0;
		}
	}

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
