/*
 * Drives two requests for a WeChat-to-phone binding screen through BasePresenter. sendCode asks
 * the server to send an SMS code, and wxLogin submits the openId together with the phone, the code
 * and device details. Both calls are added to the presenter's shared subscription, and their
 * results go back to WxPhoneView.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.WxPhoneView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

/**
 * Binds a WeChat account to a phone: sends the SMS code, then logs in by openId with phone and
 * code.
 */
public class WxPhonePresenter extends BasePresenter<WxPhoneView> {

    public WxPhonePresenter(WxPhoneView view) {
        super(view);
    }

    public void sendCode(String mobilePhone) {
        // This is milliseconds since the epoch. The same value is hashed into sign and also sent
        // as the time parameter, so the two always match.
        long time = new Date().getTime();
        // sign is the MD5 hex of the phone, the time and a fixed suffix, concatenated as text. For
        // example, phone 12345 at time 1000 hashes "123451000" followed by the suffix.
        String sign = EncryptUtils.encryptMD5ToString(mobilePhone + time + "YOUR_SIGN_SECRET");
        // The three names and the three values are listed in the same order.
        Map<String, Object> map = new ParamUtil("mobilePhone", "time", "sign")
                .setValues(mobilePhone, time, sign)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.wxbindSendCode(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                // String.valueOf turns whatever data arrived into text, so a null payload reaches
                // the view as the word null.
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

    public void wxLogin(String openId, String phoneModel, String appVersion, String androidVersion,
                        String ipAddress, String mobile, String mesCode) {
        // The seven names and the seven values are listed in the same order.
        Map<String, Object> map = new ParamUtil("openId", "phoneModel", "appVersion", "androidVersion", "ipAddress", "mobile", "mesCode")
                .setValues(openId, phoneModel, appVersion, androidVersion, ipAddress, mobile, mesCode)
                .getParamMap();
        addSubscription(apiService.wxLogin(map), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean member) {
                aView.wxLoginSuccess(member);
            }

            @Override
            public void onFail(String msg) {
                // The failure message is dropped; the view learns only that the login failed.
                aView.wxLoginFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
