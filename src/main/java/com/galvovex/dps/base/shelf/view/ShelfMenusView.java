/*
 * Runs the bookshelf toolbar. It swaps between browse buttons and edit buttons and passes user
 * actions to the shelf as EBookCommand callbacks. It also does the database and file work behind
 * import, move and delete. Import scans one local folder per book type, creates or refreshes
 * TextBook rows with generated covers, then hands .dpub files to DeCompressService; completion
 * returns through mHandler, which dismisses progress and asks the shelf to refresh. Deletion runs
 * in DeleteBookTask off the UI thread and expands multi-file and collection entries into their
 * children first. bindViews must run before any click, group switch or selection callback, because
 * the button fields start null.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookGroupChangedListener;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.tool.impl.IPlusShowCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IReadProgressShowCallBack;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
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

public class ShelfMenusView implements IOnBooksSelectedChangedListener {

	/**
	 * Opened once in the constructor; "user_id" is read from it, with "xxx" as fallback, to scope
	 * every book query and to stamp new rows.
	 */
	private SharedPreferences sp; // 用户缓存

	private TextView mGroupName;

	private Context mContext;

	private SettingPopupMenu mSettingMenuView;

	private ImageView mBtnImportTextBooks;

	private ImageView mBtnSettingTextBooks;

	private ImageView mBtnGroupTextBooks;

	private ImageView mBtnEditTextBooks;

	private ImageView mBtnMoveTextBooks;

	private ImageView mBtnDeleteTextBooks;

	private ImageView mBtnSelectALLTextBooks;

	private ImageView mBtnCompleteTextBooks;

	private ImageView mBtnModelTextBooks;

	private BookMoveToGroupView mMoveToGroupView = null;

	private TextBookSQLiteDatabase mBookSQLiteDatabase = null;

	private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;

	private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;

	/**
	 * Holds the last non-empty list passed to selectedBooksChanged, by reference; move and delete
	 * act on it, and clear() on completion empties that same list object.
	 */
	private ArrayList<String> mBookIDs = null;

	private GroupCategoryView mGroupCategoryView = null;

	/**
	 * True only while the edit buttons are shown; setButtonVisiable is the only place it changes.
	 */
	private boolean mIsEditing = false;

	/**
	 * Set when loadFile or loadDefaultEpub finds regular files; startDeCompress and the decompress
	 * listener read it to pick which handler message ends the import.
	 */
	private boolean mHasBook = false;
	
	/**
	 * Set by loadDpubFiles when .dpub files exist; startDeCompress starts the decompress service
	 * only when it is true.
	 */
	private boolean mHasDpubBook = false;

	private DeCompressService deCompressService;

	private boolean mSwitchMode = false;

	/**
	 * Counts the files handled during one loadFiles call: every saved row plus every queued .dpub;
	 * zero after the scan means nothing was importable.
	 */
	private int mImportCount;

	/**
	 * Keeps the import progress bar from being opened more than once per import; loadFiles resets
	 * it.
	 */
	private boolean mShowProcess;

	/**
	 * Names of the groups whose books are all selected, keyed by the group label text, so the
	 * select-all button can toggle per group and show the right icon after a group switch.
	 */
	private ArrayList<String> mAllSelectedGroups = new ArrayList<String>();

	public ShelfMenusView(Context context) {
		mContext = context;
		// The database helper is created here so that the click handlers, import and delete can
		// use it without a null check.
		mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/**
	 * Dispatches every toolbar click by view id; bindViews attaches this same listener to all nine
	 * buttons.
	 */
	View.OnClickListener mViewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_import_textbook) {
				loadFiles();
			} else if (id == R.id.btn_setting_textbook) {
				// The settings popup is built on first click and reused; its three listeners
				// forward straight to the plus, progress and edit callbacks, which must already be
				// registered.
				if (mSettingMenuView == null) {
					mSettingMenuView = new SettingPopupMenu(mContext,
							mBtnSettingTextBooks);
					mSettingMenuView
							.setOnUpdateTextBookListener(new SettingPopupMenu.IOnUpdateTextBookListener() {

								@Override
								public void onUpdate() {

									mBookShelfEditCallBack
											.doCommand(EBookCommand.UPDATE_TEXTBOOK);

								}
							});

					mSettingMenuView
							.setOnPlusStateChangeListener(new SettingPopupMenu.IOnPlusStateChangeListener() {

								@Override
								public void onPlusStateChange(boolean showPlus) {
									mPlusShowCallBack.doCommand(showPlus);

								}
							});

					mSettingMenuView
							.setOnReadProgressStateChangeListener(new SettingPopupMenu.IOnReadProgressStateChangeListener() {

								@Override
								public void onReadProgressStateChange(
										boolean showProgress) {
									mReadProgressShowCallBack
											.doCommand(showProgress);
								}

							});

				}
				mSettingMenuView.showPopupWindow();
			} else if (id == R.id.btn_group_textbook) {
				// Built once; later clicks call onResume so the popup reloads its data before
				// showing again.
				if (mGroupCategoryView == null) {
					mGroupCategoryView = new GroupCategoryView(mContext,
							mBtnGroupTextBooks);
					mGroupCategoryView
							.setBookGroupChangedListener(mBookGroupChangedListener);
				} else {
					mGroupCategoryView.onResume();
				}
				mGroupCategoryView.showPopupWindow();
			} else if (id == R.id.btn_edit_textbook) {
				// Entering edit mode hides the browse buttons and disables move and delete until a
				// selection arrives.
				setButtonVisiable(false);
				mBookShelfEditCallBack.doCommand(EBookCommand.EDIT_BOOKS);
			} else if (id == R.id.btn_move_textbook) {
				// On a category choice the selected ids are regrouped in the database, the toolbar
				// returns to browse mode and the select-all memory is cleared, because editing
				// ends.
				if (mMoveToGroupView == null) {
					mMoveToGroupView = new BookMoveToGroupView(mContext,
							mBtnMoveTextBooks);
					mMoveToGroupView
							.setOnMoveToGroupCategoryListener(new BookMoveToGroupView.IMoveToGroupCategoryListener() {

								@Override
								public void onCategorySelected(
										String selectedGroupName) {
									mBookSQLiteDatabase.updateBooksGroup(
											mBookIDs, selectedGroupName);
									setButtonVisiable(true);
									mAllSelectedGroups.clear();
									if (mBookShelfEditCallBack != null) {
										mBookShelfEditCallBack
												.doCommand(EBookCommand.MOVE_TO_BOOKGROUP);
									}
								}
							});
				} else {
					// Closes any open settings popup and resets the move popup before it is
					// reused.
					reSetView();
					mMoveToGroupView.onResume();
				}
				mMoveToGroupView.showPopupWindow();
			} else if (id == R.id.btn_delete_textbook) {
				showDeleteBookConfirmDialog();
			} else if (id == R.id.btn_selectall_textbook) {
				// Toggles per group. For example, if group "A" is not in mAllSelectedGroups, the
				// icon becomes the cancel icon, ALL_SELECTED is sent and "A" is added; a second
				// click while "A" is shown reverses all three.
				String groupName = getmGroupName();

				if (!mAllSelectedGroups.contains(groupName)) {
					mBtnSelectALLTextBooks
							.setImageResource(R.drawable.book_bookshelf_bar_canael_choose_selector);
					mBookShelfEditCallBack.doCommand(EBookCommand.ALL_SELECTED);
					mAllSelectedGroups.add(groupName);
				} else {
					mBtnSelectALLTextBooks
							.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
					mBookShelfEditCallBack
							.doCommand(EBookCommand.CANCEL_ALL_SELECTED);
					mAllSelectedGroups.remove(groupName);
				}

			} else if (id == R.id.btn_complete_textbook) {
				// mBookIDs stays null until the first non-empty selection, hence the guard.
				if (mBookIDs != null) {
					mBookIDs.clear();
				}
				setButtonVisiable(true);
				mBtnSelectALLTextBooks
						.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
				mAllSelectedGroups.clear();
				mBookShelfEditCallBack
						.doCommand(EBookCommand.COMPLETE_EDIT_BOOKS);
			} else if (id == R.id.btn_model_textbook) {
				// The flag flips on each click; true shows the list icon, false the tile icon, and
				// the shelf is told to switch either way.
				mSwitchMode = !mSwitchMode;

				if (mSwitchMode) {
					mBtnModelTextBooks
							.setImageResource(R.drawable.book_bookshelf_bar_list_selector);
				} else {
					mBtnModelTextBooks
							.setImageResource(R.drawable.book_bookshelf_bar_tile_selector);
				}

				mBookShelfEditCallBack
						.doCommand(EBookCommand.SWITCH_SHELF_MODE);
			}
		}
	};

	/**
	 * Must run before any other public method, because the click handler, setViewEnable and
	 * onSwitchGroupName use these fields without null checks.
	 */
	public void bindViews(View view) {
		mGroupName = (TextView) view.findViewById(R.id.book_group_name);
		mBtnImportTextBooks = (ImageView) view
				.findViewById(R.id.btn_import_textbook);
		mBtnSettingTextBooks = (ImageView) view
				.findViewById(R.id.btn_setting_textbook);
		mBtnGroupTextBooks = (ImageView) view
				.findViewById(R.id.btn_group_textbook);
		mBtnEditTextBooks = (ImageView) view
				.findViewById(R.id.btn_edit_textbook);
		mBtnMoveTextBooks = (ImageView) view
				.findViewById(R.id.btn_move_textbook);
		mBtnDeleteTextBooks = (ImageView) view
				.findViewById(R.id.btn_delete_textbook);
		mBtnSelectALLTextBooks = (ImageView) view
				.findViewById(R.id.btn_selectall_textbook);
		mBtnCompleteTextBooks = (ImageView) view
				.findViewById(R.id.btn_complete_textbook);
		mBtnModelTextBooks = (ImageView) view
				.findViewById(R.id.btn_model_textbook);

		mBtnImportTextBooks.setOnClickListener(mViewClickListener);
		mBtnSettingTextBooks.setOnClickListener(mViewClickListener);
		mBtnGroupTextBooks.setOnClickListener(mViewClickListener);
		mBtnEditTextBooks.setOnClickListener(mViewClickListener);
		mBtnMoveTextBooks.setOnClickListener(mViewClickListener);
		mBtnDeleteTextBooks.setOnClickListener(mViewClickListener);
		mBtnSelectALLTextBooks.setOnClickListener(mViewClickListener);
		mBtnCompleteTextBooks.setOnClickListener(mViewClickListener);
		mBtnModelTextBooks.setOnClickListener(mViewClickListener);
	}

	/**
	 * Called when the shelf shows another group. The select-all icon is only restored while
	 * editing with at least one group remembered, and a group with zero books gets a disabled
	 * select-all button.
	 */
	public void onSwitchGroupName(String groupName, int count) {
		mGroupName.setText(groupName);
		if (mIsEditing && (mAllSelectedGroups.size() != 0)) {
			if (mAllSelectedGroups.contains(groupName)) {
				mBtnSelectALLTextBooks
						.setImageResource(R.drawable.book_bookshelf_bar_canael_choose_selector);
			} else {
				mBtnSelectALLTextBooks
						.setImageResource(R.drawable.book_bookshelf_bar_choose_all_selector);
			}
		}
		if (count > 0) {
			setViewEnable(mBtnSelectALLTextBooks,true);
		} else {
			setViewEnable(mBtnSelectALLTextBooks,false);
		}
	}

	/**
	 * The label text is also the key used in mAllSelectedGroups.
	 */
	public String getmGroupName() {
		return mGroupName.getText().toString();
	}

	public void reSetView() {
		if (mMoveToGroupView != null)
			mMoveToGroupView.reSetPopupWindow();
		if (mSettingMenuView != null)
			mSettingMenuView.closePopupWindow();
	}

	IBookGroupChangedListener mBookGroupChangedListener = null;

	private IPlusShowCallBack mPlusShowCallBack = null;

	private IReadProgressShowCallBack mReadProgressShowCallBack = null;

	private IBookShelfEditCallBack mBookShelfEditCallBack = null;

	public void setOnIBookGroupChangedListener(
			IBookGroupChangedListener bookGroupChangedListener) {
		mBookGroupChangedListener = bookGroupChangedListener;
	}

	/**
	 * Deletion starts only from the positive button; cancel just closes the dialog.
	 */
	private void showDeleteBookConfirmDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext.getString(R.string.confirm_delete));
		builder.setPositiveButton(mContext.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						new DeleteBookTask().execute();
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	// 统计合集下的有效子项数量（没有子文件的多文件项不计入）
	private int getTotalFileCount(String resourcekey) {

		// Loads the direct children of resourcekey for the current user. A child of type 7 counts
		// only if it has children of its own; any other child always counts. Example: children
		// [pdf, type 7 with 0 children, type 7 with 2 children] gives 2.
		ArrayList<TextBook> authoredAllMulitFiles = new ArrayList<TextBook>();
		if (mBookSQLiteDatabase != null) {
			mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
					sp.getString("user_id", "xxx"), resourcekey,
					authoredAllMulitFiles);
		}

		ArrayList<TextBook> mkData = new ArrayList<TextBook>();
		ArrayList<TextBook> ercentData = new ArrayList<TextBook>();

		if (authoredAllMulitFiles.size() > 0) {
			for (TextBook data : authoredAllMulitFiles) {
				// mkData is reused for each child, so it is cleared so that one child's results
				// cannot make the next child count.
				mkData.clear();
				boolean flag = false;

				if (data.getBookType() == 7
						&& mBookSQLiteDatabase != null) {

					mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
							sp.getString("user_id", "xxx"),
							data.getTextBookId(), mkData);
					if (mkData.size() > 0) {
						flag = true;
					}
				} else {
					flag = true;

				}

				if (flag) {
					ercentData.add(data);
				}
			}
		}
		return ercentData.size();
	}

	// 切换主界面按钮与编辑按钮的显示状态
	private void setButtonVisiable(boolean visiable) {
		int visibility = View.VISIBLE;
		int visibility2 = View.INVISIBLE;

		// Editing is the inverse of browse visibility, so passing false enters edit mode.
		mIsEditing = !visiable;

		if (visiable == true) {
			visibility = View.VISIBLE;
			visibility2 = View.INVISIBLE;
		} else {
			visibility = View.INVISIBLE;
			visibility2 = View.VISIBLE;
			// Only on entering edit mode: move and delete stay disabled until selectedBooksChanged
			// reports at least one id.
			setViewEnable(mBtnDeleteTextBooks, false);
			setViewEnable(mBtnMoveTextBooks, false);
		}

		setViewVisibility(mBtnImportTextBooks, visibility);
		setViewVisibility(mBtnSettingTextBooks, visibility);
		setViewVisibility(mBtnGroupTextBooks, visibility);

		setViewVisibility(mBtnEditTextBooks, visibility);
		setViewVisibility(mBtnModelTextBooks, visibility);

		setViewVisibility(mBtnMoveTextBooks, visibility2);
		setViewVisibility(mBtnDeleteTextBooks, visibility2);
		setViewVisibility(mBtnSelectALLTextBooks, visibility2);
		setViewVisibility(mBtnCompleteTextBooks, visibility2);

	}

	// 设置按钮可见性
	private void setViewVisibility(View view, int visable) {
		// Tolerates null so that visibility changes do not fail for a button missing from the
		// bound layout.
		if (view != null)
			view.setVisibility(visable);
	}

	public void addPlusShowCallBack(IPlusShowCallBack callBack) {
		mPlusShowCallBack = callBack;
	}

	public void addReadProgressShowCallBack(
			IReadProgressShowCallBack callBack) {
		mReadProgressShowCallBack = callBack;
	}

	/**
	 * The edit callback is called without a null check in most click branches, in DeleteBookTask
	 * and in mHandler, so it has to be set before the toolbar is used.
	 */
	public void addBookShelfEditCallBack(IBookShelfEditCallBack callBack) {
		mBookShelfEditCallBack = callBack;
	}

	// 异步删除任务
	class DeleteBookTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(mContext.getString(R.string.is_deleting_textbook));
			dialog.show();
		}

		/**
		 * Walks mBookIDs and dispatches on the stored type. Type 6 (paper) loses only its row and
		 * cached answers; type 7 is expanded through getBooks and each child is deleted; type 8 is
		 * a collection whose children are split the same way one level deeper; any other type is
		 * deleted directly.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			for (String bookId : mBookIDs) {
				if (mBookSQLiteDatabase.getTextBookType(bookId) == 6) {
					LogTag.i("CF", "paper: " + bookId);
					// 删除本地书本数据库信息
					mBookSQLiteDatabase.deleteBookById(bookId);

					// 删除试卷本地答案缓存
					DaoFactory.clearPaper(bookId);

					String questionBankPath = Constants.PAPER_BASE_PATH
							+ File.separator + bookId;

				} else if (mBookSQLiteDatabase.getTextBookType(bookId) == 7) {
					// 删除多文件书本
					LogTag.i("CF", "multi files: " + bookId);
					// getBooks keeps only children that have a local path, are papers, or are
					// non-empty groups, so other children are skipped here.
					ArrayList<TextBook> multiFilesBooks = getBooks(bookId);

					for (TextBook file : multiFilesBooks) {
						deleteBook(file.getTextBookId());
					}

				} else if (mBookSQLiteDatabase.getTextBookType(bookId) == 8) {
					// 合集，遍历子集删除！

					LogTag.i("CF", "multi books: " + bookId);
					ArrayList<TextBook> books = getBooks(bookId);

					for (TextBook file : books) {
						// Inside a collection, paper children only lose their row, multi-file
						// children are expanded once more, and everything else goes through
						// deleteBook.
						if (mBookSQLiteDatabase.getTextBookType(file
								.getTextBookId()) == 6) {
							LogTag.i("CF", "paper: " + file.getBookName());
							// 删除本地书本数据库信息
							mBookSQLiteDatabase
									.deleteBookById(file.getTextBookId());
						} else if (mBookSQLiteDatabase.getTextBookType(file
								.getTextBookId()) == 7) {
							LogTag.i("CF", "multi files: " + file.getBookName());

							ArrayList<TextBook> files = getBooks(file
									.getTextBookId());

							for (TextBook f : files) {
								LogTag.i("CF", "multi files book: "
										+ f.getBookName());
								deleteBook(f.getTextBookId());
							}
						} else {
							LogTag.i("CF", "multi books book: "
									+ file.getBookName());
							deleteBook(file.getTextBookId());
						}
					}
				} else {
					deleteBook(bookId);
				}
			}

			// The epub helpers are opened lazily inside deleteBook and shared across the whole
			// batch, so they are closed once after the loop.
			if (mEpubBookSettingSQL != null) {
				mEpubBookSettingSQL.close();
			}

			if (mEpubBookNotesSQL != null) {
				mEpubBookNotesSQL.close();
			}

			// The deleted books no longer belong to any group, so the remembered select-all groups
			// are dropped.
			mAllSelectedGroups.clear();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the UI thread: return to browse buttons, let the shelf reload, then close
			// the progress dialog.
			setButtonVisiable(true);
			mBookShelfEditCallBack.doCommand(EBookCommand.DELETE_BOOKS);
			dialog.dismiss();
		}

		/**
		 * Removes in order: the file or folder at the stored local path, the database row, any
		 * decompress cache entry, the cover file, the type-specific download folder, and for epub
		 * also its settings, notes and bookmarks.
		 */
		private void deleteBook(String bookId) {
			String fileLocalPath = mBookSQLiteDatabase
					.getTextBookLocalPath(bookId);
			// A row without a local path skips file removal but still has its row and caches
			// cleared.
			File filePath = fileLocalPath != null ? new File(fileLocalPath) : null;
			if (filePath != null && filePath.exists()) {
				if (filePath.isDirectory()) {
					FileHandlerUtil.deleteDirectory(fileLocalPath);
				} else {
					filePath.delete();
				}
			}
			LogTag.i("CF", "filePath =" + fileLocalPath);
			// 删除本地书本数据库信息
			mBookSQLiteDatabase.deleteBookById(bookId);
			Log.d("aaaaaaaaaaaaaaaa-----------------aaaaaaaaaaaaaaaaaaaa-----",
					mBookSQLiteDatabase.getTextBookById(bookId).toString());

			// 删除文件解压缓存
			if (DeCompressManager.itemIsExist(bookId)) {
				DeCompressManager.removeItem(bookId);
			}

			// 删除书本封面缓存
			TextBook mTextBook = mBookSQLiteDatabase
					.getTextBookByTextBookID(bookId);
			if ((mTextBook.getCoverLocal() != null)
					&& new File(mTextBook.getCoverLocal()).exists()) {
				new File(mTextBook.getCoverLocal()).delete();
			}

			// 删除本地下载资源文件
			if (mTextBook.getBookType() != 0
					&& mTextBook.getBookType() != -1) {
				String filePath2 = FileHelper.getBookLocalPath(mTextBook
						.getBookType());
				if (filePath2 != null) {
					String localPath = filePath2 + bookId;
					File filePath3 = new File(localPath);
					if (filePath3.exists()) {
						if (filePath3.isDirectory()) {
							FileHandlerUtil.deleteDirectory(localPath);
						} else {
							filePath3.delete();
						}
					}
				}

				// 删除 epub 的设置和笔记
				if (mTextBook.getBookType() == 2) {
					if (mEpubBookSettingSQL == null) {
						mEpubBookSettingSQL = new BookSettingsSQLiteDatabase(
								mContext);
					}
					mEpubBookSettingSQL.deleteSettingsByBookId(
							sp.getString("user_id", "xxx"), bookId);

					if (mEpubBookNotesSQL == null) {
						mEpubBookNotesSQL = new NoteRecordSQLiteDatabase(
								mContext);
					}
					mEpubBookNotesSQL.deleteNotesByBookId(
							sp.getString("user_id", "xxx"), bookId);

					// 删除书签
					EpubBookMarkManager bookMarkManager = new EpubBookMarkManager(
							mContext);
					bookMarkManager.deleteAllMarks(
							sp.getString("user_id", "xxx"), bookId);
				}
			}
		}

		/**
		 * Returns the direct children of textBookId for the current user that still have something
		 * to delete. A child is kept if it has a local path, or if it is a paper (type 6), or if
		 * it is a type 7 or 8 group for which getTotalFileCount is above zero. Null entries and
		 * everything else are dropped.
		 */
		private ArrayList<TextBook> getBooks(String textBookId) {

			ArrayList<TextBook> result = new ArrayList<TextBook>();
			ArrayList<TextBook> authoredAllMulitFiles = new ArrayList<TextBook>();
			mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
					sp.getString("user_id", "xxx"), textBookId,
					authoredAllMulitFiles);
			for (TextBook data : authoredAllMulitFiles) {
				if (data != null) {
					if (mBookSQLiteDatabase.getTextBookLocalPath(data
							.getTextBookId()) != null) {
						result.add(data);
					} else if (data.getBookType() == 6) {
						result.add(data);
					} else if (data.getBookType() == 8
							|| data.getBookType() == 7) {
						Log.i("", "add local book ########: "
								+ data.getBookName());
						if (getTotalFileCount(data.getTextBookId()) > 0) {
							result.add(data);
						}
					}
				}
			}

			return result;
		}
	}

	// 异步获取 mainxml 任务
	class DownLoadTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Params are [book id, user id], in the order getTextBookMainXml passes them. The cloud
		 * reply is a MainXML on success; any other reply is cast to JSONObject, the stored mainxml
		 * is blanked and accredit, finished and decompressed are reset to 0. The task returns true
		 * only for a MainXML, and onPostExecute ignores the result.
		 */
		String errorMessage = null;

		@Override
		protected Boolean doInBackground(String... urlString) {
			String uuid = urlString[0];
			String userID = urlString[1];
			Object mainXml = getMainXml(uuid, userID);

			if (mainXml instanceof MainXML) {
				MainXML rsMainXML = (MainXML) mainXml;
				mBookSQLiteDatabase.updateTextBookColumnItem(
						"mainxml",
						rsMainXML.getRs(), uuid);
			} else {
				JSONObject rsJSON = (JSONObject) mainXml;
				mBookSQLiteDatabase.updateTextBookColumnItem(
						"mainxml", "", uuid);
				mBookSQLiteDatabase.updateTextBookColumnItem(
						"accredit", 0,
						uuid);
				mBookSQLiteDatabase.updateTextBookColumnItem(
						"finished", 0, uuid);
				mBookSQLiteDatabase
						.updateTextBookColumnItem(
								"decompressed",
								0, uuid);
			}

			if (mainXml instanceof MainXML) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);

		}

	}

	/**
	 * Fires only for rows not marked finished and with an empty mainxml. saveBook calls this
	 * before it sets finish to 1, so the check sees the old state. The task runs asynchronously
	 * and the caller does not wait.
	 */
	private void getTextBookMainXml(TextBook textBook) {
		if (textBook.getFinish() != 1) {
			LogTag.i("getTextBookMainXml", "DownLoadTask init");
			String mainXml = textBook.getMainxml();
			if (mainXml == null || "".equals(mainXml)) {
				new DownLoadTask().execute(textBook.getTextBookId(),
						textBook.getUserID());
			}
		}
	}

	/**
	 * Builds one getMainXML cloud request from the device id, book uuid and user id; the user id
	 * is sent as schoolId.
	 */
	private Object getMainXml(String uuid, String userID) {
		CloudPlatformsUtils cloudPlatformsManager = new CloudPlatformsUtils(
				mContext);
		Object mainXml = cloudPlatformsManager
				.getCloudMessage("itname=getMainXML", "udid="
						+ AndroidUtils.getDeviceId(mContext), "uuid=" + uuid,
						"schoolId=" + userID, "type=0", "Itver=1.1");
		return mainXml;
	}

	// 获取封面方法
	public String getCover(String path, int i, String textBookId) {
		// Covers are cached as TEXTBOOK_COVER/ematerial_<id>; if that file exists it is returned
		// without regenerating. Otherwise the type picks a generator (1 pdf, 2 epub, 3 audio, 4
		// video, 5 image), and any exception turns the result into null. Type 9 always yields
		// null. A null path or an unlisted type returns the computed cache path without writing a
		// file.
		String coverPath = "";
		String coverName = "ematerial_" + textBookId;
		coverPath = Constant.TEXTBOOK_COVER + File.separator + coverName;
		// 判断缓存
		if (new File(coverPath).exists()) {
			// 不用再重新获取了
			return coverPath;

		}
		if (path != null) {

			switch (i) {
			case 1:// .pdf
				try {
					coverPath = getPdfCover(path, coverPath);
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i("getCover", "get cover exception");
					coverPath = null;
				}
				break;
			case 2:// .epub
				try {
					coverPath = getEpubCover(path, coverPath);
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i("getCover", "get cover exception");
					coverPath = null;
				}
				break;
			case 3:// audio
				try {
					coverPath = getAudioCover(path, coverPath);
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i("getCover", "get cover exception");
					coverPath = null;
				}
				break;
			case 4:// video
				try {
					coverPath = getVideoCover(path, coverPath);
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i("getCover", "get cover exception");
					coverPath = null;
				}
				break;
			case 5:// image
				try {
					coverPath = getImageCover(path, coverPath);
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i("getCover", "get cover exception");
					coverPath = null;
				}
				break;
			case 9:// ppt
				coverPath = null;
				break;
			default:
				break;
			}
		}
		return coverPath;

	}

	/**
	 * Renders the whole page (slice 0..1) into a 400-pixel box, keeping the aspect ratio. Portrait
	 * 600x800 gives height 400 and width 600*400/800 = 300; landscape 1000x500 gives width 400 and
	 * height 200. A square page falls into the landscape branch and gives 400x400.
	 */
	protected Bitmap createThrumb(CodecDocument document, int pageToGo) {
		if (document == null) {
			return null;
		}

		Bitmap bitmap = null;

		float cropX0 = 0.0f;
		float cropY0 = 0.0f;
		float cropX1 = 1.0f;
		float cropY1 = 1.0f;

		final RectF pageSliceRect = new RectF(cropX0, cropY0, cropX1, cropY1);

		CodecPage page = document.getPage(pageToGo);
		if (page == null) {
			return null;
		}

		float pageWidth = page.getWidth();
		float pageHeight = page.getHeight();
		final int THUMB_HEIGHT = 400;
		final int THUMB_WIDTH = 400;

		int thumbWidth = 0;
		int thumbHeight = 0;

		// 竖向页面：固定高度
		if (pageHeight > pageWidth) {
			thumbHeight = THUMB_HEIGHT;
			thumbWidth = (int) (pageWidth * 400.0f / pageHeight);
		}
		// 横向页面：固定宽度
		else {
			thumbWidth = THUMB_WIDTH;
			thumbHeight = (int) (pageHeight * 400.0f / pageWidth);
		}

		BitmapRef bitmapRef = page.renderBitmap(null, thumbWidth, thumbHeight,
				pageSliceRect);

		if (bitmapRef != null) {
			// The bitmap is taken out before the reference is recycled and released back to
			// BitmapManager.
			bitmap = bitmapRef.getBitmap();
			bitmapRef.recycle();
			BitmapManager.release(bitmapRef);
		}

		return bitmap;
	}

	// 创建缩略图
	public String getCoverThumbnail(CodecDocument doc, String coverPath) {
		// An empty coverPath returns "" without rendering. Otherwise page 0 is rendered, saved to
		// coverPath and recycled, and "" is returned when rendering produced nothing.
		String fileName = "";

		fileName = coverPath;

		if (fileName.length() <= 0) {
			fileName = "";
			return fileName;
		}

		// 创建封面bitmap
		Bitmap coverBitmap = createThrumb(doc, 0);

		// 生成缩略图到指定路径
		if (coverBitmap != null) {
			FileHelper.saveBitmap(fileName, coverBitmap);
			coverBitmap.recycle();
		} else {
			fileName = "";
		}

		return fileName;
	}

	// pdf封面
	public String getPdfCover(String path, String coverPath) {

		// This local PdfContext shadows the Android mContext field within this method; the
		// document is opened with an empty password.
		PdfContext mContext = new PdfContext();
		CodecDocument mCodecDoc = mContext.openDocument(path, "");
		return getCoverThumbnail(mCodecDoc, coverPath);

	}

	// epub封面
	public String getEpubCover(String path, String coverPath) {
		// Exports the epub's own cover image to the cache path; any parsing or export exception
		// returns null instead of the path.
		String saveCoverPath = coverPath;

		// 解析Epub，导出封面
		try {
			Book mBook = new Book(path, null);
			mBook.export(mBook.coverImage(), saveCoverPath);
			return saveCoverPath;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	// 音频封面
	public String getAudioCover(String path, String coverPath) {
		// getImage falls back to a bundled default picture when no album art is found, so an audio
		// import still gets a cover image.
		String saveCoverPath = coverPath;
		return FileHelper.saveBitmap(saveCoverPath, getImage(new File(path)));
	}

	// 视频封面
	public String getVideoCover(String path, String coverPath) {
		String saveCoverPath = coverPath;
		// A null thumbnail returns null, so getCover records no cover path.
		Bitmap bitmap = FileHelper.createVideoThumbnail(path);

		if (bitmap != null) {
			return FileHelper.saveBitmap(saveCoverPath, bitmap);
		}

		return null;
	}

	// 图片封面
	public String getImageCover(String path, String coverPath) {

		String saveCoverPath = coverPath;

		try {
			
			// 压缩
			Bitmap source = BitmapUtils.scaleImageFile(path, 200, 245);
			BitmapUtils.saveFileByQuality(source, saveCoverPath, 50);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveCoverPath;

	}

	// 导入本地文件
	public void loadFiles() {
		// Resets the per-import counters, scans the six type folders in a fixed order, then queues
		// the .dpub files. A zero count shows the "nothing to import" toast; otherwise the
		// progress bar is shown and mHandler closes it later.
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
			MyAlertMessage.showToast("无资源可导入", mContext);
		} else {
			MyAlertMessage.showProgressBar("正在导入资源，请稍候...", mContext);
		}
	}

	/**
	 * Strips the folder and the extension for pdf and epub only; "/a/b/Intro.pdf" with suffix
	 * "pdf" gives "Intro". Any other suffix returns the path unchanged.
	 */
	public String getBookName(String path, String suffix) {
		String bookName = path;
		if (suffix.equals("pdf"))
			bookName = path.substring(path.lastIndexOf("/") + 1,
					path.indexOf(".pdf"));
		else if (suffix.equals("epub"))
			bookName = path.substring(path.lastIndexOf("/") + 1,
					path.indexOf(".epub"));

		return bookName;
	}

	/**
	 * A null or empty list is a no-op; the database helper is recreated if it is missing.
	 */
	private void saveBooks(ArrayList<String> bookUrl, int bookType) {
		if (bookUrl == null || bookUrl.size() == 0) {
			return;
		}

		if (mBookSQLiteDatabase == null) {
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}

		for (String path : bookUrl) {
			saveBook(path, bookType);
		}

	}

	/**
	 * The name runs from after the last "/" to the last ".", so "/x/y/Book.v2.pdf" gives bookName
	 * "Book.v2" and fileName "Book.v2.pdf". Because new rows use bookName as their id, importing
	 * the same file name again takes the existing branch. Existing rows are refreshed only if they
	 * are not yet finished; finished rows are written back unchanged.
	 */
	private boolean saveBook(String path, int bookType) {
		String bookName;
		String fileName;
		bookName = path.substring(path.lastIndexOf("/") + 1,
				path.lastIndexOf("."));
		fileName = path.substring(path.lastIndexOf("/") + 1);
		LogTag.i("loading", "====>>>>>>>>bookName: " + bookName);
		LogTag.i("loading", "======>>>>>fileName: " + fileName);
		// 判断文件重复，id不变
		TextBook textBook = null;
		String coverPath = null;
		if (mBookSQLiteDatabase.checkIsBookExistByLocalBookID(bookName)) {
			LogTag.i("loading", "======>>>>>exist");
			if (!mShowProcess) {
				mShowProcess = true;
				MyAlertMessage.showProgressBar("正在导入资源，请稍候...", mContext);
			}
			textBook = mBookSQLiteDatabase.getTextBookByLocalBookName(bookName);
			if (textBook.getFinish() != 1) {

				// An existing cover file is reused; otherwise getCover runs with the row's id, and
				// the row is updated only when a new, different path comes back.
				if (textBook.getCoverLocal() != null
						&& (new File(textBook.getCoverLocal())).exists()) {
					coverPath = textBook.getCoverLocal();
				} else {
					// 如果封面不存在，则重新获取

					LogTag.i("loading", "======>>>>>exist get cover");
					coverPath = getCover(path, bookType,
							textBook.getTextBookId());
					if (coverPath != null
							&& (!coverPath.equals(textBook.getCoverLocal()))) {
						textBook.setCoverLocal(coverPath);
						textBook.setCoverName(bookName);
						textBook.setCoverUrl(coverPath);
						LogTag.i("loading", "======>>>>>exist get cover done");
					} else {
						LogTag.i("loading",
								"======>>>>>exist can not get cover ");
					}
				}
				if (textBook.getDownloadType() != 0) {
					getTextBookMainXml(textBook);
				}
				// These four flags make a re-imported row visible and usable again, whatever the
				// cloud task later writes.
				textBook.setIsDeleted(0);
				textBook.setHasAccredit(1);
				textBook.setFinish(1);
				textBook.setHasDeCompressed(1);
			}

		} else {
			LogTag.i("loading", "======>>>>> new ");
			if (!mShowProcess) {
				mShowProcess = true;
				MyAlertMessage.showProgressBar("正在导入资源，请稍候...", mContext);
			}

			textBook = new TextBook();
			String uuid = UUID.randomUUID().toString();

			textBook.setUserID(sp.getString("user_id", "xxx"));
			textBook.setDescription("");
			textBook.setDownloadType(0);
			textBook.setFileUrl(path);
			textBook.setFinish(1);
			textBook.setHasDeCompressed(1);
			textBook.setMeta("");
			// The id, the name and the local name all equal the file's base name, and
			// checkIsBookExistByLocalBookID matches on that name.
			textBook.setTextBookId(bookName);
			textBook.setTextBookName(bookName);
			textBook.setTime(System.currentTimeMillis());
			textBook.setGroup("全部");
			textBook.setUserID(sp.getString("user_id", "xxx"));
			textBook.setIsDeleted(0);
			textBook.setBookType(bookType);
			textBook.setFileName(fileName);

			try {
				textBook.setFileSize(FileHelper.getFileSizeStr(new File(path)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 设置版权
			textBook.setHasAccredit(1);
			textBook.setLocalBookName(bookName);
			// The cover file is named from a fresh random UUID rather than the row's id, so a new
			// import never hits the cover cache.
			coverPath = getCover(path, bookType, uuid);
			textBook.setCoverLocal(coverPath);
			textBook.setCoverName(bookName);
			textBook.setCoverUrl(coverPath);
		}
		if (coverPath == null) {
			LogTag.i("loading", "======>>>>>exist coverpath null");
		}
		// Incremented for new and existing files alike, so loadFiles treats a re-import as a
		// successful import.
		mImportCount++;
		mBookSQLiteDatabase.insertTextBookOrUpdate(textBook);
		return true;
	}

	/**
	 * Accepts a name ending with a listed suffix exactly as given or in upper case; for a suffix
	 * "pdf", "a.pdf" and "a.PDF" match but "a.Pdf" does not.
	 */
	private class fileFilter implements FilenameFilter {
		private String[] type;

		public fileFilter(String[] type) {
			this.type = type;
		}

		private boolean isValidFile(String name) {

			for (int i = 0; i < type.length; i++) {
				if (name.endsWith(type[i]) || name.endsWith(type[i].toUpperCase()))
					return true;
			}
			return false;
		}

		public boolean accept(File dir, String name) {
			return isValidFile(name);
		}
	}
	/**
	 * Matches only the lower-case ".dpub" ending.
	 */
	private class DpubFlowFilter implements FilenameFilter {

		private boolean isDpub(String name) {
			if (name.endsWith(".dpub")) {
				return true;
			}
			return false;
		}

		
		public boolean accept(File dir, String name) {
			return isDpub(name);
		}
	}
	/**
	 * The folder path and the file name are joined without a separator, so the folder string from
	 * FileHelper is used directly as the prefix. A missing or unreadable folder makes listFiles
	 * return null and nothing is saved.
	 */
	public void loadFile(int bookType, String[] fileType) {
		String mPath = FileHelper.getBookLocalPath(bookType);
		File f = new File(mPath);
		File[] files = f.listFiles(new fileFilter(fileType));
		ArrayList<String> bookUrl = null;
		if (files != null) {
			int file_num = files.length;
			bookUrl = new ArrayList<String>();
			for (int i = 0; i < file_num; i++) {
				bookUrl.add(mPath + files[i].getName());
			}
		}
		if (bookUrl != null && bookUrl.size() > 0) {
			mHasBook = true;
			saveBooks(bookUrl, bookType);
		}
	}
	
	
	/**
	 * Returns full paths joined with a separator. It returns null when the folder cannot be listed
	 * and an empty list when no .dpub files are found; only a non-empty result sets mHasDpubBook.
	 */
	public ArrayList<String> loadDpubFiles(DpubFlowFilter fileType) {
		String mPath = Constant.TEXTBOOK_DPUBPATH;
		File f = new File(mPath);
		File[] files = f.listFiles(fileType);
		ArrayList<String> bookUrl = null;
		if (files != null) {
			int file_num = files.length;
			bookUrl = new ArrayList<String>();
			for (int i = 0; i < file_num; i++) {
				bookUrl.add(Constant.TEXTBOOK_DPUBPATH + File.separator
						+ files[i].getName());
			}
		}
		if (bookUrl != null && bookUrl.size() > 0) {
			mHasDpubBook = true;
		}
		return bookUrl;
	}

	/**
	 * A null list becomes empty so the overload can take its size; the returned count is ignored
	 * by loadFiles.
	 */
	private int startDeCompress() {
		DpubFlowFilter dpubFlowFilter = new DpubFlowFilter();
		ArrayList<String> dataUrl = loadDpubFiles(dpubFlowFilter);
		if (dataUrl == null) {
			dataUrl = new ArrayList<String>();
		}
		int deCompressNum = dataUrl.size();
		startDeCompress(dataUrl,true);
		return deCompressNum;
	}

	/**
	 * Runs only when mHasDpubBook is set. The import button is disabled until mHandler re-enables
	 * it, and the service and its listener are created once and then reused. An error sends
	 * message 1 with the text when no regular books were imported, and message 2 otherwise;
	 * completion always sends 2.
	 */
	public void startDeCompress(ArrayList<String> deCompressUrl,
			boolean needWriteLog) {
		if (mHasDpubBook) {
			mBtnImportTextBooks.setClickable(false);

			if (deCompressService == null) {
				deCompressService = new DeCompressService();
				deCompressService
						.setOnDecompressCompleteListener(new DeCompressService.IDecompressCompleteListener() {
							
							@Override
							public void onErrorLog(String msg) {
								if (mHasBook) {
									mHandler.sendEmptyMessage(2);
								}else {
									Message message = new Message();
									message.what = 1;
									message.obj = msg;
									mHandler.sendMessage(message);
								}
							}

							@Override
							public void onComplete(int num) {
								mHandler.sendEmptyMessage(2);
							}
						});
			}
			deCompressService.startDeCompressByImport(deCompressUrl, mContext,
					needWriteLog);
			mImportCount += deCompressUrl.size();
			if (!mShowProcess) {
				mShowProcess = true;
			}

			 
		} else {
			// With no .dpub files, message 2 is sent only if regular books were found; otherwise
			// nothing closes a progress bar, and loadFiles shows only the toast.
			if (mHasBook) {
				mHandler.sendEmptyMessage(2);
			}
			
		}
	}
	
	
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates this
	 * object, so the service callbacks reach the toolbar on that thread. Both cases re-enable
	 * import and close progress; 1 shows the error and asks for UPDATE_TEXTBOOK, 2 asks for
	 * IMPORT_TEXTBOOK.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mBtnImportTextBooks.setClickable(true);
				MyAlertMessage.dismissProgress();
				MyAlertMessage.showToast((String) msg.obj, mContext);
				mBookShelfEditCallBack.doCommand(EBookCommand.UPDATE_TEXTBOOK);
				break;
			case 2:
				MyAlertMessage.dismissProgress();
				mBtnImportTextBooks.setClickable(true);
				mBookShelfEditCallBack.doCommand(EBookCommand.IMPORT_TEXTBOOK);
				break;
			}
		}
	};

	/**
	 * An empty or null selection disables move and delete but keeps the previous mBookIDs
	 * reference; a non-empty one replaces it.
	 */
	@Override
	public void selectedBooksChanged(ArrayList<String> bookIds) {

		if ((bookIds == null) || (bookIds.size() == 0)) {
			setViewEnable(mBtnDeleteTextBooks, false);
			setViewEnable(mBtnMoveTextBooks, false);
		} else {
			this.mBookIDs = bookIds;
			setViewEnable(mBtnDeleteTextBooks, true);
			setViewEnable(mBtnMoveTextBooks, true);
		}

	}

	// 设置主界面编辑按钮是否可用
	private void setViewEnable(View view, boolean enable) {
		// Disabled buttons are drawn at 30% opacity. There is no null check, so bindViews must run
		// first.
		view.setEnabled(enable);
		if (enable) {
			view.setAlpha(1.0f);
		} else {
			view.setAlpha(0.3f);

		}
	}

	public void destroy() {
	}

	/**
	 * Scans every external audio entry sorted by title key and stops on the row whose DATA equals
	 * path. If none matches, the cursor ends past the last row, so reading from it in getImage
	 * throws and the default image is used.
	 */
	private Cursor getCursor(String path) {

		Cursor cur = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.TITLE_KEY);
		if (cur.moveToFirst()) {
			int sourceColumn = cur
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			do {
				String ss = cur.getString(sourceColumn);
				if (ss.equals(path))
					break;
			} while (cur.moveToNext());
		}
		return cur;
	}

	/**
	 * Query album art
	 */
	private String getAlbumArt(int id) {
		// Reads ALBUM_ART from the first row of the album with this id, or returns null when the
		// query returns no rows or columns.
		String albumArt = null;

		String[] projection = new String[] { MediaStore.Audio.Albums.ALBUM_ART };
		Cursor cur = mContext.getContentResolver().query(
				Uri.parse("content://media/external/audio/albums/"
						+ Integer.toString(id)), projection, null, null, null);
		if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
			cur.moveToNext();
			albumArt = cur.getString(0);
		}
		cur.close();

		return albumArt;
	}

	private Bitmap getImage(File soundFile) {
		String albumArt = null;
		try {
			// Any failure while finding the album id is swallowed, leaving albumArt null so that
			// the default drawable is returned.
			Cursor cur = getCursor(soundFile.getAbsolutePath());
			int albumIdOffset = cur
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
			int albumId = cur.getInt(albumIdOffset);
			albumArt = getAlbumArt(albumId);
		} catch (Exception e) {
		}

		if (albumArt == null) {
			return BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.music_default);// using a default image
		} else {

			return BitmapFactory.decodeFile(albumArt);
		}
	}

	/**
	 * Copies the bundled epub asset over a fixed file in TEXTBOOK_EPUBPATH in 1024-byte chunks,
	 * creating the folder and file if needed, then registers it as type 2. mShowProcess is set
	 * first so saveBook does not open the import progress bar.
	 */
	public void loadDefaultEpub() {
		File defaultPdf = new File(Constant.TEXTBOOK_EPUBPATH + File.separator
				+ "简明远程教材编写指南（样章）.epub");

		if (!defaultPdf.exists()) {
			FileHandlerUtil.createNewDirectory(Constant.TEXTBOOK_EPUBPATH);
			FileHandlerUtil.createNewFile(defaultPdf.getAbsolutePath());
		}
		AssetManager am = mContext.getAssets();

		InputStream in;
		try {
			Log.i("defaulttest", "======111======");
			in = am.open("res/default.epub");

			FileOutputStream bos = new FileOutputStream(defaultPdf);
			byte[] b = new byte[1024];
			int i = 0;
			while ((i = in.read(b)) != -1) {
				bos.write(b, 0, i);
			}
			in.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(defaultPdf.getAbsolutePath());
		mShowProcess = true;
		mHasBook = true;
		saveBooks(urls, 2);
	}
}
