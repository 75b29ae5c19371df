/*
 * Caches child views found by id in a SparseArray stored as the row's tag, so later lookups for
 * the same id skip findViewById.
 */
package com.galvovex.dps.main.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be null or this SparseArray; any other tag object makes this cast
		// fail.
		SparseArray<View> viewHolder=(SparseArray<View>)view.getTag();
		if (viewHolder==null) {
			viewHolder=new SparseArray<View>();
			view.setTag(viewHolder);
		}

		View childView=viewHolder.get(id);

		// A null findViewById result is stored as null, so that id is searched again on every
		// call.
		if (childView==null) {
			childView=view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T)childView;
	}

}
