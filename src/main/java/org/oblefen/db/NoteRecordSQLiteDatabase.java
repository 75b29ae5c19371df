/*
 * Stores and reads note rows in the note_record table. Each row is addressed by user id, textbook
 * id, page uri and note_index. Writers build a ContentValues from every NoteRecord getter, and
 * readers run a parameterized query and turn each row back into a NoteRecord through
 * getNoteByCursor, so the column names used in both directions must stay in step.
 * insertNoteOrUpdate first looks for a row with the same four keys and then inserts or updates,
 * while insertIntoNote always adds a new row. Failures are caught and logged rather than thrown,
 * and show up as -1, false or null.
 */
package org.oblefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cf.business.DPSSQLiteDatabase;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits getWritableDatabase and getReadableDatabase from DPSSQLiteDatabase; every method here
 * asks for a fresh handle on each call instead of keeping one in a field.
 */
public class NoteRecordSQLiteDatabase extends DPSSQLiteDatabase {

	public NoteRecordSQLiteDatabase(Context context) {
		super(context);
	}

	// 插入数据
	public long insertIntoNote(NoteRecord record) {
		// ContentValues键值对，content为内容，values为值
		ContentValues values = new ContentValues();
		values.put("user_id", record.getUserId());
		values.put("textbook_id", record.getTextBookId());
		values.put("uri", record.getUri());
		values.put("ht_color", record.getHtColor());
		values.put("serialized_highlights",
				record.getSerializedHighlights());
		// index
		values.put("note_index", record.getIndex());

		values.put("cls", record.getCls());
		values.put("mark", record.getMark());
		values.put("create_time", record.getCreatetime());
		values.put("ht_content", record.getHtContent());
		values.put("ht_parcontent", record.getHtParContent());
		values.put("ht_startindex", record.getHtStartIndex());
		values.put("land_left", record.getLandLeft());
		values.put("land_top", record.getLandTop());
		values.put("port_left", record.getPortLeft());
		values.put("port_top", record.getPortTop());
		long row = 0l;
		try {
			LogTag.i("DPSSQLiteDatabase", "note_record插入数据成功!");
			row = getWritableDatabase()
					.insert("note_record", null, values);
		} catch (Exception e) {
			LogTag.i("DPSSQLiteDatabase", "note_record插入数据失败！");
			row = -1l;
		}
		return row;
	}

