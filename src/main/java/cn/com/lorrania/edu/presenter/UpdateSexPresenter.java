/*
 * Sends a new sex value as the single member-info field to update and reports the server's reply
 * to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdateSexView;

import java.util.Map;

public class UpdateSexPresenter extends BasePresenter<UpdateSexView> {
    public UpdateSexPresenter(UpdateSexView view) {
        super(view);
    }

    public void updateSex(String sex) {
        // Loading is shown before the map is built and hidden in onComplete. onFail is empty, so a
        // failed update gives the view no message.
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("sex")
                .setValues(sex)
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
