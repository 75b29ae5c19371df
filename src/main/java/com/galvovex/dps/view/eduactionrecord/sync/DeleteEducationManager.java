/*
 * Runnable that sends a book's pending deletion record for one user to the server, or finishes at
 * once when no local deletion file exists. The constructor clears both sync managers'
 * isDeleteFinish flags. On the no-file path, run sets the flags back to true and calls
 * onDelteFinish itself; otherwise it hands the file path and listener to HttpRequestManager.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.io.File;

public class DeleteEducationManager implements Runnable {

	private OnDeleteFinishListener onDeleteFinishListener;
	private String userId;
	private String bookId;
	private Context mContext;
	private static final String TAG = "UploadEducation";

	public DeleteEducationManager(Context context, String userid,
			String bookid, OnDeleteFinishListener onDeleteFinishListener) {
		this.userId = userid;
		this.bookId = bookid;
		this.onDeleteFinishListener = onDeleteFinishListener;
		this.mContext = context;
		// Both flags read false from construction, so the sync managers see a deletion as pending
		// even before run is called.
		SynEducationRecordManager.isDeleteFinish = false;
		SynEpubEducationRecordManager.isDeleteFinish = false;
	}

	public void run() {
		String filePath = EducationRecordUtil.getFileDeleteManager(userId,
				bookId);
		File file = new File(filePath);
		// With no deletion file there is nothing to send, so completion is reported right away and
		// no request is made.
		if (!file.exists()) {
			SynEducationRecordManager.isDeleteFinish = true;
			SynEpubEducationRecordManager.isDeleteFinish = true;
			if (onDeleteFinishListener != null) {
				onDeleteFinishListener.onDelteFinish();
			}
			return;
		}
		HttpRequestManager.syncDeleteEducationRecord(mContext, userId, bookId,
				filePath, onDeleteFinishListener);

	}

	public static interface OnDeleteFinishListener {
		void onDelteFinish();

		void onFailDelete(String json);
	}

}
