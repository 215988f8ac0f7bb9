package me.gall.gdx.charge;

import com.badlogic.gdx.utils.Disposable;

/**
 * 
 * 集钱支付
 * 
 */
public abstract class Totalpay implements Disposable {
	/**
	 * pay returns nothing; its outcome arrives only through the given ChargeListener.
	 */
	public abstract void init();

	/**
	 * 调起支付
	 * 
	 * @param plat
	 *            商品ID
	 * @param amount
	 *            商品数量
	 * @param title
	 * 
	 * @param description
	 *            商品描述
	 * @param chargeListener
	 *            支付结果处理
	 */
	public abstract void pay(String plat, int amount, String title,
			String description, ChargeListener chargeListener);

}
