// Stands in for the FBReader core's BooksDatabase: notes and their selections, kept in memory for the running app.
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.library.BookSelection;

public abstract class BooksDatabase {
    private final List<Bookmark> myBookmarks = new ArrayList<Bookmark>();
    private final List<BookSelection> mySelections = new ArrayList<BookSelection>();
    private long myLastSelectionId;

    public static BooksDatabase Instance() {
        return SQLiteBooksDatabase.Instance();
    }

    /** Stores the bookmark, replacing the one with the same Uid. */
    public synchronized boolean saveBookmark2(Bookmark bookmark) {
        deleteBookmark(bookmark);
        return myBookmarks.add(bookmark);
    }

    public synchronized void deleteBookmark(Bookmark bookmark) {
        for (int i = myBookmarks.size() - 1; i >= 0; i--) {
            if (myBookmarks.get(i).Uid.equals(bookmark.Uid)) {
                myBookmarks.remove(i);
            }
        }
    }

    public synchronized Bookmark getBookmarkByUid(String uid) {
        for (Bookmark b : myBookmarks) {
            if (b.Uid.equals(uid)) {
                return b;
            }
        }
        return null;
    }

    public synchronized Bookmark getBookmarkById(long selectionId) {
        for (Bookmark b : myBookmarks) {
            if (b.getMyId() == selectionId) {
                return b;
            }
        }
        return null;
    }

    /** The notes of the book starting in the paragraph. */
    public synchronized ArrayList<Bookmark> getBookmarkList(String bookId, int paragraph, boolean notes) {
        ArrayList<Bookmark> list = new ArrayList<Bookmark>();
        for (Bookmark b : myBookmarks) {
            if (b.BookId.equals(bookId) && b.ParagraphIndex == paragraph && notes == (b.getText() != null)) {
                list.add(b);
            }
        }
        return list;
    }

    /** The selections of the book in the paragraph whose characters overlap element..endElement. */
    public synchronized ArrayList<BookSelection> getBookSelection(String bookId, int paragraph, int element, int endElement) {
        ArrayList<BookSelection> list = new ArrayList<BookSelection>();
        for (BookSelection s : mySelections) {
            if (s.getBookId().equals(bookId) && s.ParagraphIndex == paragraph
                    && s.ElementIndex <= endElement && s.getMyEndElementIndex() >= element) {
                list.add(s);
            }
        }
        return list;
    }

    public synchronized BookSelection getBookSelectionById(long id) {
        for (BookSelection s : mySelections) {
            if (s.getMyId() == id) {
                return s;
            }
        }
        return null;
    }

    public synchronized long saveSelection(BookSelection selection) {
        mySelections.add(selection);
        return ++myLastSelectionId;
    }

    public synchronized void deleteSelection(BookSelection selection) {
        mySelections.remove(selection);
    }
}
