/*
 * A GridView that shows the user's cloud shelf books from TextBookSQLiteDatabase, filtered by
 * group name. A tap either toggles selection in edit mode or opens the book in the screen or
 * external app that fits its type. The constructors pick list or grid layout from the "data"
 * preferences and then set up the database, user ID and key. setBookGroup, updateGroupItemBooks
 * and onSearchResult all query rows and pass them to setBooks, which creates the BookHandler and
 * BookAdapter on first use. Selection is kept in two parallel lists, one of positions and one of
 * book IDs, which the tap listener, doCommand and setBooks keep in step.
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
import android.view.Gravity;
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
import com.galvovex.dps.base.shelf.view.BookGroupViewPager;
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
import java.util.Iterator;
import java.util.Map;

public class CloudShelfView extends GridView implements IBookShelfEditCallBack {
    private static final String TAG = "BookShelfView";
    public static final String FILEPATH = "FILEDATA";
    /**
     * Rows currently shown, replaced by each setBooks call; the grid positions stored in the
     * selection lists index into this list.
     */
    private ArrayList<TextBook> mBooks = null;
    private BookAdapter mAdapter;
    private Context mContext; /* 上下文信息 */
    private Bitmap background;
    private TextBookSQLiteDatabase mTextBookSQLiteDatabase; /*查询的数据库*/
    private boolean mIsEditBook; /*是否在编辑书籍*/
    private boolean isUpLoad = false;
    private BookHandler mHandler; /*handler*/
    /**
     * Group last loaded by setBookGroup, which updateGroupItemBooks queries again. It holds "-100"
     * until the first setBookGroup call.
     */
    private String mGroupName = "-100"; /*书架的分组显示*/
    /**
     * Read from the "user_id" preference in initialise, with "XX" when the entry is missing, and
     * passed to the per-user queries.
     */
    private String mUserID; /*用户的ID*/
    private SharedPreferences mSp;
    /**
     * Key given to the adapter, AndroidUtils.getPassport and LoadingActivity. It is first copied
     * from BookGroupViewPager.GerneralKey and replaced on each onResume.
     */
    private String mGeneralkey;
    private boolean flag = true;
    /*被点击的书籍中的集合*/
    private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();
    /**
     * Book IDs of the selected rows, kept parallel to the position list above; each edit-mode tap
     * adds to or removes from both. The IDs survive a reload, and setBooks rebuilds the positions
     * from them.
     */
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
    /*书籍的点击事件*/
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // The tag holds the BookViewHolder the adapter attached to this row; its boodID is the
            // key used both for selection and for the database lookup below.
            BookViewHolder holder = (BookViewHolder) v.getTag();        //获取本地书籍信息
            LogTag.i(TAG, "点击的position=" + position);
            if (mIsEditBook) { /*判断点击事件是否是在编辑的状态下*/
                /*编辑书籍的被选集合中如果包含这个被选集合*/
                if (mSelectedBookIndexSet.contains(position)) {
                    /*找到他的position和id值，从集合中去掉*/
                    int id_temp = mSelectedBookIndexSet.indexOf(position);
                    mSelectedBookIndexSet.remove(id_temp);
                    mSelectedBookIdSet.remove(holder.boodID);
                    v.findViewById(R.id.selecting_book).setVisibility(View.INVISIBLE);
                    /*如果监听到，取消选中的状态*/
                    if (mBookItemSelectedChangedListener != null) {
                        mBookItemSelectedChangedListener
                                .cancelSelected(holder.boodID);
                    }
                }
                else { /*如果没有集合中的集合和ID加进去*/
                    mSelectedBookIndexSet.add(position);
                    mSelectedBookIdSet.add(holder.boodID);
                    v.findViewById(R.id.selecting_book).setVisibility(View.VISIBLE);
                    /*如果监听到，添加进去*/
                    if (mBookItemSelectedChangedListener != null) {
                        mBookItemSelectedChangedListener
                                .selected(holder.boodID);
                    }
                }
            }
            /*如果没有处在编辑状态下*/
            else {
                /*跳转掉其他的界面*/
                TextBook book = mTextBookSQLiteDatabase.getTextBookById(holder.boodID);
                if (book == null)
                    return;

                //如果bookType=7,不进入阅读器直接进入书籍列表
                if (book.getBookType() == 7) {
                    String bookID = book.getId();
                    gotoMultiFilesActivity(bookID);
                    return;
                }

                //如果bookType=8,不进入阅读器直接进入书籍多资源列表
                if (book.getBookType() == 8) {
                    String bookID = book.getId();
                    gotoMultiBooksActivity(bookID);
                    return;
                }

                // finish 0 means the download is not complete; clicking the status view passes the
                // tap to whatever handler the adapter put on that view.
                if (book.getFinish() == 0) {
                    /*下载未完成的时候*/
                    View tv_status = v.findViewById(R.id.text_downloadstatus);
                    tv_status.performClick();
                } else {
                    /*判断是否在授权期限*/
                    if (checkBookAccredit(book)) {
                        /*判断本书是否已解压，以及是否已获得授权*/
                        if (book.getHasAccredit() == 1 && book.getHasDeCompressed() == 1) {
                            /*进入应用程序*/
                            String textbook = mTextBookSQLiteDatabase.getTextBookLocalPath(holder.boodID);
                            //类型为6时不需要进行存在与否的判断
                            int typeZip = book.getBookType();
                            // Type 6 opens without a path check; every other type needs a non-null
                            // local path that exists on disk.
                            if (typeZip != 6) {
                                if (textbook == null || !new File(textbook).exists()) {
                                    MyAlertMessage.showToast("此书不存在!", mContext);
                                    return;
                                }
                            }
                            //最近阅读的书名存入首选项
                            //取出保存的数据
                            StringBuilder json = new StringBuilder();
                            // The recent list is a comma-terminated string that only grows.
                            // Opening IDs a and then b gives "a,b,", and opening a again gives
                            // "a,b,a,".
                            json.append(mSp.getString("recentlybooks", ""));
                            //向首选项中添加数据
                            String string = (book.getTextBookId()) + ",";
                            json.append(string);
                            SharedPreferences.Editor editor = mSp.edit();
                            editor.putString("recentlybooks", json.toString());
                            editor.commit();
                            Log.i("quan", "打开文件时云端" + mSp.getString("recentlybooks", "数据为空"));
                            Log.i("json", "json" + json.toString());
                            Log.i("book", "eeee====>>>>>>>textbook: " + textbook);
                            int bookType = book.getBookType();
                            Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
                            /*判断本书是何种类型的书籍*/
                            if (bookType == 0) {
                                Log.i("dpub", "dpub====>>>>>>>textbook: " + textbook);
                                /*进入Loading界面，再进入阅读器*/
                                gotoMainActivity(textbook, book, book.getId());
                            } else if (bookType == -1) {
                                MyAlertMessage.showToast("非有效电子教材", mContext);
                            }else if(bookType == 1 || bookType == 2){
                                /*通过Key值读取本书的Main.XML数据*/
                                String mainxml = AndroidUtils.getPassport(mContext, book, mGeneralkey);
                                /*跳入loading界面*/
                                Intent intent = new Intent(getContext(), LoadingActivity.class);
                                intent.putExtra(FILEPATH, textbook);
                                intent.putExtra("bookID", book.getId());
                                intent.putExtra("passport", mainxml);
                                SharedPreferences.Editor bookEditor = mSp.edit();
                                // The opened ID is stored under "bookID" before the screen starts,
                                // as on every other launch path here.
                                bookEditor.putString("bookID", book.getId());
                                bookEditor.commit();
                                getContext().startActivity(intent);
                            }
                            else if (bookType == 9) {
                                Log.i(TAG, "ppt: " + textbook);
                                // The book is marked read before the viewer is tried, so the
                                // progress is recorded even when no app can open the file.
                                updateReadProgress(book);
                                //跳转阅读ppt
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The file goes out through an implicit ACTION_VIEW intent with
                                // the PowerPoint MIME type; if no installed app matches,
                                // startActivity throws and a toast is shown.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromFile(new File(textbook));
                                intent.setDataAndType(uri,
                                        "application/vnd.ms-powerpoint");
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
                                }
                            }
                            else if (bookType == 13) {
                                // Type 13 has no viewer here; the dialog only names the folder to
                                // look in, and its button handler is empty.
                                String tipString = "文件已下载，请进入" + Constant.TEXTBOOK_ZIP + "目录查看";
                                AlertDialog alert = new AlertDialog(mContext).builder().setTitle("提示").setMsg(tipString).setTvGravity(Gravity.CENTER)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                alert.show();
                            } else {
                                /*跳入loading界面*/
                                Intent intent = new Intent(getContext(), LoadingActivity.class);
                                intent.putExtra(FILEPATH, textbook);
                                intent.putExtra("bookID", book.getId());
                                intent.putExtra("generalkey", mGeneralkey);
                                SharedPreferences.Editor bookEditor = mSp.edit();
                                bookEditor.putString("bookID", book.getId());
                                bookEditor.commit();
                                getContext().startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    };
    /*书籍的长按事件，显示书籍详情*/
    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            // A long press opens a detail dialog for the book at this adapter position, and the
            // dialog's open callback reuses the normal tap path.
            BookDetailDialog dialog = new BookDetailDialog(mContext, mBooks.get(position).getTextBookId(), position);
            dialog.setOpenBookListener(new BookDetailDialog.IOpenBookListener() {
                @Override
                public void openBook(int index, String bookId) {
                    // performItemClick needs the on-screen child, whose index counts from the
                    // first visible row: adapter index 12 with first visible position 8 gives
                    // child 4.
                    int childIndex = index - getFirstVisiblePosition();
                    // This runs the listener registered in setBooks, so edit mode and all the type
                    // checks apply just as for a tap.
                    performItemClick(getChildAt(childIndex), index, index);
                }
            });
            dialog.show();
            return false;
        }
    };
    /*IBookItemSelectedChangedListener接口服务对象*/
    private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;
    private int mWidth;

    /**
     * 创建GirdView的构造函数
     */
    public CloudShelfView(Context context) {
        super(context);
        initialData(context);
    }

    public CloudShelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialData(context);
    }

    public CloudShelfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialData(context);
    }

    /**
     * The layout is chosen first; initialise then sets mContext, the user ID, the database and the
     * key. The list-mode set-up does not set mContext itself and relies on initialise for it.
     */
    public void initialData(Context context) {
        mSp = context.getSharedPreferences("data", context.MODE_PRIVATE);
        /*从配置文件中获取数据，判断是否是列表还是GridView*/
        if (mSp.getBoolean(Constant.MODE_CLOUDLIST, false)) {
            initialiseGridViewForList(context);
        } else {
            initialiseGridView(context);
        }

        /*初始化数据*/
        initialise(context);
    }

    /**
     * 初始化GridView,列表的形式
     */
    private void initialiseGridViewForList(Context context) {
        mSp = context.getSharedPreferences("data", context.MODE_PRIVATE);
        if (DPSApplication.isPad) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
        }
        /*界面的工具类*/
        mWidth = Utils.initialiseGridViewListMode(context, this);
    }

    /**
     * 初始化GridView,Gridview的形式
     */
    private void initialiseGridView(Context context) {
        mContext = context;
        if (DPSApplication.isPad) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg);
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.background_shelf_bg_cellphone);
        }
        /*界面的工具类*/
        mWidth = Utils.initialiseGridView(mContext, this);

        /**
         * 滚动的监听事件
         */
        this.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * 初始化数据，获取数据库服务，和用户信息
     */
    private void initialise(Context context) {
        mContext = context;
        mSp = mContext.getSharedPreferences("data", context.MODE_PRIVATE);
        mUserID = mSp.getString("user_id", "XX");
        // An existing database object is kept, so calling this again does not open a second one.
        if (this.mTextBookSQLiteDatabase == null) {
            mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
        mGeneralkey = BookGroupViewPager.GerneralKey;
    }

    /**
     * View在resume时，调用方法
     *
     * @param generalkey
     */
    public void onResume(String generalkey) {
        LogTag.i(TAG, "onResume");
        mGeneralkey = generalkey;
        // Resuming always reloads the "全部" group, dropping whatever group or search result was
        // shown.
        setBookGroup("全部");
    }

    /**
     * 程序销毁时，调用方法，数据、对象置为空
     */
    public void destory() {
        LogTag.i(TAG, "destory");
        // Pending BookHandler messages are removed so none reach this view after teardown. The
        // database is closed, but the field still refers to it.
        mSelectedBookIndexSet.clear();
        mSelectedBookIdSet.clear();
        if (mBooks != null) {
            mBooks.clear();
            mBooks = null;
        }
        mItemClickListener = null;
        if (null != mAdapter) {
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
        // Returns the live list itself, so callers see later selection changes and their changes
        // affect this view.
        return mSelectedBookIdSet;
    }

    /**
     * 检测更新
     */
    public void checkBookUpdate(TextBook book) {
        // need_update 1 is cleared at once. For 2 the child files are checked, and the flag is
        // cleared only if no child is both finished (finish 1) and flagged 1. For example,
        // children flagged 1 with finish 0 do not keep the parent flagged. Other values leave the
        // row unchanged.
        if (book.getNeedUpdate() == 1) {
            mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
        } else if (book.getNeedUpdate() == 2) {
            ArrayList<TextBook> list = new ArrayList<TextBook>();
            list = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, book.getId(), list);
            Iterator it = list.iterator();
            boolean flag = false;
            while (it.hasNext()) {
                TextBook textbook = (TextBook) it.next();
                if (textbook.getNeedUpdate() == 1 && textbook.getFinish() == 1) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
            }
        }
    }


    /**
     * 更新阅读进度
     */
    public void updateReadProgress(TextBook book) {
        if (mTextBookSQLiteDatabase != null) {
            // The row is updated by textBookId, and the same "已读" value is reported through
            // SynEpubEducationRecordManager. Nothing happens when the database field is null.
            mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress", "已读", book.getTextBookId());
            //报数据监测统计
            SynEpubEducationRecordManager.uploadReadProcess(mContext, book.getTextBookId(), "已读");
        }
    }

    protected void checkAccredit(File downloadFile, String localTextbookPath) {
        // Runs the Main.xml rewrite on a background thread. The first argument is the plist file
        // to read, the second the directory that receives Main.xml.
        new DownTask().execute(new String[]{downloadFile.getAbsolutePath(), localTextbookPath});
    }

    /**
     * Reads a plist file, checks the batch certificate for its uuid and, when that check passes,
     * writes the Main.xml stored in the database for that uuid into the book directory. No result
     * is sent back, and onPostExecute only calls super.
     */
    class DownTask extends AsyncTask<String, Integer, Void> {
        TextBook mSelectedBook;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            byte[] bytes = FileUtils.ReadFileByBytes(params[0]);
            try {
                // The whole file is decoded as UTF-8 before plist parsing; an encoding or parse
                // failure is printed and the task ends without writing.
                Map<String, Object> main = Plist.fromXml(new String(bytes, "utf-8"));
                //拿到uuid,datasource,检查授权状况
                String uuid = (String) main.get("uuid");
                String dataSource = (String) main.get("dpubsource");

                // An empty uuid skips the certificate lookup, and a failed lookup also writes
                // nothing.
                if ("".equals(uuid) || !BatchCertRsDAO.getInstance().getBatchCertRS(uuid, mContext)) {
                    //00000 未授权
                } else {
                    String newMainXmlString = mTextBookSQLiteDatabase.getMainXmlByUUID(uuid);
                    //write to main xml
                    FileUtils.WriteFileByByte(params[1] + "/Main.xml", newMainXmlString.getBytes("utf-8"));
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 判断是否在服务期
     */
    public boolean checkBookAccredit(TextBook book) {
        // Only download type 3 is time-limited; any other type is readable at once.
        if (book.getDownloadType() == 3) {
            String fRecDate = book.getBeginDate();  //授权开始时间
            String fOverDate = book.getEndDate();    //授权结束时间
            String permissionActivateEndDate = book.getEndDateExtend();

            // The three dates are parsed as whole days, each at midnight, and compared with the
            // current instant, which includes the time of day.
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();

            Date firstDate = null;
            Date endDate = null;
            Date activate = null;

            try {
                firstDate = sdf.parse(fRecDate);
                endDate = sdf.parse(fOverDate);
                activate = sdf.parse(permissionActivateEndDate);

            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // Because "now" carries the time while the parsed dates are at midnight, the begin day
            // itself already counts as started. The extended end day itself already counts as
            // expired, so reading stops at the start of that day.
            int result1 = currentDate.compareTo(firstDate);
            int result2 = currentDate.compareTo(endDate);
            int result3 = currentDate.compareTo(activate);

            // The not-started toast appends the begin date text. Expiry is judged by
            // getEndDateExtend, not by getEndDate.
            if (result1 < 0) { //未开始服务期限
                MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated) + fRecDate + "开始阅读本书", mContext);
                return false;
            } else if (result3 >= 0) {
                MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date) + "阅读", mContext);
                return false;
            } else { //可以阅读
                return true;
            }
        }
        return true;
    }

    /**
     * 设置书的内容，适配器，单位时间
     *
     * @param books
     */
    public void setBooks(ArrayList<TextBook> books) {
        /*判断现有的是否有数据*/
        if (mBooks != null && mBooks.size() != 0)
            mBooks.clear();
        /*判断传过来的数据是否有数据*/
        this.mBooks = books;
        // Only logs each file name.
        for (TextBook c : books) {
            Log.i("setBookGroup", "===>>>group: book: " + c.getFileName());
        }
        // Positions change whenever the list is replaced, so in edit mode they are rebuilt from
        // the kept IDs. With ID set {B} and new rows [A, B, C], the position set becomes [1].
        if (mIsEditBook) { /*编辑状态下*/
            mSelectedBookIndexSet.clear();
            for (int i = 0; i < mBooks.size(); i++) {
                TextBook book = mBooks.get(i);
                if (mSelectedBookIdSet.contains(book.getTextBookId())) {
                    mSelectedBookIndexSet.add(i);
                }
            }
        }
        // The handler is created on the first load, so callers may use mHandler.updateViewGroup
        // only after setBooks has run.
        if (mHandler == null) {
            mHandler = new BookHandler(this);
        }
        /*首次时，适配器长度为空，需要初始化*/
        if (mAdapter == null) {
            mAdapter = new BookAdapter(mContext, mBooks, mHandler, mGeneralkey, false, false, null);
            mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
            setAdapter(mAdapter);
            setOnItemClickListener(mItemClickListener);
        } else { /*已经初始化过，只是更新数据*/
            mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
            mAdapter.setBooks(mBooks);
            Log.i("text", "执行了一次mAdapter.setBooks(mBooks)4-----------------");
        }
    }

    /**
     * 设置组的内容显示
     *
     * @param groupName
     */
    public void setBookGroup(String groupName) {
        // Rows are loaded first and mGroupName is set after, so it names the group now on screen.
        ArrayList<TextBook> bookItem = new ArrayList<TextBook>();
        Log.i("setBookGroup", "===>>>groupName: " + groupName);
        bookItem = getBooksByGroupName(groupName);
        setBooks(bookItem);
        /*更新GroupName组*/
        mHandler.updateViewGroup(this);
        mGroupName = groupName;
    }

    /**
     * 如果是根据GroupName查找书籍的内容
     *
     * @param groupName
     * @return
     */
    private ArrayList<TextBook> getBooksByGroupName(String groupName) {
        ArrayList<TextBook> bookItem = new ArrayList<TextBook>();
        // Constant.ISNEW chooses the group scheme. In the older scheme the fixed names, if listed
        // in ARRAY_GROUPS, map to type codes: 全部 loads all the user's cloud books, DPUB 0, PDF 1,
        // EPUB 2, 音频 3, 视频 4, 图片 5, 试题 6, 电子书 20, any name containing PPT 21, and 其他 22. A listed
        // name that matches no branch yields an empty list.
        if (!Constant.ISNEW) {
            /*判断本次是否来自云分组*/
            if (Constant.ARRAY_GROUPS.contains(groupName)) {
                if ("全部".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksForCloud(mUserID, bookItem);
                } else if ("DPUB".equalsIgnoreCase(groupName)) {//如果是DPUB书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 0);
                } else if ("PDF".equalsIgnoreCase(groupName)) { //如果是PDF书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 1);
                } else if ("EPUB".equalsIgnoreCase(groupName)) { //如果是EPUB书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 2);
                } else if ("音频".equalsIgnoreCase(groupName)) {//如果是音频书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 3);
                } else if ("视频".equalsIgnoreCase(groupName)) {//如果是视频书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 4);
                } else if ("图片".equalsIgnoreCase(groupName)) {//如果是图片书籍的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 5);
                } else if ("试题".equalsIgnoreCase(groupName)) {//如果是试题的话
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 6);
                } else if ("电子书".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 20);
                } else if (groupName.contains("PPT")) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 21);
                } else if ("其他".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 22);
                }
            } else {
                /*从本地自有分组中显示书籍*/
                if ("多资源".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 8);
                } else if ("多文件".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, 7);
                } else if ("图书".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksInBookGroupForCloud(mUserID, bookItem);
                } else {
                    bookItem = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(groupName, mUserID);
                }
            }
        } else {
            /*判断本次是否来自新的云平台组*/
            if (Constant.ARRAY_GROUPS_NEW.contains(groupName)) {
                if ("全部".equalsIgnoreCase(groupName)) {
                    mTextBookSQLiteDatabase.getAllTextBooksForCloud(mUserID, bookItem);
                } else {
                    mTextBookSQLiteDatabase.getAllBookByBookTypeForCloud(bookItem, groupName);
                }
            }
        }
        Log.i("cloudview", " 全部+bookimte.size" + bookItem.size());
        return bookItem;
    }

    public String getGroupName() {
        return this.mGroupName;
    }

    /**
     * 重新获取GroupName的书籍数据
     */
    public void updateGroupItemBooks() {
        // Reloads mGroupName, not the last search, so after onSearchResult this returns to the
        // group shown before the search.
        ArrayList<TextBook> bookItem = new ArrayList<TextBook>();
        /*重新获取GroupName的书籍数据*/
        bookItem = getBooksByGroupName(mGroupName);
        setBooks(bookItem);
        mHandler.updateViewGroup(this);
    }

    private void gotoMainActivity(String textbook, TextBook book, String bookID) {
        Intent intent;

        // Non-zero download types take Main.xml from getPassport into Constant.currentMainxml and
        // stop on empty content. Type 0 needs Main.xml inside the book directory, and
        // readMainxmlFromLocalFile records which of the two sources was used.
        if (book.getDownloadType() != 0) {
            /*读取main.xml*/
            Constant.readMainxmlFromLocalFile = false;
            Constant.currentMainxml = AndroidUtils.getPassport(mContext, book, mGeneralkey);
            if (TextUtils.isEmpty(Constant.currentMainxml)) {
                MyAlertMessage.showToast("mainxml错误!", mContext);
                return;
            }
        } else {
            Constant.readMainxmlFromLocalFile = true;
            if (!new File(textbook + "/" + "Main.xml").exists()) {
                MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
                return;
            }
        }

        /*加载数据结构*/
        File file = new File(textbook);
        // Loads the journal structure through the shared DPSApplication service; if the engine
        // then reports a non-null page content type, the book is treated as invalid and nothing
        // opens.
        DPSApplication.excutionService.loadJournalData(file);
        if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
            MyAlertMessage.showToast("非有效电子教材", mContext);
            return;
        }

        /*跳入loading界面*/
        intent = new Intent(getContext(), LoadingActivity.class);
        intent.putExtra(FILEPATH, textbook);
        intent.putExtra("bookID", bookID);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("bookID", bookID);
        editor.commit();
        getContext().startActivity(intent);
    }

    /**
     * 跳转到多文件selectActivity
     *
     * @param bookID
     */
    private void gotoMultiFilesActivity(String bookID) {
        // A null ID does nothing. Otherwise the target screen gets the ID and bookShelf true, and
        // the ID is also stored under "bookID".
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
     * 跳转到多资源selectActivity
     *
     * @param bookID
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

    //处理编辑，全选等命令
    @Override
    public void doCommand(EBookCommand command) {
        switch (command) {
            case EDIT_BOOKS: {
                // Entering edit mode informs the adapter through cancleEdit(true).
                // COMPLETE_EDIT_BOOKS only clears the flag and leaves the adapter and the
                // selections as they are.
                mIsEditBook = true;
                mAdapter.cancleEdit(mIsEditBook);
                break;
            }
            case COMPLETE_EDIT_BOOKS: {
                mIsEditBook = false;
                break;
            }
            case DELETE_BOOKS: {
                // Delete leaves edit mode, tells the adapter, and drops the whole selection.
                mIsEditBook = false;
                mAdapter.cancleEdit(mIsEditBook);
                mSelectedBookIndexSet.clear();
                mSelectedBookIdSet.clear();
                break;
            }
            case ALL_SELECTED: {
                // Selects every row not yet selected. Each one gets an entry in both lists, a
                // handler message 9 carrying position and ID, and a selected() callback. Rows
                // already selected are skipped, so no duplicates arise. The listener is called
                // without a null check, so it must be set beforehand.
                int len = mBooks.size();
                for (int i = 0; i < len; i++) {
                    String cloudbookId = mBooks.get(i).getTextBookId();
                    if (!mSelectedBookIdSet.contains(cloudbookId)) {
                        mSelectedBookIdSet.add(cloudbookId);
                        mSelectedBookIndexSet.add(i);
                        Message msg = new Message();
                        msg.what = 9;
                        msg.arg1 = i;
                        msg.obj = cloudbookId;
                        mHandler.sendMessage(msg);
                        mBookItemSelectedChangedListener.selected(cloudbookId);
                    }
                }
                break;
            }
            case CANCEL_ALL_SELECTED: {
                restoreViews();
                break;
            }
        }
    }

    private void restoreViews() {
        // For each selected position, sends message 10 with that position and its ID and calls
        // cancelSelected; then both lists are cleared. The positions must still index the current
        // mBooks.
        for (Integer i : mSelectedBookIndexSet) {
            String boolID = mBooks.get(i).getTextBookId();
            Message msg = new Message();
            msg.what = 10;
            msg.arg1 = i;
            msg.obj = boolID;
            mHandler.sendMessage(msg);
            mBookItemSelectedChangedListener.cancelSelected(boolID);
        }
        mSelectedBookIndexSet.clear();
        mSelectedBookIdSet.clear();
    }

    /**
     * 当前界面是否在被编辑的状态
     *
     * @param boo
     */
    public void setIsEditing(boolean boo) {
        this.mIsEditBook = boo;
    }

    /*当前应用是否被选中的状态*/
    public void setSelectedBookIsSet(ArrayList<String> selectedIsSet) {
        // Adopts the caller's list object itself, only while editing; otherwise, or when the
        // argument is null, the current set stays.
        if (mIsEditBook && selectedIsSet != null) {
            LogTag.i(TAG, "setIsEditing");
            mSelectedBookIdSet = selectedIsSet;
        }
    }

    /*模糊查询结束后，显示查询结果*/
    public void onSearchResult(String keyWord) {
        if (this.mTextBookSQLiteDatabase == null) {
            // The database is created if missing. The result then replaces the shown rows with all
            // the user's cloud books matching the keyword.
            this.mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
        ArrayList<TextBook> bookItem = new ArrayList<TextBook>();
        bookItem = mTextBookSQLiteDatabase.getSearchAllCloudBooks(mUserID, keyWord);
        setBooks(bookItem);
        mHandler.updateViewGroup(this);
    }

    /**
     * 排列图书的顺序
     *
     * @param ordertype
     */
    public void orderBook(String ordertype) {
        // Before the first setBooks there is no adapter, so the order request is dropped.
        if (mAdapter != null) {
            mAdapter.setOrderBooks(ordertype);
            Log.i("text", "执行了一次mAdapter.setOrderBooks(ordertype)1----------------");
        }
    }

    /**
     * 自定义接口
     */
    public interface IBookItemSelectedChangedListener {
        void selected(String str);

        void cancelSelected(String str);
    }

    /**
     * 外部添加监听事件
     */
    public void setOnBookItemSelectedChangedListener(IBookItemSelectedChangedListener listener) {
        mBookItemSelectedChangedListener = listener;
    }

    /**
     * 切换横竖屏方法，设置监听事件
     */
    public void onDirectionChanged(int orientation) {
        // Picks one of four Utils layouts by orientation and device class, passing mWidth from
        // set-up; any other orientation value changes nothing.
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
        // Only defers to GridView; nothing extra is drawn here.
        super.dispatchDraw(canvas);
    }

    /**
     * True from measure until the next layout; both methods copy it to the adapter.
     */
    public boolean onMeasure = false;

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        // The adapter is told measuring is under way before super.onMeasure, during which the
        // GridView may ask the adapter for views.
        if (mAdapter != null) {
            mAdapter.setOnMeasure(onMeasure);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        onMeasure = false;
        // The flag is cleared before super.onLayout, so views the adapter builds during layout see
        // that measuring has finished.
        if (mAdapter != null) {
            mAdapter.setOnMeasure(onMeasure);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
