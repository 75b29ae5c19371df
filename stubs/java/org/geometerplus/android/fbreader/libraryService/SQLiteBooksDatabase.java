// Stands in for the FBReader core's SQLiteBooksDatabase: the app's single books database (in memory here).
package org.geometerplus.android.fbreader.libraryService;

import org.geometerplus.fbreader.book.BooksDatabase;

public final class SQLiteBooksDatabase extends BooksDatabase {
    private static final SQLiteBooksDatabase ourInstance = new SQLiteBooksDatabase();

    public static SQLiteBooksDatabase Instance() {
        return ourInstance;
    }
}
