/*
 * A GridView that shows the user's cloud-shelf books from the local TextBook SQLite database and
 * opens, selects or checks them when tapped. setBookGroup, updateGroupItemBooks and onSearchResult
 * query the database, then setBooks passes the list to a BookAdapter and a BookHandler, which
 * redraw the grid. Taps go through mItemClickListener: in edit mode they toggle entries in two
 * selection lists kept side by side and notify a listener; otherwise they check download state and
 * the allowed date range, then start a reader by book type. doCommand drives edit mode for the
 * shelf toolbar and expects setBooks to have run already, since mAdapter and mHandler are only
 * created there.
 */
package com.galvovex.dps.base.shelf.viewcloud;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.cebx.internal.utils.FileUtils;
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

public class CloudView extends GridView implements IBookShelfEditCallBack {

    private static final String TAG = "CloudView";
    /**
     * Current list shown by the adapter; replaced on every setBooks, and indexed by grid position
     * in selection handling.
     */
    private ArrayList<TextBook> mBooks = null;

    private Context mContext;

    private BookAdapter mAdapter;


    private TextBookSQLiteDatabase mTextBookSQLiteDatabase;


    private String mUserID;
    /**
     * Group whose books updateGroupItemBooks reloads; set by setBookGroup after the new list is
     * shown, and left unchanged by onSearchResult.
     */
    private String mGroupName = "-100";


    /**
     * Created lazily in setBooks with this view as target; receives refresh calls and the per-item
     * selection messages sent by doCommand and restoreViews.
     */
    private BookHandler mHandler;

    /**
     * True while the shelf is in edit mode, where a tap toggles selection instead of opening the
     * book.
     */
    private boolean mIsEditBook = false;
    /**
     * Grid positions of the selected books, in step with mSelectedBookIdSet; rebuilt from the ids
     * by setBooks because positions change when the list changes.
     */
    private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
    /**
     * Ids of the selected books; this is the list other code sees, because getSelectedBookIdSet
     * returns this same object and setSelectedBookIsSet may replace it with the caller's list.
     */
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();

    /**
     * The "data" preferences, which supply the layout mode flag and user id and record the last
     * opened "bookID".
     */
    private SharedPreferences mSp;
    /**
     * Key copied once from CloudViewPager during initialise; passed to the adapter and to every
     * AndroidUtils.getPassport call.
     */
    private String mGeneralkey;
    /**
     * Total width returned by the Utils grid setup; reused by onDirectionChanged to relayout
     * columns on rotation.
     */
    private int mWidth;

    /**
     * Intent extra key under which the book's local path is passed to LoadingActivity.
     */
    public static final String FILEPATH = "FILEDATA";

