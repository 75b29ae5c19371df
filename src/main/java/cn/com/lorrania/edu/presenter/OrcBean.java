package cn.com.lorrania.edu.presenter;

import java.io.Serializable;

/**
 * Reply of orcCheckBeforeUpdatePass (ID-card photo check before a password reset): whether the
 * photo was the back side, a message, and the number and name read from it.
 */
public class OrcBean implements Serializable {
    private boolean isBack;
    private String msg;
    private String idCard;
    private String memberName;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
