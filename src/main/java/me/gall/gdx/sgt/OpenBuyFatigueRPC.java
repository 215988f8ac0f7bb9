/*
 * Fetches the server time, works out the current fatigue-purchase day from it, and brings the
 * player's purchase date, count and daily cap up to date before showing the add-fatigue dialog.
 * Only a new day or a first purchase writes the role through DaoFactory. On failure,
 * OpenBuyFatigueRetryDialog keeps the table and flag for a retry.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Fetches the server clock to decide which fatigue-purchase day the player is in, then opens the
 * add-fatigue dialog.
 */
class OpenBuyFatigueRPC extends RPC.DefaultRPC<Long> {
    private final boolean isLackFatigue;
    private final Table table;

    OpenBuyFatigueRPC(boolean isLackFatigue, Table table) {
        this.isLackFatigue = isLackFatigue;
        this.table = table;
    }

    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    public void onSucceed(Long result) {
        // The fatigue purchase day starts at 06:00
        Long resetTime = 21600000L;
        // Shifting back six hours makes 05:59 format as the previous date, so the daily count
        // resets at 06:00.
        Long l = result - resetTime;
        // A player with no purchase date yet starts at zero purchases and is saved.
        if (CoverScreen.player.getBuyFatigueTime() == null) {
            // First purchase ever: the shifted time's date is stored. A server time of 05:30
            // shifted back six hours is 23:30 on the previous day, so that day's date is recorded.
            CoverScreen.player.setBuyFatigueTime(TimeUtilsExt.getFormatTime(l.longValue(), "yyyy.MM.dd"));
            // The VIP row is looked up by the level as a string, so VIP level 3 reads key "3".
            VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
            CoverScreen.player.setBuyFatigueCount(0);
            // The daily maximum is the VIP allowance plus 3, so an allowance of 2 gives 5.
            CoverScreen.player.setMaxFatigueCount(vipData.getBuyFatigueTimes() + 3);
            DaoFactory.update("role", CoverScreen.player);
        } else if (CoverScreen.player.getBuyFatigueTime().equals(TimeUtilsExt.getFormatTime(l.longValue(), "yyyy.MM.dd"))) {
            // Same purchase day: the count is kept and only the cap is recomputed, so a VIP level
            // change during the day raises the cap without a save.
            VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
            CoverScreen.player.setMaxFatigueCount(vipData.getBuyFatigueTimes() + 3);
        } else {
            // A different day replaces the date and resets the count to 0 before the cap is
            // recomputed and the role saved.
            CoverScreen.player.setBuyFatigueTime(TimeUtilsExt.getFormatTime(l.longValue(), "yyyy.MM.dd"));
            CoverScreen.player.setBuyFatigueCount(0);
            VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
            CoverScreen.player.setMaxFatigueCount(vipData.getBuyFatigueTimes() + 3);
            DaoFactory.update("role", CoverScreen.player);
        }

        // Runs after every branch, so the dialog always sees the updated count.
        KUtils.showDialogForAddPower(MainScreen.skin, CoverScreen.player.getBuyFatigueCount(), this.isLackFatigue);
    }

    public void onFailed(Throwable error) {
        // The retry dialog is styled with the main skin and receives the same table and flag.
        new OpenBuyFatigueRetryDialog(this, MainScreen.skin, this.table, this.isLackFatigue).show();
    }
}
