/*
 * Lists the study documents for the course in the intent and opens the one the user taps: a PDF
 * opens in a web viewer page, and other types open in FileDisplayActivity, after storage
 * permission and a download log. getDataSuccess fills the list and marks each item as saved (-2)
 * or not (-1). The activity also registers with Aria, and download events come in through running,
 * taskComplete and taskFail. Each of these finds the item whose url equals the task key, updates
 * its progress, and on completion moves the temp file to its final path. Pull-to-refresh and the
 * error page's reload button both reload the list; load-more is turned off.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.PaperListAdapter;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.presenter.PaperStudyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.view.PaperStudyView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习资料
 */
public class PaperStudyActivity extends BaseActivity<PaperStudyPresenter> implements PaperStudyView, View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    /**
     * Backs the adapter; each successful load replaces its contents.
     */
    private List<LessonInformationBean> lst = new ArrayList<>();
    private PaperListAdapter adapter;
    private String courseNo;
    private String courseName;
    /**
     * Progress dialog that running updates; taskComplete and taskFail dismiss it and set it back
     * to null.
     */
    private Dialog dialog;
    private CourseDetailBean data;

    /**
     * Item matched by the most recent taskComplete, whose temp file is copied to its final path.
     */
    private LessonInformationBean finishBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registers this activity so that Aria download events reach running, taskComplete and
        // taskFail through the listener proxy.
        Aria.download(this).register();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paperstudy;
    }

    @Override
    protected PaperStudyPresenter createPresenter() {
        return new PaperStudyPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        setPageTitle(courseName);
        adapter = new PaperListAdapter(R.layout.item_list, lst,this);
        adapter.setOnDownClickListener(new PaperListAdapter.OnDownClickListener() {
            @Override
            public void onClick(LessonInformationBean data) {
                //权限申请
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(PaperStudyActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        hidePermissionDialog();
                        // Records the download log for the document before it is opened.
                        basePresenter.addDownloadLog(data.getDocNo());

                        String docName = data.getDocName();
                        // Takes the text after the last dot. For example, "notes.PDF" gives "PDF",
                        // which matches "pdf" because case is ignored. A name with no dot gives
                        // the whole name.
                        String suffix = docName.substring(docName.lastIndexOf(".") + 1);
                        if ("pdf".equalsIgnoreCase(suffix)) {
                            Intent it = new Intent(PaperStudyActivity.this, TextActivity.class);
                            it.putExtra("name", data.getDocName());
                            // The document url is appended unencoded as the viewer's file
                            // parameter.
                            String url = "https://docs.example/static/pdfjs/web/viewer.html?file=" + data.getUrl();
                            it.putExtra("url", url);
                            it.putExtra("dataType", 1);
                            it.putExtra("dataNo", data.getDocNo());
                            startActivity(it);
                        } else {
                            // Non-PDF files get the same type value 1 and document number as the
                            // PDF path.
                            FileDisplayActivity.actionStart(
                                    PaperStudyActivity.this,
                                    data.getUrl(),
                                    data.getDocName(),
                                    1,
                                    data.getDocNo());
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);

        //刷新
        trl.setHeaderView(new MyRefreshView(this));
        // Load-more is off, so each load returns the whole list and only pull-to-refresh reloads
        // it.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
        // 错误状态页的重新加载按钮
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();
    }

    private void getData() {
        basePresenter.getData(courseNo);
    }

    protected void running(DownloadTask task) {
        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean myLessonInformationBean = lst.get(i);
            // Matches a task to an item by comparing the task key with the item url; only the
            // first match is updated.
            if (task.getKey().equals(myLessonInformationBean.getUrl())) {
                myLessonInformationBean.setProgress(task.getPercent());//更新进度
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // The progress dialog gets the task percent on a scale of 100.
        StyledDialog.updateProgress(dialog, task.getPercent(), 100, "下载中...  ", true);
    }

    public void taskFail(DownloadTask task) {
        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean myLessonInformationBean = lst.get(i);
            if (task.getKey().equals(myLessonInformationBean.getUrl())) {
                // Deletes the partial temp file of the failed item.
                FileUtils.delete(myLessonInformationBean.getTmpath());
                break;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;//重置下载窗口
        }
        adapter.progress(0, -1);
        showToast("下载失败");
    }

    void taskComplete(DownloadTask task) {

        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean myLessonInformationBean = lst.get(i);
            if (task.getKey().equals(myLessonInformationBean.getUrl())) {
                finishBean = myLessonInformationBean;
                // -2 is the same value getDataSuccess sets when the file already exists.
                myLessonInformationBean.setProgress(-2);
                break;
            }
        }

        // Returning true from onReplace lets the copy write over a file already at the final path.
        FileUtils.copy(finishBean.getTmpath(), finishBean.getPath(), new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(java.io.File src, java.io.File dest) {
                return true;
            }
        });
        // The temp file is removed only after the copy call.
        FileUtils.delete(finishBean.getTmpath());
        adapter.notifyDataSetChanged();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;//重置下载窗口
        }
    }

    @Override
    public void getDataSuccess(List<LessonInformationBean> result) {
        if (trl != null) trl.finishRefreshing();

        // Clears the list before adding, so a refresh replaces it; a null or empty result leaves
        // it empty.
        lst.clear();

        if (result != null && !result.isEmpty()) {
            for (LessonInformationBean it : result) {
                it.setName(it.getDocName());
                it.setUrl(it.getFileUrl());
                it.getTmpath(FileUtil.getStudyDir(this));
                // For example, an item whose path already holds a file gets -2, and one without a
                // file gets -1.
                if (FileUtils.isFileExists(it.getPath())) {
                    it.setProgress(-2);
                } else {
                    it.setProgress(-1);
                }
            }
            lst.addAll(result);
            // The content state shows the list; the empty state is used for a null or empty result.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the error page's reload button is handled here; any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
            default:
                break;
        }
    }


}