	/**
	 * noteIndex是当前uri下的第几个便签
	 */
	public void deleteNoteByNoteId(String userId, String textbookId, String uri,
			String noteIndex) {
		// Each argument goes through String.valueOf, so a null id is bound as the text "null" and
		// matches only rows holding that literal, not SQL NULL. Errors are logged and swallowed,
		// so callers cannot tell whether any row was removed.
		String sql = "DELETE FROM note_record WHERE "
				+ "user_id=? AND "
				+ "textbook_id=? AND "
				+ "uri=? AND "
				+ "note_index=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] {
					String.valueOf(userId), String.valueOf(textbookId),
					String.valueOf(uri), String.valueOf(noteIndex) });
			LogTag.i("DPSSQLiteDatabase", "note_record删除便签成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "note_record删除便签失败！");
		}

	}

	/**
	 * Removes every note of one textbook for one user, whatever its uri or index; failures are
	 * logged and not rethrown.
	 */
	public void deleteNotesByBookId(String userId, String textbookId) {
		String sql = "DELETE FROM note_record WHERE "
				+ "user_id=? AND "
				+ "textbook_id=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] {
					String.valueOf(userId), String.valueOf(textbookId) });
			LogTag.i("DPSSQLiteDatabase", "epubbook_settings删除笔记成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "epubbook_settings删除笔记失败！");
		}
	}

	/**
	 * 找出该当前页的所有笔记
	 */
	public List<NoteRecord> getNotesFromPage(String userId, String textbookId,
			String uri) {
		// 第一步 获取读库对象
		String sql = "user_id=? AND " + "textbook_id=?"
				+ " AND uri=?";

		// A null projection selects every column, which getNoteByCursor needs. Exceptions from
		// query are not caught in this method and reach the caller.
		Cursor cursor = getReadableDatabase().query("note_record",
				null, sql, new String[] { String.valueOf(userId),
						String.valueOf(textbookId), String.valueOf(uri) },
				null, null, null);

		// Returns null instead of an empty list when no row matches, so callers must null-check.
		// Rows come back in whatever order SQLite yields, since no orderBy is passed.
		if (cursor != null && cursor.moveToFirst()) {
			List<NoteRecord> records = new ArrayList<NoteRecord>();
			do {
				NoteRecord record = getNoteByCursor(cursor);
				records.add(record);
			} while (cursor.moveToNext());

			try {
				cursor.close();
			} catch (Throwable e) {
				if (cursor != null)
					cursor.close();
				throw e;
			}

			return records;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Same shape as getNotesFromPage without the uri filter: it returns every note of the user's
	 * textbook, or null when there are none.
	 */
	public List<NoteRecord> getAllNotes(String userId, String textbookId) {

		String sql = "user_id=? AND "
				+ "textbook_id=?";

		Cursor cursor = getReadableDatabase().query("note_record",
				null, sql, new String[] { String.valueOf(userId),
						String.valueOf(textbookId) }, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			List<NoteRecord> records = new ArrayList<NoteRecord>();
			do {
				NoteRecord record = getNoteByCursor(cursor);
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
		} else {
			cursor.close();
			return null;
		}
	}

	// 根据uri和便签id进行查询
	public NoteRecord getNoteByUriAndNoteIndex(String userId,
			String textbookId, String uri, String noteIndex) {
		// 第一步 获取读库对象
		Cursor cursor = null;
		// Only the first matching row becomes a record. The finally block closes the cursor on the
		// return path as well as on failure, and any exception, including a missing column inside
		// getNoteByCursor, ends in null.
		try {
			String sql = "user_id=? AND " + "textbook_id=?"
					+ " AND uri=?"
					+ " AND note_index=?";

			cursor = getReadableDatabase().query("note_record",
					null, sql, new String[] { String.valueOf(userId),
							String.valueOf(textbookId), String.valueOf(uri),
							String.valueOf(noteIndex) }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				NoteRecord record = getNoteByCursor(cursor);
				return record;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据id号查询便签信息失败！");
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Reads the row the cursor currently points at, so callers must position it first with
	 * moveToFirst or moveToNext. getColumnIndexOrThrow throws IllegalArgumentException if a column
	 * is absent from the result set. Every column is read with getString, so numeric values come
	 * back as their text form.
	 */
	private NoteRecord getNoteByCursor(Cursor cursor) {
		String userId = cursor.getString(cursor
				.getColumnIndexOrThrow("user_id"));
		String textBookId = cursor.getString(cursor
				.getColumnIndexOrThrow("textbook_id"));
		String uri = cursor.getString(cursor
				.getColumnIndexOrThrow("uri"));
		String htColor = cursor.getString(cursor
				.getColumnIndexOrThrow("ht_color"));
		String serializedHighlights = cursor.getString(cursor
				.getColumnIndexOrThrow("serialized_highlights"));
		String index = cursor.getString(cursor
				.getColumnIndexOrThrow("note_index"));
		String cls = cursor.getString(cursor
				.getColumnIndexOrThrow("cls"));

		String mark = cursor.getString(cursor
				.getColumnIndexOrThrow("mark"));
		String createTime = cursor.getString(cursor
				.getColumnIndexOrThrow("create_time"));
		String htContent = cursor.getString(cursor
				.getColumnIndexOrThrow("ht_content"));

		String htParContent = cursor.getString(cursor
				.getColumnIndexOrThrow("ht_parcontent"));

		String htStartIndex = cursor.getString(cursor
				.getColumnIndexOrThrow("ht_startindex"));

		String landLeft = cursor.getString(cursor
				.getColumnIndexOrThrow("land_left"));

		String landTop = cursor.getString(cursor
				.getColumnIndexOrThrow("land_top"));

		String portLeft = cursor.getString(cursor
				.getColumnIndexOrThrow("port_left"));

		String portTop = cursor.getString(cursor
				.getColumnIndexOrThrow("port_top"));

		NoteRecord record = new NoteRecord();
		record.setUserId(userId);
		record.setTextBookId(textBookId);
		record.setUri(uri);
		record.setHtColor(htColor);

		record.setSerializedHighlights(serializedHighlights);
		record.setIndex(index);
		record.setCls(cls);
		record.setMark(mark);
		record.setCreatetime(createTime);
		record.setHtContent(htContent);
		record.setHtParContent(htParContent);
		record.setHtStartIndex(htStartIndex);
		record.setLandLeft(landLeft);
		record.setLandTop(landTop);
		record.setPortLeft(portLeft);
		record.setPortTop(portTop);
		return record;
	}

	/**
	 * Upsert keyed on user id, textbook id, uri and note_index; a query that projects only those
	 * four columns decides the branch. For example, no matching row gives getCount() 0, so insert
	 * runs and true means a row id above 0. One or more matching rows are all overwritten by
	 * update with the full value set, and true means at least one row changed. A null cursor or
	 * any exception leaves false.
	 */
	public boolean insertNoteOrUpdate(NoteRecord record) {
		boolean ret = false;
		// ContentValues键值对，content为内容，values为值
		ContentValues values = new ContentValues();
		values.put("user_id", record.getUserId());
		values.put("textbook_id", record.getTextBookId());
		values.put("uri", record.getUri());
		values.put("ht_color", record.getHtColor());

		values.put("serialized_highlights",
				record.getSerializedHighlights());
		// index
		values.put("note_index", record.getIndex());

		values.put("cls", record.getCls());
		values.put("mark", record.getMark());
		values.put("create_time", record.getCreatetime());

		values.put("ht_content", record.getHtContent());
		values.put("ht_parcontent", record.getHtParContent());
		values.put("ht_startindex", record.getHtStartIndex());
		values.put("land_left", record.getLandLeft());
		values.put("land_top", record.getLandTop());
		values.put("port_left", record.getPortLeft());
		values.put("port_top", record.getPortTop());

		// where and whereArgs are shared by the lookup and the update, so both address exactly the
		// same rows.
		String where = "user_id=? AND "
				+ "textbook_id=?"
				+ " AND " + "uri=? AND "
				+ "note_index=?";
		String[] whereArgs = new String[] {
				String.valueOf(record.getUserId()),
				String.valueOf(record.getTextBookId()),
				String.valueOf(record.getUri()),
				String.valueOf(record.getIndex()) };

		Cursor cursor = null;
		try {
			SQLiteDatabase rdb = getReadableDatabase();
			cursor = rdb.query(
					"note_record",
					new String[] { "user_id",
							"textbook_id", "uri",
							"note_index" },
					where, whereArgs, null, null,
					null);
			if (null != cursor) {
				if (cursor.getCount() == 0) {
					long row = getWritableDatabase().insert(
							"note_record", null, values);
					if (row > 0) {
						ret = true;
					}
				} else {

					int row = getWritableDatabase().update(
							"note_record",
							values,
							where, whereArgs);
					if (row > 0) {
						ret = true;
					}
				}
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "插入或者修改错误");
			ret = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}

}
