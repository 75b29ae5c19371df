/*
 * Carries a credit summary for one course: the user's own credit and study-day count, two display
 * texts, a level string and a ranking list of PointData rows. It is a plain holder; values pass
 * through the setters and getters unchanged and nothing is computed or checked, so the list and
 * strings may be null.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class StudyPointBean {

    private String courseNo; //课程code
    /**
     * Credits are doubles here and in PointData, so fractional credits are kept; formatting them
     * for display is left to the caller.
     */
    private double myCredit; //我的学分
    private int studyDayNumber; //学习天数
    private String fiveTitle; //文描
    private String bottonTitle; //底部按钮文描
    private String memo; //当前等级
    private List<PointData> userCreditList; //学分排行

    public String getFiveTitle() {
        return fiveTitle;
    }

    public void setFiveTitle(String fiveTitle) {
        this.fiveTitle = fiveTitle;
    }

    public String getBottonTitle() {
        return bottonTitle;
    }

    public void setBottonTitle(String bottonTitle) {
        this.bottonTitle = bottonTitle;
    }

    public List<PointData> getUserCreditList() {
        return userCreditList;
    }

    public void setUserCreditList(List<PointData> userCreditList) {
        this.userCreditList = userCreditList;
    }

    public double getMyCredit() {
        return myCredit;
    }

    public void setMyCredit(double myCredit) {
        this.myCredit = myCredit;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStudyDayNumber() {
        return studyDayNumber;
    }

    public void setStudyDayNumber(int studyDayNumber) {
        this.studyDayNumber = studyDayNumber;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    /**
     * Non-static inner class, so each row needs an enclosing StudyPointBean instance. rankNo is a
     * String, so sorting rows by it would compare text, putting "10" before "2".
     */
    public class PointData {
        private String rankNo; //主键
        private String schoolNumber; //	学号
        private String realName; //	姓名
        private double credits; //学分

        public String getRankNo() {
            return rankNo;
        }

        public void setRankNo(String rankNo) {
            this.rankNo = rankNo;
        }

        public String getSchoolNumber() {
            return schoolNumber;
        }

        public void setSchoolNumber(String schoolNumber) {
            this.schoolNumber = schoolNumber;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public double getCredits() {
            return credits;
        }

        public void setCredits(double credits) {
            this.credits = credits;
        }

    }


}
