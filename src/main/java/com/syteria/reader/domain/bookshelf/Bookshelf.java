/*
 * Keeps the reader's bookshelf as a process-wide singleton. It mirrors the books and
 * book_categories tables of a main SQLite database into in-memory maps, and keeps a separate cache
 * database of pagination results and tables of contents. startup must run before get returns
 * anything: the constructor upgrades both databases, loads every book and category id, then
 * rebuilds the queue of books with pending tasks. Queries run SQL for ids and map them back to the
 * cached Book objects, while writes wrap Book and BookCategory flushes in main-database
 * transactions and post change notices on the main looper. It also opens EPUB and TXT books,
 * manages tags and queues per-book annotation calibration.
 */
package com.syteria.reader.domain.bookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syteria.common.AsyncTaskUtils;
import com.syteria.common.MD5;
import com.syteria.core.sys.MainThread;
import com.syteria.core.utils.Filter;
import com.syteria.domain.FileTypeRecognizer;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.reader.QzPublic;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.UmengManager;
import com.syteria.reader.common.QzTextUtils;
import com.syteria.reader.common.database.ManagedDatabase;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.DocumentListener;
import com.syteria.reader.domain.document.DocumentSelection;
import com.syteria.reader.domain.document.FindTextResult;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.epub.EpubChapterItem;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;
import com.syteria.reader.domain.document.epub.EpubDocument;
import com.syteria.reader.domain.document.epub.EpubDocumentCallback;
import com.syteria.reader.domain.document.epub.EpubDocumentListener;
import com.syteria.reader.domain.document.epub.EpubEngine;
import com.syteria.reader.domain.document.epub.EpubEngineHelper;
import com.syteria.reader.domain.document.epub.EpubIncParams;
import com.syteria.reader.domain.document.epub.EpubLayoutParams;
import com.syteria.reader.domain.document.epub.EpubManifest;
import com.syteria.reader.domain.document.epub.EpubOpenParams;
import com.syteria.reader.domain.document.epub.EpubOpenResult;
import com.syteria.reader.domain.document.epub.EpubTextAnchor;
import com.syteria.reader.domain.provider.DbHelper;
import com.syteria.reader.ui.bookshelf.BookBrowserStyle;
import com.syteria.reader.ui.bookshelf.BookSortType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Most public methods are synchronized on this instance, and BookshelfContextImpl hands the same
 * instance out as the lock, so books and categories share one monitor with the shelf.
 */
public class Bookshelf implements ReaderEnv.OnDownloadStoragePathChangedListener {
	private static final String TAG = Bookshelf.class.getName();
	private static final String DB_MAIN_FILE_NAME = "Bookshelf.db";
	private static final String DB_CACHE_FILE_NAME = "Bookshelf.cache.db";
	/**
	 * buildDatabases creates the newest cache schema directly on a fresh database and walks an
	 * older one forward one step at a time; DB_CACHE_LATEST_VERSION must move whenever a step is
	 * added.
	 */
	private static final int DB_CACHE_FIRST_VERSION = 1;
	private static final int DB_CACHE_VERSION_2 = 2;
	private static final int DB_CACHE_VERSION_3 = 3;
	private static final int DB_CACHE_VERSION_4 = 4;
	private static final int DB_CACHE_LATEST_VERSION = DB_CACHE_VERSION_4;

	/**
	 * Placeholder item paths that refreshSerialBookManifest gives chapters: blank when the chapter
	 * file is not in the book directory, empty when the chapter was listed as invalid.
	 */
	private static final String BLANK_CHAPTER_PATH = "blank";
	private static final String EMPTY_CHAPTER_PATH = "empty";

	/**
	 * Set only by startup; get returns null until it has run.
	 */
	private static Bookshelf mSingleton = null;

	private final Context mContext;
	private final ManagedDatabase mDb;
	private final ManagedDatabase mCacheDb;
	private final ReaderEnv mReaderEnv;
	/**
	 * Passed to every Book and BookCategory built here so they can reach this shelf's databases,
	 * directories, lock and notifications.
	 */
	private final BookshelfContext mBookshelfContext = new BookshelfContextImpl();

	/**
	 * Id-to-Book cache filled from the books table at start-up; every query returns these
	 * instances rather than new objects, so all callers share one Book per id.
	 */
	private final HashMap<Long, Book> mBookMap = new HashMap<Long, Book>();
	/**
	 * Categories keyed by their negative ids, the main category included.
	 */
	private final HashMap<Long, BookCategory> mCategoryMap = new HashMap<Long, BookCategory>();
	private final LinkedList<OnItemChangeListener> mOnItemChangeListenerList = new LinkedList<OnItemChangeListener>();
	private final LinkedList<OnItemsChangeListener> mOnItemsChangeListenerList = new LinkedList<OnItemsChangeListener>();

	/**
	 * Posts listener callbacks to the main looper, so change notices arrive on the UI thread
	 * whichever thread changed the shelf.
	 */
	private final Handler mNotifier = new Handler(Looper.getMainLooper());

	/**
	 * Kept as a single Runnable instance so notifyItemsChanged can remove a pending post of it
	 * before posting again.
	 */
	private final Runnable mNotifyItemsChanged = new Runnable() {
		public void run() {
			Iterator<OnItemsChangeListener> iterator = mOnItemsChangeListenerList
					.iterator();
			while (iterator.hasNext()) {
				OnItemsChangeListener onItemsChangeListener = iterator.next();
				onItemsChangeListener.onItemsChanged();
			}
		}

	};

	/**
	 * Open documents keyed by book id; openBook adds an entry after a successful open and
	 * closeBook removes it.
	 */
	private final HashMap<Long, Document> mDocumentMap = new HashMap<Long, Document>();
	/**
	 * Books with a positive task_priority, latest priority first; BookTask drops books from the
	 * head until it finds one with a pending task.
	 */
	private final LinkedList<Book> mScheduledBookList;
	/**
	 * Non-null while a chain of BookTask runs is active; runTasks starts a new chain only when
	 * this is null.
	 */
	private BookTask mRunningTask = null;

	private File mCoverDir;
	private File mCloudLocalDir;

	/**
	 * Highest book id seen; genBookId pre-increments it, so on a shelf with no stored books the
	 * first new id is 2.
	 */
	private long mMaxBookId = 1;
	/**
	 * Lowest category id seen, starting at -10; genCategoryId pre-decrements it, so when every
	 * stored id is -10 or higher the first new category gets -11.
	 */
	private long mMinCategoryId = -10;
	private List<OnBookshelfRefreshListener> mRefreshListeners = new LinkedList<OnBookshelfRefreshListener>();
	private BookshelfRefreshFuture mCurrentRefreshFuture;
	private RefreshItemViewListener mRefreshItemViewListener;
	private boolean isFirst = true;

	/**
	 * Builds the main database from an internal path plus an external-files path and the cache
	 * database from an internal path only, then upgrades them and loads the maps. The task queue
	 * is queried last because queryBookList resolves ids through mBookMap, which loadBooks must
	 * already have filled.
	 */
	protected Bookshelf(Context context, ReaderEnv readerEnv) {
		mContext = context;
		mReaderEnv = readerEnv;
		File mainDbFile = new File(mReaderEnv.getDatabaseDirectory(),
				DB_MAIN_FILE_NAME);
		File mainExtDbFile = new File(mReaderEnv.getExternalFilesDirectory(),
				DB_MAIN_FILE_NAME);
		File cacheDbFile = new File(mReaderEnv.getDatabaseDirectory(),
				DB_CACHE_FILE_NAME);
		mDb = new ManagedDatabase(mainDbFile.getAbsolutePath(),
				mainExtDbFile.getAbsolutePath());
		mCacheDb = new ManagedDatabase(cacheDbFile.getAbsolutePath(), null);

		mCoverDir = mReaderEnv.getDownloadedCoverDirectory();
		mCloudLocalDir = mReaderEnv.getBookDownloadDirectory();

		buildDatabases();
		loadBooks();
		loadCategories();
		// Selects books whose task_priority is set and positive, highest first; scheduleBookTask
		// stores the current time as the priority, so the most recently scheduled book leads.
		mScheduledBookList = queryBookList(String.format(
				"WHERE %1$s IS NOT NULL AND %1$s > 0 ORDER BY %1$s DESC",
				"task_priority"));
	}

	/**
	 * Upgrades the main database through DbHelper, then migrates the cache database according to
	 * its stored version. Any exception is only printed, and endTransaction then runs without the
	 * transaction being marked successful.
	 */
	private void buildDatabases() {
		DbHelper.upgrade(mContext, mDb);

		int cacheDbVersion = mCacheDb.getVersion();
		// Below version 1 neither table exists yet, so both are created in their newest layout and
		// the version jumps straight to the latest without running the ALTER steps.
		if (cacheDbVersion < DB_CACHE_FIRST_VERSION) {
			try {
				mCacheDb.beginTransaction();
				{

					mCacheDb.execSQL(String
							.format("CREATE TABLE %1$s (%2$s INTEGER PRIMARY KEY, "
									+ " %3$s INTEGER, "
									+ " %4$s TEXT, "
									+ " %5$s TEXT, "
									+ " %6$s BLOB, "
									+ " %7$s LONG, "
									+ " %8$s LONG, "
									+ " %9$s BLOB)",
									TypesettingTable.TABLE_NAME,
									TypesettingTable.Columns.TYPESETTING_ID,
									TypesettingTable.Columns.BOOK_ID,
									TypesettingTable.Columns.KERNEL_VERSION,
									TypesettingTable.Columns.LAYOUT_PARAMS,
									TypesettingTable.Columns.PAGINATION_RESULT,
									TypesettingTable.Columns.FILE_SIZE,
									TypesettingTable.Columns.MODIFIED_DATE,
									TypesettingTable.Columns.BOOK_DIGEST));

					mCacheDb.execSQL(String
							.format("CREATE TABLE %1$s (%2$s INTEGER PRIMARY KEY, "
									+ " %3$s INTEGER, "
									+ " %4$s TEXT, "
									+ " %5$s BLOB, "
									+ " %6$s LONG, " + " %7$s LONG)",
									TocTable.TABLE_NAME,
									TocTable.Columns.TOC_ID,
									TocTable.Columns.BOOK_ID,
									TocTable.Columns.KERNEL_VERSION,
									TocTable.Columns.TOC_DATA,
									TocTable.Columns.FILE_SIZE,
									TocTable.Columns.MODIFIED_DATE));

					mCacheDb.setVersion(DB_CACHE_LATEST_VERSION);
				}
				mCacheDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mCacheDb.endTransaction();
			}
		} else if (cacheDbVersion < DB_CACHE_LATEST_VERSION) {
			try {
				mCacheDb.beginTransaction();

				if (cacheDbVersion < DB_CACHE_VERSION_2) {
					// Existing rows get 0 for size and date; for a plain book file whose length or
					// modification time is non-zero, restorePaginationResult then sees a mismatch
					// and clears that book's rows.
					mCacheDb.execSQL(String
							.format("ALTER TABLE %s ADD COLUMN %s LONG DEFAULT 0",
									TypesettingTable.TABLE_NAME,
									TypesettingTable.Columns.FILE_SIZE));
					mCacheDb.execSQL(String
							.format("ALTER TABLE %s ADD COLUMN %s LONG DEFAULT 0",
									TypesettingTable.TABLE_NAME,
									TypesettingTable.Columns.MODIFIED_DATE));
					mCacheDb.setVersion(DB_CACHE_VERSION_2);
				}

				if (cacheDbVersion < DB_CACHE_VERSION_3) {
					mCacheDb.execSQL(String
							.format("CREATE TABLE %1$s (%2$s INTEGER PRIMARY KEY, "
									+ " %3$s INTEGER, "
									+ " %4$s TEXT, "
									+ " %5$s BLOB, "
									+ " %6$s LONG, " + " %7$s LONG)",
									TocTable.TABLE_NAME,
									TocTable.Columns.TOC_ID,
									TocTable.Columns.BOOK_ID,
									TocTable.Columns.KERNEL_VERSION,
									TocTable.Columns.TOC_DATA,
									TocTable.Columns.FILE_SIZE,
									TocTable.Columns.MODIFIED_DATE));
					mCacheDb.setVersion(DB_CACHE_VERSION_3);
				}

				// The new column has no default, so rows saved before this step read back as null
				// digests.
				if (cacheDbVersion < DB_CACHE_VERSION_4) {
					mCacheDb.execSQL(String
							.format("ALTER TABLE %1$s ADD COLUMN %2$s BLOB",
									TypesettingTable.TABLE_NAME,
									TypesettingTable.Columns.BOOK_DIGEST));
					mCacheDb.setVersion(DB_CACHE_VERSION_4);
				}

				mCacheDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mCacheDb.endTransaction();
			}

		}
	}

