/*
 * Drives the in-app update flow. checkAppUpdate reads the installed version, asks ApiClient on a
 * background thread whether a newer build exists, and posts the answer to a Handler. A reply with
 * state 1 opens a notice dialog, and accepting it opens a progress dialog, registers a
 * connectivity receiver and starts the download through DownloadFileManager with this object as
 * listener. Listener callbacks come back as Handler messages, which update progress, offer a retry
 * on network errors, and on completion launch the package installer and kill the app's process.
 * The downloadingApk flag, shared by the receiver, the dialogs and the handler, decides whether a
 * reconnect restarts the download.
 */
package com.galvovex.dps.utils.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.my.SettingActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.util.List;

/**
 * As a DownloadListener it receives the downloader's events; each one except waiting is turned
 * into a message for mHandler so that dialog and progress work runs on the handler's thread.
 */
public class UpdateManager extends DownloadListener{

	/**
	 * Set by checkAppUpdate, so that call must come first; showNetDialog casts it to Activity, and
	 * it is also used for receiver registration and starting the installer.
	 */
	private Context mContext;

	/**
	 * Copied into the notice dialog only when that dialog is first built; later checks reuse the
	 * built dialog.
	 */
	private String updateMsg = "";

	/**
	 * Taken from the latest Update; also the key that the cancel button passes to pauseDownload.
	 */
	private String apkUrl = "";

	private Dialog noticeDialog;

	private Dialog downloadDialog;

	private Button mUpdate_btn;
	/* 下载包保存路径 */
	private String savePath = "";
	
	/**
	 * Stays empty until downloadApk finds mounted external storage, and an empty value there
	 * triggers DOWN_NOSDCARD; finishDownload replaces it with the downloader's path, which
	 * installApk opens.
	 */
	private String apkFilePath = "";

	private ProgressBar mProgress;
	private TextView mProgressText;

	/**
	 * Both are filled by getCurrentVersion: the name is sent to the server, the code only names
	 * the downloaded file.
	 */
	private String curVersionName = "";
	
	private int curVersionCode ;
	
	/**
	 * The receiver restarts the download only while this is true; cancel, the retry dialog's
	 * negative button and DOWN_OVER clear it.
	 */
	private boolean downloadingApk = false;

	/**
	 * Message codes for mHandler: REQUEST_UPDATE carries an Update or null in obj, DOWN_UPDATE a
	 * percent in arg1, DOWN_ERROR a message string in obj.
	 */
	private static final int DOWN_NOSDCARD = 1;

	private static final int DOWN_UPDATE = 2;

	private static final int DOWN_OVER = 3;

	private static final int DOWN_ERROR = 4;

	protected static final int REQUEST_UPDATE = 5;

	private static final int DOWN_BEGIN = 6;
	
    /**
     * The builder is kept so its buttons are set once; each show() creates a fresh dialog from it.
     */
    private AlertDialog.Builder netDialog;
    
    private static final String TIME_DIALOG = "net_dialog";
    

