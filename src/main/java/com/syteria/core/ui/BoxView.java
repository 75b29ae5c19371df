/*
 * FrameLayout that caps its measured size at android:maxWidth and android:maxHeight by rewriting
 * the measure specs before FrameLayout measures itself and its children. A cap of -1, the default,
 * or any other negative value leaves that dimension as the parent asked.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxView extends FrameLayout {
    private int                mMaxWidth = -1;
    private int                mMaxHeight = -1;
    
    public BoxView(Context context) {
        this(context, null);
    }
    
    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.maxWidth, android.R.attr.maxHeight});
        // Unset attributes give -1, which leaves that dimension uncapped.
        mMaxWidth = array.getDimensionPixelSize(0, -1);
        mMaxHeight = array.getDimensionPixelSize(1, -1);
        array.recycle();
    }
    
    /**
     * Only a changed value triggers requestLayout, and passing a negative number removes the cap.
     */
    public void setMaxWidth(int maxWidth) {
        if (mMaxWidth != maxWidth) {
            mMaxWidth = maxWidth;
            requestLayout();
        }
    }
    
    public void setMaxHeight(int maxHeight) {
        if (mMaxHeight != maxHeight) {
            mMaxHeight = maxHeight;
            requestLayout();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With maxWidth 300, AT_MOST 500 becomes AT_MOST 300 and AT_MOST 200 stays 200.
        // UNSPECIFIED becomes AT_MOST 300, so the view can no longer grow without bound. EXACTLY
        // 500 becomes EXACTLY 300, so even a fixed size is shrunk.
        switch (widthMode) {
          case MeasureSpec.AT_MOST:
            if (mMaxWidth >= 0) {
                int size = Math.min(mMaxWidth, specWidthSize);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            break;
          case MeasureSpec.UNSPECIFIED:
            if (mMaxWidth >= 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
            }
            break;
          case MeasureSpec.EXACTLY:
            if (mMaxWidth >= 0) {
                int size = Math.min(mMaxWidth, specWidthSize);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
            break;
        }
        
        // Height follows the same three rules, using mMaxHeight.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
          case MeasureSpec.AT_MOST:
            if (mMaxHeight >= 0) {
                int size = Math.min(mMaxHeight, specHeightSize);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            break;
          case MeasureSpec.UNSPECIFIED:
            if (mMaxHeight >= 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
            break;
          case MeasureSpec.EXACTLY:
            if (mMaxHeight >= 0) {
                int size = Math.min(mMaxHeight, specHeightSize);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
            break;
        }
        
        // FrameLayout measures children against the rewritten specs, so the children are limited
        // by the caps too.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
