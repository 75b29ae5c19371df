/*
 * Looks up the result of a payment by its outTradeNo and passes the PayResultBean to the view's
 * getPaymentResult. Unlike the other presenters in this package, it extends BaseApplyPresenter,
 * and apiService, aView and addSubscription are inherited through that base.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PayResultBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.PayResultView;

import java.util.Map;

public class PayResultPresenter  extends BaseApplyPresenter<PayResultView> {

    public PayResultPresenter(PayResultView aView) {
        super(aView);
    }

    /**
     * Loading is shown before the map is built and hidden in onComplete. Success hands the bean to
     * getPaymentResult rather than getDataSuccess.
     */
    public void getPayResult(String outTradeNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("outTradeNo")
                .setValues(outTradeNo)
                .getParamMap();
        addSubscription(apiService.getPayResult(paramMap), new ApiCallBack<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean model) {
                aView.getPaymentResult(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

}
