/*
 * Defines the epubbook_settings schema: column-name constants, a CREATE TABLE statement built from
 * them, and the AbsTable overrides that return the table name and that statement. A row holds one
 * user's settings for one textbook. These are a page uri, forty page-count text columns, a
 * background color, two integer marks, a font size and a line height.
 */
package org.oblefen.db;

import com.galvovex.dps.db.cf.tables.AbsTable;

/**
 * The constants are the only spelling of each column name here, and getTableSQLString builds the
 * schema from them, so renaming a constant changes the generated statement too.
 */
public class TableBookSettings extends AbsTable {

	public static final String TABLE_NAME = "epubbook_settings";

	/**
	 * Backed by INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the value and never reuses an
	 * id after a row is deleted.
	 */
	public static final String ID = "id";

	/**
	 * USER_ID and TEXTBOOK_ID are nvarchar(200) NOT NULL, so every insert must supply both.
	 */
	public static final String USER_ID = "user_id";

	public static final String TEXTBOOK_ID = "textbook_id";

	public static final String BG_COLOR = "bg_color";

	/**
	 * BOOK_MARK, BOOK_MARK_1 and FONT_SIZE are INTEGER DEFAULT 0 NOT NULL: an insert that omits
	 * them stores 0, while an explicit null is rejected.
	 */
	public static final String BOOK_MARK = "book_mark";

	public static final String BOOK_MARK_1 = "book_mark_1";

	public static final String FONT_SIZE = "font_size";

	/**
	 * Stored as REAL DEFAULT 0 NOT NULL, the only floating-point column in the table.
	 */
	public static final String LINE_HEIGHT = "line_height";

	/**
	 * Declared nvarchar(4000) NOT NULL, so every insert must supply it; SQLite does not enforce
	 * the declared length.
	 */
	public static final String BOOK_PAGEURI = "book_page_uri";

	
	/**
	 * First of eight groups of five page-count columns. The groups differ only by suffix (none,
	 * _1, _lh1, _1_lh1, _lh2, _1_lh2, _lh3, _1_lh3), and all forty are nullable nvarchar(200).
	 */
	public static final String BOOK_PAGECOUNT_1 = "book_pagecount_1";

	public static final String BOOK_PAGECOUNT_2 = "book_pagecount_2";

	public static final String BOOK_PAGECOUNT_3 = "book_pagecount_3";

	public static final String BOOK_PAGECOUNT_4 = "book_pagecount_4";

	public static final String BOOK_PAGECOUNT_5 = "book_pagecount_5";

	
	public static final String BOOK_PAGECOUNT_1_1 = "book_pagecount_1_1";

	public static final String BOOK_PAGECOUNT_2_1 = "book_pagecount_2_1";

	public static final String BOOK_PAGECOUNT_3_1 = "book_pagecount_3_1";

	public static final String BOOK_PAGECOUNT_4_1 = "book_pagecount_4_1";

	public static final String BOOK_PAGECOUNT_5_1 = "book_pagecount_5_1";

	
	public static final String BOOK_PAGECOUNT_1_LH1 = "book_pagecount_1_lh1";

	public static final String BOOK_PAGECOUNT_2_LH1 = "book_pagecount_2_lh1";

	public static final String BOOK_PAGECOUNT_3_LH1 = "book_pagecount_3_lh1";

	public static final String BOOK_PAGECOUNT_4_LH1 = "book_pagecount_4_lh1";

	public static final String BOOK_PAGECOUNT_5_LH1 = "book_pagecount_5_lh1";

	
	public static final String BOOK_PAGECOUNT_1_1_LH1 = "book_pagecount_1_1_lh1";

	public static final String BOOK_PAGECOUNT_2_1_LH1 = "book_pagecount_2_1_lh1";

	public static final String BOOK_PAGECOUNT_3_1_LH1 = "book_pagecount_3_1_lh1";

	public static final String BOOK_PAGECOUNT_4_1_LH1 = "book_pagecount_4_1_lh1";

	public static final String BOOK_PAGECOUNT_5_1_LH1 = "book_pagecount_5_1_lh1";


	
	public static final String BOOK_PAGECOUNT_1_LH2 = "book_pagecount_1_lh2";

	public static final String BOOK_PAGECOUNT_2_LH2 = "book_pagecount_2_lh2";

