/*
 * Android Barrage implementation in which every method has an empty body, so start, send, stop and
 * dispose have no effect; the application passed in is only stored.
 */
package me.gall.zuma.android;

import com.badlogic.gdx.backends.android.AndroidApplication;

import me.gall.gdx.Barrage;

public class ABarrage implements Barrage {

	private AndroidApplication app;

	public ABarrage(AndroidApplication app) {
		this.app = app;
	}

	@Override
	public void start(int x, int y, int width, int height) {
		

	}

	@Override
	public void start() {
		

	}

	@Override
	public void dispose() {
		

	}

	@Override
	public void send(String msg) { 

	}

	@Override
	public void send(String msg, int color, boolean big) { 

	}

	@Override
	public void stop() { 

	}

}
