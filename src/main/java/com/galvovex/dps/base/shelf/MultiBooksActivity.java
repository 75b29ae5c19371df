/*
 * Shows the contents of one book folder, whose id arrives as the "bookId" intent extra, and lets
 * the user delete items from it. Two pagers share the screen: a cloud pager shown while browsing
 * and a local pager shown while editing, and setButtonVisiable swaps them and toggles the edit
 * controls. Selection changes flow from the local pager into mBookIDs; the confirm dialog then
 * runs DeleteBookTask, which removes rows, files, covers and EPUB reading data by book type. The
 * refresh button and startup run a RefreshTask whose callback, onRefresh, rereads the folder name
 * and item count. exit checks the folder's update flag, then closes every database and finishes.
 */
package com.galvovex.dps.base.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.BookGroupMultiFilesViewPager;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupMultiFilesViewPager;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.DownLoadBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.main.shelf.util.RefreshTask;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;

/**
 * Implements IRefreshOnClickCallBack so that refresh can register this activity as the RefreshTask
 * listener and receive onRefresh.
 */
public class MultiBooksActivity extends Activity implements
		IRefreshOnClickCallBack {
	/**
	 * Filled by ReflashTask.onPreExecute with the DownLoadBook singleton before doInBackground
	 * uses it.
	 */
	DownLoadBook downloadbook = null;
	private Context mContext;
	private TextBookSQLiteDatabase textBookSQLiteDatabase;
	private BookGroupMultiFilesViewPager mBookGroupViewPager;// 书籍
	private CloudGroupMultiFilesViewPager mCloudGroupViewPager;// 書籍雲端書架
	private RelativeLayout relativelayout_viewpager_shelf;
	private RelativeLayout layout_shelf_cloud;
	private RelativeLayout mRlLeftLayout;
	private RelativeLayout mRlRightLayout;
	private TextView mTvDeleteComfirm;
	private ImageView mBtnDeleteTextBooks;
	private ImageView mBtnSelectALLTextBooks;
	private ImageView mBtnCompleteTextBooks;
	private TextView mBtnEditTextBooks;
	private ImageView book_shelf_return;
	private ProgressBar mProgressBar;
	private ImageView book_shelf_refresh;
	private ImageView book_shelf_catalog;
	private RelativeLayout layoutReturn;
	/**
	 * True from entering edit mode until leaving it; only setButtonVisiable writes it, as the
	 * inverse of its argument.
	 */
	private boolean mIsEditing = false;
	/**
	 * Id of the folder being shown; exit sets it to null after the update check, so a second exit
	 * skips that check.
	 */
	private String mTextBookId;// 文件夹Id
	private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;
	private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;
	/**
	 * Ids last reported as selected by the local pager; it is assigned only when the selection is
	 * non-empty.
	 */
	private ArrayList <String> mBookIDs= null;
	private boolean mHasBook = false;
	/**
	 * Because getmGroupName always returns the same name, this list holds at most one entry and
	 * acts as the select-all toggle flag.
	 */
	private ArrayList<String> mAllSelectedGroups= new ArrayList<String>();
	/**
	 * Chooses the cloud or local query in getFileCount and which layout initViews shows; onCreate
	 * sets it to true whenever there is an intent.
	 */
	private boolean isCloudShelf = true; // 是雲端還是本地 true - 雲端
	/**
	 * When true, setButtonVisiable uses the text delete button and swaps between the cloud and
	 * local pagers.
	 */
	private boolean isNewRequest = true; // 實驗 --- 改完後的效果 true - 是新的
	private boolean isFromCloud=false;
	private SharedPreferences mSp;
	private TextView book_count;	
	private TextView book_info;
	/**
	 * Fixed group label; it is the key for mAllSelectedGroups and matches the name onResume gives
	 * both pagers.
	 */
	public String getmGroupName() {
		return "全部";
	}
	/**
	 * 按 order 升序比较
	 */
	private Comparator<TextBook> comparatorByOrder = new Comparator<TextBook>() {
		// Ascending by getOrder: a larger order sorts later, and equal orders compare as 0.
		public int compare(TextBook sb1, TextBook sb2) {
			if (sb1.getOrder() > sb2.getOrder()) {
				return 1;
			}
			if (sb1.getOrder() == sb2.getOrder()) {
				return 0;
			}
			return -1;
		}
	};

	/**
	 * 按当前文件夹下的分冊顺序升序比较
	 */
	private Comparator<TextBook> comparatorByBookOrder = new Comparator<TextBook>() {
		// Sorts books by their position within the folder mTextBookId. belong is a comma list of
		// folder ids and bookOrder is a comma list whose entry after the folder's index holds the
		// order number.
		public int compare(TextBook sb1, TextBook sb2) {
			
			String belong1 = sb1.getBelong();
			String belong2 = sb2.getBelong();	
			String bookOrderId1 = sb1.getBookOrder();
			String bookOrderId2 = sb2.getBookOrder();
			// Any missing field makes the pair compare equal rather than throwing.
			if (belong1 == null || belong2 == null || bookOrderId1 == null || bookOrderId2 == null)
				return 0;	
			
			String[] belong1Result = belong1.split(",");		
			String[] belong2Result = belong2.split(",");	
			
			int i = 0, j = 0;
			// The search stops before the last element, so a match in the final position is
			// treated as not found and falls back to index 0.
			for (i=0; i<belong1Result.length-1; i++)	{
				if (belong1Result[i].equals(mTextBookId))
					break;
			}
			// 未找到时取第一个位置
			if (i >= belong1Result.length-1)
				i = 0;
			
			for (j=0; j<belong2Result.length-1; j++)	{
				if (belong2Result[j].equals(mTextBookId))
					break;
			}
			if (j >= belong2Result.length-1)
				j = 0;
			
			String[] orderIdResult1 = bookOrderId1.split(",");
			String[] orderIdResult2 = bookOrderId2.split(",");	
			
			Integer sbOrderBook1=0;
			int sbOrderBook2=0;
			
			// Example: belong "F1,F2,X" with folder "F2" gives i = 1; bookOrder "a,b,5,c" has
			// length 4, and 3 > 2 holds, so entry [2] = 5 is used. If either list is too short,
			// the pair compares equal.
			if (orderIdResult1.length -1 > i+1 
					&& orderIdResult2.length -1 > j+1) {
				// A non-numeric entry makes parseInt throw NumberFormatException.
				sbOrderBook1 = Integer.parseInt(orderIdResult1[i+1]);
				sbOrderBook2 = Integer.parseInt(orderIdResult2[j+1]);
			} else {			
				return 0;
			}
    		
			// sbOrderBook1 is an Integer, so both comparisons unbox it and compare numeric values
			// against the int.
			if (sbOrderBook1 > sbOrderBook2) {
				return 1;
			}
			if (sbOrderBook1 == sbOrderBook2) {
				return 0;
			}
			return -1;
		}
	};

	/**
	 * Routes every button on the screen by view id. Edit, select-all and complete all drive the
	 * local pager through EBookCommand values.
	 */
	View.OnClickListener mViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.book_shelf_refresh) {
				// The bar stays visible until onRefresh hides it after the task reports back.
				mProgressBar.setVisibility(View.VISIBLE);
				showProgressBar = true;
				refresh(true);
			} else if (id == R.id.book_shelf_catalog) {
				// 目录按钮无操作
			} else if (id == R.id.layout_return_textbook) {
				// The return layout only shows the button's pressed state; leaving happens through
				// btn_return_textbook.
				book_shelf_return.setPressed(true);
			} else if (id == R.id.btn_return_textbook) {
				exit();
			} else if (id == R.id.btn_edit_textbook) {
				// mIsEditing decides the direction. Entering edit mode tells the pager to show
				// selection; the second press clears selections and completes editing.
				if (!mIsEditing) {
					setButtonVisiable(false);
					mBookGroupViewPager.doCommand(EBookCommand.EDIT_BOOKS);
				} else {
					// Clearing here stops the delete dialog from acting on a selection from the
					// previous edit session.
					if (mBookIDs != null) {
						mBookIDs.clear();
					}
					setButtonVisiable(true);
					mAllSelectedGroups.clear();
					mBookGroupViewPager.doCommand(EBookCommand.COMPLETE_EDIT_BOOKS);
				}
			} else if (id == R.id.file_delete || id == R.id.btn_delete_textbook) {
				showDeleteBookConfirmDialog();
			} else if (id == R.id.btn_selectall_textbook) {
				// Toggles on whether the group name is already recorded. Example: the first press
				// selects all and stores the name, and the second press cancels and removes it.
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
			} else if (id == R.id.btn_complete_textbook) {
				// Same exit from edit mode as the second edit press, and it also resets the
				// select-all icon.
				if (mBookIDs != null) {
					mBookIDs.clear();
				}
				setButtonVisiable(true);
				mBtnSelectALLTextBooks.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
				mAllSelectedGroups.clear();
				mBookGroupViewPager.doCommand(EBookCommand.COMPLETE_EDIT_BOOKS);
			}
		}
	};

	/**
	 * Picks the pad or phone layout from DPSApplication.isPad before any findViewById call in
	 * initViews.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		if (DPSApplication.isPad) {
			setContentView(R.layout.shelf_multifiles);
		} else {
			setContentView(R.layout.shelf_phone_multifiles);
		}
		StatusBarUtil.setAllTransparent(this);
		Intent intent = getIntent();
		// The folder id must be set before initViews, because both pagers and the name lookup are
		// built from it.
		if (intent != null) {
			mTextBookId = intent.getStringExtra("bookId");	
			isCloudShelf=true;
		}
		
		// mSp must exist before initViews, because getFileCount reads the user id from it.
		mSp = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
		
		// Created before initViews, which reads the folder name and count through it.
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(
					MultiBooksActivity.this);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Builds the views, and in cloud mode starts the first refresh.
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	private void initViews() {
		layoutReturn = (RelativeLayout) findViewById(R.id.layout_return_textbook);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		mTvDeleteComfirm = (TextView) findViewById(R.id.file_delete);
		mTvDeleteComfirm.setOnClickListener(mViewClickListener);
		mTvDeleteComfirm.setVisibility(View.GONE);

		mRlRightLayout = (RelativeLayout) findViewById(R.id.layout_right);
		// The cast requires layout_right to sit inside a FrameLayout; a different parent type
		// throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlRightLayout
				.getLayoutParams();
		layoutParams.leftMargin = 0;
		mRlRightLayout.setLayoutParams(layoutParams);

		mRlLeftLayout = (RelativeLayout) findViewById(R.id.layout_left);
		mRlLeftLayout.setVisibility(View.GONE);		
				
		// The local pager is the one edit, select and delete commands go to; its selection reaches
		// selectedBooksChangedCallback.
		mBookGroupViewPager = new BookGroupMultiFilesViewPager(this,
				mTextBookId, true);	
		mBookGroupViewPager.bindView(findViewById(R.id.viewpager_shelf));
		mBookGroupViewPager
				.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {
					@Override
					public void selectedBooksChanged(final ArrayList<String> booksCallback) {
						selectedBooksChangedCallback(booksCallback);					
					}			
				});
		
		//书籍雲端书架
				mCloudGroupViewPager = new CloudGroupMultiFilesViewPager(this,
						mTextBookId, true,DPSApplication.downloadingBooks);
				// The cloud pager receives the application's downloadingBooks and is only
				// reloaded, never edited, here.
				mCloudGroupViewPager.bindView(findViewById(R.id.viewpager_shelf_cloud));
		
		relativelayout_viewpager_shelf = ( RelativeLayout) findViewById(R.id.relativelayout_viewpager_shelf);
		layout_shelf_cloud = ( RelativeLayout) findViewById(R.id.layout_shelf_cloud);
		book_shelf_return=(ImageView) findViewById(R.id.btn_return_textbook);
		book_shelf_refresh=(ImageView) findViewById(R.id.book_shelf_refresh);
		book_shelf_catalog=(ImageView) findViewById(R.id.book_shelf_catalog);
		book_info=(TextView) findViewById(R.id.info);
		book_count=(TextView) findViewById(R.id.file_count);
	    // getFileCount returns the number of items that count as present, using the rules in that
	    // method.
	    book_info.setText(textBookSQLiteDatabase.getTextBookName(mTextBookId));
	    book_count.setText("共"+getFileCount()+"个商品");
		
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
		// The old-style edit buttons start hidden and only appear through setButtonVisiable.
		mBtnDeleteTextBooks.setVisibility(View.INVISIBLE);
		mBtnSelectALLTextBooks.setVisibility(View.INVISIBLE);
		mBtnCompleteTextBooks.setVisibility(View.INVISIBLE);
		// Cloud mode shows the cloud layout and hides the local pager; the local pager is only
		// revealed during edit mode.
		if(isCloudShelf) {
			// 雲端
			relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);
			layout_shelf_cloud.setVisibility(View.VISIBLE);
			book_shelf_refresh.setVisibility(View.INVISIBLE);
			book_shelf_catalog.setVisibility(View.INVISIBLE);
			mBtnEditTextBooks.setVisibility(View.VISIBLE);
			// Looks up the same file_delete view again and rebinds the listener, keeping it hidden
			// until edit mode.
			if(isNewRequest){
				mTvDeleteComfirm = (TextView) findViewById(R.id.file_delete);
				mTvDeleteComfirm.setVisibility(View.GONE);
				mTvDeleteComfirm.setOnClickListener(mViewClickListener);
			}
			
		}else {
			// 本地
			relativelayout_viewpager_shelf.setVisibility(View.VISIBLE);
			layout_shelf_cloud.setVisibility(View.INVISIBLE);
			book_shelf_refresh.setVisibility(View.INVISIBLE);
			book_shelf_catalog.setVisibility(View.INVISIBLE);
			mBtnEditTextBooks.setVisibility(View.VISIBLE);
			
		}
		// Only cloud mode syncs at startup; refresh(false) is called without first showing
		// mProgressBar.
		if(isCloudShelf)
			refresh(false);
	}
	/**
	 * Counts the folder's children that are shown as present. A child counts if it has a local
	 * path, is a paper book (type 6), or is multi-file (type 7) and either cloud mode is on or it
	 * has at least one local sub-entry. Example in cloud mode: one book with a path, one type 6,
	 * one type 7 and one type 2 without a path give 3.
	 */
	public int getFileCount(){
		ArrayList<TextBook> listTextBook = new ArrayList<TextBook>();
		ArrayList<TextBook> tempTextBookList = new ArrayList<TextBook>();			
		// Falls back to "XX" when no user id is stored.
		String userId = mSp.getString("user_id", "XX");
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(
					this);
		}
		if(isCloudShelf) 
			textBookSQLiteDatabase.getAllTextBooksForCloudMultiFiles(userId,mTextBookId, listTextBook);//云端书架
		else 
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(userId,mTextBookId, listTextBook);//本地书架
					
		int count = 0;
		if (listTextBook.size() > 0) {
			for (final TextBook textBook : listTextBook) {				
				// Null entries from the query are skipped and never counted.
				if (textBook == null ) {					
					continue;
				}
				//本地有此书
        		if (null != textBookSQLiteDatabase.getTextBookLocalPath(textBook.getTextBookId())) {        			
        			tempTextBookList.add(textBook);
        		}
				//纸制书
        		else if(textBook.getBookType()==6){        			
        			tempTextBookList.add(textBook);
        		}
        		//多文件
        		else if (textBook.getBookType() == 7) {        			
        			// Other types without a local path are not counted at all.
        			boolean isLocalBook = false;
	    			//云端
        			if(isCloudShelf){
	    				isLocalBook = true;
	    			}
	    			//本地
	    			else {
						// In local mode a multi-file item counts only if its own local query
						// returns children.
						int totalFileCount = getTotalFileCount(textBook.getTextBookId(),userId);
						if (totalFileCount > 0) {
							isLocalBook = true;
						}
	    			}
					if(isLocalBook){
						tempTextBookList.add(textBook);	
						}
				}
			}
			// The lists are local to this call, so clearing them only releases the entries early.
			count = tempTextBookList.size();
			listTextBook.clear();
			tempTextBookList.clear();			
		}
		return count;
	}
	/**
	 * Returns the raw number of local children for the given user, with no filtering by type.
	 */
	private int getTotalFileCount(final String textBookId,final String userId) {		
		ArrayList<TextBook> listTextBook = new ArrayList<TextBook>();
		
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(userId,textBookId,listTextBook);
		}
		int count = 0;
		if (listTextBook.size() > 0) {
			for (final TextBook textBook : listTextBook) {
				count++;
			}
		}
		return count;
	}	
	/**
	 * Builds one of two dialogs: a confirm dialog when something is selected, or a tip with only
	 * OK when nothing is.
	 */
	private void showDeleteBookConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		if (mBookIDs != null && mBookIDs.size() > 0) {
			builder.setMessage(mContext.getString(R.string.confirm_delete));
			builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {	
									dialog.cancel();
									// The deletion runs in DeleteBookTask, off the UI thread.
									new DeleteBookTask().execute();
								}
							});
			builder.setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
			               });
		} else {
			// With no selection, OK only closes the tip and nothing is deleted.
			builder.setMessage(mContext.getString(R.string.confirm_select_tips));
			builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {	
									dialog.cancel();
								}
							});
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Counts local children of textBookId, one level deep. A type 7 child counts only if it has
	 * local children of its own; any other child always counts.
	 */
	private int getTotalFileCount(final String textBookId) {		
		ArrayList<TextBook> listTextBook = new ArrayList<TextBook>();
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mSp.getString("user_id", "xxx"),textBookId,listTextBook);			
		}

		ArrayList<TextBook> tempTextBookList = new ArrayList<TextBook>();

		ArrayList<TextBook> listCount = new ArrayList<TextBook>();
		if (listTextBook.size() > 0) {
			for (final TextBook textBook : listTextBook) {
				// The scratch list is cleared on each pass because it is reused for every child's
				// sub-query.
				tempTextBookList.clear();
				boolean isLocalBook = true;
					
	            // 多文件：本地无子文件则不计入
	            if(textBook.getBookType() ==7&&textBookSQLiteDatabase != null){            	
	            	textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mSp.getString("user_id", "xxx"),textBook.getTextBookId(),tempTextBookList);
					if(tempTextBookList.size()<=0){
						isLocalBook = false;
					}
				}
				if (isLocalBook) {
					listCount.add(textBook);
				}
			}
		}
		// Example: children of type 2, type 7 with no sub-entries, and type 7 with two sub-entries
		// give 2.
		return listCount.size();
	}
	/**
	 * isShow true means leaving edit mode and false means entering it. The first block sets the
	 * old buttons, and the isNewRequest block then overrides them.
	 */
	private void setButtonVisiable(boolean isShow) {
		// Kept in step with the visible state so the edit button toggles the right way on its next
		// press.
		mIsEditing = !isShow;
		int isFileShow = View.VISIBLE;
		int isDeleteShow = View.INVISIBLE;
		if (isShow) {
			isFileShow = View.VISIBLE;
			isDeleteShow = View.INVISIBLE;
		} else {
			setViewEnable(mBtnDeleteTextBooks, false);
			isFileShow = View.INVISIBLE;
			isDeleteShow = View.VISIBLE;
		}

		setViewVisibility(mBtnEditTextBooks, isFileShow);
		setViewVisibility(mBtnDeleteTextBooks, isDeleteShow);
		setViewVisibility(mBtnSelectALLTextBooks, isDeleteShow);
		setViewVisibility(mBtnCompleteTextBooks, isDeleteShow);	
		// Repeats the visibility calls above when isNewRequest is false.
		if(!isNewRequest){
			setViewVisibility(mBtnEditTextBooks, isFileShow);
			setViewVisibility(mBtnDeleteTextBooks, isDeleteShow);
			setViewVisibility(mBtnSelectALLTextBooks, isDeleteShow);
			setViewVisibility(mBtnCompleteTextBooks, isDeleteShow);	
		}

		// 新的版本
		if (isNewRequest) {
			// Entering edit mode: the edit button turns into "完成", the confirm-delete text appears
			// and the count hides.
			if (!isShow) {
				// 显示
				mBtnEditTextBooks.setVisibility(View.VISIBLE);
				mBtnEditTextBooks.setText("完成");
				mTvDeleteComfirm.setVisibility(View.VISIBLE);
				setViewEnable(mTvDeleteComfirm, false);
				book_count.setVisibility(View.GONE);
				// 显示
				setViewVisibility(mBtnDeleteTextBooks, View.INVISIBLE);// 管理
				setViewVisibility(mBtnCompleteTextBooks, View.INVISIBLE);
				setViewVisibility(mBtnSelectALLTextBooks, View.INVISIBLE);

				// viewpager 显示
				relativelayout_viewpager_shelf.setVisibility(View.VISIBLE);
				// Editing happens on the local pager, so it replaces the cloud layout for the rest
				// of the session.
				layout_shelf_cloud.setVisibility(View.INVISIBLE);
			} else {

				// 隐藏
				mBtnEditTextBooks.setVisibility(View.VISIBLE);
				// Leaving edit mode restores "删除", hides the confirm text, and brings back the
				// count and the cloud layout.
				mBtnEditTextBooks.setText("删除");
				mTvDeleteComfirm.setVisibility(View.GONE);
				book_count.setVisibility(View.VISIBLE);
			
				// 隐藏 云端显示
				relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);
				layout_shelf_cloud.setVisibility(View.VISIBLE);

			}
		}
	}
	// 操作view的显示 消失
	private void setViewVisibility(View view, int visiable) {
		if(view != null) {
			view.setVisibility(visiable);
		}
		
	}
	// 选中的 checkbox 变化了
	public void selectedBooksChangedCallback(final ArrayList<String> isBooksSelected) {
		// Called from the local pager's listener. An empty or null selection only resets the label
		// and leaves mBookIDs as it was.
		if (isBooksSelected == null || isBooksSelected.size() == 0) {
			setViewEnable(mBtnDeleteTextBooks, false);
			setViewEnable(mTvDeleteComfirm, false);
			mTvDeleteComfirm.setText("确认删除" );
		} else {
			// Keeps the pager's list object; later clear calls act on this same list.
			mBookIDs = isBooksSelected;
			setViewEnable(mBtnDeleteTextBooks, true);
			setViewEnable(mTvDeleteComfirm, true);
			// Example: three selected ids give the label "确认删除(3)".
			mTvDeleteComfirm.setText("确认删除" +"(" + mBookIDs.size() + ")");
		}

	}
	
	/**
	 * @param book
	 *            根据情况，检测是否有必要 更新
	 */
	public void checkBookUpdate(TextBook book) {
		// need_update 1 is cleared at once. For 2, the flag is kept only while some local child
		// still needs an update and has finish == 1.
		if (book.getNeedUpdate() == 1) {
				textBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
		}else if(book.getNeedUpdate() == 2){
			boolean has =false;
			ArrayList<TextBook> textBooks =new ArrayList<TextBook>();
			String user_id=mSp.getString("user_id", "XX");
			// The query result is iterated directly; the child lookup uses the book's getId, not
			// getTextBookId.
			for(TextBook t:textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(user_id, book.getId(),textBooks)){
				if((t.getNeedUpdate()==1||t.getNeedUpdate()==2)&&t.getFinish()==1){//解压完成了，则需要更新
					has=true;
					break;
				}
			}
			// When no child still qualifies, the folder's flag is reset to 0.
			if(!has){
				textBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
			}
			
			
		}
	}
	// 退出
	private void exit() {

		// 判斷是否需要更新
		if (mTextBookId != null && !mTextBookId.trim().isEmpty()) {
			// The database may already be closed and nulled, so it is reopened just for this
			// check.
			if (textBookSQLiteDatabase == null) {
				textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
			}
			// The update check has to run before the database is closed further down.
			TextBook textBook = textBookSQLiteDatabase
					.getTextBookById(mTextBookId);
			if (textBook != null) {
				checkBookUpdate(textBook);
			}
			mTextBookId = null;
		}
		// Every database is closed and nulled only after the update check has finished using
		// textBookSQLiteDatabase.
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}

		if (mEpubBookSettingSQL != null) {
			mEpubBookSettingSQL.close();
			mEpubBookSettingSQL = null;
		}
		if (mEpubBookNotesSQL != null) {
			mEpubBookNotesSQL.close();
			mEpubBookNotesSQL = null;
		}

		// Dropping both pager references leaves them null, so later lifecycle calls that use them
		// would fail.
		if (mBookGroupViewPager != null) {
			mBookGroupViewPager = null;
		}
		if (mCloudGroupViewPager != null) {
			mCloudGroupViewPager = null;
		}
		if(mAllSelectedGroups != null) {
			mAllSelectedGroups.clear();
			mAllSelectedGroups = null;
		}
		// finish is the last step, after all cleanup.
		finish();
	}

	/**
	 * Deletes each id in mBookIDs off the UI thread, with a progress dialog from onPreExecute
	 * until onPostExecute.
	 */
	class DeleteBookTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the dialog can be created and shown here.
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(mContext.getString(R.string.is_deleting_textbook));
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Branches on the stored type: 6 paper, 7 multi-file, 8 multi-book, and anything else
			// a single book.
			for (String id : mBookIDs) {
				// A paper book has no files here, so only its row is removed.
				if(textBookSQLiteDatabase.getTextBookType(id)==6){//纸制书					
					LogTag.i("CF","paper: "+id);
					textBookSQLiteDatabase.deleteBookById(id);
				} else if(textBookSQLiteDatabase.getTextBookType(id)==7) {//多文件	
					LogTag.i("CF","multi files: "+id);					
					ArrayList<TextBook> listTextBook=getBooks(id);
					for(final TextBook textBook :listTextBook){
						deleteBook(textBook.getTextBookId());
					}
				} else if(textBookSQLiteDatabase.getTextBookType(id)==8) {	//多本书	
												
					// A multi-book item is walked one level further: paper children lose their
					// row, multi-file children have their grandchildren deleted, and other
					// children are deleted directly.
					LogTag.i("CF","multi books: "+id);	
					ArrayList<TextBook> listTextBook=getBooks(id);
					for(final TextBook textBook :listTextBook){
						//纸制书
						if(textBookSQLiteDatabase.getTextBookType(textBook.getTextBookId())==6){
							LogTag.i("CF","paper: "+textBook.getBookName());
							textBookSQLiteDatabase.deleteBookById(textBook.getTextBookId());
						//多文件	
						}else if(textBookSQLiteDatabase.getTextBookType(textBook.getTextBookId()) ==7) {	
							LogTag.i("CF","multi files: "+textBook.getBookName());
							ArrayList<TextBook> listTextBook1 = getBooks(textBook.getTextBookId());
							for(final TextBook textBook2 :listTextBook1){
								LogTag.i("CF","multi files book: "+textBook2.getBookName());
								deleteBook(textBook2.getTextBookId());
							}
						}else{
							LogTag.i("CF","multi books book: "+textBook.getBookName());
							deleteBook(textBook.getTextBookId());
						}
					}
				}
				//单本书
				else {
					// Single book: deleteBook removes its file, row, cover and reading data.
					deleteBook(id);		
				}				
			}
			// The EPUB databases are closed once, after the loop, since deleteBook may have opened
			// them.
			if (mEpubBookSettingSQL != null) {
				mEpubBookSettingSQL.close();
			}
			if (mEpubBookNotesSQL != null) {
				mEpubBookNotesSQL.close();
			}
			// Clearing the select-all flag keeps the next edit session from starting in the
			// all-selected state.
			mAllSelectedGroups.clear();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread: leaves edit mode, tells the local pager the deletion is done,
			// and reloads the cloud pager.
			setButtonVisiable(true);
			mBookGroupViewPager.doCommand(EBookCommand.DELETE_BOOKS);
			if (mCloudGroupViewPager != null) {
				mCloudGroupViewPager.reflashView();
			}
			dialog.dismiss();
		}
		/**
		 * Behaviour depends on the folder being viewed. If it was created locally ("yes"), the
		 * book is only unlinked from it; otherwise its files and data are removed.
		 */
		private void deleteBook (final String uuid) {
			// The current folder must exist in the database; its localCreated flag decides between
			// unlinking and deleting.
			TextBook textBook = textBookSQLiteDatabase.getTextBookById(mTextBookId);
			if(textBook.getLocalCreated() != null && textBook.getLocalCreated().equals("yes")){
				TextBook book = textBookSQLiteDatabase.getTextBookById(uuid);
				 String belong = book.getBelong();
				 // Example: belong "F1,F2," in folder "F1" becomes "F2,". Only the id followed by
				 // a comma is removed.
				 belong = belong.replace(mTextBookId + ",", "");
				 book.setBelong(belong);
				 book.setLocalCreated(null);
				 textBookSQLiteDatabase.updateTextBook(book);
			}else{
				// With no stored path, nothing on disk is touched here and the row is still
				// deleted.
				String filePath = textBookSQLiteDatabase.getTextBookLocalPath(uuid);
				File f = filePath != null ? new File(filePath) : null;
	         	if (f != null && f.exists()) {
	         		if(f.isDirectory()){
	         			FileHandlerUtil.deleteDirectory(filePath);
	         		}else{
	         			f.delete();
	         		}
	         	}
				LogTag.i("CF", "filePath =" + filePath);
				textBookSQLiteDatabase.deleteBookById(uuid);
				textBookSQLiteDatabase.getTextBookById(uuid);
				// A pending decompression entry for this id is removed so it is not processed
				// after deletion.
				if(DeCompressManager.itemIsExist(uuid)){
			        DeCompressManager.removeItem(uuid);
			    }
				
				
				// Reads the record by text book id to get its cover and type for the cleanup steps
				// below.
				TextBook book = textBookSQLiteDatabase.getTextBookByTextBookID(uuid);
				if(book.getCoverLocal()!=null){
					File file=new File(book.getCoverLocal());
				         	if (file.exists()) {
			         		file.delete();
				         	}
				     }
				//删除文件夹  
				 if (book.getBookType() != 0 && book.getBookType() != -1) {
					 // The per-type storage folder plus the uuid names the book's own directory,
					 // which is removed if it exists.
					 String filePathTmp = FileHelper.getBookLocalPath(book.getBookType());
					 if (filePathTmp != null) {
							String fileNamePath = filePathTmp +uuid;
							File f2 = new File(fileNamePath);
				         	if (f2.exists()) {
				         		if (f2.isDirectory()) {
				         			FileHandlerUtil.deleteDirectory(fileNamePath);
				         		} else {
				         			f2.delete();
				         		}	         		
				         	}
					 	} 
					 // Type 2 books also keep reading settings, notes and bookmarks per user, and
					 // all three are cleared.
					 if (book.getBookType() == 2) {
						if (mEpubBookSettingSQL == null) {
							mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
						}
						mEpubBookSettingSQL.deleteSettingsByBookId(mSp.getString("user_id", "xxx"), uuid);
						
						if (mEpubBookNotesSQL == null) {
							mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
						}
						mEpubBookNotesSQL.deleteNotesByBookId(mSp.getString("user_id", "xxx"), uuid);
						
						EpubBookMarkManager epubMarkManager = new EpubBookMarkManager(mContext);
						epubMarkManager.deleteAllMarks(mSp.getString("user_id", "xxx"), uuid);
					 }
				}
				 // Type 0 books can reference a related book through relatedId. That book's file,
				 // cover and row are removed too, plus its EPUB data if it is type 2.
				 if (book.getBookType() == 0) {
					 String relatedId = book.getRelatedId();
				     
					if (!StringUtil.isEmpty(relatedId)) {// 同时删除关联的书籍文件
						TextBook txt = textBookSQLiteDatabase
								.getTextBookByTextBookID(relatedId);
						String path = textBookSQLiteDatabase
								.getTextBookLocalPath(relatedId);
						 if(path!=null){
						 File f2 = new File(path);
						     if (f2.exists()) {
					         		if(f2.isDirectory()){
					         			FileHandlerUtil.deleteDirectory(path);
					         		}else{
					         			f2.delete();
					         		}
					         	}
						 }
						// 删除coverlocal
						if (txt != null) {
							if (txt.getCoverLocal() != null) {
								File ff = new File(txt.getCoverLocal());
								if (ff.exists()) {
									ff.delete();
								}
							}
							// The related row is deleted only when its record was found.
							textBookSQLiteDatabase.deleteBookById(txt.getTextBookId());
							if (txt.getBookType() == 2) {
							if (mEpubBookSettingSQL == null) {
								mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
							}
							mEpubBookSettingSQL.deleteSettingsByBookId(mSp.getString("user_id", "xxx"), txt.getTextBookId());
							
							if (mEpubBookNotesSQL == null) {
								mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
							}
							mEpubBookNotesSQL.deleteNotesByBookId(mSp.getString("user_id", "xxx"), txt.getTextBookId());
							
							EpubBookMarkManager epubMarkManager = new EpubBookMarkManager(mContext);
							epubMarkManager.deleteAllMarks(mSp.getString("user_id", "xxx"), txt.getTextBookId());
							}
						}
					}				
				}
			}
			
		}
		
		/**
		 * Returns the children of textBookId that count as locally present: those with a local
		 * path, paper books, or multi-book and multi-file items with at least one local child.
		 */
		private ArrayList<TextBook> getBooks(final String textBookId) {
			ArrayList<TextBook> listTextBook = new ArrayList<TextBook>();
			ArrayList<TextBook> listCount = new ArrayList<TextBook>();
			textBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mSp.getString("user_id", "xxx"),textBookId,listTextBook);
			if (listTextBook.size() > 0) {
				for (final TextBook textBook : listTextBook) {
					if (textBook != null ) {
		        		// 本地有此书
		        		if (null != textBookSQLiteDatabase.getTextBookLocalPath(textBook.getTextBookId())) {        			
		        			listCount.add(textBook);
		        		}
		        		// 纸制书
		        		else if(textBook.getBookType() == 6){
		        			listCount.add(textBook);
		        		}
		        		//多本书、多文件
		        		else if (textBook.getBookType() == 8 ||
		        				textBook.getBookType() == 7) {       
		        			Log.i("","add local book ########: "+textBook.getBookName());
		        			boolean isLocalBook = false;
							// The one-argument getTotalFileCount also drops type 7 children that
							// have no local sub-entries.
							int totalFileCount = getTotalFileCount(textBook.getTextBookId());
							if (totalFileCount > 0) {
								isLocalBook = true;
							}
			    			
							if(isLocalBook){
								listCount.add(textBook);	
							}
						}
					}
				}
			}
            return listCount;
		}	
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Reloads both pagers on every resume so the lists match changes made elsewhere, and
		// resets the shown group to the same "全部" label.
		if (mBookGroupViewPager != null) {
			mBookGroupViewPager.reflashView();
			mBookGroupViewPager.setShowGroupName("全部");
		}
		if (mCloudGroupViewPager != null) {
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
		// Forwards the new orientation to both pagers so they can relayout.
		mBookGroupViewPager.onDirectionChanged(newConfig.orientation);
		mCloudGroupViewPager.onDirectionChanged(newConfig.orientation);

	}
	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exit, so the update check and database closing run before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				exit();
		}
		// Every key, including back, returns false.
		return false;

	}
	/**
	 * Set by the refresh button. ReflashTask shows its spinner only while this is true, then
	 * clears it.
	 */
	private boolean showProgressBar = true;
	/**
	 * refresh starts a RefreshTask only while this is true.
	 */
	private boolean isFinish=true;

	@Override
	public void onRefresh() {
		// Listener callback: rereads the folder name and count, reloads the cloud pager and hides
		// the refresh bar. The name is read only while the database is open and the folder id is
		// set.
		if (textBookSQLiteDatabase != null) {
			if(mTextBookId != null) {
				book_info.setText(textBookSQLiteDatabase.getTextBookName(mTextBookId));
			}
		}
		book_count.setText("共"+getFileCount()+"个商品");
		if (mCloudGroupViewPager != null) {
			mCloudGroupViewPager.reflashView();
		}
		mProgressBar.setVisibility(View.GONE);
	}
	private void setViewEnable(View view, boolean enable) {
	}
	/**
	 * The parameter is not read; the refresh button sets the field of the same name itself.
	 */
	private void refresh(boolean showProgressBar){	
		//书籍更新
		if (isFinish) {			
			// Registers this activity as the listener and passes the folder id, so onRefresh can
			// update this screen.
			RefreshTask refreshTask = new RefreshTask(mContext,true, null, true, 3, mTextBookId);
			refreshTask.setOnRefreshListenr(this);			
			// Passes an array of three null strings as the task parameters.
			refreshTask.execute(new String[3]);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	/**
	 * 云端刷新任务
	 *
	 */
	class ReflashTask extends AsyncTask<String, Integer, Void>{

		
	
		@Override
		protected void onPreExecute() {
			// The singleton is fetched on the UI thread before doInBackground uses it.
			downloadbook=DownLoadBook.getInstance();
			 // The spinner appears once per true flag; later runs stay silent until the flag is
			 // set again.
			 if(showProgressBar){
		            showProgressBar=false;
		            MyAlertMessage.showCustomProgressBar("云端同步中...", mContext);
		      }
		}

		@Override
		protected Void doInBackground(String... params) {
		
			// The download refresh runs on the worker thread, off the UI thread.
			downloadbook.refresh();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread: hides the spinner and reloads the cloud pager with the
			// refreshed data.
			MyAlertMessage.dismissProgress();
			mCloudGroupViewPager.reflashView();
		}
	
	}
}
