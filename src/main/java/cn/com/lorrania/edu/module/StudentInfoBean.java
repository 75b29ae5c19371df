/*
 * Holds one student's profile as mutable fields, each read and written through its own getter and
 * setter, plus two lists of nested records and a list of plain strings. Nothing is computed from
 * other fields. Each setter stores its argument, and each getter returns the field as stored,
 * except the headquarters and detachment name getters, which turn null or empty into an empty
 * string. No constructor is declared, so a new instance starts with every String and List null and
 * every int 0, and there is no required call order.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.util.List;

public class StudentInfoBean {

    private String pk;
    /**
     * The int counters have no unset marker: a count that was never set reads as 0, the same as a
     * real zero. The setters also accept negative values unchanged.
     */
    private int monthSum;
    private String memberPhotoUrl;
    private String realName;
    private String schoolNumber;
    private String signInTime;
    private String majorName;
    private String graduateTime;
    private int loginSum;
    private int studyTime;
    private int passCourseSum;
    private int credit;
    private String headquartersNo;
    private String headquartersName;
    private String detachmentNo;
    private String detachmentName;
    private String signInAbName;
    private String txPDFdownloadPath;
    private String txPDFdownloadPath2;
    /**
     * Data is the inner class declared further down. Both list fields store the exact object
     * passed to the setter and return that same object, so edits made through either reference
     * show up in the bean.
     */
    private List<Data> finalExamList;
    private List<CourseByTermBean> courseList;
    private String academicPostponeName;
    private String academicPostponeUrl;
    private String applyDelayTerm;
    private String applyDelayExplain;
    private List<String> applyDelayItem;

    public void setMemberPhotoUrl(String memberPhotoUrl) {
        this.memberPhotoUrl = memberPhotoUrl;
    }

    public String getMemberPhotoUrl() {
        return memberPhotoUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setSchoolNumber(String schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setLoginSum(int loginSum) {
        this.loginSum = loginSum;
    }

    public int getLoginSum() {
        return loginSum;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setPassCourseSum(int passCourseSum) {
        this.passCourseSum = passCourseSum;
    }

    public int getPassCourseSum() {
        return passCourseSum;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCredit() {
        return credit;
    }

    public void setMonthSum(int monthSum) {
        this.monthSum = monthSum;
    }

    public int getMonthSum() {
        return monthSum;
    }


    /**
     * Returns the raw field, null included. Only the matching name getter below replaces null with
     * an empty string, so callers of this one must still expect null.
     */
    public String getHeadquartersNo() {
        return headquartersNo;
    }

    public void setHeadquartersNo(String headquartersNo) {
        this.headquartersNo = headquartersNo;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both come back as "",
     * and callers can display or concatenate the result without a null check. A single space is
     * not empty and is returned as is.
     */
    public String getHeadquartersName() {
        return TextUtils.isEmpty(headquartersName) ? "" : headquartersName;
    }

    public void setHeadquartersName(String headquartersName) {
        this.headquartersName = headquartersName;
    }

    public String getDetachmentNo() {
        return detachmentNo;
    }

    public void setDetachmentNo(String detachmentNo) {
        this.detachmentNo = detachmentNo;
    }

    public String getDetachmentName() {
        return TextUtils.isEmpty(detachmentName) ? "" : detachmentName;
    }

    public void setDetachmentName(String detachmentName) {
        this.detachmentName = detachmentName;
    }

    public void setSignInAbName(String signInAbName) {
        this.signInAbName = signInAbName;
    }

    public String getSignInAbName() {
        return signInAbName;
    }

    /**
     * The two download path fields are independent: setting one leaves the other untouched, and
     * neither getter falls back to the other when null.
     */
    public String getTxPDFdownloadPath() {
        return txPDFdownloadPath;
    }

    public void setTxPDFdownloadPath(String txPDFdownloadPath) {
        this.txPDFdownloadPath = txPDFdownloadPath;
    }

    public String getTxPDFdownloadPath2() {
        return txPDFdownloadPath2;
    }

    public void setTxPDFdownloadPath2(String txPDFdownloadPath2) {
        this.txPDFdownloadPath2 = txPDFdownloadPath2;
    }

    public List<Data> getFinalExamList() {
        return finalExamList;
    }

    public void setFinalExamList(List<Data> finalExamList) {
        this.finalExamList = finalExamList;
    }

    public List<CourseByTermBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseByTermBean> courseList) {
        this.courseList = courseList;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getPk() {
        return pk;
    }

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing StudentInfoBean
     * and ordinary code must create it as outer.new Data(). It carries a single field with no
     * checks.
     */
    public class Data {
        private String examName;

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }
    }

    public String getAcademicPostponeName() {
        return academicPostponeName;
    }

    public void setAcademicPostponeName(String academicPostponeName) {
        this.academicPostponeName = academicPostponeName;
    }

    public String getAcademicPostponeUrl() {
        return academicPostponeUrl;
    }

    public void setAcademicPostponeUrl(String academicPostponeUrl) {
        this.academicPostponeUrl = academicPostponeUrl;
    }

    public String getApplyDelayTerm() {
        return applyDelayTerm;
    }

    public void setApplyDelayTerm(String applyDelayTerm) {
        this.applyDelayTerm = applyDelayTerm;
    }

    public List<String> getApplyDelayItem() {
        return applyDelayItem;
    }

    /**
     * The list reference is kept as given, so null is stored as null, and a later change to the
     * caller's list is visible through getApplyDelayItem.
     */
    public void setApplyDelayItem(List<String> applyDelayItem) {
        this.applyDelayItem = applyDelayItem;
    }

    public String getApplyDelayExplain() {
        return applyDelayExplain;
    }

    public void setApplyDelayExplain(String applyDelayExplain) {
        this.applyDelayExplain = applyDelayExplain;
    }
}
