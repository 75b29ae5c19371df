/*
 * Downloads the file at "fileUrl" to the path chosen by localFile, or reuses that path if it
 * already exists, then shows the file in a WebView added to rl_tbsView. The download writes to a
 * temporary ".part" file beside the target and moves it into place only in onFinish, so a partial
 * download is not left at the target path. Subclasses may change the location (localFile), the
 * whole display flow (show) or the open button (openClick). openWith hands a file or link to
 * another app.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.view.base.BaseView;

import java.io.File;

/**
 * 文件查看：把 "fileUrl" 下载到下载目录（已下载过就直接用），显示在 rl_tbsView 里，
 * 不能在页内显示的格式用 tv_open 交给其他应用打开。视图由 FileDisplayActivity_ViewBinding 绑定。
 */
public class FileDisplayActivity extends BaseActivity<BasePresenter> implements BaseView {

    /**
     * tv_tips is null-checked before use; the other views must be bound before show or display
     * runs.
     */
    TextView tv_download;
    TextView tv_tips;
    RelativeLayout rl_tbsView;
    ProgressBar progressBar_download;
    TextView tv_open;

    /**
     * fileUrl and fileName are read from the extras in initView; file is set by show and read by
     * display and openClick.
     */
    protected String fileUrl;
    protected String fileName;
    protected File file;

    /**
     * Starts the base viewer; dataType and dataNo are added as extras along with the url and
     * title.
     */
    public static void actionStart(Context context, String url, String title, int dataType, String dataNo) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", title);
        intent.putExtra("dataType", dataType);
        intent.putExtra("dataNo", dataNo);
        context.startActivity(intent);
    }

    /**
     * Shared launcher for the subclasses, which pass their own class as screen so the same two
     * extras reach them.
     */
    static void start(Context context, Class<?> screen, String url, String title) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", title);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    /**
     * Where the file is kept: the download folder, under the name in the url.
     */
    protected File localFile() {
        // The file name comes from FileUtil.parseName, so any url whose parsed name matches an
        // existing file is shown from that file without a download.
        return new File(Constants.FILE_PATH_DOWNLOAD + FileUtil.parseName(fileUrl));
    }

    @Override
    protected void initView() {
        super.initView();
        fileUrl = getIntent().getStringExtra("fileUrl");
        fileName = getIntent().getStringExtra("fileName");
        setPageTitle(fileName == null ? "" : fileName);
        // Looked up here only if nothing has set it yet.
        if (tv_open == null) tv_open = findViewById(R.id.tv_open);
        tv_open.setOnClickListener(v -> openClick());
        show();
    }

    protected void show() {
        file = localFile();
        // An existing file is taken as complete and shown at once.
        if (file.exists()) {
            display();
            return;
        }
        // Creates the folder that holds both the part file and the target.
        file.getParentFile().mkdirs();
        // For a target notice.pdf this gives notice.pdf.<millis>.part in the same folder, so each
        // attempt writes its own file and never the target itself.
        final File part = new File(file.getPath() + "." + System.currentTimeMillis() + ".part");
        new MyDownLoadAsyncTask(fileUrl, part.getPath(), new OnDownloadListener() {
            @Override
            public void onStart() {
                tv_download.setText("正在下载…");
            }

            @Override
            public void onProgress(int progress) {
                progressBar_download.setProgress(progress);
                tv_download.setText("正在下载 " + progress + "%");
            }

            @Override
            public void onFinish() {
                // A failed rename counts as a failure only when the target is also missing; if the
                // target already exists, that file is kept and shown.
                if (!part.renameTo(file) && !file.exists()) {
                    part.delete();
                    tv_download.setText("下载失败");
                    return;
                }
                // After a successful rename the part path is gone, so this only removes a leftover
                // part when the rename failed but the target existed.
                part.delete();
                display();
            }

            @Override
            public void onError() {
                part.delete();
                tv_download.setText("下载失败");
            }
        }).execute();
    }

    protected void display() {
        progressBar_download.setVisibility(View.GONE);
        tv_download.setText(fileName);
        if (tv_tips != null) tv_tips.setText("文件已保存到：" + file.getPath());
        // A new WebView is made for each display and sized to fill rl_tbsView.
        WebView webView = new WebView(this);
        // File access is turned on because the page is loaded from the file URI built below.
        webView.getSettings().setAllowFileAccess(true);
        rl_tbsView.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(Uri.fromFile(file).toString());
    }

    void back() {
        finish();
    }

    void openClick() {
        // file is null until show runs and may not exist yet while a download is running.
        if (file == null || !file.exists()) {
            showToast("文件尚未下载完成");
            return;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie in a path it exposes; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Grants the receiving app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openWith(intent);
    }

    protected void openWith(Intent intent) {
        try {
            // If no app handles the intent, startActivity throws and a toast is shown instead.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有可打开此文件的应用");
        }
    }
}
