/*
 * Holds one page note as plain mutable fields, built either empty or all at once through the
 * nine-argument constructor. The no-argument constructor leaves the strings and startPoint null,
 * pageNum and createTime 0, and both flags false.
 */
package com.galvovex.dps.db.cf.entity;

import android.graphics.Point;

/**
 * A sticky note on a book page (table note_widget).
 */
public class NoteWidget {
	private String noteID;
	private String textBookID;
	private String userID;
	private int pageNum;
	/**
	 * Stored by reference: android.graphics.Point has public mutable x and y, so a caller that
	 * changes the Point after passing it moves this note too.
	 */
	private Point startPoint;
	private String content;
	private boolean horizontal;
	private boolean shareState;
	private long createTime;

	public NoteWidget() {
	}

	/**
	 * Arguments run in a different order from the fields, and shareState and horizontal sit side
	 * by side as booleans, so swapping them at a call site compiles and quietly stores each in the
	 * other.
	 */
	public NoteWidget(String noteID, String textBookID, long createTime, int pageNum, String content,
			String userID, boolean shareState, boolean horizontal, Point startPoint) {
		this.noteID = noteID;
		this.textBookID = textBookID;
		this.createTime = createTime;
		this.pageNum = pageNum;
		this.content = content;
		this.userID = userID;
		this.shareState = shareState;
		this.horizontal = horizontal;
		this.startPoint = startPoint;
	}

	public String getNoteID() { return noteID; }
	public void setNoteID(String noteID) { this.noteID = noteID; }
	public String getTextBookID() { return textBookID; }
	public void setTextBookID(String textBookID) { this.textBookID = textBookID; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum; }
	public Point getStartPoint() { return startPoint; }
	public void setStartPoint(Point startPoint) { this.startPoint = startPoint; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public boolean isHorizontal() { return horizontal; }
	public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }
	public boolean isShareState() { return shareState; }
	public void setShareState(boolean shareState) { this.shareState = shareState; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
}
