/*
 * Retries pending shares. Each subdirectory of the share-sync folder for a user and book is named
 * after a record id. For each one, the stored record is loaded, copied and passed to
 * prepareToDelete, its files are copied to the copy's folder, and the copy is uploaded through
 * ShareEducationRecordManager. Only a successful share marks the original with share state -1 and
 * removes the copied folder and the pending directory. On failure both stay, so a later run tries
 * again.
 */
package com.galvovex.dps.view.eduactionrecord.share;

import android.content.Context;
import android.util.Log;

import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;

public class SyncShareRecord implements Runnable {

    private static final String TAG = "SyncShareRecord";

    private String userId;
    private String bookId;
    private Context mContext;

    public SyncShareRecord(Context context, String userId, String bookId) {
        this.userId = userId;
        this.bookId = bookId;
        this.mContext = context;
    }

    @Override
    public void run() {
        doSyncShareRecord();
    }

    private void doSyncShareRecord() {
        File[] directorys = FileHandlerUtil
                .getAllDirectory(EducationRecordUtil.getFileShareSynManager(userId, bookId));
        // A missing or empty sync folder means nothing is pending.
        if (directorys == null || directorys.length <= 0)
            return;
        IEducationRecordDao recordDao = new EducationRecordDao(mContext);
        for (final File file : directorys) {
            final EducationRecord eRecord = recordDao.getEducationRecordByID(file
                    .getName());
            // With no matching database record, delete is called on the pending directory and no
            // upload is started.
            if (eRecord == null) {
                file.delete();
                Log.e(TAG, file.getName() + "脏数据删除成功");
                continue;
            }
            EducationRecord record = eRecord.copy();
            EducationRecordManager.prepareToDelete(record);
            // oldPath comes from the stored record and newPath from the copy after
            // prepareToDelete, so the upload reads the copy's folder.
            String oldPath = EducationRecordUtil.getFileName(
                    eRecord.getUserId(), eRecord.getId(), null), newPath = EducationRecordUtil.getFileName(
                    record.getUserId(), record.getId(), null);

            // If copying fails, nothing is uploaded and the pending directory stays for the next
            // run.
            if (FileHandlerUtil.copyFolder(oldPath, newPath)) {
                ShareEducationRecordManager.shareEducation(mContext, record, new UploadShareManager.OnFinishShareListener() {

                    @Override
                    public void onFinishShare() {
                        IEducationRecordDao recordDao = null;
                        try {
                            recordDao = new EducationRecordDao(mContext);
                            // The original record, not the uploaded copy, is the one updated in
                            // the database.
                            eRecord.setShareState(-1);
                            recordDao.updateEducationRecordByID(eRecord );
                        } catch (Exception e) {
                        } finally{
                            recordDao.close();
                        }
                        FileHandlerUtil.deleteDirectory(newPath);
                        file.delete();
                    }

                    @Override
                    public void onFailedShare() {

                    }

                });

            }
        }
    }

}
