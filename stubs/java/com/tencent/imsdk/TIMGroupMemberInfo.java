// Stands in for the Tencent IM SDK group member record.
package com.tencent.imsdk;

import java.io.Serializable;

public class TIMGroupMemberInfo implements Serializable {
    private final String user;
    private String nameCard = "";
    private long role = TIMGroupManager.ROLE_NORMAL;
    /**
     * Set when this record is built, not from any stored join time.
     */
    private long joinTime = System.currentTimeMillis() / 1000;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
