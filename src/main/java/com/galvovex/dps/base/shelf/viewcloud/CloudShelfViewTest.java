/*
 * Shows the signed-in user's local and cloud textbooks in a pull-to-refresh grid. Taps either
 * toggle edit-mode selection or open the book in a way chosen by its type. Construction picks list
 * or grid layout, reads the user id and activation general key, and installs the pull-down
 * listener. Refreshes run through a RefreshTask that is given this view as its callback, and
 * onRefresh rebuilds the list through setBooks, which lazily creates the handler and adapter. Edit
 * state is mIsEditBook plus two parallel selection lists, positions and ids, which the click
 * listener, doCommand and setBooks keep in step.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.MultiBooksActivity;
import com.galvovex.dps.base.shelf.MultiFilesActivity;
import com.galvovex.dps.base.shelf.adapter.BookAdapter;
import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.BookViewHolder;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.BatchCertRsDAO;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.founderreader.UnityPlayerNativeActivity;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshGridViewTest;
import com.galvovex.dps.main.shelf.util.RefreshTask;
import com.galvovex.dps.main.shelf.util.Utils;
import com.galvovex.dps.utils.ARUtil;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class CloudShelfViewTest extends PullToRefreshGridViewTest implements IBookShelfEditCallBack,IRefreshOnClickCallBack {
	/**
	 * Intent extra key for the book's local path sent to LoadingActivity; gotoMainActivity writes
	 * the same literal value "FILEDATA" directly.
	 */
	public static final String FILEPATH = "FILEDATA";
	private static final String TAG = "BookShelfView";

	private Context mContext;
	/**
	 * Last list loaded by setBookGroup; it is handed to setBooks only when it is non-empty.
	 */
	ArrayList<TextBook> refreshBooks = new ArrayList<TextBook>();
	
	private BookHandler mHandler;

	private BookAdapter mAdapter;

	/**
	 * List currently shown and owned by reference. It is null until the first setBooks and again
	 * after destory. The indices in mSelectedBookIndexSet point into it.
	 */
	private ArrayList<TextBook> mBooks = null;
	private String mUserID;
	/**
	 * Defaults to "-100" until setBookGroup runs; it is only stored here and returned by
	 * getGroupName.
	 */
	private String mGroupName = "-100";
	/**
	 * When true, a tap toggles selection of a decompressed book instead of opening it.
	 */
	private boolean mIsEditBook = false;

	private Bitmap background;
	private ProgressBar progressBar;
	private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;
	private IRecentlyReadBooksChangedListener mRecentlyReadBooksChangedListener;
	private boolean isUpLoad = false;
	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
	private boolean flag = true;
	boolean mIsScroll = false;
	private SharedPreferences mSp;

	/**
	 * General key of the activation record; it stays null when ActivateInfosDao returns no record.
	 * It is passed to the adapter, to passport building and to LoadingActivity.
	 */
	private String mGeneralkey;
	
	public CloudShelfViewTest(Context context) {
		super(context);
		initialData(context);
	}

	public CloudShelfViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialData(context);
	}

	public CloudShelfViewTest(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		initialData(context);
	}
	
	/**
	 * Takes the list/grid choice from the ismode argument instead of the saved
	 * Constant.MODE_CLOUDLIST preference.
	 */
	public CloudShelfViewTest(Context context,boolean ismode){
    	super(context);
    	mContext = context;
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		if (ismode) {
			initialiseGridViewForList(context);
		} else {
			initialiseGridView(context);
		}
		initialise(context);
    }
	/**
	 * Shared setup for the three framework-style constructors. The layout mode comes from the
	 * "data" preferences file, and false (the default) selects grid mode.
	 */
	public void initialData(Context context) {
		mContext = context;
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		if(mSp.getBoolean(Constant.MODE_CLOUDLIST, false)){
    		initialiseGridViewForList(context);
    	}else{
    		initialiseGridView(context);
    	}

		initialise(context);
	}

	/**
	 * Width returned by the Utils layout helper; onDirectionChanged passes it back so a new
	 * orientation is laid out with the same value.
	 */
	private int mWidth;
	/**
	 * Both layout paths decode a tablet or phone background, chosen by DPSApplication.isPad; they
	 * differ only in which Utils helper configures the grid.
	 */
	private void initialiseGridViewForList(Context context){
		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
		} else {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
		}
		mWidth = Utils.initialiseGridViewListMode(context, getGridView());
	}
	private void initialiseGridView(Context context) {
		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
		} else {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
		}
		mWidth = Utils.initialiseGridView(mContext, getGridView());
	}

	/**
	 * Must run after mSp is set, because the user id is read from it. A missing id becomes "XX",
	 * and cloud and multi-file queries are then made with that value.
	 */
	private void initialise(Context context) {
		mUserID = mSp.getString("user_id", "XX");
		// Creates the database only once, so a helper already set up by onSearchResult is kept.
		if (mTextBookSQLiteDatabase == null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		ActivateInfos activate = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		if(activate != null){
			mGeneralkey = activate.getGeneralKey();
		}
		// Pauses image loading while the grid scrolls and while it flings (both flags true), so
		// cover loading does not slow scrolling.
		this.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Only pull-down triggers a reload; pull-up just logs.
		setOnRefreshListener(headerRefreshListener);
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	/**
	 * A partial refresh, passing false; refreshData passes true to refresh the state of every
	 * book.
	 */
	public void notifyRefresh() {
		refresh(false);
	}
	/**
	 * 刷新数据 ，刷新书库中所有书籍的状态
	 */
	public void refreshData() {
		refresh(true);
	}

	/**
	 * 刷新书库中的数据
	 * 
	 * @param isRefreshAll 是否刷新全部书籍
	 */
	public void refresh(boolean isRefreshAll) {
		// Each call starts a new task. Its execute argument is an array of three null strings.
		// This view is registered as the task's callback through IRefreshOnClickCallBack.
		RefreshTask refresh = new RefreshTask(mContext, isRefreshAll, progressBar,false);
		refresh.setOnRefreshListenr(this);
		refresh.execute(new String[3]);
	}


	/**下拉刷新监听*/
	PullToRefreshBase.OnRefreshListener2<GridView> headerRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			Log.e("TAG", "onPullDownToRefresh");//下拉刷新
			// The label holds an abbreviated date and time and is shown as the header's
			// last-updated text.
			String label = DateUtils.formatDateTime(mContext,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// A pull-down resets the saved cloud sort order to the default option before
			// reloading; commit writes synchronously.
			mSp.edit().putInt(Constant.ORDERTYPE_CLOUD,R.id.rb_order_default).commit();
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			refresh(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			Log.e("TAG", "onPullUpToRefresh");//上拉加载
		}

	};
	
	/**
	 * Releases the view's state: selections, the book list, the listener, the adapter and the
	 * handler. It also closes the database. Afterwards setBooks must run again before the grid is
	 * used, because mBooks, mAdapter and mHandler are null.
	 */
	public void destory() {
		LogTag.i(TAG, "destory");
		
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
		
		if (mBooks != null) {
			mBooks.clear();
			mBooks = null;
		}
		if (mItemClickListener != null) {
			mItemClickListener = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (mHandler != null) {
			// Dropping queued messages (the null token matches all of them) stops pending
			// select/unselect messages from reaching the grid after teardown.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mTextBookSQLiteDatabase != null){
			mTextBookSQLiteDatabase.close();
		}
		
	}

	/**
	 * 选中的书籍index,用于显示"全选"/"取消全选"
	 */
	private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
	
	/**
	 * Returns the live list, not a copy, so callers see and can change the selection directly.
	 */
	public ArrayList<String> getSelectedBookIdSet() {
		return mSelectedBookIdSet;
	}
	
	/**
	 * 选中的书籍ID集合
	 */
	private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();

	/**
	 * Handles taps. In edit mode a tap toggles selection; otherwise it runs a chain of guards and
	 * then opens the book by its bookType.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tag is the holder the adapter attaches to each cell. Its boodID is used to
			// re-read the row, so decisions use current database state.
			BookViewHolder holder = (BookViewHolder) view.getTag();
			LogTag.i(TAG, "点击的position=" + position);
			
			final TextBook textbook = mTextBookSQLiteDatabase
					.getTextBookById(holder.boodID);
			if(textbook==null){
				return;
			}
			if (mIsEditBook) {
				// Only books whose getHasDeCompressed is 1 can be selected; the same rule applies
				// in ALL_SELECTED.
				if (textbook.getHasDeCompressed() != 1) {
					MyAlertMessage.showToast("此书尚未下载!", mContext);
					return;
				}
				if (mSelectedBookIndexSet.contains(position)) {
					// The index is looked up first because remove with an int argument removes by
					// slot, not by value. For example, with index set [5, 2], removing position 2
					// must remove slot 1.
					int removeIndex = mSelectedBookIndexSet.indexOf(position);
					mSelectedBookIndexSet.remove(removeIndex);
					mSelectedBookIdSet.remove(holder.boodID);
					ImageView selecting = (ImageView) view.findViewById(R.id.selecting_book);
					selecting.setVisibility(View.INVISIBLE);
					// Resource 0 clears the check-mark drawable.
					selecting.setImageResource(0);
					if(mBookItemSelectedChangedListener!=null){
						mBookItemSelectedChangedListener.cancelSelected(holder.boodID);
					}
				} else {
					// 把该书加入编辑数组里面
					mSelectedBookIndexSet.add(position);
					mSelectedBookIdSet.add(holder.boodID);
					ImageView selecting = (ImageView) view.findViewById(R.id.selecting_book);
					selecting.setVisibility(View.VISIBLE);
					selecting.setImageResource(R.drawable.choose_book);
					if(mBookItemSelectedChangedListener!=null){
						mBookItemSelectedChangedListener.selected(holder.boodID);
					}
				}
			} else {

				// Multi-file (7) and multi-resource (8) containers open their own activity before
				// any download or authorization check.
				if (textbook.getBookType() == 7) {
					//多文件
					gotoMultiFilesActivity(textbook.getId());
					return;
				}
				
				if (textbook.getBookType() == 8) {
					//多资源
					gotoMultiBooksActivity(textbook.getId());
					return;
				}
				// For an undownloaded book, the tap is forwarded to the cell's download-status
				// control, so the adapter's own download handling starts.
				if (textbook.getFinish() == 0) {
					//未下载时触发下载按钮
					view.findViewById(R.id.text_downloadstatus).performClick();
					return;
				}
				
				// checkBookAccredit shows its own toast when it refuses.
				if(!checkBookAccredit(textbook)){
					return;
				}
				// A tap on a book listed in DPSApplication.decryptBooks does nothing.
				if(DPSApplication.decryptBooks.contains(textbook.getTextBookId())){
					return;
				}
				if(textbook.getHasAccredit() != 1 || textbook.getHasDeCompressed() != 1){
					return;
				}
				String localpath = mTextBookSQLiteDatabase
						.getTextBookLocalPath(holder.boodID);
				int type = textbook.getBookType();
				// Type 6 books skip the local-file existence check.
				if (type != 6 && (localpath == null || !new File(localpath).exists())) {
					MyAlertMessage.showToast("此书不存在!", mContext);
					return;
				}
				// Appends the id and a comma to the "recentlybooks" string without removing
				// duplicates. For example, "" becomes "a,", then "a,b,", and opening a again gives
				// "a,b,a,".
				StringBuilder sb = new StringBuilder();
				sb.append(mSp.getString("recentlybooks", ""));
				sb.append(textbook.getTextBookId()+",");

				SharedPreferences.Editor editor = mSp.edit();
				editor.putString("recentlybooks", sb.toString());
				editor.commit();
				Log.i("recenttrace", "打开文件时云端"+mSp.getString("recentlybooks", "数据为空"));
				Log.i("json", "json"+sb.toString());
				Log.i("book", "eeee====>>>>>>>textbook: " + localpath);
				Log.i("book", "eeee====>>>>>>>bookType: " + type);
				// Dispatch by type: 0 goes to gotoMainActivity, -1 is rejected, 1 and 2 use
				// LoadingActivity with a passport, 9 opens an external PowerPoint viewer, 13 shows
				// a notice, 11 starts AR after a camera-permission check, and any other type uses
				// LoadingActivity with the general key.
				if (type == 0) {
					Log.i("dpub", "dpub====>>>>>>>textbook: " + localpath);
					gotoMainActivity(localpath, textbook, textbook.getId());
				} else if(type == -1){
					MyAlertMessage.showToast("非有效电子教材",mContext);
				}else if (type == 1||type == 2) {//PDF EPUB
					// The passport is built from the book and the general key and passed to
					// LoadingActivity.
					String passport = AndroidUtils.getPassport(mContext,
							textbook, mGeneralkey);
					Intent intent = new Intent(getContext(),LoadingActivity.class);
					intent.putExtra(FILEPATH, localpath);
					intent.putExtra("bookID", textbook.getId());
					intent.putExtra("passport", passport);

					// The opened id is also saved as "bookID" in preferences, as every open path
					// here does.
					SharedPreferences.Editor editor1 = mSp.edit();
					editor1.putString("bookID", textbook.getId());
					editor1.commit();
					getContext().startActivity(intent);
				} else if (type == 9) {
					Log.i(TAG, "ppt: " + localpath);
					// Marks the book read and uploads the progress before launching the viewer, so
					// this happens even when no app can open the file.
					updateReadProgress(textbook);
					Intent intent3 = new Intent(Intent.ACTION_VIEW);
					intent3.addCategory(Intent.CATEGORY_DEFAULT);
					// NEW_TASK lets the external viewer start as its own task.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.setDataAndType(Uri.fromFile(new File(localpath)),
							"application/vnd.ms-powerpoint");
					// If no installed app handles the PowerPoint MIME type, the exception is
					// caught and a toast is shown.
					try {
						getContext().startActivity(intent3);
					} catch (ActivityNotFoundException e) {
						MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
					}
				}else if (type == 13) {
					String content="文件已下载，请进入"+Constant.TEXTBOOK_ZIP+"目录查看";
					// The confirm button's handler is empty, so the dialog only informs the user
					// and closes.
					new AlertDialog(mContext).builder().setTitle("提示").setMsg(content).setTvGravity(Gravity.CENTER).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
				} else if(type == 11){
					// Type 11 requires that this view is hosted by MainActivity, because the
					// context is cast to it for permission checks and dialogs.
					MainActivity dActivity = (MainActivity) mContext;
					int permissionCheck = PackageManager.PERMISSION_GRANTED;
					// Runtime permissions exist from API 23; on older versions the permission is
					// treated as granted.
					if (Build.VERSION.SDK_INT >= 23) {       
						//判断是否有该权限
						permissionCheck = dActivity.checkSelfPermission(Manifest.permission.CAMERA);
					}
					
					if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
						// The AR mode and book path go to the Unity activity through static ARUtil
						// fields, so they must be set before startActivity.
						ARUtil.MODEL = "book";
						ARUtil.BOOK_PATH = localpath;
						mContext.startActivity(new Intent(mContext, UnityPlayerNativeActivity.class));
						//AR资源标记为已读
						TextBookSQLiteDatabase mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(DPSApplication.mContext);
						mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress", "已读", holder.boodID);
					} else {
						dActivity.showMissingPermissionDialog("使用该功能需要开启相机权限，请前往系统设置开启权限。");
					}
				} else {
					// Unlike the PDF/EPUB branch, this one sends the raw general key instead of a
					// passport.
					Intent intent = new Intent(getContext(), LoadingActivity.class);
					intent.putExtra(FILEPATH, localpath);
					intent.putExtra("bookID", textbook.getId());
					intent.putExtra("generalkey", mGeneralkey);

					SharedPreferences.Editor editor1 = mSp.edit();
					editor1.putString("bookID", textbook.getId());
					editor1.commit();
					getContext().startActivity(intent);
				}
			}
		}

	};

	/**
	 * Opens a type-0 book. Downloaded-type books take their main XML from the passport, held in
	 * static Constant fields. Local books need Main.xml under localpath. The journal is then
	 * loaded, and a non-null page content type rejects the book before LoadingActivity starts.
	 */
	private void gotoMainActivity(String localpath,TextBook textbook,String bookId){

		if (textbook.getDownloadType() != 0) {
			// The static flag tells later readers whether to use Constant.currentMainxml or the
			// file on disk, so it is set on both branches before loading.
			Constant.readMainxmlFromLocalFile = false;
			Constant.currentMainxml = AndroidUtils.getPassport(mContext, textbook, mGeneralkey);
			if(TextUtils.isEmpty(Constant.currentMainxml)){
				MyAlertMessage.showToast("mainxml错误!", mContext);
				return;
			}
		}else {
			Constant.readMainxmlFromLocalFile = true;
			boolean mainXmlExist = new File(localpath + "/Main.xml")
					.exists();
			if (!mainXmlExist) {
				MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
				return;
			}
		}	
		// Loads synchronously on the calling thread, which is the UI thread for clicks.
		DPSApplication.excutionService.loadJournalData(new File(
				localpath));
		if (DPSApplication.engine.getJournalService()
				.getPageCotentType() != null) {
			MyAlertMessage.showToast("非有效电子教材", mContext);
			return;
		}
		Intent intent = new Intent(getContext(),
				LoadingActivity.class);
		intent.putExtra("FILEDATA", localpath);
		intent.putExtra("bookID", bookId);

		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();
		getContext().startActivity(intent);

	}
	
	/**
	 * Opens a multi-file container, and gotoMultiBooksActivity opens a multi-resource one. Both
	 * ignore a null id and pass bookShelf=true.
	 */
	private void gotoMultiFilesActivity(String bookId){
		if(bookId==null){
			return;
		}
		Intent intent = new Intent(getContext(),MultiFilesActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", true);

		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();
		getContext().startActivity(intent);	
	}
	private void gotoMultiBooksActivity(String bookId){
		if(bookId==null){
			return;
		}
		Intent intent = new Intent(getContext(),MultiBooksActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", true);

		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();
		getContext().startActivity(intent);
	}
	/**
	 * A need_update of 1 is cleared at once. A value of 2 marks a container, which is cleared only
	 * when no child has both need_update 1 and finish 1. For example, children (1,0) and (0,1)
	 * give no match, so the flag is cleared.
	 */
	public void checkBookUpdate(TextBook textBook) {
		if (textBook.getNeedUpdate() == 1) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0,
					textBook.getId());
		} else if (textBook.getNeedUpdate() == 2) {
			ArrayList<TextBook> multiFiles = mTextBookSQLiteDatabase
					.getAllTextBooksForLocalMultiFiles(mUserID, textBook.getId(),
							new ArrayList<TextBook>());
			boolean needUpdate = false;
			for (TextBook textBook2 : multiFiles) {
				if (textBook2.getNeedUpdate() == 1
						&& textBook2.getFinish() == 1) {
					needUpdate = true;
					break;
				}
			}
			if (!needUpdate) {
				mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update",
						0, textBook.getId());
			}
		}
	}
	/**
	 * 标记为已读并上传阅读进度
	 * @param textBook
	 */
	public void updateReadProgress(TextBook textBook) {
		// Without a database helper, both the local mark and the upload are skipped.
		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress","已读", textBook.getTextBookId());

			SynEpubEducationRecordManager.uploadReadProcess(mContext,
					textBook.getTextBookId(), "已读");
		}
	}

	/**
	 * Starts DownTask in the background with the Main.xml path and the directory to write into.
	 */
	protected void checkAccredit(File file, String uuidpath) {
		DownTask t = new DownTask();
		t.execute(file.getAbsolutePath(), uuidpath);
	}
	/**
	 * Reads a plist from params[0] and takes its uuid. When the uuid is non-empty and
	 * BatchCertRsDAO confirms it, the task writes the stored main XML for that uuid to
	 * params[1]/Main.xml.
	 */
	class DownTask extends AsyncTask<String, Integer, Void> {
		TextBook mSelectedBook;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(String... params) {
			byte[] mainXmlFileByte = FileUtils.ReadFileByBytes(params[0]);
			Map<String,Object> map;
			try {
				// Bytes are decoded as UTF-8. Encoding and plist parse errors are printed and
				// swallowed, so the task still returns null.
				map = Plist.fromXml(new String(mainXmlFileByte,"utf-8"));
				String uuId = (String) map.get("uuid");
				String dpubSource = (String) map.get("dpubsource");
				if(!"".equals(uuId)){
					if(BatchCertRsDAO.getInstance().getBatchCertRS(uuId, mContext)){
						String mainxml = mTextBookSQLiteDatabase.getMainXmlByUUID(uuId);
						FileUtils.WriteFileByByte(params[1]+"/Main.xml", mainxml.getBytes("utf-8"));
					}
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (XmlParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Only downloadType 3 is time-limited; every other type passes. Dates parse as yyyy-MM-dd at
	 * local midnight. The book is refused before the begin date and from the start of the extended
	 * end date onward. The plain end date is compared but does not affect the result, so reading
	 * stays open between end and extended end.
	 */
	public boolean checkBookAccredit(TextBook textbook) {
		int downloadType = textbook.getDownloadType();
			if(downloadType==3){
				
				String beginDate = textbook.getBeginDate();
				String endDate = textbook.getEndDate();
				String endDateExtend = textbook.getEndDateExtend();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = java.util.Calendar.getInstance();
				Date now = c.getTime();
				Date begin = null;
				Date end = null;
				Date endExted=null;
				try {
					begin = df.parse(beginDate);
					end = df.parse(endDate);
					endExted = df.parse(endDateExtend);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int status = now.compareTo(begin);//早于begin时小于0
				int status1 = now.compareTo(end);
				int status2 = now.compareTo(endExted);//早于endExted时小于0
				
				// On the extended end day itself, now is past midnight, so status2 is at least 0
				// and the book is already refused.
				if(status<0){
					MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated)+beginDate+"开始阅读本书",mContext);
					return false;
				}else if(status2>=0){
					MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date)+"阅读",mContext);
					return false;
				}else {
					return true;
				}
			}else {
				return true;
			}
	}
	public void setUpateDownloadBookListener(IUpateDownloadBookListener mUpateDownloadBookListener) {
		this.mUpateDownloadBookListener=mUpateDownloadBookListener;
	}
	private IUpateDownloadBookListener mUpateDownloadBookListener=null;
	/**
	 * Stores the list by reference and logs the names. In edit mode it rebuilds the index set from
	 * the id set, so positions match the new order. The handler and adapter are created on the
	 * first call; later calls push the list and selection into the existing adapter. The books
	 * argument must be non-null.
	 */
	public void setBooks(ArrayList<TextBook> books) {
		mBooks = books;
		Iterator<TextBook> iterator = mBooks.iterator();
		while (iterator.hasNext()) {
			Log.i("shujialiebiao", "========3=======" +iterator.next().getFileName());
			}
		/* Set the edit selected position */
		if (mIsEditBook) {
			// For example, selected ids {b} and a new list [a, b, c] give the index set [1].
			mSelectedBookIndexSet.clear();
			for (int index = 0; index < mBooks.size(); index++) {
				TextBook book = mBooks.get(index);
				if (mSelectedBookIdSet.contains(book.getTextBookId())) {
					mSelectedBookIndexSet.add(index);
				}
			}
		}

		if (mHandler == null) {
			mHandler = new BookHandler(getGridView());
		}

		if (mAdapter == null) {
			// The adapter shares the global DPSApplication.downloadingBooks collection and gets
			// the same listener as the handler, so both report download changes alike.
			mAdapter = new BookAdapter(mContext, mBooks, mHandler, mGeneralkey, false, false, null, DPSApplication.downloadingBooks);
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			mAdapter.setUpateDownloadBookListener(mUpateDownloadBookListener);
			mHandler.setUpateDownloadBookListener(mUpateDownloadBookListener);
			setAdapter(mAdapter);
			setOnItemClickListener(mItemClickListener);
		} else {
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			mAdapter.setBooks(mBooks);
			Log.i("text", "执行了一次mAdapter.setBooks(mBooks)4-----------------");
		}

	}

	/**
	 * Records the group name but loads the combined local and cloud list. An empty result leaves
	 * the previous list on screen.
	 */
	public void setBookGroup(String groupName) {
		mGroupName = groupName;
		Log.i("setBookGroup", "CloudShelfViewTest中" + "===>>>groupName: " + mGroupName);
		refreshBooks = getAllLocalAndCloudBooks();
		if(refreshBooks != null && refreshBooks.size() >0){
			setBooks(refreshBooks);
			mHandler.updateViewGroup(getGridView());
		}
	}

	/**
	 * Keeps only rows with downloadType 0. A row is kept if a local path exists. Otherwise types 7
	 * and 8 are kept if they have at least one counted child, type 6 is always kept, and types 1
	 * and 2 only when meta is "external". All other rows are dropped.
	 */
	private ArrayList<TextBook> getAllLocalBooks() {

		ArrayList<TextBook> listLocal = new ArrayList<TextBook>();
		ArrayList<TextBook> allLocal = new ArrayList<TextBook>();
		mTextBookSQLiteDatabase.getAllTextBooksForLocal(listLocal);
		for (TextBook textBook : listLocal) {

			if (textBook == null || textBook.getDownloadType() != 0) {
				continue;
			}

			if (mTextBookSQLiteDatabase.getTextBookLocalPath(textBook
					.getTextBookId()) != null) {
				allLocal.add(textBook);
				continue;
			}

			if (textBook.getBookType() == 7) {
				Log.i("", "add local book ########: " + textBook.getBookName());
				if (getTotalFileCount(textBook.getTextBookId()) > 0) {
					allLocal.add(textBook);
				}
				continue;
			}
			if (textBook.getBookType() == 8) {
				Log.i("", "add local book ########: " + textBook.getBookName());
				if (getTotalFileCount(textBook.getTextBookId()) > 0) {
					allLocal.add(textBook);
				}
				continue;
			}
			if (textBook.getBookType() == 6) {
				allLocal.add(textBook);
				continue;
			}
			if ((textBook.getBookType() == 1 || textBook.getBookType() == 2)
					&& textBook.getMeta() != null && textBook.getMeta().equals("external")) {
				Log.i("", "add external book ########: " + textBook.getBookName());
				allLocal.add(textBook);
			}
		}
		return allLocal;
	}

	/**
	 * Counts the children stored under bookId. A child that is itself a multi-file (type 7) counts
	 * only if it has children of its own. For example, a PDF, an empty multi-file and a multi-file
	 * with two items give 2.
	 */
	private int getTotalFileCount(String bookId) {
		ArrayList<TextBook> listAllMultiFiles = new ArrayList<TextBook>();
		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID,
					bookId, listAllMultiFiles);
		}

		ArrayList<TextBook> listTmp = new ArrayList<TextBook>();
		ArrayList<TextBook> listMulFiles = new ArrayList<TextBook>();

		if (listAllMultiFiles.size() > 0) {
			for (TextBook textBook : listAllMultiFiles) {
				listTmp.clear();
				boolean hasFiles = true;

				// 多文件类型的子项只有包含文件时才计入
				if (textBook.getBookType() == 7
						&& mTextBookSQLiteDatabase != null) {
					mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
							mUserID, textBook.getTextBookId(), listTmp);

					if (listTmp.size() <= 0) {
						hasFiles = false;
					}
				}
				if (hasFiles) {
					listMulFiles.add(textBook);
				}
			}
		}

		return listMulFiles.size();
	}
	
	/**
	 * Local books come first, then cloud books; nothing removes a book that appears in both.
	 */
	private ArrayList<TextBook> getAllLocalAndCloudBooks() {
		ArrayList<TextBook> bookItems = new ArrayList<TextBook>();
		ArrayList<TextBook> listLoal = getAllLocalBooks();

		if (listLoal != null && listLoal.size() > 0) {
			// 得到本地书籍
			bookItems.addAll(listLoal);
		}

		ArrayList<TextBook> listCloudTotal = new ArrayList<TextBook>();

		// 得到云图书
		mTextBookSQLiteDatabase.getAllTextBooksForCloud(mUserID,
				listCloudTotal);

		if (listCloudTotal.size() > 0) {
			bookItems.addAll(listCloudTotal);
		}

		return bookItems;
	}

	/**
	 * Picks rows by one of two naming schemes, depending on Constant.ISNEW. The legacy scheme maps
	 * built-in names to numeric type codes and handles container, "图书" and user-defined groups.
	 * The new scheme passes the name itself as the type. A name not in ARRAY_GROUPS_NEW yields an
	 * empty list.
	 */
	private ArrayList<TextBook> getBooksByGroupName(String groupName) {

		ArrayList<TextBook> bookItems = new ArrayList<TextBook>();
		if(!Constant.ISNEW){
			if (Constant.ARRAY_GROUPS.contains(groupName)) {
				if ("全部".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllTextBooksForCloud(mUserID,
							bookItems);
	
				} else if ("DPUB".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 0);
	
				} else if ("PDF".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 1);
	
				} else if ("EPUB".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 2);
				} else if ("音频".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 3);
	
				} else if ("视频".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 4);
	
				} else if ("图片".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 5);
	
				} else if ("试题".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 6);
				}else if("电子书".equalsIgnoreCase(groupName)){
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItems, 20);
				}else if(groupName.contains("PPT")){
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItems, 21);
				}
				else if ("其他".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 22);
				}
	
			} else {
				if ("多资源".equalsIgnoreCase(groupName)) {
	
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 8);
	
				} else if ("多文件".equalsIgnoreCase(groupName)) {
	
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(
							bookItems, 7);
	
				} else if ("图书".equalsIgnoreCase(groupName)) {

					mTextBookSQLiteDatabase.getAllTextBooksInBookGroupForCloud(
							mUserID, bookItems);
				} else {
					// 用户自定义分组
					bookItems = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(
							groupName, mUserID);
				}
			}
		}else{
			if (Constant.ARRAY_GROUPS_NEW.contains(groupName)) {
				if ("全部".equalsIgnoreCase(groupName)) {
					mTextBookSQLiteDatabase.getAllTextBooksForCloud(mUserID,
							bookItems);
				} else {
					mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItems, groupName);
				}
			}
		}
		Log.i("cloudview", " 全部+bookimte.size" +bookItems.size());
		return bookItems;
	}
	
	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * Unlike setBookGroup, this shows the reloaded list even when it is empty.
	 */
	public void updateGroupItemBooks() {
		setBooks(getAllLocalAndCloudBooks());
		mHandler.updateViewGroup(getGridView());
	}

	/**
	 * Applies shelf commands. COMPLETE_EDIT_BOOKS only clears the flag and keeps the selections.
	 * DELETE_BOOKS also empties both selection lists. ALL_SELECTED needs mBooks and the selection
	 * listener to be set.
	 */
	@Override
	public void doCommand(EBookCommand command) {
		switch (command) {
		case EDIT_BOOKS:
			/* Set the edit selected position */
			mIsEditBook = true;
			mAdapter.cancleEdit(mIsEditBook);
			break;

		case COMPLETE_EDIT_BOOKS:
			mIsEditBook = false;
			break;

		case DELETE_BOOKS:
			mIsEditBook = false;
			mAdapter.cancleEdit(mIsEditBook);
			mSelectedBookIdSet.clear();
			mSelectedBookIndexSet.clear();
			break;

		case ALL_SELECTED:
			/* Set the edit selected position */
			int size = mBooks.size();
			for (int index = 0; index < size; index++) {
				TextBook book = mBooks.get(index);
				String bookID = book.getTextBookId();
				// 只选择已解压完成的书籍
				if (!mSelectedBookIdSet.contains(bookID)
						) {
					if(book!=null&&book.getHasDeCompressed() != 1){
						continue;
					}
					mSelectedBookIdSet.add(bookID);
					mSelectedBookIndexSet.add(index);
					// Each newly selected book sends what=9 with its position in arg1 and its id
					// in obj, so the handler can mark that cell; restoreViews sends what=10 to
					// unmark.
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = index;
					msg.obj = bookID;
					mHandler.sendMessage(msg);
					mBookItemSelectedChangedListener.selected(bookID);
				}
			}

			break;

		case CANCEL_ALL_SELECTED:
			restoreViews();
			break;
		}

	}

	/**
	 * Sends an unselect message and a listener callback for each selected position, then empties
	 * both lists. mBooks must still match the stored positions.
	 */
	private void restoreViews() {

		for (Integer index : mSelectedBookIndexSet) {
			String bookID = mBooks.get(index).getTextBookId();
			Message msg = new Message();
			msg.what = 10;
			msg.arg1 = index;
			msg.obj = bookID;
			mHandler.sendMessage(msg);
			mBookItemSelectedChangedListener.cancelSelected(bookID);
		}

		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
	}

	public void setIsEditing(boolean isEditing) {
		mIsEditBook = isEditing;
	}

	/**
	 * Takes effect only in edit mode and adopts the caller's list by reference. The index set is
	 * rebuilt only on the next setBooks.
	 */
	public void setSelectedBookIsSet(ArrayList<String> mSelectedIdSet) {
		if (mIsEditBook && mSelectedIdSet != null) {
			LogTag.i(TAG, "setIsEditing");
			mSelectedBookIdSet = mSelectedIdSet;
		}
	}

	/**
	 * 接收 搜索成功的事件 更新展示列表
	 * 
	 * @param bookname
	 */
	public void onSearchResult(String bookname) {
		// Creates the helper lazily, so a search also works before initialise has run.
		if(mTextBookSQLiteDatabase == null){
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		ArrayList<TextBook> searchbooks = mTextBookSQLiteDatabase
				.getSearchAllBooks(mUserID, bookname);
		// An empty result shows a toast but is still applied, which leaves the grid empty.
		if (searchbooks == null || searchbooks.size() == 0) {
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
		setBooks(searchbooks);
		mHandler.updateViewGroup(getGridView());
	}

	/*
	 * 排序书籍
	 */
	public void orderBook(String ordertype) {
		// Sorting is done by the adapter, so it does nothing before the first setBooks.
		if(mAdapter != null){
			mAdapter.setOrderBooks(ordertype);
			Log.i("text", "执行了一次mAdapter.setOrderBooks(ordertype)1----------------");
		}
	}

	public interface IBookItemSelectedChangedListener {
		void selected(String textBookId);

		void cancelSelected(String textBookId);
	}

	/**
	 * Only one listener is kept; a later call replaces it. ALL_SELECTED and restoreViews call it
	 * without a null check.
	 */
	public void setOnBookItemSelectedChangedListener(
			IBookItemSelectedChangedListener l) {
		mBookItemSelectedChangedListener = l;
	}

	public interface IRecentlyReadBooksChangedListener {
		void update(TextBook textbook, ArrayList<String> recentlyBooks);
	}

	public void addOnRecentlyReadBooksChangedListener(
			IRecentlyReadBooksChangedListener l) {
		mRecentlyReadBooksChangedListener = l;
	}

	/**
	 * Only landscape and portrait are handled; any other value leaves the layout unchanged.
	 */
	public void onDirectionChanged(int ori) {
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (DPSApplication.isPad) {
				Utils.initLandScreenView(getGridView(), mContext, mWidth);
			} else {
				Utils.initLandScreenViewCellphone(getGridView(), mContext, mWidth);
			}
		}
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (DPSApplication.isPad) {
				Utils.initPortScreenView(getGridView(), mContext, mWidth);
			} else {
				Utils.initPortScreenViewCellphone(getGridView(), mContext, mWidth);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int top = 0;
		if (getChildCount() > 0) {
			top = getChildAt(0).getTop();
		}
		
		// The background must have been decoded, which both layout setups do, because its size is
		// read here before the superclass draws.
		int w = background.getWidth();
		int h = background.getHeight();
		int height = background.getHeight();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		
		super.dispatchDraw(canvas);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tells the adapter a measure pass is in progress; onLayout switches it back. The original
		// height spec is passed to the superclass.
		this.resetOnMeasure(true);

		 int newheightMeasureSpec = MeasureSpec.makeMeasureSpec(
		 Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Log.i("layouttrace", "CloudShelfView中onMeasure被调用");
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.resetOnMeasure(false);
		super.onLayout(changed, l, t, r, b);
		Log.i("layouttrace", "CloudShelfView中onLayout被调用");
	}
	
	private void resetOnMeasure(boolean onMeasure) {
		if (mAdapter != null) {
			mAdapter.setOnMeasure(onMeasure);
		}
	}
	public int getCount(){
		return getGridView().getCount();
	}

	/**
	 * Ends the pull-to-refresh animation first, then reloads the book list.
	 */
	@Override
	public void onRefresh() {
		onRefreshComplete();
		updateGroupItemBooks();
	}
	
	/**
	 * This method and setSelection go to the inner GridView, so callers can save and restore the
	 * scroll position across reloads.
	 */
	public int getFirstVisiblePosition(){
		return getGridView().getFirstVisiblePosition();
	}

	public void setSelection(int firstVisiblePosition) {
		getGridView().setSelection(firstVisiblePosition);
	}
}
