/*
 * Shows a book as a horizontal pager with one EpubWebView30 page per spine item, and converts
 * whole-book page numbers to a chapter index plus a page within that chapter using the page counts
 * in ContentsState. initialize() (after setBook) installs WebViewAdapter, which creates and loads
 * a page per position, and EpubPageChangeListener. The navigation methods do not move the text
 * themselves: they set pending state (mScrollPageNum with isScrollNeeded, mChapterAnchor with
 * hasAnchor, gotoMarkedPage) and call setCurrentItem. setPrimaryItem and scrollPage then apply
 * that state to the newly shown page. Style setters store their value and push it to every live
 * page, and new pages copy the stored values when created.
 */
package org.oblefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.view.ScrollOrNoViewPager;
import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;

import java.util.ArrayList;

import org.oblefen.epub.Book;
import org.oblefen.epub.ContentsState;
import org.oblefen.epub.ManifestItem;
import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;

public class EpubPageView extends ScrollOrNoViewPager {
	private Context mContext;
	/**
	 * Live pages only: instantiateItem adds each new page and destroyItem removes it. It is null
	 * until initialize(), so the search, style and destroy methods need initialize() to have run
	 * first.
	 */
	private ArrayList<EpubWebView30> mEpubPageViews;
	private WebViewAdapter mAdapter;
	/**
	 * Set by setPrimaryItem to the page the pager shows. Before that the getters fall back to
	 * stored values, while setFontSize, setLineHeight and loadUrl dereference it directly.
	 */
	private EpubWebView30 mCurrentWebView;
	private int mBackgroundColor;
	private double mLineHeight;
	/**
	 * Written by both setPrimaryItem and onPageSelected. It is the base index for
	 * gotoPreivousPage, gotoNextPage, getPreviousPageCount and isPageCached.
	 */
	private int currentWebPagerIndex;

	/**
	 * Level passed with mFontSize to ContentsState.getPageCount, so page totals depend on both
	 * settings.
	 */
	private int mLineHeightType;
	private int mFontSize;
	private int mMargin, mTopMargin;

	/**
	 * False by default, which makes onInterceptTouchEvent return false until setScanScroll(true).
	 */
	private boolean isCanScroll;
	private String mChapterAnchor;
	/**
	 * Set by gotoPage for a jump into another chapter so onPageSelected skips its own progress
	 * update. setPrimaryItem clears it when it performs the pending jump.
	 */
	private boolean gotoMarkedPage;

	private String bookID, userID;
	private SharedPreferences sp;

	private Book mBook;

	private ArrayList<ManifestItem> mSpins;

	private int mDayNightMode;

	/**
	 * Window size used both for setOffscreenPageLimit and for isPageCached.
	 */
	private int mOffScreenLimit;
	private Uri mCurrentWebPagerAnchor;

	public int renderHeight;
	public int renderWidth;

	ReaderLayout.DoubleTapListener doubleTapListener;
	/**
	 * Uri of the page shown. gotoPage compares against it to choose an in-place jump, and
	 * markActiveChapterToLoadingWebView looks it up.
	 */
	private Uri mCurrentWebPagerUri;
	private static final String TAG = "EpubPageView";

	private int pageCount;


	public EpubPageView(Context _context) {
		super(_context);
		this.mContext = _context;
        this.mOffScreenLimit = 3;
		this.mAdapter = null;
		this.mEpubPageViews = null;
        this.mCurrentWebPagerAnchor = null;
		this.mCurrentWebPagerUri = null;
		this.mCurrentWebView = null;
		this.mBackgroundColor = Color.parseColor("#FFFFFF");
		// -1 marks the style as unset. getFontSize and getLineHeight return these values when no
		// page is shown and setWebStyle has not run.
		this.mLineHeight = -1.0;
		this.mLineHeightType = -1;
		this.mFontSize = -1;
		this.isCanScroll = false;
		this.mChapterAnchor="";
        this.gotoMarkedPage = false;
        this.hasAnchor = false;
        this.isScrollNeeded = false;
		this.doubleTapListener = null;
	}

    public EpubPageView(Context context, boolean flipWithAnimation) {
        this(context);
    }

