/*
 * Shows course guide HTML from the intent's data extra in a zoomable web view, and switches the
 * multi-state view to empty when there is none. On devices not flagged as tablets, the text zoom
 * is taken from a dimension resource.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

//课程导学
public class CourseGuideInfoActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.webview)
    LoadingWebview webview;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setPageTitle("课程导学");
        String data = getIntent().getStringExtra("data");
        // Content is set first and is replaced by empty when the extra is null or the text "null";
        // an empty string still goes to the web view.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (data == null || "null".equals(data)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDefaultTextEncodingName("UTF -8");
            //非平板时设置字体缩放
            if (!SPUtil.getBoolean("isPad", false)) {
                // getDimension returns pixels for this device, so the zoom percentage follows
                // density: for example, if the resource comes to 84 pixels, the text zoom becomes
                // 84 percent.
                int dimension = (int) getApplicationContext().getResources().getDimension(R.dimen.sp_28);
                webview.getSettings().setTextZoom(dimension);
            }
            // With a null base URL the page loads as about:blank, so relative links and resources
            // in the HTML do not resolve against any server.
            webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_guide_info;
    }
}
