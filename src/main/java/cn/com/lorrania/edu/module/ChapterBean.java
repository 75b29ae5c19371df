/*
 * Describes one chapter of a course with its video address and playback record.
 * getVideoCurrentTime normalises the stored position to a plain integer string each time it is
 * read, and isFinish derives completion from the isFirst flag. isSelected is a flag that is only
 * stored and returned.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class ChapterBean implements Serializable {
    private String chapterNo;//章节编号
    private String chapterName;//章节名
    private String courseNo;//课程编号
    private String sort;//排序
    private String synopsis;//简介
    private String videoUrl;//视频的URL
    private int isFirst;//第一次观看章节 1 标识，0 已结束
    private String videoCurrentTime;//播放记录 更新成功的 sec  ;默认0，
    private String videoStudyNo;//播放记录编号 作为更新时带参数
    /**
     * Defaults to false, and follows the usual boolean accessor names isSelected and setSelected.
     */
    private boolean isSelected;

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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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
     * True only when isFirst is exactly 0; 1 and any other value, such as 2, count as not
     * finished. Because an int defaults to 0, a bean that was never given isFirst reports itself
     * finished.
     */
    public boolean isFinish() {
        return isFirst == 0;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Rewrites the field as well as returning it: null or empty becomes "0", and text that parses
     * as a long is reduced to its plain form. So later calls, and serialization, see the
     * normalised value rather than what was set.
     */
    public String getVideoCurrentTime() {
        if (videoCurrentTime == null || videoCurrentTime.isEmpty()) {
            videoCurrentTime = "0";
        }
        try {
            // Parsing and turning the number back into text removes leading zeros and a leading
            // plus sign, so "007" gives "7" and "+5" gives "5". Text such as "12.5", "abc" or a
            // number too large for a long throws and ends up as "0".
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
