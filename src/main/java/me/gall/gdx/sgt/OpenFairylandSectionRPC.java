/*
 * Fetches the server timestamp and passes it, formatted, to ItemInfoAddSource.openFairyland along
 * with the panel index, open days and diff from the constructor. If the fetch fails, an offline
 * dialog lets the user retry through RouterSvc.getFairylandRouterTimeForOpen with the same four
 * values.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.utils.Array;

import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.common.ItemInfoAddSource;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Opens a fairyland section from an item's source list once the server's day of week (Monday=1
 * to Sunday=7) is known; openFairyland decides whether the section is open that day.
 */
class OpenFairylandSectionRPC extends RPC.DefaultRPC<Long> {
    private final ItemInfoAddSource table;
    private final int panelIndex;
    private final Array<Integer> openDayOfWeek;
    private final int diff;

    /**
     * All four arguments are stored unchanged and reused both on success and for the retry.
     */
    OpenFairylandSectionRPC(ItemInfoAddSource table, int panelIndex, Array<Integer> openDayOfWeek, int diff) {
        this.table = table;
        this.panelIndex = panelIndex;
        this.openDayOfWeek = openDayOfWeek;
        this.diff = diff;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    @Override
    public void onSucceed(Long result) {
        // openFairyland receives the time as a string from getFormatTime's default pattern, not as
        // raw milliseconds.
        table.openFairyland(panelIndex, TimeUtilsExt.getFormatTime(result.longValue()), openDayOfWeek, diff);
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.ShowOfflineDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // Confirm passes the panel index first and the table second, the order
                // RouterSvc.getFairylandRouterTimeForOpen takes them.
                RouterSvc.getFairylandRouterTimeForOpen(panelIndex, table, openDayOfWeek, diff);
            }

            // Back is overridden with an empty body, so going back opens no section.
            @Override
            protected void backPressed() {
            }
        }.show();
    }
}
