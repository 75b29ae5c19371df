/*
 * Document-level data: base locations for thumbnail and title images, plus the channel and
 * structure lists. The lists are stored and returned by reference, so changes made through a
 * getter show in this object.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import java.util.ArrayList;

public class DocBase {
	private String thumbImgBaseLoc;
	private String titleImgBaseLoc;
	/**
	 * Null until setChannels is called.
	 */
	private ArrayList<Channel> channels;
	private ArrayList<StructInfo> structInfos;

	public String getThumbImgBaseLoc() { return thumbImgBaseLoc; }
	public void setThumbImgBaseLoc(String thumbImgBaseLoc) { this.thumbImgBaseLoc = thumbImgBaseLoc; }
	public String getTitleImgBaseLoc() { return titleImgBaseLoc; }
	public void setTitleImgBaseLoc(String titleImgBaseLoc) { this.titleImgBaseLoc = titleImgBaseLoc; }
	public ArrayList<Channel> getChannels() { return channels; }
	public void setChannels(ArrayList<Channel> channels) { this.channels = channels; }
	public ArrayList<StructInfo> getStructInfos() { return structInfos; }
	public void setStructInfos(ArrayList<StructInfo> structInfos) { this.structInfos = structInfos; }
}
