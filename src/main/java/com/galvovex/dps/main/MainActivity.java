/*
 * Runs the app's main screen: a bottom bar of up to five tab slots over a ViewPager whose pages
 * are the home, category, shelf, cart and "my" fragments. onCreate looks up the slot views, then
 * initView turns a built-in NavTab list into Tab objects and binds them to the pager; a Tab's list
 * index, its tabPos and its pager position all agree. Slot clicks, pager swipes and incoming
 * "goto" intents all end in selectTab, which keeps mCurrentIndex, the tab icons and the pager in
 * step. onCreate also registers for push and uploads the token, and loads the user's name and face
 * into ARUtil. Four broadcast receivers forward cart counts, message flags and download events
 * into the matching fragments. GetDataTask can rebuild all tabs through updateData, and onDestroy
 * unregisters the receivers and drops the tab state.
 */
package com.galvovex.dps.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.view.ScrollOrNoViewPager;
import com.galvovex.dps.db.cf.business.NavTabSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.NavTab;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CartGoods;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.MainTab;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.main.cart.CartFragment;
import com.galvovex.dps.main.category.CategoryFragment;
import com.galvovex.dps.main.home.HomeFragment;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.main.my.MyFragment;
import com.galvovex.dps.main.shelf.ShelfFragmentNew;
import com.galvovex.dps.utils.ARUtil;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.DoubleClickExitHelper;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.ScreenManager;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.utils.update.UpdateManager;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Fragments toggle this spinner through showProgressBar and hideProgressBar.
	 */
	private ProgressBar mProgressBar;

	private Context mContext;
	/**
	 * The two bottom bars and the top line change together in hideMainTab and hideMainTab1.
	 */
	private LinearLayout mMainTabLayout;
	private LinearLayout mMainTabLayout1;
	private ImageView mTvTopLine;
	/**
	 * The five slot layouts, with the image and text views below them, are fixed views; the Tab
	 * constructor picks one set by its position, 0 to 4.
	 */
	private LinearLayout mTab1Layout;
	private LinearLayout mTab2Layout;
	private LinearLayout mTab3Layout;
	private LinearLayout mTab4Layout;
	private LinearLayout mTab5Layout;
	private ImageView mTab1Image;
	private ImageView mTab2Image;
	private ImageView mTab3Image;
	private ImageView mTab4Image;
	private ImageView mTab5Image;
	private TextView mTab1Text;
	private TextView mTab2Text;
	private TextView mTab3Text;
	private TextView mTab4Text;
	private TextView mTab5Text;
	/**
	 * Badge views on the fourth slot, driven only by setCartNoticeView whatever tab sits in that
	 * slot.
	 */
	private ImageView mTab4NoticeImage;
	private TextView mTab4NoticeText;

	private ArrayList<NavTab> mNavTabs;
	/**
	 * -1 means no tab is selected yet, so the first selectTab call is never cut short by its
	 * same-index check.
	 */
	private int mCurrentIndex = -1;

	// 默认缓存页面的个数
	private static final int DEFAULT_OFFSCREEN_PAGES = 0;
	/**
	 * ViewPager treats an offscreen limit below 1 as 1, so a value of 0 still keeps one
	 * neighbouring page.
	 */
	private ScrollOrNoViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private FragmentManager mFragmentManager;
	private ImageWorker mImageWorker;
	private NavTabSQLiteDatabase mNavTabSql;

	/**
	 * isDataUpdated becomes true after GetDataTask finishes; initHomeData is then set on the first
	 * selection of the first ARRAY_TABS type.
	 */
	private boolean initHomeData = false;
	private boolean isDataUpdated = false;

	/**
	 * One-shot request consumed by selectTab: the next time the shelf tab is selected it is told
	 * to open its cloud shelf, and the flag is cleared.
	 */
	private boolean gotoCloudShelf = false;

	/**
	 * Visible tabs in bar order; index i is pager page i and the i-th slot.
	 */
	private List<Tab> mTabs;
	private String deviceToken;
	/**
	 * Editor on the private "data" preferences, kept so the push callback can store the device
	 * token.
	 */
	private SharedPreferences.Editor mEditor;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		if (DPSApplication.isPadTemp) {
			setContentView(R.layout.maintab_layout_pad);
		} else {
			setContentView(R.layout.maintab_layout);
		}

		// From API 23 dangerous permissions must be asked at runtime; all seven are requested
		// together under request code 112.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{
					Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS,
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			this.requestPermissions(mPermissionList, 112);
		}
		mProgressBar = (ProgressBar) findViewById(R.id.main_act_progress_bar);

		// Registers this activity with the app-wide ScreenManager stack.
		ScreenManager.getScreenManager().pushActivity(this);

		StatusBarUtil.setAllTransparent(this);
		// 外部应用打开方式
		loadExternalBook();
		mContext = this;

		// The slot views have to be looked up before initView, because the Tab constructor copies
		// these fields.
		mViewPager = (ScrollOrNoViewPager) findViewById(R.id.main_viewpager);
		mMainTabLayout = findViewById(R.id.main_tab_layout);
		mMainTabLayout1 = findViewById(R.id.main_tab_layout1);
		mTvTopLine = findViewById(R.id.top_line_image);
		mTab1Layout = (LinearLayout) findViewById(R.id.tab_1);
		mTab2Layout = (LinearLayout) findViewById(R.id.tab_2);
		mTab3Layout = (LinearLayout) findViewById(R.id.tab_3);
		mTab4Layout = (LinearLayout) findViewById(R.id.tab_4);
		mTab5Layout = (LinearLayout) findViewById(R.id.tab_5);
		mTab1Image = (ImageView) findViewById(R.id.tab_1_image);
		mTab2Image = (ImageView) findViewById(R.id.tab_2_image);
		mTab3Image = (ImageView) findViewById(R.id.tab_3_image);
		mTab4Image = (ImageView) findViewById(R.id.tab_4_image);
		mTab5Image = (ImageView) findViewById(R.id.tab_5_image);
		mTab1Text = (TextView) findViewById(R.id.tab_1_text);
		mTab2Text = (TextView) findViewById(R.id.tab_2_text);
		mTab3Text = (TextView) findViewById(R.id.tab_3_text);
		mTab4Text = (TextView) findViewById(R.id.tab_4_text);
		mTab5Text = (TextView) findViewById(R.id.tab_5_text);
		mTab4NoticeImage = (ImageView) findViewById(R.id.tab_4_notice_image);
		mTab4NoticeText = (TextView) findViewById(R.id.tab_4_notice_text);

		mImageWorker = new ImageWorker(mContext);
		mNavTabSql = new NavTabSQLiteDatabase(mContext);
		// initView builds the tabs and selects the first page, so mNavTabSql and mImageWorker are
		// created before it.
		initView();

		// 初始化double click
		initDoubleClickExitHelper();

		// Fetches the cart size in the background so the cart badge is correct from the start.
		new GetCartDataTask().execute();

		// Each receiver listens for exactly one action; exit() unregisters all four from
		// onDestroy.
		registerReceiver(cartNoticeReceiver, new IntentFilter("com.galvovex.action.cartcount"));

		registerReceiver(msgNoticeReceiver, new IntentFilter("com.galvovex.action.newmsg"));

		registerReceiver(updateDownloadReceiver, new IntentFilter("com.galvovex.action.downloadcount"));

		registerReceiver(updateDownloadStatusReceiver, new IntentFilter("com.galvovex.action.downloadfinish"));

		SharedPreferences prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		mEditor = prefs.edit();
		// On success the token is saved under "devicetoken" and uploaded by loadData; on failure
		// it is cleared and nothing is uploaded.
		XGPushManager.registerPush(mContext.getApplicationContext(), new XGIOperateCallback() {

			@Override
			public void onSuccess(Object o, int i) {
				deviceToken = XGPushConfig.getToken(mContext);
				mEditor.putString("devicetoken",deviceToken);
				mEditor.commit();
				loadData(deviceToken);

			}
			@Override
			public void onFail(Object o, int errorCode, String msg) {
				Log.w("TPush", "+++ register push fail. token:" + o + ", errCode:" + errorCode + ",msg:" + msg);
				deviceToken = null;
			}
		});
		// Fills ARUtil.NAME and ARUtil.FACE from cache and then from the server.
		getInfo();

		// Starts the statistics library and logs its test device id.
		StatService.start(this);
		Log.d("BaiduMobStat","Test DeviceId : "+StatService.getTestDeviceId(this));

		// Checks for a newer app build.
		UpdateManager upManager = new UpdateManager();
		upManager.checkAppUpdate(this);
	}

	/**
	 * Result code 11111 is matched on its own, whatever the request code; its Intent must carry a
	 * "url" extra, which leads to the login confirmation dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 11111) {
			checkLogin(data.getStringExtra("url"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the user to confirm an authorized login for the scanned URL. Only the confirm button
	 * does anything (it calls authorizedLogin), and the dialog cannot be cancelled with back.
	 */
	private void checkLogin(final String url) {
		AlertDialog alertDialog = new AlertDialog(MainActivity.this).builder().setTitle("授权登录确定")
				.setTvGravity(Gravity.CENTER).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				}).setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						authorizedLogin(url);
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	/**
	 * Shows the given text as the dialog title with a single cancel button; CheckLoginTask uses it
	 * to show the server's reply or a failure text.
	 */
	private void  showTimeErorr(String url){
		AlertDialog alertDialog = new AlertDialog(MainActivity.this).builder().setTitle(url)
				.setTvGravity(Gravity.CENTER).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
		alertDialog.show();
	}

	/**
	 * Turns the query string of the URL into request parameters for CheckLoginTask. Everything
	 * after the last "?" is split on "&"; only platform, SessionID and TimeCode are kept, and
	 * their keys become platform, sessionId and timeCode. For
	 * "x?TimeCode=7&platform=p&SessionID=s" with loginName n and userId u, the parameters become
	 * timeCode=7, platform=p, sessionId=s, loginName=n, userId=u. Their order follows the query,
	 * not a fixed order.
	 */
	private void authorizedLogin(String result) {
		StringBuilder sb = new StringBuilder();
		// With no "?" in the text, lastIndexOf returns -1, so the whole string is parsed.
		String[]reslut11 = result.substring((result.lastIndexOf("?")+1)).split("&");
		for (String res : reslut11){
			String[]res1 = res.split("=");
			if ("platform".equals(res1[0])){
				sb.append("platform="+res1[1]);
				sb.append("&");
			} else if ("SessionID".equals(res1[0])){
				sb.append("sessionId="+res1[1]);
				sb.append("&");
			} else if("TimeCode".equals(res1[0])){
				sb.append("timeCode="+res1[1]);
				sb.append("&");
			}
		}
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		// Without activation info, at most three parameters exist and CheckLoginTask stops at its
		// five-parameter check; String.split also drops the trailing empty piece left by the last
		// "&".
		if (activateInfos != null) {
			sb.append("loginName=" + activateInfos.getLoginName() + "&");
			sb.append("userId=" + activateInfos.getUserid());
		}
		String[] req = sb.toString().split("&");
		new CheckLoginTask().execute(req);
	}
	/**
	 * Fills ARUtil.NAME and ARUtil.FACE. A non-empty login name is cached under "name"+userid and
	 * used at once; otherwise the cached name is used. A POST then asks for the user's profile:
	 * status "1" with at least one user stores the first user's face URL and login name, while any
	 * other reply or an error falls back to the cached face. NAME is only overwritten in the
	 * callbacks when it is still empty.
	 */
	public void getInfo(){
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		if (activateInfos == null) {
			return;
		}
		SharedPreferences prefs = getSharedPreferences("data",Context.MODE_PRIVATE);
		// 登录名不为空时保存并使用登录名，否则取本地保存的名字
		if (activateInfos.getLoginName() != null && !"".equals(activateInfos.getLoginName())) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("name"+activateInfos.getUserid(),activateInfos.getLoginName());
			edit.commit();
			ARUtil.NAME = activateInfos.getLoginName();
		}else{
			ARUtil.NAME = prefs.getString("name"+activateInfos.getUserid(),null);
		}
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute("http://app.server.example/clientInterface/tbUserInfoClientController/getUserInfoClientList.do", "userid=" + activateInfos.getUserid());
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String s) {
				UserListBean o = JsonTool.toBean(s, UserListBean.class);
				if (o != null && "1".equals(o.status) && o.data != null&&o.data.size()>0) {
					UserListBean.UserBean userBean = o.data.get(0);
					String url = "";
					// The face path is appended to the server root; an empty or null face is
					// stored as an empty URL rather than the bare root.
					url = "http://app.server.example"+userBean.face;
					if (userBean.face == null || "".equals(userBean.face)) {
						url = "";
					}
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("face"+activateInfos.getUserid(),url);
					edit.putString("name"+activateInfos.getUserid(),userBean.loginname);
					edit.commit();
					ARUtil.FACE = url;
					if (ARUtil.NAME == null|| "".equals(ARUtil.NAME)) {
						ARUtil.NAME = userBean.loginname;
					}
				}else{
					ARUtil.FACE = prefs.getString("face"+activateInfos.getUserid(),null);
					if (ARUtil.NAME == null|| "".equals(ARUtil.NAME)) {
						ARUtil.NAME = prefs.getString("name"+activateInfos.getUserid(),null);
					}
				}
			}
			@Override
			public void onError(String s) {
				ARUtil.FACE = prefs.getString("face"+activateInfos.getUserid(),null);
				if (ARUtil.NAME == null|| "".equals(ARUtil.NAME)) {
					ARUtil.NAME = prefs.getString("name"+activateInfos.getUserid(),null);
				}
			}
		});
	}

	/**
	 * Uploads the push token together with the login name, user id and fixed device fields; it
	 * does nothing when there is no activation info. A reply that JsonTool cannot map to
	 * UserListBean gives a failure toast, an error shows its message, and any mapped reply is
	 * accepted as is.
	 */
	private void loadData(String deviceToken) {

		final Context context = this.mContext;
		final ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if (activateInfos == null) {
			return;
		}

		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute("http://app.server.example/clientInterface/xingeController/upInfo.do",
				"loginName="+activateInfos.getLoginName(),
				"userId="+activateInfos.getUserid(),"token="+deviceToken,"driveType=android","tag=cloudCollege","optype=0");
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String xml) {
				// 验证结果暂时不做处理
				UserListBean o = JsonTool.toBean(xml, UserListBean.class);
				if (o == null) {
					Toast.makeText(mContext,"提交token失败！",Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void onError(String s) {
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
				return;
			}
		});
	}

	/**
	 * Always returns the phone layout, even when onCreate chose the tablet one.
	 */
	protected int getRootLayout(){
		return R.layout.maintab_layout;
	}

	/**
	 * An ACTION_VIEW launch that carries data counts as opening an outside book; initView then
	 * starts on position 2 instead of 0.
	 */
	private void loadExternalBook() {
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			mLoadExternalBook = true;
		}
	}

	private boolean mLoadExternalBook = false;

	/**
	 * A running instance gets later "goto" requests here instead of in onCreate.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		gotoTab(intent);
	}

	/**
	 * Maps the "goto" extra to a column code and selects the tab with that code. home→index,
	 * category→cat, shelf→book, cart→catcar, my→my; any other value gives an empty code, which
	 * matches no tab. "cloudShelf" works differently: a non-empty "type" extra selects position 2
	 * directly and asks for the cloud shelf. A non-empty "msg" instead opens a dialog whose
	 * confirm button does the same. In every cloudShelf case the method returns before the code
	 * lookup.
	 */
	private void gotoTab(Intent intent) {
		if (intent != null) {
			String gotoTabString = intent.getStringExtra("goto");
			if (gotoTabString != null) {
				String tabType = "";
				if (gotoTabString.equals("home")) {
					tabType = "index";
				} else if (gotoTabString.equals("category")) {
					tabType = "cat";
				} else if (gotoTabString.equals("shelf")) {
					tabType = "book";
				} else if (gotoTabString.equals("cloudShelf")) {
					String msg = intent.getStringExtra("msg");
					String type = intent.getStringExtra("type");
					if (!StringUtil.isEmpty(type)) {
						gotoCloudShelf = true;
						selectTab(2);
						return;
					} else if (!StringUtil.isEmpty(msg)) {
						showDialog(msg);
					}
					tabType = "book";
				} else if (gotoTabString.equals("cart")) {
					tabType = "catcar";
				} else if (gotoTabString.equals("my")) {
					tabType = "my";
				}
				if (gotoTabString.equals("cloudShelf")) {
					return;
				}
				// Every tab whose type matches is selected; the codes are unique in practice, so
				// this is one selectTab call.
				for (Tab tab:mTabs) {
					if (tab.getTabType().equals(tabType)) {
						selectTab(tab.getTabPos());
					}
				}
			}
		}
	}

	/**
	 * The duration statistics are checked on each resume and pause so foreground time is counted.
	 */
	@Override
	public void onResume() {
		super.onResume();

		//统计时长
		DurationStatistisUtil.checkClientActiveTime();
		DurationStatistisUtil.check(this);
		StatisticDataUtil.initCommonData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DurationStatistisUtil.check(this);
	}

	/**
	 * 获取默认底部导航条数据
	 */
	public ArrayList<NavTab> getDefaultNavTabs() {
		// Builds the five built-in entries. All have ison "1", so all five pass the filter below,
		// and orderno 1 to 5 sorts them as home, category, shelf, cart, my at positions 0 to 4.
		ArrayList<NavTab> tabs = new ArrayList<NavTab>();
		NavTab home = new NavTab();
		home.setId("1");
		home.setColumnName("首页");
		home.setColumnCode("index");
		home.setColumnDesc("首页栏目");
		home.setIson("1");
		home.setOrderno("1");

		NavTab category = new NavTab();
		category.setId("2");
		category.setColumnName("分类");
		category.setColumnCode("cat");
		category.setColumnDesc("分类栏目");
		category.setIson("1");
		category.setOrderno("2");

		NavTab shelf = new NavTab();
		shelf.setId("3");
		shelf.setColumnName("书架");
		shelf.setColumnCode("book");
		shelf.setColumnDesc("书架栏目");
		shelf.setIson("1");
		shelf.setOrderno("3");

		NavTab catcar = new NavTab();
		catcar.setId("4");
		catcar.setColumnName("购物车");
		catcar.setColumnCode("catcar");
		catcar.setColumnDesc("购物车栏目");
		catcar.setIson("1");
		catcar.setOrderno("4");

		NavTab my = new NavTab();
		my.setId("5");
		my.setColumnName("我的");
		my.setColumnCode("my");
		my.setColumnDesc("我的栏目");
		my.setIson("1");
		my.setOrderno("5");

		tabs.add(home);
		tabs.add(category);
		tabs.add(shelf);
		tabs.add(catcar);
		tabs.add(my);

		ArrayList<NavTab> visibleTabs = new ArrayList<NavTab>();
		for (NavTab navTab:tabs) {
			Log.i("", "navTab .. " + navTab.getColumnCode());
			if (navTab != null && navTab.getIson() != null && navTab.getIson().equals("1")) {
				visibleTabs.add(navTab);
			}
		}
		return visibleTabs;
	}

	/**
	 * Called only from getDataFromNet, which runs in GetDataTask's background work.
	 */
	private Object getMainTabFromNet() {
		CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
		Object result = utils.getMainTab();
		return result;
	}

	/**
	 * Refreshes the tab list from the server and caches it. A JSONObject result counts as failure:
	 * null is returned and the table is left unchanged. Any other result is cast to MainTab; the
	 * table is cleared first, then each parsed entry is reinserted. An entry with both icon URLs
	 * has its two icons downloaded and saved as navtab_<id>_1 and navtab_<id>_2 under
	 * Constant.TEXTBOOK_COVER, and those paths are recorded on it. For id "3" that gives
	 * navtab_3_1 and navtab_3_2.
	 */
	private ArrayList<NavTab> getDataFromNet() {
		Log.i("", "getDataFromNet");
		ArrayList<NavTab> dataList = null;
		Object result = getMainTabFromNet();
		if (result instanceof JSONObject) {
			Log.i("", "getDataFromNet 1111");
			JSONObject jsonObject = (JSONObject) result;
		} else {
			Log.i("", "getDataFromNet 222");
			if (mNavTabSql != null) {
				mNavTabSql.clearTableData();
			}
			MainTab maintab = (MainTab) result;
			dataList = (ArrayList<NavTab>) CloudPlatformsUtils.getJSONArray(NavTab.class, maintab.getData());
			if (dataList != null) {
				Log.i("", "getDataFromNet 333, data size: " + dataList.size());
				for (int i=0;i<dataList.size();i++) {
					NavTab navTab = dataList.get(i);
					Log.i("", "dataList " + i + " -id: " + navTab.getId());
					Log.i("", "dataList " + i + " -ColumnName: " + navTab.getColumnName());
					Log.i("", "dataList " + i + " -ColumnCode: " + navTab.getColumnCode());
					Log.i("", "dataList " + i + " -getColumnDesc: " + navTab.getColumnDesc());
					Log.i("", "dataList " + i + " -getIson: " + navTab.getIson());
					Log.i("", "dataList " + i + " -getOrderno: " + navTab.getOrderno());
					Log.i("", "dataList " + i + " -getIcon: " + navTab.getIcon());
					Log.i("", "dataList " + i + " -getIconClick: " + navTab.getIconClick());
					Log.i("", "dataList " + i + " -getLocalIcon: " + navTab.getLocalIcon());
					Log.i("", "dataList " + i + " -getLocalIconClick: " + navTab.getLocalIconClick());

					String iconSaveName = "navtab_" + navTab.getId() + "_1";
					String iconClickSaveName = "navtab_" + navTab.getId() + "_2";
					String localIcon = Constant.TEXTBOOK_COVER + File.separator + iconSaveName;
					String localIconClick = Constant.TEXTBOOK_COVER + File.separator + iconClickSaveName;
					if (navTab.getIcon() != null && !navTab.getIcon().trim().equals("") && navTab.getIconClick() != null && !navTab.getIconClick().trim().equals("")) {
						String url = navTab.getIcon();
						// A leading slash is dropped so Formater.formatUrl does not produce a
						// double slash after the host.
						if (url.startsWith("/")) {
							url = url.substring(1);
						}
						String icon = Formater.formatUrl("app.server.example", url);
						Log.i("", "url icon: " + icon);
						Bitmap iconBm = null;
						String ext = "JPEG";
						if (icon != null) {
							// The format is chosen from the file name: "a.png" or "A.PNG" gives
							// PNG, anything else JPEG.
							String name = icon.substring(icon.lastIndexOf("/")+1);
							if (name != null && name.toUpperCase().contains("PNG")) {
								ext = "PNG";
							}
						}
						iconBm = BitmapUtils.DownloadImage(icon);
						// If the download fails, the bundled unpressed drawable for this column
						// code is stored instead, always as PNG.
						if (iconBm == null) {
							Log.i("", "url icon 11199");
							iconBm = getDefaultImage(navTab.getColumnCode(), false);
							ext = "PNG";
						}
						BitmapUtils.storeInSD(iconBm, Constant.TEXTBOOK_COVER, iconSaveName, "navtab", ext);

						String urlClick = navTab.getIconClick();
						if (urlClick.startsWith("/")) {
							urlClick = urlClick.substring(1);
						}
						String iconClick = Formater.formatUrl("app.server.example", urlClick);
						Log.i("", "url icon click: " + iconClick);
						Bitmap iconClickBm = null;
						ext = "JPEG";
						if (iconClick != null) {
							String name = iconClick.substring(iconClick.lastIndexOf("/")+1);
							if (name != null && name.toUpperCase().contains("PNG")) {
								ext = "PNG";
							}
						}
						iconClickBm = BitmapUtils.DownloadImage(iconClick);
						if (iconClickBm == null) {
							Log.i("", "url icon click 11199");
							// The fallback for the clicked icon is the pressed drawable; the
							// extension still comes from the URL.
							iconClickBm = getDefaultImage(navTab.getColumnCode(), true);
						}
						BitmapUtils.storeInSD(iconClickBm, Constant.TEXTBOOK_COVER, iconClickSaveName, "navtab", ext);

						dataList.get(i).setLocalIcon(localIcon);
						dataList.get(i).setLocalIconClick(localIconClick);
					}
					// insertOrUpdate runs for every parsed entry, with or without icons, so the
					// table mirrors the whole server list.
					if (mNavTabSql != null) {
						mNavTabSql.insertOrUpdate(navTab);
					}

				}
			}
		}
		return dataList;
	}

	/**
	 * Sorts ascending by orderno read as an integer, so "2" comes before "10", which a string
	 * compare would reverse. A null entry or null orderno counts as 0 and sorts first, and a
	 * non-numeric orderno throws NumberFormatException out of Collections.sort.
	 */
	private Comparator<NavTab> comparator = new Comparator<NavTab>() {
		@Override
		public int compare(NavTab leftNavTab, NavTab rightNavTab) {
			int left = 0;
			int right = 0;
			if (leftNavTab != null && leftNavTab.getOrderno() != null) {
				left = Integer.parseInt(leftNavTab.getOrderno());
			}
			if (rightNavTab != null && rightNavTab.getOrderno() != null) {
				right = Integer.parseInt(rightNavTab.getOrderno());
			}
			if (left > right) {
				return 1;
			} else if (left == right) {
				return 0;
			}
			return -1;
		}
	};

	// 存储有效主tab名称
	// 首页tab  ： index
	// 分类tab  ： cat
	// 图书架tab ： book
	// 购物车tab : catcar
	// 我的tab   : my
	public static ArrayList<String> mShowTabs = new ArrayList<String>();
	/**
	 * Builds the first set of tabs from the sorted built-in list. An entry becomes a tab only if
	 * its code is in Constant.ARRAY_TABS and ison is "1". Its position is its index in mNavTabs,
	 * which equals the bar position as long as every entry passes, as the built-in five do.
	 */
	private void initView() {
		mNavTabs = getDefaultNavTabs();
		// 进行排序
		Collections.sort(mNavTabs, comparator);
		mTabs = new ArrayList<Tab>();
		for (int i=0;i<mNavTabs.size();i++) {
			if (mNavTabs.get(i) != null && mNavTabs.get(i).getColumnCode() != null && mNavTabs.get(i).getIson() != null) {
				if (Constant.ARRAY_TABS.contains(mNavTabs.get(i).getColumnCode())&& mNavTabs.get(i).getIson().equals("1")) {
				Log.i("", "initview " + mNavTabs.get(i).getColumnCode());
				Log.i("", "initview " + mNavTabs.get(i).getColumnName());
					mTabs.add(new Tab(mContext, mNavTabs.get(i), i));
					mShowTabs.add(mNavTabs.get(i).getColumnCode());
				}
			}
		}

		mFragmentManager = getSupportFragmentManager();
		// Pages are never torn down. instantiateItem shows the fragment and destroyItem only hides
		// it without calling super, so a fragment that leaves the offscreen range keeps its view
		// and state.
		mAdapter = new FragmentPagerAdapter(mFragmentManager) {
			@Override
			public Fragment getItem(int position) {
				Log.i("", "mAdapter 9999 : " + position);
						Log.i("", "mAdapter 9999 : " + mTabs.get(position).getText());
				return mTabs.get(position).getFragment();
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}

			// FragmentPagerAdapter reuses a fragment that already exists under the page's tag and
			// calls getItem only otherwise.
			@Override
			public Fragment instantiateItem(ViewGroup container, int position) {
				Fragment fragment= (Fragment) super.instantiateItem(container, position);
				mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();//仅显示
				return fragment;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				Fragment fragment=(Fragment) object;
				Log.i("", "destroyItem");
				mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();//仅隐藏
			}

			// POSITION_NONE makes notifyDataSetChanged reload every page, which updateData relies
			// on after it replaces all tabs.
			@Override
			public int getItemPosition (Object object) {
				return POSITION_NONE;
			}
		};

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int i1) {}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int position) {}});
		if (mLoadExternalBook) {
			mLoadExternalBook = false;
			selectTab(2);
		} else {
			selectTab(0);
		}
	}

	/**
	 * Removes every current tab fragment in one transaction and runs it at once. Without this, the
	 * adapter would find the old fragments under the page tags and never ask getItem for the new
	 * tabs' fragments.
	 */
	private void removeFragments() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (Tab tab:mTabs) {
			ft.remove(tab.getFragment());
		}
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
	}

	/**
	 * Rebuilds the bar from a refreshed mNavTabs. When both lists are non-empty, the old slots are
	 * hidden, the old fragments removed and mCurrentIndex reset. The new list is sorted and the
	 * tabs are rebuilt with compact positions, so a switched-off entry leaves no gap. For example,
	 * sorted codes index, cat (ison "0"), book give index at 0 and book at 1. Otherwise, for
	 * example when the fetch returned null, the old tabs stay and only home data is reloaded.
	 */
	private void updateData() {
		if (mNavTabs != null && mNavTabs.size() > 0) {
			if (mTabs != null && mTabs.size() > 0) {
				if (mTabs != null && mTabs.size() > 0) {
					// 移除之前的tab布局和fragment
					for (Tab tab:mTabs) {
						Log.i("", "tab gone");
						if (tab != null && tab.getLayout() != null) {
							tab.getLayout().setVisibility(View.GONE);
						}
					}
					removeFragments();
					mCurrentIndex = -1;
				}
				// 对最新导航数据进行排序
				Collections.sort(mNavTabs, comparator);
				// 重新加载导航布局和数据
				mTabs.clear();
				mShowTabs.clear();
				int i = 0;
				for (int j=0;j<mNavTabs.size();j++) {
					if (mNavTabs.get(j) != null && mNavTabs.get(j).getColumnCode() != null && mNavTabs.get(j).getIson() != null) {
						if (Constant.ARRAY_TABS.contains(mNavTabs.get(j).getColumnCode()) && mNavTabs.get(j).getIson().equals("1")) {
							mTabs.add(new Tab(mContext, mNavTabs.get(j), i));
							mShowTabs.add(mNavTabs.get(j).getColumnCode());
							i++;
						}
					}
				}
				// Each new Tab's constructor already made its slot visible again; slots left
				// unused stay hidden.
				mAdapter.notifyDataSetChanged();
				// 获取最新首页数据
				loadHomeData();
			} else {
				loadHomeData();
			}
		} else {
			loadHomeData();
		}
	}

	/**
	 * Reloads home content only when the first tab is the home tab; mTabs must not be empty here.
	 */
	private void loadHomeData() {
		// 获取最新首页数据
		String type = mTabs.get(0).getTabType();
		if (!StringUtil.isEmpty(type) && type.equals("index")) {
			((HomeFragment) mTabs.get(0).getFragment()).loadData();
		}
	}

	/**
	 * Selects the tab at selectIndex: other icons are reset, this one shows its pressed icon, and
	 * the pager moves to it. Re-selecting the current index does nothing. An index past the end
	 * still resets every icon to unpressed and then returns.
	 */
	private void selectTab(int selectIndex) {
		Log.i("", "selecttab " + selectIndex);
		if (mCurrentIndex == selectIndex) {
			return;
		}
		resetTabImages(selectIndex);
		if (selectIndex >= mTabs.size()) {
			return;
		}
		Tab tab = mTabs.get(selectIndex);
		tab.setImage(true);
		if (!initHomeData && isDataUpdated && tab.getTabType().equals(Constant.ARRAY_TABS.get(0))) {
			initHomeData = true;
		}
			LogTag.i("", "selecttab tab 111: " + tab.getText());
		// setCurrentItem can fire onPageSelected, which re-enters this method before mCurrentIndex
		// is set; the nested pass repeats these steps, including consuming gotoCloudShelf.
		mViewPager.setCurrentItem(selectIndex);
		mCurrentIndex = selectIndex;
		mViewPager.setOffscreenPageLimit(DEFAULT_OFFSCREEN_PAGES);
		// The cast relies on the tab of the third ARRAY_TABS type being a ShelfFragmentNew.
		if (gotoCloudShelf && tab.getTabType().equals(Constant.ARRAY_TABS.get(2))) {
			ShelfFragmentNew csf = (ShelfFragmentNew) tab.getFragment();
			csf.goToCloudShelf();
			gotoCloudShelf = false;
		}
	}

	/**
	 * Sets every tab back to its unpressed icon.
	 */
	private void resetTabImages() {
		int i = 0;
		for (Tab tab:mTabs) {
			Log.i("", "tab " + i + ": " + tab.getText());
			tab.setImage(false);
			i++;
		}
	}

	/**
	 * Leaves the tab at point alone, since selectTab gives it the pressed icon next.
	 */
	private void resetTabImages(int point) {
		int i = 0;
		for (Tab tab:mTabs) {
			Log.i("", "tab " + i + ": " + tab.getText());
			if (i != point) {
				tab.setImage(false);
			}
			i++;
		}
	}

	/**
	 * Decodes the bundled icon for a column code. Despite the parameter name, normal=true returns
	 * the pressed drawable and false the unpressed one. A null code returns null.
	 */
	public Bitmap getDefaultImage(String tabType, boolean normal) {
		if (tabType == null) {
			return null;
		}
		int resId = 0;
		if (normal) {
			if (tabType.equals("index")) {
				resId = R.drawable.navtab_home_pressed;
			} else if (tabType.equals("cat")) {
				resId = R.drawable.navtab_category_pressed;
			} else if (tabType.equals("book")) {
				resId = R.drawable.navtab_shelf_pressed;
			} else if (tabType.equals("catcar")) {
				resId = R.drawable.navtab_catcar_pressed;
			} else if (tabType.equals("my")) {
				resId = R.drawable.navtab_my_pressed;
			}
		} else {
			if (tabType.equals("index")) {
				resId = R.drawable.navtab_home_unpressed;
			} else if (tabType.equals("cat")) {
				resId = R.drawable.navtab_category_unpressed;
			} else if (tabType.equals("book")) {
				resId = R.drawable.navtab_shelf_unpressed;
			} else if (tabType.equals("catcar")) {
				resId = R.drawable.navtab_catcar_unpressed;
			} else if (tabType.equals("my")) {
				resId = R.drawable.navtab_my_unpressed;
			}
		}
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
		return bm;
	}

	/**
	 * Same mapping as getDefaultImage but returns the resource id; 0 for a null or unknown code,
	 * which Tab.setImage takes as "leave the image as is".
	 */
	public int getDefaultImageResId(String tabType, boolean normal) {
		if (tabType == null) {
			return 0;
		}
		int resId = 0;
		if (normal) {
			if (tabType.equals("index")) {
				resId = R.drawable.navtab_home_pressed;
			} else if (tabType.equals("cat")) {
				resId = R.drawable.navtab_category_pressed;
			} else if (tabType.equals("book")) {
				resId = R.drawable.navtab_shelf_pressed;
			} else if (tabType.equals("catcar")) {
				resId = R.drawable.navtab_catcar_pressed;
			} else if (tabType.equals("my")) {
				resId = R.drawable.navtab_my_pressed;
			}
		} else {
			if (tabType.equals("index")) {
				resId = R.drawable.navtab_home_unpressed;
			} else if (tabType.equals("cat")) {
				resId = R.drawable.navtab_category_unpressed;
			} else if (tabType.equals("book")) {
				resId = R.drawable.navtab_shelf_unpressed;
			} else if (tabType.equals("catcar")) {
				resId = R.drawable.navtab_catcar_unpressed;
			} else if (tabType.equals("my")) {
				resId = R.drawable.navtab_my_unpressed;
			}
		}
		return resId;
	}

	public void updateCartCount() {

	}

	/**
	 * Undoes onCreate. The receivers are unregistered first because their handlers walk mTabs,
	 * which is nulled below. unregisterReceiver throws for a receiver that is not registered, so
	 * this must run only once per instance, as it does from onDestroy.
	 */
	private void exit() {
		// 退出程序
		unregisterReceiver(cartNoticeReceiver);
		unregisterReceiver(msgNoticeReceiver);

		unregisterReceiver(updateDownloadReceiver);
		unregisterReceiver(updateDownloadStatusReceiver);
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (mTabs != null) {
			mTabs.clear();
			mTabs = null;
		}
		if (mNavTabs != null) {
			mNavTabs.clear();
			mNavTabs = null;
		}
		if (mImageWorker != null) {
			mImageWorker = null;
		}
		if (mNavTabSql != null) {
			mNavTabSql.close();
			mNavTabSql = null;
		}
	}

	private DoubleClickExitHelper mExitHelper;

	/**
	 * A first back press shows a hint toast; a second one quickly after stops downloads, reports
	 * active time, starts the statistics upload on a new thread, finishes the activity and sets
	 * DPSApplication.mStatus to 301.
	 */
	private void initDoubleClickExitHelper() {
		mExitHelper = new DoubleClickExitHelper();
		mExitHelper.setOnDoubleClickedListener(new DoubleClickExitHelper.OnExitClickedListener() {
			@Override
			public void OnClicked() {
				Toast.makeText(mContext, "请再次点击退出应用", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDoubleClicked() {
				DownloadFileManager.getInstance().closeDownloadTask();

				// The reported duration is the time since clientUpdateTime plus the stored
				// clientDureation; for example, an update 10000 before now and 50000 stored gives
				// 60000.
				DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime,
						System.currentTimeMillis(), System.currentTimeMillis()
						- DurationStatistisUtil.clientUpdateTime
						+ DurationStatistisUtil.clientDureation);

				StatisticManager sm_ = new StatisticManager(MainActivity.this);
				new Thread(sm_).start();

				finish();
				DPSApplication.mStatus = 301;

			}
		});
	}

	/**
	 * Back is handed to the double-press helper. Other keys return false without calling
	 * super.onKeyDown, so Activity's default key handling does not run for them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return mExitHelper.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出程序
		exit();
	}

	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Passes the new-message flag to the home fragment (first ARRAY_TABS type) and to the "my"
	 * fragment (fifth type); the casts rely on those types holding those fragment classes.
	 */
	public void setMsgNoticeView(boolean isShow) {
		if (mTabs != null && mTabs.size() > 0) {
			for (Tab tab:mTabs) {
				Log.i("", "setMsgNoticeView ");
				if (tab != null && tab.getLayout() != null) {
					if (tab.getTabType().equals(Constant.ARRAY_TABS.get(0))) {
						((HomeFragment) tab.getFragment()).setMsgNotice(isShow);
						continue;
					}
					if (tab.getTabType().equals(Constant.ARRAY_TABS.get(4))) {
						((MyFragment) tab.getFragment()).setMsgNotice(isShow);
					}
				}
			}

		}
	}

	/**
	 * A positive count shows the badge with the number, e.g. 3 shows "3"; zero or a negative count
	 * hides the badge and clears its text.
	 */
	public void setCartNoticeView(int count) {
		if (count > 0) {
			mTab4NoticeImage.setVisibility(View.VISIBLE);
			mTab4NoticeText.setVisibility(View.VISIBLE);
			mTab4NoticeText.setText(count + "");
		} else {
			mTab4NoticeImage.setVisibility(View.GONE);
			mTab4NoticeText.setVisibility(View.GONE);
			mTab4NoticeText.setText("");
		}
	}

	/**
	 * One bottom-bar entry: the NavTab, the slot views chosen by its position, and a fragment made
	 * from the column code. A position outside 0 to 4 leaves the views null, so setText and
	 * setImage do nothing and there is no click target. An unknown code leaves the fragment null,
	 * and a null NavTab leaves every field unset.
	 */
	private class Tab {
		private boolean initTab = true;
		private LinearLayout layout;
		private NavTab tab;
		private ImageView imageView;
		private TextView textView;
		private Fragment fragment;
		private String text;
		private String tabType;
		private int tabPos;

		private Tab(Context context, NavTab navTab, int pos) {
			if (navTab == null) {
				return;
			}
			tab = navTab;
			text = navTab.getColumnName();
			tabPos = pos;
			Log.i("", "tab pos: " + pos);
			tabType = navTab.getColumnCode();
			if (pos == 0) {
				layout = mTab1Layout;
				imageView = mTab1Image;
				textView = mTab1Text;
			} else if (pos == 1) {
				layout = mTab2Layout;
				imageView = mTab2Image;
				textView = mTab2Text;
			} else if (pos == 2) {
				layout = mTab3Layout;
				imageView = mTab3Image;
				textView = mTab3Text;
			} else if (pos == 3) {
				layout = mTab4Layout;
				imageView = mTab4Image;
				textView = mTab4Text;
			} else if (pos == 4) {
				layout = mTab5Layout;
				imageView = mTab5Image;
				textView = mTab5Text;
			}
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			Log.i("", "tab type: " + tabType);
			if (tabType.equals("index")) {
				fragment = new HomeFragment();
				Log.i("", "tab type 9999 index ");
			} else if (tabType.equals("cat")) {
				fragment = new CategoryFragment();
				Log.i("", "tab type 9999 cat ");
			} else if (tabType.equals("book")) {
				fragment = new ShelfFragmentNew();
				Log.i("", "tab type 9999 book ");
			} else if (tabType.equals("catcar")) {
				fragment = new CartFragment();
				Log.i("", "tab type 9999 catcar ");
			} else if (tabType.equals("my")) {
				fragment = new MyFragment();
				Log.i("", "tab type 9999 my ");
			}


			if (textView != null) {
				textView.setText(navTab.getColumnName());
			}

			if (layout != null) {
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads tabPos when clicked, so a later setTabPos changes which page this
						// slot opens.
						selectTab(tabPos);
					}
				});
			}
		}

		public LinearLayout getLayout() {
			return layout;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			if (textView != null) {
				textView.setText(text);
			}
		}

		/**
		 * true shows the pressed icon and false the unpressed one, looked up through the activity
		 * by column code; a 0 id keeps the current image.
		 */
		public void setImage(boolean normal) {
			if (imageView != null) {
				Log.i("", "setImage: " + tab.getColumnCode());
				int resId = 0;
				if (normal) {
					resId = ((MainActivity) mContext).getDefaultImageResId(tab.getColumnCode(), true);

				} else {
					resId = ((MainActivity) mContext).getDefaultImageResId(tab.getColumnCode(), false);
				}
				if (resId != 0) {
					imageView.setImageResource(resId);
				}

			}
		}

		public Fragment getFragment() {
			return fragment;
		}

		public NavTab getNavTab() {
			return tab;
		}

		public String getTabType() {
			return tabType;
		}

		public void setTabPos(int pos) {
			tabPos = pos;
		}

		public int getTabPos() {
			return tabPos;
		}
	}

	/**
	 * When a download finishes, refreshes the first shelf ("book") tab.
	 */
	private BroadcastReceiver updateDownloadStatusReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.i("", "updateDownloadStatusReceiver");
			String action = intent.getAction();

			if ("com.galvovex.action.downloadfinish".equals(action)) {
				for (Tab tab:mTabs) {
					if (tab.getTabType().equals("book")) {
					Log.i("", "updateDownloadStatusReceiver 111");
						((ShelfFragmentNew) tab.getFragment()).refreshAllView();
						break;
					}
				}
			}
		}
	};

	/**
	 * A cartcount broadcast without a "cartCount" extra reads 0, which hides the badge.
	 */
	private BroadcastReceiver cartNoticeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.i("", "cartNoticeReceiver");
			String action = intent.getAction();
			if ("com.galvovex.action.cartcount".equals(action)) {
				int count = intent.getIntExtra("cartCount", 0);
				Log.i("", "cartNoticeReceiver 111");
				setCartNoticeView(count);
			}
		}
	};

	/**
	 * A missing "showMsg" extra reads false and clears the message badges.
	 */
	private BroadcastReceiver msgNoticeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.i("", "msgNoticeReceiver");
			String action = intent.getAction();
			if ("com.galvovex.action.newmsg".equals(action)) {
				boolean isShowView = intent.getBooleanExtra("showMsg", false);
				Log.i("", "msgNoticeReceiver 111");
				setMsgNoticeView(isShowView);
			}
		}
	};

	/**
	 * Download-count changes go to the first "my" tab's fragment.
	 */
	private BroadcastReceiver updateDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.i("", "updateDownloadReceiver");
			String action = intent.getAction();

			if ("com.galvovex.action.downloadcount".equals(action)) {
				for (Tab tab:mTabs) {
					if (tab.getTabType().equals("my")) {
						((MyFragment) tab.getFragment()).updateDownloadCount();
						break;
					}
				}
			}
		}
	};

	/**
	 * Shows the scanned text; the go button requests the cloud shelf and selects position 2, which
	 * is the shelf in the built-in order. The cancel handler is empty.
	 */
	private void showDialog(final String url){
		AlertDialog alertDialog = new AlertDialog(mContext).builder()
				.setTitle("扫码成功").setMsg(url).setTvGravity(Gravity.CENTER)
				.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}).setPositiveButton("前往", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoCloudShelf = true;
				selectTab(2);
			}
		});
		alertDialog.show();
	}
	/**
	 * Shows a message in a custom dialog that cannot be dismissed by back or an outside touch. OK
	 * only sets gotoCloudShelf and closes the dialog, so the cloud shelf opens the next time the
	 * shelf tab is selected. The width is 500 on tablets and 300 otherwise, scaled by
	 * AndroidUtils.transform.
	 */
	private void showMsgDialog(final String msg){
		if (msg == null) {
			return;
		}
		final Dialog dialog = new Dialog(mContext, R.style.update_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.msg_show_notice_dialog, null);
		TextView msgTextView = (TextView) view.findViewById(R.id.notice_msg);
		msgTextView.setText(msg);
		TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCloudShelf = true;
				dialog.dismiss();
			}
		});
		if(DPSApplication.isPad){
			dialog.setContentView(view, new ViewGroup.LayoutParams(AndroidUtils.transform(500), ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			dialog.setContentView(view, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}



	/**
	 * Replaces mNavTabs in the background: from the server when HttpUtils.checkWiFiActive reports
	 * true, otherwise from the local table. onPostExecute then rebuilds the tabs, marks the data
	 * as updated, selects the first page and refreshes the cart badge. AsyncTask makes the writes
	 * done in doInBackground visible to onPostExecute on the main thread.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				mNavTabs = getDataFromNet();
			} else {
				msg = "网络未连接";
				if (mNavTabSql != null) {
					mNavTabs =  (ArrayList<NavTab>) mNavTabSql.getNavTabs();
				}
			}
			int size = 0;
			if (mNavTabs != null) {
				size = mNavTabs.size();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String msg) {
			updateData();
			isDataUpdated = true;
			selectTab(0);
			new GetCartDataTask().execute();
		}

	}

	/**
	 * Written in GetCartDataTask's background work and read in its onPostExecute.
	 */
	private int mCartItemsCount;

	/**
	 * Sends the five login parameters built by authorizedLogin with a fixed
	 * "itname=checkLoginUrlPath" entry. A null result, a missing "msg" field or fewer than five
	 * parameters all give the failure text. The result, whatever it is, is shown through
	 * showTimeErorr.
	 */
	class CheckLoginTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
			if (params.length < 5) {
				return "登录失败！";
			}
			CloudPlatformsUtils util1 = new CloudPlatformsUtils(mContext);
			Object o = util1.getCloudMessage("itname=checkLoginUrlPath",params[0],params[1],params[2],params[3],params[4]);
			String s = null;
			if (o == null) {
				s = "登录失败！";
				return s;
			}
			JSONObject obj = (JSONObject) o;
			try {
				 s = obj.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return s==null?"登录失败！":s;
		}
		@Override
		protected void onPostExecute(String s) {
			showTimeErorr(s);
		}
	}
	/**
	 * Only when HttpUtils.checkWiFiActive reports true, counts the cart items and calls
	 * getResourceType. A count of 0 leaves the badge as it is.
	 */
	class GetCartDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				mCartItemsCount = getCartData();

				getResourceType();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String msg) {
			if (mCartItemsCount > 0) {
				setCartNoticeView(mCartItemsCount);
			}
		}

	}

	/**
	 * Uses the login name of the activated user as the cart key and gives 0 when there is none.
	 */
	private int getCartData() {
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if (activateInfos != null) {
			return getCartList(activateInfos.getLoginName());
		}
		return 0;
	}

	private Object getCartListFromNet(String userId) {
		CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
		Object result = utils.getCartList(userId);
		return result;
	}

	/**
	 * A JSONObject result is treated as failure and gives 0; any other result is cast to CloudData
	 * and its parsed items are counted, with null parse output also giving 0.
	 */
	private int getCartList(String userId) {
		Log.i("", "getCartList");
		ArrayList<CartGoods> dataList = new ArrayList<CartGoods>();
		Object result = getCartListFromNet(userId);
		if (result instanceof JSONObject) {
			Log.i("", "getCartList 1111");
			JSONObject jsonObject = (JSONObject) result;
		} else {
			Log.i("", "getCartList 222");
			CloudData goods = (CloudData) result;
			dataList = (ArrayList<CartGoods>) CloudPlatformsUtils.getJSONArray(CartGoods.class, goods.getData());
			if (dataList != null) {
				Log.i("", "getCartListFromNet 333, data size: " + dataList.size());
				return dataList.size();
			}
		}
		return 0;
	}

	private void getResourceType() {
		CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
		utils.getResourceType();
	}

	/**
	 * true turns the main bar INVISIBLE, so it keeps its space, and shows the second bar; false
	 * restores the main bar and the top line.
	 */
	public void hideMainTab(boolean hide){
		if(hide){
			mMainTabLayout.setVisibility(View.INVISIBLE);
			mMainTabLayout1.setVisibility(View.VISIBLE);
			mTvTopLine.setVisibility(View.GONE);
		}else{
			mMainTabLayout.setVisibility(View.VISIBLE);
			mMainTabLayout1.setVisibility(View.GONE);
			mTvTopLine.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * true hides both bars and the line with GONE, freeing their space; false matches
	 * hideMainTab(false).
	 */
	public void hideMainTab1(boolean hide){
		if(hide){
			mMainTabLayout.setVisibility(View.GONE);
			mMainTabLayout1.setVisibility(View.GONE);
			mTvTopLine.setVisibility(View.GONE);
		}else {
			mMainTabLayout.setVisibility(View.VISIBLE);
			mMainTabLayout1.setVisibility(View.GONE);
			mTvTopLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示提示信息
	 */
	public void showMissingPermissionDialog( String unauthorized) {
		 // Explains a missing permission. The neutral button closes the dialog and the positive
		 // one opens this app's system settings page; back cannot cancel it.
		 android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("权限申请");
		builder.setMessage(unauthorized);
		// 取消
		builder.setNeutralButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("去设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings();
					}
				});

		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 启动应用的设置
	 *
	 */
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI selects this app's details page in system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

}
