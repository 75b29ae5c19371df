// Stand-in for GifView (com.ant.liao): plays GIF bytes at the given size (through the GifDrawable stand-in).
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifDrawable;

public class GifView extends ImageView {
    public enum GifImageType {WAIT_FINISH, SYNC_DECODER, COVER}

    private int showWidth = -1, showHeight = -1;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** How the original drew frames while decoding; every frame is decoded up front here. */
    public void setGifImageType(GifImageType type) {
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImage(byte[] gif) {
        try {
            setImageDrawable(new GifDrawable(gif));
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) setMeasuredDimension(showWidth, showHeight);
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
