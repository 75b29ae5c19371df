/*
 * Shows the fixed "猜你喜欢" module as a pull-to-refresh list of books. onCreate sets the module ids
 * and title, initView builds the views, and loadData starts GetDataTask. That task checks Wi-Fi on
 * a worker thread, fetches resources through CloudPlatformsUtils and turns each BookResource into
 * a SaleBook. On the UI thread it then hands the list to a SubModuleContentView2 and hides the
 * progress overlay. mSaleBooks is shared between the worker and UI threads, and mAutoLoad
 * separates the first automatic load from later pull refreshes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullToRefreshLayout.OnRefreshListener;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

/*
 * 继承Activity用于实现查看更多的内容信息
 */
public class GuessLikeModuleMoreActivity extends Activity implements OnRefreshListener {
    /**
     * Books from the latest load, written in doInBackground on a worker thread and read in
     * onPostExecute. It stays null when the response is a JSONObject; when Wi-Fi is inactive it
     * keeps its previous value, which is null on the first load.
     */
    private ArrayList<SaleBook> mSaleBooks;
    /**
     * Created in initView as a SubModuleContentView2; onPostExecute casts it back to that type, so
     * it must stay that class.
     */
    private ContentView mContentView;
    /**
     * Set to "guesslike" in onCreate and stamped onto every SaleBook built in getMoreBooksFromNet.
     */
    private String mModuleId;
    private String mSubModuleId;
    private LinearLayout mModuleLayout;
    private Context mContext;
    private String mModuleName;
    /**
     * True only until the first GetDataTask finishes, so the first automatic load does not call
     * complete() on a refresh that no pull gesture started.
     */
    private boolean mAutoLoad=true;
    private RelativeLayout mTopLayout,mProgressLayout;
    private TextView mTvSort1,mTvSort2,mTvSort3,mTvSort4;
    private ImageView mIvTopMenuLeft;
    private TextView mTvTopMenuRight,mTvTopMenuTitle,mTvTopMenuLeftTitle;
    private EditText mEtTopMenuSearch;
    private ProgressBar mProgressBar;
    private PullableScrollView mScrollview;
    private PullToRefreshLayout mPullToRefreshLayout;
    /*本地化存储书籍对象*/
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;
    /**
     * Colour of the selected sort tab; COLOR_2 colours the other three.
     */
    private static final String COLOR_1="#ff6600";
    private static final String COLOR_2="#323232";

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_more_layout);
        StatusBarUtil.setAllTransparent(this);

        getIntent();
        
         // These are set before initView, which reads mModuleName for the title, and before
         // loadData, which passes the ids into each book.
         mModuleId = "guesslike";
         mSubModuleId = "guesslike";
         mModuleName = "猜你喜欢";

        mContext = this;
        
        mSaleBookSQLiteData = new SaleBookSQLiteDatabase(this);  
        // initView must run before loadData, because onPostExecute uses mContentView and the
        // progress views that initView looks up.
        initView();
        loadData();/*加载数据*/
    }

    /**
     * Shared click handler for the four sort tabs, the back icon, the right menu text and the
     * search field, dispatched on view id. A tapped sort tab only recolours the labels: it gets
     * COLOR_1 and the other three get COLOR_2. The list is not reloaded or reordered.
     */
    OnClickListener mItemClickListener = new OnClickListener() {
        String bookId = null;
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.tv_sort_1){
                mTvSort1.setTextColor(Color.parseColor(COLOR_1));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }else if(id==R.id.tv_sort_2){
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_1));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }else if(id==R.id.tv_sort_3){
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_1));
                mTvSort4.setTextColor(Color.parseColor(COLOR_2));
            }else if(id==R.id.tv_sort_4){
                mTvSort1.setTextColor(Color.parseColor(COLOR_2));
                mTvSort2.setTextColor(Color.parseColor(COLOR_2));
                mTvSort3.setTextColor(Color.parseColor(COLOR_2));
                mTvSort4.setTextColor(Color.parseColor(COLOR_1));
            }else if(id==R.id.iv_topmenu_left_image){
                exit();
            }else if(id==R.id.tv_topmenu_right){

            }else if(id==R.id.et_topmenu_search){
                // Tapping the search field opens SearchActivity; no search runs on this screen.
                gotoSearchActivity();
            }
        }
    };

    /* 动态加载行控件 */
	private void loadData() {
        // Called on the first load and on every pull refresh; each call starts a new AsyncTask.
        new GetDataTask().execute();
    }

    private void initView(){
        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        // The overlay shows from the start, and onPostExecute hides it when the first load ends.
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
        mModuleLayout = (LinearLayout)findViewById(R.id.module_layout);
        mTvSort1 = (TextView)findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView)findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView)findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView)findViewById(R.id.tv_sort_4);
        mIvTopMenuLeft = (ImageView)findViewById(R.id.iv_topmenu_left_image);
        mTvTopMenuRight = (TextView)findViewById(R.id.tv_topmenu_right);
        mEtTopMenuSearch = (EditText)findViewById(R.id.et_topmenu_search);
        mTvTopMenuTitle = (TextView)findViewById(R.id.tv_topmenu_title);
        mTvTopMenuLeftTitle = (TextView)findViewById(R.id.tv_topmenu_left_title);
        // A null or empty module name gives a blank title.
        if(!StringUtil.isEmpty(mModuleName))mTvTopMenuLeftTitle.setText(mModuleName);
        else mTvTopMenuLeftTitle.setText("");


        mTvSort1.setOnClickListener(mItemClickListener);
        mTvSort2.setOnClickListener(mItemClickListener);
        mTvSort3.setOnClickListener(mItemClickListener);
        mTvSort4.setOnClickListener(mItemClickListener);
        mIvTopMenuLeft.setOnClickListener(mItemClickListener);
        mTvTopMenuRight.setOnClickListener(mItemClickListener);
        mEtTopMenuSearch.setOnClickListener(mItemClickListener);

        // Uses the style at index 3 of Constant.ARRAY_MODULE_STYLES; the view is added to
        // module_layout, and onPostExecute fills it later.
        mContentView = new SubModuleContentView2(mContext, Constant.ARRAY_MODULE_STYLES.get(3));

        mModuleLayout.addView(mContentView.getView());


        // Scroll-to-top notifications are ignored.
        mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
            @Override
            public void isShow(boolean isScrolledToTop) {
            }
        });
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
            // bringToFront keeps the progress overlay above the scroll content until loading ends.
            mProgressLayout.bringToFront();
            if(mProgressBar!=null)mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onResume(){
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    private Object getMoreModuleResourcesFromNet() {
        // Runs on the worker thread, since it is reached only from doInBackground.
        // getMoreBooksFromNet treats a JSONObject result as no data and casts any other result to
        // CloudData.
        Object obj = new CloudPlatformsUtils(mContext).getGuessLikeMoreModuleResources();
        return obj;
    }
    /*根据各模块及模块风格，从网络获取查看更多的内容信息*/
    private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId,String subModuleId) {
        // Returns null for a JSONObject response. Otherwise it returns a list, which is empty when
        // parsing the data field gives null.
        Log.i("","getMoreBooksFromNet");
        ArrayList<SaleBook> books = new ArrayList<SaleBook>();
        Object object = getMoreModuleResourcesFromNet();
        // A JSONObject result returns null at once, and onPostExecute passes that null to
        // setBooks.
        boolean flag = object instanceof JSONObject;
        if(flag){
            Log.i("","getMoreBooksFromNet 1111");
            return null;
        }
        // Reached only when flag is false, so this test always holds.
        if(!flag){
            Log.i("","getMoreBooksFromNet 222");
            CloudData jsonObject = (CloudData)object;
            // Parses the CloudData data field into BookResource objects.
            ArrayList<BookResource> dataList = (ArrayList<BookResource>)CloudPlatformsUtils.getJSONArray(BookResource.class, jsonObject.getData());
            if(dataList!=null){
                Log.i("","getMoreBooksFromNet 333, data size: " + dataList.size());
                for(int j=0;j<dataList.size();j++){
                    BookResource book = dataList.get(j);
                    // Null entries are skipped, so the result can be shorter than dataList.
                    if(book!=null){
                        Log.i("","dataList " + j +" -getResourceId: " + book.getResourceId());
                        Log.i("","dataList " + j +" -getResourceName: " + book.getResourceName());
                        Log.i("","dataList " + j +" -getResourcePublish: " + book.getResourcePublish());
                        Log.i("","dataList " + j +" -getResourcePublish: " + book.getResourcePrice());
                        Log.i("","dataList " + j +" -getResourceTypeCode: " + book.getResourceTypeCode());
                        Log.i("","dataList " + j +" -getResourceIcon: " + book.getResourceIcon());
                        Log.i("","dataList " + j +" -getOrderNo: " + book.getOrderNo());
                        Log.i("","dataList " + j +" -getResourceAddress: " + book.getResourceAddress());
                        Log.i("","dataList " + j +" -getResourceAuthor: " + book.getResourceAuthor());
                        Log.i("","dataList " + j +" -getResourceDiscountPrice: " + book.getResourceDiscountPrice());
                        Log.i("","dataList " + j +" -getResourceRateText: " + book.getResourceRateText());
                        Log.i("","dataList " + j +" -getResourceForm: " + book.getResourceForm());

                        SaleBook saleBook = new SaleBook();
                        saleBook.setSaleBookId(book.getResourceId());
                        saleBook.setSaleBookName(book.getResourceName());
                        saleBook.setPublish(book.getResourcePublish());
                        saleBook.setPrice(book.getResourcePrice());
                        // The type code is parsed as an integer. A non-numeric code such as "abc"
                        // throws and falls back to 0. A null code skips this block and leaves the
                        // book type unset.
                        if(book.getResourceTypeCode()!=null){
                            try {
                                saleBook.setBookType(Integer.parseInt(book.getResourceTypeCode()));
                            } catch (Exception e) {
                                saleBook.setBookType(0);
                            }
                        }
                        saleBook.setCoverUrl(book.getResourceIcon());
                        saleBook.setOrderNo(book.getOrderNo());
                        saleBook.setAuthor(book.getResourceAuthor());
                        saleBook.setDiscountPrice(book.getResourceDiscountPrice());
                        saleBook.setResourceForm(book.getResourceForm());
                        saleBook.setGoodsFormAlias(book.getGoods_form_alias());
                        // Each book is tagged with the module ids passed in, which are always
                        // "guesslike" here.
                        saleBook.setModuleId(moduleId);
                        saleBook.setSubModuleId(subModuleId);

                        Log.i("","dataList " + j +" -getSaleBookId: " + saleBook.getSaleBookId());
                        Log.i("","dataList " + j +" -getSaleBookName: " + saleBook.getSaleBookName());
                        Log.i("","dataList " + j +" -getPublish: " + saleBook.getPublish());
                        Log.i("","dataList " + j +" -getPrice: " + saleBook.getPrice());
                        Log.i("","dataList " + j +" -getBookType: " + saleBook.getBookType());
                        Log.i("","dataList " + j +" -getCoverUrl: " + saleBook.getCoverUrl());
                        Log.i("","dataList " + j +" -getAuthor: " + saleBook.getAuthor());
                        Log.i("","dataList " + j +" -getResourceDiscountPrice: " + saleBook.getDiscountPrice());
                        Log.i("","dataList " + j +" -getModuleId: " + saleBook.getModuleId());
                        Log.i("","dataList " + j +" -getSubModuleId: " + saleBook.getSubModuleId());

                        books.add(saleBook);
                    }
                }
            }

        }

        return books;
    }
    /* 关闭退出 */
    private void exit() {
        // Clears and drops the shared list before finish, so the back icon and the back key both
        // release it.
        if (mSaleBooks != null) {
        	mSaleBooks.clear();
			mSaleBooks = null;
		}
        finish();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After exit, the event still goes on to super.onKeyDown for default back handling.
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases the pull-to-refresh layout when the activity is destroyed.
        if(mPullToRefreshLayout!=null)mPullToRefreshLayout.release();
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down reloads the whole list. By then mAutoLoad is false, so onPostExecute calls
        // complete() to end the refresh animation.
        loadData();
    }
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more fetches nothing. It stores the layout and ends the load-more state 2000 ms
        // later on a Handler of the calling thread.
        mPullToRefreshLayout = pullToRefreshLayout;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.complete();
            }
        }, 2000);
    }

    public void gotoSearchActivity(){
        // mContext is this activity, so startActivity needs no new-task flag.
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
    }

    /* Async加载更多数据页面 */
    class GetDataTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {

        };

        protected String doInBackground(String... params) {
            String result = "";
            // Fetches only when HttpUtils reports Wi-Fi active. Otherwise result holds a
            // not-connected message and mSaleBooks keeps its earlier value.
            if(HttpUtils.checkWiFiActive(mContext)) {
                mSaleBooks = getMoreBooksFromNet(mModuleId, mSubModuleId); /*加载更多书籍信息，进行刷新*/
            }else {
                result="网络未连接";
            }

            int size = 0;
            if(mSaleBooks!=null)size=mSaleBooks.size();

            // The returned string goes to onPostExecute, which does not read it.
            return result;
        }

        protected void onPostExecute(String result) {
            /*加载完成后跟新界面显示*/
            ((SubModuleContentView2)mContentView).setBooks(mSaleBooks);
            // On the first run mAutoLoad is true, so complete() is skipped and the flag is
            // cleared. Every later run, started by onRefresh, calls complete() to end the pull
            // animation.
            if(mPullToRefreshLayout!=null&&!mAutoLoad)mPullToRefreshLayout.complete();
            mAutoLoad=false;

            // The overlay is hidden only while it is shown, so after the first load these calls
            // are skipped.
            if (mProgressLayout!=null&&mProgressLayout.isShown()) {
                if(mProgressBar!=null)mProgressBar.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.GONE);
            }
        }

    }
}
