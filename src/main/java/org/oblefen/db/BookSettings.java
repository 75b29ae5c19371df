/*
 * Holds a flat, mutable record tied to a user id and a text book id: a page URI, forty page-count
 * strings in eight groups of five, a background colour string, two int bookmarks, an int font size
 * and a double line height. Each getter and setter stores or returns its value unchanged, with no
 * validation, conversion or cross-field checks, so callers may fill fields in any order and every
 * write replaces the previous value. Nothing here parses the count strings or links them to
 * fontSize or lineHeight; that meaning belongs to the code that reads the object. toString prints
 * only part of the state.
 */
package org.oblefen.db;

/**
 * Neither equals nor hashCode is overridden, so two instances holding identical values are still
 * unequal and hash differently, and sets or map keys built from these objects compare by identity.
 */
public class BookSettings {
	
	/**
	 * Together with textBookId this names whose settings and for which book; the class never
	 * checks either, so both stay null until set and may hold any string, including an empty one.
	 */
	private String userId;
	private String textBookId;
	
	/**
	 * Stored as given and never resolved or checked for form, so a malformed value is only noticed
	 * by whatever reads it later.
	 */
	private String bookPageUri;
	
	/**
	 * The counts are kept as strings, not numbers, so a value such as "12" must be parsed by the
	 * reader and a non-numeric or empty string passes through untouched; an unset count stays null
	 * rather than 0.
	 */
	private String bookPageCount1;
	private String bookPageCount2;
	private String bookPageCount3;
	private String bookPageCount4;
	private String bookPageCount5;
	
	/**
	 * Same five slots with the _1 suffix; callers must keep each n and n_1 pair consistent
	 * themselves, because nothing here couples them.
	 */
	private String bookPageCount1_1;
	private String bookPageCount2_1;
	private String bookPageCount3_1;
	private String bookPageCount4_1;
	private String bookPageCount5_1;
	

	/**
	 * The next six groups repeat the layout of the first two for the lh1, lh2 and lh3 suffixes,
	 * giving each suffix its own unsuffixed and _1 set of five.
	 */
	private String bookPageCount1_lh1;
	private String bookPageCount2_lh1;
	private String bookPageCount3_lh1;
	private String bookPageCount4_lh1;
	private String bookPageCount5_lh1;
	
	/**
	 * Like every count group, each field starts as null and is independent of the others, so
	 * setting bookPageCount1_1_lh1 leaves bookPageCount1_lh1 and bookPageCount1_1 unchanged.
	 */
	private String bookPageCount1_1_lh1;
	private String bookPageCount2_1_lh1;
	private String bookPageCount3_1_lh1;
	private String bookPageCount4_1_lh1;
	private String bookPageCount5_1_lh1;
	
	private String bookPageCount1_lh2;
	private String bookPageCount2_lh2;
	private String bookPageCount3_lh2;
	private String bookPageCount4_lh2;
	private String bookPageCount5_lh2;
	
	private String bookPageCount1_1_lh2;
	private String bookPageCount2_1_lh2;
	private String bookPageCount3_1_lh2;
	private String bookPageCount4_1_lh2;
	private String bookPageCount5_1_lh2;

	private String bookPageCount1_lh3;
	private String bookPageCount2_lh3;
	private String bookPageCount3_lh3;
	private String bookPageCount4_lh3;
	private String bookPageCount5_lh3;
	
	private String bookPageCount1_1_lh3;
	private String bookPageCount2_1_lh3;
	private String bookPageCount3_1_lh3;
	private String bookPageCount4_1_lh3;
	private String bookPageCount5_1_lh3;
	
	/**
	 * A free-form string; no colour format is enforced, so any text, including null, is kept as
	 * is.
	 */
	private String bgColor;
	
	/**
	 * Both bookmarks are primitive ints, so an object that was never assigned reports 0, which
	 * cannot be told apart from a bookmark explicitly set to 0.
	 */
	private int bookMark;
	private int bookMark_1;

