/*
 * Holds one cloud resource as the server describes it: its id, display name, numeric type and icon
 * address. Fields are private and read through getters only, with no setters.
 */
package cn.com.lorrania.edu.module;

/**
 * Cloud resource (YunResourceChildBean.records); resourceType 3 and 4 have no icon or size.
 */
public class ResourceChild {
    private String resourceUuid;
    private String resourceName;
    private int resourceType;
    private String iconUrl;

    public String getResourceUuid() {
        return resourceUuid;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
