/*
 * Shows the course resources of one sub-module as a list, with a pull-to-refresh layout and a
 * progress overlay. onCreate reads the moduleId, subModuleId and moduleName extras, builds the
 * views in initView and then calls loadData. loadData starts GetDataTask, which fetches resources
 * off the UI thread through CloudPlatformsUtils, turns each BookResource into a SaleBook and
 * stores the list in mSaleBooks. onPostExecute then hands that list to the SubModuleContentView2
 * and hides the overlay. initView must run before any load, because onPostExecute casts and uses
 * mContentView.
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
 * 课程资源
 * */
public class CourseMoreActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Set to this activity in onCreate and used for the image worker, the cloud client, the
     * network check and starting the search screen.
     */
    private Context mContext;

    /**
     * Intent extras; an empty or missing subModuleId means loadData never fetches anything.
     */
    private String mModuleId;
    private String mSubModuleId;
    /**
     * When present, forms the header text as moduleName followed by "-全部资源".
     */
    private String mModuleName;
    /**
     * Progress overlay, shown and brought to front in initView and hidden only by the first
     * onPostExecute that finds it showing.
     */
    private RelativeLayout mProgressLayout;
    /* 下拉刷新组件 */
    private PullToRefreshLayout mPullToRefreshLayout;
    /* 进度条 */
    private ProgressBar mProgressBar;
    private PullableScrollView mScrollview;

    private RelativeLayout mTopLayout;
    /* 内容容器 */
    private LinearLayout mModuleLayout;
    /* 频道主体内容 */
    private ContentView mContentView;

    private TextView mTvTopMenuTitle;// 标题
    private ImageView mIvTopMenuLeft;// 左图标，返回
    private TextView mTvTopMenuRight;// 右侧按钮
    private EditText mEtTopMenuSearch;// 查询

    private TextView mTvTopMenuLeftTitle;// 标题
    private TextView mTvSort1;// 排序1
    private TextView mTvSort2;// 排序2
    private TextView mTvSort3;// 排序3
    private TextView mTvSort4;// 排序4

    /**
     * COLOR_1 marks the selected sort tab and COLOR_2 the other three.
     */
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";

    /**
     * Written by GetDataTask on its worker thread and read in onPostExecute on the UI thread. It
     * is null when the server reply was a JSONObject, and exit clears and nulls it.
     */
    private ArrayList<SaleBook> mSaleBooks;
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;

    /**
     * Created in onCreate and only dropped again in exit.
     */
    private ImageWorker mImageWorker;
    /**
     * True until the first onPostExecute. It keeps the automatic first load from calling
     * complete() on the refresh layout, while every later load, started by pull-to-refresh, does
     * call it.
     */
    private boolean mAutoLoad = true;
    private NavTabSQLiteDatabase mNavTabSql; // 导航

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_more_layout);
        StatusBarUtil.setAllTransparent(this);
        Intent intent = getIntent();
        mModuleId = intent.getStringExtra("moduleId");
        mSubModuleId = intent.getStringExtra("subModuleId");
        mModuleName = intent.getStringExtra("moduleName");

        mContext = this;
        mImageWorker = new ImageWorker(mContext);
        mSaleBookSQLiteData = new SaleBookSQLiteDatabase(CourseMoreActivity.this);
        // initView must precede loadData so that mContentView exists when the task's onPostExecute
        // casts it.
        initView();
        loadData();
    }

    /**
     * With a null or empty sub-module id no task starts, so the progress overlay stays visible and
     * a pending refresh is never completed.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(mSubModuleId)) {
            new GetDataTask().execute();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // 下拉刷新组建
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 下拉刷新事件监听器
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
            // For example, moduleName "数学" gives the header "数学-全部资源"; a null or empty name leaves
            // the header blank.
            mTvTopMenuLeftTitle.setText(mModuleName + "-全部资源");
        } else {
            mTvTopMenuLeftTitle.setText("");
        }

        // All seven clickable views share one listener, which dispatches on the view id.
        mTvSort1.setOnClickListener(mItemClickListener);
        mTvSort2.setOnClickListener(mItemClickListener);
        mTvSort3.setOnClickListener(mItemClickListener);
        mTvSort4.setOnClickListener(mItemClickListener);

        mIvTopMenuLeft.setOnClickListener(mItemClickListener);
        mTvTopMenuRight.setOnClickListener(mItemClickListener);
        mEtTopMenuSearch.setOnClickListener(mItemClickListener);

        // Uses the style at index 3 of Constant.ARRAY_MODULE_STYLES; the concrete
        // SubModuleContentView2 type matters because onPostExecute casts to it.
        mContentView = new SubModuleContentView2(mContext, Constant.ARRAY_MODULE_STYLES.get(3));
        mModuleLayout.addView(mContentView.getView());

        // 动画显示结束监听器
        mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {

            // The animation-end callback is required by the listener interface but does nothing
            // here.
            @Override
            public void isShow(boolean isShow) {
            }

        });

        // Bringing the overlay to front keeps it above the content view that was just added, until
        // the first load finishes.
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
     * 从网络获取子栏目的课程资源
     * 
     * @return Object
     */
    private Object getMoreModuleResourcesFromNet(String subModuleId) {
        // Runs the network request on the calling thread, so it is only invoked from
        // GetDataTask.doInBackground. The reply is returned as a plain Object so the caller can
        // tell a JSONObject reply from a CloudData one.
        CloudPlatformsUtils cp = new CloudPlatformsUtils(mContext);
        Object object = cp.getCourseResources(subModuleId);
        return object;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<SaleBook> getMoreBooksFromNet(String moduleId, String subModuleId) {
        Log.i("", "getMoreBooksFromNet");
        ArrayList<SaleBook> books = new ArrayList<SaleBook>();
        Object object = getMoreModuleResourcesFromNet(subModuleId);

        if (object instanceof JSONObject) {
            Log.i("", "getMoreBooksFromNet 1111");
            // Returning null rather than an empty list leaves mSaleBooks null, and that null is
            // what onPostExecute passes to setBooks.
            books = null;
        } else {
            Log.i("", "getMoreBooksFromNet 222");
            CloudData cloudData = (CloudData) object;
            // Parses the CloudData payload into BookResource objects; null entries inside the list
            // are skipped below.
            ArrayList<BookResource> dataList = (ArrayList<BookResource>) CloudPlatformsUtils
                    .getJSONArray(BookResource.class, cloudData.getData());
            // 循环遍历获取资源列表
            if (null != dataList) {
                Log.i("", "getMoreBooksFromNet 333, data size: " + dataList.size());
                for (int i = 0; i < dataList.size(); i++) {
                    BookResource bookResource = dataList.get(i);

                    if (null != bookResource) {
                        Log.i("", "dataList " + i + " -getResourceId: " + bookResource.getResourceId());
                        Log.i("", "dataList " + i + " -getResourceName: " + bookResource.getResourceName());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + bookResource.getResourcePublish());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + bookResource.getResourcePrice());
                        Log.i("", "dataList " + i + " -getResourceTypeCode: " + bookResource.getResourceTypeCode());
                        Log.i("", "dataList " + i + " -getResourceIcon: " + bookResource.getResourceIcon());
                        Log.i("", "dataList " + i + " -getOrderNo: " + bookResource.getOrderNo());
                        Log.i("", "dataList " + i + " -getResourceAddress: " + bookResource.getResourceAddress());
                        Log.i("", "dataList " + i + " -getResourceAuthor: " + bookResource.getResourceAuthor());
                        Log.i("", "dataList " + i + " -getResourceDiscountPrice: "
                                + bookResource.getResourceDiscountPrice());
                        Log.i("", "dataList " + i + " -getResourceRateText: " + bookResource.getResourceRateText());
                        Log.i("", "dataList " + i + " -getResourceForm: " + bookResource.getResourceForm());
                        SaleBook book = new SaleBook();
                        book.setSaleBookId(bookResource.getResourceId());
                        book.setSaleBookName(bookResource.getResourceName());
                        book.setPublish(bookResource.getResourcePublish());
                        book.setPrice(bookResource.getResourcePrice());
                        // The type code is parsed only when present, so "2" gives bookType 2 and a
                        // null code leaves the SaleBook default. A non-numeric code such as "2a"
                        // makes Integer.parseInt throw NumberFormatException inside the background
                        // task.
                        if (bookResource.getResourceTypeCode() != null) {
                            book.setBookType(Integer.parseInt(bookResource.getResourceTypeCode()));
                        }
                        book.setCoverUrl(bookResource.getResourceIcon());

                        book.setOrderNo(bookResource.getOrderNo());
                        book.setAuthor(bookResource.getResourceAuthor());
                        book.setDiscountPrice(bookResource.getResourceDiscountPrice());
                        book.setResourceForm(bookResource.getResourceForm());

                        // 赋值明细id与子栏目id
                        book.setModuleId(moduleId);
                        // Every converted book is stamped with the ids passed in by the caller, so
                        // each item records the module and sub-module it was loaded for.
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

                        books.add(book);
                    }
                }
            }
        }
        return books;
    }

    /**
     * Builds twelve fixed sample books with ids 11 to 18 and 21 to 24 and order numbers 1 to 12 in
     * list order. The first six belong to sub-module "11", books 17 and 18 to "12", book 21 to
     * "21" and books 22 to 24 to "22".
     */
    private ArrayList<SaleBook> getDefaultData() {
        SaleBook saleBook = new SaleBook();
        saleBook.setSaleBookId("11");
        saleBook.setSaleBookName("图书11");
        saleBook.setDescription("图书描述");
        saleBook.setAuthor("作者");
        saleBook.setPublish("出版社");
        saleBook.setPrice("10元");
        saleBook.setBookType(1);
        saleBook.setSubModuleId("11");
        saleBook.setOrderNo("" + 1);

        SaleBook saleBook2 = new SaleBook();
        saleBook2.setSaleBookId("12");
        saleBook2.setSaleBookName("图书12");
        saleBook2.setDescription("图书描述");
        saleBook2.setAuthor("作者");
        saleBook2.setPublish("出版社");
        saleBook2.setPrice("10元");
        saleBook2.setBookType(1);
        saleBook2.setSubModuleId("11");
        saleBook2.setOrderNo("" + 2);

        SaleBook saleBook3 = new SaleBook();
        saleBook3.setSaleBookId("13");
        saleBook3.setSaleBookName("图书13");
        saleBook3.setDescription("图书描述");
        saleBook3.setAuthor("作者");
        saleBook3.setPublish("出版社");
        saleBook3.setPrice("10元");
        saleBook3.setBookType(1);
        saleBook3.setSubModuleId("11");
        saleBook3.setOrderNo("" + 3);

        SaleBook saleBook4 = new SaleBook();
        saleBook4.setSaleBookId("14");
        saleBook4.setSaleBookName("图书14");
        saleBook4.setDescription("图书描述");
        saleBook4.setAuthor("作者");
        saleBook4.setPublish("出版社");
        saleBook4.setPrice("10元");
        saleBook4.setBookType(1);
        saleBook4.setSubModuleId("11");
        saleBook4.setOrderNo("" + 4);

        SaleBook saleBook5 = new SaleBook();
        saleBook5.setSaleBookId("15");
        saleBook5.setSaleBookName("图书15");
        saleBook5.setDescription("图书描述");
        saleBook5.setAuthor("作者");
        saleBook5.setPublish("出版社");
        saleBook5.setPrice("10元");
        saleBook5.setBookType(1);
        saleBook5.setSubModuleId("11");
        saleBook5.setOrderNo("" + 5);

        SaleBook saleBook6 = new SaleBook();
        saleBook6.setSaleBookId("16");
        saleBook6.setSaleBookName("图书16");
        saleBook6.setDescription("图书描述");
        saleBook6.setAuthor("作者");
        saleBook6.setPublish("出版社");
        saleBook6.setPrice("10元");
        saleBook6.setBookType(1);
        saleBook6.setSubModuleId("11");
        saleBook6.setOrderNo("" + 6);

        SaleBook saleBook7 = new SaleBook();
        saleBook7.setSaleBookId("17");
        saleBook7.setSaleBookName("图书17");
        saleBook7.setDescription("图书描述");
        saleBook7.setAuthor("作者");
        saleBook7.setPublish("出版社");
        saleBook7.setPrice("10元");
        saleBook7.setBookType(1);
        saleBook7.setSubModuleId("12");
        saleBook7.setOrderNo("" + 7);

        SaleBook saleBook8 = new SaleBook();
        saleBook8.setSaleBookId("18");
        saleBook8.setSaleBookName("图书18");
        saleBook8.setDescription("图书描述");
        saleBook8.setAuthor("作者");
        saleBook8.setPublish("出版社");
        saleBook8.setPrice("10元");
        saleBook8.setBookType(1);
        saleBook8.setSubModuleId("12");
        saleBook8.setOrderNo("" + 8);

        ArrayList<SaleBook> saleBooks = new ArrayList<SaleBook>();
        saleBooks.add(saleBook);
        saleBooks.add(saleBook2);
        saleBooks.add(saleBook3);
        saleBooks.add(saleBook4);
        saleBooks.add(saleBook5);
        saleBooks.add(saleBook6);
        saleBooks.add(saleBook7);
        saleBooks.add(saleBook8);

        SaleBook saleBook21 = new SaleBook();
        saleBook21.setSaleBookId("21");
        saleBook21.setSaleBookName("图书21");
        saleBook21.setDescription("图书描述");
        saleBook21.setAuthor("作者");
        saleBook21.setPublish("出版社");
        saleBook21.setPrice("10元");
        saleBook21.setBookType(1);
        saleBook21.setSubModuleId("21");
        saleBook21.setOrderNo("" + 9);

        SaleBook saleBook22 = new SaleBook();
        saleBook22.setSaleBookId("22");
        saleBook22.setSaleBookName("图书22");
        saleBook22.setDescription("图书描述");
        saleBook22.setAuthor("作者");
        saleBook22.setPublish("出版社");
        saleBook22.setPrice("10元");
        saleBook22.setBookType(1);
        saleBook22.setSubModuleId("22");
        saleBook22.setOrderNo("" + 10);

        SaleBook saleBook23 = new SaleBook();
        saleBook23.setSaleBookId("23");
        saleBook23.setSaleBookName("图书23");
        saleBook23.setDescription("图书描述");
        saleBook23.setAuthor("作者");
        saleBook23.setPublish("出版社");
        saleBook23.setPrice("10元");
        saleBook23.setBookType(1);
        saleBook23.setSubModuleId("22");
        saleBook23.setOrderNo("" + 11);

        SaleBook saleBook24 = new SaleBook();
        saleBook24.setSaleBookId("24");
        saleBook24.setSaleBookName("图书2");
        saleBook24.setDescription("图书描述");
        saleBook24.setAuthor("作者");
        saleBook24.setPublish("出版社");
        saleBook24.setPrice("10元");
        saleBook24.setBookType(1);
        saleBook24.setSubModuleId("22");
        saleBook24.setOrderNo("" + 12);

        saleBooks.add(saleBook21);
        saleBooks.add(saleBook22);
        saleBooks.add(saleBook23);
        saleBooks.add(saleBook24);
        return saleBooks;
    }

    /**
     * Drops the image worker reference and empties the book list before finish(); used by both the
     * back key and the left header icon.
     */
    private void exit() {
        // 释放掉引用
        if (mImageWorker != null) {
            mImageWorker = null;
        }

        // 释放图书列表的资源
        if (mSaleBooks != null) {
            mSaleBooks.clear();
            mSaleBooks = null;
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After exit() has requested finish, the key event is still passed to super, so the
        // default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The refresh layout's release() is called here because it may hold resources past the
        // activity's end.
        super.onDestroy();
        // 释放pullToReFlushView里面的一些资源
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.release();
        }
    }

    /**
     * 下拉刷新操作
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Re-runs the same fetch. Since mAutoLoad is already false after the first load, the
        // task's onPostExecute calls complete() to end the refresh.
        loadData();
    }

    /**
     * 加载更多操作
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more fetches nothing. It keeps the layout reference and reports completion after a
        // fixed 2000 ms delay, posted through a Handler on the calling thread's looper.
        mPullToRefreshLayout = pullToRefreshLayout;

        // 延时后通知控件加载完毕
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshLayout.complete();
            }
        }, 2000);

    }

    /**
     * Sort tabs only swap text colours: the tapped tab gets COLOR_1 and the other three COLOR_2,
     * and no re-sort or reload happens. For example, tapping tv_sort_3 colours only the third tab
     * with COLOR_1.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        String bookId = null;

        @Override
        public void onClick(View v) {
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
            // The left header image leaves the screen through exit(), so the list and image worker
            // are dropped just as with the back key.
            case R.id.iv_topmenu_left_image:
                exit();
                break;
            // The right header button is wired to the listener but takes no action.
            case R.id.tv_topmenu_right:
                
                break;
            // The search field acts as a button: a tap opens the search screen instead of
            // accepting typed input here.
            case R.id.et_topmenu_search:
                gotoSearchActivity();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Starts SearchActivity with no extras and does not finish this activity, so back returns
     * here.
     */
    public void gotoSearchActivity() {

        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 获取响应数据任务
     * 
     * */
    class GetDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on a worker thread. It returns "" after a fetch, or "网络未连接" when
         * HttpUtils.checkWiFiActive reports no Wi-Fi, in which case mSaleBooks keeps its previous
         * value (null on the first load). onPostExecute does not read the returned string.
         */
        protected String doInBackground(String... params) {
            String result = "";
            // 检查网络并获取数据
            if (HttpUtils.checkWiFiActive(mContext)) {
                mSaleBooks = getMoreBooksFromNet(mModuleId, mSubModuleId);
            } else {
                result = "网络未连接";
            }
            if (mSaleBooks != null) {
                mSaleBooks.size();
            }
            return result;
        }

        /**
         * Runs on the UI thread and passes the current mSaleBooks, possibly null, to the content
         * view, whether or not the fetch ran.
         */
        @Override
        protected void onPostExecute(final String result) {
            // 将获取数据显示到频道主体中

            ((SubModuleContentView2) (mContentView)).setBooks(mSaleBooks);
            if (mPullToRefreshLayout != null) {
                // On the first automatic load no refresh gesture is in progress, so complete() is
                // skipped; from then on each load ends the refresh animation.
                if (!mAutoLoad) {
                    mPullToRefreshLayout.complete();
                }
            }
            mAutoLoad = false;
            if (mProgressLayout != null) {
                // isShown() is false once the overlay is gone, so later refreshes skip hiding it
                // again.
                if (mProgressLayout.isShown()) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

        }
    }
}
