/*
 * Holds the fields of one payment request as plain strings, each with its own setter and getter.
 * Nothing is computed, converted or checked: a setter stores its argument as given, a getter
 * returns that same reference, and a field stays null until its setter runs. The class does not
 * implement Serializable, so it cannot go through Java object serialization as it stands.
 */
package cn.com.lorrania.edu.module;

public class PayRequestBean{
    private String title;   //订单简述
    /**
     * Kept as text, not as a number, so no arithmetic or format check happens here and callers
     * parse it themselves.
     */
    private String totalFee;    //数字形式的费用
    /**
     * Not derived from totalFee: the two are set separately, so a caller that changes one must
     * also update the other or the two disagree.
     */
    private String totalFeeDisp;    //显示的中文文本形式的费用
    private String orderNo; //系统订单号
    private String sysId;   //所有系统标识字符串
    private String callBackUrl;
    /**
     * Separate from orderNo; neither field is filled from the other, so both must be set
     * explicitly when both are needed.
     */
    private String outTradeNo;
    private String body;
    private String codeUrl;
    private String payMethod;   //支付方式
    /**
     * Stored independently of payMethod, like payMethodDesc below; setting the method does not
     * fill in its icon or description.
     */
    private String payMethodIcon;
    private String payMethodDesc;
    /**
     * Stored as already formatted text; this class does no date parsing or time zone handling, so
     * any ordering or comparison is up to the caller.
     */
    private String dispEndTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFeeDisp(String totalFeeDisp) {
        this.totalFeeDisp = totalFeeDisp;
    }

    public String getTotalFeeDisp() {
        return totalFeeDisp;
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

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethodIcon(String payMethodIcon) {
        this.payMethodIcon = payMethodIcon;
    }

    public String getPayMethodIcon() {
        return payMethodIcon;
    }

    public void setPayMethodDesc(String payMethodDesc) {
        this.payMethodDesc = payMethodDesc;
    }

    public String getPayMethodDesc() {
        return payMethodDesc;
    }

    public void setDispEndTime(String dispEndTime) {
        this.dispEndTime = dispEndTime;
    }

    public String getDispEndTime() {
        return dispEndTime;
    }
}
