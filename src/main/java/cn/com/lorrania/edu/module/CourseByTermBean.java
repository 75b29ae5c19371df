/*
 * Carries one course of a term as its number and name; both are only read here, and the class
 * implements Serializable.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Course of a term (courseListByTerm).
 */
public class CourseByTermBean implements Serializable {
    private String courseNo;
    private String courseName;

    public String getCourseNo() {
        return courseNo;
    }

    public String getCourseName() {
        return courseName;
    }
}
