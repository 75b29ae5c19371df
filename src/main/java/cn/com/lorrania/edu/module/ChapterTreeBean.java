/*
 * Holds one node of a course's chapter tree, filled in from outside through its setters, with
 * nested Children nodes that repeat the same fields and nest further through their own children
 * lists. On each level, two getters turn stored strings into display values. getVideoCurrentTime
 * normalises the saved playback position, and getDurationStr turns a seconds count into text
 * through the shared static convertTime. Both getters write their fallback back into the field, so
 * reading them changes the state that later reads and serialisation see.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 课程章节树类
 */
public class ChapterTreeBean implements Serializable {

    private String courseNo;
    private String chapterNo;
    private String chapterName;
    private int chapterType;//0:章 1:无 2:节
    private String parentChapterNo;
    private String chapterTreeCode;
    private String synopsis;
    private String videoUrl;
    /**
     * Kept as text; read it through getVideoCurrentTime, which rewrites it as a plain whole-number
     * string.
     */
    private String videoCurrentTime;
    private String videoStudyNo;
    /**
     * Expected to hold a whole number of seconds, which getDurationStr parses before formatting.
     */
    private String duration;//视频时长
    private int isFirst;//是否学习过  0：已学习过  1：未学习过
    /**
     * Top level of the tree; each Children entry may hold its own list, so depth is not fixed
     * here. Null when never set.
     */
    private List<Children> children;

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public String getParentChapterNo() {
        return parentChapterNo;
    }

    public void setParentChapterNo(String parentChapterNo) {
        this.parentChapterNo = parentChapterNo;
    }

    public String getChapterTreeCode() {
        return chapterTreeCode;
    }

    public void setChapterTreeCode(String chapterTreeCode) {
        this.chapterTreeCode = chapterTreeCode;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Null or empty becomes "0". A value Long.parseLong accepts is re-rendered, so "0042" reads as
     * "42". Anything it rejects, such as "12.5" or "abc", becomes "0". The result is stored back
     * into the field before it is returned.
     */
    public String getVideoCurrentTime() {
        if (videoCurrentTime == null || videoCurrentTime.isEmpty()){
            videoCurrentTime = "0";
        }
        try {
            videoCurrentTime = String.valueOf(Long.parseLong(videoCurrentTime));
        } catch (Exception e) {
            videoCurrentTime = "0";
        }

        return videoCurrentTime;
    }

    public void setVideoCurrentTime(String videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;
    }

    public String getVideoStudyNo() {
        return videoStudyNo;
    }

    public void setVideoStudyNo(String videoStudyNo) {
        this.videoStudyNo = videoStudyNo;
    }

    /**
     * True only when isFirst is 0; since an unset int field is also 0, a node whose isFirst was
     * never set counts as finished.
     */
    public boolean isFinish(){
        return isFirst == 0;
    }

    /**
     * True only for chapterType 2; types 0, 1 and any other value give false.
     */
    public boolean isChapter(){
        return chapterType == 2;
    }

    /**
     * Null or empty duration is stored back as "0". Zero gives an empty string rather than
     * "00:00:00", and any other value is formatted, e.g. "3725" gives 01:02:05.
     */
    public String getDurationStr(){
        if(duration == null || duration.isEmpty()){
            duration = "0";
        }
        long l = 0;
        // A parse failure is swallowed and leaves l at 0, so bad text shows as blank like a zero
        // duration, and the field keeps the bad text.
        try {
            l = Long.parseLong(duration);
        } catch (Exception e) {
        }
        if(l != 0){
            return convertTime(l);
        }else {
            return "";
        }
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /**
     * 将秒数格式化为 HH:mm:ss
     * @param time 秒数
     */
    public static String convertTime(long time){
        // 总小时数
        long h = time / 3600;
        // 总分钟数
        long m = time % 3600 / 60;

        // 余下的秒数
        long s = time % 60;

        // A part is padded only when it is below 10, and hours are not capped. 90000 seconds gives
        // 25:00:00 and 360000 gives 100:00:00. Negative parts fail the > 0 test and print as "00",
        // so -5 gives 00:00:00.
        String h_str = h > 0 ? h < 10 ? "0"+h: String.valueOf(h) : "00";
        String m_str = m > 0 ? m < 10 ? "0"+m: String.valueOf(m) : "00";
        String s_str = s > 0 ? s < 10 ? "0"+s: String.valueOf(s) : "00";

        return h_str + ":" + m_str + ":" + s_str;
    }


    /**
     * Non-static inner class: each instance is tied to an enclosing ChapterTreeBean and can only
     * be created through one. Java serialisation of a Children also writes that enclosing bean
     * through the hidden outer reference.
     */
    public class Children implements Serializable {

        private String chapterNo;
        private String chapterName;
        private String courseNo;
        private String parentChapterNo;
        private String chapterTreeCode;
        private String synopsis;
        private String videoUrl;
        private String videoCurrentTime;
        private String videoStudyNo;
        private int isFirst;
        private int chapterType; //0:章 1-无 2:节
        private String duration;//视频时长
        private List<Children> children;

        public String getChapterNo() {
            return chapterNo;
        }

        public void setChapterNo(String chapterNo) {
            this.chapterNo = chapterNo;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getCourseNo() {
            return courseNo;
        }

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }

        public String getParentChapterNo() {
            return parentChapterNo;
        }

        public void setParentChapterNo(String parentChapterNo) {
            this.parentChapterNo = parentChapterNo;
        }

        public String getChapterTreeCode() {
            return chapterTreeCode;
        }

        public void setChapterTreeCode(String chapterTreeCode) {
            this.chapterTreeCode = chapterTreeCode;
        }

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Same normalisation as the outer getVideoCurrentTime: null, empty or unparsable text
         * becomes "0", valid numbers lose leading zeros, and the result is saved to the field.
         */
        public String getVideoCurrentTime() {
            if (videoCurrentTime == null || videoCurrentTime.isEmpty()){
                videoCurrentTime = "0";
            }
            try {
                videoCurrentTime = String.valueOf(Long.parseLong(videoCurrentTime));
            } catch (Exception e) {
                videoCurrentTime = "0";
            }
            return videoCurrentTime;
        }

        public void setVideoCurrentTime(String videoCurrentTime) {
            this.videoCurrentTime = videoCurrentTime;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }

        public String getVideoStudyNo() {
            return videoStudyNo;
        }

        public void setVideoStudyNo(String videoStudyNo) {
            this.videoStudyNo = videoStudyNo;
        }

        public int getChapterType() {
            return chapterType;
        }

        public void setChapterType(int chapterType) {
            this.chapterType = chapterType;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Same rule as the outer isFinish: finished only when isFirst is 0, which is also the
         * value of an unset field.
         */
        public boolean isFinish(){
            return isFirst == 0;
        }

        public boolean isChapter(){
            return chapterType == 2;
        }

        /**
         * Same as the outer getDurationStr, formatting through the outer class's static
         * convertTime; zero or unparsable text yields an empty string.
         */
        public String getDurationStr(){
            if(duration == null || duration.isEmpty()){
                duration = "0";
            }
            long l = 0;
            try {
                l = Long.parseLong(duration);
            } catch (Exception e) {
            }
            if(l != 0){
                return convertTime(l);
            }else {
                return "";
            }
        }


    }


}
