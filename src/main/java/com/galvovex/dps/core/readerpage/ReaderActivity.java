/*
 * Hosts the cebx reader. onCreate takes the user and book ids from the "data" preferences and the
 * intent, and fixes the orientation from the journal's page direction. It then builds the page
 * view, the toolbar and the menu, in that order, inside one FrameLayout. Page changes, resume and
 * pause all feed DurationStatistisUtil.check, and lifecycle calls are forwarded to the
 * ReaderLayout currently shown. The back key and the return button both go through returnToShelf,
 * which writes progress and reading time before finishing.
 */
package com.galvovex.dps.core.readerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.controlpanel.GeneralButton;
import com.galvovex.dps.view.eduactionrecord.adapter.ScrollPageCallBack;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.sync.UploadHworkManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.menu.ReaderPageMenu;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;
import com.galvovex.dps.view.notewidget.NoteWidgetView;
import com.galvovex.dps.view.plugins.common.IGeneralBtnEventListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a flow (cebx) book page by page: a ReaderPageView over the engine's JournalService, the
 * page menus, and the floating toolbar. Started by OpenFlowActivity with "bookID" and the 0-based
 * "pagerIndex"; Back saves the reading progress ("index,percent") and returns to the shelf.
 */
public class ReaderActivity extends Activity implements ReaderPageTopMenu.ButtonOnClick {

	/** Opens the book related to this one (the toolbar's epub button). */
	public interface RelatedBookOp {
		void open();
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so code running after destruction sees null.
	 */
	public ReaderPageMenu mPageMenu;
	public GeneralButton mGeneralButton;

	private FrameLayout mParentLayout;
	private ReaderPageView mReaderPageView;
	private JournalService mJournalService;
	private SharedPreferences mSp;
	private String mUserID;
	private String mBookID;
	/**
	 * Start of this reading session in ms; returnToShelf adds the time elapsed since then to the
	 * book's "rate" column.
	 */
	private long mReadingBeginTime;
	/**
	 * Filled by callers through getmIGBElist and called in order by notifyAllIGBElist.
	 */
	private final List<IGeneralBtnEventListener> mIGBElist = new ArrayList<IGeneralBtnEventListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadingBeginTime = System.currentTimeMillis();
		mSp = getSharedPreferences("data", Context.MODE_PRIVATE);
		mUserID = mSp.getString("user_id", null);
		mBookID = getIntent().getStringExtra("bookID");
		// Falls back to the book id kept in preferences; if neither has one, mBookID stays null.
		if (mBookID == null) {
			mBookID = mSp.getString("bookID", null);
		}
		mJournalService = com.galvovex.cebx.api.Configuration.getCebxEngine().getJournalService();

