/*
 * Fetches the server timestamp, classifies it with TimeUtilsExt.getInterval, and sets
 * NotificationSvc.isLiTi from that interval and the player's claim flags. It then finds the "Menu"
 * actor on the current screen and opens the fatigue-claim window as its child. On failure a
 * network dialog can retry through RouterSvc.getLingTiLiTime1, and cancel does nothing.
 */
package me.gall.gdx.sgt;

import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.LingTiLiCwnd;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Sets the fatigue red-point flag from the server time, then opens LingTiLiCwnd with that same
 * time.
 */
class OpenFatigueClaimWndRPC extends RPC.DefaultRPC<Long> {
    private final MainCity mainCity;

    OpenFatigueClaimWndRPC(MainCity mainCity) {
        this.mainCity = mainCity;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        final RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    @Override
    public void onSucceed(Long result) {
        // The interval is compared with equals against the Day and Evening constants only.
        TimeUtilsExt.TimeInterval time = TimeUtilsExt.getInterval(result);
        // The flag is true only when the current window's claim is still available. Every other
        // case clears it.
        if (time.equals(TimeUtilsExt.TimeInterval.Day) && CoverScreen.player.isGetTiLI()) {
            // For example, during Day with isGetTiLI() true the flag is set, while during Day with
            // it false the flag is cleared even if isGetNinghtTiLI() is true.
            NotificationSvc.isLiTi = true;
        } else if (time.equals(TimeUtilsExt.TimeInterval.Evening) && CoverScreen.player.isGetNinghtTiLI()) {
            NotificationSvc.isLiTi = true;
        } else {
            NotificationSvc.isLiTi = false;
        }
        // This assumes the current screen is a BaseScreen holding an actor named "Menu". If that
        // actor is missing, setChild throws.
        Menu menu = (Menu) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("Menu");
        // The window is built with the main city's own skin rather than MainScreen.skin.
        menu.setChild(new LingTiLiCwnd(mainCity, mainCity.skin, result));
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // Retries with the same main city.
                RouterSvc.getLingTiLiTime1(mainCity);
            }

            @Override
            protected void cancelPressed() {
            }
        }.show();
    }
}
