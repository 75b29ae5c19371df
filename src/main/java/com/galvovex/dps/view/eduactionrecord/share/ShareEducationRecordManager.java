/*
 * Starts a share upload of one record on a new thread and returns at once. The listener's
 * callbacks run on that thread, not the caller's.
 */
package com.galvovex.dps.view.eduactionrecord.share;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class ShareEducationRecordManager {
	

	public static  void shareEducation(Context context,final EducationRecord record, final UploadShareManager.OnFinishShareListener onFinishShareListener ){
		UploadShareManager uploadShareManager = new UploadShareManager(context,record,onFinishShareListener);
		new Thread(uploadShareManager).start();
	}

}
