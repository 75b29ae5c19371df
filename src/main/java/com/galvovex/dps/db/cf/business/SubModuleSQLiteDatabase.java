/*
 * Keeps sub-module records in the submodule table, keyed by id and grouped under a parent
 * module_id, through the helper inherited from DPSSQLiteDatabase. insertOrUpdate probes
 * getModuleById to choose between insert and update on id. All readers turn rows into SubModule
 * objects with getModuleByCursor, so its column names must match those written in insertOrUpdate.
 * The list readers return an empty list when nothing matches or a query fails, whereas
 * getModuleById returns null.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class SubModuleSQLiteDatabase extends DPSSQLiteDatabase{

	public SubModuleSQLiteDatabase(Context context) {
		super(context);
	}
	/**
	 * Returns true when insert gives a positive row id or update changes at least one row. A
	 * failing insert becomes false, but an exception from update propagates to the caller.
	 */
	public synchronized boolean insertOrUpdate(SubModule subModule){
    	boolean result = false;
    	ContentValues cv = new ContentValues();
    	cv.put("id", subModule.getId());
    	cv.put("module_id", subModule.getModuleId());
    	cv.put("tagName", subModule.getTagName());
    	cv.put("columnCode", subModule.getColumnCode());
    	cv.put("columnName", subModule.getColumnName());
    	cv.put("moduleName", subModule.getModuleName());
    	cv.put("ison", subModule.getIson());
		cv.put("orderno", subModule.getOrderNo());
		// A null here covers both a missing row and a failed read, and either one leads to an
		// insert.
		if (this.getModuleById(subModule.getId()) == null){
			//insert
			try {
				LogTag.i("DPSSQLiteDatabase", "submodule插入数据成功!");	
				result = getWritableDatabase().insert("submodule", null, cv)>0;
			} catch (Exception e) {
				result = false;
				LogTag.i("DPSSQLiteDatabase", "submodule插入数据失败！");				
			}
		}else{
			//update
			result = getWritableDatabase().update("submodule", cv, "id=?", new String[]{String.valueOf(subModule.getId())})>0;
		}
		return result;
	}
	/**
	 * Reports true as long as execSQL does not throw, even if no row had this id.
	 */
	public synchronized boolean deleteModule(String id){
		String sql = "DELETE FROM submodule WHERE id=?";
		boolean result = false;
		try {
			getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(id)});
			result = true;
			LogTag.i("DPSSQLiteDatabase", "submodule删除记录成功！");		
		} catch (Exception e) {
			result = false;
			LogTag.w("DPSSQLiteDatabase", "submodule删除记录失败！");		
		}
		return result;
	}
	/**
	 * Returns the first row read for the id, or null on no match or on any exception. A null id
	 * becomes the text "null" through String.valueOf.
	 */
	public SubModule getModuleById(String id){
		String sql = "SELECT * FROM submodule WHERE id=?";
		SubModule result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			List<SubModule> list = new ArrayList<SubModule>();
			do {
				list.add(this.getModuleByCursor(c));
			}while(c.moveToNext());
			try {c.close(); c = null;} catch (Exception e) {}			
			return (list == null || list.isEmpty())?null:list.get(0);
		} catch (Exception e1) {
			
			return result;
		}finally{
			if(c != null){ c.close(); }
		}	
	}
	/**
	 * Every field, including ison and orderno, is read as a string. A missing column throws from
	 * getColumnIndexOrThrow and sends the caller into its catch.
	 */
	private SubModule getModuleByCursor(Cursor c){
		SubModule module = new SubModule();
		module.setId(c.getString(c.getColumnIndexOrThrow("id")));
		module.setModuleId(c.getString(c.getColumnIndexOrThrow("module_id")));
		module.setTagName(c.getString(c.getColumnIndexOrThrow("tagName")));
		module.setColumnCode(c.getString(c.getColumnIndexOrThrow("columnCode")));
		module.setColumnName(c.getString(c.getColumnIndexOrThrow("columnName")));
		module.setModuleName(c.getString(c.getColumnIndexOrThrow("moduleName")));
		module.setIson(c.getString(c.getColumnIndexOrThrow("ison")));
		module.setOrderNo(c.getString(c.getColumnIndexOrThrow("orderno")));
		return module;
	}
	public List<SubModule> getSubModules(){
		List<SubModule> list = new ArrayList<SubModule>();
		SubModule saleBook = null;
		Cursor c = null;
		try {
			// Rows come back ordered by orderno. A failure is only logged, and the method returns
			// the rows gathered so far or an empty list.
			c = getReadableDatabase().query("submodule", null,  null, null, null, null, "orderno ASC");
			if(c!=null && c.moveToFirst()){
				do{
					saleBook = this.getModuleByCursor(c);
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
	/** 由一级模块查询所有子模块 */
	public List<SubModule> getSubModulesByModuleId(String moduleId){
		String sql = "SELECT * FROM submodule WHERE module_id=?"
							+" ORDER BY orderno ASC";
		// Created up front, so the method returns an empty list, never null, when nothing matches
		// or the query fails.
		List<SubModule> result = new ArrayList<SubModule>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(moduleId)});
			if(c!=null && c.moveToFirst()){
				do {
					result.add(this.getModuleByCursor(c));
				}while(c.moveToNext());
			}
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "获取集合失败！");
		}finally{
			if(c != null){ c.close(); }
		}	
		return result;
	}
	/** 清除指定一级模块下的所有子模块 */
    public synchronized void clearDataByModuleId(String moduleId){
    	// Deletes by module_id, not by id, so every child of the given parent module goes at once.
    	// Exceptions from execSQL are not caught here.
    	String sql = "delete from submodule WHERE module_id=?";
    	getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(moduleId)});
    }
    public synchronized void clearTableData(){
    	String sql = "delete from submodule";
    	getWritableDatabase().execSQL(sql);
    }
}
