/*
 * Fetches the version number stored in the current player's role info through RoleService. If the
 * request fails, an offline dialog is shown whose confirm button sends this same request object
 * again.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;

public abstract class GetMaxVersionNumRPC extends RPC.CommonRPC<Integer>{
	public static boolean isCheckVersion = false;
	private Skin skin;
	public GetMaxVersionNumRPC(Skin skin){
		this.skin = skin;
	}
	@Override
	public Integer call(SGPManager sgp, SgpPlayer player) throws Throwable {
		RoleService service = sgp.getService(RoleService.class);
	    return service.getRoleInfo(player.getId()).getVersion();
	}

	@Override
	public void onFailed(Throwable err) {
		new Dialog.ShowOfflineDialog(skin, true) {
			@Override
			protected void surePressed() {
				// Re-sends this same instance synchronously, so its skin and callbacks are kept.
				OurGame.sgt.synCall(GetMaxVersionNumRPC.this);
			}
		}.show();
	}

}
