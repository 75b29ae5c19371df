/*
 * Wraps the nested CourseBean, which describes one open course by number, name, image address and
 * an integer learning flag.
 */
package cn.com.lorrania.edu.module;

/**
 * Open courses of the study page (getStudyOpenCourseData).
 */
public class StudyOpenCourseBean {
    public static class CourseBean {
        private String courseNo;
        private String courseName;
        private String imgUrl;
        private int learning;

        public String getCourseNo() {
            return courseNo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLearning() {
            return learning;
        }

        /**
         * Only the value 1 counts as learning; 0, 2 or any other number returns false.
         */
        public boolean isLearning() {
            return 1 == learning;
        }
    }
}
