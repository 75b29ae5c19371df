/*
 * Opens the client's SQLite database, dps_client.db at schema version 18, through Android's
 * SQLiteOpenHelper bound to the application context.
 */
package com.galvovex.dps.db.cf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *	@类名	:DPSSQLiteOpenHelper
 *	@描述	:点读Android客户端数据库辅助类
 */
public class DPSSQLiteOpenHelper extends SQLiteOpenHelper{

	public static final String DB_NAME = "dps_client.db";
	public static final int VERSION = 18;
	
	/**
	 * The name and version arguments are ignored in favour of DB_NAME and VERSION, so the null and
	 * zero passed by the public constructor have no effect.
	 */
	private DPSSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
        super(context.getApplicationContext(), DB_NAME, factory, VERSION);
	}

	public DPSSQLiteOpenHelper(Context context) {
	    this(context, null, null, 0);
    }

	@Override
    public void onCreate(SQLiteDatabase db) {
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
