/*
 * Links a title to its paper through paperId, alongside its own titleId, name and orderId.
 * PaperDao.getPaperTitles returns lists of these.
 */
package com.galvovex.mobile.study.entity;

/**
 * 试卷中的题型标题（qst_titles 表）。
 */
public class QTypeTitle {
	private long titleId;
	private String titleName;
	private long paperId;
	private int orderId;

	public long getTitleId() { return titleId; }
	public void setTitleId(long titleId) { this.titleId = titleId; }
	public String getTitleName() { return titleName; }
	public void setTitleName(String titleName) { this.titleName = titleName; }
	public long getPaperId() { return paperId; }
	public void setPaperId(long paperId) { this.paperId = paperId; }
	public int getOrderId() { return orderId; }
	public void setOrderId(int orderId) { this.orderId = orderId; }
}
