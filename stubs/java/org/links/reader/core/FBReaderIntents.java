// Stands in for the FBReader core's FBReaderIntents: the book and bookmark extras of the reader's intent.
package org.links.reader.core;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

public final class FBReaderIntents {
    private static final String BOOK = "fbreader.book";
    private static final String BOOKMARK = "fbreader.bookmark";

    public static void putBookExtra(Intent intent, Book book) {
        intent.putExtra(BOOK, book);
    }

    public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
        intent.putExtra(BOOKMARK, bookmark);
    }

    public static Book getBookExtra(Intent intent) {
        return (Book) intent.getSerializableExtra(BOOK);
    }

    public static Bookmark getBookmarkExtra(Intent intent) {
        return (Bookmark) intent.getSerializableExtra(BOOKMARK);
    }
}
