// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): answers not paid unless a test set the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) { }

    /** For tests only: the status (e.g. "9000", paid) that the next payV2 call answers. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus != null ? nextStatus : "6001";
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
