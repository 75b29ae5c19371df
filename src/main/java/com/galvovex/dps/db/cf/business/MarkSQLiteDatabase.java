/*
 * Stores and reads mark rows in the educationrecord SQLite table for EducationRecord objects,
 * through the helper inherited from DPSSQLiteDatabase. Inserts and updates first stamp the record
 * with the current time and pass it through EducationRecordManager.prepareToUpdateOrSave, then
 * copy its twelve fields into ContentValues. Deletions by id or by record first fetch the stored
 * row and hand it to EducationRecordManager.prepareToDelete. Reads filter by user and book,
 * usually with record_type 1 or 7, sort newest first and rebuild EducationRecord objects column by
 * column. Database errors are caught and logged, so callers get false, an empty list or a blank
 * record instead of an exception.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens its own readable or writable handle from the inherited helper and keeps
 * no state besides the context.
 */
public class MarkSQLiteDatabase extends DPSSQLiteDatabase {

	/**
	 * Kept only so getRecordByID can build a separate EducationRecordDao; the superclass receives
	 * the same context.
	 */
	private Context mContext;

	public MarkSQLiteDatabase(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Returns true once the insert call returns without throwing; SQLiteDatabase.insert reports a
	 * failed insert by returning -1 rather than throwing, and that value is ignored here.
	 */
	public boolean InsertMark(EducationRecord record) {
		
		// The timestamp is set before prepareToUpdateOrSave runs, so that call sees the new time,
		// and the values below are read after it, so anything it changes on the record is what
		// gets written.
		record.setTimeCreated(System.currentTimeMillis());
		EducationRecordManager.prepareToUpdateOrSave(record);
		// Keys must match the educationrecord column names exactly; getPageMark and
		// getRecordByRecord read the same twelve names back.
		ContentValues values = new ContentValues();
		values.put("id", record.getId());
		values.put("name", record.getName());
		values.put("record_type", record.getRecordType());
		values.put("time_created", record.getTimeCreated());
		values.put("user_id", record.getUserId());
		values.put("share_state", record.getShareState());
		values.put("book_id", record.getBookId());
		values.put("page_num", record.getPageNum());
		values.put("exfc_id", record.getExfcId());
		values.put("meta", record.getMeta());
		values.put("extra", record.getExtra());
		values.put("file_path", record.getFilePath());
	
		try {
			
			SQLiteDatabase writableDatabase = this.getWritableDatabase();
			writableDatabase
					.insert("educationrecord", null, values);
			
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "插入录音组件的录音文件失败！" + e.getMessage());
			return false;
		}
	}

