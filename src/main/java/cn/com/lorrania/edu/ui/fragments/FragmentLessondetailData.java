/*
 * Lists a course's attached files, opens a file once storage permission is granted, and tracks
 * Aria download tasks for those files. initView copies the files from the CourseDetailBean
 * argument into lst and marks each one as already on disk (-2) or not (-1), and the adapter
 * renders lst. Download callbacks come in through the listener proxy. Each callback finds the
 * entry whose URL equals the task key and updates its progress, its temp and final files, and the
 * shared progress dialog. onCreateView has to run before initView, because onCreateView is where
 * the course is read into data.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentLessondetailDataAdapter;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;
import cn.com.lorrania.edu.ui.activities.TextActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.view.base.BaseView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.kennyc.view.MultiStateView;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLessondetailData extends BaseFragment<BasePresenter> implements BaseView {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private Unbinder unbinder;


    private FragmentLessondetailDataAdapter adapter;
    private CourseDetailBean data;
    /**
     * The adapter holds this same list, and the download callbacks change its beans in place, so a
     * list redraw picks up their progress.
     */
    private List<LessonInformationBean> lst = new ArrayList<>();
    /**
     * Set only in taskComplete, where it keeps the last bean that a completed task matched.
     */
    private LessonInformationBean finishBean;

    public FragmentLessondetailData() {
    }

    /**
     * Puts the course into the arguments Bundle under "data" so that onCreateView can read it
     * back.
     */
    public static FragmentLessondetailData creat(CourseDetailBean data) {
        FragmentLessondetailData result = new FragmentLessondetailData();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lessondetaildata, null);
        unbinder = ButterKnife.bind(this, rootView);
        // 注册下载回调
        Aria.download(this).register();
        // getArguments() carries "data" only when the fragment was built through creat.
        data = (CourseDetailBean) getArguments().getSerializable("data");
        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * Moved along by running; taskFail and taskComplete null-check it, dismiss it and set it back
     * to null.
     */
    private Dialog dialog;


    @Override
    protected void initView() {

        // Clearing first stops a repeated initView from appending the same files twice.
        lst.clear();
        lst.addAll(data.getAllFils());

        if (lst != null && !lst.isEmpty()) {
            for (LessonInformationBean bean : lst) {
                // Copies the document name and file URL into the name and url fields; running,
                // taskFail and taskComplete match tasks against getUrl().
                bean.setName(bean.getDocName());
                bean.setUrl(bean.getFileUrl());
                // Called with the study directory before getPath() is read on the next line.
                bean.getTmpath(FileUtil.getStudyDir(getActivity()));
                // Progress -2 marks a file already stored at getPath(), and -1 marks one that is
                // not; taskComplete also sets -2 once a download lands.
                if (FileUtils.isFileExists(bean.getPath()))
                    bean.setProgress(-2);
                else bean.setProgress(-1);
            }
        }


        adapter = new FragmentLessondetailDataAdapter(R.layout.item_lessondetaildata, lst, getActivity());
        // Inside this callback the parameter data hides the course field of the same name, so data
        // here is the clicked LessonInformationBean.
        adapter.setOnDownClickListener(new FragmentLessondetailDataAdapter.OnDownClickListener() {
            @Override
            public void onClick(LessonInformationBean data) {

                // The permission dialog appears only when a permission is missing, but
                // requestPermission below runs in both cases; granting or denying hides the
                // dialog.
                if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }

                PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        hidePermissionDialog();

                        // The extension is the text after the last dot, compared without regard to
                        // case. "Notes.PDF" gives "PDF" and goes to the web viewer unless
                        // isDownload() is true. "readme" has no dot, so lastIndexOf gives -1,
                        // substring(0) returns the whole name, and the file opens in
                        // FileDisplayActivity.
                        if (data.isDownload() || !"pdf".equalsIgnoreCase(data.getDocName().substring(data.getDocName().lastIndexOf(".") + 1))) {

                            FileDisplayActivity.actionStart(getActivity(), data.getUrl(), data.getDocName(), -1, "");
                        } else {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", data.getDocName());
                            // The file's URL becomes the file query parameter of a PDF.js viewer
                            // page, and TextActivity receives that page together with the document
                            // name.
                            intent.putExtra("url", "https://docs.example/static/pdfjs/web/viewer.html?file=" + data.getUrl());
                            getActivity().startActivity(intent);
                        }

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        // The empty or content state is chosen from getTextbooks(), not from lst.
        if (EmptyUtils.isEmpty(data.getTextbooks())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        }


    }


    public void taskStart(DownloadTask task) {

    }


    /**
     * Only the first bean whose URL equals the task key gets the task's percent. The whole list is
     * then redrawn, and the dialog moves to that percent out of 100, so 45 shows 45/100.
     */
    public void running(DownloadTask task) {
        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean bean = lst.get(i);
            if (task.getKey().equals(bean.getUrl())) {
                bean.setProgress(task.getPercent());
                break;
            }
        }
        adapter.notifyDataSetChanged();
        StyledDialog.updateProgress(dialog, task.getPercent(), 100, "下载中...  ", true);

    }


    /**
     * Deletes the partial temp file of the matching entry, closes the dialog and clears the field,
     * calls the adapter's progress with 0 and -1, and shows a failure toast.
     */
    public void taskFail(DownloadTask task) {
        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean bean = lst.get(i);
            if (task.getKey().equals(bean.getUrl())) {
                FileUtils.delete(bean.getTmpath());
                break;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        adapter.progress(0, -1);
        showToast("下载失败");
    }

    public void taskComplete(DownloadTask task) {
        for (int i = 0; i < lst.size(); i++) {
            LessonInformationBean bean = lst.get(i);
            if (task.getKey().equals(bean.getUrl())) {
                finishBean = bean;
                bean.setProgress(-2);
                break;
            }
        }
        // The replace listener returns true, so the downloaded temp file overwrites any file
        // already at the final path.
        FileUtils.copy(finishBean.getTmpath(), finishBean.getPath(), new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(java.io.File src, java.io.File dest) {
                return true;
            }
        });

        // After the copy only the final file is left, and initView's existence check looks for
        // that file the next time it runs.
        FileUtils.delete(finishBean.getTmpath());
        adapter.notifyDataSetChanged();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
