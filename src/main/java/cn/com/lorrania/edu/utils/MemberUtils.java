package cn.com.lorrania.edu.utils;

import cn.com.lorrania.edu.module.MemberBean;

public class MemberUtils {
    /** Logged in when a member is stored (login saves it, logout and -500 clear it). */
    public static boolean isLogin() {
        return SPUtil.getObject("member", MemberBean.class) != null;
    }
}
