/*
 * Carries the fields a WeChat app payment call needs: app id, merchant id, prepay id, package
 * value, nonce, timestamp and signature. All of them are strings read through getters, so even the
 * timestamp undergoes no numeric conversion here.
 */
package cn.com.lorrania.edu.module;

/**
 * H5 wxPay request.
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
