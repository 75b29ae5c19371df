/*
 * Holds six string fields: a photo URL, a message text, two state codes, a school number and a
 * user name, each with a plain setter and getter and no checks.
 */
package cn.com.lorrania.edu.module;

/**
 * 报名审核公示
 */
public class VerificationAnnouncementBean {

    /**
     * constant : 恭喜您，完成考试
     * state : 1
     * examState : 0
     */

    private String photoUrl;
    private String constant;
    /**
     * state and examState are strings, not ints, so a check against a code such as "1" must
     * compare text, for example "1".equals(state), which also gives false when state is null.
     */
    private String state;
    private String schoolNumber;
    private String userName;
    private String examState;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public String getConstant() {
        return constant;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setSchoolNumber(String schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getExamState() {
        return examState;
    }

    public void setExamState(String examState) {
        this.examState = examState;
    }
}
