/*
 * Holds one reply record in two parallel groups of fields: rs, filePath, fileVersion and filesize
 * for one file, and epubRs, epubFileName, epubFilePath and epubFileSize for the EPUB copy. Name,
 * icon, share link and descVersion sit alongside them. All twelve fields are strings with plain
 * accessors that do no parsing or checks, so sizes and versions come back as text, and any field
 * missing from the reply stays null.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class MainXML {
	private String rs;
	/**
	 * The epub-prefixed fields are set independently of rs, filePath and filesize, so one group
	 * can be filled while the other remains null. A caller has to check each group on its own.
	 */
	private String epubRs;
	private String filePath;
	private String fileVersion;
	private String descVersion;
	/**
	 * The size is text. Compare it with epubFileSize only after parsing both, because in text
	 * order "900" sorts after "1200".
	 */
	private String filesize;
	private String merchandiseName;
	private String iconUrl;
	private String shareUrl;
	private String epubFileName;
	private String epubFilePath;
	private String epubFileSize;

	public String getRs() { return rs; }
	public void setRs(String rs) { this.rs = rs; }
	public String getEpubRs() { return epubRs; }
	public void setEpubRs(String epubRs) { this.epubRs = epubRs; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getFileVersion() { return fileVersion; }
	public void setFileVersion(String fileVersion) { this.fileVersion = fileVersion; }
	public String getDescVersion() { return descVersion; }
	public void setDescVersion(String descVersion) { this.descVersion = descVersion; }
	public String getFilesize() { return filesize; }
	public void setFilesize(String filesize) { this.filesize = filesize; }
	public String getMerchandiseName() { return merchandiseName; }
	public void setMerchandiseName(String merchandiseName) { this.merchandiseName = merchandiseName; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public String getEpubFileName() { return epubFileName; }
	public void setEpubFileName(String epubFileName) { this.epubFileName = epubFileName; }
	public String getEpubFilePath() { return epubFilePath; }
	public void setEpubFilePath(String epubFilePath) { this.epubFilePath = epubFilePath; }
	public String getEpubFileSize() { return epubFileSize; }
	public void setEpubFileSize(String epubFileSize) { this.epubFileSize = epubFileSize; }
}