	/**
	 * Primitive, defaults to 0 when unset; negative or zero sizes are accepted since the setter
	 * does no range check.
	 */
	private int fontSize;
	/**
	 * A double that defaults to 0.0 and is stored exactly as passed, for example 1.5 stays 1.5; it
	 * has no link to the lh-suffixed count groups in this class.
	 */
	private double lineHeight;
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTextBookId() {
		return textBookId;
	}
	public void setTextBookId(String textBookId) {
		this.textBookId = textBookId;
	}
	/**
	 * The setter precedes its getter here, unlike the other pairs; the order has no effect on
	 * behaviour.
	 */
	public void setBookPageUri(String bookPageUri) {
		this.bookPageUri = bookPageUri;
	}
	public String getBookPageUri() {
		return bookPageUri;
	}
	/**
	 * Each count getter returns the stored reference directly, so a null comes back as null and
	 * callers parsing it must handle that case.
	 */
	public String getBookPageCount1() {
		return bookPageCount1;
	}
	public void setBookPageCount1(String bookPageCount1) {
		this.bookPageCount1 = bookPageCount1;
	}
	public String getBookPageCount2() {
		return bookPageCount2;
	}
	public void setBookPageCount2(String bookPageCount2) {
		this.bookPageCount2 = bookPageCount2;
	}
	public String getBookPageCount3() {
		return bookPageCount3;
	}
	public void setBookPageCount3(String bookPageCount3) {
		this.bookPageCount3 = bookPageCount3;
	}
	public String getBookPageCount4() {
		return bookPageCount4;
	}
	public void setBookPageCount4(String bookPageCount4) {
		this.bookPageCount4 = bookPageCount4;
	}
	public String getBookPageCount5() {
		return bookPageCount5;
	}
	public void setBookPageCount5(String bookPageCount5) {
		this.bookPageCount5 = bookPageCount5;
	}
	
