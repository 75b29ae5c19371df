/*
 * Shows a paged list of notice messages with pull-to-refresh, load-more and a retry button in the
 * error state. onResume, pull-to-refresh and retry reset page to 1 and call noticeMessagePage,
 * while load-more requests the current page. getNoticeMessageSuccess is the only place the list
 * changes. On page 1 it clears datas, then it appends any items, advances page and refreshes the
 * adapter. Tapping an item sends readMsgSystem for that notice and, when a member is cached,
 * addMemberIntegral with the member number.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.NoticeMessageAdapter;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MsgSystemBean;
import cn.com.lorrania.edu.module.NoticeListBean;
import cn.com.lorrania.edu.module.NoticeMessageBean;
import cn.com.lorrania.edu.presenter.MessagePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.MessageView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageView, View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    private NoticeMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter always sees the current contents.
     */
    private List<NoticeMessageBean.NoticeMessageList> datas = new ArrayList<>();

    /**
     * Next page to request. It increases only after a non-empty response, so a load-more after an
     * empty page asks for the same page again. For example, if page 2 comes back empty, page stays
     * 2.
     */
    private int page = 1;

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("消息中心");

        // Item taps arrive as the notice number through the adapter's own listener interface.
        adapter = new NoticeMessageAdapter(R.layout.item_message, datas, this, new NoticeMessageAdapter.OnItemListener() {
            @Override
            public void onItemClick(String noticeNo) {
                // The read request is sent whether or not a member is cached. The integral request
                // needs the member number and is skipped without one.
                basePresenter.readMsgSystem(noticeNo);
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null)
                    basePresenter.addMemberIntegral(memberBean.getMemberNo());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Requests page as it stands, which after a successful load is one past the last
                // page shown.
                basePresenter.noticeMessagePage(page);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1;
                basePresenter.noticeMessagePage(page);
            }
        });
        // The error view's ll_refresh button reloads from page 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds the list from the first page, dropping pages loaded further down
        // once the response arrives.
        page = 1;
        basePresenter.noticeMessagePage(page);
    }

    @Override
    public void getMsgListSuccess(MsgSystemBean msgSystemBean) {
    }

    @Override
    public void getReadSuccess() {
    }

    @Override
    public void getNoticeListSuccess(NoticeListBean noticeListBean) {

    }

    @Override
    public void getNoticeMessageSuccess(NoticeMessageBean noticeMessageBean) {
        LogUtils.e(noticeMessageBean);
        // Both spinners are stopped whichever gesture started the request. trl is null-checked
        // because unbind clears the bound fields.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // Clearing before the null check means a null or empty page-1 response leaves an empty
        // list, matching the empty state set below.
        if (page == 1) {
            datas.clear();
        }
        if (noticeMessageBean != null) {
            if (noticeMessageBean.getNoticeMessageList() != null && noticeMessageBean.getNoticeMessageList().size() > 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                datas.addAll(noticeMessageBean.getNoticeMessageList());
                // For example, if page 1 returns 10 items, datas holds 10 and page becomes 2, so
                // the next load-more asks for page 2.
                page++;
            } else {
                // An empty first page shows the empty state. An empty later page leaves the
                // loaded items and the current state in place.
                if (page == 1) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        } else {
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }

        // Runs after every response, including empty ones, so a cleared page-1 list is always
        // reflected on screen.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_refresh:
                // Same reset as pull-to-refresh. Only ll_refresh is given this listener, so it is
                // the only case handled.
                page = 1;
                basePresenter.noticeMessagePage(page);
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
