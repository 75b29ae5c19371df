/*
 * Hosts the document reader screen: it builds a FrameLayout around a BaseView driven by
 * ViewerActivityController, adds a floating button bar with its move button, and shows a
 * PdfPageMenu. Before the view is built, it reads the last read page from the TextBook row in the
 * database and picks a view mode from the screen orientation, storing both as intent extras. On
 * each page change the controller calls currentPageChanged, which drops the old page's annotation
 * handler and rebuilds annotations and note widgets for the new page through initPage. Back key
 * and the return button both run exit, which saves "page,percent" progress to the TextBook table
 * and as an EducationRecord, may sync records, and finishes. A share dialog sends the book to QQ
 * or WeChat using values from mBook and the "data" SharedPreferences that most methods read.
 */
package com.galvovex.dps.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.home.GoodsPopupMenu;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.share.QQShareUtil;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.annotation.PdfAnnotationViewHandler;
import com.galvovex.dps.view.controlpanel.GeneralButtonBar;
import com.galvovex.dps.view.controlpanel.GeneralButtonMoveBtn;
import com.galvovex.dps.view.controlpanel.PdfGeneralButtonEventForRA;
import com.galvovex.dps.view.eduactionrecord.adapter.ScrollPageCallBack;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.menu.PdfPageMenu;
import com.galvovex.dps.view.menu.PdfPageTopMenu;
import com.galvovex.dps.view.menu.bookmark.BookMarkView;
import com.galvovex.dps.view.menu.bookmark.PdfBookMarkManager;
import com.galvovex.dps.view.menu.search.PdfMenuSearchDialog;
import com.galvovex.dps.view.notewidget.NoteWidgetView;
import com.galvovex.dps.view.notewidget.PdfNoteWidgetElementView;
import com.galvovex.dps.view.plugins.common.IGeneralBtnEventListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.common.touch.TouchManagerView;
import org.ebookdroid.core.Page;
import org.ebookdroid.core.codec.OutlineLink;
import org.ebookdroid.core.models.DocumentModel;
import org.ebookdroid.ui.viewer.BaseView;
import org.ebookdroid.ui.viewer.IView;
import org.ebookdroid.ui.viewer.ViewerActivityController;
import org.ebookdroid.ui.viewer.views.PageViewZoomControls;
import org.emdev.ui.AbstractActionActivity;
import org.emdev.ui.gl.GLConfiguration;
import org.emdev.ui.uimanager.IUIManager;
import org.emdev.utils.LayoutUtils;
import org.oblefen.ToastUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the BookMarkView.MarkListener with empty mark and unmark bodies, so bookmark state
 * reaches the UI only through refreshMarkStatus.
 */
