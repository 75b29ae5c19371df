/*
 * Holds one page of a paged listing: paging counters and flags, a CommonMap sort holder, and a
 * list of Data rows with identifiers, names and time strings. Each value is stored and returned
 * exactly as given, and nothing is computed or checked. So pageCount, hasPrevious, hasNext and
 * startOfPage agree with rowCount, pageSize and pageNo only if whoever fills the bean sets them
 * that way. Data and CommonMap are inner, not static, classes, so each instance is tied to an
 * enclosing CreditBean and cannot be created without one.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class CreditBean {
    /**
     * Every field starts at its Java default (0, false or null) until set, and no range is
     * checked, so a zero or negative size or count is kept as given.
     */
    private int pageSize;
    private int rowCount;
    private int pageCount;
    private int pageNo;
    private boolean hasPrevious;
    private boolean hasNext;
    private CommonMap commonMap;
    /**
     * Kept separately from pageNo and pageSize; nothing here derives it, so pageNo 3 with pageSize
     * 10 does not by itself give 20.
     */
    private int startOfPage;
    /**
     * Null until setData runs; getData hands back the same list reference that was set, so later
     * changes the caller makes to that list show through here.
     */
    private List<Data> data;


    /**
     * Stores the size only; pageCount and startOfPage are not recalculated, so a caller that
     * changes it must update them too.
     */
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

    public boolean getHasPrevious() {
        return hasPrevious;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setCommonMap(CommonMap commonMap) {
        this.commonMap = commonMap;
    }

    public CommonMap getCommonMap() {
        return commonMap;
    }

    public void setStartOfPage(int startOfPage) {
        this.startOfPage = startOfPage;
    }

    public int getStartOfPage() {
        return startOfPage;
    }

    /**
     * One row of the listing, created from outside as bean.new Data() because it is an inner
     * class. All string fields, including the start and end pairs for create and update time, stay
     * unparsed, so their format is whatever the producer supplied.
     */
    public class Data {
        private String admissionBatchName;
        private String admissionBatchNo;
        private String createTime;
        private String createTimeEnd;
        private String createTimeStart;
        private String grade;
        private String integralNo;
        /**
         * A plain int with no allowed values enforced; a row that never had it set reads 0.
         */
        private int isDeleted;
        private String majorNo;
        private String memberName;
        private String memberNo;
        private String operatorId;
        private int operatorType;
        private String pk;
        private String schoolNumber;
        /**
         * Defaults to 0 when unset, so unset rows tie with each other wherever this value is
         * compared.
         */
        private int sort;
        private String termNo;
        private String updateTime;
        private String updateTimeEnd;
        private String updateTimeStart;

        public void setIntegralNo(String integralNo) {
            this.integralNo = integralNo;
        }

        public String getIntegralNo() {
            return integralNo;
        }

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public void setSchoolNumber(String schoolNumber) {
            this.schoolNumber = schoolNumber;
        }

        public String getSchoolNumber() {
            return schoolNumber;
        }

        public void setMajorNo(String majorNo) {
            this.majorNo = majorNo;
        }

        public String getMajorNo() {
            return majorNo;
        }

        public void setTermNo(String termNo) {
            this.termNo = termNo;
        }

        public String getTermNo() {
            return termNo;
        }

        public void setAdmissionBatchNo(String admissionBatchNo) {
            this.admissionBatchNo = admissionBatchNo;
        }

        public String getAdmissionBatchNo() {
            return admissionBatchNo;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGrade() {
            return grade;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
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

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setOperatorType(int operatorType) {
            this.operatorType = operatorType;
        }

        public int getOperatorType() {
            return operatorType;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setAdmissionBatchName(String admissionBatchName) {
            this.admissionBatchName = admissionBatchName;
        }

        public String getAdmissionBatchName() {
            return admissionBatchName;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return pk;
        }
    }

    /**
     * Wraps one sort string, returned unchanged; like Data it needs an enclosing CreditBean
     * instance to be created.
     */
    public class CommonMap {
        private String mySort;

        public void setMySort(String mySort) {
            this.mySort = mySort;
        }

        public String getMySort() {
            return mySort;
        }
    }
}
