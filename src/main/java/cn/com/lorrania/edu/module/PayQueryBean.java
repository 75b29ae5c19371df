/*
 * Holds the result of a payment status query: trade state and its description, trade type,
 * completion time, and the identifiers tied to the payment. All fields are strings, set and read
 * without checks.
 */
package cn.com.lorrania.edu.module;

public class PayQueryBean {
    private String timeEnd;   //支付成功时间
    private String transactionId;  //流水号（系统id+订单id）
    private String tradeType;      //交易类型
    private String sysId;
    private String orderNo;
    /**
     * The state is a raw code string, so a caller compares it with the codes listed here, such as
     * SUCCESS; a null or unlisted value matches none of them.
     */
    private String tradeState;     //SUCCESS--支付成功 REFUND--转入退款 NOTPAY--未支付 CLOSED--已关闭 REVOKED--已撤销（付款码支付） USERPAYING--用户支付中（付款码支付） PAYERROR--支付失败(其他原因，如银行返回失败)
    /**
     * outTradeNo, orderNo and transactionId are stored independently; nothing here checks that
     * they refer to the same order.
     */
    private String outTradeNo;
    private String tradeStateDesc;   //上述状态相对应的描述信息

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeStateDesc(String tradeStateDesc) {
        this.tradeStateDesc = tradeStateDesc;
    }

    public String getTradeStateDesc() {
        return tradeStateDesc;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getSysId() {
        return sysId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }
}
