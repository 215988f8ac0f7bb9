/*
 * Uploads the locally stored game data for the player, unless the local files are older than the
 * last upload the server recorded. The player id comes from the "role" record. Without that record
 * or id the call returns true and uploads nothing. With a timestamped file store, each file's
 * stamp is compared with the server's "rmsTime" value, and any older file makes the call return
 * false. Otherwise every file is rewritten with a fresh server timestamp, that timestamp is saved
 * on the server, and the whole store is uploaded as a Save.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Save;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.state.serviceConst.FileNameConst;
import me.gall.zuma.utils.Const;

public abstract class UpdateRMSRpc extends RPC.DefaultRPC<Boolean> implements Const{
	public Skin skin;
	Cover.LoadingBar loadingBar;
	public static String KEY_OF_RMS_TIME="rmsTime";

	
	public UpdateRMSRpc(Skin skin) {
		this(skin,null);
	}
	
	public UpdateRMSRpc(Skin skin,Cover.LoadingBar loadingBar) {
		this.skin=skin;
		this.loadingBar=loadingBar;
	}

	@Override
	public Boolean call(SGPManager sgp) throws Throwable {
		OurGame.route();
		//从RMS中读取当前玩家对象，如果RMS中没有，说明本地存储没有数据，不进行提交
		FileWithTimestampStoreDaoImpl dfDao=null;
		if(DaoFactory.getStorInstance() instanceof FileWithTimestampStoreDaoImpl){
			// Signature checking is off only while role is read, before the player id is known; it
			// is switched back on before an early return or once setPlayerId has run.
			dfDao=(FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance();
			//读取玩家信息时不校验签名
			dfDao.setVerifySign(false);
		}
		JsonReader j=new JsonReader();
		String str=DaoFactory.getStorInstance().read("role");
		if(str==null){
			if(dfDao!=null){
				dfDao.setVerifySign(true);
			}
			return true;
		}
		JsonValue jv=j.parse(str);
		if(jv==null){
			if(dfDao!=null){
				dfDao.setVerifySign(true);
			}
			return true;
		}
		String uid=jv.getString("pid");
		// The first character of "pid" is dropped before use, so "pid" must hold at least one
		// character.
		uid=uid.substring(1);
		if(NullUtils.isEmptyOrNull(uid)){
			if(dfDao!=null){
				dfDao.setVerifySign(true);
			}
			return true;
		}
		
		boolean expire=false;
		if(dfDao!=null){
			dfDao.setPlayerId(uid);
			//打开校验签名
			dfDao.setVerifySign(true);
			// A value of 0 or less means no earlier upload was recorded, so the staleness check is
			// skipped.
			long lastUpdataTime=sgp.getTimestampService().getTimestamp(uid, KEY_OF_RMS_TIME);
			if(lastUpdataTime>0){
				String[] files=FileNameConst.FILE_NAME;
				for(String file:files){
					long timeofFile = dfDao.getTimeStamp(file);
					// Files without a stamp (0) are ignored. For example, a file stamped 100
					// against a server value of 150 sets expire, and nothing is rewritten or
					// uploaded.
					if(timeofFile>0 && timeofFile < lastUpdataTime){
						expire=true;
						
						break;
					}
				}
			}
		}
		if(expire){
			return false;
		}
		
		if(dfDao!=null){
			// The server clock is used, so the local stamps and the saved rmsTime share one time
			// base.
			long timstamp=sgp.getRouterService().getCurrentTimestamp();
			dfDao.setPlayerId(uid);
			dfDao.setTimestamp(timstamp);
			// Reading each file and writing it back re-stamps it with timstamp. Afterwards every
			// stamp equals the saved rmsTime, so the next staleness check passes.
			for(String file:FileNameConst.FILE_NAME){
				String content=dfDao.read(file);
				dfDao.write(file, content);
			}
			sgp.getTimestampService().saveTimestamp(uid, KEY_OF_RMS_TIME,timstamp);
		}
		
		//单纯上传Save对象
		Save save=new Save();
		save.setDownFlag(1);
		save.setPlayerId(uid);
		// The content is the entire store, uploaded even when the store is not timestamped.
		save.setContent(DaoFactory.getStoreAll());
		sgp.getSgpPlayerService().uploadSave(save);
		return true;
	}

	@Override
	public void onFailed(Throwable t) {
		new Dialog.ShowOfflineDialog(skin,true){
			@Override
			protected void surePressed() {
				// A retry keeps the loading bar only if one was given to the constructor.
				if(loadingBar!=null){
					OurGame.sgt.synCall(UpdateRMSRpc.this,loadingBar);
				}else{
					OurGame.sgt.synCall(UpdateRMSRpc.this);
				}
			}
		}.show();
	}

}
