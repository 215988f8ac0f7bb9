/*
 * Callback for the three outcomes of a charge: failed, completed or cancelled.
 */
package me.gall.gdx.charge;

public interface ChargeListener {
	public void onFail();
	public void onComplete();
	public void onCancel();
}
