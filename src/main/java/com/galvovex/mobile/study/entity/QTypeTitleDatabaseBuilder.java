/*
 * Maps QTypeTitle objects to rows of qst_titles, which link a title name to a paper id and an
 * order id. build reads positions 0 to 3 in the column order created by buildDbs, and deconstruct
 * fills title_name, paper_id and orderid.
 */
package com.galvovex.mobile.study.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.mobile.study.data.db.OpenDbHelper;

public class QTypeTitleDatabaseBuilder extends DatabaseBuilder<QTypeTitle> {
	public final static String TABLE_NAME = "qst_titles";

	public final String TITLE_ID = "title_id";
	public final String TITLE_NAME = "title_name";
	public final String PAPER_ID = "paper_id";
	public final String ORDER_ID = "orderid";
	
	public final int COLUMN_INDEX_TITLE_ID = 0;
	public final int COLUMN_INDEX_TITLE_NAME = 1;
	public final int COLUMN_INDEX_PAPER_ID = 2;
	public final int COLUMN_INDEX_ORDER_ID = 3;

	@Override
	public QTypeTitle build(Cursor c) {
		QTypeTitle title = new QTypeTitle();
		title.setTitleId(c.getInt(COLUMN_INDEX_TITLE_ID));
		title.setTitleName(c.getString(COLUMN_INDEX_TITLE_NAME));
		title.setPaperId(c.getInt(COLUMN_INDEX_PAPER_ID));
		title.setOrderId(c.getInt(COLUMN_INDEX_ORDER_ID));
		
		return title;
	}

	@Override
	public ContentValues deconstruct(QTypeTitle title) {
		ContentValues values = new ContentValues();
		// 主键自增，不写入
		values.put(TITLE_NAME,title.getTitleName());
		values.put(PAPER_ID,title.getPaperId());
		values.put(ORDER_ID,title.getOrderId());
		
		return values;
	}

	@Override
	public void buildDbs() {
		Log.i("mobile study","数据库初始化，build db qst_titles ");
		// title_id is an autoincrement key, so it exists only once a row is inserted; IF NOT
		// EXISTS leaves an existing table as it is.
		OpenDbHelper.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				TITLE_ID + " integer primary key autoincrement," +
				TITLE_NAME + " text," +
				PAPER_ID + " integer," +
				ORDER_ID + " integer" +
				");");
	}
}
