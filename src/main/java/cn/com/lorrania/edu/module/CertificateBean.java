/*
 * Describes one certificate by title, picture URL and creation time; it implements Serializable,
 * and only the creation time has a setter, so it is the one field callers can rewrite.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Certificate (getCertificateList).
 */
public class CertificateBean implements Serializable {
    private String title;
    private String pictureUrl;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
