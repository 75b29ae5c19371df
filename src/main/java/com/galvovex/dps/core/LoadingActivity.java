/*
 * Shows a welcome image with a spinner, then looks up the requested book by the intent's bookID,
 * builds an Intent for the viewer that matches the stored book type, and starts it. onCreate posts
 * mRunnable to mHandler, which runs loadingBook on the main thread and then sends HAS_FINISHED.
 * The handler then starts the prepared intent. The exception is an encrypted EPUB whose decrypted
 * copy is absent: startdecryptBooks extracts it in the background and sends HAS_FINISHED again.
 * The intent field carries the target from loadingBook's helpers to the handler. A separate share
 * path renders a card from the book's title, author and cover and sends it as an image to WeChat
 * or QQ, with isWc blocking new share taps until the current one is dispatched.
 */
package com.galvovex.dps.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.journal.model.VocWord;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.openflow.OpenFlowActivity;
import com.galvovex.dps.db.cf.business.GlossarySQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.EnZipUtil;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.share.QQShareUtil;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.view.audio.AudioActivity;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.glossary.ParseGlossary;
import com.galvovex.dps.view.image.ImageActivity;
import com.galvovex.dps.view.video.VideoActivity;
import com.galvovex.mobile.study.ui.PaperExamActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syteria.examhtml.QzExamActivity;
import com.syteria.reader.QzMainActivity;
import com.syteria.reader.ui.reading.ReadingController;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;

import org.oblefen.ToastUtil;

/**
 * Implements View.OnClickListener so the share dialog's buttons all route to onClick.
 */
