/*
 * Shows a pull-to-refreshable list of recommended resources on a page whose module and submodule
 * ids are fixed to "recommend". onCreate builds the views and starts a GetDataTask. On a worker
 * thread, the task checks Wi-Fi, fetches the recommend data through CloudPlatformsUtils, turns
 * each BookResource into a SaleBook and stores the list in mSaleBooks. onPostExecute then hands
 * that list to the SubModuleContentView2, ends any user-started refresh and hides the progress
 * overlay. Pull-to-refresh runs the same load again, while load-more only ends its spinner after a
 * delay.
 */
package com.galvovex.dps.main.home;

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

public class RecommendModuleMoreActivity extends Activity implements PullToRefreshLayout.OnRefreshListener
{
    /**
     * The activity itself, set in onCreate; the background task uses it for the Wi-Fi check and to
     * build CloudPlatformsUtils.
     */
    private Context mContext;
    
    /**
     * Stamped onto every SaleBook built in getMoreBooksFromNet, together with mModuleId.
     */
    private String mSubModuleId;
    
    private String mModuleId;
    
    /**
     * Shown as the left title; an empty or missing name leaves that title blank.
     */
    private String mModuleName;
    
    private PullableScrollView mScrollview;
    
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;
    
    /**
     * onPostExecute casts this to SubModuleContentView2, so it must always be built as that type.
     */
    private ContentView mContentView;
    
    private RelativeLayout mTopLayout;
    
    private LinearLayout mModuleLayout;
    
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    
    private ImageView mIvTopMenuLeft;
    private TextView mTvTopMenuRight;
    
    private EditText mEtTopMenuSearch;
    private TextView mTvTopMenuTitle;
    private TextView mTvTopMenuLeftTitle;
    
    /**
     * Set in initView, replaced by the instance passed to onLoadMore, and released in onDestroy.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    
    /**
     * One listener serves every tappable header view: a sort tab recolors the tabs, the left image
     * exits, and the search field opens SearchActivity.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener()
    {
        String bookId = null;
        
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            // Each sort branch paints the tapped tab COLOR_1 and the other three COLOR_2; for
            // example, tapping tv_sort_3 highlights only the third tab.
            if (id == R.id.tv_sort_1)
            {
                mTvSort1.setTextColor(Color.parseColor(COLOR_1));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }
            else if (id == R.id.tv_sort_2)
            {
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_1));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }
            else if (id == R.id.tv_sort_3)
            {
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_1));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }
            else if (id == R.id.tv_sort_4)
            {
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_1));
            } 
            else if (id == R.id.iv_topmenu_left_image)
            {
                exit();
            }
            else if (id == R.id.tv_topmenu_right)
            {
            }
            else if (id == R.id.et_topmenu_search)
            {
                gotoSearchActivity();
            }
        }
    };
    private ImageWorker mImageWorker;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * null before the first load or when the fetch returned null.
     */
    private ArrayList<SaleBook> mSaleBooks;
    
    /**
     * True only until the first onPostExecute, so the load started from onCreate does not call
     * complete() on a refresh the user never began.
     */
    private boolean mAutoLoad = true;
    
