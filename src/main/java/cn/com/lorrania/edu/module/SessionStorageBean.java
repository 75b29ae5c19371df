/*
 * Carries one key and value pair tagged with its package number; fields are private and read only
 * through getters.
 */
package cn.com.lorrania.edu.module;

/**
 * H5 sessionStorage entry of a package.
 */
public class SessionStorageBean {
    private String packageNo;
    private String key;
    private String value;

    public String getPackageNo() {
        return packageNo;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
