package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Major detail (getMajorDetail).
 */
public class MajorDetailBean {
    private String majorIntro;
    private String fileUrl;
    private String personCount;
    private List<document> document;
    private List<CourseInfoList> courseInfoList;
    private List<TeacherList> teacherList;
    private List<Video> videoList;

    public String getMajorIntro() {
        return majorIntro;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPersonCount() {
        return personCount;
    }

    public List<document> getDocument() {
        return document;
    }

    public List<CourseInfoList> getCourseInfoList() {
        return courseInfoList;
    }

    public List<TeacherList> getTeacherList() {
        return teacherList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    /**
     * Document of the major.
     */
    public static class document implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CourseInfoList {
        private String courseName;

        public String getCourseName() {
            return courseName;
        }
    }

    public static class TeacherList {
        private String teacherName;
        private String teacherPhotoURL;
        private String teacherSynopsis;

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPhotoURL() {
            return teacherPhotoURL;
        }

        public String getTeacherSynopsis() {
            return teacherSynopsis;
        }
    }

    public static class Video {
        private String title;
        private String videoUrl;

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
