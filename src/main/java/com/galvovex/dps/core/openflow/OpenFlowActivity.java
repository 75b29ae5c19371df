/*
 * Shows a book's pages as a cover-flow strip of page images over a background, with a navigation
 * bar and a shelf button, and leads either into the reader or back to the shelf. onCreate reads
 * the engine's page direction and the saved reading progress, and may start an education-record
 * download; onStart then either shows a rotate tip, when a fixed book direction disagrees with the
 * device, or builds the cover, adapter and views. Selecting a page syncs the navigation bar
 * through the cover's lookup maps, and clicking one opens ReaderActivity. returnToShelf saves
 * progress and reading time, then upLoadProgress stores an education record before the activity
 * finishes; onDestroy tears everything down through releaseResources.
 */
package com.galvovex.dps.core.openflow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.api.Configuration;
import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.AbstractActivity;
import com.galvovex.dps.core.openflow.view.CoverFlowView;
import com.galvovex.dps.core.openflow.view.CoverImageAdapter;
import com.galvovex.dps.core.openflow.view.MyBookShelfView;
import com.galvovex.dps.core.openflow.view.NavigationView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.sync.UploadHworkManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFlowActivity extends AbstractActivity {

	private FrameLayout mFrameLayout;

	private static final int HANDLER_LOADING = 0;// 正式处理页面
	private static final int HANDLER_FINISHED = 1;// 完成处理页面
	private static final String TAG = "OpenFlowActivity";
	private ProgressDialog mProgressIndicator;

	private JournalService mJournalService;
	private CoverImageAdapter mCoverImageAdapter;
	private Cover mCover;
	private CoverFlowView mCoverFlowView;
	private NavigationView mNavigationView;
	/**
	 * Read from the intent in onStart, defaulting to 48, and subtracted from the screen height in
	 * getRenderImageSize.
	 */
	private int statusBarHeight;

	private MyBookShelfView mBookShelfView;

	private SharedPreferences mSp;
	/**
	 * Mirrors the "auto_sync_when_into_or_out_textbook" preference; read in onCreate and read
	 * again in returnToShelf, since it may have changed meanwhile.
	 */
	private boolean isUpLoadProgress = false;
	/**
	 * Last "page,percent" string built by returnToShelf and put into the record meta by
	 * upLoadProgress; it stays null when returnToShelf ran without a cover-flow view.
	 */
	private String copyReadProgress;
	/** 页面方向：0 竖屏，1 横屏，2 用户自定义 */
	private int mPageDirection;

	/**
	 * Set by judgeWhetherRotateScreen: true when the book is landscape but the device is portrait
	 * (vertical tip image), false in the opposite case.
	 */
	private boolean isRotateTip;

	private ImageView imageViewReturn;
	private ImageView imageViewRotateTip;
	private String mTextBookId;
	/**
	 * Parsed from the first field of the saved progress; onStart uses it once, then sets it to -1.
	 */
	private int mJumpPageIndex; // 跳转的页码
	
	/**
	 * Background bitmap and its drawable are kept in fields so releaseResources can recycle them.
	 */
	private BitmapDrawable mBackGroundImage;
	private Bitmap bmp;
	
	/**
	 * 历史课本确定开始阅读的时间点
	 */
	protected long mReadingBeginTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start of the reading session; returnToShelf adds (now minus this) to the book's "rate"
		// column.
		mReadingBeginTime = System.currentTimeMillis();
		mFrameLayout = new FrameLayout(getApplicationContext());
		mJournalService = Configuration.getCebxEngine().getJournalService();

		// Only directions 0 and 1 lock the orientation here; direction 2 leaves it free, and
		// onStart later switches to the sensor variants.
		if (mJournalService.getPageDirection() == 0) {// 有固定方向
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (1 == mJournalService.getPageDirection()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(mFrameLayout);

		// The "data" preferences hold user_id, bookID and the auto-sync flag, which returnToShelf
		// and upLoadProgress read as well.
		mSp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		isUpLoadProgress = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);


		new Build();
		// 对于Transformer Prime 和 GT-N8000 不开启硬件加速
		if (!(android.os.Build.MODEL.equals(new String("Transformer Prime TF201"))) && !(android.os.Build.MODEL.equals(new String("GT-N8000")))){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		String bookId = getIntent().getStringExtra("bookID");

		//设置标记来控制学业记录通知消息窗口
		EducationRecordNotifyDialog.getInstance(this.getApplicationContext());
		EducationRecordNotifyDialog.setAlive(true);

		final String userID = mSp.getString("user_id", null);

		// The download sync runs only when auto sync is on and both ids exist; the thread is
		// started and not awaited, so onCreate carries on at once.
		if (isUpLoadProgress && userID != null && bookId != null) {
			final String bookID = bookId;
			new Thread() {
				@Override
				public void run() {
					SynEpubEducationRecordManager.syncDownLoadEducationRecord(OpenFlowActivity.this.getApplicationContext(), userID, URLEncoder.encode(bookID));
				}
			}.start();
		}

		TextBookSQLiteDatabase tbdb = new TextBookSQLiteDatabase(this);
		// The result is dereferenced just below, so the intent's bookID must match a row in the
		// textbook table.
		TextBook book = tbdb.getTextBookByTextBookID(bookId);
		tbdb.close();
		LogTag.i("openflow", "getReadProgress: " + book.getReadProgress());
		/**
		 * 根据上次阅读记录显示对应的页面
		 */
		if(book.getReadProgress() != null && (!book.getReadProgress().trim().equals(""))) {
			// Progress has the "pageIndex,percent" form that returnToShelf writes; for example
			// "12,45.50" sets mJumpPageIndex to 12.
			String[] progress = book.getReadProgress().split(",");
			String temp = progress[0];
			LogTag.i("openflow", "pageIndex: " + temp);
			if(temp != null && !temp.trim().equals("")) {
				mJumpPageIndex = Integer.parseInt(temp);
			}
		}
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		if (null != myActivateInfos) {
			// Books with download type 0 pass an empty task book id to the homework uploader; all
			// others pass the book id.
			String taskBookId= book.getDownloadType()==0?"":bookId;
			UploadHworkManager.getInstance().initData(myActivateInfos.getLoginName(), userID, taskBookId, book.getBookName());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		statusBarHeight = getIntent().getIntExtra("statusBarHeight", 48);

		// On a mismatch only the tip and return button are added; no cover is built, so
		// mCoverFlowView stays null and returnToShelf skips saving progress.
		if (judgeWhetherRotateScreen()) {// 如果本书设置了固定方向，并且当前方向与设定方向不符，显示旋转提示
			initRotateTipView(isRotateTip);
		} else {
			// For direction 2 the cover follows the current orientation; otherwise the flag is
			// true only for a portrait book (direction 0).
			mCover = mJournalService.getCover(mPageDirection == 2 ? AndroidUtils.isOrientationPortrait(this) : mPageDirection == 0);
			// A null cover leaves the frame without any content views.
			if (mCover == null)
				return;

			// 设置横竖屏
			if (mPageDirection == 1) {
				// The sensor variants still allow flipping 180 degrees within the locked axis.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (mPageDirection == 0) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}

			// 添加所有子控件
			Context context = this.getApplicationContext();
			// 添加导航条
			int width = getResources().getDisplayMetrics().widthPixels;

			mNavigationView = new NavigationView(context, width, mCover);
			mNavigationView.addListener(navigationListener);



			InputStream is; 
			if(AndroidUtils.isOrientationPortrait(this)){
				is = this.getResources().openRawResource(R.drawable.scroll_page_bk_day_v);  
			}else{
				is = this.getResources().openRawResource(R.drawable.scroll_page_bk_day_h);
			}

			// inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
			// inPurgeable lets the system reclaim the pixel memory.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = 2; 

			bmp = BitmapFactory.decodeStream(is,null,options);
			mBackGroundImage = new BitmapDrawable(bmp);
			// Clearing the callback keeps the drawable from holding a reference back to a view.
			mBackGroundImage.setCallback(null);
			try {
				is.close();
			} catch (IOException e) {
				LogTag.e(TAG,"读写CoverFlow的背景图片时异常"+e.getMessage());
			}				
			
			mFrameLayout.setBackgroundDrawable(mBackGroundImage);
			mFrameLayout.getBackground().setCallback(null);
			
			mCoverFlowView = new CoverFlowView(getApplicationContext());
			int[] renderSize = getRenderImageSize(context);

			// cover flow间隔算法
			int defalut_page_res = 0;
			if (AndroidUtils.isOrientationPortrait(context)) {
				// Integer division runs before the cosine factor. With renderSize [368, 612]:
				// 612*4/5 = 489, and 489*(1-cos 30°) ≈ 65.5 gives 65; 368*0.134 ≈ 49.3 gives 49;
				// 65-49-20 = -4, so pages overlap slightly.
				mCoverFlowView.setSpacing((int) (renderSize[1] * 4 / 5 * (1 - Math.cos(Math.PI / 6))) - (int) (renderSize[0] * (1 - Math.cos(Math.PI / 6))) - 20);
				defalut_page_res = R.drawable.defalut_page_v;
			} else {
				mCoverFlowView.setSpacing(-20);
				defalut_page_res = R.drawable.defalut_page_h;
			}

			// 设置选中位置
			int pagerIndex = getIntent().getIntExtra("pagerIndex", 0);
			LogTag.i("openflow", "mJumpPageIndex: " + mJumpPageIndex);
			String isReadActivity =getIntent().getStringExtra("isReadActivity");
			/* 未指定页码且不是从阅读页返回时，跳转到上次阅读的页面 */
			if(mJumpPageIndex != -1 && pagerIndex == 0 && (isReadActivity == null || !isReadActivity.equals("true"))){
				pagerIndex = mJumpPageIndex;
				// Cleared so that a later onStart, such as the one from onConfigurationChanged,
				// uses the intent page instead of jumping back to the saved page.
				mJumpPageIndex = -1;
			}

			// 对书籍赋值
			mCoverImageAdapter = new CoverImageAdapter(context, mCover.getPageNumber(), defalut_page_res, mCover.getImagepaths(), renderSize[0], renderSize[1]);
			mCoverFlowView.setAdapter(mCoverImageAdapter);
			mCoverFlowView.setOnItemClickListener(onItemClickListener);
			mCoverFlowView.setOnItemSelectedListener(itemSelectedListener);
			mCoverFlowView.setSelection(pagerIndex, true);

			// 第一次打开cover flow，需要设置第一页
			mFrameLayout.addView(mCoverFlowView);
			mFrameLayout.postInvalidate();
			mFrameLayout.addView(mNavigationView);

			initBookShelf();
			mFrameLayout.addView(mBookShelfView);
			HashMap<String, String> navPageNumItemMap = mCover
					.getNavPageNumItemMap();
			// The navigation bar is hidden when the cover has no navigation items.
			if (navPageNumItemMap == null || navPageNumItemMap.isEmpty()) {
				mNavigationView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initBookShelf() {
		mBookShelfView = new MyBookShelfView(this.getApplicationContext());
		mBookShelfView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToShelf();

			}
		});
	}

	private int[] getRenderImageSize(Context context) {
		// Returns [width, height] of one page image. Portrait example, 768x1280 screen, bar 48,
		// default page 768x1024: 460 and 739; width becomes 460*4/5 = 368, height 368*1024/768*5/4
		// = 490*5/4 = 612.
		int[] viewSize = { (int) (this.getResources().getDisplayMetrics().widthPixels * 0.6f), (int) ((this.getResources().getDisplayMetrics().heightPixels - statusBarHeight) * 0.6f), };
		if (AndroidUtils.isOrientationPortrait(this.getApplicationContext())) {
			int[] pageSize = mJournalService.getVerticalViewSize();
			if (pageSize == null) {
				// Fallback page aspect when the engine reports no vertical size.
				pageSize = new int[] { 768, 1024 };
			}
			viewSize[0] = viewSize[0] * 4 / 5;
			viewSize[1] = viewSize[0] * pageSize[1] / pageSize[0] * 5 / 4;
		} else {
			int[] pageSize = mJournalService.getHorizontalViewSize();
			if (pageSize == null) {
				pageSize = new int[] { 1024, 768 };
			}
			// Landscape keeps the height and derives the width: for a 1280x768 screen, height
			// (768-48)*0.6 = 432, width 432*4/5*1024/768 = 345*1024/768 = 460; each step
			// truncates, so the order of the operations matters.
			viewSize[0] =  viewSize[1] * 4 / 5 * pageSize[0] / pageSize[1];
		}
		return viewSize;
	}

	/**
	 * Returns true when the rotate tip must be shown; a null journal service also returns true. It
	 * also caches mPageDirection for onStart and onConfigurationChanged. Direction 2, or any other
	 * value, never asks for a rotation.
	 */
	private boolean judgeWhetherRotateScreen() {
		boolean isRotateScreen = false;
		if (mJournalService == null) {
			return true;
		}
		mPageDirection = mJournalService.getPageDirection();
		switch (mPageDirection) {
		case 0:
			// Portrait book on a landscape device: the horizontal tip is chosen.
			boolean isLandscape = AndroidUtils.isOrientationLandscape(this);
			if (isLandscape) {
				isRotateScreen = true;
				isRotateTip = false;
			}
			break;
		case 1:
			boolean isPortrait = AndroidUtils.isOrientationPortrait(this);
			if (isPortrait) {
				isRotateScreen = true;
				isRotateTip = true;
			}
			break;
		}
		return isRotateScreen;
	}

	@Override
	public void onPause() {
		super.onPause();
		DurationStatistisUtil.check(this);
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DurationStatistisUtil.check(this);
	}


	/**
	 * 销毁可能为Null的View/Drawable/Bitmap等
	 */
	public void releaseResources() {
		LogTag.i(TAG, "释放OpenFlow的资源");
		mFrameLayout.removeView(mNavigationView);
		if (mNavigationView != null) {
			mNavigationView.destoryBitmap();
			mNavigationView = null;
		}

		mFrameLayout.removeView(mCoverFlowView);

		mFrameLayout.setBackgroundDrawable(null);

		mFrameLayout.removeView(mBookShelfView);
		if (mBookShelfView != null) {
			mBookShelfView.destroyDrawingCache();
		}
		mBookShelfView = null;

		if (mBackGroundImage != null
				&& !mBackGroundImage.getBitmap().isRecycled()) {
			mBackGroundImage.getBitmap().recycle();
		}
		mBackGroundImage = null;

		if (bmp != null && !bmp.isRecycled()) {
			bmp.isRecycled();
			bmp = null;
		}

		if (mCoverFlowView != null) {
			mCoverFlowView.setAdapter(null);
		}
		mCoverFlowView = null;

		// The adapter field is cleared only when the adapter still holds items.
		if (mCoverImageAdapter != null && !mCoverImageAdapter.isEmpty()) {
			mCoverImageAdapter.removeAllItems();
			mCoverImageAdapter = null;
		}

		if (mCover != null) {
			mCover.getImagepaths().clear();
			mCover.setImagepaths(null);
			mCover.getImagePageNumMap().clear();
			mCover.setImagePageNumMap(null);
			mCover.getNavigationText().clear();
			mCover.setNavigationText(null);
			mCover.getNavPageNumItemMap().clear();
			mCover.setNavPageNumItemMap(null);
			mCover.getNavPageNumMap().clear();
			mCover.setNavPageNumMap(null);
			mCover = null;
		}

		mFrameLayout.destroyDrawingCache();
		System.gc();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each onStart creates and adds new view instances, so removing them here keeps them from
		// piling up after a restart.
		mFrameLayout.removeView(mNavigationView);// 避免activity结束对view会产生内存泄漏
		mFrameLayout.removeView(mBookShelfView);
		mFrameLayout.removeView(mCoverFlowView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTag.i(TAG, "onDestory()");
		try {
			releaseResources();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Shows or hides mProgressIndicator for HANDLER_LOADING and HANDLER_FINISHED; any other code
	 * only reaches the base handler.
	 */
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING:
				mProgressIndicator.show();
				break;
			case HANDLER_FINISHED:
				mProgressIndicator.hide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A modal dialog that cannot be cancelled; its only button finishes the activity.
	 */
	public void showAlertDialog() {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(OpenFlowActivity.this);
		builder.setMessage("数据包错误，请您检查数据包无误后再使用，谢谢!");
		builder.setCancelable(false);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OpenFlowActivity.this.finish();

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	NavigationView.NavigationListener navigationListener = new NavigationView.NavigationListener() {
		@Override
		public void onItemClick(int index) {
			// The map must hold a "KEY_"+index entry for every index the navigation view reports,
			// because the looked-up value is unboxed to int.
			int position = (Integer)mCover.getImagePageNumMap().get("KEY_" + index);
			mCoverFlowView.setSelection(position, true);
			mCoverImageAdapter.notifyDataSetChanged();
		}
	};


	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Maps a cover-flow position to a navigation item. For example, position 4 → key 5
			// gives page "5" → item number 2 → "PAGE_2" gives "3" → navigation position 3. When
			// pageNum is non-null, navPageNumMap must contain it, since the value is unboxed; if a
			// map is empty, the item number stays 0.
			HashMap<Integer, String> pageNavNumMap = mCover
					.getPageNavNumMap();
			HashMap<String, Integer> navPageNumMap = mCover
					.getNavPageNumMap();
			HashMap<String, String> navPageNumItemMap = mCover
					.getNavPageNumItemMap();
			String pageNum = "";
			int itemNum = 0;
			String itemId = null;
			if (pageNavNumMap != null && !pageNavNumMap.isEmpty()) {
				pageNum = pageNavNumMap.get(position + 1);
			}
			if (navPageNumMap != null && !navPageNumMap.isEmpty() && pageNum != null) {
				itemNum = navPageNumMap.get(pageNum);
			}
			if (navPageNumItemMap != null && !navPageNumItemMap.isEmpty()) {
				itemId = navPageNumItemMap.get("PAGE_" + itemNum);
				if (!TextUtils.isEmpty(itemId)) {
					mNavigationView.setSelectPosition(Integer.valueOf(itemId));
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};


	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
			gotoReaderActivity(position);
		}
	};

	/**
	 * Passes the clicked position as "pagerIndex" with the same bookID, then finishes this
	 * activity, so Back in the reader does not return here.
	 */
	private void gotoReaderActivity(int pageIndex) {
		Intent intent = new Intent(this, ReaderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("pagerIndex", pageIndex);
		intent.putExtra("bookID", this.getIntent().getStringExtra("bookID"));
		intent.putExtras(bundle);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * 捕获返回键，返回书架
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToShelf();
			return true;
		}

		return false;
	}

	/** 保存阅读进度为string用于存入数据库，用于更新学业记录表 */
	public void returnToShelf() {


		// The statistics runnable runs on its own thread and is not awaited.
		StatisticManager statisticManager = new StatisticManager(this);
		new Thread(statisticManager).start();
		if (mCoverFlowView != null) {

			//1.获取阅读的当前页码
			int currentPage = mCoverFlowView.getSelectedItemPosition();
			int totalPage = mCoverFlowView.getCount();

			// Example: selected index 9 of 40 gives 10/40*100 = 25.0, stored as "9,25.00". With no
			// selection (index -1) the rate is 0, which is raised to 0.01.
			float rate = (float)(currentPage + 1) / totalPage * 100f;

			//当至最后一页 = 100%
			if (rate > 100) {
				rate = 100;
			}

			//<0.01% --> 0.01%
			if (rate <= 0) {
				rate = 0.01f;
			}

			LogTag.i("", "currentPage: " + currentPage);
			LogTag.i("", "totalPage: " + totalPage);

			DecimalFormat format = new DecimalFormat("0.00");
			String rateStr = format.format(rate);
			/** 由PageNo和百分比拼接而成的进度 */
			String progress = currentPage + "," + rateStr;
			/** 将每本书的阅读信息存入数据库 */
			copyReadProgress = progress;
			String bookId  = this.getIntent().getStringExtra("bookID");
			TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
			textBookSQLiteDatabase.updateTextBookColumnItem("read_progress", progress, bookId);
			TextBook textBook = textBookSQLiteDatabase.getTextBookById(bookId);
			long now = System.currentTimeMillis();
			long duration = now - mReadingBeginTime;
			if (textBook != null) {
				// The "rate" column accumulates reading time: this session's milliseconds are
				// added to the stored value.
				textBookSQLiteDatabase.updateTextBookColumnItem("rate", textBook.getRate() + duration, bookId);
			}

			if (textBook != null) {
				String belongId = null;
				if (textBook.getBelong() != null) {
					// belongId is set only when belong holds exactly one id and that parent book
					// has type 7; otherwise null is passed on.
					String[] belongs = textBook.getBelong().split(",");
					if (belongs != null && belongs.length == 1) {
						TextBook parentBook = textBookSQLiteDatabase.getTextBookById(belongs[0]);
						//如果是教辅
						if (parentBook != null && parentBook.getBookType() == 7) {
							belongId = belongs[0];
						}
					}
				}
				// The rate is truncated to an int, so 25.75 becomes 25.
				DurationStatistisUtil.updateStatData(textBook.getBookType(), (int)rate, belongId);
			}

			textBookSQLiteDatabase.close();
		}

		isUpLoadProgress = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		// The local record is saved whatever the flag says; only the remote upload below depends
		// on it.
		upLoadProgress();

		String userID = mSp.getString("user_id", null);
		// Both ids here come from preferences, not from the intent.
		String bookID = mSp.getString("bookID", null);

		if (isUpLoadProgress) {
			SynEpubEducationRecordManager.SyncUpLoadEducationRecord(getApplicationContext(), userID, bookID);
		}
		UploadHworkManager.getInstance().doUpload();
		finish();
	}

	/**
	 * Builds a full-screen tip image and a 60x60 return button at a 10,10 margin (sizes passed
	 * through AndroidUtils.transform). Both views are created once and reused, and each is
	 * detached from any old parent first, because adding a view that already has a parent throws.
	 */
	private void initRotateTipView(boolean isRotateTip) {
		if (null == imageViewRotateTip) {
			imageViewRotateTip = new ImageView(getApplicationContext());
			imageViewRotateTip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageViewRotateTip.setScaleType(ImageView.ScaleType.FIT_XY);// 按全屏拉伸处理
		}
		if (isRotateTip) {
			// true selects the vertical rotate tip; false selects the horizontal one.
			imageViewRotateTip.setImageDrawable(this.getResources().getDrawable(R.drawable.kernel_vertical_rotate_tip));
		} else {
			imageViewRotateTip
					.setImageDrawable(this.getResources().getDrawable(R.drawable.kernel_horizontal_rotate_tip));
		}
		ViewGroup rotateParent = (ViewGroup) imageViewRotateTip.getParent();
		if (rotateParent != null) {
			rotateParent.removeView(imageViewRotateTip);
		}

		if (null == imageViewReturn) {
			imageViewReturn = new ImageView(getApplicationContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AndroidUtils.transform(60),
					AndroidUtils.transform(60));
			layoutParams.leftMargin = AndroidUtils.transform(10);
			layoutParams.topMargin = AndroidUtils.transform(10);
			imageViewReturn.setLayoutParams(layoutParams);
			imageViewReturn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageViewReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnToShelf();
				}
			});
		}

		imageViewReturn.setImageDrawable(this.getResources().getDrawable(R.drawable.topmenu_returnshelf));
		ViewGroup returnParent = (ViewGroup) imageViewReturn.getParent();
		if (returnParent != null) {
			returnParent.removeView(imageViewReturn);
		}

		mFrameLayout.addView(imageViewRotateTip);
		mFrameLayout.addView(imageViewReturn);

	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With a fixed direction the tip views are dropped, and onStart shows them again if the
		// mismatch remains. With direction 2 the content views are removed, because onStart builds
		// and adds new ones for the new orientation.
		if (mPageDirection != 2) {
			if (null != imageViewRotateTip) {
				mFrameLayout.removeView(imageViewRotateTip);
				imageViewRotateTip.destroyDrawingCache();
				imageViewRotateTip = null;
			}
			if (null != imageViewReturn) {
				mFrameLayout.removeView(imageViewReturn);
				imageViewReturn.destroyDrawingCache();
				imageViewReturn = null;
			}

		} else {
			mFrameLayout.removeView(mCoverFlowView);
			mFrameLayout.removeView(mNavigationView);
			mFrameLayout.removeView(mBookShelfView);
		}

		// onStart is called directly so the layout is rebuilt for the new configuration.
		onStart();
	}

	/**
	 * Looks up the user's progress-type record for the book; a record with a non-empty id is
	 * updated, otherwise a new one is saved. The meta field is a URL-encoded JSON object whose
	 * "readprocess" holds copyReadProgress, with the other fields left empty.
	 */
	public void upLoadProgress(){
		//初始化同步阅读数据
		String user_id = mSp.getString("user_id", null);
		String bookID = mSp.getString("bookID", null);
		String recordId = null;
		EducationRecordDao dao = new EducationRecordDao(this);
		EducationRecord record = dao.getEducationRecordByType(user_id, bookID, EducationRecordUtil.PROCESS_TYPE);
		if (record == null) {
			record = new EducationRecord(bookID);
			record.setRecordType(EducationRecordUtil.PROCESS_TYPE);
		}else {
			recordId = record.getId();
		}
		record.setUserId(user_id);
		record.setBookId(URLEncoder.encode(bookID));

		JSONObject obj  = new JSONObject();
		try {
			obj.put("userName", "");
			obj.put("chapter", "");
			obj.put("readprocess",copyReadProgress);
			obj.put("page", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		record.setMeta(URLEncoder.encode(obj.toString()));//设置元数据

		record.setTimeCreated(System.currentTimeMillis());

		// Page number -1 and share state 0 are set on every record written here.
		record.setPageNum(-1);
		record.setShareState(0);

		if (recordId != null && !recordId.equals("")) {
			dao.updateEducationRecordByID(record);

		}else {
			dao.save(record);
		}
		// The saved or updated record is handed on to EducationRecordManager.
		EducationRecordManager.prepareToUpdateOrSaveProgress(record);
	}

	/**
	 * Returns the activity itself, not the application context.
	 */
	public Context getTheContext() {
		return this;
	}


}
