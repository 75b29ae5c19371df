/*
 * Hosts a FragmentKf in the fragment_container of the activity_myexam layout under the page title
 * "课程考试". It creates no presenter and adds no logic of its own beyond the base activity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentKf;
import cn.com.lorrania.edu.view.base.BaseView;

public class CustomerActivity extends BaseActivity<BasePresenter> implements BaseView {


    private static final String TAG=CustomerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, since ButterKnife searches the window's decor view
        // and the views must already be there.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
       setPageTitle("课程考试");

        // replace rather than add, so if initView runs again the container holds a single
        // FragmentKf instead of a stack; commit schedules the change rather than applying it at
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new FragmentKf()).commit();
    }

    @Override
    protected NonDegreePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myexam;
    }

}
