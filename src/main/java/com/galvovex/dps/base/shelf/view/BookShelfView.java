/*
 * Shows the signed-in user's locally stored TextBook records for one shelf group as a grid or
 * list. Items are loaded from TextBookSQLiteDatabase, filtered, and handed to a BookAdapter. A tap
 * either toggles the item's selection in edit mode or opens the book in an activity picked by its
 * book type. Any of onResume, setBookGroup, updateGroupItemBooks or onSearchResult replaces the
 * list through setBooks, which creates the BookHandler and adapter on first use; one of these must
 * run before doCommand, which uses both. Edit state lives in mIsEditBook and two selection lists
 * that are kept in step, and every opened book's id is written under "bookID" in the "data"
 * preferences before the activity starts.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.BatchCertRsDAO;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.main.shelf.util.Utils;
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
import java.util.Map;

/**
 * 书架的自定义View
 */
public class BookShelfView extends GridView implements IBookShelfEditCallBack {
	private static final String TAG = "BookShelfView";

	/**
	 * Intent extra key under which every LoadingActivity launch from this view carries the book's
	 * file path.
	 */
	public static final String FILEPATH = "FILEDATA";

	private Context mContext;
	private BookHandler mHandler;

	private int mWidth;

	/**
	 * Books currently shown, in adapter order; entries of mSelectedBookIndexSet are positions in
	 * this list. It is null until the first setBooks and again after destory.
	 */
	private ArrayList<TextBook> mBooks = null;
	private BookAdapter mAdapter;

	/**
	 * "-100" is the starting value. onResume treats it like "0" and loads the "全部" group instead
	 * of reloading a named group.
	 */
	private String mGroupName = "-100";

	private boolean mIsEditBook = false;

	/**
	 * Gets an entry each time a type 1 or 2 book is opened, so the same book can appear more than
	 * once.
	 */
	private ArrayList<TextBook> mRecentlyBooks = new ArrayList<TextBook>();
	/**
	 * Starts as BookGroupViewPager.GerneralKey and is replaced on each onResume. It reaches the
	 * adapter only when the adapter is created, and is also passed to getPassport and
	 * LoadingActivity.
	 */
	private String mGeneralkey;
	boolean mIsScroll = false;

	/**
	 * The "data" preferences: holds the list-mode flag and "user_id", and receives "bookID" on
	 * every open.
	 */
	private SharedPreferences mSp;
	private String mUserID;

	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;

	/**
	 * Parallel selection state: a position in mBooks here and that book's TextBookId in
	 * mSelectedBookIdSet. setBooks rebuilds the positions from the ids whenever the list changes
	 * in edit mode.
	 */
	private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
	private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();

	private Bitmap background;

	private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;
	private IRecentlyReadBooksChangedListener mRecentlyReadBooksChangedListener;

	public BookShelfView(Context context) {
		super(context);
		initialData(context);

	}

