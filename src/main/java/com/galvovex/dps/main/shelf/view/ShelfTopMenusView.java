/*
 * Drives the bookshelf's top bar by switching among three header layouts (default, search results,
 * sort/edit), opening popup menus and forwarding user actions to an ITopMenuOnClickCallBack. In
 * edit mode it holds the book IDs pushed in through selectedBooksChanged. It uses them to create a
 * local group, or to delete books in a background task that removes database rows, files, covers
 * and EPUB settings, notes and bookmarks. Import scans per-type local folders and a dpub folder,
 * inserts or updates TextBook rows with generated covers, then hands dpub files to a
 * DeCompressService. The end of an import is reported through mHandler, which hides the progress
 * bar and asks the callback to refresh. bindViews and addTopMenuOnClickCallBack must run before
 * any click, since views and the callback are used without null checks.
 */
package com.galvovex.dps.main.shelf.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.main.shelf.impl.IOnPopListOnClickListener;
import com.galvovex.dps.main.shelf.impl.IOnPopSearchOnClickListener;
import com.galvovex.dps.main.shelf.impl.ITopMenuOnClickCallBack;
import com.galvovex.dps.main.shelf.impl.ITopShelfTypeOnClickCallBack;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.decompress.DeCompressService;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.ebookdroid.common.bitmaps.BitmapManager;
import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.codec.CodecDocument;
import org.ebookdroid.core.codec.CodecPage;
import org.ebookdroid.droids.mupdf.codec.PdfContext;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.Book;
import org.json.JSONObject;

/**
 * Implementing IOnBooksSelectedChangedListener lets the shelf push its current selection into
 * mBookIDs, which the group and delete actions then read.
 */
public class ShelfTopMenusView implements IOnBooksSelectedChangedListener {

	/**
	 * The three header variants; changeLayoutStatus shows one of them and hides the rest.
	 */
	private RelativeLayout mRlayoutTopDefaultMenu;
	private RelativeLayout mRlayoutSearchListMenu;
	private RelativeLayout mRlayoutSortShelfMenu;

	/**
	 * Filled by bindViews in the order default, search list, sort; changeLayoutStatus walks this
	 * list to hide every layout except the one being shown.
	 */
	private List<View> layouts = new ArrayList<View>();

	private ImageView mIvFunctionList, mIvSearch;
	private RelativeLayout mRlFunctionList, mRlSearch;
	private LinearLayout mRlTopLayout;
	private TextView mTvSearchListBack;
	private TextView mTvSortSelecteAll, mTvSortDelete, mTvSortCompleted, mTvSortGroup;

	private ShelfTypeView mTopShelfTypeView;

	private Context mContext;
	
	/**
	 * Holds the list object handed to selectedBooksChanged, not a copy, so clearing it on
	 * "completed" also empties the caller's list.
	 */
	private List<String> mBookIDs = new ArrayList<String>();
	/**
	 * Collects every ID removed by DeleteBookTask so onPostExecute can report child rows along
	 * with the selected ones.
	 */
	private List<String> mChildBookIDs = new ArrayList<String>();

	/**
	 * Opened lazily by deleteBook only when an EPUB (type 2) book is removed, and closed once at
	 * the end of doInBackground.
	 */
	private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;
	private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;
	private TextBookSQLiteDatabase mBookSQLiteDatabase = null;
	private Activity mActivity;
	private ProgressBar progressbar;

	/**
	 * Set when loadFile finds files or loadDefaultEpub runs; it decides whether a dpub error or an
	 * empty dpub folder still ends in the refresh message 2.
	 */
	private boolean mHasBook = false;
	private DeCompressService deCompressService;
	/**
	 * Latest list given to startDeCompress; the completion listener reads its first entry, so it
	 * must be assigned before decompression starts.
	 */
	private ArrayList<String> mDpubList;
	private boolean mHasDpubBook = false;
	/**
	 * Keeps the progress bar from being made visible more than once per import; loadFiles resets
	 * it to false.
	 */
	private boolean mShowProcess;
	/**
	 * Local toggle for the select-all button; it tracks only this button's clicks, not the shelf's
	 * real selection.
	 */
	boolean isSelectAll = false;
	/**
	 * Preferences file "data"; its "user_id" owns records and EPUB data, read with default "xxx"
	 * in most places and "" when creating a group.
	 */
	private SharedPreferences sp;

	private ITopMenuOnClickCallBack mTopMenuOnClickCallBack = null;

