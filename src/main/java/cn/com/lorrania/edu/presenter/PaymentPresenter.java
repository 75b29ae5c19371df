/*
 * Drives the payment screen by sending three order requests, each keyed by an order number. Each
 * method shows the view's loading indicator and builds a key/value map with ParamUtil. It then
 * registers the inherited apiService call through addSubscription and hands the parsed bean to a
 * matching PaymentView callback. The indicator is hidden in onComplete rather than onSuccess.
 * Failures reach no view callback here. The three requests (pre-pay order, Alipay order, confirmed
 * Alipay result) share the same outTradeNo, but the presenter does not enforce any order between
 * them.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AliPayOrderBean;
import cn.com.lorrania.edu.module.AliPayResultBean;
import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.PaymentView;

import java.util.Map;

public class PaymentPresenter extends BaseApplyPresenter<PaymentView> {
    private static final String TAG = "PaymentPresenter";

    public PaymentPresenter(PaymentView aView) {
        super(aView);
    }

    public void getPrePayOrder(String outTradeNo, String paymentType) {
        aView.showLoading();
        // Keys and values are paired by position, so "outTradeNo" takes outTradeNo and
        // "paymentType" takes paymentType; reordering either list would swap what the server
        // receives.
        Map<String, Object> map = new ParamUtil("outTradeNo", "paymentType")
                .setValues(outTradeNo, paymentType)
                .getParamMap();
        addSubscription(apiService.getPrePayOrder(map), new ApiCallBack<PayOrderBean>() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull PayOrderBean payOrderBean) {
                aView.getPrePayOrderSuccess(payOrderBean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Asks for the Alipay order for an existing trade number and passes the AliPayOrderBean
     * straight to getAliPayOrderSuccess without reading it.
     */
    public void getAliPayOrder(String outTradeNo) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("outTradeNo")
                .setValues(outTradeNo)
                .getParamMap();
        addSubscription(apiService.getAliPayOrder(map), new ApiCallBack<AliPayOrderBean>() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull AliPayOrderBean payOrderBean) {
                aView.getAliPayOrderSuccess(payOrderBean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Queries the outcome of an Alipay payment by trade number; the result bean is delivered
     * unchanged through getConfirmedAliPayResult.
     */
    public void getAliPayResult(String outTradeNo) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("outTradeNo")
                .setValues(outTradeNo)
                .getParamMap();
        addSubscription(apiService.getAliPayResult(map), new ApiCallBack<AliPayResultBean>() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull AliPayResultBean payResultBean) {
                aView.getConfirmedAliPayResult(payResultBean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
