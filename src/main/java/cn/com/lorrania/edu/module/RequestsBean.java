/*
 * Holds one page of records from a paged query. The outer class carries the paging figures and the
 * row list, and the inner Data class carries one row's application, approval and timing fields.
 * Every outer value is stored and returned as given, so page count, start index and the
 * previous/next flags are only as consistent as whoever filled them; nothing here derives one from
 * another. Data adds a little logic of its own: four name getters turn null or empty into "", and
 * two boolean methods test int flags for exactly 1.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.util.List;

/**
 * There is no constructor of its own, so every field starts at its Java default until a setter
 * runs: 0 for the ints, false for both flags, and null for data and commonMap.
 */
public class RequestsBean {

    /**
     * 每页数量
     */
    private int pageSize;
    /**
     * 主要信息
     */
    private List<Data> data;
    /**
     * 总量
     */
    private int rowCount;
    /**
     * 总页数
     */
    private int pageCount;
    /**
     * 第几页
     */
    private int pageNo;
    /**
     * 是否有前一页
     */
    private boolean hasPrevious;
    /**
     * 是否有后一页
     */
    private boolean hasNext;
    /**
     * Kept as a plain String despite its name; the getter and setter pass it through without
     * parsing it.
     */
    private String commonMap;
    /**
     * 当前页开始索引
     */
    private int startOfPage;

    /**
     * Stored without a check, so zero or a negative size is accepted, and changing it does not
     * recompute pageCount or startOfPage.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getData.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Returns null until setData has been called, so code that loops over the rows needs a null
     * check first.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * This is the total across all pages, not the size of data, and it drives nothing else:
     * rowCount 45 with pageSize 10 does not set pageCount to 5; pageCount keeps whatever
     * setPageCount was given.
     */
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

