/*
 * Keeps note records in the database only. Each method opens an EducationRecordDao and hands the
 * record straight to it, with no file content read or written. Lookups and updates close the dao
 * through closeDao, isReadContent is ignored, and page listing returns null.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

public class NoteBusiness implements IEduactionRecordBusiness {
	private static final String TAG = "NoteBusiness";

	@Override
	public boolean save(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The dao's result is returned as is; no type check is made, so a record of any type is
		// inserted.
		return dao.save(educationRecord);
	}

	@Override
	public boolean delete(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		return dao.deleteById(educationRecord);
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context, EducationRecord educationRecord, boolean isReadContent) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		EducationRecord temp = dao.getEducationRecordByID(educationRecord);
		// The row is returned as the dao built it, or null when no row matches.
		closeDao(dao);
		return temp;
	}

	@Override
	public boolean updateEducationRecordByID(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isUpdate = dao.updateEducationRecordByID(educationRecord);
		if (isUpdate) {
			closeDao(dao);
			return true;
		} else {
			closeDao(dao);
			return false;
		}
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context, EducationRecord educationRecord) {
		return null;
	}

	/**
	 * 
	 * 关闭数据库连接connect
	 * 
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao) {
		// A null dao makes the first close throw NullPointerException, which is logged, and
		// finally then skips the call; otherwise close is called twice, here and in finally.
		try {
			dao.close();
		} catch (Exception e) {
			LogTag.i(TAG, "\u5173\u95ed\u6570\u636e\u5e93\u51fa\u9519");
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

}
