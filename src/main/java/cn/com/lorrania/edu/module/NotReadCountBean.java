/*
 * Holds one unread count as a String, so callers must parse it before doing arithmetic.
 */
package cn.com.lorrania.edu.module;

public class NotReadCountBean {
    private String notReadNum;

    public String getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(String notReadNum) {
        this.notReadNum = notReadNum;
    }
}
