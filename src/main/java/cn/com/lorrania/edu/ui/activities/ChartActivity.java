/*
 * Shows a paged study-track list for MyApplication.termNo, with a header giving today's time,
 * total time, running days and a row count. The page field is shared by every loader.
 * Pull-to-refresh and the error-view retry reset it to 1, automatic load-more keeps it, and each
 * reply that contains rows advances it. Replies arrive through getMyStudyTrackSuccess or
 * getDataFail, and both end the refresh layout's loading animations. On page 1 the list is cleared
 * before new rows are added, so later pages append to what is already shown.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.TimeLineAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.presenter.TimeLinePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.TimeLineView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴
 */
public class ChartActivity extends BaseActivity<TimeLinePresenter> implements TimeLineView, View.OnClickListener {


    @BindView(R.id.tv_today_time)
    TextView tvTodayTime;
    @BindView(R.id.tv_all_time)
    TextView tvAllTime;
    @BindView(R.id.tv_all_day)
    TextView tvAllDay;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rv_view)
    RecyclerView recyclerview;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    private TimeLineAdapter adapter;
    private List<StudyTrackBean.Data> dataList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and rises by one only after a reply that has rows, so
     * after an empty page the next load-more asks for that same page again.
     */
    private int page = 1;

    @Override
    protected TimeLinePresenter createPresenter() {
        return new TimeLinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline;
    }


    @Override
    protected void initView() {
        super.initView();
        setPageTitle("学习轨迹");
        adapter = new TimeLineAdapter(R.layout.item_timeline, dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerview.setAdapter(adapter);
        //刷新的头部
        trl.setHeaderView(new MyRefreshView(this));
        //加载更多的底部
        trl.setBottomView(new LoadingView(this));
        //开启自动加载
        trl.setAutoLoadMore(true);
        //刷新的相关操作
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            // Load-more leaves page unchanged and requests whatever page the last reply with rows
            // advanced it to.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before the request so the reply clears the old rows instead of appending
                // to them.
                page = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();
    }


    private void getData() {
        basePresenter.getMyStudyTrack(MyApplication.termNo, page);
    }

    @Override
    public void getMyStudyTrackSuccess(StudyTrackBean data) {
        // trl may be null if the views were unbound before the reply arrived. Both animations are
        // ended because the request may have come from either gesture.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (page == 1) dataList.clear();
        // An empty reply on page 1 hides the header and the count. On a later page it leaves the
        // current rows, the header and page untouched.
        if (data == null || data.getData().isEmpty()) {
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                rlHead.setVisibility(View.GONE);
                tvAll.setVisibility(View.GONE);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            rlHead.setVisibility(View.VISIBLE);
            tvAll.setVisibility(View.VISIBLE);
            // The summary values come from the reply's common map and are turned into text by
            // appending an empty string.
            tvTodayTime.setText(data.getCommonMap().getTitle().getTodayIsTime() + "");
            tvAllTime.setText(data.getCommonMap().getTitle().getCumulativeTime() + "");
            tvAllDay.setText(data.getCommonMap().getTitle().getRunningDays() + "");
            // For example, a row count of 25 shows 共25条.
            tvAll.setText("共" + data.getRowCount() + "条");
            dataList.addAll(data.getData());
            page++;
        }
        // Runs in every case so that a cleared page-1 list is redrawn even when no rows came back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                // A retry from the error view starts again from the first page.
                page = 1;
                getData();
                break;
            default:
                break;
        }
    }
}
