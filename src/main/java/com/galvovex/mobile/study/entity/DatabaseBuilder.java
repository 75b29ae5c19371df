package com.galvovex.mobile.study.entity;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one table of the study database to objects of type T and creates the table.
 */
public abstract class DatabaseBuilder<T> {

	/** The object of the cursor's current row. */
	public abstract T build(Cursor c);

	/** The columns to write for t. */
	public abstract ContentValues deconstruct(T t);

	/** Creates the table when it does not exist yet. */
	public abstract void buildDbs();

	/** Called by name at first start (DPSApplication, SplashActivity) to create the table. */
	public void buildDb() {
		buildDbs();
	}
}
