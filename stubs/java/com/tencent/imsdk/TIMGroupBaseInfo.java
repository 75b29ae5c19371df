// Stands in for the Tencent IM SDK group summary.
package com.tencent.imsdk;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    /**
     * Fixed empty here; the real SDK gives the group's avatar URL.
     */
    public String getFaceUrl() {
        return "";
    }
}
