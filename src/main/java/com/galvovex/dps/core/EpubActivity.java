/*
 * EPUB reading screen built on MainActivity: it sets up a slide-out drawer holding a three-tab
 * host for catalog, bookmarks and notes, wires the page menu's buttons, toggles bookmarks on the
 * visible page, gathers search results and shares a rendered card image through the WeChat SDK.
 * Each touch passes first through a GestureDetector in dispatchTouchEvent, then onTouchEvent,
 * which swallows it while the menu flag is set or a screenshot is running and otherwise hands it
 * to the current page web view. The isTopMenuShow flag is shared by showMenu, closeMenu,
 * closePageMenu, the handler and onPause. Sharing runs share, then onClick, sendWX, the image
 * listener and shareToWc, in that order.
 */
package com.galvovex.dps.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.dragLayout.DragLayout;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.menu.bookmark.BookMarkView;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.oblefen.BookMarkEntity;
import org.oblefen.MainActivity;
import org.oblefen.ToastUtil;
import org.oblefen.fragment.CatalogFragment;
import org.oblefen.fragment.MenuFragment;
import org.oblefen.fragment.NotFragment;
import org.oblefen.fragment.ShuqFragment;
import org.oblefen.menu.ButtonOnClick;
import org.oblefen.menu.EpubSearchEntity;
import org.oblefen.menu.EpubSearchView;

