package com.tencent.qcloud.tim.uikit.app.module;

import java.io.Serializable;

/**
 * A complaint reason: the type code sent with a complaint and its name.
 */
public class ComplaintTypeBean implements Serializable {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
