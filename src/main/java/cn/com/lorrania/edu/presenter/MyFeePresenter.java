/*
 * Loads the student's payment items and, for a chosen item, the order data needed to start an
 * online payment. Neither method calls showLoading, but both call hideLoading in onComplete.
 * getOrderInfo does not send the item name to the server; it hands the name back to the view
 * together with the result.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.module.StudentPayListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MyFeeView;

import java.util.List;
import java.util.Map;

public class MyFeePresenter extends BasePresenter<MyFeeView> {
    public MyFeePresenter(MyFeeView iCommonView) {
        super(iCommonView);
    }

    public void payList() {
        // The request takes no parameters. On failure, onFail leaves the view untouched.
        addSubscription(apiService.getStudentPayList(), new ApiCallBack<List<StudentPayListBean>>() {
            @Override
            public void onSuccess(List<StudentPayListBean> data) {
                aView.onPayListSuccess(data);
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

    public void getOrderInfo(String type, String pwId, String itemName) {
        // Only type and pwId go to the server; itemName stays local and comes back with the
        // result. For example, ("1", "P9", "Tuition") sends {type: "1", pwId: "P9"} and then calls
        // onGetOrderInfoSuccess(data, "Tuition").
        Map<String, Object> paramMap = new ParamUtil("type", "pwId").setValues(type, pwId).getParamMap();
        addSubscription(apiService.getOrderInfo(paramMap), new ApiCallBack<OnlinePaymentBean>() {
            @Override
            public void onSuccess(OnlinePaymentBean data) {
                aView.onGetOrderInfoSuccess(data,itemName);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }
        });
    }


}
