/*
 * Deletes the records selected in an EducationRecordAdapter off the UI thread while a progress
 * message is shown. doInBackground walks the adapter's selection array and, for each position
 * flagged true, deletes the record at that position in the adapter's list through
 * EducationRecordManager, then calls reFreshCheckBoxs. onPostExecute then tells the dialog to
 * refresh its data, asks a hosting ReaderActivity or ViewerActivity to reload derived data, and
 * removes the progress message. Execute parameters are ignored and the result is always null.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.eduactionrecord.adapter.EducationRecordAdapter;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;

import java.util.List;

public class DeleteRecordAsyncTask extends AsyncTask<String, Void, String> {
    private Context mContext;
    private EducationRecordAdapter mEducationRecordAdapter;
    private EducationRecordDialog mEducationRecordDialog;

    public DeleteRecordAsyncTask(Context context, EducationRecordAdapter educationRecordAdapter,
                                 EducationRecordDialog mEducationRecordDialog) {
        this.mContext = context;
        this.mEducationRecordAdapter = educationRecordAdapter;
        this.mEducationRecordDialog = mEducationRecordDialog;
    }

    @Override
    protected void onPreExecute() {
        MyAlertMessage.showProgressBar("数据正在删除中...", mContext);
    }

    @Override
    protected void onPostExecute(String result) {

        mEducationRecordDialog.onChangeData();
        // Any other context type gets no reload; the dialog refresh above still runs.
        if (mContext instanceof ReaderActivity) {
            ((ReaderActivity) mContext).reloadDerivedData();
        } else if (mContext instanceof ViewerActivity) {
            ((ViewerActivity) mContext).reloadDerivedData();
        }
        MyAlertMessage.dismissProgress();
    }

    @Override
    protected String doInBackground(String... params) {
        SparseBooleanArray deleteArray = mEducationRecordAdapter.getSelectedArray();
        List<EducationRecord> list = mEducationRecordAdapter.getList();
        int len = deleteArray.size();
        for (int i = 0; i < len; i++) {
            // Keys are positions in the adapter list; entries whose value is false are skipped.
            if (deleteArray.get(deleteArray.keyAt(i))) {
                EducationRecordManager.delete(mContext, list.get(deleteArray.keyAt(i)));
            }
        }
        mEducationRecordAdapter.reFreshCheckBoxs();
        return null;
    }

}
