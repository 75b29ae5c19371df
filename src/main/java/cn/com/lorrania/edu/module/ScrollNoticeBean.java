/*
 * Carries one scrolling notice as a number and its text, both plain strings that the getters and
 * setters pass through unchanged.
 */
package cn.com.lorrania.edu.module;

/**
 * 滚动公告
 */
public class ScrollNoticeBean {
    //公告编号
    private String noticeNo;
    //滚动公文
    private String scrollNotice;

    public String getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getScrollNotice() {
        return scrollNotice;
    }

    public void setScrollNotice(String scrollNotice) {
        this.scrollNotice = scrollNotice;
    }
}
