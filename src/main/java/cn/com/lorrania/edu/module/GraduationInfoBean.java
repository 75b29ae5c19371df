/*
 * Holds the data behind a graduation application as a plain serializable bean: top-level texts,
 * links, flags and lists for the application steps, plus two inner types, one for each entry of
 * chooseList and one for the student record in stuInfo. Most members are fields with getters and
 * setters that store or return the value unchanged, so state goes in through setters and comes out
 * through getters with no validation. A few methods derive a value: getPopUpVideoLengthInt parses
 * the length string, isPopUp, isEndStatus and isChangeStation test a string flag against "1", and
 * isShowDemobilized tests an int flag against 1. getVideoText and getTextLookExamples replace a
 * null or empty field with an empty string. No method needs another to be called first, and no two
 * methods share state beyond reading the field each one names.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class shape. Adding, removing or retyping a field changes that value, and copies serialized
 * before the change will then fail to deserialize. Neither inner class declares one either, so the
 * same holds for them.
 */
public class GraduationInfoBean implements Serializable {

    // 变更站点文字
    private String changeStationText;
    // 是否是变更站点
    private String changeStation;
    // 视频文本
    private String videoText;
    // 是否查看上传样例
    private String textLookExamples;
    // 是否自动弹出观看视频
    private int popUpVideoNumber;

    /**
     * Stored and returned unchanged, so a null here reaches the caller as null, unlike videoText
     * and textLookExamples, whose getters substitute an empty string.
     */
    private String applyText001Card;

    public String getApplyText001Card() {
        return applyText001Card;
    }

    public void setApplyText001Card(String applyText001Card) {
        this.applyText001Card = applyText001Card;
    }

    /**
     * Same rule as the field above: no default, no check, and null passes through the getter.
     */
    private String applyText001Station;

    public String getApplyText001Station() {
        return applyText001Station;
    }

    public void setApplyText001Station(String applyText001Station) {
        this.applyText001Station = applyText001Station;
    }

    // 加密的
    private String idCardEncode;

    /**
     * Returns the stored string exactly as set; no decoding or format check happens in this class.
     */
    public String getIdCardEncode() {
        return idCardEncode;
    }

    public void setIdCardEncode(String idCardEncode) {
        this.idCardEncode = idCardEncode;
    }

    // 驳回原因
    private String backReason;

