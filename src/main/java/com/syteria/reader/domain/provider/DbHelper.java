/*
 * Creates the bookshelf database schema when the stored version is below 1, then records version
 * 1. One transaction creates tables for books, per-book reading progress, categories, tags, the
 * book-to-tag mapping and annotations, and seeds the main category row. Every statement uses IF
 * NOT EXISTS or INSERT OR IGNORE, so running the steps over tables that already exist neither
 * fails nor duplicates rows. The Context argument is not read.
 */
package com.syteria.reader.domain.provider;

import android.content.Context;

import com.syteria.reader.common.database.ManagedDatabase;

/** 主书架库(Bookshelf.db)的建表 */
public class DbHelper {
    /**
     * A stored version at or above this value makes upgrade return without touching the database.
     */
    private static final int DB_VERSION = 1;

    /**
     * books的列序与Book.initFromDatabase按下标读取的顺序一致。
     */
    public static void upgrade(Context context, ManagedDatabase db) {
        if (db.getVersion() >= DB_VERSION)
            return;
        // setTransactionSuccessful is reached only if every statement and setVersion ran without
        // throwing; the finally block closes the transaction on both paths.
        db.beginTransaction();
        try {
            // read_total_time defaults to 0, so rows inserted without that column still hold a
            // number rather than null.
            db.execSQL("CREATE TABLE IF NOT EXISTS books (_id INTEGER PRIMARY KEY, book_uri TEXT, online_cover_uri TEXT,"
                    + " book_name TEXT, book_type TEXT, book_format TEXT, book_detail TEXT, drm TEXT, added_date LONG,"
                    + " added_from TEXT, author TEXT, content_encoding TEXT, file_size LONG, last_reading_position TEXT,"
                    + " last_reading_date LONG, reading_statistics TEXT, cloud TEXT, order_uuid TEXT, book_uuid TEXT,"
                    + " book_revision TEXT, book_price FLOAT, task_priority LONG, serial_fetches BLOB, serial_chapters BLOB,"
                    + " serial_prices BLOB, serial_detail TEXT, book_state TEXT, serial_invaild BLOB, finish_reading_date LONG,"
                    + " book_content TEXT, download_info TEXT, read_total_time LONG DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS booksreadprogress (_id INTEGER PRIMARY KEY, book_uuid TEXT,"
                    + " book_total_para LONG, book_read_info TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS book_categories (_id INTEGER PRIMARY KEY, category_name TEXT,"
                    + " category_type TEXT, category_items BLOB)");
            // the main category (Bookshelf.getMainCategory: id -9), which is never removed
            db.execSQL("INSERT OR IGNORE INTO book_categories (_id, category_name, category_type) VALUES (?, ?, ?)",
                    new Object[]{-9, "", "MAIN"});
            db.execSQL("CREATE TABLE IF NOT EXISTS book_tags (_id INTEGER PRIMARY KEY, tag_name TEXT, tag_type TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS book_tag_map (_id INTEGER PRIMARY KEY, book_id INTEGER, tag_id INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS annotations (_id INTEGER PRIMARY KEY, book_id INTEGER, uuid TEXT,"
                    + " type TEXT, start_anchor TEXT, end_anchor TEXT, sample TEXT, original_sample TEXT, note TEXT,"
                    + " highlight_color INTEGER, added_date LONG, last_modified LONG)");
            // Written before marking success, so the new version is kept only together with the
            // tables it describes.
            db.setVersion(DB_VERSION);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
