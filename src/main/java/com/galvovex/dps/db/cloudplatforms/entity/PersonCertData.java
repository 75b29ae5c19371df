/*
 * Holds data for one resource entry: ids, validity dates, file details, version strings and a
 * share URL, mostly as plain strings. Three values are ints parsed from strings, and their setters
 * handle bad input differently. getBookType derives a numeric type code from fileTag on every call
 * instead of reading a stored field. setFileVersion also writes info log lines before it assigns.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import android.util.Log;

public class PersonCertData {

	private String uuid;

	private String type;

	private String canActiveDate;

	private String beginDate;

	private String endDate;

	private String endDateExtend;

	/**
	 * goodsType and authStatus each have an int setter and a String setter; until set, they read
	 * 0.
	 */
	private int goodsType;

	private int authStatus;

	private String fileVersion;

	private String descVersion;
	private String shareUrl;
	private String child;

	private int bookType;
	private String fileTag;// 根据fileTag判断资源类型

	public int getSaleStatus() {
		return saleStatus;
	}

	/**
	 * Lenient parse: "3" gives 3, while null or "abc" makes Integer.parseInt throw and the catch
	 * stores 0, so 0 also stands for unreadable input.
	 */
	public void setSaleStatus(String saleStatus) {
		try {
			this.saleStatus = Integer.parseInt(saleStatus);
		} catch (Exception e) {
			this.saleStatus = 0;
		}
	}

	/**
	 * Declared after its accessors; field order in Java does not affect them.
	 */
	private int saleStatus;
	public String getFileTag() {
		return fileTag;
	}
	public void setFileTag(String fileTag) {
		this.fileTag = fileTag;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String iconPath;

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	private String fileSize;

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	private String fileType;	// pdf / dpub / test zip

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	private String authorInfo;

	public String getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}

	private String fileCount;

	public String getFileCount() {
		return fileCount;
	}

	public void setFileCount(String fileCount) {
		this.fileCount = fileCount;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCanActiveDate() {
		return canActiveDate;
	}

	public void setCanActiveDate(String canActiveDate) {
		this.canActiveDate = canActiveDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndDateExtend() {
		return endDateExtend;
	}

	public void setEndDateExtend(String endDateExtend) {
		this.endDateExtend = endDateExtend;
	}

	public int getGoodsType() {
		return goodsType;
	}

	/**
	 * Unlike setSaleStatus, this parse is not caught: null or non-numeric text such as " 2" with a
	 * space throws NumberFormatException to the caller and leaves goodsType unchanged.
	 */
	public void setGoodsType(String goodsType) {
		this.goodsType = Integer.parseInt(goodsType);
	}

	public int getAuthStatus() {
		return authStatus;
	}

	/**
	 * Same unguarded parse as setGoodsType: "abc" throws and authStatus keeps its previous value.
	 */
	public void setAuthStatus(String authStatus) {
		this.authStatus = Integer.parseInt(authStatus);
	}

	public String getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(String fileVersion) {

		// Logs the incoming value and then the value about to be replaced; both lines run before
		// the assignment, so the second shows the previous version, which is null on the first
		// call.
		Log.i("","per cert setfileverison: " + fileVersion);
		Log.i("","per cert setfileverison 111: " + this.fileVersion);
		this.fileVersion = fileVersion;
	}

	public String getDescVersion() {
		return descVersion;
	}

	public void setDescVersion(String descVersion) {
		this.descVersion = descVersion;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	/**
	 * Computed from fileTag on each call, ignoring case. "PDF" gives 1, "ppt" and "PPTX" both give
	 * 9 and "zip" gives 13, while null or any unlisted tag such as "mp3" gives -1; codes 7, 8 and
	 * 10 are never returned.
	 */
	public int getBookType() {
		if (this.fileTag == null) {
			return -1;
		}
		if (this.fileTag.equalsIgnoreCase("dpub")) {
			return 0;
		} else if (this.fileTag.equalsIgnoreCase("epub")) {
			return 2;
		} else if (this.fileTag.equalsIgnoreCase("pdf")) {
			return 1;
		} else if (this.fileTag.equalsIgnoreCase("audio")) {
			return 3;
		} else if (this.fileTag.equalsIgnoreCase("video")) {
			return 4;
		} else if (this.fileTag.equalsIgnoreCase("image")) {
			return 5;
		} else if (this.fileTag.equalsIgnoreCase("papers")) {
			return 6;
		} else if (this.fileTag.equalsIgnoreCase("ppt") || this.fileTag.equalsIgnoreCase("pptx")) {
			return 9;
		} else if ("ar".equalsIgnoreCase(this.fileTag)) {
			return 11;
		} else if ("exam".equalsIgnoreCase(this.fileTag)) {
			return 12;
		}else if ("zip".equalsIgnoreCase(this.fileTag)) {
			return 13;
		}
		return -1;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
