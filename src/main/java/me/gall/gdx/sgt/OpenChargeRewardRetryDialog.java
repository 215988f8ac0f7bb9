/*
 * Shown when OpenChargeRewardRPC fails to get the server time. It holds the skin and parent widget
 * of the failed request so that confirming can call RouterSvc.getChargeReward with them.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.cocos.gdx.Widget;
import me.gall.gdxx.Dialog;

/**
 * Retry prompt for the charge-reward server-time request.
 */
class OpenChargeRewardRetryDialog extends Dialog.NetworkAbnormalDialog {
    final OpenChargeRewardRPC outer;
    private final Skin skin;
    private final Widget parent;

    /**
     * dialogSkin styles this dialog, while skin is kept for the retry only.
     */
    OpenChargeRewardRetryDialog(OpenChargeRewardRPC outer, Skin dialogSkin, Skin skin, Widget parent) {
        super(dialogSkin);
        this.outer = outer;
        this.skin = skin;
        this.parent = parent;
    }

    protected void surePressed() {
        // Repeats the request with the same skin and parent widget.
        RouterSvc.getChargeReward(this.skin, this.parent);
    }

    /**
     * Cancel is overridden with an empty body, so dismissing opens nothing.
     */
    protected void cancelPressed() {
    }
}
