/*
 * Pairs one page of ResourceChild records with the token, user id and secret key needed to view
 * them. Every value is read through a getter only.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Cloud resources of a package (getResourceChildList) with the viewer token.
 */
public class YunResourceChildBean {
    private List<ResourceChild> records;
    private String token;
    private String userId;
    private String secretKey;

    public List<ResourceChild> getRecords() {
        return records;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
