/*
 * Reads and writes per-user annotations in the annotation table, keyed by user, textbook and page
 * number. A row with recordNo 0 holds a page's own annotation. insertAnnotationInPage looks that
 * row up and either rewrites it through updateByCursor or adds a new row through insert, which
 * gives it a random UUID as id. getVideosFromPage lists rows that have a non-zero recordNo and
 * recordOrder 0. The readers that return annotations map rows through getAnnotationByCursor, and
 * the methods that open the database catch failures, log them and report false or null.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cf.entity.Annotation;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AnnotationSQLiteDatabase extends DPSSQLiteDatabase {

	public AnnotationSQLiteDatabase(Context context) {
		super(context);
	}

	/*
	 * @方法	:deleteAnnotationByID
	 * @描述	:根据用户书本ID 及 页码，删除批注
	 * @参数	:String userID, String textbookID, int pageNumber
	 * @返回值	:boolean
	 */
	public boolean deleteAnnotationByID(String userID, String textbookID, int pageNumber){
		// Only the page's own row (recordNo 0) is deleted, and numbered records on the same page
		// stay. pageNumber is an int and is spliced into the SQL text, while the two IDs are bound
		// as arguments.
		boolean isSuccess = false;
		String sql = "DELETE FROM annotation WHERE user_id=? " + "AND " + "textbook_id=? "
				+ "AND " + "pageNum=" + pageNumber + " AND recordNo=0";
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[]{String.valueOf(userID), String.valueOf(textbookID)});
			// True means only that execSQL did not throw, so deleting a page that has no row also
			// returns true.
			isSuccess = true;
			LogTag.i("DPSSQLiteDatabase", "note_widget删除批注成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "note_widget删除批注失败！");
		}
		return isSuccess;
	}
	
	/*
	 * @方法	:getVideosFromPage
	 * @描述	:根据用户书本ID 及 页码，获取批注
	 * @参数	:String userID, String textbookID, int pageNumber
	 * @返回值	:List<Annotation> - 批注列表
	 */
	public List<Annotation> getVideosFromPage(String userID, String textbookID, int pageNumber){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Selects the numbered records (recordNo != 0) with recordOrder 0 on one page, highest
		// recordNo first, for example records 3, 2, 1.
		String sql = "SELECT * FROM annotation WHERE user_id=? " + "AND " +
				"textbook_id = ? " + "AND " + "pageNum=" + pageNumber + " " + "AND " +
				 "recordOrder=0" + " " + "AND " + "recordNo!=0 ORDER BY recordNo DESC";
        
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(userID), String.valueOf(textbookID)});
            
            if(cursor != null && cursor.moveToFirst()) {
            	List<Annotation> list = new ArrayList<Annotation>();
                do {
                	Annotation bean = getAnnotationByCursor(cursor);
                    list.add(bean);
                } while(cursor.moveToNext());
                // The list is built only when at least one row matched, and the finally block
                // still closes the cursor on this early return.
                return list;
            }
        } catch(Exception e) {
        	LogTag.w("Annotation", "getVideosFromPage");
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        // Reached when nothing matched or the query failed, so callers get null rather than an
        // empty list.
        return null;
	}
	
	/*
	 * @方法	:getAnnotationsFromTextBook
	 * @描述	:书本ID，获取书籍页面为批注的批注列表
	 * @参数	:String userID, String textbookID
	 * @返回值	:List<Annotation> - 批注列表
	 */
	public List<Annotation> getAnnotationsFromTextBook(String userID, String textbookID){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// Returns the recordNo 0 row of every page of the book for this user, in ascending
			// page order.
			cursor = db.query("annotation", null, "user_id=? AND textbook_id=?" + " AND " + "recordNo =0",
	                new String[]{String.valueOf(userID), String.valueOf(textbookID)}, null, null, "pageNum ASC");
			
			if(cursor != null && cursor.moveToFirst()) {
            	List<Annotation> list = new ArrayList<Annotation>();
                do {
                	Annotation bean = getAnnotationByCursor(cursor);
                    list.add(bean);
                } while(cursor.moveToNext());
                return list;
            }
		} catch (Exception e) {
			LogTag.w("Annotation", "getAnnotationsFromTextBook");
		}finally {
			if(cursor != null) {
		         cursor.close();
		     }
		}
		return null;
	}
	
	/*
	 * @方法	:updateByCursor
	 * @描述	:根据Cursor，更新批注
	 * @参数	:Cursor cursor, Annotation annotation
	 * @返回值	:boolean
	 */
	public boolean updateByCursor(Cursor cursor, Annotation annotation){
		// The cursor must already sit on a row of the annotation table, and its id column picks
		// the row to overwrite. The cursor is neither moved nor closed here, so the caller still
		// owns it.
		int rowID = 0;
		try{
			String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
	    	
			// Every column except id is rewritten from the annotation, so the row takes the
			// annotation's page, user and book values even if they differ from the cursor's row.
			ContentValues values = new ContentValues();
	    	values.put("bitmap", annotation.getBitmap());
	    	values.put("meta", annotation.getMeta());
	    	values.put("pageNum", annotation.getPageNum());
	    	values.put("user_id", annotation.getUserID());
	    	values.put("recordNo", annotation.getRecordNo());
	    	values.put("recordOrder", annotation.getRecordOrder());
	    	values.put("shapes", annotation.getShapes());
	    	// shareState is stored as 1 or 0, and getAnnotationByCursor reads it back as true when
	    	// it is greater than 0.
	    	values.put("shareState", (short)(annotation.isShareState() ? 1 : 0));
	    	values.put("textbook_id", annotation.getBookID());
	    	
			SQLiteDatabase db = getWritableDatabase();
			rowID = db.update("annotation", values, "id=?", new String[]{String.valueOf(id)});
		}catch(Exception e){
			LogTag.w("Annotation", "updateByCursor");
			return false;
		}
		// update returns the number of rows changed, so false also covers an id that no longer
		// exists.
		return rowID > 0 ? true : false;
	}
	
	/*
	 * @方法	:insertAnnotationInPage
	 * @描述	:插入(或更新)页面中的批注
	 * @参数	:Annotation annotation
	 * @返回值	:boolean
	 */
	public boolean insertAnnotationInPage(Annotation annotation){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// Finds this user's existing recordNo 0 row for the book and page, and the result
			// decides between update and insert.
			cursor = db.query("annotation", null, "textbook_id=? AND pageNum=" + annotation.getPageNum()
					+ " AND " + "user_id=? AND recordNo =0",
					new String[]{String.valueOf(annotation.getBookID()), String.valueOf(annotation.getUserID())},
					null, null, null);
			if(cursor != null && cursor.moveToFirst()) {
				// For example, when page 5 is saved twice with recordNo 0, the first call inserts
				// a row, and the second call finds that row here and overwrites it in place.
				if (updateByCursor(cursor, annotation)) {
					cursor.close();
                    return true;
                }else{
                	cursor.close();
                    return false;
                }
            }
			// No page row matched, so a new one is added with a fresh UUID as its id.
			cursor.close();
			return insert(annotation);
		} catch (Exception e) {
			LogTag.w("Annotation", "insertAnnotationInPage");
		}
		return false;
	}
	
	/*
	 * @方法	:isHavingAnnotationInPage
	 * @描述	:判断该页面中，批注是否存在
	 * @参数	:String userID, String textbookID, int pageNumber
	 * @返回值	:boolean
	 */
	public boolean isHavingAnnotationInPage(String userID, String textbookID, int pageNumber){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The page counts as present as soon as one recordNo 0 row matches, and the cursor is
			// closed on both the found and the not-found paths.
			cursor = db.query("annotation", null, "textbook_id=? AND pageNum="+ pageNumber + " " +
					"AND user_id=?" + " AND recordNo=0",
					new String[]{String.valueOf(textbookID), String.valueOf(userID)}, null, null, null);
			 if(cursor != null && cursor.moveToFirst()) {
				cursor.close();
	            return true;
			 }
		} catch (Exception e) {
			LogTag.w("Annotation", "isHavingAnnotationInPage");
		}
		if(cursor != null){
			cursor.close();
		}
		return false;
	}
	
	/*
	 * @方法	:getAnnotationByPage
	 * @描述	:根据书籍ID 及 页码，获取批注
	 * @参数	:String userID, String textbookID, int pageNumber
	 * @返回值	:Annotation
	 */
	public Annotation getAnnotationByPage(String userID, String textbookID, int pageNumber){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// Uses the same filter as isHavingAnnotationInPage, and only the first matching row is
			// mapped and returned.
			cursor = db.query("annotation", null, "textbook_id=? AND pageNum="+ pageNumber + " " +
					"AND user_id=?" + " AND recordNo=0",
					new String[]{String.valueOf(textbookID), String.valueOf(userID)}, null, null, null);
			
			if(cursor != null && cursor.moveToFirst()) {
				Annotation annotation = getAnnotationByCursor(cursor);
				if(annotation != null){
					cursor.close();
					return annotation;
				}
            }
			cursor.close();
		} catch (Exception e) {
			LogTag.w("Annotation", "getAnnotationByPage");
		}
		// null means either no row matched or querying or mapping failed.
		return null;
	}
	
	/*
	 * @方法	:getAnnotationByCursor
	 * @描述	:根据Cursor，获取批注对象
	 * @参数	:Cursor cursor
	 * @返回值	:Annotation
	 */
	public Annotation getAnnotationByCursor(Cursor cursor){
		// Maps the cursor's current row without moving it. Each column is looked up by name, so a
		// missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which the
		// callers in this class catch.
		Annotation item = new Annotation();
		item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
		item.setBookID(cursor.getString(cursor.getColumnIndexOrThrow("textbook_id")));
		item.setPageNum(cursor.getInt(cursor.getColumnIndexOrThrow("pageNum")));
		item.setRecordNo(cursor.getInt(cursor.getColumnIndexOrThrow("recordNo")));
		item.setRecordOrder(cursor.getInt(cursor.getColumnIndexOrThrow("recordOrder")));
		item.setShareState((cursor.getShort(cursor.getColumnIndexOrThrow("shareState")) > 0) ? true : false);
        item.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
        item.setShapes(cursor.getString(cursor.getColumnIndexOrThrow("shapes")));
        item.setMeta(cursor.getString(cursor.getColumnIndexOrThrow("meta")));
        item.setBitmap(cursor.getBlob(cursor.getColumnIndexOrThrow("bitmap")));
		return item;
	}

	/*
	 * @方法	:insert
	 * @描述	:插入批注
	 * @参数	:Annotation annotation
	 * @返回值	:boolean
	 */
	private boolean insert(Annotation annotation){
		ContentValues values = new ContentValues();
        // A new random UUID is made on each call, so every insert creates a distinct row and any
        // id already set on the annotation is not used.
        values.put("id", UUID.randomUUID().toString());
        values.put("bitmap", annotation.getBitmap());
        values.put("meta", annotation.getMeta());
        values.put("pageNum", annotation.getPageNum());
        values.put("recordNo", annotation.getRecordNo());
        values.put("recordOrder", annotation.getRecordOrder());
        values.put("shapes", annotation.getShapes());
        values.put("user_id", annotation.getUserID());
        values.put("shareState", (short)(annotation.isShareState() ? 1 : 0));
        values.put("textbook_id", annotation.getBookID());
        
		try {
			LogTag.i("DPSSQLiteDatabase", "annotation插入数据成功!");
			SQLiteDatabase db = getWritableDatabase();
			// SQLiteDatabase.insert returns the new row ID, or -1 on error, so only a positive ID
			// counts as success.
			return db.insert("annotation", null, values) > 0;
		} catch (Exception e) {
			LogTag.i("DPSSQLiteDatabase", "annotation插入数据失败！");
		}
		return false;
	}
}
