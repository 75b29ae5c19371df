/*
 * Drives the login screen: each public method builds a request from its arguments, sends it
 * through apiService via addSubscription, and routes the result to a LoginView callback. Password,
 * WeChat, one-tap and token-check logins end in loginSuccess or wxLoginSuccess with a MemberBean.
 * loginBefore and loginConfig both feed loginConfigurationSuccess. unifiedLogin differs by posting
 * a JSON body to a URL the caller supplies and returning a different bean type. The view is
 * reached through aView from BasePresenter, and most failure callbacks are empty, so the view
 * hears nothing when those requests fail.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.LoginConfiguration;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.UnifiedLoginBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.view.LoginView;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    private String TAG = LoginPresenter.class.getSimpleName();

    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * Sends the eight arguments as request parameters. ParamUtil pairs names and values by
     * position, so a new field must be added at the same index in both lists.
     */
    public void login(String memberNo, String mobilePhone, String password, String phoneModel, String appVersion, String androidVersion, String ipAddress, String loginType) {
        Map<String, Object> map = new ParamUtil("memberNo", "mobilePhone", "password", "phoneModel", "appVersion", "androidVersion", "ipAddress", "loginType")
                .setValues(memberNo, mobilePhone, password, phoneModel, appVersion, androidVersion, ipAddress, loginType)
                .getParamMap();
        addSubscription(apiService.login(map), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                // false marks this as an ordinary login; of the methods here, only oneLogin passes
                // true.
                aView.loginSuccess(bean,false);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                // This method never calls showLoading; it only hides an indicator that was shown
                // before the call.
                aView.hideLoading();
            }
        });
    }

    /**
     * WeChat login keyed by openId, with device details and a mobile number; success goes to
     * wxLoginSuccess rather than loginSuccess.
     */
    public void wxLogin(String openId, String phoneModel, String appVersion, String androidVersion, String ipAddress, String mobile) {
        Map<String, Object> map = new ParamUtil("openId", "phoneModel", "appVersion", "androidVersion", "ipAddress", "mobile")
                .setValues(openId, phoneModel, appVersion, androidVersion, ipAddress, mobile)
                .getParamMap();
        addSubscription(apiService.wxLogin(map), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                aView.wxLoginSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                // Only a failure whose message contains "微信未绑定" reaches the view, through
                // wxLoginFail. Every other failure message, including none, is ignored.
                if (message != null && message.indexOf("微信未绑定") != -1) {
                    aView.wxLoginFail();
                }
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }

    /**
     * Fetches the login configuration with no parameters. Its result goes to the same view
     * callback as loginConfig, so the view cannot tell which of the two answered.
     */
    public void loginBefore() {
        addSubscription(apiService.loginBefore(), new ApiCallBack<LoginConfiguration>() {
            @Override
            public void onSuccess(LoginConfiguration configuration) {
                aView.loginConfigurationSuccess(configuration);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });

    }
    public void loginConfig() {
        // Same kind of configuration request as loginBefore, but through loginConfig with type
        // fixed to the string "1". Failure and completion do nothing, so no loading state is
        // touched.
        Map<String, Object> map = new ParamUtil("type").setValues("1").getParamMap();
        addSubscription(apiService.loginConfig(map), new ApiCallBack<LoginConfiguration>() {
            @Override
            public void onSuccess(LoginConfiguration configuration) {
                aView.loginConfigurationSuccess(configuration);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * One-tap login from an access token. Success reaches loginSuccess with true, the only caller
     * in this class that sets that flag.
     */
    public void oneLogin(String accessToken, String phoneModel, String appVersion, String androidVersion, String ipAddress) {
        Map<String, Object> map = new ParamUtil("accessToken","phoneModel", "appVersion", "androidVersion", "ipAddress")
                .setValues(accessToken,phoneModel, appVersion, androidVersion, ipAddress)
                .getParamMap();
        addSubscription(apiService.oneLogin(map), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                aView.loginSuccess(bean,true);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }


        });
    }

    public void unifiedLogin(String url,String username, String password) {
        Map<String, Object> map = new ParamUtil("username", "password")
                .setValues(username, password)
                .getParamMap();
        // Unlike the other logins, the two fields are serialized by GsonUtil into one JSON string.
        // That string is sent as an application/json UTF-8 request body, posted to the url
        // argument rather than a fixed endpoint.
        String json=GsonUtil.getJsonStr(map);
        final okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON,json);
        addSubscription(apiService.unifiedLogin(url, body), new ApiCallBack<UnifiedLoginBean>() {
            @Override
            public void onSuccess(UnifiedLoginBean bean) {
               // The result is a UnifiedLoginBean, not a MemberBean, so the view handles it apart
               // from the other login paths.
               aView.unifiedLoginSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Checks a saved token along with device details. A valid token is reported as an ordinary
     * login through loginSuccess with false, the same path as password login.
     */
    public void tokenCheck(String token,String phoneModel, String appVersion, String androidVersion, String ipAddress) {
        Map<String, Object> map = new ParamUtil("token","phoneModel", "appVersion", "androidVersion", "ipAddress")
                .setValues(token,phoneModel, appVersion, androidVersion, ipAddress)
                .getParamMap();
        addSubscription(apiService.tokenCheck( map), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                aView.loginSuccess(bean,false);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