		// Page direction 0 is portrait only, 1 landscape only, 2 follows the screen.
		int direction = mJournalService.getPageDirection();
		if (direction == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (direction == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Direction 2 follows the current screen; 0 gives portrait, and 1 or any other value gives
		// landscape.
		boolean isPortrait = direction == 2 ? AndroidUtils.isOrientationPortrait(this) : direction == 0;

		EducationRecordNotifyDialog.getInstance(this);
		// Stays alive until onDestroy clears the flag.
		EducationRecordNotifyDialog.setAlive(true);

		mParentLayout = new FrameLayout(this);
		setContentView(mParentLayout);
		mReaderPageView = new ReaderPageView(this, mJournalService, isPortrait);
		// The page view is built and initialised before it is added, given listeners, or moved to
		// a page.
		mReaderPageView.initialize();
		mParentLayout.addView(mReaderPageView, mReaderPageView.getViewPagerLayoutParams());
		mReaderPageView.setOnDoubleTapListener(new ReaderLayout.DoubleTapListener() {
			@Override
			public void returnDoubleTapEvent(long eDoubleTapTime) {
				// A double tap toggles the menu; when it opens, the top menu's button states are
				// refreshed.
				if (mPageMenu.isShow()) {
					mPageMenu.close();
				} else {
					mPageMenu.show();
					mPageMenu.getPageTopMenu().updateButtonState();
				}
			}
		});
		mReaderPageView.setOnPageChangedListener(new ReaderPageView.IPageChanged() {
			@Override
			public void onPageChanged(int pageIndex) {
				DurationStatistisUtil.check(ReaderActivity.this);
			}
		});
		// Opens at the intent's 0-based page without smooth scrolling; with no extra, it opens at
		// page 0.
		mReaderPageView.setPageIndex(getIntent().getIntExtra("pagerIndex", 0), false);

		// mRelatedBookOp is a field initialiser, so it is already set here although it is declared
		// below.
		mGeneralButton = new GeneralButton(this, mParentLayout, mReaderPageView, mRelatedBookOp, isPortrait);

		Cover cover = mJournalService.getCover(isPortrait);
		// The menu takes the cover for the orientation chosen above and is shown when the book
		// opens.
		mPageMenu = new ReaderPageMenu(this, cover);
		mPageMenu.setAllButtonClick(this);
		mPageMenu.show();
	}

	/**
	 * Without the book, without a related id, or without a local path for that id, only a toast is
	 * shown. Otherwise LoadingActivity receives the related id, its path and this book's id.
	 */
	private final RelatedBookOp mRelatedBookOp = new RelatedBookOp() {
		@Override
		public void open() {
			TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(ReaderActivity.this);
			TextBook book = db.getTextBookById(mBookID);
			String relatedId = book == null ? null : book.getRelatedId();
			String path = StringUtil.isEmpty(relatedId) ? null : db.getTextBookLocalPath(relatedId);
			// The database is closed before either outcome, so neither branch needs to close it.
			db.close();
			if (path == null) {
				Toast.makeText(ReaderActivity.this, "没有相关书籍", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(ReaderActivity.this, LoadingActivity.class);
			intent.putExtra("bookID", relatedId);
			intent.putExtra("FILEDATA", path);
			intent.putExtra("fromBookId", mBookID);
			startActivity(intent);
		}
	};

	/** BrowseActivity brings the reader back with the tapped page in "pagerIndex". */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without the extra, the current page is left unchanged.
		if (intent.hasExtra("pagerIndex")) {
			scrollPage(intent.getIntExtra("pagerIndex", 0));
		}
	}

	@Override
	public boolean buttonClick(int id, boolean isClicked) {
		if (id == R.id.return_page) {
			returnToShelf();
		} else if (id == R.id.prepage || id == R.id.nextpage) { // the bottom menu's page buttons
			// For example, at index 4 nextpage asks for 5 and prepage for 3; every id returns
			// true.
			scrollPage(getCurrentPagerIndex() + (id == R.id.nextpage ? 1 : -1));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToShelf();
			// Back is consumed here; returnToShelf does its own finish after saving.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Saves the progress (also as the user's progress record) and reading time of the book, syncs the records if set,
	 *  and finishes. */
	public void returnToShelf() {
		// The statistics upload runs on its own thread and is not waited for.
		new Thread(new StatisticManager(this)).start();
		int current = getCurrentPagerIndex();
		int total = mJournalService.getPageCount();
		// For example, index 9 of 200 pages gives 10 / 200 * 100 = 5, stored as "9,5.00"; a book
		// with no pages gives 0, which the next line clamps to 0.01.
		float rate = total > 0 ? (float) (current + 1) / total * 100f : 0;
		rate = Math.max(0.01f, Math.min(100f, rate));
		String progress = current + "," + new DecimalFormat("0.00").format(rate);
		TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(this);
		db.updateTextBookColumnItem("read_progress", progress, mBookID);
		TextBook book = db.getTextBookById(mBookID);
		if (book != null) {
			// The "rate" column holds accumulated reading time: 60000 stored plus a 30000 ms
			// session gives 90000. The percentage passed after it is truncated, so 5.67 becomes 5.
			db.updateTextBookColumnItem("rate", book.getRate() + System.currentTimeMillis() - mReadingBeginTime, mBookID);
			DurationStatistisUtil.updateStatData(book.getBookType(), (int) rate, null);
		}
		db.close();
		SynEpubEducationRecordManager.uploadReadProcess(this, mBookID, progress); // the progress record, as the shelf keeps it
		// The full record sync runs only when this preference is set; it is false by default.
		if (mSp.getBoolean("auto_sync_when_into_or_out_textbook", false)) {
			SynEpubEducationRecordManager.SyncUpLoadEducationRecord(getApplicationContext(), mUserID, mBookID);
		}
		UploadHworkManager.getInstance().doUpload();
		// Finishes only after every write and upload has been started.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The duration check runs on both resume and pause so that time spent in the background
		// can be told apart.
		DurationStatistisUtil.check(this);
		ReaderLayout layout = getReaderLayout();
		if (layout != null) {
			layout.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DurationStatistisUtil.check(this);
		ReaderLayout layout = getReaderLayout();
		if (layout != null) {
			layout.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// Flags are cleared first, then the menu, the current layout and the page view release
		// their resources, and super runs last.
		EducationRecordNotifyDialog.setAlive(false);
		NoteWidgetView.NOTE_WIDGET_OPENED = false;
		if (mPageMenu != null) {
			mPageMenu.releaseResource();
			mPageMenu = null;
		}
		ReaderLayout layout = getReaderLayout();
		if (layout != null) {
			layout.releaseAllResource();
		}
		mReaderPageView.onDestory();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ReaderLayout layout = getReaderLayout();
		// Results other than RESULT_OK, or results arriving when the current layout has no
		// handler, are dropped.
		if (resultCode == RESULT_OK && layout != null && layout.getmAViewHandler() != null) {
			layout.getmAViewHandler().onActivityResult(requestCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An open menu is closed on rotation; the toolbar then lays itself out again for the new
		// configuration.
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		}
		mGeneralButton.changeConfiguration();
	}

	public ReaderLayout getReaderLayout() {
		// Null before onCreate has built the page view.
		return mReaderPageView == null ? null : mReaderPageView.getCurrentReaderLayout();
	}

	public ReaderPageView getReaderPageView() {
		return mReaderPageView;
	}

	public ReaderPageMenu getReaderPageMenu() {
		return mPageMenu;
	}

	public String getBookID() {
		return mBookID;
	}

	/** The 0-based index of the page shown. */
	public int getCurrentPagerIndex() {
		return mReaderPageView.getCurrentPagerIndex();
	}

	/** The 1-based number of the page shown, as records store it. */
	public int getPageIndex() {
		// For example, index 0 gives page 1.
		return getCurrentPagerIndex() + 1;
	}

	/** Goes to the 0-based page. */
	public void scrollPage(int pageIndex) {
		mReaderPageView.scrollPage(pageIndex, null);
	}

	/** Goes to the 0-based page and calls back when it is shown. */
	public void scrollPageCallBack(int pageIndex, ScrollPageCallBack scrollPageCallBack) {
		mReaderPageView.scrollPage(pageIndex, scrollPageCallBack);
	}

	/** Reloads the annotations and notes of the page shown. */
	public void reloadDerivedData() {
		ReaderLayout layout = getReaderLayout();
		if (layout != null) {
			layout.initDerivedData();
		}
	}

	/** Whether the page shown has a bookmark. */
	public boolean ismark() {
		MarkSQLiteDatabase db = new MarkSQLiteDatabase(this);
		// Looks up the mark by user, book and the 1-based page number, opening and closing the
		// database on each call.
		boolean marked = db.hasPageMark(mUserID, mBookID, getPageIndex());
		db.close();
		return marked;
	}

	public List<IGeneralBtnEventListener> getmIGBElist() {
		return mIGBElist;
	}

	public void notifyAllIGBElist(boolean isCover) {
		// The size is read once, before the loop starts.
		for (int i = 0, len = mIGBElist.size(); i < len; i++) {
			mIGBElist.get(i).generalButtonClick(isCover);
		}
	}
}
