/*
 * Offers two ways to reset a password. The phone choice starts ForgetPsdActivity and the ID choice
 * starts FindPsdByIdActivity; each finishes this screen. Help fetches text data through its own
 * TextDataPresenter and opens the returned title and link in RecommendWebViewActivity. The screen
 * creates no presenter of its own.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.presenter.TextDataPresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.TextDataView;
import cn.com.lorrania.edu.view.base.BaseView;

public class FindPwdTypeActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stv)
    TextView stv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.tv_phone)
    void findPsdByPhone() {
        startActivity(new Intent(this, ForgetPsdActivity.class));
        // Finishing here means back from the next screen skips this chooser.
        finish();
    }

    @OnClick(R.id.tv_id)
    void findPsdById() {
        // This is the same flow as the phone option, but it opens the ID-number form instead.
        startActivity(new Intent(this, FindPsdByIdActivity.class));
        finish();
    }

    @OnClick(R.id.tv_need_help)
    void needHelp() {
        // Only the success callback acts; a failed fetch leaves the screen unchanged and shows no
        // loading state.
        new TextDataPresenter(new TextDataView() {
            @Override
            public void getDataSuccess(TextDataBean bean) {
                Intent intent = new Intent(FindPwdTypeActivity.this, RecommendWebViewActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getLinkUrl());
                startActivity(intent);
            }

            @Override
            public void getDataFail(String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        }).getAppMyVariousTextData(6);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen, so basePresenter is not used by any method
        // here.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_psd_type;
    }
}
