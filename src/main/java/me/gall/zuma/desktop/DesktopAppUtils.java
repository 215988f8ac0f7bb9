/*
 * AppUtils for the desktop build, with fixed package facts and preferences through Gdx.app.
 */
package me.gall.zuma.desktop;

import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import me.gall.gdx.AppUtils;

/**
 * The desktop AppUtils: the package name, version name and code that the manifest gives, and the
 * application's preferences. A patch can't be installed on the desktop.
 */
public class DesktopAppUtils implements AppUtils {

	@Override
	public void installPatch(String path) throws IOException {
		// Always throws, so callers reach their own failure path.
		throw new IOException("The desktop can't install the patch " + path);
	}

	@Override
	public String getPackageName() {
		return "me.gall.zuma";
	}

	@Override
	public String getVersionName() {
		return "1.0";
	}

	@Override
	public int getVersionCode() {
		return 1;
	}

	@Override
	public Preferences getPreferences(String name) {
		// Needs Gdx.app, so it works only once the application has been created.
		return Gdx.app.getPreferences(name);
	}
}
