/*
 * Shows the files of one multi-file textbook, whose id comes from the "bookId" intent extra, with
 * a collapsible chapter catalog on the left and two pagers on the right: a local pager that
 * supports selection and deletion, and a cloud pager. updateCatalogData reads the children from
 * TextBookSQLiteDatabase, sorts them by their per-parent book order and refills mCatalogFiles in
 * place, and CatalogListViewAdapter draws each entry through a BookView. A BookView registers with
 * DownloadFileManager and DeCompressManager and turns download, decompression and error callbacks
 * into state messages. BookHandler receives those messages, finds the visible row by book id and
 * updates its icons, and after a decompression finishes it reloads the catalog and the file count.
 * Edit mode is switched by setButtonVisiable, deletion runs in DeleteBookTask off the main thread,
 * and exit closes the databases, drops the references and finishes the activity.
 */
package com.galvovex.dps.base.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.BookGroupMultiFilesViewPager;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupMultiFilesViewPager;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.DownLoadBook;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.main.shelf.util.RefreshTask;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertDialog;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.decompress.DeCompressService;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiFilesActivity extends Activity implements IRefreshOnClickCallBack{

	private static final String TAG = "MultiFilesActivity";

	private Context mContext;
	/**
	 * Catalog popup, created lazily by initCatalogDialog and then reused by both showCatalogDialog
	 * and showCatalogDownloadDialog.
	 */
	private Dialog mDialog;
	/**
	 * Adapter over mCatalogFiles; initCatalogDialog replaces it, so it always refers to the most
	 * recently built catalog list.
	 */
	private CatalogListViewAdapter mCatalogAdapter;
	
	/**
	 * Private "data" preferences; the "user_id" entry in them scopes every textbook, settings and
	 * notes query.
	 */
	private SharedPreferences mSp;
	
	/**
	 * True while the local pager is in selection mode; only setButtonVisiable writes it, and the
	 * edit button branches on it.
	 */
	private boolean mIsEditing = false;

	/**
	 * Opened lazily by deleteBook for EPUB (type 2) records and closed by DeleteBookTask and exit.
	 */
	private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;

	private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;
	
	/**
	 * Receives row-state messages from BookView. initLeftMenuViews binds it to the left list, and
	 * initCatalogDialog replaces it with one bound to the dialog list, so rows built after that
	 * report to the dialog.
	 */
	private BookHandler mBookHandler;
	
	/**
	 * Latest non-empty selection reported by the local pager; DeleteBookTask iterates it, and the
	 * edit and complete buttons clear it.
	 */
	private ArrayList<String> mBookIDs = null;

	private boolean mHasBook = false;

	/**
	 * Group names whose select-all is active; since getmGroupName returns a single constant and
	 * contains is checked before add, it holds at most one entry.
	 */
	private ArrayList<String> mAllSelectedGroups = new ArrayList<String>();

	/**
	 * Backing list shared by reference with CatalogListViewAdapter; updateCatalogData clears and
	 * refills this same object so the adapter never needs a new list.
	 */
	private ArrayList<CatalogFile> mCatalogFiles = new ArrayList<CatalogFile>();

	private String mTextBookId;

	/**
	 * Opened in onCreate and reopened on demand in several methods, because exit closes it and
	 * sets it to null.
	 */
	private TextBookSQLiteDatabase textBookSQLiteDatabase;

	private BookGroupMultiFilesViewPager mBookGroupViewPager;
	private CloudGroupMultiFilesViewPager mCloudGroupViewPager;

	private ImageView book_shelf_catalog;

	private ImageView book_shelf_refresh;

	/**
	 * Set to true in onCreate whenever an intent is present; it selects the cloud layout in
	 * initViews and the cloud query in getFileCount.
	 */
	private boolean isCloudShelf = true;

	/**
	 * Set by the refresh button; ReflashTask shows its progress popup only when this is set, then
	 * clears it.
	 */
	private boolean showProgressBar=true;

	private ProgressBar mProgressBar;

	private TextView book_count;

	DownLoadBook downloadbook;

	private TextView book_info;

	private TextView mBtnEditTextBooks;

	private ImageView mBtnCompleteTextBooks,mBtnSelectALLTextBooks;

	private ImageView mBtnDeleteTextBooks;

	private RelativeLayout layout_shelf_cloud,relativelayout_viewpager_shelf,mLayoutShowDownload;
	private ImageView book_shelf_return;
	private RelativeLayout layoutReturn;

	private RelativeLayout mRlLeftLayout;
	private TextView mTvShowDownload;

	/**
	 * When true, BookHandler finds rows by book id through items instead of msg.arg1, the edit
	 * button toggles its own label, and BookView messages are also copied to the cloud pager's
	 * handler.
	 */
	private boolean isNewRequest = true;
	
	/**
	 * General key from the activation record, passed with a book record to
	 * AndroidUtils.getPassport; it stays null when no activation record exists.
	 */
	private String mGeneralkey;

	// 书籍ID与其在目录列表中的位置
	private HashMap<String, Integer> items = new HashMap<String,Integer>();

	private boolean isFromCloud = true;

	/**
	 * Default catalog dialog width in design units, scaled by AndroidUtils.transform; HEIGHT below
	 * is the default height.
	 */
	private static final int WIDTH = AndroidUtils.transform(354);

	private static final int HEIGHT = AndroidUtils.transform(515);

	/** 云平台下载书籍列表 */
	private ArrayList<String> downloadingBooks = DPSApplication.downloadingBooks;

	/**
	 * Delete-confirm label; it is shown only in edit mode and its text carries the selection
	 * count.
	 */
	private TextView mTvDeleteComfirm;

	/**
	 * On create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Pads and phones use separate layouts, which must share the view ids looked up below.
		if(DPSApplication.isPad){
			setContentView(R.layout.shelf_multifiles);
		}else{
			setContentView(R.layout.shelf_phone_multifiles);
		}

		StatusBarUtil.setAllTransparent(this);
		// Shared preferences are read before any database query, because updateCatalogData and
		// getFileCount take the user id from them.
		mSp        = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		
		// With no activation record, mGeneralkey stays null and is passed on as null to
		// getPassport and to every BookView.
		ActivateInfos activateInfos=ActivateInfosDao.getInstance().getMyActivateInfos(this);
		if(activateInfos!=null){
			mGeneralkey = activateInfos.getGeneralKey();
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			// Every later query lists the children of this textbook id; with no "bookId" extra it
			// is null.
			mTextBookId = intent.getStringExtra("bookId");
			isCloudShelf = true;
		}
		// 初始化数据库连接
		if (textBookSQLiteDatabase == null) {
			// Opened before initLeftMenuViews and initViews, since both query the database
			// immediately.
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		}
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//初始化书架文章目录
		initLeftMenuViews();
		// 初始化视图
		initViews();

	}
	
	/**
	 * Builds the always-present left catalog; the left panel width is toggled by
	 * mViewClickListener.
	 */
	private void initLeftMenuViews(){
		mLayoutShowDownload = (RelativeLayout) findViewById(R.id.layout_catalog);
		mRlLeftLayout = (RelativeLayout)findViewById(R.id.layout_left);
		mTvShowDownload = (TextView)findViewById(R.id.go);
		// Both the text toggle and the whole catalog layout collapse or expand the panel through
		// the same listener case.
		mTvShowDownload.setVisibility(View.VISIBLE);
		mTvShowDownload.setOnClickListener(mViewClickListener);
		mLayoutShowDownload.setOnClickListener(mViewClickListener);
		ExpandableListView catalogView = (ExpandableListView) findViewById(R.id.catalog_list);
		catalogView.setGroupIndicator(null);
		// The list is filled before the adapter exists, so the notifyDataSetChanged inside
		// updateCatalogData is skipped here and the adapter sees the filled list when it first
		// binds.
		updateCatalogData();
		mCatalogAdapter = new CatalogListViewAdapter(this, mCatalogFiles);
		catalogView.setAdapter(mCatalogAdapter);
		catalogView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Chapter titles come from the entry's Cover navigation text, and getPageNum maps
				// the title to a page through the cover's page map before the book is opened.
				String chapter = mCatalogFiles.get(groupPosition).getChapters().get(childPosition);

				loadingBook(mCatalogFiles.get(groupPosition).getTextBookId(),mCatalogFiles.get(groupPosition).getPageNum(chapter));
				return true;
			}
		});
		catalogView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Finished entries return false so the list expands them normally; unfinished ones
				// forward the tap to the row's download_state icon, which runs BookView's download
				// click handler, and consume the tap so they never expand.
				if(mCatalogFiles.get(groupPosition).getTextBook().getFinish()==1){
					return false;
				}
				Log.i("shelfdebug", "bookname" + mCatalogFiles.get(groupPosition).getTextBook().getBookName());
				v.findViewById(R.id.download_state).performClick();
				return true;
			}
		});
		// Handler bound to this list; a later initCatalogDialog call replaces it.
		mBookHandler = new BookHandler(catalogView);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		
		// The return layout only shows pressed feedback on the return icon; exit runs from the
		// icon itself.
		layoutReturn = (RelativeLayout)findViewById(R.id.layout_return_textbook);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		// Local pager; its selection changes are routed to selectedBooksChangedCallback, which
		// enables deletion.
		mBookGroupViewPager = new BookGroupMultiFilesViewPager(this,mTextBookId,true);
		mBookGroupViewPager.bindView(findViewById(R.id.viewpager_shelf));
		mBookGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {
			
			@Override
			public void selectedBooksChanged(ArrayList<String> bookIDs) {
				selectedBooksChangedCallback(bookIDs);
			}
		});
		
		// The cloud pager shares DPSApplication.downloadingBooks with every BookView, so both see
		// the same in-progress set.
		mCloudGroupViewPager = new CloudGroupMultiFilesViewPager(this,mTextBookId,true,downloadingBooks);
		mCloudGroupViewPager.bindView(findViewById(R.id.viewpager_shelf_cloud));
		
		
		relativelayout_viewpager_shelf = (RelativeLayout)findViewById(R.id.relativelayout_viewpager_shelf);
		layout_shelf_cloud = (RelativeLayout)findViewById(R.id.layout_shelf_cloud);
		book_shelf_return = (ImageView) findViewById(R.id.btn_return_textbook);
		book_shelf_refresh = (ImageView) findViewById(R.id.book_shelf_refresh);
		book_shelf_catalog = (ImageView) findViewById(R.id.book_shelf_catalog);
		book_info = (TextView) findViewById(R.id.info);
		book_count = (TextView) findViewById(R.id.file_count);
		// The title comes from the parent textbook record, and the count is the filtered number
		// from getFileCount.
		book_info.setText(textBookSQLiteDatabase.getTextBookName(mTextBookId));
		book_count.setText("共"+getFileCount()+"个文件");
		
		layoutReturn.setOnClickListener(mViewClickListener);
		book_shelf_return.setOnClickListener(mViewClickListener);
		book_shelf_refresh.setOnClickListener(mViewClickListener);
		book_shelf_catalog.setOnClickListener(mViewClickListener);
		
		mBtnEditTextBooks = (TextView) findViewById(R.id.btn_edit_textbook);
		mBtnDeleteTextBooks = (ImageView) findViewById(R.id.btn_delete_textbook);
		mBtnSelectALLTextBooks = (ImageView) findViewById(R.id.btn_selectall_textbook);
		mBtnCompleteTextBooks = (ImageView) findViewById(R.id.btn_complete_textbook);
		mBtnEditTextBooks.setOnClickListener(mViewClickListener);
		mBtnDeleteTextBooks.setOnClickListener(mViewClickListener);
		mBtnSelectALLTextBooks.setOnClickListener(mViewClickListener);
		mBtnCompleteTextBooks.setOnClickListener(mViewClickListener);
		
		mBtnDeleteTextBooks.setVisibility(View.INVISIBLE);
		mBtnSelectALLTextBooks.setVisibility(View.INVISIBLE);
		mBtnCompleteTextBooks.setVisibility(View.INVISIBLE);
		// In the cloud layout only the cloud pager is visible; setButtonVisiable swaps in the
		// local pager while editing.
		if ( isCloudShelf ) {
			relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);
			layout_shelf_cloud.setVisibility(View.VISIBLE);
			book_shelf_refresh.setVisibility(View.INVISIBLE);
			book_shelf_catalog.setVisibility(View.INVISIBLE);
			mBtnEditTextBooks.setVisibility(View.VISIBLE);
			// The delete-confirm label starts hidden and is shown only by setButtonVisiable when
			// entering edit mode.
			if(isNewRequest){
				mTvDeleteComfirm = (TextView)findViewById(R.id.file_delete);
				mTvDeleteComfirm.setVisibility(View.GONE);
				mTvDeleteComfirm.setOnClickListener(mViewClickListener);
			}
		} else {
			relativelayout_viewpager_shelf.setVisibility(View.VISIBLE);
			layout_shelf_cloud.setVisibility(View.INVISIBLE);
			book_shelf_refresh.setVisibility(View.INVISIBLE);
			mBtnEditTextBooks.setVisibility(View.VISIBLE);
			if(isNewRequest){
				mTvDeleteComfirm = (TextView)findViewById(R.id.file_delete);
				mTvDeleteComfirm.setOnClickListener(mViewClickListener);
				mTvDeleteComfirm.setVisibility(View.GONE);
				book_shelf_catalog.setVisibility(View.GONE);
			}else {
				book_shelf_catalog.setVisibility(View.VISIBLE);
			}

		}

		// The cloud shelf syncs with the server on open; RefreshTask reports back through
		// onRefresh.
		if(isCloudShelf){
			refresh(false);
		}
	}
	
	/**
	 * Returns whichever handler was created last, which is the dialog's after initCatalogDialog
	 * has run.
	 */
	public BookHandler getLeftMenuUpdateHandler(){
		return mBookHandler;
	}

	private void showDeleteBookConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
		builder.setTitle("提示"); 

		// With nothing selected the dialog shows only a hint with a single OK button and deletes
		// nothing.
		if(mBookIDs!=null && mBookIDs.size()>0){

			builder.setMessage(mContext.getString(R.string.confirm_delete));  
			builder.setPositiveButton(mContext.getString(R.string.ok),  
					new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.cancel();  
					// Deletion touches files and several databases, so it runs in DeleteBookTask
					// off the main thread.
					DeleteBookTask mDeleteBookTask = new DeleteBookTask();
					mDeleteBookTask.execute();
				}  
			});  
			builder.setNegativeButton(mContext.getString(R.string.cancel),  
					new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.cancel();  
				}  
			});  
		}else{
			builder.setMessage(mContext.getString(R.string.confirm_select_tips));
			builder.setPositiveButton(mContext.getString(R.string.ok),  
					new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.cancel();  
				}  
			});  
		}

		builder.create().show();  
	}
	
	/**
	 * 实现类，响应按钮点击事件
	 */
	View.OnClickListener mViewClickListener = new View.OnClickListener() {
		/**
		 * 响应按钮点击事件
		 * 
		 * @param v
		 *            the v
		 */
		public void onClick(View v) {
			
			// The first switch only handles the catalog toggle; the second switch lists the same
			// ids as an empty case so they fall through without reaching default.
			int viewGroupIdLeft = v.getId();
			switch (viewGroupIdLeft) {
			case R.id.layout_catalog:
			case R.id.go:
				// show is read by CatalogListViewAdapter when it binds rows, through
				// BookView.setViewContent.
				show = !show;
				if (show) {
					// Expanded means the left panel fills its parent; collapsed means 100 design
					// units, scaled by AndroidUtils.transform.
					mRlLeftLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;		
					mTvShowDownload.setBackgroundResource(R.drawable.btn_left);	// 展开
				}else{
					mRlLeftLayout.getLayoutParams().width = AndroidUtils.transform(100);
					mTvShowDownload.setBackgroundResource(R.drawable.btn_right);		// 缩进
				}
				
				// Rebinding makes every row re-evaluate its download icon, which setViewContent
				// shows for unfinished books only while the panel is expanded.
				if(mCatalogAdapter!=null){
					mCatalogAdapter.notifyDataSetChanged();
				}
			break;
			}
			
			int viewGroupId = v.getId();
			switch (viewGroupId) {
			case R.id.go:
			case R.id.layout_catalog:
				break;
			case R.id.book_shelf_refresh:

				// The progress bar is hidden again in onRefresh after RefreshTask finishes.
				showProgressBar=true;
				mProgressBar.setVisibility(View.VISIBLE);
				refresh(false);

				break;
			case R.id.book_shelf_catalog:
				// The icon's screen position is passed along, but showCatalogDialog places the
				// dialog by gravity and only logs these coordinates.
				int[] location = new int[2] ;
				v.getLocationOnScreen(location);
				showCatalogDialog(location[0], location[1]);
				break;
			case R.id.layout_return_textbook:
				// The tap on the surrounding layout only gives press feedback on the icon; exit
				// runs from the icon's own click.
				book_shelf_return.setPressed(true);
				break;
			case R.id.btn_return_textbook:
				exit();
				break;
			// 编辑书籍（删除图标一起显示）
			case R.id.btn_edit_textbook:
				// The same button both enters and leaves edit mode; mIsEditing decides which, and
				// leaving clears the selection so a later delete cannot reuse stale ids.
				if (!mIsEditing) {
					setButtonVisiable(false);

					mBookGroupViewPager.doCommand(EBookCommand.EDIT_BOOKS);

				} else {

					if (mBookIDs != null) {

						mBookIDs.clear();
					}
					setButtonVisiable(true);
					mAllSelectedGroups.clear();
					mBookGroupViewPager.doCommand(EBookCommand.COMPLETE_EDIT_BOOKS);
				}
				break;

			case R.id.file_delete:
			case R.id.btn_delete_textbook:
				showDeleteBookConfirmDialog();
				break;

				// 全选按钮
			case R.id.btn_selectall_textbook:
				// Select-all toggles per group name; the stored name decides whether the next tap
				// selects or deselects, and the icon is switched to match.
				String groupName = getmGroupName();
				if (!mAllSelectedGroups.contains(groupName)) {
					mBtnSelectALLTextBooks.setImageResource(R.drawable.book_bookshelf_bar_canael_choose_selector);
					mBookGroupViewPager.doCommand(EBookCommand.ALL_SELECTED);
					mAllSelectedGroups.add(groupName);
				} else {
					mBtnSelectALLTextBooks.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
					mBookGroupViewPager.doCommand(EBookCommand.CANCEL_ALL_SELECTED);
					mAllSelectedGroups.remove(groupName);

				}
				break;
			// 完成按钮
			case R.id.btn_complete_textbook:

				// Finishing edit drops the selection, restores the select-all icon and tells the
				// pager to leave selection mode.
				if (mBookIDs != null) {

					mBookIDs.clear();
				}

				setButtonVisiable(true);
				mBtnSelectALLTextBooks.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
				mAllSelectedGroups.clear();

				mBookGroupViewPager.doCommand(EBookCommand.COMPLETE_EDIT_BOOKS);
				break;
			default:
				break;
			}
		}
	};

	// 保存已选择
	public void selectedBooksChangedCallback(
			ArrayList<String> mBookIDs) {

		// An empty selection resets the label to plain "confirm delete"; a non-empty one stores
		// the list and shows its size, so three selected ids display as "确认删除(3)".
		if (mBookIDs == null || mBookIDs.size() == 0) {
			setViewEnable(mBtnDeleteTextBooks, false);
			setViewEnable(mTvDeleteComfirm, true);	// 确认删除按钮一直显示
			mTvDeleteComfirm.setText("确认删除");
		} else {
			this.mBookIDs = mBookIDs;
			setViewEnable(mBtnDeleteTextBooks, true);
			setViewEnable(mTvDeleteComfirm,true);
			mTvDeleteComfirm.setText("确认删除("+this.mBookIDs.size()+")");
		}
	}

	// 检查更新
	public void checkBookUpdate(TextBook textBook) {

		// A need_update of 1 is cleared directly. A value of 2 marks a parent whose flag is
		// cleared only once no finished child still has need_update 1; for example, one finished
		// child still flagged 1 keeps the parent at 2.
		if (textBook.getNeedUpdate() == 1) {
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"need_update", 0,
					textBook.getId());
		} else if (textBook.getNeedUpdate() == 2) {

			boolean hasUpdate = false;
			ArrayList<TextBook> textBooks = new ArrayList<TextBook>();

			// "XX" is the user id used when none is stored, so the child query still runs.
			String userId = mSp.getString( "user_id", "XX" );

			for(TextBook book : textBookSQLiteDatabase
					.getAllTextBooksForLocalMultiFiles(userId,textBook.getId(),textBooks ))
			{
				if (book.getNeedUpdate() == 1
						&& book.getFinish() == 1) {
					hasUpdate = true;
					break;
				}
			}

			if (hasUpdate) {
				return;
			} else {
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"need_update",
						0, textBook.getId());
			}

		}
	}

	/**
	 * 退出并释放资源
	 */
	private void exit() {

		// Before closing, the open textbook's update flag is reconciled through checkBookUpdate
		// while the database is still usable.
		if (mTextBookId != null && mTextBookId.trim() != "") {

			if (textBookSQLiteDatabase == null) {
				textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
			}
			TextBook textBook = textBookSQLiteDatabase.getTextBookById(mTextBookId);
			if ( textBook != null ) {
				checkBookUpdate(textBook);
			}
			mTextBookId = null;
		}
		// Every database handle is closed and set to null here, so any later use has to reopen it.
		if ( textBookSQLiteDatabase != null ) {
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}
		if ( null != mEpubBookSettingSQL ) {
			mEpubBookSettingSQL.close();
			mEpubBookSettingSQL = null;
		}

		if ( null != mEpubBookNotesSQL ) {
			mEpubBookNotesSQL.close();
			mEpubBookNotesSQL = null;
		}
		
		if(mDialog != null){
			mDialog = null;
		}
		if ( mCatalogFiles != null) {
			mCatalogFiles.clear();
			mCatalogFiles = null;
		}
		if ( mCatalogAdapter != null ) {
			mCatalogAdapter = null;
		}
		if ( mBookGroupViewPager != null ) {
		mBookGroupViewPager = null;
		}
		if ( mCloudGroupViewPager != null ) {
			mCloudGroupViewPager = null;
			}
		// Queued BookView messages are dropped so none reach this handler after the activity
		// finishes.
		if(mBookHandler!=null){
			mBookHandler.removeCallbacksAndMessages(null);
			mBookHandler = null;
		}
		if(mAllSelectedGroups!=null){
			mAllSelectedGroups.clear();
			mAllSelectedGroups = null;
			}
		finish();
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both pagers reload on every resume and reset their group filter to the all-books group.
		if ( mBookGroupViewPager != null ) {
			mBookGroupViewPager.reflashView();
			mBookGroupViewPager.setShowGroupName("全部");
		}
		if ( mCloudGroupViewPager != null ) {
			mCloudGroupViewPager.reflashView();
			mCloudGroupViewPager.setShowGroupName("全部");
			}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both pagers relayout for the new orientation.
		mBookGroupViewPager.onDirectionChanged(newConfig.orientation);
		mCloudGroupViewPager.onDirectionChanged(newConfig.orientation);
	}

	/** {@inheritDoc} */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	
		// Back runs the same cleanup as the return button; the method returns false for every key
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lists the cloud multi-file children of mTextBookId, sorts them and rebuilds mCatalogFiles in
	 * place. An empty result leaves the previous catalog untouched.
	 */
	public void updateCatalogData(){
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		Log.i("updateCatalogData", "===>>>textBookId: " + mTextBookId);

		String userId = mSp.getString( "user_id", "XX" );
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		textBookSQLiteDatabase.getAllTextBooksForCloudMultiFiles(userId,mTextBookId,textBooks);
		if (textBooks.size() > 0) {
			// Sorted by the position each child holds under the opened parent; see
			// comparatorByBookOrder.
			Collections.sort(textBooks,comparatorByBookOrder);
			mCatalogFiles.clear();
			for (TextBook textBook : textBooks) {
				if(textBook.getTextBookName()!=null){
					CatalogFile catalogFile = new CatalogFile(textBook);
					
					// Only decompressed books get a Cover, so only they have chapters to expand;
					// the others show as rows with no children.
					if(textBook.getHasDeCompressed()==1){
						Cover cover = getCover(textBook.getTextBookId());
						catalogFile.setCover(cover);
					}
					Log.i("", "catalogFile textbook id: " + textBook.getTextBookId());
					
					Log.i("", "catalogFile textbook name: " + textBook.getTextBookName());
					
					mCatalogFiles.add(catalogFile);
				}
				// Maps each book id to its index in the sorted list; BookHandler uses this to turn
				// the book id in a message into a group position.
				items.put(textBook.getTextBookId(), textBooks.indexOf(textBook));
			}

			if(mCatalogAdapter!=null){
				mCatalogAdapter.notifyDataSetChanged();
			}
		}else{
			Log.i("", "no textbook: ");
		}
	}
	
	private boolean show;

	/**
	 * Counts the children worth listing. For example, with A having a local path, B a paper (type
	 * 6) without one and C a nested multi-file (type 7) with no local children, the result is 2.
	 */
	public int getFileCount(){
		ArrayList<TextBook> textbooks = new ArrayList<TextBook>();
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		
		String userId = mSp.getString( "user_id", "XX");
		// The cloud and local queries differ in which children they return; the choice follows
		// isCloudShelf.
		if(isCloudShelf){
			textBookSQLiteDatabase.getAllTextBooksForCloudMultiFiles(userId, mTextBookId, textbooks);
		}else{
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(userId, mTextBookId, textbooks);
		}
		if(textbooks.size()>0){
			for(TextBook textBook:textbooks){
				if(textBook!=null){
					// Any child with a stored local path counts; without a path, type 6 papers
					// always count and type 7 groups count only when they have local children.
					if(textBookSQLiteDatabase.getTextBookLocalPath(textBook.getTextBookId())!=null){
						books.add(textBook);
					}else{
						if(textBook.getBookType() == 6){
							books.add(textBook);
						}else if(textBook.getBookType() ==7){
							int size = getTotalFileCount(textBook.getTextBookId(), userId);
							if(size>0){
								books.add(textBook);
							}
						}
					}					
				}
			}
			
			int size = books.size();
			textbooks.clear();
			books.clear();
			
			return size;
		}else{
			return 0;
		}		
	}

	/**
	 * Returns how many local multi-file children the given id has, using the same query as the
	 * local count.
	 */
	private int getTotalFileCount(String textBookId, String userId) {
		int totalSize = 0;
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		
		if(textBookSQLiteDatabase != null){
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(userId, textBookId, books);
			textBookSQLiteDatabase.close();
		}
		totalSize = books.size();
		return totalSize;
	}
	
	/**
	 * Loads one book into the shared journal engine and returns its cover, or null when there is
	 * no passport string, no local path, or the content is not a valid textbook.
	 */
	private Cover getCover(String bookId){
		
		boolean portrait=false;
		
		// The engine reads the main xml from Constant.currentMainxml rather than from a local
		// file, so both globals are set before loading; this also replaces whatever book was
		// loaded before.
		Constant.readMainxmlFromLocalFile = false;
		Constant.currentMainxml = AndroidUtils.getPassport(this, textBookSQLiteDatabase.getTextBookById(bookId), mGeneralkey);
		if(TextUtils.isEmpty(Constant.currentMainxml)){
			return null;
		}
		
		// A missing directory at the stored path is created before loading, so the engine always
		// gets an existing folder.
		String filepath=textBookSQLiteDatabase.getTextBookLocalPath(bookId);
		// 加载文件路径 ============================================
		if (filepath == null || "".equals(filepath)) {
			return null;
		}
		
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// 读取杂志数据
		DPSApplication.excutionService.loadJournalData(new File(filepath));
		
		// A non-null page content type is the same test loadingBook uses to reject a file that is
		// not a valid electronic textbook.
		JournalService journalService = DPSApplication.engine.getJournalService();
		
		if(journalService.getPageCotentType()!=null)
			return null;
		int bookorientation = journalService.getPageDirection();
		// Direction 2 follows the device's current orientation, 0 forces portrait, and any other
		// value keeps landscape (portrait stays false).
		if (bookorientation == 2) {// 根据当前横竖屏决定
			
			portrait = AndroidUtils.isOrientationPortrait(this);
		} else if (bookorientation == 0) {
			
			portrait = true;
		}
		
		return journalService.getCover(portrait);
	}
	
	/**
	 * Opens a chapter: validates the passport and content, saves the start page as the read
	 * progress, then launches LoadingActivity.
	 */
	private void loadingBook(String bookID,int page){
		Constant.currentMainxml=AndroidUtils.getPassport(this, textBookSQLiteDatabase.getTextBookById(bookID), mGeneralkey);
		if(TextUtils.isEmpty(Constant.currentMainxml)){
			MyAlertMessage.showToast("mainxml错误!", mContext);
			return ;
		}
		String filepath=textBookSQLiteDatabase.getTextBookLocalPath(bookID);
		DPSApplication.excutionService.loadJournalData(new File(filepath));
		JournalService journalService = DPSApplication.engine.getJournalService();
		if(journalService.getPageCotentType()!=null){//判断是否为有效电子教材
			MyAlertMessage.showToast("非有效电子教材", mContext);
			return;
		}
		// Catalog page numbers are 1-based while read_progress is 0-based, so page 5 is stored as
		// "4,0"; page 0 stays "0,0".
		if(page>0){
			page=page-1;
		}
		String record = page+",0";
		
		textBookSQLiteDatabase.updateTextBookColumnItem(
				"read_progress", record,
				bookID);

		Intent intent = new Intent(MultiFilesActivity.this, LoadingActivity.class);
		intent.putExtra("FILEDATA", filepath);
		intent.putExtra("bookID", bookID);
		// The opened book id is also saved in preferences; LoadingActivity receives the path and
		// the id as extras.
		SharedPreferences.Editor mEditor = mSp.edit();
		
		mEditor.putString("bookID", bookID);
		mEditor.commit();
		startActivity(intent);
	}
	
	/**
	 * init CatalogDialog
	 */
	public void initCatalogDialog(){
		// Builds the popup catalog with its own list, adapter and handler, replacing
		// mCatalogAdapter and mBookHandler so rows built after this report to the dialog list.
		mDialog = new Dialog(mContext, R.style.setdialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView ;
        if(DPSApplication.isPad){
        	contentView = inflater.inflate(R.layout.multifiles_catalog_layout, null);
        }else{
        	contentView = inflater.inflate(R.layout.multifiles_catalog_phone_layout, null);
        }
		mDialog.setContentView(contentView);	
		
		ExpandableListView catalogView = (ExpandableListView)contentView.findViewById(R.id.catalog_list);
		catalogView.setGroupIndicator(null);
		// The catalog is reloaded so the dialog starts from current database state.
		updateCatalogData();
		mCatalogAdapter = new CatalogListViewAdapter(this, mCatalogFiles);
		catalogView.setAdapter(mCatalogAdapter);
		catalogView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String chapter = mCatalogFiles.get(groupPosition).getChapters().get(childPosition);
				
				loadingBook(mCatalogFiles.get(groupPosition).getTextBookId(),mCatalogFiles.get(groupPosition).getPageNum(chapter));

				return true;
			}
		});
		
		// Unlike the left list, the dialog list has no group click handler, so tapping an
		// unfinished entry does not start a download.
		mBookHandler = new BookHandler(catalogView);
		
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * Positions the popup at the bottom-right; the x and y arguments are only logged.
	 */
	public void showCatalogDialog(int x, int y){
		if(mDialog == null){
			initCatalogDialog();
		}
		Log.d("epubreader", "initCatalogDialog x: "+x);
		Log.d("epubreader", "initCatalogDialog y: "+y);
		
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		WindowManager.LayoutParams params =  window.getAttributes();
		// Pads keep WIDTH and nearly the full screen height (height minus 10 units); phones use
		// 300 units of width.
		params.width = WIDTH;
		params.height = HEIGHT;
		int res_screen[] =  AndroidUtils.getScreenWidthAndHeight(this);
		if(DPSApplication.isPad){
	        	params.width = WIDTH;
	        	params.height = res_screen[1] - AndroidUtils.transform(10);
		}else{
        	params.width = AndroidUtils.transform(300);
        	params.height = res_screen[1] - AndroidUtils.transform(10);
        }

		window.setAttributes(params);
		mDialog.show();	
	}
	
	/**
	 * Same popup as showCatalogDialog, anchored top-left with an offset of 100 by 50 design units.
	 */
	public void showCatalogDownloadDialog(int x, int y){
		if(mDialog == null){
			initCatalogDialog();
		}
		Log.d("epubreader", "initCatalogDialog x: "+x);
		Log.d("epubreader", "initCatalogDialog y: "+y);
		
		Window window = mDialog.getWindow();
		// 左上角位置
		window.setGravity(Gravity.TOP|Gravity.LEFT);
		WindowManager.LayoutParams params =  window.getAttributes();
		
		// With TOP|LEFT gravity, params.x and params.y are offsets from the top-left corner.
		params.x = AndroidUtils.transform(100);
		params.y = AndroidUtils.transform(50);
		params.width = WIDTH;
		params.height = HEIGHT;
		int res_screen[] =  AndroidUtils.getScreenWidthAndHeight(this);
		if(DPSApplication.isPad){
	        	params.width = WIDTH;
	        	params.height = res_screen[1] - AndroidUtils.transform(10);
		}else{
        	params.width = AndroidUtils.transform(40);
        	params.height = res_screen[1] - AndroidUtils.transform(50);
        }

		window.setAttributes(params);

		mDialog.show();	
	}
	
	/**
	 * Starts a RefreshTask for mTextBookId with this activity as listener, so the result arrives
	 * in onRefresh.
	 */
	private void refresh(boolean isFromCloud) {
		if (isFinish) {
			RefreshTask refreshTask = new RefreshTask(mContext, true, null,
					true, 4,mTextBookId);
			refreshTask.setOnRefreshListenr(this);
			refreshTask.execute(new String[3]);
		}
		
	}
	
	private boolean isFinish = true;
	@Override
	public void onRefresh() {
		// The guard skips the update once exit has closed the database or cleared the textbook id.
		if(textBookSQLiteDatabase!=null&&mTextBookId!=null){
			book_info.setText(textBookSQLiteDatabase.getTextBookName(mTextBookId));
			book_count.setText("共"+getFileCount()+"个商品");
			mCloudGroupViewPager.reflashView();
			mProgressBar.setVisibility(View.GONE);
			updateCatalogData();
		}
		
	}
	
	private void setViewEnable(View v, boolean enable) {
	}

	/**
	 * Null-safe, because some buttons are looked up only in certain layouts.
	 */
	private void setViewVisibility(View v, int visibility) {
		
		if(v!=null){
			v.setVisibility(visibility);
		}
	}

	/**
	 * complete true leaves edit mode and false enters it; mIsEditing is kept as the opposite of
	 * complete.
	 */
	private void setButtonVisiable(boolean complete) {
		mIsEditing = !complete;
		int completeVisibility = View.INVISIBLE;
		int editVisibility = View.INVISIBLE;
		if (complete) {
			completeVisibility = View.VISIBLE;
			editVisibility = View.INVISIBLE;
		} else {
			completeVisibility = View.INVISIBLE;

			setViewEnable(mBtnDeleteTextBooks, false);
			editVisibility = View.VISIBLE;
		}
		// The alternative layout toggles separate complete, delete and select-all icons instead of
		// relabeling the edit button.
		if(!isNewRequest){
			setViewVisibility(mBtnEditTextBooks, completeVisibility);
			setViewVisibility(book_shelf_catalog, completeVisibility); //编辑状态书籍目录隐藏
			setViewVisibility(mBtnDeleteTextBooks,editVisibility);
			setViewVisibility(mBtnSelectALLTextBooks, editVisibility);
			setViewVisibility(mBtnCompleteTextBooks, editVisibility);
		}
		// In this layout the edit button itself toggles between "完成" (done) and "删除" (delete), and
		// the count label gives way to the delete-confirm label.
		if(isNewRequest){
			if(!complete){
				mBtnEditTextBooks.setVisibility(View.VISIBLE);
				mBtnEditTextBooks.setText("完成");
				mTvDeleteComfirm.setVisibility(View.VISIBLE);	// 确认删除（删除一起显示）
				setViewEnable(mTvDeleteComfirm, true);
				book_count.setVisibility(View.GONE);
				setViewVisibility(mBtnDeleteTextBooks, View.INVISIBLE);
				setViewVisibility(mBtnCompleteTextBooks, View.INVISIBLE);
				setViewVisibility(mBtnSelectALLTextBooks, View.INVISIBLE);
				
				// Selection lives in the local pager, so editing swaps it in over the cloud pager;
				// leaving edit mode swaps back.
				relativelayout_viewpager_shelf.setVisibility(View.VISIBLE);
				layout_shelf_cloud.setVisibility(View.INVISIBLE);
			}else{
				mBtnEditTextBooks.setVisibility(View.VISIBLE);
				mBtnEditTextBooks.setText("删除");
				mTvDeleteComfirm.setVisibility(View.GONE);
				book_count.setVisibility(View.VISIBLE);
				
				relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);
				layout_shelf_cloud.setVisibility(View.VISIBLE);
			}
		}



	}
	
	public String getmGroupName() {
		return "全部";
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Deletes every id in mBookIDs in the background behind a progress dialog, then rebuilds the
	 * catalog and leaves edit mode on the main thread.
	 */
	class DeleteBookTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(MultiFilesActivity.this);
			dialog.setMessage(mContext
					.getString(R.string.is_deleting_textbook));
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String bookId;
			TextBook textBook;
			// Type 6 papers only lose their database row; type 7 groups delete each child that
			// still has a file; every other type goes through deleteBook.
			for (int i = 0,size = mBookIDs.size(); i < size; i++) {
				bookId = mBookIDs.get(i);

				if (textBookSQLiteDatabase.getTextBookType(bookId) == 6) {

					LogTag.i("CF", "paper: "+ bookId);
					textBookSQLiteDatabase.deleteBookById(bookId);

				} else if(textBookSQLiteDatabase.getTextBookType(bookId) == 7) {
					
					LogTag.i("CF", "multi files: "+ bookId);
					
					ArrayList<TextBook> books = getBooks(bookId);
					
					for(int j = 0,mSize = books.size();j<mSize;j++)
					{
						textBook = books.get(j);
							
						deleteBook(textBook.getTextBookId());
					}
				} else {

				deleteBook(bookId);
			  }
			}

			// The EPUB settings and notes databases may have been opened by deleteBook during the
			// loop.
			if (null != mEpubBookSettingSQL) {
				mEpubBookSettingSQL.close();
			}

			if (null != mEpubBookNotesSQL) {
				mEpubBookNotesSQL.close();
			}

			mAllSelectedGroups.clear();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The catalog is refreshed before the pager removes its selected books, and the cloud
			// pager is reloaded last.
			updateCatalogData();
			setButtonVisiable(true);
			mBookGroupViewPager.doCommand(EBookCommand.DELETE_BOOKS);
			dialog.dismiss();
			if(mCatalogAdapter!=null){
				mCatalogAdapter.notifyDataSetChanged();
			}
			if ( mCloudGroupViewPager != null ) {
				mCloudGroupViewPager.reflashView();
				}
			
		}

		// 删除书籍
		private void deleteBook(String bookId) {
			
			// Deletes one book's files and records; for a locally created parent it only unlinks
			// the child.
			String filePath = null;
			// The parent record decides the mode; a local_created value of "yes" means the child
			// is shared and must survive.
			TextBook mainTextBook = textBookSQLiteDatabase.getTextBookById(mTextBookId);
			// 删除本地创建多文件教材
			if(mainTextBook.getLocalCreated()!=null && mainTextBook.getLocalCreated().equals("yes")){
				// Unlinking removes "parentId," from the child's belong list; with belong "T1,T2,"
				// and parent T1 it becomes "T2,".
				TextBook textBook = textBookSQLiteDatabase.getTextBookById(bookId);
				String belong = textBook.getBelong();
				textBook.setBelong(belong.replace(mTextBookId+",", ""));
				textBookSQLiteDatabase.updateTextBook(textBook);
				return;
			}
			
			// 删除书籍
			filePath = textBookSQLiteDatabase.getTextBookLocalPath(bookId);
			File file = filePath != null ? new File(filePath) : null;
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					FileHandlerUtil.deleteDirectory(filePath);
				} else {
					file.delete();
				}
			}
			LogTag.i("CF", "filePath =" + filePath);
			textBookSQLiteDatabase.deleteBookById(bookId);
			
			Log.d("aaaaaaaaaaaaaaaa-----------------aaaaaaaaaaaaaaaaaaaa-----", textBookSQLiteDatabase.getTextBookById(bookId).toString());
			
			//从解压队列中删除
			if(DeCompressManager.itemIsExist(bookId)){
				// A pending decompression for this book is dropped so it does not recreate the
				// removed files.
				DeCompressManager.removeItem(bookId);
			}
			
			// 同时删除该书的封面图片 
			TextBook book = textBookSQLiteDatabase.getTextBookByTextBookID(bookId);
			// The record is read again here to get its cover path and type, since the type decides
			// which further data is removed.
			String coverPath = book.getCoverLocal();
			if(coverPath!=null){
				File coverFile = new File(coverPath);
			
				if(coverFile.exists()){
					coverFile.delete();
				}
			}
			// 删除该书的本地文件、设置、笔记
			if(book.getBookType() != 0 && book.getBookType() != -1) {
				// Types 0 and -1 skip this step; other types also have a folder named by the book
				// id under FileHelper's per-type path.
				String path = FileHelper.getBookLocalPath(book.getBookType());
				if(path != null) {
					String bookPath = path + bookId;
					File bookFile = new File(bookPath);
					if(bookFile.exists()){
						if (bookFile.isDirectory()) {
							FileHandlerUtil.deleteDirectory(bookPath);
						} else {
							bookFile.delete();
						}
					}
				}
				// EPUB books (type 2) also have reader settings, notes and bookmarks keyed by user
				// id and book id, with "xxx" when no user id is stored.
				if(book.getBookType() == 2){
					if (null == mEpubBookSettingSQL) {
						mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(
								mContext);
					}
					mEpubBookSettingSQL.deleteSettingsByBookId(mSp.getString(
							"user_id", "xxx"), bookId);

					if (null == mEpubBookNotesSQL) {
						mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(
								mContext);
					}
					mEpubBookNotesSQL.deleteNotesByBookId(mSp.getString(
							"user_id", "xxx"), bookId);
					new EpubBookMarkManager(mContext).deleteAllMarks(mSp.getString(
							"user_id", "xxx"), bookId);
				}
			}
			
			// 删除教材相关资源
			if(book.getBookType() == 0 && !StringUtil.isEmpty(book.getRelatedId())) {
				// A textbook (type 0) with a relatedId owns a second record; its file, cover, row
				// and EPUB data are removed the same way.
				String relatedId = book.getRelatedId();
				TextBook textBook = textBookSQLiteDatabase.getTextBookByTextBookID(relatedId);
				String relatedPath = textBookSQLiteDatabase.getTextBookLocalPath(relatedId);
				if(relatedPath != null) {
					File relatedFile = new File(relatedPath);
					if(relatedFile.exists()) {
						if (relatedFile.isDirectory()) {
							FileHandlerUtil.deleteDirectory(relatedPath);
						} else {
							relatedFile.delete();
						}
					}
				}
				// 删除数据库记录、封面、笔记、设置
				if(textBook != null){
					String coverLocal = textBook.getCoverLocal();
					if(coverLocal != null){
						File coverFile = new File(coverLocal);
						if(coverFile.exists()){
							coverFile.delete();
						}
					}
					textBookSQLiteDatabase.deleteBookById(textBook.getTextBookId());
					if(textBook.getBookType() == 2){
						if (null == mEpubBookSettingSQL) {
							mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(
									mContext);
						}
						mEpubBookSettingSQL.deleteSettingsByBookId(mSp.getString(
								"user_id", "xxx"), textBook.getTextBookId());

						if (null == mEpubBookNotesSQL) {
							mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(
									mContext);
						}
						mEpubBookNotesSQL.deleteNotesByBookId(mSp.getString(
								"user_id", "xxx"), textBook.getTextBookId());
						new EpubBookMarkManager(mContext).deleteAllMarks(mSp.getString(
								"user_id", "xxx"), textBook.getTextBookId());
					}
				}
			}
			
		}
		
		/**
		 * Returns the children of a multi-file id whose local file exists; children whose stored
		 * path no longer exists have their rows deleted here, and children with no path are
		 * skipped but kept.
		 */
		private ArrayList<TextBook> getBooks(String bookId) {
			ArrayList<TextBook> textBooks1 = new ArrayList<>();
			ArrayList<TextBook> textBooks2 = new ArrayList<>();
			TextBook textBook;
			
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mSp.getString("user_id", "xxx"), bookId, textBooks1);
			
			for(int i = 0,size = textBooks1.size();i<size;i++)
			{
				textBook = textBooks1.get(i);
				if(textBook == null){continue;}
				
				String filePath = textBookSQLiteDatabase.getTextBookLocalPath(textBook.getTextBookId());

				if(filePath != null )
				{
					File file = new File(filePath);
					if(!file.exists())
					{
						textBookSQLiteDatabase.deleteBookById(textBook.getTextBookId());
						continue;
					}
					textBooks2.add(textBook);
				}
			}
			return textBooks2;		
		}
	}
	
	/**
	 * Orders decompressed books first: a larger hasDeCompressed value sorts earlier.
	 */
	private Comparator<TextBook> comparator = new Comparator<TextBook>() { //解压在前
		public int compare(TextBook o1, TextBook o2) {
			if (o1.getHasDeCompressed() < o2.getHasDeCompressed()) {
				return 1;
			} else if(o1.getHasDeCompressed() == o2.getHasDeCompressed()) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Ascending by the order field.
	 */
	private Comparator<TextBook> comparatorByOrder = new Comparator<TextBook>() {
		public int compare(TextBook o1, TextBook o2) {
			if (o1.getOrder() > o2.getOrder()) {
				return 1;
			} else if(o1.getOrder() == o2.getOrder()) {
				return 0;
			} else {
				return -1;
			}
		}
	};
	
	/**
	 * Orders children by their position under the opened parent. belong lists parent ids separated
	 * by commas, and bookOrder holds the order for parent index i at element i+1.
	 */
	private Comparator<TextBook> comparatorByBookOrder = new Comparator<TextBook>() {
		@Override
		public int compare(TextBook o1, TextBook o2) {
			
			String belong1,belong2,bookOrder1,bookOrder2;
			
			belong1 = o1.getBelong();
			belong2 = o2.getBelong();
			bookOrder1 = o1.getBookOrder();
			bookOrder2 = o2.getBookOrder();
			
			// Any missing field makes the pair compare equal, so such books keep their relative
			// order under the stable sort.
			if(belong1 == null || belong2 == null || bookOrder1 == null || bookOrder2 == null){
				return 0;
			}
			
			// If the opened id is not in a book's belong list, its index stays 0 and element 1 of
			// its bookOrder is used.
			String[] belongArray1 = belong1.split(",");
			String[] belongArray2 = belong2.split(",");
			int index1 = 0;
			int index2 = 0;
			String openTextId = mTextBookId;
			
			for(int i=0;i<belongArray1.length;i++){
				if(belongArray1[i].equals(openTextId)){
					index1 = i;
					break;
				}
			}
			for(int i=0;i<belongArray2.length;i++){
				if(belongArray2[i].equals(openTextId)){
					index2 = i;
					break;
				}
			}
			String bookOrderStr1 = "";
			String bookOrderStr2 = "";
			
			String[] bookOrderArray1 = bookOrder1.split(",");
			String[] bookOrderArray2 = bookOrder2.split(",");
		
			// Too few elements for the found index also compare as equal; for example, index 1
			// needs at least three elements.
			if(bookOrderArray1.length <= (index1+1) || bookOrderArray2.length <= (index2+1)){
				return 0;
			}
			
			bookOrderStr1 = bookOrderArray1[index1+1];
			bookOrderStr2 = bookOrderArray2[index2+1];
			
			// A '#' suffix is cut off, keeping characters up to one before the last '#'; for
			// "12x#3" that leaves "12".
			if(bookOrderArray1[index1+1].contains("#")){
				bookOrderStr1 = bookOrderArray1[index1+1].substring(0, bookOrderArray1[index1+1].lastIndexOf("#")-1);
			}
			if(bookOrderArray2[index2+1].contains("#")){
				bookOrderStr2 = bookOrderArray2[index2+1].substring(0, bookOrderArray2[index2+1].lastIndexOf("#")-1);
			}

			Log.i("", "comparatorByBookOrder: order1Str: "+bookOrderStr1);
			Log.i("", "comparatorByBookOrder: order2Str: "+bookOrderStr2);
			
			// An empty order string compares as equal; otherwise both strings are parsed as
			// integers and compared ascending.
			if(bookOrderStr1.isEmpty()||bookOrderStr2.isEmpty()){
				return 0;
			}
			int result1 = Integer.parseInt(bookOrderStr1);
			int result2 = Integer.parseInt(bookOrderStr2);
			
			if(result1>result2){
				return 1;
			}else if(result1 == result2){
				return 0;
			} else {
				return -1;
			}
		}
	};
	
	/**
	 * 目录列表中书籍条目状态的视图处理器
	 */
	public class BookHandler extends Handler {

		/**
		 * These codes match BookView's state constants, which are what BookView sends as msg.what.
		 */
		public static final int STATE_BOOK_SELECTED = 9;
		public static final int STATE_BOOK_UNSELECT = 10;
		public static final int STATE_DECOMPRESSING = 5;
		public static final int STATE_DECOMPRESS_FINISHED = 6;
		public static final int STATE_DOWNLOADING = 1;
		public static final int STATE_DOWNLOAD_ERROR = 8;
		public static final int STATE_DOWNLOAD_FINISHED = 4;
		public static final int STATE_DOWNLOAD_PROGRESS = 7;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_WAITING = 3;
		private static final String TAG = "BookHandler";

		/**
		 * Set by BookView just before it sends STATE_DOWNLOAD_FINISHED; a value of 0 makes that
		 * state show the decompressing icon.
		 */
		private int bookType = -1;
		private ExpandableListView mViewGroup;

		public BookHandler(ExpandableListView viewGroup) {
			mViewGroup = viewGroup;
		}

		public void setBookType(int bookType) {
			this.bookType = bookType;
		}

		@Override
		public void handleMessage(Message msg) {
			// Updates the one visible row that shows the book named in msg.obj, and ignores the
			// message when that row is off screen.
			if (mViewGroup == null) {
				LogTag.i(TAG, "ViewGroup为null");
				return;
			}
			// arg1 is the adapter position when the BookView was made; with isNewRequest the
			// current position is looked up by book id instead, and ids missing from items are
			// ignored.
			int position = msg.arg1;
			if (isNewRequest) {
				Log.i("itemdebug", "items.longth=" + items.size());
				if (items.get(msg.obj) == null) {
					return;
				}
				position = items.get(msg.obj);
			}
			Log.i("syn", "mulifile中handler收到了" + msg.what);
			// 计算条目在当前可见视图中的位置
			int index = mViewGroup.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position))
					- mViewGroup.getFirstVisiblePosition();
			LogTag.i(TAG, "msg.arg1: " + msg.arg1);
			// The flat position of the group minus the first visible position gives the child
			// index; for example, flat position 6 with first visible 2 gives child 4. A negative
			// index means the row is above the screen, and getChildAt returns null for rows below
			// it.
			if (index < 0) {
				LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
				return;
			}
			View itemView = mViewGroup.getChildAt(index);
			if (itemView == null) {
				LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
				return;
			}
			CatalogListViewAdapter.GroupHolder holder = (CatalogListViewAdapter.GroupHolder) itemView.getTag();
			// Rows are recycled, so the holder's book id must match the message's id before the
			// row is touched.
			if (!holder.bookID.equals(msg.obj.toString())) {
				LogTag.i(TAG, "不是同一本书，就无需更新视图");
				LogTag.i(TAG, "holder.bookID: " + holder.bookID);
				LogTag.i(TAG, "msg.obj.toString(): " + msg.obj.toString());
				return;
			}
			// A "relatedBook" entry marks messages about the textbook's related resource rather
			// than the main file.
			String relatedBook = msg.getData().getString("relatedBook");
			switch (msg.what) {
			// While downloading, the icon becomes a stop button, and related-resource downloads
			// also show a text label.
			case STATE_DOWNLOADING: {
				ImageView stateView = (ImageView) itemView.findViewById(R.id.download_state);
				stateView.setImageResource(R.drawable.stop_download);
				stateView.setEnabled(true);
				if (!StringUtil.isEmpty(relatedBook)) {
					TextView textView = (TextView) itemView.findViewById(R.id.download_text);
					textView.setText("下载关联资源中");
					textView.setEnabled(true);
				}
				break;
			}
			case STATE_PAUSE:
				((ImageView) itemView.findViewById(R.id.download_state))
						.setImageResource(R.drawable.download_status_icon);
				break;
			case STATE_WAITING: {
				ImageView stateView = (ImageView) itemView.findViewById(R.id.download_state);
				stateView.setImageResource(R.drawable.book_bookshelf_bookstate_waiting);
				stateView.setEnabled(false);
				break;
			}
			// Textbooks (type 0) with no related id still need unpacking, so they show the
			// decompressing icon; all other books are marked as downloaded at once.
			case STATE_DOWNLOAD_FINISHED: {
				itemView.findViewById(R.id.progressbar).setVisibility(View.GONE);
				if (StringUtil.isEmpty(relatedBook) && bookType == 0) {
					ImageView stateView = (ImageView) itemView.findViewById(R.id.download_state);
					stateView.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
					stateView.setEnabled(false);
					break;
				}
				itemView.findViewById(R.id.download_state).setVisibility(View.INVISIBLE);
				TextView textView = (TextView) itemView.findViewById(R.id.download_text);
				textView.setBackgroundResource(0);
				textView.setText("已下载");
				textView.setEnabled(false);
				break;
			}
			case STATE_DECOMPRESSING:
				((ImageView) itemView.findViewById(R.id.download_state))
						.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
				break;
			// Decompression changes chapters and file counts, so the pager, the catalog and the
			// count label are all rebuilt.
			case STATE_DECOMPRESS_FINISHED:
				itemView.findViewById(R.id.download_state).setVisibility(View.INVISIBLE);
				if (mBookGroupViewPager != null) {
					mBookGroupViewPager.reflashView();
					mBookGroupViewPager.setShowGroupName("全部");
				}
				updateCatalogData();
				book_count.setText("共" + getFileCount() + "个文件");
				if (mCatalogAdapter != null) {
					mCatalogAdapter.notifyDataSetChanged();
				}
				break;
			// arg2 carries the progress value reported by the download listener.
			case STATE_DOWNLOAD_PROGRESS: {
				View progressView = itemView.findViewById(R.id.progressbar);
				progressView.setVisibility(View.VISIBLE);
				((ProgressBar) progressView).setProgress(msg.arg2);
				break;
			}
			// On error the icon becomes a retry download button and the bar resets to 0.
			case STATE_DOWNLOAD_ERROR: {
				ImageView stateView = (ImageView) itemView.findViewById(R.id.download_state);
				stateView.setImageResource(R.drawable.download_status_icon);
				stateView.setEnabled(true);
				View progressView = itemView.findViewById(R.id.progressbar);
				progressView.setVisibility(View.VISIBLE);
				((ProgressBar) progressView).setProgress(0);
				break;
			}
			default:
				break;
			}
		}

		/**
		 * Lets a caller point the handler at a different list without creating a new handler.
		 */
		public void updateViewGroup(ExpandableListView viewGroup) {
			mViewGroup = viewGroup;
		}
	}
	
	/**
	 * One catalog row: the book record plus the optional Cover that supplies chapter titles and
	 * chapter page numbers.
	 */
	public class CatalogFile {

		private String textBookId, filename;

		private TextBook textbook;

		public CatalogFile(TextBook textbook) {

			this.textbook = textbook;
			this.textBookId = textbook.getTextBookId();
			filename = textbook.getBookName();

		};

		public String getTextBookId() {
			return textBookId;
		}

		public TextBook getTextBook() {
			return textbook;
		}

		public void setTextBook(TextBook book) {
			textbook = book;
		}

		public void setCover(Cover cover) {
			this.cover = cover;
		}

		/**
		 * Counts chapters in the cover's navigation text; 0 without a cover or navigation text.
		 */
		public int getCount() {
			List<String> chapters;
			chapters=null;
			if(cover!=null){
				chapters = cover.getNavigationText();
			}
			if(chapters!=null){
			   return chapters.size();
			}
			return 0;
		}

		public String getFileName() {
			return filename;
		}

		public void setFileName(String filename) {
			this.filename = filename;
		}

		/**
		 * Returns null when no cover is loaded; the adapter treats that as zero children.
		 */
		public List<String> getChapters() {
			List<String> chapters;
			chapters=null;
			if(cover!=null){
				chapters = cover.getNavigationText();
			}
			return chapters;
		}

		public boolean isDownloaded() {
			return textbook.getHasDeCompressed() == 1;
		}

		/**
		 * Returns the page mapped to the chapter title, or 0 with no cover, an empty map or a null
		 * title.
		 */
		public int getPageNum(String chapter) {
			if(cover==null){
				return 0;
			}

			HashMap<String, Integer> navMap = cover.getNavPageNumMap();
			if (navMap != null && !navMap.isEmpty() && chapter != null) {
				return navMap.get(chapter);
			}

			return 0;
		}

		private Cover cover;

	}

	/**
	 * Expandable adapter over the shared mCatalogFiles list: groups are books, children are
	 * chapter titles.
	 */
	public class CatalogListViewAdapter extends BaseExpandableListAdapter {

		private BookHandler bookHandler; // 解压，下载
		private Context context;
		private LayoutInflater inflater;

		private List<CatalogFile> groups = null;
		private String generalkey;

		/**
		 * The activation key is read once per adapter and handed to every BookView it creates.
		 */
		public CatalogListViewAdapter(Context context,
				List<CatalogFile> groupData) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.groups = groupData;
			this.context = context;
			
			ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(context);
			if(activateInfos!=null){
				generalkey = activateInfos.getGeneralKey();
			}

		}
		
		public void setCatalogFiles(List<CatalogFile> groupData) {
			this.groups = groupData;
		}

		/**
		 * Returns null for a book with no chapters.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			if(groups.get(groupPosition).getChapters()!=null){
			     return groups.get(groupPosition).getChapters().get(childPosition);
			}
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Called only for existing children, so chapters are non-null here.
			String chapter = (String)groups.get(groupPosition).getChapters().get(childPosition);
			ChildHolder childHolder;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.multifiles_catalog_chapter,null);
				childHolder = new ChildHolder();
				
				childHolder.chapter = (TextView) convertView.findViewById(R.id.chapter);
				convertView.setTag(childHolder);
				
			}else{			
			    childHolder = (ChildHolder)convertView.getTag();
			}
			  childHolder.chapter.setText(chapter);
		      return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			if(groups.get(groupPosition).getChapters()!=null){
			   return groups.get(groupPosition).getChapters().size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if(groups!=null){
			   return groups.get(groupPosition);
			}
			return null;
		}

		@Override
		public int getGroupCount() {
			if(groups!=null){
			   return groups.size();
			}
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// Out-of-range or empty requests return no view.
			if(groups == null || groups.size() == 0 || groupPosition >= groups.size()){
				return null;
			}
		
			View view = convertView;
			BookView bookView;
			TextBook book = groups.get(groupPosition).getTextBook();
			GroupHolder groupHolder;
			
			// Each new row gets its own BookView, tied to the current mBookHandler, this position
			// and this book.
			if (view == null) {
				view = inflater.inflate(R.layout.multifiles_catalog_file,null);
				groupHolder = new GroupHolder();
				//使用条目工具类一次处理
				bookView = new BookView(mContext,mBookHandler,groupPosition,generalkey);
				groupHolder.bookView = bookView;
				groupHolder.bookID = book.getTextBookId();
				bookView.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
				groupHolder.filename =  (TextView) view.findViewById(R.id.filename);
				groupHolder.downloadText = (TextView) view.findViewById(R.id.download_text);
				Log.i("", " dddd groupHolder.filename: "+groupHolder.filename);
				groupHolder.downloadStatus = (ImageView) view.findViewById(R.id.download_state);
				groupHolder.progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
				
				view.setTag(groupHolder);

				
			} else {
		        groupHolder = (GroupHolder)view.getTag();
		        Log.i("", " ffff groupHolder.filename: "+groupHolder.filename);
				
		        LogTag.i("MultiFilesActivity", "groupPosition="+groupPosition+",convertView isn't null");
				bookView = groupHolder.bookView;
				// A recycled row whose BookView belongs to another position or book is replaced by
				// a new row and BookView, because the BookView's download listener and messages
				// are tied to that position and book.
				if(bookView.getOldPosition() != groupPosition||!groupHolder.bookID.equals(book.getTextBookId()))
				{
					LogTag.i("MultiFilesActivity", "书籍的位置已经不相等");
					bookView = new BookView(mContext,mBookHandler,groupPosition,generalkey);
					groupHolder = new GroupHolder();
					view = inflater.inflate(R.layout.multifiles_catalog_file,null);
					groupHolder.bookView = bookView;
					groupHolder.bookID = book.getTextBookId();
					groupHolder.filename = (TextView) view.findViewById(R.id.filename);
					groupHolder.downloadText = (TextView) view.findViewById(R.id.download_text);
			        Log.i("", " dddd groupHolder.filename: "+groupHolder.filename);
					groupHolder.downloadStatus = (ImageView) view.findViewById(R.id.download_state);
					groupHolder.progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
					
					view.setTag(groupHolder);
					bookView.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
				}
				
		    }
			
			Log.i("", "groupHolder.filename: "+groupHolder.filename);
			Log.i("", "groups.get(groupPosition).getFileName(): "+groups.get(groupPosition).getFileName());
			groupHolder.filename.setText(groups.get(groupPosition)
					.getFileName());
		
			int iconId = R.drawable.down_arrow;
			if (isExpanded) {
				iconId = R.drawable.up_arrow;
			}
			
			// setViewContent sets the row's icons from the book state and re-registers the
			// BookView as the download listener for unfinished books.
			bookView.setViewContent(book,groupHolder,show);

			return view;
		}
		
		class GroupHolder {
			ImageView indicator;

			TextView filename;

			TextView downloadText;

			ImageView downloadStatus;

			ProgressBar progressbar;

			BookView bookView;

			String bookID;
		}
		
		class ChildHolder {
			TextView chapter;
		}
		
		/**
		 * Replaces the entry at position with one rebuilt from the updated record, including a
		 * freshly loaded cover once decompressed; nothing changes when the position no longer
		 * holds that book id.
		 */
		private IBookInfoUpdateListener mBookInfoUpdateListener = new IBookInfoUpdateListener() {
			
			@Override
			public void updateBookInfo(int position, TextBook book) {
				if(book!= null)
				{
					// The id check guards against the list having been rebuilt since the BookView
					// captured its position.
					if(position < groups.size() && book.getTextBookId().equals(groups.get(position).getTextBookId()))
					{
						groups.remove(position);
						CatalogFile catalogFile = new CatalogFile(book);	
						catalogFile.setTextBook(book);
						if(book.getHasDeCompressed()==1){
							Cover cover = getCover(book.getTextBookId());
							catalogFile.setCover(cover);
						}
						groups.add(position, catalogFile);
					}
				}
			}

			@Override
			public void error(int position, TextBook book) {
				if(book!= null)
				{
					if(position < groups.size() && book.getTextBookId().equals(groups.get(position).getTextBookId()))
					{
						groups.remove(position);
						CatalogFile catalogFile = new CatalogFile(book);	
						catalogFile.setTextBook(book);
						if(book.getHasDeCompressed()==1){
							Cover cover = getCover(book.getTextBookId());
							catalogFile.setCover(cover);
						}
						groups.add(position, catalogFile);
					}
				}
				
			}
		};

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Syncs the shelf through DownLoadBook in the background and then reloads the cloud pager.
	 */
	class ReflashTask extends AsyncTask<String, Integer, Void>{
		
		public ReflashTask(){
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadbook = DownLoadBook.getInstance();
				
				// The sync popup is shown at most once per showProgressBar request.
				if(showProgressBar){
				showProgressBar = false;
				MyAlertMessage.showCustomProgressBar("云端同步中...", MultiFilesActivity.this.mContext);
				}
		}

		@Override
		protected Void doInBackground(String... params) {
			downloadbook.refresh();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			MyAlertMessage.dismissProgress();
			mCloudGroupViewPager.reflashView();
		}
	}
	/**
	 * 本类主要是保存书架中 单个书籍条目的下载，解压等状态的组合类
	 *
	 */
	class BookView extends DownloadListener{
		
		/**
		 * Prefix for cover file names written by reloadCover, as "ematerial_<id>".
		 */
		private final static String EMATERIAL_COVER = "ematerial";

		protected static final int ERROR = 1;

		protected static final int STATE_DOWNLOADING = 1,
				STATE_PAUSE = 2,
				STATE_WAITING = 3,
				STATE_DOWNLOAD_FINISHED = 4,
				STATE_DECOMPRESSING = 5,
				STATE_DECOMPRESS_FINISHED = 6,
				STATE_DOWNLOAD_PROGRESS = 7,
				STATE_DOWNLOAD_ERROR = 8;
		
		private String mGeneralkey;
		
		
		private TextBook mBook,
				mRelatedBook;
				
		private boolean isLocalShelf = true;

		
		private BookHandler mHandler;
		
		private int mPosition;
		private Context mContext;
		
		private IBookInfoUpdateListener mBookUpdateListener;

		public BookView(Context context,BookHandler mHandler,int position,String generalkey)
		{
			this.mHandler = mHandler;
			this.mContext = context;
			this.mPosition = position;
			this.mGeneralkey = generalkey;
		}
		
		public void updateViewPosition(int newPosition)
		{
			mPosition = newPosition;
		}
		
		public int getOldPosition()
		{
			return mPosition;
		}
		
		/**
		 * Created on the thread that builds the BookView, which is the list's UI thread, so
		 * download error toasts are shown there.
		 */
		private Handler mErrorHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == ERROR){
					String absentMsg = (String) msg.obj;
					if(absentMsg!=null && !absentMsg.equals("")) {
						MyAlertMessage.showToast(absentMsg, mContext);
					}
				}
			}
		};
		/** {@inheritDoc} */
		@Override
		public void beginDownload() {
			
			// Once the main book is finished, download callbacks belong to its related resource,
			// so the message is tagged with the related id.
			if(mBook.getFinish()!=1)
			{
				LogTag.i("MultiFilesActivity", "beginDownload");
				sendMessage(STATE_DOWNLOADING,0);
				LogTag.i("MultiFilesActivity", "SEND MESSAGE STATE_DOWNLOADING");
			}
			else
			{
				LogTag.i("MultiFilesActivity", "beginDownload related book");
				sendRelatedBookMessage(STATE_DOWNLOADING,0);
			}
		}
		
		

		private int currentRate = -1;
		/** {@inheritDoc} */
		@Override
		public void downloading(int rate) {
			// Progress for the main file is sent with the rate in arg2; related-resource progress
			// goes through sendRelatedBookMessage.
			if(mBook.getFinish()!=1)
			{
				LogTag.i("MultiFilesActivity", "downloading rate="+rate);
				if(currentRate<rate){
					sendMessage(STATE_DOWNLOAD_PROGRESS,rate);
				}
			}
			else
			{
				LogTag.i("MultiFilesActivity", "downloading related book rate="+rate);
				sendRelatedBookMessage(STATE_DOWNLOAD_PROGRESS,rate);
			
			}
			
		}
		/** {@inheritDoc} */
		@Override
		public void error(int errorCode) {
			// A failed main download shows the error text, resets the row, leaves the shared
			// in-progress set and broadcasts so download counters elsewhere refresh.
			if(mBook.getFinish()!=1)
			{
				LogTag.i("MultiFilesActivity", "error: " + errorCode);			
				Message msg = Message.obtain(mErrorHandler);
				if(msg == null){
					msg = new Message();
				}
				msg.what = ERROR;
				msg.obj = DownloadFileManager.getErrorMsgFromErrorCord(errorCode);
				mErrorHandler.sendMessage(msg);
				sendMessage(STATE_DOWNLOAD_ERROR,0);
				if(downloadingBooks != null) downloadingBooks.remove(mBook.getTextBookId());

				Intent intent = new Intent();
				intent.setAction("com.galvovex.action.downloadcount");
				mContext.sendBroadcast(intent);
				
			}
			else
			{
				LogTag.i("MultiFilesActivity", "related book error: " + errorCode);
				sendRelatedBookMessage(STATE_DOWNLOAD_ERROR,0);
			}
		}
		/** {@inheritDoc} */
		@Override
		public void finishDownload(String dpubsPath) {
			// Writes the finished state to memory and to each database column, then moves
			// textbooks on to decompression.
			LogTag.i("MultiFilesActivity", "finishDownload");
			if(mBook==null||mBook.getTextBookId()==null){
				LogTag.i("MultiFilesActivity", "finishDownload book error");
				return;
			}
			if(mBook.getFinish()!=1){
				mBook.setFinish(1);
				mBook.setDownloadType(1);
				mBook.setIsDeleted(0);
				long date = System.currentTimeMillis();
				mBook.setTime(date);
				// Parents and grandparents get the new date too, so shelves sorted by date move
				// them up.
				updateParentBookTime(mBook);
				mBook.setNeedUpdate(0);
				if(textBookSQLiteDatabase == null){
					textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
				}
				
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"finished", 1,
						mBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"download_type",
						1, mBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"isdeleted", 0,
						mBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"date", date,
						mBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"need_update", 0,
						mBook.getTextBookId());
				// Only textbooks (type 0) are unpacked after download; every other type is marked
				// decompressed and leaves the in-progress set here.
				if(mBook.getBookType() != 0) {
					mBook.setHasDeCompressed(1);
					textBookSQLiteDatabase.updateTextBookColumnItem(
							"decompressed", 1,
							mBook.getTextBookId());
					if(downloadingBooks!=null) downloadingBooks.remove(mBook.getTextBookId());

					Intent intent = new Intent();
					intent.setAction("com.galvovex.action.downloadcount");
					mContext.sendBroadcast(intent);
				}
				
				if(mBookUpdateListener!=null){
			  	  	// Posted so the adapter list is changed on the handler's thread.
			  	  	mHandler.post(() -> mBookUpdateListener.updateBookInfo(mPosition, mBook));
				}
	
				// The type must be set before the finished message so BookHandler picks the right
				// icon.
				mHandler.setBookType(mBook.getBookType());
				sendMessage(STATE_DOWNLOAD_FINISHED, 0);
			
				if(mBook.getBookType()==0){
					// The record is reloaded before decompression so it reflects all the columns
					// written above.
					mBook = textBookSQLiteDatabase.getTextBookById(mBook.getTextBookId());
					startDeCompress();
				}
			}
			else	// 关联教材下载完成
			{
				// The else branch finishes the related resource; it is marked downloaded and
				// decompressed without unpacking.
				if(mRelatedBook == null) return;
				LogTag.i("MultiFilesActivity", "finishDownload related book: "+mRelatedBook.getTextBookId());
				mRelatedBook.setFinish(1);
				mRelatedBook.setDownloadType(1);
				mRelatedBook.setIsDeleted(0);
				long date = System.currentTimeMillis();
				mRelatedBook.setTime(date);
				mRelatedBook.setNeedUpdate(0);
				mRelatedBook.setHasDeCompressed(1);
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"finished", 1,
						mRelatedBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"download_type",
						1, mRelatedBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"isdeleted", 0,
						mRelatedBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"date", date,
						mRelatedBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"need_update", 0,
						mRelatedBook.getTextBookId());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"decompressed", 1,
						mRelatedBook.getTextBookId());
				sendRelatedBookMessage(STATE_DOWNLOAD_FINISHED, 0);
			}
		}
		
		/**
		 * Updates the date of each parent in belong and of each of their parents; for belong "P1"
		 * with P1 belonging to "G1", both P1 and G1 get the current time.
		 */
		public void updateParentBookTime(TextBook mBook2) {
			
			String belongBooks = null;
			TextBook belongBook = null;
			
			if(mBook2 == null || textBookSQLiteDatabase == null)
				return;
			
			belongBooks = mBook2.getBelong();
			
			if(belongBooks == null)
				return;
			
			String[] belongsTextBooks = belongBooks.split(",");
			
			for(int i=0;i<belongsTextBooks.length;i++)
			{
				belongBook = textBookSQLiteDatabase.getTextBookById(belongsTextBooks[i]);
				if(belongBook == null)
					continue;
				belongBook.setTime(System.currentTimeMillis());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"date", System.currentTimeMillis(),
						belongBook.getTextBookId());
				
				String grandbelongBooks = belongBook.getBelong();
				
				if(grandbelongBooks != null)
				{
					String[] grandbelongsTextBooks = grandbelongBooks.split(",");
					for(int j=0;j<grandbelongsTextBooks.length;j++)
					{
						belongBook = textBookSQLiteDatabase.getTextBookById(grandbelongsTextBooks[j]);
						if(belongBook == null)
							continue;
						belongBook.setTime(System.currentTimeMillis());
						textBookSQLiteDatabase.updateTextBookColumnItem(
								"date", System.currentTimeMillis(),
								belongBook.getTextBookId());
					}
				}
				
			}
		}

		/** {@inheritDoc} */
		@Override
		public void pause() {
			// Pausing a textbook turns auto download back on and starts the next queued item.
			LogTag.i("MultiFilesActivity", "pause");
			sendMessage(STATE_PAUSE, 0);
			if(mBook.getBookType() == 0)
			{
				DownloadFileManager.isAutoDownload = true;
				DownloadFileManager.getInstance().downloadNext();
			}
		}
		
		/** {@inheritDoc} */
		@Override
		public void waiting() {
			// Queued downloads show the waiting icon with the button disabled.
			LogTag.i("MultiFilesActivity", "waiting");
			sendMessage(STATE_WAITING, 0);
		}
		
		/**
		 * 发送状态消息到视图处理器
		 */
		private void sendMessage(int state,int progressRate)
		{
			// The second handler gets its own Message because a Message can sit in only one queue
			// at a time.
			Message msg = new Message();
			msg.what = state;
			msg.arg1 = mPosition;
			msg.obj = mBook.getTextBookId();
			if(state == STATE_DOWNLOAD_PROGRESS){
				msg.arg2 = progressRate;
			}
			mHandler.sendMessage(msg);
			// The cloud pager shows the same books, so its right-menu handler gets a copy of each
			// state change.
			if(isNewRequest&&mCloudGroupViewPager!=null )
			{
				com.galvovex.dps.base.shelf.tool.BookHandler handler = mCloudGroupViewPager.getRightMenuUpdateHandler();
				if(handler!=null)
				{
					Message message = new Message();
					message.what = state;
					message.arg1 = mPosition;
					message.obj = mBook.getTextBookId();
					if(state == STATE_DOWNLOAD_PROGRESS){
						message.arg2 = progressRate;
					}
					handler.sendMessage(message);
				}
			}
		}
		
		/**
		 * Like sendMessage, but the message carries the related id and is sent only when
		 * mRelatedBook is known.
		 */
		private void sendRelatedBookMessage(int state,int progressRate) {
			Message msg = new Message();
			msg.what = state;
			msg.arg1 = mPosition;
			msg.obj = mBook.getTextBookId();
			if(state == STATE_DOWNLOAD_PROGRESS){
				msg.arg2 = progressRate;
			}
			if(mRelatedBook!=null)
			{
				Bundle b = new Bundle();
				b.putString("relatedBook", mRelatedBook.getTextBookId());
				msg.setData(b);
				mHandler.removeCallbacks(null);
				mHandler.sendMessage(msg);
				
			}
			if(isNewRequest&&mCloudGroupViewPager!=null)
			{
				com.galvovex.dps.base.shelf.tool.BookHandler handler = mCloudGroupViewPager.getRightMenuUpdateHandler();
				if(handler!=null)
				{
					Message message = new Message();
					message.what = state;
					message.arg1 = mPosition;
					message.obj = mBook.getTextBookId();
					if(state == STATE_DOWNLOAD_PROGRESS){
						message.arg2 = progressRate;
					}
					if(mRelatedBook!=null)
					{
						Bundle b = new Bundle();
						b.putString("relatedBook", mRelatedBook.getTextBookId());
						message.setData(b);
						handler.removeCallbacks(null);
						handler.sendMessage(message);
						
					}
				}
				
			}
		}
		
		/**
		 * 设置书籍条目中对象内容方法
		 * @param book 书籍
		 * @param groupHolder 条目视图
		 * @param isShowLeft 左侧目录是否展开
		 */	
		public void setViewContent(TextBook book,CatalogListViewAdapter.GroupHolder groupHolder,boolean isShowLeft)
		{
			// Three cases: finished and decompressed, finished but still unpacking, or not
			// downloaded; the row's icons follow the case.
			int downloadType = book.getDownloadType();
			mBook = book;
			LogTag.i("aaaaaaaaaaaaaaaaaaaaaaaaa", ""+book.getTextBookId());
			LogTag.i("bbbbbbbbbbbbbbbbbbbbbbbb", "finish:"+mBook.getFinish());
			LogTag.i("bbbbbbbbbbbbbbbbbbbbbbbb", "getHasDeCompressed:"+mBook.getHasDeCompressed());
			if(mBook.getFinish() == 1){
				LogTag.i("bbbbbbbbbbbbbbbbbbbbbbbb", "multi 7878787:");
				groupHolder.progressbar.setVisibility(View.GONE);
				if(mBook.getHasDeCompressed() == 1) {
					groupHolder.downloadStatus.setVisibility(View.GONE);
					if(isNewRequest)	groupHolder.downloadText.setVisibility(View.INVISIBLE);
					else {
						groupHolder.downloadText.setVisibility(View.VISIBLE);
						groupHolder.downloadText.setText("已下载");					}
					
					LogTag.i("bbbbbbbbbbbbbbbbbbbbbbbb", "已下载");
					groupHolder.filename.setTextColor(getResources().getColor(R.color.text_black_shelf));
					
				} else {
					groupHolder.downloadText.setVisibility(View.GONE);
					groupHolder.downloadStatus.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
					groupHolder.downloadStatus.setEnabled(false);
					
					// 判断是否在解压列表中
					if(DeCompressManager.itemIsExist(mBook.getTextBookId())){
						// If the book is still queued for decompression, a fresh listener is
						// attached so completion reaches this view.
						LogTag.i("MultiFilesActivity", "DeCompressManager.itemIsExist ture,书为："+book.getTextBookName());
						DecompressCompleteListener listener = new DecompressCompleteListener();
						DeCompressManager.getItem(mBook.getTextBookId()).setOnDecompressCompleteListener(listener);
					}
				}
			}else{
				groupHolder.filename.setTextColor(getResources().getColor(R.color.text_blue));
				LogTag.i("bbbbbbbbbbbbbbbbbbbbbbbb", "multi :999");
				groupHolder.downloadText.setVisibility(View.GONE);
				// For unfinished books the download icon is visible only while the left panel is
				// expanded.
				if(isShowLeft){
					groupHolder.downloadStatus.setVisibility(View.VISIBLE);
				}
				else {
					groupHolder.downloadStatus.setVisibility(View.GONE);
				}
				groupHolder.downloadStatus.setImageResource(R.drawable.download_status_icon);
				groupHolder.downloadStatus.setOnClickListener(mClickListener);
				groupHolder.downloadStatus.setEnabled(true);
				LogTag.i("BookView", "refreshListener BY BookView SetViewContent");
				// Re-registering under the book's URL and path lets a download already running
				// report to this new view.
				DownloadFileManager.getInstance().refreshListener(mBook.getFileUrl(), getFilePath(
						mBook.getTextBookName(), mBook.getFileUrl(), mBook.getBookType()), this);
			}
		}
		
		/**
		 * 获得书籍文件存放路径
		 * 
		 * @param fileName
		 *            书名
		 * @param url
		 *            下载教材的url
		 * @return 文件的路径名称
		 */
		private String getFilePath(final String fileName, final String url, int type) {

			// Builds "<dir><name><ext>", taking the extension from the URL's last '.'; type 0 uses
			// the textbook download folder plus a separator, and other types use FileHelper's
			// per-type folder. A null per-type folder returns null for every type.
			StringBuilder filePath = new StringBuilder();
			String baseDir = FileHelper.getBookLocalPath(type);
			
			String extName = url.substring(url.lastIndexOf("."));
			if(baseDir == null) return null;
			if(type == 0) {
				filePath.append(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
				filePath.append(File.separator);
			} else {
			filePath.append(baseDir);
			}
			filePath.append(fileName);
			filePath.append(extName);
			
			return filePath.toString();
		}

		/**
		 * Fetches the main xml, unless the type is 9 or 6, and then starts the real download; its
		 * params are {url, storagePath}.
		 */
		class DownLoadTask extends AsyncTask<String, Integer, Boolean> {
			
			String errorMessage = null;
		
			@Override
			protected Boolean doInBackground(String... params) {
				Object xml = null;
				
				boolean success = true;
				// Types 9 and 6 skip the main xml and download straight away.
				if(mBook.getBookType() != 9 && mBook.getBookType() != 6) {// 这两种类型不需要读取xml
					mBook.getMainxml();
					
					xml = getMainXml(mBook.getId());
					
					if(xml instanceof MainXML) 
					{
						MainXML Xml = (MainXML) xml;
						saveMainXmlValue(mBook.getTextBookId(), Xml);
						// saveMainXmlValue refreshes the file URL, so the download uses the
						// server's current address rather than the one passed in.
						params[0] = mBook.getFileUrl();
					}
	
					success = xml instanceof MainXML;
				}
				if(success) {
					if(mBook.getBookType() == 0) {
						DownloadFileManager.isAutoDownload = false;
					}
					DownloadFileManager.getInstance().startDownload(params[0], params[1], BookView.this);
				}  else {
					 // A non-MainXML result is read as a JSON error object, and its errorcode
					 // becomes the toast text.
					 JSONObject object = (JSONObject) xml;
					 try {
						errorMessage = object.getString("errorcode");
						if(errorMessage==null){
							errorMessage="获取MainXML数据失败!";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return success;
			}
			
			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				if (!success) {
					MyAlertMessage.showToast(errorMessage, mContext);
				}
			}
		}
		
		/**
		 * Download button handler: debounces taps, warns when not on WIFI, otherwise asks before
		 * downloading.
		 */
		View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 一秒内的重复点击忽略
				if(v.getTag()==null){
					// Each tap stores its time in the view tag, and a tap within 1000 ms of the
					// previous one is ignored; taps at 0 ms and 600 ms start only one download.
					v.setTag(System.currentTimeMillis());
				}else{
					long oldTime = (Long)v.getTag();
					v.setTag(System.currentTimeMillis());
					if(System.currentTimeMillis()-oldTime<1000){
						LogTag.i(TAG, "连击操作了");
						return;
					}
				}
				LogTag.i(TAG, "点击了下载按钮");
				// Any network other than WIFI goes through the data-cost warning, which downloads
				// without touching downloadingBooks.
				if(!HttpUtils.GetNetworkType(mContext).equals("WIFI")){
					showDownloadDialog();
				}else{

					Log.i("shelfdebug", "bookname====" + mBook.getTextBookName());
					Log.i("shelfdebug", "包含吗？？？" + downloadingBooks.contains(mBook.getTextBookId()));

					// An id already in the shared set is removed and downloaded again without
					// asking; a new id asks first and is added on confirm.
					if(!downloadingBooks.contains(mBook.getTextBookId())){
						Log.i("shelfdebug", "downloadingBooks不包含");
						showDialog();
					}else{
						Log.i("shelfdebug", "downloadingBooks包含");
						downloadingBooks.remove(mBook.getTextBookId());
						downloadBook();
					}
				}
			}
			// Confirming adds the id to the shared in-progress set before downloading, which the
			// cloud pager also reads.
			private void showDialog() {
				com.galvovex.dps.main.my.AlertDialog dialog = new com.galvovex.dps.main.my.AlertDialog(MultiFilesActivity.this);
				dialog.builder().setTitle("是否确认下载？")
						.setTvGravity(Gravity.CENTER)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								downloadingBooks.add(mBook.getTextBookId());
								Log.i("shelfdebug", "downloadingBooks添加");
								downloadBook();
							}
						}).show();
			}
		};

		/**
		 * Shown off WIFI; only "continue" starts the download.
		 */
		public void showDownloadDialog(){
			MyAlertDialog.Builder alertDialog = MyAlertMessage.creatDialog(mContext);
			alertDialog.setMessage("建议在wifi环境下下载，是否继续？");
			alertDialog.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downloadBook();
					dialog.dismiss();
				}}
			);
			alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}}
			);
			alertDialog.create().show();
		}

		private void downloadBook(){

			// Required space is twice the file size plus 100*1024*1024 for textbooks (type 0, room
			// to unpack), a flat 100*1024*1024 for papers (type 6), and the file size for the
			// rest; for a size S a textbook needs 2S+104857600.
			long size = FileHelper.convertFileSize(mBook.getFileSize());
			//单本教材下载时 需要给教材保留双倍空间用于解压
			long needSize = (mBook.getBookType() == 0 ? (size*2 + 100*1024*1024) : size);
			//如果是试卷需要保留100M
			needSize = (mBook.getBookType() == 6 ? (100*1024*1024) : needSize);
			Log.i("MultiFilesActivity", "FreeSpace: "+ FileHelper.getFreeSpace());

			if (needSize > FileHelper.getFreeSpace())
			{
				MyAlertMessage.showToast("存储空间不足!", mContext);
				return;
			}

			//如果是试卷则直接标记已下载即可
			if(mBook.getBookType() == 6) {
				// Papers have nothing to fetch, so they are marked downloaded directly.
				finishDownload(null);
				return;
			}

			// Textbooks are stored under their textbook name, and other types under their local
			// book name.
			String storagePath;
			// 获取图书的对应存储路径
			if (mBook.getBookType() != 0) {
				storagePath = getFilePath(mBook.getLocalBookName(),
						mBook.getFileUrl(), mBook.getBookType());
			} else {
				storagePath = getFilePath(mBook.getTextBookName(),
						mBook.getFileUrl(), mBook.getBookType());
			}

			if (storagePath == null || storagePath == "") {
				MyAlertMessage.showToast("存储路径错误!", mContext);
				LogTag.i("MultiFilesActivity", "storage Path is null");
				return;
			}
			// The parent folder must already exist; it is not created here.
			String path = storagePath.substring(0,
					storagePath.lastIndexOf("/"));
			LogTag.i("MultiFilesActivity", "path: " + path);
			if (!new File(path).exists()) {
				MyAlertMessage.showToast(
						"存储路径不存在!",
						mContext);
				return;
			}

			String url = mBook.getFileUrl();

			LogTag.i("MultiFilesActivity", "storagePath: " + storagePath
					+ ", url: " + url + ", book:" + mBook.getTextBookName()
					+ ", type: " + mBook.getBookType());

			mBook.getMainxml();

			// Already finished books stop here, after the path checks.
			if (mBook.getFinish() == 1) {
				return;
			}

			{
				// The listener is registered before the task starts, so the first progress
				// callback already reaches this view.
				LogTag.i("MultiFilesActivity", "DownLoadTask init");
				DownLoadTask downLoadTask = new DownLoadTask();
				String[] taskParams = {
						mBook.getUrl(), storagePath };

				LogTag.i("BookItemView", "refreshListener BY view onCLICK");
				DownloadFileManager.getInstance().refreshListener(
						url, storagePath, this);
				downLoadTask.execute(taskParams);

			}
		}
		
		private void startDownloadRelated() {
			Log.i("MultiFilesActivity", "downloadRelatedBook");
			// Auto download is turned back on, and each early exit calls downloadNext so the queue
			// keeps going.
			DownloadFileManager.isAutoDownload = true;
			//非空判断
			if(mRelatedBook != null &&StringUtil.isEmpty(mRelatedBook.getFileUrl()))
			{
				LogTag.i("MultiFilesActivity","下载url为错误");
				DownloadFileManager.getInstance().downloadNext();
				return;
			}
			// 获取关联资源的对应存储路径
			String storagePath = getFilePath(mRelatedBook.getTextBookId(),
					mRelatedBook.getFileUrl(), 2);

			// Related resources are stored with the EPUB folder type (2) and named by their own
			// id.
			if (storagePath == null || storagePath == "") {
				LogTag.i("MultiFilesActivity", "storage Path is null");
				DownloadFileManager.getInstance().downloadNext();
				return;
			}
			String path = storagePath.substring(0,
					storagePath.lastIndexOf("/"));
			LogTag.i("MultiFilesActivity", "path: " + path);
			if (!new File(path).exists()) {
				MyAlertMessage.showToast(
						"存储路径不存在!",
						mContext);
				DownloadFileManager.getInstance().downloadNext();
				return;
			}

			LogTag.i("MultiFilesActivity", "storagePath: " + storagePath);

			if (mRelatedBook.getFinish() == 1) {
				return;
			}

			Log.i("MultiFilesActivity", "downloadRelatedBook start");
			Log.i("MultiFilesActivity", "downloadRelatedBook url: " + mRelatedBook.getFileUrl());
			LogTag.i("BookItemView",
					"refreshListener BY view onCLICK");
			DownloadFileManager.getInstance().refreshListener(mRelatedBook.getFileUrl(),
					storagePath, this);
			DownloadFileManager.getInstance().startDownload(mRelatedBook.getFileUrl(),
					storagePath, this);

		}

		/**
		 * Asks the cloud platform for the book's main xml; DownLoadTask treats a MainXML result as
		 * success and anything else as a JSON error.
		 */
		private Object getMainXml(String textbookID) {

			String userID=mBook.getUserID(); 
				
			 
			 CloudPlatformsUtils mCloudPlatformsUtils=new CloudPlatformsUtils(mContext);
			 
			 return mCloudPlatformsUtils.getMainXml(textbookID, AndroidUtils.getDeviceId(mContext),userID, 0,"1.1");
			 
		}
		
		/**
		 * Copies the server's main xml fields into mBook and the database, adds the related record
		 * for textbooks, then posts the update to the adapter.
		 */
		private void saveMainXmlValue(String textbookID,MainXML mMainXml){
			mBook.setMainxml(mMainXml.getRs());
			mBook.setHasAccredit(1);
			mBook.setNeedUpdate(0);
			mBook.setFileVersion1(mMainXml.getFileVersion());
			mBook.setFileUrl(mMainXml.getFilePath());
			mBook.setFileSize(FileHelper.formatFileSize(Long.valueOf(mMainXml
					.getFilesize())));
			mBook.setDescVersion1(mMainXml.getDescVersion());
			mBook.setTextBookName(mMainXml.getMerchandiseName());
			mBook.setCoverUrl(mMainXml.getIconUrl());
			mBook.setShareUrl(mMainXml.getShareUrl());
			Log.i("localbookname","getMainXml中"+mBook.getMainxml());
			
			// 保存到数据库，下次加载的时候就从数据库取
			if (textBookSQLiteDatabase == null) {
				textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
			}

			textBookSQLiteDatabase.updateTextBookColumnItem(
					"mainxml",
					mBook.getMainxml(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"accredit", 1,
					textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"file_version1",
					mBook.getFileVersion1(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"file_url",
					mBook.getFileUrl(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"file_size",
					mBook.getFileSize(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"need_update",
					mBook.getNeedUpdate(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"desc_version1", mBook.getDescVersion(),
					textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"need_update1", mBook.getNeedUpdate1(),
					textbookID);

			textBookSQLiteDatabase.updateTextBookColumnItem(
					"textbook_name",
					mBook.getTextBookName(), textbookID);
			textBookSQLiteDatabase
					.updateTextBookColumnItem(
							"cover_local",
							mBook.getCoverLocal(), textbookID);
			textBookSQLiteDatabase.updateTextBookColumnItem(
					"cover_url", mBook.getCoverUrl(),
					textbookID);
			
			// 如果为教材，则添加关联原件
			if(mBook.getBookType() == 0 && !StringUtil.isEmpty(mMainXml.getEpubFileName())) {
				// For a textbook with an EPUB file name, that name becomes the related id and a
				// matching record is inserted for it.
				mBook.setRelatedId(mMainXml.getEpubFileName());
				textBookSQLiteDatabase.updateTextBookColumnItem(
						"relatedId", mMainXml.getEpubFileName(),
						textbookID);
				insertRelatedTextBook(mMainXml);
			}
			

			// The handle is closed after the writes; later users reopen it when they find it null.
			textBookSQLiteDatabase.close();

			mHandler.post(() -> mBookUpdateListener.updateBookInfo(mPosition, mBook));
		}
		
		
		/**
		 * Creates the related EPUB (type 2) record: its id and names are the EPUB file name, and
		 * relatedId points back to the textbook.
		 */
		private void insertRelatedTextBook(MainXML mainxml) {
			if(mainxml == null || StringUtil.isEmpty(mainxml.getEpubFileName()))
				return;
			
			//首先生成对应的TextBook对象 插入对应的数据库
			ActivateInfos activateInfos;
			TextBook textBook;
			
			activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
			textBook = new TextBook();
			textBook.setCoverUrl(null);
			textBook.setTextBookName(mainxml.getEpubFileName());
			Log.i("", "epubrs: "+mainxml.getEpubRs());
			textBook.setMainxml(mainxml.getEpubRs());
			textBook.setNetDiskPath(null);
			textBook.setLocalBookName(mainxml.getEpubFileName());
			textBook.setFileName(mainxml.getEpubFileName());
			textBook.setTextBookId(mainxml.getEpubFileName());
			textBook.setBookType(2);
			textBook.setDownloadType(1);
			textBook.setFileUrl(mainxml.getEpubFilePath());
			textBook.setFinish(0);
			textBook.setHasDeCompressed(0);
			textBook.setTime(System.currentTimeMillis());
			textBook.setDescription(null);
			textBook.setHasAccredit(1);
			textBook.setGroup("全部");
			textBook.setMeta(null);
			textBook.setUserID(activateInfos.getUserid());
			textBook.setCoverName(null);
			textBook.setIsDeleted(0);
			textBook.setAuthor(null);
			textBook.setBelongType(5);
			
			textBook.setFileSize(mainxml.getEpubFileSize());
			textBook.setBookOrder(null);
			
			textBook.setFileVersion1(null);
			textBook.setDescVersion1(null);
			textBook.setCoverUrl(null);
			
			// 添加关联字段
			textBook.setRelatedId(mBook.getTextBookId());
			textBookSQLiteDatabase.insertTextBookOrUpdate(textBook);
			
		}

		/**
		 * 重新加载封面
		 * @param textBook
		 */
		private TextBook reloadCover(final TextBook textBook){
			
			// Fetches the cover from its URL, falls back to a default drawable by type, saves it
			// as "ematerial_<id>" and stores that path on the record.
			textBook.setNeedUpdate1(1);
		    String coverName = Constant.TEXTBOOK_COVER + File.separator + EMATERIAL_COVER + "_" +textBook.getTextBookId();
		    String fileName = EMATERIAL_COVER + "_" + textBook.getTextBookId();
		    Log.i("fileName", "fileName: "+fileName);
		    
		    Log.i("fileName", "fileName 111");
		    Bitmap bmp = downloadImage(textBook.getCoverUrl());
		    if(bmp == null)
			{
				bmp = this.getDefaultCover(textBook.getBookType());
			}
		    
		    storeInSD(bmp, Constant.TEXTBOOK_COVER,fileName,EMATERIAL_COVER);

		    textBook.setCoverLocal(coverName);
		   
		    return textBook;
		}
		
		/**
		 * Type 7 uses the multi-file cover, type 8 the multi-book cover, type 6 the exam cover,
		 * and every other type the generic book cover.
		 */
		public Bitmap getDefaultCover(int bookType)
		{
			int coverId = R.drawable.book_cover;
			if(bookType == 7)
			{
				coverId = R.drawable.multifiles_cover;
			}
			else if(bookType == 8)
			{
				coverId = R.drawable.multibooks_00;
			}
			else if(bookType == 6) {
				coverId = R.drawable.exam;
			}
			
			return BitmapFactory.decodeResource(mContext.getResources(), coverId);
		}
		
		/**
		 * 下载图片
		 * @param url
		 * @return
		 */
		private Bitmap downloadImage(String url){
			
			// Returns the decoded bitmap, or null when the request fails or the bytes do not
			// decode; the socket timeout is 60 seconds.
			HttpClient client = new DefaultHttpClient(); 
			HttpGet get;  
			HttpResponse doCoverResponse;
			try {
				get = new HttpGet(url);
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setSoTimeout(params, 60 * 1000);
				get.setParams(params);
				
				doCoverResponse = client.execute(get);
				
				
				byte[] bResponse = EntityUtils.toByteArray(doCoverResponse.getEntity());
				Bitmap bitmap = BitmapFactory.decodeByteArray(bResponse, 0, bResponse.length);
				
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Returns the saved file's absolute path, or saveDir itself when saving throws.
		 */
		public String storeInSD(Bitmap bm, String saveDir,
				String fileName ,String type) {
			String rc = saveDir;

			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			try {

				File fileCover = new File(file, fileName);
				if (!fileCover.exists()) {
					fileCover.createNewFile();
				}
				BitmapUtils.saveBitmap(bm, fileCover.getAbsolutePath());
				rc = fileCover.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rc;
		}
		
		/**
		 * The adapter's listener, used to replace this row's entry after downloads and
		 * decompression.
		 */
		public void setOnBookInfoUpdateListener(IBookInfoUpdateListener updateListener)
		{
			mBookUpdateListener = updateListener;
		}
		
		//开始解压
		private synchronized void startDeCompress(){
			// 已在解压队列中则不重复添加
			if(DeCompressManager.itemIsExist(mBook.getTextBookId())){
				return;
			}
			// Registered under the book id in DeCompressManager, so a second call for the same
			// book returns early and rows bound later can find the job.
			DeCompressService decompress = new DeCompressService();
			DecompressCompleteListener listener = new DecompressCompleteListener();
			decompress.setOnDecompressCompleteListener(listener);
			decompress.startDeCompressByDownLoad(mContext,mBook,mGeneralkey);
			DeCompressManager.addItem(mBook.getTextBookId(), decompress);
		
		}
		
		/**
		 * Ends decompression in either direction, clears the queue entry and the in-progress id,
		 * and broadcasts the change.
		 */
		class DecompressCompleteListener implements com.galvovex.dps.utils.decompress.DeCompressService.IDecompressCompleteListener{

			@Override
			public void onErrorLog(String msg) {
				// On failure the queue entry is removed, the row is reset, the adapter entry is
				// rebuilt from the database record and the error is toasted.
				Log.i("MultiFilesActivity", " onErrorLog");
				DeCompressManager.removeItem(mBook.getTextBookId());
				TextBook book = textBookSQLiteDatabase.getTextBookById(mBook.getTextBookId());
				textBookSQLiteDatabase.close();
				
				sendMessage(STATE_DOWNLOAD_ERROR,0);
				try{
					mHandler.post(() -> mBookUpdateListener.error(mPosition, book));
					
				}finally{
					MyAlertMessage.showToast(msg, mContext);
				}
				
				if(DPSApplication.downloadingBooks != null) DPSApplication.downloadingBooks.remove(mBook.getTextBookId());

				Intent intent = new Intent();
				intent.setAction("com.galvovex.action.downloadcount");
				mContext.sendBroadcast(intent);

			}

			@Override
			public void onComplete(int doMainType) {
				// On success the record is reloaded, and any related record is loaded so its
				// download can follow.
				Log.i("MultiFilesActivity", " onComplete");
				TextBook textBook = null;

				if (textBookSQLiteDatabase != null) {
					textBook = textBookSQLiteDatabase.getTextBookById(mBook
							.getTextBookId());
				}

				if (textBook != null
						&& !StringUtil.isEmpty(textBook.getRelatedId())) {
					mRelatedBook = textBookSQLiteDatabase
							.getTextBookById(textBook.getRelatedId());
				}
					
				DeCompressManager.removeItem(mBook.getTextBookId());
				if(mBookUpdateListener!=null){
				  	  final TextBook book = textBook;
				  	  // Posted so the adapter list is changed on the handler's thread, followed by
				  	  // the message that rebuilds the catalog.
				  	  mHandler.post(() -> mBookUpdateListener.updateBookInfo(mPosition, book));
					  sendMessage(STATE_DECOMPRESS_FINISHED,0);
				 }
				if(DPSApplication.downloadingBooks != null) DPSApplication.downloadingBooks.remove(mBook.getTextBookId());

				Intent intent = new Intent();
				intent.setAction("com.galvovex.action.downloadcount");
				mContext.sendBroadcast(intent);
				
				// 开始下载关联教材
				if (mBook.getBookType() == 0
						&& mRelatedBook != null
						&& !StringUtil.isEmpty(mRelatedBook.getTextBookId())) {
					Log.i("MultiFilesActivity",
							"finishDownload start relatedid: "
									+ mRelatedBook.getTextBookId());
					startDownloadRelated();

				} else {
					
					// Without a related resource to fetch, the download queue moves on to the next
					// book.
					DownloadFileManager.isAutoDownload = true;
					DownloadFileManager.getInstance().downloadNext();

				}
			
			}
		}
		
	}
}