    /**
     * May be null when no reason was set; callers that display it need their own null check, since
     * this getter supplies no default.
     */
    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    // 申请审批流程
    private List<WorkFlowBean> myApplyFlow;

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this bean; null when never set.
     */
    public List<WorkFlowBean> getMyApplyFlow() {
        return myApplyFlow;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * through this bean.
     */
    public void setMyApplyFlow(List<WorkFlowBean> myApplyFlow) {
        this.myApplyFlow = myApplyFlow;
    }
    // 问题说明的下载url
    private String downLoadUrl;

    /**
     * Returned as stored; nothing here checks that the string is a well-formed address before a
     * caller uses it.
     */
    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
    // 申请毕业文字下载链接
    private String applyText002Download;

    public String getApplyText002Download() {
        return applyText002Download;
    }

    public void setApplyText002Download(String applyText002Download) {
        this.applyText002Download = applyText002Download;
    }



    // 用户上传的照片、证明信息
    private  List<String> uploadPicList;

    /**
     * Same ownership rule as getMyApplyFlow: the live list is handed out, so edits by the caller
     * change this bean's contents.
     */
    public List<String> getUploadPicList() {
        return uploadPicList;
    }

    /**
     * The list is kept by reference; an empty list and null are stored as given and are not
     * treated as the same.
     */
    public void setUploadPicList(List<String> uploadPicList) {
        this.uploadPicList = uploadPicList;
    }
    // 用户的信息
    private StuInfo stuInfo;

     /**
      * StuInfo is a non-static inner class, so an instance can only be built through some outer
      * GraduationInfoBean. The instance passed here need not have been created from this same
      * bean.
      */
     public void setStuInfo(StuInfo stuInfo){
        this.stuInfo=stuInfo;
    }
     public StuInfo getStuInfo(){
        return this.stuInfo;
    }
    // 是否推送短信
    private int isPushSms;

    /**
     * Plain int with a default of 0 when never set; no range check, so any int value is stored.
     */
    public void setIsPushSms(int isPushSms){
        this.isPushSms=isPushSms;
    }
     public int getIsPushSms(){
        return this.isPushSms;
    }
    // 申请状态 101+结束  102+提交中  103+已驳回 104+审核中  105+完成
    private String applyStatus;

    /**
     * The status is a string, so callers must compare it with equals rather than ==. Putting the
     * constant on the left of equals also avoids a NullPointerException when the field is unset.
     */
    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    // 辅导老师
    private String applyText001Teacher;

    public void setApplyText001Teacher(String applyText001Teacher){
        this.applyText001Teacher=applyText001Teacher;
    }
     public String getApplyText001Teacher(){
        return this.applyText001Teacher;
    }
    // 学生信息
    private String applyText001;

    public void setApplyText001(String applyText001){
        this.applyText001=applyText001;
    }
     public String getApplyText001(){
        return this.applyText001;
    }
    // 毕业申请
    private List<ChooseList> chooseList;

    /**
     * Each element is an instance of the inner ChooseList class; the list reference is kept as
     * given, and null is stored as null.
     */
    public void setChooseList(List<ChooseList> chooseList){
        this.chooseList=chooseList;
    }
     /**
      * Returns the live list, so sorting or filtering it in place changes what later callers of
      * this getter see.
      */
     public List<ChooseList> getChooseList(){
        return this.chooseList;
    }
    // 是否显示下载文件
    private String isDownloadShow;

    /**
     * Stored as a string flag; unlike changeStation and endStatus there is no boolean helper for
     * it, so callers interpret the value themselves.
     */
    public void setIsDownloadShow(String isDownloadShow){
        this.isDownloadShow=isDownloadShow;
    }
     public String getIsDownloadShow(){
        return this.isDownloadShow;
    }
    // 毕业文字
    private String applyText002;

    public void setApplyText002(String applyText002){
        this.applyText002=applyText002;
    }
     public String getApplyText002(){
        return this.applyText002;
    }
    // 毕业审核
    private String applyText003;

    public void setApplyText003(String applyText003){
        this.applyText003=applyText003;
    }
     public String getApplyText003(){
        return this.applyText003;
    }
    // 毕业审核文件
    private String applyText003Download;

    public void setApplyText003Download(String applyText003Download){
        this.applyText003Download=applyText003Download;
    }
     public String getApplyText003Download(){
        return this.applyText003Download;
    }
    // 毕业确认
    private String applyText004Confirm;

    public void setApplyText004Confirm(String applyText004Confirm){
        this.applyText004Confirm=applyText004Confirm;
    }
     public String getApplyText004Confirm(){
        return this.applyText004Confirm;
    }
    // 毕业确认背景
    private String applyText004Red;

    public void setApplyText004Red(String applyText004Red){
        this.applyText004Red=applyText004Red;
    }
     public String getApplyText004Red(){
        return this.applyText004Red;
    }
    // 身份证照片
    private List<String> idCardList;

    /**
     * Kept by reference with no check on the number of entries or their content.
     */
    public void setIdCardList(List<String> idCardList){
        this.idCardList=idCardList;
    }
     public List<String> getIdCardList(){
        return this.idCardList;
    }
    // 复退军人站点文件
    private List<String> stationFiles;

    /**
     * Kept by reference, like idCardList; an empty list is stored as given, not turned into null.
     */
    public void setStationFiles(List<String> stationFiles){
        this.stationFiles=stationFiles;
    }
     public List<String> getStationFiles(){
        return this.stationFiles;
    }

    /**
     * Non-static inner class, so every instance holds a hidden reference to an enclosing
     * GraduationInfoBean. When one is serialized, that enclosing bean is written along with it.
     * Its members are fields with getters and setters that store and return values unchanged.
     */
    public class ChooseList implements  Serializable{
        // 序号
        private String controlNo;

        public void setControlNo(String controlNo) {
            this.controlNo = controlNo;
        }

        public String getControlNo() {
            return this.controlNo;
        }

        // 标题
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        // 内容
        private String content;

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        // 图片地址
        private String pictrurUrl;

        public void setPictrurUrl(String pictrurUrl) {
            this.pictrurUrl = pictrurUrl;
        }

        public String getPictrurUrl() {
            return this.pictrurUrl;
        }

        // 跳转地址
        private String linkUrl;

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getLinkUrl() {
            return this.linkUrl;
        }

        // 运营内容类型 1：截止时间，2：办理入口
        private int type;

        /**
         * No check limits the value to the listed codes; an unset int reads as 0, which is neither
         * of them.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        // 删除标志（0：正常；1：已删除）
        private int isDeleted;

        /**
         * An unset value reads as 0, which the field's comment counts as normal rather than
         * deleted.
         */
        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getIsDeleted() {
            return this.isDeleted;
        }

        // 创建时间
        private String createTime;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        // 创建时间起始值
        private String createTimeStart;

        /**
         * Start and end values are separate strings; nothing here parses them or checks that the
         * start comes before the end.
         */
        public void setCreateTimeStart(String createTimeStart) {
            this.createTimeStart = createTimeStart;
        }

        public String getCreateTimeStart() {
            return this.createTimeStart;
        }

        // 创建时间结束值
        private String createTimeEnd;

        public void setCreateTimeEnd(String createTimeEnd) {
            this.createTimeEnd = createTimeEnd;
        }

        public String getCreateTimeEnd() {
            return this.createTimeEnd;
        }

        // 修改时间
        private String updateTime;

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        // 修改时间起始值
        private String updateTimeStart;

        public void setUpdateTimeStart(String updateTimeStart) {
            this.updateTimeStart = updateTimeStart;
        }

        public String getUpdateTimeStart() {
            return this.updateTimeStart;
        }

        // 修改时间结束值
        private String updateTimeEnd;

        public void setUpdateTimeEnd(String updateTimeEnd) {
            this.updateTimeEnd = updateTimeEnd;
        }

        public String getUpdateTimeEnd() {
            return this.updateTimeEnd;
        }

        // 操作人员类型（1：初始操作人，2：系统操作）
        private int operatorType;

        /**
         * An int here, while StuInfo has a string field of the same name with a different code
         * list, so values from the two types are compared differently.
         */
        public void setOperatorType(int operatorType) {
            this.operatorType = operatorType;
        }

        public int getOperatorType() {
            return this.operatorType;
        }

        // 操作人员
        private String operatorId;

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorId() {
            return this.operatorId;
        }

        // 查询条数
        private String getLimit;

        /**
         * Kept as a string, so a caller that needs a number must parse it; this class does no
         * parsing for it.
         */
        public void setGetLimit(String getLimit) {
            this.getLimit = getLimit;
        }

        public String getGetLimit() {
            return this.getLimit;
        }

        // 是否选择
        private int isSelect;

        /**
         * Int flag with a default of 0; no boolean helper reads it, unlike the outer class's
         * isPopUp-style methods.
         */
        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        // 主键
        private String pk;

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return this.pk;
        }

    }

