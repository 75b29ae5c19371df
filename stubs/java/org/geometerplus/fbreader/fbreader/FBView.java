// Stands in for the FBReader core's FBView: the book text view with the user's text selection.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class FBView extends ZLTextView {
    private ZLTextPosition myStart;
    private ZLTextPosition myEnd;

    /** Selects the characters start..end (both included) of the paragraph, as the user's drag does. */
    public void select(int paragraph, int start, int end) {
        myStart = new ZLTextPosition(paragraph, start, 0);
        myEnd = new ZLTextPosition(paragraph, end, 0);
    }

    public ZLTextPosition getSelectionStartPosition() {
        return myStart;
    }

    public ZLTextPosition getSelectionEndPosition() {
        return myEnd;
    }

    public String getSelectedText() {
        if (myStart == null) {
            return "";
        }
        String paragraph = getModel().getParagraph(myStart.getParagraphIndex());
        // Element indexes are used here as character offsets into the paragraph string, while in
        // FBReader an element index counts text elements such as words. The same positions
        // therefore give different text here than in the real view.
        return paragraph.substring(myStart.getElementIndex(), Math.min(paragraph.length(), myEnd.getElementIndex() + 1));
    }

    public Snippet getSelectedSnippet() {
        return myStart == null ? null : new Snippet(myStart, myEnd, getSelectedText());
    }

    public void clearSelection() {
        myStart = null;
        myEnd = null;
    }

    public static final class Snippet {
        public final ZLTextPosition Start;
        public final ZLTextPosition End;
        public final String Text;

        Snippet(ZLTextPosition start, ZLTextPosition end, String text) {
            Start = start;
            End = end;
            Text = text;
        }
    }
}
