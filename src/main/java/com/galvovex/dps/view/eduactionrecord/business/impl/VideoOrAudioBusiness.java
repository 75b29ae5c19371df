/*
 * Saves and deletes video or audio education records by handing each call to a new
 * EducationRecordDao built from the given Context. The lookup and update methods return null or
 * false for every input and never reach the database.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

/**
 * 返回视频和音频的业务实现类
 * */
public class VideoOrAudioBusiness implements IEduactionRecordBusiness {

	//保存视频或者音频的粗略标签
	@Override
	public boolean save(Context context, EducationRecord oRecord) {
		// A new DAO is created on each call, so no database helper is kept between calls; the
		// result is the DAO's insert outcome.
		EducationRecordDao oDao = new EducationRecordDao(context);
		return oDao.save(oRecord);
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context,
			EducationRecord oRecord, boolean isVisible) {
		return null;
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,
			EducationRecord oRecord) {
		return null;
	}

	@Override
	public boolean updateEducationRecordByID(Context context,
			EducationRecord oRecord) {
		return false;
	}

	@Override
	public boolean delete(Context context, EducationRecord oRecord) {
		// The row is deleted by the record's id, and the call reports true whenever the delete
		// statement runs without an exception.
		EducationRecordDao dao = new EducationRecordDao(context);
		return dao.deleteById(oRecord);
	}

}
