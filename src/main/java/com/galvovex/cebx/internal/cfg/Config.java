/*
 * Mutable settings bean with four public string fields, plus private folder paths and screen
 * metrics behind plain getters and setters. No setter checks its value, so anything read before
 * its setter runs is null or 0.
 */
package com.galvovex.cebx.internal.cfg;

/**
 * The engine's settings read from cebx.cfg.xml, with the screen layout and the full folder paths
 * ConfigurationImpl works out from them.
 */
public class Config {
	/**
	 * These public fields are read and written directly, unlike the private ones below.
	 */
	public String VERSION;
	public String MAIN;
	public String JOURNAL_DATA;
	public String JOURNAL_SUMMARY;

	/**
	 * Folder paths are stored as given; no separator is added or checked.
	 */
	private String appName, appDir, cacheDir, dataDir, downloadDir, workingDir, resDir;
	/**
	 * dpi and the screen sizes are kept independently; nothing here derives one from another.
	 */
	private int dpi, width, height, statusBarHeight;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppDir() { return appDir; }
	public void setAppDir(String appDir) { this.appDir = appDir; }
	public String getCacheDir() { return cacheDir; }
	public void setCacheDir(String cacheDir) { this.cacheDir = cacheDir; }
	public String getDataDir() { return dataDir; }
	public void setDataDir(String dataDir) { this.dataDir = dataDir; }
	public String getDownloadDir() { return downloadDir; }
	public void setDownloadDir(String downloadDir) { this.downloadDir = downloadDir; }
	public String getWorkingDir() { return workingDir; }
	public void setWorkingDir(String workingDir) { this.workingDir = workingDir; }
	public String getResDir() { return resDir; }
	public void setResDir(String resDir) { this.resDir = resDir; }
	public int getDpi() { return dpi; }
	public void setDpi(int dpi) { this.dpi = dpi; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getStatusBarHeight() { return statusBarHeight; }
	public void setStatusBarHeight(int statusBarHeight) { this.statusBarHeight = statusBarHeight; }
}