    /**
     * No range check against pageCount, and hasPrevious and hasNext are not updated here, so
     * moving pageNo on its own leaves those flags as they were.
     */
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
     * Returns the stored flag, which is false if it was never set; it is not a comparison of
     * pageNo with 1.
     */
    public boolean getHasPrevious() {
        return hasPrevious;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Returns the stored flag rather than comparing pageNo with pageCount, so page 2 of 5 still
     * reads false unless setHasNext(true) was called.
     */
    public boolean getHasNext() {
        return hasNext;
    }

    public void setCommonMap(String commonMap) {
        this.commonMap = commonMap;
    }

    public String getCommonMap() {
        return commonMap;
    }

    /**
     * Stored as given and not tied to pageNo and pageSize; for example, page 3 with size 10 does
     * not become 20 by itself.
     */
    public void setStartOfPage(int startOfPage) {
        this.startOfPage = startOfPage;
    }

    public int getStartOfPage() {
        return startOfPage;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the RequestsBean that
     * created it, so outside code must build one as outer.new Data(). All its fields start at Java
     * defaults except sourceTeachingName, which starts as "".
     */
    public class Data {
        /**
         * 申请时间
         */
        private String createTime;
        /**
         * 申请编号
         */
        private String applyNo;
        /**
         * 键
         */
        private String pk;
        /**
         * 申请记录号
         */
        private String serialNumber;
        /**
         * 姓名
         */
        private String realName;
        /**
         * 联系电话
         */
        private String mobile;
        /**
         * 班级
         */
        private String majorName;
        /**
         * 本次学期
         */
        private String termName;
        /**
         * 审批类型
         */
        private String approvalType;
        /**
         * 我的申请流程
         */
        private String myApplyFlow;
        /**
         * 是否为专科申请对象
         */
        private int isZhuanKe;

        /**
         * 3-申请开题/播表 返回最新消息内容
         **/
        private String biyeContent;
        /**
         * 3-申请开题/播表 状态0显示撤销按钮1灰色不显示2不显示
         */
        private int biyeStatus;
        /**
         * 审批类型
         */
        private String juriType;
        /**
         * 学号
         */
        private String schoolNumber;
        /**
         * 会员号
         */
        private String memberNo;
        /**
         * 本部
         */
        private String headquartersNo;
        /**
         * 本部名称
         */
        private String headquartersName;
        /**
         * 所属班级
         */
        private String detachmentNo;
        /**
         * 所属班级名称
         */
        private String detachmentName;
        /**
         * 签到时间
         */
        private String signInTime;
        /**
         * 签退时间
         */
        private String signoutTime;
        /**
         * 签退开始时间
         */
        private String signoutTimeStart;
        /**
         * 签退结束时间
         */
        private String signoutTimeEnd;
        /**
         * 资料说明
         */
        private String abstractExplan;
        /**
         * 安排请假材料url,返回到前端的合并请假材料压缩包地址
         */
        private String materialUrl;
        /**
         * 3-申请开题：返回出国的签证申请表的地址
         */
        private String material2Url;
        /**
         * A plain string like the other time fields; nothing here parses it or checks its format.
         */
        private String material2Time;
        /**
         * 状态,1-审批中;0-(审批不通过)退回修改;2-审批不通过且不能再修改;3-已审批;4-审批通过但是还没有开启班表;5-已提交请假流程;6-请假流程审批中;7-请假流程完成;8-申请延期;10-撤销;11-编辑
         */
        private int status;
        /**
         * 审批结果存档(或退回原因)暂存3-已批准4-已未通过6已提交延期信息7-申请延期已通过8请假流程完成9-已提交流程
         */
        private String backExplain;
        /**
         * 创建时间范围搜索
         */
        private String createTimeStart;
        /**
         * 创建时间范围搜索
         */
        private String createTimeEnd;
        /**
         * 修改时间范围搜索
         */
        private String updateTimeStart;
        /**
         * 修改时间范围搜索
         */
        private String updateTimeEnd;
        /**
         * 操作人类型：0用户，1管理员
         */
        private String operatorType;
        /**
         * 操作人id
         */
        private String operatorId;
        /**
         * 是否已删除：0否，1是
         */
        private int isDeleted;
        /**
         * 审批意见
         */
        private String reviewedBy;
        /**
         * 审批时间
         */
        private String reviewedTime;
        /**
         * 审批时间开始搜索
         */
        private String reviewedTimeStart;
        /**
         * 审批时间结束搜索
         */
        private String reviewedTimeEnd;

        /**
         * 二次审批意见
         */
        private String twoReviewedBy;
        /**
         * 二次审批时间
         */
        private String twoReviewedTime;
        /**
         * 二次审批时间开始搜索
         */
        private String twoReviewedTimeStart;
        /**
         * 二次审批时间结束搜索
         */
        private String twoReviewedTimeEnd;

        /**
         * 提交申请编号
         */
        private String wftpNo;
        /**
         * 记录主键
         */
        private String wfInfoNo;
        /**
         * 开题专业
         */
        private String sourcePteachingNo;
        /**
         * 开题专业
         */
        private String sourcePteachingName;
        /**
         * 转科专业
         */
        private String sourceTeachingNo;
        /**
         * 转科专业
         */
        private String sourceTeachingName = "";
        /**
         * 申请学期
         */
        private String termNo;
        /**
         * 专业
         */
        private String majorNo;
        /**
         * 论文题目
         */
        private String title;
        /**
         * 申请区域
         */
        private String toArea;
        /**
         * 地址，单位
         */
        private String companyInfo;
        /**
         * 申请类型 8-离郡出国留学 9-正在撰写开题/编写班表 1-未开题申请 2-补考申请 3-申请开题
         */
        private int type;

        /**
         * Has no fallback, so getCourseName returns null when it was never set.
         */
        private String courseName;

        /**
         * Free text kept next to the numeric status; the two are set separately and nothing keeps
         * them in step.
         */
        private String statusExplain;

        /**
         * A second free-text status, set and read independently of statusExplain and status.
         */
        private String statusDescribe;

        /**
         * 催审按钮 0不可点 1可点
         */
        private int reminderButton;

        /**
         * 毕业申请类型文字
         */
        private String graduateTypeText;

        /**
         * 毕业申请类型 1本科 2专科
         */
        private int graduateApplyType;

        /**
         * 是否是撤销
         */
        private int isCancel;

        /**
         * Returned as the raw string, so code that sorts or compares times must parse it itself.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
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

        /**
         * Accepts any int without checking it against the codes in the field comment; an unset
         * type reads 0, which is not one of the listed codes.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setSourcePteachingNo(String sourcePteachingNo) {
            this.sourcePteachingNo = sourcePteachingNo;
        }

        public String getSourcePteachingNo() {
            return sourcePteachingNo;
        }

        public void setSourcePteachingName(String sourcePteachingName) {
            this.sourcePteachingName = sourcePteachingName;
        }

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string, so this never returns
         * null: null and "" both come back as "", and any other text, even a single space, is
         * returned unchanged.
         */
        public String getSourcePteachingName() {
            return TextUtils.isEmpty(sourcePteachingName) ? "" : sourcePteachingName;
        }

        public void setSourceTeachingNo(String sourceTeachingNo) {
            this.sourceTeachingNo = sourceTeachingNo;
        }

        public String getSourceTeachingNo() {
            return sourceTeachingNo;
        }

        /**
         * Can store null and so undo the "" initial value; getSourceTeachingName hides this by
         * mapping null back to "".
         */
        public void setSourceTeachingName(String sourceTeachingName) {
            this.sourceTeachingName = sourceTeachingName;
        }

        public String getSignInTime() {
            return signInTime;
        }

        public void setSignInTime(String signInTime) {
            this.signInTime = signInTime;
        }

        /**
         * Uses the same empty-to-"" rule, and the field starts as "", so the result is "" both
         * before any set and after setSourceTeachingName(null).
         */
        public String getSourceTeachingName() {
            return TextUtils.isEmpty(sourceTeachingName) ? "" : sourceTeachingName;
        }

        public void setHeadquartersNo(String headquartersNo) {
            this.headquartersNo = headquartersNo;
        }

        public String getHeadquartersNo() {
            return headquartersNo;
        }

        public void setHeadquartersName(String headquartersName) {
            this.headquartersName = headquartersName;
        }

        /**
         * Null-safe like the teaching-name getters, while getHeadquartersNo returns the raw value,
         * so the number can be null while the name reads "".
         */
        public String getHeadquartersName() {
            return TextUtils.isEmpty(headquartersName) ? "" : headquartersName;
        }

        public void setDetachmentNo(String detachmentNo) {
            this.detachmentNo = detachmentNo;
        }

        public String getDetachmentNo() {
            return detachmentNo;
        }

        public void setDetachmentName(String detachmentName) {
            this.detachmentName = detachmentName;
        }

        /**
         * Returns "" for null or empty; getDetachmentNo has no such fallback and can return null.
         */
        public String getDetachmentName() {
            return TextUtils.isEmpty(detachmentName) ? "" : detachmentName;
        }

        public void setToArea(String toArea) {
            this.toArea = toArea;
        }

        public String getToArea() {
            return toArea;
        }

        public void setCompanyInfo(String companyInfo) {
            this.companyInfo = companyInfo;
        }

        public String getCompanyInfo() {
            return companyInfo;
        }

        // 取出返回数据的安排请假材料url,返回到前端的合并请假材料压缩包地址
        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public void setMaterial2Url(String material2Url) {
            this.material2Url = material2Url;
        }

        public String getMaterial2Url() {
            return material2Url;
        }

        public void setMaterial2Time(String material2Time) {
            this.material2Time = material2Time;
        }

        public String getMaterial2Time() {
            return material2Time;
        }

        public void setSignoutTime(String signoutTime) {
            this.signoutTime = signoutTime;
        }

        public String getSignoutTime() {
            return signoutTime;
        }

        /**
         * The sign-out start and end are independent strings; nothing here checks that either is
         * set or that start comes before end.
         */
        public void setSignoutTimeStart(String signoutTimeStart) {
            this.signoutTimeStart = signoutTimeStart;
        }

        public String getSignoutTimeStart() {
            return signoutTimeStart;
        }

        public void setSignoutTimeEnd(String signoutTimeEnd) {
            this.signoutTimeEnd = signoutTimeEnd;
        }

        public String getSignoutTimeEnd() {
            return signoutTimeEnd;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * termNo and termName are set through separate setters, and nothing keeps the number
         * matched to its display name.
         */
        public void setTermNo(String termNo) {
            this.termNo = termNo;
        }

        public String getTermNo() {
            return termNo;
        }

        /**
         * majorNo and majorName are likewise independent, so updating one leaves the other
         * unchanged.
         */
        public void setMajorNo(String majorNo) {
            this.majorNo = majorNo;
        }

        public String getMajorNo() {
            return majorNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setAbstractExplan(String abstractExplan) {
            this.abstractExplan = abstractExplan;
        }

        public String getAbstractExplan() {
            return abstractExplan;
        }

        public void setReviewedTime(String reviewedTime) {
            this.reviewedTime = reviewedTime;
        }

        public String getReviewedTime() {
            return reviewedTime;
        }

        /**
         * The review-time Start/End pair has no ordering check; an End earlier than its Start is
         * stored as given.
         */
        public void setReviewedTimeStart(String reviewedTimeStart) {
            this.reviewedTimeStart = reviewedTimeStart;
        }

        public String getReviewedTimeStart() {
            return reviewedTimeStart;
        }

        public void setReviewedTimeEnd(String reviewedTimeEnd) {
            this.reviewedTimeEnd = reviewedTimeEnd;
        }

        public String getReviewedTimeEnd() {
            return reviewedTimeEnd;
        }

        public void setReviewedBy(String reviewedBy) {
            this.reviewedBy = reviewedBy;
        }

        public String getReviewedBy() {
            return reviewedBy;
        }

        /**
         * The second-round review fields mirror the first-round ones one for one but are stored
         * separately, so setting one round never touches the other.
         */
        public void setTwoReviewedTime(String twoReviewedTime) {
            this.twoReviewedTime = twoReviewedTime;
        }

        public String getTwoReviewedTime() {
            return twoReviewedTime;
        }

        public void setTwoReviewedTimeStart(String twoReviewedTimeStart) {
            this.twoReviewedTimeStart = twoReviewedTimeStart;
        }

        public String getTwoReviewedTimeStart() {
            return twoReviewedTimeStart;
        }

        public void setTwoReviewedTimeEnd(String twoReviewedTimeEnd) {
            this.twoReviewedTimeEnd = twoReviewedTimeEnd;
        }

        public String getTwoReviewedTimeEnd() {
            return twoReviewedTimeEnd;
        }

        public void setTwoReviewedBy(String twoReviewedBy) {
            this.twoReviewedBy = twoReviewedBy;
        }

        public String getTwoReviewedBy() {
            return twoReviewedBy;
        }

        /**
         * Any int is kept without a check. An unset status reads 0, the same number the field
         * comment gives a defined meaning, so a missing value and that state cannot be told apart.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setBackExplain(String backExplain) {
            this.backExplain = backExplain;
        }

        public String getBackExplain() {
            return backExplain;
        }

        /**
         * Like the other Start/End pairs, the creation-time range is kept as two raw strings with
         * no parsing or ordering check.
         */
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

        /**
         * An unset value reads 0, which is the value the field comment uses for not deleted.
         */
        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setWftpNo(String wftpNo) {
            this.wftpNo = wftpNo;
        }

        public String getWftpNo() {
            return wftpNo;
        }

        public void setWfInfoNo(String wfInfoNo) {
            this.wfInfoNo = wfInfoNo;
        }

        public String getWfInfoNo() {
            return wfInfoNo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public String getTermName() {
            return termName;
        }

        public void setApprovalType(String approvalType) {
            this.approvalType = approvalType;
        }

        public String getApprovalType() {
            return approvalType;
        }

        public void setMyApplyFlow(String myApplyFlow) {
            this.myApplyFlow = myApplyFlow;
        }

        public String getMyApplyFlow() {
            return myApplyFlow;
        }

        public void setJuriType(String juriType) {
            this.juriType = juriType;
        }

        public String getJuriType() {
            return juriType;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return pk;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getStatusExplain() {
            return statusExplain;
        }

        public void setStatusExplain(String statusExplain) {
            this.statusExplain = statusExplain;
        }

        public String getStatusDescribe() {
            return statusDescribe;
        }

        public void setStatusDescribe(String statusDescribe) {
            this.statusDescribe = statusDescribe;
        }

        /**
         * Returns the raw int. Unset reads 0, which matches the not-clickable code in the field
         * comment, and values other than 0 or 1 pass through unchanged.
         */
        public int getReminderButton() {
            return reminderButton;
        }

        public void setReminderButton(int reminderButton) {
            this.reminderButton = reminderButton;
        }

        public String getGraduateTypeText() {
            return graduateTypeText;
        }

        public void setGraduateTypeText(String graduateTypeText) {
            this.graduateTypeText = graduateTypeText;
        }

        /**
         * An unset value reads 0, which is the code the field comment gives for showing the cancel
         * button.
         */
        public int getBiyeStatus() {
            return biyeStatus;
        }

        public void setBiyeStatus(int biyeStatus) {
            this.biyeStatus = biyeStatus;
        }

        public String getBiyeContent() {
            return biyeContent;
        }

        public void setBiyeContent(String biyeContent) {
            this.biyeContent = biyeContent;
        }

        /**
         * Returns the stored int as is; isCancel() below gives the boolean view of the same field.
         */
        public int getIsCancel() {
            return isCancel;
        }

        public void setIsCancel(int isCancel) {
            this.isCancel = isCancel;
        }

        /**
         * True only when the stored int is exactly 1; 0, 2 and -1 all read false. It reads the
         * same field as getIsCancel, so the two views always agree on the value 1.
         */
        public boolean isCancel() {
            return 1 == isCancel;
        }

        /**
         * An unset value reads 0, which is neither of the two codes listed in the field comment.
         */
        public int getGraduateApplyType() {
            return graduateApplyType;
        }

        public void setGraduateApplyType(int graduateApplyType) {
            this.graduateApplyType = graduateApplyType;
        }

        public int getIsZhuanKe() {
            return isZhuanKe;
        }

        public void setIsZhuanKe(int isZhuanKe) {
            this.isZhuanKe = isZhuanKe;
        }

        /**
         * Uses the same exactly-1 test as isCancel(): 1 gives true, and any other value, including
         * the default 0, gives false.
         */
        public boolean isZhuanKe() {
            return 1 == isZhuanKe;
        }
    }
}