	public BookShelfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialData(context);

	}

	public BookShelfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialData(context);

	}

	/**
	 * Applies the layout first, because it sets mWidth and the background that onDirectionChanged
	 * and dispatchDraw later read. It then opens the database and reads the user id.
	 */
	public void initialData(Context mContext) {
		this.mContext = mContext;

		mSp = this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		boolean isListMode = mSp.getBoolean(Constant.MODE_CLOUDLIST, false);

		if(isListMode) {
			initialiseGridViewForList(mContext);
		} else {
			initialiseGridView(mContext);
		}


		initialise(mContext);
	}

	@SuppressWarnings("deprecation")
	private void initialiseGridView(Context context) {
		this.mContext = context;


		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg);

		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg_cellphone);
		}


		mWidth = Utils.initialiseGridView(mContext, this);
		setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));//滚动时暂停加载图片
	}

	@SuppressWarnings("deprecation")
	private void initialiseGridViewForList(Context context) {

		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg);

		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg_cellphone);
		}

		// List mode uses the list-mode sizing helper but shares the background and scroll-pause
		// setup with grid mode.
		mWidth = Utils.initialiseGridViewListMode(context, this);

		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	private void initialise(Context context) {

		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

		// "XX" is stored as the user id when no "user_id" preference exists, and every user-scoped
		// query below uses it.
		mUserID = mSp.getString("user_id", "XX");

		// The database is created only when missing, so running initialise again keeps the
		// existing helper.
		if (mTextBookSQLiteDatabase == null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}


		//获取书籍授权码
		mGeneralkey = BookGroupViewPager.GerneralKey;

		//禁止越界滚动效果
		setOverScrollMode(OVER_SCROLL_NEVER);


	}

	/**
	 * For example, if mGroupName is still "-100" on first resume, the view loads "全部". Any other
	 * name such as "PDF" reloads that same group so that books added meanwhile appear.
	 */
	public void onResume(String generalKey) {
		LogTag.i(TAG, "onResume");

		this.mGeneralkey = generalKey;
		if (this.mGroupName.equals("-100")
				|| this.mGroupName.equals("0")) {
			setBookGroup("全部");
		} else {
			updateGroupItemBooks();
		}

	}


	/**
	 * Removing queued handler messages stops select or unselect messages sent by doCommand from
	 * reaching views after teardown. The database is closed, but the field still refers to it.
	 */
	public void destory() {
		LogTag.i(TAG, "destory");

		mSelectedBookIndexSet.clear();

		mSelectedBookIdSet.clear();

		if (mBooks != null)
		{
			mBooks.clear();
			mBooks = null;
		}

		mItemClickListener=null;
		if (mAdapter != null) {
			mAdapter = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase.close();
		}

	}

	public ArrayList<String> getSelectedBookIdSet() {

		return mSelectedBookIdSet;
	}

	/**
	 * need_update 1 is cleared at once. For value 2, the flag is cleared only if no child returned
	 * by getAllTextBooksForLocalMultiFiles has both need_update 1 and finish 1. For example,
	 * children with (1,0) and (0,1) clear it, while one child with (1,1) keeps it.
	 */
	public void checkBookUpdate(TextBook currentBook) {
		//判断是否需要更新
		if ( currentBook.getNeedUpdate() == 1) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem(
					"need_update", 0, currentBook.getId());

		} else if (currentBook.getNeedUpdate() == 2) {

			boolean isNeedUpdate = false;

			ArrayList<TextBook> mTextBooks = new ArrayList<TextBook>();
			mTextBooks = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID,currentBook.getId(), mTextBooks);
			for (TextBook textBook : mTextBooks) {
				if (textBook.getNeedUpdate() == 1  && textBook.getFinish() == 1) {
					isNeedUpdate = true;
					break;

				}
			}
			if (!isNeedUpdate) {

				mTextBookSQLiteDatabase.updateTextBookColumnItem(
						"need_update", 0, currentBook.getId());
			}
		}
	}

	/**
	 * Writes "已读" to the read_progress column and uploads the same value for the same TextBookId,
	 * so the local and remote records match.
	 */
	public void updateReadProgress(TextBook currentBook)
	{
		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress", "已读", currentBook.getTextBookId());
			SynEpubEducationRecordManager.uploadReadProcess(mContext, currentBook.getTextBookId(), "已读");

		}

	}


	/**
	 * params[0] is the plist file path and params[1] is the directory where DownTask writes
	 * Main.xml.
	 */
	protected void checkAccredit(File file, String accreditQueryurl) {
		new DownTask().execute(new String[] { file.getAbsolutePath(),
				accreditQueryurl });

	}

	/**
	 * Only download type 3 is date-checked; every other type returns true. All three dates use
	 * yyyy-MM-dd and parse to midnight, but only the begin date and the extended end date decide
	 * the result.
	 */
	public boolean checkBookAccredit(TextBook currentBook) {
		int downloadType = currentBook.getDownloadType();

		boolean isAccredited = true;
		if(downloadType == 3){

			String beginDate = currentBook.getBeginDate();
			String endDate = currentBook.getEndDate();
			String endAutoDate = currentBook.getEndDateExtend();



			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			//获得系统当前时间
			Date sysDate = Calendar.getInstance().getTime();
			Date bDate = null;
			Date eDate = null;
			Date eAutoDate = null;


			try {
				bDate = sdf.parse(beginDate);
				eDate = sdf.parse(endDate);
				eAutoDate = sdf.parse(endAutoDate);
			} catch (ParseException e) {
				e.printStackTrace();

			}

			int bDiff = 0;
			int eDiff = 0;
			int eAutoDiff = 0;


			// Because each parsed date is midnight, any time on the extended end day compares
			// greater than it. Reading is therefore refused from that day on, not just the day
			// after.
			bDiff = sysDate.compareTo(bDate);
			eDiff = sysDate.compareTo(eDate);
			eAutoDiff = sysDate.compareTo(eAutoDate);


			if(bDiff < 0){
				isAccredited = false;
				MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated)
						+ beginDate + "开始阅读本书", mContext);
				//有效期未开始

			}else{

				if(eAutoDiff < 0){
					//在有效期以内
					isAccredited = true;

				}else{
					isAccredited = false;
					MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date)
							+"阅读",mContext);
					//超过延长有效期

				}



			}
		}

		return isAccredited;
	}

	/**
	 * Replaces the shown list. In edit mode it maps the kept ids back to positions: ids {A, C}
	 * against a new list [C, B, A] give positions [0, 2].
	 */
	public void setBooks(ArrayList<TextBook> books) {

		// The old list is cleared before the new reference is stored.
		if (this.mBooks != null && this.mBooks.size() != 0) {
			this.mBooks.clear();
		}
		this.mBooks = books;


		for(TextBook book : books){
			Log.i("setBookGroup", "===>>>group: book: "+book.getFileName());
		}

		if (mIsEditBook) {
			mSelectedBookIndexSet.clear();

			for (int i = 0; i < mBooks.size(); i++) {
				TextBook b = mBooks.get(i);

				if (mSelectedBookIdSet.contains(b.getTextBookId())) {
					mSelectedBookIndexSet.add(i);
				}

			}

		}
		if (mHandler == null) {
			mHandler = new BookHandler(this);
		}

		// The adapter and click listener are set up only once. Later calls push the selection and
		// books into the existing adapter instead of calling setAdapter again.
		if (mAdapter == null) {
			mAdapter = new BookAdapter(mContext, this.mBooks, mHandler,
					mGeneralkey, true, false, null);
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);

			setAdapter(mAdapter);

			setOnItemClickListener(mItemClickListener);

		} else {
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			mAdapter.setBooks(this.mBooks);
		}

	}

	/**
	 * setBooks guarantees mHandler exists before updateViewGroup. mGroupName is updated only after
	 * the load, so getGroupName returns the previous group while the load runs.
	 */
	public void setBookGroup(String groupName) {
		Log.i("setBookGroup", "===>>>groupName: "+groupName);

		ArrayList<TextBook> books = new ArrayList<TextBook>();
		books = getBooksByGroupName(groupName);
		setBooks(books);
		mHandler.updateViewGroup(this);
		mGroupName = groupName;
	}

	/**
	 * Built-in groups listed in Constant.ARRAY_GROUPS map a label to a book type number, for
	 * example "PDF" to 1 and "PPT" to 9. Any other name is treated as a user group for mUserID.
	 */
	private ArrayList<TextBook> getBooksByGroupName(String groupName) {

		ArrayList<TextBook> books = new ArrayList<TextBook>();
		ArrayList<TextBook> outBooks = new ArrayList<TextBook>();

		// A label that is in ARRAY_GROUPS but matches none of the branches leaves books empty, so
		// the group shows nothing.
		if (Constant.ARRAY_GROUPS.contains(groupName)) {
			if("全部".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllTextBooksForLocal(books);

			} else if("DPUB".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 0);

			}else if("PDF".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 1);

			}else if("EPUB".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 2);

			}else if("音频".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 3);

			}else if("视频".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 4);

			}else if("图片".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 5);

			}else if("试题".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 6);

			}else if("PPT".equalsIgnoreCase(groupName)){
				mTextBookSQLiteDatabase.getAllBookByBookType(books, 9);

			}

		} else {
			//用户自定义分组
			books = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName,  mUserID);
		}

		// A book is kept if the database has a local path for it, or if its type is 6. Types 7 and
		// 8 are kept only when getTotalFileCount is positive, and types 1 and 2 only when meta is
		// "external". All other books are dropped.
		if (books != null) {
			for (TextBook b : books) {

				if (b != null) {
					if (mTextBookSQLiteDatabase
							.getTextBookLocalPath(b.getTextBookId()) != null) {
						outBooks.add(b);
					} else if (b.getBookType() == 6) {
						outBooks.add(b);

					} else if (b.getBookType() == 8 || b.getBookType() == 7) {
						Log.i("", "add local book ########: " +b.getBookName());
						int totalCount = getTotalFileCount(b.getTextBookId());
						if (totalCount > 0) {

							outBooks.add(b);
						}
					}else if((b.getBookType() == 1 || b.getBookType() == 2) && (b.getMeta() != null && b.getMeta().equals("external")) ){
						Log.i("", "add external book ########: " +b.getBookName());
						outBooks.add(b);
					}
				}

			}
		}
		return outBooks;

	}

	/**
	 * Counts the child records of bookId. A type 7 child counts only if it has at least one child
	 * of its own, and only one level deeper is checked. For example, children [a PDF, an empty
	 * type 7, a type 7 holding 2 files] give 2.
	 */
	private int getTotalFileCount(String bookId) {

		ArrayList<TextBook> mTextBooks = new ArrayList<TextBook>();
		// When the database is null, the child list stays empty and the count is 0.
		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase
					.getAllTextBooksForLocalMultiFiles(mUserID, bookId, mTextBooks);

		}
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		ArrayList<TextBook> validBooks = new ArrayList<TextBook>();

		if (mTextBooks.size() > 0) {
			for (TextBook textBook : mTextBooks) {
				books.clear();
				boolean hasBook = true;
				// 文件夹类型只有包含子文件时才计入
				if (textBook.getBookType() == 7 && mTextBookSQLiteDatabase != null) {
					mTextBookSQLiteDatabase
							.getAllTextBooksForLocalMultiFiles(mUserID, textBook.getTextBookId(), books);
					if (books.size() <= 0) {
						hasBook = false;
					}

				}
				if (hasBook) {
					validBooks.add(textBook);
				}
			}

		}
		int totalCount = validBooks.size();
		return totalCount;
	}

	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * Reloads the current group and returns how many books passed the filter.
	 */
	public int updateGroupItemBooks() {

		ArrayList<TextBook> mTextBooks = new ArrayList<TextBook>();
		mTextBooks = getBooksByGroupName(mGroupName);
		setBooks(mTextBooks);
		mHandler.updateViewGroup(this);
		return mTextBooks.size();
	}


	/**
	 * In edit mode a tap only toggles selection and the check mark. Otherwise the book is reloaded
	 * from the database and opened by type.
	 */
	OnItemClickListener mItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			BookViewHolder holder = (BookViewHolder) v.getTag();

			LogTag.i(TAG, "点击的position=" + position);

			if (mIsEditBook) {
				// The position is boxed to an Integer for contains. indexOf then finds its slot so
				// that remove(int) deletes by slot and not by value.
				if (mSelectedBookIndexSet.contains(position)) {
					int index = mSelectedBookIndexSet.indexOf(position);
					mSelectedBookIndexSet.remove(index);
					// remove(Object) deletes the id by value.
					mSelectedBookIdSet.remove(holder.boodID);
					ImageView img = (ImageView) v.findViewById(R.id.selecting_book);
					img.setVisibility(View.GONE);
					img.setImageResource(0);

					if (mBookItemSelectedChangedListener != null) {
						mBookItemSelectedChangedListener
								.cancelSelected(holder.boodID);
					}
				} else {
					mSelectedBookIndexSet.add(position);
					mSelectedBookIdSet.add(holder.boodID);
					ImageView img = (ImageView) v.findViewById(R.id.selecting_book);
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.choose_book);

					if (mBookItemSelectedChangedListener != null) {
						mBookItemSelectedChangedListener.selected(holder.boodID);
					}
					
				}
				return;
			}

			// The record is reloaded by id, so the type and flags checked below are the stored
			// ones, not the adapter's copy.
			TextBook currentBook = mTextBookSQLiteDatabase
					.getTextBookById(holder.boodID);
			if (currentBook == null) {
				return;
			}

				// Types 7 and 8 open their container activities without the date check or the
				// accredit and decompress checks.
				if (currentBook.getBookType() == 7) {
					gotoMultiFilesActivity(currentBook);
				} else if (currentBook.getBookType() == 8) {
					gotoMultiBooksActivity(currentBook);
				} else {
					boolean isAccredit = checkBookAccredit(currentBook);

					if (!isAccredit) {
						return;
					}

					// A book whose TextBookId is in DPSApplication.decryptBooks ignores taps.
					if (DPSApplication.decryptBooks.contains(currentBook
							.getTextBookId())) {
						return;
					}

					// When either flag is not 1, the tap does nothing.
					if (currentBook.getHasAccredit() == 1
							&& currentBook.getHasDeCompressed() == 1) {

						int bookType = currentBook.getBookType();    //本地字段
						String textbook = mTextBookSQLiteDatabase
								.getTextBookLocalPath(holder.boodID);    //文件路径


						
						// && binds tighter than ||, so the file check is skipped for type 6 and
						// for externally imported type 1 or 2 books. These may have no local path
						// record.
						if (bookType == 6 || (bookType == 1 || bookType == 2) && (currentBook.getMeta() != null && currentBook.getMeta().equals("external")) ) {
							                                                  //外部导入多媒体打开无的数据记录
						} else if (textbook == null || !new File(textbook).exists()) {
							MyAlertMessage.showToast("此书不存在!", mContext);
							return;
						}

						// External PDF or EPUB files open from their stored file URL instead of
						// the database path.
						if ((bookType == 1 || bookType == 2) && (currentBook.getMeta() != null && currentBook.getMeta().equals("external")) ) {   // 外部导入PDF或EPUB

							textbook = currentBook.getFileUrl();
						}

						Log.i("book", "eeee====>>>>>>>textbook: "+textbook);
						Log.i("book", "eeee====>>>>>>>bookType: "+bookType);

						//跳转
						if (bookType == 0) {
							//DUBP
							Log.i("dpub", "dpub====>>>>>>>textbook: "+textbook);
							gotoMainActivity(textbook, currentBook,currentBook.getId());
						} else if (bookType == -1) {
							//非有效数据包
							MyAlertMessage.showToast("非有效电子教材",mContext);
						} else if (bookType == 1
								|| bookType == 2) { //PDF或EPUB

							// Type 1 and 2 books receive a passport built from the general key,
							// while the final branch passes the key itself.
							String passport = AndroidUtils.getPassport(mContext, currentBook, mGeneralkey);
							mRecentlyBooks.add(currentBook);

							// 更新最近阅读MenuView
							if (mRecentlyReadBooksChangedListener != null) {
								mRecentlyReadBooksChangedListener.update(
										currentBook, null);
							}
							
							Intent intent = new Intent(getContext(),
									LoadingActivity.class);
							intent.putExtra(FILEPATH, textbook);
							intent.putExtra(
									"bookID",
									currentBook.getId());
							intent.putExtra("passport", passport);
							
							// "bookID" is committed before startActivity, so the started activity
							// can read it from preferences.
							SharedPreferences.Editor editor = mSp.edit();
							editor.putString("bookID", currentBook.getId());
							editor.commit();
							
							getContext().startActivity(intent);

						}else if(bookType == 13){
							//提示到下载目录查看文件
							String msg = "文件已下载，请进入"+Constant.TEXTBOOK_ZIP+"目录查看";
							// Type 13 only shows a message pointing to the Constant.TEXTBOOK_ZIP
							// directory; the confirm button's listener has an empty body.
							new AlertDialog(mContext).builder().setTitle("提示")
									.setMsg(msg).setTvGravity(Gravity.CENTER)
									.setPositiveButton("确认", new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
						}else if(bookType == 9){
							Log.i("BookShelfView", "ppt: " + textbook);
							// Type 9 is marked read before the external viewer is asked to open
							// it. If no app handles the PowerPoint MIME type,
							// ActivityNotFoundException is caught and a toast is shown.
							updateReadProgress(currentBook);

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(new File(textbook)), "application/vnd.ms-powerpoint");
							try {
								getContext().startActivity(intent);
							} catch (ActivityNotFoundException e) {
								MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
							}
						} else {

							// 更新最近阅读MenuView
							if (mRecentlyReadBooksChangedListener != null) {
								mRecentlyReadBooksChangedListener.update(currentBook, null);
							}
							
							Intent intent = new Intent(getContext(), LoadingActivity.class);
							intent.putExtra(FILEPATH, textbook);
							intent.putExtra("bookID", currentBook.getId());
							intent.putExtra("generalkey", mGeneralkey);

							
							SharedPreferences.Editor editor = mSp.edit();
							editor.putString("bookID", currentBook.getId());
							editor.commit();

							getContext().startActivity(intent);
						}
					}
				}
				
		}

	};

	private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Returns true for every long press.
			return true;
		}

	};

	/**
	 * Called once per book id on each tap toggle, on ALL_SELECTED for newly added ids, and on each
	 * id cleared by restoreViews.
	 */
	public interface IBookItemSelectedChangedListener {

		public void selected(String bookID);

		public void cancelSelected(String bookID);

	}

	/**
	 * Called with the opened book and a null favorites list.
	 */
	public interface IRecentlyReadBooksChangedListener {

		public void update(TextBook book,
				ArrayList<String> favoriteBooksID);

	}

	/**
	 * For download types other than 0, the main XML comes from getPassport into the global
	 * Constant.currentMainxml, and an empty result aborts. For type 0, textbook/Main.xml must
	 * exist on disk.
	 */
	private void gotoMainActivity(String textbook, TextBook currentBook, String bookId) {

		if (currentBook.getDownloadType() != 0) {//网络读

			Constant.readMainxmlFromLocalFile = false;
			Constant.currentMainxml = AndroidUtils.getPassport(mContext, currentBook, mGeneralkey);

			if (TextUtils.isEmpty(Constant.currentMainxml)) {
				MyAlertMessage.showToast("mainxml错误!", mContext);
				return;

			}
			
		} else {//本地读

			Constant.readMainxmlFromLocalFile = true;
			
			File file = new File(textbook + "/Main.xml");
			if (!file.exists()) {
				MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
				return;
				
			}
			
		}

		// The recently-read listener runs before the page content check below, so it is updated
		// even when that check then aborts.
		if (mRecentlyReadBooksChangedListener != null) {
			mRecentlyReadBooksChangedListener.update(currentBook,null);
		}
		
		Log.i("aaa", textbook+"="+new File(textbook).exists());
		DPSApplication.excutionService.loadJournalData(new File(textbook));

		// A non-null content type after loadJournalData is treated as an invalid textbook and the
		// launch is abandoned.
		if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
			MyAlertMessage.showToast("非有效电子教材",mContext);
			return;
		}
		
		Intent intent = new Intent(getContext(), LoadingActivity.class);
		intent.putExtra(FILEPATH, textbook);
		intent.putExtra("bookID", bookId);

		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();

		getContext().startActivity(intent);

	}

	/**
	 * Opens the container view for this id with "bookShelf" false, after storing the id as
	 * "bookID".
	 */
	private void gotoMultiFilesActivity(TextBook textBook) {

		if (textBook == null) {
			return;
		}

		String bookId = textBook.getTextBookId();
		Intent intent = new Intent(getContext(), MultiFilesActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", false);
		
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();

		getContext().startActivity(intent);

	}

	private void gotoMultiBooksActivity(TextBook textBook) {

		if (textBook == null) {
			return;
		}

		String eBookUuid = textBook.getTextBookId();
		// A null TextBookId aborts before any preference write or launch.
		if (eBookUuid == null) {
			return;
		}

		Intent intent = new Intent(getContext(), MultiBooksActivity.class);
		intent.putExtra("bookId", eBookUuid);
		intent.putExtra("bookShelf", false);
		
		
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", eBookUuid);
		editor.commit();

		getContext().startActivity(intent);

	}



	// IBookShelfEditCallBack
	@Override
	public void doCommand(EBookCommand command) {

		// mAdapter must already exist, so setBooks has to have run. ALL_SELECTED does not set
		// mIsEditBook.
		switch (command) {
			case EDIT_BOOKS:

				mIsEditBook = true;
				mAdapter.cancleEdit(mIsEditBook);
				break;
			case COMPLETE_EDIT_BOOKS:

				mIsEditBook = false;
				// restoreViews runs before the adapter leaves edit mode. Its unselect messages
				// then use positions that still match mBooks.
				restoreViews();

				mAdapter.cancleEdit(mIsEditBook);
				break;
			case DELETE_BOOKS:
				mIsEditBook = false;

				mAdapter.cancleEdit(mIsEditBook);

				// 清空所有选中的书籍
				mSelectedBookIdSet.clear();
				mSelectedBookIndexSet.clear();
				break;
			case ALL_SELECTED:

				int size = mBooks.size();
				for (int i = 0; i < size; i++) {
					TextBook textBook = mBooks.get(i);
					String bookId = textBook.getTextBookId();

					// Only ids not yet selected are added, so repeating ALL_SELECTED sends no
					// duplicate messages or callbacks.
					if (!mSelectedBookIdSet.contains(bookId)) {
						mSelectedBookIdSet.add(bookId);
						mSelectedBookIndexSet.add(i);

						// Message 9 carries the position in arg1 and the id in obj to the
						// BookHandler.
						Message message = new Message();
						message.what = 9;
						message.arg1 = i;
						message.obj = bookId;
						mHandler.sendMessage(message);

						// The listener is skipped for empty ids, but the id and position are still
						// recorded.
						if (mBookItemSelectedChangedListener != null && !TextUtils.isEmpty(bookId)) {
							mBookItemSelectedChangedListener
									.selected(bookId);
						}
					}

				}

				break;

			case CANCEL_ALL_SELECTED:
				restoreViews();
				break;

			default:
				break;

		}
	}

	/**
	 * Sends message 10 for each selected position and reports each non-empty id as cancelled, then
	 * empties both lists. Positions must still be valid indices into mBooks.
	 */
	private void restoreViews() {
		// 选中的position
		for (Integer index : mSelectedBookIndexSet) {
			TextBook b = mBooks.get(index);
			String bookId = b.getTextBookId();
			Message message = new Message();
			message.what = 10;
			message.arg1 = index;
			message.obj = bookId;
			mHandler.sendMessage(message);
			
			if (mBookItemSelectedChangedListener != null && !TextUtils.isEmpty(bookId)) {
				mBookItemSelectedChangedListener
						.cancelSelected(bookId);
			}

		}
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
	}

	/** 设置是否处于编辑状态 */
	public void setIsEditing(boolean flag) {
		mIsEditBook = flag;

	}

	/** 编辑状态下设置选中的书籍Id集合 */
	public void setSelectedBookIsSet(ArrayList<String> selectedBookIdSet) {
		if (mIsEditBook && selectedBookIdSet != null) {
			LogTag.i(TAG, "setIsEditing");
			this.mSelectedBookIdSet = selectedBookIdSet;
		}
	}
	

	/**
	 * 搜索结果
	 * 
	 * @param keyword
	 *            -检索关键字
	 */
	public int onSearchResult(String keyword) {
		if (mTextBookSQLiteDatabase == null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		books = mTextBookSQLiteDatabase.getSearchLocalBooks(mUserID, keyword);
		
		if (books == null || books.size() == 0) {
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
		
		setBooks(books);
		mHandler.updateViewGroup(BookShelfView.this);
		
		return books.size();
	}

	/**
	 * Before the first setBooks there is no adapter, and the call does nothing.
	 */
	public void orderBook(String orderString) {
		if (mAdapter != null) {
			mAdapter.setOrderBooks(orderString);
		}
	}

	/** 设置书籍选中状态变化的监听 */
	public void setOnBookItemSelectedChangedListener(
			IBookItemSelectedChangedListener listener) {
		mBookItemSelectedChangedListener = listener;
	}



	/**
	 * Keeps a single listener; each call replaces the previous one.
	 */
	public void addOnRecentlyReadBooksChangedListener(
			IRecentlyReadBooksChangedListener listener) {
		mRecentlyReadBooksChangedListener = listener;
	}

	@SuppressWarnings("deprecation")
	public void onDirectionChanged(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (DPSApplication.isPad) {
				Utils.initLandScreenView(this, mContext, mWidth);
			} else {
				Utils.initLandScreenViewCellphone(this, mContext, mWidth);
			}

		}

		// 变化成竖屏
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (DPSApplication.isPad) {
				Utils.initPortScreenView(this, mContext, mWidth);
			} else {
				Utils.initPortScreenViewCellphone(this, mContext, mWidth);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// top is the offset of the first visible child, or 0 when the grid is empty.
		int top = 0;
		if (getChildCount() > 0) {
			top = getChildAt(0).getTop();// 第一个item的顶部偏移量
		}

		final int bgWidth = background.getWidth();
		final int bgHeight = background.getHeight();
		final int h = background.getHeight();
		final int width = getWidth();
		final int height = getHeight();

		super.dispatchDraw(canvas);
	}

	/**
	 * Reads a plist from params[0] and takes its "uuid". If BatchCertRsDAO reports that uuid as
	 * certified, the Main.xml stored for it in the database is written to params[1]/Main.xml.
	 */
	class DownTask extends AsyncTask<String, Integer, Void> {

		TextBook selectedBook;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			byte[] temp = FileUtils.ReadFileByBytes(params[0]);
			try {
				Map<String, Object> uuidPlist = Plist.fromXml(new String(
						temp, "utf-8"));
				String uuid = (String) uuidPlist.get("uuid");
				String dpubsource = (String) uuidPlist.get("dpubsource");

				// An empty or missing uuid skips the certificate lookup and writes nothing.
				if (!TextUtils.isEmpty(uuid)) {
					// The Boolean result is unboxed in the if below.
					Boolean b = BatchCertRsDAO.getInstance().getBatchCertRS(
							uuid, mContext);
					if (b) {
						String mainxml = mTextBookSQLiteDatabase
								.getMainXmlByUUID(uuid);

						// 写入mainxml
						String mainxmlPath = params[1] + "/Main.xml";
						FileUtils.WriteFileByByte(mainxmlPath,
								mainxml.getBytes("utf-8"));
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
}
