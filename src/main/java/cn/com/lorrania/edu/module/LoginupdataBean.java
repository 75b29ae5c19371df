/*
 * Wraps a single string field, paramter, with a plain getter and setter.
 */
package cn.com.lorrania.edu.module;

/**
 *  登录信息时传入的参数
 */
public class LoginupdataBean {
    private String paramter;

    public String getParamter() {
        return paramter;
    }

    public void setParamter(String paramter) {
        this.paramter = paramter;
    }
}