public class EpubActivity extends MainActivity implements BookMarkView.MarkListener,
		View.OnClickListener {

	/**
	 * Tab icons, read with the same index as mFragmentTags in getImageView, so both arrays must
	 * stay in the order the tabs are added: 0 catalog, 1 bookmarks, 2 notes.
	 */
	private static int[] mImages = { R.drawable.tab_home,
			R.drawable.shuqian_tab, R.drawable.not_tab };

	private static String[] mFragmentTags = { "目录", "书签", "笔记" };

	private static final String TAG = "EpubActivity";
	
	/**
	 * Read in onCreate to decide on the download sync and read again in exit, so a setting changed
	 * while reading decides the upload.
	 */
	private boolean mIsOrNotSyncNote = false;
    private IWXAPI api;

	private FragmentTabHost mTabHost;
	private DragLayout dragLayout;
	/**
	 * Counts as "menu open" for isPageMenuShow, so onTouchEvent swallows touches while it is true.
	 */
	private boolean isTopMenuShow = false;
	private ImageView mIvCloseLaserPen;
	private EpubSearchView mEpubSearchView;
	/**
	 * A Vector, so each addAll and clear is synchronized on its own; the same instance is handed
	 * to the search view after every change.
	 */
	private Vector<EpubSearchEntity> mSearchData = new Vector<EpubSearchEntity>();
	private GestureDetector mGestureDetector;
	/**
	 * Taken from the intent extra "fromBookId"; when non-empty, exit writes it back as the
	 * "bookID" preference.
	 */
	private String mFromBookId;
	private EpubBookMarkManager mBookmarkManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dragLayout = getDragLayout();
		dragLayout.setOnDragChangeListener(mOnDragChangeListener);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// FragmentTabHost needs setup with the fragment manager and content container before any
		// addTab call, so this must precede the add*Tab calls at the end of onCreate.
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		mIvCloseLaserPen = (ImageView) findViewById(R.id.iv_close_laserpen);
		mIvCloseLaserPen.setOnClickListener(mClickListener);

		mFromBookId = getIntent().getStringExtra("fromBookId");
		mBookmarkManager = new EpubBookMarkManager(this);
		mGestureDetector = new GestureDetector(this,mGestureListener);
		// mPageMenu and mSp come from MainActivity and are used here on the assumption that
		// super.onCreate has set them.
		mPageMenu.setAllButtonClick(buttonOnClick);

		mIsOrNotSyncNote = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		// The download sync starts only when the preference is on and both user and book ids are
		// stored; the notify dialog is created on the UI thread first, and the download runs on a
		// plain background thread so onCreate does not wait for it.
		if (mIsOrNotSyncNote) {
			final String userID = mSp.getString("user_id", null);
			final String bookID = mSp.getString("bookID", null);
			if (userID != null && bookID != null) {
				EducationRecordNotifyDialog.getInstance(this);
				EducationRecordNotifyDialog.setAlive(true);
				new Thread() {
					public void run() {
						SynEpubEducationRecordManager
								.syncDownLoadEducationRecord(EpubActivity.this,
										userID, bookID);
					};
				}.start();
			}
		}
		// wh[1], the screen height, is the lower bound showMenu and closeMenu use for the area
		// between the top and bottom bars.
		wh = AndroidUtils.getScreenWidthAndHeight(this);

		addOneTab();// 目录
		addTwoTab();// 书签
		addThreeTab();// 笔记

	}

	/**
	 * Builds one tab indicator from the shared layout, taking text and icon from the two static
	 * arrays at index i.
	 */
	private View getImageView(int i) {
		View v = getLayoutInflater().inflate(R.layout.shuqian_tab, null);
		ImageView tabImg = (ImageView) v.findViewById(R.id.tab_iv_image);
		TextView tabText = (TextView) v.findViewById(R.id.tab_tv_text);
		tabText.setText(mFragmentTags[i]);
		tabImg.setImageResource(mImages[i]);
		return v;
	}

	/**
	 * The tags "One", "Two" and "Three" are what updateFragmen and the drawer's onOpen look up;
	 * renaming one breaks tab switching there.
	 */
	public void addOneTab() {
		TabHost.TabSpec spec = mTabHost.newTabSpec("One");
		spec.setIndicator(getImageView(0));

		mTabHost.addTab(spec, CatalogFragment.class, null);
	}

	public void addTwoTab() {
		TabHost.TabSpec spec = mTabHost.newTabSpec("Two");
		spec.setIndicator(getImageView(1));
		mTabHost.addTab(spec, ShuqFragment.class, null);
	}

	public void addThreeTab() {
		String tabID = "Three";
		View imgView = getImageView(2);
		TabHost.TabSpec spec = mTabHost.newTabSpec(tabID).setIndicator(imgView);
		mTabHost.addTab(spec, NotFragment.class, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The same call is made in onPause, so it runs at both ends of each foreground period.
		DurationStatistisUtil.check(this);
		// A menu still open when the screen left is closed on return; onPause already cleared
		// isTopMenuShow, so flag and menu agree again.
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cleared so the first tap after returning is treated as opening the menu rather than
		// closing it.
		isTopMenuShow = false;

		DurationStatistisUtil.check(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// exit may already have released the menu and nulled the field, hence the null check.
		if (mPageMenu != null) {
			mPageMenu.releaseResource();
			mPageMenu = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: exit either leaves a full-screen custom view or shuts the
		// reader down, and super never sees the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isInShotPic = false;

	public boolean ismark() {

		return isMarked();
	}

	/**
	 * BookMarkView.MarkListener callback; mark and unmark act on the visible page through
	 * setBookMark and deleteMark().
	 */
	@Override
	public void mark() {
		setBookMark();
	}

	/**
	 * Storage-side only: addmark and deleteMark(uri, index) forward to EpubBookMarkManager without
	 * touching the web view.
	 */
	public void addmark(String uri, int index, String left, String top,
			String text) {
		mBookmarkManager.addMark(uri, index, left, top, text);
	}

	@Override
	public void unmark() {
		deleteMark();
	}

	public void deleteMark(String uri, int index) {
		mBookmarkManager.deleteMark(uri, index);
	}

	public int[] getmarks() {
		return mBookmarkManager.getBookMarks();
	}

	public ArrayList<BookMarkEntity> getAllBookMarks() {
		return mBookmarkManager.getAllBookMarks();
	}

	public ArrayList<BookMarkEntity> getBookMarksFromPage(String uri) {
		return mBookmarkManager.getBookMarksFromPage(uri);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports the event handled it ends here and no view or onTouchEvent
		// sees it; otherwise normal dispatch continues.
		boolean flag = mGestureDetector.onTouchEvent(event);
		Log.i("", "dispatchTouchEvent ");
		if (!flag) {
			Log.i("", "dispatchTouchEvent 111");
			return super.dispatchTouchEvent(event);
		} else {
			return true;
		}
	}

	DragLayout.OnDragChangeListener mOnDragChangeListener = new DragLayout.OnDragChangeListener() {

		@Override
		public void onOpen() {

			// When the drawer opens, the fragment of the current tab, found by its tab tag, is
			// refreshed; the cast requires every tab fragment to be a MenuFragment.
			MenuFragment currentFragment = (MenuFragment) getSupportFragmentManager()
					.findFragmentByTag(mTabHost.getCurrentTabTag());
			if (currentFragment != null)
				currentFragment.refrish();

		}

		@Override
		public void onDraing(float percent) {

		}

		@Override
		public void onClose() {

		}
	};

	/**
	 * While set, onTouchEvent swallows every touch so a screenshot in progress is not disturbed.
	 */
	public void setInShotPic(boolean InShotPic) {
		this.isInShotPic = InShotPic;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isInShotPic) {
			return true;
		}

		// With the menu flagged open, DOWN and MOVE are swallowed; UP also asks closeMenu to close
		// it if the finger lifted between the two bars.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("", "scroll ACTION_DOWN");
			if (isPageMenuShow()) {

				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i(TAG, "scroll ACTION_MOVE");
			if (isPageMenuShow()) {

				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "scroll ACTION_UP");
			if (isPageMenuShow()) {
				closeMenu(event);

				return true;
			}
			break;
		default:
			break;
		}

		// Otherwise the touch goes to the current page web view's own handler; with no page view
		// loaded it is reported unhandled.
		if (mEpubPageView != null && mEpubPageView.getCurrentWebView() != null) {
			return mEpubPageView.getCurrentWebView().myTouchEvent(event);
		}
		return false;
	}

	public void showCloseLaserPenBtn() {
		// bringToFront keeps the button above the page views it overlaps.
		mIvCloseLaserPen.setVisibility(View.VISIBLE);
		mIvCloseLaserPen.bringToFront();
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			if (clickedView.getId() == R.id.iv_close_laserpen) {
				mPageMenu.closeLaserPen();
				mIvCloseLaserPen.setVisibility(View.GONE);
			}
		}
	};

	private boolean isAutoHide = true;
	/**
	 * Any message hides the seek bar if still shown and clears the menu flag while isAutoHide is
	 * true; hideSeekBar and exit remove pending what-0 messages so a late one cannot act.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (isAutoHide) {
				if (getSeekBar() != null) {
					if (getSeekBar().isShown()) {
						getSeekBar().setVisibility(View.INVISIBLE);
					}
				}
				isTopMenuShow = false;
			}

		};
	};

	/**
	 * Flips the flag, then reconciles it with the real menu. Flag was false and menu hidden: show
	 * it. Flag false but menu already shown: flag goes back to false. Flag true and menu shown:
	 * close only if y is between the bars, e.g. top bar 100, bottom bar 200, screen 1920 closes
	 * for y = 900 but not y = 50, restoring the flag to true.
	 */
	public void showMenu(float y) {
		isTopMenuShow = !isTopMenuShow;

		if (isTopMenuShow) {
			if (mPageMenu != null && !mPageMenu.isShow()) {
				mPageMenu.show();
			} else {
				isTopMenuShow = false;
			}
		} else {
			if (mPageMenu != null && mPageMenu.isShow()) {
				if (y > mPageMenu.getPageTopMenu().getHeight()
						&& y < wh[1] - mPageMenu.getPageBottomMenu().getHeight()) {
					mPageMenu.close();
				} else
					isTopMenuShow = true;

			} else {
				isTopMenuShow = true;
			}
		}
		
	}

	/**
	 * Closes only when the touch is between the top and bottom bars, so a tap landing on a bar
	 * leaves the menu open for its buttons.
	 */
	public void closeMenu(MotionEvent event) {
		if (mPageMenu != null && mPageMenu.isShow()) {
			if (event.getY() > mPageMenu.getPageTopMenu().getHeight()
					&& event.getY() < wh[1]
							- mPageMenu.getPageBottomMenu().getHeight()) {
				mPageMenu.close();
				isTopMenuShow = false;
			}

		}
	}

	/**
	 * Unconditional close used before opening search, catalog or notes, keeping the flag in step.
	 */
	public void closePageMenu() {
		if (mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
			isTopMenuShow = false;
		}
	}

	public boolean isPageMenuShow() {
		return isTopMenuShow;
	}

	public void hideSeekBar() {
		if (getSeekBar() != null) {
			if (getSeekBar().isShown()) {
				getSeekBar().setVisibility(View.INVISIBLE);
				mHandler.removeMessages(0);
			}
		}
	}

	/**
	 * Static, so the last-call time is shared by every instance of this activity.
	 */
	private static long lastTime = 0;
	private long delay = 1000;

	/**
	 * True when called again within delay ms of the previous call; every call resets the
	 * timestamp, so calls at 0, 800 and 1600 ms return false, true, true.
	 */
	public boolean checkMoreClick() {
		boolean flag = false;
		if (System.currentTimeMillis() - lastTime < delay) {

			flag = true;
		}
		lastTime = System.currentTimeMillis();

		return flag;
	}

	private void exit() {

		//从设置中再次获取是否需要同步笔记属性
		mIsOrNotSyncNote = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		// A web view showing a full-screen custom view only leaves that view on back; the reader
		// stays open.
		if (mEpubPageView != null && mEpubPageView.getCurrentWebView() != null
				&& mEpubPageView.getCurrentWebView().inCustomView()) {
			mEpubPageView.getCurrentWebView().hideCustomView();
		} else {
			// Settings are saved and uploaded while the page view and book still exist; the page
			// view, loading web view and book temp files are released only afterwards.
			if (mPageMenu != null) {
				mPageMenu.releaseResource();
				mPageMenu = null;
			}
			updateBookFontSize();
			updateBookPageMark();
			updateBookSettings();
			upLoadBookSettings();
			closeDb();

			// Ids are read before bookID is overwritten below, so the upload uses the book being
			// closed.
			String userID = mSp.getString("user_id", null);
			String bookID = mSp.getString("bookID", null);
			if (mIsOrNotSyncNote) {
			    SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this, userID, bookID);
			}
			mHandler.removeMessages(0);
			if (mEpubPageView != null)
				mEpubPageView.onDestory();
			if (mLoadingWebView != null) {
				mLoadingWebView.stopLoading();
				mLoadingWebView = null;
			}

			if (getBook() != null) {
				getBook().clearTempFiles();
			}
			
			StatisticManager statisticManager = new StatisticManager(this);
			// Statistics are handed to a new background thread so finishing is not held up.
			new Thread(statisticManager).start();
			// Puts the originating book's id back as the stored bookID before the activity
			// finishes.
			if (!StringUtil.isEmpty(this.mFromBookId)) {
				SharedPreferences.Editor editor = this.mSp.edit();
				editor.putString("bookID", this.mFromBookId);
				editor.commit();
			}
			finish();
		}
	}

	public int getBookPageNum() {
		// Falls back to page 1 when there is no bookmark record.
		if (getBookMark() != null) {
			return getBookMark().getPageMark();
		} else
			return 1;
	}

	/**
	 * A resource can hold several screen pages, so a mark counts only when its left coordinate
	 * lies strictly inside the two values from getCurrentPagePosition: for [1080, 2160] a left of
	 * "1500" is marked, "1080" is not. Marks come from the loading web view's map keyed by
	 * resource URI string; a non-numeric left makes Float.parseFloat throw.
	 */
	public boolean isMarked() {
		int currentPageWidth[] = null;
		String currentPageUrlString = null;
		if (mEpubPageView != null && mEpubPageView.getCurrentWebView() != null) {
			currentPageWidth = mEpubPageView.getCurrentWebView()
					.getCurrentPagePosition();
			currentPageUrlString = mEpubPageView
					.getCurrentWebView().getCurrentResourceUri().toString();

			HashMap<String, ArrayList<BookMarkEntity>> markData = getLoadingWebView()
					.getBookMarksMap();
			if (markData != null && markData.keySet().size() > 0) {
				if (markData.keySet().contains(currentPageUrlString)) {
					ArrayList<BookMarkEntity> currentPageMark = markData
							.get(currentPageUrlString);
					if (currentPageMark != null && currentPageMark.size() > 0) {
						for (BookMarkEntity entity : currentPageMark) {

							float left = Float.parseFloat(entity.getLeft());
							if (left > currentPageWidth[0]
									&& left < currentPageWidth[1]) {

								return true;
							}

						}
					}
				}
			}

		}
		return false;
	}

	/**
	 * Same selection as isMarked; matching indexes are gathered first, then each is removed from
	 * storage and the whole list is passed to the web view in one call so page and store agree.
	 */
	public void deleteMark() {
		int currentPageWidth[] = null;
		String currentPageUrlString = null;
		if (mEpubPageView != null && mEpubPageView.getCurrentWebView() != null) {
			currentPageWidth = mEpubPageView.getCurrentWebView()
					.getCurrentPagePosition();
			currentPageUrlString = mEpubPageView
					.getCurrentWebView().getCurrentResourceUri().toString();

			HashMap<String, ArrayList<BookMarkEntity>> markData = getLoadingWebView()
					.getBookMarksMap();
			if (markData != null && markData.keySet().size() > 0) {
				if (markData.keySet().contains(currentPageUrlString)) {
					ArrayList<BookMarkEntity> currentPageMark = markData
							.get(currentPageUrlString);
					if (currentPageMark != null && currentPageMark.size() > 0) {

						ArrayList<Integer> markIndexs = new ArrayList<Integer>();
						for (BookMarkEntity entity : currentPageMark) {

							float left = Float.parseFloat(entity.getLeft());
							if (left > currentPageWidth[0]
									&& left < currentPageWidth[1]) {
								int index = Integer
										.parseInt(entity.getIndex());

								markIndexs.add(index);
							}

						}

						if (markIndexs.size() > 0) {
							for (Integer index : markIndexs) {
								deleteMark(currentPageUrlString, index);
							}
							mEpubPageView.getCurrentWebView()
									.deleteBookMark(markIndexs);
						}

					}
				}
			}

		}
	}

	/**
	 * Converts the bookmark's resource URI to a page number; getMarkInfo adds the scroll mark, so
	 * page 12 with a scroll mark of 0.4 gives 12.4. Both need getBookMark to be non-null, unlike
	 * getBookPageNum.
	 */
	public int getPageNum() {
		return getBook().url2PageNum(getBookMark().getResourceUri());
	}

	public float getMarkInfo() {

		float info = getPageNum() + getBookMark().getScrollMark();
		return info;
	}

	public void upLoadBookSettings() {
		updateAndUploadBookSettings();
	}

	private int[] wh;
	/**
	 * Page menu button handler; it returns true for every id. Mark toggles on isMarked, search
	 * builds a new EpubSearchView on the main layout each press, catalog and notes open the drawer
	 * at tab groups 1 and 2.
	 */
	ButtonOnClick buttonOnClick = new ButtonOnClick() {

		@Override
		public boolean buttonClick(int viewId) {
			if (viewId == R.id.btn_back) {
				exit();
			} else if (viewId == R.id.btn_mark) {
				if (ismark()) {
					unmark();
				} else
					mark();
			} else if (viewId == R.id.btn_search) {
				closePageMenu();
				mEpubSearchView = new EpubSearchView(
						EpubActivity.this.getMainLayout(), EpubActivity.this);
				mEpubSearchView.show();
			} else if (viewId == R.id.btn_catalog) {
				closePageMenu();
				updateFragmen(1);
			} else if (viewId == R.id.btn_note) {
				closePageMenu();
				updateFragmen(2);
			} else if (viewId == R.id.btn_chapter_pre) {
				gotoPreviousBookPage(false);
			} else if (viewId == R.id.btn_chapter_next) {
				gotoNextBookPage();
			}
			return true;
		}
	};

	/**
	 * Synchronized with clearSearchData so results arriving from a search and a clear cannot
	 * interleave; results accumulate across calls until cleared, and the view always gets the same
	 * Vector.
	 */
	public synchronized void updateSearchResult(
			ArrayList<EpubSearchEntity> content) {
		if (mSearchData != null && content != null) {
			mSearchData.addAll(content);
		}
		if (mEpubSearchView != null) {
			mEpubSearchView.setSearchData(mSearchData);
		}

	}

	public synchronized void clearSearchData() {
		if (mSearchData != null) {
			mSearchData.clear();
		}
		if (mEpubSearchView != null) {
			mEpubSearchView.setSearchData(mSearchData);
		}

	}

	/**
	 * Closes the drawer first; mode 0 opens a chapter by URI, modes 1 and 2 read title as a page
	 * number, which throws on non-numeric text.
	 */
	public void jump(Uri uri, String title, int mode) {
		dragLayout.close();
		if (mode == 0) {
			mEpubPageView.gotoChapter(uri, title);
		} else if (mode == 1) {
			mEpubPageView.gotoPage(Integer.parseInt(title));
		} else if (mode == 2) {
			mEpubPageView.gotoPage(Integer.parseInt(title));
		}

	}

	GestureListener mGestureListener = new GestureListener();

	/**
	 * 手势监听类
	 * 
	 */
	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			Log.e(TAG, "onDown------------>");
			// Called on every down so the click timestamp stays current; its result is only
			// logged.
			if (checkMoreClick()) {
				Log.e(TAG, "onDown------------> 1111");
				
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int width = EpubActivity.this.getWindowManager().getDefaultDisplay()
					.getWidth();
			// A confirmed tap in the rightmost sixth closes an open drawer: width 1080 gives a
			// threshold of 900, so x = 950 closes it and x = 850 does not.
			if ((int) e.getX() > 5 * 1d / 6 * width) {
				if (dragLayout.getStatus() == DragLayout.Status.Open) {
					dragLayout.close();
				}
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.i("", "onDoubleTap 666");
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("", "onFling ");
			return false;
		}
	}

	/**
	 * Tab widget children 0, 1 and 2 follow the add order. Position 1 shows the catalog and
	 * bookmark tabs and hides notes; any other value shows only the notes tab. The drawer opens
	 * after the tab is chosen.
	 */
	public void updateFragmen(int positon) {

		View secondLayout = mTabHost.getTabWidget().getChildAt(2);
		View catalogLayout = mTabHost.getTabWidget().getChildAt(0);
		View catalog2Layout = mTabHost.getTabWidget().getChildAt(1);
		if (positon == 1) {
			mTabHost.setCurrentTabByTag("One");
			secondLayout.setVisibility(View.GONE);
			catalogLayout.setVisibility(View.VISIBLE);
			catalog2Layout.setVisibility(View.VISIBLE);
		} else {
			mTabHost.setCurrentTabByTag("Three");
			secondLayout.setVisibility(View.VISIBLE);
			catalogLayout.setVisibility(View.GONE);
			catalog2Layout.setVisibility(View.GONE);
		}
		dragLayout.open();
	}

	private Dialog shareDialg;
	private String shareContent;

	/**
	 * The dialog is built once and reused; shareContent is replaced on every call, so the card
	 * always uses the latest text.
	 */
	public void share(String shareContent) {

		this.shareContent = shareContent;

		if (shareDialg == null) {
			shareDialg = new Dialog(EpubActivity.this, R.style.AlertDialogStyle);

			LinearLayout li1 = (LinearLayout) LayoutInflater.from(
					EpubActivity.this).inflate(R.layout.share_layout, null);

			li1.findViewById(R.id.xinlang).setOnClickListener(this);
			li1.findViewById(R.id.wc).setOnClickListener(this);
			li1.findViewById(R.id.wc_circle).setOnClickListener(this);
			li1.findViewById(R.id.other).setOnClickListener(this);
			li1.findViewById(R.id.cancle).setOnClickListener(this);

			// The first option is wired but hidden, so users never reach its branch in onClick.
			li1.findViewById(R.id.xinlang).setVisibility(View.GONE);
			shareDialg.setContentView(li1);

			Window window = shareDialg.getWindow();
			window.setWindowAnimations(R.style.DialogAnim);
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Full screen width, with y set to the screen height.
			lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
			lp.x = 0;
			lp.y = getWindowManager().getDefaultDisplay().getHeight();

			shareDialg.onWindowAttributesChanged(lp);
		}
		shareDialg.show();
	}

	View view;
	private boolean isWc = true;

	@Override
	public void onClick(View clickedView) {

		// Every branch, cancel included, dismisses the dialog; the buttons exist only inside it,
		// so shareDialg is non-null here.
		int id = clickedView.getId();
		if (id == R.id.xinlang) {

			ToastUtil.showMessage(EpubActivity.this, "分享到新浪");
		} else if (id == R.id.wc) {
			// isWc chooses the chat session scene in shareToWc; the circle button clears it for
			// the timeline scene.
			isWc = true;
			sendWX();
			ToastUtil.showMessage(EpubActivity.this, "分享到微信");
		} else if (id == R.id.wc_circle) {
			isWc = false;
			sendWX();
			ToastUtil.showMessage(EpubActivity.this, "分享到朋友圈");
		} else if (id == R.id.other) {

			ToastUtil.showMessage(EpubActivity.this, "分享到其他");
		} else if (id == R.id.cancle) {

		}

		shareDialg.dismiss();
	}

	/**
	 * The card is kept in the field view because the image listener renders it later; author falls
	 * back to "unknown", and the intent extra keys must match those set by the caller.
	 */
	private void sendWX() {
		view = LayoutInflater.from(this).inflate(R.layout.share_page, null);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView username = (TextView) view.findViewById(R.id.username);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView author = (TextView) view.findViewById(R.id.author);

		content.setText("     " + shareContent);

		String bookNmae = getIntent().getStringExtra("bookNmae");
		String iconUrl = getIntent().getStringExtra("bookIcon");
		String authorText = getIntent().getStringExtra("author");
		int type = getIntent().getIntExtra("downloadtype", 0);
		int imagePlaceHolderId = R.drawable.book_cover;
		if (authorText != null && !"".equals(authorText)) {
			author.setText("作者：" + authorText);
		} else {
			author.setText("作者：未知");
		}
		titleView.setText(bookNmae);
		username.setText("来自"
				+ ActivateInfosDao.getInstance().getMyActivateInfos(this).getLoginName()
				+ "的分享");

		// Sharing continues only from the listener: complete and failed both render and send the
		// card, the failure case with the placeholder cover; cancelled sends nothing.
		ImageDownLoader.imageLoaderForResut(iconUrl, iconView,
				imagePlaceHolderId, imagePlaceHolderId, imagePlaceHolderId,
				type, listener);
	}

	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			EpubActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The card is never attached to a window, so it is measured at exactly screen
					// size and laid out by hand to give the drawing cache a size before shareToWc
					// reads it.
					EpubActivity.this.view.setDrawingCacheEnabled(true);

					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay()
							.getHeight();
					EpubActivity.this.view.measure(View.MeasureSpec.makeMeasureSpec(width,
							View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
							height, View.MeasureSpec.EXACTLY));
					EpubActivity.this.view.layout(0, 0, EpubActivity.this.view.getMeasuredWidth(),
							EpubActivity.this.view.getMeasuredHeight());
					EpubActivity.this.view.buildDrawingCache();
					shareToWc();

				}
			});
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				final Bitmap loadedImage) {

			final ImageView icons = (ImageView) view;
			EpubActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The loaded cover is set on the icon before layout so it appears in the
					// captured card.
					icons.setImageBitmap(loadedImage);

					EpubActivity.this.view.setDrawingCacheEnabled(true);

					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay()
							.getHeight();
					EpubActivity.this.view.measure(View.MeasureSpec.makeMeasureSpec(width,
							View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
							height, View.MeasureSpec.EXACTLY));
					EpubActivity.this.view.layout(0, 0, EpubActivity.this.view.getMeasuredWidth(),
							EpubActivity.this.view.getMeasuredHeight());
					EpubActivity.this.view.buildDrawingCache();
					shareToWc();

				}
			});

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	private void shareToWc() {
		// The flag is cleared before each send; the SDK handle is created and registered once, on
		// first use.
		DPSApplication.share = false;
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		
		Bitmap viewBmp = view.getDrawingCache();
		WXImageObject imageObj = new WXImageObject(viewBmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		// The 120x120 thumbnail is scaled from the full capture before that bitmap is recycled.
		Bitmap b = Bitmap.createScaledBitmap(viewBmp, 120, 120, true);
		viewBmp.recycle();
		msg.setThumbImage(b);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		// The current time in ms serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// isWc true sends to a chat session, false to the timeline.
		req.scene = isWc ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	
	public void closeDragLayout() {
		// Null-safe, so callers can close the drawer before onCreate has set it.
		if (dragLayout != null) {
			dragLayout.close();
		}
	}

}
