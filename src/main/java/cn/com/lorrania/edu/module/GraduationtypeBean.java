/*
 * Read-only graduation result notice: a show flag, a status text, an integer type and the content
 * text.
 */
package cn.com.lorrania.edu.module;

/**
 * Graduation result notice (showGtypeResult).
 */
public class GraduationtypeBean {
    private boolean isShow;
    private String statusDescribe;
    private int gType;
    private String content;

    public boolean isShow() {
        return isShow;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public int getgType() {
        return gType;
    }

    public String getContent() {
        return content;
    }
}
