/*
 * Drives a step of changing a phone number: sending a code to the current number, then checking a
 * code against that number. Both methods show a loading state, send the number under the key
 * oldPhoneNumber, and hide loading only in onComplete. commit submits the code together with the
 * same number, and failures in either call reach the view as nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import java.util.Map;

public class UpdatePhoneBeforePresenter extends BasePresenter<UpdatePhoneView> {
    public UpdatePhoneBeforePresenter(UpdatePhoneView view) {
        super(view);
    }

    //发送旧的手机号验证码
    public void sendCode(String mobilePhone) {
        Map<String, Object> map = new ParamUtil("oldPhoneNumber")
                .setValues(mobilePhone)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.oldPhoneNumberSendCode(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The reply is turned into text with String.valueOf, so a null result reaches the
                // view as the string "null".
                aView.sendCodeSuccess(String.valueOf(data));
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

    //验证旧手机和验证码
    public void commit(String mobilePhone, String securityCode) {
        aView.showLoading();
        // The code goes out under mesCode alongside the old number. On success the raw reply is
        // passed on, and failures are silently dropped.
        Map<String, Object> map = new ParamUtil("oldPhoneNumber", "mesCode")
                .setValues(mobilePhone, securityCode)
                .getParamMap();

        addSubscription(apiService.oldPhoneNumberCodeCheck(map), new ApiCallBack() {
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
