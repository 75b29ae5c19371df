package cn.com.lorrania.edu.module;

/**
 * Open course (openCourselist).
 */
public class OpenCourseBean {
    private String courseNo;
    private String courseName;
    private String imgUrl;

    public String getCourseNo() {
        return courseNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