public class ViewerActivity extends AbstractActionActivity<ViewerActivity, ViewerActivityController>
		implements BookMarkView.MarkListener {

	private static final String TAG = "ViewerActivity";

	/**
	 * Shared by all instances. It is refreshed in onCreateImpl, onResumeImpl and
	 * getCurrentPageImage, and singleTap reads widthPixels from it to find the tap zones.
	 */
	public static final DisplayMetrics DM = new DisplayMetrics();

	/**
	 * Set once by initReaderPageView. onDestroyImpl calls view.onDestroy on it directly, so
	 * onCreateImpl must have run before destruction.
	 */
	public IView view;

	private FrameLayout parentLayout;

	private TouchManagerView touchView;

	private PageViewZoomControls zoomControls;

	/**
	 * Loaded by jumpToDbProgress for the preference user and book ids. It stays null when no row
	 * matches, and the share entry points check it before use.
	 */
	private TextBook mBook;
	public PdfBookMarkManager mBookmarkManager;
	/**
	 * Created lazily by getmAViewHandler for the current page. releasePageResource and
	 * releaseResource release it and set it to null, so the next call builds a handler for the new
	 * page.
	 */
	private PdfAnnotationViewHandler mAViewHandler = null;// 批注处理类实例

	public PdfPageMenu mPageMenu;

	public GeneralButtonBar mGeneralButtonBar;

	private GeneralButtonMoveBtn mGeneralButtonMoveBtn;

	/**
	 * Other components add listeners through getmIGBElist, and notifyAllIGBElist calls them in the
	 * order they were added.
	 */
	private List<IGeneralBtnEventListener> mIGBElist = new ArrayList<IGeneralBtnEventListener>();

	/**
	 * One-shot flag. initDerivedData opens the annotation view once and then clears it.
	 */
	private boolean isAutoInitAnnotation = false;// 是否自动进入批注模式
	private EducationRecord autoInitAnnotationId = null;// 自动进入批注模式时要显示批注的id
	/**
	 * Read by onLoadNotes to decide whether the note matching tempEducationRecord opens on its
	 * own. Nothing in this class resets it after use.
	 */
	private boolean isAutoInitNoteWidget = false;// 是否自动显示笔记界面
	private EducationRecord tempEducationRecord = null;// 自动显示笔记界面所临时保存的笔记对象

	private boolean isFinish = false;
	private boolean showPlus = true; // 是否显示快速按钮

	/**
	 * Holds the note views added to parentLayout for the shown page. onLoadNotes removes every one
	 * of them from the layout before it adds the next page's notes.
	 */
	private List<PdfNoteWidgetElementView> listNoteWidget = new ArrayList<PdfNoteWidgetElementView>();// 临时保存当前页的笔记视图

	/**
	 * Set to true at the end of initPage and back to false by releasePageResource and
	 * releaseResource.
	 */
	private boolean isInitlized=false;//是否完成初始化
	
	/**
	 * The "what" code for a pending page jump. mScrollHandler treats any other code, such as the
	 * delayed 1 it posts after a jump, as a request to cancel the annotation handler.
	 */
	private static final int MSG_SCROLL_PAGE = 10;

	private Bitmap mCurrentPageImage = null;

	/**
	 * 字体缩放大小
	 */
	private float mZoom = 1.0f;

	/**
	 * 当前页
	 */
	private DocumentModel mCurrentDocModel = null;

	/**
	 * dps阅读器上下文环境
	 */
	private Context mContext;

	/**
	 * Mirrors the "auto_sync_when_into_or_out_textbook" preference. exit reads it again, so a
	 * change made while reading takes effect on leave.
	 */
	private boolean isUpLoadProgress = false;
	/**
	 * userId
	 */
	private String userID;
	/**
	 * bookID
	 */
	private String bookID;
	/**
	 * 开始阅读的时间
	 */
	protected long mReadingBeginTime = 0;

	/**
	 * The "page,percent" string that updateReadProgress builds and upLoadProgress puts into the
	 * record meta. The two must run in that order.
	 */
	private String copyReadProgress;
	private String shareContent;
	private View shareView;
	private Dialog shareDialg;

	/**
	 * 当前页
	 */
	private Page page;

	/**
	 * The "data" preference file. It supplies user_id, bookID, IS_PLUS_SHOW and the sync flag, and
	 * takes show_share.
	 */
	private SharedPreferences sp;
	private IWXAPI api;

	public ViewerActivity() {
		super(false, 4, 64, 256, 1024, 2048, 4096);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.emdev.ui.AbstractActionActivity#createController()
	 */
	@Override
	protected ViewerActivityController createController() {
		return new ViewerActivityController(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The pageIndex extra is a zero-based page as a string. Adding 1 matches jumpToPage, which
		// takes a one-based page and subtracts 1. Integer.parseInt throws if the extra is missing
		// or not numeric.
		jumpToPage(Integer.parseInt(intent.getStringExtra("pageIndex")) + 1);
	}

	public FrameLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	protected void onCreateImpl(final Bundle savedInstanceState) {
		LogTag.i("ViewerActivity", "onCreate");

		mContext = this;
		// updateReadProgress subtracts this start time from the current time and adds the elapsed
		// milliseconds to the book's rate column.
		mReadingBeginTime = System.currentTimeMillis();
		getWindowManager().getDefaultDisplay().getMetrics(DM);

		sp = getSharedPreferences("data", Activity.MODE_PRIVATE);
		userID = sp.getString("user_id", null);
		bookID = sp.getString("bookID", null);
		// jumpToDbProgress returns the stored one-based page, so subtracting 1 gives a zero-based
		// index. For example, a stored "12,34.29" becomes pageIndex "11". A stored page of 0 or 1
		// gives an index of 0 or less, so no extra is set. These extras are written before
		// initReaderPageView builds the view from the controller.
		int page = this.jumpToDbProgress() - 1;// 取得数据库中已记录的页数
		if (page > 0) {
			getIntent().putExtra("pageIndex", page + "");
		}
		// When judgeTheORIENTATION returns true the view mode is VERTICALL_SCROLL; otherwise it is
		// SINGLE_PAGE. setPageCurlMode uses the same mapping.
		boolean orientation = AndroidUtils.judgeTheORIENTATION(this);// 判断屏的横纵方向

		Intent intent = this.getIntent();
		if (orientation) {
			intent.putExtra("viewMode", "VERTICALL_SCROLL");
		} else {
			intent.putExtra("viewMode", "SINGLE_PAGE");
		}

		// The file path from the intent data URI is kept for postFileToWX, which does nothing
		// while it is null.
		if (intent != null && intent.getData() != null)
			mBookFilePath = intent.getData().getPath();

		isUpLoadProgress = sp.getBoolean("auto_sync_when_into_or_out_textbook",
				false);
		// The dialog singleton is bound to this activity and marked alive here. onDestroyImpl
		// marks it not alive.
		EducationRecordNotifyDialog.getInstance(ViewerActivity.this);
		EducationRecordNotifyDialog.setAlive(true);
		// Downloads records only when auto sync is on and both ids exist. The single-argument
		// URLEncoder.encode uses the platform default charset.
		if (isUpLoadProgress && userID != null && bookID != null)
			SynEpubEducationRecordManager.syncDownLoadEducationRecord(this, userID,
					URLEncoder.encode(bookID));
		// show_share is true while the reader is open, and onDestroyImpl sets it back to false.
		final SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("show_share", true);// 更新页面，显示有分享的信息
		editor.commit();

		initReaderPageView();

		mBookmarkManager = new PdfBookMarkManager(this);

		// The menu's button callback is btnOnClick, whose return_page button leads to exit.
		mPageMenu = new PdfPageMenu(this);
		mPageMenu.setAllButtonClick(btnOnClick);
		mPageMenu.show();// 显示顶部栏和底部栏

	}
	/**
	 * 从数据库取回阅读进度，以便跳转到相应页数
	 * */
	@SuppressWarnings("deprecation")
	private int jumpToDbProgress() {
		// Parses the first comma-separated field of read_progress as the page number. It returns 0
		// when no book row exists or the progress is null or empty, and Integer.parseInt throws on
		// a non-numeric field.
		TextBookSQLiteDatabase textBookDatabase = new TextBookSQLiteDatabase(
				this);
		mBook = textBookDatabase.getTextBookByUserAndBookId(bookID,userID);
		int page = 0;
		if (mBook != null) {
			String process = mBook.getReadProgress();
				if (process != null&& (!TextUtils.isEmpty(process))) {
					String strListProgress[] = process.split(",");
					if (strListProgress[0]!= null) {
						page = Integer.parseInt(strListProgress[0]);
					}
				}
			}
		return page;
	}

	private void initReaderPageView() {
		// Every overlay hangs off this root: the BaseView, the button bar, note widgets and the
		// annotation handler.
		parentLayout = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		GLConfiguration.checkConfiguration();
		view = new BaseView(getController());

		LayoutUtils.fillInParent(parentLayout, view.getView());

		// The BaseView is added first, so the button bar and move button that initGeneralButton
		// adds later sit above it.
		parentLayout.addView(view.getView(), lpView);
		// 初始化浮动按钮
		initGeneralButton();
		setContentView(parentLayout, lpView);
	}

	public void initGeneralButton() {
		// The layout counts as vertical only when it is portrait and not landscape.
		boolean isLandscape = AndroidUtils.isOrientationLandscape(this);
		boolean isPortrait = AndroidUtils.isOrientationPortrait(this);
		boolean isVertical = (isPortrait && !isLandscape);
		mGeneralButtonBar = new GeneralButtonBar(this);
		parentLayout.addView(mGeneralButtonBar);
		mGeneralButtonMoveBtn = new GeneralButtonMoveBtn(mContext, mGeneralButtonBar,
				isVertical);
		// 给控制条添加一个按钮控制
		mGeneralButtonBar.setMenuBtn(mGeneralButtonMoveBtn);
		parentLayout.addView(mGeneralButtonMoveBtn);
		// 保证按钮在控制条的前面
		mGeneralButtonBar.bringToFront();
		mGeneralButtonMoveBtn.bringToFront();
		// 初始化控制 外部不显示 默认宽度
		mGeneralButtonBar.showHideMenus(true);
		// mShareBookOp is an instance field initialiser, so it is already set when this runs
		// during onCreateImpl.
		PdfGeneralButtonEventForRA ptEventBus = new PdfGeneralButtonEventForRA(
				mContext, parentLayout, view.getView(), mGeneralButtonBar,
				mGeneralButtonMoveBtn, mShareBookOp);
		mGeneralButtonBar.setButtonOnClick(ptEventBus.getBtnEvent());
		// 是否显示快速按钮
		showPlus = sp.getBoolean("IS_PLUS_SHOW", true);
		if (AndroidUtils.judgeTheORIENTATION(mContext)) {
			showPlus = false;
		}
		mGeneralButtonMoveBtn.show(showPlus);
		// 不显示按钮栏
		mGeneralButtonBar.showHideMenus(false);
	}

	@Override
	protected void onResumeImpl() {
		// Refreshed on every resume so the tap zones and page image size follow the current
		// display.
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		IUIManager.instance.onResume(this);
		DurationStatistisUtil.check(this);
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		}
	}

	@Override
	protected void onStartImpl() {
	}

	@Override
	protected void onStopImpl(boolean isFinishing) {
	}

	@Override
	protected void onPauseImpl(boolean isFinishing) {
		IUIManager.instance.onPause(this);
		DurationStatistisUtil.check(this);
		// Only a hint to the VM to run a collection; the VM may ignore it.
		System.gc();
	}

	@Override
	protected void onDestroyImpl(final boolean isFinishing) {
		// Tears down the view, then the menu, then the page resources, and finally resets the
		// static note flag and the share preference.
		view.onDestroy();
		EducationRecordNotifyDialog.setAlive(false);

		if (mPageMenu != null) {
			mPageMenu.releaseResource();
			mPageMenu = null;
		}
		releaseResource();
		NoteWidgetView.NOTE_WIDGET_OPENED = false;
		final SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("show_share", false);// 更新页面,不显示分享的信息
		editor.commit();
	}

	/**
	 * Also clears the static PdfMenuSearchDialog.searchText so a later reader session does not
	 * start with the old search.
	 */
	public void releaseResource() {
		if (mAViewHandler != null) {
			mAViewHandler.release();// 释放加载的资源
			mAViewHandler = null;
		}
		isInitlized=false;
		PdfMenuSearchDialog.searchText = null;

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedState) {
		super.onRestoreInstanceState(savedState);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Full screen mode is applied again each time the window regains focus, for example after
		// a dialog closes.
		if (hasFocus && view != null) {
			IUIManager.instance.setFullScreenMode(this, view.getView(), true);
		}
	}

	public TouchManagerView getTouchView() {
		// Created lazily on first request and reused afterwards.
		if (touchView == null) {
			touchView = new TouchManagerView(getController());
		}
		return touchView;
	}

	public void currentPageChanged(String prefPage, String currentPage,
			DocumentModel currentModel) {
		LogTag.i(TAG, "---- pageChanged--" + prefPage + currentPage);
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		}
		// Stored so getCurrentPageImage can render the page later. It stays null until the first
		// page change.
		mCurrentDocModel = currentModel;

		// The old handler is released and set to null before initPage. Otherwise getmAViewHandler
		// would return the handler bound to the previous page.
		releasePageResource();// 释放资源

		initPage();

	}

	/**
	 * Returns null until a page change has set mCurrentDocModel. A non-null result should go back
	 * through releasePageImage.
	 */
	public BitmapRef getCurrentPageImage() {
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		if (mCurrentDocModel != null) {
			return mCurrentDocModel.getCurrentPageImage(getZoom(), DM.widthPixels,
					DM.heightPixels);
		}
		return null;
	}

	public void releasePageImage(BitmapRef bmpRef) {
		if (mCurrentDocModel != null) {
			mCurrentDocModel.releasePageImage(bmpRef);
		}
	}

	public int getCurrentTopMenuHeight() {
		// mPageMenu is set to null by exit and onDestroyImpl, so this may only be called while the
		// menu exists.
		if (mPageMenu.isShow()) {
			return mPageMenu.getPageTopMenuHeight();
		}
		return 0;
	}

	public PageViewZoomControls getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new PageViewZoomControls(this, getController()
					.getZoomModel());
			zoomControls.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		}
		return zoomControls;
	}

	public void showToastText(final int duration, final int resourceId,
			final Object... args) {
		Context ctx = getApplicationContext();
		String text = getResources().getString(resourceId, args);
		Toast.makeText(ctx, text, duration).show();
	}

	/**
	 * 翻页
	 * */
	public void singleTap(MotionEvent ev) {
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		} else {
			// The right 20% of the width goes forward and the left 20% goes back; taps in the
			// middle do nothing. With a width of 1080, x > 864 moves to the next page and x < 216
			// to the previous one. No bounds check is done here.
			if (ev.getX() > DM.widthPixels * 0.8) {
				jumpToPage(getCurrentPageNum() + 1);
			} else if (ev.getX() < DM.widthPixels * 0.2) {
				jumpToPage(getCurrentPageNum() - 1);
			}
		}

	}

	/**
	 * Toggles the menus and then updates the bookmark button for the current page.
	 */
	public void doubleTap() {
		if (mPageMenu != null) {
			if (mPageMenu.isShow()) {
				mPageMenu.close();
			} else {
				mPageMenu.show();
			}
			refreshMarkStatus();
		}
	}

	@Override
	public void mark() {

	}

	@Override
	public void unmark() {
	}

	public void zoomChanged(float scale) {

	}

	public String getBookName() {
		return getController().getBookSettings().fileName;
	}

	public String getBookID() {
		return bookID;
	}

	public String getPassport() {
		return getController().getPassport();
	}

	public float getZoom() {
		return getController().getZoomModel().getZoom();
	}

	public int getTotalPageCount() {
		return getController().getDocumentModel().getPageCount();
	}

	public int getCurrentPageNum() {
		// Converts the zero-based docIndex to a one-based page number, so index 0 is page 1.
		return getController().getDocumentModel().getCurrentIndex().docIndex + 1;
	}

	public List<OutlineLink> getOutline() {
		return ((ViewerActivityController) getController()).getPDFoutLine();
	}

	public void jumpToPage(final int toPage) {
		// Takes a one-based page and passes the zero-based index to the controller.
		getController().jumpToPage(toPage - 1, 0, 0, false);
	}

	public void SearchText(final String pattern, final String s) {
		getController().doSearchText(pattern, s);
	}

	public void refreshMarkStatus() {
		if (mPageMenu != null) {
			// The bookmark lookup uses the one-based page number.
			boolean isMarked = mBookmarkManager
					.hasBookMarkInPage(getCurrentPageNum());
			mPageMenu.getPageTopMenu().refreshBookmarkButtonState(isMarked);
		}
	}

	/**
	 * 视图退出，将进度保存到数据库
	 */
	private void exit() {
		isUpLoadProgress = sp.getBoolean("auto_sync_when_into_or_out_textbook",
				false);
		if (mPageMenu != null) {
			mPageMenu.releaseResource();
			mPageMenu = null;
		}
		// Order matters here: updateReadProgress fills copyReadProgress, and upLoadProgress then
		// writes it into the record meta.
		releasePageResource();
		updateReadProgress();
		upLoadProgress();
		if (isUpLoadProgress)
			SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this, userID,
					bookID);
		int length = this.getTotalPageCount();
		for (int i = 0; i < length; i++) {
			EducationRecordUtil.getEducationRecordNumInPage(mContext, userID,
					bookID, currentPagerIndex);
		}
		// Statistics run on their own thread, which is not awaited before finish.
		StatisticManager statisticManager = new StatisticManager(mContext);
		new Thread(statisticManager).start();

		finish();
	}

	/**
	 * 更新阅读进度
	 */
	public void updateReadProgress() {
		int currentPageNum = getCurrentPageNum();
		int totalPage = getTotalPageCount();
		float fPercent = 0;
		if (totalPage > 0) {
			// 计算进度的百分比
			fPercent = ((float) currentPageNum) / ((float) totalPage) * 100;
			if (fPercent > 100) {
				fPercent = 100;
			} else if (fPercent <= 0) {
				fPercent = 0.01f;
			}
		}
		LogTag.i("", "currentPage: " + currentPageNum);
		LogTag.i("", "totalPage: " + totalPage);
		LogTag.i("", "percent: " + fPercent);

		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		String percent = df.format(fPercent);
		LogTag.i("", "perc 1: " + percent);

		String progress = currentPageNum + "," + percent;
		copyReadProgress = progress;
		Log.i("text", "progress=" + progress);
		Intent intent = getIntent();
		// This local reads the intent's "bookID" extra and shadows the preference-based field. The
		// database update and lookup below use this intent value.
		String bookID = intent.getStringExtra("bookID");
		TextBookSQLiteDatabase sqLite = new TextBookSQLiteDatabase(this);
		sqLite.updateTextBookColumnItem("read_progress",
				progress, bookID);
		TextBook info = sqLite.getTextBookById(bookID);
		long readTime = System.currentTimeMillis() - mReadingBeginTime;

		if (info != null) {
			sqLite.updateTextBookColumnItem("rate",
					info.getRate() + readTime, bookID);
			// The cast truncates the percent, so 34.29 is passed as 34.
			DurationStatistisUtil.updateStatData(info.getBookType(), (int) fPercent,
					null);
		}
		sqLite.close();
	}

	public void setAutoInitRecordScreen(boolean isAutoInit) {

	}

	public void setAutoInitNoteWidget(boolean isAutoInitNoteWidget) {
		this.isAutoInitNoteWidget = isAutoInitNoteWidget;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setTempEducationRecord(EducationRecord tempEducationRecord) {
		this.tempEducationRecord = tempEducationRecord;
	}

	public void setAutoInitAnnotation(boolean isAutoInitAnnotation) {
		this.isAutoInitAnnotation = isAutoInitAnnotation;
	}

	public List<PdfNoteWidgetElementView> getListNoteWidget() {
		return listNoteWidget;
	}

	public List<IGeneralBtnEventListener> getmIGBElist() {
		return mIGBElist;
	}

	public void notifyAllIGBElist(boolean isCover) {
		// The size is captured once, so listeners added while looping are not called in this pass.
		for (int i = 0, len = mIGBElist.size(); i < len; i++) {
			mIGBElist.get(i).generalButtonClick(isCover);
		}
	}

	/**
	 * 初始化当前页
	 */
	public void initPage() {
		// page must be set before initDerivedData, because the annotation handler and note lookup
		// both depend on it.
		page = getController().getDocumentModel().getCurrentPageObject();
		initDerivedData();
		isInitlized = true;
	}

	/**
	 * 初始化批注和笔记数据
	 */
	public void initDerivedData() {
		// The auto-annotation request is handled once: it opens either the stored record or the
		// page's annotations, then clears the flags. Otherwise annotations are previewed when
		// "show_annotation" is on and the layout is not vertical, and released when it is off.
		if (isAutoInitAnnotation) {
			if (autoInitAnnotationId != null) {
				initAnnotationView(userID, bookID, true, autoInitAnnotationId);
				isAutoInitAnnotation = false;
				autoInitAnnotationId = null;
			} else {
				initAnnotationView(userID, bookID, true);
				isAutoInitAnnotation = false;
			}
		} else {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("data",
					Activity.MODE_PRIVATE);
			boolean isInitAV = sharedPreferences.getBoolean("show_annotation", true)
					&& !AndroidUtils.judgeTheORIENTATION(this);
			if (isInitAV) {
				initAnnotationView(userID, bookID, false);
			} else {
				// 不显示批注时释放资源
				if (getmAViewHandler() != null) {
					getmAViewHandler().release();
				}
			}
		}
		// 加载当前的笔记
		if (!AndroidUtils.judgeTheORIENTATION(this)) {
			onLoadNotes();
		}
	}

	/**
	 * 重新加载批注和笔记数据
	 */
	public void reloadDerivedData() {
		initDerivedData();
	}

	/**
	 * 显示笔记
	 */
	public void onLoadNotes() {
		// Does nothing until initPage has set page.
		if (page != null) {
			List<EducationRecord> pageNote = new ArrayList<EducationRecord>();
			pageNote = getCurrentPageNotes();
			// 先清掉之前的页数的笔记笔记
			if (listNoteWidget != null && listNoteWidget.size() > 0) {
				for (PdfNoteWidgetElementView noteWidgetElementView : listNoteWidget) {
					parentLayout.removeView(noteWidgetElementView);
				}
			}
			listNoteWidget.clear();
			// 显示当前页的笔记
			if (pageNote != null && pageNote.size() > 0) {
				PdfNoteWidgetElementView pdfNoteWidgetElementView;
				for (EducationRecord educationRecord : pageNote) {
					// Each note view gets the zero-based page index, while the records were looked
					// up by the one-based page.
					pdfNoteWidgetElementView = new PdfNoteWidgetElementView(mContext,
							educationRecord, getController().getDocumentModel()
									.getCurrentIndex().docIndex, parentLayout);
					parentLayout.addView(pdfNoteWidgetElementView);
					// 如果是自动显示某个笔记，会有一个临时笔记对象，可以根据getID来匹配,相同会显示
					if (isAutoInitNoteWidget && tempEducationRecord != null
							&& tempEducationRecord.getId().equals(educationRecord.getId())) {
						pdfNoteWidgetElementView.showNoteWidgetView();
					}
					listNoteWidget.add(pdfNoteWidgetElementView);
				}
			}
		}
	}

	/**
	 * 检测当前页面是否显示笔记
	 * 
	 * @param educationRecord
	 */
	public void checkForShowNoteWidget(EducationRecord educationRecord) {
		// 先看是否显示过了，如果显示了就不再添加
		boolean isExist = false;
		// Matches notes by record id. An existing view is reopened, and a new one is added to
		// listNoteWidget so onLoadNotes removes it on the next page change.
		for (PdfNoteWidgetElementView pdfNoteWidgetElementView : listNoteWidget) {
			if (pdfNoteWidgetElementView.getmNote().getId()
					.equals(educationRecord.getId())) {
				isExist = true;
				pdfNoteWidgetElementView.showNoteWidgetView();
				break;
			}
		}
		// 没找到再添加
		if (!isExist) {
			PdfNoteWidgetElementView newPdfNoteWidgetElementView = new PdfNoteWidgetElementView(
					this, educationRecord, getController().getDocumentModel()
							.getCurrentIndex().docIndex, parentLayout);
			parentLayout.addView(newPdfNoteWidgetElementView);
			newPdfNoteWidgetElementView.showNoteWidgetView();
			listNoteWidget.add(newPdfNoteWidgetElementView);
		}
	}

	/**
	 * 获取当前页的笔记
	 * 
	 * @return
	 */
	private List<EducationRecord> getCurrentPageNotes() {
		// Builds a query record of the note type for this book, user and one-based page. page must
		// be non-null, which onLoadNotes checks before calling.
		EducationRecord educationRecord = EducationRecordManager
				.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
		educationRecord.setBookId(bookID);
		educationRecord.setUserId(userID);
		educationRecord.setPageNum(page.index.docIndex + 1);
		List<EducationRecord> records = EducationRecordManager
				.getEducationRecordInPage(mContext, educationRecord);
		return records;
	}

	/**
	 * @return the isInitlized
	 */
	public boolean isInitlized() {
		return isInitlized;
	}

	public EducationRecord getAutoInitAnnotationId() {
		return autoInitAnnotationId;
	}

	public void setAutoInitAnnotationId(EducationRecord autoInitAnnotationId) {
		this.autoInitAnnotationId = autoInitAnnotationId;
	}

	/**
	 * 初始化批注视图，isPreview为true时打开批注，为false时只预览批注
	 * 
	 * @param userID
	 * @param bookID
	 * @param isPreview
	 */
	public synchronized void initAnnotationView(String userID, String bookID,
			boolean isPreview) {
		// Does nothing when page is null. true opens the annotations and false previews them.
		if (page != null) {
			if (isPreview) {
				getmAViewHandler().openAnnotation();
			} else {
				getmAViewHandler().previewAnnotation();
			}
		}
	}

	/**
	 * 指定批注内容自动显示
	 * 
	 * @param userID
	 * @param bookID
	 * @param isPreview
	 * @param educationRecord
	 */
	public synchronized void initAnnotationView(String userID, String bookID,
			boolean isPreview, EducationRecord educationRecord) {
		// The given record is used only when opening; preview ignores it.
		if (page != null) {
			if (isPreview) {
				getmAViewHandler().openAnnotation(educationRecord);
			} else {
				getmAViewHandler().previewAnnotation();
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		// The back key always exits and consumes the event. Every other key goes to the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取批注句柄
	 * 
	 * @return
	 */
	public PdfAnnotationViewHandler getmAViewHandler() {
		// Returns null while no page is set. Once created, the handler stays tied to that page
		// until releasePageResource or releaseResource sets it to null.
		if (mAViewHandler == null && page != null) {
			mAViewHandler = new PdfAnnotationViewHandler(mContext, parentLayout,
					page, userID, bookID);
		}
		return mAViewHandler;
	}

	/**
	 * 释放当前页资源
	 */
	public void releasePageResource() {
		if (mAViewHandler != null) {
			mAViewHandler.release();
			mAViewHandler = null;
		}
		isInitlized=false;
	}

	/**
	 * 页面销毁
	 */
	public void pageRelease() {
		if (mAViewHandler != null) {
			// Only cancels the handler and does not set it to null, so later calls still reach the
			// same instance.
			mAViewHandler.cancal();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are not passed to the annotation handler.
		if (resultCode == RESULT_OK) {
			if (getmAViewHandler() != null)
				getmAViewHandler().onActivityResult(requestCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		}
		// The move button is laid out again only when it was shown.
		if (showPlus) {
			mGeneralButtonMoveBtn.initDircation();
		}
	}

	private void setPageCurlMode() {
		boolean isVertical = AndroidUtils.judgeTheORIENTATION(this);
		Log.i("", "setPageCurlMode");
		if (isVertical) {
			getController().setViewMode("VERTICALL_SCROLL");
		} else {
			getController().setViewMode("SINGLE_PAGE");
		}
	}

	public int currentPagerIndex;

	/**
	 * Opens the share dialog with empty text only when the book has a non-empty share URL;
	 * otherwise it shows a toast.
	 */
	ShareBookOp mShareBookOp = new ShareBookOp() {
		@Override
		public void open() {
			if (mBook != null && !StringUtil.isEmpty(mBook.getShareUrl())) {
				share("");
			} else {
				MyAlertMessage.showToast("无分享数据!", mContext);
			}
		}
	};

	PdfPageTopMenu.ButtonOnClick btnOnClick = new PdfPageTopMenu.ButtonOnClick() {

		@Override
		public boolean buttonClick(int id, boolean isClicked) {
			// Only the return_page button acts, and the click is always reported as handled.
			if (id == R.id.return_page) {
				exit();
			}
			return true;
		}
	};

	public void scrollPageCallBack(int toPage, ScrollPageCallBack scrollPageCallBack) {
		// toPage is one-based. A jump to the page already shown is dropped without calling the
		// callback.
		if (getCurrentPageNum() == toPage) {
			return;
		}
		// Drops any jump still queued, so a fast series of requests lands only on the last target.
		// Pending cancel messages with code 1 are not removed.
		mScrollHandler.removeMessages(MSG_SCROLL_PAGE);
		Message msg = new Message();
		msg.what = MSG_SCROLL_PAGE;
		msg.arg1 = toPage;
		msg.obj = scrollPageCallBack;
		mScrollHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity.
	 */
	private Handler mScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL_PAGE) {
				int toPage = msg.arg1;
				// The callback runs after the jump is requested. One second later a message with
				// code 1 cancels the annotation handler through pageRelease.
				jumpToPage(toPage);
				if (msg.obj != null) {
					ScrollPageCallBack scrollPageCallBack = (ScrollPageCallBack) msg.obj;
					scrollPageCallBack.finish();
				}
				msg = new Message();
				msg.what = 1;
				mScrollHandler.sendMessageDelayed(msg, 1000);
			} else {
				pageRelease();
			}
		}
	};

	private String mBookFilePath;

	public interface ShareBookOp {
		void open();
	}

	/**
	 * 上传阅读进度
	 */
	private void upLoadProgress() {
		SharedPreferences sp = this.sp;
		// Ids come from preferences, not from the intent. With no book id nothing is saved.
		String userId = sp.getString("user_id", null);
		String bookId = sp.getString("bookID", null);
		EducationRecordDao dao = new EducationRecordDao(this);
		if (bookId == null) {
			return;
		}
		// Looks up the existing record of type 9 under the URL-encoded book id. When none exists,
		// a new PROCESS_TYPE record is created and pid stays null.
		EducationRecord progress = dao.getEducationRecordByType(userId,
				URLEncoder.encode(bookId), 9);
		String pid = null;
		if (progress == null) {
			progress = new EducationRecord(bookId);
			progress.setRecordType(EducationRecordUtil.PROCESS_TYPE);
		} else {
			pid = progress.getId();
		}
		progress.setUserId(userId);
		progress.setBookId(URLEncoder.encode(bookId));
		progress.setShareState(0);
		String str = "";// 记录文本内容
		JSONObject metaInfo = new JSONObject();
		try {
			metaInfo.put("userName", "");
			metaInfo.put("chapter", "");
			// If copyReadProgress is null, JSONObject.put removes the key, so the meta has no
			// readprocess entry.
			metaInfo.put("readprocess", copyReadProgress);
			metaInfo.put("page", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		str = metaInfo.toString();
		progress.setMeta(URLEncoder.encode(str));
		progress.setTimeCreated(System.currentTimeMillis());
		// The page number is set to -1 for this progress record.
		progress.setPageNum(-1);
		// A missing or empty id means the record is new, so it is saved. Otherwise the stored
		// record is updated by id.
		if (pid == null || pid.equals("")) {
			dao.save(progress);
			Log.i("text", "进行了保存进度的操作");
		} else {
			dao.updateEducationRecordByID(progress);
			Log.i("text", "进行了更新进度的操作");
		}
		EducationRecordManager.prepareToUpdateOrSaveProgress(progress);
	}

	/**
	 * 显示分享对话框
	 */
	public void share(String extraParam) {
		// The dialog is built once and then reused, while shareContent changes on every call.
		shareContent = extraParam;
		if (shareDialg == null) {
			shareDialg = new Dialog(this, R.style.AlertDialogStyle);
			LinearLayout shareView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.share_layout, null);
			shareView.findViewById(R.id.xinlang).setOnClickListener(mShareClickListener);
			shareView.findViewById(R.id.wc).setOnClickListener(mShareClickListener);
			shareView.findViewById(R.id.wc_circle).setOnClickListener(mShareClickListener);
			shareView.findViewById(R.id.other).setOnClickListener(mShareClickListener);
			shareView.findViewById(R.id.cancle).setOnClickListener(mShareClickListener);
			shareDialg.setContentView(shareView);
			// 设置窗口的大小和位置
			Window window = shareDialg.getWindow();
			window.setWindowAnimations(R.style.DialogAnim); // 添加动画
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog spans the full display width, and y is set to the display height.
			lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度
			lp.x = 0;
			lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 高度
			shareDialg.onWindowAttributesChanged(lp);
		}
		shareDialg.show();
	}

	/**
	 * 分享按钮点击
	 */
	View.OnClickListener mShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			// The xinlang button shares through postToQQ. The wc button sets isWc to true before
			// postToWX so the request targets a chat session. Every click, cancel included,
			// dismisses the dialog.
			if (id == R.id.xinlang) {
				ToastUtil.showMessage(ViewerActivity.this, "分享到QQ好友");

				postToQQ();
			} else if (id == R.id.wc) {
				isWc = true;
				postToWX();
				ToastUtil.showMessage(ViewerActivity.this, "分享到微信");

			} else if (id == R.id.wc_circle) {
				isWc = false;
				ToastUtil.showMessage(ViewerActivity.this, "分享到朋友圈");

			} else if (id == R.id.other) {
				ToastUtil.showMessage(ViewerActivity.this, "分享到其他");

			} else if (id == R.id.cancle) {
			}
			shareDialg.dismiss();
		}
	};
	/**
	 * true picks the WeChat chat scene and false the timeline scene in shareToWc and postToWX.
	 */
	private boolean isWc = true;

	/**
	 * 构建分享页面视图
	 */
	private void sendWX() {
		// Fills the share_page layout from mBook, which must be non-null, and keeps it in
		// shareView, whose drawing cache shareToWc later reads. The author falls back to "未知" when
		// it is null or empty.
		shareView = LayoutInflater.from(this).inflate(R.layout.share_page, null);
		TextView tv_content = (TextView) shareView.findViewById(R.id.content);
		TextView tv_username = (TextView) shareView.findViewById(R.id.username);
		ImageView icon = (ImageView) shareView.findViewById(R.id.icon);
		TextView title = (TextView) shareView.findViewById(R.id.title);
		TextView author = (TextView) shareView.findViewById(R.id.author);
		tv_content.setText("     " + shareContent);
		String bookName = mBook.getBookName();
		String iconUrl = mBook.getCoverUrl();
		String bookAuthor = mBook.getAuthor();
		int downLoadType = getIntent().getIntExtra("downloadtype", 0);
		int bookCover = R.drawable.book_cover;
		if (bookAuthor != null && !"".equals(bookAuthor)) {
			author.setText("作者：" + bookAuthor);
		} else {
			author.setText("作者：未知");
		}
		title.setText(bookName);
		tv_username.setText("来自"
				+ ActivateInfosDao.getInstance().getMyActivateInfos(this).getLoginName()
				+ "的分享");

	}

	private void shareToWc() {
		DPSApplication.share = false;
		// The API is created and registered only once here and then reused.
		if (api == null) {
			api = com.tencent.mm.opensdk.openapi.WXAPIFactory
					.createWXAPI(this, "YOUR_WX_APP_ID", false);
			api.registerApp("YOUR_WX_APP_ID");
		}
		Bitmap b = shareView.getDrawingCache();
		WXImageObject imageObject = new WXImageObject(b);
		// 设置缩略图
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		// The 120 by 120 thumbnail must be made before b is recycled, since a recycled bitmap
		// cannot be scaled.
		Bitmap thumb = Bitmap.createScaledBitmap(b, 120, 120, true);
		b.recycle();
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp labels the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isWc ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用API接口发送数据到微信
		api.sendReq(req);
	}

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		int i;
		int j;
		// Copies the top-left square whose side is the smaller dimension, so a 400 by 300 image
		// gives a 300 by 300 crop.
		if (bmp.getHeight() > bmp.getWidth()) {
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

		Bitmap bitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);

		int m = 100;
		// RGB_565 uses 2 bytes per pixel. A 300 by 300 crop is 180000 bytes, which is above 32
		// KiB, so the quality becomes (int)(30720 / 180000 * 100) = 17. Crops of 32 KiB or less
		// keep quality 100.
		if (bitmap.getByteCount() > 32 * 1024) {
			m = (int) (30 * 1024 / (double) bitmap.getByteCount() * 100);
		}

		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j),
					null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, m,
					output);
			bitmap.recycle();
			byte[] bytes = output.toByteArray();
			try {
				output.close();
				return bytes;
			} catch (Exception e) {
				i = bmp.getHeight();
				j = bmp.getHeight();
			}
		}
	}

	/**
	 * All three callbacks are empty, so the QQ result is not acted on.
	 */
	private class QQUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError error) {
		}
	}

	private void postToQQ() {
		// Does nothing without a book. Both the title and the summary are the book name.
		if (mBook == null) {
			return;
		}
		String title = mBook.getTextBookName();
		String summary = mBook.getTextBookName();
		String shareUrl = mBook.getShareUrl();
		QQShareUtil.getInstantce().shareToQQ(this, title, summary, shareUrl, null,
				"开放云书院", "", new QQUiListener());
	}

	private void postFileToWX() {
		// Needs the path from the intent data and an existing file. Otherwise it returns without
		// sending.
		if (mBookFilePath == null) {
			return;
		}
		File file = new File(mBookFilePath);
		if (!file.exists()) {
			return;
		}
		DPSApplication.share = false;
		if (api == null) {
			api = com.tencent.mm.opensdk.openapi.WXAPIFactory
					.createWXAPI(this, "YOUR_WX_APP_ID", false);
			api.registerApp("YOUR_WX_APP_ID");
		}
		WXFileObject fileObject = new WXFileObject();
		// The limit is 500 * 1024 * 1024 = 524288000 bytes.
		fileObject.setContentLengthLimit(500 * 1024 * 1024);
		fileObject.setFilePath(mBookFilePath);
		// 设置文件主体
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = fileObject;
		msg.title = mBook.getTextBookName();

		// 发送文件
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// 调用api接口，发送数据到微信
		api.sendReq(req);
	}

	private void postToWX() {
		GoodsPopupMenu.ShareParam shareParam = new GoodsPopupMenu.ShareParam();
		shareParam.platformType = "weixin";
		shareParam.originType = 2;
		shareParam.resourceType = 0;
		if (mBook != null) {
			shareParam.resourceUuid = mBook.getTextBookId();
			shareParam.title = mBook.getTextBookName();
			shareParam.description = mBook.getTextBookName();
		}
		DPSApplication.share = false;
		// Unlike shareToWc and postFileToWX, this creates and registers a new API instance on
		// every call.
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		shareParam.url = mBook.getShareUrl();
		webpage.webpageUrl = shareParam.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareParam.title;
		msg.description = shareParam.description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The book title plus a millisecond timestamp forms the transaction id.
		req.transaction = shareParam.title + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
		req.message = msg;
		shareParam.session = isWc; // true 分享到会话 false 分享到朋友圈
		req.scene = shareParam.session ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口，发送数据到微信
		boolean b = api.sendReq(req);
		// Logs whether sendReq accepted the request.
		Log.i("aaa", "b=" + b);
	}

}
