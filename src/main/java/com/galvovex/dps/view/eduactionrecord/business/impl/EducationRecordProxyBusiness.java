/*
 * Handles record operations that are not tied to a single record type. The page check is forwarded
 * to whichever handler TaskDispatcher picks for the record, while rename and bulk deletes go
 * straight to an EducationRecordDao.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEducationRecordProxyBusiness;
import com.galvovex.dps.view.eduactionrecord.business.TaskDispatcher;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

public class EducationRecordProxyBusiness extends IEducationRecordProxyBusiness{
	private static final String TAG = "EducationRecordProxyBusiness";
	
	/**
	 * 
	 * 判断此页是否存在笔迹记录
	 */
	@Override
	public boolean isHavingAnnotationInPageNum(Context context,
			EducationRecord educationRecord) {
		// The dispatched handler is cast to AnnotationBusiness because only that class offers
		// isHavingAnnotationInPageNum; a record dispatched to any other handler throws
		// ClassCastException.
		return ((AnnotationBusiness)TaskDispatcher.getTaskHandler(educationRecord)).isHavingAnnotationInPageNum(context, educationRecord);
	}
	

	@Override
	public List<EducationRecord> getAllInTextbook(Context context,
			String productId) {
		// Returns null for every product id; no textbook-wide listing is built here.
		return null;
	}

	@Override
	public boolean renameRecord(Context context, EducationRecord educationRecord) {
		EducationRecordDao dao = new EducationRecordDao(context);
		return dao.renameRecord(educationRecord);
	}

	@Override
	public void deleteAllData(Context context) {
		EducationRecordDao dao = new EducationRecordDao(context);
		dao.deleteAllData(context);
	}

	@Override
	public void deleteAllSharedRecord(Context context, String productId) {
		EducationRecordDao dao = new EducationRecordDao(context);
		// The result only decides whether a log line is written; a failed delete is not reported
		// to the caller.
		boolean isSuccess = dao.deleteAllSharedRecord(productId);
		if(isSuccess){
			LogTag.i(TAG, "\u5220\u9664\u5206\u4eab\u7684\u884d\u751f\u8bb0\u5f55");
		}
	}
}
