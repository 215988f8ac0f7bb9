/*
 * The Android side of AppUtils, backed by the AndroidApplication given at construction. Names and
 * preferences come from the activity, version facts come from the package manager, and
 * installPatch starts the system installer on a downloaded package file.
 */
package me.gall.zuma.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.gall.gdx.AppUtils;

/**
 * Package facts from the package manager, preferences from the activity, and installing a
 * downloaded package through the system installer.
 */
public class AAppUtils implements AppUtils {
	private AndroidApplication app;

	public AAppUtils(AndroidApplication app) {
		this.app = app;
	}

	/**
	 * Hands the package file to the system installer, which asks the player to confirm.
	 */
	@Override
	public void installPatch(String path) throws IOException {
		File file = new File(path);
		// A missing path or a directory fails at once with FileNotFoundException instead of
		// starting the installer.
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	@Override
	public String getPackageName() {
		return app.getPackageName();
	}

	@Override
	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		// When the package info can't be read, the version name is empty and the code below is 0.
		return info == null ? "" : info.versionName;
	}

	@Override
	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	@Override
	public Preferences getPreferences(String name) {
		return app.getPreferences(name);
	}

	private PackageInfo getPackageInfo() {
		try {
			// Flag 0 asks for the basic package info, which holds both version fields.
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
