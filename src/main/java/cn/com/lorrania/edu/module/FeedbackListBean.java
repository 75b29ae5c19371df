/*
 * Holds a page of the user's questions, each with a number, a description, the answer text,
 * creation and update times, and three text flags for answered, read and more. Only isRead has a
 * setter, so a caller can mark an item read without fetching the list again.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * My questions and answers (getMyProblemAnswerPagedList).
 */
public class FeedbackListBean {
    private List<FeedbackListData> data;

    public List<FeedbackListData> getData() {
        return data;
    }

    /**
     * Flags are "1"/"0".
     */
    public static class FeedbackListData {
        private String problemNo;
        private String problemDescribe;
        private String answerContent;
        private String createTime;
        private String updateTime;
        /**
         * The flags are Strings, so they are compared as text, and a null flag equals neither "1"
         * nor "0".
         */
        private String isAnswer;
        private String isRead;
        private String isMore;

        public String getProblemNo() {
            return problemNo;
        }

        public String getProblemDescribe() {
            return problemDescribe;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getIsAnswer() {
            return isAnswer;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            // Stores the value as given; nothing here limits it to "1" or "0".
            this.isRead = isRead;
        }

        public String getIsMore() {
            return isMore;
        }
    }
}
