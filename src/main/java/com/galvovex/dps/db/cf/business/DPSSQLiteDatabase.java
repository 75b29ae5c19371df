/*
 * Wraps one SQLiteOpenHelper held in a static field, so every instance and subclass works on the
 * same database. The constructor creates the helper only while that field is still null. The
 * getters hand out readable or writable handles from it, and close() leaves it open.
 * clearAllTableData() empties a fixed list of tables through the writable handle.
 */
package com.galvovex.dps.db.cf.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cf.DPSSQLiteOpenHelper;

public class DPSSQLiteDatabase {

	// util log tag name
	public static final String TAG = "DPSSQLiteDatabase";

	// helper shared by all instances
	public static DPSSQLiteOpenHelper sqLiteOpenHelper;

	public DPSSQLiteDatabase(Context context) {

		// Only a construction that finds the field null builds the helper, so later contexts
		// passed in are not used.
		if (sqLiteOpenHelper == null) {
			sqLiteOpenHelper = new DPSSQLiteOpenHelper(context);
		}
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		// The helper must already exist, which happens once any instance has been constructed.
		return sqLiteOpenHelper.getReadableDatabase();
	}

	public synchronized SQLiteDatabase getWritableDatabase() {

		return sqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Leaves the shared helper open: every instance on every thread uses its one database, and
	 * closing it under another thread's query or insert makes that call fail.
	 */
	public void close() {
	}

	public void clearAllTableData() {

		// Each table is emptied by its own statement with no surrounding transaction, so an
		// exception midway leaves the earlier tables empty and propagates to the caller.
		getWritableDatabase().execSQL("delete from educationrecord");
		getWritableDatabase().execSQL("delete from t_glossary");
		getWritableDatabase().execSQL("delete from note");
		getWritableDatabase().execSQL("delete from note_widget");
		getWritableDatabase().execSQL("delete from annotation");
		getWritableDatabase().execSQL("delete from quiz");
		getWritableDatabase().execSQL("delete from question");
		getWritableDatabase().execSQL("delete from textbook");

		getWritableDatabase().execSQL("delete from test_record");
		getWritableDatabase().execSQL("delete from iclass_personcert");
		getWritableDatabase().execSQL("delete from iclass_cpuser");
		getWritableDatabase().execSQL("delete from iclass_batchcert");
		getWritableDatabase().execSQL("delete from dps_group");
		getWritableDatabase().execSQL("delete from dps_activate_info");

		getWritableDatabase().execSQL("delete from note_record");
		getWritableDatabase().execSQL("delete from epubbook_settings");
		getWritableDatabase().execSQL("delete from app_msg");

	}
}
