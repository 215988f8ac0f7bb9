/*
 * StatLogger for the desktop: every event becomes one line of text under the tag "stat", with the
 * event's fields joined by spaces.
 */
package me.gall.zuma.desktop;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;

import me.gall.gdx.charge.StatLogger;

/**
 * Game stats on the desktop are written to the application log under the tag "stat".
 */
public class DesktopStatLogger extends StatLogger {

	private void log(String message) {
		// Gdx.app is null until the application is built, so messages sent before then are dropped
		// instead of throwing.
		if (Gdx.app != null)
			Gdx.app.log("stat", message);
	}

	@Override
	public void init() {
		log("init");
	}

	@Override
	public void onPause() {
		log("pause");
	}

	@Override
	public void onResume() {
		log("resume");
	}

	@Override
	public void reportError(Throwable e) {
		if (Gdx.app != null)
			Gdx.app.error("stat", "error", e);
	}

	@Override
	public void send(String event) {
		log(event);
	}

	@Override
	public void send(String event, HashMap<String, String> map) {
		// The map appears as its toString, such as "{key=value}".
		log(event + " " + map);
	}

	@Override
	public void pay(float price, int coin) {
		log("pay " + price + " " + coin);
	}

	@Override
	public void buy(String itemName, int amount, int total) {
		log("buy " + itemName + " " + amount + " " + total);
	}

	@Override
	public void startLevel(String levelId) {
		log("startLevel " + levelId);
	}

	@Override
	public void finishLevel(String levelId) {
		log("finishLevel " + levelId);
	}

	@Override
	public void failLevel(String levelId) {
		log("failLevel " + levelId);
	}

	@Override
	public void dispose() {
	}
}
