/*
 * Sends the two complaint requests for one screen: getComplaintType loads the selectable types and
 * hands the list, or a failure, to the view. complaintAdd posts a complaint built from four values
 * and reports the outcome with a toast instead of a view call. Both show the loading indicator
 * before the request starts.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.module.ComplaintTypeBean;
import com.tencent.qcloud.tim.uikit.app.net.ApiCallBack;
import com.tencent.qcloud.tim.uikit.app.net.ParamUtil;
import com.tencent.qcloud.tim.uikit.app.view.ComplaintView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class ComplaintPresenter extends BasePresenter<ComplaintView> {

    private String TAG = ComplaintPresenter.class.getSimpleName();

    public ComplaintPresenter(ComplaintView view) {
        super(view);
    }

    //获取举报类型
    public void getComplaintType() {
        aView.showLoading();
        addSubscription(apiService.getComplaintType(), new ApiCallBack<List<ComplaintTypeBean>>() {
            @Override
            public void onSuccess(List<ComplaintTypeBean> bean) {
                aView.getComplaintTypeSuccess(bean);
            }

            @Override
            public void onFail(String error) {
                aView.getComplaintTypeFail();
            }

            // The loading indicator is hidden only here, not from onSuccess or onFail.
            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    //添加举报
    public void complaintAdd(String schoolNumber, int type, int passiveSourceType, String passiveNo) {
        aView.showLoading();
        // Values are passed in the same order as the key names, so a new parameter needs its key
        // and its value at the same position.
        Map<String, Object> paramMap =
                new ParamUtil("schoolNumber", "type", "passiveSourceType", "passiveNo")
                        .setValues(schoolNumber, type, passiveSourceType, passiveNo)
                        .getParamMap();
        addSubscription(apiService.complaintAdd(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // The view is never told whether the complaint went through; only this toast or
                // the failure toast shows the result.
                ToastUtil.toastLongMessage("投诉成功");
            }

            @Override
            public void onFail(String error) {
                ToastUtil.toastLongMessage("投诉失败");
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
