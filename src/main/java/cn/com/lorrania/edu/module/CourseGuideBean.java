/*
 * Pairs a course number with a video address, both plain fields that read as null until set.
 */
package cn.com.lorrania.edu.module;

/**
 * Description: VIP弹窗视频帮助
 */
public class CourseGuideBean {

    private String courseNo;
    private String videoUrl;

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
