/*
 * Shows a string as a vertical column: one bold 15 sp TextView per character, stacked by a
 * vertical LinearLayout, with a 20 dp gap below every character except the last. setSelected
 * switches the text colour of all of them.
 */
package com.galvovex.dps.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class VerticalTextView extends LinearLayout {

	private String text;

	public final int DEFAULT_PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
			.getDisplayMetrics());

	public VerticalTextView(Context context) {
		this(context, null);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setText(String text) {
		this.text = text;
		addText();
	}

	private void addText() {
		// Clearing first makes each setText replace the whole column; a null text leaves it empty.
		removeAllViews();
		if (text != null) {
			char[] c = text.toCharArray();
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < c.length; i++) {
				TextView tv = new TextView(getContext());
				tv.setText(text.substring(i, i + 1));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.getPaint().setFakeBoldText(true);
				if (i != c.length - 1) {
					tv.setPadding(0, 0, 0, DEFAULT_PADDING);
				}
				addView(tv, params);
			}
		}
	}

	@Override
	public void setSelected(boolean selected) {
		for (int i = 0; i < getChildCount(); i++) {
			// The cast holds because addText adds only TextViews as children.
			TextView textView = (TextView) getChildAt(i);
			textView.setTextColor(getResources().getColor(
					selected ? R.color.category_name_item_selected : R.color.category_name_item_unselected));
		}
	}
}
