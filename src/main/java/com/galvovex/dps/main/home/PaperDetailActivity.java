/*
 * Shows the detail page for one paper resource, identified by the "bookId" extra, and lets the
 * user favor it, add it to the cart or order it. onCreate and onNewIntent read the extras, and
 * dealMoodle then picks one of two paths: a phone login first (DealMoodleTask → loginByPone →
 * saveUserData → GetDataTask) or GetDataTask straight away. GetDataTask fetches the paper, the
 * cart list and the favor list on a worker thread into mPaperInfo, mCartItems and isFavored, and
 * its onPostExecute renders them. The bottom-bar tasks read the same activation record from
 * ActivateInfosDao to get the user, and a successful order opens CartPayActivity. If the phone
 * login returns a different user than the stored one, UnbindTask unbinds the device and wipes
 * local data before the new user is saved and the page reloads.
 */
package com.galvovex.dps.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.CartGoods;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.FavorItem;
import com.galvovex.dps.db.cloudplatforms.entity.OrderInfo;
import com.galvovex.dps.db.cloudplatforms.entity.OrderItem;
import com.galvovex.dps.db.cloudplatforms.entity.PaperDetail;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.main.cart.CartPayActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.image.ImageUtils;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperDetailActivity extends Activity {

	private static final int MSG_ERROR = -1; // 错误
	private static final int MSG_INTERNET_NOT_CONNECT = 1; // 没互联网
	private static final int MSG_IS_ORGANIZATION = 2; // 是机构用户
	private static final int MSG_ALL_CONDITIONS_GOOD = 3;
	private static final int MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO = 4;
	private static final int MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO = 5;
	private static final int MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW = 6;
	private static final int MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT = 7;

	/**
	 * Set to this activity in onCreate; the worker-thread helpers use it for DAO, preference and
	 * network calls.
	 */
	private Context mContext;

	/**
	 * Compared against cart item uuids in checkIsInCart, and passed as the paper id to
	 * getPaperInfoFromNet.
	 */
	private String mResourceId; // 商品id
	private int mBookType;

	private RelativeLayout mProgressLayout;
	private ProgressBar mProgressBar;
	private RelativeLayout mGoodsContentLayout;
	private RelativeLayout mTopLayout;
	private ScrollView mScrollview;
	private ImageView mIvReturn; // 返回
	private TextView mTvDetail; // 详情
	private ImageView mIvHeaderList; // 共享
	private ImageView mIvCover; // 教材封面
	private TextView mTvType;
	private TextView mTvName; // 教材名称
	private TextView mTvPrice; // 价格
	private TextView mTvPrice1;
	private TextView mTvPrice1Info;
	private TextView mTvPaperType;
	private TextView mTvSubject;
	private TextView mTvAuthor; // 作者
	private TextView mTvPublish; // 出版社
	private TextView mTvGoodsBrief; // 简介
	private RelativeLayout mRlFavor; // 收藏
	private ImageView mIvFavor;
	private TextView mTvFavor;
	private RelativeLayout mRlCart; // 购物车
	private TextView mTvAddCart; // 加入购物车
	private TextView mTvBuy; // 购买
	private LinearLayout mGoodsBottomLayout;
    private ImageView mTab4NoticeImage;
    private TextView mTab4NoticeText;

	/**
	 * Written on the worker thread by submitOrder on every path, null on failure;
	 * SubmitOrderTask.onPostExecute reads it to decide whether to open the pay screen.
	 */
	private OrderInfo mOrderInfo;
	/**
	 * Stays null until GetDataTask succeeds; the click handlers and updateView check for null
	 * before they use it.
	 */
	private PaperDetail mPaperInfo;
	private ArrayList<OrderItem> mOrderItems;
	/**
	 * Set on the UI thread from isFavored just before DealFavorTask starts; the task reads it to
	 * choose between add and remove.
	 */
	private boolean mAddOrRemoveFavor = false; // 添加或删除收藏，true添加， false删除
	/**
	 * Replaced as a whole by updateCartCountView; null when there is no activation record or the
	 * server returned an error object.
	 */
	private ArrayList<CartItem> mCartItems = null;

	private ImageWorker mImageWorker;
	private GoodsPopupMenu mGoodsPopMenuView;

	/**
	 * Recomputed by loadFavorData against the current paper id and shown by setFavorStatus.
	 */
	private boolean isFavored = false;
	private boolean isSupportFavor = true;
	private boolean isInAddCartOperation = false; // 是否正在执行添加到购物车操作
	private boolean isInAddFavorOperation = false; // 是否正在执行收藏操作

	/**
	 * Only the value "yes" switches to the phone-login path and makes exit go to the home tab.
	 */
	private String mFromMoodle = null; // 是否从moodle跳转过来的
	private String mUserMobile = null; // 用户手机号码

	private CloudPlatformsUtils mCloudPlatformsUtils = null;
	
	/**
	 * Both point to the "data" preferences file, which UnbindTask and clearAllData also open by
	 * name, so a clear there also empties what mSp sees.
	 */
	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;
	private boolean mAutoLoginNextTime = false;
	/**
	 * Filled only by the push-registration success callback in saveUserData, and reset to null on
	 * failure.
	 */
	private String deviceToken;
	/**
	 * Last user returned by the phone login; UnbindTask.onPostExecute saves it again after the
	 * local wipe.
	 */
	private CPUser mUser;
	private String userName;
	private String password;
	/**
	 * Opened in onCreate and closed in onDestroy; clearAllData uses it to empty all tables.
	 */
	private TextBookSQLiteDatabase textBookSQLiteDatabase = null;
	
	/**
	 * Builds the helpers and views, reads the launch extras, then starts loading.
	 * requestWindowFeature has to run before setContentView, or the platform throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paperdetail_layout);
		StatusBarUtil.setAllTransparent(this);
		StatusBarUtil.StatusBarLightMode(this);
		mContext = this;
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		
		// A missing "bookType" becomes 0, and missing string extras stay null.
		Intent intent = getIntent();
		if (intent != null) {
			mResourceId = intent.getStringExtra("bookId");
			mBookType = intent.getIntExtra("bookType", 0);
			mFromMoodle = intent.getStringExtra("fromMoodle");
			mUserMobile = intent.getStringExtra("userMobile");
		}

		// The views must be bound before dealMoodle, because the tasks it starts touch them in
		// onPostExecute.
		initView();
		
		dealMoodle();
	}

	/**
	 * With fromMoodle "yes" but no mobile number, no task starts and the progress overlay from
	 * initView stays visible.
	 */
	private void dealMoodle() {
		if (mFromMoodle != null && mFromMoodle.equals("yes")) { // 从moodle跳转过来
			if (mUserMobile != null) {
				DealMoodleTask dealGoodsTask = new DealMoodleTask();
				dealGoodsTask.execute();
			}
		} else {
			// The thread-pool executor lets this load run alongside other AsyncTasks instead of
			// queuing behind them on the default serial executor.
			new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}

	/**
	 * The new extras replace the old ones, and a missing extra resets its field to null or 0. The
	 * page reloads without calling initView, so the progress overlay is not shown again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			mResourceId = intent.getStringExtra("bookId");
			mBookType = intent.getIntExtra("bookType", 0);
			mFromMoodle = intent.getStringExtra("fromMoodle");
			mUserMobile = intent.getStringExtra("userMobile");
		}
		dealMoodle();
	}

	/**
	 * The progress layout is shown and raised above the content until GetDataTask.onPostExecute
	 * hides it.
	 */
	private void initView() {
		mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mGoodsContentLayout = (RelativeLayout) findViewById(R.id.goods_content_layout);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mScrollview = (ScrollView) findViewById(R.id.goods_scrollview);
		// Starts the detail scroll at the top.
		mScrollview.smoothScrollTo(0, 0);
		mIvReturn = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		mTvDetail = (TextView) findViewById(R.id.tv_topmenu_detail);
		mIvHeaderList = (ImageView) findViewById(R.id.iv_topmenu_right_image);
		mIvCover = (ImageView) findViewById(R.id.iv_cover);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPrice1 = (TextView) findViewById(R.id.tv_price_1);
		mTvPrice1Info = (TextView) findViewById(R.id.tv_price_info_1);
		mTvPaperType = (TextView) findViewById(R.id.tv_papertype);
		mTvSubject = (TextView) findViewById(R.id.tv_subject);
		mTvGoodsBrief = (TextView) findViewById(R.id.tv_goods_brief);
		mRlFavor = (RelativeLayout) findViewById(R.id.rl_bottommenu_favor);
		mIvFavor = (ImageView) findViewById(R.id.iv_favor);
		mRlCart = (RelativeLayout) findViewById(R.id.rl_bottommenu_cart);
		mTvAddCart = (TextView) findViewById(R.id.tv_bottommenu_add_cart);
		mTvBuy = (TextView) findViewById(R.id.tv_bottommenu_buy);

		mGoodsBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		// Keeps the bottom bar drawn above the scroll view, which sits in the same parent.
		mGoodsBottomLayout.bringToFront();
		
        mTab4NoticeImage = (ImageView) findViewById(R.id.tab_4_notice_image);
        mTab4NoticeText = (TextView) findViewById(R.id.tab_4_notice_text);

		mIvReturn.setOnClickListener(mClickListener);
		mIvHeaderList.setOnClickListener(mClickListener);
		mRlFavor.setOnClickListener(mClickListener);
		mRlCart.setOnClickListener(mClickListener);
		mTvAddCart.setOnClickListener(mClickListener);
		mTvBuy.setOnClickListener(mClickListener);

		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A share popup exists only once the share button has been clicked; each resume after that
	 * calls addShare on it again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mGoodsPopMenuView != null) {
			mGoodsPopMenuView.addShare();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * One listener serves the six bound buttons, dispatching on view id. The favor, add-cart and
	 * buy actions all first require a non-empty bookId and a loaded paper that has a paper id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_topmenu_left_image) {// 返回
				exit();
			} else if (id == R.id.iv_topmenu_right_image) {// 分享
				// The platform, origin and resource type values are fixed. The paper's id, subject
				// and topic are added only when the detail has loaded.
				GoodsPopupMenu.ShareParam sharParam = new GoodsPopupMenu.ShareParam();
				sharParam.platformType = "weixin";
				sharParam.originType = 2;
				sharParam.resourceType = 1;
				if (mPaperInfo != null) {
					sharParam.resourceUuid = mPaperInfo.getTkPaperid();
					sharParam.title = mPaperInfo.getTkPapersubject();
					sharParam.description = mPaperInfo.getTkSystopic();
				}
				// The bitmap currently shown on the cover becomes the share thumbnail when the
				// view has a drawable.
				BitmapDrawable bd = (BitmapDrawable) mIvCover.getDrawable();
				if (bd != null) {
					sharParam.thumb = bd.getBitmap();
				}
				// Each click builds a new popup and replaces the old reference; onDestroy releases
				// only the latest one.
				mGoodsPopMenuView = new GoodsPopupMenu(PaperDetailActivity.this, mIvHeaderList, sharParam);
				mGoodsPopMenuView.showPopupWindow();
			} else if (id == R.id.rl_bottommenu_favor) {
				if (StringUtils.isEmpty(mResourceId) || mPaperInfo == null
						|| StringUtils.isEmpty(mPaperInfo.getTkPaperid())) {
					MyAlertMessage.showToast("资源id错误!", mContext);
					return;
				}

				// The direction follows the current icon state: favored means remove, not favored
				// means add.
				isInAddFavorOperation = true;
				if (isFavored) {// 已收藏，取消收藏
					mAddOrRemoveFavor = false;
				} else {// 未收藏，加入收藏
					mAddOrRemoveFavor = true;
				}

				DealFavorTask dealFavorTask = new DealFavorTask();
				dealFavorTask.execute();
			} else if (id == R.id.rl_bottommenu_cart) {
				// Opens MainActivity with "goto" set to "cart"; this page is not finished.
				gotoMain("cart");
			} else if (id == R.id.tv_bottommenu_add_cart) { // 添加到购物车
				if (StringUtils.isEmpty(mResourceId) || mPaperInfo == null
						|| StringUtils.isEmpty(mPaperInfo.getTkPaperid())) {
					MyAlertMessage.showToast("资源id错误!", mContext);
					return;
				}
				if (!StringUtils.isEmpty((mPaperInfo.getBuyStatus())) && mPaperInfo.getBuyStatus().equals("1")) {
					MyAlertMessage.showToast("此商品已购买!", mContext);
				}

				if (checkIsInCart()) {
					MyAlertMessage.showToast("此商品已存在购物车!", mContext);
				}

				isInAddCartOperation = true;
				DealCartTask dealCartTask = new DealCartTask();
				dealCartTask.execute();
			} else if (id == R.id.tv_bottommenu_buy) { // 购买
				if (StringUtils.isEmpty(mResourceId) || mPaperInfo == null
						|| StringUtils.isEmpty(mPaperInfo.getTkPaperid())) {
					MyAlertMessage.showToast("资源id错误!", mContext);
					return;
				}
				if (!StringUtils.isEmpty((mPaperInfo.getBuyStatus())) && mPaperInfo.getBuyStatus().equals("1")) {
					MyAlertMessage.showToast("此商品已购买!", mContext);
				}

				// Runs on the default executor. Its onPreExecute shows a blocking progress view
				// until onPostExecute dismisses it.
				new SubmitOrderTask().execute();
			}
		}
	};

	/**
	 * Used by the back button and by the back key.
	 */
	private void exit() {
		// A page opened from moodle first starts MainActivity on the home tab, so finishing
		// returns there and not to the caller.
		if (mFromMoodle != null && mFromMoodle.equals("yes")) {
			gotoMain("home");
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread. Only what == 0 is handled, by refreshing the favor icon; other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				setFavorStatus(); // 收藏状态
			}
		}

	};

	/**
	 * Runs the phone login off the main thread. The returned string and the Message from
	 * loginByPone are discarded, and on success loginByPone itself starts GetDataTask.
	 */
	class DealMoodleTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// Without a connection the login is skipped, and the page stays as initView left it.
			if (HttpUtils.checkWiFiActive(mContext)) {
				loginByPone(mUserMobile);
			} else {
				result = "网络未连接,请检查网络!";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
	}

	/**
	 * Adds the current paper to the server cart, then re-reads the cart so the badge count
	 * includes the new item.
	 */
	class DealCartTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				if (mPaperInfo != null && mPaperInfo.getTkPaperid() != null) {
					// When the paper is missing the result stays empty, and onPostExecute shows
					// that empty string as the toast.
					result = addCartGoods(mPaperInfo.getTkPaperid());
				}
				// Runs even when the add failed, so mCartItems always reflects the server after a
				// click.
				updateCartCountView(); // 更新购物车角标
			} else {
				result = "网络未连接,请检查网络!";
			}
			return result;
		}

		/**
		 * The badge is updated only for a non-empty list, so a cart that comes back empty leaves
		 * the old badge as it was.
		 */
		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.showToast(result, mContext);
			if (mCartItems != null && mCartItems.size() > 0) {
				setCartNoticeView(mCartItems.size());
			}
			isInAddCartOperation = false;
		}
	}

	/**
	 * mPaperInfo is non-null here because the click handler rejects a missing paper before
	 * starting this task.
	 */
	class DealFavorTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				// 添加／取消收藏
				if (mAddOrRemoveFavor) {// 收藏
					// Success is decided by addFavorGoods from the shape of the server reply, not
					// from the list that follows.
					boolean addFavor = addFavorGoods(mPaperInfo.getTkPaperid());
					if (addFavor) {
						result = "收藏成功";
					} else {
						result = "收藏失败";
					}
				} else {
					boolean removeFavor = removeFavorGoods(mPaperInfo.getTkPaperid());
					if (removeFavor) {
						result = "取消收藏成功";
					} else {
						result = "取消收藏失败";
					}
				}
				// Re-reads the server list so isFavored reflects what the server holds, even when
				// the add or remove reported failure.
				loadFavorData();
			} else {
				result = "网络未连接,请检查网络！";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.showToast(result, mContext);
			setFavorStatus(); // 收藏状态
			isInAddFavorOperation = false;
		}
	}

	/**
	 * The order of the three calls matters: loadFavorData matches favor uuids against mPaperInfo's
	 * paper id, so the paper has to be fetched first, or isFavored stays false.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				// Null when there is no activation record, the id is empty or the server returns
				// an error object; updateView then hides the text fields.
				mPaperInfo = getPaperInfoFromNet(mResourceId);

				updateCartCountView(); // 更新购物车角标
				loadFavorData();
			} else {
				result = "网络未连接";
			}
			return result;
		}

		/**
		 * Runs even after a network failure, so the views are reset and the overlay is still
		 * removed.
		 */
		@Override
		protected void onPostExecute(String result) {
			updateView();
			if (mCartItems != null && mCartItems.size() > 0) {
				setCartNoticeView(mCartItems.size());
			}
			setFavorStatus(); // 收藏状态
			// isShown is true only when the layout and all its ancestors are visible, so the
			// overlay is hidden just once per load.
			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a one-item order for the current paper and, on success, hands it to the pay screen.
	 */
	class SubmitOrderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("生成订单中...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				if (mPaperInfo != null && mPaperInfo.getTkPaperid() != null) {
					result = submitOrder(mPaperInfo.getTkPaperid());
				}
			} else {
				result = "网络未连接";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			// An order object is enough to navigate, though gotoCartPayActivity still drops it
			// when it has no order number.
			if (mOrderInfo != null) {
				gotoCartPayActivity(mOrderInfo);
			} else {
				// result holds the server's errorcode text when the server rejected the order, and
				// the default failure text otherwise.
				if (!TextUtils.isEmpty(result)) {
					MyAlertMessage.showToast(result, mContext);
				} else {
					MyAlertMessage.showToast("生成订单失败!", mContext);
				}
			}
		}
	}

	/**
	 * Fills the detail views from mPaperInfo, or hides the text fields when it is null. The cover
	 * loads asynchronously through ImageLoader.
	 */
	private void updateView() {

		if (mPaperInfo == null) {
			mTvName.setVisibility(View.INVISIBLE);
			mTvPaperType.setVisibility(View.INVISIBLE);
			mTvPrice.setVisibility(View.INVISIBLE);
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
			mTvSubject.setVisibility(View.INVISIBLE);
			return;
		}
		if (!StringUtil.isEmpty(mPaperInfo.getTkSystopic())) {
			mTvName.setText(mPaperInfo.getTkSystopic());
		} else {
			mTvName.setText("");
		}

		// Both values are read from getPrice, so price1 only stands in when price is empty, and
		// then it is empty too.
		String price = mPaperInfo.getPrice();
		String price1 = mPaperInfo.getPrice();
		if (StringUtil.isEmpty(price)) {
			price = price1;
		}

		if (!StringUtil.isEmpty(price)) {
			mTvPrice.setVisibility(View.VISIBLE);
			try {
				// Formats to two decimals: "12.5" becomes "12.50". "0" becomes "0.00", which is
				// shown as the free label with the price icon removed. A value that does not
				// parse, such as "abc", ends in the catch and is shown raw.
				DecimalFormat myformat = new DecimalFormat("0.00");
				String showPrice = myformat.format(Float.parseFloat(price));
				if (!StringUtil.isEmpty(showPrice) && showPrice.equals("0.00")) {
					showPrice = "免费";
					mTvPrice.setCompoundDrawables(null, null, null, null);
				}
				mTvPrice.setText(showPrice);
			} catch (Exception e) {
				mTvPrice.setCompoundDrawables(null, null, null, null);
				mTvPrice.setText(price);
			}
			// setFlags replaces all paint flags of the second price view with just the
			// strike-through flag.
			mTvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			mTvPrice.setVisibility(View.GONE);
		}
		// When the second price is present and differs from the first, it is formatted the same
		// way. A zero value hides the whole row.
		if (!StringUtil.isEmpty(price1)) {
			if (StringUtil.isEmpty(price) || !price.equals(price1)) {
				mTvPrice1Info.setVisibility(View.VISIBLE);
				mTvPrice1.setVisibility(View.VISIBLE);
				try {
					DecimalFormat myformat = new DecimalFormat("0.00");
					price1 = myformat.format(Float.parseFloat(price1));

					if (!StringUtil.isEmpty(price1) && price1.equals("0.00")) {
						mTvPrice1Info.setVisibility(View.GONE);
						mTvPrice1.setVisibility(View.GONE);
						mTvPrice1.setText("免费");
					} else {
						// Prefixes the yen sign: "20" becomes "¥20.00".
						price1 = '\u00A5' + price1;
						mTvPrice1.setText(price1);
					}
				} catch (Exception e) {
					mTvPrice1.setText(price1);
					mTvPrice1Info.setText("");
				}
			} else {
				// Equal prices hide the second price row, but INVISIBLE keeps its space in the
				// layout.
				mTvPrice1Info.setVisibility(View.INVISIBLE);
				mTvPrice1.setVisibility(View.INVISIBLE);
			}
		} else {
			mTvPrice1.setText("");
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
		}

		if (!StringUtil.isEmpty(mPaperInfo.getTkPaperkind())) {
			mTvPaperType.setText(mPaperInfo.getTkPaperkind());
		} else {
			mTvPaperType.setText("");
		}
		if (!StringUtil.isEmpty(mPaperInfo.getTkPapersubject())) {
			mTvSubject.setText(mPaperInfo.getTkPapersubject());
		} else {
			mTvSubject.setText("");
		}
		if (!StringUtil.isEmpty(mPaperInfo.getTkPapermemo())) {
			mTvGoodsBrief.setText(mPaperInfo.getTkPapermemo());
		} else {
			mTvGoodsBrief.setText("");
		}

		// Caches the cover in memory and on disk, decoded as ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// The URL comes from Formater.formatUrl applied to the paper's full icon URL. The listener
		// below replaces the default display on every outcome.
		ImageLoader.getInstance().displayImage( Formater.formatUrl("cloud.example", mPaperInfo.getFullIconUrl()),
				mIvCover, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					// On failure or cancel the bundled book_cover drawable is shown instead.
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
						mIvCover.setImageBitmap(bitmap);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage == null) {
							return;
						}

						// Draws the shadow on an immutable ARGB_8888 copy, so the bitmap held by
						// the loader is not changed. A null image leaves the view as it is.
						Bitmap bitmap = ImageUtils.drawImageShadow(loadedImage.copy(Bitmap.Config.ARGB_8888, false),
								PaperDetailActivity.this);
						mIvCover.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
						mIvCover.setImageBitmap(bitmap);
					}
				});
	}

	/**
	 * Returns the platform helper's raw result. Callers treat a JSONObject as an error reply and
	 * anything else as CloudData.
	 */
	private Object getPaperDetailInfoFromNet(String bookId, String userName) {
		return new CloudPlatformsUtils(mContext).getPaperDetailById(bookId, userName);
	}

	/**
	 * Runs on the worker thread. Returns null when there is no activation record, the login name
	 * or id is empty, or the reply is an error object; otherwise it parses the CloudData payload
	 * into a PaperDetail.
	 */
	private PaperDetail getPaperInfoFromNet(String bookId) {
		Log.i("", "getPaperInfoFromNet");
		PaperDetail paperDetail = null;
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		// No activation record means no logged-in user, so no request is made.
		if (myActivateInfos == null) {
			return paperDetail;
		}
		final String userName = myActivateInfos.getLoginName();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(bookId)) {
			return paperDetail;
		}
		Object obj = getPaperDetailInfoFromNet(bookId, userName);
		if (obj instanceof JSONObject) {
			Log.i("", "getPaperInfoFromNet 1111");
			return paperDetail;
		} else {
			Log.i("", "getPaperInfoFromNet 222");
			CloudData cd = (CloudData) obj;
			// The result can still be null if the payload does not parse into PaperDetail.
			paperDetail = CloudPlatformsUtils.getJsonItem(PaperDetail.class, cd.getData());
			if (paperDetail != null) {
				Log.i("", "getDataFromNet 333 ");
				Log.i("", "getId: " + paperDetail.getId());
				Log.i("", "getIconUrl: " + paperDetail.getIconUrl());
				Log.i("", "getPrice: " + paperDetail.getPrice());
				Log.i("", "getTkPaperid: " + paperDetail.getTkPaperid());
				Log.i("", "getTkPaperkind: " + paperDetail.getTkPaperkind());
				Log.i("", "getTkPapermemo: " + paperDetail.getTkPapermemo());
				Log.i("", "getTkPapersubject: " + paperDetail.getTkPapersubject());
				Log.i("", "getTkSystopic: " + paperDetail.getTkSystopic());
			}

			return paperDetail;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Releases the popup and closes the database; the tasks reach the database only through
	 * clearAllData.
	 */
	@Override
	public void onDestroy() {
		if (mGoodsPopMenuView != null) {
			mGoodsPopMenuView.releaseRes();
			mGoodsPopMenuView = null;
		}
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}
		mCloudPlatformsUtils = null;
		super.onDestroy();
	}

	/**
	 * Opens SearchActivity on top of this page.
	 */
	public void gotoSearchActivity() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * @description 根据商品id ,提交订单
	 * @return 结果信息
	 */
	private String submitOrder(String uuid) {
		// Runs on the worker thread and always sets mOrderInfo, to null on every failure path, so
		// an earlier order never reaches the next onPostExecute. The return value is a message for
		// the toast.
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		String result = "生成订单失败";
		Log.i("", "submitOrder");
		OrderInfo orderInfo = null;
		if (myActivateInfos == null) {
			mOrderInfo = orderInfo;
			return result;
		} else {
			final String userName = myActivateInfos.getLoginName();
			String userType = myActivateInfos.getUserType();
			String userid = myActivateInfos.getUserid();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userid) || TextUtils.isEmpty(uuid)) {
				mOrderInfo = orderInfo;
				return result;
			} else {
				// Sends a one-element array, for example
				// [{"uuid":"p1","resourceType":1,"count":1}], as a string.
				JSONArray orderJsonArray = new JSONArray();
				JSONObject orderJsonObject = new JSONObject();
				try {
					orderJsonObject.put("uuid", uuid);
					orderJsonObject.put("resourceType", 1);
					orderJsonObject.put("count", 1);
					orderJsonArray.put(orderJsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("", "userName: " + userName);
				Log.i("", "json: " + orderJsonArray.toString());
				// The activation userid goes in as the last string argument and the user type as
				// the third.
				Object obj = createOrder(userName, orderJsonArray.toString(), userType, userid);
				// An error object's "errorcode" becomes the message; if that key is missing, the
				// default failure text is kept.
				if (obj instanceof JSONObject) {
					Log.i("", "生成订单失败");
					JSONObject retjson = (JSONObject) obj;
					try {
						result = retjson.getString("errorcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("", "生成订单成功");
					// Success is reported only when the payload parses into an OrderInfo.
					CloudData cd = (CloudData) obj;
					orderInfo = CloudPlatformsUtils.getJsonItem(OrderInfo.class, cd.getData());
					if (orderInfo != null) {
						Log.i("", "orderInfo -getOrderNo: " + orderInfo.getOrderNo());
						Log.i("", "orderInfo  -getIsfree: " + orderInfo.getIsfree());
						Log.i("", "orderInfo  -getTotalMoney: " + orderInfo.getTotalMoney());
						Log.i("", "orderInfo  -getAccountMoney: " + orderInfo.getAccountMoney());
						Log.i("", "orderInfo  -getIosMoney: " + orderInfo.getIosMoney());
						result = "生成订单成功";
					}
				}
			}
		}
		mOrderInfo = orderInfo;
		return result;
	}

	/**
	 * Passes the order JSON through to the platform helper's submitOrder.
	 */
	private Object createOrder(String userName, String merchandisePurches, String userType, String toUserId) {
		CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
		return util.submitOrder(userName, merchandisePurches, userType, toUserId, 0);
	}

	/**
	 * Opens the pay screen only for an order that has an order number, passing its totals and
	 * orderType 0.
	 */
	private void gotoCartPayActivity(OrderInfo orderInfo) {
		if (orderInfo != null) {
			if (StringUtil.isEmpty(orderInfo.getOrderNo())) {
				return;
			}
			Intent cartPayActivity = new Intent(mContext, CartPayActivity.class);
			cartPayActivity.putExtra("orderId", orderInfo.getOrderNo());
			cartPayActivity.putExtra("totalMoney", orderInfo.getTotalMoney());
			cartPayActivity.putExtra("accountMoney", orderInfo.getAccountMoney());
			cartPayActivity.putExtra("orderType", 0);
			startActivity(cartPayActivity);
		}
	}

	/**
	 * Both favor helpers return the helper's raw reply; a JSONObject means failure.
	 */
	private Object addFavorFromNet(String userName, String productId, String contentType) {
		return new CloudPlatformsUtils(mContext).addFavorGoods(userName, productId, contentType);
	}

	private Object removeFavorFromNet(String userName, String productId) {
		return new CloudPlatformsUtils(mContext).removeFavorGoods(userName, productId);
	}

	/**
	 * @description 收藏商品
	 */
	private boolean addFavorGoods(String uuid) {
		// Runs on the worker thread. Returns true for any reply that is not a JSONObject, without
		// reading the reply's content.
		Log.i("", "addFavor");

		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		if (myActivateInfos == null) {
			return false;
		}

		// The user key sent is the activation userid, held in a local named userName, not the
		// login name used by the cart and order calls.
		final String userName = myActivateInfos.getUserid();
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		int contentType = 1;
		Object obj = addFavorFromNet(userName, uuid, String.valueOf(contentType));
		if (obj instanceof JSONObject) {
			return false;
		}
		Log.i("", "收藏成功");

		return true;
	}

	/**
	 * @description 取消收藏商品
	 */
	private boolean removeFavorGoods(String uuid) {
		// Mirrors addFavorGoods: the activation userid is the user key, and any reply that is not
		// a JSONObject counts as removed.
		Log.i("", "addFavor");

		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		if (myActivateInfos == null) {
			return false;
		}

		final String userName = myActivateInfos.getUserid();
		if (TextUtils.isEmpty(userName)) {
			return false;
		}

		Object obj = removeFavorFromNet(userName, uuid);
		if (obj instanceof JSONObject) {
			return false;
		}
		Log.i("", "收藏成功");

		return true;
	}

	/**
	 * Passes the cart JSON array string to the platform helper.
	 */
	private Object addCartGoodsFromNet(String userName, String productId) {
		return new CloudPlatformsUtils(mContext).addCartGoods(userName, productId);
	}

	/**
	 * @description 添加到购物车
	 */
	private String addCartGoods(String uuid) {
		// Runs on the worker thread and returns a message for the toast. It starts with the
		// failure text and changes only when a JSONObject reply comes back.
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		String result = "添加购物车失败";
		Log.i("", "addCartGoods");
		if (myActivateInfos == null) {
			return result;
		} else {
			final String userName = myActivateInfos.getLoginName();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(uuid)) {
				return result;
			} else {
				// The item key here is "id", where submitOrder uses "uuid", for example
				// [{"id":"p1","resourceType":1,"count":1}].
				JSONArray orderJsonArray = new JSONArray();
				JSONObject orderJsonObject = new JSONObject();
				try {
					orderJsonObject.put("id", uuid);
					orderJsonObject.put("resourceType", 1);
					orderJsonObject.put("count", 1);
					orderJsonArray.put(orderJsonObject);
					Log.i("", "userName: " + userName);
					Log.i("", "json: " + orderJsonArray.toString());
					Object obj = addCartGoodsFromNet(userName, orderJsonArray.toString());
					// A JSONObject carries the outcome: status "0" gives the server's errorcode or
					// msg, and any other status gives the success text. A reply of another type
					// keeps the failure text.
					if (obj instanceof JSONObject) {
						Log.i("", "添加购物车成功");
						JSONObject retjson = (JSONObject) obj;
						// getString throws JSONException if the status is missing, which the catch
						// below turns into the last result set.
						if (retjson.has("status")) {
							final String status = retjson.getString("status");
							if (status.equals("0")) {
								if (retjson.has("errorcode")) {
									result = retjson.getString("errorcode");
								} else if (retjson.has("msg")) {
									result = retjson.getString("msg");
								}
							} else {
								result = "添加购物车成功";
							}
						} else {
							// Without a status key, the errorcode or msg is shown, if present.
							if (retjson.has("errorcode")) {
								result = retjson.getString("errorcode");
							} else if (retjson.has("msg")) {
								result = retjson.getString("msg");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Matches the intent's bookId against each cart item's uuid; a null item or empty uuid is
	 * skipped.
	 */
	private boolean checkIsInCart() {
		if (StringUtils.isEmpty(mResourceId)) {
			return false;
		}

		// A null or empty cart list counts as not in the cart.
		if (mCartItems != null && mCartItems.size() > 0) {
			for (CartItem item : mCartItems) {
				if (item != null) {
					if (!StringUtils.isEmpty(item.getUuid())) {
						if (item.getUuid().equals(mResourceId)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs on worker threads. It replaces mCartItems and broadcasts the count only when the cart
	 * has items, so an empty cart sends nothing.
	 */
	private void updateCartCountView() {
		mCartItems = getCartData();
		if (mCartItems != null && mCartItems.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("cartCount", mCartItems.size());
			// Receivers registered for this action get the size under "cartCount".
			intent.setAction("com.galvovex.action.cartcount");
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Returns null with no activation record; otherwise the list from getCartList for the login
	 * name.
	 */
	private ArrayList<CartItem> getCartData() {
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		if (myActivateInfos == null) {
			return null;
		}

		return getCartList(myActivateInfos.getLoginName());
	}

	/**
	 * Returns the raw reply from the platform helper, with the same JSONObject-means-error
	 * convention.
	 */
	private Object getCartListFromNet(String userName) {
		return new CloudPlatformsUtils(mContext).getCartList(userName);
	}

	/**
	 * @description 购物车内资源列表
	 */
	private ArrayList<CartItem> getCartList(String userName) {
		// Returns null for an error object and an empty list when the payload does not parse, so
		// callers can tell a failed fetch from an empty cart. Each CartGoods is copied into a
		// CartItem.
		Log.i("", "getCartList");
		ArrayList<CartItem> list = new ArrayList<CartItem>();
		Object obj = getCartListFromNet(userName);
		// A null reply fails this test and then fails when read as CloudData.
		if (obj instanceof JSONObject) {
			Log.i("", "getCartList 1111");
			return null;
		}
		Log.i("", "getCartList 222");
		CloudData cd = (CloudData) obj;
		ArrayList<CartGoods> dataList = (ArrayList<CartGoods>) CloudPlatformsUtils.getJSONArray(CartGoods.class,
				cd.getData());
		// A missing or unparsable data array counts as an empty cart, not an error.
		if (dataList == null) {
			return list;
		}
		Log.i("", "getCartListFromNet 333, data size: " + dataList.size());
		for (int i = 0; i < dataList.size(); i++) {
			CartGoods cartGoods = dataList.get(i);
			if (cartGoods != null) {
				Log.i("", "dataList " + i + " -getId: " + cartGoods.getId());
				Log.i("", "dataList " + i + " -getCreatedate: " + cartGoods.getCreatedate());
				Log.i("", "dataList " + i + " -getModifydate: " + cartGoods.getModifydate());
				Log.i("", "dataList " + i + " -getQuantity: " + cartGoods.getQuantity());
				Log.i("", "dataList " + i + " -getGoodsorpackage: " + cartGoods.getGoodsorpackage());
				Log.i("", "dataList " + i + " -getSumYear: " + cartGoods.getSumYear());
				Log.i("", "dataList " + i + " -getUserNumBeginYear: " + cartGoods.getUserNumBeginYear());
				Log.i("", "dataList " + i + " -getGoodsname: " + cartGoods.getGoodsname());
				Log.i("", "dataList " + i + " -getGoodsuuid: " + cartGoods.getGoodsuuid());
				Log.i("", "dataList " + i + " -getGoodIcon: " + cartGoods.getGoodsIcon());
				Log.i("", "dataList " + i + " -getUsername: " + cartGoods.getUsername());
				Log.i("", "dataList " + i + " -getType: " + cartGoods.getType());
				Log.i("", "dataList " + i + " -getPrice: " + cartGoods.getPrice());
				Log.i("", "dataList " + i + " -getStartDate: " + cartGoods.getStartDate());
				Log.i("", "dataList " + i + " -getEndDate: " + cartGoods.getEndDate());
				// The CartItem uuid comes from the goods uuid, which checkIsInCart compares with
				// the bookId.
				CartItem cartItem = new CartItem();
				cartItem.setId(cartGoods.getId());
				cartItem.setUuid(cartGoods.getGoodsuuid());
				cartItem.setCover(cartGoods.getGoodsIcon());
				cartItem.setName(cartGoods.getGoodsname());
				// Numeric strings are parsed: price "9.9" becomes 9.9f and quantity "2" becomes 2.
				// A null becomes 0, and a non-numeric string throws NumberFormatException out of
				// this method.
				if (cartGoods.getPrice() != null) {
					cartItem.setPrice(Float.parseFloat(cartGoods.getPrice()));
				} else {
					cartItem.setPrice(0);
				}
				// The quantity uses the same rule: null becomes 0.
				if (cartGoods.getQuantity() != null) {
					cartItem.setQuantity(Integer.parseInt(cartGoods.getQuantity()));
				} else {
					cartItem.setQuantity(0);
				}

				cartItem.setType(cartGoods.getType());
				cartItem.setInfo(null);
				// modifydate is parsed as a long, for example "12345" becomes 12345L; null becomes
				// 0.
				if (cartGoods.getModifydate() != null) {
					cartItem.setUpdateTime(Long.parseLong(cartGoods.getModifydate()));
				} else {
					cartItem.setUpdateTime(0);
				}

				Log.i("", "dataList " + i + " -getId: " + cartItem.getId());
				Log.i("", "dataList " + i + " -getUuid: " + cartItem.getUuid());
				Log.i("", "dataList " + i + " -getCover: " + cartItem.getCover());
				Log.i("", "dataList " + i + " -getPrice: " + cartItem.getPrice());
				Log.i("", "dataList " + i + " -getName: " + cartItem.getName());
				Log.i("", "dataList " + i + " -getQuantity: " + cartItem.getQuantity());
				Log.i("", "dataList " + i + " -getType: " + cartItem.getType());
				Log.i("", "dataList " + i + " -getInfo: " + cartItem.getInfo());
				Log.i("", "dataList " + i + " -getUpdateTime: " + cartItem.getUpdateTime());
				list.add(cartItem);
			}
		}
		return list;
	}

	/**
	 * A count above zero shows the badge image and number; zero or less hides both and clears the
	 * text.
	 */
	public void setCartNoticeView(int cartCount) {
		if (cartCount > 0) {
			mTab4NoticeImage.setVisibility(View.VISIBLE);
			mTab4NoticeText.setVisibility(View.VISIBLE);
			mTab4NoticeText.setText(cartCount + "");
		} else {
			mTab4NoticeImage.setVisibility(View.GONE);
			mTab4NoticeText.setVisibility(View.GONE);
			mTab4NoticeText.setText("");
		}
	}

	/**
	 * Fetches the user's whole favor list; membership is decided locally in loadFavorData.
	 */
	private Object getFavorListFromNet(String userName) {
		return new CloudPlatformsUtils(mContext).getFavorList(userName);
	}

	/**
	 * Runs on the worker thread. On a successful reply it sets isFavored to whether any favor
	 * item's uuid equals the current paper id. With no user or an error reply, isFavored keeps its
	 * previous value.
	 */
	private void loadFavorData() {
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(this);
		Log.i("", "loadFavorData");

		if (myActivateInfos == null) {
			return;
		}

		// Like the favor add and remove calls, the list is keyed by the activation userid.
		final String userName = myActivateInfos.getUserid();
		if (StringUtil.isEmpty(userName)) {
			return;
		}

		Object obj = getFavorListFromNet(userName);
		// The error reply is only logged; the icon state is not changed.
		if (obj instanceof JSONObject) {
			Log.i("", "loadFavorData 1111");
			Log.i("", "loadFavorData失败");
			JSONObject retjson = (JSONObject) obj;
			try {
				String retMsg = retjson.getString("errorcode");
				Log.i("", "loadFavorData retMsg: " + retMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.i("", "loadFavorData 222");
			CloudData cd = (CloudData) obj;
			ArrayList<FavorItem> favorList = (ArrayList<FavorItem>) CloudPlatformsUtils
					.getJSONArray(FavorItem.class, cd.getData());
			if (favorList != null) {
				Log.i("", "loadFavorData 333, data size: " + favorList.size());
				// Reset before the scan, so a paper removed from favorites shows as unfavored.
				isFavored = false;

				for (int i = 0; i < favorList.size(); i++) {
					FavorItem favorItem = favorList.get(i);
					if (favorItem != null) {
						Log.i("", "favorList " + i + " -getMerchandiseUuid: " + favorItem.getMerchandiseUuid());
						Log.i("", "favorList " + i + " -getMerchandiseName: " + favorItem.getMerchandiseName());
						if (mPaperInfo != null && !StringUtil.isEmpty(mPaperInfo.getTkPaperid())
								&& !StringUtil.isEmpty(favorItem.getMerchandiseUuid())) {
							// The first match sets the flag and returns. If mPaperInfo has not
							// loaded, nothing can match and the flag stays false.
							if (favorItem.getMerchandiseUuid().equals(mPaperInfo.getTkPaperid())) {
								isFavored = true;
								Log.i("", "onSuccess faovred");
								return;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Must run on the main thread because it sets the image on the view.
	 */
	public void setFavorStatus() {

		Log.i("", "setFavorStatus unfavor");
		// Bounds of 20 by 20 units, converted by AndroidUtils.transform, are set on the chosen
		// favor drawable.
		Rect favorRect = new Rect(0, 0, AndroidUtils.transform(20), AndroidUtils.transform(20));
		int image = R.drawable.goods_favor;
		if (isFavored) {
			Log.i("", "setFavorStatus favored");
			image = R.drawable.goods_favored;
		}
		Drawable drawableFavor = getResources().getDrawable(image);
		drawableFavor.setBounds(favorRect);
		if (mIvFavor != null) {
			mIvFavor.setImageDrawable(drawableFavor);
		}
	}
	
	/**
	 * The "goto" extra carries the tab name passed in, "cart" or "home" in this class.
	 */
	private void gotoMain(String gotoCart) {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("goto", gotoCart);
		mContext.startActivity(intent);
	}

	/**
	 * Runs on the DealMoodleTask worker thread. It logs in by the stored mobile number, handles a
	 * change of account, saves the user and starts the detail load. The Message returned has what
	 * -1 and a text on errors, and what 0 otherwise.
	 */
	public Message loginByPone(String phone) {
		Message msg = new Message();
		boolean active = HttpUtils.checkWiFiActive(mContext);
		CPUserDao daoCPUser = CPUserDao.getInstance();
		// The stored user of type "0" is read before the login so it can be compared with the user
		// the server returns.
		final CPUser cpUser = daoCPUser.getCPUserByUserType(mContext, "0");

		if (!active) {
			msg.what = -1;
			msg.obj = mContext.getString(R.string.no_wifi_connecting);
			return msg;
		} else {
			// The request uses the mUserMobile field; the phone argument is not read.
			Object obj = loginPhone(mUserMobile);

			try {
				// 判断返回值是否正常
				if (obj != null && obj instanceof JSONObject) {
					JSONObject retJson = (JSONObject) obj;
					// A reply whose errorcode equals the timeout text returns a blank message with
					// what 0, and every other error reply gets what -1.
					if (retJson.getString("errorcode").equals("网络超时，请重试。")) {
						return msg;
					}
					msg.what = -1;
					msg.obj = retJson.getString("errorcode");
					return msg;
				}
				CloudData cd = (CloudData) obj;
				CPUser cpu = CloudPlatformsUtils.getJsonItem(CPUser.class, cd.getData());
				if (cpu != null) {
					mUser = cpu;
					// 账号更换则清除数据
					if (cpUser != null) {
						// For a returned user type other than "4", a different userid from the
						// stored one triggers dealLogOut. UnbindTask then saves mUser and reloads,
						// so this method stops here.
						if (!"4".equals(cpu.getUsertype())) {
							if (!cpUser.getUserid().equals(cpu.getUserid())) {
								dealLogOut();
								return msg;
							}
						}
					}
					// The activation record has to be saved before GetDataTask starts, because
					// each fetch looks up the login name from it.
					saveUserData(cpu);
					GetDataTask getDataTask = new GetDataTask();
					getDataTask.execute();
				}
			} catch (Exception e) {
				// Any exception, such as a missing errorcode key or a reply that is not CloudData,
				// is logged and the blank message is returned.
				LogTag.i("", "login Exception:" + e.getMessage());
			}
		}
		return msg;
	}

	/**
	 * 手机绑定登录
	 */
	private Object loginPhone(String mobile) {
		// Uses the field helper created in onCreate.
		return mCloudPlatformsUtils.getPhoneLoginData(mobile);
	}

	/**
	 * Persists the logged-in user: the server time and offline time in preferences, the CPUser
	 * through its DAO and, for user type "0", the login preferences, the global user type and a
	 * new activation record. It also registers for push in the background.
	 */
	private void saveUserData(CPUser cpu) {
		// 时间相关

		try {
			mEditor.putLong(Constant.LOGINSERVERTIME, cpu.getSystime());

			mEditor.putInt(Constant.LOGINPERSONALOFFLINETIME, cpu.getPersonlOfflineUseTime());
			Log.i("servertime", "调用了");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Committed even when reading the times threw, so any values put before the exception are
		// kept.
		mEditor.commit();
		CPUserDao daoCPUser = CPUserDao.getInstance();

		daoCPUser.saveCPUser(cpu, mContext);
		// On success the push token is stored under "devicetoken" and sent with loadData; on
		// failure only deviceToken is cleared.
		XGPushManager.registerPush(mContext.getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				deviceToken = XGPushConfig.getToken(mContext);
				mEditor.putString("devicetoken", deviceToken);
				mEditor.commit();
				loadData(deviceToken);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
				deviceToken = null;
			}
		});

		/*
		 * 登录
		 */

		if ("0".equals(cpu.getUsertype())) {

			// Records the login time and saves the user again with it.
			cpu.setLoginDate(System.currentTimeMillis());
			daoCPUser.saveCPUser(cpu, mContext);
			if ("0".equals(cpu.getUsertype())) {
				// 记录用户登录信息
				saveSharedPreferences(cpu);
				setUserType(cpu.getPersonRole());
				// This activation record is what ActivateInfosDao.getMyActivateInfos returns
				// afterwards, giving the cart, favor and order calls their login name and userid.
				final ActivateInfos activate = new ActivateInfos();
				activate.setActivateState(1); // 已经激活
				activate.setCloudversion(cpu.getCloudversion());
				activate.setGeneralKey(cpu.getSecretKey());
				activate.setUserid(cpu.getUserid());
				activate.setUserType(cpu.getUsertype());
				activate.setLoginName(cpu.getLoginname());
				mEditor.putString("source_platform", cpu.getSourcePlatform());
				mEditor.putString("source_orgcode", cpu.getSourceOrgCode());
				mEditor.putString("source_loginname", cpu.getSourceLoginName());
				ActivateInfosDao.getInstance().saveActivateInfos(activate, mContext);
				DPSApplication.mStatus = 302;
				mEditor.putBoolean("is_loginout", false);
			}
		}
	}

	/**
	 * Reports the push token and the activation login name and userid to the server with optype=0.
	 * It returns early when there is no activation record.
	 */
	private void loadData(String deviceToken) {
		final Context context = mContext;
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		if (myActivateInfos == null) {
			return;
		}
		// The POST parameters go as "key=value" strings; logout sends the same set with optype=1.
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute("http://cloud.example/clientInterface/xingeController/upInfo.do", "loginName=" + myActivateInfos.getLoginName(),
				"userId=" + myActivateInfos.getUserid(), "token=" + deviceToken, "driveType=android", "tag=cloudCollege", "optype=0");
		// A successful reply is parsed but its list is not used further; an error text is shown as
		// a toast.
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String value) {
				UserListBean bean = JsonTool.toBean(value, UserListBean.class);
				if ("1".equals(bean.status) && bean.data != null) {
					bean.data.size();
				}
			}

			@Override
			public void onError(String string) {
				Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Writes and commits the user's login name, id, role and type to the "data" preferences.
	 */
	private void saveSharedPreferences(CPUser cpu) {
		mEditor.putString("user_name", cpu.getLoginname());
		mEditor.putString("user_id", cpu.getUserid());
		mEditor.putString("user_role", cpu.getPersonRole());
		mEditor.putString("user_type", cpu.getUsertype());
		mEditor.commit();
	}

	/**
	 * Maps personRole "0", "1" and "2" to teacher, student and other; any other value leaves
	 * DPSApplication.mUserType as it was.
	 */
	private void setUserType(String personRole) {
		if ("0".equals(personRole)) { // 老师
			DPSApplication.mUserType = "teacher";
		} else if ("1".equals(personRole)) { // 学生
			DPSApplication.mUserType = "student";
		} else if ("2".equals(personRole)) { // 普通用户
			DPSApplication.mUserType = "other";
		}
	}

	/**
	 * 注销
	 */
	private void dealLogOut() {
		// 取消下载任务
		DownloadFileManager.getInstance().closeDownloadTask();

		// Download tasks are closed before the unbind starts, so no download keeps writing into
		// folders that clearAllData deletes.
		new UnbindTask().execute();
	}

	/**
	 * Unbinds the stored user from this device and, on success, wipes local data. onPostExecute
	 * then saves the new user and reloads the page whatever the outcome.
	 */
	class UnbindTask extends AsyncTask<String, Integer, Void> {

		private String message = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			CPUserDao daoCPUser = CPUserDao.getInstance();
			// If no stored user exists, the dereference below throws inside the try, msg stays
			// null and the failure message is set.
			final CPUser cpUser = daoCPUser.getCPUserByUserType(mContext, "0");

			Object msg = null;
			// The request carries the stored userid and login name, the device id and udidtype=2.
			try {
				CloudPlatformsUtils cpService = new CloudPlatformsUtils(mContext);
				msg = cpService.getCloudMessage("itname=unbindUserUdid", "useId=" + cpUser.getUserid(), "udid="
						+ AndroidUtils.getDeviceId(mContext), "loginName=" + cpUser.getLoginname(), "udidtype=2");
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}

			if (msg == null) {
				message = "注销失败！";
			} else {
				// The reply's msg is kept unless the status succeeds.
				JSONObject jobj = (JSONObject) msg;
				try {
					message = jobj.getString("msg");
					// "1".equals only matches a String status; a numeric 1 in the JSON does not
					// match.
					if ("1".equals(jobj.get("status"))) {
						message = "注销成功！";

						final SharedPreferences sharedPreferences = mContext.getSharedPreferences("data",
								Context.MODE_PRIVATE);
						logout(sharedPreferences.getString("devicetoken", ""));
						sharedPreferences.edit().putBoolean("is_loginout", true);
						sharedPreferences.edit().putBoolean("check_update", false).commit();

						sharedPreferences.edit().putString("source_platform", "");
						sharedPreferences.edit().putString("source_orgcode", "");
						sharedPreferences.edit().putString("source_loginname", "");

						// mStatus is set in finally, so it changes even when clearing the data
						// fails.
						try {
							clearAllData();// 清空所有数据
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							DPSApplication.mStatus = 301;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		/**
		 * A successful unbind has cleared the activation record, so saving mUser recreates it
		 * before GetDataTask needs it.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (message != null && message.equals("注销成功！")) {
				saveUserData(mUser);// 使用户信息刷新
			}
			// Reloads on every outcome; if the unbind failed, the old activation record is still
			// in use.
			new GetDataTask().execute();
		}
	}

	/**
	 * Empties every database table, deletes whole directories for downloads, data, user data and
	 * covers, and deletes only the contents of the textbook media directories. Finally it empties
	 * the "data" preferences.
	 */
	public void clearAllData() {
		textBookSQLiteDatabase.clearAllTableData();

		File f = new File(Constant.DOWNLOADSPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DOWNLOADSPATH);
		}
		f = new File(Constant.DATAPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DATAPATH);
		}
		f = new File(Constant.USER_DATA);
		if (f.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		f = new File(Constant.TEXTBOOK_COVER);
		if (f.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.TEXTBOOK_COVER);
		}
		
		f = new File(Constant.USER_DATA);
		if (f.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}

		// deleteChildDirectory is used from here on, so these textbook directories themselves
		// remain after the call.
		f = new File(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		}
		f = new File(Constant.TEXTBOOK_AUDIOPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_AUDIOPATH);
		}
		f = new File(Constant.TEXTBOOK_DPUBPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DPUBPATH);
		}
		f = new File(Constant.TEXTBOOK_EPUBPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_EPUBPATH);
		}
		f = new File(Constant.TEXTBOOK_IMAGEPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_IMAGEPATH);
		}
		f = new File(Constant.TEXTBOOK_PDFPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_PDFPATH);
		}
		f = new File(Constant.TEXTBOOK_VIDEOPATH);
		if (f.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_VIDEOPATH);
		}

		// 清空SharedPreferences
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		// Editor.clear is applied before the other edits at commit, whatever the call order, so
		// this flag survives as the only entry in the file.
		editor.putBoolean("has_insert_default_book_group", false);
		// 清空的方法
		editor.clear();
		editor.commit();

	}

	/**
	 * Reports the token with optype=1 and the current activation login name and userid. It runs
	 * before clearAllData removes that record.
	 */
	private void logout(String deviceToken) {
		final Context context = mContext;
		ActivateInfosDao activateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos myActivateInfos = activateInfoDao.getMyActivateInfos(mContext);
		if (myActivateInfos == null) {
			return;
		}
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		// The parameters match loadData except optype.
		networkTask.execute("http://cloud.example/clientInterface/xingeController/upInfo.do", "loginName=" + myActivateInfos.getLoginName(),
				"userId=" + myActivateInfos.getUserid(), "token=" + deviceToken, "driveType=android", "tag=cloudCollege", "optype=1");
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String value) {
				UserListBean bean = JsonTool.toBean(value, UserListBean.class);
				if ("1".equals(bean.status) && bean.data != null) {
					bean.data.size();
				}
			}

			@Override
			public void onError(String string) {
				Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
