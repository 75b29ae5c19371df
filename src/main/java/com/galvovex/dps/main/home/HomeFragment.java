/*
 * Home screen of a book store app: it builds a phone or tablet layout, wires the header, shortcut
 * entries and a pull-to-refresh scroll view, then fills the page from the network. loadData starts
 * GetIndexDataTask1, whose background step fetches one index JSON and keeps its raw sections
 * (banner, tag list, recommendation, guess-you-like, fixed functions) in string fields. Its
 * onPostExecute then starts parallel tasks; each one parses one section on a worker thread and
 * rebuilds one block of views on the UI thread. The scroll listener and setUserVisibleHint share
 * mScrollDistance and mScrollProgress to fade the top bar in as the banner scrolls away. SQLite
 * helpers cache modules, sub modules, books, banners and messages. A second path,
 * GetModuleDataTask with GetSubModuleDataTask, requests modules and books separately and reads the
 * database when HttpUtils.checkWiFiActive is false.
 */
package com.galvovex.dps.main.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.db.cf.business.AppResSQLiteDatabase;
import com.galvovex.dps.db.cf.business.BannerSQLiteDatabase;
import com.galvovex.dps.db.cf.business.ModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.business.MsgSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SubModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.Banner;
import com.galvovex.dps.db.cf.entity.Module;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.AppRes;
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.founderreader.WebsActivity;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.bean.DegreeExamBean;
import com.galvovex.dps.main.bean.MsgBean;
import com.galvovex.dps.main.bean.MsgListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.my.MessageActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshScrollView;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.viewpager.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation only tells lint that calls needing API 16, such as View.setBackground below, are
 * expected; it adds no version check at runtime.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends Fragment{
	private ScrollView mPullScrollView;
	/**
	 * Written from the index response on a worker thread by getIndexRawData, then read in
	 * GetIndexDataTask1.onPostExecute to decide whether the sign-in button shows.
	 */
	private boolean isSignInToday;
	private LinearLayout mModuleLayout; //module view
	private LinearLayout mGuessLikeModuleLayout; //module view
	private LinearLayout mRecommendModuleLayout; //module view
	/**
	 * Pulling this view down calls loadData again, and the load tasks call onRefreshComplete to
	 * end the pull state.
	 */
	private PullToRefreshScrollView mScrollview; //下拉刷新
	/**
	 * mTopLayout and mTopLayout1 are the stacked header backgrounds; their alpha tracks the scroll
	 * offset so the bar fades in over the banner.
	 */
	private RelativeLayout mTopLayout; //top layout
	private RelativeLayout mTopLayout1; //top layout
    private BannerView mBannerView;  //banner view
    /**
     * Filled on a worker thread by getBannerRawData and handed to mBannerView in
     * GetBannerDataTask1.onPostExecute.
     */
    private ArrayList<Banner> mBannerList;
    private ArrayList<String> listImg = new ArrayList<String>();
    private int mOldIndex = 0;
    private int mCurIndex =0;   
    private int mHeaderHeight;
    /**
     * Last vertical scroll offset in pixels; setUserVisibleHint compares it with 400 to choose
     * between restoring the saved fade and an opaque header.
     */
    private int mScrollDistance;
    /**
     * Header alpha saved by the scroll listener: 0 to 200 while the banner is still partly under
     * the bar, 255 once it has scrolled past.
     */
    private int mScrollProgress;
    private GradientDrawable mGradientDrawable;
    /**
     * Loading overlay shown at start; the first content task to finish hides it.
     */
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private EditText mEtSearch;
    private TextView mTvTopmenuLeft;
    private TextView mTvTopmenuRight;
    /**
     * Shortcut entries: the first two follow isAppLinkShow, the other three become visible after
     * every index load.
     */
    private View mIvAppLink1;
    private View mIvAppLink2;
    private View mIvAppLink3;
    private View mIvAppLink4;
    private View mIvAppLink5;
    private ImageView mIvTopMsgNotice;
    private TextView mTvMsg;
    private ImageView mIvSignIn;
    /**
     * Message cache; setNoticeImg counts its unread rows to show or hide the header notice icon.
     */
    private MsgSQLiteDatabase msgSQLiteDatabase;
    
    
    //data
    private ArrayList<ModuleData> mModuleDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    
    /**
     * List and map hold the same views; the map is keyed by module id so GetSubModuleDataTask can
     * find the view of its module.
     */
    private ArrayList<ModuleView> mModuleViews = new ArrayList<ModuleView>();
    private HashMap<String, ModuleView> mModuleViewsMap = new HashMap<String, ModuleView>();
    private ArrayList<ModuleView> mRecommendModuleViews = new ArrayList<ModuleView>();
    private ArrayList<ModuleView> mGuessLikeModuleViews = new ArrayList<ModuleView>();
    private HashMap<String, ModuleView> mRecommendModuleViewsMap = new HashMap<String, ModuleView>();
    private HashMap<String, ModuleView> mGuessLikeModuleViewsMap = new HashMap<String, ModuleView>();
    /**
     * Helpers are created in onCreateView; onDestroy closes the module, sub module, sale book and
     * banner ones.
     */
    private ModuleSQLiteDatabase mModuleSQLiteData;
    private SubModuleSQLiteDatabase mSubModuleSQLiteData;
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;
    private BannerSQLiteDatabase mBannerSQLiteData;
    private AppResSQLiteDatabase mAppResSQLiteData;
    /**
     * Each list holds one synthetic ModuleData built from its section of the index response.
     */
    private ArrayList<ModuleData> mRecommendModuleDataList;
    private ArrayList<ModuleData> mGuessLikeModuleDataList;
    /**
     * Filled by GetAppDataTask; the first shortcut uses only element 0.
     */
    private ArrayList<AppRes> mAppResList;
	/**
	 * Set only when the index response grants course authority; it controls the first two
	 * shortcuts.
	 */
	private boolean isAppLinkShow = false;
	/**
	 * Raw JSON sections of the last successful index response; they stay null until one arrives,
	 * so the section tasks do nothing before then, and a later failed load leaves the old strings
	 * in place.
	 */
	private String mBnnerData = null;
	private String mTagListData = null;
	private String mRecommendData = null;
	private String mGuessLikeData = null;
	private String mDegreeExamData = null;

    /**
     * The database helpers must exist before initView runs, because initView ends with loadData
     * and the tasks it starts read and write through them; mView must also be set first since
     * initView looks up every view in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	Log.v("onCreateView", "onCreateView:");
    	// isPadTemp chooses the tablet layout; it also changes book counts in getModuleShowNum.
    	if(DPSApplication.isPadTemp)
    		mView = inflater.inflate(R.layout.fragment_home_pad, container, false);
    	else
    		mView = inflater.inflate(R.layout.fragment_home_store, container, false);
    	
    	Log.v("onViewCreated", "onViewCreated:");
        // The hosting activity serves as context for the databases, intents and toasts in this
        // class.
        mContext = getActivity();
        mInflater = LayoutInflater.from(getActivity());
        
        mModuleSQLiteData = new ModuleSQLiteDatabase(mContext);
        mSubModuleSQLiteData = new SubModuleSQLiteDatabase(mContext);
        mSaleBookSQLiteData = new SaleBookSQLiteDatabase(mContext);
        mBannerSQLiteData = new BannerSQLiteDatabase(mContext);
        mAppResSQLiteData = new AppResSQLiteDatabase(mContext);
        msgSQLiteDatabase = new MsgSQLiteDatabase(mContext);
        
        initView();
    	return mView; 
    }
    
    /**
     * Only delegates; all view setup is done in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * A pager can call this before onCreateView, so each view field is tested for null first.
     * Becoming visible restores the fade saved by the scroll listener if the page is within 400
     * pixels of the top, otherwise makes the header opaque; becoming hidden makes it opaque and
     * stops the banner.
     */
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("", "setUserVisibleHint: ");
		
		if(isVisibleToUser) {
			Log.i("", "setUserVisibleHint: 3333");
			if(mTopLayout1 != null) {
				if(mScrollview != null && mScrollDistance <= 400) {
					mTopLayout.getBackground().setAlpha(mScrollProgress);
					mTopLayout1.getBackground().setAlpha(mScrollProgress);
					// Alpha 0 means the page is at its top, so the gradient drawable replaces the
					// plain one, as in the scroll listener.
					if(0 == mScrollProgress) {
						mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor));
					}else
						mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor1));
				}else {
					if(mTopLayout1 != null)  {
						mTopLayout1.getBackground().setAlpha(255);
						mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor1));
					}
					if(mTopLayout != null) {
						mTopLayout.getBackground().setAlpha(255);
						mTopLayout1.setBackgroundColor(getActivity().getResources().getColor(R.color.text_blue));
					}
				}
			}
			
			// Auto-scroll runs only while the page is visible; the hidden branch stops it.
			if(mBannerView != null) {
				mBannerView.startAutoScroll();
			}
		}else {
			if(mTopLayout1 != null) {
				mTopLayout1.getBackground().setAlpha(255);
				mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor1));
			}
			if(mTopLayout != null) {
				mTopLayout.getBackground().setAlpha(255);
				mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor1));
			}
			if(mBannerView != null) {
				mBannerView.stopAutoScroll();
			}
		}
	}
    
    private View mView;
    
    /**
     * Looks up and hides views whose state depends on data: the sign-in button and all five
     * shortcuts are gone until the index load decides, and the banner is invisible until it has
     * images. One shared listener dispatches every click by view id; the last step starts loading.
     */
    private void initView() {
    	mIvSignIn = (ImageView)mView.findViewById(R.id.iv_sign_in);
    	mIvSignIn.setVisibility(View.GONE);
    	mProgressLayout = (RelativeLayout)mView.findViewById(R.id.progress_layout);
    	mProgressLayout.setVisibility(View.VISIBLE);
    	mProgressBar = (ProgressBar)mView.findViewById(R.id.progress_bar);
    	mProgressLayout.setOnClickListener(mClickListener);
    	
    	mTopLayout1 = (RelativeLayout)mView.findViewById(R.id.top_layout_gradient);
    	mTopLayout = (RelativeLayout)mView.findViewById(R.id.top_layout);
    	mModuleLayout = (LinearLayout)mView.findViewById(R.id.module_layout);
    	mRecommendModuleLayout = (LinearLayout)mView.findViewById(R.id.recommendmodule_layout);
    	mGuessLikeModuleLayout = (LinearLayout)mView.findViewById(R.id.guesslikemodule_layout);
    	mBannerView = (BannerView)mView.findViewById(R.id.bannerview);
    	// INVISIBLE keeps the banner's layout space; GetBannerDataTask1 or the refresh listener
    	// makes it visible again.
    	mBannerView.setVisibility(View.INVISIBLE);
    	mScrollview = (PullToRefreshScrollView)mView.findViewById(R.id.listview_placemore);
    	mIvAppLink1 = (View)mView.findViewById(R.id.iv_applink_1);
    	mIvAppLink2 = (View)mView.findViewById(R.id.iv_applink_2);
    	mIvAppLink3 = (View)mView.findViewById(R.id.iv_applink_3);
    	mIvAppLink4 = (View)mView.findViewById(R.id.iv_applink_4);
    	mIvAppLink5 = (View)mView.findViewById(R.id.iv_applink_5);
    	
    	mIvAppLink1.setVisibility(View.GONE);
    	mIvAppLink2.setVisibility(View.GONE);
    	mIvAppLink3.setVisibility(View.GONE);
    	mIvAppLink4.setVisibility(View.GONE);
    	mIvAppLink5.setVisibility(View.GONE);
    	mEtSearch = (EditText)mView.findViewById(R.id.et_topmenu_search);
    	mTvTopmenuLeft = (TextView)mView.findViewById(R.id.tv_topmenu_left);
    	mTvTopmenuRight = (TextView)mView.findViewById(R.id.tv_topmenu_right);
    	mIvTopMsgNotice = (ImageView)mView.findViewById(R.id.iv_right_image);
    	
     	mTvTopmenuLeft.setOnClickListener(mClickListener);
     	mTvTopmenuRight.setOnClickListener(mClickListener);
     	mIvAppLink1.setOnClickListener(mClickListener);
     	mIvAppLink2.setOnClickListener(mClickListener);
     	mIvAppLink3.setOnClickListener(mClickListener);
     	mIvAppLink4.setOnClickListener(mClickListener);
     	mIvAppLink5.setOnClickListener(mClickListener);
     	mEtSearch.setOnClickListener(mClickListener);
     	mIvSignIn.setOnClickListener(mClickListener);
     	
    	// The header starts fully transparent, which matches a scroll offset of 0.
    	mTopLayout.getBackground().setAlpha(0);
    	
    	mScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    	// isShow(true) arrives while the pull header is out, so the top bar is hidden; false
    	// restores it and shows the banner.
    	mScrollview.setOnReflushListener(new PullToRefreshScrollView.OnReflushListener() {
            @Override
            public void isShow(boolean b) {
            	if(b) {
            		mTopLayout.setVisibility(View.GONE);
            	}else {
            		if(mBannerView != null)
            			mBannerView.setVisibility(View.VISIBLE);
            		mTopLayout.setVisibility(View.VISIBLE);
            	}
            }
        });
    	
    	mScrollview.setOnScrollChangedListener(new PullToRefreshScrollView.OnScrollChangedListener(){

			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl,
					int oldt) {
				// Saved for setUserVisibleHint, which restores the header state when the fragment
				// is shown again.
				mScrollDistance = t;
				
				// A height of 0 means the banner has not been laid out yet, so no fade is
				// computed.
				if(mBannerView != null && mBannerView.getHeight() > 0) {
					// Fade range is the banner height minus the bar height. Example: banner 500
					// px, bar 100 px gives 400; at t = 100 the alpha is 100 / 400 * 200 = 50, and
					// from t = 400 on the else branch sets 255 and stops the banner.
					int progress = mBannerView.getHeight() - mTopLayout1.getHeight();
						if(t < progress) {
							mBannerView.startAutoScroll();
							int alpha = (int) ((new Float(t) / (new Float(progress)) * 200F));
							mScrollProgress = alpha;
							mTopLayout.getBackground().setAlpha(alpha);
							mTopLayout1.getBackground().setAlpha(alpha);
							
							if(0 == alpha) {
								mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor));
							}else
								mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor1));

						}else {
							mScrollProgress = 255;
							mBannerView.stopAutoScroll();
							mTopLayout.getBackground().setAlpha(255);
							mTopLayout1.getBackground().setAlpha(255);
							mTopLayout1.setBackgroundColor(getActivity().getResources().getColor(R.color.text_blue));
						}
				}
			}
    	});

		// The overlay is raised above the content so it covers the page until the first section
		// arrives.
		if(mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if(mProgressBar != null)
				mProgressBar.setVisibility(View.VISIBLE);
		}
    	
    	loadData();
    }
    
    boolean isInitDone = false;
    public void setInitDone(boolean b) {
    	this.isInitDone = b;
    }
	
	/**
	 * Entry point for a full load, used at start and on pull-to-refresh. THREAD_POOL_EXECUTOR lets
	 * this task run beside the other AsyncTasks instead of queuing behind them on the serial
	 * default executor.
	 */
	public void loadData() {
		Log.i("", "loadData");
		new GetIndexDataTask1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
	}
	
	
	/**
	 * Builds the main module views from mModuleDataList and registers each in mModuleViewsMap
	 * before any sub module task can finish, since those tasks look their view up there on the UI
	 * thread.
	 */
	private void initModuleView() {
		Log.i("", "initModuleView");
		if(mModuleLayout != null)
			mModuleLayout.removeAllViews();
		
		if(mModuleDataList != null && mModuleDataList.size() > 0) {
			mModuleViews.clear();
			mModuleViewsMap.clear();
			for(ModuleData moduleData : mModuleDataList) {
				if(moduleData != null) {
					ModuleView moduleView = new ModuleView(mContext, moduleData, "home");
					mModuleViews.add(moduleView);
					mModuleLayout.addView(moduleView);
					mModuleViewsMap.put(moduleData.getModule().getId(), moduleView);
				}
			}
			
			// Starting at 1 leaves the first module with the books getModuleData already loaded;
			// every later module fetches books for all of its sub modules in its own task, run one
			// after another by execute().
			for(int i=1; i<mModuleDataList.size(); i++) {
				ModuleData moduleData = mModuleDataList.get(i);
				if(moduleData != null)
					new GetSubModuleDataTask(moduleData).execute();
			}
		}
		
	}
	
    /**
     * Shared by the header, search box, sign-in button and all five shortcuts; it branches on the
     * clicked view's id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.iv_applink_1) {
				Log.i("", "iv_applink_1");
				// Nothing happens until GetAppDataTask has filled the list, which it does only
				// when HttpUtils.checkWiFiActive is true.
				if(mAppResList != null && mAppResList.size() > 0) {
					Log.i("", "iv_applink_1 111");
					AppRes dataBean = mAppResList.get(0);
					dealAppLink(dataBean.getApplicationAddress(),dataBean.getApplicationName());
				}
			} else if(id == R.id.iv_applink_2){
				gotoMyCourseActivity();
				
			} else if(id == R.id.iv_applink_3){
				// Type 1 is passed through as the "type_view" extra of DegreeExamActivity.
				jumptoActivity(1);
				
			} else if(id == R.id.iv_applink_4){
				// Opens the static page at PATH in the in-app web view with a fixed title.
				Intent it = new Intent(getActivity(), WebsActivity.class);
				it.putExtra("web_url", PATH);
				it.putExtra("web_title", "打印指南");
				getActivity().startActivity(it);
			} else if(id == R.id.iv_applink_5){
				Intent it = new Intent(getActivity(), LiveCourse.class);
				getActivity().startActivity(it);
			} else if(id == R.id.et_topmenu_search){
				gotoSearchActivity();
			} else if(id == R.id.tv_topmenu_left){
				gotoCaptureActivity();
			} else if(id == R.id.tv_topmenu_right){
				gotoMessageActivity();
			} else if(id == R.id.iv_sign_in){
				signIn();
			}
		}
	};

    @Override
    public void onStop() {
    	if(mBannerView != null)
    		mBannerView.stopAutoScroll();
    	super.onStop();
    }
    
    /**
     * The unread count is read again on every resume, so changes to the message table made while
     * away show in the icon.
     */
    @Override
	public void onResume() {
    	super.onResume();
    	if(mBannerView != null)
    		mBannerView.startAutoScroll();
    	
    	setNoticeImg();
    }
    
    /**
     * Messages stored with read flag "0" count as unread; loadMsg stores "0" for new ones. Any
     * count above zero shows the icon.
     */
    private void setNoticeImg() {
    	int count = msgSQLiteDatabase.getMsgCountByRead("0");
    	if(count > 0) {
    		mIvTopMsgNotice.setVisibility(View.VISIBLE);
    	}else {
    		mIvTopMsgNotice.setVisibility(View.GONE);
    	}
    }

	@Override
    public void onPause() {
    	if(mBannerView != null)
    		mBannerView.stopAutoScroll();
        super.onPause();
    }
    
    /**
     * Stops the banner, empties and drops the data and view lists, then closes four of the
     * database helpers. The update methods test mRecommendModuleViews and mGuessLikeModuleViews
     * for null before adding views.
     */
    @Override
    public void onDestroy() {
    	if(mBannerView != null) {
    		mBannerView.onDestroy();
    		mBannerView = null;
    	}
    	
    	if(mModuleDataList != null) {
    		mModuleDataList.clear();
    		mModuleDataList = null;
    	}
    	
    	if(mModuleViews != null) {
    		mModuleViews.clear();
    		mModuleViews = null;
    	}
    	
    	if(mRecommendModuleDataList != null) {
    		mRecommendModuleDataList.clear();
    		mRecommendModuleDataList = null;
    	}
    	
    	if(mGuessLikeModuleDataList != null) {
    		mGuessLikeModuleDataList.clear();
    		mGuessLikeModuleDataList = null;
    	}
    	
    	if(mRecommendModuleViews != null) {
    		mRecommendModuleViews.clear();
    		mRecommendModuleViews = null;
    	}
    	
    	if(mGuessLikeModuleViews != null) {
    		mGuessLikeModuleViews.clear();
    		mGuessLikeModuleViews = null;
    	}
    	
    	if(mModuleSQLiteData != null) {
			mModuleSQLiteData.close();
			mModuleSQLiteData = null;
		}
		
		if(mSubModuleSQLiteData != null) {
			mSubModuleSQLiteData.close();
			mSubModuleSQLiteData = null;
		}
		
		if(mSaleBookSQLiteData != null) {
			mSaleBookSQLiteData.close();
			mSaleBookSQLiteData = null;
		}

		if(mBannerSQLiteData != null) {
			mBannerSQLiteData.close();
			mBannerSQLiteData = null;
		}
		
    	super.onDestroy();
    }
    
    /**
     * Returns its result directly rather than through a callback, so it is called only from a
     * task's doInBackground; a JSONObject result means failure and a CloudData means success.
     */
    private Object getAppsList() {
    	Object object = new CloudPlatformsUtils(mContext).getAppsList();

        return object;
    }
    
    /**
     * Without an active Wi-Fi check passing, mAppResList keeps its previous value.
     */
    private void getAppListData() {
    	if(HttpUtils.checkWiFiActive(mContext)) {
    		mAppResList = getAppListFromNet();
    	}
    }
    
    /**
     * A JSONObject result returns null; anything else is cast to CloudData and its data parsed
     * into an AppRes list.
     */
    private ArrayList<AppRes> getAppListFromNet() {
    	Log.i("", "getAppListFromNet");
    	
    	Object object = getAppsList();
    	ArrayList<AppRes> list = null;
    	if(object instanceof JSONObject) {
    		Log.i("", "getAppListFromNet 1111");
			return null;
		}

		
    	if (!(object instanceof JSONObject)) {
			Log.i("", "getAppListFromNet 222");
			
			CloudData cloudData = (CloudData)object;
			list = (ArrayList<AppRes>) CloudPlatformsUtils.getJSONArray(AppRes.class, cloudData.getData());
			if(list != null) {
				Log.i("", "getAppListFromNet 333, data size: " + list.size());
			}
		}
    	
		return list;
    }
    
    /**
     * Online, the list is replaced by the network result, which is null on failure. Offline, it is
     * rebuilt from the database in stored order, skipping modules without sub modules; every
     * module except the first gets an empty book map for GetSubModuleDataTask to fill.
     */
    private void getModuleData() {
    	if(HttpUtils.checkWiFiActive(mContext)) {
    		mModuleDataList = getModuleDataFromNet();
    	}else {
    		ArrayList<Module> moduleDataList = null;
    		if(mModuleSQLiteData != null) 
    			moduleDataList = (ArrayList<Module>) mModuleSQLiteData.getModules();
    		if(moduleDataList != null && moduleDataList.size() > 0) {
    			if(mModuleDataList == null)
    				mModuleDataList = new ArrayList<ModuleData>();
    			mModuleDataList.clear();
    			// only the first module with sub modules gets its books loaded here
    			boolean b = true;
    			for(Module module : moduleDataList) {
    				ArrayList<SubModule> subModuleList = null;
    				if(mSubModuleSQLiteData != null) {
    					subModuleList = (ArrayList<SubModule>) mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
    					if(subModuleList != null && subModuleList.size() > 0) {
    						HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
    						
    						if(b) {
    							b = false;
	    						for(SubModule subModule : subModuleList) {
	    							ArrayList<SaleBook> saleBookList = (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(), getModuleShowNum(module.getModuleStyle()));
	    							saleBookMap.put(subModule.getId(), saleBookList);
	    						}
    						}
    						
    						ModuleData moduleData = new ModuleData();
    						moduleData.setModule(module);
    						moduleData.setSubModules(subModuleList);
    						moduleData.setSaleBookMap(saleBookMap);
    						
    						mModuleDataList.add(moduleData);
    					}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Online, cached rows for the sub module are cleared and refetched; offline, up to the style's
     * show count is read from the database. Returns null if the database helper is already gone.
     */
    private ArrayList<SaleBook> getSubModuleData(Module module, SubModule subModule) {
    	if(HttpUtils.checkWiFiActive(mContext)) {
    		return getSubModuleDataFromNet(module, subModule);
    	}else {
    		if(mSaleBookSQLiteData != null)
    			return (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(), getModuleShowNum(module.getModuleStyle()));
    	}
    	return null;
    }
    
    private Object getModuleFromNet() {
    	Object object = new CloudPlatformsUtils(mContext).getHomeModule();
        return object;
    }
    
    /**
     * Returns null when the server answers with a JSONObject; otherwise modules are sorted, and
     * each module and sub module is saved to the database. A module joins the list only if it
     * carries a tag list; one without still gets saved.
     */
    private ArrayList<ModuleData> getModuleDataFromNet() {
		Log.i("", "getDataFromNet");
		ArrayList<ModuleData> list = new ArrayList<ModuleData>();
		
		Object object = getModuleFromNet();
			
		if(object instanceof JSONObject) {
			Log.i("", "getDataFromNet 1111");
			return null;
		}

		
		if (!(object instanceof JSONObject)) {
			Log.i("", "getDataFromNet 222");
			//获取module成功
			CloudData cloudData = (CloudData)object;
			ArrayList<Module> moduleList = (ArrayList<Module>) CloudPlatformsUtils.getJSONArray(Module.class, cloudData.getData());
			if(moduleList != null) {
				Log.i("", "getDataFromNet 333, data size: " + moduleList.size());
				// Sorting first fixes the order in which initModuleView adds the blocks.
				sortModuleByOrder(moduleList);
				for (int i = 0; i < moduleList.size(); i++) {
					Module module = moduleList.get(i);
					if(module != null) {
						ModuleData moduleData = new ModuleData();
						HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
						
						if(mModuleSQLiteData != null)
							mModuleSQLiteData.insertOrUpdate(module);
						
						if(module.getTbMobileModuleTagList() != null) {
							ArrayList<SubModule> subModuleList = (ArrayList<SubModule>) CloudPlatformsUtils.getJSONArray(SubModule.class, module.getTbMobileModuleTagList());
							if(subModuleList != null) {
								Log.i("", "getDataFromNet 333, data size: " + moduleList.size());
								for (int j = 0; j < subModuleList.size(); j++) {
									SubModule subModule = subModuleList.get(j);
									if(subModule != null) {
										//save in db
										if(mSubModuleSQLiteData != null)
											mSubModuleSQLiteData.insertOrUpdate(subModule);
										
										// Only the first sub module of each module gets its books
										// now; initModuleView starts a task that fetches all sub
										// modules of each later module.
										if(j == 0) {
											ArrayList<SaleBook> saleBookList = getBooksFromNet(module.getId(), subModule.getId(), getModuleShowNum(module.getModuleStyle()));
											saleBookMap.put(subModule.getId(), saleBookList);
										}
									}
								}
							}
							moduleData.setModule(module);
							moduleData.setSubModules(subModuleList);
							moduleData.setSaleBookMap(saleBookMap);
							
							list.add(moduleData);
						}
					}
				}
			}
		}
		
		return list;
	}
    
    /**
     * Clearing first keeps books the server no longer returns from lingering; if the fetch then
     * fails and returns null, this sub module has no cached books until the next fetch.
     */
    private ArrayList<SaleBook> getSubModuleDataFromNet(Module module, SubModule subModule) {
    	Log.i("", "getSubModuleDataFromNet");
		if(subModule != null && subModule.getId() != null)
			mSaleBookSQLiteData.clearDataBySubModuleId(subModule.getId());
		return getBooksFromNet(module.getId(), subModule.getId(), getModuleShowNum(module.getModuleStyle()));
    }
    
    /**
     * Number of books a module style shows. Example: "hr6" gives 8 on a tablet and 6 on a phone;
     * "vr3withnum" 5, "l1r2" 3 and "vr3" 6 on both. A null or unknown style gives 0, and
     * getBooksFromNet1 then returns an empty list.
     */
    private int getModuleShowNum(String moduleStyle) {
    	if(moduleStyle == null)
    		return 0;
    	int num = 0;
    	if (DPSApplication.isPadTemp) {
			if(moduleStyle.equals("hr6")) {
				num = 8;
			}else if(moduleStyle.equals("vr3withnum")) {
				num = 5;
			}else if(moduleStyle.equals("l1r2")) {
				num = 3;
			}else if(moduleStyle.equals("vr3")) {
				num = 6;
			}
		} else {
			if(moduleStyle.equals("hr6")) {
				num = 6;
			}else if(moduleStyle.equals("vr3withnum")) {
				num = 5;
			}else if(moduleStyle.equals("l1r2")) {
				num = 3;
			}else if(moduleStyle.equals("vr3")) {
				num = 6;
			}
		}
		return num;
    }

    /**
     * Asks the server for up to num resources of the given sub module id and returns the raw
     * result, a JSONObject or CloudData like the other requests.
     */
    private Object getModuleBooksFromNet(String moduleid, int num) {
        Object object = new CloudPlatformsUtils(mContext).getModuleResources(moduleid, num);
        return object;
    }
    
    /**
     * Callers pass the module id as tagId and the sub module id as moduleid; only moduleid goes to
     * the server, and both are stored on each SaleBook. A JSONObject result returns null. Each
     * resource is saved to the database as it is built.
     */
    private ArrayList<SaleBook> getBooksFromNet(String tagId, String moduleid, int showNum) {
		Log.i("", "getDataFromNet");
		ArrayList<SaleBook> list = new ArrayList<SaleBook>();
		Object object = getModuleBooksFromNet(moduleid, showNum);
			
		if(object instanceof JSONObject) {
			Log.i("", "getDataFromNet 1111");
			return null;
		}

		
		if (!(object instanceof JSONObject)) {
			Log.i("", "getDataFromNet 222");
			
			CloudData cloudData = (CloudData)object;
			ArrayList<BookResource> bookDataList = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(BookResource.class, cloudData.getData());
			if(bookDataList != null) {
				Log.i("", "getDataFromNet 333, data size: " + bookDataList.size());
				for (int j = 0; j < bookDataList.size(); j++) {
					BookResource bookData = bookDataList.get(j);
					if(bookData != null) {
						SaleBook saleBook = new SaleBook();
						saleBook.setSaleBookId(bookData.getResourceId());
						saleBook.setSaleBookName(bookData.getResourceName());
						saleBook.setPublish(bookData.getResourcePublish());
						saleBook.setPrice(bookData.getResourcePrice());
						// The type code must be numeric here: Integer.parseInt throws
						// NumberFormatException otherwise, and this method does not catch it.
						if(bookData.getResourceTypeCode() != null)
							saleBook.setBookType(Integer.parseInt(bookData.getResourceTypeCode()));
						saleBook.setCoverUrl(bookData.getResourceIcon());
						saleBook.setOrderNo(bookData.getOrderNo());
						saleBook.setAuthor(bookData.getResourceAuthor());
						saleBook.setDiscountPrice(bookData.getResourceDiscountPrice());
						saleBook.setResourceForm(bookData.getResourceForm());
						
						saleBook.setModuleId(tagId);
						saleBook.setSubModuleId(moduleid);

						list.add(saleBook);
						
						if(mSaleBookSQLiteData != null)
							mSaleBookSQLiteData.insertOrUpdate(saleBook);
					}
				}
			}
		}
		return list;
	}
    
    /**
     * Only the main module views are told about the new orientation.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(mModuleViews != null && mModuleViews.size() > 0) {
    		for(ModuleView moduleview : mModuleViews) {
    			moduleview.onDirectionChanged(newConfig.orientation);
    		}
    	}
	}

	/**
	 * Looks in the fixed-function JSON for the entry with the given name and sends its "data" list
	 * and the type as extras. DegreeExamActivity opens in every case, without extras when the data
	 * is empty, absent or fails to parse.
	 */
	private void jumptoActivity(int type) {
    	Intent intent = new Intent(mContext, DegreeExamActivity.class);
    	
		if(!StringUtil.isEmpty(mDegreeExamData)) {
			try {
				JSONArray jsonArray = new JSONArray(mDegreeExamData);
				for(int i =0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject)jsonArray.get(i);
					if("学位考试".equals(jsonObject.getString("name"))){
						ArrayList<DegreeExamBean> dataBeans = (ArrayList<DegreeExamBean>) CloudPlatformsUtils.getJSONArray(DegreeExamBean.class, jsonObject.getString("data"));
						if(dataBeans != null) {
							// ArrayList is Serializable, so this uses putExtra(String,
							// Serializable), and each DegreeExamBean has to be serializable too.
							intent.putExtra("exme_test", dataBeans);
						}
						intent.putExtra("type_view", type);
					}
				}
			} catch (JSONException e) {
				Log.i("examtest", "====解析总列表失败======="+e.toString());
				e.printStackTrace();
			}
		}
		mContext.startActivity(intent);
    }
    
    /**
     * POSTs the user name saved in the "data" preferences, then shows the server's msg or the
     * error text as a toast.
     */
    private void signIn() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("user_name", "");
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://portal.example/clientInterface/tbSginInController/userSignIn.do",
				"loginName=" + userName,"interfaceSign=YOUR_INTERFACE_SIGN");
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String str) {
				StatusBean bean = JsonTool.toBean(str, StatusBean.class);
				if(bean == null)
					return;
				if(!StringUtil.isEmpty(bean.msg)) {
					Toast.makeText(getActivity(), bean.msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(String msg) {
				Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    /**
     * url must have the form "package:class"; split(":") has to give exactly two parts, so
     * "pkg:pkg.Main" opens pkg.Main while "pkg" or "a:b:c" is ignored. If the package is not
     * installed, a toast names the app.
     */
    public void dealAppLink(String url, String appName) {
    	if(!TextUtils.isEmpty(url)) {
    		Log.i("", "dealAppLink: appurl: " + url);
    		String[] values = url.split(":");
    		if(values.length == 2) {
    			String packageName = values[0];
    			String className = values[1];
    			if(isAppInstalled(mContext, packageName)) {
    				Intent it = new Intent();
    				
    				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        			String platform = sharedPreferences.getString("source_platform", "");
        			String orgCode = sharedPreferences.getString("source_orgcode", "");
        			String loginName = sharedPreferences.getString("source_loginname", "");
        			
        			// One package gets extra handling: it opens only when the saved source
        			// platform matches and both the org code and login name are present, and they
        			// go along as extras. If the platform matches but either is empty, nothing
        			// happens and no toast shows.
        			if(packageName.equals("com.galvovex.moodle")) {
        				if(!TextUtils.isEmpty(platform) && platform.equals("moodle")) {
        					if(!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(orgCode)) {
        						it.putExtra("mechanismCode", orgCode);
        						it.putExtra("userName", loginName);
        						it.setClassName(packageName, className);
        						try{
        							mContext.startActivity(it);
        						}catch(Exception exception) {
        							MyAlertMessage.showToast("打开失败！", mContext);
        						}
        					}
        				}else
        					MyAlertMessage.showToast("当前用户不是moodle用户!", mContext);
        			}else {
	                	// Other packages start without a try block, so a missing or non-exported
	                	// class throws from here.
	                	it.setClassName(packageName, className);
	                	mContext.startActivity(it);
                	}
    			}else {
    				Log.i("", "app is not installed");
    				if(!TextUtils.isEmpty(appName)) {
    					MyAlertMessage.showToast("请安装" + appName + "!", mContext);
    				}
    			}
    		}
    	}
    }

    public void gotoMyCourseActivity() {
    	
    	Intent intent = new Intent(mContext, MyCourseActivity.class);
		mContext.startActivity(intent);
	}
    
    public void gotoSearchActivity() {
    	
    	Intent intent = new Intent(mContext, SearchActivity.class);
		mContext.startActivity(intent);
	}
    
    /**
     * Fragment.startActivityForResult delivers the scan result to this fragment's onActivityResult
     * with request code 11110.
     */
    private void gotoCaptureActivity() {
    	Intent it = new Intent(mContext, CaptureActivity.class);
    	startActivityForResult(it, 11110);
	}
    
    private void gotoMessageActivity() {
    	Intent intent = new Intent(mContext, MessageActivity.class);
		startActivity(intent);
    }
    
    public void setMsgNotice(boolean b) {
    	if(b)
    		mIvTopMsgNotice.setVisibility(View.VISIBLE);
    	else
    		mIvTopMsgNotice.setVisibility(View.GONE);
    }
    
    //获取所有已安装程序的包名
    public boolean isAppInstalled(Context context,String packageName) {
    	// Lists every installed package and checks whether the name is among them. A null list
    	// leaves pName empty, so the answer is false.
    	final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
    	List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    	List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
    	// 从pinfo中将包名字逐一取出，压入pName list中
    	if(pinfo != null){
	    	for(int i = 0; i < pinfo.size(); i++){
	    		pName.add(pinfo.get(i).packageName);
	    		}
    		}
    	return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
    
	/**
	 * Lists of size 0 or 1 are already in order; otherwise ComparatorUtils.moduleComparator sorts
	 * the list in place.
	 */
	private void sortModuleByOrder(ArrayList<Module> moduleList) {
		
		if(moduleList == null || moduleList.size() <= 1)
			return;
		
		Collections.sort(moduleList, ComparatorUtils.moduleComparator);
	}
	
	/*
	 * 推荐模块
	 */
	private void updateRecommendModuleView() {
		// Removes the old views first; with data, adds one ModuleView per entry and shows the
		// layout, otherwise hides it.
		Log.i("", "initModuleView");
		if(mRecommendModuleLayout != null)
			mRecommendModuleLayout.removeAllViews(); 
		
		if(mRecommendModuleDataList != null && mRecommendModuleDataList.size() > 0) {
			if(mRecommendModuleViewsMap != null)
				mRecommendModuleViewsMap.clear();
			if(mRecommendModuleViews != null) {
				mRecommendModuleViews.clear();
				for(ModuleData moduleData : mRecommendModuleDataList) {
					// The null test on the view list makes this loop add nothing after onDestroy
					// has dropped it.
					if(moduleData != null && mRecommendModuleViews != null) {
						ModuleView moduleView = new ModuleView(mContext, moduleData, "home");
						mRecommendModuleViews.add(moduleView);
						mRecommendModuleLayout.addView(moduleView);
						mRecommendModuleLayout.setVisibility(View.VISIBLE);
						mRecommendModuleViewsMap.put(moduleData.getModule().getId(), moduleView);
					}
				}
			}
		}else {
			mRecommendModuleLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 猜你喜欢模块
	 */
	private void updateGuessLikeModuleView() {
		// Like updateRecommendModuleView, but it creates the view list again if onDestroy dropped
		// it.
		Log.i("", "initModuleView");
		if(mGuessLikeModuleLayout != null)
			mGuessLikeModuleLayout.removeAllViews(); 
		
		if(mGuessLikeModuleDataList != null && mGuessLikeModuleDataList.size() > 0) {
			if(mGuessLikeModuleViews != null)
				mGuessLikeModuleViews.clear();
			if(mGuessLikeModuleViewsMap != null)
				mGuessLikeModuleViewsMap.clear();
			if(mGuessLikeModuleViews == null)
				mGuessLikeModuleViews = new ArrayList<ModuleView>();
			for(ModuleData moduleData : mGuessLikeModuleDataList) {
				if(moduleData != null && mGuessLikeModuleViews != null) {
					ModuleView moduleView = new ModuleView(mContext, moduleData, "home");
					mGuessLikeModuleViews.add(moduleView);
					mGuessLikeModuleLayout.addView(moduleView);
					mGuessLikeModuleLayout.setVisibility(View.VISIBLE);
					mGuessLikeModuleViewsMap.put(moduleData.getModule().getId(), moduleView);
				}
			}
		}else {
			mGuessLikeModuleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike initModuleView, no sub module tasks start here: getModuleDataFromNet1 already took
	 * books for every sub module from the tag list section.
	 */
	private void updateModuleView() {
		Log.i("", "initModuleView");
		if(mModuleLayout != null)
			mModuleLayout.removeAllViews(); 
		
		if(mModuleDataList != null && mModuleDataList.size() > 0) {
			if(mModuleViews != null)
				mModuleViews.clear();
			if(mModuleViewsMap != null)
				mModuleViewsMap.clear();
			for(ModuleData moduleData : mModuleDataList) {
				if(moduleData != null && mModuleViews != null) {
					ModuleView moduleView = new ModuleView(mContext, moduleData, "home");
					mModuleViews.add(moduleView);
					mModuleLayout.addView(moduleView);
					mModuleViewsMap.put(moduleData.getModule().getId(), moduleView);
				}
			}
		}
	}
	
	/**
     * 首页：频道图标、标签、推荐、广告轮播图
     */
    private JSONObject getIndexDataFromNet(){

        // Blocking call made on a worker thread; it returns the parsed index response or null.
        JSONObject object = new CloudPlatformsUtils(mContext).getIndexData();
        return object;
    }
    
    /**
     * Runs in GetIndexDataTask1.doInBackground. A status other than "1" shows the server error.
     * getString throws when a key is missing, which skips every later read: with no
     * "pltCourseAuthorityData", none of the section strings change.
     */
    private void getIndexRawData() {
    	if(HttpUtils.checkWiFiActive(mContext)) {
    		Log.i("", "pppp 11111 time index raw: " + System.currentTimeMillis());
    		JSONObject json = getIndexDataFromNet();
    		if(json != null) {
    			try {
    				String status = json.getString("status");
    				if(status != null && status.equals("1")) {
    					
    					//判断是否签到
    					boolean isSignedToday = true;
    					// A response without the sign-in flag counts as signed in, so the button
    					// stays hidden.
    					try {
    						isSignedToday = json.getBoolean("isSignInToday");
    					} catch (JSONException e) {
    						isSignedToday = true;
    					}
    					isSignInToday = isSignedToday;
    					
    					String authorityData = json.getString("pltCourseAuthorityData");
    					
    					mBnnerData = json.getString("bannerData");
    	    			mTagListData = json.getString("tagListData");
    	    			mRecommendData = json.getString("recommendData");
    	    			mGuessLikeData = json.getString("GuessYouLikeData");
    	    			// Missing fixed-function data is ignored and mDegreeExamData keeps its
    	    			// previous value.
    	    			try {
    	    				mDegreeExamData = json.getString("fixedFunctionJson");
    	    			} catch (Exception e) {
    	    			}
    					
    					//判断是否需要显示app入口
        				if(!StringUtil.isEmpty(authorityData)) {
        					// isAppLinkShow is reset only when authority data is present; if it is
        					// empty, the previous value stays.
        					isAppLinkShow = false;
        					JSONObject jsonObject = new JSONObject(authorityData);
        					String isShow = jsonObject.getString("hasPltCourseAuthority");
        					if(!StringUtil.isEmpty(isShow) && isShow.equals("1")) {
        						Log.i("", "pppp 44444");
        						isAppLinkShow = true;
        					}
        				}
    				}else {
    					final String errorMsg = json.getString("error");
    					if(getActivity() != null) {
    						// This code runs on a worker thread, so the toast is posted to the UI
    						// thread.
    						getActivity().runOnUiThread(new Runnable() {
    						    @Override
    						    public void run() {
    					             MyAlertMessage.showToast(errorMsg, mContext);
    						    }
    						});
    					}
    		        	
    				}
    				
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}else {
    		if(getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	MyAlertMessage.showToast("网络超时，请重试。", mContext);
				    }
				});
			}
    	}
    }
    
    /**
     * Parses the banner section kept by getIndexRawData; it checks its own status field and
     * replaces mBannerList only when that is "1". With the Wi-Fi check failing, it does nothing.
     */
    private void getBannerRawData() {
    	Log.i("", "pppp banner 11111 " + System.currentTimeMillis());
		if(HttpUtils.checkWiFiActive(mContext)) {
			if(!StringUtil.isEmpty(mBnnerData)) {
				Log.i("", "pppp banner 22222 " + System.currentTimeMillis());
				try {
					JSONObject json = new JSONObject(mBnnerData);
					String status = json.getString("status");
	    			if(!StringUtil.isEmpty(status) && status.equals("1")) {
	    				String dataStr = json.getString("data");
	    				mBannerList = getBannerDataFromNet1(dataStr);
	    				
	    				Log.i("", "pppp banner 33333 " + System.currentTimeMillis());
	    	    	}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * No network check here: it parses the string kept from the last index load. A status other
     * than "1" keeps the previous list.
     */
    private void getRecommendModuleRawData() {
    	Log.i("", "pppp getRecommendModuleRawData 11111 " + System.currentTimeMillis());
		if(!StringUtil.isEmpty(mRecommendData)) {
			try {
				JSONObject json = new JSONObject(mRecommendData);
				String status = json.getString("status");
				if(!StringUtil.isEmpty(status) && status.equals("1")) {
					String dataStr = json.getString("data");
					mRecommendModuleDataList = getRecommendModuleDataFromNet(dataStr);
				}
				Log.i("", "pppp getRecommendModuleRawData 22222 " + System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Same steps as the recommendation section, for the guess-you-like block.
     */
    private void getGuessLikeModuleRawData() {
    	Log.i("", "pppp getGuessLikeModuleRawData 11111 " + System.currentTimeMillis());
		if(!StringUtil.isEmpty(mGuessLikeData)) {
			try {
				JSONObject json = new JSONObject(mGuessLikeData);
				String status = json.getString("status");
				if(!StringUtil.isEmpty(status) && status.equals("1")) {
					String dataStr = json.getString("data");
					mGuessLikeModuleDataList = getGuessLikeModuleDataFromNet(dataStr);
				}
				Log.i("", "pppp getGuessLikeModuleRawData 22222 " + System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Unlike the two methods above, this one does nothing when HttpUtils.checkWiFiActive is false.
     */
    private void getModuleRawData() {
    	if(HttpUtils.checkWiFiActive(mContext)) {
    		Log.i("", "pppp getModuleRawData 11111 " + System.currentTimeMillis());
			if(!StringUtil.isEmpty(mTagListData)) {
				try {
					JSONObject json = new JSONObject(mTagListData);
					String status = json.getString("status");
					if(!StringUtil.isEmpty(status) && status.equals("1")) {
						String dataStr = json.getString("data");
						mModuleDataList = getModuleDataFromNet1(dataStr);
					}
					Log.i("", "pppp getModuleRawData 22222 " + System.currentTimeMillis());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * Static page opened by the fourth shortcut.
     */
    private static String PATH = "http://portal.example/clientInterface/staticPage/dyzn/index.html";
    
    /**
     * Never returns null: null entries are skipped and a failed parse gives an empty list, which
     * GetBannerDataTask1 treats as no banner.
     */
    private ArrayList<Banner> getBannerDataFromNet1(String dataStr) {
    	Log.i("", "getBannerDataFromNet1");
		ArrayList<Banner> list = new ArrayList<Banner>();
		
		Log.i("", "getBannerDataFromNet 222");
		
		// The banner table is emptied each time banner data arrives.
		if(mBannerSQLiteData != null) {
			mBannerSQLiteData.clearTableData();
		}
		
		ArrayList<Banner> bannerList = (ArrayList<Banner>) CloudPlatformsUtils.getJSONArray(Banner.class, dataStr);
		if(bannerList != null) {
			Log.i("", "getBannerDataFromNet 333, data size: " + bannerList.size());

			for (int i = 0; i < bannerList.size(); i++) {
				Banner banner = bannerList.get(i);
				if(banner != null) {
					list.add(banner);
				}
			}
			
		}
		
		return list;
    }
  //本地数据库获取
    private void getModuleDataFromSql(){
    	 // Same as the offline branch of getModuleData, except books are read for every sub module
    	 // of every module.
    	 if(mModuleSQLiteData != null) {
    		 ArrayList<Module> moduleDataList = null;
    		 moduleDataList = (ArrayList<Module>) mModuleSQLiteData.getModules();
     		if(moduleDataList != null && moduleDataList.size() > 0) {
     			if(mModuleDataList == null)
     				mModuleDataList = new ArrayList<ModuleData>();
     			mModuleDataList.clear();
     			for(Module module : moduleDataList) {
     				ArrayList<SubModule> subModuleList = null;
     				if(mSubModuleSQLiteData != null) {
     					subModuleList = (ArrayList<SubModule>) mSubModuleSQLiteData.getSubModulesByModuleId(module.getId());
     					if(subModuleList != null && subModuleList.size() > 0) {
     						HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
     						
     						for(SubModule subModule : subModuleList) {
     							ArrayList<SaleBook> saleBookList = (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(subModule.getId(), getModuleShowNum(module.getModuleStyle()));
     							saleBookMap.put(subModule.getId(), saleBookList);
     						}
     						
     						
     						ModuleData moduleData = new ModuleData();
     						moduleData.setModule(module);
     						moduleData.setSubModules(subModuleList);
     						moduleData.setSaleBookMap(saleBookMap);
     						
     						mModuleDataList.add(moduleData);
     					}
     				}
     			}
     		}
     	}
    }
    
/**
 * Wraps the recommendation section in one synthetic module and one sub module, both with id
 * "recommend", so ModuleView can show it like a server module. Style "hr6" limits it to 8 books on
 * a tablet and 6 on a phone.
 */
private ArrayList<ModuleData> getRecommendModuleDataFromNet(String dataStr) {
    	
    	Log.i("", "getRecommendModuleDataFromNet");
		ArrayList<ModuleData> list = new ArrayList<ModuleData>();

		ArrayList<SubModule> subModuleList = new ArrayList<SubModule>();
		
		Log.i("", "getRecommendModuleDataFromNet 222");
		
		Module module = new Module();
		module.setId("recommend");
		module.setModuleName("推荐资源");
		module.setColumnCode("");
		module.setModuleStyle("hr6");
		module.setIsShowModuleName("1");
		module.setIsSingleKeyword("1");
		module.setIson("1");
		module.setOrderNo("1");
		
		SubModule subModule = new SubModule();
		subModule.setId("recommend");
		subModule.setModuleId("recommend");
		subModule.setModuleName("推荐资源");
		subModule.setColumnCode("");
		subModule.setIson("1");
		subModule.setOrderNo("1");
		subModuleList.add(subModule);
		
		ModuleData moduleData = new ModuleData();
		HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
		
		// The book map is keyed by the sub module id; with a null dataStr, getBooksFromNet1
		// returns null and the value stored is null.
		ArrayList<SaleBook> saleBookList = getBooksFromNet1(module.getId(), subModule.getId(), dataStr, getModuleShowNum(module.getModuleStyle()));
		saleBookMap.put(subModule.getId(), saleBookList);
		
		moduleData.setModule(module);
		moduleData.setSubModules(subModuleList);
		moduleData.setSaleBookMap(saleBookMap);
		
		list.add(moduleData);
		
		return list;
    }
    
    /**
     * Same wrapper with id "guesslike"; style "vr3" limits it to 6 books.
     */
    private ArrayList<ModuleData> getGuessLikeModuleDataFromNet(String dataStr) {
    	Log.i("", "getGuessLikeModuleDataFromNet");
		ArrayList<ModuleData> list = new ArrayList<ModuleData>();

		ArrayList<SubModule> subModuleList = new ArrayList<SubModule>();
		
		Log.i("", "getGuessLikeModuleDataFromNet 222");
		
		Module module = new Module();
		module.setId("guesslike");
		module.setModuleName("猜你喜欢");
		module.setColumnCode("");
		module.setModuleStyle("vr3");
		module.setIsShowModuleName("1");
		module.setIsSingleKeyword("1");
		module.setIson("1");
		module.setOrderNo("1");
		
		SubModule subModule = new SubModule();
		subModule.setId("guesslike");
		subModule.setModuleId("guesslike");
		subModule.setModuleName("猜你喜欢");
		subModule.setColumnCode("");
		subModule.setIson("1");
		subModule.setOrderNo("1");
		subModuleList.add(subModule);
		
		ModuleData moduleData = new ModuleData();
		HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
		
		ArrayList<SaleBook> saleBookList = getBooksFromNet1(module.getId(), subModule.getId(), dataStr, getModuleShowNum(module.getModuleStyle()));
		saleBookMap.put(subModule.getId(), saleBookList);
		
		moduleData.setModule(module);
		moduleData.setSubModules(subModuleList);
		moduleData.setSaleBookMap(saleBookMap);
		
		list.add(moduleData);
		
		return list;
    }
    
    /**
     * Unlike getModuleDataFromNet, books come embedded in each sub module's tag resource data, so
     * nothing more is requested and nothing is written to the database. A module without a tag
     * list is left out.
     */
    private ArrayList<ModuleData> getModuleDataFromNet1(String dataStr) {
		Log.i("", "getDataFromNet");
		ArrayList<ModuleData> list = new ArrayList<ModuleData>();
		
		Log.i("", "getDataFromNet 222");
		
		//获取module成功
		ArrayList<Module> moduleList = (ArrayList<Module>) CloudPlatformsUtils.getJSONArray(Module.class, dataStr);
		if(moduleList != null) {
			Log.i("", "getDataFromNet 333, data size: " + moduleList.size());
			sortModuleByOrder(moduleList);
			for (int i = 0; i < moduleList.size(); i++) {
				Module module = moduleList.get(i);
				if(module != null) {
					ModuleData moduleData = new ModuleData();
					HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
					
					if(module.getTbMobileModuleTagList() != null) {
						ArrayList<SubModule> subModuleList = (ArrayList<SubModule>) CloudPlatformsUtils.getJSONArray(SubModule.class, module.getTbMobileModuleTagList());
						if(subModuleList != null) {
							Log.i("", "getDataFromNet 333, data size: " + moduleList.size());
							for (int j = 0; j < subModuleList.size(); j++) {
								SubModule subModule = subModuleList.get(j);
								if(subModule != null) {
									// Every sub module gets its books here, capped by the module
									// style's show count.
									ArrayList<SaleBook> saleBookList = getBooksFromNet1(module.getId(), subModule.getId(), subModule.getTagResourceData(), getModuleShowNum(module.getModuleStyle()));
									saleBookMap.put(subModule.getId(), saleBookList);
								}
							}
						}
						moduleData.setModule(module);
						moduleData.setSubModules(subModuleList);
						moduleData.setSaleBookMap(saleBookMap);
						
						list.add(moduleData);
					}
				}
			}
		}
		
		return list;
    }
    
    /**
     * A null bookData returns null. The loop stops at showNum, and null entries still count toward
     * it: with showNum 3 and entry 1 null, only two books come back. Example: 10 resources in
     * style "vr3withnum" give 5 books.
     */
    private ArrayList<SaleBook> getBooksFromNet1(String tagId, String moduleid, String bookData,  int showNum) {
		Log.i("", "getBooksFromNet1");
		if(bookData == null)
			return null;
		ArrayList<SaleBook> list = new ArrayList<SaleBook>();
		
		ArrayList<BookResource> bookDataList = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(BookResource.class, bookData);
		if(bookDataList != null) {
			Log.i("", "getDataFromNet 333, data size: " + bookDataList.size());
			for (int j = 0; j < bookDataList.size() && j< showNum; j++) {
				BookResource bookData1 = bookDataList.get(j);
				if(bookData1 != null) {
					SaleBook saleBook = new SaleBook();
					saleBook.setSaleBookId(bookData1.getResourceId());
					saleBook.setSaleBookName(bookData1.getResourceName());
					saleBook.setPublish(bookData1.getResourcePublish());
					saleBook.setPrice(bookData1.getResourcePrice());
					if(bookData1.getResourceTypeCode() != null)
						try {
							saleBook.setBookType(Integer.parseInt(bookData1.getResourceTypeCode()));
						} catch (Exception e) {
							saleBook.setBookType(0);
						}
					saleBook.setCoverUrl(bookData1.getResourceIcon());
					saleBook.setOrderNo(bookData1.getOrderNo());
					saleBook.setAuthor(bookData1.getResourceAuthor());
					saleBook.setDiscountPrice(bookData1.getResourceDiscountPrice());
					saleBook.setResourceForm(bookData1.getResourceForm());
					
					saleBook.setModuleId(tagId);
					saleBook.setSubModuleId(moduleid);
					saleBook.setGoodsFormAlias(bookData1.getGoods_form_alias());
					list.add(saleBook);
				}
			}
		}
		
		return list;
	}
    
    /**
     * 首页：频道图标、标签、推荐、广告轮播图
     *
     */
    class GetIndexDataTask1 extends AsyncTask<String, Integer, String> {
    	/**
    	 * Starts the whole load chain: the background step fetches and stores the index sections;
    	 * onPostExecute, on the UI thread, updates the header and shortcuts, then starts the
    	 * section tasks. AsyncTask makes the fields written in doInBackground visible to
    	 * onPostExecute and to tasks started there.
    	 */
    	@Override
    	protected void onPreExecute() {
    		Log.i("", "pppp time1 index: " + System.currentTimeMillis());
    	}

        @Override
        protected String doInBackground(String... params) {
        	getIndexRawData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	// Set to true just before the test, so this branch always hides the sign-in button.
        	isSignInToday = true;
        	if(isSignInToday) {
        		mIvSignIn.setVisibility(View.GONE);
        	}else {
        		mIvSignIn.setVisibility(View.VISIBLE);
        	}
        	
        	Log.i("", "pppp time2 index: " + System.currentTimeMillis());
        	if(mScrollview != null)
				mScrollview.onRefreshComplete();
			
			// The refresh ends at the top of the page, so the header goes back to its transparent
			// gradient.
			if(mTopLayout1 != null)  {
				mTopLayout1.getBackground().setAlpha(0);
				if(getActivity() != null)
					mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor));
			}
			if(isAppLinkShow) {
				mIvAppLink1.setVisibility(View.VISIBLE);
	        	mIvAppLink2.setVisibility(View.VISIBLE);
        	}else {
        		mIvAppLink1.setVisibility(View.GONE);
	        	mIvAppLink2.setVisibility(View.GONE);
        	}
        	mIvAppLink3.setVisibility(View.VISIBLE);
        	mIvAppLink4.setVisibility(View.VISIBLE);
        	mIvAppLink5.setVisibility(View.VISIBLE);
        	
        	// All five tasks run at once on the pool; each reads the section strings written by
        	// getIndexRawData before this point, and they may finish in any order.
        	new GetRecommendModuleDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        	new GetBannerDataTask1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        	new GetModuleDataTask1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        	new GetAppDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        	new GetGuessLikeModuleDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        	
        	// loadMsg runs after the tasks are started and does not wait for them.
        	loadMsg();
        }
    }
    
    /**
     * Shows the banner only when at least one banner parsed; otherwise it stays in its previous
     * state.
     */
    class GetBannerDataTask1 extends AsyncTask<String, Integer, String> {
    	@Override
    	protected void onPreExecute() {
    		Log.i("", "pppp ttt time1 banner: " + System.currentTimeMillis());
    	}

        @Override
        protected String doInBackground(String... params) {
        	getBannerRawData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	Log.i("", "pppp ttt time2 banner: " + System.currentTimeMillis());
 				if(mBannerView != null && mBannerList != null && mBannerList.size() != 0) {
					mBannerView.setData(mBannerList);
					
 					mBannerView.setVisibility(View.VISIBLE);
				}
        }
    }
    
    
    /**
     * The isShown check makes the first of the three section tasks to finish hide the overlay;
     * later ones find it gone and skip.
     */
    class GetRecommendModuleDataTask extends AsyncTask<String, Integer, String> {
    	@Override
    	protected void onPreExecute() {
    		Log.i("", "pppp sss111 time1 recommend: " + System.currentTimeMillis());
    	}

        @Override
        protected String doInBackground(String... params) {
        	getRecommendModuleRawData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	Log.i("", "pppp sss111 time2 recommend: " + System.currentTimeMillis());
        	updateRecommendModuleView();
        	if(mProgressLayout != null && mProgressLayout.isShown()) {
        		if(mProgressBar != null)
        			mProgressBar.setVisibility(View.GONE);
    			mProgressLayout.setVisibility(View.GONE);
        	}
        	
        	Log.i("", "pppp sss time3 recommend: " + System.currentTimeMillis());
        }
    }
    
    
    /**
     * Same pattern as GetRecommendModuleDataTask, for the guess-you-like block.
     */
    class GetGuessLikeModuleDataTask extends AsyncTask<String, Integer, String> {
    	
    	@Override
    	protected void onPreExecute() {
    		Log.i("", "pppp sss time1 guess: " + System.currentTimeMillis());
    	}

        @Override
        protected String doInBackground(String... params) {
        	getGuessLikeModuleRawData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	Log.i("", "pppp sss time2 guess: " + System.currentTimeMillis());
        	updateGuessLikeModuleView();
        	if(mProgressLayout != null && mProgressLayout.isShown()) {
        		if(mProgressBar != null)
        			mProgressBar.setVisibility(View.GONE);
    			mProgressLayout.setVisibility(View.GONE);
        	}
        	
        	Log.i("", "pppp sss time3 guess: " + System.currentTimeMillis());
        }
    }
    
    
    
    /**
     * Same pattern for the main module block, using the tag list section.
     */
    class GetModuleDataTask1 extends AsyncTask<String, Integer, String> {
    	
    	@Override
    	protected void onPreExecute() {
    		Log.i("", "pppp sss222 time1 module: " + System.currentTimeMillis());
    	}

        @Override
        protected String doInBackground(String... params) {
        	getModuleRawData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	Log.i("", "pppp sss222 time2 module: " + System.currentTimeMillis());
        	updateModuleView();
        	if(mProgressLayout != null && mProgressLayout.isShown()) {
        		if(mProgressBar != null)
        			mProgressBar.setVisibility(View.GONE);
    			mProgressLayout.setVisibility(View.GONE);
        	}
        	
        	Log.i("", "pppp sss222 time3 module: " + System.currentTimeMillis());
        }
    }
    
    /**
     * The other module path: getModuleData works from the network or the database, initModuleView
     * builds the views and starts the sub module tasks, and the header and overlay are reset like
     * in GetIndexDataTask1.
     */
    class GetModuleDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
        	getModuleData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	initModuleView();
        	if(mScrollview != null)
				mScrollview.onRefreshComplete();
        	
        	if(mTopLayout1 != null) {
        		mTopLayout1.getBackground().setAlpha(0);
        		mTopLayout1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradientcolor));
			}
        	if(mProgressLayout != null && mProgressLayout.isShown()) {
        		if(mProgressBar != null)
        			mProgressBar.setVisibility(View.GONE);
    			mProgressLayout.setVisibility(View.GONE);
        	}
        }

		@Override
		protected void onPreExecute() {
		}
    }
    
    /**
     * Holds the same ModuleData object as mModuleDataList, so replacing its book map here also
     * changes the list entry.
     */
    class GetSubModuleDataTask extends AsyncTask<String, Integer, String> {
    	private ModuleData moduleData = null;

    	public GetSubModuleDataTask(ModuleData moduleData) {
    		this.moduleData = moduleData;
		}
		@Override
        protected String doInBackground(String... params) {
			// Without a module or sub module list, the background step does nothing and
			// onPostExecute redraws with the existing map.
			if(moduleData != null && moduleData.getModule() != null && moduleData.getSubModules() != null) {

				HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
				
				for(SubModule subModule : moduleData.getSubModules()) {
					ArrayList<SaleBook> saleBookList = getSubModuleData(moduleData.getModule(), subModule);
					saleBookMap.put(subModule.getId(), saleBookList);
				}
				moduleData.setSaleBookMap(saleBookMap);
			}
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        	// The view is found through the module id registered by initModuleView, so it must run
        	// after initModuleView has filled mModuleViewsMap.
        	ModuleView moduleView = mModuleViewsMap.get(moduleData.getModule().getId());
        	moduleView.updateSubModuleView(moduleData);
        	
        	if(mScrollview != null)
				mScrollview.onRefreshComplete();
        	if(mProgressLayout != null && mProgressLayout.isShown()) {
        		if(mProgressBar != null)
        			mProgressBar.setVisibility(View.GONE);
    			mProgressLayout.setVisibility(View.GONE);
        	}
        }

		@Override
		protected void onPreExecute() {
			
		}
    }
    
    /**
     * Only fills mAppResList in the background; no view changes, as the click handler reads the
     * list later.
     */
    class GetAppDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
        	getAppListData();
        	return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

		@Override
		protected void onPreExecute() {
		}
    }
    
    /**
     * Runs only when ActivateInfosDao has a stored user id. Each returned message is saved with
     * read flag "0" if the server marks it new and "1" otherwise, then the notice icon is updated
     * from the table.
     */
    private void loadMsg() {
    	ActivateInfos ai = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
    	
    	if(ai == null || StringUtil.isEmpty(ai.getUserid()))
    		return;
    	
    	final NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
    	task.execute("http://portal.example/clientInterface/pmController/getMessageInfo.do",
    			"userId=" + ai.getUserid());
    	task.setResponceLintener(new NetworkTask.ResponceLintener() {

			@Override
			public void onSuccess(String str) {
				MsgListBean dataBean = JsonTool.toBean(str, MsgListBean.class);
				if(dataBean == null)
					return;
				
				// Any status other than "1", or an empty data list, leaves the table and icon
				// unchanged.
				if("1".equals(dataBean.status) ) {
					if(dataBean.data == null || dataBean.data.size() <= 0)
						return;
					
					for(MsgListBean.MessageBean bean : dataBean.data) {
						MsgBean msg = new MsgBean();
						msg.msgcontent = bean.msg;
						msg.msgtime = bean.dateline;
						msg.msgtitle = bean.title;
						msg.msgpid = bean.pid;
						msg.msgtype = bean.source;
						msg.read = bean.isnew?"0":"1";
						msgSQLiteDatabase.insertOrUpdate(msg);
					}
					
					setNoticeImg();
				}
			}

			@Override
			public void onError(String msg) {
				LogTag.i(msg);
			}
    		
    	});
    }
    

}
