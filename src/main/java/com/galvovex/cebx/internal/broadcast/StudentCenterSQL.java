/*
 * Writes one record into the local StudentCenter.db database when built with a map of string
 * fields. The constructor reads "type" from the map and passes it to StudentCenterSQLHelper, whose
 * create and open hooks set up the StudentCenterTest table for type "7". The constructor then
 * opens the database for writing and inserts a row only for that type. getMessage does not touch
 * the database.
 */
package com.galvovex.cebx.internal.broadcast;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * 消息中心的数据库管理类
 *
 */
public class StudentCenterSQL {

	/**
	 * Database file name, opened at schema version 1; the helper's onUpgrade is empty, so raising
	 * that version changes no tables.
	 */
	private final String dataBaseName = "StudentCenter.db";  
	private StudentCenterSQLHelper mStudentCenterSQLHelper;
	private SQLiteDatabase mSQLiteDatabase; 
	//当前是哪个类型
	public StudentCenterSQL(Context context,HashMap<String, String> hashMap){
		String type = hashMap.get("type");
		mStudentCenterSQLHelper = new StudentCenterSQLHelper(context,dataBaseName,null,1,type);
		//写入
		mSQLiteDatabase = mStudentCenterSQLHelper.getWritableDatabase();
		ContentValues mContentValues = new ContentValues();
		//测试表
		if(type.equals("7")){
			mContentValues.put("_id", hashMap.get("stuID"));
			mContentValues.put("title", hashMap.get("title"));
			mContentValues.put("classNum", hashMap.get("classNum"));
			mContentValues.put("answer", hashMap.get("answer"));
			mContentValues.put("url", hashMap.get("url"));
			// The helper makes title the primary key, so SQLiteDatabase.insert adds no row for a
			// title already stored; it returns -1 and this return value is not checked. The name
			// column is left null.
			mSQLiteDatabase.insert("StudentCenterTest", null, mContentValues);
		}
	}


	/**
	 * 返回一条空的消息通知
	 * @param key
	 * @param value
	 * @return
	 */
	public StudentCenterMessage getMessage(String key,String value){
		// Ignores key and value and returns a new message object each time.
		StudentCenterMessage mStudentCenterMessage = new StudentCenterMessage();
		return mStudentCenterMessage;
	}
}
