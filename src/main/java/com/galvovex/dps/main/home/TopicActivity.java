/*
 * Shows a topic page of books loaded from the URL passed in the launching Intent under "topicurl".
 * onCreate fixes the module ids and title, builds the views with a progress overlay on top, then
 * starts GetDataTask. The task's background step checks WiFi and turns the server's
 * TopicBookResource entries into SaleBook objects held in mSaleBooks. Its UI-thread step hands
 * that list to the SubModuleContentView2, hides the overlay and ends the pull-to-refresh
 * animation. Pull-to-refresh repeats the whole load, while load-more only ends its animation after
 * two seconds.
 */
package com.galvovex.dps.main.home;

import android.annotation.SuppressLint;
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
import com.galvovex.dps.db.cloudplatforms.entity.TopicBookResource;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Highlight color for the selected sort tab; COLOR_2 is used for the other three.
     */
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";
    private Context mContext;
    /**
     * Written by GetDataTask on a background thread and read in onPostExecute on the UI thread;
     * stays null or keeps its previous value when a load fails.
     */
    private ArrayList<SaleBook> mSaleBooks;// 专题书
    private ContentView mContentView;// 视图
    /**
     * Both ids are set to "topic" in onCreate and stamped onto every SaleBook built from the
     * response.
     */
    private String mModuleId;
    private String mSubModuleId;
    private String mTopicUrl;
    private PullToRefreshLayout mPullToRefreshLayout;
    private String mModuleName;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    private ImageView mIvTopMenuLeft;
    private TextView mTvTopMenuRight;
    private EditText mEtTopMenuSearch;
    private TextView mTvTopMenuTitle;
    private TextView mTvTopMenuLeftTitle;
    private RelativeLayout mTopLayout;
    private PullableScrollView mScrollview;
    private LinearLayout mModuleLayout;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.module_more_layout);
        StatusBarUtil.setAllTransparent(TopicActivity.this);//沉浸式状态栏
        // Passed unchanged to getMoreBooksFromNet, which returns null without any request when the
        // value is empty.
        mTopicUrl = getIntent().getStringExtra("topicurl");
        mModuleId = "topic";
        mSubModuleId = "topic";
        mModuleName = "专题";
        mContext = this;

        // initView must run first, because onPostExecute uses the content view and progress views
        // that it assigns.
        initView();
        loadData();
    }

    private void loadData() {
    	// THREAD_POOL_EXECUTOR lets tasks run concurrently, so a refresh started before the
    	// previous load ends also writes mSaleBooks.
    	new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initView() {
    	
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
        mIvTopMenuLeft = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        mTvTopMenuRight = (TextView) findViewById(R.id.tv_topmenu_right);
        mEtTopMenuSearch = (EditText) findViewById(R.id.et_topmenu_search);
        mTvTopMenuTitle = (TextView) findViewById(R.id.tv_topmenu_title);
        mTvTopMenuLeftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);
        
        if (!StringUtil.isEmpty(mModuleName)) {
        	mTvTopMenuLeftTitle.setText(mModuleName);
		}else{
			mTvTopMenuLeftTitle.setText("");
		}

        mTvSort1.setOnClickListener(mItemClickListener);
        mTvSort2.setOnClickListener(mItemClickListener);
        mTvSort3.setOnClickListener(mItemClickListener);
        mTvSort4.setOnClickListener(mItemClickListener);
        mIvTopMenuLeft.setOnClickListener(mItemClickListener);
        mTvTopMenuRight.setOnClickListener(mItemClickListener);
        mEtTopMenuSearch.setOnClickListener(mItemClickListener);
        
        // It must be a SubModuleContentView2, because onPostExecute casts mContentView to that
        // type to call setBooks.
        mContentView = new SubModuleContentView2(mContext, Constant.ARRAY_MODULE_STYLES.get(3));
        mModuleLayout.addView(mContentView.getView());
        //回调接口
        mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
			@Override
			public void isShow(boolean scroll) {
			}
		});
		// Brought to the front so the overlay covers the module layout until onPostExecute hides
		// it.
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
     * 获取专题模块内容
     */
    private Object getMoreModuleResourcesFromNet(String url) {
    	// The result is either a JSONObject or a CloudData, and getMoreBooksFromNet tells them
    	// apart with instanceof.
    	return new CloudPlatformsUtils(mContext).getTopicModuleResources(url);
    }
    
    /**
     * 从网络获取更多内容书刊
     */
    private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId, String subModuleId,String topUrl) {
        // Returns null for an empty URL or a JSONObject response. Returns an empty list when the
        // data yields no array. Otherwise it returns one SaleBook per non-null resource, in
        // response order.
        ArrayList<SaleBook> dataList = null;
        
        if (StringUtil.isEmpty(topUrl)){
            return dataList;
        }
        Log.i("", "getMoreBooksFromNet");

        dataList = new ArrayList<SaleBook>();
        Object resObj = getMoreModuleResourcesFromNet(topUrl);
        // Returns null here rather than an empty list, so the view receives null in this case.
        if (resObj instanceof JSONObject) {// 返回了错误信息
		    Log.i("", "getMoreBooksFromNet 1111");
            return null;
        } else {
		    Log.i("", "getMoreBooksFromNet 222");
            // Any result other than a JSONObject is treated as CloudData, and its data payload is
            // parsed into TopicBookResource items.
            CloudData cloudData = (CloudData)resObj;
            ArrayList<TopicBookResource> subContentResList =
                    (ArrayList<TopicBookResource>)CloudPlatformsUtils.getJSONArray(TopicBookResource.class,
                            cloudData.getData());
            if (subContentResList != null) {
                Log.i("", "getMoreBooksFromNet 333, data size: " + subContentResList.size());

                for (int i = 0; i < subContentResList.size(); i++) {
                    TopicBookResource resource = subContentResList.get(i);
                    // Null entries are skipped, so indices can differ from response positions: for
                    // three resources with a null in the middle, two books are added and the logs
                    // show i as 0 and 2.
                    if (resource != null) {
                        SaleBook book = new SaleBook();
                        book.setSaleBookId(resource.getResourceId());
                        book.setSaleBookName(resource.getResourceName());
                        book.setPublish(resource.getResourcePublishShowName());
                        book.setPrice(resource.getStandardPrice());
                        // The raw resource type goes through Formater.covertResType before it is
                        // stored as the book type.
                        book.setBookType(Formater.covertResType(resource.getResourceType()));
                        book.setCoverUrl(resource.getResourceIconUrl());
                        book.setOrderNo(resource.getOrderNo());
                        book.setAuthor(resource.getResourceAuthor());
                        book.setDiscountPrice(resource.getDiscountPrice());

                        book.setResourceForm(resource.getGoodsForm());
                        book.setGoodsFormAlias(resource.getGoods_form_alias());
                        book.setModuleId(moduleId);
                        book.setSubModuleId(subModuleId);

                        Log.i("", "dataList " + i + " -getSaleBookId: " + book.getSaleBookId());
                        Log.i("", "dataList " + i + " -getSaleBookName: " + book.getSaleBookName());
                        Log.i("", "dataList " + i + " -getPublish: " + book.getPublish());
                        Log.i("", "dataList " + i + " -getPrice: " + book.getPrice());
                        Log.i("", "dataList " + i + " -getBookType: " + book.getBookType());
                        Log.i("", "dataList " + i + " -getCoverUrl: " + book.getCoverUrl());
                        Log.i("", "dataList " + i + " -getAuthor: " + book.getAuthor());
                        Log.i("", "dataList " + i + " -getResourceDiscountPrice: " + book.getDiscountPrice());
                        Log.i("", "dataList " + i + " -getModuleId: " + book.getModuleId());
                        Log.i("", "dataList " + i + " -getSubModuleId: " + book.getSubModuleId());

                        dataList.add(book);
                    }
                }

            }
        }
        return dataList;
    }
    
    /**
     * Clears the book list and drops the reference before finishing; both the back key and the
     * left top-bar image call it.
     */
    private void exit() {
        // 销毁资源
        if (mSaleBooks != null) {
            mSaleBooks.clear();
            mSaleBooks = null;
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // After exit(), the key event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pull-to-refresh layout, which may be the instance that onLoadMore stored.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.release();
        }
    }
    
    class GetDataTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            // Only WiFi is checked. When it is inactive, mSaleBooks keeps its earlier value and
            // the result is a message that onPostExecute does not read.
            boolean isNetActive = HttpUtils.checkWiFiActive(mContext);
            if (isNetActive) {
                mSaleBooks = getMoreBooksFromNet(mModuleId, mSubModuleId,mTopicUrl);
            } else {
                result = "网络未连接";
            }
            if (mSaleBooks != null) {
                mSaleBooks.size();
            }
            return result;

        }

        /**
         * Runs on the UI thread. It passes mSaleBooks, possibly null, to the view, completes the
         * refresh, and hides the overlay only while it is showing.
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            ((SubModuleContentView2) mContentView).setBooks(mSaleBooks);
            // 通知程序,数据以加载完毕;
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.complete();
            }
            // After the first load the overlay is gone, so later refreshes skip this block.
            if (mProgressLayout != null && mProgressLayout.isShown()) {
                if(mProgressBar != null){
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    }
	
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		String bookId = null;
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each sort case colors the tapped tab COLOR_1 and the other three COLOR_2; nothing is
			// reordered here.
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
			// Tapping the right top-bar text does nothing.
			case R.id.tv_topmenu_right:
				break;
			case R.id.et_topmenu_search:
                gotoSearchActivity();
				break;
			}
		}
	};

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Replaces the field with the layout passed in, so onDestroy releases that instance.
        mPullToRefreshLayout = pullToRefreshLayout;
        // The Handler is created on the UI thread and completes the layout after 2000 ms, so
        // load-more shows only the animation and fetches nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.complete();
            }
        }, 2000);
    }

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh reruns the full load, and GetDataTask's onPostExecute stops the animation.
		loadData();
	}
    /**
     * 跳转到搜索页
     */
    public void gotoSearchActivity(){
        // Starts SearchActivity through the stored context without any extras.
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
    }

}
