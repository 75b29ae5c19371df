/*
 * Models one page of study-track results: paging numbers and flags, a CommonMap whose Title
 * carries summary figures such as running days, credits and cumulative time, and a list of Data
 * rows, one per study record. The three classes nest, so summary values are reached as
 * getCommonMap().getTitle() and rows through getData(). Everything is a plain field with a getter
 * and setter; no paging value is derived from another, and any object reference may be null until
 * set.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class StudyTrackBean {

    /**
     * The paging fields are stored exactly as given; nothing here checks pageNo against pageCount
     * or derives hasPrevious and hasNext from them, so each value is only what was set.
     */
    private int pageSize;
    private int rowCount;
    private int pageCount;
    private int pageNo;
    private boolean hasPrevious;
    private boolean hasNext;
    private CommonMap commonMap;
    private int startOfPage;
    /**
     * Typed with the inner Data class; the list reference passed to setData is stored as is and
     * may be null.
     */
    private List<Data> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public CommonMap getCommonMap() {
        return commonMap;
    }

    public void setCommonMap(CommonMap commonMap) {
        this.commonMap = commonMap;
    }

    public int getStartOfPage() {
        return startOfPage;
    }

    public void setStartOfPage(int startOfPage) {
        this.startOfPage = startOfPage;
    }

    /**
     * Non-static inner class holding only the Title; both it and Title need an enclosing instance,
     * so a Title is tied to a CommonMap that is tied to a StudyTrackBean.
     */
    public class CommonMap {
        /**
         * title : {"runningDays":2,"allcredit":0,"cumulativeTime":"29分钟18秒","credit":0,"todayIsTime":2,"courseAllCredit":0,"isShowCredit":0}
         */

        private Title title;

        public void setTitle(Title title) {
            this.title = title;
        }

        public Title getTitle() {
            return title;
        }

        /**
         * Summary figures keep their delivered types: credits as float, counts and flags as int,
         * and cumulativeTime as ready-made text that cannot be summed or compared as a number.
         */
        public class Title {
            /**
             * runningDays : 2
             * allcredit : 0
             * cumulativeTime : 29分钟18秒
             * credit : 0
             * todayIsTime : 2
             * courseAllCredit : 0
             * isShowCredit : 0
             */

            private int runningDays;
            private float allcredit; //全部学分
            private String cumulativeTime; //累计学习时长
            private float credit; //资格学分
            private int todayIsTime; //今天是否有学习时长 1是有，0是没有
            private float courseAllCredit; //课程全部学分
            private int isShowCredit; //课程学分是否显示 1是显示

            public void setRunningDays(int runningDays) {
                this.runningDays = runningDays;
            }

            public int getRunningDays() {
                return runningDays;
            }

            public void setCumulativeTime(String cumulativeTime) {
                this.cumulativeTime = cumulativeTime;
            }

            public String getCumulativeTime() {
                return cumulativeTime;
            }

            public void setTodayIsTime(int todayIsTime) {
                this.todayIsTime = todayIsTime;
            }

            /**
             * Returns the raw int flag; unlike other beans in this package there is no boolean
             * helper, so callers compare with 1 themselves.
             */
            public int getTodayIsTime() {
                return todayIsTime;
            }

            public float getCredit() {
                return credit;
            }

            public void setCredit(float credit) {
                this.credit = credit;
            }

            public float getAllcredit() {
                return allcredit;
            }

            public void setAllcredit(float allcredit) {
                this.allcredit = allcredit;
            }

            public float getCourseAllCredit() {
                return courseAllCredit;
            }

            public void setCourseAllCredit(float courseAllCredit) {
                this.courseAllCredit = courseAllCredit;
            }

            public int getIsShowCredit() {
                return isShowCredit;
            }

            public void setIsShowCredit(int isShowCredit) {
                this.isShowCredit = isShowCredit;
            }
        }
    }

    /**
     * One row of the data list; only totalTime is an int, while the other five values are kept as
     * text and passed through untouched.
     */
    public class Data {
        private String studyTime; //学习时间
        private int totalTime; //累计学习时长
        private String studyCourse; //当日学习时长
        private String participateEexercise; //参与练习
        private String courseQuiz; //课程测验
        private String participateExam; //参与考试

        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setStudyCourse(String studyCourse) {
            this.studyCourse = studyCourse;
        }

        public String getStudyCourse() {
            return studyCourse;
        }

        public void setParticipateEexercise(String participateEexercise) {
            this.participateEexercise = participateEexercise;
        }

        public String getParticipateEexercise() {
            return participateEexercise;
        }

        public void setCourseQuiz(String courseQuiz) {
            this.courseQuiz = courseQuiz;
        }

        public String getCourseQuiz() {
            return courseQuiz;
        }

        public void setParticipateExam(String participateExam) {
            this.participateExam = participateExam;
        }

        public String getParticipateExam() {
            return participateExam;
        }
    }
}
