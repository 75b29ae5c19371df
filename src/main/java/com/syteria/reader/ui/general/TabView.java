/*
 * Selectable tab row that uses a shared tab drawable only when attributes and style give no
 * background, and that turns off the selection animation.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearSelectableView;

public class TabView extends LinearSelectableView {
	
	public TabView(Context context) {
		this(context, null);
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.background });
		// Index 0 is the only requested attribute, android:background.
		if (!a.hasValue(0))
			setBackgroundResource(R.drawable.general__shared__tab_default);
		a.recycle();
		setSelectAnimateEnable(false);
	}
}
