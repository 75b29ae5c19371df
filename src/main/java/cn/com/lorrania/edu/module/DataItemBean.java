/*
 * Wraps one page of dictionary items, each made of an item id, an item code and its value text.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Dictionary items (getDataItemPage).
 */
public class DataItemBean {
    /**
     * getData returns it with no null check, so an absent list reaches callers as null.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String dataDictItemId;
        private String dataDictItemCode;
        private String itemValue;

        public String getDataDictItemId() {
            return dataDictItemId;
        }

        public String getDataDictItemCode() {
            return dataDictItemCode;
        }

        public String getItemValue() {
            return itemValue;
        }
    }
}
