package cn.com.lorrania.edu.module;

/**
 * A sample form or guide in the admission notice list.
 */
public class ApplyNoticeBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
