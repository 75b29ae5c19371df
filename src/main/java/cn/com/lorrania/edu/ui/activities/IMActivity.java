/*
 * Hosts a single FragmentConversation inside a frame layout and has no presenter.
 */
package cn.com.lorrania.edu.ui.activities;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentConversation;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 嵌入模式（宿主应用以 flags 101、im 启动）的消息页：只有会话列表。
 */
public class IMActivity extends BaseActivity<BasePresenter> implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        // A null presenter means basePresenter must not be called anywhere in this page.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_frame;
    }

    @Override
    protected void initView() {
        super.initView();
        // replace rather than add leaves only one conversation fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentConversation()).commit();
    }
}
