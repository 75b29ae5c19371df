/*
 * Shows a paged, sortable list of goods for the tag id passed in the launching intent, with a
 * popup that narrows the loaded items by format. onCreate reads the intent extras, builds the
 * views, makes this activity the listener for them, and loads page 1. loadData posts to one of
 * four endpoints chosen by sortFlag; its callback replaces or appends to both the adapter and
 * mItemDatas, the local copy that every filter reads. The popup's toggle buttons keep a selected
 * flag and a running count. setTempListData rebuilds mTempList from the selected views, and
 * setSure gives the adapter either the full list or that filtered list.
 */
package com.galvovex.dps.main.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.CategoryBookListAdapter;
import com.galvovex.dps.main.bean.CategoryBookList;
import com.galvovex.dps.main.category.showmore.CategoryShowMoreActivity;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own refresh, click and item-click listener, so onClick dispatches on view id
 * for both the main screen's views and the popup's buttons.
 */
public class CategoryBookListOldActivity extends FragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the application context, taken before super.onCreate runs; the adapter is constructed
     * with it.
     */
    private Context mContext = null;
    /**
     * Read from the "tagId" extra, 0 when absent, and sent as the tagid parameter of every
     * request.
     */
    private int tagId;
    private String title;
    private ProgressBar mProgressBar;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * All items loaded so far across pages, in server order, and the source for every count and
     * filter. It is cleared only by a successful refresh that returns items.
     */
    private LinkedList<CategoryBookList.ItemData> mItemDatas = new LinkedList<CategoryBookList.ItemData>();
    /**
     * The filtered subset built by setTempListData, which assigns a new list on each call rather
     * than reusing this one.
     */
    private LinkedList<CategoryBookList.ItemData> mTempList;
    private CategoryBookListAdapter mAdapter;
    private TextView mTitle;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    private TextView mEBook;
    private TextView mVideo;
    private TextView mVoice;
    private TextView mWord;
    private TextView mPPT;
    private TextView mPDF;
    private TextView mCancle;
    private TextView mSure;
    private TextView filter;
    private PopupWindow rightPopup;
    private View rightPoint;
    private EditText searchView;
    private ImageView mBackIv;
    /**
     * Items matching the current filter. The click toggles add or subtract their match counts,
     * setTempListData overwrites it with the filtered size, and setReset sets it to zero.
     */
    private int mCount = 0;
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";
    private static final int FILTER_REQUEST_CODE = 17523;

    private List<String> typeList = new ArrayList<String>();
    private RelativeLayout allLayout;
    /**
     * These flags track the popup buttons' selected state for the toggle methods; setTempListData
     * reads the views' isSelected instead.
     */
    private boolean isEbookSelected;
    private boolean isVideoSelected;
    private boolean isVoiceSelected;
    private boolean isWordSelected;
    private boolean isPptSelected;
    private boolean isPdfSelected;
    /**
     * True when no filter button is selected, meaning the adapter shows mItemDatas as loaded;
     * setTempListData recomputes it.
     */
    private boolean isAll = true;
    /**
     * Sort button index from 0 to 3, which picks the endpoint in loadData; any other value sends
     * no request.
     */
    private int sortFlag = 0;
    /**
     * 1-based number of the last page requested. pageSize is both the request size and the
     * threshold for spotting the last page.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = CategoryBookListOldActivity.this.getApplicationContext();
        super.onCreate(savedInstanceState);
        tagId = getIntent().getIntExtra("tagId", 0);
        // title stays null when the extra is missing, and initViews checks for that before setting
        // the header text.
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        // Order matters: requestWindowFeature must run before setContentView, the views must exist
        // before initEvents wires them, and the load callback uses the list view and progress bar.
        initContentView();
        initViews();
        initEvents();

        initData();

    }

    private void initData() {
        loadData(true);
    }

    private void initContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_book_list);
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"), 1);

    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.category_book_list_act_tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.categoty_booklist_progress_bar);
        rightPoint = (View) findViewById(R.id.view_right_point);
        allLayout = (RelativeLayout) findViewById(R.id.all_layout);
        mBackIv = (ImageView) findViewById(R.id.category_book_list_act_iv_back);
        searchView = (EditText) findViewById(R.id.et_topmenu_search);
        filter = (TextView) findViewById(R.id.tv_topmenu_right);
        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.category_book_list_act_plv);
        // The adapter is attached before any data arrives; loadData's callback fills it later.
        mAdapter = new CategoryBookListAdapter(mContext);
        mPullToRefreshListView.setAdapter(mAdapter);
        // The popup is inflated once, here, so its buttons exist before onClick or setTempListData
        // reads their state.
        createRightPopup(rightPoint);
        if (title != null && !TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    private void initEvents() {
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mBackIv.setOnClickListener(this);
        searchView.setOnClickListener(this);
        filter.setOnClickListener(this);
        mTvSort1.setOnClickListener(this);
        mTvSort2.setOnClickListener(this);
        mTvSort3.setOnClickListener(this);
        mTvSort4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.category_book_list_act_iv_back) {
            onBackPressed();
        } else if (id == R.id.et_topmenu_search) {
            gotoSearchActivity();
        } else if (id == R.id.tv_topmenu_right) {
            showPopup(rightPoint);
        } else if (id == R.id.tv_sort_1) {
            mTvSort1.setEnabled(false);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 0;
            loadData(true);
        } else if (id == R.id.tv_sort_2) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(false);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 1;
            loadData(true);
        } else if (id == R.id.tv_sort_3) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(false);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 2;
            loadData(true);
        } else if (id == R.id.tv_sort_4) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(false);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 3;
            loadData(true);
        } else if (id == R.id.tv_ebook) {
            clickEbook();
        } else if (id == R.id.tv_video) {
            clickVideo();
        } else if (id == R.id.tv_voice) {
            clickVioce();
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads page 1 with the current sort; pulling up requests the next page.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    /**
     * A refresh resets to page 1, and a load-more advances currentPage before the request. The
     * callbacks step it back when that page fails or comes back empty, so the next pull retries
     * the same page. Example: on page 3, a load-more asks for page 4; if it returns no items,
     * currentPage goes back to 3.
     */
    private void loadData(final boolean isRefresh) {

        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        switch (sortFlag) {
            case 0:
                // Every endpoint gets the same three form parameters: tag id, page size and page
                // number.
                networkTask.execute(Formater.formatUrl("bookstore.example", "ossFront/service/restmodule/getBooksByTagId"), "tagid=" + tagId, "pageSize=" + pageSize, "pageNo=" + currentPage);
                break;
            case 1:
                networkTask.execute(Formater.formatUrl("bookstore.example", "ossFront/service/restmodule/getBooksByTagIdOrderBySalesCount"), "tagid=" + tagId, "pageSize=" + pageSize, "pageNo=" + currentPage);
                break;
            case 2:
                networkTask.execute(Formater.formatUrl("bookstore.example", "ossFront/service/restmodule/getBooksByTagIdOrderByGcomment"), "tagid=" + tagId, "pageSize=" + pageSize, "pageNo=" + currentPage);
                break;
            case 3:
                networkTask.execute(Formater.formatUrl("bookstore.example", "ossFront/service/restmodule/getBooksByTagIdOrderByUpdateTime"), "tagid=" + tagId, "pageSize=" + pageSize, "pageNo=" + currentPage);
                break;
            default:
                break;
        }
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks stop the pull indicator and hide the spinner before anything
                // else.
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                CategoryBookList data = JsonTool.toBean(result, CategoryBookList.class);

                // Undo the load-more increment unless the server returned status "1" with at least
                // one item.
                if (!isRefresh && !("1".equals(data.status) && data.result != null && data.result.size() > 0)) {
                    currentPage--;
                }
                // Only status "1" with a non-empty result changes the list. Any other response
                // leaves the current content in place.
                if ("1".equals(data.status)) {
                    if (data.result != null && data.result.size() > 0) {
                        if (isRefresh) {
                            // A page shorter than pageSize means there is no further page, so
                            // pulling up is turned off; a full page enables both directions.
                            // Example: 7 items with pageSize 10 sets PULL_FROM_START.
                            if (data.result.size() < pageSize) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // A refresh replaces both the adapter's list and mItemDatas, so the
                            // two hold the same items until a filter is applied.
                            mAdapter.setItemLists(data.result);
                            mItemDatas.clear();
                            mItemDatas.addAll(data.result);
                        } else {
                            // On load-more, a short page also ends paging. A full page leaves the
                            // mode unchanged.
                            if (data.result.size() < pageSize) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (data.result != null && data.result.size() > 0) {
                                mItemDatas.addAll(data.result);
                            }
                            // With no filter active, the new page is appended to what is shown.
                            // With a filter active, the filter is re-run over mItemDatas, which
                            // now includes the new page, and the adapter gets the rebuilt list.
                            if (isAll) {
                                mAdapter.addToLast(data.result);
                            } else {
                                setTempListData();
                                mAdapter.setItemLists(mTempList);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String ErrorMsg) {
                // A failed load-more gives back its page number, so the next pull-up asks for the
                // same page again.
                LogTag.i(ErrorMsg);
                if (!isRefresh) {
                    currentPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as one ahead of adapter indexes, so it subtracts 1 before
        // reading the item. merchandiseId is passed on as a string.
        gotoBookDetailActivity(mAdapter.getItemLists().get(position - 1).merchandiseId + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds the format filter popup once. The popup is focusable, restores full window opacity
     * when dismissed, and routes all eight of its buttons to this activity's onClick.
     */
    @SuppressLint("NewApi")
    private void createRightPopup(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_category_filter, null);
        rightPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        rightPopup.setBackgroundDrawable(new BitmapDrawable());
        rightPopup.setFocusable(true);
        //监听弹窗消失事件
        rightPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showPopup by setting the window alpha back to 1.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        mEBook = (TextView) view.findViewById(R.id.tv_ebook);
        mVideo = (TextView) view.findViewById(R.id.tv_video);
        mVoice = (TextView) view.findViewById(R.id.tv_voice);
        mWord = (TextView) view.findViewById(R.id.tv_word);
        mPPT = (TextView) view.findViewById(R.id.tv_PPT);
        mPDF = (TextView) view.findViewById(R.id.tv_PDF);
        mCancle = (TextView) view.findViewById(R.id.tv_reset);
        mSure = (TextView) view.findViewById(R.id.tv_sure);
        mEBook.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mWord.setOnClickListener(this);
        mPPT.setOnClickListener(this);
        mPDF.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    /**
     * Rebuilds the filtered list from the current selections, which also refreshes mCount. It then
     * dims the activity window to half opacity and shows the popup below the anchor view, shifted
     * up one pixel.
     */
    private void showPopup(View v) {

        setTempListData();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        rightPopup.showAsDropDown(v, 0, -1);
    }

    private void gotoSearchActivity() {
        Intent intent = new Intent(CategoryBookListOldActivity.this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the adapter's current list, mCount and, when it is non-empty, typeList to
     * CategoryShowMoreActivity, and starts it for a result under FILTER_REQUEST_CODE.
     */
    private void gotoFilterActivity() {
        CategoryBookList filterData = new CategoryBookList();
        filterData.result = mAdapter.getItemLists();
        Intent intent = new Intent(CategoryBookListOldActivity.this, CategoryShowMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterData", filterData);
        bundle.putInt("count", mCount);
        if (typeList.size() > 0) {
            // The cast holds because typeList is created as an ArrayList.
            bundle.putStringArrayList("typelist", (ArrayList<String>) typeList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, FILTER_REQUEST_CODE);
    }

    /**
     * Counts loaded items whose FileHelper.getBooksType value is 2 or 0, then toggles the button
     * and its flag. The count is added to mCount when the button turns on and subtracted when it
     * turns off. Example: 4 matches with mCount 1 gives 5, and a second tap brings it back to 1.
     */
    private void clickEbook() {
        int count = 0;

        if (mItemDatas != null && mItemDatas.size() > 0) {
            int size = mItemDatas.size();
            for (int i = 0; i < size; i++) {
                int goodsFormType = FileHelper.getBooksType(mItemDatas.get(i).goodsForm);
                if ((2 == goodsFormType) || FileHelper.getBooksType(mItemDatas.get(i).goodsForm) == 0) {
                    count++;
                }
            }
        }

        if (isEbookSelected) {
            mEBook.setSelected(false);
            isEbookSelected = false;
            mCount = mCount - count;
        } else {
            mEBook.setSelected(true);
            isEbookSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * Same toggle pattern as clickEbook, counting items whose getBooksType value is 4.
     */
    private void clickVideo() {
        int count = 0;
        if (mItemDatas != null && mItemDatas.size() > 0) {
            int size = mItemDatas.size();
            for (int i = 0; i < size; i++) {
                int goodsFormType = FileHelper.getBooksType(mItemDatas.get(i).goodsForm);
                if (4 == goodsFormType) {
                    count++;
                }
            }
        }


        if (isVideoSelected) {
            mVideo.setSelected(false);
            isVideoSelected = false;
            mCount = mCount - count;
        } else {
            mVideo.setSelected(true);
            isVideoSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * Same toggle pattern, counting items whose getBooksType value is 3.
     */
    private void clickVioce() {
        int count = 0;
        if (mItemDatas != null && mItemDatas.size() > 0) {
            int size = mItemDatas.size();
            for (int i = 0; i < size; i++) {
                int goodsFormType = FileHelper.getBooksType(mItemDatas.get(i).goodsForm);
                if (3 == goodsFormType) {
                    count++;
                }
            }
        }

        if (isVoiceSelected) {
            mVoice.setSelected(false);
            isVoiceSelected = false;
            mCount = mCount - count;
        } else {
            mVoice.setSelected(true);
            isVoiceSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * Toggles only the view and its flag; mCount is left unchanged here.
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
     * Same toggle pattern, counting items whose getBooksType value is 9.
     */
    private void clickPpt() {
        int count = 0;
        if (mItemDatas != null && mItemDatas.size() > 0) {
            int size = mItemDatas.size();
            for (int i = 0; i < size; i++) {
                int goodsFormType = FileHelper.getBooksType(mItemDatas.get(i).goodsForm);
                if (9 == goodsFormType) {
                    count++;
                }
            }
        }

        if (isPptSelected) {
            mPPT.setSelected(false);
            isPptSelected = false;
            mCount = mCount - count;
        } else {
            mPPT.setSelected(true);
            isPptSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * Same toggle pattern, counting items whose getBooksType value is 1.
     */
    private void clickPdf() {
        int count = 0;

        if (mItemDatas != null && mItemDatas.size() > 0) {
            int size = mItemDatas.size();
            for (int i = 0; i < size; i++) {
                int goodsFormType = FileHelper.getBooksType(mItemDatas.get(i).goodsForm);
                if (1 == goodsFormType) {
                    count++;
                }
            }
        }

        if (isPdfSelected) {
            mPDF.setSelected(false);
            isPdfSelected = false;
            mCount = mCount - count;
        } else {
            mPDF.setSelected(true);
            isPdfSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * Clears every button and flag, sets mCount to zero, empties mTempList and marks the filter as
     * off. The adapter is not changed until setSure runs.
     */
    private void setReset() {
        mCount = 0;
        mEBook.setSelected(false);
        mVideo.setSelected(false);
        mVoice.setSelected(false);
        mWord.setSelected(false);
        mPPT.setSelected(false);
        mPDF.setSelected(false);
        isEbookSelected = false;
        isVideoSelected = false;
        isVoiceSelected = false;
        isWordSelected = false;
        isPptSelected = false;
        isPdfSelected = false;
        if (mTempList != null) mTempList.clear();
        isAll = true;
    }

    /**
     * Applies the popup's selection. It first recomputes the filter; then, when nothing is
     * selected, it gives the adapter a fresh copy of mItemDatas without null entries, and
     * otherwise it gives mTempList. Finally it closes the popup.
     */
    private void setSure() {
        setTempListData();
        if (isAll) {
            LinkedList<CategoryBookList.ItemData> itemDatas = new LinkedList<CategoryBookList.ItemData>();
            if (mItemDatas.size() > 0) {
                for (int i = 0; i < mItemDatas.size(); i++) {
                    CategoryBookList.ItemData itemData = mItemDatas.get(i);
                    if (itemData != null)
                        itemDatas.add(itemData);
                }
            }
            mAdapter.setItemLists(itemDatas);
        } else {
            if (mTempList != null)
                mAdapter.setItemLists(mTempList);
        }
        rightPopup.dismiss();
    }

    /**
     * Builds mTempList by scanning mItemDatas once per selected format, in the fixed order ebook,
     * video, voice, PPT, PDF. The result is therefore grouped by format rather than kept in server
     * order. The word button only turns isAll off and adds nothing, so with only that button
     * selected the list is empty. Example: with PPT and PDF selected, [pdf, ppt, epub, pptx]
     * yields [ppt, pptx, pdf] and sets mCount to 3.
     */
    private void setTempListData() {
        int size = mItemDatas.size();
        isAll = true;

        mTempList = new LinkedList<CategoryBookList.ItemData>();

        if (mEBook.isSelected()) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                // Matching is case-insensitive and calls a method on goodsForm, so each loaded
                // item must have a non-null goodsForm.
                if (mItemDatas.get(i).goodsForm.equalsIgnoreCase("epub") || mItemDatas.get(i).goodsForm.equalsIgnoreCase("dpub")) {
                    mTempList.add(mItemDatas.get(i));
                }
            }
        }
        if (mVideo.isSelected()) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                // goodsForm is compared against each entry of the FileHelper type array, and the
                // item is added once for every entry it matches.
                for (int j = 0; j < FileHelper.NO_POINT_VIDEO_TYPE.length; j++) {
                    if ((FileHelper.NO_POINT_VIDEO_TYPE[j]).equalsIgnoreCase(mItemDatas.get(i).goodsForm)) {
                        mTempList.add(mItemDatas.get(i));
                    }
                }
            }
        }
        if (mVoice.isSelected()) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < FileHelper.NO_POINT_AUDIO_TYPE.length; j++) {
                    if ((FileHelper.NO_POINT_AUDIO_TYPE[j]).equalsIgnoreCase(mItemDatas.get(i).goodsForm)) {
                        mTempList.add(mItemDatas.get(i));
                    }
                }
            }
        }
        if (mWord.isSelected()) {
            isAll = false;
        }
        if (mPPT.isSelected()) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                if (mItemDatas.get(i).goodsForm.equalsIgnoreCase("ppt") || mItemDatas.get(i).goodsForm.equalsIgnoreCase("pptx")) {
                    mTempList.add(mItemDatas.get(i));
                }
            }
        }
        if (mPDF.isSelected()) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                if (mItemDatas.get(i).goodsForm.equalsIgnoreCase("pdf")) {
                    mTempList.add(mItemDatas.get(i));
                }
            }
        }
        // The filtered size replaces any count built up by the toggle methods.
        mCount = mTempList.size();
    }

    /**
     * A null id returns without navigating. The only caller here builds the id by string
     * concatenation, which never yields null.
     */
    private void gotoBookDetailActivity(String id) {
        if (id == null) return;
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("bookId", id);
        startActivity(intent);
    }

}
