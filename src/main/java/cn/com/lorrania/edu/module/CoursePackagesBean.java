package cn.com.lorrania.edu.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Course centre (lessonList): three packages of courses, one per tab.
 */
public class CoursePackagesBean {
    private List<CoursePackage> coursePackages;

    public List<CoursePackage> getCoursePackages() {
        return coursePackages;
    }

    /**
     * Courses of the tab with the given 1-based page (1 to 3); empty when the package has none.
     */
    public List<Courses> getCoursesByPage(int page) {
        List<Courses> courses = coursePackages.get(page - 1).getCourses();
        return courses != null ? courses : new ArrayList<Courses>();
    }

    /**
     * One package (tab).
     */
    public static class CoursePackage {
        private List<Courses> courses;

        public List<Courses> getCourses() {
            return courses;
        }
    }

    /**
     * Course card; stadyFinish is the finished percentage as text.
     */
    public static class Courses {
        private String courseNo;
        private String courseName;
        private String courseStatus;
        private String imgUrl;
        private String stadyFinish;

        public String getCourseNo() {
            return courseNo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseStatus() {
            return courseStatus;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getStadyFinish() {
            return stadyFinish;
        }
    }
}
