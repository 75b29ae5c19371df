/*
 * Abstract FrameLayout that reads android:scaleType into mScaleType for subclasses and requests a
 * new layout when that value changes. setWillNotDraw(false) lets its drawing run even without a
 * background.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public abstract class BorderView extends FrameLayout {
    protected ScaleType mScaleType = ScaleType.FIT_XY;
    
    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.scaleType});
        // The attribute's integer is used directly as an index into ScaleType.values(), falling
        // back to FIT_XY's ordinal when the attribute is unset.
        mScaleType = ImageView.ScaleType.values()[array.getInteger(0,
                mScaleType.ordinal())];
        array.recycle();
        
        setWillNotDraw(false);
    }
    
    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }
}
