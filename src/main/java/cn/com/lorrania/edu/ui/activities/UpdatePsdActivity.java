/*
 * Lets a user change the password by entering the old one and the new one twice. Three text
 * watchers keep trimmed copies of the fields and recolor the confirm button once all three are
 * non-empty. Three toggles switch each field between masked and plain text. confirm re-reads the
 * fields itself and checks them in order: old not empty, new matching the format, repeat equal to
 * new. Only then does it pass both passwords, encoded with AESCipher.encodePsd, to the presenter,
 * and updateSuccess reports success and closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.UpdatePsdPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.view.UpdatePsdView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

public class UpdatePsdActivity extends BaseActivity<UpdatePsdPresenter> implements UpdatePsdView {
    @BindView(R.id.et_old_psd)
    EditText etOldPsd;
    @BindView(R.id.et_new_psd)
    EditText etNewPsd;
    @BindView(R.id.et_re_psd)
    EditText etRepsd;
    @BindView(R.id.toggle_old)
    ToggleButton toggleOld;
    @BindView(R.id.toggle_new)
    ToggleButton toggleNew;
    @BindView(R.id.toggle_re)
    ToggleButton toggleRe;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Trimmed copies written by the text watchers; they only drive the button background and are
     * never read by confirm.
     */
    private String etOldString;
    private String etNewString;
    private String etReString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_psd;
    }

    @Override
    protected UpdatePsdPresenter createPresenter() {
        return new UpdatePsdPresenter(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it attaches watchers to the bound EditText fields.
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("修改密码");
        // A checked toggle shows the old password as plain text and an unchecked one masks it; the
        // other two toggles do the same for their own fields.
        toggleOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etOldPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etOldPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标跟随移动
                etOldPsd.setSelection(etOldPsd.getText().length());
            }
        });
        toggleNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etNewPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etNewPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标跟随移动
                etNewPsd.setSelection(etNewPsd.getText().length());
            }
        });
        toggleRe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    etRepsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etRepsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标跟随移动
                etRepsd.setSelection(etRepsd.getText().length());
            }
        });
    }

    private void initListener(){
        etOldPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                etOldString = etOldPsd.getText().toString().trim();
                setLoginBackground();
            }
        });
        etNewPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                etNewString = etNewPsd.getText().toString().trim();
                setLoginBackground();
            }
        });
        etRepsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                etReString = etRepsd.getText().toString().trim();
                setLoginBackground();
            }
        });
    }

    private void setLoginBackground(){
        // All three trimmed strings must be non-empty for the on background, and a null string
        // from an untouched field counts as empty. The color is only visual, because confirm runs
        // its own checks.
        if (!StringUtils.isEmpty(etOldString)&&!StringUtils.isEmpty(etNewString)&&!StringUtils.isEmpty(etReString)){
            tvConfirm.setBackgroundResource(R.drawable.bg_btn_on_red);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.bg_btn_off);
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {

    }

    @Override
    public void updateSuccess(Object result) {
        // The result object is ignored; any success reply shows the toast and closes the screen.
        showToast("修改成功");
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void confirm(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the catch ignores that and any
            // other failure here, so validation still runs.
            imm.hideSoftInputFromWindow(UpdatePsdActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        String oldPsd = etOldPsd.getText().toString().trim();
        String newPsd = etNewPsd.getText().toString().trim();
        String rePsd = etRepsd.getText().toString().trim();

        // The old password is checked only for being non-empty, not against the format required
        // for the new one.
        if(oldPsd.isEmpty()){
            showToast("原密码不能为空！");
            return;
        }

        // Accepts 8 to 64 characters made only of ASCII letters and digits, and rejects strings
        // that are all digits or all letters. For example, "abc12345" passes, "12345678" fails the
        // first lookahead, "abcdefgh" fails the second, and "abc123" is too short.
        String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,64}$";
        if(!RegexUtils.isMatch(regex,newPsd)){
            showToast("密码为8-64位由数字和字母两种元素组成");
            return;
        }

        // Compares the trimmed values, so a repeat that differs only by leading or trailing spaces
        // still matches.
        if(!newPsd.equals(rePsd)){
            showToast("两次密码输入不一致");
            return;
        }

        // Both passwords are encoded the same way before they leave the activity; the repeat field
        // is not sent.
        basePresenter.updatePsdByPhone(AESCipher.encodePsd(oldPsd),AESCipher.encodePsd(newPsd));

    }
}
