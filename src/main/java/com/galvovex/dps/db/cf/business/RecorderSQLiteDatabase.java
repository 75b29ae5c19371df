/*
 * Manages audio recording entries for book pages. These are stored as educationrecord rows with
 * record_type 21 and looked up by user, book, page and exfc id. getRecorderFilesPath returns all
 * matches newest first. getPageRecorderFilePath keeps one record per page and removes the rest
 * through deleteRecordFileByPath, then resolves the kept record to an .amr or .mp3 path. Inserts
 * and deletes both notify EducationRecordManager, and deletion also removes the record's row and
 * its file directory.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByCreateTime;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库类 : 录音文件表。 主要用于页码录音文件。
 */
public class RecorderSQLiteDatabase extends DPSSQLiteDatabase {
	private static final String TAG = "RecorderSQLiteDatabase";

	/**
	 * The context is kept so that deleteRecordFileByPath can open its own EducationRecordDao.
	 */
	private Context mContext;

	public RecorderSQLiteDatabase(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 在userID，bookID，pageNum，exfcID相同时，返回多个录音文件的对象。
	 * 
	 * @param userID
	 *            用户
	 * @param bookID
	 *            图书
	 * @param pageNum
	 *            页码
	 * @param exfcID
	 *            附加组件
	 * @return 录音文件对象的List
	 */
	public List<EducationRecord> getRecorderFilesPath(String userID,
			String bookID, int pageNum, int exfcID) {
		// 指定用户ID，指定bookID，指定页码的所有记录
		String sql = "select  * from educationrecord where user_id=?"
				+ " and record_type=21 and book_id=?"
				+ " and page_num=" + pageNum + " and exfc_id=?"
				+ " order by time_created desc";
		// The list starts empty and is returned even after a failed query, so this method never
		// returns null. Rows come newest first because the query sorts by time_created descending,
		// and the page number is concatenated while the three ids are bound.
		List<EducationRecord> records = new ArrayList<EducationRecord>();
		Cursor cursor = null;
		try {
			cursor = this.getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(userID),
							String.valueOf(bookID), String.valueOf(exfcID) });
			// Each row is turned into an EducationRecord by
			// EducationRecordDao.getEducationRecordByCursor.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					EducationRecord er = EducationRecordDao
							.getEducationRecordByCursor(cursor);
					records.add(er);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogTag.w(TAG, "查找 userID=" + userID + ",bookID=" + bookID + ",pageNum="
					+ pageNum + "页码中的录音文件失败！" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * 在userID，bookID，pageNum，exfcID四者相同时，返回录音文件的路径，多余的录音记录会被删除。
	 */
	public String getPageRecorderFilePath(String userID, String bookID,
			int pageNum, int exfcID) {
		// The query sorts ascending, but the records are re-sorted with ComparatorByCreateTime
		// before pruning, so the record that survives is the one that comparator puts first.
		String sql = "select * from educationrecord where user_id=?"
				+ " and record_type=21 and book_id=?"
				+ " and page_num="
				+ pageNum
				+ " and exfc_id=?"
				+ " order by time_created";

		List<EducationRecord> records = new ArrayList<EducationRecord>();
		Cursor cursor = null;
		try {
			cursor = this.getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(userID),
							String.valueOf(bookID), String.valueOf(exfcID) });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					EducationRecord er = EducationRecordDao
							.getEducationRecordByCursor(cursor);
					records.add(er);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogTag.w(TAG, "查找 userID=" + userID + ",bookID=" + bookID + ",pageNum="
					+ pageNum + "页码中的录音文件失败！" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (records.size() > 0) {
			int size = records.size();
			// 如果数据中有多个记录，排序后删除除第一条记录以外的记录。
			if (size > 1) {
				// After sorting, index 0 is kept and indices 1 to size-1 are deleted. For example,
				// three records give two calls to deleteRecordFileByPath, each removing a row and
				// a directory.
				Collections.sort(records, new ComparatorByCreateTime());

				// 删多余的记录
				for (int i = 1; i < size; i++) {
					deleteRecordFileByPath(records.get(i));
				}
			}
			if (size == 0) {
				return null;
			} else {

				// Two candidate paths are built from the kept record's user id and record id. The
				// .amr path wins if its file exists, then the .mp3 path. Otherwise the .amr path
				// is still returned, so a non-null result does not mean a file is present.
				EducationRecord record = records.get(0);
				String amrPathStr = EducationRecordUtil.getFileName(
						record.getUserId(), record.getId(),
						"record.amr");
				String mp3PathStr = EducationRecordUtil.getFileName(
						record.getUserId(), record.getId(),
						"record.mp3");
				File amrFile = new File(amrPathStr);
				if (amrFile.exists()) {
					return amrPathStr;
				} else {
					File mp3File = new File(mp3PathStr);
					if (mp3File.exists()) {
						return mp3PathStr;
					}
					return amrPathStr;
				}
			}
		} else
			return null;
	}

	/**
	 * 插入一个记录到录音记录文件表中
	 * 
	 * @param eduRecord
	 *            录音记录记录
	 * @return 是否成功
	 */
	public boolean insertRecorder(EducationRecord eduRecord) {
		// 设置生成时间
		eduRecord.setTimeCreated(System.currentTimeMillis());
		// The type is always forced to RECORD_AUDIO_TYPE and the creation time to now, replacing whatever the
		// caller set, so the page queries above can find the record.
		eduRecord.setRecordType(EducationRecordUtil.RECORD_AUDIO_TYPE);
		ContentValues values = new ContentValues();
		values.put("id", eduRecord.getId());// 设置记录ID
		values.put("name", eduRecord.getName());// 设置记录名字
		values.put("record_type", eduRecord.getRecordType());// 设置记录类型
		values.put("time_created", eduRecord.getTimeCreated());// 设置记录生成时间
		values.put("user_id", eduRecord.getUserId());// 设置用户ID
		values.put("share_state", eduRecord.getShareState());// 设置分享状态
		values.put("book_id", eduRecord.getBookId());// 设置书籍ID
		values.put("page_num", eduRecord.getPageNum()); // 设置页码
		values.put("exfc_id", eduRecord.getExfcId());// 设置附加组件ID
		values.put("meta", eduRecord.getMeta());// 设置额外数据

		try {
			// The insert's return value is not checked: true means only that no exception was
			// thrown. EducationRecordManager is notified only after the insert call.
			getWritableDatabase().insert("educationrecord",
					null, values);
			EducationRecordManager.prepareToUpdateOrSave(eduRecord);
			return true;
		} catch (Exception e) {
			LogTag.w(TAG, "插入录音组件的录音文件失败！" + e.getMessage());
			return false;
		}
	}

	/**
	 * 依赖传入的参数,删除指定路径的录音记录文件, 首先删除数据库中记录,然后再通过传入的参数指定路径删除。
	 * 
	 * @return 是否成功
	 */
	public boolean deleteRecordFileByPath(EducationRecord educationRecord) {

		EducationRecordDao dao = new EducationRecordDao(mContext);

		// The steps run in this order: notify the manager, delete the row by id, delete the
		// record's directory, close the dao. The method returns true in every case.
		EducationRecordManager.prepareToDelete(educationRecord);
		
		dao.deleteById(educationRecord);
		String path = EducationRecordUtil.getFileName(
				educationRecord.getUserId(), educationRecord.getId(), null);
		// The path is built with a null file name and passed to deleteDirectory, so it covers the
		// record's directory rather than one audio file.
		FileHandlerUtil.deleteDirectory(path);
		
		dao.close();

		return true;
	}
}
