/*
 * Fetches the server timestamp and feeds it to an Activity, which is initialised and then
 * refreshed. On failure it shows LoadActivityOfflineDialog, whose confirm asks
 * RouterSvc.getActivityRouterTime for the time again.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.jsonUI.activity.Activity;

/**
 * Loads the activity with the server time.
 */
class LoadActivityRPC extends RPC.DefaultRPC<Long> {
  private final Activity activity;
  private final MainScreen screen;
  private final Skin skin;

  /**
   * The skin here is used both for the offline dialog and for any retry.
   */
  LoadActivityRPC(Activity activity, Skin skin, MainScreen screen) {
     this.activity = activity;
     this.skin = skin;
     this.screen = screen;
  }

  public Long call(SGPManager sgp) throws Throwable {
     // Uses the service from the given manager rather than the global instance.
     return sgp.getRouterService().getCurrentTimestamp();
  }

  public void onSucceed(Long result) {
     // init() receives the time before refreshData() redraws.
     this.activity.init(result);
     this.activity.refreshData();
  }

  /**
   * The dialog uses this request's skin rather than the main skin.
   */
  public void onFailed(Throwable error) {
     (new LoadActivityOfflineDialog(this, this.skin, this.activity, this.skin, this.screen)).show();
  }
}