    /**
     * Non-static inner class like ChooseList, so it needs an outer instance to be created and
     * carries a reference to it. Several fields come in triples of a time plus start and end
     * values, such as registerTime, registerTimeStart and registerTimeEnd. Each is a separate
     * string, and nothing checks that the start precedes the end.
     */
    public class StuInfo implements  Serializable{
        // 学员编号
        private String memberNo;

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public String getMemberNo() {
            return this.memberNo;
        }

        // 头像Url
        private String memberPhotoUrl;

        public void setMemberPhotoUrl(String memberPhotoUrl) {
            this.memberPhotoUrl = memberPhotoUrl;
        }

        public String getMemberPhotoUrl() {
            return this.memberPhotoUrl;
        }

        // 昵称
        private String memberName;

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberName() {
            return this.memberName;
        }

        // 登录密码
        private String password;

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return this.password;
        }

        // 会员别名
        private String memberNick;

        public void setMemberNick(String memberNick) {
            this.memberNick = memberNick;
        }

        public String getMemberNick() {
            return this.memberNick;
        }

        // 学校分配学号
        private String schoolNumber;

        public void setSchoolNumber(String schoolNumber) {
            this.schoolNumber = schoolNumber;
        }

        public String getSchoolNumber() {
            return this.schoolNumber;
        }

        // 手机号1
        private String mobilePhone;

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getMobilePhone() {
            return this.mobilePhone;
        }

        // 紧急联系人电话
        private String agentMobile;

        public void setAgentMobile(String agentMobile) {
            this.agentMobile = agentMobile;
        }

        public String getAgentMobile() {
            return this.agentMobile;
        }

        // 手机号
        private String phoneNumber;

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        // 性别（1：男，2：女，0：未知）
            private int sex;

        /**
         * No range check; an unset int reads as 0, the code that the field's comment gives for
         * unknown, so a missing value and an explicit unknown look the same.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getSex() {
            return this.sex;
        }

        // 民族
        private String nation;

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getNation() {
            return this.nation;
        }
        // 民族
        private String nationName;

        /**
         * Separate from nation, which carries the same comment; the two are set independently, and
         * nothing here keeps them in step.
         */
        public void setNationName(String nationName) {
            this.nationName = nationName;
        }

