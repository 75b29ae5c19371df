/*
 * Shows the privacy policy by loading a fixed remote HTML page into a WebView under a title bar.
 * The page is fetched with JavaScript on and UTF-8 as the default text encoding. It needs no data
 * of its own, so it uses the plain BasePresenter.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

public class PrivacyPolicyActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.local)
    WebView local1;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields local1 and tvTitle from this activity's views, so initView
        // can use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("隐私政策");

        local1.getSettings().setJavaScriptEnabled(true);
        local1.getSettings().setDefaultTextEncodingName("utf-8");
        // userId holds the current time in milliseconds, so each load asks for a different URL,
        // for example "?time=1700000000000".
        String userId = System.currentTimeMillis() + "";
        local1.loadUrl("https://s.edu-files.example/file-server/edu/release/download/PrivacyPolicy.html" + "?time=" + userId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }


}
