package cn.com.lorrania.edu.module;

/**
 * Group notice (newNotice).
 */
public class NewNoticeBean {
    private String id;
    private String imGroupId;
    private String title;
    private String content;
    private String createTime;
    private String updateTime;
    private int readNumber;

    public String getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getReadNumber() {
        return readNumber;
    }
}
