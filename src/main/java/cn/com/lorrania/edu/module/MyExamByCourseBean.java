/*
 * Holds the same counts and lazy server time as MyExamBean, but its list holds ExamCourseBean
 * entries kept in the field courses.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class MyExamByCourseBean {

    /**
     * allCount : 0
     * joinCount : 0
     * allFinalCount : 0
     * joinFinalCount : 0
     * courses : [{"courseName":"","examNo":"","exams":[],"isFinal":0,"courseNo":"","examMethod":"","examStatus":0,"examNumFirst":0,"commonMap":{},"examNumPk":""}]
     */

    private int joinCount;
    private int allCount;
    private int joinFinalCount;
    private int allFinalCount;
    private long serverTime;
    private List<ExamCourseBean> courses;

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getJoinFinalCount() {
        return joinFinalCount;
    }

    public void setJoinFinalCount(int joinFinalCount) {
        this.joinFinalCount = joinFinalCount;
    }

    public int getAllFinalCount() {
        return allFinalCount;
    }

    public void setAllFinalCount(int allFinalCount) {
        this.allFinalCount = allFinalCount;
    }

    /**
     * Same lazy rule: a value of 0 or less is replaced once by the current millis and then kept,
     * so repeated reads agree.
     */
    public long getServerTime() {
        if(serverTime<=0) serverTime = System.currentTimeMillis();
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * The accessor pair is named examList but reads and writes the courses field. Tools that go by
     * field names see courses, while tools that go by accessor names see examList.
     */
    public List<ExamCourseBean> getExamList() {
        return courses;
    }

    public void setExamList(List<ExamCourseBean> examList) {
        this.courses = examList;
    }

}