	/**
	 * Creates one Book per row id, leaving Book to load its own fields, and keeps the largest id
	 * so generated ids come after every stored one. A null cursor leaves the map empty.
	 */
	private void loadBooks() {
		String sql = String.format("SELECT _id FROM %1$s", "books");

		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long bookId = cursor.getLong(0);
				Book book = Book.newBookInDatabase(mBookshelfContext, bookId);
				mBookMap.put(book.getItemId(), book);
				mMaxBookId = Math.max(mMaxBookId, bookId);
			}
			cursor.close();
		}
	}

	public ManagedDatabase getMainDb() {
		return mDb;
	}

	/**
	 * Same pattern as loadBooks for categories, keeping the smallest id because category ids count
	 * downward.
	 */
	private void loadCategories() {
		String sql = String.format("SELECT _id FROM %1$s", "book_categories");

		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long categoryId = cursor.getLong(0);
				BookCategory category = new BookCategory(mBookshelfContext,
						categoryId, true);
				mCategoryMap.put(category.getItemId(), category);
				mMinCategoryId = Math.min(mMinCategoryId, categoryId);
			}
			cursor.close();
		}
	}

	/**
	 * Each call builds a new shelf over the database files and replaces the previous instance.
	 */
	public static void startup(Context appContext, ReaderEnv readerEnv) {
		mSingleton = new Bookshelf(appContext, readerEnv);
	}

	public static Bookshelf get() {
		return mSingleton;
	}

	/**
	 * Listeners here get per-item changes on the main looper and serial chapter fetch results on
	 * the calling thread, both through BookshelfContextImpl.
	 */
	public void addOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListenerList.add(listener);
	}

	public void removeOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListenerList.remove(listener);
	}

	/**
	 * Listeners here get one onItemsChanged after shelf-wide changes such as imports, removals and
	 * category clean-up.
	 */
	public void addOnItemsChangeListener(OnItemsChangeListener listener) {
		mOnItemsChangeListenerList.add(listener);
	}

	public void removeOnItemsChangeListener(OnItemsChangeListener listener) {
		mOnItemsChangeListenerList.remove(listener);
	}

	/**
	 * Matches the text as a substring of the book name or the author with LIKE; the pattern is
	 * passed as a bound argument, and % or _ typed by the user still act as wildcards. For war the
	 * pattern is %war%, which matches a book named Star Wars because SQLite's LIKE ignores ASCII
	 * case by default. Empty or null text returns an empty list without a query.
	 */
	public synchronized List<Book> searchBooks(String queryText) {
		if (TextUtils.isEmpty(queryText)) {
			return new ArrayList<Book>();
		}

		String format = "%" + queryText + "%";

		try {
			format = new String(format.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		String where = String.format("%1$s like ? or %2$s like ?",
				"book_name", "author");

		return getBookInfosByWhere(where, new String[] { format, format });
	}

	/**
	 * Same as searchBooks, but matches against book_uuid or author instead of book name or author.
	 */
	public synchronized List<Book> searchBooksId(String queryText) {
		if (TextUtils.isEmpty(queryText)) {
			return new ArrayList<Book>();
		}

		String format = "%" + queryText + "%";

		try {
			format = new String(format.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		String where = String.format("%1$s like ? or %2$s like ?",
				"book_uuid", "author");

		return getBookInfosByWhere(where, new String[] { format, format });
	}

	/**
	 * Returns at most count books with a positive last reading date, newest first;
	 * removeBookFromReadingHistory sets -1 so a book drops out. A null tag or a negative tag id
	 * means no tag filter; otherwise only books mapped to that tag in book_tag_map count. count 5
	 * gives LIMIT 0, 5, so at most five books.
	 */
	public synchronized List<Book> getLastetReadBooks(int count, BookTag tag) {
		String sql;
		if (tag == null || tag.getId() < 0) {
			sql = String
					.format("SELECT * FROM %1$s WHERE %2$s > 0 ORDER BY %2$s desc limit 0, %3$d",

							"books", "last_reading_date", count);

		} else {
			sql = String
					.format("SELECT * FROM %1$s WHERE %2$s > 0 AND _id IN (SELECT book_id FROM book_tag_map WHERE tag_id = %4$d) ORDER BY %2$s DESC LIMIT 0, %3$d",
							"books", "last_reading_date", count,
							tag.getId());
		}

		return getBookInfosBySql(sql);
	}

	/**
	 * Keeps only books whose online_cover_uri is longer than two characters, so empty and very
	 * short values are left out.
	 */
	public synchronized List<Book> getBookCovers() {

		String sql = String.format(
				"SELECT * FROM %1$s WHERE length(%2$s) > 2",
				"books", "online_cover_uri");

		return getBookInfosBySql(sql);
	}

	/**
	 * Counts by resolving every book row through the map rather than with SELECT COUNT.
	 */
	public synchronized int getBooksCount() {

		return getBookInfosByWhere(null).size();
	}

	public synchronized Book getBookById(long bookId) {
		String sql = String.format("SELECT _id FROM %1$s WHERE _id == \"%2$s\"",
				"books", bookId);

		ArrayList<Book> books = getBookInfosBySql(sql);

		if (books.size() > 0) {
			return books.get(0);
		}
		return null;
	}

	/**
	 * The uuid is bound as an argument; for local imports it is the MD5 of the file path, see
	 * makeBookUuid.
	 */
	public synchronized Book findBookByUuid(String uuid) {
		String sql = String.format(
				"SELECT _id FROM %1$s WHERE book_uuid == ?", "books");

		ArrayList<Book> books = getBookInfosBySql(sql, new String[] { uuid });

		if (books.size() > 0) {
			return books.get(0);
		}
		return null;
	}

	public synchronized Book getBookByUri(String uri) {
		String where = String.format("%s = ?", "book_uri");

		return getBookInfoByWhere(where, new String[] { uri });
	}

	public synchronized Book getBookByPath(String bookFile) {

		return getBookInfoByPath(bookFile);
	}

	/**
	 * Turns the path into a file URI the same way pathToBook stores book_uri, so the same path
	 * string finds the row made when that file was imported.
	 */
	public synchronized Book getBookInfoByPath(String bookFile) {
		File file = new File(bookFile);
		String bookUri = Uri.fromFile(file).toString();
		String where = String.format("%s = ?", "book_uri");

		return getBookInfoByWhere(where, new String[] { bookUri });
	}

	public synchronized Book getBookInfoById(long bookId) {
		String where = String.format("%s = %s", "_id", bookId);

		return getBookInfoByWhere(where);
	}

	private Book getBookInfoByWhere(String where) {
		return getBookInfoByWhere(where, null);
	}

	/**
	 * Returns the first match of where, or the first book of the table when where is empty. where
	 * is spliced into the SQL as is, so values belong in selectionArgs.
	 */
	private Book getBookInfoByWhere(String where, String[] selectionArgs) {

		String sql = null;
		if (!TextUtils.isEmpty(where)) {
			sql = String.format("SELECT * FROM %1$s WHERE %2$s",
					"books", where);
		} else {
			sql = String.format("SELECT * FROM %1$s", "books");
		}

		ArrayList<Book> bookList = getBookInfosBySql(sql, selectionArgs);
		if (bookList.size() >= 1) {
			return bookList.get(0);
		}
		return null;
	}

	public synchronized Book[] getAllBooks() {
		String sql = String.format("SELECT _id FROM %1$s", "books");

		return getBookInfosBySql(sql).toArray(new Book[0]);
	}

	/**
	 * Books whose book_type column holds the text SERIAL.
	 */
	public synchronized Book[] getSerialBooks() {
		String sql = String.format("SELECT _id FROM %1$s WHERE %2$s = \"%3$s\"",
				"books", "book_type", "SERIAL");

		return getBookInfosBySql(sql).toArray(new Book[0]);
	}

	/**
	 * This and getBooksFromLocal both take books whose cloud column is not the empty string and
	 * split them by isDkStoreBook; rows with a NULL cloud column match neither, since a comparison
	 * with NULL is never true in SQL.
	 */
	public synchronized Book[] getBooksFromCloud() {
		String sql = String.format("SELECT _id FROM %1$s WHERE %2$s != \"\" ",
				"books", "cloud");
		ArrayList<Book> cloudBooks = getBookInfosBySql(sql);
		ArrayList<Book> dkStoreBooks = new ArrayList<Book>();
		for (Book book : cloudBooks) {
			if (book.isDkStoreBook()) {
				dkStoreBooks.add(book);
			}
		}
		return dkStoreBooks.toArray(new Book[0]);
	}

	public synchronized Book[] getBooksFromLocal() {
		String sql = String.format("SELECT _id FROM %1$s WHERE %2$s != \"\" ",
				"books", "cloud");
		ArrayList<Book> cloudBooks = getBookInfosBySql(sql);
		ArrayList<Book> nonDKStoreBooks = new ArrayList<Book>();
		for (Book book : cloudBooks) {
			if (!book.isDkStoreBook()) {
				nonDKStoreBooks.add(book);
			}
		}
		return nonDKStoreBooks.toArray(new Book[0]);
	}

	/**
	 * Books added strictly after finishDate, compared with the millisecond time stored by
	 * setAddedDate.
	 */
	public synchronized Book[] getNewBook(long finishDate) {
		String where = String.format("%1$s > %2$d", "added_date", finishDate);
		return getBookInfosByWhere(where).toArray(new Book[0]);
	}

	/**
	 * Books whose finish_reading_date is strictly greater than finishDate.
	 */
	public synchronized Book[] getCompletedBook(long finishDate) {
		String where = String.format("%1$s > %2$d", "finish_reading_date",
				finishDate);
		return getBookInfosByWhere(where).toArray(new Book[0]);
	}

	public synchronized ArrayList<Book> getBookInfosByWhere(String where) {

		return getBookInfosByWhere(where, null);
	}

	/**
	 * With an empty where every book is returned; otherwise where is appended after WHERE
	 * unchanged and bound values go in selectionArgs.
	 */
	public synchronized ArrayList<Book> getBookInfosByWhere(String where,
			String[] selectionArgs) {
		String sql = null;

		if (!TextUtils.isEmpty(where)) {
			sql = String.format("SELECT * FROM %1$s  WHERE %2$s",
					"books", where);
		} else {
			sql = String.format("SELECT * FROM %1$s ", "books");
		}

		return getBookInfosBySql(sql, selectionArgs);
	}

	public synchronized ArrayList<Book> getBookInfosBySql(String sql) {

		return getBookInfosBySql(sql, null);
	}

	/**
	 * Central lookup behind the query methods: reads column 0 of each row as a book id and returns
	 * the cached Book for it, so every query, the SELECT * ones included, must yield the book id
	 * first. Any exception, a null cursor included, is printed and the books read so far are
	 * returned.
	 */
	public synchronized ArrayList<Book> getBookInfosBySql(String sql,
			String[] selectionArgs) {
		ArrayList<Book> infos = new ArrayList<Book>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, selectionArgs);
			if (cursor.moveToFirst()) {

				do {
					long id = cursor.getLong(0);
					infos.add(mBookMap.get(id));
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return infos;
	}

	/**
	 * Passes the book path to QzPublic.rm, then recreates it with mkdirs; the result is false when
	 * mkdirs creates nothing, which includes the case where the directory still exists.
	 */
	public synchronized boolean ensureFictionFilesExist(Book book) {
		return ensureFictionFilesExist(new File(book.getBookPath()));
	}

	private boolean ensureFictionFilesExist(File dir) {
		QzPublic.rm(dir);
		if (!dir.mkdirs()) {
			return false;
		}

		return true;
	}

	/**
	 * The grid view shows the main category's own items, books and sub-categories in stored order.
	 * List views return flat book arrays sorted by author or name with Android's LOCALIZED
	 * collation, or the categories for group sorting; any other sort type returns an empty array.
	 */
	public synchronized BookshelfItem[] getBookshelfItems(
			BookBrowserStyle browserStyle, BookSortType sortType) {
		if (browserStyle == BookBrowserStyle.Grid) {
			return getMainCategory().getItems();
		} else if (sortType == BookSortType.LIST_SORT_BY_AUTHOR) {
			String sql = String.format(
					"SELECT _id FROM %1$s ORDER BY %2$s COLLATE LOCALIZED ASC",
					"books", "author");
			return getBookInfosBySql(sql).toArray(new Book[0]);
		} else if (sortType == BookSortType.LIST_SORT_BY_NAME) {
			String sql = String.format(
					"SELECT _id FROM %1$s ORDER BY %2$s COLLATE LOCALIZED ASC",
					"books", "book_name");
			return getBookInfosBySql(sql).toArray(new Book[0]);
		} else if (sortType == BookSortType.LIST_SORT_BY_GROUP) {
			return getAllCategories();
		} else {
			return new BookshelfItem[0];
		}

	}

	/**
	 * Imports one file: returns the existing Book when its URI is already on the shelf, otherwise
	 * builds one with pathToBook. A result whose source type is not Local is returned without
	 * being saved or placed in a category. A local one is flushed, its cache rows cleared and put
	 * at the front of the main category in one transaction, then one items-changed notice is
	 * posted.
	 */
	public synchronized Book addLocalBook(String bookFileName) {
		if (TextUtils.isEmpty(bookFileName)) {
			return null;
		}

		Book book = getBookInfoByPath(bookFileName);
		if (book != null) {
			return book;
		}

		book = pathToBook(bookFileName);
		if (book.getBookSourceType() != BookSourceType.Local) {
			return book;
		} else {
			// Records an import event tagged by format; formats other than EPUB, PDF and TXT
			// record nothing.
			if (book.getBookFormat() == BookFormat.EPUB) {
				UmengManager.get().onEvent(
						"V2_SHELF_IMPORT_BOOK", "LocalePub");
			} else if (book.getBookFormat() == BookFormat.PDF) {
				UmengManager.get().onEvent(
						"V2_SHELF_IMPORT_BOOK", "LocalePDF");
			} else if (book.getBookFormat() == BookFormat.TXT) {
				UmengManager.get().onEvent(
						"V2_SHELF_IMPORT_BOOK", "LocalTXT");
			}
		}

		mDb.beginTransaction();
		try {
			book.flush();
			book.cleanCache();
			long bookId = book.getItemId();
			mBookMap.put(bookId, book);

			addBook2MainCategory(book);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}

		notifyItemsChanged();
		return book;
	}

	/**
	 * Batch form of addLocalBook: paths already on the shelf and non-local results are skipped,
	 * and new books with a positive id are collected and put into the main category with one
	 * flush, all in one transaction. Returns false for a null list, true only when the transaction
	 * finished without exception, and true for an empty list.
	 */
	public synchronized boolean addLocalbook(List<String> bookPaths) {

		if (bookPaths == null) {
			return false;
		}
		for (int i = 0; i < bookPaths.size(); i++) {

		}

		List<Book> added = new ArrayList<Book>();
		boolean success = false;
		try {
			mDb.beginTransaction();
			for (String bookFileName : bookPaths) {

				Book book = getBookByPath(bookFileName);
				if (book == null) {
					book = pathToBook(bookFileName);

					if (book.getBookSourceType() == BookSourceType.Local) {

						if (book.getBookFormat() == BookFormat.EPUB) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalePub");
						} else if (book.getBookFormat() == BookFormat.PDF) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalePDF");
						} else if (book.getBookFormat() == BookFormat.TXT) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalTXT");
						}

						book.flush();
						book.cleanCache();
						long bookId = book.getItemId();
						if (bookId > 0) {
							mBookMap.put(bookId, book);
							added.add(book);
						}
					} else {
						continue;
					}
				}
			}

			// Each book is inserted at index 0 in list order, so for paths a then b the main
			// category shows b before a.
			addBooks2MainCategory(added);

			mDb.setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
		notifyItemsChanged();
		return success;
	}

	/**
	 * With isImportWithDir false this defers to the batch import; otherwise new books are grouped
	 * into categories named after their parent directory instead of going into the main category.
	 * Null or empty lists return false here, unlike the one-argument form.
	 */
	public synchronized boolean addLocalbook(List<String> bookPaths,
			boolean isImportWithDir) {

		if (bookPaths == null || bookPaths.size() <= 0) {

			return false;

		}

		if (!isImportWithDir) {
			return addLocalbook(bookPaths);
		}

		List<Book> added = new ArrayList<Book>();
		boolean success = false;
		try {
			mDb.beginTransaction();
			for (String bookFileName : bookPaths) {

				Book book = getBookByPath(bookFileName);
				if (book == null) {
					book = pathToBook(bookFileName);

					if (book.getBookSourceType() == BookSourceType.Local) {

						if (book.getBookFormat() == BookFormat.EPUB) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalePub");
						} else if (book.getBookFormat() == BookFormat.PDF) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalePDF");
						} else if (book.getBookFormat() == BookFormat.TXT) {
							UmengManager.get()
									.onEvent(
											"V2_SHELF_IMPORT_BOOK",
											"LocalTXT");
						}

						book.flush();
						book.cleanCache();
						long bookId = book.getItemId();
						if (bookId > 0) {
							mBookMap.put(bookId, book);
							added.add(book);
						}
					} else {
						continue;
					}
				}
			}

			BookCategory category = null;

			String currentCattegoryName = null;
			// Each time a book's parent directory differs from the current category's name, that
			// category is flushed and addCategory finds or creates the next one, new ones inserted
			// at position 0 of the main category. For a/x, b/y, a/z the categories a, b, a are
			// visited in turn, and the third step gets the existing a back from addCategory's name
			// lookup.
			for (Book book : added) {

				String parent = new File(book.getBookPath()).getParentFile()
						.getName();

				if (currentCattegoryName == null) {
					currentCattegoryName = parent;
					category = addCategory(0, currentCattegoryName);
					category.addItem(book);
				} else if (category != null
						&& category.getItemName().equals(parent)) {
					category.addItem(book);
				} else if (category != null
						&& !category.getItemName().equals(parent)) {

					category.flush();
					category = addCategory(0, parent);
					category.addItem(book);
				}
			}

			// The last category is flushed here because the loop flushes a category only when the
			// directory changes.
			if (category != null) {
				if (category.getItemCount() > 0) {
					category.flush();
				}
			}

			// The main category is saved as well because addCategory inserts new categories into
			// it without flushing.
			BookCategory mainCategory = Bookshelf.get().getMainCategory();
			mainCategory.flush();

			mDb.setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
		notifyItemsChanged();
		return success;
	}

	/**
	 * Builds an unsaved Book for a file: uuid from the MD5 of the path, URI from the file, added
	 * date now, and name and author both set to the file name up to its first dot. The format
	 * comes from FileTypeRecognizer, PDF also switches the content kind, and an unrecognised type
	 * keeps Book's default format. newBook has already given it an id and put it in mBookMap.
	 */
	private Book pathToBook(String bookFileName) {
		File file = new File(bookFileName);
		String bookUuid = makeBookUuid(bookFileName);
		String name = file.getName();
		Book book = newBook(false);
		book.setBookUuid(bookUuid);
		book.setBookUri(Uri.fromFile(file).toString());
		book.setAddedDate(System.currentTimeMillis());


		if (file.isDirectory() == false) {
			// Only the part before the first dot is kept, so report.v2.pdf becomes report; a
			// directory keeps its full name.
			String[] names = name.split("\\.");
			name = names[0];

		}

		if (name != null && !name.isEmpty()) {
			book.setItemName(name);
		} else {
			book.setItemName(name);
		}

		book.setAuthor(name);
		book.setBookType(BookType.NORMAL);
		book.setBookContent(BookContent.NORMAL);
		book.setFileSize(file.length());

		BookDetail bookDetails = new BookDetail("", "", "", "", "");
		book.setBookDetail(bookDetails);

		// Clears leftovers keyed by the new id before the book is saved, see cleanRecords.
		cleanRecords(book);


		FileTypeRecognizer.FileType bookType = FileTypeRecognizer.getFileType(bookFileName);
		if (bookType == FileTypeRecognizer.FileType.TXT) {
			book.setBookFormat((BookFormat.TXT));

		} else if (bookType == FileTypeRecognizer.FileType.PDF) {
			book.setBookFormat((BookFormat.PDF));
			book.setBookContent(BookContent.PDF);
		} else if (bookType == FileTypeRecognizer.FileType.EPUB) {
			book.setBookFormat((BookFormat.EPUB));
		}

		// A new book starts at zero percent with no anchor.
		ReadingPosition readingPosition = new ReadingPosition(
				book.getBookFormat(), null);
		readingPosition.mPercent = 0.0f;
		book.setReadingPosition(readingPosition);

		return book;
	}

	/**
	 * The scheduleTask flag goes to the Book constructor; the book is cached in mBookMap at once
	 * under its new id.
	 */
	private Book newBook(boolean scheduleTask) {
		Book book = new Book(mBookshelfContext, genBookId(), scheduleTask, false);
		mBookMap.put(book.getItemId(), book);

		return book;
	}

	private long genBookId() {
		return ++mMaxBookId;
	}

	/**
	 * The same path string always gives the same uuid, which findBookByUuid relies on.
	 */
	private String makeBookUuid(String bookFilename) {
		return MD5.getMD5(bookFilename);
	}


	/**
	 * Puts a book at the top of the named category, or of the main category when the name is
	 * empty, creating the category on demand. The book, the target and, for a new category, the
	 * main category that addCategory changed in memory are saved with flushOrThrow in one
	 * transaction, so any failure skips the rest and returns false.
	 */
	private synchronized boolean addBookToCategory(String categoryName,
			Book book) {
		BookCategory targetCategory = null;
		boolean isNew = false;
		if (TextUtils.isEmpty(categoryName)) {
			targetCategory = getMainCategory();
		} else {
			targetCategory = getCategoryByName(categoryName);
			if (targetCategory == null) {
				targetCategory = addCategory(categoryName);
				isNew = true;
			}
		}
		targetCategory.addItem(0, book);
		mBookMap.put(book.getItemId(), book);

		mDb.beginTransaction();

		try {
			book.flushOrThrow();
			targetCategory.flushOrThrow();
			if (isNew) {
				getMainCategory().flushOrThrow();
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			mDb.endTransaction();
		}
		return true;
	}

	private void addBook2MainCategory(Book book) {
		if (book == null)
			return;

		ArrayList<Book> list = new ArrayList<Book>();
		list.add(book);
		addBooks2MainCategory(list);
	}

	/**
	 * Inserts each book at index 0 and flushes the main category once for the whole batch; a null
	 * list does nothing.
	 */
	private void addBooks2MainCategory(List<Book> books) {
		if (books == null)
			return;

		BookCategory mainCategory = getMainCategory();
		for (Book book : books) {
			mainCategory.addItem(0, book);
		}
		mainCategory.flush();
	}

	/**
	 * Removes through whichever category holds the book, then drops categories left empty and
	 * posts one items-changed notice.
	 */
	public synchronized void removeBook(Book deletedBook) {
		removeBooks(Arrays.asList(deletedBook));
	}

	/**
	 * Uses the category given by the caller instead of searching for it.
	 */
	public synchronized void removeBook(Book deletedBook,
			BookCategory parentFolder) {
		doRemoveBookFromCategory(deletedBook, parentFolder);
		doClearEmptyCategories();
		notifyItemsChanged();
	}

	public synchronized void removeBooks(List<Book> deletedBooks) {
		doRemoveBooks(deletedBooks);
		doClearEmptyCategories();
		notifyItemsChanged();
	}

	/**
	 * Removes each book from the category that getCategoryOf finds, all inside one outer
	 * transaction.
	 */
	private void doRemoveBooks(List<Book> deletedBooks) {
		mDb.beginTransaction();
		try {
			for (Book book : deletedBooks) {
				doRemoveBookFromCategory(book, getCategoryOf(book));
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * A book not in mBookMap is ignored, so removing the same book twice does nothing the second
	 * time. Otherwise any download is aborted, the book is taken out of its category and the
	 * category saved, then the books row is deleted; the map entry goes only after the DELETE has
	 * run without exception.
	 */
	private void doRemoveBookFromCategory(Book deletedBook,
			BookCategory parentFolder) {
		long bookId = deletedBook.getItemId();
		if (!mBookMap.containsKey(bookId)) {
			return;
		}

		mDb.beginTransaction();
		try {
			if (deletedBook.isDownloading()) {
				deletedBook.abortDownload();
			}

			parentFolder.removeItem(deletedBook);
			parentFolder.flushOrThrow();

			String sqlDelBook = String.format(
					"DELETE FROM %1$s WHERE _id = %2$s",
					"books", deletedBook.getItemId());
			mDb.execSQL(sqlDelBook);
			mBookMap.remove(deletedBook.getItemId());
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Moves books to the top of the target category and stamps each with the current time as its
	 * added date. Everything runs in one transaction, and empty categories are cleared afterwards.
	 */
	public synchronized void moveBooks(Book[] books, BookCategory category) {
		mDb.beginTransaction();
		try {
			BookCategory srcCategory = null;
			for (Book book : books) {
				BookCategory bookCategory = getCategoryOf(book);

				bookCategory.removeItem(book);
				category.addItem(0, book);

				// Flush a source category once each time the source changes
				if (srcCategory != bookCategory) {
					if (srcCategory != null) {
						srcCategory.flushOrThrow();
					}
					bookCategory.flushOrThrow();
					srcCategory = bookCategory;
				}
				book.setAddedDate(Calendar.getInstance().getTime().getTime());
				book.flushOrThrow();
			}

			// The last source is flushed again to save removals made after its first flush; for
			// books from A, A, B that flushes A twice (first book and the switch) and B twice (the
			// switch and here).
			srcCategory.flushOrThrow();
			category.flushOrThrow();

			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
		// Runs after the transaction; removeCategory posts a notice for each removed category, and
		// notifyItemsChanged merges those still pending.
		clearEmptyCategories();
	}

	public synchronized BookCategory getCategoryById(long categoryId) {
		return mCategoryMap.get(categoryId);
	}

	/**
	 * Linear scan over all categories, the main one included; returns the first that contains the
	 * item in HashMap order, or null.
	 */
	public synchronized BookCategory getCategoryOf(BookshelfItem item) {
		Iterator<BookCategory> iterator = mCategoryMap.values().iterator();
		while (iterator.hasNext()) {
			BookCategory category = iterator.next();
			if (category.containsItem(item)) {
				return category;
			}
		}
		return null;
	}

	/**
	 * Looked up by the fixed id -9; generated ids start below -10, so no new category takes it.
	 */
	public synchronized BookCategory getMainCategory() {
		return getCategoryById(-9);
	}

	/**
	 * Returns every category except the main one, then puts the main category first only when it
	 * holds at least one book; the rest follow HashMap order.
	 */
	public synchronized BookCategory[] getAllCategories() {
		LinkedList<BookCategory> list = new LinkedList<BookCategory>(
				mCategoryMap.values());
		BookCategory mainCategory = getMainCategory();
		list.remove(mainCategory);
		if (mainCategory.getBooks().length != 0) {
			list.add(0, mainCategory);
		}
		return list.toArray(new BookCategory[0]);
	}

	/**
	 * Exact, case-sensitive name match; the first hit in map order wins, or null.
	 */
	public synchronized BookCategory getCategoryByName(String name) {
		Iterator<BookCategory> iterator = mCategoryMap.values().iterator();
		while (iterator.hasNext()) {
			BookCategory category = iterator.next();

			if (category.getItemName().equals(name)) {
				return category;
			}
		}
		return null;
	}

	private synchronized BookCategory[] getCategories() {

		return mCategoryMap.values().toArray(new BookCategory[0]);
	}

	/**
	 * Appends the new category after the main category's current items.
	 */
	public synchronized BookCategory addCategory(String categoryName) {
		return addCategory(getMainCategory().getItemCount(), categoryName);
	}

	/**
	 * An existing category with the same name is returned unchanged and position is ignored.
	 * Otherwise the new category gets a fresh negative id and is inserted into the main category
	 * at the position clamped to 0..item count, so 7 with 3 items becomes 3. Nothing is flushed
	 * here; callers save the main category and the new category.
	 */
	public synchronized BookCategory addCategory(int position,
			String categoryName) {
		BookCategory category = getCategoryByName(categoryName);
		if (category != null) {
			return category;
		}

		category = new BookCategory(mBookshelfContext, genCategoryId(), false);
		category.setItemName(categoryName);

		BookCategory mainCategory = getMainCategory();
		position = Math.min(position, mainCategory.getItemCount());
		position = Math.max(0, position);
		mainCategory.addItem(position, category);

		mCategoryMap.put(category.getItemId(), category);
		return category;
	}

	private long genCategoryId() {
		return --mMinCategoryId;
	}

	/**
	 * Returns false when another category already has newName; a name equal by
	 * QzTextUtils.textEquals returns true without changes.
	 */
	public synchronized boolean renameCategory(BookCategory category,
			String newName) {
		if (!QzTextUtils.textEquals(category.getItemName(), newName)) {
			BookCategory other = getCategoryByName(newName);
			if (other != null) {
				return false;
			}

			category.setItemName(newName);
			category.flush();
			category.getBooks();
		}
		return true;
	}

	public synchronized void removeCategory(BookCategory category) {
		doRemoveCategory(category);
		notifyItemsChanged();
	}

	/**
	 * Iterates over an array copy from getCategories, because removing from mCategoryMap while
	 * iterating its values would throw ConcurrentModificationException. Each empty category goes
	 * through removeCategory, which posts a notice.
	 */
	public synchronized void clearEmptyCategories() {
		mDb.beginTransaction();
		try {
			for (BookCategory category : getCategories()) {
				if (category.isEmpty()) {
					removeCategory(category);
				}
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Removes nested categories recursively and every book of this category, deleting their rows,
	 * then takes the category out of the main category and saves that. The book_categories row and
	 * map entry are deleted only for non-main categories, so the main category itself is never
	 * dropped.
	 */
	private void doRemoveCategory(BookCategory category) {
		mDb.beginTransaction();
		try {
			for (BookshelfItem item : category.getItems()) {
				if (item instanceof BookCategory) {
					doRemoveCategory((BookCategory) item);
				} else if (item instanceof Book) {
					doRemoveBookFromCategory((Book) item, category);
				}
			}
			if (true) {
				BookCategory mainCategory = getMainCategory();
				mainCategory.removeItem(category);
				mainCategory.flushOrThrow();
			}
			if (!category.isMainCategory()) {
				mDb.execSQL(String.format(
						"DELETE FROM %1$s WHERE _id = %2$s",
						"book_categories",
						category.getItemId()));
				mCategoryMap.remove(category.getItemId());
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Same as clearEmptyCategories without per-category notices; callers post one notice
	 * themselves.
	 */
	private void doClearEmptyCategories() {
		mDb.beginTransaction();
		try {
			for (BookCategory category : getCategories()) {
				if (category.isEmpty()) {
					doRemoveCategory(category);
				}
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * A listener added while a refresh future is set gets onStarted at once so it does not miss
	 * the running refresh; null is ignored.
	 */
	public synchronized void addBookshelfRefreshListener(
			OnBookshelfRefreshListener listener) {
		if (listener != null) {
			if (mCurrentRefreshFuture != null) {
				listener.onStarted();
			}
			mRefreshListeners.add(listener);
		}
	}

	public synchronized void removeBookshelfRefreshListener(
			OnBookshelfRefreshListener listener) {
		mRefreshListeners.remove(listener);
	}

	/**
	 * Copies the map values under the shelf lock, then applies the filter without holding it.
	 */
	private ArrayList<Book> getBooksAtLocalBookshelf(Filter<Book> filter) {
		ArrayList<Book> allBooks = new ArrayList<Book>();
		synchronized (this) {
			allBooks.addAll(mBookMap.values());
		}

		ArrayList<Book> books = new ArrayList<Book>();
		for (Book book : allBooks) {
			if (filter.filter(book)) {
				books.add(book);
			}
		}
		return books;
	}

	/**
	 * Returns the document already open for the book when there is one, ignoring the new listener.
	 * EPUB and TXT books open through the EPUB engine, so listener must be an EpubDocumentListener
	 * or null or the cast throws; other formats give null. A successful open stamps the last
	 * reading date, saves the book and registers the document until closeBook.
	 */
	public synchronized Document openBook(Book book, DocumentListener listener) {
		Document doc = mDocumentMap.get(book.getItemId());
		if (doc != null) {
			return doc;
		}

		if (book.getBookFormat() == BookFormat.EPUB
				|| book.getBookFormat() == BookFormat.TXT) {
			doc = doOpenEpub(book, (EpubDocumentListener) listener);
		} else {
			doc = null;
		}

		if (doc != null) {
			book.setLastReadingDate(Calendar.getInstance().getTime().getTime());
			book.flush();
			mDocumentMap.put(book.getItemId(), doc);
		}

		return doc;
	}

	public synchronized boolean isReadingBook(Book book) {
		return mDocumentMap.get(book.getItemId()) != null;
	}

	/**
	 * -1 keeps the book out of getLastetReadBooks, which needs a positive date.
	 */
	public synchronized void removeBookFromReadingHistory(Book book) {
		book.setLastReadingDate(-1);
		book.flush();
	}

	/**
	 * Unregisters under the lock but calls close outside it, so other shelf calls are not held up
	 * while the document closes.
	 */
	public void closeBook(Book book) {
		Document doc = null;
		synchronized (this) {
			doc = mDocumentMap.get(book.getItemId());
			if (doc == null) {
				return;
			}
			book.ClearReadInfo();
			mDocumentMap.remove(book.getItemId());
		}

		doc.close();
	}

	/**
	 * For an open book, whole minutes since the last reading date are added to the total reading
	 * time and the date moves forward by exactly those minutes, so leftover seconds count at the
	 * next call. With the date at 10:00:00 and now 10:02:45, two minutes are added and the date
	 * becomes 10:02:00.
	 */
	public synchronized void updateRecords(Book book) {
		Document doc = mDocumentMap.get(book.getItemId());
		if (mDb != null) {
			try {
				mDb.beginTransaction();

				if (doc != null) {
					long curTime = Calendar.getInstance().getTime().getTime();
					long deltaTime = (curTime - book.getLastReadingDate()) / 60000;
					book.getReadingStatistics().mTotalReadingTime += deltaTime;
					book.setLastReadingDate(book.getLastReadingDate() + deltaTime * 60000);
				}

				book.flush();
				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		}
	}

	/**
	 * Returns the anchor of the cached reading position, or null when the id is not cached.
	 */
	public synchronized PointAnchor getProgress(long bookId) {
		Book book = mBookMap.get(bookId);
		if (mBookMap.containsKey(bookId)) {
			book = mBookMap.get(bookId);
			return book.getReadingPosition().mAnchor;
		}
		return null;
	}

	/**
	 * Updates the cached Book in memory and writes pos.toString() straight into
	 * last_reading_position by id without a full flush; the UPDATE runs even when the id is not
	 * cached.
	 */
	public synchronized void updateProgress(long bookId, ReadingPosition pos) {
		if (mBookMap.containsKey(bookId)) {
			Book book = mBookMap.get(bookId);
			book.setReadingPosition(pos);
		}

		if (mDb != null) {
			try {
				mDb.beginTransaction();
				String sql = String
						.format("UPDATE %s SET %s = ? WHERE %s = ?",
								"books",
								"last_reading_position",
								"_id");
				mDb.execSQL(sql,
						new String[] { pos.toString(), Long.toString(bookId) });
				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		} else {
			Log.w(TAG, "Can't connect db!");
		}
	}

	/**
	 * Copies only name, cover URI, author, intro and publisher from the edited object onto the
	 * cached Book and saves it; other fields of editedBook are ignored, and an unknown id does
	 * nothing.
	 */
	public synchronized void updateBook(Book editedBook) {
		long bookId = editedBook.getItemId();
		if (mBookMap.containsKey(bookId)) {
			Book book = mBookMap.get(bookId);

			book.setItemName(editedBook.getItemName());
			book.setOnlineCoverUri(editedBook.getOnlineCoverUri());
			book.setAuthor(editedBook.getAuthor());

			BookDetail bookDetail = book.getBookDetail();
			bookDetail.mIntro = editedBook.getBookDetail().mIntro;
			bookDetail.mPublisher = editedBook.getBookDetail().mPublisher;

			try {
				mDb.beginTransaction();
				book.flush();

				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		}
	}

	/**
	 * Marks each book in one transaction and posts a single items-changed notice.
	 */
	public synchronized void markBookFilesUnexisted(List<Book> added) {
		mDb.beginTransaction();
		try {
			for (Book book : added) {
				book.markBookFileUnexisted();
			}

			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
		notifyItemsChanged();
	}

	/**
	 * Reads every tag with its usage count from a LEFT JOIN on a grouped count of book_tag_map.
	 * Columns are read by position, so book_tags must have id, name and type as its first three
	 * columns, with the count after them. Type text other than CUSTOM, in any case, becomes
	 * PREDEFINED, and with the flag false predefined tags are left out.
	 */
	public synchronized ArrayList<BookTag> getBookTags(boolean mIsDefaultSetType) {
		ArrayList<BookTag> tags = new ArrayList<BookTag>();
		Cursor retCursor = null;
		String sql = "SELECT book_tags.*,T.a"
				+ " FROM book_tags"
				+ " LEFT OUTER JOIN "
				+ "(SELECT tag_id,count(*) as a FROM book_tag_map GROUP BY tag_id)"
				+ " T ON book_tags._id = T.tag_id"
				+ ";";

		try {

			if (mDb != null) {

				retCursor = mDb.rawQuery(sql, null);

				if (retCursor != null && retCursor.moveToFirst()) {
					do {
						BookTag bookTag = new BookTag();
						bookTag.setId(retCursor.getLong(0));
						bookTag.setName(retCursor.getString(1));

						if (retCursor
								.getString(2)
								.equalsIgnoreCase(
										BookTag.BookTagType.CUSTOM.toString())) {
							bookTag.setType(BookTag.BookTagType.CUSTOM);
						} else {
							bookTag.setType(BookTag.BookTagType.PREDEFINED);
						}

						bookTag.setFileNum(retCursor.getInt(3));

						boolean shouldAdd = true;

						if (!mIsDefaultSetType
								&& bookTag.getType() == BookTag.BookTagType.PREDEFINED) {
							shouldAdd = false;
						}
						if (shouldAdd) {
							tags.add(bookTag);
						}
					} while (retCursor.moveToNext());
				}
			} else {
				Log.w(TAG, "Can't connect db!");
			}
		} finally {

			if (retCursor != null && !retCursor.isClosed()) {
				retCursor.close();
			}
		}
		return tags;
	}

	/**
	 * Same query as getBookTags filtered by a raw selection, returning the first tag or null.
	 * selection is spliced into the SQL, so values must already be escaped, as addNewTag does with
	 * sqlEscapeString.
	 */
	public synchronized BookTag getTagByWhere(String selection) {
		Cursor retCursor = null;
		BookTag bookTag = null;
		String sql = null;

		try {

			if (mDb != null) {

				if (!TextUtils.isEmpty(selection)) {
					sql = "SELECT book_tags.*,T.a"
							+ " FROM book_tags"
							+ " LEFT OUTER JOIN "
							+ "(SELECT tag_id,count(*) as a FROM book_tag_map GROUP BY tag_id)"
							+ " T ON book_tags._id = T.tag_id "
							+ " WHERE " + selection;
				} else {
					sql = "SELECT book_tags.*,T.a"
							+ " FROM book_tags"
							+ " LEFT OUTER JOIN "
							+ "(SELECT tag_id,count(*) as a FROM book_tag_map GROUP BY tag_id)"
							+ " T ON book_tags._id = T.tag_id ";

				}
				retCursor = mDb.rawQuery(sql, null);

				if (retCursor != null && retCursor.moveToFirst()) {
					bookTag = new BookTag();
					bookTag.setId(retCursor.getLong(0));
					bookTag.setName(retCursor.getString(1));

					if (retCursor
							.getString(2)
							.equalsIgnoreCase(
									BookTag.BookTagType.CUSTOM.toString())) {
						bookTag.setType(BookTag.BookTagType.CUSTOM);
					} else {
						bookTag.setType(BookTag.BookTagType.PREDEFINED);
					}
					bookTag.setFileNum(retCursor.getInt(3));
				}

			} else {
				Log.w(TAG, "Can't connect db!");
			}
		} finally {

			if (retCursor != null && !retCursor.isClosed()) {
				retCursor.close();
			}
		}
		return bookTag;

	}

	/**
	 * Joins tags, books and the map for one book; with SELECT * the book_tags columns come first
	 * because that table is listed first, which is why id, name and type are read from positions 0
	 * to 2. File counts are not filled in.
	 */
	public synchronized ArrayList<BookTag> getBookTagsByBookId(long bookId) {
		ArrayList<BookTag> tags = new ArrayList<BookTag>();
		Cursor retCursor = null;
		final String[] BORROWED_BOOK_SELECTION_ARGS = new String[] { Long
				.toString(bookId) };
		String sql = "SELECT * FROM book_tags,books,book_tag_map"
				+ " WHERE books._id = ? AND "
				+ "books._id = book_tag_map.book_id"
				+ " AND " + "book_tag_map.tag_id = "
				+ "book_tags._id;";

		try {

			if (mDb != null) {

				retCursor = mDb.rawQuery(sql, BORROWED_BOOK_SELECTION_ARGS);

				if (retCursor != null && retCursor.moveToFirst()) {
					do {
						BookTag bookTag = new BookTag();
						bookTag.setId(retCursor.getInt(0));
						bookTag.setName(retCursor.getString(1));

						if (retCursor
								.getString(2)
								.equalsIgnoreCase(
										BookTag.BookTagType.CUSTOM.toString())) {
							bookTag.setType(BookTag.BookTagType.CUSTOM);
						} else {
							bookTag.setType(BookTag.BookTagType.PREDEFINED);
						}
						tags.add(bookTag);
					} while (retCursor.moveToNext());
				}
			} else {
				Log.w(TAG, "Can't connect db!");
			}
		} finally {

			if (retCursor != null && !retCursor.isClosed()) {
				retCursor.close();
			}
		}
		return tags;
	}


	/**
	 * Returns the ids of the tags mapped to the book, in query order; empty when there are none.
	 */
	public synchronized ArrayList<Long> getTagIdsByBookid(long bookId) {
		Cursor retCursor = null;
		ArrayList<Long> tagids = new ArrayList<Long>();
		if (mDb != null) {

			String sql = "SELECT book_tags._id FROM book_tags"
					+ " INNER JOIN book_tag_map"
					+ " ON book_tags._id"
					+ " = book_tag_map.tag_id"
					+ " WHERE book_id = ?";

			try {
				retCursor = mDb.rawQuery(sql,
						new String[] { Long.toString(bookId) });

				if (retCursor != null && retCursor.moveToFirst()) {
					do {
						tagids.add(retCursor.getLong(0));
					} while (retCursor.moveToNext());
				}
			} finally {

				if (retCursor != null && !retCursor.isClosed()) {
					retCursor.close();
				}
			}
		} else
			Log.w(TAG, "Can't connect db!");

		return tagids;

	}

	/**
	 * Returns the existing tag with exactly this name, otherwise inserts a CUSTOM tag with no
	 * books. When the insert does not return a positive id the transaction is left unmarked and
	 * null is returned; empty or null names return null at once.
	 */
	public synchronized BookTag addNewTag(String tagname) {

		BookTag retBookTag = null;

		if (TextUtils.isEmpty(tagname)) {
			return retBookTag;
		}

		try {
			mDb.beginTransaction();
			String selection = "book_tags.tag_name"
					+ " = " + DatabaseUtils.sqlEscapeString(tagname);
			retBookTag = getTagByWhere(selection);
			if (retBookTag != null) {
				return retBookTag;
			} else {
				retBookTag = new BookTag();
				retBookTag.setFileNum(0);
				retBookTag.setName(tagname);
				retBookTag.setType(BookTag.BookTagType.CUSTOM);

				ContentValues values = new ContentValues();
				values.put("tag_name", retBookTag.getName());
				values.put("tag_type", retBookTag.getType()
						.toString());

				long newId = mDb.insertWithOnConflict(
						"book_tags", null, values,
						SQLiteDatabase.CONFLICT_IGNORE);

				if (newId > 0) {
					retBookTag.setId(newId);
					mDb.setTransactionSuccessful();
					return retBookTag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			mDb.endTransaction();
		}

		return null;
	}

	/**
	 * Inserts every book-tag pair, a cross product, so 3 books and 2 tags give 6 inserts, with
	 * conflicts ignored. The clean-up queries then run in the same transaction. Null lists do
	 * nothing.
	 */
	public synchronized void multiBooksAddTags(ArrayList<Long> bookIds,
			ArrayList<Long> tagIds) {
		if (bookIds == null || tagIds == null) {
			return;
		}

		if (mDb != null) {
			try {
				mDb.beginTransaction();

				for (int i = 0; i < bookIds.size(); i++) {
					for (int j = 0; j < tagIds.size(); j++) {
						ContentValues values = new ContentValues();
						values.put("book_id", bookIds.get(i));
						values.put("tag_id", tagIds.get(j));

						mDb.insertWithOnConflict(
								"book_tag_map", null,
								values, SQLiteDatabase.CONFLICT_IGNORE);
					}
				}

				// Drop the default tag (9) from books that now carry another tag
				String sqlHack = "DELETE FROM book_tag_map"
						+ " WHERE _id"
						+ " IN (SELECT _id"
						+ " FROM book_tag_map"
						+ " WHERE tag_id = 9 AND book_id"
						+ " IN (SELECT book_id"
						+ " FROM book_tag_map"
						+ " GROUP BY book_id"
						+ " HAVING count(tag_id) >= 2))";
				mDb.execSQL(sqlHack);

				// Keeps the row with the smallest _id for each book and tag pair and deletes the
				// others; rows 4, 7 and 9 for one pair leave only 4.
				String sqlDup = "DELETE FROM book_tag_map "
						+ "WHERE _id IN (SELECT p1._id FROM book_tag_map p1,book_tag_map p2 "
						+ "WHERE p1._id<>p2._id AND p1.book_id = p2.book_id "
						+ "AND p1.tag_id = p2.tag_id) "
						+ "AND _id NOT IN (SELECT MIN(_id) FROM book_tag_map GROUP BY "
						+ "tag_id,book_id HAVING COUNT(*)>1)";

				mDb.execSQL(sqlDup);

				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		} else {
			Log.w(TAG, "Can't connect db!");
		}

	}

	/**
	 * Deletes each book-tag pair, then scans all books, not only those in bookIds, for ones with
	 * no map rows left and gives them the default tag, so no book ends up without a tag.
	 */
	public synchronized void multiBooksDeleteTags(ArrayList<Long> bookIds,
			ArrayList<Long> tagIds) {
		if (bookIds == null || tagIds == null) {
			return;
		}

		if (mDb != null) {
			try {
				mDb.beginTransaction();

				for (int i = 0; i < bookIds.size(); i++) {
					for (int j = 0; j < tagIds.size(); j++) {
						mDb.execSQL(
								"DELETE FROM book_tag_map"
								+ " WHERE book_id=?"
								+ " AND tag_id=?;",
								new String[]{Long.toString(bookIds.get(i)), Long.toString(tagIds.get(j))});

					}
				}

				Cursor cursor = mDb
						.rawQuery(
								"SELECT books._id FROM books"
										+ " WHERE books._id NOT IN (SELECT DISTINCT book_id FROM book_tag_map)",
								null);
				ArrayList<Long> bookDel = new ArrayList<Long>();
				if (cursor != null && cursor.moveToFirst()) {
					do {
						bookDel.add(cursor.getLong(0));
					} while (cursor.moveToNext());
				}
				cursor.close();

				// Books left without any tag get the default tag (9)
				for (int i = 0; i < bookDel.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("tag_id", 9);
					values.put("book_id", bookDel.get(i));
					mDb.insertWithOnConflict(
							"book_tag_map", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
				}

				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		} else {
			Log.w(TAG, "Can't connect db!");
		}

	}

	/**
	 * Deletes each tag and its map rows, then re-tags untagged books with the default tag as
	 * multiBooksDeleteTags does; errors are logged with their message only.
	 */
	public synchronized void batchDeleteTagByTagId(ArrayList<Long> tagIds) {
		if (tagIds == null) {
			return;
		}

		if (mDb != null) {
			try {
				mDb.beginTransaction();

				for (int i = 0; i < tagIds.size(); i++) {

					String tagId = Long.toString(tagIds.get(i));
					mDb.execSQL("DELETE FROM book_tags WHERE "
							+ "_id=?;", new String[]{tagId});

					mDb.execSQL("DELETE FROM book_tag_map WHERE "
							+ "tag_id=?;", new String[]{tagId});
				}

				Cursor cursor = mDb
						.rawQuery(
								"SELECT books._id FROM books"
										+ " WHERE books._id NOT IN (SELECT DISTINCT book_id FROM book_tag_map)",
								null);
				ArrayList<Long> bookDel = new ArrayList<Long>();
				if (cursor != null && cursor.moveToFirst()) {
					do {
						bookDel.add(cursor.getLong(0));
					} while (cursor.moveToNext());
				}
				cursor.close();

				for (int i = 0; i < bookDel.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("tag_id", 9);
					values.put("book_id", bookDel.get(i));
					mDb.insertWithOnConflict(
							"book_tag_map", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
				}

				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				Log.w(TAG, "Exception " + e.getMessage());
			} finally {
				mDb.endTransaction();
			}
		} else {
			Log.w(TAG, "Can't connect db!");
		}
	}

	/**
	 * Overwrites name and type of the row with the tag's id; duplicate names are not checked here.
	 */
	public synchronized void updateTag(BookTag bookTag) {
		if (bookTag == null) {
			return;
		}

		try {
			mDb.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("tag_name", bookTag.getName());
			values.put("tag_type", bookTag.getType()
					.toString());

			String whereClause = " _id = ? ";
			String[] whereArgs = new String[] { Long.toString(bookTag.getId()) };

			mDb.update("book_tags", values, whereClause,
					whereArgs);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}

		return;
	}

	/**
	 * Deletes the local cover file only when the book has no online cover URI; cached pagination
	 * rows are cleared in every case.
	 */
	private void cleanRecords(Book book) {
		try {
			if (TextUtils.isEmpty(book.getOnlineCoverUri())) {
				File coverFile = new File(mCoverDir, book.getLocalCoverName());
				if (coverFile.exists()) {
					coverFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cleanPageCaches(book);
	}

	/**
	 * Deletes only this book's typesetting rows; toc rows are left as they are.
	 */
	private void cleanPageCaches(Book book) {
		mCacheDb.beginTransaction();
		try {
			String sqlDelPages = String.format(
					"DELETE FROM %s WHERE %s = \"%s\"",
					TypesettingTable.TABLE_NAME,
					TypesettingTable.Columns.BOOK_ID,
					Long.toString(book.getItemId()));
			mCacheDb.execSQL(sqlDelPages);
			mCacheDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mCacheDb.endTransaction();
		}
	}

	/**
	 * onItemChanged is posted to the main looper, while the serial fetch callbacks run on
	 * whichever thread calls BookshelfContextImpl.
	 */
	public interface OnItemChangeListener {
		public void onItemChanged(BookshelfItem item, int changeFlags);

		public void onSerialFetchOk(Book book, String chapter);

		public void onSerialFetchError(Book book, String chapter);
	}

	public interface OnItemsChangeListener {
		public void onItemsChanged();
	}

	public interface OnAddBookToShelfListener {

		public void onOk(Book book);

		public void onFailed(String reason);
	}

	/**
	 * Forwards each result to the wrapped listener through MainThread.runLater and drops it when
	 * the listener is null.
	 */
	private class OnAddBookToShelfListenerWrapper implements
			OnAddBookToShelfListener {
		private OnAddBookToShelfListener mListener;

		public OnAddBookToShelfListenerWrapper(OnAddBookToShelfListener listener) {
			mListener = listener;
		}

		@Override
		public void onOk(final Book book) {
			if (mListener == null) {
				return;
			}
			MainThread.runLater(new Runnable() {
				@Override
				public void run() {
					mListener.onOk(book);
				}
			});
		}

		@Override
		public void onFailed(final String reason) {
			if (mListener == null) {
				return;
			}
			MainThread.runLater(new Runnable() {
				@Override
				public void run() {
					mListener.onFailed(reason);
				}
			});
		}
	}

	public interface OnBookshelfRefreshListener {
		public void onStarted();

		public void onOk();

		public void onFailed(String reason);
	}

	public interface SyncDownReadingInfoListener {
		public void onSyncDownBookProgressOk(Book book, boolean isReadingBook);

		public void onSyncDownBookProgressError(Book book, String reason);

		public void onSyncDownBookAnnotationOk(Book book, boolean anyChanged);

		public void onSyncDownBookAnnotationError(Book book, String reason);

		public void onLocalAnnotationsCalibrated(Book book);
	}

	public interface SyncUpReadingInfoListener {
		public void onSyncUpBookAnnotationOk(Book book);

		public void onSyncUpBookAnnotationError(Book book, String reason);

		public void onSyncUpBookProgressOk(Book book);

		public void onSyncUpBookProgressError(Book book, String reason);
	}

	/**
	 * One queued calibration for a book plus every listener waiting on it; the fan-out methods
	 * call them in the order they were added.
	 */
	private class AnnotationsCalibrationOperation {
		public final List<AnnotationsCalibrationListener> mListeners = new LinkedList<Bookshelf.AnnotationsCalibrationListener>();
		public final Book mBook;

		public AnnotationsCalibrationOperation(Book book) {
			mBook = book;
		}

		public void onCalibrationSuceeded() {
			for (AnnotationsCalibrationListener listener : mListeners) {
				listener.onCalibrationSuceeded();
			}
		}

		public void onCalibrationFailed() {
			for (AnnotationsCalibrationListener listener : mListeners) {
				listener.onCalibrationFailed();
			}
		}

		public void onCalibrationUnneeded() {
			for (AnnotationsCalibrationListener listener : mListeners) {
				listener.onCalibrationUnneeded();
			}
		}
	}

	public interface RefreshItemViewListener {
		public void flushView();
	}

	private interface AnnotationsCalibrationListener {
		public void onCalibrationSuceeded();

		public void onCalibrationFailed();

		public void onCalibrationUnneeded();
	}

	/**
	 * Tracks only cancellation; get and isDone throw UnsupportedOperationException, so callers may
	 * only cancel and poll isCancelled.
	 */
	private class BookshelfRefreshFuture implements Future<Void> {
		private boolean mIsCancelled = false;

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			mIsCancelled = true;
			return true;
		}

		@Override
		public Void get() throws InterruptedException, ExecutionException {
			throw new UnsupportedOperationException();
		}

		@Override
		public Void get(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isCancelled() {
			return mIsCancelled;
		}

		@Override
		public boolean isDone() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Column names of the cache tables that buildDatabases creates.
	 */
	private static class TocTable {
		public static final String TABLE_NAME = "toc";

		public static class Columns {
			public static final String BOOK_ID = "book_id";
			public static final String FILE_SIZE = "file_size";
			public static final String KERNEL_VERSION = "kernel_version";
			public static final String MODIFIED_DATE = "modified_date";
			public static final String TOC_DATA = "toc_data";
			public static final String TOC_ID = "toc_id";
		}
	}

	private static class TypesettingTable {
		public static final String TABLE_NAME = "typesetting";

		public static class Columns {
			public static final String BOOK_DIGEST = "book_digest";
			public static final String BOOK_ID = "book_id";
			public static final String FILE_SIZE = "file_size";
			public static final String KERNEL_VERSION = "kernel_version";
			public static final String LAYOUT_PARAMS = "layout_params";
			public static final String MODIFIED_DATE = "modified_date";
			public static final String PAGINATION_RESULT = "pagination_result";
			public static final String TYPESETTING_ID = "typesetting_id";
		}
	}

	/**
	 * Gives Book and BookCategory access to this shelf's lock, directories, databases, task queue
	 * and notifications.
	 */
	private class BookshelfContextImpl implements BookshelfContext {
		@Override
		public Object getLock() {
			return Bookshelf.this;
		}

		@Override
		public File getCoverDir() {
			return mCoverDir;
		}

		@Override
		public File getCloudLocalDir() {
			return mCloudLocalDir;
		}

		/**
		 * Negative ids are categories and the rest books, matching genCategoryId counting down and
		 * genBookId counting up: -11 resolves to a category, 42 to a book.
		 */
		@Override
		public BookshelfItem getBookshelfItem(long itemId) {
			return itemId < 0 ? getCategoryById(itemId) : getBookById(itemId);
		}

		@Override
		public ManagedDatabase getMainDb() {
			return mDb;
		}

		@Override
		public ManagedDatabase getCacheDb() {
			return mCacheDb;
		}

		/**
		 * Stores the current time as priority so the latest scheduled book leads when the queue is
		 * reloaded, moves the book to the head of the in-memory queue (removing it first so it
		 * appears once) and starts the task chain if it is idle.
		 */
		@Override
		public void scheduleBookTask(Book book) {
			book.setTaskPriority(System.currentTimeMillis());
			book.flush();
			mScheduledBookList.remove(book);
			mScheduledBookList.addFirst(book);
			runTasks();
		}

		/**
		 * Each call posts its own Runnable, so unlike notifyItemsChanged these notices are not
		 * merged.
		 */
		@Override
		public void notifyItemChanged(final BookshelfItem item,
				final int changeFlags) {
			mNotifier.post(new Runnable() {
				public void run() {
					for (OnItemChangeListener listener : mOnItemChangeListenerList) {
						listener.onItemChanged(item, changeFlags);
					}
				}
			});
		}

		@Override
		public void notifySerialFetchOk(Book book, String chapter) {
			for (OnItemChangeListener listener : mOnItemChangeListenerList) {
				listener.onSerialFetchOk(book, chapter);
			}
		}

		@Override
		public void notifySerialFetchError(Book book, String chapter) {
			for (OnItemChangeListener listener : mOnItemChangeListenerList) {
				listener.onSerialFetchError(book, chapter);
			}
		}
	}

	/**
	 * Runs the pending task of one book per AsyncTask and starts a fresh one while the queue is
	 * not empty.
	 */
	private class BookTask extends AsyncTask<Void, Void, Void> {
		private Runnable mTask = null;

		/**
		 * Runs on the main thread: books at the head with no pending task get priority 0, are
		 * saved so the constructor will not load them again, and leave the queue. The first book
		 * with a task stays queued, so a later run asks it again and removes it once it has none.
		 */
		@Override
		protected void onPreExecute() {
			Iterator<Book> iterator = mScheduledBookList.iterator();
			while (iterator.hasNext()) {
				Book book = iterator.next();
				mTask = book.getPendingTask();
				if (mTask != null) {
					break;
				}
				book.setTaskPriority(0);
				book.flush();
				iterator.remove();
			}
		}

		/**
		 * Runs the task off the main thread, then sleeps 100 ms before the next run.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (mTask != null) {
				mTask.run();
			}

			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}

			return null;
		}

		/**
		 * A new BookTask is needed because an AsyncTask can execute only once; with an empty queue
		 * mRunningTask is cleared so runTasks can start a new chain.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (mScheduledBookList.size() > 0) {
				mRunningTask = new BookTask();
				mRunningTask.execute();
			} else {
				mRunningTask = null;
			}
		}
	}

	/**
	 * Creates the EPUB document with the app font file and a callback that stores and restores
	 * pagination in the cache database, wraps the caller's listener, and opens it with the book's
	 * open params. The pagination callbacks take the shelf lock themselves.
	 */
	private EpubDocument doOpenEpub(final Book book,
			final EpubDocumentListener listener) {
		EpubDocument document = new EpubDocument(book.getBookUri(), Uri
				.fromFile(ReaderEnv.get().getAppZhFontFile()).toString(),
				new EpubDocumentCallback() {
					@Override
					public void refreshManifest(EpubManifest manifest) {
						refreshSerialBookManifest(book, manifest);
					}

					// Adds a typesetting row with kernel version, layout params text, file size
					// and modification time, so restorePaginationResult can tell stale results
					// apart; pages are stored with Java serialization. Earlier rows for the book
					// are kept.
					@Override
					public void savePaginationResult(EpubDocument document,
							EpubOpenParams openParams,
							EpubLayoutParams layoutParams, long[][] pages) {
						synchronized (Bookshelf.this) {
							mCacheDb.beginTransaction();
							try {
								ContentValues cacheValues = new ContentValues();
								cacheValues
										.put(TypesettingTable.Columns.BOOK_ID,
												book.getItemId());
								cacheValues.put(
										TypesettingTable.Columns.KERNEL_VERSION,
										EpubEngine.get().getKernelVersion());
								cacheValues.put(
										TypesettingTable.Columns.LAYOUT_PARAMS,
										layoutParams.toString());
								cacheValues
										.put(TypesettingTable.Columns.FILE_SIZE,
												document.getFile().length());
								cacheValues
										.put(TypesettingTable.Columns.MODIFIED_DATE,
												document.getFile()
														.lastModified());

								// For incremental opens the digest has one byte per manifest
								// chapter, 1 when that serial chapter was fetched; chapters
								// fetched, missing, fetched give 1, 0, 1.
								if (openParams instanceof EpubIncParams) {
									EpubManifest manifest = ((EpubIncParams) openParams).mManifest;
									EpubChapterItem[] chapterItems = manifest
											.getChapters();
									byte[] bookDigest = new byte[chapterItems.length];
									for (int i = 0; i < chapterItems.length; ++i) {
										bookDigest[i] = (byte) (book
												.isSerialChapterFetched(chapterItems[i]
														.getItemId()) ? 1 : 0);
									}

									cacheValues.put(
											TypesettingTable.Columns.BOOK_DIGEST,
											bookDigest);
								}
								ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
								ObjectOutputStream objectOut = new ObjectOutputStream(
										bytesOut);
								objectOut.writeObject(pages);
								cacheValues
										.put(TypesettingTable.Columns.PAGINATION_RESULT,
												bytesOut.toByteArray());

								mCacheDb.insert(TypesettingTable.TABLE_NAME,
										null, cacheValues);

								mCacheDb.setTransactionSuccessful();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								mCacheDb.endTransaction();
							}
						}
					}

					// Walks the book's rows from last to first, so the newest saved result is
					// tried first. A row from a changed file, another kernel version or a
					// different digest marks the whole book's cache for deletion and ends the
					// search with null; rows with other layout params are skipped; the first
					// matching row is deserialised and returned.
					@Override
					public long[][] restorePaginationResult(
							EpubDocument document, EpubOpenParams openParams,
							EpubLayoutParams layoutParams) {
						synchronized (Bookshelf.this) {
							long[][] pages = null;
							Cursor cursor = null;
							try {
								byte[] openDigest = null;
								if (openParams instanceof EpubIncParams) {
									EpubManifest manifest = ((EpubIncParams) openParams).mManifest;
									EpubChapterItem[] chapterItems = manifest
											.getChapters();
									openDigest = new byte[chapterItems.length];
									for (int i = 0; i < chapterItems.length; ++i) {
										openDigest[i] = (byte) (book
												.isSerialChapterFetched(chapterItems[i]
														.getItemId()) ? 1 : 0);
									}
								}

								cursor = mCacheDb
										.rawQuery(
												String.format(
														"SELECT * FROM %s WHERE %s = \"%s\"",
														TypesettingTable.TABLE_NAME,
														TypesettingTable.Columns.BOOK_ID,
														Long.toString(book
																.getItemId())),
												null);

								boolean shouldClean = false;
								// Moving past the last row lets moveToPrevious visit the rows from
								// the end backwards.
								cursor.moveToPosition(cursor.getCount());
								while (cursor.moveToPrevious()) {
									File file = document.getFile();
									long fileSize = cursor
											.getLong(cursor
													.getColumnIndex(TypesettingTable.Columns.FILE_SIZE));
									long modifiedDate = cursor
											.getLong(cursor
													.getColumnIndex(TypesettingTable.Columns.MODIFIED_DATE));
									String kernelVersion = cursor
											.getString(cursor
													.getColumnIndex(TypesettingTable.Columns.KERNEL_VERSION));
									byte[] bookDigest = cursor
											.isNull(cursor
													.getColumnIndex(TypesettingTable.Columns.BOOK_DIGEST)) ? null
											: cursor.getBlob(cursor
													.getColumnIndex(TypesettingTable.Columns.BOOK_DIGEST));
									// By operator precedence this reads (not a directory and size
									// or date changed) or kernel version changed, so for a
									// directory book only the kernel version is compared.
									if (!file.isDirectory()
											&& (fileSize != file.length()
											|| modifiedDate != file
													.lastModified())
											|| !kernelVersion
													.equals(EpubEngine.get()
															.getKernelVersion())) {
										shouldClean = true;
										break;
									}

									// The reference check lets two null digests pass; otherwise
									// both must exist with equal length and bytes. A stored 1, 0,
									// 1 against a current 1, 1, 1 differs at index 1 and clears
									// the cache.
									if (bookDigest != openDigest) {
										if (bookDigest == null
												|| openDigest == null
												|| bookDigest.length != openDigest.length) {
											shouldClean = true;
											break;
										}

										shouldClean = false;
										for (int i = 0; i < bookDigest.length; ++i) {
											if (bookDigest[i] != openDigest[i]) {
												shouldClean = true;
												break;
											}
										}

										if (shouldClean) {
											break;
										}
									}

									EpubLayoutParams lp = EpubLayoutParams
											.valueOf(cursor.getString(cursor
													.getColumnIndex(TypesettingTable.Columns.LAYOUT_PARAMS)));
									// A row with other layout params is not stale, just not the
									// one wanted, so the search moves on to older rows.
									if (lp == null || !layoutParams.equals(lp)) {
										continue;
									}

									byte[] serialized = cursor
											.getBlob(cursor
													.getColumnIndex(TypesettingTable.Columns.PAGINATION_RESULT));

									ByteArrayInputStream bytesIn = new ByteArrayInputStream(
											serialized);
									ObjectInputStream objectIn = new ObjectInputStream(
											bytesIn);
									// A blob that fails to deserialise gives null pages and ends
									// the search without clearing the cache.
									try {
										pages = (long[][]) objectIn
												.readObject();
									} catch (Exception e) {
										e.printStackTrace();
										pages = null;
									}
									break;
								}

								// Deletes every typesetting row of the book, not only the stale
								// one.
								if (shouldClean) {
									mCacheDb.beginTransaction();
									try {
										String sqlDelPages = String.format(
												"DELETE FROM %s WHERE %s = \"%s\"",
												TypesettingTable.TABLE_NAME,
												TypesettingTable.Columns.BOOK_ID,
												Long.toString(book.getItemId()));
										mCacheDb.execSQL(sqlDelPages);

										mCacheDb.setTransactionSuccessful();
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										mCacheDb.endTransaction();
									}
								}

								return pages;
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
							return null;
						}
					}
				});

		// Forwards each event to the caller's listener, which may be null.
		document.addDocumentListener(new EpubDocumentListener() {
			@Override
			public void onFindTextCompleted(Document doc, FindTextResult result) {
				if (listener != null) {
					listener.onFindTextCompleted(doc, result);
				}
			}

			// Before forwarding, copies the revision reported by the document onto the book when
			// it is non-empty and different, then aligns the local reading-info revision with it;
			// neither change is flushed here.
			@Override
			public void onDocOpened(Document doc) {

				String bookUuid = ((EpubDocument) doc).getBookRevision();

				if (!TextUtils.isEmpty(bookUuid)
						&& !bookUuid.equals(book.getBookRevision())) {
					book.setBookRevision(bookUuid);
				}

				if (!TextUtils.isEmpty(book.getBookRevision())
						&& !book.getBookRevision().equals(
								book.getLocalReadingInfoRevision())) {
					book.setLocalReadingInfoRevision(book.getBookRevision());
				}

				if (listener != null) {
					listener.onDocOpened(doc);
				}
			}

			@Override
			public void onDocOpenFailed(Document doc) {
				if (listener != null) {
					listener.onDocOpenFailed(doc);
				}
			}

			@Override
			public void onDocClosed(Document doc) {
				if (listener != null) {
					listener.onDocClosed(doc);
				}
			}

			@Override
			public void onPaginating(Document doc, float progress) {
				if (listener != null) {
					listener.onPaginating(doc, progress);
				}
			}

			@Override
			public void onPageCountChanged(Document doc, long pageCount) {
				if (listener != null) {
					listener.onPageCountChanged(doc, pageCount);
				}
			}

			@Override
			public void onChapterPageCountChanged(EpubDocument document,
					long chapterId, long pageCount) {
				if (listener != null) {
					listener.onChapterPageCountChanged(document, chapterId,
							pageCount);
				}
			}

			@Override
			public void onChapterCountChanged(EpubDocument document,
					long chapterCount) {
				if (listener != null) {
					listener.onChapterCountChanged(document, chapterCount);
				}
			}
		});

		// The book's open params must be EpubOpenParams, or the cast throws before open is called.
		EpubOpenParams openParams = (EpubOpenParams) book.getOpenParams();
		document.open(openParams);
		return document;
	}

	/**
	 * Gives each manifest chapter a path: chapters listed as invalid get the empty path, those
	 * with a file named by their id in the book directory keep that id, the rest get the blank
	 * path. Invalid chapter files are deleted first and the invalid list is cleared and saved, so
	 * the empty marking lasts only for this refresh. With invalid c2 and a directory holding c1,
	 * chapters c1, c2, c3 get c1, empty and blank.
	 */
	private final void refreshSerialBookManifest(Book book,
			EpubManifest manifest) {
		File bookDir = new File(book.getBookPath());

		String[] invalidChapters = book.getInvalidSerialChapters();
		LinkedList<String> invalidChapterList = new LinkedList<String>();
		if (invalidChapters.length > 0) {
			invalidChapterList.addAll(Arrays.asList(invalidChapters));

			for (int i = 0; i < invalidChapters.length; ++i) {
				File file = new File(bookDir, invalidChapters[i]);
				if (file.exists()) {
					file.delete();
				}
			}
			book.clearInvalidSerialChapters();
			book.flush();
		}

		String[] list = bookDir.list();
		// File.list returns null for a missing or unreadable directory; the placeholder array
		// keeps the lookup loop below running.
		if (list == null) {
			list = new String[] { "" };
		}

		EpubChapterItem[] chapterItems = manifest.getChapters();
		for (int index = 0; index < chapterItems.length; ++index) {
			if (!invalidChapterList.contains(chapterItems[index].getItemId())) {
				boolean found = false;
				for (int i = 0; i < list.length; ++i) {
					if (list[i].equals(chapterItems[index].getItemId())) {
						found = true;
						break;
					}
				}
				if (!found) {
					chapterItems[index].setItemPath(BLANK_CHAPTER_PATH);
				} else {
					chapterItems[index].setItemPath(chapterItems[index]
							.getItemId());
				}
			} else {
				chapterItems[index].setItemPath(EMPTY_CHAPTER_PATH);
			}
		}
	}

	/**
	 * Appends whereClause after SELECT _id FROM books and resolves each id through mBookMap; any
	 * error gives an empty list.
	 */
	private LinkedList<Book> queryBookList(String whereClause) {
		LinkedList<Book> books = new LinkedList<Book>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(String.format("SELECT _id FROM %1$s %2$s",
					"books", whereClause), null);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				Book book = mBookMap.get(id);
				books.add(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new LinkedList<Book>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}

	/**
	 * Queued calibrations in arrival order, and the ids of books whose calibration is running;
	 * executeQueuedfuzzyCalibration starts one only when the id is absent, so at most one runs per
	 * book.
	 */
	private final ArrayList<AnnotationsCalibrationOperation> mCalibrationOperations = new ArrayList<Bookshelf.AnnotationsCalibrationOperation>();
	private final Set<Long> mCalibratingBookIds = new HashSet<Long>();

	/**
	 * Only EPUB books that are not TIMED and whose source type is QzBook or QzMagazine are
	 * calibrated; others report unneeded at once. With isolateConcurrent the listener joins the
	 * latest queued operation for the same book, if any; otherwise a new operation is queued. The
	 * book's queue is then started.
	 */
	private void fuzzyCalibrateLocalAnnotations(Book book,
			AnnotationsCalibrationListener listener, boolean isolateConcurrent) {
		if (book.getBookFormat() != BookFormat.EPUB
				|| book.getBookType() == BookType.TIMED) {
			listener.onCalibrationUnneeded();
			return;
		}

		int sourceType = book.getBookSourceType();
		if (sourceType != BookSourceType.QzBook && sourceType != BookSourceType.QzMagazine) {
			listener.onCalibrationUnneeded();
			return;
		}

		AnnotationsCalibrationOperation mergedOperation = null;
		if (isolateConcurrent) {
			mergedOperation = null;
			for (int i = mCalibrationOperations.size() - 1; i >= 0; --i) {
				AnnotationsCalibrationOperation item = mCalibrationOperations
						.get(i);
				if (item.mBook.getItemId() == book.getItemId()) {
					mergedOperation = item;
					break;
				}
			}
		}

		if (mergedOperation == null) {
			mergedOperation = new AnnotationsCalibrationOperation(book);
			mCalibrationOperations.add(mergedOperation);
		}
		mergedOperation.mListeners.add(listener);
		executeQueuedfuzzyCalibration(mergedOperation.mBook);
	}

	/**
	 * Succeeds at once when no calibration is running for the book; otherwise joins the queued
	 * operation so the listener fires when it ends.
	 */
	private void waitFuzzyCalibrationFinished(Book book,
			AnnotationsCalibrationListener listener) {
		if (!mCalibratingBookIds.contains(book.getItemId())) {
			listener.onCalibrationSuceeded();
			return;
		}
		fuzzyCalibrateLocalAnnotations(book, listener, true);
	}

	/**
	 * Starts the first queued operation for the book unless one is running. When it ends the
	 * operation leaves the queue, the id is released and this method runs again, so a book's
	 * operations run one after another in queue order.
	 */
	private void executeQueuedfuzzyCalibration(final Book book) {
		if (mCalibratingBookIds.contains(book.getItemId())) {
			return;
		}

		AnnotationsCalibrationOperation executingOperation = null;
		for (final AnnotationsCalibrationOperation item : mCalibrationOperations) {
			if (item.mBook.getItemId() == book.getItemId()) {
				executingOperation = item;
				break;
			}
		}

		if (executingOperation == null) {
			return;
		}

		mCalibratingBookIds.add(book.getItemId());
		final AnnotationsCalibrationOperation operation = executingOperation;
		fuzzyCalibrateLocalAnnotations(executingOperation,
				new AnnotationsCalibrationListener() {
					@Override
					public void onCalibrationSuceeded() {
						operation.onCalibrationSuceeded();
						onCalibrationFinished();
					}

					@Override
					public void onCalibrationFailed() {
						operation.onCalibrationFailed();
						onCalibrationFinished();
					}

					@Override
					public void onCalibrationUnneeded() {
						operation.onCalibrationUnneeded();
						onCalibrationFinished();
					}

					private void onCalibrationFinished() {
						mCalibrationOperations.remove(operation);
						mCalibratingBookIds.remove(operation.mBook.getItemId());
						executeQueuedfuzzyCalibration(book);
					}
				});
	}

	/**
	 * Calibrates copies of the annotations in a background AsyncTask, leaving the book's own
	 * annotations untouched while the engine works; on success the copies replace them through
	 * updateAnnotations. Every result reaches the listener on the main thread.
	 */
	private void fuzzyCalibrateLocalAnnotations(
			final AnnotationsCalibrationOperation operation,
			final AnnotationsCalibrationListener listener) {
		final Book book = operation.mBook;
		Annotation[] annotations = book.getAnnotations();
		final Annotation[] annotationCopies = new Annotation[annotations.length];
		for (int i = 0; i < annotations.length; ++i) {
			annotationCopies[i] = annotations[i].copy();
		}

		AsyncTaskUtils.exe(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				fuzzyCalibrateLocalAnnotations(book, annotationCopies,
						new AnnotationsCalibrationListener() {
							@Override
							public void onCalibrationSuceeded() {
								MainThread.run(new Runnable() {
									@Override
									public void run() {
										book.updateAnnotations(Arrays
												.asList(annotationCopies));
										listener.onCalibrationSuceeded();
									}
								});
							}

							@Override
							public void onCalibrationFailed() {
								MainThread.run(new Runnable() {
									@Override
									public void run() {
										listener.onCalibrationFailed();
									}
								});
							}

							@Override
							public void onCalibrationUnneeded() {
								MainThread.run(new Runnable() {
									@Override
									public void run() {
										listener.onCalibrationUnneeded();
									}
								});
							}
						});
				return null;
			}
		}, new Void[0]);
	}

	/**
	 * Runs on the background thread: builds a selection per annotation from its anchors and
	 * original sample, opens a separate engine handle for the book and asks the engine to
	 * calibrate all selections. A null engine book reports failure, a true result copies the new
	 * anchors and samples back, and false reports unneeded. The handle is closed in finally on
	 * every path.
	 */
	private void fuzzyCalibrateLocalAnnotations(final Book book,
			Annotation[] annotations, AnnotationsCalibrationListener listener) {
		ArrayList<DocumentSelection<EpubTextAnchor>> selections = new ArrayList<DocumentSelection<EpubTextAnchor>>(
				annotations.length);
		HashMap<DocumentSelection<EpubTextAnchor>, Annotation> annotationMap = new HashMap<DocumentSelection<EpubTextAnchor>, Annotation>();
		for (Annotation annotation : annotations) {
			EpubCharAnchor startAnchor = annotation
					.getStartAnchor();
			EpubCharAnchor endAnchor = annotation
					.getEndAnchor();
			EpubTextAnchor anchor = EpubEngineHelper.getTextAnchor(
					startAnchor, endAnchor);
			DocumentSelection<EpubTextAnchor> selection = new DocumentSelection<EpubTextAnchor>(
					anchor, annotation.getOriginalSample());
			selections.add(selection);
			annotationMap.put(selection, annotation);
		}

		EpubOpenParams params = (EpubOpenParams) book.getOpenParams();
		EpubOpenResult openResult = EpubEngineHelper.openEpub(
				book.getBookUri(), params);
		Log.e("Alex", "fuzzyCalibrateLocalAnnotations");
		try {
			QzeBook dkeBook = openResult.mDkeBook;
			if (dkeBook == null) {
				listener.onCalibrationFailed();
			} else if (EpubEngineHelper.fuzzyCalibrateSelections(dkeBook,
					selections)) {
				for (DocumentSelection<EpubTextAnchor> selection : selections) {
					Annotation annotation = annotationMap.get(selection);
					annotation.setStartAnchor(selection.getTextAnchor()
							.getStartAnchor());
					annotation.setEndAnchor(selection.getTextAnchor()
							.getEndAnchor());
					annotation.setSample(selection.getSampleText());
				}
				listener.onCalibrationSuceeded();
			} else {
				listener.onCalibrationUnneeded();
			}
			return;
		} finally {
			EpubEngineHelper.closeEpub(openResult);
		}
	}


	/**
	 * Removing the pending post before posting again means several changes within one main-loop
	 * turn produce one onItemsChanged; three removals in a row give one callback.
	 */
	private void notifyItemsChanged() {
		mNotifier.removeCallbacks(mNotifyItemsChanged);
		mNotifier.post(mNotifyItemsChanged);
	}

	/**
	 * Does nothing while a chain is running, because the running task's onPostExecute keeps going
	 * until the queue is empty.
	 */
	private void runTasks() {
		if (mRunningTask != null) {
			return;
		}

		mRunningTask = new BookTask();
		mRunningTask.execute();
	}

	@Override
	public void OnDownloadStoragePathChanged() {

	}

	public void getBookIDs() {

	}

	public void getBookIdsFromNet(Context context) {

	}

}
