/*
 * Holds the switches and pop-up texts that configure the apply pages, as read from a response. The
 * top level carries string flags and a PopArray. PopArray holds nine pop-up entries, each a
 * separate class with the same three fields: isPop, content and url. Every class is Serializable,
 * so the whole object can be put into an Intent or Bundle, and any nested class that was not
 * Serializable would make serialization fail whenever its field is set.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Switches and pop-up texts of the graduation/degree/member apply pages ("1" = on).
 */
public class ApplyOffonBean implements Serializable {
    /**
     * The flags are strings rather than booleans, so a flag missing from the response reads as
     * null, not as off.
     */
    private String isavailable;
    private String uploadOffon;
    private String uploadMust;
    private String autographOffon;
    private String secedeToAreaOffon;
    /**
     * This is null when the response has no pop-up block, so callers check it before reading an
     * entry.
     */
    private PopArray popArray;

    public String getIsavailable() {
        return isavailable;
    }

    public String getUploadOffon() {
        return uploadOffon;
    }

    public String getUploadMust() {
        return uploadMust;
    }

    public String getAutographOffon() {
        return autographOffon;
    }

    public String getSecedeToAreaOffon() {
        return secedeToAreaOffon;
    }

    public PopArray getPopArray() {
        return popArray;
    }

    /**
     * Pop-up texts keyed by apply step.
     */
    public static class PopArray implements Serializable {
        /**
         * Each entry is null when its key is absent, so the check is needed for each entry
         * separately.
         */
        private Apply4Submit apply4Submit;
        private Apply9delay apply9delay;
        private Apply10Cancel1 apply10Cancel1;
        private Apply10Cancel2 apply10Cancel2;
        private Apply10IdCard apply10IdCard;
        private Apply10Photo apply10Photo;
        private Apply10Submit1 apply10Submit1;
        private Apply10Submit2 apply10Submit2;
        private Apply10Upload apply10Upload;

        public Apply4Submit getApply4Submit() {
            return apply4Submit;
        }

        public Apply9delay getApply9delay() {
            return apply9delay;
        }

        public Apply10Cancel1 getApply10Cancel1() {
            return apply10Cancel1;
        }

        public Apply10Cancel2 getApply10Cancel2() {
            return apply10Cancel2;
        }

        public Apply10IdCard getApply10IdCard() {
            return apply10IdCard;
        }

        public Apply10Photo getApply10Photo() {
            return apply10Photo;
        }

        public Apply10Submit1 getApply10Submit1() {
            return apply10Submit1;
        }

        public Apply10Submit2 getApply10Submit2() {
            return apply10Submit2;
        }

        public Apply10Upload getApply10Upload() {
            return apply10Upload;
        }
    }

    /**
     * Pop-up shown when isPop: content, and an optional page url.
     */
    public static class Apply4Submit implements Serializable {
        /**
         * A missing isPop defaults to false; content and url may be null.
         */
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply9delay implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Cancel1 implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Cancel2 implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10IdCard implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Photo implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Submit1 implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Submit2 implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same three fields as Apply4Submit, used for its own step.
     */
    public static class Apply10Upload implements Serializable {
        private boolean isPop;
        private String content;
        private String url;

        public boolean isPop() {
            return isPop;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
