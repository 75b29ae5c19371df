/*
 * Holds one feedback record: the problem text and type, the reply and its attachments, the read,
 * answered and deleted markers, timestamps and the operator. Every method is a plain getter or
 * setter with no checks or conversions.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * 反馈
 */
public class FeedbackInfoBean {

    /**
     * problemNo : 学生问题反馈表主键id
     * problemDescribe : 问题描述
     * typeText : 类型名称
     * answerContent : 反馈回答的内容
     * problemUrl : 问題反馈的图片和影片等文件
     * answerUrl : 问題答复的图片和影片等文件
     * createTime : 添加时间
     * updateTime : 修改时间
     * isRead : 是否阅读
     * isAnswer : 是否有答复内容
     * isDeleted : 是否删除
     * operatorType : 已操作人类别
     * operatorId : 已操作人id
     * answerFileName : 回复附件名称
     */
    private String problemNo;//：问题描述id
    private String problemDescribe;//：问题描述
    /**
     * type is the numeric code and typeText its display text. The two are set separately, and
     * nothing here keeps them matching.
     */
    private int type;
    private String typeText;
    private String answerContent;//：反馈回答的内容
    /**
     * Problem and answer attachments each come in two forms, a List<String> and a single String.
     * Neither list has an initializer, so both are null until set, and no code here splits or
     * joins one form into the other.
     */
    private List<String> problemUrlList;//：图片/视频文件
    private List<String> answerUrlList;//：图片/视频文件
    private String problemUrl;//：图片/视频文件
    private String answerUrl;//：图片/视频文件
    private String memberNo;
    /**
     * answerFile is a third reply attachment field beside answerUrl and answerUrlList.
     * answerFileName is stored apart from it, not derived from it.
     */
    private String answerFile;//：图片/视频文件
    private String answerFileName;//回复附件名称
    /**
     * Both times are kept as Strings with no parsing here.
     */
    private String createTime;//添加时间
    private String updateTime;//修改时间
    /**
     * The markers have mixed types: isRead and isDeleted are Strings that start null, while
     * isAnswer is an int that starts at 0. Compare each one using its own type.
     */
    private String isRead;//是否阅读
    private int isAnswer;//是否有答复内容
    private String contact;

    /**
     * operatorType and operatorId are separate Strings. Nothing here checks that one is present
     * when the other is.
     */
    private String operatorType;//已操作人类别
    private String operatorId;//已操作人id
    private String isDeleted;//是否删除
    private String pk;

    public String getProblemNo() {
        return problemNo;
    }

    public void setProblemNo(String problemNo) {
        this.problemNo = problemNo;
    }

    public String getProblemDescribe() {
        return problemDescribe;
    }

    public void setProblemDescribe(String problemDescribe) {
        this.problemDescribe = problemDescribe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public List<String> getProblemUrlList() {
        return problemUrlList;
    }

    public void setProblemUrlList(List<String> problemUrlList) {
        this.problemUrlList = problemUrlList;
    }

    public List<String> getAnswerUrlList() {
        return answerUrlList;
    }

    public void setAnswerUrlList(List<String> answerUrlList) {
        this.answerUrlList = answerUrlList;
    }

    public String getProblemUrl() {
        return problemUrl;
    }

    public void setProblemUrl(String problemUrl) {
        this.problemUrl = problemUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getAnswerFile() {
        return answerFile;
    }

    public void setAnswerFile(String answerFile) {
        this.answerFile = answerFile;
    }

    public String getAnswerFileName() {
        return answerFileName;
    }

    public void setAnswerFileName(String answerFileName) {
        this.answerFileName = answerFileName;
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

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
