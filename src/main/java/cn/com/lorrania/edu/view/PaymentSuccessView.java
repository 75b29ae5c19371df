/*
 * Single callback that delivers a PayOrderBean once fetching a prepay order succeeds.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaymentSuccessView extends BaseView {
    void getPrePayOrderSuccess(PayOrderBean payOrderBean);
}
