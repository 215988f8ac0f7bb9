/*
 * Fetches the server timestamp and, once it arrives, has ChargeReward build the reward view under
 * the given parent widget with the given skin. On failure, OpenChargeRewardRetryDialog keeps both
 * values so the user can retry.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.cocos.gdx.Widget;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.ChargeReward;

/**
 * Opens the charge reward with the current server timestamp.
 */
class OpenChargeRewardRPC extends RPC.DefaultRPC<Long> {
    private final Widget parent;
    private final Skin skin;

    /**
     * The parent and skin are only stored here; they are used after the time arrives or on retry.
     */
    OpenChargeRewardRPC(Widget parent, Skin skin) {
        this.parent = parent;
        this.skin = skin;
    }

    /**
     * The service is read from the global SGT's manager rather than the sgp argument.
     */
    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    public void onSucceed(Long result) {
        // The reward is shown only after the server time arrives.
        ChargeReward.chargeReward(this.parent, this.skin, result);
    }

    /**
     * The dialog uses the main skin. The original skin is passed on for the retry.
     */
    public void onFailed(Throwable error) {
        new OpenChargeRewardRetryDialog(this, MainScreen.skin, this.skin, this.parent).show();
    }
}
