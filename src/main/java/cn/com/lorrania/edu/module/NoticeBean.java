package cn.com.lorrania.edu.module;

/**
 * Admission notice (getNoticeList).
 */
public class NoticeBean {
    private String majorName;
    private String noticeUrl;

    public String getMajorName() {
        return majorName;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
