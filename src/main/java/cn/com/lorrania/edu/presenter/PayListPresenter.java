/*
 * Fetches a list of payment entries filtered by a numeric type and gives it to the PayListView.
 * The loading indicator is shown before the request and hidden in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PayListView;

import java.util.List;
import java.util.Map;

public class PayListPresenter extends BasePresenter<PayListView> {

    public PayListPresenter(PayListView aView) {
        super(aView);
    }

    /**
     * type is the only parameter. The reply, a List of PayListBean, is handed as is to
     * getDataSuccess.
     */
    public void getData(int type) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("type")
                .setValues(type)
                .getParamMap();
        addSubscription(apiService.paylist(paramMap), new ApiCallBack<List<PayListBean>>() {
            @Override
            public void onSuccess(List<PayListBean> model) {
                aView.getDataSuccess(model);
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