    public void setWebStyle(int fontSize, int lineHeightLevel, double lineHeight) {
		mFontSize = fontSize;
		mLineHeightType = lineHeightLevel;
		mLineHeight = lineHeight;
	}

	public void setCurrentWebPagerIndex(int index) {
		currentWebPagerIndex = index;
	}
	public int getCurrentWebPagerIndex() {
		return currentWebPagerIndex;
	}
	public void setMargin(int margin) {
		mMargin = margin;
	}

	public void setMargin(int topMargin,int margin) {
		mTopMargin = topMargin;
		mMargin = margin;}

	/**
	 * Falls back to 1 when no page is shown yet.
	 */
	public int getCurrentBookPageNum() {
		if(mCurrentWebView != null)
			return mCurrentWebView.getCurrentBookPageNum();
		else
			return 1;
	}

	public int getFontSize() {
		if (mCurrentWebView != null)
			return mCurrentWebView.getFontSize();
		else
			return mFontSize;
	}

	/**
	 * Without a page this returns the level, mLineHeightType, not the mLineHeight value.
	 */
	public int getLineHeight() {
		if (mCurrentWebView != null)
			return mCurrentWebView.getLineHeight();
		else
			return mLineHeightType;
	}

	public Bookmark getBookmark() {
		if (mCurrentWebView == null)
			return null;
		else
			return mCurrentWebView.getBookmark();
	}

	public void setBookMark() {
		if (mCurrentWebView != null)
			mCurrentWebView.setBookMark();
	}

	public int[] getCurrentPagePosition() {
		if (mCurrentWebView == null)
			return null;
		else
			return mCurrentWebView.getCurrentPagePosition();
	}

	/**
	 * Only pages currently instantiated receive the search, so chapters outside the offscreen
	 * window are not searched.
	 */
	public void searchText(String text) {
		for (int i = 0; i < mEpubPageViews.size(); i++) {
			mEpubPageViews.get(i).searchText(text);
		}
	}

	public void searchAllText(String text) {
		for (int i = 0; i < mEpubPageViews.size(); i++) {
			mEpubPageViews.get(i).searchData(text);
		}
	}

	/**
	 * Saves the reading position and marks the active chapter before the new size is applied.
	 * Every page gets the size, but only non-main pages are reloaded here.
	 */
	public void setFontSize(int fontSize) {
		mFontSize = fontSize;
		mCurrentWebView.RecordPositionOfPage();
		markActiveChapterToLoadingWebView();

		for (int i = 0; i < mEpubPageViews.size(); i++) {
			final EpubWebView30 childWebPage = mEpubPageViews.get(i);
			childWebPage.setFontSize(fontSize);
			if (!childWebPage.getMainFlag()) {
				childWebPage.reload();
			}
		}
	}