    public CloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialData(context);
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialData(context);
    }

    public CloudView(Context context) {
        super(context);
        initialData(context);
    }

    /**
     * Every constructor ends here, so layout mode, width, preferences, user id and the database
     * are ready before any other method runs. The Constant.MODE_CLOUDLIST flag chooses the list
     * layout when true and the thumbnail layout otherwise.
     */
    public void initialData(Context context) {
        mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean flag = mSp.getBoolean(Constant.MODE_CLOUDLIST, false);
        if (flag) {
            initialiseGridViewForList(context);
        } else {
            initialiseGridView(context);
        }
        initialise(context);
    }

    /**
     * Shelf background bitmap, decoded from the pad or phone resource depending on
     * DPSApplication.isPad.
     */
    private Bitmap background;

    /**
     * 列表模式
     *
     * @param context
     */
    private void initialiseGridViewForList(Context context) {
        mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        int totalWidth = 0;
        if (DPSApplication.isPad) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
        }
        // Unlike the thumbnail path, mContext is not set here; Utils gets the context argument
        // directly, and initialise assigns mContext right after.
        totalWidth = Utils.initialiseGridViewListMode(context, this);
        mWidth = totalWidth;
    }

    /**
     * 缩略图模式
     *
     * @param context
     */
    private void initialiseGridView(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        int totalWidth = 0;
        if (DPSApplication.isPad) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
        }
        // Utils configures this grid for thumbnail mode and returns the width that is kept in
        // mWidth.
        totalWidth = Utils.initialiseGridView(mContext, this);
        mWidth = totalWidth;
    }


    /**
     * Reads the user id, defaulting to "XX" when none is stored; that id scopes the "全部", "图书",
     * custom-group and search queries.
     */
    private void initialise(Context context) {
        mContext = context;
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mUserID = mSp.getString("user_id", "XX");

        // Opens the database only once, so calling this again keeps the existing connection.
        if (null == mTextBookSQLiteDatabase) {
            mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }

        mGeneralkey = CloudViewPager.GerneralKey;
    }

    /**
     * Releases everything the view built up: both selection lists, the book list, and the adapter
     * and listener references.
     */
    public void destory() {
        LogTag.i(TAG, "destory");
        mSelectedBookIndexSet.clear();
        mSelectedBookIdSet.clear();
        if (mBooks != null) {
            mBooks.clear();
            mBooks = null;
        }
        if (null != mItemClickListener) {
            mItemClickListener = null;

        }
        if (null != mAdapter) {
            mAdapter = null;
        }
        if (mHandler != null) {
            // Drops any queued refresh or selection messages so none reach the handler after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mTextBookSQLiteDatabase) {
            mTextBookSQLiteDatabase.close();
        }
    }

    public ArrayList<String> getSelectedBookIdSet() {
        return mSelectedBookIdSet;
    }

    /**
     * Clears the need_update flag of a book that has been dealt with. A book with value 1 is reset
     * to 0 at once.
     */
    public void checkBookUpdate(TextBook book) {

        int update = book.getNeedUpdate();
        if (update == 1) {
            mTextBookSQLiteDatabase.updateTextBookColumnItem(
                    "need_update", 0,
                    book.getId());

        } else {
            // For value 2 the book acts as a container: its flag is reset only when none of its
            // child items still has need_update 1 together with finish 1. For example, children
            // with flags (1, finish 0) and (0, finish 1) reset the parent, but one child with (1,
            // finish 1) leaves it at 2.
            if (book.getNeedUpdate() == 2) {

                ArrayList<TextBook> bookitemes = new ArrayList<TextBook>();
                boolean isUpdate = false;

                // Loads the child items belonging to this book id for the current user into the
                // list that is passed in.
                bookitemes = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
                        mUserID, book.getId(), bookitemes);
                for (TextBook item : bookitemes) {
                    if (item.getNeedUpdate() == 1 && item.getFinish() == 1){
                        isUpdate = true;
                        break;
                    }
                }
                if (!isUpdate) {
                    mTextBookSQLiteDatabase.updateTextBookColumnItem(
                            "need_update", 0,
                            book.getId());
                }
            }
        }

    }

    /**
     * Marks the book "已读" in the read_progress column and uploads the same value through
     * SynEpubEducationRecordManager; both use getTextBookId, not getId. Called before a type 9
     * book is handed to an outside viewer.
     */
    public void updateReadProgress(TextBook book) {
        if (mTextBookSQLiteDatabase != null) {
            mTextBookSQLiteDatabase.updateTextBookColumnItem(
                    "read_progress",
                    "已读", book.getTextBookId());

            SynEpubEducationRecordManager.uploadReadProcess(mContext,
                    book.getTextBookId(), "已读");
        }
    }

    /**
     * Starts DownTask on a background thread with the file's absolute path and the target
     * directory, and returns at once without waiting for the result.
     */
    protected void checkAccredit(File file, String target) {
        new DownTask().execute(file.getAbsolutePath(), target);

    }

    /**
     * Reads a plist file and, when a batch certificate record exists for its uuid, writes the
     * Main.xml stored in the database for that uuid into the target directory. The written file is
     * its only effect; onPostExecute passes nothing back to the caller.
     */
    class DownTask extends AsyncTask<String, Integer, Void> {

        TextBook mSelectedBook;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            // params[0] is the plist file path and params[1] the directory that will receive
            // Main.xml.
            byte[] b = FileUtils.ReadFileByBytes(url);
            try {
                String xmlStr = new String(b, "utf-8");
                Map<String, Object> xmlMap = Plist.fromXml(xmlStr);
                String uuid = (String) xmlMap.get("uuid");
                String sourceUrl = (String) xmlMap.get("dpubsource");

                // Main.xml is written only when BatchCertRsDAO reports a record for this uuid and
                // an empty uuid is skipped. The file name matches the one gotoMainActivity checks
                // for under a book's path.
                if (!"".equals(uuid)) {
                    boolean hasrs = BatchCertRsDAO.getInstance().getBatchCertRS(uuid, mContext);
                    if (hasrs) {
                        String mainxmlStrInLocal = mTextBookSQLiteDatabase.getMainXmlByUUID(uuid);
                        String Mainxmlpath = params[1] + "/Main.xml";
                        FileUtils.WriteFileByByte(Mainxmlpath, mainxmlStrInLocal.getBytes("utf-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding and plist parse failures are only logged, so the task ends without
                // writing anything.
                e.printStackTrace();
            } catch (XmlParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Returns true unless a downloadType 3 book is outside its allowed reading dates, in which
     * case a toast explains why and the caller stops opening it. Every other download type passes
     * without any check.
     */
    public boolean checkBookAccredit(TextBook book) {
        boolean hasPermission = true;
        int downloadType = book.getDownloadType();
        if (downloadType == 3) {
            String beginDate = book.getBeginDate();
            String endDate = book.getEndDate();
            String extenEndDate = book.getEndDateExtend();

            // Dates are parsed as "yyyy-MM-dd", so each one becomes midnight at the start of that
            // day while the current time includes the time of day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date bDate = null;
            Date eDate = null;
            Date nDate = null;
            Date conDate = Calendar.getInstance().getTime();
            try {
                bDate = simpleDateFormat.parse(beginDate);
                eDate = simpleDateFormat.parse(endDate);
                nDate = simpleDateFormat.parse(extenEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int beFlag = conDate.compareTo(bDate);
            int endFlag = conDate.compareTo(eDate);
            int nextEndFlag = conDate.compareTo(nDate);

            // A book whose start date is still ahead shows the start date in the toast. Once the
            // start date is reached, only the extended end date decides expiry.
            if (beFlag < 0) {
                MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated) + beginDate + "开始阅读本书", mContext);
                hasPermission = false;
            } else {
                // Because the extended end date is parsed as that day's midnight, reading is
                // already refused on that day itself: any time after midnight compares as later,
                // so nextEndFlag is greater than or equal to zero.
                if (nextEndFlag >= 0) {
                    MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date) + "阅读", mContext);
                    hasPermission = false;
                }
            }
        }
        return hasPermission;
    }

    /**
     * Replaces the shown list and refreshes the grid. The handler and adapter are built on the
     * first call, and later calls just pass the new list and selection to the existing adapter.
     */
    public void setBooks(ArrayList<TextBook> bookitemes) {
        if (mBooks != null && mBooks.size() != 0) {
            mBooks.clear();
        }
        mBooks = bookitemes;
        for (TextBook textBook : mBooks) {
            Log.i("setBookGroup", "===>>>group: book: " + textBook.getFileName());
        }
        // In edit mode, selected ids carry over to the new list, and their positions are worked
        // out again. For example, if selected id X moves from position 4 to position 1, the index
        // list becomes [1].
        if (mIsEditBook) {
            mSelectedBookIndexSet.clear();
            for (int i = 0; i < mBooks.size(); i++) {
                TextBook book = mBooks.get(i);
                if (mSelectedBookIdSet.contains(book.getTextBookId())) {
                    mSelectedBookIndexSet.add(i);
                }
            }
        }

        // Created here so that setBookGroup, updateGroupItemBooks and onSearchResult can call
        // mHandler right after setBooks.
        if (null == mHandler) {
            mHandler = new BookHandler(this);
        }

        // The item click listener is attached only together with the first adapter, so it is set
        // once for the life of the view.
        if (mAdapter == null) {

            mAdapter = new BookAdapter(mContext, mBooks, mHandler,
                    mGeneralkey, false, false, null);
            mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
            this.setAdapter(mAdapter);
            this.setOnItemClickListener(mItemClickListener);
        } else {
            mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
            mAdapter.setBooks(mBooks);
            Log.i("text", "执行了一次mAdapter.setBooks(mBooks)5-----------------");
        }

    }

    /**
     * Loads and shows the books of one group. The name is stored only after the grid is refreshed,
     * so updateGroupItemBooks later reloads this same group.
     */
    public void setBookGroup(String groupName) {
        Log.i("setBookGroup", "===>>>groupName: " + groupName);
        ArrayList<TextBook> bookitems = getBooksByGroupName(groupName);
        setBooks(bookitems);
        mHandler.updateViewGroup(this);
        mGroupName = groupName;

    }

    /**
     * Turns a group name into a database query. Which scheme applies depends on Constant.ISNEW. A
     * name that matches no branch gives an empty list, so the grid is cleared rather than kept. In
     * the old scheme, a name containing "PPT" anywhere matches only after the exact names above it
     * have been ruled out.
     */
    private ArrayList<TextBook> getBooksByGroupName(String groupName) {
        ArrayList<TextBook> bookitemes = new ArrayList<TextBook>();
        // Old scheme: fixed names in Constant.ARRAY_GROUPS map to numeric book-type codes, and any
        // other name is treated as a group of its own.
        if (!Constant.ISNEW) {
            if (Constant.ARRAY_GROUPS.contains(groupName)) {
                if ("全部".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksForCloudNoThis(mUserID, bookitemes);
                } else if ("DPUB".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 0);
                } else if ("PDF".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 1);
                } else if ("EPUB".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 2);
                } else if ("音频".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 3);
                } else if ("视频".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 4);
                } else if ("图片".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 5);
                } else if ("试题".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 6);
                } else if ("电子书".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 20);
                } else if(groupName.contains("PPT")){
                    //PPT
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 21);
                } else if ("其他".equalsIgnoreCase(groupName)) {
                    //OTHER
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 22);
                }
            } else {
                // 多资源、多文件
                if ("多资源".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 8);
                } else if ("多文件".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, 7);
                } else if ("图书".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksInBookGroupForCloudNoThis(mUserID, bookitemes);
                } else {
                    // Custom group: this query returns its own list, which replaces the empty one
                    // made above.
                    bookitemes = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName, mUserID);
                }
            }
        } else {
            // New scheme: only names in ARRAY_GROUPS_NEW load anything, and apart from "全部" the
            // group name itself is passed to the type query.
            if (Constant.ARRAY_GROUPS_NEW.contains(groupName)) {
                if ("全部".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksForCloudNoThis(mUserID, bookitemes);

                } else {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloudNoDownload(bookitemes, groupName);
                }
            }
        }
        Log.i("cloudview","bookimte.size"+bookitemes.size());
        return bookitemes;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Refreshes the current group, for example after books were downloaded or deleted. It also
     * replaces any search results that onSearchResult put on screen.
     */
    public void updateGroupItemBooks() {
        ArrayList<TextBook> bookitems = getBooksByGroupName(mGroupName);
        setBooks(bookitems);
        mHandler.updateViewGroup(this);
    }

    /**
     * Opens a type 0 book in LoadingActivity after three gates; each one shows a toast and returns
     * early on failure. Downloaded books (downloadType not 0) need a non-empty passport, which is
     * stored in Constant.currentMainxml. Local books need Main.xml under readPath. Both then need
     * a journal load whose page content type is null.
     */
    private void gotoMainActivity(String readPath, TextBook book, String bookID) {

        String passport = "";
        // The readMainxmlFromLocalFile and currentMainxml globals are set here, before
        // LoadingActivity starts, so that it can see where its Main.xml comes from.
        if (book.getDownloadType() != 0) {
            Constant.readMainxmlFromLocalFile = false;
            passport = AndroidUtils.getPassport(mContext, book, mGeneralkey);
            Constant.currentMainxml = passport;
            if (TextUtils.isEmpty(Constant.currentMainxml)) {
                MyAlertMessage.showToast("mainxml错误!", mContext);
                return;
            }
        } else {
            Constant.readMainxmlFromLocalFile = true;
            if (!new File(readPath + "/Main.xml").exists()) {
                MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
                return;
            }
        }
        // The book is loaded into the shared engine here, so the content type check below looks at
        // this book's data.
        DPSApplication.excutionService.loadJournalData(new File(readPath));
        if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
            MyAlertMessage.showToast("非有效电子教材", mContext);
            return;
        }


        Intent intent = new Intent(getContext(), LoadingActivity.class);
        intent.putExtra(FILEPATH, readPath);
        intent.putExtra("bookID", bookID);
        // commit writes the preference synchronously, so "bookID" is stored before the activity
        // starts.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("bookID", bookID);
        editor.commit();
        getContext().startActivity(intent);


    }

    /**
     * Opens a type 7 book's file list in MultiFilesActivity, marked as coming from the shelf; a
     * null id does nothing.
     */
    private void gotoMultiFilesActivity(String bookID) {
        if (bookID == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MultiFilesActivity.class);
        intent.putExtra("bookId", bookID);
        intent.putExtra("bookShelf", true);

        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("bookID", bookID);
        editor.commit();
        getContext().startActivity(intent);
    }

    /**
     * Same as gotoMultiFilesActivity but for type 8 books, which open in MultiBooksActivity.
     */
    private void gotoMultiBooksActivity(String bookID) {
        if (bookID == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MultiBooksActivity.class);
        intent.putExtra("bookId", bookID);
        intent.putExtra("bookShelf", true);

        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("bookID", bookID);
        editor.commit();
        getContext().startActivity(intent);

    }

    /**
     * Handles a tap on a grid cell. In edit mode it toggles selection; otherwise it routes the
     * book to a download or to the right viewer.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View item,
                                int position, long rowid) {

            // The book is looked up in the database by the id on the cell's view holder, not taken
            // from mBooks, so the flags checked below are current.
            BookViewHolder holder = (BookViewHolder) item.getTag();
            LogTag.i(TAG, "点击的position=" + position);
            TextBook book = mTextBookSQLiteDatabase.getTextBookById(holder.boodID);
            if (book == null) {
                return;
            }

            if (mIsEditBook) {
                // Only books that have been unpacked can be selected, whether by tap or by
                // ALL_SELECTED.
                if (book.getHasDeCompressed() != 1) {
                    MyAlertMessage.showToast("此书尚未下载!", mContext);
                    return;
                }
                // A second tap on a selected cell unselects it: both lists are updated, the check
                // mark is hidden, and the listener is told.
                if (mSelectedBookIndexSet.contains(position)) {
                    // Finds where the position sits in the list and removes by that slot; a bare
                    // remove(position) on an Integer list would remove by slot, not by value.
                    int index = mSelectedBookIndexSet.indexOf(position);
                    mSelectedBookIndexSet.remove(index);
                    mSelectedBookIdSet.remove(holder.boodID);
                    item.findViewById(R.id.selecting_book).setVisibility(View.INVISIBLE);
                    if (mBookItemSelectedChangedListener != null) {
                        mBookItemSelectedChangedListener.cancelSelected(holder.boodID);
                    }
                } else {
                    mSelectedBookIndexSet.add(position);
                    mSelectedBookIdSet.add(holder.boodID);
                    item.findViewById(R.id.selecting_book).setVisibility(View.VISIBLE);
                    if (mBookItemSelectedChangedListener != null) {
                        mBookItemSelectedChangedListener.selected(holder.boodID);
                    }
                }
            } else {
                // Container types 7 and 8 open their own screens even if not yet downloaded; every
                // other type must pass the checks below.
                if (book.getBookType() == 7) {
                    gotoMultiFilesActivity(book.getId());

                } else if (book.getBookType() == 8) {
                    gotoMultiBooksActivity(book.getId());

                } else {
                    // Unfinished books trigger a tap on the cell's download status view, which
                    // starts or shows the download instead of opening the book.
                    if (book.getFinish() == 0) {
                        item.findViewById(R.id.text_downloadstatus).performClick();
                        return;
                    }

                    // checkBookAccredit has already shown its toast when it returns false.
                    if (!checkBookAccredit(book)) {
                        return;
                    }

                    // Only a book that is not in DPSApplication.decryptBooks, is accredited and is
                    // unpacked goes on to the type switch below.
                    if (DPSApplication.decryptBooks.contains(book.getTextBookId())) {
                    } else {
                        if (book.getHasAccredit() != 1) {
                        } else if (book.getHasDeCompressed() != 1) {
                        } else {
                            // Local path of the unpacked book, passed to the reader or turned into
                            // a file Uri.
                            String textbook = mTextBookSQLiteDatabase.getTextBookLocalPath(holder.boodID);
                            int bookType = book.getBookType();
                            Log.i("book", "eeee====>>>>>>>" + "textbook: " + textbook);
                            Log.i("book", "eeee====>>>>>>>" + "bookType: " + bookType);
                            if (bookType == 0) {
                                Log.i("dpub", "dpub====>>>>>>>" + "textbook: " + textbook);
                                gotoMainActivity(textbook, book, book.getId());
                            } else if (bookType == 1 || bookType == 2) {

                                // Types 1 and 2 take a passport as an intent extra, unlike the
                                // fallback branch below; the recently-read listener is told before
                                // the reader starts.
                                String passPort = AndroidUtils.getPassport(mContext, book, mGeneralkey);

                                // Must be set through addOnRecentlyReadBooksChangedListener before
                                // types 1 and 2, or the final fallback, are opened.
                                mRecentlyReadBooksChangedListener.update(book, null);
                                Intent intent = new Intent(getContext(), LoadingActivity.class);
                                intent.putExtra(FILEPATH, textbook);
                                intent.putExtra("bookID", book.getId());
                                intent.putExtra("passport", passPort);
                                SharedPreferences.Editor editor = mSp.edit();
                                editor.putString("bookID", book.getId());
                                editor.commit();
                                getContext().startActivity(intent);

                            } else if (bookType == 9) {
                                Log.i("CloudView", "ppt: " + textbook);
                                // 记录阅读进度
                                updateReadProgress(book);
                                // Type 9 is handed to any installed app that views PowerPoint
                                // files; NEW_TASK is added so the viewer starts in its own task.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                String type = "application/vnd.ms-powerpoint";
                                Uri uri = Uri.fromFile(new File(textbook));
                                intent.setDataAndType(uri, type);
                                // If no app handles that type, a toast is shown instead of letting
                                // the exception escape.
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
                                }

                            } else if (bookType == -1) {
                                MyAlertMessage.showToast("非有效电子教材", mContext);
                            } else {

                                // Any other type opens in LoadingActivity with only the path and
                                // id, and no passport.
                                mRecentlyReadBooksChangedListener.update(book, null);
                                Intent intent = new Intent(getContext(), LoadingActivity.class);
                                intent.putExtra(FILEPATH, textbook);
                                intent.putExtra("bookID", book.getId());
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
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            BookDetailDialog dialog = new BookDetailDialog(mContext, mBooks.get(position).getTextBookId(), position);
            dialog.setOpenBookListener(new BookDetailDialog.IOpenBookListener() {
                @Override
                public void openBook(int position, String bookId) {
                    // getChildAt counts only visible cells, so the adapter position is shifted by
                    // the first visible one. For example, position 25 with position 20 at the top
                    // is child 5.
                    int i = position - getFirstVisiblePosition();
                    performItemClick(getChildAt(i), position, position);
                }
            });
            dialog.show();
            return false;
        }
    };

    /**
     * Applies a shelf toolbar command. EDIT_BOOKS and DELETE_BOOKS use mAdapter, so setBooks must
     * have run first.
     */
    @Override
    public void doCommand(EBookCommand command) {
        switch (command) {
            case EDIT_BOOKS:
                mIsEditBook = true;
                mAdapter.cancleEdit(mIsEditBook);
                break;
            // Leaves edit mode but keeps both selection lists and does not tell the adapter.
            case COMPLETE_EDIT_BOOKS:
                mIsEditBook = false;
                break;

            // Deleting ends edit mode and empties both selection lists.
            case DELETE_BOOKS:
                mIsEditBook = false;
                mAdapter.cancleEdit(mIsEditBook);
                mSelectedBookIdSet.clear();
                mSelectedBookIndexSet.clear();
                break;

            // Selects every unpacked book that is not already selected. For each one it sends a
            // handler message (what 9, arg1 = position, obj = id) to mark that cell and tells the
            // selection listener.
            case ALL_SELECTED:
                int count = mBooks.size();
                for (int i = 0; i < count; i++) {
                    TextBook tb = mBooks.get(i);
                    String bookId = tb.getTextBookId();
                    if (!mSelectedBookIdSet.contains(bookId)) {
                        // Books that are not unpacked are skipped, as they would be by a tap.
                        if (null != tb && tb.getHasDeCompressed() != 1) {

                        } else {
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

            // Unselects everything through restoreViews, without leaving edit mode.
            case CANCEL_ALL_SELECTED:
                restoreViews();
                break;
            default:
                break;
        }
    }

    /**
     * Sends each selected position to the handler (what 10) and tells the listener of the
     * unselect. Both lists are cleared only after the loop, so the loop does not change the list
     * it is reading.
     */
    private void restoreViews() {
        for (Integer index : mSelectedBookIndexSet) {
            TextBook tb = mBooks.get(index);
            String bookId = tb.getTextBookId();
            Message msg = new Message();
            msg.what = 10;
            msg.arg1 = index;
            msg.obj = bookId;
            mHandler.sendMessage(msg);
            mBookItemSelectedChangedListener.cancelSelected(bookId);

        }
        mSelectedBookIndexSet.clear();
        mSelectedBookIdSet.clear();
    }

    /**
     * Sets edit mode without refreshing; the next setBooks rebuilds the selected positions for
     * this mode.
     */
    public void setIsEditing(boolean isEditing) {
        mIsEditBook = isEditing;
    }

    /**
     * Takes the caller's list as the selected-id list, but only while editing and only for a
     * non-null list. The list itself is shared, not copied, so later changes on either side are
     * seen by both.
     */
    public void setSelectedBookIsSet(ArrayList<String> selectedSet) {
        if (mIsEditBook && selectedSet != null) {
            LogTag.i(TAG, "setIsEditing");
            mSelectedBookIdSet = selectedSet;
        }
    }

    /**
     * Shows the cloud books matching the search text for the current user. mGroupName is left as
     * it was, so updateGroupItemBooks goes back to the group.
     */
    public void onSearchResult(String searchText) {
        if (mTextBookSQLiteDatabase == null) {
            mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
        ArrayList<TextBook> textBooks = mTextBookSQLiteDatabase.getSearchCloudBooks(mUserID, searchText);
        setBooks(textBooks);
        mHandler.updateViewGroup(this);
    }

    /**
     * Told of every single selection change: a tap, ALL_SELECTED, or restoreViews.
     */
    public interface IBookItemSelectedChangedListener {

        public void selected(String bookId);

        public void cancelSelected(String bookId);
    }

    private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;

    public void setOnBookItemSelectedChangedListener(IBookItemSelectedChangedListener listener) {
        mBookItemSelectedChangedListener = listener;
    }

    /**
     * Told, with a null id list, just before a tapped type 1, type 2 or fallback-type book is
     * opened.
     */
    public interface IRecentlyReadBooksChangedListener {
        public void update(TextBook book, ArrayList<String> selectedIds);
    }

    private IRecentlyReadBooksChangedListener mRecentlyReadBooksChangedListener;

    /**
     * Despite the name, this keeps one listener and replaces any earlier one.
     */
    public void addOnRecentlyReadBooksChangedListener(IRecentlyReadBooksChangedListener listener) {
        mRecentlyReadBooksChangedListener = listener;
    }

    /**
     * Passes the sort type to the adapter. Before the first setBooks there is no adapter, and the
     * call does nothing.
     */
    public void orderBook(String orderType) {
        if (mAdapter != null) {
            mAdapter.setOrderBooks(orderType);
            Log.i("text", "执行了一次mAdapter.setOrderBooks(ordertype)1----------------");
        }

    }


    /**
     * 横屏和竖屏
     */
    public void onDirectionChanged(int oritentationDirection) {
        // Recomputes the grid layout for the new orientation from mWidth, with separate pad and
        // phone layouts. Orientation values other than landscape and portrait leave the layout
        // unchanged.
        if (oritentationDirection == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (DPSApplication.isPad) {
                Utils.initLandScreenView(this, mContext, mWidth);
            } else {
                Utils.initLandScreenViewCellphone(this, mContext, mWidth);
            }
        }
        if (oritentationDirection == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (DPSApplication.isPad) {
                Utils.initPortScreenView(this, mContext, mWidth);
            } else {
                Utils.initPortScreenViewCellphone(this, mContext, mWidth);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            int top = firstChild.getTop();
        }

        // Child drawing is left entirely to GridView.
        super.dispatchDraw(canvas);
    }
}
