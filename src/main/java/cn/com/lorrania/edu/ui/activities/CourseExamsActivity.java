/*
 * Hosts a FragmentMyExam under the title 课程考试 and posts a TimeEvent on the shared RxBus when it is
 * destroyed.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentMyExam;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * Desc 课程考试
 */
public class CourseExamsActivity extends BaseActivity<BasePresenter> implements BaseView {
    private static final String TAG = CourseExamsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and posts a TimeEvent built from false and two nulls to every
        // RxBus subscriber of that event.
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_exams;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("课程考试");
        // replace swaps out any fragment already in the fragment_web container, and commit
        // schedules the change instead of running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web, new FragmentMyExam(false)).commit();
    }


    @Override
    protected NonDegreePresenter createPresenter() {
        return null;
    }
}
