package cn.com.lorrania.edu.presenter;

/**
 * Result of orcCheckBeforeUpdatePass: isBack when the ID check passed, else msg.
 */
public class OrcBean {
    private boolean isBack;
    private String msg;
    private String idCard;
    private String memberName;

    public boolean isBack() {
        return isBack;
    }

    public String getMsg() {
        return msg;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMemberName() {
        return memberName;
    }
}
