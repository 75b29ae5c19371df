/*
 * Holds one note as plain fields with getter and setter pairs; unlike most entities here it is not
 * Serializable. noteID, courseItemId and id are ints and createTime is a long, so each reads 0
 * until set.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A note (table note).
 */
public class Note {
	private int noteID;
	private int courseItemId;
	private String noteContent;
	private int id;
	private long createTime;

	public int getNoteID() { return noteID; }
	public void setNoteID(int noteID) { this.noteID = noteID; }
	public int getCourseItemId() { return courseItemId; }
	public void setCourseItemId(int courseItemId) { this.courseItemId = courseItemId; }
	public String getNoteContent() { return noteContent; }
	public void setNoteContent(String noteContent) { this.noteContent = noteContent; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
}