	/**
	 * Returns only the meta text of record_type 1 rows for one user, book, page and file path,
	 * newest first; no match or any error gives an empty list.
	 */
	public List<String> getMarkByFilePath(String uid, String bookId,
			int pageNum, String filePath) {
		List<String> metalist = new ArrayList<String>();
		Cursor cursor = null;
		// String values are bound as arguments; null keeps its former 'null' text
		String searchSql = "select meta from educationrecord"
				+ " where user_id=?"
				+ " and record_type=1 "
				+ " and book_id=?"
				+ " and page_num='" + pageNum
				+ "' and file_path=?"
				+ " order by time_created"
				+ " desc";
		// Argument order must follow the placeholders: user_id, book_id, file_path; pageNum is
		// written into the SQL text in quotes instead, so page 12 becomes page_num='12'.
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(bookId), String.valueOf(filePath) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			// moveToFirst is false for an empty result, which leaves the list empty without
			// entering the loop.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					metalist.add(cursor.getString(cursor
							.getColumnIndexOrThrow("meta")));
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			// If reading fails partway, the rows already added are still returned.
			LogTag.w("DPSSQLiteDatabase", "获取音频书签失败！");
		} finally {
			// Runs on success and after a caught failure, so the cursor is closed on both paths.
			if (cursor != null) {
				cursor.close();
			}
		}
		return metalist;
	}

	/**
	 * Loads every record_type 7 row for the user and book as full EducationRecord objects, newest
	 * first.
	 */
	public List<EducationRecord> getPageMark(String uid, String bookId) {
		List<EducationRecord> recordList = new ArrayList<EducationRecord>();
		Cursor cursor = null;
		String searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and record_type=7 and "
				+ "book_id=?"
				+ " order by time_created"
				+ " desc";
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(bookId) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// A new object per row; share_state is read with getShort and time_created
					// with getLong, matching the setter types.
					EducationRecord record = new EducationRecord();
					record.setId(cursor.getString(cursor
							.getColumnIndexOrThrow("id")));
					record.setExfcId(cursor.getString(cursor
							.getColumnIndexOrThrow("exfc_id")));
					record.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					record.setBookId(cursor.getString(cursor
							.getColumnIndexOrThrow("book_id")));
					record.setMeta(cursor.getString(cursor
							.getColumnIndexOrThrow("meta")));
					record.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					record.setPageNum(cursor.getInt(cursor
							.getColumnIndexOrThrow("page_num")));
					record.setRecordType(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_type")));
					record.setShareState(cursor.getShort(cursor
							.getColumnIndexOrThrow("share_state")));
					record.setTimeCreated(cursor.getLong(cursor
							.getColumnIndexOrThrow("time_created")));
					record.setUserId(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					record.setExtra(cursor.getString(cursor
							.getColumnIndexOrThrow("extra")));
					recordList.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return recordList;
	}

	/**
	 * Same as the two-argument form but also requires meta to equal metaChapter exactly.
	 */
	public List<EducationRecord> getPageMark(String uid, String bookId,
			String metaChapter) {
		List<EducationRecord> recordList = new ArrayList<EducationRecord>();
		Cursor cursor = null;
		String searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and meta=?"
				+ " and record_type"
				+ "=7 and "
				+ "book_id=?"
				+ " order by time_created"
				+ " desc";
		// Order is user, meta, book because the meta placeholder comes before book_id in the SQL.
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(metaChapter), String.valueOf(bookId) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					EducationRecord record = new EducationRecord();
					record.setId(cursor.getString(cursor
							.getColumnIndexOrThrow("id")));
					record.setExfcId(cursor.getString(cursor
							.getColumnIndexOrThrow("exfc_id")));
					record.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					record.setBookId(cursor.getString(cursor
							.getColumnIndexOrThrow("book_id")));
					record.setMeta(cursor.getString(cursor
							.getColumnIndexOrThrow("meta")));
					record.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					record.setPageNum(cursor.getInt(cursor
							.getColumnIndexOrThrow("page_num")));
					record.setRecordType(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_type")));
					record.setShareState(cursor.getShort(cursor
							.getColumnIndexOrThrow("share_state")));
					record.setTimeCreated(cursor.getLong(cursor
							.getColumnIndexOrThrow("time_created")));
					record.setUserId(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					record.setExtra(cursor.getString(cursor
							.getColumnIndexOrThrow("extra")));
					recordList.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return recordList;
	}

	/**
	 * Same as the two-argument form but limited to one page; pageNum is inlined unquoted, so page
	 * 5 becomes page_num=5.
	 */
	public List<EducationRecord> getPageMark(String uid, String bookId,
			int pageNum) {
		List<EducationRecord> recordList = new ArrayList<EducationRecord>();
		Cursor cursor = null;
		String searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and record_type=7 and "
				+ "book_id=? and "
				+ "page_num=" + pageNum
				+ " order by time_created"
				+ " desc";
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(bookId) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					EducationRecord record = new EducationRecord();
					record.setId(cursor.getString(cursor
							.getColumnIndexOrThrow("id")));
					record.setExfcId(cursor.getString(cursor
							.getColumnIndexOrThrow("exfc_id")));
					record.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					record.setBookId(cursor.getString(cursor
							.getColumnIndexOrThrow("book_id")));
					record.setMeta(cursor.getString(cursor
							.getColumnIndexOrThrow("meta")));
					record.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					record.setPageNum(cursor.getInt(cursor
							.getColumnIndexOrThrow("page_num")));
					record.setRecordType(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_type")));
					record.setShareState(cursor.getShort(cursor
							.getColumnIndexOrThrow("share_state")));
					record.setTimeCreated(cursor.getLong(cursor
							.getColumnIndexOrThrow("time_created")));
					record.setUserId(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					record.setExtra(cursor.getString(cursor
							.getColumnIndexOrThrow("extra")));
					recordList.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return recordList;
	}

	/**
	 * True only when exactly one row matches; zero rows, two or more rows, or a query error all
	 * give false.
	 */
	public boolean hasPageMark(String uid, String bookId, int pageNum) {
		Cursor cursor = null;
		String searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and record_type=7 and "
				+ "book_id=? and "
				+ "page_num=" + pageNum
				+ " order by time_created"
				+ " desc";
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(bookId) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				// Returning from inside try still runs the finally block, so the cursor is closed
				// before the result reaches the caller.
				return count == 1;
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Like the three-argument check but also matches meta; both inputs are logged at warning level
	 * on every call.
	 */
	public boolean hasPageMark(String uid, String bookId, int pageNum,
			String metaChapter) {
		Cursor cursor = null;
		String searchSql = null;
		LogTag.w("DPSSQLiteDatabase", "haspagemark: " + metaChapter);
		LogTag.w("DPSSQLiteDatabase", "haspagemark: pagenum: " + pageNum);
		searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and meta=?"
				+ " and record_type"
				+ "=7 and "
				+ "book_id=? and "
				+ "page_num=" + pageNum
				+ " order by time_created"
				+ " desc";
		// Placeholder order is user, meta, book, the same as the meta overload of getPageMark.
		String[] args = new String[] { String.valueOf(uid),
				String.valueOf(metaChapter), String.valueOf(bookId) };

		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				return count == 1;
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Rewrites every column, including id and time_created, on all rows matching user, book, page
	 * and meta; true means no exception, since update's count of changed rows is discarded, so
	 * zero matches still gives true.
	 */
	public boolean updateMark(EducationRecord record) {

		record.setTimeCreated(System.currentTimeMillis());
		EducationRecordManager.prepareToUpdateOrSave(record);
		ContentValues values = new ContentValues();
		values.put("id", record.getId());
		values.put("name", record.getName());
		values.put("record_type", record.getRecordType());
		values.put("time_created", record.getTimeCreated());
		values.put("user_id", record.getUserId());
		values.put("share_state", record.getShareState());
		values.put("book_id", record.getBookId());
		values.put("page_num", record.getPageNum());
		values.put("exfc_id", record.getExfcId());
		values.put("meta", record.getMeta());
		values.put("extra", record.getExtra());
		values.put("file_path", record.getFilePath());
		// record_type is not part of the match, so rows of any type with the same user, book, page
		// and meta are overwritten; page is inlined in quotes, so page 3 becomes page_num='3'.
		String updateSql = "user_id=?"
				+ " AND "
				+ "book_id=?"
				+ " AND page_num='"
				+ record.getPageNum() + "' AND meta"
				+ "=?";
		// Argument order is user, book, meta, following the three placeholders; a null meta is
		// bound as the text null.
		String[] args = new String[] { String.valueOf(record.getUserId()),
				String.valueOf(record.getBookId()),
				String.valueOf(record.getMeta()) };
		try {
			SQLiteDatabase writableDatabase = this.getWritableDatabase();
			writableDatabase.update("educationrecord", values, updateSql, args);
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新书签失败！" + e.getMessage());
			return false;
		}
	}

	/**
	 * The stored row is fetched through the DAO before deleting so prepareToDelete sees its saved
	 * state; true means execSQL did not throw, even if no row had that id.
	 */
	public boolean deleteMarkByID(String id) {
	
		// Must come before the delete, because afterwards the row can no longer be fetched.
		EducationRecordManager.prepareToDelete(getRecordByID(id));
		String searchSql = "delete from educationrecord"
				+ " where id=?";
		try {
			SQLiteDatabase writableDatabase = this.getWritableDatabase();
			writableDatabase.execSQL(searchSql,
					new Object[] { String.valueOf(id) });
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "删除书签数据失败！");
			return false;
		}
	}
	
	/**
	 * Deletes rows matching user, type, book, page, file path and meta; prepareToDelete receives
	 * the stored row from getRecordByRecord, which is a blank record if nothing matched.
	 */
	public boolean deleteMark(EducationRecord record) {
		
		EducationRecordManager.prepareToDelete(getRecordByRecord(record));
		String searchSql = "delete from educationrecord"
				+ " where user_id=?"
				+ " and "
				+ "record_type="
				+ record.getRecordType() + " and "
				+ "book_id=?"
				+ " and "
				+ "page_num='"
				+ record.getPageNum() + "' and "
				+ "file_path=?"
				+ " and "
				+ "meta=?";
		// Four values in placeholder order: user, book, file path, meta; record_type and page_num
		// are inlined into the SQL text.
		Object[] args = new Object[] { String.valueOf(record.getUserId()),
				String.valueOf(record.getBookId()),
				String.valueOf(record.getFilePath()),
				String.valueOf(record.getMeta()) };
		try {
			SQLiteDatabase writableDatabase = this.getWritableDatabase();
			writableDatabase.execSQL(searchSql, args);
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "删除书签数据失败！");
			return false;
		}
	}

	
	/**
	 * Looks up the stored row with the same six fields as the given record; returns a new blank
	 * EducationRecord, never null, when nothing matches or the query fails.
	 */
	public EducationRecord getRecordByRecord(EducationRecord record) {
		EducationRecord result = new EducationRecord();
		Cursor cursor = null;
		String searchSql = "select * from educationrecord"
				+ " where user_id=?"
				+ " and record_type=" + record.getRecordType()
				+ " and book_id=?"
				+ " and page_num"
				+ "=" + record.getPageNum() 
				+ " and file_path"
				+ "=? and "
				+ "meta=?";
		String[] args = new String[] { String.valueOf(record.getUserId()),
				String.valueOf(record.getBookId()),
				String.valueOf(record.getFilePath()),
				String.valueOf(record.getMeta()) };
		try {
			SQLiteDatabase readableDatabase = this.getReadableDatabase();
			cursor = readableDatabase.rawQuery(searchSql, args);
			// Only the first matching row is copied, even if several match.
			if (cursor != null && cursor.moveToFirst()) {
				result.setId(cursor.getString(cursor
						.getColumnIndexOrThrow("id")));
				result.setExfcId(cursor.getString(cursor
						.getColumnIndexOrThrow("exfc_id")));
				result.setFilePath(cursor.getString(cursor
						.getColumnIndexOrThrow("file_path")));
				result.setBookId(cursor.getString(cursor
						.getColumnIndexOrThrow("book_id")));
				result.setMeta(cursor.getString(cursor
						.getColumnIndexOrThrow("meta")));
				result.setName(cursor.getString(cursor
						.getColumnIndexOrThrow("name")));
				result.setPageNum(cursor.getInt(cursor
						.getColumnIndexOrThrow("page_num")));
				result.setRecordType(cursor.getInt(cursor
						.getColumnIndexOrThrow("record_type")));
				result.setShareState(cursor.getShort(cursor
						.getColumnIndexOrThrow("share_state")));
				result.setTimeCreated(cursor.getLong(cursor
						.getColumnIndexOrThrow("time_created")));
				result.setUserId(cursor.getString(cursor
						.getColumnIndexOrThrow("user_id")));
				result.setExtra(cursor.getString(cursor
						.getColumnIndexOrThrow("extra")));
			}

		} catch (Exception e) {
			// Logged at info level, unlike the warning level used by the other read methods.
			LogTag.i("DPSSQLiteDatabase", "获取页面书签失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Removes the user's rows for the book of every record_type at once, without calling
	 * prepareToDelete; failures are only logged and the caller gets no result.
	 */
	public void deleteMarksByBookId(String uid, String bookId) {
		String sql = "DELETE FROM educationrecord"
				+ " WHERE user_id=?"
				+ " AND book_id=?";
		Object[] args = new Object[] { String.valueOf(uid),
				String.valueOf(bookId) };
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql, args);
			LogTag.i("DPSSQLiteDatabase", "educationrecord删除书签成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "educationrecord删除书签失败！");
		}
	}
	
	/**
	 * Opens a new DAO on every call, reads one record by id and closes the DAO before returning
	 * the record as the DAO gave it.
	 */
	public EducationRecord getRecordByID(String id) {
		IEducationRecordDao dao = new EducationRecordDao(mContext);
		EducationRecord record = dao.getEducationRecordByID(id);
		closeDao(dao);
		return record;
	}

	/**
	 * On a normal close the method returns at once; if close throws an Exception it is logged and
	 * execution falls through to a second close at the end.
	 */
	private void closeDao(IEducationRecordDao dao) {
		// A failed close is logged and then retried once
		try {
			try {
				dao.close();
				return;
			} catch (Exception e) {
				LogTag.i("DPSSQLiteDatabase", "关闭数据库出错");
			}
		} catch (Throwable e) {
			// Reached only when something other than an Exception escapes the inner block, or when
			// logging itself fails; the DAO is closed again and the original throwable is
			// rethrown.
			if (dao != null) {
				dao.close();
			}
			throw e;
		}
		// Reached only after the first close failed with an Exception; this second close is
		// unguarded, so its failure propagates to getRecordByID's caller.
		if (dao != null) {
			dao.close();
		}
	}
}
