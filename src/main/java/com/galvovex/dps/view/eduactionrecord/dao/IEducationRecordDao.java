/*
 * Declares the storage operations on education records: saving, existence checks, deletion,
 * renaming, updates and lookups. Criteria come either from the fields of a record passed in or as
 * explicit user, book, page and type values.
 */
package com.galvovex.dps.view.eduactionrecord.dao;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

/** Storage of education records (table educationrecord). */
public interface IEducationRecordDao {
	boolean save(EducationRecord oRecord);

	void close();

	boolean isHavingEducationByIdAndPageNumAndType(EducationRecord oRecord);

	boolean deleteById(EducationRecord oRecord);

	List<EducationRecord> getEducationRecordInPageNumByEducationRecord(EducationRecord oRecord);

	List<EducationRecord> getAllEducationRecordInTextBookByType(String userId, String textBookId, int type);

	List<EducationRecord> getEducationRecordsInPageNumByType(String userId, String textBookId, int pagenum, int type);

	/**
	 * Three overloads share this name: one takes a record, one a string id, and one user, book and
	 * exfc ids, the last returning a list rather than one record.
	 */
	EducationRecord getEducationRecordByID(EducationRecord oRecord);

	boolean updateEducationRecordByID(EducationRecord oRecord);

	EducationRecord getEducationRecordByID(String sid);

	List<EducationRecord> getAllInTextBook(String userId, String textBookId, boolean batchType);

	List<EducationRecord> getEducationRecordsInPageNum(String userId, String textBookId, int pagenum);

	boolean renameRecord(EducationRecord oRecord);

	List<EducationRecord> getEducationRecordByID(String userId, String bookId, String exfcId);

	void deleteAllData(Context context);

	boolean deleteAllSharedRecord(String userId);
}
