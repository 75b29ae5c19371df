// Stands in for the FBReader core's BookSelection: a stored text selection a note hangs on.
package org.geometerplus.fbreader.library;

import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class BookSelection {
    private final String myBookId;
    private final String myOwnerId;
    public int ParagraphIndex;
    public int ElementIndex;
    public int CharIndex;
    private int myEndParagraphIndex;
    private int myEndElementIndex;
    private int myIndex;
    private final String myText;
    private final String myType;
    private long myId = -1;

    public BookSelection(String bookId, String ownerId, ZLTextPosition start, int endParagraphIndex,
                         int endElementIndex, String text, String type) {
        myBookId = bookId;
        myOwnerId = ownerId;
        ParagraphIndex = start.getParagraphIndex();
        ElementIndex = start.getElementIndex();
        CharIndex = start.getCharIndex();
        myEndParagraphIndex = endParagraphIndex;
        myEndElementIndex = endElementIndex;
        myIndex = endElementIndex;
        myText = text;
        myType = type;
    }

    public String getBookId() {
        return myBookId;
    }

    public long getMyId() {
        return myId;
    }

    public int getMyIndex() {
        return myIndex;
    }

    public void setMyIndex(int index) {
        myIndex = index;
    }

    public int getMyEndParagraphIndex() {
        return myEndParagraphIndex;
    }

    public void setMyEndParagraphIndex(int index) {
        myEndParagraphIndex = index;
    }

    public int getMyEndElementIndex() {
        return myEndElementIndex;
    }

    public void setMyEndElementIndex(int index) {
        myEndElementIndex = index;
    }

    public void save() {
        myId = BooksDatabase.Instance().saveSelection(this);
    }

    /** Changes are made on the stored object itself, so there is nothing more to write. */
    public void update() {
    }

    public void delete() {
        BooksDatabase.Instance().deleteSelection(this);
    }
}
