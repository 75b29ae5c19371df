/*
 * Shows a six-row settings list and acts on each tap: it clears favourites or exam progress after
 * confirmation, checks for a newer APK, opens feedback, shows the about text, or logs out. A
 * version check runs on a background thread that fills serVersion and then posts a message to
 * handler. The handler runs on the UI thread, dismisses the progress dialog, and either shows an
 * error toast or compares version codes in updateVersion. Accepting the update starts
 * UpdateApkTask, which downloads the APK to a fixed path and reports percent progress. Its
 * onPostExecute checks the archive's package name and signatures against the installed app before
 * launching the installer.
 */
package com.galvovex.mobile.study.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataManager;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.UpdateInfo;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.FileUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Rows for the list, one map per entry keyed by "icon", "title" and "remark", built by
     * setupView.
     */
    private List<Map<String, Object>> data = null;
    private SimpleAdapter adapter = null;
    private ListView mListView;
    private SharedPreferences preferences = null;
    private DataManager dataManager;
    /**
     * Written by the background thread in checkVesion and read later by updateVersion and
     * UpdateApkTask; it is null until the first check runs.
     */
    private UpdateInfo serVersion = null;//服务器上的版本信息
    /**
     * Built by onCreateDialog when showDialog(0) is called, and dismissed by the handler, so it
     * must exist before any check message arrives.
     */
    private ProgressDialog progressDialog = null;//检查版本号时的弹出框
    private Button backHomeButton;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * mListView is looked up before setupView runs because setupView attaches the adapter to it;
     * the click listener is registered after the rows exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置新回复的提示方式为弹出框
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
        setContentView(R.layout.setting_list_activity);

        mListView = (ListView) findViewById(android.R.id.list);
        dataManager = DaoFactory.getDataManager();
        preferences = getSharedPreferences("founder.mobilestudy", MODE_PRIVATE);
        this.backHomeButton = (Button) findViewById(R.id.btn_back);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        setupView();
        mListView.setOnItemClickListener(this);
    }

    /**
     * 生成动态数组，并且转载数据
     */
    private void setupView() {
        // Each row's icon id doubles as its identity in onItemClick, so the six icons must stay
        // distinct; the order of the rows here is only the display order.
        data = new ArrayList<Map<String, Object>>();

        Map<String, Object> item0 = new HashMap<String, Object>();
        item0.put("icon", R.drawable.setting_clear_fav_icon);
        item0.put("title", "清空收藏记录");
        item0.put("remark", "清空所有的收藏试题。");

        Map<String, Object> item1 = new HashMap<String, Object>();
        item1.put("icon", R.drawable.setting_clear_exam_icon);
        item1.put("title", "清空做题记录");
        item1.put("remark", "清空试卷的做题状态。");

        Map<String, Object> item2 = new HashMap<String, Object>();
        item2.put("icon", R.drawable.setting_update_version);
        item2.put("title", "版本升级");
        item2.put("remark", "检查软件的最新版本");

        Map<String, Object> item3 = new HashMap<String, Object>();
        item3.put("icon", R.drawable.setting_feedback);
        item3.put("title", "用户反馈");
        item3.put("remark", "欢迎反馈您宝贵的意见。");

        Map<String, Object> item4 = new HashMap<String, Object>();
        item4.put("icon", R.drawable.setting_about);
        item4.put("title", "关于");
        item4.put("remark", "示例图书公司版权所有。");

        Map<String, Object> item5 = new HashMap<String, Object>();
        item5.put("icon", R.drawable.more_exit_icon);
        item5.put("title", "注销账户");
        item5.put("remark", "注销当前登录账户。");

        data.add(item0);
        data.add(item1);
        data.add(item2);
        data.add(item3);
        data.add(item4);
        data.add(item5);


        // The key array and the view-id array pair up by index: "icon" goes to settingIcon,
        // "title" to settingTitle and "remark" to settingRemark.
        adapter = new SimpleAdapter(this, data, R.layout.setting_item,
                new String[]{"icon", "title", "remark"},
                new int[]{R.id.settingIcon, R.id.settingTitle, R.id.settingRemark});

        mListView.setAdapter(adapter);
    }

    /**
     * Both buttons dismiss the dialog, and only the positive one calls clearExamData and then
     * confirms with a toast; the message is the same string resource that the favourites dialog
     * uses.
     */
    protected void showClearExamDataConfirmDialog() {
        android.app.AlertDialog.Builder b = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.setting_alert_text);
        b.setMessage(msg);
        b.setTitle("提示");
        b.setPositiveButton(R.string.alert_ok_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
                dataManager.clearExamData();
                Toast.makeText(SettingActivity.this, R.string.exec_done,
                        Toast.LENGTH_SHORT).show();

            }
        });
        b.setNegativeButton(R.string.alert_cancle_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();

            }
        });

        b.create().show();
    }

    /**
     * Follows the same flow as the exam dialog, but the positive button calls clearFavData
     * instead.
     */
    protected void showClearFavDataConfirmDialog() {
        android.app.AlertDialog.Builder b = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.setting_alert_text);
        b.setMessage(msg);
        b.setTitle("提示");
        b.setPositiveButton(R.string.alert_ok_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
                dataManager.clearFavData();
                Toast.makeText(SettingActivity.this, R.string.exec_done,
                        Toast.LENGTH_SHORT).show();

            }
        });
        b.setNegativeButton(R.string.alert_cancle_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
            }
        });

        b.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row map comes back from the adapter, and its icon value, an Integer resource id put
        // in by setupView, is turned into a string and back to an int to choose the action. For
        // example, tapping the third row yields setting_update_version and starts a version check.
        Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
        int iconID = ConvertUtils.getInt(item.get("icon").toString());
        if (iconID == R.drawable.setting_clear_exam_icon) {
            this.showClearExamDataConfirmDialog();
        } else if (iconID == R.drawable.setting_clear_fav_icon) {
            this.showClearFavDataConfirmDialog();
        } else if (iconID == R.drawable.setting_update_version) {
            //弹出框提醒
            showDialog(0);
            // The progress dialog is shown before the thread starts, so the handler has a dialog
            // to dismiss, and the network lookup stays off the UI thread.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    checkVesion();
                }
            });
            thread.start();

        } else if (iconID == R.drawable.setting_feedback) {
            UMFeedbackService.openUmengFeedbackSDK(this);
        } else if (iconID == R.drawable.more_exit_icon) {
            this.logout();
        } else if (iconID == R.drawable.setting_about) {
            // The about dialog has one positive button with no listener, so pressing it only
            // closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(getResources().getDrawable(R.drawable.setting_about));
            builder.setTitle("关于");
            Log.v("mobile study", "关于里面的内容：" + Constants.ABOUT_CONTENT);
            builder.setMessage(Constants.ABOUT_CONTENT);
            builder.setPositiveButton("确定", null);
            builder.create().show();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // On confirm, a "close_grid_activity" broadcast goes out to any receiver registered for
        // that action, this activity finishes, and LoginActivity starts with LOGOFF set to the
        // string "true", not a boolean.
        android.app.AlertDialog.Builder b = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.setting_exit_account_confirm);
        b.setMessage(msg);
        b.setTitle("提示");
        b.setPositiveButton(R.string.alert_ok_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
                Intent exitIntent = new Intent("close_grid_activity");
                SettingActivity.this.sendBroadcast(exitIntent);
                SettingActivity.this.finish();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.putExtra("LOGOFF", "true");
                SettingActivity.this.startActivity(intent);
            }
        });
        b.setNegativeButton(R.string.alert_cancle_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
            }
        });

        b.create().show();
    }

    private void checkVesion() {
        // A fresh UpdateInfo replaces any earlier result before the lookup starts.
        serVersion = new UpdateInfo();
        DataProvider dataProvider = DaoFactory.getDataProvider();
        try {
            // serVersion is assigned before the message is sent, so updateVersion reads the
            // server's answer. After a WSError the message carries the error's string resource id
            // in arg1 instead.
            serVersion = dataProvider.getServerApkVersion();
            // A freshly obtained Message has arg1 0, which the handler reads as success.
            Message msg = Message.obtain();
            handler.sendMessage(msg);

            Log.d("mobile study", "server version: " + serVersion.getVersionCode());

        } catch (WSError e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            // The handler passes this code to getString and treats 0 as success, so it must be a
            // nonzero string resource id.
            msg.arg1 = e.getErrorCode();
            handler.sendMessage(msg);
        }
    }

    private void updateVersion() {
        // If the local package lookup fails, versionCode stays 0, so any server version code above
        // 0 offers an update.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
            Log.d("mobile study", "local version: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An update is offered only when the server code is strictly greater: server 12 against
        // local 12 shows the up-to-date toast, while server 13 against local 12 shows the dialog.
        if (serVersion.getVersionCode() > versionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本升级")
                    .setMessage("发现新版本,建议立即更新使用.")
                    .setPositiveButton("更新",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int position) {
                                    di.dismiss();
                                    // The task reads its download URL from serVersion on the
                                    // worker thread, so it uses the result of the most recent
                                    // check.
                                    new UpdateApkTask().execute(null, null, null);

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            });
            AlertDialog ad = builder.create();
            ad.show();
        } else {
            Toast.makeText(this.getApplicationContext(), "您使用的已经是最新版本", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the file at apkPath parses, carries at least one signature, has this
     * app's package name, and has a signature array equal element by element, in order, to the
     * installed app's. Any parse failure, lookup failure or mismatch gives false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called through showDialog, this ignores the id, so every id yields this indeterminate
     * progress dialog, and progressDialog is reassigned each time a dialog is built.
     */
    protected Dialog onCreateDialog(int id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等...");
        progressDialog.setMessage("正在获取服务器版本");
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }


    /**
     * A message with arg1 0 signals that serVersion is ready; otherwise arg1 is the lookup's error
     * message. updateVersion builds dialogs, so it must run here on the UI thread, not in checkVesion.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.v("mobile study", "handle消息：" + msg);
            // The dialog is dismissed before branching, so it closes whether the lookup succeeded
            // or failed.
            progressDialog.dismiss();
            if (msg.arg1 != 0) {
                Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_LONG).show();
                return;
            }
            updateVersion();
        }
    };

    /**
     * Takes no input, publishes Integer percentages, and returns a String whose only meaning is
     * null versus non-null. onPreExecute, onProgressUpdate and onPostExecute run on the UI thread,
     * while doInBackground runs on a worker.
     */
    private class UpdateApkTask extends AsyncTask<Void, Integer, String> {
        /**
         * The running byte count and the server's reported length; their ratio drives the progress
         * bar.
         */
        private long hasDownloadSize = 0l;
        private long apkFileSize = 0;
        private int progress = 0;

        private ProgressDialog pdialog = null;

        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("onPreExecute", "onPreExecute ");
            // A horizontal bar with a maximum of 100 makes each published value a percentage; the
            // dialog can be cancelled with back but not by touching outside it.
            pdialog = new ProgressDialog(SettingActivity.this);
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.setTitle("正在下载新版本");
            //设置ProgressDialog 可否被取消
            pdialog.setCancelable(true);
            pdialog.setMax(100);
            pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            InputStream inputStream = null;
            URL url;

            try {
                url = new URL(serVersion.getUrl());
                Log.d("mobile study", "版本更新: " + url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect step gets a 30-second limit here; no read timeout is set.
                conn.setConnectTimeout(30000);
                inputStream = conn.getInputStream();
                // HttpURLConnection.getContentLength returns -1 when the server sends no length.
                apkFileSize = conn.getContentLength();
                Log.d("mobile study", "apkFileSize: " + apkFileSize);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }


            FileUtils fileUtils = new FileUtils();
            fileUtils.creatSDDir(Constants.APK_BASE_PATH);
            // The same fixed path is rebuilt in onPostExecute for the install step, so both
            // must stay in step.
            String path = Constants.APK_BASE_PATH + File.separator + "MobileStudy.apk";
            OutputStream outputStream = null;
            try {
                File myFile = new File(path);
                myFile.createNewFile();
                outputStream = new FileOutputStream(myFile);
                int tmpLen = 0;
                // Copies the stream in 20480-byte chunks and publishes progress after each
                // non-empty read.
                byte[] b = new byte[20480];

                while ((tmpLen = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, tmpLen);

                    if (tmpLen > 0) {
                        hasDownloadSize += tmpLen;
                        Log.d("hasDownloadSize", "" + hasDownloadSize);
                        // Multiplying before dividing, in long arithmetic, keeps whole-percent
                        // precision: after one 20480-byte chunk of a 2,000,000-byte file,
                        // 20480*100/2000000 = 1.
                        progress = (int) (hasDownloadSize * 100 / apkFileSize);
                        publishProgress(progress);
                    }
                }
                // Sets the bar to 100 at the end of the stream even when integer division left the
                // last value lower.
                publishProgress(100);
                outputStream.flush();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    outputStream.close();
                    inputStream.close();
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }

            // The empty string is non-null, which tells onPostExecute that the download completed.
            return "";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the percentage passed to publishProgress.
            pdialog.setProgress(values[0]);
        }

        // doInBackground returns null when the download failed; "" is a finished download, whose
        // file is closed by then. Install starts here, once, whether or not the server reported a
        // length.
        protected void onPostExecute(String result) {
            if (result == null) {
                pdialog.dismiss();
                Toast.makeText(SettingActivity.this.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Sleeps one second on the UI thread, which keeps the full bar visible before
                    // the dialog is dismissed.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pdialog.dismiss();

                //安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String path = Constants.APK_BASE_PATH + File.separator + "MobileStudy.apk";
                // A file that fails the check is deleted, so no mismatched package is left at the
                // fixed path.
                if (!isSignedAsThisApp(path)) {
                    new File(path).delete();
                    Toast.makeText(SettingActivity.this.getApplicationContext(), "安装包校验失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // A file URI with the package-archive MIME type hands the APK to the system
                // installer.
                intent.setDataAndType(Uri.fromFile(new File(path)),
                        "application/vnd.android.package-archive");
                SettingActivity.this.startActivity(intent);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; this call is paired with MobclickAgent.onPause in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
