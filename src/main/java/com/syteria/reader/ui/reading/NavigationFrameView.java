/*
 * Frame that sets half its measured width as right padding, so its children lay out in the left
 * half.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syteria.core.app.ManagedContext;

public class NavigationFrameView extends FrameLayout {

	private final ReadingFeature mReadingFeature;
	
	public NavigationFrameView(Context context) {
		this(context, null);
	}
	
	public NavigationFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (!isInEditMode()) {
			mReadingFeature = ManagedContext.of(getContext()).queryFeature(ReadingFeature.class);
		} else {
			mReadingFeature = null;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int paddingRight;
		if (!isInEditMode()) {
			// Half the measured width, so 720 px gives 360 px of padding; the edit-mode preview
			// gets none.
			paddingRight = this.getMeasuredWidth() / 2;
		} else {
			paddingRight = 0;
		}
		if (getPaddingRight() != paddingRight) {
			setPadding(0, 0, paddingRight, 0);
			
			// Measured again because the new padding changes the space the children get; the check
			// skips this once the padding matches.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
