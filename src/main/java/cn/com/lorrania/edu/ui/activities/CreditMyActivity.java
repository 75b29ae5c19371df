/*
 * Shows the 我的积分 page: a view pager holding a single FragmentCreditMy page. It creates no
 * presenter because the page itself makes no requests.
 */
package cn.com.lorrania.edu.ui.activities;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentCreditMy;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分：mViewPager 里放 FragmentCreditMy（视图由 CreditMyActivity_ViewBinding 绑定）。
 */
public class CreditMyActivity extends BaseActivity<BasePresenter> implements BaseView {

    /**
     * Package-private so another class can set it; initView needs it set before it runs, or
     * setAdapter fails on null.
     */
    ViewPager mViewPager;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_my;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("我的积分");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentCreditMy());
        // One fragment and null for the titles, so the pager has a single page and nothing to
        // swipe to.
        mViewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragments, null));
    }

    void back() {
        finish();
    }
}
