/*
 * Stand-in for the Umeng game analytics agent (a vendor analytics service that cannot be had here).
 * It sends nothing anywhere: each call is only written to the device log under the tag "UMGameAgent".
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	private UMGameAgent() {
	}

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "onKillProcess");
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, HashMap<String, String> values) {
		Log.d(TAG, "event " + event + " " + values);
	}

	public static void startLevel(String level) {
		Log.d(TAG, "startLevel " + level);
	}

	public static void failLevel(String level) {
		Log.d(TAG, "failLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.d(TAG, "finishLevel " + level);
	}

	public static void pay(double cash, double coin, int source) {
		Log.d(TAG, "pay " + cash + " coin " + coin + " source " + source);
	}

	public static void buy(String item, int number, double price) {
		Log.d(TAG, "buy " + item + " x" + number + " at " + price);
	}

	public static void reportError(Context context, Throwable error) {
		Log.e(TAG, "error", error);
	}
}
