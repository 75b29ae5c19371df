/*
 * Gesture wrapping a TapGesture: while the current page is ready and the listener implements the
 * nested GestureListener, events go to the tap gesture, and a tap inside a footnote's bounds on
 * the current PageDrawable reports that footnote through onShowFootnote. Restarts are passed to
 * the inner tap gesture so both reset together.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.ui.reading.ReadingFeature;

import com.syteria.reader.domain.document.Footnote;

/** 点中页内注释时显示注释 */
public class FootnoteGesture extends ViewGesture {
    public interface GestureListener extends ViewGesture.GestureListener {
        void onShowFootnote(Footnote footnote, Rect bounds, int popupAnimStyle);
    }

    private final ReadingFeature mReadingFeature;
    private final TapGesture mTapGesture = new TapGesture();

    public FootnoteGesture(ReadingFeature readingFeature) {
        mReadingFeature = readingFeature;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mTapGesture.restart(v, reset);
    }

    @Override
    protected void doDetect(final View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        // Without a footnote-capable listener or a ready page, the gesture stops detecting until
        // the next restart.
        if (!(l instanceof GestureListener) || mReadingFeature.getCurrentPage() == null || !mReadingFeature.getCurrentPage().isReady()) {
            keepDetecting(false);
            return;
        }
        final GestureListener listener = (GestureListener) l;
        mTapGesture.detect(v, e, delayed, new TapGesture.GestureListener() {
            public void onTouchDown(View v, PointF p) { }
            public void onTouchUp(View v, PointF p) { }
            public void onTouchCancel(View v, PointF p) { }

            public void onTap(ViewGesture g, View view, PointF p) {
                PageDrawable page = mReadingFeature.getCurrentPageDrawable();
                if (page == null)
                    return;
                // Rounded to the nearest pixel: (10.6, 4.4) becomes (11, 4).
                Point pt = new Point(Math.round(p.x), Math.round(p.y));
                // Footnotes are checked in index order and the first containing bounds wins; null
                // bounds are skipped.
                for (int i = 0; i < page.getFootnoteCount(); ++i) {
                    Rect r = page.getFootnoteBounds(i);
                    if (r != null && r.contains(pt.x, pt.y)) {
                        // Set before the callback so ReadingView, seeing it after detect returns,
                        // stops passing this event to later gestures.
                        skipNextDetecting(true);
                        listener.onShowFootnote(page.getFootnote(i), r, 0);
                        return;
                    }
                }
            }
        });
        // Stays active only while both this gesture and the inner tap gesture still want events.
        keepDetecting(keepDetecting() && mTapGesture.keepDetecting());
    }
}
