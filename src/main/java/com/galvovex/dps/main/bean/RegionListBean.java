/*
 * Holds a region list response: status and message strings plus a list of named, coded regions,
 * each of which can nest its own list of cities.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

public class RegionListBean implements Serializable {
    public String status;
    public String msg;
    public List<RegionInfoBean> data;

    public static class RegionInfoBean implements Serializable, Comparable<RegionInfoBean> {

        public String name;
        public String code;
        public List<RegionInfoBean> cityData;

        /**
         * Reports every pair as equal, so a sort keeps the list's existing order.
         */
        @Override
        public int compareTo(RegionInfoBean regionInfoBean) {
            return 0;
        }
    }
}
