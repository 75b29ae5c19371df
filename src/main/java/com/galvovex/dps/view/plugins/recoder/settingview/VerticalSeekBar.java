/*
 * Turns the horizontal AbsSeekBar into a vertical one. onMeasure fixes the size, onSizeChanged
 * passes width and height swapped to the base class, and onDraw rotates the canvas so the base
 * class draws its track from bottom to top. Touches are mapped from the y coordinate to progress,
 * with the bottom as 0 and the top as max. Arrow keys are remapped so up and down act like the
 * base class's right and left, and progress changes and touch tracking are reported to the
 * IOnSeekBarChangeListener.
 */
package com.galvovex.dps.view.plugins.recoder.settingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.recoder.IOnSeekBarChangeListener;

public class VerticalSeekBar extends AbsSeekBar {
	private IOnSeekBarChangeListener mOnSeekBarChangeListener;

	public VerticalSeekBar(Context ct) {
		this(ct, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(IOnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	void onProgressRefresh(float scale, boolean fromUser) {
		// Uses the thumb kept by setThumb; without one, only the listener is told.
		Drawable thumb = mThumb;
		if (thumb != null) {
			setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
			invalidate();
		}
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
					fromUser);
		}
	}

	private void setThumbPos(int vHeight, Drawable thumb, float scale, int gap) {
		// Computed in the rotated, horizontal frame, where the view height is the track length and
		// the thumb moves along x.
		int available = vHeight + getPaddingLeft() - getPaddingRight();
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbWidth;

		available += getThumbOffset() * 2;

		final int thumbPos = (int) (scale * available);

		int topBound, bottomBound;
		// Integer.MIN_VALUE keeps the thumb's current top and bottom; any other gap places the
		// thumb gap pixels down, with its intrinsic height.
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			topBound = oldBounds.top;
			bottomBound = oldBounds.bottom;
		} else {
			topBound = gap;
			bottomBound = gap + thumbHeight;
		}

		thumb.setBounds(thumbPos, topBound, thumbPos + thumbWidth, bottomBound);
	}

	@Override
	protected void onDraw(Canvas c) {
		// 旋转画布，使水平进度条竖直绘制
		c.rotate(-90);
		// After the -90 degree rotation the drawing would land above the view, so shifting by
		// -height along the rotated x moves it back into bounds, with progress 0 at the bottom.
		c.translate(-height, 0);

		super.onDraw(c);
	}

	private int width;
	private int height;

	@Override
	synchronized protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The measure specs are ignored and the bar always takes this fixed size; height is also
		// read by onDraw.
		width = AndroidUtils.transform(29);
		height = AndroidUtils.transform(190);

		setMeasuredDimension(width, height);
	}

	private Drawable mThumb;

	@Override
	public void setThumb(Drawable thumb) {
		mThumb = thumb;

		super.setThumb(thumb);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the base class lays out its horizontal track along the
		// view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTrackingTouch();
			trackTouchEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			// Keeps the parent, such as a scroll container, from taking over the drag once the
			// finger moves.
			attemptClaimDrag();
			break;

		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		final int available = height - getPaddingBottom() - getPaddingTop();
		int y = (int) event.getY();
		float scale;
		float progress = 0;
		// Touches below the bottom padding clamp to 0 and touches above the top padding clamp to
		// 1. For example, height 190, no padding and y 47 give (190-47)/190 ≈ 0.75, and with max 3
		// progress is 2.25, truncated to 2.
		if (y > height - getPaddingBottom()) {
			scale = 0.0f;
		} else if (y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (height - getPaddingBottom() - y)
					/ (float) available;
			progress = 0;
		}

		final int max = getMax();
		progress += scale * max;

		setProgress((int) progress);
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent newEvent = null;
			// Only key-down events are handled; the keys are swapped because the rotated base bar
			// changes its progress with left and right.
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				newEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				newEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				newEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_DOWN);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				newEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_UP);
				break;

			default:
				newEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						event.getKeyCode());
				break;
			}

			boolean handled = newEvent.dispatch(this);
			return handled;
		}

		return false;
	}
}
