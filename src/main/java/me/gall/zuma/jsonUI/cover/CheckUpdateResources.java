/*
 * Runs as an RPC that reconciles the locally stored resource version map with a bundled refresh
 * list and returns the resources that still need downloading. call loads the stored
 * ResourcesVersion through a file-backed StoreDao, merges in newer entries from the refresh JSON,
 * saves the result, then compares it with Database.updateResourcesData to build the download list.
 * updateComplete records a finished download and saves again; it relies on call having already set
 * version.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import me.gall.gdx.sgt.RPC;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.DataLoader;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.entity.ResourcesVersion;
import me.gall.zuma.state.dao.Impl.FileStoreDaoImpl;
import me.gall.zuma.state.dao.StoreDao;

public class CheckUpdateResources extends RPC.DefaultRPC<Array<UpdateResourcesData>> {
	private StoreDao dao;
	/**
	 * Key under which the DAO stores the ResourcesVersion.
	 */
	private static String fileAddress ="resources"; 
	private ResourcesVersion version;
	
	@Override
	public Array<UpdateResourcesData> call(SGPManager sgp) throws Throwable {
		version = getResourcesVersion();
		ObjectMap<String, UpdateResourcesData> curMap  ;	
		
		if(version == null){
			version = new ResourcesVersion();
			curMap = new ObjectMap<String, UpdateResourcesData>();
		}else {
			curMap = version.getData();
		}
	
		ObjectMap<String, UpdateResourcesData> packageMap = initResourcesData();
		
		Array<UpdateResourcesData> list = packageMap.values().toArray();
		if(list!=null && list.size > 0){
			for(UpdateResourcesData data:list){
				final String address = data.getAddress();
				// Unknown addresses are adopted as they are. A higher versionId replaces the
				// stored entry and deletes the outdated local file.
				if(!curMap.containsKey(address)){
					curMap.put(address, data);
				}else if(curMap.get(address).getVersionId()<data.getVersionId()){
					curMap.put(address, data);
					//delete the outdated local resource file
					final FileHandle deleteFile = Gdx.files.local(OurGame.resourceAddress+address);
					if(deleteFile.exists()){
						deleteFile.delete();
					}
				}
			}
		}
		
		version.setData(curMap);
		
		for(ObjectMap.Entry<String, UpdateResourcesData> entry: curMap) {
			final String key = entry.key;
			Gdx.app.log("debug", "curMap name:"+key+entry.value.getVersionId());
		}
		
		// Saves the merged map before the results are computed, so the bundled versions are kept
		// even when nothing needs downloading.
		dao.update(fileAddress, version);
		
		final Array<UpdateResourcesData> arr = Database.updateResourcesData.values().toArray();
		for(UpdateResourcesData data:arr){
			Gdx.app.log("debug", "new data name:"+data.getName()+data.getVersionId());
		}
		
		Array<UpdateResourcesData> results = new Array<UpdateResourcesData>();
		for(UpdateResourcesData data: arr){
			// A resource is needed when it is absent locally and has a versionId above 0, or when
			// its stored versionId is lower. For example, stored 2 against 3 is included, but 3
			// against 3 is not.
			if(!curMap.containsKey(data.getAddress()) ? data.getVersionId()>0 : curMap.get(data.getAddress()).getVersionId()<data.getVersionId()){
				results.add(data);
			}
		}
		return results;
		
	}

	@Override
	public void onSucceed(Array<UpdateResourcesData> result) {
		
		
	}
	
	@Override
	public void onFailed(Throwable t){
		Gdx.app.log("error", "update resources", t);
	}
	
	
	private ResourcesVersion getResourcesVersion(){
		// Reads from the DAO only while version is unset, and sets dao here so that later saves
		// can use it.
		if(version == null){
			dao = getDaoInstance();
			version = dao.get(fileAddress, ResourcesVersion.class);
		}
		return version;
	}
	
	private ObjectMap<String, UpdateResourcesData> initResourcesData () {
		AssetManager asset = CoverScreen.assetCommon;
		
		// Temporarily installs a DataLoader for OrderedMap so the refresh JSON is parsed into
		// UpdateResourcesData entries. The previous loader is put back afterwards.
		AssetLoader defaultLoader = asset.getLoader(OrderedMap.class);
		asset.setLoader(OrderedMap.class, new DataLoader(new InternalFileHandleResolver()));
		
		final String refreshAddress = "database/ZumaFighter_update_refresh.json";		
		// Unloading any cached copy and then calling finishLoading forces a fresh, synchronous
		// read of the file.
		if(asset.isLoaded(refreshAddress, OrderedMap.class)){
			asset.unload(refreshAddress);
		}
		
		
		asset.load(refreshAddress ,OrderedMap.class, new DataLoader.DataParameter(UpdateResourcesData.class));
		asset.finishLoading();
		
		ObjectMap<String, UpdateResourcesData> data = asset.get(refreshAddress, OrderedMap.class);
		
		//!!! unload refresh data.
		asset.unload(refreshAddress);
		
		if(defaultLoader!=null)asset.setLoader(OrderedMap.class, defaultLoader);
		return data;
	}
	
	private StoreDao getDaoInstance(){
		if(dao ==null )dao = new FileStoreDaoImpl();
		return dao;
	}


	public void updateComplete(UpdateResourcesData data) {
		version.getData().put(data.getAddress(), data);
		getDaoInstance().update(fileAddress, version);
	}

	
	
}
