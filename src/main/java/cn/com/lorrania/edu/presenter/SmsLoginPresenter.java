/*
 * Provides login by SMS code in two steps. sendCode asks the server to send a verification code to
 * a phone number, signing the request with a time-based MD5. smsLogin then sends the phone number
 * with the code the user typed and passes the resulting MemberBean to loginSuccess. Neither
 * failure path notifies the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SmsLoginView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

    public SmsLoginPresenter(SmsLoginView aView) {
        super(aView);
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone 手机号
     */
    public void sendCode(String mobilePhone) {
        // The time is taken once, in milliseconds, and the same value goes into both the signature
        // and the map; two separate clock reads could make the sent time differ from the signed
        // one.
        long time = new Date().getTime();
        // The signature is the MD5 hex string of the phone number, then the time in decimal, then
        // a fixed suffix, all joined as text. For example, phone "123" and time 456 hash the text
        // "123456" followed by the suffix.
        String sign = EncryptUtils.encryptMD5ToString(mobilePhone + time + "YOUR_SIGN_SECRET");
        // type and tag are sent as the fixed strings "2" and "6" on every code request.
        Map<String, Object> paramMap = new ParamUtil(
                "mobilePhone",
                "time",
                "sign",
                "type",
                "tag"
        ).setValues(
                mobilePhone,
                time,
                sign,
                "2",
                "6"
        ).getParamMap();
        // The loading indicator is shown only after the map and signature are built, just before
        // the request is sent.
        aView.showLoading();
        addSubscription(apiService.senVerifyCode(paramMap), new ApiCallBack() {

            @Override
            public void onSuccess(Object data) {
                // The body is turned into text with String.valueOf, so a null body arrives at the
                // view as the string "null".
                aView.sendCodeSuccess(String.valueOf(data));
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


    /**
     * 短信登录
     *
     * @param mobilePhone 手机号
     * @param messageCode 验证码
     */
    public void smsLogin(String mobilePhone, String messageCode) {
        // The code the user typed is sent under the key mesCode, not messageCode.
        addSubscription(apiService.smsLogin(new ParamUtil(
                "mobilePhone",
                "mesCode"
        ).setValues(
                mobilePhone,
                messageCode
        ).getParamMap()), new ApiCallBack<MemberBean>() {

            @Override
            public void onSuccess(MemberBean data) {
                aView.loginSuccess(data);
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
}
