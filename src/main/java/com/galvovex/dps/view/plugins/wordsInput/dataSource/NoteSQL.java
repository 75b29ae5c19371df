/*
 * Static helpers for the stored text table. Each call builds a new DataBaseHelper at version 1,
 * opens the database and keeps the handle in the shared static db field. insert and update close
 * their handle at once, but selectNormal leaves it open for the returned cursor, so callers must
 * finish reading before calling closeDB.
 */
package com.galvovex.dps.view.plugins.wordsInput.dataSource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class NoteSQL
{
	/**
	 * Holds the handle from the latest call; each helper call overwrites it, so closeDB closes
	 * whichever handle was opened last.
	 */
	public static SQLiteDatabase db;
	public static Context context;
	public static DataBaseHelper helper;
	public static void insert(Context context, String content)
	{
		helper = new DataBaseHelper(context, 
				DataBaseInfo.DB_NAME, null, 1);
		db = helper.getWritableDatabase();   //创建一个名为DB_NAME,TABLE_NAME的数据库和表
		String sql = "insert into " + DataBaseInfo.NOTE_TABLE + "(" 
					+ DataBaseInfo.N_CONTENT + ")values(?);";
						
		db.execSQL(sql, new Object[] { content });
		db.close();
	}
	
	public static void update(Context context, String content, int id)
	{
		helper = new DataBaseHelper(context, 
				DataBaseInfo.DB_NAME, null, 1);
		db = helper.getWritableDatabase();
		// The content is bound as a parameter, while the integer id is concatenated into the SQL.
		// An id with no matching row, such as 0, changes nothing, but the success toast still
		// shows.
		String sql = "UPDATE " + DataBaseInfo.NOTE_TABLE + " SET " 
					+ DataBaseInfo.N_CONTENT + " = ?" + " WHERE _id = "
					+ id;
		db.execSQL(sql, new Object[] { content });
		db.close();
		Toast.makeText(context, "修改歌词成功！", Toast.LENGTH_LONG).show();
	}
	
	public static Cursor selectNormal(Context context)
	{
		helper = new DataBaseHelper(context, 
				DataBaseInfo.DB_NAME, null, 1);
		db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id, " + DataBaseInfo.N_CONTENT + " from " 
									+ DataBaseInfo.NOTE_TABLE, null);  //读取DB_NAME,TABLE_NAME中的所有数据
		
		return cursor;
	}
	
	public static void closeDB(Context context)
	{
		NoteSQL.context = context;
		// Throws if no helper call has set db yet.
		db.close();
	}
}
