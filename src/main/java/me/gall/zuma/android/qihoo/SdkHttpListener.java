package me.gall.zuma.android.qihoo;

/**
 * sdk 发起的请求的回调。
 */
public interface SdkHttpListener {

	/**
	 * 请求未成功时触发。
	 */
	void onCancelled();

	/**
	 * 请求成功时触发。
	 * 
	 * @param response
	 *            返回的内容。
	 */
	void onResponse(String response);

}
