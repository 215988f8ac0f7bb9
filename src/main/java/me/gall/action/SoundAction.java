/*
 * One-shot action that plays a sound loaded synchronously through the current scene's asset
 * manager, when sound is allowed, and finishes in one act.
 */
package me.gall.action;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import me.gall.zuma.utils.SoundEngine;

/**
 * 声音动作，在场景声音开启时播放指定的声音资源
 * 
 *
 */
public class SoundAction extends Action {

	String sound;

	public void setPath(String sound) {
		this.sound = sound;
	}

	public String getPath() {
		return sound;
	}

	@Override
	public boolean act(float delta) {
		// The scene flag is checked first, so nothing is loaded while it is off. SoundEngine is
		// checked only after loading, so the asset still loads when SoundEngine mutes it.
		if (Scene.getScene().isSoundOn()) {
			Sound s = Scene.getScene().getAsset(sound, Sound.class);
			if (s == null)
				throw new NullPointerException("can't find the sound named "+sound);
			if (SoundEngine.isSound())
				s.play();
		}
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		sound = null;
	}

	public static SoundAction get(String sound) {
		SoundAction action = Actions.action(SoundAction.class);
		action.setPath(sound);
		return action;
	}
}
