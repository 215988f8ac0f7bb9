/*
 * Downloads the player's cloud save into local storage as an RPC run through OurGame.sgt, and
 * returns whether any content came back. If the call fails, an offline dialog either reruns this
 * same RPC with the same loading bar or, once it is removed, wipes the login preferences.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Save;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;

public abstract class DownloadRMSRPC extends RPC.DefaultRPC<Boolean>{
	private Preferences pref;
	private Skin skin;
	private Cover.LoadingBar loadingBar;
	public DownloadRMSRPC(Preferences pref,Skin skin,Cover.LoadingBar loadingBar){
		this.pref = pref;
		this.skin = skin;
		this.loadingBar = loadingBar;
	}
	@Override
	public Boolean call(SGPManager sgp) throws Throwable {
		String playerId = pref.getString("pid");
		// This runs only when the timestamp-aware store is in use. The player id and the server
		// timestamp stored under UpdateRMSRpc.KEY_OF_RMS_TIME are set on that store before
		// saveStoreAll below writes the downloaded content.
		if(DaoFactory.getStorInstance() instanceof FileWithTimestampStoreDaoImpl){
			FileWithTimestampStoreDaoImpl dao = (FileWithTimestampStoreDaoImpl)DaoFactory.getStorInstance();
			long lastUpdataTime = sgp.getTimestampService().getTimestamp(playerId, UpdateRMSRpc.KEY_OF_RMS_TIME);
			dao.setPlayerId(playerId);
			dao.setTimestamp(lastUpdataTime);
			
		}
		Save save = sgp.getSgpPlayerService().downloadSave(playerId);
		boolean b;
		// A null save, null content or an empty string all yield false and leave local storage
		// untouched.
		if(save != null && save.getContent()!=null &&  !"".equals(save.getContent())){
			DaoFactory.saveStoreAll(save.getContent());
			b = true;
		}else{
			b = false;
		}
		return b;
	}
	@Override
	public void onFailed(Throwable error) {
		new Dialog.ShowOfflineDialog(skin) {
			
			@Override
			protected void surePressed() {
				OurGame.sgt.synCall(DownloadRMSRPC.this,DownloadRMSRPC.this.loadingBar);
			}
			@Override
			public boolean remove() {
				boolean isRemove = super.remove();
				// The preferences are cleared only when super.remove reports that the dialog was
				// detached; a false return leaves them as they were.
				if(isRemove){
					DownloadRMSRPC.this.pref.clear();
					DownloadRMSRPC.this.pref.flush();
				}
				return isRemove;
			}
		}.show();
	}
}
