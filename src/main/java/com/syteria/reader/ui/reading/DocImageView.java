/*
 * A frame standing for a picture placed on a page. It keeps the picture and a copy of its page
 * rectangle, hosts a zoomable watching view made by the subclass, and may overlay an extra view.
 * If newWatchingView returns an empty view and the picture has a bitmap, the constructor fills it
 * with an ImageView of that bitmap. Opening goes through an ImageBrowser, and the expand and
 * collapse hooks are forwarded to the watching view. A light grey border is drawn unless turned
 * off.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syteria.core.ui.ZoomView;
import com.syteria.reader.domain.document.Picture;

/**
 * 页内图片: 放在页面中图片原位置(originBounds), 点开后由看图视图(newWatchingView)放大显示;
 * 可带一个附加视图(标题、按钮等)。
 */
public abstract class DocImageView extends FrameLayout {
    private final Picture mPicture;
    private final Rect mOriginBounds;
    private DocImageWatchingView mWatchingView = null;
    private ImageBrowser mImageBrowser = null;
    private View mExtraView = null;
    private boolean mDrawBorder = true;
    private final Paint mBorderPaint = new Paint();

    public DocImageView(Context context, Rect originBounds, Picture picture) {
        super(context);
        mPicture = picture;
        // Copied in, and copied again by getOriginBounds, so callers cannot change the stored
        // rectangle.
        mOriginBounds = new Rect(originBounds);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.LTGRAY);
        // FrameLayout skips onDraw by default; this enables it so the border is drawn.
        setWillNotDraw(false);
        // newWatchingView runs during this constructor, before the subclass's own field
        // initialisers, so an override must not rely on them.
        mWatchingView = newWatchingView(picture);
        // Fallback content only when the subclass left the watching view empty.
        if (mWatchingView.getChildCount() == 0 && picture != null && picture.getPictureBitmap() != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(picture.getPictureBitmap());
            mWatchingView.setContentView(image, null);
        }
        // Added first, so an extra view added later lies above the picture.
        addView(mWatchingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract DocImageWatchingView newWatchingView(Picture picture);

    public final Picture getImage() { return mPicture; }
    public final Rect getOriginBounds() { return new Rect(mOriginBounds); }
    public final DocImageWatchingView getWatchingView() { return mWatchingView; }
    public final ImageBrowser getImageBrowser() { return mImageBrowser; }
    public void setImageBrowser(ImageBrowser browser) { mImageBrowser = browser; }
    public void setZoomListener(ZoomView.OnZoomListener listener) { mWatchingView.setOnZoomListener(listener); }

    public float getZoomFactor() { return mWatchingView.getZoomFactor(); }
    public float getZoomAngle() { return mWatchingView.getZoomAngle(); }
    public boolean isClickedEnabled() { return true; }
    public boolean isInteractSmoothly() { return true; }
    public boolean isPinchEnabled() { return true; }

    /** 屏幕转动后把内容转正 */
    public void onRotationChanged(int degrees, boolean animate) {
        // Rotates the watching view the opposite way so its content stays upright; for example, 90
        // degrees sets -90.
        mWatchingView.setRotation(-degrees);
    }

    /** 请图片浏览者放大显示本图 */
    public void requestOpen() {
        // Does nothing when no browser is set.
        if (mImageBrowser != null)
            mImageBrowser.showImage(this);
    }

    public void onZoomIn() { }
    public void onZoomOut() { }

    /** 恢复未缩放状态 */
    public void reset(Runnable onFinish) {
        // Zooms to the minimum factor about this view's centre, then runs onFinish at once,
        // without waiting for any animation.
        mWatchingView.forceZoomAndCenterChildTo(getWidth() / 2f, getHeight() / 2f, mWatchingView.getMinZoomFactor());
        if (onFinish != null)
            onFinish.run();
    }

    public void runWhenActived() { mWatchingView.runWhenActived(); }
    /**
     * The extra view is hidden before expanding and shown again only after collapsing, so it is
     * out of the way while the picture is enlarged.
     */
    public void runWhenExpand() { hideExtraView(); mWatchingView.runWhenExpand(); }
    public void runAfterExpand() { mWatchingView.runAfterExpand(); }
    public void runWhenCollapsed() { mWatchingView.runWhenCollapsed(); }
    public void runAfterCollapsed() { showExtraView(); mWatchingView.runAfterCollapsed(); }

    public void setExtraView(View view, FrameLayout.LayoutParams params) {
        // Setting a new view, or null, first removes the previous one.
        if (mExtraView != null)
            removeView(mExtraView);
        mExtraView = view;
        // The default layout spans the width with the view's own height, at the frame's top.
        if (view != null)
            addView(view, params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showExtraView() { if (mExtraView != null) mExtraView.setVisibility(VISIBLE); }
    public void hideExtraView() { if (mExtraView != null) mExtraView.setVisibility(INVISIBLE); }
    public void forceShowExtraView() { showExtraView(); }

    public void setDrawBorder(boolean draw) {
        mDrawBorder = draw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by one pixel on the right and bottom so the stroke stays inside the view.
        if (mDrawBorder)
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mBorderPaint);
    }
}
