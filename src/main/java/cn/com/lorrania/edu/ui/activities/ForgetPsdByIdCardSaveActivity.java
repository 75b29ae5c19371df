/*
 * Collects a new password for the member number passed in the launching intent. It reuses the SMS
 * login layout with the phone and code inputs hidden. The two entries are trimmed and checked by
 * ForgetPsdActivity.checkNewPsd, then encoded with AESCipher.encodePsd and sent through the
 * presenter. The success callback shows a message and closes the page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.ForgetPsdByIdCardSavePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.view.ForgetPsdSaveView;

/**
 * 身份证找回密码的最后一步：为 "memberNo" 设置新密码。
 */
public class ForgetPsdByIdCardSaveActivity extends BaseActivity<ForgetPsdByIdCardSavePresenter> implements ForgetPsdSaveView {

    private EditText etNewPsd, etRePsd;

    @Override
    protected ForgetPsdByIdCardSavePresenter createPresenter() {
        return new ForgetPsdByIdCardSavePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("设置新密码");
        // The layout is shared with SMS login, so the phone field and the code row are hidden here
        // and the two password fields are made visible.
        findViewById(R.id.et_phone).setVisibility(View.GONE);
        findViewById(R.id.ll_code).setVisibility(View.GONE);
        etNewPsd = findViewById(R.id.et_new_psd);
        etRePsd = findViewById(R.id.et_re_psd);
        etNewPsd.setVisibility(View.VISIBLE);
        etRePsd.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String newPsd = etNewPsd.getText().toString().trim();
            String rePsd = etRePsd.getText().toString().trim();
            // A non-null result is the message to show, and nothing is sent; only null lets the
            // request go out.
            String error = ForgetPsdActivity.checkNewPsd(newPsd, rePsd);
            if (error != null) {
                showToast(error);
            } else {
                // memberNo is read from the intent at click time, and both the password and its
                // repeat are encoded before sending.
                basePresenter.submitUpPWD(getIntent().getStringExtra("memberNo"),
                        AESCipher.encodePsd(newPsd), AESCipher.encodePsd(rePsd));
            }
        });
    }

    @Override
    public void updateSuccess(Object bean) {
        showToast("密码修改成功，请重新登录");
        finish();
    }
}
