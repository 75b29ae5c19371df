/*
 * Sends a new birthday as the single member-info field to update, showing a loading state for the
 * duration of the request.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdateBirthdayView;

import java.util.Map;

public class UpdateBirthdayPresenter extends BasePresenter<UpdateBirthdayView> {
    public UpdateBirthdayPresenter(UpdateBirthdayView view) {
        super(view);
    }

    public void updateBirthday(String birthday) {
        // Loading is shown before the request and hidden only in onComplete. onFail is empty, so a
        // failed update gives the view no message.
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("birthday")
                .setValues(birthday)
                .getParamMap();

        addSubscription(apiService.updateMemberInfo(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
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
