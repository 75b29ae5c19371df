/*
 * Shows a fixed text page titled 关于我们 whose single text view carries the app name and, on a second
 * line, the version name read through SystemUtils.
 */
package cn.com.lorrania.edu.ui.activities;

import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 关于：应用名与版本号。
 */
public class AboutActivity extends BaseActivity<BasePresenter> implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        // The page makes no requests, so it needs no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_text;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("关于我们");
        TextView tvContent = findViewById(R.id.tv_content);
        // A newline joins the two parts, so the version label starts its own line under the app
        // name.
        tvContent.setText(getString(R.string.app_name) + "\n版本号：" + SystemUtils.getVersionName(this));
    }
}
