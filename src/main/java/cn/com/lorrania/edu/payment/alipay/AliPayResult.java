package cn.com.lorrania.edu.payment.alipay;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call: resultStatus ("9000" = paid) and result (the signed text
 * to verify).
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
