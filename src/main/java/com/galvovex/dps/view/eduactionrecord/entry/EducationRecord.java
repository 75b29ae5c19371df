package com.galvovex.dps.view.eduactionrecord.entry;

/**
 * One education record (a row of table educationrecord): a note, bookmark, annotation, capture,
 * recording or progress mark of a user in a book page. Files of the record live under filePath.
 */
public class EducationRecord {
	private String id;
	private String name;
	private int recordType;
	public long timeCreated;
	private String userId;
	private int shareState;
	private String bookId;
	private int pageNum;
	private String exfcId;
	private String filePath;
	private String meta;
	private String extra;

	public EducationRecord() {
	}

	public EducationRecord(String id) {
		this.id = id;
	}

	/** A plain record holding the same column values under a new id (the share copies the files to the copy's folder). */
	public EducationRecord copy() {
		EducationRecord r = new EducationRecord(java.util.UUID.randomUUID().toString());
		r.name = name;
		r.recordType = recordType;
		r.timeCreated = timeCreated;
		r.userId = userId;
		r.shareState = shareState;
		r.bookId = bookId;
		r.pageNum = pageNum;
		r.exfcId = exfcId;
		r.filePath = filePath;
		r.meta = meta;
		r.extra = extra;
		return r;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getRecordType() { return recordType; }
	public void setRecordType(int recordType) { this.recordType = recordType; }
	public long getTimeCreated() { return timeCreated; }
	public void setTimeCreated(long timeCreated) { this.timeCreated = timeCreated; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public int getShareState() { return shareState; }
	public void setShareState(int shareState) { this.shareState = shareState; }
	public String getBookId() { return bookId; }
	public void setBookId(String bookId) { this.bookId = bookId; }
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum; }
	public String getExfcId() { return exfcId; }
	public void setExfcId(String exfcId) { this.exfcId = exfcId; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getMeta() { return meta; }
	public void setMeta(String meta) { this.meta = meta; }
	public String getExtra() { return extra; }
	public void setExtra(String extra) { this.extra = extra; }
}
