/*
 * Mutable bean passed through LinksReaderListener, returned in getNoteList and received by
 * saveNote. Every field is a String with a plain getter and setter.
 */
package com.velrevio;

public class Note {
	/**
	 * Package-private, so code in this package can read and write fields directly, bypassing the
	 * setters.
	 */
	String uid;
	
	String paragraphIndex;
	String elementIndex;
	String charIndex;
	
	/**
	 * The third end field is endIndex, not endCharIndex; its accessors sit at the end of the
	 * class.
	 */
	String endParagraphIndex;
	String endElementIndex;
	String endIndex;
	
	String type;
	String noteString;
	String writeString;
	String createTimestamp;
	String lineColor;
	
	/**
	 * Accessors neither parse nor validate, so numeric values stay text and null passes through.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getParagraphIndex() {
		return paragraphIndex;
	}
	public void setParagraphIndex(String paragraphIndex) {
		this.paragraphIndex = paragraphIndex;
	}
	public String getElementIndex() {
		return elementIndex;
	}
	public void setElementIndex(String elementIndex) {
		this.elementIndex = elementIndex;
	}
	public String getCharIndex() {
		return charIndex;
	}
	public void setCharIndex(String charIndex) {
		this.charIndex = charIndex;
	}
	public String getEndParagraphIndex() {
		return endParagraphIndex;
	}
	public void setEndParagraphIndex(String endParagraphIndex) {
		this.endParagraphIndex = endParagraphIndex;
	}
	public String getEndElementIndex() {
		return endElementIndex;
	}
	public void setEndElementIndex(String endElementIndex) {
		this.endElementIndex = endElementIndex;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNoteString() {
		return noteString;
	}
	public void setNoteString(String noteString) {
		this.noteString = noteString;
	}
	public String getWriteString() {
		return writeString;
	}
	public void setWriteString(String writeString) {
		this.writeString = writeString;
	}
	public String getCreateTimestamp() {
		return createTimestamp;
	}
	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	public String getLineColor() {
		return lineColor;
	}
	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}
	public String getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(String endIndex) {
		this.endIndex = endIndex;
	}
	
	
}
