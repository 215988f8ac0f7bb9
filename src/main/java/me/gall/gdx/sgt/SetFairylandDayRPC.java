/*
 * Asks the router service for the current server timestamp and, when it arrives, gives the
 * fairyland panel that time formatted and redraws it. When the call fails, an offline dialog opens
 * and is handed this RPC and the same panel.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Hands the server's day of week (Monday=1 to Sunday=7) to the fairyland, which the caller has
 * already shown with no day set.
 */
class SetFairylandDayRPC extends RPC.DefaultRPC<Long> {
    private final Fairyland fairyland;

    /**
     * isWin is passed by getFairylandRouterTime; nothing here depends on it.
     */
    SetFairylandDayRPC(Fairyland fairyland, boolean isWin) {
        this.fairyland = fairyland;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    @Override
    public void onSucceed(Long result) {
        // The data is set before refreshData so that the redraw shows the new day.
        fairyland.setData(TimeUtilsExt.getFormatTime(result.longValue()));
        fairyland.refreshData();
    }

    @Override
    public void onFailed(Throwable error) {
        new SetFairylandDayOfflineDialog(this, MainScreen.skin, fairyland).show();
    }
}
