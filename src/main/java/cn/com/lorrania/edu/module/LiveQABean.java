package cn.com.lorrania.edu.module;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Question asked in a live lesson and its answer (getLive/addLive); option 1-3 is the answer state.
 */
public class LiveQABean {
    private String memberNo;
    private String memberName;
    private String question;
    private String answer;
    private int option;
    private String teacherName;
    private String teacherPhotoUrl;
    private String createTime;
    private String updateTime;
    private LiveBean live;

    public String getMemberNo() {
        return memberNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getOption() {
        return option;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhotoUrl() {
        return teacherPhotoUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public LiveBean getLive() {
        return live;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in local time to epoch milliseconds.
     */
    public static long convertTimeToLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /**
     * "今天 HH:mm:ss" or "昨天 HH:mm:ss" for times of today or yesterday, else the text as given.
     */
    public String format(long time, String text) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        if (time >= start) {
            return "今天 " + text.substring(11);
        } else if (time >= start - 24 * 60 * 60 * 1000L) {
            return "昨天 " + text.substring(11);
        }
        return text;
    }
}
