/*
 * Shows one notice. On every resume it asks the presenter for the notice named by the "noticeNo"
 * extra, and the presenter answers through getDataSuccess. That callback sets the title and picks
 * which HTML body to render from the "noticeType" extra. It then loads that body into the web view
 * and, when a member is stored, asks the presenter to credit that member. The error view's refresh
 * button and the web view's dialog cancel both repeat the same request.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.NoticeInfoBean;
import cn.com.lorrania.edu.presenter.MessageInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.MessageInfoView;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class MessageInfoActivity extends BaseActivity<MessageInfoPresenter> implements MessageInfoView, View.OnClickListener {

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.webview)
    LoadingWebview webview;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected MessageInfoPresenter createPresenter() {
        return new MessageInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The error layout's ll_refresh button routes to onClick, which reloads the notice.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
    }

    /**
     * Reads noticeNo afresh from the launching intent on each call; a missing extra passes null to
     * the presenter.
     */
    private void getData() {
        String noticeNo = getIntent().getStringExtra("noticeNo");
        basePresenter.getNoticeInfo(noticeNo);
    }

    @Override
    public void getDataSuccess(NoticeInfoBean bean) {
        // A null result shows the empty state and skips the title and the web view.
        if (bean == null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        tvTitle.setText(bean.getSiteNoticeTitle());
        String htmlData = "";
        // Type 0 and any unknown value render the site notice body, type 2 the pop-up window body,
        // and type 1 an empty page; a missing extra counts as 0.
        int noticeTypes = getIntent().getIntExtra("noticeType", 0);
        switch (noticeTypes) {
            case 0:
                htmlData = bean.getSiteNoticeBody();
                break;
            case 1:
                htmlData = "";
                break;
            case 2:
                htmlData = bean.getPopWinBody();
                break;
            default:
                htmlData = bean.getSiteNoticeBody();
                break;
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (bean==null||"null".equals(bean)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            // On devices flagged as tablets, the web view's default font size is raised to 40.
            if (((boolean) SPUtil.getBoolean("isPad", false))) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                webview.getSettings().setDefaultFontSize(40);
            }
            // The web view's cancel callback runs getData, so dismissing its dialog requests the
            // notice again.
            webview.setOnDialogListener(new LoadingWebview.OnDialogListener() {
                @Override
                public void cancel() {
                    getData();
                }
            });
            webview.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            // Runs after every successful load, so each resume that reloads the notice sends
            // another integral request for the stored member.
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            if (memberBean != null) {
                basePresenter.addMemberIntegral(memberBean.getMemberNo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_refresh:
                getData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