	/**
	 * Accessors for the _1 group follow the same pattern: a plain read or write of a single field.
	 */
	public String getBookPageCount1_1() {
		return bookPageCount1_1;
	}
	public void setBookPageCount1_1(String bookPageCount1_1) {
		this.bookPageCount1_1 = bookPageCount1_1;
	}
	public String getBookPageCount2_1() {
		return bookPageCount2_1;
	}
	public void setBookPageCount2_1(String bookPageCount2_1) {
		this.bookPageCount2_1 = bookPageCount2_1;
	}
	public String getBookPageCount3_1() {
		return bookPageCount3_1;
	}
	public void setBookPageCount3_1(String bookPageCount3_1) {
		this.bookPageCount3_1 = bookPageCount3_1;
	}
	public String getBookPageCount4_1() {
		return bookPageCount4_1;
	}
	public void setBookPageCount4_1(String bookPageCount4_1) {
		this.bookPageCount4_1 = bookPageCount4_1;
	}
	public String getBookPageCount5_1() {
		return bookPageCount5_1;
	}
	public void setBookPageCount5_1(String bookPageCount5_1) {
		this.bookPageCount5_1 = bookPageCount5_1;
	}
	/**
	 * From here to the bgColor accessors every method touches only the field whose name it
	 * carries, so renaming a field means renaming its getter and setter together for any
	 * name-based mapping to keep matching.
	 */
	public String getBookPageCount1_lh1() {
		return bookPageCount1_lh1;
	}
	public void setBookPageCount1_lh1(String bookPageCount1_lh1) {
		this.bookPageCount1_lh1 = bookPageCount1_lh1;
	}
	public String getBookPageCount2_lh1() {
		return bookPageCount2_lh1;
	}
	public void setBookPageCount2_lh1(String bookPageCount2_lh1) {
		this.bookPageCount2_lh1 = bookPageCount2_lh1;
	}
	public String getBookPageCount3_lh1() {
		return bookPageCount3_lh1;
	}
	public void setBookPageCount3_lh1(String bookPageCount3_lh1) {
		this.bookPageCount3_lh1 = bookPageCount3_lh1;
	}
	public String getBookPageCount4_lh1() {
		return bookPageCount4_lh1;
	}
	public void setBookPageCount4_lh1(String bookPageCount4_lh1) {
		this.bookPageCount4_lh1 = bookPageCount4_lh1;
	}
	public String getBookPageCount5_lh1() {
		return bookPageCount5_lh1;
	}
	public void setBookPageCount5_lh1(String bookPageCount5_lh1) {
		this.bookPageCount5_lh1 = bookPageCount5_lh1;
	}
	public String getBookPageCount1_1_lh1() {
		return bookPageCount1_1_lh1;
	}
	public void setBookPageCount1_1_lh1(String bookPageCount1_1_lh1) {
		this.bookPageCount1_1_lh1 = bookPageCount1_1_lh1;
	}
	public String getBookPageCount2_1_lh1() {
		return bookPageCount2_1_lh1;
	}
	public void setBookPageCount2_1_lh1(String bookPageCount2_1_lh1) {
		this.bookPageCount2_1_lh1 = bookPageCount2_1_lh1;
	}
	public String getBookPageCount3_1_lh1() {
		return bookPageCount3_1_lh1;
	}
	public void setBookPageCount3_1_lh1(String bookPageCount3_1_lh1) {
		this.bookPageCount3_1_lh1 = bookPageCount3_1_lh1;
	}
	public String getBookPageCount4_1_lh1() {
		return bookPageCount4_1_lh1;
	}
	public void setBookPageCount4_1_lh1(String bookPageCount4_1_lh1) {
		this.bookPageCount4_1_lh1 = bookPageCount4_1_lh1;
	}
	public String getBookPageCount5_1_lh1() {
		return bookPageCount5_1_lh1;
	}
	public void setBookPageCount5_1_lh1(String bookPageCount5_1_lh1) {
		this.bookPageCount5_1_lh1 = bookPageCount5_1_lh1;
	}
	public String getBookPageCount1_lh2() {
		return bookPageCount1_lh2;
	}
	public void setBookPageCount1_lh2(String bookPageCount1_lh2) {
		this.bookPageCount1_lh2 = bookPageCount1_lh2;
	}
	public String getBookPageCount2_lh2() {
		return bookPageCount2_lh2;
	}
	public void setBookPageCount2_lh2(String bookPageCount2_lh2) {
		this.bookPageCount2_lh2 = bookPageCount2_lh2;
	}
	public String getBookPageCount3_lh2() {
		return bookPageCount3_lh2;
	}
	public void setBookPageCount3_lh2(String bookPageCount3_lh2) {
		this.bookPageCount3_lh2 = bookPageCount3_lh2;
	}
	public String getBookPageCount4_lh2() {
		return bookPageCount4_lh2;
	}
	public void setBookPageCount4_lh2(String bookPageCount4_lh2) {
		this.bookPageCount4_lh2 = bookPageCount4_lh2;
	}
	public String getBookPageCount5_lh2() {
		return bookPageCount5_lh2;
	}
	public void setBookPageCount5_lh2(String bookPageCount5_lh2) {
		this.bookPageCount5_lh2 = bookPageCount5_lh2;
	}
	public String getBookPageCount1_1_lh2() {
		return bookPageCount1_1_lh2;
	}
	public void setBookPageCount1_1_lh2(String bookPageCount1_1_lh2) {
		this.bookPageCount1_1_lh2 = bookPageCount1_1_lh2;
	}
	public String getBookPageCount2_1_lh2() {
		return bookPageCount2_1_lh2;
	}
	public void setBookPageCount2_1_lh2(String bookPageCount2_1_lh2) {
		this.bookPageCount2_1_lh2 = bookPageCount2_1_lh2;
	}
	public String getBookPageCount3_1_lh2() {
		return bookPageCount3_1_lh2;
	}
	public void setBookPageCount3_1_lh2(String bookPageCount3_1_lh2) {
		this.bookPageCount3_1_lh2 = bookPageCount3_1_lh2;
	}
	public String getBookPageCount4_1_lh2() {
		return bookPageCount4_1_lh2;
	}
	public void setBookPageCount4_1_lh2(String bookPageCount4_1_lh2) {
		this.bookPageCount4_1_lh2 = bookPageCount4_1_lh2;
	}
	public String getBookPageCount5_1_lh2() {
		return bookPageCount5_1_lh2;
	}
	public void setBookPageCount5_1_lh2(String bookPageCount5_1_lh2) {
		this.bookPageCount5_1_lh2 = bookPageCount5_1_lh2;
	}
	
