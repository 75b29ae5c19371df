/*
 * Holds one string, the result code returned after an Alipay payment, with a plain getter and
 * setter.
 */
package cn.com.lorrania.edu.module;

/**
 * <pre>
 *     desc   : 阿里支付回调信息
 * </pre>
 */

public class AliPayResultBean {

    /**
     * 支付结果返回码
     */
    private String payResultcode;

    public String getPayResultcode() {
        return payResultcode;
    }

    public void setPayResultcode(String payResultcode) {
        this.payResultcode = payResultcode;
    }
}
