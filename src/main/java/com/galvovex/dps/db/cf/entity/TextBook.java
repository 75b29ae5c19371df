/*
 * Maps one shelf book to the textbook table through ORMLite annotations: each annotated field is
 * one column, and textbook_id is the primary key. Several column names differ from the field
 * names, for example date for time, finished for finish, accredit for hasAccredit and book_order
 * for order, so raw SQL must use the column names while Java code uses the accessors. Many
 * flag-like columns are ints and many numeric-looking ones are Strings, stored and returned
 * exactly as set. The short alias getters at the end return the same fields as the longer ones and
 * add no columns.
 */
package com.galvovex.dps.db.cf.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A book on the shelf: one row of the textbook table (ORMLite creates it; the SQLite classes read and write it by column).
 */
@DatabaseTable(tableName = "textbook")
public class TextBook implements java.io.Serializable {
	/**
	 * Fixed at 1L so books serialized before a column is added still deserialize, with the new
	 * field left null or 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id = true makes this the primary key and the value that ORMLite's id-based reads, updates
	 * and deletes match on. A String id is not generated, so it must be set before the row is
	 * created, and two objects with the same id address one row.
	 */
	@DatabaseField(columnName = "textbook_id", id = true)
	private String textBookId;
	@DatabaseField(columnName = "author")
	private String author;
	@DatabaseField(columnName = "cover_name")
	private String coverName;
	@DatabaseField(columnName = "cover_url")
	private String coverUrl;
	@DatabaseField(columnName = "cover_local")
	private String coverLocal;
	/**
	 * Stored as a long in the date column; the accessors call it time.
	 */
	@DatabaseField(columnName = "date")
	private long time;
	/**
	 * The column is spelled decription, so raw SQL or a ContentValues key must use that spelling,
	 * not the field name.
	 */
	@DatabaseField(columnName = "decription")
	private String description;
	/**
	 * An int, so an unset download type is stored as 0.
	 */
	@DatabaseField(columnName = "download_type")
	private int downloadType;
	@DatabaseField(columnName = "file_url")
	private String fileUrl;
	/**
	 * Held as an int in the finished column, not a boolean; it reads 0 until set.
	 */
	@DatabaseField(columnName = "finished")
	private int finish;
	@DatabaseField(columnName = "textbook_name")
	private String textBookName;
	/**
	 * The column is groupname because GROUP is an SQL keyword that would need quoting in every
	 * statement.
	 */
	@DatabaseField(columnName = "groupname")
	private String group;
	/**
	 * isDeleted, hasAccredit and hasDeCompressed are ints in the isdeleted, accredit and
	 * decompressed columns; the class does not restrict them to 0 and 1.
	 */
	@DatabaseField(columnName = "isdeleted")
	private int isDeleted;
	@DatabaseField(columnName = "accredit")
	private int hasAccredit;
	@DatabaseField(columnName = "decompressed")
	private int hasDeCompressed;
	@DatabaseField(columnName = "netdiskpath")
	private String netDiskPath;
	@DatabaseField(columnName = "userid")
	private String userID;
	@DatabaseField(columnName = "mainxml")
	private String mainxml;
	@DatabaseField(columnName = "meta")
	private String meta;
	@DatabaseField(columnName = "rate")
	private int rate;
	@DatabaseField(columnName = "local_book_name")
	private String localBookName;
	/**
	 * useEndTime, beginDate, endDate and endDateExtend are Strings, stored as given with no
	 * parsing or range check, so comparing them as text orders them correctly only if every value
	 * shares one fixed-width format.
	 */
	@DatabaseField(columnName = "useEndTime")
	private String useEndTime;
	@DatabaseField(columnName = "beginDate")
	private String beginDate;
	@DatabaseField(columnName = "endDate")
	private String endDate;
	@DatabaseField(columnName = "endDateExtend")
	private String endDateExtend;
	@DatabaseField(columnName = "cpUserId")
	private String cpUserId;
	@DatabaseField(columnName = "book_type")
	private int bookType;
	@DatabaseField(columnName = "file_name")
	private String fileName;
	@DatabaseField(columnName = "file_size")
	private String fileSize;
	/**
	 * A long, unlike the String file fields around it; it reads 0 until set.
	 */
	@DatabaseField(columnName = "file_updatetime")
	private long fileUpdatetime;
	/**
	 * needUpdate and needUpdate1 are separate int columns; setting one leaves the other as it was.
	 */
	@DatabaseField(columnName = "need_update")
	private int needUpdate;
	@DatabaseField(columnName = "read_progress")
	private String readProgress;
	/**
	 * belongType is an int while belong and notBelong are Strings, each set on its own with no
	 * check that they agree.
	 */
	@DatabaseField(columnName = "belong_type")
	private int belongType;
	@DatabaseField(columnName = "belong")
	private String belong;
	/**
	 * descVersion and fileVersion are ints, while descVersion1 and fileVersion1 are Strings in
	 * their own columns. Nothing here keeps each pair equal, so code that updates one form must
	 * update the other itself.
	 */
	@DatabaseField(columnName = "desc_version")
	private int descVersion;
	/**
	 * The column is book_order because ORDER is an SQL keyword; the String bookOrder lives in the
	 * separate book_order_new column.
	 */
	@DatabaseField(columnName = "book_order")
	private int order;
	@DatabaseField(columnName = "book_order_new")
	private String bookOrder;
	@DatabaseField(columnName = "file_version")
	private int fileVersion;
	@DatabaseField(columnName = "need_update1")
	private int needUpdate1;
	@DatabaseField(columnName = "desc_version1")
	private String descVersion1;
	@DatabaseField(columnName = "file_version1")
	private String fileVersion1;
	@DatabaseField(columnName = "not_belong")
	private String notBelong;
	@DatabaseField(columnName = "local_created")
	private String localCreated;
	/**
	 * fileCount and fileSize are text, so totals need parsing by the caller.
	 */
	@DatabaseField(columnName = "file_count")
	private String fileCount;
	@DatabaseField(columnName = "relatedId")
	private String relatedId;
	@DatabaseField(columnName = "shareUrl")
	private String shareUrl;
	/**
	 * An int in the isDowding column; the class gives it no range, and it reads 0 until set.
	 */
	@DatabaseField(columnName = "isDowding")
	private int isDowding;

