/*
 * Holds a share list response: status, message and a list of share entries with resource,
 * merchandise, price and date fields, which sort newest first by their dateline text.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

public class ShareListBean implements Serializable{
    public String status;
    public String msg;
    public List<ShareBean> data;

    public static class ShareBean implements Serializable, Comparable<ShareBean> {
        public boolean add;
        public String id;
        public String resourceUuid;
        public int resourceType;
        public String userName;
        public String date;
        public String url;
        public int originType;
        public String recordTime;
        public String loginname;

        public int merchandiseId;
        public String merchandiseName;
        public String buyStatus;
        public String discountPrice;
        public String publishName;
        public int salesStatus;
        public String resourcePrice;
        public String resourceAuthor;
        // 是否被收藏
        public int favorite_status;

        public String goods_uuid;
        public String platformType;
        public String iconUrl;
        public String authorInfor;
        public String dateStr;
        public String dateline = "";     //时间时间戳

        // 按时间倒序排列
        @Override
        public int compareTo(ShareBean orderBean) {
            // Compares dateline as text, not as a number, then negates the result for newest
            // first; the default empty dateline sorts after any non-empty one, e.g. "" vs
            // "1500000000" gives a negative n, negated to positive.
            int n = dateline.compareTo(orderBean.dateline);
            return -n;
        }
    }

}
