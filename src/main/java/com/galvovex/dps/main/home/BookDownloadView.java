/*
 * Drives one book's download on a goods-detail screen, from the user's confirmation through
 * fetching the book's metadata, downloading the file and decrypting or decompressing it, to
 * fetching a related epub. confirmDownloadBook or startDownloadBook runs DownLoadTask, which saves
 * the server's MainXML into the local database, resolves a storage path with getStoragePath and
 * registers this object with DownloadFileManager, which then calls the DownloadListener callbacks
 * here. Each callback turns its state into a Message for BookHandler, which updates the passed-in
 * views on the thread that built this object. finishDownload branches by book type into
 * startDeCompress or startUnZip, and DecompressCompleteListener then starts the related book and
 * advances the download queue. State is shared with other screens through
 * DPSApplication.downloadingBooks and decryptBooks, DeCompressManager and the static
 * DownloadFileManager.isAutoDownload flag.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.EnZipUtil;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.decompress.DeCompressService;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.mobile.study.util.Constants;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mBook.getFinish() routes every callback: while it is not 1 the callbacks concern the main book;
 * once finishDownload sets it to 1, later callbacks on this listener come from the related book's
 * download and go through sendRelatedBookMessage instead.
 */
public class BookDownloadView extends DownloadListener {
    private static final String TAG = "BookDownloadView";
    private BookHandler mHandler;

    private IBookInfoUpdateListener mBookUpdateListener;

