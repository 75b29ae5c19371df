package cn.com.lorrania.edu.update;

/**
 * An available update as the app's IUpdateParser fills it: version, notes, apk url, md5, size
 * in bytes and how it is offered (forced, ignorable, silent; isSetUpdate when asked from the
 * settings page).
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
    public long size;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;
    public boolean isSetUpdate;
}
