/*
 * Shows the books of one cloud folder in a grid or list, and handles selecting, authorising and
 * opening them. setBookGroup, updateGroupItemBooks or onSearchResult query TextBookSQLiteDatabase
 * for the current user and folder id, and pass the result to setBooks. On first use, setBooks
 * creates a BookHandler and a BookAdapter for that list. A tap either toggles selection while in
 * edit mode, or opens the book according to its type and records ids in the "data" preferences.
 * doCommand drives edit mode and bulk selection from outside, and destory releases the lists, the
 * handler and the database.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.DPSApplication;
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
import com.galvovex.dps.founderreader.UnityPlayerNativeActivity;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.main.shelf.util.Utils;
import com.galvovex.dps.utils.ARUtil;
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
import java.util.Iterator;
import java.util.Map;

public class CloudMultiFilesShelfView extends GridView implements IBookShelfEditCallBack {
    /**
     * The intents built below use this same literal string as the extra key for the book's local
     * path.
     */
    public static final String FILEPATH = "FILEDATA";
  /**
   * Runs DownTask off the UI thread. main is the plist file that holds the uuid, and out is the
   * directory that will receive Main.xml.
   */
  protected void checkAccredit(File main, String out) {
      new DownTask().execute(main.getAbsolutePath(),out);
  }

  /**
   * Parses the plist named in params[0] and checks the batch certificate for its uuid. If the
   * check succeeds, it writes the main XML stored in the database for that uuid to
   * params[1]/Main.xml. Encoding and plist parse errors are only printed, so a failure leaves no
   * Main.xml and reports nothing to the UI.
   */
  class DownTask extends AsyncTask<String, Integer, Void> {
      TextBook mSelectedBook;
      @Override
      protected void onPreExecute() {
      }
      @Override
      protected Void doInBackground(String... params) {
          String mainXml = "";
          byte[] xmlByte = FileUtils.ReadFileByBytes(params[0]);
          try {
              Map<String, Object> plistMap = Plist.fromXml(new String(xmlByte,"utf-8"));
              String uuid = (String) plistMap.get("uuid");
              String source = (String) plistMap.get("dpubsource");

              // Only a uuid that is not the empty string is sent to the certificate lookup.
              if (!"".equals(uuid)) {
                  BatchCertRsDAO batchCertRsDAO = BatchCertRsDAO
                          .getInstance();
                  boolean rs = batchCertRsDAO.getBatchCertRS(uuid, mContext);

                  if (rs) {
                      mainXml = mTextBookSQLiteDatabase.getMainXmlByUUID(uuid);
                      // The file name Main.xml matches the name that gotoMainActivity checks for
                      // when it reads the main XML from a local file.
                      FileUtils.WriteFileByByte(params[1]+"/Main.xml", mainXml.getBytes("utf-8"));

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
  private static final String TAG = "BookShelfView";

  private Context mContext;

  private Bitmap background;

  private BookHandler mHandler;

  private String mGeneralkey;

  private SharedPreferences mSp;


  private TextBookSQLiteDatabase mTextBookSQLiteDatabase;

  private ArrayList<TextBook> mBooks = null;
  private BookAdapter mAdapter;

  private String mUserID;
  /**
   * Default group name until setBookGroup stores a real one. updateGroupItemBooks uses this value
   * to choose its query.
   */
  private String mGroupName = "-100";

  /**
   * True while the shelf is in multi-select mode. Taps then toggle selection instead of opening
   * books, and setBooks rebuilds the index list.
   */
  private boolean mIsEditBook = false;

  private boolean isMultiFiles = true;

  /**
   * Adapter positions of the selected books. These are kept in step with mSelectedBookIdSet, so
   * both lists must be changed together.
   */
  private ArrayList<Integer> mSelectedBookIndexSet = new ArrayList<Integer>();

  /**
   * Ids of the selected books. After a reload, setBooks uses this list to rebuild the position
   * list.
   */
  private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
/**
 * Width returned by the Utils layout helper. onDirectionChanged passes it back when the layout is
 * rebuilt.
 */
private int mWidth;

  /**
   * Handed to the BookAdapter when it is created. It must therefore be set before the first
   * setBooks call.
   */
  private ArrayList<String> downloadingBooks;

  /**
   * 采集图书点击事件
   */
  OnItemClickListener mItemClickListener = new OnItemClickListener() {

    @SuppressLint("NewApi")
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BookViewHolder holder = (BookViewHolder) view.getTag();
        LogTag.i(TAG, "点击的position=" + position);
        // In edit mode a tap toggles the book. It removes or adds both the position and the id,
        // flips the selection overlay on the cell, and tells the listener if one is set.
        if (mIsEditBook) {// 编辑状态
          if (mSelectedBookIndexSet.contains(position)) {
            // The position is removed by index: a plain remove(position) would treat the int as an
            // index and not as the value.
            int index = mSelectedBookIndexSet.indexOf(position);
            mSelectedBookIndexSet.remove(index);
            mSelectedBookIdSet.remove(holder.boodID);

            View selView = view.findViewById(R.id.selecting_book);
            selView.setVisibility(View.INVISIBLE);
            if (mBookItemSelectedChangedListener != null) {
              mBookItemSelectedChangedListener.cancelSelected(holder.boodID);
            }
          } else {
            mSelectedBookIndexSet.add(position);
            mSelectedBookIdSet.add(holder.boodID);

            View selView = view.findViewById(R.id.selecting_book);
            selView.setVisibility(View.VISIBLE);
            if (mBookItemSelectedChangedListener != null) {
              mBookItemSelectedChangedListener.selected(holder.boodID);
            }
          }
        } else {
          // The book is read fresh from the database by the id stored in the cell's holder, not
          // from mBooks. If the book is missing, nothing happens.
          TextBook toOpenBook = mTextBookSQLiteDatabase.getTextBookById(holder.boodID);

          if (toOpenBook == null) {
            return;
          }
          // A book that is not fully downloaded gets a simulated tap on its download-status view,
          // so that view's own click handler decides what to do.
          if (toOpenBook.getFinish() == 0) {

            View view1 = view.findViewById(R.id.text_downloadstatus);
            view1.performClick();
            return;
          }

          if (toOpenBook.getBookType() == 7) {// 教材中的文件夹
            gotoMultiFilesActivity(toOpenBook.getId());
            return;
          }

          // checkBookAccredit shows its own toast when reading is refused. The book also opens
          // only when it is both accredited and decompressed, and otherwise the tap is silently
          // ignored.
          if (checkBookAccredit(toOpenBook)) {
            if(toOpenBook.getHasAccredit() == 1 && toOpenBook.getHasDeCompressed() == 1){
              String mainFilePath = mTextBookSQLiteDatabase
                  .getTextBookLocalPath(holder.boodID);
              int bookType = toOpenBook.getBookType();
              // Type 6 skips the check that the local path exists. Every other type stops with a
              // toast if the path is null or missing.
              if(bookType !=6){
                if( mainFilePath==null ||!(new File(mainFilePath)).exists()){
                  MyAlertMessage.showToast("此书不存在!", mContext);
                  return;
                }
              }
              //加载过的图书;
              String recentlybooks = mSp.getString("recentlybooks", "");
              //本次加载的书籍id;
              String bookname = toOpenBook.getTextBookId()+",";
              SharedPreferences.Editor editor = mSp.edit();
              //保存;
              editor.putString("recentlybooks", recentlybooks+bookname);
              editor.commit();

              Log.i("book", "eeee====>>>>>>>textbook: " + mainFilePath);
              Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
              // BookType:0(含mainxml的电子教材),1(普通PDF教材),2(普通mobi教材)
              if (bookType == 0) {
                Log.i("dpub", "dpub====>>>>>>>textbook: " + mainFilePath);
                gotoMainActivity(mainFilePath, toOpenBook, toOpenBook.getId());
              } else if (bookType == -1) {
                MyAlertMessage.showToast("非有效电子教材", mContext);
              } else if (bookType == 1
                  || bookType == 2) {

                // Types 1 and 2 get a passport from AndroidUtils and pass it to LoadingActivity.
                // The default branch below passes the general key instead.
                String uuid = AndroidUtils.getPassport(mContext, toOpenBook, mGeneralkey);
                //打开书籍
                Intent intent = new Intent(getContext(), LoadingActivity.class);
                intent.putExtra("FILEDATA", mainFilePath);
                intent.putExtra("bookID", toOpenBook.getId());
                intent.putExtra("passport", uuid);
                // 保存当前阅读的书籍id
                editor = mSp.edit();
                //保存;
                editor.putString("bookID", toOpenBook.getId());
                editor.commit();
                getContext().startActivity(intent);
              } else if (bookType == 9) {
                Log.i("BookShelfView", "ppt: " + mainFilePath);
                // The book is marked read before the viewer is launched, so it stays marked even
                // if no app can open the file.
                updateReadProgress(toOpenBook);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is added because the intent leaves the app for an external viewer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(mainFilePath)),
                    "application/vnd.ms-powerpoint");
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
                }

              }
              else if(bookType == 13) {
                // For this type the file is not opened. The user is told where it was saved, and
                // the dialog's button only closes it.
                String passvalue = "文件已下载，请进入" + Constant.TEXTBOOK_ZIP + "目录查看";

                AlertDialog mAlertDialog = new AlertDialog(mContext)
                        .builder().setTitle("提示")
                        .setMsg(passvalue).setTvGravity(Gravity.CENTER);

                mAlertDialog.setPositiveButton("确认", new OnClickListener() {
                      @Override
                      public void onClick(View view) {
                      }
                    }

                );

                mAlertDialog.show();
              }
              // 若是AR发布的书籍，进入相机拍摄页面
              else if (bookType == 11) {
                // This cast requires the view to have been created with an Activity context.
                Activity activity = (Activity) mContext;
                int versionCode = Build.VERSION.SDK_INT;
                // 判断相机权限
                int cameraState = PackageManager.PERMISSION_GRANTED;
                // Runtime permission checks exist only from API 23. Below that, cameraState keeps
                // its GRANTED default and the camera path runs directly.
                if (versionCode >= 23) {
                  // 检查相机权限
                  cameraState = activity
                      .checkSelfPermission(Manifest.permission.CAMERA);
                }
                if (cameraState == PackageManager.PERMISSION_GRANTED) {
                  // The AR activity reads its mode and book path from these static fields, so they
                  // must be set before it is started.
                  ARUtil.MODEL = "book";
                  ARUtil.BOOK_PATH = mainFilePath;
                  mContext.startActivity(new Intent(mContext,
                      UnityPlayerNativeActivity.class));
                  // 更新阅读进度为已读
                  TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(
                      DPSApplication.mContext);
                  // A separate database instance on the application context records the read
                  // state, keyed by the holder's id.
                  textBookSQLiteDatabase.updateTextBookColumnItem(
                      "read_progress", "已读", holder.boodID);
                } else {
                  showMissingPermissionDialog("使用该功能需要开启相机权限，请前往系统设置开启权限。");// 弹出提示信息，让用户手动开启权限
                }
              }
              else {
                Intent intent = new Intent(getContext(), LoadingActivity.class);
                intent.putExtra("FILEDATA", mainFilePath);
                intent.putExtra("bookID", toOpenBook.getId());
                intent.putExtra("generalkey", mGeneralkey);
                //保存当前阅读的书籍id
                editor = mSp.edit();
                //保存;
                editor.putString("bookID", toOpenBook.getId());
                editor.commit();
                getContext().startActivity(intent);
              }
            }
          }
        }


  }
};

  /**
   * 采集图书长点击事件
   */
  private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {

    public boolean onItemLongClick(AdapterView<?> parent, View view,
        int position, long id) {



      // The dialog gets the book id and the adapter position of the long-pressed item.
      BookDetailDialog dialog = new BookDetailDialog(mContext, mBooks.get(position).getTextBookId(), position);
      dialog.setOpenBookListener(new BookDetailDialog.IOpenBookListener() {

        @Override
        public void openBook( int position, String bookid) {
          // performItemClick needs the child view, and children are indexed from the first visible
          // row. For example, with first visible position 12, position 15 maps to child 3.
          int temPositon = position - getFirstVisiblePosition();
          performItemClick(getChildAt(temPositon), position, position);
        }
      });
      dialog.show();
      return false;
    }
  };



  /**
   * Each constructor sets up the grid layout and then loads preferences, the user id and the
   * database. No books are shown until setBooks is called.
   */
  public CloudMultiFilesShelfView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialiseGridView(context);
    initialise(context);
  }

  public CloudMultiFilesShelfView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialiseGridView(context);
    initialise(context);
  }
  public CloudMultiFilesShelfView(Context context,boolean isMultiFiles) {
    super(context);
    // This is set before initialisation so the adapter created later in setBooks sees it.
    this.isMultiFiles = isMultiFiles;
    initialiseGridView(context);
    initialise(context);
  }
 public CloudMultiFilesShelfView(Context context,boolean isMultiFiles,ArrayList<String> downloadingBooks) {
    this(context,isMultiFiles);
    // This is assigned after the delegated constructor. That is early enough because the adapter
    // is only built in setBooks.
    this.downloadingBooks = downloadingBooks;
  }
 /**
  * Re-initialises the layout from the MODE_CLOUDLIST preference, choosing the list layout when it
  * is true and the grid layout otherwise, and then reloads the per-user state.
  */
 public void initialData(Context context) {
	    mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
	    if(mSp.getBoolean(Constant.MODE_CLOUDLIST, false)){
	    	initialiseGridViewForList(context);
	      }else{
	    	 initialiseGridView(context);
	      }

	    initialise(context);
	  }
  public BookHandler getBookHandler() {
    return mHandler;
  }



  /**
   * List-mode layout. Unlike initialiseGridView it does not set mContext, so it relies on
   * initialise running afterwards, as it does in initialData.
   */
  private void initialiseGridViewForList(Context context) {

    mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

    if (DPSApplication.isPad) {
        background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg);
      } else {
        background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg_cellphone);
      }
    mWidth = Utils.initialiseGridViewListMode(context, this);
  }

  /**
   * Picks the pad or phone shelf background and applies the grid layout through Utils, which
   * returns the width kept for orientation changes.
   */
  private void initialiseGridView(Context context) {
    mContext = context;
    if (DPSApplication.isPad) {
      background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg);
    } else {
      background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_shelf_bg_cellphone);
    }
    mWidth = Utils.initialiseGridView(mContext, this);
  }
  
  
  private MultiFilesActivity.BookHandler mCatalogHanlder;
  public void syncCatalog(MultiFilesActivity.BookHandler handler){
	  Log.i("syn", "CloudMultiFilesShelfView中syncCatalog被调用了");
	  mCatalogHanlder = handler;
  }
  
  
  
  
  private void initialise(Context context) {
    mContext = context;
    mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    // The user id scopes every book query. "XX" is used when no user is stored.
    mUserID = mSp.getString("user_id", "XX");
    // An existing database instance is kept, so repeated initialisation does not open a second
    // one.
    if (mTextBookSQLiteDatabase == null) {
      mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
    }
    mGeneralkey = BookGroupViewPager.GerneralKey;


  }




  /**
   * Clears the selection and book lists, drops the click listener and adapter, removes all pending
   * handler messages and closes the database. Calls that query the database or use mHandler are
   * not expected after this.
   */
  public void destory() {
    LogTag.i(TAG, "destory");
    mSelectedBookIndexSet.clear();
    mSelectedBookIdSet.clear();
    if(mBooks != null){
        mBooks.clear();
        mBooks = null;
    }
    mItemClickListener = null;
    if (mAdapter != null) {
      mAdapter = null;
    }
    if(mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }

    if(mTextBookSQLiteDatabase != null){
      mTextBookSQLiteDatabase.close();
    }

  }

  /**
   * Returns the live list, so changes made by the caller affect this view's selection.
   */
  public ArrayList<String> getSelectedBookIdSet() {
    return mSelectedBookIdSet;
  }


  /**
   * 显示缺失权限提示
   */
  public void showMissingPermissionDialog(String rompts) {
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
    builder.setTitle("权限申请");
    builder.setMessage(rompts);

    builder.setNeutralButton(R.string.cancel,
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

    builder.setPositiveButton("去设置",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            startAppSettings();
          }
        });

    // The dialog cannot be dismissed with back or an outside tap, so the user must choose cancel
    // or go to settings.
    builder.setCancelable(false);
    builder.show();
  }
  private void startAppSettings() {
    Intent intent = new Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The "package:" URI opens the system details page for this app, where the permission can be
    // granted.
    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
    mContext.startActivity(intent);
  }

  /**
   * 对采集更新的图书状态做修改,（都处理）
   *
   * @param book
   */
  public void checkBookUpdate(TextBook book) {
    // Flag 1 is cleared directly. Flag 2 is cleared only when no finished sub-book in this folder
    // still has flag 1. For example, sub-books with (need_update 1, finish 0) and (0, 1) let the
    // folder's flag be reset, but (1, 1) keeps it.
    if (book.getNeedUpdate() == 1) {
      mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
    } else if (book.getNeedUpdate() == 2) {
      // a.如果还存在“更新”，不处理
      // b.若不存在“更新”，处理
      boolean hasUpdate = false;
      ArrayList<TextBook> subTextBooks = new ArrayList<TextBook>();
      subTextBooks = mTextBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID,
          book.getId(), subTextBooks);
      for (TextBook textBook : subTextBooks) {
        if (textBook.getNeedUpdate() == 1 && textBook.getFinish() == 1) {
          hasUpdate = true;
          break;
        }
      }
      if (!hasUpdate) {
        mTextBookSQLiteDatabase.updateTextBookColumnItem("need_update", 0, book.getId());
      }
      return;
    }


  }
  
  
  
  /**
   * Marks the book read in the local database and uploads the same state. Nothing happens when the
   * database is null.
   */
  public void updateReadProgress(TextBook book) {
    if (mTextBookSQLiteDatabase != null) {
      mTextBookSQLiteDatabase.updateTextBookColumnItem("read_progress", "已读", book.getTextBookId());
      SynEpubEducationRecordManager.uploadReadProcess(mContext, book.getTextBookId(), "已读");
    }

  }

  /**
   * 检测某本书是否可以阅读
   *
   * @param book
   * @return 是否可阅读
   */
  public boolean checkBookAccredit(TextBook book) {

    // Only books with download type 3 have a reading window. Every other type is always readable.
    if (book.getDownloadType() == 3) {
      String beginDate = book.getBeginDate();
      String endDate = book.getEndDate();
      String endDateExtend = book.getEndDateExtend();

      // Dates parse to midnight. A book is therefore readable on its begin date, because now is
      // later than that midnight. On the extended end date itself, now is also later than its
      // midnight, so the book already counts as expired.
      SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");

      Calendar cal = Calendar.getInstance();

      Date startTime = null;
      Date endTime = null;
      Date endTimeExtend = null;
      try {
        startTime = simple.parse(beginDate);
        endTime = simple.parse(endDate);
        endTimeExtend = simple.parse(endDateExtend);
      } catch (ParseException e) {
        e.printStackTrace();
      }

      Date today = cal.getTime();
      int startTag = today.compareTo(startTime);
      int endTag = today.compareTo(endTime);
      // endDate is parsed, but only the extended end date decides expiry.
      int endTagExtend = today.compareTo(endTimeExtend);



      if (startTag < 0) {// 未激活
        MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated) + beginDate
            + "开始阅读本书", mContext);
        return false;
      }
      if (endTagExtend < 0) {// 可阅读
        return true;
      } else {// 过期
        MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date) + "阅读",
            mContext);
        return false;
      }
    }
    return true;
  }





  public void setBooks(ArrayList<TextBook> books) {
    // The previous list is emptied before the new one replaces it.
    if (mBooks != null && mBooks.size() != 0) {
      mBooks.clear();
    }
    mBooks = books;
    // 设置多选时，保持之前选中的状态
    if (mIsEditBook) {
      mSelectedBookIndexSet.clear();
      //循环遍历 同时生成选中书籍的下标索引
      for(int i=0;i<mBooks.size(); i++){
        TextBook book = mBooks.get(i);
        if(mSelectedBookIdSet.contains(book.getTextBookId())){
          mSelectedBookIndexSet.add(i);
        }
      }

    }
    // The handler is created once and shared with the adapter. Callers such as setBookGroup rely
    // on it existing after this call.
    if(mHandler == null){
      mHandler = new BookHandler(this);
    }
    if (mAdapter == null) {
      // The first call builds the adapter with the current folder id and downloading list and
      // attaches the tap listener. Later calls only push the new list and selection into the same
      // adapter.
      mAdapter = new BookAdapter(mContext, mBooks, mHandler, mGeneralkey, false,isMultiFiles, mTextBookId,downloadingBooks);
      mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
      this.setAdapter(mAdapter);
      this.setOnItemClickListener(mItemClickListener);
    } else {
      mAdapter.setSelectedBookIDs(mIsEditBook, mSelectedBookIdSet);
      mAdapter.setBooks(mBooks);
    }
  }

  /**
   * Id of the folder whose contents are shown. It is passed to the database queries and to the
   * adapter.
   */
  private String mTextBookId;
  /**
   * 设置书架分组信息，即：展示此分组的书籍
   *
   * @param groupName 分组名
   */
  public void setBookGroup(String groupName, String sid) {
    ArrayList<TextBook> books = new ArrayList<TextBook>();
    // The folder id is stored before setBooks, because the adapter created there on first use is
    // given mTextBookId.
    mTextBookId = sid;

    setBooks(mTextBookSQLiteDatabase.getAllTextBooksForCloudMultiFiles(mUserID, sid, books));

    // mHandler is created inside setBooks, so this call must follow it.
    mHandler.updateViewGroup(this);
    mGroupName = groupName;

  }

  private ArrayList<TextBook> getBooksByGroupName(String groupName) {
    ArrayList<TextBook> books = new ArrayList<TextBook>();

    // 判断是不是 系统分组
    boolean isSysGroup = Constant.ARRAY_GROUPS.contains(groupName);
    // For a system group, the folder contents are filled into the given list. Any other name is
    // looked up as a user-defined group.
    if (isSysGroup) {
      mTextBookSQLiteDatabase.getAllTextBooksForCloudMultiFiles(mUserID, mTextBookId, books);
    } else {
      books = mTextBookSQLiteDatabase.getBookByUserIdAndGroup(
          groupName, mUserID);
    }
    return books;
  }

  public String getGroupName() {
    return mGroupName;
  }

  public void updateGroupItemBooks() {
    ArrayList<TextBook> books = new ArrayList<TextBook>();
    books = getBooksByGroupName(mGroupName);

    setBooks(books);
    mHandler.updateViewGroup(this);
  }

  /**
   * 跳转到电子教材（有mainxml）
   *
   * @param textbook_zip
   * @param book
   */
  private void gotoMainActivity(String textbook_zip, TextBook book, String bookID) {

    // For a non-zero download type, the main XML comes from the passport and is kept in
    // Constant.currentMainxml. For type 0, it must exist as Main.xml in the book folder. An empty
    // passport or a missing file stops with a toast.
    if (book.getDownloadType() != 0) {
      Constant.readMainxmlFromLocalFile = false;
      String strMainXml = AndroidUtils.getPassport(mContext, book, mGeneralkey);
      Constant.currentMainxml = strMainXml;
      if (TextUtils.isEmpty(strMainXml)) {
        MyAlertMessage.showToast("mainxml错误!", mContext);
        return;
      }
    } else {
      //从mainxml文件中读取
      Constant.readMainxmlFromLocalFile = true;
      if (!(new File(textbook_zip + "/Main.xml").exists())) {
        MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
        return;
      }
    }
    boolean isSuccess = DPSApplication.excutionService.loadJournalData(new File(textbook_zip));
    if (isSuccess) {
      // Even after a successful load, a non-null page content type means the data cannot be shown
      // as a textbook, and only a toast is given.
      if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
        MyAlertMessage.showToast("非有效电子教材", mContext);
      } else {
        Intent intent = new Intent(getContext(), LoadingActivity.class);
        intent.putExtra("FILEDATA", textbook_zip);
        intent.putExtra("bookID", bookID);
        //记录当前阅读的书籍id
        SharedPreferences.Editor editor = mSp.edit();
        //保存;
        editor.putString("bookID", bookID);
        editor.commit();
        getContext().startActivity(intent);
      }
      return;
    } else {
      MyAlertMessage.showToast("电子数据包数据有误", mContext);
      // On a failed load the book is reset to not finished and not decompressed, and its folder is
      // deleted. The next tap then goes down the download path in the click listener.
      mTextBookSQLiteDatabase.updateTextBookColumnItem("finished", 0, bookID);
      mTextBookSQLiteDatabase.updateTextBookColumnItem("decompressed", 0, bookID);
      FileHelper.deleteSDDir(textbook_zip);
    }
  }

  /**
   * Opens a folder-type book as a nested shelf and remembers it as the current book. A null id
   * does nothing.
   */
  private void gotoMultiFilesActivity(String cid) {
    if (cid == null) return;

    Intent intent = new Intent(getContext(),  MultiFilesActivity.class);
    intent.putExtra("bookId", cid);
    intent.putExtra("bookShelf",true);

    //记录当前阅读的书籍id
    SharedPreferences.Editor editor = mSp.edit();
    //保存;
    editor.putString("bookID", cid);
    editor.commit();

    getContext().startActivity(intent);
  }


  /**
   * edit状态下对话框处理
   */
  @Override
  public void doCommand(EBookCommand command) {
    switch (command) {
      case EDIT_BOOKS:
        /** 图书编辑*/
        mIsEditBook = true;
        // The adapter is notified only when editing starts or after a delete. Completing an edit
        // just clears the flag and keeps the current selection.
        mAdapter.cancleEdit(mIsEditBook);
        break;
      case COMPLETE_EDIT_BOOKS://图书完成编辑
        mIsEditBook = false;
        break;
      case DELETE_BOOKS:
        mIsEditBook = false;
        mAdapter.cancleEdit(mIsEditBook);
        mSelectedBookIdSet.clear();
        mSelectedBookIndexSet.clear();
        break;
      case ALL_SELECTED://全选
        // Selects every book not already selected. For each, it sends the handler a message with
        // what 9, the position and the id, then calls the selection listener, which must already
        // be set because it is called without a null check.
        int len = mBooks.size();
        for (int position = 0; position < len; position++) {
          String msg = mBooks.get(position).getTextBookId();
          if (!mSelectedBookIdSet.contains(msg)) {
            mSelectedBookIdSet.add(msg);
            mSelectedBookIndexSet.add(position);
            Message newMessage = new Message();
            newMessage.what = 9;
            newMessage.arg1 = position;
            newMessage.obj = msg;
            mHandler.sendMessage(newMessage);
            mBookItemSelectedChangedListener.selected(msg);
          }
        }
        break;
      case CANCEL_ALL_SELECTED://取消全选
        restoreViews();
        break;
    }
  }

  /**
   * 恢复页面选中书籍
   */
  private void restoreViews() {
    // For each selected position it sends the handler a what 10 message with the position and id,
    // and reports the cancellation to the listener. Only after that are both lists emptied.
    Iterator<Integer> iter = mSelectedBookIndexSet.iterator();
    while (iter.hasNext()) {
      int position = iter.next();
      String msg = mBooks.get(position).getTextBookId();
      Message newMessage = new Message();
      newMessage.what = 10;
      newMessage.arg1 = position;
      newMessage.obj = msg;
      mHandler.sendMessage(newMessage);
      mBookItemSelectedChangedListener.cancelSelected(msg);

    }
    mSelectedBookIndexSet.clear();
    mSelectedBookIdSet.clear();

  }





  public void setIsEditing(boolean isEditing) {
    mIsEditBook = isEditing;
  }

  /**
   * 保存编辑图书列表
   *
   * @param set
   */
  public void setSelectedBookIsSet(ArrayList<String> set) {
    // The caller's list replaces the current one only while editing, and is kept by reference.
    if (mIsEditBook && set != null) {
      LogTag.i(TAG, "setIsEditing");
      mSelectedBookIdSet = set;
    }

  }


  public void onSearchResult(String content) {

    if (mTextBookSQLiteDatabase == null) {
      mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
    }
    // The search is scoped to the current user and the folder set by setBookGroup.
    ArrayList<TextBook> books = mTextBookSQLiteDatabase.getSearchCloudMultiFiles(mUserID, mTextBookId, content);

    setBooks(books);
    mHandler.updateViewGroup(this);
  }


  /**
   * 设置书籍选中状态变化的回调
   */
  public void setOnBookItemSelectedChangedListener(
      IBookItemSelectedChangedListener listener) {
    mBookItemSelectedChangedListener = listener;
  }

  private IBookItemSelectedChangedListener mBookItemSelectedChangedListener;

  /**
   * 书籍选中、取消选中后的回调
   */
  public static interface IBookItemSelectedChangedListener {

    void cancelSelected(String bookid);

    void selected(String bookid);

  }

  /** 屏幕方向改变事件 */
  public void onDirectionChanged(int orientation) {
    // Each orientation rebuilds the layout with the pad or phone helper, using the width saved at
    // initialisation. Any other orientation value changes nothing.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (DPSApplication.isPad) {
        Utils.initLandScreenView(this, this.mContext, mWidth);
      } else {
        Utils.initLandScreenViewCellphone(this, this.mContext, mWidth);
      }
    }

    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (DPSApplication.isPad) {
        Utils.initPortScreenView(this, this.mContext, mWidth);
      } else {
        Utils.initPortScreenViewCellphone(this, this.mContext, mWidth);
      }
    }

  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    int firstTop = 0;

    if (getChildCount() > 0) {
      firstTop = getChildAt(0).getTop();
    }
    int width = background.getWidth();
    int height = background.getHeight();
    int startY = background.getHeight();
    int viewWidth = this.getWidth();
    int count = this.getHeight();

    super.dispatchDraw(canvas);
  }
}
