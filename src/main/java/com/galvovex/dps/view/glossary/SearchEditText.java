/*
 * EditText that keeps its right compound drawable and reports an ACTION_UP inside that drawable's
 * area to an OnDrawableClick listener. After a hit the event is passed on as a cancel; other
 * touches reach the base class unchanged.
 */
package com.galvovex.dps.view.glossary;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galvovex.dps.utils.LogTag;

public class SearchEditText extends EditText {
	private Drawable dRight;

	private Rect rBounds;
	private OnDrawableClick mDrawableClick;

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchEditText(Context context) {
		super(context);
	}

	/**
	 * Keeps the right drawable. Passing null clears it, so taps no longer hit a hidden icon.
	 */
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		dRight = right;
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift is tested, and only while a right drawable is set.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& dRight != null) {
			rBounds = dRight.getBounds();
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			// 点击图标范围
			if (x >= (this.getRight() - rBounds.width() - getLeft())
					&& (x <= (this.getRight() - this.getPaddingRight() - getLeft()))
					&& y >= this.getPaddingTop() && y <= this.getHeight() - this.getPaddingBottom()) {
				LogTag.w("CF", "drawable is click");
				// A listener must have been set with setOnDrawableClick before the icon can be
				// tapped.
				mDrawableClick.onClick();
				// Rewriting the action hands the base class a cancelled gesture instead of a
				// completed tap.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		dRight = null;
		rBounds = null;
		super.finalize();
	}

	public void setOnDrawableClick(OnDrawableClick drawableClick) {
		mDrawableClick = drawableClick;
	}
	public interface OnDrawableClick {
		void onClick();
	}
}
