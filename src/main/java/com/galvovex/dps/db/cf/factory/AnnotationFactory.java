/*
 * Holds a book id, a user id and a page number as mutable fields with getters and setters; they
 * start as fixed placeholder values, with page number 1.
 */
package com.galvovex.dps.db.cf.factory;

public class AnnotationFactory {
	private String book_id = "my book";
	private String user_id = "my id";
	private int page_num = 1;
	
	public String getBookId() {
		return book_id;
	}
	
	public String getUserId() {
		return user_id;
	}
	
	public int getPageNum() {
		return page_num;
	}
	
	public void setBookId(String book_id) {
		this.book_id = book_id;
	}
	
	public void setUserId(String user_id) {
		this.user_id = user_id;
	}
	
	public void setPageNum(int page_num) {
		this.page_num = page_num;
	}
}
