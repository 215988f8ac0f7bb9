/*
 * Thin wrapper over the libGDX PurchaseSystem, which must already have a manager.
 */
package me.gall.gdx.charge;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.utils.Disposable;

public class IAP implements Disposable {

	public IAP(){
		if(!PurchaseSystem.hasManager()){
			throw new RuntimeException("No PurchaseManager exist!");
		}
	}
	
	public final void purchase(PurchaseListener listener, PurchaseManagerConfig pmc,
			String id) {
		// This is set before install because the listener's handleInstall reads the offer.
		listener.offer = pmc.getOffer(id);
		PurchaseSystem.install(listener, pmc);
	}

	@Override
	public final void dispose() {
		PurchaseSystem.dispose();
	}
	
}
