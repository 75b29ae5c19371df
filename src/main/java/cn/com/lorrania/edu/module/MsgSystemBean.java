/*
 * Models a paged system-message response as three levels of nested beans. The outer object holds
 * one MsgSystemPage and an unread count; the page holds paging numbers and a list of Data entries;
 * each Data entry holds one message's fields. All three levels only store and return what their
 * setters receive, with no derived values. MsgSystemPage and Data are inner, non-static classes,
 * so each page instance belongs to an enclosing MsgSystemBean and each Data entry to an enclosing
 * MsgSystemPage.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class MsgSystemBean {


    /**
     * msgSystemPage :
     * unreadMsgSystem : 0
     */

    private MsgSystemPage msgSystemPage;
    /**
     * unreadMsgSystem is kept apart from the page, so it is not recounted from the isRead flags of
     * the loaded Data entries. A new bean reads 0 until it is set.
     */
    private int unreadMsgSystem;

    public void setMsgSystemPage(MsgSystemPage msgSystemPage) {
        this.msgSystemPage = msgSystemPage;
    }

    public MsgSystemPage getMsgSystemPage() {
        return msgSystemPage;
    }

    public void setUnreadMsgSystem(int unreadMsgSystem) {
        this.unreadMsgSystem = unreadMsgSystem;
    }

    public int getUnreadMsgSystem() {
        return unreadMsgSystem;
    }

    /**
     * Being an inner class, it can be built directly only through an existing outer instance, as
     * outerBean.new MsgSystemPage(). A plain new MsgSystemBean.MsgSystemPage() from outside the
     * class does not compile.
     */
    public class MsgSystemPage {


        /**
         * pageSize : 0
         * data : [{"memberNo":"","isRead":0,"createTime":"","createTimeStart":"","createTimeEnd":"","updateTimeStart":"","updateTimeEnd":"","isDeleted":0,"operatorType":"","operatorId":"","smsgNo":"","scontent":"","stitle":"","stype":0,"pk":""}]
         * rowCount : 0
         * pageCount : 0
         * pageNo : 0
         * hasPrevious : false
         * hasNext : false
         * commonMap :
         * startOfPage : 0
         */

        private int pageSize;
        /**
         * rowCount, pageCount, pageNo and the hasPrevious and hasNext flags are separate stored
         * values. Nothing here derives one from another, so for example rowCount 45 with pageSize
         * 10 is not turned into a pageCount of 5 by this class.
         */
        private int rowCount;
        private int pageCount;
        private int pageNo;
        private boolean hasPrevious;
        private boolean hasNext;
        /**
         * commonMap is declared as a String, so it holds a single text value rather than key-value
         * entries.
         */
        private String commonMap;
        /**
         * startOfPage is stored as given and is not computed from pageNo and pageSize.
         */
        private int startOfPage;
        /**
         * Null until set. The page holds the list object it receives and hands back that same
         * object.
         */
        private List<Data> data;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public List<Data> getData() {
            return data;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public int getRowCount() {
            return rowCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setHasPrevious(boolean hasPrevious) {
            this.hasPrevious = hasPrevious;
        }

        /**
         * The boolean accessors use a get prefix rather than is, so code that looks them up by
         * name must use getHasPrevious and getHasNext.
         */
        public boolean getHasPrevious() {
            return hasPrevious;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public boolean getHasNext() {
            return hasNext;
        }

        public void setCommonMap(String commonMap) {
            this.commonMap = commonMap;
        }

        public String getCommonMap() {
            return commonMap;
        }

        public void setStartOfPage(int startOfPage) {
            this.startOfPage = startOfPage;
        }

        public int getStartOfPage() {
            return startOfPage;
        }

        /**
         * Another inner class, nested in MsgSystemPage. Creating a Data needs a page instance, and
         * that page in turn needs a MsgSystemBean.
         */
        public class Data {
            /**
             * memberNo :
             * isRead : 0
             * createTime :
             * createTimeStart :
             * createTimeEnd :
             * updateTimeStart :
             * updateTimeEnd :
             * isDeleted : 0
             * operatorType :
             * operatorId :
             * smsgNo :
             * scontent :
             * stitle :
             * stype : 0
             * pk :
             */

            private String memberNo;
            /**
             * isRead and isDeleted are ints, not booleans, so values other than 0 and 1 are stored
             * unchanged. Both default to 0.
             */
            private int isRead;
            /**
             * createTime is the single time value. The four Start/End strings beside it are stored
             * independently and are never checked against it.
             */
            private String createTime;
            private String createTimeStart;
            private String createTimeEnd;
            private String updateTimeStart;
            private String updateTimeEnd;
            private int isDeleted;
            private String operatorType;
            private String operatorId;
            private String smsgNo;
            private String scontent;
            private String stitle;
            /**
             * stype is a bare int with no codes listed in this class, and it defaults to 0 until
             * set.
             */
            private int stype;
            private String pk;

            public void setMemberNo(String memberNo) {
                this.memberNo = memberNo;
            }

            public String getMemberNo() {
                return memberNo;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public int getIsRead() {
                return isRead;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateTimeStart(String createTimeStart) {
                this.createTimeStart = createTimeStart;
            }

            public String getCreateTimeStart() {
                return createTimeStart;
            }

            public void setCreateTimeEnd(String createTimeEnd) {
                this.createTimeEnd = createTimeEnd;
            }

            public String getCreateTimeEnd() {
                return createTimeEnd;
            }

            public void setUpdateTimeStart(String updateTimeStart) {
                this.updateTimeStart = updateTimeStart;
            }

            public String getUpdateTimeStart() {
                return updateTimeStart;
            }

            public void setUpdateTimeEnd(String updateTimeEnd) {
                this.updateTimeEnd = updateTimeEnd;
            }

            public String getUpdateTimeEnd() {
                return updateTimeEnd;
            }

            public void setIsDeleted(int isDeleted) {
                this.isDeleted = isDeleted;
            }

            public int getIsDeleted() {
                return isDeleted;
            }

            public void setOperatorType(String operatorType) {
                this.operatorType = operatorType;
            }

            public String getOperatorType() {
                return operatorType;
            }

            public void setOperatorId(String operatorId) {
                this.operatorId = operatorId;
            }

            public String getOperatorId() {
                return operatorId;
            }

            public void setSmsgNo(String smsgNo) {
                this.smsgNo = smsgNo;
            }

            public String getSmsgNo() {
                return smsgNo;
            }

            public void setScontent(String scontent) {
                this.scontent = scontent;
            }

            public String getScontent() {
                return scontent;
            }

            public void setStitle(String stitle) {
                this.stitle = stitle;
            }

            public String getStitle() {
                return stitle;
            }

            public void setStype(int stype) {
                this.stype = stype;
            }

            public int getStype() {
                return stype;
            }

            public void setPk(String pk) {
                this.pk = pk;
            }

            public String getPk() {
                return pk;
            }
        }
    }

}