        public String getNationName() {
            return this.nationName;
        }
        // 身份证号
        private String idCard;

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdCard() {
            return this.idCard;
        }

        // 证件照
        private String idCardPhoto;

        public void setIdCardPhoto(String idCardPhoto) {
            this.idCardPhoto = idCardPhoto;
        }

        public String getIdCardPhoto() {
            return this.idCardPhoto;
        }

        // 注册日期
        private String registerTime;

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public String getRegisterTime() {
            return this.registerTime;
        }

        // 注册时间起始值
        private String registerTimeStart;

        public void setRegisterTimeStart(String registerTimeStart) {
            this.registerTimeStart = registerTimeStart;
        }

        public String getRegisterTimeStart() {
            return this.registerTimeStart;
        }

        // 注册时间结束值
        private String registerTimeEnd;

        public void setRegisterTimeEnd(String registerTimeEnd) {
            this.registerTimeEnd = registerTimeEnd;
        }

        public String getRegisterTimeEnd() {
            return this.registerTimeEnd;
        }

        // token
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return this.token;
        }

        // token生成时间
        private String tokenGenerateTime;

        public void setTokenGenerateTime(String tokenGenerateTime) {
            this.tokenGenerateTime = tokenGenerateTime;
        }

        public String getTokenGenerateTime() {
            return this.tokenGenerateTime;
        }

        // token生成时间起始值
        private String tokenGenerateTimeStart;

        public void setTokenGenerateTimeStart(String tokenGenerateTimeStart) {
            this.tokenGenerateTimeStart = tokenGenerateTimeStart;
        }

        public String getTokenGenerateTimeStart() {
            return this.tokenGenerateTimeStart;
        }

        // token生成时间结束值
        private String tokenGenerateTimeEnd;

        public void setTokenGenerateTimeEnd(String tokenGenerateTimeEnd) {
            this.tokenGenerateTimeEnd = tokenGenerateTimeEnd;
        }

        public String getTokenGenerateTimeEnd() {
            return this.tokenGenerateTimeEnd;
        }

        // 是否黑名单(0:否，1是)
        private String isBlacklist;

        /**
         * A string flag, so it must be compared as text; null when unset, which matches neither
         * listed value.
         */
        public void setIsBlacklist(String isBlacklist) {
            this.isBlacklist = isBlacklist;
        }

        public String getIsBlacklist() {
            return this.isBlacklist;
        }

        // 黑名单备注
        private String blacklistMemo;

        public void setBlacklistMemo(String blacklistMemo) {
            this.blacklistMemo = blacklistMemo;
        }

        public String getBlacklistMemo() {
            return this.blacklistMemo;
        }

        // 审核人员
        private String auditName;

        public void setAuditName(String auditName) {
            this.auditName = auditName;
        }

        public String getAuditName() {
            return this.auditName;
        }

        // 审核状态（99：待认证,1：认证中，2：已认证，3：未通过）
        private String auditStatus;

        /**
         * Held as a string with no check against the listed codes; any text, including codes that
         * are not listed, is stored.
         */
        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditStatus() {
            return this.auditStatus;
        }

        // 审核通过时间
        private String auditTime;

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getAuditTime() {
            return this.auditTime;
        }

        // 审核通过时间起始值
        private String auditTimeStart;

        public void setAuditTimeStart(String auditTimeStart) {
            this.auditTimeStart = auditTimeStart;
        }

        public String getAuditTimeStart() {
            return this.auditTimeStart;
        }

        // 审核通过时间结束值
        private String auditTimeEnd;

        public void setAuditTimeEnd(String auditTimeEnd) {
            this.auditTimeEnd = auditTimeEnd;
        }

        public String getAuditTimeEnd() {
            return this.auditTimeEnd;
        }

        // 招生老师id
        private String recommenId;

        public void setRecommenId(String recommenId) {
            this.recommenId = recommenId;
        }

        public String getRecommenId() {
            return this.recommenId;
        }

        // 招生老师提交时间
        private String recommenTime;

        public void setRecommenTime(String recommenTime) {
            this.recommenTime = recommenTime;
        }

        public String getRecommenTime() {
            return this.recommenTime;
        }

        // 招生老师提交时间起始值
        private String recommenTimeStart;

        public void setRecommenTimeStart(String recommenTimeStart) {
            this.recommenTimeStart = recommenTimeStart;
        }

        public String getRecommenTimeStart() {
            return this.recommenTimeStart;
        }

        // 招生老师提交时间结束值
        private String recommenTimeEnd;

        public void setRecommenTimeEnd(String recommenTimeEnd) {
            this.recommenTimeEnd = recommenTimeEnd;
        }

        public String getRecommenTimeEnd() {
            return this.recommenTimeEnd;
        }

        // 招生老师提交时效
        private String recommenAging;

        public void setRecommenAging(String recommenAging) {
            this.recommenAging = recommenAging;
        }

        public String getRecommenAging() {
            return this.recommenAging;
        }

        // 出生日期
        private String birthday;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return this.birthday;
        }

        // 邀请码
        private String invitationCode;

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public String getInvitationCode() {
            return this.invitationCode;
        }

        // 创建时间
        private String createTime;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        // 创建时间起始值
        private String createTimeStart;

        public void setCreateTimeStart(String createTimeStart) {
            this.createTimeStart = createTimeStart;
        }

        public String getCreateTimeStart() {
            return this.createTimeStart;
        }

        // 创建时间结束值
        private String createTimeEnd;

        public void setCreateTimeEnd(String createTimeEnd) {
            this.createTimeEnd = createTimeEnd;
        }

        public String getCreateTimeEnd() {
            return this.createTimeEnd;
        }

        // 修改时间
        private String updateTime;

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        // 修改时间起始值
        private String updateTimeStart;

        public void setUpdateTimeStart(String updateTimeStart) {
            this.updateTimeStart = updateTimeStart;
        }

        public String getUpdateTimeStart() {
            return this.updateTimeStart;
        }

        // 修改时间结束值
        private String updateTimeEnd;

        public void setUpdateTimeEnd(String updateTimeEnd) {
            this.updateTimeEnd = updateTimeEnd;
        }

        public String getUpdateTimeEnd() {
            return this.updateTimeEnd;
        }

        // 操作人员类型（1：用户，2：代理商）
        private String operatorType;

        /**
         * A string here, whereas ChooseList holds an int of the same name, so a test written for
         * one type does not carry over to the other.
         */
        public void setOperatorType(String operatorType) {
            this.operatorType = operatorType;
        }

        public String getOperatorType() {
            return this.operatorType;
        }

        // 操作人员
        private String operatorId;

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorId() {
            return this.operatorId;
        }

        // 专业
        private String majorName;

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getMajorName() {
            return this.majorName;
        }

        // 紧急联系人电话类型1:父亲2:母亲3:其他
        private String enable;

        /**
         * Stored as a string; no check against the listed values happens in this class.
         */
        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getEnable() {
            return this.enable;
        }

        // 联系人电话
        private String contact;

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContact() {
            return this.contact;
        }

        // 记录是否已经被删除(0未删除1删除)
        private String isDeleted;

        /**
         * A string here, unlike the int isDeleted in ChooseList, so "0" must be compared with
         * equals rather than as a number.
         */
        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getIsDeleted() {
            return this.isDeleted;
        }

        // 手机型号
        private String phoneModel;

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

        public String getPhoneModel() {
            return this.phoneModel;
        }

        // app版本
        private String appVersion;

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppVersion() {
            return this.appVersion;
        }

        // 安卓系统版本
        private String androidVersion;

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getAndroidVersion() {
            return this.androidVersion;
        }

        // ip
        private String ipAddress;

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getIpAddress() {
            return this.ipAddress;
        }

        // 是否测试号
        private String isTestAccount;

        public void setIsTestAccount(String isTestAccount) {
            this.isTestAccount = isTestAccount;
        }

        public String getIsTestAccount() {
            return this.isTestAccount;
        }

        // 是否团长
        private String groupLeader;

        public void setGroupLeader(String groupLeader) {
            this.groupLeader = groupLeader;
        }

        public String getGroupLeader() {
            return this.groupLeader;
        }

        // 终端类型(班主任|学员|网站|后返)
        private int terminal;

        /**
         * An int with a default of 0; this class holds no mapping from numbers to the kinds named
         * in the field's comment.
         */
        public void setTerminal(int terminal) {
            this.terminal = terminal;
        }

        public int getTerminal() {
            return this.terminal;
        }

        // 学员身份证密文
        private String idCardMi;

        public void setIdCardMi(String idCardMi) {
            this.idCardMi = idCardMi;
        }

        public String getIdCardMi() {
            return this.idCardMi;
        }

        // 密码修改时间
        private String passwordUpdateTime;

        public void setPasswordUpdateTime(String passwordUpdateTime) {
            this.passwordUpdateTime = passwordUpdateTime;
        }

        public String getPasswordUpdateTime() {
            return this.passwordUpdateTime;
        }

        // 是否可换绑
        private String replacePhone;

        public void setReplacePhone(String replacePhone) {
            this.replacePhone = replacePhone;
        }

        public String getReplacePhone() {
            return this.replacePhone;
        }

        // 录取批次号
        private String abNo;

        public void setAbNo(String abNo) {
            this.abNo = abNo;
        }

        public String getAbNo() {
            return this.abNo;
        }

        // 学员顶级机构编号
        private String tsNo;

        public void setTsNo(String tsNo) {
            this.tsNo = tsNo;
        }

        public String getTsNo() {
            return this.tsNo;
        }

        // 学员直属上级机构编码
        private String ptsNo;

        public void setPtsNo(String ptsNo) {
            this.ptsNo = ptsNo;
        }

        public String getPtsNo() {
            return this.ptsNo;
        }

        // 登录类型（1-邀请码，2-手机号，4-生成码，5-身份证）
        private String loginType;

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public String getLoginType() {
            return this.loginType;
        }

        // 临时登录密码
        private String temporaryPassword;

        public void setTemporaryPassword(String temporaryPassword) {
            this.temporaryPassword = temporaryPassword;
        }

        public String getTemporaryPassword() {
            return this.temporaryPassword;
        }

        // openId
        private String openId;

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getOpenId() {
            return this.openId;
        }

        // 联系人
        private String contacts;

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContacts() {
            return this.contacts;
        }

        // 联系人电话
        private String contactNumber;

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getContactNumber() {
            return this.contactNumber;
        }
        // 复退军人 身份证号
        private String idCard_2;

        /**
         * Kept apart from idCard, and nothing here copies between the two, so a caller chooses
         * which one to read.
         */
        public void setIdCard_2(String idCard_2) {
            this.idCard_2 = idCard_2;
        }

        public String getIdCard_2() {
            return this.idCard_2;
        }
        // 复退军人 联系方式
        private String mobilePhone_2;

        /**
         * Independent of mobilePhone and phoneNumber; setting one never updates the others.
         */
        public void setMobilePhone_2(String mobilePhone_2) {
            this.mobilePhone_2 = mobilePhone_2;
        }

        public String getMobilePhone_2() {
            return this.mobilePhone_2;
        }


        // 学籍状态
        private String studyStatus;

        public void setStudyStatus(String studyStatus) {
            this.studyStatus = studyStatus;
        }

        public String getStudyStatus() {
            return this.studyStatus;
        }

        // 当前期数
        private String finishTermNo;

        public void setFinishTermNo(String finishTermNo) {
            this.finishTermNo = finishTermNo;
        }

        public String getFinishTermNo() {
            return this.finishTermNo;
        }

        // 支付金额
        private String payMoney;

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayMoney() {
            return this.payMoney;
        }

        // 支付状态
        private String payStatus;

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayStatus() {
            return this.payStatus;
        }

        // 已安排课程期数
        private String arrangeCourseNos;

        public void setArrangeCourseNos(String arrangeCourseNos) {
            this.arrangeCourseNos = arrangeCourseNos;
        }

        public String getArrangeCourseNos() {
            return this.arrangeCourseNos;
        }

        // sn状态 1 已生成，0 未生成
        private String snStatus;

        /**
         * A string flag compared as text; null when unset, which is neither listed value.
         */
        public void setSnStatus(String snStatus) {
            this.snStatus = snStatus;
        }

        public String getSnStatus() {
            return this.snStatus;
        }

        // 入学批次号
        private String admissionBatchNo;

        public void setAdmissionBatchNo(String admissionBatchNo) {
            this.admissionBatchNo = admissionBatchNo;
        }

        public String getAdmissionBatchNo() {
            return this.admissionBatchNo;
        }

        // 入学批次名称
        private String admissionBatchName;

        public void setAdmissionBatchName(String admissionBatchName) {
            this.admissionBatchName = admissionBatchName;
        }

        public String getAdmissionBatchName() {
            return this.admissionBatchName;
        }

        // 学员姓名
        private String studentName;

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentName() {
            return this.studentName;
        }

        // 证书编号
        private String credentialNo;

        public void setCredentialNo(String credentialNo) {
            this.credentialNo = credentialNo;
        }

        public String getCredentialNo() {
            return this.credentialNo;
        }

        // 所属一级组织
        private String orglvl1id;

        public void setOrglvl1id(String orglvl1id) {
            this.orglvl1id = orglvl1id;
        }

        public String getOrglvl1id() {
            return this.orglvl1id;
        }

        // 所属二级组织
        private String orglvl2id;

        public void setOrglvl2id(String orglvl2id) {
            this.orglvl2id = orglvl2id;
        }

        public String getOrglvl2id() {
            return this.orglvl2id;
        }

        // 所属组织
        private String workUnit1;

        public void setWorkUnit1(String workUnit1) {
            this.workUnit1 = workUnit1;
        }

        public String getWorkUnit1() {
            return this.workUnit1;
        }

        // 所属三级组织
        private String workUnit2;

        public void setWorkUnit2(String workUnit2) {
            this.workUnit2 = workUnit2;
        }

        public String getWorkUnit2() {
            return this.workUnit2;
        }

        // 开班状态:1--已开班  0--拟开班  9--结业
        private int status;

        /**
         * An int whose default 0 is the code the comment gives for a planned class, so an absent
         * value reads the same as that state.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        // 专业层次_分组
        private String specialtyLevelGroup;

        public void setSpecialtyLevelGroup(String specialtyLevelGroup) {
            this.specialtyLevelGroup = specialtyLevelGroup;
        }

        public String getSpecialtyLevelGroup() {
            return this.specialtyLevelGroup;
        }

        // 专业ID
        private String specialty;

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getSpecialty() {
            return this.specialty;
        }

        // 招生老师ID
        private String registerId;

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
        }

        public String getRegisterId() {
            return this.registerId;
        }

        // 一寸白底照片
        private String oneInchPhoto;

        public void setOneInchPhoto(String oneInchPhoto) {
            this.oneInchPhoto = oneInchPhoto;
        }

        public String getOneInchPhoto() {
            return this.oneInchPhoto;
        }

        // 身份证正面(现在使用的证件照)
        private String credentialFront;

        public void setCredentialFront(String credentialFront) {
            this.credentialFront = credentialFront;
        }

        public String getCredentialFront() {
            return this.credentialFront;
        }

        // 身份证反面
        private String credentialBack;

        public void setCredentialBack(String credentialBack) {
            this.credentialBack = credentialBack;
        }

        public String getCredentialBack() {
            return this.credentialBack;
        }

        // 主键
        private String pk;

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return this.pk;
        }

        // 是否是复退军人
        private String demobilized;

        /**
         * A per-student string flag, separate from the outer bean's int isShowDemobilized that
         * isShowDemobilized() tests; this class does not link the two.
         */
        public String getDemobilized() {
            return demobilized;
        }

        public void setDemobilized(String demobilized) {
            this.demobilized = demobilized;
        }

    }


    // 首页自动弹视频的地址
    private String popUpVideoUrl;
    // 视频长度
    private String popUpVideoLength;
    // 视频状态 0 -> 不弹出视频，1->弹出视频
    private String popUpVideoStatus;

    /**
     * Returned as stored; no method here combines the address with isPopUp, so callers check both
     * themselves.
     */
    public String getPopUpVideoUrl() {
        return popUpVideoUrl;
    }

    public void setPopUpVideoUrl(String popUpVideoUrl) {
        this.popUpVideoUrl = popUpVideoUrl;
    }

    /**
     * Raw string form; getPopUpVideoLengthInt gives the numeric reading.
     */
    public String getPopUpVideoLength() {
        return popUpVideoLength;
    }

    public void setPopUpVideoLength(String popUpVideoLength) {
        this.popUpVideoLength = popUpVideoLength;
    }
    /**
     * Parses popUpVideoLength as a base-10 int and falls back to 0 on any failure. "30" gives 30
     * and "-5" gives -5, while null, "", " 30", "12.5" and "3000000000" (above Integer.MAX_VALUE)
     * all throw inside parseInt and yield 0. So a result of 0 means either a real zero or an
     * unparsable value, and callers cannot tell them apart.
     */
    public int getPopUpVideoLengthInt() {
        // Starting at 0 lets the catch path return 0 without assigning anything.
        int lengthInt  = 0 ;
        try{
            // parseInt does no trimming, so surrounding spaces count as a failure; the field
            // itself is never changed by this method.
            lengthInt = Integer.parseInt(popUpVideoLength);
        }catch (Exception e){
            // 无法解析时返回0
        }
        return lengthInt;
    }
    public String getPopUpVideoStatus() {
        return popUpVideoStatus;
    }

    public void setPopUpVideoStatus(String popUpVideoStatus) {
        this.popUpVideoStatus = popUpVideoStatus;
    }

    /**
     * The constant comes first, so a null status gives false instead of throwing. Only the exact
     * string "1" counts, so "01", " 1" or "true" give false.
     */
    public boolean isPopUp(){
        if("1".equals(this.popUpVideoStatus)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * An int kept separate from popUpVideoStatus; isPopUp does not read it, so the two can
     * disagree.
     */
    public int getPopUpVideoNumber() {
        return popUpVideoNumber;
    }

    public void setPopUpVideoNumber(int popUpVideoNumber) {
        this.popUpVideoNumber = popUpVideoNumber;
    }

    /**
     * Never returns null: when the field is null or has length zero, as TextUtils.isEmpty tests,
     * it writes "" into the field and returns that. Whitespace-only text is kept as it is. Because
     * the getter writes the field, a bean that has been read once holds "" where it held null
     * before, which also changes what is serialized afterwards.
     */
    public String getVideoText() {
        if(TextUtils.isEmpty(videoText)){
            videoText = "";
        }
        return videoText;
    }

    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    /**
     * Same rule as getVideoText: null or empty becomes "" and is stored back, so callers never
     * receive null.
     */
    public String getTextLookExamples() {
        if(TextUtils.isEmpty(textLookExamples)){
            textLookExamples = "";
        }
        return textLookExamples;
    }

    /**
     * Setting null is allowed; the next call to the getter turns it into "".
     */
    public void setTextLookExamples(String textLookExamples) {
        this.textLookExamples = textLookExamples;
    }

    /**
     * Raw flag string; isChangeStation gives the boolean reading.
     */
    public String getChangeStation() {
        return changeStation;
    }

    public void setChangeStation(String changeStation) {
        this.changeStation = changeStation;
    }

    /**
     * Unlike getVideoText, there is no empty-string fallback here, so null is returned when the
     * field is unset.
     */
    public String getChangeStationText() {
        return changeStationText;
    }

    public void setChangeStationText(String changeStationText) {
        this.changeStationText = changeStationText;
    }

    // 是否结束
    private String endStatus;

    public String getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    /**
     * True only for the exact string "1"; null, "0" and any other text give false. The
     * constant-first equals keeps a null field from throwing.
     */
    public boolean isEndStatus(){
        if("1".equals(this.endStatus)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Same test as isEndStatus applied to changeStation: "1" gives true, while null or anything
     * else gives false.
     */
    public boolean isChangeStation(){
        if("1".equals(this.changeStation)){
            return true;
        }else{
            return false;
        }
    }


    // 是否弹出文件
    private int popUpFile;

    /**
     * Int flag with a default of 0; no boolean helper reads it, so callers compare it themselves.
     */
    public int getPopUpFile() {
        return popUpFile;
    }

    public void setPopUpFile(int popUpFile) {
        this.popUpFile = popUpFile;
    }
    // 弹层图片
    private String popUpPicUrl;

    public String getPopUpPicUrl() {
        return popUpPicUrl;
    }

    public void setPopUpPicUrl(String popUpPicUrl) {
        this.popUpPicUrl = popUpPicUrl;
    }

    // 弹层文件
    private String popUpFileUrl;

    /**
     * Returned as stored; no method here ties it to popUpFile or popUpPicUrl.
     */
    public String getPopUpFileUrl() {
        return popUpFileUrl;
    }

    public void setPopUpFileUrl(String popUpFileUrl) {
        this.popUpFileUrl = popUpFileUrl;
    }

    // 是否显示复退军人
    private int isShowDemobilized;

    /**
     * Raw int; isShowDemobilized gives the boolean reading.
     */
    public int getIsShowDemobilized() { return isShowDemobilized; }

    public void setIsShowDemobilized(int isShowDemobilized) {
        this.isShowDemobilized = isShowDemobilized;
    }

    /**
     * True only when the field equals 1; the default 0 and any other value, such as 2 or -1, give
     * false. The field is an int and cannot be null, so no null guard is needed.
     */
    public boolean isShowDemobilized(){
        return 1 == isShowDemobilized;
    }
}
