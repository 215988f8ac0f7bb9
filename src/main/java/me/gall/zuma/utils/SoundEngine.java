/*
 * Plays, stops, pauses and loops short sounds looked up by name in an AssetManager, which
 * setAssetManager must supply before any lookup. Every action does nothing while sound is off or
 * when the sound is not loaded. In those cases playSound returns -1 instead of an instance id.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import me.gall.zuma.database.po.Database;

public class SoundEngine {
	private static boolean isSound = true;
	private static AssetManager asset;

	public static boolean isSound() {
		return isSound;
	}

	public static void setSound(boolean isSound) {
		SoundEngine.isSound = isSound;
	}

	public static final int TYPY_OUT_BATTLE = 1; // UI 界面用的音效
	public static final int TYPY_IN_BATTLE = 2; // 战斗中用的音效

	/**
	 * Selects the folder in getSoundByName: TYPY_OUT_BATTLE reads from battle/sound/, and any
	 * other value reads from sound/.
	 */
	private static int type;

	public static void setAssetManager(AssetManager asset, int type) {
		SoundEngine.asset = asset;
		SoundEngine.type = type;
	}

	public static Sound getSoundByName(String name) {
		Sound snd = null;
		// With sound config data loaded, the name maps to a configured path under the type's
		// folder. Otherwise the name is used as a .wav under battle/sound/, so hit becomes
		// battle/sound/hit.wav.
		if (Database.soundConfigData != null) {
			String n = Database.soundConfigData.get(name).getPath();
			switch (type) {
			case SoundEngine.TYPY_OUT_BATTLE: {
				snd = asset.isLoaded("battle/sound/" + n, Sound.class) ? asset
						.get("battle/sound/" + n, Sound.class) : null;
				break;
			}
			default: {
				snd = asset.isLoaded("sound/" + n, Sound.class) ? asset.get(
						"sound/" + n, Sound.class) : null;
				break;
			}
			}
		}else{
			snd = asset.isLoaded("battle/sound/"+name+".wav",Sound.class) ? asset.get("battle/sound/"+name+".wav",Sound.class):null;
		}
		return snd;
	}

	public static String getSoundFilePathByName(String name) {
		return Database.soundConfigData.get(name).getPath();
	}

	public static long playSound(String name) {
		long snd = -1;
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				snd = sound.play();
			}
		}
		return snd;
	}
	
	/**
	 * Takes a full asset path in the given manager and ignores the configured type and folder.
	 */
	public static long playSoundFromAsset(AssetManager asset , String name){
		long snd = -1;
		if(isSound()){
			if(asset.isLoaded(name, Sound.class))
			snd = asset.get(name, Sound.class).play();
		}
		return snd;
	}

	public static void stopSound(String name) {
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				sound.stop();
			}
		}
	}

	public static void pauseSound(String name) {
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				sound.pause();
			}
		}
	}

	/**
	 * The long is the instance id returned by play, so only that instance is affected.
	 */
	public static void stopSound(String name, long l) {
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				sound.stop(l);
			}
		}
	}

	public static void pauseSound(String name, long l) {
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				sound.pause(l);
			}
		}
	}

	public static void setLoop(String name, long l, boolean loops) {
		if (isSound()) {
			Sound sound = getSoundByName(name);
			if(sound != null){
				sound.setLooping(l, loops);
			}
		}
	}
}
