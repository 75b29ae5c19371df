/*
 * A Drawable that draws a string as a StaticLayout wrapped to at most mMaxWidth pixels and
 * otherwise as wide as the text. layout() builds the layout lazily and caches it. The setters for
 * text, size and width clear the cache, so the next size query or draw rebuilds it.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** 多行文字图: 按最大宽度折行 */
public class QzTextDrawable extends Drawable {
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String mText = "";
    /**
     * Integer.MAX_VALUE means no wrapping: the layout is exactly as wide as the text.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private StaticLayout mLayout = null;

    public QzTextDrawable(Context context) {
        // Default size is 14sp, converted to pixels with the display's scaled density.
        mPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 14);
    }

    public void setText(String text) { mText = text == null ? "" : text; mLayout = null; invalidateSelf(); }
    /**
     * Colour keeps the cached layout, because the layout draws with mPaint itself and only needs a
     * redraw.
     */
    public void setTextColor(int color) { mPaint.setColor(color); invalidateSelf(); }
    public void setTextSize(int size) { mPaint.setTextSize(size); mLayout = null; invalidateSelf(); }
    public void setMaxWidth(int width) { mMaxWidth = width; mLayout = null; invalidateSelf(); }

    private StaticLayout layout() {
        if (mLayout == null) {
            // The narrower of the text's one-line width and mMaxWidth, rounded up. For example,
            // text measuring 230.4px with a max of 200 gives 200 and wraps; with a max of 300 it
            // gives 231 and stays on one line.
            int w = (int) Math.ceil(Math.min(mMaxWidth, mPaint.measureText(mText)));
            // Math.max(1, w) keeps the width positive for empty text, whose measured width is 0.
            mLayout = StaticLayout.Builder.obtain(mText, 0, mText.length(), mPaint, Math.max(1, w)).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        }
        return mLayout;
    }

    /**
     * The intrinsic size is the layout's, so it reflects wrapping.
     */
    @Override public int getIntrinsicWidth() { return layout().getWidth(); }
    @Override public int getIntrinsicHeight() { return layout().getHeight(); }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The layout draws from its own origin, so the canvas is moved to the bounds' top-left and
        // restored afterwards.
        canvas.translate(getBounds().left, getBounds().top);
        layout().draw(canvas);
        canvas.restore();
    }

    @Override public void setAlpha(int alpha) { mPaint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter cf) { mPaint.setColorFilter(cf); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
