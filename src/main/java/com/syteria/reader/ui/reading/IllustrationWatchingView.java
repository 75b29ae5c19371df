/*
 * Full-screen viewer for an illustration whose content is a frame holding the poster bitmap,
 * measured at the source image's pixel size. Each measure pass recomputes a base scale from the
 * available space and the image size: fit-inside when expanded, fill when collapsed.
 * clacFitScreenScale returns the most recent value. The expand and collapse callbacks only flip
 * the flag, so the new scale appears at the next measure pass.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syteria.reader.domain.document.Illustration;

public class IllustrationWatchingView extends DocImageWatchingView {

    private final Illustration mIllustration;
    private final ContentView mContentView;

    public IllustrationWatchingView(Context context, Illustration illustration) {
        super(context);
        mIllustration = illustration;

        mContentView = new ContentView(context);

        setContentView(mContentView, null);
    }

    @Override
    public float clacFitScreenScale() {
        // Returns the value from the last ContentView measure pass, or 1.0 if none has run yet.
        return mContentView.getBasicScale();
    }

    @Override
    public void runWhenExpand() {
        super.runWhenExpand();
        mContentView.setShowClearImage(true);
    }

    @Override
    public void runWhenCollapsed() {
        super.runWhenCollapsed();
        mContentView.setShowClearImage(false);
    }

    /**
     * Frame that keeps the image at its source pixel size and records the scale needed to show it
     * in the space given.
     */
    private class ContentView extends FrameLayout {

        private final ImageView mPosterView;

        private boolean mExpand;
        private float mBasicScale;
        private Transformation mDrawingTransform;
        private AlphaAnimation mAnimation;

        private Bitmap mClearBitmap;

        public ContentView(Context context) {
            super(context);
            mExpand = false;
            mBasicScale = 1.0f;
            mDrawingTransform = new Transformation();

            mPosterView = new ImageView(context);
            // The poster shows the illustration's bitmap, stretched to the frame.
            mPosterView.setImageBitmap(mIllustration.getPictureBitmap());
            addView(mPosterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        public float getBasicScale() {
            return mBasicScale;
        }

        public void setShowClearImage(boolean expand) {
            mExpand = expand;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // measure children
            int imageWidth = mIllustration.getImageContent().getSourceImageWidth();
            int imageHeight = mIllustration.getImageContent().getSourceImageHeight();
            // Children are measured to the source image size, whatever space the parent offers.
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                measureChild(child, MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
            }

            // For 1000x800 available and a 500x500 image: expanded uses min(2.0, 1.6) = 1.6 so the
            // whole image is visible; collapsed uses max = 2.0 so the space is fully covered.
            if (mExpand) {
                mBasicScale = Math.min((float) width / (float) imageWidth, (float) height / (float) imageHeight);
            } else {
                mBasicScale = Math.max((float) width / (float) imageWidth, (float) height / (float) imageHeight);
            }

            // The frame reports the source image size, not the available size; scaling is left to
            // the caller through the base scale.
            setMeasuredDimension(imageWidth, imageHeight);
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean result = super.drawChild(canvas, child, drawingTime);

            return result;
        }

        @Override
        protected void onDetachedFromWindow() {
            // Drops the bitmap reference when the view leaves the window.
            super.onDetachedFromWindow();
            if (mClearBitmap != null) {
                mClearBitmap = null;
            }
        }

        @SuppressWarnings("unused")
        private void showClearImage() {
        }
    }
}
