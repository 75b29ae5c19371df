/*
 * A GridView that lists the files belonging to one course for the signed-in user and opens a
 * tapped file according to its type. Each constructor runs initialiseGridView and then initialise,
 * which set the context, shelf background, column width, preferences, user id and database.
 * Loading runs through setBookGroup, updateGroupItemBooks or onSearchResult into setBooks, which
 * creates the BookHandler and BookAdapter on first use. Only after that can doCommand use the
 * adapter or handler. In edit mode a tap toggles the selection instead of opening the file. That
 * selection is kept as grid positions plus ids, and the handler repaints it through messages 9 and
 * 10.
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

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.DPSApplication;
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
import com.galvovex.dps.utils.file.FileHelper;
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

public class BookMultiFilesShelfView extends GridView implements
		IBookShelfEditCallBack {
	private static final String TAG="BookShelfView";
	private BookHandler mHandler;
	/**
	 * Intent extra key under which the local package path is handed to LoadingActivity.
	 */
	public  static final String FILEPATH = "FILEDATA";
	private ArrayList<TextBook> mBooks = null;
	private BookAdapter mAdapter;
	/**
	 * "-100" means no group has been loaded yet; onResume treats it and "0" alike and reloads with
	 * "全部".
	 */
	private String mGroupName = "-100";
	private boolean mIsEditBook = false;
	private Context mContext;
	/**
	 * Only the two-argument constructor changes this flag; it is read only when setBooks first
	 * builds the adapter.
	 */
	private boolean isMultiFiles = true;
	/**
	 * Grid positions of selected items; setBooks rebuilds this list from mSelectedBookIdSet, so
	 * the ids are the lasting record and positions are derived.
	 */
	private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
	private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
	private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;
	private Bitmap background;
	/**
	 * Column width returned by the Utils initialiser, reused by onDirectionChanged when the
	 * orientation changes.
	 */
	private int mWidth;
	/**
	 * Key passed to AndroidUtils.getPassport and to LoadingActivity; starts as
	 * BookGroupViewPager.GerneralKey and is replaced by onResume.
	 */
	private String mGeneralkey;
	private String mUserID;
	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
	private SharedPreferences mSp;
	/**
	 * Id of the parent course whose files are listed; set by setBookGroup and reused by onResume
	 * and onSearchResult.
	 */
	private String mTextBookId;

	/**
	 * Told about each selection change made by a tap, by ALL_SELECTED or by restoreViews.
	 */
	public interface IBookItemSelectedChangedListener {

		void selected(String bookID);

		void cancelSelected(String bookID);
	}

	/**
	 * Stores the flag before initialising; the flag has no effect until setBooks builds the
	 * adapter.
	 */
	public BookMultiFilesShelfView(Context context,
			boolean isMultiFiles) {
		super(context);
		this.isMultiFiles = isMultiFiles;
		initialiseGridView(context);
		initialise(context);
	}
	public BookMultiFilesShelfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialiseGridView(context);
		initialise(context);
	}

	public BookMultiFilesShelfView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialiseGridView(context);
		initialise(context);
	}
	/**
	 * Picks the list layout when either the cloud-list or local-list flag in the "data"
	 * preferences is true, and the grid layout otherwise. initialise then reads mContext, which
	 * the constructors have already set through initialiseGridView.
	 */
	public void initialData(Context context){
		mSp = context.getSharedPreferences("data",Context.MODE_PRIVATE);
		if(mSp.getBoolean(Constant.MODE_CLOUDLIST, false) || mSp.getBoolean(Constant.MODE_LOCALLIST, false)){
			initialiseGridViewForList(context);
		}else{
			initialiseGridView(context);
		}
		initialise(context);
	}
	/**
	 * Chooses the same background as the grid layout, but takes the width from
	 * Utils.initialiseGridViewListMode.
	 */
	private void initialiseGridViewForList(Context context) {
		mSp = context.getSharedPreferences("data",Context.MODE_PRIVATE);
		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg);
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg_cellphone);
		}
		mWidth = Utils.initialiseGridViewListMode(context, this);
	}
	private void initialiseGridView(Context context) {

		// Must be set first, because initialise reads mContext rather than its parameter.
		mContext = context;

		if (DPSApplication.isPad) {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg);
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_shelf_bg_cellphone);
		}
		mWidth = Utils.initialiseGridView(mContext, this);
	}
	private void initialise(Context context) {
		mSp = mContext.getSharedPreferences("data",Context.MODE_PRIVATE);
		// Falls back to "XX" when no user id is stored, so queries still run with that value.
		mUserID = mSp.getString("user_id", "XX");
		
		// Creates the database only once, so repeated initialisation through initialData reuses
		// it.
		if (mTextBookSQLiteDatabase ==null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		mGeneralkey=BookGroupViewPager.GerneralKey;
	}
	
	/**
	 * Stores the new key, then reloads. If no group or group "0" is current, it reloads as "全部"
	 * with the current course id; otherwise it reloads the current group.
	 */
	public void onResume(String key)
	{
		LogTag.i(TAG, "onResume");
		mGeneralkey=key;
		if(mGroupName.equals("-100")||mGroupName.equals("0")){
			setBookGroup("全部", mTextBookId);
		}else{
			updateGroupItemBooks();
		}
	}

	/**
	 * Clears both selection lists and the book list, drops the adapter, removes pending handler
	 * messages before dropping the handler, and closes the database. mItemClickListener is also
	 * set to null.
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
		if (mAdapter != null)
			mAdapter = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (mTextBookSQLiteDatabase!=null) {
			mTextBookSQLiteDatabase.close();
		}
	}

	/**
	 * Returns the live list, so later changes made here show up in the caller's reference.
	 */
	public ArrayList<String> getSelectedBookIdSet() {
		return mSelectedBookIdSet;
	}

	/**
	 * Saves the id under "bookID" in preferences before starting MultiFilesActivity with bookShelf
	 * set to false.
	 */
	private void gotoMultiFilesActivity(String bookId) {
		if (bookId == null) {
			return;
		}
		Intent intent = new Intent(getContext(), MultiFilesActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", false);
		SharedPreferences.Editor edit = mSp.edit();
		edit.putString("bookID", bookId);
		edit.commit();
		getContext().startActivity(intent);
	}

	OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View item, int selection,
				long id) {
			// The adapter's holder carries boodID, the id used for both selecting and loading the
			// book.
			BookViewHolder bookViewHolder = (BookViewHolder) item.getTag();

			LogTag.i(TAG, "点击的position="+selection);
			if (mIsEditBook) {
				if (mSelectedBookIndexSet.contains(selection)) {
					// The position is looked up and removed by index, because remove(selection)
					// with an int argument would remove by list position rather than by value.
					int index = mSelectedBookIndexSet.indexOf(selection);
					mSelectedBookIndexSet.remove(index);
					mSelectedBookIdSet.remove(bookViewHolder.boodID);
					ImageView  imageView =(ImageView)item.findViewById(R.id.selecting_book);
					imageView.setVisibility(View.GONE);
					imageView.setImageResource(0);
					
					if (mBookItemSelectedChangedListener != null)
						mBookItemSelectedChangedListener
								.cancelSelected(bookViewHolder.boodID);
				} else {
					mSelectedBookIndexSet.add(selection);
					mSelectedBookIdSet.add(bookViewHolder.boodID);
					ImageView  selecting_book =(ImageView)item.findViewById(R.id.selecting_book);
					selecting_book.setVisibility(View.VISIBLE);
					selecting_book.setImageResource(R.drawable.choose_book);
					if (mBookItemSelectedChangedListener != null)
						mBookItemSelectedChangedListener
								.selected(bookViewHolder.boodID);
				}
		} else {

				// Outside edit mode, the book is read fresh from the database so its current type,
				// rights and decompression flags are used.
				TextBook book = mTextBookSQLiteDatabase
						.getTextBookById(bookViewHolder.boodID);

			if (book==null) {
				return ;
			}
			// Type 7 is a course that contains files, so it opens another file list instead of a
			// reader.
			if(book.getBookType()==7){
				gotoMultiFilesActivity(book.getId());
				return;
			}
			// Opening needs both the date window from checkBookAccredit and hasAccredit == 1, and
			// also hasDeCompressed == 1; otherwise the tap does nothing beyond any toast shown by
			// checkBookAccredit.
			boolean isRight = checkBookAccredit(book);
			// 判断书籍是否有权限
			boolean isRightByHasAccredit=book.getHasAccredit() == 1;
			if (isRight&&isRightByHasAccredit) {
				if (book.getHasDeCompressed() == 1) {
					String textbook = mTextBookSQLiteDatabase.getTextBookLocalPath(bookViewHolder.boodID);
					int type = book.getBookType();
					// Type 6 skips the file-existence check, matching getBooksByGroupName, which
					// keeps type 6 entries that have no local path.
					if(type != 6&&( textbook==null||!new File(textbook).exists() )){
						MyAlertMessage.showToast("此书不存在!",
								BookMultiFilesShelfView.this.mContext);
						return;
					}
					Log.i("shelf_debug", "添加进去的书前"+mSp.getString("recentlybooks", ""));
					// Appends the id and a comma on every open, even when the id is already
					// present; for example, opening book "a" twice from an empty value gives
					// "a,a,".
					StringBuilder sb =new StringBuilder();
					sb.append(mSp.getString("recentlybooks", ""));
					sb.append(book.getTextBookId()+",");
					SharedPreferences.Editor edit = mSp.edit();
					edit.putString("recentlybooks", sb.toString());
					edit.commit();
					Log.i("shelf_debug", "添加进去的书后"+sb.toString());
						Log.i("book","eeee====>>>>>>>textbook: "+textbook);
						Log.i("book","eeee====>>>>>>>bookType: "+type);
						// Dispatch by type: 0 goes through gotoMainActivity; -1 is rejected; 1 and
						// 2 pass a passport; 9 opens externally as PowerPoint; 13 only shows a
						// dialog; every other type passes the general key to LoadingActivity.
						if (type == 0) {
								Log.i("dpub","dpub====>>>>>>>textbook: "+textbook);
							gotoMainActivity(textbook, book, book.getId());
						} else {
							if (type == -1) {
								MyAlertMessage.showToast("非有效电子教材",
										BookMultiFilesShelfView.this.mContext);
								return;
							}
							if (type == 1 || type == 2) {
								String passpost = AndroidUtils
										.getPassport(
												BookMultiFilesShelfView.this.mContext,
												book, mGeneralkey);
								Intent intent = new Intent(getContext(),
										LoadingActivity.class);
								intent.putExtra(FILEPATH, textbook);
								intent.putExtra("bookID", book.getId());
								intent.putExtra("passport", passpost);
								SharedPreferences.Editor editor = mSp.edit();
								editor.putString("bookID", book.getId());
								editor.commit();
								getContext().startActivity(intent);
							}else if(type == 9){
								Log.i(TAG, "ppt: "+textbook);
								// The item is marked read before the external viewer is launched,
								// so it counts as read even if no viewer is found.
								updateReadProgress(book);
								Intent intent = new Intent(Intent.ACTION_VIEW);  
	                            intent.addCategory(Intent.CATEGORY_DEFAULT);  
	                            // NEW_TASK lets the view's context start the activity; a missing
	                            // viewer is caught below and reported with a toast.
	                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );    
	                            Uri uri = Uri.fromFile(new File(textbook));  
	                            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");  
	                            try {
	                                BookMultiFilesShelfView.this.getContext().startActivity(intent);
	                            } catch (ActivityNotFoundException e) {
	                                MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
	                            }
							}else if (type == 13){
						        // The file is not opened here; the dialog tells the user which
						        // directory holds it, and its confirm handler does nothing.
						        String message = "文件已下载，请进入"+Constant.TEXTBOOK_ZIP+"目录查看";
						        new AlertDialog(mContext)
						               .builder()
						               .setTitle("提示")
						               .setMsg(message)
						               .setTvGravity(Gravity.CENTER_HORIZONTAL |
										Gravity.CENTER_VERTICAL)
						               .setPositiveButton("确认",new View.OnClickListener() {
						                   public void onClick(View v) {
						                    
						                   }
						               }).show();
							} else {
								Intent intent = new Intent(getContext(),
										LoadingActivity.class);
								intent.putExtra(FILEPATH, textbook);
								intent.putExtra("bookID", book.getId());
								intent.putExtra("generalkey", mGeneralkey);
								SharedPreferences.Editor editor = mSp.edit();
								editor.putString("bookID", book.getId());
								editor.commit();
								getContext().startActivity(intent);
							}
						}

				}

			}
		}
		}
	};
	private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return true;
		}
	};

	/**
	 * Searches by keyword only within the current course. If destory closed the database, this
	 * reuses the same object, because the field stays non-null.
	 */
	public void onSearchResult(String keyWord) {
		if (mTextBookSQLiteDatabase==null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		ArrayList<TextBook> books=	mTextBookSQLiteDatabase.getSearchLocalMultiFiles(mUserID, mTextBookId, keyWord);
		setBooks( books);
			mHandler.updateViewGroup(BookMultiFilesShelfView.this);
		
	}

	/**
	 * A flag of 1 is simply cleared. A flag of 2 is cleared only if no child file has both
	 * need_update == 1 and finish == 1; for example, one child with 1 and 0 still clears the
	 * parent.
	 */
	public void checkBookUpdate(TextBook book) {
		if (book.getNeedUpdate() == 1) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem(
					"need_update", 0, book.getId());
		} else if (book.getNeedUpdate() == 2) {
			// 检查这本书下的课件是否有更新
			ArrayList<TextBook> listBooks = new ArrayList<TextBook>();
			boolean hasUpdate = false;
			for (TextBook textBook : mTextBookSQLiteDatabase
					.getAllTextBooksForLocalMultiFiles(mUserID,book.getId(),
							listBooks)) {
				if (textBook.getNeedUpdate() == 1 && textBook.getFinish() == 1) {
					hasUpdate = true;
					break;
				}
			}
			if (!hasUpdate) {
				mTextBookSQLiteDatabase.updateTextBookColumnItem(
						"need_update", 0, book.getId());
			}
		}
	}

	/**
	 * Marks the book "已读" locally and uploads the same progress; does nothing once the database
	 * field is null.
	 */
	public void updateReadProgress(TextBook book) {
		if (mTextBookSQLiteDatabase != null) {
			mTextBookSQLiteDatabase.updateTextBookColumnItem(
					"read_progress", "已读", book.getTextBookId());
			SynEpubEducationRecordManager.uploadReadProcess(mContext, book.getTextBookId(), "已读");
		}
	}

	/**
	 * Reads the plist at params[0] and takes its uuid. If the batch certificate check passes, it
	 * writes the stored main XML to params[1]/Main.xml. Only doInBackground does work; the other
	 * overrides keep default behaviour.
	 */
	class DownTask extends AsyncTask<String, Integer, Void> {

		TextBook mSelectedBook;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			byte[] b = FileUtils.ReadFileByBytes(params[0]);
			try {
				String str = new String(b, "utf-8");
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) Plist
						.fromXml(str);
				String uuid = (String) map.get("uuid");
				String dpubSource = (String) map.get("dpubsource");
				if (!"".equals(uuid)) {
					BatchCertRsDAO batchCertRsDAO = BatchCertRsDAO
							.getInstance();
					boolean isTrue = batchCertRsDAO.getBatchCertRS(uuid,
							BookMultiFilesShelfView.this.mContext);
					if (isTrue) {
						String xml = mTextBookSQLiteDatabase
								.getMainXmlByUUID(uuid);
						b = xml.getBytes("utf-8");
						FileUtils.WriteFileByByte(params[1]
								+ "/Main.xml", b);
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
	 * Runs DownTask off the UI thread with the file's absolute path and the destination directory.
	 */
	protected void checkAccredit(File file, String srcPath) {
		new DownTask().execute(file.getAbsolutePath(), srcPath);
	}

	/**
	 * Only download type 3 has a reading window. Dates are parsed as yyyy-MM-dd, which gives
	 * midnight. Reading is refused before the start date and allowed while now is before the
	 * extended end. From the extended end date's midnight onward it is refused with an expiry
	 * toast.
	 */
	public boolean checkBookAccredit(TextBook book) {
		boolean result = true;

		// 下载类型为3的书籍有阅读期限
		if (book.getDownloadType() == 3) {
			String strStartDate = book.getBeginDate();
			String strEndDate = book.getEndDate();
			String strEndDateExtend = book.getEndDateExtend();

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Date currentDate = Calendar.getInstance().getTime();

			Date startDate = null;
			Date endDate = null;
			Date endDateExtend = null;
			try {
				startDate = df.parse(strStartDate);
				endDate = df.parse(strEndDate);
				endDateExtend = df.parse(strEndDateExtend);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int i = currentDate.compareTo(startDate);
			int j = currentDate.compareTo(endDate);
			int k = currentDate.compareTo(endDateExtend);

			if (i < 0) {
				result = false;
				MyAlertMessage.showToast(
						mContext.getString(R.string.book_un_activated)
								+ strStartDate + "开始阅读本书", mContext);
			} else if (k < 0) {
				result = true;
			} else {
				result = false;
				MyAlertMessage
						.showToast(
								mContext.getString(R.string.book_out_of_date)
										+ "阅读",
								mContext);
			}
		}
		return result;
	}

	/**
	 * Clears the previous list object and then takes the given list as the current one. In edit
	 * mode, selected positions are recomputed from stored ids. The handler and adapter are created
	 * on first call, and the click listener is registered with the adapter; later calls only
	 * refresh the existing adapter.
	 */
	public void setBooks(ArrayList<TextBook> books) {
		if (mBooks != null && mBooks.size() != 0) {
			mBooks.clear();
		}
		mBooks = books;
		
		for(TextBook tb:books){
			Log.i("setBookGroup", "===>>>group: book: " +  tb.getFileName());
		}
		
		if (mIsEditBook) {
			mSelectedBookIndexSet.clear();
			for (int i = 0; i < mBooks.size(); i++) {
				TextBook book = mBooks.get(i);
				if (mSelectedBookIdSet.contains(book.getTextBookId())) {
					mSelectedBookIndexSet.add(i);
				}
			}
		}
		if (mHandler == null)
			mHandler = new BookHandler(this);
		if (mAdapter == null) {
			mAdapter = new BookAdapter(mContext, mBooks, mHandler,
					mGeneralkey, true,isMultiFiles, mTextBookId);
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			setAdapter(mAdapter);
			this.setOnItemClickListener(mItemClickListener);
		} else {
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			mAdapter.setBooks(mBooks);
		}
		int count = 0;
		if (mBooks != null)
			count = mBooks.size();
	}




	public void setBookGroup(String groupName, String textBookId) {
		
		// Must be assigned before loading, because getBooksByGroupName and getTotalFileCount query
		// by mTextBookId.
		mTextBookId=textBookId;
		
		Log.i("setBookGroup", "===>>>groupName: " + groupName);
		
		setBooks(getBooksByGroupName(groupName));
		mHandler.updateViewGroup(this);
		// Recorded only after the load, so getGroupName reports the previous group while the load
		// runs.
		mGroupName = groupName;
	}



	/**
	 * Groups listed in Constant.ARRAY_GROUPS load every file of the current course; any other name
	 * queries by group and user. An entry is kept if it has a local path, or is type 6, or is a
	 * type 7 course with at least one file. The checks run in that order.
	 */
	private ArrayList<TextBook> getBooksByGroupName(String groupName) {
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		ArrayList<TextBook> bookStorage = new ArrayList<TextBook>();
			if (Constant.ARRAY_GROUPS.contains(groupName)) {
				mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID,mTextBookId, bookStorage);
			} else {
				bookStorage = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName, mUserID);
			}
			
			// 只保留本地已有、类型为6或包含文件的课程(类型7)
			if (bookStorage!=null) {
				for(TextBook textBook:bookStorage){
					if (textBook==null) {
						continue;
					}
					
					if (mTextBookSQLiteDatabase.getTextBookLocalPath(textBook.getTextBookId())!=null) {
						books.add(textBook);
					}else if (textBook.getBookType()==6){
						books.add(textBook);
					}else if (textBook.getBookType()==7){
						int totalCount = getTotalFileCount(textBook.getTextBookId());
						if (totalCount>0) {
							books.add(textBook);
						}
						
					}
				}
			}
		return books;
	}
	
	/**
	 * Counts the files stored under the given course for this user, then closes the database.
	 */
	private int getTotalFileCount(String courseId){
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		if (mTextBookSQLiteDatabase!=null) {
			mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID,courseId, books);
			mTextBookSQLiteDatabase.close();
		}
		
		return books.size();
	}
	
	public String getGroupName(){
		return mGroupName;
	}
	
	public void updateGroupItemBooks(){
		setBooks(getBooksByGroupName(mGroupName));
		mHandler.updateViewGroup(this);
		
	}

	/**
	 * For download type 0 the reader uses the local Main.xml, which must exist. Otherwise the XML
	 * comes from getPassport, is stored in Constant.currentMainxml and must be non-empty. The
	 * package is then loaded; a non-null page content type is rejected before LoadingActivity
	 * starts.
	 */
	private void gotoMainActivity(String book, TextBook textBook,
			String bookId) {

		// 接口下载的书籍通过 getPassport 获取 mainxml，否则读取本地 Main.xml
		if (textBook.getDownloadType() == 0) {
			Constant.readMainxmlFromLocalFile = true;
			String xmlPath = book + "/Main.xml";
			File file = new File(xmlPath);
			boolean res = file.exists();
			if (!res) {
				MyAlertMessage.showToast("MainXml不存在,无效数据包!",
						BookMultiFilesShelfView.this.mContext);
				return;
			}
		} else {
			Constant.readMainxmlFromLocalFile = false;
			String xml = AndroidUtils.getPassport(mContext, textBook,mGeneralkey);
			Constant.currentMainxml = xml;
			if (TextUtils.isEmpty(xml)) {
				MyAlertMessage.showToast("mainxml错误!",
						BookMultiFilesShelfView.this.mContext);
				return;
			}
		}

		boolean result = DPSApplication.excutionService
				.loadJournalData(new File(book));
		// When loading fails, the finished and decompressed flags are reset to 0 and the package
		// directory is deleted, so the record no longer counts as unpacked.
		if (!result) {
			MyAlertMessage.showToast("电子数据包数据有误",
					BookMultiFilesShelfView.this.mContext);
			mTextBookSQLiteDatabase.updateTextBookColumnItem(
					"finished", 0, bookId);
			mTextBookSQLiteDatabase.updateTextBookColumnItem(
					"decompressed", 0, bookId);
			FileHelper.deleteSDDir(book);
			return;
		}
		
		if (DPSApplication.engine.getJournalService().getPageCotentType()!=null) {
			MyAlertMessage.showToast("非有效电子教材",
					BookMultiFilesShelfView.this.mContext);
			return;
		}
		Intent intent = new Intent(getContext(), LoadingActivity.class);

		intent.putExtra(FILEPATH, book);
		intent.putExtra("bookID", bookId);

		SharedPreferences.Editor edit = mSp.edit();
		edit.putString("bookID", bookId);
		edit.commit();
		getContext().startActivity(intent);

	}

	/**
	 * EDIT_BOOKS and DELETE_BOOKS call the adapter, so setBooks must have run first.
	 * COMPLETE_EDIT_BOOKS only clears the flag. DELETE_BOOKS also empties both selection lists.
	 */
	@Override
	public void doCommand(EBookCommand command) {

		if (EBookCommand.EDIT_BOOKS.equals(command)) {
			mIsEditBook = true;
			mAdapter.cancleEdit(mIsEditBook);
		} else if (EBookCommand.COMPLETE_EDIT_BOOKS.equals(command)) {
			mIsEditBook = false;
		} else if (EBookCommand.DELETE_BOOKS.equals(command)) {
			mIsEditBook = false;
			mAdapter.cancleEdit(mIsEditBook);

			mSelectedBookIdSet.clear();
			mSelectedBookIndexSet.clear();
		} else if (EBookCommand.ALL_SELECTED.equals(command)) {
			// Each book not yet selected is added to both lists, the handler gets message 9 with
			// its position and id, and the listener is called. The listener must therefore be set
			// before ALL_SELECTED is sent.
			int count = mBooks.size();
			for (int index = 0; index < count; index++) {
				String bookID = mBooks.get(index).getTextBookId();
				if (!mSelectedBookIdSet.contains(bookID)) {
					mSelectedBookIdSet.add(bookID);
					mSelectedBookIndexSet.add(index);
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = index;
					msg.obj = bookID;
					mHandler.sendMessage(msg);
					mBookItemSelectedChangedListener.selected(bookID);
				}
			}
		} else if (EBookCommand.CANCEL_ALL_SELECTED.equals(command)) {
			restoreViews();
		}
	}

	/**
	 * Sends message 10 and notifies the listener for each selected position before emptying both
	 * lists; positions must still match mBooks when this runs.
	 */
	private void restoreViews() {
		for (Integer selection : mSelectedBookIndexSet) {
			String bookId = mBooks.get(selection).getTextBookId();
			Message msg = new Message();
			msg.what = 10;
			msg.arg1 = selection;
			msg.obj = bookId;
			mHandler.sendMessage(msg);
			mBookItemSelectedChangedListener.cancelSelected(bookId);
		}
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
	}

	public void setIsEditing(boolean isEditBook) {
		mIsEditBook = isEditBook;
	}

	/**
	 * Ignored outside edit mode; otherwise the caller's list becomes the selection list itself, so
	 * both sides share changes.
	 */
	public void setSelectedBookIsSet(ArrayList<String> selectedIDs) {
		if (mIsEditBook) {
			if (selectedIDs == null)
				return;
			LogTag.i(TAG, "setIsEditing");
			mSelectedBookIdSet = selectedIDs;
		}
	}

	public void setOnBookItemSelectedChangedListener(
			IBookItemSelectedChangedListener bookItemSelectedListener) {
		mBookItemSelectedChangedListener = bookItemSelectedListener;
	}

	/**
	 * Chooses the pad or phone layout for landscape or portrait from DPSApplication.isPad, passing
	 * the stored column width; other orientation values change nothing.
	 */
	public void onDirectionChanged(int orientation) {

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (DPSApplication.isPad) {
				Utils.initLandScreenView(this, mContext, mWidth);
			} else {
				Utils.initLandScreenViewCellphone(this, mContext, mWidth);
			}

		}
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
		int top = 0;
		if (this.getChildCount() > 0) {
			top = getChildAt(0).getTop();
		}
		int bw = background.getWidth();
		int bg = background.getHeight();
		int bh = background.getHeight();

		int w = getWidth();
		int h = getHeight();
		super.dispatchDraw(canvas);

	}
}
