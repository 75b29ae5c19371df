/*
 * Lets a logged-in member register a new account on someone else's behalf. The member first
 * requests an SMS code, which goes to the member's own stored phone number. They then enter the
 * new account's phone, the code and the password twice. Four text watchers cache each field's
 * trimmed text and restyle the submit button whenever all four are non-empty. Clicks go through
 * RegisterPresenter, which reports back via sendCodeSuccess and registerSuccess, and submit
 * refuses to proceed until sendCodeSuccess has set smsCode.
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
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.RegisterPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.RegisterView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * 代注册-填写学员信息页面
 */
public class RegisterAgentActivity extends BaseActivity<RegisterPresenter> implements RegisterView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sendcode)
    TextView tvSendcode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_repsd)
    EditText etRepsd;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    /**
     * Trimmed text of the four inputs, cached by the text watchers for the button styling check.
     * They start null, which StringUtils.isEmpty treats as empty, and submit re-reads all four
     * from the views before validating.
     */
    private String etPhoneString;
    private String etCodeString;
    private String etPsdString;
    private String etRePsdString;

    /**
     * Created in initView with 60000, 1000 and the send-code label, started only in
     * sendCodeSuccess and cancelled in onDestroy.
     */
    private TimeCount countDownTimer;
    /**
     * Set only by sendCodeSuccess and never cleared on this screen, so one successful send allows
     * any number of later submit attempts.
     */
    private boolean smsCode = false;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_agent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handlers through
        // RegisterAgentActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        countDownTimer = new TimeCount(60000, 1000, tvSendcode);
        // Builds the agreement text by wrapping the app name from resources in Chinese title
        // brackets together with the agreement suffix.
        tvRule.setText("《" + getResources().getString(R.string.app_name) + "会员协议》");
        initListener();
    }

    /**
     * Attaches one watcher per input. Each watcher updates only its own cached string and then
     * applies the same all-four-filled check, so the button style always reflects the latest text
     * of every field. The styling is visual only, and submit still validates everything on click.
     */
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
                etPhoneString = etPhone.getText().toString().trim();
                // An empty phone field shows at 14sp, and any text enlarges it to 23sp.
                if (StringUtils.isEmpty(etPhoneString)) {
                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }

                // Uses the bright selector background with white text only when phone, code,
                // password and repeat are all non-empty, and otherwise the greyed shape with dark
                // text. For example, filling the repeat password last flips the button as soon as
                // this check sees the fourth field filled.
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) &&
                        !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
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
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) &&
                        !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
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
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) &&
                        !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });

        etRepsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etRePsdString = etRepsd.getText().toString().trim();
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) &&
                        !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.tv_sendcode)
    void sendCode() {
        //当前登陆账号的手机号
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        // The code is sent to the logged-in member's stored phone, not to the number typed in
        // etPhone. A missing member record, or a number failing the simple mobile check, stops
        // here with a toast.
        if (memberBean == null || !RegexUtils.isMobileSimple(memberBean.getMobilePhone())) {
            showToast("您登陆的手机号码错误，无法收到短信");
            return;
        }
        // A successful send arrives in sendCodeSuccess, which starts the countdown on the
        // send-code label and unlocks submit.
        basePresenter.sendCode(true, memberBean.getMobilePhone(), "", "");
    }

    @Override
    public void sendCodeSuccess(String data) {
        showToast("发送成功，注意查收");
        countDownTimer.start();
        smsCode = true;
    }

    /**
     * 注册（代注册为一个新账号）
     */
    @OnClick(R.id.tv_submit)
    void submit() {
        //验证手机号，验证码，密码不为空
        etPhoneString = etPhone.getText().toString().trim();
        etCodeString = etCode.getText().toString().trim();
        etPsdString = etPsd.getText().toString().trim();
        etRePsdString = etRepsd.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure with a toast: phone format,
        // password rule, code requested, code entered, passwords matching.
        if (!RegexUtils.isMobileSimple(etPhoneString)) {
            showToast("请输入正确注册手机号");
            return;
        } else if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,64}$", etPsdString)) {
            // Reached when the password is outside 8 to 64 characters, contains anything but ASCII
            // letters and digits, or is all digits or all letters. For example, abc12345 passes,
            // while 12345678 and abcdefgh fail.
            showToast("密码为8-64位由数字和字母两种元素组成");
            return;
        } else if (!smsCode) {
            showToast("请先获取验证码");
            return;
        } else if (TextUtils.isEmpty(etCodeString)) {
            showToast("请输入验证码");
            return;
        } else if (!etPsdString.equals(etRePsdString)) {
            // Both values are compared after trimming, so trailing spaces in either field do not
            // count as a mismatch.
            showToast("两次密码输入不一致");
            return;
        } else {
            //当前登陆账号的手机号
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            // Passes the agent's own stored phone first, then the new account's phone, the code
            // and the password as returned by AESCipher.encodePsd. If no member is stored, no
            // request is made and no message is shown.
            if (memberBean != null) {
                basePresenter.register(memberBean.getMobilePhone(), etPhoneString, etCodeString,
                        AESCipher.encodePsd(etPsdString));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the timer.
        // Cancelling stops further ticks on the send-code label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void registerSuccess(Object obj) {
        showToast("代注册成功");
        // Closes this page after the success toast.
        finish();
    }
}
