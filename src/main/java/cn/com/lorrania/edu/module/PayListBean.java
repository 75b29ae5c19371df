package cn.com.lorrania.edu.module;

/**
 * Payment record (paylist); totalFee in fen, tradeStatus 0 unpaid, 1 paid.
 */
public class PayListBean {
    private String itemName;
    private String outTradeNo;
    private int totalFee;
    private int tradeStatus;

    public String getItemName() {
        return itemName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }
}
