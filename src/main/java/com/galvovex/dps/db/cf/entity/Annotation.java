/*
 * Holds one annotation row as plain fields with getters and setters and no checks. Numbers start
 * at 0, objects at null and shareState at false until a setter changes them.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A drawn annotation on a book page (table annotation).
 */
public class Annotation {
	private String id;
	private String bookID;
	private String userID;
	private int pageNum;
	private int recordNo;
	private int recordOrder;
	private String shapes;
	/**
	 * getBitmap and setBitmap hand over this array itself, so changing the array changes the
	 * annotation.
	 */
	private byte[] bitmap;
	private String meta;
	private boolean shareState;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getBookID() { return bookID; }
	public void setBookID(String bookID) { this.bookID = bookID; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum; }
	public int getRecordNo() { return recordNo; }
	public void setRecordNo(int recordNo) { this.recordNo = recordNo; }
	public int getRecordOrder() { return recordOrder; }
	public void setRecordOrder(int recordOrder) { this.recordOrder = recordOrder; }
	public String getShapes() { return shapes; }
	public void setShapes(String shapes) { this.shapes = shapes; }
	public byte[] getBitmap() { return bitmap; }
	public void setBitmap(byte[] bitmap) { this.bitmap = bitmap; }
	public String getMeta() { return meta; }
	public void setMeta(String meta) { this.meta = meta; }
	/**
	 * Both accessors use the boolean naming form isShareState / setShareState.
	 */
	public boolean isShareState() { return shareState; }
	public void setShareState(boolean shareState) { this.shareState = shareState; }
}