	public static final String BOOK_PAGECOUNT_3_LH2 = "book_pagecount_3_lh2";

	public static final String BOOK_PAGECOUNT_4_LH2 = "book_pagecount_4_lh2";

	public static final String BOOK_PAGECOUNT_5_LH2 = "book_pagecount_5_lh2";
	
	
	public static final String BOOK_PAGECOUNT_1_1_LH2 = "book_pagecount_1_1_lh2";

	public static final String BOOK_PAGECOUNT_2_1_LH2 = "book_pagecount_2_1_lh2";

	public static final String BOOK_PAGECOUNT_3_1_LH2 = "book_pagecount_3_1_lh2";

	public static final String BOOK_PAGECOUNT_4_1_LH2 = "book_pagecount_4_1_lh2";

	public static final String BOOK_PAGECOUNT_5_1_LH2 = "book_pagecount_5_1_lh2";


	
	public static final String BOOK_PAGECOUNT_1_LH3 = "book_pagecount_1_lh3";

	public static final String BOOK_PAGECOUNT_2_LH3 = "book_pagecount_2_lh3";

	public static final String BOOK_PAGECOUNT_3_LH3 = "book_pagecount_3_lh3";

	public static final String BOOK_PAGECOUNT_4_LH3 = "book_pagecount_4_lh3";

	public static final String BOOK_PAGECOUNT_5_LH3 = "book_pagecount_5_lh3";
	
	
	public static final String BOOK_PAGECOUNT_1_1_LH3 = "book_pagecount_1_1_lh3";

	public static final String BOOK_PAGECOUNT_2_1_LH3 = "book_pagecount_2_1_lh3";

	public static final String BOOK_PAGECOUNT_3_1_LH3 = "book_pagecount_3_1_lh3";

	public static final String BOOK_PAGECOUNT_4_1_LH3 = "book_pagecount_4_1_lh3";

	public static final String BOOK_PAGECOUNT_5_1_LH3 = "book_pagecount_5_1_lh3";

	/**
	 * Concatenates the clauses in column order. Every clause ends in a comma except LINE_HEIGHT,
	 * which the FOREIGN KEY clause follows, so adding a column after LINE_HEIGHT means moving that
	 * comma. The foreign key points at textbook(textbook_id), and SQLite checks it only when
	 * foreign key enforcement is switched on for the connection.
	 */
	public static String getTableSQLString() {
		return "CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ USER_ID + " nvarchar(200) NOT NULL," 
				+ TEXTBOOK_ID + " nvarchar(200) NOT NULL," 
				+ BOOK_PAGEURI + " nvarchar(4000) NOT NULL,"				
				
				+ BOOK_PAGECOUNT_1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_1 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_1 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_LH1 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_LH1 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_1_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_1_LH1 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_1_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_1_LH1 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_1_LH1 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_LH2 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_LH2 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_1_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_1_LH2 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_1_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_1_LH2 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_1_LH2 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_LH3 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_LH3 + " nvarchar(200)," 
				
				+ BOOK_PAGECOUNT_1_1_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_2_1_LH3 + " nvarchar(200),"
				+ BOOK_PAGECOUNT_3_1_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_4_1_LH3 + " nvarchar(200)," 
				+ BOOK_PAGECOUNT_5_1_LH3 + " nvarchar(200)," 
				
				
				+ BG_COLOR + " nvarchar(200),"
				+ BOOK_MARK + " INTEGER DEFAULT 0 NOT NULL,"
				+ BOOK_MARK_1 + " INTEGER DEFAULT 0 NOT NULL,"
				+ FONT_SIZE + " INTEGER DEFAULT 0 NOT NULL," 
				+ LINE_HEIGHT + " REAL DEFAULT 0 NOT NULL" + ", FOREIGN KEY("
				+ TEXTBOOK_ID + ")REFERENCES textbook(" + TEXTBOOK_ID + ")" + ");";
	}

	/**
	 * Returns the same constant used inside getTableSQLString, so the name handed out and the name
	 * in the CREATE statement cannot drift apart.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Delegates to the static builder, so the statement text is the same whether it is reached
	 * through an instance or statically.
	 */
	@Override
	public String getCreateTableSQLString() {
		return getTableSQLString();
	}

}
