/*
 * Holds one glossary entry or heading as plain fields with getter and setter pairs; it is not
 * Serializable. The isCategory flag marks which of the two a row is, and category, a char, is a
 * separate value from that flag.
 */
package com.galvovex.dps.db.cf.entity.word;

/**
 * A glossary word of a book (table t_glossary).
 */
public class Word {
	private int id;
	private String bookID;
	private String userID;
	/**
	 * A char, so it holds the character with value zero until set.
	 */
	private char category;
	private String value;
	private String definitionURL;
	private boolean custom;
	private boolean allowDelete;
	/**
	 * An int that reads 0 until set, held apart from the char category.
	 */
	private int categoryNo;
	private boolean isCategory;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getBookID() { return bookID; }
	public void setBookID(String bookID) { this.bookID = bookID; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public char getCategory() { return category; }
	public void setCategory(char category) { this.category = category; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getDefinitionURL() { return definitionURL; }
	public void setDefinitionURL(String definitionURL) { this.definitionURL = definitionURL; }
	public boolean isCustom() { return custom; }
	public void setCustom(boolean custom) { this.custom = custom; }
	public boolean isAllowDelete() { return allowDelete; }
	public void setAllowDelete(boolean allowDelete) { this.allowDelete = allowDelete; }
	public int getCategoryNo() { return categoryNo; }
	public void setCategoryNo(int categoryNo) { this.categoryNo = categoryNo; }
	/** True for a category heading row of the glossary list, not a word. */
	public boolean isCategory() { return isCategory; }
	/**
	 * Named setIsCategory rather than setCategory, so it writes the boolean flag and leaves the
	 * char category untouched.
	 */
	public void setIsCategory(boolean isCategory) { this.isCategory = isCategory; }
}
