/*
 * Holds the fields of one record as flat mutable state, each with a getter that returns the field
 * as stored and a setter that replaces it. No method reads or changes any field other than its
 * own, so there is no shared state or required call order. Most values are kept as strings,
 * including the amount, some counts and the time bounds, while status, isDeleted, termNo and
 * bindSum are ints. No constructor is declared, so the implicit no-argument constructor leaves
 * every String null and every int 0.
 */
package cn.com.lorrania.edu.module;

public class StudentPayListBean {
        /**
         * Fields are declared without initializers, so their order here has no effect on
         * behaviour. The same holds for the two fields declared further down among the methods.
         */
        private String orderNo;
        private String payItemNo;
        private String registerId;
        private String type;
        private String specialty;
        private String studentName;
        /**
         * The phone and credential numbers are kept as text, so leading zeros and non-digit
         * characters pass through unchanged.
         */
        private String mobilePhone;
        private String credentialNo;
        /**
         * orgLvl1Id and orgLvl2Id are separate values; the class does not require one to be set
         * before or together with the other.
         */
        private String orgLvl1Id;
        private String orgLvl2Id;
        private String specialtyLevelGroup;
        private String abName;
        /**
         * The four work unit fields are independent slots; setting one leaves the others as they
         * were, with no ordering or fill rule.
         */
        private String workUnit1;
        private String workUnit2;
        private String workUnit3;
        private String workUnit4;
        private String id;
        /**
         * The Start and End fields come in independent pairs. Nothing checks that a start precedes
         * its end, that either parses as a time, or that both are set together.
         */
        private String createTimeStart;
        private String createTimeEnd;
        private String updateTimeStart;
        private String updateTimeEnd;
        private String payType;
        private String payItemName;
        /**
         * payMoney is held as text, so any arithmetic or comparison needs the caller to parse it
         * first. Values such as "10" and "10.00" also stay distinct strings.
         */
        private String payMoney;
        private String paymentNo;
        private String sendTimeStart;
        private String sendTimeEnd;
        private String resultTime;
        private String resultTimeStart;
        private String resultTimeEnd;
        /**
         * The int fields cannot express an unset value: a record whose status, isDeleted, termNo
         * or bindSum was never set reads 0, which looks the same as an explicit 0.
         */
        private int status;
        private int isDeleted;
        private int termNo;
        private String abNo;
        /**
         * t_status is a String kept apart from the int status above. Setting one never updates the
         * other, so the two can disagree.
         */
        private String t_status;
        private int bindSum;
        /**
         * pwIds and orderNos are single strings; nothing here splits, counts or checks them
         * against pwList or the orderNo field.
         */
        private String pwIds;
        private String orderNos;
        private String srStatus;
        /**
         * studentSum is a String while bindSum is an int, so the two counts need different
         * handling if compared or added.
         */
        private String studentSum;

    public String getStudentSum() {
        return studentSum;
    }

    public void setStudentSum(String studentSum) {
        this.studentSum = studentSum;
    }

    public String getPwList() {
        return pwList;
    }

    public void setPwList(String pwList) {
        this.pwList = pwList;
    }

    /**
     * Declaring pwList and pk after the accessors is legal in Java, because a field declared
     * anywhere in the class body is visible to all its methods.
     */
    private String pwList;
    private String pk;

    /**
     * id has no link to pk, orderNo or paymentNo; each is set separately, and none is generated or
     * validated here.
     */
    public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayItemNo() {
            return payItemNo;
        }

        public void setPayItemNo(String payItemNo) {
            this.payItemNo = payItemNo;
        }

        public String getRegisterId() {
            return registerId;
        }

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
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

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getPaymentNo() {
            return paymentNo;
        }

        public void setPaymentNo(String paymentNo) {
            this.paymentNo = paymentNo;
        }

        public String getSendTimeStart() {
            return sendTimeStart;
        }

        public void setSendTimeStart(String sendTimeStart) {
            this.sendTimeStart = sendTimeStart;
        }

        public String getSendTimeEnd() {
            return sendTimeEnd;
        }

        public void setSendTimeEnd(String sendTimeEnd) {
            this.sendTimeEnd = sendTimeEnd;
        }

        /**
         * resultTime sits alongside its own Start and End fields, and nothing checks that it falls
         * between them.
         */
        public String getResultTime() {
            return resultTime;
        }

        public void setResultTime(String resultTime) {
            this.resultTime = resultTime;
        }

        public String getResultTimeStart() {
            return resultTimeStart;
        }

        public void setResultTimeStart(String resultTimeStart) {
            this.resultTimeStart = resultTimeStart;
        }

        public String getResultTimeEnd() {
            return resultTimeEnd;
        }

        public void setResultTimeEnd(String resultTimeEnd) {
            this.resultTimeEnd = resultTimeEnd;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getTermNo() {
            return termNo;
        }

        public void setTermNo(int termNo) {
            this.termNo = termNo;
        }

        public String getAbNo() {
            return abNo;
        }

        public void setAbNo(String abNo) {
            this.abNo = abNo;
        }

        public String getT_status() {
            return t_status;
        }

        public void setT_status(String t_status) {
            this.t_status = t_status;
        }

        public int getBindSum() {
            return bindSum;
        }

        public void setBindSum(int bindSum) {
            this.bindSum = bindSum;
        }

        public String getPwIds() {
            return pwIds;
        }

        public void setPwIds(String pwIds) {
            this.pwIds = pwIds;
        }

        public String getOrderNos() {
            return orderNos;
        }

        public void setOrderNos(String orderNos) {
            this.orderNos = orderNos;
        }

        public String getSrStatus() {
            return srStatus;
        }

        public void setSrStatus(String srStatus) {
            this.srStatus = srStatus;
        }

        public String getPayItemName() {
            return payItemName;
        }

        public void setPayItemName(String payItemName) {
            this.payItemName = payItemName;
        }

        public String getSpecialtyLevelGroup() {
            return specialtyLevelGroup;
        }

        public void setSpecialtyLevelGroup(String specialtyLevelGroup) {
            this.specialtyLevelGroup = specialtyLevelGroup;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getCredentialNo() {
            return credentialNo;
        }

        public void setCredentialNo(String credentialNo) {
            this.credentialNo = credentialNo;
        }

        public String getOrgLvl1Id() {
            return orgLvl1Id;
        }

        public void setOrgLvl1Id(String orgLvl1Id) {
            this.orgLvl1Id = orgLvl1Id;
        }

        public String getOrgLvl2Id() {
            return orgLvl2Id;
        }

        public void setOrgLvl2Id(String orgLvl2Id) {
            this.orgLvl2Id = orgLvl2Id;
        }

        public String getAbName() {
            return abName;
        }

        public void setAbName(String abName) {
            this.abName = abName;
        }

        public String getWorkUnit1() {
            return workUnit1;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    /**
     * Like every getter in this class, this returns null until the matching setter has run, with
     * no empty-string substitution.
     */
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
