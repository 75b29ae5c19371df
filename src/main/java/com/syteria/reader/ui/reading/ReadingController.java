/*
 * Runs the reading scene for one book and is the hub between the opened document, the reading
 * view, the stored reading preferences and the rest of the app. The constructor opens the document
 * through the bookshelf with this controller as its listener, and registers a ReadingFeatureImpl
 * that other components use as a single entry point to the showing presenter, the pages view, the
 * preferences and the interaction controller. When the document reports it is open, onReadingInit
 * wires listeners and sub-controllers and moves to the initial position; only then is mInitDone
 * set, and until then navigation calls just record a target anchor. Page changes update the
 * current and previous anchors, add up reading time and read paragraphs, and notify
 * ReadingListeners. Appearance and typesetting changes flow from preferences through
 * newDocLayoutParams or newDocRenderParams into the document and end in refreshPages, while quit,
 * onDeactive and close save progress and remove the listeners again.
 */
package com.syteria.reader.ui.reading;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.BrightnessMode;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.app.Navigating;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.ui.IdleRunnable;
import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGesture;
import com.syteria.domain.SettingsInfo;
import com.syteria.reader.QzPublic;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.UmengManager;
import com.syteria.reader.common.ObjectWrapper;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.audio.AudioPlayer;
import com.syteria.reader.domain.audio.BackGroundAudioPlayer;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookContent;
import com.syteria.reader.domain.bookshelf.BookFormat;
import com.syteria.reader.domain.bookshelf.BookType;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.bookshelf.BookshelfItem;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.FixedInfo;
import com.syteria.reader.domain.bookshelf.ReadingPosition;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.DocLayoutParams;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.DocumentListener;
import com.syteria.reader.domain.document.FindTextResult;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.PageListener;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.RangeAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;
import com.syteria.reader.domain.document.epub.EpubDocument;
import com.syteria.reader.domain.document.epub.EpubPageAnchor;
import com.syteria.reader.domain.document.epub.EpubSinglePageAnchor;
import com.syteria.reader.domain.font.FontsManager;
import com.syteria.reader.ui.SceneController;
import com.syteria.reader.ui.Theme;
import com.syteria.reader.ui.general.ControllerStackFeature;
import com.syteria.reader.ui.general.FixedPagesView;
import com.syteria.reader.ui.general.OkDialog;
import com.syteria.reader.ui.general.PagesView;
import com.syteria.reader.ui.general.TextDrawable;
import com.syteria.reader.ui.reading.exam.base.MemoryCacheUtils;
import com.syteria.reader.ui.reading.multicallout.StreamProxy;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Abstract base for a reading scene. As a Navigating it handles only the "prefs/font" path, as a
 * DocumentListener it receives the open, pagination and failure callbacks of mDocument, and as a
 * size listener it re-lays out the document when the reading area changes size.
 */
public abstract class ReadingController extends SceneController implements Navigating, DocumentListener, ReadingView.OnReadingSizeChangedListener  {

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 对外公开的静态变量
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static String bookID;

	/**
	 * Static callback shared by every instance; close() calls it with the book's percent, the
	 * current page index and the total read time, and only when initialization had finished.
	 */
	public static ExitAction exitAction;

	/**
	 * Start time in milliseconds of the current timed stretch; 0 means nothing is being timed yet.
	 * onCurrentPageChange resets it on every page change, and the time since it is added to the
	 * book's total read time.
	 */
	protected long mReadingBeginTime = 0; //获取上一次翻页时间
	/**
	 * Seconds read in this session, summed from the clamped intervals counted in
	 * onCurrentPageChange and OnSendReadData.
	 */
	protected long mCurReadingTotalTime = 0; //当前书籍在当前一段时间阅读时间

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 对外部不公开的成员变量
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final int MAX_SNAPSHOTS = 100;

	/**
	 * The book being read; onItemChanged compares bookshelf items against it by identity, not by
	 * equality.
	 */
	protected final Book mReadingBook;
	/**
	 * Reading preferences; setters here are followed by commit() so a change survives the scene,
	 * except font size, which is committed through ReaderEnv.
	 */
	protected final ReadingPrefs mReadingPrefs;
	/**
	 * Listeners notified in insertion order by the notify* methods; addReadingListener ignores a
	 * listener that is already present.
	 */
	protected final LinkedList<ReadingListener> mReadingListenerList = new LinkedList<ReadingListener>();
	/**
	 * Maps font file names to absolute paths; rebuilt by rebuildFontMap and copied into every
	 * DocLayoutParams built by initDocLayoutParams.
	 */
	protected final LinkedHashMap<String, String> mFontMap = new LinkedHashMap<String, String>();
	/**
	 * Queue of runnables deferred until the reading view has stopped scrolling and its pages are
	 * rendered; see IdleTasks.
	 */
	protected final IdleTasks mIdleTasks = new IdleTasks();
	protected final ReadingView mReadingView;
	/**
	 * The opened document; the constructor sets its cache limit only when openBook returned
	 * non-null.
	 */
	protected final Document mDocument;
	protected final ReadingFeatureImpl mReadingFeature;

	/**
	 * Trial flag reported by onTrial(); the constructor always sets it to false.
	 */
	protected final boolean mOnTrial;
	/**
	 * Becomes true only after onReadingInit has completed, and gates navigation, position saving,
	 * reading-data reporting and the back/forward history.
	 */
	protected boolean mInitDone = false;
	/**
	 * Set once by quit(); it makes later quit calls return at once, stops a late onDocOpened from
	 * initializing, and tells onDeactive not to save the position again.
	 */
	protected boolean mQuit = false;
	/**
	 * File name (not path) of the default Chinese font, used as a key into mFontMap and passed to
	 * the layout params.
	 */
	protected String mDefaultZhFontName = "";
	/**
	 * File name of the default English font, used the same way as the Chinese one.
	 */
	protected String mDefaultEnFontName = "";
	protected final ReadingMode mReadingMode = new ReadingMode();
	/**
	 * When non-null, the loading foreground draws this bitmap instead of the tiled background and
	 * loading text; the first idle task after onReadingInit recycles it and clears the field.
	 */
	protected Bitmap mSnapshotBitmap = null;
	/**
	 * Recycled and cleared by the same idle task that clears the snapshot bitmap.
	 */
	protected Bitmap mWelcomeBitmap = null;
	/**
	 * Shared wrapper rather than a bare bitmap: every PageBackgroundDrawable holds this same
	 * wrapper, so when rebuildPageBackground swaps in a new bitmap, drawables already handed to
	 * the document draw the new one.
	 */
	protected final ObjectWrapper<Bitmap> mPageBackgroundBitmap = new ObjectWrapper<Bitmap>(null);

	/**
	 * Target requested before initialization; gotoPage stores it while mInitDone is false, and
	 * onReadingInit uses it only when it is a PointAnchor, otherwise falling back to the saved
	 * progress.
	 */
	protected Anchor mInitialAnchor = null; // 如果您想让阅读界面停留在某一处，就设置这个锚点
	/**
	 * Cache of the bookshelf progress, refreshed every time getLastReadingAnchor is called.
	 */
	protected PointAnchor mLastReadingAnchor = null; // 设置阅读到哪儿的锚点
	/**
	 * Anchor of the page now shown, set by the current-page listener installed in onReadingInit;
	 * it stays null until the first page change arrives.
	 */
	protected PageAnchor mCurrPageAnchor = null; // 当前所处的页面锚点
	/**
	 * Previous value of mCurrPageAnchor, passed as the old anchor to onCurrentPageChanged
	 * listeners.
	 */
	protected PageAnchor mLastPageAnchor = null; // 上一页的锚点
	/**
	 * Copy of mCurrPageAnchor taken when the current page becomes ready.
	 */
	protected PageAnchor mLastReadyAnchor = null; //上次已经加载完毕的当前翻的是锚点
	/**
	 * One-step back history: rememberCurrentPage stores the current page here, and pageBack jumps
	 * to it and then clears it.
	 */
	protected PageAnchor mPageBackAnchor = null; // 回看页面锚点(小菊花后退/前进功能有关)
	/**
	 * One-step forward history: pageBack fills it with the page it left, and the current-page
	 * listener clears it on every page change.
	 */
	protected PageAnchor mPageForwardAnchor = null; // 回看页面锚点(小菊花后退/前进功能有关)

	/**
	 * Replacement controller stack registered in onAttachToStub; its pushController sends every
	 * push to ReaderFeature.pushPageSmoothly and ignores the animation flag.
	 */
	private ControllerStackFeature mControllerStack; // 内嵌场景需要的对ControllerStack的伪支持
	/**
	 * The context's own controller stack, unregistered while this scene is attached and registered
	 * again in onDetachFromStub.
	 */
	private ControllerStackFeature mBackupControllerStack; // 备份原先的
	/**
	 * Set at the end of onReadingInit; the loading foreground posted by onActive checks it so it
	 * is not installed after the real pages are already up.
	 */
	private boolean mIsopenSuccess = false;

	private int mLastUserScore = -1;

	protected boolean mForceUpReadingProgress = false; //强制更正当前阅读进度
	///////////////////////////////////////////////////////////////////////////////////////////////
	// 对外提供的阅读功能
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected abstract class ReadingFeatureImpl implements ReadingFeature
	, Bookshelf.OnItemChangeListener
	, Bookshelf.OnItemsChangeListener
	, PageListener
	, CustomFontListController.DefaultFontHandler {

		/**
		 * Theme returned by getTheme(), identical to the base Theme except that list bottom
		 * padding is zero.
		 */
		private final Theme mTheme = new Theme() {
			@Override
			public int getListPaddingBottom() {
				return 0;
			}
		};
		
		@Override
		public Theme getTheme() {
			return mTheme;
		}

		/**
		 * These presenter methods look up getShowingDocPresenter() on every call rather than
		 * caching it, so they always act on whichever presenter the reading view is showing at
		 * that moment.
		 */
		@Override
		public TextAnchor getSelection() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getSelection();
		}

