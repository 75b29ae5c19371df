/*
 * versionCode is an int that can be compared with the installed version. info and url are Strings,
 * and DataProvider.getServerApkVersion returns this object.
 */
package com.galvovex.mobile.study.entity;

/**
 * 服务器上最新安装包的版本信息。
 */
public class UpdateInfo {
	private int versionCode;
	private String info;
	private String url;

	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
