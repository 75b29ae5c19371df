/*
 * Supplies consecutive integers as wheel text, with index 0 being minValue; an index out of range
 * gives null, which WheelView skips.
 */
package com.galvovex.dps.view.controlpanel.music.metronome.widget;

/** Wheel items minValue..maxValue. */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive: min 40 and max 208 give 169 items, and index 168 is "208".
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
	}
}
