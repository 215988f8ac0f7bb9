/*
 * Shown by OpenPlayerDetailsRPC.onFailed. It keeps the role bar so that confirming can call
 * RouterSvc.checkPlayerDetails again.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.jsonUI.maincity.RoleBar;

/**
 * Retry prompt for opening player details.
 */
class OpenPlayerDetailsRetryDialog extends Dialog.NetworkAbnormalDialog {
  final OpenPlayerDetailsRPC outer;
  private final RoleBar roleBar;

  /**
   * The dialogSkin argument styles this dialog.
   */
  OpenPlayerDetailsRetryDialog(OpenPlayerDetailsRPC outer, Skin dialogSkin, RoleBar roleBar) {
    super(dialogSkin);
    this.outer = outer;
    this.roleBar = roleBar;
  }

  protected void surePressed() {
    // Retries with the same role bar. Cancelling leaves the details closed.
    RouterSvc.checkPlayerDetails(this.roleBar);
  }

  protected void cancelPressed() {
  }
}
