/*
 * Stores banner entries in the banner table, keyed by id. insertOrUpdate checks getBannerById
 * first and then inserts or updates. Every reader converts rows with getBannerByCursor.
 * getBannerByType returns the banners of one column code whose isShow is '1', getAllBanners
 * returns every banner ordered by orderNo, and clearTableData deletes all rows.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cf.entity.Banner;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class BannerSQLiteDatabase extends DPSSQLiteDatabase {

	public BannerSQLiteDatabase(Context context) {
		super(context);
	}

	/*
	 * @方法	:insertOrUpdate
	 * @描述	:插入或更新数据库（Banner表）
	 * @参数	:Banner banner
	 * @返回值	:boolean
	 */
	public boolean insertOrUpdate(Banner banner){
		ContentValues values = new ContentValues();
        // id is written along with the other fields, so the update path rewrites it to the value
        // it is matched on.
        values.put("id", banner.getId());
        values.put("columnName", banner.getColumnName());
        values.put("columnCode", banner.getColumnCode());
        values.put("bannerPic", banner.getBannerPic());
        values.put("isShow", banner.getIsShow());
        values.put("schoolCode", banner.getSchoolCode());
        values.put("url", banner.getUrl());
        values.put("orderNo", banner.getOrderNo());
        values.put("isHomeSchoolBanner", banner.getIsHomeSchoolBanner());
        
        // getBannerById returns null both when no row exists and when its query error is
        // swallowed, and either case sends the call down the insert path.
        Banner oldBanner = getBannerById(banner.getId());
        if (oldBanner == null) {
            try {
                LogTag.i("DPSSQLiteDatabase", "banner插入数据成功!");
                SQLiteDatabase db = getWritableDatabase();
                return db.insert("banner", null, values) > 0;
            } catch (Exception e) {
                LogTag.i("DPSSQLiteDatabase", "banner插入数据失败！");
            }
        }else{
			// This branch is outside any try block, so update failures are thrown to the caller.
			// True means at least one row changed.
			SQLiteDatabase db = getWritableDatabase();
			return db.update("banner", values, "id=?", new String[]{String.valueOf(banner.getId())}) > 0;
		}
		return false;
	}

	/*
	 * @方法	:deleteBanner
	 * @描述	:删除数据库（Banner表）
	 * @参数	:String id
	 * @返回值	:boolean
	 */
	public boolean deleteBanner(String id){
		boolean isSuccess = false;
		String sql = "DELETE FROM banner WHERE id=?";
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Success means only that no exception occurred, so an id that is not present still
			// returns true.
			db.execSQL(sql, new Object[]{String.valueOf(id)});
			isSuccess = true;
			LogTag.i("DPSSQLiteDatabase", "banner删除记录成功！");
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "banner删除记录失败！");
		}
		return isSuccess;
	}

	/*
	 * @方法	:getBannerById
	 * @描述	:根据id，获取Banner对象
	 * @参数	:String id
	 * @返回值	:Banner
	 */
	public Banner getBannerById(String id){
		String sql = "SELECT * FROM banner WHERE id=?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // Every matching row is mapped and the first is returned, and errors are swallowed and
            // give null.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
            
            if(cursor != null && cursor.moveToFirst()) {
            	List<Banner> list = new ArrayList<Banner>();
                do {
                	Banner bookBar = getBannerByCursor(cursor);
                    list.add(bookBar);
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
	
	public List<Banner> getBannerByType(String columnCode){
		// isShow is compared with the text '1', so only rows whose isShow is exactly that value
		// are returned. Their order is not specified because there is no ORDER BY.
		String sql = "SELECT * FROM banner WHERE columnCode=? AND isShow='1'";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
        	db = getReadableDatabase();
        	cursor = db.rawQuery(sql, new String[]{String.valueOf(columnCode)});
        	
        	if(cursor != null && cursor.moveToFirst()) {
        		List<Banner> list = new ArrayList<Banner>();
        		do {
        			Banner bookBar = getBannerByCursor(cursor);
        			list.add(bookBar);
        		} while(cursor.moveToNext());
        		return list;
        	}
        } catch(Exception e) {
        	
        } finally {
        	if(cursor != null) {
        		cursor.close();
        	}
        }
		// The result is null, not an empty list, when no banner matches or the query fails.
		return null;
	}
	
	/*
	 * @方法	:getBannerByCursor
	 * @描述	:根据Cursor，获取Banner对象
	 * @参数	:Cursor cursor
	 * @返回值	:Banner
	 */
	private Banner getBannerByCursor(Cursor cursor){
		Banner banner = new Banner();
		// Reads the current row by column name, and any missing column makes getColumnIndexOrThrow
		// throw IllegalArgumentException.
		banner.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
		banner.setColumnName(cursor.getString(cursor.getColumnIndexOrThrow("columnName")));
		banner.setColumnCode(cursor.getString(cursor.getColumnIndexOrThrow("columnCode")));
		banner.setBannerPic(cursor.getString(cursor.getColumnIndexOrThrow("bannerPic")));
		banner.setIsShow(cursor.getString(cursor.getColumnIndexOrThrow("isShow")));
		banner.setOrderNo(cursor.getString(cursor.getColumnIndexOrThrow("orderNo")));
		banner.setSchoolCode(cursor.getString(cursor.getColumnIndexOrThrow("schoolCode")));
		banner.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
		banner.setIsHomeSchoolBanner(cursor.getString(cursor.getColumnIndexOrThrow("isHomeSchoolBanner")));
		
		return banner;
	}
	
	/*
	 * @方法	:getAllBanners
	 * @描述	:获取Banner表中，所有Banner对象的集合
	 * @参数	:
	 * @返回值	:List
	 */
	public List<Banner> getAllBanners(){
	    List<Banner> list = new ArrayList<Banner>();
	    SQLiteDatabase db = null;
	    Cursor cursor = null;
	    try{
		    db = getReadableDatabase();
		    // Reads all rows sorted by ascending orderNo, whatever their isShow value.
		    cursor = db.query("banner", null, null, null, null, null, "orderNo ASC");
		    if(cursor != null && cursor.moveToFirst()){
		        do{
		            Banner bookBar = getBannerByCursor(cursor);
		            list.add(bookBar);
		        }
		        while(cursor.moveToNext());
		    }
	    }
	    catch(Exception ex){
            LogTag.w("DPSSQLiteDatabase", "获取集合失败！");
	    }
	    finally{
		    if(cursor != null) {
		        cursor.close();
		    }
	    }
	    // Always returns a list, which is empty when the table is empty or the query failed.
	    return list;
	}
	
	public void clearTableData(){
		SQLiteDatabase db = getWritableDatabase();
		// Removes every banner row and, unlike deleteBanner, does not catch exceptions.
		db.execSQL("delete from banner");
	}
}
