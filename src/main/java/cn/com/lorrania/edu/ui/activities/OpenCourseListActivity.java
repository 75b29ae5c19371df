/*
 * Lists open courses page by page, with pull-to-refresh, automatic load-more and a retry button on
 * the error view. One page counter links these: refresh and retry reset it to 1, each request asks
 * for the current page, and only a non-empty result moves it forward. The presenter's callbacks
 * stop the spinners and append to or replace the rows. Tapping a course opens the detail screen
 * with that course's number.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.OpenCourseListAdapter;
import cn.com.lorrania.edu.module.OpenCourseBean;
import cn.com.lorrania.edu.presenter.OpenCourseListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.OpenCourseListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseListActivity extends BaseActivity<OpenCourseListPresenter> implements OpenCourseListView, View.OnClickListener, OnItemClickListener {

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private List<OpenCourseBean> dataList = new ArrayList<>();
    private OpenCourseListAdapter adapter;
    /**
     * The next page to request. It starts at 1, is reset to 1 by refresh and retry, and is raised
     * only after a non-empty result.
     */
    private int page = 1;

    @Override
    protected OpenCourseListPresenter createPresenter() {
        return new OpenCourseListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields by way of OpenCourseListActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("公开课");
        // The adapter is given this same list, so changes made to dataList show up after
        // notifyDataSetChanged.
        adapter=new OpenCourseListAdapter(R.layout.item_opencourselist,dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Auto load-more calls onLoadMore when the list scrolls near its end, with no pull needed.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is not changed here, because it already points at the next unread page.
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        // The first load uses page 1.
        getData();
    }

    private void getData() {
        basePresenter.getData(page);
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
    public void getDataSuccess(List<OpenCourseBean> dataList) {
        if (trl != null) {
            // Both calls are made, because the callback does not know whether a refresh or a
            // load-more started the request.
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Page 1 replaces the rows. For example, a refresh sets page to 1, ten results replace the
        // old rows and page becomes 2. The next load-more then asks for page 2, and an empty page
        // 2 leaves both the rows and page unchanged.
        if (page == 1) {
            this.dataList.clear();
        }
        if (dataList == null ||dataList.isEmpty()) {
            if (page == 1) {
                // The empty view appears only for page 1. An empty later page means the list has
                // ended and keeps the rows already shown.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            this.dataList.addAll(dataList);
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        // A failure stops the spinners, and a first-page failure shows the error state with its
        // retry button. page is unchanged, so a retry requests the same page again.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (page == 1) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The position indexes the same list the adapter displays, so it maps to the row that was
        // tapped.
        OpenCourseBean openCourseBean=dataList.get(i);
        Intent intent=new Intent(OpenCourseListActivity.this, OpenCourseDetailActivity.class);
        // OpenCourseDetailActivity reads this extra in its initView.
        intent.putExtra("courseNo",openCourseBean.getCourseNo());
        startActivity(intent);
    }

}
