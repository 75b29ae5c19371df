package cn.com.lorrania.edu.module;

/**
 * Average score line of the score list.
 */
public class AverageBean {
    private String title;
    private String avgScore;
    private String memo;

    public String getTitle() {
        return title;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getMemo() {
        return memo;
    }
}
