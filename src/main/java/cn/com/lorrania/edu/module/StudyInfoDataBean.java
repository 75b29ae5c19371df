/*
 * Holds study-time statistics at several scales: overall totals, then week, month and year blocks
 * that each pair a total-time string, a list of StudyTimeList points and a date string. Fields are
 * only stored and returned through setters and getters, and nothing here ties a block's total to
 * the sum of its list.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * 学习信息的数据列表
 */

public class StudyInfoDataBean   {
    /**
     * Durations are strings while day counts are ints, so unset day counts read as 0 but unset
     * time fields read as null.
     */
    private String  studyTime; //学习总时长
    private int studyDayNumber;//学习天数
    private int seriesDayNumber;//连续学习天数

    private String weekStudyTime; //周学习总时长
    private List<StudyTimeList> weekStudyTimeList;//周列表 圆点
    private String weekDate; //周日期

    /**
     * Same three-field shape as the week block above; each list may be null until set.
     */
    private String monthStudyTime;
    private List<StudyTimeList> monthStudyTimeList;
    private String monthDate;

    private String yearStudyTime;
    private List<StudyTimeList> yearStudyTimeList;
    private String yearDate;

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyDayNumber(int studyDayNumber) {
        this.studyDayNumber = studyDayNumber;
    }

    public int getStudyDayNumber() {
        return studyDayNumber;
    }

    public void setSeriesDayNumber(int seriesDayNumber) {
        this.seriesDayNumber = seriesDayNumber;
    }

    public int getSeriesDayNumber() {
        return seriesDayNumber;
    }

    public void setWeekStudyTime(String weekStudyTime) {
        this.weekStudyTime = weekStudyTime;
    }

    public String getWeekStudyTime() {
        return weekStudyTime;
    }

    public void setWeekStudyTimeList(List<StudyTimeList> weekStudyTimeList) {
        this.weekStudyTimeList = weekStudyTimeList;
    }

    public List<StudyTimeList> getWeekStudyTimeList() {
        return weekStudyTimeList;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setMonthStudyTime(String monthStudyTime) {
        this.monthStudyTime = monthStudyTime;
    }

    public String getMonthStudyTime() {
        return monthStudyTime;
    }

    public void setMonthStudyTimeList(List<StudyTimeList> monthStudyTimeList) {
        this.monthStudyTimeList = monthStudyTimeList;
    }

    public List<StudyTimeList> getMonthStudyTimeList() {
        return monthStudyTimeList;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setYearStudyTime(String yearStudyTime) {
        this.yearStudyTime = yearStudyTime;
    }

    public String getYearStudyTime() {
        return yearStudyTime;
    }

    public void setYearStudyTimeList(List<StudyTimeList> yearStudyTimeList) {
        this.yearStudyTimeList = yearStudyTimeList;
    }

    public List<StudyTimeList> getYearStudyTimeList() {
        return yearStudyTimeList;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }

    public String getYearDate() {
        return yearDate;
    }

    /**
     * A single point in a time list, holding a name, an int value and a key. Being a non-static
     * inner class, it needs an enclosing StudyInfoDataBean instance to be created.
     */
    public class StudyTimeList {
        private String name;
        /**
         * Primitive int, so an entry whose value was never set reads as 0, the same as a real
         * zero.
         */
        private int value;
        private String key;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
