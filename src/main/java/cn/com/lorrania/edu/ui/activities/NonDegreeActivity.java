/*
 * Hosts FragmentLearningOccupation inside the fragment_web container, passing it this class's name
 * and the "url" intent extra. The screen uses no presenter. When the navigation bar is showing, it
 * pads the container's bottom by the bar height. On destroy it posts a TimeEvent on RxBus.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningOccupation;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;

public class NonDegreeActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.fragment_web)
    FrameLayout fragmentWeb;

    private Context context;
    private String url;

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter, so this returns null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_non_degree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills fragmentWeb, which onWindowFocusChanged later uses, so the layout must be
        // in place by this point.
        ButterKnife.bind(this);
        context = this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells RxBus subscribers the screen is gone by posting a TimeEvent whose first argument
        // is false and the others null.
        RxBus.getInstance().post(new TimeEvent(false,null,null));
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra yields null, which is logged and passed to the fragment unchanged.
        url = getIntent().getStringExtra("url");
        LogUtils.e(url);
        // replace puts one fragment into the container in place of any fragment already there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_web, new FragmentLearningOccupation(this.getClass().getName(), url))
                .commit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change; the margin is assigned rather than added, so repeated calls
        // do not stack up.
        if (StatusBarUtils.navigationBarIsDisplayed(this, fragmentWeb)) {
            // The cast requires fragmentWeb's parent to be a LinearLayout; otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentWeb.getLayoutParams();
            layoutParams.bottomMargin = BarUtils.getNavBarHeight();
            fragmentWeb.setLayoutParams(layoutParams);
        }
    }
}
