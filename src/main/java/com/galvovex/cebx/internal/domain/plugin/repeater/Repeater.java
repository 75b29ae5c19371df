/*
 * Holds one repeater plugin's data: a file type and three file locations, filled by RepeaterParser
 * from a plugin map and read back through plain getters. The id, bounding box and animations are
 * set through the AbsPlugin methods that the parser calls.
 */
package com.galvovex.cebx.internal.domain.plugin.repeater;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class Repeater extends AbsPlugin{
	/**
	 * Known values for File_Type; the parser stores whatever string the map holds without checking
	 * it against these.
	 */
	public static final String FILE_TYPE_VIDEO = "VIDEO";
	public static final String FILE_TYPE_AUDIO = "AUDIO";

	public Repeater() {
		super(24);
	}
	
	private String mFileType;
	private String mMainFileLoc;
	private String mAlternateFileLoc;
	private String mFPOContentImage;
	public String getFileType() {
		return mFileType;
	}
	public void setFileType(String mFileType) {
		this.mFileType = mFileType;
	}
	public String getMainFileLoc() {
		return mMainFileLoc;
	}
	public void setMainFileLoc(String mMainFileLoc) {
		this.mMainFileLoc = mMainFileLoc;
	}
	public String getAlternateFileLoc() {
		return mAlternateFileLoc;
	}
	public void setAlternateFileLoc(String mAlternateFileLoc) {
		this.mAlternateFileLoc = mAlternateFileLoc;
	}
	public String getFPOContentImage() {
		return mFPOContentImage;
	}
	public void setFPOContentImage(String mFPOContentImage) {
		this.mFPOContentImage = mFPOContentImage;
	}
	
	
}
