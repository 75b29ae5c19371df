/*
 * Holds only the token string returned by a unified login.
 */
package cn.com.lorrania.edu.module;

/**
 * Result of unifiedLogin.
 */
public class UnifiedLoginBean {
    private String token;

    public String getToken() {
        return token;
    }
}
