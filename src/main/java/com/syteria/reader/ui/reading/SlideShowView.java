/*
 * View showing one SlideFrame bitmap, rendered at the view's size and fitted centred in onDraw,
 * with a user zoom and pan applied on top. Loading a frame resets zoom to 1 and pan to 0; show,
 * switch and end run their onFinish callback synchronously before returning, and isFrameSwitching
 * is always false.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** 放映一个画格: 画格位图适配视图居中显示, 可缩放与平移 */
public class SlideShowView extends View {
    private Bitmap mBitmap = null;
    private float mScale = 1f;
    private float mOffsetX = 0, mOffsetY = 0;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void load(SlideFrame frame) {
        // Math.max(1, ...) keeps the requested size positive before layout; a null frame clears
        // the bitmap.
        mBitmap = frame == null ? null : frame.renderFrameBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()));
        mScale = 1f;
        mOffsetX = mOffsetY = 0;
        invalidate();
    }

    public void startShow(SlideFrame frame, Rect fromBounds, Runnable onFinish) {
        load(frame);
        if (onFinish != null)
            onFinish.run();
    }

    public void switchFrame(SlideFrame frame, boolean simpleEffect, Runnable onFinish) {
        load(frame);
        if (onFinish != null)
            onFinish.run();
    }

    public void endShow(Rect toBounds, Runnable onFinish) {
        mBitmap = null;
        invalidate();
        if (onFinish != null)
            onFinish.run();
    }

    public boolean isFrameSwitching() {
        return false;
    }

    public float getFrameScale() {
        return mScale;
    }

    public void scaleAt(Point center, float factor) {
        // Zooms about center, keeping that screen point fixed: offset 0, center.x 100, factor 2
        // gives offset -100, and a point drawn at 100 maps to 100 * 2 - 100 = 100.
        mOffsetX = center.x - (center.x - mOffsetX) * factor;
        mOffsetY = center.y - (center.y - mOffsetY) * factor;
        mScale *= factor;
        invalidate();
    }

    public void transformFrameByOffset(int dx, int dy, boolean smoothly) {
        mOffsetX += dx;
        mOffsetY += dy;
        invalidate();
    }

    public void transformFrameByVelocity(float vx, float vy) {
        // A fling moves by a fifth of the velocity: vx 1000 gives dx 200.
        transformFrameByOffset(Math.round(vx * 0.2f), Math.round(vy * 0.2f), true);
    }

    /** 把视图中的点focus作为画格中心, 缩放为scale */
    public void transformFrameTo(Point focus, float scale, boolean smoothly) {
        // focus is in the coordinates of the unzoomed fitted frame and lands at the view centre:
        // width 400, focus.x 100, scale 2 gives offset 200 - 200 = 0.
        mScale = scale;
        mOffsetX = getWidth() / 2f - focus.x * scale;
        mOffsetY = getHeight() / 2f - focus.y * scale;
        invalidate();
    }

    /** 缩小过度或移出视图时回到适配位置 */
    public void springFrameBack() {
        // Only a zoom at or below 1 is reset to the fitted position; a larger zoom keeps its scale
        // and offset.
        if (mScale <= 1f) {
            mScale = 1f;
            mOffsetX = mOffsetY = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null)
            return;
        // Fit scale, then centring, then user scale about the view origin, then offset: a 200x100
        // bitmap in a 400x400 view gets fit 2, is drawn 400x200 and is shifted down 100.
        float fit = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        Matrix m = new Matrix();
        m.postScale(fit, fit);
        m.postTranslate((getWidth() - mBitmap.getWidth() * fit) / 2, (getHeight() - mBitmap.getHeight() * fit) / 2);
        m.postScale(mScale, mScale);
        m.postTranslate(mOffsetX, mOffsetY);
        canvas.drawBitmap(mBitmap, m, null);
    }
}
