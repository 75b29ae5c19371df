/*
 * Holds the data for a video advert popup: a poster number, a video URL and a countdown value,
 * each stored and returned unchanged by its own setter and getter.
 */
package cn.com.lorrania.edu.module;

/**
 * 广告弹窗的实体
 */
public class VideoBean {
    /**
     * 视频广告
     */
    private String posterNo;
    private String videoUrl;
    /**
     * An int field, so it reads 0 until a value is set.
     */
    private int posterCountDown;

    public String getPosterNo() {
        return posterNo;
    }

    public void setPosterNo(String posterNo) {
        this.posterNo = posterNo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getPosterCountDown() {
        return posterCountDown;
    }

    public void setPosterCountDown(int posterCountDown) {
        this.posterCountDown = posterCountDown;
    }
}
