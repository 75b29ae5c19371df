/*
 * Describes one course and its chapter tree: course-level metadata, playback state, and a
 * recursive list of Children nodes where each node can hold its own childrenList. Both classes are
 * Serializable, so a tree can be passed whole through Java serialization. Most members are plain
 * accessors. The logic sits in Children, where getMediaImg and getDurationStr normalize their
 * fields on read, convertTime formats seconds as hh:mm:ss, and isChapter, isFinish and isStudy
 * turn int codes into booleans.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

public class StudyTreeBean implements Serializable {

    private String courseNo; //课程code
    private String courseName; //	课程名称
    /**
     * Rating, credit, chapter count and learner count are all strings here, so numeric comparisons
     * on them need parsing first.
     */
    private String starScore; //	内容评分
    private String credit; //学分
    private String chapterNumber; //	课程章节数
    private String studyNumber; //	学习人数
    private String teacherName; //		主讲人
    private String imgUrl; //图片地址
    private String videoCurrentTime; //播放时长
    private int isFirst; //是否播放中（1：播放中，0：播放完成，没有是初始化状态）
    private String videoStudyNo; //播放课程章节code
    private String lastChapterNo; //最后一次播放课程章节code
    private String cltNo; //课程系列code
    private String guide; //课程指引
    private List<Children> chaptertree; //课程章节树

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStarScore() {
        return starScore;
    }

    public void setStarScore(String starScore) {
        this.starScore = starScore;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getStudyNumber() {
        return studyNumber;
    }

    public void setStudyNumber(String studyNumber) {
        this.studyNumber = studyNumber;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoCurrentTime() {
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

    public String getLastChapterNo() {
        return lastChapterNo;
    }

    public void setLastChapterNo(String lastChapterNo) {
        this.lastChapterNo = lastChapterNo;
    }

    public String getCltNo() {
        return cltNo;
    }

    public void setCltNo(String cltNo) {
        this.cltNo = cltNo;
    }

    /**
     * True only when isFirst is exactly 0; 1 and any other value give false.
     */
    public boolean isFinish() {
        return isFirst == 0;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public List<Children> getChaptertree() {
        return chaptertree;
    }

    public void setChaptertree(List<Children> chaptertree) {
        this.chaptertree = chaptertree;
    }


    /**
     * Non-static inner class, so each node keeps a hidden reference to its enclosing
     * StudyTreeBean; serializing a Children therefore also serializes that outer object, which
     * works because it is Serializable too.
     */
    public class Children implements Serializable {
        private String chapterNo; //	章节code
        private String chapterName; //	章节标签
        private int chapterType; //	1：课程，2：章节
        private String parentChapterNo; // 父级标签
        private int sort; //层级序号
        private String type; //章节类型（video：视频，word:论文，exam:考试）
        private String path; //视频、大纲路径
        private String fileUrl; //	文件地址
        private String mediaImg; //	课程图片(视频图片)
        /**
         * Holds nodes of the same type, making the tree recursive; this class sets no depth limit,
         * and a leaf may hold null or an empty list.
         */
        private List<Children> childrenList; //	子集
        private String videoCurrentTime; //播放时长
        private int isFirst; //是否播放中（1：播放中，0：播放完成，没有是初始化状态）
        private String videoStudyNo; //播放课程章节code
        private String duration; //播放时长
        private String cltNo; //	课程系列号
        private String guide; //	课程章节引导
        private int isStudy; //课程章节是否学习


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

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getMediaImg() {
            // null and the literal text "null" both become an empty string that is written back to
            // the field; an empty value is returned as is, and any other text is unchanged.
            if (mediaImg == null || "null".equals(mediaImg)) mediaImg = "";
            return mediaImg;
        }

        public void setMediaImg(String mediaImg) {
            this.mediaImg = mediaImg;
        }

        public List<Children> getChildrenList() {
            return childrenList;
        }

        public void setChildrenList(List<Children> childrenList) {
            this.childrenList = childrenList;
        }

        public String getVideoCurrentTime() {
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCltNo() {
            return cltNo;
        }

        public void setCltNo(String cltNo) {
            this.cltNo = cltNo;
        }

        public String getGuide() {
            return guide;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(int isStudy) {
            this.isStudy = isStudy;
        }

        /**
         * Only chapterType 2 counts; 1 and any other code give false.
         */
        public boolean isChapter() {
            return chapterType == 2;
        }

        public boolean isFinish() {
            return isFirst == 0;
        }

        /**
         * Shares its name with the int field isStudy, which Java allows; this returns true only
         * for 1, while getIsStudy returns the raw number.
         */
        public boolean isStudy() {
            return isStudy == 1;
        }

        /**
         * Turns the duration text into hh:mm:ss or an empty string. null or empty is first
         * replaced by "0" in the field itself, then parsed as a long; text that fails to parse,
         * such as "12.5" or a number beyond the long range, leaves size at 0. A zero size yields
         * the empty string, so zero and unreadable durations look the same. For example "3725"
         * gives "01:02:05", and a negative number such as "-5" reaches convertTime and comes back
         * as "00:00:00".
         */
        public String getDurationStr() {
            if (duration == null || duration.isEmpty()) duration = "0";
            long size = 0;
            try {
                size = Long.parseLong(duration);
            } catch (Exception e) {
                // a non-numeric duration is shown as empty
            }
            if (size != 0) {
                return convertTime(size);
            } else {
                return "";
            }
        }

        /**
         * Splits a second count into whole hours, the minutes left within the hour and the seconds
         * left within the minute. For 3725: second = 3725 % 60 = 5, minute = 3725 % 3600 / 60 =
         * 125 / 60 = 2, hour = 3725 / 3600 = 1, giving "01:02:05". Hours are not capped, so 360000
         * gives "100:00:00".
         */
        public String convertTime(long value) {
            long hour = 0;
            long minute = 0;
            long second = 0;

            second = value % 60;
            minute = value % 3600 / 60;
            hour = value / 3600;
            // Each part prints as "00" when zero or below, gains a leading 0 under 10, and is used
            // as is otherwise; because Java's % and / keep the sign of a negative input, every
            // part of a negative value is at most 0 and the result is "00:00:00".
            return (hour <= 0 ? "00" : hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" +
                    (minute <= 0 ? "00" : minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" +
                    (second <= 0 ? "00" : second < 10 ? "0" + second : String.valueOf(second));
        }

    }

}
