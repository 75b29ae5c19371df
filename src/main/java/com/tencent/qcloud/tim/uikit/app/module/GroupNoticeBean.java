/*
 * Pairs a page size with a list of TIMNotification entries. Both classes are Serializable, so a
 * whole page or a single notice can travel in an Intent or Bundle. The page class can be fully set
 * in code. The notice class has no setters for url, user and isRead, so those hold only what
 * parsed data put there.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import java.io.Serializable;
import java.util.List;

/**
 * A page of group notices.
 */
public class GroupNoticeBean implements Serializable {

    private int pageSize;
    private List<TIMNotification> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<TIMNotification> getData() {
        return data;
    }

    public void setData(List<TIMNotification> data) {
        this.data = data;
    }

    /**
     * Static nested, so a notice exists without an outer page instance and can be passed on its
     * own.
     */
    public static class TIMNotification implements Serializable {
        //Id 主键
        private String id;
        //imGroupId 群聊ID
        private String imGroupId;
        //title 标题
        private String title;
        //content 内容
        private String content;
        //url 图片
        private String url;
        //user 发布人
        private String user;
        /**
         * Both timestamps stay as the server's strings; nothing here parses them or checks their
         * format.
         */
        private String createTime;
        private String updateTime;
        //readNumber 已读人数
        private int readNumber;
        //isRead 当前用户是否已读
        private boolean isRead;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImGroupId() {
            return imGroupId;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public String getUser() {
            return user;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(int readNumber) {
            this.readNumber = readNumber;
        }

        /**
         * With no setter, this stays false unless parsed data set the field.
         */
        public boolean isRead() {
            return isRead;
        }
    }
}
