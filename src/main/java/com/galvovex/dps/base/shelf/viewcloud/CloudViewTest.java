/*
 * Shows the cloud shelf's books in a pull-to-refresh grid. Books are loaded from
 * TextBookSQLiteDatabase by the current group name and fed to a BookAdapter, whose cell updates go
 * through a BookHandler. Pulling down starts a RefreshTask registered with this view, and
 * onRefresh reloads the current group. In edit mode a tap toggles selection, keeping a position
 * list and an id list in step; otherwise it opens the book by type through LoadingActivity, the
 * multi-file or multi-book screens, or an external PowerPoint viewer. Shelf edit commands arrive
 * in doCommand and work on the same selection lists.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.MultiBooksActivity;
import com.galvovex.dps.base.shelf.MultiFilesActivity;
import com.galvovex.dps.base.shelf.adapter.BookAdapter;
import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.BookViewHolder;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.view.BookDetailDialog;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.BatchCertRsDAO;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshGridViewUnDownloadTest;
import com.galvovex.dps.main.shelf.util.RefreshTask;
import com.galvovex.dps.main.shelf.util.Utils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Registers itself with each RefreshTask through setOnRefreshListenr and implements onRefresh from
 * IRefreshOnClickCallBack; the IBookShelfEditCallBack side receives shelf edit commands in
 * doCommand.
 */
