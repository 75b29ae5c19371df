/*
 * Describes a package to download and its resources. The package fields are those of H5CourseBean
 * without the id, and resourceList holds each resource's number, name, type, URL, attribute,
 * needed flag, local path and progress. isNeeded turns the text flag into a boolean.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * H5 reqDownloadPackage request: a package and its resources.
 */
public class H5CourseListBean {
    private String sysId;
    private String packageNo;
    private String packageName;
    private String action;
    private String status;
    /**
     * Returned as is, so a request without resources gives null rather than an empty list.
     */
    private List<H5CourseResouse> resourceList;

    public String getSysId() {
        return sysId;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }

    public String getStatus() {
        return status;
    }

    public List<H5CourseResouse> getResourceList() {
        return resourceList;
    }

    /**
     * One resource; needed "1" (or true) when it must be downloaded.
     */
    public static class H5CourseResouse {
        private String resNo;
        private String resName;
        private String resType;
        private String resUrl;
        private String attribute;
        private String needed;
        /**
         * Neither localPath nor progress has a setter here, so within this class they only hold
         * the values they were filled with; progress starts at 0.
         */
        private String localPath;
        private int progress;

        public String getResNo() {
            return resNo;
        }

        public String getResName() {
            return resName;
        }

        public String getResType() {
            return resType;
        }

        public String getResUrl() {
            return resUrl;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getNeeded() {
            return needed;
        }

        public String getLocalPath() {
            return localPath;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isNeeded() {
            // Accepts exactly "1" or "true", so "TRUE", "yes", "0" or null give false; putting the
            // literal first keeps a null field from throwing.
            return "1".equals(needed) || "true".equals(needed);
        }
    }
}
