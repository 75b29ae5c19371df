/*
 * Carries the server's order reply, made up of a result code, the order string and the merchant
 * trade number, with getters only.
 */
package cn.com.lorrania.edu.module;

/**
 * Alipay order from app/alipay; resultCode "2" means already paid.
 */
public class AliPayOrderBean {
    private String resultCode;
    private String orderInfo;
    private String outTradeNo;

    public String getResultCode() {
        return resultCode;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
