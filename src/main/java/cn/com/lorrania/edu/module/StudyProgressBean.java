/*
 * Holds today's and cumulative study figures together with two display texts, as plain fields with
 * getters and setters.
 */
package cn.com.lorrania.edu.module;

public class StudyProgressBean {
    /**
     * The string fields start as empty strings and the ints as 0, so a fresh instance never
     * returns null from its getters; passing null to a setter still replaces the default.
     */
    private String todayStudyTitle = ""; //今日学习文描
    private String studyDayTitle = ""; //学习天数文描
    private int todayStudyTime = 0; // 学习时长
    private int studyDayNumber = 0; // 学习天数
    private int studyTime = 0; // 累计学习时常

    public String getTodayStudyTitle() {
        return todayStudyTitle;
    }

    public void setTodayStudyTitle(String todayStudyTitle) {
        this.todayStudyTitle = todayStudyTitle;
    }

    public String getStudyDayTitle() {
        return studyDayTitle;
    }

    public void setStudyDayTitle(String studyDayTitle) {
        this.studyDayTitle = studyDayTitle;
    }

    public int getTodayStudyTime() {
        return todayStudyTime;
    }

    public void setTodayStudyTime(int todayStudyTime) {
        this.todayStudyTime = todayStudyTime;
    }

    public int getStudyDayNumber() {
        return studyDayNumber;
    }

    public void setStudyDayNumber(int studyDayNumber) {
        this.studyDayNumber = studyDayNumber;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }
}
