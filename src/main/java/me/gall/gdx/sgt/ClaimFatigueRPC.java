/*
 * call fetches the server timestamp. onSucceed maps it to a time window and, if that window's flag
 * is still set, runs a claim that starts addFatigueRun, clears the flag, saves the role and, for
 * day, plays a sound. A claim that would bring fatigue to 9999 or more asks for confirmation
 * first. Otherwise it shows one of two tips, and a failed call offers a retry through
 * RouterSvc.getLingTiLiTime. mainCity and lingTiLiCwnd are refreshed once the add completes.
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
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Claims 300 fatigue for the current time window (day or evening). Each window has its own
 * one-shot flag on the player.
 */
class ClaimFatigueRPC extends RPC.DefaultRPC<Long> {
    /**
     * The city whose role bar, red points and menu are refreshed after a claim; its skin is also
     * used for the tips.
     */
    private final MainCity mainCity;
    /**
     * Refreshed with the city's skin once the fatigue is added.
     */
    private final LingTiLiCwnd lingTiLiCwnd;


    ClaimFatigueRPC(MainCity mainCity, LingTiLiCwnd lingTiLiCwnd) {
        this.mainCity = mainCity;
        this.lingTiLiCwnd = lingTiLiCwnd;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        final RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    @Override
    public void onSucceed(Long result) {
        // This compares the interval by text, which relies on toString giving the TimeInterval
        // constant names "Day" and "Evening".
        String curTime = TimeUtilsExt.getInterval(result).toString();
        // The day claim runs only while isGetTiLI is true, and a claim sets it false.
        if (curTime.equals("Day") && CoverScreen.player.isGetTiLI()) {
            // A single Runnable serves both the direct path and the confirm-dialog path, so the
            // claim steps are the same either way.
            final Runnable receiveFatigue = new Runnable() {
                @Override
                public void run() {
                    addFatigueRun.run();
                    // The flag is cleared and saved right after addFatigue is started, not in its
                    // completion callback.
                    CoverScreen.player.setGetTiLI(false);
                    SoundEngine.playSound("LotteryRecive");
                    DaoFactory.update("role", CoverScreen.player);
                }
            };
            // The check uses the same 300 that is added. For example, fatigue of 9700 plus 300
            // gives 10000, which is at least 9999, so the player must confirm first.
            if( CoverScreen.player.getFatigue() +300 >= 9999) {
                // Only surePressed is overridden to claim; closing the dialog any other way leaves
                // the flag set and adds nothing.
                Dialog dialog = new Dialog(MainScreen.skin, OurGame.bundle.get("Tips_RouterSvc_2"), OurGame.bundle.get("Tips_RouterSvc_3"), OurGame.bundle.get("Tips_RouterSvc_4"), 2) {
                    @Override
                    protected void surePressed() {
                        receiveFatigue.run();
                    }
                };
                dialog.show();
            }else{
                receiveFatigue.run();
            }
        } else if (curTime.equals("Evening") && CoverScreen.player.isGetNinghtTiLI()) {
            // This is the same flow for the evening window, but with no sound.
            final Runnable receiveFatigue = new Runnable() {
                @Override
                public void run() {
                    addFatigueRun.run();
                    CoverScreen.player.setGetNinghtTiLI(false);
                    DaoFactory.update("role", CoverScreen.player);
                }
            };
            // Same threshold as the day branch: 9699 plus 300 gives exactly 9999, which already
            // needs confirmation.
            if( CoverScreen.player.getFatigue() +300 >= 9999) {
                Dialog dialog = new Dialog(MainScreen.skin, OurGame.bundle.get("Tips_RouterSvc_2"), OurGame.bundle.get("Tips_RouterSvc_3"), OurGame.bundle.get("Tips_RouterSvc_4"), 2) {
                    @Override
                    protected void surePressed() {
                        receiveFatigue.run();
                    }
                };
                dialog.show();
            }else{
                receiveFatigue.run();
            }
        } else if (!CoverScreen.player.isGetNinghtTiLI()) {
            KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), mainCity.skin, OurGame.bundle.get("Tips_RouterSvc_5"));
        } else if (!CoverScreen.player.isGetTiLI()) {
            KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), mainCity.skin, OurGame.bundle.get("Tips_RouterSvc_5"));
        } else {
            // Both flags are still set here, so the interval lies outside Day and Evening.
            KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), mainCity.skin, OurGame.bundle.get("Tips_RouterSvc_6"));
        }
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // The retry restarts from the time request, with the same city and window.
                RouterSvc.getLingTiLiTime(mainCity, lingTiLiCwnd);
            }

            @Override
            protected void cancelPressed() {
            }
        }.show();
    }

    /**
     * The fields are read when this runs, not when the object is built, so it sees the values set
     * in the constructor.
     */
    final Runnable addFatigueRun = new Runnable() {
        @Override
        public void run() {
            // The fixed 300 is the same amount the confirmation threshold in onSucceed adds.
            RouterSvc.addFatigue(300, new Runnable() {
                @Override
                public void run() {
                    // Runs after fatigue is added. It clears the red-point flag, refreshes every
                    // view that shows fatigue, then saves.
                    NotificationSvc.isLiTi = false;
                    mainCity.rolebar.refreshData();
                    mainCity.refreshRedPoint();
                    mainCity.setWightPos();
                    if (mainCity.getMenu() != null) {
                        mainCity.getMenu().refreshRedPoint();
                    }
                    // This save follows the completed add. The save in receiveFatigue runs right
                    // after the request starts and carries the cleared flag.
                    DaoFactory.update("role", CoverScreen.player);
                    lingTiLiCwnd.refresh(mainCity.skin);
                    // The tip shows on whatever screen is current, cast to BaseScreen; a screen of
                    // another type makes the cast throw.
                    KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), mainCity.skin, OurGame.bundle.get("Tips_RouterSvc_1"));
                }
            });
        }
    };


}
