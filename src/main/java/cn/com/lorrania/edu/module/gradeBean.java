package cn.com.lorrania.edu.module;

import android.text.TextUtils;

public class gradeBean {

    private String startTime;//开始时间
    private String finishTime;//完成时间
    private String score;//成绩

    public gradeBean() {
    }


    public String getStartTime() {
        // Keeps the first 16 characters and writes them back into the field, so later calls return
        // the short form. A value of 16 characters or fewer is returned as it is.
        if (!TextUtils.isEmpty(startTime) && startTime.length() > 16)
            startTime = startTime.substring(0, 16);
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        // Same 16-character truncation and write-back as getStartTime.
        if (!TextUtils.isEmpty(finishTime) && finishTime.length() > 16)
            finishTime = finishTime.substring(0, 16);
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
