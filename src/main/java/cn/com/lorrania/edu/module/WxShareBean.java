/*
 * Holds a share request: target flag, page url, title, description and image address. The getter
 * keeps the field's spelling, getDescroption, so callers must use that name.
 */
package cn.com.lorrania.edu.module;

/**
 * H5 share request; flag "1" shares to moments.
 */
public class WxShareBean {
    private String flag;
    private String url;
    private String title;
    private String descroption;
    private String img;

    public String getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescroption() {
        return descroption;
    }

    public String getImg() {
        return img;
    }
}
