/*
 * Stand-in for the Qihoo 360 game SDK's result callback (a vendor SDK that cannot be had here).
 * Only the member the game calls.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	/** The result of a request, as JSON text. */
	void onFinished(String data);
}
