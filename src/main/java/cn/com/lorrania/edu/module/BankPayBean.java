package cn.com.lorrania.edu.module;

/**
 * H5 openBankPay request: page url and the text that leads back.
 */
public class BankPayBean {
    private String url;
    private String backStr;

    public String getUrl() {
        return url;
    }

    public String getBackStr() {
        return backStr;
    }
}
