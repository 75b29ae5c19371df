/*
 * Shows a paged list of recommended resources for the cp login name passed in the intent, with
 * four sort orders and a filter popup by resource type. On start, a background task builds the
 * resource-type list from Constant.RES_TYPE_MAP and then asks for the first page. Each page
 * response is added to resources, sorted into per-type buckets by filterBooks, and copied into
 * listData by updateDataView. listData is the list the adapter renders, so it is only ever changed
 * in place. The sort buttons and pull-down reload from page 1, pull-up asks for the next page, and
 * the filter popup changes which type buckets are shown without any network call.
 */
package com.galvovex.dps.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.db.cloudplatforms.entity.ResAlias;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.ResponceLintener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryRecommendResource;
import com.galvovex.dps.main.bean.CategoryRecommendResource.RecommendResource;
import com.galvovex.dps.main.bean.ResTypeBean;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.main.widget.FilterPopupView;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the header and sort buttons, its own pull-to-refresh listener
 * for paging, and its own row click listener for opening a detail screen.
 */
public class CategoryRecommendResourceActivity extends Activity implements OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,OnItemClickListener {

	private ImageView backView;
	private TextView leftTitle;
	private TextView centerTitle;
	private PullToRefreshListView resourceList;
	private MyAdapter mAdapter;
	private CategoryRecommendResource recommendResource;
	private TextView mTvSort1,mTvSort2,mTvSort3,mTvSort4;
	/**
	 * Every row loaded so far for the current sort, across all pages and with no filter applied;
	 * both the type buckets and the unfiltered view are built from it.
	 */
	private List<RecommendResource> resources = new ArrayList<RecommendResource>();
	/**
	 * The adapter holds this same list object, so it is cleared and refilled rather than
	 * reassigned; assigning a new list would leave the adapter showing the old one.
	 */
	private List<RecommendResource> listData = new ArrayList<RecommendResource>();
	private String cpLoginName;
	private String title;
	private DisplayImageOptions options;
	/**
	 * Picks one of four endpoints in loadData, from 0 to 3; any other value builds the task but
	 * never executes it.
	 */
	private int sortFlag = 0;
	/**
	 * One-based page number; loadData rolls it back by one when a load-more request fails or comes
	 * back empty.
	 */
	private int currentPage = 1;
	/**
	 * Also the "last page" threshold: a page with fewer rows than this turns pull-up off.
	 */
	private int pageSize = 10;
	private TextView filter;
	private View rightPoint;
	private PopupWindow rightPopup;
	private int mCount = 0;
	/**
	 * True when no resource type is selected in the filter, so every loaded row is shown.
	 */
	private boolean isAll = true;
	private ProgressBar mProgressBar;
	private FilterPopupView mFilterPopupView;
	/**
	 * One bucket per entry of Constant.RES_TYPE_MAP; stays null if the map was null, and
	 * filterBooks then does nothing.
	 */
	private ArrayList<ResTypeBean> mResTypeList;
	/**
	 * Rows of the selected type buckets, rebuilt by setTempListData on each updateDataView.
	 */
	private List<RecommendResource> mTempList;
	FilterPopupView.OnFilterClickListener mFilterClickListener = new FilterPopupView.OnFilterClickListener() {

		@Override
		public void onTableClick(View view, int position) {

		}

		@Override
		public void onReset() {
			setReset();
		}

		@Override
		public void onDismiss() {
			// Undoes the 0.5 window alpha that showPopup sets before opening the popup.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}

		// selectPapers holds indices into mResTypeList, the same list showPopup hands to the
		// popup, so every bucket's flag is rewritten, not just the chosen ones.
		@Override
		public void onSure(List<Integer> selectPapers) {
			for (int i = 0; mResTypeList != null && i < mResTypeList.size(); i++) {
				if (selectPapers.contains(i)) {
					mResTypeList.get(i).isSelect = true;
				} else {
					mResTypeList.get(i).isSelect = false;
				}
			}

			setSure();
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getIntentData();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_recommend_resource);
		StatusBarUtil.setColor(CategoryRecommendResourceActivity.this,
			Color.parseColor("#0099FF"), 1);
		initView();
		setViewListener();
		initData();
	}
	
	private void initView() {	
		mProgressBar = (ProgressBar) findViewById(R.id.categoty_booklist_progress_bar);
		backView = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		leftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);
		centerTitle = (TextView) findViewById(R.id.tv_topmenu_title);
		resourceList = (PullToRefreshListView) findViewById(R.id.category_recommend_resource_list);
		filter = (TextView) findViewById(R.id.tv_topmenu_right);
		mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
		mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
		mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
		mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
		rightPoint = findViewById(R.id.view_right_point);
		// RGB_565 stores no alpha and uses two bytes per pixel, which halves bitmap memory
		// compared with ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (title!=null) {
			centerTitle.setText(title);
		}
		mAdapter = new MyAdapter(this,listData);
		resourceList.setAdapter(mAdapter);
		// Creates the filter popup once; showPopup returns early if this has not run.
		createRightPopup(rightPoint);
	}

	private void setViewListener() {
		backView.setOnClickListener(this);
		resourceList.setOnRefreshListener(this);
		resourceList.setOnItemClickListener(this);
		mTvSort1.setOnClickListener(this);
		mTvSort2.setOnClickListener(this);
		mTvSort3.setOnClickListener(this);
		mTvSort4.setOnClickListener(this);
		filter.setOnClickListener(this);
	}

	private void initData() {
		loadResType();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_topmenu_left_image) {
			finish();
		} else if (id == R.id.tv_sort_1) {
			// Each sort button disables itself and enables the other three, so the active sort
			// shows as disabled and cannot be tapped again.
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
		} else if (id == R.id.tv_topmenu_right) {
			showPopup(rightPoint);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	private void getIntentData() {
		// The title is only read when cpLoginName is present, so an intent with a title but no
		// login name leaves the default header text.
		if (getIntent()!=null&&getIntent().getStringExtra("cpLoginName")!=null) {
			cpLoginName = getIntent().getStringExtra("cpLoginName");
			title = getIntent().getStringExtra("title");
		}
	}

	/**
	 * On refresh it resets to page 1, otherwise it moves to the next page. It then posts
	 * cpLoginName, pageSize and pageNo to the endpoint chosen by sortFlag. For example, pulling up
	 * while on page 2 with sortFlag 1 requests page 3 of the sales-count ordering.
	 */
	private void loadData(final boolean isRefresh) {
		if (isRefresh){
			currentPage = 1;
		} else {
			currentPage++;
		}
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		switch (sortFlag) {
		case 0:			
			task.execute(new String[]{Formater.formatUrl("books.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCP.do"),
					"cpLoginName=" + cpLoginName, "pageSize=" + pageSize, "pageNo=" + currentPage});
			break;
		case 1:
			task.execute(new String[]{Formater.formatUrl("books.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderBySalesCount.do"),
					"cpLoginName=" + cpLoginName, "pageSize=" + pageSize, "pageNo=" + currentPage});
			break;
		case 2:
			task.execute(new String[]{Formater.formatUrl("books.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderByGcomment.do"),
					"cpLoginName=" + cpLoginName, "pageSize=" + pageSize, "pageNo=" + currentPage});
			break;
		case 3:
			task.execute(new String[]{Formater.formatUrl("books.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderByUpdateTime.do"),
					"cpLoginName=" + cpLoginName, "pageSize=" + pageSize, "pageNo=" + currentPage});
			break;
		default:
			break;
		}
		task.setResponceLintener(new ResponceLintener() {
			
			@Override
			public void onSuccess(String result) {
				mProgressBar.setVisibility(View.GONE);
				resourceList.onRefreshComplete();
				CategoryRecommendResource recommendResource = JsonTool.toBean(result, CategoryRecommendResource.class);
				// Rows are only taken when status is 1 and the data list is non-empty; anything
				// else counts as no new page.
				if (1 == recommendResource.status && recommendResource.data!=null && recommendResource.data.size()>0){
					if (isRefresh){
						// Example: a refresh that returns 7 rows with pageSize 10 means there is
						// no second page, so only pull-down stays enabled; 10 rows enable both
						// directions.
						if (recommendResource.data.size()<pageSize){
							resourceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							resourceList.setMode(PullToRefreshBase.Mode.BOTH);
						}
						// Both lists are emptied before adding, so a new sort or pull-down
						// replaces earlier pages instead of adding to them.
						resources.clear();
						listData.clear();
						resources.addAll(recommendResource.data);
						listData.addAll(recommendResource.data);
					} else {
						if (recommendResource.data.size()<pageSize){
							resourceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						resources.addAll(recommendResource.data);
						listData.addAll(recommendResource.data);
					}
					// Buckets must be rebuilt before updateDataView, because an active filter
					// shows only bucket contents.
					filterBooks();
					updateDataView();
				} else if (!isRefresh) {
					currentPage--;
				}
			}

			@Override
			public void onError(String error) {
				mProgressBar.setVisibility(View.GONE);
				resourceList.onRefreshComplete();
				if (!isRefresh) {
					currentPage--;
				}
			}
		});
	}

	/**
	 * Renders rows from the list it is given; getItemId is just the position.
	 */
	class MyAdapter extends BaseAdapter{

		private Context context;
		private List<RecommendResource>list;
		
		public MyAdapter(Context context,List<RecommendResource> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are inflated once per row view and kept in a ViewHolder tag; recycled rows
			// reuse them, so every field set below must be set again for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_category_recommend_listview, null);
				viewHolder = new ViewHolder();
				viewHolder.coverView = (ImageView)convertView.findViewById(R.id.iv_cover); 
				viewHolder.resourceName = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.resourceAuthor = (TextView)convertView.findViewById(R.id.tv_author);
				viewHolder.resourcePublish = (TextView)convertView.findViewById(R.id.tv_publish);
				viewHolder.discountPrice = (TextView)convertView.findViewById(R.id.tv_price);
				viewHolder.resourcePricePrefix = (TextView)convertView.findViewById(R.id.tv_price_info_1);
				viewHolder.resourcePrice = (TextView)convertView.findViewById(R.id.tv_price_1);
				viewHolder.resourceType = (TextView)convertView.findViewById(R.id.tv_type);
				viewHolder.evaluate = (TextView)convertView.findViewById(R.id.tv_evaluate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// The placeholder cover is set first so a recycled row does not show the previous
			// row's cover while the new image loads.
			viewHolder.coverView.setImageDrawable(getResources().getDrawable(R.drawable.book_cover));
			if (!TextUtils.isEmpty(list.get(position).iconUrl)) {
				ImageLoader.getInstance().displayImage(Formater.formatUrl("books.example", list.get(position).iconUrl), viewHolder.coverView, options);
			}
			if (!TextUtils.isEmpty(list.get(position).merchandiseName)) {
				viewHolder.resourceName.setText(list.get(position).merchandiseName);
			}
			if (!TextUtils.isEmpty(list.get(position).authorInfor)) {
				viewHolder.resourceAuthor.setVisibility(View.VISIBLE);
				viewHolder.resourceAuthor.setText(list.get(position).authorInfor);
			} else {
				viewHolder.resourceAuthor.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(list.get(position).publishShowName)) {
				viewHolder.resourcePublish.setText(list.get(position).publishShowName);
			}
			if(!StringUtil.isEmpty(list.get(position).goods_form_alias)){
				viewHolder.resourceType.setText(list.get(position).goods_form_alias);
				viewHolder.resourceType.setVisibility(View.VISIBLE);
			} else {
				viewHolder.resourceType.setText("");
				viewHolder.resourceType.setVisibility(View.INVISIBLE);
			}
			viewHolder.resourcePricePrefix.setVisibility(View.VISIBLE);
			viewHolder.resourcePrice.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(list.get(position).standardPrice)) {
				// The list price is struck through only when a discount price exists and the list
				// price is not "0.00"; the flag is cleared otherwise because the paint comes from
				// a reused view.
				if (!TextUtils.isEmpty(list.get(position).discountPrice)&&!"0.00".equals(list.get(position).standardPrice)) {
					viewHolder.resourcePrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				} else {
					viewHolder.resourcePrice.getPaint().setFlags(0);
				}
				// A list price of "0.00" or "免费" shows as the "免费" label with no prefix; any other
				// value shows after the "定价:¥" prefix.
				if ("0.00".equals(list.get(position).standardPrice) || "免费".equals(list.get(position).standardPrice)) {
					viewHolder.resourcePricePrefix.setText("");
					viewHolder.resourcePrice.setText("免费");
				} else {
					viewHolder.resourcePricePrefix.setText("定价:¥");
					viewHolder.resourcePrice.setText(list.get(position).standardPrice);
				}
			}
			if (!TextUtils.isEmpty(list.get(position).discountPrice)) {
				if ("0.00".equals(list.get(position).discountPrice) || "免费".equals(list.get(position).discountPrice)) {
					viewHolder.discountPrice.setText("免费");
				} else {
					viewHolder.discountPrice.setText("¥"+list.get(position).discountPrice);
				}
				viewHolder.discountPrice.setVisibility(View.VISIBLE);
				// Example: list "30.00" and discount "20.00" shows "¥20.00" with the struck
				// "30.00" beside it; equal prices, or a discount of "0.00" or "免费", hide the
				// struck price.
				if (list.get(position).discountPrice.equals(list.get(position).standardPrice) || list.get(position).discountPrice.equals("0.00") || list.get(position).discountPrice.equals("免费")) {
					viewHolder.resourcePrice.setVisibility(View.GONE);
					viewHolder.resourcePricePrefix.setVisibility(View.GONE);
				} else {
					viewHolder.resourcePrice.setVisibility(View.VISIBLE);
					viewHolder.resourcePricePrefix.setVisibility(View.VISIBLE);
				}
			} else {
				// With no discount price, the list price is shown in the discount field instead,
				// and the separate price views are hidden.
				viewHolder.discountPrice.setVisibility(View.VISIBLE);
				viewHolder.resourcePrice.setVisibility(View.GONE);
				viewHolder.resourcePricePrefix.setVisibility(View.GONE);
				if ("免费".equals(list.get(position).standardPrice) || "0.00".equals(list.get(position).standardPrice)) {
					viewHolder.discountPrice.setText("免费");
				} else {
					viewHolder.discountPrice.setText("¥"+list.get(position).standardPrice);
				}
			}
			// Example: rate "95%" and count "40" give "95%好评(40人)". The line is hidden when either
			// value is empty or the rate is exactly "0%".
			if (!TextUtils.isEmpty(list.get(position).commentCount) && !TextUtils.isEmpty(list.get(position).gcommentCountRate)) {
				if (!list.get(position).gcommentCountRate.equals("0%")) {
					viewHolder.evaluate.setVisibility(View.VISIBLE);
					viewHolder.evaluate.setText(list.get(position).gcommentCountRate
							+ "好评(" + list.get(position).commentCount
							+ "人)");					
				} else {
					viewHolder.evaluate.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.evaluate.setVisibility(View.INVISIBLE);
				viewHolder.evaluate.setText("0%好评(0人)");
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView coverView;
			private TextView resourceName;
			private TextView resourceAuthor;
			private TextView resourcePublish;
			private TextView discountPrice;
			private TextView resourcePricePrefix;
			private TextView resourcePrice;
			private TextView resourceType;
			private TextView evaluate;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(CategoryRecommendResourceActivity.this, GoodsDetailActivity.class);
		// The position is shifted down by one, so row 0 of listData matches click position 1; the
		// list's first position is taken to be its header.
		intent.putExtra("bookId", listData.get(position-1).merchandiseId);
		startActivity(intent);
	}

	/**
	 * 创建筛选下拉部分
	 */
	private void createRightPopup(View v) {
		mFilterPopupView = new FilterPopupView(this, false);
		mFilterPopupView.setOnFilterClickListener(mFilterClickListener);
	}



	/**
	 * Dims the activity window to half alpha behind the popup and gives it the current type list
	 * with its isSelect flags.
	 */
	private void showPopup(View anchor) {
		if (mFilterPopupView == null)
			return;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mFilterPopupView.setTableData(mResTypeList);
		mFilterPopupView.showPopup(anchor);
	}


	/**
	 * Only clears the temporary rows and the isAll flag; the visible list and the buckets'
	 * isSelect flags are left as they are.
	 */
	private void setReset() {
		if (mTempList != null) {
			mTempList.clear();
		}
		isAll = true;
	}

	private void setSure() {
		mFilterPopupView.closePopupWindow();
		// Applies the selection onSure has just written into mResTypeList.
		updateDataView();
	}




	/**
	 * setTempListData works out isAll again from the isSelect flags, so the list shown always
	 * follows the latest selection. With no type selected, listData gets every non-null row of
	 * resources; otherwise it gets the rows of the selected buckets, in bucket order.
	 */
	private void updateDataView() {
		setTempListData();
		if (isAll) {
			listData.clear();

			if (resources.size()>0){
				for (int paperPosi = 0; paperPosi < resources.size(); paperPosi++) {
					RecommendResource book = resources.get(paperPosi);
					if (null != book) {
						listData.add(book);
					}
				}
			}

			mAdapter.notifyDataSetChanged();
		} else if (mTempList != null) {
			listData.clear();
			listData.addAll(mTempList);
			mAdapter.notifyDataSetChanged();
		}
	}




	/**
	 * Empties every bucket, then puts each loaded row into the first bucket that matches it (the
	 * break stops at one), so no row is counted twice.
	 */
	private void filterBooks(){
		if (mResTypeList == null) {
			return;
		}
		for (ResTypeBean type : mResTypeList) {
			type.categoryRecommentBooks.clear();
		}
		if (resources != null && resources.size() > 0) {
			int numSize = resources.size();
			for (int numPosi = 0; numPosi < numSize; numPosi++) {
				for (ResTypeBean type : mResTypeList) {
					// Types whose goods_form contains "paper" need an exact match on the row's
					// goodsForm.
					if (type.resType.getGoods_form().contains("paper")) {
						if (type.resType.getGoods_form().equals(resources.get(numPosi).goodsForm)) {
							type.categoryRecommentBooks.add(resources.get(numPosi));
							break;
						}
					} else {
						// Other types match when their goods_form contains the row's non-empty
						// goodsForm as a substring, so a type with goods_form "a,b" takes rows
						// whose form is "b".
						if (resources.get(numPosi).goodsForm != null && !"".equals(resources.get(numPosi).goodsForm) && type.resType.getGoods_form().contains(resources.get(numPosi).goodsForm)) {
							type.categoryRecommentBooks.add(resources.get(numPosi));
							break;
						}
					}
				}
			}
		}

		for (ResTypeBean entry : mResTypeList){
			Log.i("","entry 111 filterBooks size: " +entry.categoryRecommentBooks.size());
		}
	}

	/**
	 * Gathers the rows of every selected bucket into a new mTempList and clears isAll if at least
	 * one bucket is selected. With nothing selected, the list stays empty and isAll stays true.
	 */
	private void setTempListData() {
		int numSize = resources.size();
		isAll = true;
		mTempList = new ArrayList<RecommendResource>();
		if (mResTypeList != null) {
			for (ResTypeBean type : mResTypeList) {
				if (type != null && type.isSelect) {
					mTempList.addAll(type.categoryRecommentBooks);
					isAll = false;
				}
			}
		}
		Log.i("","entry 111 setTempListData mTempList size: " + mTempList.size());
	}

	private void loadResType(){
		// Runs on the shared thread pool rather than the default serial executor, so it does not
		// wait behind other AsyncTasks.
		new GetResTypeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	class GetResTypeTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// The order matters: the type list has to exist before the first page loads, or
			// filterBooks would find no buckets to fill.
			getResourceType();
			updateResTypeData();
			loadData(true);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}


	private void getResourceType() {
		CloudPlatformsUtils cp = new CloudPlatformsUtils(this);
		cp.getResourceType();
	}

	/**
	 * Builds a fresh bucket for each map entry, with the key as the type's alias and the value as
	 * its goods_form. Each bucket starts unselected with an empty row list. If the map is null,
	 * the previous mResTypeList is kept.
	 */
	private void updateResTypeData(){
		if (Constant.RES_TYPE_MAP != null) {
			mResTypeList = new ArrayList<ResTypeBean>();
			for (Map.Entry<String, String> entry : Constant.RES_TYPE_MAP.entrySet()) {
				ResTypeBean resTypeBean = new ResTypeBean();
				ResAlias resType = new ResAlias();
				ArrayList<RecommendResource> categoryRecommentBooks = new ArrayList<RecommendResource>();
				resType.setGoods_form_alias(entry.getKey());
				resType.setGoods_form(entry.getValue());
				Log.i("","entry 111 entry.getKey(): " + entry.getKey());
				Log.i("","entry 111 entry.getValue(): " + entry.getValue());
				resTypeBean.resType = resType;
				resTypeBean.categoryRecommentBooks = categoryRecommentBooks;
				mResTypeList.add(resTypeBean);
			}

		}
	}


}
