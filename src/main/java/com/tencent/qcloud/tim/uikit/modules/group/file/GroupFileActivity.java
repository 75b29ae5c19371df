/*
 * Shows a group's shared files in a pull-to-refresh list and lets the user pick one and download
 * it. The presenter fetches the list for the "group_id" intent extra on every resume and every
 * refresh. getFileListSuccess then refills mDatas, which is the same list object the adapter draws
 * from. The title-bar icon toggles selection mode, which shows checkboxes and the bottom download
 * bar, and the adapter reports the single checked file back through its listener. A download marks
 * that row as in progress and starts an async task whose listener records the outcome on the file
 * and on any row with the same url.
 */
package com.tencent.qcloud.tim.uikit.modules.group.file;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.activity.BaseActivity;
import com.tencent.qcloud.tim.uikit.app.download.MyDownLoadAsyncTask;
import com.tencent.qcloud.tim.uikit.app.download.OnDownloadListener;
import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;
import com.tencent.qcloud.tim.uikit.app.presenter.GroupFilePresenter;
import com.tencent.qcloud.tim.uikit.app.view.GroupFileView;
import com.tencent.qcloud.tim.uikit.app.widget.MyRefreshView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupFileActivity extends BaseActivity<GroupFilePresenter> implements GroupFileView, View.OnClickListener {
    private TitleBarLayout mTitleBar;
    /**
     * True while selection mode is on. Every successful list load sets it back to false.
     */
    private boolean mIsSelect;
    private RecyclerView mRecyclerView;
    private GroupFileAdapter mAdapter;
    private List<GroupFileBean.TIMAttachment> mDatas = new ArrayList<>();
    /**
     * The file checked in the adapter, or null. It is set only through the adapter's select
     * callback and cleared by each list load, and download clicks do nothing while it is null.
     */
    private GroupFileBean.TIMAttachment mSelectFile;
    private Button mDownLoadBtn;
    private MultiStateView mMultiStateView;
    private TwinklingRefreshLayout mTrl;
    private LinearLayout mDownLoadLayout;
    private LinearLayout mBottomLayout;


    @Override
    protected GroupFilePresenter createPresenter() {
        return new GroupFilePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.group_file_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar = findViewById(R.id.group_file_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.group_file), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.getRightTitle().setVisibility(View.GONE);
        mTitleBar.getRightIcon().setImageResource(R.drawable.select);
        mTitleBar.getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelect) {
                    mIsSelect = false;
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    // Entering selection mode disables the download controls because updateAdapter
                    // clears the adapter's choice without calling the select callback, so nothing
                    // is checked yet.
                    mIsSelect = true;
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mDownLoadLayout.setEnabled(false);
                    mDownLoadBtn.setEnabled(false);
                }
                mAdapter.updateAdapter(mIsSelect);
            }
        });
        // The icon listener above reads mBottomLayout, but it only runs on a click, which comes
        // after these lookups.
        mBottomLayout = findViewById(R.id.ll_bottom);
        mDownLoadBtn = mBottomLayout.findViewById(R.id.btn_download);
        mDownLoadBtn.setOnClickListener(this);
        mDownLoadLayout = mBottomLayout.findViewById(R.id.ll_download);
        mDownLoadLayout.setOnClickListener(this);

        // mDatas itself becomes the adapter's list, so the later clear and addAll in
        // getFileListSuccess change what the adapter shows.
        mAdapter = new GroupFileAdapter(R.layout.item_group_file, mDatas, this);
        mAdapter.setOnSelectChangedListener(new GroupFileAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(GroupFileBean.TIMAttachment bean) {
                mSelectFile = bean;
                // Download stays enabled only while a file is checked; unchecking reports null
                // here.
                if (mSelectFile == null){
                    mDownLoadLayout.setEnabled(false);
                    mDownLoadBtn.setEnabled(false);
                } else {
                    mDownLoadLayout.setEnabled(true);
                    mDownLoadBtn.setEnabled(true);
                }
            }
        });

        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10dp above every row, the first row included.
                outRect.set(0, SizeUtils.dp2px(10), 0, 0);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mMultiStateView = findViewById(R.id.multiStateView);

        mTrl = findViewById(R.id.trl);
        mTrl.setHeaderView(new MyRefreshView(this));
        // Only pull-down refresh is used, and onRefresh refetches the whole list.
        mTrl.setEnableLoadmore(false);
        mTrl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getFileList();
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to this screen, so coming back also leaves selection mode
        // through getFileListSuccess.
        getFileList();
    }

    /**
     * Runs after every file-list request, failed or not, so a failed pull-to-refresh also ends.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (null != mTrl){
            mTrl.finishRefreshing();
        }
    }

    private void getFileList() {
        basePresenter.getFileList(getIntent().getStringExtra("group_id"));
    }


    @Override
    public void getFileListSuccess(GroupFileBean groupFileBean) {
        if (null != mTrl){
            mTrl.finishRefreshing();
        }
        // A new list ends selection mode and drops the chosen file, so a click on download
        // afterwards finds mSelectFile null and does nothing.
        mSelectFile = null;
        mIsSelect = false;
        mBottomLayout.setVisibility(View.GONE);
        // A null body, null data or zero items all show the empty state.
        if (groupFileBean == null || groupFileBean.getData() == null || groupFileBean.getData().size() <= 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {

            // The list is cleared only when new data exists. Clear then addAll replaces the rows
            // rather than appending, and updateAdapter(false) hides the checkboxes and redraws.
            mDatas.clear();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            mDatas.addAll(groupFileBean.getData());
            mAdapter.updateAdapter(mIsSelect);
        }
    }

    @Override
    public void onClick(View v) {
        // The bar and its button start the same download.
        if (v.getId() == R.id.ll_download || v.getId() == R.id.btn_download) {
            if (mSelectFile != null){
                // DOWNLOADING makes the adapter show this row's progress bar until markDownload
                // sets a final state.
                mSelectFile.setDownLoad(GroupFileBean.TIMAttachment.DOWNLOADING);
                mAdapter.notifyDataSetChanged();
                // The listener is built around this file object now rather than reading
                // mSelectFile later, because mSelectFile can change before the task ends.
                MyDownLoadAsyncTask myDownLoadAsyncTask = new MyDownLoadAsyncTask(mSelectFile.getUrl(), mSelectFile.getPath(), newDownloadListener(mSelectFile));
                myDownLoadAsyncTask.execute();
            }
        }
    }


    /**
     * Drives the row state: DOWNLOADING becomes DOWNLOADED on finish and goes back to UN_DOWNLOAD
     * on error, each with a toast. The listener is bound to the given file, so the result lands on
     * the row that was downloaded even if the selection changes or the list reloads meanwhile.
     */
    private OnDownloadListener newDownloadListener(final GroupFileBean.TIMAttachment file) {
        return new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                ToastUtil.toastLongMessage("下载成功");
                markDownload(file, true);
            }

            @Override
            public void onError() {
                ToastUtil.toastLongMessage("下载失败");
                markDownload(file, false);
            }
        };
    }

    private void markDownload(GroupFileBean.TIMAttachment file, boolean success) {
        // Success gives DOWNLOADED, which shows the row's download icon. Failure gives
        // UN_DOWNLOAD, which hides both the icon and the progress bar.
        int state = success ? GroupFileBean.TIMAttachment.DOWNLOADED : GroupFileBean.TIMAttachment.UN_DOWNLOAD;
        // The file may have left mDatas when the list reloaded; its reloaded row has the same url.
        file.setDownLoad(state);
        for (GroupFileBean.TIMAttachment item : mDatas) {
            if (TextUtils.equals(item.getUrl(), file.getUrl())) {
                item.setDownLoad(state);
            }
        }
        // One redraw covers both the held file and any matching row in the current list.
        mAdapter.notifyDataSetChanged();
    }
}
