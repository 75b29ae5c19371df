/*
 * Stores one book's details in nine fields. Most setters keep their string as given. The filesize,
 * bookType and fileUpdatetime setters pass their text through toLong, so those getters return
 * numbers even though every setter takes a String.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A book's download facts (getDpubMsg reply data); CloudPlatformsUtils fills it by reflection
 * through set<Field>(String).
 */
public class DpubMsg {
	private String uuid;
	private String name;
	private String iconPath;
	private String filePath;
	private long filesize;
	private String author;
	private int bookType;
	private long fileUpdatetime;
	private String disciplineId;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIconPath() { return iconPath; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public long getFilesize() { return filesize; }
	public void setFilesize(String filesize) { this.filesize = toLong(filesize); }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public int getBookType() { return bookType; }
	/**
	 * The parsed long is narrowed to int. A value within int range comes through unchanged, for
	 * example "3" gives 3, and an unparsable value gives 0.
	 */
	public void setBookType(String bookType) { this.bookType = (int) toLong(bookType); }
	public long getFileUpdatetime() { return fileUpdatetime; }
	public void setFileUpdatetime(String fileUpdatetime) { this.fileUpdatetime = toLong(fileUpdatetime); }
	public String getDisciplineId() { return disciplineId; }
	public void setDisciplineId(String disciplineId) { this.disciplineId = disciplineId; }

	/**
	 * Parses the trimmed text as a decimal long and falls back to 0 on any failure. A null
	 * argument throws inside the try and is caught, so it also gives 0. For example, " 2048 "
	 * gives 2048, while "abc" or "" gives 0.
	 */
	private static long toLong(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
