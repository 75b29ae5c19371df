/*
 * Shows the safety and privacy page, whose two rows each open a separate screen: rl_privacy starts
 * PrivacyPolicyActivity and rl_agreement starts AgreementActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;

import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

public class PrivacyActivity extends BaseActivity<BasePresenter> implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("安全和隐私");

    }

    /**
     * Each click starts a new activity on top of this one; this page is not finished.
     */
    @OnClick(R.id.rl_privacy)
    void clickPrivacy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_agreement)
    void clickAgreement() {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }
}
