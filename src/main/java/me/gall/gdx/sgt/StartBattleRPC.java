/*
 * Fetches the server timestamp and, once it arrives, starts the battle through ChooseBattleFriend
 * with that time. A failure shows StartBattleOfflineDialog holding the same arguments, and that
 * dialog's confirm goes through RouterSvc.checkStrength again.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;

/**
 * Starts a battle only after the server time is known.
 */
class StartBattleRPC extends RPC.DefaultRPC<Long> {
  private final boolean BattleType;
  private final ChooseBattleFriend chooseBattleFriend;
  private final String editID;
  private final int type;

   /**
    * The arguments are kept as given, so the start and the retry dialog both use the same values.
    */
   StartBattleRPC(boolean battleType, ChooseBattleFriend friend, int type, String editID) {
      this.BattleType = battleType;
      this.chooseBattleFriend = friend;
      this.type = type;
      this.editID = editID;
   }

   public Long call(SGPManager sgp) throws Throwable {
      RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
      return routerService.getCurrentTimestamp();
   }

   /**
    * The timestamp is passed on unchanged as the first argument of either start method.
    */
   public void onSucceed(Long result) {
      // A true BattleType takes the main-battle path. False takes the activity path, the only one
      // that uses editID.
      if (this.BattleType) {
         this.chooseBattleFriend.sureStartBattleForMainBattleWay(result, this.type);
      } else {
         this.chooseBattleFriend.sureStartBattleForActivity(result, this.type, this.editID);
      }

   }

   /**
    * Failure shows the offline dialog with every argument kept for the retry.
    */
   public void onFailed(Throwable error) {
      new StartBattleOfflineDialog(this, MainScreen.skin, this.chooseBattleFriend, this.type, this.BattleType, this.editID).show();
   }
}
