/*
 * Stores ePub reading settings in the epubbook_settings table, one row per pair of user_id and
 * textbook_id, using the database handles inherited from DPSSQLiteDatabase. Writes come from a
 * BookSettings through a plain insert or an insert-or-update, and a delete removes rows by the
 * same key pair. A lookup reads the first matching row back into a BookSettings through
 * getBookSettingsByCursor. Both write methods list the same column names that
 * getBookSettingsByCursor reads by name, so a written row can only be read back if all three
 * agree. Each method catches its own exceptions and reports failure through its return value or a
 * log line rather than throwing.
 */
package org.oblefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.business.DPSSQLiteDatabase;
import com.galvovex.dps.utils.LogTag;

/**
 * Holds no fields of its own; each method asks the parent for a readable or writable database on
 * every call.
 */
public class BookSettingsSQLiteDatabase extends DPSSQLiteDatabase {

	public BookSettingsSQLiteDatabase(Context context) {
		super(context);
	}

	/**
	 * 插入电子书的阅读设置数据
	 * 
	 * @param bookSetting
	 * @return 新插入行的id，失败时为-1
	 */
	public long insertIntoBookSettings(BookSettings bookSetting) {
		// Starts at -1 so that a call which throws before insert returns the same value
		// SQLiteDatabase.insert gives when it fails.
		long flg = -1;
		// Keys are table column names; a getter that returns null is stored as SQL NULL rather
		// than skipped.
		ContentValues values = new ContentValues();

		// user_id and textbook_id form the key pair that the lookup, delete and insert-or-update
		// methods filter on.
		values.put("user_id", bookSetting.getUserId());
		values.put("textbook_id", bookSetting.getTextBookId());
		values.put("book_page_uri", bookSetting.getBookPageUri());
		// The page-count columns come in groups of five numbered 1 to 5: a plain group and a _1
		// group, then both forms again with each of the suffixes _lh1, _lh2 and _lh3, giving forty
		// columns that insertBookSettingsOrUpdate and getBookSettingsByCursor repeat name for
		// name.
		values.put("book_pagecount_1", bookSetting.getBookPageCount1());
		values.put("book_pagecount_2", bookSetting.getBookPageCount2());
		values.put("book_pagecount_3", bookSetting.getBookPageCount3());
		values.put("book_pagecount_4", bookSetting.getBookPageCount4());
		values.put("book_pagecount_5", bookSetting.getBookPageCount5());

		values.put("book_pagecount_1_1", bookSetting.getBookPageCount1_1());
		values.put("book_pagecount_2_1", bookSetting.getBookPageCount2_1());
		values.put("book_pagecount_3_1", bookSetting.getBookPageCount3_1());
		values.put("book_pagecount_4_1", bookSetting.getBookPageCount4_1());
		values.put("book_pagecount_5_1", bookSetting.getBookPageCount5_1());

		values.put("book_pagecount_1_lh1", bookSetting.getBookPageCount1_lh1());
		values.put("book_pagecount_2_lh1", bookSetting.getBookPageCount2_lh1());
		values.put("book_pagecount_3_lh1", bookSetting.getBookPageCount3_lh1());
		values.put("book_pagecount_4_lh1", bookSetting.getBookPageCount4_lh1());
		values.put("book_pagecount_5_lh1", bookSetting.getBookPageCount5_lh1());
		values.put("book_pagecount_1_1_lh1", bookSetting.getBookPageCount1_1_lh1());
		values.put("book_pagecount_2_1_lh1", bookSetting.getBookPageCount2_1_lh1());
		values.put("book_pagecount_3_1_lh1", bookSetting.getBookPageCount3_1_lh1());
		values.put("book_pagecount_4_1_lh1", bookSetting.getBookPageCount4_1_lh1());
		values.put("book_pagecount_5_1_lh1", bookSetting.getBookPageCount5_1_lh1());

		values.put("book_pagecount_1_lh2", bookSetting.getBookPageCount1_lh2());
		values.put("book_pagecount_2_lh2", bookSetting.getBookPageCount2_lh2());
		values.put("book_pagecount_3_lh2", bookSetting.getBookPageCount3_lh2());
		values.put("book_pagecount_4_lh2", bookSetting.getBookPageCount4_lh2());
		values.put("book_pagecount_5_lh2", bookSetting.getBookPageCount5_lh2());
		values.put("book_pagecount_1_1_lh2", bookSetting.getBookPageCount1_1_lh2());
		values.put("book_pagecount_2_1_lh2", bookSetting.getBookPageCount2_1_lh2());
		values.put("book_pagecount_3_1_lh2", bookSetting.getBookPageCount3_1_lh2());
		values.put("book_pagecount_4_1_lh2", bookSetting.getBookPageCount4_1_lh2());
		values.put("book_pagecount_5_1_lh2", bookSetting.getBookPageCount5_1_lh2());

		values.put("book_pagecount_1_lh3", bookSetting.getBookPageCount1_lh3());
		values.put("book_pagecount_2_lh3", bookSetting.getBookPageCount2_lh3());
		values.put("book_pagecount_3_lh3", bookSetting.getBookPageCount3_lh3());
		values.put("book_pagecount_4_lh3", bookSetting.getBookPageCount4_lh3());
		values.put("book_pagecount_5_lh3", bookSetting.getBookPageCount5_lh3());
		values.put("book_pagecount_1_1_lh3", bookSetting.getBookPageCount1_1_lh3());
		values.put("book_pagecount_2_1_lh3", bookSetting.getBookPageCount2_1_lh3());
		values.put("book_pagecount_3_1_lh3", bookSetting.getBookPageCount3_1_lh3());
		values.put("book_pagecount_4_1_lh3", bookSetting.getBookPageCount4_1_lh3());
		values.put("book_pagecount_5_1_lh3", bookSetting.getBookPageCount5_1_lh3());

		values.put("bg_color", bookSetting.getBgColor());
		values.put("book_mark", Integer.valueOf(bookSetting.getBookMark()));
		values.put("book_mark_1", Integer.valueOf(bookSetting.getBookMark_1()));
		values.put("font_size", bookSetting.getFontSize());
		// These last columns are read back by type: bg_color as a string, book_mark, book_mark_1
		// and font_size through getInt, and line_height through getDouble.
		values.put("line_height", bookSetting.getLineHeight());
		try {
			LogTag.i("DPSSQLiteDatabase", "epubbook_settings插入数据成功!");
			// A plain insert, not an insert-or-update, so calling this twice for one user and
			// textbook can leave two rows, and getBookSettingsByTextBookId then returns whichever
			// the cursor yields first. The result is the new row id, or -1 when the insert fails
			// or throws.
			flg = getWritableDatabase().insert("epubbook_settings", null, values);
		} catch (Exception e) {
			LogTag.i("DPSSQLiteDatabase", "epubbook_settings插入数据失败！");
		}
		return flg;
	}

