/*
 * Check state for a label view that can be toggled and carries an integer payload. Changing the
 * state refreshes the drawable state, which adds the platform checked state so state-list
 * backgrounds and text colors can react.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class QzCheckableLabelView extends QzLabelView implements Checkable {

    /**
     * Arbitrary integer attached by the caller; the view itself never reads it.
     */
    private int mValue;
    private boolean mChecked;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public QzCheckableLabelView(Context context) {
        this(context, null);
    }

    public QzCheckableLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Made clickable so it receives clicks without extra setup.
        setClickable(true);
    }
    
    public void setValue(int value){
    	mValue = value;
    }
    
    public int getValue(){
    	return mValue;
    }
    
    @Override
    public void toggle() {
        if (mChecked) {
        	setChecked(false);
        } else {
        	setChecked(true);
        }
    }
    
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value actually changes, so repeated calls
        // with the same value cost nothing.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

}
