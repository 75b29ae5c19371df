/*
 * Handles screen recording records as database rows plus a per-record file directory. save and
 * delete accept only RECORD_SCREEN_TYPE records. save writes the row only, while delete removes
 * the row and then the directory built by EducationRecordUtil.getFileName. Page listing and update
 * pass through to an EducationRecordDao and close it via closeDao, and lookup by id returns null.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

/**
 * 录屏业务类
 */

public class RecordScreenBusiness implements IEduactionRecordBusiness {
	private static final String TAG = "RecordScreenBusiness";

	@Override
	public boolean save(Context context, EducationRecord educationRecord) {
		if (educationRecord.getRecordType() != EducationRecordUtil.RECORD_SCREEN_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		// Only the row is written; no file is created here.
		boolean isSaveDB = dao.save(educationRecord);
		closeDao(dao);
		return isSaveDB;
	}

	/**
	 * 删除录屏文件，并删除数据库记录
	 */
	@Override
	public boolean delete(Context context, EducationRecord educationRecord) {
		if (educationRecord.getRecordType() != EducationRecordUtil.RECORD_SCREEN_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The directory is removed only after the row delete succeeds, and true requires both. A
		// failed row delete returns false and leaves the files untouched.
		if (dao.deleteById(educationRecord)) {
			boolean isDeleteFile = FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
					educationRecord.getUserId(), educationRecord.getId(), null));
			if (isDeleteFile) {
				closeDao(dao);
				return true;
			} else {
				closeDao(dao);
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The dao's list is returned as is, including null or empty, and no content is loaded from
		// files.
		List<EducationRecord> list = dao.getEducationRecordInPageNumByEducationRecord(educationRecord);
		closeDao(dao);
		return list;
	}

	/**
	 * 
	 * 关闭数据库连接connect
	 * 
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao) {
		// A null dao makes the first close throw NullPointerException, which is logged, and
		// finally skips the call; otherwise close is called twice.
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

	@Override
	public boolean updateEducationRecordByID(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isUpdate = dao.updateEducationRecordByID(educationRecord);
		// The dao is closed before the result is checked, so it is released on both outcomes.
		closeDao(dao);
		if (isUpdate) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context, EducationRecord educationRecord, boolean isReadContent) {
		return null;
	}

}
