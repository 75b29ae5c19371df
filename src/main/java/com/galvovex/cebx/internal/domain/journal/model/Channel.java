/*
 * One channel entry: a title paired with a page number, both mutable with no checks.
 */
package com.galvovex.cebx.internal.domain.journal.model;

public class Channel {
	private String channelTitle;
	private int pageNum;

	public String getChannelTitle() { return channelTitle; }
	public void setChannelTitle(String channelTitle) { this.channelTitle = channelTitle; }
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum; }
}
