/*
 * Handles hand-drawn records, and only delete does any work: it removes the database row and then
 * the record's file directory. save and update return false, and both lookups return null, so no
 * stored handwriting comes back through this class.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

/**
 * 涂鸦类
 * 
 */
public class HandWriteRecordBusiness implements IEduactionRecordBusiness{

	@Override
	public boolean save(Context context, EducationRecord educationRecord) {

		return false;
	}

	@Override
	public boolean delete(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// Files are deleted only after the row is gone. The result is that of the directory
		// deletion, and false when the row delete fails.
		if(dao.deleteById(educationRecord)){
			boolean isDeleteFile = FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
					educationRecord.getUserId(), educationRecord.getId(), null));
			dao.close();
			return isDeleteFile;
		}
		return false;
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context,
			EducationRecord educationRecord,boolean isReadContent) {

		return null;
	}

	@Override
	public boolean updateEducationRecordByID(Context context,
			EducationRecord educationRecord) {
		return false;
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,
			EducationRecord educationRecord) {
		return null;
	}

}
