/*
 * Downloads every data table whose server version is newer than the local one. The loading bar
 * advances by 10 before each file and once more before CoverScreen reloads its database. A failure
 * logs the error and shows an offline dialog that reruns this same RPC.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Map;

import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;

public abstract class UpdateDataRpc extends RPC.DefaultRPC<Void>{
	private Map<String,String> dataVersionMap;
	private Skin skin;
	private Cover.LoadingBar loadingBar;
	public UpdateDataRpc(Skin skin,Map<String,String> map,Cover.LoadingBar loadingBar){
		this.dataVersionMap = map;
		this.skin = skin;
		this.loadingBar = loadingBar;
	}
	@Override
	public Void call(SGPManager sgp) throws Throwable {
		// A null or empty map skips all downloads but still reloads the database from the local
		// files.
		if(dataVersionMap!=null && dataVersionMap.size()>0){
			for (Map.Entry<String, String> entry:dataVersionMap.entrySet()){
				loadingBar.update(10);
				UpdateDataVersionRpc.updataFile(sgp,entry.getKey(),entry.getValue());
			}
		}
	
		loadingBar.update(10);
		((CoverScreen)(OurGame.getInstance().getScreen())).loadData_dateBase();
		return null;
	}

	@Override
	public void onFailed(Throwable error) {
		Gdx.app.log("error", "get data error", error);
		new Dialog.ShowOfflineDialog(skin,true) {
			@Override
			protected void surePressed() {
				OurGame.sgt.synCall(UpdateDataRpc.this,UpdateDataRpc.this.loadingBar);
			}
		}.show();
	}

}
