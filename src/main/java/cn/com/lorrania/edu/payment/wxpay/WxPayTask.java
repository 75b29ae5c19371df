/*
 * Wraps an IWXAPI instance to start a payment from an order the server has already prepared, and
 * to check the API level of the installed app. sendReq copies each order field one-to-one into a
 * PayReq and hands it to the IWXAPI. The last trade number lives in a static field, so every
 * instance shares it and it keeps its value between tasks until the setter replaces it.
 */
package cn.com.lorrania.edu.payment.wxpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.com.lorrania.edu.module.PayOrderBean;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxPayTask {
    /**
     * Supplied by the caller; both the payment request and the support check go through this
     * object.
     */
    private IWXAPI wxapi;
    private static String lastUutTradeNo; // 最后一次支付单号


    public WxPayTask(IWXAPI wxapi) {
        this.wxapi = wxapi;
    }

    /**
     * Any exception while building or sending the request is caught here, shown as a short toast
     * and logged under the "PAY_GET" tag, so the caller gets no error back.
     */
    public void sendReq(Activity activity, PayOrderBean payOrderBean) {
        try {
            PayReq req = new PayReq();
            req.appId = payOrderBean.getAppid();
            req.partnerId = payOrderBean.getPartnerid();
            req.prepayId = payOrderBean.getPrepayid();
            req.packageValue = payOrderBean.getPackageValue();
            req.nonceStr = payOrderBean.getNoncestr();
            req.timeStamp = payOrderBean.getTimestamp();
            req.sign = payOrderBean.getSign();

            wxapi.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }

    /**
     * 判断是否支持微信支付
     *
     * @param context 上下文
     * @return 是否支持微信支付
     */
    public boolean isPaySupported(Activity context) {
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        // True when the reported level is at or above the fixed constant; the next line also shows
        // this true or false result as a toast on every call.
        boolean isPaySupported = (wxSdkVersion >= 0x22000001);
        Toast.makeText(context, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
        return isPaySupported;
    }

    public static String getLastUutTradeNo() {
        return lastUutTradeNo;
    }

    public static void setLastUutTradeNo(String lastUutTradeNo) {
        WxPayTask.lastUutTradeNo = lastUutTradeNo;
    }
}
