/*
 * Implements a search screen that first shows hot and recent keywords, then shows paged results
 * for a submitted keyword with sort tabs and a popup filter by resource form. onCreate reads the
 * "from" and "search" intent extras and builds the views. It then either searches the passed text
 * at once or loads the keyword history in the background with GetDataTask. A search goes from
 * searchDataByKeyWord, which resets paging and picks the sort, through searchSortDataByType to
 * GetSearchSortDataTask. That task records the keyword, fetches one page into mSaleBooks, splits
 * it into per-type lists and shows the result on the main thread. onLoadMore reuses the same path
 * with the next page; mCurrentKeyword, mCurrentPage, mTotalPage and mSaleBooks are shared by all
 * these steps, and mIsCancel decides whether the right top button clears the input or opens the
 * filter.
 */
package com.galvovex.dps.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.SearchHistorySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SearchHistory;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.HotSearch;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResult;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResultData;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResultRes;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.FlowLayout.FlowLayout;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchOldActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * COLOR_1 marks the selected sort tab and COLOR_2 the others; each sort click paints exactly
     * one of the four labels with COLOR_1.
     */
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";
    /**
     * These values index Constant.SEARCH_SORT_TYPES and are what mCurrentSortType holds; in
     * searchDataByKeyWord SORT_TYPE_1 and any unlisted value fall to the default branch, which
     * also uses index 0.
     */
    private static final int SORT_TYPE_1 = 0;
    private static final int SORT_TYPE_2 = 1;
    private static final int SORT_TYPE_3 = 2;
    private static final int SORT_TYPE_4 = 3;
    /**
     * 每次搜索加载数据的行数
     */
    private static final int SEARCH_ROW_NUM = 10;

    /**
     * Filled from the intent extras "search" and "from" by getIntentData; each stays null when its
     * extra is absent.
     */
    private String searchText;
    private String from;

    /**
     * Overwritten by each page response whose pages field is all digits; searchDataByKeyWord
     * resets it to 1, so a response without a usable pages field lets load-more stop after the
     * first page.
     */
    private int mTotalPage;// 搜索结果总页数
    private int mTotalRecords;// 搜索结果总条数
    /**
     * Set to 1 by every new search and raised by one in onLoadMore; it is the page number passed
     * to the request.
     */
    private int mCurrentPage;//当前加载页码
    /**
     * Assigned in the background task only after insertRecentKeyword has run, so it still holds
     * the previous keyword during that check; the cancel button sets it back to null, which makes
     * sort tabs and load-more do nothing.
     */
    private String mCurrentKeyword;//当前搜索关键字
    /**
     * Starts at SORT_TYPE_1 (0) and is changed only by the four sort tabs.
     */
    private int mCurrentSortType = 0;//当前排序方式

    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    private EditText mEtSearch;
    private LinearLayout mResultContentLayout;
    private ImageView mIvTopMenuReturn;
    private TextView mTvTopMenuRight;
    private TextView mEBook;
    private TextView mVideo;
    private TextView mAudio;
    private TextView mWord;
    private TextView mPPT;
    private TextView mPDF;
    private TextView mReset;
    private TextView mSure;
    /**
     * Anchor view under which the filter popup drops down; createRightPopup and showPopup both
     * receive it.
     */
    private View rightPoint;
    private PopupWindow rightPopup;

    /**
     * Flow layouts filled by updateData, one label per hot or recent keyword.
     */
    private FlowLayout mHotLayout;
    private FlowLayout mRecentLayout;
    /**
     * Exactly one of these two is VISIBLE at a time: the touch listener on the search box shows
     * history, updateView shows results.
     */
    private RelativeLayout mHistoryLayout;
    private RelativeLayout mResultLayout;

    private Context mContext;
    private LayoutInflater mInflater;
    private InputMethodManager mInputMethodManager;

    /**
     * Local store of hot and recent keywords; it is closed and set to null in onDestroy, after
     * which insertSearchHistory and getSearchDataFromDataBase do nothing.
     */
    private SearchHistorySQLiteDatabase mSearchHistorySQLiteData;
    /**
     * Stays null until GetDataTask has run getData; while it is null insertRecentKeyword records
     * nothing and updateData draws nothing.
     */
    private SearchHistoryData mSearchHistoryData;

    /**
     * Each flag mirrors the selected state of its popup label; isAll is recomputed by
     * setTempListData and is true only when no flag is set.
     */
    private boolean isEbookSelected;
    private boolean isVideoSelected;
    private boolean isAudioSelected;
    private boolean isWordSelected;
    private boolean isPptSelected;
    private boolean isPdfSelected;
    private boolean isAll = true;

    /**
     * Result list view created in initView; updateView hands it the list to show.
     */
    private SubModuleContentView5 mSearchResultView;

    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Number of items in the currently selected types: the click methods add or subtract a type's
     * count, filterBooks resets it to 0, and setTempListData recomputes it as the size of
     * mShowBooks.
     */
    private int mCount = 0;

    /**
     * Each count equals the size of its matching list after filterBooks; mWordCount is only ever
     * reset here.
     */
    private int mEBookCount = 0;
    private int mVideoCount = 0;
    private int mAudioCount = 0;
    private int mWordCount = 0;
    private int mPPTCount = 0;
    private int mPDFCount = 0;

    /**
     * True while history is shown, when the right button reads "取消" and clears the input; false
     * after results are shown, when it reads "筛选" and opens the filter popup.
     */
    private boolean mIsCancel = true;


    /**
     * mSaleBooks accumulates every loaded page of the current search; the six lists below hold the
     * same items split by resource form, and mShowBooks is the union of the selected ones.
     */
    private ArrayList<SaleBook> mSaleBooks = new ArrayList<>();
    private ArrayList<SaleBook> mEBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mVideoBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mAudioBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mWordBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mPPTBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mPDFBooks = new ArrayList<SaleBook>();
    private ArrayList<SaleBook> mShowBooks = new ArrayList<SaleBook>();

    /**
     * Fires on every editor action but reacts only to the keyboard's search key; returning false
     * leaves the normal editor handling in place.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Clearing focus first lets the field give up the cursor before the results
                // replace the history view.
                mEtSearch.clearFocus();
                String key = mEtSearch.getText().toString();

                searchDataByKeyWord(key);
            }

            return false;
        }
    };

    /**
     * Runs getData off the main thread and then updateData on it, so history lookups and the hot
     * keyword request never block the UI.
     */
    private void loadData() {
        new GetDataTask().execute();
    }

    /**
     * One listener serves the top bar, the four sort tabs and the popup labels, dispatching on the
     * clicked view's id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_topmenu_left_image) {
                exit();
            } else if (id == R.id.tv_topmenu_right) {
                // In history mode the button clears the text and the current keyword; in result
                // mode it opens the filter popup, whose lists are refreshed by showPopup before it
                // appears.
                if (mIsCancel) {
                    mEtSearch.setText("");
                    mCurrentKeyword = null;
                } else {
                    showPopup(rightPoint);
                }
            } else if (id == R.id.tv_sort_1) {
                // Each sort tab stores its index, recolors the tabs and reruns the current keyword
                // from page 1; with no keyword yet, searchDataByKeyWord returns early and only the
                // colors change.
                mCurrentSortType = 0;
                mTvSort1.setTextColor(Color.parseColor(COLOR_1));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
                searchDataByKeyWord(mCurrentKeyword);
            } else if (id == R.id.tv_sort_2) {
                mCurrentSortType = 1;
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_1));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
                searchDataByKeyWord(mCurrentKeyword);
            } else if (id == R.id.tv_sort_3) {
                mCurrentSortType = 2;
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_1));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
                searchDataByKeyWord(mCurrentKeyword);
            } else if (id == R.id.tv_sort_4) {
                mCurrentSortType = 3;
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_1));
                searchDataByKeyWord(mCurrentKeyword);
            } else if (id == R.id.tv_ebook) {
                clickEbook();
            } else if (id == R.id.tv_video) {
                clickVideo();
            } else if (id == R.id.tv_voice) {
                clickAudio();
            } else if (id == R.id.tv_word) {
                clickWord();
            } else if (id == R.id.tv_PPT) {
                clickPpt();
            } else if (id == R.id.tv_PDF) {
                clickPdf();
            } else if (id == R.id.tv_reset) {
                setReset();
            } else if (id == R.id.tv_sure) {
                setSure();
            }
        }
    };


    /**
     * Order matters: the window feature must be requested before setContentView, mContext and the
     * database must exist before initView and before getCategoryRecommendSearchData, which may
     * start a search that writes history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_search_layout);
        mInflater = LayoutInflater.from(this);
        StatusBarUtil.setAllTransparent(this);
        mContext = this;
        mSearchHistorySQLiteData = new SearchHistorySQLiteDatabase(mContext);
        // initView also builds the filter popup, so its label fields are set before any click can
        // reach the popup handlers.
        initView();
        // Called last because it may set text in mEtSearch and start a search, which needs the
        // views, the input manager and the database in place.
        getCategoryRecommendSearchData();
    }

    private void initView() {
        //右侧popup窗口
        rightPoint = findViewById(R.id.view_right_point);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // Resets the refresh layout to its top so it starts with no pull offset showing.
        mPullToRefreshLayout.scrollTo(0, 0);
        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
        mHistoryLayout = (RelativeLayout) findViewById(R.id.history_layout);
        mResultLayout = (RelativeLayout) findViewById(R.id.result_layout);
        mResultContentLayout = (LinearLayout) findViewById(R.id.result_content_layout);
        mHotLayout = (FlowLayout) findViewById(R.id.hot_flowlayout);
        mRecentLayout = (FlowLayout) findViewById(R.id.recent_flowlayout);
        mIvTopMenuReturn = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        mTvTopMenuRight = (TextView) findViewById(R.id.tv_topmenu_right);
        mEtSearch = (EditText) findViewById(R.id.et_topmenu_search);
        mEtSearch.setOnEditorActionListener(editorActionListener);

        // The result view is created in code and added into the container from the layout, so the
        // layout itself holds only the empty container.
        mSearchResultView = new SubModuleContentView5(mContext);
        mResultContentLayout.addView(mSearchResultView);

        // Fetched here because the touch listener, searches and exit all hide or show the keyboard
        // through it.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mIvTopMenuReturn.setOnClickListener(mClickListener);
        mTvTopMenuRight.setOnClickListener(mClickListener);
        mTvSort1.setOnClickListener(mClickListener);
        mTvSort2.setOnClickListener(mClickListener);
        mTvSort3.setOnClickListener(mClickListener);
        mTvSort4.setOnClickListener(mClickListener);
        createRightPopup(rightPoint);

        // Touching the box switches back to history mode: keyboard shown, history visible, results
        // hidden with INVISIBLE, and the right button turned into cancel.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtSearch.requestFocus();
                // The flag 2 is the value of InputMethodManager.SHOW_FORCED.
                mInputMethodManager.showSoftInput(mEtSearch, 2);
                mHistoryLayout.setVisibility(View.VISIBLE);
                mResultLayout.setVisibility(View.INVISIBLE);
                mIsCancel = true;
                mTvTopMenuRight.setText("取消");
                // Returning false lets the EditText still process the touch, such as placing the
                // cursor.
                return false;
            }

        });


    }

    /**
     * 右侧筛选窗口
     *
     * @param view 需要定位的view
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void createRightPopup(View view) {

        // Inflated with no parent so the WRAP_CONTENT size given to the PopupWindow decides its
        // size; the final true makes the popup focusable.
        View roomView = LayoutInflater.from(SearchOldActivity.this).inflate(R.layout.popup_category_filter,
                null);
        // 设置宽度与高度
        rightPopup = new PopupWindow(roomView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置弹出窗体的背景
        rightPopup.setBackgroundDrawable(new BitmapDrawable());
        // Restores full window alpha when the popup closes, undoing the dimming that showPopup
        // applies.
        rightPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // These label fields exist only after this point; the click methods and setReset assume
        // createRightPopup has already run.
        mEBook = (TextView) roomView.findViewById(R.id.tv_ebook);
        mVideo = (TextView) roomView.findViewById(R.id.tv_video);
        mAudio = (TextView) roomView.findViewById(R.id.tv_voice);
        mWord = (TextView) roomView.findViewById(R.id.tv_word);
        mPPT = (TextView) roomView.findViewById(R.id.tv_PPT);
        mPDF = (TextView) roomView.findViewById(R.id.tv_PDF);
        mReset = (TextView) roomView.findViewById(R.id.tv_reset);
        mSure = (TextView) roomView.findViewById(R.id.tv_sure);

        // The confirm label is reset to the same text by every toggle and by setTempListData.
        mSure.setText("确定");
        mEBook.setOnClickListener(mClickListener);
        mVideo.setOnClickListener(mClickListener);
        mAudio.setOnClickListener(mClickListener);
        mWord.setOnClickListener(mClickListener);
        mPPT.setOnClickListener(mClickListener);
        mPDF.setOnClickListener(mClickListener);
        mSure.setOnClickListener(mClickListener);
        mReset.setOnClickListener(mClickListener);

    }

    /**
     * 根据关键字按当前排序方式搜索内容
     *
     * @param key 关键字
     */
    private void searchDataByKeyWord(String key) {
        // Null, empty or blank keys are ignored, so sort tabs and cancel-then-sort never send a
        // request.
        if (key == null || key.trim().length() == 0) {
            return;
        }

        mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

        // Page 1 makes getSearchSortData clear mSaleBooks before adding; mTotalPage starts at 1 so
        // load-more stops unless the response reports more pages.
        mCurrentPage = 1;
        mTotalPage = 1;

        // Tabs 1 to 3 index the sort table directly; tab 0 and any other value use entry 0; the
        // direction is always SEARCH_SORT_DIRS[1].
        switch (mCurrentSortType) {
            case SORT_TYPE_2:
            case SORT_TYPE_3:
            case SORT_TYPE_4:
                searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], key);
                break;

            default:
                searchSortDataByType(Constant.SEARCH_SORT_TYPES[0], Constant.SEARCH_SORT_DIRS[1], key);
                break;
        }
    }

    /**
     * 根据关键字和排序方式搜索内容
     *
     * @param key 关键字
     */
    private void searchSortDataByType(String sortType, String sortDir, String key) {
        // The sort type must be non-empty and listed in ARRAY_SEARCH_SORT_TYPES; otherwise no task
        // starts and mSaleBooks is left as it was.
        if (StringUtil.isEmpty(sortType) || !Constant.ARRAY_SEARCH_SORT_TYPES.contains(sortType)) {
            return;
        }
        if (StringUtil.isEmpty(key)) {
            return;
        }
        mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        // The three strings are passed in the order type, direction, keyword, matching values[0],
        // values[1] and values[2] in doInBackground; an empty or unlisted direction is replaced
        // before the call.
        new GetSearchSortDataTask().execute(sortType,
                StringUtil.isEmpty(sortDir) || !Constant.ARRAY_SEARCH_SORT_DIRS.contains(sortDir) ? Constant.SEARCH_SORT_TYPES[1] : sortDir,
                key);
    }

    /**
     * 插入最近搜索关键字到数据库中
     *
     * @param key 关键字
     */
    private void insertRecentKeyword(String key) {
        // Repeating the current keyword, as a sort change or load-more does, is not recorded
        // again.
        if (mCurrentKeyword != null && mCurrentKeyword.equals(key)) {//关键字相同则不需要重新保存
            return;
        }
        // When the screen was opened from the category page, loadData never ran, so this holder is
        // null and no keyword is recorded.
        if (mSearchHistoryData == null) {
            return;
        }

        // Only the in-memory list is checked and it is not updated after the insert, so a keyword
        // searched twice in one visit, with another in between, is stored twice.
        ArrayList<String> recents = mSearchHistoryData.getRecentData();

        if (recents != null && recents.size() > 0) {
            if (recents.contains(key)) {
                return;
            }
        }

        insertSearchHistory(key, "recent");
    }

    /**
     * 插入搜索历史关键字到数据库中
     *
     * @param key  关键字
     * @param type 类型hot, recent
     */
    private void insertSearchHistory(String key, String type) {
        // Each call writes one row with the given type and the current local time; no duplicate
        // check is done here.
        if (mSearchHistorySQLiteData == null) {
            return;
        }

        SearchHistory searchHistory = new SearchHistory();

        searchHistory.setHistory(key);
        searchHistory.setHistoryType(type);
        // A new formatter per call produces a second-precision timestamp in the pattern yyyy-MM-dd
        // HH:mm:ss.
        searchHistory.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        mSearchHistorySQLiteData.insert(searchHistory);
    }

    /**
     * 获取搜索数据
     *
     * @param key 关键字
     */
    private void getSearchData(String key, int pageIndex, int lineNum) {
        // Fetches only when HttpUtils.checkWiFiActive reports Wi-Fi; otherwise mSaleBooks keeps
        // its old content and the task's onPostExecute shows it again.
        if (HttpUtils.checkWiFiActive(mContext)) {
            ArrayList<SaleBook> dataList = getSearchDataFromNet(key, pageIndex, lineNum);
            // Page 1 clears the list even when the request returned nothing, so a failed first
            // page shows an empty result.
            if (pageIndex == 1) {//第一页则先清空之前数据
                mSaleBooks.clear();
            }

            // filterBooks reruns only when new items arrived; with none, the per-type lists keep
            // matching the unchanged mSaleBooks.
            if (dataList != null && dataList.size() > 0) {
                mSaleBooks.addAll(dataList);

                filterBooks();
            }
        }
    }

    /**
     * 获取某种排序方式搜索数据
     *
     * @param key 关键字
     */
    private void getSearchSortData(String key, int pageIndex, int lineNum, String sortType, String sortDir) {
        // Same steps as getSearchData, but the request carries a sort type and direction and goes
        // through getNewSearchSortDataFromNet.
        if (HttpUtils.checkWiFiActive(mContext)) {
            ArrayList<SaleBook> dataList = getNewSearchSortDataFromNet(key, pageIndex, lineNum, sortType, sortDir);
            if (pageIndex == 1) {//第一页则先清空之前数据
                mSaleBooks.clear();
            }

            if (dataList != null && dataList.size() > 0) {
                mSaleBooks.addAll(dataList);

                filterBooks();
            }
        }
    }

    /**
     * 资源类型过滤
     */
    private void filterBooks() {
        // Rebuilds all counts and sub-lists from scratch over every loaded page; selection flags
        // are kept, and mCount, set to 0 here, is recomputed by setTempListData when the popup
        // opens or 确定 is pressed.
        mCount = 0;

        mEBookCount = 0;
        mVideoCount = 0;
        mAudioCount = 0;
        mWordCount = 0;
        mPPTCount = 0;
        mPDFCount = 0;

        mEBooks.clear();
        mVideoBooks.clear();
        mAudioBooks.clear();
        mWordBooks.clear();
        mPPTBooks.clear();
        mPDFBooks.clear();
        if (mSaleBooks != null && mSaleBooks.size() > 0) {
            int resourceType;
            int count = mSaleBooks.size();

            for (int i = 0; i < count; i++) {
                // 类型码由FileHelper.getBooksType给出
                resourceType = FileHelper.getBooksType(mSaleBooks.get(i).getResourceForm());

                // Codes 0 and 2 go to e-books, 1 to PDF, 3 to audio, 4 to video and 9 to PPT; any
                // other code joins no sub-list but stays in mSaleBooks, so it shows only when no
                // filter is selected.
                switch (resourceType) {
                    case 1:
                        mPDFCount++;
                        mPDFBooks.add(mSaleBooks.get(i));
                        break;
                    case 0:
                    case 2:
                        mEBookCount++;
                        mEBooks.add(mSaleBooks.get(i));
                        break;
                    case 4:
                        mVideoCount++;
                        mVideoBooks.add(mSaleBooks.get(i));
                        break;
                    case 3:
                        mAudioCount++;
                        mAudioBooks.add(mSaleBooks.get(i));
                        break;
                    case 9:
                        mPPTCount++;
                        mPPTBooks.add(mSaleBooks.get(i));
                        break;
                }
            }
        }
    }

    /**
     * Builds twelve fixed sample books, ids 11 to 18 and 21 to 24, with sub-module ids 11, 12, 21
     * or 22 and order numbers 1 to 12.
     */
    private ArrayList<SaleBook> getDefaultBookData() {
        ArrayList<SaleBook> saleBooks = new ArrayList<>();

        SaleBook saleBook1 = new SaleBook();
        saleBook1.setSaleBookId("11");
        saleBook1.setSaleBookName("图书11");
        saleBook1.setDescription("图书描述");
        saleBook1.setAuthor("作者");
        saleBook1.setPublish("出版社");
        saleBook1.setPrice("10元");
        saleBook1.setBookType(1);
        saleBook1.setSubModuleId("11");
        saleBook1.setOrderNo("1");

        SaleBook saleBook2 = new SaleBook();
        saleBook2.setSaleBookId("12");
        saleBook2.setSaleBookName("图书12");
        saleBook2.setDescription("图书描述");
        saleBook2.setAuthor("作者");
        saleBook2.setPublish("出版社");
        saleBook2.setPrice("10元");
        saleBook2.setBookType(1);
        saleBook2.setSubModuleId("11");
        saleBook2.setOrderNo("2");

        SaleBook saleBook3 = new SaleBook();
        saleBook3.setSaleBookId("13");
        saleBook3.setSaleBookName("图书13");
        saleBook3.setDescription("图书描述");
        saleBook3.setAuthor("作者");
        saleBook3.setPublish("出版社");
        saleBook3.setPrice("10元");
        saleBook3.setBookType(1);
        saleBook3.setSubModuleId("11");
        saleBook3.setOrderNo("3");

        SaleBook saleBook4 = new SaleBook();
        saleBook4.setSaleBookId("14");
        saleBook4.setSaleBookName("图书14");
        saleBook4.setDescription("图书描述");
        saleBook4.setAuthor("作者");
        saleBook4.setPublish("出版社");
        saleBook4.setPrice("10元");
        saleBook4.setBookType(1);
        saleBook4.setSubModuleId("11");
        saleBook4.setOrderNo("4");

        SaleBook saleBook5 = new SaleBook();
        saleBook5.setSaleBookId("15");
        saleBook5.setSaleBookName("图书15");
        saleBook5.setDescription("图书描述");
        saleBook5.setAuthor("作者");
        saleBook5.setPublish("出版社");
        saleBook5.setPrice("10元");
        saleBook5.setBookType(1);
        saleBook5.setSubModuleId("11");
        saleBook5.setOrderNo("5");

        SaleBook saleBook6 = new SaleBook();
        saleBook6.setSaleBookId("16");
        saleBook6.setSaleBookName("图书16");
        saleBook6.setDescription("图书描述");
        saleBook6.setAuthor("作者");
        saleBook6.setPublish("出版社");
        saleBook6.setPrice("10元");
        saleBook6.setBookType(1);
        saleBook6.setSubModuleId("11");
        saleBook6.setOrderNo("6");

        SaleBook saleBook7 = new SaleBook();
        saleBook7.setSaleBookId("17");
        saleBook7.setSaleBookName("图书17");
        saleBook7.setDescription("图书描述");
        saleBook7.setAuthor("作者");
        saleBook7.setPublish("出版社");
        saleBook7.setPrice("10元");
        saleBook7.setBookType(1);
        saleBook7.setSubModuleId("12");
        saleBook7.setOrderNo("7");

        SaleBook saleBook8 = new SaleBook();
        saleBook8.setSaleBookId("18");
        saleBook8.setSaleBookName("图书18");
        saleBook8.setDescription("图书描述");
        saleBook8.setAuthor("作者");
        saleBook8.setPublish("出版社");
        saleBook8.setPrice("10元");
        saleBook8.setBookType(1);
        saleBook8.setSubModuleId("12");
        saleBook8.setOrderNo("8");

        saleBooks.add(saleBook1);
        saleBooks.add(saleBook2);
        saleBooks.add(saleBook3);
        saleBooks.add(saleBook4);
        saleBooks.add(saleBook5);
        saleBooks.add(saleBook6);
        saleBooks.add(saleBook7);
        saleBooks.add(saleBook8);

        SaleBook saleBook9 = new SaleBook();
        saleBook9.setSaleBookId("21");
        saleBook9.setSaleBookName("图书21");
        saleBook9.setDescription("图书描述");
        saleBook9.setAuthor("作者");
        saleBook9.setPublish("出版社");
        saleBook9.setPrice("10元");
        saleBook9.setBookType(1);
        saleBook9.setSubModuleId("21");
        saleBook9.setOrderNo("9");

        SaleBook saleBook10 = new SaleBook();
        saleBook10.setSaleBookId("22");
        saleBook10.setSaleBookName("图书22");
        saleBook10.setDescription("图书描述");
        saleBook10.setAuthor("作者");
        saleBook10.setPublish("出版社");
        saleBook10.setPrice("10元");
        saleBook10.setBookType(1);
        saleBook10.setSubModuleId("22");
        saleBook10.setOrderNo("10");

        SaleBook saleBook11 = new SaleBook();
        saleBook11.setSaleBookId("23");
        saleBook11.setSaleBookName("图书23");
        saleBook11.setDescription("图书描述");
        saleBook11.setAuthor("作者");
        saleBook11.setPublish("出版社");
        saleBook11.setPrice("10元");
        saleBook11.setBookType(1);
        saleBook11.setSubModuleId("22");
        saleBook11.setOrderNo("11");

        SaleBook saleBook12 = new SaleBook();
        saleBook12.setSaleBookId("24");
        saleBook12.setSaleBookName("图书2");
        saleBook12.setDescription("图书描述");
        saleBook12.setAuthor("作者");
        saleBook12.setPublish("出版社");
        saleBook12.setPrice("10元");
        saleBook12.setBookType(1);
        saleBook12.setSubModuleId("22");
        saleBook12.setOrderNo("12");

        saleBooks.add(saleBook9);
        saleBooks.add(saleBook10);
        saleBooks.add(saleBook11);
        saleBooks.add(saleBook12);

        return saleBooks;
    }

    /**
     * Switches the screen to result mode and passes the activity's own list object, either
     * mSaleBooks or mShowBooks, to the result view.
     */
    public void updateView(ArrayList<SaleBook> data) {
        Log.i("", "updateview ");
        if (mSearchResultView == null) {
            return;
        }

        mHistoryLayout.setVisibility(View.INVISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);

        // From here on the right button opens the filter popup instead of clearing the input.
        mIsCancel = false;
        mTvTopMenuRight.setText("筛选");

        Log.i("", "updateview : " + data.size());
        mSearchResultView.setBooks(data);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Recomputes mShowBooks and mCount from the current flags before showing, so the popup
     * reflects pages loaded since it was last open, then dims the window behind it.
     */
    private void showPopup(View view) {
        setTempListData();
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Drops the popup below rightPoint, raised by one pixel.
        rightPopup.showAsDropDown(view, 0, -1);
    }

    /**
     * Toggles the e-book filter and adjusts mCount by that type's count; with 3 e-books and 2
     * videos, selecting both gives 5 and then deselecting e-books gives 2.
     */
    private void clickEbook() {
        if (isEbookSelected) {
            mEBook.setSelected(false);
            isEbookSelected = false;
            mCount -= mEBookCount;
        } else {
            mEBook.setSelected(true);
            isEbookSelected = true;
            mCount += mEBookCount;
        }

        mSure.setText("确定");
    }

    /**
     * Same toggle as clickEbook for the video list and mVideoCount.
     */
    private void clickVideo() {
        if (isVideoSelected) {
            mVideo.setSelected(false);
            isVideoSelected = false;
            mCount -= mVideoCount;
        } else {
            mVideo.setSelected(true);
            isVideoSelected = true;
            mCount += mVideoCount;
        }

        mSure.setText("确定");
    }

    /**
     * Same toggle for audio; here the flag is set before the label state, which has no effect on
     * the result.
     */
    private void clickAudio() {
        if (isAudioSelected) {
            isAudioSelected = false;
            mAudio.setSelected(false);
            mCount -= mAudioCount;
        } else {
            isAudioSelected = true;
            mAudio.setSelected(true);
            mCount += mAudioCount;
        }

        mSure.setText("确定");
    }

    /**
     * Toggles only the flag and the label; mCount and the confirm text are left as they are.
     */
    private void clickWord() {
        if (isWordSelected) {
            mWord.setSelected(false);
            isWordSelected = false;
        } else {
            mWord.setSelected(true);
            isWordSelected = true;
        }
    }

    /**
     * Same toggle as clickEbook for PPT items and mPPTCount.
     */
    private void clickPpt() {
        if (isPptSelected) {
            mPPT.setSelected(false);
            isPptSelected = false;
            mCount -= mPPTCount;
        } else {
            mPPT.setSelected(true);
            isPptSelected = true;
            mCount += mPPTCount;
        }

        mSure.setText("确定");
    }

    /**
     * Same toggle as clickEbook for PDF items and mPDFCount.
     */
    private void clickPdf() {
        if (isPdfSelected) {
            mPDF.setSelected(false);
            isPdfSelected = false;
            mCount -= mPDFCount;
        } else {
            mPDF.setSelected(true);
            isPdfSelected = true;
            mCount += mPDFCount;
        }

        mSure.setText("确定");
    }

    /**
     * Clears every selection and mShowBooks and sets isAll, but the result list on screen stays as
     * it is until 确定 is pressed.
     */
    private void setReset() {
        if (mCount != 0) {
            mCount = 0;
            mSure.setText("确定");
        }
        if (isEbookSelected) {
            mEBook.setSelected(false);
            isEbookSelected = false;
        }
        if (isVideoSelected) {
            mVideo.setSelected(false);
            isVideoSelected = false;
        }
        if (isAudioSelected) {
            mAudio.setSelected(false);
            isAudioSelected = false;
        }
        if (isWordSelected) {
            mWord.setSelected(false);
            isWordSelected = false;
        }
        if (isPptSelected) {
            mPPT.setSelected(false);
            isPptSelected = false;
        }
        if (isPdfSelected) {
            mPDF.setSelected(false);
            isPdfSelected = false;
        }

        mShowBooks.clear();
        isAll = true;
    }

    /**
     * Rebuilds the filtered list from the flags, shows either every loaded item or the filtered
     * union, then closes the popup, whose dismiss listener restores the window alpha.
     */
    private void setSure() {
        setTempListData();

        if (isAll) {
            updateView(mSaleBooks);
        } else {
            updateView(mShowBooks);
        }

        rightPopup.dismiss();
    }

    /**
     * Builds the union of the selected lists in the fixed order e-book, video, audio, PPT, PDF;
     * selecting only Word makes isAll false with mShowBooks empty, so 确定 then shows an empty list.
     */
    private void setTempListData() {
        isAll = true;
        mShowBooks.clear();
        if (isEbookSelected) {
            isAll = false;
            mShowBooks.addAll(mEBooks);
        }
        if (isVideoSelected) {
            isAll = false;
            mShowBooks.addAll(mVideoBooks);
        }
        if (isAudioSelected) {
            isAll = false;
            mShowBooks.addAll(mAudioBooks);
        }
        if (isWordSelected) {
            isAll = false;
        }
        if (isPptSelected) {
            isAll = false;
            mShowBooks.addAll(mPPTBooks);
        }
        if (isPdfSelected) {
            isAll = false;
            mShowBooks.addAll(mPDFBooks);
        }

        // For example, 3 e-books plus 2 PDFs selected gives mCount 5.
        mCount = mShowBooks.size();

        mSure.setText("确定");
    }

    /**
     * Returns fixed sample keywords, eleven hot and eleven recent, with repeated strings; each
     * repeat would become its own label.
     */
    private SearchHistoryData getDefaultHistoryData() {
        ArrayList<String> hotData = new ArrayList<String>();
        ArrayList<String> recentData = new ArrayList<String>();

        hotData.add("热门搜索1");
        hotData.add("热门1");
        hotData.add("热门搜索1");
        hotData.add("热搜索");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");
        hotData.add("热门搜索1");

        recentData.add("最近搜索1");
        recentData.add("最近1");
        recentData.add("最近搜索1");
        recentData.add("热搜索");
        recentData.add("最近搜索1");
        recentData.add("最近搜索1");
        recentData.add("最近搜索1");
        recentData.add("搜索1");
        recentData.add("最近搜索1");
        recentData.add("搜索1");
        recentData.add("最近搜索1");

        SearchHistoryData data = new SearchHistoryData();
        data.setHotData(hotData);
        data.setRecentData(recentData);

        return data;
    }

    /**
     * Hides the keyboard with flag 2, the value of InputMethodManager.HIDE_NOT_ALWAYS, before
     * finishing so it does not linger over the previous screen.
     */
    private void exit() {
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 2);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exit but the event is still handed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread from GetDataTask; a null or empty list leaves that layout's existing
     * labels untouched, since removeAllViews sits inside the check.
     */
    public void updateData() {
        if (mSearchHistoryData == null) {
            return;
        }
        ArrayList<String> hot = mSearchHistoryData.getHotData();
        ArrayList<String> recent = mSearchHistoryData.getRecentData();

        if (hot != null && hot.size() > 0) {
            mHotLayout.removeAllViews();
            for (int i = 0; i < hot.size(); i++) {
                // Inflated with the flow layout as parent for layout params but not attached, so
                // addView below attaches it.
                TextView tv = (TextView) mInflater.inflate(R.layout.search_label, mHotLayout, false);

                tv.setText(hot.get(i));
                tv.getText().toString();
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each label searches for its own text, which starts a new search from
                        // page 1 with the current sort.
                        String keyword = (String) ((TextView) v).getText();
                        searchDataByKeyWord(keyword);
                    }
                });
                mHotLayout.addView(tv);
            }
        }

        if (recent != null && recent.size() > 0) {
            mRecentLayout.removeAllViews();
            for (int i = 0; i < recent.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_label, mRecentLayout, false);

                tv.setText(recent.get(i));
                tv.getText().toString();
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = (String) ((TextView) v).getText();
                        searchDataByKeyWord(keyword);
                    }
                });
                mRecentLayout.addView(tv);
            }
        }
    }

    /**
     * Runs in the background: a fresh holder replaces the old one, hot words come from the network
     * on Wi-Fi or from the local store otherwise, and recent words always come from the local
     * store.
     */
    private void getData() {
        mSearchHistoryData = new SearchHistoryData();

        if (HttpUtils.checkWiFiActive(mContext)) {
            ArrayList<String> hotData = getHotSearchDataFromNet();

            // A null network result leaves hot data null, so updateData keeps the previous hot
            // labels.
            if (hotData != null) {
                mSearchHistoryData.setHotData(hotData);
            }
        } else {
            ArrayList<String> hotDta = getSearchDataFromDataBase("hot");

            if (hotDta != null) {
                mSearchHistoryData.setHotData(hotDta);
            }
        }

        ArrayList<String> recentData = getSearchDataFromDataBase("recent");


        if (recentData != null) {
            mSearchHistoryData.setRecentData(recentData);
        }
    }

    /**
     * 获取本地数据库的搜索请求
     *
     * @param type 类型：hot, recent
     * @return ArrayList<String>
     */
    private ArrayList<String> getSearchDataFromDataBase(String type) {
        // Returns null only without a database; otherwise a list, empty when nothing of that type
        // is stored.
        if (mSearchHistorySQLiteData == null) {
            return null;
        }

        // Keeps the store's order and takes just the keyword text of each record.
        ArrayList<SearchHistory> hisotries = (ArrayList<SearchHistory>) mSearchHistorySQLiteData.getSearchHistoryByType(type);
        ArrayList<String> datas = new ArrayList<String>();

        if (hisotries != null && hisotries.size() > 0) {
            for (SearchHistory h : hisotries) {
                datas.add(h.getHistory());
            }
        }

        return datas;
    }

    /**
     * 获取网络的搜索请求数据
     *
     * @param key   关键字
     * @param start 页码
     * @param num   加载条数
     * @return Object
     */
    private Object getUserSearchDataFromNet(String key, int start, int num) {
        // Each request helper makes a new CloudPlatformsUtils and returns its raw result; callers
        // treat a JSONObject as no data and otherwise cast the result to CloudData.
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.getSearchData(key, start, num);
    }

    /**
     * 获取网络的某种排序类型搜索请求数据
     *
     * @param key   关键字
     * @param start 页码
     * @param num   加载条数
     * @return Object
     */
    private Object getUserSearchSortDataFromNet(String key, int start, int num, String sortType, String sortDir) {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.searchBySort(key, start, num, sortType, sortDir);
    }

    /**
     * 获取网络的某种排序类型搜索请求数据
     *
     * @param key   关键字
     * @param start 页码
     * @param num   加载条数
     * @return Object
     */
    private Object getNewUserSearchDataFromNet(String key, int start, int num, String sortType, String sortDir) {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.getNewSearchData(key, start, num, sortType, sortDir);
    }

    /**
     * 获取网络的热门搜素关键字
     *
     * @return Object
     */
    private Object getHotSearchFromNet() {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.getHotSearchData();
    }

    /**
     * 获取网络的热门搜索关键字，并保存到本地数据库
     *
     * @return ArrayList<String>
     */
    private ArrayList<String> getHotSearchDataFromNet() {
        // Fetches hot keywords and, when at least one non-blank keyword arrives, replaces the
        // stored hot rows with them so the offline path in getData can reuse them.
        Log.i("", "getHotSearchDataFromNet");
        Object obj = getHotSearchFromNet();
        ArrayList<String> datas = null;

        if (obj instanceof JSONObject) {
            Log.i("", "getDataFromNet 1111");
            return null;
        } else {
            Log.i("", "getDataFromNet 222");

            CloudData cloudData = (CloudData) obj;

            ArrayList<HotSearch> dataList = (ArrayList<HotSearch>) CloudPlatformsUtils.getJSONArray(HotSearch.class, cloudData.getData());

            if (dataList == null) {
                return null;
            }

            // Blank keywords are dropped, so a response of only blank keywords leaves datas empty
            // and the stored rows unchanged.
            if (dataList.size() > 0) {
                datas = new ArrayList<String>();

                for (HotSearch h : dataList) {
                    if (!StringUtil.isEmpty(h.getKeyword())) {
                        datas.add(h.getKeyword());
                    }
                }
            }

            // The stored hot rows are cleared only when new ones are ready, so an empty response
            // keeps the old cached list.
            if (datas != null && datas.size() > 0) {
                Log.i("", "getDataFromNet 333, data size: " + datas.size());

                if (mSearchHistorySQLiteData != null) {
                    mSearchHistorySQLiteData.clearTableDataByType("hot");
                }

                for (int i = 0; i < datas.size(); i++) {
                    String key = datas.get(i);
                    if (key == null) {
                        continue;
                    }

                    insertSearchHistory(key, "hot");
                }
            }
        }

        return datas;
    }

    /**
     * 获取网络图书的搜素请求数据
     *
     * @param key   关键字
     * @param start 页码
     * @param num   加载条数
     * @return ArrayList<SaleBook>
     */
    private ArrayList<SaleBook> getSearchDataFromNet(String key, int start, int num) {
        // Requests one unsorted page and maps each SearchResultData to a SaleBook with book type
        // fixed at 1; as a side effect it updates mTotalPage.
        Log.i("", "getSearchDataFromNet");
        Object obj = getUserSearchDataFromNet(key, start, num);
        ArrayList<SaleBook> books = new ArrayList<SaleBook>();

        if (obj instanceof JSONObject) {
            Log.i("", "getSearchDataFromNet 1111");
            return null;
        } else {
            Log.i("", "getSearchDataFromNet 222");

            CloudData cloudData = (CloudData) obj;

            SearchResult result = CloudPlatformsUtils.getJsonItem(SearchResult.class, cloudData.getData());
            if (result == null) {
                return null;
            }

            // Only an all-digit pages value is used: "5" sets mTotalPage to 5, while an empty
            // value or "5a" leaves it as it was.
            if (!TextUtils.isEmpty(result.getPages()) && TextUtils.isDigitsOnly(result.getPages())) {
                mTotalPage = Integer.parseInt(result.getPages());
            }

            ArrayList<SearchResultData> datas = (ArrayList<SearchResultData>) CloudPlatformsUtils.getJSONArray(SearchResultData.class, result.getDataList());

            if (datas != null) {
                Log.i("", "getSearchDataFromNet 333, data size: " + datas.size());

                for (int i = 0; i < datas.size(); i++) {
                    SearchResultData data = datas.get(i);

                    // Null entries are skipped, so the returned list may hold fewer items than
                    // requested.
                    if (data == null) {
                        continue;
                    }

                    Log.i("", "dataList " + i + " -getMerchandiseId: " + data.getMerchandiseId());
                    Log.i("", "dataList " + i + " -getMerchandiseUuid: " + data.getMerchandiseUuid());
                    Log.i("", "dataList " + i + " -getMerchandiseName: " + data.getMerchandiseName());
                    Log.i("", "dataList " + i + " -getIconUrl: " + data.getIconUrl());
                    Log.i("", "dataList " + i + " -getStandardPrice: " + data.getStandardPrice());
                    Log.i("", "dataList " + i + " -getAuthor: " + data.getAuthor());
                    Log.i("", "dataList " + i + " -getPublishName: " + data.getPublishName());
                    Log.i("", "dataList " + i + " -getCommentCount: " + data.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + data.getGcommentCountRate());
                    Log.i("", "dataList " + i + " -getGoodsForm: " + data.getGoodsForm());

                    // Order number, module and sub-module are cleared because search results
                    // belong to no module.
                    SaleBook book = new SaleBook();

                    book.setSaleBookId(data.getMerchandiseId());
                    book.setSaleBookName(data.getMerchandiseName());
                    book.setPublish(data.getPublishName());
                    book.setPrice(data.getStandardPrice());
                    book.setBookType(1);
                    book.setResourceForm(data.getGoodsForm());
                    book.setCoverUrl(data.getIconUrl());
                    book.setAuthor(data.getAuthor());
                    book.setCommentCount(data.getCommentCount());
                    book.setGcommentCountRate(data.getGcommentCountRate());
                    book.setOrderNo(null);

                    book.setModuleId(null);
                    book.setSubModuleId(null);

                    Log.i("", "dataList " + i + " -getSaleBookId: " + book.getSaleBookId());
                    Log.i("", "dataList " + i + " -getSaleBookName: " + book.getSaleBookName());
                    Log.i("", "dataList " + i + " -getPublish: " + book.getPublish());
                    Log.i("", "dataList " + i + " -getPrice: " + book.getPrice());
                    Log.i("", "dataList " + i + " -getBookType: " + book.getBookType());
                    Log.i("", "dataList " + i + " -getResourceForm: " + book.getResourceForm());
                    Log.i("", "dataList " + i + " -getCoverUrl: " + book.getCoverUrl());
                    Log.i("", "dataList " + i + " -getAuthor: " + book.getAuthor());
                    Log.i("", "dataList " + i + " -getCommentCount: " + book.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + book.getGcommentCountRate());
                    Log.i("", "dataList " + i + " -getIsSingleKeyword: " + book.getModuleId());
                    Log.i("", "dataList " + i + " -getIson: " + book.getSubModuleId());

                    books.add(book);
                }
            } else {
                return null;
            }
        }

        // Returns null when there is no data at all and a possibly empty list when the page was
        // read.
        return books;
    }

    /**
     * 获取网络图书的某种排序类型搜素请求数据
     *
     * @param key      关键字
     * @param start    页码
     * @param num      加载条数
     * @param sortType 搜索排序类型
     * @return ArrayList<SaleBook>
     */
    private ArrayList<SaleBook> getNewSearchSortDataFromNet(String key, int start, int num, String sortType, String sortDir) {
        // The sorted request used by GetSearchSortDataTask: it maps SearchResultRes entries, takes
        // the publisher's show name, the discount price and the form alias, and updates mTotalPage
        // the same way as the unsorted request.
        Log.i("", "getSearchSortDataFromNet");
        Object obj = getNewUserSearchDataFromNet(key, start, num, sortType, sortDir);
        ArrayList<SaleBook> books = new ArrayList<SaleBook>();

        if (obj instanceof JSONObject) {
            Log.i("", "getSearchDataFromNet 1111");
            return null;
        } else {
            Log.i("", "getSearchDataFromNet 222");

            CloudData cloudData = (CloudData) obj;

            SearchResult result = CloudPlatformsUtils.getJsonItem(SearchResult.class, cloudData.getData());

            if (result == null) {
                return null;
            }

            if (!TextUtils.isEmpty(result.getPages()) && TextUtils.isDigitsOnly(result.getPages())) {
                mTotalPage = Integer.parseInt(result.getPages());
            }

            ArrayList<SearchResultRes> datas = (ArrayList<SearchResultRes>) CloudPlatformsUtils.getJSONArray(SearchResultRes.class, result.getDataList());

            if (datas != null) {
                Log.i("", "getSearchDataFromNet 333, data size: " + datas.size());

                for (int i = 0; i < datas.size(); i++) {
                    SearchResultRes data = datas.get(i);

                    if (data == null) {
                        continue;
                    }

                    Log.i("", "dataList " + i + " -getMerchandiseId: " + data.getResourceId());
                    Log.i("", "dataList " + i + " -getMerchandiseUuid: " + data.getResourceUuid());
                    Log.i("", "dataList " + i + " -getMerchandiseName: " + data.getResourceName());
                    Log.i("", "dataList " + i + " -getIconUrl: " + data.getResourceIconUrl());
                    Log.i("", "dataList " + i + " -getStandardPrice: " + data.getStandardPrice());
                    Log.i("", "dataList " + i + " -getAuthor: " + data.getResourceAuthor());
                    Log.i("", "dataList " + i + " -getPublishName: " + data.getResourcePublishName());
                    Log.i("", "dataList " + i + " -resourcePublishShowName: " + data.getResourcePublishShowName());
                    Log.i("", "dataList " + i + " -getCommentCount: " + data.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + data.getCommentCountGoodRate());
                    Log.i("", "dataList " + i + " -getGoodsForm: " + data.getGoodsForm());

                    Log.i("", "dataList " + i + " -getDiscountPrice: " + data.getDiscountPrice());
                    Log.i("", "dataList " + i + " -getGoods_form_alias: " + data.getGoods_form_alias());
                    Log.i("", "dataList " + i + " -getResourcePublishShowName: " + data.getResourcePublishShowName());
                    Log.i("", "dataList " + i + " -getResourceType: " + data.getResourceType());
                    Log.i("", "dataList " + i + " -getSalesCount: " + data.getSalesCount());
                    Log.i("", "dataList " + i + " -getPubdate: " + data.getPubdate());

                    SaleBook book = new SaleBook();

                    book.setSaleBookId(data.getResourceId());
                    book.setSaleBookName(data.getResourceName());
                    book.setPublish(data.getResourcePublishShowName());
                    book.setPrice(data.getStandardPrice());
                    book.setDiscountPrice(data.getDiscountPrice());

                    // A null resource type leaves the SaleBook's default book type in place.
                    if (data.getResourceType() != null) {
                        book.setBookType(Integer.parseInt(data.getResourceType()));
                    }
                    book.setGoodsFormAlias(data.getGoods_form_alias());
                    book.setResourceForm(data.getGoodsForm());
                    book.setCoverUrl(data.getResourceIconUrl());
                    book.setAuthor(data.getResourceAuthor());
                    book.setCommentCount(data.getCommentCount());
                    book.setGcommentCountRate(data.getCommentCountGoodRate());
                    book.setOrderNo(null);

                    book.setModuleId(null);
                    book.setSubModuleId(null);

                    Log.i("", "dataList " + i + " -getSaleBookId: " + book.getSaleBookId());
                    Log.i("", "dataList " + i + " -getSaleBookName: " + book.getSaleBookName());
                    Log.i("", "dataList " + i + " -getPublish: " + book.getPublish());
                    Log.i("", "dataList " + i + " -getPrice: " + book.getPrice());
                    Log.i("", "dataList " + i + " -getBookType: " + book.getBookType());
                    Log.i("", "dataList " + i + " -getResourceForm: " + book.getResourceForm());
                    Log.i("", "dataList " + i + " -getCoverUrl: " + book.getCoverUrl());
                    Log.i("", "dataList " + i + " -getAuthor: " + book.getAuthor());
                    Log.i("", "dataList " + i + " -getCommentCount: " + book.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + book.getGcommentCountRate());
                    Log.i("", "dataList " + i + " -getIsSingleKeyword: " + book.getModuleId());
                    Log.i("", "dataList " + i + " -getIson: " + book.getSubModuleId());

                    books.add(book);
                }
            } else {
                return null;
            }
        }

        return books;
    }

    /**
     * 获取网络图书的某种排序类型搜素请求数据
     *
     * @param key      关键字
     * @param start    页码
     * @param num      加载条数
     * @param sortType 搜索排序类型
     * @return ArrayList<SaleBook>
     */
    private ArrayList<SaleBook> getSearchSortDataFromNet(String key, int start, int num, String sortType, String sortDir) {
        // Same mapping as getSearchDataFromNet, but the request goes through searchBySort with the
        // given sort type and direction.
        Log.i("", "getSearchSortDataFromNet");
        Object obj = getUserSearchSortDataFromNet(key, start, num, sortType, sortDir);
        ArrayList<SaleBook> books = new ArrayList<SaleBook>();

        if (obj instanceof JSONObject) {
            Log.i("", "getSearchDataFromNet 1111");
            return null;
        } else {
            Log.i("", "getSearchDataFromNet 222");

            CloudData cloudData = (CloudData) obj;

            SearchResult result = CloudPlatformsUtils.getJsonItem(SearchResult.class, cloudData.getData());

            if (result == null) {
                return null;
            }

            if (!TextUtils.isEmpty(result.getPages()) && TextUtils.isDigitsOnly(result.getPages())) {
                mTotalPage = Integer.parseInt(result.getPages());
            }

            ArrayList<SearchResultData> datas = (ArrayList<SearchResultData>) CloudPlatformsUtils.getJSONArray(SearchResultData.class, result.getDataList());

            if (datas != null) {
                Log.i("", "getSearchDataFromNet 333, data size: " + datas.size());

                for (int i = 0; i < datas.size(); i++) {
                    SearchResultData data = datas.get(i);

                    if (data == null) {
                        continue;
                    }

                    Log.i("", "dataList " + i + " -getMerchandiseId: " + data.getMerchandiseId());
                    Log.i("", "dataList " + i + " -getMerchandiseUuid: " + data.getMerchandiseUuid());
                    Log.i("", "dataList " + i + " -getMerchandiseName: " + data.getMerchandiseName());
                    Log.i("", "dataList " + i + " -getIconUrl: " + data.getIconUrl());
                    Log.i("", "dataList " + i + " -getStandardPrice: " + data.getStandardPrice());
                    Log.i("", "dataList " + i + " -getAuthor: " + data.getAuthor());
                    Log.i("", "dataList " + i + " -getPublishName: " + data.getPublishName());
                    Log.i("", "dataList " + i + " -getCommentCount: " + data.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + data.getGcommentCountRate());
                    Log.i("", "dataList " + i + " -getGoodsForm: " + data.getGoodsForm());

                    SaleBook book = new SaleBook();

                    book.setSaleBookId(data.getMerchandiseId());
                    book.setSaleBookName(data.getMerchandiseName());
                    book.setPublish(data.getPublishName());
                    book.setPrice(data.getStandardPrice());
                    book.setBookType(1);
                    book.setResourceForm(data.getGoodsForm());
                    book.setCoverUrl(data.getIconUrl());
                    book.setAuthor(data.getAuthor());
                    book.setCommentCount(data.getCommentCount());
                    book.setGcommentCountRate(data.getGcommentCountRate());
                    book.setOrderNo(null);

                    book.setModuleId(null);
                    book.setSubModuleId(null);

                    Log.i("", "dataList " + i + " -getSaleBookId: " + book.getSaleBookId());
                    Log.i("", "dataList " + i + " -getSaleBookName: " + book.getSaleBookName());
                    Log.i("", "dataList " + i + " -getPublish: " + book.getPublish());
                    Log.i("", "dataList " + i + " -getPrice: " + book.getPrice());
                    Log.i("", "dataList " + i + " -getBookType: " + book.getBookType());
                    Log.i("", "dataList " + i + " -getResourceForm: " + book.getResourceForm());
                    Log.i("", "dataList " + i + " -getCoverUrl: " + book.getCoverUrl());
                    Log.i("", "dataList " + i + " -getAuthor: " + book.getAuthor());
                    Log.i("", "dataList " + i + " -getCommentCount: " + book.getCommentCount());
                    Log.i("", "dataList " + i + " -getGcommentCountRate: " + book.getGcommentCountRate());
                    Log.i("", "dataList " + i + " -getIsSingleKeyword: " + book.getModuleId());
                    Log.i("", "dataList " + i + " -getIson: " + book.getSubModuleId());

                    books.add(book);
                }
            } else {
                return null;
            }
        }

        return books;
    }

    /**
     * Holder for the two keyword lists; setters keep the given list object, either list may be
     * null, and readers check for that.
     */
    public class SearchHistoryData {
        private ArrayList<String> hotData;
        private ArrayList<String> recentData;

        public ArrayList<String> getHotData() {
            return hotData;
        }

        public void setHotData(ArrayList<String> hotData) {
            this.hotData = hotData;
        }

        public ArrayList<String> getRecentData() {
            return recentData;
        }

        public void setRecentData(ArrayList<String> recentData) {
            this.recentData = recentData;
        }

    }

    /**
     * Only delegates to the superclass; nothing on the screen is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Empties the loaded results, drops the keyword holder and closes the local store, after which
     * history writes and reads return early.
     */
    @Override
    public void onDestroy() {
        if (mSaleBooks != null) {
            mSaleBooks.clear();
            mSaleBooks = new ArrayList<>();
        }
        if (mSearchHistoryData != null) {

            mSearchHistoryData = null;
        }

        if (mSearchHistorySQLiteData != null) {
            mSearchHistorySQLiteData.close();
            mSearchHistorySQLiteData = null;
        }


        super.onDestroy();
    }

    /**
     * Pull-down does not reload anything; it only ends the refresh animation after one second.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 告诉控件刷新完毕
                pullToRefreshLayout.complete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Stops when there is no keyword or all pages are loaded; before any search both counters
        // are 0, so the toast also shows then.
        if (mCurrentKeyword == null || mCurrentPage >= mTotalPage) {

            if (mCurrentPage >= mTotalPage) {
                MyAlertMessage.showToast("全部数据已加载完毕", mContext);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 告诉控件刷新完毕
                    pullToRefreshLayout.complete();
                }
            }, 1000);
            return;
        }

        mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

        // The page number is raised before the request; with mTotalPage 3, two load-mores fetch
        // pages 2 and 3, and a third shows the toast.
        mCurrentPage++;

        // Both branches request the current sort index with direction SEARCH_SORT_DIRS[1]; page 1
        // is not reset here, so results are appended.
        if (mCurrentSortType == 0) {
            searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], mCurrentKeyword);
        } else {
            searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], mCurrentKeyword);
        }
    }

    /**
     * Loads history in the background and draws it in onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class GetDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... values) {
            getData();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            updateData();
        }
    }

    /**
     * Used by every search and load-more: records the keyword, fetches the page in mCurrentPage,
     * then shows the whole accumulated list.
     */
    @SuppressLint("StaticFieldLeak")
    class GetSearchSortDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... values) {
            String sortType = values[0];
            String sortDir = values[1];
            String key = values[2];

            if (StringUtil.isEmpty(key)) {
                return "";
            }

            // Must come before the assignment below, since insertRecentKeyword skips keys equal to
            // mCurrentKeyword; reversing the two lines would record nothing.
            insertRecentKeyword(key);//插入最近搜索内容
            mCurrentKeyword = key;
            getSearchSortData(mCurrentKeyword, mCurrentPage, SEARCH_ROW_NUM, sortType, sortDir);

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows every loaded item regardless of any filter selection, then ends a pending
            // load-more animation.
            updateView(mSaleBooks);

            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.complete();
            }
        }
    }

    /**
     * Same flow as GetSearchSortDataTask but for the unsorted request, taking only the keyword
     * from values[0].
     */
    @SuppressLint("StaticFieldLeak")
    class GetSearchDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... values) {
            String key = values[0];

            if (StringUtil.isEmpty(key)) {
                return "";
            }

            insertRecentKeyword(key);//插入最近搜索内容
            mCurrentKeyword = key;
            getSearchData(mCurrentKeyword, mCurrentPage, SEARCH_ROW_NUM);

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            updateView(mSaleBooks);

            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.complete();
            }
        }
    }

    /**
     * Copies the "from" and "search" extras into fields; a missing extra leaves the field null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("from") != null) {
                this.from = getIntent().getStringExtra("from");
            }
            if (getIntent().getStringExtra("search") != null) {
                this.searchText = getIntent().getStringExtra("search");
            }
        }
    }

    /**
     * 从类型界面跳转过来的必须带上值
     */
    private void getCategoryRecommendSearchData() {
        // Coming from the category page with text, the search runs at once and no history is
        // loaded; with empty text nothing runs, and from anywhere else only the history is loaded.
        if (this.from != null && this.from.equals("CategoryRecommendFragment")) {
            if (searchText != null && !TextUtils.isEmpty(searchText)) {
                mEtSearch.setText(searchText);
                searchDataByKeyWord(searchText);
            }
        } else {
            loadData();
        }
    }

}
