package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * H5 request to open a native page: class name plus string extras.
 */
public class AndroidPageBean {
    private String className;
    private List<StringParam> stringParams;

    public String getClassName() {
        return className;
    }

    public List<StringParam> getStringParams() {
        return stringParams;
    }

    /**
     * One string extra.
     */
    public static class StringParam {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
