/*
 * Keeps application resource records in the app_res table, keyed by id. insertOrUpdate calls
 * getAppResById to choose between inserting a new row and rewriting the existing one. The lookups
 * and getAppResList turn rows into AppRes objects through getAppResByCursor. Single lookups return
 * null when nothing matches, getAppResList returns an empty list instead, and clearTableData
 * empties the whole table.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cloudplatforms.entity.AppRes;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class AppResSQLiteDatabase extends DPSSQLiteDatabase {

	public AppResSQLiteDatabase(Context context) {
		super(context);
	}
	
	/*
	 * @方法	:insertOrUpdate
	 * @描述	:插入或更新数据库（App_res表）
	 * @参数	:AppRes appRes
	 * @返回值	:boolean
	 */
	public boolean insertOrUpdate(AppRes appRes){
		ContentValues values = new ContentValues();
        // The id is part of the values, so on the update path it is rewritten to the same value it
        // is matched by.
        values.put("id", appRes.getId());
        values.put("applicationName", appRes.getApplicationName());
        values.put("applicationIcon", appRes.getApplicationIcon());
        values.put("applicationType", appRes.getApplicationType());
        values.put("applicationAddress", appRes.getApplicationAddress());
        values.put("applicationDesc", appRes.getApplicationDesc());
        values.put("createtime", appRes.getCreatetime());
        
        // The existence check decides the branch. For example, an id not yet stored is inserted,
        // and a second call with that id updates that row.
        AppRes oldAppRes = getAppResById(appRes.getId());
        if (oldAppRes == null) {
            try {
                LogTag.i("DPSSQLiteDatabase", "app_res插入数据成功!");
                SQLiteDatabase db = getWritableDatabase();
                return db.insert("app_res", null, values) > 0;
            } catch (Exception e) {
                LogTag.i("DPSSQLiteDatabase", "app_res插入数据失败！");
            }
        }else {
			// This branch has no try block, so an exception from getWritableDatabase or update
			// reaches the caller. True means at least one row changed.
			SQLiteDatabase db = getWritableDatabase();
			return db.update("app_res", values, "id=?", new String[]{String.valueOf(appRes.getId())}) > 0;
		}
		return false;
	}
	
	/*
	 * @方法	:deleteAppRes
	 * @描述	:删除数据库（App_res表）
	 * @参数	:String id
	 * @返回值	:boolean
	 */
	public boolean deleteAppRes(String id){
		boolean isSuccess = false;
		String sql = "DELETE FROM app_res WHERE id=?";
		try {
			SQLiteDatabase db = getWritableDatabase();
			// True means only that execSQL did not throw, so deleting an id that is not stored
			// also returns true.
			db.execSQL(sql, new Object[]{String.valueOf(id)});
			isSuccess = true;
			LogTag.i("DPSSQLiteDatabase", "app_res删除记录成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "app_res删除记录失败！");
		}
		return isSuccess;
	}

	/*
	 * @方法	:getAppResById
	 * @描述	:根据id，获取AppRes对象
	 * @参数	:String id
	 * @返回值	:AppRes
	 */
	public AppRes getAppResById(String id){
		String sql = "SELECT * FROM app_res WHERE id=?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // Every matching row is mapped but only the first is returned, and an exception is
            // swallowed and gives null.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
            
            if(cursor != null && cursor.moveToFirst()) {
            	List<AppRes> list = new ArrayList<AppRes>();
                do {
                	AppRes appRes = getAppResByCursor(cursor);
                    list.add(appRes);
                } while(cursor.moveToNext());
                return list.get(0);
            }
        } catch(Exception e) {
        	
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
	}
	
	/*
	 * @方法	:getAppResByType
	 * @描述	:根据type，获取AppRes对象
	 * @参数	:String type
	 * @返回值	:AppRes
	 */
	public AppRes getAppResByType(String type){
		// The query has no ORDER BY, so the row returned is the first of that applicationType in
		// SQLite's unspecified order. The result is null if none matches or the query fails.
		String sql = "SELECT * FROM app_res WHERE applicationType=?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
            
            if(cursor != null && cursor.moveToFirst()) {
            	List<AppRes> list = new ArrayList<AppRes>();
                do {
                	AppRes appRes = getAppResByCursor(cursor);
                    list.add(appRes);
                } while(cursor.moveToNext());
                return list.get(0);
            }
        } catch(Exception e) {
        	
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
	}
	
	/*
	 * @方法	:getAppResByCursor
	 * @描述	:根据Cursor，获取AppRes对象
	 * @参数	:Cursor cursor
	 * @返回值	:AppRes
	 */
	private AppRes getAppResByCursor(Cursor cursor){
		AppRes appRes = new AppRes();
        // Columns are looked up by name, so a table lacking any of them makes
        // getColumnIndexOrThrow throw IllegalArgumentException. The cursor stays on its current
        // row.
        appRes.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        appRes.setApplicationName(cursor.getString(cursor.getColumnIndexOrThrow("applicationName")));
        appRes.setApplicationIcon(cursor.getString(cursor.getColumnIndexOrThrow("applicationIcon")));
        appRes.setApplicationAddress(cursor.getString(cursor.getColumnIndexOrThrow("applicationAddress")));
        appRes.setApplicationType(cursor.getString(cursor.getColumnIndexOrThrow("applicationType")));
        appRes.setApplicationDesc(cursor.getString(cursor.getColumnIndexOrThrow("applicationDesc")));
        appRes.setCreatetime(cursor.getString(cursor.getColumnIndexOrThrow("createtime")));
        
		return appRes;
	}
	
	/*
	 * @方法	:getAppResList
	 * @描述	:获取app_res表中，所有AppRes对象的集合
	 * @参数	:
	 * @返回值	:List
	 */
	public List<AppRes> getAppResList(){
		List<AppRes> list = new ArrayList<AppRes>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
		    db = getReadableDatabase();
		    // There is no selection, so every row is read, in ascending createtime order.
		    cursor = db.query("app_res", null, null, null, null, null, "createtime ASC");
		    if (cursor != null && cursor.moveToFirst()) {
		        do {
		        	AppRes resItem = getAppResByCursor(cursor);
		            list.add(resItem);
		        } while (cursor.moveToNext());
		    }
	      }catch (Exception ex) {
	          LogTag.w("DPSSQLiteDatabase", "获取集合失败！");
	      }finally {
		  if(cursor != null) {
		      cursor.close();
		  }
	     }
		// The list is created before the query, so a failure or an empty table yields an empty
		// list, never null.
		return list;
	}
	
	public void clearTableData(){
		// Deletes all rows without a try block, so a database failure propagates to the caller.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from app_res");
	}

}
