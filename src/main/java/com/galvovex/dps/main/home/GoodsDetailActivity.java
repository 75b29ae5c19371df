/*
 * Shows one sellable book. A background fetch of its details fills the goods tab, and only once a
 * uuid comes back does a delayed runnable start the comments and related-book fetches. Those
 * results land in shared fields that the UI-thread renderers read. The bottom bar turns this data
 * into actions: favorite, add to cart and order submission each run an AsyncTask behind a busy
 * flag, while an already bought single-file book gets a download or open button whose tag picks
 * the branch. When fromMoodle is "yes" with a mobile number, a phone login (and, for a different
 * stored account, an unbind and local wipe) runs before any goods data loads.
 */
package com.galvovex.dps.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.db.cf.entity.GoodsInfo;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.CartGoods;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.CommentsItem;
import com.galvovex.dps.db.cloudplatforms.entity.FavorItem;
import com.galvovex.dps.db.cloudplatforms.entity.GoodsComments;
import com.galvovex.dps.db.cloudplatforms.entity.GoodsDetail;
import com.galvovex.dps.db.cloudplatforms.entity.OrderInfo;
import com.galvovex.dps.db.cloudplatforms.entity.RelatedResource;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.founderreader.UnityPlayerNativeActivity;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.adapter.BookCommentsAdapter;
import com.galvovex.dps.main.bean.AssociateResource;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.main.cart.CartPayActivity;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.utils.ARUtil;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.image.ImageUtils;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.utils.share.QQShareUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.gradationscroll.MyListView;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.gradationscroll.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.oblefen.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are written by AsyncTask workers and read by UI-thread callbacks without locking.
 * The only ordering is that each task's doInBackground finishes before its onPostExecute runs, and
 * onDestroy raises a flag that every worker helper polls.
 */
public class GoodsDetailActivity extends Activity {
	private ImageView mIvCover;
	private TextView mTvType;
	private TextView mTvName;
	private TextView mTvPrice;
	private TextView mTvPrice1;
	private TextView mTvPrice1Info;
	private TextView mTvAuthorInfo;
	private TextView mTvAuthor;
	private TextView mTvPublishInfo;
	private TextView mTvPublish;
	private TextView mTvGoodsBrief;
	private TextView mTvGoodsMore;
	private TextView mTvGoodsCatalog;
	private MyListView mCommentsListView;
	private TextView mTvCommentsMore;
	private TextView mTvGoodsRecommendTitle;
	private SubModuleContentView4 mRecommendContentView;
	private TextView mTvCommentsHeaderLeft;
	private TextView mTvCommentsHeaderRight;
	
	private TextView mTvDetailDesc;
	private TextView mTvDetailAuthorInfo;
	private TextView mTvDetailCatalog;
	private TextView mTvDetailBookInfo;
	
	private TextView mTvDetailDescTitle;
	private TextView mTvDetailAuthorInfoTitle;
	private TextView mTvDetailCatalogTitle;
	private TextView mTvDetailBookInfoTitle;
	
	private ListView mCommentsListView1;
	
	private ImageView mTvBuyDivider;
	private TextView mTvInfo;
	
	private RelativeLayout mRlFavor;
	private RelativeLayout mRlCart;
	
	private TextView mTvAddCart;
	private TextView mTvBuy;
	
	private ScrollView mScrollview;
	private ScrollView mDetailScrollview;
	
	private TextView mTvGoodsAssociate;
	
	/**
	 * Preview for the goods tab: the first three entries of mAllCommentsItems, cleared and
	 * refilled by updateGoodsCommentsView and shown through mCommentsAdapter.
	 */
	private ArrayList<CommentsItem> mCommentsList = new ArrayList<CommentsItem>();
	private BookCommentsAdapter mCommentsAdapter;
	
	/**
	 * Backing list for the comments tab. setAllComments clears it and copies in the list matching
	 * mCurrentCommentsLevel, then setComments1 hands it to mCommentsAdapter1.
	 */
	private ArrayList<CommentsItem> mCommentsList1 = new ArrayList<CommentsItem>();
	
	private BookCommentsAdapter mCommentsAdapter1;
	
	/**
	 * The values 0 to 3 must stay in step with the literal case labels in setAllComments, which
	 * switches on plain numbers rather than these names.
	 */
	private static final int COMMENTS_TYPE_ALL = 0;
	private static final int COMMENTS_TYPE_GOOD = 1;
	private static final int COMMENTS_TYPE_MID = 2;
	private static final int COMMENTS_TYPE_BAD = 3;
	
	private int mCurrentCommentsLevel = COMMENTS_TYPE_ALL;
	/**
	 * Resource type codes from the related-resource response; getRelatedResourceType maps 5 and 6
	 * to book type 1, 7 to 4 and 8 to 7.
	 */
	private static final int RELATED_RES_TYPE_BOOK = 5;
	private static final int RELATED_RES_TYPE_MEDIA = 6;	//媒体文件
	private static final int RELATED_RES_TYPE_PAPER = 7;	//纸质书
	private static final int RELATED_RES_TYPE_PAPERBOOK = 8;//描红册 
	
	private Context mContext;
	
	private ImageView mIvReturn;
	
	private String mResourceId;
	/**
	 * Resource type sent with every related-resource query; the id sent with it is mResourceId
	 * from the intent.
	 */
	private static final String RES_TYPE = "book";
	
	private RelativeLayout mGoodsContentLayout;
	private RelativeLayout mGoodsDetailLayout;
	private RelativeLayout mGoodsCommentsLayout;
	private TextView mTvDetail;
	private TextView mTvGoods;
	private TextView mTvComments;
	private TextView mTvCommentsAll;
	private TextView mTvCommentsGood;
	private TextView mTvCommentsMid;
	private TextView mTvCommentsBad;
	
	private ProgressBar mProgressBar;
	private RelativeLayout mProgressLayout;
	private ImageView mIvFavor;
	private TextView mTvFavor;
	
	/**
	 * Null until GetGoodsInfoTask finishes, and null again after a failed fetch. It is assigned on
	 * the worker thread, so every click branch and renderer checks it before use.
	 */
	private GoodsInfo mGoodsInfo;
	/**
	 * Related books written by GetRecommentDataTask on its worker thread; null on an error reply
	 * or after onDestroy, empty when the server lists none.
	 */
	private ArrayList<SaleBook> mSaleBooks;
	/**
	 * The four comment lists are replaced by getBookComments on a worker thread, read by the
	 * UI-thread renderers, and cleared then nulled in onDestroy.
	 */
	private ArrayList<CommentsItem> mGoodCommentsItems;
	private ArrayList<CommentsItem> mAllCommentsItems;
	private ArrayList<CommentsItem> mMidCommentsItems;
	private ArrayList<CommentsItem> mBadCommentsItems;	
	private GoodsComments mGoodsComments;
	private GoodsPopupMenu mGoodsPopMenuView;
	private ImageWorker mImageWorker;
	/**
	 * Local library row for this goods uuid. It is set while rendering a bought single-file item,
	 * or created by insertTextBook when none exists, and is used by sharing and downloading.
	 */
	private TextBook mBook;
	private BookDownloadView mBookDownloadView;
	private RelativeLayout mTopLayout;
	private LinearLayout mGoodsBottomLayout;
	private LinearLayout mBottomBuyLayout;
	
	/**
	 * Last cart fetched by updateCartCountView; null when the fetch failed or has not run, which
	 * makes checkIsInCart report false.
	 */
	private ArrayList<CartItem> mCartItems = null;
	
	/**
	 * Busy flags: a second tap on add-to-cart or favorite is ignored until the matching task's
	 * onPostExecute clears its flag.
	 */
	private boolean isInAddCartOperation = false;
	private boolean isInAddFavorOperation = false;
	
	/**
	 * Both come from the launch intent. fromMoodle equal to "yes" together with a non-null mobile
	 * routes startup through DealMoodleTask instead of loadData.
	 */
	private String mFromMoodle = null;
	private String mUserMobile = null;
	
	/**
	 * Kept so onDestroy can cancel them if they have not finished.
	 */
	private GetCommentsDataTask mGetCommentsDataTask;
	private GetRecommentDataTask mGetRecommentDataTask;
	
	private CloudPlatformsUtils mCloudPlatformsUtils = null;
	
	private ImageView mIvHeaderList;
	
	/**
	 * Account returned by the phone login; UnbindTask saves it after wiping the previous account's
	 * data.
	 */
	private CPUser mUser;
	
	/**
	 * Shared "data" preferences. The same editor instance collects writes from several methods,
	 * and puts left uncommitted by one are written by whichever commit comes next.
	 */
	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;
	
	private boolean mAutoLoginNextTime = false;
	private String deviceToken;
	
	/**
	 * Taken from the stored activation info in onCreate. It is null when the device has none, and
	 * it is passed to the reader and to AndroidUtils.getPassport.
	 */
	private String mGeneralkey;
	
	private RelativeLayout mGoodsRecommendLayout;
	private LinearLayout mCommentLayout;
	private LinearLayout mRecommendLayout;
	/**
	 * Timestamps for the timing logs in loadData and GetGoodsInfoTask; testTime is reset at each
	 * log, so each line shows the gap since the previous one.
	 */
	private long testTime;
	private long tesAllTime;
	
	private RelativeLayout mCatalogLayout;
	
	private RelativeLayout mGoodsBriefLayout;
	
	private ImageView mTab4NoticeImage;
	private TextView mTab4NoticeText;
	
	private TextBookSQLiteDatabase textBookSQLiteDatabase=null;
	
	/**
	 * Related paper item parsed from the goods detail response; it drives the associate button
	 * label and gotoPaperGoodsDetailActivity.
	 */
	private AssociateResource mAssociateResource;
	
	/**
	 * A ViewStub can be inflated only once, so every caller nulls this right after inflate and
	 * later finds the inflated views by id.
	 */
	private ViewStub mVsDownload;
	
	/**
	 * Posts mTaskRunnable 500 ms after goods info arrives. onDestroy removes the callback and
	 * nulls the handler, and GetGoodsInfoTask checks for null before posting.
	 */
	private Handler mTaskHandler = new Handler();
	
