/*
 * Runs one app-update cycle built with chained setters: check() hands the url to the checker,
 * which calls back setInfo with the raw response or setError on failure. setInfo turns the
 * response into an UpdateInfo through the parser and drops it when there is no update or the
 * version was ignored. Otherwise it either downloads at once (silent) or shows a dialog whose
 * buttons act through this object as the IUpdateAgent. update() starts a DownloadTask that reports
 * back through the IDownloadAgent methods and ends at the system installer. update and the
 * download callbacks read the shared info field, so setInfo must have stored it first.
 */
package cn.com.lorrania.edu.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.lorrania.edu.net.ServerMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update flow: the checker fetches the check data for the url, the parser turns it into an
 * UpdateInfo, the user is prompted (update / later / ignore), and the APK is downloaded with a
 * progress dialog and handed to the installer.
 */
public class UpdateManager implements ICheckAgent, IUpdateAgent, IDownloadAgent {

    /**
     * These codes travel inside UpdateError. setError shows a toast for DOWNLOAD_FAILED even on
     * automatic checks.
     */
    private static final int PARSE_ERROR = 2002;
    private static final int DOWNLOAD_FAILED = 3001;

    /**
     * Used for toasts, dialogs, preferences and starting the installer. The dialogs in prompt and
     * onStart need it to be an Activity.
     */
    private final Context context;
    private IUpdateChecker checker;
    private IUpdateParser parser;
    private String url;
    private boolean wifiOnly;
    private boolean manual;
    private int notifyId;
    private UpdateInfo info;
    private ProgressDialog progress;
    private File apk;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        this.checker = checker;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** Manual checks also report "no update" and failures. */
    public UpdateManager setManual(boolean manual) {
        this.manual = manual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public void check() {
        // A wifi-only check made off wifi ends silently, with no toast even in manual mode, and so
        // does a check with no checker or parser.
        if (wifiOnly && !onWifi()) return;
        if (checker == null || parser == null) return;
        checker.check(this, url);
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not being on wifi.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private SharedPreferences prefs() {
        // Private "update" preferences, which here hold only the "ignored" key.
        return context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    // ICheckAgent

    @Override
    public void setInfo(String source) {
        try {
            // Any exception from the parser becomes a PARSE_ERROR, which is shown only when
            // manual.
            info = parser.parse(source);
        } catch (Exception e) {
            setError(new UpdateError(PARSE_ERROR, e.getMessage()));
            return;
        }
        if (info == null || !info.hasUpdate) {
            if (manual) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored value is compared with both the versionName and the versionCode text, because
        // ignore() saves the name when there is one and the code otherwise. For example, with
        // versionName null and versionCode 12, ignore stores "12" and this test matches it.
        boolean ignored = (info.versionName != null && info.versionName.equals(prefs().getString("ignored", null)))
                || String.valueOf(info.versionCode).equals(prefs().getString("ignored", null));
        // A forced update, or one asked for from settings, is still offered when the user ignored
        // that version.
        if (ignored && !info.isForce && !info.isSetUpdate) return;
        if (info.isSilent) {
            update();
        } else {
            prompt();
        }
    }

    @Override
    public void setError(UpdateError error) {
        if (progress != null) progress.dismiss();
        if (manual || error.code == DOWNLOAD_FAILED) {
            Toast.makeText(context, error.code == DOWNLOAD_FAILED ? "下载失败" : "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void prompt() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // The size is shown in MB with one decimal: 5,242,880 bytes gives "5.0M". A size of zero
        // or less adds nothing to the message.
        String size = info.size > 0 ? "\n\n大小：" + String.format("%.1fM", info.size / 1024f / 1024f) : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage((info.updateContent == null ? "" : info.updateContent) + size)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DefaultPromptClickListener(this, true));
        // A forced dialog cannot be cancelled and gets only the positive button, so the user
        // cannot postpone or ignore it.
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", new DefaultPromptClickListener(this, true));
            if (info.isIgnorable) builder.setNeutralButton("忽略该版", new DefaultPromptClickListener(this, true));
        }
        builder.show();
    }

    // IUpdateAgent

    @Override
    public UpdateInfo getInfo() {
        return info;
    }

    @Override
    public void ignore() {
        // One key holds the ignored version, so ignoring a newer version replaces the older entry.
        prefs().edit().putString("ignored", info.versionName != null ? info.versionName : String.valueOf(info.versionCode)).apply();
    }

    @Override
    public void update() {
        // The external cache is preferred, and the internal cache is used when it is unavailable.
        // The name carries the versionCode, e.g. "update_12.apk", so downloading the same version
        // again overwrites the file.
        apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "update_" + info.versionCode + ".apk");
        new DownloadTask(this, info.url, apk).execute();
    }

    // IDownloadAgent

    @Override
    public void onStart() {
        // Silent updates and non-Activity contexts get no progress dialog created here, so
        // onProgress has nothing new to update.
        if (info.isSilent || !(context instanceof Activity)) return;
        progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载更新");
        progress.setCancelable(false);
        progress.setMax(100);
        progress.show();
    }

    @Override
    public void onProgress(int percent) {
        if (progress != null) progress.setProgress(percent);
    }

    @Override
    public void onFinish() {
        if (progress != null) progress.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Downloads url into file, reporting to the agent on the main thread. */
    private static class DownloadTask extends AsyncTask<Void, Integer, Boolean>{
        private final IDownloadAgent agent;
        private final String url;
        private final File file;

        DownloadTask(IDownloadAgent agent, String url, File file) {
            this.agent = agent;
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the dialog is up
            // before any bytes arrive.
            agent.onStart();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerMap.map(url)).openConnection();
                // This is -1 when the server sends no length; progress is then never published,
                // but the download still completes.
                long total = conn.getContentLengthLong();
                // Try-with-resources closes both streams even on failure. Any exception in the
                // download makes the task return false.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // The percent is computed in long, so large files don't overflow:
                        // 2,621,440 of 5,242,880 bytes gives 50.
                        if (total > 0) publishProgress((int) (done * 100 / total));
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            agent.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread. A failure goes through setError, which dismisses the dialog
            // and shows the failure toast.
            if (ok) agent.onFinish();
            else agent.setError(new UpdateError(DOWNLOAD_FAILED, "download failed"));
        }
    }
}
