/*
 * Full-screen web page. initView loads the URL passed in the intent extra "url" into the loading
 * web view, and the back icon closes the activity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.LoadingWebview;

public class HomeHtmlActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.webview)
    LoadingWebview webView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定页面
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used here; createPresenter returns null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_html;
    }

    @Override
    protected void initView() {
        super.initView();
        // If the "url" extra is absent, getStringExtra returns null and that value is passed on to
        // loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }
}
