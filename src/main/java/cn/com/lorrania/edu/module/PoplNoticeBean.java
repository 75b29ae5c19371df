/*
 * Carries three strings, noticeNo, popWinTitle and popWinBody, each stored and returned unchanged
 * and null until set; there is no logic, no validation and no Serializable support.
 */
package cn.com.lorrania.edu.module;

public class PoplNoticeBean{

    private String noticeNo;
    private String popWinTitle;
    private String popWinBody;

    public String getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getPopWinTitle() {
        return popWinTitle;
    }

    public void setPopWinTitle(String popWinTitle) {
        this.popWinTitle = popWinTitle;
    }

    public String getPopWinBody() {
        return popWinBody;
    }

    public void setPopWinBody(String popWinBody) {
        this.popWinBody = popWinBody;
    }

}
