/*
 * Selects an illustration on the current page when it is long-pressed. mTapGesture holds a
 * LongPressGesture, and restarts pass through to it. Its long-press point is hit-tested against
 * the current PageDrawable's illustrations. On a hit, detection is held and the listener gets the
 * Picture and its bounds.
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

import com.syteria.core.ui.LongPressGesture;
import com.syteria.reader.domain.document.Picture;

/** 长按页内插图时选中图片 */
public class ImageSelectionGesture extends ViewGesture {
    public interface GestureListener extends ViewGesture.GestureListener {
        void onImageSelected(Picture selection, Rect bounds);
    }

    private final ReadingFeature mReadingFeature;
    /**
     * Holds a long-press detector, not a tap detector.
     */
    private final LongPressGesture mTapGesture = new LongPressGesture();

    public ImageSelectionGesture(ReadingFeature readingFeature) {
        mReadingFeature = readingFeature;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mTapGesture.restart(v, reset);
    }

    @Override
    protected void doDetect(final View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        // Without a selection listener or a ready current page, the long press is not tracked at
        // all.
        if (!(l instanceof GestureListener) || mReadingFeature.getCurrentPage() == null || !mReadingFeature.getCurrentPage().isReady()) {
            keepDetecting(false);
            return;
        }
        final GestureListener listener = (GestureListener) l;
        mTapGesture.detect(v, e, delayed, new LongPressGesture.GestureListener() {
            public void onTouchDown(View v, PointF p) { }
            public void onTouchUp(View v, PointF p) { }
            public void onTouchCancel(View v, PointF p) { }

            public void onLongPress(View view, PointF p) {
                PageDrawable page = mReadingFeature.getCurrentPageDrawable();
                if (page == null)
                    return;
                Point pt = new Point(Math.round(p.x), Math.round(p.y));
                // A negative index means the press missed every illustration, and nothing happens.
                int index = page.hitTestIllustration(pt);
                if (index >= 0) {
                    // A hit holds detection rather than skipping the next pass as the tap-based
                    // gestures do.
                    holdDetecting(true);
                    listener.onImageSelected(page.getIllustration(index), page.getIllustrationBounds(index));
                }
            }
        });
        // Ends together with the long-press detector, or when this gesture has already stopped
        // itself.
        keepDetecting(keepDetecting() && mTapGesture.keepDetecting());
    }
}
