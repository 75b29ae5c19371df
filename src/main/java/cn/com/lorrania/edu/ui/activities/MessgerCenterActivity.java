/*
 * Lists the user's messages page by page in a pull-to-refresh RecyclerView. The page field is the
 * next page to request: getData passes it to the presenter, which answers through getDataSuccess
 * or getDataFail. A refresh or retry resets page to 1 so the next success replaces the list, while
 * load-more keeps the current value so results are appended. The adapter shares the datas list, so
 * changes to it show after notifyDataSetChanged.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MessgerListAdapter;
import cn.com.lorrania.edu.module.MessgerBean;
import cn.com.lorrania.edu.presenter.MessgerCenterPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.MessgerCenterView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MessgerCenterActivity extends BaseActivity<MessgerCenterPresenter> implements  MessgerCenterView, View.OnClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    private List<MessgerBean> datas = new ArrayList<>();
    private MessgerListAdapter adapter;

    @Override
    protected MessgerCenterPresenter createPresenter() {
        return new MessgerCenterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messgercenter;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("消息中心");
        // The adapter is given datas itself, so getDataSuccess edits that list in place rather
        // than replacing it.
        adapter = new MessgerListAdapter(R.layout.item_messgerlist, datas,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // With auto load-more, scrolling to the bottom calls onLoadMore, which requests the
        // current page without resetting it.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the next success clear the list before adding, so a
                // pull-down replaces the content.
                page = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();
    }

    /**
     * Next page to request, starting at 1; it grows only on a non-empty success.
     */
    private int page = 1;

    private void getData() {
        basePresenter.getMsg(page);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_refresh:
                page = 1;
                getData();
                break;
        }
    }

    @Override
    public void getDataSuccess(List<MessgerBean> list) {
        // Both indicators are stopped whichever action started the request.
        if(trl!=null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Example: the first load returns 10 items, so datas is cleared, filled with them and page
        // becomes 2. The next load-more requests page 2; if it comes back empty, nothing is added,
        // page stays 2 and the content state remains.
        if (page == 1) {
            datas.clear();
        }
        if (list == null || list.isEmpty()) {
            // An empty first page shows the empty state; an empty later page just means there is
            // no more data.
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }else{
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            datas.addAll(list);
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        // Failure stops the refresh and load-more indicators; a first-page failure shows the error
        // state with its retry button. Page and list are left unchanged.
        if(trl!=null){
        trl.finishLoadmore();
        trl.finishRefreshing();
        }
        if (page == 1) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

}
