/*
 * Loads the admission notice list through NoticeListPresenter as soon as the view is set up. If
 * data arrives, it skips showing a list: it opens the first notice's PDF in
 * FileDisplayNoticeActivity and closes itself. No data, or a failed request, switches the
 * MultiStateView to its empty state. Clicking ll_refresh requests the data again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.NoticeListAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.presenter.NoticeListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.view.NoticeListView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 入学通知书列表
 */
public class NoticeListActivity extends BaseActivity<NoticeListPresenter> implements NoticeListView, View.OnClickListener {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;


    private NoticeListAdapter adapter;

    private List<NoticeBean> noticeDatas = new ArrayList<>();


    @Override
    protected NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("入学通知书");
        // Loading starts right away; the result comes back through getDataSuccess or getDataFail.
        getData();
    }


    private void getData() {
        basePresenter.getData();
    }

    @Override
    public void getDataSuccess(List<NoticeBean> data) {
        // Only the first item is used; a null list, an empty list or a null first element all lead
        // to the empty state.
        if (data != null && data.size() > 0 && data.get(0) != null) {
            // The same file name is used each time, so the earlier local copy is deleted before
            // the viewer is opened.
            FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD_NOTICE + "入学通知书.pdf");
            FileDisplayNoticeActivity.actionStart(this, data.get(0).getNoticeUrl(), "入学通知书.pdf");
            // Finishing means back navigation skips this screen and returns to whatever launched
            // it.
            finish();
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The failure message is ignored, so a failure looks the same to the user as having no
        // data.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void onClick(View v) {
        // Only the ll_refresh id triggers an action; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
        }
    }
}
