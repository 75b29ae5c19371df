/*
 * Describes one audio item with its identifiers, file and cover locations, and a duration kept as
 * text holding a count of seconds. Three derived readers turn that text into a millisecond int, a
 * second count or a clock string, and each has its own fallback when the text is missing or not
 * numeric. playDuration is a separate int that starts at 0 and is only stored and returned here.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class AudioBean implements Serializable {
    /**
     * duration : 音频时长单位是s
     */
    private static final long serialVersionUID = -6010310144589635180L;
    private Long id; //音频ID
    private String listenAudioNo;
    private String listenAudioTitle;
    private String synopsis;
    private String fileUrl;
    private String courseNo;
    private String duration;
    private String coverPath;
    /**
     * Starts at 0 when the no-argument constructor is used, but the full constructor overwrites it
     * with its argument.
     */
    private int playDuration = 0;


    public AudioBean() {
    }

    /**
     * Assigns every field straight from its parameter, without any checks, so a null or
     * non-numeric duration is stored as given and only affects the derived readers.
     */
    public AudioBean(Long id, String listenAudioNo, String listenAudioTitle, String synopsis, String fileUrl, String courseNo, String duration, String coverPath, int playDuration) {
        this.id = id;
        this.listenAudioNo = listenAudioNo;
        this.listenAudioTitle = listenAudioTitle;
        this.synopsis = synopsis;
        this.fileUrl = fileUrl;
        this.courseNo = courseNo;
        this.duration = duration;
        this.coverPath = coverPath;
        this.playDuration = playDuration;
    }

    public String getListenAudioTitle() {
        return listenAudioTitle;
    }

    public void setListenAudioTitle(String listenAudioTitle) {
        this.listenAudioTitle = listenAudioTitle;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getListenAudioNo() {
        return listenAudioNo;
    }

    public void setListenAudioNo(String listenAudioNo) {
        this.listenAudioNo = listenAudioNo;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Parses duration as seconds and multiplies by 1000 to give milliseconds, so "90" gives 90000.
     * Null, empty or non-numeric text throws inside the try and returns 1,000,000 instead. The
     * multiplication is done in int, so more than 2147483 seconds wraps to a negative result with
     * no exception.
     */
    public int getMaxDuration() {
        try {
            return Integer.valueOf(duration) * 1000;
        } catch (Exception e) {

        }
        return 1000 * 1000;
    }

    /**
     * Returns the raw second count as a long. Unparsable text gives 1000, the same number of
     * seconds that getMaxDuration's fallback expresses in milliseconds.
     */
    public long getDurationLong() {
        try {
            return Long.parseLong(duration);
        } catch (Exception e) {
        }
        return 1000;
    }

    /**
     * Has a side effect: a null or empty duration is replaced with "0" in the field itself, so
     * getDuration returns "0" afterwards. Zero or non-numeric text returns an empty string rather
     * than "00:00:00", and any other number is formatted by convertTime, so "13399" gives
     * "03:43:19".
     */
    public String getDurationStr() {
        if (duration == null || duration.isEmpty()) {
            duration = "0";
        }
        // Stays 0 when parsing fails, which sends unparsable text to the empty-string return
        // below.
        long durlen = 0;
        try {
            durlen = Long.parseLong(duration);
        } catch (Exception e) {
        }
        if (durlen != 0) {
            return convertTime(durlen);
        }
        return "";
    }

    /**
     * 把秒转换成 时:分:秒 格式
     * 13399 ->  03:43:19
     */
    public String convertTime(long time) {
        StringBuilder s = new StringBuilder();
        // For 13399: 13399 / 3600 = 3 hours, 13399 % 3600 = 2599 and 2599 / 60 = 43 minutes, 13399
        // % 60 = 19 seconds.
        long hour = (time / 3600);
        long minute = (time % 3600) / 60;
        long second = time % 60;
        // Each part is padded to two digits, but hours are not capped, so 360000 seconds prints as
        // "100:00:00". For negative input every part is zero or below and falls to the "00"
        // branches, so -65 prints "00:00:00".
        if (hour > 0) {
            if (hour < 10) {
                s.append("0" + hour + ":");
            } else {
                s.append(hour + ":");
            }
        } else {
            s.append("00:");
        }
        // A minute value of zero or below goes to the else branch and writes "00:", which matches
        // what padding would give for zero.
        if (minute > 0) {
            if (minute < 10) {
                s.append("0" + minute + ":");
            } else {
                s.append(minute + ":");
            }
        } else {
            s.append("00:");
        }
        if (second > 0) {
            if (second < 10) {
                s.append("0" + second);
            } else {
                s.append(second + "");
            }
        } else {
            s.append("00");
        }

        return s.toString();
    }


    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
