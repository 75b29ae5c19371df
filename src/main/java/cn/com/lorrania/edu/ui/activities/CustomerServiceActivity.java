/*
 * Places a FragmentLearningOccupation in fragment_web, built from this class's name and the "url"
 * intent extra. On creation it applies AndroidBug5497Workaround to the activity. On destruction it
 * posts a TimeEvent through RxBus so subscribers learn that this screen has closed.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.presenter.CustomerServicePresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningOccupation;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.base.BaseView;

public class CustomerServiceActivity extends BaseActivity<BasePresenter> implements BaseView {
    @Override
    protected CustomerServicePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);

    }

    @Override
    protected void initView() {
        super.initView();

        // getStringExtra returns null when the launching intent carries no "url", and that null is
        // passed to the fragment unchanged, along with the class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web,new FragmentLearningOccupation(getClass().getName(),getIntent()
                .getStringExtra("url"))).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, with false, the tag "MAIN4" and no payload.
        RxBus.getInstance().post(new TimeEvent(false,"MAIN4",null));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

}
