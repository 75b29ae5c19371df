// Stands in for the FBReader core's FBReaderApp: the open book, its text view, notes and the links SDK's listener.
package org.geometerplus.fbreader.fbreader;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.library.BookSelection;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLFileMark;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class FBReaderApp extends ZLApplication {
    public final FBView BookTextView = new FBView();
    public BookModel Model;
    private ZLViewWidget myWidget;
    private final ReaderListener myListener = new ReaderListener();
    private final Map<String, Integer> myPositions = new HashMap<String, Integer>();
    private ZLTextPosition myReturnPosition;

    /** Opens the book at its stored position; a trial book (rate below 1) shows only that part. */
    public void openBook(Book book, Context context) throws IOException {
        Model = new BookModel(book);
        int paragraphs = Model.getTextModel().getParagraphsNumber();
        float rate = book.getRate();
        BookTextView.activity = context;
        BookTextView.setModel(Model.getTextModel(), rate > 0 && rate < 1 ? (int) Math.ceil(paragraphs * rate) : paragraphs);
        Integer position = myPositions.get(book.getPath());
        if (position != null) {
            BookTextView.gotoPosition(position, 0, 0);
        }
    }

    public FBView getTextView() {
        return BookTextView;
    }

    public ZLViewWidget getViewWidget() {
        return myWidget;
    }

    public void setViewWidget(ZLViewWidget widget) {
        myWidget = widget;
    }

    public void clearTextCaches() {
        BookTextView.clearCaches();
    }

    public void showBookTextView() {
        if (myWidget != null) {
            myWidget.repaint();
        }
    }

    /** The last contents entry at or before the current page start. */
    public TOCTree getCurrentTOCElement() {
        if (Model == null) {
            return null;
        }
        return lastBefore(Model.TOCTree, BookTextView.getStartCursor().getParagraphIndex(), null);
    }

    private static TOCTree lastBefore(TOCTree tree, int paragraph, TOCTree found) {
        for (TOCTree entry : tree.subtrees()) {
            if (entry.getReference() != null && entry.getReference().ParagraphIndex <= paragraph) {
                found = entry;
            }
            found = lastBefore(entry, paragraph, found);
        }
        return found;
    }

    public List<ZLFileMark> getFileMarkList() {
        return Model.FileMarks;
    }

    /** Remembers the current place before a jump, so the reader can come back to it. */
    public void addInvisibleBookmark() {
        myReturnPosition = BookTextView.getStartCursor();
    }

    /** Saves a note on the snippet, tied to the stored selection of the same book. */
    public void addInvisibleBookmark2(FBView.Snippet snippet, String note, long selectionId) {
        BookSelection selection = BooksDatabase.Instance().getBookSelectionById(selectionId);
        ZLTextPosition start = snippet.Start;
        BooksDatabase.Instance().saveBookmark2(new Bookmark(null, selection.getBookId(), start.getParagraphIndex(),
                start.getElementIndex(), start.getCharIndex(), snippet.Text, note, System.currentTimeMillis(), selectionId));
    }

    /**
     * Positions stay only in this in-memory map and are lost when the process ends, unlike the
     * FBReader core, which writes the position to its book database.
     */
    public void storePosition() {
        if (Model != null) {
            myPositions.put(Model.Book.getPath(), BookTextView.getStartCursor().getParagraphIndex());
        }
    }

    /** Takes the links SDK's LinksReaderListener (getNoteList, saveNote). */
    public void registerListener(Object listener) {
        myListener.myTarget = listener;
    }

    public ReaderListener getReaderListener() {
        return myListener;
    }

    /** Stores the notes the listener supplies for the open book, skipping those already stored. */
    public void synNote() {
        String bookId = String.valueOf(links("bookID"));
        List<?> notes = myListener.getNoteList();
        for (Object note : notes == null ? java.util.Collections.emptyList() : notes) {
            try {
                String uid = (String) ReaderListener.call(note, "getUid");
                if (uid != null && BooksDatabase.Instance().getBookmarkByUid(uid) != null) {
                    continue;
                }
                ZLTextPosition start = new ZLTextPosition(number(note, "getParagraphIndex"), number(note, "getElementIndex"),
                        number(note, "getCharIndex"));
                String original = (String) ReaderListener.call(note, "getNoteString");
                BookSelection selection = new BookSelection(bookId, bookId, start, number(note, "getEndParagraphIndex"),
                        number(note, "getEndElementIndex"), original, (String) ReaderListener.call(note, "getType"));
                selection.setMyIndex(number(note, "getEndIndex"));
                selection.save();
                BooksDatabase.Instance().saveBookmark2(new Bookmark(uid, bookId, start.getParagraphIndex(),
                        start.getElementIndex(), start.getCharIndex(), original,
                        (String) ReaderListener.call(note, "getWriteString"),
                        Long.parseLong((String) ReaderListener.call(note, "getCreateTimestamp")), selection.getMyId()));
            } catch (RuntimeException e) {
                // a note without usable positions is left out
            }
        }
    }

    private static int number(Object note, String getter) {
        return Integer.parseInt((String) ReaderListener.call(note, getter));
    }

    /** A static of the links SDK (com.velrevio.LinksRerader), which this core is built with. */
    public static Object links(String field) {
        try {
            return Class.forName("com.velrevio.LinksRerader").getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Calls the registered links SDK listener, which this core only knows by its methods. */
    public static final class ReaderListener {
        private Object myTarget;

        public String saveNote(Object note) {
            return (String) call(myTarget, "saveNote", note);
        }

        public List<?> getNoteList() {
            return (List<?>) call(myTarget, "getNoteList");
        }

        static Object call(Object target, String name, Object... args) {
            if (target == null) {
                return null;
            }
            for (java.lang.reflect.Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new IllegalStateException("no " + name + " on " + target.getClass());
        }
    }
}
