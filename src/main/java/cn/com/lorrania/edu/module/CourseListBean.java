/*
 * Holds a course list page split into four tabs, each with a title, a list of Course entries and
 * an int counter, all set and read through plain accessors. The logic sits in Course. Three of its
 * getters replace empty text with a default and store it back, and two checks classify a course by
 * its learning flag and its type. Course is a non-static inner class, so every entry holds a
 * reference to the enclosing list bean, and serialising a course writes that bean too.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {

    /**
     * Page-level title, separate from the four tab titles.
     */
    private String title;
    private String tabTitle1;
    private String tabTitle2;
    private String tabTitle3;
    private String tabTitle4;
    /**
     * Each tab is spread over fields sharing a number suffix; nothing here keeps them in step or
     * checks that a titled tab has a list.
     */
    private List<Course> tabCourseList1;
    private List<Course> tabCourseList2;
    private List<Course> tabCourseList3;
    private List<Course> tabCourseList4;

    /**
     * Plain counters with no range check; a tab never set reads as 0.
     */
    private int tabCourseNew1;
    private int tabCourseNew2;
    private int tabCourseNew3;
    private int tabCourseNew4;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabTitle1() {
        return tabTitle1;
    }

    public void setTabTitle1(String tabTitle1) {
        this.tabTitle1 = tabTitle1;
    }

    public String getTabTitle2() {
        return tabTitle2;
    }

    public void setTabTitle2(String tabTitle2) {
        this.tabTitle2 = tabTitle2;
    }

    public String getTabTitle3() {
        return tabTitle3;
    }

    public void setTabTitle3(String tabTitle3) {
        this.tabTitle3 = tabTitle3;
    }

    public List<Course> getTabCourseList1() {
        return tabCourseList1;
    }

    public void setTabCourseList1(List<Course> tabCourseList1) {
        this.tabCourseList1 = tabCourseList1;
    }

    public List<Course> getTabCourseList2() {
        return tabCourseList2;
    }

    public void setTabCourseList2(List<Course> tabCourseList2) {
        this.tabCourseList2 = tabCourseList2;
    }

    public List<Course> getTabCourseList3() {
        return tabCourseList3;
    }

    public void setTabCourseList3(List<Course> tabCourseList3) {
        this.tabCourseList3 = tabCourseList3;
    }

    public int getTabCourseNew1() {
        return tabCourseNew1;
    }

    public void setTabCourseNew1(int tabCourseNew1) {
        this.tabCourseNew1 = tabCourseNew1;
    }

    public int getTabCourseNew2() {
        return tabCourseNew2;
    }

    public void setTabCourseNew2(int tabCourseNew2) {
        this.tabCourseNew2 = tabCourseNew2;
    }

    public int getTabCourseNew3() {
        return tabCourseNew3;
    }

    public void setTabCourseNew3(int tabCourseNew3) {
        this.tabCourseNew3 = tabCourseNew3;
    }

    public String getTabTitle4() {
        return tabTitle4;
    }

    public void setTabTitle4(String tabTitle4) {
        this.tabTitle4 = tabTitle4;
    }

    public List<Course> getTabCourseList4() {
        return tabCourseList4;
    }

    public void setTabCourseList4(List<Course> tabCourseList4) {
        this.tabCourseList4 = tabCourseList4;
    }

    public int getTabCourseNew4() {
        return tabCourseNew4;
    }

    public void setTabCourseNew4(int tabCourseNew4) {
        this.tabCourseNew4 = tabCourseNew4;
    }

    public class Course implements Serializable {
        /**
         * learning : 1 正在修此课程
         * starScore ：课程评分
         * isPass: 0 表示未通过   1表示通过
         * finalScore      最终考试成绩
         * thesisLatestTime   论文最近修改时间
         * isavailable   是否已经过了有效期
         */

        private String courseNo;
        private String courseName;
        private String imgUrl;
        private String teacherName;
        private int courseType;//5、6、7 为论文类课程
        private String studyDescribe;
        private String progressModule;

        /**
         * Stored as a float, so a value such as 0.1 is held only approximately; rounding for
         * display is left to the caller.
         */
        private float credit;
        private String studyNumber;
        /**
         * Both scores stay as text; nothing here parses them or checks a range.
         */
        private String starScore;
        private String finalScore;

        private int chatperNumber;
        private int learning;
        private int isPass;
        private int isavailable;
        private String thesisLatestTime;


        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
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

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public int getChatperNumber() {
            return chatperNumber;
        }

        public void setChatperNumber(int chatperNumber) {
            this.chatperNumber = chatperNumber;
        }

        public float getCredit() {
            return credit;
        }

        public void setCredit(float credit) {
            this.credit = credit;
        }

        public String getStarScore() {
            return starScore;
        }

        public void setStarScore(String starScore) {
            this.starScore = starScore;
        }

        /**
         * TextUtils.isEmpty is true for null and for length 0, so either becomes "0" and is saved
         * in the field, while text of only spaces passes unchanged. This getter and the two like
         * it rely on the Android TextUtils class at runtime.
         */
        public String getStudyNumber() {
            if (TextUtils.isEmpty(studyNumber)){
                studyNumber = "0";
            }
            return studyNumber;
        }

        public void setStudyNumber(String studyNumber) {
            this.studyNumber = studyNumber;
        }

        /**
         * Null or empty becomes "" and is stored, so this getter never returns null.
         */
        public String getStudyDescribe() {
            if (TextUtils.isEmpty(studyDescribe)){
                studyDescribe = "";
            }
            return studyDescribe;
        }

        public void setStudyDescribe(String studyDescribe) {
            this.studyDescribe = studyDescribe;
        }

        public int getLearning() {
            return learning;
        }

        public void setLearning(int learning) {
            this.learning = learning;
        }

        /**
         * Same rule as getStudyDescribe: null or empty reads as "" and is stored.
         */
        public String getThesisLatestTime() {
            if (TextUtils.isEmpty(thesisLatestTime)){
                thesisLatestTime = "";
            }
            return thesisLatestTime;
        }

        public void setThesisLatestTime(String thesisLatestTime) {
            this.thesisLatestTime = thesisLatestTime;
        }

        public String getProgressModule() {
            return progressModule;
        }

        public void setProgressModule(String progressModule) {
            this.progressModule = progressModule;
        }

        /**
         * True only when learning is 1; an unset field is 0 and reads as not learning.
         */
        public boolean isLearning(){
            return 1 == learning;
        }

        /**
         * True for exactly the three types 5, 6 and 7; every other courseType, including the unset
         * 0, gives false.
         */
        public boolean isPaper(){
            return  5 == courseType || 6 == courseType ||  7 == courseType;
        }

        /**
         * Returned raw; an unset field also reads 0, so a course that has not passed and one whose
         * flag was never set look the same here.
         */
        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        /**
         * Returned raw with no boolean helper, so callers compare the number themselves.
         */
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
