/*
 * Carries one online payment order. It records who pays and which class it is for, the order's
 * number, title and status, the amounts, the chosen pay method, the pay and callback URLs, and a
 * list of PwListBean entries. Every field is a plain property, and the bean does no validation,
 * pricing or status change itself.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

public class OnlinePaymentBean implements Serializable {

    private String memberNo;              //会员编号
    private String abNo;                  //学习形式
    private String registerId;            //班次ID
    private String orderNo;               //订单号
    private String title;                 //订单标题
    private String status;                //订单状态
    /**
     * Amounts are kept as strings exactly as received, so totalFee and sendFee are never summed or
     * checked here; any arithmetic must parse them first.
     */
    private String totalFee;              //总金额（合计金额）
    private String sendFee;               //配送费用
    private String sysId;                 //子系统id
    private String callBackUrl;      //支付成功后回调url
    private String payUrl;
    /**
     * -1 lies outside the codes 0 to 5 listed for this field, so a new bean reports no listed pay
     * method until setPayType is called.
     */
    private int payType = -1;      //支付方式（0微信信支付 1支付宝App支付 2支付宝H5支付 3银行卡转账 4微信扫码 5支付宝扫码）
    /**
     * Items of the order, set and read as a whole list; the setter stores the given reference and
     * does not guard against null.
     */
    private List<PwListBean> pwList;
    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setAbNo(String abNo) {
        this.abNo = abNo;
    }

    public String getAbNo() {
        return abNo;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTotalFee() {
        return totalFee;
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

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
    public String getPayUrl() {
        return payUrl;
    }

    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }

    public String getSendFee() {
        return sendFee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPwList(List<PwListBean> pwList) {
        this.pwList = pwList;
    }

    public List<PwListBean> getPwList() {
        return pwList;
    }
}
