/*
 * Logs in with a phone number and an SMS code. The send button checks the number and asks the
 * presenter to send a code. A successful send starts a 60-second countdown on the button and sets
 * smsCode, which submit requires before it accepts a code. On login success the member is stamped
 * and stored, its token is copied into MyApplication, refresh events are posted on RxBus, and
 * MainActivity replaces this page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.HomeEvent;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.SmsLoginPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.SmsLoginView;

import com.blankj.utilcode.util.RegexUtils;

/**
 * 短信验证码登录：手机号 + 验证码，成功后与密码登录一样保存会员并进入首页。
 */
public class SmsLoginActivity extends BaseActivity<SmsLoginPresenter> implements SmsLoginView {

    private EditText etPhone;
    private EditText etCode;
    /**
     * Counts down on the send button and is cancelled in onDestroy.
     */
    private TimeCount countDownTimer;
    /**
     * Becomes true only after a send succeeds and then stays true for the life of the page.
     */
    private boolean smsCode = false;

    @Override
    protected SmsLoginPresenter createPresenter() {
        return new SmsLoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("验证码登录");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        TextView tvSendcode = findViewById(R.id.tv_sendcode);
        // 60000 ms total with 1000 ms ticks gives a 60-second countdown shown on tvSendcode.
        countDownTimer = new TimeCount(60000, 1000, tvSendcode);
        tvSendcode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // An invalid number gets a message and no request is made.
            if (RegexUtils.isMobileSimple(phone)) {
                basePresenter.sendCode(phone);
            } else {
                showToast("请输入正确手机号");
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Checks run in order (number, code sent, code entered), so only the first problem is
        // reported.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确手机号");
        } else if (!smsCode) {
            showToast("请先获取验证码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else {
            showLoading();
            basePresenter.smsLogin(phone, code);
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {
        showToast("发送成功，注意查收");
        countDownTimer.start();
        smsCode = true;
    }

    @Override
    public void loginSuccess(MemberBean member) {
        // The login time is stamped both on the stored member and on MyApplication.tokenTime.
        member.setTokenTime(System.currentTimeMillis());
        // Stored under "member", the key that other pages read back with SPUtil.getObject.
        SPUtil.setObject("member", member);
        SPUtil.put("isLogin", true);
        MyApplication.token = member.getToken();
        MyApplication.tokenTime = System.currentTimeMillis();

        // These events let pages that are already open reload for the new member; the report event
        // goes out only when member.isReport() is true.
        RxBus.getInstance().post(new LoginEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new BannerEvent(true));
        RxBus.getInstance().post(new UpdateHomeEvent(true));
        if (member.isReport()) {
            RxBus.getInstance().post(new UpdateReportEvent(true));
        }
        // MyApplication.kfUrl is set from member.getCustomerUrl passed through
        // HomeIconsUtil.getRealUrl together with the member.
        MyApplication.kfUrl = HomeIconsUtil.getRealUrl(member.getCustomerUrl(), member);

        // HomeEvent is posted after MainActivity is started, and this page then finishes so that
        // back does not return to login.
        startActivity(new Intent(this, MainActivity.class));
        RxBus.getInstance().post(new HomeEvent(true));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from updating the button after the page is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
