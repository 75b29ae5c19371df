/*
 * ImageView for one puzzle piece that carries two public int indices, a position index and a view
 * index, both 0 until set; the getters and setters read and write those same fields.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 拼图表像
 */
public class PuzzleItemView extends ImageView {

    public int mPositionIndex;
    public int mViewIndex;

    public PuzzleItemView(Context context) {
        super(context);
    }

    public PuzzleItemView(Context context, AttributeSet attrs) {
        // Passes a default style of 0 to the three-argument ImageView constructor.
        super(context, attrs, 0);
    }

    public PuzzleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getmPositionIndex() {
        return mPositionIndex;
    }

    public void setmPositionIndex(int mPositionIndex) {
        this.mPositionIndex = mPositionIndex;
    }

    public int getmViewIndex() {
        return mViewIndex;
    }

    public void setmViewIndex(int mViewIndex) {
        this.mViewIndex = mViewIndex;
    }

}
