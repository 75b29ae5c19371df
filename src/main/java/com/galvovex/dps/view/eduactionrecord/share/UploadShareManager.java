/*
 * Shares one record in two uploads. upload first zips the record's folder through
 * UploadEducationManager and sends that full package. Only after that succeeds does it write the
 * record's JSON beside a copy of recordIcon.png, zip that small folder and post it to the share
 * endpoint. run reports through OnFinishShareListener, which sees failure for every false result,
 * whatever step failed. The small package holds id.json and recordIcon.png, the layout
 * GetShareEducationRecordManager's listener reads after unpacking.
 */
package com.galvovex.dps.view.eduactionrecord.share;

import android.content.Context;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.EducationRecordZipCompressor;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.HttpRequestManager;
import com.galvovex.dps.view.eduactionrecord.sync.UploadEducationManager;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class UploadShareManager implements Runnable {
    private static final String TAG = "UploadShareManager";
    private Context mContext;
    private EducationRecord mEducationRecord;
    private String mBookId;
    private String mUserId;
    private OnFinishShareListener onFinishShareListener;
    /**
     * The share endpoint must return exactly this body, with no other text, for the share to
     * count.
     */
    private static final String YES = "YES";

    /**
     * bookId and userId are read from the record once, here, and reused by run.
     */
    public UploadShareManager(Context context, EducationRecord record,
                              OnFinishShareListener onFinishShareListener) {
        mContext = context;
        mBookId = record.getBookId();
        mUserId = record.getUserId();
        mEducationRecord = record;
        this.onFinishShareListener = onFinishShareListener;
    }

    /**
     * 打包记录并上传分享包
     *
     * @return 服务器返回YES时为true
     */
    public boolean upload(Context context, String userId, String bookId, EducationRecord eEducationRecord) {
        boolean result = false;
        // The book name comes from the data preferences file, with UnknowBookName as fallback, and
        // is handed to UploadEducationManager.
        String bookName = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(
                "book_name", "UnknowBookName");
        String id = eEducationRecord.getId();

        UploadEducationManager uploadManager = new UploadEducationManager(context, userId, bookId, bookName);
        String resultValue = null;
        // 获得原文件夹
        String path = EducationRecordUtil.getFileName(userId, id, null);
        String fileShareManager = EducationRecordUtil.getFileShareManager(userId,
                bookId);
        File oldFile = new File(path);
        // A record with no folder on disk fails at once, before any directory or zip is made.
        if (!oldFile.exists())
            return result;
        if (!new File(fileShareManager).exists()) {
            FileHandlerUtil.createNewDirectory(fileShareManager);
        }

        StringBuffer shareFolderPath = new StringBuffer();
        shareFolderPath.append(fileShareManager);
        shareFolderPath.append(File.separatorChar);
        shareFolderPath.append(id);
        FileHandlerUtil.createNewDirectory(shareFolderPath.toString());
        File newFileShare = new File(shareFolderPath.toString());
        // 压缩
        String temp = EducationRecordUtil.getFileShareSendManager(userId, bookId) + File.separatorChar
                + newFileShare.getName() + ".zip";
        String zipPath = uploadManager.makeZip(newFileShare, temp, eEducationRecord);
        // makeZip reports failure with null or an empty string; delete is then called on the share
        // folder.
        if (zipPath == null || zipPath.equals("")) {
            LogTag.i(TAG, "清除脏数据");
            newFileShare.delete();
            return result;
        }
        File file = new File(zipPath);
        if (uploadManager.uploadZip(file, eEducationRecord)) {
            // 原小图路径
            StringBuffer oldPathIcon = new StringBuffer();
            oldPathIcon.append(path);
            oldPathIcon.append(File.separatorChar);
            oldPathIcon.append("recordIcon.png");
            // 生成josn文件
            if (!newFileShare.exists()) {
                FileHandlerUtil.createNewDirectory(shareFolderPath.toString());
            }
            // makeJsonFileById writes id.json into the share folder and returns the record whose
            // values fill the query below. A null result removes the folder and fails.
            EducationRecord record = uploadManager.makeJsonFileById(eEducationRecord, shareFolderPath
                    .toString()
                    + File.separatorChar + id + ".json");
            if (record == null) {
                FileHandlerUtil.deleteDirectory(shareFolderPath.toString());
                return result;
            }
            // 复制小图
            FileHandlerUtil.copyFile(oldPathIcon.toString(),
                    shareFolderPath.toString() + File.separatorChar + "recordIcon.png");
            // 对文件夹进行压缩
            try {
                // The small zip is written beside the folder as its path plus .zip. The folder is
                // then deleted, leaving only the zip to post.
                EducationRecordZipCompressor.compress(shareFolderPath.toString(),
                        shareFolderPath.toString() + ".zip");
            } catch (IOException e) {
                e.printStackTrace();
                LogTag.i(TAG, "120" + "--压缩失败");
                newFileShare.delete();
                new File(shareFolderPath.toString() + ".zip").delete();
                return result;
            }
            FileHandlerUtil.deleteDirectory(shareFolderPath.toString());
            // 上传
            StringBuffer url = new StringBuffer();
            url.append(Formater.formatUrl(DPSApplication.cloudStorageIPAddress, "cloudstore/share"));
            url.append("?" + "type=share");
            url.append("&" + "userid=" + record.getUserId());
            url.append("&" + "bookid=" + HttpRequestManager.addAndroidVersion(record.getBookId()));
            // version carries timeCreated. pagenum is one less than getPageNum, so page 5 is sent
            // as 4.
            url.append("&" + "version=" + record.getTimeCreated());
            url.append("&" + "pagenum=" + (record.getPageNum() - 1));
            url.append("&" + "id=" + record.getId());
            HttpResponse postFile = null;
            try {
                postFile = HttpRequestManager.postFile(url.toString(), shareFolderPath
                        .toString()
                        + ".zip");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                new File(shareFolderPath.toString() + ".zip").delete();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                new File(shareFolderPath.toString() + ".zip").delete();
                return result;
            }
            // A null response or a non-200 status leaves result false.
            if (postFile == null || postFile.getStatusLine().getStatusCode() != 200) {

            } else {
                HttpEntity entity = postFile.getEntity();
                try {
                    resultValue = EntityUtils.toString(entity);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogTag.i(TAG, "resultValue:" + resultValue);
                new File(shareFolderPath.toString() + ".zip").delete();
                // Only an exact YES counts; any other body, or one that could not be read, gives
                // false.
                if (YES.equals(resultValue)) {
                    LogTag.i(TAG, "分享成功");
                    result = true;
                }
            }
        } else {
            // 上传失败
            new File(zipPath).delete();
            return result;
        }
        return result;
    }

    @Override
    public void run() {
        // Runs on the thread that started this Runnable; ShareEducationRecordManager gives it a
        // new one. With a null listener the result is dropped.
        boolean upload = upload(mContext, mUserId, mBookId, mEducationRecord);
        if (onFinishShareListener != null) {
            if (!upload) {
                onFinishShareListener.onFailedShare();
            } else {
                onFinishShareListener.onFinishShare();
            }
        }
    }

    /**
     * When a listener is set, exactly one of these is called per run.
     */
    public interface OnFinishShareListener {
        void onFinishShare();

        void onFailedShare();

    }

}
