/*
 * Subclass of ListView whose measuring always asks for as much height as it needs, so every row is
 * laid out at full height and the list itself never scrolls. The three constructors only pass
 * their arguments to ListView.
 */
package com.galvovex.dps.view.gradationscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);

    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    // Measure with an unbounded AT_MOST height so every item is laid out (no inner scrolling)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// MeasureSpec keeps the mode in the top two bits of an int, so the size is shifted right
    	// by two to fit the remaining 30 bits; AT_MOST with this size lets the list report the
    	// full height of all its rows.
    	int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, height);
    }
}
