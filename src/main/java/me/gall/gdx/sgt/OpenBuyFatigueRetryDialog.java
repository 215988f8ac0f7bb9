/*
 * Shown by OpenBuyFatigueRPC.onFailed. It stores the table and the lack-of-fatigue flag so that
 * confirming can pass them unchanged to RouterSvc.getFatigueTime.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import me.gall.gdxx.Dialog;

/**
 * Network-error dialog for the fatigue-time request. Confirm retries with the same table and flag,
 * and cancel does nothing.
 */
class OpenBuyFatigueRetryDialog extends Dialog.NetworkAbnormalDialog {
    /**
     * The OpenBuyFatigueRPC that opened this dialog.
     */
    final OpenBuyFatigueRPC outer;
    private final Table table;
    private final boolean isLackFatigue;

    OpenBuyFatigueRetryDialog(OpenBuyFatigueRPC outer, Skin skin, Table table, boolean isLackFatigue) {
        super(skin);
        this.outer = outer;
        this.table = table;
        this.isLackFatigue = isLackFatigue;
    }

    @Override
    protected void surePressed() {
        // Starts a fresh request rather than re-running the failed RPC object.
        RouterSvc.getFatigueTime(table, isLackFatigue);
    }

    @Override
    protected void cancelPressed() {
    }
}