		@Override
		public Rect getSelectionStartIndicatorBounds() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getSelectionStartIndicatorBounds();
		}

		@Override
		public Rect getSelectionEndIndicatorBounds() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getSelectionEndIndicatorBounds();
		}

		@Override
		public void setSelection(TextAnchor anchor) {
			ReadingController.this.mReadingView.getShowingDocPresenter().setSelection(anchor);
		}

		@Override
		public void setAnnotations(Annotation[] annotations) {
			ReadingController.this.mReadingView.getShowingDocPresenter().setAnnotations(annotations);
		}

		@Override
		public Annotation[] getAnnotations() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getAnnotations();
		}

		@Override
		public Drawable getDecorDrawable(DecorDrawableStyle style) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getDecorDrawable(style);
		}

		@Override
		public Drawable getSelectionDrawable() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getSelectionDrawable();
		}

		@Override
		public void setSelectionDrawable(Drawable d) {
			ReadingController.this.mReadingView.getShowingDocPresenter().setSelectionDrawable(d);
		}

		@Override
		public void setShowSelectionIndicators(boolean show) {
			ReadingController.this.mReadingView.getShowingDocPresenter().setShowSelectionIndicators(show);
		}

		@Override
		public boolean isShowSelectionIndicators() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().isShowSelectionIndicators();
		}

		@Override
		public void requestTextVisiable(TextAnchor anchor) {
			// While lockVisible has been called more often than unlockVisible, requests to scroll
			// text into view are dropped.
			if (isVisibleLocked()) {
				return;
			}

			ReadingController.this.mReadingView.getShowingDocPresenter().requestTextVisiable(anchor);
		}

		@Override
		public void addHighlight(TextAnchor anchor, DecorDrawableStyle style) {
			ReadingController.this.mReadingView.getShowingDocPresenter().addHighlight(anchor, style);
		}

		@Override
		public void removeHighlight(TextAnchor anchor, DecorDrawableStyle style) {
			ReadingController.this.mReadingView.getShowingDocPresenter().removeHighlight(anchor, style);
		}

		@Override
		public Map<Drawable, List<TextAnchor>> getHighlights() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getHighlights();
		}

		@Override
		public void setActiveColorText(TextAnchor anchor) {
			ReadingController.this.mReadingView.getShowingDocPresenter().setActiveColorText(anchor);
		}

		@Override
		public TextAnchor getActiveColorText() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getActiveColorText();
		}

		@Override
		public void pageUp() {
			// Page turns go to the pages view currently showing, looked up on each call like the
			// presenter.
			ReadingController.this.mReadingView.getShowingPagesView().pageUp();
		}

		@Override
		public void pageUpSmoothly(Runnable onStart, Runnable onEnd) {
			ReadingController.this.mReadingView.getShowingPagesView().pageUpSmoothly(onStart, onEnd);
		}

		@Override
		public void pageDown() {
			ReadingController.this.mReadingView.getShowingPagesView().pageDown();
		}

		@Override
		public void pageDownSmoothly(Runnable onStart, Runnable onEnd) {
			ReadingController.this.mReadingView.getShowingPagesView().pageDownSmoothly(onStart, onEnd);
		}

		@Override
		public boolean isPageScrolling() {
			return ReadingController.this.mReadingView.getShowingDocPresenter().isPageScrolling();
		}

		@Override
		public TextAnchor hitTestText(int x, int y) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().hitTestText(x, y);
		}

		@Override
		public TextAnchor hitTestText(int left, int top, int right, int bottom) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().hitTestText(left, top, right, bottom);
		}

		@Override
		public int hitTestGallery(TextAnchor anchor) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().hitTestGallery(anchor);
		}

		@Override
		public Gallery getGallery(int galleryId) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().getGallery(galleryId);
		}

		@Override
		public boolean nearPrevVisiableText(int px, int py) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().nearPrevVisiableText(px, py);
		}

		@Override
		public boolean nearNextVisiableText(int px, int py) {
			return ReadingController.this.mReadingView.getShowingDocPresenter().nearNextVisiableText(px, py);
		}

		@Override
		public Rect[] getTextRects(TextAnchor anchor) {
			Log.e("xmf", "getTextRects");
			return ReadingController.this.mReadingView.getShowingDocPresenter().getTextRects(anchor);
		}

		@Override
		public ReaderFeature getReaderContext() {
			return ReadingController.this.getReaderFeature();
		}

		@Override
		public SlideShowContext getSlideShowContext() {
			// mComicShowController is created in onReadingInit, so this returns null before the
			// document has opened.
			return ReadingController.this.mComicShowController;
		}

		@Override
		public void pushReadingGesture(ViewGesture gesture) {
			// The gesture methods forward to mInteractionController, which exists only after
			// onReadingInit, so callers must wait for initialization.
			ReadingController.this.mInteractionController.pushReadingGesture(gesture);
		}

		@Override
		public ViewGesture[] findReadingGestures(Class<?>... gestureClasses) {
			return ReadingController.this.mInteractionController.findReadingGestures(gestureClasses);
		}

		@Override
		public ViewGesture[] enableAllReadingGesturesExcept(ViewGesture... gesturesToSkip) {
			return ReadingController.this.mInteractionController.enableAllReadingGesturesExcept(gesturesToSkip);
		}

		@Override
		public ViewGesture[] disableAllReadingGesturesExcept(ViewGesture... gesturesToSkip) {
			return ReadingController.this.mInteractionController.disableAllReadingGesturesExcept(gesturesToSkip);
		}

		@Override
		public void runOnIdle(Runnable task) {
			// Adding a task may register IdleTasks with the current thread's idle queue; the task
			// runs later, not inline.
			ReadingController.this.mIdleTasks.addTask(task);
		}

		@Override
		public boolean getTurnPageByVolKeys() {
			return ReadingController.this.mReadingPrefs.getTurnPageByVolKeys();
		}

		@Override
		public void setTurnPageByVolKeys(boolean turnPageByVolKeys) {
			ReadingController.this.mReadingPrefs.setTurnPageByVolKeys(turnPageByVolKeys);
			ReadingController.this.mReadingPrefs.commit();
		}

		@Override
		public int getReadingWidth() {
			// Content width excludes the view's horizontal padding; for example a 1080 px wide
			// view with 24 px padding on each side gives 1032.
			return (ReadingController.this.mReadingView.getWidth() - ReadingController.this.mReadingView.getPaddingLeft() - ReadingController.this.mReadingView.getPaddingRight());
		}

		@Override
		public int getReadingHeight() {
			return (ReadingController.this.mReadingView.getHeight() - ReadingController.this.mReadingView.getPaddingTop() - ReadingController.this.mReadingView.getPaddingBottom());
		}

		@Override
		public int getFontSize() {
			return ReadingController.this.mDocument.getLayoutParams().mFontSize;
		}
		
		/**
		 * Maps the current body font size linearly onto the note size range. Example: body range
		 * 20..40, note range 12..20, body size 30 gives percentage (30-20)/20 = 0.5 and a note
		 * size of round(12 + 0.5 * 8) = 16.
		 */
		@Override
		public int getNoteFontSize() {
			//最小注释字号
			int minNoteFontSize = ReadingController.this.mReadingPrefs.getMinNoteFontSize();
			//最大注释字号
			int maxNoteFontSize = ReadingController.this.mReadingPrefs.getMaxNoteFontSize();
			//最小正文字号
			int minFontSize = ReadingController.this.mReadingPrefs.getMinFontSize();
			//最大正文字号
			int maxFontSize = ReadingController.this.mReadingPrefs.getMaxFontSize();
			
			//当前正文字号
			int curFontSize = ReadingController.this.mDocument.getLayoutParams().mFontSize;
			
			//总字号范围
			int range = maxFontSize - minFontSize;
			
			float percentage = (float)(curFontSize - minFontSize) / range;
			
			return Math.round(minNoteFontSize + percentage * ( maxNoteFontSize - minNoteFontSize ));
		}
		
		@Override
		public float[] getScreenBrightnessRange() {
			return ReadingController.this.getReaderFeature().getScreenBrightnessRange();
		}

		@Override
		public BrightnessMode getScreenBrightnessMode() {
			// Night mode keeps a separate brightness mode in the prefs, so day and night settings
			// do not overwrite each other.
			if(inNightMode()) {
				return ReadingController.this.mReadingPrefs.getNightlyScreenBrightnessMode();
			}
			else {
				return ReadingController.this.mReadingPrefs.getScreenBrightnessMode();
			}
		}

		@Override
		public void setScreenBrightnessMode(BrightnessMode mode) {
			// Stores into the day or night slot according to the current mode, commits, then
			// pushes the combined mode, brightness and night flag to the window through
			// applyScreenBrightness.
			if(inNightMode()) {
				ReadingController.this.mReadingPrefs.setNightlyScreenBrightnessMode(mode);
			}
			else {
				ReadingController.this.mReadingPrefs.setScreenBrightnessMode(mode);
			}

			ReadingController.this.mReadingPrefs.commit();
			ReadingController.this.applyScreenBrightness();
		}

		@Override
		public float getScreenBrightness() {
			if(inNightMode()) {
				return ReadingController.this.mReadingPrefs.getNightlyScreenBrightness();
			}
			else {
				return ReadingController.this.mReadingPrefs.getScreenBrightness();
			}
		}

		@Override
		public void setScreenBrightness(float brightness) {
			// Same day/night split as the brightness mode; the value is applied to the window
			// immediately after commit.
			if(inNightMode()) {
				ReadingController.this.mReadingPrefs.setNightlyScreenBrightness(brightness);
			}
			else {
				ReadingController.this.mReadingPrefs.setScreenBrightness(brightness);
			}

			ReadingController.this.mReadingPrefs.commit();
			ReadingController.this.applyScreenBrightness();
		}

		@Override
		public boolean checkReadingModeFlags(int mask) {
			return ReadingController.this.mReadingMode.checkReadingModeFlags(mask);
		}

		@Override
		public boolean changeReadingMode(int mask, int newMode) {
			// The old mode is read before the change so listeners get both values;
			// onReadingModeChanged runs before the listeners, and neither runs when the mask
			// change leaves the mode as it was.
			final int oldMode = ReadingController.this.mReadingMode.get();
			boolean changed = ReadingController.this.mReadingMode.changeReadingMode(mask, newMode);

			if(changed) {
				ReadingController.this.onReadingModeChanged(oldMode, ReadingController.this.mReadingMode.get());
				ReadingController.this.notifyReadingModeChanged(oldMode, ReadingController.this.mReadingMode.get());
			}

			return changed;
		}

		@Override
		public Book getReadingBook() {
			return ReadingController.this.mReadingBook;
		}

		@Override
		public Document getDocument() {
			return ReadingController.this.mDocument;
		}

		@Override
		public int getPageCount() {
			// Store books count one page more than the document, matching the extra page that
			// gotoLastPage reaches. While the document reports 0 pages the result is -1, so 250
			// document pages give 251 and 0 gives -1.
			if (ReadingController.this.mReadingBook.isDkStoreBook()) {
				//书城书籍多出一页
				return ReadingController.this.mDocument.getPageCount() > 0 ? ReadingController.this.mDocument.getPageCount() + 1 :
					-1;
			} 
			else {
				return ReadingController.this.mDocument.getPageCount();
			}
		}

		@Override
		public DocPageLayout getPageLayout() {
			// Converts the pages view layout to the feature's own enum; any value not listed falls
			// back to LEFT_TO_RIGHT.
			switch (ReadingController.this.mReadingView.getShowingPagesView().getPageLayout()) {
				case LEFT_TO_RIGHT :
					return DocPageLayout.LEFT_TO_RIGHT;
				case RIGHT_TO_LEFT :
					return DocPageLayout.RIGHT_TO_LEFT;
				case TOP_TO_BOTTOM :
					return DocPageLayout.TOP_TO_BOTTOM;
				default :
					return DocPageLayout.LEFT_TO_RIGHT;
			}
		}

		@Override
		public ReadingTheme getReadingTheme() {
			return ReadingController.this.mReadingPrefs.getReadingTheme();
		}

		@Override
		public void setReadingTheme(ReadingTheme theme) {
			// Choosing a theme always leaves night mode. The background bitmap is redrawn before
			// new render params are built, the status colour is updated, pages refresh, and saved
			// snapshots are deleted because their file names depend only on layout params and the
			// book, not on the theme.
			ReadingController.this.mReadingPrefs.setNightMode(false);
			ReadingController.this.mReadingPrefs.setReadingTheme(theme);
			ReadingController.this.mReadingPrefs.commit();

			ReadingController.this.rebuildPageBackground();
			ReadingController.this.mDocument.setRenderParams(ReadingController.this.newDocRenderParams());
			ReadingController.this.mReadingView.setStatusColor(getStatusColor());

			refreshPages();

			ReadingController.this.clearSnapshots();
		}

		@Override
		public int getCustomPageBackgroundColor() {
			return ReadingController.this.mReadingPrefs.getCustomPageBackgroundColor();
		}

		@Override
		public void setCustomPageBackgroundColor(int customPageBackgroundColor) {
			ReadingController.this.mReadingPrefs.setCustomPageBackgroundColor(customPageBackgroundColor);
			ReadingController.this.mReadingPrefs.commit();

			// The colour is always stored, but pages are only redrawn while the custom theme is
			// active; snapshots are cleared in either case.
			if(getReadingTheme() == ReadingTheme.CUSTOM) {
				ReadingController.this.rebuildPageBackground();
				ReadingController.this.mDocument.setRenderParams(ReadingController.this.newDocRenderParams());
				refreshPages();

				ReadingController.this.mReadingView.setStatusColor(getStatusColor());
			}

			ReadingController.this.clearSnapshots();
		}

		@Override
		public int getCustomPageTextColor() {
			return ReadingController.this.mReadingPrefs.getCustomPageTextColor();
		}

		@Override
		public void setCustomPageTextColor(int customPageTextColor) {
			ReadingController.this.mReadingPrefs.setCustomPageTextColor(customPageTextColor);
			ReadingController.this.mReadingPrefs.commit();

			// Text colour lives in the render params only, so unlike the background colour no
			// bitmap rebuild is needed.
			if(getReadingTheme() == ReadingTheme.CUSTOM) {
				ReadingController.this.mDocument.setRenderParams(ReadingController.this.newDocRenderParams());
				refreshPages();

				ReadingController.this.mReadingView.setStatusColor(getStatusColor());
			}

			ReadingController.this.clearSnapshots();
		}

		@Override
		public int getStatusColor() {
			return ReadingController.this.getStatusColor();
		}

		@Override
		public String getDefaultZhFont() {
			// Returns a file URI built from the global font path in SettingsInfo, not from the
			// reading prefs.
			return Uri.fromFile(new File(SettingsInfo.getInstance().getCurFontFullPath())).toString();
		}

		@Override
		public void setDefaultZhFont(String fontPath) {
			// The fontPath argument is not read: rebuildFontMap takes the current paths from
			// SettingsInfo, so the new font must already be stored there. The font map has to be
			// rebuilt before newDocLayoutParams copies it.
			ReadingController.this.rebuildFontMap();

			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());
			refreshPages();
		}

		@Override
		public String getDefaultEnFont() {
			return Uri.fromFile(new File(SettingsInfo.getInstance().getCurEnglishFontFullPath())).toString();
		}

		@Override
		public void setDefaultEnFont(String fontPath) {
			// Same flow as the Chinese font: the map is rebuilt from SettingsInfo, then the
			// document is re-laid out and pages refreshed.
			ReadingController.this.rebuildFontMap();

			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());
			refreshPages();
		}

		@Override
		public boolean supportsChsToCht() {
			return true;
		}

		@Override
		public boolean supportsLandscapeReading() {
			return true;
		}

		@Override
		public boolean getChsToChtChars() {
			return getDocument().getRenderParams().mChsToChtChars;
		}

		@Override
		public void setChsToChtChars(boolean enabled) {
			ReadingController.this.mReadingPrefs.setChsToCht(enabled);
			ReadingController.this.mReadingPrefs.commit();

			// After new render params carry the conversion flag, jumping to the current anchor
			// re-renders the page in place; snapshots are dropped so a stale rendering is not
			// shown.
			getDocument().setRenderParams(ReadingController.this.newDocRenderParams());
			gotoPage(getCurrentPageAnchor());

			ReadingController.this.clearSnapshots();
		}


		@Override
		public PageFlippingEffect getPageFlippingEffect() {
			return ReadingController.this.mReadingView.getPageFlippingEffect();
		}

		@Override
		public void setPageFlippingEffect(PageFlippingEffect effect) {
			ReadingController.this.mReadingView.setPageFlippingEffect(effect);
		}

		@Override
		public SlideShowEffect getSlideShowEffect() {
			return ReadingController.this.mReadingPrefs.getSlideShowEffect();
		}

		@Override
		public void setSlideShowEffect(SlideShowEffect effect) {
			ReadingController.this.mReadingPrefs.setSlideShowEffect(effect);
			ReadingController.this.mReadingPrefs.commit();
		}

		@Override
		public LinkedList<Annotation> getBookmarksInCurrentPage() {
			// Casts assume every page in the showing pages view is a DocPage backed by a
			// DocPageView.
			return ((DocPageView)getCurrentPage().getPageView()).getPageMarks();
		}

		@Override
		public DocPage getCurrentPage() {
			return (DocPage) ReadingController.this.mReadingView.getShowingPagesView().getCurrentPage();
		}

		@Override
		public int getCurrentPageIndex() {
			// The document returns a long index, narrowed here to int.
			return (int)ReadingController.this.mDocument.getPageIndex(getCurrentPageAnchor());
		}

		@Override
		public PageAnchor getCurrentPageAnchor() {
			return ReadingController.this.mCurrPageAnchor;
		}

		@Override
		public PageDrawable getCurrentPageDrawable() {
			return ((DocPageView)getCurrentPage().getPageView()).getPageDrawable();
		}

		@Override
		public FixedInfo getCurrentFixedInfo() {
			return ReadingController.this.mReadingBook.getReadingPosition().getFixedInfo();
		}

		@Override
		public Rect getPageOuterPadding() {
			// Outer padding depends on build (HD), device class (tablet) and couple-page mode; top
			// and bottom are zero when the matching status bar is hidden. Example on a phone with
			// both bars visible: 18 dp left and right, 24 dp top and bottom, converted to pixels.
			Rect r = new Rect(0, 0, 0, 0);

			if(ReaderEnv.get().forHd()) {
				if(inCouplePageMode()) {
					r.left = r.right = PublicFunc.dip2px(getActivity(), 30);
					r.top = PublicFunc.dip2px(getActivity(), isTopStatusBarVisible() ? 40: 0);
					r.bottom = PublicFunc.dip2px(getActivity(), isBottomStatusBarVisible() ? 40: 0);
				}
				else {
					r.left = r.right = PublicFunc.dip2px(getActivity(), 40);
					r.top = PublicFunc.dip2px(getActivity(), isTopStatusBarVisible() ? 40: 0);
					r.bottom = PublicFunc.dip2px(getActivity(), isBottomStatusBarVisible() ? 40: 0);
				}
			}
			else {
				if (ReaderEnv.get().isTablet()) {
					if (inCouplePageMode()) {
						r.left = r.right = PublicFunc.dip2px(getActivity(), 24);
						r.top = PublicFunc.dip2px(getActivity(), isTopStatusBarVisible() ? 30: 0);
						r.bottom = PublicFunc.dip2px(getActivity(), isBottomStatusBarVisible() ? 30: 0);
					}
					else {
						r.left = r.right = PublicFunc.dip2px(getActivity(), 20);
						r.top = PublicFunc.dip2px(getActivity(), isTopStatusBarVisible() ? 30: 0);
						r.bottom = PublicFunc.dip2px(getActivity(), isBottomStatusBarVisible() ? 30: 0);
					}
				}
				else {
					r.left = r.right = PublicFunc.dip2px(getActivity(), 18);
					r.top = PublicFunc.dip2px(getActivity(), isTopStatusBarVisible() ? 24: 0);
					r.bottom = PublicFunc.dip2px(getActivity(), isBottomStatusBarVisible() ? 24: 0);
				}
			}

			return r;
		}

		@Override
		public Rect getPageInnerPadding() {
			Rect r = new Rect(0, 0, 0, 0);

			if(ReaderEnv.get().forHd()) {
				if(inCouplePageMode()) {
					r.left = r.right = PublicFunc.dip2px(getActivity(), 30);
					r.top = PublicFunc.dip2px(getActivity(), 20);
					r.bottom = PublicFunc.dip2px(getActivity(), 20);
				}
				else {
					r.left = r.right = PublicFunc.dip2px(getActivity(), 40);
					r.top = PublicFunc.dip2px(getActivity(), 20);
					r.bottom = PublicFunc.dip2px(getActivity(), 20);
				}
			}
			else {
				// Custom typesetting takes the horizontal and vertical inner padding straight from
				// the prefs, without the dip2px conversion used for the fixed values.
				if(ReadingController.this.mReadingPrefs.getTypesettingStyle() == TypesettingStyle.CUSTOM) {
					r.left = r.right = ReadingController.this.mReadingPrefs.getCustomPageInnerPaddingHorz();
					r.top = r.bottom = ReadingController.this.mReadingPrefs.getCustomPageInnerPaddingVert();
				}
				else {
					if (ReaderEnv.get().isTablet()) {
						if (inCouplePageMode()) {
							r.left = r.right = PublicFunc.dip2px(getActivity(), 32);
							r.top = PublicFunc.dip2px(getActivity(), 31);
							r.bottom = PublicFunc.dip2px(getActivity(), 31);
						}
						else {
							r.left = r.right = PublicFunc.dip2px(getActivity(), 30);
							r.top = PublicFunc.dip2px(getActivity(), 34);
							r.bottom = PublicFunc.dip2px(getActivity(), 31);
						}
					}
					else {
						r.left = r.right = PublicFunc.dip2px(getActivity(), 18);
						r.top = PublicFunc.dip2px(getActivity(), 8);
						r.bottom = PublicFunc.dip2px(getActivity(), 8);
					}
				}
			}

			return r;
		}

		@Override
		public Rect getPageBoundsInWindow() {
			// Origin is the reading view's location in the window, and the size comes from the
			// view's page width and height; the page2window and window2page conversions all use
			// this rectangle.
			int[] xy = new int[2];
			ReadingController.this.mReadingView.getLocationInWindow(xy);
			return new Rect(xy[0], xy[1], xy[0] + ReadingController.this.mReadingView.getPageWidth(), xy[1]
					+ ReadingController.this.mReadingView.getPageHeight());
		}

		@Override
		public Rect getPageBoundsOnScreen() {
			// Same rectangle in screen coordinates, used by the page2screen and screen2page
			// conversions.
			int[] xy = new int[2];
			ReadingController.this.mReadingView.getLocationOnScreen(xy);
			return new Rect(xy[0], xy[1], xy[0] + ReadingController.this.mReadingView.getPageWidth(), xy[1]
					+ ReadingController.this.mReadingView.getPageHeight());
		}

		@Override
		public ReadingPrefs getPrefs() {
			return ReadingController.this.mReadingPrefs;
		}

		@Override
		public void addReadingListener(ReadingListener listener) {
			// Guards against duplicates so a listener is not notified twice per event.
			if(ReadingController.this.mReadingListenerList.contains(listener)) {
				return;
			}

			ReadingController.this.mReadingListenerList.add(listener);
		}

		@Override
		public void removeReadingListener(ReadingListener listener) {
			ReadingController.this.mReadingListenerList.remove(listener);
		}


		@Override
		public void toggleBookmark() {
			// If the current page has any bookmarks, all of them are removed, otherwise one new
			// bookmark for the page is added; pages are refreshed afterwards so the marker appears
			// or disappears.
			final LinkedList<Annotation> theList = ReadingController.this.mReadingFeature.getBookmarksInCurrentPage();
			
			if(theList.size() > 0) {
				ReadingController.this.mReadingFeature.getReadingBook().removeAnnotation(theList, true);
				ReadingController.this.mReadingFeature.getReaderContext().prompt("成功移除书签");
			}
			else {
				ReadingController.this.mReadingFeature.getReadingBook().addAnnotation(ReadingController.this.newBookmark());
				ReadingController.this.mReadingFeature.getReaderContext().prompt("成功添加书签");
			}
			
			ReadingController.this.mReadingFeature.refreshPages();
		}
		
		@Override
		public void showOptionMenu() {
			ReadingController.this.mInteractionController.onShowOptionMenu();
		}

		@Override
		public void hideReadingMenu() {
			ReadingController.this.mInteractionController.onHideReadingMenu();
		}

		@Override
		public boolean onTrial() {
			return mOnTrial;
		}

		@Override
		public boolean supportsCouplePageMode() {
			return ReaderEnv.get().isTablet();
		}

		@Override
		public boolean inRtlMode() {
			return ReadingController.this.mReadingView.getShowingPagesView().getPageLayout() ==
					PagesView.PageLayout.RIGHT_TO_LEFT;
		}

		@Override
		public boolean inCouplePageMode() {
			return ReadingController.this.mReadingView.inCouplePageMode();
		}

		@Override
		public void setCouplePageMode(boolean enabled) {
			// Does nothing; couple-page mode is decided by the reading view.
			return;
		}

		@Override
		public boolean isLandscapeOriented() {
			return ReadingController.this.mReadingView.isLandscapeOriented();
		}

		@Override
		public boolean inFixedMode() {
			// Returns false here, so the fixed-mode branch in onReadingInit is skipped unless a
			// subclass overrides this.
			return false;
		}

		@Override
		public void setFixedMode(boolean enabled) {
		}

		@Override
		public void setPageScaleType(FixedPagesView.PageScaleType scaleType) {
		}

		@Override
		public void setPageContentMargins(RectF[] margins) {
		}

		@Override
		public void setDocument(Document document, Anchor anchor) {
		}

		@Override
		public boolean isSystemBarVisible() {
			return ReadingController.this.mReadingPrefs.getShowSystemBar();
		}

		@Override
		public boolean isTopStatusBarVisible() {
			return ReadingController.this.mReadingPrefs.getShowTopStatusBar();
		}

		@Override
		public boolean isBottomStatusBarVisible() {
			return ReadingController.this.mReadingPrefs.getShowBottomStatusBar();
		}

		@Override
		public boolean reachesFirstPage() {
			// Delegates to the document's first-page test on the current anchor.
			final PageAnchor anchor = getCurrentPageAnchor();
			return getDocument().isFirstPageAnchor(anchor);
		}

		@Override
		public boolean reachesLastPage() {
			final PageAnchor anchor = getCurrentPageAnchor();

			ReadingController.this.mReadingBook.isDkStoreBook();

			//epub文件
			final PageAnchor nextAnchor = getDocument().getNextPageAnchor(anchor);
			getDocument().makeAnchorStrong(nextAnchor);
			nextAnchor.waitForStrong();
			return nextAnchor.isEmpty();
		}

		@Override
		public boolean zoomIn() {
			// When the prefs report no larger size, the method returns false without re-laying
			// out. Font size is committed through ReaderEnv.commitPrefs rather than
			// mReadingPrefs.commit.
			final int fontSize = ReadingController.this.mReadingPrefs.getFontSize();
			final int largerFontSize = ReadingController.this.mReadingPrefs.getLargerFontSize(fontSize);

			if(largerFontSize <= fontSize) {
				return false;
			}

			ReadingController.this.mReadingPrefs.setFontSize(largerFontSize);
			ReaderEnv.get().commitPrefs();

			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());
			refreshPages();

			return true;
		}

		@Override
		public boolean zoomOut() {
			// Mirror of zoomIn: returns false when no smaller size exists, otherwise stores it,
			// commits and re-lays out.
			final int fontSize = ReadingController.this.mReadingPrefs.getFontSize();
			final int smallerFontSize = ReadingController.this.mReadingPrefs.getSmallerFontSize(fontSize);

			if(smallerFontSize >= fontSize) {
				return false;
			}

			ReadingController.this.mReadingPrefs.setFontSize(smallerFontSize);
			ReaderEnv.get().commitPrefs();

			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());
			refreshPages();

			return true;
		}

		@Override
		public boolean canPageBack() {
			// Requires initialization, a stored back anchor, and that the anchor is not the very
			// object now current (reference comparison).
			return ReadingController.this.mInitDone &&
					ReadingController.this.mPageBackAnchor != null &&
					ReadingController.this.mPageBackAnchor != getCurrentPageAnchor();
		}

		@Override
		public boolean canPageForward() {
			return ReadingController.this.mInitDone &&
					ReadingController.this.mPageForwardAnchor != null &&
					ReadingController.this.mPageForwardAnchor != getCurrentPageAnchor();
		}

		@Override
		public void rememberCurrentPage() {
			// Starts a new history step: the current page becomes the back target and any forward
			// target is discarded.
			ReadingController.this.mPageBackAnchor = getCurrentPageAnchor();
			ReadingController.this.mPageForwardAnchor = null;
		}

		@Override
		public int pageNumOf(Anchor anchor) {
			// Returns a 1-based page number, or 0 when the page count is below 1, which includes
			// the -1 that store books report before pagination. PageAnchor, PointAnchor and the
			// start of a RangeAnchor are resolved; any other anchor type yields page 1. Example:
			// index 4 gives 5.
			if(getPageCount() < 1) {
				return 0;
			}

			long pageIndex = 0;
			if(anchor instanceof PageAnchor) {
				pageIndex =  ReadingController.this.mDocument.getPageIndex((PageAnchor)anchor);
			}
			else if(anchor instanceof PointAnchor) {
				pageIndex = ReadingController.this.mDocument.getPageIndex((PointAnchor) anchor);
			}
			else if(anchor instanceof RangeAnchor) {
				pageIndex = ReadingController.this.mDocument.getPageIndex(((RangeAnchor) anchor).getStartAnchor());
			}
			return (int)pageIndex + 1;
		}

		@Override
		public void pageForward() {
			if(!canPageForward()) {
				return;
			}

			// The current anchor is captured before jumping so the back target is the page just
			// left.
			final PageAnchor backAnchor = getCurrentPageAnchor();
			gotoPage(ReadingController.this.mPageForwardAnchor);
			ReadingController.this.mPageBackAnchor = backAnchor;
			ReadingController.this.mPageForwardAnchor = null;
		}

		@Override
		public void pageBack() {
			if(!canPageBack()) {
				return;
			}

			// The forward target is assigned after gotoPage because the current-page listener
			// clears mPageForwardAnchor; if that listener runs during gotoPage, the assignment
			// here still wins.
			final PageAnchor forwardAnchor = getCurrentPageAnchor();
			gotoPage(ReadingController.this.mPageBackAnchor);
			ReadingController.this.mPageForwardAnchor = forwardAnchor;
			ReadingController.this.mPageBackAnchor = null;
		}

		@Override
		public void gotoPage(long pageIndex) {
			gotoPage(ReadingController.this.mDocument.getSinglePageAnchor(pageIndex));
		}

		@Override
		public void gotoPage(PointAnchor anchor) {
			// Before initialization only the latest request is kept in mInitialAnchor;
			// onReadingInit later uses it only if it is a PointAnchor.
			if(!ReadingController.this.mInitDone) {
				ReadingController.this.mInitialAnchor = anchor;
				return;
			}

			ReadingController.this.mReadingView.getShowingDocPresenter().gotoPage(anchor);
		}

		@Override
		public void gotoPage(PageAnchor anchor) {
			if(!ReadingController.this.mInitDone) {
				ReadingController.this.mInitialAnchor = anchor;
				return;
			}

			ReadingController.this.mReadingView.getShowingDocPresenter().gotoPage(anchor);
		}

		@Override
		public void gotoPage(Anchor anchor) {
			// Only page and point anchors are navigated; any other Anchor subtype is ignored.
			if(anchor instanceof PageAnchor) {
				gotoPage((PageAnchor)anchor);
			}
			else if(anchor instanceof PointAnchor) {
				gotoPage((PointAnchor)anchor);
			}
		}

		@Override
		public void gotoPage(ContentEntry contentEntry) {
			gotoPage(ReadingController.this.getPageAnchor(contentEntry));
		}

		@Override
		public void gotoFirstPage() {
			gotoPage(getDocument().getFirstSinglePageAnchor());
		}

		@Override
		public void gotoLastPage() {
			// For store books the target is the page after the last single page, the extra page
			// that getPageCount adds.
			if (ReadingController.this.mReadingBook.isDkStoreBook()) {
				//书城书籍多出一页
				gotoPage(getDocument().getNextPageAnchor(getDocument().getLastSinglePageAnchor()));
			} else {
				gotoPage(getDocument().getLastSinglePageAnchor());
			}
		}

		@Override
		public DocPageView hitTestPageView(int px, int py) {
			return (DocPageView) ReadingController.this.mReadingView.getShowingPagesView().hitTestPageView(px, py);
		}

		@Override
		public GalleryView hitTestGalleryView(int px, int py) {
			final DocPageView pageView = hitTestPageView(px, py);

			// Returns null when no page view is hit, when the hit page is not ready, or when no
			// gallery lies under the point (negative id).
			if(pageView == null || !pageView.isReady()) {
				return null;
			}

			final int galleryId = pageView.getPageDrawable().hitTestGallery(new Point(px, py));

			if(galleryId < 0) {
				return null;
			}

			return pageView.getGalleryView(galleryId);
		}

		@Override
		public void showNavigation() {
			ReadingController.this.mInteractionController.showNavigation();
		}

		@Override
		public void showComics(int startIndex) {
			ReadingController.this.mComicShowController.startShow(startIndex);
		}

		@Override
		public void pauseAudioText() {
		}

		@Override
		public void playAudioText(RangeAnchor textRange, boolean speakingCurrentPageOnly) {
		}

		@Override
		public boolean isCurrentPageHasAudioText() {
			return false;
		}

		@Override
		public void applyPrefs() {
			// Order matters: prefs are committed, flip effect, timeout and layout are applied,
			// then the font map is rebuilt before newDocLayoutParams copies it, and pages refresh
			// last.
			ReaderEnv.get().commitPrefs();

			ReadingController.this.applyPageFlipperEffect();
			ReadingController.this.applyScreenTimeout();
			ReadingController.this.applyScreenLayout();

			ReadingController.this.rebuildFontMap();
			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());

			refreshPages();
		}

		@Override
		public void applyTypesetting() {
			// Re-lays out from the current prefs without touching fonts or render params.
			ReadingController.this.mDocument.setLayoutParams(ReadingController.this.newDocLayoutParams());

			refreshPages();
		}

		@Override
		public void setNightMode(boolean nightModeEnabled) {
			// Background, render params and window brightness are all re-derived, because night
			// mode changes the brightness slot, the dark-theme test and the text alpha; snapshots
			// are dropped after pages refresh.
			ReadingController.this.mReadingPrefs.setNightMode(nightModeEnabled);
			ReadingController.this.mReadingPrefs.commit();
			
			ReadingController.this.rebuildPageBackground();
			ReadingController.this.mDocument.setRenderParams(ReadingController.this.newDocRenderParams());
			ReadingController.this.applyScreenBrightness();

			ReadingController.this.mReadingView.setStatusColor(getStatusColor());

			refreshPages();
			ReadingController.this.clearSnapshots();
		}

		@Override
		public void setLeftHandMode(boolean leftHandModeEnabled) {
			ReadingController.this.mReadingPrefs.setLeftHandMode(leftHandModeEnabled);
			ReadingController.this.mReadingPrefs.commit();
		}

		@Override
		public boolean inNightMode() {
			return ReadingController.this.mReadingPrefs.getNightMode();
		}

		@Override
		public boolean inLeftHandMode() {
			return ReadingController.this.mReadingPrefs.getLeftHandMode();
		}

		@Override
		public void refreshPages() {
			// Always passes true to the view's refresh.
			ReadingController.this.refreshPages(true);
		}

		@Override
		public Point page2window(PointF pt) {
			// Adds the page origin in the window and rounds float coordinates to the nearest
			// pixel; for example (10.6, 3.2) on a page at (0, 100) gives (11, 103).
			Rect pageRect = getPageBoundsInWindow();
			return new Point(Math.round(pageRect.left + pt.x), Math.round(pageRect.top + pt.y));
		}

		@Override
		public Rect page2window(RectF rect) {
			Rect pageRect = getPageBoundsInWindow();
			return new Rect(Math.round(pageRect.left + rect.left), Math.round(pageRect.top + rect.top),
				Math.round(pageRect.left + rect.right), Math.round(pageRect.top + rect.bottom));
		}

		@Override
		public Point page2screen(Point pt) {
			Rect pageRect = getPageBoundsOnScreen();
			return new Point(Math.round(pageRect.left + pt.x), Math.round(pageRect.top + pt.y));
		}

		@Override
		public Rect page2screen(Rect rect) {
			Rect pageRect = getPageBoundsOnScreen();
			return new Rect(Math.round(pageRect.left + rect.left), Math.round(pageRect.top + rect.top),
				Math.round(pageRect.left + rect.right), Math.round(pageRect.top + rect.bottom));
		}

		@Override
		public Rect page2screen(RectF rect) {
			Rect pageRect = getPageBoundsOnScreen();
			return new Rect(Math.round(pageRect.left + rect.left), Math.round(pageRect.top + rect.top),
				Math.round(pageRect.left + rect.right), Math.round(pageRect.top + rect.bottom));
		}

		@Override
		public Point window2page(Point pt) {
			// Inverse of page2window for integer points; no rounding needed.
			Rect pageRect = getPageBoundsInWindow();
			return new Point(pt.x - pageRect.left, pt.y - pageRect.top);
		}

		@Override
		public Rect window2page(Rect rect) {
			Rect pageRect = getPageBoundsInWindow();
			return new Rect(rect.left - pageRect.left, rect.top - pageRect.top, rect.right - pageRect.left, rect.bottom - pageRect.top);
		}

		@Override
		public Point screen2page(Point pt) {
			Rect pageRect = getPageBoundsOnScreen();
			return new Point(pt.x - pageRect.left, pt.y - pageRect.top);
		}

		@Override
		public Rect screen2page(Rect rect) {
			Rect pageRect = getPageBoundsOnScreen();
			return new Rect(rect.left - pageRect.left, rect.top - pageRect.top, rect.right - pageRect.left, rect.bottom - pageRect.top);
		}

		@Override
		public void searchText(String key) {
			// Clears the mode flags under FLAG_NORMAL back to 0 before opening the search bar with
			// the given key.
			ReadingController.this.mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
			showSearchBar(key);
		}

		@Override
		public void showSearchBar() {
			ReadingController.this.mInteractionController.showSearchBar("");
		}

		@Override
		public void showSearchBar(String text) {
			ReadingController.this.mInteractionController.showSearchBar(text);
		}

		@Override
		public boolean isSearchBarShowing() {
			return ReadingController.this.mInteractionController.isSearchBarShowing();
		}

		@Override
		public void backToReading() {
			ReadingController.this.mInteractionController.backToReading();
		}

		@Override
		public void lockInteraction() {
			ReadingController.this.mInteractionController.lockInteraction();
		}

		@Override
		public void unlockInteraction() {
			ReadingController.this.mInteractionController.unlockInteraction();
		}

		@Override
		public boolean isInteractionLocked() {
			return ReadingController.this.mInteractionController.isInteractionLocked();
		}

		@Override
		public void onItemsChanged() {
		}

		@Override
		public void onItemChanged(BookshelfItem item, int changedFlags) {
			// Only changes to this exact book object matter. When bit value 8 of changedFlags is
			// set, the current anchor is navigated to again so the page is redrawn in place.
			if(item != ReadingController.this.mReadingBook) {
				return;
			}

			if((changedFlags & 8) == 8) {
				final PageAnchor anchor = getCurrentPageAnchor();

				if(anchor != null) {
					gotoPage(anchor);
				}
			}
		}

		@Override
		public void onPageTypesetted(Document document, PageDrawable pageDrawable) {
		}

		@Override
		public void onPageRenderFailed(Document document, PageDrawable pageDrawable) {
		}

		@Override
		public void onSerialFetchOk(Book book, String refererUrl) {
		}

		@Override
		public void onSerialFetchError(Book book, String refererUrl) {
		}

		@Override
		public void closeFontMessage() {
			FontsManager.get().dismissMessage();
		}

		@Override
		public void openWifiFontTranster() {
		}

		/**
		 * 可见区域锁定计数
		 */
		private int mLockCount = 0;

		/**
		 * Merges a new underline comment with existing ones. Annotations touching the new start or
		 * end widen the comment to cover them, and annotations lying wholly inside the widened
		 * range are removed and their note texts appended to the new comment's note. Example: an
		 * existing note over chars 10..20 and a new selection 15..30 give a comment over 10..30
		 * that carries both notes.
		 */
		@Override
		public void addComment(Comment comment) {
			final Annotation[] annotations = getReadingBook().getAnnotations();
			final LinkedList<Annotation> comments = new LinkedList<Annotation>();
			Annotation startAnnotation = null;
			Annotation endAnnotation = null;

			// 分拣掉书签，计算beginAnchor和endAnchor的具体位置
			for(Annotation anno : annotations) {
				// Bookmarks take no part in merging and are left untouched.
				if(anno instanceof Bookmark) {
					continue;
				}

				comments.add(anno);

				// Assumes every non-bookmark annotation has CharAnchor endpoints; a later match
				// overwrites an earlier one, so the last overlapping annotation in the list
				// decides each end.
				final TextAnchor old = getDocument().getTextAnchor((CharAnchor) anno.getStartAnchor(),
						(CharAnchor) anno.getEndAnchor());

				// An annotation that contains the new start, or ends exactly where it starts,
				// supplies the new start anchor.
				if(old.contains(comment.getStartAnchor()) || anno.getEndAnchor().equals(comment.getStartAnchor())) {
					startAnnotation = anno;
				}

				if(old.contains(comment.getEndAnchor()) || anno.getEndAnchor().equals(comment.getEndAnchor())) {
					endAnnotation = anno;
				}
			}

			// 看看要不要延长beginAnchor或者endAnchor
			if(startAnnotation != null) {
				comment.setStartAnchor(startAnnotation.getStartAnchor());
			}
			if(endAnnotation != null) {
				comment.setEndAnchor(endAnnotation.getEndAnchor());
			}

			// 按文本位置排序
			Collections.sort(comments, new Comparator<Annotation>() {
				@Override
				public int compare(Annotation lhs, Annotation rhs) {
					final TextAnchor lhsAnchor = getDocument().getTextAnchor((CharAnchor) lhs.getStartAnchor(),
							(CharAnchor) lhs.getEndAnchor());
					final TextAnchor rhsAnchor = getDocument().getTextAnchor((CharAnchor) rhs.getStartAnchor(),
							(CharAnchor) rhs.getEndAnchor());

					if(lhsAnchor.isBefore(rhsAnchor)) {
						return -1;
					}

					if(lhsAnchor.isAfter(rhsAnchor)) {
						return 1;
					}

					return 0;
				}
			});

			String notes = "";
			final TextAnchor newAnchor = getDocument().getTextAnchor((CharAnchor) comment.getStartAnchor(),
					(CharAnchor) comment.getEndAnchor());

			// The sample is taken from the already widened range, so it includes text covered by
			// merged annotations.
			comment.setSample(getDocument().getOriginalTextContent(newAnchor));

			// 把被新划线覆盖的划线都干掉，并合并其笔记
			final LinkedList<Annotation> commentsToRemove = new LinkedList<Annotation>();

			for(Annotation anno : comments) {
				if(anno instanceof Bookmark) {
					continue;
				}

				// An annotation counts as covered only if its start lies inside the new range and
				// its end lies inside it or equals the new end; covered annotations are cast to
				// Comment to read their notes.
				if(!newAnchor.contains(anno.getStartAnchor())) {
					continue;
				}

				if(newAnchor.contains(anno.getEndAnchor()) || comment.getEndAnchor().equals(anno.getEndAnchor())) {
					final Comment c = (Comment) anno;

					notes += c.getNoteText();
					commentsToRemove.add(anno);
				}
			}

			// Covered annotations are removed before the merged comment is added, so the book
			// never holds both at once.
			getReadingBook().removeAnnotation(commentsToRemove, false);
			comment.setNoteText(comment.getNoteText() + notes);
			getReadingBook().addAnnotation(comment);
		}

		@Override
		public TextAnchor getLastPlayAudioAnchor() {
			return null;
		}

		@Override
		public boolean getReadingAudioSync() {
			return ReadingController.this.mReadingPrefs.getReadingAudioSync();
		}

		@Override
		public void setReadingAudioSync(boolean isSync) {
			ReadingController.this.mReadingPrefs.setReadingAudioSync(isSync);
			ReadingController.this.mReadingPrefs.commit();
		}

		@Override
		public void lockVisible() {
			// Counter rather than flag, so nested lock/unlock pairs work; every lockVisible needs
			// a matching unlockVisible.
			mLockCount++;
		}

		@Override
		public void unlockVisible() {
			mLockCount--;
		}

		@Override
		public boolean isVisibleLocked() {
			return mLockCount > 0;
		}

		@Override
		public void buyFull() {
		}

		@Override
		public void sharePicture(Picture src, Rect srcRect) {
			ReadingController.this.mInteractionController.sharePicture(src, srcRect);
		}

		@Override
		public void lockCurrentPageScroll() {
			// Disables the showing pages view itself until unLockCurrentPageScroll enables it
			// again.
			ReadingController.this.mReadingView.getShowingPagesView().setEnabled(false);
		}

		@Override
		public void unLockCurrentPageScroll() {
			ReadingController.this.mReadingView.getShowingPagesView().setEnabled(true);
		}

		@Override
		public void releaseQzStream(long streamId) {
			((EpubDocument) mDocument).freeBookFileStream(streamId);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 构造函数/场景打开、关闭、建立等函数的实现
	///////////////////////////////////////////////////////////////////////////////////////////////
	public ReadingController(ManagedContextBase context, Book book, Anchor initialAnchor) {
		// Steps run in a fixed order: prefs, then the feature (registered globally at once), then
		// the font map, then the view and the document. newReadingFeature and newReadingView are
		// abstract and run inside this constructor, before a subclass's own field initializers
		// have run.
		super(context);

		mReadingBook = book;
		mReadingPrefs = new ReadingPrefs(getActivity());
		mReadingFeature = newReadingFeature();

		getContext().registerGlobalFeature(mReadingFeature);

		rebuildFontMap();

		mReadingView = newReadingView();

		int commonFormatBufferSize;
		
		// Opening passes this controller as the DocumentListener; onDocOpened or onDocOpenFailed
		// arrives later and drives initialization.
		mDocument = Bookshelf.get().openBook(mReadingBook, this);
		mOnTrial = false;

		if(null!=mDocument){
			// Cache limit is screen width times height times 2 times 6; for a 1080 x 1920 screen
			// that is 1080 * 1920 * 2 * 6 = 24,883,200.
			commonFormatBufferSize = getActivity().getResources().getDisplayMetrics().widthPixels * 
					getActivity().getResources().getDisplayMetrics().heightPixels * 2 * 6;
			mDocument.setCacheLimit(commonFormatBufferSize);
		}
		
		mInitialAnchor = initialAnchor;

		mInitialAnchor = initialAnchor;
		// The reading view becomes the scene's home view, which the loading foreground and
		// snapshot code draw from.
		setHomeView(mReadingView);
	}

	public Book getReadingBook(){
		return mReadingBook;
	}
	
	public ReadingFeature getReadingFeature() {
		return mReadingFeature;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 外观处理
	///////////////////////////////////////////////////////////////////////////////////////////////
	public Drawable getHeaderBackground() {
		final Drawable bg = getDrawable(R.drawable.general__dk_header_view__background1);
		return bg;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 响应事件（控制器）
	///////////////////////////////////////////////////////////////////////////////////////////////
	public void quit(final Runnable onFinish) {
		// Runs at most once per controller; later calls return without invoking onFinish.
		if (mQuit) {
			return;
		}
		mQuit = true;

		getReaderFeature().showSystemBar();

		deactivate(mInteractionController);
		deactivate(mComicShowController);

		// 清理音频播放
		if (mInitDone) {

			// Position is saved and audio released only when the document had finished
			// initializing.
			saveReadingPosition();

			if (mReadingBook.getBookContent() == BookContent.AUDIOBOOK){
				AudioPlayer.get().release();
			}
			BackGroundAudioPlayer.get().release();
			StreamProxy.get().release();

			// A running comic show is ended first; onFinish is delayed until the show reports it
			// has stopped, with the runnable re-queuing itself on every idle pass until then.
			if(mComicShowController.isShowing()) {
				mComicShowController.endShow();
				mReadingFeature.runOnIdle(new Runnable() {
					public void run() {
						if(mComicShowController.isShowing()) {
							mReadingFeature.runOnIdle(this);
						}
						else {
							if(onFinish != null) {
								onFinish.run();
							}
						}
					}
				});
				// Returning here keeps onFinish from also running through the common path below.
				return;
			}
		}

		if(onFinish != null) {
			onFinish.run();
		}
	}

	public void close(){
		// The book is closed before reading data is sent; the exit callback and uninit only run
		// when initialization had finished.
		Bookshelf.get().closeBook(mReadingBook);

		if (mInitDone) {

			OnSendReadData();
            if (exitAction != null) {
                exitAction.exitAction(mReadingBook.getReadingPosition().mPercent, mReadingFeature.getCurrentPageIndex(),mReadingBook.getReadTotalTime());
            }
			onReadingUninit();
		}

		// The shared page background bitmap is recycled and the wrapper emptied, so later
		// background drawing needs a rebuild first.
		if(mPageBackgroundBitmap.has()) {
			mPageBackgroundBitmap.get().recycle();
			mPageBackgroundBitmap.reset();
		}
	}
	
	@Override
	public boolean navigateSmoothly(String path) {
		return navigate(path, null, true, null);
	}

	@Override
	public boolean navigateSmoothly(String path, Runnable onFinish) {
		return navigate(path, null, true, onFinish);
	}
	
	@Override
	public boolean navigate(String path, Object args, boolean smoothly, Runnable onFinish) {
		// Only "prefs/font" is handled: a font list pushed as a half page, animated with onFinish
		// as its completion when smoothly is set, otherwise pushed directly with onFinish run
		// after the font list's next layout. Empty or other paths return false.
		if(TextUtils.isEmpty(path)) {
			return false;
		}

		if(path.equals("prefs/font")) {
			CustomFontListController fontController = new CustomFontListController(getContext(), true);
			
			if(smoothly) {
				getContext().queryFeature(ReaderFeature.class).pushHalfPageSmoothly(fontController, onFinish);
			}
			else {
				getContext().queryFeature(ReaderFeature.class).pushHalfPage(fontController);
				UiUtils.runAfterLayout(fontController.getContentView(), onFinish);
			}
			return true;
		}

		return false;
	}

	public void setStopParsingFlag() {
		// A closed document is left alone.
		if (mDocument.getIsClosed()) {
			return;
		}
		mDocument.setStopParsingFlag();
	}

	public void setLastReadingPosition(PageAnchor pageAnchor, int pageIndex, FixedInfo fixedInfo) {
		// A weak page anchor is resolved first because its start anchor is read right after.
		if (pageAnchor.getIsWeak()) {
			mDocument.makeAnchorStrong(pageAnchor);
			pageAnchor.waitForStrong();
		}

		EpubCharAnchor startAnchor = (EpubCharAnchor) pageAnchor.getStartAnchor();
		// The start anchor is copied by a JSON round trip before being stored in the new
		// ReadingPosition, with the percent taken from the subclass's getPagePercentPos.
		ReadingPosition position = new ReadingPosition(EpubCharAnchor.valueOf(startAnchor.toJson()), pageIndex,
				getPagePercentPos(pageAnchor), fixedInfo, null);
		Bookshelf.get().updateProgress(mReadingBook.getItemId(), position);

		// Outside HD builds the orientation is recorded on fixedInfo after the progress update.
		if (!ReaderEnv.get().forHd()) {
			fixedInfo.setReadingOrientation(mReadingFeature.isLandscapeOriented() ? ReadingOrientation.LANDSCAPE
					: ReadingOrientation.PORTRAIT);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 响应事件（文档）
	///////////////////////////////////////////////////////////////////////////////////////////////
	public void onPaginating(Document doc, float progress) {
		notifyPaginating(progress);
	}

	public void onPageCountChanged(Document doc, long pageCount) {
		notifyPageCountChanged(pageCount);
	}

	public void onDocOpened(Document doc) {
		// After quit() the document may still report opening; it is ignored, and mInitDone is set
		// only once onReadingInit has returned.
		if(!mQuit) {
			onReadingInit();
			mInitDone = true;
		}
	}

	public void onFindTextCompleted(final Document doc, final FindTextResult result) {
	}

	public void onDocClosed(Document doc) {
	}

	public void onDocOpenFailed(Document doc) {
		// Deferred until the scene is active, then the failure is shown and the app returns home.
		runOnActive(new Runnable() {
			public void run() {
				getReaderFeature().prompt(getString(R.string.reading__shared__failed_to_open_book));
				getReaderFeature().goHome(null);
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 响应事件（活动控制器）
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onAttachToStub() {
		// Swaps in a stack that routes every controller push through
		// ReaderFeature.pushPageSmoothly, keeping the previous stack so detach can restore it.
		super.onAttachToStub();

		// 用内嵌的伪ControllerStack替换原有的，并备份原有的
		mBackupControllerStack = getContext().queryFeature(ControllerStackFeature.class);

		if(mBackupControllerStack != null) {
			getContext().unregisterGlobalFeature(mBackupControllerStack);
		}

		mControllerStack = new ControllerStackFeature() {
			public void pushController(Controller controller, boolean animationEnabled) {
				getContext().queryFeature(ReaderFeature.class).pushPageSmoothly(controller, null);
			}
		};

		getContext().registerGlobalFeature(mControllerStack);
	}

	@Override
	protected void onDetachFromStub() {
		super.onDetachFromStub();

		// Also unregisters the reading feature, which the constructor registered.
		getContext().unregisterGlobalFeature(mReadingFeature);
		getContext().unregisterGlobalFeature(mControllerStack);

		if(mBackupControllerStack != null) {
			getContext().registerGlobalFeature(mBackupControllerStack);
			mBackupControllerStack = null;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActive(boolean reopenIfRequired) {
		//设置阅读方向（横、竖）
		applyReadingOrientation();
		applyScreenTimeout();
		applyScreenLayout();
		// Aligns the reader's night flag with this book's night-mode pref each time the scene
		// becomes active.
		getReaderFeature().setNightMode(mReadingFeature.inNightMode());

		if(reopenIfRequired) {
			// Reports the reading environment (format, font size in dip, brightness mode,
			// typesetting, character set, page animation) as an event when the scene opens.
			HashMap<String, String> map = new HashMap<String, String>();
			// Store books are reported by serial or non-serial type instead of file format.
			if (mReadingBook.isDkStoreBook()) {
				if (mReadingBook.getBookType() == BookType.SERIAL) {
					map.put("Format", "QANZONE_FICTION");
				} else {
					map.put("Format", "QANZONE_BOOK");
				}
			} else {
				map.put("Format", mReadingBook.getBookFormat() + "");
			}
			map.put("FontSize", UiUtils.px2dip(getContext(), mReadingPrefs.getFontSize()) + "");
			map.put("Brightness", mReadingFeature.getScreenBrightnessMode() + "");
			map.put("Typography", mReadingPrefs.getTypesettingStyle() + "");
			map.put("Encoding", mReadingPrefs.getChsToCht() ? "CHT" : "CHS");
			map.put("PageAnimation", mReadingPrefs.getPageAnimationMode() + "");
			UmengManager.get().onEvent("V3_READING_OPEN_ENV", map);


			// After the home view lays out, a full-size foreground covers the pages until
			// onReadingInit's idle task removes it.
			UiUtils.runAfterLayout(getHomeView(), new Runnable() {
				public void run() {

					// If the document already opened, the idle task has cleared or will clear the
					// foreground; installing it now could leave the pages covered.
					if (mIsopenSuccess) {
						return;
					}

					// The loading drawable tiles mPageBackgroundBitmap, so the bitmap is built
					// when no snapshot will be drawn instead.
					if (mSnapshotBitmap == null) {
						rebuildPageBackground();
					}
					final Drawable foreground = new Drawable() {
						@Override
						public void draw(Canvas canvas) {
							if (mSnapshotBitmap != null) {
								canvas.drawBitmap(mSnapshotBitmap, 0, 0, null);
							} else {
								TextDrawable drawable = new TextDrawable(getActivity());
								Rect bgRect = UiUtils.tempRects.acquire();
								Rect txtRect = UiUtils.tempRects.acquire();

								bgRect.set(mReadingView.getPaddingLeft(),
										mReadingView.getPaddingTop(),
										mReadingView.getWidth() - mReadingView.getPaddingRight(),
										mReadingView.getHeight() - mReadingView.getPaddingBottom());


								// Tiles the background horizontally across the padded area from
								// its left edge; for example a 540 px wide tile in a 1080 px area
								// is drawn at x = 0 and 540.
								for (int x = bgRect.left; x < bgRect.right; x += mPageBackgroundBitmap.get().getWidth()) {
									canvas.drawBitmap(mPageBackgroundBitmap.get(), x, bgRect.top, null);
								}

								txtRect.left = bgRect.left;
								txtRect.right = bgRect.right;
								txtRect.offset(0, UiUtils.dip2px(getActivity(), 30));

								drawable.getPaint().setAntiAlias(true);
								drawable.getPaint().setColor(getStatusColor());
								drawable.getPaint().setTypeface(ReaderEnv.get().getAppZhFontFace());
								drawable.getPaint().setTextSize(UiUtils.dip2px(getActivity(), 14));
								// Loading text uses the status colour, the app's Chinese typeface
								// at 14 dp, centred horizontally at the bottom of its rectangle.
								drawable.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
								drawable.setText(getString(R.string.reading__shared__loading_page));
								drawable.setBounds(txtRect);
								drawable.draw(canvas);

								// Pooled rectangles go back to the pool after every draw.
								UiUtils.tempRects.release(bgRect);
								UiUtils.tempRects.release(txtRect);
							}
						}

						@Override
						public void setAlpha(int alpha) {
						}

						@Override
						public void setColorFilter(ColorFilter cf) {
						}

						@Override
						public int getOpacity() {
							return 255;
						}
					};


					mReadingView.setForeground(foreground);
				}
			});
		}
	}


	@Override
	protected void onDeactive() {
		// When quitting, the reader's night flag is turned off so later scenes start in day mode.
		if(mQuit) {
			getReaderFeature().setNightMode(false);
		}
		
		// Position is saved only when initialized and the document open wait succeeds, and not
		// during quit, since quit() has already saved it; bookshelf records are updated either
		// way.
		if(mInitDone && mDocument.waitForOpen()) {
			if(!mQuit) {
				saveReadingPosition();
			}

			Bookshelf.get().updateRecords(mReadingBook);
		}
	}

	public void onReadingSizeChanged() {
		// A closed document is left alone; otherwise both param sets are rebuilt from the new view
		// size and the pages refresh.
		if (mDocument.getIsClosed()) {
			return;
		}
		DocLayoutParams documentLayout = newDocLayoutParams();
		mDocument.setLayoutParams(documentLayout);
		mDocument.setRenderParams(newDocRenderParams());

		mReadingFeature.refreshPages();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 私有方法（快照功能）
	///////////////////////////////////////////////////////////////////////////////////////////////
	private final Bitmap loadSnapshot() {
		// Snapshots are off below API level 14; a missing file or any throwable during decoding
		// yields null.
		if (Build.VERSION.SDK_INT < 14) {
			return null;
		}


		try {
			File snapFile = snapFile();

			if (snapFile.exists() == false) {
				return null;
			}

			return BitmapUtils.decodeFile(getContext(), snapFile.getAbsolutePath());
		}
		catch(Throwable ex) {
			return null;
		}
	}

	/**
	 * Draws the home view into an RGB_565 bitmap with page status hidden, then writes it as PNG,
	 * recycles it and trims old snapshots on a background task; any throwable is swallowed.
	 */
	private final void saveSnapshot() {
		if (Build.VERSION.SDK_INT < 14) {
			return;
		}

		try {
			final File snapFile = snapFile();
			final View homeView = getHomeView();

			final Bitmap snapshot = BitmapUtils.createBitmap(homeView.getWidth(), homeView.getHeight(), Bitmap.Config.RGB_565);
			final Canvas canvas = new Canvas(snapshot);

			for (View view : mReadingView.getShowingPagesView().getPageViews()) {
				((DocPageView)view).setShowStatus(false);
			}

			homeView.draw(canvas);

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					BitmapUtils.saveBitmapToFile(snapshot, snapFile, Bitmap.CompressFormat.PNG, 100);
					snapshot.recycle();
					cleanSnapshots();
					return null;
				}
			}.execute();
		}
		catch(Throwable ex) {
		}
	}

	private final void deleteSnapshot() {
		final File snapFile = snapFile();
		snapFile.delete();
	}

	/**
	 * Deletes every .snap file in the reading cache directory, for all books, not just this one.
	 */
	private final void clearSnapshots() {
		for(File file : listSnapFiles()) {
			file.delete();
		}
	}

	/**
	 * Nothing happens at 100 files or fewer. Above that, files are sorted oldest first and the
	 * older half is deleted; for 101 files, 101 / 2 = 50 oldest are removed.
	 */
	private final void cleanSnapshots() {
		File[] files = listSnapFiles();

		if(files.length <= MAX_SNAPSHOTS) {
			return;
		}

		Arrays.sort(files, new Comparator<File>() {
			public int compare(File lhs, File rhs) {
				if(lhs.lastModified() == rhs.lastModified()) {
					return 0;
				}

				return lhs.lastModified() > rhs.lastModified() ? 1 : -1;
			}
		});

		for(int i = 0; i < files.length / 2; ++i) {
			files[i].delete();
		}
	}

	private final File[] listSnapFiles() {
		final File folder = ReaderEnv.get().getReadingCacheDirectory();
		return folder.listFiles(new FilenameFilter() {
			// The pattern must match the whole file name, so only names ending in ".snap" are
			// listed.
			final private Pattern mSlotPattern = Pattern.compile(".*\\.snap");

			@Override
			public boolean accept(File dir, String filename) {
				return mSlotPattern.matcher(filename).matches();
			}
		});
	}

	final private File snapFile() {
		// The name hashes the layout params string and then hashes that with the book UUID, so
		// each layout and book get their own file; any font, size or padding change points to a
		// different file.
		String filename = QzPublic.md5Sum(QzPublic.md5Sum(newDocLayoutParams().toString()) + mReadingBook.getBookUuid()) + ".snap";
		return new File(ReaderEnv.get().getReadingCacheDirectory(), filename);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 需要覆盖确认的函数
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected abstract void applyReadingOrientation();
	
	/**
	 * Called from quit() and onDeactive() after initialization.
	 */
	protected abstract void saveReadingPosition();
	
	protected abstract void refreshSerialChapters();
	
	protected abstract PageAnchor getPageAnchor(ContentEntry contentEntry);
	
	protected abstract float getPagePercentPos(PageAnchor pageAnchor);
	
	protected abstract long[] getPageChapterIndices(PageAnchor pageAnchor);
	
	protected abstract long[] getMultiPageChapterIndices(PageAnchor sPageAnchor);
	
	protected abstract boolean inSerialChapter(PageAnchor pageAnchor, String url);
	
	protected abstract void refreshSerialChapterView(DocPageView docPageView);
	
	/**
	 * Called on every appearance change, on size changes and from onReadingInit; the result
	 * replaces the document's render params.
	 */
	protected abstract DocRenderParams newDocRenderParams();
	
	/**
	 * Besides laying out the document, its toString() feeds the snapshot file name.
	 */
	protected abstract DocLayoutParams newDocLayoutParams();

	/**
	 * Called from the base constructor before mReadingView and mDocument are set.
	 */
	protected abstract ReadingFeatureImpl newReadingFeature();
	
	/**
	 * Called from the constructor after the font map is built and before the document is opened.
	 */
	protected abstract ReadingView newReadingView();

	/**
	 * Called once from onReadingInit; the result is added and activated as a sub-controller.
	 */
	protected abstract ReadingInteractionController newInteractionController();
	
	/**
	 * A value of 0 makes initDocRenderParams fall back to the dark-theme test for night
	 * optimisation.
	 */
	protected abstract int getPageTextColor();

	// 进入第8位标志的模式时页面淡出并以黑色遮盖，离开该模式时淡入
	protected void onReadingModeChanged(int oldReadingMode, int newReadingMode) {
		// Fade-out keeps its end state (setFillAfter), and once finished a black foreground covers
		// the page frame; leaving the mode fades back in and clears that foreground.
		if((newReadingMode & ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN) == ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN) {
			AlphaAnimation fadeOut = new AlphaAnimation(1.f, 0.f);
			fadeOut.setFillBefore(true);
			fadeOut.setFillAfter(true);
			fadeOut.setDuration(200);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mReadingView.getPageFrameView().setForeground(new ColorDrawable(Color.BLACK));
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mReadingView.getPageFrameView().startAnimation(fadeOut);
		}
		else if((oldReadingMode & ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN) == ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.f, 1.f);
			fadeIn.setDuration(200);
			mReadingView.getPageFrameView().startAnimation(fadeIn);
			mReadingView.getPageFrameView().setForeground(null);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// protected
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected final PointAnchor getLastReadingAnchor() {
		// Reads the bookshelf progress anew on every call and caches it in mLastReadingAnchor.
		mLastReadingAnchor = Bookshelf.get().getProgress(mReadingBook.getItemId());

		return mLastReadingAnchor;
	}

	protected final void refreshPages(boolean refresh) {
		mReadingView.refreshPages(refresh);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// private
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected Book.BookAnnotationListener mAnnotationListener = null;
	/**
	 * Created in onReadingInit and null before the document opens.
	 */
	protected ReadingInteractionController mInteractionController = null;
	/**
	 * Created in onReadingInit; quit() and the idle task check it after initialization.
	 */
	protected ComicShowController mComicShowController = null;
	protected OkDialog mTrialDialog = null;

	/**
	 * Runs once when the document opens. Params are set before pages load, sub-controllers and
	 * gestures are created, listeners are wired, the document is attached at the chosen anchor,
	 * and an idle task finally removes the loading cover.
	 */
	protected void onReadingInit() {
		// Layout and render params must be in place before loadPages so the first pages use the
		// current settings.
		mDocument.setLayoutParams(newDocLayoutParams());
		mDocument.setRenderParams(newDocRenderParams());

		mReadingView.loadPages();
		applyKeyboardBrightness();
		applyScreenBrightness();
		applyPageFlipperEffect();
        

		//互动容器控制器
		mInteractionController = newInteractionController();
		addSubController(mInteractionController);

		//动画容器控制器
		mComicShowController = new ComicShowController(getContext(), mReadingFeature, mReadingView);
		addSubController(mComicShowController);

		// On ACTION_DOWN within 20 dp of the view's top or bottom edge, detection is held and the
		// next detection skipped. Example: at 3x density 20 dp is 60 px, so on a 1920 px view y <
		// 60 or y > 1860 qualify.
		mReadingFeature.pushReadingGesture(new ViewGesture() {
			@Override
			protected void doDetect(View view, MotionEvent event, boolean readyToHandle, GestureListener listener) {
				int action = event.getActionMasked();

				if(action != MotionEvent.ACTION_DOWN) {
					return;
				}

				if(event.getY() < dip2px(view, 20) || event.getY() > view.getHeight() - dip2px(view, 20)) {
					holdDetecting(true);
					skipNextDetecting(true);
				}
			}

			@Override
			protected void doRestart(View view, boolean clearPressedState) {
			}
		});

		mReadingView.setOnScrollListener(new Scrollable.OnScrollListener() {
			public void onScrollStateChanged(Scrollable scrollable, Scrollable.ScrollState oldScrollState, Scrollable.ScrollState scrollState) {
				final ReadingFeature readingFeature = ReadingController.this.mReadingFeature;

				// Any scroll that is not idle clears the mode flags under FLAG_NORMAL, leaving
				// modes such as full-screen media.
				if(scrollState != Scrollable.ScrollState.IDLE) {
					readingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				}
			}

			public void onScroll(Scrollable scrollable, boolean changed) {
			}
		});

		mReadingView.setOnPageBroadcastListener(new PagesView.OnPageBroadcastListener() {
			@Override
			public void onPageInit(PagesView pages, PagesView.Page page) {
				ReadingController.this.onPageInit((DocPage)page);
			}

			@Override
			public void onPageReady(PagesView pages, PagesView.Page page) {
				ReadingController.this.onPageReady((DocPage)page);
			}

			@Override
			public void onReachFirstPage(PagesView pages) {
				getReaderFeature().prompt(getString(R.string.reading__shared__reach_first_page));
			}

			@Override
			public void onReachLastPage(PagesView pages) {
				getReaderFeature().prompt(getString(R.string.reading__shared__reach_last_page));
			}
		});

		mReadingView.setOnCurrentPageChangeListener(new PagesView.OnCurrentPageChangeListener() {
			@Override
			public void onCurrentPageChange(PagesView pages, final PagesView.Page oldPage, final PagesView.Page newPage) {
				// A null new page is ignored; otherwise history is trimmed, anchors shift, the
				// subclass hook runs, and listeners get old and new anchors in that order.
				if (newPage == null) {
					return;
				}
				// Every page change drops the forward target, so pageForward only works right
				// after pageBack.
				mPageForwardAnchor = null;
				mLastPageAnchor = mCurrPageAnchor;
				mCurrPageAnchor = ((DocPage) newPage).getDocPageAnchor();
				ReadingController.this.onCurrentPageChange((DocPage) oldPage, (DocPage) newPage);
				notifyCurrentPageChanged(mLastPageAnchor, mReadingFeature.getCurrentPageAnchor());
			}
		});

		// Any annotation change reloads the book's complete annotation list into the presenter
		// instead of applying the delta.
		mAnnotationListener = new Book.BookAnnotationListener() {
			@Override
			public void onBookAnnotationChanged(Annotation[] annotations) {
				mReadingView.getShowingDocPresenter().setAnnotations(getReadingBook().getAnnotations());
			}
		};

		// Only a PointAnchor initial target is honoured; any other kind, or none, opens at the
		// saved progress.
		if(mInitialAnchor != null) {
			if(mInitialAnchor instanceof PointAnchor) {
				mReadingView.getShowingDocPresenter().setDocument(mDocument, mInitialAnchor);
			}
			else {
				mReadingView.getShowingDocPresenter().setDocument(mDocument, getLastReadingAnchor());
			}
		}
		else {
			mReadingView.getShowingDocPresenter().setDocument(mDocument, getLastReadingAnchor());
		}

		// In fixed mode the saved left-top point is made visible as a 1 x 1 pixel rectangle on the
		// current page.
		if(mReadingFeature.inFixedMode()) {
			PointF leftTop = mReadingBook.getReadingPosition().getFixedInfo().getLeftTop();
			int x = (int) leftTop.x;
			int y = (int) leftTop.y;
			Rect r = new Rect(x, y, x + 1, y + 1);
			mReadingView.getShowingPagesView().getCurrentPage().requestVisible(r);
		}

		// Annotations are set after setDocument so they attach to the document just loaded.
		mReadingView.getShowingDocPresenter().setAnnotations(getReadingBook().getAnnotations());
		mReadingView.setStatusColor(getStatusColor());
		
		getReadingBook().addAnnotationListener(mAnnotationListener);

		// These registrations are undone in onReadingUninit.
		Bookshelf.get().addOnItemChangeListener(mReadingFeature);
		Bookshelf.get().addOnItemsChangeListener(mReadingFeature);

		mDocument.addPageListener(mReadingFeature);

		activate(mComicShowController);
		activate(mInteractionController);
		
		//进入阅读，清除书籍更新记录
		if(mReadingBook.getBookType() == BookType.SERIAL) {
			mReadingBook.clearSerialUpdates();
		}

		// A non-negative saved slide index resumes the slide show at that slide.
		final int lastShowingSlideIndex = getLastShowingSlideIndex();

		if(lastShowingSlideIndex >= 0) {
			mComicShowController.startShow(lastShowingSlideIndex);
		}
		// Set before the idle task is queued so a pending onActive layout callback sees the open
		// as done.
		mIsopenSuccess = true;

		// The loading cover stays until the view is idle; then the snapshot and welcome bitmaps
		// are recycled, the foreground is cleared and, unless quitting, the open is counted.
		mReadingFeature.runOnIdle(new Runnable() {
			@Override
			public void run() {
				if (mSnapshotBitmap != null) {
					mSnapshotBitmap.recycle();
					mSnapshotBitmap = null;
				}

				if (mWelcomeBitmap != null) {
					mWelcomeBitmap.recycle();
					mWelcomeBitmap = null;
				}

				mReadingView.setForeground(null);

				if (!mQuit) {
					ReaderEnv.get().countOpenBook();
				}
			}
		});
	}

	protected void OnSendReadData() {
		// Paragraph total is stored only for books whose progress is not yet in the database.
		if (!mReadingBook.isProgressInDatabase()) {
			mReadingBook.setTotalPara(mDocument.getTotalPara());
		}
		// Counts time since the last page change: intervals of 5 s or less are ignored and longer
		// ones capped at 300 s. Example: 420,000 ms becomes 300,000 ms, which adds 300 s; 3,000 ms
		// adds nothing.
		if (mReadingBeginTime != 0) {
			long currentTime = System.currentTimeMillis();
			long pastTime = currentTime - mReadingBeginTime;
			long ReadTime = mReadingBook.getReadTotalTime();
			if (pastTime > 5000L) { //忽略当前阅读时长过短
				if (pastTime > 300000L) { //限制当前阅读时长
					pastTime = 300000L;
				}
				pastTime = pastTime / 1000;
				mCurReadingTotalTime += pastTime;
				mReadingBook.setReadTotalTime(ReadTime + pastTime);

				// Only single EPUB pages report paragraphs; a page without a start anchor returns
				// before flushing progress.
				if (mCurrPageAnchor != null && mCurrPageAnchor instanceof EpubSinglePageAnchor) {
					EpubSinglePageAnchor temp = (EpubSinglePageAnchor) mCurrPageAnchor;
                    if (temp.getStartAnchor() == null) {
						return;
					}
					long chIndex = temp.getStartAnchor().getChapterIndex();
					long startIndex = temp.getStartAnchor().getParaIndex();
					long endIndex = temp.getEndAnchor().getParaIndex();
					long chEndIndex = temp.getEndAnchor().getChapterIndex();
					// Paragraphs are recorded only when the page starts and ends in the same
					// chapter; paragraphs 5 to 8 give the array [5, 6, 7, 8].
					if (chIndex == chEndIndex) {
						Integer[] highPara = new Integer[(int)endIndex - (int)startIndex + 1];
						int count = 0;
						for (long j = startIndex; j <= endIndex && count <= (highPara.length-1) && highPara.length != 0; j++, count++){
							highPara[count] = (int) j;
						}
						mReadingBook.setReadProgressPara((int) chIndex, highPara);
					}
				}
			}
		}

		// Flush failures are printed and not rethrown, so close() carries on.
		try {
			mReadingBook.flushReadProgress();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void onReadingUninit() {
		// Detaches the document from the presenter before caches are cleared and the book closed.
		mReadingView.getShowingDocPresenter().setDocument(null, null);
		MemoryCacheUtils.get().clearCache();
		Bookshelf.get().closeBook(mReadingBook);
		// Runs all queued idle tasks immediately, without waiting for the view to become idle, so
		// nothing queued is lost.
		mIdleTasks.forceRun();

		deactivate(mInteractionController);
		FontsManager.get().dismissMessage();

		// Undoes the registrations made in onReadingInit.
		mDocument.removePageListener(mReadingFeature);
		Bookshelf.get().removeOnItemChangeListener(mReadingFeature);
		Bookshelf.get().removeOnItemsChangeListener(mReadingFeature);

		getReadingBook().removeAnnotationListener(mAnnotationListener);
	}

	protected void onPageInit(final DocPage docPage) {
		FrameLayout layout = null;
		final DocPageView docPageView = (DocPageView) docPage.getPageView();

		// Only EPUB pages ask newPageForegroundView for a foreground; a null result leaves the
		// page view unchanged.
		if(mReadingBook.getBookFormat() == BookFormat.EPUB) {
			layout = newPageForegroundView(docPageView);
		}

		if(layout != null) {
			docPageView.setForegroundView(layout);
		}
	}

	protected void onPageReady(final DocPage docPage) {
		// Readiness of pages other than the current one is ignored.
		if(mReadingFeature.getCurrentPage() == docPage) {
			onCurrentPageReady(docPage);
		}
	}

	protected void onCurrentPageReady(PagesView.Page newPage) {
		mLastReadyAnchor = mCurrPageAnchor;
	}

	protected void onCurrentPageChange(DocPage oldPage, DocPage newPage) {
		// The page left has its callout GIF paused and is told via pageDown before the new page is
		// notified.
		if (oldPage != null) {
			final DocPageView docPageView = (DocPageView) oldPage.getPageView();

			if (docPageView.existGif()) {
				docPageView.pauseCalloutGif();
			}

			docPageView.pageDown();
		}
		
		((DocPageView)newPage.getPageView()).onCurrentPageChange();

		// If the new page is already ready, onPageReady will not fire for it, so the ready
		// handling runs here.
		if(newPage.isReady()) {
			onCurrentPageReady(newPage);
		}

		// Same clamped timing as OnSendReadData; paragraphs recorded are those of the page just
		// left, read through an EPUB page anchor cast.
		if (mReadingBeginTime != 0) {
			long currentTime = System.currentTimeMillis();
			long pastTime = currentTime - mReadingBeginTime;
			long ReadTime = mReadingBook.getReadTotalTime();
			if (pastTime > 5000L) { //忽略当前阅读时长过短
				if (pastTime > 300000L) { //限制当前阅读时长
					pastTime = 300000L;
				}
				pastTime = pastTime / 1000;
				mCurReadingTotalTime += pastTime;
				mReadingBook.setReadTotalTime(ReadTime + pastTime);

				if (oldPage != null) {
					EpubPageAnchor oldPageAnchor = (EpubPageAnchor)oldPage.getDocPageAnchor();
					long chStart = oldPageAnchor.getStartAnchor().getChapterIndex();
					long paraStart = oldPageAnchor.getStartAnchor().getParaIndex();
					long paraEnd = oldPageAnchor.getEndAnchor().getParaIndex();
					long chEnd = oldPageAnchor.getEndAnchor().getChapterIndex();
					if(chStart == chEnd) {
						Integer[] highPara = new Integer[(int)paraEnd - (int)paraStart + 1];
						int count = 0;
						for (long j = paraStart; j <= paraEnd && count <= (highPara.length-1) && highPara.length != 0; j++, count++){
							highPara[count] = (int) j;
						}
						mReadingBook.setReadProgressPara((int) chStart, highPara);
					}
				}
			}
		}
		// The timer restarts on every change, so a stay of 5 s or less is dropped rather than
		// carried into the next interval.
		mReadingBeginTime = System.currentTimeMillis();
		
		//刷新更新记录
		if(mReadingBook.getBookType() == BookType.SERIAL) {
			// Serial books refresh their chapter state on each page change.
			refreshSerialChapters();
		}

		if(mReadingBook.getBookType() == BookType.NORMAL) {
			// The finish date is set once, when a normal book is left from a page at or beyond 95%
			// of the page count. Example: 200 pages gives round(190.0) = 190, so leaving page
			// number 190 or later sets it.
			if(mReadingBook.getFinishReadingDate() == 0 && mReadingFeature.getPageCount() > 0 && oldPage != null && oldPage.isReady())  {
				long pageNumber = mDocument.getPageIndex(oldPage.getDocPageAnchor()) + 1;
				if(pageNumber >= Math.round(mReadingFeature.getPageCount() * 0.95)){
					mReadingBook.setFinishReadingDate(System.currentTimeMillis());
				}
			}
		}
	}

	protected FrameLayout newPageForegroundView(final DocPageView docPageView) {
		// Returns null here, so onPageInit attaches no foreground unless a subclass overrides
		// this.
		docPageView.getForegroundView();

		return null;
	}
	
	protected void refreshSerialChapterViews() {
		// Applies the subclass's serial refresh to every page view currently held by the showing
		// pages view.
		for(View pageView : mReadingView.getShowingPagesView().getPageViews()) {
			refreshSerialChapterView((DocPageView)pageView);
		}
	}

	protected void initDocLayoutParams(DocLayoutParams layout) {
		TypesettingStyle typestyle = mReadingPrefs.getTypesettingStyle();
		// Spacing values depend on the build (HD or not) and the typesetting style; on HD,
		// ORIGINAL puts -1 in all three fields, while CUSTOM reads the stored custom values.
		if (ReaderEnv.get().forHd()) {
			switch (typestyle) {
				case TIGHT : // 紧凑式
					layout.mLineGap = 1.4;
					layout.mParaSpacing = 0.5;
					layout.mFirstLineIndent = 2.0;
					break;

				case LOOSE : // 松散式
					layout.mLineGap = 1.75;
					layout.mParaSpacing = 1.65;
					layout.mFirstLineIndent = 0.0;
					break;

				case ORIGINAL :
					layout.mLineGap = -1;
					layout.mParaSpacing = -1;
					layout.mFirstLineIndent = -1;
					break;

				case CUSTOM :
					layout.mLineGap = mReadingPrefs.getCustomLineGap();
					layout.mParaSpacing = mReadingPrefs.getCustomParaSpacing();
					layout.mFirstLineIndent = mReadingPrefs.getCustomFirstLineIndent();
					break;

				default :
					layout.mLineGap = 1.6;
					layout.mParaSpacing = 1.4;
					layout.mFirstLineIndent = 2.0;
					break;
			}
		} else {
			switch (typestyle) {
				case TIGHT: // 紧凑式
					layout.mLineGap = 0.7;
					layout.mParaSpacing = 1.02;
					layout.mFirstLineIndent = 2.0;
					break;

				case LOOSE: // 松散式
					layout.mLineGap = 1.2;
					layout.mParaSpacing = 1.02;
					layout.mFirstLineIndent = 0.0;
					break;

				case ORIGINAL:
					layout.mLineGap = 0.9;
					layout.mParaSpacing = 1.02;
					layout.mFirstLineIndent = 2.0;
					break;

				case CUSTOM:
					layout.mLineGap = mReadingPrefs.getCustomLineGap();
					layout.mParaSpacing = mReadingPrefs.getCustomParaSpacing();
					layout.mFirstLineIndent = mReadingPrefs.getCustomFirstLineIndent();
					break;

				default:
					layout.mLineGap = 1.0;
					layout.mParaSpacing = 1.02;
					layout.mFirstLineIndent = 2.0;
					break;
			}
		}

		// The common fields follow the style switch; in couple-page mode each page gets half the
		// view width, so 2048 px gives 1024 px per page.
		layout.mFontSize = mReadingPrefs.getFontSize();
		int halfPivot = 2;	//双页模式下每页占一半宽度
		layout.mPageWidth = mReadingFeature.inCouplePageMode() ? mReadingView.getPageWidth() / halfPivot : mReadingView.getPageWidth();
		layout.mPageHeight = mReadingView.getPageHeight();
		layout.mPageOuterPadding = mReadingFeature.getPageOuterPadding();
		layout.mPageInnerPadding = mReadingFeature.getPageInnerPadding();
		// Copies the current font map, so the map must be rebuilt before this runs for a font
		// change to take effect.
		layout.mFontMap.putAll(mFontMap);
		layout.mDefaultFontName_zh = mDefaultZhFontName;
		layout.mDefaultFontName_en = mDefaultEnFontName;
	}

	protected void initDocRenderParams(DocRenderParams renders) {
		// The background is redrawn first so the drawable built below wraps the bitmap for the
		// current theme and size.
		rebuildPageBackground();

		renders.mTextColor = getPageTextColor();
		renders.mStatusColor = getStatusColor();
		renders.mActiveTextColor= getPageActiveTextColor();

		renders.mStatusHeight = PublicFunc.dip2px(getActivity(), 14);
		renders.mLoadingText = getString(R.string.reading__shared__loading_page);
		renders.mBackgroundDrawable = new PageBackgroundDrawable(mPageBackgroundBitmap);
		renders.mImageShadowDrawable = getResources().getDrawable(R.drawable.reading__shared__pic_shadow_normal);
		renders.mChsToChtChars = mReadingPrefs.getChsToCht();
		// Night mode renders with alpha 0.2, otherwise 1.
		renders.mNightAlpha = mReadingFeature.inNightMode() ? 0.2f : 1.f;
		// Night optimisation applies only when the subclass supplies text colour 0, and then
		// follows the dark-theme test.
		renders.mOptimizeForNight = renders.mTextColor != 0 ? false : inDarkTheme();
		renders.mShowChapterName = true;

		if(ReaderEnv.get().isTablet()){
			renders.mShowBookName = true;
		}
	}
	
	/**
	 * Draws whatever bitmap the shared wrapper holds at draw time, tiled horizontally from the
	 * bounds' left edge at y = 0; the wrapper must hold a bitmap when drawing.
	 */
	private static class PageBackgroundDrawable extends Drawable {
		private final ObjectWrapper<Bitmap> mPageBackgroundBitmap;

		public PageBackgroundDrawable(ObjectWrapper<Bitmap> pageBackgroundBitmap) {
			mPageBackgroundBitmap = pageBackgroundBitmap;
		}

		@Override
		public void draw(Canvas canvas) {
			for(int x = getBounds().left; x < getBounds().right; x += mPageBackgroundBitmap.get().getWidth()) {
				canvas.drawBitmap(mPageBackgroundBitmap.get(), x, 0, null);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return 255;
		}
	}

	protected final boolean inCustomTheme() {
		// Night mode overrides the custom theme.
		if(mReadingFeature.inNightMode()) {
			return false;
		}

		return mReadingPrefs.getReadingTheme() == ReadingTheme.CUSTOM;
	}

	protected final boolean inDarkTheme() {
		// Night mode counts as dark; of the themes, only the listed ones and CUSTOM count as
		// light, and every other theme is dark.
		if(mReadingFeature.inNightMode()) {
			return true;
		}

		switch(mReadingPrefs.getReadingTheme()) {
			case THEME0 :
			case THEME1 :
			case THEME5 :
			case THEME7 :
            case CUSTOM :
				return false;
		}

		return true;
	}

	protected int getPageActiveTextColor() {
		if (getReadingFeature().inNightMode()) {
			// Night mode uses one fixed active colour whatever the theme.
			return Color.rgb(156, 103, 27);
		}

		switch (getReadingFeature().getReadingTheme()) {
			case THEME0:
				return Color.rgb(209, 123, 31);
			case THEME1:
				return Color.rgb(170, 103, 14);
			case THEME2:
				return Color.rgb(231, 143, 64);
			case THEME3:
				return Color.rgb(227, 188, 68);
			case THEME4:
				return Color.rgb(216, 143, 40);
			case THEME5:
				return Color.rgb(183, 95, 9);
			case THEME6:
				return Color.rgb(249, 183, 7);
            case THEME7:
                return Color.rgb(194, 94, 14);
            case CUSTOM:
                // 自定义主题下取文字颜色的反色
                int activeColor = getReadingFeature().getCustomPageTextColor();
                int r = (activeColor & 0xff0000) >> 16;
                int g = (activeColor & 0x00ff00) >> 8;
                int b = (activeColor & 0x0000ff);
                return Color.rgb(r ^ 0xff, g ^ 0xff, b ^ 0xff);

			default : return Color.BLACK;
		}
	}

	protected final void rebuildPageBackground() {
		int pageBackgroundWidth;

		// Couple-page mode halves the bitmap width, matching the per-page width in
		// initDocLayoutParams.
		if(mReadingFeature.inCouplePageMode()) {
			pageBackgroundWidth = mReadingView.getPageWidth() / 2;
		}
		else {
			pageBackgroundWidth = mReadingView.getPageWidth();
		}
		
		int pageBackgroundHeight = mReadingView.getPageHeight();
		
		// A new bitmap is allocated only when none exists or the size differs, the old one being
		// recycled; the theme is redrawn into it in every case.
		if(!mPageBackgroundBitmap.has() || mPageBackgroundBitmap.get().getWidth() != pageBackgroundWidth || mPageBackgroundBitmap.get().getHeight() != pageBackgroundHeight) {
			if(mPageBackgroundBitmap.has()) {
				mPageBackgroundBitmap.get().recycle();
			}
			
			mPageBackgroundBitmap.set(BitmapUtils.createBitmap(pageBackgroundWidth, pageBackgroundHeight, Bitmap.Config.RGB_565));
		}
		
		drawPageBackgroundByTheme(mPageBackgroundBitmap.get());
	}
	
	protected final int getStatusColor() {
		// Dark themes and night use translucent white (alpha 51), the custom theme uses its text
		// colour, and all others use translucent black (alpha 78).
		if(inDarkTheme()) {
			return Color.argb(51, 255, 255, 255);
		}

		if(inCustomTheme()) {
			return mReadingPrefs.getCustomPageTextColor();
		}

		return Color.argb(78, 0, 0, 0);
	}

	protected final void drawPageBackgroundByTheme(Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = mReadingPrefs.getReadingThemeDrawable();

		// The theme drawable is stretched to the full bitmap size.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
	}

	protected final void rebuildFontMap() {
		// The map is cleared and refilled; the default Chinese and English fonts are added by file
		// name last, so they overwrite any same-named entry, and if both share one name the
		// English path wins.
		mFontMap.clear();

		buildKernelFontMap();
		buildUserFontMap();

		File defaultZhFile = null;
		File defaultEnFile = null;

			defaultZhFile = new File(SettingsInfo.getInstance().getCurFontFullPath());//中文
			defaultEnFile = new File(SettingsInfo.getInstance().getCurEnglishFontFullPath());//英文

		mFontMap.put(defaultZhFile.getName(), defaultZhFile.getAbsolutePath());
		mFontMap.put(defaultEnFile.getName(), defaultEnFile.getAbsolutePath());

		mDefaultZhFontName = defaultZhFile.getName();
		mDefaultEnFontName = defaultEnFile.getName();
	}
	protected final void buildKernelFontMap() {
	}

	protected final void buildUserFontMap() {
	}

	private final int getLastShowingSlideIndex() {
		return mReadingBook.getReadingPosition().mSlideIndex;
	}

	/**
	 * Needs a current page anchor; the sample is the page text cut to 100 characters, or "" when
	 * no text is available.
	 */
	private final Bookmark newBookmark() {
		String markText = getMarkText();
		String sample = TextUtils.isEmpty(markText) ? "" : markText;

		Bookmark bookmark = Annotation.newBookmark(null);

		bookmark.setBookId(mReadingFeature.getReadingBook().getItemId());
		bookmark.setSample(sample);
		bookmark.setStartAnchor(mReadingFeature.getCurrentPageAnchor().getStartAnchor());
		bookmark.setEndAnchor(mReadingFeature.getCurrentPageAnchor().getEndAnchor());

		return bookmark;
	}

	private final String getMarkText() {
		String text = mReadingFeature.getCurrentPageDrawable().getOriginalTextContent();

		if(text == null) {
			return null;
		}

		final int maxSampleLength = 100;

		// Example: a 250-character page text gives its first 100 characters.
		if(text.length() > maxSampleLength) {
			return text.substring(0, maxSampleLength);
		}
		return  text;
	}

	private final void applyScreenTimeout() {
		int timeout = mReadingPrefs.getScreenTimeout();
		getReaderFeature().setScreenTimeout(timeout);
	}
	
	private final void applyScreenBrightness() {
		// Mode, value and night flag are pushed in that order; the getters choose the day or night
		// slot from the current night-mode pref.
		getReaderFeature().setScreenBrightnessMode(mReadingFeature.getScreenBrightnessMode());
		getReaderFeature().setScreenBrightness(mReadingFeature.getScreenBrightness());
		getReaderFeature().setNightMode(mReadingFeature.inNightMode());
	}

	private final void applyKeyboardBrightness() {
		// Keyboard brightness is always set to manual at 0.
		getReaderFeature().setKeyboardBrightnessMode(BrightnessMode.MANUAL);
		getReaderFeature().setKeyboardBrightness(0);
	}
	
	private final void applyScreenLayout() {
		mReadingPrefs.getShowSystemBar();
		getReaderFeature().hideSystemBar();
	}

	private final void applyPageFlipperEffect() {
		PageAnimationMode animMode = mReadingFeature.getPrefs().getPageAnimationMode();
		
		// Only SLIDE_OUT maps to its own effect; every other animation mode uses TRANSLATION.
		if(animMode == PageAnimationMode.SLIDE_OUT) {
			mReadingFeature.setPageFlippingEffect(PageFlippingEffect.SLIDE_OUT);
		}
		else {
			mReadingFeature.setPageFlippingEffect(PageFlippingEffect.TRANSLATION);
		}
	}

	private final void notifyCurrentPageChanged(PageAnchor oldAnchor, PageAnchor newAnchor) {
		// Listeners are called in insertion order with the feature as the source.
		for(ReadingListener listener : mReadingListenerList) {
			listener.onCurrentPageChanged(mReadingFeature, oldAnchor, newAnchor);
		}
	}

	private final void notifyReadingModeChanged(int oldMode, int newMode) {
		for(ReadingListener listener : mReadingListenerList) {
			listener.onReadingModeChanged(mReadingFeature, oldMode, newMode);
		}
	}

	private final void notifyPaginating(float progress) {
		for(ReadingListener listener : mReadingListenerList) {
			listener.onPaginating(mReadingFeature, progress);
		}
	}

	private final void notifyPageCountChanged(long pageCount) {
		for(ReadingListener listener : mReadingListenerList) {
			listener.onPageCountChanged(mReadingFeature, pageCount);
		}
	}

	protected ReaderFeature getReaderFeature() {
		// The reader feature is looked up from the context on every call instead of being cached.
		return getContext().queryFeature(ReaderFeature.class);
	}

	/**
	 * Epub阅读界面缺少字体时提示
	 */
	private final void showFontMessage() {
		// The missing-font prompt appears only in normal mode, for store books, if it was not
		// already shown, and when FontsManager reports missing fonts with Wi-Fi auto-download off
		// and the second-book flag set; both OK and cancel set the pref so it never appears again.
		if(!mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_NORMAL)) {
			return;
		}

		if(ReaderEnv.get().getPrefBoolean(ReaderEnv.PrivatePref.READING, "reading_prompt_font", false) == true) {
			return;
		}

		if(mReadingBook.isDkStoreBook() == false) {
			return;
		}

		if(FontsManager.get().isLackDkBookFont() && !FontsManager.get().isWifiAutoDownloadFont() && ReaderEnv.get().getIsOpenSecondBook()) {
			FontsManager.get().promptLackFont(getActivity(), new FontsManager.FontPromptCallback() {
				public void onOk() {
					ReaderEnv.get().setPrefBoolean(ReaderEnv.PrivatePref.READING, "reading_prompt_font", true);
					ReaderEnv.get().commitPrefs();
				}

				public void onCancel() {
					ReaderEnv.get().setPrefBoolean(ReaderEnv.PrivatePref.READING, "reading_prompt_font", true);
					ReaderEnv.get().commitPrefs();
				}
			});
		}
	}

	/**
	 * Defers tasks until the reading view is settled. A busy check returns true; otherwise all
	 * queued tasks run and false is returned.
	 */
	private class IdleTasks implements IdleRunnable {
		protected LinkedList<Runnable> mTaskList = new LinkedList<Runnable>();

		public void addTask(Runnable task){
			// Registers with the idle queue only when the list was empty, so one registration
			// covers a whole batch.
			if(mTaskList.isEmpty()) {
				CurrentThread.runOnIdle(this);
			}

			mTaskList.addLast(task);
		}

		public void forceRun(){
			runTasks();
		}

		@Override
		public boolean idleRun() {
			// Once the document is closed the busy checks are skipped and tasks run at once.
			if(!mDocument.getIsClosed()) {
					final PagesView pagesView = mReadingView.getShowingPagesView();

					// Busy means the pages view is scrolling, any page drawable is neither
					// discarded nor ready, the current page needs a redraw, or the comic show is
					// switching frames.
					if(pagesView.getScrollState() != Scrollable.ScrollState.IDLE) {
						return true;
					}

					final PagesView.Page currentPage = pagesView.getCurrentPage();

					for(final View view : pagesView.getPageViews()) {

						final PageDrawable drawable = ((DocPageView)view).getPageDrawable();

						if(drawable != null && !drawable.isDiscarded() && !drawable.isReady()) {
							return true;
						}

						if(currentPage != null && currentPage.getPageView() == view && drawable != null && drawable.needsRedraw()) {
							return true;
						}
					}

				if(mComicShowController.isFrameSwitching()) {
					return true;
				}
			}

			runTasks();
			return false;
		}

		private void runTasks() {
			// The list is swapped before running, so a task that queues more work, like quit's
			// polling runnable, lands in a fresh empty list and causes a new idle registration.
			LinkedList<Runnable> taskList = mTaskList;

			mTaskList = new LinkedList<Runnable>();

			for (Runnable task : taskList) {
				task.run();
			}
		}
	}

	/**
	 * Callback used by close() to report the final percent, page index and total read time.
	 */
	public interface ExitAction {
		void exitAction(float percent, int pageIndex, long readTotalTime);
	}
}
