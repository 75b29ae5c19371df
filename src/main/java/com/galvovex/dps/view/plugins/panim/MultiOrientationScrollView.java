package com.galvovex.dps.view.plugins.panim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that scrolls its content (the first child) both ways with the finger. scrollTo keeps
 * the view inside the content; scrollToNoChack does not. While setInterceptTouchEvent(true) is in
 * force (an animation runs), touches do not scroll.
 */
public class MultiOrientationScrollView extends FrameLayout {
	private float mLastX;
	private float mLastY;
	private boolean mBlockTouch;

	public MultiOrientationScrollView(Context context) {
		super(context);
	}

	public MultiOrientationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouchEvent(boolean block) {
		mBlockTouch = block;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// The content keeps its own size in both directions.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	private int maxScrollX() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
	}

	private int maxScrollY() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(maxScrollX(), x)), Math.max(0, Math.min(maxScrollY(), y)));
	}

	/** Scrolls to (x, y) without keeping inside the content. */
	public void scrollToNoChack(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mLastY = ev.getY();
			return false;
		}
		return !mBlockTouch && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (Math.abs(ev.getX() - mLastX) > 8 || Math.abs(ev.getY() - mLastY) > 8);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mBlockTouch) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastX - ev.getX()), (int) (mLastY - ev.getY()));
			mLastX = ev.getX();
			mLastY = ev.getY();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
