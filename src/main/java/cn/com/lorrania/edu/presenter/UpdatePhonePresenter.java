/*
 * Handles changing to a new phone number: requesting a verification code with a signed request,
 * then submitting the old and new numbers with the code and a member token. Both calls show
 * loading and hide it in onComplete, and failures are not reported to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class UpdatePhonePresenter extends BasePresenter<UpdatePhoneView> {
    public UpdatePhonePresenter(UpdatePhoneView view) {
        super(view);
    }

    public void sendCode(String mobilePhone, String capcha, String verifyCodeToken, String oldStudyNo, String studyName) {
        // The sign is the MD5 hex string of the phone number, the millisecond timestamp and a
        // fixed secret, concatenated in that order. The same time value is sent, so the server can
        // rebuild the sign. For example, phone 123 at time 1000 hashes the text "1231000" followed
        // by the secret.
        long time =  new Date().getTime();
        String sign  = EncryptUtils.encryptMD5ToString(mobilePhone+time+"YOUR_SIGN_SECRET");
        // Here type is "2" and tag is "4". The nine values must stay in the same order as the nine
        // keys, so oldStudyNo is sent under schoolNumber and studyName under idCard.
        Map<String, Object> paramsMap = new ParamUtil("mobilePhone", "time", "sign", "type",  "tag", "picCode", "token", "schoolNumber", "idCard")
                .setValues(mobilePhone, time, sign, "2", "4", capcha,verifyCodeToken,oldStudyNo, studyName)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.senVerifyCode(paramsMap), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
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

    //更换手机号
    public void commit(String mobilePhone, String newMobilePhone, String securityCode, String memberToken) {
        aView.showLoading();
        // newMobilePhone goes out under the key contact, while the current number stays under
        // mobilePhone. securityCode is keyed mesCode.
        Map<String, Object> map = new ParamUtil("mobilePhone", "contact", "mesCode", "token")
                .setValues(mobilePhone,newMobilePhone, securityCode, memberToken)
                .getParamMap();

        addSubscription(apiService.updatePhone(map), new ApiCallBack() {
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
