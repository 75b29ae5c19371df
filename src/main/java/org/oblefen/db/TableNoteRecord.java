/*
 * Gives the AbsTable base the table name and the CREATE TABLE statement for note records.
 */
package org.oblefen.db;

import com.galvovex.dps.db.cf.tables.AbsTable;

/** Schema for note_record: the EPUB highlights and notes per user and textbook. */
public class TableNoteRecord extends AbsTable {

	public static final String TABLE_NAME = "note_record";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		// Only user_id and textbook_id are NOT NULL, and id numbers itself. Landscape and portrait
		// positions have separate columns and are stored as text. Changing a column means changing
		// whatever reads and writes this table.
		return "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "user_id nvarchar(200) NOT NULL, textbook_id nvarchar(200) NOT NULL, uri nvarchar(4000), "
				+ "ht_color nvarchar(50), serialized_highlights TEXT, note_index INTEGER, cls nvarchar(50), "
				+ "mark TEXT, create_time nvarchar(50), ht_content TEXT, ht_parcontent TEXT, "
				+ "ht_startindex nvarchar(50), land_left nvarchar(50), land_top nvarchar(50), "
				+ "port_left nvarchar(50), port_top nvarchar(50))";
	}
}
