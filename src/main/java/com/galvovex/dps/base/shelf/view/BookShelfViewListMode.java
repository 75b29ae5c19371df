/*
 * A list-mode book shelf, built as a GridView, that loads a group of the user's books from
 * TextBookSQLiteDatabase, keeps only those it can open, and hands them to a BookAdapterListMode.
 * setBookGroup, updateGroupItemBooks and onSearchResult all go through setBooks and then ask the
 * ListBookHandler to refresh the view. A tap either toggles the book's selection while editing, or
 * picks by book type and flags how to open it: a files or books activity, LoadingActivity, or an
 * outside viewer. Selection lives in two parallel lists, positions and book ids, which doCommand
 * and the click listener keep in step.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.MultiBooksActivity;
import com.galvovex.dps.base.shelf.MultiFilesActivity;
import com.galvovex.dps.base.shelf.adapter.BookAdapterListMode;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.ListBookHandler;
import com.galvovex.dps.base.shelf.tool.ListBookViewHolder;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.BatchCertRsDAO;
import com.galvovex.dps.founderreader.R;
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
import java.util.Iterator;
import java.util.Map;

public class BookShelfViewListMode extends GridView implements IBookShelfEditCallBack
{


	/**
	 * Intent extra key under which the opened book's local path or file URL is sent to
	 * LoadingActivity.
	 */
	public static final String FILEPATH = "FILEDATA";

	private static final String TAG = "BookShelfView";

	private BookAdapterListMode mAdapter;

	private ArrayList<TextBook> mBooks = null;

	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;

	private ListBookHandler mHandler;

	/**
	 * "-100" is the not-yet-loaded marker; onResume treats it and "0" as having no group to reload
	 * and loads the default group instead.
	 */
	private String mGroupName = "-100";

	private boolean mIsEditBook = false;

	private Context mContext;

	private String mUserID;

	private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;

	private IRecentlyReadBooksChangedListener mRecentlyReadBooksChangedListener;

	private ArrayList<TextBook> mRecentlyBooks = new ArrayList<TextBook>();

	private SharedPreferences mSp;

	/**
	 * Positions in mBooks of the selected books, kept in step with mSelectedBookIdSet; positions
	 * change whenever the list changes, so setBooks rebuilds this from the ids.
	 */
	private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();

	private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();


	private int mWidth;

	private Bitmap background;

	/**
	 * Key passed to the adapter, to AndroidUtils.getPassport and to LoadingActivity; it starts
	 * from BookGroupViewPager.GerneralKey and is replaced on each onResume.
	 */
	private String mGeneralkey;

	/**
	 * Every constructor runs initialiseGridView before initialise; both store the context, and the
	 * database is only created in the second.
	 */
	public BookShelfViewListMode(Context context)
	{
		super(context);
		initialiseGridView(context);
		initialise(context);
	}

	public BookShelfViewListMode(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialiseGridView(context);
		initialise(context);
	}

	public BookShelfViewListMode(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialiseGridView(context);
		initialise(context);
	}

	private void initialiseGridView(Context context)
	{
		mContext = context;
		if (DPSApplication.isPad)
		{
			background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg);
		}
		else
		{
			background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg_cellphone);
		}

		// The width returned by the shared list-mode layout helper is kept in mWidth.
		mWidth = Utils.initialiseGridViewListMode(mContext, this);
	}


	private void initialise(Context context)
	{
		mContext = context;
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// With no stored user id the lookup falls back to "XX", and every per-user query below
		// then runs with that value.
		mUserID = mSp.getString("user_id", "XX");
		if (mTextBookSQLiteDatabase == null)
		{
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}

		mGeneralkey = BookGroupViewPager.GerneralKey;


	}

	public void onResume(String generalkey)
	{
		LogTag.i(TAG, "onResume");
		mGeneralkey = generalkey;
		// A real group is reloaded with the new key; otherwise the default group is loaded, which
		// also sets mGroupName so the next resume takes the first branch.
		if (!mGroupName.equals("-100") && !mGroupName.equals("0"))
			updateGroupItemBooks();
		else
			setBookGroup("全部");
	}

	/**
	 * Tears the view down: empties both selection lists and the book list, drops adapter and click
	 * listener, removes pending handler messages so none reach a torn-down view, then closes the
	 * database.
	 */
	public void destory()
	{
		LogTag.i(TAG, "destory");
		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();
		if(mBooks != null){
			mBooks.clear();
			mBooks = null;
		}
		mItemClickListener = null;
		if(mAdapter != null){
			mAdapter = null;
		}
		
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if(mTextBookSQLiteDatabase != null)
			mTextBookSQLiteDatabase.close();
	}

	/**
	 * Returns the live list, not a copy, so the caller sees later selection changes.
	 */
	public ArrayList<String> getSelectedBookIdSet()
	{
		return mSelectedBookIdSet;
	}

	/**
	 * Resets the update flag of a book: a value of 1 is cleared at once, while 2 is cleared only
	 * when no child of the book both has need_update 1 and finish 1.
	 */
	public void checkBookUpdate(TextBook fileBook)
	{
		if (fileBook.getNeedUpdate() == 1)
		{
			mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, fileBook.getId());
		}
		else if (fileBook.getNeedUpdate() == 2)
		{
			// clear the flag once no finished child still needs an update
			ArrayList<TextBook> allBooks = new ArrayList<TextBook>();
			allBooks = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, fileBook.getId(),
					allBooks);
			boolean hasNeedUpChild = false;
			for (TextBook book : allBooks)
			{
				if (book.getNeedUpdate() == 1 && book.getFinish() == 1)
				{
					hasNeedUpChild = true;
					break;
				}
			}
			if (!hasNeedUpChild)
			{
				mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, fileBook.getId());
			}
		}
	}

	/**
	 * Marks the book as read in the local read_progress column and uploads the same value; nothing
	 * happens when the database field is null.
	 */
	public void updateReadProgress(TextBook book)
	{
		if (mTextBookSQLiteDatabase != null)
		{
			mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress",
					"已读", book.getTextBookId());
			SynEpubEducationRecordManager.uploadReadProcess(mContext, book.getTextBookId(),
					"已读");
		}
	}

	/**
	 * Background task taking two strings: the path of a plist file and a directory. It reads the
	 * plist as UTF-8, takes its uuid, and when getBatchCertRS reports success writes the Main.xml
	 * stored for that uuid into the directory. Encoding and parse errors are only printed; the
	 * task returns no result.
	 */
	class DownTask extends AsyncTask<String, Integer, Void>
	{
		TextBook mSelectedBook;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(String... params)
		{

			byte[] plistBy = FileUtils.ReadFileByBytes(params[0]);
			String plistString;
			Map<String, Object> values;
			try
			{
				plistString = new String(plistBy,"utf-8");
				values = Plist.fromXml(plistString);
				String uuid = (String)values.get("uuid");
				String dpubsource = (String) values.get("dpubsource");

				if (!"".equals(uuid))
				{
					boolean result = BatchCertRsDAO.getInstance().getBatchCertRS(uuid, mContext);
					if (result)
					{
						String mainXml = mTextBookSQLiteDatabase.getMainXmlByUUID(uuid);
						FileUtils.WriteFileByByte(params[1] + "/Main.xml", mainXml.getBytes("utf-8"));
					}
				}

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (XmlParseException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);

		}
	}

	/**
	 * Starts DownTask with the plist's absolute path and the directory that receives Main.xml; it
	 * returns before the file is written.
	 */
	protected void checkAccredit(File plistFile, String defaultDefaultlocalUri)
	{
		DownTask dt = new DownTask();
		dt.execute(new String[]
		{ plistFile.getAbsolutePath(), defaultDefaultlocalUri });
	}

	/**
	 * Checks the reading period against the current time. The dates are parsed as midnight of the
	 * given day, so a book whose extended end day has started is refused from that midnight on,
	 * and one whose begin day has started is allowed. A refusal shows a toast and returns false;
	 * all other books return true.
	 */
	public boolean checkBookAccredit(TextBook book)
	{

		boolean bcanRead = true;

		// only books of download type 3 carry a reading period
		if (book.getDownloadType() == 3)
		{
			String beginDate = book.getBeginDate();
			String endDate = book.getEndDate();
			String endDateExtend = book.getEndDateExtend();

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			Calendar cal = Calendar.getInstance();
			Date d = cal.getTime();
			Date begin = null;
			Date end = null;
			Date endExtend = null;
			try
			{
				begin = formatter.parse(beginDate);
				end = formatter.parse(endDate);
				endExtend = formatter.parse(endDateExtend);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			int compareTo = d.compareTo(begin);
			int compareTo2 = d.compareTo(end);
			int compareTo3 = d.compareTo(endExtend);

			if (compareTo < 0)
			{
				MyAlertMessage.showToast(
						mContext.getString(com.galvovex.dps.founderreader.R.string.book_un_activated) + beginDate
								+ "开始阅读本书", mContext);
				bcanRead = false;
			}
			else if (compareTo3 >= 0)
			{
				MyAlertMessage.showToast(mContext.getString(com.galvovex.dps.founderreader.R.string.book_out_of_date)
						+ "阅读", mContext);
				bcanRead = false;
			}
		}
		return bcanRead;
	}

	/**
	 * Only passes the order to the adapter, so it does nothing before the first setBooks has
	 * created one.
	 */
	public void orderBook(String order)
	{
		if (mAdapter != null)
		{
			mAdapter.setOrderBooks(order);
		}
	}

	/**
	 * Replaces the shown list. The previous list is emptied in place before the reference is
	 * swapped, so any other holder of that list object sees it empty.
	 */
	public void setBooks(ArrayList<TextBook> books)
	{
		if (mBooks != null && mBooks.size() != 0)
			mBooks.clear();
		this.mBooks = books;	
		
		for (TextBook textBook : books)
		{
			Log.i("setBookGroup", "===>>>group: book: " + textBook.getFileName());
		}
		
		// Rebuilds selected positions from the kept ids; for example ids {A, C} over a new list
		// [C, B, A] gives positions [0, 2].
		if (mIsEditBook)
		{
			mSelectedBookIndexSet.clear();
			for (int i = 0; i < mBooks.size(); i++)
			{
				TextBook book = mBooks.get(i);
				String bookID = book.getTextBookId();
				if (mSelectedBookIdSet.contains(bookID))
				{
					mSelectedBookIndexSet.add(i);
				}

			}

		}

		// The handler is created lazily here, so setBookGroup and updateGroupItemBooks rely on
		// setBooks having run first.
		if (mHandler == null)
			mHandler = new ListBookHandler(this);

		// The first call creates the adapter and attaches the click listener; later calls reuse it
		// and only push new selection state and books.
		if (null == mAdapter)
		{
			mAdapter = new BookAdapterListMode(mContext, mBooks, mHandler, mGeneralkey,true);
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			this.setAdapter(mAdapter);
			setOnItemClickListener(mItemClickListener);

		}
		else
		{
			mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
			mAdapter.setBooks(mBooks);
		}

		if (mBooks != null && mBooks.size() != 0)
		{
		}

	}

	/**
	 * mGroupName is stored only after loading succeeds, so it always names the group currently
	 * shown.
	 */
	public void setBookGroup(String groupName)
	{
		Log.i("setBookGroup", "===>>>groupName: " + groupName);
		ArrayList<TextBook> books = getBooksByGroupName(groupName);
		setBooks(books);
		mHandler.updateViewGroup(this);
		mGroupName = groupName;
	}

	/**
	 * Names found in Constant.ARRAY_GROUPS load by a fixed book-type code, or all local books for
	 * "全部"; any other name is treated as a user group for the current user. The result then keeps
	 * a book only if it has a local path, has type 6, has type 7 or 8 with at least one counted
	 * child, or has type 1 or 2 with meta "external". Null entries are skipped.
	 */
	private ArrayList<TextBook> getBooksByGroupName(String groupName)
	{
		ArrayList<TextBook> localBooks = new ArrayList<TextBook>();
		ArrayList<TextBook> validateBooks = new ArrayList<TextBook>();
		if (Constant.ARRAY_GROUPS.contains(groupName))
		{
			if ("全部".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllTextBooksForLocal(localBooks);
			}
			else if ("DPUB".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 0);
			}
			else if ("PDF".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 1);
			}
			else if ("EPUB".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 2);
			}
			else if ("音频".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 3);
			}
			else if ("视频".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 4);
			}
			else if ("图片".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 5);
			}
			else if ("试题".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 6);
			}
			else if ("PPT".equalsIgnoreCase(groupName))
			{
				mTextBookSQLiteDatabase.getAllBookByBookType(localBooks, 9);
			}
		}
		else
		{
			localBooks = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName, mUserID);
		}
		if (localBooks != null)
			for (TextBook book : localBooks)
			{
				if (book == null)
				{
					continue;
				}
				if (mTextBookSQLiteDatabase.getTextBookLocalPath(book.getTextBookId()) != null)
				{
					validateBooks.add(book);
				}
				else if (book.getBookType() == 6)
				{
					validateBooks.add(book);
				}
				else if (book.getBookType() == 8
						|| book.getBookType() == 7)
				{
					Log.i("", "add local book ########: " + book.getBookName());
					if (getTotalFileCount(book.getTextBookId()) > 0)
						validateBooks.add(book);

				}
				else if((book.getBookType() == 2|| book.getBookType() == 1) && book.getMeta() !=null &&book.getMeta().equals("external")){
					Log.i("", "add external book ########: " + book.getBookName());
					validateBooks.add(book);
				}
			}

		return validateBooks;

	}

	/**
	 * Counts the children of a book for the current user, leaving out children of type 7 that have
	 * no children of their own. For example, children of types 0, 7 (empty) and 7 (two entries)
	 * give 2; with no database it returns 0.
	 */
	private int getTotalFileCount(String textBookId)
	{
		ArrayList<TextBook> childBooks = new ArrayList<TextBook>();
		if (mTextBookSQLiteDatabase != null)
			mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, textBookId, childBooks);
		ArrayList<TextBook> wBooks = new ArrayList<TextBook>();
		ArrayList<TextBook> bookArrays = new ArrayList<TextBook>();

		if (childBooks.size() > 0)
		{
			for (TextBook textBook : childBooks)
			{
				// The buffer is reused for each child, so it is cleared before each lookup.
				wBooks.clear();
				boolean haschildren = true;
				// a nested folder counts only if it has children of its own
				if (textBook.getBookType() == 7 && mTextBookSQLiteDatabase != null)
				{
					mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, textBook.getTextBookId(),
							wBooks);

					if (wBooks.size() <= 0)
						haschildren = false;
				}

				if (haschildren)
				{
					bookArrays.add(textBook);
				}
			}

		}

		return bookArrays.size();
	}

	public String getGroupName()
	{
		return mGroupName;
	}

	/**
	 * Reloads the current group in place, which picks up changes made while the shelf was hidden.
	 */
	public void updateGroupItemBooks()
	{
		ArrayList<TextBook> books = getBooksByGroupName(mGroupName);
		setBooks(books);
		mHandler.updateViewGroup(this);
	}

	/**
	 * Opens a book that has type 0. Downloaded books store their passport in
	 * Constant.currentMainxml and stop if it is empty; local ones need Main.xml in the journal
	 * folder. The global flags are set before loadJournalData runs, and a non-null page content
	 * type afterwards rejects the book.
	 */
	private void gotoMainActivity(String journalPath, TextBook book, String bookID)
	{
		if (book.getDownloadType() != 0)
		{
			Constant.readMainxmlFromLocalFile = false;

			Constant.currentMainxml = AndroidUtils.getPassport(mContext, book, mGeneralkey);

			if (TextUtils.isEmpty(Constant.currentMainxml))
			{
				MyAlertMessage.showToast("mainxml错误!", mContext);
				return;
			}
		}
		else
		{
			Constant.readMainxmlFromLocalFile = true;


			File mainXmlFile = new File(journalPath + "/Main.xml");
			if (!mainXmlFile.exists())
			{
				MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
				return;
			}
		}

		DPSApplication.excutionService.loadJournalData(new File(journalPath));

		if(DPSApplication.engine.getJournalService().getPageCotentType()!=null){
			MyAlertMessage.showToast("非有效电子教材", mContext);
			return;
		}


		Intent intent = new Intent(getContext(), LoadingActivity.class);
		intent.putExtra(FILEPATH, journalPath);
		intent.putExtra("bookID", bookID);

		// commit writes the id to preferences synchronously, so it is stored before the activity
		// starts.
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookID);
		editor.commit();
		getContext().startActivity(intent);
	}

	/**
	 * Opens a book of type 7 in MultiFilesActivity with bookShelf false, saving its id as the last
	 * opened book as the other open paths do.
	 */
	private void gotoMultiFilesActivity(TextBook book)
	{
		if (book == null)
		{
			return;
		}
		String bookId = book.getTextBookId();
		Intent intent = new Intent(getContext(), MultiFilesActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", false);
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();
		getContext().startActivity(intent);

	}

	/**
	 * Same as the files path, but for type 8 and MultiBooksActivity, and it also stops on a null
	 * id.
	 */
	private void gotoMultiBooksActivity(TextBook book)
	{
		if (book == null)
		{
			return;
		}
		String bookId = book.getTextBookId();
		if (bookId == null)
		{
			return;
		}

		Intent intent = new Intent(getContext(), MultiBooksActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookShelf", false);
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("bookID", bookId);
		editor.commit();
		getContext().startActivity(intent);

	}

	/**
	 * Shared by real taps and performBookClick; a null view, as for a row that is off screen, ends
	 * the call with no effect.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (view == null)
				return;
			ListBookViewHolder viewHolder = (ListBookViewHolder) view.getTag();
			LogTag.i(TAG, "点击的position=" + position);
			if (mIsEditBook)
			{
				if (mSelectedBookIndexSet.contains(position))
				{
					Integer integer = position;
					// The position is turned into a list index first, because remove with an int
					// argument removes by index, not by value.
					int index = mSelectedBookIndexSet.indexOf(integer);
					mSelectedBookIndexSet.remove(index);
					mSelectedBookIdSet.remove(viewHolder.boodID);
					View overLayView = view.findViewById(com.galvovex.dps.founderreader.R.id.selecting_book);
					overLayView.setVisibility(View.INVISIBLE);
					if (mBookItemSelectedChangedListener != null)
					{
						mBookItemSelectedChangedListener.cancelSelected(viewHolder.boodID);
					}
				}
				else
				{
					mSelectedBookIndexSet.add(position);
					mSelectedBookIdSet.add(viewHolder.boodID);
					View overLayView = view.findViewById(com.galvovex.dps.founderreader.R.id.selecting_book);
					overLayView.setVisibility(View.VISIBLE);
					if (mBookItemSelectedChangedListener != null)
					{
						mBookItemSelectedChangedListener.selected(viewHolder.boodID);
					}
				}
			}
			else
			{
				// The book is read fresh from the database by the holder's id, so flags changed
				// since the list loaded are used.
				TextBook book = mTextBookSQLiteDatabase.getTextBookById(viewHolder.boodID);
				if (book == null)
					return;
				if (book.getBookType() == 7)
				{
					gotoMultiFilesActivity(book);
					return;
				}
				else if (book.getBookType() == 8)
				{
					gotoMultiBooksActivity(book);
					return;
				}

				boolean bCanRead = checkBookAccredit(book);
				if (!bCanRead)
					return;

				int hasAccredit = book.getHasAccredit();
				int hasDeCompressed = book.getHasDeCompressed();
				// A book that is not both accredited and decompressed is ignored with no message.
				if (hasAccredit == 1 && hasDeCompressed == 1)
				{
					String journalPath = mTextBookSQLiteDatabase.getTextBookLocalPath(viewHolder.boodID);
					{
						int type = book.getBookType();
						// external PDF/EPUB books and type 6 have no local file to check
						if(type != 6 && (type != 1 && type != 2 || book.getMeta() == null || !book.getMeta().equals("external"))){
							if(journalPath == null || !(new File(journalPath).exists()) ){
								MyAlertMessage.showToast("此书不存在!", mContext);
								return;
							}
						}
					}
					// External PDF and EPUB books open from their file URL rather than the stored
					// local path.
					if((book.getBookType() == 2 || book.getBookType()==1) && book.getMeta() != null && book.getMeta().equals("external"))
						journalPath = book.getFileUrl();
					Log.i("book", "eeee====>>>>>>>textbook: " + journalPath);
					Log.i("book", "eeee====>>>>>>>bookType: " + book.getBookType());
					if (book.getBookType() == 0)
					{
						Log.i("dpub","dpub====>>>>>>>textbook: " + journalPath);
						gotoMainActivity(journalPath, book, book.getId());
					}
					else if (book.getBookType() == -1)
					{
						MyAlertMessage.showToast("非有效电子教材", mContext);
					}
					else if (book.getBookType() == 2 || book.getBookType() == 1)
					{

						// The recently-read listener is called without a null check, so
						// addOnRecentlyReadBooksChangedListener must have been called before such
						// a book is opened.
						String passport = AndroidUtils.getPassport(mContext, book, mGeneralkey);

						mRecentlyBooks.add(book);
						mRecentlyReadBooksChangedListener.update(book, null);

						Intent intent = new Intent(getContext(), LoadingActivity.class);
						intent.putExtra(FILEPATH, journalPath);
						intent.putExtra("bookID", book.getId());
						intent.putExtra("passport", passport);

						SharedPreferences.Editor editor = mSp.edit();
						editor.putString("bookID", book.getId());
						editor.commit();
						getContext().startActivity(intent);

					}
					else if (book.getBookType() == 9)
					{
						// Type 9 is handed to any outside app that can view the PowerPoint MIME
						// type, after marking it read; if none is installed only a toast is shown.
						Log.i(TAG, "ppt: " + journalPath);
						updateReadProgress(book);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						File file = new File(journalPath);
						Uri pptUri = Uri.fromFile(file);
						intent.setDataAndType(pptUri, "application/vnd.ms-powerpoint");
						try {
							getContext().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
						}
					}
					else
					{
						// Every remaining type goes to LoadingActivity with the general key
						// instead of a passport.
						mRecentlyReadBooksChangedListener.update(book, null);


						Intent intent = new Intent(getContext(), LoadingActivity.class);
						intent.putExtra(FILEPATH, journalPath);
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
	};

	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener()
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{

			return true;
		}
	};

	/**
	 * Edit commands from the shelf toolbar. DELETE_BOOKS leaves edit mode and clears both
	 * selection lists; COMPLETE_EDIT_BOOKS leaves edit mode but keeps them; ALL_SELECTED adds only
	 * books not yet selected, so repeating it sends no duplicate messages.
	 */
	@Override
	public void doCommand(EBookCommand editCommand)
	{
		switch (editCommand)
		{
		case EDIT_BOOKS:
			mIsEditBook = true;
			mAdapter.cancleEdit(mIsEditBook);
			break;
		case DELETE_BOOKS:
			mIsEditBook = false;
			mAdapter.cancleEdit(mIsEditBook);
			mSelectedBookIdSet.clear();
			mSelectedBookIndexSet.clear();
			break;
		case ALL_SELECTED:
			int sizes = mBooks.size();
			for (int i = 0; i < sizes; i++)
			{

				String bookID = mBooks.get(i).getTextBookId();
				if (!mSelectedBookIdSet.contains(bookID))
				{
					mSelectedBookIdSet.add(bookID);
					mSelectedBookIndexSet.add(i);
					Message msg = new Message();
					// Message 9 asks the handler to show the selected state at position arg1 for
					// the book id in obj.
					msg.what = 9;
					msg.arg1 = i;
					msg.obj = bookID;
					mHandler.sendMessage(msg);
					if (mBookItemSelectedChangedListener != null)
					{
						if (!TextUtils.isEmpty(bookID))
							mBookItemSelectedChangedListener.selected(bookID);
					}

				}

			}
			break;
		case CANCEL_ALL_SELECTED:
			restoreViews();
			break;
		case COMPLETE_EDIT_BOOKS:
			mIsEditBook = false;
			break;

		default:
			break;
		}

	}

	/**
	 * Sends message 10 for each selected position, tells the listener the book is no longer
	 * selected, then empties both lists after the loop so the iterator is not disturbed.
	 */
	private void restoreViews()
	{
		Iterator<Integer> indexIte = mSelectedBookIndexSet.iterator();
		while (indexIte.hasNext())
		{
			Integer sb = indexIte.next();
			String bookID = mBooks.get(sb).getTextBookId();
			Message msg = new Message();
			msg.what = 10;
			msg.arg1 = sb;
			msg.obj = bookID;
			mHandler.sendMessage(msg);
			if (mBookItemSelectedChangedListener != null)
			{
				if (!TextUtils.isEmpty(bookID))
					mBookItemSelectedChangedListener.cancelSelected(bookID);
			}

		}

		mSelectedBookIndexSet.clear();
		mSelectedBookIdSet.clear();

	}

	public void setIsEditing(boolean isEdit)
	{
		mIsEditBook = isEdit;
	}

	/**
	 * Ignored outside edit mode; otherwise the given list object itself becomes the id set, so
	 * changes to it are shared with the caller.
	 */
	public void setSelectedBookIsSet(ArrayList<String> set)
	{

		if (mIsEditBook && set != null)
		{
			LogTag.i(TAG, "setIsEditing");
			mSelectedBookIdSet = set;
		}
	}

	/**
	 * An empty result still replaces the shelf after the toast, so the grid shows no books.
	 */
	public void onSearchResult(String keyString)
	{

		ArrayList<TextBook> result = null;
		if (mTextBookSQLiteDatabase == null)
		{
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		result = mTextBookSQLiteDatabase.getSearchLocalBooks(mUserID,keyString);
		
		if (result == null || result.size() == 0)
		{
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}

		setBooks(result);
		mHandler.updateViewGroup(this);

	}

	public interface IBookItemSelectedChangedListener
	{
		void selected(String bookID);

		void cancelSelected(String bookID);
	}

	public void setOnBookItemSelectedChangedListener(IBookItemSelectedChangedListener listener)
	{
		mBookItemSelectedChangedListener = listener;
	}

	public interface IRecentlyReadBooksChangedListener
	{
		void update(TextBook book, ArrayList<String> bookIDArrayList);
	}

	public void addOnRecentlyReadBooksChangedListener(IRecentlyReadBooksChangedListener listener)
	{
		mRecentlyReadBooksChangedListener = listener;
	}

	/**
	 * The new configuration value is not used; the layout is simply recomputed for the current
	 * screen.
	 */
	public void onDirectionChanged(int newConfig)
	{

		Utils.initScreenViewListMode(this, mContext);
	}


	/**
	 * Simulates a tap on every book with a matching id. The child index is the position minus the
	 * first visible one, so a book that is scrolled out of view gets a null child and the tap does
	 * nothing.
	 */
	public void performBookClick(String bookId)
	{
		for (int i = 0; i < mBooks.size(); i++)
		{
			if(mBooks.get(i).getTextBookId().equals(bookId))
			{
				mItemClickListener.onItemClick(this, getChildAt(i - getFirstVisiblePosition()), i, 0);
			}
		}
	}

}
