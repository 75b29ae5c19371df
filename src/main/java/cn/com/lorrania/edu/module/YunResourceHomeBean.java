/*
 * Wraps the list of RecourseHome packages in a field named data; each package has the same id,
 * name, type and icon fields as ResourceChild.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Cloud resource packages (getResourcePackageList).
 */
public class YunResourceHomeBean {
    private List<RecourseHome> data;

    public List<RecourseHome> getData() {
        return data;
    }

    /**
     * This is its own nested type, so a RecourseHome cannot be passed where a ResourceChild is
     * expected, even though the fields match.
     */
    public static class RecourseHome {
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
}
