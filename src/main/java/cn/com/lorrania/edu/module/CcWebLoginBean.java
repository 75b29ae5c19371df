/*
 * Holds two strings, cType and lToken. Their accessors keep the lower-case letter after get and
 * set as the field names have it, so the methods are getlToken and getcType.
 */
package cn.com.lorrania.edu.module;

public class CcWebLoginBean {
    private String cType;
    private String lToken;

    public String getlToken() {
        return lToken;
    }

    public void setlToken(String lToken) {
        this.lToken = lToken;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}
