/*
 * Shows a page titled "支付" from the activity_pay layout, with a plain BasePresenter. Setting the
 * title is its only behavior. ButterKnife.bind runs after the base onCreate.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

public class PayActivity extends BaseActivity<BasePresenter> implements BaseView {
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("支付");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }
}
