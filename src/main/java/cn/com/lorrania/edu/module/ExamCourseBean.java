/*
 * Carries one course for exam listings: its number and name, two counts, a total score as text,
 * and a list of StudyBean.ExercisesExams entries. Every member is a plain getter or setter.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * 考试所在课程的id和名称
 */
public class ExamCourseBean {
    private String courseNo;//课程id
    private String courseName;//课程名称
    private int joinNum;
    private int allNum;//查询条件对应总数量
    private String gtermScore;//总积分
    /**
     * No initializer, so getExams returns null until setExams is called, unlike the lists in
     * ExamBean, which start empty.
     */
    private List<StudyBean.ExercisesExams> exams;// 练题与考试

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public String getGtermScore() {
        return gtermScore;
    }

    public void setGtermScore(String gtermScore) {
        this.gtermScore = gtermScore;
    }

    public List<StudyBean.ExercisesExams> getExams() {
        return exams;
    }

    public void setExams(List<StudyBean.ExercisesExams> exams) {
        this.exams = exams;
    }
}
