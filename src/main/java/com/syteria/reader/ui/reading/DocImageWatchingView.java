/*
 * A ZoomView holding one content child at a time, with empty expand and collapse hooks for
 * subclasses and helpers to fit the content to the view. A zoom factor below the static scale
 * counts as pulling down. setToBeQuit marks the view for leaving and dims it.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.syteria.core.ui.ZoomView;

/** 看图视图: 可缩放平移的内容; 展开/收起时调用对应钩子 */
public abstract class DocImageWatchingView extends ZoomView {
    private boolean mToBeQuit = false;

    public DocImageWatchingView(Context context) {
        super(context);
    }

    public void setContentView(View view, FrameLayout.LayoutParams params) {
        // Replaces any previous content, so the only child is the one clacFitScreenScale measures.
        removeAllViews();
        addView(view, params != null ? params : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** 内容静止时的缩放 */
    protected float getContentStaticScale() {
        return 1f;
    }

    /** 内容静止时的中心 */
    protected Point getContentStaticCenter() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }

    /** 内容适配全屏的缩放 */
    public float clacFitScreenScale() {
        View c = getChildCount() > 0 ? getChildAt(0) : null;
        // Returns 1 when there is no child or the child is not laid out yet.
        if (c == null || c.getWidth() <= 0 || c.getHeight() <= 0)
            return 1f;
        // The scale that fits the child inside the view while keeping its aspect ratio is the
        // smaller of the two ratios. For example, a 1080x1920 view and a 540x1200 child give
        // min(2.0, 1.6) = 1.6.
        return Math.min(getWidth() / (float) c.getWidth(), getHeight() / (float) c.getHeight());
    }

    public void makeContentToFitScreen(boolean smoothly) {
        // The fit is centred on the static centre, which by default is the middle of this view.
        Point center = getContentStaticCenter();
        if (smoothly)
            zoomAndCenterChildSmoothlyTo(center.x, center.y, clacFitScreenScale(), null, null);
        else
            zoomAndCenterChildTo(center.x, center.y, clacFitScreenScale());
    }

    public void runWhenActived() { }
    public void runWhenExpand() { }
    public void runAfterExpand() { }
    public void runWhenCollapsed() { }
    public void runAfterCollapsed() { }

    /** 缩得比静止时还小即视为在下拉收起 */
    public boolean isPullingDown() {
        // With the default static scale of 1, any zoom below 1 counts as pulling down.
        return getZoomFactor() < getContentStaticScale();
    }

    public void setToBeQuit(boolean quit) {
        mToBeQuit = quit;
        // Dimmed to 60% opacity while marked.
        setAlpha(quit ? 0.6f : 1f);
    }

    public boolean isToBeQuit() {
        return mToBeQuit;
    }
}
