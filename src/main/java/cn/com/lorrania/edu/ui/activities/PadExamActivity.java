/*
 * Shows FragmentMyExam, created with true, alone in a frame layout. When a member is stored under
 * "member", it also reports a login for that member's number and phone through MainExamPresenter.
 */
package cn.com.lorrania.edu.ui.activities;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.MainExamPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentMyExam;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 嵌入模式（宿主应用以 flags 101、exam 启动）的考试页：只有“我的考试”，并为传入的会员记一次登录。
 */
public class PadExamActivity extends BaseActivity<MainExamPresenter> implements BaseView {

    @Override
    protected MainExamPresenter createPresenter() {
        return new MainExamPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_frame;
    }

    @Override
    protected void initView() {
        super.initView();
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        // With no stored member no login is recorded, but the exam list is still shown.
        if (member != null) {
            basePresenter.loginSave(member.getMemberNo(), member.getMobilePhone());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentMyExam(true)).commit();
    }
}
