/*
 * Login screen that signs a user in by typed password, by carrier one-key login through
 * PhoneNumberAuthHelper, or by WeChat authorization. initView restores saved credentials and asks
 * the presenter for the login configuration; loginConfigurationSuccess then shows or hides WeChat,
 * may start one-key login by itself, and stores loginType and loginUrl, which decide how the
 * password is sent. Presenter calls run on background threads, and results return through the
 * LoginView callbacks. On success the member is stored in SPUtil, its token is copied to
 * MyApplication, and RxBus events tell other screens to reload.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.HomeEvent;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.LoginConfiguration;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.UnifiedLoginBean;
import cn.com.lorrania.edu.presenter.LoginPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.ExecutorManager;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.MD5;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.LoginView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {


    private long exitTime = 0;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    @BindView(R.id.switch_button)
    SwitchButton switchBtnSavePwd;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forgetpsd)
    TextView tvForgetpsd;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_one_key_login)
    TextView tvOneKeyLogin;
    @BindView(R.id.stv)
    TextView stv;

    /**
     * Trimmed copies of the two fields, kept current by the text watchers and by initView; only
     * setLoginBackground reads them, since login() declares its own locals with the same names.
     */
    private String etPhoneString, etPsdString;
    private String TAG = LoginActivity.class.getSimpleName();

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    private IWXAPI api;

    /**
     * Set to 1 once a WeChat auth request has been sent; onResume acts only when it is 1 and
     * always resets it to 0, so each request leads to at most one wxLogin call.
     */
    private int status = 0;
    /**
     * Set to true when one-key login is started by the server config and false when it is started
     * by the button; onTokenFailed shows its toast only when this is false.
     */
    private boolean autoLogin = false;//自动登录的标识
    /**
     * A value of "1" sends the password through unifiedLogin to loginUrl; any other value,
     * including null before the config arrives, uses the platform login.
     */
    private String loginType;//登录方式
    private String loginUrl;//登录接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before anything touches them; regToWx must run before weixinLogin,
        // which uses api without a null check.
        ButterKnife.bind(this);
        regToWx();
    }

    /**
     * Creates the listener first, then hands it to the helper, sets the SDK secret, checks the
     * environment and asks for a login token with a 5000 ms timeout; the callbacks read
     * mPhoneNumberAuthHelper, which is assigned below.
     */
    private void oneKeyLogin(String secret) {
        showLoading();
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoading();
                LogUtils.e("onTokenSuccess");
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) { //唤起授权页成功
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) { //获取token成功
                        LogUtils.e("获取token成功");
                        // The token goes on to the second check before the listener and page
                        // configs are released.
                        getResultWithToken(tokenRet.getToken());
                        //需要释放监听
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig(); //移除授权页配置
                        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig(); //移除控件配置
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                hideLoading();
                LogUtils.e("获取token失败：" + s);
                // The auth page is closed before the result is parsed, so it closes even when
                // fromJson throws.
                mPhoneNumberAuthHelper.hideLoginLoading();
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    // These two codes are user actions on the auth page and get no message; any
                    // other code shows a toast unless the login was started automatically.
                    if ("700000".equals(tokenRet.getCode()) || "700001".equals(tokenRet.getCode())) { //点击授权页返回、切换其他登录方式
                    } else {
                        LogUtils.e(tokenRet.getCode());
                        if (!autoLogin) {
                            Toast.makeText(getApplicationContext(),
                                    "功能暂时无法使用，" + tokenRet.getMsg() + "，请更换登录方式", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //需要释放监听
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig(); //移除授权页配置
                mPhoneNumberAuthHelper.removeAuthRegisterViewConfig(); //移除控件配置
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(LoginActivity.this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);//秘钥
        mPhoneNumberAuthHelper.checkEnvAvailable(); //检测当前环境
        // 5000 is the timeout in milliseconds for bringing up the auth page.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);//拉起授权页面
    }

    /**
     * Goes from the executor to the UI thread to close the auth page, then starts a new thread so
     * that the presenter's oneLogin call, which carries device model, app version, OS version and
     * IP, stays off the main thread.
     */
    public void getResultWithToken(final String token) {
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();//关闭授权页面
                        //二次验证
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                basePresenter.oneLogin(token,
                                        SystemUtils.getSystemModel(),
                                        SystemUtils.getVersionName(LoginActivity.this),
                                        SystemUtils.getSystemVersion(),
                                        SystemUtils.getIP(LoginActivity.this));
                            }
                        }).start();
                    }
                });
            }
        });
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initListener();
        // initListener has already run, so these setText calls also refresh the cached strings
        // through the watchers.
        if (SPUtil.getBoolean("isSavePwd", false)) {
            switchBtnSavePwd.setChecked(true);
            etPhoneString = SPUtil.getString("phone", "");
            etPsdString = SPUtil.getString("pwd", "");
            etPhone.setText(etPhoneString);
            etPsd.setText(etPsdString);
            setLoginBackground();
        } else {
            switchBtnSavePwd.setChecked(false);
            etPsd.setText("");
            etPhone.setText("");
        }

        //多账号登录返回
        if (SPUtil.getBoolean("isMemberGroup", false)) {
            SPUtil.put("isMemberGroup", false);
            etPhoneString = SPUtil.getString("member_group_no", "");
            etPsdString = SPUtil.getString("member_group_pwd", "");
            etPhone.setText(etPhoneString);
            etPsd.setText(etPsdString);
        }

        // The answer comes back in loginConfigurationSuccess; until then loginType is null and the
        // platform login is used.
        basePresenter.loginConfig();
        String msg = getIntent().getStringExtra("msg");
        if (EmptyUtils.isNotEmpty(msg)) {
            MyToastUtil.showShort(msg);
        }
    }

    private void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is re-read from the field and trimmed, so text made only of spaces
                // counts as empty for the button state.
                etPhoneString = etPhone.getText().toString().trim();
                setLoginBackground();
            }
        });
        etPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etPsdString = etPsd.getText().toString().trim();
                setLoginBackground();
            }
        });
    }

    //登录成功
    @Override
    public void loginSuccess(MemberBean member, boolean isOneLogin) {
        // This flag is only ever set to true here and is never cleared in this class.
        if (isOneLogin) SPUtil.put("isOneKeyLogin", true);
        // A non-empty member list means several accounts match, so the typed, untrimmed
        // credentials are stored and SelectAccountNumberActivity is opened with request code 3;
        // that activity's RESULT_OK closes this screen in onActivityResult.
        if (member.getMemberList() != null && member.getMemberList().size() > 0) {
            //需要选择用户
            SPUtil.put("member_group_pwd", etPsd.getText().toString());
            SPUtil.put("member_group_no", etPhone.getText().toString());
            SPUtil.put("isMemberGroup", false);
            Intent intent = new Intent(LoginActivity.this, SelectAccountNumberActivity.class);
            intent.putExtra("member", member);
            intent.putExtra("oneLogin", isOneLogin ? 1 : 0);
            startActivityForResult(intent, 3);
        } else {
            member.setTokenTime(System.currentTimeMillis());//设置token超时的时间
            SPUtil.setObject("member", member);//存储用户信息
            SPUtil.put("isLogin", true);//设置登陆状态
            savePwd();
            MyApplication.token = member.getToken();//设置token
            // The token time is taken from a second clock read, so it can differ by a few
            // milliseconds from the value stored in the member.
            MyApplication.tokenTime = System.currentTimeMillis();

            RxBus.getInstance().post(new LoginEvent(true)); //重新加载首页数据
            RxBus.getInstance().post(new UpdateStudyEvent(true)); //更新学习页
            RxBus.getInstance().post(new UpdateLessonEvent(true)); //更新课程中心页
            RxBus.getInstance().post(new BannerEvent(true)); //更新banner页
            RxBus.getInstance().post(new UpdateHomeEvent(true)); //更新首页数据

            if (member.isReport()) {
                RxBus.getInstance().post(new UpdateReportEvent(true));
            }

            //客服的url
            MyApplication.kfUrl = HomeIconsUtil.getRealUrl(member.getCustomerUrl(), member);

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            RxBus.getInstance().post(new HomeEvent(true));
        }
    }

    /**
     * With the switch off, isSavePwd and pwd are cleared but phone is kept; with it on and either
     * field empty, nothing changes; otherwise the untrimmed text of both fields is saved.
     */
    private void savePwd() {
        if (!switchBtnSavePwd.isChecked()) {
            SPUtil.put("isSavePwd", false);
            SPUtil.put("pwd", "");
            return;
        }
        if (TextUtils.isEmpty(etPsd.getText()) || TextUtils.isEmpty(etPhone.getText())) {
            return;
        }
        SPUtil.put("isSavePwd", true);
        SPUtil.put("pwd", etPsd.getText().toString());
        SPUtil.put("phone", etPhone.getText().toString());
    }

    @OnClick(R.id.tv_login)
    void login(View view) {
        // The double-click guard is keyed by view id, so a quick second tap is dropped before any
        // checks run.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        // These are final locals that hide the fields, so the background Runnable reads a fixed
        // snapshot of the input.
        final String etPhoneString = etPhone.getText().toString().trim();
        final String etPsdString = etPsd.getText().toString().trim();
        if (TextUtils.isEmpty(etPhoneString)) {
            showToast("请输入正确手机号、学号或身份证号");
            return;
        }
        // The length is checked after trimming, so "12345 " becomes 5 characters and is rejected.
        if (etPsdString.length() < 6) {
            showToast("密码至少6位");
            return;
        }
        if (!checkBox.isChecked()) {
            showToast("请同意服务条款");
            return;
        }
        showLoading();

        // The presenter call runs on a new thread; showLoading is called first, on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(loginType)) {
                    //联合登录
                    basePresenter.unifiedLogin(loginUrl, etPhoneString, etPsdString);
                } else {
                    //本平台的登录
                    String encodePsd = AESCipher.encodePsd(etPsdString);
                    // An identifier that contains "@" has its password hashed with MD5.Md5_32 in
                    // place of the AESCipher value.
                    if (etPhoneString.contains("@")) encodePsd = MD5.Md5_32(etPsdString);
                    basePresenter.login("", etPhoneString, encodePsd, SystemUtils.getSystemModel(),
                            SystemUtils.getVersionName(LoginActivity.this),
                            SystemUtils.getSystemVersion(),
                            SystemUtils.getIP(LoginActivity.this), "");
                }
            }
        }).start();
    }

    @OnClick(R.id.tv_one_key_login)
    void clickOnKeyLogin() {
        oneKeyLogin("YOUR_AUTH_SDK_SECRET");
        // The flag is cleared after the start call, so a failure from a manual attempt shows its
        // toast.
        autoLogin = false;
    }

    @OnClick(R.id.tv_sms_login)
    void clickSmsLogin() {
        startActivity(new Intent(LoginActivity.this, SmsLoginActivity.class));
    }

    @OnClick(R.id.checkbox)
    void clickCheckBox() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.tv_register)
    void goRegister() {
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_forgetpsd)
    void goForgetpsd() {
        startActivity(new Intent(LoginActivity.this, FindPwdTypeActivity.class));
    }

    @OnClick(R.id.ll_weixin)
    void weixinLogin() {
        // Without the WeChat client nothing is sent and status stays 0.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            // status marks a pending request, so onResume can complete the login once the user
            // returns to this screen.
            status = 1;
        }
    }

    //判断登录按钮点亮
    private void setLoginBackground() {
        if (StringUtils.isEmpty(etPhoneString) || StringUtils.isEmpty(etPsdString)) {
            tvLogin.setBackgroundResource(R.drawable.shape_login_no);
        } else {
            tvLogin.setBackgroundResource(R.drawable.bg_btn_on_red);
        }
    }

    @OnClick({R.id.tv_yonghu})
    void yonghu() {
        startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
    }

    @OnClick({R.id.tv_yinsi})
    void yinsi() {
        startActivity(new Intent(LoginActivity.this, PrivacyPolicyActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constants.openid must be non-empty, so returning to the screen without a WeChat result
        // makes no request.
        if (status == 1 && !TextUtils.isEmpty(Constants.openid)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //发请求
                    basePresenter.wxLogin(Constants.openid,
                            SystemUtils.getSystemModel(),
                            SystemUtils.getVersionName(LoginActivity.this),
                            SystemUtils.getSystemVersion(),
                            SystemUtils.getIP(LoginActivity.this), "");
                }
            }).start();
        }
        status = 0;
    }

    /**
     * Works like the single-account path of loginSuccess but posts no UpdateHomeEvent or
     * HomeEvent, leaves kfUrl unset and finishes without opening MainActivity.
     */
    @Override
    public void wxLoginSuccess(MemberBean member) {
        member.setTokenTime(System.currentTimeMillis());//设置token超时的时间
        SPUtil.setObject("member", member);//存储用户信息
        SPUtil.put("isLogin", true);//设置登陆状态
        savePwd();
        MyApplication.token = member.getToken();//设置token
        MyApplication.tokenTime = System.currentTimeMillis();

        RxBus.getInstance().post(new LoginEvent(true)); //重新加载首页数据
        RxBus.getInstance().post(new UpdateStudyEvent(true)); //更新学习页
        RxBus.getInstance().post(new UpdateLessonEvent(true)); //更新课程中心页
        RxBus.getInstance().post(new BannerEvent(true)); //更新banner页

        if (member.isReport()) {
            RxBus.getInstance().post(new UpdateReportEvent(true));
        }

        finish();
    }

    @Override
    public void wxLoginFail() {
        // The openid is passed on so WxPhoneActivity can go on with it; its RESULT_OK with request
        // code 2 closes this screen.
        Intent intent = new Intent(LoginActivity.this, WxPhoneActivity.class);
        intent.putExtra("openId", Constants.openid);
        startActivityForResult(intent, 2);
    }

    @Override
    public void loginConfigurationSuccess(LoginConfiguration config) {
        // A null config changes nothing, so WeChat visibility, loginType and loginUrl keep their
        // current values.
        if (config != null) {
            //微信登录
            if (LoginConfiguration.WXLOGIN.equals(config.getWxLogin())) {
                llWeixin.setVisibility(View.VISIBLE);
            } else {
                llWeixin.setVisibility(View.GONE);
            }

            //一键登录
            if (LoginConfiguration.ONELOGIN.equals(config.getOneLogin())) {
                oneKeyLogin("YOUR_AUTH_SDK_SECRET");
                // Set after the start call, so a failure of this automatic attempt shows no toast.
                autoLogin = true;
            }
            //fxl配置
            SPUtil.put(SPUtil.FXLURL, config.getFxlUrl());
            SPUtil.put(SPUtil.FXLONOFF, config.getFxlOnoff());

            loginType = config.getLoginType();
            loginUrl = config.getLoginUrl();
        }
    }

    /**
     * The unified login token is passed to tokenCheck on a background thread together with the
     * same device details used by the other login calls.
     */
    @Override
    public void unifiedLoginSuccess(final UnifiedLoginBean bean) {
        //到此表示登录成功
        new Thread(new Runnable() {
            @Override
            public void run() {
                //验证token
                basePresenter.tokenCheck(bean.getToken(),
                        SystemUtils.getSystemModel(),
                        SystemUtils.getVersionName(LoginActivity.this),
                        SystemUtils.getSystemVersion(),
                        SystemUtils.getIP(LoginActivity.this));
            }
        }).start();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from WxPhoneActivity and 3 from SelectAccountNumberActivity; any
        // other code, or a result other than RESULT_OK, leaves this screen open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            //到此表示登录成功
            finish();
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            //到此表示登录成功
            finish();
        }
    }

}
