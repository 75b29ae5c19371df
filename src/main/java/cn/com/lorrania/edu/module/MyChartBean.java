/*
 * Carries study-time figures for a chart: today's time, the consecutive-day count, an overall
 * total, a report flag and a list of per-day entries, each a date string with a length. Values are
 * only stored and returned, except that isShow turns the report flag into a boolean.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class MyChartBean {


    /**
     * toDayStudyTime : 0
     * continuityStudyDay : 0
     * allStudyTime : 0
     * weekDailyStudyTimes : [{"studyDate":"","timeLength":0}]
     * isReport : 0       0不展示， 1展示
     */

    private int toDayStudyTime;
    private int continuityStudyDay;
    /**
     * allStudyTime is a float, while the daily and per-entry lengths are ints, so only the total
     * can carry a fraction.
     */
    private float allStudyTime;
    private int isReport;
    private List<WeekDailyStudy> weekDailyStudyTimes;

    public int getToDayStudyTime() {
        return toDayStudyTime;
    }

    public void setToDayStudyTime(int toDayStudyTime) {
        this.toDayStudyTime = toDayStudyTime;
    }

    public int getContinuityStudyDay() {
        return continuityStudyDay;
    }

    public void setContinuityStudyDay(int continuityStudyDay) {
        this.continuityStudyDay = continuityStudyDay;
    }

    public float getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(float allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public List<WeekDailyStudy> getWeekDailyStudyTimes() {
        return weekDailyStudyTimes;
    }

    public void setWeekDailyStudyTimes(List<WeekDailyStudy> weekDailyStudyTimes) {
        this.weekDailyStudyTimes = weekDailyStudyTimes;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    /**
     * True only for exactly 1; the default 0 and any other value, such as 2, give false.
     */
    public boolean isShow() {
        return isReport == 1;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing MyChartBean.
     */
    public class WeekDailyStudy {
        /**
         * studyDate :
         * timeLength : 0
         */

        private String studyDate;
        private int timeLength;

        public String getStudyDate() {
            return studyDate;
        }

        public void setStudyDate(String studyDate) {
            this.studyDate = studyDate;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }
    }
}