	/**
	 * Bound to the looper of the thread that constructed this object; the check thread and the
	 * download callbacks reach the UI only through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_UPDATE:
				//显示程序更新信息 
				final SharedPreferences settingActivity = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
				if (msg.obj != null) {
					Update update = (Update) msg.obj;
					// State 1 means a newer build is offered; any other state counts as current
					// and the update folder is emptied.
					if (update.getState() == 1) {
						apkUrl = update.getDownloadUrl();
						updateMsg = update.getUpdateLog();
						showNoticeDialog();
					} else{
						clearAllUpdateApk();
						// The up-to-date toast appears only for checks started from
						// SettingActivity, so checks from other screens stay silent.
						if(mContext != null && mContext instanceof SettingActivity){
							if(!settingActivity.getBoolean("check_update", false)){
								Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_LONG).show();
							}
						}
					}
				} else {
					if(mContext != null && mContext instanceof SettingActivity){
						if(!settingActivity.getBoolean("check_update", false)){
							Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_LONG).show();
						}
					}
				}
				if(settingActivity.getBoolean("check_update", false)){
					settingActivity.edit().putBoolean("check_update", false).commit();
				}
				break;
			case DOWN_UPDATE:
				// The views exist only after showDownloadDialog has built them, and earlier
				// progress is dropped; arg1 of 42 shows 42%.
				if (mProgress != null && mProgressText != null) {
					mProgress.setProgress(msg.arg1);
					mProgressText.setText(msg.arg1 + "%");
				}
				break;
			case DOWN_OVER:
				Toast.makeText(mContext, "下载完成！", Toast.LENGTH_LONG).show();
				// Unregistering a receiver that is no longer registered, e.g. after cancel, throws
				// IllegalArgumentException, so the exception is swallowed.
				try {
					mContext.unregisterReceiver(broadcastReceiver);
				} catch (Exception e) {
				}	
				downloadingApk = false;
				if (downloadDialog != null) {
					downloadDialog.setCancelable(true);
					downloadDialog.dismiss();
					installApk();
				}
				break;
			case DOWN_ERROR:
				String error_msg = (String)msg.obj;
				// Only these two network messages open the retry dialog; every other error,
				// including the version-read failure from checkAppUpdate, shows nothing.
				if(null != error_msg && !error_msg.equals("")){
					if("网络连接异常!".equals(error_msg) || "请求超时".equals(error_msg)){
						showNetDialog();
					}
				}
				break;
			case DOWN_NOSDCARD:
				// The SD card toast appears only if the download dialog has been built.
				if(downloadDialog != null){
					downloadDialog.dismiss();
					Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
				}
				break;
			case DOWN_BEGIN:
				Toast.makeText(mContext, "开始下载！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	/**
	 * After cancel, downloadDialog stays non-null, so a later showDownloadDialog only reshows it
	 * and does not call downloadApk again.
	 */
	private View.OnClickListener onClickCancleBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				mContext.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
			}		
			downloadingApk = false;
			if (null != downloadDialog && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
				DownloadFileManager.getInstance().pauseDownload(apkUrl);
			}
		}
	};
	
	/**
	 * Registered in showDownloadDialog; when a connectivity change reports an available network
	 * while downloadingApk is set, it calls startDownload again with the same URL and path.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(downloadingApk){
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isAvailable()) {
						DownloadFileManager.getInstance().startDownload(apkUrl, apkFilePath, UpdateManager.this);
					}
				}
			}
		}
	};
	
    /*
     * 网络异常提示
     */
    private void showNetDialog() {
    	
    	if(netDialog==null){
        	
        	netDialog = new AlertDialog.Builder(mContext);
        	netDialog.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// Continuing sets the flag again so later reconnects can also resume, then
    				// restarts the download at once.
    				downloadingApk = true;
    				DownloadFileManager.getInstance().startDownload(apkUrl, apkFilePath, UpdateManager.this);
    			}
    		});
    		netDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// Unlike the download dialog's cancel button, this path hides the progress
    				// dialog without calling pauseDownload.
    				try {
    					mContext.unregisterReceiver(broadcastReceiver);
    				} catch (Exception e) {
    					
    				}	
    				downloadingApk = false;
    				if (downloadDialog != null && downloadDialog.isShowing()) {
    					downloadDialog.dismiss();
    				}
    			}
    		});
    		netDialog.setMessage("您的当前网络环境不稳定，你可以继续下载或者换个时间再试!");
    		netDialog.setTitle("提示");
        }
    	// A dialog shown on a finishing activity has no valid window to attach to, so showing is
    	// skipped then.
    	if(!((Activity) mContext).isFinishing()){
			netDialog.show();
    	}
    }

	/**
	 * If the version can't be read it posts DOWN_ERROR with a text the handler ignores, and no
	 * request is made.
	 */
	public void checkAppUpdate(Context context) {
		this.mContext = context;
		boolean res = getCurrentVersion();
		if (!res) {
			Message msg = Message.obtain(mHandler);
			if (msg == null) {
				msg = new Message();
			}
			msg.what = DOWN_ERROR;
			msg.obj = "获取应用版本失败";
			mHandler.sendMessage(msg);
			return;
		}

		// The update folder is emptied before each check. If checkVersion throws, the message is
		// still sent with its default what of 0, which matches no case, so nothing is shown; a
		// null result arrives as REQUEST_UPDATE with a null obj.
		new Thread() {
			@Override
			public void run() {
				clearAllUpdateApk();
				Message msg = Message.obtain(mHandler);
				if (msg == null) {
					msg = new Message();
				}
				try {
					Update update = ApiClient.checkVersion(curVersionName, mContext);
					msg.what = REQUEST_UPDATE;
					msg.obj = update;
				} catch (Exception e) {
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Returns false only when the package manager can't find this app's own package.
	 */
	private boolean getCurrentVersion() {
		boolean res = false;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
			res = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	private void showNoticeDialog() {
		// Built once and then reused: the text and width (500 transformed units on pads, 300
		// otherwise) are fixed at the first build, and Back or an outside tap can't close it, so
		// the user has to press one of the two buttons.
		if (null == noticeDialog) {
			noticeDialog = new Dialog(mContext, R.style.update_dialog);
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(R.layout.update_show_notice_dialog, null);
			TextView update_mag = (TextView) v.findViewById(R.id.update_msg);
			update_mag.setText(updateMsg);
			update_mag.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button btn_update = (Button) v.findViewById(R.id.update_now);
			btn_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noticeDialog.dismiss();
					showDownloadDialog();
				}
			});
			Button btn_update_later = (Button) v.findViewById(R.id.update_later);
			btn_update_later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noticeDialog.dismiss();
				}
			});
			if(DPSApplication.isPad){
				noticeDialog.setContentView(v, new ViewGroup.LayoutParams(AndroidUtils.transform(500), ViewGroup.LayoutParams.WRAP_CONTENT));
			}else{
				noticeDialog.setContentView(v, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			noticeDialog.setCancelable(false);// 按返回键不销毁dialog
			noticeDialog.setCanceledOnTouchOutside(false); // 点击外部，不销毁dialog
		}
		 Activity mActivity = (Activity) mContext; 
		// Exceptions from show() are swallowed.
		try {
			noticeDialog.show();
		} catch (Exception e) {
		}
	}

	private void showDownloadDialog() {
		// Only the first call builds the dialog, registers the connectivity receiver and starts
		// the download; later calls just show it again.
		if (null == downloadDialog) {
			downloadDialog = new Dialog(mContext, R.style.update_dialog);

			LayoutInflater layoutInflater = LayoutInflater.from(mContext);

			View v = layoutInflater.inflate(R.layout.update_progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
			mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
			mUpdate_btn = (Button) v.findViewById(R.id.update_btn);

			downloadDialog.setContentView(v, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
			downloadDialog.setCancelable(false); // 按返回键不销毁dialog
			downloadDialog.setCanceledOnTouchOutside(false); // 点击外部，不销毁dialog
			mUpdate_btn.setOnClickListener(onClickCancleBtnListener);
			//注册广播接收者
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(broadcastReceiver, filter);
			//下载文件
			downloadApk();
		}
		
		if(downloadDialog != null && !downloadDialog.isShowing()){
			downloadDialog.show();
		}
	}

	private void downloadApk() {
		// The name uses the installed version code, e.g. code 12 gives a name ending in _12.apk.
		String downloadFileName = "FounderDPS_" + curVersionCode + ".apk";
		// When storage isn't mounted, apkFilePath keeps its old value, which is empty on the first
		// run, so the check below reports no SD card.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = Constant.BASEPATH + "/Update/";

			File file = new File(savePath);
			if (!file.exists())
				file.mkdirs();
			apkFilePath = savePath + downloadFileName;
		}
		if (TextUtils.isEmpty(apkFilePath)) {
			mHandler.sendEmptyMessage(DOWN_NOSDCARD);
		}else{
			//开始下载
			downloadingApk = true;
			DownloadFileManager.getInstance().startDownload(apkUrl, apkFilePath, UpdateManager.this);
		}
	}

	private void installApk() {
		File apkfile = new File(apkFilePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
		killProcess();
	}

	@Override
	public void waiting() {

	}

	@Override
	public void beginDownload() {
		mHandler.sendEmptyMessage(DOWN_BEGIN);
	}

	/**
	 * Forwards the value in arg1 so the handler updates the bar on its own thread, showing it as a
	 * percent.
	 */
	@Override
	public void downloading(int progress) {
		Message msg = Message.obtain(mHandler);
		if (msg == null) {
			msg = new Message();
		}
		msg.what = DOWN_UPDATE;
		msg.arg1 = progress;
		mHandler.sendMessage(msg);
	}

	/**
	 * The code becomes a message string through DownloadFileManager; the handler acts only on the
	 * two network messages.
	 */
	@Override
	public void error(int errorCode) {
		Message msg = Message.obtain(mHandler);
		if (msg == null) {
			msg = new Message();
		}
		msg.what = DOWN_ERROR;
		msg.obj = DownloadFileManager.getErrorMsgFromErrorCord(errorCode);
		mHandler.sendMessage(msg);
	}

	/**
	 * Takes the path the downloader reports, so installApk opens the file that was actually
	 * written.
	 */
	@Override
	public void finishDownload(String filePath) {
		this.apkFilePath = filePath;
		mHandler.sendEmptyMessage(DOWN_OVER);
	}

	/**
	 * 杀掉该应用进程
	 */
	private void killProcess() {
		// Kills each running process whose name exactly equals the package name; process names
		// with a suffix don't match.
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mList_RunningAppProcessInfo = mActivityManager.getRunningAppProcesses();
		for (int i = 0, size = mList_RunningAppProcessInfo.size(); i < size; i++) {
			if (mList_RunningAppProcessInfo.get(i).processName.equals(mContext.getPackageName())) {
				android.os.Process.killProcess(mList_RunningAppProcessInfo.get(i).pid);
			}
		}
	}

	/**
	 * 清空更新目录下的内容
	 * */
	private void clearAllUpdateApk() {
		// This is the same folder downloadApk writes into; it is emptied before each check and
		// when the server reports no newer build.
		String savePath = Constant.BASEPATH + "/Update/";
		FileHandlerUtil.deleteChildDirectory(savePath);
	}
}
