/*
 * Runs the phone-number registration screen. Four text watchers keep trimmed copies of the phone,
 * SMS code, password and confirmation, and restyle the submit button whenever all four are
 * non-empty. Tapping the send-code label checks the phone format and asks the presenter for an SMS
 * code. The presenter's sendCodeSuccess callback starts the countdown and sets the smsCode flag
 * that submit() requires. submit() re-reads every field, checks them in a fixed order and shows
 * one toast for the first failure; only when all checks pass does it hand the AES-encoded password
 * to the presenter, whose registerSuccess callback closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.RegisterPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.RegisterView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * Acts both as the screen and as the RegisterView the presenter reports back to, so presenter
 * results arrive through registerSuccess and sendCodeSuccess.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView {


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
    @BindView(R.id.cb_psd)
    CheckBox cbPsd;
    @BindView(R.id.cb_repsd)
    CheckBox cbRepsd;

    /**
     * Trimmed copies of the four inputs, written by the text watchers and by submit(). Each stays
     * null until its field is first edited, and StringUtils.isEmpty counts that null as empty.
     */
    private String etPhoneString;
    private String etCodeString;
    private String etPsdString;
    private String etRePsdString;

    /**
     * Created in initView, started only from sendCodeSuccess and cancelled in onDestroy.
     */
    private TimeCount countDownTimer;
    /**
     * Set true after a successful send and never cleared in this class, so one successful send
     * satisfies the check in submit() for the rest of the screen's life.
     */
    private boolean smsCode = false;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects the @OnClick methods through
        // RegisterActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        // Takes 60 * 1000 = 60000 ms in total with a 1000 ms step, and is handed the send-code
        // label.
        countDownTimer = new TimeCount(60 * 1000, 1000, tvSendcode);
        // Builds the agreement label from the app name inside Chinese title brackets.
        tvRule.setText("《" + getResources().getString(R.string.app_name) + "会员协议》");
        initListener();

        DialogUtil.getInstance().showRegusterlabel(this);

    }

    private void initListener() {

        /**
         * 电话号码
         */

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone watcher changes text size: 14 sp while the trimmed text is empty
                // and 23 sp once anything is typed.
                etPhoneString = etPhone.getText().toString().trim();
                if (StringUtils.isEmpty(etPhoneString)) {
                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }
                // Each watcher refreshes only its own cache and then runs this same four-field
                // test. The test only changes how the button looks; submit() still runs on every
                // click and does its own checks.
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) && !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });

        /**
         * 验证码
         */
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field that was never edited keeps a null cache, so typing only the phone and
                // code leaves the button in the inactive style.
                etCodeString = etCode.getText().toString().trim();
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) && !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });
        /**
         * 密码
         */
        etPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace is trimmed here, so a password of only spaces counts as empty for the
                // button style.
                etPsdString = etPsd.getText().toString().trim();
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) && !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });
        /**
         * 确认密码
         */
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
                if (!StringUtils.isEmpty(etPhoneString) && !StringUtils.isEmpty(etCodeString) && !StringUtils.isEmpty(etPsdString) && !StringUtils.isEmpty(etRePsdString)) {
                    tvSubmit.setBackgroundResource(R.drawable.selector_login_btn);
                    tvSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.shape_login_no);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_28));
                }
            }
        });

        cbPsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The length is read before the input type changes, so the cursor can be put back
                // at the end afterwards.
                int index = etPsd.getText().length();
                // Checked shows the password as plain text and unchecked masks it; TYPE_CLASS_TEXT
                // is OR-ed in because a variation flag needs a class to apply to.
                etPsd.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etPsd.setSelection(index);
            }
        });
        cbRepsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same show/hide toggle and cursor restore as the password box, applied to the
                // confirmation field.
                int index = etRepsd.getText().length();
                etRepsd.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etRepsd.setSelection(index);
            }
        });

    }


    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.tv_sendcode)
    void sendCode() {

        // Reads the field directly rather than the cache and checks it with
        // RegexUtils.isMobileSimple before any request is made.
        etPhoneString = etPhone.getText().toString().trim();
        if (RegexUtils.isMobileSimple(etPhoneString)) {
            // Neither the countdown nor smsCode changes here; both change only when the presenter
            // confirms the send through sendCodeSuccess.
            basePresenter.sendCode(false, etPhoneString, "", "");
        } else {
            showToast("请输入正确手机号");
        }

    }

    //注册
    @OnClick(R.id.tv_submit)
    void submit() {

        // Re-reads all four fields, so validation uses the current text whatever state the caches
        // are in.
        etPhoneString = etPhone.getText().toString().trim();
        etCodeString = etCode.getText().toString().trim();
        etPsdString = etPsd.getText().toString().trim();
        etRePsdString = etRepsd.getText().toString().trim();
        // Checks run in this order and stop at the first failure: phone format, password format
        // through the project's isLetterDigit, code sent, code entered, then passwords equal. For
        // example, a valid phone and valid but mismatched passwords with no code sent yet report
        // the missing code, not the mismatch.
        if (!RegexUtils.isMobileSimple(etPhoneString)) {
            showToast("请输入正确手机号");
        } else if (!cn.com.lorrania.edu.utils.StringUtils.isLetterDigit(etPsdString)) {
            showToast("密码为8-64位由数字和字母两种元素组成");
        } else if (!smsCode) {
            showToast("请先获取验证码");
        } else if (TextUtils.isEmpty(etCodeString)) {
            showToast("请输入验证码");
        } else if (!etPsdString.equals(etRePsdString)) {
            showToast("两次密码输入不一致");

        } else {
            // Only the encoded form of the trimmed password is passed on, and the first argument
            // is an empty string.
            basePresenter.register("", etPhoneString, etCodeString, AESCipher.encodePsd(etPsdString));
        }
    }

    //会员协议
    @OnClick(R.id.tv_rule)
    void registerRule() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the screen is gone; the null check covers the case
        // where initView never created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void registerSuccess(Object o) {
        // The result object is not read; success only shows a toast and closes the screen.
        showToast("注册成功");
        finish();

    }


    @Override
    public void sendCodeSuccess(String s) {
        showToast("发送成功，注意查收");
        // Because the countdown starts here and not in sendCode, a failed send leaves both the
        // countdown and smsCode unchanged.
        countDownTimer.start();
        smsCode = true;
    }
}
