/*
 * Persists note-widget records in two places: metadata as a database row through
 * EducationRecordDao, and the note text as notetext.txt in the record's directory from
 * EducationRecordUtil.getFileName. Writes go to the database first and touch the file only after
 * the row succeeds. Reads fetch rows and then fill each entry's content from its file. Records are
 * cast to NoteWidgetEntry, and closeDao releases the dao after most calls.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.entry.impl.NoteWidgetEntry;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

public class NoteWidgetBusiness implements IEduactionRecordBusiness {
	private static final String TAG = "NoteWidgetBusiness";

	@Override
	public boolean save(Context context, EducationRecord educationRecord) {
		if (educationRecord.getRecordType() != EducationRecordUtil.NOTE_WIDGET_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The cast happens before saving, so a NOTE_WIDGET_TYPE record that is not a
		// NoteWidgetEntry throws ClassCastException before anything is written.
		NoteWidgetEntry noteWidgetEntry = (NoteWidgetEntry)educationRecord;
		boolean isSaveDB = dao.save(educationRecord);
		// The text file is written only after the row is saved, and the method returns the result
		// of the file write. A failed file write returns false and leaves the row in place.
		if (isSaveDB) {
			boolean isSaveFile = FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(noteWidgetEntry.getUserId()
					, noteWidgetEntry.getId(), "notetext.txt"), noteWidgetEntry.getContent());
			return isSaveFile;
		} else {
			return false;
		}
	}

	@Override
	public boolean delete(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isDeleteDB = dao.deleteById(educationRecord);
		// The row goes first; the directory, including notetext.txt, is removed only after that,
		// and true requires both steps to succeed.
		if (isDeleteDB) {
			boolean isDeleteFile = FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
					educationRecord.getUserId(), educationRecord.getId(), null));
			closeDao(dao);
			if (isDeleteFile) {
				return true;
			} else {

				return false;
			}
		} else {
			closeDao(dao);
			return false;
		}
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context, EducationRecord educationRecord, boolean isReadContent) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		EducationRecord temp = dao.getEducationRecordByID(educationRecord);
		// The file is read only when content is wanted and a row was found, so a missing record
		// returns null without touching any file.
		if (isReadContent && temp != null) {
			NoteWidgetEntry entry = (NoteWidgetEntry) temp;
			String fileFullPath = EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), "notetext.txt");
			String content = FileHandlerUtil.readFile(fileFullPath);
			entry.setContent(content);
		}
		closeDao(dao);
		return temp;
	}

	@Override
	public boolean updateEducationRecordByID(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isUpdateDB = dao.updateEducationRecordByID(educationRecord);
		// The dao is closed before the file write, since the write needs no database access.
		closeDao(dao);
		if (isUpdateDB) {
			// Only a NoteWidgetEntry carries text to write; any other record returns true after
			// the row update alone.
			if (educationRecord instanceof NoteWidgetEntry) {
				NoteWidgetEntry entry = (NoteWidgetEntry) educationRecord;
				return FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), "notetext.txt"), entry.getContent());
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		List<EducationRecord> list = dao.getEducationRecordInPageNumByEducationRecord(educationRecord);
		// A null or empty list skips the loop and is returned unchanged. For a list of two
		// entries, two notetext.txt files are read, one per record id, and each entry's content is
		// set.
		if (list != null && list.size() > 0) {
			for (EducationRecord temp : list) {
				NoteWidgetEntry entry = (NoteWidgetEntry) temp;
				String path = EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), "notetext.txt");
				String content = FileHandlerUtil.readFile(path);
				entry.setContent(content);
			}
		}
		return list;
	}

	/**
	 * 
	 * 关闭数据库连接connect
	 * 
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao) {
		// A null dao is tolerated: the NullPointerException is logged and finally skips the second
		// call; otherwise close runs twice.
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
