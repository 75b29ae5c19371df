/*
 * Forwards a touch sequence to the in-page gallery view found under its finger-down, so the
 * gallery handles its own swipes. The hit is kept in mGalleryView for the later events of the
 * sequence and cleared by doRestart. When no gallery was hit, the gesture stops detecting.
 */
package com.syteria.reader.ui.reading.gestures;

import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.reading.GalleryView;
import com.syteria.reader.ui.reading.ReadingFeature;

/** 按在页内画廊上时, 把这次触摸交给画廊视图(左右翻看画廊图片) */
public class GalleryGesture extends ViewGesture {
    private final ReadingFeature mReadingFeature;
    private GalleryView mGalleryView = null;

    public GalleryGesture(ReadingFeature readingFeature) {
        mReadingFeature = readingFeature;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mGalleryView = null;
    }

    @Override
    protected void doDetect(View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            // The hit test takes window coordinates, so the view-local touch point is shifted by
            // the view's position in the window.
            mGalleryView = mReadingFeature.hitTestGalleryView(Math.round(e.getX()) + loc[0], Math.round(e.getY()) + loc[1]);
        }
        if (mGalleryView == null) {
            keepDetecting(false);
            return;
        }
        int[] from = new int[2], to = new int[2];
        v.getLocationOnScreen(from);
        mGalleryView.getLocationOnScreen(to);
        MotionEvent ev = MotionEvent.obtain(e);
        // Shifting by the screen offset between the two views turns coordinates local to v into
        // ones local to the gallery; e.g. v at (0,100) and the gallery at (20,300) shift a point
        // by (-20,-200).
        ev.offsetLocation(from[0] - to[0], from[1] - to[1]);
        // Detection is held only once the gallery consumes a move, not on the down alone.
        if (mGalleryView.onTouchEvent(ev) && e.getActionMasked() == MotionEvent.ACTION_MOVE)
            holdDetecting(true);
        // The copy from obtain is recycled here; the original event stays untouched.
        ev.recycle();
    }
}
