/*
 * Pairs a text page title with its link address, both exposed through getters only.
 */
package cn.com.lorrania.edu.module;

/**
 * Text page (getAppMyVariousTextData).
 */
public class TextDataBean {
    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
