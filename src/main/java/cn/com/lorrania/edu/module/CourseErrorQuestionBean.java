/*
 * Lists the courses that have wrong answers, each with its course number, course name and the
 * count of such questions.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Courses with wrong answers (getCourseErrorQuestionData).
 */
public class CourseErrorQuestionBean {
    private List<ErrorQuestion> courseErrorQuestionList;

    public List<ErrorQuestion> getCourseErrorQuestionList() {
        return courseErrorQuestionList;
    }

    public static class ErrorQuestion {
        private String courseNo;
        private String courseName;
        /**
         * The count is text, so a caller must parse it before any arithmetic; for example, "12"
         * parses to 12.
         */
        private String questionSum;

        public String getCourseNo() {
            return courseNo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getQuestionSum() {
            return questionSum;
        }
    }
}
