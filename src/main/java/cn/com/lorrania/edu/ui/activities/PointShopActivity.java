/*
 * Shows a page titled from the member_shop string that hosts a web-content fragment. onCreate
 * requests a progress window feature, binds views, registers with the IWXAPI SDK and applies a
 * keyboard layout workaround. initView then sets the title and places FragmentLearningOccupation
 * with the url passed in the intent. Closing the page posts a TimeEvent on RxBus.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningOccupation;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.base.BaseView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 积分商城
 */
public class PointShopActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android rejects window feature requests once content has been added to the window, so
        // this runs ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        regToWx();
        //使布局沉浸在软键盘下的方法
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Creates the IWXAPI instance for this activity's context with signature checking enabled
     * (third argument true), then registers the app id with it.
     */
    private void regToWx() {
        // 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的APPID注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getResources().getString(R.string.member_shop));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is already in fragment_web before adding the new one;
        // the url extra is null when the starting intent did not supply it.
        transaction.replace(R.id.fragment_web, new FragmentLearningOccupation(getClass().getName(), getIntent().getStringExtra("url")));
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, with false and two nulls, so RxBus subscribers are
        // notified when this page is destroyed.
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_shop;
    }


}
