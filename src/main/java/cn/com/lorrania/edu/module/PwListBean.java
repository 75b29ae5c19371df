/*
 * Holds one record of payment-related fields, with a plain getter and setter per field and no
 * logic between them. Times, amounts and id lists are all stored as text, so nothing here parses,
 * orders or checks them. The int fields status, isDeleted and termNo start at 0. workUnit1 and
 * workUnit2 start as empty strings, and every other string starts as null, so what an unset field
 * returns depends on how it is declared.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class PwListBean implements Serializable{
    private String id;
    private String orderNo;
    private String payItemNo;
    private String registerId;
    /**
     * Start and end bounds are separate text fields; nothing checks that both are set or that
     * start comes before end, so a range with only one bound, or with reversed bounds, is stored
     * as given.
     */
    private String createTimeStart;
    private String createTimeEnd;
    /**
     * Same pairing as the create-time bounds, held apart and never compared against updateTimeEnd.
     */
    private String updateTimeStart;
    private String updateTimeEnd;
    private String payType;
    /**
     * Money as text with no rounding or scale applied, so "10" and "10.00" stay different strings
     * and are unequal under equals.
     */
    private String payMoney;
    private String paymentNo;
    /**
     * A bounds pair like the others, independent of the single sendTime field declared further
     * down.
     */
    private String sendTimeStart;
    private String sendTimeEnd;
    /**
     * A single time next to its own start and end bounds; setting it does not update or check
     * resultTimeStart or resultTimeEnd.
     */
    private String resultTime;
    private String resultTimeStart;
    private String resultTimeEnd;
    /**
     * An int with default 0, so an unset status cannot be told apart from an explicit 0; the same
     * holds for isDeleted and termNo.
     */
    private int status;
    private int isDeleted;
    private int termNo;
    /**
     * Plural names but single String fields, here and in orderNos; splitting into separate values
     * is left to the caller, since this class does no parsing.
     */
    private String pwIds;
    private String orderNos;
    private String payItemName;
    /**
     * Set independently of specialty; neither value is derived from the other.
     */
    private String specialtyLevelGroup;
    private String specialty;
    private String studentName;
    private String credentialNo;
    private String orgLvl1Id;
    private String orgLvl2Id;
    private String abNo;
    private String abName;
    private String type;
    private String pk;
    /**
     * Distinct from sendTimeStart and sendTimeEnd; none of the three is filled from another.
     */
    private String sendTime;
    /**
     * These two start as empty strings while workUnit3 and workUnit4 start as null, so a check
     * such as isEmpty() works on the first two when they were never set but throws
     * NullPointerException on the last two.
     */
    private String workUnit1 = "";
    private String workUnit2 = "";
    private String workUnit3;
    private String workUnit4;
    private String mobilePhone;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPayItemNo(String payItemNo) {
        this.payItemNo = payItemNo;
    }

    public String getPayItemNo() {
        return payItemNo;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return registerId;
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

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setSendTimeStart(String sendTimeStart) {
        this.sendTimeStart = sendTimeStart;
    }

    public String getSendTimeStart() {
        return sendTimeStart;
    }

    public void setSendTimeEnd(String sendTimeEnd) {
        this.sendTimeEnd = sendTimeEnd;
    }

    public String getSendTimeEnd() {
        return sendTimeEnd;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTimeStart(String resultTimeStart) {
        this.resultTimeStart = resultTimeStart;
    }

    public String getResultTimeStart() {
        return resultTimeStart;
    }

    public void setResultTimeEnd(String resultTimeEnd) {
        this.resultTimeEnd = resultTimeEnd;
    }

    public String getResultTimeEnd() {
        return resultTimeEnd;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setTermNo(int termNo) {
        this.termNo = termNo;
    }

    public int getTermNo() {
        return termNo;
    }

    public void setPwIds(String pwIds) {
        this.pwIds = pwIds;
    }

    public String getPwIds() {
        return pwIds;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public String getPayItemName() {
        return payItemName;
    }

    public void setSpecialtyLevelGroup(String specialtyLevelGroup) {
        this.specialtyLevelGroup = specialtyLevelGroup;
    }

    public String getSpecialtyLevelGroup() {
        return specialtyLevelGroup;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setOrgLvl1Id(String orgLvl1Id) {
        this.orgLvl1Id = orgLvl1Id;
    }

    public String getOrgLvl1Id() {
        return orgLvl1Id;
    }

    public void setOrgLvl2Id(String orgLvl2Id) {
        this.orgLvl2Id = orgLvl2Id;
    }

    public String getOrgLvl2Id() {
        return orgLvl2Id;
    }

    public String getAbNo() {
        return abNo;
    }

    public void setAbNo(String abNo) {
        this.abNo = abNo;
    }

    public String getAbName() {
        return abName;
    }

    public void setAbName(String abName) {
        this.abName = abName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getPk() {
        return pk;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getWorkUnit1() {
        return workUnit1;
    }

    /**
     * Passing null here replaces the empty-string default, so that default only holds until a
     * setter stores something else.
     */
    public void setWorkUnit1(String workUnit1) {
        this.workUnit1 = workUnit1;
    }

    public String getWorkUnit2() {
        return workUnit2;
    }

    public void setWorkUnit2(String workUnit2) {
        this.workUnit2 = workUnit2;
    }

    public String getWorkUnit3() {
        return workUnit3;
    }

    public void setWorkUnit3(String workUnit3) {
        this.workUnit3 = workUnit3;
    }

    public String getWorkUnit4() {
        return workUnit4;
    }

    public void setWorkUnit4(String workUnit4) {
        this.workUnit4 = workUnit4;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
