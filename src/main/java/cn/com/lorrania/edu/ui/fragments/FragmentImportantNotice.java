/*
 * Shows a paged list of recommendation items with pull-to-refresh and load-more, and opens a web
 * view activity when an item is tapped. initView sets up the adapter over the shared dataList,
 * wires the refresh layout and requests the first page through the presenter. The presenter
 * answers through getDataSuccess or getDataFail, and both stop the refresh and load-more
 * animations. Success either resets the list or appends to it, then moves the page counter
 * forward. Load-more stays off until a first page arrives, and it is turned off again when a later
 * page comes back empty.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ReCommendListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.presenter.ImportantNoticePresenter;
import cn.com.lorrania.edu.ui.activities.RecommendWebViewActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.ImportantNoticeView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的重要公告的对应fragment
 */
public class FragmentImportantNotice extends BaseFragment<ImportantNoticePresenter> implements ImportantNoticeView {
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private Unbinder unbinder;
    private ReCommendListAdapter adapter;
    /**
     * The adapter is built over this same list instance, so clear and addAll followed by
     * notifyDataSetChanged are enough to update the screen.
     */
    private List<RecommendBean> dataList=new ArrayList<>();
    /**
     * Next page number to request: it starts at 1, goes back to 1 on pull-down refresh, and grows
     * only after a non-empty response; after pages 1 and 2 both return items, it is 3.
     */
    private int page=1;
    private OnRefreshListener onRefreshListener;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, null);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected ImportantNoticePresenter createPresenter() {
        return new ImportantNoticePresenter(this);
    }

    @Override
    protected void initView() {
        adapter = new ReCommendListAdapter(R.layout.item_commendlist, dataList,getContext());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {});
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A click is counted under code "30" only when a stored member with a non-empty member
            // number exists; the navigation below happens either way.
            MemberBean object = SPUtil.getObject("member", MemberBean.class);
            if (object!=null&&!TextUtils.isEmpty(object.getMemberNo())) {
                basePresenter.clickCount("30", object.getMemberNo());
            }
           RecommendBean bean= dataList.get(position);
           List<RecommendBean.document> document = bean.getDocument();
            Intent intent = new Intent(getContext(), RecommendWebViewActivity.class);
            intent.putExtra("title", bean.getAdvertName());
            intent.putExtra("url", bean.getLinkUrl());
            // The cast throws at runtime if the returned list is not Serializable.
            intent.putExtra("bookName", (Serializable) document);
            startActivity(intent);
        });
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Load-more is disabled until the first page succeeds, which enables it.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more reuses the current page value, which the last success has already
                // advanced to the next unread page.
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page=1;
                getData();
            }
        });
        getData();

    }
    private void getData() {
        // Each request asks for a page of 5 items.
        basePresenter.getData(page,5);
    }

    public void finishRefreshing() {
        if (trl != null) {
            trl.finishRefreshing();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getDataSuccess(List<RecommendBean> list) {
        // The response can arrive after onDestroyView, when unbind has set the views to null;
        // returning here avoids touching them.
        if (trl == null) {
            return;
        }
        trl.finishLoadmore();
        trl.finishRefreshing();
        // A first-page response replaces the list instead of appending to it, and it re-enables
        // load-more after an earlier end of data.
        if (page == 1) {
            dataList.clear();
            trl.setEnableLoadmore(true);
        }
       // An empty first page shows the empty state; an empty later page means there is no more
       // data, so load-more is switched off and page is left unchanged.
       if (list==null||list.isEmpty()){
           if (page==1){
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
           }else {
              trl.setEnableLoadmore(false);
           }
       }else {
           mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
          dataList.addAll(list);
           page++;
       }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        // On failure the list and page stay as they were, so the next refresh or load-more asks
        // for the same page again.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }
}
