/*
 * Describes one resource of a course package: ids for the package, the resource and its parent,
 * type and requirement values as strings, a remote URL, a local file path and an integer progress.
 * It can be built empty and filled by setters, or built whole through the eleven-argument
 * constructor. Each getter returns its stored field unchanged.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class H5CourseResouseBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding members does not by itself make earlier serialized objects unreadable.
     */
    private static final long serialVersionUID = -2101069004445461109L;
    private Long id;
    private String packageNo;
    private String resNo;

    private String resName;
    private String pNo;
    private String attribute;
    private String resType;
    private String needed;
    private String localPath;
    private String resUrl;
    /**
     * Starts at -1, which the no-argument constructor keeps; the full constructor overwrites it
     * with its last argument.
     */
    private int progress = -1;

    public H5CourseResouseBean() {

    }

    /**
     * Nine of the arguments are Strings assigned by position, so swapping two of them at a call
     * site still compiles and puts values into the wrong fields.
     */
    public H5CourseResouseBean(Long id,String packageNo,String resNo,String resName,String pNo,String attribute,String resType,String needed,String localPath,String resUrl,int progress) {
        this.id = id;
        this.packageNo = packageNo;
        this.resNo = resNo;
        this.resName = resName;
        this.pNo = pNo;
        this.attribute = attribute;
        this.resType = resType;
        this.needed = needed;
        this.localPath = localPath;
        this.resUrl = resUrl;
        this.progress = progress;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getResNo() {
        return resNo;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * getpNo/setpNo here and getPNo/setPNo at the end both read and write the same pNo field, so
     * either pair sees the value set through the other.
     */
    public String getpNo() {
        return pNo;
    }

    public void setpNo(String pNo) {
        this.pNo = pNo;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getNeeded() {
        return needed;
    }

    public void setNeeded(String needed) {
        this.needed = needed;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPNo() {
        return pNo;
    }

    public void setPNo(String pNo) {
        this.pNo = pNo;
    }
}
