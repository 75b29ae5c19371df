/*
 * Shows a paged, pull-to-refresh list of items fetched with the presenter's
 * getMyProblemAnswerPagedList. initView builds the adapter over the activity's own dataList and
 * requests the first page. Pull-to-refresh resets page to 1, and load-more reuses the current page
 * value. Both paths end in getListSuccess, which stops both refresh animations, clears the list
 * when page is 1, appends the results and advances page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FeedbackListAdapter;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.presenter.FeedbackListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.FeedbackListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends BaseActivity<FeedbackListPresenter> implements FeedbackListView {

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * The adapter is given this same list object, so getListSuccess changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    private List<FeedbackListBean.FeedbackListData> dataList = new ArrayList<>();
    private FeedbackListAdapter adapter;
    /**
     * Next page number to request: starts at 1, is reset to 1 on pull-to-refresh and goes up by
     * one after each non-null result.
     */
    private int page = 1;

    @Override
    protected FeedbackListPresenter createPresenter() {
        return new FeedbackListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("历史反馈");
        adapter = new FeedbackListAdapter(R.layout.item_feedback, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The anonymous decoration overrides nothing, so it adds no spacing or dividers.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // No increment here: getListSuccess has already advanced page past the last page
                // it loaded.
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Setting page to 1 makes getListSuccess drop the old rows before appending the
                // fresh first page.
                page = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        basePresenter.getMyProblemAnswerPagedList(page);
    }

    @Override
    public void getListSuccess(List<FeedbackListBean.FeedbackListData> datas) {
        // The null check guards a callback that arrives after the bound views were cleared. Both
        // finish calls are made because this one callback serves refresh and load-more alike.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Example: a refresh sets page to 1, so the list is cleared; a result of 20 items is
        // appended and page becomes 2; the next load-more requests page 2 and appends to those 20.
        if (page == 1) {
            dataList.clear();
        }
        if (datas != null) {
            dataList.addAll(datas);
            page = page + 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }
}
