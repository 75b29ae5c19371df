/*
 * A single-column grid items view used as a list, with the scroll thumb enabled and an overscroll
 * limit scaled by ReaderUi for the device.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;

import com.syteria.core.ui.GridItemsView;

public class DkListView extends GridItemsView {

	public DkListView(Context context) {
		this(context, null);
	}

	public DkListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setNumColumns(1);
		setThumbEnabled(true);
		setMaxOverScrollHeight(ReaderUi
				.getScaledOverScrollHeight(getContext()));
	}

}
