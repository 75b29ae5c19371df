/*
 * Sets a new password using a mobile number and a token, and reports acceptance to the
 * ForgetPsdSaveView. A loading indicator is shown for the call and hidden in onComplete; onFail
 * does nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ForgetPsdSaveView;

import java.util.Map;

public class ForgetPsdSavePresenter extends BasePresenter<ForgetPsdSaveView> {
    public ForgetPsdSavePresenter(ForgetPsdSaveView view) {
        super(view);
    }

    public void submitUpPWD(String moblie, String token, String password) {
        // Only one password is sent, under the key password, with no confirmation field, unlike
        // the ID-card reset.
        Map<String, Object> params = new ParamUtil("mobilePhone", "token", "password")
                .setValues(moblie, token, password).getParamMap();
        aView.showLoading();
        addSubscription(apiService.submitUpPWD(params), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }
}
