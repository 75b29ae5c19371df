package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended item (openRecommendlist/advertAll).
 */
public class RecommendBean {
    private String advertName;
    private String advertPicUrl;
    private String linkUrl;
    private String time;
    private List<document> document;

    public String getAdvertName() {
        return advertName;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTime() {
        return time;
    }

    public List<document> getDocument() {
        return document;
    }

    /**
     * Document of the item.
     */
    public static class document implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
