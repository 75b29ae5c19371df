/*
 * Wraps the course bookshelf as a list of courses, each named by course number, course name and
 * class number; none of the fields has a setter.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Course bookshelf (getCourseBookshelfData).
 */
public class CourseVoBean {
    /**
     * Returned as is, so a reply without a bookshelf list reaches callers as null.
     */
    private List<Course> courseBookshelfVo;

    public List<Course> getCourseBookshelfVo() {
        return courseBookshelfVo;
    }

    public static class Course {
        private String courseNo;
        private String courseName;
        private String classNo;

        public String getCourseNo() {
            return courseNo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getClassNo() {
            return classNo;
        }
    }
}