	/**
	 * The context serves the database, preferences, dialogs and activity starts. The progress bar
	 * is shown and hidden by delete and import, and several of those paths use it without a null
	 * check.
	 */
	public ShelfTopMenusView(Context context, Activity activity, ProgressBar pb) {
		this.mActivity = activity;
		this.mContext = context;
		this.progressbar = pb;
		mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/**
	 * The callback receives every shelf command from this class and is called without a null
	 * check, so it must be set before the user can click.
	 */
	public void addTopMenuOnClickCallBack(ITopMenuOnClickCallBack cb) {
		this.mTopMenuOnClickCallBack = cb;
	}

	/**
	 * Optional; when set, its background is recolored on leaving edit mode or entering search
	 * results.
	 */
	public void setTopLayout(LinearLayout layout) {
		mRlTopLayout = layout;
	}

	/**
	 * Must be called with a view that contains every ID looked up here, since the results are used
	 * directly.
	 */
	public void bindViews(View parent) {
		mRlayoutTopDefaultMenu = (RelativeLayout) parent.findViewById(R.id.layout_shelf_normal);
		mRlayoutSearchListMenu = (RelativeLayout) parent.findViewById(R.id.layout_searchlist_top);
		mRlayoutSortShelfMenu = (RelativeLayout) parent.findViewById(R.id.layout_sort_shelf_top);

		// Appending in this order fixes which layouts changeLayoutStatus compares and hides.
		layouts.add(mRlayoutTopDefaultMenu);
		layouts.add(mRlayoutSearchListMenu);
		layouts.add(mRlayoutSortShelfMenu);

		mTvSearchListBack = (TextView) parent.findViewById(R.id.tv_search_back);

		mTopShelfTypeView = (ShelfTypeView) parent.findViewById(R.id.id_indicator);
		mTopShelfTypeView.setVisibility(View.GONE);
		// The flag is committed synchronously before forwarding the command, so whatever handles
		// SHELF_LOCAL or SHELF_CLOUD already sees the new value of "cloudshelf_show".
		mTopShelfTypeView.addTopShelfMenuOnClickCallBack(new ITopShelfTypeOnClickCallBack() {

			@Override
			public void doCommand(EBookCommand cmd) {
				switch (cmd) {
				case SHELF_LOCAL:
					sp.edit().putBoolean("cloudshelf_show", false).commit();
					mTopMenuOnClickCallBack.doCommand(EBookCommand.SHELF_LOCAL);
					Log.i("devB", "shelf_local被点击" + sp.getBoolean("fromCloud", false));
					break;
				case SHELF_CLOUD:
					sp.edit().putBoolean("cloudshelf_show", true).commit();
					mTopMenuOnClickCallBack.doCommand(EBookCommand.SHELF_CLOUD);
					break;
				default:
					break;
				}
			}

		});
		mIvFunctionList = (ImageView) parent.findViewById(R.id.book_shelf_list);
		mRlFunctionList = (RelativeLayout) parent.findViewById(R.id.book_shelf_list_layout);

		mIvSearch = (ImageView) parent.findViewById(R.id.book_shelf_search);
		mRlSearch = (RelativeLayout) parent.findViewById(R.id.book_shelf_search_layout);
		mTvSortSelecteAll = (TextView) parent.findViewById(R.id.tv_sort_shelf_selectall);
		mTvSortDelete = (TextView) parent.findViewById(R.id.tv_sort_delete);
		mTvSortCompleted = (TextView) parent.findViewById(R.id.tv_sort_completed);
		mTvSortGroup = (TextView) parent.findViewById(R.id.tv_sort_group);
		// The group button starts hidden but still gets the shared listener below, so making it
		// visible later is enough to enable grouping.
		mTvSortGroup.setVisibility(View.GONE);
		
		// 自定义分组监听
		mTvSortGroup.setOnClickListener(mViewClickListener);

		// 完成编辑监听
		mTvSortCompleted.setOnClickListener(mViewClickListener);

		// 删除图书监听
		mTvSortDelete.setOnClickListener(mViewClickListener);

		mTvSortSelecteAll.setOnClickListener(mViewClickListener);

		// 标准搜索页面返回监听事件
		mTvSearchListBack.setOnClickListener(mViewClickListener);

		// 顶部操作集合图标点击
		mIvFunctionList.setOnClickListener(mViewClickListener);

		// 顶部搜索图标点击
		mIvSearch.setOnClickListener(mViewClickListener);

		// 顶部搜索图标点击
		mRlSearch.setOnClickListener(mViewClickListener);

		// 顶部操作集合图标点击
		mRlFunctionList.setOnClickListener(mViewClickListener);
	}

	// 添加自定义分组
	private void showCreateNewGroupConfirmDialog() {
		// A bare EditText with no background serves as the name field inside the custom
		// AlertDialog.
		final EditText et = new EditText(mContext);
		et.setHint(mContext.getString(R.string.create_group_confirm));
		et.setBackgroundResource(0);
		et.setTextSize(15);
		final AlertDialog alert = new AlertDialog(mContext).builder().setTitle(mContext.getString(R.string.create_group_title)).addView(et)
				.setPositiveButton("分组", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						localCreateFile(et.getText().toString());
					}

					// Names that are empty or only whitespace are rejected with a toast before
					// anything is written. Otherwise a group record of type 8 and belongType 3 is
					// inserted, then each selected book gets the group ID appended to its comma
					// list in belong. For example, a belong of "A," becomes "A,G," for group ID G.
					private void localCreateFile(String fileName) {
						if (fileName.trim().length() == 0) {
							Toast.makeText(mContext, "自定义分组创建失败,名称不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						TextBook tb = new TextBook();
						tb.setGroup("全部");
						tb.setBelongType(3);
						// The group ID is the current time in milliseconds as a string; the member
						// books refer to it through their belong field.
						tb.setTextBookId(System.currentTimeMillis() + "");
						tb.setTextBookName(fileName.trim());
						tb.setDownloadType(0);
						tb.setHasDeCompressed(1);
						tb.setHasAccredit(1);
						tb.setIsDeleted(0);
						tb.setFinish(1);
						tb.setBookOrder("0,");
						tb.setBookType(8);
						tb.setUserID(sp.getString("user_id", ""));
						tb.setLocalCreated("yes");
						mBookSQLiteDatabase.insertTextBook(tb);

						for (String id : mBookIDs) {
							// Every selected ID must still have a row, because the fetched book is
							// dereferenced at once.
							TextBook temp = mBookSQLiteDatabase.getTextBookById(id);
							temp.setBelong((temp.getBelong() == null ? "" : temp.getBelong()) + tb.getTextBookId() + ",");
							temp.setLocalCreated("yes");
							mBookSQLiteDatabase.updateTextBook(temp);
						}

						// UPDATE_TEXTBOOK makes the shelf reload so the new group and its members
						// appear.
						mTopMenuOnClickCallBack.doCommand(EBookCommand.UPDATE_TEXTBOOK);
					}
				}).setNegativeButton(mContext.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		alert.show();
	}

	// 显示分组提示
	private void showTips() {
		String tips = "分组中不能包含多文件/资源包\n\r 请移除选中的多文件/资源包";
		SpannableString span = new SpannableString(tips);
		// The 0.8 size span starts at the first "请" and runs to the end, so only the second
		// sentence of the tip is drawn smaller.
		span.setSpan(new RelativeSizeSpan(0.8f), tips.indexOf("请"), tips.length(), 0);
		final AlertDialog alertTips = new AlertDialog(mContext).builder().setTitle(span).setTvGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
				.setPositiveButton("好的", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		alertTips.show();
	}

	// 显示提示
	private void showDeleteBookConfirmDialog() {
		final AlertDialog alertTips = new AlertDialog(mContext).builder().setTitle(mContext.getString(R.string.confirm_delete))
				.setTvGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
					}
				}).setPositiveButton("确认", new View.OnClickListener() {
					public void onClick(View v) {
						new DeleteBookTask().execute();
					}
				});
		alertTips.show();
	}

