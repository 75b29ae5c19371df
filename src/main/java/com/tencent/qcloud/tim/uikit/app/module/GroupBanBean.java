/*
 * Serializable holder for a group's ban flag; taboo equal to 1 means banned, and any other value
 * means not banned.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import java.io.Serializable;

public class GroupBanBean implements Serializable {

    private int taboo;

    public int getTaboo() {
        return taboo;
    }

    public void setTaboo(int taboo) {
        this.taboo = taboo;
    }

    public boolean isBan() {
        return taboo == 1;
    }
}