	/**
	 * Both tasks go through execute(), which on current Android uses the shared serial executor,
	 * so the related-books request starts only after the comments task finishes.
	 */
	Runnable mTaskRunnable = new Runnable() {
        public void run() {
        	mGetCommentsDataTask = new GetCommentsDataTask();
    		mGetCommentsDataTask.execute();
    		
    		mGetRecommentDataTask = new GetRecommentDataTask();
    		mGetRecommentDataTask.execute();
        }
    };
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setFavorStatus();
            }
        }
    };
    private IWXAPI api;
    private View tvShare;
    private View afterBuy;
    private TextView mTvBuyStatus;
    /**
     * Raised first in onDestroy. Worker methods check it before and after each network call and
     * inside their loops, so late results are dropped.
     */
    private boolean isDestroy = false;
    /**
     * True from the buy tap until SubmitOrderTask.onPostExecute, so repeat taps only show a wait
     * toast instead of submitting another order.
     */
    private boolean isBuy = false;
    /**
     * Built on the first share() call and reused afterwards.
     */
    private Dialog shareDialg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.goodsdetail_layout);
		
		StatusBarUtil.setAllTransparent(this);
		StatusBarUtil.StatusBarLightMode(this);
		mContext = this;
		
		// Opened here and closed in onDestroy; gotoReader, updateGoodsInfoView and insertTextBook
		// read and write through it.
		textBookSQLiteDatabase=new TextBookSQLiteDatabase(mContext);
		mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if (myActivateInfos != null) {
			mGeneralkey=myActivateInfos.getGeneralKey();
		}
		
		mImageWorker = new ImageWorker(mContext);
		
		// bookId is the goods uuid for every fetch. bookType defaults to 0, and a value of 4
		// switches the detail, order, cart and favor requests to their AR variants.
		Intent intent = getIntent();
		if (intent != null) {
			mResourceId = intent.getStringExtra("bookId");
			mBookType = intent.getIntExtra("bookType", 0);
			mFromMoodle = intent.getStringExtra("fromMoodle");
			mUserMobile = intent.getStringExtra("userMobile");
		}
		
		// Views must be bound before dealMoodle, since any task it starts updates them in
		// onPostExecute.
		initView();
		dealMoodle();
	}
	
	/**
	 * If fromMoodle is "yes" but the mobile is null, nothing is started and the progress overlay
	 * from initView stays up. Any other fromMoodle value loads goods data directly.
	 */
	private void dealMoodle() {
		if (mFromMoodle != null && mFromMoodle.equals("yes")) {
			if (mUserMobile != null) {
				DealMoodleTask dealMoodleTask = new DealMoodleTask();
				dealMoodleTask.execute();
			}
		} else {
			loadData();
		}
	}
	
	/**
	 * Reuses the same views. The new extras replace the current ones and the load path runs again,
	 * and the renderers overwrite the previous goods once the new fetch returns.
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
	 * Runs on the thread pool executor, so the goods request is not queued behind other serial
	 * AsyncTasks; the two timestamps feed the timing logs.
	 */
	private void loadData() {
		testTime = System.currentTimeMillis();
		tesAllTime = System.currentTimeMillis();
		Log.i("", "goodsde GetGoodsInfoTask in start: " + testTime);
		GetGoodsInfoTask getGoodsInfoTask = new GetGoodsInfoTask();
		getGoodsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void initView() {
		mVsDownload = (ViewStub) findViewById(R.id.vs_download);
		// The overlay is made visible here and again at the end of this method;
		// GetGoodsInfoTask.onPostExecute hides it.
		mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		mProgressLayout.setVisibility(View.VISIBLE);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// mClickListener has no branch for this id, so a click is consumed without effect and taps
		// do not reach the content under the overlay.
		mProgressLayout.setOnClickListener(mClickListener);
		
		mGoodsContentLayout = (RelativeLayout) findViewById(R.id.goods_content_layout);
		
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mCatalogLayout = (RelativeLayout) findViewById(R.id.goods_layout_3);
		mGoodsBriefLayout = (RelativeLayout) findViewById(R.id.goods_layout_2);
		mBottomBuyLayout = (LinearLayout) findViewById(R.id.ll_bottommenu_11);
		
		mScrollview = (ScrollView) findViewById(R.id.goods_scrollview);
		mScrollview.smoothScrollTo(0, 0);
		mDetailScrollview = (ScrollView) findViewById(R.id.detail_scrollview);
		
		mIvReturn = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		mTvDetail = (TextView) findViewById(R.id.tv_topmenu_detail);
		mTvGoods = (TextView) findViewById(R.id.tv_topmenu_goods);
		mTvComments = (TextView) findViewById(R.id.tv_topmenu_comments);
		mIvHeaderList = (ImageView) findViewById(R.id.iv_topmenu_right_image);
		// The goods tab starts selected, matching the bold 14sp style that its click branch
		// applies.
		mTvGoods.setTextSize(14);
		mTvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		mIvCover = (ImageView) findViewById(R.id.iv_cover);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mTvType.setVisibility(View.GONE);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPrice1 = (TextView) findViewById(R.id.tv_price_1);
		mTvPrice1Info = (TextView) findViewById(R.id.tv_price_info_1);
		mTvAuthorInfo = (TextView) findViewById(R.id.tv_author_info);
		mTvAuthor = (TextView) findViewById(R.id.tv_author);
		mTvPublishInfo = (TextView) findViewById(R.id.tv_publish_info);
		mTvPublish = (TextView) findViewById(R.id.tv_publish);
		mTvGoodsBrief = (TextView) findViewById(R.id.tv_goods_brief);
		mTvGoodsMore = (TextView) findViewById(R.id.tv_goods_more);
		mTvGoodsCatalog = (TextView) findViewById(R.id.tv_goods_catalog);
		mTvCommentsHeaderLeft = (TextView) findViewById(R.id.tv_goods_comments_header_left);
		mTvCommentsHeaderRight = (TextView) findViewById(R.id.tv_goods_comments_header_right);
		mTvCommentsMore = (TextView) findViewById(R.id.tv_goods_comments_more);
		mCommentsListView = (MyListView) findViewById(R.id.goods_comments_listview);
		
		mRlFavor = (RelativeLayout) findViewById(R.id.rl_bottommenu_favor);
		mIvFavor = (ImageView) findViewById(R.id.iv_favor);
		
		mRlCart = (RelativeLayout) findViewById(R.id.rl_bottommenu_cart);
		
		mTvAddCart = (TextView) findViewById(R.id.tv_bottommenu_add_cart);
		mTvBuy = (TextView) findViewById(R.id.tv_bottommenu_buy);
		mTvBuyStatus = (TextView) findViewById(R.id.tv_bottommenu_buy_status);
		afterBuy = findViewById(R.id.ll_after_buy);
		tvShare = findViewById(R.id.tv_bottommenu_share);
		mTvBuyDivider = (ImageView) findViewById(R.id.iv_divider_2);
		
		mGoodsDetailLayout = (RelativeLayout) findViewById(R.id.gooddetail_layout);
		mTvDetailDesc = (TextView) findViewById(R.id.tv_detail_desc);
		mTvDetailAuthorInfo = (TextView) findViewById(R.id.tv_detail_author);
		mTvDetailCatalog = (TextView) findViewById(R.id.tv_detail_catalog);
		mTvDetailBookInfo = (TextView) findViewById(R.id.tv_detail_book);
		
		mTvDetailDescTitle = (TextView) findViewById(R.id.tv_detail_desc_info);
		mTvDetailAuthorInfoTitle = (TextView) findViewById(R.id.tv_detail_author_info);
		mTvDetailCatalogTitle = (TextView) findViewById(R.id.tv_detail_catalog_info);
		mTvDetailBookInfoTitle = (TextView) findViewById(R.id.tv_detail_book_info);
		
		mGoodsCommentsLayout = (RelativeLayout) findViewById(R.id.goodscomments_layout);
		mTvCommentsAll = (TextView) findViewById(R.id.tv_goodscomments_all);
		mTvCommentsGood = (TextView) findViewById(R.id.tv_goodscomments_good);
		mTvCommentsMid = (TextView) findViewById(R.id.tv_goodscomments_middle);
		mTvCommentsBad = (TextView) findViewById(R.id.tv_goodscomments_bad);
		
		mCommentsListView1 = (ListView) findViewById(R.id.goodscomments_listview);
		
		mGoodsBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		// Raised above the scroll views so the action bar stays tappable over scrolled content.
		mGoodsBottomLayout.bringToFront();
		
		mGoodsRecommendLayout = (RelativeLayout) findViewById(R.id.goods_recommend_layout);
		mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_content_layout);
		mCommentLayout = (LinearLayout) findViewById(R.id.comments_layout);
		
		mTab4NoticeImage = (ImageView) findViewById(R.id.tab_4_notice_image);
		mTab4NoticeText = (TextView) findViewById(R.id.tab_4_notice_text);
		
		mTvGoodsRecommendTitle = (TextView) findViewById(R.id.tv_goods_recommend_title);
		mTvGoodsAssociate = (TextView) findViewById(R.id.tv_associate);
		mTvInfo = (TextView) findViewById(R.id.tv_info);
		
		mTvGoodsAssociate.setOnClickListener(mClickListener);
		mIvReturn.setOnClickListener(mClickListener);
		mTvDetail.setOnClickListener(mClickListener);
		mTvGoods.setOnClickListener(mClickListener);
		mTvComments.setOnClickListener(mClickListener);
		mIvHeaderList.setOnClickListener(mClickListener);
		
		mTvGoodsMore.setOnClickListener(mClickListener);
		mTvGoodsCatalog.setOnClickListener(mClickListener);
		mTvCommentsMore.setOnClickListener(mClickListener);
		
		mRlFavor.setOnClickListener(mClickListener);
		mRlCart.setOnClickListener(mClickListener);
		
		mTvAddCart.setOnClickListener(mClickListener);
		mTvBuy.setOnClickListener(mClickListener);
		
		mTvCommentsAll.setOnClickListener(mClickListener);
		mTvCommentsGood.setOnClickListener(mClickListener);
		mTvCommentsMid.setOnClickListener(mClickListener);
		mTvCommentsBad.setOnClickListener(mClickListener);
		tvShare.setOnClickListener(mClickListener);
		// The initial filter highlight agrees with the default mCurrentCommentsLevel of
		// COMMENTS_TYPE_ALL.
		setCommentsView(COMMENTS_TYPE_ALL);
		
		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * True between onResume and onPause; openBook acts only while it is set.
	 */
	boolean isFront = false;
	@Override
	public void onResume(){
	    super.onResume();
	    isFront = true;
	    if (mGoodsPopMenuView != null) {
	    	// addShare is called again each time the activity returns to the foreground, on a
	    	// popup created by an earlier header tap.
	    	mGoodsPopMenuView.addShare();
	    }
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    isFront = false;
	}
	/**
	 * Simulates a tap on the buy-status button, so it runs the same tag 1 (download) or tag 2
	 * (open) branch that a user tap would.
	 */
	public void openBook(){
	    if(isFront){
	        mTvBuyStatus.performClick();
	    }
	}
	
	/**
	 * Single listener for every view bound in initView plus mTvBuyStatus; it branches on the view
	 * id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_topmenu_left_image) {
				exit();
			} else if (v.getId() == R.id.tv_topmenu_detail) {
				// The three tabs swap between the same three layouts. The chosen tab label turns
				// bold, 14sp and blue, and the others turn 12sp, normal and grey. Unchosen layouts
				// become INVISIBLE rather than GONE.
				mTvDetail.setTextSize(14);
				mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvGoods.setTextSize(12);
				mTvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvComments.setTextSize(12);
				mTvComments.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvDetail.setTextColor(Color.parseColor("#0099ff"));
				mTvGoods.setTextColor(Color.parseColor("#4a4a4a"));
				mTvComments.setTextColor(Color.parseColor("#4a4a4a"));
				
				mGoodsDetailLayout.setVisibility(View.VISIBLE);
				mGoodsContentLayout.setVisibility(View.INVISIBLE);
				mGoodsCommentsLayout.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.tv_topmenu_goods) {
				mTvDetail.setTextSize(12);
				mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvGoods.setTextSize(14);
				mTvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvComments.setTextSize(12);
				mTvComments.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvDetail.setTextColor(Color.parseColor("#4a4a4a"));
				mTvGoods.setTextColor(Color.parseColor("#0099ff"));
				mTvComments.setTextColor(Color.parseColor("#4a4a4a"));
				mGoodsDetailLayout.setVisibility(View.INVISIBLE);
				mGoodsContentLayout.setVisibility(View.VISIBLE);
				mGoodsCommentsLayout.setVisibility(View.INVISIBLE);
				
				// Returning to the goods tab scrolls it back to the top.
				mScrollview.smoothScrollTo(0, 0);
			} else if (v.getId() == R.id.tv_topmenu_comments) {
				mTvDetail.setTextSize(12);
				mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvGoods.setTextSize(12);
				mTvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mTvComments.setTextSize(14);
				mTvComments.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				
				mTvDetail.setTextColor(Color.parseColor("#4a4a4a"));
				mTvGoods.setTextColor(Color.parseColor("#4a4a4a"));
				mTvComments.setTextColor(Color.parseColor("#0099ff"));
				
				mGoodsDetailLayout.setVisibility(View.INVISIBLE);
				mGoodsContentLayout.setVisibility(View.INVISIBLE);
				mGoodsCommentsLayout.setVisibility(View.VISIBLE);
			} else if (v.getId() == R.id.iv_topmenu_right_image) {
				// Share data for the header menu. Goods fields are filled only once details have
				// loaded, and the thumbnail is the cover bitmap already on screen. A new popup is
				// built on every tap.
				GoodsPopupMenu.ShareParam shareParam = new GoodsPopupMenu.ShareParam();
				
				shareParam.platformType = "weixin";
				shareParam.originType = 2;
				shareParam.resourceType = 0;
				if (mGoodsInfo != null) {
					shareParam.resourceUuid = mGoodsInfo.getUuid();
					shareParam.title = mGoodsInfo.getName();
					shareParam.description = mGoodsInfo.getDescritpion();
				}
				
				// The cover drawable is cast to BitmapDrawable; the image callbacks below set it
				// through setImageBitmap.
				BitmapDrawable drawable = (BitmapDrawable) mIvCover.getDrawable();
				if (drawable != null) {
					shareParam.thumb = drawable.getBitmap();
				}
				
				mGoodsPopMenuView = new GoodsPopupMenu(mContext, mIvHeaderList, shareParam);
				mGoodsPopMenuView.showPopupWindow();
			} else if (v.getId() == R.id.tv_goods_comments_more) {
				// The "more" links reuse the tab handlers by clicking the tab view; the catalog
				// link then scrolls the detail pane to the catalog text.
				mTvComments.performClick();
			} else if (v.getId() == R.id.tv_goods_more) {
				mTvDetail.performClick();
			} else if (v.getId() == R.id.tv_goods_catalog) {
				mTvDetail.performClick();
				ViewUtils.scrollToView(mDetailScrollview, mTvDetailCatalog);
			} else if (v.getId() == R.id.rl_bottommenu_favor) {
				// Ignored before details load or while a favor task is running. Otherwise the
				// request direction is the opposite of the current isFavored state.
				if (mGoodsInfo == null || StringUtils.isEmpty(mGoodsInfo.getUuid()) || isInAddFavorOperation) {
					return;
				}  else {
					isInAddFavorOperation = true;
					if (isFavored) {
						mAddOrRemoveFavor = false;
					} else {
						mAddOrRemoveFavor = true;
					}
					DealFavorTask dealOrder = new DealFavorTask();
					dealOrder.execute();
				}
			} else if (v.getId() == R.id.rl_bottommenu_cart) {
				// gotoMain also finishes this activity.
				gotoMain("cart");
			} else if (v.getId() == R.id.tv_bottommenu_buy_status) {
				// The tag is set by updateGoodsInfoView: 1 means the bought book still needs
				// downloading, and 2 means it is unpacked and can be opened.
				Integer tag = (Integer) v.getTag();
				if (1 == tag) {
					// A download starts only when checkWiFiActive reports true; otherwise a
					// network error toast is shown and nothing starts.
					if (!HttpUtils.checkWiFiActive(GoodsDetailActivity.this)) {
						MyAlertMessage.showToast("网络异常!", GoodsDetailActivity.this);
						return;
					}
					// The stub is inflated on the first download only; later taps find the already
					// inflated views by id.
					if (mVsDownload != null) {
						mVsDownload.inflate();
						mVsDownload = null;
					}
					ImageView iv_download_state = (ImageView) findViewById(R.id.iv_download_state);
					TextView tv_download_state = (TextView) findViewById(R.id.tv_download_state);
					ProgressBar pb_book_download = (ProgressBar) findViewById(R.id.pb_book_download);
					// The download row is switched to its preparing state and the action row is
					// hidden before BookDownloadView takes over these views for mBook.
					if (iv_download_state != null) {
						iv_download_state.setVisibility(View.GONE);
						tv_download_state.setVisibility(View.VISIBLE);
						tv_download_state.setText("准备下载中");
						pb_book_download.setVisibility(View.VISIBLE);
						afterBuy.setVisibility(View.GONE);
						mBookDownloadView = new BookDownloadView(mContext, iv_download_state, pb_book_download, tv_download_state, mTvBuyStatus, afterBuy, mBook);
						mBookDownloadView.startDownloadBook();
					}
				} else if (2 == tag) {
					gotoReader();
				}
			} else if (v.getId() == R.id.tv_bottommenu_add_cart) {
				// Same guard as favor. The purchased, sales-status 8 and already-in-cart toasts
				// below do not return, so the cart request is still sent after any of them.
				if (mGoodsInfo == null || StringUtils.isEmpty(mGoodsInfo.getUuid()) || isInAddCartOperation) {
					return;
				}  else {
					if (!StringUtils.isEmpty(mGoodsInfo.getBuyStatus()) && mGoodsInfo.getBuyStatus().equals("1")) {
						MyAlertMessage.showToast("此商品已购买!", mContext);
					}
					
					if (!StringUtils.isEmpty(mGoodsInfo.getIntSalesStatus()) && mGoodsInfo.getIntSalesStatus().equals("8")) {
						if (!StringUtils.isEmpty(mGoodsInfo.getSalesStatusShowMsg())) {
							MyAlertMessage.showToast(mGoodsInfo.getSalesStatusShowMsg(), mContext);
						}
					}
					
					boolean isInCart = checkIsInCart();
					if (isInCart) {
						MyAlertMessage.showToast("购物车中已存在!", mContext);
					}
					// Cleared again in DealCartTask.onPostExecute.
					isInAddCartOperation = true;
					DealCartTask dealOrder = new DealCartTask();
					dealOrder.execute();
				}
			} else if (v.getId() == R.id.tv_bottommenu_buy) {
				// isBuy stays true until SubmitOrderTask finishes; taps in the meantime only show
				// a wait toast.
				if (isBuy) {
					Toast.makeText(GoodsDetailActivity.this, "正在生成订单请稍等", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mGoodsInfo == null || StringUtils.isEmpty(mGoodsInfo.getUuid())) {
					return;
				}  else {
					// As with the cart, these toasts do not stop the order from being submitted.
					if (!StringUtils.isEmpty(mGoodsInfo.getBuyStatus()) && mGoodsInfo.getBuyStatus().equals("1")) {
						MyAlertMessage.showToast("此商品已购买!", mContext);
					}
					
					if (!StringUtils.isEmpty(mGoodsInfo.getIntSalesStatus()) && mGoodsInfo.getIntSalesStatus().equals("8")) {
						if (!StringUtils.isEmpty(mGoodsInfo.getSalesStatusShowMsg())) {
							MyAlertMessage.showToast(mGoodsInfo.getSalesStatusShowMsg(), mContext);
						}
					}
					isBuy = true;
					SubmitOrderTask dealOrder = new SubmitOrderTask();
					dealOrder.execute();
				}
			} else if (v.getId() == R.id.tv_goodscomments_all) {
				// The level must be stored before setAllComments, which reads it to choose the
				// source list. setComments1 then pushes the rebuilt list to the comments-tab
				// adapter.
				setCommentsView(COMMENTS_TYPE_ALL);
				mCurrentCommentsLevel = COMMENTS_TYPE_ALL;
				setAllComments();
				setComments1(mCommentsList1);
			} else if (v.getId() == R.id.tv_goodscomments_good) {
				setCommentsView(COMMENTS_TYPE_GOOD);
				mCurrentCommentsLevel = COMMENTS_TYPE_GOOD;
				setAllComments();
				setComments1(mCommentsList1);
			} else if (v.getId() == R.id.tv_goodscomments_middle) {
				setCommentsView(COMMENTS_TYPE_MID);
				mCurrentCommentsLevel = COMMENTS_TYPE_MID;
				setAllComments();
				setComments1(mCommentsList1);
			} else if (v.getId() == R.id.tv_goodscomments_bad) {
				setCommentsView(COMMENTS_TYPE_BAD);
				mCurrentCommentsLevel = COMMENTS_TYPE_BAD;
				setAllComments();
				setComments1(mCommentsList1);
			} else if (v.getId() == R.id.tv_associate) {
				// Opens the related paper item when one was parsed, and does nothing otherwise.
				gotoPaperGoodsDetailActivity();
			} else if (v.getId() == R.id.tv_bottommenu_share) {
				share();
			}
		}
	};
	
	public void share() {
		// The dialog and its layout are built once; later calls just show the same dialog again.
		if (shareDialg == null) {
			shareDialg = new Dialog(mContext, R.style.AlertDialogStyle);
			LinearLayout shareLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
			shareLayout.findViewById(R.id.xinlang).setOnClickListener(mShareClickListener);
			shareLayout.findViewById(R.id.wc).setOnClickListener(mShareClickListener);
			shareLayout.findViewById(R.id.wc_circle).setOnClickListener(mShareClickListener);
			shareLayout.findViewById(R.id.other).setOnClickListener(mShareClickListener);
			shareLayout.findViewById(R.id.cancle).setOnClickListener(mShareClickListener);
			shareDialg.setContentView(shareLayout);
			Window win = shareDialg.getWindow();
	        win.setWindowAnimations(R.style.DialogAnim); //添加动画
	        win.setGravity(Gravity.CENTER);
	        WindowManager.LayoutParams params = win.getAttributes();
	        // Width is the full display width and y is set to the display height; these attributes
	        // are applied through onWindowAttributesChanged.
	        params.width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
	        params.x=0;
	        params.y=((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
	        shareDialg.onWindowAttributesChanged(params);
		}
		shareDialg.show();
		
	}
	/**
	 * Every branch ends in the dismiss below. The xinlang button sends to QQ when the QQ or TIM
	 * package is installed, and wc sends to WeChat when its package is installed. wc_circle and
	 * other only show a toast.
	 */
	View.OnClickListener mShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.xinlang) {
				if(SdcardUtils.isInstall(mContext, "com.tencent.mobileqq")||SdcardUtils.isInstall(mContext, "com.tencent.tim")){
					ToastUtil.showMessage(mContext, "分享到QQ好友");
					postToQQ();
				}else {
					ToastUtil.showMessage(mContext, "未安装QQ客户端！");
				}
			} else if (v.getId() == R.id.wc) {
				if(SdcardUtils.isInstall(mContext, "com.tencent.mm")){
					ToastUtil.showMessage(mContext, "分享到微信");
					postToWX();
				}else {
					ToastUtil.showMessage(mContext, "未安装微信客户端！");
				}
			} else if (v.getId() == R.id.wc_circle) {
				ToastUtil.showMessage(mContext, "分享到朋友圈");
			} else if (v.getId() == R.id.other) {
				ToastUtil.showMessage(mContext, "分享到其他");
			}
			shareDialg.dismiss();
		}
	};
	/**
	 * Does nothing until mBook is set, which happens only for a bought single-file goods item. The
	 * book name is passed as both title and summary, with the book's share URL as the target and
	 * no image. The listener ignores every outcome.
	 */
	private void postToQQ() {
		if (mBook == null) {
			return;
		}
		String textBookName = mBook.getTextBookName();
		String title = mBook.getTextBookName();

		String url = mBook.getShareUrl();
		
		QQShareUtil.getInstantce().shareToQQ((Activity) mContext, 
				textBookName, 
				title, 
				url, 
				null, 
				"开放云书院", 
				"", new IUiListener() {
					@Override
					public void onError(UiError error) {
					}
					@Override
					public void onComplete(Object response) {
					}
					@Override
					public void onCancel() {
					}
				});

}

	/**
	 * Builds a WeChat web-page message from mBook; the title and description are both the book
	 * name, and the link is the book's share URL.
	 */
	private void postToWX() {
		GoodsPopupMenu.ShareParam param = new GoodsPopupMenu.ShareParam();
		param.platformType = "weixin";
		param.originType = 2;
		param.resourceType = 0;
		if (mBook != null) {
			param.resourceUuid = mBook.getTextBookId();
			param.title = mBook.getTextBookName();
			param.description = mBook.getTextBookName();
		}
		
		// DPSApplication.share is cleared before sending; the code that reads it lies outside this
		// class.
		DPSApplication.share = false;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject wbo = new WXWebpageObject();
		param.url = mBook.getShareUrl();
		wbo.webpageUrl = param.url;
		WXMediaMessage msg = new WXMediaMessage(wbo);
		msg.title = param.title;
		msg.description = param.description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the title plus the current time in milliseconds, which makes it
		// distinct for each send.
		req.transaction = param.title + System.currentTimeMillis();
		req.message = msg;
		// session is forced to true, so the message always goes to a chat session rather than the
		// timeline.
		param.session = true;
		req.scene = param.session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		// sendReq only reports whether the request was handed to the WeChat app; the result is
		// just logged.
		boolean b = api.sendReq(req);
		Log.i("aaa", "b=" + b);
	}

	/**
	 * Opens the bought book from its local record, looked up by goods uuid. It checks the flags,
	 * then the local files, and chooses the reader by book type. Example: type 1 with meta
	 * "external" skips the file check and opens its file URL through LoadingActivity with a
	 * passport. Type 3 with a missing folder shows the not-found toast.
	 */
	private void gotoReader() {
		TextBook textBookById = textBookSQLiteDatabase.getTextBookById(mGoodsInfo.getUuid());
		if (textBookById == null) {
			MyAlertMessage.showToast("此书不存在!", mContext);
			return;
		}
			// Both flags must be 1. insertTextBook creates rows with accredit 1 and decompressed
			// 0, so a placeholder row returns silently here until the download has been unpacked.
			if (textBookById.getHasAccredit() != 1 || textBookById.getHasDeCompressed() != 1) {
				return;
			}
			
			int bookType = textBookById.getBookType();
			String localPath = textBookSQLiteDatabase.getTextBookLocalPath(textBookById.getId());
			
			// books of type 6 and external books of type 1/2 need no local file
			if (bookType != 6) {
				if (bookType == 1 ||
						bookType == 2) {
					if (textBookById.getMeta() != null && textBookById.getMeta().equals("external")) {
					} else {
						if (localPath == null || !(new File(localPath).exists())) {
							MyAlertMessage.showToast("此书不存在!", mContext);
							return;
						}
					}
				} else {
					if (localPath == null || !(new File(localPath).exists())) {
						MyAlertMessage.showToast("此书不存在!", mContext);
						return;
					}
				}
			}
			
			// For external type 1 and 2 books, the reader is given the remote file URL in place of
			// the local path.
			if ((bookType == 1 ||
					bookType == 2) && 
					textBookById.getMeta() != null && textBookById.getMeta().equals("external")) {
				localPath = textBookById.getFileUrl();
			}
			Log.i("book", "eeee====>>>>>>>textbook: " + localPath);
			Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
			
			// Type 0 goes through gotoMainActivity and -1 is rejected. Types 1 and 2 get a
			// passport for LoadingActivity, 9 opens in an external PowerPoint viewer, 13 only
			// points the user to the download folder, and 11 starts the Unity AR player. Every
			// other type goes to LoadingActivity with the general key.
			if (bookType == 0) {
				Log.i("dpub", "dpub====>>>>>>>textbook: " + localPath);
				gotoMainActivity(localPath, textBookById, textBookById.getId());
			} else if (bookType == -1) {
				MyAlertMessage.showToast("非有效电子教材", mContext);
			} else if (bookType == 1 ||
					bookType == 2) {
				String passport = AndroidUtils.getPassport(mContext, textBookById, mGeneralkey);
				Intent intent = new Intent(mContext, LoadingActivity.class);
				intent.putExtra("FILEDATA", localPath);
				intent.putExtra("bookID", textBookById.getId());
				intent.putExtra("passport", passport);
				// The book id is also stored under "bookID" in the data preferences before launch,
				// as in the other LoadingActivity branches.
				SharedPreferences.Editor edit = mSp.edit();
				edit.putString("bookID", textBookById.getId());
				edit.commit();
				startActivity(intent);
			} else if (bookType == 9) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The NEW_TASK flag plus a file Uri hands the file to whichever installed app
				// handles that MIME type.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(new File(localPath));
				intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
				startActivity(intent);
			} else if (bookType == 13) {
				String tip = "文件已下载，请进入" + Constant.TEXTBOOK_ZIP + "目录查看";
				new AlertDialog(mContext).builder().setTitle("提示")
				.setMsg(tip)
				.setTvGravity(Gravity.CENTER).setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
			} else if (bookType == 11) {
	            // The AR player reads its mode and book path from these static fields rather than
	            // from the intent.
	            ARUtil.MODEL = "book";
	            ARUtil.BOOK_PATH=localPath;
	        	Intent intent=new Intent(mContext,UnityPlayerNativeActivity.class);
	        	mContext.startActivity(intent);
				// A separate database instance on the application context, shadowing the field,
				// records the book as read.
				TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(DPSApplication.mContext);
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"read_progress", "已读", mGoodsInfo.getUuid());
	        } else {
				Intent intent = new Intent(mContext, LoadingActivity.class);
				intent.putExtra("FILEDATA", localPath);
				intent.putExtra("bookID", textBookById.getId());
				intent.putExtra("generalkey", mGeneralkey);
				SharedPreferences.Editor edit = mSp.edit();
				edit.putString("bookID", textBookById.getId());
				edit.commit();
				startActivity(intent);
			}
	}
	/**
	 * Prepares the global reading state for a type 0 book and starts LoadingActivity. Books with a
	 * non-zero download type take the main XML from AndroidUtils.getPassport and stop on an empty
	 * result; the rest need Main.xml inside filePath. The journal is then loaded into the
	 * application engine, and any non-null page content type is rejected.
	 */
	private void gotoMainActivity(String filePath, TextBook textBook, String bookID) {
		if ( textBook.getDownloadType() != 0) {
			// These Constant statics are global and stay set for whatever reads the main XML next.
			Constant.readMainxmlFromLocalFile = false;
	        Constant.currentMainxml = AndroidUtils.getPassport(mContext, textBook, mGeneralkey);
	        if (TextUtils.isEmpty(Constant.currentMainxml)) {
	        	MyAlertMessage.showToast("mainxml错误!", mContext);
	        	return;
	        }
		} else {
			Constant.readMainxmlFromLocalFile = true;
	        String mainxmlPath = filePath + "/Main.xml";
			if (!new File(mainxmlPath).exists()) {
				MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
				return;
			}
		}
        Log.i("aaa", filePath + "=" + new File(filePath).exists());
        // Loading comes before the type check, because the check reads the engine's journal
        // service that this call fills.
        DPSApplication.excutionService.loadJournalData(new File(filePath));
        if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
        	MyAlertMessage.showToast("非有效电子教材", mContext);
        	return;
        }
        Intent intent = new Intent(mContext, LoadingActivity.class);
		intent.putExtra("FILEDATA", filePath);
		intent.putExtra("bookID", bookID);
		SharedPreferences.Editor edit = mSp.edit();
		edit.putString("bookID", bookID);
		edit.commit();
		startActivity(intent);
}
	
	/**
	 * Gives the chosen filter the selected background and orange text, and gives the other three
	 * the plain background and grey text; any value other than 1, 2 or 3 highlights All.
	 */
	private void setCommentsView(int type) {
		switch (type) {
		case COMMENTS_TYPE_GOOD:
			mTvCommentsAll.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsGood.setBackgroundResource(R.drawable.salebook_comments_style);
			mTvCommentsMid.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsBad.setBackgroundResource(R.drawable.salebook_comments_style1);
			
			mTvCommentsAll.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsGood.setTextColor(Color.parseColor("#e69b2e"));
			mTvCommentsMid.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsBad.setTextColor(Color.parseColor("#7d7d7d"));
			break;
			
		case COMMENTS_TYPE_MID:
			mTvCommentsAll.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsGood.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsMid.setBackgroundResource(R.drawable.salebook_comments_style);
			mTvCommentsBad.setBackgroundResource(R.drawable.salebook_comments_style1);
			
			mTvCommentsAll.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsGood.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsMid.setTextColor(Color.parseColor("#e69b2e"));
			mTvCommentsBad.setTextColor(Color.parseColor("#7d7d7d"));
			break;
			
		case COMMENTS_TYPE_BAD:
			mTvCommentsAll.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsGood.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsMid.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsBad.setBackgroundResource(R.drawable.salebook_comments_style);
			
			mTvCommentsAll.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsGood.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsMid.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsBad.setTextColor(Color.parseColor("#e69b2e"));
			break;

		default:
			mTvCommentsAll.setBackgroundResource(R.drawable.salebook_comments_style);
			mTvCommentsGood.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsMid.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsBad.setBackgroundResource(R.drawable.salebook_comments_style1);
			
			mTvCommentsAll.setTextColor(Color.parseColor("#e69b2e"));
			mTvCommentsGood.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsMid.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsBad.setTextColor(Color.parseColor("#7d7d7d"));
			break;
		}
	}
	
	/**
	 * Sends the order request with a new helper instance and a trailing 0 argument. As submitOrder
	 * reads it, the result is a JSONObject on failure and a CloudData on success.
	 */
	private Object createOrder(String loginName, String goodsJson, String merchantId, String userId) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		Object object = cloudPlatformsUtils.submitOrder(loginName, goodsJson, merchantId, userId, 0);
		return object;
	}
	
	private OrderInfo mOrderInfo;
	/**
	 * Runs on SubmitOrderTask's worker thread. It returns a message for a toast and stores the
	 * parsed order, or null, in mOrderInfo, which SubmitOrderTask checks first. Without activation
	 * info, a login name, a user id or a uuid, it sends nothing and returns the generic failure
	 * text.
	 */
	private String submitOrder(String uuid) {
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		
		String retMsg = "生成订单失败";
		
		Log.i("", "submitOrder");
		OrderInfo orderInfo = null;
		if (myActivateInfos != null) {
			String userName = myActivateInfos.getLoginName();
			String merchantId = myActivateInfos.getUserType();
			String userId = myActivateInfos.getUserid();
			
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uuid) ) {
				// Example body for a normal book: [{"uuid":"<goods
				// uuid>","resourceType":0,"count":1}]; bookType 4 sends resourceType 4. The stored
				// user type is passed as merchantId.
				JSONArray items = new JSONArray();
				JSONObject item = new JSONObject();
				try {
					item.put("uuid", uuid);
					if (mBookType == 4) {
						item.put("resourceType", 4);
					} else {
						item.put("resourceType", 0);
					}
					item.put("count", 1);
					items.put(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Log.i("", "userName: " + userName);
				Log.i("", "json: " + items.toString());
				Object orderList = createOrder(userName,items.toString(), merchantId, userId);
				// A JSONObject result is an error. Its errorcode becomes the message, and a
				// missing errorcode leaves the default failure text.
				if (orderList instanceof JSONObject) {
					Log.i("", "生成订单失败");
					JSONObject msgObject = (JSONObject) orderList;
					try {
						retMsg = msgObject.getString("errorcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("", "生成订单成功");
					CloudData cloudData = (CloudData) orderList;
					// The success text is set only when the data parses into an OrderInfo;
					// otherwise mOrderInfo stays null and the default failure text is returned.
					orderInfo = CloudPlatformsUtils.getJsonItem(OrderInfo.class, cloudData.getData());
					if(orderInfo != null){
						Log.i("", "orderInfo -getOrderNo: " + orderInfo.getOrderNo());
						Log.i("", "orderInfo  -getIsfree: " + orderInfo.getIsfree());
						Log.i("", "orderInfo  -getTotalMoney: " + orderInfo.getTotalMoney());
						Log.i("", "orderInfo  -getAccountMoney: " + orderInfo.getAccountMoney());
						Log.i("", "orderInfo  -getIosMoney: " + orderInfo.getIosMoney());
						retMsg = "生成订单成功";
					}
				}
				
			}
		}
		// Written on every call, so a failed attempt also clears any order left from a previous
		// one.
		mOrderInfo =  orderInfo;
		return retMsg;
	}
	
	private void gotoCartPayActivity(OrderInfo orderInfo) {
		// Needs an order number; the order's totals and overtime are passed with orderType 0 to
		// the payment screen.
		if (orderInfo == null || StringUtil.isEmpty(orderInfo.getOrderNo())) {
			return;
		}
		Intent intent = new Intent(mContext, CartPayActivity.class);
		intent.putExtra("orderId", orderInfo.getOrderNo());
		intent.putExtra("totalMoney", orderInfo.getTotalMoney());
		intent.putExtra("accountMoney", orderInfo.getAccountMoney());
		intent.putExtra("orderType", 0);
		intent.putExtra("overtime", orderInfo.getOvertime());
		startActivity(intent);
	}
	
	private void gotoPaperGoodsDetailActivity() {
		if (mAssociateResource == null || StringUtil.isEmpty(mAssociateResource.getResourceId())) {
			return;
		}
		Intent intent = new Intent(mContext, PaperGoodsDetailActivity.class);
		intent.putExtra("bookId", mAssociateResource.getResourceId());
		startActivity(intent);
	}
	
	/**
	 * An entry that came with fromMoodle "yes" reopens the main screen's home page before this
	 * activity finishes.
	 */
	private void exit () {
		if (mImageWorker != null) {
			mImageWorker = null;
		}
		
		if (mFromMoodle != null && mFromMoodle.equals("yes")) {
			gotoMain("home");
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs exit before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Renders the goods tab, the detail tab and the bottom bar from mGoodsInfo, mAssociateResource
	 * and the local library row. It also hides the comment and recommendation areas until their
	 * tasks refill them, and can insert a placeholder library row for a bought book.
	 */
	private void updateGoodsInfoView() {
		// With no goods info, only the header fields are hidden; the bottom bar keeps its layout
		// state.
		if (mGoodsInfo == null) {
			mTvName.setVisibility(View.INVISIBLE);
			mTvPrice.setVisibility(View.GONE);
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
			mTvAuthor.setVisibility(View.INVISIBLE);
			mTvAuthorInfo.setVisibility(View.INVISIBLE);
			mTvPublish.setVisibility(View.INVISIBLE);
			mTvPublishInfo.setVisibility(View.INVISIBLE);
			return;
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getName())) {
			mTvName.setText(mGoodsInfo.getName());
		} else {
			mTvName.setText("");
		}
		
		// The price is the discount price, falling back to the standard price1 when empty.
		String price = mGoodsInfo.getPrice();
		String price1 = mGoodsInfo.getPrice1();
		if (StringUtil.isEmpty(price)) {
			price = price1;
		}
		// Example: price "0" formats to "0.00", which is replaced by the free label with the
		// currency drawable removed. "12.5" shows as "12.50", and text that Float.parseFloat
		// rejects is shown unformatted.
		if (!StringUtil.isEmpty(price)) {
			mTvPrice.setVisibility(View.VISIBLE);
			try {
				DecimalFormat df = new DecimalFormat("0.00");
				String strPrice = df.format(Float.parseFloat(price));
				if (!StringUtil.isEmpty(strPrice) && strPrice.equals("0.00")) {
					strPrice = "免费";
					mTvPrice.setCompoundDrawables(null, null, null, null);
				}
				
				mTvPrice.setText(strPrice);
			} catch (Exception e) {
				mTvPrice.setCompoundDrawables(null, null, null, null);
				mTvPrice.setText(price);
			}
			// setFlags replaces every paint flag on the original-price view with strike-through
			// alone.
			mTvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			mTvPrice.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(price1)) {
			// Equality is tested on the raw strings. With price "12" and price1 "12" the struck
			// price is hidden, and when price was empty it was copied from price1, so it is hidden
			// too. "12" against "12.00" counts as different, and both show.
			if (!StringUtil.isEmpty(price) && price.equals(price1)) {
				mTvPrice1Info.setVisibility(View.INVISIBLE);
				mTvPrice1.setVisibility(View.INVISIBLE);
			} else {
				mTvPrice1Info.setVisibility(View.VISIBLE);
				mTvPrice1.setVisibility(View.VISIBLE);
			
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					String priceString = df.format(Float.parseFloat(price1));
					// A zero original price hides both views entirely instead of showing a
					// struck-out free label.
					if (!StringUtil.isEmpty(priceString) && priceString.equals("0.00")) {
						mTvPrice1Info.setVisibility(View.GONE);
						mTvPrice1.setVisibility(View.GONE);
						mTvPrice1.setText("免费");
					} else {
						// Example: price1 "20" shows as "¥20.00", struck through.
						mTvPrice1.setText("¥" + priceString);
					}
				} catch (Exception e) {
					mTvPrice1.setText(price1);
					mTvPrice1Info.setText("");
				}
			}
		}  else {
			mTvPrice1.setText("");
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
		}
		
		// Only the value views show author and publisher; their label views stay GONE either way.
		if (!StringUtil.isEmpty(mGoodsInfo.getAuthor())) {
			mTvAuthor.setVisibility(View.VISIBLE);
			mTvAuthorInfo.setVisibility(View.GONE);
			mTvAuthor.setText(mGoodsInfo.getAuthor());
		} else {
			mTvAuthor.setVisibility(View.INVISIBLE);
			mTvAuthorInfo.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getPublish())) {
			mTvPublishInfo.setVisibility(View.GONE);
			mTvPublish.setVisibility(View.VISIBLE);
			mTvPublish.setText(mGoodsInfo.getPublish());
		} else {
			mTvPublish.setVisibility(View.INVISIBLE);
			mTvPublishInfo.setVisibility(View.GONE);
		}
		
		// A non-empty brief goes to ViewUtils.setTextMore together with the more link; an empty
		// one hides the whole brief block.
		if (!StringUtil.isEmpty(mGoodsInfo.getBrief())) {
			mTvGoodsBrief.setText(mGoodsInfo.getBrief());
			ViewUtils.setTextMore(mTvGoodsBrief, mTvGoodsMore);
		} else {
			mTvGoodsBrief.setText("");
			mTvGoodsMore.setVisibility(View.GONE);
			mGoodsBriefLayout.setVisibility(View.GONE);
		}
		
		// Each detail section hides its title along with its body when the field is empty; the
		// catalog also hides its shortcut row on the goods tab.
		if (!StringUtil.isEmpty(mGoodsInfo.getDescritpion())) {
			mTvDetailDesc.setText(mGoodsInfo.getDescritpion());
			mTvDetailDesc.setVisibility(View.VISIBLE);
			mTvDetailDescTitle.setVisibility(View.VISIBLE);
		} else {
			mTvDetailDesc.setText("");
			mTvDetailDesc.setVisibility(View.GONE);
			mTvDetailDescTitle.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getAuthorInfo())) {
			mTvDetailAuthorInfo.setText(mGoodsInfo.getAuthorInfo());
			mTvDetailAuthorInfo.setVisibility(View.VISIBLE);
			mTvDetailAuthorInfoTitle.setVisibility(View.VISIBLE);
		} else {
			mTvDetailAuthorInfo.setText("");
			mTvDetailAuthorInfo.setVisibility(View.GONE);
			mTvDetailAuthorInfoTitle.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getCatalog())) {
			mTvDetailCatalog.setText(mGoodsInfo.getCatalog());
			mCatalogLayout.setVisibility(View.VISIBLE);
			mTvDetailCatalog.setVisibility(View.VISIBLE);
			mTvDetailCatalogTitle.setVisibility(View.VISIBLE);
		} else {
			mTvDetailCatalog.setText("");
			mCatalogLayout.setVisibility(View.GONE);
			mTvDetailCatalog.setVisibility(View.GONE);
			mTvDetailCatalogTitle.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getBookInfo())) {
			mTvDetailBookInfo.setText(mGoodsInfo.getBookInfo());
			mTvDetailBookInfo.setVisibility(View.VISIBLE);
			mTvDetailBookInfoTitle.setVisibility(View.VISIBLE);
		} else {
			mTvDetailBookInfo.setText("");
			mTvDetailBookInfo.setVisibility(View.GONE);
			mTvDetailBookInfoTitle.setVisibility(View.GONE);
		}
		
		// Cover images are cached in memory and on disk; the icon URL is passed through
		// Formater.formatUrl with a host argument first.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		ImageLoader.getInstance().displayImage(Formater.formatUrl("books.example", mGoodsInfo.getIconUrl()), mIvCover, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
					public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Failed and cancelled loads fall back to the bundled default cover.
					Bitmap viewMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.book_cover);
					mIvCover.setImageBitmap(viewMap);
				}
				
				@Override
					@SuppressLint("NewApi")
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage == null) {
						return;
					}
						// The loaded bitmap is copied to an immutable ARGB_8888 bitmap before
						// ImageUtils.drawImageShadow builds the framed cover that is displayed.
						Bitmap copy = loadedImage.copy(Bitmap.Config.ARGB_8888, false);
						Bitmap bitmap = ImageUtils.drawImageShadow(copy, GoodsDetailActivity.this);
						mIvCover.setImageBitmap(bitmap);
				}

				@Override
					public void onLoadingCancelled(String imageUri, View view) {
					Bitmap viewMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.book_cover);
					mIvCover.setImageBitmap(viewMap);
				}
		});
		
		// These areas stay hidden until updateGoodsCommentsView and updateRecommentView show them.
		mCommentLayout.setVisibility(View.GONE);
		mTvGoodsRecommendTitle.setVisibility(View.GONE);
		mRecommendLayout.setVisibility(View.GONE);
		
		mGoodsRecommendLayout.setVisibility(View.GONE);
		
		// Initial favorite state from the details response; DealFavorTask later replaces it from
		// the server's favorites list.
		if (!StringUtil.isEmpty(mGoodsInfo.getFavorite_status()) && mGoodsInfo.getFavorite_status().equals("1")) {
			isFavored = true;
		} else {
			isFavored = false;
		}
		
		setFavorStatus();
		
		// Example: a shopcar number of "3" shows a badge of 3, while empty or non-numeric text
		// becomes 0, which hides the badge.
		int cartNum = 0;
		if (!StringUtil.isEmpty(mGoodsInfo.getShopcarNum())) {
			try {
				cartNum = Integer.parseInt(mGoodsInfo.getShopcarNum());
			} catch (Exception e) {
				cartNum = 0;
			}
		}
		
		setCartNoticeView(cartNum);
		
		// The associate button appears only when the related item has an id and a price, with the
		// discount price preferred. The literal free text gets its own label, a value formatted to
		// "0.00" gets the free label, and any other formatted value is shown with the yuan unit.
		if (mAssociateResource != null && !StringUtil.isEmpty(mAssociateResource.getResourceId())) {
			String price2 = "";
			if (!StringUtil.isEmpty(mAssociateResource.getResourceDiscountPrice())) {
				price2 = mAssociateResource.getResourceDiscountPrice();
			} else if (!StringUtil.isEmpty(mAssociateResource.getResourcePrice())) {
				price2 = mAssociateResource.getResourcePrice();
			}
			
			if (!StringUtil.isEmpty(price2)) {
				if (price2.equals("免费")) {
					mTvGoodsAssociate.setText("购买纸书(免费)");
				} else {
					price2 = Formater.formatPrice(price2);
					if (!StringUtil.isEmpty(price2) && price2.equals("0.00")) {
						price2 = "免费";
					}
					
					if (price2.equals("免费")) {
						mTvGoodsAssociate.setText("购买电子书(免费)");
					} else {
						mTvGoodsAssociate.setText("购买电子书(" + price2 + "元)");
					}
				}
				mTvGoodsAssociate.setVisibility(View.VISIBLE);
			}
		}
		// Entered when the goods is bought (buy status "1") or its sales status is "1". Only the
		// bought case changes the bar, so an unbought item with sales status "1" keeps the
		// layout's default buttons.
		if ((!StringUtils.isEmpty(mGoodsInfo.getBuyStatus()) && mGoodsInfo.getBuyStatus().equals("1")) ||
				(!StringUtils.isEmpty(mGoodsInfo.getIntSalesStatus()) && "1".equals(mGoodsInfo.getIntSalesStatus()))) {
			if (!StringUtils.isEmpty(mGoodsInfo.getBuyStatus()) && mGoodsInfo.getBuyStatus().equals("1")) {
				// Bought multi-file goods cannot be opened here, so both buttons are disabled and
				// greyed.
				if (mGoodsInfo.isMultiFile()) {
					mTvAddCart.setEnabled(false);
					mTvBuy.setEnabled(false);
					mTvAddCart.setBackgroundColor(Color.parseColor("#cccccc"));
					mTvBuy.setBackgroundColor(Color.parseColor("#cccccc"));
					mTvBuyDivider.setVisibility(View.VISIBLE);
					mTvInfo.setVisibility(View.GONE);
				} else {
					// The library row is looked up by goods uuid. A decompressed flag of 1 means
					// the book is ready, which sets tag 2 so that a tap opens it.
					if (textBookSQLiteDatabase != null  && !StringUtils.isEmpty(mGoodsInfo.getUuid()))
						mBook = textBookSQLiteDatabase.getTextBookById(mGoodsInfo.getUuid());
					if (mBook != null && 1 == mBook.getHasDeCompressed()) {
						mTvBuyStatus.setText("开始阅读");
						mTvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
						afterBuy.setVisibility(View.VISIBLE);
						mTvBuyStatus.setTag(2);
						mTvBuyStatus.setOnClickListener(mClickListener);
						// Sharing is offered only for book type 1 with a non-empty share URL,
						// since both share paths read that URL.
						if (mBook.getBookType() == 1 && mBook.getShareUrl() != null && !"".equals(mBook.getShareUrl())) {
							tvShare.setVisibility(View.VISIBLE);
						} else {
							tvShare.setVisibility(View.GONE);
						}
					} else {
						mTvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
						// A download already in progress for this book in the application-wide set
						// reattaches the progress views instead of showing the download button.
						// When the stub was inflated earlier, nothing is reattached.
						if (mBook != null && !StringUtil.isEmpty(mBook.getTextBookId()) && DPSApplication.downloadingBooks != null && DPSApplication.downloadingBooks.contains(mBook.getTextBookId())){
							if (mVsDownload != null) {
								mVsDownload.inflate();
								mVsDownload = null;
								ImageView iv_download_state = (ImageView) findViewById(R.id.iv_download_state);
								TextView tv_download_state = (TextView) findViewById(R.id.tv_download_state);
								ProgressBar pb_book_download = (ProgressBar) findViewById(R.id.pb_book_download);
								iv_download_state.setVisibility(View.GONE);
								tv_download_state.setVisibility(View.VISIBLE);
								tv_download_state.setText("准备下载中");
								pb_book_download.setVisibility(View.VISIBLE);
								afterBuy.setVisibility(View.GONE);
								mBookDownloadView = new BookDownloadView(mContext, iv_download_state, pb_book_download, tv_download_state, mTvBuyStatus, afterBuy, mBook);
								mBookDownloadView.refreshDownloadView();
							}
						} else {
							// Otherwise the button gets tag 1, so the next tap downloads. A
							// missing row is created first, so the downloader and gotoReader have
							// a record to work with.
							mTvBuyStatus.setText("开始阅读");
							if (mBook != null) {
								if (mBook.getBookType() == 1 && mBook.getShareUrl() != null && !"".equals(mBook.getShareUrl())) {
									tvShare.setVisibility(View.VISIBLE);
								} else {
									tvShare.setVisibility(View.GONE);
								}
							} else {
								tvShare.setVisibility(View.GONE);
							}
							afterBuy.setVisibility(View.VISIBLE);
							mTvBuyStatus.setTag(1);
							mTvBuyStatus.setOnClickListener(mClickListener);
							if (mBook == null) {
								insertTextBook();
							}
						}
					}
					// For a bought single-file book the purchase controls are removed, so only the
					// read or download row remains.
					mBottomBuyLayout.setVisibility(View.GONE);
					mTvBuy.setVisibility(View.GONE);
					mTvAddCart.setVisibility(View.GONE);
				}
			}
		} else {
			// Not bought and not on sale: both buttons are disabled and greyed, and any
			// sales-status message is shown beneath them. Status "99" replaces that message with a
			// fixed not-for-sale text.
			mTvAddCart.setEnabled(false);
			mTvBuy.setEnabled(false);
			mTvAddCart.setBackgroundColor(Color.parseColor("#cccccc"));
			mTvBuy.setBackgroundColor(Color.parseColor("#cccccc"));
			mTvBuyDivider.setVisibility(View.VISIBLE);
			
			if ("99".equals(mGoodsInfo.getIntSalesStatus())) {
				mGoodsInfo.setSalesStatusShowMsg("该商品暂不支持购买");
			}
			
			if (!StringUtils.isEmpty(mGoodsInfo.getSalesStatusShowMsg())) {
				mTvInfo.setText(mGoodsInfo.getSalesStatusShowMsg());
				mTvInfo.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Fills the goods-tab preview and the comments tab from the parsed comment lists. The preview
	 * area shows only when the all list has entries, counts fall back to 0 for missing lists, and
	 * the comments-tab list is rebuilt for the current filter.
	 */
	private void updateGoodsCommentsView() {
		if (mGoodsInfo == null) {
			return;
		}
		if (mGoodsComments != null) {
			if (mAllCommentsItems != null && mAllCommentsItems.size() > 0) {
				mCommentLayout.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(mGoodsComments.getCommentCount())) {
					mTvCommentsHeaderLeft.setText("商品评论 (" + mGoodsComments.getCommentCount() + "条)");
				}
				
				if (!StringUtil.isEmpty(mGoodsComments.getGcommentCountRate())) {
					mTvCommentsHeaderRight.setText(mGoodsComments.getGcommentCountRate() + "好评");
				}
				
				if (mCommentsList == null) {
					mCommentsList = new ArrayList<CommentsItem>();
				}
				mCommentsList.clear();
				// Example: with 5 comments, the preview takes entries 0 to 2 and the All label
				// shows 5; with 2 comments, both are shown.
				if (mAllCommentsItems.size() > 3) {
					for (int i = 0; i < 3; i++) {
						mCommentsList.add(mAllCommentsItems.get(i));
					}
				} else {
					Log.i("", "");
					mCommentsList.addAll(mAllCommentsItems);
				}
				mTvCommentsAll.setText("全部  (" + mAllCommentsItems.size() + ")");
			} else {
				mTvCommentsAll.setText("全部 (0)");
			}
			
			if (mGoodCommentsItems != null && mGoodCommentsItems.size() > 0) {
				mTvCommentsGood.setText("好评  (" + mGoodCommentsItems.size() + ")");
			} else {
				mTvCommentsGood.setText("好评 (0)");
			}
			
			if (mMidCommentsItems != null && mMidCommentsItems.size() > 0) {
				mTvCommentsMid.setText("中评  (" + mMidCommentsItems.size() + ")");
			} else {
				mTvCommentsMid.setText("中评 (0)");
			}
			
			if (mBadCommentsItems != null && mBadCommentsItems.size() > 0) {
				mTvCommentsBad.setText("差评  (" + mBadCommentsItems.size() + ")");
			} else {
				mTvCommentsBad.setText("差评 (0)");
			}
			// setComments skips an empty preview, so an earlier adapter keeps its rows;
			// setComments1 accepts an empty list.
			setAllComments();
			setComments(mCommentsList);
			setComments1(mCommentsList1);
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the related-books block when the list has entries. The content view is created once
	 * with the first list's size and added to the layout; later lists only go through setBooks.
	 */
	private void updateRecommentView() {
		if (mGoodsInfo == null) {
			return;
		}
		if (mSaleBooks != null && mSaleBooks.size() > 0) {
			mTvGoodsRecommendTitle.setVisibility(View.VISIBLE);
			mRecommendLayout.setVisibility(View.VISIBLE);
			
			mGoodsRecommendLayout.setVisibility(View.VISIBLE);
			
			if (mRecommendContentView == null) {
				mRecommendContentView = new SubModuleContentView4(mContext, mSaleBooks.size(), "style2");
				mRecommendLayout.addView(mRecommendContentView);
			}
			
			mRecommendContentView.setBooks(mSaleBooks);
			
		} else {
			mTvGoodsRecommendTitle.setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
			
			mGoodsRecommendLayout.setVisibility(View.GONE);
		}
	}
	
	private void updateView() {
		
		if (mGoodsInfo == null) {
			mTvName.setVisibility(View.INVISIBLE);
			mTvPrice.setVisibility(View.GONE);
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
			mTvAuthor.setVisibility(View.INVISIBLE);
			mTvAuthorInfo.setVisibility(View.INVISIBLE);
			mTvPublish.setVisibility(View.INVISIBLE);
			mTvPublishInfo.setVisibility(View.INVISIBLE);
			return;
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getName())) {
			mTvName.setText(mGoodsInfo.getName());
		} else {
			mTvName.setText("");
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getPrice())) {
			mTvPrice.setVisibility(View.VISIBLE);
			try {
				DecimalFormat df = new DecimalFormat("0.00");
				mTvPrice.setText(df.format(Float.parseFloat(mGoodsInfo.getPrice())));
			} catch (Exception e) {
				mTvPrice.setText(mGoodsInfo.getPrice());
			}
			mTvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			mTvPrice.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getPrice1())) {
			mTvPrice1Info.setVisibility(View.VISIBLE);
			mTvPrice1.setVisibility(View.VISIBLE);
			try {
				DecimalFormat df = new DecimalFormat("0.00");
				mTvPrice1.setText("¥" + df.format(Float.parseFloat(mGoodsInfo.getPrice1())));
			} catch (Exception e) {
				mTvPrice1.setText(mGoodsInfo.getPrice1());
			}
		}  else {
			mTvPrice1.setText("");
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getAuthor())) {
			mTvAuthor.setVisibility(View.VISIBLE);
			mTvAuthorInfo.setVisibility(View.VISIBLE);
			mTvAuthor.setText(mGoodsInfo.getAuthor());
		} else {
			mTvAuthor.setVisibility(View.INVISIBLE);
			mTvAuthorInfo.setVisibility(View.INVISIBLE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getPublish())) {
			mTvPublishInfo.setVisibility(View.VISIBLE);
			mTvPublish.setVisibility(View.VISIBLE);
			mTvPublish.setText(mGoodsInfo.getPublish());
		} else {
			mTvPublish.setVisibility(View.INVISIBLE);
			mTvPublishInfo.setVisibility(View.INVISIBLE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getBrief())) {
			mTvGoodsBrief.setText(mGoodsInfo.getBrief());
		} else {
			mTvGoodsBrief.setText("");
			mTvGoodsMore.setVisibility(View.GONE);
			mGoodsBriefLayout.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getDescritpion())) {
			mTvDetailDesc.setText(mGoodsInfo.getDescritpion());
		} else {
			mTvDetailDesc.setText("");
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getAuthorInfo())) {
			mTvDetailAuthorInfo.setText(mGoodsInfo.getAuthorInfo());
		} else {
			mTvDetailAuthorInfo.setText("");
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getCatalog())) {
			mTvDetailCatalog.setText(mGoodsInfo.getCatalog());
			mCatalogLayout.setVisibility(View.VISIBLE);
		} else {
			mTvDetailCatalog.setText("");
			mCatalogLayout.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(mGoodsInfo.getBookInfo())) {
			mTvDetailBookInfo.setText(mGoodsInfo.getBookInfo());
		} else {
			mTvDetailBookInfo.setText("");
		}
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ImageLoader.getInstance().displayImage(Formater.formatUrl("books.example", mGoodsInfo.getIconUrl()), mIvCover, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
					public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					Bitmap viewMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.book_cover);
					mIvCover.setImageBitmap(viewMap);
				}
				
				@Override
					@SuppressLint("NewApi")
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage == null) {
						return;
					}
						Bitmap copy = loadedImage.copy(Bitmap.Config.ARGB_8888, false);
						Bitmap bitmap = ImageUtils.drawImageShadow(copy, GoodsDetailActivity.this);
						mIvCover.setImageBitmap(bitmap);
				}

				@Override
					public void onLoadingCancelled(String imageUri, View view) {
					Bitmap viewMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.book_cover);
					mIvCover.setImageBitmap(viewMap);
				}
		});
		
		if (mGoodsComments != null) {
			if (!StringUtil.isEmpty(mGoodsComments.getCommentCount())) {
				mTvCommentsHeaderLeft.setText("商品评论 (" + mGoodsComments.getCommentCount() + "条)");
			}
			
			if (!StringUtil.isEmpty(mGoodsComments.getGcommentCountRate())) {
				mTvCommentsHeaderRight.setText(mGoodsComments.getGcommentCountRate() + "好评");
			}
			
			if (mAllCommentsItems != null && mAllCommentsItems.size() > 0) {
				mCommentsList.clear();
				if (mAllCommentsItems.size() > 3) {
					for (int i = 0; i < 3; i++) {
						mCommentsList.add(mAllCommentsItems.get(i));
					}
				} else {
					Log.i("", "");
					mCommentsList.addAll(mAllCommentsItems);
				}
				mTvCommentsAll.setText("全部  (" + mAllCommentsItems.size() + ")");
			} else {
				mTvCommentsAll.setText("全部 (0)");
			}
			
			if (mGoodCommentsItems != null && mGoodCommentsItems.size() > 0) {
				mTvCommentsGood.setText("好评  (" + mGoodCommentsItems.size() + ")");
			} else {
				mTvCommentsGood.setText("好评 (0)");
			}
			
			if (mMidCommentsItems != null && mMidCommentsItems.size() > 0) {
				mTvCommentsMid.setText("中评  (" + mMidCommentsItems.size() + ")");
			} else {
				mTvCommentsMid.setText("中评 (0)");
			}
			
			if (mBadCommentsItems != null && mBadCommentsItems.size() > 0) {
				mTvCommentsBad.setText("差评  (" + mBadCommentsItems.size() + ")");
			} else {
				mTvCommentsBad.setText("差评 (0)");
			}
			setAllComments();
			setComments(mCommentsList);
			setComments1(mCommentsList1);
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}
		
		if (mSaleBooks != null && mSaleBooks.size() > 0) {
			
			mGoodsRecommendLayout.setVisibility(View.VISIBLE);
			
			if (mRecommendContentView == null) {
				mRecommendContentView = new SubModuleContentView4(mContext, mSaleBooks.size(), "style2");
				mRecommendLayout.addView(mRecommendContentView);
			}
			
			mRecommendContentView.setBooks(mSaleBooks);
		} else {
			mTvGoodsRecommendTitle.setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
			
			mGoodsRecommendLayout.setVisibility(View.GONE);
		}
		setFavorStatus();
		
		if (mCartItems != null && mCartItems.size() > 0) {
			setCartNoticeView(mCartItems.size());
		}
	}
	
	private void setAllComments() {//显示的评论
		// The list may have been nulled in onDestroy, so it is recreated rather than cleared. A
		// level with no entries leaves it empty.
		if (mCommentsList1 != null) {
			mCommentsList1.clear();
		} else {
			mCommentsList1 = new ArrayList<CommentsItem>();
		}
		switch (mCurrentCommentsLevel) {
		case 1:
			if (mGoodCommentsItems != null && mGoodCommentsItems.size() > 0)
				mCommentsList1.addAll(mGoodCommentsItems);
			break;
			
		case 2:
			if (mMidCommentsItems != null && mMidCommentsItems.size() > 0)
				mCommentsList1.addAll(mMidCommentsItems);
			break;
			
		case 3:
			if (mBadCommentsItems != null && mBadCommentsItems.size() > 0)
				mCommentsList1.addAll(mBadCommentsItems);
			break;
			
		case 0:
		default:
			if (mAllCommentsItems != null && mAllCommentsItems.size() > 0)
				mCommentsList1.addAll(mAllCommentsItems);
			break;
		}
	}
	
	/**
	 * A null or empty list is ignored. The adapter is created on first use with style1, and later
	 * calls only hand it the new list.
	 */
	public void setComments(ArrayList<CommentsItem> dataList) {
		if (dataList == null || dataList.size() == 0)
			return;
		if (mCommentsAdapter == null) {
			mCommentsAdapter = new BookCommentsAdapter(mContext, dataList, "style1");
			mCommentsListView.setAdapter(mCommentsAdapter);
		} else {
			mCommentsAdapter.setComments(dataList);
		}
	}
	
	/**
	 * Unlike setComments, an empty list is passed on, so switching to a filter with no entries
	 * empties the tab.
	 */
	public void setComments1(ArrayList<CommentsItem> dataList) {
		if (dataList == null) {
			return;
		}
		if (mCommentsAdapter1 == null) {
			mCommentsAdapter1 = new BookCommentsAdapter(mContext, dataList, "style2");
			mCommentsListView1.setAdapter(mCommentsAdapter1);
		} else {
			mCommentsAdapter1.setComments(dataList);
		}
	}
	
	/**
	 * Fetches goods details off the UI thread and then renders them. The returned message is never
	 * shown; an offline or failed fetch leaves mGoodsInfo null, which hides the header fields and
	 * skips the follow-up fetches.
	 */
	class GetGoodsInfoTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			Log.i("", "goodsde GetGoodsInfoTask in: " + (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
		}
		
		@Override
		protected String doInBackground(String... params) {
			Log.i("", "goodsde GetGoodsInfoTask in 22222: "+ (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				// Written on the worker thread and read afterwards on the UI thread in
				// onPostExecute; getBookInfoFromNet also sets mAssociateResource.
				mGoodsInfo = getBookInfoFromNet(mResourceId);
			} else {
				result = "网络未连接";
			}
			Log.i("", "goodsde GetGoodsInfoTask in: 33333： " + (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The overlay is hidden whether or not the fetch succeeded.
			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
			Log.i("", "goodsde GetGoodsInfoTask in: 44444：  " + (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
			updateGoodsInfoView();
			
			Log.i("", "goodsde GetGoodsInfoTask in: 55555：" + (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
			
			// Comments and related books are requested 500 ms later, only for goods with a uuid
			// and never after onDestroy.
			if (mGoodsInfo != null && !StringUtil.isEmpty(mGoodsInfo.getUuid())) {
				if (!isDestroy && mTaskHandler != null) {
					mTaskHandler.postDelayed(mTaskRunnable, 500);
				}
			}
			Log.i("", "goodsde GetGoodsInfoTask in:777： " + (System.currentTimeMillis() - testTime));
			testTime = System.currentTimeMillis();
			
			Log.i("", "goodsde GetGoodsInfoTask alltime: " + (System.currentTimeMillis() - tesAllTime));
		}
	}
	
	class GetDataTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				mGoodsInfo = getBookInfoFromNet(mResourceId);
				if (mGoodsInfo != null && !StringUtil.isEmpty(mGoodsInfo.getUuid())) {
					getBookComments(mGoodsInfo.getUuid());
				}

				mSaleBooks = getBookRelatedResource(mResourceId);
				updateCartCountView();
				loadFavorData();
			} else {
				result = "网络未连接";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			updateView();
			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Loads comments for the current goods uuid. Cancellation and onDestroy are checked before and
	 * after the network check, and a destroyed activity skips rendering. A task cancelled through
	 * cancel(true) gets onCancelled rather than onPostExecute.
	 */
	class GetCommentsDataTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled() || isDestroy) {
				return null;
			}
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				if (isCancelled() || isDestroy) {
					return null;
				}
				
				if (mGoodsInfo != null && !StringUtil.isEmpty(mGoodsInfo.getUuid())) {
					getBookComments(mGoodsInfo.getUuid());
				}
			} else {
				result = "网络未连接";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (isDestroy) {
				return;
			}
			updateGoodsCommentsView();
		}
	}
	
	/**
	 * Loads related books for mResourceId into mSaleBooks with the same cancellation checks, then
	 * renders them unless the activity was destroyed.
	 */
	class GetRecommentDataTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled() || isDestroy) {
				return null;
			}
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				if (isCancelled() || isDestroy) {
					return null;
				}
				
				mSaleBooks = getBookRelatedResource(mResourceId);
			} else {
				result = "网络未连接";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (isDestroy) {
				return;
			}
			updateRecommentView();
		}
	}
	
	/**
	 * Submits a one-item order for the current goods behind a progress dialog and, on success,
	 * opens the payment screen.
	 */
	class SubmitOrderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("生成订单中...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				// Reached only after the buy handler has checked mGoodsInfo and its uuid.
				if (!StringUtils.isEmpty(mGoodsInfo.getUuid())) {
					result = submitOrder(mGoodsInfo.getUuid());
				} else {
					result = "该资源uuid为空";
				}
			} else {
				result = "网络未连接";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared before anything else, so a failed order can be retried. mOrderInfo takes
			// priority over the message.
			isBuy = false;
			MyAlertMessage.dismissProgress();
			if (mOrderInfo != null) {
				gotoCartPayActivity(mOrderInfo);
			}else if (!TextUtils.isEmpty(result)) {
				MyAlertMessage.showToast(result, mContext);
			}else {
				MyAlertMessage.showToast("生成订单失败!", mContext);
			}
		}
	}
	
	private void getGoodsDetailData() {
		HttpUtils.checkWiFiActive(mContext);
	}
	
	/**
	 * The username may be null when the device has no activation info; it is passed on unchanged.
	 */
	private Object getGoodsDetailInfoFromNet(String uuid, String username) {
		Object books = null;
		
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		if (mBookType == 4) {//证明是ar
			books = cloudPlatformsUtils.getARBookDetailInfo(uuid, username);//获取ar书籍详情
		} else {
			books = cloudPlatformsUtils.getBookDetailInfo(uuid, username);//获取普通教材详情
		}
		
		return books;
	}
	
	/**
	 * From the bookType extra, 0 by default; 4 selects the AR variants of the detail, order, cart
	 * and favor requests.
	 */
	private int mBookType;
	private Object getBookCommentsFromNet(String uuid) {
		Object books = null;
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		books = cloudPlatformsUtils.getBookComments(uuid);
		return books;
	}
	
	private Object getBookRelatedResourceFromNet(String resType, String resId) {
		Object object = null;
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		object = cloudPlatformsUtils.getRelateResource(resType, resId);
		return object;
	}

	/**
	 * Fetches details and maps them into a GoodsInfo, returning null on an error response or
	 * unparseable data. The merchandise description fills both the brief and the description. The
	 * discount price becomes price and the standard price becomes price1.
	 */
	private GoodsInfo getBookInfoFromNet(String uuid) {
		Log.i("", "getBookInfoFromNet");
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance()
					.getMyActivateInfos(mContext);
		String username = null;
		if (myActivateInfos != null)
			username = myActivateInfos.getLoginName();
		Log.i("", "goodsde getGoodsDetailInfoFromNet in: " + System.currentTimeMillis());
		Object objectResult = getGoodsDetailInfoFromNet(uuid, username);
		Log.i("", "goodsde getGoodsDetailInfoFromNet out: " + System.currentTimeMillis());
		if (objectResult instanceof JSONObject) {//如果有错返回
			Log.i("", "getDataFromNet 1111");
			return null;
		} else {
			Log.i("", "getDataFromNet 222");
			GoodsDetail goodsDetail = null;
			CloudData cloudData = (CloudData) objectResult;
			goodsDetail = CloudPlatformsUtils.getJsonItem(GoodsDetail.class, cloudData.getData());
			if(goodsDetail!=null){
				GoodsInfo goodsInfo = null;
				Log.i("", "getDataFromNet 333 ");
				
				goodsInfo = new GoodsInfo();
				goodsInfo.setUuid(goodsDetail.getMerchandiseUuid());//商品
				goodsInfo.setName(goodsDetail.getMerchandiseName()); //商品名称
				goodsInfo.setPrice(goodsDetail.getDiscountPrice());
				goodsInfo.setPrice1(goodsDetail.getStandardPrice());
				goodsInfo.setAuthor(goodsDetail.getAuthorInfor());
				goodsInfo.setPublish(goodsDetail.getPublishShowName());
				goodsInfo.setIconUrl(goodsDetail.getIconUrl());
				goodsInfo.setType(goodsDetail.getGoodsForm());
				goodsInfo.setBrief(goodsDetail.getMerchandiseDescription());
				goodsInfo.setDescritpion(goodsDetail.getMerchandiseDescription());
				goodsInfo.setAuthorInfo(goodsDetail.getAuthorDesc());
				goodsInfo.setCatalog(goodsDetail.getDirectoryStructure());
				goodsInfo.setBookInfo(goodsDetail.getBookMsgStructure());
				goodsInfo.setFavorite_status(goodsDetail.getFavorite_status());
				goodsInfo.setShopcarNum(goodsDetail.getShopcarNum());
				goodsInfo.setIntSalesStatus(goodsDetail.getIntSalesStatus());
				goodsInfo.setSalesStatusShowMsg(goodsDetail.getSalesStatusShowMsg());
				goodsInfo.setBuyStatus(goodsDetail.getBuyStatus());
				goodsInfo.setMultiFile(goodsDetail.isMultiFile());
				Log.i("", "goodsInfo -isMultiFile: " + goodsDetail.isMultiFile());
				
				// The related paper item is replaced only when the response carries one.
				if (!StringUtil.isEmpty(goodsDetail.getAssociateResource())) {
					mAssociateResource = CloudPlatformsUtils.getJsonItem(AssociateResource.class, goodsDetail.getAssociateResource());
				}
				return goodsInfo;
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Fetches comments and stores the parsed summary and four lists in fields for the UI thread.
	 * An error response leaves every field as it was, and a section absent from the response
	 * leaves its list untouched. The loop below only logs each comment.
	 */
	private void getBookComments(String uuid) {
		Log.i("", "getBookCommentsFromNet");
		if (isDestroy) {
			return;
		}
		
		Object booksFromcPlatforms = getBookCommentsFromNet(uuid);
		if (booksFromcPlatforms instanceof JSONObject) {//如果有错返回
			Log.i("", "getBookComments 1111");
			return;
		} else {
			Log.i("", "getBookComments 222");
			if (isDestroy) {
				return;
			}
			
			CloudData cloudData = (CloudData) booksFromcPlatforms;
			mGoodsComments = CloudPlatformsUtils.getJsonItem(GoodsComments.class, cloudData.getData());
			
			if(mGoodsComments != null){
				Log.i("", "mGoodsComments 333 ");
				
				if (mGoodsComments.getAllComment() != null)
					mAllCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getAllComment());
				if (mGoodsComments.getGComment() != null)
					mGoodCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getGComment());
				if (mGoodsComments.getMComment() != null)
					mMidCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getMComment());
				if (mGoodsComments.getBComment() != null)
					mBadCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getBComment());
				
				if(mAllCommentsItems != null){
					for (int i = 0; i < mAllCommentsItems.size(); i++) {
						CommentsItem item = mAllCommentsItems.get(i);
						if(item != null){
							Log.i("", "dataList "  + i + " -getBuyer: " + item.getBuyer());
							Log.i("", "dataList "  + i + " -getBuyerCredit: " + item.getBuyerCredit());
							Log.i("", "dataList "  + i + " -getBuyerEvaltime: " + item.getBuyerEvaltime());
							Log.i("", "dataList "  + i + " -getBuyerEvaluate: " + item.getBuyerEvaluate());
							Log.i("", "dataList "  + i + " -getBuyerExplanation: " + item.getBuyerExplanation());
							Log.i("", "dataList "  + i + " -getSeller: " + item.getSeller());
							Log.i("", "dataList "  + i + " -getSellerCredit: " + item.getSellerCredit());
							Log.i("", "dataList "  + i + " -getSellerEvaltime: " + item.getSellerEvaltime());
							Log.i("", "dataList "  + i + " -getSellerEvaluate: " + item.getSellerEvaluate());
							Log.i("", "dataList "  + i + " -getSellerExptime: " + item.getSellerExptime());
							Log.i("", "dataList "  + i + " -getOrderId: " + item.getOrderId());
						}
					}
				}
			}
			
		}
	}
	/**
	 * Fetches related resources and maps each one to a SaleBook. It returns null after onDestroy
	 * or on an error reply, and otherwise a list that may be empty; null entries are skipped.
	 */
	private ArrayList<SaleBook> getBookRelatedResource(String resId) {
		Log.i("", "getBookRelatedResource");
		if (isDestroy) {
			return null;
		}
		ArrayList<SaleBook> dataList = null;
		
		Object booksFromcPlatforms = getBookRelatedResourceFromNet(RES_TYPE, resId);
		if (isDestroy) {
			return null;
		}
		if (booksFromcPlatforms instanceof JSONObject) {//如果有错返回
			Log.i("", "getBookRelatedResource 1111");
			return null;
		} else {
			Log.i("", "getBookRelatedResource 222");
			CloudData cloudData = (CloudData) booksFromcPlatforms;
			ArrayList<RelatedResource> relatedResources = (ArrayList<RelatedResource>) CloudPlatformsUtils.getJSONArray(RelatedResource.class, cloudData.getData());

			if(relatedResources != null){
				Log.i("", "getMoreBooksFromNet 333, relatedResources size: " + relatedResources.size());
				
				dataList  = new ArrayList<SaleBook>();
				for (int i = 0; i < relatedResources.size(); i++) {
					RelatedResource relatedResource = relatedResources.get(i);
					if (isDestroy) {
						return null;
					}
					if (relatedResource != null) {
						Log.i("", "dataList "  + i + " -getResourceId: " + relatedResource.getResourceId());
						Log.i("", "dataList "  + i + " -getResourceName: " + relatedResource.getResourceName());
						Log.i("", "dataList "  + i + " -getGroupId: " + relatedResource.getGroupId());
						Log.i("", "dataList "  + i + " -getResourcePrice: " + relatedResource.getResourcePrice());
						Log.i("", "dataList "  + i + " -getId: " + relatedResource.getId());
						Log.i("", "dataList "  + i + " -getResourceIcon: " + relatedResource.getResourceIcon());
						Log.i("", "dataList "  + i + " -getResourceAuthor: " + relatedResource.getResourceAuthor());
						Log.i("", "dataList "  + i + " -getResourceType: " + relatedResource.getResourceType());
						Log.i("", "dataList "  + i + " -getResourceTypeName: " + relatedResource.getResourceTypeName());
						
						SaleBook saleBook = new SaleBook();
						saleBook.setSaleBookId(relatedResource.getResourceId());
						saleBook.setSaleBookName(relatedResource.getResourceName());
						// Fields the response does not supply are set to empty strings, and the
						// book type is set only when a resource type is present.
						saleBook.setPublish("");
						saleBook.setPrice(relatedResource.getResourcePrice());
						if (relatedResource.getResourceType() != null) {
							saleBook.setBookType(getRelatedResourceType(relatedResource.getResourceType()));
						}
						saleBook.setCoverUrl(relatedResource.getResourceIcon());
						saleBook.setOrderNo("");
						saleBook.setAuthor(relatedResource.getResourceAuthor());
						saleBook.setDiscountPrice("");
						saleBook.setResourceForm("");
						
						Log.i("", "dataList "  + i + " -getSaleBookId: " + saleBook.getSaleBookId());
						Log.i("", "dataList "  + i + " -getSaleBookName: " + saleBook.getSaleBookName());
						Log.i("", "dataList "  + i + " -getPublish: " + saleBook.getPublish());
						Log.i("", "dataList "  + i + " -getPrice: " + saleBook.getPrice());
						Log.i("", "dataList "  + i + " -getBookType: " + saleBook.getBookType());
						Log.i("", "dataList "  + i + " -getCoverUrl: " + saleBook.getCoverUrl());
						Log.i("", "dataList "  + i + " -getAuthor: " + saleBook.getAuthor());
						Log.i("", "dataList "  + i + " -getResourceDiscountPrice: " + saleBook.getDiscountPrice());
						
						dataList.add(saleBook);
					}
				}
			}
		}
		
		return dataList;
	}
	
	/**
	 * Maps a resource type code to a book type; empty input and unlisted codes give 0. Example:
	 * "6" gives 1, "7" gives 4, "8" gives 7 and "3" gives 0. Non-numeric text makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getRelatedResourceType(String relatedResourceType) {
		int bookType = 0;
		if (!StringUtil.isEmpty(relatedResourceType)) {
			switch (Integer.parseInt(relatedResourceType)) {
			case RELATED_RES_TYPE_BOOK:
			case RELATED_RES_TYPE_MEDIA:
				bookType = 1;
				break;
			case RELATED_RES_TYPE_PAPER:
				bookType = 4;
				break;
			case RELATED_RES_TYPE_PAPERBOOK:
				bookType = 7;
				break;

			default:
				break;
			}
		}
		return bookType;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		// The flag comes first, so worker helpers that are still running stop at their next check.
		isDestroy = true;
		if (mCommentsList != null) {
			mCommentsList.clear();
			mCommentsList = null;
		}
		
		if (mCommentsList1 != null) {
			mCommentsList1.clear();
			mCommentsList1 = null;
		}
		
		if (mAllCommentsItems != null) {
			mAllCommentsItems.clear();
			mAllCommentsItems = null;
		}
		if (mGoodCommentsItems != null) {
			mGoodCommentsItems.clear();
			mGoodCommentsItems = null;
		}
		
		if (mMidCommentsItems != null) {
			mMidCommentsItems.clear();
			mMidCommentsItems = null;
		}
		
		if (mBadCommentsItems != null) {
			mBadCommentsItems.clear();
			mBadCommentsItems = null;
		}
		
		if (mRecommendContentView != null) {
			mRecommendContentView = null;
		}
		// releaseRes is called on the header popup before it is dropped.
		if (mGoodsPopMenuView != null) {
			mGoodsPopMenuView.releaseRes();
			mGoodsPopMenuView = null;
		}
		
		if (mSaleBooks != null) {
			mSaleBooks.clear();
			mSaleBooks = null;
		}
		
		// Closes the database opened in onCreate; gotoReader, insertTextBook and clearAllData all
		// read it through this field.
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}
		
		if (mCloudPlatformsUtils != null) {
			mCloudPlatformsUtils = null;
		}
		
		// Removing the callback stops the delayed comment and related-book tasks from starting
		// after destruction.
		if (mTaskHandler != null) {
			mTaskHandler.removeCallbacks(mTaskRunnable);
			mTaskHandler = null;
		}
		
		// Only tasks that have not finished are cancelled; cancel(true) also interrupts their
		// worker threads.
		if (mGetCommentsDataTask != null && mGetCommentsDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetCommentsDataTask.cancel(true);
		}
		
		if (mGetRecommentDataTask != null && mGetRecommentDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetRecommentDataTask.cancel(true);
		}
		
		super.onDestroy();
	}
	
	public void gotoSearchActivity(){
		Intent intent = new Intent(GoodsDetailActivity.this,SearchActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Direction for the next DealFavorTask: true adds and false removes. The favor tap sets it
	 * from isFavored.
	 */
	private boolean mAddOrRemoveFavor = false;
	private boolean isFavored = false;
	/**
	 * Adds or removes the favorite, then reloads the favorites list so isFavored reflects the
	 * server before onPostExecute redraws the icon and clears the busy flag.
	 */
	class DealFavorTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			String message = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
					if (mAddOrRemoveFavor) {
						boolean addFavorGoodsResult = addFavorGoods(mGoodsInfo.getUuid());
						if (addFavorGoodsResult) {
							message = "收藏成功";
						} else {
							message = "收藏失败";
						}
					} else {
						boolean removeFavorGoodsResult = removeFavorGoods(mGoodsInfo.getUuid());
						if (removeFavorGoodsResult) {
							message = "取消收藏成功";
						} else {
							message = "取消收藏失败";
						}
					}
					// Reloaded whatever the add or remove outcome; a failed reload keeps isFavored
					// as it was.
					loadFavorData();
			} else {
				message = "网络未连接,请检查网络！";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.showToast(result, mContext);
			setFavorStatus();
			isInAddFavorOperation = false;
		}
	}
	
	private Object addFavorFromNet(String userid, String uuid, String resourceType) {
		return new CloudPlatformsUtils(mContext).addFavorGoods(userid, uuid, resourceType);
	}
	
	private Object removeFavorFromNet(String userid, String uuid) {
		return new CloudPlatformsUtils(mContext).removeFavorGoods(userid, uuid);
	}
	
	/**
	 * Returns true when the server reply is anything other than a JSONObject, which is how errors
	 * arrive. No activation info or an empty user id gives false without any request.
	 */
	private boolean addFavorGoods(String uuid) {
		Log.i("", "addFavor");
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		boolean result = false;
		if (myActivateInfos != null) {
			String userId = myActivateInfos.getUserid();
			if (!TextUtils.isEmpty(userId)) {
				// AR books (bookType 4) send resource type "4", and all others send "0".
				Object addFavor = addFavorFromNet(userId, uuid, mBookType == 4 ? "4" : "0");
				if (!(addFavor instanceof JSONObject)) {
					Log.i("", "收藏成功");
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Mirror of addFavorGoods for removal, keyed by user id and goods uuid only.
	 */
	private boolean removeFavorGoods(String uuid) {
		Log.i("", "addFavor");
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		boolean result = false;
		if (myActivateInfos != null) {
			String userId = myActivateInfos.getUserid();
			if (!TextUtils.isEmpty(userId)) {
				Object removeFavor = removeFavorFromNet(userId, uuid);
				if (!(removeFavor instanceof JSONObject)) {
					Log.i("", "收藏成功");
					result = true;
				}
			}
		}
		return result;
	}
	
	private Object addCartGoodsFromNet(String username, String json) {
		return new CloudPlatformsUtils(mContext).addCartGoods(username, json);
	}
	
	/**
	 * Adds one copy of the goods to the cart and returns the message to show. Only a JSONObject
	 * reply is read: status "0" yields its errorcode or msg, any other status gives the success
	 * text, and a reply without status gives its errorcode or msg. Any other reply, or a JSON
	 * error, keeps the failure text.
	 */
	private String addCartGoods(String uuid) {
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		String result = "添加购物车失败";
		Log.i("", "addCartGoods");
		if (myActivateInfos != null) {
			String userName = myActivateInfos.getLoginName();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(uuid) ) {
				JSONArray items = new JSONArray();
				JSONObject item = new JSONObject();
				try {
					// The cart item is keyed "id", where submitOrder uses "uuid" for the same
					// value.
					item.put("id", uuid);
					if (mBookType == 4) {
						item.put("resourceType", 4);
					} else {
						item.put("resourceType", 0);
					}
					item.put("count", 1);
					items.put(item);
					
					Log.i("", "userName: " + userName);
					Log.i("", "json: " + items.toString());
					Object response = addCartGoodsFromNet(userName, items.toString());
					if (response instanceof JSONObject) {
						Log.i("", "添加购物车");
						JSONObject resultJsonObject = (JSONObject) response;
						if (resultJsonObject.has("status")) {
							if (resultJsonObject.getString("status").equals("0")) {
								if (resultJsonObject.has("errorcode")) {
									result = resultJsonObject.getString("errorcode");
								} else if (resultJsonObject.has("msg")) {
									result = resultJsonObject.getString("msg");
								}
							} else {
								result = "添加购物车成功";
							}
						} else if (resultJsonObject.has("errorcode")) {
							result = resultJsonObject.getString("errorcode");
						} else if (resultJsonObject.has("msg")) {
							result = resultJsonObject.getString("msg");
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
	 * Runs on worker threads. It refreshes mCartItems from the server and broadcasts the count
	 * under the cartcount action; an empty or failed fetch sends nothing.
	 */
	private void updateCartCountView() {
		mCartItems = getCartData();
		if (mCartItems != null && mCartItems.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("cartCount", mCartItems.size());
			intent.setAction("com.galvovex.action.cartcount");
			mContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * Adds the goods to the cart and refreshes the cached cart, then shows the message and updates
	 * the badge. The badge is left as it was when the refreshed cart is empty or missing.
	 */
	class DealCartTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				result = addCartGoods(mGoodsInfo.getUuid());
				
				updateCartCountView();
			} else {
				result = "网络未连接,请检查网络!";
			}
			return result;
		}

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
	 * Checks the cached mCartItems only, with no request; before any cart refresh the cache is
	 * null and the result is false.
	 */
	private boolean checkIsInCart() {
		boolean result = false;
		if (mGoodsInfo == null || StringUtils.isEmpty(mGoodsInfo.getUuid())) {
			return result;
		}
		
		if (mCartItems != null && mCartItems.size() > 0) {
			for (CartItem cartItem : mCartItems) {
				if (cartItem != null && !StringUtils.isEmpty(cartItem.getUuid()) && cartItem.getUuid().equals(mGoodsInfo.getUuid())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Keyed by login name; null without activation info.
	 */
	private ArrayList<CartItem> getCartData() {
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if (myActivateInfos != null) {
			String userName = myActivateInfos.getLoginName();
			return getCartList(userName);
		}
		return null;
	}
	
	private Object getCartListFromNet(String userid) {
		return new CloudPlatformsUtils(mContext).getCartList(userid);
	}

	/**
	 * Returns null after onDestroy or on an error reply, and an empty list when the server has no
	 * items. Price, quantity and modify date are parsed from text, with a missing value becoming
	 * 0. Example: price "12.5" and quantity "2" give 12.5f and 2. Non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	private ArrayList<CartItem> getCartList(String username) {
		Log.i("", "getCartList");
		if (isDestroy) {
			return null;
		}
		
		ArrayList<CartItem> cartList = new ArrayList<CartItem>();

		Object booksFromcPlatforms = getCartListFromNet(username);
		if (isDestroy) {
			return null;
		}
		if (booksFromcPlatforms instanceof JSONObject) {//如果有错返回
			Log.i("", "getCartList 1111");
			return null;
		} else {
			Log.i("", "getCartList 222");
			CloudData cloudData = (CloudData) booksFromcPlatforms;
			ArrayList<CartGoods> responses = (ArrayList<CartGoods>) CloudPlatformsUtils.getJSONArray(CartGoods.class, cloudData.getData());
			
			if(responses != null){
				Log.i("", "getCartListFromNet 333, data size: " + responses.size());
				
				for (int i = 0; i < responses.size(); i++) {
					if (isDestroy) {
						return null;
					}
					CartGoods cartGoods = responses.get(i);
					if (cartGoods != null) {
						Log.i("", "dataList "  + i + " -getId: " + cartGoods.getId());
						Log.i("", "dataList "  + i + " -getCreatedate: " + cartGoods.getCreatedate());
						Log.i("", "dataList "  + i + " -getModifydate: " + cartGoods.getModifydate());
						Log.i("", "dataList "  + i + " -getQuantity: " + cartGoods.getQuantity());
						Log.i("", "dataList "  + i + " -getGoodsorpackage: " + cartGoods.getGoodsorpackage());
						Log.i("", "dataList "  + i + " -getSumYear: " + cartGoods.getSumYear());
						Log.i("", "dataList "  + i + " -getUserNumBeginYear: " + cartGoods.getUserNumBeginYear());
						Log.i("", "dataList "  + i + " -getGoodsname: " + cartGoods.getGoodsname());
						Log.i("", "dataList "  + i + " -getGoodsuuid: " + cartGoods.getGoodsuuid());
						Log.i("", "dataList "  + i + " -getGoodIcon: " + cartGoods.getGoodsIcon());
						Log.i("", "dataList "  + i + " -getUsername: " + cartGoods.getUsername());
						Log.i("", "dataList "  + i + " -getType: " + cartGoods.getType());
						Log.i("", "dataList "  + i + " -getPrice: " + cartGoods.getPrice());
						Log.i("", "dataList "  + i + " -getStartDate: " + cartGoods.getStartDate());
						Log.i("", "dataList "  + i + " -getEndDate: " + cartGoods.getEndDate());
						
						CartItem cartItem = new CartItem();
						cartItem.setId(cartGoods.getId());
						cartItem.setUuid(cartGoods.getGoodsuuid());
						cartItem.setCover(cartGoods.getGoodsIcon());
						cartItem.setName(cartGoods.getGoodsname());
						if (cartGoods.getPrice() != null) {
							cartItem.setPrice(Float.parseFloat(cartGoods.getPrice()));
						} else {
							cartItem.setPrice(0);
						}
						
						if (cartGoods.getQuantity() != null) {
							cartItem.setQuantity(Integer.parseInt(cartGoods.getQuantity()));
						} else {
							cartItem.setQuantity(0);
						}
						cartItem.setType(cartGoods.getType());
						cartItem.setInfo(null);
						if (cartGoods.getModifydate() != null) {
							cartItem.setUpdateTime(Long.parseLong(cartGoods.getModifydate()));
						} else {
							cartItem.setUpdateTime(0);
						}
						
						Log.i("", "dataList "  + i + " -getId: " + cartItem.getId());
						Log.i("", "dataList "  + i + " -getUuid: " + cartItem.getUuid());
						Log.i("", "dataList "  + i + " -getCover: " + cartItem.getCover());
						Log.i("", "dataList "  + i + " -getPrice: " + cartItem.getPrice());
						Log.i("", "dataList "  + i + " -getName: " + cartItem.getName());
						Log.i("", "dataList "  + i + " -getQuantity: " + cartItem.getQuantity());
						Log.i("", "dataList "  + i + " -getType: " + cartItem.getType());
						Log.i("", "dataList "  + i + " -getInfo: " + cartItem.getInfo());
						Log.i("", "dataList "  + i + " -getUpdateTime: " + cartItem.getUpdateTime());
						
						cartList.add(cartItem);
					}
				}
			}
			
		}
		return cartList;
	}
	
	/**
	 * Example: 3 shows the badge with "3", while 0 or a negative count hides it and clears its
	 * text.
	 */
	public void setCartNoticeView(int num) {
		if (num > 0) {
			mTab4NoticeImage.setVisibility(View.VISIBLE);
			mTab4NoticeText.setVisibility(View.VISIBLE);
			mTab4NoticeText.setText("" + num);
		} else {
			mTab4NoticeImage.setVisibility(View.GONE);
			mTab4NoticeText.setVisibility(View.GONE);
			mTab4NoticeText.setText("");
		}
	}
	
	private Object getFavorListFromNet(String userid) {
		return new CloudPlatformsUtils(mContext).getFavorList(userid);
	}
	
	/**
	 * Runs on a worker thread and sets isFavored by scanning the user's favorites for the current
	 * goods uuid. It is reset to false only once a list parses, so an error reply or a missing
	 * user leaves the previous value.
	 */
	private void loadFavorData() {
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		Log.i("", "loadFavorData");
		if (myActivateInfos != null && !StringUtil.isEmpty(myActivateInfos.getUserid())) {
			if (isDestroy) {
				return;
			}
			Object booksFromcPlatforms  = getFavorListFromNet(myActivateInfos.getUserid());
			if (isDestroy) {
				return;
			}
			if (booksFromcPlatforms instanceof JSONObject) {//如果有错返回
				Log.i("", "loadFavorData 1111");
				Log.i("", "loadFavorData失败");
				JSONObject msgObject = (JSONObject) booksFromcPlatforms;
				try {
					String msg = msgObject.getString("errorcode");
					Log.i("", "loadFavorData retMsg: " + msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			} else {
				Log.i("", "loadFavorData 222");
				CloudData cloudData = (CloudData) booksFromcPlatforms;
				ArrayList<FavorItem> data = (ArrayList<FavorItem>) CloudPlatformsUtils.getJSONArray(FavorItem.class, cloudData.getData());
				
				if(data != null){
					Log.i("", "loadFavorData 333, data size: " + data.size());
					
					isFavored = false;
					for (int i = 0; i < data.size(); i++) {
						if (isDestroy) {
							return;
						}
						FavorItem favorItem = data.get(i);
						if (favorItem != null) {
							Log.i("", "favorList "  + i + " -getMerchandiseUuid: " + favorItem.getMerchandiseUuid());
							Log.i("", "favorList "  + i + " -getMerchandiseName: " + favorItem.getMerchandiseName());
							
							if (mGoodsInfo != null && !StringUtil.isEmpty(mGoodsInfo.getUuid())) {
								Log.i("", "favorList  -mGoodsInfo.getUuid(): " + mGoodsInfo.getUuid());
								if(!StringUtil.isEmpty(favorItem.getMerchandiseUuid()) && favorItem.getMerchandiseUuid().equals(mGoodsInfo.getUuid())){
									Log.i("", "onSuccess faovred");
									isFavored = true;
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Chooses the outline or filled favorite icon from isFavored and sizes it to 20 by 20 units
	 * through AndroidUtils.transform.
	 */
	public void setFavorStatus() {
		Log.i("", "setFavorStatus unfavor");
		Rect r = new Rect(0, 0, AndroidUtils.transform(20), AndroidUtils.transform(20));
		int resId = R.drawable.goods_favor;
		if (isFavored) {
			Log.i("", "setFavorStatus favored");
			resId = R.drawable.goods_favored;
		}
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(r);
		if (mIvFavor != null) {
			mIvFavor.setImageDrawable(drawable);
		}
	}
	
	/**
	 * The main screen receives the target page ("home" or "cart" from this class) and type "1";
	 * this activity finishes after starting it.
	 */
	private void gotoMain(String target) {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("goto", target);
		intent.putExtra("type", "1");
		mContext.startActivity(intent);
		finish();
	}
	
	/**
	 * Runs the phone login off the UI thread. Only a result with what -1 is handled here, by a
	 * toast when a message exists and then a normal data load. On success, loginByPone has already
	 * started the load or the account switch itself.
	 */
	class DealMoodleTask extends AsyncTask<String, Integer, Message> {
		@Override
		protected void onPreExecute() {
			Log.i("", "goodsde dealmoodle in");
		}

		@Override
		protected Message doInBackground(String... params) {
			Message msg = null;
			boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
			if (wifiActive) {
				// loginByPone runs inside doInBackground, so the saving and loading it triggers
				// start from this worker thread.
				msg = loginByPone(mUserMobile);
			} else {
				msg = new Message();
				msg.what = -1;
				msg.obj = "网络未连接,请检查网络!";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			Log.i("", "goodsde dealmoodle out ");
			if (msg == null) {
				return;
			}
			if (msg.what == -1) {
				if (msg.obj != null) {
					MyAlertMessage.showToast((String) msg.obj, mContext);
				}
				loadData();
			}
		}
	}
	
	/**
	 * Logs in by the intent's mobile number and returns a Message: what -1 with an error text in
	 * obj, or 3 on success. On success the user is saved and data loaded when no local type "0"
	 * user exists, the server user type is "4", or the user ids match; any other stored account
	 * goes through dealLogOut first. An exception is logged, and the message keeps its last
	 * values.
	 */
	public Message loginByPone(String mMobile) {
		Log.i("", "goodsde loginByPone ");
		Message msg = new Message();
		boolean wifiActive = HttpUtils.checkWiFiActive(mContext);
		CPUserDao cpUserDao = CPUserDao.getInstance();
		CPUser cpUser = cpUserDao.getCPUserByUserType(mContext, "0");
		if (wifiActive) {
			Log.i("", "goodsde loginByPone 222");
			Object response = loginPhone(mUserMobile);
			msg.what = -1;
			// Error replies arrive as a JSONObject, and their errorcode becomes the toast text.
			boolean flag = response != null && response instanceof JSONObject;
			try {
				if (flag) {
					JSONObject jsonObject = (JSONObject) response;
					msg.what = -1;
					msg.obj = jsonObject.getString("errorcode");
				} else {
					CloudData cloudData = (CloudData) response;
					CPUser cpUser1 = CloudPlatformsUtils.getJsonItem(CPUser.class, cloudData.getData());
					Log.i("", "goodsde loginByPone xx222");
					if (cpUser1 != null) {
						msg.what = 3;
						mUser = cpUser1;
						Log.i("", "goodsde loginByPone save ");
						
						if (cpUser == null || "4".equals(cpUser1.getUsertype()) || cpUser.getUserid().equals(cpUser1.getUserid())) {
							Log.i("", "goodsde save data 111");
							saveUserData(cpUser1);
							loadData();
						} else {
							Log.i("", "goodsde save data");
							dealLogOut();
						}
					}
				}
			} catch (Exception e) {
				LogTag.i("", "login Exception:" + e.getMessage());
			}
		} else {
			msg.what = -1;
			msg.obj = mContext.getString(R.string.no_wifi_connecting);
		}

		return msg;
	}
	private Object loginPhone(final String mMobile) {
		return mCloudPlatformsUtils.getPhoneLoginData(mMobile);
	}
	
	/**
	 * Stores the logged-in user. Server time and offline-use time go to preferences, the user goes
	 * to CPUserDao, and push registration starts in the background. For user type "0" it also
	 * writes the user preferences, the global user type and a new activation record.
	 */
	private void saveUserData(CPUser cpUser) {
		try {
			mEditor.putLong( Constant.LOGINSERVERTIME , cpUser.getSystime());
			mEditor.putInt(Constant.LOGINPERSONALOFFLINETIME, cpUser.getPersonlOfflineUseTime());
			Log.i("servertime", "调用了");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mEditor.commit();
		
		CPUserDao.getInstance().saveCPUser(cpUser, mContext);
		
		// The callback runs after registration completes. On success the token is stored and sent
		// to the server through loadData(String); on failure it is dropped.
		XGPushManager.registerPush(mContext.getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				GoodsDetailActivity.this.deviceToken = XGPushConfig.getToken(mContext);
				mEditor.putString("devicetoken", GoodsDetailActivity.this.deviceToken);
				mEditor.commit();
				loadData(deviceToken);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
				deviceToken = null;
			}
		});
		
		if ("0".equals(cpUser.getUsertype())) {
			cpUser.setLoginDate(System.currentTimeMillis());
			CPUserDao.getInstance().saveCPUser(cpUser, mContext);
			if ("0".equals(cpUser.getUsertype())) {//普通登陆的则进行ActivateInfos的保存
				saveSharedPreferences(cpUser);
				setUserType(cpUser.getPersonRole());
				ActivateInfos info = new ActivateInfos();
				info.setActivateState(1);
				info.setCloudversion(cpUser.getCloudversion());
				info.setGeneralKey(cpUser.getSecretKey());
				info.setUserid(cpUser.getUserid());
				info.setUserType(cpUser.getUsertype());
				info.setLoginName(cpUser.getLoginname());
				// These puts and is_loginout are only placed on the shared editor here; they reach
				// disk at the next commit of mEditor, such as the one in the push callback.
				mEditor.putString("source_platform", cpUser.getSourcePlatform());
				mEditor.putString("source_orgcode", cpUser.getSourceOrgCode());
				mEditor.putString("source_loginname", cpUser.getSourceLoginName());
				Log.i("", "bookdetail1234: LoginName: " + info.getLoginName());
				Log.i("", "bookdetail1234: userid: " + info.getUserid());
				Log.i("", "bookdetail1234: gtSourcePlatform: " + cpUser.getSourcePlatform());
				Log.i("", "bookdetail1234: getSourceOrgCode: " + cpUser.getSourceOrgCode());
				ActivateInfosDao.getInstance().saveActivateInfos(info, mContext);
				DPSApplication.mStatus = 302;
				mEditor.putBoolean("is_loginout", false);
			}
		}
		
	}
	
	/**
	 * Sends the device push token with the login name and user id, using optype "0"; logout sends
	 * the same request with optype "1". Nothing is sent without activation info. A success reply
	 * is only parsed, and an error is shown as a toast.
	 */
	private void loadData(final String devicetoken) {
		final Context context = mContext;
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if(activateInfos==null){
			return;
		}
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		
		String jgtpushregisterinfo = "http://books.example/clientInterface/xingeController/upInfo.do";
		task.execute(new String[] {
				jgtpushregisterinfo ,
				"loginName=" + activateInfos.getLoginName(),
				"userId=" + activateInfos.getUserid(),
				"token=" + devicetoken,
				"driveType=" + "android",
				"tag=" + "cloudCollege",
				"optype=" +"0"
				});
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String result) {
				UserListBean listBean = JsonTool.toBean(result, UserListBean.class);
				if("1".equals(listBean.status) && listBean.data != null){
					listBean.data.size();
				}
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void saveSharedPreferences(CPUser cpUser) {
		mEditor.putString("user_name", cpUser.getLoginname());
		mEditor.putString("user_id", cpUser.getUserid());
		mEditor.putString("user_role", cpUser.getPersonRole());
		mEditor.putString("user_type", cpUser.getUsertype());
		mEditor.commit();
	}
	
	/**
	 * Maps role "0", "1" and "2" to teacher, student and other; any other value leaves
	 * DPSApplication.mUserType unchanged.
	 */
	private void setUserType(String userType) {
		if ("0".equals(userType)) {
			DPSApplication.mUserType = "teacher";
		} else if ("1".equals(userType)) {
			DPSApplication.mUserType = "student";
		} else if ("2".equals(userType)) {
			DPSApplication.mUserType = "other";
		}
	}
	
	
	/**
	 * Unbinds the device from the stored type "0" user. On a status "1" reply it unregisters the
	 * push token, wipes local data and sets the application status in finally. onPostExecute then
	 * saves the newly logged-in mUser after a successful unbind, and always reloads goods data.
	 */
	class UnbindTask extends AsyncTask<String, Integer, Void> {
		private String message = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			CPUser cpUser = CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
			Object response = null;
			try {
				CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
				response = cloudPlatformsUtils.getCloudMessage("itname=unbindUserUdid", "useId=" + cpUser.getUserid(),
						"udid=" + AndroidUtils.getDeviceId(mContext),
						"loginName=" + cpUser.getLoginname(), "udidtype=2");
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			JSONObject resultJson = null;
			if (response == null) {
				message = "注销失败！";
			} else {
				// The reply is read as a JSONObject; its msg becomes the message unless status is
				// "1".
				resultJson = (JSONObject) response;
				try {
					message = resultJson.getString("msg");
					if ("1".equals(resultJson.get("status"))) {
						message = "注销成功！";
						 SharedPreferences sp =mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
						 logout(sp.getString("devicetoken", ""));
						 sp.edit().putBoolean("is_loginout", true);
						 sp.edit().putBoolean("check_update", false).commit();
						 sp.edit().putString("source_platform", "");
						 sp.edit().putString("source_orgcode", "");
						 sp.edit().putString("source_loginname", "");
						 try {
							clearAllData();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							DPSApplication.mStatus = 301;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (message != null&&message.equals("注销成功！")) {
				saveUserData(mUser);
			} 
			loadData();
		}
	}

	/**
	 * Stops running downloads before the unbind task, which may delete their target folders.
	 */
	private void dealLogOut() {
		DownloadFileManager.getInstance().closeDownloadTask();
		UnbindTask unbindTask = new UnbindTask();
		unbindTask.execute();
	}
	
	/**
	 * Wipes the local library: all database tables; the download, data, user-data and cover
	 * folders; and the contents of each textbook media folder, while those folders themselves
	 * stay. The data preferences are cleared last.
	 */
	public void clearAllData() {
	    textBookSQLiteDatabase.clearAllTableData();
		if (new File(Constant.DOWNLOADSPATH).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DOWNLOADSPATH);
		}
		
		if (new File(Constant.DATAPATH).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DATAPATH);
		}
		
		if (new File(Constant.USER_DATA).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		
		if (new File(Constant.TEXTBOOK_COVER).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.TEXTBOOK_COVER);
		}
		if (new File(Constant.USER_DATA).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		if (new File(Constant.TEXTBOOK_DOWNLAOD_DPUBS).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		}
		if (new File(Constant.TEXTBOOK_AUDIOPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_AUDIOPATH);
		}
		if (new File(Constant.TEXTBOOK_DPUBPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DPUBPATH);
		}
		if (new File(Constant.TEXTBOOK_EPUBPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_EPUBPATH);
		}
		if (new File(Constant.TEXTBOOK_IMAGEPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_IMAGEPATH);
		}
		if (new File(Constant.TEXTBOOK_PDFPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_PDFPATH);
		}
		if (new File(Constant.TEXTBOOK_VIDEOPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_VIDEOPATH);
		}

		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_insert_default_book_group", false);
		// At commit the clear is applied before the puts, so has_insert_default_book_group=false
		// is the only key left afterwards.
		editor.clear();
		editor.commit();
	}
	
	private void logout(final String deviceToken) {
		final Context context = mContext;
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if(activateInfos==null){
			return;
		}
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		String jgtpushregisterinfo = "http://books.example/clientInterface/xingeController/upInfo.do";
		task.execute(new String[] {
				jgtpushregisterinfo ,
				"loginName=" + activateInfos.getLoginName(),
				"userId=" + activateInfos.getUserid(),
				"token=" + deviceToken,
				"driveType=" + "android",
				"tag=" + "cloudCollege",
				"optype=" +"1"
				});
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String result) {
				UserListBean listBean = JsonTool.toBean(result, UserListBean.class);
				if("1".equals(listBean.status) && listBean.data != null){
					listBean.data.size();
				}
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Creates and stores a placeholder library row for the bought goods, so downloading and
	 * opening have a record to work with. It is marked accredited (1) but not decompressed (0),
	 * with download type 1, grouped under the all-books group and owned by the activated user.
	 * mBook points to it even when no database is open.
	 */
	private void insertTextBook() {
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		TextBook bookEntity = new TextBook();
		bookEntity.setCoverUrl(null);
		bookEntity.setTextBookName(mGoodsInfo.getName());
		bookEntity.setMainxml("");
		bookEntity.setNetDiskPath(null);
		bookEntity.setLocalBookName(mGoodsInfo.getUuid());
		bookEntity.setFileName(mGoodsInfo.getName());
		bookEntity.setTextBookId(mGoodsInfo.getUuid());
		// The book type comes from FileHelper.getBooksType applied to the goods form.
		int type = FileHelper.getBooksType(mGoodsInfo.getType());
		bookEntity.setBookType(type);

		bookEntity.setDownloadType(1);
		bookEntity.setFileUrl(null);
		bookEntity.setFinish(0);
		bookEntity.setHasDeCompressed(0);
		bookEntity.setTime(System.currentTimeMillis());
		bookEntity.setDescription(null);
		bookEntity.setHasAccredit(1);
		String group = "全部";
		bookEntity.setGroup(group);
		bookEntity.setMeta(null);

		bookEntity.setUserID(activateInfos.getUserid());
		bookEntity.setCoverName(null);
		bookEntity.setIsDeleted(0);
		Log.i("fff", "dpubMsgaa book name: " + bookEntity.getBookName());
		Log.i("fff", "dpubMsgaa.setFileSize(): " + bookEntity.getFileSize());
		bookEntity.setAuthor(mGoodsInfo.getAuthor());
		bookEntity.setBelongType(1);
		bookEntity.setBookOrder("0,");
		bookEntity.setFileVersion1(null);
		bookEntity.setDescVersion1(null);
		bookEntity.setCoverUrl(null);
		if (textBookSQLiteDatabase != null)
			textBookSQLiteDatabase.insertTextBook(bookEntity);
		mBook = bookEntity;
	}
}
