/*
 * Maps libGDX purchase observer callbacks onto three abstract outcomes: success, failure and
 * cancel. On install it buys the offer that IAP stored. Entitlement and subscription offers go
 * through a restore first. All error callbacks go to onFailed.
 */
package me.gall.gdx.charge;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

public abstract class PurchaseListener implements PurchaseObserver {
	/**
	 * Set by IAP.purchase before install, and must be non-null when handleInstall runs.
	 */
	Offer offer;

	@Override
	public void handleInstall() {
		if (offer.getType() == OfferType.ENTITLEMENT
				|| offer.getType() == OfferType.SUBSCRIPTION) {
			PurchaseSystem.purchaseRestore();
		} else {
			PurchaseSystem.purchase(offer.getIdentifierForStore(PurchaseSystem
					.getManager().storeName()));
		}
	}

	@Override
	public void handleInstallError(Throwable e) {
		onFailed(e);
	}

	@Override
	public void handleRestore(Transaction[] transactions) {
		// The transactions are not inspected, and the offer is always purchased after the restore.
		PurchaseSystem.purchase(offer.getIdentifierForStore(PurchaseSystem
				.getManager().storeName()));
	}

	@Override
	public void handleRestoreError(Throwable e) {
		onFailed(e);
	}

	@Override
	public void handlePurchase(Transaction transaction) {
		onSucceed(transaction);
	}

	@Override
	public void handlePurchaseError(Throwable e) {
		onFailed(e);
	}

	@Override
	public void handlePurchaseCanceled() {
		onCanceled();
	}

	public abstract void onSucceed(Transaction transaction);

	public abstract void onFailed(Throwable e);

	public abstract void onCanceled();

}
