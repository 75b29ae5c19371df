/*
 * Carries one workflow record, along with the filters used to query such records, as plain fields
 * with matching setters and getters. No setter checks or converts its input, so status codes,
 * flags and time strings are kept exactly as given. Implementing Serializable lets a whole record
 * be written out with Java serialization. Every field is a String, int or boolean, so this needs
 * no further setup.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class WorkFlowBean implements Serializable {

    private String wfinfoNo; //流程编号
    private String wfinfoName;//流程名称
    private String wftpNo; //流程类型编号
    /**
     * Int fields default to 0 when never set, so 0 here cannot be told apart from an unset value.
     * The same holds for outputStatus, userType, isTrial, operatorType and isLightRed.
     */
    private int inputStatus; //输入源状态(完成/待办)
    private int outputStatus; //流程状态
    /**
     * Because ints default to 0, a bean whose sort is never set reads as descending order under
     * the rule in the comment.
     */
    private int sort;//排序标识,1为正序,0为倒序

    private int userType;//是否为委托人
    private int isTrial;//是否试用过工作流

    private String triggerTime; //触发时间
    private String createTime; //创建时间
    /**
     * The range bounds are kept as raw strings, and nothing checks that the start comes before the
     * end or that either bound is parseable.
     */
    private String createTimeStart; //创建时间范围
    private String createTimeEnd;

    private String updateTime; //修改时间
    private String updateTimeStart; //修改时间范围
    private String updateTimeEnd;
    private int operatorType;//操作人类型1为代办人,0为流程拥有人
    private String operatorId;//操作人ID
    /**
     * Held as one comma-joined String rather than a collection. Adding or removing a person
     * therefore means editing the text, for example turning "aaa" into "aaa,bbb".
     */
    private String workflowInfoUserList;//指定人id，例如 aaa,bbb

    private String pk;

    /**
     * 意见
     */
    private String opinion;

    /**
     * 审批是否发光
     */
    private boolean isLight;
    /**
     * An int flag kept apart from the boolean isLight. Setting one does not change the other, so
     * callers must keep the two consistent themselves.
     */
    private int isLightRed;//闪烁类型为流程类型

    public void setWfinfoNo(String wfinfoNo) {
        this.wfinfoNo = wfinfoNo;
    }

    public String getWfinfoNo() {
        return wfinfoNo;
    }

    public void setWfinfoName(String wfinfoName) {
        this.wfinfoName = wfinfoName;
    }

    public String getWfinfoName() {
        return wfinfoName;
    }

    public void setWftpNo(String wftpNo) {
        this.wftpNo = wftpNo;
    }

    public String getWftpNo() {
        return wftpNo;
    }


    public void setInputStatus(int inputStatus) {
        this.inputStatus = inputStatus;
    }

    public int getInputStatus() {
        return inputStatus;
    }

    public void setOutputStatus(int outputStatus) {
        this.outputStatus = outputStatus;
    }

    public int getOutputStatus() {
        return outputStatus;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public int getIsTrial() {
        return isTrial;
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

    public void setWorkflowInfoUserList(String workflowInfoUserList) {
        this.workflowInfoUserList = workflowInfoUserList;
    }

    public String getWorkflowInfoUserList() {
        return workflowInfoUserList;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    /**
     * 流程编号_流程主体编号
     *
     * @param pk
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * Returns the key exactly as stored. Nothing here builds or splits the underscore-joined form
     * described on the setter.
     */
    public String getPk() {
        return this.pk;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * Follows the JavaBeans boolean pattern of isLight and setLight. Tools that map bean
     * properties through accessors therefore see a property called light, not isLight.
     */
    public boolean isLight() {
        return isLight;
    }

    public void setLight(boolean light) {
        isLight = light;
    }

    public int getIsLightRed() {
        return isLightRed;
    }

    public void setIsLightRed(int isLightRed) {
        this.isLightRed = isLightRed;
    }
}
