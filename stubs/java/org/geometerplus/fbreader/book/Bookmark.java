// Stands in for the FBReader core's Bookmark: a note on a text position, linked to its selection by myId.
package org.geometerplus.fbreader.book;

import java.io.Serializable;
import java.util.UUID;

public final class Bookmark implements Serializable {
    public final String Uid;
    public final String BookId;
    public int ParagraphIndex;
    public int ElementIndex;
    public int CharIndex;
    public final long CreationTimestamp;
    public String myOriginalText;
    private String myText;
    private final long myMyId;

    public Bookmark(String uid, String bookId, int paragraph, int element, int charIndex, String originalText,
                    String text, long created, long selectionId) {
        Uid = uid == null ? UUID.randomUUID().toString() : uid;
        BookId = bookId;
        ParagraphIndex = paragraph;
        ElementIndex = element;
        CharIndex = charIndex;
        myOriginalText = originalText;
        myText = text;
        CreationTimestamp = created;
        myMyId = selectionId;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public String getOriginalText() {
        return myOriginalText;
    }

    /** The id of the selection this note belongs to. */
    public long getMyId() {
        return myMyId;
    }
}
