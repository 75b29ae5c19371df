/*
 * Carries one goods entry as seven string fields, each with a getter and setter that store and
 * return the value unchanged. Nothing is parsed or checked, so a key absent from the reply leaves
 * its field null.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class Goods {
	private String uuid;
	private String name;
	private String author;
	private String iconPath;
	private String filePath;
	/**
	 * Unlike DpubMsg, which parses the size and book type into numbers, this class keeps filesize
	 * and bookType as raw text, and a caller must parse them itself.
	 */
	private String filesize;
	private String bookType;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getIconPath() { return iconPath; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getFilesize() { return filesize; }
	public void setFilesize(String filesize) { this.filesize = filesize; }
	public String getBookType() { return bookType; }
	public void setBookType(String bookType) { this.bookType = bookType; }
}
