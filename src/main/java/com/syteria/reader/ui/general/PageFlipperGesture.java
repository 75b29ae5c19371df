/*
 * Base for page-turn gestures: they share a PageFlipperContext, report drags and flings per slot
 * through the extended listener, start disabled, and clear the context's dragging flag on each
 * restart while enabled.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.View;

import com.syteria.core.ui.ViewGesture;

abstract class PageFlipperGesture extends ViewGesture {

    public interface GestureListener extends ViewGesture.GestureListener {
        void onDragSlot(ViewGesture gesture, final int slot, PointF delta);
        void onFlingSlot(ViewGesture gesture, final int slot, PointF firstTouch, PointF velocity);
    }

    protected final PageFlipperContext mFlipperContext;

    public PageFlipperGesture(PageFlipperContext flipperContext) {
        mFlipperContext = flipperContext;

        setIsEnabled(false);
    }

    @Override
    protected void doRestart(View target, boolean firstTime) {
        if (getIsEnabled()) {
            mFlipperContext.setIsDragging(false);
        }
    }

}
