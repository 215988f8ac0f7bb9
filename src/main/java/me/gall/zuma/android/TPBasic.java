/*
 * Lifecycle hooks for a third-party platform SDK, each given the host activity and a callback.
 */
package me.gall.zuma.android;

import android.app.Activity;

import me.gall.gdx.TPCallback;

public interface TPBasic {

	public void TPInit(Activity activity, TPCallback callback);
	
	public void TPDestroy(Activity activity, TPCallback callback);

	public void TPQuit(Activity activity, TPCallback callback);

}
