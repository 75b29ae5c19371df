/*
 * Holds app IDs, keys and numeric BUZID values for several push channels, grouped by name prefix,
 * plus BUGLY_APPID. All are compile-time constants, so callers inline them and must be recompiled
 * when a value changes.
 */
package com.tencent.qcloud.tim.utils;

/**
 * 私密信息，需要从控制台申请
 */
public class PrivateConstants {
    //魅族推送
    public static final String MZ_PUSH_APPID = "";
    public static final String MZ_PUSH_APPKEY = "";
    /**
     * Each channel pairs its string credentials with one long BUZID sharing the same prefix.
     */
    public static final long MZ_PUSH_BUZID = 0; //TODO 需要您再IMSDK控制台中填入推送证书后，才能生成推送 buzid

    //小米推送
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    public static final long XM_PUSH_BUZID = 8257;

    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    public static final long VIVO_PUSH_BUZID = 8396;

    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";
    /**
     * This channel defines an app ID and BUZID but no app key.
     */
    public static final long HW_PUSH_BUZID = 12537;

    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    /**
     * Only this channel also carries an app secret.
     */
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final long OPPO_PUSH_BUZID = 8395;

    /**
     * This BUZID stands alone, with no app ID or key constants beside it.
     */
    public static final long GOOGLE_FCM_PUSH_BUZID = 0; //TODO 需要您再IMSDK控制台中填入推送证书后，才能生成推送 buzid

    public static final String BUGLY_APPID = "";
}
