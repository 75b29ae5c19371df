/*
 * Shows a paged list of books for the tag id passed in the intent, with four sort buttons,
 * pull-down refresh, pull-up load-more and a popup that filters the loaded books by resource type.
 * onCreate sets up the views and listeners, then starts GetResTypeTask, which fetches resource
 * types, builds mResTypeList from Constant.RES_TYPE_MAP and makes the first loadData(true) call.
 * Each successful response updates mItemDatas, filterBooks sorts those items into per-type
 * buckets, and updateDataView gives the adapter either every item or only the buckets of the
 * selected types. The popup callbacks change the isSelect flags and call updateDataView again, so
 * the shared state is mItemDatas, mResTypeList, mTempList and isAll.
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

/**
 * 二级检索 作品列表页
 */

public class CategoryBookListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code used when gotoFilterActivity starts CategoryShowMoreActivity for a result;
     * onActivityResult only passes the result to super.
     */
    private static final int FILTER_REQUEST_CODE = 17523;
    private static final String COLOR_1 = "#ff6600";
    private static final String COLOR_2 = "#323232";

    private Context mContext = null;

    private int tagId;
    private String title;

    private TextView mTitle;
    private EditText searchView;
    private TextView filter;
    private ImageView mBackIv;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;

    private PullToRefreshListView mPullToRefreshListView;
    private CategoryBookListNewAdapter mAdapter;
    /**
     * Every item loaded so far across pages: a refresh replaces it and a load-more appends to it;
     * the adapter always gets a derived list, never this one.
     */
    private LinkedList<CategoryBookListBean.ItemData> mItemDatas = new LinkedList<>();
    private List<String> typeList = new ArrayList<String>();
    private int mCount = 0;
    private ProgressBar mProgressBar;
    private View rightPoint;
    /**
     * True when no resource type is selected, so the whole loaded list is shown; setTempListData
     * recomputes it on each view update.
     */
    private boolean isAll = true;
    /**
     * One entry per Constant.RES_TYPE_MAP entry, each holding an isSelect flag and the bucket of
     * loaded items whose form matches; null until GetResTypeTask has built it.
     */
    private ArrayList<ResTypeBean> mResTypeList;
    /**
     * Concatenation of the buckets of all selected types, rebuilt by setTempListData.
     */
    private LinkedList<CategoryBookListBean.ItemData> mTempList;
    private RelativeLayout allLayout;

    /**
     * 弹窗类
     */
    private FilterPopupView mFilterPopupView;

    /**
     * 排序标记 0-3，决定列表的排序方式
     */
    private int sortFlag = 0;

    /**
     * 当前页码
     */
    private int currentPage = 1;

    /**
     * 获取数据 pagesize
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context, not the activity, is what the adapter and CloudPlatformsUtils
        // receive.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing; this value is sent with every list request.
        tagId = getIntent().getIntExtra("tagId", 0);
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }

        // Order matters: the layout must exist before findViewById, the views before listeners are
        // attached, and data loading comes last so its callbacks find everything set up.
        initContentView();
        initViews();
        initEvents();
        initData();
    }

    private void initData() {
        loadResType();
    }

    private void initContentView() {
        // Android only accepts requestWindowFeature before setContentView, so these two calls
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_book_list);
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"), 1);
    }

    //初始化界面相关
    private void initViews() {
        //标题
        mTitle = (TextView) findViewById(R.id.category_book_list_act_tv_title);

        mProgressBar = (ProgressBar) findViewById(R.id.categoty_booklist_progress_bar);
        //筛选弹窗锚点
        rightPoint = findViewById(R.id.view_right_point);

        allLayout = (RelativeLayout) findViewById(R.id.all_layout);
        //返回按钮
        mBackIv = (ImageView) findViewById(R.id.category_book_list_act_iv_back);

        //搜索按钮
        searchView = (EditText) findViewById(R.id.et_topmenu_search);
        //筛选
        filter = (TextView) findViewById(R.id.tv_topmenu_right);
        //列表排列条件
        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
        //列表
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.category_book_list_act_plv);
        // The adapter keeps its own list, filled through setItemLists in updateDataView.
        mAdapter = new CategoryBookListNewAdapter(mContext);
        mPullToRefreshListView.setAdapter(mAdapter);

        // The popup is built once here; showPopup does nothing if it is missing.
        createRightPopup(rightPoint);
        if ((null != title) && !TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    //界面事件监听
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

    //点击事件监听
    @Override
    public void onClick(View v) {
        // Each sort button disables itself and enables the other three, so the disabled one marks
        // the active sort. It then sets sortFlag and reloads from page 1 with the progress bar
        // shown; both loadData callbacks hide it again.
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
            // For example, tapping tv_sort_3 sets sortFlag 2, and loadData then sends
            // orderBy=gComment.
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
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1 and replaces the list.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the page after currentPage and appends it.
        loadData(false);
    }

    //加载列表数据
    private void loadData(final boolean isRefresh) {

        // The page number moves before the request is sent; onError moves it back for a load-more.
        // For example, page 2 becomes 3, and a failed request returns it to 2.
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);


        // Sort flags 0 to 2 use the same endpoint and differ only in orderBy; flag 3 uses another
        // endpoint that takes a lowercase tagid and no sort parameters. Any other value sends no
        // request.
        switch (sortFlag) {
            case 0:
                // updateTime desc
                Log.i("","tagid: "+tagId);
                // The first array element is the URL built by Formater.formatUrl; the rest are
                // key=value parameters for the POST.
                networkTask.execute(new String[]{Formater.formatUrl("api.example", "clientInterface/tbQueryShowGoodsController/getClientOtherTypeResource.do"),
                        "tagId=" + tagId,
                        "orderBy=updateTime",
                        "ascOrDescSort=desc",
                        "pageSize=" + pageSize,
                        "pageNo=" + currentPage});
                break;
            case 1:
                // salesCount desc(热度)
                networkTask.execute(new String[]{Formater.formatUrl("api.example", "clientInterface/tbQueryShowGoodsController/getClientOtherTypeResource.do"),
                        "tagId=" + tagId,
                        "orderBy=salesCount",
                        "ascOrDescSort=desc",
                        "pageSize=" + pageSize,
                        "pageNo=" + currentPage});
                break;
            case 2:
                // gComment desc(评分)
                networkTask.execute(new String[]{Formater.formatUrl("api.example", "clientInterface/tbQueryShowGoodsController/getClientOtherTypeResource.do"),
                        "tagId=" + tagId,
                        "orderBy=gComment",
                        "ascOrDescSort=desc",
                        "pageSize=" + pageSize,
                        "pageNo=" + currentPage});
                break;
            case 3:
                // updateTime desc (最新)
                networkTask.execute(new String[]{Formater.formatUrl("api.example", "ossFront/service/restmodule/getBooksByTagIdOrderByUpdateTime"),
                        "tagid=" + tagId,
                        "pageSize=" + pageSize,
                        "pageNo=" + currentPage});
                break;
            default:
                break;
        }

        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // The refresh indicator and progress bar are stopped before any check, so the
                // early returns below still end the loading state.
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                CategoryBookListBean categoryBookListBean = JsonTool.toBean(result, CategoryBookListBean.class);
                // Only status "1" is accepted; otherwise, and also when dataList is empty, the
                // list, the page number and the pull mode stay as they are.
                if (!"1".equals(categoryBookListBean.status)) {
                    return;
                }
                if (categoryBookListBean.dataList == null || categoryBookListBean.dataList.size() <= 0) {
                    return;
                }
                if (isRefresh) {
                    // A page shorter than pageSize is taken as the last one, and PULL_FROM_START
                    // turns off load-more. With pageSize 10, a page of 7 items allows only
                    // pull-down, while 10 items keep BOTH.
                    if (categoryBookListBean.dataList.size() < pageSize) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // A refresh drops all earlier pages before adding page 1.
                    mItemDatas.clear();
                    mItemDatas.addAll(categoryBookListBean.dataList);
                } else {
                    // Load-more can only switch to PULL_FROM_START; BOTH comes back only through a
                    // refresh that returns a full page.
                    if (categoryBookListBean.dataList.size() < pageSize) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (categoryBookListBean.dataList != null && categoryBookListBean.dataList.size() > 0) {
                        mItemDatas.addAll(categoryBookListBean.dataList);
                    }
                }
                //filter all
                filterBooks();
                // View update
                updateDataView();
            }

            @Override
            public void onError(String errorStr) {
                LogTag.i(errorStr);
                // Only load-more moved the page forward, so only load-more rolls it back.
                if (!isRefresh) {
                    currentPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    //列表Item 点击跳转到详情页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of adapter indices, so position 1 maps to index 0.
        List<CategoryBookListBean.ItemData> itemDatas = mAdapter.getItemLists();

        int resId = itemDatas.get(position - 1).resourceId;
        // The integer resourceId is passed on as a string together with the item's resourceType.
        IntentUtil.gotoBookDetailActivity(this,itemDatas.get(position-1).resourceType, ""+resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建右侧弹出窗口
     *
     * @param view 依赖于view
     */
    private void createRightPopup(View view) {
        mFilterPopupView = new FilterPopupView(this, false);
        mFilterPopupView.setOnFilterClickListener(mFilterClickListener);
    }

    /**
     * 显示右侧弹出窗口
     *
     * @param view 依赖于view
     */
    private void showPopup(View view) {
        // Without a popup there is nothing to show, and the window is not dimmed.
        if (mFilterPopupView == null)
            return;

        //变更透明度 start
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup is open; onDismiss sets alpha back
        // to 1.0.
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //变更透明度 end

        mFilterPopupView.setTableData(mResTypeList);
        mFilterPopupView.showPopup(view);
    }

    /**
     * 筛选接口回调
     */
    FilterPopupView.OnFilterClickListener mFilterClickListener = new FilterPopupView.OnFilterClickListener() {
        @Override
        public void onTableClick(View v, int position) {

        }

        @Override
        public void onReset() {
            // Only the derived state is cleared here. The isSelect flags stay as they are, and the
            // adapter is not updated, so the next updateDataView rebuilds the view from those
            // flags.
            setReset();
        }

        @Override
        public void onSure(List<Integer> cbkindexs) {
            // The indices are positions in mResTypeList, and each type is selected only if its
            // index is in the list. For example, with three types and indices [0, 2], types 0 and
            // 2 are selected and type 1 is cleared.
            for (int i = 0; mResTypeList != null && i < mResTypeList.size(); i++) {
                if (cbkindexs.contains(i))
                    mResTypeList.get(i).isSelect = true;
                else
                    mResTypeList.get(i).isSelect = false;
            }

            // setSure closes the popup and recomputes the shown list from the new flags.
            setSure();
        }

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    };

    /**
     * 重置筛选条件
     */
    private void setReset() {
        // The list may still be null if no view update has happened yet.
        if (mTempList != null) {
            mTempList.clear();
        }
        isAll = true;
    }

    /**
     * 根据筛选条件, 更新数据显示
     */
    private void setSure() {
        mFilterPopupView.closePopupWindow();
        updateDataView();
    }

    /**
     * 更新view显示
     */
    private void updateDataView() {
        // This runs first so that isAll and mTempList match the current selection before the
        // branch below reads them.
        setTempListData();
        if (isAll) {
            // Copies the non-null items into a new list, so the adapter never holds mItemDatas
            // itself.
            LinkedList<CategoryBookListBean.ItemData> tempAll = new LinkedList<CategoryBookListBean.ItemData>();
            if (mItemDatas.size() > 0) {
                for (int j = 0; j < mItemDatas.size(); j++) {
                    CategoryBookListBean.ItemData it = mItemDatas.get(j);
                    if (null != it) {
                        tempAll.add(it);
                    }
                }
            }
            mAdapter.setItemLists(tempAll);
        } else if (mTempList != null) {
            mAdapter.setItemLists(mTempList);
        }
    }

    /**
     * 将加载都数据根据resourceForm对应到mResTypeList中
     */
    private void filterBooks() {
        // Before the types are loaded there are no buckets to fill.
        if (mResTypeList == null) {
            return;
        }
        // Clearing first stops items from being added twice, because the full item list is
        // re-bucketed every time.
        for (ResTypeBean rt : mResTypeList) {
            rt.categoryBooks.clear();
        }

        if (mItemDatas != null && mItemDatas.size() > 0) {
            int itemLen = mItemDatas.size();
            // Each item goes into at most one bucket: the first matching type in mResTypeList
            // order, because of the break.
            for (int i = 0; i < itemLen; i++) {
                for (ResTypeBean rt : mResTypeList) {
                    // There are two matching rules. A type whose form contains "paper" needs an
                    // exact match with the item's form. Other types match when their form contains
                    // the item's form as a substring, so a type form "a,b" matches an item form
                    // "b".
                    if (rt.resType.getGoods_form().contains("paper")) {
                        if (rt.resType.getGoods_form().equals(mItemDatas.get(i).resourceForm)) {
                            rt.categoryBooks.add(mItemDatas.get(i));
                            break;
                        }
                    } else {
                        // An empty string is a substring of every form and would match the first
                        // non-paper type, and a null form would throw in contains, so both are
                        // skipped.
                        if (mItemDatas.get(i).resourceForm != null && (!"".equals(mItemDatas.get(i).resourceForm))) {
                            if (rt.resType.getGoods_form().contains(mItemDatas.get(i).resourceForm)) {
                                rt.categoryBooks.add(mItemDatas.get(i));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据筛选点击生成需要显示的list
     */
    private void setTempListData() {
        // isAll starts true and becomes false at the first selected type, and mTempList is a fresh
        // list each call.
        isAll = true;
        mTempList = new LinkedList<CategoryBookListBean.ItemData>();
        if (mResTypeList != null) {
            for (ResTypeBean rt : mResTypeList) {
                if (null != rt && rt.isSelect) {
                    Log.i("alistest", "========是true============" + "rt.categoryBooks=" + rt.categoryBooks.size());
                    // Items come out grouped in mResTypeList order, not in the order the server
                    // returned them.
                    mTempList.addAll(rt.categoryBooks);
                    isAll = false;
                }
            }
        }
    }

    /**
     * 加载资源类型
     */
    private void loadResType() {
        // executeOnExecutor runs the task on the shared thread pool instead of the default serial
        // executor.
        GetResTypeTask type = new GetResTypeTask();
        type.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取资源类型
     */
    private void getResourceType() {
        // get the resourceType
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        // Runs on GetResTypeTask's worker thread before updateResTypeData reads
        // Constant.RES_TYPE_MAP.
        cloudPlatformsUtils.getResourceType();
    }

    /**
     * 更新维护list
     */
    private void updateResTypeData() {
        // If the map is null, mResTypeList keeps its earlier value, which is null on first load.
        if (Constant.RES_TYPE_MAP != null) {
            // A new list is built each time, so any earlier isSelect choices are lost.
            mResTypeList = new ArrayList<>();
            for (Map.Entry<String, String> entry : Constant.RES_TYPE_MAP.entrySet()) {

                ResTypeBean resTypeBean = new ResTypeBean();
                ResAlias resAlias = new ResAlias();
                ArrayList<CategoryBookListBean.ItemData> categoryBooks = new ArrayList<>();

                // The map key becomes the alias and the value becomes goods_form, which
                // filterBooks compares with each item's resourceForm.
                resAlias.setGoods_form_alias(entry.getKey());
                resAlias.setGoods_form(entry.getValue());

                resTypeBean.resType = resAlias;
                resTypeBean.categoryBooks = categoryBooks;

                mResTypeList.add(resTypeBean);
            }
        }
    }

    //跳转到搜索界面
    private void gotoSearchActivity() {
        // The search screen is opened with no extras.
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    //跳转到筛选页面
    private void gotoFilterActivity() {

        CategoryBookListBean filterData = new CategoryBookListBean();
        // Sends the adapter's current list, which is the filtered one when types are selected.
        filterData.dataList = mAdapter.getItemLists();

        Intent intent = new Intent(this, CategoryShowMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterData", filterData);

        bundle.putInt("count", mCount);
        if (typeList.size() > 0) {
            // The cast holds because typeList is created as an ArrayList; the extra is only added
            // when the list is not empty.
            bundle.putStringArrayList("typelist", (ArrayList<String>) typeList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, FILTER_REQUEST_CODE);
    }

    //跳转到作品详情页
    private void gotoBookDetailActivity(String bookId) {
        // A null id returns without opening the detail screen.
        if (bookId == null) {
            return;
        }

        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("bookId", bookId);

        startActivity(intent);
    }

    // update the res type need more run time,so run in asyncTask
    class GetResTypeTask extends AsyncTask<String, Integer, String> {

        //任务完成后执行的方法
        @Override
        protected void onPostExecute(String result) {

        }

        //任务的一些初始化操作
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The three steps run in this order on the worker thread: fetch types, build
            // mResTypeList from the map, then make the first page request, so filterBooks has its
            // types ready when that response arrives.
            getResourceType();
            updateResTypeData();
            loadData(true);
            return "";
        }

    }
}
