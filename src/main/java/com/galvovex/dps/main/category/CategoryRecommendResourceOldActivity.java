/*
 * Shows a paged, pull-to-refresh list of recommended resources for the provider login passed in
 * the launching Intent, fetched by POST from one of four endpoints chosen by the current sort tab.
 * Each load writes its rows into resources, which holds every row fetched since the last refresh,
 * then rebuilds listData, the list the adapter draws, as either a copy of resources or the
 * type-filtered mTempList. A drop-down filter popup toggles type selections, and the list is
 * re-filtered when Confirm runs setTempListData, and again on each later load. Tapping a row opens
 * the goods detail screen with that row's merchandise id.
 */
package com.galvovex.dps.main.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryRecommendResource;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品力荐起始Activity
 */

public class CategoryRecommendResourceOldActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    private ImageView backView;
    private TextView leftTitle;
    private TextView centerTitle;
    private PullToRefreshListView resourceList;
    /**
     * Holds the most recently parsed response and is replaced on every successful load.
     */
    private CategoryRecommendResource recommendResource;
    /**
     * Every row fetched since the last refresh, grown page by page; this is the source that
     * setTempListData filters.
     */
    private List<CategoryRecommendResource.RecommendResource>  resources = new ArrayList<>();
    /**
     * The same list instance is handed to MyAdapter, so it is always cleared and refilled in
     * place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<CategoryRecommendResource.RecommendResource>  listData = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Cover images are cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options;
    //综合排序
    private TextView mTvSort1;
    //按销量排序
    private TextView mTvSort2;
    //按评论排序
    private TextView mTvSort3;
    //按更新时间排序
    private TextView mTvSort4;
    //筛选
    private TextView filter;
    //加载进度条
    private ProgressBar mProgressBar;
    /**
     * Sent as the cpLoginName form field on every request. It is set only when the Intent carries
     * it; otherwise it stays null, and string concatenation sends the text "null".
     */
    private String cpLoginName;
    /**
     * Read only when cpLoginName is present, and shown in the top bar's center title when
     * non-null.
     */
    private String title;
    //0：综合排序  1：按销量排序  2：按评论排序  3：按跟新时间排序
    private int sortFlag = 0;
    //当前第几页
    private int currentPage = 1;
    //一页有几条数据
    private int pageSize = 10;
    //popupWindow的容器
    private PopupWindow rightPopup;
    //组件
    private View rightPoint;
    //弹窗中相关按钮
    private TextView mEBook;
    /**
     * The popup's type buttons, created in createRightPopup; their selected state is what
     * setTempListData filters on.
     */
    private TextView mVideo;
    private TextView mVoice;
    private TextView mWord;
    private TextView mPPT;
    private TextView mPDF;
    /**
     * Bound to the reset action (tv_reset), not to closing the popup.
     */
    private TextView mCancle;
    private TextView mSure;
    //文件类型的所有类型数量
    private int mCount = 0;
    //  弹窗中相关按钮的选中状态
    private  boolean  isEbookSelected;
    /**
     * These flags mirror the selected state of the matching popup buttons; the click methods flip
     * a flag and its button together, and setReset clears them all.
     */
    private  boolean  isVideoSelected;
    private  boolean  isVoiceSelected;
    private  boolean  isWordSelected;
    private  boolean  isPptSelected;
    private  boolean  isPdfSelected;
    //筛选后的数据集合
    private List<CategoryRecommendResource.RecommendResource > mTempList;
    /**
     * Set to true by setTempListData when no type button is selected, and chooses whether listData
     * is filled from resources or from mTempList.
     */
    private boolean  isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No-title must be requested before setContentView, which is why this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        super.onCreate(savedInstanceState);
        // Runs before initView so that title is already set when the top bar text is filled.
        getIntentData();
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        setContentView(R.layout.activity_category_recommend_resource);
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"), 1);
        // initView must run before initData, because the load's success handler uses the adapter
        // and the popup buttons that initView creates.
        initView();
        setViewListener();
        initData();
    }

    /**
     * 组件初始化
     */
    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.categoty_booklist_progress_bar);
        backView = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        leftTitle = (TextView) findViewById(R.id.tv_topmenu_left_title);
        centerTitle = (TextView) findViewById(R.id.tv_topmenu_title);
        resourceList = (PullToRefreshListView) findViewById(R.id.category_recommend_resource_list);
        //右上角鼠标点击筛选资源
        filter = (TextView) findViewById(R.id.tv_topmenu_right);
        mTvSort1 = (TextView) findViewById(R.id.tv_sort_1);
        mTvSort2 = (TextView) findViewById(R.id.tv_sort_2);
        mTvSort3 = (TextView) findViewById(R.id.tv_sort_3);
        mTvSort4 = (TextView) findViewById(R.id.tv_sort_4);
        rightPoint = (View) findViewById(R.id.view_right_point);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if (title != null){
            centerTitle.setText(title);
        }
        mAdapter = new MyAdapter(this, listData);
        resourceList.setAdapter(mAdapter);
        // The popup is built eagerly so its buttons exist before any load result reaches
        // setTempListData, which reads their selected state.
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


        // The popup's own buttons are registered with this same listener in createRightPopup, so
        // onClick handles both screens' clicks.
        filter.setOnClickListener(this);

    }

    private void initData() {
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topmenu_left_image) {
            this.finish();
        } else if (id == R.id.tv_sort_1) {//综合排序
            // Each sort tab disables itself to mark it as the active one and re-enables the other
            // three. sortFlag selects the endpoint, and loadData(true) restarts from page 1.
            mTvSort1.setEnabled(false);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 0;
            loadData(true);
        } else if (id == R.id.tv_sort_2) {//按销量排序
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(false);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 1;
            loadData(true);
        } else if (id == R.id.tv_sort_3) {//按评论排序
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(false);
            mTvSort4.setEnabled(true);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 2;
            loadData(true);
        } else if (id == R.id.tv_sort_4) {//按跟新时间排序
            mTvSort1.setEnabled(true);
            mTvSort2.setEnabled(true);
            mTvSort3.setEnabled(true);
            mTvSort4.setEnabled(false);
            mProgressBar.setVisibility(View.VISIBLE);
            sortFlag = 3;
            loadData(true);
        }  else if (id == R.id.tv_topmenu_right) {//筛选
            //设置弹窗位置是相对于rightPoint底部
            showPopup(rightPoint);

        } else if (id == R.id.tv_ebook) {//电子书
            clickEbook();

        } else if (id == R.id.tv_video) {//视频
            clickVideo();

        } else if (id == R.id.tv_voice) {//音频
            clickVioce();

        } else if (id == R.id.tv_word) {//word
            clickWord();

        } else if (id == R.id.tv_PPT) {//PPT
            clickPpt();

        } else if (id == R.id.tv_PDF) {//PDF
            clickPdf();

        } else if (id == R.id.tv_reset) {//重置
            setReset();

        } else if (id == R.id.tv_sure) {//确定
            setSure();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 1, and pull-up asks for the next page.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    private void getIntentData(){
        // title is read only together with cpLoginName, so an Intent that has a title but no login
        // name leaves both fields null.
        if (getIntent() != null && getIntent().getStringExtra("cpLoginName")!=null){
            cpLoginName = getIntent().getStringExtra("cpLoginName");
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * The page counter moves before the request is sent. For example, after pages 1 and 2 have
     * loaded, a pull-up requests page 3, and if that request fails, onError sets the counter back
     * to 2 so the next pull-up asks for page 3 again.
     */
    private void loadData(final boolean isRefresh){
        if (isRefresh){
            currentPage = 1;
        } else {
            currentPage ++;
        }
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        // The four cases differ only in the endpoint path. A sortFlag outside 0..3 matches no
        // case, so execute is never called for it.
        switch (sortFlag){
            case 0:
                // Parameters are passed as key=value strings. For example, the second page with
                // the default size sends pageSize=10 and pageNo=2.
                task.execute(Formater.formatUrl("portal.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCP.do"),
                                             "cpLoginName="+cpLoginName,
                                             "pageSize="+pageSize,
                                             "pageNo="+currentPage);
                break;
            case 1:
                task.execute(Formater.formatUrl("portal.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderBySalesCount.do"),
                                             "cpLoginName="+cpLoginName,
                                             "pageSize="+pageSize,
                                             "pageNo="+currentPage);
                break;
            case 2:
                task.execute(Formater.formatUrl("portal.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderByGcomment.do"),
                        "cpLoginName="+cpLoginName,
                        "pageSize="+pageSize,
                        "pageNo="+currentPage);
                break;
            case 3:
                task.execute(Formater.formatUrl("portal.example", "clientInterface/tbRecommendCpClientController/getResourceByClickCPOrderByUpdateTime.do"),
                        "cpLoginName="+cpLoginName,
                        "pageSize="+pageSize,
                        "pageNo="+currentPage);
                break;
        }
        // A new task is created on each call, so every load has its own listener capturing its own
        // isRefresh value.
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String res) {
                mProgressBar.setVisibility(View.GONE);
                // Stops the pull indicator whatever the response contains.
                resourceList.onRefreshComplete();
                recommendResource = JsonTool.toBean(res,CategoryRecommendResource.class);
                // Only a status of 1 with a non-empty data list changes the list; any other
                // response leaves the shown rows and the pull mode as they were.
                if (1 == recommendResource.status && recommendResource.data != null && recommendResource.data.size() > 0){
                    if (isRefresh){
                        // A short first page, such as 7 rows when pageSize is 10, means there is
                        // nothing more to load, so pull-up is turned off. A full page turns both
                        // directions on.
                        if (recommendResource.data.size() < pageSize ){
                            resourceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            resourceList.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // A refresh replaces all rows rather than appending to them.
                        resources.clear();
                        listData.clear();
                        resources.addAll(recommendResource.data);
                        // The current popup selection is re-applied to the new rows, so an active
                        // filter stays in effect after reloading or re-sorting.
                        setTempListData();
                        listData.addAll(isAll ? resources : mTempList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Loading more can only turn pull-up off, never back on, since a pull-up
                        // is only possible when both directions are enabled.
                        if (recommendResource.data.size() < pageSize){
                            resourceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The new page is appended to resources, and listData is then rebuilt
                        // whole from the filtered or unfiltered set.
                        resources.addAll(recommendResource.data);
                        setTempListData();
                        listData.clear();
                        listData.addAll(isAll ? resources : mTempList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String err) {
                // Undoes the increment made for a failed next-page request, so the same page is
                // asked for again; a refresh always resets to 1 anyway.
                if (!isRefresh){
                    currentPage --;
                }
                mProgressBar.setVisibility(View.GONE);
                resourceList.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // 列表显示的是listData（可能已筛选），位置减去头部
        intent.putExtra("bookId",listData.get(position-1).merchandiseId);
        startActivity(intent);
    }

    ///筛选弹框
    @SuppressLint("NewApi")
    private void createRightPopup(View anchor) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_category_filter,null);
        // The third argument makes the popup focusable, and setFocusable below sets the same flag
        // again.
        rightPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        rightPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置焦点
        rightPopup.setFocusable(true);
        // Puts the activity window back to full opacity after showPopup dimmed it to 0.5, whether
        // the popup closes through Confirm or some other way.
        rightPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mEBook = (TextView) view.findViewById(R.id.tv_ebook);
        mVideo = (TextView) view.findViewById(R.id.tv_video);
        mVoice = (TextView) view.findViewById(R.id.tv_voice);
        mWord = (TextView) view.findViewById(R.id.tv_word);
        mPPT = (TextView) view.findViewById(R.id.tv_PPT);
        mPDF = (TextView) view.findViewById(R.id.tv_PDF);
        mCancle = (TextView) view.findViewById(R.id.tv_reset);
        mSure = (TextView) view.findViewById(R.id.tv_sure);

        // All popup buttons go through the activity's onClick, which dispatches on their view ids.
        mEBook.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mWord.setOnClickListener(this);
        mPPT.setOnClickListener(this);
        mPDF.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    private void showPopup(View rightPoint) {
        // Brings mTempList, isAll and mCount in line with the current button selections before the
        // popup opens.
        setTempListData();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fades the activity window while the popup is shown; onDismiss sets alpha back to 1.
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Anchored to the top bar marker view, with a y offset of -1 so the popup sits one pixel
        // up over the anchor's bottom edge.
        rightPopup.showAsDropDown(rightPoint,0, -1);
    }




    /**
     * 适配器
     *
     *
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CategoryRecommendResource.RecommendResource> list;

        public MyAdapter(Context context, List<CategoryRecommendResource.RecommendResource> list) {
            this.context = context;
            // Keeps the caller's list reference, so changes made to listData show up after
            // notifyDataSetChanged.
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
            // The row position is used as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is offered; otherwise its
            // holder is taken back from the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_category_recommend_listview,null);
                holder = new ViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.resourceName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.resourceAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                holder.resourcePublish = (TextView) convertView.findViewById(R.id.tv_publish);
                holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.resourcePricePrefix = (TextView) convertView.findViewById(R.id.tv_price_info_1);
                holder.resourcePrice = (TextView) convertView.findViewById(R.id.tv_price_1);
                holder.resourceType = (TextView) convertView.findViewById(R.id.tv_type);
                holder.evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //图标
            holder.coverView.setImageDrawable(getResources().getDrawable(R.drawable.book_cover));
            // The placeholder cover set just above keeps a recycled row from showing the previous
            // row's image while the new one loads, or when there is no icon URL.
            if (!TextUtils.isEmpty(list.get(position).iconUrl)){
                ImageLoader.getInstance().displayImage(Formater.formatUrl("portal.example", list.get(position).iconUrl), holder.coverView,options);
            }
            //资源名
            if (!TextUtils.isEmpty(list.get(position).merchandiseName)){
                holder.resourceName.setText(list.get(position).merchandiseName);
            }
            //作者
            if (!TextUtils.isEmpty(list.get(position).authorInfor)){
                holder.resourceAuthor.setVisibility(View.VISIBLE);
                holder.resourceAuthor.setText(list.get(position).authorInfor);
            } else {
                // An empty author collapses its view so the layout closes up.
                holder.resourceAuthor.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(list.get(position).publishShowName)){
                holder.resourcePublish.setText(list.get(position).publishShowName);
            }
            //资源类型
            if (!StringUtil.isEmpty(list.get(position).goods_form_alias)){
                holder.resourceType.setText(list.get(position).goods_form_alias);
                holder.resourceType.setVisibility(View.VISIBLE);
            } else {
                holder.resourceType.setText("");
                // An empty type hides the label but keeps its space, so the row layout does not
                // shift.
                holder.resourceType.setVisibility(View.INVISIBLE);
            }
            //折扣前的价格
            holder.resourcePricePrefix.setVisibility(View.VISIBLE);
            // Both list-price views start out visible on every bind, because the branches below
            // may hide them and this row view may be recycled.
            holder.resourcePrice.setVisibility(View.VISIBLE);
            // The list price is struck through only when a discount price exists and the list
            // price is not "0.00".
            if (!TextUtils.isEmpty(list.get(position).standardPrice)){
                if (TextUtils.isEmpty(list.get(position).discountPrice) || "0.00".equals(list.get(position).standardPrice)){
                    holder.resourcePrice.getPaint().setFlags(0);
                } else {
                    holder.resourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // A list price of "0.00" or "免费" is shown as 免费 with no 定价 prefix.
                if ("0.00".equals(list.get(position).standardPrice) || "免费".equals(list.get(position).standardPrice)){
                    holder.resourcePricePrefix.setText("");
                    holder.resourcePrice.setText("免费");
                } else {
                    holder.resourcePricePrefix.setText("定价:¥");
                    holder.resourcePrice.setText(list.get(position).standardPrice);
                }
            }
            //折扣后的价格及类型
            if (!TextUtils.isEmpty(list.get(position).discountPrice)){
                if ("0.00".equals(list.get(position).discountPrice) || "免费".equals(list.get(position).discountPrice)){
                    holder.discountPrice.setText("免费");
                } else {
                    holder.discountPrice.setText("¥"+list.get(position).discountPrice);
                }
                holder.discountPrice.setVisibility(View.VISIBLE);


                // The list price is hidden when the discount adds nothing to show. For example,
                // standard 39.00 with discount 29.00 shows ¥29.00 plus a struck 定价:¥39.00, while
                // discount 39.00 or 0.00 shows only the main price.
                if (list.get(position).discountPrice.equals(list.get(position).standardPrice)
                        || list.get(position).discountPrice.equals("0.00")
                        || list.get(position).discountPrice.equals("免费")){
                    holder.resourcePrice.setVisibility(View.GONE);
                    holder.resourcePricePrefix.setVisibility(View.GONE);
                } else {
                    //显示折扣前的价格
                    holder.resourcePrice.setVisibility(View.VISIBLE);
                    holder.resourcePricePrefix.setVisibility(View.VISIBLE);
                }
            } else {
                // With no discount price, the main price field shows the list price and the
                // list-price views are hidden.
                holder.discountPrice.setVisibility(View.VISIBLE);

                holder.resourcePrice.setVisibility(View.GONE);
                holder.resourcePricePrefix.setVisibility(View.GONE);
                //没有折扣价,显示定价
                if ("免费".equals(list.get(position).standardPrice) || "0.00".equals(list.get(position).standardPrice)){
                    holder.discountPrice.setText("免费");
                } else {
                    holder.discountPrice.setText("¥"+list.get(position).standardPrice);
                }
            }
            //好评率 && 支持人数
            if (!TextUtils.isEmpty(list.get(position).commentCount) && !TextUtils.isEmpty(list.get(position).gcommentCountRate)){
                // Both fields must be non-empty and the rate must not be "0%". For example, rate
                // "95%" with count "20" shows 95%好评(20人).
                if (!list.get(position).gcommentCountRate.equals("0%")){
                    holder.evaluate.setVisibility(View.VISIBLE);
                    holder.evaluate.setText(list.get(position).gcommentCountRate+"好评("+list.get(position).commentCount+"人)");
                } else {
                    // INVISIBLE rather than GONE keeps row heights equal whether or not a rating
                    // is shown.
                    holder.evaluate.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.evaluate.setVisibility(View.INVISIBLE);
                holder.evaluate.setText("0%好评(0人)");
            }

            return convertView;
        }

        /**
         * Caches a row's subviews; it is stored as the row view's tag.
         */
        class ViewHolder {
            private ImageView coverView;//封面
            private  TextView resourceName;//资源名称
            private  TextView resourcePublish;//发布者名字
            private  TextView resourceAuthor;//资源作者
            private  TextView discountPrice;//折扣后的价钱
            private  TextView resourcePricePrefix;//折扣前的价钱的前缀
            private  TextView resourcePrice;//折扣前的价钱
            private  TextView resourceType;//资源类型
            private  TextView evaluate;//好评率
        }
    }

    /**
     * 按选中的类型筛选数据到mTempList
     */
    private void  setTempListData(){
        //resources是全部数据,筛选后会改变mTempList
        int  length = resources.size();
        // Starts from the unfiltered state, then each selected button sets isAll to false and
        // appends its matches, in the order ebook, video, voice, word, PPT, PDF. For example, with
        // PPT and PDF selected and rows [pdf, pptx, epub], mTempList becomes [pptx, pdf].
        isAll = true;
        mTempList = new ArrayList<>();
        if (mEBook.isSelected()){//电子书
            isAll = false;
            for (int i = 0 ;i < length;i++){
                // goodsForm is compared without regard to case, so "EPUB" and "epub" both match.
                if (resources.get(i).goodsForm.equalsIgnoreCase("epub") || resources.get(i).goodsForm.equalsIgnoreCase("dpub")){
                    mTempList.add(resources.get(i));
                }
            }
        }
        if (mVideo.isSelected()){//视频
            isAll = false;
            for (int i = 0 ;i < length;i++){
                // Video and audio matching use FileHelper's type arrays instead of listing the
                // formats inline.
                for(int b = 0;b < FileHelper.NO_POINT_VIDEO_TYPE.length;b ++ ){
                    if(FileHelper.NO_POINT_VIDEO_TYPE[b].equalsIgnoreCase( resources.get(i).goodsForm))
                    {
                        mTempList.add(resources.get(i));
                    }
                }

            }
        }
        if (mVoice.isSelected()){//音频
            isAll = false;
            for (int i = 0 ;i < length;i++){
                for(int b = 0;b < FileHelper.NO_POINT_AUDIO_TYPE.length;b ++ ){
                    if(FileHelper.NO_POINT_AUDIO_TYPE[b].equalsIgnoreCase(resources.get(i).goodsForm) )
                    {
                        mTempList.add(resources.get(i));
                    }
                }

            }
        }
        if (mWord.isSelected()){//word
            isAll = false;

        }
        if (mPPT.isSelected()){//PPT
            isAll= false;
            for (int i = 0 ;i < length;i++){
                if (resources.get(i).goodsForm.equalsIgnoreCase("ppt") || resources.get(i).goodsForm.equalsIgnoreCase("pptx")){
                    mTempList.add(resources.get(i));
                }
            }
        }
        if (mPDF.isSelected()){//PDF
            isAll= false;
            for (int i = 0 ;i < length;i++){
                if (resources.get(i).goodsForm.equalsIgnoreCase("pdf")){
                    mTempList.add(resources.get(i));
                }
            }
        }
        // After filtering, mCount is set to the exact size of the filtered list, replacing
        // whatever the click methods had added up.
        mCount = mTempList.size();//筛选后的数据数量
    }

    /**
     * 电子书
     */
    private void clickEbook(){
        // Counts the rows whose FileHelper.getBooksType code is 2 or 0, then toggles the button
        // and adds or subtracts that count from mCount. For example, with 3 matches and mCount at
        // 0, one click gives 3 and a second click gives 0. Only the selection changes here; the
        // list waits for Confirm.
        int  count = 0;
        if (resources != null && resources.size() > 0){
            for (int i = 0; i < resources.size();i ++){
                if(2 ==  FileHelper.getBooksType(resources.get(i).goodsForm) || FileHelper.getBooksType(resources.get(i).goodsForm) == 0){
                    count = count + 1;
                }
            }
        }
        if (isEbookSelected){
            mEBook.setSelected(false);
            isEbookSelected = false;
            mCount = mCount - count;
        }else {
            mEBook.setSelected(true);
            isEbookSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * 视频
     */
    private void clickVideo(){
        // Same toggle-and-count as clickEbook, counting rows whose type code is 4.
        int  count = 0;
        if (resources != null && resources.size() > 0){
            for (int i = 0; i < resources.size();i ++){
                if(4 ==  FileHelper.getBooksType(resources.get(i).goodsForm)){
                    count = count + 1;
                }
            }
        }
        if (isVideoSelected){
            mVideo.setSelected(false);
            isVideoSelected = false;
            mCount = mCount - count;
        }else {
            mVideo.setSelected(true);
            isVideoSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * 音频 voice
     */
    private void clickVioce(){
        // Same toggle-and-count as clickEbook, counting rows whose type code is 3.
        int  count = 0;
        if (resources != null && resources.size() > 0){
            for (int i = 0; i < resources.size();i ++){
                if(3 ==  FileHelper.getBooksType(resources.get(i).goodsForm)){
                    count = count + 1;
                }
            }
        }
        if (isVoiceSelected){
            mVoice.setSelected(false);
            isVoiceSelected = false;
            mCount = mCount - count;
        }else {
            mVoice.setSelected(true);
            isVoiceSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * word
     */
    private void clickWord(){
        // Toggles the selection only; mCount is not adjusted here.
        if (isWordSelected){
            mWord.setSelected(false);
            isWordSelected = false;
        }else {
            mWord.setSelected(true);
            isWordSelected = true;
        }
    }

    /**
     * PPT
     */
    private void clickPpt(){
        // Same toggle-and-count as clickEbook, counting rows whose type code is 9.
        int count = 0;
        if (resources != null && resources.size() > 0){
            for (int i=0;i<resources.size();i++){
                if(9 ==  FileHelper.getBooksType(resources.get(i).goodsForm)){
                    count = count + 1;
                }
            }
        }
        if (isPptSelected){
            mPPT.setSelected(false);
            isPptSelected = false;
            mCount = mCount - count;
        }else {
            mPPT.setSelected(true);
            isPptSelected = true;
            mCount = mCount + count;
        }

    }

    /**
     * PDF
     */
    private void clickPdf(){
        // Same toggle-and-count as clickEbook, counting rows whose type code is 1.
        int  count = 0;
        if (resources != null && resources.size() > 0){
            for (int i = 0; i < resources.size();i ++){
                if(1 ==  FileHelper.getBooksType(resources.get(i).goodsForm)){
                    count = count + 1;
                }
            }
        }
        if (isPdfSelected){
            mPDF.setSelected(false);
            isPdfSelected =false;
            mCount = mCount - count;
        }else {
            mPDF.setSelected(true);
            isPdfSelected = true;
            mCount = mCount + count;
        }
    }

    /**
     * 重置
     */
    private void setReset(){
        // Clears every selection and the filtered list but leaves listData and the popup as they
        // are; the shown list returns to all rows only when Confirm is pressed.
        mCount = 0;
        mEBook.setSelected(false);
        mVideo.setSelected(false);
        mVoice.setSelected(false);
        mWord.setSelected(false);
        mPPT.setSelected(false);
        mPDF.setSelected(false);

        isEbookSelected = false;
        isVideoSelected = false;
        isVoiceSelected = false;
        isWordSelected = false;
        isPptSelected = false;
        isPdfSelected = false;
        // mTempList stays null until setTempListData has run for the first time.
        if (mTempList != null){
            mTempList.clear();
        }
        isAll = true;
    }

    /**
     * 确定
     */
    private void setSure(){
        // Recomputes the filter from the buttons' current selected state, so selections toggled
        // since the popup opened take effect here.
        setTempListData();
        //筛选后的有效数据还等于全部数据（resources）,我们就不需要再遍历全部数据了
        if (isAll){
            // With nothing selected, listData is refilled from every non-null row in resources.
            listData.clear();
            if (resources.size() > 0){
                for (int i = 0; i < resources.size(); i++) {
                    CategoryRecommendResource.RecommendResource myBook = resources.get(i);
                    if (myBook != null) {
                        listData.add(myBook);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // With a filter active, the shown list is replaced by the filtered rows, and may end
            // up empty.
            if (mTempList != null){
                listData.clear();
                listData.addAll(mTempList);
                mAdapter.notifyDataSetChanged();
            }
        }

        // Closing the popup triggers onDismiss, which restores the window's full opacity.
        rightPopup.dismiss();
    }
}
