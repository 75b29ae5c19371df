/*
 * Concrete configuration that Configuration's public constructor builds by reflection and forwards
 * its calls to. setResource parses the configuration XML into a Config and turns its relative
 * folder names into absolute paths under Constant.rootDir and the application name. checkAppDir
 * and buildAudioMIDIConfig read those paths, so setResource must run before them. buildCebxEngine
 * loads the native library, builds the engine from this configuration and stores it as the shared
 * instance that Configuration.getCebxEngine returns.
 */
package com.galvovex.cebx.internal.cfg;

import android.util.Log;

import com.galvovex.cebx.api.CebxEngine;
import com.galvovex.cebx.api.CebxException;
import com.galvovex.cebx.api.Configuration;
import com.galvovex.cebx.internal.engine.CebxEngineImpl;
import com.galvovex.dps.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfigurationImpl extends Configuration {
	
	/**
	 * Empty until setResource replaces it with the parsed result.
	 */
	private Config config = new Config();

	public ConfigurationImpl() {
		super(null);
	}

	@Override
	public Configuration setResource(InputStream in, int dpi, int layoutWidth, int layoutHeight, int statusBarHeight) {
        // The parsed object replaces the whole Config, so values set on the earlier object are
        // lost.
        config = (Config) ConfigurationParser.getInstance().createParse().setInputStream(in).execute().getDocumentObject();

        config.setDpi(dpi);
        config.setWidth(layoutWidth);
        config.setHeight(layoutHeight);
        config.setStatusBarHeight(statusBarHeight);
		
        // For a root R, application name A and cacheDir "cache" in the XML, the cache path becomes
        // R/A/cache; the download and data folders follow the same pattern.
        String appDir = Constant.rootDir+File.separator+config.getAppName();
        config.setAppDir(appDir);
        String cacheDir;
		cacheDir = appDir+File.separator+config.getCacheDir();
		config.setCacheDir(cacheDir);
        String downloadDir = appDir+File.separator+config.getDownloadDir();
        config.setDownloadDir(downloadDir);
        String dataDir = appDir+File.separator+config.getDataDir();
        config.setDataDir(dataDir);

        // The working folder is the cache folder and the resource folder is the download folder.
        config.setWorkingDir(cacheDir);
        config.setResDir(downloadDir);

		return this;
	}

	//将gm.dls的输入流保存到数据目录下
	@Override
	public Configuration buildAudioMIDIConfig(InputStream inputStream) {
		//midi配置目录
		File midiConfigDir = new File( config.getDataDir()+File.separator+"audio"+File.separator+"midi_config");
		// mkdirs also creates any missing parents, such as the audio folder.
		if(!midiConfigDir.isDirectory())
			midiConfigDir.mkdirs();

		//gm.dls的保存路径
		File gmDLSFile = new File( midiConfigDir.getAbsolutePath()+File.separator+"gm.dls" );
		// An existing gm.dls is kept. The stream is only read, and then closed by copyFile, when
		// the file is missing.
		if (gmDLSFile.exists() == false){
			try {
				copyFile(inputStream,gmDLSFile.getAbsolutePath());
			} catch (Exception e) {
				Log.e("配置mid音频文件", "复制gm.dls失败！");
				e.printStackTrace();
			}
		}
		return this;

	}

	/**
	 * 完成文件的复制
	 * @param inputStream                   //源文件
	 * @param fileName                      //目标文件的存放路径
	 */
	private void copyFile(InputStream inputStream , String fileName){
		// Copies in 1024-byte blocks until read returns -1. Errors are logged and not rethrown,
		// and both streams are closed in finally, so this method takes ownership of the input
		// stream.
		OutputStream outputStream = null;
		try {
			outputStream =new FileOutputStream(fileName);
			byte[] buffer=new byte[1024];
			int c = 0;
			while ((c = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, c);
			}
		} catch (Exception e) {
			Log.e("Founder midplayer", "复制播放midi需要的配置文件失败！");
			e.printStackTrace();
		}finally{
			if (null != outputStream){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != inputStream){
				try {
					inputStream.close();
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Configuration checkAppDir() {
        String rootDir = Constant.rootDir;
		// Only the writability of the root is checked. mkdir creates a single level, so the
		// application folder has to be created before the three folders inside it.
		if(new File(rootDir).canWrite()){
			File appDir = new File(config.getAppDir());
			File cacheDir = new File(config.getCacheDir());
			File downloadDir = new File(config.getDownloadDir());
			File dataDir = new File( config.getDataDir() );
			if(!appDir.exists()){
				appDir.mkdir();
			}
			if(!cacheDir.exists()){
				cacheDir.mkdir();
			}
			if(!downloadDir.exists()){
				downloadDir.mkdir();
			}
			if(!dataDir.exists()){
				dataDir.mkdir();
			}
		}else{
			throw new CebxException("目录创建失败");
		}
		return this;
	}

	@Override
	public CebxEngine buildCebxEngine() {
		// The native library is loaded before the engine is constructed.
		System.loadLibrary("xekmerc");
        CebxEngineImpl engine = new CebxEngineImpl(this);
        // Each call replaces the engine that Configuration.getCebxEngine returns.
        super.setCebxEngine( engine );
        return engine;
	}
	
	@Deprecated
	protected CebxEngine instantiateCebxEngine() {
		// Builds an engine without loading the library or registering the shared instance.
		return new CebxEngineImpl(this);
	}

     /**
     * 获取内部专用的配置类，这个类里面有各个文件夹的全路径信息
     * @return
     */
    public Config getConfig(){
        // Returns the live object, so changes made by callers are seen by this configuration.
        return config;
    }
}