	/**
	 * Accessors copy values in and out with no checks, so null Strings and any int are accepted
	 * and stored.
	 */
	public String getTextBookId() { return textBookId; }
	public void setTextBookId(String textBookId) { this.textBookId = textBookId; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getCoverName() { return coverName; }
	public void setCoverName(String coverName) { this.coverName = coverName; }
	public String getCoverUrl() { return coverUrl; }
	public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
	public String getCoverLocal() { return coverLocal; }
	public void setCoverLocal(String coverLocal) { this.coverLocal = coverLocal; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getDownloadType() { return downloadType; }
	public void setDownloadType(int downloadType) { this.downloadType = downloadType; }
	public String getFileUrl() { return fileUrl; }
	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
	public int getFinish() { return finish; }
	public void setFinish(int finish) { this.finish = finish; }
	public String getTextBookName() { return textBookName; }
	public void setTextBookName(String textBookName) { this.textBookName = textBookName; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public int getIsDeleted() { return isDeleted; }
	public void setIsDeleted(int isDeleted) { this.isDeleted = isDeleted; }
	public int getHasAccredit() { return hasAccredit; }
	public void setHasAccredit(int hasAccredit) { this.hasAccredit = hasAccredit; }
	public int getHasDeCompressed() { return hasDeCompressed; }
	public void setHasDeCompressed(int hasDeCompressed) { this.hasDeCompressed = hasDeCompressed; }
	public String getNetDiskPath() { return netDiskPath; }
	public void setNetDiskPath(String netDiskPath) { this.netDiskPath = netDiskPath; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getMainxml() { return mainxml; }
	public void setMainxml(String mainxml) { this.mainxml = mainxml; }
	public String getMeta() { return meta; }
	public void setMeta(String meta) { this.meta = meta; }
	public int getRate() { return rate; }
	public void setRate(int rate) { this.rate = rate; }
	public String getLocalBookName() { return localBookName; }
	public void setLocalBookName(String localBookName) { this.localBookName = localBookName; }
	public String getUseEndTime() { return useEndTime; }
	public void setUseEndTime(String useEndTime) { this.useEndTime = useEndTime; }
	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getEndDateExtend() { return endDateExtend; }
	public void setEndDateExtend(String endDateExtend) { this.endDateExtend = endDateExtend; }
	public String getCpUserId() { return cpUserId; }
	public void setCpUserId(String cpUserId) { this.cpUserId = cpUserId; }
	public int getBookType() { return bookType; }
	public void setBookType(int bookType) { this.bookType = bookType; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileSize() { return fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	public long getFileUpdatetime() { return fileUpdatetime; }
	public void setFileUpdatetime(long fileUpdatetime) { this.fileUpdatetime = fileUpdatetime; }
	public int getNeedUpdate() { return needUpdate; }
	public void setNeedUpdate(int needUpdate) { this.needUpdate = needUpdate; }
	public String getReadProgress() { return readProgress; }
	public void setReadProgress(String readProgress) { this.readProgress = readProgress; }
	public int getBelongType() { return belongType; }
	public void setBelongType(int belongType) { this.belongType = belongType; }
	public String getBelong() { return belong; }
	public void setBelong(String belong) { this.belong = belong; }
	public int getDescVersion() { return descVersion; }
	public void setDescVersion(int descVersion) { this.descVersion = descVersion; }
	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }
	public String getBookOrder() { return bookOrder; }
	public void setBookOrder(String bookOrder) { this.bookOrder = bookOrder; }
	public int getFileVersion() { return fileVersion; }
	public void setFileVersion(int fileVersion) { this.fileVersion = fileVersion; }
	public int getNeedUpdate1() { return needUpdate1; }
	public void setNeedUpdate1(int needUpdate1) { this.needUpdate1 = needUpdate1; }
	public String getDescVersion1() { return descVersion1; }
	public void setDescVersion1(String descVersion1) { this.descVersion1 = descVersion1; }
	public String getFileVersion1() { return fileVersion1; }
	public void setFileVersion1(String fileVersion1) { this.fileVersion1 = fileVersion1; }
	public String getNotBelong() { return notBelong; }
	public void setNotBelong(String notBelong) { this.notBelong = notBelong; }
	public String getLocalCreated() { return localCreated; }
	public void setLocalCreated(String localCreated) { this.localCreated = localCreated; }
	public String getFileCount() { return fileCount; }
	public void setFileCount(String fileCount) { this.fileCount = fileCount; }
	public String getRelatedId() { return relatedId; }
	public void setRelatedId(String relatedId) { this.relatedId = relatedId; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public int getIsDowding() { return isDowding; }
	public void setIsDowding(int isDowding) { this.isDowding = isDowding; }

	/** The textbook id, which is the book id the reader screens take. */
	public String getId() { return textBookId; }

	/**
	 * Returns textBookName, as getTextBookName does. Like the other aliases it adds no column,
	 * because ORMLite reads and writes the annotated fields directly rather than through getters.
	 */
	public String getBookName() { return textBookName; }

	/** The book type (book_type). */
	public int getType() { return bookType; }

	/** The download address (file_url). */
	public String getUrl() { return fileUrl; }

}
