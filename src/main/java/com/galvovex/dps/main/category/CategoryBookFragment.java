/*
 * Shows the book category screen: a list of first-level categories with a banner carousel as its
 * header. Each part is filled first from JSON cached in shared preferences, then from a network
 * request that, on a success status, replaces what is shown and overwrites the cache.
 * onViewCreated runs setup in a fixed order (views, listeners, data) because the listeners and
 * loaders use the adapter and carousel that initViews creates. Tapping a second-level entry either
 * fetches its children and opens the third-level page or opens the book list directly. Tapping a
 * banner parses its link to pick a detail page.
 */
package com.galvovex.dps.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.CategoryBookAdapter;
import com.galvovex.dps.main.bean.BeanAdapter;
import com.galvovex.dps.main.bean.CategoryBanner;
import com.galvovex.dps.main.bean.CategoryBookMenu;
import com.galvovex.dps.main.bean.CategoryBookSubMenu;
import com.galvovex.dps.main.bean.ThirdLevelData;
import com.galvovex.dps.main.category.thirdlevel.CategoryThirdLevelActivity;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.home.TopicActivity;
import com.galvovex.dps.main.widget.loopview.AdLoopView;
import com.galvovex.dps.main.widget.loopview.internal.BaseLoopAdapter;
import com.galvovex.dps.main.widget.loopview.internal.LoopData;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.SharedPrefsUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The fragment is both the category adapter's click listener and the carousel's item listener, so
 * every tap on this screen is routed to the callbacks below.
 */
public class CategoryBookFragment extends Fragment implements CategoryBookAdapter.OnCategoryClickListener, BaseLoopAdapter.OnItemClickListener {
    public static final String TAG = "CategoryBookFragment";
    private CategoryBookAdapter mAdapter;
    private ListView mListView;
    private AdLoopView mAdLoopView;
    private ProgressBar mProgressBar;

    /**
     * Both fields are set in onAttach. mContext holds the application context used by the adapter
     * and preferences; mActivity is used to inflate the carousel header.
     */
    protected Context mContext = null;
    protected Activity mActivity = null;

