/*
 * Offline prompt shown by LoadActivityRPC when the activity's server-time fetch fails. It keeps
 * the activity, skin and screen so that confirming can request the time again for them.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.MainScreen;
import me.gall.zuma.jsonUI.activity.Activity;

/**
 * Offline dialog for the activity time request.
 */
class LoadActivityOfflineDialog extends Dialog.ShowOfflineDialog {
  /**
   * The LoadActivityRPC that opened this dialog.
   */
  final LoadActivityRPC outer;
  private final Activity activity;
  private final MainScreen screen;
  private final Skin skin;

  /**
   * dialogSkin styles this dialog, and skin is only passed on to the retry. LoadActivityRPC
   * supplies the same skin for both.
   */
  LoadActivityOfflineDialog(LoadActivityRPC outer, Skin dialogSkin, Activity activity, Skin skin, MainScreen screen) {
    super(dialogSkin);
    this.outer = outer;
    this.activity = activity;
    this.skin = skin;
    this.screen = screen;
  }

  protected void surePressed() {
    // Retries with the same activity, skin and screen. No cancel action is overridden.
    RouterSvc.getActivityRouterTime(this.activity, this.skin, this.screen);
  }
}
