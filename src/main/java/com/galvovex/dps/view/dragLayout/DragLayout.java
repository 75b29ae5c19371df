package com.galvovex.dps.view.dragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer: the first child is the menu, the second the main content. open() moves the content
 * right by 60% of the width to show the menu, close() moves it back; a horizontal drag on the
 * content moves it too and, on release, it settles open or closed at the half-way point.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface OnDragChangeListener {
		void onOpen();

		void onClose();

		void onDraing(float percent);
	}

	private OnDragChangeListener mListener;
	private Status mStatus = Status.Close;
	private int mOffset;
	private float mDownX;
	private int mDownOffset;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragChangeListener(OnDragChangeListener listener) {
		mListener = listener;
	}

	public Status getStatus() {
		return mStatus;
	}

	private int range() {
		return (int) (getWidth() * 0.6f);
	}

	private View main() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private void moveTo(int offset) {
		mOffset = Math.max(0, Math.min(range(), offset));
		View main = main();
		if (main != null) {
			main.setTranslationX(mOffset);
		}
		if (mListener != null && range() > 0) {
			mListener.onDraing((float) mOffset / range());
		}
	}

	public void open() {
		moveTo(range());
		mStatus = Status.Open;
		if (mListener != null) {
			mListener.onOpen();
		}
	}

	public void close() {
		moveTo(0);
		mStatus = Status.Close;
		if (mListener != null) {
			mListener.onClose();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownOffset = mOffset;
			return mStatus == Status.Open && ev.getX() > mOffset;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 30;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			mStatus = Status.Drag;
			moveTo(mDownOffset + (int) (ev.getX() - mDownX));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mOffset > range() / 2) {
				open();
			} else {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
