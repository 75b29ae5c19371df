/*
 * Holds an image link plus a list of WxtypeList entries, each pairing a type name with a node
 * link.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * WeChat service types (getWxtypeList).
 */
public class WxtypeListBean {
    private String imgLink;
    /**
     * The field is never initialised here, so its getter returns null unless something filled it.
     */
    private List<WxtypeList> wxtypeList;

    public String getImgLink() {
        return imgLink;
    }

    public List<WxtypeList> getWxtypeList() {
        return wxtypeList;
    }

    public static class WxtypeList {
        private String typeName;
        private String nodeLink;

        public String getTypeName() {
            return typeName;
        }

        public String getNodeLink() {
            return nodeLink;
        }
    }
}
