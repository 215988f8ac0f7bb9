/*
 * Fetches the server timestamp and, on success, compares its day, shifted six hours back, with the
 * day stored on the player to pick the month-card view. On the first visit the day is stored and
 * only the button is shown. A different stored day is replaced by the new one, the month state is
 * set to 1, MoonCard1 opens and the button shows. The same day opens MoonCard2 and hides the
 * button. A failure offers a retry through RouterSvc.getGood with the same type, while cancel or
 * back unblock the city.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.MoonCard1;
import me.gall.zuma.jsonUI.maincity.MoonCard2;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Uses server time to decide whether to show the month-card button, the claimable panel
 * (MoonCard1) or the already-claimed panel (MoonCard2).
 */
class ShowMonthCardPanelRPC extends RPC.DefaultRPC<Long> {
    /**
     * The panel that the month-card views are attached to and whose touch is restored.
     */
    private final MainCity mainCity;
    /**
     * The card type, copied into RouterSvc.type5 on success and handed back on a retry.
     */
    private final int _type;

    ShowMonthCardPanelRPC(MainCity mainCity, int _type) {
        this.mainCity = mainCity;
        this._type = _type;
    }

    @Override
    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();

    }

    @Override
    public void onSucceed(Long serverTime) {
        // Touch is restored first, on every success path, including the first visit where no panel
        // opens.
        mainCity.setTouchable(Touchable.enabled);
        // Kept in a static field so the retry and the panels read the same type.
        RouterSvc.type5 = _type;
        // The day boundary is moved back 6 hours. For example, a server time of 05:30 on the 2nd
        // formats as the 1st.
        final Long resetTime = 6 * 3600 * 1000L;
        Long result1 = serverTime - resetTime;
        // On the first visit there is no stored date. The date is recorded and only the button is
        // shown, with no panel opened.
        if (CoverScreen.player.getMonthCardrouterTime() == null) {
            // The stored text uses the shifted time and the same pattern as the comparison below,
            // so both sides always match in form.
            CoverScreen.player.setMonthCardrouterTime(TimeUtilsExt.getFormatTime(result1, "yyyy.MM.dd"));
            DaoFactory.update("role", CoverScreen.player);
            mainCity.findActor("ScaleButton_mooncard").setVisible(true);
        } else {
            // If today's date is already stored, MoonCard2 is shown. Otherwise this is a new day:
            // the date is stored, the state is reset to 1, and MoonCard1 opens.
            if (CoverScreen.player.getMonthCardrouterTime().equals(TimeUtilsExt.getFormatTime(result1, "yyyy.MM.dd"))) {
                // With the 2nd stored, a server time of 04:00 on the 3rd shifts to 22:00 on the
                // 2nd and lands here, while 07:00 on the 3rd shifts to the 3rd and takes the
                // new-day branch. The panels get the unshifted server time.
                mainCity.setChild(new MoonCard2(mainCity.skin, mainCity, serverTime, RouterSvc.type5));
                mainCity.findActor("ScaleButton_mooncard").setVisible(false);
            } else {
                CoverScreen.player.setMonthCardrouterTime(TimeUtilsExt.getFormatTime(result1, "yyyy.MM.dd"));
                DaoFactory.update("role", CoverScreen.player);
                // The month state is static on PlayerEntity, so it is reset for the whole game
                // before MoonCard1 is built.
                PlayerEntity.setMonthState(1);
                mainCity.setChild(new MoonCard1(mainCity.skin, mainCity, serverTime, RouterSvc.type5));
                mainCity.findActor("ScaleButton_mooncard").setVisible(true);
            }
        }
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // Retries with the same city and type. Touch is not restored on this path.
                RouterSvc.getGood(mainCity, _type);
            }

            @Override
            protected void cancelPressed() {
                // Cancel and back both restore touch and input to the current screen. Otherwise
                // the city stays blocked after a failed call.
                mainCity.setTouchable(Touchable.enabled);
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
