/*
 * Describes one item shown in a popup: its type and view type, a flag, the paths to a lyrics file
 * and to the object itself, and a Box that places it.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import com.galvovex.cebx.internal.domain.plugin.Box;

public class PopupItems {
	private String objectType;
	private boolean allowType;
	/**
	 * viewType is a bare int, while objectType is free text. Neither is checked against a fixed
	 * set of values.
	 */
	private int viewType;
	private String lyricsPath;
	private String objectPath;
	/**
	 * The Box is stored by reference and is null until it is set.
	 */
	private Box objectBox;

	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
	public boolean isAllowType() { return allowType; }
	public void setAllowType(boolean allowType) { this.allowType = allowType; }
	public int getViewType() { return viewType; }
	public void setViewType(int viewType) { this.viewType = viewType; }
	public String getLyricsPath() { return lyricsPath; }
	public void setLyricsPath(String lyricsPath) { this.lyricsPath = lyricsPath; }
	public String getObjectPath() { return objectPath; }
	public void setObjectPath(String objectPath) { this.objectPath = objectPath; }
	public Box getObjectBox() { return objectBox; }
	public void setObjectBox(Box objectBox) { this.objectBox = objectBox; }
}
