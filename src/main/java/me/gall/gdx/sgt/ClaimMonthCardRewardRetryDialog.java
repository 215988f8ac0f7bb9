/*
 * Keeps the RPC, city and month-card window given at construction; only the city and the window
 * are passed on when confirm retries.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.MoonCard1;

/**
 * Retry dialog for the month-card claim. Confirm repeats getMoonCardGetTime with the same city and
 * window, and cancel does nothing.
 */
class ClaimMonthCardRewardRetryDialog extends Dialog.NetworkAbnormalDialog {
    final ClaimMonthCardRewardRPC outer;
	private final MainCity mainCity;
	private final MoonCard1 moonCard1;

	/**
	 * The skin goes to the base dialog; mainCity2 and moonCard12 become the fields that the retry
	 * hands to RouterSvc.getMoonCardGetTime.
	 */
	ClaimMonthCardRewardRetryDialog(ClaimMonthCardRewardRPC o, Skin skin, MainCity mainCity2, MoonCard1 moonCard12) {
        super(skin);
		outer = o;
		mainCity = mainCity2;
		moonCard1 = moonCard12;
	}

    @Override
    protected void surePressed() {
        RouterSvc.getMoonCardGetTime(mainCity,moonCard1);
    }

    @Override
    protected void cancelPressed() {
    }
}
