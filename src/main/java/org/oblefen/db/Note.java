/*
 * Holds a note's fields, all as strings, with plain getters and setters. Being Serializable lets
 * it travel whole in an Intent extra. Nothing checks the values, and every field is null until
 * set.
 */
package org.oblefen.db;

import java.io.Serializable;

/** The highlight or note the page's script reports, passed to NotEditActivity. */
public class Note implements Serializable {

	private String cls, mark, htContent, htParContent, htStartIndex, modifyNoteType;
	/**
	 * The four geometry values are kept as text, just as they were set, and must be parsed before
	 * any arithmetic.
	 */
	private String left, top, width, height;

	public String getCls() { return cls; }
	public void setCls(String cls) { this.cls = cls; }
	public String getMark() { return mark; }
	public void setMark(String mark) { this.mark = mark; }
	public String getHtContent() { return htContent; }
	public void setHtContent(String htContent) { this.htContent = htContent; }
	public String getHtParContent() { return htParContent; }
	public void setHtParContent(String htParContent) { this.htParContent = htParContent; }
	public String getHtStartIndex() { return htStartIndex; }
	public void setHtStartIndex(String htStartIndex) { this.htStartIndex = htStartIndex; }
	public String getModifyNoteType() { return modifyNoteType; }
	public void setModifyNoteType(String modifyNoteType) { this.modifyNoteType = modifyNoteType; }
	public String getLeft() { return left; }
	public void setLeft(String left) { this.left = left; }
	public String getTop() { return top; }
	public void setTop(String top) { this.top = top; }
	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }
	public String getHeight() { return height; }
	public void setHeight(String height) { this.height = height; }
}
