/*
 * Runs an EPUB reader screen. It opens the book named in the launching intent, starts a local web
 * server whose file handler pulls resources back through fetch, and shows pages in an EpubPageView
 * while a hidden LoadingWebView is driven to lay chapters out. Per-chapter and total page counts
 * are kept for each orientation flag, font size 1–5 and line height 1–4. These counts come from a
 * stored BookSettings row when one exists and are recalculated otherwise. They drive the seek bar,
 * the page label, the reading-progress percentage and the catalog page numbers.
 */
package org.oblefen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.view.dragLayout.DragLayout;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.oblefen.db.BookSettings;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.AnchorEntity;
import org.oblefen.epub.Book;
import org.oblefen.epub.BookSettingsUtils;
import org.oblefen.epub.ContentsState;
import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;
import org.oblefen.fragment.CatalogFragment;
import org.oblefen.menu.EpubPageMenu;
import org.oblefen.webserver.FileRequestHandler;
import org.oblefen.webserver.ServerSocketThread;
import org.oblefen.webserver.WebServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the IResourceSource given to FileRequestHandler in createWebServer, and as
 * the listener of the page seek bar in initPageSeekBar, so both resource requests and drag events
 * arrive here.
 */
public class MainActivity extends FragmentActivity implements IResourceSource, SeekBar.OnSeekBarChangeListener {
    /**
     * Visible pager built in initEpubPageView; most navigation, font and search methods below
     * delegate to it and do nothing while it is null.
     */
    protected EpubPageView mEpubPageView;
    /**
     * Created and started in onCreate and stopped in onDestroy.
     */
    private ServerSocketThread mWebServerThread = null;
    /**
     * Added invisible in initLoadingWebView; startCalculatePages asks it to load chapters, and it
     * receives the same font size, line height and bookmarks as the visible pager.
     */
    protected LoadingWebView mLoadingWebView;
    /**
     * 按方向、字号、行距保存的总页数
     */
    private int[][][] mTotalBookPageCount = new int[2][5][4];
    /**
     * 书籍页面分配
     */
    private boolean mBookPageCountReady = false;
    /**
     * 书籍页面更新
     */
    private boolean mBookPageNumChanged = false;
    /**
     * 书籍拖动seekBar
     */
    private boolean mSeekBarChanged = false;
    /**
     * 触摸拖动进度条
     */
    private boolean mTouchSeekBarChanged = false;
    /**
     * 判断是否从db中获取设置
     */
    private boolean mGetSettingsFromDb = true;
    /**
     * 相应配置页面数目有没有被初始化
     */
    private boolean settingUpdated = false;

    /**
     * Log tag shared by most log calls in this class.
     */
    private static final String TAG = "EpubMainActivity";
    /**
     * Font sizes run from 1 to 5 and are stored minus one as the second index of the page count
     * table.
     */
    public static final int DEFAULT_FONT_SIZE = 2;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int LIST_EPUB_ACTIVITY_ID = 0;
    private static final int LIST_CHAPTER_ACTIVITY_ID = 1;
    private static final int LIST_BOOKMARK_ACTIVITY_ID = 2;
    private static final int EPUBTAB_ACTIVITY_ID = 3;
    /**
     * Preferences file "data"; user_id and bookID read from it key the BookSettings row and the
     * education record.
     */
    public SharedPreferences mSp;
    private BookSettings mBookSettings = null;
    /**
     * Static, so every instance shares the current font size and line height; both are used minus
     * one as table indices and must stay within 1–5 and 1–4.
     */
    public static int mCurFontSize = 2;
    public static int mCurLineHeight = 2;
    /**
     * Static contents state of the loaded book, set by loadBook; it holds per-resource page counts
     * and resource URIs in reading order.
     */
    private static ContentsState mContentsState;
    /**
     * Saved page of the book when judgeTheORIENTATION() is true (stored as bookMark); mPageMark_1
     * holds the one used otherwise (stored as bookMark_1).
     */
    private int mPageMark = 0;
    private int mPageMark_1 = 0;
    /**
     * Values restored from the database by updateBookState, which clamps them so that minus one
     * they index the count table safely.
     */
    private int mSavedFontSize = DEFAULT_FONT_SIZE;
    private int mSavedLineHeight = DEFAULT_LINEHEIGHT;
    private String mSavedBgColor = DEFAULT_BG_COLOR;
    protected EpubPageMenu mPageMenu;
    private SeekBar mPageNumSeekBar;
    private TextView mTvSeekBarInfo;
    private TextView mPageNumTextView;
    private ProgressBar mProgressBar;
    private TextView mTitleTextView;
    DragLayout dl = null;
    /**
     * Both maps are keyed by chapter URI string and filled by initCatalog; the anchor map lists
     * the '#' fragment of each catalog entry in that chapter.
     */
    private HashMap<String, ArrayList<NavPoint>> mCatalogMap = new HashMap<String, ArrayList<NavPoint>>();
    private HashMap<String, ArrayList<String>> mCatalogAnchorMap = new HashMap<String, ArrayList<String>>();
    private RelativeLayout mRlParent;
    private Book mEpubBook = null;
    private ArrayList<TextView> views = new ArrayList<TextView>();
    /**
     * Last hex colour chosen by setBackground or setBackgroundColor.
     */
    private String bgColor = "#FFFFFF";
    /**
     * Catalog groups built by updateCatalogData; the page-title lookups search them by pageNo.
     */
    private List<CatalogFragment.GroupItem> items = new ArrayList<CatalogFragment.GroupItem>();
    private BookSettingsSQLiteDatabase bookSettingsDb;
    private NoteRecordSQLiteDatabase noteRecordDb;
    /**
     * Last "page,percent" string written by updateReadProgress and sent as readprocess by
     * updateAndUploadBookSettings.
     */
    private String copyReadProgress;
    /**
     * Static page width used by getPageNum to turn a horizontal scroll offset into a page count.
     */
    public static int mCurWebWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the screen locked to portrait, judgeTheORIENTATION() normally returns false, so
        // slot 1 of the orientation index is the one usually read and written.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.epub_main_layout);
        dl = ((DragLayout) findViewById(R.id.main_drag));

        StatusBarUtil.setAllTransparent(this);
        StatusBarUtil.hideTopStatusBar(this);
        mRlParent = (RelativeLayout) findViewById(R.id.content_layout);
        mSp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The server thread starts before the book is loaded and before any web view exists.
        mWebServerThread = createWebServer();
        if (mWebServerThread == null)
            return;
        mWebServerThread.startThread();

        // The "passport" extra is passed to Book as the password; loadBook also sets the static
        // contents state that setPageCountFrontDB needs.
        String bookPath = getIntent().getStringExtra("bookPath");
        String passport = getIntent().getStringExtra("passport");
        loadBook(bookPath, passport);

        // The databases must exist before getDbBookSettings runs, because that method returns null
        // while bookSettingsDb is null.
        mSp = getSharedPreferences("data", Context.MODE_PRIVATE);

        noteRecordDb = new NoteRecordSQLiteDatabase(this);
        bookSettingsDb = new BookSettingsSQLiteDatabase(this);

        mBookSettings = getDbBookSettings();

        // Page counting runs unless the stored total for the saved font size and line height is
        // already positive.
        boolean needCalculate = true;
        int fontsize = DEFAULT_FONT_SIZE;
        mCurFontSize = DEFAULT_FONT_SIZE;
        mCurLineHeight = DEFAULT_LINEHEIGHT;
        // No stored row: defaults are written to preferences, and clearing mGetSettingsFromDb
        // stops initPageSeekBar from restoring a saved page or maximum.
        if (mBookSettings == null) {
            Log.i(TAG, "mBookSettings is null");
            mBookSettings = initBookSettings();
            mGetSettingsFromDb = false;
        } else {
            // Fills mTotalBookPageCount and the per-chapter counts from the row and clamps the
            // saved font size and line height, so the index arithmetic below stays within bounds.
            updateBookState(); // 初始化参数

            setSettingUpdated(true);
            Log.i(TAG, "loading web fontSize " + mSavedFontSize);
            fontsize = mSavedFontSize;
            mCurFontSize = fontsize;
            int lineheight = mSavedLineHeight;
            mCurLineHeight = mSavedLineHeight;
            // Example: saved font 3 and line height 2 read slot [0][2][1] when
            // judgeTheORIENTATION() is true and [1][2][1] otherwise. A positive value skips
            // recalculation; zero marks the counts as stale, which shows the progress bar and
            // hides the page label.
            if (judgeTheORIENTATION()) {
                if (mTotalBookPageCount[0][mSavedFontSize - 1][mSavedLineHeight - 1] > 0) {
                    needCalculate = false;
                } else {
                    // 加载的时候先继续一次
                    Log.i(TAG, "loading web");
                    mGetSettingsFromDb = false;
                    setSettingUpdated(false);
                }
            } else {
                if (mTotalBookPageCount[1][mSavedFontSize - 1][mSavedLineHeight - 1] > 0) {
                    needCalculate = false;
                } else {
                    // 加载的时候先继续一次
                    Log.i(TAG, "loading web port");
                    mGetSettingsFromDb = false;
                    setSettingUpdated(false);
                }
            }
        }

        // The page view must exist before its style, its background night mode and the seek bar's
        // jump to the saved page are applied below.
        initEpubPageView();

