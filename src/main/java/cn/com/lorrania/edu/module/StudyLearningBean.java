/*
 * Holds one study-learning page payload: two title strings plus a list of CourseBean entries, each
 * describing one course with its counters, type code, progress and score fields. Data flows in
 * through the setters and out through the getters. The only logic sits in CourseBean, where a few
 * boolean helpers turn integer codes into yes/no answers and getThesisLatestTime trims its value.
 * Nothing is checked on the way in, so any field, including courseList, may be null until set.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.util.List;

public class StudyLearningBean {
    private String twoTitle;
    private String bottonTitle;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getCourseList; it stays null until set.
     */
    private List<CourseBean> courseList;

    public String getTwoTitle() {
        return twoTitle;
    }

    public void setTwoTitle(String twoTitle) {
        this.twoTitle = twoTitle;
    }

    public String getBottonTitle() {
        return bottonTitle;
    }

    public void setBottonTitle(String bottonTitle) {
        this.bottonTitle = bottonTitle;
    }

    public List<CourseBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Non-static inner class, so each CourseBean is tied to an enclosing StudyLearningBean
     * instance; creating one by hand needs an outer instance, as in outer.new CourseBean().
     */
    public class CourseBean {
        private String courseNo; //课程编号
        private String courseName; //	课程名称
        private String imgUrl; //	图片地址
        private int chatperNumber; //	完成章节数
        private int learnNumber; //	已经学习数
        private int courseType; //	课程类型（3：直播课程；5：在线录播课；6：面签免考核；7:面签要考核）
        private String studyDescribe; //	课程阶段（未开课时显示）
        private int learning; //	是否学习中（1：是，0：否）
        private List<ScheduleBean> progressList; //进度列表
        private String progressModule; //显示模块下标
        private String progressModuleName; //显示模块名
        private String thesisLatestTime; //论文最后修改时间
        private String finalScore; //课程成绩
        private int isPass; //是否已通过，1是已通过
        private int isavailable;//是否显示冲刺卡片 1是显示

        public int getLearning() {
            return learning;
        }

        public void setLearning(int learning) {
            this.learning = learning;
        }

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getChatperNumber() {
            return chatperNumber;
        }

        public void setChatperNumber(int chatperNumber) {
            this.chatperNumber = chatperNumber;
        }

        public int getLearnNumber() {
            return learnNumber;
        }

        public void setLearnNumber(int learnNumber) {
            this.learnNumber = learnNumber;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public String getStudyDescribe() {
            return studyDescribe;
        }

        public void setStudyDescribe(String studyDescribe) {
            this.studyDescribe = studyDescribe;
        }

        public List<ScheduleBean> getProgressList() {
            return progressList;
        }

        public void setProgressList(List<ScheduleBean> progressList) {
            this.progressList = progressList;
        }

        public String getProgressModule() {
            return progressModule;
        }

        public void setProgressModule(String progressModule) {
            this.progressModule = progressModule;
        }

        public String getProgressModuleName() {
            return progressModuleName;
        }

        public void setProgressModuleName(String progressModuleName) {
            this.progressModuleName = progressModuleName;
        }

        /**
         * Normalizes the stored value in place: null or empty becomes an empty string, and
         * anything longer than 10 characters keeps only its first 10, so a 19-character value
         * comes back as its 10-character prefix. The trimmed value is written back to the field,
         * so the longer text is gone for every later read.
         */
        public String getThesisLatestTime() {
            if (TextUtils.isEmpty(thesisLatestTime)) thesisLatestTime = "";
            if (thesisLatestTime.length() > 10)
                thesisLatestTime = thesisLatestTime.substring(0, 10);
            return thesisLatestTime;
        }

        public void setThesisLatestTime(String thesisLatestTime) {
            this.thesisLatestTime = thesisLatestTime;
        }

        /**
         * Only the exact value 1 counts as learning; 0, an unset field (which is 0) and any other
         * number all give false.
         */
        public boolean isLearning() {
            return 1 == learning;
        }

        public boolean isLiveCourse() {
            return 3 == courseType;
        }

        /**
         * True for any of the three codes 5, 6 or 7; code 3 is handled by isLiveCourse instead,
         * and codes outside these give false from both.
         */
        public boolean isPaperCourse() {
            return 5 == courseType || 6 == courseType || 7 == courseType;
        }

        /**
         * Matches code 9 alone, which is separate from the codes tested by isLiveCourse and
         * isPaperCourse, so at most one of the three helpers is true for a course.
         */
        public boolean isEnglish() {
            return 9 == courseType;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        public int getIsavailable() {
            return isavailable;
        }

        public void setIsavailable(int isavailable) {
            this.isavailable = isavailable;
        }

        public String getFinalScore() {
            return finalScore;
        }

        public void setFinalScore(String finalScore) {
            this.finalScore = finalScore;
        }
    }

}
