/*
 * Shows a small modal dialog with upload and download progress lines while education records sync,
 * and closes it with a toast once SynEducationRecordManager reports that both directions are done.
 * Callers use showUploadText, showDownloadText and finish from any thread; these post messages to
 * mHandler, which changes the views and dismisses the dialog on the looper of the thread that
 * built the object. Context, instance, the alive flag and the bound book id are static, so all
 * instances share them. Updates are applied only while isAlive is true and either no book is bound
 * or the bound id equals the current reader or viewer activity's book id. The bound id is cleared
 * once the manager reports that the sync has finished.
 */
package com.galvovex.dps.view.eduactionrecord.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.base.shelf.ShelfActivity;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.sync.SynEducationRecordManager;

public class EducationRecordNotifyDialog {
	private static Context mContext;
	private static EducationRecordNotifyDialog instance;
	public Dialog mDialog;
	private TextView mUploadTextView;
	private TextView mDownloadTextView;
	protected static final int SHOW_UPLOAD_TEXT = 1;
	protected static final int SHOW_DOWNLOAD_TEXT = 2;
	protected static final int DISMISS = 3;
	private static boolean isAlive = false;
	private static String syncBookId = "";
	
	/**
	 * A Handler built without a Looper attaches to the constructing thread, so every view change
	 * and dismiss below runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_UPLOAD_TEXT:
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				// arg1 is the number of records still to upload, and arg2 is the number that
				// failed.
				int uploadCount = msg.arg1;
				int uploadFailCount = msg.arg2;
				// Zero remaining means this direction's queue is empty; the dialog closes only if
				// the whole sync has also finished.
				if (uploadCount == 0) {
					mUploadTextView.setText("记录同步上传成功");
					if (SynEducationRecordManager.isFinishSync()) {
						if (uploadFailCount == 0) {
							Toast.makeText(mContext, "同步完成", Toast.LENGTH_SHORT).show();
							// Clearing the bound id lets the next sync, possibly for another book,
							// claim the dialog.
							syncBookId = "";
							mDialog.dismiss();
						} else if (uploadFailCount > 0) {
							Toast.makeText(mContext, "您有" + uploadFailCount + "记录上传失败", Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
						}
					}
				} else {
					// For example, arg1 = 3 shows the in-progress text with the count 3.
					mUploadTextView.setText("正在同步上传" + uploadCount + "条数据");
				}
				// The manager's finish flags are checked last, so they override the per-message
				// text even if a message arrives with a nonzero count.
				if (SynEducationRecordManager.isSyncUploadFinish) {
					mUploadTextView.setText("记录同步上传完成");
				}
				if (SynEducationRecordManager.isSyncDownloadFinish) {
					mDownloadTextView.setText("记录同步下载完成");
				}
				break;
			case SHOW_DOWNLOAD_TEXT:
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				int downloadCount = msg.arg1;
				if (downloadCount == 0) {
					mDownloadTextView.setText("记录同步下载成功");
				} else {
					mDownloadTextView.setText("正在同步下载" + downloadCount + "条数据");
				}
				if (SynEducationRecordManager.isSyncUploadFinish) {
					mUploadTextView.setText("记录同步上传完成");
				}
				if (SynEducationRecordManager.isSyncDownloadFinish) {
					mDownloadTextView.setText("记录同步下载完成");
				}
				// The download path has no failure count, so on overall finish it always shows the
				// success toast.
				if (SynEducationRecordManager.isFinishSync()) {
					Toast.makeText(mContext, "同步完成", Toast.LENGTH_SHORT).show();
					syncBookId = "";
					mDialog.dismiss();
				}
				break;
			case DISMISS:
				mDialog.dismiss();
				// After a dismiss on the shelf screen, the shelf view is refreshed to reflect the
				// synced records.
				if (mContext instanceof ShelfActivity) {
					((ShelfActivity) mContext).refreshView();
				}
				break;
			}
		}
	};
	
	/**
	 * Each construction overwrites the shared static context, so every instance afterwards
	 * resolves book ids against this context.
	 */
	public EducationRecordNotifyDialog(Context context) {
		mContext = context;
		
		initliaze();
	}
	
