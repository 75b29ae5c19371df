/*
 * Stores and reads sale book records in the salebook table through the helper inherited from
 * DPSSQLiteDatabase, mapping each SaleBook field to a column by hand. Writes go through
 * insertOrUpdate, which first calls getSaleBookById to choose between insert and update. Every
 * reader builds its objects with getSaleBookByCursor, so the column names in both mappings must
 * stay in step with the table. The module lookups return null when nothing matches, while
 * getSaleBooks returns an empty list, so callers must handle both shapes.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class SaleBookSQLiteDatabase extends DPSSQLiteDatabase{

	public SaleBookSQLiteDatabase(Context context) {
		super(context);
	}
	/**
	 * Returns true when a row was written. Insert yields the new row id, which is positive on
	 * success, and update yields the count of changed rows. The existence check and the write run
	 * under this instance's lock, so two callers sharing one instance cannot both decide to insert
	 * the same id.
	 */
	public synchronized boolean insertOrUpdate(SaleBook saleBook){
    	boolean result = false;
    	ContentValues cv = new ContentValues();
    	cv.put("salebook_id", saleBook.getSaleBookId());
    	cv.put("salebook_name", saleBook.getSaleBookName());
    	cv.put("cover_name", saleBook.getCoverName());
    	cv.put("cover_url", saleBook.getCoverUrl());
    	cv.put("cover_local", saleBook.getCoverLocal());
    	cv.put("decription", saleBook.getDescription());
    	cv.put("groupname", saleBook.getGroup());
    	cv.put("book_type", saleBook.getBookType());
    	cv.put("author", saleBook.getAuthor());
    	cv.put("price", saleBook.getPrice());
    	cv.put("moduleId", saleBook.getModuleId());
		cv.put("subModuleId", saleBook.getSubModuleId());
		cv.put("orderNo", saleBook.getOrderNo());
		cv.put("resourceForm", saleBook.getResourceForm());
		// A null result means either that no row has this id or that the lookup itself failed, so
		// a failed read also leads to an insert attempt.
		if (this.getSaleBookById(saleBook.getSaleBookId()) == null){
			//insert
			try {
				LogTag.i("DPSSQLiteDatabase", "salebook插入数据成功!");	
				result = getWritableDatabase().insert("salebook", null, cv)>0;
			} catch (Exception e) {
				result = false;
				LogTag.i("DPSSQLiteDatabase", "salebook插入数据失败！");				
			}
		}else{
			//update
			result = getWritableDatabase().update("salebook", cv, "salebook_id=?", new String[]{String.valueOf(saleBook.getSaleBookId())})>0;
		}
		return result;
	}
	/**
	 * Returns true whenever execSQL does not throw, even when no row had the id, since execSQL
	 * reports no row count.
	 */
	public synchronized boolean deleteSaleBook(String saleBookId){
		String sql = "DELETE FROM salebook WHERE salebook_id=?";
		boolean result = false;
		try {
			getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(saleBookId)});
			result = true;
			LogTag.i("DPSSQLiteDatabase", "salebook删除记录成功！");		
		} catch (Exception e) {
			result = false;
			LogTag.w("DPSSQLiteDatabase", "salebook删除记录失败！");		
		}
		return result;
	}
	/**
	 * String.valueOf turns a null id into the text "null", so a null argument searches for that
	 * literal rather than failing. Any exception, including a missing column in
	 * getSaleBookByCursor, makes this return null.
	 */
	public synchronized SaleBook getSaleBookById(String saleBookId){
		String sql = "SELECT * FROM salebook WHERE salebook_id=?";
		SaleBook result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(saleBookId)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			List<SaleBook> list = new ArrayList<SaleBook>();
			do {
				list.add(this.getSaleBookByCursor(c));
			}while(c.moveToNext());
			// Setting c to null after closing keeps the finally block from closing the cursor a
			// second time.
			try {c.close(); c = null;} catch (Exception e) {}			
			// If several rows share the id, only the first one read is returned.
			return (list == null || list.isEmpty())?null:list.get(0);
		} catch (Exception e1) {		
			return result;
		}finally{
			if(c != null){ c.close(); }
		}	
	}
	/**
	 * getColumnIndexOrThrow throws when a column name is absent, so renaming a column here or in
	 * the table sends every caller into its catch. book_type is read as an int, and every other
	 * field is read as a string.
	 */
	private synchronized SaleBook getSaleBookByCursor(Cursor c){
		SaleBook saleBook = new SaleBook();
		saleBook.setSaleBookId(c.getString(c.getColumnIndexOrThrow("salebook_id")));
		saleBook.setSaleBookName(c.getString(c.getColumnIndexOrThrow("salebook_name")));
		saleBook.setCoverName(c.getString(c.getColumnIndexOrThrow("cover_name")));
		saleBook.setCoverUrl(c.getString(c.getColumnIndexOrThrow("cover_url")));
		saleBook.setCoverLocal(c.getString(c.getColumnIndexOrThrow("cover_local")));
		saleBook.setDescription(c.getString(c.getColumnIndexOrThrow("decription")));
		saleBook.setGroup(c.getString(c.getColumnIndexOrThrow("groupname")));
		saleBook.setBookType(c.getInt(c.getColumnIndexOrThrow("book_type")));
		saleBook.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
		saleBook.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
		saleBook.setModuleId(c.getString(c.getColumnIndexOrThrow("moduleId")));
		saleBook.setSubModuleId(c.getString(c.getColumnIndexOrThrow("subModuleId")));
		saleBook.setOrderNo(c.getString(c.getColumnIndexOrThrow("orderNo")));
		saleBook.setResourceForm(c.getString(c.getColumnIndexOrThrow("resourceForm")));
		return saleBook;
	}
	/**
	 * Never returns null: the list is empty when the table has no rows, or holds the rows read
	 * before a failure, which is only logged.
	 */
	public synchronized List<SaleBook> getSaleBooks(){
		List<SaleBook> list = new ArrayList<SaleBook>();
		SaleBook saleBook = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().query("salebook", null,  null, null, null, null, "orderNo ASC");
			if(c!=null && c.moveToFirst()){
				do{
					saleBook = this.getSaleBookByCursor(c);
					list.add(saleBook);					
				}while(c.moveToNext());
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取集合失败！");
		}finally{
			if(c != null){ c.close(); }
		}
		return list;
	}

	/** 由一级模块和子模块查询所有销售书目 */
	public synchronized List<SaleBook> getSaleBooksByModuleIds(String moduleId, String subModuleId){
		String sql = "SELECT * FROM salebook WHERE moduleId=? AND subModuleId=? ORDER BY orderNo ASC";
		// Stays null when no row matches or on any exception, so an empty match is never returned
		// as an empty list.
		List<SaleBook> result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(moduleId), String.valueOf(subModuleId)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			result = new ArrayList<SaleBook>();
			do {
				result.add(this.getSaleBookByCursor(c));
			}while(c.moveToNext());
			try {c.close();} catch (Exception e) {}
		} catch (Exception e) {
			result = null;
		}finally{
			if(c != null){ c.close(); }
		}	
		return result;
	}

	/** 由子模块查询所有销售书目 */
	public List<SaleBook> getSaleBooksByModuleId(String subModuleId){
		String sql = "SELECT * FROM salebook WHERE subModuleId=?"
						+" ORDER BY orderNo ASC";
		List<SaleBook> result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(subModuleId)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			result = new ArrayList<SaleBook>();
			do {
				result.add(this.getSaleBookByCursor(c));
			}while(c.moveToNext());
			try {c.close();} catch (Exception e) {}
		} catch (Exception e) {
			result = null;
		}finally{
			if(c != null){ c.close(); }
		}	
		return result;
	}
	/** 由子模块查询所有销售书目(最大显示数量) */
	public List<SaleBook> getSaleBooksByModuleId(String subModuleId, int maxNum){
		if (maxNum <= 0){
			return null;
		}
		// maxNum is appended as an integer literal, so maxNum 5 produces "... ORDER BY orderNo ASC
		// LIMIT 5" and at most five rows come back.
		String sql = "SELECT * FROM salebook WHERE subModuleId=?"
						+" ORDER BY orderNo ASC"
						+ "  LIMIT " + maxNum;
		List<SaleBook> result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(subModuleId)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			result = new ArrayList<SaleBook>();
			do {
				result.add(this.getSaleBookByCursor(c));
			}while(c.moveToNext());
			try {c.close();} catch (Exception e) {}
		} catch (Exception e) {
			result = null;
		}finally{
			if(c != null){ c.close(); }
		}	
		return result;
	}

	/** 清除指定子模块的销售书目 */
    public synchronized void clearDataBySubModuleId(String subModuleId){
    	String sql = "delete from salebook WHERE subModuleId=?";
    	getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(subModuleId)});
    }
	
    /**
     * Removes every row but keeps the table, so later inserts work without re-creating it.
     */
    public synchronized void clearTableData(){
    	String sql = "delete from salebook";
    	getWritableDatabase().execSQL(sql);
    }
}
