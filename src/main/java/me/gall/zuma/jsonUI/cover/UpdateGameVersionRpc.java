/*
 * Fetches two hashes from the structured data service and caches them in static maps: version
 * bounds under "max" and "min" parsed to integers, and prompt texts keyed by the integer codes 0
 * to 3. Each call replaces both maps with new ones, so a hash missing on the server leaves an
 * empty map rather than the previous contents. On failure an offline dialog is shown, and its
 * confirm button runs this same instance again through a synchronous call.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;

/**
 * 获取游戏版本信息
 * */
public  abstract class UpdateGameVersionRpc extends RPC.DefaultRPC<Void>{
	//获取StructuredData服务器上保存的字段key
	public static final String gameVersionKey="gameVersion";
	public static final String gameVersionPromptKey="gameVersionPrompt";
	
	//存储 "max" 和 "min" 两个键值对
	public static ObjectMap<String,Integer> versionNum;
	public static final String GAME_VERSION_MAX="max";
	public static final String GAME_VERSION_MIN="min";
	
	//存储 0、1、2、3 四个键值对
	public static ObjectMap<Integer, String> versionPrompt;
	public static final int GAME_VERSION_LINK = 0;//打开连接
	public static final int GAME_VERSION_PROMPT_ADVISE_UPDATE = 1;//建议更新
	public static final int GAME_VERSION_PROMPT_MUST_UPDATE = 2;//强制更新
	public static final int GAME_VERSION_UPDATE_REWARD = 3;//更新奖励
	
	public Skin skin;
	
	public UpdateGameVersionRpc(Skin skin){
		this.skin=skin;
	}
	@Override
	public Void call(SGPManager sgp) throws Throwable {
		StructuredDataService structuredDataService= sgp.getStructuredDataService();
		//获取version值 开始
		//gameVersion是服务器后台设置好的key，保存对应的game版本号的数据节点
		Map<String,String> virsLoginStr= structuredDataService.getHashValue(gameVersionKey);
		// Created before the null check so that readers find an empty map, never a stale or null
		// one, when the hash is absent.
		versionNum=new ObjectMap<String, Integer>();
		if(virsLoginStr!=null){
			for(Map.Entry<String, String> entry:virsLoginStr.entrySet()){
				// A value that is not a number makes Integer.valueOf throw, and the exception
				// leaves call.
				versionNum.put(entry.getKey(), Integer.valueOf(entry.getValue()));
			}
		}
		//获取version值 结束
		
		
		Map<String,String> virsLoginInfoStr= structuredDataService.getHashValue(gameVersionPromptKey);
		versionPrompt=new ObjectMap<Integer, String>();
		if(virsLoginInfoStr!=null){
			for(Map.Entry<String, String> entry:virsLoginInfoStr.entrySet()){
				// Keys are parsed to int so they can be looked up with the GAME_VERSION_* codes;
				// for example, key "2" becomes the must-update entry.
				versionPrompt.put(Integer.valueOf(entry.getKey()), entry.getValue());
			}
			return null;
		}
		return null;
	}
	
	@Override
	public void onFailed(Throwable error) {
		new Dialog.ShowOfflineDialog(skin,true){
			@Override
			protected void surePressed() {
				// Passing the same instance back means the static maps are rebuilt from scratch on
				// the retry.
				OurGame.sgt.synCall(UpdateGameVersionRpc.this);
			}
		}.show();
	}

}
