// Stands in for the FBReader core's ZLTextWordCursor: a page start or end in the text.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextWordCursor extends ZLTextPosition {
    private final boolean myEndOfParagraph;
    private final boolean myEndOfText;

    public ZLTextWordCursor(int paragraph, boolean endOfParagraph, boolean endOfText) {
        super(paragraph, 0, 0);
        myEndOfParagraph = endOfParagraph;
        myEndOfText = endOfText;
    }

    public boolean isEndOfParagraph() {
        return myEndOfParagraph;
    }

    public boolean isEndOfText() {
        return myEndOfText;
    }
}
