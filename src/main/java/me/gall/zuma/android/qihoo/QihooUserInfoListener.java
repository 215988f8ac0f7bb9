package me.gall.zuma.android.qihoo;

/**
 * 获取到用户信息后，会调用此接口。
 */
public interface QihooUserInfoListener {

	/**
	 * 获取到用户信息后，会调用此方法。
	 * 
	 * @param userInfo
	 *            包含用户信息的对象。
	 **/
	public void onGotUserInfo(QihooUserInfo userInfo);

}
