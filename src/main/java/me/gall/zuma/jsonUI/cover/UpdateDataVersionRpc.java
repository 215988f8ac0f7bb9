/*
 * Keeps the local data tables current. call first copies each bundled table into the local
 * resource folder unless the local copy already has an equal or newer version, and then fetches
 * the dataVersion hash that maps file names to server versions. UpdateDataRpc passes each entry of
 * that hash to updataFile, which downloads a table only when the local version is lower.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import me.gall.gdx.sgt.NetLoadingUI;
import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.FileStorageService;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.DataLoader;
import me.gall.zuma.database.po.Database;

public abstract class UpdateDataVersionRpc extends RPC.DefaultRPC<Map<String,String>>{
	public static String dataVersionKey = "dataVersion";
	public Skin skin;
	public Cover cover;
	private NetLoadingUI ui;
	public UpdateDataVersionRpc(Skin skin,Cover cover,NetLoadingUI ui){
		this.skin = skin;
		this.cover = cover;
		this.ui = ui;
	}
	@Override
	public Map<String,String> call(SGPManager sgp) throws Throwable {
		
		copyDataToLocal();
		StructuredDataService structuredDataService = sgp.getStructuredDataService();
		Map<String,String>   dataVersionMap = structuredDataService.getHashValue(dataVersionKey);
		return dataVersionMap;
	}
	@Override
	public void onFailed(Throwable error) {
		new Dialog.ShowOfflineDialog(skin,true) {
			@Override
			protected void surePressed() {
				OurGame.sgt.synCall(UpdateDataVersionRpc.this,UpdateDataVersionRpc.this.ui);
			}
		}.show();
	}
	/**
	 * Each path is read from the internal files and copied to the same relative path under
	 * OurGame.resourceAddress; any exception aborts call.
	 */
	public void copyDataToLocal() throws Exception{
		copyFile(Database.DATA_ADDRESS_ACTIVI);
		copyFile(Database.DATA_ADDRESS_ACTIVILOOT);
		copyFile(Database.DATA_ADDRESS_ACTIVIENEMY);
		copyFile(Database.DATA_ADDRESS_ITEM);
		copyFile(Database.DATA_ADDRESS_PET );
		copyFile(Database.DATA_ADDRESS_PETLOCK );
		copyFile(Database.DATA_ADDRESS_SKILL);
		copyFile(Database.DATA_ADDRESS_CASH);
		copyFile(Database.DATA_ADDRESS_EXP);
		copyFile("database/ZumaFighter_data_Stage.json");
		copyFile(Database.DATA_ADDRESS_ENEMY);
		copyFile(Database.DATA_ADDRESS_ENEMYTEAMS);
		copyFile(Database.DATA_ADDRESS_LOOT);
		copyFile("database/ZumaFighter_data_Exchange.json");
		copyFile(Database.DATA_ADDRESS_ENEMY_TEAMS);
		copyFile(Database.DATA_ADDRESS_SOUND);
		copyFile(Database.DATA_ADDRESS_FRIST_NAME);
		copyFile(Database.DATA_ADDRESS_FEMALE_NAME);
		copyFile(Database.DATA_ADDRESS_MALE_NAME);
		copyFile(Database.DATA_ADDRESS_NEW_COMER);
		copyFile(Database.DATA_ADDRESS_VIP);
		copyFile("database/ZumaFighter_data_Strength.json");
		copyFile("database/ZumaFighter_lottery.json");
		copyFile("database/ZumaFighter_update_refresh.json");
	
		copyFile(Database.DATA_ADDRESS_PETLOCK);
		copyFile("database/ZumaFighter_lotteryensure.json");
	}
	public void copyFile(String initialAddress)throws Exception{
		FileHandle initial = Gdx.files.internal(initialAddress);
		FileHandle goal = Gdx.files.local(OurGame.resourceAddress+initialAddress);
		// A local file that fails to load keeps goalVersion at -1, so the bundled copy wins. For
		// example, bundled 5 against local 7 returns early, while bundled 5 against an unreadable
		// local file overwrites it. An error reading the bundled file itself is not caught.
		if(goal.exists()){
			//判断数据version
			long goalVersion = -1;
			try {
				goalVersion = DataLoader.getVersionNumber(DataLoader.getDataAndVerifySignature(goal));
			} catch (Exception e) {
				Gdx.app.log("error", "local data wrong", e);
			}
			if(DataLoader.getVersionNumber(DataLoader.getDataAndVerifySignature(initial)) <=goalVersion){
				return;
			}
		}
		// Reached when no local copy exists or the bundled version is newer; copyTo overwrites the
		// local file.
		initial.copyTo(goal);
		
	}
	public static void updataFile(SGPManager sgp,String fileName,String goalVersion)throws Throwable{
		
		// fileName comes from the server hash. The resolved path must stay inside the local
		// database folder; otherwise the entry is logged and skipped.
		String address = OurGame.resourceAddress +"database/"+fileName+".json";
		if(!isInsideFolder(Gdx.files.local(OurGame.resourceAddress +"database/"), Gdx.files.local(address))){
			Gdx.app.log("error", "invalid data file name: " + fileName);
			return;
		}
		// A null version skips the file. A version that is not a number makes Long.valueOf throw,
		// which fails the whole RPC.
		if(goalVersion!=null && DataLoader.getVersionNumber(address)<Long.valueOf(goalVersion)) {//对比下version
			final FileStorageService fileStorageService = sgp.getFileStorageService();
			String urlAddress  = fileStorageService.getUrl(fileName+".json");
			URL url = new URL(urlAddress);  
			// Caching is off and the connect timeout is 3 seconds; the response body replaces the
			// local file rather than being appended to it.
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setUseCaches(false);
			httpUrl.setConnectTimeout(3000);  
	        httpUrl.connect();      
	        BufferedInputStream bis = new BufferedInputStream(httpUrl.getInputStream());
	        Gdx.files.local(address).write(bis, false);
		}
		
	}
	/**
	 * Compares canonical paths, so ".." segments are resolved first. The separator is appended so
	 * that a sibling such as database2 does not count as being inside database.
	 */
	private static boolean isInsideFolder(FileHandle folder, FileHandle file) throws IOException {
		String base = folder.file().getCanonicalPath();
		String target = file.file().getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
}
