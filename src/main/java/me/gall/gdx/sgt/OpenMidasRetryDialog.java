/*
 * Shown when OpenMidasRPC cannot get the server time. It holds the role bar so that confirming can
 * ask RouterSvc.getMidasRouterTime again.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.jsonUI.maincity.RoleBar;

/**
 * Retry prompt for opening Midas.
 */
class OpenMidasRetryDialog extends Dialog.NetworkAbnormalDialog {
  final OpenMidasRPC outer;
  private final RoleBar roleBar;

  /**
   * Only the role bar is needed for the retry.
   */
  OpenMidasRetryDialog(OpenMidasRPC outer, Skin dialogSkin, RoleBar roleBar) {
    super(dialogSkin);
    this.outer = outer;
    this.roleBar = roleBar;
  }

  protected void surePressed() {
    // Repeats with the same role bar. Cancelling does nothing.
    RouterSvc.getMidasRouterTime(this.roleBar);
  }

  protected void cancelPressed() {
  }
}
