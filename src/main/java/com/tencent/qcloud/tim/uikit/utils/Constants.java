/*
 * Holds the key name under which chat info is passed between screens.
 */
package com.tencent.qcloud.tim.uikit.utils;

public class Constants {
    //带过去的字段
    public static final String CHAT_INFO = "chatInfo";
}
