/*
 * Holds two configuration values, a list that controls which entries of the "my" menu are shown
 * and a payment link. Both pass through unchanged by plain getters and setters.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class ParamConfBean {

    private List<String> myMenuHide;   //我的--控制菜单显示
    private String myPayUrl;

    public List<String> getMyMenuHide() {
        return myMenuHide;
    }

    public void setMyMenuHide(List<String> myMenuHide) {
        this.myMenuHide = myMenuHide;
    }

    public String getMyPayUrl() {
        return myPayUrl;
    }

    public void setMyPayUrl(String myPayUrl) {
        this.myPayUrl = myPayUrl;
    }
}
