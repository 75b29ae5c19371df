/*
 * Base screen class that pairs each activity with a presenter of type P and styles the system
 * bars. onCreate asks the subclass for its presenter first. It then runs the parent setup, colours
 * the status and navigation bars, creates the Handler and inflates getLayoutId(). Inflating by
 * resource ID calls initView, so subclasses can build their views with basePresenter already set.
 * onDestroy detaches the presenter before the parent teardown runs.
 */
package com.tencent.qcloud.tim.uikit.app.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.presenter.BasePresenter;

/**
 *  Activity的父类，主要实现各个Activity的Presenter的初始化，状态栏的设置
 */
public abstract class BaseActivity<P extends BasePresenter> extends com.tencent.qcloud.tim.BaseActivity {
    private Context mContext;
    private String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created in onCreate before setContentView, so it can be used from initView; it is null until
     * onCreate runs.
     */
    protected Handler mHandler;
    protected P basePresenter;

    private ImageView backTitle;
    private TextView mediumTitle;
    private TextView pageTitle;
    private Toolbar toolbar;

    /**
     * @return 返回 presenter 的实体类
     */
    protected abstract P createPresenter();

    /**
     * @return 布局资源ID
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate and before setContentView, so basePresenter is already set
        // while the superclass onCreate and initView run.
        basePresenter = createPresenter();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
            // The current flags are read and the light-bar bits are ORed in, so flags set
            // elsewhere are kept; the light flags ask for dark icons on the white bars.
            int flag= getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        mHandler=new Handler();
        setContentView(getLayoutId());
    }

    protected void initView(){}

    protected void setBackTitleVisible(View view) {

    }

    /**
     * Only sets text when the pageTitle view is non-null; otherwise the call is silently ignored,
     * and the same holds for the resource-ID overload.
     */
    protected void setPageTitle(String title) {
        if (pageTitle != null) {
            pageTitle.setText(title);
        }
    }

    protected void setPageTitle(int string) {
        if (pageTitle != null) {
            pageTitle.setText(string);
        }
    }

    /**
     * The listener is attached only when mediumTitle is non-null, and each call replaces it;
     * clicks are forwarded to onMediumTitleClick, which subclasses override.
     */
    protected void setMediumPageTitle(String title) {
        if (mediumTitle != null) {
            mediumTitle.setText(title);
            mediumTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediumTitleClick(view);
                }
            });
        }
    }

    protected void onMediumTitleClick(View view) {

    }

    /**
     * Only this overload calls initView; the two View overloads just set mContext, so subclasses
     * that pass a View must build their views themselves.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mContext=this;
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContext=this;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContext=this;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a createPresenter that returned null.
        if(basePresenter!=null){
            basePresenter.detachView();
        }
        super.onDestroy();
    }


    //吐司提示
    protected void showToast(String text) {
        // Null or empty text shows nothing; the application context keeps the toast from being
        // tied to this activity's window.
        if(!TextUtils.isEmpty(text)) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
