/*
 * Runs the phone side of a password reset through a ForgetPsdView: first it sends an SMS code to a
 * mobile number, then it checks the code the user typed. Both calls show a loading indicator and
 * hide it in onComplete, and neither reports a failure to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ForgetPsdView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class ForgetPsdPresenter extends BasePresenter<ForgetPsdView> {
    public ForgetPsdPresenter(ForgetPsdView view) {
        super(view);
    }

    /**
     *  发送短信
     * @param mobile
     */
    public void sendCode(String mobile) {
        // Milliseconds since the epoch. The same value is both sent as time and mixed into the
        // sign, so both must come from this one variable.
        long time = new Date().getTime();
        // The sign is the MD5 hex digest of the mobile number, the timestamp as decimal text and a
        // fixed suffix, joined in that order. Changing any piece or the order changes the digest.
        String sign = EncryptUtils.encryptMD5ToString(mobile+time+"SIGN_SALT_PLACEHOLDER");
        // The type and tag fields are both sent as the string "2".
        Map<String, Object> params = new ParamUtil("mobilePhone", "time", "sign", "type", "tag")
                .setValues(mobile, time, sign, "2", "2").getParamMap();
        aView.showLoading();
        addSubscription(apiService.senVerifyCode(params), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Whatever the reply holds reaches the view as text through String.valueOf, so a
                // null reply would arrive as the string "null".
                aView.sendCodeSuccess(String.valueOf(data));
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

    /**
     *  校验验证码
     * @param moblie
     * @param verCode
     */
    public void upPWDchackCode(String moblie, String verCode) {
        aView.showLoading();
        Map<String, Object> params = new ParamUtil("mobilePhone", "veCode").setValues(moblie, verCode).getParamMap();
        // The reply is parsed as a String and passed to updateSuccess, so the view learns the
        // check passed only through this callback.
        addSubscription(apiService.upPWDchackCode(params), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String data) {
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
