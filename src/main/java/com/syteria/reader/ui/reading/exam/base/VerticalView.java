/*
 * Stacks its children vertically, each as tall as this view, and lets a finger drag the content up
 * and down. onTouchEvent scrolls by each move. On release it starts a Scroller animation that
 * brings an out-of-range scroll back. computeScroll then applies each animation step with
 * scrollTo.
 */
package com.syteria.reader.ui.reading.exam.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class VerticalView extends FrameLayout {
	
	private Context mContext;
	private int DISTANCE=200;
	private int mLastMotionY;
	private float y;
	private Scroller mScroller;

	public VerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		mScroller=new Scroller(mContext);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int childTop = 0;
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// b is the bottom coordinate from onLayout and is used as each child's height. With b
			// = 800, the children's tops fall at 0, 800, 1600 and so on.
			childView.layout(l, childTop, r, childTop + b);
			childTop += b;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// Every child is forced to exactly this view's width and height.
			childView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int childHeight = getHeight();
        View child = ((FrameLayout) getParent());
        // The largest allowed scrollY is this view's height minus its parent's height. The cast
        // requires the parent to be a FrameLayout.
        int scrollHeight = childHeight - child.getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
			mLastMotionY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			y = ev.getY();
			// A finger moving down gives a negative dy, which moves the content down with it.
			int dy = (int) (mLastMotionY - y);
			scrollBy(0, dy);
			invalidate();
			mLastMotionY = (int) y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
				View endChild = getChildAt(getChildCount() - 1);
				if(getScrollY()<0){
					// Pulled past the top, the content animates from a scroll of -DISTANCE (200
					// px) back to 0.
					mScroller.startScroll(0, -DISTANCE, 0, DISTANCE);
				}
				if (getScrollY() > scrollHeight) {// 超过边界值后重置
					// Example: with scrollHeight 300 and scrollY 420, the animation moves by -120
					// and stops at 300.
					mScroller.startScroll(0, getScrollY(), 0, scrollHeight - getScrollY());
				}
				invalidate();
			break;
		}
		// Consumes every event so this view receives the whole gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the scroller is running, each draw pass moves the view to the scroller's current
		// y.
		if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
        }
	}
}
