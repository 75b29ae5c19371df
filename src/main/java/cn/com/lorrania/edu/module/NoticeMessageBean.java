package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Notice messages (noticeMessagePage).
 */
public class NoticeMessageBean {
    private List<NoticeMessageList> noticeMessageList;

    public List<NoticeMessageList> getNoticeMessageList() {
        return noticeMessageList;
    }

    /**
     * isRead 0 unread; type 1 has no detail page.
     */
    public static class NoticeMessageList {
        private String id;
        private String title;
        private String content;
        private String createTime;
        private int isRead;
        private int type;

        public String getId() {
            return id;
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

        public int getIsRead() {
            return isRead;
        }

        public int getType() {
            return type;
        }
    }
}
