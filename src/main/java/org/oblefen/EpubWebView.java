/*
 * Renders EPUB chapters in a WebView as horizontally paged HTML, and turns touches, taps and
 * JavaScript callbacks into page turns, chapter changes, notes, bookmarks, search results and
 * catalog results. A chapter load sets the current resource URI and anchor, sizes the book through
 * SetBookRenderParameters, hands the URI to the subclass and shows a progress dialog. When the
 * page reports itself loaded, onPageLoaded applies font, line height and colours and asks the
 * script for its scroll width. That answer arrives in setScrollWidth, which stores the widths in
 * the book's ContentsState, replays saved highlights, notes, bookmarks and anchors, and then
 * scrolls to a remembered page. Page math converts view pixels to CSS pixels through getScale, and
 * setPageNumProgress adds the cached page counts of earlier chapters to turn a chapter page into a
 * book page. Methods tagged JavascriptInterface arrive off the UI thread, so they post their work
 * back to the view or hand it to mNoteHandler.
 */
package org.oblefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.zip.EducationRecordZipCompressor;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.image.EpubImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.ebookdroid.core.curl.Vector2D;
import org.oblefen.db.Note;
import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.AnchorEntity;
import org.oblefen.epub.Book;
import org.oblefen.epub.ContentsState;
import org.oblefen.epub.NoteRecordUtil;
import org.oblefen.menu.EpubSearchEntity;
import org.oblefen.video.EpubVideoView;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Subclasses supply the chapter loader (LoadUri), extra settings and the main WebViewClient. This
 * class is itself the resource source through fetch, the dismiss listener for its QuickAction menu
 * and its own long-click listener, and it is exposed to page scripts under both the JsonData and
 * NoteJS names.
 */
public abstract class EpubWebView extends WebView implements IResourceSource, QuickAction.OnDismissListener, View.OnLongClickListener {

    private static final String TAG = "EpubWebview";

    private static final float FLING_THRESHOLD_VELOCITY = AndroidUtils.transform(20);

    /**
     * Width of the note-editing dialog in showNoteDialog; getLocation also uses half of it to
     * decide whether a point is near the left or right screen edge.
     */
    private static final int NOTEREF_WIN_WIDTH = AndroidUtils.transform(320);

    /**
     * Height of the note-editing dialog; getLocation treats a point lower than screen height minus
     * this value as too low to place the dialog beneath it.
     */
    private static final int NOTEREF_WIN_HEIGHT = AndroidUtils.transform(300);

    /**
     * Footnote popup width on tablets; showFootNotePopWin and getLoc swap in the phone sizes below
     * when the application reports a phone.
     */
    private static final int NOTE_WIN_WIDTH = AndroidUtils.transform(300);

    private static final int NOTE_WIN_HEIGHT = AndroidUtils.transform(400);

    private static final int NOTE_WIN_WIDTH_PHONE = AndroidUtils.transform(300);

    private static final int NOTE_WIN_HEIGHT_PHONE = AndroidUtils.transform(310);

    /**
     * HTML of the most recently tapped footnote reference, filled by the noteref branch of
     * setJsonData and shown either in NoteActivity or in the footnote popup.
     */
    private String html;

    private LinearLayout imageViewLayout;

    /**
     * Directory of the current chapter URI including its trailing slash, used as the base URL so
     * relative links and images inside footnote HTML resolve against the chapter.
     */
    private String mBaseUrl;

    private Book mBook;

    private FrameLayout mBrowserFrameLayout;

    private FrameLayout mContentView;

    /**
     * Book page number captured on ACTION_DOWN; onLongClick compares it with the activity's
     * current book page and drops the long press if the page changed during the gesture.
     */
    private int mCurBookPageNum;

    /**
     * Anchor to scroll to once the current chapter is laid out; setScrollWidth consumes it with
     * gotoAnchor and then sets it back to null, so it fires once.
     */
    private String mCurrentResourceAnchor;

    /**
     * URI of the chapter currently loaded; it keys the notes and bookmark queries, the
     * ContentsState page counts and the per-page video map.
     */
    private Uri mCurrentResourceUri;

    private GestureDetector mGestureDetector;

    private PopupWindow mImagePopupWindow;

    private PopupWindow mNotePopupWindow;

    private FrameLayout mNoterefLayout;

    private Dialog mNoteDialog;

    private View mNoterefView;

    private EditText mNoterefEditText;

    private WebView mNoteWebView;

    /**
     * Video entry being built or updated by playVideo2 before it is stored in pageVideoList.
     */
    private PageVideo mPageVideo;

    /**
     * Videos of the loaded chapter keyed by their src attribute, so reporting the same video twice
     * updates its position instead of adding a second entry; created lazily by playVideo2.
     */
    private HashMap<String, PageVideo> pageVideoList;

    /**
     * Note opened by the page script's showNoteRef event; NotEditActivity receives it, and the
     * note dialog reads its modify type on dismiss before clearing it.
     */
    private Note mNote;

    private HashMap<String, EpubVideoView> videoList;

    private EpubVideoView mVideoView;

    private WebChromeClient mWebChromeClient;

    private WebViewClient mWebViewClient;

    /**
     * Set to the book URL of the last fetched picture or poster; for pictures it is then replaced
     * by the temporary file path that handler message 1 passes to EpubImageActivity.
     */
    private String mUrl;

    /**
     * Tap position reported by the page script in CSS pixels; doJsPageOverProcess folds it into
     * one page width to pick a tap zone.
     */
    private int mTouchLeft;

    private int mTouchTop;

    private Context mContext;

    /**
     * isPpagination,true:横向滚动
     */
    private boolean mPagination = true;

    /**
     * 标记（0-1），用于保存阅读位置，滚动到指定位置
     */
    private float mScrollMark = -1.0f;

    /**
     * Set by setMarkPageNum and setScrollMark; scrollToWebPos checks it after each layout to jump
     * to mMarkedPageNum and then clears it, so a remembered page is applied once.
     */
    private boolean mScrollWhenPageLoaded = false;

    /**
     * Estimated pixel height of the footnote text, produced by GetHtmlTextHeightTask and used as
     * the popup height when mNotePopStyle is 0.
     */
    private int mHtmlTextHeight;

    protected int mContentWidth = 0;

    /**
     * Document scroll width in CSS pixels reported by the script through setScrollWidth; while it
     * is 0, getPageContentWidth falls back to computeHorizontalScrollRange.
     */
    private int mScrollWidth = 0;

    protected float mCurrentScale = 1.0f;

    /**
     * View bounds recorded on every size change, with the origin at 0,0.
     */
    private Rect mRawScreenDimensions;

    /**
     * Left margin of the reading area in screen pixels; taps whose raw x falls within it of either
     * screen edge turn the page, and popups and videos are shifted right by it.
     */
    private int mMargin;

    private FrameLayout mLayout;

    private boolean mContextMenuVisible = false;

    private QuickAction mContextMenu;

    /**
     * Minimum fling distance, capped to half the view width in onSizeChanged.
     */
    private float mFlingMinDistance = 10;

    /**
     * One-based page within the chapter to restore after the next layout; clearMark sets it to -1.
     */
    private int mMarkedPageNum;

    /**
     * Absolute page number in the whole book, equal to the pages of all earlier chapters plus
     * mCurrentPageNum, as computed by setPageNumProgress.
     */
    private int mCurrentBookPageNum = 0;

    /**
     * Page count of the current chapter, refreshed from the cache or from the script's scroll
     * width before each page turn.
     */
    private int mTotalPageCount;

    /**
     * One-based page within the current chapter; page turns move it by one, and pageRight or
     * pageLeft load the neighbouring chapter when it leaves the range 1 to mTotalPageCount.
     */
    private int mCurrentPageNum;

    /**
     * Font level before the last updateFontSize call; reloadWebView scales the current page by the
     * ratio of book page counts at the old and new levels.
     */
    private int mOldFontSize;

    private boolean mFontSizeChanged = false;

    /**
     * Set by each page load; the first reloadWebView run after it only clears the flag and skips
     * setPageNumProgress.
     */
    private boolean mInitPage = false;

    /**
     * Top margin in screen pixels, added to popup and video y positions.
     */
    private int mTopMargin;

    /**
     * Whether the page script reported a video in the chapter, set through hasVideo.
     */
    private boolean hasVideo = false;

    /**
     * 单独选择背景颜色
     */
    private int mBackgroundColor = Color.parseColor("#FFFFFF");

    /**
     * 单独设置行距
     */
    private double mLineHeight = 2.0;
    /**
     * Line-height choice as a small integer; together with orientation and font level it selects
     * which cached page counts ContentsState returns, while mLineHeight is the value sent to the
     * script.
     */
    private int mLineHeightType = 2;

    /**
     * 单独设置字体大小
     */
    private int mFontSize = -1;

    /**
     * Titles of the text-selection action menu; getSelectedData maps each title to a page-script
     * function.
     */
    private ArrayList<String> mActionList = new ArrayList<>();

    private int mLeft;

    private int mTop;

    private int mWidth;

    private int mHeight;

    /**
     * Position index of a bookmark to return to after the next layout, or -1 for none; when set,
     * setScrollWidth restores through gotoLastRecordPosition instead of scrollToWebPos.
     */
    private int mBookmarkIndex = -1;

    private ArrayList<BookMarkEntity> mBookMarkList = new ArrayList<BookMarkEntity>();

    /**
     * 是否正在加载下一页
     */
    private boolean isLoadingNextPage = false;

    /**
     * Selection menu currently shown; while it is non-null a horizontal drag does not turn the
     * page, and a tap closes the menu instead.
     */
    private android.view.ActionMode mActionMode;

    /**
     * True for one second after releaseAction, so the tap that dismissed the selection is not also
     * treated as a page-turn or menu tap.
     */
    private boolean mReleaseAction = false;

    /**
     * Resource names served from the APK assets instead of the book; fetch compares
     * url2ResourceName of each request with this list.
     */
    private List<String> mAssetFiles = new ArrayList<String>();

