/*
 * Carries version update information: the Android version, build name, download URL, force flag,
 * file size, change log and an md5 string, plus an iOS version field. Every field is a String with
 * a plain getter and setter. Any numeric comparison of versions or sizes, or a yes/no reading of
 * the force flag, has to parse the text first.
 */
package cn.com.lorrania.edu.module;

/**
 * <pre>
 *     desc   : 版本更新信息
 * </pre>
 */
public class AndroidUpdateBean {

    /**
     * 版本号
     */
    private String androidVersion;

    /**
     * 下载路径
     */
    private String androidUrl;

    /**
     * 版本名
     */
    private String androidBuild;

    /**
     * 强制更新
     */
    private String androidForce;

    private String iosverSion;

    /**
     * Kept as text with no unit attached, so it reaches callers exactly in the form it was set.
     */
    private String adfileSize;

    private String changeLog;
    /**
     * Stored alongside androidUrl only; this class does no hashing and never compares the digest
     * with downloaded data.
     */
    private String md5;
    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getAndroidBuild() {
        return androidBuild;
    }

    public void setAndroidBuild(String androidBuild) {
        this.androidBuild = androidBuild;
    }

    public String getAndroidForce() {
        return androidForce;
    }

    /**
     * The force flag is a String rather than a boolean, so callers must compare its text. A null
     * value, the state before any set call, matches no text.
     */
    public void setAndroidForce(String androidForce) {
        this.androidForce = androidForce;
    }

    public String getIosverSion() {
        return iosverSion;
    }

    public void setIosverSion(String iosverSion) {
        this.iosverSion = iosverSion;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getAdfileSize() {
        return adfileSize;
    }

    public void setAdfileSize(String adfileSize) {
        this.adfileSize = adfileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
