/*
 * Starts online payments and checks their outcome through two parallel sets of endpoints, the
 * plain ones and the "Edu" ones, which build identical parameter maps. A pay request turns a pay
 * method and an order number into payment data for the view. A query with an outTradeNo calls the
 * view only when the trade state is "SUCCESS". removeOrderNo asks the server to drop an order.
 * Only the request and remove methods show loading, but every onComplete hides it.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PayQueryBean;
import cn.com.lorrania.edu.module.PayRequestBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.OnlinePaymentView;

import java.util.Map;

public class OnlinePaymentPresenter extends BaseApplyPresenter<OnlinePaymentView> {
    public OnlinePaymentPresenter(OnlinePaymentView onlinePaymentView) {
        super(onlinePaymentView);
    }

    public void appPayRequest(String payMethod, String orderNo){
        aView.showLoading();
        // Both values are sent as given; ("A", "O1") yields {payMethod: "A", orderNo: "O1"}.
        Map<String, Object> paramMap = new ParamUtil("payMethod","orderNo").setValues(payMethod,orderNo).getParamMap();
        addSubscription(apiService.appPayRequest(paramMap), new ApiCallBack<PayRequestBean>() {
            @Override
            public void onSuccess(PayRequestBean data) {
                aView.paySuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Unlike appPayRequest, this does not show loading, though onComplete still hides it.
     */
    public void paymentQuery(String payMethod, String outTradeNo){
        Map<String, Object> paramMap = new ParamUtil("payMethod","outTradeNo").setValues(payMethod,outTradeNo).getParamMap();
        addSubscription(apiService.paymentQuery(paramMap), new ApiCallBack<PayQueryBean>() {
            @Override
            public void onSuccess(PayQueryBean data) {
                // The comparison is exact and case-sensitive. Any other state, or a null state,
                // produces no callback, so the view hears nothing unless the trade succeeded.
                if ("SUCCESS".equals(data.getTradeState())) {
                    aView.onQuerySuccess();
                }
            }

            // A failed query is not reported to the view.
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }


    /**
     * Same as appPayRequest but against appPayRequestEdu. Results reach the same paySuccess and
     * onError callbacks, so the view receives them the same way for both endpoints.
     */
    public void appPayRequestEdu(String payMethod, String orderNo){
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("payMethod","orderNo").setValues(payMethod,orderNo).getParamMap();
        addSubscription(apiService.appPayRequestEdu(paramMap), new ApiCallBack<PayRequestBean>() {
            @Override
            public void onSuccess(PayRequestBean data) {
                aView.paySuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Mirror of paymentQuery for the Edu endpoint, with the same "SUCCESS" check and no loading
     * shown.
     */
    public void paymentQueryEdu(String payMethod, String outTradeNo){
        Map<String, Object> paramMap = new ParamUtil("payMethod","outTradeNo").setValues(payMethod,outTradeNo).getParamMap();
        addSubscription(apiService.paymentQueryEdu(paramMap), new ApiCallBack<PayQueryBean>() {
            @Override
            public void onSuccess(PayQueryBean data) {
                if ("SUCCESS".equals(data.getTradeState())) {
                    aView.onQuerySuccess();
                }
            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void removeOrderNo(String orderNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("orderNo").setValues(orderNo).getParamMap();
        // ApiCallBack is used raw here, so onSuccess receives a plain Object and ignores its
        // content; only the fact of success reaches the view.
        addSubscription(apiService.removeOrderNo(paramMap), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.onRemoveSuccess();
            }
            @Override
            public void onFail(String message) {
                aView.onError(message);
            }
            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
