/*
 * Payment callbacks: a PayOrderBean for a prepay order, an AliPayOrderBean for an Alipay order,
 * and an AliPayResultBean once the Alipay result is confirmed.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AliPayOrderBean;
import cn.com.lorrania.edu.module.AliPayResultBean;
import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaymentView extends BaseView {

    void getPrePayOrderSuccess(PayOrderBean payOrderBean);

    void getConfirmedAliPayResult( AliPayResultBean bean);

    void getAliPayOrderSuccess(AliPayOrderBean aliPayOrderBean);
}
