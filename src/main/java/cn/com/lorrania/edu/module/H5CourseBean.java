/*
 * Stores one offline H5 package as a row: a boxed Long id, plus the system id, package number,
 * package name, action and status, all as text. It has an empty constructor and one that sets
 * every field, and every field has a setter, so a row can be built empty and filled in, or built
 * whole.
 */
package cn.com.lorrania.edu.module;

/**
 * Offline H5 package row (greenDAO entity, table H5_COURSE_BEAN).
 */
public class H5CourseBean {
    /**
     * A boxed Long, so the id can be null, whereas a primitive long would default to 0.
     */
    private Long id;
    private String sysId;
    private String packageNo;
    private String packageName;
    private String action;
    private String status;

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

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public H5CourseBean() {
    }

    /**
     * Arguments come in field order: id, sysId, packageNo, packageName, action, status. Swapping
     * two String arguments still compiles but stores the values in the wrong fields.
     */
    public H5CourseBean(Long id, String sysId, String packageNo, String packageName, String action,
                        String status) {
        this.id = id;
        this.sysId = sysId;
        this.packageNo = packageNo;
        this.packageName = packageName;
        this.action = action;
        this.status = status;
    }
}
