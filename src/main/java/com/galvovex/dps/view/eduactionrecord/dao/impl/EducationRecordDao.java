/*
 * Reads and writes rows of the SQLite table "educationrecord" through the database helper this
 * class extends. Most methods build SQL text by hand: text values go through escape and are
 * wrapped in single quotes, while numbers are appended directly. Queries go through rawQueryBySQL,
 * which turns each row into an EducationRecord with getEducationRecordByCursor. Writes go through
 * ContentValues with insert or update, or through rawExecuteSql. Methods that return a single
 * record take the first row of the matching list. Each call opens its database through
 * getReadableDatabase or getWritableDatabase, so callers need no setup order beyond constructing
 * the DAO with a Context.
 */
package com.galvovex.dps.view.eduactionrecord.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.dps.db.cf.business.DPSSQLiteDatabase;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByShareState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 教材各项记录信息,提供静态方法
 * */
public class EducationRecordDao extends DPSSQLiteDatabase implements
		IEducationRecordDao {

	/**
	 * Tag passed to LogTag for every insert, update and delete message in this class.
	 */
	private final static String TAG = "EduacionRecordDao";
	
	private Context mContext;
	
	public EducationRecordDao(Context context) {
		super(context);
		this.mContext = context;
	}

	/** 转义SQL字符串中的单引号 */
	private static String escape(String value) {
		// String.valueOf turns a null argument into the text "null", so a null value matches the
		// literal string null instead of SQL NULL. Doubling each single quote keeps the value
		// inside its quoted SQL literal; for example, O'Neil becomes O''Neil and is written as
		// 'O''Neil'.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 将数据保存到本地数据库
	 * **/
	@Override
	public boolean save(EducationRecord oRecord) {
		// A null record is rejected before any database access.
		if(oRecord == null){
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("id", oRecord.getId());
		values.put("name", oRecord.getName());
		values.put("record_type", oRecord.getRecordType());
		values.put("time_created", oRecord.getTimeCreated());
		values.put("user_id", oRecord.getUserId());
		values.put("share_state", oRecord.getShareState());
		values.put("book_id", oRecord.getBookId());
		values.put("page_num", oRecord.getPageNum());
		values.put("exfc_id", oRecord.getExfcId());
		values.put("file_path", oRecord.getFilePath());
		values.put("meta", oRecord.getMeta());
		values.put("extra", oRecord.getExtra());
		try {
			// insert returns the new row ID, or -1 when the insert fails, so only a positive value
			// counts as success. Any exception is logged and also gives false.
			long colId = getWritableDatabase().insert(
					"educationrecord", null, values);
			if (colId > 0) {
				LogTag.i(TAG, "插入数据成功");
				return true;
			} else {
				LogTag.i(TAG, "插入数据失败");
				return false;
			}
		} catch (Exception e) {
			LogTag.i(TAG, e.getMessage());
			return false;
		}
	}
	
	@Override
	public void close(){
		super.close();
	}

	/**
	 * 将cursor当前行转换为EducationRecord
	 * */
	public static EducationRecord getEducationRecordByCursor(Cursor cursor) {
		
		// record_type is read first because getRecordInstance uses it to choose the record
		// instance that the other columns are then copied into. getColumnIndexOrThrow throws if a
		// column is missing, and rawQueryBySQL turns that into a null result.
		int index = cursor.getColumnIndexOrThrow("record_type");
		EducationRecord oRecord = EducationRecordManager.getRecordInstance(cursor.getInt(index));
		oRecord.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
		oRecord.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		oRecord.setTimeCreated(cursor.getLong(cursor
				.getColumnIndexOrThrow("time_created")));
		oRecord.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
		oRecord.setShareState(cursor.getShort(cursor
				.getColumnIndexOrThrow("share_state")));
		oRecord.setBookId(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
		oRecord.setPageNum(cursor.getInt(cursor
				.getColumnIndexOrThrow("page_num")));
		oRecord.setExfcId(cursor.getString(cursor.getColumnIndexOrThrow("exfc_id")));
		oRecord.setMeta(cursor.getString(cursor.getColumnIndexOrThrow("meta")));
		oRecord.setFilePath(cursor.getString(cursor
				.getColumnIndexOrThrow("file_path")));
		oRecord.setExtra(cursor.getString(cursor
				.getColumnIndexOrThrow("extra")));
		return oRecord;
	}

	/**
	 * 判断本地是否存在同书籍、同用户、同页码、同类型的记录
	 * 存在多条时按共享状态排序，取第一条
	 * **/
	@Override
	public boolean isHavingEducationByIdAndPageNumAndType(EducationRecord oRecord){
		// The filter is the same one used by getEducationRecordInPageNumByEducationRecord: book,
		// user, page and record type must all match.
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
			.append("educationrecord")
			.append(" WHERE ")
			.append("book_id").append("='").append(escape(oRecord.getBookId())).append("'")
			.append(" AND ")
			.append("user_id").append("='").append(escape(oRecord.getUserId())).append("'")
			.append(" AND ")
			.append("page_num").append("=")
			.append(oRecord.getPageNum())
			.append(" AND ")
			.append("record_type").append("=")
			.append(oRecord.getRecordType());
		List<EducationRecord> oList = rawQueryBySQL(sb.toString());
		if (oList != null && oList.size() > 0) {
			if (oList.size() > 1) {
				// The list is sorted with ComparatorByShareState only when several rows match, so
				// the comparator decides which existing row supplies the id.
				Collections.sort(oList, new ComparatorByShareState());
			}
			/**将已有记录的id赋给oRecord*/
			oRecord.setId(oList.get(0).getId());
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean deleteById(EducationRecord oRecord){
		StringBuilder sb = new StringBuilder();
		// Every row with this id is removed. The method returns true even when no row matched,
		// because execSQL reports no row count.
		sb.append("DELETE FROM ").append("educationrecord").append(" WHERE ")
			.append("id").append("='").append(escape(oRecord.getId())).append("'");
		try{
			getWritableDatabase().execSQL(sb.toString());
			LogTag.i(TAG, "删除教材记录成功！");
		}catch(Exception e){
			LogTag.i(TAG, "删除教材记录失败！");
			return false;
		}
		return true;
	}
	
	@Override
	public List<EducationRecord> getEducationRecordInPageNumByEducationRecord(
			EducationRecord oRecord) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord").append(" WHERE ")
		.append("book_id").append("='").append(escape(oRecord.getBookId())).append("'")
		.append(" AND ")
		.append("user_id").append("='").append(escape(oRecord.getUserId())).append("'")
		.append(" AND ")
		.append("page_num").append("=")
		.append(oRecord.getPageNum())
		.append(" AND ")
		.append("record_type").append("=")
		.append(oRecord.getRecordType());
		
		// Like every query built on rawQueryBySQL, this returns null rather than an empty list
		// when nothing matches.
		return rawQueryBySQL(sb.toString());
	}
	
	@Override
	public List<EducationRecord> getAllEducationRecordInTextBookByType(String userId,
			String textBookId, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord").append(" WHERE ")
		.append("book_id").append("='").append(escape(textBookId)).append("'")
		.append(" AND ")
		.append("user_id").append("='").append(escape(userId)).append("'")
		.append(" AND ")
		.append("record_type").append("=")
		.append(type);
		return rawQueryBySQL(sb.toString());
	}
	@Override
	public List<EducationRecord> getEducationRecordsInPageNumByType(
			String userId, String textBookId, int pagenum, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord").append(" WHERE ")
		.append("book_id").append("='").append(escape(textBookId)).append("'")
		.append(" AND ")
		.append("user_id").append("='").append(escape(userId)).append("'")
		.append(" AND ")
		.append("page_num").append("=")
		.append(pagenum)
		.append(" AND ")
		.append("record_type").append("=")
		.append(type);
		return rawQueryBySQL(sb.toString());
	}
	
	/**
	 * True only means the statement ran without throwing. It does not mean that any row was
	 * changed.
	 */
	private boolean rawExecuteSql(String sql){
		try {
			getWritableDatabase().execSQL(sql);
			LogTag.i(TAG, "修改教材记录成功！");
		} catch (Exception e) {
			LogTag.i(TAG, "修改教材记录失败！");
			return false;
		}
		return true;
	}

	/**
	 * Any SQL text may be passed in, but each row must contain every column that
	 * getEducationRecordByCursor reads. The result is null for an empty result or any exception,
	 * and otherwise holds the rows in cursor order.
	 */
	public List<EducationRecord> rawQueryBySQL(String sql){
		Cursor oCursor = null;
		List<EducationRecord> records = null;
		try {
			oCursor = getReadableDatabase().rawQuery(sql, null);
			// When moveToFirst returns false the result has no rows. The early return still closes
			// the cursor through the finally block.
			if (oCursor == null || !oCursor.moveToFirst()) {
				return null;
			}
			records = new ArrayList<EducationRecord>();
			do {
				EducationRecord oRecord = EducationRecordDao.getEducationRecordByCursor(oCursor);
				records.add(oRecord);
			} while (oCursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The cursor is closed on every path, including the early null returns above.
			if (oCursor != null) {
				oCursor.close();
			}
		}
		return records;
	}
	
	/**通过id查询记录*/
	@Override
	public EducationRecord getEducationRecordByID(EducationRecord oRecord) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord").append(" WHERE ")
		.append("id").append("='").append(escape(oRecord.getId())).append("'");

		// The id is logged under an empty tag before the query runs.
		Log.i("", "getEducationRecordByID id : " + oRecord.getId());
		List<EducationRecord> list = rawQueryBySQL(sb.toString());
		if(list != null && list.size() > 0){
			Log.i("", "getEducationRecordByID list size: " + list.size());
			return list.get(0);
		}
		return null;
	}

	@Override
	public boolean updateEducationRecordByID(EducationRecord oRecord) {
		StringBuilder sb = new StringBuilder();
		sb.append("id").append("='").append(escape(oRecord.getId())).append("'");
		// This query only checks that a row with the id exists. The update itself is applied by id
		// inside updateByCursor.
		Cursor oCursor = getReadableDatabase().query(
				"educationrecord", null, sb.toString(),
				null, null, null, null);
		if (oCursor == null) {
			return false;
		}
		// When no row has this id, the method returns false and the update is not attempted.
		if (!oCursor.moveToFirst()) {
			return false;
		} else {
			if(updateByCursor(oCursor,oRecord)){
				oCursor.close();
				return true;
			}else{
				oCursor.close();
				return false;
			}
		}
	}

	/**按id更新记录的各字段（id本身不变）*/
	private boolean updateByCursor(Cursor oCursor,EducationRecord oRecord) {
		// result stays -1 if update throws. Otherwise it holds the number of rows that update
		// changed.
		int result = -1;
		try {
			ContentValues otValues = new ContentValues();
			otValues.put("name", oRecord.getName());
			otValues.put("record_type", oRecord.getRecordType());
			otValues.put("time_created", oRecord.timeCreated);
			otValues.put("user_id", oRecord.getUserId());
			otValues.put("share_state", oRecord.getShareState());
			otValues.put("book_id", oRecord.getBookId());
			otValues.put("page_num", oRecord.getPageNum());
			otValues.put("exfc_id", oRecord.getExfcId());
			otValues.put("meta", oRecord.getMeta());
			otValues.put("file_path", oRecord.getFilePath());
			otValues.put("extra", oRecord.getExtra());

			// The id column is not in the values, so it stays as it is. Every other column is
			// overwritten with the record's current values, including null ones.
			result = getWritableDatabase().update(
					"educationrecord", otValues,
					"id" + "='" + escape(oRecord.getId()) + "'", null);
		} catch (Exception e) {
			LogTag.i(TAG, "updateByCursor");
			return false;
		}
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public EducationRecord getEducationRecordByID(String sid) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord").append(" WHERE ")
		.append("id").append("='").append(escape(sid)).append("'");
		
		List<EducationRecord> list = rawQueryBySQL(sb.toString());
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	
	@Override
	public List<EducationRecord> getAllInTextBook(String userId,
			String textBookId,boolean batchType) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ").append("educationrecord")
				.append(" WHERE ")
				.append("book_id").append("='")
				.append(escape(textBookId)).append("'");
		// When batchType is true, the result holds this user's rows in the book of every record
		// type. When it is false, it holds rows that belong to the user or have share_state 1, and
		// only of record types 99, 3, 2 or 4. The parentheses give book AND (user OR shared) AND
		// (type list).
		if(batchType){//自己的记录
			sb.append(" AND ")
			.append("user_id").append("='").append(escape(userId)).append("'");
		}else{//自己的及共享的记录
			sb.append(" AND ").append("(")
			.append("user_id").append("='").append(escape(userId)).append("'")
			.append(" OR ")
			.append("share_state").append("=").append(1).append(")").append(" AND ")
			.append("(")
			.append("record_type").append("=").append(99)
			.append(" OR ")
			.append("record_type").append("=").append(3)
			.append(" OR ")
			.append("record_type").append("=").append(2)
			.append(" OR ")
			.append("record_type").append("=").append(4)
			.append(")");
		}
		// Both branches return rows in ascending page_num order.
		sb.append(" order by ").append("page_num").append(" asc");
		return rawQueryBySQL(sb.toString());
	}

	/**书页上自己的及共享的记录
	 * 
	 * **/
	@Override
	public List<EducationRecord> getEducationRecordsInPageNum(String userId, String textBookId,
			int pagenum) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ").append("educationrecord")
			.append(" WHERE ")
			.append("book_id").append("='")
			.append(escape(textBookId)).append("'");
		sb.append(" AND ").append("page_num").append("=").append(pagenum);
		
		// This uses the same visibility rule as the false branch of getAllInTextBook, limited to a
		// single page and without ordering.
		sb.append(" AND ").append("(")
			.append("user_id").append("='").append(escape(userId)).append("'")
			.append(" OR ")
			.append("share_state").append("=").append(1).append(")").append(" AND ")
		.append("(")
		.append("record_type").append("=").append(99)
		.append(" OR ")
		.append("record_type").append("=").append(3)
		.append(" OR ")
		.append("record_type").append("=").append(2)
		.append(" OR ")
		.append("record_type").append("=").append(4)
		.append(")");
		
		return rawQueryBySQL(sb.toString());
	}
	
	/**重命名记录，同时更新创建时间*/
	@Override
	public boolean renameRecord(EducationRecord oRecord) {
		StringBuilder sb = new StringBuilder();
		// time_created is set from the record's value and not from the current time, so the caller
		// must set it before calling.
		sb.append("UPDATE ")
		.append("educationrecord").append(" SET ")
		.append("name").append("='").append(escape(oRecord.getName())).append("'")
		.append(",")
		.append("time_created").append("=").append(oRecord.getTimeCreated())
		.append(" WHERE ")
		.append("id").append("='").append(escape(oRecord.getId())).append("'");

		return rawExecuteSql(sb.toString());
	}

	@Override
	public List<EducationRecord> getEducationRecordByID(String userId,
			String bookId, String exfcId) {
		// The rows must match user, book and exfc_id together, and the whole matching list is
		// returned.
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord")
		.append(" WHERE ")
		.append("user_id")
		.append("='")
		.append(escape(userId)).append("'")
		.append(" AND ")
		.append("book_id")
		.append("='")
		.append(escape(bookId)).append("'")
		.append(" AND ")
		.append("exfc_id")
		.append("='")
		.append(escape(exfcId)).append("'");
		return rawQueryBySQL(sb.toString());
	}

	@Override
	public void deleteAllData(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ").append("educationrecord");
		// Every row of every user is deleted. The caller is not told whether the statement failed.
		rawExecuteSql(sb.toString());
	}
	
	/**
	 * 清除该用户共享状态为-1或1的记录，即本地同步缓存
	 * 
	 * **/
	@Override
	public boolean deleteAllSharedRecord(String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ").append("educationrecord")
				.append(" WHERE ").append("user_id='").append(escape(userId))
				.append("'");
		// Only this user's rows with share_state -1 or 1 are removed. Rows with any other
		// share_state value are kept.
		sb.append(" AND (")
				.append("share_state")
				.append("=")
				.append(-1)
				.append(" OR ")
				.append("share_state")
				.append("=")
				.append(1)
				.append(")");
		return rawExecuteSql(sb.toString());
	}

	/**
	 * 按用户、书籍、页码和文件路径判断：
	 * 不存在则插入新记录，存在则更新同用户、同书籍、同页码、同文件路径的记录
	 * **/
	public boolean insertRecordOrUpdate(EducationRecord record) {
		// The same values serve both the insert and the update, including id. share_state is not
		// among them, so an insert leaves it at the column default and an update keeps the stored
		// value.
		ContentValues nValues = new ContentValues();
		nValues.put("id", record.getId());
		nValues.put("user_id", record.getUserId());
		nValues.put("book_id", record.getBookId());
		nValues.put("meta", record.getMeta());
		nValues.put("record_type",
				record.getRecordType());
		nValues.put("time_created",
				record.getTimeCreated());
		nValues.put("page_num", record.getPageNum());
		nValues.put("name", record.getName());
		nValues.put("file_path",
				record.getFilePath());
		nValues.put("exfc_id", record.getExfcId());
		nValues.put("extra", record.getExtra());
		// 将之前的记录覆盖
		Cursor oCursor = null;
		try {
			// A row counts as the same record when user, book, page and file path all match.
			// page_num is compared against a quoted value, for example page_num='5'.
			oCursor = getReadableDatabase().query("educationrecord",
					new String[] { "user_id",
							"book_id",
							"page_num",
							"file_path" },
					"user_id" + "='" + escape(record.getUserId())
							+ "' AND " + "book_id"
							+ "='" + escape(record.getBookId()) + "' AND "
							+ "page_num" + "='"
							+ record.getPageNum() + "' AND " 
							+ "file_path" + "='" + escape(record.getFilePath()) + "'"
							,null, null, null, null);
			if (oCursor != null) {
				// With no match, a new row is inserted. Otherwise every matching row is
				// overwritten with these values, including the id.
				if (oCursor.getCount() == 0) {
					// 不存在相同记录，将插入新的纪录
					boolean flag = getWritableDatabase().insert(
							"educationrecord", null, nValues) > 0 ? true
							: false;
					return flag;
				} else {
					// 更新已有记录
					int up = getWritableDatabase().update(
							"educationrecord", nValues,
							"user_id" + "='" + escape(record.getUserId())
									+ "' AND " + "book_id"
									+ "='" + escape(record.getBookId()) + "' AND "
									+ "page_num" + "='"
									+ record.getPageNum() + "' AND "
									+ "file_path" + "='"
									+ escape(record.getFilePath()) + "'", null);
					// True when at least one row was updated.
					return up > 0 ? true : false;
				}
			}
			return false;
		} catch (Exception e) {
			// Any failure during the query, insert or update is logged as a warning and gives
			// false, and the cursor is still closed in the finally block.
			LogTag.w(TAG, "插入或者修改错误");
			return false;
		} finally {
			if (oCursor != null) {
				oCursor.close();
			}
		}
	}

	/**
	 * 获取某个页面上所有的笔记和音视频信息 不对类型判断
	 * 
	 * **/
	public List<EducationRecord> getRecordsFromPage(String userId, String BookId,
			String filePath) {
		Cursor cursor = null;
		// The filter matches user, book and file path with no page or type condition. The result
		// is null when there are no rows, and otherwise holds one record per row in cursor order.
		cursor = getReadableDatabase().query("educationrecord", null,
				"user_id" + "='" + escape(userId) + "' AND " + "book_id" + "='" + escape(BookId) + "' AND "
						+ "file_path" + "='" + escape(filePath) + "'" 
						, null, null,
				null, null);

		if ((cursor == null) || (!cursor.moveToFirst())) {
			cursor.close();
			return null;
		}

		List<EducationRecord> records = new ArrayList<EducationRecord>();
		do {
			EducationRecord record = EducationRecordDao.getEducationRecordByCursor(cursor);
			records.add(record);
		} while (cursor.moveToNext());
		try {
			cursor.close();
		} catch (Throwable e) {
			if (cursor != null) {
				cursor.close();
			}
			throw e;
		}
		return records;
	}
	
	/**删除音频和视频的标签信息*/
	public void deleteRecordByNoteId(String userId, String bookId,
			String filePath, String pageIndex) {
		// pageIndex is a string and is escaped and quoted like the text values. Failures are only
		// logged, and the caller gets no result.
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ")
				.append("educationrecord")
				.append(" WHERE ")
				.append("user_id").append("='")
				.append(escape(userId)).append("'").append(" AND ")
				.append("book_id").append("='")
				.append(escape(bookId)).append("'").append(" AND ")
				.append("file_path").append("='")
				.append(escape(filePath)).append("'").append(" AND ")
				.append("page_num").append("='")
				.append(escape(pageIndex)).append("'");
		try {
			getWritableDatabase().execSQL(sb.toString());
			LogTag.i(TAG, "educationrecord" + "删除便签成功！");
		} catch (Exception e) {
			LogTag.w(TAG, "educationrecord" + "删除便签失败！");
		}
	}

	//按用户、书籍、页码和文件路径查询记录
	public EducationRecord getEducationRecordBySql(String userId, String bookId,
			String pageIndex, String filePath) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
				.append("educationrecord")
				.append(" WHERE ")
				.append("user_id")
				.append("='")
				.append(escape(userId))
				.append("'")
				.append(" AND ")
				.append("book_id")
				.append("='")
				.append(escape(bookId))
				.append("'")
				.append(" AND ")
				.append("page_num")
				.append("='")
				.append(escape(pageIndex))
				.append("'")
				.append(" AND ")
				.append("file_path")
				.append("='")
				.append(escape(filePath))
				.append("'");
		// The first of the rows matching user, book, page and file path is returned, or null when
		// none match.
		List<EducationRecord> list = rawQueryBySQL(sb.toString());
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public EducationRecord getEducationRecordByName(String userId,
			String bookId, String name) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ")
		.append("educationrecord")
		.append(" WHERE ").append("user_id")
		.append("='").append(escape(userId)).append("'")
		.append(" AND ")
		.append("book_id")
		.append("='")
		.append(escape(bookId))
		.append("'")
		.append(" AND ")
		.append("name")
		.append("='")
		.append(escape(name)).append("'");
		// Name matching is exact on the stored text. When several rows share the name, the first
		// row the query returns is used.
		List<EducationRecord> list = rawQueryBySQL(sb.toString());
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}

	public EducationRecord getEducationRecordByType(String userId,
			String bookId, int type) {
		StringBuilder sb = new StringBuilder();
		// The type is compared as a quoted value, for example record_type='3', and the first
		// matching row is returned.
		sb.append("SELECT * FROM ")
		.append("educationrecord")
		.append(" WHERE ").append("user_id")
		.append("='").append(escape(userId)).append("'")
		.append(" AND ")
		.append("book_id")
		.append("='")
		.append(escape(bookId))
		.append("'")
		.append(" AND ")
		.append("record_type")
		.append("='")
		.append(type).append("'");
		List<EducationRecord> list = rawQueryBySQL(sb.toString());
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	
}