    /**
     * Return-button handler in the full-screen video container; it hides the custom view through
     * the chrome client.
     */
    View.OnClickListener mReturnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            hideCustomView();
        }
    };

    /**
     * True only between an accepted long press and the next ACTION_DOWN; startActionMode refuses
     * to open the selection menu while it is false.
     */
    boolean mIsLongClick = false;
    /**
     * Current finger position, updated on each event myTouchEvent handles.
     */
    protected Vector2D mFinger = new Vector2D();
    /**
     * Finger position at ACTION_DOWN, used to measure the drag distance.
     */
    protected Vector2D mOldMovement = new Vector2D();
    /**
     * Set once a drag has turned a page, so one gesture turns at most one page; a later
     * page-script tap report is then dropped and the flag cleared.
     */
    boolean mIsPageScrolled = false;
    private MotionEvent mEvent;
    private boolean isTopMenuShow = false;
    /**
     * Set when a touch is handled through a page-script callback; myTouchEvent resets it on each
     * event it processes.
     */
    private boolean mDealTouchWithJs = false;
    /**
     * Set when the script reports a touch on highlighted text; the next tap report is then ignored
     * so it does not turn the page.
     */
    private boolean isHighlightTextTouched = false;
    /**
     * Same role as isHighlightTextTouched, but for the highlight square marker.
     */
    private boolean isHLSquareTouched = false;
    /**
     * Set after a tap closes the page menu or a repeated tap; for 700 ms it makes onLongClick
     * consume a long press, and mTouchEventRunnable1 clears it.
     */
    private boolean closePageMenu = false;
    /**
     * Time of the last ACTION_UP seen by checkMoreClick; it is static, so every instance shares
     * it.
     */
    private static long lastTime = 0;
    /**
     * Two ACTION_UP events closer than this many milliseconds count as a repeated tap.
     */
    private long delay = 500;

    /**
     * Runs the delayed touch runnables on the UI thread; page turns remove every pending callback
     * on it.
     */
    Handler mTouchEventHandler = new Handler();

    /**
     * Posted 700 ms after a centre tap to clear isLoadingNextPage if no page-script callback has
     * cleared it first, so touches are not blocked indefinitely.
     */
    Runnable mTouchEventRunnable = new Runnable() {

        public void run() {
            Log.i(TAG, "mTouchEventRunnable");
            isLoadingNextPage = false;
        }
    };

    /**
     * Clears closePageMenu 700 ms after it was set.
     */
    Runnable mTouchEventRunnable1 = new Runnable() {

        public void run() {
            Log.i(TAG, "mTouchEventRunnable1");
            closePageMenu = false;
        }
    };

    /**
     * 是否是主webview
     */
    private boolean isMainWebView = false;
    /**
     * Full-screen view handed over by onShowCustomView; non-null means a custom view is showing.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Inflated full-screen layout added to the activity's content, holding mCustomViewContainer.
     */
    private FrameLayout mFullCustomViewContainer;
    private FrameLayout mCustomViewContainer;
    /**
     * A value of 1 selects night mode in the page script and any other value selects day mode; it
     * is reapplied on every page load.
     */
    private int mDayNightMode;

    /**
     * Swipe handling: a fling counts when the finger travels more than 100 pixels along an axis
     * with any non-zero velocity on that axis. Horizontal flings turn pages; vertical flings are
     * logged and not consumed.
     */
    GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG, "enter fling");
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();

            if (getBook() == null) {
                return false;
            }

            // Example: down at x=600 and up at x=450 gives deltaX=150 > 100, so the next page is
            // shown; down at 450 and up at 600 gives x2 - x1 = 150 and the previous page.
            float deltaX = x1 - x2;
            Log.i(TAG, "deltaX=" + deltaX + ",velocityX=" + velocityX);
            float deltaY = y1 - y2;
            Log.i(TAG, "deltaY=" + deltaY + ",velocityY=" + velocityY);

            // 覆盖了ontouchevent所以，这些滑动不能正常响应
            // 横向滚动
            if (deltaX > 100 && Math.abs(velocityX) > 0) {
                Log.i(TAG, "=====1079=======");
                pageRight();
                return true;
            } else if (x2 - x1 > 100 && Math.abs(velocityX) > 0) {
                pageLeft();
                return true;
            } else if (deltaY > 100 && Math.abs(velocityY) > 0) {
                Log.i(TAG, "[onFling]flip downside");
                return false;
            } else if (y2 - y1 > 100 && Math.abs(velocityY) > 0) {
                Log.i(TAG, "[onFling]flip upside");
                return false;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    };

    /**
     * setup registers the clients, script interfaces and note views before the selection titles
     * are filled; the host context is kept for the many activity casts below.
     */
    public EpubWebView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        this.setup(context);
        initActionList();
    }

    @SuppressWarnings("unused")
    public EpubWebView(Context context) {

        this(context, null);
        mContext = context;
        initActionList();
    }

    /**
     * Selection menus open only after a long press that onLongClick accepted; returning null keeps
     * WebView from showing its own selection menu otherwise.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        Log.i(TAG, "startActionMode enter!!");

        if(!mIsLongClick) {
            Log.i(TAG, "startActionMode enter!! 111");
            return null;
        }
        return resolveActionMode(super.startActionMode(callback));
    }

    /**
     * Same gate as the one-argument overload, for the typed action-mode request.
     */
    @SuppressLint("NewApi")
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Log.i(TAG, "startActionMode2 enter!!");
        if(!mIsLongClick) {
            Log.i(TAG, "startActionMode2 enter!! 111");
            return null;
        }
        return resolveActionMode(super.startActionMode(callback, type));
    }

    /**
     * Titles must match the strings tested in getSelectedData, or a menu item will load nothing.
     */
    private void initActionList() {

        mActionList.add("复制");
        mActionList.add("高亮");
        mActionList.add("笔记");
        mActionList.add("分享");
    }

    /**
     * Replaces the system items with the titles from mActionList and routes each click to
     * getSelectedData followed by releaseAction. A null action mode passes through unchanged and
     * clears mActionMode.
     */
    private ActionMode resolveActionMode(ActionMode actionMode) {

        if (actionMode != null) {
            Menu menu = actionMode.getMenu();
            mActionMode = actionMode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }

            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        getSelectedData((String) item.getTitle());
                        releaseAction();
                        return true;
                    }
                });
            }
        }
        mActionMode = actionMode;
        return actionMode;
    }

    /**
     * Turns a menu title into a call of the page script's addHL, addNote, copyText or shareText
     * function; an unknown title loads nothing.
     */
    private void getSelectedData(String title) {

        String url = null;
        // 高亮
        if (title.equals("高亮")) {

            url = "javascript:addHL();";
        } else if (title.equals("笔记")) {// 笔记
            url = "javascript:addNote();";
        } else if (title.equals("复制")) {// 复制

            url = "javascript:copyText();";
        } else if (title.equals("分享")) {// 分享

            url = "javascript:shareText();";
        }

        if (url != null) {
            this.loadUrl(url);
        }
    }

    /**
     * Closes the selection menu and holds mReleaseAction true for 1000 ms, so the tap report that
     * follows the menu click is dropped by doJsPageOverProcess and the tapWebRef branch.
     */
    private void releaseAction() {
        mReleaseAction = true;
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }

        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                mReleaseAction = false;
            }
        }, 1000);
    }

    /**
     * Implemented by subclasses to start loading a chapter URI; loadChapter calls it after setting
     * the current URI and anchor.
     */
    protected abstract void LoadUri(Uri uri);

    /**
     * Hook for subclass WebSettings, applied after the defaults in setup so it can override them.
     */
    protected abstract void addWebSettings(WebSettings ws);

    /**
     * Supplies the main page client; setup stores it in mWebViewClient, which getWebViewClient
     * returns.
     */
    protected abstract WebViewClient createWebViewClient();

    /**
     * Default chrome client: it logs script console output and load progress and hosts full-screen
     * video in a custom view with a return button.
     */
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.i(TAG, message + " ---From line " + lineNumber + " of " + sourceID);
            }

            /**
             * invoked if the webview load the data in the url
             * 
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                Log.i(TAG, "newProgress=" + newProgress + ",url=" + String.valueOf(mCurrentResourceUri));
            }

            /**
             * 加载视屏
             * 
             * @param view
             * @param callback
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // One custom view at a time: a second request is refused by telling the caller it
                // is already hidden.
                Log.i(TAG, "here in on ShowCustomView");
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mFullCustomViewContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.custom_full_screen, null);
                mCustomViewContainer = (FrameLayout) mFullCustomViewContainer
                        .findViewById(R.id.fullscreen_custom_content);

                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Button btn = new Button(mContext);
                btn.setTextColor(Color.WHITE);
                btn.setBackgroundResource(R.drawable.returnbtnbg);
                btn.setLayoutParams(l);
                btn.setText("返回");
                btn.setOnClickListener(mReturnClickListener);

                // The button is added after the view, so it draws on top of it in the frame.
                mCustomViewContainer.addView(view);
                mCustomViewContainer.addView(btn);
                mCustomViewContainer.setVisibility(View.VISIBLE);
                mCustomView = view;
                mCustomViewCallback = callback;

                // The container is added over the activity's content; this step needs the context
                // to be an Activity.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((Activity) mContext).addContentView(mFullCustomViewContainer, lp);
            }

            // Tears down in order: hide and detach the view, drop the container, then tell the
            // caller the view is hidden. It returns early when nothing is showing.
            @Override
            public void onHideCustomView() {
                Log.i(TAG, "customview hide");
                if (mCustomView == null)
                    return;

                mCustomView.setVisibility(View.GONE);
                mFullCustomViewContainer.removeView(mCustomView);
                mFullCustomViewContainer.setVisibility(View.GONE);
                mCustomView = null;

                if (mFullCustomViewContainer != null) {
                    mFullCustomViewContainer.removeAllViews();
                    mFullCustomViewContainer = null;
                }
                mCustomViewCallback.onCustomViewHidden();
            }

        };
    }

    /**
     * Used by the return button and by outside callers; relies on mWebChromeClient having been
     * created in setup.
     */
    public void hideCustomView() {

        mWebChromeClient.onHideCustomView();
    }

    /**
     * True while full-screen custom content is showing.
     */
    public boolean inCustomView() {

        return (mCustomView != null);
    }

    /**
     * Called after each layout. It recounts the chapter's pages from the script width, then
     * scrolls to the marked page when one is pending or to the start otherwise, updating progress
     * and video before the scroll. Example: mMarkedPageNum=3 with a 360-pixel page gives a scroll
     * to x=720.
     */
    private void scrollToWebPos() {
        mTotalPageCount = getTotalPageCount();
        int pos;
        mCurrentPageNum = 1;

        int w = convertToJsWidth(getWidth());
        if (mScrollWhenPageLoaded) {
            pos = (mMarkedPageNum - 1) * w;
            mCurrentPageNum = mMarkedPageNum;

            Log.i(TAG, "[scrollToWebPos] mMarkedPageNum = " + mMarkedPageNum);
            Log.i(TAG, "[scrollToWebPos] pos = " + pos);

            setPageNumProgress(mCurrentPageNum);
            showCurrentPageVideo(mCurrentPageNum);
            Log.i(TAG, "[scrollToWebPos] " + pos + ", 0.");
            scrollToByJs(pos, 0);
            mScrollWhenPageLoaded = false;
        } else {
            Log.i(TAG, "[scrollToWebPos] 0, 0.");
            setPageNumProgress(mCurrentPageNum);
            showCurrentPageVideo(mCurrentPageNum);
            scrollToByJs(0, 0);
        }
        try {
            dismissProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts view pixels to CSS pixels by dividing by the zoom scale and rounding up. Example:
     * 1080 at scale 3.0 gives 360, while 1080 at scale 2.75 gives 392.73, rounded up to 393.
     */
    private int convertToJsWidth(int w) {
        return (int) Math.ceil(w / getScale());
    }

    /**
     * Same steps as onPageLoaded, except the width given to the activity is truncated rather than
     * rounded up.
     */
    private void initPageSetting() {

        mInitPage = true;
        initCustomStyle();

        requestJsPageContentWidth();
        ((EpubActivity) mContext).setWebViewWidth((int) (getWidth() / getScale()));
        findVideo();
    }

    /**
     * The script answers by calling setScrollWidth with type update, which drives the note,
     * bookmark, catalog and position restore for the chapter.
     */
    private void requestJsPageContentWidth() {

        loadUrl("javascript:window.JsonData.setScrollWidth(\"update\",document.documentElement.scrollWidth);");
    }

    /**
     * Reapplies per-page styling that a fresh document lacks: background, day or night mode, font
     * scale and line height. The line-height step also schedules a page recount.
     */
    private void initCustomStyle() {
        updateBackgroundColor(mBackgroundColor);
        setDayNightMode(mDayNightMode);
        float jsFontSize = getJsFontSizeByCustomFontSize(mFontSize);
        Log.i(TAG, "[initCustomStyle] jsFontSize=" + jsFontSize);
        setJsFontSize(jsFontSize);
        setJsLineHeight(mLineHeight);
    }

    /**
     * Asks the page script to scan the chapter for video elements.
     */
    public void findVideo() {

        this.loadUrl("javascript:findVideo();");
    }

    public void stopVideoPlayer() {

        hidePageVideo();
    }

    public boolean isVideoExist() {

        return hasVideo;
    }

    public void hasVideo(boolean b) {

        hasVideo = b;
    }

    /**
     * 重新加载笔记划线（横竖屏切换的情况） 在html5中定义了笔记划线的恢复函数
     */
    private void loadPageNotes() {

        // Replays this chapter's stored highlights and notes into the page. Records for the
        // current user, book and URI each become one JSON entry keyed ele plus the note index,
        // with coordinates chosen for the current orientation. The colour and serialized
        // highlights come from the first record, since the records written by setJsonData all
        // carry the same page-wide values.
        Log.i(TAG, "[loadPageNotes] enter!!");
        int screen = this.getResources().getConfiguration().orientation;
        SharedPreferences settings1 = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

        // 从本地获取用户id和书的id等信息并显示出来
        String u_id = settings1.getString("user_id", null);
        String b_id = settings1.getString("bookID", null);
        String uri = getCurrentResourceUri().toString();
        // Reuses the activity's database when it has one and opens a new one otherwise.
        NoteRecordSQLiteDatabase db = ((EpubActivity) mContext).getNoteRecordDb();
        if (db == null) {
            db = new NoteRecordSQLiteDatabase(mContext);
        }

        List<NoteRecord> noteList = db.getNotesFromPage(u_id, b_id, uri);
        if (noteList != null && !noteList.isEmpty()) {
            String hightColor = noteList.get(0).getHtColor();
            String ser = noteList.get(0).getSerializedHighlights();
            JSONObject json = new JSONObject();
            JSONObject jsonObj1;
            for (int i = 0; i < noteList.size(); i++) {
                if (noteList.get(i) != null) {
                    Log.i(TAG, "[loadPageNotes]noteList: " + i);
                    try {
                        jsonObj1 = new JSONObject();
                        jsonObj1.put("index", noteList.get(i).getIndex());
                        jsonObj1.put("cls", noteList.get(i).getCls());
                        if (!noteList.get(i).getMark().equals("")) {
                            jsonObj1.put("mark", noteList.get(i).getMark());
                        }
                        jsonObj1.put("createtime", noteList.get(i).getCreatetime());
                        // Portrait and landscape positions are stored separately because the page
                        // layout differs per orientation; only the pair that matches the current
                        // orientation is sent.
                        if (screen == Configuration.ORIENTATION_PORTRAIT) {
                            jsonObj1.put("left", noteList.get(i).getPortLeft());
                            jsonObj1.put("top", noteList.get(i).getPortTop());
                        } else {
                            jsonObj1.put("left", noteList.get(i).getLandLeft());
                            jsonObj1.put("top", noteList.get(i).getLandTop());
                        }
                        json.put("ele" + noteList.get(i).getIndex(), jsonObj1);
                        Log.i(TAG, "[loadPageNotes]jsonObj1: " + json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.i(TAG, " founderNotes: " + json.toString());
            String notedata = "";
            try {
                // The notes object is URL-encoded before it is nested, so it travels as one opaque
                // string field inside the outer JSON.
                notedata = URLEncoder.encode(json.toString(), "utf-8");
                // URLEncoder turns spaces into plus signs; replacing them with %20 lets standard
                // URI decoding in the page restore the spaces.
                notedata = notedata.replace("+", "%20");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("htColor", hightColor);
                jsonObj.put("serializedHighlights", ser);
                jsonObj.put("founderNotes", notedata);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "jsonresult: " + jsonObj.toString());
            try {
                // The whole payload is encoded again so it can sit inside a double-quoted
                // JavaScript string literal without quotes or backslashes breaking it.
                String data = URLEncoder.encode(jsonObj.toString(), "utf-8");
                Log.d(TAG, "notedata: " + data);
                this.loadUrl("javascript:loadHighLightAndNote(\"" + data + "\");");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "[loadPageNotes] no note");
        }
    }

    /**
     * Sends this chapter's bookmarks to the page script's loadBookmark; its result comes back
     * through setJsBookMarkDataToJava.
     */
    private void loadPageBookMarks() {
        Log.i(TAG, "[loadPageBookMarks] enter!!");
        String data = getBookMarks();

        if (!StringUtil.isEmpty(data)) {
            this.loadUrl("javascript:window.JsonData.setJsBookMarkDataToJava(loadBookmark(\"" + data + "\"));");
        }
    }

    /**
     * Builds the bookmark payload for the current chapter: an object keyed by list position
     * holding each bookmark's index, URL-encoded and wrapped in a bookmarks field that is encoded
     * once more. Returns null when the chapter has no bookmarks.
     */
    public String getBookMarks() {
        String data = null;
        String uri = getCurrentResourceUri().toString();
        List<BookMarkEntity> mList = ((EpubActivity) mContext).getBookMarksFromPage(uri);
        if (mList != null && mList.size() > 0) {
            data = "";
            JSONObject json = new JSONObject();
            JSONObject jsonObj = new JSONObject();

            for (int i = 0; i < mList.size(); i++) {
                JSONObject jsonObj1 = new JSONObject();
                try {
                    jsonObj1.put("index", mList.get(i).getIndex());
                    jsonObj.put("" + i, jsonObj1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                json.put("bookmarks", URLEncoder.encode(jsonObj.toString(), "utf-8").replace("+", "%20"));
                data = URLEncoder.encode(json.toString(), "utf-8");
                data = data.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;

    }

    /**
     * Returning true consumes the long press so WebView does not start text selection; this
     * happens when the book page changed since ACTION_DOWN or a menu was just closed. Returning
     * false lets selection start, and mIsLongClick then permits startActionMode.
     */
    @Override
    public boolean onLongClick(View v) {
        mIsLongClick = true;
        Log.i(TAG, "onLongClick ");
        Log.i(TAG, "getBookPageNum " + ((EpubActivity) mContext).getBookPageNum());
        if (mCurBookPageNum != ((EpubActivity) mContext).getBookPageNum()) {
            Log.i(TAG, "onLongClick: not in current page, abort ");
            closePageMenu = false;
            mIsLongClick = false;
            return true;

        }
        if (closePageMenu) {
            closePageMenu = false;
            mIsLongClick = false;
            return true;
        }

        return false;
    }

    /**
     * Every touch first logs the chapter page counts and then goes through myTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        printPageNumber();
        return myTouchEvent(event);
    }

    /**
     * Diagnostic logging of the cached page count of each chapter for the current orientation,
     * font level and line-height type; it needs a loaded book.
     */
    private void printPageNumber() {
        int i;

        Log.i(TAG, "[printPageNumber] mFontSize=" + mFontSize);
        ContentsState st = getBook().getContentsState();
        int cnt = st.size();
        boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
        for (i = 0; i < cnt; i++) {
            Uri urish = st.getResourceUri(i);
            int pagecnt = st.getPageCount(orientation, urish, mFontSize, mLineHeightType);
            Log.i(TAG, "state[" + i + "]" + "uri=" + urish.toString() + ", pageCnt=" + pagecnt);
        }
    }

    /**
     * Custom page-turn handling for the main view while no page turn is pending: a horizontal drag
     * turns one page, a tap at a screen edge turns a page, and a centre tap waits for the page
     * script's tap report. Other views, and touches during a pending turn, return false without
     * reaching WebView.
     */
    public final boolean myTouchEvent(MotionEvent event) {

        // Asks the script for the current scroll offset on every event, so page turns can compare
        // it with the page width.
        this.loadUrl("javascript:window.JsonData.updateCurPagePos(scollPostion());");
        Log.i(TAG, "myTouchEvent enter#############: " + isLoadingNextPage);
        if (isMainWebView && !isLoadingNextPage) {
            mFinger.x = event.getX();
            mFinger.y = event.getY();
            mDealTouchWithJs = false;

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "scroll ACTION_DOWN");
                    // Snapshot for onLongClick, which drops a long press that finishes on another
                    // page.
                    mCurBookPageNum = ((EpubActivity) mContext).getBookPageNum();
                    Log.i(TAG, "getBookPageNum " + mCurBookPageNum);
                    mOldMovement.x = mFinger.x;
                    mOldMovement.y = mFinger.y;
                    mIsPageScrolled = false;
                    mIsLongClick = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "scroll ACTION_MOVE");

                    int w = getWidth();

                    Log.i(TAG, "mCurrentPageNum: " + mCurrentPageNum);
                    Log.i(TAG, "scale:" + getScale());
                    Log.i(TAG, "width:" + w);

                    Log.i(TAG, "mFinger.x: " + mFinger.x);
                    Log.i(TAG, "mOldMovement.x: " + mOldMovement.x);

                    // A drag turns the page when no selection menu is open, no page has turned yet
                    // in this gesture, and the finger moved more than 10 units sideways but less
                    // than 25 vertically, so diagonal and vertical motion is ignored.
                    if (null == mActionMode && !mIsPageScrolled
                            && (mFinger.absdistancex(mOldMovement)) > AndroidUtils.transform(10)
                            && (mFinger.absdistancey(mOldMovement)) < AndroidUtils.transform(25)) {
                        // While the page menu is open, drags do nothing.
                        if (((EpubActivity) mContext).isPageMenuShow()) {
                            isLoadingNextPage = false;
                            return true;
                        }
                        mIsPageScrolled = true;
                        mTotalPageCount = getTotalPageCountFromDB();
                        Log.i(TAG, "mTotalPageCount: " + mTotalPageCount);

                        // If the finger moved left of where it went down, the next page is shown;
                        // if it moved right, the previous page is shown.
                        if (mFinger.x < mOldMovement.x) {
                            Log.i(TAG, "=====812=======");
                            pageRight();
                        } else {
                            pageLeft();
                        }
                    }

                    // Move events are consumed here and never reach WebView, so the content does
                    // not scroll natively.
                    return true;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "scroll ACTION_UP");
                    // A second ACTION_UP within delay milliseconds while a turn is pending counts
                    // as a repeated tap: the pending turn is released and long presses are blocked
                    // for 700 ms.
                    if (isLoadingNextPage) {
                        if (checkMoreClick()) {
                            Log.i(TAG, "scroll ACTION_UP more click");
                            isLoadingNextPage = false;
                            closePageMenu = true;
                            mTouchEventHandler.removeCallbacks(mTouchEventRunnable1);
                            mTouchEventHandler.postDelayed(mTouchEventRunnable1, 700);
                            return true;
                        }
                    }
                    // 如果正在显示菜单，则返回true，不进行翻页和显示菜单操作
                    if (((EpubActivity) mContext).isPageMenuShow()) {
                        ((EpubActivity) mContext).closeMenu(event);
                        // Closing the menu consumes the tap, so it neither turns the page nor
                        // reopens the menu.
                        isLoadingNextPage = false;
                        closePageMenu = true;
                        mTouchEventHandler.removeCallbacks(mTouchEventRunnable1);
                        mTouchEventHandler.postDelayed(mTouchEventRunnable1, 700);
                        Log.i(TAG, "scroll ACTION_UP close menu");
                        return true;
                    }
                    // A tap while a selection menu is open only closes the menu.
                    if (!mIsLongClick && mActionMode != null) {
                        releaseAction();
                        break;
                    }

                    // A plain tap marks a turn as pending, and a raw x within mMargin of the left
                    // or right screen edge turns the page at once. Example: with a margin of 40 on
                    // a 1080-wide screen, taps below 40 go back and taps above 1040 go forward.
                    if (!mIsPageScrolled && !mIsLongClick) {
                        isLoadingNextPage = true;
                        int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);

                        if (event.getRawX() < mMargin) {
                            pageLeft();
                            return true;
                        } else if (event.getRawX() > screen[0] - mMargin) {
                            pageRight();
                            return true;
                        }

                        // Centre taps are resolved by the page script's tap report; the runnable
                        // releases the pending flag after 700 ms if that report never comes.
                        Log.i(TAG, "scroll ACTION_UP showmenu");
                        mEvent = event;
                        mTouchEventHandler.postDelayed(mTouchEventRunnable, 700);
                    }
                    break;

                default:
                    break;
            }
            // Down and up events still reach WebView, so links and selection keep working.
            return super.onTouchEvent(event);
        }

        Log.i(TAG, "[myTouchEvent] scroll page");

        return false;
    }

    /**
     * Example: with delay 500, an up at 10000 ms after one at 9700 ms returns true, while one at
     * 10600 ms returns false. The timestamp is updated on every call.
     */
    public boolean checkMoreClick() {
        boolean result = false;
        long now = System.currentTimeMillis();
        if (now - lastTime < delay) {
            result = true;
        }

        lastTime = System.currentTimeMillis();

        return result;
    }

    public void setMainFlag(boolean flag) {

        isMainWebView = flag;
    }

    public boolean getMainFlag() {

        return isMainWebView;
    }

    public void resetLoadingPageFlag() {

        isLoadingNextPage = false;
    }

    /**
     * Only the main view may toggle the activity's pager scrolling.
     */
    private void setViewPagerScroll(boolean canScroll) {
        Log.i(TAG, "setViewPagerScroll-- isMainWebView:  " + isMainWebView);
        if (isMainWebView) {
            ((MainActivity) mContext).setViewPagerCanScroll(canScroll);
        }
    }

    /**
     * Converts a chapter page into a book page by adding the cached page counts of every earlier
     * chapter, then updates the activity's progress for the main view and stores both numbers.
     * Example: with earlier chapters of 5 and 7 pages, page 3 of the third chapter becomes book
     * page 15. A chapter that find cannot locate returns a negative index, so nothing is added.
     */
    public void setPageNumProgress(int pageNum) {
        int i;
        int totalCount = 0;
        ContentsState st = EpubActivity.getBookContentsState();
        boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
        int pagecnt;

        int curpageindex = st.find(getCurrentResourceUri());

        Log.i(TAG, "[setPageNumProgress]uri " + getCurrentResourceUri());

        Log.i(TAG, "[setPageNumProgress]pageIndex " + curpageindex);
        Log.i(TAG, "[setPageNumProgress]pageNum " + pageNum);
        Log.i(TAG, "[setPageNumProgress]mFontSize " + mFontSize);
        Log.i(TAG, "[setPageNumProgress]mLineHeightType " + mLineHeightType);
        for (i = 0; i < curpageindex; i++) {

            pagecnt = st.getPageCount(orientation, st.getResourceUri(i), mFontSize, mLineHeightType);
            totalCount = totalCount + pagecnt;
            Log.i(TAG, "[setPageNumProgress] i: " + i + ", pagecount: " + totalCount);
        }
        if (isMainWebView) {
            ((EpubActivity) mContext).setCurrentPageNumProgress(totalCount + pageNum);
        }
        int tempNum = totalCount + pageNum;
        Log.i(TAG, "[setPageNumProgress]num= " + tempNum + ",isMainWebView=" + isMainWebView);
        mCurrentPageNum = pageNum;
        setCurrentBookPageNum(tempNum);
    }

    /***
     * 跳转页面到指定的地方
     * 
     * @param anchor
     */
    public void gotoAnchor(String anchor) {
        // The anchor's first character, expected to be a leading #, is dropped before the anchor
        // is passed to the script.
        Log.i(TAG, "[gotoAnchor] enter: anchor=" + anchor);
        loadUrl("javascript:gotoPageAnchor(\"" + anchor.substring(1) + "\");");
    }

    /**
     * Updates the book page number for pageNum in the current chapter and asks the activity to
     * move to it.
     */
    public void gotoBookPage(int pageNum) {
        setPageNumProgress(pageNum);
        ((EpubActivity) mContext).gotoBookPage(getCurrentBookPageNum());
    }

    public void setCurrentBookPageNum(int num) {

        mCurrentBookPageNum = num;
    }

    public int getCurrentBookPageNum() {

        return mCurrentBookPageNum;
    }

    /**
     * load previous or next chapter
     */
    private void loadChapter(boolean pre) {
        // pre selects the previous chapter; otherwise the next chapter is loaded, both through
        // MainActivity.
        if (pre) {
            ((MainActivity) mContext).gotoPreviousBookPage(true);
        } else {
            ((MainActivity) mContext).gotoNextBookPage();
        }
    }

    /**
     * 翻页到最后
     */
    public void gotoLastPage() {

        // Shows the final page of the chapter: the page count comes from the script width, and the
        // scroll target is one page width per earlier page. Example: 4 pages of 360 give x=1080.
        mTotalPageCount = getTotalPageCount();
        int pos;
        mCurrentPageNum = mTotalPageCount;

        int w = convertToJsWidth(getWidth());

        setPageNumProgress(mCurrentPageNum);
        showCurrentPageVideo(mCurrentPageNum);

        pos = w * (mCurrentPageNum - 1);
        Log.i(TAG, "[scrollToWebPos] " + pos + ", 0.");
        scrollToByJs(pos, 0);

    }

    /**
     * 用于滚动到位置用
     */
    void RecordPositionOfPage() {

        // The script's bookmark position comes back through setBookMarkToJava, which reloads the
        // page and restarts page counting.
        this.loadUrl("javascript:window.JsonData.setBookMarkToJava(setBookmark(0));");
    }

    /**
     * 从Data库中获取页数
     * 
     * @return
     */
    private int getTotalPageCountFromDB() {
        // Prefers the cached count for this chapter, orientation, font level and line-height type;
        // a count of 0 or less means the chapter is not yet measured, so it is measured from the
        // script width.
        int pagecnt = 0;
        Log.i(TAG, "[getTotalPageCountFromDB] mFontSize=" + mFontSize);
        Log.i(TAG, "[getTotalPageCountFromDB] mCurrentResourceUri=" + mCurrentResourceUri.toString());

        Book book = getBook();
        ContentsState st = book.getContentsState();

        boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
        pagecnt = st.getPageCount(orientation, mCurrentResourceUri, mFontSize, mLineHeightType);
        if (pagecnt > 0) {
            return pagecnt;
        } else {
            return getTotalPageCount();
        }
    }

    /**
     * 从h5获取页码
     * 
     * @return
     */
    private int getTotalPageCount() {
        // Measures the current chapter's page count from its scroll width: in paged mode, whole
        // page widths plus one for any remainder; otherwise the height rounded up. Example: scroll
        // width 1000 with 360-pixel pages gives 2 whole pages and 280 left over, so 3.
        int width, height;
        int totalPage;
        float scroll;

        scroll = getPageContentWidth();
        Log.i(TAG, "[getTotalPageCount]current uri: " + getCurrentResourceUri().toString());
        Log.i(TAG, "[getTotalPageCount]scrollWidth: " + scroll);

        width = convertToJsWidth(getWidth());
        height = convertToJsWidth(getHeight());

        if (mPagination) {
            totalPage = (int) (scroll / width);
            // 不到一页算一页
            int remain = (int) (scroll % width);
            Log.i(TAG, "[getTotalPageCount] remain: " + remain);
            if (remain > 0) {
                totalPage++;
            }
        } else {
            // Ceiling division; example: content 2500 over a height of 1000 gives (2500 + 999) /
            // 1000 = 3.
            totalPage = (int) ((scroll + height - 1) / height);
        }
        Log.i(TAG, "[getTotalPageCount] totalPage: " + totalPage);
        return totalPage;
    }

    /**
     * Flag for subclasses that a web link is being followed.
     */
    private boolean mGotoWebLink = false;

    protected void setGotoWebLink(boolean b) {

        mGotoWebLink = b;
    }

    protected boolean isGotoWebLink() {

        return mGotoWebLink;
    }

    /**
     * 向左滑
     */
    private boolean pageLeft() {

        // Goes back one page. Pending touch callbacks are dropped and any video is stopped first;
        // on the first page of the first chapter it only shows a toast. Page 1 of a later chapter
        // loads the previous chapter. Otherwise it updates progress and scrolls one page width
        // left, or straight to the page start when the last scroll offset is not on a page
        // boundary.
        mTouchEventHandler.removeCallbacksAndMessages(null);
        int w = convertToJsWidth(getWidth());
        Log.i(TAG, "[pageLeft] enter!");
        stopVideoPlayer();
        mTotalPageCount = getTotalPageCountFromDB();
        boolean needScroll = false;
        int toPos = 0;
        int nexturi = getBook().url2PageNum(getCurrentResourceUri());

        if (nexturi == 0 && mCurrentPageNum == 1) {

            ToastUtil.showMessage(getContext(), "已经是第一页", Toast.LENGTH_SHORT, Gravity.BOTTOM);
            isLoadingNextPage = false;
            return true;
        }

        mCurrentPageNum--;
        Log.i(TAG, "[pageLeft] mCurrentPageNum=" + mCurrentPageNum + ",mTotalPageCount=" + mTotalPageCount);
        Log.i(TAG, "[pageLeft] mlastPagePos=" + mlastPagePos);
        Log.i(TAG, "[pageLeft] width=" + w);
        Log.i(TAG, "[pageLeft] mlastPagePos % width=" + (mlastPagePos % w));
        Log.i(TAG, "[pageLeft] mlastPagePos % width=" + (mlastPagePos % w));

        // An offset off the page grid is corrected by scrolling to the exact page start. Example:
        // offset 700 with width 360 leaves 340, so after moving from page 3 to page 2 the view
        // jumps to x=360 instead of scrolling by -360.
        if ((mlastPagePos % w) != 0) {
            needScroll = true;
            toPos = w * (mCurrentPageNum - 1);
            Log.i(TAG, "[pageLeft] toPos=" + toPos);
        }

        // Moving before page 1 means the previous chapter: the page is clamped to 1 and the
        // chapter change is handed to the activity.
        if (mCurrentPageNum < 1) {
            mCurrentPageNum = 1;
            Log.i(TAG, "[pageLeft] scroll to last, load previous page! mCurrentPageNum=" + mCurrentPageNum);
            loadChapter(true);
        } else {
            setPageNumProgress(mCurrentPageNum);
            showCurrentPageVideo(mCurrentPageNum);

            if (needScroll) {
                loadUrl("javascript:window.scrollTo(" + toPos + ", 0)");
            } else {
                loadUrl("javascript:window.scrollBy(-1*" + w + ", 0)");
            }

            isLoadingNextPage = false;
        }
        return true;
    }

    /**
     * 向右滑
     */
    private boolean pageRight() {
        // Mirror of pageLeft going forward: it stops at the last page of the last chapter, loads
        // the next chapter after the last page, and otherwise scrolls one page right or to the
        // exact page start.
        mTouchEventHandler.removeCallbacksAndMessages(null);
        int w = convertToJsWidth(getWidth());
        Log.i(TAG, "[pageRight] enter!");
        mTotalPageCount = getTotalPageCountFromDB();
        boolean needScroll = false;
        int toPos = 0;
        // 最后一个章节的最后一页，不再翻页
        stopVideoPlayer();
        // The last page means the chapter index equals the spine URL count minus one and the page
        // number equals the chapter page count.
        if (getBook().url2PageNum(getCurrentResourceUri()) == getBook().getUrlTotalCount() - 1
                && mCurrentPageNum == mTotalPageCount) {

            ToastUtil.showMessage(getContext(), "已经是最后一页", Toast.LENGTH_SHORT, Gravity.BOTTOM);
            isLoadingNextPage = false;
            return true;
        }
        mCurrentPageNum++;
        int pos = mCurrentPageNum;
        Math.floor(w * getScale());

        Log.i(TAG, "[pageRight] mlastPagePos=" + mlastPagePos);
        Log.i(TAG, "[pageRight] width=" + w);
        Log.i(TAG, "[pageRight] mlastPagePos % width=" + (mlastPagePos % w));
        if ((mlastPagePos % w) != 0) {
            needScroll = true;
            toPos = w * (mCurrentPageNum - 1);
            Log.i(TAG, "[pageRight] toPos=" + toPos);
        }

        Log.i(TAG, "[pageRight] mCurrentPageNum=" + mCurrentPageNum + ",mTotalPageCount=" + mTotalPageCount);
        // Past the end of the chapter, the page resets to 1 for the next chapter and no scroll is
        // issued.
        if (mCurrentPageNum > mTotalPageCount) {
            mCurrentPageNum = 1;
            loadChapter(false);

            Log.i(TAG, "[pageRight] scroll to last, load next page!");
        } else {
            setPageNumProgress(mCurrentPageNum);
            showCurrentPageVideo(mCurrentPageNum);

            Log.i(TAG, "scroll by " + w);

            if (needScroll) {
                loadUrl("javascript:window.scrollTo(" + toPos + ", 0)");
            } else {
                loadUrl("javascript:window.scrollBy(" + w + ", 0)");
            }

            isLoadingNextPage = false;
        }

        return true;
    }

    /**
     * Horizontal CSS range of the current page; example: page 3 with width 360 gives 720 to 1080.
     */
    public int[] getCurrentPagePosition() {
        int w = convertToJsWidth(getWidth());
        int[] pos = { (mCurrentPageNum - 1) * w, mCurrentPageNum * w };
        return pos;
    }

    /**
     * Caps the fling distance at half the new width; the stored minimum only ever decreases.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        mRawScreenDimensions = new Rect(0, 0, w, h);
        mFlingMinDistance = Math.min(w / 2, mFlingMinDistance);
    }

    /**
     * called when new page loaded and measured.
     */
    protected void onPageLoaded() {
        // Entry point after the subclass finishes a load: styles the new document, requests its
        // scroll width, reports the page width in CSS pixels to the activity and looks for videos.
        Log.i(TAG, "onPageLoaded enter!!");
        mInitPage = true;
        initCustomStyle();
        requestJsPageContentWidth();
        ((EpubActivity) mContext).setWebViewWidth(convertToJsWidth(getWidth()));
        findVideo();
    }

    /**
     * Clears the flag so showContextMenu can open a new QuickAction.
     */
    @Override
    public void onDismiss() {

        mContextMenuVisible = false;
    }

    /**
     * Builds the view: gestures, settings, clients, script interfaces, the footnote web view and
     * note editor views, and the handler that runs note, image and editor actions on the UI
     * thread.
     */
    protected void setup(Context appcontext) {

        setOnLongClickListener(this);

        mGestureDetector = new GestureDetector(appcontext, mGestureListener);
        mPopupGestureDetector = new GestureDetector(appcontext, mPopupGestureListener);

        // JavaScript must be on for every javascript: URL this class loads; caching is turned off
        // for chapter loads.
        WebSettings ws = getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        // Subclass settings come after the defaults, so they take precedence.
        addWebSettings(ws);

        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);

        // Clients are created through overridable factories; hideCustomView calls back into the
        // chrome client stored here.
        mWebViewClient = createWebViewClient();
        this.setWebViewClient(mWebViewClient);
        mWebChromeClient = createWebChromeClient();
        this.setWebChromeClient(mWebChromeClient);

        // Exposes this object to page scripts under the name JsonData, which every window.JsonData
        // call in this class relies on.
        this.addJavascriptInterface(this, "JsonData");
        // 设置键盘按钮监听器响应函数
        setKeyListener();
        // Fills the asset list once; fetch consults it for every resource.
        setAssetFiles();

        // 笔记相关
        mNoteWebView = new WebView(appcontext);
        // Separate web view that renders footnote HTML in the popup; it starts with larger text
        // and is switched to normal size when a popup is shown.
        mNoteWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        mNoteWebView.getSettings().setJavaScriptEnabled(true);
        mNoteWebView.setTop(AndroidUtils.transform(30));
        mNoteWebView.setWebViewClient(createNoteWebViewClient());
        mNoteWebView.setWebChromeClient(createNoteWebChromeClient());
        // The footnote page reaches resize through the NoteJS name.
        mNoteWebView.addJavascriptInterface(this, "NoteJS");

        // 图片放大布局
        imageViewLayout = (LinearLayout) this.inflate(appcontext.getApplicationContext(), R.layout.epub_image_view,
                null);
        // 编辑笔记布局
        mNoterefView = ((LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.epub_noteref, null);
        mNoterefEditText = (EditText) mNoterefView.findViewById(R.id.edt_note_content);
        mNoterefLayout = (FrameLayout) mNoterefView.findViewById(R.id.epub_note_layout);

        // Moves work requested from script callbacks, which arrive off the UI thread, onto the
        // thread that created the view: 0 shows a footnote, 1 opens the picture viewer, and 2
        // opens the note editor.
        mNoteHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Style 1 shows the footnote in its own activity; any other style uses the
                        // popup.
                        if (mNotePopStyle == 1) {
                            Intent intent = new Intent(mContext, NoteActivity.class);

                            intent.putExtra("baseUrl", mBaseUrl);
                            intent.putExtra("content", html);
                            mContext.startActivity(intent);
                        } else {
                            showFootNotePopWin();
                        }
                        break;
                    // mUrl holds the temporary image file written by the pictureref branch; the
                    // activity receives the result under request code 3.
                    case 1:
                        Intent intent = new Intent(mContext, EpubImageActivity.class);
                        intent.putExtra("bookPath", mUrl);
                        ((EpubActivity) mContext).startActivityForResult(intent, 3);
                        break;
                    // Passes the note plus the total and current page counts; the activity
                    // receives the result under request code 11011.
                    case 2:
                        Intent intent2 = new Intent(mContext, NotEditActivity.class);
                        intent2.putExtra("not_text", mNote);
                        intent2.putExtra("not_totalpage", ((EpubActivity) mContext).getCurTotalPageCount());
                        intent2.putExtra("not_curpage", ((EpubActivity) mContext).getBookPageMark());
                        ((EpubActivity) mContext).startActivityForResult(intent2, 11011);
                        break;
                }
            };
        };
    }

    /**
     * Shows footnote HTML in a popup near the tapped reference. It sizes the popup by device and
     * style, computes position and arrow placement with getLoc, loads the HTML with the chapter
     * directory as base, and shows it with a transparent or drawable background.
     */
    @SuppressLint("NewApi")
    private void showFootNotePopWin() {
        int winWidth = NOTE_WIN_WIDTH;
        int winHeight = NOTE_WIN_HEIGHT;

        if (!DPSApplication.isPadTemp) {
            winWidth = NOTE_WIN_WIDTH_PHONE;
            winHeight = NOTE_WIN_HEIGHT_PHONE;
        }
        // 移除原有控件视图
        if (mNoteWebView.getParent() != null) {
            ((ViewGroup) mNoteWebView.getParent()).removeAllViews();
        }

        // Style 0 sizes the popup from the estimated text height and keeps the web view hidden
        // until the note chrome client sees the page loaded and applies its styles.
        if (mNotePopStyle == 0) {
            winHeight = AndroidUtils.transform(mHtmlTextHeight);
            mNoteWebView.setVisibility(INVISIBLE);
        } else {
            mNoteWebView.setVisibility(VISIBLE);
        }
        // 计算弹出窗口位置和尖角位置
        mNotePopupWindow = new PopupWindow(mNoteWebView, winWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mNotePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The tapped point is the script's coordinates passed through AndroidUtils.transform and
        // shifted by the reading-area margins.
        int[] location = getLoc(AndroidUtils.transform(mLeft) + mMargin, AndroidUtils.transform(mTop) + mTopMargin,
                winHeight);

        // Keeps getLoc's above-or-below flag and arrow offset; the note chrome client passes them
        // to loadepubstyle once the footnote page has loaded.
        mNoteWebViewPos[0] = location[2];
        mNoteWebViewPos[1] = location[3];

        mNotePopupWindow.setTouchInterceptor(popupTouchListener);
        mNotePopupWindow.setOnDismissListener(onDismissListener);
        mNoteWebView.setHorizontalScrollBarEnabled(false);
        mNoteWebView.setVerticalScrollBarEnabled(false);
        mNoteWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        Log.i(TAG, "[noteHandler]html: " + html);
        Log.i(TAG, "[noteHandler]html len: " + html.length());
        Log.i(TAG, "[noteHandler]html mHtmlTextHeight: " + mHtmlTextHeight);
        mNoteWebView.loadDataWithBaseURL(mBaseUrl, html, "text/html", "utf-8", null);
        if (mNotePopStyle == 0) {
            mNoteWebView.setBackgroundColor(0x00000000);
            mNotePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            mNoteWebView.setBackgroundColor(0x00000000);
            mNotePopupWindow.setBackgroundDrawable(mContext.getDrawable(R.drawable.epub_note_bg_style));
        }

        int gravity = 0;

        // Flag 1 means the popup goes above the tap, so it is anchored at the bottom of the
        // window, with y being the distance from the bottom.
        if (location[2] == 1) {
            Log.i(TAG, "[noteHandler]gravity bottom");
            gravity = Gravity.BOTTOM;
        }
        Log.i(TAG, "[noteHandler]loc x: " + location[0]);
        Log.i(TAG, "[noteHandler]loc y: " + location[1]);
        mNotePopupWindow.showAtLocation(this, gravity, location[0], location[1]);
        // Outside touches and focus are enabled after showing, so a tap elsewhere dismisses the
        // popup and its content can take input.
        mNotePopupWindow.setOutsideTouchable(true);
        mNotePopupWindow.setFocusable(true);
        mNotePopupWindow.getContentView().requestFocus();
        mNotePopupWindow.update();

    }

    /**
     * 从assets中加载的文件
     */
    private void setAssetFiles() {
        // Each entry is the name url2ResourceName produces for a request: the images keep their
        // epubimg folder, and the rest use their bare file name.
        if (mAssetFiles.isEmpty()) {
            mAssetFiles.add("epubjs/founderEpub.css");
            mAssetFiles.add("epubjs/jquery-2.1.1.js");
            mAssetFiles.add("epubjs/other.js");
            mAssetFiles.add("epubjs/rangy-core.js");
            mAssetFiles.add("epubjs/rangy-classapplier.js");
            mAssetFiles.add("epubjs/rangy-textrange.js");
            mAssetFiles.add("epubjs/rangy-serializer.js");
            mAssetFiles.add("epubjs/rangy-highlighter.js");
            mAssetFiles.add("epubjs/epub-JSBridge.js");
            mAssetFiles.add("epubjs/founderEpub.js");
            mAssetFiles.add("epubjs/other1.js");
            mAssetFiles.add("epubjs/epubimg/yellow1.png");
            mAssetFiles.add("epubjs/epubimg/yellow2.png");
            mAssetFiles.add("epubjs/epubimg/yellow3.png");
            mAssetFiles.add("epubjs/epubimg/yellow4.png");
            mAssetFiles.add("epubjs/epubimg/yellow5.png");
            mAssetFiles.add("epubjs/epubimg/yellow6.png");
            mAssetFiles.add("epubjs/epubimg/yellow7.png");
            mAssetFiles.add("epubjs/epubimg/yellow8.png");
            mAssetFiles.add("epubjs/epubimg/yellow9.png");
            mAssetFiles.add("epubjs/epubimg/yellow10.png");
            mAssetFiles.add("epubjs/epubimg/yellow11.png");
            mAssetFiles.add("epubjs/epubimg/yellow12.png");
            mAssetFiles.add("epubjs/epubimg/yellow13.png");
            mAssetFiles.add("epubjs/epubimg/yellow14.png");
            mAssetFiles.add("epubjs/epubimg/yellow15.png");
            mAssetFiles.add("epubjs/epubimg/yellow16.png");
            mAssetFiles.add("epubjs/epubimg/yellow17.png");
            mAssetFiles.add("epubjs/epubimg/yellow18.png");
            mAssetFiles.add("epubjs/epubimg/yellow19.png");
            mAssetFiles.add("epubjs/epubimg/yellow20.png");
        }
    }

    /**
     * 笔记dialog 初始化
     */
    public void initNoteDialog() {

        // Creates the note editor dialog once. On dismiss it sends any non-empty text, along with
        // the note's modify type, to the page's setNoteToCurrentHL, then clears mNote.
        mNoteDialog = new Dialog(mContext, R.style.educationrecord);
        mNoteDialog.setContentView(mNoterefView);
        mNoteDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
        mNoteDialog.setCanceledOnTouchOutside(true);
        mNoteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mNoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Empty text sends nothing, so dismissing an empty editor leaves the highlight
                // unchanged.
                if (!mNoterefEditText.getText().toString().equals("")) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("content", mNoterefEditText.getText().toString());
                        json.put("modifyNoteType", mNote.getModifyNoteType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("epubnote", "dismiss: " + json.toString());
                    // The JSONObject is concatenated as its JSON text, which is a valid JavaScript
                    // object literal.
                    loadUrl("javascript:setNoteToCurrentHL(" + json + ");");
                }
                mNote = null;
            }
        });
    }

    /**
     * Places the editor at absolute window coordinates left and top, at a fixed size, with a
     * background chosen by style.
     */
    public void showNoteDialog(int left, int top, int style) {
        if (mNoteDialog == null) {
            initNoteDialog();
        }

        Log.d("EpubWebview", "showNoteDialog x: " + left);
        Log.d("EpubWebview", "showNoteDialog y: " + top);

        Window window = mNoteDialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = left;
        lp.y = top;

        lp.width = NOTEREF_WIN_WIDTH;
        lp.height = NOTEREF_WIN_HEIGHT;
        window.setAttributes(lp);
        setNoteDialogBg(style);
        mNoteDialog.show();
    }

    @SuppressLint("NewApi")
    private void setNoteDialogBg(int style) {
        // Style codes 1 to 6 match the third value returned by getLocation: odd codes place the
        // dialog above the point, and the pairs stand for left, right and centre. Any other code
        // uses the centre background.
        if (mNoteDialog != null && mNoterefLayout != null) {
            switch (style) {
                case 1:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_left_up));
                    break;
                case 2:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_left));
                    break;
                case 3:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_right_up));
                    break;
                case 4:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_right));
                    break;
                case 5:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_center_up));
                    break;
                case 6:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_center));
                    break;
                default:
                    mNoterefLayout.setBackground(mContext.getResources().getDrawable(R.drawable.notebg_center));
                    break;

            }
        }
    }

    /**
     * Arrow placement handed from getLoc to the footnote page: the above-or-below flag and the
     * horizontal offset in CSS pixels.
     */
    private int[] mNoteWebViewPos = new int[2];

    /**
     * Footnote display style: 0 is a transparent popup sized by a text estimate with injected
     * styles, 1 opens NoteActivity, and any other value is a popup with a drawable background.
     */
    private int mNotePopStyle = 2;

    /**
     * Client for the footnote web view: http links open in an external browser, and style 0 pages
     * get the reader stylesheet and script injected when loading finishes.
     */
    protected WebViewClient createNoteWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebLink(view, url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mNotePopStyle == 0) {
                    loadStyle(view);
                }
            }

            public void callLocalBrowser(String url) {
                Intent intent = new Intent();// 调用BrowserActivity进行处理
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }

            private boolean isWebLink(WebView view, String url) {
                if (url.contains("http://")) {
                    callLocalBrowser(url);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Uses a console message containing "page loaded" as the signal that the injected script is
     * ready, then positions the arrow, reveals the view and asks the page to report its height to
     * resize.
     */
    protected WebChromeClient createNoteWebChromeClient() {

        return new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d(TAG, message);
                if (message.indexOf("page loaded") != -1) {
                    if (mNotePopStyle != 0)
                        return;

                    if (mNoteWebView == null)
                        return;
                    Log.i("EpubWebview", "loadepubstyle: " + mNoteWebViewPos[0]);
                    Log.i("EpubWebview", "loadepubstyle: " + mNoteWebViewPos[1]);
                    mNoteWebView.loadUrl("javascript:loadepubstyle(" + mNoteWebViewPos[0] + "," + mNoteWebViewPos[1]
                            + ");");
                    mNoteWebView.setVisibility(VISIBLE);

                    mNoteWebView.loadUrl("javascript:NoteJS.resize(document.body.getBoundingClientRect().height)");

                }
            }
        };
    }

    /**
     * Called by the page script with a comma-separated position whose second value is a horizontal
     * offset in CSS pixels; it derives the page from that offset and updates progress and video on
     * the UI thread.
     */
    @JavascriptInterface
    public void scrollToPos(final String data) {
        this.post(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "[scrollToPos]" + data);
                float pos = Float.parseFloat(data.split(",")[1]);
                float w = convertToJsWidth(getWidth());
                // Example with width 360: offset 720 gives page 3; offset 700 gives 1 + 1 = 2 with
                // a remainder of 340, so page 3.
                int pageIndex = (int) (pos / w) + 1;
                int remain = (int) (pos % w);
                Log.i(TAG, "[scrollToPos]remain: " + remain);
                if (remain > 0) {
                    pageIndex++;
                }
                Log.i(TAG, "[scrollToPos]pageIndex: " + pageIndex);
                mCurrentPageNum = pageIndex;
                setPageNumProgress(mCurrentPageNum);
                showCurrentPageVideo(mCurrentPageNum);
            }
        });
    }

    /**
     * Called through NoteJS with the footnote body height in CSS pixels; 20 is added as padding
     * before conversion, and the layout change is posted because script calls do not run on the UI
     * thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                mNoteWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AndroidUtils.transform((int) (height + 20))));
            }
        }, 10);
    }

    /**
     * Shows a floating action menu over the selection bounds unless one is already visible or the
     * bounds are empty; its items call the page's highlight, note and copy functions.
     */
    protected void showContextMenu(Rect bounds) {
        if (mContextMenuVisible)
            return;
        if (bounds.right <= bounds.left)
            return;
        ActionItem item_highlight_text = new ActionItem();
        item_highlight_text.setTitle("高亮");
        item_highlight_text.setActionId(1);

        ActionItem item_add_note = new ActionItem();
        item_add_note.setTitle("便签");
        item_add_note.setActionId(2);

        ActionItem item_copy_text = new ActionItem();
        item_copy_text.setTitle("复制");
        item_copy_text.setActionId(3);

        ActionItem item_share_text = new ActionItem();
        item_share_text.setTitle("分享");
        item_share_text.setActionId(4);

        mContextMenu = new QuickAction(getContext(), 0);
        mContextMenu.setOnDismissListener(this);
        mContextMenu.addActionItem(item_highlight_text);
        mContextMenu.addActionItem(item_add_note);
        mContextMenu.addActionItem(item_copy_text);

        mContextMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == 1) {
                    Log.i(TAG, "add highlight");
                    EpubWebView.this.loadUrl("javascript:(function(){addHL();return false;})();");
                } else if (actionId == 2) {
                    Log.i(TAG, "add note");
                    EpubWebView.this.loadUrl("javascript:(function(){addNote();return false;})();");
                } else if (actionId == 3) {
                    Log.i(TAG, "copy ");
                    EpubWebView.this.loadUrl("javascript:(function(){copyText();return false;})();");
                }
                mContextMenuVisible = false;
            }
        });
        mContextMenuVisible = true;
        mContextMenu.show(this, bounds);
    }

    /**
     * Sets the left margin only; the two-argument form also sets the top margin.
     */
    public void setMargin(int tempMargin) {
        mMargin = tempMargin;
    }

    public void setMargin(int topMargin, int leftMargin) {
        mTopMargin = topMargin;
        mMargin = leftMargin;
    }

    /**
     * 视屏相关
     * 
     * @param poster
     * @param src
     */
    public void playVideo(final int left, final int top, final String src, final String poster) {

        // Defers recording and showing the video by 200 ms.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {

                playVideo2(left, top, src, poster);
            }
        }, 200);
    }

    /**
     * Creates the overlay video view once, hidden at 0,0 in the activity's main layout; its
     * position is set later for each page.
     */
    private void initVideoView() {
        if (mVideoView == null) {
            mVideoView = new EpubVideoView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            mVideoView.setPosition(0, 0);
            mVideoView.initScreen();
            mVideoView.setVisibility(View.INVISIBLE);
            ((EpubActivity) mContext).getMainLayout().addView(mVideoView, layoutParams);
        }
    }

    /**
     * One video of the chapter: the page it sits on, its screen position within that page, and the
     * local paths of its poster and media.
     */
    public class PageVideo {
        public int pageNum;
        public int left;
        public int top;
        public String poster;
        public String src;
        public String posterLocalPath;
        public String srcLocalPath;
        public Uri pageUri;
    }

    /**
     * Shows the first stored video whose page and chapter match the page now shown, and hides the
     * overlay otherwise; only the main view shows videos.
     */
    public void showCurrentPageVideo(int num) {
        if (pageVideoList == null || !isMainWebView)
            return;
        Log.i("", "[showCurrentPageVideo]: pageNum" + "= " + num);
        Iterator<Map.Entry<String, PageVideo>> iter = pageVideoList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PageVideo> entry = iter.next();
            String key = entry.getKey();
            PageVideo videoPage = entry.getValue();
            if (videoPage.pageNum == num && videoPage.pageUri.equals(getCurrentResourceUri())) {
                Log.i("", "[showCurrentPageVideo]: show video");
                showPageVideo(videoPage);
                return;
            }
        }
        hidePageVideo();
    }

    /**
     * Moves the overlay to the video's stored position and loads its poster and media; does
     * nothing before initVideoView has run.
     */
    public void showPageVideo(PageVideo videoPage) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.setVisibility(VISIBLE);
        mVideoView.bringToFront();
        mVideoView.setVideoInfo(videoPage.posterLocalPath, videoPage.srcLocalPath);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
        layoutParams.leftMargin = videoPage.left;
        layoutParams.topMargin = videoPage.top;
        mVideoView.setPosition(videoPage.left, videoPage.top);
        mVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Seeks first, then plays or pauses.
     */
    public void playVideo(boolean play, int seekTo) {
        if (mVideoView == null)
            return;
        mVideoView.seekTo(seekTo);
        if (play) {
            mVideoView.play();
        } else {
            mVideoView.pause();
        }
    }

    public void hidePageVideo() {
        Log.i("epubwebview", "hidePageVideo:");
        if (mVideoView == null) {
            return;
        }
        Log.i("epubwebview", "hidePageVideo: 111");
        mVideoView.stop();
        mVideoView.setVisibility(View.INVISIBLE);

    }

    /**
     * Records a video reported by the page at script coordinates left and top. It computes the
     * local media path, fetches the poster for a new video, works out which page of the chapter
     * the video is on and where it falls on that page, stores it by src, and shows it if that page
     * is current. An empty src is ignored.
     */
    public void playVideo2(int left, int top, String src, String poster) {
        Log.i(TAG, "playVideo2 left:" + left + ", top:" + top + ", src:" + src);
        String vsrc = src;
        String vposter = poster;

        initVideoView();
        if (pageVideoList == null) {
            pageVideoList = new HashMap<String, PageVideo>();
        }

        if (!vsrc.isEmpty()) {
            if (!pageVideoList.containsKey(vsrc)) {
                SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                String bookID = settings.getString("bookID", null);

                // The media file is looked up in the book's folder under TEXTBOOK_EPUBPATH, using
                // the same file name it has in the chapter.
                String srclocalpath = Constant.TEXTBOOK_EPUBPATH + "/" + bookID
                        + "/" + vsrc.substring(vsrc.lastIndexOf("/") + 1);

                Log.i(TAG, "[playVideo2]src: " + srclocalpath);

                String posterpathlocal = null;

                if (!vposter.isEmpty()) {
                    posterpathlocal = getVideoPoster(vposter);
                    Log.i(TAG, "[playVideo2]posterSrc: " + posterpathlocal);
                }

                PageVideo videoPage = new PageVideo();
                videoPage.poster = posterpathlocal;
                videoPage.src = vsrc;
                videoPage.posterLocalPath = posterpathlocal;
                videoPage.srcLocalPath = srclocalpath;
                mPageVideo = videoPage;

            } else {
                Log.i(TAG, "[playVideo2]src exist.");
                mPageVideo = pageVideoList.get(vsrc);
            }
            int w = getWidth();

            // Example with width 1080 and a transformed left of 2500: 2500 / 1080 is 2 with 340
            // left over, so the video is on page 3.
            int pageNum = AndroidUtils.transform(left) / w;
            // 不到一页算一页
            if (AndroidUtils.transform(left) % w > 0) {
                pageNum++;
            }

            int left1 = AndroidUtils.transform(left) + mMargin;
            int top1 = AndroidUtils.transform(top) + mTopMargin;
            // Folds the x position into one page, mapping an exact multiple to the page width
            // rather than 0. Example: 2500 plus a 40 margin gives 2540 % 1080 = 380.
            left1 = left1 % w == 0 ? w : left1 % w;

            Log.i(TAG, "[playVideo2]left1 new: " + left1);
            Log.i(TAG, "[playVideo2]top1 new: " + top1);

            mPageVideo.pageNum = pageNum;
            mPageVideo.pageUri = getCurrentResourceUri();
            mPageVideo.left = left1;
            mPageVideo.top = top1;
            Log.i(TAG, "[playVideo2]pageNum: " + pageNum);
            Log.i(TAG, "[playVideo2]mCurrentPageNum: " + mCurrentPageNum);
            pageVideoList.put(vsrc, mPageVideo);
            showCurrentPageVideo(mCurrentPageNum);
        }
    }

    /**
     * Resolves the poster path relative to the chapter, fetches it from the book and copies it
     * into the book's local folder. It returns the existing file when one is already there, and
     * returns null when the book has no such resource.
     */
    private String getVideoPoster(String poster) {
        Log.d(TAG, poster);
        Uri baseUri = getCurrentResourceUri();
        String base = baseUri.getPath().substring(1, baseUri.getPath().lastIndexOf("/") + 1);
        String src = base + poster;

        // Normalizes the path with a stack: .. removes the last folder, and empty and . parts are
        // skipped. Example: chapter OEBPS/Text/ch1.xhtml with poster ../Images/p.jpg gives
        // OEBPS/Images/p.jpg.
        String[] arr = src.split("/");
        Stack<String> st = new Stack<String>();
        for (String item : arr) {
            if ("..".equals(item)) {
                st.pop();
            } else if ("".equals(item) || ".".equals(item)) {
                continue;
            } else {
                st.push(item);
            }
        }
        // Rebuilds the path by popping from the end and prepending each part, so the folder order
        // is kept.
        StringBuffer sb = new StringBuffer(st.pop());
        while (!st.isEmpty()) {
            sb.insert(0, "/").insert(0, st.pop());
        }
        mUrl = Book.resourceName2Url(sb.toString()).toString();
        ResourceResponse response = fetch(Book.resourceName2Url(sb.toString()));

        if (response == null) {
            return null;
        }
        response.getData();
        SharedPreferences settings1 = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

        String b_id = settings1.getString("bookID", null);
        // The local copy is named by the poster's file name alone.
        String local_src = Constant.TEXTBOOK_EPUBPATH + "/" + b_id + "/" + poster.substring(poster.lastIndexOf("/") + 1);

        Log.i("getVideoPoster", "src : " + local_src);
        File file = new File(local_src);

        if (file.exists()) {
            return file.getAbsolutePath();
        }
        InputStream input = response.getData();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // Copies in 4 KB chunks; both streams are closed in finally even if the copy fails,
            // and the path is returned either way.
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * The back key dismisses the loading dialog; returning false lets the key continue on to the
     * activity.
     */
    private void setKeyListener() {

        this.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 手机的返回键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        EpubWebView.this.dismissProgressBar();
                        Log.i(TAG, "[onKey]" + "KEYCODE_BACK");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Scales a value by screen density; example: densityDpi 480 gives a factor of 3, so 10 becomes
     * 30.
     */
    protected float getDensityDependentValue(float val, Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return val * (metrics.densityDpi / 160f);
    }

    /**
     * Inverse of getDensityDependentValue; at 480 dpi, 30 becomes 10.
     */
    protected float getDensityIndependentValue(float val, Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return val / (metrics.densityDpi / 160f);
    }

    /**
     * @Description: 复制注释到剪切板
     * @param str 需要复制的语句
     */
    public void copyText(String str) {

        // Null is ignored; text longer than 200 characters is cut to its first 199 before being
        // placed on the clipboard.
        if (str == null)
            return;

        if (str.length() > 200) {
            str = str.substring(0, 199);
        }

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("epubcopy", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 获取剪切板的内容
     */
    @SuppressWarnings("unused")
    private String getPasteStr() {

        // Joins the text of every clip item, and returns an empty string when the clipboard holds
        // nothing.
        String paste = "";
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 检查剪贴板是否有内容
        if (!(clipboard.hasPrimaryClip())) {
            Log.i("paste", "Clipboard is empty");
        } else {

            ClipData clip = clipboard.getPrimaryClip();
            int count = clip.getItemCount();
            CharSequence text;
            for (int i = 0; i < count; i++) {
                text = clip.getItemAt(i).coerceToText(mContext);
                Log.i("paste", "item : " + i + ": " + text);
                paste += text;
            }
        }
        return paste;
    }

    /**
     * 将note 转化成txt文件
     * 
     * @param note
     * @param path
     * @return
     */
    public NoteRecord makeTxtFileByNote(NoteRecord note, String path) {
        // Writes the note's JSON to path and returns the note, or returns null without writing
        // when the note serializes to nothing.
        String json = NoteRecordUtil.noteRecordToJson(note);
        if (json == null || json.equals("")) {
            return null;
        }
        FileHandlerUtil.saveFile(path, json);
        return note;
    }

    /**
     * @Description: 将note 的text 转化成.txt 文件打包成.zip 存在本地
     * @param: record ,note
     */
    public void makeNoteZipFile(EducationRecord record, NoteRecord note) {
        // Both paths sit under the record's sync folder. The note file goes inside a folder named
        // by the record id, which is then zipped to the same name plus .zip and deleted, leaving
        // only the archive.
        String path = EducationRecordUtil.getFileSynManagerFile(record.getUserId(), record.getBookId(),
                "fileLoadManager", record.getId())
                + File.separatorChar + record.getId() + File.separatorChar + NoteRecordUtil.EPUB_NOTE;
        String srcPath = EducationRecordUtil.getFileSynManagerFile(record.getUserId(), record.getBookId(),
                "fileLoadManager", record.getId())
                + File.separatorChar + record.getId();

        if (makeTxtFileByNote(note, path) != null) {
            try {
                EducationRecordZipCompressor.compress(srcPath, srcPath + ".zip");
                FileHandlerUtil.deleteDirectory(srcPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description: 删除本地压缩後的.zip.
     * @param: record ,需要删除的文件所在的record
     */
    public void deleteNoteZipFile(EducationRecord record) {
        // Removes the archive made by makeNoteZipFile so it can be rebuilt.
        String path = EducationRecordUtil.getFileSynManagerFile(record.getUserId(), record.getBookId(),
                "fileLoadManager", record.getId())
                + File.separatorChar + record.getId() + ".zip";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Remembers the mode so initCustomStyle can reapply it after each page load.
     */
    public void setDayNightMode(int mode) {
        mDayNightMode = mode;
        if (mode == 1) {
            this.loadUrl("javascript:nightMode()");
        } else {
            this.loadUrl("javascript:dayMode()");
        }
    }

    /***
     * 搜索相关
     */
    public void searchData(String searchText) {

        // 转义后放入单引号的JS字符串中
        String escaped = searchText.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped before quotes so the added escapes are not doubled; example:
        // it's becomes it\'s. The script's result comes back through setJsSearchDataToJava.
        this.loadUrl("javascript:window.JsonData.setJsSearchDataToJava(getResFromSearch('" + escaped + "'));");
    }

    /**
     * Receives search hits for the current chapter as a JSON array, tags each with the chapter URI
     * and its index in ContentsState, and passes them to the activity on the UI thread. Empty data
     * or an unknown chapter does nothing.
     */
    @JavascriptInterface
    public void setJsSearchDataToJava(final String data) {

        Log.i(TAG, "[setJsSearchDataToJava] data=" + data + ", isMainWebView=" + isMainWebView);
        if (StringUtils.isEmpty(data)) {
            return;
        }

        this.post(new Runnable() {

            @Override
            public void run() {

                SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                String resourceUri = getCurrentResourceUri().toString();

                int pageIndex = EpubActivity.getBookContentsState().find(getCurrentResourceUri());
                if (pageIndex < 0) {
                    return;
                }
                ArrayList<EpubSearchEntity> SearchList = (ArrayList<EpubSearchEntity>) CloudPlatformsUtils
                        .getJSONArray(EpubSearchEntity.class, data);
                if (SearchList != null && SearchList.size() > 0) {
                    for (int i = 0; i < SearchList.size(); i++) {
                        SearchList.get(i).setResourceUri(resourceUri);
                        SearchList.get(i).setPageIndex(pageIndex + "");
                        Log.i(TAG, "epubsearch i: " + i + "--text " + SearchList.get(i).getText());
                        Log.i(TAG, "epubsearch i: " + i + "--startIndex " + SearchList.get(i).getStartIndex());
                        Log.i(TAG, "epubsearch i: " + i + "--left " + SearchList.get(i).getLeft());
                        Log.i(TAG, "epubsearch i: " + i + "--top " + SearchList.get(i).getTop());

                    }
                    ((EpubActivity) mContext).updateSearchResult(SearchList);
                }

            }
        });
    }

    /**
     * 目录相关
     */
    public String getAnchors(ArrayList<String> anchorList) {
        // Builds the catalog payload: each anchor loses its first character, the anchors are keyed
        // by position, encoded, wrapped in an anchors field and encoded again, in the same shape
        // as getBookMarks. Returns null for an empty list.
        String data = null;
        if (anchorList != null && anchorList.size() > 0) {
            data = "";
            JSONObject json = new JSONObject();
            JSONObject jsonObj = new JSONObject();

            for (int i = 0; i < anchorList.size(); i++) {
                JSONObject jsonObj1 = new JSONObject();
                try {
                    jsonObj1.put("anchor", anchorList.get(i).substring(1));
                    jsonObj.put("" + i, jsonObj1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                json.put("anchors", URLEncoder.encode(jsonObj.toString(), "utf-8").replace("+", "%20"));
                data = URLEncoder.encode(json.toString(), "utf-8");
                data = data.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;

    }

    /**
     * Sends this chapter's catalog anchors to the page; their positions come back through
     * setJsCatalogDataToJava.
     */
    public void updateCatalogData() {
        ArrayList<String> anchorList = ((EpubActivity) mContext).getCurWebCataAnchors(getCurrentResourceUri()
                .toString());
        if (anchorList != null && anchorList.size() > 0) {

            updateCatalog(anchorList);
        }
    }

    public void updateCatalog(ArrayList<String> anchorList) {

        String anchors = getAnchors(anchorList);
        if (!StringUtil.isEmpty(anchors)) {
            this.loadUrl("javascript:window.JsonData.setJsCatalogDataToJava(updatePageAnchor(\"" + anchors + "\"));");
        }

    }

    /**
     * Parses anchor positions from the page script and forwards them to the activity on the UI
     * thread; empty data or an empty list does nothing.
     */
    @JavascriptInterface
    public void setJsCatalogDataToJava(final String data) {

        Log.i(TAG, "[setJsCatalogDataToJava] data=" + data + ", isMainWebView=" + isMainWebView);
        if (StringUtils.isEmpty(data)) {
            return;
        }

        this.post(new Runnable() {

            @Override
            public void run() {

                ArrayList<AnchorEntity> anchorList = (ArrayList<AnchorEntity>) CloudPlatformsUtils.getJSONArray(
                        AnchorEntity.class, data);

                if (anchorList != null && anchorList.size() > 0) {
                    for (int i = 0; i < anchorList.size(); i++) {
                        Log.i(TAG, "AnchorEntity i: " + i + "--Anchor " + anchorList.get(i).getAnchor());
                        Log.i(TAG, "AnchorEntity i: " + i + "--pos " + anchorList.get(i).getPos());

                    }
                    ((EpubActivity) mContext).updateCatalogResult(anchorList);
                }

            }
        });
    }

    /**
     * The value is a relative scale between 1.0 and 1.4, taken from getJsFontSizeByCustomFontSize.
     */
    private void setJsFontSize(float fontSize) {
        loadUrl("javascript:setFontSize(" + fontSize + ");");
    }

    /**
     * A line-height change reflows the page, so the page count is refreshed after a delay.
     */
    private void setJsLineHeight(double lineHeight) {
        loadUrl("javascript:setLineHeight(" + lineHeight + ");");
        updateWebView();
    }

    /**
     * Last horizontal scroll offset reported for the page; page turns compare it with the page
     * width to detect a view that is off the page grid.
     */
    private int mlastPagePos;

    /**
     * Target of the scroll-offset query issued on every touch in myTouchEvent.
     */
    public void updateCurPagePos(int pos) {
        Log.i(TAG, "updateCurPagePos: " + pos);
        mlastPagePos = pos;
    }

    /**
     * Maps font level 1 to 5 onto scales 1.0 to 1.4 in steps of 0.1, clamping levels out of range;
     * the unset level -1 therefore gives 1.0.
     */
    private float getJsFontSizeByCustomFontSize(int customFontSize) {
        float jsFontSize = 0;

        if (customFontSize < 1) {
            customFontSize = 1;
        } else if (customFontSize > 5) {
            customFontSize = 5;
        }

        switch (customFontSize) {
            case 1:
                jsFontSize = (float) 1.0;
                break;
            case 2:
                jsFontSize = (float) 1.1;
                break;
            case 3:
                jsFontSize = (float) 1.2;
                break;
            case 4:
                jsFontSize = (float) 1.3;
                break;
            case 5:
                jsFontSize = (float) 1.4;
                break;
        }
        return jsFontSize;
    }

    /**
     * 字体设置
     * 
     * @param fontsize
     */
    public void setFontSize(int fontsize) {
        // Clamps the level to 1..5 and only stores it; nothing is sent to the page until the next
        // initCustomStyle.
        if (fontsize < 1) {
            fontsize = 1;

        } else if (fontsize > 5) {
            fontsize = 5;
        }
        mFontSize = fontsize;
    }

    /***
     * 行距设置
     * 
     * @param type
     * @param height
     */
    public void setLineHeight(int type, double height) {

        // Stores both values for the next initCustomStyle; the type also selects which cached page
        // counts are used.
        mLineHeightType = type;
        mLineHeight = height;
    }

    public int getLineHeight() {

        return mLineHeightType;
    }

    /**
     * Only records the colour; initCustomStyle applies it through updateBackgroundColor on the
     * next page load.
     */
    @Override
    public void setBackgroundColor(int i) {
        mBackgroundColor = i;
    }

    /**
     * 设置字体，修改行距，修改单独设置
     * 
     * @param fontsize
     */
    public void updateFontSize(int fontsize) {
        // Remembers the old level for page-position scaling, clamps the new level to 1..5, sends
        // the scale, and reloads the chapter so its pages are recounted.
        mOldFontSize = mFontSize;
        if (fontsize < 1) {
            fontsize = 1;

        } else if (fontsize > 5) {
            fontsize = 5;
        }
        mFontSize = fontsize;

        Log.i(TAG, "updateFontSize---" + mFontSize);
        float realFontSize = getJsFontSizeByCustomFontSize(mFontSize);
        setJsFontSize(realFontSize);
        reload();

    }

    /**
     * Runs 600 ms after the call: it recounts pages, updates the activity's maximum, and rescales
     * the current page by the change in total book pages. Example: 200 pages at the old size and
     * 260 at the new size give a ratio of 1.3, so page 10 becomes 13.
     */
    private void reloadWebView() {
        this.postDelayed(new Runnable() {

            @Override
            public void run() {

                requestLayout();
                mTotalPageCount = getTotalPageCount();
                if (isMainWebView) {
                    ((EpubActivity) mContext).setMaxPageNumProgress(mFontSize, mLineHeightType);
                }

                int oldPageCount = getBookPageCount(mOldFontSize);
                int newPageCount = getBookPageCount(mFontSize);
                // Skipped when either size has no cached counts, since the ratio would then be 0
                // or divide by zero.
                if (oldPageCount > 0 && newPageCount > 0) {

                    float changeRate = (float) newPageCount / oldPageCount;

                    Log.i(TAG, "[reloadWebView]mCurrentPageNum: " + (changeRate * mCurrentPageNum));

                    mCurrentPageNum = Math.round(changeRate * mCurrentPageNum);
                    mFontSizeChanged = true;
                    // The first run after a page load skips setPageNumProgress and clears the
                    // flag; later runs update the progress.
                    if (mInitPage) {
                        Log.i(TAG, "[reloadWebView]mInitPage ");
                        mInitPage = false;
                    } else {
                        setPageNumProgress(mCurrentPageNum);
                    }

                    Log.i(TAG, "[reloadWebView]mCurrentPageNum: " + mCurrentPageNum);
                }
            }
        }, 600);
    }

    /**
     * Sums the cached page counts of every spine chapter for the given font level, the current
     * orientation and the line-height type.
     */
    private int getBookPageCount(int fontSize) {
        boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
        int totalPage = 0;
        Uri uri;

        for (int i = 0; i < getBook().getSpine().size(); i++) {

            uri = getBook().getChapterUri(i);
            totalPage += EpubActivity.getBookContentsState().getPageCount(orientation, uri, fontSize,
                    mLineHeightType);
        }
        Log.i(TAG, "[getBookPageCount] totalPage: " + totalPage);
        return totalPage;
    }

    /**
     * Stores the colour and applies it through WebView's own setter, which the overridden
     * setBackgroundColor does not call.
     */
    public void updateBackgroundColor(int colorNum) {

        mBackgroundColor = colorNum;
        super.setBackgroundColor(colorNum);
        Log.i(TAG, "setBackgroundColor---" + colorNum);
    }

    /**
     * 修改行间距
     * 
     * @param lineHeight
     */
    public void updateLineHeight(double lineHeight) {

        // Stores and sends the line height, then schedules the delayed page recount.
        mLineHeight = lineHeight;

        Log.d(TAG, "updateLineHeight---" + mLineHeight);
        loadUrl("javascript:setLineHeight(" + mLineHeight + ");");
        updateWebView();
    }

    /**
     * After 600 ms, requests layout, recounts the chapter's pages and asks the page to update its
     * video placeholders.
     */
    private void updateWebView() {
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestLayout();
                mTotalPageCount = getTotalPageCount();
                Log.i(TAG, "[updateWebView]mTotalPageCount: " + mTotalPageCount);
                loadUrl("javascript:updateVideoView();");

            }
        }, 600);
    }

    /**
     * Places the note editor near a point and returns x, y and a style code 1 to 6 for
     * setNoteDialogBg. Whether the point is near the left edge, the right edge or the centre sets
     * x and picks the pair of codes; a point too low for the dialog to fit below puts the dialog
     * above it.
     */
    private int[] getLocation(int left, int top) {
        int[] loc = new int[3];

        int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);

        int screenWidth = screen[0];
        int screenHeight = screen[1];
        int w = getWidth();

        Log.i("getLocation", "oo width:" + w);
        Log.i("getLocation", "oo left:" + left);
        Log.i("getLocation", "ooo left:" + left);
        // Folds left into one page width, mapping an exact multiple to the width itself. Example:
        // with width 1080, left 1500 gives 420 and left 2160 gives 1080.
        left = (left % w) == 0 ? w : (left % w);
        Log.i("getLocation", "left:" + left);
        Log.i("getLocation", "screenWidth:" + screenWidth);
        Log.i("getLocation", "screenHeight:" + screenHeight);

        if (left < NOTEREF_WIN_WIDTH / 2 + AndroidUtils.transform(40)) {
            loc[0] = left - AndroidUtils.transform(40);
            if (top > (screenHeight - NOTEREF_WIN_HEIGHT)) {
                loc[1] = top - NOTEREF_WIN_WIDTH + AndroidUtils.transform(10);
                loc[2] = 1;
            } else {
                loc[1] = top + AndroidUtils.transform(20);
                loc[2] = 2;
            }
        } else if (left > screenWidth - (NOTEREF_WIN_WIDTH / 2 + AndroidUtils.transform(40))) {
            loc[0] = left - AndroidUtils.transform(260);
            if (top > (screenHeight - NOTEREF_WIN_HEIGHT)) {
                loc[1] = top - NOTEREF_WIN_WIDTH + AndroidUtils.transform(10);
                loc[2] = 3;
            } else {
                loc[1] = top + AndroidUtils.transform(20);
                loc[2] = 4;
            }
        } else {
            loc[0] = left - AndroidUtils.transform(150);
            if (top > (screenHeight - NOTEREF_WIN_HEIGHT)) {
                loc[1] = top - NOTEREF_WIN_WIDTH + AndroidUtils.transform(10);
                loc[2] = 5;
            } else {
                loc[1] = top + AndroidUtils.transform(20);
                loc[2] = 6;
            }
        }
        return loc;
    }

    /**
     * Footnote popup placement: returns x, y, an above-or-below flag (1 above, 0 below) and an
     * arrow offset in CSS pixels. It first pulls points near the end of the content toward the
     * page centre, folds x into one page, and then chooses left, right or centre alignment by how
     * close x is to a screen edge.
     */
    private int[] getLoc(int left, int top, int height) {
        int[] loc = new int[4];

        int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);

        int screenWidth = screen[0];
        int screenHeight = screen[1];
        int w = getWidth();

        // Content width in screen pixels, so rightSpace is how much content lies to the right of
        // the point.
        float scrollWidth = getPageContentWidth() * getScale();
        float rightSpace = scrollWidth - left;

        if (rightSpace < w / 2) {
            Log.i("getLoc", "oo scrollWidth - left: " + rightSpace);
            left = w - ((w / 2) - (left % w));
        } else if (rightSpace > w / 2 && rightSpace < w && (mCurrentPageNum == getTotalPageCount())) {
            Log.i("getLoc", "oo 11 scrollWidth - left: " + rightSpace);
            left = ((w / 2) - (w - (left % w)));
        }

        Log.i("getLoc", "oo width:" + w);
        Log.i("getLoc", "ooo left:" + left);
        Log.i("getLoc", "ooo top:" + top);
        Log.i("getLoc", "ooo contentHeight:" + height);

        left = (left % w) == 0 ? w : (left % w);
        Log.i("getLoc", "screenWidth:" + screenWidth);
        Log.i("getLoc", "screenHeight:" + screenHeight);

        int winWidth = NOTE_WIN_WIDTH;
        int winHeight = NOTE_WIN_HEIGHT;

        if (!DPSApplication.isPad) {
            winWidth = NOTE_WIN_WIDTH_PHONE;
            winHeight = NOTE_WIN_HEIGHT_PHONE;

        }
        // Near the left edge, when placed below the point, the popup sits at a small inset from
        // the left, and the arrow offset follows the point.
        if (left < winWidth / 2 + AndroidUtils.transform(10)) {
            loc[3] = (int) ((left / getScale()) - 10);

            if (top > (screenHeight - height)) {
                loc[0] = left - screenWidth / 2;
                loc[1] = screenHeight - top - AndroidUtils.transform(10);
                loc[2] = 1;
            } else {
                loc[0] = AndroidUtils.transform(10);
                loc[1] = AndroidUtils.transform(20) + top;
                loc[2] = 0;
            }
        } else if (left > screenWidth - (winWidth / 2 + AndroidUtils.transform(10))) {
            // Near the right edge the popup is right-aligned, and the arrow offset is the point's
            // distance from the popup's left side in CSS pixels.
            loc[3] = (int) ((left - (screenWidth - winWidth)) / getScale());
            if (top > (screenHeight - height)) {
                loc[0] = left - screenWidth / 2;
                loc[1] = screenHeight - top - AndroidUtils.transform(10);
                loc[2] = 1;
            } else {
                loc[0] = screenWidth - AndroidUtils.transform(10) - winWidth;
                loc[1] = AndroidUtils.transform(20) + top;
                loc[2] = 0;
            }
        } else {
            // In the middle the popup is centred on the point, so the arrow sits at half the popup
            // width.
            loc[3] = (int) ((winWidth / 2) / getScale() - 10);
            if (top > (screenHeight - height)) {
                loc[0] = left - screenWidth / 2;
                loc[1] = screenHeight - top - AndroidUtils.transform(10);
                loc[2] = 1;
            } else {
                loc[0] = left - winWidth / 2;
                loc[1] = AndroidUtils.transform(20) + top;
                loc[2] = 0;
            }
        }

        Log.i("getLoc", "winWidth: " + winWidth);
        Log.i("getLoc", "loc0: " + loc[0]);
        Log.i("getLoc", "loc1: " + loc[1]);
        Log.i("getLoc", "loc2: " + loc[2]);
        Log.i("getLoc", "loc3: " + loc[3]);
        return loc;
    }

    /**
     * Created in setup; handles footnote, picture and note-editor requests on the UI thread.
     */
    private Handler mNoteHandler;

    /**
     * Injects the reader stylesheet into the footnote page, then injects init1.js only if no
     * script tag already loads it, and runs its initialize function when it finishes loading.
     */
    private void loadStyle(WebView view) {
        if (view == null) {
            return;
        }
        String script1 =

        "(function() {"
                +
                "var oStyle = document.createElement('link');"
                + "oStyle.href='file:///android_asset/epubjs/epubStyle.css';"
                + "oStyle.rel='stylesheet';"
                + "oStyle.type='text/css';"
                + "var head = document.getElementsByTagName('head')[0];"
                + "head.appendChild(oStyle);"
                + "})();";

        Log.i("", "loadStyle js");
        view.loadUrl("javascript:" + script1);

        String script = "(function() {"
                + "var find = false;"
                + "var head = document.getElementsByTagName('head')[0];"
                + "var scripts = document.getElementsByTagName('script');"
                + "for(var i = 0; i < scripts.length; i++) {" + "if(scripts[i].src.indexOf('init1.js') != -1) {"
                + "find = true;" + "}" + "}" + "if(!find) {" + "var script = document.createElement('script');"
                + "script.src = 'file:///android_asset/epubjs/init1.js';"
                + "script.type = 'text/javascript';" + "script.onload = function() {" + "initialize(function() {"
                + "});" + "};" + "head.appendChild(script);" + "}" + "})();";
        Log.i("", "loadStyle js1");
        view.loadUrl("javascript:" + script);
    }

    /**
     * Turns a JSON rectangle from the page into view pixels, padding it by 25 units above and
     * below; returns null on malformed JSON. Example: at 320 dpi (factor 2) and zoom scale 2, the
     * scale term is 1, so left 100 becomes 200.
     */
    protected Rect getContextMenuBounds(String data) {
        try {
            JSONObject json = new JSONObject(data);
            float scale = getDensityIndependentValue(getScale(), getContext());
            Rect bounds = new Rect();
            bounds.left = (int) (getDensityDependentValue(json.getInt("left"), getContext()) * scale);
            bounds.top = (int) (getDensityDependentValue(json.getInt("top") - 25, getContext()) * scale);
            bounds.right = (int) (getDensityDependentValue(json.getInt("right"), getContext()) * scale);
            bounds.bottom = (int) (getDensityDependentValue(json.getInt("bottom") + 25, getContext()) * scale);
            return bounds;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Estimates the footnote text height off the UI thread, then asks the note handler to show the
     * popup.
     */
    class GetHtmlTextHeightTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            return getHtmlHeight(params[0]);

        }

        @Override
        protected void onPostExecute(Integer result) {
            mHtmlTextHeight = result;
            mNoteHandler.sendEmptyMessage(0);
        }

        /**
         * 根据p和h5中文字的长度估算注释的高度
         */
        private int getHtmlHeight(String str) {
            // Counts the text width of every p and h5 element and converts it to lines of 26
            // units, at 30 pixels per line plus 40. Example: 60 units round to 2 lines, so 30 * 2
            // + 40 = 100.
            int htmlHeight = 0;
            Document doc = Jsoup.parse(str);
            int len = 0;
            Elements allElements = doc.select("p");
            String linkText;
            for (Element element : allElements) {
                linkText = element.text();
                Log.i(TAG, "[getHtmlHeight]linkText: " + linkText);
                int len1 = getStrlen(linkText);
                len = len + len1;
            }
            int len1 = 0;
            Elements h5Elements = doc.select("h5");

            for (Element element : h5Elements) {

                linkText = element.text();
                Log.i(TAG, "[getHtmlHeight]h5 linkText: " + linkText);
                len1 += getStrlen(linkText);
            }
            Log.i(TAG, "[getHtmlHeight]len: " + len);
            Log.i(TAG, "[getHtmlHeight]len1: " + len1);

            len = len + len1;
            htmlHeight = 30 * (Math.round((float) len / 26)) + 40;
            return htmlHeight;
        }
    }

    /**
     * ASCII characters count 1 and everything else counts 2, so wide characters weigh about twice
     * a Latin letter; the NUL character also counts 2.
     */
    private int getStrlen(String linkText) {
        int len = 0;
        for (int i = 0; i < linkText.length(); i++) {

            if ((linkText.charAt(i) > 0) && (linkText.charAt(i) < 128)) {
                len = len + 1;
            } else {
                len = len + 2;
            }
        }
        return len;
    }

    private GestureDetector mPopupGestureDetector;
    /**
     * Feeds touches on the footnote popup to the popup gesture detector; returning false leaves
     * normal handling in place.
     */
    View.OnTouchListener popupTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            mPopupGestureDetector.onTouchEvent(event);

            return false;
        }
    };

    /**
     * Clears the footnote view and drops the popup reference, so the next footnote creates a new
     * window.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (mNotePopupWindow != null) {
                mNoteWebView.clearView();

                mNotePopupWindow = null;
            }

        }
    };

    /**
     * A single or double tap on a popup closes the image popup if one is open, and otherwise the
     * footnote popup.
     */
    GestureDetector.SimpleOnGestureListener mPopupGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (mImagePopupWindow != null) {
                mImagePopupWindow.dismiss();
            } else if (mNotePopupWindow != null) {
                mNotePopupWindow.dismiss();
                mNoteWebView.clearView();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mImagePopupWindow != null) {
                mImagePopupWindow.dismiss();
            } else if (mNotePopupWindow != null) {
                mNotePopupWindow.dismiss();
                mNoteWebView.clearView();
            }
            return false;
        };

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        };

    };

    /**
     * Maps a request to its assets path: a bare name is kept, a path containing epubimg keeps
     * everything from epubimg on, and anything else keeps only its file name. Example:
     * /x/y/epubimg/yellow3.png gives epubjs/epubimg/yellow3.png, and /OEBPS/other.js gives
     * epubjs/other.js.
     */
    private String url2ResourceName(Uri uri) {
        String uriStr = uri.getPath();
        if (-1 == uriStr.indexOf("/")) {
            return "epubjs/" + uriStr;
        } else if (-1 != uriStr.indexOf("epubimg")) {
            return "epubjs/" + uriStr.substring(uriStr.indexOf("epubimg"));
        } else {
            return "epubjs/" + uriStr.substring(uriStr.lastIndexOf("/") + 1);
        }
    }

    /**
     * Subclass clients use these checks to recognise bridge URLs coming from the page script.
     */
    protected boolean isJSBridgeObj(String uriStr) {

        return uriStr.contains("jsbridge://ReadNotificationWithId");
    }

    protected boolean isJSPageOverRequest(String uriStr) {

        return uriStr.contains("jsbridge://RquestPageOver");
    }

    // uriStr 形如 jsbridge://RquestPageOver?touchX=...&touchY=...
    private int getJsPageOverParam(String uriStr, String param) {

        // Reads an integer parameter from a page-over URL, skipping the 7 characters of its name
        // and equals sign. touchX ends at the first ampersand and touchY runs to the end, so
        // touchX must come first. Example: ...?touchX=120.7&touchY=300.2 gives 120 and 300.
        int ret = 0;
        String paramStr = null;
        if (param.equals("touchX")) {
            int startpos = uriStr.indexOf("touchX=");
            paramStr = uriStr.substring(startpos + 7, uriStr.indexOf("&"));

            Log.i(TAG, "[getJsPageOverParam]" + "touchX String = " + paramStr);
            ret = (int) Math.floor(Double.parseDouble(paramStr));

        } else if (param.equalsIgnoreCase("touchY")) {
            int startpos = uriStr.indexOf("touchY=");
            paramStr = uriStr.substring(startpos + 7, uriStr.length());

            Log.i(TAG, "[getJsPageOverParam]" + "touchY String = " + paramStr);
            ret = (int) Math.floor(Double.parseDouble(paramStr));
        }

        return ret;
    }

    /**
     * Starts text selection by trying WebView's selectText, then emulateShiftHeld, and finally by
     * sending a left-shift key-down event.
     */
    private void enterTextSelection() {

        try {
            Class.forName("android.webkit.WebView").getMethod("selectText").invoke(this);
        } catch (Exception e) {
            try {
                Class.forName("android.webkit.WebView").getMethod("emulateShiftHeld").invoke(this);
            } catch (Exception e1) {
                KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                shiftPressEvent.dispatch(this);
            }
        }
    }

    /**
     * Handles a tap forwarded as a page-over URL. It stores the coordinates and drops the tap if
     * it ends a drag, follows a selection release or touches a highlight. If the menu is already
     * open it is shown again; otherwise the outer quarters of the page turn pages and the centre
     * shows the menu.
     */
    protected void doJsPageOverProcess(String uriStr) {

        mDealTouchWithJs = true;
        int touchX = getJsPageOverParam(uriStr, "touchX");
        mTouchLeft = touchX;
        int touchY = getJsPageOverParam(uriStr, "touchY");
        mTouchTop = touchY;

        if (mIsPageScrolled || mReleaseAction) {
            mIsPageScrolled = false;
            isLoadingNextPage = false;
            return;
        }

        if (isHighlightTextTouched) {
            isHighlightTextTouched = false;
            isLoadingNextPage = false;
            return;
        }

        if (isHLSquareTouched) {
            isHLSquareTouched = false;
            isLoadingNextPage = false;
            return;
        }
        if (((EpubActivity) mContext).isPageMenuShow()) {
            ((EpubActivity) mContext).showMenu((int) (mTouchTop * getScale()));
            isLoadingNextPage = false;
            return;
        }

        post(new Runnable() {

            @Override
            public void run() {
                int width = convertToJsWidth(getWidth());

                // Example with width 360: left 730 folds to 10, in the left quarter, so the
                // previous page is shown; left 720 folds to 360, past 270, so the next page is
                // shown.
                mTouchLeft = mTouchLeft % width != 0 ? mTouchLeft % width : width;

                Log.i(TAG, "[doJsPageOverProcess]tapWebRef type mTouchLeft: " + mTouchLeft);
                Log.i(TAG, "[doJsPageOverProcess]tapWebRef type width: " + width);

                if (mTouchLeft < width / 4) {
                    pageLeft();
                } else if (mTouchLeft > 3 * width / 4) {
                    Log.i(TAG, "=====2683=======");
                    pageRight();
                } else {
                    ((EpubActivity) mContext).showMenu(AndroidUtils.transform((int) (mTouchTop * getScale())));
                    isLoadingNextPage = false;
                }
            }
        });
    }

    /**
     * Passes the text after the fixed prefix straight into a call of the script's JSON lookup.
     */
    protected void getJSBridgeObj(String uriStr) {

        if (-1 != uriStr.indexOf("jsbridge://ReadNotificationWithId")) {
            int start = "jsbridge://ReadNotificationWithId".length();
            loadUrl("javascript:JSBridge_getJsonStringForObjectWithIdForAndroid(" + uriStr.substring(start) + ");");
        }
    }

    /**
     * Main callback from the page script: a JSON event whose type.value selects pictures,
     * footnotes, note editing, highlight sync, copy, share, links, taps or highlight touches,
     * while content.value carries URL-encoded JSON. It is ignored while the page menu shows.
     * Handled events clear isLoadingNextPage, except an accepted tap, whose posted turn clears it;
     * malformed JSON is caught and also clears it.
     */
    @JavascriptInterface
    public void setJsonData(final String data) {
        if (((EpubActivity) mContext).isPageMenuShow()) {
            isLoadingNextPage = false;
            return;
        }

        mDealTouchWithJs = true;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject type = json.getJSONObject("type");
            JSONObject conent;
            JSONObject op;
            String value = type.getString("value");
            Log.i(TAG, "[setJsonData]event type = " + value);

            // Picture tap: resolves the image path against the chapter, copies the image to
            // temp_image in the cache folder, and opens the image viewer unless the tap ended a
            // drag.
            if ("pictureref".equalsIgnoreCase(value)) {
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));

                String src = json2.getString("src");
                mTop = json2.getInt("top");
                mLeft = json2.getInt("left");
                mWidth = json2.getInt("width");
                mHeight = json2.getInt("height");

                Log.i(TAG, "[setJsonData]pictureref:src = " + src);
                Uri uri = this.getCurrentResourceUri();
                String base = uri.getPath().substring(1, uri.getPath().lastIndexOf("/") + 1);

                String path = base + src;
                String[] arr = path.split("/");
                Stack<String> st = new Stack<String>();
                for (String item : arr) {
                    if ("..".equals(item)) {
                        st.pop();
                    } else if ("".equals(item) || ".".equals(item)) {
                        continue;
                    } else {
                        st.push(item);
                    }
                }
                StringBuffer sb = new StringBuffer(st.pop());
                while (!st.isEmpty()) {
                    sb.insert(0, "/").insert(0, st.pop());
                }
                mUrl = Book.resourceName2Url(sb.toString()).toString();
                ResourceResponse response = this.fetch(Book.resourceName2Url(sb.toString()));
                if (response == null) {
                    isLoadingNextPage = false;
                    return;
                }
                response.getData();
                File target = new File(Constant.CACHEPATH, "temp_image");
                InputStream input = response.getData();
                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(target);
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.i(TAG, "[setJsonData]pictureref:file path: " + target.getAbsolutePath());
                mUrl = target.getAbsolutePath();
                if (!mIsPageScrolled) {
                    mNoteHandler.sendEmptyMessage(1);
                }
                isLoadingNextPage = false;
                return;
            } else if ("noteref".equalsIgnoreCase(value)) {
                // Footnote tap: keeps the HTML and position and sets the base URL, then shows the
                // footnote directly or, for style 0, after estimating its height in the
                // background.
                conent = json.getJSONObject("content");
                JSONObject json2;
                json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));
                html = json2.getString("html");
                mTop = json2.getInt("top");
                mLeft = json2.getInt("left");
                mWidth = json2.getInt("width");
                mHeight = json2.getInt("height");
                String uri = getCurrentResourceUri().toString();
                mBaseUrl = uri.substring(0, uri.lastIndexOf("/") + 1);
                Log.i(TAG, "[setJsonData]:noteref:html: " + html);

                if (mNotePopStyle == 0) {
                    new GetHtmlTextHeightTask().execute(html);
                } else {
                    mNoteHandler.sendEmptyMessage(0);
                }
                isLoadingNextPage = false;
                return;
            } else if ("showNoteRef".equalsIgnoreCase(value)) {

                // Note editing request: copies the note's fields into mNote and opens
                // NotEditActivity; mark is read only for append and view, and defaults to empty.
                Log.i(TAG, "[setJsonData]:showNoteRef ");
                conent = json.getJSONObject("content");
                op = new JSONObject(URLDecoder.decode(conent.getString("value")));

                mNote = new org.oblefen.db.Note();
                mNote.setModifyNoteType(op.getString("modifyNoteType"));
                mNote.setCls(op.getString("cls"));
                mNote.setMark("");
                if (mNote.getModifyNoteType().equals("append") || mNote.getModifyNoteType().equals("view")) {
                    try {
                        mNote.setMark(op.getString("mark"));
                    } catch (JSONException e) {
                        mNote.setMark("");
                    }
                }

                mNote.setHtContent(op.getString("htContent"));
                mNote.setHtParContent(op.getString("htParContent"));
                mNote.setHtStartIndex(op.getString("htStartIndex"));
                mNote.setLeft(op.getString("left"));
                mNote.setTop(op.getString("top"));
                mNote.setWidth(op.getString("width"));
                mNote.setHeight(op.getString("height"));
                Log.i(TAG, "[setJsonData]:shownoteref:cls: " + mNote.getCls());
                Log.i(TAG, "[setJsonData]:shownoteref:mark: " + mNote.getMark());
                Log.i(TAG, "[setJsonData]:shownoteref:htContent: " + mNote.getHtContent());
                Log.i(TAG, "[setJsonData]:shownoteref:htParContent: " + mNote.getHtParContent());
                Log.i(TAG, "[setJsonData]:shownoteref:htStartIndex: " + mNote.getHtStartIndex());

                Log.i(TAG, "[setJsonData]:shownoteref:left: " + mNote.getLeft());
                Log.i(TAG, "[setJsonData]:shownoteref:top: " + mNote.getTop());
                Log.i(TAG, "[setJsonData]:shownoteref:width: " + mNote.getWidth());
                Log.i(TAG, "[setJsonData]:shownoteref:height: " + mNote.getHeight());
                Log.i(TAG, "[setJsonData]:shownoteref:modifyNoteType: " + mNote.getModifyNoteType());

                mNoteHandler.sendEmptyMessage(2);

                isHighlightTextTouched = false;
                isHLSquareTouched = false;
                isLoadingNextPage = false;
                return;
            } else if ("highLightsref".equalsIgnoreCase(value)) {
                // Highlight sync: the page sends its whole current set of highlights and notes.
                // Each entry is written as a note record and an education record, records no
                // longer present for this chapter are deleted from both stores, and each note's
                // archive is rebuilt. The hlcolor, addnote and delhl ops do not set the touched
                // flag, so the next tap still works.
                op = json.getJSONObject("op");
                String op1 = op.getString("value");

                isHighlightTextTouched = true;
                if (!StringUtil.isEmpty(op1) && (op1.equals("hlcolor") || op1.equals("addnote") || op1.equals("delhl"))) {
                    isHighlightTextTouched = false;

                }
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));
                String htColor = json2.getString("htColor");
                String ser = json2.getString("serializedHighlights");
                Log.i(TAG, "[setJsonData]:highLightsref:notestring= "
                        + URLDecoder.decode(json2.getString("founderNotes")));
                JSONObject json1 = new JSONObject(URLDecoder.decode(json2.getString("founderNotes")));
                SharedPreferences settings1 = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                String u_id = settings1.getString("user_id", null);
                String b_id = settings1.getString("bookID", null);
                String uri = getCurrentResourceUri().toString();
                List<NoteRecord> noteList = new ArrayList<NoteRecord>();
                List<EducationRecord> educationList = new ArrayList<EducationRecord>();
                int screen = this.getResources().getConfiguration().orientation;
                // Entries are read as ele0, ele1 and so on up to the object's size, so the page
                // must number them without gaps; a missing key throws into the outer catch.
                for (int i = 0; i < json1.length(); i++) {
                    JSONObject json3 = new JSONObject(json1.getString("ele" + i));
                    if (json3.length() > 0) {
                        NoteRecord notee = new NoteRecord();

                        notee.setUserId(u_id);
                        notee.setTextBookId(b_id);
                        notee.setUri(uri);
                        notee.setHtColor(htColor);
                        notee.setSerializedHighlights(ser);
                        notee.setIndex(json3.getString("index"));
                        notee.setCls(json3.getString("cls"));
                        try {
                            notee.setMark(json3.getString("mark"));
                        } catch (JSONException e) {
                            notee.setMark("");
                        }
                        try {
                            notee.setCreatetime(json3.getString("createtime"));
                        } catch (JSONException e) {
                            notee.setCreatetime("");
                        }
                        notee.setHtContent(json3.getString("htContent"));
                        notee.setHtParContent(json3.getString("htParContent"));
                        notee.setHtStartIndex(json3.getString("htStartIndex"));

                        // Only the coordinates for the current orientation are set; the other pair
                        // keeps the new record's default.
                        if (screen == Configuration.ORIENTATION_PORTRAIT) {
                            notee.setPortLeft(json3.getString("left"));
                            notee.setPortTop(json3.getString("top"));
                        } else {
                            notee.setLandLeft(json3.getString("left"));
                            notee.setLandTop(json3.getString("top"));
                        }

                        // Reuses the record for this user, book, note index and chapter when one
                        // exists, so repeated syncs update it rather than duplicate it.
                        EducationRecord record = new EducationRecordDao(mContext).getEducationRecordBySql(u_id, b_id,
                                notee.getIndex(), notee.getUri());
                        if (record == null) {
                            record = EducationRecordManager.getRecordInstance(8);
                        }

                        record.setUserId(u_id);
                        record.setBookId(URLEncoder.encode(b_id));
                        record.setMeta(URLEncoder.encode(NoteRecordUtil.noteRecordToJson(notee)));
                        record.setTimeCreated(System.currentTimeMillis());
                        // The note index doubles as the record's page number, which is how the
                        // deletion below matches records to notes.
                        record.setPageNum(Integer.parseInt(notee.getIndex()));
                        record.setFilePath(notee.getUri());
                        record.setShareState(0);
                        record.setName("epub的笔记");
                        educationList.add(record);
                        Log.i(TAG, "founderNotes_ele: " + i);
                        Log.i(TAG, "userID: " + notee.getUserId());
                        Log.i(TAG, "bookID: " + notee.getTextBookId());
                        Log.i(TAG, "uri: " + notee.getUri());
                        Log.i(TAG, "hotColor: " + notee.getHtColor());
                        Log.i(TAG, "serializedHighlights: " + notee.getSerializedHighlights());
                        Log.i(TAG, "index: " + notee.getIndex());
                        Log.i(TAG, "cls: " + notee.getCls());
                        Log.i(TAG, "mark: " + notee.getMark());
                        Log.i(TAG, "createtime: " + notee.getCreatetime());
                        Log.i(TAG, "htContent: " + notee.getHtContent());
                        Log.i(TAG, "htParContent: " + notee.getHtParContent());
                        Log.i(TAG, "htStartIndex: " + notee.getHtStartIndex());
                        Log.i(TAG, "land left: " + notee.getLandLeft());
                        Log.i(TAG, "land top: " + notee.getLandTop());
                        Log.i(TAG, "port left: " + notee.getPortLeft());
                        Log.i(TAG, "port top: " + notee.getPortTop());
                        noteList.add(notee);
                    }
                }
                Log.d(TAG, "founderNotes_ele: " + json1.length());
                List<String> cols = new ArrayList<String>();
                NoteRecordSQLiteDatabase db = ((EpubActivity) mContext).getNoteRecordDb();
                if (db == null) {
                    db = new NoteRecordSQLiteDatabase(mContext);
                }
                for (int i = 0; i < noteList.size(); i++) {
                    if (noteList.get(i) != null) {
                        Log.d(TAG, "noteList: " + i);
                        db.insertNoteOrUpdate(noteList.get(i));
                        cols.add(noteList.get(i).getIndex());
                    }
                }
                // Any stored note of this chapter whose index was not in this sync is deleted.
                List<NoteRecord> notes = db.getNotesFromPage(u_id, b_id, uri);
                if (notes != null) {
                    for (int i = 0; i < notes.size(); i++) {
                        if (!cols.contains(notes.get(i).getIndex())) {
                            db.deleteNoteByNoteId(u_id, b_id, uri, notes.get(i).getIndex());
                        }
                    }
                }
                EducationRecordDao educationDb = new EducationRecordDao(mContext);
                for (int i = 0; i < educationList.size(); i++) {
                    if (educationList.get(i) != null) {
                        educationDb.insertRecordOrUpdate(educationList.get(i));
                        EducationRecordManager.prepareToUpdateOrSave(educationList.get(i));
                        deleteNoteZipFile(educationList.get(i));
                        // Both lists were filled in the same loop, so equal positions hold the
                        // record and the note of one entry.
                        if (!(noteList.size() <= i) && noteList.get(i) != null) {
                            makeNoteZipFile(educationList.get(i), noteList.get(i));
                        }
                    }
                }
                // Education records are pruned the same way, and each removal is also passed to
                // prepareToDelete.
                List<EducationRecord> educations = educationDb.getRecordsFromPage(u_id, b_id, uri);
                if (educations != null) {
                    for (int i = 0; i < educations.size(); i++) {
                        if (!cols.contains(String.valueOf(educations.get(i).getPageNum()))) {
                            educationDb.deleteRecordByNoteId(u_id, b_id, uri,
                                    educations.get(i).getPageNum() + "");
                            EducationRecordManager.prepareToDelete(educations.get(i));
                        }
                    }
                }
                isLoadingNextPage = false;
                return;
            } else if ("copyTextRef".equalsIgnoreCase(value)) {
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));
                String text = json2.getString("copyContent");
                Log.i(TAG, "[setJsonData]copyTextRef: text= " + text);
                copyText(text);
                isLoadingNextPage = false;
                return;
            } else if ("shareTextRef".equalsIgnoreCase(value)) {
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));
                String text = json2.getString("shareContent");
                Log.i(TAG, "[setJsonData]shareTextRef: text= " + text);
                ((EpubActivity) mContext).share(text);
                isLoadingNextPage = false;
                return;
            } else if ("linkref".equalsIgnoreCase(value)) {
                // Internal link: web links are ignored, the file part is matched to a chapter by
                // file name, and the fragment becomes the anchor; navigation is skipped after a
                // drag.
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));

                String href = json2.getString("href");
                String[] arr = href.split("#");
                Log.i(TAG, "[setJsonData]linkref href=" + href);

                if (href.startsWith("http://") || href.startsWith("https://")) {
                    Log.i(TAG, "[setJsonData]linkref: web navigation is forbidden!!");
                    isLoadingNextPage = false;
                    return;
                }

                String fileName = arr[0];
                String anchorStr = arr.length > 1 ? "#" + arr[1] : null;

                Uri url = getChapterUrlbyHref(fileName);
                if (url != null && !mIsPageScrolled) {
                    Log.i(TAG, "[setJsonData]linkref chapterUrl=" + url.toString() + ", anchor=" + anchorStr);
                    mCurrentResourceUri = url;
                    mCurrentResourceAnchor = anchorStr;

                    // Chapter navigation runs on the UI thread through the activity's page view.
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) mContext).mEpubPageView.gotoChapter(mCurrentResourceUri,
                                    mCurrentResourceAnchor);
                        }
                    });
                }
                isLoadingNextPage = false;
                return;
            } else if ("tapWebRef".equalsIgnoreCase(value)) {
                // Tap report from the page: it uses the same drop rules as doJsPageOverProcess,
                // then turns the page from the outer quarters; a centre tap only clears the
                // pending flag here.
                conent = json.getJSONObject("content");
                JSONObject json2 = new JSONObject(URLDecoder.decode(conent.getString("value")));
                mTouchTop = json2.getInt("top");
                mTouchLeft = json2.getInt("left");

                if (mIsPageScrolled || mReleaseAction) {
                    mIsPageScrolled = false;
                    isLoadingNextPage = false;
                    return;
                }

                if (isHighlightTextTouched) {
                    isHighlightTextTouched = false;
                    isLoadingNextPage = false;

                    return;
                }

                if (isHLSquareTouched) {
                    isHLSquareTouched = false;
                    isLoadingNextPage = false;
                    return;
                }
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        int width = convertToJsWidth(getWidth());

                        mTouchLeft = mTouchLeft % width != 0 ? mTouchLeft % width : width;

                        Log.i(TAG, "[setJsonData]tapWebRef type mTouchLeft: " + mTouchLeft);
                        Log.i(TAG, "[setJsonData]tapWebRef type width: " + width);

                        if (mTouchLeft < width / 4) {
                            pageLeft();
                        } else if (mTouchLeft > 3 * width / 4) {
                            Log.i(TAG, "=====3138=======");
                            pageRight();
                        } else {
                            isLoadingNextPage = false;
                        }
                    }

                });

                return;
            } else if ("highlightTouchEvent".equalsIgnoreCase(value)) {
                // Marks that the touch landed on a highlight, so the following tap report does not
                // turn the page.
                Log.i(TAG, "[setJsonData]highlightTouchEvent type ");
                isHighlightTextTouched = true;
                isLoadingNextPage = false;
            } else if ("squareTouchEvent".equalsIgnoreCase(value)) {
                Log.i(TAG, "[setJsonData]squareTouchEvent type ");
                isHLSquareTouched = true;
                isLoadingNextPage = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isLoadingNextPage = false;
        }
    }

    public void getJsDataLog(final String str) {

        Log.i("epubreader", "getJsDataLog---: " + str);
    }

    /**
     * Returns the text after the last slash, or the whole string when there is no slash.
     */
    private String getFileName(String uriStr) {
        int pos = uriStr.lastIndexOf("/");
        if (pos != -1) {
            uriStr = uriStr.substring(pos + 1);
        }

        return uriStr;
    }

    /**
     * Finds the first chapter whose file name equals the link's file name, ignoring folders;
     * returns null when none matches.
     */
    private Uri getChapterUrlbyHref(String href) {
        String fileName = getFileName(href);
        Log.i(TAG, "[getChapterUrlbyHref] fileName=" + fileName);
        ContentsState st = EpubActivity.getBookContentsState();
        Uri uri;
        for (int i = 0; i < st.size(); i++) {
            uri = st.getResourceUri(i);
            Log.i(TAG, "[getChapterUrlbyHref] stateuri=" + uri.toString());
            String stateFileName = getFileName(uri.toString());
            Log.i(TAG, "[getChapterUrlbyHref] stateuri filename=" + stateFileName);
            if (stateFileName.equals(fileName)) {
                return uri;
            }
        }
        return null;
    }

    /**
     * Requires the context to be a MainActivity.
     */
    public Book getBook() {

        return ((MainActivity) mContext).getBook();
    }

    @SuppressLint("Override")
    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public Uri getCurrentResourceUri() {
        return mCurrentResourceUri;
    }

    protected void setCurrentResourceUri(Uri uri) {
        mCurrentResourceUri = uri;
    }

    protected String getCurrentResourceAnchor() {
        return mCurrentResourceAnchor;
    }

    public void setCurrentResourceAnchor(String anchor) {

        mCurrentResourceAnchor = anchor;
    }

    /**
     * Returns the scroll offset in CSS pixels. In vertical mode it also finds, from the stored
     * chapter heights, the chapter that contains the offset, and returns the offset within that
     * chapter. Example: offset 1500 with heights 1000 and 800 selects the second chapter at 500.
     * Returns 0 with no book.
     */
    protected int updateCurrentResourceUri() {
        int pos;
        int height;

        Book book = getBook();
        if (book != null) {
            if (!mPagination) {
                pos = (int) (getScrollY() / getScale());

                ContentsState list = getBook().getContentsState();
                int size = list.size();
                Uri uri;
                for (int i = 0; i < size; i++) {
                    uri = list.getResourceUri(i);
                    height = list.getHeight(uri);
                    if (pos <= height) {
                        setCurrentResourceUri(uri);
                        setCurrentResourceAnchor(null);
                        return pos;
                    }
                    pos -= height;
                }
                return pos;
            } else {
                pos = (int) (getScrollX() / getScale());
                return pos;
            }
        }

        return 0;
    }

    /***
     * 获取滑动最大值
     * 
     * @return
     */
    protected int getPageContentWidth() {

        // Prefers the script's scroll width and falls back to WebView's range; vertical mode uses
        // the vertical range.
        int width;
        if (mPagination) {
            if (mScrollWidth > 0) {
                width = mScrollWidth;
                Log.i(TAG, "[getPageContentWidth] from js:" + width + ", js w:" + mScrollWidth);
            } else {
                width = computeHorizontalScrollRange();
                Log.i(TAG, "[getPageContentWidth] from android:" + width);
            }
        } else
            width = computeVerticalScrollRange();
        return width;
    }

    protected float getScrollMark() {
        return mScrollMark;
    }

    /**
     * Both mark setters arm mScrollWhenPageLoaded; scrollToWebPos reads only the page mark.
     */
    protected void setScrollMark(float mark) {
        mScrollMark = mark;
        mScrollWhenPageLoaded = true;
    }

    protected int getMarkPageNum() {

        return mMarkedPageNum;
    }

    protected void setMarkPageNum(int num) {
        mMarkedPageNum = num;
        mScrollWhenPageLoaded = true;
    }

    protected void clearScrollMark() {
        mScrollMark = -1.0f;
        mScrollWhenPageLoaded = false;
    }

    protected void clearMark() {
        mMarkedPageNum = -1;
        mScrollWhenPageLoaded = false;
    }

    /**
     * Loads a chapter. It sets the render sizes first so the book lays out content for this view,
     * substitutes the first chapter for null, sets the URI and anchor before loading so later
     * callbacks see them, clears the cache and shows the loading dialog. Does nothing without a
     * book.
     */
    public void loadChapter(Uri uri, String anchor) {

        if (getBook() != null) {

            SetBookRenderParameters();

            if (uri == null) {
                uri = getBook().firstChapter();
            }
            if (!mPagination) {
                getBook().reserveContentBuffer(uri);
            }
            Log.i(TAG, "[loadChapter]uri=" + uri.toString());
            Log.i(TAG, "[loadChapter]anchor=" + (anchor == null ? " " : anchor));

            setCurrentResourceUri(uri);
            setCurrentResourceAnchor(anchor);
            clearCache(false);
            this.LoadUri(uri);
            showProgressBar();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Only the main view shows a dialog; the view is hidden until dismissProgressBar makes it
     * visible again.
     */
    public void showProgressBar() {

        if (!isMainWebView) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("加载中");
        } else {
            progressDialog = ProgressDialog.show(mContext, "", "加载中", true);
            progressDialog.setCancelable(false);
        }
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * After one second, cancels a showing dialog and makes the view visible; if no dialog is
     * showing, the view is left as it is.
     */
    public void dismissProgressBar() {

        boolean isMain = isMainWebView;

        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    EpubWebView.this.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    public void loadChapter(Uri uri) {
        loadChapter(uri, null);
    }

    /**
     * Returns false for a null URI instead of loading the first chapter.
     */
    private boolean changeChapter(Uri uri) {
        if (uri != null) {
            Log.i(TAG, "[changeChapter] uri = " + uri.toString());
            loadChapter(uri);
            return true;
        } else
            return false;
    }

    /**
     * Vertical mode stores the offset as a fraction of the chapter height, for example 500 of 2000
     * as 0.25. Paged mode stores the book page number together with orientation and font level,
     * since page numbers depend on both. Returns null without a book or URI.
     */
    public Bookmark getBookmark() {
        if (getBook() != null) {
            int pos = updateCurrentResourceUri();
            Uri uri = getCurrentResourceUri();
            if (!mPagination) {
                if (uri != null) {
                    ContentsState state = getBook().getContentsState();
                    float height = state.getHeight(uri);
                    float ratio = height != 0.0f ? pos / height : 0.0f;
                    return new Bookmark(getBook().getFileName(), uri, ratio);

                }
            } else {
                if (uri != null) {
                    return new Bookmark(getBook().getFileName(), uri, getCurrentBookPageNum(),
                            ((EpubActivity) mContext).judgeTheORIENTATION(), mFontSize);
                }
            }
        }
        return null;
    }

    /**
     * 获取书签并添加到h5中
     */
    public void setBookMark() {

        // The script creates a bookmark at the current position and returns the chapter's
        // bookmarks to setJsBookMarkDataToJava.
        this.loadUrl("javascript:window.JsonData.setJsBookMarkDataToJava(setEpubBookMark(0));");

    }

    /**
     * 删除h5中的书签
     */
    public void deleteBookMark(ArrayList<Integer> indexList) {
        // Sends the indexes to remove in the same encoded shape as getBookMarks; the script
        // returns the remaining bookmarks to setJsBookMarkDataToJava.
        if (indexList != null && indexList.size() > 0) {
            String data = "";
            JSONObject json = new JSONObject();
            JSONObject jsonObj = new JSONObject();

            for (int i = 0; i < indexList.size(); i++) {
                JSONObject jsonObj1 = new JSONObject();
                try {
                    jsonObj1.put("index", indexList.get(i));
                    jsonObj.put("" + i, jsonObj1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                json.put("bookmarks", URLEncoder.encode(jsonObj.toString(), "utf-8").replace("+", "%20"));
                data = URLEncoder.encode(json.toString(), "utf-8");
                data = data.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!StringUtil.isEmpty(data)) {
                this.loadUrl("javascript:window.JsonData.setJsBookMarkDataToJava(removeBookmark(\"" + data + "\"));");
            }
        }
    }

    /**
     * 由h5回调，保存书签到本地
     */
    @JavascriptInterface
    public void setJsBookMarkDataToJava(final String data) {

        // Stores the script's bookmark list for the current chapter: each bookmark gets its list
        // position as chapter index and is added to the activity, and the whole list is copied to
        // the loading view when there is one.
        Log.i(TAG, "[setJsBookMarkDataToJava] data=" + data + ", isMainWebView=" + isMainWebView);
        if (StringUtils.isEmpty(data)) {
            return;
        }

        this.post(new Runnable() {

            @Override
            public void run() {

                SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                String resourceUri = getCurrentResourceUri().toString();

                ArrayList<BookMarkEntity> jsBmList = (ArrayList<BookMarkEntity>) CloudPlatformsUtils.getJSONArray(
                        BookMarkEntity.class, data);

                LoadingWebView lw = ((MainActivity) mContext).getLoadingWebView();

                if (jsBmList != null && jsBmList.size() > 0) {
                    for (int i = 0; i < jsBmList.size(); i++) {
                        Log.i(TAG, "bookmark i: " + i + "--index " + jsBmList.get(i).getIndex());
                        Log.i(TAG, "bookmark i: " + i + "--left " + jsBmList.get(i).getLeft());

                        jsBmList.get(i).setChapterIndex((i));

                        ((EpubActivity) mContext).addmark(resourceUri,
                                Integer.parseInt(jsBmList.get(i).getIndex()), jsBmList.get(i).getLeft(),

                                jsBmList.get(i).getContent(), jsBmList.get(i).getCreatetime());

                    }
                }
                if (lw != null) {
                    lw.setBookMarks(resourceUri, jsBmList);
                }

            }
        });
    }

    public void gotoPage(int pageNum) {

        // Jumps to a chapter page. Before the view has a width the page is only remembered, and
        // scrollToWebPos applies it after layout.
        stopVideoPlayer();

        mCurrentPageNum = pageNum;
        Log.i(TAG, "[gotoPage]pageNum = " + pageNum);

        int w = getWidth();
        int pos;
        if (w > 0) {
            w = convertToJsWidth(w);
            pos = (pageNum - 1) * w;
            Log.i(TAG, "[gotoPage]w = " + getWidth() + ", jsw = " + w);
            Log.i(TAG, "[gotoPage]pageNum = " + pageNum);
            Log.i(TAG, "[gotoPage]pos = " + pos);

            setPageNumProgress(mCurrentPageNum);
            showCurrentPageVideo(mCurrentPageNum);
            scrollToByJs(pos, 0);

            ((MainActivity) mContext).resetLadingNextPage();
        } else {
            setMarkPageNum(pageNum);
        }
    }

    /**
     * Scroll coordinates are in CSS pixels.
     */
    private void scrollToByJs(int x, int y) {
        Log.i(TAG, "scrollToByJs: x=" + x + ",y=" + y);
        this.loadUrl("javascript:window.scrollTo(" + x + "," + y + ")");
    }

    /**
     * Uses WebView's findAll, which returns the number of matches.
     */
    public int searchText(String text) {
        int pageCnt = findAll(text);
        return pageCnt;
    }

    public int getFontSize() {

        return mFontSize;
    }

    /**
     * Serves the reader's scripts, styles and images from the APK assets and everything else from
     * the book, overriding the book's MIME type when the extension is known; may return null.
     */
    @Override
    public ResourceResponse fetch(Uri uri) {
        String path = url2ResourceName(uri);
        ResourceResponse response;
        if (mAssetFiles.contains(path)) {
            response = getResponseFromAsset(uri);
        } else {
            response = getBook().fetch(uri);
            String type = parseMimeType(uri);
            if (type != null && response != null)
                response.setMimeType(type);
        }
        return response;
    }

    /**
     * Sets the book's page size in CSS pixels, with a margin of 1 percent of the width; example:
     * width 1000 at scale 2 gives 500 and a margin of 5. Tablets in landscape use two columns,
     * except for the book's first resource.
     */
    private void SetBookRenderParameters() {
        Book book = getBook();
        float scale = getScale();

        Log.i(TAG, "[SetBookRenderParameters] scale :" + scale);

        int screen = this.getResources().getConfiguration().orientation;
        int[] ratio = GetBookViewSize();
        int w = ratio[0];
        int h = ratio[1];

        Log.i(TAG, "[SetBookRenderParameters] w:" + w + ", h:" + h);

        int margin = Math.round(0.01f * w / scale);
        w = Math.round(w / scale);
        h = Math.round(h / scale);
        book.mPageWidth = w;
        book.mPageHeight = h;
        book.mPageMargin = margin;

        book.mColumnCount = 1;
        ContentsState st = book.getContentsState();
        if (DPSApplication.isPad && !st.getResourceUri(0).toString().equals(getCurrentResourceUri().toString())
                && screen != Configuration.ORIENTATION_PORTRAIT) {
            book.mColumnCount = 2;
        }
    }

    /**
     * Uses the view size, or before layout the screen size minus a 5 percent margin on each side,
     * and minus that margin plus a bar at the bottom. Example: a 1080 by 1920 screen gives a
     * margin of 54 and a width of 972.
     */
    private int[] GetBookViewSize() {
        int[] ratio = new int[2];
        int w, h;
        w = this.getWidth();
        h = this.getHeight();
        if (w == 0 || h == 0) {
            int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);
            int barHeight = AndroidUtils.transform(30);
            h = screen[1];
            w = screen[0];
            int margin = (int) (w * 0.05f);
            Log.i(TAG, "[GetBookViewSize] margin:" + margin);
            w = w - 2 * margin;
            h = h - margin - barHeight;

            Log.i(TAG, "[GetBookViewSize] w:" + w + ", h:" + h);

        }
        ratio[0] = w;
        ratio[1] = h;
        return ratio;
    }

    /**
     * Looks up the extension after the last dot; a path with no dot, or with the dot as its first
     * character, matches nothing and yields null.
     */
    private String parseMimeType(Uri uri) {
        String mimeType = null;
        String partialPath = uri.getPath();
        int dotIndex = partialPath.lastIndexOf(".");
        String extension;
        if (dotIndex > 0) {
            extension = partialPath.substring(dotIndex);
        } else {
            extension = partialPath;
        }
        if (extension.equalsIgnoreCase(".css")) {
            mimeType = "text/css";
        } else if (extension.equalsIgnoreCase(".js")) {
            mimeType = "text/javascript";
        } else if (extension.equalsIgnoreCase(".jpg")) {
            mimeType = "image/jpeg";
        } else if (extension.equalsIgnoreCase(".jpeg")) {
            mimeType = "image/jpeg";
        } else if (extension.equalsIgnoreCase(".png")) {
            mimeType = "image/png";
        } else if (extension.equalsIgnoreCase(".mp4")) {
            mimeType = "video/mp4";
        } else if (extension.equalsIgnoreCase(".ogg")) {
            mimeType = "video/ogg";
        }

        return mimeType;
    }

    /**
     * Opens the mapped asset and reports available() as its size; a missing asset is logged and
     * null is returned.
     */
    private ResourceResponse getResponseFromAsset(Uri uri) {
        String fname = url2ResourceName(uri);
        String mime = parseMimeType(uri);
        InputStream instream = null;
        ResourceResponse response = null;
        try {
            instream = getContext().getResources().getAssets().open(fname);
            if (instream != null) {
                response = new ResourceResponse(mime, instream);
                int size = instream.available();
                response.setSize(size);
            }
        } catch (IOException e) {
            Log.e(TAG, "Error reading assets file " + fname, e);
        }

        return response;
    }

    /**
     * 滚动内容的划过的区域(横向),在JavaScript data中得到，与getPageContentWidth()相同
     */
    @JavascriptInterface
    public void setScrollWidth(final String type, final String w) {

        // Stores the width from the script. With type update it then, on the UI thread, records
        // the chapter width in screen pixels and the view height, restores notes, bookmarks and
        // catalog anchors, and finally positions the page.
        mScrollWidth = Integer.parseInt(w);
        Log.d(TAG, "javascriptinterface: setScrollWidth = " + w);

        if (type.equals("update")) {
            this.post(new Runnable() {

                @Override
                public void run() {

                    getBook().getContentsState().setWidth(getCurrentResourceUri(), (int) (mScrollWidth * getScale()));
                    getBook().getContentsState().setHeight(getCurrentResourceUri(), getHeight());
                    loadPageNotes();
                    loadPageBookMarks();
                    updateCatalogData();

                    // A pending bookmark index takes priority over both the marked page and the
                    // anchor.
                    if (mBookmarkIndex > -1) {
                        gotoLastRecordPosition();
                    } else {
                        scrollToWebPos();
                        if (mCurrentResourceAnchor != null && isMainWebView) {
                            Log.i(TAG, "[setScrollWidth]:gotoAnchor=" + mCurrentResourceAnchor);
                            gotoAnchor(mCurrentResourceAnchor);
                            mCurrentResourceAnchor = null;
                        }
                    }

                    ((MainActivity) mContext).resetLadingNextPage();

                }
            });
        }
    }

    /**
     * Reads the bookmark index from the first comma-separated field, written as key:value, and
     * shares it with the loading view; it then reloads and restarts page counting so
     * setScrollWidth can return to that bookmark.
     */
    @JavascriptInterface
    public void setBookMarkToJava(final String positionJson) {
        Log.i(TAG, "[setBookMarkToJava] positionJson=" + positionJson + ", isMainWebView=" + isMainWebView);
        this.post(new Runnable() {

            @Override
            public void run() {

                String startPosition = positionJson.toString().split(",")[0];
                if (positionJson.toString().split(",").length > 0) {
                    String index = startPosition.split(":")[1];

                    mBookmarkIndex = Integer.parseInt(index);
                    // save bookmarkindex to loading webview
                    ((MainActivity) mContext).getLoadingWebView().setBookmarkIndex(mBookmarkIndex);
                }

                Log.i(TAG, "setBookMarkToJava reload!!");
                reload();
                ((MainActivity) mContext).startCalculatePages();
            }
        });
    }

    /**
     * Clears the pending index and scrolls to the page holding the bookmark, whose position is the
     * value of the second key:value field. Example: position 800 with width 360 gives ceil(2.22) -
     * 1 = 2 pages, so x=720.
     */
    @JavascriptInterface
    public void updateNewBookmarkIndex(final String string) {

        Log.i(TAG, "[updateNewBookmarkIndex] string:" + string);
        mBookmarkIndex = -1;
        this.post(new Runnable() {

            @Override
            public void run() {

                String[] params = string.split(",");
                int w = convertToJsWidth(getWidth());
                int offset = 0;

                if (params.length > 0) {
                    int pos = Integer.parseInt(params[1].split(":")[1]);
                    offset = (int) Math.ceil(pos / (double) w) - 1;
                }
                Log.i(TAG, "[updateNewBookmarkIndex] offset:" + offset);
                scrollToByJs(w * offset, 0);

                try {
                    dismissProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The script answers through updateNewBookmarkIndex.
     */
    private void gotoLastRecordPosition() {

        this.loadUrl("javascript:window.JsonData.updateNewBookmarkIndex(getBookmark(" + mBookmarkIndex + "));");
    }
}
