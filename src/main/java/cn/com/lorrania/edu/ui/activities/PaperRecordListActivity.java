/*
 * Shows the records returned for the course number passed in the intent, one page at a time, in a
 * vertical list with pull-to-refresh and automatic load-more. initView builds the list and the
 * refresh layout and asks the presenter for page 1. The presenter answers through getDataSuccess
 * or getDataFail. The page counter is the shared state: a refresh sets it back to 1 and each
 * non-empty result moves it forward, so the next load-more asks for the next page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.PaperRecordAdapter;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.presenter.PaperRecordListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaperRecordListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论文交流页面
 */
public class PaperRecordListActivity extends BaseActivity<PaperRecordListPresenter> implements PaperRecordListView {

    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;



    /**
     * The same list object is handed to the adapter and then changed in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<PaperLogBean> dataList = new ArrayList<>();
    private PaperRecordAdapter adapter;
    /**
     * Number of the next page to request; it starts at 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_record;
    }

    @Override
    protected PaperRecordListPresenter createPresenter() {
        return new PaperRecordListPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // The title comes from the "courseName" intent extra.
        setPageTitle(getIntent().getStringExtra("courseName"));
        adapter = new PaperRecordAdapter(R.layout.item_paper_record1, dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every row, the first one included, a top gap of dp_10 and no other offset.
                outRect.set(0,
                        ((int) getResources().getDimension(R.dimen.dp_10)),
                        0,
                        0);
            }
        });
        recyclerview.setAdapter(adapter);

        //refresh
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more keeps the current page value, so it asks for the page after the last
                // one that held rows.
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 before the request makes getDataSuccess clear the old rows
                // instead of adding to them.
                page = 1;
                getData();
            }
        });

        // Loads the first page as soon as the views are set up.
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void getData() {
        // Reads the "courseNo" extra again on each request and sends it with the current page.
        basePresenter.getData(getIntent().getStringExtra("courseNo"), page);
    }

    @Override
    public void getDataSuccess(List<PaperLogBean> result) {
        // trl is null once the binding has been cleared, so a late reply only stops the indicators
        // while the view is still bound.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // For example, a first load of 10 rows clears the list, adds them and sets page to 2. A
        // later load-more that returns nothing keeps those 10 rows and leaves page at 2.
        if (page == 1) {
            dataList.clear();
        }

        if (result != null && result.size() > 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(result);
            // page only moves forward when rows arrived, so an empty load-more asks for the same
            // page next time.
            page++;
        } else {
            // An empty later page keeps the rows and state already shown. Only an empty first page
            // switches to the empty state.
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }
}
