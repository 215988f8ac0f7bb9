/*
 * Stand-in for the China Mobile MM billing SDK (a vendor billing service that cannot be had here).
 * There is no billing service: nothing is charged, and every order answers at once, on the calling
 * thread, with the result code UNPAID and no order id.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** The result code of every order: not paid. */
	public static final String UNPAID = "unpaid";

	private static final Purchase INSTANCE = new Purchase();

	private Purchase() {
	}

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
	}

	public void order(Context context, String payCode, int quantity, String tradeId, boolean multi, OnPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, new HashMap<String, Object>());
	}
}
