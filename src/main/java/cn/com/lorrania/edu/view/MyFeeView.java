/*
 * Callback contract for a fee screen: it delivers a list of StudentPayListBean on success, an
 * error message, or an OnlinePaymentBean paired with its order id.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.module.StudentPayListBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MyFeeView extends BaseView{

    void onPayListSuccess(List<StudentPayListBean> date);
    void onError(String msg);
    void onGetOrderInfoSuccess(OnlinePaymentBean bean,String orderId);
}
