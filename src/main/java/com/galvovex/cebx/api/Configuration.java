package com.galvovex.cebx.api;

import java.io.InputStream;

/**
 * A class for configuring and bootstrapping eBook engine.
 */
public class Configuration {
	private static CebxEngine singleton;
	
	transient Configuration impl;
	
	public Configuration() {
		// The implementation is loaded by name, and every builder method below forwards to it and
		// returns it, not this wrapper.
		impl = instantiate("com.galvovex.cebx.internal.cfg.ConfigurationImpl");
	}

	/**
	 * Subclasses call this so that building the implementation does not run instantiate again and
	 * recurse.
	 */
	protected Configuration(Object self) {

	}

	protected Configuration instantiate(String className) {
		try {
			Class configClass;
			try { //try to load from application classpath
				// The context class loader is tried first, then the loader of this class.
				configClass = Class.forName(className, true, getClassLoader());
			} catch (ClassNotFoundException e) {
				 //fall back to the default classpath
				configClass = Class.forName( className );
			}
			// The class needs a public no-argument constructor; load, construct and cast failures
			// all surface as CebxException.
			return (Configuration) configClass.newInstance();
		} catch (Exception e) {
			throw new CebxException("couldn't instantiate configuration of type " + className, e);
		}
	}
	
	/**
	 * Get the class loader to use for loading any classes.
	 * Default impl returns Thread.currentThread().getContextClassLoader()
	 * @return ClassLoader
	 */
	protected ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}
	
	/**
	 * load the configuration xml and set the layout parameters
	 * @param in
	 *            :配置文件的输入流
	 * @param dpi 
	 * 			:相对密度 
	 * @param layoutWidth 
	 * 			:页面宽度
	 * @param layoutHeight 
	 * 			:页面高度
	 * @param statusBarHeight
	 * 			:状态栏高度
	 */
	public Configuration setResource(InputStream in, int dpi, int layoutWidth, int layoutHeight, int statusBarHeight) {
		impl.setResource(in, dpi, layoutWidth, layoutHeight, statusBarHeight);
		return impl;
	}
	
	/**
	 * 将gm.dls的输入流保存到数据目录下
	 * @param inputStream
	 * 			gm.dls的输入流
	 * @return
	 */
	public Configuration buildAudioMIDIConfig(InputStream inputStream){
		impl.buildAudioMIDIConfig(inputStream);
		return impl;
	}

	/**
	 * create the application folders if they don't exist
	 */
	public Configuration checkAppDir(){
		impl.checkAppDir();
		return impl;
	}

	public CebxEngine buildCebxEngine() {
		return impl.buildCebxEngine();
	}
			
	protected void setCebxEngine(CebxEngine engine) {
		// This is a static field, so the last engine built is the one every caller of
		// getCebxEngine gets.
		singleton = engine;	
	}
	
	public static CebxEngine getCebxEngine() {
		if ( singleton==null ) {
			synchronized (Configuration.class) {
				if ( singleton==null ) {

				}
			}
		}
		// This stays null until buildCebxEngine has run.
		return singleton;
	}
}
