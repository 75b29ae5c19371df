/*
 * Opens a popup window for a footnote on a page. One showNote overload hit-tests a tap against
 * every footnote's bounds, grown by 20 px on each side, and opens the first match; the other opens
 * a given footnote directly. Both ignore the request while a window is already showing. Opening
 * locks the reading feature's visibility, and the Runnable handed to the window unlocks it.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import com.syteria.reader.domain.document.Footnote;
import com.syteria.reader.domain.document.PageDrawable;

public class BookNote {
    private final Activity mActivity;
    private final ReadingFeature mReadingFeature;
    private NoteTextWindow mNoteTextWindow;

    public BookNote(Activity activity, ReadingFeature readingFeature) {
        mActivity = activity;
        mReadingFeature = readingFeature;
    }

    public boolean showNote(final PageDrawable pageDrawable, Point point) {
        // Returns true so the tap counts as handled while a note is already open.
        if (mNoteTextWindow != null && mNoteTextWindow.isShowing()) {
            return true;
        }
        for (int i = 0; i < pageDrawable.getFootnoteCount(); i++) {
            Footnote footnote = pageDrawable.getFootnote(i);
            // The bounds are copied, so the inset does not change the drawable's own rectangle.
            final Rect rect = new Rect(pageDrawable.getFootnoteBounds(i));
            final int padding = 20;
            rect.inset(-padding, -padding);
            if (rect.contains(point.x, point.y)) {
                showNoteTextWindow(footnote, rect);
                return true;
            }
        }
        return false;
    }

    private void showNoteTextWindow(Footnote footnote, Rect rect) {
        // Each lock is paired with the unlock in the Runnable given to the new window.
        mReadingFeature.lockVisible();
        mNoteTextWindow = new NoteTextWindow(mActivity, mReadingFeature, new Runnable() {
            @Override
            public void run() {
                mReadingFeature.unlockVisible();
            }
        });
        mNoteTextWindow.show(rect, footnote);
    }

    public void showNote(Footnote footnote, Rect rect) {
        if (mNoteTextWindow != null && mNoteTextWindow.isShowing()) {
            return;
        }
        showNoteTextWindow(footnote, rect);
    }
}
