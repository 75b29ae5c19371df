package cn.com.lorrania.edu.update;

/**
 * One available version as the parser reports it.
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public boolean isSilent;
    public boolean isForce;
    public boolean isIgnorable;
    /** Set when the user asked for the check (settings), so an ignored version is offered again. */
    public boolean isSetUpdate;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    public String md5;
    public long size;
}
