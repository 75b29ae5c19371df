/*
 * Runs the book search screen. The screen has a history view with hot and recent keyword labels
 * and a result view that pages through sorted search results and can narrow them by resource form
 * through a filter popup. onCreate reads the intent extras and builds the views, then either
 * searches a passed-in keyword or loads the keyword history. A search goes from
 * searchDataByKeyWord to searchSortDataByType and then to GetSearchSortDataTask. That task fetches
 * one page off the main thread into mSaleBooks and sorts the books into the buckets of
 * mResTypeList. It then calls updateDataView, which shows either all books or only the selected
 * categories. Paging state (mCurrentPage, mTotalPage), mCurrentKeyword and the view-mode flags
 * mIsCancel and mSearchResultShow are shared by the click handlers, the lifecycle methods and the
 * background tasks.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.SearchHistorySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SearchHistory;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.HotSearch;
import com.galvovex.dps.db.cloudplatforms.entity.ResAlias;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResult;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResultData;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResultRes;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.bean.ResTypeBean;
import com.galvovex.dps.main.widget.FilterPopupView;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.FlowLayout.FlowLayout;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends Activity implements
        PullToRefreshLayout.OnRefreshListener {
	
	private Context mContext;
	private SearchHistorySQLiteDatabase mSearchHistorySQLiteData;
	private SearchHistoryData mSearchHistoryData; // 搜索历史数据(当前推荐）
	
	private LayoutInflater mInflater;
	private FlowLayout mHotLayout;
	private FlowLayout mRecentLayout;
	private RelativeLayout mHistoryLayout;
	private RelativeLayout mResultLayout;
	private ImageView mIvTopMenuReturn;
	private TextView mTvTopMenuRight;
	private TextView mTvSearchTitle;
	private EditText mEtSearch;
	private InputMethodManager mInputMethodManager;
	private LinearLayout mResultContentLayout;
	private SubModuleContentView5 mSearchResultView;

	
	private TextView mTvSort1;
	private TextView mTvSort2;
	private TextView mTvSort3;
	
	private TextView mTvSort4;

	private FilterPopupView mFilterPopupView; // 右侧筛选内容弹框
	private ArrayList<ResTypeBean> mResTypeList;
	
	
	private String mCurrentKeyword; // 当前搜索的关键字

	/**
	 * 1-based page of the latest request; searchDataByKeyWord resets it to 1 and onLoadMore adds 1
	 * before fetching the next page.
	 */
	private int mCurrentPage;
	/**
	 * Taken from the server's page count only when that value is all digits, otherwise the
	 * previous value stays; onLoadMore stops once mCurrentPage reaches it.
	 */
	private int mTotalPage;
	
	private int mTotalRecords;
	
	private int mCount = 0;
	
	private static final int SEARCH_ROW_NUM = 10; // 每页记录为10条
	
	
	private View rightPoint; //定位popupwindow的锚点

	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * Text colour of the selected sort tab; COLOR_2 below is used for the other three tabs.
	 */
	private static final String COLOR_1 = "#ff6600";

	private static final String COLOR_2 = "#323232";

	/**
	 * Intent extra "from"; only the value "CategoryRecommendFragment" makes the screen search
	 * searchText at once instead of loading history.
	 */
	private String from;

	/**
	 * Intent extra "search", the keyword to search when opened from CategoryRecommendFragment.
	 */
	private String searchText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first so that from and searchText are set when
		// getCategoryRecommendSearchData runs at the end of onCreate.
		getIntentData();
		// The no-title feature must be requested before setContentView adds content, or the window
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_search_layout);
		mInflater = LayoutInflater.from(this);
		StatusBarUtil.setAllTransparent(this);
		// mContext must be set before the database helper and initView, which both pass it on.
		mContext = this;
		mSearchHistorySQLiteData = new SearchHistorySQLiteDatabase(mContext);
		initView();
		getCategoryRecommendSearchData();
	}
	
	private void loadData() {
		// The thread-pool executor lets this task run alongside GetResTypeTask instead of queuing
		// behind it on the default serial executor.
		GetDataTask getDataTask = new GetDataTask();
		getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	private void loadResType() {
		GetResTypeTask getResTypeTask = new GetResTypeTask();
		getResTypeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	

	private void initView() {
		
		rightPoint =  findViewById(R.id.view_right_point);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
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
		mTvSearchTitle = (TextView) findViewById(R.id.tv_search_title);
		mEtSearch = (EditText) findViewById(R.id.et_topmenu_search);
		mEtSearch.setOnEditorActionListener(editorActionListener);
		mSearchResultView = new SubModuleContentView5(mContext);
		mResultContentLayout.addView(mSearchResultView);
		
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		mIvTopMenuReturn.setOnClickListener(mClickListener);
		mTvTopMenuRight.setOnClickListener(mClickListener);

		mTvSort1.setOnClickListener(mClickListener);
		mTvSort2.setOnClickListener(mClickListener);
		mTvSort3.setOnClickListener(mClickListener);
		mTvSort4.setOnClickListener(mClickListener);
		
		createRightPopup(rightPoint);
		
		// Touching the field switches back to the history view and puts the right button into
		// cancel mode; returning false lets the EditText still handle the touch itself.
		mEtSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				mEtSearch.requestFocus();
				mInputMethodManager.showSoftInput(mEtSearch,InputMethodManager.SHOW_FORCED); 
				mHistoryLayout.setVisibility(View.VISIBLE);
				mResultLayout.setVisibility(View.INVISIBLE);
				mIsCancel = true;
				mTvTopMenuRight.setText("取消");
				
				return false;
			}
		});
		
	}
	
	
	
	/**
	 * Builds the filter popup once; showPopup later anchors it at rightPoint.
	 */
	private void createRightPopup(View rightPoint) {
		mFilterPopupView = new FilterPopupView(this, true);
		mFilterPopupView.setOnFilterClickListener(mFilterClickListener);
	}

	/**
	 * Index 0 to 3 into Constant.SEARCH_SORT_TYPES, set by the four sort tabs.
	 */
	private int mCurrentSortType = 0; // 排序类型
	private static final int SORT_TYPE_1 = 0;
	private static final int SORT_TYPE_2 = 1;
	private static final int SORT_TYPE_3 = 2;
	private static final int SORT_TYPE_4 = 3;
	/**
	 * True when no category is selected in the filter, so updateDataView shows the full mSaleBooks
	 * list.
	 */
	private boolean isAll = true; //当前返回是否全部
	
	
	// 根据关键字搜索数据
	private void searchDataByKeyWord(String keyword) {
		if (keyword == null || keyword.trim().length() == 0) { // 关键词为空，暂不进行搜索 
			return;
		}
		
		mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
		
		mCurrentPage = 1;
		mTotalPage = 1;

		switch(mCurrentSortType) {
		case SORT_TYPE_1:
			searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], keyword);
			break;
		case SORT_TYPE_2:
		case SORT_TYPE_3:
		case SORT_TYPE_4:
			searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], keyword);
			break;
		default:
			searchSortDataByType(Constant.SEARCH_SORT_TYPES[0], Constant.SEARCH_SORT_DIRS[1], keyword);
			break;
		}
		
	}
	
	
	/**
	 * Nothing runs unless sortType is one of Constant.ARRAY_SEARCH_SORT_TYPES and keyword is not
	 * empty, so an unknown sort field quietly skips the search.
	 */
	private void searchSortDataByType(String sortType, String sortDir, String keyword) {
		if (!StringUtil.isEmpty(sortType) && Constant.ARRAY_SEARCH_SORT_TYPES.contains(sortType) && !StringUtil.isEmpty(keyword)) {
			mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
			
			GetSearchSortDataTask getSearchSortDataTask = new GetSearchSortDataTask();
			if (StringUtil.isEmpty(sortDir) || !Constant.ARRAY_SEARCH_SORT_DIRS.contains(sortDir)) {
				sortDir = Constant.SEARCH_SORT_TYPES[1];
			}
			// Argument order must match the reads in GetSearchSortDataTask.doInBackground:
			// params[0] sort field, params[1] direction, params[2] keyword.
			getSearchSortDataTask.execute(sortType, sortDir, keyword); // (排序字段, 排序方式, 搜索关键字)
		}
	}

	
	// 插入最近搜索数据
	private void insertRecentKeyword(String keyword) {

		if (mCurrentKeyword != null && mCurrentKeyword.equals(keyword)) { // 重复的关键字不处理
			return;
		}
		
		if (mSearchHistoryData != null) {
			ArrayList<String> recentData = mSearchHistoryData.getRecentData();
			if (recentData != null && recentData.size() > 0) { // recent需要去重
				if (!recentData.contains(keyword)) { // 不在表中，直接插入即可
					insertSearchHistory(keyword, "recent");
				} 

			} else {
				insertSearchHistory(keyword, "recent");
			}
		}

	}
	
	// 数据库插入数据
	private void insertSearchHistory(String history, String historyType) {
		if (mSearchHistorySQLiteData != null) {
			SearchHistory searchHistory = new SearchHistory();
			searchHistory.setHistory(history);
			searchHistory.setHistoryType(historyType);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
			Date curDate = new Date(System.currentTimeMillis());
			String creatTime = formatter.format(curDate);
			searchHistory.setCreatetime(creatTime);
			mSearchHistorySQLiteData.insert(searchHistory);
		}
		
	}
	
	
	/**
	 * Books of every page loaded so far for the current search; page 1 empties it and later pages
	 * append to it.
	 */
	private ArrayList<SaleBook> mSaleBooks = new ArrayList<SaleBook>(); // 搜索内容
	/**
	 * Does nothing unless HttpUtils.checkWiFiActive reports true, so the previous list stays in
	 * place. A page 1 call clears the list even when the fetch returns nothing.
	 */
	private void getSearchData(String type, int currentPage, int rowNum) {
		if (HttpUtils.checkWiFiActive(mContext)) {
			ArrayList<SaleBook> netData = getSearchDataFromNet(type, currentPage, rowNum);
			if (currentPage == 1) {
				mSaleBooks.clear();
			}
			if (netData != null && netData.size() > 0) {
 				mSaleBooks.addAll(netData);
 				filterBooks(); // 过滤数据
			}
		}
		
	}

	/**
	 * Page 1 replaces the list and later pages add to it. For example, two pages of 10 books each
	 * leave 20 books, re-bucketed by filterBooks after each page. A null or empty fetch on page 1
	 * leaves the list empty without calling filterBooks.
	 */
	private void getSearchSortData(String type, int currentPage, int rowNum, String sortType, String sortDir) {
		if (HttpUtils.checkWiFiActive(mContext)) {
			ArrayList<SaleBook> netData = getNewSearchSortDataFromNet(type, currentPage, rowNum, sortType, sortDir);
			if (currentPage == 1) {
				if (mSaleBooks == null) {
					mSaleBooks = new ArrayList<SaleBook>();
				} else {
					mSaleBooks.clear();
				}
				
			}
			if (netData != null && netData.size() > 0) {
 				mSaleBooks.addAll(netData);
 				filterBooks(); // 过滤数据
			} 
		}
		
	}
	
	
	
	// 过滤出各个分类的书籍
	private void filterBooks(){
		
		if(mResTypeList == null) return;
		for(ResTypeBean rb:mResTypeList) {
			rb.books.clear();
		}

		if(mSaleBooks!=null&&mSaleBooks.size()>0){
			int SaleBooks_size= mSaleBooks.size();
			for(int i=0;i<SaleBooks_size;i++){
				for(ResTypeBean rb:mResTypeList) {
					
					// Forms containing "paper" need an exact match. Other forms match when the
					// goods form contains the book's non-empty resource form, so a goods form of
					// "ebook,audio" takes a book with form "audio".
					if(rb.resType.getGoods_form().contains("paper")){
						if(rb.resType.getGoods_form().equals(mSaleBooks.get(i).getResourceForm())){
							rb.books.add(mSaleBooks.get(i));
							break;
						}
					}else{
						if(mSaleBooks.get(i).getResourceForm() != null && !"".equals(mSaleBooks.get(i).getResourceForm()) && rb.resType.getGoods_form().contains(mSaleBooks.get(i).getResourceForm())){
							rb.books.add(mSaleBooks.get(i));
							break;
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * A null books list is ignored. Switches the screen to the result layout
	 * and turns the right button into the filter button.
	 */
	public void updateView(ArrayList<SaleBook> books) {
		Log.i("", "updateview ");
		if (mSearchResultView != null && books != null) {
			mHistoryLayout.setVisibility(View.INVISIBLE);
			mResultLayout.setVisibility(View.VISIBLE);
			mIsCancel = false;
			mTvTopMenuRight.setText("筛选");
			mTvSearchTitle.setText(mCurrentKeyword);
			mTvSearchTitle.setVisibility(View.VISIBLE);
			mEtSearch.setVisibility(View.GONE);
			// Makes retBack return to the history view instead of finishing the activity.
			mSearchResultShow = true;
			Log.i("", "updateview : " + books.size());
			mSearchResultView.setBooks(books);
		}
		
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
	 * Dims the window before showing the popup with the current category list; onDismiss in
	 * mFilterClickListener sets alpha back to 1.0. Does nothing once onDestroy has nulled the
	 * popup.
	 */
	private void showPopup(View v) {
		if(mFilterPopupView == null) return;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.alpha = 0.5f; // 0.0-1.0
    	lp.dimAmount=0.5f;
        getWindow().setAttributes(lp);//变暗后
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mFilterPopupView.setTableData(mResTypeList);
		mFilterPopupView.showPopup(v);
	}
	

	/**
	 * Only the IME search action starts a search; returning false leaves the IME's default
	 * handling in place.
	 */
	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH ) { // 点击搜索按钮
				mEtSearch.clearFocus();
				String keyword = mEtSearch.getText().toString();
				searchDataByKeyWord(keyword);
			}
			return false;
		}
	};

	/**
	 * Handles the back arrow, the right button and the four sort tabs.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_topmenu_left_image) { // 返回键
				retBack();
			} else if (id == R.id.tv_topmenu_right) { // 右侧取消/筛选按钮
				// In cancel mode the right button clears the field and mCurrentKeyword, and with
				// no keyword onLoadMore stops fetching; in result mode it opens the filter.
				if(mIsCancel){
					mEtSearch.setText("");
					mCurrentKeyword = null;
				} else {
					showPopup(rightPoint); //筛选按钮
				}
			} else if (id == R.id.tv_sort_1) {
				mCurrentSortType = SORT_TYPE_1;
				mTvSort1.setTextColor(Color.parseColor(COLOR_1));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
				searchDataByKeyWord(mCurrentKeyword);
			} else if (id == R.id.tv_sort_2) {
				mCurrentSortType = SORT_TYPE_2;
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_1));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
				searchDataByKeyWord(mCurrentKeyword);
			} else if (id == R.id.tv_sort_3) {
				mCurrentSortType = SORT_TYPE_3;
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_1));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
				searchDataByKeyWord(mCurrentKeyword);
			} else if (id == R.id.tv_sort_4) {
				mCurrentSortType = SORT_TYPE_4;
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_1));
				searchDataByKeyWord(mCurrentKeyword);
			}
		}

	};
	
	FilterPopupView.OnFilterClickListener mFilterClickListener = new FilterPopupView.OnFilterClickListener() {

		@Override
		public void onDismiss() { // 弹框关闭后恢复窗口亮度
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1.0f;
			getWindow().setAttributes(lp);
		}

		@Override
		public void onReset() {
			setReset();
		}

		@Override
		public void onSure(List<Integer> selected) { // 按选中的位置更新各分类的选中状态
			for (int i = 0; mResTypeList != null && i < mResTypeList.size(); i++) {
				mResTypeList.get(i).isSelect = selected.contains(i);
			}
			setSure();
		}

		@Override
		public void onTableClick(View v, int position) {
		}
	};
	
	private void setReset(){
		if(mShowBooks != null){
			mShowBooks.clear();
		}
		isAll = true;
	}
	
	/**
	 * Closes the popup, then redraws the results with the new selection.
	 */
	private void setSure(){
		mFilterPopupView.closePopupWindow();
		updateDataView();
	}
	
	/**
	 * Gathers the books of every selected category in list order. With category A selected holding
	 * 3 books and B unselected holding 2, mShowBooks gets 3 books and isAll becomes false. If A is
	 * selected but has no books, isAll is still false and the result view shows an empty list.
	 */
	private void setTempListData(){
		
		if(mShowBooks == null) return;
		isAll = true;
		mShowBooks.clear();
		
		if(mResTypeList!=null){
			Iterator<ResTypeBean> RLIterator = mResTypeList.iterator();
			while(RLIterator.hasNext()){
				ResTypeBean tem = RLIterator.next();
				if(tem != null && tem.isSelect){
					mShowBooks.addAll(tem.books);
					isAll = false;
				}
			}
		}
		
	}
	
	/**
	 * Chooses between the full result list and the filtered list by the isAll value that
	 * setTempListData has just computed.
	 */
	private void updateDataView(){
		setTempListData();
		if(isAll){
			updateView(mSaleBooks);
		}else{
			updateView(mShowBooks);
		}
	
	}
		

	private void exit() {
		// Hides the keyboard before finishing so it does not stay on screen over the previous
		// activity.
		if (mInputMethodManager != null) {
			mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}

	/**
	 * mIsCancel is true while the right button reads cancel (history view); mSearchResultShow is
	 * true while the result view is shown.
	 */
	private boolean mIsCancel = true; // 是否点击取消
	private boolean mSearchResultShow = false; // 是否显示搜索内容
	/**
	 * From the result view this restores the history view and runs getCategoryRecommendSearchData
	 * again. When the screen was opened from CategoryRecommendFragment with a keyword, that call
	 * searches the keyword again instead of loading history. From the history view it finishes the
	 * activity.
	 */
	public void retBack() {
		if (mSearchResultShow) {// 搜索内容页退回到首页
			mSearchResultShow = false;
			mTvSearchTitle.setVisibility(View.GONE);
			mEtSearch.setVisibility(View.VISIBLE);
			mHistoryLayout.setVisibility(View.VISIBLE);
			mResultLayout.setVisibility(View.INVISIBLE);
			mIsCancel = true;
			mTvTopMenuRight.setText("取消");
			getCategoryRecommendSearchData();
		}  else {
			exit();
		}
		
		
	}
	
	/**
	 * Returns true for every key, so back goes only through retBack and no other key reaches the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			retBack();
		}
		return true;
	}

	/**
	 * GetResTypeTask calls this before updateResTypeData, which then reads Constant.RES_TYPE_MAP.
	 */
	private void getResourceType(){
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		cloudPlatformsUtils.getResourceType();
	}
	
	/**
	 * Builds a fresh list with one category per map entry: the key as alias, the value as goods
	 * form, and an empty book bucket. Earlier selections are lost. A null map leaves mResTypeList
	 * unchanged, which is null on first load.
	 */
	private void updateResTypeData(){
		if(Constant.RES_TYPE_MAP == null) return;
		
		mResTypeList = new ArrayList<ResTypeBean>();
		for(Map.Entry<String, String> entry : Constant.RES_TYPE_MAP.entrySet()) {
			ResTypeBean tem = new ResTypeBean();
			ResAlias resType = new ResAlias();
			ArrayList<SaleBook> books = new ArrayList<SaleBook>(); // 搜索内容
			resType.setGoods_form_alias(entry.getKey());
			resType.setGoods_form(entry.getValue());
			tem.resType = resType;
			tem.books = books;
			mResTypeList.add(tem);
		}
		
	}
	
	
	/**
	 * 界面更新
	 */
	public void updateData() {
		if (mSearchHistoryData == null) {
			return;
		}
		ArrayList<String> hotData =	mSearchHistoryData.getHotData();
		ArrayList<String> recentData = mSearchHistoryData.getRecentData();

		if (hotData != null && hotData.size() > 0) {
			mHotLayout.removeAllViews();
			for (int i = 0; i < hotData.size(); i++) {
				TextView tv = (TextView) mInflater.inflate(R.layout.search_label,
						mHotLayout, false);
				tv.setText(hotData.get(i));
				String keyword = tv.getText().toString();
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String keyword = (String) ((TextView) v).getText();
						searchDataByKeyWord(keyword);
					}
				});
				mHotLayout.addView(tv);
			}
		}

		if (recentData != null && recentData.size() > 0) {
			mRecentLayout.removeAllViews();
			for (int i = 0; i < recentData.size(); i++) {
				TextView tv = (TextView) mInflater.inflate(R.layout.search_label,
						mRecentLayout, false);
				tv.setText(recentData.get(i));
				String keyword = tv.getText().toString();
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
	 * Runs on the GetDataTask worker thread and replaces mSearchHistoryData each time. Hot
	 * keywords come from the network when HttpUtils.checkWiFiActive reports true and otherwise
	 * from the "hot" rows of the database; recent keywords always come from the database.
	 */
	private void getData() {

		mSearchHistoryData = new SearchHistoryData();
		if (HttpUtils.checkWiFiActive(mContext)) { // 当前是有网络连接
			ArrayList<String> data = getHotSearchDataFromNet(); // 获取热点数据
			if (data != null && mSearchHistoryData != null) {
				mSearchHistoryData.setHotData(data);
			}
		} else { // 当前处于无网络连接状态
			ArrayList<String> data = getSearchDataFromDataBase("hot");
			if (data != null) {
				mSearchHistoryData.setHotData(data);
			}
		}
		
		ArrayList<String> data = getSearchDataFromDataBase("recent"); // 获取最近搜索内容数据
		if (data != null && mSearchHistoryData != null) {
			mSearchHistoryData.setRecentData(data);
		}

	}
	
	
	
	/**
	 * 从数据库获取搜索历史内容
	 * @param historyType （"hot" or "recent"）
	 */
	private ArrayList<String>  getSearchDataFromDataBase(String historyType) {
		
		if (mSearchHistorySQLiteData == null) {
			return null;
		}
		
		ArrayList<SearchHistory> searchHistorys = (ArrayList<SearchHistory>) mSearchHistorySQLiteData.getSearchHistoryByType(historyType);
		ArrayList<String> dataList = new ArrayList<String>();
		if (searchHistorys ==null || searchHistorys.size() <= 0) {
			return dataList;
		} else {
			for(SearchHistory s : searchHistorys) {
				dataList.add(s.getHistory());
			}
			return dataList;
		}
	}
	
	/**
	 * Thin wrappers follow that each build a new CloudPlatformsUtils and return its raw result, a
	 * JSONObject or a CloudData, for the callers below to unpack.
	 */
	private Object getUserSearchDataFromNet(String type, int currentPage, int rowNum) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getSearchData(type, currentPage, rowNum);
	}
	
	
	private Object getUserSearchSortDataFromNet(String type, int currentPage, int rowNum, String orderProperty, String orderType) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.searchBySort(type, currentPage, rowNum, orderProperty, orderType);
	}
	
	private Object getNewUserSearchDataFromNet(String type, int currentPage, int rowNum, String orderProperty, String orderType) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getNewSearchData(type, currentPage, rowNum, orderProperty, orderType);
	}
	
	private Object getHotSearchFromNet(){
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getHotSearchData();
	}
	
	/**
	 * A JSONObject result is treated as failure and gives null. Otherwise the CloudData payload is
	 * parsed into keywords and empty ones are dropped. A non-empty result replaces the stored
	 * "hot" rows so the offline branch of getData can show them later. An empty parsed list also
	 * gives null, leaving hot data unset.
	 */
	private ArrayList<String> getHotSearchDataFromNet() {
		Log.i("", "getHotSearchDataFromNet");
		Object object = getHotSearchFromNet();
		if (object instanceof JSONObject) {
			Log.i("", "getDataFromNet 1111");
			return null;
		} else {// 封装的的最顶层
			Log.i("", "getDataFromNet 222");
			CloudData hotSerchData = (CloudData) object;

			ArrayList<HotSearch> hotSearchs = (ArrayList<HotSearch>) CloudPlatformsUtils
							.getJSONArray(HotSearch.class, hotSerchData.getData());
			
			if (hotSearchs == null) {
				return null;
			}
			
			ArrayList<String> dataList = null;
			if (hotSearchs.size() > 0) {
				dataList = new ArrayList<String>();
				for(HotSearch s : hotSearchs) {
					if (!StringUtil.isEmpty(s.getKeyword())) {
						dataList.add(s.getKeyword());
					}
				}
			}
			
			if (dataList != null && dataList.size() > 0) {
				Log.i("", "getDataFromNet 333, data size: "+ dataList.size());
				if (mSearchHistorySQLiteData != null) {
					mSearchHistorySQLiteData.clearTableDataByType("hot");
				}
				// 插入数据库
				for (int i = 0; i < dataList.size(); i++) {
					String keyword = dataList.get(i);
					if (keyword != null) {
						insertSearchHistory(keyword, "hot");
					}
				}
			}
			return dataList;
		}
	}
	
	/**
	 * Unpacks one page of search results into SaleBook objects, with book type fixed at 1. As a
	 * side effect it updates mTotalPage: a pages value of "5" sets it to 5, while "" or "5a" keeps
	 * the old value.
	 */
	private ArrayList<SaleBook> getSearchDataFromNet(String type, int currentPage, int rowNum) {
		Log.i("", "getSearchDataFromNet");
		Object object = getUserSearchDataFromNet(type, currentPage, rowNum);
		if (object instanceof JSONObject) {
			Log.i("", "getSearchDataFromNet 1111");
			return null;
		} else {// 封装的的最顶层
			Log.i("", "getSearchDataFromNet 222");
			CloudData searchResultData = (CloudData) object;

			SearchResult searchResult = (SearchResult) CloudPlatformsUtils
							.getJsonItem(SearchResult.class, searchResultData.getData());
			
			if (searchResult == null) {
				return null;
			}
			
			if (!TextUtils.isEmpty(searchResult.getPages()) && TextUtils.isDigitsOnly(searchResult.getPages())) { //更新总页数
				mTotalPage = Integer.parseInt(searchResult.getPages());
			}
			
			ArrayList<SearchResultData> dataList = (ArrayList<SearchResultData>) CloudPlatformsUtils
					.getJSONArray(SearchResultData.class, searchResult.getDataList());
			if (dataList != null) {
				Log.i("", "getSearchDataFromNet 333, data size: "+ dataList.size());
				ArrayList<SaleBook> books = new ArrayList<SaleBook>();
				for (int i = 0 ; i < dataList.size(); i++) {
					SearchResultData sData = dataList.get(i);
					if (sData != null) {
						Log.i("", "dataList " + i + " -getMerchandiseId: "+ sData.getMerchandiseId());
						Log.i("", "dataList " + i + " -getMerchandiseUuid: "+ sData.getMerchandiseUuid());
						Log.i("", "dataList " + i + " -getMerchandiseName: "+ sData.getMerchandiseName());
						Log.i("", "dataList " + i + " -getIconUrl: "+ sData.getIconUrl());
						Log.i("", "dataList " + i + " -getStandardPrice: "+ sData.getStandardPrice());
						Log.i("", "dataList " + i + " -getAuthor: "+ sData.getAuthor());
						Log.i("", "dataList " + i + " -getPublishName: "+ sData.getPublishName());
						Log.i("", "dataList " + i + " -getCommentCount: "+ sData.getCommentCount());
						Log.i("", "dataList " + i + " -getGcommentCountRate: "+ sData.getGcommentCountRate());
						Log.i("", "dataList " + i + " -getGoodsForm: "+ sData.getGoodsForm());
						
						SaleBook saleBook = new SaleBook();
						saleBook.setSaleBookId(sData.getMerchandiseId());
						saleBook.setSaleBookName(sData.getMerchandiseName());
						saleBook.setPublish(sData.getPublishName());
						saleBook.setPrice(sData.getStandardPrice());
						saleBook.setBookType(1);
						saleBook.setResourceForm(sData.getResourceForm());
						saleBook.setCoverUrl(sData.getIconUrl());
						saleBook.setAuthor(sData.getAuthor());
						saleBook.setCommentCount(sData.getCommentCount());
						saleBook.setGcommentCountRate(sData.getGcommentCountRate());
						saleBook.setOrderNo(null);
						saleBook.setModuleId(null);
						saleBook.setSubModuleId(null);
						Log.i("", "dataList " + i + " -getSaleBookId: "+ saleBook.getSaleBookId());
						Log.i("", "dataList " + i + " -getSaleBookName: "+ saleBook.getSaleBookName());
						Log.i("", "dataList " + i + " -getPublish: "+ saleBook.getPublish());
						Log.i("", "dataList " + i + " -getPrice: "+ saleBook.getPrice());
						Log.i("", "dataList " + i + " -getBookType: "+ saleBook.getBookType());
						Log.i("", "dataList " + i + " -getResourceForm: "+ saleBook.getResourceForm());
						Log.i("", "dataList " + i + " -getCoverUrl: "+ saleBook.getCoverUrl());
						Log.i("", "dataList " + i + " -getAuthor: "+ saleBook.getAuthor());
						Log.i("", "dataList " + i + " -getCommentCount: "+ saleBook.getCommentCount());
						Log.i("", "dataList " + i + " -getGcommentCountRate: "+ saleBook.getGcommentCountRate());
						Log.i("", "dataList " + i + " -getIsSingleKeyword: "+ saleBook.getModuleId());
						Log.i("", "dataList " + i + " -getIson: "+ saleBook.getSubModuleId());
						books.add(saleBook);
					}
				}
				return books;
			}
			
		}
		return null;
	}
	
	
	/**
	 * Same unpacking for the sorted search. Each SearchResultRes becomes a SaleBook with discount
	 * price, goods-form alias, sales count and the publisher's show name. mTotalPage is updated
	 * from the page count as above.
	 */
	private ArrayList<SaleBook> getNewSearchSortDataFromNet(String type, int currentPage, int rowNum, String orderProperty, String orderType) {
		Log.i("", "getSearchSortDataFromNet");
		Object object = getNewUserSearchDataFromNet(type, currentPage, rowNum, orderProperty, orderType);
		if (object instanceof JSONObject) {
			Log.i("", "getSearchDataFromNet 1111");
			return null;
		} else {// 封装的的最顶层 
			Log.i("", "getSearchDataFromNet 222");
			CloudData searchResultData = (CloudData) object;

			SearchResult searchResult = (SearchResult) CloudPlatformsUtils
							.getJsonItem(SearchResult.class, searchResultData.getData());
			
			if (searchResult == null) {
				return null;
			}
			
			if (!TextUtils.isEmpty(searchResult.getPages()) && TextUtils.isDigitsOnly(searchResult.getPages())) { //更新总页数
				mTotalPage = Integer.parseInt(searchResult.getPages());
			}
			
			ArrayList<SearchResultRes> dataList = (ArrayList<SearchResultRes>) CloudPlatformsUtils
					.getJSONArray(SearchResultRes.class, searchResult.getDataList());
			if (dataList != null) {
				Log.i("", "getSearchDataFromNet 333, data size: "+ dataList.size());
				ArrayList<SaleBook> books = new ArrayList<SaleBook>();
				for (int i = 0 ; i < dataList.size(); i++) {
					SearchResultRes sData = dataList.get(i);
					if (sData != null) {
						Log.i("", "dataList " + i + " -getMerchandiseId: "+ sData.getResourceId());
						Log.i("", "dataList " + i + " -getMerchandiseUuid: "+ sData.getResourceUuid());
						Log.i("", "dataList " + i + " -getMerchandiseName: "+ sData.getResourceName());
						Log.i("", "dataList " + i + " -getIconUrl: "+ sData.getResourceIconUrl());
						Log.i("", "dataList " + i + " -getStandardPrice: "+ sData.getStandardPrice());
						Log.i("", "dataList " + i + " -getAuthor: "+ sData.getResourceAuthor());
						Log.i("", "dataList " + i + " -getPublishName: "+ sData.getResourcePublishName());
						Log.i("", "dataList " + i + " -resourcePublishShowName: "+ sData.getResourcePublishShowName());
						Log.i("", "dataList " + i + " -getCommentCount: "+ sData.getCommentCount());
						Log.i("", "dataList " + i + " -getGcommentCountRate: "+ sData.getCommentCountGoodRate());
						Log.i("", "dataList " + i + " -getGoodsForm: "+ sData.getGoodsForm());
						Log.i("", "dataList " + i + " -getDiscountPrice: "+ sData.getDiscountPrice());
						Log.i("", "dataList " + i + " -getGoods_form_alias: "+ sData.getGoods_form_alias());
						Log.i("", "dataList " + i + " -getResourcePublishShowName: "+ sData.getResourcePublishShowName());
						Log.i("", "dataList " + i + " -getResourceType: "+ sData.getResourceType());
						Log.i("", "dataList " + i + " -getSalesCount: "+ sData.getSalesCount());
						Log.i("", "dataList " + i + " -getPubdate: "+ sData.getPubdate());
						
						
						SaleBook saleBook = new SaleBook();
						saleBook.setSaleBookId(sData.getResourceId());
						saleBook.setSaleBookName(sData.getResourceName());
						saleBook.setPublish(sData.getResourcePublishShowName());
						saleBook.setPrice(sData.getStandardPrice());
						saleBook.setDiscountPrice(sData.getDiscountPrice());
						// A non-null resource type is parsed as an int; text that is not a number
						// throws NumberFormatException out of the background task.
						if (sData.getResourceType() != null) {
							saleBook.setBookType(Integer.parseInt(sData.getResourceType()));
						}
						saleBook.setGoodsFormAlias(sData.getGoods_form_alias());
						saleBook.setResourceForm(sData.getResourceForm());
						saleBook.setCoverUrl(sData.getResourceIconUrl());
						saleBook.setAuthor(sData.getResourceAuthor());
						saleBook.setCommentCount(sData.getCommentCount());
						saleBook.setGcommentCountRate(sData.getCommentCountGoodRate());
						saleBook.setSaleCount(sData.getSalesCount());
						saleBook.setOrderNo(null);
						saleBook.setModuleId(null);
						saleBook.setSubModuleId(null);
						Log.i("", "dataList " + i + " -getSaleBookId: "+ saleBook.getSaleBookId());
						Log.i("", "dataList " + i + " -getSaleBookName: "+ saleBook.getSaleBookName());
						Log.i("", "dataList " + i + " -getPublish: "+ saleBook.getPublish());
						Log.i("", "dataList " + i + " -getPrice: "+ saleBook.getPrice());
						Log.i("", "dataList " + i + " -getBookType: "+ saleBook.getBookType());
						Log.i("", "dataList " + i + " -getResourceForm: "+ saleBook.getResourceForm());
						Log.i("", "dataList " + i + " -getCoverUrl: "+ saleBook.getCoverUrl());
						Log.i("", "dataList " + i + " -getAuthor: "+ saleBook.getAuthor());
						Log.i("", "dataList " + i + " -getCommentCount: "+ saleBook.getCommentCount());
						Log.i("", "dataList " + i + " -getGcommentCountRate: "+ saleBook.getGcommentCountRate());
						Log.i("", "dataList " + i + " -getIsSingleKeyword: "+ saleBook.getModuleId());
						Log.i("", "dataList " + i + " -getIson: "+ saleBook.getSubModuleId());
						books.add(saleBook);
					}
				}
				return books;
			}
			
		}
		return null;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Closes the database helper and releases the pull layout. mShowBooks and mResTypeList are
	 * nulled, so the filter and bucket methods return early after this.
	 */
	@Override
	public void onDestroy() {
		if(mSaleBooks != null){
			mSaleBooks.clear();
			mSaleBooks = new ArrayList<SaleBook>();
		}
		if(mSearchHistoryData != null){ 
			mSearchHistoryData = null;
		}
		 if(mSearchHistorySQLiteData != null){
			 mSearchHistorySQLiteData.close();
			 mSearchHistorySQLiteData = null;
		 }
		if(mFilterPopupView != null){
			mFilterPopupView = null;
		}
		if(mResTypeList != null){
			mResTypeList.clear();
			mResTypeList = null;
		}
		if(mShowBooks != null){
			mShowBooks.clear();
			mShowBooks = null;
		}
		if(mPullToRefreshLayout != null){
			mPullToRefreshLayout.release();
			
		}
		super.onDestroy();
	}
	
	/**
	 * Pulling down does not reload anything; the layout is only marked complete after 1000 ms.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.complete();
			}
		}, 1000);
	}

	/**
	 * Loads the next page of the current search with the current sort type. With mTotalPage 3 and
	 * mCurrentPage 3, it shows the all-loaded toast and completes the layout after 1000 ms. With
	 * no keyword it completes the layout without the toast. Otherwise the page number goes up
	 * first, and GetSearchSortDataTask completes the layout when the page arrives.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		if (mCurrentKeyword == null || mCurrentPage >= mTotalPage) { // 是否总页数，默认在获取数据的时候获取一下
			if (mCurrentPage >= mTotalPage) {
				MyAlertMessage.showToast("全部数据已加载完毕", mContext);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshLayout.complete();
				}
			}, 1000);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
			mCurrentPage += 1;
			if (mCurrentSortType == SORT_TYPE_1) {
				searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], mCurrentKeyword);
			} else {
				searchSortDataByType(Constant.SEARCH_SORT_TYPES[mCurrentSortType], Constant.SEARCH_SORT_DIRS[1], mCurrentKeyword);
			}
			
			
		}
	}
	
	
	/**
	 * Books of the selected filter categories; setTempListData rebuilds it and updateDataView
	 * shows it when isAll is false.
	 */
	private ArrayList<SaleBook> mShowBooks = new ArrayList<SaleBook>(); // 筛选显示内容
	
	/**
	 * Holds the hot and recent keyword lists; each stays null until getData sets it.
	 */
	public class SearchHistoryData {

		// 热门搜索数据
		private ArrayList<String> hotData;

		// 最近搜索数据
		private ArrayList<String> recentData;

		public ArrayList<String> getHotData() {
			return hotData;
		}
		
		public void setHotData(ArrayList<String> data) {
			hotData = data;
		}
		
		public ArrayList<String> getRecentData() {
			return recentData;
		}
		
		public void setRecentData(ArrayList<String> data) {
			recentData = data;
		}
	}

	/**
	 * getData runs on the worker thread; updateData then redraws the labels on the main thread.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> { // 获取历史搜索内容和热门内容

		@Override
		protected String doInBackground(String... params) {
			getData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			updateData();
		}

		@Override
		protected void onPreExecute() {
			
		}

	}
	
	
	/**
	 * Loads resource types and builds mResTypeList off the main thread; nothing is redrawn
	 * afterwards, and filterBooks and showPopup read the list later.
	 */
	class GetResTypeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			getResourceType();
			updateResTypeData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onPreExecute() {
			
		}
	}
	
	
	/**
	 * Stores the keyword in recent history, records it as mCurrentKeyword, then fetches page
	 * mCurrentPage with SEARCH_ROW_NUM rows into mSaleBooks.
	 */
	class GetSearchSortDataTask extends AsyncTask<String, Integer, String> { // 搜索内容

		@Override
		protected String doInBackground(String... params) {
			String sortType = params[0];
			String sortDir = params[1];
			String keyword = params[2];
			if (StringUtil.isEmpty(keyword)) {
				return "";
			}
			insertRecentKeyword(keyword);
			mCurrentKeyword = keyword;
			getSearchSortData(mCurrentKeyword, mCurrentPage, SEARCH_ROW_NUM, sortType, sortDir);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Redraws on the main thread. The pull layout is completed for every search except the
			// first one after the screen opens, because mAutoLoad starts true and is set to false
			// here.
			updateDataView();
			
			if (mPullToRefreshLayout != null && !mAutoLoad) {
				mPullToRefreshLayout.complete();
			}
			mAutoLoad = false;
		}

		@Override
		protected void onPreExecute() {

		}

	}
	
	/**
	 * Unsorted variant: fetches page mCurrentPage for the keyword and shows the whole mSaleBooks
	 * list without applying the filter.
	 */
	class GetSearchDataTask extends AsyncTask<String, Integer, String> { // 搜索内容

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			if (StringUtil.isEmpty(keyword)) {
				return "";
			}
			insertRecentKeyword(keyword);
			mCurrentKeyword = keyword;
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

		@Override
		protected void onPreExecute() {

		}

	}
	/**
	 * True until the first GetSearchSortDataTask finishes; while true, that task does not call
	 * complete on the pull layout.
	 */
	private boolean mAutoLoad = true;

	/**
	 *  获取从分类或推荐传递过来的关键字，若有关键字，则获取关键字搜索数据，没有，则获取默认搜索历史数据
	 */
	private void getCategoryRecommendSearchData() {
		loadResType();
		// Keyword history is loaded only when the screen was not opened from
		// CategoryRecommendFragment; in that case a non-empty searchText is placed in the field
		// and searched.
		if (from != null && from.equals("CategoryRecommendFragment")) {
			if (searchText != null && !TextUtils.isEmpty(searchText)) {
				mEtSearch.setText(searchText);
				searchDataByKeyWord(searchText);
			}
		} else {
			loadData();
		}
	}
	
	/**
	 * An extra that is missing leaves the field's earlier value in place.
	 */
	private void getIntentData() {
		if( getIntent() != null ) {
			if(getIntent().getStringExtra("from") != null) {
				from = getIntent().getStringExtra("from");
			}
			if(getIntent().getStringExtra("search") != null){
				searchText = getIntent().getStringExtra("search");
			}
			
		}
	}
	
}
