/*
 * In call, asks RouterService for the server's current timestamp. On success, that time and the
 * amount go to the player's addFatigue and then the callback runs. On failure, a retry dialog
 * takes over the same amount and callback.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;

/**
 * Adds fatigue using the server clock, not the device clock.
 */
class AddFatigueRPC extends RPC.DefaultRPC<Long> {
    private final int fatigueAdd;
    private final Runnable runnable;

    AddFatigueRPC(int fatigueAdd, Runnable runnable) {
        this.fatigueAdd = fatigueAdd;
        this.runnable = runnable;
    }

    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    public void onSucceed(Long result) {
        CoverScreen.player.addFatigue(this.fatigueAdd, result);
        // The callback runs only after the fatigue has been added, never on failure.
        this.runnable.run();
    }

    /**
     * Failure opens a retry dialog instead of adding fatigue with a local time.
     */
    public void onFailed(Throwable error) {
        // The dialog gets this RPC plus the same amount and callback, so a confirmed retry repeats
        // the request unchanged.
        new AddFatigueRetryDialog(this, MainScreen.skin, this.fatigueAdd, this.runnable).show();
    }
}