public class LoadingActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * Message codes for mHandler: RUNNING is a no-op, HAS_FINISHED launches the prepared intent.
	 */
	private static final int RUNNING = 0;
	private static final int HAS_FINISHED = 1;
	private final String TAG = "MainActivity";
	private RelativeLayout mainLayout;
	private RelativeLayout.LayoutParams progressBarLayout;
	private RelativeLayout.LayoutParams textLayout;
	private InputStream cfgInputStream;
	/**
	 * Id set on the spinner so the loading text's BELOW rule can refer to it.
	 */
	private int progressBarID = 1;
	private ProgressBar mStartupProgressBar;
	private TextView loadingText;
	/**
	 * Target viewer Intent, set by loadingBook's branches and consumed by the HAS_FINISHED case;
	 * while it is null that case launches nothing.
	 */
	private Intent intent;
	/**
	 * Assigned in loadingBook; stays null until then, which is why onPause checks it.
	 */
	private SharedPreferences sp;
	/**
	 * Created with the no-argument constructor during construction on the main thread, so the load
	 * result and the decryption result are both handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HAS_FINISHED:
				// 打开图书
				if (intent != null) {
					
					// EPUB path: a book with a non-empty passport needs a decrypted copy at <files
					// dir>/sdptmp<bookID> before the reader can open it.
					if (intent.getBooleanExtra("isEpub", false)) {
						String filePath = LoadingActivity.this.getApplicationContext().getFilesDir().getPath()
								+ "/" + intent.getStringExtra("bookID") + ".epub";
						String tmpPath = LoadingActivity.this.getApplicationContext().getFilesDir().getPath()
								+ "/sdptmp" + intent.getStringExtra("bookID");
						if(intent.getStringExtra("passport")!=null&&!"".equals(intent.getStringExtra("passport"))){
							if(new File(tmpPath).exists()){
								//如果临时文件存在则直接使用
								tmpPath.replace("/sdptmp" + intent.getStringExtra("bookID"), "");
								// Hands the reader the decrypted copy in place of the original
								// bookPath, flagged as not zipped.
								intent.putExtra("bookPath", tmpPath);
								intent.putExtra("iszip", false);
								Log.i("pathtest123", "======给SDK路径=====" + tmpPath);
								Log.i("pathtest123", "======给SDK图片路径=====" + tmpPath);
								
							}else{
								//如果临时文件不存在则先解密生成临时文件
								startdecryptBooks(tmpPath,intent.getStringExtra("bookPath"), intent.getStringExtra("passport"));
								return;
								
							}
							
						}
						
						// ReadingController is configured through static fields, so the book ID
						// and exit callback must be set before startActivity.
						ReadingController.bookID = intent.getStringExtra("bookID");
						ReadingController.exitAction = new ReadingController.ExitAction() {
							
							@Override
							public void exitAction(float progress, int position, long rate) {
								Log.i("xmf", "关闭epub的进度："+progress);
								//存进度
								String pro = position + "," + new DecimalFormat("0.00").format(progress);
								if(!StringUtil.isEmpty(ReadingController.bookID)) {
									TextBookSQLiteDatabase database = new TextBookSQLiteDatabase(DPSApplication.mContext);
									database.updateTextBookColumnItem("read_progress", pro, ReadingController.bookID);
									database.updateTextBookColumnItem("rate", rate, ReadingController.bookID);
								}
								
								// The loading screen stays under the EPUB reader and is finished
								// only when the reader exits through this callback.
								LoadingActivity.this.finish();
							}
						};
						startActivity(intent);
						
					} else {
				
							// Other viewers are launched and the loading screen is finished at
							// once.
							startActivity(intent);
							// /======关闭启动页面=====
							LoadingActivity.this.finish();
					
					}

				}
				break;
			case RUNNING:

				break;

			}

		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 读取主界面图片
		InputStream is = null;

		mainLayout = new RelativeLayout(this.getApplicationContext());
		RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParam);

		// Landscape picks the wide welcome image; portrait and any other orientation pick the tall
		// one.
		if (judgeTheORIENTATION()) {
			// 横屏
			is = getResources().openRawResource(R.drawable.kernel_ic_welcome_h);
		} else {
			// 竖屏
			is = getResources().openRawResource(R.drawable.kernel_ic_welcome_v);
		}
		mainLayout = new RelativeLayout(this.getApplicationContext());
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and half height; e.g. a 1080x1920 image becomes
		// 540x960, a quarter of the pixels.
		options.inSampleSize = 2;

		Bitmap background = BitmapFactory.decodeStream(is, null, options);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(background);
		// The stream is only needed for decoding; a failure to close is logged and ignored.
		try {
			is.close();
		} catch (IOException e) {
			LogTag.w(TAG, e.getMessage());
		}
		bitmapDrawable.setCallback(null);
		// Drawing caches are turned off on the layout and its children, so no cached bitmap is
		// kept alongside the full-screen background.
		mainLayout.setDrawingCacheEnabled(false);
		mainLayout.setAlwaysDrawnWithCacheEnabled(false);
		mainLayout.setWillNotCacheDrawing(true);
		mainLayout.setBackgroundDrawable(bitmapDrawable);
		// 添加进度条
		mStartupProgressBar = new ProgressBar(this);
		progressBarLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mStartupProgressBar.setLayoutParams(progressBarLayout);
		mStartupProgressBar.setId(progressBarID);
		mStartupProgressBar.setDrawingCacheEnabled(false);
		mStartupProgressBar.setWillNotCacheDrawing(true);

		loadingText = new TextView(getApplicationContext());
		textLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLayout.addRule(RelativeLayout.BELOW, progressBarID);
		loadingText.setLayoutParams(textLayout);
		loadingText.setText("正在加载...");
		loadingText.setTextColor(Color.WHITE);
		loadingText.setDrawingCacheEnabled(false);
		loadingText.willNotCacheDrawing();
		mainLayout.addView(mStartupProgressBar);
		mainLayout.addView(loadingText);
		setContentView(mainLayout);
		// 初始化wifi管理器
		wifi = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// Posting defers loadingBook until after onCreate returns; it still runs on the main
		// thread, not in the background.
		mHandler.post(mRunnable); // 加载图书
	}

	@Override
	public void onPause() {
		super.onPause();
		// sp is set only once loadingBook has run, so a pause before that writes nothing.
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("bookname", bookname);
			editor.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		releaseResources();

		// Removing the queued runnable stops a load that has not started. Nulling mHandler is what
		// tells the decryption task's onPostExecute to drop a late result.
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = null;
			mHandler = null;
		}
	}

	/** 释放资源 */
	public void releaseResources() {
		// Logs current heap use before the views and their drawables are released.
		LogTag.w("CF888", "total-free=" + used());

		mainLayout.removeAllViews();
		AndroidUtils.releaseResourceOfViewBG(mainLayout);
		mStartupProgressBar.destroyDrawingCache();
		mStartupProgressBar = null;
		loadingText.setText(null);
		loadingText.destroyDrawingCache();
		loadingText = null;
		// Clearing intent makes any HAS_FINISHED still queued launch nothing.
		intent = null;

	}

	/**
	 * Returns true only for landscape; portrait and undefined orientations return false.
	 */
	public boolean judgeTheORIENTATION() {
		// 横竖屏的判断
		int ORIENTATION = this.getResources().getConfiguration().orientation;
		if (ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

	/**
	 * Extracts the encrypted EPUB at path into filePath with the passport as password, off the
	 * main thread. On success it re-sends HAS_FINISHED; on failure it toasts and finishes.
	 */
	private void startdecryptBooks(String filePath, String path, String password) {
		new AsyncTask<String, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(String... params) {
				String filePath = params[0];
				String path = params[1];
				String password = params[2];
				// Extraction is skipped when the temp copy already exists, so a repeat call just
				// reports success.
				if(!new File(filePath).exists()){
					try {
						publishProgress("生成临时阅读文件");
						EnZipUtil.unZip(path, filePath, password);
					} catch (Exception e) {
						e.printStackTrace();
						// Any non-null result is treated as failure by onPostExecute.
						return "fail";
					}
				}
				
				publishProgress("进入阅读文件");
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
				Log.i("unziptest", values[0]);
				super.onProgressUpdate(values);
			}
			@Override
			protected void onPostExecute(String result) {
				// mHandler is null after onDestroy, so a result arriving after destroy is dropped.
				if (mHandler == null) {
					return;
				}
				if (result != null) {
					ToastUtil.showMessage(LoadingActivity.this, "打开失败");
					LoadingActivity.this.finish();
					return;
				}
				Message msgs = new Message();
				msgs.what = HAS_FINISHED;
				mHandler.sendMessage(msgs);
			}
		}.execute(filePath,path,password);
	}
	/**
	 * Always sends HAS_FINISHED after loadingBook, even when loadingBook returned early; in that
	 * case intent stays null and nothing opens.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			loadingBook();
			Message msg = new Message();
			msg.what = HAS_FINISHED;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * Book details cached by loadingBook; onPause saves bookname and the share card reads name,
	 * cover, author and download type.
	 */
	private String bookname;
	private String bookIcon;
	private String authorStr;
	private int bookType;
	String readProgress;
/**各种类型书籍解析，这是入口*/
	public void loadingBook() {
		// Viewer choice comes from the stored record's book type; FILEDATA is the local file path
		// handed to whichever viewer is chosen.
		final String ID = getIntent().getStringExtra("bookID");
		final String PATH = getIntent().getStringExtra("FILEDATA");
		final String passport = getIntent().getStringExtra("passport");
		final String generalkey = getIntent().getStringExtra("generalkey");
		final String fromBookId = getIntent().getStringExtra("fromBookId");
		TextBookSQLiteDatabase dao = new TextBookSQLiteDatabase(this);
		TextBook tb = dao.getTextBookById(ID);
		// With no stored record, nothing is prepared and the loading screen stays.
		if(tb==null)
			return;
		
		// Download type 0 counts as a local book for the duration statistics.
		if (tb != null && tb.getDownloadType() == 0) {
			DurationStatistisUtil.isLocalBook = true;
		} else {
			DurationStatistisUtil.isLocalBook = false;
		}
		// Resets the shared duration statistics: start and last-update are the same instant and
		// accumulated time is zero, then records the start of this resource.
		DurationStatistisUtil.bookId = ID;
		DurationStatistisUtil.resourceStartTime = System.currentTimeMillis();
		DurationStatistisUtil.resourceDureation = 0;
		DurationStatistisUtil.resourceUpdateTime = DurationStatistisUtil.resourceStartTime;
		DurationStatistisUtil.parentId = null;
		DurationStatistisUtil.bookType = tb.getBookType();
		DurationStatistisUtil.readResourceInfo(DurationStatistisUtil.resourceStartTime, DurationStatistisUtil.resourceUpdateTime, 0L, DurationStatistisUtil.bookType, 0, 0, ID, DurationStatistisUtil.parentId);
		this.bookname = tb.getBookName();
		this.bookIcon = tb.getCoverUrl();
		this.authorStr = tb.getAuthor();
		this.bookType = tb.getDownloadType();
		this.readProgress = tb.getReadProgress();

		dao.close();
		dao = null;

		/* 向SharedPreferences中写入相应数据 */
		sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		// sp must be set and bookID committed before the type branches, because
		// prepareSupportForGlossaryToSDcard reads bookID back from these preferences.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bookID", ID);
		editor.putString("book_name", bookname);
		editor.commit();

		// Type 0 opens the flow reader after preparing the glossary; types 1 to 6 and 12 go to
		// their own viewers.
		if (tb.getBookType() == 0) {
			intent = new Intent(this, OpenFlowActivity.class);
			intent.putExtra("bookID", ID);
			intent.putExtra("statusBarHeight",
					DPSApplication.statusBarHeight);// 传状态栏高度

			// 打开图书
			initData();

		} else if (tb.getBookType() == 1) {
			// pdf
			openPdfBook(ID, PATH, passport);
		} else if (tb.getBookType() == 2) {
			// Type 2 is EPUB; the handler's EPUB branch reads bookPath, bookID and passport from
			// these extras to decide whether to decrypt first.
			intent = new Intent(this, QzMainActivity.class);
			
			intent.putExtra("bookPath", PATH);
			intent.putExtra("isEpub", true);
			intent.putExtra("bookID", ID);
			intent.putExtra("passport", passport);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
		} else if (tb.getBookType() == 3) {// audio
			playAudio(ID, PATH);
		} else if (tb.getBookType() == 4) {// video
			playVideo(ID, PATH, generalkey);
		} else if (tb.getBookType() == 5) {// image
			viewImage(ID, PATH);
		} else if (tb.getBookType() == 6) {// 试卷
			viewPaper(tb, PATH);
		} else if(tb.getBookType() == 12){//答题
			// Type 12 derives the archive password with AndroidUtils.getPassport and extracts the
			// exam package; unZip returns an empty string when extraction fails.
			String passport2 = AndroidUtils.getPassport(this, tb,generalkey);
			String exampath = unZip(PATH,passport2);
			if(exampath.isEmpty()) {
				ToastUtil.showMessage(this, "打开失败");
			}
			intent = new Intent(this, QzExamActivity.class);
			intent.putExtra("exampath", exampath);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (tb.getBookType() == 13) {
			// Type 13 only shows a toast, and unlisted types do nothing; neither sets an intent.
			Toast.makeText(this, "打开zip格式的文件", Toast.LENGTH_LONG).show();
		}
	}

	/**解压文件，包括答题*/
	private String unZip(String path, String passport) {
		try {
			// Clears <external cache>/webexam first so no files from a previous exam remain. The
			// password is applied only to encrypted archives, and the folder path is returned. Any
			// exception returns "".
			ZipFile zipFile = new ZipFile(path);

			String destPath = getExternalCacheDir().getPath() + "/webexam";
			Log.i("xmf", "destPath:"+destPath);
			//先清空缓存目录
			QzExamActivity.deleteDirectory(destPath);
			if(zipFile.isEncrypted()) {
				zipFile.setPassword(passport);
			}
			zipFile.extractAll(destPath);
			return destPath;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 包括从开放云书院书城单独下载试题和加入收藏的试题
	 * @param tb
	 * @param fileVersion
	 */
	private void viewPaper(TextBook tb,String fileVersion) {
		// Builds the PaperExamActivity intent from the record itself: paper ID and
		// getFileVersion1, sent as empty when null.
		if (tb != null) {
			intent = new Intent(this, PaperExamActivity.class);
			String paperId =  tb.getTextBookId();
			String fileVersion1 = tb.getFileVersion1();
			if(fileVersion1==null) {
				fileVersion1 = "";
			}
			Bundle b = new Bundle();
			b.putSerializable("paperid", paperId);
			b.putSerializable("fileVersion", fileVersion1);
			intent.putExtras(b);
			// Opening a paper marks it as read immediately, before the exam is shown.
			updateReadProgress(paperId);
		}
	}

	public void updateReadProgress(String bookId) {
		LogTag.i("loadingactivity", "paper updateReadProgress ");

		// 点击试卷后，更新该试卷的阅读进度
		TextBookSQLiteDatabase mDatabase = new TextBookSQLiteDatabase(this);
		// Writes "已读" as read progress, reports 100 to the duration statistics when the record
		// exists, then uploads the same status.
		mDatabase.updateTextBookColumnItem(
				"read_progress", "已读", bookId);
		TextBook entity = mDatabase.getTextBookById(bookId);
		if(entity!=null){
			DurationStatistisUtil.updateStatData(entity.getBookType(),  100,null);	
		}
		mDatabase.close();

		SynEpubEducationRecordManager.uploadReadProcess(this,
				bookId,"已读");
	}

	/** 图片书 */
	private void viewImage(String bookId, String path) {
		// Image viewer receives only the path and book ID.
		intent = new Intent(this, ImageActivity.class);
		intent.putExtra("bookPath", path);
		intent.putExtra("bookID", bookId);
	}

	/** 视频 */
	private void playVideo(String bookId, String path, String generalkey) {
		// Video viewer extras: loop, show controls, start playing from position 0; generalkey is
		// passed through unchanged.
		intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video_url", path); // 视频路径
		intent.putExtra("pluginId", 0);
		intent.putExtra("is_loop", true); // 循环播放
		intent.putExtra("is_show_controler", true); // 显示控制面板
		intent.putExtra("is_playing", true); // 是否播放
		intent.putExtra("position", 0); // 开始播放的位置
		intent.putExtra("bookID", bookId);
		intent.putExtra("generalkey", generalkey);

	}

	/** 音频 */
	private void playAudio(String bookId, String path) {
		// Same extras as video, minus generalkey.
		intent = new Intent(this, AudioActivity.class);
		intent.putExtra("audio_url", path); // 音频路径
		intent.putExtra("pluginId", 0);
		intent.putExtra("is_loop", true); // 循环播放
		intent.putExtra("is_show_controler", true); // 显示控制面板
		intent.putExtra("is_playing", true); // 是否播放
		intent.putExtra("position", 0); // 开始播放的位置
		intent.putExtra("bookID", bookId);
	}

	/** PDF */
	public void openPdfBook(String bookId, String path, String passport) {
		intent = null;
		// The PDF file travels as a file Uri in the intent data, with no page-turn animation and
		// AUTO page alignment.
		Uri uri = Uri.fromFile(new File(path));
		intent = new Intent(this, ViewerActivity.class);
		intent.putExtra("bookID", bookId);
		intent.putExtra("passport", passport);
		// 翻页模式
		String pageTurnAni = "NONE";
		intent.putExtra("animationType", pageTurnAni);
		// 滑动模式
		String dragModel = "AUTO";
		intent.putExtra("pageAlign", dragModel);
		intent.setData(uri);
	}

	/** EPUB */
	public void openEpubBook(String bookID, String path, String passport,
			String fromBookId,String bookName,String bookIcon,String author,int downType,String readProgress) {
		// Carries the book metadata and read progress. isEpub true sends it through the handler's
		// EPUB branch, which decrypts first when passport is non-empty.
		intent = new Intent(this, EpubActivity.class);
		/* 书籍名称、阅读客户端标示id、书籍本地路径 */
		intent.putExtra("bookID", bookID);
		intent.putExtra("bookPath", path);
		intent.putExtra("passport", passport);
		intent.putExtra("readprogress", readProgress);
		intent.putExtra("bookNmae", bookName);
		intent.putExtra("bookIcon", bookIcon);
		intent.putExtra("author", author);
		intent.putExtra("downloadtype", downType);
		intent.putExtra("isEpub", true);
		// fromBookId is added only when non-empty.
		if (!StringUtil.isEmpty(fromBookId)) {
			intent.putExtra("fromBookId", fromBookId);
		}
	}

	/**
	 * 初始化数据库，解析词汇
	 */
	protected void initData() {
		prepareSupportForGlossaryToSDcard();
	}

	/**
	 * 解析当前EPUB中的词汇
	 */
	private void prepareSupportForGlossaryToSDcard() {
		try {
			// Any failure, such as a missing FILEDATA making book null, is caught and logged, and
			// the flow-reader intent set before this call still launches.
			String book = getIntent().getStringExtra("FILEDATA");
			String bookName = book.substring(book.lastIndexOf("/") + 1);
			SharedPreferences.Editor editor = sp.edit();

			// Loads the file's journal data, then its vocabulary. glossary_has_load records
			// whether a vocabulary list came back.
			DPSApplication.excutionService.loadJournalData(new File(getIntent().getStringExtra("FILEDATA")));
			String bookID = sp.getString("bookID", "UnknowBookId");
			ArrayList<VocWord> words = DPSApplication.excutionService.getVocabularys(new File(getIntent().getStringExtra("FILEDATA")));
			if (words != null) {
				editor.putBoolean("glossary_has_load", true);
				GlossarySQLiteDatabase dao = new GlossarySQLiteDatabase(getApplicationContext());
				// 词汇尚未保存时才解析保存

				List<Word> ws = dao.getWordsByBookNameAndUser(bookID, "0");
				// Words are parsed and saved only when the stored list for this book and user "0"
				// is empty, so reopening a book does not insert them twice. A null list also skips
				// saving.
				if (ws != null && ws.isEmpty()) {
					new ParseGlossary(this).saveWords(words, bookID);
				}
				dao.close();
			} else {
				editor.putBoolean("glossary_has_load", false);
			}
			editor.commit();
		} catch (Exception e) {
			LogTag.i("MainActivity", e.getMessage());
		}

	}
/**获取可用内存*/
	private String getAvailMemory(Context context) {// 获取android当前可用内存大小

		// System-wide available memory, formatted for display by Formatter.formatFileSize.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
	}

	private String used() {
		// Java heap in use: total minus free.
		return (Formatter.formatFileSize(this, Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory()));
	}
/**wifi管理者*/
	public static WifiManager wifi;

	// 实现文字分享
	private String shareContent;
	/**
	 * Context passed to share; it inflates the share card and is cast to Activity for QQ sharing,
	 * so callers must pass an Activity.
	 */
	private Context shareContext;
	private IWXAPI api;
	private Dialog shareDialg;

	/**
	 * 分享功能
	 * 
	 * @param shareString
	 *            String 要分享的文字
	 * @param context
	 */
	public void share(String shareString, Context context) {
		shareContent = shareString;
		shareContext = context;
		// The dialog is built once and reused. Later calls update only shareContent and
		// shareContext before showing it, so the first context stays the dialog's owner.
		if (shareDialg == null) {
			shareDialg = new Dialog(context, R.style.AlertDialogStyle);
			View view1 = LayoutInflater.from(context).inflate(
					R.layout.share_layout, null);
			LinearLayout share_layout = (LinearLayout) view1;
			share_layout.findViewById(R.id.xinlang).setOnClickListener(this);
			share_layout.findViewById(R.id.wc).setOnClickListener(this);
			share_layout.findViewById(R.id.wc_circle).setOnClickListener(this);
			share_layout.findViewById(R.id.other).setOnClickListener(this);
			share_layout.findViewById(R.id.cancle).setOnClickListener(this);
			shareDialg.setContentView(share_layout);

			// 设置布局参数
			Window window = shareDialg.getWindow();
			window.setWindowAnimations(R.style.DialogAnim); // 添加动画
			window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
			WindowManager.LayoutParams lp = window.getAttributes();
			// 获取屏幕尺寸
			lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
			lp.x = 0;// 新位置X坐标
			lp.y = this.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
			shareDialg.onWindowAttributesChanged(lp);
		}
		shareDialg.show();
	}

	/**
	 * Inflated share card; the image listener renders it into its drawing cache, and shareToQQ and
	 * shareToWc read that cache.
	 */
	View view;

	/** 生成分享页面并加载封面 */
	private void sendWX() {
		// Fills the card and starts the cover load. The actual share happens in the listener once
		// the load completes or fails.
		view = LayoutInflater.from(shareContext).inflate(R.layout.share_page,
				null);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView share_user = (TextView) view.findViewById(R.id.username);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView author = (TextView) view.findViewById(R.id.author);
		content.setText("     " + shareContent);
		String bookName = bookname;
		String bookimage = bookIcon;
		String authorStr = this.authorStr;
		int downloadType = bookType;
		int displayId = R.drawable.book_cover;
		// A missing or empty author is shown as "未知".
		if (authorStr != null && !"".equals(authorStr)) {
			author.setText("作者：" + authorStr);
		} else {
			author.setText("作者：" + "未知");
		}

		title.setText(bookName);
		// Sharer name comes from the stored activation info's login name.
		share_user.setText("来自"
				+ ActivateInfosDao.getInstance().getMyActivateInfos(this)
						.getLoginName() + "的分享");
		// 加载网络图片、本地文件路径
		ImageDownLoader.imageLoaderForResut(bookimage,icon, displayId, displayId, displayId, downloadType, listener);
	}
	/**
	 * Completion and failure handle the card the same way. Both render it and send it to WeChat
	 * when isWc is 1, otherwise to QQ. Both then reset isWc to 0 so new share taps are accepted.
	 */
	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The card is never attached to a window, so it is measured at exactly the
					// screen size and laid out at 0,0 before its drawing cache can hold content.
					LoadingActivity.this.view.setDrawingCacheEnabled(true);
					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay().getHeight();
					LoadingActivity.this.view.measure(View.MeasureSpec.makeMeasureSpec(width,
							View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
							View.MeasureSpec.EXACTLY));
					LoadingActivity.this.view.layout(0, 0, LoadingActivity.this.view.getMeasuredWidth(),
							LoadingActivity.this.view.getMeasuredHeight());
					LoadingActivity.this.view.buildDrawingCache();
					if(isWc==1){
						shareToWc();					
					}else{
						shareToQQ();
					}
					isWc = 0;
				}
			});
		}


		@Override
		public void onLoadingComplete(String imageUri, View view,
				final Bitmap loadedImage) {
			final ImageView icons=(ImageView)view;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// On success the cover is set first so it appears in the captured image.
					icons.setImageBitmap(loadedImage);
					LoadingActivity.this.view.setDrawingCacheEnabled(true);
					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay().getHeight();
					LoadingActivity.this.view.measure(View.MeasureSpec.makeMeasureSpec(width,
							View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
							View.MeasureSpec.EXACTLY));
					LoadingActivity.this.view.layout(0, 0, LoadingActivity.this.view.getMeasuredWidth(),
							LoadingActivity.this.view.getMeasuredHeight());
					LoadingActivity.this.view.buildDrawingCache();
					if(isWc==1){
						shareToWc();					
					}else{
						shareToQQ();
					}
					isWc = 0;
				}
			});
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};

	/** 分享图片到QQ */
	private void shareToQQ() {
		// Writes the card to shareicon.jpg, replacing any previous file, and frees the cache
		// before passing the file path to QQ. The result callbacks do nothing.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		String path = savePicture(view.getDrawingCache(),"shareicon.jpg");
		view.destroyDrawingCache();
		QQShareUtil.getInstantce().shareImgToQQ((Activity) shareContext, path,
				"开放云书院", new IUiListener() {

					@Override
					public void onError(UiError error) {
					}

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**分享类型  1是微信分享，2是qq分享*/
	private int isWc=0;
	/** 分享图片到微信 */
	private void shareToWc() {
		// The WeChat API object is created and registered once, on first use.
		DPSApplication.share = false;
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

			api.registerApp("YOUR_WX_APP_ID");
		}

		// Uses the drawing cache already built by the image listener.
		Bitmap bmp = view.getDrawingCache();
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		// The 120x120 thumbnail is made before bmp is recycled below, since a recycled bitmap can
		// no longer be read.
		msg.setThumbImage(thumbBmp);

		bmp.recycle();
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// 用于唯一标识一个请求
		req.transaction = "" + System.currentTimeMillis();
		req.message = msg;
		// 发送到聊天界面──WXSceneSession
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		// While isWc is non-zero, new QQ and WeChat taps are ignored and the dialog stays open.
		switch (v.getId()) {
		case R.id.xinlang:
			// QQ分享
			if(isWc!=0){
				return;
			}
			// Either QQ or TIM counts as an installed QQ client.
			if (SdcardUtils.isInstall(this, "com.tencent.mobileqq")||SdcardUtils.isInstall(this, "com.tencent.tim")) {
				isWc= 2;
				sendWX();
				ToastUtil.showMessage(this, "分享到QQ");	
			} else {
				ToastUtil.showMessage(this, "未安装QQ客户端！");
				
			}
			break;
		case R.id.wc:
			if(isWc!=0){
				return;
			}
			// 微信分享
			if (SdcardUtils.isInstall(this, "com.tencent.mm")) {
				// isWc is set before sendWX because the image listener reads it to pick the
				// target.
				isWc= 1;
				sendWX();
				ToastUtil.showMessage(this, "分享到微信");	
			} else {
				ToastUtil.showMessage(this, "未安装微信客户端！");
			}
			break;
		case R.id.wc_circle:
			// 微信朋友圈分享
			ToastUtil.showMessage(this, "分享到朋友圈");
			break;
		case R.id.other:
			ToastUtil.showMessage(this, "分享到其他");
			break;
		// cancle falls through to default; every case that does not return early reaches the
		// dismiss below.
		case R.id.cancle:

		default:
			break;
		}
		shareDialg.dismiss();
	}

	/***
	 * 保存图片到指定位置
	 */
	public String savePicture(Bitmap bitmap, String imagePath) {

		// A null bitmap shows a toast and returns null instead of a path.
		if (bitmap == null) {
			Toast.makeText(this, "savePicture null !", Toast.LENGTH_SHORT)
					.show();
			return null;
		}

		// Saved under <external storage>/kfysy/shareImg, creating the folder when it is missing.
		File directoryFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kfysy/shareImg");
		if (!directoryFile.exists()) {
			directoryFile.mkdirs();
		} // 没有目录先创建目录

		File file = new File(directoryFile, imagePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			} // 没有文件先创建文件

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));

			// JPEG at quality 90. An IOException is only printed, and the path is still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

}
