/*
 * Fills the recommendation tab with a grid of partner-organization names, an auto-scrolling ad
 * banner and an optional "22+" entry. Each of the two loaders first renders the JSON cached in
 * SharedPreferences, then starts a network request whose success handler redraws the view and
 * overwrites that cache. The cache is written only when the reply parses to usable data, so a bad
 * reply leaves the last good copy in place. Clicking a partner name opens its resource list, and
 * clicking a banner item follows a "type:id" link to a book or course detail screen. The parent
 * calls refreshData when the tab is shown again, and startAdLoopView or stopAdLoopView as the
 * tab's visibility changes.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.BeanAdapter;
import com.galvovex.dps.main.bean.CategoryBanner;
import com.galvovex.dps.main.bean.CategoryBookList;
import com.galvovex.dps.main.bean.CategoryRecommend;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.widget.CategorySecondLevelView;
import com.galvovex.dps.main.widget.loopview.AdLoopView;
import com.galvovex.dps.main.widget.loopview.internal.BaseLoopAdapter;
import com.galvovex.dps.main.widget.loopview.internal.LoopData;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecommendFragment extends Fragment implements CategorySecondLevelView.OnItemClickListener,
        BaseLoopAdapter.OnItemClickListener{

    public static final String TAG = "CategoryRecommendFragment";
    private AdLoopView mAdLoopView;
    private CategorySecondLevelView pressSecondLevelView;
    private TextView plusCourse;
    /**
     * Latest parsed partner list; table click positions index into recommend.data, so its order
     * must match the names given to the table.
     */
    CategoryRecommend recommend;
    /**
     * Written by the getRecommendResource callback with the parsed resource list.
     */
    CategoryBookList recommendResource;

    protected Context mContext = null;
    protected Activity mActivity = null;

    public static CategoryRecommendFragment newInstance(){
        CategoryRecommendFragment f = new CategoryRecommendFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_recommend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEvents();
        initData();
    }

    private void initViews(View v){
        mAdLoopView = (AdLoopView)v.findViewById(R.id.categoty_frag_recommend_loop_vp);
        pressSecondLevelView = (CategorySecondLevelView)v.findViewById(R.id.categoty_frag_recommend_civ_press);
        plusCourse = (TextView)v.findViewById(R.id.tv_category_recommend_22plus);
        pressSecondLevelView.setTitle("合作机构");
    }

    /**
     * Null-checked because the parent may call this before the view has been created.
     */
    public void stopAdLoopView(){
        if(mAdLoopView != null){
            mAdLoopView.stopAutoLoop();
        }
    }

    public void startAdLoopView(){
        if(mAdLoopView != null){
            mAdLoopView.startAutoLoop();
        }
    }
    private void initEvents(){
        pressSecondLevelView.setOnItemClickListener(this);
        // Banner item clicks arrive in onItemClick below.
        mAdLoopView.setOnClickListener(this);
        plusCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the originating screen and the "22+" title as extras to the list
                // activity.
                Intent plusListIntent = new Intent(mActivity,Category22PlusBookListActivity.class);
                plusListIntent.putExtra("from","CategoryRecommendFragment");
                plusListIntent.putExtra("title","22+");
                startActivity(plusListIntent);
            }
        });

    }

    /**
     * The "show more" action has no behaviour on this tab.
     */
    @Override
    public void onShowMoreClick(View parent) {
    }

    @Override
    public void onTableClick(View parent, View view, int position) {
        // Only taps from the partner table are handled; any other view with this callback is
        // ignored.
        if (parent.getId() == R.id.categoty_frag_recommend_civ_press) {
            onPressTableClick(view, position);
        }
    }

    private void initData(){
        initPress();
        initLoopData();
    }

    private void initPress(){
        // The empty default means nothing is cached yet, in which case only the network result
        // fills the table.
        String data = SharedPrefsUtils.getString(mContext,"category_recommend_data", "");
        if(!TextUtils.isEmpty(data)){
            recommend = JsonTool.toBean(data, CategoryRecommend.class);
            if(recommend != null && recommend.data != null){
                // More than six partners turns on "show more": seven entries enables it, exactly
                // six does not.
                if(recommend.data.size() > 6){
                    pressSecondLevelView.setHasShowMore(true);
                }else{
                    pressSecondLevelView.setHasShowMore(false);
                }
                List<String> names = new ArrayList<String>();
                for(CategoryRecommend.SecondLevel secondLevel : recommend.data){
                    names.add(secondLevel.cpName);
                }
                pressSecondLevelView.setTableData(names);
            }else{
                pressSecondLevelView.setHasShowMore(false);
            }
            // The "22+" entry is changed only when the flag is present: "1" shows it, any other
            // non-empty value hides it, and a missing flag leaves the current visibility.
            if(recommend != null && !TextUtils.isEmpty(recommend.isShow22Plus)){
                if("1".equals(recommend.isShow22Plus)){
                    plusCourse.setVisibility(View.VISIBLE);
                }else{
                    plusCourse.setVisibility(View.GONE);
                }
            }
        }
        NetworkTask httpClientNetworkTask = new HttpClientNetworkTask(NetworkTask.GET);
        httpClientNetworkTask.execute(Formater.formatUrl("library.example",
                "clientInterface/tbRecommendCpClientController/getRecommendCpClientList.do"));
        httpClientNetworkTask
                .setResponceLintener(new NetworkTask.ResponceLintener() {
                    @Override
                    public void onSuccess(String data) {
                        // The reply replaces recommend only when it carries a data list, and only
                        // then is the raw string cached, so a reply without data keeps both the
                        // table and the stored copy.
                        CategoryRecommend response = JsonTool.toBean(data, CategoryRecommend.class);
                        if(response != null && response.data != null){
                            recommend = response;
                            if(recommend.data.size() > 6){
                                pressSecondLevelView.setHasShowMore(true);
                            }else{
                                pressSecondLevelView.setHasShowMore(false);
                            }
                            List<String> names = new ArrayList<String>();
                            for(CategoryRecommend.SecondLevel secondLevel : recommend.data){
                                names.add(secondLevel.cpName);
                            }
                            pressSecondLevelView.setTableData(names);
                            SharedPrefsUtils.put(mContext, "category_recommend_data", data);
                        }else{
                            pressSecondLevelView.setHasShowMore(false);
                        }
                        // The "22+" flag is applied even when the reply had no partner list.
                        if(response != null && !TextUtils.isEmpty(response.isShow22Plus)){
                            if("1".equals(response.isShow22Plus)){
                                plusCourse.setVisibility(View.VISIBLE);
                            }else{
                                plusCourse.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Failures are only printed; whatever the cache already drew stays on
                        // screen.
                        System.out.println(error);

                    }
                });
    }

    private void initLoopData(){
        String data = SharedPrefsUtils.getString(mContext, "category_recommend_loop_data", "");
        if(!TextUtils.isEmpty(data)){
            // The cached banner is used whenever its data list is present; its status field is not
            // checked here.
            CategoryBanner categoryBooks = JsonTool.toBean(data, CategoryBanner.class);
            if(categoryBooks != null && categoryBooks.data != null){
                LoopData loopData = BeanAdapter.getLoopData(categoryBooks.data);
                mAdLoopView.refreshData(loopData);
            }
        }
        // POSTs a form body selecting banners of the "recommend" category.
        NetworkTask httpClientNetworkTask = new HttpClientNetworkTask(NetworkTask.POST);
        httpClientNetworkTask.execute(Formater.formatUrl("library.example",
                "clientInterface/tbCategoryBannerClientController/getCategoryBannerClientListByType.do"),
                "categoryType=recommend"
        );
        httpClientNetworkTask
                .setResponceLintener(new NetworkTask.ResponceLintener() {
                    @Override
                    public void onSuccess(String data) {
                        CategoryBanner categoryBanner = JsonTool.toBean(data, CategoryBanner.class);
                        // A live reply must report status 1; only then is the banner redrawn and
                        // the raw JSON cached for the next start.
                        if (null != categoryBanner && 1 == categoryBanner.status) {
                            LoopData loopData = BeanAdapter.getLoopData(categoryBanner.data);
                            mAdLoopView.refreshData(loopData);
                            SharedPrefsUtils.put(mContext, "category_recommend_loop_data", data);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        System.out.println(error);
                    }
                });
    }

    /**
     * postion is the table index, so entry 2 maps to recommend.data.get(2); entries without a
     * login name do nothing.
     */
    private void onPressTableClick(View view, int postion){
        if(recommend.data.get(postion).cpLoginname != null){
            gotoResource(recommend.data.get(postion).cpLoginname, recommend.data.get(postion).cpName);
        }
    }

    private void gotoSearchActivity(View view, int postion){
        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
        searchIntent.putExtra("search", ((TextView)view).getText());
        searchIntent.putExtra("from", "CategoryRecommendFragment");
        startActivity(searchIntent);
    }

    /**
     * Banner links look like "type:id". For example, "book:123" opens GoodsDetailActivity with
     * bookId "123", and "course:45" opens the course detail screen with the integer 45. Any other
     * type does nothing.
     */
    private void gotoDetailActivity(int position){
        LoopData loopData = mAdLoopView.getLoopData();
        String link = loopData.items.get(position).link;
        String type = loopData.items.get(position).type;
        // The item's type field is only checked for null; the destination comes from the prefix of
        // the link.
        if(link == null ||  TextUtils.isEmpty(link) || type == null){
            return;
        }
        // Splits on every colon, so "book" (length 1) returns early and "book:1:2" uses only "1".
        String[] linkEles = link.split(":");
        Intent intent = new Intent();
        if (linkEles == null || linkEles.length <= 1) {
            return;
        }
        else {
            String itemType = linkEles[0];
            if(itemType != null){
                if (itemType.trim().equals("book")) {
                    intent.setClass(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("bookId", linkEles[1]);
                    startActivity(intent);
                }
                else if (itemType.trim().equals("course")) {
                    intent.setClass(getActivity(), CategoryCourseDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(linkEles[1]));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onItemClick(PagerAdapter adapter, View view, int position,
                            int realPosition) {
        // Passes the adapter position, not realPosition, as the index into the banner's loop data.
        gotoDetailActivity(position);
    }

    private void gotoResource(String cpLoginName, String title){
        Intent intent = new Intent(getActivity(), CategoryRecommendResourceActivity.class);
        intent.putExtra("cpLoginName", cpLoginName);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Requests the resources of one partner by login name and stores the parsed list in
     * recommendResource when the reply arrives.
     */
    private void getRecommendResource(String cpLoginName){
        new CloudPlatformsUtils(mContext);
        NetworkTask httpClientNetworkTask = new HttpClientNetworkTask(NetworkTask.POST);
        httpClientNetworkTask.execute(Formater.formatUrl("library.example",
                        "clientInterface/tbRecommendCpClientController/getResourceByClickCP.do"),
                "cpLoginName=" + cpLoginName
        );
        httpClientNetworkTask
                .setResponceLintener(new NetworkTask.ResponceLintener() {
                    @Override
                    public void onSuccess(String data) {
                        CategoryBookList categoryBookList = JsonTool.toBean(data, CategoryBookList.class);
                        recommendResource = categoryBookList;
                    }

                    @Override
                    public void onError(String error) {
                        System.out.println(error);
                    }
                });
    }

    /**
     * Reruns both loaders, so each redraws from the cache first and then from the network.
     */
    public void refreshData(){
        initPress();
        initLoopData();
    }
}
