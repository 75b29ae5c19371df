/*
 * Shows the resources of the course given by the "courseNo" intent extra as a three-column grid
 * under a fixed title, and opens a child resource list when a cell is tapped. initView wires the
 * grid, the pull-to-refresh layout and the error view's retry button, then asks the presenter for
 * page 1. The presenter answers through getDataSuccess or getDataFail, which stop the refresh
 * animation, update the dataList the adapter draws from and choose the content, empty or error
 * state. Every request is made with page 1, and each non-empty reply advances it.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.YunResourceHomeListAdapter;
import cn.com.lorrania.edu.module.YunResourceHomeBean;
import cn.com.lorrania.edu.presenter.YunResourceHomeListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.YunResourceHomeListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class YunResourceHomeListActivity extends BaseActivity<YunResourceHomeListPresenter> implements YunResourceHomeListView, View.OnClickListener, OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private List<YunResourceHomeBean.RecourseHome> dataList = new ArrayList<>();
    private YunResourceHomeListAdapter adapter;
    /**
     * Next page to request; getDataSuccess treats 1 as a fresh load that clears dataList before
     * adding.
     */
    private int page = 1;


    @Override
    protected YunResourceHomeListPresenter createPresenter() {
        return new YunResourceHomeListPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // The title is fixed here, unlike YunResourceHomeList2Activity, which reads it from an
        // intent extra.
        setPageTitle("书架");

        adapter = new YunResourceHomeListAdapter(R.layout.item_yun_home_resource, dataList, this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Only pull-down refresh is switched on; onLoadMore below just defers to the base adapter.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes getDataSuccess clear the old items instead of appending the
                // reload after them.
                page = 1;
                getData();
            }
        });

        // The retry control sits inside the error-state view, so it is looked up there; its click
        // reaches onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);

        getData();
    }

    private void getData() {
        // Sends the course number from the launching intent with the current page; the reply comes
        // back through getDataSuccess or getDataFail.
        basePresenter.getData(getIntent().getStringExtra("courseNo"), page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout; before this line they are null.
        ButterKnife.bind(this);
    }

    @Override
    public void getDataSuccess(YunResourceHomeBean result) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        if (page == 1) {
            dataList.clear();
        }
        // A null result, null data and an empty list all count as no data. Example: the first load
        // returns 9 items, so three full rows appear and page becomes 2; a later refresh sets page
        // back to 1, clears the list and, if the reply is empty, switches to the empty state.
        if (result == null || (result.getData() == null || result.getData().size() <= 0)) {
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(result.getData());
            page++;
        }
        // Runs on every path, so a list cleared above is also redrawn as empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Only a failure while page is 1 shows the error view. Since each refresh or retry sets
        // page to 1 before asking, a failed refresh after a good load still reaches this branch.
        if (page == 1) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                page = 1;
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes dataList; the resource's uuid, type and name go to
        // YunResourceChildListActivity as extras.
        YunResourceHomeBean.RecourseHome recourseHome = dataList.get(position);
        Intent intent = new Intent(this, YunResourceChildListActivity.class);
        intent.putExtra("resourceUuid", recourseHome.getResourceUuid());
        intent.putExtra("resourceType", recourseHome.getResourceType());
        intent.putExtra("resourceName", recourseHome.getResourceName());
        startActivity(intent);
    }
}
