/*
 * Adapts a fixed array to WheelAdapter, turning each item into text with String.valueOf and
 * returning null outside the array, so WheelView leaves those rows empty.
 */
package com.galvovex.dps.view.controlpanel.music.metronome.widget;

/** Wheel items taken from an array. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
