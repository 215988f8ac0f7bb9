/*
 * Platform hook that installs an update package, reports package name and version, and opens named
 * libGDX Preferences.
 */
package me.gall.gdx;

import com.badlogic.gdx.Preferences;

import java.io.IOException;

/**
 * android敏捷安装升级包
 */
public interface AppUtils {
	/**
	 * android敏捷安装升级包
	 * 
	 * @param path
	 *            升级包路径
	 */
	public void installPatch(String path) throws IOException;

	public String getPackageName();

	public String getVersionName();

	public int getVersionCode();

	//存储key/value键值对的方法
	public Preferences getPreferences(String name);
}
