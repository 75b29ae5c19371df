/*
 * Shared string keys naming stored or passed values for user info, login, account, chat, notices,
 * unread counts and rooms.
 */
package com.tencent.qcloud.tim.utils;

public class Constants {
    //用户信息
    public static final String USERINFO = "userInfo";


    public static final String NAME = "user_name";
    public static final String ICON_URL = "icon_url";
    public static final String AUTO_LOGIN = "auto_login";//自动登录

    public static final String ACCOUNT = "account";
    public static final String PWD = "password";

    public static final String MEMBERNO = "member_no";



    /**
     * Same string as the uikit Constants.CHAT_INFO, so a value stored under either key is found
     * under the other.
     */
    public static final String CHAT_INFO = "chatInfo";
    public static final String NOTICE_ID = "notice_id";// 通知的ID

    public static final String LOGOUT = "logout";
    public static final String UN_READ_NUM = "unReadNum";

    public static final String ROOM = "room";//房间详情
}
