/*
 * Manages book group names in the dps_group table, where group_name is the only column this code
 * reads or writes. Groups are inserted, renamed, listed and deleted by name. Failures are logged
 * with a stack trace and become false, an empty list or no effect.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;

public class BookGroupSQLiteDatabase extends DPSSQLiteDatabase {
	
	public BookGroupSQLiteDatabase(Context context) {
		super(context);
	}
	
	public boolean insertBookGroup(String groupName) {
		boolean isSuccess = false;
		ContentValues values = new ContentValues();
		values.put("group_name", groupName);
		try{
			SQLiteDatabase db = getWritableDatabase();
			// insert returns -1 on failure, so only a positive row ID sets isSuccess.
			if (db.insert("dps_group", null, values) > 0) {
				isSuccess = true;
			}
		}catch (Exception e) {
          LogTag.w("DPSSQLiteDatabase", "BookGroupSQLiteDatabase insertBookGroup error!");
	      e.printStackTrace();
		}
		return isSuccess;
	}
	
	public boolean updateBookGroup(String previous_name,String latest_name){
		boolean isSuccess = false;
		// Renames every row that carries previous_name. The result is true whenever execSQL does
		// not throw, even if no row had that name.
		String sql= "update dps_group set group_name=? where group_name=?";
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[]{String.valueOf(latest_name), String.valueOf(previous_name)});
			isSuccess = true;
		}catch (Exception e) {
            LogTag.w("DPSSQLiteDatabase", "BookGroupSQLiteDatabase updateBookGroup error!");
            e.printStackTrace();
		}
		return isSuccess;
	}
	
	public ArrayList<String> getAllGroupName(){
		ArrayList<String> array_group_name= new ArrayList<String>();
		String sql = "select group_name from dps_group";
		Cursor c = null;
		try{
			SQLiteDatabase db = getReadableDatabase();
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
		        do {
		        	// Column 0 is group_name, the only selected column, and rows come back in no
		        	// specified order.
		        	array_group_name.add(c.getString(0));
		            
		        } while (c.moveToNext());
		    }			
		}catch (Exception e) {
            LogTag.w("DPSSQLiteDatabase", "getAllGroupName error");
            e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return array_group_name;
	}
	
	public void deleteGroup(String groupName){ 
		// Deletes all rows with that name and reports nothing back to the caller.
		String sql = "delete from dps_group where group_name=?";
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[]{String.valueOf(groupName)});
		}catch (Exception e) {
            LogTag.w("DPSSQLiteDatabase", "deleteGroup error");
            e.printStackTrace();
		}
	}
}
