/*
 * Callbacks with no data for query success and removal success, a PayRequestBean when paying
 * succeeds, and an error message otherwise.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PayRequestBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface OnlinePaymentView extends BaseView {

    void onQuerySuccess();

    void onRemoveSuccess();

    void paySuccess(PayRequestBean bean);

    void onError(String msg);
}
