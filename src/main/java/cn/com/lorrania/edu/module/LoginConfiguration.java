/*
 * Holds login settings as plain strings: register, wx login and one-login switches, login type,
 * login page address, and fxlUrl with its on/off flag. Only getFxlOnoff changes state, filling in
 * a default.
 */
package cn.com.lorrania.edu.module;

/**
 * 登录配置类
 */
public class LoginConfiguration {
    /**
     * Static and non-final, so one copy is shared by all instances and any code can reassign it at
     * runtime.
     */
    public static String REGISTER="1";//注册是开启
    public static String WXLOGIN="1";//微信登录是开启
    public static String ONELOGIN="1";//统一认证是开启
    private String studentRegister;
    private String wxLogin;
    private String oneLogin;
    private String loginType;
    private String loginUrl;//登录页面地址
    private String fxlUrl;
    private String fxlOnoff="0";//开关,为空时视为0

    public String getStudentRegister() {
        return studentRegister;
    }

    public void setStudentRegister(String studentRegister) {
        this.studentRegister = studentRegister;
    }

    public String getWxLogin() {
        return wxLogin;
    }

    public void setWxLogin(String wxLogin) {
        this.wxLogin = wxLogin;
    }

    public String getOneLogin() {
        return oneLogin;
    }

    public void setOneLogin(String oneLogin) {
        this.oneLogin = oneLogin;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getFxlUrl() {
        return fxlUrl;
    }

    public void setFxlUrl(String fxlUrl) {
        this.fxlUrl = fxlUrl;
    }

    public String getFxlOnoff() {
        // A null or empty value is replaced by "0" and stored back; e.g. after setFxlOnoff("")
        // this returns "0" and the field now holds "0".
        if (fxlOnoff == null || fxlOnoff.isEmpty()){
            fxlOnoff="0";
        }
        return fxlOnoff;
    }

    /**
     * Accepts null or empty unchecked; it is normalised only on the next getFxlOnoff call.
     */
    public void setFxlOnoff(String fxlOnoff) {
        this.fxlOnoff = fxlOnoff;
    }
}