    public static CategoryBookFragment newInstance() {
        CategoryBookFragment fragment = new CategoryBookFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_book, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initEvents and initData dereference mAdapter and
        // mAdLoopView, which it creates.
        initViews(view);
        initEvents();
        initData();
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.frag_category_book_lv_category);
        // The header is added before initListView calls setAdapter; older platform versions
        // require addHeaderView to come before setAdapter.
        initLoopView();
        initListView();
    }

    private void initListView() {
        mAdapter = new CategoryBookAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    private void initLoopView() {
        FrameLayout headerView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.category_loop_header, null);
        mAdLoopView = (AdLoopView) headerView.findViewById(R.id.categoty_frag_loop_vp);
        // The header fills the list width, and its height is whatever AndroidUtils.transform
        // returns for 180.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtils.transform(180));//设置头布局大小
        mAdLoopView.setLayoutParams(params);
        mListView.addHeaderView(mAdLoopView);
        // Auto-scrolling starts off; the host switches it with startAdLoopView and stopAdLoopView.
        mAdLoopView.setAutoLoop(false);

    }

    /**
     * 停止自动循环
     */
    public void stopAdLoopView() {
        // The null check lets the host call this before the view has been created.
        if (mAdLoopView != null) {
            mAdLoopView.stopAutoLoop();
        }
    }

    /**
     * 开启自动循环
     */
    public void startAdLoopView() {
        if (mAdLoopView != null) {
            mAdLoopView.startAutoLoop();
        }
    }


    private void initEvents() {
        mAdapter.setOnCategoryClickListener(this);
        mAdLoopView.setOnClickListener(this);
    }

    /**
     * AdLoopView每一项的点击事件
     */
    @Override
    public void onItemClick(PagerAdapter adapter, View view, int position, int realPosition) {
        // position, not realPosition, is used as the index into the carousel's LoopData items.
        gotoDetailActivity(position);
    }

    /**
     * 一级菜单的显示更多
     */
    @Override
    public void onShowMoreClick(View v, int groupPosition) {
        //更新界面，刷新数据
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 三级分类点击
     */
    @Override
    public void onTableClick(View v, int groupPosition, int childPosition, int id) {
        // groupPosition and childPosition index into the adapter's current list, and id is the
        // category id sent to the server.
        final List<CategoryBookMenu.FirstLevel> firstLevelList = mAdapter.getItemLists();
        // If the list is empty or the group has no children, the tap does nothing.
        if (firstLevelList != null && firstLevelList.size() > 0
                && firstLevelList.get(groupPosition).childlist!=null
                && firstLevelList.get(groupPosition).childlist.size()>0) {
            String ishaveChild = firstLevelList.get(groupPosition).childlist.get(childPosition).ishaveChild;
            // Only the exact string "true" counts as having a third level; null or any other value
            // falls through to the book list.
            if(ishaveChild!=null && "true".equals(ishaveChild)){
                //具备三级目录
                NetworkTask task ;
                task = new HttpClientNetworkTask(HttpClientNetworkTask.GET);
                // The id is appended after pid=, so id 42 gives a URL ending in pid=42.
                final String requestURL = Formater.formatUrl("store.example",
                        "ossFront/service/restcat/getSubMerchandiseCatByPid?pid=") + id;
                task.execute(requestURL);
                // This path calls mProgressBar without a null check, so the host must have called
                // setProgressBar first. The bar is hidden again in both onSuccess and onError.
                mProgressBar.setVisibility(View.VISIBLE);
                task.setResponceLintener(new NetworkTask.ResponceLintener() {
                    @Override
                    public void onSuccess(String json) {
                        mProgressBar.setVisibility(View.GONE);
                        CategoryBookSubMenu category = JsonTool.toBean(json,CategoryBookSubMenu.class);
                        // Nothing opens unless the fragment is still attached, status is the string
                        // "1" and data is non-null. A non-empty list opens the third-level page with
                        // "dataList"; an empty list opens it with only the title.
                        if(isAdded() && category!=null && category.data!=null && "1".equals(category.status)){
                        if(category.data.size()>0){
                            // BeanAdapter converts the sub-menu entries into ThirdLevelData, and
                            // the list is cast to Serializable so it can travel as an Intent
                            // extra.
                            List<ThirdLevelData> mList = BeanAdapter.getBookThirdLevelData(category.data);
                            Intent intent = new Intent(getActivity(), CategoryThirdLevelActivity.class);
                            intent.putExtra("dataList", (Serializable) mList);
                            // The tapped view is cast to TextView, and its text becomes the
                            // third-level page title.
                            intent.putExtra("title",((TextView)v).getText());
                            intent.putExtra("from", "CategoryBookFragment");
                            startActivity(intent);
                        }else{

                            Intent intent = new Intent(getActivity(), CategoryThirdLevelActivity.class);
                            intent.putExtra("title",((TextView)v).getText());
                            intent.putExtra("from", "CategoryBookFragment");
                            startActivity(intent);
                        }
                    }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mProgressBar.setVisibility(View.GONE);
                        // Errors only go to standard output; nothing is shown to the user.
                        System.out.println(errorMsg);
                    }
                });

            }else{
                // Leaf categories open CategoryBookListActivity, with the child's id as tagId and
                // the tapped text as the title.
                Intent intent = new Intent(getActivity(), CategoryBookListActivity.class);
                intent.putExtra("tagId", firstLevelList.get(groupPosition).childlist.get(childPosition).id);
                intent.putExtra("title", ((TextView) v).getText());
                startActivity(intent);
            }
        }

    }


    private void initData() {
        initMenuData();
        initLoopData();
    }

    private void initMenuData() {
        //取出缓存
        String cacheJson = SharedPrefsUtils.getString(mContext, "category_book_data", "");
        if (!TextUtils.isEmpty(cacheJson)) {
            CategoryBookMenu categoryData = JsonTool.toBean(cacheJson, CategoryBookMenu.class);
            // The cached menu is shown at once, so the list has content before the network reply
            // arrives.
            if (categoryData != null && categoryData.data != null && mAdapter != null) {
                mAdapter.setItemLists(categoryData.data);
            }
        }
        final String requestURL = Formater.formatUrl("store.example",
                "ossFront/service/restcat/getMerchandiseCatByPid?fromParamSetType=1");
        NetworkTask task = new HttpClientNetworkTask(HttpClientNetworkTask.GET);
        task.execute(requestURL);
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String json) {
                //加载书分类数据返回成功
                CategoryBookMenu categoryBookMenu = JsonTool.toBean(json, CategoryBookMenu.class);
                // The menu status is compared as the string "1", while the banner status below is
                // compared as the number 1.
                if (categoryBookMenu != null && "1".equals(categoryBookMenu.status)) {
                    mAdapter.setItemLists(categoryBookMenu.data);
                    // The raw response is cached only after it parsed with status "1", so a failed
                    // reply does not overwrite the last good data.
                    SharedPrefsUtils.put(mContext, "category_book_data", json);
                }
            }

            @Override
            public void onError(String errorMsg) {
                System.out.println(errorMsg);
            }
        });
    }

    private void initLoopData() {
        //取出LoopView缓存
        String cacheLoopJson = SharedPrefsUtils.getString(mContext, "category_book_loop_data", "");
        if (!TextUtils.isEmpty(cacheLoopJson)) {
            CategoryBanner categoryBanner = JsonTool.toBean(cacheLoopJson, CategoryBanner.class);
            if (categoryBanner != null && categoryBanner.data != null) {
                // The cached banner goes through the same BeanAdapter conversion as a fresh
                // response.
                LoopData loopData = BeanAdapter.getLoopData(categoryBanner.data);
                if (mAdLoopView != null && loopData != null) {
                    mAdLoopView.refreshData(loopData);
                }
            }
        }
        /**
         * 加载LoopView
         */
        final String loopURL = Formater.formatUrl("store.example",
                "clientInterface/tbCategoryBannerClientController/getCategoryBannerClientListByType.do");
        NetworkTask loopTask = new HttpClientNetworkTask(HttpClientNetworkTask.POST);
        loopTask.execute(loopURL, "categoryType=book");  //返回轮播图数据
        loopTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String response) {
                CategoryBanner categoryBanner = JsonTool.toBean(response, CategoryBanner.class);
                // A null parse result or any status other than 1 leaves the current banner and its
                // cache untouched.
                if (categoryBanner != null && 1 == categoryBanner.status) {
                    //接口请求成功
                    LoopData loopData = BeanAdapter.getLoopData(categoryBanner.data);
                    if (mAdLoopView != null && loopData != null) {
                        mAdLoopView.refreshData(loopData);
                    }
                    // The cache is written whenever status is 1, even if the conversion returned
                    // null and nothing was refreshed.
                    SharedPrefsUtils.put(mContext, "category_book_loop_data", response);
                }
            }

            @Override
            public void onError(String errorMsg) {
                System.out.println(errorMsg);
            }
        });
    }

    /**
     * The host supplies this bar; onTableClick shows and hides it around a child-category request.
     */
    public void setProgressBar(ProgressBar ProgressBar) {
        mProgressBar = ProgressBar;
    }

    /**
     * To 搜索页面
     */
    private void gotoSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 刷新页面
     */
    public void refreshData() {
        // Reloads both sections the same way as the first display: cached data first, then a fresh
        // request.
        initMenuData();
        initLoopData();
    }

    /**
     * 根据 type、link 来跳转不同的详情页面
     *
     */
    private void gotoDetailActivity(int position) {
        if (mAdLoopView == null)
            return;
        // Without loaded carousel data there is nothing to navigate to, so the tap is ignored.
        LoopData loopData = mAdLoopView.getLoopData();
        if (loopData == null)
            return;
        String link = loopData.items.get(position).link;
        String type = loopData.items.get(position).type;
        // Items with a missing or empty link, or a null type, are skipped; type is checked but the
        // choice below uses only the link.
        if (link == null || TextUtils.isEmpty(link) || type == null)
            return;
        // The link is split on colons. For example, "book:123" gives prefix book and id 123, while
        // a link with no colon yields one part and opens nothing.
        String[] linkSplit = link.split(":");
        Intent intent = new Intent();
        if (linkSplit != null && linkSplit.length > 1) {
            //判断Type类型
            String linkType = linkSplit[0];
            String linkId;
            if (linkType == null)
                return;
            // The prefix is trimmed before comparing, so " book:123" still matches, and an unknown
            // prefix opens nothing.
            if (linkType.trim().equals("book")) {
                //商品类型
                linkId = linkSplit[1];
                intent.setClass(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("bookId", linkId);
                startActivity(intent);
            } else if (linkType.trim().equals("course")) {
                //微课类型
                linkId = linkSplit[1];
                intent.setClass(getActivity(), CategoryCourseDetailActivity.class);
                // The course id is parsed as an int, so a non-numeric id such as "course:abc"
                // throws NumberFormatException.
                intent.putExtra("id", Integer.parseInt(linkId));
                startActivity(intent);
            } else if (linkType.trim().equals("topic")) {
                //topic，跳转到WebView页面
                intent.setClass(getActivity(), TopicActivity.class);
                intent.putExtra("topicurl", link);
                startActivity(intent);
            }
        }
    }
}
