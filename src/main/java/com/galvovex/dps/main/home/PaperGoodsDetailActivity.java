/*
 * Shows one paper book for sale, loads everything about it from the cloud platform, and lets the
 * user favour it, add it to the cart or order it straight away. onCreate binds the views and then
 * either loads the detail at once or, when started with fromMoodle "yes", first logs in by phone
 * through DealMoodleTask. GetGoodsInfoTask fills mGoodsDetail, and updateGoodsInfoView renders it.
 * GetGoodsInfoTask then posts mTaskRunnable, which starts the comments, recommendation and
 * address/express tasks. All of these background tasks share mGoodsDetail and the comment and
 * address fields with the UI thread. The isDestroy flag tells a running task to stop or to skip
 * its view update once the activity is gone.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.Banner;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.CommentsItem;
import com.galvovex.dps.db.cloudplatforms.entity.FavorItem;
import com.galvovex.dps.db.cloudplatforms.entity.GoodsComments;
import com.galvovex.dps.db.cloudplatforms.entity.PaperGoodsDetail;
import com.galvovex.dps.db.cloudplatforms.entity.RelatedResource;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.adapter.BookCommentsAdapter;
import com.galvovex.dps.main.bean.AssociateResource;
import com.galvovex.dps.main.bean.PaperCartGoodsBean;
import com.galvovex.dps.main.bean.PaperCartItem;
import com.galvovex.dps.main.bean.PaperExpress;
import com.galvovex.dps.main.bean.PaperOrderBean;
import com.galvovex.dps.main.bean.PaperReceiverAddress;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.main.cart.ConfirmOrderActivity;
import com.galvovex.dps.main.cart.PaperCartActivity;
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
import com.galvovex.dps.view.gradationscroll.MyListView;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.gradationscroll.ViewUtils;
import com.galvovex.dps.view.viewpager.BannerView;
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

public class PaperGoodsDetailActivity extends Activity {
	private boolean showSingleCover = false;
	private ScrollView mScrollview;
	private Context mContext;
	private BannerView mBannerView;
	
    private ImageView mIvCover;

    private TextView mTvType;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvPrice1;
    private TextView mTvPrice1Info;
    private TextView mTvAuthor;
    private TextView mTvPublish;
    private TextView mTvPublishDate;
    private TextView mTvPublishFormat;
    private TextView mTvPublishPage;
    private TextView mTvGoodsBrief;
    private TextView mTvGoodsMore;
    private TextView mTvGoodsCatalog;
    private TextView mTvAddress;
    private TextView mTvCartCount;
    private TextView mTvCartDelNum;
    private TextView mTvCartAddNum;
    
    private TextView mTvCommentsHeaderLeft;
    private TextView mTvCommentsHeaderRight;
    private TextView mTvCommentsMore;
    private MyListView mCommentsListView;
    private BookCommentsAdapter mCommentsAdapter;

    private RelativeLayout mRlFavor;
    private ImageView mIvFavor;
    private RelativeLayout mRlCart;
    private TextView mTvAddCart;
    private TextView mTvBuy;
	
    private RelativeLayout mGoodsDetailLayout;
    private ImageView mIvDetailCover;
    private TextView mTvDetailDesc;
    private TextView mTvDetailAuthorInfo;
    private TextView mTvDetailCatalog;
    private TextView mTvDetailBookInfo;
    
    private TextView mTvDetailDescTitle;
    private TextView mTvDetailAuthorInfoTitle;
    private TextView mTvDetailCatalogTitle;
    private TextView mTvDetailBookInfoTitle;
	private RelativeLayout mGoodsBriefLayout;
	private RelativeLayout mCatalogLayout;
	
    /**
     * mCommentsList holds at most three comments for the short list on the goods tab.
     * mCommentsList1 holds every comment that matches the filter chosen on the comments tab. Its
     * instance is handed to mCommentsAdapter1, so setAllComments refills it in place.
     */
    private ArrayList<CommentsItem> mCommentsList = new ArrayList();
    private ArrayList<CommentsItem> mCommentsList1 = new ArrayList();
    /**
     * These four filter levels are shared by setCommentsView, which handles the highlight, and
     * setAllComments, which picks the source list. mCurrentCommentsLevel remembers the current
     * level so that a comments reload keeps the same filter.
     */
    private static final int COMMENTS_TYPE_ALL = 0;
    private static final int COMMENTS_TYPE_GOOD = 1;
    private static final int COMMENTS_TYPE_MID = 2;
    private static final int COMMENTS_TYPE_BAD = 3;
    private int mCurrentCommentsLevel = COMMENTS_TYPE_ALL;
    private BookCommentsAdapter mCommentsAdapter1;
    private ListView mCommentsListView1;
    
    /**
     * This holds the direction of the next DealFavorTask: true adds a favour and false removes
     * one. The click handler derives it from isFavored when it starts the task, so the task does
     * the opposite of the current state.
     */
    private boolean mAddOrRemoveFavor = false;
    
    /**
     * This is true when the book is in the user's favourites. It is set from favorite_status in
     * the detail, then refreshed from the server list by loadFavorData after each favour change,
     * and read by setFavorStatus to pick the icon.
     */
    private boolean isFavored = false;
    
	private ArrayList<Banner> mBannerList;

	private RelativeLayout mProgressLayout;
	private ProgressBar mProgressBar;
	
    private ArrayList<CartItem> mCartItems = null;
    
    /**
     * These flags guard against re-entry. The click handler sets each one before it starts
     * DealCartTask or DealFavorTask, and that task's onPostExecute clears it. A second tap on
     * favour while the flag is set is ignored.
     */
    private boolean isInAddCartOperation = false;
    private boolean isInAddFavorOperation = false;
    
    private String mFromMoodle = null;
    private String mUserMobile = null;
    private TextBookSQLiteDatabase textBookSQLiteDatabase = null;

    private ImageWorker mImageWorker;

    private ScrollView mDetailScrollview;
    
    /**
     * mShowCartCount is the number on the cart badge. It comes from the shopcarNum field of the
     * detail, re-fetched after a cart add. mCartCount is the quantity the user picks with the
     * minus and plus buttons. It starts at 1 and is used by both add-to-cart and buy.
     */
    private int mShowCartCount;
    private int mCartCount = 1;
    
    private ImageView mTab4NoticeImage;
    private TextView mTab4NoticeText;
    private LinearLayout mRecommendLayout;
    private LinearLayout mCommentLayout;
    
    /**
     * getRelatedResourceType maps these server resource-type codes to local book types. RES_TYPE
     * is the resource type sent with the related-resource request for this page.
     */
    private static final int RELATED_RES_TYPE_BOOK = 5;
    private static final String RES_TYPE = "pbook";
    private static final int RELATED_RES_TYPE_MEDIA = 6;
    private static final int RELATED_RES_TYPE_PAPER = 7;
    private static final int RELATED_RES_TYPE_PAPERBOOK = 8;
	private RelativeLayout mGoodsRecommendLayout;
	private TextView mTvGoodsRecommendTitle;

	private LinearLayout mGoodsBottomLayout;
	
	private TextView mTvDetail;
	private TextView mTvGoods;
	private TextView mTvComments;
	private RelativeLayout mGoodsContentLayout;
	private RelativeLayout mGoodsCommentsLayout;
	private RelativeLayout mTopLayout;
    private TextView mTvCommentsAll;
    private TextView mTvCommentsGood;
    private TextView mTvCommentsMid;
    private TextView mTvCommentsBad;

    private ImageView mIvReturn;
    private ImageView mIvHeaderList;
	private TextView mTvGoodsAssociate;
	
	/**
	 * The order here matters. The layout must be set before initView looks up views, and the
	 * database, cloud helper, preferences editor and image worker must exist before dealMoodle
	 * starts tasks that use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.papergoodsdetail_layout);
        
        StatusBarUtil.setAllTransparent(this);
	     
	     StatusBarUtil.StatusBarLightMode(this);
		
        mContext = this;
        textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);

        mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mEditor = mSp.edit();

        mImageWorker = new ImageWorker(mContext);

		// The extras choose the book and the launch mode. A missing bookType defaults to 0. The
		// bookId extra becomes mResourceId, which the detail and recommendation requests use.
		Intent intent = getIntent();
		if(intent != null){
			mResourceId = intent.getStringExtra("bookId");
			mBookType = intent.getIntExtra("bookType", 0);
			mFromMoodle = intent.getStringExtra("fromMoodle");
			mUserMobile = intent.getStringExtra("userMobile");

		}
        
        // initView runs before any task starts, because the tasks' onPostExecute methods write
        // straight into the bound views.
        initView();
        
        dealMoodle();
        
	}
	
	/**
	 * When fromMoodle is "yes", loading waits until the phone login in DealMoodleTask is done. If
	 * the userMobile extra is also missing, neither the login nor the detail load starts. Any
	 * other fromMoodle value loads the detail at once.
	 */
	private void dealMoodle(){
		if(mFromMoodle != null && mFromMoodle.equals("yes")){
			if(mUserMobile != null){
				new DealMoodleTask().execute();
			}
		}else{
			loadData();
		}
	}
		
	/**
	 * A new intent delivered to this running instance replaces the book id, type and launch mode.
	 * It then repeats the load decision. The views keep the old book until the new detail arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(intent != null){
			mResourceId = intent.getStringExtra("bookId");
			mBookType = intent.getIntExtra("bookType", 0);
			mFromMoodle = intent.getStringExtra("fromMoodle");
			mUserMobile = intent.getStringExtra("userMobile");

		}
      
		dealMoodle();

	}
	
	/**
	 * executeOnExecutor with the thread pool lets the detail request run alongside tasks started
	 * with plain execute(), which share AsyncTask's serial executor. loadData is also reached from
	 * inside DealMoodleTask.doInBackground through loginByPone.
	 */
	private void loadData(){
		
        new GetGoodsInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        
	}
	
	
	
	/**
	 * Binds every view once and routes all clicks to mClickListener, which dispatches on the view
	 * id. The progress layout also gets the listener. Its id matches no branch, so while it is
	 * shown a tap on it does nothing.
	 */
	private void initView(){
		
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressLayout.setOnClickListener(mClickListener);
        
        mGoodsContentLayout = (RelativeLayout) findViewById(R.id.goods_content_layout);
        
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mCatalogLayout = (RelativeLayout) findViewById(R.id.goods_layout_3);
        
        mGoodsBriefLayout = (RelativeLayout) findViewById(R.id.goods_layout_2);
        
		mScrollview = (ScrollView) findViewById(R.id.goods_scrollview);

		// Starts the goods page at its top.
		mScrollview.smoothScrollTo(0, 0);

		mDetailScrollview = (ScrollView) findViewById(R.id.detail_scrollview);
		
        mIvReturn = (ImageView) findViewById(R.id.iv_topmenu_left_image);
		mTvDetail = (TextView) findViewById(R.id.tv_topmenu_detail);
		mTvGoods = (TextView) findViewById(R.id.tv_topmenu_goods);
		mTvComments = (TextView) findViewById(R.id.tv_topmenu_comments);
        mIvHeaderList = (ImageView) findViewById(R.id.iv_topmenu_right_image);
        
        // The goods tab starts selected, so it gets the same 14sp bold style that the tab click
        // branch applies.
        mTvGoods.setTextSize(14);
		mTvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        // The cover view is never made visible here, but updateGoodsInfoView still loads the
        // bitmap into it. The share branch reads its drawable as the share thumbnail.
        mIvCover.setVisibility(View.GONE);
        
        mBannerView = (BannerView) findViewById(R.id.bannerview);
        mBannerView.setStrech(false);
        
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvType.setVisibility(View.GONE);
        
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPrice1 = (TextView) findViewById(R.id.tv_price_1);
        mTvPrice1Info = (TextView) findViewById(R.id.tv_price_info_1);
        mTvAuthor = (TextView) findViewById(R.id.tv_author);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        
        mTvPublishDate = (TextView) findViewById(R.id.tv_publish_date);
        mTvPublishFormat = (TextView) findViewById(R.id.tv_publish_format);
        mTvPublishPage = (TextView) findViewById(R.id.tv_publish_page);
        mTvGoodsBrief = (TextView) findViewById(R.id.tv_goods_brief);
        mTvGoodsMore = (TextView) findViewById(R.id.tv_goods_more);
        mTvGoodsCatalog = (TextView) findViewById(R.id.tv_goods_catalog);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvCartCount = (TextView) findViewById(R.id.tv_cart_count);
        
        mTvCartDelNum = (TextView) findViewById(R.id.tv_cart_count_del);
        mTvCartAddNum = (TextView) findViewById(R.id.tv_cart_count_add);
        
        mTvCommentsHeaderLeft = (TextView) findViewById(R.id.tv_goods_comments_header_left);
        mTvCommentsHeaderRight = (TextView) findViewById(R.id.tv_goods_comments_header_right);
        mTvCommentsMore = (TextView) findViewById(R.id.tv_goods_comments_more);
        mCommentsListView = (MyListView) findViewById(R.id.goods_comments_listview);

        mRlFavor = (RelativeLayout) findViewById(R.id.rl_bottommenu_favor);
        mIvFavor = (ImageView) findViewById(R.id.iv_favor);
        mRlCart = (RelativeLayout) findViewById(R.id.rl_bottommenu_cart);
        mTvAddCart = (TextView) findViewById(R.id.tv_bottommenu_add_cart);
        mTvBuy = (TextView) findViewById(R.id.tv_bottommenu_buy);
        
        mGoodsDetailLayout = (RelativeLayout) findViewById(R.id.gooddetail_layout);
        mIvDetailCover = (ImageView) findViewById(R.id.iv_detail_cover);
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
        // Keeps the favour/cart/buy bar drawn above the scrolling content that shares its parent.
        mGoodsBottomLayout.bringToFront();
        mGoodsRecommendLayout = (RelativeLayout) findViewById(R.id.goods_recommend_layout);
        mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_content_layout);

        mCommentLayout = (LinearLayout) findViewById(R.id.comments_layout);
        mTab4NoticeImage = (ImageView) findViewById(R.id.tab_4_notice_image);
        mTab4NoticeText = (TextView) findViewById(R.id.tab_4_notice_text);
        
        mTvGoodsRecommendTitle = (TextView) findViewById(R.id.tv_goods_recommend_title);

        mTvGoodsAssociate = (TextView) findViewById(R.id.tv_associate);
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
        mTvCartDelNum.setOnClickListener(mClickListener);
        mTvCartAddNum.setOnClickListener(mClickListener);
        mRlCart.setOnClickListener(mClickListener);
        mTvAddCart.setOnClickListener(mClickListener);
        mTvBuy.setOnClickListener(mClickListener);

        
        mTvCommentsAll.setOnClickListener(mClickListener);
        mTvCommentsGood.setOnClickListener(mClickListener);
        mTvCommentsMid.setOnClickListener(mClickListener);
        mTvCommentsBad.setOnClickListener(mClickListener);
        
		// Sets the filter highlight to match the initial mCurrentCommentsLevel of
		// COMMENTS_TYPE_ALL.
		setCommentsView(COMMENTS_TYPE_ALL);
		
		// The progress overlay is raised above all content until GetGoodsInfoTask hides it,
		// whether or not the detail arrived.
		if(mProgressLayout != null){
		    mProgressLayout.setVisibility(View.VISIBLE);
		    mProgressLayout.bringToFront();
		    if(mProgressBar != null){
		    	mProgressBar.setVisibility(View.VISIBLE);
		    }
		}

	}

	/**
	 * If a share popup was created earlier, addShare is called on it again each time the activity
	 * resumes.
	 */
	public void onResume() {
		super.onResume();

		if(mGoodsPopMenuView != null){
			mGoodsPopMenuView.addShare();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	/**
	 * Only restyles the four filter buttons. The selected one gets salebook_comments_style with
	 * #e69b2e text, and the others get salebook_comments_style1 with #7d7d7d text. The caller
	 * changes mCurrentCommentsLevel and the list separately. A type outside 0 to 3 changes
	 * nothing.
	 */
	private void setCommentsView(int type){
		switch(type){
		case COMMENTS_TYPE_ALL:
			mTvCommentsAll.setBackgroundResource(R.drawable.salebook_comments_style);
			mTvCommentsGood.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsMid.setBackgroundResource(R.drawable.salebook_comments_style1);
			mTvCommentsBad.setBackgroundResource(R.drawable.salebook_comments_style1);
            
			mTvCommentsAll.setTextColor(Color.parseColor("#e69b2e"));
			mTvCommentsGood.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsMid.setTextColor(Color.parseColor("#7d7d7d"));
			mTvCommentsBad.setTextColor(Color.parseColor("#7d7d7d"));
			break;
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
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener(){
		
		public void onClick(View v){
			
			int vid = v.getId();
			
			if(vid == R.id.iv_topmenu_left_image){

				exit();
			}else if(vid == R.id.tv_topmenu_detail){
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

			}else if(vid == R.id.tv_topmenu_goods){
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
				
				// Going back to the goods tab always returns its scroll view to the top.
				mScrollview.smoothScrollTo(0, 0);

			}else if(vid == R.id.tv_topmenu_comments){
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
			}else if(vid == R.id.iv_topmenu_right_image){

				// Builds the share parameters from the loaded detail. When the detail has not
				// arrived, only the fixed fields are set. The thumbnail is taken only if the cover
				// view holds a BitmapDrawable.
				GoodsPopupMenu.ShareParam shareParam = new GoodsPopupMenu.ShareParam();
				shareParam.platformType = "weixin";
				shareParam.originType = 2;
				shareParam.resourceType = 3;
				if(mGoodsDetail != null){
					shareParam.resourceUuid = mGoodsDetail.getPaperbookId();
					shareParam.title = mGoodsDetail.getPaperbookName();
					shareParam.description = mGoodsDetail.getPaperbookDescription();
				}
				
				BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvCover.getDrawable();
				if(bitmapDrawable != null){
				    shareParam.thumb = bitmapDrawable.getBitmap();
				}
				
				// Each tap builds a new popup. The field keeps only the latest one, and onResume
				// and onDestroy act on that one.
				mGoodsPopMenuView = new GoodsPopupMenu(mContext, mIvHeaderList, shareParam);
				mGoodsPopMenuView.showPopupWindow();

			}else if(vid == R.id.tv_goods_comments_more){
			    // The "more" links reuse the tab buttons through performClick, so their styling
			    // and visibility logic stays in one place.
			    mTvComments.performClick();
			}else if(vid == R.id.tv_goods_more){
				mTvDetail.performClick();
			}else if(vid == R.id.tv_goods_catalog){
				// After switching to the detail tab, the detail scroll view is moved so that the
				// catalog text is in view.
				mTvDetail.performClick();
				ViewUtils.scrollToView(mDetailScrollview, mTvDetailCatalog);
			}else if(vid == R.id.rl_bottommenu_favor){
				String paperbookId = "";
				if(mGoodsDetail != null){
					paperbookId = mGoodsDetail.getPaperbookId();
				}

				boolean isInFavorOperation = isInAddFavorOperation;
				if(isInFavorOperation || StringUtils.isEmpty(paperbookId)){
					return;
				}
				isInAddFavorOperation = true;
				
				if(isFavored){
                    mAddOrRemoveFavor = false;
				}else{
                    mAddOrRemoveFavor = true;
				}
				
				new DealFavorTask().execute();

			}else if(vid == R.id.rl_bottommenu_cart){
				
				gotoPaperCartActivity();

				
			}else if(vid == R.id.tv_bottommenu_add_cart){
				

				// Add-to-cart needs a loaded book id. The offline toast does not stop the request.
				// DealCartTask checks the network again and reports its own message.
				String paperbookId = "";
				if(mGoodsDetail != null){
					paperbookId = mGoodsDetail.getPaperbookId();
				}
				
				if(StringUtils.isEmpty(paperbookId)){
					return;
				}
				if (!HttpUtils.checkWiFiActive(mContext)) {
					MyAlertMessage.showToast("网络连接失败,请检查网络!",
							mContext);
				}
				boolean isInAdd = isInAddCartOperation;
				isInAddCartOperation = true;
				
				// The quantity goes to DealCartTask as a string, for example "2", and ends up as
				// the count field of the cart JSON.
				if(mCartCount > 0){
					String[] params = {""+mCartCount};
					new DealCartTask().execute(params);
				}else{
					MyAlertMessage.showToast("商品数量错误!",
							mContext);
				}

				
			}else if(vid == R.id.tv_bottommenu_buy){
				String paperbookId = "";
				if(mGoodsDetail != null){
					paperbookId = mGoodsDetail.getPaperbookId();
				}

				if(StringUtils.isEmpty(paperbookId)){
					return;
				}
				if (!HttpUtils.checkWiFiActive(mContext)) {
					MyAlertMessage.showToast("网络连接失败,请检查网络!",
							mContext);
				}
				gotoConfirmOrderActivity();

			}else if(vid == R.id.tv_goodscomments_all){
				setCommentsView(COMMENTS_TYPE_ALL);
				mCurrentCommentsLevel = COMMENTS_TYPE_ALL;
			    setAllComments();
			    setComments1(mCommentsList1);
			}else if(vid == R.id.tv_goodscomments_good){
				setCommentsView(COMMENTS_TYPE_GOOD);
				mCurrentCommentsLevel = COMMENTS_TYPE_GOOD;
			    setAllComments();
			    setComments1(mCommentsList1);
			}else if(vid == R.id.tv_goodscomments_middle){
				setCommentsView(COMMENTS_TYPE_MID);
				mCurrentCommentsLevel = COMMENTS_TYPE_MID;
			    setAllComments();
			    setComments1(mCommentsList1);
			}else if(vid == R.id.tv_goodscomments_bad){
				setCommentsView(COMMENTS_TYPE_BAD);
				mCurrentCommentsLevel = COMMENTS_TYPE_BAD;
			    setAllComments();
			    setComments1(mCommentsList1);
			}else if(vid == R.id.tv_cart_count_del){

				if(mCartCount <= 1){
					mTvCartDelNum.setTextColor(Color.parseColor("#d6d6d6"));
					mCartCount = 1;
				}else{
					
					mTvCartDelNum.setTextColor(Color.parseColor("#7d7d7d"));

					mCartCount--;
				}

				mTvCartCount.setText(""+mCartCount);
				
			}else if(vid == R.id.tv_cart_count_add){
				
				mCartCount++;
				mTvCartCount.setText(""+mCartCount);
				mTvCartDelNum.setTextColor(Color.parseColor("#7d7d7d"));

			}else if(vid == R.id.tv_associate){

				gotoGoodsDetailActivity();
				
			}

		}
		
	};
	
	/**
	 * This runs on the main thread 100 ms after the detail is shown. It starts the
	 * address/express, comments and recommendation tasks on the thread pool so that they run at
	 * the same time. Each of them reads mGoodsDetail, so it is posted only after a detail with an
	 * id has arrived.
	 */
	Runnable mTaskRunnable = new Runnable(){

        public void run(){
            mGetPaperAddressDataTask = new GetPaperAddressDataTask();
            mGetPaperAddressDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            
        	mGetCommentsDataTask = new GetCommentsDataTask();
        	mGetCommentsDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	        	
            mGetRecommentDataTask = new GetRecommentDataTask();
            mGetRecommentDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
		
	};
	
	/**
	 * A message with what 0 refreshes the favour icon on the main thread. Any other message is
	 * ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == 0){
				setFavorStatus();
			}
		}
	};
	
	/**
	 * Builds a one-seller, one-item order from the loaded detail with quantity mCartCount. The
	 * seller's free-postage threshold comes from its first express type. The address and express
	 * lists are whatever GetPaperAddressDataTask has stored so far, and may be null. No page opens
	 * when the discount price is empty, cannot be parsed, or formats to "0.00". For example,
	 * "12.5" becomes the item price "12.50", while "0" becomes "0.00" and the method returns.
	 */
	private void gotoConfirmOrderActivity(){
		  PaperCartItem item = new PaperCartItem();
		  
		  if(mExpressList != null && mExpressList.size() > 0){
		      item.setCpFreePostageMoney(mExpressList.get(0).getFreePostageMoney());
		  }
		  
		  item.setCpLoginName(mGoodsDetail.getCpLoginName());
		  item.setCpShowName(mGoodsDetail.getCpShowName());
		  item.setExpresses(mExpressList);
		  
		  PaperCartGoodsBean goodsBean = new PaperCartGoodsBean();
		  goodsBean.setPaperbookId(mGoodsDetail.getPaperbookId());
		  goodsBean.setPaperbookName(mGoodsDetail.getPaperbookName());
		  goodsBean.setIconUrl(mGoodsDetail.getIconUrl());
		  String priceValue = mGoodsDetail.getDiscountPrice();
		  if(!StringUtil.isEmpty(priceValue)){

			  try{
				  DecimalFormat df = new DecimalFormat("0.00");
				  String formatStr = df.format(Float.parseFloat(priceValue));
				  // free goods are not ordered from here
				  if(!StringUtil.isEmpty(formatStr) && formatStr.equals("0.00")){
					  return;
				  }
				  goodsBean.setPaperbookPrice(formatStr);
				  
			  }catch(Exception e){
				  return;
			  }
		  }else{
			  return;
		  }
		  goodsBean.setQuantity(""+mCartCount);
		  goodsBean.setSelect(true);
		  
		  
		  ArrayList<PaperCartGoodsBean> goods = new ArrayList<PaperCartGoodsBean>();
		  goods.add(goodsBean);
		  item.setGoods(goods);
		  
	      ArrayList<PaperCartItem> cartItems = new ArrayList<PaperCartItem>();
	      cartItems.add(item);
		        PaperOrderBean orderBean = new PaperOrderBean(mAddressList, "1",
		        		cartItems);
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("paperOrder", orderBean);
		        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
		        intent.putExtras(bundle);
		        startActivity(intent);
	}
	
	/**
	 * A page reached from the fromMoodle launch goes back to the home tab of MainActivity rather
	 * than to whatever was below it. gotoMain already finishes this activity, and the following
	 * finish() is harmless on an activity that is already finishing.
	 */
	private void exit(){
		if(mImageWorker != null){
			mImageWorker = null;
		}
		if(mFromMoodle != null && mFromMoodle.equals("yes")){
			gotoMain("home");
		}
		finish();
	}

	/**
	 * Back runs exit first. super.onKeyDown then still receives the key, so the default back
	 * handling also takes place.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){

			exit();
		}
		
		return super.onKeyDown(keyCode, event);
	}

    /**
     * This handler is created during field initialisation on the main thread, so mTaskRunnable
     * runs on the main looper. onDestroy sets it to null, and GetGoodsInfoTask checks for that
     * before posting.
     */
    Handler mTaskHandler = new Handler();
    GetCommentsDataTask mGetCommentsDataTask;
    GetRecommentDataTask mGetRecommentDataTask;
    
    GetPaperAddressDataTask mGetPaperAddressDataTask;
    
	private static final int MSG_ERROR = -1;
	
    /**
     * Both lists are written by GetPaperAddressDataTask on a background thread and read only when
     * the user taps buy. Each is null when the user is not activated, when the request returned an
     * error, or when the task has not finished.
     */
    private ArrayList<PaperReceiverAddress> mAddressList; 
    private ArrayList<PaperExpress> mExpressList;

	private Object getPaperBookExpressAddressList(String loginName) {
		CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
		Object object = util.getPaperBookExpressAddressList(loginName);

		return object;
	}
	
	private Object getCpExpressTypeList(String cpLoginName) {
		CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
		Object object = util.getCpExpressTypeList(cpLoginName);

		return object;
	}
	
	/**
	 * Needs the locally stored activation info to get the login name. When there is none, the
	 * method returns null without making a request.
	 */
	private ArrayList<PaperReceiverAddress> getPaperAddressData(){

        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if(info != null){
            String loginName = info.getLoginName();
            return getPaperAddressList(loginName);
        }
		
		return null;
	}
	
	/**
	 * The cloud helper signals an error by returning a JSONObject, and that case returns null.
	 * Anything else is treated as CloudData, and its data is parsed into receiver addresses. The
	 * loop only logs each one.
	 */
	private ArrayList<PaperReceiverAddress> getPaperAddressList(String loginName) {

		Log.i("", "getCartList");

		ArrayList<PaperReceiverAddress> dataList = new ArrayList();

		Object object = getPaperBookExpressAddressList(loginName);

		if(object instanceof JSONObject){
			Log.i("", "getPaperAddressList 1111");
			return null;
		}else{
			Log.i("", "getPaperAddressList 222");
		    dataList = (ArrayList<PaperReceiverAddress>) CloudPlatformsUtils.getJSONArray(PaperReceiverAddress.class, ((CloudData)object).getData());
			if (dataList != null) {
	            Log.i("", "getPaperAddressList 333, getPaperAddressList size: "+dataList.size());
	            for(int i=0; i<dataList.size(); i++){
					
					Log.i("", "dataList "+i+" -getId: "+ dataList.get(i).getId());
					Log.i("", "dataList "+i+" -getReceiverAddress: "+ dataList.get(i).getReceiverAddress());
					Log.i("", "dataList "+i+" -getReceiverName: "+ dataList.get(i).getReceiverName());
					Log.i("", "dataList "+i+" -getReceiverPhone: "+ dataList.get(i).getReceiverPhone());
					Log.i("", "dataList "+i+" -getReceiverArea: "+ dataList.get(i).getReceiverArea());
					Log.i("", "dataList "+i+" -getAddressDefault: "+ dataList.get(i).getAddressDefault());
				    
	            }
			}
		}	
		return dataList;
	}
	
	/**
	 * A null seller login name skips the request. Each parsed express copies its id into
	 * expressTypeId, so the order built from it carries that id under the field the order expects.
	 */
	private ArrayList<PaperExpress> getCpExpressList(String cpLoginName) {

		if(cpLoginName == null){
			return null;
		}
		Log.i("", "getCpExpressList");

		ArrayList<PaperExpress> dataList = new ArrayList();

		Object object = getCpExpressTypeList(cpLoginName);

		if(object instanceof JSONObject){
			Log.i("", "getCpExpressList 1111");
			return null;
		}else{
			Log.i("", "getPaperAddressList 222");
		    dataList = (ArrayList<PaperExpress>) CloudPlatformsUtils.getJSONArray(PaperExpress.class, ((CloudData)object).getData());
			if (dataList != null) {
				Log.i("", "getPaperAddressList 333, getCpExpressList size: "+dataList.size());
				for(int i=0; i<dataList.size(); i++){
					
					dataList.get(i).setExpressTypeId(dataList.get(i).getId());
					Log.i("", "dataList "+i+" -getExpressTypeId: "+ dataList.get(i).getId());
					Log.i("", "dataList "+i+" -getExpressTypeId: "+ dataList.get(i).getExpressTypeId());
					Log.i("", "dataList "+i+" -getExpressName: "+ dataList.get(i).getExpressName());
					Log.i("", "dataList "+i+" -getFirstPostageMoney: "+ dataList.get(i).getFirstPostageMoney());
					Log.i("", "dataList "+i+" -getIncreasePostageMoney: "+ dataList.get(i).getIncreasePostageMoney());
				    
                }
			}
		}	
		return dataList;
	}


	
	/**
	 * Copies the loaded detail into the goods, detail and header views, then starts the cover,
	 * detail-picture and banner images. A null detail, for example after an offline load, hides
	 * the title, price, author and publish rows and returns.
	 */
	private void updateGoodsInfoView(){
		
		if(mGoodsDetail == null){
			mTvName.setVisibility(View.INVISIBLE);
			mTvPrice.setVisibility(View.GONE);
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
			mTvAuthor.setVisibility(View.INVISIBLE);
			mTvPublish.setVisibility(View.INVISIBLE);
			
			mTvPublishDate.setVisibility(View.INVISIBLE);
			mTvPublishFormat.setVisibility(View.INVISIBLE);
			mTvPublishPage.setVisibility(View.INVISIBLE);
			
			return;
		}
		
        if(!StringUtil.isEmpty(mGoodsDetail.getPaperbookName())){
            mTvName.setText(mGoodsDetail.getPaperbookName());
	    }else{
	    	mTvName.setText("");
	    }
        
    	// The shown price falls back to the list price when there is no discount price. For
    	// example, discount "" with list "39" shows "39.00", and because the two strings are then
    	// equal, the struck-through price is hidden.
    	String discountPrice = mGoodsDetail.getDiscountPrice();
    	String priceUnit = "¥";
    	String paperbookPrice = mGoodsDetail.getPaperbookPrice();

    	if(StringUtil.isEmpty(discountPrice)){
    		discountPrice = paperbookPrice;
    	}
		if(!StringUtil.isEmpty(discountPrice)){
			
			mTvPrice.setVisibility(View.VISIBLE);
			try{
				DecimalFormat df = new DecimalFormat("0.00");
				String formatStr = df.format(Float.parseFloat(discountPrice));
				// A price that formats to "0.00" is shown as the free label, and its compound
				// drawables are removed. A price that cannot be parsed as a float is shown raw,
				// also without drawables.
				if(!StringUtil.isEmpty(formatStr) && formatStr.equals("0.00")){
					formatStr = "免费";
					mTvPrice.setCompoundDrawables(null, null, null, null);
				}
				mTvPrice.setText(formatStr);
			}catch(Exception e){
				mTvPrice.setCompoundDrawables(null, null, null, null);
        		mTvPrice.setText(discountPrice);
        	}
        	
            // setFlags replaces all of the paint's flags with strike-through alone. It is applied
            // whenever a shown price exists, even if the list price is then hidden.
            mTvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			mTvPrice.setVisibility(View.GONE);
		}
		
		if(!StringUtil.isEmpty(paperbookPrice)){

			// The comparison is of raw strings, not numbers. Discount "39" with list "39.00"
			// counts as different, so both prices appear: "39.00" and a struck-through "¥39.00".
			if(!StringUtil.isEmpty(discountPrice) && discountPrice.equals(paperbookPrice)){
				mTvPrice1Info.setVisibility(View.INVISIBLE);
				mTvPrice1.setVisibility(View.INVISIBLE);
			}else{
	            mTvPrice1Info.setVisibility(View.VISIBLE);
	            mTvPrice1.setVisibility(View.VISIBLE);
	            try{
					DecimalFormat df = new DecimalFormat("0.00");
					String formatStr = df.format(Float.parseFloat(paperbookPrice));
					// A list price of zero hides the struck-through price and its label entirely.
					// Only the main price row remains.
					if(!StringUtil.isEmpty(formatStr) && formatStr.equals("0.00")){
						mTvPrice1Info.setVisibility(View.GONE);
						mTvPrice1.setVisibility(View.GONE);
						mTvPrice1.setText("免费");
					}else{
				        mTvPrice1.setText(priceUnit+formatStr);
					}
				}catch(Exception e){
        			mTvPrice1.setText(paperbookPrice);
        	
					mTvPrice1Info.setText("");
				}
			}
		}else{
			mTvPrice1.setText("");
			mTvPrice1.setVisibility(View.INVISIBLE);
			mTvPrice1Info.setVisibility(View.INVISIBLE);
		}
        
		if(!StringUtil.isEmpty(mGoodsDetail.getAuthors())){
			mTvAuthor.setVisibility(View.VISIBLE);
            mTvAuthor.setText(mGoodsDetail.getAuthors());
		}else{
			mTvAuthor.setVisibility(View.GONE);
		}
        
		if(!StringUtil.isEmpty(mGoodsDetail.getCpShowName())){
			mTvPublish.setVisibility(View.VISIBLE);
            mTvPublish.setText(mGoodsDetail.getCpShowName());
		}else{
			mTvPublish.setVisibility(View.INVISIBLE);
		}
		
		if(!StringUtil.isEmpty(mGoodsDetail.getPublishDate())){
			mTvPublishDate.setVisibility(View.VISIBLE);
            mTvPublishDate.setText("出版日期  " + mGoodsDetail.getPublishDate());
		}else{
			// The publish-date row stays visible even without a date, and then shows only its
			// label.
			mTvPublishDate.setVisibility(View.VISIBLE);
			mTvPublishDate.setText("出版日期  ");
		}
		
		if(!StringUtil.isEmpty(mGoodsDetail.getFormat())){
			mTvPublishFormat.setVisibility(View.VISIBLE);
            mTvPublishFormat.setText("开本  " + mGoodsDetail.getFormat());
		}else{
			mTvPublishFormat.setVisibility(View.INVISIBLE);
		}

		if(!StringUtil.isEmpty(mGoodsDetail.getPageNum())){
			mTvPublishPage.setVisibility(View.VISIBLE);
            mTvPublishPage.setText("页数  " + mGoodsDetail.getPageNum() + "页");
		}else{
			mTvPublishPage.setVisibility(View.INVISIBLE);
		}
		
		// With no description, the whole brief section on the goods tab is removed. Otherwise the
		// text and its "more" view are both passed to ViewUtils.setTextMore.
		if(!StringUtil.isEmpty(mGoodsDetail.getPaperbookDescription())){
            mTvGoodsBrief.setText(mGoodsDetail.getPaperbookDescription());
        	ViewUtils.setTextMore(mTvGoodsBrief, mTvGoodsMore);
		}else{
        	mTvGoodsBrief.setText("");
        	mTvGoodsMore.setVisibility(View.GONE);
        	mGoodsBriefLayout.setVisibility(View.GONE);
		}

		if(!StringUtil.isEmpty(mGoodsDetail.getPaperbookDescription())){
            mTvDetailDesc.setText(mGoodsDetail.getPaperbookDescription());
			mTvDetailDesc.setVisibility(View.VISIBLE);
			mTvDetailDescTitle.setVisibility(View.VISIBLE);
		}else{
            mTvDetailDesc.setText("");
			mTvDetailDesc.setVisibility(View.GONE);
			mTvDetailDescTitle.setVisibility(View.GONE);
		}

		if(!StringUtil.isEmpty(mGoodsDetail.getAuthors())){
            mTvDetailAuthorInfo.setText(mGoodsDetail.getAuthors());
			mTvDetailAuthorInfo.setVisibility(View.VISIBLE);
			mTvDetailAuthorInfoTitle.setVisibility(View.VISIBLE);
		}else{
            mTvDetailAuthorInfo.setText("");
			mTvDetailAuthorInfo.setVisibility(View.GONE);
			mTvDetailAuthorInfoTitle.setVisibility(View.GONE);
		}

		if(!StringUtil.isEmpty(mGoodsDetail.getPaperbookCatalog())){
            mTvDetailCatalog.setText(mGoodsDetail.getPaperbookCatalog());
            // The catalog section on the goods tab follows the same text as the catalog on the
            // detail tab, so the catalog link only appears when there is something to scroll to.
            mCatalogLayout.setVisibility(View.VISIBLE);
			mTvDetailCatalog.setVisibility(View.VISIBLE);
			mTvDetailCatalogTitle.setVisibility(View.VISIBLE);
		}else{
            mTvDetailCatalog.setText("");
            mCatalogLayout.setVisibility(View.GONE);
			mTvDetailCatalog.setVisibility(View.GONE);
			mTvDetailCatalogTitle.setVisibility(View.GONE);
		}

    	// Both book-info views are hidden first. The branch below makes them visible again only
    	// for a non-empty structure text.
    	mTvDetailBookInfo.setVisibility(View.GONE);
    	mTvDetailBookInfoTitle.setVisibility(View.GONE);
		if(!StringUtil.isEmpty(mGoodsDetail.getBookMsgStructure())){
            mTvDetailBookInfo.setText(mGoodsDetail.getBookMsgStructure());
			mTvDetailBookInfo.setVisibility(View.VISIBLE);
			mTvDetailBookInfoTitle.setVisibility(View.VISIBLE);
		}else{
            mTvDetailBookInfo.setText("");
			mTvDetailBookInfo.setVisibility(View.GONE);
			mTvDetailBookInfoTitle.setVisibility(View.GONE);
		}
        
		// The cover view is kept INVISIBLE. The loader still fills it, because the share action
		// reads its bitmap.
		mIvCover.setVisibility(View.INVISIBLE);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		String imagePath = Formater.formatUrl("books.example", mGoodsDetail.getIconUrl());

		// On failure or cancellation the bundled book_cover drawable is used. On success a copy of
		// the bitmap gets a drawn shadow before it is shown. A null bitmap leaves the view as it
		// was.
		ImageLoader.getInstance().displayImage(imagePath, mIvCover, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Bitmap failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
				mIvCover.setImageBitmap(failBitmap);
				
			}

			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (null == loadedImage) {
					return;
				}
				Bitmap dstBitmap = ImageUtils.drawImageShadow(loadedImage.copy(Bitmap.Config.ARGB_8888, false),
						PaperGoodsDetailActivity.this);
				mIvCover.setImageBitmap(dstBitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Bitmap failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
				mIvCover.setImageBitmap(failBitmap);
				
			}
		});

        // The detail picture URL is passed to the loader as is, unlike the cover URL, which goes
        // through Formater.formatUrl first.
        if(StringUtil.isEmpty(mGoodsDetail.getAllDetailPic())){
        	mIvDetailCover.setVisibility(View.GONE);
        }else{
        	mIvDetailCover.setVisibility(View.VISIBLE);
            imagePath = mGoodsDetail.getAllDetailPic();
    		
    		ImageLoader.getInstance().displayImage(imagePath, mIvDetailCover, options, new ImageLoadingListener() {
    			@Override
    			public void onLoadingStarted(String imageUri, View view) {
    			}
    
    			@Override
    			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    				Bitmap failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
    				mIvDetailCover.setImageBitmap(failBitmap);
    				
    			}
    
    			@SuppressLint("NewApi")
    			@Override
    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    				if (null == loadedImage) {
    					return;
    				}
    				Bitmap dstBitmap = ImageUtils.drawImageShadow(loadedImage.copy(Bitmap.Config.ARGB_8888, false),
    						PaperGoodsDetailActivity.this);
    				mIvDetailCover.setImageBitmap(dstBitmap);
    			}
    
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) {
    				Bitmap failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_cover);
    				mIvDetailCover.setImageBitmap(failBitmap);
    				
    			}
    		});
        }


        // The banner list is reused and cleared on every render, so a reloaded detail does not
        // keep old pictures. The preview field is a comma-separated list of picture URLs:
        // "a.jpg,b.jpg" becomes two banners, and an empty field gives the banner an empty list.
        if(mBannerList == null){
        	mBannerList = new ArrayList();

        }
        mBannerList.clear();
        String previewPic = mGoodsDetail.getAllPreViewPic();
        if(!StringUtil.isEmpty(previewPic)){
        	String[] picArray = previewPic.split(",");
        	if(picArray.length > 0){
                for(int i=0; i<picArray.length; i++){
                    Banner banner = new Banner();
                    banner.setBannerPic(picArray[i]);
                    mBannerList.add(banner);
                }
        	}
        }
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setFormatImgUrl(false);
        mBannerView.setData(mBannerList);
        mBannerView.startAutoScroll();
        
		// Comments and recommendations start hidden. Their own tasks show them once data arrives,
		// after this render.
		mCommentLayout.setVisibility(View.GONE);
        mTvGoodsRecommendTitle.setVisibility(View.GONE);
		mRecommendLayout.setVisibility(View.GONE);
		mGoodsRecommendLayout.setVisibility(View.GONE);
		
    	// Only favorite_status "1" counts as favoured. Null, empty or any other value shows the
    	// plain icon.
    	if(!StringUtil.isEmpty(mGoodsDetail.getFavorite_status()) && mGoodsDetail.getFavorite_status().equals("1")){
    		isFavored = true;
    	}else{
    		isFavored = false;
    	}
        setFavorStatus();
        
        // An unparsable cart count shows no badge and leaves mShowCartCount at 0. When shopcarNum
        // is empty, mShowCartCount keeps its earlier value while the badge is still hidden.
        int cartNum = 0;
        if(!StringUtil.isEmpty(mGoodsDetail.getShopcarNum())){
        	try{
        		cartNum = Integer.parseInt(mGoodsDetail.getShopcarNum());
        	}catch(Exception e){
        		cartNum = 0;
        	}
        	mShowCartCount = cartNum;
        }
        setCartNoticeView(cartNum);
        
        // The e-book link appears only when the detail named a related resource with an id and a
        // price. The discount price is preferred over the plain price. A price equal to the free
        // label, or one that Formater.formatPrice turns into "0.00", shows the free wording. Any
        // other price shows the formatted amount with the yuan unit.
        if(mAssociateResource != null && !StringUtil.isEmpty(mAssociateResource.getResourceId())){
		
			String price2 = "";
			if (!StringUtil.isEmpty(mAssociateResource.getResourceDiscountPrice())) {
				price2 = mAssociateResource.getResourceDiscountPrice();
			} else if (!StringUtil.isEmpty(mAssociateResource.getResourcePrice())) {
				price2 = mAssociateResource.getResourcePrice();
			}

			if (!StringUtil.isEmpty(price2)) {

				
				if(price2.equals("免费")){
					mTvGoodsAssociate.setText("购买电子书(免费)");
				}else{
					String priceStr = Formater.formatPrice(price2);
					if(!StringUtil.isEmpty(priceStr) && priceStr.equals("0.00")){
						priceStr = "免费";
					}
		
					if(priceStr.equals("免费")){
	                    mTvGoodsAssociate.setText("购买电子书(免费)");
			        }else{
			            mTvGoodsAssociate.setText("购买电子书("+priceStr+"元)");
					}
				}

				mTvGoodsAssociate.setVisibility(View.VISIBLE);
			}
        }
		
	}
	
	/**
	 * Runs after the comments task has finished. It needs both the detail and a parsed comments
	 * object. Otherwise the comments section stays hidden. The tab counts come from the sizes of
	 * the four lists, while the header count and the good-rating text come from the server's own
	 * fields.
	 */
	private void updateGoodsCommentsView(){

		if(mGoodsDetail == null){

			return;
		}
			
		if(mGoodsComments != null){
			
			if(mAllCommentsItems != null && mAllCommentsItems.size() > 0){
				mCommentLayout.setVisibility(View.VISIBLE);
			        
				if(!StringUtil.isEmpty(mGoodsComments.getCommentCount())){
		            mTvCommentsHeaderLeft.setText("商品评论 ("+mGoodsComments.getCommentCount()+"条)");
				}
				if(!StringUtil.isEmpty(mGoodsComments.getGcommentCountRate())){
					mTvCommentsHeaderRight.setText(mGoodsComments.getGcommentCountRate()+"好评");
				}
				
		        if(mCommentsList == null){
		        	mCommentsList = new ArrayList();
		        }
		        mCommentsList.clear();
		        // The goods tab previews no more than three comments. For example, with five
		        // comments it shows items 0, 1 and 2, and with two comments it shows both.
		        if(mAllCommentsItems.size() > 3){
		        	for(int i=0; i<3; i++){
		        		mCommentsList.add(mAllCommentsItems.get(i));
		        	}
		        }else{
					Log.i("", "");
		        	mCommentsList.addAll(mAllCommentsItems);
		        }

		        mTvCommentsAll.setText("全部  ("+mAllCommentsItems.size()+")");
		        
			}else{
				mTvCommentsAll.setText("全部 (0)");
			}
			if(mGoodCommentsItems != null && mGoodCommentsItems.size() > 0){
				mTvCommentsGood.setText("好评  ("+mGoodCommentsItems.size()+")");
			}else{
				mTvCommentsGood.setText("好评 (0)");
			}
			if(mMidCommentsItems != null && mMidCommentsItems.size() > 0){
				mTvCommentsMid.setText("中评  ("+mMidCommentsItems.size()+")");
			}else{
				mTvCommentsMid.setText("中评 (0)");
			}
			if(mBadCommentsItems != null && mBadCommentsItems.size() > 0){
				mTvCommentsBad.setText("差评  ("+mBadCommentsItems.size()+")");
			}else{
				mTvCommentsBad.setText("差评 (0)");
			}
	
			// The filtered list is rebuilt for the current level, so a reload keeps the filter the
			// user had chosen.
			setAllComments();
			setComments(mCommentsList);
			setComments1(mCommentsList1);
		}else{
			mCommentLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * The recommendation view is created once, sized by the first list it receives, and added to
	 * the layout. Later loads only pass new books to it.
	 */
	private void updateRecommentView(){
		if(mGoodsDetail == null){
			return;
		}
		
		if(mSaleBooks != null && mSaleBooks.size() > 0){
		    mTvGoodsRecommendTitle.setVisibility(View.VISIBLE);
			mRecommendLayout.setVisibility(View.VISIBLE);
		    mGoodsRecommendLayout.setVisibility(View.VISIBLE);
		    
		    if(mRecommendContentView == null){
		    	mRecommendContentView = new SubModuleContentView4(
						mContext, mSaleBooks.size(), "style2");
				mRecommendLayout.addView(mRecommendContentView);
		    }
		    mRecommendContentView.setBooks(mSaleBooks);
		}else{
	        mTvGoodsRecommendTitle.setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
		    mGoodsRecommendLayout.setVisibility(View.GONE);
		}
		

	}

	private SubModuleContentView4 mRecommendContentView;
	/**
	 * Refills mCommentsList1 in place from the source list that matches mCurrentCommentsLevel. The
	 * same instance stays with mCommentsAdapter1, so a missing or empty source leaves it empty
	 * rather than stale.
	 */
	private void setAllComments(){

        if(mCommentsList1 != null){
        	mCommentsList1.clear();
        }else{
        	mCommentsList1 = new ArrayList();
        }
        switch(mCurrentCommentsLevel){
        case COMMENTS_TYPE_ALL:
        	if(mAllCommentsItems != null && mAllCommentsItems.size() > 0){
		        mCommentsList1.addAll(mAllCommentsItems);
        	}
        	break;
        case COMMENTS_TYPE_GOOD:
        	if(mGoodCommentsItems != null && mGoodCommentsItems.size() > 0){
		        mCommentsList1.addAll(mGoodCommentsItems);
        	}
        	break;
        case COMMENTS_TYPE_MID:
        	if(mMidCommentsItems != null && mMidCommentsItems.size() > 0){
		        mCommentsList1.addAll(mMidCommentsItems);
        	}
        	break;
        case COMMENTS_TYPE_BAD:
        	if(mBadCommentsItems != null && mBadCommentsItems.size() > 0){
		        mCommentsList1.addAll(mBadCommentsItems);
        	}
        	break;
        }

	}

	/**
	 * A null or empty list is ignored, so the preview keeps whatever it last showed. The adapter
	 * is created on first use and updated after that.
	 */
	public void setComments(ArrayList<CommentsItem> commentsList) {
		if(commentsList == null || commentsList.size() == 0){
			return;
		}
		if(mCommentsAdapter == null){
			mCommentsAdapter = new BookCommentsAdapter(mContext, commentsList, "style1");
			mCommentsListView.setAdapter(mCommentsAdapter);
		}else{
			mCommentsAdapter.setComments(commentsList);
		}

	}
	
	/**
	 * An empty list is accepted here, unlike in setComments, so choosing a filter with no comments
	 * clears the list on screen.
	 */
	public void setComments1(ArrayList<CommentsItem> commentsList) {
		if(commentsList == null){
			return;
		}
		if(mCommentsAdapter1 == null){
			mCommentsAdapter1 = new BookCommentsAdapter(mContext, commentsList, "style2");
			mCommentsListView1.setAdapter(mCommentsAdapter1);
		}else{
			mCommentsAdapter1.setComments(commentsList);
		}

	}
	
	/**
	 * These thin wrappers each build a fresh CloudPlatformsUtils for one request. They run on
	 * background threads and return the helper's raw result: either a JSONObject error or a
	 * CloudData.
	 */
	private Object getGoodsDetailInfoFromNet(String paperbookId, String loginName){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.getPaperBookDetailInfo(paperbookId, loginName);
		return object;
	}
	
	private Object getBookCommentsFromNet(String paperBookId){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.getPaperBookCommentById(paperBookId);
		return object;
	}
	
	private Object getBookRelatedResourceFromNet(String resourceType, String resourceId){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.getRelateResource(resourceType, resourceId);
		return object;
	}

    /**
     * This field is set as a side effect of getBookInfoFromNet whenever the detail carries
     * associate-resource data. When a later detail lacks that data, the earlier value is kept.
     */
    private AssociateResource mAssociateResource;
	/**
	 * Runs on a background thread. The login name is null for a user who is not activated, and it
	 * is still sent so the server can answer without per-user fields. Apart from the JSONObject
	 * error case, a null result means the data would not parse.
	 */
	private PaperGoodsDetail getBookInfoFromNet(String paperbookId){

		Log.i("", "getBookInfoFromNet");
		Object object = null;
		PaperGoodsDetail data = null;
	    
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        String loginName = null;
        if(info != null){
        	loginName = info.getLoginName();
        }
        
        Log.i("", "goodsde getGoodsDetailInfoFromNet in: "+System.currentTimeMillis());

	    object = getGoodsDetailInfoFromNet(paperbookId, loginName);

        Log.i("", "goodsde getGoodsDetailInfoFromNet out: "+System.currentTimeMillis());
	    if(object instanceof JSONObject){
			Log.i("", "getDataFromNet 1111");
			return null;
		}else{
			Log.i("", "getDataFromNet 222");
		    data = CloudPlatformsUtils.getJsonItem(PaperGoodsDetail.class, ((CloudData)object).getData());
			if (data != null) {
	            Log.i("", "getPaperbookId: "+data.getPaperbookId());
	            Log.i("", "getBookVersion: "+data.getBookVersion());
	            Log.i("", "getCpLoginName: "+data.getCpLoginName());
	            Log.i("", "getCpPhone: "+data.getCpPhone());
	            Log.i("", "getCpShowName: "+data.getCpShowName());
	            Log.i("", "getFormat: "+data.getFormat());
	            Log.i("", "getIconUrl: "+data.getIconUrl());
	            Log.i("", "getIsbn: "+data.getIsbn());
	            Log.i("", "getKeywords: "+data.getKeywords());
	            Log.i("", "getPageNum: "+data.getPageNum());
	            Log.i("", "getPaperbookCatalog: "+data.getPaperbookCatalog());
	            Log.i("", "getPaperbookPrice: "+data.getPaperbookPrice());
	            Log.i("", "getPrintDate: "+data.getPrintDate());
	            Log.i("", "getPublishDate: "+data.getPublishDate());
	            Log.i("", "getTextNum: "+data.getTextNum());
	            if (!StringUtil.isEmpty(data.getAssociateResource())) {
					mAssociateResource = CloudPlatformsUtils.getJsonItem(AssociateResource.class, data.getAssociateResource());
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Writes mGoodsComments and the four comment lists for updateGoodsCommentsView to read later
	 * on the UI thread. Each list is replaced only when the server sent that array, so a missing
	 * array keeps its previous content. isDestroy is checked before and after the request.
	 */
	private void getBookComments(String paperbookId){
		Log.i("", "getBookCommentsFromNet");
		
		if(isDestroy){
			return;
		}
		
		Object object = null;
	    
	    object = getBookCommentsFromNet(paperbookId);

	    if(object instanceof JSONObject){
			Log.i("", "getBookComments 1111");
			return;
		}else{
			Log.i("", "getBookComments 222");
			if(isDestroy){
				return;
			}
			mGoodsComments = CloudPlatformsUtils.getJsonItem(GoodsComments.class, ((CloudData)object).getData());
			if (mGoodsComments != null) {
	            Log.i("", "mGoodsComments 333 ");
	            if(mGoodsComments.getAllComment() != null){
	            	mAllCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getAllComment());
	            }
	            if(mGoodsComments.getGComment() != null){
	            	mGoodCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getGComment());
	            }
	            if(mGoodsComments.getMComment() != null){
	            	mMidCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getMComment());
	            }
	            if(mGoodsComments.getBComment() != null){
	            	mBadCommentsItems = (ArrayList<CommentsItem>) CloudPlatformsUtils.getJSONArray(CommentsItem.class, mGoodsComments.getBComment());
	            }
	            
	            if(mAllCommentsItems != null){
					for(int i=0; i<mAllCommentsItems.size(); i++){
					    CommentsItem item = mAllCommentsItems.get(i);
					    if(item != null){
					        Log.i("", "dataList "+i+" -getBuyer: "+ item.getBuyer());
	                        Log.i("", "dataList "+i+" -getBuyerCredit: "+ item.getBuyerCredit());
	                        Log.i("", "dataList "+i+" -getBuyerEvaltime: "+ item.getBuyerEvaltime());
	                        Log.i("", "dataList "+i+" -getBuyerEvaluate: "+ item.getBuyerEvaluate());
	                        Log.i("", "dataList "+i+" -getBuyerExplanation: "+ item.getBuyerExplanation());
	                        
	                        Log.i("", "dataList "+i+" -getSeller: "+ item.getSeller());
	                        Log.i("", "dataList "+i+" -getSellerCredit: "+ item.getSellerCredit());
	                        Log.i("", "dataList "+i+" -getSellerEvaltime: "+ item.getSellerEvaltime());
	                        Log.i("", "dataList "+i+" -getSellerEvaluate: "+ item.getSellerEvaluate());
	                        Log.i("", "dataList "+i+" -getSellerExptime: "+ item.getSellerExptime());
	                        Log.i("", "dataList "+i+" -getOrderId: "+ item.getOrderId());
					    }
					}
	            }
		    }
		}
	    

	}

    /**
     * Turns the related resources into SaleBook items for the recommendation view. Fields the
     * server does not provide are set to empty strings, and null items are skipped. The method
     * returns null on error, on a missing array, or once the activity is destroyed, even partway
     * through the loop.
     */
    private ArrayList<SaleBook> getBookRelatedResource(String resourceId) {
		Log.i("", "getBookRelatedResource");
		
		if(isDestroy){
			return null;
		}
		
		ArrayList<SaleBook> dataList = new ArrayList();
		Object object = null;
	    
	    object = getBookRelatedResourceFromNet(RES_TYPE, resourceId);

		if(isDestroy){
			return null;
		}
		if (object instanceof JSONObject) {
			Log.i("", "getBookRelatedResource 1111");
			return null;
		} else {
			Log.i("", "getBookRelatedResource 222");
	        ArrayList<RelatedResource> relatedResources = (ArrayList<RelatedResource>) CloudPlatformsUtils.getJSONArray(RelatedResource.class, ((CloudData)object).getData());
			if (relatedResources != null) {
	            Log.i("", "getMoreBooksFromNet 333, relatedResources size: "+relatedResources.size());

		        for(int i=0; i<relatedResources.size(); i++){
					RelatedResource item = relatedResources.get(i);
					
					if(isDestroy){
						return null;
					}
					if(item != null){
	                    Log.i("", "dataList "+i+" -getResourceId: "+ item.getResourceId());
	                    Log.i("", "dataList "+i+" -getResourceName: "+ item.getResourceName());
	                    Log.i("", "dataList "+i+" -getGroupId: "+ item.getGroupId());
	                    Log.i("", "dataList "+i+" -getResourcePrice: "+ item.getResourcePrice());
	                    Log.i("", "dataList "+i+" -getId: "+ item.getId());
	                    Log.i("", "dataList "+i+" -getResourceIcon: "+ item.getResourceIcon());
	                    Log.i("", "dataList "+i+" -getResourceAuthor: "+ item.getResourceAuthor());
	                    Log.i("", "dataList "+i+" -getResourceType: "+ item.getResourceType());
	                    Log.i("", "dataList "+i+" -getResourceTypeName: "+ item.getResourceTypeName());
					    
	                    SaleBook saleBook = new SaleBook();
	                    saleBook.setSaleBookId(item.getResourceId());
	                    saleBook.setSaleBookName(item.getResourceName());
	                    saleBook.setPublish("");
	                    saleBook.setPrice(item.getResourcePrice());
	                    if(item.getResourceType() != null){
	                    	saleBook.setBookType(getRelatedResourceType(item.getResourceType()));
	                    }
	                    saleBook.setCoverUrl(item.getResourceIcon());
	                    saleBook.setOrderNo("");
	                    saleBook.setAuthor(item.getResourceAuthor());
	                    saleBook.setDiscountPrice("");
	                    saleBook.setResourceForm("");
	                    
	                    Log.i("", "dataList "+i+" -getSaleBookId: "+ saleBook.getSaleBookId());
	                    Log.i("", "dataList "+i+" -getSaleBookName: "+ saleBook.getSaleBookName());
	                    Log.i("", "dataList "+i+" -getPublish: "+ saleBook.getPublish());
	                    Log.i("", "dataList "+i+" -getPrice: "+ saleBook.getPrice());
	                    Log.i("", "dataList "+i+" -getBookType: "+ saleBook.getBookType());
	                    Log.i("", "dataList "+i+" -getCoverUrl: "+ saleBook.getCoverUrl());
	                    Log.i("", "dataList "+i+" -getAuthor: "+ saleBook.getAuthor());
	                    Log.i("", "dataList "+i+" -getResourceDiscountPrice: "+ saleBook.getDiscountPrice());
	                    
	                    dataList.add(saleBook);
					}
		        }
		        
		        return dataList;
			}else{
				return null;
			}
		}
	}
    
    /**
     * Resource codes 5 and 6 map to 1, 7 maps to 4 and 8 maps to 7. An empty or unknown code gives
     * 0. A non-numeric code makes Integer.parseInt throw NumberFormatException, and this method
     * does not catch it.
     */
    public int getRelatedResourceType(String resType){
    	int ret = 0;
    	
    	if(StringUtil.isEmpty(resType)){

		}else{
			switch(Integer.parseInt(resType)){
		
			case RELATED_RES_TYPE_BOOK:
				ret = 1;
				break;
			case RELATED_RES_TYPE_MEDIA:
				ret = 1;
				break;
			case RELATED_RES_TYPE_PAPER:
				ret = 4;
				break;
			case RELATED_RES_TYPE_PAPERBOOK:
				ret = 7;
				break;
			}
		}
    	
    	return ret;
    }

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Background tasks read this flag between network steps. onDestroy sets it before releasing
	 * anything, so a task that is still running stops at its next check, and onPostExecute skips
	 * updating views.
	 */
	private boolean isDestroy = false;
	public void onDestroy() {
		isDestroy = true;
		// The lists are cleared as well as set to null, because mCommentsList and mCommentsList1
		// are the same instances the adapters hold.
		if(mCommentsList != null){
			mCommentsList.clear();
			mCommentsList = null;
		}
		if(mCommentsList1 != null){
			mCommentsList1.clear();
			mCommentsList1 = null;
		}

		if(mAllCommentsItems != null){
			mAllCommentsItems.clear();
			mAllCommentsItems = null;
		}
		if(mGoodCommentsItems != null){
			mGoodCommentsItems.clear();
			mGoodCommentsItems = null;
		}
		if(mMidCommentsItems != null){
			mMidCommentsItems.clear();
			mMidCommentsItems = null;
		}
		if(mBadCommentsItems != null){
			mBadCommentsItems.clear();
			mBadCommentsItems = null;
		}

		if(mRecommendContentView != null){
			mRecommendContentView = null;
		}
		
		if(mGoodsPopMenuView != null){
			mGoodsPopMenuView.releaseRes();
			mGoodsPopMenuView = null;
		}
		
		if(mSaleBooks != null){
			mSaleBooks.clear();
			mSaleBooks = null;
		}

		if(textBookSQLiteDatabase != null){
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}
		
        mCloudPlatformsUtils = null;
        
        // The pending runnable is removed before the handler is set to null. A GetGoodsInfoTask
        // finishing later sees the null handler and posts nothing.
        if(mTaskHandler != null){
	        mTaskHandler.removeCallbacks(mTaskRunnable);
	        mTaskHandler = null;
        }
		
        // Any of the three follow-up tasks still running is cancelled with interruption. Their
        // doInBackground methods also poll isCancelled and isDestroy between steps.
        if(mGetCommentsDataTask != null){
			  AsyncTask.Status status = mGetCommentsDataTask.getStatus();
			  if(status != AsyncTask.Status.FINISHED){
				  mGetCommentsDataTask.cancel(true);
			  }
		}

        if(mGetRecommentDataTask != null){
			  AsyncTask.Status status = mGetRecommentDataTask.getStatus();
			  if(status != AsyncTask.Status.FINISHED){
				  mGetRecommentDataTask.cancel(true);
			  }
		}
        
        if(mGetPaperAddressDataTask != null){
			  AsyncTask.Status status = mGetPaperAddressDataTask.getStatus();
			  if(status != AsyncTask.Status.FINISHED){
				  mGetPaperAddressDataTask.cancel(true);
			  }
		}

		if(mBannerView != null){
			mBannerView.stopAutoScroll();
			mBannerView.destroyDrawingCache();
			mBannerView = null;
		}

    	super.onDestroy();
	}
	
	public void gotoSearchActivity(){
		Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Opens the e-book detail page for the related resource, passing its id as the bookId extra.
	 * It does nothing when no related resource is known.
	 */
	private void gotoGoodsDetailActivity(){
		if(mAssociateResource == null || StringUtil.isEmpty(mAssociateResource.getResourceId())){
			return;
        }

		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("bookId", mAssociateResource.getResourceId());
	    startActivity(intent);
	}

	/**
	 * Loads the detail that every other part of the page depends on. Offline, mGoodsDetail keeps
	 * its previous value, so the first load renders the empty header. The progress overlay is
	 * hidden in both cases, and the follow-up tasks are scheduled only when a detail with an id
	 * has arrived.
	 */
	private class GetGoodsInfoTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        	Log.i("", "goodsde GetGoodsInfoTask in: "+System.currentTimeMillis());
        }

        protected String doInBackground(String... params) {
        	String retStr = "";
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接";
				return retStr;
			} else {
				mGoodsDetail = getBookInfoFromNet(mResourceId);
			}
        	return retStr;
        }

        protected void onPostExecute(String result) {
        	if(isDestroy){
        		return;
        	}
		    updateGoodsInfoView();

        	Log.i("", "goodsde GetGoodsInfoTask out: "+System.currentTimeMillis());
			if(mProgressLayout != null){
			    if(mProgressLayout.isShown()){
					if(mProgressBar != null){
					    mProgressBar.setVisibility(View.GONE);
					}
					mProgressLayout.setVisibility(View.GONE);
				}
			}
        	if(mGoodsDetail != null && !StringUtil.isEmpty(mGoodsDetail.getPaperbookId()) && (!isDestroy)
				&& mTaskHandler != null){
        		// The 100 ms delay lets the goods view render first, before the three follow-up
        		// requests start.
        		mTaskHandler.postDelayed(mTaskRunnable, 100);
			}
        }
	}

	/**
	 * Fetches the comments for the loaded book id. When offline, destroyed or cancelled it fetches
	 * nothing. Its onPostExecute still re-renders from whatever comment fields already exist.
	 */
	private class GetCommentsDataTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
        	
        	if(isCancelled() || isDestroy){
          	  return null;
            }
        	String retStr = "";
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接";
				return retStr;
			} else {
				
            	if(isCancelled() || isDestroy){
              	  return null;
                }
            	if(mGoodsDetail != null && !StringUtil.isEmpty(mGoodsDetail.getPaperbookId())){
    				getBookComments(mGoodsDetail.getPaperbookId());
    			}
			}
        	
        	return retStr;
        }

        protected void onPostExecute(String result) {
    	
        	if(isDestroy){
        		return;
        	}
        	
        	updateGoodsCommentsView();
        	
        }
	}
	
	/**
	 * The recommendation request uses mResourceId from the intent, not the id in the loaded
	 * detail.
	 */
	private class GetRecommentDataTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
        	
        	if(isCancelled() || isDestroy){
        		return null;
        	}
        	String retStr = "";
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接";
				return retStr;
			} else {
            	if(isCancelled() || isDestroy){
            		return null;
            	}
				mSaleBooks = getBookRelatedResource(mResourceId);
	        }
        	
        	return retStr;
        }

        protected void onPostExecute(String result) {
    	
        	if(isDestroy){
        		return;
        	}
        	
        	updateRecommentView();
        	
        }
	}
	
	/**
	 * Fetches the receiver addresses and the seller's express types into fields that only the buy
	 * action reads later, so there is nothing to render on completion. It reads mGoodsDetail,
	 * which is why it runs only after the detail has loaded.
	 */
	private class GetPaperAddressDataTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
        	String retStr = "";
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接";
				return retStr;
			} else {
				mAddressList = getPaperAddressData();
				mExpressList = getCpExpressList(mGoodsDetail.getCpLoginName());
			}
        	
        	return retStr;
        }

        protected void onPostExecute(String result) {
        	
        }
	}

	private Object addFavorFromNet(String userId, String merchandiseUuid, String merchandiseType){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.addFavorGoods(userId, merchandiseUuid, merchandiseType);
		return object;
	}
	
	private Object removeFavorFromNet(String userId, String favorId){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.removeFavorGoods(userId, favorId);
		return object;
	}

	/**
	 * Needs a user id from the stored activation info. Any non-JSONObject reply counts as success.
	 * A missing user, an empty id or an error reply all return false.
	 */
	private boolean addFavorGoods(String merchandiseUuid) {

		Log.i("", "addFavor");
		ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(
				mContext);

		if (info != null) {
			String userId = info.getUserid();
			if (!TextUtils.isEmpty(userId)) {
				Object object = null;
				
				object = addFavorFromNet(userId, merchandiseUuid, "3");
				
				if (object instanceof JSONObject) {
					
				} else {
					Log.i("", "收藏成功");
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The book id is sent as the favour id. As in addFavorGoods, any non-JSONObject reply counts
	 * as success.
	 */
	private boolean removeFavorGoods(String merchandiseUuid) {

		Log.i("", "addFavor");
		ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(
				mContext);

		if (info != null) {
			String userId = info.getUserid();
			if (!TextUtils.isEmpty(userId)) {
				Object object = null;
				
				object = removeFavorFromNet(userId, merchandiseUuid);
				
				if (object instanceof JSONObject) {
					
				} else {
					Log.i("", "收藏成功");
					return true;
				}
			}
		}
		
		return false;
	}

	private Object addCartGoodsFromNet(String userId, String json){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.addPaperCartGoods(userId, json);
		return object;
	}

	/**
	 * Sends the cart line as a JSON array with one object holding paperBookId and count. For
	 * example, a quantity of "2" gives [{"paperBookId":id,"count":"2"}]. The login name is used as
	 * the user id. On an error reply the server's errorcode string becomes the returned message.
	 * On success the detail is fetched again so that mShowCartCount reflects the server's new cart
	 * total.
	 */
	private String addCartGoods(String paperbookId, String quantity) {

		ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(
				mContext);

		String ret = "添加购物车失败";

		Log.i("", "addCartGoods");

		if (info != null) {
			String userId = info.getLoginName();
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(paperbookId)) {
				Object object = null;
				
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("paperBookId", paperbookId);
					jsonObject.put("count", quantity);
					jsonArray.put(jsonObject);
					Log.i("", "userName: "+userId);
					Log.i("", "json: "+jsonArray.toString());
					object = addCartGoodsFromNet(userId, jsonArray.toString());
				
					if (object instanceof JSONObject) {
						ret = ((JSONObject) object).getString("errorcode");
					} else {
						Log.i("", "添加购物车");
						ret = "添加购物车成功";
						PaperGoodsDetail goodsDetail = getBookInfoFromNet(mResourceId);
						if(goodsDetail != null && goodsDetail.getShopcarNum() != null){
							try{
								mShowCartCount = Integer.parseInt(goodsDetail.getShopcarNum());
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * A count above 0 shows the badge with that number. Zero or a negative count hides both badge
	 * views.
	 */
	public void setCartNoticeView(int count){
		if(count > 0){
			mTab4NoticeImage.setVisibility(View.VISIBLE);
			mTab4NoticeText.setVisibility(View.VISIBLE);
			mTab4NoticeText.setText(""+count);
		}else{
			mTab4NoticeImage.setVisibility(View.GONE);
			mTab4NoticeText.setVisibility(View.GONE);
			mTab4NoticeText.setText("");
		}
	}

	private Object getFavorListFromNet(String userId){
		Object object = null;
	    CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
	    object = util.getFavorList(userId);
		return object;
	}

	/**
	 * Re-reads the user's favourites and sets isFavored to whether this book's id is among them.
	 * The flag is reset to false before the scan and the scan stops at the first match. An error
	 * reply, a missing user or an unparsed list leaves isFavored unchanged.
	 */
	private void loadFavorData(){
		ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		Log.i("", "loadFavorData");

		if(info != null && !StringUtil.isEmpty(info.getUserid())){
			if(isDestroy){
				return;
			}
			Object object = getFavorListFromNet(info.getUserid());
			if(isDestroy){
				return;
			}

			if(object instanceof JSONObject){
				Log.i("", "loadFavorData 1111");
				Log.i("", "loadFavorData失败");
				JSONObject jsonObject = (JSONObject) object;
				try {
					Log.i("", "loadFavorData retMsg: "+jsonObject.getString("errorcode"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Log.i("", "loadFavorData 222");
				ArrayList<FavorItem> favorList = (ArrayList<FavorItem>) CloudPlatformsUtils.getJSONArray(FavorItem.class, ((CloudData)object).getData());
				if(favorList != null){
					Log.i("", "loadFavorData 333, data size: "+favorList.size());
					isFavored = false;
					for(int i=0; i<favorList.size(); i++){
						if(isDestroy){
							return;
						}
						FavorItem item = favorList.get(i);
						if(item != null){
							Log.i("", "favorList "+i+" -getMerchandiseUuid: "+ item.getMerchandiseUuid());
							Log.i("", "favorList "+i+" -getMerchandiseName: "+ item.getMerchandiseName());
							if(mGoodsDetail != null && !StringUtil.isEmpty(mGoodsDetail.getPaperbookId())){
								Log.i("", "favorList  -mGoodsDetail.getPaperbookId(): "+ mGoodsDetail.getPaperbookId());
								if(!StringUtil.isEmpty(item.getMerchandiseUuid())
										&& item.getMerchandiseUuid().equals(mGoodsDetail.getPaperbookId())){
									Log.i("", "onSuccess faovred");
									isFavored = true;
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds mCartCount copies of the book to the cart. Its onPostExecute shows the result text as a
	 * toast, redraws the badge from mShowCartCount, and clears the re-entry flag.
	 */
	class DealCartTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
        	String retStr = "";
        	
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接,请检查网络!";
			} else {
				retStr = addCartGoods(mGoodsDetail.getPaperbookId(),
						params[0]);
            }
        	
        	return retStr;
        }

        protected void onPostExecute(String result) {

        	MyAlertMessage.showToast(result, mContext);
            
            setCartNoticeView(mShowCartCount);
            
            isInAddCartOperation = false;
        }
	}
	
	/**
	 * Adds or removes the favour depending on mAddOrRemoveFavor. It then reloads the favour list,
	 * so the icon shows the server's state rather than the request's reported result. The re-entry
	 * flag is cleared only in onPostExecute.
	 */
	class DealFavorTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
        	String retStr = "";
        	if (!HttpUtils.checkWiFiActive(mContext)) {
				retStr = "网络未连接,请检查网络！"; 
			} else {
				if(mAddOrRemoveFavor){
					retStr = addFavorGoods(mGoodsDetail.getPaperbookId()) ? "收藏成功" : "收藏失败";
				}else{
					retStr = removeFavorGoods(mGoodsDetail.getPaperbookId()) ? "取消收藏成功" : "取消收藏失败";
				}
				loadFavorData();
			}
        	
        	return retStr;
        }

        protected void onPostExecute(String result) {
        	
        	MyAlertMessage.showToast(result, mContext);

        	setFavorStatus();
        	
        	isInAddFavorOperation = false;
        }
		
	}
	
    private String mResourceId;// 图书Id
	private PaperGoodsDetail mGoodsDetail;
	private ArrayList<CommentsItem> mAllCommentsItems;
	private ArrayList<CommentsItem> mGoodCommentsItems;
	private ArrayList<CommentsItem> mMidCommentsItems;
	private ArrayList<CommentsItem> mBadCommentsItems;
	private GoodsComments mGoodsComments;
	private ArrayList<SaleBook> mSaleBooks;
	private CPUser mUser;
	private static final int MSG_INTERNET_NOT_CONNECT = 1;
	private static final int MSG_IS_ORGANIZATION = 2;
	private static final int MSG_ALL_CONDITIONS_GOOD = 3;
	private static final int MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO = 4;
    private static final int MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO = 5;
    private static final int MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW = 6;
    private static final int MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT = 7;
    private CloudPlatformsUtils mCloudPlatformsUtils = null;
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;
    private boolean mAutoLoginNextTime = false;
    private String userName, password;
	private int mBookType;

	private GoodsPopupMenu mGoodsPopMenuView;
	
	/**
	 * Chooses the favoured or plain icon from isFavored. The bounds are a square whose side comes
	 * from AndroidUtils.transform(20). It is safe to call before views are bound because of the
	 * null check.
	 */
	public void setFavorStatus(){

        Log.i("", "setFavorStatus unfavor");
        Rect bounds = new Rect(0, 0, AndroidUtils.transform(20), AndroidUtils.transform(20));

        int resId = R.drawable.goods_favor;
		if(isFavored){
			Log.i("", "setFavorStatus favored");
			resId = R.drawable.goods_favored;
		}
		Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(bounds);
        if(mIvFavor != null){
            mIvFavor.setImageDrawable(drawable);
        }
	}

	/**
	 * Starts MainActivity with the tab name in the "goto" extra and closes this page.
	 */
	private void gotoMain(String whichTab){
		
		Intent intent = new Intent(mContext, MainActivity.class);

		intent.putExtra("goto", whichTab);
		
		mContext.startActivity(intent);
		finish();
	}


	private void gotoPaperCartActivity(){
		Intent intent = new Intent(mContext, PaperCartActivity.class);
		
		mContext.startActivity(intent);
		
	}
	
	/**
	 * Runs on DealMoodleTask's background thread. It leaves MSG_ALL_CONDITIONS_GOOD only when the
	 * login returned a user. An error reply leaves MSG_ERROR with the server's errorcode text. A
	 * parse failure or a null user leaves MSG_ERROR with no text, and DealMoodleTask then loads
	 * the page without a toast.
	 */
	public Message loginByPone(String userMobile) {

		Log.i("", "goodsde loginByPone ");
		Message msg = new Message();
		boolean isSuccess = false;
		boolean isNetworkConnected = HttpUtils.checkWiFiActive(mContext);
    	// The cached user of type "0" is read before the login, so it can be compared with whoever
    	// logs in now.
    	CPUser cacheCPUser = CPUserDao.getInstance().getCPUserByUserType(mContext,
    			"0");
		if (!isNetworkConnected) {

			msg.what = MSG_ERROR;
			msg.obj = mContext
					.getString(R.string.no_wifi_connecting);
		} else {

			CPUser user = null;
			
			Log.i("", "goodsde loginByPone 222");
			// The request uses the mUserMobile field. DealMoodleTask passes that same field as the
			// parameter.
			Object object = loginPhone(mUserMobile);
			msg.what = MSG_ERROR;

			if (!(object instanceof JSONObject)) {
				isSuccess = true;
			}
	    	
	    	try{
	    		
	    		if(isSuccess){
					user = CloudPlatformsUtils.getJsonItem(
							CPUser.class,
							((CloudData) object)
									.getData());
					Log.i("", "goodsde loginByPone xx222");
					if(user != null){
						msg.what = MSG_ALL_CONDITIONS_GOOD;
						mUser = user;
						
						Log.i("", "goodsde loginByPone save ");
						
						// a different personal account is cached: log it out before saving the new one
						if(cacheCPUser != null && 
								(!"4".equals(user.getUsertype())) && (!cacheCPUser.getUserid().equals(user.getUserid()))){
    						Log.i("", "goodsde save data");
							dealLogOut();
						}else{
							Log.i("", "goodsde save data 111");
							saveUserData(user);
							
				    		loadData();
						}
					
					}
					
	    		}else{
					JSONObject objectstr = (JSONObject) object;

					msg.what = MSG_ERROR;
					msg.obj = objectstr
							.getString("errorcode");
	    		}

			}catch(Exception e){
				LogTag.i("", "login Exception:"+e.getMessage());
			}
			
		}

		return msg;
	}
	
	private Object loginPhone(String userMobile){
		return mCloudPlatformsUtils.getPhoneLoginData(userMobile);
	}

	/**
	 * Persists the logged-in user: the server time and offline-use time in preferences, the user
	 * record, and push registration. Registration reports its token asynchronously through
	 * loadData(token). A type "0" user also gets a login timestamp, a re-save, the preference
	 * identity fields, the user type and a new activation record, so later requests find a login
	 * name and user id.
	 */
	private void saveUserData(
		CPUser  user) {

		try {
            mEditor.putLong(Constant.LOGINSERVERTIME, user.getSystime());
            mEditor.putInt(Constant.LOGINPERSONALOFFLINETIME, user.getPersonlOfflineUseTime());
			Log.i("servertime", "调用了"); 
        	} catch (Exception e) { 
            e.printStackTrace();
        }
		// Commits the time values right away. A missing field only skips the puts, because the
		// exception is caught.
		mEditor.commit();

		CPUserDao.getInstance().saveCPUser(user, mContext);

		
		// Push registration reports back on its own callback. On success the token is stored and
		// sent to the server. On failure deviceToken is cleared and nothing is sent.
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
				Log.w("TPush", "+++ register push fail. token:" + data
						+ ", errCode:" + errCode + ",msg:"
						+ msg);

				deviceToken = null;
			}
		});

		if("0".equals(user.getUsertype())){
			user.setLoginDate(System.currentTimeMillis());
            CPUserDao.getInstance().saveCPUser(user, mContext);
            if("0".equals(user.getUsertype())){
                
            	saveSharedPreferences(user);
	            setUserType(user.getPersonRole());
	            ActivateInfos info = new ActivateInfos();
	            info.setActivateState(1);
	            info.setCloudversion(user.getCloudversion());
	            info.setGeneralKey(user.getSecretKey());
	            info.setUserid(user.getUserid());
            
	            info.setUserType(user.getUsertype());
	            info.setLoginName(user.getLoginname());
            
	            // These source values and is_loginout are put after saveSharedPreferences has
	            // already committed, so they reach storage with the shared editor's next commit,
	            // such as the one in the push success callback.
	            mEditor.putString("source_platform", user.getSourcePlatform());
	            mEditor.putString("source_orgcode", user.getSourceOrgCode());
	            mEditor.putString("source_loginname", user.getSourceLoginName());
	            
            
        		Log.i("", "bookdetail1234: LoginName: "+info.getLoginName());
        		Log.i("", "bookdetail1234: userid: "+info.getUserid());
        		Log.i("", "bookdetail1234: gtSourcePlatform: "+user.getSourcePlatform());
        		Log.i("", "bookdetail1234: getSourceOrgCode: "+user.getSourceOrgCode());
	           
	            ActivateInfosDao.getInstance().saveActivateInfos(info, mContext);
	            DPSApplication.mStatus = 302;
	            mEditor.putBoolean("is_loginout", false);
            }    
		}

	}

	/**
	 * Reports the push token for the activated user with optype 0. logout sends the same request
	 * with optype 1. Without activation info nothing is sent. Errors are shown as a toast in the
	 * captured context.
	 */
	private void loadData(final String token) {
        final Context context = mContext;
        
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if(info == null){
			return;
		}

        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/xingeController/upInfo.do", "loginName="+info.getLoginName(), "userId="+info.getUserid(), "token="+token, "driveType=android", "tag=cloudCollege", "optype=0");
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String data) {
                UserListBean  userListBean = JsonTool.toBean(data, UserListBean.class);
                if ("1".equals(userListBean.status) && null != userListBean.data) {
                    userListBean.data.size();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
	/**
	 * This is set by the push registration callback in saveUserData, and cleared there when
	 * registration fails.
	 */
	private String deviceToken ;
	
	/**
	 * Stores the identity keys that other screens read from the shared "data" preferences, and
	 * commits them together with any earlier pending puts on mEditor.
	 */
	private void saveSharedPreferences(CPUser user) {
		mEditor.putString("user_name", user.getLoginname());
		mEditor.putString("user_id", user.getUserid());
		mEditor.putString("user_role", user.getPersonRole());
		mEditor.putString("user_type", user.getUsertype());
		mEditor.commit();
	}
	
	/**
	 * Role "0" maps to teacher, "1" to student and "2" to other. Any other role leaves the
	 * application-wide user type unchanged.
	 */
	private void setUserType(String personRole) {
		if ("0".equals(personRole)){
			DPSApplication.mUserType = "teacher";
		} else if ("1".equals(personRole)){
			DPSApplication.mUserType = "student";
		} else if ("2".equals(personRole)){
			DPSApplication.mUserType = "other";
		} 
	}
	
	/**
	 * Stops active downloads before UnbindTask clears the download folders.
	 */
	private void dealLogOut(){
		DownloadFileManager.getInstance().closeDownloadTask();
		
		new UnbindTask().execute();
	}
	
    /**
     * 清空所有表的数据并删除所有文件
     */
    public void clearAllData() {
        // Empties every local table, then removes the download, data, user and cover folders. For
        // the textbook media folders only their contents are removed, and the folders themselves
        // stay.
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
        // On commit, SharedPreferences applies clear() before the puts regardless of call order.
        // So every key in "data" is removed and has_insert_default_book_group ends up stored as
        // false.
        SharedPreferences.Editor editor =  mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_insert_default_book_group", false);
        editor.clear();
        editor.commit();
    }

	/**
	 * Phone login for the fromMoodle launch. A successful login has already started loading,
	 * either directly in loginByPone or later through UnbindTask. So onPostExecute starts the load
	 * itself only for MSG_ERROR, after showing any error text.
	 */
	class DealMoodleTask extends AsyncTask<String, Integer, Message> {

		protected void onPreExecute() {

			Log.i("", "goodsde dealmoodle in");
		}

		protected Message doInBackground(String... params) {
			Message msg = null;
			if (HttpUtils.checkWiFiActive(mContext)) {

				msg = loginByPone(mUserMobile);

			} else {

				msg = new Message();
				msg.what = MSG_ERROR;
				msg.obj = "网络未连接,请检查网络!";
			}
			return msg;
		}

		protected void onPostExecute(Message result) {
			Log.i("", "goodsde dealmoodle out ");
			if (result == null) {
				return;
			}

			if (result.what == MSG_ERROR) {
				if (result.obj != null) {
					MyAlertMessage.showToast((String) result.obj, mContext);
				}
				loadData();
			}
		}
	}

	/**
	 * Unbinds the cached personal user from this device. On a status "1" reply it sends the push
	 * logout, resets preferences and wipes local data. A missing cached user throws inside the try
	 * and ends as the failure message.
	 */
	class UnbindTask extends AsyncTask<String, Integer, Void> {

		private String message = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			Object cloudMessage = null;
			
			CPUser cacheCPUser = CPUserDao.getInstance().getCPUserByUserType(mContext,
	    			"0");
			

			try {
				cloudMessage = new CloudPlatformsUtils(mContext)
						.getCloudMessage("itname=unbindUserUdid",
								"useId=" + cacheCPUser.getUserid(),
								"udid=" + AndroidUtils.getDeviceId(mContext),
								"loginName=" + cacheCPUser.getLoginname(),
								"udidtype=2");

			} catch (Exception e1) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e1.printStackTrace();
				cloudMessage = null;
			}

			if (cloudMessage == null) {
				message = "注销失败！";
				
			} else {
				// A non-null reply is cast to JSONObject. Its "msg" text is kept unless the status
				// is "1", in which case the fixed success text replaces it for onPostExecute to
				// compare.
				JSONObject jsonObj = (JSONObject) cloudMessage;

				try {
					message = jsonObj.getString("msg");
					if ("1".equals(jsonObj.get("status"))) {
						
						message = "注销成功！";
						final SharedPreferences sp = mContext.getSharedPreferences(
								"data",
								Context.MODE_PRIVATE);
						
						String deviceToken = sp.getString("devicetoken", "");
						
						logout(deviceToken);
						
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
							// The application-wide status is set to 301 even when clearAllData
							// throws.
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
		 * Only a successful unbind saves the new user. The detail is loaded in either case, so the
		 * page still shows after a failed unbind.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (null != message && message.equals("注销成功！")) {
				saveUserData(mUser);
			}
			loadData();
		}

	}

    
    /**
     * Tells the push endpoint to drop the token for the currently activated user, using optype 1.
     * It must run before clearAllData removes the activation record, or it would send nothing.
     */
    private void logout(final String token) {
        final Context context = mContext;
        
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if(info == null){
			return;
		}
        
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/xingeController/upInfo.do", "loginName="+info.getLoginName(), "userId="+info.getUserid(), "token="+token, "driveType=android", "tag=cloudCollege", "optype=1");
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String data) {
                UserListBean  userListBean = JsonTool.toBean(data, UserListBean.class);
                if ("1".equals(userListBean.status) && null != userListBean.data) {
                    userListBean.data.size();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