	/**
	 * Removes every row for the given user and textbook; no matching row is not an error. Success
	 * and failure are only logged, so the caller gets no signal either way.
	 */
	public void deleteSettingsByBookId(String user_id, String textbook_id) {
		String sql = "DELETE FROM epubbook_settings WHERE user_id=? AND textbook_id=?";
		try {
			// String.valueOf turns a null id into the text "null", so a null argument matches only
			// rows whose column holds that text, never rows holding SQL NULL.
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(user_id), String.valueOf(textbook_id) });
			LogTag.i("DPSSQLiteDatabase", "epubbook_settings删除便签成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "epubbook_settings删除便签失败！");
		}
	}

	/**
	 * 根据user_id和textbook_id，查询数据
	 */
	public BookSettings getBookSettingsByTextBookId(String user_id, String textBookId) {
		// All columns are selected because getBookSettingsByCursor looks up every settings column
		// by name and throws if one is absent.
		String sql = "SELECT * FROM epubbook_settings WHERE user_id=? AND textbook_id=?";
		Cursor cursor = null;
		try {
			// Ids are bound as text in the same way as in deleteSettingsByBookId, including the
			// null-to-"null" conversion.
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(user_id), String.valueOf(textBookId) });
			// Only the first matching row is used. With no match or a null cursor the result is
			// null, the same value returned on an exception.
			if (cursor != null && cursor.moveToFirst()) {
				return getBookSettingsByCursor(cursor);
			} else {
				return null;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据教材的id查询教材的信息失败：" + "+" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the row the cursor already points at and never moves it, so the caller must position
	 * it first; getBookSettingsByTextBookId does this with moveToFirst. Each column is found with
	 * getColumnIndexOrThrow, so a projection missing any one throws IllegalArgumentException.
	 * user_id and textbook_id are not copied into the result.
	 */
	public BookSettings getBookSettingsByCursor(Cursor cursor) {
		BookSettings bookSettings = new BookSettings();

		bookSettings.setBookPageUri(cursor.getString(cursor.getColumnIndexOrThrow("book_page_uri")));
		bookSettings.setBookPageCount1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1")));
		bookSettings.setBookPageCount2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2")));
		bookSettings.setBookPageCount3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3")));
		bookSettings.setBookPageCount4(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4")));
		bookSettings.setBookPageCount5(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5")));

		bookSettings.setBookPageCount1_1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_1")));
		bookSettings.setBookPageCount2_1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_1")));
		bookSettings.setBookPageCount3_1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_1")));
		bookSettings.setBookPageCount4_1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_1")));
		bookSettings.setBookPageCount5_1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_1")));

		bookSettings.setBookPageCount1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_lh1")));
		bookSettings.setBookPageCount2_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_lh1")));
		bookSettings.setBookPageCount3_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_lh1")));
		bookSettings.setBookPageCount4_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_lh1")));
		bookSettings.setBookPageCount5_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_lh1")));

		bookSettings.setBookPageCount1_1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_1_lh1")));
		bookSettings.setBookPageCount2_1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_1_lh1")));
		bookSettings.setBookPageCount3_1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_1_lh1")));
		bookSettings.setBookPageCount4_1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_1_lh1")));
		bookSettings.setBookPageCount5_1_lh1(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_1_lh1")));

		bookSettings.setBookPageCount1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_lh2")));
		bookSettings.setBookPageCount2_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_lh2")));
		bookSettings.setBookPageCount3_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_lh2")));
		bookSettings.setBookPageCount4_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_lh2")));
		bookSettings.setBookPageCount5_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_lh2")));

		bookSettings.setBookPageCount1_1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_1_lh2")));
		bookSettings.setBookPageCount2_1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_1_lh2")));
		bookSettings.setBookPageCount3_1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_1_lh2")));
		bookSettings.setBookPageCount4_1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_1_lh2")));
		bookSettings.setBookPageCount5_1_lh2(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_1_lh2")));

		bookSettings.setBookPageCount1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_lh3")));
		bookSettings.setBookPageCount2_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_lh3")));
		bookSettings.setBookPageCount3_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_lh3")));
		bookSettings.setBookPageCount4_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_lh3")));
		bookSettings.setBookPageCount5_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_lh3")));

		bookSettings.setBookPageCount1_1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_1_1_lh3")));
		bookSettings.setBookPageCount2_1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_2_1_lh3")));
		bookSettings.setBookPageCount3_1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_3_1_lh3")));
		bookSettings.setBookPageCount4_1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_4_1_lh3")));
		bookSettings.setBookPageCount5_1_lh3(cursor.getString(cursor.getColumnIndexOrThrow("book_pagecount_5_1_lh3")));

		bookSettings.setBgColor(cursor.getString(cursor.getColumnIndexOrThrow("bg_color")));
		bookSettings.setBookMark(cursor.getInt(cursor.getColumnIndexOrThrow("book_mark")));
		bookSettings.setBookMark_1(cursor.getInt(cursor.getColumnIndexOrThrow("book_mark_1")));
		bookSettings.setFontSize(cursor.getInt(cursor.getColumnIndexOrThrow("font_size")));
		bookSettings.setLineHeight(cursor.getDouble(cursor.getColumnIndexOrThrow("line_height")));
		return bookSettings;
	}

	/************************************************************************/
	/*按user_id和textbook_id查询，没有记录则插入，已有记录则按user_id和textbook_id更新*/
	/************************************************************************/
	public boolean insertBookSettingsOrUpdate(BookSettings bookSetting){
	// The values are built before the existence check, so both the insert and the update branches
	// write the same columns, including the two key columns themselves.
	ContentValues values = new ContentValues();
	values.put("user_id", bookSetting.getUserId());
	values.put("textbook_id", bookSetting.getTextBookId());
	values.put("book_page_uri", bookSetting.getBookPageUri());
	values.put("book_pagecount_1", bookSetting.getBookPageCount1());
	values.put("book_pagecount_2", bookSetting.getBookPageCount2());
	values.put("book_pagecount_3", bookSetting.getBookPageCount3());
	values.put("book_pagecount_4", bookSetting.getBookPageCount4());
	values.put("book_pagecount_5", bookSetting.getBookPageCount5());

	values.put("book_pagecount_1_1", bookSetting.getBookPageCount1_1());
	values.put("book_pagecount_2_1", bookSetting.getBookPageCount2_1());
	values.put("book_pagecount_3_1", bookSetting.getBookPageCount3_1());
	values.put("book_pagecount_4_1", bookSetting.getBookPageCount4_1());
	values.put("book_pagecount_5_1", bookSetting.getBookPageCount5_1());

	values.put("book_pagecount_1_lh1", bookSetting.getBookPageCount1_lh1());
	values.put("book_pagecount_2_lh1", bookSetting.getBookPageCount2_lh1());
	values.put("book_pagecount_3_lh1", bookSetting.getBookPageCount3_lh1());
	values.put("book_pagecount_4_lh1", bookSetting.getBookPageCount4_lh1());
	values.put("book_pagecount_5_lh1", bookSetting.getBookPageCount5_lh1());
	values.put("book_pagecount_1_1_lh1", bookSetting.getBookPageCount1_1_lh1());
	values.put("book_pagecount_2_1_lh1", bookSetting.getBookPageCount2_1_lh1());
	values.put("book_pagecount_3_1_lh1", bookSetting.getBookPageCount3_1_lh1());
	values.put("book_pagecount_4_1_lh1", bookSetting.getBookPageCount4_1_lh1());
	values.put("book_pagecount_5_1_lh1", bookSetting.getBookPageCount5_1_lh1());

	values.put("book_pagecount_1_lh2", bookSetting.getBookPageCount1_lh2());
	values.put("book_pagecount_2_lh2", bookSetting.getBookPageCount2_lh2());
	values.put("book_pagecount_3_lh2", bookSetting.getBookPageCount3_lh2());
	values.put("book_pagecount_4_lh2", bookSetting.getBookPageCount4_lh2());
	values.put("book_pagecount_5_lh2", bookSetting.getBookPageCount5_lh2());
	values.put("book_pagecount_1_1_lh2", bookSetting.getBookPageCount1_1_lh2());
	values.put("book_pagecount_2_1_lh2", bookSetting.getBookPageCount2_1_lh2());
	values.put("book_pagecount_3_1_lh2", bookSetting.getBookPageCount3_1_lh2());
	values.put("book_pagecount_4_1_lh2", bookSetting.getBookPageCount4_1_lh2());
	values.put("book_pagecount_5_1_lh2", bookSetting.getBookPageCount5_1_lh2());

	values.put("book_pagecount_1_lh3", bookSetting.getBookPageCount1_lh3());
	values.put("book_pagecount_2_lh3", bookSetting.getBookPageCount2_lh3());
	values.put("book_pagecount_3_lh3", bookSetting.getBookPageCount3_lh3());
	values.put("book_pagecount_4_lh3", bookSetting.getBookPageCount4_lh3());
	values.put("book_pagecount_5_lh3", bookSetting.getBookPageCount5_lh3());
	values.put("book_pagecount_1_1_lh3", bookSetting.getBookPageCount1_1_lh3());
	values.put("book_pagecount_2_1_lh3", bookSetting.getBookPageCount2_1_lh3());
	values.put("book_pagecount_3_1_lh3", bookSetting.getBookPageCount3_1_lh3());
	values.put("book_pagecount_4_1_lh3", bookSetting.getBookPageCount4_1_lh3());
	values.put("book_pagecount_5_1_lh3", bookSetting.getBookPageCount5_1_lh3());

	values.put("bg_color", bookSetting.getBgColor());
	values.put("book_mark", Integer.valueOf(bookSetting.getBookMark()));
	values.put("book_mark_1", Integer.valueOf(bookSetting.getBookMark_1()));
	values.put("font_size", bookSetting.getFontSize());
	values.put("line_height", bookSetting.getLineHeight());
		Cursor cursor = null;
		try {
			// Only the two key columns are selected because the row count alone decides between
			// inserting and updating.
			cursor = getReadableDatabase().query("epubbook_settings", new String[] { "user_id", "textbook_id" },
					"user_id=? AND textbook_id=?",
					new String[] { String.valueOf(bookSetting.getUserId()), String.valueOf(bookSetting.getTextBookId()) },
					null, null, null);
			// A null cursor counts as failure, and nothing is written.
			if (cursor == null) {
				return false;
			} else if (cursor.getCount() == 0) {
				// insert returns the new row id or -1, and count > 0 maps that to a boolean: a row
				// id of 7 gives true, -1 gives false.
				long count = getWritableDatabase().insert("epubbook_settings", null, values);
				return count > 0;
			}  else {
				// The update filters on both user_id and textbook_id, so only this user's rows for
				// this textbook are rewritten.
				int updateCount = getWritableDatabase().update("epubbook_settings",
						values, "user_id=? AND textbook_id=?",
						new String[] { String.valueOf(bookSetting.getUserId()), String.valueOf(bookSetting.getTextBookId()) });
				// update returns how many rows changed; when several rows share the key they are
				// all rewritten, and any count above zero gives true.
				return updateCount > 0;
			}
		} catch (Exception e) {
			// Any exception in the query, insert or update ends here as false, and the exception's
			// message is not logged.
			LogTag.w("DPSSQLiteDatabase", "插入或者修改错误");
			return false;
		} finally {
			// The cursor stays open across the write and is closed here on every path: the
			// null-cursor false, both write branches and the exception.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
