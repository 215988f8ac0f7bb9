/*
 * call fetches the server timestamp. onSucceed grants 100 ingots, shows the reward tip, sets month
 * state 2, stores the shifted claim date as yyyy.MM.dd, saves the role and hides the month-card
 * window, button and spine image. Failure opens a retry dialog whose confirm calls
 * RouterSvc.getMoonCardGetTime again.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.utils.Array;

import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.MoonCard1;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Fetches the server time and then grants the month-card reward. Nothing is granted until the
 * timestamp arrives, so a failed call leaves the player unchanged.
 */
class ClaimMonthCardRewardRPC extends RPC.DefaultRPC<Long> {
    private final MainCity mainCity;
    private final MoonCard1 moonCard1;

    ClaimMonthCardRewardRPC(MainCity mainCity, MoonCard1 moonCard1) {
        this.mainCity = mainCity;
        this.moonCard1 = moonCard1;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }


    @Override
    public void onSucceed(Long result) {
        NotificationSvc.isYueKa = false;
        // The ingots are added before anything is saved, and DaoFactory.update later in this
        // method stores them along with the date.
        CoverScreen.player.addIngot(100);
        // The amount here only drives the tip dialog. It should match the 100 ingots added above.
        RewardItem rewardItem = new RewardItem("60000002", 1, 100);
        Array<RewardItem> list = new Array<>();
        list.add(rewardItem);
        KUtils.showItemTipDialog(mainCity.skin, mainCity, list);
        mainCity.rolebar.refreshData();
        // setMonthState is called on PlayerEntity itself, so the state lives on the class, not on
        // CoverScreen.player.
        PlayerEntity.setMonthState(2);
        // The claim date is shifted back by MoonCard1.resetTime. It must use the same offset as
        // the date check that decides between MoonCard1 and MoonCard2, or the stored date will not
        // compare equal.
        Long tempRoutertime = result - MoonCard1.resetTime;
        // getFormatTime keeps only year, month and day, so claims on the same shifted day store
        // the same text.
        CoverScreen.player.setMonthCardrouterTime(TimeUtilsExt.getFormatTime(tempRoutertime, "yyyy.MM.dd"));
        // The role is saved before the widgets are hidden, so the claim is recorded even if the UI
        // steps below fail.
        DaoFactory.update("role", CoverScreen.player);
        moonCard1.removeWidget();
        mainCity.findActor("ScaleButton_mooncard").setVisible(false);
        mainCity.getSpineImage_yueka().setVisible(false);
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // The retry re-runs the whole request, including the grant.
                RouterSvc.getMoonCardGetTime(mainCity, moonCard1);
            }

            @Override
            protected void cancelPressed() {
            }

            @Override
            protected void backPressed() {
            }
        }.show();

    }
}
