/*
 * Holds one site notice as a plain mutable bean. It carries the number, title, body, pop-up text,
 * creation time and a read-state code, each reached through its own getter and setter, with no
 * checks or conversion.
 */
package cn.com.lorrania.edu.module;

public class NoticeInfoBean {
	private String noticeNo;                  // 通告编号
	private String siteNoticeTitle;           // 通告标题
	private String siteNoticeBody;            // 通告正文内容
	/**
	 * The creation time stays a string as supplied; nothing here parses or formats it.
	 */
	private String memberCreateTime;          // 通告创建时间
	/**
	 * An int starting at 0, so a notice whose state is never set reads as state 0; any other int
	 * can also be stored.
	 */
	private int siteNoticeState = 0;     // 阅读状态:0正常,1已读
	private String popWinBody;                // 通告推送内容

	public String getNoticeNo() {
		return noticeNo;
	}

	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}

	public String getSiteNoticeTitle() {
		return siteNoticeTitle;
	}

	public void setSiteNoticeTitle(String siteNoticeTitle) {
		this.siteNoticeTitle = siteNoticeTitle;
	}

	public String getSiteNoticeBody() {
		return siteNoticeBody;
	}

	public void setSiteNoticeBody(String siteNoticeBody) {
		this.siteNoticeBody = siteNoticeBody;
	}

	public String getMemberCreateTime() {
		return memberCreateTime;
	}

	public void setMemberCreateTime(String memberCreateTime) {
		this.memberCreateTime = memberCreateTime;
	}

	public int getSiteNoticeState() {
		return siteNoticeState;
	}

	public void setSiteNoticeState(int siteNoticeState) {
		this.siteNoticeState = siteNoticeState;
	}

	public String getPopWinBody() {
		return popWinBody;
	}

	public void setPopWinBody(String popWinBody) {
		this.popWinBody = popWinBody;
	}
}
