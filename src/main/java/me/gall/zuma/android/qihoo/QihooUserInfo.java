/*
 * Holds the account id parsed from a 360 user-info reply.
 */
package me.gall.zuma.android.qihoo;

import android.text.TextUtils;

/**
 * The 360 account that an access token belongs to, as the user-info request reports it.
 */
public class QihooUserInfo {
	/**
	 * Empty when the reply had no id field, and then isValid is false.
	 */
	private String id;

	public QihooUserInfo(String id) {
		this.id = id;
	}

	/**
	 * True when the reply named an account id; an error reply has none.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}
}
