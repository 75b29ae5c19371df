/*
 * Holds one member application record as a plain mutable bean. Every field is private and is
 * reached only through a matching getter and setter, which store or return the value unchanged,
 * with no validation, conversion or derived state. The int type and status codes decide which of
 * the many optional text fields are meaningful, going by the code lists beside them, but nothing
 * in the class enforces that pairing. Dates and times stay as strings and are never parsed here. A
 * new instance has every String and the list null and every int 0.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class MemberApplyBean {
    /**
     * pk has no label of its own; like every other String field, it stays null until its setter is
     * called.
     */
    private String pk;
    private String applyNo; // 申请编号
    private String serialNumber;  // 流水单号
    private String memberNo; // 申请人用户编号
    private String schoolNumber; // 学号
    /**
     * Any int is stored as given. An unset bean reads 0, which is not among the listed codes, so a
     * reader cannot tell an unset type from a zero code.
     */
    private int type; // 申请类型id， 1:转专业 2:重修未免考 3:延缓入学 4:请假登记 5：电教资料(视频上传) 6: 电教资料(音频上传) 7:退费申请   8：发票申请 9: 缓考申请 10:证明开具 11:毕业论文 12：毕业设计 13:支付通道
                      // 15:证书邮寄  16:职业素养(退费)申请   17：职业素养学历教育报读学术称谓证书(用于只报读职业素养未报读学历的学生)  18:补考申请  19:免试申请  20:转校申请  21:退班申请  22:转分部  23:转授课点申请  24:备案
                      //  25:顶岗实习登记  26：召回登记  27：申请学位  28：中止学习登记  29：恢复学习登记  30：证书要求(学历)申请  31:学历证书要求  32、学历证书领取证明  33、学位证书  34、证书遗失补办
    private String sourcePteachingNo; //  源教学点编号
    /**
     * The source fields come in No/Name pairs that are set separately. A caller changing one must
     * change its partner as well, because the bean never keeps them in step.
     */
    private String sourceTeachingNo; //  源授课点编号
    private String sourcePteachingName; // 源教学点名称
    private String sourceTeachingName; // 源授课点名称
    /**
     * The headquarters and detachment fields work the same way: each No and its Name are
     * independent, so nothing checks that a name belongs to the number beside it.
     */
    private String headquartersNo; // 申请类型为：转分部所需要传分部编号
    private String headquartersName; // 申请类型为：转分部所需要传分部名称
    private String detachmentNo; // 申请类型为：转授课点所需要学生填写的授课点编号
    private String detachmentName; // 申请类型为：转授课点所需要学生填写的授课点名称
    private String toArea; // 学生申请所填写的内容（原因）
    private String companyInfo; // 申请证明开具 需要填写的 公司信息
    private String materialUrl; // 申请音频或视频材料——上传课程名称
    private String material2Url; // 申请音频或视频材料——上传教材征订单
    private String material2Time; // 申请音频或视频材料——《教材征订单》上传时间
    private String signoutTime; // 请假登记——开始时间
    /**
     * These bounds sit beside signoutTime but are independent strings. Nothing here checks that
     * the start comes before the end, or that either one parses as a time.
     */
    private String signoutTimeStart; // 请假登记——开始时间搜索开始阶段
    private String signoutTimeEnd; // 请假登记——开始时间搜索结束阶段
    private String mobile; // 请假登记——联系电话
    private String title; // 毕业论文和毕业设计 论文题目
    private String courseName; // 课程名称
    private String abstractExplain; // 毕业论文和毕业设计 摘要
    private String reviewedTime; // 审核人审核时间(第一阶段)
    /**
     * reviewedTimeStart and reviewedTimeEnd carry the same label as reviewedTime but are separate
     * fields. As with the other Start/End pairs, this class checks neither their order nor their
     * format.
     */
    private String reviewedTimeStart; // 审核人审核时间(第一阶段)
    private String reviewedTimeEnd; // 审核人审核时间(第一阶段)
    private String reviewedBy; // 审核人审核意见(第一阶段)
    private String twoReviewedTime; // 审核人审核时间(第二阶段)
    /**
     * The second-stage fields mirror the first-stage ones one for one, including their own
     * Start/End pair, and are stored independently of them.
     */
    private String twoReviewedTimeStart; // 审核人审核时间(第二阶段)
    private String twoReviewedTimeEnd; // 审核人审核时间(第二阶段)
    private String twoReviewedBy; // 审核人审核意见(第二阶段)
    private String backExplain; // 驳回理由
    /**
     * Stored as a bare int, so values outside the listed 0 to 6 are kept as given; a fresh bean
     * reads 0, the first state in that list.
     */
    private int status; // 申请状态： 0 待提交、 1 待分部负责人审核、2 待学校负责人审核、3 通过、4 已关闭 5:驳回、6:已办结
    private String juriType; //权限
    private String termNo;  // 学期编号
    private String majorNo; // 专业编号
    private String realName;  // 真实姓名
    private String majorName;  // 专业名称
    private String termName;  // 学期名称
    private String wftpNo; // 工作流模板编号
    private String wfInfoNo; // 工作流实例编号
    /**
     * Being a String, the 1 from the label has to be matched as text, as in
     * "1".equals(refundType). Under the label's wording, anything other than that text, null
     * included, counts as the other method.
     */
    private String refundType; // 退费方式，1学费卡否则银行卡

    // 同步字段
    private String createTimeStart;
    /**
     * The create and update Start/End strings form two range pairs with no single createTime or
     * updateTime value in this bean. Like the rest, they are stored unchecked.
     */
    private String createTimeEnd;
    private String updateTimeStart;
    private String updateTimeEnd;
    private String operatorType; // 操作类型
    private String operatorId; // 操作人
    /**
     * Because an int defaults to 0, a newly built bean already reads as not deleted under the
     * label's code.
     */
    private int isDeleted; // 是否删除 ：否 ：0 是 ：1;
    private String approvalType;  // 审批类型
    /**
     * Null until set. The list object passed to the setter is kept as is and is not copied.
     */
    private List<WorkFlowBean> myApplyFlow; // 我的审批流程

    /**
     * Each accessor reads or writes only its own field, so the order in which setters are called
     * never changes what any getter returns.
     */
    public String getSourcePteachingName() {
        return sourcePteachingName;
    }

    public void setSourcePteachingName(String sourcePteachingName) {
        this.sourcePteachingName = sourcePteachingName;
    }

    public String getSourceTeachingName() {
        return sourceTeachingName;
    }

    public void setSourceTeachingName(String sourceTeachingName) {
        this.sourceTeachingName = sourceTeachingName;
    }

    public String getHeadquartersName() {
        return headquartersName;
    }

    public void setHeadquartersName(String headquartersName) {
        this.headquartersName = headquartersName;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public void setSchoolNumber(String schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the code without a range check. Setting it does not clear or check the fields that
     * belong to other application types.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getSourcePteachingNo() {
        return sourcePteachingNo;
    }

    public void setSourcePteachingNo(String sourcePteachingNo) {
        this.sourcePteachingNo = sourcePteachingNo;
    }

    public String getSourceTeachingNo() {
        return sourceTeachingNo;
    }

    public void setSourceTeachingNo(String sourceTeachingNo) {
        this.sourceTeachingNo = sourceTeachingNo;
    }

    public String getHeadquartersNo() {
        return headquartersNo;
    }

    public void setHeadquartersNo(String headquartersNo) {
        this.headquartersNo = headquartersNo;
    }

    public String getDetachmentNo() {
        return detachmentNo;
    }

    public void setDetachmentNo(String detachmentNo) {
        this.detachmentNo = detachmentNo;
    }

    public String getDetachmentName() {
        return detachmentName;
    }

    public void setDetachmentName(String detachmentName) {
        this.detachmentName = detachmentName;
    }

    public String getToArea() {
        return toArea;
    }

    public void setToArea(String toArea) {
        this.toArea = toArea;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMaterial2Url() {
        return material2Url;
    }

    public void setMaterial2Url(String material2Url) {
        this.material2Url = material2Url;
    }

    public String getMaterial2Time() {
        return material2Time;
    }

    public void setMaterial2Time(String material2Time) {
        this.material2Time = material2Time;
    }

    /**
     * Returns the raw string as stored. Since nothing parses it, any format check has to happen in
     * the caller.
     */
    public String getSignoutTime() {
        return signoutTime;
    }

    public void setSignoutTime(String signoutTime) {
        this.signoutTime = signoutTime;
    }

    public String getSignoutTimeStart() {
        return signoutTimeStart;
    }

    public void setSignoutTimeStart(String signoutTimeStart) {
        this.signoutTimeStart = signoutTimeStart;
    }

    public String getSignoutTimeEnd() {
        return signoutTimeEnd;
    }

    public void setSignoutTimeEnd(String signoutTimeEnd) {
        this.signoutTimeEnd = signoutTimeEnd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getMajorNo() {
        return majorNo;
    }

    public void setMajorNo(String majorNo) {
        this.majorNo = majorNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractExplain() {
        return abstractExplain;
    }

    public void setAbstractExplain(String abstractExplain) {
        this.abstractExplain = abstractExplain;
    }

    public String getReviewedTime() {
        return reviewedTime;
    }

    public void setReviewedTime(String reviewedTime) {
        this.reviewedTime = reviewedTime;
    }

    public String getReviewedTimeStart() {
        return reviewedTimeStart;
    }

    public void setReviewedTimeStart(String reviewedTimeStart) {
        this.reviewedTimeStart = reviewedTimeStart;
    }

    public String getReviewedTimeEnd() {
        return reviewedTimeEnd;
    }

    public void setReviewedTimeEnd(String reviewedTimeEnd) {
        this.reviewedTimeEnd = reviewedTimeEnd;
    }

    public String getReviewedBy() {
        return reviewedBy;
    }

    public void setReviewedBy(String reviewedBy) {
        this.reviewedBy = reviewedBy;
    }

    public String getTwoReviewedTime() {
        return twoReviewedTime;
    }

    public void setTwoReviewedTime(String twoReviewedTime) {
        this.twoReviewedTime = twoReviewedTime;
    }

    public String getTwoReviewedTimeStart() {
        return twoReviewedTimeStart;
    }

    public void setTwoReviewedTimeStart(String twoReviewedTimeStart) {
        this.twoReviewedTimeStart = twoReviewedTimeStart;
    }

    public String getTwoReviewedTimeEnd() {
        return twoReviewedTimeEnd;
    }

    public void setTwoReviewedTimeEnd(String twoReviewedTimeEnd) {
        this.twoReviewedTimeEnd = twoReviewedTimeEnd;
    }

    public String getTwoReviewedBy() {
        return twoReviewedBy;
    }

    public void setTwoReviewedBy(String twoReviewedBy) {
        this.twoReviewedBy = twoReviewedBy;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No transition rules apply: any status can replace any other, for example 3 straight back to
     * 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getBackExplain() {
        return backExplain;
    }

    public void setBackExplain(String backExplain) {
        this.backExplain = backExplain;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getUpdateTimeStart() {
        return updateTimeStart;
    }

    public void setUpdateTimeStart(String updateTimeStart) {
        this.updateTimeStart = updateTimeStart;
    }

    public String getUpdateTimeEnd() {
        return updateTimeEnd;
    }

    public void setUpdateTimeEnd(String updateTimeEnd) {
        this.updateTimeEnd = updateTimeEnd;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * Accepts any int, not only the 0 and 1 named on the field.
     */
    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getWftpNo() {
        return wftpNo;
    }

    public void setWftpNo(String wftpNo) {
        this.wftpNo = wftpNo;
    }

    public String getWfInfoNo() {
        return wfInfoNo;
    }

    public void setWfInfoNo(String wfInfoNo) {
        this.wfInfoNo = wfInfoNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(String approvalType) {
        this.approvalType = approvalType;
    }

    /**
     * Returns the stored reference itself, so a caller that adds to the list changes this bean's
     * list. Returns null if nothing was set.
     */
    public List<WorkFlowBean> getMyApplyFlow() {
        return myApplyFlow;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getMyApplyFlow.
     */
    public void setMyApplyFlow(List<WorkFlowBean> myApplyFlow) {
        this.myApplyFlow = myApplyFlow;
    }

    public String getJuriType() {
        return juriType;
    }

    public void setJuriType(String juriType) {
        this.juriType = juriType;
    }

    public String getPk() {
        return pk;
    }

    /**
     * pk is replaced outright on each call, with no check for null or duplicates.
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
