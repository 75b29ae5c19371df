/*
 * Sends a verification code to the current phone number and later checks a code for that same
 * number, reporting results to the shared phone view. Both methods show loading before subscribing
 * and hide it only in onComplete. The number always travels under oldPhoneNumber, and the empty
 * onFail handlers mean failures produce no message.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import java.util.Map;

public class UpdatePhoneCodePresenter extends BasePresenter<UpdatePhoneView> {
    public UpdatePhoneCodePresenter(UpdatePhoneView view) {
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
                // String.valueOf converts whatever the server returns, so a null result becomes
                // the text "null" rather than throwing.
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
        // The submitted code is keyed mesCode, and the map pairs the two values with the two keys
        // in the same order. A success passes the raw reply to updateSuccess.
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
