/*
 * Single callback that delivers a PayResultBean to the implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PayResultBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PayResultView extends BaseView {
    void getPaymentResult(PayResultBean bean);
}
