/*
 * Builds a home screen that shows a banner carousel, a vertical stack of module views listing
 * books, and two optional app-link buttons, all refreshed by pulling down. Loading runs in a chain
 * of AsyncTasks. GetIndexDataTask1 fetches one combined index JSON on a worker thread and stashes
 * its banner and tag-list strings in fields. Its onPostExecute then starts separate tasks that
 * parse banners, modules and the app list and write each through to its SQLite helper. When
 * HttpUtils.checkWiFiActive is false, each step reads the last cached rows instead. Scrolling
 * fades the top bar from transparent to opaque over the banner's height.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.db.cf.business.AppResSQLiteDatabase;
import com.galvovex.dps.db.cf.business.BannerSQLiteDatabase;
import com.galvovex.dps.db.cf.business.ModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SubModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.Banner;
import com.galvovex.dps.db.cf.entity.Module;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.db.cloudplatforms.entity.AppRes;
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.my.MessageActivity;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;
import com.galvovex.dps.view.viewpager.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulling down reloads everything through onRefresh. Pulling up only closes the footer after a
 * delay, because this screen has nothing more to page in.
 */
public class HomeFragmentOld extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    private View mView;
    private LayoutInflater mInflater;
    private Context mContext;
    private RelativeLayout mTopLayout,mTopLayout1;
    private LinearLayout mModuleLayout;
    private EditText mEtSearch;
    private TextView mTvTopmenuLeft,mTvTopmenuRight,mTvMsg;
    private ImageView mIvTopMsgNotice,mIvAppLink1,mIvAppLink2;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private BannerView mBannerView;
    private PullableScrollView mScrollview;
    private int mHeaderHeight;
    private GradientDrawable mGradientDrawable;
    private LinearLayout mLinkAppLayout;

    private PullToRefreshLayout mPullToRefreshLayout;
    private ModuleSQLiteDatabase mModuleSQLiteData;
    private SubModuleSQLiteDatabase mSubModuleSQLiteData;
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;
    private BannerSQLiteDatabase mBannerSQLiteData;
    private AppResSQLiteDatabase mAppResSQLiteData;

    /**
     * Each entry pairs a module with its submodules and a map from submodule id to that
     * submodule's books. Background loaders replace the whole list, and the UI thread later reads
     * it in onPostExecute to rebuild the views.
     */
    private ArrayList<ModuleData> mModuleDataList;
    private ArrayList<Banner> mBannerList;
    private ArrayList<AppRes> mAppResList;
    private ArrayList<String> listImg = new ArrayList<>();

    private int mOldIndex = 0;
    private int mCurIndex = 0;

    //save module view
    private ArrayList<ModuleView> mModuleViews = new ArrayList<>();
    /**
     * Maps module id to the view most recently built for it, so GetSubModuleDataTask can find the
     * right view when its books arrive. A duplicate id keeps only the last view built.
     */
    private  HashMap<String,ModuleView> mModuleViewsMap = new HashMap<>();

    /**
     * Written on a worker thread from the index response and read in onPostExecute to reveal the
     * app-link buttons. Nothing in this class hides those buttons again once they have been shown.
     */
    private boolean isAppLinkShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("onCreateView", "onCreateView:");
        mView = inflater.inflate(R.layout.fragment_home_old, container, false);
        Log.v("onViewCreated", "onViewCreated:");
        // The host activity serves as the context for database helpers, intents and toasts. The
        // helpers are created before initView, because initView starts the first load at once;
        // onDestroy closes them.
        mContext = getActivity();
        mInflater = LayoutInflater.from(getActivity());
        mModuleSQLiteData = new ModuleSQLiteDatabase(mContext);
        mSubModuleSQLiteData = new SubModuleSQLiteDatabase(mContext);
        mSaleBookSQLiteData = new SaleBookSQLiteDatabase(mContext);
        mBannerSQLiteData = new BannerSQLiteDatabase(mContext);
        mAppResSQLiteData = new AppResSQLiteDatabase(mContext);

        // Every new view triggers a fresh network or database load, including a view that is
        // recreated after being torn down.
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("","setUserVisibleHint: " );

        if(isVisibleToUser){
            Log.i("","setUserVisibleHint: 3333" );
            if(mTopLayout1!=null && mScrollview!=null){
                // Up to 20 pixels of scroll still counts as being at the top, so a tiny offset
                // does not leave the bar opaque.
                if(mScrollview.getScrollY()<=20){
                    mTopLayout.getBackground().setAlpha(0);
                    mTopLayout1.getBackground().setAlpha(0);
                    mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor));

                }
            }
       }else{
           if(mTopLayout1!=null){
               mTopLayout1.getBackground().setAlpha(255);
               mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor1));
           }
           if(mTopLayout!=null){
               mTopLayout.getBackground().setAlpha(255);
               mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor1));
           }
       }
   }


    /**
     * Binds the views and keeps the banner and app links invisible until data arrives. It then
     * shows the progress overlay, installs the click, pull and scroll listeners, and finally
     * starts loadData. The listeners must be installed before loading, because the tasks report
     * back through these same views.
     */
    private void initView(){

        mProgressLayout = (RelativeLayout)mView.findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        // Giving the overlay a click listener makes it consume taps. mClickListener has no case
        // for this id, so taps on the overlay do nothing and never reach the content beneath it.
        mProgressLayout.setOnClickListener(mClickListener);

        mPullToRefreshLayout = (PullToRefreshLayout)mView.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // Resets any leftover pull offset so the content starts at its resting position.
        mPullToRefreshLayout.scrollTo(0,0);
        mTopLayout1 = (RelativeLayout) mView.findViewById(R.id.top_layout_gradient);
        mTopLayout = (RelativeLayout) mView.findViewById(R.id.top_layout);
        mLinkAppLayout = (LinearLayout) mView.findViewById(R.id.link_app_layout);
        mLinkAppLayout.setVisibility(View.INVISIBLE);
        mModuleLayout = (LinearLayout) mView.findViewById(R.id.module_layout);
        mBannerView = (BannerView) mView.findViewById(R.id.bannerview);
        mBannerView.setVisibility(View.INVISIBLE);
        mScrollview = (PullableScrollView) mView.findViewById(R.id.listview_placemore);

        mIvAppLink1 = (ImageView) mView.findViewById(R.id.iv_applink_1);
        mIvAppLink2 = (ImageView) mView.findViewById(R.id.iv_applink_2);
        mIvAppLink1.setVisibility(View.INVISIBLE);
        mIvAppLink2.setVisibility(View.INVISIBLE);
        mEtSearch = (EditText) mView.findViewById(R.id.et_topmenu_search);
        mTvTopmenuLeft = (TextView) mView.findViewById(R.id.tv_topmenu_left);
        mTvTopmenuRight = (TextView) mView.findViewById(R.id.tv_topmenu_right);
        mIvTopMsgNotice = (ImageView) mView.findViewById(R.id.iv_right_image);

        mTvTopmenuLeft.setOnClickListener(mClickListener);
        mTvTopmenuRight.setOnClickListener(mClickListener);
        mIvAppLink1.setOnClickListener(mClickListener);
        mIvAppLink2.setOnClickListener(mClickListener);
        mEtSearch.setOnClickListener(mClickListener);

        // The bar starts fully transparent over the banner. The scroll listener raises the alpha
        // as the content moves up.
        mTopLayout.getBackground().setAlpha(0);//0~255透明度值

        // While the pull-down header is showing, the top bar is hidden so it does not cover the
        // header. When the header hides, the banner is made visible and the bar comes back.
        mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener(){

            @Override
            public void isShow(boolean isShow) {
                if(isShow){
                    mTopLayout.setVisibility(View.GONE);
                }else{
                    if (mBannerView != null) {
                        mBannerView.setVisibility(View.VISIBLE);
                    }
                    mTopLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        // Fades the top bar with the scroll position relative to the banner. Below the threshold
        // the alpha rises linearly; past it the bar turns solid.
        mScrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

                // Does nothing until the banner has been laid out with a non-zero height, because
                // the fade range is computed from that height.
                if(mBannerView!=null && mBannerView.getHeight()>0){

                    // This is the scroll distance at which the banner's bottom edge meets the
                    // bottom of the gradient bar. If the bar is at least as tall as the banner,
                    // maxV is zero or less, so any scroll position of zero or more takes the
                    // opaque branch and the division is never reached.
                    int maxV = mBannerView.getHeight() -  mTopLayout1.getHeight();

                    if(y <maxV  ){
                        // Float division scales the position to between 0 and 200. For example,
                        // with a 600-pixel banner and a 100-pixel bar, maxV is 500, and at y = 250
                        // the alpha is 250 / 500 × 200 = 100. The alpha stays below 200 inside the
                        // range and jumps to 255 once y reaches maxV.
                        int actionbarAlpha = (int) (new Float( y ) / new Float( maxV) * (float) 200);
                        mTopLayout.getBackground().setAlpha(actionbarAlpha);//0~255透明度值
                        mTopLayout1.getBackground().setAlpha(actionbarAlpha);
                        // At exactly the top, the transparent-style gradient drawable is used; any
                        // partial scroll switches to the other gradient.
                        if(actionbarAlpha==0){
                            mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor));
                        }else{
                            mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor1));
                        }
                    }else{
                        // Once scrolled past the banner, both bars are fully opaque and the
                        // gradient bar becomes a flat text_blue color.
                        mTopLayout.getBackground().setAlpha(255);
                        mTopLayout1.getBackground().setAlpha(255);
                        mTopLayout1.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    }
                }
            }

        });

     // The overlay is raised above the content and stays until a module-loading task hides it in
     // its onPostExecute.
     if(mProgressLayout!=null){
         mProgressLayout.setVisibility(View.VISIBLE);
         mProgressLayout.bringToFront();
         if (mProgressBar!=null) {
             mProgressBar.setVisibility(View.VISIBLE);
         }
     }

     loadData();

    }

    /**
     * A single listener shared by the toolbar, search box and app-link views; it dispatches on the
     * clicked view's id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_applink_1:
                    Log.i("","iv_applink_1");
                    // Only the first app in the list is used, and only once the app list has
                    // loaded. Before that, a tap on this button does nothing.
                    if(mAppResList!=null && mAppResList.size()>0){
                        Log.i("","iv_applink_1 111");
                        dealAppLink( mAppResList.get(0).getApplicationAddress(),  mAppResList.get(0).getApplicationName());
                    }

                    break;

                case R.id.iv_applink_2:
                    gotoMyCourseActivity();
                    break;
                case R.id.et_topmenu_search:
                    gotoSearchActivity();
                    break;

                case R.id.tv_topmenu_left:
                    gotoCaptureActivity();
                    break;

                case R.id.tv_topmenu_right:
                    gotoMessageActivity();
                    break;
            }
        }
    };

    public void setInitDone(boolean isInitDone){
        this.isInitDone = isInitDone;
    }


    boolean isInitDone = false;
    /**
     * Each call starts a new loading chain. Nothing here waits for or cancels a chain that is
     * already running, so a refresh during a load starts a second chain that writes the same
     * fields.
     */
    public void loadData(){
        Log.i("", "loadData" );
        new GetIndexDataTask1().execute();

    }

    /**
     * Clears the layout and builds one ModuleView per module, registering each by module id. It
     * then starts a book-loading task for each module except the first. Module 0 keeps the books
     * its loader already put in its map; every other module's view is filled in later by
     * GetSubModuleDataTask.
     */
    private void initModuleView(){
        Log.i("", "initModuleView");

        if(mModuleLayout!=null){
            mModuleLayout.removeAllViews();
        }
        if(mModuleDataList!=null && mModuleDataList.size()>0){
            mModuleViews.clear();
            mModuleViewsMap.clear();

            for(ModuleData dataItem: mModuleDataList){
                if(dataItem!=null){
                    ModuleView item1 = new ModuleView(mContext,dataItem,"home");
                    mModuleViews.add(item1);
                    mModuleLayout.addView(item1);
                    mModuleViewsMap.put(dataItem.getModule().getId(),item1);
               }
           }

            // AsyncTask.execute runs tasks one at a time on a shared serial executor on current
            // Android. These tasks therefore queue behind one another and behind any other task
            // already submitted.
            for(int i=1;i<mModuleDataList.size();i++){
                ModuleData dataItem = mModuleDataList.get(i);
                if(dataItem!=null){
                    new GetSubModuleDataTask(dataItem).execute();
                }
            }

        }
    }

    /**
     * The helper's return type is Object. A JSONObject result signals a failed request; anything
     * else is treated as CloudData.
     */
    private Object getBannerFromNet() {
        return new CloudPlatformsUtils(mContext).getBanners();
    }

    /**
     * On a failed request it returns null, which leaves mBannerList null, so the banner view keeps
     * whatever it showed before. On success it clears the banner table, upserts every parsed
     * banner, and then returns the rows of type "index" read back from the database. The result is
     * therefore the filtered cache, not the raw response. Without a helper it returns an empty
     * list.
     */
    private ArrayList<Banner> getBannerDataFromNet() {

        Log.i("","getBannerDataFromNet");

        ArrayList<Banner> dataList = new ArrayList<>();
        Object obj = getBannerFromNet();

        if (obj instanceof JSONObject) {
            Log.i("","getBannerDataFromNet 1111");
            return null;
        } else {
            Log.i("","getBannerDataFromNet 222");
            if(mBannerSQLiteData!=null){
                // The table is cleared before any inserts, so banners the server no longer sends
                // drop out of the cache. If parsing yields null, the table stays empty.
                mBannerSQLiteData.clearTableData();
            }
            CloudData responData = (CloudData) obj;
            String json = responData.getData();
            ArrayList<Banner> bannerList = (ArrayList<Banner>) CloudPlatformsUtils.getJSONArray(Banner.class, json);

            if (bannerList != null) {
                Log.i("","getBannerDataFromNet 333, data size: " + bannerList.size() );
                for (int i=0; i<bannerList.size(); i++) {
                    Banner dataItem = bannerList.get(i);
                    if(dataItem != null){

                        Log.i("","dataList "+ i +" -id: "+ dataItem.getId() );
                        Log.i("","dataList "+ i +" -getColumnName: " + dataItem.getColumnName() );
                        Log.i("","dataList "+ i + " -getBannerPic: "+ dataItem.getBannerPic() );
                        Log.i("","dataList "+ i + " -getColumnCode: "+ dataItem.getColumnCode() );
                        Log.i("","dataList "+ i + " -getIsShow: "+ dataItem.getIsShow() );
                        Log.i("","dataList "+ i + " -getSchoolCode: "+ dataItem.getSchoolCode() );
                        Log.i("","dataList "+ i + " -getUrl: "+ dataItem.getUrl()  );
                        Log.i("","dataList "+ i + " -getIsHomeSchoolBanner: "+ dataItem.getIsHomeSchoolBanner() );
                        Log.i("","dataList "+ i + " -getOrderNo: "+ dataItem.getOrderNo() );


                        if(mBannerSQLiteData!=null) {
                            mBannerSQLiteData.insertOrUpdate(dataItem);
                        }
                    }
                }
            }
        }

        if(mBannerSQLiteData!=null) {
            return (ArrayList<Banner>) mBannerSQLiteData.getBannerByType("index");
        }else {
            return dataList;
        }
    }

    /**
     * On Wi-Fi it refreshes from the network and writes to the cache; otherwise it reads the
     * cached "index" banners. With no Wi-Fi and no helper, mBannerList keeps its previous value.
     */
    private void getBannerData(){
        if (HttpUtils.checkWiFiActive(mContext)) {
            mBannerList = getBannerDataFromNet();
        }else{
            if(mBannerSQLiteData!=null){
                mBannerList = (ArrayList<Banner>) mBannerSQLiteData.getBannerByType("index") ;
            }
        }

    }


    @Override
    public void onStop() {
        if(mBannerView!=null){
            mBannerView.stopAutoScroll();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets any pull offset left over from before the pause. This relies on onCreateView
        // having already assigned the layout.
        mPullToRefreshLayout.scrollTo(0,0);
        if(mBannerView!=null){
            mBannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        if(mBannerView!=null){
            mBannerView.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mBannerView!=null) {
            mBannerView.onDestroy();
            mBannerView = null;
        }


        if(mModuleDataList!=null){
            mModuleDataList.clear();
            mModuleDataList = null;
        }

        if(mModuleViews!=null){
            mModuleViews.clear();
            mModuleViews = null;
        }

        if(mModuleSQLiteData!=null){
            mModuleSQLiteData.close();
            mModuleSQLiteData = null;
        }

        if(mSubModuleSQLiteData!=null){
            mSubModuleSQLiteData.close();
            mSubModuleSQLiteData = null;
        }

        if(mSaleBookSQLiteData!=null){
            mSaleBookSQLiteData.close();
            mSaleBookSQLiteData = null;
        }

        if(mBannerSQLiteData!=null){
            mBannerSQLiteData.close();
            mBannerSQLiteData = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Log.i("","onRefresh");
        loadData();
    }



    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        Log.i("","onLoadMore");
        mPullToRefreshLayout = pullToRefreshLayout;

        // A Handler created here binds to the main thread's Looper, so complete() runs on the UI
        // thread two seconds (2000 ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.complete();
            }
        }, 2000);
    }



    private Object getAppsList() {
        return new CloudPlatformsUtils(mContext).getAppsList();
    }

    /**
     * Returns the parsed app list, or null when the request fails. Each app is upserted into the
     * app table without clearing the table first, so apps the server has dropped stay in the cache
     * and are returned by the offline path.
     */
    private ArrayList<AppRes> getAppListFromNet() {

        Log.i("","getAppListFromNet");
        Object obj = getAppsList();
        ArrayList<AppRes> dataList = null;
        if (obj instanceof JSONObject) {
            Log.i("","getAppListFromNet 1111");
            dataList = null;
        } else {
            Log.i("","getAppListFromNet 222");
            CloudData responData = (CloudData) obj;
            String json = responData.getData();
            dataList = (ArrayList<AppRes>) CloudPlatformsUtils.getJSONArray(AppRes.class, json);

            if (dataList != null) {
                Log.i("","getAppListFromNet 333, data size: " + dataList.size() );
                for (int i=0; i<dataList.size(); i++) {
                    AppRes dataItem = dataList.get(i);
                    if(dataItem != null){
                        Log.i("","dataList "+ i +" -id: "+ dataItem.getId() );
                        Log.i("","dataList "+ i +" -getApplicationName: " + dataItem.getApplicationName() );
                        Log.i("","dataList "+ i + " -getApplicationIcon: "+ dataItem.getApplicationIcon() );
                        Log.i("","dataList "+ i + " -getApplicationType: "+ dataItem.getApplicationType() );
                        Log.i("","dataList "+ i + " -getApplicationDesc: "+ dataItem.getApplicationDesc() );
                        Log.i("","dataList "+ i + " -getApplicationAddress: "+ dataItem.getApplicationAddress() );
                        Log.i("","dataList "+ i + " -getCreatetime: "+ dataItem.getCreatetime() );

                        if(mAppResSQLiteData!=null) {
                            mAppResSQLiteData.insertOrUpdate(dataItem);
                        }
                    }
                }
            }
        }


        return dataList;

    }

    /**
     * The result feeds the first app-link button, which reads element 0 only. With no Wi-Fi and no
     * helper, mAppResList keeps its previous value.
     */
    private void getAppListData(){
        if (HttpUtils.checkWiFiActive(mContext)) {
            mAppResList = getAppListFromNet();
        }else{
            if(mAppResSQLiteData!=null){
                mAppResList = (ArrayList<AppRes>) mAppResSQLiteData.getAppResList() ;
            }
        }

    }



    /**
     * On Wi-Fi it loads from the network. Offline, it rebuilds the list from the cache: only
     * modules with at least one cached submodule are kept, and books are loaded only for the first
     * module kept. For example, with cached modules A (no submodules), B and C, A is dropped, B
     * gets its books, and C gets an empty map for GetSubModuleDataTask to fill. If the module
     * table is empty, the previous list is kept unchanged.
     */
    private void getModuleData(){

        if (HttpUtils.checkWiFiActive(mContext)) {
            mModuleDataList = getModuleDataFromNet();
        }else{
            if(mModuleSQLiteData!=null){
                ArrayList<Module> moduleList = (ArrayList<Module>) mModuleSQLiteData.getModules();
                if(moduleList!=null && moduleList.size()>0){
                    if(mModuleDataList==null){
                        mModuleDataList = new ArrayList<>();
                    }
                    mModuleDataList.clear();
                    int i = 0;
                    for(Module module : moduleList){
                        if(mSubModuleSQLiteData != null){
                            ArrayList<SubModule> subModules = (ArrayList<SubModule>)mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
                            if(subModules!=null && subModules.size()>0){
                                HashMap<String,ArrayList<SaleBook>> map = new HashMap<>();
                                // only the first module loads its books from the database here
                                if(i==0){
                                    // The counter is incremented only when a kept module is
                                    // reached, so "first" means the first module that has
                                    // submodules, not the first row in the table.
                                    i++;

                                    for(SubModule subModule :subModules){
                                        // The number of books per submodule is capped by the
                                        // module's style through getModuleShowNum. This helper is
                                        // not null-checked here.
                                        ArrayList<SaleBook> saleBooks = (ArrayList<SaleBook>)mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(),getModuleShowNum(module.getModuleStyle()));
                                        map.put(subModule.getId(),saleBooks);
                                    }
                                }
                                ModuleData dataItem1 = new ModuleData();
                                dataItem1.setModule(module);
                                dataItem1.setSubModules(subModules);
                                dataItem1.setSaleBookMap(map);

                                mModuleDataList.add(dataItem1);

                            }
                        }

                    }
                }
            }
        }
        if(mModuleDataList!=null){
            mModuleDataList.size();
        }


    }

    /**
     * Used by GetSubModuleDataTask for each submodule. On Wi-Fi it clears and refetches that
     * submodule's books; offline it reads at most getModuleShowNum of them from the cache. It
     * returns null when offline and the book helper is gone.
     */
    private ArrayList<SaleBook> getSubModuleData(Module module, SubModule subModule){

        if (HttpUtils.checkWiFiActive(mContext)) {
            return getSubModuleDataFromNet(module,subModule);
        }else{
            if(mSaleBookSQLiteData!=null){
                return (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(),getModuleShowNum(module.getModuleStyle()));
            }
        }

        return null;
    }

    private Object getModuleFromNet() {
        return new CloudPlatformsUtils(mContext).getHomeModule();
    }

    /**
     * On success it first wipes the cached books, submodules and modules, then rebuilds the cache
     * from the response. It parses the modules, sorts them by order, and upserts each one. It then
     * parses each module's tag list into submodules, upserts them, and fetches books for the first
     * submodule only. A failed request returns null before anything is cleared, so the old cache
     * survives. The local list shadows the field of the same name.
     */
    private ArrayList<ModuleData> getModuleDataFromNet() {

        Log.i("","getDataFromNet");
        Object obj = getModuleFromNet();
        ArrayList<ModuleData> mModuleDataList = new ArrayList<>();
        if (obj instanceof JSONObject) {
            Log.i("","getDataFromNet 1111");
            return null;
        } else {
            Log.i("","getDataFromNet 222");
            // The lock covers only the clearing. It keeps two loaders on different threads from
            // interleaving their deletes, but the inserts that follow run outside it.
            synchronized (this) {
                if(mModuleSQLiteData!=null){
                    ArrayList<Module> moduleList = (ArrayList<Module>) mModuleSQLiteData.getModules();

                    if(mSubModuleSQLiteData!=null){
                        if(moduleList!=null && moduleList.size()>0){
                            for(Module module : moduleList) {
                                if(module != null && module.getId()!=null){
                                    ArrayList<SubModule> subModules = (ArrayList<SubModule>) mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
                                    if (subModules != null && subModules.size() > 0) {

                                        if (mSaleBookSQLiteData != null) {
                                            for (SubModule subModule : subModules) {
                                                if (subModule!=null && subModule.getId()!=null) {
                                                    // Books are deleted per submodule id before the
                                                    // submodule table is cleared, because once that
                                                    // table is emptied there are no ids left to find the
                                                    // books by.
                                                    mSaleBookSQLiteData.clearDataBySubModuleId(subModule.getId());
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                        mSubModuleSQLiteData.clearTableData();

                    }
                    mModuleSQLiteData.clearTableData();

                }

            }


            CloudData responData = (CloudData) obj;
            String json = responData.getData();
            mModuleDataList.clear();

            ArrayList<Module> dataList = (ArrayList<Module>) CloudPlatformsUtils.getJSONArray(Module.class, json);
            if (dataList != null) {
                Log.i("","getDataFromNet 333, data size: " + dataList.size() );
                // Sorting before the insert loop means both the returned list and the order of
                // inserts follow the comparator rather than the server's order.
                sortModuleByOrder(dataList);
                for (int i=0; i<dataList.size(); i++) {
                    Module dataItem = dataList.get(i);
                    if(dataItem != null){
                        ModuleData dataItem1 = new ModuleData();
                        HashMap<String,ArrayList<SaleBook>> map = new HashMap<>();

                        Log.i("","dataList "+ i +" -id: "+ dataItem.getId() );
                        Log.i("","dataList "+ i +" -getModuleName: " + dataItem.getModuleName() );
                        Log.i("","dataList "+ i + " -getModuleDesc: "+ dataItem.getModuleDesc() );
                        Log.i("","dataList "+ i + " -getColumnCode: "+ dataItem.getColumnCode() );
                        Log.i("","dataList "+ i + " -getModuleStyle: "+ dataItem.getModuleStyle()  );
                        Log.i("","dataList "+ i + " -getIsShowModuleName: "+ dataItem.getIsShowModuleName() );
                        Log.i("","dataList "+ i + " -getIsSingleKeyword: "+ dataItem.getIsSingleKeyword() );
                        Log.i("","dataList "+ i + " -getIson: "+ dataItem.getIson() );
                        Log.i("","dataList "+ i + " -getOrderno: "+ dataItem.getOrderNo() );
                        Log.i("","dataList "+ i + " -getTbMobileModuleTagList: "+ dataItem.getTbMobileModuleTagList() );

                        if(mModuleSQLiteData!=null) {
                            mModuleSQLiteData.insertOrUpdate(dataItem);
                        }

                        // A module with a null tag list is still written to the module table but
                        // is left out of the returned list, so it gets no view.
                        if(dataItem.getTbMobileModuleTagList()!=null){

                            ArrayList<SubModule> dataList1 = (ArrayList<SubModule>) CloudPlatformsUtils.getJSONArray(SubModule.class, dataItem.getTbMobileModuleTagList());
                            if (dataList1 != null) {
                                Log.i("","getDataFromNet 333, data size: " + dataList.size() );
                                for (int j=0; j<dataList1.size(); j++) {
                                    SubModule dataItem2 = dataList1.get(j);
                                    if(dataItem2 != null){
                                        Log.i("","dataList "+ j +" -id: "+ dataItem2.getId()  );
                                        Log.i("","dataList "+ j + " -getModuleId: "+ dataItem2.getModuleId()  );
                                        Log.i("","dataList "+ j +" -getTagName: "+ dataItem2.getTagName()  );
                                        Log.i("","dataList "+ j +" -getModuleName: "+ dataItem2.getModuleName()  );
                                        Log.i("","dataList "+ j + " -getColumnCode: "+ dataItem2.getColumnCode()  );
                                        Log.i("","dataList "+ j + " -getColumnName: "+ dataItem2.getColumnName()  );
                                        Log.i("","dataList "+ j + " -getIson: "+ dataItem2.getIson()  );
                                        Log.i("","dataList "+ j + " -getOrderno: "+ dataItem2.getOrderNo()  );

                                        if(mSubModuleSQLiteData!=null){
                                            mSubModuleSQLiteData.insertOrUpdate(dataItem2);
                                        }

                                        // Only the first submodule of each module has its books
                                        // fetched here. The others get no map entry until
                                        // GetSubModuleDataTask fills them.
                                        if(j==0){
                                            ArrayList<SaleBook> saleBooks = getBooksFromNet( dataItem.getId(), dataItem2.getId(),getModuleShowNum(dataItem.getModuleStyle()));
                                            map.put(dataItem2.getId(),saleBooks);
                                        }
                                    }

                                }

                            }

                            dataItem1.setModule(dataItem);
                            dataItem1.setSubModules(dataList1);
                            dataItem1.setSaleBookMap(map);



                            mModuleDataList.add(dataItem1);
                        }

                    }

                }
            }
        }


        return mModuleDataList;

    }

    /**
     * Deletes the cached books for this submodule before requesting fresh ones. If the request
     * then fails, the submodule has no cached books and the method returns null.
     */
    private ArrayList<SaleBook> getSubModuleDataFromNet(Module module, SubModule dataItem2) {
        Log.i("","getSubModuleDataFromNet");

        if(dataItem2 != null && dataItem2.getId()!=null){
            mSaleBookSQLiteData.clearDataBySubModuleId(dataItem2.getId());
        }

        ArrayList<SaleBook> saleBooks = getBooksFromNet( module.getId(), dataItem2.getId(),getModuleShowNum(module.getModuleStyle()));

        return saleBooks;
    }



    /**
     * Maps a module style to the number of books to request or keep: "hr6" gives 6, "vr3withnum"
     * gives 5, "l1r2" gives 3 and "vr3" gives 6. A null or any other style gives 0, and in
     * getBooksFromNet1 a 0 cap keeps no books at all.
     */
    private int getModuleShowNum(String type){
        int typeNum = 0;

        if(type!=null){
            if(type.equals("hr6")){
                typeNum = 6;
            }else if(type.equals("vr3withnum")){
                typeNum = 5;
            }else if(type.equals("l1r2")){
                typeNum = 3;
            }else if(type.equals("vr3")){
                typeNum = 6;
            }
        }
        return typeNum;
    }

    /**
     * Passes the submodule id and the page size straight to the cloud helper. As with the other
     * fetches, a JSONObject return marks a failure.
     */
    private Object getModuleBooksFromNet(String subModuleId,int pageSize){

        return new CloudPlatformsUtils(mContext).getModuleResources(subModuleId,pageSize);

    }

    /**
     * Returns null when the request fails. Otherwise it converts each resource into a SaleBook
     * tagged with the given module and submodule ids, upserts each one into the book table, and
     * returns them in response order. No cap is applied here beyond the page size sent with the
     * request.
     */
    private ArrayList<SaleBook> getBooksFromNet(String moduleId,final String subModuleId,int showNum){

        Log.i("","getDataFromNet");
        Object obj = getModuleBooksFromNet(subModuleId,showNum);
        ArrayList<SaleBook> dataList1 = new ArrayList<>();

        if (obj instanceof JSONObject) {
            Log.i("","getDataFromNet 1111");
            return null;
        } else {
            Log.i("","getDataFromNet 222");

            CloudData responData = (CloudData) obj;
            String json = responData.getData();


            ArrayList<BookResource> dataList2 = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(BookResource.class, json);

            if (dataList2 != null) {
                Log.i("","getDataFromNet 333, data size: " + dataList2.size() );
                for (int k=0; k<dataList2.size(); k++) {
                    BookResource dataItem3 = dataList2.get(k);
                    if(dataItem3 != null){

                        Log.i("","dataList "+ k +" -getResourceId: "+ dataItem3.getResourceId()  );
                        Log.i("","dataList "+ k +" -getResourceName: "+ dataItem3.getResourceName()  );
                        Log.i("","dataList "+ k +" -getResourcePublish: "+ dataItem3.getResourcePublish()  );
                        Log.i("","dataList "+ k +" -getResourcePublish: "+ dataItem3.getResourcePrice()  );
                        Log.i("","dataList "+ k +" -getResourceTypeCode: "+ dataItem3.getResourceTypeCode()  );
                        Log.i("","dataList "+ k +" -getResourceIcon: "+ dataItem3.getResourceIcon()  );
                        Log.i("","dataList "+ k +" -getOrderNo: "+ dataItem3.getOrderNo()  );
                        Log.i("","dataList "+ k +" -getResourceAddress: "+ dataItem3.getResourceAddress()  );
                        Log.i("","dataList "+ k +" -getResourceAuthor: "+ dataItem3.getResourceAuthor()  );
                        Log.i("","dataList "+ k +" -getResourceDiscountPrice: "+ dataItem3.getResourceDiscountPrice()  );
                        Log.i("","dataList "+ k +" -getResourceRateText: "+ dataItem3.getResourceRateText()  );
                        Log.i("","dataList "+ k +" -getResourceForm: "+ dataItem3.getResourceForm()  );

                        SaleBook saleBook = new SaleBook();
                        saleBook.setSaleBookId(dataItem3.getResourceId());
                        saleBook.setSaleBookName(dataItem3.getResourceName());
                        saleBook.setPublish(dataItem3.getResourcePublish());
                        saleBook.setPrice(dataItem3.getResourcePrice());
                        if(dataItem3.getResourceTypeCode()!=null){
                            // The type code must be a decimal integer string. A non-numeric code
                            // makes Integer.parseInt throw NumberFormatException, which nothing in
                            // this class catches.
                            saleBook.setBookType(Integer.parseInt(dataItem3.getResourceTypeCode()));
                        }
                        saleBook.setCoverUrl(dataItem3.getResourceIcon());
                        saleBook.setOrderNo(dataItem3.getOrderNo());
                        saleBook.setAuthor(dataItem3.getResourceAuthor());
                        saleBook.setDiscountPrice(dataItem3.getResourceDiscountPrice());
                        saleBook.setResourceForm(dataItem3.getResourceForm());
                        saleBook.setModuleId(moduleId);
                        saleBook.setSubModuleId(subModuleId);

                        Log.i("","dataList "+ k +" -getSaleBookId: "+ saleBook.getSaleBookId()  );
                        Log.i("","dataList "+ k +" -getSaleBookName: "+ saleBook.getSaleBookName()  );
                        Log.i("","dataList "+ k +" -getPublish: "+ saleBook.getPublish()  );
                        Log.i("","dataList "+ k +" -getPrice: "+ saleBook.getPrice()  );
                        Log.i("","dataList "+ k +" -getBookType: "+ saleBook.getBookType()  );
                        Log.i("","dataList "+ k +" -getCoverUrl: "+ saleBook.getCoverUrl()  );
                        Log.i("","dataList "+ k +" -getAuthor: "+ saleBook.getAuthor()  );
                        Log.i("","dataList "+ k +" -getResourceDiscountPrice: "+ saleBook.getDiscountPrice()  );

                        Log.i("","dataList "+ k +" -getModuleId: "+ saleBook.getModuleId()  );
                        Log.i("","dataList "+ k +" -getSubModuleId: "+ saleBook.getSubModuleId()  );

                        dataList1.add(saleBook);

                        //保存数据库
                        if(mSaleBookSQLiteData!=null){
                            mSaleBookSQLiteData.insertOrUpdate(saleBook);
                        }
                    }

                }


            }
        }


        return dataList1;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ( mModuleViews!=null && mModuleViews.size() > 0 ) {
            for(ModuleView item: mModuleViews){
                item.onDirectionChanged(newConfig.orientation);
            }
        }
    }


    /**
     * Launches another installed app's activity from an address of the form "package:class". The
     * split on ':' must yield exactly two parts. For example, "pkg.a:pkg.a.Main" starts class
     * pkg.a.Main in package pkg.a, while an address with no colon or with two colons is ignored.
     * If the package is not installed, a toast names the app, but only when appName is non-empty.
     */
    public void dealAppLink(String appUrl ,String appName){
        if(!TextUtils.isEmpty(appUrl)){
            Log.i("","dealAppLink: appurl: "+ appUrl );

            // address format is "packageName:className"
            String[] tempInfo = appUrl.split(":");
            if(tempInfo!=null && tempInfo.length==2){
                String packageName = tempInfo[0];
                String className = tempInfo[1];
                boolean isInstall = isAppInstalled(mContext,packageName);

                if (isInstall) {
                    // An explicit intent naming the other app's package and class, so no intent
                    // resolution takes place.
                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);
                    mContext.startActivity(intent);
                } else {
                    Log.i("","app is not installed");
                    if(!TextUtils.isEmpty(appName)){
                        MyAlertMessage.showToast("请安装"+appName+"!",mContext);
                    }
                }
            }


        }
    }

    public void gotoMyCourseActivity(){
        Intent intent = new Intent(mContext, MyCourseActivity.class);
        mContext.startActivity(intent);
    }

    public void gotoSearchActivity(){
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
    }


    private void gotoCaptureActivity(){
        Intent intent = new Intent(mContext, CaptureActivity.class);
        startActivity(intent);
    }

    private void gotoMessageActivity(){
        Intent intent = new Intent(mContext, MessageActivity.class);
        startActivity(intent);
    }

    /**
     * Shows or hides the unread-message dot. It must be called only after onCreateView, because
     * the view is bound in initView.
     */
    public void setMsgNotice(boolean isNotice){
        if(isNotice){
            mIvTopMsgNotice.setVisibility(View.VISIBLE);
        }else{
            mIvTopMsgNotice.setVisibility(View.GONE);
        }

    }

    /**
     * 判断用户是否安装某个包名的工具
     *
     * @param context
     * @param packageName
     * @return true 安装; false 没有安装
     */
    public boolean isAppInstalled(Context context,String packageName) {
        // Copies every installed package name into a list and checks for membership, which is
        // linear in the number of packages. On Android 11 and later the list holds only packages
        // visible to this app under package-visibility rules, so an installed but invisible app
        // reads as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<String>();
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String mPkName = pinfo.get(i).packageName;
                pName.add(mPkName);

            }
        }
        return pName.contains(packageName);
    }


    /**
     * Sorts in place with the shared module comparator. Lists with zero or one entry are left as
     * they are.
     */
    private void sortModuleByOrder(ArrayList<Module> list){
        if(list !=null && list.size()>1){
            Collections.sort(list, ComparatorUtils.moduleComparator);
        }
    }

    /**
     * Rebuilds the module views from mModuleDataList like initModuleView, but starts no per-module
     * book tasks, because its loaders have already filled every submodule's books. The extra null
     * check on mModuleViews covers a task finishing after onDestroy has set that list to null.
     */
    private void updateModuleView(){
        Log.i("", "initModuleView");

        if(mModuleLayout!=null){
            mModuleLayout.removeAllViews();
        }
        if(mModuleDataList!=null && mModuleDataList.size()>0 && mModuleViews!=null){
            mModuleViews.clear();
            mModuleViewsMap.clear();

            for(ModuleData dataItem: mModuleDataList){
                if(dataItem!=null){
                    ModuleView item1 = new ModuleView(mContext,dataItem,"home");
                    mModuleViews.add(item1);
                    mModuleLayout.addView(item1);
                    mModuleViewsMap.put(dataItem.getModule().getId(),item1);
                }
            }


        }
    }


    /**
     * Unlike the other fetches, this returns a JSONObject directly; a null result is treated as no
     * data.
     */
    private JSONObject getIndexDataFromNet() {
        return new CloudPlatformsUtils(mContext).getIndexData();
    }

    /**
     * Runs on a worker thread before the banner and module steps. On Wi-Fi with status "1", it
     * stores the raw banner and tag-list strings for those steps and sets isAppLinkShow from the
     * course-authority data. JSONObject.getString throws when a key is missing; the exception is
     * caught and printed, and any field not yet assigned keeps its previous value. Offline,
     * nothing is changed.
     */
    private void getIndexRawData(){
        if (HttpUtils.checkWiFiActive(mContext)) {

            Log.i("","pppp 11111 "+ System.currentTimeMillis() );
            Log.i("","uuuuu time1 1: "+ System.currentTimeMillis() );
            JSONObject obj = getIndexDataFromNet();
              if(obj!=null){
                Log.i("","pppp 22222 "+ System.currentTimeMillis() );
                try {
                    String status = obj.getString("status") ;
                    if(status!=null && status.equals("1")){
                        String ins = obj.getString("pltCourseAuthorityData") ;
                        mBnnerData = obj.getString("bannerData") ;
                        mTagListData = obj.getString("tagListData") ;

                        Log.i("","pppp 33333 "+ System.currentTimeMillis() );

                        if(!StringUtil.isEmpty(ins)){
                            // The flag is reset before parsing, so only an explicit "1" in
                            // hasPltCourseAuthority turns the app links on for this load.
                            isAppLinkShow = false;
                            JSONObject obj1 = new JSONObject(ins);
                            String hasPltCourseAuthority = obj1.getString("hasPltCourseAuthority");
                            if(!StringUtil.isEmpty(hasPltCourseAuthority)){
                                if(hasPltCourseAuthority.equals("1")){
                                Log.i("","pppp 44444");
                                    isAppLinkShow = true;
                                }
                            }
                        }
                        Log.i("","uuuuu time1 5: "+ System.currentTimeMillis() );

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

        }
    }

    /**
     * Parses the banner string stashed by getIndexRawData, which has its own status and data
     * fields. Wi-Fi is checked again, so if it dropped after the index fetch, the cached "index"
     * banners are used instead. A non-"1" status or an empty string leaves mBannerList unchanged.
     */
    private void getBannerRawData(){
        Log.i("","pppp banner 11111 "+ System.currentTimeMillis() );
        if (HttpUtils.checkWiFiActive(mContext)) {
            if(!StringUtil.isEmpty(mBnnerData)){
                Log.i("","pppp banner 22222 "+ System.currentTimeMillis() );
                try {
                    JSONObject obj = new JSONObject(mBnnerData);
                    String status = obj.getString("status");
                    if(!StringUtil.isEmpty(status) &&status.equals("1")){
                        String data = obj.getString("data");
                        mBannerList = getBannerDataFromNet1(data);
                        Log.i("","pppp banner 33333 "+ System.currentTimeMillis() );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else{
            if(mBannerSQLiteData!=null){
                mBannerList = (ArrayList<Banner>) mBannerSQLiteData.getBannerByType("index") ;
            }
        }
    }

    /**
     * Parses the stashed tag-list string into modules with their books inline. Offline, it
     * rebuilds the modules from the cache with getModuleDataFromSql. A non-"1" status or an empty
     * string leaves mModuleDataList unchanged.
     */
    private void getModuleRawData(){
        if (HttpUtils.checkWiFiActive(mContext)) {
            Log.i("","pppp module 11111 "+ System.currentTimeMillis() );
            if(!StringUtil.isEmpty(mTagListData)){
                try {
                    JSONObject obj = new JSONObject(mTagListData);
                    String status = obj.getString("status");
                    if(!StringUtil.isEmpty(status) &&status.equals("1")){
                        String data = obj.getString("data");
                        mModuleDataList = getModuleDataFromNet1(data);
                    }
                    Log.i("","pppp module 22222 "+ System.currentTimeMillis() );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else{

            getModuleDataFromSql();
        }
    }

    /**
     * Does in a single background call what the three raw-data steps do separately: index flags,
     * then banners, then modules. It is used by GetIndexDataTask. A JSONException at any step
     * skips the steps after it. Offline, it reads the cached banners, hides the app links through
     * the flag, and loads the modules from the cache.
     */
    private void getIndexData() {
        if (HttpUtils.checkWiFiActive(mContext)) {
            Log.i("","uuuuu time1 1: "+ System.currentTimeMillis() );
            JSONObject obj = getIndexDataFromNet();
            Log.i("","uuuuu time1 2: "+ System.currentTimeMillis() );
            if(obj!=null){
                try {
                    String status = obj.getString("status") ;
                    if(status!=null && status.equals("1")){
                        String str1 = obj.getString("pltCourseAuthorityData") ;
                        String str2 = obj.getString("bannerData") ;
                        String str3 = obj.getString("tagListData") ;

                        if(!StringUtil.isEmpty(str1)){
                            isAppLinkShow = false;
                            JSONObject obj1 = new JSONObject(str1);
                            String hasPltCourseAuthority = obj1.getString("hasPltCourseAuthority");
                            if(!StringUtil.isEmpty(hasPltCourseAuthority)){
                                if(hasPltCourseAuthority.equals("1")){
                                    isAppLinkShow = true;
                                }
                            }
                        }
                        Log.i("","uuuuu time1 3: "+ System.currentTimeMillis() );

                        if(!StringUtil.isEmpty(str2)){
                            JSONObject obj1 = new JSONObject(str2);
                            String status1 = obj1.getString("status");
                            if(!StringUtil.isEmpty(status1) &&status1.equals("1")){
                                String data = obj1.getString("data");
                                mBannerList = getBannerDataFromNet1(data);
                            }
                        }
                        Log.i("","uuuuu time1 4: "+ System.currentTimeMillis() );
                        if(!StringUtil.isEmpty(str3)){
                            JSONObject obj1 = new JSONObject(str3);
                            String status1 = obj1.getString("status");
                            if(!StringUtil.isEmpty(status1) &&status1.equals("1")){
                                String data = obj1.getString("data");
                                mModuleDataList = getModuleDataFromNet1(data);
                            }
                        }


                        Log.i("","uuuuu time1 5: "+ System.currentTimeMillis() );

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

        }else{
            if(mBannerSQLiteData!=null){
                mBannerList = (ArrayList<Banner>) mBannerSQLiteData.getBannerByType("index") ;
            }
            isAppLinkShow = false;
            getModuleDataFromSql();
        }
    }

    /**
     * These raw JSON strings carry the index response from getIndexRawData to the banner and
     * module tasks. Those tasks are started from GetIndexDataTask1's onPostExecute, so they always
     * read the strings after the index fetch has written them.
     */
    private String mBnnerData = null;
    private String mTagListData = null;




    /**
     * Works like getBannerDataFromNet but takes the banner array JSON already extracted from the
     * index response. It clears the table, upserts every banner, and returns the cached "index"
     * rows.
     */
    private ArrayList<Banner> getBannerDataFromNet1(String json) {

        Log.i("","getBannerDataFromNet1");

        ArrayList<Banner> dataList = new ArrayList<>();

            Log.i("","getBannerDataFromNet 222");
            if(mBannerSQLiteData!=null){
                mBannerSQLiteData.clearTableData();
            }


            ArrayList<Banner> bannerList = (ArrayList<Banner>) CloudPlatformsUtils.getJSONArray(Banner.class, json);

            if (bannerList != null) {
                Log.i("","getBannerDataFromNet 333, data size: " + bannerList.size() );
                for (int i=0; i<bannerList.size(); i++) {
                    Banner dataItem = bannerList.get(i);
                    if(dataItem != null){

                        Log.i("","dataList "+ i +" -id: "+ dataItem.getId() );
                        Log.i("","dataList "+ i +" -getColumnName: " + dataItem.getColumnName() );
                        Log.i("","dataList "+ i + " -getBannerPic: "+ dataItem.getBannerPic() );
                        Log.i("","dataList "+ i + " -getColumnCode: "+ dataItem.getColumnCode() );
                        Log.i("","dataList "+ i + " -getIsShow: "+ dataItem.getIsShow() );
                        Log.i("","dataList "+ i + " -getSchoolCode: "+ dataItem.getSchoolCode() );
                        Log.i("","dataList "+ i + " -getUrl: "+ dataItem.getUrl()  );
                        Log.i("","dataList "+ i + " -getIsHomeSchoolBanner: "+ dataItem.getIsHomeSchoolBanner() );
                        Log.i("","dataList "+ i + " -getOrderNo: "+ dataItem.getOrderNo() );


                        if(mBannerSQLiteData!=null) {
                            mBannerSQLiteData.insertOrUpdate(dataItem);
                        }
                    }
                }
            }


        if(mBannerSQLiteData!=null) {
            return (ArrayList<Banner>) mBannerSQLiteData.getBannerByType("index");
        }else {
            return dataList;
        }
    }


    /**
     * Rebuilds the module list from the cache, loading books for every submodule, capped by the
     * module's style. Modules without cached submodules are skipped. If the module table is empty,
     * the previous list is kept as it is. The book helper is not null-checked here.
     */
    private void getModuleDataFromSql(){

            if(mModuleSQLiteData!=null){
                ArrayList<Module> moduleList = (ArrayList<Module>) mModuleSQLiteData.getModules();
                if(moduleList!=null && moduleList.size()>0){
                    if(mModuleDataList==null){
                        mModuleDataList = new ArrayList<>();
                    }
                    mModuleDataList.clear();

                    for(Module module : moduleList){
                        if(mSubModuleSQLiteData != null){
                            ArrayList<SubModule> subModules = (ArrayList<SubModule>)mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
                            if(subModules!=null && subModules.size()>0){
                                HashMap<String,ArrayList<SaleBook>> map = new HashMap<>();

                                    for(SubModule subModule :subModules){
                                        ArrayList<SaleBook> saleBooks = (ArrayList<SaleBook>)mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(),getModuleShowNum(module.getModuleStyle()));
                                        map.put(subModule.getId(),saleBooks);
                                    }


                                ModuleData dataItem1 = new ModuleData();
                                dataItem1.setModule(module);
                                dataItem1.setSubModules(subModules);
                                dataItem1.setSaleBookMap(map);

                                mModuleDataList.add(dataItem1);

                            }
                        }

                    }
                }
            }

        if(mModuleDataList!=null){
            mModuleDataList.size();
        }


    }



    /**
     * Uses the same wipe-then-rebuild cache logic as getModuleDataFromNet, but each submodule's
     * books come inline from its tag resource data. Every submodule gets its books, and no extra
     * requests are made. The returned modules are sorted by the module comparator, and those with
     * a null tag list are cached but not returned.
     */
    private ArrayList<ModuleData> getModuleDataFromNet1(String json) {

        Log.i("","getDataFromNet");

        ArrayList<ModuleData> mModuleDataList = new ArrayList<>();

            Log.i("","getDataFromNet 222");
            synchronized (this) {
                if(mModuleSQLiteData!=null){
                    ArrayList<Module> moduleList = (ArrayList<Module>) mModuleSQLiteData.getModules();

                    if(mSubModuleSQLiteData!=null){
                        if(moduleList!=null && moduleList.size()>0){
                            for(Module module : moduleList) {
                                if(module != null && module.getId()!=null){
                                    ArrayList<SubModule> subModules = (ArrayList<SubModule>) mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
                                    if (subModules != null && subModules.size() > 0) {

                                        if (mSaleBookSQLiteData != null) {
                                            for (SubModule subModule : subModules) {
                                                if (subModule!=null && subModule.getId()!=null) {
                                                    mSaleBookSQLiteData.clearDataBySubModuleId(subModule.getId());
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                        mSubModuleSQLiteData.clearTableData();

                    }
                    mModuleSQLiteData.clearTableData();

                }

            }


            mModuleDataList.clear();

            ArrayList<Module> dataList = (ArrayList<Module>) CloudPlatformsUtils.getJSONArray(Module.class, json);
            if (dataList != null) {
                Log.i("","getDataFromNet 333, data size: " + dataList.size() );
                sortModuleByOrder(dataList);
                for (int i=0; i<dataList.size(); i++) {
                    Module dataItem = dataList.get(i);
                    if(dataItem != null){
                        ModuleData dataItem1 = new ModuleData();
                        HashMap<String,ArrayList<SaleBook>> map = new HashMap<>();

                        Log.i("","dataList "+ i +" -id: "+ dataItem.getId() );
                        Log.i("","dataList "+ i +" -getModuleName: " + dataItem.getModuleName() );
                        Log.i("","dataList "+ i + " -getModuleDesc: "+ dataItem.getModuleDesc() );
                        Log.i("","dataList "+ i + " -getColumnCode: "+ dataItem.getColumnCode() );
                        Log.i("","dataList "+ i + " -getModuleStyle: "+ dataItem.getModuleStyle()  );
                        Log.i("","dataList "+ i + " -getIsShowModuleName: "+ dataItem.getIsShowModuleName() );
                        Log.i("","dataList "+ i + " -getIsSingleKeyword: "+ dataItem.getIsSingleKeyword() );
                        Log.i("","dataList "+ i + " -getIson: "+ dataItem.getIson() );
                        Log.i("","dataList "+ i + " -getOrderno: "+ dataItem.getOrderNo() );
                        Log.i("","dataList "+ i + " -getTbMobileModuleTagList: "+ dataItem.getTbMobileModuleTagList() );

                        if(mModuleSQLiteData!=null) {
                            mModuleSQLiteData.insertOrUpdate(dataItem);
                        }

                        if(dataItem.getTbMobileModuleTagList()!=null){

                            ArrayList<SubModule> dataList1 = (ArrayList<SubModule>) CloudPlatformsUtils.getJSONArray(SubModule.class, dataItem.getTbMobileModuleTagList());
                            if (dataList1 != null) {
                                Log.i("","getDataFromNet 333, data size: " + dataList.size() );
                                for (int j=0; j<dataList1.size(); j++) {
                                    SubModule dataItem2 = dataList1.get(j);
                                    if(dataItem2 != null){
                                        Log.i("","dataList "+ j +" -id: "+ dataItem2.getId()  );
                                        Log.i("","dataList "+ j + " -getModuleId: "+ dataItem2.getModuleId()  );
                                        Log.i("","dataList "+ j +" -getTagName: "+ dataItem2.getTagName()  );
                                        Log.i("","dataList "+ j +" -getModuleName: "+ dataItem2.getModuleName()  );
                                        Log.i("","dataList "+ j + " -getColumnCode: "+ dataItem2.getColumnCode()  );
                                        Log.i("","dataList "+ j + " -getColumnName: "+ dataItem2.getColumnName()  );
                                        Log.i("","dataList "+ j + " -getIson: "+ dataItem2.getIson()  );
                                        Log.i("","dataList "+ j + " -getOrderno: "+ dataItem2.getOrderNo()  );

                                        if(mSubModuleSQLiteData!=null){
                                            mSubModuleSQLiteData.insertOrUpdate(dataItem2);
                                        }

                                        // Books are read from JSON already embedded in the
                                        // submodule, so this loop does no network I/O per
                                        // submodule.
                                        ArrayList<SaleBook> saleBooks = getBooksFromNet1( dataItem.getId(), dataItem2.getId(),dataItem2.getTagResourceData(),getModuleShowNum(dataItem.getModuleStyle()));
                                        map.put(dataItem2.getId(),saleBooks);
                                    }

                                }

                            }

                            dataItem1.setModule(dataItem);
                            dataItem1.setSubModules(dataList1);
                            dataItem1.setSaleBookMap(map);
                            mModuleDataList.add(dataItem1);
                        }

                    }

                }
            }

        return mModuleDataList;

    }


    /**
     * Converts at most showNum resources into SaleBooks, upserting each one into the cache. For
     * example, with showNum 3 and five resources, only the first three are kept; with showNum 0,
     * none are. Null entries still use up a place within the cap.
     */
    private ArrayList<SaleBook> getBooksFromNet1(String moduleId,final String subModuleId,String json,int showNum){

        Log.i("","getBooksFromNet1");
        ArrayList<SaleBook> dataList1 = new ArrayList<>();

            ArrayList<BookResource> dataList2 = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(BookResource.class, json);

            if (dataList2 != null) {
                Log.i("","getDataFromNet 333, data size: " + dataList2.size() );
                for (int k=0; k<dataList2.size() && (k<showNum);k++) {
                    BookResource dataItem3 = dataList2.get(k);
                    if(dataItem3 != null){

                        Log.i("","dataList "+ k +" -getResourceId: "+ dataItem3.getResourceId()  );
                        Log.i("","dataList "+ k +" -getResourceName: "+ dataItem3.getResourceName()  );
                        Log.i("","dataList "+ k +" -getResourcePublish: "+ dataItem3.getResourcePublish()  );
                        Log.i("","dataList "+ k +" -getResourcePublish: "+ dataItem3.getResourcePrice()  );
                        Log.i("","dataList "+ k +" -getResourceTypeCode: "+ dataItem3.getResourceTypeCode()  );
                        Log.i("","dataList "+ k +" -getResourceIcon: "+ dataItem3.getResourceIcon()  );
                        Log.i("","dataList "+ k +" -getOrderNo: "+ dataItem3.getOrderNo()  );
                        Log.i("","dataList "+ k +" -getResourceAddress: "+ dataItem3.getResourceAddress()  );
                        Log.i("","dataList "+ k +" -getResourceAuthor: "+ dataItem3.getResourceAuthor()  );
                        Log.i("","dataList "+ k +" -getResourceDiscountPrice: "+ dataItem3.getResourceDiscountPrice()  );
                        Log.i("","dataList "+ k +" -getResourceRateText: "+ dataItem3.getResourceRateText()  );
                        Log.i("","dataList "+ k +" -getResourceForm: "+ dataItem3.getResourceForm()  );

                        SaleBook saleBook = new SaleBook();
                        saleBook.setSaleBookId(dataItem3.getResourceId());
                        saleBook.setSaleBookName(dataItem3.getResourceName());
                        saleBook.setPublish(dataItem3.getResourcePublish());
                        saleBook.setPrice(dataItem3.getResourcePrice());
                        if(dataItem3.getResourceTypeCode()!=null){
                            saleBook.setBookType(Integer.parseInt(dataItem3.getResourceTypeCode()));
                        }
                        saleBook.setCoverUrl(dataItem3.getResourceIcon());
                        saleBook.setOrderNo(dataItem3.getOrderNo());
                        saleBook.setAuthor(dataItem3.getResourceAuthor());
                        saleBook.setDiscountPrice(dataItem3.getResourceDiscountPrice());
                        saleBook.setResourceForm(dataItem3.getResourceForm());
                        saleBook.setModuleId(moduleId);
                        saleBook.setSubModuleId(subModuleId);

                        Log.i("","dataList "+ k +" -getSaleBookId: "+ saleBook.getSaleBookId()  );
                        Log.i("","dataList "+ k +" -getSaleBookName: "+ saleBook.getSaleBookName()  );
                        Log.i("","dataList "+ k +" -getPublish: "+ saleBook.getPublish()  );
                        Log.i("","dataList "+ k +" -getPrice: "+ saleBook.getPrice()  );
                        Log.i("","dataList "+ k +" -getBookType: "+ saleBook.getBookType()  );
                        Log.i("","dataList "+ k +" -getCoverUrl: "+ saleBook.getCoverUrl()  );
                        Log.i("","dataList "+ k +" -getAuthor: "+ saleBook.getAuthor()  );
                        Log.i("","dataList "+ k +" -getResourceDiscountPrice: "+ saleBook.getDiscountPrice()  );

                        Log.i("","dataList "+ k +" -getModuleId: "+ saleBook.getModuleId()  );
                        Log.i("","dataList "+ k +" -getSubModuleId: "+ saleBook.getSubModuleId()  );

                        dataList1.add(saleBook);

                        //保存数据库
                        if(mSaleBookSQLiteData!=null){
                            mSaleBookSQLiteData.insertOrUpdate(saleBook);
                        }
                    }

                }


            }


        return dataList1;

    }

    /**
     * Single-task loading path: one background call to getIndexData, then one UI update. It
     * rebuilds the module views, shows banners only when the list is non-empty so an empty result
     * keeps the old ones, ends the refresh, resets the bar, reveals the app links when allowed,
     * and hides the progress overlay.
     */
    class GetIndexDataTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            Log.i("","uuuuu time1: "+ System.currentTimeMillis() );

        }

        @Override
        protected void onPostExecute(String unused) {
            Log.i("","uuuuu time2: "+ System.currentTimeMillis() );

            updateModuleView();

            if(mBannerView!=null && mBannerList!=null && mBannerList.size()!=0){
                mBannerView.setData(mBannerList);
                mBannerView.setVisibility(View.VISIBLE);
            }

            if(mPullToRefreshLayout!=null){
                mPullToRefreshLayout.complete();
            }

            if(mTopLayout1!=null){
                mTopLayout1.getBackground().setAlpha(0);
                mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor));
            }

            if(mLinkAppLayout!=null && isAppLinkShow){
                mLinkAppLayout.setVisibility(View.VISIBLE);
                mIvAppLink1.setVisibility(View.VISIBLE);
                mIvAppLink2.setVisibility(View.VISIBLE);
            }
            if(mProgressLayout!=null && mProgressLayout.isShown()){
                if (mProgressBar!=null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }
            Log.i("","uuuuu time3: "+ System.currentTimeMillis() );

        }

        @Override
        protected String doInBackground(String... params) {

            getIndexData();
            return "";
        }
    }

    /**
     * The first step of the chain started by loadData. After the index fetch, it ends the refresh,
     * resets the top bar, and reveals the app links when allowed. It then queues the banner,
     * module and app tasks in that order; on the serial executor they run one after another.
     */
    class GetIndexDataTask1 extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            Log.i("","pppp time1: "+ System.currentTimeMillis() );

        }

        @Override
        protected void onPostExecute(String unused) {
            Log.i("","pppp time2: "+ System.currentTimeMillis() );

                if(mPullToRefreshLayout!=null){
                    mPullToRefreshLayout.complete();
                }

                // Fragment.getResources throws IllegalStateException when the fragment is not
                // attached, so the reset is skipped if the fragment was detached while the fetch
                // ran.
                if(mTopLayout1!=null && isAdded()){
                    mTopLayout1.getBackground().setAlpha(0);
                    mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor));
                }
                if(mLinkAppLayout!=null && isAppLinkShow){
                    mLinkAppLayout.setVisibility(View.VISIBLE);
                    mIvAppLink1.setVisibility(View.VISIBLE);
                    mIvAppLink2.setVisibility(View.VISIBLE);
                }
            new GetBannerDataTask1().execute();
            new GetModuleDataTask1().execute();
            new GetAppDataTask().execute();
        }

        @Override
        protected String doInBackground(String... params) {

            getIndexRawData();
            return "";
        }
    }


    /**
     * Parses the stashed banner string off the UI thread, then shows the banners. A null or empty
     * result leaves the carousel as it was.
     */
    class GetBannerDataTask1 extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            Log.i("","pppp ttt time1: "+ System.currentTimeMillis() );

        }

        @Override
        protected void onPostExecute(String unused) {
            Log.i("","pppp ttt time2: "+ System.currentTimeMillis() );
            if(mBannerView!=null && mBannerList!=null && mBannerList.size()!=0){
                mBannerView.setData(mBannerList);
                mBannerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            getBannerRawData();
            return "";
        }
    }


    /**
     * Parses the stashed module string, then rebuilds the module views. This is the step in the
     * loadData chain that hides the progress overlay shown by initView.
     */
    class GetModuleDataTask1 extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            Log.i("","pppp sss time1: "+ System.currentTimeMillis() );

        }

        @Override
        protected void onPostExecute(String unused) {
            Log.i("","pppp sss time2: "+ System.currentTimeMillis() );
            updateModuleView();

            if(mProgressLayout!=null && mProgressLayout.isShown()){
                if (mProgressBar!=null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }
            Log.i("","pppp sss time3: "+ System.currentTimeMillis() );
        }

        @Override
        protected String doInBackground(String... params) {

            getModuleRawData();

            return "";
        }
    }

    /**
     * Only refreshes mAppResList for the first app-link button; it makes no changes to the screen
     * when done.
     */
    class GetAppDataTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String unused) {
        }

        @Override
        protected String doInBackground(String... params) {

            getAppListData();
            return "";
        }
    }


    /**
     * Loads modules through getModuleData and builds them with initModuleView, which then starts a
     * book task for each module after the first.
     */
    class GetModuleDataTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String unused) {

            initModuleView();
            if(mPullToRefreshLayout!=null){
                mPullToRefreshLayout.complete();
            }
            if(mTopLayout1!=null){
                mTopLayout1.getBackground().setAlpha(0);
                mTopLayout1.setBackground(getResources().getDrawable(R.drawable.gradientcolor));
            }

            if(mProgressLayout!=null && mProgressLayout.isShown()){
                if (mProgressBar!=null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            getModuleData();
            return "";
        }
    }

    /**
     * Holds one module's data. On a worker thread it loads the books for every submodule and
     * replaces that module's book map. On the UI thread it then asks the module's current view to
     * redraw. The view is looked up by id at that moment, so if the views were rebuilt in between,
     * the new view is the one updated.
     */
    class GetSubModuleDataTask extends AsyncTask<String, Integer, String> {
        private ModuleData moduleData= null;

        public GetSubModuleDataTask(ModuleData dataItem) {
            this.moduleData = dataItem;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String unused) {


            ModuleView view = mModuleViewsMap.get(moduleData.getModule().getId());
            view.updateSubModuleView(moduleData);


            if(mPullToRefreshLayout!=null){
                mPullToRefreshLayout.complete();
            }

            if(mProgressLayout!=null && mProgressLayout.isShown()){
                if (mProgressBar!=null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            if(moduleData!=null && moduleData.getModule()!=null && moduleData.getSubModules()!=null){
                HashMap<String,ArrayList<SaleBook>> map = new HashMap<>();

                for(SubModule subModule : moduleData.getSubModules()){
                    ArrayList<SaleBook> saleBooks = getSubModuleData(moduleData.getModule(),subModule);
                    map.put(subModule.getId(),saleBooks);
                }
                moduleData.setSaleBookMap(map);

            }

            return "";
        }
    }

    /**
     * Fetches banners through getBannerData, either from the network with the cache written
     * through or from the cache alone, and shows them only when the list is non-empty.
     */
    class GetBannerDataTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String unused) {
            if(mBannerView!=null && mBannerList!=null  && mBannerList.size()!=0){
                mBannerView.setData(mBannerList);
                mBannerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            getBannerData();
            return "";
        }
    }





}
