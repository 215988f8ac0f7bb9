/*
 * A dialog that keeps the amount and callback of a failed fatigue request and, on confirm, hands
 * them to RouterSvc.addFatigue again. Each confirm starts a new request, not a reuse of the failed
 * one.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;

/**
 * Retry prompt shown when the server-time request for adding fatigue fails.
 */
class AddFatigueRetryDialog extends Dialog.NetworkAbnormalDialog {
    final AddFatigueRPC outer;
    private final int fatigueAdd;
    private final Runnable runnable;

    AddFatigueRetryDialog(AddFatigueRPC outer, Skin dialogSkin, int fatigueAdd, Runnable runnable) {
        super(dialogSkin);
        this.outer = outer;
        this.fatigueAdd = fatigueAdd;
        this.runnable = runnable;
    }

    protected void surePressed() {
        // Retries with the same amount and callback.
        RouterSvc.addFatigue(this.fatigueAdd, this.runnable);
    }

    /**
     * Cancelling drops the request, so no fatigue is added and the callback never runs.
     */
    protected void cancelPressed() {
    }
}
