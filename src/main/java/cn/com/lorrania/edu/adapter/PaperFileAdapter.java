/*
 * Lists lesson materials by name and downloads a material's file when its row is tapped. A tap
 * requests external storage read and write permission, first showing the hosting
 * PaperInfoActivity's permission dialog when either is missing; both permission outcomes hide that
 * dialog again. On grant, the target path is built from the download directory and the document
 * name, checked to stay inside that directory, and a MyDownLoadAsyncTask fetches fileUrl to it.
 * Download callbacks post their view changes to the UI thread, swapping the download icon for a
 * circular progress bar while the transfer runs, and on success the document number is passed to
 * the listener given at construction.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.utils.BackgroundTasks;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @ClassName PaperFileAdapter
 * @Description 资料
 */
public class PaperFileAdapter extends BaseQuickAdapter<LessonInformationBean, BaseViewHolder> {

    private List<LessonInformationBean> datas;
    private Context mContext;
    private OnClickListener onClickListener;

    /**
     * The context is cast to PaperInfoActivity in the click handler, so it must be that activity
     * or the cast throws ClassCastException.
     */
    public PaperFileAdapter(int layoutResId, List<LessonInformationBean> data, Context context, OnClickListener onClickListener) {
        super(layoutResId, data);
        datas = data;
        mContext = context;
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String docNo);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessonInformationBean msg) {
        helper.setText(R.id.tv_title, msg.getDocName());
        // Both views are captured for the download callbacks and checked for null before each use.
        final ImageView ivDownload = (ImageView) helper.getView(R.id.iv_download);
        final CircleProgressBar circleProgressBar = helper.getView(R.id.circleprogressbar);
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown only when a permission is missing, but requestPermission is
                // called on every tap.
                if (!PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ((PaperInfoActivity) mContext).showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        ((PaperInfoActivity) mContext).hidePermissionDialog();

                        // The document name is appended to the download directory unchecked; a
                        // name such as "../x.pdf" would point outside it, so the canonical check
                        // below rejects it with the failure toast before any task starts.
                        String filePath = Constants.FILE_PATH_DOWNLOAD + msg.getDocName();
                        if (!isInsideDownloadDir(filePath)) {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        MyDownLoadAsyncTask asyncTask = new MyDownLoadAsyncTask(msg.getFileUrl(), filePath,
                                new OnDownloadListener() {
                                    @Override
                                    public void onStart() {
                                        // Each callback posts its view changes through
                                        // runOnUiThread so they run on the UI thread whatever
                                        // thread the task reports from.
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ivDownload != null) ivDownload.setVisibility(View.GONE);
                                                if (circleProgressBar != null) circleProgressBar.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(final int progress) {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (circleProgressBar != null) circleProgressBar.setProgress(progress);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The listener is called before the toast and the
                                                // view reset, and is not null-checked, so a null
                                                // listener would throw here.
                                                onClickListener.onClick(msg.getDocNo());
                                                Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG).show();
                                                if (ivDownload != null) ivDownload.setVisibility(View.VISIBLE);
                                                if (circleProgressBar != null) circleProgressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed download restores the icon and hides the
                                                // progress bar like a finished one, but does not
                                                // notify the listener.
                                                Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                                                if (ivDownload != null) ivDownload.setVisibility(View.VISIBLE);
                                                if (circleProgressBar != null) circleProgressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                        // A new task is created and started on every granted tap.
                        asyncTask.execute();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ((PaperInfoActivity) mContext).hidePermissionDialog();
                    }

                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

    }

    /**
     * Resolves both the download directory and the target canonically, which collapses "." and
     * ".." segments, and requires the target to start with the directory plus a trailing
     * separator. With a base of /d/down the prefix is /d/down/, so /d/down/a.pdf passes while
     * /d/down2/a.pdf and /d/down itself fail. An IOException during resolution counts as outside.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(Constants.FILE_PATH_DOWNLOAD).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
