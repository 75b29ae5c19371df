/*
 * Maps between a flat item position and a (group, offset) pair by summing group sizes in order.
 */
package com.syteria.core.ui;

public abstract class GroupItemsAdapterBase extends ItemsAdapterBase implements GroupItemsAdapter {
	@Override
	public final int[] getGroupPosition(int position) {
		int count = getGroupCount();
		int group = 0;
		for (; group < count; group++) {
			int groupSize = getGroupSize(group);
			if (position < groupSize) {
				break;
			}
			position -= groupSize;
		}
		// With group sizes 3 and 2, position 4 gives {1, 1}; a position past the end gives group
		// equal to the group count.
		return new int[] { group, position }; 
	}
	
	@Override
	public final int getItemIndex(final int group, final int position) {
		int pos = position;
		for (int i = 0; i <= group - 1; i++) {
			pos += getGroupSize(i);
		}
		return pos;
	}
}
