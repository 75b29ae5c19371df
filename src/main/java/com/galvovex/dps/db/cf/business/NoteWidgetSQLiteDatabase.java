/*
 * Reads and writes rows of the note_widget table, which holds notes placed on textbook pages.
 * Writers flatten a NoteWidget into ContentValues, storing the two booleans as 1 or 0 and the
 * start point as "x,y" text. Readers walk a cursor from its first row and rebuild each row through
 * getNoteByCursor, which parses the point back with getPoint. List queries sort by create_time
 * ascending and return null, not an empty list, when nothing matches, so callers must check for
 * null.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;

import com.galvovex.dps.db.cf.entity.NoteWidget;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库类 : 便签表
 */
public class NoteWidgetSQLiteDatabase extends DPSSQLiteDatabase {

	public NoteWidgetSQLiteDatabase(Context context) {
		super(context);
	}

	/**
	 * 在数据库中的note_widget表中插入一条新的便签信息
	 *
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	public long insertIntoNote(NoteWidget t) {
		ContentValues values = new ContentValues();
		values.put("content", t.getContent());
		values.put("create_time", t.getCreateTime());
		// Horizontal is written as 1 and anything else as 0; getNoteByCursor treats only a stored
		// 1 as true, so any other number reads back as false.
		values.put("hor_v", (short) (t.isHorizontal() ? 1 : 0));
		values.put("page_num", t.getPageNum());
		// The point is kept in one text column, for example Point(120, 45) becomes "120,45", which
		// getPoint later splits back into x and y; getStartPoint must not return null here.
		values.put("point", t.getStartPoint().x + ","
				+ t.getStartPoint().y);

		values.put("share_state", (short) (t.isShareState() ? 1 : 0));
		values.put("textbook_id", t.getTextBookID());
		values.put("user_id", t.getUserID());
		try {
			LogTag.i("DPSSQLiteDatabase", "note_widget插入数据成功!");
			// Returns the new row id; SQLiteDatabase.insert itself returns -1 when the row is
			// rejected, and the catch returns -1 when an exception is thrown instead.
			return this.getWritableDatabase().insert(
					"note_widget", null, values);
		} catch (Exception e) {
			LogTag.i("DPSSQLiteDatabase", "note_widget插入数据失败！");
			return -1l;
		}
	}

	/**
	 * 数据库中的note_widget表中删除指定id便签信息
	 */
	public void deleteNoteById(String id) {
		String sql = "DELETE FROM note_widget WHERE id=?";
		try {
			// The id is bound as an argument, not concatenated; when no row has this id nothing is
			// deleted and no exception is raised.
			this.getWritableDatabase().execSQL(sql,
					new Object[] { String.valueOf(id) });
			LogTag.i("DPSSQLiteDatabase", "note_widget删除便签成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "note_widget删除便签失败！");
		}
	}

	/**
	 * 得到指定用户指定图书中的便签列表，根据指定图书的ID和用户ID
	 * 
	 * @param userID
	 *            用户ID
	 * @param textBookID
	 *            图书ID
	 * @return 便签列表
	 */
	public List<NoteWidget> getNotesFromTextBook(String userID,
			String textBookID) {

		// A null column list selects every column, which getNoteByCursor needs because it reads
		// each column by name and throws if one is absent.
		Cursor cursor = this.getReadableDatabase().query(
				"note_widget",
				null,
				"user_id=? AND textbook_id=?",
				new String[] { String.valueOf(userID),
						String.valueOf(textBookID) }, null, null,
				"create_time ASC");
		// A book with no notes yields null rather than an empty list.
		if (cursor == null || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		try {
			List<NoteWidget> widgets = new ArrayList<NoteWidget>();
			// A do-while is used because moveToFirst already placed the cursor on row one; looping
			// on moveToNext first would skip that row.
			do {
				NoteWidget t = getNoteByCursor(cursor);
				widgets.add(t);
			} while (cursor.moveToNext());
			return widgets;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 得到指定用户指定图书中指定页码的便签列表，根据用户ID、图书ID和页码
	 * 
	 * @param userID
	 *            用户ID
	 * @param textbookID
	 *            图书ID
	 * @param pageNum
	 *            页码
	 * @return 便签列表
	 */
	public List<NoteWidget> getNotesFromOnePage(String userID,
			String textbookID, int pageNum) {

		Cursor c = this.getReadableDatabase().query(
				"note_widget",
				null,
				"user_id=? AND page_num=" + pageNum + " AND textbook_id=?",
				new String[] { String.valueOf(userID),
						String.valueOf(textbookID) }, null, null,
				"create_time ASC");

		if (c == null || !c.moveToFirst()) {
			c.close();
			return null;
		}
		try {
			List<NoteWidget> widgets = new ArrayList<NoteWidget>();
			do {
				NoteWidget t = getNoteByCursor(c);
				widgets.add(t);
			} while (c.moveToNext());
			return widgets;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 得到指定ID的便签
	 * 
	 * @param idString
	 *            ID标识
	 * @return 便签，查询失败或不存在时为null
	 */
	public NoteWidget getNoteByID(String idString) {
		Cursor cursor = null;
		try {
			cursor = this.getReadableDatabase().query(
					"note_widget", null,
					"id=?", new String[] { String.valueOf(idString) },
					null, null, null);
			// Only the first matching row is used; no match, or an exception caught below, gives
			// null.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			NoteWidget t = getNoteByCursor(cursor);
			return t;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据id号查询便签信息失败！");
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 对数据库中的noteWidget表的查询所返回的Cursor进行解析
	 * 
	 * @param c
	 *            Cursor
	 * @return 一个便签
	 */
	private NoteWidget getNoteByCursor(Cursor c) {
		// 获取便签ID
		String id = c.getString(c
				.getColumnIndexOrThrow("id"));
		// 获取图书ID
		String textbook_id = c.getString(c
				.getColumnIndexOrThrow("textbook_id"));
		// 获取用户ID
		String userid = c.getString(c
				.getColumnIndexOrThrow("user_id"));
		// 页码
		int pageNum = c.getInt(c
				.getColumnIndexOrThrow("page_num"));
		// 内容
		String content = c.getString(c
				.getColumnIndexOrThrow("content"));
		// 横竖屏状态
		boolean hor_v = false;
		if (c.getShort(c.getColumnIndexOrThrow("hor_v")) == 1) {
			hor_v = true;
		} else {
			hor_v = false;
		}
		// 共享状态
		boolean share_state = false;
		if (c.getShort(c
				.getColumnIndexOrThrow("share_state")) == 1) {
			share_state = true;
		} else {
			share_state = false;
		}
		// 创建时间
		long createTime = c.getLong(c
				.getColumnIndexOrThrow("create_time"));
		// 便签左上角的坐标
		Point point = getPoint(c.getString(c
				.getColumnIndexOrThrow("point")));
		// The constructor takes its arguments in this order: id, textbook id, create time, page,
		// content, user id, share state, horizontal, point. This is not the order in which the
		// columns are read above.
		return new NoteWidget(id, textbook_id, createTime, pageNum, content,
				userid, share_state, hor_v, point);
	}

	/**
	 * 将形如“123,445”的数字点坐标字符串转换为Point对象
	 * 
	 * @param string
	 *            数字点坐标字符串
	 * @return Point对象
	 */
	private Point getPoint(String string) {
		// Null text or text without a comma gives a null point. For example "120,45" splits into
		// "120" and "45" and gives Point(120,45). "120,abc" fails to parse, and "5," splits into
		// one element so strs[1] throws; both are caught, logged and give null.
		if (null == string || !string.contains(",")) {
			return null;
		}
		String[] strs = string.split(",");
		int x, y;
		try {
			x = Integer.parseInt(strs[0]);
			y = Integer.parseInt(strs[1]);
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "从表note_widget中读取便签的起始位置失败！");
			return null;
		}
		return new Point(x, y);
	}

	/**
	 * 更新便签内容
	 * 
	 * @param id
	 *            便签ID
	 * @param note
	 *            要更新的值
	 * @return 更新的行数，失败时为-1
	 */
	public long updateNote(String id, NoteWidget note) {
		// Only content, orientation, page, position and share state are written, so the note keeps
		// its create_time, textbook_id and user_id.
		ContentValues values = new ContentValues();
		values.put("content", note.getContent());
		values.put("hor_v", (short) (note.isHorizontal() ? 1 : 0));
		values.put("page_num", note.getPageNum());
		values.put("point", note.getStartPoint().x + ","
				+ note.getStartPoint().y);
		values.put("share_state",
				(short) (note.isShareState() ? 1 : 0));
		int result;
		try {
			result = this.getWritableDatabase().update(
					"note_widget", values,
					"id=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "note_widget更新便签失败！");
			return -1l;
		}
		// The row count is 0 when no note has this id; -1 means an exception was thrown.
		return result;
	}
}
