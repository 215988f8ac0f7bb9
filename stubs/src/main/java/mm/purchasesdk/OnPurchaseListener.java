/*
 * Stand-in for the China Mobile MM billing SDK's callback (a vendor billing service that cannot be
 * had here). Only the members the game implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(String code);

	/** The result code of an order, with its details (the order id under "OrderId" when paid). */
	void onBillingFinish(String code, HashMap<String, Object> result);

	void onQueryFinish(String code, HashMap<String, Object> result);

	void onUnsubscribeFinish(String code);
}
