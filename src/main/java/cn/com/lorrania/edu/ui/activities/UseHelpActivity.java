/*
 * Shows the usage guide screen: it sets the title and loads a fixed web page into the MyWebView
 * when initView runs. It uses a plain BasePresenter because the screen loads no data through a
 * presenter.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyWebView;

//使用帮助界面(使用文档的界面)
public class UseHelpActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.local)
    MyWebView local1;

    @BindView(R.id.tv_title)
    TextView tvTitle;



    /**
     * Given the same web address that initView passes to loadUrl.
     */
    String usehelp;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_usehelp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("使用指南");

        usehelp= "https://s.example/image-server/zhinan/useguide2.0.html";


        // The page loads directly in initView, right after the title is set.
        local1.loadUrl("https://s.example/image-server/zhinan/useguide2.0.html");
    }


    @Override
    protected BasePresenter createPresenter() {
        // A generic BasePresenter is enough because this screen has no calls of its own to make.
        return new BasePresenter<>(this);
    }
}
