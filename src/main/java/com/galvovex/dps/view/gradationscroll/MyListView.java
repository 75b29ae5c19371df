package com.galvovex.dps.view.gradationscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}
	
	// Measure with an unbounded AT_MOST height so every item is laid out (no inner scrolling)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, height);
	}
}
