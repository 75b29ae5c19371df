/*
 * Turns a tap on a gallery of the current page into a request to view its showing picture full
 * screen. An inner TapGesture, restarted together with this gesture, recognises the tap. The tap
 * point is hit-tested against the current PageDrawable's galleries. On a hit, the listener gets
 * the gallery, its bounds, the showing picture's index and that cell's type.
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

import com.syteria.reader.domain.document.Gallery;

/** 点中画廊时全屏观看当前图片 */
public class GalleryWatchingGesture extends ViewGesture {
    public interface GestureListener extends ViewGesture.GestureListener {
        void onGallery(Gallery gallery, Rect bounds, int type, int objIndex);
    }

    private final ReadingFeature mReadingFeature;
    private final TapGesture mTapGesture = new TapGesture();

    public GalleryWatchingGesture(ReadingFeature readingFeature) {
        mReadingFeature = readingFeature;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mTapGesture.restart(v, reset);
    }

    @Override
    protected void doDetect(final View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        // Detection stops at once unless the listener can take gallery callbacks and the current
        // page exists and is ready.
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
                Point pt = new Point(Math.round(p.x), Math.round(p.y));
                int index = page.hitTestGallery(pt);
                if (index >= 0) {
                    Gallery gallery = page.getGallery(index);
                    // The index passed on is the picture the gallery is showing at tap time.
                    int cell = gallery.getShowingPictureIndex();
                    // Set before the listener is called, so the next detection pass is skipped
                    // once the tap has been handled.
                    skipNextDetecting(true);
                    listener.onGallery(gallery, page.getGalleryBounds(index), gallery.getCellType(cell), cell);
                }
            }
        });
        // This gesture keeps detecting only while both it and the inner tap detector still do, so
        // a finished or failed tap ends it too.
        keepDetecting(keepDetecting() && mTapGesture.keepDetecting());
    }
}