    private TextBookSQLiteDatabase mSqLiteDatabase;
    private Context mContext;
    private TextBook mBook;
    /**
     * Set by beginDownload and cleared at the end of finishDownload's main-book branch;
     * pauseDownload does nothing while it is false.
     */
    private boolean isDownloading = false;
    /**
     * Created by startDeCompress for each decompress service it starts.
     */
    private DecompressCompleteListener mDecompressCompleteListener = null;
    /**
     * Filled in DecompressCompleteListener.onComplete from the stored row's relatedId. While it is
     * null, sendRelatedBookMessage drops its messages and finishDownload ignores a related-book
     * completion.
     */
    private TextBook mRelatedBook;
    /**
     * Prefix of the local cover file name built in reloadCover, as ematerial_ followed by the book
     * id.
     */
    private static final String EMATERIAL_COVER = "ematerial";
    protected static final int ERROR = 1;
    /**
     * Shows download error text as a toast. The no-argument Handler constructor binds it to the
     * Looper of the thread running the constructor; null or empty texts from the error-code lookup
     * show nothing.
     */
    private Handler mErrorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == ERROR){
                String errorMsg = (String) msg.obj;
                if(errorMsg != null && !errorMsg.equals("")){
                    MyAlertMessage.showToast(errorMsg, mContext);
                }
            }
        }
    };
    /**
     * Main-book progress is forwarded only when the reported rate is greater than this value.
     */
    private int currentRate=-1;
    /**
     * Starts as the same list object as DPSApplication.downloadingBooks, so adds and removes here
     * are seen app-wide; the null branches in confirmDownloadBook and showDownloadDialog replace
     * it with a new list local to this object.
     */
    private List<String> downloadingBooks=DPSApplication.downloadingBooks;
    /**
     * Taken from the activation record and left null when there is none; passed to
     * AndroidUtils.getPassport and to the decompress service.
     */
    private String mGeneralkey;
    /**
     * The private preferences file named data; insertRelatedTextBook reads user_id from it.
     */
    private SharedPreferences sp;
    /**
     * The views passed here go to BookHandler and are the only views this class touches. Where the
     * handler opens the book it casts the context to GoodsDetailActivity, so the context must be
     * that activity on those paths.
     */
    public BookDownloadView(Context context, ImageView ivDwnloadStatus,
                            ProgressBar pbProgressBar, TextView tvDownloadStatus, TextView tvBuyStatus, View afterBuy, TextBook book) {
        mContext = context;
        this.mBook = book;
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(context);
        if(info != null){
            mGeneralkey = info.getGeneralKey();
        }
        sp=this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        if(mSqLiteDatabase == null)
            mSqLiteDatabase = new TextBookSQLiteDatabase(mContext);
        // The handler binds to the Looper of the constructing thread, so callbacks from download
        // threads reach the views on that thread; the object must therefore be built on a thread
        // that has a Looper.
        mHandler = new BookHandler(ivDwnloadStatus, pbProgressBar, tvDownloadStatus, tvBuyStatus, afterBuy);
    }

    /**
     * Starts the download without a dialog. If the id is already in the downloading list it is
     * removed and the download starts without re-adding it; otherwise the id is added first.
     */
    public void startDownloadBook() {
        Log.i("", "startDownloadBook");
        if (downloadingBooks != null && downloadingBooks.contains(mBook.getTextBookId())) {
            downloadingBooks.remove(mBook.getTextBookId());
            downloadBook();
        } else {
            // Refetches the application list in case this object's field was null.
            if (downloadingBooks == null) {
                downloadingBooks = DPSApplication.downloadingBooks;
            }
            downloadingBooks.add(mBook.getTextBookId());
            downloadBook();
        }
    }

    /**
     * 刷新本地下载
     */
    public void refreshDownloadView() {
        // Reattaches this listener to a download DownloadFileManager already tracks under the same
        // URL and path, so a recreated screen gets callbacks again. getStoragePath also checks
        // free space and, for type 6, rewrites the file URL, so nothing is registered when it
        // returns null.
        Log.i("", "refreshDownloadView");
        String storagePath = getStoragePath();
        if(!(StringUtil.isEmpty(storagePath))){
            DownloadFileManager.getInstance().refreshListener(mBook.getFileUrl(),  storagePath, this);
        }
    }


    /**
     * Off Wi-Fi this asks through showDownloadDialog. On Wi-Fi, a book already in the downloading
     * list is removed from it and restarted with no dialog; any other book gets the confirmation
     * dialog, which adds the id only when confirmed.
     */
    public void confirmDownloadBook(){
        if(!HttpUtils.GetNetworkType(mContext).equals("WIFI")){
            showDownloadDialog();
        }else{
            if(downloadingBooks!=null && downloadingBooks.contains(mBook.getTextBookId())){
                downloadingBooks.remove(mBook.getTextBookId());
                downloadBook();
            }else{
                // Gives showDialog's confirm button a list, since it adds to downloadingBooks
                // without a null check.
                if(downloadingBooks==null){
                    downloadingBooks=new ArrayList<String>();
                }
                Log.i("wuquans", "BookItem中包含吗？？？"+downloadingBooks.contains(mBook.getTextBookId()));
                showDialog();
            }
        }
    }

    /**
     * Sends STATE_DOWNLOADING for the main book, or tagged with the related book's id once the
     * main book is finished.
     */
    @Override
    public void beginDownload() {
        isDownloading = true;
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "beginDownload");
            sendMessage(BookHandler.STATE_DOWNLOADING, 0);
            LogTag.i(TAG, "SEND MESSAGE STATE_DOWNLOADING");
        } else {
            LogTag.i(TAG, "beginDownload related book");
            sendRelatedBookMessage(BookHandler.STATE_DOWNLOADING, 0);
        }
    }

    @Override
    public void downloading(int rate) {
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "downloading rate=" + rate);
            // Rates not greater than currentRate are dropped for the main book; related-book
            // progress is forwarded unfiltered, although BookHandler ignores progress that carries
            // a related id.
            if (currentRate < rate) {
                sendMessage(BookHandler.STATE_DOWNLOAD_PROGRESS, rate);
            }
        } else {
            LogTag.i(TAG, "downloading related book rate=" + rate);
            sendRelatedBookMessage(BookHandler.STATE_DOWNLOAD_PROGRESS, rate);
        }
    }

    /**
     * For the main book this shows the mapped error text, drops the id from the downloading list,
     * broadcasts the downloadcount action, switches the views to the resume state and, for type 0
     * only, re-enables automatic queueing and starts the next queued download. Related-book errors
     * only send a tagged error message.
     */
    @Override
    public void error(int errorCode) {
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "error: " + errorCode);
            Message msg = Message.obtain(mErrorHandler);
            if (msg == null) {
                msg = new Message();
            }
            msg.what = ERROR;
            msg.obj = DownloadFileManager.getErrorMsgFromErrorCord(errorCode);
            mErrorHandler.sendMessage(msg);
            if(downloadingBooks!=null){
                downloadingBooks.remove(mBook.getTextBookId());
            }
            Intent intent= new Intent();
            intent.setAction("com.galvovex.action.downloadcount");
            mContext.sendBroadcast(intent);
            sendMessage(BookHandler.STATE_DOWNLOAD_ERROR, 0);
            if (mBook.getBookType() == 0) {
                // DownLoadTask clears isAutoDownload when a type-0 download starts, so it is
                // restored here before asking for the next item.
                DownloadFileManager.isAutoDownload = true;
                DownloadFileManager.getInstance().downloadNext();
            }
        } else {
            LogTag.i(TAG, "related book error: " + errorCode);
            sendRelatedBookMessage(BookHandler.STATE_DOWNLOAD_ERROR, 0);
        }
    }

    /**
     * Marks the main book finished in memory and in the database, one column per call, then
     * branches by type: 0 and 6 go to startDeCompress, 2 to startUnZip with a passport, and any
     * other type is done at once. Setting finish to 1 here routes every later callback on this
     * listener to the related-book branch.
     */
    @Override
    public void finishDownload(String path) {
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "finishDownload");
            LogTag.i(TAG, "finishDownload bookname: " + mBook.getBookName());
            mBook.setFinish(1);
            mBook.setDownloadType(1);
            mBook.setIsDeleted(0);
            mBook.setNeedUpdate(0);
            mSqLiteDatabase.updateTextBookColumnItem("finished", 1, mBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("download_type", 1, mBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("isdeleted", 0, mBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, mBook.getTextBookId());
            // Types other than 0 and 6 are recorded as decompressed straight away, including type
            // 2, which still runs startUnZip below.
            if (mBook.getBookType() != 0 && mBook.getBookType() != 6) {
                mBook.setHasDeCompressed(1);
                mSqLiteDatabase.updateTextBookColumnItem("decompressed", 1, mBook.getTextBookId());
            }

            // This must run before STATE_DOWNLOAD_FINISHED is sent. The handler reads bookType to
            // decide whether to show the decompressing state (types 0, 2 and 6) or to open the book
            // at once.
            mHandler.setBookType(mBook.getBookType());
            sendMessage(BookHandler.STATE_DOWNLOAD_FINISHED, 0);
            if (mBook.getBookType() == 0 || mBook.getBookType() == 6) {
                // Reloads the row just written so the decompress service receives the book as
                // stored, with the finish flag and the fields saved by saveMainXmlValue.
                mBook = mSqLiteDatabase.getTextBookById(mBook.getTextBookId());
                startDeCompress();
            } else if (mBook.getBookType() == 2) {
                // The passport built from the book and the general key is the borrow value handed
                // to EnZipUtil.unZip.
                String passport = AndroidUtils.getPassport(mContext, mBook, mGeneralkey);
                startUnZip(mBook.getTextBookId(), passport, getStoragePath());
            } else {
                // Books needing no further processing leave the downloading list here and
                // broadcast the count change; the STATE_DOWNLOAD_FINISHED message sent above opens
                // them, since their type is not 0, 2 or 6.
                if(DPSApplication.downloadingBooks!=null){
                    DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
                }
                Intent intent= new Intent();
                intent.setAction("com.galvovex.action.downloadcount");
                mContext.sendBroadcast(intent);
                GoodsDetailActivity activity = (GoodsDetailActivity) mContext;
            }
            isDownloading = false;
        } else {
            // mRelatedBook is set only in onComplete, so a completion arriving without it is
            // ignored.
            if (mRelatedBook == null)
                return;
            LogTag.i(TAG, "finishDownload related book: " + mRelatedBook.getTextBookId());
            mRelatedBook.setFinish(1);
            mRelatedBook.setDownloadType(1);
            mRelatedBook.setIsDeleted(0);
            // Unlike the main book, the related book also gets its date column set to the current
            // time.
            mRelatedBook.setTime(System.currentTimeMillis());
            mRelatedBook.setNeedUpdate(0);
            mRelatedBook.setHasDeCompressed(1);
            mSqLiteDatabase.updateTextBookColumnItem("finished", 1, mRelatedBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("download_type", 1, mRelatedBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("isdeleted", 0, mRelatedBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("date", System.currentTimeMillis(),
                    mRelatedBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("need_update", 0, mRelatedBook.getTextBookId());
            mSqLiteDatabase.updateTextBookColumnItem("decompressed", 1,
                    mRelatedBook.getTextBookId());
            sendRelatedBookMessage(BookHandler.STATE_DOWNLOAD_FINISHED, 0);
        }

    }

    /**
     * Decrypts the archive at zipPath into a readable epub at <filesDir>/<id>.epub, using
     * <filesDir>/sdptmp<id>/ as scratch space; for id 42 that is 42.epub and sdptmp42/. When
     * borrow or zipPath is null or empty no work is done and the book is reported as decompressed
     * at once.
     */
    public void startUnZip(String textBookId, String borrow, String zipPath) {
        String pathOut = mContext.getApplicationContext().getFilesDir().getPath() + "/" + textBookId + ".epub";
        String tmpPath = mContext.getApplicationContext().getFilesDir().getPath() + "/sdptmp" + textBookId + "/";
        if (pathOut != null && !"".equals(pathOut) && tmpPath != null && !"".equals(tmpPath)
                && borrow != null && !"".equals(borrow) && zipPath != null && !"".equals(zipPath)) {
            // decryptBooks marks the id as being decrypted until onPostExecute removes it; the
            // contains check keeps a single entry per id.
            if (!DPSApplication.decryptBooks.contains(mBook.getTextBookId()))
                DPSApplication.decryptBooks.add(mBook.getTextBookId());
            AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                    // Parameters arrive in the order passed to execute: output epub, scratch
                    // folder, borrow value, zip path.
                    String pathOut = params[0];
                    String tmpPath = params[1];
                    String borrow = params[2];
                    String zipPath = params[3];
                    File epubFile = new File(pathOut);
                    // An existing epub is reused without decrypting again. On an exception the
                    // partial epub is deleted and null is returned, so onPostExecute reports an error.
                    if (!epubFile.exists()) {
                        try {
                            publishProgress("生成临时阅读文件");
                            EnZipUtil.unZip(zipPath, tmpPath, borrow);
                            publishProgress("解密临时阅读文件");
                            EnZipUtil.zip(tmpPath, pathOut);
                            publishProgress("生成可阅读文件");
                            File tmpDir = new File(tmpPath);
                            tmpDir.delete();
                            publishProgress("清理无用文件");
                        } catch (Exception e) {
                            e.printStackTrace();
                            epubFile.delete();
                            return null;
                        }
                    }
                    publishProgress("进入阅读文件");
                    return pathOut;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    // Progress strings are only written to the log; no view shows them.
                    Log.i("unziptest", values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(String s) {
                    // Runs on the UI thread for both outcomes: clears the decrypt and downloading
                    // marks and broadcasts the count change before choosing the error or the
                    // decompress-finished state.
                    if (DPSApplication.decryptBooks.contains(mBook.getTextBookId()))
                        DPSApplication.decryptBooks.remove(mBook.getTextBookId());
                    if(DPSApplication.downloadingBooks!=null){
                        DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
                    }
                    Intent intent= new Intent();
                    intent.setAction("com.galvovex.action.downloadcount");
                    mContext.sendBroadcast(intent);
                    if (s == null) {
                        sendMessage(BookHandler.STATE_DOWNLOAD_ERROR, 0);
                    } else {
                        sendMessage(BookHandler.STATE_DECOMPRESS_FINISHED, 0);
                    }
                }
            };
            asyncTask.execute(pathOut, tmpPath, borrow, zipPath);
        } else {
            sendMessage(BookHandler.STATE_DECOMPRESS_FINISHED, 0);
        }
    }

    /**
     * Stamps the current time into the date column of each book listed in this book's
     * comma-separated belong value, and of each book listed in those parents' belong values, two
     * levels only. For belong A,B where A's belong is C, rows A, B and C are updated and C's own
     * parents are not. Reassigning belongs inside the loop does not disturb the outer loop,
     * because ids was split beforehand.
     */
    public void updateParentBookTime(TextBook book) {
        if (book == null || mSqLiteDatabase == null)
            return;
        String belongs = book.getBelong();
        if (belongs != null) {
            String[] ids = belongs.split(",");
            for (int i = 0; i < ids.length; i++) {
                TextBook parentTextBook = mSqLiteDatabase.getTextBookById(ids[i]);
                if (parentTextBook != null) {
                    parentTextBook.setTime(System.currentTimeMillis());
                    mSqLiteDatabase.updateTextBookColumnItem("date", System.currentTimeMillis(),
                            parentTextBook.getTextBookId());
                    belongs = parentTextBook.getBelong();
                    if (belongs != null) {
                        String[] _ids = belongs.split(",");
                        for (int j = 0; j < _ids.length; j++) {
                            TextBook parentTextBook_ = mSqLiteDatabase.getTextBookById(_ids[j]);
                            if (parentTextBook_ != null) {
                                parentTextBook_.setTime(System.currentTimeMillis());
                                mSqLiteDatabase.updateTextBookColumnItem("date",
                                        System.currentTimeMillis(), parentTextBook_.getTextBookId());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Main book: shows the paused icon and, for type 0, lets the queue move on to the next
     * download. Related-book pauses are only logged.
     */
    @Override
    public void pause() {
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "pause");
            sendMessage(BookHandler.STATE_PAUSE, 0);
            if (mBook.getBookType() == 0) {
                DownloadFileManager.isAutoDownload = true;
                DownloadFileManager.getInstance().downloadNext();
            }
        } else {
            LogTag.i(TAG, "download related book pause");
        }
    }

    /**
     * Main book: shows the waiting state. Related-book waits are only logged.
     */
    @Override
    public void waiting() {
        if (mBook.getFinish() != 1) {
            LogTag.i(TAG, "waiting");
            sendMessage(BookHandler.STATE_WAITING, 0);
        } else {
            LogTag.i(TAG, "download related book waiting");
        }
    }

    /**
     * Posts a state message with the main book's id in obj and, for progress only, the rate in
     * arg2. No relatedBook entry is set, so BookHandler takes its main-book branches.
     */
    private void sendMessage(int state, int progressRate) {
        Message msg = new Message();
        msg.what = state;
        msg.obj = mBook.getTextBookId();
        if (state == BookHandler.STATE_DOWNLOAD_PROGRESS) {
            msg.arg2 = progressRate;
        }
        mHandler.removeCallbacks(null);
        mHandler.sendMessage(msg);
        Message downloadMsg = new Message();
        downloadMsg.what = state;
        downloadMsg.obj = mBook.getTextBookId();
        if (state == BookHandler.STATE_DOWNLOAD_PROGRESS) {
            downloadMsg.arg2 = progressRate;
        }
    }

    /**
     * Like sendMessage but adds a relatedBook entry to the message data, which makes BookHandler
     * take its related-book branches; obj still holds the main book's id. Without a related book
     * the message is dropped.
     */
    private void sendRelatedBookMessage(int state, int progressRate) {
        Message msg = new Message();
        msg.what = state;
        msg.obj = mBook.getTextBookId();
        if (state == BookHandler.STATE_DOWNLOAD_PROGRESS) {
            msg.arg2 = progressRate;
        }
        if (mRelatedBook != null) {
            Bundle data = new Bundle();
            data.putString("relatedBook", mRelatedBook.getTextBookId());
            msg.setData(data);
            mHandler.removeCallbacks(null);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 根据书名、下载地址的扩展名和书籍类型拼出本地存储路径
     */
    private String getFilePath(String fileName, String fileUrl, int bookType) {
        // Builds the target path: the type's local folder (or the dpubs folder for type 0), then
        // fileName, then the URL's extension from its last dot onward. With fileName Math and a
        // fileUrl ending in b.zip the result ends in Math.zip. Returns null when the URL is empty
        // or the type has no local folder, even for type 0, which does not use that folder.
        StringBuilder builder = new StringBuilder();
        String bookLocalPath = FileHelper.getBookLocalPath(bookType);
        if (fileUrl == null || fileUrl.length() == 0) {
            return null;
        }
        String suffix = fileUrl.substring(fileUrl.lastIndexOf("."));
        if (bookLocalPath == null) {
            return null;
        }
        if (bookType == 0) {
            builder.append(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
            builder.append(File.separator);
        } else {
            builder.append(bookLocalPath);
        }
        return builder.append(fileName).append(suffix).toString();
    }

    /**
     * Runs DownLoadTask only for unfinished books; a finished book is skipped with no message.
     */
    private void downloadBook() {
        if (mBook.getFinish() != 1) {
            AsyncTask asyncTask = new DownLoadTask()
                    .execute();
        }
    }


    /**
     * Returns the full save path, or null when free space is short, no path can be built, or its
     * parent folder does not exist. Required space is the converted file size, doubled plus 100 <<
     * 20 (104857600) for type 0, and fixed at 100 << 20 for type 6; a type-0 file converting to
     * 52428800 needs 209715200 free. For type 6 it also overwrites the book's file URL, which
     * DownLoadTask reads right after this call.
     */
    public String getStoragePath() {
        long space = FileHelper.convertFileSize(mBook.getFileSize());
        if (mBook.getBookType() == 0) {
            space *= 2;
            space += 100 << 20;
        }
        if (mBook.getBookType() == 6) {
            space = 100 << 20;
        }
        Log.i(TAG, "FreeSpace: " + FileHelper.getFreeSpace());
        if (space > FileHelper.getFreeSpace()) {
            LogTag.i(TAG, "存储空间不足");
            return null;
        }

        String storagePath = null;
        if (mBook.getBookType() == 6) {
            // Type 6 files go to the paper folder as <id>.zip, and their URL is built from the
            // server address, the get_paper entry of the URL map and the id.
            storagePath = Constants.PAPER_BASE_PATH + mBook.getTextBookId() + ".zip";
            String paperUrl = Constants.IP_ADDRESS + Constants.urlMap.get("get_paper")
                    + "?paperId=" + mBook.getTextBookId() + "&authToken=";
            mBook.setFileUrl(paperUrl);
            Log.i("", "paper url: " + mBook.getFileUrl());
        } else if (mBook.getBookType() != 0) {
            // Other non-zero types are named by the local book name, type 0 below by the textbook
            // name.
            storagePath = getFilePath(mBook.getLocalBookName(), mBook.getFileUrl(),
                    mBook.getBookType());
        } else {
            Log.i("", "downloadBook dpub");
            storagePath = getFilePath(mBook.getTextBookName(), mBook.getFileUrl(),
                    mBook.getBookType());
        }
        if (!(storagePath == null || storagePath == "")) {
            // Only the parent folder is checked; it is not created here.
            String path = storagePath.substring(0, storagePath.lastIndexOf("/"));
            LogTag.i(TAG, "path: " + path);
            File file = new File(path);
            if (!file.exists()) {
                LogTag.i(TAG, "存储路径不存在!" + path);
                return null;
            } else {
                LogTag.i(TAG, "storagePath: " + storagePath + ", url: " + mBook.getFileUrl()
                        + ", book:" + mBook.getTextBookName() + ", type: " + mBook.getBookType());
                return storagePath;
            }
        } else {
            LogTag.i(TAG, "storage Path is null");
            return null;
        }
    }

    /**
     * Pauses by file URL only while a download is running and removes the id from the downloading
     * list; the pause callback then updates the views.
     */
    public void pauseDownload() {
        if (isDownloading && mBook != null) {
            if (!(StringUtil.isEmpty(mBook.getFileUrl()))) {
                DownloadFileManager.getInstance().pauseDownload(mBook.getFileUrl());
                downloadingBooks.remove(mBook.getTextBookId());
            }
        }
    }

    /**
     * Saves the related epub under the type-2 folder, named by its id, and starts it through
     * DownloadFileManager with this object as listener. Because the main book is already marked
     * finished, the resulting callbacks take the related-book branches. isAutoDownload is set
     * first, and each failure exit calls downloadNext.
     */
    private void downloadRelatedBook() {
        Log.i(TAG, "downloadRelatedBook");
        DownloadFileManager.isAutoDownload = true;
        if (mRelatedBook != null) {
            if (StringUtil.isEmpty(mRelatedBook.getFileUrl())) {
                LogTag.i(TAG, "下载url为错误");
                DownloadFileManager.getInstance().downloadNext();
                return;
            }
        }
        // mRelatedBook is non-null here because the only caller, onComplete, checks it before
        // calling.
        String storagePath = getFilePath(mRelatedBook.getTextBookId(), mRelatedBook.getFileUrl(), 2);
        if (!(storagePath == null || storagePath == "")) {
            String path = storagePath.substring(0, storagePath.lastIndexOf("/"));
            LogTag.i(TAG, "path: " + path);
            File file = new File(path);
            if (!file.exists()) {
                MyAlertMessage.showToast("存储路径不存在!", mContext);
                DownloadFileManager.getInstance().downloadNext();
                return;
            } else {
                LogTag.i(TAG, "storagePath: " + storagePath);
                // An already finished related book is not downloaded again.
                if (mRelatedBook.getFinish() != 1) {
                    Log.i(TAG, "downloadRelatedBook start");
                    Log.i(TAG, "downloadRelatedBook url: " + mRelatedBook.getFileUrl());
                    LogTag.i("BookItemView", "refreshListener BY view onCLICK");
                    DownloadFileManager.getInstance().refreshListener(mRelatedBook.getFileUrl(), storagePath,
                            this);

                    DownloadFileManager.getInstance()
                            .startDownload(mRelatedBook.getFileUrl(), storagePath, this);
                }
                return;
            }
        } else {
            LogTag.i(TAG, "storage Path is null");
            DownloadFileManager.getInstance().downloadNext();
            return;
        }

    }


    /**
     * Asks the cloud platform for the book's MainXML by merchandise code, device id and user id.
     * The result is a MainXML on success; DownLoadTask treats anything else as a JSONObject
     * carrying an errorcode.
     */
    private Object getMainXml(String merchandiseCode) {
        String userId = mBook.getUserID();
        CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
        Object object = util.getMainXml(merchandiseCode, AndroidUtils.getDeviceId(mContext), userId, 0, "1.1");
        return object;
    }

    /**
     * Copies the server's metadata into mBook, including the file URL and size that getStoragePath
     * and the download use next, and writes the row. The size is stored formatted and
     * getStoragePath converts it back with FileHelper.convertFileSize. For type 0 with an epub
     * name, that name becomes the related id and a related row is inserted before the main row,
     * between the same begin and end transaction calls.
     */
    private void saveMainXmlValue(String book_id, MainXML xml) {
        mBook.setMainxml(xml.getRs());
        mBook.setHasAccredit(1);
        mBook.setNeedUpdate(0);
        mBook.setFileVersion1(xml.getFileVersion());
        mBook.setFileUrl(xml.getFilePath());
        if(xml.getFilesize()!=null){
            mBook.setFileSize(FileHelper.formatFileSize(Long.valueOf(xml.getFilesize())));
        }
        mBook.setDescVersion1(xml.getDescVersion());
        mBook.setTextBookName(xml.getMerchandiseName());
        mBook.setCoverUrl(xml.getIconUrl());
        mBook.setShareUrl(xml.getShareUrl());
        mBook.setHasAccredit(1);
        mSqLiteDatabase.beginTransaction();
        Log.i(TAG, "finishDownload start insert ");
        if (mBook.getBookType() == 0) {
            if (!StringUtil.isEmpty(xml.getEpubFileName())) {
                mBook.setRelatedId(xml.getEpubFileName());
                insertRelatedTextBook(xml);
            }
        }

        mSqLiteDatabase.insertTextBookOrUpdate(mBook);
        mSqLiteDatabase.endTransaction();
    }

    /**
     * Downloads the cover image, falling back to the type's bundled default when the download or
     * decode fails, saves it as ematerial_<id> in the cover folder and points the book's local
     * cover at that file. Only the in-memory book is changed; nothing is written to the database
     * here.
     */
    private TextBook reloadCover(TextBook book) {
        book.setNeedUpdate1(1);
        String coverLocal = Constant.TEXTBOOK_COVER + File.separator + EMATERIAL_COVER + "_" + book.getTextBookId();
        String fileName = EMATERIAL_COVER + "_" + book.getTextBookId();
        Log.i("fileName", "fileName: " + fileName);
        Log.i("fileName", "fileName 111");
        Bitmap bitmap = downloadImage(book.getCoverUrl());
        if (bitmap == null) {
            bitmap = getDefaultCover(book.getBookType());
        }
        storeInSD(bitmap, Constant.TEXTBOOK_COVER, fileName, EMATERIAL_COVER);
        book.setCoverLocal(coverLocal);
        return book;
    }

    /**
     * Fetches the URL with a 60-second socket timeout and decodes the body; any exception yields
     * null, and so does a body BitmapFactory cannot decode.
     */
    private static Bitmap downloadImage(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000); // 单位毫秒
            get.setParams(httpParams);
            HttpResponse httpResponse = httpClient.execute(get);
            HttpEntity httpEntity = httpResponse.getEntity();
            byte[] bt = EntityUtils.toByteArray(httpEntity);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the folder when needed and saves the bitmap to destFile/bitmapName, returning that
     * file's absolute path; if creating or saving throws, the folder path is returned instead.
     */
    public String storeInSD(Bitmap bitmap, String destFile, String bitmapName, String tag) {
        String filePathForDB = destFile;
        File fileIsExist = new File(destFile);
        if (!fileIsExist.exists()) {
            fileIsExist.mkdirs();
        }

        try {
            File file = new File(destFile, bitmapName);
            if (!file.exists()) {
                file.createNewFile();
            }
            BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath());
            filePathForDB = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePathForDB;
    }

    /**
     * Maps the state codes from sendMessage and sendRelatedBookMessage onto the five views. A
     * relatedBook entry in the message data selects the related-book branch, and several states
     * ignore related-book messages entirely.
     */
    public class BookHandler extends Handler {

        public static final int STATE_DOWNLOADING = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_WAITING = 3;
        public static final int STATE_DOWNLOAD_FINISHED = 4;
        public static final int STATE_DECOMPRESSING = 5;
        public static final int STATE_DECOMPRESS_FINISHED = 6;
        public static final int STATE_DOWNLOAD_PROGRESS = 7;
        public static final int STATE_DOWNLOAD_ERROR = 8;
        public static final int STATE_BOOK_SELECTED = 9;
        public static final int STATE_BOOK_UNSELECT = 10;

        private int bookType = -1;
        private TextView tvDownloadStatus;
        private ImageView ivDwnloadStatus;
        private ProgressBar pbProgressBar;
        private TextView tvBuyStatus;
        private View afterBuy;

        private static final String TAG = "BookHandler";
        public BookHandler(ImageView imageView, ProgressBar progressBar,
                           TextView textView, TextView textView2, View afterBuy) {
            ivDwnloadStatus = imageView;
            pbProgressBar = progressBar;
            tvBuyStatus = textView2;
            tvDownloadStatus = textView;
            this.afterBuy = afterBuy;
        }

        public void setBookType(int type) {
            bookType = type;
        }

        @Override
        public void handleMessage(Message msg) {
            LogTag.i(TAG, "msg.arg1: " + msg.arg1);
            // Message.getData() returns an empty Bundle when none was set, so main-book messages
            // give null here.
            String relatedBookId = msg.getData().getString("relatedBook");
            switch (msg.what) {
                case STATE_DOWNLOADING:
                    if (StringUtil.isEmpty(relatedBookId)) {
                        ivDwnloadStatus.setImageResource(R.drawable.stop_download);
                        ivDwnloadStatus.setEnabled(true);
                        afterBuy.setVisibility(View.GONE);
                        ivDwnloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.VISIBLE);
                        tvDownloadStatus.setVisibility(View.VISIBLE);
                    }
                    break;
                // Pause and waiting apply to main and related messages alike, though the listener
                // only sends them for the main book.
                case STATE_PAUSE:
                    ivDwnloadStatus.setImageResource(R.drawable.download_icon_2_test);
                    break;
                case STATE_WAITING:
                    ivDwnloadStatus.setImageResource(R.drawable.book_bookshelf_bookstate_waiting);
                    ivDwnloadStatus.setEnabled(false);
                    tvBuyStatus.setText("等待下载中...");
                    tvBuyStatus.setEnabled(false);
                    afterBuy.setVisibility(View.VISIBLE);
                    tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                    ivDwnloadStatus.setVisibility(View.GONE);
                    pbProgressBar.setVisibility(View.GONE);
                    tvDownloadStatus.setVisibility(View.GONE);
                    break;
                case STATE_DOWNLOAD_FINISHED:
                    if (StringUtil.isEmpty(relatedBookId)) {
                        pbProgressBar.setVisibility(View.GONE);
                        // Tag 2 matches the decompress-finished and related-finished branches; the
                        // error branch sets 1 instead.
                        tvBuyStatus.setTag(2);
                        // Types 0, 2 and 6 wait for STATE_DECOMPRESS_FINISHED before the book can be
                        // opened. Any other type, including the default -1, opens at once.
                        if (bookType == 0 || bookType == 2 || bookType == 6) {
                            ivDwnloadStatus.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
                            ivDwnloadStatus.setEnabled(false);
                            tvBuyStatus.setText("解压中...");
                            tvBuyStatus.setEnabled(false);
                        } else {
                            ivDwnloadStatus.setVisibility(View.INVISIBLE);
                            tvBuyStatus.setText("开始阅读");
                            // Books of other types are opened as soon as the download finishes;
                            // the context is cast to GoodsDetailActivity for this.
                            if (mContext != null) {
                                ((GoodsDetailActivity) mContext).openBook();
                            }
                        }
                        afterBuy.setVisibility(View.VISIBLE);
                        tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                        ivDwnloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.GONE);
                        tvDownloadStatus.setVisibility(View.GONE);
                    } else {
                        // Related-book completion enables the read button without opening
                        // anything.
                        tvBuyStatus.setEnabled(true);
                        tvBuyStatus.setText("开始阅读");
                        afterBuy.setVisibility(View.VISIBLE);
                        tvBuyStatus.setTag(2);
                        tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                        ivDwnloadStatus.setVisibility(View.GONE);
                        tvDownloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case STATE_DECOMPRESSING:
                    ivDwnloadStatus.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
                    ivDwnloadStatus.setEnabled(false);
                    tvBuyStatus.setText("解压中...");
                    tvBuyStatus.setEnabled(false);
                    break;
                case STATE_DECOMPRESS_FINISHED:
                    if (StringUtil.isEmpty(relatedBookId)) {
                        // Main book: enables reading and opens it at once, before any related
                        // download, which onComplete starts after sending this message.
                        tvBuyStatus.setEnabled(true);
                        tvBuyStatus.setText("开始阅读");
                        afterBuy.setVisibility(View.VISIBLE);
                        tvBuyStatus.setTag(2);
                        tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                        ivDwnloadStatus.setVisibility(View.GONE);
                        tvDownloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.GONE);
                        if (mContext != null) {
                            ((GoodsDetailActivity) mContext).openBook();
                        }
                    } else {
                        // A message tagged with a related id shows a disabled prompt for the
                        // related resource instead.
                        tvBuyStatus.setEnabled(false);
                        tvBuyStatus.setText("下载关联资源");
                        afterBuy.setVisibility(View.VISIBLE);
                        tvBuyStatus.setTag(2);
                        tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                        ivDwnloadStatus.setVisibility(View.GONE);
                        tvDownloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case STATE_DOWNLOAD_PROGRESS:
                    // Only main-book progress moves the bar; arg2 carries the percentage set by
                    // sendMessage.
                    if (StringUtil.isEmpty(relatedBookId)) {
                        pbProgressBar.setVisibility(View.VISIBLE);
                        pbProgressBar.setProgress(msg.arg2);
                        tvDownloadStatus.setText(msg.arg2 + "%");
                    }
                    break;
                case STATE_DOWNLOAD_ERROR:
                    // Offers resume and sets tag 1; related-book errors leave the views unchanged.
                    if (StringUtil.isEmpty(relatedBookId)) {
                        tvBuyStatus.setEnabled(true);
                        tvBuyStatus.setText("继续下载");
                        afterBuy.setVisibility(View.VISIBLE);
                        tvBuyStatus.setTag(1);
                        tvBuyStatus.setBackgroundColor(Color.parseColor("#0099ee"));
                        ivDwnloadStatus.setVisibility(View.GONE);
                        tvDownloadStatus.setVisibility(View.GONE);
                        pbProgressBar.setVisibility(View.GONE);
                    }
                    break;
                // The selection states have no effect here.
                case STATE_BOOK_SELECTED:
                case STATE_BOOK_UNSELECT:

                default:
                    break;
            }
        }

    }

    private void openBook() {

    }

    public void setUpateDownloadBookListener(IUpateDownloadBookListener listener) {
    }

    /**
     * Picks a bundled cover by type: 7, 8 and 6 have their own images, and every other type,
     * unknown ones included, gets the generic book cover.
     */
    public Bitmap getDefaultCover(int fileType) {
        int resourceId = -1;
        if (fileType == 7) {
            resourceId = R.drawable.multifiles_cover;
        } else if (fileType == 8) {
            resourceId = R.drawable.multibooks_00;
        } else if (fileType == 6) {
            resourceId = R.drawable.exam;
        } else {
            resourceId = R.drawable.book_cover;
        }
        Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        return bit;
    }

    /**
     * Inserts or updates a type-2 row for the epub named in the MainXML, using the epub file name
     * as its id, name and file name, with relatedId pointing back at the main book so the two rows
     * reference each other. It starts unfinished and undecompressed, so downloadRelatedBook will
     * fetch it; the user id falls back to xxx when none is stored.
     */
    private void insertRelatedTextBook(MainXML xml) {
        if (xml == null || StringUtil.isEmpty(xml.getEpubFileName()))
            return;
        TextBook book = new TextBook();
        book.setCoverUrl(null);
        book.setTextBookName(xml.getEpubFileName());
        book.setMainxml(xml.getEpubRs());
        book.setNetDiskPath(null);
        book.setLocalBookName(xml.getEpubFileName());

        book.setFileName(xml.getEpubFileName());
        book.setTextBookId(xml.getEpubFileName());
        book.setBookType(2);
        book.setDownloadType(1);
        book.setFileUrl(xml.getEpubFilePath());
        book.setFinish(0);
        book.setHasDeCompressed(0);
        book.setTime(System.currentTimeMillis());
        book.setDescription(null);
        book.setHasAccredit(1);
        book.setGroup("全部");
        book.setMeta(null);
        book.setUserID(sp.getString("user_id", "xxx"));
        book.setCoverName(null);
        book.setIsDeleted(0);
        book.setAuthor(null);
        book.setBelongType(5);
        book.setFileSize(xml.getEpubFileSize());
        book.setBookOrder(null);
        book.setFileVersion1(null);
        book.setDescVersion1(null);
        book.setCoverUrl(null);
        book.setRelatedId(mBook.getTextBookId());
        mSqLiteDatabase.insertTextBookOrUpdate(book);
    }

    /**
     * Only authorize value 3 is checked; any other value returns true. The current moment must be
     * on or after the start date and strictly before the end date, both parsed as midnight in
     * yyyy-MM-dd form, so the whole end day already counts as expired. Each failure shows a toast
     * and returns false.
     */
    public boolean checkBookAccredit(int authorize, String start, String end) {
        boolean flag = true;
        if (authorize == 3) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date curDate = Calendar.getInstance().getTime();
            Date startDate = null;
            Date endDate = null;
            try {
                startDate = formatter.parse(start);
                endDate = formatter.parse(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int startFlag = curDate.compareTo(startDate);
            int endFlag = curDate.compareTo(endDate);
            if (startFlag < 0) {
                MyAlertMessage.showToast(mContext.getString(R.string.book_un_activated) + start + "下载本书", mContext);
                flag = false;
            } else {
                if (endFlag >= 0) {
                    MyAlertMessage.showToast(mContext.getString(R.string.book_out_of_date) + "下载", mContext);
                    flag = false;
                }
            }
        }
        return flag;
    }

    public void setOnBookInfoUpdateListener(IBookInfoUpdateListener listener) {
        this.mBookUpdateListener = listener;

    }

    /**
     * Starts one DeCompressService per book id: the DeCompressManager registry blocks a second
     * start while an entry exists, and the listener removes the entry on both success and error so
     * a later retry can start. synchronized makes the check and add atomic for calls on the same
     * object only.
     */
    private synchronized void startDeCompress() {
        if (!DeCompressManager.itemIsExist(mBook.getTextBookId())) {
            DeCompressService service_ = new DeCompressService();
            mDecompressCompleteListener = new DecompressCompleteListener();
            service_.setOnDecompressCompleteListener(mDecompressCompleteListener);
            service_.startDeCompressByDownLoad(mContext, mBook,mGeneralkey);
            DeCompressManager.addItem(mBook.getTextBookId(), service_);
        }
    }

    class DecompressCompleteListener implements DeCompressService.IDecompressCompleteListener {

        @Override
        public void onErrorLog(String msg) {
            DeCompressManager.removeItem(mBook.getTextBookId());
            sendMessage(BookHandler.STATE_DOWNLOAD_ERROR, 0);
            MyAlertMessage.showToast(msg, mContext);
            if(DPSApplication.downloadingBooks!=null){
                DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
            }
            Intent intent= new Intent();
            intent.setAction("com.galvovex.action.downloadcount");
            mContext.sendBroadcast(intent);
            if (mBook.getBookType() == 0) {
                DownloadFileManager.isAutoDownload = true;
                DownloadFileManager.getInstance().downloadNext();
            }
        }

        @Override
        public void onComplete(int result) {
            DeCompressManager.removeItem(mBook.getTextBookId());
            sendMessage(BookHandler.STATE_DECOMPRESS_FINISHED, 0);
            if(DPSApplication.downloadingBooks!=null){
                DPSApplication.downloadingBooks.remove(mBook.getTextBookId());
            }
            Intent intent= new Intent();
            intent.setAction("com.galvovex.action.downloadcount");
            mContext.sendBroadcast(intent);
            TextBook bookInfo = mSqLiteDatabase.getTextBookById(mBook.getTextBookId());
            if (bookInfo != null) {
                if (!StringUtil.isEmpty(bookInfo.getRelatedId())) {
                    mRelatedBook = mSqLiteDatabase.getTextBookById(bookInfo.getRelatedId());
                }
            }
            if (mBook.getBookType() == 0 && mRelatedBook != null) {
                if (!StringUtil.isEmpty(mRelatedBook.getTextBookId())) {
                    Log.i(TAG, "finishDownload start relatedid: " + mRelatedBook.getTextBookId());
                    downloadRelatedBook();
                } else {
                    DownloadFileManager.isAutoDownload = true;
                    DownloadFileManager.getInstance().downloadNext();
                }
            } else {
                DownloadFileManager.isAutoDownload = true;
                DownloadFileManager.getInstance().downloadNext();
            }
        }
    }

    /**
     * Runs the network steps of starting a download off the UI thread. Types 11, 9 and 6 skip the
     * MainXML request; every other type must get a MainXML back, and it is saved before the
     * storage path is resolved because the file URL and size come from it.
     */
    class DownLoadTask extends AsyncTask<String, Integer, Boolean> {
        String errorMessage = null;
        @Override
        protected Boolean doInBackground(String... params) {
            Object object = null;
            boolean flag = false;
            if (mBook.getBookType() == 11
                    || mBook.getBookType() == 9
                    || mBook.getBookType() == 6) {
                flag = true;
            } else {
                object = getMainXml(mBook.getId());
                flag = (object instanceof MainXML);
                if (flag) {
                    MainXML xml = (MainXML) object;
                    saveMainXmlValue(mBook.getTextBookId(), xml);
                }
            }
            if (flag) {
                String storagePath = getStoragePath();
                if (!StringUtil.isEmpty(storagePath)) {
                    if (mBook.getBookType() == 0) {
                        // Cleared for type 0 while this book's download, decompress and related
                        // download run; error, pause and the decompress callbacks set it back
                        // before calling downloadNext.
                        DownloadFileManager.isAutoDownload = false;
                    }
                    DownloadFileManager.getInstance().refreshListener(mBook.getFileUrl(), storagePath,
                            BookDownloadView.this);
                    DownloadFileManager.getInstance().startDownload(mBook.getFileUrl(), storagePath,
                            BookDownloadView.this);

                } else {
                    errorMessage = "存储路径错误!";
                    flag=false;
                }
            } else {
                // Any result that is not a MainXML is cast to JSONObject and its errorcode value
                // becomes the toast text.
                JSONObject obj = (JSONObject) object;
                try {
                    errorMessage = obj.getString("errorcode");
                    if(errorMessage==null){
                        errorMessage="获取MainXML数据失败!";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground, so the toast shows whichever message
            // that run set.
            if(result==false){
                MyAlertMessage.showToast(errorMessage, mContext);
            }
        }
    }

    /**
     * Warns when off Wi-Fi; confirming adds the id to the downloading list and starts the
     * download, and cancelling does nothing.
     */
    public void showDownloadDialog(){
        new AlertDialog(mContext).builder().setTitle("建议在wifi环境下下载，是否继续？").setTvGravity(Gravity.CENTER)
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                }).setPositiveButton("继续下载", new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadingBooks == null) {
                    downloadingBooks = new ArrayList<String>();
                }
                downloadingBooks.add(mBook.getTextBookId());
                downloadBook();
            }
        }).show();
    }

    /**
     * Confirmation used on Wi-Fi; confirmDownloadBook makes sure downloadingBooks is non-null
     * before showing it.
     */
    private void showDialog(){
        new AlertDialog(mContext).builder().setTitle("是否确认下载？").setTvGravity(Gravity.CENTER)
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                }).setPositiveButton("确认", new OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadingBooks.add(mBook.getTextBookId());
                downloadBook();
            }
        }).show();
    }

}
