/*
 * Sends one request with no parameters to the ccConfirm endpoint and reports the result to
 * SelectCourseView, with the loading indicator shown before the call and hidden in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SelectCourseView;

public class SelectCoursePresenter extends BasePresenter<SelectCourseView> {

    public SelectCoursePresenter(SelectCourseView aView) {
        super(aView);
    }

    /**
     * CC权限验证
     */
    public void ccConfirm() {
        aView.showLoading();
        // A raw ApiCallBack is used, so the response body arrives as an Object and is ignored;
        // success reaches the view as getDataSuccess with no data.
        addSubscription(apiService.ccConfirm(), new ApiCallBack() {

            @Override
            public void onSuccess(Object data) {
                aView.getDataSuccess();
            }

            @Override
            public void onFail(String message) {
                // The failure message is passed through so the view can show it.
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
