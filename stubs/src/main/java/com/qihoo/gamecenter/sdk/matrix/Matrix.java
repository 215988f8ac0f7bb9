/*
 * Stand-in for the Qihoo 360 game SDK entry point (a vendor sign-in service that cannot be had here).
 * There is no 360 account service: nobody logs in and no token is ever issued. A login request
 * that allows offline play (the "support_offline" extra) answers that the game runs offline; every
 * other request answers with an error. Answers come at once, on the calling thread.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public final class Matrix {
	private static final int FUNCTION_LOGIN = 257;

	private Matrix() {
	}

	public static void init(Activity activity) {
	}

	public static void destroy(Activity activity) {
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		callback.onFinished(answer(intent));
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		callback.onFinished(answer(intent));
	}

	/** No app key is registered with a 360 service here. */
	public static String getAppKey(Activity activity) {
		return null;
	}

	private static String answer(Intent intent) {
		if (intent.getIntExtra("function_code", 0) == FUNCTION_LOGIN && intent.getBooleanExtra("support_offline", false)) {
			return "{\"data\":{\"mode\":\"offline\"}}";
		}
		return "{\"error_code\":-1,\"error_msg\":\"no 360 service\"}";
	}
}
