/*
 * Offline prompt shown by SetFairylandDayRPC when the fairyland's server-time request fails.
 * Confirming asks RouterSvc.getFairylandRouterTime again for the same fairyland. Going back
 * instead closes the fairyland and returns to the main city view.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.maincity.MainCity;

/**
 * Offline dialog for the fairyland time request, with retry and back actions.
 */
class SetFairylandDayOfflineDialog extends Dialog.ShowOfflineDialog {
  final SetFairylandDayRPC outer;
  private final Fairyland fairyland;

  /**
   * dialogSkin styles the dialog, and the fairyland is kept for both actions.
   */
  SetFairylandDayOfflineDialog(SetFairylandDayRPC outer, Skin dialogSkin, Fairyland fairyland) {
    super(dialogSkin);
    this.outer = outer;
    this.fairyland = fairyland;
  }

  protected void surePressed() {
    // Retries with the same fairyland.
    RouterSvc.getFairylandRouterTime(this.fairyland);
  }

  /**
   * Going back shows the main city background again and removes the fairyland. This requires the
   * current screen to be a BaseScreen holding an actor named "MainCity".
   */
  protected void backPressed() {
    MainCity maincity = (MainCity)((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
    // The main city's background is made visible before the fairyland widget is removed.
    maincity.getPanel_bg().setVisible(true);
    this.fairyland.removeWidget();
  }
}
