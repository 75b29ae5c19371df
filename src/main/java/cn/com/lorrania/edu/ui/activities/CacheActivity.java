/*
 * Shows the size of the non-degree download folder and opens the in-app download page. initView
 * measures the folder on a plain background thread and posts the formatted size back to the UI
 * thread. Tapping the row sends a user with no stored member to login; otherwise it launches
 * NonDegreeActivity with a cache-mode URL.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.BackgroundTasks;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 我的缓存
 */

public class CacheActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.tv_education_size)
    TextView tvEducationSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cache;
    }

    @Override
    protected void initView() {
        super.initView();

        setPageTitle("我的缓存");

        //读取文件大小
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //非学历下载文件
                    double education = FileUtil.getDirectorySize(Constants.getAppDownload(CacheActivity.this, "/" + Constants.PROFESSION_EDUCATION));

                    // Views may only be changed on the UI thread, so the formatted result is
                    // posted back.
                    BackgroundTasks.getInstance().runOnUiThread(() -> {

                        tvEducationSize.setText(FileUtil.getPrintSize(education));
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();


    }

    @OnClick(R.id.ll_education)
    void goEducation() {
        //1.判断是否登录
        if (getMemberBean() == null) {//没有登陆
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The URL is built before the check but used only when the base from
        // MyApplication.h5HrefUrl is non-empty; otherwise the tap does nothing.
        String basePath = MyApplication.h5HrefUrl;
        String url = basePath + "&login_page=MyDownLoad";
        if (!TextUtils.isEmpty(basePath)) {
            Intent intent = new Intent(this, NonDegreeActivity.class);
            intent.putExtra("type", "cache");
            intent.putExtra("url", url);
            startActivity(intent);
        }


    }

    /**
     * Login state is judged only by whether a MemberBean is stored under "member" in SPUtil.
     */
    private MemberBean getMemberBean() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        return memberBean;
    }
}
