/*
 * Opens the message-center database and creates the StudentCenterTest table when the type passed
 * in is "7". Type "5" and any other type create no table.
 */
package com.galvovex.cebx.internal.broadcast;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudentCenterSQLHelper extends SQLiteOpenHelper{

	/**
	 * title is the primary key, so each title can appear in only one row; _id is an ordinary
	 * integer column.
	 */
	private static final String createStudentTest="CREATE TABLE IF NOT EXISTS "+"StudentCenterTest"+"(title  TEXT  PRIMARY KEY, _id  INTEGER ,"+
			"name  TEXT,"+
			"classNum  TEXT,"+
			"answer  TEXT,"+
			"url  TEXT" +
			")";
	private String type;

	public StudentCenterSQLHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,String type) {
		super(context, name, factory, version);
		this.type = type;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建问题数据库的表
		if(type != null){
			// Runs only on first creation of the database file; onOpen adds the table for a
			// later type.
			if(type.equals("7")){//练习题
				db.execSQL(createStudentTest);
			}else if(type.equals("5")){

			}
		}

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Putting the literal first keeps a null type from throwing. The statement is skipped on a
		// read-only handle, because schema changes need a writable database.
		if("7".equals(type) && !db.isReadOnly()){
			db.execSQL(createStudentTest);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
