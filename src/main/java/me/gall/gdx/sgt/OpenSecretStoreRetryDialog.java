/*
 * Shown by OpenSecretStoreRPC when the server-time fetch fails. It stores the skin, screen and
 * menu so that confirming can pass them back to RouterSvc.getServerTime.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.MainScreen;
import me.gall.zuma.jsonUI.maincity.Menu;

/**
 * Retry prompt for opening the shop.
 */
class OpenSecretStoreRetryDialog extends Dialog.NetworkAbnormalDialog {
    final OpenSecretStoreRPC outer;
    private final Skin skin;
    private final MainScreen screen;
    private final Menu menu;

    /**
     * dialogSkin styles this dialog, while skin is only handed on to the retry.
     */
    OpenSecretStoreRetryDialog(OpenSecretStoreRPC outer, Skin dialogSkin, Skin skin, MainScreen screen, Menu menu) {
        super(dialogSkin);
        this.outer = outer;
        this.skin = skin;
        this.screen = screen;
        this.menu = menu;
    }

    protected void surePressed() {
        // Retries with the same skin, screen and menu. Cancelling leaves the shop closed.
        RouterSvc.getServerTime(this.skin, this.screen, this.menu);
    }

    protected void cancelPressed() {
    }
}
