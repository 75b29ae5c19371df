/*
 * Draws the adapter's items as rows of equal height, centred on currentItem, with a tinted band
 * behind the middle row. Each row is the view height divided by visibleItems. A drag changes the
 * current item by the rounded number of rows moved since touch-down. setCurrentItem clamps the
 * index to the adapter's range and tells each changing listener only when the index really
 * changes.
 */
package com.galvovex.dps.view.controlpanel.music.metronome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of the adapter around the current item (drawn
 * bold in the middle band); dragging up or down by a row height moves to the next or previous item.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float downY;
	/**
	 * Holds the item at touch-down, so each move is measured from the start of the gesture rather
	 * than added up.
	 */
	private int downItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(Color.argb(60, 0, 120, 255));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter, or an empty one, the index is stored unclamped.
		if (adapter != null && adapter.getItemsCount() > 0) {
			index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		// The guards keep the row height finite before layout and when visibleItems is zero.
		return Math.max(1, getHeight()) / (float) Math.max(1, visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Example: height 250 with 5 visible rows gives 50 px per row; a finger moved up 120
			// px gives 2.4, which rounds to 2 items forward.
			setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight()));
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float middle = getHeight() / 2f;
		canvas.drawRect(0, middle - h / 2, getWidth(), middle + h / 2, bandPaint);
		if (adapter == null) {
			return;
		}
		// With text at 0.6 of the row height, the 0.2 baseline offset below the row centre roughly
		// centres the glyphs in their row.
		textPaint.setTextSize(h * 0.6f);
		// Draws visibleItems / 2 rows on each side of the centre; indexes past either end get null
		// from these adapters and are skipped.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				textPaint.setFakeBoldText(i == 0);
				textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, middle + i * h + h * 0.2f, textPaint);
			}
		}
	}
}
