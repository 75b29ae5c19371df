/*
 * Runs sign-up in two requests. sendCode asks for a verification code, passing the picture-code
 * answer and its token. register then submits the account fields. Both show the loading indicator,
 * hide it in onComplete, and report only success to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.RegisterView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    public RegisterPresenter(RegisterView aView) {
        super(aView);
    }


    public void sendCode(boolean replaceType, String mobilePhone, String picCode, String picToken) {

        // The current time in milliseconds feeds the signature. sign is the MD5 hex string of the
        // phone number, that time and a fixed string, joined in that order. The same time value is
        // also sent under "time".
        long time = new Date().getTime();
        String sign = EncryptUtils.encryptMD5ToString(mobilePhone + time + "SIGN_SALT_PLACEHOLDER");
        // Pairing is positional: "type" is always "2", "tag" is always "1", and picToken goes out
        // under the key "token".
        Map<String, Object> map = new ParamUtil("replaceType", "mobilePhone", "time", "sign", "type", "tag", "picCode", "token")
                .setValues(replaceType, mobilePhone, time, sign, "2", "1", picCode, picToken)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.senVerifyCode(map), new ApiCallBack() {
                    @Override
                    public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                    }

                    @Override
                    public void onSuccess(@org.jetbrains.annotations.NotNull Object module) {
                        // Whatever object the server returns is turned into its string form before
                        // reaching sendCodeSuccess.
                        aView.sendCodeSuccess(String.valueOf(module));
                    }

                    @Override
                    public void onComplete() {
                        aView.hideLoading();
                    }
                }
        );
    }

    /**
     * The varargs pair in order with agentMobile, mobilePhone, veCode and password, so callers
     * must pass them in exactly that order.
     */
    public void register(Object... value) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("agentMobile", "mobilePhone", "veCode", "password")
                .setValues(value)
                .getParamMap();
        addSubscription(apiService.register(map), new ApiCallBack() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object userBean) {
                aView.registerSuccess(userBean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

        });
    }

}
