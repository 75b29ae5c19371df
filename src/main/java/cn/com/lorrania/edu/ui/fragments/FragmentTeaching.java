/*
 * Shows a pull-to-refresh, pageable list of RecommendBean items fetched by TeachingPresenter,
 * which answers through getDataSuccess or getDataFail. initView requests page 1 itself. The page
 * counter and dataList are shared by the refresh listener and those callbacks: a pull resets page
 * to 1 so the next success replaces the list, and each non-empty result appends and moves page on.
 * Tapping a row opens RecommendWebViewActivity with that item's title, link and document list.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ReCommendListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.presenter.TeachingPresenter;
import cn.com.lorrania.edu.ui.activities.RecommendWebViewActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.TeachingView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentTeaching extends BaseFragment<TeachingPresenter> implements TeachingView {
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private Unbinder unbinder;
    /**
     * The adapter holds this same list, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<RecommendBean> dataList = new ArrayList<>();
    /**
     * Next page to request; it grows only after a non-empty result.
     */
    private int page = 1;
    private OnRefreshListener onRefreshListener;
    private ReCommendListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected TeachingPresenter createPresenter() {
        return new TeachingPresenter(this);
    }


    @Override
    protected void initView() {
        adapter = new ReCommendListAdapter(R.layout.item_commendlist, this.dataList,getContext());

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            //webVIew
            RecommendBean item = dataList.get(position);
            // The document list travels as a Serializable extra under "bookName"; the cast throws
            // ClassCastException if the returned list type is not Serializable.
            List<RecommendBean.document> document = item.getDocument();
            Intent intent = new Intent(getContext(), RecommendWebViewActivity.class);
            intent.putExtra("title", item.getAdvertName());
            intent.putExtra("url", item.getLinkUrl());
            intent.putExtra("bookName", (Serializable) document);
            startActivity(intent);
        });

        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Off until the first page 1 success enables it.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Back to page 1 so that the reply replaces the list instead of appending to it.
                page = 1;
                getData();
            }
        });

        // The initial request for page 1; the list stays blank until a reply comes.
        getData();
    }

    private void getData() {
        // The second argument is passed unchanged with every page request.
        basePresenter.getData(page, 4);
    }

    /**
     * The null check is needed because trl is cleared once the view is destroyed.
     */
    public void finishRefreshing() {
        if (trl != null)
            trl.finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 数据请求成功
     */
    @Override
    public void getDataSuccess(List<RecommendBean> list) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // unbind nulls both views, so a reply that arrives after onDestroyView stops here, once
        // the animations have been ended.
        if (trl == null || mMultiStateView == null)
            return;
        if (page == 1) {
            dataList.clear();
            trl.setEnableLoadmore(true);
        }
        if (list != null && !list.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(list);
            // For example, page 1 returning items fills the list and sets page to 2, which the
            // next load more then requests.
            page++;
        } else {
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                // An empty later page keeps page as it is and turns load more off until a refresh.
                trl.setEnableLoadmore(false);
            }

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 数据请求失败
     */
    @Override
    public void getDataFail(String msg) {
        // Only stops the animations; page is unchanged, so a retry asks for the same page.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }
}