	public static synchronized EducationRecordNotifyDialog getInstance(Context context) {
		// Contexts are compared by reference, so each new activity gets a fresh dialog bound to
		// its own window.
		if(mContext != context || instance == null) {
			instance = new EducationRecordNotifyDialog(context);
		}
		return instance;
	}
	
	public static synchronized EducationRecordNotifyDialog getInstance(String CBId) {
		// The first caller binds the sync to its book id; later ids are ignored until the bound id
		// is cleared again.
		if (syncBookId == null || syncBookId.equals("")) {
			syncBookId = CBId;
		}
		return instance;
	}
	
	public void initliaze() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.educationrecord_sync_notify, null);
		
		mUploadTextView = (TextView) contentView.findViewById(
				R.id.educationrecord_upload_textview);
		
		mDownloadTextView = (TextView) contentView.findViewById(
				R.id.educationrecord_download_textview);
		
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(contentView);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
		mDialog.setContentView(contentView);
		// Touches outside the dialog do not close it; only a finished sync or finish() does.
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	public void show() {
		String BookId = "";
		// For other contexts, such as the shelf, BookId stays empty, so the check below passes
		// only when no book is bound. Example: bound "A" with the reader on "B" is skipped.
		if (mContext instanceof ReaderActivity) {
			BookId = ((ReaderActivity) mContext).getBookID();
		} else if (mContext instanceof ViewerActivity){
			BookId = ((ViewerActivity) mContext).getBookID();
		}
		
		if (isAlive && (syncBookId.equals("") || syncBookId.equals(BookId))) {
			mUploadTextView.setText("正在准备上传数据");
			mDownloadTextView.setText("正在准备下载数据");
			if (mDialog != null) {
				mDialog.show();
			}
		}
		// This runs whether or not the dialog was shown, so a stale binding left after a finished
		// sync is still cleared.
		if (SynEducationRecordManager.isFinishSync()) {
			syncBookId = "";
		}
	}

	public void showUploadText(int count, int fCount) {
		String BookId = "";
		if (mContext instanceof ReaderActivity) {
			BookId = ((ReaderActivity) mContext).getBookID();
		} else if (mContext instanceof ViewerActivity){
			BookId = ((ViewerActivity) mContext).getBookID();
		}
		
		if (isAlive && (syncBookId.equals("") || syncBookId.equals(BookId))) {
			Message msg = new Message();
			msg.what = SHOW_UPLOAD_TEXT;
			msg.arg1 = count;
			msg.arg2 = fCount;
			
			mHandler.sendMessage(msg);
		}
		if (SynEducationRecordManager.isFinishSync()) {
			syncBookId = "";
		}
	}
	
	public void showDownloadText(int count) {
		String BookId = "";
		if (mContext instanceof ReaderActivity) {
			BookId = ((ReaderActivity) mContext).getBookID();
		} else if (mContext instanceof ViewerActivity){
			BookId = ((ViewerActivity) mContext).getBookID();
		}
		
		if (isAlive && (syncBookId.equals("") || syncBookId.equals(BookId))) {
			Message msg = new Message();
			msg.what = SHOW_DOWNLOAD_TEXT;
			msg.arg1 = count;
			
			mHandler.sendMessage(msg);
		}
		if (SynEducationRecordManager.isFinishSync()) {
			syncBookId = "";
		}
	}
	
	/**
	 * Dismissal is posted rather than done directly, so it runs on the handler's thread after any
	 * updates already queued.
	 */
	public void finish() {
		Message msg = new Message();
		msg.what = DISMISS;
		mHandler.sendMessage(msg);
	}
	
	public static boolean isAlive() {
		return isAlive;
	}

	public static void setAlive(boolean alive) {
		isAlive = alive;
	}
	
	/**
	 * The DISMISS message is queued before the reference is dropped, and the handler keeps its own
	 * reference to the dialog to handle it.
	 */
	public static void onDestroy() {
		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}
}