	/**
	 * Deletes the selected books off the UI thread, branching on the stored book type. Removed IDs
	 * are collected in mChildBookIDs and reported to the callback from onPostExecute on the UI
	 * thread.
	 */
	class DeleteBookTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Type 6 rows are removed together with their answer records through
			// DaoFactory.clearPaper, and their ID is added to mChildBookIDs by hand because
			// deleteBook is not used for them.
			for (String bookID : mBookIDs) {
				if (mBookSQLiteDatabase.getTextBookType(bookID) == 6) {
					mChildBookIDs.add(bookID);
					LogTag.i("CF", "paper: " + bookID);
					mBookSQLiteDatabase.deleteBookById(bookID);
					
					DaoFactory.clearPaper(bookID); // 删除答题记录
					String dirPath = Constants.PAPER_BASE_PATH + File.separator + bookID;
					
				} else if (mBookSQLiteDatabase.getTextBookType(bookID) == 7) {
					TextBook tempBook = mBookSQLiteDatabase.getTextBookById(bookID);
					if (tempBook.getLocalCreated() == null || !tempBook.getLocalCreated().equals("yes")) {
						ArrayList<TextBook> childBooks = getBooks(bookID);
						// delete books in multi files
						for (TextBook book : childBooks) {
							deleteBook(book.getTextBookId());
						}
					} else {
						ArrayList<TextBook> childBooks = getBooks(bookID);
						for (TextBook book : childBooks) {
							book.setLocalCreated(null);
							mBookSQLiteDatabase.updateTextBook(book);
						}
						mBookSQLiteDatabase.deleteBookById(bookID);
					}
				} else if (mBookSQLiteDatabase.getTextBookType(bookID) == 8) {
					LogTag.i("CF", "multi books: " + bookID);
					TextBook tempBook = mBookSQLiteDatabase.getTextBookById(bookID);
					// The null check matters here because getTextBookById may return null for an
					// ID with no row.
					if (tempBook != null && (tempBook.getLocalCreated() != null && tempBook.getLocalCreated().equals("yes"))) {
						ArrayList<TextBook> childBooks = getBooks(bookID);
						for (TextBook book : childBooks) {
							book.setLocalCreated(null);
							book.setBelong(null);
							mBookSQLiteDatabase.updateTextBook(book);
						}
						mBookSQLiteDatabase.deleteBookById(bookID);
					} else {
						ArrayList<TextBook> childBooks = getBooks(bookID);
						// delete books in localfiles
						for (TextBook book : childBooks) {
							if (mBookSQLiteDatabase.getTextBookType(book.getTextBookId()) == 6) {
								LogTag.i("CF", "paper: " + book.getBookName());
								mBookSQLiteDatabase.deleteBookById(book.getTextBookId());
							} else if (mBookSQLiteDatabase.getTextBookType(book.getTextBookId()) == 7) {
								LogTag.i("CF", "multi files: " + book.getBookName());
								ArrayList<TextBook> tempBooks = getBooks(book.getTextBookId());
								for (TextBook element : tempBooks) {
									LogTag.i("CF", "multi files book: " + element.getBookName());
									deleteBook(element.getTextBookId());
								}
							} else {
								LogTag.i("CF", "multi books book: " + book.getBookName());
								deleteBook(book.getTextBookId());
							}

						}
					}
				} else {
					// All remaining types are single books removed with their files.
					deleteBook(bookID);
				}
			}
			// The lazily opened EPUB databases are closed only after every selected book has been
			// processed, so one connection serves the whole loop.
			if (mEpubBookSettingSQL != null)
				mEpubBookSettingSQL.close();
			if (mEpubBookNotesSQL != null)
				mEpubBookNotesSQL.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Merging the removed child IDs into mBookIDs lets the caller drop those rows from the
			// displayed shelf as well.
			if (mChildBookIDs != null && mChildBookIDs.size() > 0)
				mBookIDs.addAll(mChildBookIDs);
			mTopMenuOnClickCallBack.doSortShelfDeleteCommand(EBookCommand.DELETE_BOOKS, mBookIDs);
			if (progressbar != null)
				progressbar.setVisibility(View.INVISIBLE);
		}

		/**
		 * Removes the stored file or directory, the decompress entry and the row, then the
		 * type-specific leftovers. The record is read before its row is deleted because the later
		 * steps need its type, cover path and related ID.
		 */
		private void deleteBook(String bookID) {
			String path = mBookSQLiteDatabase.getTextBookLocalPath(bookID);

			Log.i("devA", "deletebook路径为空" + path);
			File file = null;
			// An empty stored path leaves file null, so no file is touched but the row is still
			// deleted.
			if (!StringUtil.isEmpty(path))
				file = new File(path);
			if (file != null && file.exists()) {
				if (file.isDirectory())
					FileHandlerUtil.deleteDirectory(path);
				else
					file.delete();
			}
			LogTag.i("CF", "filePath =" + path);

			// remove the decompressed list value
			if (DeCompressManager.itemIsExist(bookID)) {
				DeCompressManager.removeItem(bookID);
			}

			TextBook myTextBook = mBookSQLiteDatabase.getTextBookByTextBookID(bookID);
			mBookSQLiteDatabase.deleteBookById(bookID);
			// The ID is recorded even when no record is found, so the caller still removes it from
			// the shelf.
			mChildBookIDs.add(bookID);

			if (myTextBook == null) {
				return;
			}
			if (myTextBook.getCoverLocal() != null && new File(myTextBook.getCoverLocal()).exists() && file != null) {
				file.delete();
			}

			// Types other than 0 and -1 also have a folder named by the book ID under their type
			// root. The ID is appended without a separator, so a root of "/r/epub/" and ID "b1"
			// give "/r/epub/b1".
			if (myTextBook.getBookType() != 0 && myTextBook.getBookType() != -1) {
				String destDirPath = FileHelper.getBookLocalPath(myTextBook.getBookType());
				if (destDirPath != null) {
					destDirPath += bookID;
					File mFile = new File(destDirPath);
					if (mFile.exists()) {
						if (mFile.isDirectory())
							FileHandlerUtil.deleteDirectory(destDirPath);
						else
							mFile.delete();
					}
				}

				// delete the setting database
				if (myTextBook.getBookType() == 2) {
					if (mEpubBookSettingSQL == null) {
						mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
					}
					mEpubBookSettingSQL.deleteSettingsByBookId(sp.getString("user_id", "xxx"), bookID);

					// delete the notes of book
					if (mEpubBookNotesSQL == null) {
						mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
					}
					mEpubBookNotesSQL.deleteNotesByBookId(sp.getString("user_id", "xxx"), bookID);

					// delete book mark
					EpubBookMarkManager bookmarkManager = new EpubBookMarkManager(mContext);
					bookmarkManager.deleteAllMarks(sp.getString("user_id", "xxx"), bookID);
				}
			}
			// A type 0 record with a related ID also takes the related record down, including its
			// local path, cover file and row, plus EPUB data when the related record is type 2.
			if (myTextBook.getBookType() == 0 && !StringUtil.isEmpty(myTextBook.getRelatedId())) {
				TextBook relativeMagazineBook = mBookSQLiteDatabase.getTextBookByTextBookID(myTextBook.getRelatedId());
				String destDirPath2 = mBookSQLiteDatabase.getTextBookLocalPath(myTextBook.getRelatedId());
				if (destDirPath2 != null) {
					File mFile2 = new File(destDirPath2);
					if (mFile2.exists()) {
						if (mFile2.isDirectory())
							FileHandlerUtil.deleteDirectory(destDirPath2);
						else
							mFile2.delete();
					}
				}
				if (relativeMagazineBook != null) {
					if (relativeMagazineBook.getCoverLocal() != null) {
						File f2 = new File(relativeMagazineBook.getCoverLocal());
						if (f2.exists()) {
							f2.delete();
						}
					}

					mBookSQLiteDatabase.deleteBookById(relativeMagazineBook.getTextBookId());
					if (relativeMagazineBook.getBookType() == 2) {
						if (mEpubBookSettingSQL == null) {
							mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(mContext);
						}
						mEpubBookSettingSQL.deleteSettingsByBookId(sp.getString("user_id", "xxx"), relativeMagazineBook.getTextBookId());

						// delete the notes of book
						if (mEpubBookNotesSQL == null) {
							mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(mContext);
						}
						mEpubBookNotesSQL.deleteNotesByBookId(sp.getString("user_id", "xxx"), relativeMagazineBook.getTextBookId());

						// delete book mark
						EpubBookMarkManager bm = new EpubBookMarkManager(mContext);
						bm.deleteAllMarks(sp.getString("user_id", "xxx"), relativeMagazineBook.getTextBookId());
					}
				}
			}
		}

		/**
		 * Counts the children of parentID, leaving out type 7 children that have no children of
		 * their own. For example, three children where one is an empty type 7 give 2. The books
		 * list is cleared and refilled for each child.
		 */
		private int getTotalFileCount(String parentID) {
			ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
			if (mBookSQLiteDatabase != null)
				mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(sp.getString("user_id", "xxx"), parentID, textBooks);

			ArrayList<TextBook> books = new ArrayList<TextBook>();
			ArrayList<TextBook> childBooks = new ArrayList<TextBook>();
			if (textBooks.size() > 0) {
				for (TextBook book : textBooks) {
					books.clear();
					boolean canAdd = true;
					if (book.getBookType() == 7 && mBookSQLiteDatabase != null) {
						mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(sp.getString("user_id", "xxx"), book.getTextBookId(),
								books);
						if (books.size() > 0)
							canAdd = true;
						else
							canAdd = false;
					}
					if (canAdd) {
						childBooks.add(book);
					}
				}
			}
			return childBooks.size();
		}

		/**
		 * Lists the children of parentID that still have something to delete: a local path, type
		 * 6, or type 7 or 8 with at least one countable child per getTotalFileCount. Null entries
		 * and other children without a local path are skipped.
		 */
		private ArrayList<TextBook> getBooks(String parentID) {
			ArrayList<TextBook> tempBooks = new ArrayList<TextBook>();
			ArrayList<TextBook> childBooks = new ArrayList<TextBook>();
			mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(sp.getString("user_id", "xxx"), parentID, tempBooks);
			for (TextBook b : tempBooks) {
				if (b != null) {
					if (mBookSQLiteDatabase.getTextBookLocalPath(b.getTextBookId()) != null) {
						childBooks.add(b);
					} else if (b.getBookType() == 6) {
						childBooks.add(b);
					} else if (b.getBookType() == 8 || b.getBookType() == 7) {
						Log.i("", "add local book ########: " + b.getBookName());
						int totalFileCount = getTotalFileCount(b.getTextBookId());
						if (totalFileCount > 0)
							childBooks.add(b);
					}
				}
			}
			return childBooks;
		}
	}

	/**
	 * Reset by loadFiles, raised once per record saved by saveBook and by the dpub list size in
	 * startDeCompress; loadFiles reads it to choose between the toast and the progress bar.
	 */
	private int mImportCount;

	/**
	 * One listener serves every top-bar view and dispatches on view ID; each icon and its
	 * surrounding layout map to the same action.
	 */
	View.OnClickListener mViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_search_back) {
				// 点击匹配的搜索结果列表中的返回事件
				changeLayoutStatus(mRlayoutTopDefaultMenu);
				mTopMenuOnClickCallBack.doSearchListBackCommand(EBookCommand.SEARCH_LIST_BACK);

			} else if (id == R.id.book_shelf_list || id == R.id.book_shelf_list_layout)// 顶部操作集合图标点击
			{
				mIvFunctionList.setPressed(true);
				// Index 0 of Constant.POPTYPE opens the function list popup, anchored under the
				// default header.
				showPopView(mRlayoutTopDefaultMenu, 0);
			} else if (id == R.id.book_shelf_search || id == R.id.book_shelf_search_layout)// 搜索点击：弹出搜索框
			{
				mIvSearch.setPressed(true);
				// Index 1 opens the search popup with no anchor view.
				showPopView(null, 1);

			} else if (id == R.id.tv_sort_shelf_selectall) {
				// Alternates between ALL_SELECTED and CANCEL_ALL_SELECTED on each click, starting
				// with ALL_SELECTED.
				if (!isSelectAll) {
					mTopMenuOnClickCallBack.doSortShelfCommand(EBookCommand.ALL_SELECTED);
					isSelectAll = true;
				} else {
					mTopMenuOnClickCallBack.doSortShelfCommand(EBookCommand.CANCEL_ALL_SELECTED);
					isSelectAll = false;
				}
			}

			else if (id == R.id.tv_sort_delete) { // 删除图标点击
				if (mBookIDs.size() == 0) {
					Toast.makeText(mContext, "请选择待删除书籍", Toast.LENGTH_SHORT).show();
					return;
				}
				showDeleteBookConfirmDialog();
			} else if (id == R.id.tv_sort_group) {

				if (mBookIDs.size() == 0) {
					Toast.makeText(mContext, "请选择待分组书籍", Toast.LENGTH_SHORT).show();
					return;
				}

				// Grouping is refused when any selected record is type 7 or 8; the first match
				// shows the tip and stops the scan, so the name dialog only opens for plain books.
				boolean flag = false;
				for (String bookID : mBookIDs) {
					TextBook tempBook = mBookSQLiteDatabase.getTextBookById(bookID);
					if (tempBook.getBookType() == 7 || tempBook.getBookType() == 8) {
						showTips();
						flag = true;
						break;
					}
				}
				if (!flag) {
					showCreateNewGroupConfirmDialog();
				}

			} else if (id == R.id.tv_sort_completed) { // 完成图标点击
				// 关闭排序命令
				if (mBookIDs != null) {
					mBookIDs.clear();
				}
				if (mRlTopLayout != null)
					mRlTopLayout.setBackgroundColor(Color.parseColor("#53b5ef"));

				changeLayoutStatus(mRlayoutTopDefaultMenu);
				mTopMenuOnClickCallBack.doSortShelfCommand(EBookCommand.COMPLETE_EDIT_BOOKS);

				Log.i("editable", "ShelfTopMenusView的完成按钮被调用");

			}
		}
	};

	/**
	 * type indexes Constant.POPTYPE: 1 wires the search listener and any other value wires the
	 * list listener. The listener is attached after showPopupWindow returns.
	 */
	private void showPopView(View view, int type) {
		ShelfFunctionPopupMenu popupMenu = new ShelfFunctionPopupMenu(mContext, Constant.POPTYPE[type]);
		popupMenu.showPopupWindow(view);

		if (type == 1) {
			popupMenu.setOnPopSearchOnClickListener(new IOnPopSearchOnClickListener() {
				@Override
				public void onPopSearchOnClick(String message) {
					// A submitted query switches to the search-results header and passes the text
					// on with SEARCH_SHOW.
					if (mRlTopLayout != null)
						mRlTopLayout.setBackgroundColor(Color.parseColor("#53b5ef"));
					changeLayoutStatus(mRlayoutSearchListMenu);
					mTopMenuOnClickCallBack.doSearchCommand(EBookCommand.SEARCH_SHOW, message);
				}
			});

		} else {

			popupMenu.setOnPopListOnClickListener(new IOnPopListOnClickListener() {

				@Override
				public void onPopListSortOnClick() {
					// Sorting enters edit mode, showing the select-all, delete and completed
					// header.
					changeLayoutStatus(mRlayoutSortShelfMenu);
					mTopMenuOnClickCallBack.doSortShelfCommand(EBookCommand.EDIT_BOOKS);
				}

				@Override
				public void onPopListOrderByTypeClick(String popOrderType) {
					// Ordering reuses the SEARCH_SHOW command and passes the chosen order type as
					// the message.
					mTopMenuOnClickCallBack.doOrderShowCommand(EBookCommand.SEARCH_SHOW, popOrderType);
				}

				@Override
				public void onPopListListModeOnClick() {
					mTopMenuOnClickCallBack.doListCommand(EBookCommand.LIST_MODE);
				}

				@Override
				public void onPopListImportOnClick() {
					// Import runs synchronously on the calling thread; only dpub decompression and
					// the mainxml fetch go to other tasks.
					loadFiles();
				}

				@Override
				public void onPopListCloudAllOrUnDownloadOnClick() {
					mTopMenuOnClickCallBack.doListCommand(EBookCommand.CLOUD_SHELF_ALLORUNDOWNLOD);
				}

				@Override
				public void onPopListDownloadOnClick() {
					// The download entry forwards SHELF_LOCAL without writing "cloudshelf_show",
					// unlike the shelf type indicator.
					mTopMenuOnClickCallBack.doCommand(EBookCommand.SHELF_LOCAL);
				}
			});
		}
	}

	/**
	 * Shows v and hides every listed layout whose ID differs, so the layouts must have distinct
	 * IDs.
	 */
	private void changeLayoutStatus(View v) {
		v.setVisibility(View.VISIBLE);
		for (View view : layouts) {
			if (view.getId() == v.getId())
				continue;
			view.setVisibility(View.GONE);
		}
	}

	/*
	 * 解压dpub目录下的文件，返回找到的dpub文件数
	 */
	private int startDeCompress() {

		// A missing dpub folder yields null, counted as 0; decompression is then always forced.
		ArrayList<String> list = loadDpubFiles(new DpubFlowFilter());
		int noDecompressedTotal = list != null ? list.size() : 0;

		startDeCompress(list, true);

		return noDecompressedTotal;
	}

	/**
	 * Returns null when the folder cannot be listed and an empty list when nothing matches. Only a
	 * non-empty result sets mHasDpubBook, which startDeCompress requires. Paths are joined with
	 * File.separator.
	 */
	public ArrayList<String> loadDpubFiles(DpubFlowFilter filter) {
		ArrayList<String> list = null;
		File f = new File(Constant.TEXTBOOK_DPUBPATH);
		File[] file = f.listFiles(filter);
		if (file != null) {
			int count = file.length;
			list = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				list.add(Constant.TEXTBOOK_DPUBPATH + File.separator + file[i].getName());
			}
		}
		if (list != null && list.size() > 0) {
			mHasDpubBook = true;
		}
		return list;
	}

	public void setHasDpubBook() {
		mHasDpubBook = true;
	}

	private boolean mExternalDpubBook = false;

	/**
	 * Makes the next startDeCompress, or its completion, open the first dpub in the list instead
	 * of only refreshing the shelf.
	 */
	public void setIsExternalDpub() {
		mExternalDpubBook = true;
	}

	/**
	 * An empty path or ID does nothing. For type 0 the file is first loaded as journal data, and a
	 * non-null page content type is treated as invalid and stops with a toast. The book ID is
	 * committed to preferences before LoadingActivity starts.
	 */
	private void gotoLoadingActivity(String filePath, String bookID, int bookType) {
		if (StringUtil.isEmpty(filePath) || StringUtil.isEmpty(bookID)) {
			return;
		}
		if (bookType == 0) {
			Constant.readMainxmlFromLocalFile = true;
			DPSApplication.excutionService.loadJournalData(new File(filePath));
			if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
				MyAlertMessage.showToast("非有效电子教材", mContext);
				return;
			}

		}
		// jump to loading page
		Intent bookIntent = new Intent(mContext, LoadingActivity.class);
		bookIntent.putExtra("FILEDATA", filePath);
		bookIntent.putExtra("bookID", bookID);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bookID", bookID);
		editor.commit();
		mContext.startActivity(bookIntent);

	}

	public void startDeCompress(ArrayList<String> list, boolean isForceDecompress) {
		// Runs only when a dpub was found or flagged and a list is given; otherwise it just posts
		// the refresh when regular files were imported.
		if (mHasDpubBook && list != null) {
			// For an external dpub already in the database, it opens that book directly and skips
			// decompression.
			if (mExternalDpubBook) {
				String lBookName = DeCompressService.getDpubName(list.get(0));
				String selectedBookID = mBookSQLiteDatabase.getTextIdByLocalBookName(lBookName);
				if (selectedBookID != null) {
					mExternalDpubBook = false;
					String selectedBookFilePath = mBookSQLiteDatabase.getTextBookLocalPath(selectedBookID);
					gotoLoadingActivity(selectedBookFilePath, selectedBookID, 0);// 第一本图书
					return;
				}

			}
			mDpubList = list;
			if (deCompressService == null) {
				deCompressService = new DeCompressService();
				// The listener is created only once, on the first call. Its onComplete reads
				// the first entry of the list passed by the latest call.
				deCompressService.setOnDecompressCompleteListener(new DeCompressService.IDecompressCompleteListener() {
					@Override
					public void onComplete(int completedTotal) {
						// Completion opens the first book of the latest list for an external dpub,
						// then always posts message 2 so the progress bar hides and the shelf
						// reloads.
						if (mExternalDpubBook) {
							mExternalDpubBook = false;
							String lBookName = DeCompressService.getDpubName(mDpubList.get(0));
							String selectedBookID = mBookSQLiteDatabase.getTextIdByLocalBookName(lBookName);
							String selectedBookFilePath = mBookSQLiteDatabase.getTextBookLocalPath(selectedBookID);
							gotoLoadingActivity(selectedBookFilePath, selectedBookID, 0);// 第一本图书
						}
						mHandler.sendEmptyMessage(2);

					}

					@Override
					public void onErrorLog(String message) {

						// When regular files were imported too, a dpub error is folded into the
						// normal refresh; otherwise its text goes out as message 1 for a toast.
						if (mHasBook) {
							mHandler.sendEmptyMessage(2);
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = message;
							mHandler.sendMessage(msg);
						}
					}
				});
			}
			deCompressService.startDeCompressByImport(list, mContext, isForceDecompress);
			// Counts the files queued for decompression, not those that finish, so any dpub makes
			// loadFiles show the bar instead of the empty toast.
			mImportCount += list.size();
			if (!mShowProcess) {
				mShowProcess = true;
				progressbar.setVisibility(View.VISIBLE);
			}
		} else {
			if (mHasBook) {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Scans each type folder in turn, with codes 1 PDF, 2 EPUB, 3 audio, 4 video, 5 image and 9
	 * PPT, then the dpub folder. For example, two PDFs and no dpub give mImportCount 2, and
	 * startDeCompress posts message 2 because mHasBook is set; the handler then hides the bar.
	 */
	public void loadFiles() {
		mImportCount = 0;
		mShowProcess = false;
		loadFile(1, FileHelper.PDF_TYPE);
		loadFile(2, FileHelper.EPUB_TYPE);
		loadFile(3, FileHelper.AUDIO_TYPE);
		loadFile(4, FileHelper.VIDEO_TYPE);
		loadFile(5, FileHelper.IMAGE_TYPE);
		loadFile(9, FileHelper.PPT_TYPE);
		startDeCompress();
		if (mImportCount <= 0) {
			Toast.makeText(mContext, "无资源可导入", Toast.LENGTH_SHORT).show();
		} else {
			progressbar.setVisibility(View.VISIBLE);
		}
	}

	public void loadFile(int bookType, String[] type) {
		// File names are appended straight to rootPath, so the root returned by FileHelper must
		// already end with a separator.
		String rootPath = FileHelper.getBookLocalPath(bookType);
		File f = new File(rootPath);
		ArrayList<String> list = null;
		File[] file = f.listFiles(new fileFilter(type));
		if (file != null) {
			int count = file.length;
			list = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				list.add(rootPath + file[i].getName());
			}
		}
		if (list != null) {
			if (list.size() > 0) {
				mHasBook = true;
				saveBooks(list, bookType);
			}
		}
	}

	/**
	 * Recreates the database helper if it is missing, then saves each path in order.
	 */
	private void saveBooks(ArrayList<String> list, int bookType) {
		if (list == null || list.size() == 0)
			return;
		if (mBookSQLiteDatabase == null) {
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		for (String filePath : list) {
			saveBook(filePath, bookType);
		}
	}

	/**
	 * The book name is the text between the last "/" and the last ".". For example,
	 * "/d/Intro.v2.pdf" gives "Intro.v2" and the file name "Intro.v2.pdf". A path with no dot
	 * after its last slash makes substring throw.
	 */
	private boolean saveBook(String filePath, int bookType) {
		String bookName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		LogTag.i("loading", "====>>>>>>>>bookName: " + bookName);
		LogTag.i("loading", "======>>>>>fileName: " + fileName);
		String coverPath = null;
		TextBook tempTextBook = null;

		// An existing record is repaired only when it is not finished; a finished one is upserted
		// unchanged and still counted.
		if (mBookSQLiteDatabase.checkIsBookExistByLocalBookID(bookName)) {
			LogTag.i("loading", "======>>>>>exist");
			if (!mShowProcess) {
				mShowProcess = true;
				progressbar.setVisibility(View.VISIBLE);
			}

			tempTextBook = mBookSQLiteDatabase.getTextBookByLocalBookName(bookName);
			if (tempTextBook != null && tempTextBook.getFinish() != 1) {

				if (tempTextBook.getCoverLocal() != null && new File(tempTextBook.getCoverLocal()).exists()) {
					coverPath = tempTextBook.getCoverLocal();
				} else {
					LogTag.i("loading", "======>>>>>exist get cover");
					// A missing cover is rebuilt under the record's own textBookId, so its cover
					// file name stays stable.
					coverPath = getCover(filePath, bookType, tempTextBook.getTextBookId());
					if (coverPath != null && !coverPath.equals(tempTextBook.getCoverLocal())) {
						tempTextBook.setCoverLocal(coverPath);
						tempTextBook.setCoverName(bookName);
						tempTextBook.setCoverUrl(coverPath);
						LogTag.i("loading", "======>>>>>exist get cover done");
					} else {
						LogTag.i("loading", "======>>>>>exist can not get cover ");
					}
				}

				// This call must come before setFinish(1) below, because getTextBookMainXml only
				// starts the download for records that are not yet finished.
				if (tempTextBook.getDownloadType() != 0) {
					getTextBookMainXml(tempTextBook);
				}

				// Marks the repaired record as present, authorised, finished and decompressed
				// before it is saved.
				tempTextBook.setIsDeleted(0);
				tempTextBook.setHasAccredit(1);
				tempTextBook.setFinish(1);
				tempTextBook.setHasDeCompressed(1);
			}
		} else {
			LogTag.i("loading", "======>>>>> new ");
			if (!mShowProcess) {
				mShowProcess = true;
				progressbar.setVisibility(View.VISIBLE);
			}

			// New records use the base file name as ID, name and local name, so two files with the
			// same base name in different folders map to one ID.
			tempTextBook = new TextBook();
			String uuid;
			// The random UUID names only the cover file, so getCover never finds an existing cover
			// for a new record and always generates one.
			uuid = UUID.randomUUID().toString();
			tempTextBook.setUserID(sp.getString("user_id", "xxx"));
			tempTextBook.setDescription("");
			tempTextBook.setDownloadType(0);
			tempTextBook.setFileUrl(filePath);
			tempTextBook.setFinish(1);
			tempTextBook.setHasDeCompressed(1);
			tempTextBook.setMeta("");
			tempTextBook.setTextBookId(bookName);
			tempTextBook.setTextBookName(bookName);
			tempTextBook.setTime(System.currentTimeMillis());
			tempTextBook.setGroup("全部"); // set group
			tempTextBook.setUserID(sp.getString("user_id", "xxx"));
			tempTextBook.setIsDeleted(0);
			tempTextBook.setBookType(bookType);
			tempTextBook.setFileName(fileName);

			// A failed size lookup is logged and the record is saved without a size.
			try {
				tempTextBook.setFileSize(FileHelper.getFileSizeStr(new File(filePath)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tempTextBook.setHasAccredit(1);
			tempTextBook.setLocalBookName(bookName);
			coverPath = getCover(filePath, bookType, uuid);
			tempTextBook.setCoverLocal(coverPath);
			tempTextBook.setCoverName(bookName);
			tempTextBook.setCoverUrl(coverPath);
		}
		if (coverPath == null) {
			LogTag.i("loading", "======>>>>>exist coverpath null");
		}
		// A null record from the name lookup is neither counted nor saved.
		if (tempTextBook != null) {
			mImportCount++;
			mBookSQLiteDatabase.insertTextBookOrUpdate(tempTextBook);
		}
		return true;

	}

	/**
	 * Opens a file from outside the shelf. A known name goes straight to LoadingActivity. An
	 * unknown one first gets a record with meta "external", then opens and posts message 2 so the
	 * shelf lists it.
	 */
	public void gotoExternalBook(String filePath, int bookType) {
		String bookName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		LogTag.i("loading", "====>>>>>>>>bookName: " + bookName);
		LogTag.i("loading", "======>>>>>fileName: " + fileName);

		// The lookup uses the name without its extension, as the record saved below stores it.
		String selectedBookID = mBookSQLiteDatabase.getTextIdByLocalBookName(bookName);
		if (selectedBookID != null) {
			gotoLoadingActivity(filePath, selectedBookID, bookType);
			return;
		}

		LogTag.i("loading", "======>>>>> new ");
		if (!mShowProcess) {
			mShowProcess = true;
			progressbar.setVisibility(View.VISIBLE);
		}

		TextBook tempTextBook = new TextBook();
		String uuid;
		uuid = UUID.randomUUID().toString();
		tempTextBook.setUserID(sp.getString("user_id", "xxx"));
		tempTextBook.setDescription("");
		tempTextBook.setDownloadType(0);
		tempTextBook.setFileUrl(filePath);
		tempTextBook.setFinish(1);
		tempTextBook.setHasDeCompressed(1);
		tempTextBook.setMeta("external");
		tempTextBook.setTextBookId(bookName);
		tempTextBook.setTextBookName(bookName);
		tempTextBook.setTime(System.currentTimeMillis());
		tempTextBook.setGroup("全部"); // set group
		tempTextBook.setUserID(sp.getString("user_id", "xxx"));
		tempTextBook.setIsDeleted(0);
		tempTextBook.setBookType(bookType);
		tempTextBook.setFileName(fileName);
		try {
			tempTextBook.setFileSize(FileHelper.getFileSizeStr(new File(filePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tempTextBook.setHasAccredit(1);
		tempTextBook.setLocalBookName(bookName);
		String coverPath = getCover(filePath, bookType, uuid);
		tempTextBook.setCoverLocal(coverPath);
		tempTextBook.setCoverName(bookName);
		tempTextBook.setCoverUrl(coverPath);
		mBookSQLiteDatabase.insertTextBookOrUpdate(tempTextBook);

		// The base name doubles as the book ID here, matching the ID just stored.
		gotoLoadingActivity(filePath, bookName, bookType);
		mHandler.sendEmptyMessage(2);

	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds this object.
	 * Message 2 means the import finished and triggers IMPORT_TEXTBOOK; message 1 carries error
	 * text in obj, shows it and triggers UPDATE_TEXTBOOK.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				progressbar.setVisibility(View.GONE);
				mTopMenuOnClickCallBack.doListCommand(EBookCommand.IMPORT_TEXTBOOK);
				break;
			case 1:
				progressbar.setVisibility(View.GONE);
				MyAlertMessage.showToast((String) msg.obj, mContext);
				mTopMenuOnClickCallBack.doCommand(EBookCommand.UPDATE_TEXTBOOK);
			}
		}
	};

	/**
	 * Accepts names ending with any entry of type, either as given or fully uppercased. With an
	 * entry "pdf", "a.pdf" and "a.PDF" match but "a.Pdf" does not.
	 */
	private class fileFilter implements FilenameFilter {
		private String[] type;

		public fileFilter(String[] type) {
			this.type = type;
		}

		private boolean isValidFile(String currentFileName) {
			for (int i = 0; i < type.length; i++) {
				if (currentFileName.endsWith(type[i]) || currentFileName.endsWith(type[i].toUpperCase())) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean accept(File dir, String filename) {
			return isValidFile(filename);
		}

	}

	/**
	 * Matches only the lowercase ".dpub" suffix, so "a.DPUB" is skipped.
	 */
	private class DpubFlowFilter implements FilenameFilter {

		private boolean isDpub(String currentFileName) {
			if (currentFileName.endsWith(".dpub")) {
				return true;
			}

			return false;
		}

		@Override
		public boolean accept(File dir, String filename) {
			return isDpub(filename);
		}

	}

	/**
	 * Only unfinished records with no stored mainxml start a DownLoadTask, passing the textbook ID
	 * and user ID in that order.
	 */
	private void getTextBookMainXml(final TextBook textbook) {
		if (textbook.getFinish() != 1) {
			LogTag.i("getTextBookMainXml", "DownLoadTask init");
			String mainxml = textbook.getMainxml();
			if (mainxml == null || "".equals(mainxml)) {
				new DownLoadTask().execute(new String[] { textbook.getTextBookId(), textbook.getUserID() });
			}
		}
	}

	/**
	 * A MainXML result stores its getRs text in the mainxml column. Any other result is treated as
	 * a JSON error and resets mainxml, accredit, finished and decompressed, which turns the record
	 * back to unfinished after saveBook marked it usable.
	 */
	class DownLoadTask extends AsyncTask<String, Integer, Boolean> {
		String errorMessage = null;

		@Override
		protected Boolean doInBackground(String... params) {
			String textbookId = params[0];
			String userId = params[1];
			Object mainXmlObj = getMainXml(textbookId, userId);
			if (mainXmlObj instanceof MainXML) {
				MainXML mainXml = (MainXML) mainXmlObj;
				mBookSQLiteDatabase.updateTextBookColumnItem("mainxml", mainXml.getRs(), textbookId);
				return true;
			} else {
				JSONObject jsonObj = (JSONObject) mainXmlObj;
				mBookSQLiteDatabase.updateTextBookColumnItem("mainxml", "", textbookId);
				mBookSQLiteDatabase.updateTextBookColumnItem("accredit", 0, textbookId);
				mBookSQLiteDatabase.updateTextBookColumnItem("finished", 0, textbookId);
				mBookSQLiteDatabase.updateTextBookColumnItem("decompressed", 0, textbookId);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
		}
	}

	/**
	 * Builds the request as key=value strings: the getMainXML method, device ID, uuid set to the
	 * textbook ID, schoolId set to the user ID, type 0 and Itver 1.1. The Object it returns is
	 * either a MainXML or a JSONObject, and DownLoadTask tells them apart.
	 */
	private Object getMainXml(String textbookId, String userId) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);

		String strMethod = "itname=getMainXML";
		String strUdid = "udid=" + AndroidUtils.getDeviceId(mContext);
		String strUuid = "uuid=" + textbookId;
		String strSchoolid = "schoolId=" + userId;
		String stype = "type=0";
		String strItver = "Itver=1.1";

		return cloudPlatformsUtils.getCloudMessage(strMethod, strUdid, strUuid, strSchoolid, stype, strItver);
	}

	/**
	 * The cover path is TEXTBOOK_COVER/ematerial_<bookId>, reused when that file exists; otherwise
	 * it is built by book type. Type 9 gives null, other unknown types return the planned path
	 * unchanged, and any exception yields null.
	 */
	public String getCover(String filePath, int bookType, String bookId) {
		String cover = null;
		cover = Constant.TEXTBOOK_COVER + File.separator + "ematerial_" + bookId;
		if (new File(cover).exists()) {
			return cover;
		}

		// 按图书类型生成封面
		try {
			if (filePath != null) {
				switch (bookType) {
				case 1:
					cover = getPdfCover(filePath, cover);
					break;
				case 2:
					cover = getEpubCover(filePath, cover);
					break;
				case 4:
					cover = getVideoCover(filePath, cover);
					break;
				case 3:
					cover = getAudioCover(filePath, cover);
					break;
				case 5:
					cover = getImageCover(filePath, cover);
					break;
				case 9:
					cover = null;
					break;
				default:
					break;

				}
			}

		} catch (Exception e) {
			cover = null;
			e.printStackTrace();
			LogTag.i("getCover", "get cover exception");
		}

		return cover;
	}

	/**
	 * Renders the whole page, slice 0..1 in both axes, fitted into 400x400 with its aspect ratio
	 * kept. A 600x800 page gives 300x400, and an 800x600 page gives 400x300.
	 */
	protected Bitmap createThrumb(CodecDocument codecDocument, int pageIndex) {
		Bitmap bitmap = null;
		if (codecDocument == null) {
			return null;
		}
		RectF pageSliceBounds = new RectF(0, 0, 1, 1);
		CodecPage codecPage = codecDocument.getPage(pageIndex);
		if (codecPage == null) {
			return null;
		}
		float pageWidth = codecPage.getWidth();
		float pageHeight = codecPage.getHeight();
		int width = 400;
		int height = 400;
		if (pageHeight > pageWidth) {
			width = (int) ((pageWidth * width) / pageHeight);
		} else {
			height = (int) ((pageHeight * height) / pageWidth);
		}
		BitmapRef bitmapRef = codecPage.renderBitmap(null, width, height, pageSliceBounds);
		if (bitmapRef != null) {
			bitmap = bitmapRef.getBitmap();
			bitmapRef.recycle();
			BitmapManager.release(bitmapRef);
		}

		return bitmap;
	}

	/**
	 * An empty cover path returns "" at once; otherwise page 0 is rendered and saved, and a failed
	 * render returns "".
	 */
	public String getCoverThumbnail(CodecDocument doc, String coverPath) {
		if (coverPath.length() <= 0) {
			return "";
		}
		Bitmap bitmap = createThrumb(doc, 0);
		if (bitmap != null) {
			FileHelper.saveBitmap(coverPath, bitmap);
		} else {
			coverPath = "";
		}
		bitmap.recycle();
		return coverPath;
	}

	public String getPdfCover(String bookFilePath, String coverPath) {
		PdfContext pdfContext = new PdfContext();
		// The document is opened with an empty password.
		CodecDocument cd = pdfContext.openDocument(bookFilePath, "");
		coverPath = getCoverThumbnail(cd, coverPath);
		return coverPath;
	}

	public String getEpubCover(String bookFilePath, String coverPath) {
		try {

			Book book = new Book(bookFilePath, null);
			// Writes the EPUB's own cover image to coverPath; any failure makes the caller get
			// null.
			book.export(book.coverImage(), coverPath);
		} catch (Exception e) {
			coverPath = null;
			e.printStackTrace();
		}

		return coverPath;
	}

	public String getAudioCover(String bookFilePath, String coverPath) {
		// Uses the track's album art when MediaStore has it, otherwise the bundled music_default
		// image, and returns what saveBitmap returns.
		Bitmap bitmap = getImage(new File(bookFilePath));
		return FileHelper.saveBitmap(coverPath, bitmap);
	}

	public String getVideoCover(String bookFilePath, String coverPath) {
		// A video without a thumbnail has no cover and returns null.
		Bitmap bitmap = FileHelper.createVideoThumbnail(bookFilePath);
		if (bitmap == null)
			return null;
		return FileHelper.saveBitmap(coverPath, bitmap);
	}

	public String getImageCover(String bookFilePath, String coverPath) {
		try {
			// Scales the image to 200x245 and saves it at quality 50; an IOException is only
			// logged and the planned path is still returned.
			Bitmap bitmap = BitmapUtils.scaleImageFile(bookFilePath, 200, 245);
			BitmapUtils.saveFileByQuality(bitmap, coverPath, 50);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return coverPath;
	}

	/**
	 * Looks up the album ID of the row that getCursor positions. With no matching row the cursor
	 * ends past its last row, the read throws, and the default image is used.
	 */
	private Bitmap getImage(File file) {
		String imageFilePath = null;
		try {
			Cursor cursor = getCursor(file.getAbsolutePath());
			int album_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
			imageFilePath = getAlbumArt(album_id);
		} catch (Exception e) {
		}

		return imageFilePath == null ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.music_default) : BitmapFactory.decodeFile(imageFilePath);
	}

	/**
	 * Scans every external audio row, sorted by title key, and stops on the row whose DATA column
	 * equals filePath, returning the cursor positioned there.
	 */
	private Cursor getCursor(String filePath) {
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
		if (cursor.moveToFirst()) {
			do {
				String curFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				if (curFilePath.equals(filePath))
					break;
			} while (cursor.moveToNext());
		}
		return cursor;
	}

	/**
	 * Reads column 0 of the first row for the album; an empty result returns null.
	 */
	private String getAlbumArt(int album_id) {
		String[] mProjection = new String[] { "album_art" };
		Cursor cur = mContext.getContentResolver().query(Uri.parse("content://media/external/audio/albums/" + Integer.toString(album_id)), mProjection, null, null,
				null);
		String album_art = null;
		if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
			cur.moveToNext();
			album_art = cur.getString(0);
		}
		cur.close();
		return album_art;
	}

	/**
	 * Copies the bundled asset res/default.epub into the EPUB folder under a fixed name in
	 * 1024-byte chunks, overwriting any earlier copy, then saves it as type 2 through the normal
	 * import path. Setting mShowProcess first keeps saveBook from showing the progress bar.
	 */
	public void loadDefaultEpub() {

		String filePath = Constant.TEXTBOOK_EPUBPATH + File.separator + "简明远程教材编写指南（样章）.epub";
		File file = new File(filePath);
		if (!file.exists()) {
			FileHandlerUtil.createNewDirectory(Constant.TEXTBOOK_EPUBPATH);
			FileHandlerUtil.createNewFile(file.getAbsolutePath());
		}
		InputStream is;
		try {
			Log.i("defaulttest", "======2222======");
			is = mContext.getAssets().open("res/default.epub");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1)
				fos.write(buf, 0, len);
			is.close();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(file.getAbsolutePath());
		mShowProcess = true;

		mHasBook = true;
		saveBooks(list, 2);
	}

	@Override
	public void selectedBooksChanged(ArrayList<String> ids) {
		if (ids != null && ids.size() != 0)
			mBookIDs = ids;

	}

	/**
	 * Delegates to the shelf type indicator and does nothing before bindViews has bound it.
	 */
	public void goToCloudShelf() {
		if (mTopShelfTypeView != null)
			mTopShelfTypeView.performCloudClick();
	}

}
