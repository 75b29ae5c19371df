/*
 * Shows a paged list of majors of one type and opens a detail screen when an item is tapped. The
 * type and the title arrive in the launching intent. Each request goes through the presenter with
 * the current type and page. Results come back through getDataSuccess or getDataFail, which end
 * the refresh or load-more animation and switch the multi-state view between content, empty and
 * error. The page counter is shared state: pull-to-refresh and the error screen's retry reset it
 * to 1, and each non-empty page advances it, so load-more asks for the next page.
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
import cn.com.lorrania.edu.adapter.MajorListAdapter;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.presenter.MajorListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.MajorListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MajorListActivity extends BaseActivity<MajorListPresenter> implements MajorListView, View.OnClickListener, OnItemClickListener {
    @BindView(R.id.rcv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String title;
    private MajorListAdapter adapter;
    private List<MajorBean> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; while it is 1, a response replaces the list instead of
     * extending it.
     */
    private int page = 1;
    /**
     * Set to -1 when the intent carries no type extra, and passed unchanged to the presenter.
     */
    private int majorType;

    @Override
    protected MajorListPresenter createPresenter() {
        return new MajorListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_majorlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the fields marked @BindView, which the rest of this class reads.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title = getIntent().getStringExtra("title");
        majorType = getIntent().getIntExtra("type",-1);
        tvTitle.setText(title);
        // The adapter is given this same dataList instance, so clear/addAll followed by
        // notifyDataSetChanged refreshes the rows; reassigning dataList would detach it from the
        // adapter.
        adapter = new MajorListAdapter(R.layout.item_majorlist, dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // An empty decoration adds no offsets and draws nothing.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        // onLoadMore does not touch page, so it requests whatever page getDataSuccess last
        // advanced to.
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });
        // The retry control lives inside the error-state view, and its click arrives in onClick
        // below.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();
    }

    private void getData() {
        basePresenter.getData(majorType,page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_refresh) {
            page = 1;
            getData();
        }
    }

    @Override
    public void getDataSuccess(List<MajorBean> bean) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Clearing comes before the emptiness check, so a refresh that returns nothing empties the
        // list and then shows the empty state.
        if (page == 1)
            dataList.clear();
        if (bean != null && !bean.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(bean);
            page++;
        } else {
            if (page == 1)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        // Runs after every response, including an empty one, because a page-1 clear may already
        // have removed rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A failed first page shows the error state, which holds the retry button.
        if (page == 1 && mMultiStateView != null)
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes dataList directly, which lines up with the adapter's rows because both
        // share one list; the major's number and name go to the detail screen.
        MajorBean majorBean = dataList.get(position);
        Intent intent = new Intent(this,MajorDetailActivity.class);
        intent.putExtra("id",majorBean.getMajorNo());
        intent.putExtra("name",majorBean.getMajorName());
        startActivity(intent);
    }
}
