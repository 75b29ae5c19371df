// Stand-in for the EBookDroid library's per-book settings (org.ebookdroid.common.settings.books.BookSettings).
package org.ebookdroid.common.settings.books;

public class BookSettings {
    public final String fileName;

    public BookSettings(String fileName) {
        this.fileName = fileName;
    }
}
