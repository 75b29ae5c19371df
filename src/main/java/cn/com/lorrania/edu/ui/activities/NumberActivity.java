/*
 * Shows the account screen, titled "账号", with rows for password, phone and delete. Each row checks
 * whether SPUtil holds a stored "member" object. If so, it opens the update password, update phone
 * or delete screen; otherwise it opens LoginActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;

import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;

public class NumberActivity extends BaseActivity<BasePresenter> implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        // Unlike screens whose createPresenter returns null, this one creates a plain
        // BasePresenter.
        return new BasePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_number;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("账号");
    }


    @OnClick(R.id.rl_password)
    void clickPassword() {
        // A non-null stored member is taken as signed in; the same check guards all three rows.
        if(SPUtil.getObject("member", MemberBean.class)!= null){
            startActivity(new Intent(this, UpdatePsdActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }


    }

    @OnClick(R.id.rl_phone)
    void clickPhone() {
        if(SPUtil.getObject("member", MemberBean.class)!= null){
            startActivity(new Intent(this, UpdatePhoneBeforeActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    @OnClick(R.id.rl_delete)
    void clickDelete() {
        if(SPUtil.getObject("member", MemberBean.class)!= null){
            startActivity(new Intent(this, DeleteActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }
}