    /**
     * Highlight color for the selected sort tab; COLOR_2 is the color of the unselected tabs.
     */
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";
    private NavTabSQLiteDatabase mNavTabSql;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_more_layout);
        StatusBarUtil.setAllTransparent(this);
        getIntent();
        
        // The ids and title are fixed here and not taken from the launching intent.
        mModuleId = "recommend";
        mSubModuleId = "recommend";
        mModuleName = "推荐资源";
        
        mContext = this;
        mSaleBookSQLiteData = new SaleBookSQLiteDatabase(this);
        // initView must run before loadData, since onPostExecute uses mContentView and the
        // progress views it creates.
        initView();
        
        loadData();
    }
    
    private void loadData()
    {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        new GetDataTask().execute();
    }
    
    private void initView()
    {
        
        // The overlay stays visible from here until the first onPostExecute hides it.
        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        
        mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        
        mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
        mModuleLayout = (LinearLayout)findViewById(R.id.module_layout);
        
        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
        mIvTopMenuLeft = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        mTvTopMenuRight = (TextView) findViewById(R.id.tv_topmenu_right);
        mEtTopMenuSearch = (EditText) findViewById(R.id.et_topmenu_search);
        
        mTvTopMenuTitle = (TextView) findViewById(R.id.tv_topmenu_title);
        mTvTopMenuLeftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);
        if (!StringUtil.isEmpty(mModuleName))
        {
            mTvTopMenuLeftTitle.setText(mModuleName);
        }
        else
        {
            mTvTopMenuLeftTitle.setText("");
        }
        
        mTvSort1.setOnClickListener(mItemClickListener);
        mTvSort2.setOnClickListener(mItemClickListener);
        mTvSort3.setOnClickListener(mItemClickListener);
        mTvSort4.setOnClickListener(mItemClickListener);
        mIvTopMenuLeft.setOnClickListener(mItemClickListener);
        mTvTopMenuRight.setOnClickListener(mItemClickListener);
        mEtTopMenuSearch.setOnClickListener(mItemClickListener);
        
        // The content view is built with entry 3 of Constant.ARRAY_MODULE_STYLES, and its view is
        // added into module_layout.
        mContentView = new SubModuleContentView2(mContext, Constant.ARRAY_MODULE_STYLES.get(3));
        
        
        mModuleLayout.addView(mContentView.getView());
        
         mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() 
		{

			@Override
			public void isShow(boolean show) {
				
			}
		});
    	
        // Brings the overlay to the front so it covers the content view that was just added.
        if (mProgressLayout!=null)
        {
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressLayout.bringToFront();
            if (mProgressBar!=null)
            {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    /**
     * Returns either a JSONObject or a CloudData; getMoreBooksFromNet uses the runtime type to
     * tell them apart.
     */
    private Object getMoreModuleResourcesFromNet()
    {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext); 
        return cloudPlatformsUtils.getRecommendMoreModuleResources();
    }
    
    /**
     * Returns null when the response is a JSONObject, an empty list when the CloudData has no
     * parsable data, and otherwise one SaleBook per non-null BookResource, in the order of the
     * data.
     */
    private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId, String submoduleId)
    {
    	Log.i("", "getMoreBooksFromNet");
        ArrayList<SaleBook> bookList = new ArrayList<SaleBook>();
        
        Object obj = getMoreModuleResourcesFromNet();
        
        // A JSONObject result yields null rather than an empty list, so setBooks receives null in
        // that case.
        if (obj instanceof JSONObject)
        {
        	Log.i("", "getMoreBooksFromNet 1111");
            return null;
        }
        else
        {
        	Log.i("", "getMoreBooksFromNet 222");
            CloudData resource = (CloudData)obj;
            // Parses the CloudData payload into BookResource objects; entries that come back null
            // are skipped below.
            ArrayList<BookResource> dataList = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(
                    BookResource.class,
                    resource.getData());
            
            if (dataList != null)
            {
            	Log.i("", "getMoreBooksFromNet 333, data size: " + dataList.size());
                for (int i=0; i<dataList.size(); i++)
                {
                    BookResource data = dataList.get(i);
                    if (data != null)
                    {
                        Log.i("", "dataList " + i + " -getResourceId: " + data.getResourceId());
                        Log.i("", "dataList " + i + " -getResourceName: " + data.getResourceName());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + data.getResourcePublish());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + data.getResourcePrice());
                        Log.i("", "dataList " + i + " -getResourceTypeCode: " + data.getResourceTypeCode());
                        Log.i("", "dataList " + i + " -getResourceIcon: " + data.getResourceIcon());
                        Log.i("", "dataList " + i + " -getOrderNo: " + data.getOrderNo());
                        Log.i("", "dataList " + i + " -getResourceAddress: " + data.getResourceAddress());
                        Log.i("", "dataList " + i + " -getResourceAuthor: " + data.getResourceAuthor());
                        Log.i("", "dataList " + i + " -getResourceDiscountPrice: " + data.getResourceDiscountPrice());
                        Log.i("", "dataList " + i + " -getResourceRateText: " + data.getResourceRateText());
                        Log.i("", "dataList " + i + " -getResourceForm: " + data.getResourceForm());
                        
                        SaleBook saleBook = new SaleBook();
                        saleBook.setSaleBookId(data.getResourceId());
                        saleBook.setSaleBookName(data.getResourceName());
                        saleBook.setPublish(data.getResourcePublish());
                        saleBook.setPrice(data.getResourcePrice());
                        // A null type code leaves the book type at its default; "2" gives 2, and a
                        // non-numeric code such as "abc" falls back to 0.
                        if(data.getResourceTypeCode() != null) {
	                        try {
	                        	saleBook.setBookType(Integer.parseInt(data.getResourceTypeCode()));
	                        }catch(Exception e) {
	                        	saleBook.setBookType(0);
	                        }
                        }
                        saleBook.setCoverUrl(data.getResourceIcon());
                        saleBook.setOrderNo(data.getOrderNo());
                        saleBook.setAuthor(data.getResourceAuthor());
                        saleBook.setDiscountPrice(data.getResourceDiscountPrice());
                        saleBook.setResourceForm(data.getResourceForm());
                        saleBook.setGoodsFormAlias(data.getGoods_form_alias());
                        
                        
                        // Every book from this screen carries the same module and submodule ids,
                        // here both "recommend".
                        saleBook.setModuleId(moduleId);
                        saleBook.setSubModuleId(submoduleId);

                        Log.i("", "dataList " + i + " -getSaleBookId: " + saleBook.getSaleBookId());
                        Log.i("", "dataList " + i + " -getSaleBookName: " + saleBook.getSaleBookName());
                        Log.i("", "dataList " + i + " -getPublish: " + saleBook.getPublish());
                        Log.i("", "dataList " + i + " -getPrice: " + saleBook.getPrice());
                        Log.i("", "dataList " + i + " -getBookType: " + saleBook.getBookType());
                        Log.i("", "dataList " + i + " -getCoverUrl: " + saleBook.getCoverUrl());
                        Log.i("", "dataList " + i + " -getAuthor: " + saleBook.getAuthor());
                        Log.i("", "dataList " + i + " -getResourceDiscountPrice: " + saleBook.getDiscountPrice());
                        Log.i("", "dataList " + i + " -getModuleId: " + saleBook.getModuleId());
                        Log.i("", "dataList " + i + " -getSubModuleId: " + saleBook.getSubModuleId());

                        bookList.add(saleBook);
                    }
                }
            }
        }
        
        return bookList;
    }
    
    /**
     * Drops the cached list before finishing, so a task that completes later sees null or an empty
     * list.
     */
    private void exit()
    {
        if (mSaleBooks!=null)
        {
            mSaleBooks.clear();
            mSaleBooks = null;
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back runs exit(), and the key event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The layout is released after super.onDestroy().
        if (mPullToRefreshLayout!=null)
        {
            mPullToRefreshLayout.release();
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
    {
        // A pull-to-refresh starts a full reload; because mAutoLoad is already false by then,
        // onPostExecute ends the refresh.
        loadData();
    }
    
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
    {
        // Load-more fetches nothing; it keeps the layout and posts complete() on the main thread
        // after 2000 ms.
        mPullToRefreshLayout = pullToRefreshLayout;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.complete();
            }
        }, 2000);
    }
    
    /**
     * Started through mContext, which is this activity.
     */
    public void gotoSearchActivity()
    {
    	Intent intent = new Intent(mContext, SearchActivity.class);
    	mContext.startActivity(intent);
    }
    
    /**
     * Loads on a worker thread and updates the views in onPostExecute on the UI thread.
     */
    class GetDataTask extends AsyncTask<String, Integer, String>
    {
        
        @Override
        protected void onPreExecute()
        {
        }
        
        @Override
        protected String doInBackground(String... params)
        {
            // Stays empty when Wi-Fi is active; otherwise it holds the not-connected message and
            // mSaleBooks keeps its previous value.
            String connectState = "";
            // Only a Wi-Fi connection is checked before fetching.
            if (HttpUtils.checkWiFiActive(mContext))
            {
                mSaleBooks = getMoreBooksFromNet(mModuleId, mSubModuleId);
            }
            else
            {
                connectState = "网络未连接";
            }
            
            if (mSaleBooks!=null)
            {
                mSaleBooks.size();
            }
            
            return connectState;
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            ((SubModuleContentView2)mContentView).setBooks(mSaleBooks);
            
            // Completes only refreshes started by the user; on the first load mAutoLoad is still
            // true, so this is skipped.
            if (mPullToRefreshLayout!=null && !mAutoLoad)
            {
                mPullToRefreshLayout.complete();
            }
            mAutoLoad = false;
            // isShown() is false once the overlay has been hidden, so later loads skip this block.
            if (mProgressLayout != null && mProgressLayout.isShown())
            {
                if (mProgressBar != null)
                {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }
        }
        
    }
}
