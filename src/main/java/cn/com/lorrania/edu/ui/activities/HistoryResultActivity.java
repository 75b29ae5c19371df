/*
 * Shows a two-column grid of past terms. initView sets up the grid and the pull-to-refresh header,
 * wires the error view's retry button, then asks the presenter for data. The presenter calls back
 * into getDataSuccess, which fills the shared termList only with terms after the current one and
 * switches the MultiStateView between content and empty. Refresh and retry both repeat the same
 * presenter request.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.HistoryResultListAdapter;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.HistoryResultPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.HistoryResultView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultActivity extends BaseActivity<HistoryResultPresenter> implements HistoryResultView, View.OnClickListener {

    @BindView(R.id.rcv_list)
    RecyclerView rcvHistoryResult;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    private HistoryResultListAdapter historyResultListAdapter;

    /**
     * Handed to the adapter by reference, so getDataSuccess must change this same list in place
     * and then notify the adapter.
     */
    private List<TermBean.Term> termList = new ArrayList<>();

    @Override
    protected HistoryResultPresenter createPresenter() {
        return new HistoryResultPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_result;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("历史成绩");

        initCourseVos();

        trl.setHeaderView(new MyRefreshView(this));
        // Load-more is off, so only pull-to-refresh fires; onLoadMore only calls super.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                // Refresh re-requests the data, and getDataSuccess ends the refresh animation.
                basePresenter.getData();
            }
        });
        // The retry view sits inside the error-state layout, so it is looked up there and routed
        // to onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        basePresenter.getData();
    }

    private void initCourseVos() {
        historyResultListAdapter = new HistoryResultListAdapter(R.layout.item_history_result_list, termList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rcvHistoryResult.setLayoutManager(gridLayoutManager);
        // An empty decoration keeps the default zero offsets and draws nothing.
        rcvHistoryResult.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvHistoryResult.setAdapter(historyResultListAdapter);
    }

    @Override
    public void getDataSuccess(List<TermBean.Term> data) {
        // Guarded because the bound views are set to null after unbind.
        if (trl != null) {
            trl.finishRefreshing();
        }
        termList.clear();
        //只保留列表中当前学期之后的学期
        if (data != null) {
            // The last index whose isNowTerm is "1" wins. With 5 terms and the current one at
            // index 2, only indices 3 and 4 are kept. If none is marked, position stays 0, so
            // index 0 is dropped and indices 1..n-1 are kept.
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                if ("1".equals(data.get(i).getIsNowTerm())) {
                   position = i;
                }
            }
            for (int i = position + 1; i < data.size(); i++) {
                termList.add(data.get(i));
            }

            // If the current term is the last item, nothing is kept and the empty state shows.
            if (termList.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
            historyResultListAdapter.notifyDataSetChanged();
        } else {
            // With null data the list is cleared and the empty state is shown.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_refresh) {
            basePresenter.getData();
        }
    }
}
