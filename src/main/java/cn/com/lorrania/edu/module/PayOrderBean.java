package cn.com.lorrania.edu.module;

/**
 * WeChat prepay order (getPrePayOrder); resultCode "2" means already paid.
 */
public class PayOrderBean {
    private String resultCode;
    private String outTradeNo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getResultCode() {
        return resultCode;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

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
