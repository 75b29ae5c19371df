/*
 * Lays out two children in a row so that the second child, measured first, keeps its natural width
 * and the first child gets only the width that remains.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RightAlignedLinearLayout extends LinearLayout {

	public RightAlignedLinearLayout(Context context) {
		super(context);
	}

	public RightAlignedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Requires at least two children; only indexes 0 and 1 are measured again after the
		// standard pass.
		View left = getChildAt(0);
		View right = getChildAt(1);
		
		measureChildWithMargins(right, widthMeasureSpec, 0, heightMeasureSpec, 0);
		
		LayoutParams rightLP = (LayoutParams) right.getLayoutParams();
		// Example: with a width spec size of 300 and a right child 80 wide with margins of 10 and
		// 10, the left child is measured against 200, less its own margins and this layout's
		// padding.
		measureChildWithMargins(left, widthMeasureSpec, rightLP.leftMargin + right.getMeasuredWidth() + rightLP.rightMargin, heightMeasureSpec, 0);
		
		int height = right.getMeasuredHeight() > left.getMeasuredHeight() ? right.getMeasuredHeight() : left.getMeasuredHeight();
		// Width is the spec size as given; height is the taller of the two children.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

}
