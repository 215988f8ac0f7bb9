/*
 * Sets the GGdx services before the application exists, initialising the desktop purchase first.
 * It then builds the lwjgl3 window config and starts OurGame.
 */
package me.gall.zuma.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.Const;

/**
 * The desktop start: sets the GGdx services as AndroidLauncher does and runs the game in a 960x640
 * window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		GGdx.inputUtils = new DesktopInputUtils();
		GGdx.appUtils = new DesktopAppUtils();
		GGdx.logger = new DesktopStatLogger();
		GGdx.mmPurchase = new DesktopTotalpay();
		GGdx.mmPurchase.init();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("game");
		config.setWindowedMode(Const.PREF_WIDTH, Const.PREF_HEIGHT);
		config.setResizable(false);
		// 8-bit red, green and blue, no alpha, 16-bit depth, 8-bit stencil and no multisampling.
		config.setBackBufferConfig(8, 8, 8, 0, 16, 8, 0);
		// Preferences stay with the game's other local files, in the working directory.
		config.setPreferencesConfig(".prefs/", Files.FileType.Local);
		// The constructor runs the game loop and returns only when the window closes.
		new Lwjgl3Application(new OurGame(), config);
	}
}
