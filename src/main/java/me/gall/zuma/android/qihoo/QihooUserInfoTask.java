/*
 * Runs the 360 user-info request on a new thread. get reads the whole reply, the inner listener
 * parses the id from it, and deliver posts the result to the main looper, where the caller's
 * listener receives it. An IO failure and a reply that isn't JSON both end with null. A JSON reply
 * without an id gives a QihooUserInfo whose isValid is false.
 */
package me.gall.zuma.android.qihoo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the 360 open platform which account an access token belongs to. The request runs on its own
 * thread; the listener hears the result on the main thread, null when the request or its reply
 * failed.
 */
public class QihooUserInfoTask {
	private static final String USER_INFO_URL = "https://openapi.360.cn/user/me.json";

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	/**
	 * The user-info request needs only the token; appKey names the game to the platform and is not
	 * sent.
	 */
	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		// Created from the context's main looper, so results reach the main thread whichever
		// thread calls doRequest.
		final Handler mainHandler = new Handler(context.getMainLooper());
		// The token is URL-encoded so that reserved characters in it survive the query.
		final String url = USER_INFO_URL + "?access_token=" + Uri.encode(accessToken);
		final SdkHttpListener httpListener = new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				QihooUserInfo info = null;
				try {
					// optString gives an empty string, not an exception, when "id" is missing.
					info = new QihooUserInfo(new JSONObject(response).optString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				deliver(info);
			}

			@Override
			public void onCancelled() {
				deliver(null);
			}

			private void deliver(final QihooUserInfo info) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onGotUserInfo(info);
					}
				});
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpListener.onResponse(get(url));
				} catch (IOException e) {
					e.printStackTrace();
					httpListener.onCancelled();
				}
			}
		}).start();
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Throws an IOException when the server answers with an error status, which leads to
			// onCancelled.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
