/*
 * Stores and queries textbook records in the textbook table of the local SQLite database that
 * DPSSQLiteDatabase opens. Every full-row read goes through getTextBookByCursor. The columns that
 * the insert and update methods write must therefore stay in step with the columns read there.
 * Most query methods append their rows to a list the caller supplies and return that same list.
 * Most data-access methods catch exceptions, log them, and return a default (false, null, -1, 0,
 * or the list as filled so far) instead of throwing. createViewStr builds a view that joins
 * textbook to iclass_batchcert, and beginTransaction and endTransaction let callers group several
 * writes.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cf.entity.TextBookDetailed;
import com.galvovex.dps.db.cloudplatforms.entity.BatchCert_Rs;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.file.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教材数据库业务类
 */
public class TextBookSQLiteDatabase extends DPSSQLiteDatabase {
	
	/**
	 * Passes the context straight to DPSSQLiteDatabase, which supplies getReadableDatabase,
	 * getWritableDatabase and close for every method below.
	 */
	public TextBookSQLiteDatabase(Context context) {
		super(context);
	}

	/**
	 * 根据教材名称删除一条教材信息
	 * 
	 * @param TextBook_name
	 * @return 如果删除成功则返回 true; 否则,返回 false.
	 */
	public boolean deleteTextBookByBookName(String TextBook_name) {
		// Hard delete by name, unlike the soft delete in deleteBookById. String.valueOf turns a
		// null name into the text "null", so a null argument only matches rows whose name is that
		// text. The method returns true even when no row matched, because execSQL reports no row
		// count.
		String sql = "DELETE  FROM textbook WHERE textbook_name=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(TextBook_name) });
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "删除教材表的一条数据失败！");
			return false;
		}
	}
	
	/**
	 * 根据教材id删除一条教材信息
	 * 
	 * @param TextBook_id
	 * @return 如果删除成功则返回 true; 否则,返回 false.
	 */
	public boolean deleteTextBookByBookId(String TextBook_id) {
		// Same hard delete keyed on textbook_id. Every row with that id is removed, and true only
		// means the statement ran without an exception.
		String sql = "DELETE  FROM textbook WHERE textbook_id=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(TextBook_id) });
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "删除教材表的一条数据失败！");
			return false;
		}
	}

	/**
	 * 删除所有教材信息
	 * 
	 * @return 如果删除成功则返回 true; 否则,返回 false.
	 */
	public boolean deleteAllTextBooks() {
		// There is no WHERE clause, so every row goes, including soft-deleted ones with
		// isdeleted=1.
		String sql = "DELETE  FROM textbook";
		try {
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "删除教材表的所有数据失败！");
			return false;
		}
	}

	/**
	 * 插入一条教材信息到教材表中
	 * 
	 * @param textBook
	 * @return 插入的行号，失败时返回 0
	 */
	public long insertTextBook(TextBook textBook) {
		// Copies each TextBook field into its column; getFinish is narrowed to short before it is
		// stored. meta is not written by this insert, whereas insertTextBookOrUpdate writes it,
		// and file_count is written here but not there.
		ContentValues values = new ContentValues();
		values.put("textbook_id", textBook.getTextBookId());
		values.put("author", textBook.getAuthor());
		values.put("cover_name", textBook.getCoverName());
		values.put("cover_url", textBook.getCoverUrl());
		values.put("cover_local", textBook.getCoverLocal());
		values.put("date", textBook.getTime());
		values.put("decription", textBook.getDescription());
		values.put("download_type", textBook.getDownloadType());
		values.put("file_url", textBook.getFileUrl());
		values.put("finished", (short) textBook.getFinish());
		values.put("textbook_name", textBook.getTextBookName());
		values.put("groupname", textBook.getGroup());
		values.put("isdeleted", textBook.getIsDeleted());
		values.put("accredit", textBook.getHasAccredit());
		values.put("decompressed", textBook.getHasDeCompressed());
		values.put("netdiskpath", textBook.getNetDiskPath());
		values.put("userid", textBook.getUserID());
		values.put("mainxml", textBook.getMainxml());
		values.put("rate", textBook.getRate());
		values.put("useEndTime", textBook.getUseEndTime());
		values.put("beginDate", textBook.getBeginDate());
		values.put("endDate", textBook.getEndDate());
		values.put("endDateExtend", textBook.getEndDateExtend());
		values.put("cpUserId", textBook.getCpUserId());
		values.put("book_type", textBook.getBookType());
		values.put("file_name", textBook.getFileName());
		values.put("file_size", textBook.getFileSize());
		values.put("file_updatetime", textBook.getFileUpdatetime());
		values.put("need_update", textBook.getNeedUpdate());
		values.put("read_progress", textBook.getReadProgress());
		values.put("belong_type", textBook.getBelongType());
		values.put("belong", textBook.getBelong());
		values.put("desc_version", textBook.getDescVersion());
		values.put("book_order", textBook.getOrder());
		values.put("book_order_new", textBook.getBookOrder());
		values.put("file_version", textBook.getFileVersion());
		values.put("need_update1", textBook.getNeedUpdate1());
		values.put("desc_version1", textBook.getDescVersion1());
		values.put("file_version1", textBook.getFileVersion1());
		values.put("not_belong", textBook.getNotBelong());
		values.put("local_created", textBook.getLocalCreated());
		values.put("file_count", textBook.getFileCount());
		values.put("relatedId", textBook.getRelatedId());
        values.put("shareUrl", textBook.getShareUrl());

		// A missing local name falls back to the id. For example, id "abc" with no local name
		// stores local_book_name "abc", which getTextBookLocalPath later uses as the stem of the
		// file path.
		if (textBook.getLocalBookName() != null) {
			values.put("local_book_name", textBook.getLocalBookName());
		} else {
			values.put("local_book_name", textBook.getTextBookId());
		}
		long value = 0;
		try {
			// Android's SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be
			// inserted. A caller can therefore see -1 from here, or 0 when an exception is caught
			// below.
			value = getWritableDatabase().insert("textbook", null,
					values);
			Log.i("sqlite", "是否插入成功" + value);
			return value;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "插入教材数据失败！");
		}
		return value;
	}

	/**
	 * 根据教材名称判断数据库中是否已有同名教材
	 * 
	 * @param name
	 * @return
	 */
	public boolean judgeDupbNameHasDecompress(String name) {

		int count = 0;
		boolean isHasData = false;
		
		// count(*) with no GROUP BY always yields exactly one row, so the answer is true when at
		// least one row carries this name. The decompressed column is never consulted.
		String sql = "select count(*) from textbook where textbook_name=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(name) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}

			return isHasData;
		} catch (Exception e) {
			// The warning carries an empty message, and the method then reports false through the
			// final return.
			LogTag.w("DPSSQLiteDatabase", "");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 根据教材的id查询教材的信息
	 * 
	 * @param textBookId
	 * @return
	 */
	synchronized public TextBook getTextBookById(String textBookId) {
		// Synchronized on this instance, as is updateTextBookColumnItem(String), so
		// checkBookBelong's read and writes share one lock. Only the first matching row is mapped.
		// The method returns null when no row matches and also when mapping or the query throws.
		String sql = "SELECT * FROM textbook WHERE textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				TextBook textBook = getTextBookByCursor(cursor);
				return textBook;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据教材的id查询教材的信息失败：+"
					+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 根据教材的id和userId查询教材的信息
	 * @param textBookId
	 * @param userId
	 * @return
	 */
	public TextBook getTextBookByUserAndBookId(String textBookId, String userId) {
		// Both the id and the owning user must match. Each value goes through String.valueOf, so a
		// null value is bound as the text "null".
		String sql = "SELECT * FROM textbook WHERE textbook_id=? AND userid=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(textBookId), String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				TextBook textBook = getTextBookByCursor(cursor);
				return textBook;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据教材的id查询教材的信息失败：+"
					+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据教材的id查询教材名
	 * 
	 * @param textBookId
	 * @return
	 */
	public String getTextBookName(String textBookId) {
		// Reads only the name column of the first row with this id. It returns null both for a
		// missing row and for a failed query, so callers cannot tell the two apart.
		String sql = "SELECT textbook_name FROM textbook WHERE textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				String textBookName = cursor.getString(0);
				return textBookName;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据教材名获取本地导入的未删除教材的id
	 * @param textBookName
	 * @return
	 */
	public String getTextIdByLocalBookName(String textBookName) {
		// The filter is on textbook_name, not on local_book_name, and only rows with download_type
		// 0 and isdeleted 0 qualify. The id of the first such row is returned.
		String sql = "SELECT textbook_id FROM textbook WHERE textbook_name=?"
				+ " AND download_type=0 AND isdeleted=0";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookName) });
			if (cursor != null && cursor.moveToFirst()) {
				String textBookId = cursor.getString(0);
				return textBookId;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据Cursor获取教材对象
	 * 
	 * @param cursor
	 * @return
	 */
	public TextBook getTextBookByCursor(Cursor cursor) {

		// Copies the current row into a new TextBook without moving the cursor, so the caller must
		// already have positioned it on a row. Each column is found by name with
		// getColumnIndexOrThrow. A cursor lacking any of these columns, including meta and
		// isDowding, therefore throws IllegalArgumentException, which the calling query methods
		// catch and log.
		TextBook book = new TextBook();

		book.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
		book.setCoverName(cursor.getString(cursor.getColumnIndexOrThrow("cover_name")));
		book.setCoverUrl(cursor.getString(cursor.getColumnIndexOrThrow("cover_url")));
		book.setCoverLocal(cursor.getString(cursor.getColumnIndexOrThrow("cover_local")));
		book.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("decription")));
		book.setDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow("download_type")));
		book.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("file_url")));
		book.setFinish(cursor.getShort(cursor.getColumnIndexOrThrow("finished")));
		book.setTextBookId(cursor.getString(cursor.getColumnIndexOrThrow("textbook_id")));
		book.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		book.setTextBookName(cursor.getString(cursor.getColumnIndexOrThrow("textbook_name")));
		book.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("groupname")));
		book.setHasAccredit(cursor.getInt(cursor.getColumnIndexOrThrow("accredit")));
		book.setHasDeCompressed(cursor.getInt(cursor.getColumnIndexOrThrow("decompressed")));
		book.setMainxml(cursor.getString(cursor.getColumnIndexOrThrow("mainxml")));
		book.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isdeleted")));
		book.setNetDiskPath(cursor.getString(cursor.getColumnIndexOrThrow("netdiskpath")));
		book.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("userid")));
		book.setMeta(cursor.getString(cursor.getColumnIndexOrThrow("meta")));
		book.setRate(cursor.getInt(cursor.getColumnIndexOrThrow("rate")));
		book.setLocalBookName(cursor.getString(cursor.getColumnIndexOrThrow("local_book_name")));

		book.setUseEndTime(cursor.getString(cursor.getColumnIndexOrThrow("useEndTime")));
		book.setBeginDate(cursor.getString(cursor.getColumnIndexOrThrow("beginDate")));
		book.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("endDate")));
		book.setEndDateExtend(cursor.getString(cursor.getColumnIndexOrThrow("endDateExtend")));
		book.setCpUserId(cursor.getString(cursor.getColumnIndexOrThrow("cpUserId")));
		book.setBookType(cursor.getInt(cursor.getColumnIndexOrThrow("book_type")));
		book.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
		book.setFileSize(cursor.getString(cursor.getColumnIndexOrThrow("file_size")));
		book.setFileUpdatetime(cursor.getLong(cursor.getColumnIndexOrThrow("file_updatetime")));
		book.setNeedUpdate(cursor.getInt(cursor.getColumnIndexOrThrow("need_update")));
		book.setReadProgress(cursor.getString(cursor.getColumnIndexOrThrow("read_progress")));
		book.setBelongType(cursor.getInt(cursor.getColumnIndexOrThrow("belong_type")));
		book.setBelong(cursor.getString(cursor.getColumnIndexOrThrow("belong")));
		book.setDescVersion(cursor.getInt(cursor.getColumnIndexOrThrow("desc_version")));
		book.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("book_order")));
		book.setBookOrder(cursor.getString(cursor.getColumnIndexOrThrow("book_order_new")));
		book.setFileVersion(cursor.getInt(cursor.getColumnIndexOrThrow("file_version")));
		book.setNeedUpdate1(cursor.getInt(cursor.getColumnIndexOrThrow("need_update1")));
		book.setDescVersion1(cursor.getString(cursor.getColumnIndexOrThrow("desc_version1")));
		book.setFileVersion1(cursor.getString(cursor.getColumnIndexOrThrow("file_version1")));
		book.setNotBelong(cursor.getString(cursor.getColumnIndexOrThrow("not_belong")));
		book.setLocalCreated(cursor.getString(cursor.getColumnIndexOrThrow("local_created")));

		// A NULL file_count becomes the string "0", and anything else is passed through as read.
		// For example, NULL gives "0" and "5" gives "5".
		String fileCount = cursor.getString(cursor.getColumnIndexOrThrow("file_count"));
		book.setFileCount(fileCount == null ? "0" : cursor.getString(cursor.getColumnIndexOrThrow("file_count")));

		book.setRelatedId(cursor.getString(cursor.getColumnIndexOrThrow("relatedId")));

        book.setShareUrl(cursor.getString(cursor.getColumnIndexOrThrow("shareUrl")));
        
        // isDowding is not written by the insert or update methods that take a TextBook; it
        // changes only through updateDownBook and updateDownBookByUrl.
        book.setIsDowding(cursor.getInt(cursor.getColumnIndexOrThrow("isDowding")));

		return book;
	}
	
	/**
	 * 根据Cursor获取TextBookDetailed对象
	 */
	public TextBookDetailed getTextBookDetailedByCursor(Cursor cursor) {

		// Maps one row of the joined view into a TextBookDetailed that holds a TextBook and a
		// BatchCert_Rs. The TextBook part reads a subset of getTextBookByCursor's columns:
		// useEndTime, beginDate, endDate, endDateExtend, file_count, relatedId and isDowding are
		// left unset.
		TextBookDetailed textbookDetailed = new TextBookDetailed();
		
		TextBook textBook = new TextBook();

		textBook.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
		textBook.setCoverName(cursor.getString(cursor.getColumnIndexOrThrow("cover_name")));
		textBook.setCoverUrl(cursor.getString(cursor.getColumnIndexOrThrow("cover_url")));
		textBook.setCoverLocal(cursor.getString(cursor.getColumnIndexOrThrow("cover_local")));
		textBook.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("decription")));
		textBook.setDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow("download_type")));
		textBook.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("file_url")));
		textBook.setFinish(cursor.getShort(cursor.getColumnIndexOrThrow("finished")));
		textBook.setTextBookId(cursor.getString(cursor.getColumnIndexOrThrow("textbook_id")));
		textBook.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		textBook.setTextBookName(cursor.getString(cursor.getColumnIndexOrThrow("textbook_name")));
		textBook.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("groupname")));
		textBook.setHasAccredit(cursor.getInt(cursor.getColumnIndexOrThrow("accredit")));
		textBook.setHasDeCompressed(cursor.getInt(cursor.getColumnIndexOrThrow("decompressed")));
		textBook.setMainxml(cursor.getString(cursor.getColumnIndexOrThrow("mainxml")));
		textBook.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isdeleted")));
		textBook.setNetDiskPath(cursor.getString(cursor.getColumnIndexOrThrow("netdiskpath")));
		textBook.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("userid")));
		textBook.setMeta(cursor.getString(cursor.getColumnIndexOrThrow("meta")));
		textBook.setRate(cursor.getInt(cursor.getColumnIndexOrThrow("rate")));
		textBook.setLocalBookName(cursor.getString(cursor.getColumnIndexOrThrow("local_book_name")));
		textBook.setCpUserId(cursor.getString(cursor.getColumnIndexOrThrow("cpUserId")));
		textBook.setBookType(cursor.getInt(cursor.getColumnIndexOrThrow("book_type")));
		textBook.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
		textBook.setFileSize(cursor.getString(cursor.getColumnIndexOrThrow("file_size")));
		textBook.setFileUpdatetime(cursor.getLong(cursor.getColumnIndexOrThrow("file_updatetime")));
		textBook.setNeedUpdate(cursor.getInt(cursor.getColumnIndexOrThrow("need_update")));
		textBook.setReadProgress(cursor.getString(cursor.getColumnIndexOrThrow("read_progress")));
		textBook.setBelongType(cursor.getInt(cursor.getColumnIndexOrThrow("belong_type")));
		textBook.setBelong(cursor.getString(cursor.getColumnIndexOrThrow("belong")));
		textBook.setDescVersion(cursor.getInt(cursor.getColumnIndexOrThrow("desc_version")));
		textBook.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("book_order")));
		textBook.setBookOrder(cursor.getString(cursor.getColumnIndexOrThrow("book_order_new")));
		textBook.setFileVersion(cursor.getInt(cursor.getColumnIndexOrThrow("file_version")));
		textBook.setNeedUpdate1(cursor.getInt(cursor.getColumnIndexOrThrow("need_update1")));
		textBook.setDescVersion1(cursor.getString(cursor.getColumnIndexOrThrow("desc_version1")));
		textBook.setFileVersion1(cursor.getString(cursor.getColumnIndexOrThrow("file_version1")));
		textBook.setNotBelong(cursor.getString(cursor.getColumnIndexOrThrow("not_belong")));
		textBook.setLocalCreated(cursor.getString(cursor.getColumnIndexOrThrow("local_created")));
        textBook.setShareUrl(cursor.getString(cursor.getColumnIndexOrThrow("shareUrl")));
        
		textbookDetailed.setTextBook(textBook);
		
		// The certificate fields come from iclass_batchcert's columns in the same row. userid is
		// looked up by the same name used for the TextBook above, so both objects receive the
		// value of whichever column getColumnIndexOrThrow resolves "userid" to.
		BatchCert_Rs batchCertRs= new BatchCert_Rs();
		
		batchCertRs.setCpid(cursor.getString(cursor.getColumnIndexOrThrow("cpid")));
		batchCertRs.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("endtime")));
		batchCertRs.setLoginname(cursor.getString(cursor.getColumnIndexOrThrow("loginname")));
		batchCertRs.setSumNum(cursor.getString(cursor.getColumnIndexOrThrow("sumnum")));
		batchCertRs.setUseNum(cursor.getString(cursor.getColumnIndexOrThrow("usenum")));
		batchCertRs.setUserid(cursor.getString(cursor.getColumnIndexOrThrow("userid")));
		batchCertRs.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
		
		textbookDetailed.setmBatchCertRs(batchCertRs);

		return textbookDetailed;
	}

	/**
	 * 根据Cursor获取教材名
	 * 
	 * @param cursor
	 * @return
	 */
	public String getTextBookName(Cursor cursor) {
		// Reads only textbook_name from the current row; the cursor must include that column or
		// getColumnIndexOrThrow throws.
		return cursor.getString((cursor.getColumnIndexOrThrow("textbook_name")));
	}

	/**
	 * Overwrites the listed columns of the row whose textbook_id matches the book. Columns not put
	 * here, such as cover_name, date, decription, groupname, netdiskpath, meta and the date-range
	 * fields, keep their stored values. The name is taken from getBookName rather than
	 * getTextBookName. The result is the number of rows changed, 0 when no row has the id, or -1
	 * when update throws.
	 */
	public int updateTextBook(TextBook book) {
		ContentValues values = new ContentValues();
		values.put("author", book.getAuthor());
		values.put("finished", book.getFinish());
		values.put("download_type", book.getDownloadType());
		values.put("accredit", book.getHasAccredit());
		values.put("decompressed", book.getHasDeCompressed());
		values.put("isdeleted", book.getIsDeleted());
		values.put("userid", book.getUserID());
		values.put("textbook_name", book.getBookName());
		values.put("local_book_name", book.getLocalBookName());
		values.put("cover_url", book.getCoverUrl());
		values.put("cover_local", book.getCoverLocal());
		values.put("rate", book.getRate());
		values.put("mainxml", book.getMainxml());
		values.put("cpUserId", book.getCpUserId());
		values.put("book_type", book.getBookType());
		values.put("file_name", book.getFileName());
		values.put("file_size", book.getFileSize());
		values.put("file_url", book.getFileUrl());
		values.put("file_updatetime", book.getFileUpdatetime());
		values.put("need_update", book.getNeedUpdate());
		values.put("read_progress", book.getReadProgress());
		values.put("belong_type", book.getBelongType());
		values.put("belong", book.getBelong());
		values.put("desc_version", book.getDescVersion());
		values.put("book_order", book.getOrder());
		values.put("book_order_new", book.getBookOrder());
		values.put("file_version", book.getFileVersion());
		values.put("need_update1", book.getNeedUpdate1());
		values.put("desc_version1", book.getDescVersion1());
		values.put("file_version1", book.getFileVersion1());
		values.put("not_belong", book.getNotBelong());
		values.put("local_created", book.getLocalCreated());
		values.put("file_count", book.getFileCount());
		values.put("relatedId", book.getRelatedId());
        values.put("shareUrl", book.getShareUrl());
		int i=0;
		try {
		 i=getWritableDatabase().update("textbook",
				values, "textbook_id=?", new String[] { String.valueOf(book.getTextBookId()) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+e.getMessage());
			i=-1;
		}
		return i;
	}

	/**
	 * Soft delete. It blanks read_progress and mainxml, sets isdeleted=1 and resets finished and
	 * decompressed to 0, but keeps the row so putBackToShelf can restore it.
	 */
	public boolean deleteBookById(String bookId) {
		String sql = "update textbook set read_progress='',mainxml='',isdeleted=1,finished=0,decompressed=0 where textbook_id=?";
		
				// Runs before the flag update and commits its own writes to belong and not_belong.
				// If the update below then fails, those changes remain even though the method
				// returns false.
				checkBookBelong(bookId);
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(bookId) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "deleteBookById");
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 检查书对应的belong，去掉not_belong中的id并清空not_belong
	 * @param textBookId
	 */
	public void checkBookBelong(String textBookId) {
		// Rebuilds belong without the ids listed in not_belong and then empties not_belong.
		// Nothing is written when the row, belong or not_belong is missing.
		TextBook tBook = getTextBookById(textBookId);
		if(tBook !=null && tBook.getBelong()!=null && tBook.getNotBelong()!=null){
			// split drops trailing empty strings, so a belong value of "a,b,c," gives the three
			// ids a, b and c.
			String[] str = tBook.getBelong().split(",");
			LogTag.i("checkBookBelong", "BelongIds: " + str.length);
			String ids = "";
			for (String s : str) {
				// An id is kept unless not_belong contains it followed by a comma. With not_belong
				// "b,", the ids a, b and c become "a,c,".
				if (!tBook.getNotBelong().contains(s + ",")) {
					ids += s + ",";
				}
			}
			// Every kept id is written back with a trailing comma, which keeps the "id," form that
			// the LIKE '%id,%' patterns in the multi-file queries search for.
			updateTextBookColumnItem("belong", ids, textBookId);
			updateTextBookColumnItem("not_belong", "", textBookId);
		}
	}

	/**
	 * 将该分组下的所有教材的groupname改为 全部
	 * 
	 * @param groupName
	 */
	public void updateTextBooksGroup(String groupName) {
		// Moves every row of the given group into the group literally named "全部". A failure is
		// only logged, and the caller gets no result.
		ContentValues values = new ContentValues();
		values.put("groupname", "全部");
		try {
		getWritableDatabase().update("textbook", values, "groupname=?", new String[] { String.valueOf(groupName) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+e.getMessage());
		}
	}

	/**
	 * 修改教材表中的某一项数据
	 * 
	 * @param columnName
	 * @param object
	 * @param bookId
	 */
	synchronized public void updateTextBookColumnItem(String columnName,
			String object, String bookId) {
		// A column name cannot be a bound parameter, so it is spliced in through quoteIdentifier
		// while the value and id are bound. String.valueOf stores a null value as the text "null",
		// not as SQL NULL.
		String sql = "update textbook set " + quoteIdentifier(columnName)
				+ "=? where textbook_id=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(object), String.valueOf(bookId) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+columnName+"="+object);
			e.printStackTrace();
		}
	}
	
	public void updateTextBookColumnItem(String columnName,
			long object, String bookId) {
		// The long value is written into the SQL text inside single quotes, so the column receives
		// a text literal such as '1700' rather than a bound number. Unlike the String overload,
		// this overload is not synchronized.
		String sql = "update textbook set " + quoteIdentifier(columnName)
				+ "='" + object + "' where textbook_id=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(bookId) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+columnName+"="+object);
			e.printStackTrace();
		}
	}
	
	public void updateTextBookColumnItem(String columnName,
			int object, String bookId) {
		// The int value is written into the SQL text without quotes. For example, ("finished", 1,
		// id) runs: update textbook set "finished"=1 where textbook_id=?.
		String sql = "update textbook set " + quoteIdentifier(columnName)
				+ "=" + object + " where textbook_id=?";
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(bookId) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+columnName+"="+object);
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the name in double quotes and doubles any inner double quote. For example, finished
	 * becomes "finished" and a"b becomes "a""b". A null name becomes the quoted text "null".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	/**
	 * 获取教材的下载状态
	 */
	public boolean getTextBookFinishedState(String bookId) {

		// Returns true only when the first matching row has finished exactly 1. A value of 0 or 2,
		// a missing row, or a query error all give false.
		boolean isHasData = false;

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("textbook",
					new String[] { "finished" },
					"textbook_id=?", new String[] { String.valueOf(bookId) }, null, null,
					null);
			int finishedState = 0;
			if (cursor != null && cursor.moveToFirst()) {
				finishedState = cursor.getShort(0);
			} else {
				return false;
			}
			if (finishedState == 1) {
				isHasData = true;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取教材的下载状态失败！");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 获取教材的下载信息
	 */
	public String getTextBookDownloadInfo(String bookId) {

		// Returns the meta text of the first row with this id. It returns null for a missing row,
		// a NULL column or a failed query.
		String sql = "SELECT meta FROM textbook WHERE textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(bookId) });

			if (cursor != null && cursor.moveToFirst()) {
				String meta = cursor.getString(0);
				return meta;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"查询下载线程的信息失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 获取所有的书架中的教材
	 * 
	 * @param textbooks
	 * @return
	 */
	public List<TextBook> getALLTextBook(List<TextBook> textbooks) {
		// Appends every row, including soft-deleted ones, to the caller's list without clearing it
		// first. On error, the list holds whatever rows were read before the failure.
		String sql = "SELECT * FROM textbook";

		Cursor cursor = null;
		try {

			cursor = getReadableDatabase().rawQuery(sql, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					textbooks.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return textbooks;
	}

	/**
	 * 根据书架中的id获取书架中的教材
	 * 
	 * @param bookId
	 * @return 出错时返回 null
	 */
	public TextBook getTextBookByTextBookID(String bookId) {
		// Starts from an empty TextBook, so a missing id returns that blank object rather than
		// null. Only an exception yields null, and when several rows share the id the last one
		// read wins.
		TextBook book = new TextBook();
		String sql = "SELECT * FROM textbook WHERE textbook_id=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(bookId) });
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null && cursor.moveToFirst()) {
					do {
						TextBook textbook = getTextBookByCursor(cursor);
						book = textbook;
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return book;
	}

	/**
	 * 根据书的名称查询书
	 * 
	 * @param fileName
	 * @return
	 */
	public TextBook getTextBookByName(String fileName) {
		// Unlike getTextBookByTextBookID, this returns null when no row has the name. With
		// duplicate names it keeps the last row read.
		TextBook book = null;
		String sql = "SELECT * FROM textbook WHERE textbook_name=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileName) });
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null && cursor.moveToFirst()) {
					do {
						TextBook textbook = getTextBookByCursor(cursor);
						book = textbook;
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return book;
	}

	/**
	 * 判断该书是否解压过
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean hasDeCompressed(String fileName) {
		// Checks the first row with this name. decompressed 0 gives false and 1 gives true, while
		// any other value falls through to the final return true. A missing row or an error gives
		// false.
		String sql = "SELECT decompressed FROM textbook WHERE textbook_name=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileName) });
			int value = 0;
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getInt(0);
			} else {
				return false;
			}
			if (value == 0) {
				return false;
			} else if (value == 1) {
				return true;
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"查询下载线程的信息失败：" + e.getMessage());
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}


	/**
	 * 根据名称，搜索所有相关的未删除教材
	 * 
	 * @param cTextBookName
	 * @return 出错时返回 null
	 */
	public ArrayList<TextBook> getAllTextBooksByName(String cTextBookName) {
		// isdeleted is compared with the text '0'. The name is wrapped as %name%, so a null
		// becomes the pattern %null%, and % or _ typed by the user act as LIKE wildcards. The
		// method returns an empty list when nothing matches and null on error.
		ArrayList<TextBook> allBooks = new ArrayList<TextBook>();

		String sql = "SELECT * FROM textbook WHERE isdeleted='0' AND textbook_name LIKE ?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + cTextBookName + "%" });
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null && cursor.moveToFirst()) {
					do {
						allBooks.add(getTextBookByCursor(cursor));
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allBooks;
	}
	
	/**
	 * 批量更新教材分组
	 */
	public boolean updateTextBookGroup(ArrayList<TextBook> books,String groupName){
		// Issues one update per book with no transaction of its own. If the third update throws,
		// the first two stay applied and the method returns false. An empty list makes no writes
		// and returns true.
		ContentValues values = new ContentValues();
		values.put("groupname", groupName);
		boolean isSuccess = false;
		try {
			for(int i=0;i<books.size();i++){
				getWritableDatabase().update("textbook", values, "textbook_id=?",
						new String[] { String.valueOf(books.get(i).getTextBookId()) });
			}
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+e.getMessage());
		}
		
		return isSuccess;
	}
	
	/**
	 * 修改书架中书的分组信息
	 */
	public void updateBooksGroup(ArrayList<String> itemIds,String groupName){
		// Each id has its own try, so a failing id is logged and the loop carries on with the
		// rest. The caller gets no result.
		for (String id : itemIds) {
			String sql = "update textbook set groupname=?"
					+ " where textbook_id=?";
			try {
				getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(groupName), String.valueOf(id) });
			} catch (Exception e) {
				LogTag.w("DPSSQLiteDatabase", "updateBooksGroup 出错！\n更新书架id="+id+"分组为"+groupName+"出差哦！");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将删除的书放回到书架
	 */
	public boolean putBackToShelf(String bookId,String userId,String cpUserId){
		// Reverses deleteBookById's flags, sets accredit to 1 and stores the given cpUserId. Only
		// the row matching both the book id and the user id is touched. The method returns true
		// whenever update does not throw, even when no row matched.
		ContentValues values = new ContentValues();
		values.put("isdeleted", 0);
		values.put("finished", 0);
		values.put("decompressed", 0);
		values.put("accredit", 1);
		values.put("cpUserId", cpUserId);

		String whereClause = "textbook_id=? AND userid=?";
		boolean isSuccess = false;
		try {
			getWritableDatabase().update("textbook", values, whereClause,
					new String[] { String.valueOf(bookId), String.valueOf(userId) });
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			LogTag.w("DPSSQLiteDatabase", "更新数据库教材信息失败:"+e.getMessage());
		}
		return isSuccess;
	}
	
	/**
	 * 获取该分组中未删除且已解压的书
	 * @param books
	 * @param groupName 
	 * @return
	 */
	public ArrayList<TextBook> getDeCompresedBooks(ArrayList<TextBook> books, String groupName) {
		// Appends rows of the given group that have isdeleted '0' and decompressed '1' to the
		// caller's list.
		String sql = "SELECT * FROM textbook WHERE groupname=? AND isdeleted='0' AND decompressed='1'";
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(groupName) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材分类获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 获取mainXml中记录的数据
	 * @param resId
	 * @return
	 */
	public String getMainXmlByUUID(String resId) {
		// The loop overwrites mainxml on every row, so with duplicate ids the last row's value is
		// returned. The result is null when there is no row or the query fails.
		ArrayList<String> mainXmls = new ArrayList<String>();
		String sql = "SELECT mainxml FROM textbook WHERE textbook_id=?";
		
		Cursor cursor = null;
		String mainxml = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(resId) });
			
			if (cursor != null && cursor.moveToFirst()) {
				do {
					mainxml = cursor.getString(0);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材uuid获取教材的main.xml失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mainxml;
	}
	
	/**
	 * 根据UserId和分组获取有授权且未删除的书
	 * @param groupName
	 * @param userId
	 * @return
	 */
	public ArrayList<TextBook> getBookByUserIdAndGroup(String groupName, String userId) {
		ArrayList<TextBook> books = new ArrayList<TextBook>();
		// Returns a new list of the user's rows in this group that have accredit=1 and
		// isdeleted=0; a failed query yields whatever was read before it.
		String sql = "SELECT * FROM textbook WHERE userid=? and groupname=? AND accredit=1 and isdeleted=0";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(userId), String.valueOf(groupName) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 根据UserId获取书
	 * @param books
	 * @param userId
	 * @return 出错时返回 null
	 */
	public List<TextBook> getBookByUserId(List<TextBook> books, String userId) {
		// Same query as getAllBookByUserId, but an exception returns null here instead of the
		// partly filled list.
		String sql = "SELECT * FROM textbook WHERE userid=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 获取已删除的云端书籍信息
	 * @param books
	 * @param userId
	 * @return 出错时返回 null
	 */
	public ArrayList<TextBook> getDeletedBookByUserId(ArrayList<TextBook> books, String userId) {
		// Selects the user's rows with isdeleted=1 and download_type=2. It appends them to the
		// caller's list and returns null on error.
		String sql = "SELECT * FROM textbook WHERE isdeleted=1 AND download_type=2 AND userid=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 根据userId获取所有的书
	 * @param books
	 * @param userId
	 * @return
	 */
	public ArrayList<TextBook> getAllBookByUserId(ArrayList<TextBook> books, String userId) {
		// Appends every row of the user, deleted or not, and returns the caller's list even after
		// an error.
		String sql = "SELECT * FROM textbook WHERE userid=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}

	/**
	 * 根据类型 获取存在的书
	 * @param books
	 * @param textType
	 * @return
	 */
	public ArrayList<TextBook> getAllBookByBookType(ArrayList<TextBook> books, int textType) {
		// A row qualifies when download_type is 0. It also qualifies when download_type is
		// non-zero, decompressed is 1, and belong_type is 1 or 4, or 3 with book_type other than
		// 8, or 2 with book_type 7. After that it must also have isdeleted=0, book_type equal to
		// textType, and belong_type other than 5. textType is an int, so only digits enter the SQL
		// text.
		String sql = "SELECT * FROM textbook WHERE (download_type=0 OR (download_type<>0 AND decompressed=1 AND (belong_type=1 OR (belong_type=3 AND book_type<>8 ) OR belong_type=4 OR (belong_type=2 AND book_type=7 )))) AND isdeleted=0 AND book_type='"
				+ textType + "' AND belong_type<>5";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	
	/**
	 * Every branch keeps rows with non-zero download_type whose belong_type is 1 or 4, or 2 or 3
	 * with belong NULL; isdeleted is not filtered. textType 20 selects book_type 0 or 2, 21
	 * selects 9 or 10, and 22 selects every book_type except 0, 2, 4, 9 and 10. Any other value
	 * selects that exact book_type.
	 */
	public ArrayList<TextBook> getAllBookByBookTypeForCloud(ArrayList<TextBook> books, int textType) {
		String sql = null;
		switch (textType) {
		case 20:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (belong_type=1 OR belong_type=4 OR (belong_type=2 AND belong IS NULL ) OR (belong_type=3 AND belong IS NULL ))) AND (book_type='0' or book_type='2')";
			break;
		case 21:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (belong_type=1 OR belong_type=4 OR (belong_type=2 AND belong IS NULL ) OR (belong_type=3 AND belong IS NULL ))) AND (book_type='9' or book_type='10')";
			break;
		case 22:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (belong_type=1 OR belong_type=4 OR (belong_type=2 AND belong IS NULL ) OR (belong_type=3 AND belong IS NULL ))) AND (book_type <> 4 and book_type <> 2 and book_type <> 0 and book_type <> 9 and book_type <> 10)";
			break;
		default:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (belong_type=1 OR belong_type=4 OR (belong_type=2 AND belong IS NULL ) OR (belong_type=3 AND belong IS NULL ))) AND book_type='"
					+ textType + "'";
			break;
		}		

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	
	public ArrayList<TextBook> getAllBookByBookTypeForCloud(ArrayList<TextBook> books, String type){
		// The type must map to a string in Constant.RES_TYPE_MAP, and that string is split on the
		// two-character separator "/,". This lookup and the loop run outside the try, so a failure
		// here propagates to the caller.
		String bookTypes = Constant.RES_TYPE_MAP.get(type);
		String[] bookType = bookTypes.split("/,");
		StringBuilder sb = new StringBuilder();

		// Builds one bracketed OR list of book_type tests. Each piece is first mapped through
		// Constant.BOOKTYPE_RELATIONSHIP. Two pieces mapping to X and Y give " AND (book_type='X'
		// or book_type='Y')", and one piece gives " AND (book_type='X')". An unmapped piece is
		// written as the text 'null'.
		for (int i = 0; i < bookType.length; i++) {
			if(i==0){
				sb.append(" AND (");
			}
			if(bookType.length-1 == i){
				sb.append("book_type='"+Constant.BOOKTYPE_RELATIONSHIP.get(bookType[i]) + "'");
			}
			if(bookType.length-1 != i){
				sb.append("book_type='"+Constant.BOOKTYPE_RELATIONSHIP.get(bookType[i]) + "'");
				sb.append(" or ");
			} else {
				sb.append(")");
			}
		}
		
		String logSql = "拼接完的sql语句为" + sb.toString();
		Log.i("sql", logSql);
		// The base condition is the same one the int overload uses, and the built book_type clause
		// is appended to it.
		String sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (belong_type=1 OR belong_type=4 OR (belong_type=2 AND belong IS NULL ) OR (belong_type=3 AND belong IS NULL )))"
				+ sb.toString();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
			// On error, the number of rows collected so far is logged.
			if (books!=null) {
				String isql = "拼接完的sql语句为查询结果为" + books.size();
				Log.i("sql", isql);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	
	/**
	 * Like getAllBookByBookTypeForCloud, except that rows with belong_type 1 or 4 must also have
	 * decompressed=0. Rows with belong_type 2 or 3 still only need belong to be NULL. The 20, 21,
	 * 22 and default branches pick book_type in the same way.
	 */
	public ArrayList<TextBook> getAllBookByBookTypeForCloudNoDownload(ArrayList<TextBook> books, int textType) {
		String sql = null;
		switch (textType) {
		case 20:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (((belong_type=1 OR belong_type=4 ) AND decompressed=0 ) OR ((belong_type=2 OR belong_type=3 ) AND belong IS NULL ))) AND (book_type='0' or book_type='2')";
			break;
		case 21:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (((belong_type=1 OR belong_type=4 ) AND decompressed=0 ) OR ((belong_type=2 OR belong_type=3 ) AND belong IS NULL ))) AND (book_type='9' or book_type='10')";
			break;
		case 22:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (((belong_type=1 OR belong_type=4 ) AND decompressed=0 ) OR ((belong_type=2 OR belong_type=3 ) AND belong IS NULL ))) AND (book_type <> 4 and book_type <> 2 and book_type <> 0 and book_type <> 9 and book_type <> 10)";
			break;
		default:
			sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (((belong_type=1 OR belong_type=4 ) AND decompressed=0 ) OR ((belong_type=2 OR belong_type=3 ) AND belong IS NULL ))) AND book_type='"
					+ textType + "'";
			break;
		}		

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	
	/**
	 * Builds the book_type clause in the same way as the String overload of
	 * getAllBookByBookTypeForCloud; only the base condition below differs.
	 */
	public ArrayList<TextBook> getAllBookByBookTypeForCloudNoDownload(ArrayList<TextBook> books, String type){
		String bookTypes = Constant.RES_TYPE_MAP.get(type);
		String[] bookType = bookTypes.split("/,");
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bookType.length; i++) {
			if(i==0){
				sb.append(" AND (");
			}
			if(bookType.length-1 == i){
				sb.append("book_type='"+Constant.BOOKTYPE_RELATIONSHIP.get(bookType[i]) + "'");
			}
			if(bookType.length-1 != i){
				sb.append("book_type='"+Constant.BOOKTYPE_RELATIONSHIP.get(bookType[i]) + "'");
				sb.append(" or ");
			} else {
				sb.append(")");
			}
		}
		
		String logSql = "拼接完的sql语句为" + sb.toString();
		Log.i("sql", logSql);
		// Base condition for this overload: rows not yet decompressed with belong_type 1 or 4, or
		// rows with belong_type 2 or 3 and no belong value.
		String sql = "SELECT * FROM textbook WHERE (download_type<>0 AND (((belong_type=1 OR belong_type=4 ) AND decompressed=0 ) OR ((belong_type=2 OR belong_type=3 ) AND belong IS NULL )))"
				+ sb.toString();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * Keeps rows with download_type 0, or non-zero download_type with decompressed=1, that are not
	 * deleted and match the book_type. The rows come back newest first by date, and the SQL is
	 * printed to the debug log.
	 */
	public ArrayList<TextBook> getAllBookByBookTypeDesc(ArrayList<TextBook> books, int textType) {
		String sql = "SELECT * FROM textbook WHERE (download_type=0 OR (download_type<>0 AND decompressed=1 )) AND isdeleted=0 AND book_type='"
				+ textType + "' ORDER BY date DESC";

		Log.d("aaa",sql);
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材类型获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	
	/**
	 * 返回该用户云端没有解压的书籍
	 * @param userId
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksForCloudNoThis(String userId,ArrayList<TextBook> books) {
		// Selects the user's rows with non-zero download_type and either decompressed '0' with
		// belong_type 1, 4 or 5, or belong_type 2 or 3 with belong NULL. The last clause then
		// keeps belong_type 5 only when book_type is 11.
		String sql = "SELECT * FROM textbook WHERE download_type<>'0' AND ((decompressed='0' AND (belong_type=1 OR belong_type=4 OR belong_type=5 )) OR ((belong_type=3 OR belong_type=2 ) AND belong IS NULL )) AND userid=?"
				+ " AND (belong_type<>5 OR book_type = 11)";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 返回该用户所有的云端书籍
	 * @param userId
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksForCloud(String userId,ArrayList<TextBook> books) {
		// Keeps the user's rows with non-zero download_type and belong_type 1 or 4, or 5 with
		// book_type 11, or 2 or 3 with belong NULL. Deleted and decompressed rows are both
		// included.
		String sql = "SELECT * FROM textbook WHERE download_type<> 0 AND (belong_type=1 OR belong_type=4 OR ( belong_type=5  AND book_type = 11 ) OR ((belong_type=3 OR belong_type=2 ) AND belong IS NULL )) AND userid=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	

	/**
	 * 返回书架里所有的教材集书籍
	 * @param userId
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksInBookGroupForCloud(String userId,ArrayList<TextBook> books) {
		// The user's rows with non-zero download_type, belong_type 1 or 4, and book_type other
		// than 6; the trailing belong_type<>5 never removes anything once belong_type is 1 or 4.
		String sql = "SELECT * FROM textbook WHERE download_type<>0 AND (belong_type=1 OR belong_type=4 ) AND book_type<> 6 AND userid=?"
				+ " AND belong_type<>5";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 返回书架里所有未下载完成的教材集书籍
	 * 
	 * @param userId
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksInBookGroupForCloudNoThis(String userId,ArrayList<TextBook> books) {
		// The same selection as getAllTextBooksInBookGroupForCloud, narrowed to rows with
		// finished=0.
		String sql = "SELECT * FROM textbook WHERE download_type<>0 AND (belong_type=1 OR belong_type=4 ) AND book_type<> 6 AND userid=?"
				+ " AND finished=0 AND belong_type<>5";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}

	/**
	 * 返回所有存在本地的书籍
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksForLocal(ArrayList<TextBook> books) {
		// Keeps undeleted rows that are either download_type 0, or decompressed rows with
		// belong_type 1, 4 or 5, 3 with book_type 8, or 2 with book_type 7 and belong NULL.
		// local_created must be NULL, or 'yes' with book_type 8. belong_type 5 survives only with
		// book_type 11. The query is not filtered by user.
		String sql = "SELECT * FROM textbook WHERE (download_type=0 OR (download_type<>0 AND decompressed=1 AND (belong_type=1 OR belong_type=5 OR (belong_type=3 AND book_type=8 ) OR belong_type=4 OR (belong_type=2 AND book_type=7 AND belong IS NULL )))) AND isdeleted=0 AND (local_created IS NULL OR (local_created = 'yes' AND book_type = 8)) AND (belong_type<>5 OR book_type = 11)";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					Log.i("", "get local book &&&&&&&&&&&: " + textbook.getBookName());
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取本地教材失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	public ArrayList<TextBook> getAllDownloadingBook(ArrayList<TextBook> books) {
		// Selects every row flagged isDowding=1, regardless of user, deletion or download state.
		String sql = "SELECT * FROM textbook where isDowding = 1";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					Log.i("", "get local book &&&&&&&&&&&: " + textbook.getBookName());
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取本地教材失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 更新downBook
	 * @param bookId
	 * @param value	0：不是正在更新的书    1：正在更新的书
	 */
	public boolean updateDownBook(String bookId, int value) {
		// Sets isDowding for every row with this id. It returns true only when at least one row
		// changed, and false for no match or an exception.
		ContentValues cv = new ContentValues();
		cv.put("isDowding", value);
		boolean flag = false;
		try {
			flag = (getWritableDatabase().update("textbook", cv, "textbook_id=?", new String[] { String.valueOf(bookId) }) > 0);
		} catch (Exception e) {
			Log.i("MyDownloadActivity", "==========异常===");
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 根据文件地址更新downBook
	 * @param fileUrl
	 * @param value	0：不是正在更新的书    1：正在更新的书
	 */
	public boolean updateDownBookByUrl(String fileUrl, int value) {
		// Same as updateDownBook but keyed on file_url, so every row sharing that URL changes
		// together.
		ContentValues cv = new ContentValues();
		cv.put("isDowding", value);
		boolean flag = false;
		try {
			flag = (getWritableDatabase().update("textbook", cv, "file_url=?", new String[] { String.valueOf(fileUrl) }) > 0);
		} catch (Exception e) {
			Log.i("MyDownloadActivity", "==========异常===");
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取属于该云端多文件且未被剔除的书籍
	 * 
	 * @param userId
	 * @param searchkey
	 * @param books
	 */
	public ArrayList<TextBook> getAllBooksForCloudMultiFiles(String userId, String searchkey, ArrayList<TextBook> books) {
		// Both patterns wrap the key as %key,%. belong must contain "key,", and not_belong must
		// either lack it or be NULL, because NOT LIKE on NULL is not true in SQL. For example, key
		// 7 matches belong "3,7,".
		String sql = "SELECT * FROM textbook WHERE download_type<> 0 AND belong LIKE ?"
				+ " AND (not_belong NOT LIKE ? OR not_belong IS NULL ) AND userid=?"
				+ " AND belong_type<>5";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + searchkey + ",%",
					"%" + searchkey + ",%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 获取属于该云端多文件且未被剔除的书籍，按日期倒序
	 * 
	 * @param userId
	 * @param searchkey
	 * @param books
	 */
	public synchronized ArrayList<TextBook> getAllTextBooksForCloudMultiFiles(String userId, String searchkey, ArrayList<TextBook> books) {
		// Synchronized on this instance. It keeps belong_type 5 only with book_type 11, and orders
		// the rows newest first by date before the post-filter below.
		String sql = "SELECT * FROM textbook WHERE download_type<> 0 AND belong LIKE ?"
				+ " AND (not_belong NOT LIKE ? OR not_belong IS NULL ) AND userid=?"
				+ " AND ( belong_type<>5 OR ( belong_type=5 AND book_type=11 ))";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql+"  order by date desc", new String[] { "%" + searchkey + ",%",
					"%" + searchkey + ",%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}
			
			if (books.size() >0) {
				// 剔除被指定不属于该多文件的书籍
				ArrayList<TextBook> bookss = getBooksForCloudMultiFiles(userId,searchkey,books); 
				books.clear();
				for (TextBook textBook : bookss) {
					books.add(textBook);
				}
				bookss.clear();
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 获取需要剔除的云端多文件包
	 * 
	 * @param userId
	 * @param searchLessonId
	 * @param books
	 */
	public ArrayList<TextBook> getNotBelongBooksForCloudMultiFiles(String userId, String searchLessonId, ArrayList<TextBook> books) {
		// Finds the user's rows whose not_belong contains "lessonId,", skipping belong_type 5 and
		// download_type 0.
		String sql = "SELECT * FROM textbook WHERE download_type<> 0 AND not_belong LIKE ?"
				+ " AND userid=? AND belong_type<>5";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { "%" + searchLessonId + ",%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取云端书籍失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * 从books中去掉被指定不属于该多文件的书籍
	 * 
	 * @param userId
	 * @param searchkey
	 * @param books
	 * @return
	 */
	public ArrayList<TextBook> getBooksForCloudMultiFiles(String userId, String searchkey, ArrayList<TextBook> books) {
		
		// Runs a fresh not-belong query and collects its ids, then copies into a new list every
		// book whose id is not among them. The input list is not changed. For example, books with
		// ids A, B and C where B's row lists the key in not_belong give A and C.
		ArrayList<TextBook> notBelongBooks = getNotBelongBooksForCloudMultiFiles(userId, searchkey, new ArrayList<TextBook>());
		
		ArrayList<String> ids = new ArrayList<String>();
		for (TextBook textBook2 : notBelongBooks) {
			ids.add(textBook2.getTextBookId());
		}
		ArrayList<TextBook> arrayList = new ArrayList<TextBook>();
		
		for (TextBook textBook : books) {
			if(!ids.contains(textBook.getTextBookId())){
				arrayList.add(textBook);
			}
		}
		
		ids.clear();
		notBelongBooks.clear();
		
		return arrayList;
	}

	/**
	 * 获取该多文件中已解压的书籍
	 * @param userId
	 * @param searchkey
	 * @param books
	 */
	public ArrayList<TextBook> getAllTextBooksForLocalMultiFiles(String userId, String searchkey, ArrayList<TextBook> books) {
		// Selects the user's decompressed, undeleted rows whose belong contains "key,", skipping
		// belong_type 5.
		String sql = "SELECT * FROM textbook WHERE decompressed=1 AND isdeleted=0 AND belong LIKE ?"
				+ " AND userid=? AND belong_type<>5";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { "%" + searchkey + ",%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase","获取本地教材失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}

	/**
	 * 获取全部已经被授权的书籍
	 * 
	 * @param books
	 * @return
	 */
	public ArrayList<TextBook> getAccreditBooks(ArrayList<TextBook> books) {
		// Appends rows with accredit=1, isdeleted=0 and download_type=2 across all users.
		String sql = "SELECT * FROM textbook WHERE accredit=1 AND isdeleted=0 AND download_type=2";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	
	/**
	 * Uses the same filter as getAccreditBooks but keys a map by textbook_id with the user id as
	 * value. When ids repeat, the last row read wins.
	 */
	public HashMap<String, String> getAccreditBooksInfos() {
		HashMap<String, String> infos = new HashMap<String, String>();
		
		String sql = "SELECT * FROM textbook WHERE accredit=1 AND isdeleted=0 AND download_type=2";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					infos.put(textbook.getTextBookId(), textbook.getUserID());
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return infos;
	}
	
	/**
	 * 获取该分组的没有被删除的，并且被授权了的教材
	 * @param books
	 * @param groupName
	 * @return
	 */
	public ArrayList<TextBook> getAccreditAndUnDeleted(
			ArrayList<TextBook> books, String groupName) {
		// Appends the accredited, undeleted rows of the group, regardless of user.
		String sql = "SELECT * FROM textbook WHERE accredit=1 AND isdeleted=0 AND groupname=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(groupName) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textbook = getTextBookByCursor(cursor);
					books.add(textbook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}
	/**
	 * 查询该用户下所有书籍的Id
	 * @param uuids
	 * @param userid
	 * @return
	 */
	public ArrayList<String> getAllBookId(ArrayList<String> uuids,String userid) {
		// Maps each of the user's rows to a full TextBook just to take its id. The ids are
		// appended to the caller's list, duplicates included.
		String sql = "SELECT * FROM textbook WHERE userid=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userid) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					uuids.add(textBook.getTextBookId());
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uuids;
	}
	
	/**
	 * 查询该用户下所有书籍的信息
	 * @param userid
	 * @return
	 */
	public List<TextBook> getAllBookInf(String userid) {
		// Returns a new list of all the user's rows; on error, it holds whatever was read first.
		String sql = "SELECT * FROM textbook WHERE userid=?";

		List<TextBook> textBooks = new ArrayList<TextBook>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userid) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase",
					"根据教材id获取教材的名称失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}
	
	/**
	 * 检查该书是否存在
	 * @return
	 */
	public boolean checkBookHasExist(String textBookId) {
		// count(*) always gives one row, so the result is true exactly when some row has this id;
		// errors give false.
		int count = 0;
		boolean isHasData = false;
		String sql = " select count(*) from textbook where textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "checkBookHasExist" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public boolean checkIsBookExistByFileName(String fileName) {
		int count = 0;
		boolean isHasData = false;
		
		// Same existence check keyed on file_name.
		String sql = " select count(*) from textbook where file_name=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileName) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "checkIsBookExistByFileName" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	
	public boolean checkIsBookExistByLocalBookID(String localBookID) {
		int count = 0;
		boolean isHasData = false;
		
		// Same existence check keyed on local_book_name, which insertTextBook fills with the id
		// when no local name is set.
		String sql = " select count(*) from textbook where local_book_name=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(localBookID) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "checkIsBookExistByFileName" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public boolean checkIsBookDeletedByFileName(String fileName) {
		int count = 0;
		boolean isHasData = false;
		
		// count actually holds the isdeleted value of the first row with this file name, so the
		// result is true when that value is above 0. A missing row gives false.
		String sql = "select isdeleted from textbook where file_name=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileName) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "checkIsBookDeletedByFileName" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	
	public boolean checkIsBookDeletedByTextBookId(String textBookId) {
		int count = 0;
		boolean isHasData = false;
		
		// Same as checkIsBookDeletedByFileName but keyed on textbook_id; only the first matching
		// row's isdeleted is read.
		String sql = "select isdeleted from textbook where textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				return false;
			}
			if (count > 0) {
				isHasData = true;
			} else {
				isHasData = false;
			}
			return isHasData;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "checkIsBookDeletedByFileName" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * 更新该书的用户和授权信息
	 * @param bookId
	 * @param userId
	 * @param accredit
	 */
	public int updateTextbook(String bookId, String userId, int accredit) {
		// Changes only userid and accredit of the row with this id. It returns the number of rows
		// changed, or -1 when update throws.
		ContentValues cv = new ContentValues();

		cv.put("userid", userId);
		cv.put("accredit", accredit);

		try {
			return getWritableDatabase().update("textbook", cv, "textbook_id=?", new String[] { String.valueOf(bookId) });
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "updateTextbook更新出错" + e.getMessage());
			return -1;
		}
	}

	
	/**
	 * Name of the joined view; createViewStr creates it and getTextBookAuthorInf reads from it, so
	 * both must use this same name.
	 */
	public static final String viewName = "view";
	// 生成创建教材与授权信息联合视图的sql
	public static String createViewStr(){
		// Returns CREATE VIEW view AS SELECT textbook.* , iclass_batchcert.* FROM textbook JOIN
		// iclass_batchcert ON textbook.textbook_id = iclass_batchcert.uuid; and executes nothing
		// itself. As an inner join, the view only has textbooks that have a matching certificate
		// row.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE VIEW ");
		sb.append(viewName);
		sb.append(" AS SELECT ");
		sb.append("textbook");
		sb.append(".* , ");
		sb.append("iclass_batchcert");
		sb.append(".* FROM ");
		sb.append("textbook");
		sb.append(" JOIN ");
		sb.append("iclass_batchcert");
		sb.append(" ON ");
		sb.append("textbook");
		sb.append(".");
		sb.append("textbook_id");
		sb.append(" = ");
		sb.append("iclass_batchcert");
		sb.append(".");
		sb.append("uuid");
		sb.append(";");
		
		return sb.toString();
	}
	
	
	
	public void getTextBookAuthorInf(String bookId, String userid) {
		
		// Needs the view from createViewStr to exist. Each joined row matching the user and book
		// is mapped through getTextBookDetailedByCursor.
		String sql = "SELECT * FROM " + viewName + " WHERE userid=? AND textbook_id=?";

		List<TextBookDetailed> textBookDetailedsList = new ArrayList<TextBookDetailed>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(userid), String.valueOf(bookId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBookDetailed textBookDetailed = getTextBookDetailedByCursor(cursor);
					textBookDetailedsList.add(textBookDetailed);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "根据教材id获取教材的详细信息失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}
	
	
	/**
	 * Insert a book into db, 若数据库中已存在该book则仅仅更新数据
	 */
	synchronized public boolean insertTextBookOrUpdate(TextBook textBook) {
		// Writes the same columns as insertTextBook except that meta is included and file_count is
		// not. local_book_name again falls back to the id.
		ContentValues values = new ContentValues();
		values.put("textbook_id", textBook.getTextBookId());
		values.put("author", textBook.getAuthor());
		values.put("cover_name", textBook.getCoverName());
		values.put("cover_url", textBook.getCoverUrl());
		values.put("cover_local", textBook.getCoverLocal());
		values.put("date", textBook.getTime());
		values.put("decription", textBook.getDescription());
		values.put("download_type", textBook.getDownloadType());
		values.put("file_url", textBook.getFileUrl());
		values.put("finished", (short) textBook.getFinish());
		values.put("textbook_name", textBook.getTextBookName());
		values.put("groupname", textBook.getGroup());
		values.put("isdeleted", textBook.getIsDeleted());
		values.put("accredit", textBook.getHasAccredit());
		values.put("decompressed", textBook.getHasDeCompressed());
		values.put("netdiskpath", textBook.getNetDiskPath());
		values.put("userid", textBook.getUserID());
		values.put("mainxml", textBook.getMainxml());
		values.put("rate", textBook.getRate());
		values.put("useEndTime", textBook.getUseEndTime());
		values.put("beginDate", textBook.getBeginDate());
		values.put("endDate", textBook.getEndDate());
		values.put("endDateExtend", textBook.getEndDateExtend());
		values.put("cpUserId", textBook.getCpUserId());
		values.put("book_type", textBook.getBookType());
		values.put("file_name", textBook.getFileName());
		values.put("file_size", textBook.getFileSize());
		values.put("file_updatetime", textBook.getFileUpdatetime());
		values.put("need_update", textBook.getNeedUpdate());
		values.put("read_progress", textBook.getReadProgress());
		values.put("belong_type", textBook.getBelongType());
		values.put("belong", textBook.getBelong());
		values.put("desc_version", textBook.getDescVersion());
		values.put("book_order", textBook.getOrder());
		values.put("book_order_new", textBook.getBookOrder());
		values.put("file_version", textBook.getFileVersion());
		values.put("need_update1", textBook.getNeedUpdate1());
		values.put("desc_version1", textBook.getDescVersion1());
		values.put("file_version1", textBook.getFileVersion1());
		values.put("not_belong", textBook.getNotBelong());
		values.put("local_created", textBook.getLocalCreated());
		values.put("meta", textBook.getMeta());
		values.put("relatedId", textBook.getRelatedId());
        values.put("shareUrl", textBook.getShareUrl());
		if (textBook.getLocalBookName() != null) {
			values.put("local_book_name", textBook.getLocalBookName());
		} else {
			values.put("local_book_name", textBook.getTextBookId());
		}
		Cursor cursor = null;
		try {
			// Checks for an existing id, then inserts or updates every put column. Being
			// synchronized keeps the check and the write from interleaving with other synchronized
			// calls on this instance. Insert counts as success only for a row id above 0, and
			// update only when at least one row changed.
			cursor = getReadableDatabase().query("textbook", new String[]{"textbook_id"}, "textbook_id=?",
					new String[] { String.valueOf(textBook.getTextBookId()) }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					long rowValue = getWritableDatabase().insert("textbook", null, values);
					return rowValue > 0;
				} else {
					int update = getWritableDatabase().update("textbook", values, "textbook_id=?",
							new String[] { String.valueOf(textBook.getTextBookId()) });
					return update > 0;
				}
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "插入或者修改错误");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the cursor is null or any step throws.
		return false;
	}
	
	public boolean updateTextBookGroup(String groupName,String newGroupName){
		// Renames a group by moving every row from groupName to newGroupName. It returns true even
		// when no row had the old name.
		String sql =  "update textbook set groupname=? where groupname=?";
		
		try {
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(newGroupName), String.valueOf(groupName) });
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "updateTextBookGroup error!");
			e.printStackTrace();
			return false;
		}
	}
	
	public ArrayList<TextBook> getSearchLocalBooks(String userId,String likeStr) {
		
		// Searches the user's undeleted rows whose name contains likeStr. It keeps local imports
		// (download_type 0) and decompressed downloads, and excludes belong_type 5.
		String sql = "SELECT * FROM textbook WHERE (download_type=0 OR (download_type<>0 AND decompressed=1 )) AND textbook_name LIKE ? AND userid=? AND isdeleted=0 AND belong_type<>5";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + likeStr + "%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}

	public ArrayList<TextBook> getSearchLocalMultiFiles(String userId,String textBookId,String textBookName) {
		// Searches the user's decompressed, undeleted multi-file members whose name contains
		// textBookName and whose belong contains "textBookId,".
		String sql = "SELECT * FROM textbook WHERE download_type<>0 AND decompressed=1  AND textbook_name LIKE ? AND userid=? AND belong LIKE ? AND isdeleted=0 AND belong_type<>5";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + textBookName + "%",
					String.valueOf(userId), "%" + textBookId + ",%" });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}
	
	public ArrayList<TextBook> getSearchCloudMultiFiles(String userId,String textBookId,String textBookName) {
		// Same as getSearchLocalMultiFiles without the decompressed requirement, so members not
		// yet unpacked are included.
		String sql = "SELECT * FROM textbook WHERE download_type<>0 AND textbook_name LIKE ? AND userid=? AND belong LIKE ? AND isdeleted=0 AND belong_type<>5";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + textBookName + "%",
					String.valueOf(userId), "%" + textBookId + ",%" });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}
	
	public ArrayList<TextBook> getSearchAllCloudBooks(String userId,String likeStr) {
		// Searches the user's undeleted rows with non-zero download_type by name, excluding
		// belong_type 5.
		String sql = "SELECT * FROM textbook WHERE textbook_name LIKE ? AND download_type<> 0 AND userid=? AND isdeleted=0 AND belong_type<>5";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + likeStr + "%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}
	
	public ArrayList<TextBook> getSearchAllBooks(String userId,String likeStr) {
		// Searches all of the user's undeleted rows by name. belong_type 5 is kept only with
		// book_type 11.
		String sql = "SELECT * FROM textbook WHERE textbook_name LIKE ? AND userid=? AND isdeleted=0 AND (belong_type<>5 OR book_type = 11)";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + likeStr + "%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}
	
	public ArrayList<TextBook> getSearchCloudBooks(String userId, String bookName) {
		// Searches the user's downloaded-type rows that are not decompressed, by name, excluding
		// belong_type 5. Deleted rows are not excluded.
		String sql = "SELECT * FROM textbook WHERE download_type<>'0' AND decompressed='0' AND textbook_name LIKE ? AND userid=? AND belong_type<>5";
		ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { "%" + bookName + "%", String.valueOf(userId) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TextBook textBook = getTextBookByCursor(cursor);
					textBooks.add(textBook);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return textBooks;
	}


	/**
	 * 获取该Id对应文件地址的后缀名（包含"."）
	 * 
	 * @param textBookId
	 * @return
	 */
	private String getFileExt(String textBookId) {
		String extStr = "";
		String sql = "select file_url from textbook where textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				extStr = cursor.getString(0);
			}
		} catch (Exception e) {
			LogTag.e("DPSSQLiteDatabase", "getFileExt 出错！");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return extStr.substring(extStr.lastIndexOf("."));
	}
	
	/**
	 * 获取该Id的书籍在本地的存放路径
	 * @param textBookId
	 * @return 书籍路径，找不到或出错时返回 null
	 */
	public String getTextBookLocalPath(String textBookId) {
		// The type is looked up first, because both the folder and whether an extension is
		// appended depend on it. For example, folder F, local_book_name "abc", type 3 and file_url
		// ending ".epub" give F + "abc.epub", while type 0 gives F + "abc".
		String filePath = null;
		int textBookType = getTextBookType(textBookId);
		//获取不同类型的教材的存放位置
		String folderPath = FileHelper.getBookLocalPath(textBookType);
		// An id with no row (type -1) or a type FileHelper has no folder for ends the lookup with
		// null before any path query.
		if(textBookType==-1||folderPath==null){
			return null;
		}
		
		String sql = "select local_book_name from textbook where textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				if(textBookType==0){
					filePath = folderPath + cursor.getString(0);
				}else{
					// getFileExt opens its own cursor while this one is still open. Any exception
					// it throws lands in the catch below and leaves filePath null.
					filePath = folderPath + cursor.getString(0)+getFileExt(textBookId);
				}
			}
		} catch (Exception e) {
			LogTag.e("DPSSQLiteDatabase", "getTextBookLocalPath 出错！");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filePath;
	}
	/**
	 * 根据传入的书籍id，获取其书籍类型
	 * @param textBookId
	 * @return 找不到或出错时返回 -1
	 */
	public int getTextBookType(String textBookId) {
		// Returns the first matching row's book_type. A missing row returns -1 right away, and a
		// query error also leaves -1.
		int result = -1;
		String sql = "select book_type from textbook where textbook_id=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(textBookId) });
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}else{
				return -1;
			}
		} catch (Exception e) {
			LogTag.e("DPSSQLiteDatabase", "getTextBookLocalPath 出错！");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 根据文件的名称，在数据库中查找对应的书籍信息
	 * @param fileName
	 * @return
	 */
	public TextBook getTextBookByFileName(String fileName) {
		// Maps only the first row with this file name and returns null when none exists or the
		// query fails.
		TextBook book = null;
		String sql = "SELECT * FROM textbook WHERE file_name=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileName) });
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null && cursor.moveToFirst()) {
					TextBook textbook = getTextBookByCursor(cursor);
					book = textbook;
				}
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return book;
	}
	
	/**
	 * 根据本地书名，在数据库中查找对应的书籍信息
	 * @param localBookID
	 * @return
	 */
	public TextBook getTextBookByLocalBookName(String localBookID) {
		// Looks up by local_book_name, which holds the id when no local name was given at insert.
		// Only the first match is mapped.
		TextBook book = null;
		String sql = "SELECT * FROM textbook WHERE local_book_name=?";

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(localBookID) });
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null && cursor.moveToFirst()) {
					TextBook textbook = getTextBookByCursor(cursor);
					book = textbook;
				}
			}

		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "getSearchBooks error!");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return book;
	}
	
	/**
	 * 事务开启
	 */
	synchronized public void beginTransaction(){
		// Starts a transaction on the writable database and must be paired with endTransaction. A
		// failure to start is only logged.
		try {
			getWritableDatabase().beginTransaction();
		} catch (Exception e) {
			Log.i("DPSSQLiteDatabase", "开启事务失败");
			e.printStackTrace();
		}

	}

	/**
	 * 事务的结束
	 */
	synchronized public void endTransaction(){
		// Always marks the transaction successful before ending it, so every write since
		// beginTransaction is committed. That includes writes from methods that swallowed their
		// own exceptions. The finally block then ends the transaction and closes the database
		// through the inherited close().
		try {
			getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("DPSSQLiteDatabase", "结束事务失败");
			e.printStackTrace();
		} finally {
			getWritableDatabase().endTransaction();
			close();
		}
	}

}
