/*
 * Hosts a web-backed enrollment page. initView creates a FragmentLearningOccupation from this
 * activity's class name and a fixed address, and puts it in the fragment_web container. The
 * presenter is a BaseApplyPresenter, and the only bound view is the mLayout container.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningOccupation;
import cn.com.lorrania.edu.view.base.BaseView;

public class ApplyWebActivity extends BaseActivity<BaseApplyPresenter> implements BaseView {

    @BindView(R.id.layout)
    LinearLayout mLayout;

    @Override
    protected BaseApplyPresenter createPresenter() {
        return new BaseApplyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The fragment receives the full class name of this activity together with its start
        // address; both are fixed when it is constructed, and a new fragment is made on each
        // initView call.
        FragmentLearningOccupation fragmentBase = new FragmentLearningOccupation(this.getClass().getName(), "https://enroll.example/zsm/");
        // Placed with replace into the fragment_web container; the activity keeps no reference to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web, fragmentBase).commit();
    }

}
