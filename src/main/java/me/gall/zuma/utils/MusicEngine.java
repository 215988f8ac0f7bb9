/*
 * Plays one background track at a time from battle/sound/, choosing .mp3 on iOS and .ogg
 * elsewhere, and keeps the current track and its name in static state. playMusic records the
 * requested name even while music is off. clearMusic and pauseMusic do nothing while music is off.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicEngine {
	private static boolean isMusic = true;
	private static String musicPath = "battle/sound/";
	private static Music music;
	private static String name;
	
	public static String getName() {
		return name;
	}
	
	public static void setName(String name) {
		MusicEngine.name = name;
	}
	
	public static Music getMusic() {
		return music;
	}
	
	public static void setMusic(Music music) {
		MusicEngine.music = music;
	}
	
	public static Music getMusicByName(String name) {
		Music music = Gdx.audio.newMusic(Gdx.files
				.internal(musicPath + name
						+ (Gdx.app.getType() == Application.ApplicationType.iOS ? ".mp3" : ".ogg")));
		return music;
	}
	
	public static void playMusic(String name, boolean isLoop) {
		try {
			if (!isMusic()) {
				setName(name);
			} else if (music == null) {
				setName(name);
				music = getMusicByName(name);
				music.setLooping(isLoop);
				music.play();
			} else if (!MusicEngine.name.equals(name)) {
				clearMusic();
				music = getMusicByName(name);
				music.setLooping(isLoop);
				music.play();
				setName(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void clearMusic() {
		if (isMusic()) {
			if (music != null) {
				if (music.isPlaying()) {
					music.stop();
				}
				music.dispose();
				music = null;
			}
		}
	}
	
	public static void pauseMusic() {
		if (isMusic()) {
			if (music != null) {
				music.pause();
			}
		}
	}
	
	public static boolean isMusic() {
		return isMusic;
	}
	
	public static void setMusic(boolean isMusic) {
		MusicEngine.isMusic = isMusic;
	}
}
