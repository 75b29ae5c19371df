/*
 * Binds one shelf item (a TextBook record) to its row views and runs that book's download,
 * decompress and update flow, acting as the DownloadListener that DownloadFileManager calls back.
 * Taps go through debounce, authorization and network checks into downloadBook, which resolves a
 * storage path and starts the transfer, either directly or after DownLoadTask fetches the main
 * XML. Every callback becomes a Message (what = state code, arg1 = row position, obj = book id)
 * posted to the shelf BookHandler and, inside MultiFilesActivity, also to its catalog handler. On
 * finish, the book's database row is updated and decompression or EPUB unzip starts. A finished
 * type-0 book can then download its related EPUB, whose callbacks go through the related-book
 * branch because mBook is already marked finished. setViewContent must run first, since it assigns
 * the mBook and mHolder that clicks and callbacks read.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.MultiFilesActivity;
import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.BookViewHolder;
import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.home.GoodsPopupMenu;
import com.galvovex.dps.main.my.MyDownloadActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.EnZipUtil;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.decompress.DeCompressService;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.utils.progress.ArcProgress;
import com.galvovex.dps.utils.share.QQShareUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;
import com.galvovex.mobile.study.util.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.oblefen.ToastUtil;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;

public class BookItemView extends DownloadListener {
	/**
	 * Prefix for cover file names written by reloadCover; a book with id X is stored as
	 * "ematerial_X" under Constant.TEXTBOOK_COVER.
	 */
	private static final String EMATERIAL_COVER = "ematerial";
	private static final String TAG = "BookItemView";
	/**
	 * The what code used for messages posted to mErrorHandler; that handler ignores any other
	 * code.
	 */
	protected static final int ERROR = 1;
	private static final String TIME_DIALOG = "net_dialog";
	/**
	 * The book bound by the latest setViewContent (or reloaded by DeleteBookAnsyTask); every
	 * download callback reads its finish flag to choose between the main-book and related-book
	 * paths.
	 */
	private TextBook mBook;
	/**
	 * Holder from the latest setViewContent; finishDownload and DeleteBookAnsyTask change its
	 * widgets after a download or update starts.
	 */
	public BookViewHolder mHolder;
	private Context mContext;
	private BookHandler mHandler;
	/**
	 * Fetched again on each sendMessage from the hosting MultiFilesActivity, so it follows
	 * whatever handler that activity currently returns.
	 */
	private MultiFilesActivity.BookHandler mCatalogHanlder;
	/**
	 * Sent as arg1 in every state message so the handler can find the row; updateViewPosition
	 * changes it when the row moves.
	 */
	private int mPosition;
	/**
	 * Companion EPUB of a type-0 book, loaded in DecompressCompleteListener.onComplete through the
	 * book's relatedId; finishDownload's related branch and sendRelatedBookMessage act on it.
	 */
	private TextBook mRelatedBook;
	/**
	 * Passed to DeCompressService and AndroidUtils.getPassport when unpacking a downloaded book.
	 */
	private String mGeneralkey;
	/**
	 * Layout flags: local shelf versus cloud shelf, inside a multi-file container, and list mode
	 * (isCloudList, read from the MODE_CLOUDLIST preference in the constructor).
	 */
	private boolean isLocalShelf = true;
	private boolean isMultiFile = false;
	private boolean isCloudList = false;
	private SharedPreferences sp;
	/**
	 * Created when this view starts a decompression or attaches to a running one, so
	 * DeCompressService reports back here.
	 */
	private DecompressCompleteListener mDecompressCompleteListener = null;
	private IUpateDownloadBookListener mUpateDownloadBookListener = null;
	private IBookInfoUpdateListener mBookUpdateListener;
	private TextBookSQLiteDatabase mSqLiteDatabase;
	private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;
	private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;
	/**
	 * True while downloadBook or DownLoadTask is preparing a download; mClickListener ignores taps
	 * until it is reset.
	 */
	private boolean isDown = false;
	private Dialog shareDialg;
	private IWXAPI api;
	/**
	 * Format label set by setBookTypeImg and shown in the cloud-list size line of setViewContent.
	 * Types 8, 7 and -1 skip setBookTypeImg, so for them it holds whatever the previous bind set.
	 */
	private String type;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created this view. It shows the retry dialog only for the two error texts it compares
	 * against (connection failure and timeout), as produced by getErrorMsgFromErrorCord.
	 */
	private Handler mErrorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String error = (String) msg.obj;

				if (error != null && !error.equals("") && ("网络连接异常!".equals(error) || "请求超时".equals(error))) {
					showNetDialog();
				}
			}
		}

	};
	/**
	 * Lower bound for forwarding progress in downloading; at -1 any rate from 0 upward passes the
	 * check.
	 */
	private int currentRate = -1;
	/**
	 * Built once on the first showNetDialog and shown again on later network errors.
	 */
	private AlertDialog.Builder netDialog;
	/**
	 * Ids of books this view has started downloading. The seven-argument constructor replaces it
	 * with the caller's list, so additions and removals here are seen by that caller.
	 */
	private List<String> downloadingBooks = new ArrayList<String>();
	/**
	 * Lets setViewContent reattach a running download at position 0 only on the first bind; later
	 * binds at position 0 skip the reattachment.
	 */
	boolean isFist = true;

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("getFilePathtest", "=====" + mBook.toString());
			// downloadBook sets isDown while it prepares a transfer, so a second tap in that
			// window does nothing.
			if (isDown) {
				return;
			}
			// Books listed in DPSApplication.decryptBooks are being unzipped by startUnZip; taps
			// are ignored until it finishes.
			if (DPSApplication.decryptBooks.contains(mBook.getTextBookId())) {
				return;
			}
			// ignore repeated taps within 200 ms
			if (v.getTag() == null) {
				v.setTag(Long.valueOf(System.currentTimeMillis()));
			} else {
				long lastClickTime = (Long) v.getTag();
				// The early return leaves the tag unchanged, so the window is measured from the
				// last accepted tap: taps at 0, 150 and 250 ms accept the first and third.
				if (System.currentTimeMillis() - lastClickTime < 200L) {
					LogTag.i("lianxudianji", "连击操作了");
					return;
				}
				v.setTag(Long.valueOf(System.currentTimeMillis()));
			}
			Log.i("onclick", "下载按钮点击了");
			// Only downloadType 3 can fail here (outside its begin/end dates), and
			// checkBookAccredit shows the toast itself.
			if (checkBookAccredit(mBook.getDownloadType(), mBook.getBeginDate(), mBook.getEndDateExtend())) {
				// A book not yet queued or started gets a confirmation dialog first. One already
				// in either queue goes straight to downloadBook(false), which hands the URL to
				// DownloadFileManager.startDownload without refetching main XML.
				if (!DownloadFileManager.downloadingQueue.containsKey(mBook.getUrl())
						&& !DownloadFileManager.startQueue.containsKey(mBook.getUrl())) {
					if (downloadingBooks == null) {
						downloadingBooks = new ArrayList<String>();
					}
					// Any network type other than "WIFI", including the empty string for no
					// network, gets the data-usage warning instead of the plain confirmation.
					if (!HttpUtils.GetNetworkType(mContext).equals("WIFI")) {
						showDownloadDialog();
					} else {
						showDialog();
					}
				} else {
					downloadBook(false);
				}
			}
		}
	};

	View.OnClickListener mUpateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("onclick", "更新按钮点击了");
			// ignore repeated taps within 1 s
			if (v.getTag() == null) {
				v.setTag(Long.valueOf(System.currentTimeMillis()));
			} else {
				long lastClickTime = (Long) v.getTag();
				// Unlike the download button, the tag is refreshed before the check, so every tap
				// restarts the one-second window: taps at 0, 800 and 1600 ms all after the first
				// are ignored.
				v.setTag(Long.valueOf(System.currentTimeMillis()));
				if (System.currentTimeMillis() - lastClickTime < 1000L) {
					LogTag.i(TAG, "连击操作了");
					return;
				}
			}
			// An empty network type means no connection; the update is refused with a toast and
			// nothing is deleted.
			if (HttpUtils.GetNetworkType(mContext).equals("")) {
				MyAlertMessage.showToast("网络不可用, 请检查网络!", mContext);
			} else if (!HttpUtils.GetNetworkType(mContext).equals("WIFI")) {
				new com.galvovex.dps.main.my.AlertDialog(mContext).builder().setTitle("建议在wifi环境下下载，是否继续？")
						.setTvGravity(Gravity.CENTER)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setPositiveButton("继续下载", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new DeleteBookAnsyTask(mBook).execute();
							}
						}).show();
			} else {
				// On WiFi the local copy is deleted and the download restarts from
				// DeleteBookAnsyTask.onPostExecute; off WiFi the same happens after the data warning is confirmed.
				new DeleteBookAnsyTask(mBook).execute();
			}
		}
	};

	/**
	 * Reads the shared "data" preferences and opens a TextBookSQLiteDatabase helper for this view,
	 * then pushes the list-mode and multi-file flags to the shelf handler. isMultiFile is forced
	 * to false here; the longer constructors override it afterwards.
	 */
	public BookItemView(Context context, BookHandler handler, int position, String generalkey, boolean isLocalShelf) {
		this.mHandler = handler;
		this.mContext = context;
		this.mPosition = position;
		this.mGeneralkey = generalkey;
		this.isLocalShelf = isLocalShelf;
		isMultiFile = false;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		isCloudList = sp.getBoolean(Constant.MODE_CLOUDLIST, false);
		// The field is always null on a new instance, so each view gets its own database helper.
		if (mSqLiteDatabase == null) {
			mSqLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		mHandler.setCloudList(isCloudList);

		mHandler.setMultiFile(isMultiFile);
	}

	/**
	 * Retry dialog for unstable networks. "Continue" calls downloadBook(true) for this view's
	 * book. "Cancel" pauses every download in DownloadFileManager and clears the app-wide
	 * DPSApplication.downloadingBooks set.
	 */
	private void showNetDialog() {

		if (netDialog == null) {
			 netDialog = new AlertDialog.Builder(mContext);

			 netDialog.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadBook(true);
                }
            });
			netDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DownloadFileManager.getInstance().pauseAllDownload();
					DPSApplication.downloadingBooks.clear();
				}
			});

			netDialog.setMessage("您的当前网络环境不稳定，你可以继续下载或者换个时间再试!");
			netDialog.setTitle("提示");

		}
		// mContext is cast to Activity, so this view needs an Activity context; the dialog is not
		// shown once that activity is finishing.
		if (!((Activity) mContext).isFinishing()) {
			 netDialog.show();
		}
	}

	/**
	 * Same as the five-argument constructor, then overrides the multi-file flag and tells the
	 * handler again, so the handler ends with the passed value.
	 */
	public BookItemView(Context context, BookHandler handler, int position, String generalkey,  boolean isLocalShelf, boolean isMultiFile) {
		this(context, handler, position, generalkey,  isLocalShelf);
		this.isMultiFile = isMultiFile;
		mHandler.setMultiFile(isMultiFile);
	}

	/**
	 * The passed list becomes this view's downloadingBooks, so the stop/download icon choice in
	 * setViewContent follows the caller's shared state.
	 */
	public BookItemView(Context context, BookHandler handler, int position, String generalkey, boolean isLocalShelf, boolean isMultiFile, ArrayList<String> downloadingBooks) {
		this(context, handler, position, generalkey,  isLocalShelf, isMultiFile);
		this.downloadingBooks = downloadingBooks;
	}

	/**
	 * Later state messages carry the new position as arg1.
	 */
	public void updateViewPosition(int position) {
		this.mPosition = position;
	}

	public int getOldPosition() {
		return this.mPosition;
	}

	@Override
	public void beginDownload() {
		if (mBook.getFinish() != 1) {
			Log.i(TAG, "beginDownload");
			sendMessage(1, 0);
			Log.i(TAG, "SEND MESSAGE STATE_DOWNLOADING");
		} else {
			Log.i(TAG, "beginDownload related book");
			sendRelatedBookMessage(1, 0);
		}
	}

	@Override
	public void downloading(int rate) {
		if (mBook.getFinish() != 1) {
			if (currentRate < rate) {
				sendMessage(7, rate);
			}
		} else {
			LogTag.i(TAG, "downloading related book rate="+rate);
			sendRelatedBookMessage(7, rate);
		}

	}

	@Override
	public void error(int errorCode) {
		if (mBook.getFinish() != 1) {

			LogTag.i(TAG, "error: " + errorCode);
			Message message = Message.obtain(mErrorHandler);
			if (message == null) {
				message = new Message();
			}
			message.what = ERROR;
			message.obj = DownloadFileManager.getErrorMsgFromErrorCord(errorCode);
			mErrorHandler.sendMessage(message);
			if (downloadingBooks!=null){
				downloadingBooks.remove(mBook.getTextBookId());
			}
			Intent intent = new Intent();
			intent.setAction("com.galvovex.action.downloadcount");
			mContext.sendBroadcast(intent);
			sendMessage(8, 0);

			if (this.mBook.getBookType() == 0) {
				DownloadFileManager.isAutoDownload = true;
				DownloadFileManager.getInstance().downloadNext();
			}

		} else {
			LogTag.i(TAG, "related book error: " + errorCode);
			sendRelatedBookMessage(8, 0);
		}
	}

	@Override
	public void finishDownload( String bookId) {


if (mContext!=null){
	((Activity)mContext).runOnUiThread(new Runnable() {
		@Override
		public void run() {
			mHolder.arcProgress.setVisibility(View.GONE);
		}
	});
}

		if (mBook.getFinish() != 1) {
			LogTag.i(TAG, "finishDownload");
			LogTag.i(TAG, "finishDownload bookname: " + mBook.getBookName());
			// Each flag is set both on the in-memory copy and in its database column, one update
			// per column.
			mBook.setFinish(1);
			mBook.setDownloadType(1);
			mBook.setIsDeleted(0);
			mBook.setNeedUpdate(0);


			mSqLiteDatabase.updateTextBookColumnItem("finished", 1, mBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("download_type", 1, mBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("isdeleted", 0, mBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, mBook.getTextBookId());
			// Types other than 0, 6 and 2 need no unpacking, so they are marked decompressed right
			// away and the download count is rebroadcast.
			if (mBook.getBookType() != 0 && mBook.getBookType() != 6 && mBook.getBookType() != 2) {

				mBook.setHasDeCompressed(1);
				mSqLiteDatabase.updateTextBookColumnItem("decompressed", 1, mBook.getTextBookId());

				Intent intent = new Intent();
				intent.setAction("com.galvovex.action.downloadcount");
				mContext.sendBroadcast(intent);
			}

			// The book leaves the app-wide downloading set as soon as the transfer ends, before
			// any unpacking.
			if (DPSApplication.downloadingBooks != null) {
				DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
			}

			if (mBookUpdateListener != null) {
				mBookUpdateListener.updateBookInfo(mPosition, mBook);

			}

			mHandler.setBookType(this.mBook.getBookType());
			mHandler.setBook(mBook);
			// State 4 reports a finished non-EPUB book, state 5 a finished EPUB (type 2).
			if (mBook.getBookType() != 2) {
				sendMessage(4,  0);
			} else {
				sendMessage(5, 0);
			}

			// Type 2 is marked decompressed and unzipped with its passport through startUnZip.
			// Other types besides 0 and 6 only report the download to the integration service.
			// Types 0 and 6 reload their row and go through DeCompressService.
			if (mBook.getBookType() != 0 && mBook.getBookType() != 6) {
				if (mBook.getBookType()==2){
					mBook.setHasDeCompressed(1);
					mSqLiteDatabase.updateTextBookColumnItem("decompressed", 1, mBook.getTextBookId());
					String passport = AndroidUtils.getPassport(mContext, mBook, mGeneralkey);
					startUnZip(mBook.getTextBookId(),passport, getStorgPath());
				}else {
					updateDownloadIntegration(mBook);
				}
			} else {
				// Reloaded so startDeCompress works from the stored row rather than the in-memory
				// copy.
				mBook = mSqLiteDatabase.getTextBookById(mBook.getTextBookId());

				startDeCompress();
			}

		} else {
			// With no related book loaded, a second finish event for a finished book changes
			// nothing.
			if (mRelatedBook == null) {
				return;
			}
			mRelatedBook.setFinish(1);
			mRelatedBook.setDownloadType(1);
			mRelatedBook.setIsDeleted(0);
			mRelatedBook.setTime(System.currentTimeMillis());
			mRelatedBook.setNeedUpdate(0);
			mRelatedBook.setHasDeCompressed(1);

			mSqLiteDatabase.updateTextBookColumnItem("finished", 1, mRelatedBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("download_type", 1, mRelatedBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("isdeleted", 0, mRelatedBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("date", System.currentTimeMillis(), mRelatedBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, mRelatedBook.getTextBookId());
			mSqLiteDatabase.updateTextBookColumnItem("decompressed", 1, mRelatedBook.getTextBookId());

			sendRelatedBookMessage(4, 0);
			Intent intent = new Intent();
			intent.setAction("com.galvovex.action.downloadfinish");
			mContext.sendBroadcast(intent);

		}
	}

	/**
	 * Sets the "date" column to the current time for every id in the book's comma-separated belong
	 * list and for each of those parents' own belong ids, so two levels up. Example: belong "A,B",
	 * where A belongs to "C", updates A, C and B.
	 */
	public void updateParentBookTime(TextBook mTextBook) {
		if (mTextBook != null && mSqLiteDatabase != null) {
			String ids = mTextBook.getBelong();
			if (ids == null) {return;}
			String[] idArray = ids.split(",");
			String id = null;
			for(int i = 0; i < idArray.length; i ++) {
				id = idArray[i];
				TextBook textbook = mSqLiteDatabase.getTextBookById(id);
				if (textbook != null) {
					textbook.setTime(System.currentTimeMillis());
					mSqLiteDatabase.updateTextBookColumnItem("date", System.currentTimeMillis(), textbook.getTextBookId());

					String parentIds = textbook.getBelong();
					if (parentIds != null) {
						String[] parentIdArray = parentIds.split(",");
						for (int j = 0; j < parentIdArray.length; j ++) {
							textbook = mSqLiteDatabase.getTextBookById(parentIdArray[j]);
							if (textbook != null) {
								textbook.setTime(System.currentTimeMillis());
								mSqLiteDatabase.updateTextBookColumnItem("date", System.currentTimeMillis(), textbook.getTextBookId());
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void pause() {
		if (mBook.getFinish() != 1) {
			LogTag.i(TAG, "pause");
			sendMessage(2, 0);
			if (mBook.getBookType() == 0) {
				DownloadFileManager.isAutoDownload = true;
				DownloadFileManager.getInstance().downloadNext();
			}
		} else {
			LogTag.i(TAG, "download related book pause");
		}

	}

	@Override
	public void waiting() {
		if (mBook.getFinish() != 1) {
			LogTag.i(TAG, "waiting");
			sendMessage(3, 0);	
		} else {
			LogTag.i(TAG, "download related book waiting");
		}

	}

	/**
	 * Builds the state message for the shelf handler, and a separate copy for the catalog handler,
	 * because one Message object can only be queued on one handler at a time.
	 */
	private void sendMessage(int state, int rate) {
		Message msg = new Message();
		msg.what = state;
		msg.arg1 = mPosition;
		msg.obj = mBook.getTextBookId();

		if (state == 7) {
			msg.arg2 = rate;
		}
		mHandler.removeCallbacks(null);
		mHandler.sendMessage(msg);

		Message msgCatlogList=new Message();
		msgCatlogList.what = state;
		msgCatlogList.arg1 = mPosition;
		msgCatlogList.obj = mBook.getTextBookId();
		if (state == 7) {
			msgCatlogList.arg2 = rate;
		}

		// The catalog copy is sent only when this view lives inside MultiFilesActivity and that
		// activity has a handler.
		if(mContext instanceof MultiFilesActivity){
			mCatalogHanlder=((MultiFilesActivity)mContext).getLeftMenuUpdateHandler();
			if(mCatalogHanlder!=null){
				mCatalogHanlder.sendMessage(msgCatlogList);
				Log.i("syn", "BookItemView中发了消息了"+msgCatlogList.what);
			}
		}
	}

	/**
	 * Like sendMessage, but obj stays the parent book's id and the companion's id goes in the
	 * "relatedBook" Bundle entry. Nothing is sent when no related book is loaded, and the catalog
	 * handler is never told.
	 */
	private void sendRelatedBookMessage(int state, int rate) {
		Message msg = new Message();
		msg.what = state;
		msg.arg1 = mPosition;
		msg.obj = mBook.getTextBookId();

		if (state == 7) {
			msg.arg2 = rate;
		}

		if (mRelatedBook != null) {
			Bundle bundle = new Bundle();
			bundle.putString("relatedBook", mRelatedBook.getTextBookId());
			msg.setData(bundle);
			mHandler.removeCallbacks(null);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Looks up the row widgets into the holder and sets their initial visibility. setViewContent
	 * later fills them with content and expects this to have run on the same holder.
	 */
	public void bindView(View convertView, BookViewHolder holder, boolean isVisible, TextBook book) {
		holder.txtDownloadState = (TextView) convertView.findViewById(R.id.text_downloadstatus);
		holder.imgTextBookCover = (ImageView) convertView.findViewById(R.id.img_textbook_item_cover);
		holder.txtTextBookName = (TextView) convertView.findViewById(R.id.txt_textbook_item_name);
		holder.txtTextFileSize = (TextView)convertView.findViewById(R.id.text_filesize);
		holder.txtTextAuthor = (TextView) convertView.findViewById(R.id.text_no_know);
		holder.imgbookType = (ImageView) convertView.findViewById(R.id.iv_marker);
		holder.txtTextFilesCount = (TextView) convertView.findViewById(R.id.files_count);
		holder.printing = convertView.findViewById(R.id.printing);
		holder.bntPrinting = convertView.findViewById(R.id.but_printing);
		holder.imgSelected = (ImageView) convertView.findViewById(R.id.selecting_book);
		if (holder.imgSelected != null) {
			// In selection mode the check image is shown with the choose_book drawable; otherwise
			// it stays invisible but keeps its space.
			if (isVisible) {
				holder.imgSelected.setVisibility(View.VISIBLE);
				holder.imgSelected.setImageResource(R.drawable.choose_book);
			} else {
				holder.imgSelected.setVisibility(View.INVISIBLE);
			}
		}
		holder.btnDownloadState = (ImageView) convertView.findViewById(R.id.img_textbook_item_tag_img);
		holder.btnDownloadState.bringToFront();
		holder.imgMultiBooksUpdate = (ImageView) convertView.findViewById(R.id.img_textbook_item_multifiles_update);
		holder.arcProgress = (ArcProgress) convertView.findViewById(R.id.arcprogress);


		boolean isVisableShow;
		// Both branches read the same preference with default true, so progress is shown unless
		// the user turned it off.
		if (!DPSApplication.isPadTemp) {
			isVisableShow = sp.getBoolean("IS_READPROGRESS_SHOW", true);
		} else {
			isVisableShow = sp.getBoolean("IS_READPROGRESS_SHOW", true);
		}

		// Containers (types 8 and 7) show cover, name and file count only; size, author, selection
		// mark and download-state widgets are hidden.
		if (book != null && (book.getBookType()==8 || book.getBookType()==7)) {
			holder.imgTextBookCover.setVisibility(View.VISIBLE);
			holder.txtTextBookName.setVisibility(View.VISIBLE);
			holder.txtTextFilesCount.setVisibility(View.VISIBLE);
			holder.txtTextFilesCount.setBackgroundResource(R.drawable.cicle_cover);
			if (holder.txtTextFileSize != null) {
				holder.txtTextFileSize.setVisibility(View.INVISIBLE);
			}
			if (holder.txtTextAuthor != null) {
				holder.txtTextAuthor.setVisibility(View.INVISIBLE);
			}
			if (holder.imgSelected != null) {
				holder.imgSelected.setVisibility(View.INVISIBLE);
			}

			if (holder.btnDownloadState != null) {
				holder.btnDownloadState.setVisibility(View.INVISIBLE);
			}

			if (holder.txtDownloadState != null) {
				holder.txtDownloadState.setVisibility(View.INVISIBLE);
			}

		} else {
			// The author line appears only in list mode on the cloud shelf outside a container.
			if (isCloudList && !isLocalShelf && !isMultiFile) {
				holder.txtTextAuthor.setVisibility(View.VISIBLE);
			}
			if (book != null && book.getBookType() == 6) {
				if (holder.txtTextFileSize!= null) {
					holder.txtTextFileSize.setVisibility(View.INVISIBLE);
				}
			}

			// The read-progress label is visible only for downloaded books and only while the
			// preference is on.
			if (isVisableShow && book != null && book.getFinish() == 1 && sp.getBoolean("IS_READPROGRESS_SHOW", true)){
				if (holder.txtDownloadState != null) {
					holder.txtDownloadState.setVisibility(View.VISIBLE);
				}
			} else if (holder.txtDownloadState != null) {
				holder.txtDownloadState.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Shows the update badge only on the cloud shelf for a book that is downloaded (download == 1)
	 * and flagged needUpdate == 1; a tap runs mUpateClickListener. In every other case the badge
	 * is hidden and its image cleared so a recycled row shows none.
	 */
	public void setBookTag(int needUpdate, int download, ImageView imgView) {
		Log.i("updatetest", "====needUpdate="+needUpdate+"==download="+download +"==imgView="+imgView);
		if (!isLocalShelf && needUpdate == 1 && download ==1) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.book_need_update);
			imgView.setEnabled(true);
			imgView.setOnClickListener(mUpateClickListener);
			imgView.bringToFront();
		} else {
			imgView.setVisibility(View.INVISIBLE);
			imgView.setImageResource(0);
		}
	}

	/**
	 * Maps the book type to its corner badge and format label. Types 0 and 2 share the ebook
	 * badge. Any type not listed clears the badge and keeps the label "dpub".
	 */
	private void setBookTypeImg(int bookType,ImageView imgbookType) {


		switch(bookType) {
			case 0:
				imgbookType.setBackgroundResource(R.drawable.ebook_mark);
				type="dpub";
				break;
			case 1:
				imgbookType.setBackgroundResource(R.drawable.pdf_mark02);
				type="pdf";
				break;
			case 2:
				imgbookType.setBackgroundResource(R.drawable.ebook_mark);
				type="epub";
				break;
			case 3:
				imgbookType.setBackgroundResource(R.drawable.audio_mark);
				type="音频";
				break;
			case 4:
				imgbookType.setBackgroundResource(R.drawable.video_mark02);
				type="视频";
				break;
			case 5:
				imgbookType.setBackgroundResource(R.drawable.picture_mark);
				type="图片";
				break;
			case 6:
				imgbookType.setBackgroundResource(R.drawable.paper_mark);
				type="试卷";
				break;
			case 9:
				imgbookType.setBackgroundResource(R.drawable.ppt_mark02);
				type="ppt";
				break;
			case 11:
				imgbookType.setBackgroundResource(R.drawable.ar_mark);
				type="ar";
				break;
			default:
				imgbookType.setBackgroundResource(0);
				type="dpub";
				break;
		}
	}

	/**
	 * Fills a row from the book: type badge, share row, update badges, cover, name, size or file
	 * count, read progress and download-state button. Containers (types 8 and 7) return early,
	 * before mBook, holder.boodID and the download-state logic are set.
	 */
	public void setViewContent(TextBook book, BookViewHolder holder, ImageWorker imageWorker) {

		mHolder = holder;

		// Ordinary items get a type badge and update tag; containers and type -1 get the container
		// treatment below.
		if (book.getBookType() != 8
				&& book.getBookType() != 7
				&& book.getBookType() != -1) {
			setBookTypeImg(book.getBookType(), holder.imgbookType);
			// The print/share row appears only in grid mode (MODE_CLOUDLIST off) and only for PDFs
			// (type 1) with a non-empty share URL.
			if (!sp.getBoolean(Constant.MODE_CLOUDLIST, false)){
				if (holder.printing != null) {
					if (book.getBookType() == 1 && book.getShareUrl() != null && !"".equals(book.getShareUrl())) {
						holder.printing.setVisibility(View.VISIBLE);
						holder.bntPrinting.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								share();
							}
						});
					} else {
						holder.printing.setVisibility(View.GONE);
					}
				}
			}
			// The finish flag is passed as the download argument, so only downloaded books can
			// show the update badge.
			setBookTag(book.getNeedUpdate(), book.getFinish(), mHolder.btnDownloadState);
		} else {
			holder.imgbookType.setVisibility(View.INVISIBLE);

			// A container id found in decryptBooks shows the disabled decompressing icon.
			if (DPSApplication.decryptBooks.contains(book.getTextBookId())) {
				holder.btnDownloadState.setVisibility(View.VISIBLE);
				holder.btnDownloadState.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
				holder.btnDownloadState.setEnabled(false);
			} else {
				holder.btnDownloadState.setVisibility(View.INVISIBLE);
			}

			if (book.getBookType() != -1) {
				if (holder.imgMultiBooksUpdate != null) {
					// Containers use needUpdate == 2 to mean "a child needs an update";
					// checkBookUpdate clears it once no downloaded child is still flagged.
					if (!isLocalShelf && book.getFinish() == 1 && book.getNeedUpdate() == 2) {
						holder.imgMultiBooksUpdate.setVisibility(View.VISIBLE);
						holder.imgMultiBooksUpdate.setImageResource(R.drawable.multifile_update);
						holder.imgMultiBooksUpdate.bringToFront();
					} else {
						holder.imgMultiBooksUpdate.setVisibility(View.INVISIBLE);
						holder.imgMultiBooksUpdate.setImageResource(0);
					}
				}
			}
		}

		if (holder.imgTextBookCover != null) {
			// The progress ring starts at 0 of 100 for any book not yet unpacked and is hidden
			// otherwise.
			if (book !=null && book.getHasDeCompressed() == 0){
				holder.arcProgress.setVisibility(View.VISIBLE);
				holder.arcProgress.setProgress(0,100);
			}else {
				holder.arcProgress.setVisibility(View.INVISIBLE);
			}

			// This one textbook id uses a bundled cover instead of a downloaded one.
			if (book.getTextBookId().equals("简明远程教材编写指南（样章）")) {
				holder.imgTextBookCover.setBackgroundResource(R.drawable.jmjc_icon);
			} else {
				// The type decides the placeholder cover: 6 gets the exam image, 8 gets the
				// local-design or multibooks image depending on localCreated, 7 gets the
				// multifiles image, and the rest get book_cover. ImageDownLoader uses it for
				// loading, empty and error states.
				int coverID = R.drawable.book_cover;
				if (book.getBookType() == 6) {
					coverID = R.drawable.exam;
				} else {
					if (book.getBookType() == 8) {
						if (book.getLocalCreated() != null && book.getLocalCreated().equals("yes")) {
							coverID = R.drawable.multifiles_cover_local_design;
						} else {
							coverID = R.drawable.multibooks_00;
						}
					} else if (book.getBookType() == 7) {
						coverID = R.drawable.multifiles_cover;
					}
				}

				// Locally created type-8 containers have no remote cover, so only the resource is
				// set.
				if (book.getLocalCreated() != null && book.getLocalCreated().equals("yes") && book.getBookType() == 8) {
					holder.imgTextBookCover.setImageResource(coverID);
				} else {
					Log.i("imgtestimg", book.getDownloadType()+"========cover==="+book.getCoverUrl());
					ImageDownLoader.imageLoaderShowImage(book.getCoverUrl(), holder.imgTextBookCover, coverID, coverID,coverID,book.getDownloadType());
				}

				if (book.getBookType() == 8) {
					holder.txtTextFilesCount.bringToFront();
				}

			}

		}


		holder.txtTextBookName.setText(book.getTextBookName());


		if (book != null  && (book.getBookType() == 8  ||book.getBookType() == 7)) {



			// On the local shelf the count comes from getTotalFileCount, which skips empty nested
			// containers; on the cloud shelf the stored file count string is shown as-is.
			if (isLocalShelf) {
				holder.txtTextFilesCount.setText(""+getTotalFileCount(book.getTextBookId(), isLocalShelf));
			} else {
				holder.txtTextFilesCount.setText(book.getFileCount());
			}
			// In list mode outside a container the size line is reused for the item-count sentence
			// built from the count just set.
			if ((isLocalShelf && sp.getBoolean(Constant.MODE_LOCALLIST, false)
					|| (! isLocalShelf && isCloudList)) && !isMultiFile) {
				if (holder.txtTextFileSize != null) {
					holder.txtTextFileSize.setVisibility(View.VISIBLE);
					holder.txtTextFileSize.setText("共包含" + holder.txtTextFilesCount.getText() + "个单品");
				}
			}
			return;
		} else {

			// Read progress is stored as text. Types 5, 3, 6 and 9 show it unchanged, type 11
			// keeps the raw value, and others store "position,percent" and show the percent
			// truncated to an integer. Example: "12,37.8" becomes "已读37%". An unparsable or empty
			// percent, or no stored progress, gives the unread label.
			String readProgress = book.getReadProgress();

			if (readProgress != null && readProgress.trim() != "" && !readProgress.isEmpty()) {
				if (book.getBookType() == 5 || book.getBookType() == 3 || book.getBookType() == 6
						|| book.getBookType() == 9) {
					readProgress = book.getReadProgress();
				} else if (book.getBookType() != 11) {
					String percent = book.getReadProgress().split(",")[1];
					if (percent != null && !"".equals(percent)) {
						try {
							readProgress = "已读" + (int) Float.parseFloat(percent) + "%";
						} catch (Exception e) {
							readProgress = "未读";
						}
					} else {
						readProgress = "未读";
					}
				}

			} else {
				readProgress = "未读";
			}

			// With the preference off, the progress text is blanked everywhere it is used below.
			if (!sp.getBoolean("IS_READPROGRESS_SHOW", true)) {
				readProgress = "";
			}
			// Size text is a number followed by a one-letter unit. Any "B" value, or a "K" value
			// under 102.4, shows as "0.1M". Other "K" values are divided by 1024 ("512K" becomes
			// "0.5M"), and every other unit is shown as its number to one decimal ("3.2M"). A
			// non-numeric number part leaves just "M".
			if (!isCloudList || book.getFinish() != 1 || isMultiFile) {
				if (holder.txtTextFileSize != null) {
					if (book != null && book.getFileSize() != null && book.getFileSize().length() >= 2) {
						String numberStr = book.getFileSize().substring(0, book.getFileSize().length() - 1);
						String unit = book.getFileSize().substring(book.getFileSize().length() - 1);
						Float sizeF = null;
						String fileSize = "";
						try {
							sizeF = Float.valueOf(numberStr);
							if ("B".equals(unit) || "K".equals(unit) && sizeF < 102.4) {
								fileSize = "0.1";
							} else if ("K".equals(unit)) {
								sizeF = sizeF / 1024;
								fileSize = String.format("%.1f", sizeF);
							} else{
								fileSize = String.format("%.1f", sizeF);
							}
						} catch (Exception e) {
						}
						holder.txtTextFileSize.setText(fileSize + "M");
					} else {
						holder.txtTextFileSize.setText("");
					}
				}
			}

			// In list mode the size line becomes "格式：<type>" plus the raw size for books not yet
			// downloaded, or plus the read progress for downloaded books when progress display is
			// on.
			if (isCloudList && !isMultiFile) {
				if (holder.txtTextFileSize!=null){
					if (book.getFinish()==0){
						holder.txtTextFileSize.setText("格式："+type+ "    " +book.getFileSize());
					}else {
						if (sp.getBoolean("IS_READPROGRESS_SHOW", true)) {
							holder.txtTextFileSize.setText("格式："+type+ "    " +readProgress);
						}else {
							holder.txtTextFileSize.setText("格式："+type);
						}
					}

				}

			}
			// The state text shows read progress, except in list mode where the size line already
			// carries it.
			if (holder.txtDownloadState != null) {
				holder.txtDownloadState.setBackgroundResource(0);
				holder.txtDownloadState.setText(readProgress);
				if (isCloudList && !isMultiFile) {
					holder.txtDownloadState.setVisibility(View.INVISIBLE);
				} else {
					holder.txtDownloadState.setVisibility(View.VISIBLE);
				}
			}

			if (holder.txtTextAuthor != null) {
				if (book.getAuthor() != null && !"".equals(book.getAuthor())) {
					holder.txtTextAuthor.setText("作者： "+book.getAuthor());
				} else {
					holder.txtTextAuthor.setText("");
				}
			}
		}

		// Records which book id this holder now shows.
		holder.boodID = book.getTextBookId();

		mBook = book;


		int finish = book.getFinish();

		// Download-state controls are managed only on the cloud shelf; local-shelf rows keep
		// whatever bindView set.
		if (!isLocalShelf) {

			if (finish == 1) {
				
				// A downloaded type-0 or type-6 book that is not yet unpacked shows the disabled
				// decompressing icon. If DeCompressManager already runs a job for it, this view
				// attaches one listener to that job; otherwise it starts one.
				if (book.getHasDeCompressed() != 1 && (book.getBookType() == 0 || book.getBookType() == 6)) {
					holder.btnDownloadState.setVisibility(View.VISIBLE);
					holder.btnDownloadState.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
					holder.btnDownloadState.setEnabled(false);
					holder.arcProgress.setVisibility(View.INVISIBLE);
					if (holder.txtDownloadState != null){
						if (DeCompressManager.itemIsExist(mBook.getTextBookId())){
							LogTag.i(TAG, "DeCompressManager.itemIsExist ture,书为：" + book.getTextBookName());
							if (mDecompressCompleteListener == null){
								DeCompressService decompressItem = DeCompressManager.getItem(mBook.getTextBookId());
								mDecompressCompleteListener = new DecompressCompleteListener();
								decompressItem.setOnDecompressCompleteListener(mDecompressCompleteListener);}
						}else {
							startDeCompress();
						}
					}
				} else if (book.getNeedUpdate() != 1) {

					if (DPSApplication.decryptBooks.contains(mBook.getTextBookId())) {
						holder.btnDownloadState.setVisibility(View.VISIBLE);
						holder.btnDownloadState.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
						holder.btnDownloadState.setEnabled(false);
					} else {
						holder.btnDownloadState.setVisibility(View.INVISIBLE);
					}
				}
			} else {

				// Not-downloaded books show the stop icon when their id is in downloadingBooks and
				// the download icon otherwise; both the icon and the state text start
				// mClickListener.
				if (holder.btnDownloadState != null){
					holder.btnDownloadState.setVisibility(View.VISIBLE);
					if (downloadingBooks != null && downloadingBooks.contains(mBook.getTextBookId())) {

						holder.btnDownloadState.setImageResource(R.drawable.download_status_stop_icon);
					} else {

						holder.btnDownloadState.setImageResource(R.drawable.download_status_icon);
					}
					holder.btnDownloadState.setEnabled(true);
					holder.btnDownloadState.setOnClickListener(mClickListener);
				}
				if (holder.txtDownloadState != null) {
					holder.txtDownloadState.setVisibility(View.VISIBLE);
					holder.txtDownloadState.setEnabled(true);
					holder.txtDownloadState.setOnClickListener(mClickListener);
					holder.txtDownloadState.setText("未下");
				}

				// A book flagged as downloading re-registers this view under its file URL and
				// storage path, so callbacks reach the current row. Any nonzero position always
				// does so; position 0 does so only on the view's first bind.
				if (mBook.getIsDowding() == 1) {
					if (mPosition != 0 || isFist) {
						DownloadFileManager.getInstance().refreshListener(mBook.getFileUrl(), getStorgPath(), this);
						isFist=false;
					}

				}else {
					isFist=false;
				}
			}
		}

	}

	/**
	 * needUpdate 1 is cleared in memory and in the database row keyed by getId. needUpdate 2
	 * (container) is cleared only when none of its local children is both downloaded and flagged
	 * 1. The same object is returned in every case.
	 */
	public TextBook checkBookUpdate(TextBook book) {
		if (book.getNeedUpdate() == 1) {

			book.setNeedUpdate(0);
			mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
		} else if (book.getNeedUpdate() == 2) {
			boolean hasBooksNeedUp = false;
			String userID = sp.getString("user_id", "XX");
			ArrayList<TextBook> childBooks = new ArrayList<TextBook>();

			for (TextBook textBook : mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(userID, book.getId(), childBooks)) {
				if (textBook.getNeedUpdate() == 1 && textBook.getFinish() == 1) {
					hasBooksNeedUp = true;
					break;
				}
			}

			if (!hasBooksNeedUp) {
				book.setNeedUpdate(0);
				mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
			}
			return book;
		}
		return book;
	}

	/**
	 * Builds "<dir><title><ext>", where ext is the URL's text from its last '.' (dot included).
	 * Type 0 uses TEXTBOOK_DOWNLAOD_DPUBS plus a separator; other types append the title directly
	 * to FileHelper.getBookLocalPath(type). Example: type 1, title "Algebra", URL ending "a.pdf"
	 * gives "<pdf dir>Algebra.pdf". Returns null for an empty URL or a null directory.
	 */
	private String getFilePath(String bookTitle, String fileUrl, int type) {
		StringBuilder sb = new StringBuilder();

		String bookPath = FileHelper.getBookLocalPath(type);
		String storgPath = null;

		if (fileUrl != null && fileUrl.length() != 0) {
			String path = null;
			if (fileUrl != null) {
				path = fileUrl.substring(fileUrl.lastIndexOf("."));
			}

			if (bookPath == null) {
				return null;
			}
			if (type == 0) {
				sb.append(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
				sb.append(File.separator);

			} else {
				sb.append(bookPath);
			}

			sb.append(bookTitle);
			sb.append(path);

			storgPath = sb.toString();
		}
		return storgPath;
	}

	/**
	 * Confirmation used on WiFi; confirming calls downloadBook(true), which goes through
	 * DownLoadTask.
	 */
	private void showDialog() {
		new com.galvovex.dps.main.my.AlertDialog(mContext).builder().setTitle("是否确认下载？")
				.setTvGravity(Gravity.CENTER)
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        downloadBook(true);
					}
				}).show();
	}

	/**
	 * Warning shown off WiFi; continuing also calls downloadBook(true).
	 */
	public void showDownloadDialog() {
		new com.galvovex.dps.main.my.AlertDialog(mContext).builder().setTitle("建议在wifi环境下下载，是否继续？")
				.setTvGravity(Gravity.CENTER)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("继续下载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        downloadBook(true);
					}
				}).show();
	}

	/**
	 * Checks free space, resolves and checks the storage path, registers this view with
	 * DownloadFileManager, then starts the transfer either through DownLoadTask (downloadNow) or
	 * directly. isDown is reset on every early return; on the DownLoadTask path it stays set until
	 * onPostExecute.
	 */
	private void downloadBook(boolean downloadNow) {
		isDown = true;
		if (mBook.getFinish() == 1) {
			isDown = false;
			return;
		}
		long textSize = 0;
		String storagePath = null;

		textSize = FileHelper.convertFileSize(mBook.getFileSize());
		if (mBook.getBookType() == 0) {
			// A type-0 book needs twice its size plus 100 MiB free: a 50 MiB file needs 200 MiB. A
			// type-6 paper always needs a flat 104,857,600 bytes, and other types need just their
			// size.
			textSize = textSize * 2 + 100 * 1024 * 1024;
		}
		if (mBook.getBookType() == 6) {
			textSize = 100 * 1024 * 1024;
		}

		Log.i(TAG, "FreeSpace: " + FileHelper.getFreeSpace());
		if (textSize > FileHelper.getFreeSpace()) {
			isDown = false;
			MyAlertMessage.showToast("存储空间不足!", mContext);
			return;
		}

		// Papers are saved as PAPER_BASE_PATH + id + ".zip", and their download URL is rebuilt
		// from the get_paper endpoint with the paper id, replacing the stored file URL. Other
		// non-zero types are named by local book name, and type 0 by textbook name.
		if (mBook.getBookType() == 6) {
			storagePath = Constants.PAPER_BASE_PATH + mBook.getTextBookId() + ".zip";
			String paperPath = Constants.IP_ADDRESS + (String) Constants.urlMap.get("get_paper") + "?paperId=" + mBook.getTextBookId()
					+ "&authToken=";
			mBook.setFileUrl(paperPath);
		} else if (mBook.getBookType() != 0) {

			storagePath = getFilePath(mBook.getLocalBookName(), mBook.getFileUrl(), mBook.getBookType());

		} else {
			storagePath = getFilePath(mBook.getTextBookName(), mBook.getFileUrl(), mBook.getBookType());
		}

		if (storagePath == null || "".equals(storagePath)) {
			LogTag.i(TAG, "storage Path is null");
			isDown = false;
			MyAlertMessage.showToast("存储路径错误!", mContext);
			return;
		}
		// The parent directory (everything before the last '/') must already exist; it is not
		// created here.
		String path = storagePath.substring(0, storagePath.lastIndexOf("/"));
		LogTag.i(TAG, "path: " + path);
		File file = new File(path);
		if (!file.exists()) {
			isDown = false;
			MyAlertMessage.showToast("存储路径不存在!", mContext);
			return;
		}

		// param[1] is the storage path that DownLoadTask returns; param[0] may be overwritten with
		// the file URL after a main-XML fetch.
		String[] param = {mBook.getUrl(), storagePath};
		// Registered before starting so this view receives the first callbacks for this URL and
		// path.
		DownloadFileManager.getInstance().refreshListener(mBook.getFileUrl(), storagePath, this);

		if (downloadNow) {
			new DownLoadTask().execute(param);
			return;
		}

		// On a successful start the id is added to downloadingBooks once; on failure it is
		// removed, so the row icon follows the manager's result.
		if (DownloadFileManager.getInstance().startDownload(mBook.getFileUrl(), storagePath,
				this)) {
			if (downloadingBooks == null || !downloadingBooks.contains(mBook.getTextBookId())) {
				if (downloadingBooks == null) {
					downloadingBooks = new ArrayList<String>();
				}
				downloadingBooks.add(mBook.getTextBookId());
			}
		} else if (downloadingBooks != null && downloadingBooks.contains(mBook.getTextBookId())) {
			downloadingBooks.remove(mBook.getTextBookId());
		}
		isDown = false;
	}

	/**
	 * Same path rules as downloadBook, without the space or directory checks. For papers it also
	 * rewrites the file URL, so any caller gets the paper endpoint as a side effect.
	 */
	private String getStorgPath() {
		String storagePath;
		if (mBook.getBookType() == 6) {
			storagePath = Constants.PAPER_BASE_PATH + mBook.getTextBookId() + ".zip";
			String paperPath = Constants.IP_ADDRESS + (String) Constants.urlMap.get("get_paper") + "?paperId=" + mBook.getTextBookId()
					+ "&authToken=";
			mBook.setFileUrl(paperPath);
			Log.i("","paper url: " + mBook.getFileUrl());
		} else if (mBook.getBookType() != 0) {
			storagePath = getFilePath(mBook.getLocalBookName(), mBook.getFileUrl(), mBook.getBookType());
		} else {
			storagePath =  getFilePath(mBook.getTextBookName(), mBook.getFileUrl(), mBook.getBookType());
		}
		return storagePath;
	}

	/**
	 * Downloads the companion EPUB as a type-2 file named by its own id. Each early exit calls
	 * downloadNext so the queue continues even when this step fails. Nothing starts when the
	 * companion is already finished.
	 */
	private void downloadRelatedBook() {
		Log.i(TAG, "downloadRelatedBook");
		DownloadFileManager.isAutoDownload = true;

		if (mRelatedBook != null && StringUtil.isEmpty(mRelatedBook.getFileUrl())) {
			LogTag.i(TAG, "下载url为错误");
			DownloadFileManager.getInstance().downloadNext();
			return;
		}
		String storagePath = getFilePath(mRelatedBook.getTextBookId(), mRelatedBook.getFileUrl(), 2);

		if (storagePath == null || "".equals(storagePath)) {
			LogTag.i(TAG, "storage Path is null");
			DownloadFileManager.getInstance().downloadNext();
			return;
		}
		String path = storagePath.substring(0, storagePath.lastIndexOf("/"));
		LogTag.i(TAG, "path: " + path);
		File file = new File(path);
		if (!file.exists()) {
			MyAlertMessage.showToast("存储路径不存在!", mContext);
			DownloadFileManager.getInstance().downloadNext();
			return;
		}
		LogTag.i(TAG, "storagePath: " + storagePath);
		if (mRelatedBook.getFinish() != 1) {
			Log.i(TAG, "downloadRelatedBook start");
			Log.i(TAG, "downloadRelatedBook url: " + mRelatedBook.getFileUrl());
			LogTag.i(TAG, "refreshListener BY view onCLICK");
			DownloadFileManager.getInstance().refreshListener(mRelatedBook.getFileUrl(), storagePath, BookItemView.this);
			DownloadFileManager.getInstance().startDownload(mRelatedBook.getFileUrl(), storagePath, BookItemView.this);
		}
	}

	/**
	 * Blocking call to CloudPlatformsUtils.getMainXml with the book's user id, the device id and
	 * version "1.1". It returns a MainXML on success, and DownLoadTask treats any other result as
	 * failure.
	 */
	private Object getMainXml(String textBookId) {
		String userId = mBook.getUserID();
		String devid = AndroidUtils.getDeviceId(mContext);
		String version = "1.1";
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);

		return cloudPlatformsUtils.getMainXml(textBookId, devid, userId, 0, version);
	}

	/**
	 * Copies the main-XML fields onto mBook, marks it accredited with no pending update, and
	 * stores the size formatted from its byte count. For a type-0 book with an EPUB name, the
	 * companion row is inserted too. Both writes sit between beginTransaction and endTransaction.
	 * It is called from DownLoadTask.doInBackground, so the listener is notified off the UI
	 * thread.
	 */
	private void saveMainXmlValue(String textBookId, MainXML xml) {

		mBook.setMainxml(xml.getRs());
		mBook.setHasAccredit(1);
		mBook.setNeedUpdate(0);
		mBook.setFileVersion1(xml.getFileVersion());
		mBook.setFileUrl(xml.getFilePath());
		if (xml.getFilesize() != null) {
			mBook.setFileSize(FileHelper.formatFileSize(Long.valueOf(xml.getFilesize())));
		}
		mBook.setDescVersion1(xml.getDescVersion());
		mBook.setTextBookName(xml.getMerchandiseName());
		mBook.setCoverUrl(xml.getIconUrl());
		mBook.setShareUrl(xml.getShareUrl());
		mSqLiteDatabase.beginTransaction();
		Log.i(TAG, "finishDownload start insert ");
		if (mBook.getBookType() == 0 && !StringUtil.isEmpty(xml.getEpubFileName())) {
			mBook.setRelatedId(xml.getEpubFileName());
			insertRelatedTextBook(xml);
		}

		mSqLiteDatabase.insertTextBookOrUpdate(mBook);

		mSqLiteDatabase.endTransaction();
		mBookUpdateListener.updateBookInfo(mPosition, mBook);
	}


	/**
	 * Downloads the cover and stores it as "ematerial_<id>" under TEXTBOOK_COVER, falling back to
	 * the type's default image; then points coverLocal there and sets needUpdate1 to 1. The
	 * download blocks, so this cannot run on the UI thread.
	 */
	private TextBook reloadCover(TextBook book) {

		book.setNeedUpdate1(1);

		String loadUrl = Constant.TEXTBOOK_COVER + File.separator + EMATERIAL_COVER + "_" + book.getTextBookId();


		String fileName = EMATERIAL_COVER + "_" + book.getTextBookId();


		Log.i("fileName", "fileName: " + fileName);
		Log.i("fileName", "fileName 111");
		Bitmap downloadBitmap = downloadImage(book.getCoverUrl());
		if (downloadBitmap == null) {
			downloadBitmap = getDefaultCover(book.getBookType());
		}
		storeInSD(downloadBitmap, Constant.TEXTBOOK_COVER, fileName, EMATERIAL_COVER);


		book.setCoverLocal(loadUrl);

		return book;
	}

	/**
	 * Fetches and decodes an image with a 60-second socket timeout. Any exception returns null,
	 * and bytes that do not decode as an image also give null.
	 */
	private static Bitmap downloadImage(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpParams httpParams = new BasicHttpParams();
			int iTimeout = 60000;
			HttpConnectionParams.setSoTimeout(httpParams, iTimeout);
			httpGet.setParams(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			HttpEntity httpEntity = httpResponse.getEntity();
			byte[] bytes = EntityUtils.toByteArray(httpEntity);
			Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return bm;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Creates the directory and file if needed and saves the bitmap. It returns the file's
	 * absolute path, or cachePath itself when any step throws.
	 */
	public String storeInSD(Bitmap downloadBitmap, String cachePath, String fileName, String coverName) {
		String bitmapPath = cachePath;
		File file = new File(cachePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			file = new File(file, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			BitmapUtils.saveBitmap(downloadBitmap,file.getAbsolutePath());
			bitmapPath = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapPath;
	}

	/**
	 * Only downloadType 3 is date-limited; others always pass. Dates parse as yyyy-MM-dd at
	 * midnight, so the book is refused before its begin date, and from the first moment of its end
	 * date onward. Each refusal shows its own toast.
	 */
	public boolean checkBookAccredit(int downloadType, String beginDate, String endDateExtend) {
		boolean isActive = true;
		if (downloadType == 3) {
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			Date sysDate = Calendar.getInstance().getTime();
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = myFmt.parse(beginDate);
				endDate = myFmt.parse(endDateExtend);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int starindex = sysDate.compareTo(startDate);

			int endindex = sysDate.compareTo(endDate);

			if (starindex < 0) {
				MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated)
                        + beginDate + "下载本书", mContext);
				isActive = false;
			} else if (endindex >= 0) {
				MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date)
                        + "下载", mContext);
				isActive = false;
			}
		}
		return isActive;
	}

	/**
	 * Fetches and stores the main XML in the background when needed, then starts the transfer on
	 * the UI thread. The result is the storage path, or null when the fetch failed.
	 */
	class DownLoadTask extends AsyncTask<String, Integer, String> {
		String errorMessage = null;

		@Override
		protected String doInBackground(String... params) {
			boolean flag = true;

			String mainxml = mBook.getMainxml();
			// main xml is fetched only for types that need it and when it is not stored yet
			if (mBook.getBookType() != 9 && mBook.getBookType() != 11 && mBook.getBookType() != 6
					&& (mainxml == null || "".equals(mainxml))) {
				Object object = getMainXml(mBook.getId());

				if (object instanceof MainXML) {
					MainXML xml = (MainXML) object;

					saveMainXmlValue(mBook.getTextBookId(), xml);

					params[0] = mBook.getFileUrl();

				} else {
					flag = false;
				}
			}

			// The storage path in params[1] is returned unchanged; the swapped params[0] is not
			// used further here.
			if (flag) {
				return params[1];
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A type-0 book started by hand turns auto-download off before starting; the error,
			// pause and decompress handlers turn it back on.
			if (result != null) {
				if (mBook.getBookType() == 0) {
					DownloadFileManager.isAutoDownload = false;
				}

				if (DownloadFileManager.getInstance().startDownload(mBook.getFileUrl(), result, BookItemView.this)) {
					if (downloadingBooks == null || !downloadingBooks.contains(mBook.getTextBookId())) {
						if (downloadingBooks == null) {
							downloadingBooks=new ArrayList<String>();
						}
						downloadingBooks.add(mBook.getTextBookId());
					}
				} else if (downloadingBooks != null && downloadingBooks.contains(mBook.getTextBookId())) {
					downloadingBooks.remove(mBook.getTextBookId());
				}
			} else {
				// A failed main-XML fetch goes through error(1), giving the same state 8,
				// broadcast and queue advance as a transfer error.
				error(1);
			}
			isDown = false;
			// The downloads screen refreshes its state once the start attempt is over.
			if (mContext instanceof MyDownloadActivity) {
				((MyDownloadActivity) mContext).updateState();
			}

		}
	}


	/**
	 * saveMainXmlValue and DecompressCompleteListener.onErrorLog call this listener without a null
	 * check, so it has to be set before a download starts.
	 */
	public void setOnBookInfoUpdateListener(
			IBookInfoUpdateListener bookUpdateListener) {
		this.mBookUpdateListener = bookUpdateListener;
	}

	public void setUpateDownloadBookListener(
			IUpateDownloadBookListener updateBookListener) {
		mUpateDownloadBookListener = updateBookListener;
	}

	/**
	 * Starts at most one DeCompressService per book id, tracked in DeCompressManager. If a job
	 * already exists nothing is attached here; setViewContent attaches to running jobs.
	 */
	private synchronized void startDeCompress( ) {
		if (mBook == null) {
			return;
		}
		String textBookID = mBook.getTextBookId();
		if (!DeCompressManager.itemIsExist(textBookID)) {
			DeCompressService deCompressService = new DeCompressService();

			mDecompressCompleteListener = new DecompressCompleteListener();

			deCompressService
					.setOnDecompressCompleteListener(mDecompressCompleteListener);
			deCompressService.startDeCompressByDownLoad(mContext, mBook, mGeneralkey);

			DeCompressManager.addItem(textBookID, deCompressService);
		}
	}



	/**
	 * Reports the download to the points service on a new background thread with the stored user
	 * name, the downloadGet code, and the goods id and name. Nothing is sent when the id or name
	 * is null, and the response is not read.
	 */
	private void updateDownloadIntegration(final TextBook book){
		if (book != null && book.getId() != null && book.getBookName()!= null) {
			new Thread(){
				@Override
				public void run() {
					String name = sp.getString("user_name", "");

					new HttpClientNetworkTask(NetworkTask.POST).execute(new String[] {
							"http://integration.example/clientInterface/tbIntergrationController/addIntergration.do",
							"loginName="+name,
							"intergrationCode=downloadGet",
							"goodsUuid="+book.getId(),
							"goodsName=" + book.getBookName()
					});
				}
			}.start();
		}
	}

	/**
	 * Counts a container's children for the file-count badge: every child row on the cloud shelf,
	 * or only the countable ones from getLocalTotalFileCount locally. The database helper is
	 * closed after the query, and the count is 0 when there is no helper.
	 */
	private int getTotalFileCount(String parentID, boolean isLocal) {
		ArrayList<TextBook> childBooks = new ArrayList<TextBook>();
		if (mSqLiteDatabase != null) {
			String userID = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString("user_id", "XX");
			if (!isLocal) {
				mSqLiteDatabase.getAllTextBooksForCloudMultiFiles(userID, parentID, childBooks);
			} else {
				childBooks = getLocalTotalFileCount(userID, parentID);
			}
			mSqLiteDatabase.close();
		}
		return childBooks.size();
	}

	/**
	 * Example: children [pdf, type-7 with two children, empty type-7] give a count of 2. subBooks
	 * is cleared each pass because it is reused.
	 */
	private ArrayList<TextBook> getLocalTotalFileCount(String userID, String parentID) {
		ArrayList<TextBook> childBooks = new ArrayList<TextBook>();
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(userID, parentID, childBooks);
		}
		ArrayList<TextBook> subBooks = new ArrayList<TextBook>();
		ArrayList<TextBook> countedBooks = new ArrayList<TextBook>();
		if (childBooks.size() > 0) {
			for (TextBook textBook : childBooks) {
				subBooks.clear();
				boolean isCounted = true;
				// a nested multi-file item counts only when it has children of its own
				if (textBook.getBookType() == 7 && mSqLiteDatabase != null) {
					mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(userID, textBook.getTextBookId(), subBooks);
					if (subBooks.size() <= 0) {
						isCounted = false;
					}
				}
				if (isCounted) {
					countedBooks.add(textBook);
				}
			}
		}
		return countedBooks;
	}

	/**
	 * Receives the result of a DeCompressService job, removes it from DeCompressManager, and
	 * reports to the shelf, the listener and the download queue.
	 */
	class DecompressCompleteListener implements DeCompressService.IDecompressCompleteListener {

		@Override
		public void onErrorLog(String errorLog) {

			Log.i(TAG, "onErrorLog");

			DeCompressManager.removeItem(mBook.getTextBookId());

			TextBook book = mSqLiteDatabase.getTextBookById(mBook.getTextBookId());

			mSqLiteDatabase.close();
			sendMessage(8, 0);

			try {
				mBookUpdateListener.error(mPosition, book);
			} finally {
				MyAlertMessage.showToast(errorLog, mContext);
			}

			if (DPSApplication.downloadingBooks != null) {
				DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
			}

			Intent intent = new Intent();
			intent.setAction("com.galvovex.action.downloadcount");
			mContext.sendBroadcast(intent);
		}

		@Override
		public void onComplete(int type) {

			Log.i(TAG, "onComplete");

			DeCompressManager.removeItem(mBook.getTextBookId());


			TextBook book = mSqLiteDatabase.getTextBookById(mBook.getTextBookId());

			if (book != null && !StringUtil.isEmpty(book.getRelatedId())) {


				mRelatedBook = mSqLiteDatabase.getTextBookById(book.getRelatedId());
			}
			if (mBookUpdateListener != null) {
				mBookUpdateListener.updateBookInfo(mPosition, book);
				sendMessage(6, 0);
				updateDownloadIntegration(book);
			}

			if (DPSApplication.downloadingBooks != null) {
				DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
			}

			Intent intent = new Intent();
			intent.setAction("com.galvovex.action.downloadcount");
			mContext.sendBroadcast(intent);
			if (mBook.getBookType() == 0 && mRelatedBook != null
					&& !StringUtil.isEmpty(mRelatedBook.getTextBookId())) {
				Log.i(TAG, "finishDownload start relatedid: " + mRelatedBook.getTextBookId());
				downloadRelatedBook();
			}
			else {
				Intent intent1 = new Intent();
				intent1.setAction("com.galvovex.action.downloadfinish");
				mContext.sendBroadcast(intent1);

				DownloadFileManager.isAutoDownload = true;
				DownloadFileManager.getInstance().downloadNext();

			}
		}
	}


	/**
	 * Update flow: deletes the local copy in the background behind a progress dialog, then starts
	 * a fresh download of the same book.
	 */
	class DeleteBookAnsyTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;
		private TextBook textbook = null;
		public DeleteBookAnsyTask(TextBook bookitem) {
			this.textbook = bookitem;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if(mHolder != null) {
				mHolder.btnDownloadState.setVisibility(View.INVISIBLE);
			}
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在更新,请稍后...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String textbookId = textbook.getTextBookId();
			// Papers (type 6) only lose their row and are reloaded by text id. Containers (type 7)
			// delete each child whose file exists. Any other book goes through delete(), and the
			// listener gets the reloaded record, off the UI thread.
			if (mSqLiteDatabase.getTextBookType(textbookId) == 6) {
				LogTag.i("CF", "paper: " + textbookId);
				mSqLiteDatabase.deleteBookById(textbookId);
				mBook = mSqLiteDatabase.getTextBookByTextBookID(textbookId);
			} else if (mSqLiteDatabase.getTextBookType(textbookId) == 7) {
				LogTag.i("CF", "multi files: " + textbookId);
				for (TextBook textBook : getBooks(textbookId)) {
					delete(textBook.getTextBookId());
				}

			} else {
				mBook = delete(textbookId);
				if (mBookUpdateListener != null) {
					mBookUpdateListener.updateBookInfo(mPosition, mBook);
				}
			}
			if (mEpubBookSettingSQL != null) {
				mEpubBookSettingSQL.close();
			}
			if (mEpubBookNotesSQL != null) {
				mEpubBookNotesSQL.close();
			}
			return null;
		}

		/**
		 * Runs the same authorization and network checks as a first download; on WiFi
		 * downloadBook(true) refetches main XML through DownLoadTask.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			LogTag.i("BookItemView", "点击了下载按钮");
			if (checkBookAccredit(mBook.getDownloadType(), mBook.getBeginDate(), mBook.getEndDateExtend())) {

				if (!HttpUtils.GetNetworkType(mContext).equals("WIFI")) {
					showDownloadDialog();

				} else {

					if (downloadingBooks == null) {
						downloadingBooks = new ArrayList<String>();
					}

					downloadBook(true);

				}
			}
		}

		/**
		 * Removes the book's local file or folder, its row, any pending decompress job, its cover
		 * file and its per-type folder "<type dir><id>". EPUBs also lose reader settings, notes
		 * and bookmarks. A type-0 book with a relatedId loses the companion's files, cover, row
		 * and reader data the same way. The record read back after deleteBookById drives this
		 * cleanup and is returned.
		 */
		private TextBook delete(String textBookID) {
			String filePath = mSqLiteDatabase.getTextBookLocalPath(textBookID);
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					if (file.isDirectory()) {
						FileHandlerUtil.deleteDirectory(filePath);
					} else {
						file.delete();
					}
				}
			}
			LogTag.i("CF", "filePath =" + filePath);

			mSqLiteDatabase.deleteBookById(textBookID);

				mSqLiteDatabase.getTextBookById(textBookID);


			if (DeCompressManager.itemIsExist(textBookID)) {
				DeCompressManager.removeItem(textBookID);
			}

			TextBook textbook = mSqLiteDatabase.getTextBookByTextBookID(textBookID);
			if (textbook.getCoverLocal() != null) {
				File f = new File(textbook.getCoverLocal());
				if (f.exists()) {
					f.delete();
				}
			}
			if (textbook.getBookType() != 0 && textbook.getBookType() != -1) {
				String bookfileDirPath = FileHelper.getBookLocalPath(textbook.getBookType());

				if (bookfileDirPath != null) {
					String bookfilePath = bookfileDirPath + textBookID;
					File bookfileFile = new File(bookfilePath);
					if (bookfileFile.exists()) {
						if (bookfileFile.isDirectory()) {
							FileHandlerUtil.deleteDirectory(bookfilePath);
						} else {
							bookfileFile.delete();
						}
					}
				}

				if (textbook.getBookType() == 2) {
					if (mEpubBookSettingSQL == null) {
						mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
					}
					mEpubBookSettingSQL.deleteSettingsByBookId(sp.getString("user_id", "xxx"), textBookID);
					if (mEpubBookNotesSQL == null) {
						mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
					}
					mEpubBookNotesSQL.deleteNotesByBookId(sp.getString("user_id", "xxx"), textBookID);

					new EpubBookMarkManager(mContext).deleteAllMarks(sp.getString("user_id", "xxx"),textBookID);
				}
			}
			if (textbook.getBookType() == 0 && !StringUtil.isEmpty(textbook.getRelatedId())) {
				TextBook epub = mSqLiteDatabase.getTextBookByTextBookID(textbook.getRelatedId());

				String epubPath = mSqLiteDatabase.getTextBookLocalPath(textbook.getRelatedId());

				if (epubPath != null) {
					File file = new File(epubPath);
					if (file.exists()) {
						if (file.isDirectory()) {
							FileHandlerUtil.deleteDirectory(epubPath);
						} else {
							file.delete();
						}
					}
				}
				if (epub != null) {
					if (epub.getCoverLocal() != null) {
						File f = new File(epub.getCoverLocal());
						if (f.exists()) {
							f.delete();
						}
					}
					mSqLiteDatabase.deleteBookById(epub.getTextBookId());
					if (epub.getBookType() == 2) {
						if (mEpubBookSettingSQL == null) {
							mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
						}
						mEpubBookSettingSQL.deleteSettingsByBookId(sp.getString("user_id", "xxx"), epub.getTextBookId());

						if (mEpubBookNotesSQL == null) {
							mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
						}
						mEpubBookNotesSQL.deleteNotesByBookId(sp.getString("user_id", "xxx"), epub.getTextBookId());

						new EpubBookMarkManager(mContext).deleteAllMarks(sp.getString("user_id", "xxx"),epub.getTextBookId());
					}
				}

			}

			return textbook;

		}
		/**
		 * Returns a container's children whose local file exists. Children with a stored path but
		 * no file on disk have their rows deleted, and children with no stored path are left as
		 * they are.
		 */
		private ArrayList<TextBook> getBooks(String textBookID) {
			ArrayList<TextBook> textbooks = new ArrayList<TextBook>();
			ArrayList<TextBook> books = new ArrayList<TextBook>();
			mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(sp.getString("user_id", "xxx"),
					textBookID, textbooks);
			for (TextBook textbook : textbooks) {
				if (textbook != null) {
					String filePath = mSqLiteDatabase.getTextBookLocalPath(textbook
							.getTextBookId());
					if (filePath != null) {
						File file = new File(filePath);
						if (file.exists()) {
							books.add(textbook);
						} else {
							mSqLiteDatabase.deleteBookById(textbook.getTextBookId());
						}
					}
				}
				Log.i("bookname", "book的名字"+ textbook.getBookName());
			}
			return books;
		}
	}
	/**
	 * Picks the fallback cover resource by type: 7 multifiles, 8 multibooks, 6 exam, others
	 * book_cover.
	 */
	public Bitmap getDefaultCover(int bookType) {
		int default_id = R.drawable.book_cover;
		if (bookType == 7) {
			default_id = R.drawable.multifiles_cover;
		}
		if (bookType == 8) {
			default_id = R.drawable.multibooks_00;
		}

		if (bookType == 6) {
			default_id = R.drawable.exam;
		}

		return BitmapFactory.decodeResource(mContext.getResources(), default_id);
	}

	/**
	 * Creates the companion row for a type-0 book's EPUB. Its id, name, local name and file name
	 * all equal the EPUB file name, it is marked type 2, not finished and not decompressed, and
	 * its relatedId points back to mBook. Together with saveMainXmlValue setting mBook's
	 * relatedId, the two rows reference each other.
	 */
	private void insertRelatedTextBook(MainXML rs) {
		if (rs == null || StringUtil.isEmpty(rs.getEpubFileName())) {
			return;
		}
		TextBook relatedBook = new TextBook();
		relatedBook.setCoverUrl(null);
		relatedBook.setTextBookName(rs.getEpubFileName());
		relatedBook.setMainxml(rs.getEpubRs());
		relatedBook.setNetDiskPath(null);
		relatedBook.setLocalBookName(rs.getEpubFileName());
		relatedBook.setFileName(rs.getEpubFileName());
		relatedBook.setTextBookId(rs.getEpubFileName());
		relatedBook.setBookType(2);
		relatedBook.setDownloadType(1);
		relatedBook.setFileUrl(rs.getEpubFilePath());
		relatedBook.setFinish(0);
		relatedBook.setHasDeCompressed(0);
		relatedBook.setTime(System.currentTimeMillis());
		relatedBook.setDescription(null);
		relatedBook.setHasAccredit(1);
		relatedBook.setGroup("全部");
		relatedBook.setMeta(null);
		relatedBook.setUserID(sp.getString("user_id", "xxx"));
		relatedBook.setCoverName(null);
		relatedBook.setIsDeleted(0);
		relatedBook.setAuthor(null);
		relatedBook.setBelongType(5);
		relatedBook.setFileSize(rs.getEpubFileSize());
		relatedBook.setBookOrder(null);
		relatedBook.setFileVersion1(null);
		relatedBook.setDescVersion1(null);
		relatedBook.setCoverUrl(null);
		relatedBook.setRelatedId(mBook.getTextBookId());

		mSqLiteDatabase.insertTextBookOrUpdate(relatedBook);
	}
	/**
	 * Builds the share dialog once and reuses it; it is as wide as the display, with y set to the
	 * display height. All five buttons use mShareClickListener.
	 */
	public void share() {
		if (shareDialg == null) {
			shareDialg = new Dialog(mContext, R.style.AlertDialogStyle);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
			layout.findViewById(R.id.xinlang).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.wc).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.wc_circle).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.other).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.cancle).setOnClickListener(mShareClickListener);
			shareDialg.setContentView(layout);
			Window dialogWindow = shareDialg.getWindow();
			dialogWindow.setWindowAnimations(R.style.DialogAnim);
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
			lp.x = 0;
			lp.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
			shareDialg.onWindowAttributesChanged(lp);
		}
		shareDialg.show();
	}

	/**
	 * Shares the book's share URL as a web-page message through the WeChat SDK. param.session is
	 * set true just before the check, so the scene is always the chat session. The transaction id
	 * is the title plus the current time, and the send result is only logged.
	 */
	private void postToWX() {
		GoodsPopupMenu.ShareParam param = new GoodsPopupMenu.ShareParam();
		param.platformType = "weixin";
		param.originType = 2;
		param.resourceType = 0;
		if (mBook != null) {
			param.resourceUuid = mBook.getTextBookId();
			param.title = mBook.getTextBookName();
			param.description = mBook.getTextBookName();
		}

		DPSApplication.share = false;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();

		param.url = mBook.getShareUrl();

		webpage.webpageUrl = param.url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = param.title;

		msg.description = param.description;



		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = param.title+System.currentTimeMillis();
		req.message = msg;
		param.session = true;
		if (param.session) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		boolean b = api.sendReq(req);
		Log.i("aaa", "b=" + b);
	}
	/**
	 * Shares the book name and share URL through QQShareUtil; the callback ignores cancel,
	 * completion and error.
	 */
	private void postToQQ() {
		if (mBook == null) {
			return;
		}
		String content = mBook.getTextBookName();
		String title = mBook.getTextBookName();
		String targetUrl = mBook.getShareUrl();

		QQShareUtil.getInstantce().shareToQQ((Activity) mContext, content, title, targetUrl, null, "开放云书院", "", new IUiListener () {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError error) {

			}
		});

	}
	View.OnClickListener mShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view with id xinlang starts the QQ share when QQ or TIM is installed, and wc
			// starts the WeChat share; wc_circle and other only show a toast. Every tap, cancel
			// included, closes the dialog.
			int getId = v.getId();
			if (getId == R.id.xinlang) {
				if (SdcardUtils.isInstall(mContext, "com.tencent.mobileqq") || SdcardUtils.isInstall(mContext, "com.tencent.tim")) {
					ToastUtil.showMessage(mContext, "分享到QQ好友");
					postToQQ();
				} else {
					ToastUtil.showMessage(mContext, "未安装QQ客户端！");
				}

			} else if (getId == R.id.wc) {
				if (SdcardUtils.isInstall(mContext, "com.tencent.mm")) {
					ToastUtil.showMessage(mContext, "分享到微信");
					postToWX();
				} else {
					ToastUtil.showMessage(mContext, "未安装微信客户端！");
				}
			} else if (getId == R.id.wc_circle) {
				ToastUtil.showMessage(mContext, "分享到朋友圈");
			} else if (getId == R.id.other) {
				ToastUtil.showMessage(mContext, "分享到其他");
			}
			shareDialg.dismiss();
		}
	};

	/**
	 * Unzips a downloaded EPUB from storagePath into the app's files folder with the passport. The
	 * two built paths are never empty, so only a missing password or storage path skips the unzip
	 * and sends state 6 at once.
	 */
	public void startUnZip(final String id, final String password,String storagePath) {
			String pathInfileFlie =mContext.getApplicationContext().getFilesDir().getPath()+ "/" + id +".epub";
			String pathInbook =mContext.getApplicationContext().getFilesDir().getPath() +"/"+"sdptmp"+ id + "/";

		if(pathInfileFlie != null && !"".equals(pathInfileFlie) && pathInbook != null && !"".equals(pathInbook)
				&& password != null && !"".equals(password) && storagePath != null && !"".equals(storagePath)){
			// Listing the id in decryptBooks makes taps ignored and the row show the decompressing
			// icon until onPostExecute removes it.
			if(!DPSApplication.decryptBooks.contains(mBook.getTextBookId())){
				DPSApplication.decryptBooks.add(mBook.getTextBookId());
			}

			 new AsyncTask<String, String, String>(){
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected String doInBackground(String... params) {
						String pathInfileFlie = params[0];
						String pathInbook = params[1];
						String temp = params[2];
						String storagepath = params[3];

						File file = new File(pathInfileFlie);
						// An existing "<id>.epub" is reused without unzipping; a failed unzip
						// returns null.
						if(!file.exists()) {
							try {
								publishProgress("生成临时阅读文件");
								EnZipUtil.unZip(storagepath,pathInbook, temp );
							}catch (Exception e){
								e.printStackTrace();
								return null;
							}
						}
						publishProgress("进入阅读文件");
						return pathInfileFlie;
					}

					@Override
					protected void onProgressUpdate(String... values) {
						Log.i("unziptest", values[0]);
						super.onProgressUpdate(values);
					}

					@Override
					protected void onPostExecute(String result) {
						if(DPSApplication.decryptBooks.contains(mBook.getTextBookId())){
							DPSApplication.decryptBooks.remove(mBook.getTextBookId());
						}
						// On failure the book is marked not decompressed again in memory and in
						// the database and state 8 is sent; on success state 6 is sent.
						if (result == null) {
							mBook.setHasDeCompressed(0);
							mSqLiteDatabase.updateTextBookColumnItem("decompressed", 0, mBook.getTextBookId());
							sendMessage(8, 0);
							return;
						}

						sendMessage(6, 0);

					}

				}.execute(pathInfileFlie,pathInbook, password,storagePath);
		} else {
			sendMessage(6, 0);
		}

	}
}
