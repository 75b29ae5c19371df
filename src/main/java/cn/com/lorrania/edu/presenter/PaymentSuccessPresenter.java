/*
 * Presenter for PaymentSuccessView on BaseApplyPresenter; its getPrePayOrder only calls the view's
 * showLoading and sends no request with its arguments.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.PaymentSuccessView;

public class PaymentSuccessPresenter extends BaseApplyPresenter<PaymentSuccessView> {
    private static final String TAG = "PaymentPresenter";

    public PaymentSuccessPresenter(PaymentSuccessView aView) {
        super(aView);
    }

    public void getPrePayOrder(String outTradeNo, String paymentType) {
        aView.showLoading();
    }
}
