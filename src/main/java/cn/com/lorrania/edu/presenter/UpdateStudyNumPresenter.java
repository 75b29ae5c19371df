/*
 * Binds a school number to the member in two steps: a signed request for a verification code, then
 * a commit with the school number, code, ID card and name. Both steps show loading, hide it in
 * onComplete, and leave failures unreported.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdateStudyNumView;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Date;
import java.util.Map;

public class UpdateStudyNumPresenter extends BasePresenter<UpdateStudyNumView> {
    public UpdateStudyNumPresenter(UpdateStudyNumView view) {
        super(view);
    }

    public void sendCode(String mobilePhone, String capcha, String verifyCodeToken, String oldStudyNo, String studyName) {
        long time =  new Date().getTime();
        // The MD5 sign covers the caller's mobilePhone plus the timestamp and a fixed secret, yet
        // the map sends a blank value for mobilePhone. tag "3" separates this sender from the
        // phone-change one, which uses "4".
        String sign  = EncryptUtils.encryptMD5ToString(mobilePhone+time+"YOUR_SIGN_SECRET");
        // Values line up with keys by position: capcha goes as picCode, verifyCodeToken as token,
        // oldStudyNo as schoolNumber and studyName as idCard. Reordering either list would shift
        // every later value.
        Map<String, Object> paramsMap = new ParamUtil("mobilePhone", "time", "sign", "type",  "tag", "picCode", "token", "schoolNumber", "idCard")
                .setValues("", time, sign, "2", "3", capcha,verifyCodeToken,oldStudyNo, studyName)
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

    //绑定学号
    public void commit(String schoolNumber, String veCode, String idCard, String memberName) {
        aView.showLoading();
        // Each argument is sent under a key matching its own name. A success passes the raw reply
        // to updateSuccess.
        Map<String, Object> map = new ParamUtil("schoolNumber", "veCode", "idCard", "memberName")
                .setValues(schoolNumber, veCode, idCard, memberName)
                .getParamMap();

        addSubscription(apiService.bindSchoolNumber(map), new ApiCallBack() {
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
