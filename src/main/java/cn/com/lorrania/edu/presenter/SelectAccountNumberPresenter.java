/*
 * Logs in with a chosen account. login sends the account number, phone number and password
 * together with device details (phone model, app and Android versions, IP address), loginType and
 * oneLogin in one request. It passes the returned MemberBean to
 * SelectAccountNumberView.loginSuccess. The loading indicator is shown before the request and
 * hidden in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SelectAccountNumberView;

public class SelectAccountNumberPresenter extends BasePresenter<SelectAccountNumberView> {
    private String TAG = SelectAccountNumberPresenter.class.getSimpleName();


    public SelectAccountNumberPresenter(SelectAccountNumberView aView) {
        super(aView);
    }

    /**
     * 登录
     *
     * @param memberNo       登錄帳號
     * @param mobilePhone    手機號
     * @param password       密碼
     * @param phoneModel
     * @param appVersion
     * @param androidVersion
     * @param ipAddress
     * @param loginType
     * @param oneLogin
     */
    public void login(String memberNo, String mobilePhone, String password, String phoneModel, String appVersion, String androidVersion, String ipAddress, String loginType, int oneLogin) {
        aView.showLoading();
        // The nine keys and the nine values must stay in the same order, because each value is
        // matched to the key at its position. oneLogin is the only int among them.
        addSubscription(apiService.login(new ParamUtil(
                "memberNo",
                "mobilePhone",
                "password",
                "phoneModel",
                "appVersion",
                "androidVersion",
                "ipAddress",
                "loginType",
                "oneLogin")
                .setValues(
                        memberNo,
                        mobilePhone,
                        password,
                        phoneModel,
                        appVersion,
                        androidVersion,
                        ipAddress,
                        loginType,
                        oneLogin)
                .getParamMap()), new ApiCallBack<MemberBean>() {

            @Override
            public void onSuccess(MemberBean data) {
                aView.loginSuccess(data);
            }

            // No view callback runs here and the message is discarded, so hideLoading in
            // onComplete is the only step that ends the loading state on this path.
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
