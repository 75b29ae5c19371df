/*
 * Groups the nested types of the home page data: adverts with a video, major levels with their
 * majors, recommended news with a picture and update time, documents with a name and URL, and
 * information items. The outer class has no fields of its own.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Home page data (homeData).
 */
public class HomePageBean {
    public static class Advert {
        private String advertName;
        private String videoUrl;

        public String getAdvertName() {
            return advertName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    public static class MajorLevels {
        private String levelName;
        /**
         * Entries are Majors, which adds nothing to MajorBean, so any code that takes a MajorBean
         * can take them.
         */
        private List<Majors> majors;

        public String getLevelName() {
            return levelName;
        }

        public List<Majors> getMajors() {
            return majors;
        }
    }

    /**
     * Major of a level; same fields as MajorBean.
     */
    public static class Majors extends MajorBean {
    }

    public static class RecommendNews {
        private String advertName;
        private String advertPicUrl;
        /**
         * Text as received; nothing here parses it.
         */
        private String updateTime;

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertPicUrl() {
            return advertPicUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * The only nested type here that implements Serializable.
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

    /**
     * Has the same name and picture fields as RecommendNews, but no update time.
     */
    public static class information {
        private String advertName;
        private String advertPicUrl;

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertPicUrl() {
            return advertPicUrl;
        }
    }
}
