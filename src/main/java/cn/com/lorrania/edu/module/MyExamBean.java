/*
 * Holds exam counts, a server time and a list of StudyBean.ExercisesExams entries. Apart from
 * getServerTime, every accessor just stores or returns its field.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class MyExamBean {

    /**
     * allCount : 0
     * joinCount : 0
     * allFinalCount : 0
     * joinFinalCount : 0
     * examList : [{"courseName":"","examNo":"","examStartTime":"","isFinal":0,"courseNo":"","examEndTime":"","examMethod":"","examStatus":0,"commonMap":{},"examNumPk":""}]
     */

    private int joinCount;
    private int allCount;
    private int joinFinalCount;
    private int allFinalCount;
    private long serverTime;
    private List<StudyBean.ExercisesExams> examList;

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
     * Lazily fills a missing time. If serverTime is 0 or negative, the first call stores the
     * current millis and returns it, so later calls return that same value. Example: after
     * setServerTime(0), a read at 1000 ms and a later read both give 1000.
     */
    public long getServerTime() {
        if(serverTime<=0) serverTime = System.currentTimeMillis();
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<StudyBean.ExercisesExams> getExamList() {
        return examList;
    }

    public void setExamList(List<StudyBean.ExercisesExams> examList) {
        this.examList = examList;
    }

}