public class CloudViewTest extends PullToRefreshGridViewUnDownloadTest   implements IBookShelfEditCallBack,
      IRefreshOnClickCallBack{

	/** 书籍数据集合 */
	private ArrayList<TextBook> mBooks = null;

	/** 组名 */
	private String mGroupName = "-100";
	/** 是否处于编辑状态 */
	private boolean mIsEditBook = false;
	/**
	 * Context passed to the constructor; used for preferences, the database, toasts and starting
	 * activities.
	 */
	private Context mContext;
	
	/**
	 * Preferences file named data. It is read for list mode and the user id, and written with the
	 * opened bookID before each launch.
	 */
	private SharedPreferences mSp;
	/**
	 * Set only through setProgressBar and handed to every RefreshTask, so it is null until a
	 * caller sets it.
	 */
	private ProgressBar progressBar;
	private static final String TAG = "CloudView";
    /**
     * Width returned by the Utils grid setup, passed back to Utils whenever the orientation
     * changes.
     */
    private int  mWidth;
    /**
     * Decoded per device kind in both grid setups, and every constructor reaches one of them
     * through initialData, so it is non-null by the time dispatchDraw reads its size.
     */
    private Bitmap background;

	/**
	 * 实现刷新
	 */
    PullToRefreshBase.OnRefreshListener2<GridView> headerRefreshListener=new PullToRefreshBase.OnRefreshListener2<GridView>() {
		
		// Stamps the header's last-updated label with the current date and time in abbreviated
		// form, then starts a refresh with isHomePage false.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			Log.e("TAG", "onPullDownToRefresh");
			String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refresh(false);
		}

		// Pull-up only logs; nothing is loaded from the bottom of the grid.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			Log.e("TAG", "onPullUpToRefresh");	
		}
	};
	
	/**
	 * Opened in initialise, or in onSearchResult if still null; destory closes it.
	 */
	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
	/** 书籍组处理类 */
	private BookHandler mHandler;
	/** 选中书籍位置的数组 */
	private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
	/** 选中书籍的bookId数组 */
	private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
	/**
	 * Intent extra key under which the book's local path is sent to LoadingActivity.
	 */
	public static final String FILEPATH = "FILEDATA";

	/** 用户ID */
	private String mUserID;

	/**
	 * 书籍GridView       
	 * @param context
	 */
	public CloudViewTest(Context context) {
		super(context);
		// Every constructor ends here, so layout, preferences, database and refresh listener are
		// ready before any public method runs.
		initialData(context);
	}

	public CloudViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialData(context);
	}
	public CloudViewTest(Context context, Mode mode,
			AnimationStyle extendedTouchSlop) {
		super(context, mode, extendedTouchSlop);
		initialData(context);
	}

	/**
	 * 初始化数据
	 * @param context
	 */
	public void initialData(Context context){
		// The context must be stored first, because initialiseGridView and initialise both read
		// mContext.
		this.mContext = context;
		mSp = mContext.getSharedPreferences("data",
		     Context.MODE_PRIVATE);
		// The MODE_CLOUDLIST flag, false when absent, chooses list layout over grid layout. Both
		// paths decode the same background and differ only in the Utils call that sizes the grid.
		if (mSp.getBoolean(Constant.MODE_CLOUDLIST, false)) {
			initialiseGridViewForList(context);
		} else {
			initialiseGridView(context);
		}
		initialise(context);
	}
	
  private void  initialiseGridViewForList(Context context){
		if(DPSApplication.isPad){	
			background=BitmapFactory.decodeResource(getResources(),R.drawable.background_shelf_bg);
		 }else{	
			 background=BitmapFactory.decodeResource(getResources(),R.drawable.background_shelf_bg_cellphone);	 
		 }
		// Keeps the width the list-mode setup reports for later orientation changes.
		mWidth = Utils.initialiseGridViewListMode(context, getGridView());
  }

	private void initialiseGridView(Context context) {
		 if(DPSApplication.isPad){	
				background=BitmapFactory.decodeResource(getResources(),R.drawable.background_shelf_bg);
			 }else{	
				 background=BitmapFactory.decodeResource(getResources(),R.drawable.background_shelf_bg_cellphone);	 
			 }
		 mWidth =  Utils.initialiseGridView(mContext, getGridView());
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void initialise(Context context) {
		// Falls back to the literal XX when no user id is stored; every user-scoped query in this
		// class uses this value.
		mUserID = mSp.getString("user_id", "XX");

		// The null check keeps a second database helper from being opened if initialData is called
		// again on the same view.
		if (mTextBookSQLiteDatabase == null)
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		
		// Copies the shared key once; it is later passed to the adapter and to
		// AndroidUtils.getPassport.
		mGeneralkey = CloudViewPager.GerneralKey;
		
		setOnRefreshListener(headerRefreshListener);
	}
	
	/**
	 * Forwards to the inner GridView, so a position saved from getFirstVisiblePosition can be
	 * restored.
	 */
	public void setSelection(int selection) {
		this.getGridView().setSelection(selection);
	}

	public int getFirstVisiblePosition() {
		return this.getGridView().getFirstVisiblePosition();
	}
	
	/**
	 * 刷新
	 */
	public void refresh(boolean isHomePage) {
		// A new RefreshTask is built on every call because an AsyncTask instance can execute only
		// once.
		RefreshTask task = new RefreshTask(mContext, isHomePage,progressBar,false);
		task.setOnRefreshListenr(this);
		
		task.execute(new String[3]);
	}
	
	public void setProgressBar(ProgressBar progressBar){
		this.progressBar = progressBar;
	}
	
	/**
	 * Clears both selection lists and the book list, and drops the click listener and the adapter.
	 * It also removes pending handler messages so none reach the grid afterwards, then closes the
	 * database.
	 */
	public void destory() {
		LogTag.i(TAG, "destory");
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
		
		if (mBooks != null) {
			mBooks.clear();
			mBooks = null;
		}
		mItemClickListener = null;
		
		if (mAdapter != null) {
			mAdapter = null;
		}
		
		if (mHandler != null) {
			// Passing null removes every pending message and callback queued on this handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mTextBookSQLiteDatabase!=null){
			mTextBookSQLiteDatabase.close();
		}
	}

	/**
	 * 获取选中书籍的bookId数组
	 * @return
	 */
	public ArrayList<String> getSelectedBookIdSet() {
		// Returns the live list, so changes the caller makes affect the selection state here.
		return mSelectedBookIdSet;
	}

	/**
	 * A need_update value of 1 clears the flag at once. A value of 2 clears it only when no child
	 * resource is both marked for update and finished; other values change nothing.
	 */
	public void checkBookUpdate(TextBook textBook) {
		/** 全本更新 */
		if (textBook.getNeedUpdate() == 1) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, textBook.getId());
		}
		/** 单个更新 */
		else if (textBook.getNeedUpdate() == 2) {
			boolean finish = true;
			/** 获取多资源 */
			ArrayList<TextBook> books = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, textBook.getId(),
					new ArrayList<TextBook>());
			// For example, children (need 1, finish 1) and (need 0, finish 1) keep the parent's
			// flag; if the first child had finish 0 instead, the loop finds no match and the flag
			// is cleared.
			for (TextBook book : books) {
				if (book.getNeedUpdate() == 1 && book.getFinish() == 1) {
					finish = false;
					break;
				}
			}
			if (finish) {
				mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, textBook.getId());
			}
		}
	}

	public void updateReadProgress(final TextBook textBook){
				// Writes the read label to read_progress locally and uploads the same value;
				// nothing happens while the database is null.
				if (mTextBookSQLiteDatabase != null) {
					mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress","已读", textBook.getTextBookId());
					SynEpubEducationRecordManager.uploadReadProcess(mContext,
							textBook.getTextBookId(), "已读");
				}
	}
	
	/** 书籍项点击事件 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// Each grid cell must carry a BookViewHolder as its tag, or this cast throws.
			BookViewHolder holder = (BookViewHolder) view.getTag();
			LogTag.i(TAG, "点击的position=" + index);
			// The book is read again from the database by the holder's id, so the decision uses
			// the stored row; a missing row ends the click.
			TextBook textBookLastShowitem = mTextBookSQLiteDatabase.getTextBookById(holder.boodID);

			if (textBookLastShowitem == null) {
				return;
			}
			/** 处于编辑状态 */
			if (mIsEditBook) {
				/** 如果未下载 */
				if (textBookLastShowitem.getHasDeCompressed() != 1) {
					// In edit mode only unpacked books can be selected; any other book shows a
					// toast and stays unselected.
					MyAlertMessage.showToast("此书尚未下载!", mContext);
					return;
				}
				/** 判断选中书籍是否包含该书籍 */
				if (!mSelectedBookIndexSet.contains(index)) {
					// Position and id are added together so the two lists stay in step:
					// restoreViews walks the positions, while the adapter is given the ids.
					mSelectedBookIndexSet.add(index);
					mSelectedBookIdSet.add(holder.boodID);

					/** 书籍选中遮罩显示 */
					view.findViewById(R.id.selecting_book).setVisibility(View.VISIBLE);
					if (mBookItemSelectedChangedListener != null) {
						mBookItemSelectedChangedListener.selected(holder.boodID);
					}
				}
				/** 包含该书籍 */
				else {
					// Removal goes by list index found with indexOf, because remove(int) on an
					// ArrayList of Integer would treat the position itself as an index.
					int i = mSelectedBookIndexSet.indexOf(index);
					mSelectedBookIndexSet.remove(i);
					// The id list holds strings, so it is removed by value.
					mSelectedBookIdSet.remove(holder.boodID);

					/** 书籍选中遮罩隐藏 */
					view.findViewById(R.id.selecting_book).setVisibility(View.INVISIBLE);
					if (mBookItemSelectedChangedListener != null) {
						mBookItemSelectedChangedListener.cancelSelected(holder.boodID);
					}

				}
				return;
			}
			/** 未处于编辑状态 */
			else {
				/** 如果是多文件 */
				if (textBookLastShowitem.getBookType() == 7) {
					// Types 7 and 8 open their own list screens and skip the finish and licence
					// checks below.
					gotoMultiFilesActivity(textBookLastShowitem.getId());
					return;
				} else if (textBookLastShowitem.getBookType() == 8) {
					gotoMultiBooksActivity(textBookLastShowitem.getId());
					return;
				}
				/** 如果未完成，交给下载状态按钮处理 */
				if(textBookLastShowitem.getFinish() == 0) {
					// An unfinished book is handed to the row's download-status view by simulating
					// a tap on it.
					view.findViewById(R.id.text_downloadstatus).performClick();
					return;
				}
				/** 是否授权 */
				else if (checkBookAccredit(textBookLastShowitem) && !DPSApplication.decryptBooks.contains(textBookLastShowitem.getTextBookId())
						&& textBookLastShowitem.getHasAccredit() == 1 && textBookLastShowitem.getHasDeCompressed() == 1) {

					// Reached only when checkBookAccredit passes, the id is not in
					// DPSApplication.decryptBooks, and both the authorised and unpacked flags are
					// 1. checkBookAccredit runs first, so its toast can appear even when a later
					// condition fails.
					String textBook = mTextBookSQLiteDatabase.getTextBookLocalPath(holder.boodID);
					int bookType = textBookLastShowitem.getBookType();
					Log.i("book", "eeee====>>>>>>>textbook: " + textBook);
					Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
					/** dpub类型书籍 */
					if (bookType == 0) {
						Log.i("dpub", "dpub====>>>>>>>textbook: " + textBook);
						// Type 0 goes through gotoMainActivity, which adds its own Main.xml and
						// journal checks before launching.
						gotoMainActivity(textBook, textBookLastShowitem, textBookLastShowitem.getId());
					} else if(bookType != 1 && bookType != 2){
						// Types other than 0, 1 and 2 branch further here; types 1 and 2 fall to
						// the last branch, which also sends a passport.
						if (bookType == 9) {//ppt书籍
							Log.i(TAG, "ppt: "+textBook);
							// Progress is recorded before the viewer starts, so the book is marked
							// read even when no app can open the file.
							updateReadProgress(textBookLastShowitem);
							Intent intent = new Intent("android.intent.action.VIEW");
					        intent.addCategory("android.intent.category.DEFAULT");
					        // NEW_TASK lets the start succeed when the view's context is not an
					        // Activity.
					        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        intent.setDataAndType(Uri.fromFile(new File(textBook)),
					                "application/vnd.ms-powerpoint");
					        // A missing PowerPoint viewer is caught and shown as a toast instead
					        // of ending the click with an exception.
					        try {
					            CloudViewTest.this.getContext().startActivity(intent);
					        } catch (ActivityNotFoundException e) {
					            MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
					        }
					        
						}
						else if(bookType == -1){
							MyAlertMessage.showToast("非有效电子教材", mContext);
							
						}
						else {
							// The recently-read listener is called without a null check, so
							// addOnRecentlyReadBooksChangedListener must run before a book of this
							// kind is opened.
							mRecentlyReadBooksChangedListener.update(textBookLastShowitem,null);
							Intent intent = new Intent(CloudViewTest.this.getContext(), LoadingActivity.class);
							
							intent.putExtra(FILEPATH, textBook);
							intent.putExtra("bookID", textBookLastShowitem.getId());
							// The opened id is also saved to preferences under bookID with a
							// synchronous commit, matching the intent extra.
							SharedPreferences.Editor mEditor = mSp.edit();
							mEditor.putString("bookID", textBookLastShowitem.getId());
							mEditor.commit();
							
							CloudViewTest.this.getContext().startActivity(intent);
						}
					}
					/** pdf、epub类型书籍 */
					else {
						// Types 1 and 2 get a passport string built from the book and the general
						// key, sent as the passport extra.
						String passport = AndroidUtils.getPassport(mContext, textBookLastShowitem, mGeneralkey);

							mRecentlyReadBooksChangedListener.update(textBookLastShowitem,null);
							Intent intent = new Intent(CloudViewTest.this.getContext(), LoadingActivity.class);
							
							intent.putExtra(FILEPATH, textBook);							
							intent.putExtra("bookID", textBookLastShowitem.getId());
							intent.putExtra("passport", passport);
							SharedPreferences.Editor mEditor = mSp.edit();
							mEditor.putString("bookID", textBookLastShowitem.getId());
							mEditor.commit();
							
							CloudViewTest.this.getContext().startActivity(intent);


					}
				}
			}
		}
	};

	/**
	 * 跳转到MainActivity
	 * @param textBook 书籍路径
	 * @param textBookLastShowitem 书籍item
	 * @param bookId 书籍id
	 */
	private void gotoMainActivity(String textBook, TextBook textBookLastShowitem, String bookId) {
		
		// A non-zero download type takes Main.xml content from the passport string into
		// Constant.currentMainxml, while type 0 reads Main.xml from the unpacked folder.
		// readMainxmlFromLocalFile records which source was chosen.
		if (textBookLastShowitem.getDownloadType() != 0) {
			Constant.readMainxmlFromLocalFile = false;
			Constant.currentMainxml = AndroidUtils.getPassport(mContext,
					textBookLastShowitem, mGeneralkey);
			// An empty passport string stops the launch with a toast.
			if (TextUtils.isEmpty(Constant.currentMainxml)) {

				MyAlertMessage.showToast("mainxml错误!", mContext);

				return;
			}

		} else {
			// A local package without a Main.xml directly inside its folder is rejected before
			// anything is loaded.
			Constant.readMainxmlFromLocalFile = true;
			/** 判断是否存在Main.xml配置文件 */
			if (!(new File(textBook + "/Main.xml")).exists()) {
				MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
				return;
			}
		}
		
		// Loads the journal from the book folder before launch; a non-null page content type
		// afterwards rejects the package with a toast.
		DPSApplication.excutionService.loadJournalData(new File(textBook));
		if (DPSApplication.engine.getJournalService().getPageCotentType()!= null) {

			MyAlertMessage.showToast("非有效电子教材", mContext );

			return;
		}
	
			// The launch mirrors the other reader branches: path and id as extras, and the id
			// saved under bookID.
			Intent intent = new Intent(this.getContext(),
					LoadingActivity.class);
			
			intent.putExtra(FILEPATH, textBook);
			intent.putExtra("bookID", bookId);
			SharedPreferences.Editor mEditor = mSp.edit();
			mEditor.putString("bookID", bookId);
			mEditor.commit();
			
			this.getContext().startActivity(intent);
	}

	/**
	 * 跳转到MultiFilesActivity
	 * @param bookId 书籍id
	 */
	private void gotoMultiFilesActivity(String bookId) {
		
		// A null id returns without launching. Otherwise the id goes into the intent as bookId and
		// into preferences as bookID, with bookShelf set to true.
		if (bookId == null ) {
			return;
		}
		
		Intent intent = new Intent(this.getContext(), MultiFilesActivity.class);
		
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", true);
		SharedPreferences.Editor mEditor = mSp.edit();
		mEditor.putString("bookID", bookId);
		mEditor.commit();
		
		this.getContext().startActivity(intent);
	}
	
	/**
	 * 跳转到MultiBooksActivity
	 * @param bookId 书籍id
	 */
	private void gotoMultiBooksActivity(String bookId) {
		
		// Same steps as gotoMultiFilesActivity, aimed at MultiBooksActivity.
		if (bookId == null ) {
			return;
		}
		
		Intent intent = new Intent(this.getContext(), MultiBooksActivity.class);
		
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", true);
		SharedPreferences.Editor mEditor = mSp.edit();
		mEditor.putString("bookID", bookId);
		mEditor.commit();
		
		this.getContext().startActivity(intent);
	}
	
	/**
	 * 检查是否授权	
	 * @param textBook
	 * @return
	 */
	public boolean checkBookAccredit(TextBook textBook) {
		// Only download type 3 has a time window; every other type passes without a check.
		if (textBook.getDownloadType() == 3) {

			Date beginDate = null; 
			Date endDate = null;
			Date endExtendedDate = null;

			/** 字符串时间 */
			String begin = textBook.getBeginDate();
			String end = textBook.getEndDate();
			String endExted = textBook.getEndDateExtend();

			/** Date字符串转换工具 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			/** 当前时间 */
			Calendar calendar = Calendar.getInstance();
		    // The current moment, with its time of day, is compared with dates parsed as midnight
		    // from yyyy-MM-dd strings.
		    Date now = calendar.getTime();

			try {
				beginDate = sdf.parse(begin);
				endDate = sdf.parse(end);
				endExtendedDate = sdf.parse(endExted);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			/** 开始时间 */
			int beginC = now.compareTo(beginDate);
			/** 结束时间 */
			int endC = now.compareTo(endDate);
			/** 延长结束时间 */
			int endExtC = now.compareTo(endExtendedDate);

			/** 还未到开通时间 */
			if (beginC < 0) {
				// Before the begin day the book is blocked with the start date in the message; on
				// the begin day itself any time after midnight compares positive and reading is
				// allowed.
				MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated) + begin + "开始阅读本书", mContext);
				return false;
			}
			/** 书籍过期 */
			else if (endExtC >= 0) {
				// Expiry is judged against the extended end date. On that day any moment after
				// midnight gives a result of zero or more, so the last readable day is the one
				// before it.
				MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date) + "阅读", mContext);
				return false;
			}
			return true;
		} 
		else {
			return true;
		}
	}

	/** 书籍适配器 */
	private BookAdapter mAdapter;
	/** 书籍项被选中监听器 */
	private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;
	/** 最近阅读监听器 */
	private IRecentlyReadBooksChangedListener mRecentlyReadBooksChangedListener;

	/**
	 * 设置GridView书籍集合以及更新视图
	 * @param textBooks
	 */
	public void setBooks(ArrayList<TextBook> textBooks) {
		// The old list is cleared before the new one is taken, so callers must not pass the list
		// already held in mBooks, or it would be emptied first.
		if (mBooks != null && mBooks.size() != 0) {
			mBooks.clear();
		}
		this.mBooks = textBooks;
		for (TextBook textBook : textBooks) {
			Log.i("setBookGroup", "===>>>group: book: "+textBook.getFileName());
		}
		// In edit mode positions are rebuilt from the saved ids, so a selection survives a new
		// list. For example, selected id b on a new list a, b, c gives position 1.
		if (mIsEditBook) {
			mSelectedBookIndexSet.clear();
			for (int i = 0; i < mBooks.size(); i++) {
				TextBook book = mBooks.get(i);
				/** 从新设置选中书籍 */
				if (mSelectedBookIdSet.contains(book.getTextBookId())) {
					mSelectedBookIndexSet.add(i);
				}
			}
		}
		// The handler and adapter are created on the first call only; later calls push the new
		// list and selection into the existing adapter.
		if (mHandler == null) {
			mHandler = new BookHandler(getGridView());
		}

		if (mAdapter == null) {
			mAdapter = new BookAdapter(mContext,mBooks,  mHandler,mGeneralkey, false,false,null);
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			/** 设置适配器 */
			setAdapter(mAdapter);
			// The click listener is attached together with the adapter, so taps do nothing before
			// the first setBooks.
			setOnItemClickListener(mItemClickListener);
			
		} 
		else {
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			/*** 刷新GridView视图 */
			mAdapter.setBooks(mBooks);
			Log.i("text", "执行了一次mAdapter.setBooks(mBooks)5-----------------");
		}
	}
	
	/**
	 * 设置书籍组
	 * @param groupName 组名
	 */
	public void setBookGroup(String groupName) {
		Log.i("setBookGroup", "CloudViewTest===>>>groupName: "+groupName);
		setBooks(getBooksByGroupName(groupName));
		// setBooks must run first because it creates mHandler on the first call; the group name is
		// stored last.
		mHandler.updateViewGroup(this.getGridView());
		mGroupName = groupName;
	}
	/**
	 * Key copied from CloudViewPager in initialise and shared with the adapter and the passport
	 * builder.
	 */
	private String mGeneralkey;
	/**
	 * 通过组名获取相应的书籍集合
	 * @param groupName 组名
	 * @return
	 */
	private ArrayList<TextBook> getBooksByGroupName(String groupName) {
		// Constant.ISNEW chooses between two naming schemes. The old one maps fixed labels to
		// numeric type codes, and the new one passes the label itself as the type.
		ArrayList<TextBook> bookList = new ArrayList<TextBook>();
		if(!Constant.ISNEW){
		 // A label in ARRAY_GROUPS that matches no branch below leaves the list empty.
		 if (Constant.ARRAY_GROUPS.contains(groupName)) {
			/** 如果是全部 */
			if ("全部".equalsIgnoreCase(groupName)) {
				mTextBookSQLiteDatabase.getAllTextBooksForCloudNoThis(mUserID,bookList);
			}
			 else if("DPUB".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,0);
			  }else if("PDF".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,1);
			  }else if("EPUB".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,2);
			  }else if("音频".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,3);
			  }else if("视频".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,4);
			  }else if("图片".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,5);
			  }else if("试题".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,6);
			  }else if("电子书".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,20);
			  }else if(groupName.contains("PPT")){
	              // PPT is matched by a case-sensitive substring, so any listed label containing
	              // it selects code 21.
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,21);
			   }else if("其他".equalsIgnoreCase(groupName)){
	              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,22);
			  }
		}
		 else if("多资源".equalsIgnoreCase(groupName)){
              // Multi-resource and multi-file labels are checked outside ARRAY_GROUPS and use
              // codes 8 and 7, the codes the click handler sends to their own screens.
              mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,8);
		  }
		 else if("多文件".equalsIgnoreCase(groupName)){
             mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,7);
		  }
		 else if("图书".equalsIgnoreCase(groupName)){
			 mTextBookSQLiteDatabase.getAllTextBooksInBookGroupForCloudNoThis(mUserID, bookList);    			  
		  }
		 else 
			{
			 // Any other label is treated as a user group, and the database result replaces the
			 // list built above.
			 bookList = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName, mUserID);
		}
		
		}else{
			
			// In the new scheme a label outside ARRAY_GROUPS_NEW returns an empty list.
			if (Constant.ARRAY_GROUPS_NEW.contains(groupName)) {
				  if("全部".equalsIgnoreCase(groupName)){
	                  mTextBookSQLiteDatabase.getAllTextBooksForCloudNoThis(mUserID, bookList);
				  }else{
					  mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookList,groupName);
				   }
				}
		}
		 Log.i("cloudview",  "bookimte.size"+bookList.size());
		return bookList;
	}

	/**
	 * 获取当前书籍组名
	 * @return
	 */
	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * 刷新GridView视图
	 */
	public void updateGroupItemBooks() {
		// Reloads the group last stored in mGroupName; before any setBookGroup this is the initial
		// value.
		setBooks(getBooksByGroupName(mGroupName));
		mHandler.updateViewGroup(this.getGridView());
	}

	/**
	 * 执行编辑命令
	 * @param command
	 */
	@Override
	public void doCommand(EBookCommand command) {
		switch (command) {
		/** 编辑 */
		case EDIT_BOOKS:
			// Entering edit mode tells the adapter through cancleEdit with true; completing edit
			// only clears the flag and leaves the adapter and selections as they are.
			mIsEditBook = true;
			mAdapter.cancleEdit(mIsEditBook);
			return;
		/** 完成编辑 */
		case COMPLETE_EDIT_BOOKS:
			mIsEditBook = false;
			return;
		/** 删除 */
		case DELETE_BOOKS:
			// Delete leaves edit mode and empties both selection lists; removing books from
			// storage does not happen in this method.
			mIsEditBook = false;
			mAdapter.cancleEdit(mIsEditBook);
			mSelectedBookIdSet.clear();
			mSelectedBookIndexSet.clear();
			
			return;
		/** 全选 */
		case ALL_SELECTED:
			/** 书籍数量 */
			int booksSize = mBooks.size();
			// Select-all adds each unpacked book not yet selected, keeping positions and ids in
			// step. For each one it posts message 9 to the BookHandler with the position in arg1
			// and the id in obj, then calls the selection listener without a null check.
			for (int i = 0; i < booksSize; i++) {
				/** 书籍对象 */
				TextBook textBook = mBooks.get(i);
				/** 获取书籍id */
				String bookId = textBook.getTextBookId();
				/** 书籍不存在选中集合中 */
				if (!mSelectedBookIdSet.contains(bookId)) {
					/** 如果处于全选状态，所有未下载和未解压的书籍不能点击 */
					if ((textBook == null || textBook.getHasDeCompressed() == 1)) {
						mSelectedBookIdSet.add(bookId);
						mSelectedBookIndexSet.add(i);
						
						Message msg = new Message();
						msg.what = 9;
						msg.arg1 = i;
						msg.obj = bookId;
						mHandler.sendMessage(msg);
						mBookItemSelectedChangedListener.selected(bookId);
					}
				}
			}
			break;
		/** 取消全选 */
		case CANCEL_ALL_SELECTED:
			/** 还原界面 */
			restoreViews();
		// CANCEL_ALL_SELECTED runs restoreViews and then falls through to default, which only
		// breaks.
		default:
			break;
		}
	}

	/**
	 * 还原界面
	 */
	private void restoreViews() {
		// Each selected position posts message 10 with that position and its id, and the listener
		// is told. Both lists are cleared after the loop because clearing during the for-each
		// would break the iteration.
		for (Integer index : mSelectedBookIndexSet) {
			TextBook textBook = mBooks.get(index);
			String bookId = textBook.getTextBookId();
			Message msg = new Message();
			msg.what = 10;
			msg.arg1 = index;
			msg.obj = bookId;
			mHandler.sendMessage(msg);
			mBookItemSelectedChangedListener.cancelSelected(textBook.getTextBookId());
		}
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
	}
	/** 是否处于编辑状态 */
	public void setIsEditing(boolean isEditing) {
		this.mIsEditBook = isEditing;
	}

	/**
	 * 从新设置选中书籍
	 * @param selecttedBookIdSet
	 */
	public void setSelectedBookIsSet(ArrayList<String> selecttedBookIdSet) {
		/** 处于编辑状态 */
		if (mIsEditBook && selecttedBookIdSet != null) {
			LogTag.i(TAG, "setIsEditing");
			// Adopts the caller's list itself, only in edit mode and only when it is non-null. The
			// position list stays as it is until the next setBooks rebuilds it.
			this.mSelectedBookIdSet = selecttedBookIdSet;
		}
	}

	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// Opens a detail dialog for the pressed book; returning false leaves the long press
			// unconsumed.
			BookDetailDialog dialog = new BookDetailDialog(mContext, mBooks.get(position).getTextBookId(), position);
			dialog.setOpenBookListener(new BookDetailDialog.IOpenBookListener() {
				@Override
				public void openBook(int postion, String bookId) {
					// getChildAt takes an index among visible children, so the first visible
					// position is subtracted. For example, position 12 with 10 first visible gives
					// child 2, and the tap replays through the normal click path.
					int start = postion - getGridView().getFirstVisiblePosition();
					getGridView().performItemClick(getGridView().getChildAt(start), postion, postion);
				}
			});
			dialog.show();
			return false;
		}
	};

	/**
	 * Selection callbacks fired by edit-mode taps, select-all and restoreViews, each with the book
	 * id.
	 */
	public interface IBookItemSelectedChangedListener {
		void selected(String bookId);

		void cancelSelected(String bookId);
	}

	/**
	 * Called with the book and null just before a reader is launched from the grid.
	 */
	public interface IRecentlyReadBooksChangedListener {
		void update(TextBook book,ArrayList<String> recentlyReadBooks);
	}
	
	public void onSearchResult(String newText) {
		if (mTextBookSQLiteDatabase == null) {
			mTextBookSQLiteDatabase  = new TextBookSQLiteDatabase(mContext);
		}
		/**获取搜索到的云书籍*/
		ArrayList<TextBook> books = mTextBookSQLiteDatabase.getSearchCloudBooks(mUserID, newText);
		// An empty result shows a toast but is still passed to setBooks, so the grid shows
		// nothing.
		if (books == null || books.size() == 0) {
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
		setBooks(books);
		// Relies on mHandler, which setBooks on the line above creates on first use.
		mHandler.updateViewGroup(this.getGridView());
	}
	
	public void orderBook(String orderType) {
		/** 书籍排序 */ 
		if(mAdapter != null){
			mAdapter.setOrderBooks(orderType);
			Log.i("text", "执行了一次mAdapter.setOrderBooks(ordertype)1----------------");
		}
	}
	/**
	 * Holds one listener; each call replaces the previous one.
	 */
	public void setOnBookItemSelectedChangedListener(IBookItemSelectedChangedListener listener) {
		mBookItemSelectedChangedListener = listener;
	}

	/**
	 * Holds one listener; each call replaces the previous one.
	 */
	public void addOnRecentlyReadBooksChangedListener(IRecentlyReadBooksChangedListener listener) {
		mRecentlyReadBooksChangedListener = listener;
	}
	
	/**
	 * 屏幕方向变化
	 * @param orientation 1为竖屏，2为横屏
	 */
	public void onDirectionChanged(int orientation) {
		// Orientation 1 and 2 each choose a portrait or landscape layout per device kind, using
		// the width stored at setup; any other value changes nothing.
		if(orientation==1){
			if(DPSApplication.isPad){
				Utils.initPortScreenView(this.getGridView(), mContext,mWidth);
			}else{
				Utils.initPortScreenViewCellphone(this.getGridView(), mContext,mWidth);
			}
       }
		if(orientation==2){
			if(DPSApplication.isPad){
			  Utils.initLandScreenView(this.getGridView(), mContext,mWidth);
			}else{	 
			  Utils.initLandScreenViewCellphone(this.getGridView(), mContext,mWidth);
			 }
	    }
	}
	
	
    @Override  
    protected void dispatchDraw(Canvas canvas) {  
         int top = 0;
          if(getChildCount()>0){
      
        	top = getChildAt(0).getTop();
          }
        int backWidth = background.getWidth();
        int backHeight = background.getHeight();
        int height = background.getHeight(); 
        int w = getWidth();
        int h = getHeight();
        // Children are drawn by the base class; background must already be non-null because its
        // size is read above.
        super.dispatchDraw(canvas);
   }

	@Override
	public void onRefresh() {		
		   // Closes the pull header first, then reloads the current group from the database.
		   onRefreshComplete();
		   updateGroupItemBooks();
		
	}
	
    /**
     * Reads the plist file named by the first argument as UTF-8 text. When its uuid is accepted by
     * BatchCertRsDAO, writes the Main.xml stored for that uuid into the folder given as the second
     * argument.
     */
    class DownTask extends AsyncTask<String,Integer,Void>{
		 TextBook mSelectedBook;
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Void doInBackground(String... params) {

			byte[] xmlBuffers = com.galvovex.cebx.internal.utils.FileUtils.ReadFileByBytes((String)params[0]);
			try {
				Map<String,Object> map = Plist.fromXml(new String(xmlBuffers,"utf-8"));
				String uuid = (String)map.get("uuid");
				String dpubsource = (String)map.get("dpubsource");
				// equals is called on the literal, so a missing uuid entry does not throw at this
				// point; an empty uuid skips the lookup.
				if(!"".equals(uuid) && BatchCertRsDAO.getInstance().getBatchCertRS(uuid,mContext)){
					 String mainXml =   mTextBookSQLiteDatabase.getMainXmlByUUID(uuid);
					 com.galvovex.cebx.internal.utils.FileUtils.WriteFileByByte((String)params[1] + "/Main.xml", mainXml.getBytes("utf-8"));
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (XmlParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}
		
	}
	protected void checkAccredit(File file,String bookPath) {
		   // Returns at once; Main.xml appears later, once the background work finishes.
		   new DownTask().execute(file.getAbsolutePath(),bookPath);
		
	}
}
