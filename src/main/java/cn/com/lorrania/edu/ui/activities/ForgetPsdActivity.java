/*
 * Resets a password by phone in two requests. The verification code is checked first, and the
 * token that check returns is then sent with the encrypted new password. Sending a code starts a
 * 60-second countdown on the send button and sets smsCode, which submit requires before it asks
 * for the check. ForgetPsdPresenter comes from createPresenter; the save presenter is made in
 * initView and detached in onDestroy.
 */
package cn.com.lorrania.edu.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.ForgetPsdPresenter;
import cn.com.lorrania.edu.presenter.ForgetPsdSavePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.ForgetPsdSaveView;
import cn.com.lorrania.edu.view.ForgetPsdView;

import com.blankj.utilcode.util.RegexUtils;

/**
 * 手机号找回密码：验证码校验（ForgetPsdPresenter）换得凭证，再用凭证保存新密码（ForgetPsdSavePresenter）。
 */
public class ForgetPsdActivity extends BaseActivity<ForgetPsdPresenter> implements ForgetPsdView, ForgetPsdSaveView {

    private ForgetPsdSavePresenter savePresenter;
    private EditText etPhone, etCode, etNewPsd, etRePsd;
    private TimeCount countDownTimer;
    /**
     * Becomes true only after a send succeeds and then stays true, even if the phone number is
     * edited afterwards.
     */
    private boolean smsCode = false;
    /**
     * Set at submit time and read in updateSuccess(String), so the save request uses the number
     * whose code was checked.
     */
    private String phone;

    @Override
    protected ForgetPsdPresenter createPresenter() {
        return new ForgetPsdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("找回密码");
        savePresenter = new ForgetPsdSavePresenter(this);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etNewPsd = findViewById(R.id.et_new_psd);
        etRePsd = findViewById(R.id.et_re_psd);
        etNewPsd.setVisibility(View.VISIBLE);
        etRePsd.setVisibility(View.VISIBLE);
        TextView tvSendcode = findViewById(R.id.tv_sendcode);
        // 60000 ms in total, ticking every 1000 ms, shown on the send button.
        countDownTimer = new TimeCount(60000, 1000, tvSendcode);
        tvSendcode.setOnClickListener(v -> {
            String mobile = etPhone.getText().toString().trim();
            // A number that fails isMobileSimple only shows a toast; no request is made.
            if (RegexUtils.isMobileSimple(mobile)) {
                basePresenter.sendCode(mobile);
            } else {
                showToast("请输入正确手机号");
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    /**
     * The new password follows UpdatePsdActivity's rule. Returns the message to show, or null.
     */
    static String checkNewPsd(String newPsd, String rePsd) {
        // The two lookaheads reject all-digit and all-letter input, and the body allows 8 to 64
        // ASCII letters and digits. For example, "abcd1234" passes, "12345678" fails the first
        // lookahead and "abc123" is too short.
        if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,64}$", newPsd)) {
            return "密码为8-64位由数字和字母两种元素组成";
        }
        // The match is checked only once the format is valid, so a bad format is reported first.
        if (!newPsd.equals(rePsd)) {
            return "两次密码输入不一致";
        }
        return null;
    }

    private void submit() {
        phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Computed up front but shown only if the checks before it pass, in this order: phone,
        // code sent, code entered, password.
        String error = checkNewPsd(etNewPsd.getText().toString().trim(), etRePsd.getText().toString().trim());
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确手机号");
        } else if (!smsCode) {
            showToast("请先获取验证码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (error != null) {
            showToast(error);
        } else {
            basePresenter.upPWDchackCode(phone, code);
        }
    }

    @Override
    public void sendCodeSuccess(String bean) {
        showToast("发送成功，注意查收");
        // The countdown and flag start only after the send is reported as successful.
        countDownTimer.start();
        smsCode = true;
    }

    /**
     * The code was accepted; the string is the token that lets the new password be saved.
     */
    @Override
    public void updateSuccess(String token) {
        // The password is read from the field again at this point and passed through
        // AESCipher.encodePsd before it is sent with the token.
        savePresenter.submitUpPWD(phone, token, AESCipher.encodePsd(etNewPsd.getText().toString().trim()));
    }

    /**
     * Answer to the save request: the user is told to log in again and the page closes.
     */
    @Override
    public void updateSuccess(Object bean) {
        showToast("密码修改成功，请重新登录");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button, and detaches savePresenter here
        // because it was made in initView rather than by createPresenter.
        countDownTimer.cancel();
        savePresenter.detachView();
        super.onDestroy();
    }
}
