/*
 * Holds one monthly study report: four first-activity texts, the month, totals for time, courses
 * and practice, a show flag and a growing list of report lines. The four first-activity getters
 * substitute a placeholder for missing values, and setStudyReportData appends instead of
 * replacing.
 */
package cn.com.lorrania.edu.module;

import java.util.ArrayList;
import java.util.List;

public class StudyReportBean {
    private String firstStudyTime;
    private String firstPracticeTime;
    private String firstCourseQuiz;
    private String firstExamTime;
    private String month; //日期
    private int studyLength; //学习时长
    private int courseSum; //学习课程数
    private int practiceSum; //参与练习次数
    private int isShow; //是否显示
    /**
     * Starts as an empty list and is never reassigned, so it is never null and appends need no
     * setup.
     */
    private List<String> studyReportDatas = new ArrayList<>();

    public String getFirstStudyTime() {
        // Treats null, the literal text "null" and the empty string alike, replacing them with the
        // placeholder 无 and storing it, so the field itself changes on the first read; the other
        // three first-activity getters follow the same rule.
        if (firstStudyTime == null || "null".equals(firstStudyTime) || "".equals(firstStudyTime)) {
            firstStudyTime = "无";
        }
        return firstStudyTime;
    }

    public void setFirstStudyTime(String firstStudyTime) {
        this.firstStudyTime = firstStudyTime;
    }

    public String getFirstPracticeTime() {
        if (firstPracticeTime == null || "null".equals(firstPracticeTime) || "".equals(firstPracticeTime)) {
            firstPracticeTime = "无";
        }
        return firstPracticeTime;
    }

    public void setFirstPracticeTime(String firstPracticeTime) {
        this.firstPracticeTime = firstPracticeTime;
    }

    public String getFirstCourseQuiz() {
        if (firstCourseQuiz == null || "null".equals(firstCourseQuiz) || "".equals(firstCourseQuiz)) {
            firstCourseQuiz = "无";
        }
        return firstCourseQuiz;
    }

    public void setFirstCourseQuiz(String firstCourseQuiz) {
        this.firstCourseQuiz = firstCourseQuiz;
    }

    public String getFirstExamTime() {
        if (firstExamTime == null || "null".equals(firstExamTime) || "".equals(firstExamTime)) {
            firstExamTime = "无";
        }
        return firstExamTime;
    }

    public void setFirstExamTime(String firstExamTime) {
        this.firstExamTime = firstExamTime;
    }


    public int getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(int studyLength) {
        this.studyLength = studyLength;
    }

    public int getCourseSum() {
        return courseSum;
    }

    public void setCourseSum(int courseSum) {
        this.courseSum = courseSum;
    }

    public int getPracticeSum() {
        return practiceSum;
    }

    public void setPracticeSum(int practiceSum) {
        this.practiceSum = practiceSum;
    }

    /**
     * Despite the setter name, each call adds one more entry, so two calls keep both strings in
     * call order, and a null argument is added as a null entry.
     */
    public void setStudyReportData(String studyReportData) {
        studyReportDatas.add(studyReportData);
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
