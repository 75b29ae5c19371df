/*
 * Holds one poster entry whose fields use upper-case names while its accessors use camel-case
 * names. Code that reads the fields directly sees names like POSTER_NO, but code that goes through
 * getters and setters sees posterNo. The int fields default to 0 whenever no value is supplied.
 */
package cn.com.lorrania.edu.module;

public class BannerListDataBean {
    private String POSTER_NO; //海报编号
    private String POSTER_TITLE; //名称
    /**
     * The spelling PICTRUR carries over to getPictrurUrl and setPictrurUrl, so callers must use
     * that accessor name.
     */
    private String PICTRUR_URL;

    private String LINK_URL;
    /**
     * An entry whose status was never set reads as 0, which by the comment on this field means
     * shown.
     */
    private int STATUS; //状态 0展示 1隐藏
    /**
     * An unset poster type reads as 0, which matches neither of the two types listed in its
     * comment.
     */
    private int POSTER_TYPE; //海报类型 1 轮播（首页） 2启动页
    private int POSTER_COUNT_DOWN; //倒计时 单位（秒） 启动页才有
    /**
     * Kept as a String and never compared here, so callers must test for "1" themselves; null is
     * read as whatever their check treats it as.
     */
    private String isDownloadImg; //1需要下载 网络图片
    public String getPosterNo() {
        return POSTER_NO;
    }

    public void setPosterNo(String posterNo) {
        this.POSTER_NO = posterNo;
    }

    public String getPosterTitle() {
        return POSTER_TITLE;
    }

    public void setPosterTitle(String posterTitle) {
        this.POSTER_TITLE = posterTitle;
    }

    public String getPictrurUrl() {
        return PICTRUR_URL;
    }

    public void setPictrurUrl(String pictrurUrl) {
        this.PICTRUR_URL = pictrurUrl;
    }

    public String getLinkUrl() {
        return LINK_URL;
    }

    public void setLinkUrl(String linkUrl) {
        this.LINK_URL = linkUrl;
    }

    public int getStatus() {//0展示 1隐藏
        return STATUS;
    }

    public void setStatus(int status) {
        this.STATUS = status;
    }

    public int getPosterType() {    //1 轮播（首页） 2启动页
        return POSTER_TYPE;
    }

    public void setPosterType(int posterType) {
        this.POSTER_TYPE = posterType;
    }

    public int getPosterCountDown() { //倒计时 单位（秒） 启动页才有
        return POSTER_COUNT_DOWN;
    }

    public void setPosterCountDown(int posterCountDown) {
        this.POSTER_COUNT_DOWN = posterCountDown;
    }

    public String getIsDownloadImg() {
        return isDownloadImg;
    }

    public void setIsDownloadImg(String isDownloadImg) {
        this.isDownloadImg = isDownloadImg;
    }
}
