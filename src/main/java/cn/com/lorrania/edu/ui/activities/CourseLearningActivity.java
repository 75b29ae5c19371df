/*
 * Hosts the course learning screen. It sets the title and puts a FragmentLearningTab into the
 * fragment_web container, and when destroyed it posts a TimeEvent with false and two nulls on
 * RxBus.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningTab;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.base.BaseView;

public class CourseLearningActivity extends BaseActivity<BasePresenter> implements BaseView {
    private static final String TAG = CourseLearningActivity.class.getSimpleName();
    @Override
    protected NonDegreePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so it goes out each time the activity is destroyed,
        // including for configuration changes.
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("课程学习");
        // Puts a new FragmentLearningTab with both flags false in place of any earlier one each time
        // initView runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_web, new FragmentLearningTab(false,false))
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_learning;
    }
}