	/**
	 * Stores the colour and forwards it to each live page. It does not call super, so the pager's
	 * own background is left as it was.
	 */
	@Override
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		for (int i = 0; i < mEpubPageViews.size(); ++i) {
			final EpubWebView30 childWeb = mEpubPageViews.get(i);
			childWeb.updateBackgroundColor(color);
		}
	}

	public void setLineHeight(int lineHeightType, double lineHeight) {
		mLineHeightType = lineHeightType;
		mLineHeight = lineHeight;
		mCurrentWebView.RecordPositionOfPage();
		markActiveChapterToLoadingWebView();

		for (int i = 0; i < mEpubPageViews.size(); ++i) {
			final EpubWebView30 childWebPage = mEpubPageViews.get(i);
			childWebPage.setLineHeight(lineHeightType, lineHeight);
			if (!childWebPage.getMainFlag()) {
				childWebPage.reload();
			}
		}
	}

	/**
	 * Clears the main flag on every live page so that exactly one can then be marked.
	 */
	public void resetMainFlag() {
		for (int i = 0; i < mEpubPageViews.size(); ++i) {
			EpubWebView30 childWebPage = mEpubPageViews.get(i);
			childWebPage.setMainFlag(false);
		}
	}


	public void resetLoadingPageFlag() {
		for (int i = 0; i < mEpubPageViews.size(); ++i) {
			EpubWebView30 childWebPage = mEpubPageViews.get(i);
			childWebPage.resetLoadingPageFlag();
		}
	}

	public void setBook(Book book) {
		mBook = book;
	}

	public void setCurrentResourceAnchor(Uri uri) {
		mCurrentWebPagerAnchor = uri;
	}

	public void setCurrentWebPage(int index) {
		setCurrentItem(index);
	}

	/**
	 * ContentsState.find gives the chapter index, and a negative result means the uri is unknown,
	 * so nothing moves. setPageProgress(index, 1) reports the chapter's first page and queues a
	 * jump to page 1, while mChapterAnchor and hasAnchor let setPrimaryItem scroll to the anchor.
	 */
	public void gotoChapter(Uri uri, String anchor) {
		Log.i(TAG, "[gotoChapter]uri=" + uri.toString() + ", anchor=" + anchor);
		stopVideo();
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		int chapterIndex = contentsState.find(uri);
		if (chapterIndex < 0)
			return;
		mChapterAnchor = anchor;
		hasAnchor = true;
		setPageProgress(chapterIndex, 1);
		// The pager does not change item for the chapter already shown, so the view is moved here.
		if (chapterIndex == getCurrentItem() && mCurrentWebView != null) {
			// Both pending flags are cleared because the jump is done directly here, and no later
			// setPrimaryItem must repeat it.
			isScrollNeeded = false;
			hasAnchor = false;
			mCurrentWebView.gotoPage(1);
			if (anchor != null && !anchor.isEmpty())
				mCurrentWebView.gotoAnchor(anchor);
			return;
		}
		setCurrentItem(chapterIndex);

	}

	/**
	 * Finds the title for a chapter uri in two passes over the table of contents, comparing uris
	 * without their fragment tags. The first match that has a tag wins; failing that, the first
	 * grade-1 entry for the uri wins. Labels longer than 15 characters keep 15 and gain "......",
	 * so a 20-character label shows 15 characters plus six dots. With no book or no match the
	 * title is set to "".
	 */
	public void setTitleBar(Uri uri) {

		if (mBook != null) {
			TableOfContents navPoint = mBook.getTableOfContents();
			if (navPoint.size() != 0) {
				for (int m = 0; m < navPoint.size(); ++m) {
					NavPoint point = navPoint.get(m);
					//只比较uri,跟anchor无关
					if (point.getContentWithoutTag().equals(uri) && point.getContentTag() != null) {
						String showStr = "";
						if (point.getNavLabel().length() > 15) {
							showStr = point.getNavLabel().substring(0, 15) + "......";
						} else {
							showStr = point.getNavLabel();
						}
						EpubActivity teb = (EpubActivity) mContext;
						teb.setTitleBar(showStr);
						return;
					}
				}
				//全部遍历后依然没找到匹配的，只能找每个目录里面最顶级的一个标题
				if (TextUtils.isEmpty(null)) {
					for (int m = 0; m < navPoint.size(); ++m) {
						NavPoint point = navPoint.get(m);
						//只比较uri,跟anchor无关
						if (point.getContentWithoutTag().equals(uri) && point.getGrade() == 1) {
							String showStr = "";
							if (point.getNavLabel().length() > 15) {
								showStr = point.getNavLabel().substring(0, 15) + "......";
							} else {
								showStr = point.getNavLabel();
							}
							EpubActivity teb = (EpubActivity) mContext;
							teb.setTitleBar(showStr);
							return;
						}
					}
				}
			}
		}
		EpubActivity teb = (EpubActivity) mContext;
		teb.setTitleBar("");
	}


	/**
	 * Adds up per-chapter page counts for the current orientation, font size and line height until
	 * pageNum falls inside a chapter. With counts 5, 8, 4 and pageNum 10: chapter 0 covers 1..5
	 * and chapter 1 covers 6..13, so i = 1 and the in-chapter page is 10 - 5 = 5.
	 */
	public void gotoPage(int pageNum) {
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		Uri uri = null;

		boolean currentORIENTATION =  ((EpubActivity) mContext).judgeTheORIENTATION();

		int i = 0;
		int lastPageNum = 0;
		int thisPageNum = 0;
		Log.i(TAG, "[gotoPage]pageNum "+pageNum);
		while(i < contentsState.size()) {
			thisPageNum = lastPageNum + contentsState.getPageCount(currentORIENTATION,contentsState.getResourceUri(i), mFontSize, mLineHeightType);
			Log.i(TAG, "[gotoPage]pageCount "+thisPageNum);
			if(pageNum <= thisPageNum && pageNum > lastPageNum) {
				uri = contentsState.getResourceUri(i);
				break;
			}
			lastPageNum = thisPageNum;
			i++;
		}
		// A pageNum of zero or less, or one beyond the book's total, ends the loop with i equal to
		// size, so nothing moves.
		if(i >= contentsState.size())
			return;
		int thisPageCurrnetNum = pageNum - lastPageNum;

		// Inside the shown chapter the view jumps at once. For another chapter the page number is
		// queued and setPrimaryItem jumps once the target page is primary.
		if(uri != null && uri.equals(mCurrentWebPagerUri)) {
			Log.i(TAG, "[gotoPage]scroll within the page, num = "+thisPageCurrnetNum);
			mCurrentWebView.gotoPage(thisPageCurrnetNum);
		}
		else {
			Log.i(TAG, "[gotoPage]scroll outof the page num = "+thisPageCurrnetNum);
        	gotoMarkedPage = true;
			setMarkPageNum(thisPageCurrnetNum);
			setCurrentItem(i);
		}

	}

	/**
	 * Does nothing at chapter 0. With last set, the queued page is the previous chapter's page
	 * count, and that chapter's live page, if one exists, is sent to its last page.
	 */
	public void gotoPreivousPage(boolean last) {

		boolean currentORIENTATION =  ((EpubActivity) mContext).judgeTheORIENTATION();
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		if(currentWebPagerIndex - 1 < 0)
			return;

		int previousPageCount = contentsState.getPageCount(currentORIENTATION,contentsState.getResourceUri(currentWebPagerIndex - 1), mFontSize, mLineHeightType);

		if(last) {
			setMarkPageNum(previousPageCount);
			for(int i =0; i < mEpubPageViews.size(); i ++) {
				if(mEpubPageViews.get(i).getCurrentResourceUri().equals(contentsState.getResourceUri(currentWebPagerIndex - 1))) {
					mEpubPageViews.get(i).gotoLastPage();
					break;
				}
			}
		}
		// State 0 reports the sum of the chapters before the current one. With counts 5 and 8 at
		// index 1 that is 5, the last page of chapter 0.
		setPageProgress(currentWebPagerIndex, 0);
		setCurrentItem(currentWebPagerIndex - 1);

		Log.i(TAG, "[gotoPreivousPage] pageNum "+previousPageCount);
	}

	/**
	 * Does nothing at the last chapter. Otherwise it reports the next chapter's first book page
	 * and queues a jump to its page 1 via setPageProgress.
	 */
	public void gotoNextPage() {

		((EpubActivity) mContext).judgeTheORIENTATION();
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		if(currentWebPagerIndex + 1 >= contentsState.size())
			return;

		setPageProgress(currentWebPagerIndex + 1, 1);
		setCurrentItem(currentWebPagerIndex + 1);
		Log.i(TAG, "[gotoNextPage]pageNum "+pageCount);
	}

	/**
	 * Returns 0 at the first chapter. Otherwise it returns the previous chapter's page count under
	 * the current orientation and style.
	 */
	public int getPreviousPageCount() {
		boolean currentORIENTATION =  ((EpubActivity) mContext).judgeTheORIENTATION();

		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		if(currentWebPagerIndex - 1 < 0)
			return 0;
		Uri previousUri = contentsState.getResourceUri(currentWebPagerIndex - 1);
		int pageCount = contentsState.getPageCount(currentORIENTATION,previousUri, mFontSize, mLineHeightType);
		Log.i(TAG, "[getPreviousPageCount] previous uri="+previousUri+", pageCount="+pageCount);
		return pageCount;
	}

	/**
	 * Reports to the activity the page count of all chapters before pageIndex plus state. With
	 * counts 5, 8, 4, pageIndex 2 and state 1 the result is 14. State 1 also queues a jump to page
	 * 1. Any other state is only added.
	 */
	public void setPageProgress(int pageIndex, int state) {
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		boolean currentORIENTATION =  ((EpubActivity) mContext).judgeTheORIENTATION();
		int pageNum = 0;
		int i = 0;
		Log.i("setPageProgress", "pageIndex "+pageIndex);
		while(i < pageIndex) {
			pageNum += contentsState.getPageCount(currentORIENTATION,contentsState.getResourceUri(i), mFontSize, mLineHeightType);
			i++;
		}
		Log.i("setPageProgress", "Progress "+pageNum);
		Log.i("setPageProgress", "Progress 444");
		if(state == 0)
		{}//if prePage
		else if(state == 1)
		 { setMarkPageNum(1);
		}//if nextPage
		((EpubActivity) mContext).setCurrentPageNumProgress(pageNum + state);
	}

	/**
	 * Pending jump for the next page to become primary. Whichever of setPrimaryItem or scrollPage
	 * sees it first performs it and clears it.
	 */
	private boolean isScrollNeeded = false;
	private int mScrollPageNum;

	public void setMarkPageNum(int pageNum) {
		isScrollNeeded = true;
		mScrollPageNum = pageNum;
	}


	/**
	 * 初始化 webView
	 */
	public void initialize() {
		// Needs setBook to have run, since the spine sets the adapter count.
		mSpins = mBook.getSpine();
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		userID = sp.getString("user_id", null);
		bookID = sp.getString("bookID", null);
		mEpubPageViews = new ArrayList<EpubWebView30>();
		mAdapter = new WebViewAdapter();
		// With more than one spine item every chapter stays instantiated. Ten items give a limit
		// of 9.
		if (mSpins != null && mSpins.size() > 1) {
			mOffScreenLimit = mSpins.size() - 1;
		}
		setOffscreenPageLimit(mOffScreenLimit);
		setAdapter(mAdapter);
		setOnPageChangeListener(new EpubPageChangeListener());
		Log.i("EpubPageView", "initialize");
	}

	public int getWebPageIndex()
	{
		return this.currentWebPagerIndex;
	}
	public EpubWebView30 getCurrentWebView()
	{
		return this.mCurrentWebView;
	}

	/**
	 * The flag is the smoothScroll argument of ViewPager.setCurrentItem.
	 */
	public void setWebPageIndex(final int currentIndex, final boolean b)
	{
		setCurrentItem(currentIndex,b);
	}

	/**
	 * Gives a new page the stored font, line height, mode and margins so it matches pages created
	 * earlier. Background 0 is transparent.
	 */
	public void initWebPageSetting(EpubWebView30 webPage)
	{
		webPage.setFontSize(mFontSize);
		webPage.setLineHeight(mLineHeightType, mLineHeight);
		webPage.setDayNightMode(mDayNightMode);
		webPage.setBackgroundColor(0);
		webPage.setMargin(mTopMargin,mMargin);

	}
	/**
	 * 设置双击监听
	 * @param doubleTapListener
	 */
	public void setOnDoubleTapListener(ReaderLayout.DoubleTapListener doubleTapListener) {
		this.doubleTapListener = doubleTapListener;
	}
	/**
	 * 将当前的WebView的flag设置为主页面(主翻动页面flag)
	 * @param currenIndex
	 */

	public void scrollPage(int currenIndex)
	{
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		for (int i = 0; i < mEpubPageViews.size(); ++i) {//遍历设置主页面flag，需要时跳转到标记的页
			mEpubPageViews.get(i).setMainFlag(false);
			if (mEpubPageViews.get(i).getCurrentResourceUri().equals(contentsState.getResourceUri(currenIndex))) {
				mEpubPageViews.get(i).setMainFlag(true);
				if(isScrollNeeded)
				{ Log.i(TAG, "[scrollPage]need scroll!!");
					isScrollNeeded = false;
					mEpubPageViews.get(i).gotoPage(mScrollPageNum);
				}
				break;
			}
		}

	}
	/**
	 * 页面切换监听
	 */

	private class EpubPageChangeListener implements ViewPager.OnPageChangeListener {
		private boolean first = true;
		private int mCurrentPosition = 0;
		private int mLastPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("TAG", "[onPageScrollStateChanged] state=" + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// Only the first scroll callback records a position.
			if (first) {
				mLastPosition = position;
				first = !first;
			}
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("EpubPageView", "[onPageSelected] enter!! Position = " + position);
			mCurrentPosition = position;
			 Log.i("EpubPageView", "[onPageSelected]gotoMarkedPage "+gotoMarkedPage);
			 Log.i("EpubPageView", "[onPageSelected]currentWebPagerIndex "+currentWebPagerIndex);
			 // Selections of the index already current are ignored, as are those made while
			 // gotoPage has a jump pending. Moving back reports the last page of the previous
			 // chapter; moving forward reports the new chapter's first page and queues a jump to
			 // page 1.
			 if(currentWebPagerIndex != position && !gotoMarkedPage) {
			 if (currentWebPagerIndex > position) {

				 setPageProgress(currentWebPagerIndex, 0);

			} else {
				 setPageProgress(position, 1);

				}
				scrollPage(position);
				mAdapter.setActive(false);
				currentWebPagerIndex = position;
				 Log.i("EpubPageView", "[onPageSelected]currentPagerIndex="+currentWebPagerIndex);
			}
			Log.i("EpubPageView", "[onPageSelected] position=" + position);
		}
	}

	/**
	 * Stops video and clears every live page, then empties the list so later broadcasts reach no
	 * page.
	 */
	public void onDestory() {
		mAdapter = null;
		for (int i=0; i < mEpubPageViews.size(); i++) {
			EpubWebView30 webPage = mEpubPageViews.get(i);
			webPage.stopVideoPlayer();
			webPage.removeAllViews();
			webPage.clearAnimation();
			webPage.destroyDrawingCache();
		}
		mEpubPageViews.clear();
	}

	public void stopVideo() {
		for (int i=0; i < mEpubPageViews.size(); i++) {
			EpubWebView30 webPage = mEpubPageViews.get(i);
			webPage.stopVideoPlayer();
		}

	}
	/**
	 * 适配器
	 */
	private class WebViewAdapter extends PagerAdapter {
		private boolean isActive = false;

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);

			EpubWebView30 wv = (EpubWebView30) object;
			if (mEpubPageViews.contains(wv))
				mEpubPageViews.remove(wv);
			wv.removeAllViews();
			wv.clearAnimation();
			wv.destroyDrawingCache();
		}

		@Override
		public void finishUpdate(View container) {
			System.gc();
		}

		@Override
		public int getCount() {
			return mSpins.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Called by the pager for the page in front. The old index is saved before it is
		 * overwritten, because isPageCached measures the new position against it.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			if (mCurrentWebView != null && object != null
					&& !object.equals(mCurrentWebView)) {

				if (mCurrentWebView.isVideoExist()) {
					Log.i("EpubPageView", "setPrimaryItem reload");
				}
			}
			int previousPageIndex = currentWebPagerIndex;
			currentWebPagerIndex = position;
			 Log.i("EpubPageView", "[setPrimaryItem]position=" + position);
			if (object != null) {
				mCurrentWebView = (EpubWebView30) object;


				mCurrentWebPagerUri = mCurrentWebView.getCurrentResourceUri();
				Log.i("EpubPageView", "[setPrimaryItem]currentUri="+mCurrentWebPagerUri.toString());

				resetMainFlag();
				mCurrentWebView.setMainFlag(true);

				// Queued jumps from gotoPage, setPageProgress or gotoPreivousPage are applied
				// here, once the target page is primary.
				if(isScrollNeeded)
				{    Log.i("EpubPageView", "[setPrimaryItem] need scroll!!");
					isScrollNeeded = false;
					gotoMarkedPage = false;
					mCurrentWebView.gotoPage(mScrollPageNum);


				}
				if(mChapterAnchor != null && !mChapterAnchor.isEmpty() && hasAnchor)
				{	hasAnchor = false;

					Log.i("EpubPageView", "[setPrimaryItem]setAnchor: "+mChapterAnchor);
					// A page inside the offscreen window around the previous index is treated as
					// loaded, so it scrolls to the anchor now. Any other page stores the anchor
					// for after its chapter loads.
					if(isPageCached(position,previousPageIndex)) {
						Log.i("EpubPageView", "[setPrimaryItem] Cached page go to:"+mChapterAnchor);
						mCurrentWebView.gotoAnchor(mChapterAnchor);
					}
					else {
						Log.i("EpubPageView", "[setPrimaryItem] Non-Cached page go to:"+mChapterAnchor);
						mCurrentWebView.setCurrentResourceAnchor(mChapterAnchor);
					}
				}
			}
			Log.i("EpubPageView", "setPrimaryItem(), position=" + position);

		}

		@Override
		public Object instantiateItem(View view, int position) {
			EpubWebView30 child = null;
			child = new EpubWebView30(mContext);
			initWebPageSetting(child);
			Book book = ((MainActivity) mContext).getBook();

			Uri uri = book.getChapterUri(position);
			Log.i("EpubPageView", "[instantiateItem] position=" + position
					+ ",uri=" + uri.toString());

			child.loadChapter(uri, null);
			mEpubPageViews.add(child);

			((ViewPager) view).addView(child);
			return child;
		}



		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and recreate every page on
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

	}

	public void setScanScroll(boolean canScroll) {
		isCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, touches are never intercepted, so the child WebView receives
		// them.
		if (isCanScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	/**
	 * Checks curPageIndex against the window prePageIndex ± mOffScreenLimit, clamped to 0..last.
	 * With limit 3, previous 5 and 20 chapters the window is 2..8, so 9 is not cached.
	 */
	private boolean isPageCached(int curPageIndex, int prePageIndex) {
		int last = mSpins.size() - 1;
		int mCachedMinPageNum = prePageIndex - mOffScreenLimit;
		int mCachedMaxPageNum = prePageIndex + mOffScreenLimit;
		int mCurrentPageNum = curPageIndex;
		if(mCachedMinPageNum < 0)
			mCachedMinPageNum = 0;
		if(mCachedMaxPageNum > last)
			mCachedMaxPageNum = last;
		if(mCurrentPageNum >= mCachedMinPageNum && mCurrentPageNum <= mCachedMaxPageNum)
			return true;
		else
			return false;
	}

	private boolean hasAnchor;
	/**
	 * Passes the current chapter's index to LoadingWebView unchanged, including any negative
	 * result from find.
	 */
	private void markActiveChapterToLoadingWebView() {
		LoadingWebView loadingWebView = ((MainActivity)mContext).getLoadingWebView();
		EpubActivity teb = (EpubActivity) mContext;
		ContentsState contentsState = teb.getBookContentsState();
		int chapterIndex = contentsState.find(mCurrentWebPagerUri);
		loadingWebView.setActiveChapter(chapterIndex);
	}

	/**
	 * Stored for pages created later through initWebPageSetting, as well as pushed to live ones.
	 */
	public void setDayNightMode(int dayNightMode) {
		mDayNightMode = dayNightMode;
		for (int i = 0; i < mEpubPageViews.size(); ++i) {
			final EpubWebView30 childWeb = mEpubPageViews.get(i);
			childWeb.setDayNightMode(dayNightMode);
		}
	}

	public void loadUrl(String url) {
		mCurrentWebView.loadUrl(url);
	}

	/**
	 * 添加目录用的
	 * @param uri
	 * @param catalog
	 */
	public void updateCatalog(String uri , ArrayList<String> catalog){
		Log.i("" , "updateCatalog: uri: "  +uri);
		for (int i = 0; i < mEpubPageViews.size(); i++) {
			Log.i("" , "updateCatalog: currnet uri: "  +mEpubPageViews.get(i).getCurrentResourceUri());
			if(mEpubPageViews.get(i).getCurrentResourceUri().toString().equals(uri)){
				Log.i("" , "updateCatalog: 11111");
				mEpubPageViews.get(i).updateCatalog(catalog);
				break;
			}
		}
	}
}
