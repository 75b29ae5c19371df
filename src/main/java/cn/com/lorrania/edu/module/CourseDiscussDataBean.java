/*
 * Carries the data for a discussion block: a title, a button label, an image and a list of
 * courses. Each course in the list has its own course number, name, class number and image. All
 * members are plain accessors with no defaults, so any field that is not set reads as null.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Description: 讨论模块实体类
 */
public class CourseDiscussDataBean {

    private String discussTitle;
    private String buttonTitle;
    private String imgUrl;
    /**
     * Null until setDiscussCourseList is called; the getter returns the stored list itself, so
     * edits through it change this bean.
     */
    private List<DiscussCourseList> discussCourseList;

    public void setDiscussTitle(String discussTitle) {
        this.discussTitle = discussTitle;
    }

    public String getDiscussTitle() {
        return discussTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setDiscussCourseList(List<DiscussCourseList> discussCourseList) {
        this.discussCourseList = discussCourseList;
    }

    public List<DiscussCourseList> getDiscussCourseList() {
        return discussCourseList;
    }

    /**
     * Non-static inner class: each entry is tied to an enclosing CourseDiscussDataBean. Unlike
     * most beans here, neither class is Serializable.
     */
    public class DiscussCourseList {

        private String courseNo;
        private String courseName;
        private String classNo;
        private String imgUrl;

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }

        public String getCourseNo() {
            return courseNo;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setClassNo(String classNo) {
            this.classNo = classNo;
        }

        public String getClassNo() {
            return classNo;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }


}
