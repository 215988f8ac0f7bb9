/*
 * Fetches the server timestamp through the global RouterService on the worker, then in onSucceed
 * starts a second synchronous request whose result, together with that timestamp, the main city
 * and the card type, goes to RoleSvc.getMonthCardRoleInfo3. On failure a network dialog offers a
 * retry through RouterSvc.getGood1, and cancel or back hand input back to the current screen.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.charge.CompleteMoonOrderRPC;
import me.gall.zuma.jsonUI.maincity.MainCity;

/**
 * Chains two calls: the server time first, then CompleteMoonOrderRPC. Both results are passed to
 * RoleSvc.getMonthCardRoleInfo3.
 */
class ExtendMonthCardRPC extends RPC.DefaultRPC<Long> {
    /**
     * The card type as given by the caller. It is copied into the type field only when the inner
     * request succeeds.
     */
    private final int _type;
    private final MainCity mainCity;
    /**
     * Package-visible and mutable. It stays 0 until the inner callback assigns it just before use.
     */
    int type;

    ExtendMonthCardRPC(int _type, MainCity mainCity) {
        this._type = _type;
        this.mainCity = mainCity;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        // The service comes from the global SGT's manager, not the sgp argument.
        final RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    @Override
    public void onSucceed(final Long serverTime) {
        // The second call is issued only after the time is known. serverTime is final so the inner
        // callback can capture it.
        OurGame.sgt.synCall(new CompleteMoonOrderRPC() {
            @Override
            public void onSucceed(Integer times) {
                // Assigned inside the callback, so type reflects the last completed inner request.
                type = _type;
                RoleSvc.getMonthCardRoleInfo3(times, serverTime, mainCity, type);
            }

        });
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // Confirm hands the same main city and type to RouterSvc.getGood1.
                RouterSvc.getGood1(mainCity, _type);
            }

            @Override
            protected void cancelPressed() {
                // Cancel and back restore touch and the input processor so the UI is not left
                // disabled.
                mainCity.setTouchable(Touchable.enabled);
                // The cast requires the current screen to be a BaseScreen; any other screen type
                // throws ClassCastException here.
                Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance().getScreen());
            }

            @Override
            protected void backPressed() {
                mainCity.setTouchable(Touchable.enabled);
                Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance().getScreen());
            }

        }.show();
    }
}
