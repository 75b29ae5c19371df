/*
 * Records search entries in the search_history table and reads them back by type, newest
 * create_time first, using the database helper inherited from DPSSQLiteDatabase. insert adds a row
 * on each call, getSearchHistoryByType maps rows through getSearchHistoryByCursor, and the two
 * clear methods delete either all rows or the rows of one type.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.SearchHistory;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class SearchHistorySQLiteDatabase extends DPSSQLiteDatabase{

	public SearchHistorySQLiteDatabase(Context context) {
		super(context);
	}

	/**
	 * Each call adds a new row without checking for an identical entry, so a repeated search is
	 * stored again. Returns true when insert reports a positive row id.
	 */
	public boolean insert(SearchHistory searchHistory){
    	boolean result = false;
    	ContentValues cv = new ContentValues();
    	cv.put("history_type", searchHistory.getHistoryType());
    	cv.put("history", searchHistory.getHistory());
    	cv.put("create_time", searchHistory.getCreatetime());
		try {
			LogTag.i("DPSSQLiteDatabase", "search_history插入数据成功!");	
			result = getWritableDatabase().insert("search_history", null, cv)>0;
		} catch (Exception e) {
			result = false;
			LogTag.i("DPSSQLiteDatabase", "search_history插入数据失败！");				
		}
		return result;
	}
	public List<SearchHistory> getSearchHistoryByType(String historyType){
		// 每个类型最多取最近的10条
		String sql = "SELECT * FROM search_history WHERE history_type=?"
						+" ORDER BY create_time DESC"
                        +" LIMIT 10";
		// Remains null when the type has no rows or the query throws, so callers must check for
		// null rather than for an empty list.
		List<SearchHistory> result = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(historyType)});
			if(c == null){ return result; }
			if(!c.moveToFirst()){ c.close(); return result; }
			result = new ArrayList<SearchHistory>();
			do {
				result.add(this.getSearchHistoryByCursor(c));
			}while(c.moveToNext());
			try {c.close();} catch (Exception e) {}
		} catch (Exception e) {
			result = null;
		}finally{
			if(c != null){ c.close(); }
		}	
		return result;
	}
	private SearchHistory getSearchHistoryByCursor(Cursor c){
		SearchHistory searchHistory = new SearchHistory();

    	searchHistory.setHistoryType(c.getString(c.getColumnIndexOrThrow("history_type")));
    	searchHistory.setHistory(c.getString(c.getColumnIndexOrThrow("history")));
    	searchHistory.setCreatetime(c.getString(c.getColumnIndexOrThrow("create_time")));
		return searchHistory;
	}
    public void clearTableData(){
    	String sql = "delete from search_history";
    	getWritableDatabase().execSQL(sql);
    }
    /**
     * String.valueOf makes a null type the text "null", so a null argument deletes only the rows
     * stored under that literal.
     */
    public void clearTableDataByType(String type){
        String sql = "delete from search_history where history_type=?";
        getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(type)});
    }

}
