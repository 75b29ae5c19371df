package com.galvovex.dps.view.browser;

/** A browser bookmark or item mark (kept in bookmark.xml): title, url and picture path. */
public class BookMark {
	private String bookMarkTitle;
	private String bookMarkUrl;
	private String bookMarkPic;

	public String getBookMarkTitle() { return bookMarkTitle; }
	public void setBookMarkTitle(String bookMarkTitle) { this.bookMarkTitle = bookMarkTitle; }
	public String getBookMarkUrl() { return bookMarkUrl; }
	public void setBookMarkUrl(String bookMarkUrl) { this.bookMarkUrl = bookMarkUrl; }
	public String getBookMarkPic() { return bookMarkPic; }
	public void setBookMarkPic(String bookMarkPic) { this.bookMarkPic = bookMarkPic; }
}
