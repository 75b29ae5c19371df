/*
 * Loads the message-center list in one request and opens MessageActivity for a tapped row. Setup,
 * every resume, pull-to-refresh and the error-state retry all call getData, which passes no page
 * number. Load-more sends no request and only stops its footer. The success callback replaces
 * dataList completely and switches between the content and empty states. The failure callback only
 * stops the spinners and leaves the list and view state as they were.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MessageCenterDataAdapter;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.presenter.MessageCenterDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.MessageCenterDataView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心数据页
 */
public class MessageCenterDataActivity extends BaseActivity<MessageCenterDataPresenter> implements MessageCenterDataView,View.OnClickListener, OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place on each success, so
     * the adapter keeps the same reference.
     */
    private List<MessageCenterDataBean.MainList> dataList = new ArrayList<>();
    private MessageCenterDataAdapter adapter;
    private int page = 1;

    @Override
    protected MessageCenterDataPresenter createPresenter() {
        return new MessageCenterDataPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("消息中心");
        adapter = new MessageCenterDataAdapter(R.layout.item_message_center_data,dataList,this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Auto load-more is on, but its handler requests nothing, so reaching the bottom only
        // starts and then finishes the loading footer.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                trl.finishLoadmore();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });
        // The error view's retry button reloads the list.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);

        // Loads at setup. Each response replaces the whole list, so repeated loads never duplicate
        // rows.
        getData();
    }

    /**
     * Single fetch entry point. It takes no page, so every caller sends the same request.
     */
    void getData() {
        basePresenter.getMessageCenterData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void getMessageCenterDataSuccess(MessageCenterDataBean messageCenterDataBean) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Cleared before the response is checked, so a null bean or an empty list leaves no rows.
        dataList.clear();
        // A non-null bean must carry a non-null main list, because isEmpty() is called on it
        // directly. A null bean or an empty list shows the empty state.
        if (messageCenterDataBean != null && !messageCenterDataBean.getMainList().isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(messageCenterDataBean.getMainList());
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMessageCenterDataFail(String message) {
        // Failure stops the refresh spinners but keeps the previous rows and view state; the error
        // view is not selected here.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes dataList, the same list the adapter displays, so it matches the tapped
        // row.
        MessageCenterDataBean.MainList mainList =  dataList.get(position);
        Intent intent = new Intent(this,MessageActivity.class);
        // Passes only the row's type, under the "type" extra.
        intent.putExtra("type",mainList.getType());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                // Retry does the same as pull-to-refresh and reloads the whole list.
                page = 1;
                getData();
                break;
        }
    }
}
