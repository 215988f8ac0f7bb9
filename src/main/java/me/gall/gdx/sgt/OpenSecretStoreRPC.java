/*
 * Fetches the server time when the secret store opens. It records the current refresh slot on the
 * player, then compares the time with the player's last clear date. If no refresh hour has passed
 * since then and a cached list exists, the store is built from the cached shop list. Otherwise the
 * list is fetched through ShopSvc.getShop, and a crossed refresh hour also stores the new clear
 * time and saves the role. On failure, OpenSecretStoreRetryDialog keeps the skin, screen and menu
 * for a retry.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.ShopEntity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.jsonUI.shop.SecretStore;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Opens the secret store, deciding from server time whether the cached shop list is still current.
 */
class OpenSecretStoreRPC extends RPC.DefaultRPC<Long> {
    private final Skin skin;
    private final MainScreen screen;
    private final Menu menu;

    OpenSecretStoreRPC(Skin skin, MainScreen screen, Menu menu) {
        this.skin = skin;
        this.screen = screen;
        this.menu = menu;
    }

    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    public void onSucceed(Long result) {
        // The event is logged on every successful fetch, before the cache decision.
        GGdx.logger.send("Open_Shop");
        long curTimeLong = result.longValue();
        // "MM:dd:HH" yields two-digit month, day and hour fields, and parseInt turns "09" into 9.
        String curTime = TimeUtilsExt.getFormatTime(curTimeLong, "MM:dd:HH");
        String[] curTime1 = KUtils.SplitString(curTime, ":");
        int curDataMonth = Integer.parseInt(curTime1[0]);
        int curDataDay = Integer.parseInt(curTime1[1]);
        int curTime2 = Integer.parseInt(curTime1[2]);
        // The last clear time is split the same way, so both sides compare field by field.
        long lastclearTime = CoverScreen.player.getLastClearDate();
        String preTime = TimeUtilsExt.getFormatTime(lastclearTime, "MM:dd:HH");
        String[] preTime1 = KUtils.SplitString(preTime, ":");
        int preDataMonth = Integer.parseInt(preTime1[0]);
        int preDataDay = Integer.parseInt(preTime1[1]);
        int preTime2 = Integer.parseInt(preTime1[2]);
        // Years come from a separate "yyyy" format because the "MM:dd:HH" strings carry no year.
        int curDataYear = Integer.parseInt(TimeUtilsExt.getFormatTime(curTimeLong, "yyyy"));
        int preDataYear = Integer.parseInt(TimeUtilsExt.getFormatTime(lastclearTime, "yyyy"));
        // Hours 9–11 give slot 1, 12–17 slot 2 and 18–20 slot 3. Times before 9 or after 21 give
        // 0.
        if (curTime2 >= 9 && curTime2 <= 21) {
            // At hour 21 the outer test passes but none of these branches matches, so the stored
            // slot is left as it was.
            if (curTime2 >= 9 && curTime2 < 12) {
                CoverScreen.player.setAutoRefreshShop(1);
            } else if (curTime2 >= 12 && curTime2 < 18) {
                CoverScreen.player.setAutoRefreshShop(2);
            } else if (curTime2 >= 18 && curTime2 < 21) {
                CoverScreen.player.setAutoRefreshShop(3);
            }
        } else {
            CoverScreen.player.setAutoRefreshShop(0);
        }

        // Reuse the cached shop unless a refresh hour (9, 12, 18, 21) has passed since the last clear
        if (curDataYear <= preDataYear && curDataMonth <= preDataMonth && curDataDay <= preDataDay && (preTime2 >= 9 || curTime2 < 9) && (preTime2 >= 12 || curTime2 < 12) && (preTime2 >= 18 || curTime2 < 18) && (preTime2 >= 21 || curTime2 < 21)) {
            // The cache is kept only when year, month and day are each no later than the last
            // clear's, and for every refresh hour either the last clear was already at or past it
            // or the current hour has not reached it.
            Array<ShopEntity> arr = CoverScreen.player.getShopList();
            // An empty cache is fetched again without moving the last clear date.
            if (arr.size == 0) {
                // The request is made for the current player's id, which getCurrentPlayer gives
                // only after a login.
                ShopSvc.getShop(this.skin, this.screen, OurGame.sgt.getCurrentPlayer().getId(), 1);
            } else {
                // For example, a last clear at hour 13 and a current hour of 17 on the same day
                // pass every hour test, so the cached list is shown.
                SecretStore shop = new SecretStore(this.skin, this.screen);
                // The 1 here matches the last argument given to ShopSvc.getShop.
                shop.setShopData(arr, 1);
                shop.refreshData();
                this.menu.setChild(shop);
            }
        } else {
            // For example, a last clear at hour 10 and a current hour of 13 on the same day fail
            // the 12 test (10 < 12 and 13 ≥ 12), so the list is fetched.
            ShopSvc.getShop(this.skin, this.screen, OurGame.sgt.getCurrentPlayer().getId(), 1);
            // Only a crossed refresh hour records a new clear time and saves the role.
            CoverScreen.player.setLastClearDate(result);
            DaoFactory.update("role", CoverScreen.player);
        }

    }

    public void onFailed(Throwable error) {
        // The main skin styles the dialog, and the request's own skin is kept for the retry.
        new OpenSecretStoreRetryDialog(this, MainScreen.skin, this.skin, this.screen, this.menu).show();
    }
}
