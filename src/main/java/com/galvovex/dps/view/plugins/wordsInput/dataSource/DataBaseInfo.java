/*
 * Names of the database file, the table and the content column, shared by the schema and every
 * query.
 */
package com.galvovex.dps.view.plugins.wordsInput.dataSource;

//数据库相关信息
public class DataBaseInfo {

	public final static String DB_NAME = "notebook.db";
	
	public final static String NOTE_TABLE = "note_items";
	public final static String N_CONTENT = "mcontent";    //内容
	
}
