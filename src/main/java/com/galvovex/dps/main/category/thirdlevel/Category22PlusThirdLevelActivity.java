/*
 * Shows a pull-to-refresh list of books for the fixed module id "22+", fetched from the cloud
 * platform on a worker thread. onCreate sets the three module fields, builds the views in initView
 * and then calls loadData, which runs GetDataTask. Its doInBackground fills the shared mSaleBooks
 * field through getMoreBooksFromNet, and its onPostExecute hands that list to the
 * SubModuleContentView2 and hides the progress overlay. Pull-down refresh repeats the same task,
 * while pull-up only ends the gesture after a delay. The sort labels recolor on click, the back
 * arrow and the Back key clear the list and finish, and the search box opens SearchActivity.
 */
package com.galvovex.dps.main.category.thirdlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResult;
import com.galvovex.dps.db.cloudplatforms.entity.SearchResultRes;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.home.ContentView;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.home.SubModuleContentView2;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Category22PlusThirdLevelActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {
	/**
	 * Text color of the selected sort label; COLOR_2 is applied to the other three labels.
	 */
	private static final String COLOR_1 = "#ff6600";
	private static final String COLOR_2 = "#323232";

	private Context mContext;
	private PullableScrollView mScrollview;
	private LinearLayout mModuleLayout;
	private ImageView mIvTopMenuLeft;
	private TextView mTvTopMenuRight;
	private EditText mEtTopMenuSearch;
	private TextView mTvSort1;
	private TextView mTvSort2;
	private TextView mTvSort3;
	private TextView mTvSort4;

	/**
	 * Written by GetDataTask on a worker thread and read in its onPostExecute on the UI thread;
	 * null before the first load, when the fetch yields no data, and after exit().
	 */
	private ArrayList<SaleBook> mSaleBooks;
	private ProgressBar mProgressBar;
	private RelativeLayout mTopLayout;
	private RelativeLayout mProgressLayout;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Created in initView as a SubModuleContentView2; onPostExecute casts it back to that type to
	 * pass the book list.
	 */
	private ContentView mContentView;
	private String mModuleId,mSubModuleId,mTopicUrl,mModuleName;
	private TextView mTvTopMenuLeftTitle;
	private TextView mTvTopMenuTitle;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.module_more_layout);
		StatusBarUtil.setAllTransparent(this);
		getIntent();
		
		// The same literal serves as module id, sub-module id and title, so every book built in
		// getMoreBooksFromNet is tagged "22+" for both ids.
		mModuleId = "22+";
		mSubModuleId="22+";
		mModuleName="22+";
		mContext = this;

		// initView must run before loadData, because the task's onPostExecute uses mContentView
		// and the progress views that initView creates.
		initView();
		loadData();
	}
	
	
	/**
	 * Runs on the thread pool executor rather than the default serial one, so this task does not
	 * wait behind other AsyncTasks queued in the app.
	 */
	private void loadData()
	{	
		new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private void initView() {
		mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mModuleLayout = (LinearLayout) findViewById(R.id.module_layout);
		
		mTvSort1=(TextView) findViewById(R.id.tv_sort_1);
		mTvSort2=(TextView) findViewById(R.id.tv_sort_2);
		mTvSort3=(TextView) findViewById(R.id.tv_sort_3);
		mTvSort4=(TextView) findViewById(R.id.tv_sort_4);
		
		//top menu
		mIvTopMenuLeft = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		mTvTopMenuRight = (TextView) findViewById(R.id.tv_topmenu_right);
		mEtTopMenuSearch = (EditText) findViewById(R.id.et_topmenu_search);
		mTvTopMenuTitle = (TextView) findViewById(R.id.tv_topmenu_title);
		mTvTopMenuLeftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);

		// mModuleName is assigned in onCreate before initView runs, so this branch shows "22+" as
		// the left title.
		if (!StringUtil.isEmpty(mModuleName)) {
			mTvTopMenuLeftTitle.setText(mModuleName);
		} else {
			mTvTopMenuLeftTitle.setText("");
		}

		mTvSort1.setOnClickListener(mItemClickListener);
		mTvSort2.setOnClickListener(mItemClickListener);
		mTvSort3.setOnClickListener(mItemClickListener);
		mTvSort4.setOnClickListener(mItemClickListener);

		mIvTopMenuLeft.setOnClickListener(mItemClickListener);
		mTvTopMenuRight.setOnClickListener(mItemClickListener);
		mEtTopMenuSearch.setOnClickListener(mItemClickListener);
		
		// Style entry 3 of Constant.ARRAY_MODULE_STYLES selects the layout of the content view,
		// whose view is the one child added to mModuleLayout here.
		mContentView = new SubModuleContentView2(mContext, Constant.ARRAY_MODULE_STYLES.get(3));
		mModuleLayout.addView(mContentView.getView());
		
		// The listener body is empty, so show/hide notifications from the refresh layout have no
		// effect.
		mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
			@Override
			public void isShow(boolean flag) {
			}
		});
		
		// The overlay stays visible and on top until GetDataTask.onPostExecute hides it.
		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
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
	 * Dispatches on the clicked view's id. Each sort label paints itself with COLOR_1 and the
	 * other three with COLOR_2, so exactly one label is highlighted after a click; the labels
	 * change colors only and start no reload. The right top-menu text and any other id do nothing.
	 */
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		String bookId = null;
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id==R.id.tv_sort_1){
				mTvSort1.setTextColor(Color.parseColor(COLOR_1));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
				
			} else if (id==R.id.tv_sort_2){
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_1));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
			} else if (id==R.id.tv_sort_3){
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_1));
				mTvSort4.setTextColor(Color.parseColor(COLOR_2));
			} else if (id==R.id.tv_sort_4){
				mTvSort1.setTextColor(Color.parseColor(COLOR_2));
				mTvSort2.setTextColor(Color.parseColor(COLOR_2));
				mTvSort3.setTextColor(Color.parseColor(COLOR_2));
				mTvSort4.setTextColor(Color.parseColor(COLOR_1));
			} else if (id == R.id.iv_topmenu_left_image) {
				exit();
			} else if (id == R.id.tv_topmenu_right) {
			} else if (id == R.id.et_topmenu_search) {
				gotoSearchActivity();
			} else {
			}
		}
	};

	/**
	 * The result of CloudPlatformsUtils.get22PlusResources is returned unchanged;
	 * getMoreBooksFromNet decides what to do by its runtime type.
	 */
	private Object getMoreModuleResourcesFromNet()
	{
		return new CloudPlatformsUtils(mContext).get22PlusResources();
	}
	

	/**
	 * Converts the cloud response into SaleBook objects. A JSONObject result yields null;
	 * otherwise the result is treated as CloudData, its data parsed into a SearchResult and that
	 * result's data list into SearchResultRes items. Null comes back when either parse gives null;
	 * otherwise one book per non-null item in response order, so three items with one null give
	 * two books. It is called from doInBackground, off the UI thread.
	 */
	private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId,String subId) {
		Log.i("", "getSearchSortDataFromNet");
		Object ret = getMoreModuleResourcesFromNet();

		boolean retIsCloudData = ret instanceof JSONObject;
		if (retIsCloudData) {
			Log.i("", "getSearchDataFromNet 1111");
			return null;
		} else {
			Log.i("", "getSearchDataFromNet 222");
			SearchResult searchResult = (SearchResult) CloudPlatformsUtils.getJsonItem(SearchResult.class,
					((CloudData) ret).getData());

			if (searchResult == null) {
				return null;
			} else {
				ArrayList<SearchResultRes> dataList = (ArrayList<SearchResultRes>) CloudPlatformsUtils
						.getJSONArray(SearchResultRes.class, searchResult.getDataList());
				if (dataList != null) {
					Log.i("", "getSearchDataFromNet 333, data size: " + dataList.size());
					ArrayList<SaleBook> saleBooklist = new ArrayList<SaleBook>();
					SearchResultRes currRes;
					for (int i = 0; i < dataList.size(); i++) {
						currRes = dataList.get(i);

						if (currRes != null) {
							Log.i("", "dataList " + i + " -getMerchandiseId: " + currRes.getResourceId());
							Log.i("", "dataList " + i + " -getMerchandiseUuid: " + currRes.getResourceUuid());
							Log.i("", "dataList " + i + " -getMerchandiseName: " + currRes.getResourceName());
							Log.i("", "dataList " + i + " -getIconUrl: " + currRes.getResourceIconUrl());
							Log.i("", "dataList " + i + " -getStandardPrice: " + currRes.getStandardPrice());
							Log.i("", "dataList " + i + " -getAuthor: " + currRes.getResourceAuthor());
							Log.i("", "dataList " + i + " -getPublishName: " + currRes.getResourcePublishName());
							Log.i("", "dataList " + i + " -resourcePublishShowName: " + 
									currRes.getResourcePublishShowName());
							Log.i("", "dataList " + i + " -getCommentCount: " + currRes.getCommentCount());
							Log.i("", "dataList " + i + " -getGcommentCountRate: " + currRes.getCommentCountGoodRate());
							Log.i("", "dataList " + i + " -getGoodsForm: " + currRes.getGoodsForm());
							Log.i("", "dataList " + i + " -getDiscountPrice: " + currRes.getDiscountPrice());
							Log.i("", "dataList " + i + " -getGoods_form_alias: " + currRes.getGoods_form_alias());
							Log.i("", "dataList " + i + " -getResourcePublishShowName: " +
									currRes.getResourcePublishShowName());
							Log.i("", "dataList " + i + " -getResourceType: " +currRes.getResourceType());
							Log.i("", "dataList " + i + " -getSalesCount: " + currRes.getSalesCount());
							Log.i("", "dataList " + i + " -getPubdate: " + currRes.getPubdate());

							// Only the fields set below are copied; the logged uuid, goods form,
							// pubdate and publish name are not stored, the order number is always
							// null, and both ids come from the caller.
							SaleBook saleBook = new SaleBook();
							saleBook.setSaleBookId(currRes.getResourceId());
							saleBook.setSaleBookName(currRes.getResourceName());
							saleBook.setPublish(currRes.getResourcePublishShowName());
							saleBook.setPrice(currRes.getStandardPrice());
							saleBook.setDiscountPrice(currRes.getDiscountPrice());
							// Book type is converted by Formater.covertResType only when a
							// resource type is present; otherwise the SaleBook keeps its default
							// type.
							if(currRes.getResourceType()!=null){
								saleBook.setBookType(Formater.covertResType(currRes.getResourceType()));
							}
							saleBook.setGoodsFormAlias(currRes.getGoods_form_alias());
							saleBook.setResourceForm(currRes.getResourceForm());
							saleBook.setCoverUrl(currRes.getResourceIconUrl());
							saleBook.setAuthor(currRes.getResourceAuthor());
							saleBook.setCommentCount(currRes.getCommentCount());
							saleBook.setGcommentCountRate(currRes.getCommentCountGoodRate());
							saleBook.setSaleCount(currRes.getSalesCount());
							saleBook.setOrderNo(null);
							saleBook.setModuleId(moduleId);
							saleBook.setSubModuleId(subId);
							
							Log.i("", "dataList " + i + " -getSaleBookId: " + saleBook.getSaleBookId());
							Log.i("", "dataList " + i + " -getSaleBookName: " + saleBook.getSaleBookName());
							Log.i("", "dataList " + i + " -getPublish: " + saleBook.getPublish());
							Log.i("", "dataList " + i + " -getPrice: " + saleBook.getPrice());
							Log.i("", "dataList " + i + " -getBookType: " + saleBook.getBookType());
							Log.i("", "dataList " + i + " -getResourceForm: " + saleBook.getResourceForm());
							Log.i("", "dataList " + i + " -getCoverUrl: " + saleBook.getCoverUrl());
							Log.i("", "dataList " + i + " -getAuthor: " + saleBook.getAuthor());
							Log.i("", "dataList " + i + " -getCommentCount: " + saleBook.getCommentCount());
							Log.i("", "dataList " + i + " -getGcommentCountRate: " + saleBook.getGcommentCountRate());
							Log.i("", "dataList " + i + " -getIsSingleKeyword: " + saleBook.getModuleId());
							Log.i("", "dataList " + i + " -getIson: " + saleBook.getSubModuleId());
							
							saleBooklist.add(saleBook);

						}
					}

					return saleBooklist;
				}
			}
		}
		return null;	
	}
	
	
	

	/**
	 * Clears and drops the loaded list before finishing, so the activity holds no book list when
	 * it closes.
	 */
	private void exit() {
		if (mSaleBooks != null) {
			mSaleBooks.clear();
			mSaleBooks = null;
		}

		finish();
	}

	/**
	 * The Back key runs exit() and still passes the event to the superclass; other keys go
	 * straight to it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.release();
		}
	}
	

	/**
	 * doInBackground returns an empty string after a fetch and a message string when Wi-Fi is
	 * inactive; onPostExecute shows the current book list whatever that value is.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// Only Wi-Fi is checked; when it is inactive no fetch happens and mSaleBooks keeps
			// whatever list the previous load left.
			if (HttpUtils.checkWiFiActive(mContext)) {
				mSaleBooks = getMoreBooksFromNet(mModuleId,mSubModuleId);
			} else {
				res = "网络未连接";
			}
			if (mSaleBooks != null) {
				mSaleBooks.size();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String current) {
			((SubModuleContentView2)mContentView).setBooks(mSaleBooks);
			if(mPullToRefreshLayout != null)
			{
				// Ends the refresh animation started by a pull-down; it is also called after the
				// first load, when no pull is in progress.
				mPullToRefreshLayout.complete();
			}
			// isShown() is true only while the overlay is still visible, so once the first load
			// hides it later refreshes skip this block.
			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}



	/**
	 * Pull-down refresh starts a new GetDataTask, whose result replaces mSaleBooks and the
	 * displayed list.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				
		loadData();
	}


	/**
	 * Pull-up loads nothing: it stores the given layout in mPullToRefreshLayout and ends its
	 * load-more state after 2000 ms through a Handler bound to the calling thread's looper.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		mPullToRefreshLayout = pullToRefreshLayout;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.complete();
			}
		}, 2000); // 间隔2s
	}
	
	
	
	/**
	 * Starts SearchActivity with no extras, so the search screen receives no module id or query
	 * from here.
	 */
	public void gotoSearchActivity() {
		Intent intent = new Intent(mContext, SearchActivity.class);
		mContext.startActivity(intent);
	}
	

}
