/*
 * Shows the books of one sub-module in a pull-to-refresh page, loading them from the cloud
 * platform when online and from the local SQLite cache otherwise. onCreate reads the module id,
 * sub-module id and name from the launching Intent, builds the views, then calls loadData, which
 * starts a GetDataTask. The task fills mSaleBooks on a background thread. The online path also
 * writes each fetched book into SQLite, so a later offline load can read it back by sub-module id.
 * onPostExecute then hands the list to the content view, ends a running pull refresh and hides the
 * progress overlay. mSaleBooks is shared between the background thread and the UI thread.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import com.galvovex.dps.db.cf.business.NavTabSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能：模块内容更多列表页：展现子模块下的书籍
 */
public class ModuleMoreActivity extends Activity implements
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * The activity itself, assigned in onCreate before any use; it serves as the Context for the
	 * image worker, the cloud client, the network check and starting the search page.
	 */
	private Context mContext;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ImageWorker mImageWorker;

	/**
	 * Taken from the "moduleId" extra. It is only stamped onto fetched books and never gates
	 * loading.
	 */
	private String mModuleId;
	/**
	 * Result of the latest load: written in doInBackground and read in onPostExecute. It is null
	 * when the cloud call answers with a JSONObject, and exit() clears it.
	 */
	private ArrayList<SaleBook> mSaleBooks;
	private SaleBookSQLiteDatabase mSaleBookSQLiteData;

	/**
	 * True until the first onPostExecute, so the initial load (which was not started by a pull
	 * gesture) does not call complete() on the refresh layout.
	 */
	private boolean mAutoLoad = true;

	private String mModuleName;
	/**
	 * Key for both the cloud request and the SQLite lookup; when it is null or empty, loadData
	 * does nothing.
	 */
	private String mSubModuleId;

	private RelativeLayout mTopLayout;

	private RelativeLayout mProgressLayout;
	private ProgressBar mProgressBar;
	// 模块内容视图
	private LinearLayout mModuleLayout;
	/**
	 * Built in initView as a SubModuleContentView2; onPostExecute casts it back to that class, so
	 * the two must stay in step.
	 */
	private ContentView mContentView;

	/**
	 * Text colour of the selected sort option; COLOR_2 is the colour of the unselected ones.
	 */
	private static final String COLOR_1 = "#ff6600";
	private static final String COLOR_2 = "#323232";
	private PullableScrollView mScrollview;

	// topbar
	private ImageView mIvTopMenuLeft;
	private TextView mTvTopMenuLeftTitle;
	private TextView mTvTopMenuRight;
	private EditText mEtTopMenuSearch;
	private TextView mTvTopMenuTitle;

	private NavTabSQLiteDatabase mNavTabSql;

	// 排序选项
	private TextView mTvSort1;
	private TextView mTvSort2;
	private TextView mTvSort3;
	private TextView mTvSort4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.module_more_layout);
		StatusBarUtil.setAllTransparent(this);

		Intent intent = getIntent();
		mModuleId = intent.getStringExtra("moduleId");
		mSubModuleId = intent.getStringExtra("subModuleId");
		mModuleName = intent.getStringExtra("moduleName");

		mContext = this;
		mImageWorker = new ImageWorker(mContext);
		mSaleBookSQLiteData = new SaleBookSQLiteDatabase(ModuleMoreActivity.this);

		initView();

		loadData();
	}

	/**
	 * 加载
	 */
	private void loadData() {
		// With no sub-module id no task starts, so the progress overlay shown in initView stays
		// visible and a pull refresh is never completed by this class.
		if (TextUtils.isEmpty(mSubModuleId))
			return;

		// Each call starts a fresh task; onRefresh reuses this same path.
		new GetDataTask().execute();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The overlay is made visible at once so the page shows progress until the first task
		// finishes.
		mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);

		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mModuleLayout = (LinearLayout) findViewById(R.id.module_layout);
		mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
		mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
		mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
		mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);

		// 顶部栏
		mIvTopMenuLeft = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		mTvTopMenuRight = (TextView) findViewById(R.id.tv_topmenu_right);
		mEtTopMenuSearch = (EditText) findViewById(R.id.et_topmenu_search);
		mTvTopMenuTitle = (TextView) findViewById(R.id.tv_topmenu_title);
		mTvTopMenuLeftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);
		// Falls back to an empty title when no module name was passed.
		if (!StringUtil.isEmpty(mModuleName))
			mTvTopMenuLeftTitle.setText(mModuleName);
		else
			mTvTopMenuLeftTitle.setText("");

		// 排序菜单
		mTvSort1.setOnClickListener(mItemClickListener);
		mTvSort2.setOnClickListener(mItemClickListener);
		mTvSort3.setOnClickListener(mItemClickListener);
		mTvSort4.setOnClickListener(mItemClickListener);
		// topbar
		mIvTopMenuLeft.setOnClickListener(mItemClickListener);
		mTvTopMenuRight.setOnClickListener(mItemClickListener);
		mEtTopMenuSearch.setOnClickListener(mItemClickListener);

		// Uses the fourth entry of Constant.ARRAY_MODULE_STYLES as the layout style; the view is
		// added once and then only its book list is replaced by later loads.
		mContentView = new SubModuleContentView2(ModuleMoreActivity.this,
				Constant.ARRAY_MODULE_STYLES.get(3)); // 风格4
		mModuleLayout.addView(mContentView.getView());

		mPullToRefreshLayout
				.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {

					@Override
					public void isShow(boolean bool) {
						
					}

				});

		// Brings the overlay to the front after the content view has been added, so the new
		// content does not cover it.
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
	 * Returns either a JSONObject or a CloudData; getMoreBooksFromNet tells the two apart with
	 * instanceof.
	 */
	private Object getMoreModuleResourcesFromNet(String subModuleId) {
		CloudPlatformsUtils cpu = new CloudPlatformsUtils(mContext);
		return cpu.getMoreModuleResources(subModuleId);
	}

	/**
	 * Fetches the sub-module's resources, turns each non-null BookResource into a SaleBook tagged
	 * with the given module and sub-module ids, and upserts it into SQLite. A JSONObject reply
	 * yields null; a reply whose data parses to no list yields an empty list.
	 */
	private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId,
			String subModuleId) {
		Log.i("", "getMoreBooksFromNet");
		ArrayList<SaleBook> books = new ArrayList<SaleBook>();
		Object obj = getMoreModuleResourcesFromNet(subModuleId); // 单元数据
		// A JSONObject reply is treated as a failed request: no books are returned and the cache
		// is left untouched.
		if (obj instanceof JSONObject) {
			Log.i("", "getMoreBooksFromNet 1111");
			return null;
		}

		if (!(obj instanceof JSONObject)) {
			Log.i("", "getMoreBooksFromNet 222");
			CloudData cd = (CloudData) obj;
			@SuppressWarnings("unchecked")
			ArrayList<BookResource> dataList = (ArrayList<BookResource>) CloudPlatformsUtils
					.getJSONArray(BookResource.class, cd.getData());
			if (dataList != null) {
				Log.i("", "getMoreBooksFromNet 333, data size: "
						+ dataList.size());
				for (int i = 0; i < dataList.size(); i++) {
					BookResource book = (BookResource) dataList.get(i);
					if (book != null) {
						Log.i("", "dataList " + i + " -getResourceId: "
								+ book.getResourceId());
						Log.i("", "dataList " + i + " -getResourceName: "
								+ book.getResourceName());
						Log.i("", "dataList " + i + " -getResourcePublish: "
								+ book.getResourcePublish());
						Log.i("", "dataList " + i + " -getResourcePublish: "
								+ book.getResourcePrice());
						Log.i("", "dataList " + i + " -getResourceTypeCode: "
								+ book.getResourceTypeCode());
						Log.i("", "dataList " + i + " -getResourceIcon: "
								+ book.getResourceIcon());
						Log.i("", "dataList " + i + " -getOrderNo: "
								+ book.getOrderNo());
						Log.i("", "dataList " + i + " -getResourceAddress: "
								+ book.getResourceAddress());
						Log.i("", "dataList " + i + " -getResourceAuthor: "
								+ book.getResourceAuthor());
						Log.i("",
								"dataList "
										+ i
										+ " -getResourceDiscountPrice: "
										+ book.getResourceDiscountPrice());
						Log.i("", "dataList " + i + " -getResourceRateText: "
								+ book.getResourceRateText());
						Log.i("", "dataList " + i + " -getResourceForm: "
								+ book.getResourceForm());
						Log.i("", "dataList " + i + " -getGoods_form_alias: "
								+ book.getGoods_form_alias());

						SaleBook sb = new SaleBook();
						sb.setSaleBookId(book.getResourceId());
						sb.setSaleBookName(book.getResourceName());
						sb.setPublish(book.getResourcePublish());
						sb.setPrice(book.getResourcePrice());
						// When present, the resource type code must be a decimal integer string;
						// for example "2" gives book type 2. When it is absent, the SaleBook keeps
						// its default type.
						if (book.getResourceTypeCode() != null)
							sb.setBookType(Integer.parseInt(book
									.getResourceTypeCode()));
						sb.setCoverUrl(book.getResourceIcon());
						sb.setOrderNo(book.getOrderNo());
						sb.setAuthor(book.getResourceAuthor());
						sb.setDiscountPrice(book.getResourceDiscountPrice());
						sb.setResourceForm(book.getResourceForm());
						sb.setGoodsFormAlias(book.getGoods_form_alias());
						// The ids come from the caller rather than the resource, so the cached
						// rows match the offline lookup getSaleBooksByModuleId(mSubModuleId).
						sb.setModuleId(moduleId);
						sb.setSubModuleId(subModuleId);

						Log.i("", "dataList " + i + " -getSaleBookId: "
								+ sb.getSaleBookId());
						Log.i("", "dataList " + i + " -getSaleBookName: "
								+ sb.getSaleBookName());
						Log.i("", "dataList " + i + " -getPublish: "
								+ sb.getPublish());
						Log.i("", "dataList " + i + " -getPrice: "
								+ sb.getPrice());
						Log.i("", "dataList " + i + " -getBookType: "
								+ sb.getBookType());
						Log.i("", "dataList " + i + " -getCoverUrl: "
								+ sb.getCoverUrl());
						Log.i("", "dataList " + i + " -getAuthor: "
								+ sb.getAuthor());
						Log.i("", "dataList " + i + " -getResourceDiscountPrice: "
								+ sb.getDiscountPrice());
						Log.i("", "dataList " + i + " -getModuleId: "
								+ sb.getModuleId());
						Log.i("", "dataList " + i + " -getSubModuleId: "
								+ sb.getSubModuleId());

						// Each book is both returned and written to the cache, so the next offline
						// load shows the books seen on the last online load.
						books.add(sb);
							if(mSaleBookSQLiteData!=null) {
								mSaleBookSQLiteData.insertOrUpdate(sb);
							}
					}
				}
			}
		}

		return books;
	}

	/**
	 * Builds a fixed list of twelve sample books with order numbers "1" to "12". Six carry
	 * sub-module id "11", two carry "12", one carries "21" and three carry "22".
	 */
	private ArrayList<SaleBook> getDefaultData() {
		SaleBook book11 = new SaleBook();
		book11.setSaleBookId("11");
		book11.setSaleBookName("图书11");
		book11.setDescription("图书描述");
		book11.setAuthor("作者");
		book11.setPublish("出版社");
		book11.setPrice("10元");
		book11.setBookType(1);
		book11.setSubModuleId("11");
		book11.setOrderNo("1");

		SaleBook book12 = new SaleBook();
		book12.setSaleBookId("12");
		book12.setSaleBookName("图书12");
		book12.setDescription("图书描述");
		book12.setAuthor("作者");
		book12.setPublish("出版社");
		book12.setPrice("10元");
		book12.setBookType(1);
		book12.setSubModuleId("11");
		book12.setOrderNo("2");

		SaleBook book13 = new SaleBook();
		book13.setSaleBookId("13");
		book13.setSaleBookName("图书13");
		book13.setDescription("图书描述");
		book13.setAuthor("作者");
		book13.setPublish("出版社");
		book13.setPrice("10元");
		book13.setBookType(1);
		book13.setSubModuleId("11");
		book13.setOrderNo("3");

		SaleBook book14 = new SaleBook();
		book14.setSaleBookId("14");
		book14.setSaleBookName("图书14");
		book14.setDescription("图书描述");
		book14.setAuthor("作者");
		book14.setPublish("出版社");
		book14.setPrice("10元");
		book14.setBookType(1);
		book14.setSubModuleId("11");
		book14.setOrderNo("4");

		SaleBook book15 = new SaleBook();
		book15.setSaleBookId("15");
		book15.setSaleBookName("图书15");
		book15.setDescription("图书描述");
		book15.setAuthor("作者");
		book15.setPublish("出版社");
		book15.setPrice("10元");
		book15.setBookType(1);
		book15.setSubModuleId("11");
		book15.setOrderNo("5");

		SaleBook book16 = new SaleBook();
		book16.setSaleBookId("16");
		book16.setSaleBookName("图书16");
		book16.setDescription("图书描述");
		book16.setAuthor("作者");
		book16.setPublish("出版社");
		book16.setPrice("10元");
		book16.setBookType(1);
		book16.setSubModuleId("11");
		book16.setOrderNo("6");

		SaleBook book17 = new SaleBook();
		book17.setSaleBookId("17");
		book17.setSaleBookName("图书17");
		book17.setDescription("图书描述");
		book17.setAuthor("作者");
		book17.setPublish("出版社");
		book17.setPrice("10元");
		book17.setBookType(1);
		book17.setSubModuleId("12");
		book17.setOrderNo("7");

		SaleBook book18 = new SaleBook();
		book18.setSaleBookId("18");
		book18.setSaleBookName("图书18");
		book18.setDescription("图书描述");
		book18.setAuthor("作者");
		book18.setPublish("出版社");
		book18.setPrice("10元");
		book18.setBookType(1);
		book18.setSubModuleId("12");
		book18.setOrderNo("8");

		ArrayList<SaleBook> books = new ArrayList<SaleBook>();
		books.add(book11);
		books.add(book12);
		books.add(book13);
		books.add(book14);
		books.add(book15);
		books.add(book16);
		books.add(book17);
		books.add(book18);

		SaleBook book21 = new SaleBook();
		book21.setSaleBookId("21");
		book21.setSaleBookName("图书21");
		book21.setDescription("图书描述");
		book21.setAuthor("作者");
		book21.setPublish("出版社");
		book21.setPrice("10元");
		book21.setBookType(1);
		book21.setSubModuleId("21");
		book21.setOrderNo("9");

		SaleBook book22 = new SaleBook();
		book22.setSaleBookId("22");
		book22.setSaleBookName("图书22");
		book22.setDescription("图书描述");
		book22.setAuthor("作者");
		book22.setPublish("出版社");
		book22.setPrice("10元");
		book22.setBookType(1);
		book22.setSubModuleId("22");
		book22.setOrderNo("10");

		SaleBook book23 = new SaleBook();
		book23.setSaleBookId("23");
		book23.setSaleBookName("图书23");
		book23.setDescription("图书描述");
		book23.setAuthor("作者");
		book23.setPublish("出版社");
		book23.setPrice("10元");
		book23.setBookType(1);
		book23.setSubModuleId("22");
		book23.setOrderNo("11");

		SaleBook book24 = new SaleBook();
		book24.setSaleBookId("24");
		book24.setSaleBookName("图书2");
		book24.setDescription("图书描述");
		book24.setAuthor("作者");
		book24.setPublish("出版社");
		book24.setPrice("10元");
		book24.setBookType(1);
		book24.setSubModuleId("22");
		book24.setOrderNo("12");

		books.add(book21);
		books.add(book22);
		books.add(book23);
		books.add(book24);

		return books;
	}

	/**
	 * Loads the books off the UI thread. The String result is an empty message when online and
	 * "网络未连接" when offline.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";

			// 判断网络是否连接
			if (HttpUtils.checkWiFiActive(mContext)) {
				// 1.去网上读取模块下书籍
				mSaleBooks = getMoreBooksFromNet(mModuleId, mSubModuleId);
			} else {
				msg = "网络未连接";
				// 2.从本地sqlite中读取书籍
				if (mSaleBookSQLiteData != null) {
					// When the database object is null, mSaleBooks keeps whatever the previous
					// load left in it.
					mSaleBooks = (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(mSubModuleId);
				}
			}
			if (mSaleBooks != null)
				mSaleBooks.size();
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			((SubModuleContentView2) mContentView).setBooks(mSaleBooks);

			// 刷新
			if (mPullToRefreshLayout != null && !mAutoLoad) {
				mPullToRefreshLayout.complete();
			}
			mAutoLoad = false;

			// 隐藏进度条
			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击事件监听器
	 */
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The sort options only recolour themselves and do not reload or reorder books. For
			// example, tapping tv_sort_3 turns it #ff6600 and the other three #323232.
			switch (v.getId()) {
				case R.id.tv_sort_1:
					mTvSort1.setTextColor(Color.parseColor(COLOR_1));
					mTvSort2.setTextColor(Color.parseColor(COLOR_2));
					mTvSort3.setTextColor(Color.parseColor(COLOR_2));
					mTvSort4.setTextColor(Color.parseColor(COLOR_2));
					break;
				case R.id.tv_sort_2:
					mTvSort1.setTextColor(Color.parseColor(COLOR_2));
					mTvSort2.setTextColor(Color.parseColor(COLOR_1));
					mTvSort3.setTextColor(Color.parseColor(COLOR_2));
					mTvSort4.setTextColor(Color.parseColor(COLOR_2));
					break;
				case R.id.tv_sort_3:
					mTvSort1.setTextColor(Color.parseColor(COLOR_2));
					mTvSort2.setTextColor(Color.parseColor(COLOR_2));
					mTvSort3.setTextColor(Color.parseColor(COLOR_1));
					mTvSort4.setTextColor(Color.parseColor(COLOR_2));
					break;
				case R.id.tv_sort_4:
					mTvSort1.setTextColor(Color.parseColor(COLOR_2));
					mTvSort2.setTextColor(Color.parseColor(COLOR_2));
					mTvSort3.setTextColor(Color.parseColor(COLOR_2));
					mTvSort4.setTextColor(Color.parseColor(COLOR_1));
					break;
				case R.id.iv_topmenu_left_image:
					exit();
					break;
				case R.id.tv_topmenu_right:
					break;
				// Tapping the search field opens the search page instead of editing text here.
				case R.id.et_topmenu_search:
					gotoSearchActivity();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Drops the image worker reference, empties and nulls the book list, then finishes the
	 * activity. It is shared by the top-left icon and the back key.
	 */
	private void exit() {
		if (mImageWorker != null) {
			mImageWorker = null;
		}

		if (mSaleBooks != null) {
			mSaleBooks.clear();
			mSaleBooks = null;
		}
		ModuleMoreActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After exit() the key event still goes to super.onKeyDown, which runs the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Lets the refresh layout free its own resources once the activity is gone.
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.release();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadData();
	}

	@Override
	public void onLoadMore(
			final PullToRefreshLayout pullToRefreshLayout) {
		// There is no paging. The listener only keeps the layout and closes the load-more state
		// after a fixed 2000 ms delay.
		mPullToRefreshLayout = pullToRefreshLayout;

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.complete();
			}
		}, 2000);
	}


	/**
	 * 进入主搜索页
	 */
	public void gotoSearchActivity() {
		// Opens SearchActivity as a new page on top of this one; this activity is not finished.
		Intent intent = new Intent(mContext, SearchActivity.class);
		mContext.startActivity(intent);
	}
}
