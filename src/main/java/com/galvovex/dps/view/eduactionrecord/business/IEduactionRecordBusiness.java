package com.galvovex.dps.view.eduactionrecord.business;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

/** Handler of one kind of education record (chosen by TaskDispatcher from the record type). */
public interface IEduactionRecordBusiness {
	boolean save(Context context, EducationRecord educationRecord);

	boolean delete(Context context, EducationRecord educationRecord);

	List<EducationRecord> getEducationRecordInPage(Context context, EducationRecord educationRecord);

	EducationRecord getEducationRecordByID(Context context, EducationRecord educationRecord, boolean isReadContent);

	boolean updateEducationRecordByID(Context context, EducationRecord educationRecord);
}
