/*
 * Shows a poster picture as a document image whose source image has one folded panel beside a flat
 * one. The view's watching view hosts a ContentView that lays a left and a right panel side by
 * side, each drawn from its own region of the poster bitmap. While collapsed, the folded panel is
 * turned 90 degrees about the seam between the panels so it is seen edge-on. Expanding fits the
 * content to the screen and animates that panel flat; collapsing animates it back and shows the
 * bottom-right expand button again. The button's click calls requestOpen, and clicking, pinching
 * and smooth interaction are all disabled.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContext;
import com.syteria.core.ui.TransformView;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.Poster;
import com.syteria.reader.ui.general.ReaderUi;

public class PosterView extends DocImageView {

    public PosterView(Context context, Poster poster, Rect pageContentBounds) {
        super(context, pageContentBounds, poster);
        // Must be assigned before ContentView is built on the next line, because ContentView's
        // constructor reads mPoster for the bitmap, sizes and fold side.
        mPoster = poster;

        mContentView = new ContentView(getContext());
        // WRAP_CONTENT lets the content take the summed measured widths of both panels, each of
        // which reports its own region size.
        getWatchingView().setContentView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        setDrawBorder(false);

        ImageView moreButton = new ImageView(getContext());
        moreButton.setScaleType(ImageView.ScaleType.CENTER);
        moreButton.setImageDrawable(getResources().getDrawable(R.drawable.reading__shared__expand_poster));
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOpen();
            }
        });
        FrameLayout moreButtonLayout = new FrameLayout(context);
        int padding = ReaderUi.dip2px(context, 15);
        moreButtonLayout.setPadding(padding, padding, padding, padding);
        moreButtonLayout.addView(moreButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The padded frame is pinned to the bottom-right corner of this view; the 15 dip padding
        // keeps the button off the edges.
        setExtraView(moreButtonLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        // The button is visible from the start; afterwards runWhenCollapsed shows it and
        // runWhenExpand hides it.
        forceShowExtraView();
    }

    @Override
    public DocImageWatchingView newWatchingView(Picture picture) {
        return new WatchingView(getContext());
    }

    @Override
    public void onZoomIn() {
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public boolean isClickedEnabled() {
        return false;
    }

    @Override
    public boolean isInteractSmoothly() {
        return false;
    }

    @Override
    public boolean isPinchEnabled() {
        return false;
    }

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body, so the context's ReadingFeature is already resolvable here.
     */
    private final Document mDocument = ManagedContext.of(getContext()).queryFeature(ReadingFeature.class).getDocument();

    private final Poster mPoster;

    private final ContentView mContentView;

    public class WatchingView extends DocImageWatchingView {

        public WatchingView(Context context) {
            super(context);
        }

        @Override
        public void runAfterExpand() {
            makeContentToFitScreen(true);
            mContentView.expandSmoothly();
        }

        @Override
        public void runWhenCollapsed() {
            // The base collapse handling runs first, then the panel folds back and the expand
            // button returns.
            super.runWhenCollapsed();
            mContentView.collapseSmoothly();
            showExtraView();
        }

        @Override
        public void runWhenExpand() {
            super.runWhenExpand();
            hideExtraView();
        }

        @Override
        protected float getContentStaticScale() {
            // Worked example: a poster 600 wide whose source region is 1200 wide gives 600 / 1200
            // = 0.5.
            return (float) mPoster.getWidth() / mPoster.getSourceRegion().width(); // 必须保证宽度方向上的缩放比例与页面内比例一致
        }

        @Override
        protected Point getContentStaticCenter() {
            // The center of the source region in source-image pixels; a region (100, 0, 1300, 800)
            // gives (700, 400).
            return new Point(mPoster.getSourceRegion().centerX(), mPoster.getSourceRegion().centerY());
        }

    }

    // 图片折叠、展开显示类（左、右）
    private class ContentView extends LinearLayout {

        /**
         * Builds both panels once: regions are fixed here, and only the rotation of the folded
         * side changes afterwards.
         */
        public ContentView(Context context) {
            super(context);
            // Turned off so a rotated panel is not clipped to its child bounds while it animates.
            setClipChildren(false);

            mImageWidth = mPoster.getImageContent().getSourceImageWidth();
            mImageHeight = mPoster.getImageContent().getSourceImageHeight();
            mImageBitmap = mPoster.getPosterBitmap();

            // Worked example: a 1000×800 image with folded region (700, 0, 1000, 800) and its
            // right side folded gives a left region of (0, 0, 700, 800) and the folded region as
            // the right region.
            mLeftRegion = mPoster.isLeftSideFolded() ? mPoster.getFoldedRegion() : new Rect(0, 0, mPoster.getFoldedRegion().left, mImageHeight);
            mRightRegion = mPoster.isRightSideFolded() ? mPoster.getFoldedRegion() : new Rect(mPoster.getFoldedRegion().right, 0, mImageWidth, mImageHeight);

            mLeftImageView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // A pooled Rect is borrowed and released within each draw; the destination
                    // starts at the origin and matches the region size, so the bitmap region is
                    // copied at 1:1.
                    Rect bounds = UiUtils.tempRects.acquire();
                    bounds.set(0, 0, mLeftRegion.width(), mLeftRegion.height());
                    canvas.drawBitmap(mImageBitmap, mLeftRegion, bounds, null);
                    UiUtils.tempRects.release(bounds);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The measure specs are ignored; the panel always reports exactly its region
                    // size.
                    setMeasuredDimension(mLeftRegion.width(), mLeftRegion.height());
                }
            };

            mRightImageView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    Rect bounds = UiUtils.tempRects.acquire();
                    bounds.set(0, 0, mRightRegion.width(), mRightRegion.height());
                    canvas.drawBitmap(mImageBitmap, mRightRegion, bounds, null);
                    UiUtils.tempRects.release(bounds);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(mRightRegion.width(), mRightRegion.height());
                }
            };

            // Each panel sits in its own TransformView so a drawing transform can rotate it
            // without changing the LinearLayout arrangement.
            mLeftTransformView = new TransformView(context);
            mLeftTransformView.addView(mLeftImageView, new TransformView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mRightTransformView = new TransformView(context);
            mRightTransformView.addView(mRightImageView, new TransformView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            addView(mLeftTransformView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(mRightTransformView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOrientation(LinearLayout.HORIZONTAL);

            TransformView.DrawingTransform leftTransform = new TransformView.DrawingTransform();
            // The left panel's center is set at x = 1 and the right panel's at x = 0, both at half
            // height.
            leftTransform.setCenter(1, 0.5f);
            TransformView.DrawingTransform rightTransform = new TransformView.DrawingTransform();
            rightTransform.setCenter(0, 0.5f);

            // Only the left flag is tested: if the left side is not folded, the right panel is the
            // one turned edge-on, by +90 degrees instead of -90.
            if (mPoster.isLeftSideFolded()) {
                leftTransform.setRotationY(-90);
            } else {
                rightTransform.setRotationY(90);
            }
            mLeftTransformView.setChildDrawingTransform(mLeftImageView, leftTransform);
            mRightTransformView.setChildDrawingTransform(mRightImageView, rightTransform);
        }

        public void expandSmoothly() {
            // Same side choice as the constructor; the folded panel is animated to 0 degrees over
            // 300 ms with the same center.
            if (mPoster.isLeftSideFolded()) {
                TransformView.DrawingTransform leftTransform = new TransformView.DrawingTransform();
                leftTransform.setCenter(1, 0.5f);
                leftTransform.setRotationY(0);
                mLeftTransformView.animate(mLeftImageView, leftTransform, 300);
            } else {
                TransformView.DrawingTransform rightTransform = new TransformView.DrawingTransform();
                rightTransform.setCenter(0, 0.5f);
                rightTransform.setRotationY(0);
                mRightTransformView.animate(mRightImageView, rightTransform, 300);
            }
        }

        public void collapseSmoothly() {
            // Reverses expandSmoothly: the folded panel goes back to -90 (left) or +90 (right)
            // over 300 ms.
            if (mPoster.isLeftSideFolded()) {
                TransformView.DrawingTransform leftTransform = new TransformView.DrawingTransform();
                leftTransform.setCenter(1, 0.5f);
                leftTransform.setRotationY(-90);
                mLeftTransformView.animate(mLeftImageView, leftTransform, 300);
            } else {
                TransformView.DrawingTransform rightTransform = new TransformView.DrawingTransform();
                rightTransform.setCenter(0, 0.5f);
                rightTransform.setRotationY(90);
                mRightTransformView.animate(mRightImageView, rightTransform, 300);
            }
        }

        /**
         * Source-image size, used only to build the unfolded region that spans the full image
         * height.
         */
        private final int mImageWidth;
        private final int mImageHeight;
        private final Bitmap mImageBitmap;
        private final Rect mLeftRegion;
        private final Rect mRightRegion;
        private final View mLeftImageView;
        private final View mRightImageView;
        private final TransformView mLeftTransformView;
        private final TransformView mRightTransformView;
    }

}
