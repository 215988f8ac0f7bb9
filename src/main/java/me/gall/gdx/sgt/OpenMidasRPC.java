/*
 * Fetches the server timestamp and opens the Midas panel as a child of the given role bar. On
 * failure, OpenMidasRetryDialog offers a retry with the same role bar.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.midas.Midas;

/**
 * Opens the Midas panel with the server timestamp.
 */
class OpenMidasRPC extends RPC.DefaultRPC<Long> {
  private final RoleBar roleBar;

  OpenMidasRPC(RoleBar roleBar) {
     this.roleBar = roleBar;
  }

  public Long call(SGPManager sgp) throws Throwable {
    RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
    return routerService.getCurrentTimestamp();
  }

  public void onSucceed(Long result) {
    // The role bar is passed to Midas as well as becoming its parent.
    this.roleBar.setChild(new Midas(MainScreen.skin, result, this.roleBar));
  }

  public void onFailed(Throwable error) {
    // The dialog also uses the main skin.
    new OpenMidasRetryDialog(this, MainScreen.skin, this.roleBar).show();
  }
}
