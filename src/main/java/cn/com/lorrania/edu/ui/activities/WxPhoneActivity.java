/*
 * Ties a phone number to a login identified by the openId intent extra. Two text watchers keep
 * etPhoneString and etCodeString current and switch the submit button between its active and
 * inactive looks. sendCode checks the number and asks WxPhonePresenter for an SMS code; the
 * presenter's sendCodeSuccess callback starts the countdown and sets smsCode. submit checks the
 * number, that a code was sent and that one was typed, then calls wxLogin on a new thread.
 * wxLoginSuccess saves the member, posts refresh events and returns RESULT_OK to the caller.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.WxPhonePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.WxPhoneView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

public class WxPhoneActivity extends BaseActivity<WxPhonePresenter> implements WxPhoneView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sendcode)
    TextView tvSendcode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Trimmed copies of the two fields, set by the watchers and by the click handlers; both are
     * null until first set.
     */
    private String etPhoneString;
    private String etCodeString;
    private TimeCount countDownTimer;
    /**
     * Set only by sendCodeSuccess. submit refuses to log in while it is false, so a code must have
     * been sent successfully during this screen's life.
     */
    private boolean smsCode = false;

    @Override
    protected WxPhonePresenter createPresenter() {
        return new WxPhonePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Countdown built with 60000 and 1000 and the send-code view; it is started only once a
        // code has been sent.
        countDownTimer = new TimeCount(60000, 1000, tvSendcode);
        initListener();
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

                // Reads the field and trims it, so a phone field holding only spaces counts as
                // empty.
                etPhoneString = etPhone.getText().toString().trim();

                if (StringUtils.isEmpty(etPhoneString)) {

                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {

                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }

                // etCodeString is null until the code field first changes, and StringUtils.isEmpty
                // treats null as empty, so the button keeps its inactive look until both fields
                // have text. Only the look changes: clicks still reach submit, which checks
                // everything again.
                if (StringUtils.isEmpty(etPhoneString) || StringUtils.isEmpty(etCodeString)) {

                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                } else {

                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                etCodeString = etCode.getText().toString().trim();

                // Same rule as in the phone watcher, so whichever field changed last sets the
                // button's look from both values.
                if (StringUtils.isEmpty(etPhoneString) || StringUtils.isEmpty(etCodeString)) {

                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                } else {

                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    void goBack() {

        finish();
    }

    @OnClick(R.id.tv_sendcode)
    void sendCode() {

        etPhoneString = etPhone.getText().toString().trim();
        // isMobileSimple checks only the shape of the string; a number that fails shows a toast
        // and sends no request.
        if (RegexUtils.isMobileSimple(etPhoneString)) {
            basePresenter.sendCode(etPhoneString);
        } else {
            showToast("请输入正确手机号");
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {

        showToast("发送成功，注意查收");
        // The countdown and smsCode start only after the presenter reports success, not when the
        // request is sent.
        countDownTimer.start();
        smsCode = true;
    }

    @Override
    public void wxLoginSuccess(MemberBean user) {

        // Same login bookkeeping as WelcomeActivity.loginSuccess: token time stamped, member and
        // isLogin saved, token copied into MyApplication, then refresh events posted.
        user.setTokenTime(System.currentTimeMillis());
        SPUtil.setObject("member", user);
        SPUtil.put("isLogin", true);
        MyApplication.token = user.getToken();
        MyApplication.tokenTime = System.currentTimeMillis();


        RxBus.getInstance().post(new LoginEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new BannerEvent(true));

        if (user.isReport()){

            RxBus.getInstance().post(new UpdateReportEvent(true));
        }
        // RESULT_OK tells a caller that started this screen for a result that the login completed.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.tv_submit)
    void submit() {

        etPhoneString = etPhone.getText().toString().trim();
        etCodeString = etCode.getText().toString().trim();

        // Checks run in order: phone format, code sent, code typed. The first failure shows its
        // toast and stops.
        if (!RegexUtils.isMobileSimple(etPhoneString)) {

            showToast("请输入正确手机号");
            return;
        }

        if (!smsCode) {

            showToast("请先获取验证码");
            return;
        }

        if (TextUtils.isEmpty(etCodeString)) {

            showToast("请输入验证码");
            return;
        }

        // The login request runs on a separate thread. The presenter gets the openId extra, the
        // device model, app version name, OS version and IP from SystemUtils, and the phone and
        // code.
        new Thread(new Runnable() {
            @Override
            public void run() {

                basePresenter.wxLogin(getIntent().getStringExtra("openId"),
                        SystemUtils.getSystemModel(),
                        SystemUtils.getVersionName(WxPhoneActivity.this),
                        SystemUtils.getSystemVersion(),
                        SystemUtils.getIP(WxPhoneActivity.this),
                        etPhoneString,
                        etCodeString);
            }
        }).start();
    }

    @Override
    public void wxLoginFail() {

    }

}