	public String getBookPageCount1_lh3() {
		return bookPageCount1_lh3;
	}
	public void setBookPageCount1_lh3(String bookPageCount1_lh3) {
		this.bookPageCount1_lh3 = bookPageCount1_lh3;
	}
	public String getBookPageCount2_lh3() {
		return bookPageCount2_lh3;
	}
	public void setBookPageCount2_lh3(String bookPageCount2_lh3) {
		this.bookPageCount2_lh3 = bookPageCount2_lh3;
	}
	public String getBookPageCount3_lh3() {
		return bookPageCount3_lh3;
	}
	public void setBookPageCount3_lh3(String bookPageCount3_lh3) {
		this.bookPageCount3_lh3 = bookPageCount3_lh3;
	}
	public String getBookPageCount4_lh3() {
		return bookPageCount4_lh3;
	}
	public void setBookPageCount4_lh3(String bookPageCount4_lh3) {
		this.bookPageCount4_lh3 = bookPageCount4_lh3;
	}
	public String getBookPageCount5_lh3() {
		return bookPageCount5_lh3;
	}
	public void setBookPageCount5_lh3(String bookPageCount5_lh3) {
		this.bookPageCount5_lh3 = bookPageCount5_lh3;
	}
	public String getBookPageCount1_1_lh3() {
		return bookPageCount1_1_lh3;
	}
	public void setBookPageCount1_1_lh3(String bookPageCount1_1_lh3) {
		this.bookPageCount1_1_lh3 = bookPageCount1_1_lh3;
	}
	public String getBookPageCount2_1_lh3() {
		return bookPageCount2_1_lh3;
	}
	public void setBookPageCount2_1_lh3(String bookPageCount2_1_lh3) {
		this.bookPageCount2_1_lh3 = bookPageCount2_1_lh3;
	}
	public String getBookPageCount3_1_lh3() {
		return bookPageCount3_1_lh3;
	}
	public void setBookPageCount3_1_lh3(String bookPageCount3_1_lh3) {
		this.bookPageCount3_1_lh3 = bookPageCount3_1_lh3;
	}
	public String getBookPageCount4_1_lh3() {
		return bookPageCount4_1_lh3;
	}
	public void setBookPageCount4_1_lh3(String bookPageCount4_1_lh3) {
		this.bookPageCount4_1_lh3 = bookPageCount4_1_lh3;
	}
	public String getBookPageCount5_1_lh3() {
		return bookPageCount5_1_lh3;
	}
	public void setBookPageCount5_1_lh3(String bookPageCount5_1_lh3) {
		this.bookPageCount5_1_lh3 = bookPageCount5_1_lh3;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	/**
	 * Returns the int as stored; a bookmark never assigned reads as 0.
	 */
	public int getBookMark() {
		return bookMark;
	}
	public void setBookMark(int bookMark) {
		this.bookMark = bookMark;
	}
	/**
	 * Independent of bookMark; setting one never changes the other.
	 */
	public int getBookMark_1() {
		return bookMark_1;
	}
	public void setBookMark_1(int bookMark_1) {
		this.bookMark_1 = bookMark_1;
	}
	
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * Returns the raw double, so a value set as 1.15 may print with floating-point rounding if
	 * formatted by the caller.
	 */
	public double getLineHeight() {
		return lineHeight;
	}
	public void setLineHeight(double lineHeight) {
		this.lineHeight = lineHeight;
	}
	
	
	@Override
	public String toString() {
		// The string includes the ids, the URI, the unsuffixed and _1 count groups, bgColor, both
		// bookmarks, fontSize and lineHeight, but none of the six lh-suffixed groups, so a logged
		// BookSettings shows only ten of the forty counts; unset strings print as the text null
		// through string concatenation.
		return "BookSettings [userId=" + userId + ", textBookId=" + textBookId
				+ ", bookPageUri=" + bookPageUri + ", bookPageCount1="
				+ bookPageCount1 + ", bookPageCount2=" + bookPageCount2
				+ ", bookPageCount3=" + bookPageCount3 + ", bookPageCount4="
				+ bookPageCount4 + ", bookPageCount5=" + bookPageCount5
				+ ", bookPageCount1_1=" + bookPageCount1_1
				+ ", bookPageCount2_1=" + bookPageCount2_1
				+ ", bookPageCount3_1=" + bookPageCount3_1
				+ ", bookPageCount4_1=" + bookPageCount4_1
				+ ", bookPageCount5_1=" + bookPageCount5_1 + ", bgColor="
				+ bgColor + ", bookMark=" + bookMark + ", bookMark_1="
				+ bookMark_1 + ", fontSize=" + fontSize + ", lineHeight="
				+ lineHeight + "]";
	}
	
	
}
