/*
 * Shows a paged, pull-to-refresh list of goods fetched by POST, with four sort tabs and a popup
 * that filters the loaded items by resource type. onCreate reads the intent extras, builds the
 * views and listeners, then starts a background task that builds the resource-type list and
 * requests page 1. Each successful response either replaces or extends mItemDatas. filterBooks
 * then sorts those items into one bucket per type, and updateDataView shows either every item or
 * only the buckets of the selected types. currentPage follows the last page requested and is
 * rolled back when a load-more request fails.
 */
package com.galvovex.dps.main.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.dps.db.cloudplatforms.entity.ResAlias;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.CategoryBookListNewAdapter;
import com.galvovex.dps.main.bean.CategoryBookListBean;
import com.galvovex.dps.main.bean.ResTypeBean;
import com.galvovex.dps.main.category.showmore.CategoryShowMoreActivity;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.main.widget.FilterPopupView;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:分类页面book列表界面 <br/>
 */
public class Category22PlusBookListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";

    private Context mContext = null;
    /**
     * Every item loaded so far: replaced on refresh and appended on load-more. It is the source
     * both for the per-type buckets and for the unfiltered view.
     */
    private LinkedList<CategoryBookListBean.ItemData> mItemDatas = new LinkedList<>();
    private CategoryBookListNewAdapter mAdapter;
    private List<String> typeList = new ArrayList<>();
    private PullToRefreshListView mPullToRefreshListView;
    private ImageView mBackIv;
    private EditText searchView;
    private TextView filter;
    private int mCount = 0;
    /**
     * Rebuilt by setTempListData on each updateDataView; holds the items of the selected types
     * when any type is selected.
     */
    private LinkedList<CategoryBookListBean.ItemData> mTempList;
    /**
     * True when no resource type is selected, so the full list is shown.
     */
    private boolean isAll = true;
    private static final int FILTER_REQUEST_CODE = 17523;
    private int sortFlag = 0;//0发布时间，1销售量，2用户评分
    /**
     * 1-based page number sent as pageNumber.
     */
    private int currentPage = 1;
    /**
     * Also the threshold for "last page": a response shorter than this turns pull-up loading off.
     */
    private int pageSize = 10;
    private int tagId;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    private View rightPoint;
    private RelativeLayout allLayout;
    private ProgressBar mProgressBar;
    private FilterPopupView mFilterPopupView;
    private ArrayList<ResTypeBean> mResTypeList;
    private String title;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is what the adapter and CloudPlatformsUtils receive.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        // Defaults to 0 when absent; in this class it is read only by the log line in loadData.
        tagId = getIntent().getIntExtra("tagId", 0);
        if(getIntent().getStringExtra("title") != null){
            title = getIntent().getStringExtra("title");
        }
        // The order matters: the views must exist before initEvents attaches listeners and before
        // initData's background load reaches the adapter.
        initContentView();
        initViews();
        initEvents();
        initData();
    }

    private void initData() {
        loadResType();//获取资源刊类别并加载书籍信息
    }

    private void initContentView() {
        // Android requires requestWindowFeature before setContentView and throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_book_list);
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"), 1);
    }

    private void initViews() {
        mTitle = (TextView)findViewById(R.id.category_book_list_act_tv_title);
        mProgressBar = (ProgressBar)findViewById(R.id.categoty_booklist_progress_bar);
        rightPoint = findViewById(R.id.view_right_point);
        allLayout = (RelativeLayout)findViewById(R.id.all_layout);
        mBackIv = (ImageView) findViewById(R.id.category_book_list_act_iv_back);
        searchView = (EditText) findViewById(R.id.et_topmenu_search);
        filter = (TextView) findViewById(R.id.tv_topmenu_right);

        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.category_book_list_act_plv);
        mAdapter = new CategoryBookListNewAdapter(mContext);
        mPullToRefreshListView.setAdapter(mAdapter);

        // The popup is created here so showPopup's null check passes; the anchor view is passed
        // again when the popup is shown.
        createRightPopup(rightPoint);

        // The literal "title" is never empty, so this branch depends only on whether the title
        // extra was present.
        if(title!=null && !TextUtils.isEmpty("title")){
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
        int i = v.getId();
        if (i == R.id.category_book_list_act_iv_back) {
            onBackPressed();

        } else if (i == R.id.et_topmenu_search) {//搜索
            gotoSearchActivity();

        } else if (i == R.id.tv_topmenu_right) {//筛选
            showPopup(rightPoint);
        } else if (i == R.id.tv_sort_1) {
            // Each sort tab disables itself and enables the other three. A disabled view gets no
            // clicks, so the current tab can't be re-requested, and each switch reloads from page
            // 1 with the progress bar showing.
            mTvSort1.setEnabled(false);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 0;
            loadData(true);
        } else if (i == R.id.tv_sort_2) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(false);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 1;
            loadData(true);
        } else if (i == R.id.tv_sort_3) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(false);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 2;
            loadData(true);
        } else if (i == R.id.tv_sort_4) {
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(false);
            mProgressBar.setVisibility(View.VISIBLE);
            // Tab 4 sets flag 3, which loadData sends with the same sales_date sort as flag 0.
            sortFlag = 3;
            loadData(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads from page 1 and replaces the list; pulling up requests the next
        // page and appends it.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    private void loadData(final boolean isRefresh) {
        // Load-more increments the page before the request and onError undoes it, e.g. page 3
        // shown, pull up asks for 4, and a failure sets it back to 3.
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }

        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        // All sorts are descending: 0 and 3 sort by sales_date, 1 by sales_count, 2 by gcommend_cnt.
        switch (sortFlag){//0发布时间，1销售量，2用户评分
            case 0:
            case 3:
                Log.i("","tagid: " + tagId);
                // Each parameter is passed as a "key=value" string after the URL; only the sortby
                // value differs between cases.
                task.execute(Formater.formatUrl("bookstore.example", "clientInterface/searchController/getClientQueryShowGoodsByType22.do"), "sortby=sales_date",
                        "bysort=desc", "pageSize=" + pageSize, "pageNumber=" + currentPage);
                break;
            case 1:
                task.execute(Formater.formatUrl("bookstore.example", "clientInterface/searchController/getClientQueryShowGoodsByType22.do"), "sortby=sales_count",
                        "bysort=desc", "pageSize=" + pageSize, "pageNumber=" + currentPage);
                break;
            case 2:
                task.execute(Formater.formatUrl("bookstore.example", "clientInterface/searchController/getClientQueryShowGoodsByType22.do"), "sortby=gcommend_cnt",
                        "bysort=desc", "pageSize=" + pageSize, "pageNumber=" + currentPage);
                break;
        }

        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String jsonString) {
                // Both callbacks end the pull-to-refresh spinner and hide the progress bar, even
                // when the response carries no data.
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                CategoryBookListBean categoryBookListBean = JsonTool.toBean(jsonString, CategoryBookListBean.class);
                // Only status "1" is treated as success; any other status, or an empty or null
                // dataList, leaves the shown list and the pull mode unchanged.
                if (!"1".equals(categoryBookListBean.status)) {
                } else {
                    if (categoryBookListBean.dataList == null || categoryBookListBean.dataList.size() <= 0) {
                    } else {
                        if (isRefresh) {
                            // A page shorter than pageSize is taken as the last one, so only
                            // pull-down stays enabled, e.g. 7 of 10 gives PULL_FROM_START and 10
                            // of 10 gives BOTH.
                            if (categoryBookListBean.dataList.size() < pageSize) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mItemDatas.clear();
                            mItemDatas.addAll(categoryBookListBean.dataList);
                        } else {
                            // On load-more a short page only turns pull-up off; a full page keeps
                            // the current mode.
                            if (categoryBookListBean.dataList.size() < pageSize) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if(categoryBookListBean.dataList!=null&&categoryBookListBean.dataList.size()>0){
                                mItemDatas.addAll(categoryBookListBean.dataList);
                            }
                        }
                        // The items are bucketed before the view is rebuilt, so a selected type
                        // filter also covers the new items.
                        filterBooks();
                        updateDataView();
                    }
                }
            }

            @Override
            public void onError(String message) {
                LogTag.i(message);
                // Only load-more advanced the page, so only it is rolled back; a refresh stays on
                // page 1.
                if (!isRefresh) {
                    currentPage -= 1;
                }
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CategoryBookListBean.ItemData> list = mAdapter.getItemLists();
        // The click position is one higher than the index in the adapter's list, so position 1
        // maps to the first item.
        int resId = list.get(position - 1).resourceId;
        IntentUtil.gotoBookDetailActivity(Category22PlusBookListActivity.this, list.get(position - 1).resourceType, resId +"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createRightPopup(View mMeun) {
        mFilterPopupView = new FilterPopupView(this, false);
        mFilterPopupView.setOnFilterClickListener(mFilterClickListener);
    }

    /**
     * Returns quietly if the popup was never created.
     */
    private void showPopup(View view) {
        if (mFilterPopupView == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is made half transparent while the popup shows; the listener's onDismiss sets
        // alpha back to 1.
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The type table is handed over again on each open, so it shows the latest isSelect flags;
        // it may be null if the type list has not been built yet.
        mFilterPopupView.setTableData(mResTypeList);
        mFilterPopupView.showPopup(view);
    }

    /**
     * Only the temporary list and isAll are reset here; the isSelect flags are left as they are,
     * and setTempListData recomputes isAll from them on the next updateDataView.
     */
    private void setReset() {
        if (mTempList != null) {
            mTempList.clear();
        }
        isAll = true;
    }

    private void setSure() {
        mFilterPopupView.closePopupWindow();
        updateDataView();
    }


    FilterPopupView.OnFilterClickListener mFilterClickListener = new FilterPopupView.OnFilterClickListener() {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }

        @Override
        public void onSure(List<Integer> result) {
            // result holds the indices of the chosen types, and every entry's flag is overwritten.
            // With three types and result [0, 2], types 0 and 2 become selected and type 1 is
            // cleared.
            for (int i = 0; mResTypeList != null && i < mResTypeList.size(); i++) {
                if (result.contains(i)) {
                    mResTypeList.get(i).isSelect = true;
                } else {
                    mResTypeList.get(i).isSelect = false;
                }
            }
            setSure();
        }

        @Override
        public void onReset() {
            setReset();
        }

        @Override
        public void onTableClick(View view, int whitch) {
        }
    };

    /**更新书籍数据*/
    private void updateDataView() {
        // The selection is recomputed first, so isAll and mTempList match the current isSelect
        // flags.
        setTempListData();

        if (isAll) {
            // Non-null items are copied into a new list, so the adapter gets a list separate from
            // mItemDatas.
            LinkedList<CategoryBookListBean.ItemData> tempCategoryBooks = new LinkedList<>();
            if (mItemDatas.size() > 0) {
                for (int i = 0; i < mItemDatas.size(); i++) {
                    CategoryBookListBean.ItemData itemData = mItemDatas.get(i);
                    if (itemData != null) {
                        tempCategoryBooks.add(itemData);
                    }
                }
            }
            mAdapter.setItemLists(tempCategoryBooks);

        } else {
            // With types selected, the adapter shows their buckets joined in mResTypeList order,
            // not in load order.
            if (mTempList != null) {
                mAdapter.setItemLists(mTempList);
            }
        }
    }

    /**过滤分类数据，就是按类型分类*/
    private void filterBooks() {
        // Without a type list there are no buckets to fill, and updateDataView then shows
        // everything.
        if (mResTypeList == null) {
            return;
        }
        // Every call re-buckets all of mItemDatas, so the old buckets are emptied first to avoid
        // adding items twice.
        for (ResTypeBean category : mResTypeList) {
            category.categoryBooks.clear();
        }
        if (mItemDatas != null) {
            if (mItemDatas.size() > 0) {
                int size = mItemDatas.size();
                for (int i = 0; i < size; i++) {
                    for (ResTypeBean category : mResTypeList) {
                        // For a paper form the item's resourceForm must equal the type's
                        // goods_form exactly. For other forms it matches when the type's
                        // goods_form contains the item's form as a substring, and items with a
                        // null or empty form are skipped.
                        if (category.resType.getGoods_form().contains("paper")) {
                            if (category.resType.getGoods_form().equals(mItemDatas.get(i).resourceForm)) {
                                category.categoryBooks.add(mItemDatas.get(i));
                                // The break puts each item in the first matching type only, so one
                                // load pass never adds an item to two buckets.
                                break;
                            }
                        } else {
                            if (mItemDatas.get(i).resourceForm != null && !"".equals(mItemDatas.get(i).resourceForm)) {
                                if (category.resType.getGoods_form().contains(mItemDatas.get(i).resourceForm)) {
                                    category.categoryBooks.add(mItemDatas.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**获取过滤的全部类型书籍*/
    private void setTempListData() {
        // isAll starts true and turns false as soon as one selected type is found; null entries
        // are skipped.
        isAll = true;
        mTempList = new LinkedList<>();
        if (mResTypeList != null) {
            for (ResTypeBean type : mResTypeList) {
                if (type != null) {
                    if (type.isSelect) {
                        mTempList.addAll(type.categoryBooks);
                        isAll = false;
                    }
                }
            }
        }
    }

    /**加载资源刊类别*/
    private void loadResType() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the shared pool instead of
        // the serial AsyncTask executor.
        new GetResTypeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    class GetResTypeTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The steps run in this order on a worker thread: request the type info, rebuild
            // mResTypeList from Constant.RES_TYPE_MAP, then request page 1. That way the buckets
            // exist before the first response is filtered.
            getResourceType();
            updateResTypeData();
            loadData(true);//获取资源刊类别完成后加载该类别列表
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**获取资源类别*/
    private void getResourceType() {
        new CloudPlatformsUtils(mContext).getResourceType();
    }

    private void updateResTypeData() {
        // If the map is null, mResTypeList keeps its previous value, which is null on first load.
        if (Constant.RES_TYPE_MAP != null) {
            mResTypeList = new ArrayList<ResTypeBean>();
            Set<Map.Entry<String, String>> entry = Constant.RES_TYPE_MAP.entrySet();
            for (Map.Entry<?, ?> entryAlias : entry) {
                ResTypeBean category = new ResTypeBean();
                ResAlias alias = new ResAlias();
                ArrayList<CategoryBookListBean.ItemData> items = new ArrayList<CategoryBookListBean.ItemData>();
                // Each map entry becomes one type: the key is the alias and the value the
                // goods_form matched in filterBooks. Each type starts with an empty bucket and no
                // selection.
                alias.setGoods_form_alias((String)entryAlias.getKey());
                alias.setGoods_form((String)entryAlias.getValue());
                category.resType = alias;
                category.categoryBooks = items;
                mResTypeList.add(category);
            }
        }
    }

    /**跳到搜索页面*/
    private void gotoSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**到分类更多页面*/
    private void gotoFilterActivity() {
        // The items currently in the adapter, the count and the type list (when non-empty) are
        // bundled for the show-more screen under request code FILTER_REQUEST_CODE.
        CategoryBookListBean data = new CategoryBookListBean();
        data.dataList = mAdapter.getItemLists();
        Intent intent = new Intent(this, CategoryShowMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterData", data);
        bundle.putInt("count", mCount);
        if (typeList.size() > 0) {
            bundle.putStringArrayList("typelist", (ArrayList<String>)typeList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, FILTER_REQUEST_CODE);
    }

    /**到书籍详细页面*/
    private void gotoBookDetailActivity(String id) {
        // A null id opens nothing.
        if (id == null) {
            return;
        }
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("bookId", id);
        startActivity(intent);
    }

}
