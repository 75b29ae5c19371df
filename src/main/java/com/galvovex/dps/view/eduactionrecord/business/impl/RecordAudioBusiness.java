/*
 * Handles audio recording records, and only delete does any work: it removes the database row and,
 * if that succeeds, the recorded file at the record's file path. save and update return false, and
 * both lookups return null.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

/**
 * 
 * 录音业务类
 *
 */
public class RecordAudioBusiness implements IEduactionRecordBusiness {

	@Override
	public boolean save(Context context,EducationRecord educationRecord) {

		return false;
	}

	@Override
	public boolean delete(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The audio file is deleted only if the row was removed, so a failed row delete leaves the
		// file on disk; the dao is closed on both paths.
		if(dao.deleteById(educationRecord)){
			//删除录音文件
			FileHandlerUtil.deleteFile(educationRecord.getFilePath());
		}
		dao.close();
		return true;
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context,
			EducationRecord educationRecord,boolean isReadContent) {

		return null;
	}

	@Override
	public boolean updateEducationRecordByID(Context context,EducationRecord educationRecord) {

		return false;
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,
			EducationRecord educationRecord) {
		return null;
	}

}
