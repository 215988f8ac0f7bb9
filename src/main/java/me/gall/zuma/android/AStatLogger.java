/*
 * Forwards the game's StatLogger calls to the Umeng game analytics agent, passing the stored
 * activity wherever the agent needs a context. init also reports a resume, so a session begins
 * without waiting for the first onResume, and dispose reports that the process is being killed.
 */
package me.gall.zuma.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import me.gall.gdx.charge.StatLogger;

public class AStatLogger extends StatLogger {
	private AndroidApplication activity;

	public AStatLogger(AndroidApplication activity) {
		this.activity = activity;
	}

	@Override
	public void dispose() {
		UMGameAgent.onKillProcess(activity);

	}

	@Override
	public void init() {
		UMGameAgent.init(activity);
		UMGameAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		UMGameAgent.onPause(activity);
	}

	@Override
	public void onResume() {
		UMGameAgent.onResume(activity);
	}

	@Override
	public void send(String event) {
		UMGameAgent.onEvent(activity, event);
		// Both send variants log only the event name under the umeng tag; the content map goes
		// only to the agent.
		Gdx.app.log("umeng", event);
	}

	@Override
	public void send(String event, HashMap<String, String> content) {
		UMGameAgent.onEvent(activity, event, content);
		Gdx.app.log("umeng", event);
	}

	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	@Override
	public void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void pay(float cash, int bonus) {
		UMGameAgent.pay(cash, bonus, 21);
	}

	@Override
	public void buy(String item, int number, int price) {
		UMGameAgent.buy(item, number, price);
	}

	@Override
	public void reportError(Throwable e) {
		UMGameAgent.reportError(activity, e);
	}

}
