/*
 * Downloads a list of resource files from the file storage service and installs them in the local
 * resource directory. Each item is written first to a staging directory (resourceAddress0), then
 * copied to its place under resourceAddress, and the staged copy is deleted. A zip item is
 * unpacked entry by entry before this copy step. The staging directory is deleted before and after
 * the batch. After each item, checkResources.updateComplete is notified and the item is removed
 * from the shared list, so a retry, which reuses the same instance and list, processes only the
 * items still left.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.FileStorageService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.data.UpdateResourcesData;

public class UpdateResources extends RPC.DefaultRPC<Void> {
	
	private Skin skin;
	private CheckUpdateResources checkResources;
	private Cover.LoadingBar loadingBar;
	private Array<UpdateResourcesData> updateArray;
	/**
	 * Fetched lazily on the first call and reused on retries.
	 */
	private FileStorageService service;
	
	public UpdateResources(Skin skin,Cover.LoadingBar loadingBar,CheckUpdateResources checkResources,Array<UpdateResourcesData> updateArray){
		this.skin=skin;
		this.loadingBar=loadingBar;
		this.updateArray=updateArray;
		this.checkResources=checkResources;
	}
	
	@Override
	public Void call(SGPManager sgp) throws Throwable {
		//删除所有的，重新下载
		FileHandle file=Gdx.files.local(OurGame.resourceAddress0);
		// Removes anything staged by an earlier run that was interrupted.
		file.deleteDirectory();
		
		if(service==null){
			service=sgp.getFileStorageService();
		}
		
		
		// length stays fixed as the total shown in the progress text, m is the 1-based number of
		// the current item, and len counts the items left.
		int length=updateArray.size,len=length,i=0,m=1;
		while(len>0){
			loadingBar.setText(OurGame.bundle.format("UpdateResources", m,length));
			UpdateResourcesData data=updateArray.get(i);
			String fileName=data.getName();
			if(data.getName().endsWith("zip")){
				// Zip items advance the bar by a larger step (200) than single files (10).
				loadingBar.update(200);
				updataZip(service,sgp,fileName,data.getAddress());
			}else{
				loadingBar.update(10);
				updataFile(service,sgp,fileName, data.getAddress());
			}
			checkResources.updateComplete(data);
			// Removing index 0 shifts the next item to index 0. The i-- and i++ cancel out, so
			// every pass takes the head of the list until len reaches 0.
			updateArray.removeIndex(i);
			i--;
			m++;
			len--;
			i++;
		}
		
		FileHandle file0=Gdx.files.local(OurGame.resourceAddress0);
		// Clears the staging area once every item has been installed.
		file0.deleteDirectory();
		
		return null;
	}
	
	

	@Override
	public void onSucceed(Void response) {
		
	}
	
	@Override
	public void onFailed(Throwable t) {
        new Dialog.ShowOfflineDialog(skin,true){
			@Override
			protected void surePressed() {
				OurGame.sgt.synCall(UpdateResources.this,loadingBar);
			}
		}.show();
	}
	

	
	/**
	 * Opens an HTTP connection to the URL the service gives for fileName, with caching off and a
	 * 3-second connect timeout. The body is streamed to the staging path, which is then copied to
	 * the final path and deleted. On an exception the buffered stream is closed and the exception
	 * rethrown.
	 */
	public static void updataFile(FileStorageService service,SGPManager sgp,String fileName,String address) throws Exception{
		// 从服务器下载单个资源文件
		InputStream input = null;
		BufferedInputStream in=null;
        try {  
            /********开启一个http请求****************/  
            String newAddress=OurGame.resourceAddress0+address;
            String finalAddress=OurGame.resourceAddress+address;
            String filePath=service.getUrl(fileName);
            URL url = new URL(filePath);  
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();  
            // 不要缓存  
            urlConnection.setUseCaches(false);  
            urlConnection.setConnectTimeout(3000); //连接超时为3秒  
            
            // send request to server  
            urlConnection.connect();  
            //得到输入流  
            input =  urlConnection.getInputStream();  
            // 将流转化为java代码处理的流  
            in = new BufferedInputStream(input);  
            
            FileHandle file=Gdx.files.local(newAddress);
            file.write(in, false);
            file.copyTo(Gdx.files.local(finalAddress));
            file.delete();
        } catch (Exception e) {
		    StreamUtils.closeQuietly(in);
			throw e;
        }
	}
	
	public static  void updataZip(FileStorageService service,SGPManager sgp,String fileName,String address) throws Exception{
		String filePath=service.getUrl(fileName);
		// address includes the zip's own name, and stripping it leaves the target directory. For
		// example, "res/pack.zip" with name "pack.zip" gives "res/".
		address=address.replace(fileName, "");
		String newAddress=OurGame.resourceAddress0+address;
        URL url = new URL(filePath); 
        
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();  
        // 不要缓存  
        urlConnection.setUseCaches(false);  
        urlConnection.setConnectTimeout(3 * 1000); //连接超时为3秒  
        
        // send request to server  
        urlConnection.connect();  
        //得到输入流  
        BufferedInputStream in =new BufferedInputStream(urlConnection.getInputStream()); 
		// The map goes from each staged output path to its entry name. It is null only when the
		// stream is null.
		ObjectMap<String, String> fNameMap=unZip(in,newAddress);
        if(fNameMap==null){
			return ;
		}
        String finalAddress=OurGame.resourceAddress+address;
        for(ObjectMap.Entry<String, String> entry:fNameMap){
        	String fName=entry.value;
        	// Every "assets/" is dropped so the final path has the same form as the staged one.
        	// For example, entry "assets/img/a.png" goes to resourceAddress+"res/img/a.png".
        	String finalAddress0=(finalAddress+fName).replace("assets/", "");
        	String newAddress0=entry.key;
        	FileHandle file=Gdx.files.local(newAddress0);
        	file.copyTo(Gdx.files.local(finalAddress0));
        	file.delete();
        }
        return ;
	}
	
	/**
     * 解压zip文件
     * @param in --zip输入流
     * @param outputDirectory --解压到路径
     */
	public static ObjectMap<String,String> unZip(InputStream in,String outputDirectory)throws Exception{
		 int BUFFER = 1024;
		 if(in == null){
			 return null;
		 }
		 ObjectMap<String,String> fNameMap=new ObjectMap<String, String>();
		 ZipInputStream zipIn = new ZipInputStream(in);
         int len=0;
         byte[] buffer= new byte[BUFFER];
         try {
             ZipEntry zipEntry=null;
             while((zipEntry=zipIn.getNextEntry())!=null){
            	 	if (zipEntry.isDirectory()){
	                   continue;
	               }
	               String fName = zipEntry.getName();
	               // Entries are written with every "assets/" segment removed from their path.
	               String address=(outputDirectory+fName).replace("assets/", "");
	               // Both the raw path and the stripped path must resolve strictly inside their
	               // directories. For example, an entry named "../x" resolves outside and aborts
	               // the whole unzip.
	               if(!isInside(outputDirectory, outputDirectory+fName)
	            		   || !isInside(outputDirectory.replace("assets/", ""), address)){
	            	   throw new Exception("invalid zip entry: "+fName);
	               }
	               FileHandle file=Gdx.files.local(address);
	               FileOutputStream out = null;
	               if (!file.exists()) {
	            	   file.parent().mkdirs();
	               }
	               try {
	            	   out = new FileOutputStream(file.file(),false);
			           // ZipInputStream.read returns -1 at the end of the current entry, so this
			           // copies one entry only.
			           while ((len = zipIn.read(buffer)) > 0) {
			                  out.write(buffer, 0, len);
			           }
			           
			           // Compares the size the entry declares with the bytes written, and throws
			           // on a mismatch.
			           if(zipEntry.getSize() != out.getChannel().size()){
			        	   throw new Exception("size not right");
			           }
			           
			           fNameMap.put(address, fName);
	               }
	               finally{
	            	   StreamUtils.closeQuietly(out);
	               }
	               
             }
         }catch(Exception e){
             // The error is logged and then rethrown, so the caller's failure handling still runs.
             Gdx.app.log("error", "unzip file error",e);
             throw e;
         }finally{
        	 // Both streams are closed whether unzipping succeeds or fails.
        	 StreamUtils.closeQuietly(in);
        	 StreamUtils.closeQuietly(zipIn);
         }
         return fNameMap;
	}
	
	/**
	 * Canonical paths resolve ".." and links. Requiring base plus a separator as the prefix
	 * rejects the base itself and sibling names such as "base2".
	 */
	private static boolean isInside(String base, String path) throws IOException {
		String basePath = Gdx.files.local(base).file().getCanonicalPath();
		String filePath = Gdx.files.local(path).file().getCanonicalPath();
		return filePath.startsWith(basePath + File.separator);
	}
	
}
