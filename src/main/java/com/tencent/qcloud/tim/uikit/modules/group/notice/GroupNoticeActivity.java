/*
 * Lists the notices of one group in a pull-to-refresh RecyclerView wrapped in a state view. Both
 * onResume and pull-to-refresh call getNoticeList, which reads the account from the "userInfo"
 * preferences and the group id from the intent extra "group_id", then asks the presenter to load.
 * The presenter answers through getGroupNoticeListSuccess or getGroupNoticeListFail; both stop the
 * refresh animation, and they switch the state view between empty and content. mDatas is the list
 * given to the adapter, so results are shown by refilling that list in place and notifying the
 * adapter.
 */
package com.tencent.qcloud.tim.uikit.modules.group.notice;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.activity.BaseActivity;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.presenter.GroupNoticePresenter;
import com.tencent.qcloud.tim.uikit.app.view.GroupNoticeView;
import com.tencent.qcloud.tim.uikit.app.widget.MyRefreshView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeActivity extends BaseActivity<GroupNoticePresenter>
        implements  GroupNoticeView {
    private TitleBarLayout mTitleBar;
    private RecyclerView mRecyclerView;
    private GroupNoticeAdapter mAdapter;
    /**
     * Handed to the adapter in initView and refilled in getGroupNoticeListSuccess; it is never
     * replaced with a new list.
     */
    private List<GroupNoticeBean.TIMNotification> mDatas = new ArrayList<>();
    private MultiStateView mMultiStateView;
    private TwinklingRefreshLayout mTrl;

    @Override
    protected GroupNoticePresenter createPresenter() {
        return new GroupNoticePresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.group_notice_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar = findViewById(R.id.group_notice_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.group_notice), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mAdapter=new GroupNoticeAdapter(R.layout.item_group_notice,mDatas,GroupNoticeActivity.this);
        mRecyclerView=findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(GroupNoticeActivity.this,LinearLayoutManager.VERTICAL,false));
        // Adds a 10dp gap above every row, the first row included.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0,SizeUtils.dp2px(10),0,0);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mTrl = (TwinklingRefreshLayout) findViewById(R.id.trl);
        mTrl.setHeaderView(new MyRefreshView(GroupNoticeActivity.this));
        // Only pull-down refresh is active; onLoadMore just calls the superclass.
        mTrl.setEnableLoadmore(false);
        mTrl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getNoticeList();
            }
        });
    }

    /**
     * The launching intent must carry "group_id"; the same account key is read by the detail
     * screen when it reports a notice as read.
     */
    private void getNoticeList() {
        SharedPreferences preferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        String account = preferences.getString("account","");
        String groupId=getIntent().getStringExtra("group_id");
        basePresenter.getNoticeList(groupId, account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here loads the list each time the screen returns to the foreground, for example
        // after a notice detail screen closes. So the read labels come from the server's current
        // state.
        getNoticeList();
    }

    /**
     * Part of the shared view interface; this screen never requests a single notice, so it has
     * nothing to do here.
     */
    @Override
    public void getGroupNoticeSuccess(GroupNoticeBean.TIMNotification notice) {

    }

    @Override
    public void getGroupNoticeListSuccess(GroupNoticeBean noticeBeans) {
        if (mTrl != null) {
            mTrl.finishRefreshing();
        }
        // A null bean, null data or a zero-size list all show the empty state. mDatas is left
        // unchanged in that branch, so older items stay in the adapter but are hidden.
        if (noticeBeans==null||noticeBeans.getData()==null||noticeBeans.getData().size()<=0){
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else {
            // Clearing before addAll makes each response replace the list instead of appending
            // duplicates on every resume or refresh.
            mDatas.clear();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            mDatas.addAll(noticeBeans.getData());
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getGroupNoticeListFail() {
        if (mTrl != null) {
            mTrl.finishRefreshing();
        }
        // A failed load shows the same empty state as an empty result, without changing mDatas.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
}
