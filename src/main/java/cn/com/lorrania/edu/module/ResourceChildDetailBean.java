/*
 * Describes one resource record by id, uuid, name, icon, size, type, format, URL, token and user
 * id, and adds two helpers. getSize turns the stored byte count into a short readable string.
 * isFileExist reports whether a file is present under a directory, creating that directory first.
 * The full constructor fills every field, while the empty one leaves them null or 0 for the
 * setters to fill.
 */
package cn.com.lorrania.edu.module;

import java.io.File;
import java.text.DecimalFormat;

public class ResourceChildDetailBean {
    private Long resourceId;

    private String resourceUuid;

    private String resourceName;

    private String iconUrl;

    private String resourceSize;

    private int resourceType;

    private String resourceFormat;

    private String mainXml;

    private String resourceUrl;

    private String resourceFullName;

    private String token;

    private String userId;

    public ResourceChildDetailBean(Long resourceId, String resourceUuid, String resourceName, String iconUrl, String resourceSize, int resourceType, String resourceFormat, String mainXml, String resourceUrl, String resourceFullName, String token, String userId) {
        this.resourceId = resourceId;
        this.resourceUuid = resourceUuid;
        this.resourceName = resourceName;
        this.iconUrl = iconUrl;
        this.resourceSize = resourceSize;
        this.resourceType = resourceType;
        this.resourceFormat = resourceFormat;
        this.mainXml = mainXml;
        this.resourceUrl = resourceUrl;
        this.resourceFullName = resourceFullName;
        this.token = token;
        this.userId = userId;
    }


    public ResourceChildDetailBean() {
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getResourceFormat() {
        return resourceFormat;
    }

    public void setResourceFormat(String resourceFormat) {
        this.resourceFormat = resourceFormat;
    }

    public String getMainXml() {
        return mainXml;
    }

    public void setMainXml(String mainXml) {
        this.mainXml = mainXml;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceFullName() {
        return resourceFullName;
    }

    public void setResourceFullName(String resourceFullName) {
        this.resourceFullName = resourceFullName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces null, "null", "" and "3/4" with "0" and writes that back into resourceSize, so the
     * first call changes the field itself. Any other non-numeric text, such as "12KB", makes
     * Long.parseLong throw NumberFormatException.
     */
    public String getSize(){
        if ( resourceSize == null || "null".equals(resourceSize) || "".equals(resourceSize) || "3/4".equals(resourceSize)){
            resourceSize = "0";
        }

        return readableFileSize(Long.parseLong(resourceSize));
    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1536, log10(1536)/log10(1024) is about
     * 1.06, which truncates to 1, and 1536/1024 formats as "1.5 KB". For 1000 the ratio is below
     * 1, giving "1,000 B". Zero or a negative size returns "0" with no unit, which keeps log10
     * away from non-positive input.
     */
    private String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 检查目录是否存在，如果不存在，自动创建目录。
     */
    public void checkAndCreateDir(String dir){
        // mkdirs also creates any missing parent directories, and its boolean result is not
        // checked here.
        File file = new File(dir);
        if(!file.exists())
            file.mkdirs();
    }

    /**
     * Joins fullDir and fileName by plain concatenation, so fullDir must end with a separator:
     * "/a/b/" plus "c.pdf" checks /a/b/c.pdf, but "/a/b" would check /a/bc.pdf. It also creates
     * fullDir as a side effect, even when it then returns false.
     */
    public boolean isFileExist(String fullDir, String fileName){
        checkAndCreateDir(fullDir);
        File file = new File(fullDir + fileName);
        if(file.exists()){
            return true;
        }else{
            return false;
        }
    }
}
