/*
 * Adapter that shows eight colour swatches, one per entry in colorList. Each cell layers a
 * coloured TextView over a LinearLayout that carries the selector drawable.
 */
package com.velrevio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class StyleAdapter extends BaseAdapter{
	
	Context c;
	int[] colorList = {
			R.color.style_1,
			R.color.style_2,
			R.color.style_3,
			R.color.style_4,
			R.color.style_5,
			R.color.style_6,
			R.color.style_7,
			R.color.style_8,
			
	};
	
	public StyleAdapter(Context c) {
		super();
		this.c = c;
	}

	@Override
	public int getCount() {
		// Fixed count equal to the eight entries in colorList; getView indexes that array
		// directly, so the count and the array must stay in step.
		return 8;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds new views.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout layout  =new FrameLayout(c);
		LinearLayout l = new LinearLayout(c);
		TextView view = new TextView(c);
		view.setBackgroundResource(colorList[index]);
		// Blank text gives the swatch a size while showing only its background colour.
		view.setText("  ");
		l.setBackgroundResource(R.drawable.selector_font_size);
		
		layout.addView(l, layoutParams);
		layout.addView(view, layoutParams);
		return layout;
	}

}
