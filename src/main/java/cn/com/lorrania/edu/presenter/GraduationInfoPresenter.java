/*
 * Asks the server whether an application type can be used and hands the returned ApplyOffonBean to
 * the view. A loading indicator is shown while the request is pending.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.GraduationInfoView;

import java.util.Map;

public class GraduationInfoPresenter extends BasePresenter<GraduationInfoView> {
    public GraduationInfoPresenter(GraduationInfoView aView) {
        super(aView);
    }

    public void checkApplyTypeAvailable(String type) {
        // The indicator is shown before the request is queued, and only onComplete hides it, so
        // that callback must keep calling hideLoading.
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("type").setValues(type).getParamMap();
        addSubscription(apiService.checkApplyTypeAvailable(paramMap), new ApiCallBack<ApplyOffonBean>() {
            @Override
            public void onSuccess(ApplyOffonBean data) {
                aView.onCheckTypeSuccess(data);
            }

            // Failures are dropped, so onCheckTypeSuccess is the view's only result callback.
            @Override
            public void onFail(String errorMsg) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

}
