package com.galvovex.dps.db.cf.entity;

/**
 * A sticky note on a book page (table note_widget).
 */
public class NoteWidget {
	private int id;
	private String bookID;
	private String userID;
	private int pageNum;
	private String startPoint;
	private String content;
	private boolean horizontal;
	private boolean shareState;
	private long createTime;

	public NoteWidget() {
	}

	public NoteWidget(String bookID, String userID, int pageNum, String startPoint, String content, boolean horizontal) {
		this.bookID = bookID;
		this.userID = userID;
		this.pageNum = pageNum;
		this.startPoint = startPoint;
		this.content = content;
		this.horizontal = horizontal;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getBookID() { return bookID; }
	public void setBookID(String bookID) { this.bookID = bookID; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum; }
	public String getStartPoint() { return startPoint; }
	public void setStartPoint(String startPoint) { this.startPoint = startPoint; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public boolean isHorizontal() { return horizontal; }
	public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }
	public boolean isShareState() { return shareState; }
	public void setShareState(boolean shareState) { this.shareState = shareState; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
}
