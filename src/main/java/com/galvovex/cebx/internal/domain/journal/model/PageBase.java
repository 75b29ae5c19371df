/*
 * Holds two path strings for a partial page background or appendix, set and read through plain
 * accessors.
 */
package com.galvovex.cebx.internal.domain.journal.model;

/**
 * @file            PageBase.java
 * @package         com.galvovex.cebx.internal.domain.journal.model
 * @brief           页面局部背景，附录等，结构同页面背景图片相同
 */
public class PageBase 
{
	/**
	 * Both fields stay null until set.
	 */
	private String mPagePathName;//页面局部背景，附录等的路径名称

	private String mImagePathName;//页面局部背景，附录等的图片路径名称
	
	public String getPagePathName() {
		return mPagePathName;
	}

	public void setPagePathName(String mPagePathName) {
		this.mPagePathName = mPagePathName;
	}

	public String getImagePathName() {
		return mImagePathName;
	}

	public void setImagePathName(String mImagePathName) {
		this.mImagePathName = mImagePathName;
	}
	
}
