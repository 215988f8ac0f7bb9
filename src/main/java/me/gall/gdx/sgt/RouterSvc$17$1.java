package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import me.gall.gdxx.Dialog;

/**
 * Network-error dialog for the fatigue-time request. Confirm retries with the same table and flag,
 * and cancel does nothing.
 */
class RouterSvc$17$1 extends Dialog.NetworkAbnormalDialog {
    final RouterSvc$17 outer;
    private final Table table;
    private final boolean isLackFatigue;

    RouterSvc$17$1(RouterSvc$17 outer, Skin skin, Table table, boolean isLackFatigue) {
        super(skin);
        this.outer = outer;
        this.table = table;
        this.isLackFatigue = isLackFatigue;
    }

    @Override
    protected void surePressed() {
        RouterSvc.getFatigueTime(table, isLackFatigue);
    }

    @Override
    protected void cancelPressed() {
    }
}
