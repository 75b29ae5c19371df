/*
 * Has no setters, so pageSize and the MemberBanBean list are filled only through deserialization.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a group's banned members.
 */
public class BanListBean implements Serializable {

    private int pageSize;
    private List<MemberBanBean> data;

    public int getPageSize() {
        return pageSize;
    }

    public List<MemberBanBean> getData() {
        return data;
    }
}
