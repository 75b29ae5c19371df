/*
 * Creates and upgrades the SQLite schema for the stored text: one table, named from DataBaseInfo,
 * with an autoincrement _id and one TEXT content column.
 */
package com.galvovex.dps.view.plugins.wordsInput.dataSource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 注意：创建表，传入的参数为表完整信息SQL语句
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseInfo.NOTE_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + DataBaseInfo.N_CONTENT
				+ " TEXT)");
	}

	// 更新数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, which loses every stored row;
		// NoteSQL always opens version 1.
		db.execSQL("DROP TABLE IF EXISTS " + DataBaseInfo.NOTE_TABLE);
		onCreate(db);
	}
}
