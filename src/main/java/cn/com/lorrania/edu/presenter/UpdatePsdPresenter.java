/*
 * Changes a member's password and can request a verification code for it. updatePsdByPhone sends
 * the old and new passwords, and sendCode sends a signed code request. Both show loading, hide it
 * only in onComplete, and ignore failures.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdatePsdView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class UpdatePsdPresenter extends BasePresenter<UpdatePsdView> {
    public UpdatePsdPresenter(UpdatePsdView view) {
        super(view);
    }

    /**
     * @param oldPassword 老密码
     * @param password    新密码
     */
    public void updatePsdByPhone(String oldPassword, String password) {
        aView.showLoading();
        // The old password is sent under the key password and the new one under newPassword, so
        // the argument order must match this key order.
        Map<String, Object> map = new ParamUtil("password", "newPassword")
                .setValues(oldPassword, password)
                .getParamMap();

        addSubscription(apiService.updatePsdByPhone(map), new ApiCallBack() {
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

    public void sendCode(String mobilePhone) {
        long time =  new Date().getTime();
        // The MD5 sign is built from the caller's mobilePhone, the timestamp and a fixed secret.
        // The map, however, sends a blank mobilePhone and blank picCode, token, schoolNumber and
        // idCard entries. type is "2" and tag is "2", unlike the "3" and "4" used by the other
        // code senders.
        String sign  = EncryptUtils.encryptMD5ToString(mobilePhone+time+"YOUR_SIGN_SECRET");
        Map<String, Object> paramsMap = new ParamUtil("mobilePhone", "time", "sign", "type",  "tag", "picCode", "token", "schoolNumber", "idCard")
                .setValues("", time, sign, "2", "2", "","","", "")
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
}
