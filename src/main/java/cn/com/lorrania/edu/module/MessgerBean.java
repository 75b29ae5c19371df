package cn.com.lorrania.edu.module;

/**
 * System message (getMsgList).
 */
public class MessgerBean {
    private String content;
    private String createTime;
    private boolean isReaded;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isReaded() {
        return isReaded;
    }
}
