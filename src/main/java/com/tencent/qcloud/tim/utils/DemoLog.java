package com.tencent.qcloud.tim.utils;

import android.util.Log;

/**
 * Log output of the IM module.
 */
public class DemoLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
