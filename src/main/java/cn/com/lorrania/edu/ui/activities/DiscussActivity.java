/*
 * Shows a course's discussion messages in a pull-to-refresh list, lets the user send a message,
 * and opens attachments, images and videos from list items. initView reads the course and class
 * values, wires the adapter and refresh layout, then asks the presenter for page 1; the presenter
 * answers through getDataSuccess, which merges pages into dataList. isTeacher decides which
 * presenter query, getData or justLook, every later load uses, and the title-right button flips it
 * after clearing paging state. Download events reach running, taskFail and taskComplete, which
 * match tasks to items by download URL and move finished temporary files to their final path.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.DiscussAdapter;
import cn.com.lorrania.edu.module.DiscussBean;
import cn.com.lorrania.edu.module.FullImageInfoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.DiscussInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.DiscussView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class DiscussActivity extends BaseActivity<DiscussInfoPresenter> implements DiscussView, View.OnClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_title_right)
    TextView tvTeacher;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll)
    LinearLayout ll;
    private DiscussAdapter adapter;
    /**
     * Backing list shared with the adapter; it is rebuilt in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    private List<DiscussBean.DiscussInfo> dataList = new ArrayList<>();
    private MemberBean memberBean;
    private String courseNo;
    private String courseName;
    private String cltNo;
    /**
     * Last page number asked for by a refresh; clearData resets it to 1, and getDataSuccess
     * overwrites it with the server's page number for later-page results.
     */
    private int page = 1;
    /**
     * 1 when loads go through justLook, 0 when through getData; only setBtnStatus changes it.
     */
    private int isTeacher = 0;
    /**
     * Items of page 1, replaced on every page-one load and placed after pageOtherDataList in
     * dataList.
     */
    private List<DiscussBean.DiscussInfo> pageOneDataList = new ArrayList<>();
    /**
     * Items of pages 2 and up, appended in arrival order and placed ahead of the page-one items.
     */
    private List<DiscussBean.DiscussInfo> pageOtherDataList = new ArrayList<>();
    /**
     * True while the pending load is for page 1; getDataSuccess uses it to choose between
     * replacing and appending, and where to scroll.
     */
    private boolean isOnePage = true;
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;
    private Dialog dialog;
    /**
     * Item matched by the last completed download, or null when no item matched.
     */
    private DiscussBean.DiscussInfo finishBean;

    @Override
    protected DiscussInfoPresenter createPresenter() {
        return new DiscussInfoPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_discuss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        super.initView();
        memberBean = SPUtil.getObject("member", MemberBean.class);
        // courseNo, courseName and cltNo come from the starting intent; courseNo and cltNo go into
        // every presenter call.
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        cltNo = getIntent().getStringExtra("cltNo");
        setPageTitle(courseName);

        adapter = new DiscussAdapter(dataList, this);
        adapter.setOnOpenListener(new DiscussAdapter.OnOpenListener() {
            @Override
            public void onDownClick(DiscussBean.DiscussInfo data) {
                // When the storage permissions are not yet held, a permission dialog is shown
                // first; the request below runs either way, both outcomes hide that dialog, and
                // only a grant opens the file viewer with the item's URL and record.
                if (!PermissionsUtil.hasPermission(DiscussActivity.this.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(DiscussActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        hidePermissionDialog();
                        FileDisplayActivity.actionStart(DiscussActivity.this, data.getDownUrl(), data.getRecord(), -1, "");
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        hidePermissionDialog();
                    }

                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onImgClick(View view, int position) {
                // The tapped view's screen position and size travel as a sticky event, so the
                // full-screen activity started right after can still receive it when it subscribes
                // later; overridePendingTransition(0, 0) removes the default window animation.
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                FullImageInfoBean fullImageInfoBean = new FullImageInfoBean();
                fullImageInfoBean.setLocationX(location[0]);
                fullImageInfoBean.setLocationY(location[1]);
                fullImageInfoBean.setWidth(view.getWidth());
                fullImageInfoBean.setHeight(view.getHeight());
                fullImageInfoBean.setImageUrl(dataList.get(position).getDownUrl());

                EventBus.getDefault().postSticky(fullImageInfoBean);
                startActivity(new Intent(DiscussActivity.this, FullImageActivity.class));
                DiscussActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onVideoClick(String url, View view, int position) {
                // Same hand-off as an image tap, with the video URL also passed as an intent
                // extra.
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                FullImageInfoBean fullImageInfoBean = new FullImageInfoBean();
                fullImageInfoBean.setLocationX(location[0]);
                fullImageInfoBean.setLocationY(location[1]);
                fullImageInfoBean.setWidth(view.getWidth());
                fullImageInfoBean.setHeight(view.getHeight());
                fullImageInfoBean.setImageUrl(dataList.get(position).getDownUrl());

                EventBus.getDefault().postSticky(fullImageInfoBean);
                Intent intent = new Intent(DiscussActivity.this, FullVideoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                DiscussActivity.this.overridePendingTransition(0, 0);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            // Load-more marks the next result as page one and requests page 1 through the current
            // mode's query, so getDataSuccess replaces the page-one block and scrolls to the end.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isOnePage = true;
                if (isTeacher == 1)
                    justLook(1);
                else
                    getData(1);
            }

            // Pulling the header asks for the next higher page; for example with page at 1 it
            // requests page 2, and that result is appended to pageOtherDataList above the page-one
            // items.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isOnePage = false;
                page++;
                if (isTeacher == 1)
                    justLook(page);
                else
                    getData(page);
            }
        });
        // Tapping refresh on the error state reloads page 1 through getData, whatever the current
        // mode.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        addSoftKeyBoardListener(ll, etContent);
        etContent.setFilters(new InputFilter[]{emojiFilter});
        // Starting in mode 0 sets both the button text and the tag that teacherOnClick reads.
        setBtnStatus(0);
        getData(1);
    }

    private void getData(int page) {
        basePresenter.getData(courseNo, page, cltNo);
    }

    private void justLook(int page) {
        basePresenter.justLook(courseNo, page, cltNo);
    }

    @Override
    public void getDataSuccess(DiscussBean data) {
        // Both refresh animations are stopped before anything else, even for null data, so the
        // layout does not stay in its loading state.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (data == null)
            return;
        List<DiscussBean.DiscussInfo> list = data.getPage().getData();
        // An empty result shows the empty state only for a page-one load; an empty later page
        // leaves the list as it is but still notifies the adapter.
        if (list == null || list.isEmpty()) {
            if (isOnePage)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            // Items with a real download URL (not null, not the text null, not empty) get progress
            // -2 when a file already exists at getPath, otherwise -1; getTmpath with the study
            // directory is called before that check.
            for (DiscussBean.DiscussInfo discussInfo : list) {
                if (discussInfo.getDownUrl() != null && !"null".equals(discussInfo.getDownUrl()) && !discussInfo.getDownUrl().isEmpty()) {
                    discussInfo.getTmpath(FileUtil.getStudyDir(this));
                    if (FileUtils.isFileExists(discussInfo.getPath()))
                        discussInfo.setProgress(-2);
                    else
                        discussInfo.setProgress(-1);
                }
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // A page-one load replaces pageOneDataList; a later page copies the server's page
            // number into the page field.
            if (isOnePage) {
                pageOneDataList.clear();
                pageOneDataList.addAll(list);
            } else
                page = data.getPageNo();
            // Later pages are appended only when page is at least 2; for example a refresh
            // returning page 2 with three items adds them after earlier later-page items, and
            // dataList is then rebuilt as later pages followed by page one.
            if (page >= 2 && !isOnePage)
                pageOtherDataList.addAll(pageOtherDataList.size(), list);
            dataList.clear();
            dataList.addAll(pageOtherDataList);
            dataList.addAll(pageOneDataList);
        }
        adapter.notifyDataSetChanged();
        // After a page-one load the list scrolls to its last item; after a later page in mode 0 it
        // scrolls to position list.size() - 1, counted from the top of dataList.
        if (isOnePage)
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        else if (list != null && !list.isEmpty() && isTeacher == 0)
            recyclerView.scrollToPosition(list.size() - 1);

    }

    @OnClick(R.id.tv_title_right)
    void teacherOnClick() {
        // Paging state is cleared first, so the new query always starts at page 1.
        clearData();

        Integer status = (Integer) tvTeacher.getTag();
        // The tag holds the string id last set by setBtnStatus; a missing tag counts as 0 and so
        // takes the first branch.
        int realStatus = status == null ? 0 : status;
        // While the tag is discuss_see_teacher a tap switches to mode 1 and justLook, otherwise
        // back to mode 0 and getData.
        if (realStatus != R.string.discuss_see_teacher) {
            setBtnStatus(0);
            getData(page);
        } else {
            setBtnStatus(1);
            justLook(page);
        }
    }


    @OnClick(R.id.tv_send)
    void isSendOnClick() {
        // Empty text only shows a toast; otherwise the presenter call runs on a new thread with
        // the device IP from SystemUtils, and the field is cleared once it returns.
        if (etContent.getText() != null && !"".equals(etContent.getText().toString())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    basePresenter.replyStudent(courseNo, cltNo, etContent.getText().toString(), SystemUtils.getIP(DiscussActivity.this));
                    runOnUiThread(() -> etContent.setText("")); // a view is changed on the thread that made it
                }
            }).start();

        } else {
            Toast.makeText(getApplicationContext(), "不能发送空信息", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData(1);
                break;
        }
    }

    private void setBtnStatus(int status) {
        // Any status other than 1 means mode 0; mode 1 shows and tags discuss_see_all, mode 0
        // discuss_see_teacher, and the tag is what teacherOnClick compares.
        if (status == 1) {
            isTeacher = 1;
            tvTeacher.setText(getResources().getString(R.string.discuss_see_all));
            tvTeacher.setTag(R.string.discuss_see_all);
        } else {
            isTeacher = 0;
            tvTeacher.setText(getResources().getString(R.string.discuss_see_teacher));
            tvTeacher.setTag(R.string.discuss_see_teacher);
        }
    }

    //解决edittext不能软键盘顶起
    private void addSoftKeyBoardListener(View root, View view) {
        //软键盘的监听
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    private void removeSoftKeyBoardListener(View view) {
        // Does nothing if no listener was ever added.
        if (mSoftKeyBoardListener != null)
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    /**
     * Scrolls root so that view stays above the bottom of the visible window frame.
     */
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;
        private View root;

        /**
         * Scroll offset applied when the frame last shrank.
         */
        int lastHeight = 0;
        /**
         * Bottom of the visible frame at the last change; -1 until the first layout, which only
         * records it.
         */
        int lastBottom = -1;

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int bottom = r.bottom;
            if (lastBottom == -1) {
                lastBottom = r.bottom;
                return;
            } else if (bottom < lastBottom) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                lastHeight = location[1] + view.getHeight() - bottom;
                root.scrollTo(0, lastHeight);
            } else if (bottom > lastBottom) {
                root.scrollTo(0, 0);
            }
            // The stored bottom moves only on a change, so repeated layouts at the same size do
            // nothing.
            if (bottom != lastBottom)
                lastBottom = r.bottom;
        }
    }

    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Resets paging to a fresh page-one load and empties both page lists; dataList itself stays
     * until the next result rebuilds it.
     */
    private void clearData(){
        page = 1;
        isOnePage = true;
        pageOneDataList.clear();
        pageOtherDataList.clear();
    }

    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        for (int i = 0; i < dataList.size(); i++) {
            DiscussBean.DiscussInfo data = dataList.get(i);
            if (data.getDownUrl() != null && !"null".equals(data.getDownUrl()) && !data.getDownUrl().isEmpty()) {
                if (task.getKey().equals(data.getDownUrl())) {
                    data.setProgress(task.getPercent());
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        StyledDialog.updateProgress(dialog, task.getPercent(), 100, "下载中...  ", true);
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        for (int i = 0; i < dataList.size(); i++) {
            DiscussBean.DiscussInfo data = dataList.get(i);
            if (data.getDownUrl() != null && !"null".equals(data.getDownUrl()) && !data.getDownUrl().isEmpty()) {
                if (task.getKey().equals(data.getDownUrl())) {
                    FileUtils.delete(data.getTmpath());
                    break;
                }
            }
        }
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
        adapter.progress(0, -1);
        showToast("下载失败");
    }

    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        // Reset first, so a task that matches no item skips the file move.
        finishBean = null;
        for (int i = 0; i < dataList.size(); i++) {
            DiscussBean.DiscussInfo data = dataList.get(i);
            if (data.getDownUrl() != null && !"null".equals(data.getDownUrl()) && !data.getDownUrl().isEmpty()) {
                if (task.getKey().equals(data.getDownUrl())) {
                    finishBean = data;
                    data.setProgress(-2);
                    break;
                }
            }
        }
        if (finishBean != null) {
            // The replace callback returns true, so an existing file at the final path is
            // overwritten; the temporary file is deleted after the copy.
            FileUtils.copy(finishBean.getTmpath(), finishBean.getPath(), new FileUtils.OnReplaceListener() {
                @Override
                public boolean onReplace(java.io.File src, java.io.File dest) {
                    return true;
                }
            });
            FileUtils.delete(finishBean.getTmpath());
        }
        // The list is refreshed and the dialog closed even when no item matched.
        adapter.notifyDataSetChanged();
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }
}
