/*
 * Connects the game to the Qihoo game-center SDK through Matrix. TPInit initializes the SDK and
 * starts a landscape login. A login that carries an access token leads to a user-info request,
 * whose user id feeds an anti-addiction query, and a query status of 0 or 1 schedules recurring
 * rest reminders. mAccessToken and mUserId carry state between these asynchronous callbacks.
 * TPQuit shows the SDK exit screen and passes its result to the callback if one is given, and
 * TPDestroy releases the SDK.
 */
package me.gall.zuma.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.badlogic.gdx.utils.Timer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import me.gall.gdx.TPCallback;
import me.gall.zuma.android.qihoo.QihooUserInfo;
import me.gall.zuma.android.qihoo.QihooUserInfoListener;
import me.gall.zuma.android.qihoo.QihooUserInfoTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPSupport360 implements TPBasic {

	private String mAccessToken;
	private String mUserId;

	public TPSupport360() {
	}

	public void TPInit(final Activity activity, final TPCallback callback) {
		Matrix.init(activity);
		// With a null callback, the login result only drives the toast and the follow-up queries.
		doSdkLogin(activity, null);
	}

	public void TPDestroy(Activity activity, TPCallback callback) {
		Matrix.destroy(activity);
	}

	public void TPQuit(final Activity activity, final TPCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", true);// 横屏界面展示
		bundle.putInt("function_code", 2050);// 退出
		Intent mIntent = new Intent(activity, ContainerActivity.class);
		mIntent.putExtras(bundle);
		Matrix.invokeActivity(activity, mIntent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
		});
	}

	/**
	 * Only doSdkLogin calls this, and it always asks for landscape.
	 */
	private Intent getLoginIntent(Activity activity, boolean isLandScape) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", 257);// 登录
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("support_offline", true);// 在360账号没登录的情况下，以单机方式开放游戏
		intent.putExtra("hide_wellcom", true);
		return intent;
	}

	protected void doSdkLogin(final Activity activity, final TPCallback callback) {
		Intent intent = getLoginIntent(activity, true);
		IDispatcherCallback callback360 = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				try {
					JSONObject jobj = new JSONObject(data);
					// A result without a data object throws here and reaches the catch, which
					// reports the exception text.
					String mode = jobj.getJSONObject("data").optString("mode", "");
					// True only when mode is non-empty and equals offline; an offline login
					// reports failure and stops before any token is parsed.
					if (!(TextUtils.isEmpty(mode) || !mode.equals("offline"))) {
						if (callback != null) {
							callback.onFailed("offline");
						}
						return;
					}
					mAccessToken = parseAccessTokenFromLoginResult(data);// 解析access_token
					// parseAccessTokenFromLoginResult returns null when the token is missing, and
					// isEmpty is true for null as well, so that case reports offline.
					if (!TextUtils.isEmpty(mAccessToken)) {// login成功
						if (callback != null) {
							callback.onSuccess(data);
						}
						Toast.makeText(activity, "登陆成功", Toast.LENGTH_LONG).show();
						getUserInfo(activity);// 使用access_token加载用户信息

					} else {
						if (callback != null) {
							callback.onFailed("offline");
						}
					}
				} catch (Exception e) {
					if (callback != null) {
						callback.onFailed(e.toString());
					}
				}
			}
		};
		Matrix.execute(activity, intent, callback360);
	}

	public void getUserInfo(final Activity activity) {
		final QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
		QihooUserInfoListener listener = new QihooUserInfoListener() {

			@Override
			public void onGotUserInfo(QihooUserInfo userinfo) {
				// A null or invalid result reissues the same request with this listener, so
				// requests repeat until valid info arrives; the valid id is stored and used for
				// the anti-addiction query.
				if (userinfo != null && userinfo.isValid()) {
					mUserId = userinfo.getId();
					doSdkAntiAddictionQuery(activity, mAccessToken, mUserId);
				} else {
					mUserInfoTask.doRequest(activity, mAccessToken, Matrix.getAppKey(activity), this);
				}
			}
		};
		mUserInfoTask.doRequest(activity, mAccessToken, Matrix.getAppKey(activity), listener);
	}

	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			JSONObject jobj = new JSONObject(loginRes);
			// getString throws when access_token is absent; the exception is printed and null is
			// returned.
			accessToken = jobj.getJSONObject("data").getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return accessToken;
	}

	// 查询防沉迷状态，必要时添加提醒
	protected void doSdkAntiAddictionQuery(final Activity activity, String accessToken, String qihooUserId) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 2052);// 防沉迷查询
		Intent mIntent = new Intent(activity, ContainerActivity.class);
		mIntent.putExtras(bundle);
		Matrix.execute(activity, mIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// An empty response is ignored, and optInt gives 0 when error_code is missing,
				// which is then treated as success.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject resultJson = new JSONObject(data);
						int errorCode = resultJson.optInt("error_code");
						if (errorCode == 0) {// 请求防沉迷接口成功
							JSONObject contentData = resultJson.getJSONObject("content");
							JSONArray retData;

							if (contentData != null) {
								retData = contentData.getJSONArray("ret");
							} else {
								return;
							}
							// Only the first entry of ret is checked, and statuses other than 0
							// and 1 schedule nothing.
							if (retData != null && retData.length() > 0) {
								JSONObject obj = retData.getJSONObject(0);
								int status = obj.optInt("status");
								switch (status) {
								case 0:
								case 1:
									// 180分钟及300分钟弹窗
									addAntiAddictionTask(activity);
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// Add Anti-Addiction 180 & 300 minutes tasks
	private void addAntiAddictionTask(final Activity activity) {
		// 180
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				// libgdx Timer counts in seconds: the first toast appears after 10800 s (3 h),
				// then every 1800 s for 4 repeats, five toasts in all, the last at 5 h.
				showLongToast(activity, "您已经连续游戏超过3个小时了，请注意休息。");
			}
		}, 60 * 180, 60 * 30, 4);

		// 300
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				// The first toast appears after 18000 s (5 h), then every 900 s (15 min) for up to
				// 1000 further repeats.
				showLongToast(activity, "您已经连续游戏超过5个小时了，请注意休息。");
			}
		}, 60 * 300, 60 * 15, 1000);
	}

	// Timer tasks run on the game thread, which has no looper for a toast.
	private static void showLongToast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

}
