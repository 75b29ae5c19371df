/*
 * Row for the storage quota of an H5 platform: a boxed Long id, plus system id, name and size as
 * text, with an empty constructor, a constructor that sets every field, and a setter on each
 * field.
 */
package cn.com.lorrania.edu.module;

/**
 * Storage quota of an H5 platform (greenDAO entity).
 */
public class H5PlatformBean {
    private Long id;
    private String sysId;
    private String sysName;
    /**
     * The size is text, so it must be parsed before sizes are compared; as strings, "9" sorts
     * after "10".
     */
    private String sysSize;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysSize() {
        return sysSize;
    }

    public void setSysSize(String sysSize) {
        this.sysSize = sysSize;
    }

    public H5PlatformBean() {
    }

    /**
     * Arguments come in field order: id, sysId, sysName, sysSize.
     */
    public H5PlatformBean(Long id, String sysId, String sysName, String sysSize) {
        this.id = id;
        this.sysId = sysId;
        this.sysName = sysName;
        this.sysSize = sysSize;
    }
}