        mEpubPageView.setWebStyle(fontsize, mCurLineHeight, convertLineHeight(mCurLineHeight));
        setBackground(mSavedBgColor);
        initLoadingWebView();
        // The loading view gets the same font size and line height as the visible view.
        mLoadingWebView.setWebStyle(fontsize, mCurLineHeight, convertLineHeight(mCurLineHeight));
        if (needCalculate)
            startCalculatePages();
        // setSettingUpdated ran before these widgets existed, so each init method reads
        // isSettingUpdated() to choose its starting visibility.
        initLoadingProgressBar();
        initPageSeekBar();
        initTitleBar();//初始化标题
        // 初始化书签
        initBookMark();
        initCatalog(); // 初始化目录

    }

    /**
     * Type "1", which setBackground renders as white.
     */
    private static final String DEFAULT_BG_COLOR = "1";

    /**
     * Background type codes; setBackground maps each one to a colour, a drawable or night mode.
     */
    public static final String EPUB_SETTING_BG_COLOR_TYPE_1 = "1";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_2 = "2"; // 淡绿
    public static final String EPUB_SETTING_BG_COLOR_TYPE_3 = "3";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_4 = "4";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_5 = "5";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_6 = "6";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_7 = "7";
    public static final String EPUB_SETTING_BG_COLOR_TYPE_8 = "8";
    /**
     * Line heights run from 1 to 4; convertLineHeight turns each into a CSS-style multiplier.
     */
    public static final int DEFAULT_LINEHEIGHT = 2;
    public static final boolean GLOBAL_EPUB_SETTING = false;
    /**
     * Preference keys written by initBookSettings and updateBookFontSize.
     */
    private static final String EPUB_SETTING_BG_COLOR = "epub_setting_bgcolor";
    private static final String EPUB_SETTING_FONTSIZE = "epub_setting_fontsize";
    private static final String EPUB_SETTING_LINEHEIGHT = "epub_setting_lineheight";

    public LoadingWebView getLoadingWebView() {
        return mLoadingWebView;
    }

    public DragLayout getDragLayout() {
        return dl;
    }

    public EpubPageView getEpubPageView() {
        return mEpubPageView;
    }

    /**
     * Static so that code without the activity instance can read the width last set through
     * setWebViewWidth.
     */
    public static int getWebViewWidth() {
        return mCurWebWidth;
    }

    public void setWebViewWidth(int width) {
        mCurWebWidth = width;
    }

    public void gotoBookPage(int pageNum) {
        if (mEpubPageView != null) {
            mEpubPageView.gotoPage(pageNum);
        }
    }

    public void gotoPreviousBookPage(boolean immediate) {
        if (mEpubPageView != null) {
            mEpubPageView.gotoPreivousPage(immediate);
        }
    }

    public void gotoNextBookPage() {
        if (mEpubPageView != null) {
            mEpubPageView.gotoNextPage();
        }
    }

    /**
     * Returns 0 while the page view does not exist yet.
     */
    public int getPreviousBookPageCount() {
        if (mEpubPageView != null)
            return mEpubPageView.getPreviousPageCount();
        else
            return 0;
    }

    /**
     * 更新各个书页面资源
     *
     * @param portrait
     * @param fontsize
     * @param lineheight
     */
    public void updatePageCount(boolean portrait, int fontsize, int lineheight, String PageCount) {
        // Stores one count string in the BookSettings field for this orientation flag, font size
        // and line height; these are the same forty fields updateBookState reads back through
        // setPageCountFrontDB. A font size outside 1–5 or a line height outside 1–4 matches no
        // case and nothing is stored. The change stays in memory until updateBookSettings persists
        // it.
        if (mBookSettings == null) { // 应该不存在
            return;
        }
        // Line height 1 uses the plain field name and 2, 3 and 4 use the _lh1, _lh2 and _lh3
        // suffixes, while a false flag adds _1. Example: fontsize 3, portrait false, lineheight 2
        // writes setBookPageCount3_1_lh1.
        switch (fontsize) {
            case 1:
                if (portrait) {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount1_lh3(PageCount);
                            break;
                    }
                } else {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount1_1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount1_1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount1_1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount1_1_lh3(PageCount);
                            break;
                    }
                }
                break;
            case 2:
                if (portrait) {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount2(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount2_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount2_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount2_lh3(PageCount);
                            break;
                    }
                } else {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount2_1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount2_1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount2_1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount2_1_lh3(PageCount);
                            break;
                    }
                }
                break;
            case 3:
                if (portrait) {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount3(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount3_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount3_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount3_lh3(PageCount);
                            break;
                    }
                } else {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount3_1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount3_1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount3_1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount3_1_lh3(PageCount);
                            break;
                    }
                }
                break;
            case 4:
                if (portrait) {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount4(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount4_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount4_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount4_lh3(PageCount);
                            break;
                    }
                } else {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount4_1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount4_1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount4_1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount4_1_lh3(PageCount);
                            break;
                    }
                }
                break;
            case 5:
                if (portrait) {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount5(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount5_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount5_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount5_lh3(PageCount);
                            break;
                    }
                } else {
                    switch (lineheight) {
                        case 1:
                            mBookSettings.setBookPageCount5_1(PageCount);
                            break;
                        case 2:
                            mBookSettings.setBookPageCount5_1_lh1(PageCount);
                            break;
                        case 3:
                            mBookSettings.setBookPageCount5_1_lh2(PageCount);
                            break;
                        case 4:
                            mBookSettings.setBookPageCount5_1_lh3(PageCount);
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Slot 0 is read when the flag is true; callers in this class pass judgeTheORIENTATION(). Zero
     * means the total has not been loaded or computed yet, and values outside 1–5 or 1–4 throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getTotalBookPageCount(boolean portrait, int fontsize, int LineHeight) {
        if (portrait)
            return mTotalBookPageCount[0][fontsize - 1][LineHeight - 1];
        else
            return mTotalBookPageCount[1][fontsize - 1][LineHeight - 1];
    }

    public void updatePageUri(String url) {
        if (mBookSettings == null) {// 应该不存在
            return;
        }
        // Changes only the in-memory settings; the value reaches the database when
        // updateBookSettings runs.
        mBookSettings.setBookPageUri(url);
    }

    /**
     * 改变字号
     */
    public void updateBookFontSize() {
        if (mBookSettings == null) {// 应该不存在
            return;
        }
        // Values are read from the page view, or the defaults when it is missing, so the settings
        // object and the preferences both mirror what is displayed. commit() writes synchronously
        // on the calling thread.
        mBookSettings.setFontSize(getBookFontSize());
        mCurFontSize = getBookFontSize();
        Log.i("", "updateBookFontSize mCurFontSize: " + mCurFontSize);
        mBookSettings.setLineHeight(getBookLineHeight());
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt(EPUB_SETTING_FONTSIZE, getBookFontSize());
        editor.putInt(EPUB_SETTING_LINEHEIGHT, getBookLineHeight());
        editor.putString(EPUB_SETTING_BG_COLOR, getBookBgColor()); // 背景色
        editor.commit();
    }

    /**
     * 改变行距
     *
     * @param lineHeight
     */
    public void updateBookLineHeight(Double lineHeight) {
        if (mBookSettings != null)
            mBookSettings.setLineHeight(lineHeight);
    }

    /**
     * 改变背景色
     *
     * @param bgColor
     */
    public void updateBookBgColor(String bgColor) {
        if (mBookSettings != null)
            mBookSettings.setBgColor(bgColor);
    }

    /**
     * Falls back to type "1" only when no settings object exists; a stored null colour is returned
     * as null.
     */
    public String getBookBgColor() {
        String bgColor = DEFAULT_BG_COLOR;
        if (mBookSettings != null) {
            bgColor = mBookSettings.getBgColor();
            return bgColor;
        }
        return bgColor;
    }

    /**
     * 改变页数
     */
    public void updateBookPageMark() {
        if (mBookSettings == null) {// 应该不存在
            return;
        }
        // The page is saved to bookMark when judgeTheORIENTATION() is true and to bookMark_1
        // otherwise, matching the fields updateBookState loads into mPageMark and mPageMark_1.
        if (judgeTheORIENTATION()) {
            Log.i(TAG, "[updateBookPageMark]land : " + getBookPageMark());
            mBookSettings.setBookMark(getBookPageMark());
        } else {
            Log.i(TAG, "[updateBookPageMark]port : " + getBookPageMark());
            mBookSettings.setBookMark_1(getBookPageMark());
        }
        updateReadProgress();
    }

    /**
     * 更新阅读百分比
     */
    public void updateReadProgress() {
        // Example: page 30 of 200 gives 15.00, stored as "30,15.00". Page 0 of 200 gives 0, which
        // is raised to 0.01 so that a known total never records exactly zero. When the total is
        // still 0, progress stays 0 and the string is "30,0.00".
        int currentPage = getBookPageMark();
        int totalPage = getTotalBookPageCount(judgeTheORIENTATION(), mCurFontSize, mCurLineHeight);
        float progress = 0;
        if (totalPage > 0) {
            progress = ((float) currentPage / (float) totalPage) * 100;
            if (progress > 100) {
                progress = 100;
            } else if (progress <= 0) {
                progress = 0.01f;
            }
        }

        LogTag.i(TAG, "[updateReadProgress]currentPage: " + currentPage);
        LogTag.i(TAG, "[updateReadProgress]totalPage: " + totalPage);

        String format = "0.00";
        DecimalFormat df = new DecimalFormat(format);
        String progressValue = currentPage + "," + df.format(progress);
        // The book id comes from the intent extra "bookID", while the settings methods read
        // "bookID" from preferences.
        String bookId = getIntent().getStringExtra("bookID");
        TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
        textBookSQLiteDatabase.updateTextBookColumnItem("read_progress", progressValue, bookId);

        TextBook textBook = textBookSQLiteDatabase.getTextBookById(bookId);
        if (textBook != null) {
            // The statistics call gets the percentage truncated to an int, so 15.99 is passed as
            // 15.
            DurationStatistisUtil.updateStatData(textBook.getBookType(), (int) progress, null);
        }
        textBookSQLiteDatabase.close();

        // Kept for updateAndUploadBookSettings, which uploads it as readprocess.
        copyReadProgress = progressValue;
    }

    public int getCurTotalPageCount() {
        return getTotalBookPageCount(judgeTheORIENTATION(), mCurFontSize, mCurLineHeight);
    }

    /**
     * 获取book状态，主要是每个页面的页数，先尝试从db中读取
     */
    public void updateBookState() {
        // Loads all forty stored count strings into the contents state and the total table, then
        // restores page marks, font size, background and line height. Nothing happens when no
        // settings object exists.
        if (mBookSettings != null) {
            String[] pageConts0 = mBookSettings.getBookPageUri().split(",");
            String pageCont = mBookSettings.getBookPageCount1();
            Log.i(TAG, "[updateBookState]pageCont1=" + pageCont + "-------------------------");
            // Each stored string is applied only when present; a missing one leaves its total at
            // 0, which onCreate treats as "needs calculation".
            if (pageCont != null) {
                setPageCountFrontDB(true, 1, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 2, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 3, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4();
            if (pageCont != null) {
                setPageCountFrontDB(true, 4, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5();
            if (pageCont != null) {
                setPageCountFrontDB(true, 5, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount1_1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 1, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 2, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 3, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 4, 1, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 5, 1, pageCont);
            }

            pageCont = mBookSettings.getBookPageCount1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(true, 1, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(true, 2, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(true, 3, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(true, 4, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(true, 5, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount1_1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 1, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 2, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 3, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 4, 2, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_1_lh1();
            if (pageCont != null) {
                setPageCountFrontDB(false, 5, 2, pageCont);
            }


            pageCont = mBookSettings.getBookPageCount1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 1, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 2, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 3, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 4, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(true, 5, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount1_1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(false, 1, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(false, 2, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(false, 3, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(false, 4, 3, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_1_lh2();
            if (pageCont != null) {
                setPageCountFrontDB(false, 5, 3, pageCont);
            }

            pageCont = mBookSettings.getBookPageCount1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 1, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 2, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 3, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 4, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(true, 5, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount1_1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(false, 1, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount2_1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(false, 2, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount3_1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(false, 3, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount4_1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(false, 4, 4, pageCont);
            }
            pageCont = mBookSettings.getBookPageCount5_1_lh3();
            if (pageCont != null) {
                setPageCountFrontDB(false, 5, 4, pageCont);
            }
            // Both page marks are restored, and initPageSeekBar picks one according to
            // orientation.
            mPageMark = mBookSettings.getBookMark();
            Log.i(TAG, "[updateBookState]mPageMark: " + mPageMark);
            mPageMark_1 = mBookSettings.getBookMark_1();
            Log.i(TAG, "[updateBookState]mPageMark_1: " + mPageMark_1);
            mSavedFontSize = mBookSettings.getFontSize();
            Log.i(TAG, "[updateBookState]mSavedFontSize: " + mSavedFontSize);
            mSavedBgColor = mBookSettings.getBgColor();
            Log.i(TAG, "[updateBookState]mSavedBgColor: " + mSavedBgColor);
            // The stored line height is a double and the cast truncates it, so 2.0 becomes 2.
            mSavedLineHeight = (int) mBookSettings.getLineHeight();
            Log.i(TAG, "[updateBookState]mSavedLineHeight: " + mSavedLineHeight);
            // Clamping keeps mSavedFontSize - 1 within 0–4 and mSavedLineHeight - 1 within 0–3 for
            // the table lookups in onCreate and initPageSeekBar.
            if (mSavedFontSize < 1)
                mSavedFontSize = 1;
            else if (mSavedFontSize > 5)
                mSavedFontSize = 5;
            if (mSavedLineHeight < 1)
                mSavedLineHeight = 1;
            else if (mSavedLineHeight > 4)
                mSavedLineHeight = 4;
        }
    }

    /**
     * Parses a comma list where entry i is the page count of resource i and the last entry is the
     * book total. Example: "12,8,20" gives resource 0 twelve pages and resource 1 eight pages, and
     * stores 20 as the total. Every entry must be an integer, because Integer.parseInt throws on
     * anything else.
     */
    private void setPageCountFrontDB(boolean portrait, int size, int lineheight, String pageCounts) {
        if (!StringUtil.isEmpty(pageCounts)) {
            String[] pageCont = pageCounts.split(",");
            if (pageCont != null && pageCont.length > 0) {
                // The loop stops one short of the end so the total is not stored as a chapter
                // count.
                for (int i = 0; i < pageCont.length - 1; i++) { // 最后一个为总页数
                    mContentsState.setPageCount(portrait, mContentsState.getResourceUri(i), size, lineheight, Integer.parseInt(pageCont[i]));
                    Log.i(TAG, "[updateBookState]pageConts[" + i + "]: " + Integer.parseInt(pageCont[i]));
                }
                int k = 0;
                // A true flag uses slot 0 and false uses slot 1, the same convention as
                // getTotalBookPageCount.
                if (!portrait) {
                    k = 1;
                }
                mTotalBookPageCount[k][size - 1][lineheight - 1] = Integer.parseInt(pageCont[pageCont.length - 1]);
                Log.i(TAG, "[setPageCountFrontDB]mTotalBookPageCount[" + k + "][" + (size - 1) + "][" + (lineheight - 1) + "]=" + mTotalBookPageCount[k][size - 1][lineheight - 1]);
            }
        }
    }

    public void updateBookSettings() {
        // Persists the in-memory settings object, which the update methods above only modify.
        setBookSettings(mBookSettings);
    }

    /**
     * False means counts are still pending: the loading progress bar is shown and the page label
     * hidden. True reverses both.
     */
    public void setSettingUpdated(boolean updated) {
        settingUpdated = updated;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(updated ? View.INVISIBLE : View.VISIBLE);
        }
        if (mPageNumTextView != null) {
            mPageNumTextView.setVisibility(updated ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isSettingUpdated() {
        return settingUpdated;
    }

    public BookSettings getBookSettings() {

        return mBookSettings;
    }

    /**
     * Clamps to 1–5, so 0 becomes 1 and 7 becomes 5. Requires mBookSettings and mEpubPageView to
     * be non-null, and leaves the loading view's font size unchanged.
     */
    public void setBookFontSize(int fontSize) {
        int fontSize1 = fontSize;
        if (fontSize1 < 1)
            fontSize1 = 1;
        else if (fontSize1 > 5)
            fontSize1 = 5;
        mSavedFontSize = fontSize1;
        mBookSettings.setFontSize(fontSize1);
        mEpubPageView.setFontSize(fontSize1);
        mCurFontSize = fontSize1;
        Log.i("", "setBookFontSize mCurFontSize: " + mCurFontSize);
    }

    /**
     * 更新书籍设置到数据库中
     *
     * @param bs
     */
    public void setBookSettings(BookSettings bs) {
        // Stamps the row with user_id and bookID from preferences before saving. A null page URI
        // is replaced by a single space, and nothing is written once closeDb has cleared the
        // database field.
        String userId = mSp.getString("user_id", null);
        String textBookId = mSp.getString("bookID", null);
        bs.setUserId(userId);
        bs.setTextBookId(textBookId);
        if (bs.getBookPageUri() == null) {
            bs.setBookPageUri(" ");
        }
        if (bookSettingsDb != null) {
            Log.i(TAG, "setBookSettings: " + bookSettingsDb.insertBookSettingsOrUpdate(bs));
            Log.i(TAG, "text------------------------------------bs=" + bs.toString());
        }
    }

    /**
     * Returns null when the database has not been opened or closeDb has run, and otherwise
     * whatever the lookup by user and book id yields.
     */
    public BookSettings getDbBookSettings() {
        String userId = mSp.getString("user_id", null);
        String textBookId = mSp.getString("bookID", null);
        Log.i(TAG, "mBookSettings: " + userId);
        Log.i(TAG, "mBookSettings: " + textBookId);
        if (bookSettingsDb != null) {
            BookSettings bs = bookSettingsDb.getBookSettingsByTextBookId(userId, textBookId);
            return bs;
        }
        return null;
    }

    /**
     * 初始化加载进度条
     */
    private void initLoadingProgressBar() {
        // Progress runs from 1 to the book's URL count and is advanced through setLoadingProgress.
        // On phones the bar sits 20 transformed units above the bottom, and on pads 50.
        View loadingview = getLayoutInflater().inflate(R.layout.hor_progressbar, null);
        mProgressBar = (ProgressBar) loadingview.findViewById(R.id.progressbar);
        // 判断是平板和手机
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AndroidUtils.transform(2));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = AndroidUtils.transform(50);
        if (DPSApplication.isPad == false) {
            params.bottomMargin = AndroidUtils.transform(20);
            params.height = AndroidUtils.transform(2);
        }
        mRlParent.addView(mProgressBar, params);
        mProgressBar.setVisibility(View.VISIBLE);
        if (isSettingUpdated()) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        mProgressBar.setIndeterminate(false);
        // Needs loadBook to have run, because getBook() is dereferenced directly here.
        mProgressBar.setMax(getBook().getUrlTotalCount());
        mProgressBar.setProgress(1);

    }

    /**
     * 设置加载进度条进度
     *
     * @param progress
     */
    public void setLoadingProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setTitleBar(String title) {
        // A null title is ignored so the previous text stays.
        if (mTitleTextView != null && title != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * 初始化书籍设置
     *
     * @return
     */
    private BookSettings initBookSettings() {
        // Builds defaults of font 2, line height 2 and background type "1", and mirrors them into
        // preferences. The returned object is not written to the database until setBookSettings is
        // called.
        BookSettings bs = new BookSettings();
        // 取出字号初始化
        bs.setFontSize(DEFAULT_FONT_SIZE);
        bs.setLineHeight((double) DEFAULT_LINEHEIGHT);
        bs.setBgColor(DEFAULT_BG_COLOR);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt(EPUB_SETTING_FONTSIZE, DEFAULT_FONT_SIZE);
        editor.putInt(EPUB_SETTING_LINEHEIGHT, DEFAULT_LINEHEIGHT);
        editor.putString(EPUB_SETTING_BG_COLOR, DEFAULT_BG_COLOR);
        editor.commit();
        return bs;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The chapter title sits centred at the top of the content layout, with text size 15 on
        // pads and 10 on phones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = AndroidUtils.transform(5);
        mTitleTextView = new TextView(this);
        mTitleTextView.setText("");
        mTitleTextView.setTextSize(15);
        if (DPSApplication.isPad == false) {
            mTitleTextView.setTextSize(10);
            params.topMargin = AndroidUtils.transform(5);
        }
        mTitleTextView.setTextColor(Color.GRAY);
        mRlParent.addView(mTitleTextView, params);
    }

    /**
     * 初始化SeekBar
     */

    private void initPageSeekBar() {
        // The seek bar and its info bubble belong to the bottom page menu; the bubble stays hidden
        // until the user drags, as shown by updateSeekBarInfo.
        mPageMenu = new EpubPageMenu(this);
        mPageNumSeekBar = mPageMenu.getPageBottomMenu().getSeekBar();
        mTvSeekBarInfo = mPageMenu.getPageBottomMenu().getSeekBarInfo();
        mTvSeekBarInfo.setVisibility(View.GONE);
        mPageNumSeekBar.setOnSeekBarChangeListener(this);

        //在页面中添加页码
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = AndroidUtils.transform(10);
        mPageNumTextView = new TextView(this);
        mPageNumTextView.setText("1");
        mPageNumTextView.setTextSize(25);
        if (!DPSApplication.isPad) {
            mPageNumTextView.setTextSize(10);
            params.bottomMargin = AndroidUtils.transform(5);
        }
        mPageNumTextView.setTextColor(Color.BLACK);
        // The page label stays hidden while page counts are still being computed.
        if (!isSettingUpdated()) {
            mPageNumTextView.setVisibility(View.INVISIBLE);
        }
        mRlParent.addView(mPageNumTextView, params);

        // 100 is a placeholder maximum; when settings came from the database, the stored total for
        // the saved font size and line height replaces it.
        mPageNumSeekBar.setMax(100);
        if (mGetSettingsFromDb) {
            if (judgeTheORIENTATION()) {
                mPageNumSeekBar.setMax(mTotalBookPageCount[0][mSavedFontSize - 1][mSavedLineHeight - 1]);// 设置值
            } else {
                mPageNumSeekBar.setMax(mTotalBookPageCount[1][mSavedFontSize - 1][mSavedLineHeight - 1]);// 设置值
            }

        }
        mPageNumSeekBar.setProgress(1);

        // Jumps to the saved page for the current orientation; a mark of 0 leaves the view on its
        // first item.
        if (mGetSettingsFromDb && mEpubPageView != null) {
            if (judgeTheORIENTATION()) {
                if (mPageMark > 0) {
                    mEpubPageView.gotoPage(mPageMark);
                }
            } else {
                if (mPageMark_1 > 0)
                    mEpubPageView.gotoPage(mPageMark_1);
            }
        }

    }

    public SeekBar getSeekBar() {
        return mPageNumSeekBar;
    }

    /**
     * 显示seekbar
     */
    public void showSeekBarView() {
        Log.i(TAG, "[showSeekBarView]enter");
        // The seek bar is shown only after page counts are ready, so it never appears with a
        // placeholder maximum.
        if (isSettingUpdated()) {
            Log.i(TAG, "[showSeekBarView]settting updated");
            if (mPageNumSeekBar != null) {
                mPageNumSeekBar.setVisibility(View.VISIBLE);
                Animation pushbottomin = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                mPageNumSeekBar.startAnimation(pushbottomin);
            }

        }
    }


    /**
     * 消除seekbar
     */
    public void clearSeekBarView() {
        // Starts the slide-out animation and hides the bar in the same call, again only after
        // counts are ready.
        if (isSettingUpdated()) {
            Animation pushbottomout = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            if (mPageNumSeekBar != null) {
                mPageNumSeekBar.startAnimation(pushbottomout);
                mPageNumSeekBar.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 拖动状态进行书籍翻页
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls from the methods below. The label shows
        // "page/total", where total is 0 until counts are known, and the bubble updates only
        // during a touch drag.
        Log.i(TAG, "[onProgressChanged]progress: " + progress);
        if (progress < 1)
            progress = 1;
        int total = getMaxPageNumProgress(mCurFontSize, mCurLineHeight);
        if (mPageNumTextView != null) {
            mPageNumTextView.setText(progress + "/" + total);
        }
        updateSeekBarInfo(progress, total);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Tracked so updateSeekBarInfo shows the bubble only while a finger is on the bar.
        mTouchSeekBarChanged = true;
        Log.i(TAG, "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchSeekBarChanged = false;
        Log.i(TAG, "onStopTrackingTouch " + seekBar.getProgress());
        // The page view jumps only when the drag ends, not on every progress change; a page below
        // 1 is raised to 1.
        int progress = seekBar.getProgress();
        if (progress < 1)
            progress = 1;
        if (mTvSeekBarInfo != null) {
            mTvSeekBarInfo.setVisibility(View.GONE);
        }
        if (mEpubPageView != null) {
            mEpubPageView.gotoPage(progress);
        }
    }

    private void updateSeekBarInfo(int pageNo, int maxPage) {
        // Places the bubble over the thumb. Example: page 50 of max 100 on a 1000px bar with 20px
        // padding each side gives 480. On a 1080px screen it adds (1080-1000)/2 - 120/2 for a
        // 120px bubble, so the left margin is 460.
        if (mPageNumSeekBar != null && mTvSeekBarInfo != null && mTouchSeekBarChanged) {
            int size = 0;
            size = mPageNumSeekBar.getWidth();
            int paddingLeft = mPageNumSeekBar.getPaddingLeft();
            int paddingRight = mPageNumSeekBar.getPaddingRight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvSeekBarInfo.getLayoutParams();
            params.leftMargin = (int) ((float) pageNo / mPageNumSeekBar.getMax() * (size - paddingLeft - paddingRight));
            int[] ints = AndroidUtils.getScreenWidthAndHeight(this);
            params.leftMargin += ((ints[0] - mPageNumSeekBar.getWidth()) / 2 - mTvSeekBarInfo.getWidth() / 2);

            // Two lines of white text: the title for that page, then "第N页 / max".
            mTvSeekBarInfo.setText(Html.fromHtml("<font size=\"3\" color=\"#ffffff\">" + getTitleByPageNo(pageNo) + "</font>" +
                    "<br>" +
                    "<font size=\"3\" color=\"#ffffff\">" + "第" + pageNo + "页" + "</font>"
                    + "<font size=\"3\" color=\"#ffffff\"> / " + maxPage + "</font>"));
            mTvSeekBarInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新当前页码
     *
     * @param progress
     */
    public void setCurrentPageNumProgress(int progress) {
        // Used when the displayed page changes: it updates the label, the chapter title and the
        // seek bar, marks the change as coming from the view rather than the bar, and raises
        // mBookPageNumChanged.
        if (progress < 1)
            progress = 1;
        int total = getMaxPageNumProgress(mCurFontSize, mCurLineHeight);
        String totalText = "" + total;
        if (mPageNumTextView != null) {
            mPageNumTextView.setText(progress + "/" + totalText);
        }
        //根据progress设置标题
        setTitleBarByPageNo(progress);
        mSeekBarChanged = false;
        if (mPageNumSeekBar != null) {
            mPageNumSeekBar.setProgress(progress);
        }
        mBookPageNumChanged = true;
    }

    /**
     * 更改seekbar index表示当前页面标签，更改显示界面
     *
     * @param progress
     */
    public void changePageNumProgress(int progress) {
        // Same label and seek bar update as above, but sets mSeekBarChanged and leaves the title
        // unchanged.
        if (progress < 1)
            progress = 1;
        int total = getMaxPageNumProgress(mCurFontSize, mCurLineHeight);
        String totalText = "" + total;
        if (mPageNumTextView != null) {
            mPageNumTextView.setText(progress + "/" + totalText);
        }
        mSeekBarChanged = true;
        Log.i(TAG, "[changePageNumProgress]progress: " + progress);
        if (mPageNumSeekBar != null) {
            mPageNumSeekBar.setProgress(progress);
        }
    }

    /***
     * 更改总的页数
     *
     * @param fontsize
     * @param lineheight
     * @param index
     */
    public void updateMaxPageNumProgress(int fontsize, int lineheight, int index) {
        Log.i(TAG, "[updateMaxPageNumProgress]maxProgress: " + index);
        // Any total below 1 is stored as 1. The seek bar and label change only when the total
        // belongs to the current font size and line height, but the table is always updated for
        // the current orientation.
        if (index < 1)
            index = 1;
        if (fontsize == mCurFontSize && lineheight == mCurLineHeight) {// 当前页面
            Log.i(TAG, "[updateMaxPageNumProgress]update: " + mSavedFontSize + ", " + mSavedFontSize);
            if (mPageNumSeekBar != null) {
                mPageNumSeekBar.setMax(index);
            }
            if (mPageNumTextView != null) {
                if (mEpubPageView != null) {
                    mPageNumTextView.setText(mEpubPageView.getCurrentBookPageNum() + "/" + index);
                }
            }
        }
        if (judgeTheORIENTATION())
            mTotalBookPageCount[0][fontsize - 1][lineheight - 1] = index;
        else
            mTotalBookPageCount[1][fontsize - 1][lineheight - 1] = index;
        mBookPageCountReady = true;
    }

    /**
     * 设置seekbar、textview
     *
     * @param fontsize
     * @param lineheight
     */
    public void setMaxPageNumProgress(int fontsize, int lineheight) {
        // A zero total leaves the seek bar's previous maximum in place.
        Log.i(TAG, "[setMaxPageNumProgress]fontSize: " + fontsize);
        if (mPageNumSeekBar == null)
            return;
        if (judgeTheORIENTATION()) {
            if (mTotalBookPageCount[0][fontsize - 1][lineheight - 1] > 0)
                mPageNumSeekBar.setMax(mTotalBookPageCount[0][fontsize - 1][lineheight - 1]);
        } else {
            if (mTotalBookPageCount[1][fontsize - 1][lineheight - 1] > 0)
                mPageNumSeekBar.setMax(mTotalBookPageCount[1][fontsize - 1][lineheight - 1]);
        }

    }

    /**
     * 获取相应大小的book curtotal
     *
     * @return
     */
    public int getMaxPageNumProgress(int fontsize, int lineheight) {
        // Returns 0 while the total is unknown, so labels read "n/0" until counting finishes.
        int total = 0;
        Log.i(TAG, "[getMaxPageNumProgress]fontSize: " + fontsize);
        if (judgeTheORIENTATION()) {

            if (mTotalBookPageCount[0][fontsize - 1][lineheight - 1] > 0)
                total = mTotalBookPageCount[0][fontsize - 1][lineheight - 1];
        } else {
            if (mTotalBookPageCount[1][fontsize - 1][lineheight - 1] > 0)
                total = mTotalBookPageCount[1][fontsize - 1][lineheight - 1];
        }

        return total;
    }

    public static ContentsState getBookContentsState() {
        return mContentsState;
    }

    /**
     * Walks resources in order and adds up their page counts until the running sum reaches
     * PageNum. Example: counts 12 and 8 map page 15 to the second resource. A page beyond the
     * summed counts returns null.
     */
    public Uri bookPageNum2Url(int PageNum, int fontsize, int lineHeight) {
        ContentsState contentsstate = getBookContentsState();

        Log.i(TAG, "[bookPageNum2Url]pageNum " + PageNum);
        boolean portrait = judgeTheORIENTATION();
        int total = 0;
        for (int i = 0; i < contentsstate.size(); i++) {
            int pageNumCount = contentsstate.getPageCount(portrait, contentsstate.getResourceUri(i), fontsize, lineHeight);
            total += pageNumCount;
            if (PageNum <= total) {
                return contentsstate.getResourceUri(i);
            }
        }
        return null;
    }

    /**
     * 初始化加载界面
     */
    private void initLoadingWebView() {
        // Uses the same margins as the page view (5% of screen width at the sides and bottom, 30
        // transformed units at the top) so both lay text out in the same area.
        Log.i(TAG, "[initLoadingWebView] enter!!");
        mLoadingWebView = new LoadingWebView(this);
        mLoadingWebView.setVisibility(View.INVISIBLE);
        int[] screenwidth = AndroidUtils.getScreenWidthAndHeight(this);
        int statetop = AndroidUtils.transform(30);
        int margin = (int) (screenwidth[0] * 0.05f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.setMargins(margin, statetop, margin, margin); // 设置边距
        mRlParent.addView(mLoadingWebView, params);

        mLoadingWebView.setBook(mEpubBook);
    }

    /**
     * 开始计算各个页面的页面
     */
    public void startCalculatePages() {
        // Marks counts as pending, which shows the progress bar and hides the page label, before
        // the loading view starts on its chapters.
        setSettingUpdated(false);
        //开始加载图书
        if (mLoadingWebView != null) {
            mLoadingWebView.loadChapter(null);
        }
    }

    /**
     * Maps named colours to hex strings; any unknown name falls back to white.
     */
    private String colorStringToARGBString(String color) {
        String bgColor = "#FFFFFF";
        if (color.equals("white")) {
            bgColor = "#FFFFFF";
        } else if (color.equals("gray")) {
            bgColor = "#69696B";
        } else if (color.equals("lightgray")) {
            bgColor = "#EAEAEF";
        } else if (color.equals("orange")) {
            bgColor = "#FAF9DE";
        } else if (color.equals("black")) {
            bgColor = "#333333";
        } else if (color.equals("blue")) {
            bgColor = "#B6D1D3";
        } else if (color.equals("green")) {
            bgColor = "#E3EDCD";
        } else if (color.equals("brown")) {
            bgColor = "#FFF2E2";
        }
        return bgColor;
    }

    public RelativeLayout getMainLayout() {
        return mRlParent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "onConfigurationChanged");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is ignored with a message while page counts are pending, because page jumps
        // depend on them.
        if (!isSettingUpdated()) {
            ToastUtil.showMessage(MainActivity.this, R.string.epub_msg);
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LIST_EPUB_ACTIVITY_ID:
                    break;
                case LIST_CHAPTER_ACTIVITY_ID:
                    onListChapterResult(data);
                    break;
                case LIST_BOOKMARK_ACTIVITY_ID:
                    onListBookmarkResult(data);
                    break;
                case EPUBTAB_ACTIVITY_ID: {
                    // A tab result is routed by whichever extra is present, checking chapter, then
                    // bookmark, then note.
                    if (null != data.getParcelableExtra("CHAPTER_EXTRA"))
                        onListChapterResult(data);
                    else if (null != data.getStringExtra("BOOKMARKTAG_EXTRA"))
                        onListBookmarkResult(data);
                    else if (null != data.getStringExtra("NOTE_EXTRA"))
                        onListNotesResult(data);
                    break;
                }
                // Result code 1111 passes a play/stop flag and a position to the current web
                // view's video player.
                case 1111: {
                    boolean play_stop = data.getBooleanExtra("play_stop", false);
                    int play_position = data.getIntExtra("play_position", 0);
                    if (mEpubPageView != null && mEpubPageView.getCurrentWebView() != null) {
                        mEpubPageView.getCurrentWebView().playVideo(play_stop, play_position);
                    }
                    break;
                }
                // Result code 11011 carries note content that is pushed into the page through
                // JavaScript.
                case 11011: {
                    String content = data.getStringExtra("content");
                    String modifyNoteType = data.getStringExtra("modifyNoteType");
                    if (content != null) {
                        loadUrlWithWebView(content, modifyNoteType);
                    }
                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelled results are passed to the error toast helper with the returned intent.
            Utility.showErrorToast(this, data);
        }
    }

    private void loadUrlWithWebView(String content, String modifyNoteType) {
        JSONObject j = new JSONObject();
        try {
            j.put("content", content);
            j.put("modifyNoteType", modifyNoteType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("epubnote", "dismiss: " + j.toString());
        // The JSONObject string is inserted as a JavaScript object literal, so its own quoting
        // carries the content into setNoteToCurrentHL.
        mEpubPageView.loadUrl("javascript:setNoteToCurrentHL(" + j + ");");
    }

    private void onListChapterResult(Intent data) {
        Uri uri = data.getParcelableExtra("CHAPTER_EXTRA");
        String chaptertag = data.getStringExtra("CHAPTERTAG_EXTRA");
        if (mEpubPageView != null) { // 跳转到章节
            mEpubPageView.gotoChapter(uri, chaptertag);
        }
    }

    private void onListBookmarkResult(Intent data) {

        Uri uri = data.getParcelableExtra("BOOKMARK_EXTRA");
        // The bookmark tag is parsed as a page number, so it must be an integer string; the parsed
        // URI is not used for the jump.
        int bookmarkid = Integer.parseInt(data.getStringExtra("BOOKMARKTAG_EXTRA"));
        if (mEpubPageView != null) { // 跳转到书签页
            mEpubPageView.gotoPage(bookmarkid);
        }
    }

    private void onListNotesResult(Intent data) {

        // The note extra is likewise parsed as an integer page number.
        int pageNum = Integer.parseInt(data.getStringExtra("NOTE_EXTRA"));
        Log.i(TAG, "onListNotesResult pageNum " + pageNum);
        if (mEpubPageView != null) { // 跳转到笔记页
            mEpubPageView.gotoPage(pageNum);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the page view's bookmark is saved into the state bundle.
        if (mEpubPageView != null) {
            Bookmark bookmark = mEpubPageView.getBookmark();
            if (bookmark != null) {
                bookmark.save(outState);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Bookmark bookmark = new Bookmark(savedInstanceState);
        bookmark.getPageMark();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server thread created in onCreate once the activity is destroyed.
        if (mWebServerThread != null)
            mWebServerThread.stopThread();
    }

    @Override
    public ResourceResponse fetch(Uri resourceUri) {
        // Resource requests are answered by the current web view of the pager; null is returned
        // when there is none.
        if (resourceUri != null && mEpubPageView != null && mEpubPageView.getCurrentWebView() != null) {
            return mEpubPageView.getCurrentWebView().fetch(resourceUri);
        }
        return null;

    }

    private ServerSocketThread createWebServer() {
        // Fixed port 1026; the file handler is given this activity, which answers its requests
        // through fetch.
        int port = 1026;
        FileRequestHandler fileRequestHandler = new FileRequestHandler(this);
        WebServer webServer = new WebServer(fileRequestHandler);
        return new ServerSocketThread(webServer, port);
    }

    private EpubWebView createView() {
        // API level 10 and below get EpubWebView23; newer versions get EpubWebView30.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return new EpubWebView23(MainActivity.this);
        } else {
            return new EpubWebView30(MainActivity.this);
        }
    }

    private void launchChaptersList() {
        launchChaptersList(new Intent());
    }

    private void launchBookmarksList() {
        launchBookmarksList(new Intent());
    }

    public void launchChaptersList(Intent intent) {
        // An empty table of contents shows a toast and starts nothing.
        Book book = getBook();
        if (book != null) {
            TableOfContents tc = book.getTableOfContents();
            if (tc.size() == 0) {
                Toast.makeText(this, "无目录数据", Toast.LENGTH_SHORT).show();
                return;
            }
            tc.pack(intent, "CHAPTERS_EXTRA");
            intent.setComponent(new ComponentName(this, ListChaptersActivity.class));
            startActivityForResult(intent, LIST_CHAPTER_ACTIVITY_ID);
        }
    }

    public void launchBookmarksList(Intent intent) {
        Book book = getBook();
        if (book != null) {
            // Each float encodes a page in its integer part and a scroll mark in its fraction.
            // Example: 12.25 becomes an entry for page 12's resource with "?scrollmark=0.25",
            // labelled 书签 plus its index. A missing array shows a toast instead.
            float[] mark = intent.getFloatArrayExtra("bookmark");
            if(mark!=null){
                ArrayList<NavPoint> list = new ArrayList<NavPoint>();
                for (int i = 0; i < mark.length; i++) {
                    NavPoint point = new NavPoint(""+i);
                    point.setNavLabel("书签" + i);
                    String uri = Book.url2ResourceName(book.pageNum2Url((int)mark[i]));
                    point.setContent(uri+"?scrollmark="+(mark[i]-(int)mark[i]));
                    list.add(point);
                }
                intent.putExtra("BOOKMARKS_EXTRA", list);
                intent.setComponent(new ComponentName(this, ListBookmarksActivity.class));
                startActivityForResult(intent, LIST_BOOKMARK_ACTIVITY_ID);

                return;

            }else{
                Toast.makeText(this, "无书签数据", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }

    public void launchEpubTabActivity(Intent intent) {
        // Only fills the intent with chapters, the current chapter URL and bookmarks and sets its
        // component; it starts nothing itself.
        Book book = getBook();
        if (book != null) {
            TableOfContents tc = book.getTableOfContents();
            if (tc.size() != 0) {
                tc.pack(intent, "CHAPTERS_EXTRA");
                intent.putExtra("url", getBook().getChapterUri(getCurrentWebPageIndex()).toString());
            }
            LoadingWebView loadingWebView = getLoadingWebView();
            if (loadingWebView != null) {
                intent.putExtra("BOOKMARKS_EXTRA", loadingWebView.getAllBookMarks());
            } else {
                intent.putExtra("BOOKMARKS_EXTRA", (Bundle) null);
            }
            intent.setComponent(new ComponentName(this, EpubTabActivity.class));
        }
    }

    /**
     * 读取book
     *
     * @param fileName
     */
    public void loadBook(String fileName, String password) {
        LogTag.i("", "fileName: " + fileName);
        LogTag.i("", "password: " + (password != null ? "***" : null));
        // The book is rebuilt only when no book is loaded or the file name differs, so calling
        // again with the same path keeps the existing contents state.
        if (mEpubBook == null || !mEpubBook.getFileName().equals(fileName)) {
            mEpubBook = new Book(fileName, password);
            mContentsState = mEpubBook.getContentsState();
        }
    }

    public void initEpubPageView() {

        // Example: on a 1080px-wide screen the side and bottom margins are 54px, and the top is 30
        // transformed units.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        int[] screenwidth = AndroidUtils.getScreenWidthAndHeight(this);
        int statetop = AndroidUtils.transform(30);
        int margin = (int) (screenwidth[0] * 0.05f);
        params.setMargins(margin, statetop, margin, margin);
        mEpubPageView = new EpubPageView(this);
        mEpubPageView.setMargin(statetop, margin);
        mEpubPageView.setBook(mEpubBook);
        mEpubPageView.initialize();
        mEpubPageView.setCurrentItem(0);
        mRlParent.addView(mEpubPageView, params);
    }

    public Book getBook() {
        return mEpubBook;
    }

    public int getBookPageMark() {
        // These getters fall back to page 0, font 2, line height 2 or null when the page view does
        // not exist.
        if (mEpubPageView != null) {
            return mEpubPageView.getCurrentBookPageNum();
        }
        return 0;
    }

    public int getBookFontSize() {
        if (mEpubPageView != null) {
            return mEpubPageView.getFontSize();
        }
        return DEFAULT_FONT_SIZE;
    }

    public int getBookLineHeight() {
        if (mEpubPageView != null) {
            return mEpubPageView.getLineHeight();
        }
        return DEFAULT_LINEHEIGHT;
    }

    public Bookmark getBookMark() {
        if (mEpubPageView != null) {
            return mEpubPageView.getBookmark();
        }
        return null;
    }

    public void setBookMark() {
        if (mEpubPageView != null)
            mEpubPageView.setBookMark();
    }

    public void searchText(String text) {
        if (mEpubPageView != null) {
            mEpubPageView.searchText(text);
        }
    }

    public void searchAllText(String text) {
        if (mEpubPageView != null) {
            mEpubPageView.searchAllText(text);
        }
    }


    public void increaseFontSize() {
        // Changes are refused while counts are pending. At size 5 a toast is shown; otherwise both
        // views get the new size so the loading view lays out with the same style.
        if (!isSettingUpdated()) {
            ToastUtil.showMessage(MainActivity.this, R.string.epub_msg);
            return;
        }
        if (mCurFontSize == 5) {
            Toast.makeText(this, "已是最大字体", Toast.LENGTH_SHORT).show();
            return;
        }
        int fontsize;
        fontsize = mEpubPageView.getFontSize();
        fontsize++;
        if (fontsize < 1)
            fontsize = 1;
        else if (fontsize > 5)
            fontsize = 5;
        if (mEpubPageView != null)
            mEpubPageView.setFontSize(fontsize);
        if (mLoadingWebView != null)
            mLoadingWebView.setFontSize(fontsize);
        mSavedFontSize = fontsize;
        mCurFontSize = fontsize;
        Log.i("", "increaseFontSize mCurFontSize: " + mCurFontSize);
    }

    public void decreaseFontSize() {
        // Mirror of increaseFontSize: it stops at 1 and otherwise lowers both views by one step.
        if (!isSettingUpdated()) {
            ToastUtil.showMessage(MainActivity.this, R.string.epub_msg);
            return;
        }
        if (mCurFontSize == 1) {
            Toast.makeText(this, "已是最小字体", Toast.LENGTH_SHORT).show();
            return;
        }
        int fontsize;
        fontsize = mEpubPageView.getFontSize();
        fontsize--;
        if (fontsize < 1)
            fontsize = 1;
        else if (fontsize > 5)
            fontsize = 5;
        if (mEpubPageView != null)
            mEpubPageView.setFontSize(fontsize);
        if (mLoadingWebView != null)
            mLoadingWebView.setFontSize(fontsize);
        mSavedFontSize = fontsize;
        mCurFontSize = fontsize;
        Log.i("", "decreaseFontSize mCurFontSize: " + mCurFontSize);
    }

    public void resetFontSize() {
        // Puts both views back to font size 2 once counts are ready.
        if (!isSettingUpdated()) {
            ToastUtil.showMessage(MainActivity.this, R.string.epub_msg);
            return;
        }
        if (mEpubPageView != null)
            mEpubPageView.setFontSize(DEFAULT_FONT_SIZE);
        if (mLoadingWebView != null)
            mLoadingWebView.setFontSize(DEFAULT_FONT_SIZE);
        mSavedFontSize = DEFAULT_FONT_SIZE;
        mCurFontSize = DEFAULT_FONT_SIZE;
    }

    public int getCurrentFontSize() {
        return mCurFontSize;
    }

    public int getCurrentWebPageIndex() {
        if (mEpubPageView != null)
            return mEpubPageView.getCurrentWebPagerIndex();
        return 0;
    }

    public void setViewPagerCanScroll(boolean canScroll) {
        if (mEpubPageView != null)
            mEpubPageView.setScanScroll(canScroll);
    }

    /**
     * Takes colour names, not type codes; the name itself is saved as the background setting.
     */
    public void setBackgroundColor(String color) {
        bgColor = "#FFFFFF";
        if (color != null) {
            bgColor = colorStringToARGBString(color);
        }
        mRlParent.setBackgroundColor(Color.parseColor(bgColor));
        updateBookBgColor(color);// 保存
    }

    /**
     * 设置背景色
     *
     * @param color
     */
    public void setBackground(String color) {
        // Type "3" uses a drawable and returns early in day mode. Types "7" and "8" switch the
        // page view to night mode, and any other or null value falls back to white. The code
        // string is saved in every case.
        bgColor = "#FFFFFF";
        boolean nightmode = false;
        if (color != null) {
            if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_1)) {
                bgColor = "#FFFFFF";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_2)) {
                bgColor = "#cde9cd";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_3)) {
                mRlParent.setBackgroundColor(Color.TRANSPARENT);
                mRlParent.setBackgroundResource(R.drawable.epub_bg_cowpaper_full);
                updateBookBgColor(color);
                if (mEpubPageView != null)
                    mEpubPageView.setDayNightMode(0);
                return;
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_4)) {
                bgColor = "#e3feff";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_5)) {
                bgColor = "#eee9d2";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_6)) {
                bgColor = "#d2d2d2";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_7)) {
                nightmode = true;
                bgColor = "#7e6a5a";
            } else if (color.equals(EPUB_SETTING_BG_COLOR_TYPE_8)) {
                nightmode = true;
                bgColor = "#535353";
            }
        }
        if (mEpubPageView != null) {
            // 1 为夜间模式，0 为日间模式
            mEpubPageView.setDayNightMode(nightmode ? 1 : 0);
        }
        mRlParent.setBackgroundColor(Color.parseColor(bgColor));
        updateBookBgColor(color);// 保存
    }

    /**
     * 设置行距
     *
     * @param lineheight
     */
    public void setLineHeight(int lineheight) {
        // Clamps to 1–4 and passes both the index and its multiplier to each view, so 6 becomes 4
        // with multiplier 1.2.
        if (!isSettingUpdated()) {
            ToastUtil.showMessage(MainActivity.this, R.string.epub_msg);
            return;
        }
        int lineheight1 = lineheight;
        if (lineheight1 < 1)
            lineheight1 = 1;
        else if (lineheight1 > 4)
            lineheight1 = 4;
        double lineheight2 = convertLineHeight(lineheight1);
        mCurLineHeight = lineheight1;
        mSavedLineHeight = lineheight1;
        if (mEpubPageView != null) {
            mEpubPageView.setLineHeight(lineheight1, lineheight2);
        }
        if (mLoadingWebView != null) {
            mLoadingWebView.setLineHeight(lineheight1, lineheight2);
        }
    }

    /**
     * 判断横向竖向
     */

    public boolean judgeTheORIENTATION() {
        // Returns true for any orientation other than portrait, including undefined.
        int ORIENTATION = getResources().getConfiguration().orientation;
        boolean landscape = false;
        if (ORIENTATION == Configuration.ORIENTATION_UNDEFINED) {
            landscape = true;
        } else {
            landscape = ORIENTATION != Configuration.ORIENTATION_PORTRAIT;
        }
        return landscape;
    }

    /**
     * Maps 1 to 1.1, 3 to 1.5 and 4 to 1.2; 2 and any other value give 1.8.
     */
    public double convertLineHeight(int lineheight) {
        double lineheight2 = 1.8;
        switch (lineheight) {
            case 1:
                lineheight2 = 1.1;
                break;
            case 3:
                lineheight2 = 1.5;
                break;
            case 4:
                lineheight2 = 1.2;
                break;
        }
        return lineheight2;
    }

    public void resetLadingNextPage() {
        Log.i("", "resetLadingNextPage");
        if (mEpubPageView != null)
            mEpubPageView.resetLoadingPageFlag();
    }

    /**
     * Builds meta JSON with the last progress string, serialises the settings, and reuses the
     * existing progress-type record when one exists for this user and book. Fields are URL-encoded
     * before saving. A record with no id is saved as new and one with an id is updated; either way
     * it is then handed to EducationRecordManager.
     */
    public void updateAndUploadBookSettings() {
        JSONObject meta = new JSONObject();
        BookSettings bs = mBookSettings;
        String userId = mSp.getString("user_id", null);
        String textbookId = mSp.getString("bookID", null);
        bs.setUserId(userId);
        bs.setTextBookId(textbookId);
        try {
            meta.put("userName", "");
            meta.put("chapter", "");
            meta.put("readprocess", copyReadProgress); // 已读进度
            meta.put("page", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String bookSettingsJson = BookSettingsUtils.bookSettingsToJson(bs);
        String metaJson = meta.toString();
        EducationRecordDao educationRecordDao = new EducationRecordDao(MainActivity.this);
        EducationRecord educationRecordOld = educationRecordDao.getEducationRecordByType(userId, textbookId, EducationRecordUtil.PROCESS_TYPE);
        String id = null; // id不存在
        if (educationRecordOld == null) {
            educationRecordOld = new EducationRecord(textbookId);
            educationRecordOld.setRecordType(EducationRecordUtil.PROCESS_TYPE);
        } else {
            id = educationRecordOld.getId();
        }
        educationRecordOld.setUserId(userId); // 用户id
        educationRecordOld.setBookId(URLEncoder.encode(textbookId)); // 课本id
        educationRecordOld.setMeta(URLEncoder.encode(metaJson));
        educationRecordOld.setShareState(0);
        educationRecordOld.setName("epub的阅读进度");
        educationRecordOld.setExtra(URLEncoder.encode(bookSettingsJson));
        educationRecordOld.setTimeCreated(System.currentTimeMillis()); // 创建时间
        educationRecordOld.setPageNum(-1);
        if (id == null || id.equals("")) {
            educationRecordDao.save(educationRecordOld);
            Log.i(TAG, "执行了保存进度记录的操作-----------------");
        } else {
            educationRecordDao.updateEducationRecordByID(educationRecordOld);
            Log.i(TAG, "执行了更新进度记录的操作------------");
        }
        // 上传进度
        EducationRecordManager.prepareToUpdateOrSaveProgress(educationRecordOld);

    }

    // 释放对应的数据库
    public void closeDb() {
        // Nulling the fields makes setBookSettings and getDbBookSettings skip database access
        // afterwards.
        if (bookSettingsDb != null) {
            bookSettingsDb.close();
            bookSettingsDb = null;
        }
        if (noteRecordDb != null) {
            noteRecordDb.close();
            noteRecordDb = null;
        }

    }

    public NoteRecordSQLiteDatabase getNoteRecordDb() {
        return noteRecordDb;
    }

    /**
     * 初始化书签列表
     */
    private void initBookMark() {
        // Bookmarks are loaded into the loading view, which later supplies them to
        // launchEpubTabActivity.
        EpubBookMarkManager epubBookMarkManager = new EpubBookMarkManager(this);
        ArrayList<BookMarkEntity> list = epubBookMarkManager.getAllBookMarks();
        LoadingWebView loadingWebView = getLoadingWebView();
        if (loadingWebView != null) {
            loadingWebView.initAllBookMarks(list);
        }
    }

    /**
     * 根据页码设置标题
     *
     * @param currentPage
     */
    public void setTitleBarByPageNo(int currentPage) {
        // Titles over 15 characters are cut to 15 and followed by "......"; an empty title clears
        // the bar.
        String curChapterTitle = getChapterTitle(currentPage);
        if (StringUtil.isEmpty(curChapterTitle)) {
            setTitleBar("");
        } else {
            if (curChapterTitle.length() > 15) {
                curChapterTitle = curChapterTitle.substring(0, 15) + "......";
            }
            setTitleBar(curChapterTitle);
        }
    }

    //根据传来的pageNo获取标题,设置到seekbar上
    public String getTitleByPageNo(int pageNo){
        // Page 1 and below are labelled 封面; later pages use the sub-title lookup.
        if(pageNo<=1){
            return "封面";
        }
        return getPageTitleByPageNo(pageNo);
    }

    //根据传来的pageNo获取章节标题
    public String getChapterTitle(int position) {
        // Same cover rule, using the chapter-level lookup.
        if (position <= 1) {
            return "封面";
        }
        return getChapterTitleByPageNo(position);
    }

    public String getNavLabel(Uri uri) {
        // Searches first for an entry in this chapter that has an anchor tag, then for a grade 1
        // entry. Both cut labels to 15 characters plus "......", and an empty string is returned
        // when nothing matches.
        if (mEpubBook != null && uri != null) {
            TableOfContents tc = mEpubBook.getTableOfContents();
            if (tc.size() == 0) {
                return "";
            }
            for (int i = 0; i < tc.size(); i++) {
                NavPoint navPoint = tc.get(i);
                if ((navPoint.getContentWithoutTag().equals(uri)) && (navPoint.getContentTag() != null)) {
                    String navLable = navPoint.getNavLabel();
                    if (navPoint.getNavLabel().length() > 15) {
                        navLable = navPoint.getNavLabel().substring(0, 15) + "......";
                    }
                    return navLable;
                }
            }
            String curNav = null;
            if(TextUtils.isEmpty(curNav)){
                for (int i = 0; i < tc.size(); i++) {
                    NavPoint navPoint = tc.get(i);
                    if ((navPoint.getContentWithoutTag().equals(uri)) && (navPoint.getGrade()== 1)) {
                        String navLable = navPoint.getNavLabel();
                        if (navPoint.getNavLabel().length() > 15) {
                            navLable = navPoint.getNavLabel().substring(0, 15) + "......";
                        }
                        return navLable;
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Pages into the chapter are the scroll offset divided by the page width, rounded up, plus the
     * counts of all earlier resources. Example: width 1000 and scrollmark "2500" give 3, and with
     * earlier counts 12 and 8 the result is 23. An empty or unknown URI adds no earlier pages.
     */
    public int getPageNum(String uri, String scrollmark) {
        boolean Landscape = judgeTheORIENTATION();
        int width = getWebViewWidth();
        Log.i(TAG, "[getPageNum] width=" + width);// 计算偏移量对应的页数

        float scrollpos = 0;

        if (StringUtil.isEmpty(scrollmark)) {
            scrollpos = 0;
        } else {
            scrollpos = Float.parseFloat(scrollmark);
        }
        int bookPageNum = 0;
        int page = (int) (scrollpos / (float) width); // 节点所属第几页
        int remain = (int) (scrollpos % width);
        Log.i(TAG, "[getPageNum] remain: " + remain);
        if (remain > 0) {
            page += 1;
        }
        int total = page;
        Log.i(TAG, "[getPageNum] totalPage: " + total);

        ContentsState contentsState = getBookContentsState();
        if (!StringUtil.isEmpty(uri)) {
            int pageIndex = contentsState.find(Uri.parse(uri));
            Log.i(TAG, "[getPageNum] uri " + uri);
            Log.i(TAG, "[getPageNum] pageNum " + total);
            Log.i(TAG, "[getPageNum] pageIndex" + pageIndex);

            for (int i = 0; i < pageIndex; i++) {
                int cnt = contentsState.getPageCount(Landscape, contentsState.getResourceUri(i), mCurFontSize,
                        mCurLineHeight);
                Log.i(TAG, "[getPageNum] cnt[" + i + "]=" + cnt);
                bookPageNum += cnt;
            }
            Log.i(TAG, "[getPageNum] book page num " + bookPageNum + total);
        }
        return bookPageNum + total;
    }

    /**
     * 初始化目录列表
     */
    public void initCatalog() {
        // For each spine chapter, collects the catalog entries whose content has a '#' anchor and
        // points into that chapter. Only chapters with at least one such entry get map entries.
        Book book = getBook();
        TableOfContents toc = book.getTableOfContents();
        if (toc == null) {
            return;
        }
        ArrayList<NavPoint> navPoints = toc.getNavPoint();
        for (int i = 0; i < getBook().getSpine().size(); i++) {
            String uri = getBook().getChapterUri(i).toString();
            if (!StringUtil.isEmpty(uri)) {
                ArrayList<NavPoint> navPointList = new ArrayList<NavPoint>();
                ArrayList<String> anchorList = new ArrayList<String>();
                for (int j = 0; j < navPoints.size(); j++) {
                    if (!StringUtil.isEmpty(navPoints.get(j).getContent()) && (navPoints.get(j).getContent().contains("#"))) {
                        if (uri.equals(navPoints.get(j).getContentWithoutTag().toString())) {
                            navPointList.add(navPoints.get(j));
                            anchorList.add(navPoints.get(j).getContentTag());
                        }
                    }
                }
                if (navPointList.size() > 0) {
                    mCatalogMap.put(uri, navPointList);
                    mCatalogAnchorMap.put(uri, anchorList);
                }
            }
        }
    }

    public void updateCatalog() { // 获取到html的目录
        // Sends each chapter's anchor list to the page view; chapters without anchors are skipped.
        if (mCatalogAnchorMap == null || mEpubPageView == null) {
            return;
        }
        for (int i = 0; i < getBook().getSpine().size(); i++) {
            String uri = getBook().getChapterUri(i).toString();
            if (mCatalogAnchorMap.get(uri) == null) {
                continue;
            }
            mEpubPageView.updateCatalog(uri, mCatalogAnchorMap.get(uri));
        }
    }

    public ArrayList<String> getCurWebCataAnchors(String uri) {
        // Returns null for a null URI or a chapter without anchors.
        if (mCatalogAnchorMap == null || uri == null) {
            return null;
        }
        return mCatalogAnchorMap.get(uri);
    }

    /**
     * 设置各个目录的pos
     *
     * @param result
     */
    synchronized public void updateCatalogResult(ArrayList<AnchorEntity> result) {
        // Matches each reported anchor to the first anchored entry whose tag contains it and
        // stores its scroll position. It then rebuilds the catalog and refreshes the fragment
        // tagged "One" if one is attached.
        Book book = getBook();
        TableOfContents toc = book.getTableOfContents();
        if (toc == null) {
            return;
        }
        ArrayList<NavPoint> navPoints = toc.getNavPoint();
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                for (int j = 0; j < navPoints.size(); j++) {
                    if (!StringUtil.isEmpty(navPoints.get(j).getContent()) && (navPoints.get(j).getContent().contains("#"))) {
                        if (navPoints.get(j).getContentTag().toString().contains(result.get(i).getAnchor())) {
                            navPoints.get(j).setPos(result.get(i).getPos());
                            break;
                        }
                    }
                }
            }

        }

        // 这里更新目录
        updateCatalogData();

        CatalogFragment catalogEpubFragment = null;
        catalogEpubFragment = (CatalogFragment) getSupportFragmentManager().findFragmentByTag("One");
        if (catalogEpubFragment != null) {
            catalogEpubFragment.refrish();
        }
    }

    /**
     * Rebuilds the groups in place: an entry of grade 0 or 1 starts a group, and the entries that
     * follow up to the next grade 1 become its children. A group's page is getPageNum plus 1,
     * while a child's page is getPageNum unchanged.
     */
    public void updateCatalogData() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<CatalogFragment.GroupItem>();
        }
        Book book = getBook();
        TableOfContents toc = book.getTableOfContents();
        if (toc != null && toc.getNavPoint() != null) {
            for (int i = 0; i < toc.getNavPoint().size(); i++) {
                CatalogFragment.GroupItem group = null;
                if (toc.getNavPoint().get(i).getGrade() == 0 || toc.getNavPoint().get(i).getGrade() == 1) {
                    group = new CatalogFragment.GroupItem();
                    group.title = toc.getNavPoint().get(i).getNavLabel();
                    group.current = i;
                    group.pageNo = getPageNum(toc.getNavPoint().get(i).getContentWithoutTag().toString(), toc.getNavPoint().get(i).getPos()) + 1;
                }
                if (i < toc.getNavPoint().size() - 1) {
                    while (true) {
                        // Stepping back one before breaking lets the outer loop's increment land
                        // on the next grade 1 entry instead of skipping it.
                        if (toc.getNavPoint().get(++i).getGrade() == 1) {
                            --i;
                            break;
                        }
                        CatalogFragment.ChildItem child = new CatalogFragment.ChildItem();
                        child.title = toc.getNavPoint().get(i).getNavLabel();
                        child.current = i;
                        child.pageNo = getPageNum(toc.getNavPoint().get(i).getContentWithoutTag().toString(), toc.getNavPoint().get(i).getPos());
                        group.items.add(child);
                        if (i >= toc.getNavPoint().size() - 1) {
                            --i;
                            break;
                        }
                    }
                }
                if (group != null) {
                    items.add(group);
                }
            }
        }
    }

    /**
     * 获取页码对应的小标题
     *
     * @return
     */
    public String getPageTitleByPageNo(int pageNo) {
        // Finds the group whose page range holds pageNo, then the child whose range does, assuming
        // ascending pageNo. Example: groups at pages 1 and 10, with children at 3 and 6 in the
        // first, map page 7 to the second child and page 2 to the first group's title. Pages
        // before the first group give "".
        String title = "";
        if (items == null || items.size() <= 0) {
            return title;
        }
        if (pageNo < items.get(0).pageNo) {
            return title;
        }
        if (pageNo >= items.get(items.size() - 1).pageNo) {
            title = items.get(items.size() - 1).title;
            if (items.get(items.size() - 1).items == null
                    || items.get(items.size() - 1).items.size() <= 0) {
                return title;
            }
            if (pageNo >= items.get(items.size() - 1).items.get(
                    items.get(items.size() - 1).items.size() - 1).pageNo) {
                title = items.get(items.size() - 1).items.get(items.get(items.size() - 1).items.size() - 1).title;
                return title;
            }
            for (int i = 0; i < items.get(items.size() - 1).items.size() - 1; i++) {
                if (pageNo >= items.get(items.size() - 1).items.get(i).pageNo
                        && pageNo < items.get(items.size() - 1).items.get(i + 1).pageNo) {
                    title = items.get(items.size() - 1).items.get(i).title;
                    return title;
                }
            }
            return title;
        } else {
            for (int i = 0; i < items.size() - 1; i++) {
                if (pageNo >= items.get(i).pageNo && pageNo < items.get(i + 1).pageNo) {
                    title = items.get(i).title;
                    if (items.get(i).items == null || items.get(i).items.size() <= 0) {
                        return title;
                    }
                    if (pageNo >= items.get(i).items.get(items.get(i).items.size() - 1).pageNo) {
                        title = items.get(i).items.get(items.get(i).items.size() - 1).title;
                        return title;
                    }
                    for (int j=0; j<items.get(i).items.size() - 1; j++) {
                        if (pageNo >= items.get(i).items.get(j).pageNo
                                && pageNo < items.get(i).items.get(j + 1).pageNo) {
                            title = items.get(i).items.get(j).title;
                            return title;
                        }
                    }
                    return title;

                }
            }
        }
        return title;
    }

    /**
     * 获取页码对应的大标题
     *
     * @return
     */
    public String getChapterTitleByPageNo(int pageNo) {
        // Same search over groups only, returning the group title; the last group covers every
        // page from its start onward.
        String title = "";
        if (items == null || items.size()<=0) {
            return title;
        }
        if (pageNo < items.get(0).pageNo) {
            return title;
        }
        if (pageNo >= items.get(items.size() - 1).pageNo) {
            title = items.get(items.size() - 1).title;
            return title;
        } else {
            for (int i = 0; i < items.size() - 1; i++) {
                if (pageNo >= items.get(i).pageNo && pageNo < items.get(i + 1).pageNo) {
                    title = items.get(i).title;
                    return title;
                }
            }
        }
        return title;
    }

    /**
     * 获取目录数据
     */
    public List<CatalogFragment.GroupItem> getCatalogData() {
        // Returns the live list, which updateCatalogData clears and refills.
        return items;
    }
}
