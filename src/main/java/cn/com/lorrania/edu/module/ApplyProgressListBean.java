/*
 * Holds the admission progress steps as a list; each step keeps its comment, time, numeric status
 * and status text as read, and only its position can be changed afterwards, so a page can stamp
 * each step with its place in the list.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Admission progress steps (getApplyProgressList).
 */
public class ApplyProgressListBean {
    /**
     * Returned as is by getResult, so when the reply has no steps callers get null rather than an
     * empty list.
     */
    private List<ApplyProgress> result;

    public List<ApplyProgress> getResult() {
        return result;
    }

    /**
     * One step; status 2 = returned, position is set by the page.
     */
    public static class ApplyProgress {
        private String actionComment;
        private String actionTime;
        private int status;
        private String statusComment;
        /**
         * Starts at 0, as every int field does in Java, until setPosition is called.
         */
        private int position;

        public String getActionComment() {
            return actionComment;
        }

        public String getActionTime() {
            return actionTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusComment() {
            return statusComment;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
