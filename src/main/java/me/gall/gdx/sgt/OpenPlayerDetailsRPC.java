/*
 * Fetches the server timestamp and opens PlayerDetails, styled with the main skin, as a child of
 * the given role bar. On failure, OpenPlayerDetailsRetryDialog lets the user retry.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.playerdetails.PlayerDetails;

/**
 * Opens player details with the server timestamp.
 */
class OpenPlayerDetailsRPC extends RPC.DefaultRPC<Long> {
  private final RoleBar roleBar;

   OpenPlayerDetailsRPC(RoleBar roleBar) {
      this.roleBar = roleBar;
   }

   public Long call(SGPManager sgp) throws Throwable {
      RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
      return routerService.getCurrentTimestamp();
   }

   public void onSucceed(Long result) {
      // The details panel is attached to the role bar only after a successful time fetch.
      this.roleBar.setChild(new PlayerDetails(MainScreen.skin, result));
   }

   public void onFailed(Throwable error) {
      // The retry dialog keeps the same role bar.
      new OpenPlayerDetailsRetryDialog(this, MainScreen.skin, this.roleBar).show();
   }
}
