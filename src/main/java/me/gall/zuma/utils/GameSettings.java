/*
 * Saves the music and sound on/off flags to a named preferences store and loads them back into
 * MusicEngine and SoundEngine, with both flags on when nothing was saved.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.Preferences;

import me.gall.gdxx.GGdx;

public class GameSettings {
    public static void save() {
        Preferences pref = GGdx.appUtils.getPreferences("zuMa_settings");
        pref.putBoolean("isOpenMusic", MusicEngine.isMusic());
        pref.putBoolean("isOpenSound", SoundEngine.isSound());
        // Without flush the stored flags may not be written out.
        pref.flush();
	}
	
	public static void load() {
		Preferences pref = GGdx.appUtils.getPreferences("zuMa_settings");
		MusicEngine.setMusic(pref.getBoolean("isOpenMusic", true));
		SoundEngine.setSound(pref.getBoolean("isOpenSound", true));
	}
}
