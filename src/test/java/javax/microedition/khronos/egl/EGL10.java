/*
 * Declares the EGL 1.0 constants and calls under their standard names for the tests. The "no
 * display", "no context" and "no surface" values are ordinary anonymous objects whose creation
 * needs no native code. The methods have no bodies and run only through an object that implements
 * this interface.
 */
package javax.microedition.khronos.egl;

/**
 * TEST-ONLY copy of android-all's EGL10 (same constants and methods), found before it on the test
 * class path. The real one's EGL_NO_* constants are native-backed objects whose class init fails
 * under Robolectric; here they are plain objects.
 */
public interface EGL10 extends EGL {
	/**
	 * Error codes, starting with EGL_SUCCESS, as eglGetError returns them.
	 */
	int EGL_SUCCESS = 12288;
	int EGL_NOT_INITIALIZED = 12289;
	int EGL_BAD_ACCESS = 12290;
	int EGL_BAD_ALLOC = 12291;
	int EGL_BAD_ATTRIBUTE = 12292;
	int EGL_BAD_CONFIG = 12293;
	int EGL_BAD_CONTEXT = 12294;
	int EGL_BAD_CURRENT_SURFACE = 12295;
	int EGL_BAD_DISPLAY = 12296;
	int EGL_BAD_MATCH = 12297;
	int EGL_BAD_NATIVE_PIXMAP = 12298;
	int EGL_BAD_NATIVE_WINDOW = 12299;
	int EGL_BAD_PARAMETER = 12300;
	int EGL_BAD_SURFACE = 12301;
	/**
	 * Config attribute names, used as keys in attrib_list and in eglGetConfigAttrib. An
	 * attrib_list is read as key and value pairs closed by EGL_NONE.
	 */
	int EGL_BUFFER_SIZE = 12320;
	int EGL_ALPHA_SIZE = 12321;
	int EGL_BLUE_SIZE = 12322;
	int EGL_GREEN_SIZE = 12323;
	int EGL_RED_SIZE = 12324;
	int EGL_DEPTH_SIZE = 12325;
	int EGL_STENCIL_SIZE = 12326;
	int EGL_CONFIG_CAVEAT = 12327;
	int EGL_CONFIG_ID = 12328;
	int EGL_LEVEL = 12329;
	int EGL_MAX_PBUFFER_HEIGHT = 12330;
	int EGL_MAX_PBUFFER_PIXELS = 12331;
	int EGL_MAX_PBUFFER_WIDTH = 12332;
	int EGL_NATIVE_RENDERABLE = 12333;
	int EGL_NATIVE_VISUAL_ID = 12334;
	int EGL_NATIVE_VISUAL_TYPE = 12335;
	int EGL_SAMPLES = 12337;
	int EGL_SAMPLE_BUFFERS = 12338;
	int EGL_SURFACE_TYPE = 12339;
	int EGL_TRANSPARENT_TYPE = 12340;
	int EGL_TRANSPARENT_BLUE_VALUE = 12341;
	int EGL_TRANSPARENT_GREEN_VALUE = 12342;
	int EGL_TRANSPARENT_RED_VALUE = 12343;
	int EGL_NONE = 12344;
	int EGL_LUMINANCE_SIZE = 12349;
	int EGL_ALPHA_MASK_SIZE = 12350;
	int EGL_COLOR_BUFFER_TYPE = 12351;
	int EGL_RENDERABLE_TYPE = 12352;
	/**
	 * Attribute values: the two caveats, the transparency type and the two colour buffer types.
	 */
	int EGL_SLOW_CONFIG = 12368;
	int EGL_NON_CONFORMANT_CONFIG = 12369;
	int EGL_TRANSPARENT_RGB = 12370;
	int EGL_RGB_BUFFER = 12430;
	int EGL_LUMINANCE_BUFFER = 12431;
	/**
	 * Names accepted by eglQueryString.
	 */
	int EGL_VENDOR = 12371;
	int EGL_VERSION = 12372;
	int EGL_EXTENSIONS = 12373;
	/**
	 * Surface attributes for pbuffer creation and eglQuerySurface.
	 */
	int EGL_HEIGHT = 12374;
	int EGL_WIDTH = 12375;
	int EGL_LARGEST_PBUFFER = 12376;
	int EGL_RENDER_BUFFER = 12422;
	int EGL_COLORSPACE = 12423;
	int EGL_ALPHA_FORMAT = 12424;
	int EGL_HORIZONTAL_RESOLUTION = 12432;
	int EGL_VERTICAL_RESOLUTION = 12433;
	int EGL_PIXEL_ASPECT_RATIO = 12434;
	int EGL_SINGLE_BUFFER = 12421;
	int EGL_CORE_NATIVE_ENGINE = 12379;
	int EGL_DRAW = 12377;
	int EGL_READ = 12378;
	/**
	 * Accepted as an attribute value meaning that any value matches.
	 */
	int EGL_DONT_CARE = -1;
	/**
	 * Bits OR-ed together into the EGL_SURFACE_TYPE value, so 5 means pbuffer and window.
	 */
	int EGL_PBUFFER_BIT = 1;
	int EGL_PIXMAP_BIT = 2;
	int EGL_WINDOW_BIT = 4;

	/**
	 * Passed to eglGetDisplay to ask for the default display.
	 */
	Object EGL_DEFAULT_DISPLAY = null;
	/**
	 * Sentinel instances: each field holds a single object, so they are compared by identity.
	 */
	EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() {
	};
	EGLContext EGL_NO_CONTEXT = new EGLContext() {
		@Override
		public javax.microedition.khronos.opengles.GL getGL() {
			// A missing context has no GL to give, so this returns null.
			return null;
		}
	};
	EGLSurface EGL_NO_SURFACE = new EGLSurface() {
	};

	/**
	 * Fills configs with up to config_size matches and writes the count into num_config[0].
	 */
	boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config);
	boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap);
	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list);
	EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list);
	EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list);
	EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list);
	boolean eglDestroyContext(EGLDisplay display, EGLContext context);
	boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
	boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);
	boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config);
	EGLContext eglGetCurrentContext();
	EGLDisplay eglGetCurrentDisplay();
	/**
	 * readdraw is EGL_DRAW or EGL_READ.
	 */
	EGLSurface eglGetCurrentSurface(int readdraw);
	EGLDisplay eglGetDisplay(Object native_display);
	int eglGetError();
	/**
	 * major_minor, when given, receives the major and minor version.
	 */
	boolean eglInitialize(EGLDisplay display, int[] major_minor);
	boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
	boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value);
	String eglQueryString(EGLDisplay display, int name);
	boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value);
	boolean eglReleaseThread();
	boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
	boolean eglTerminate(EGLDisplay display);
	boolean eglWaitGL();
	boolean eglWaitNative(int engine, Object bindTarget);
}
