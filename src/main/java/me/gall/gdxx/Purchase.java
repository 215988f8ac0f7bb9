package me.gall.gdxx;

import me.gall.gdx.charge.ChargeListener;

/**
 * Payment entry point; the outcome of pay is reported through the given listener.
 */
public interface Purchase {
	/** 初始化操作 */
	void init();

	/**
	 * 支付
	 * 
	 * @param tag 编号
	 * @param listener 收费监听器
	 */
	void pay(String tag, ChargeListener listener);

}
