/*
 * Describes an available app update; every field is read through a getter, and there are no
 * setters.
 */
package cn.com.lorrania.edu.module;

/**
 * App update (checkUpdate): build number, version, notes, apk url, md5, size in MB.
 */
public class UpdateBean {
    /**
     * build is an integer, so releases can be ordered by comparing numbers rather than parsing the
     * version text.
     */
    private int build;
    private String version;
    private String changelog;
    private String update_url;
    private String md5;
    /**
     * An int, so only whole megabytes can be held.
     */
    private int adFileSize;
    private boolean isForce;

    public int getBuild() {
        return build;
    }

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getMd5() {
        return md5;
    }

    public int getAdFileSize() {
        return adFileSize;
    }

    public boolean isForce() {
        return isForce;
    }
}
