/*
 * Shows the course-label screen from the activity_label layout with a plain BasePresenter, and
 * sets its page title after the base initView runs.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;

/**
 *  课程标签界面
 */
public class LessonLabelActivity extends BaseActivity<BasePresenter>{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding runs after super.onCreate; this class declares no bound fields of
        // its own.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("军综网课详情");
    }
}
