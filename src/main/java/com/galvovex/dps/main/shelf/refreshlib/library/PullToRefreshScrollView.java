/*
 * Wraps a vertical ScrollView so it can be pulled to refresh. It overrides the PullToRefreshBase
 * hooks to build the inner scroll view and to report when a pull may start at the top or the
 * bottom edge. On API 9 and later, the inner view passes each over-scroll to OverscrollHelper, so
 * flings past an edge also move the pull header or footer. Its own scroll changes go to an
 * optional listener. Separately, each scroll change of this wrapper tells a second listener
 * whether the wrapper's vertical offset is below zero.
 */
package com.galvovex.dps.main.shelf.refreshlib.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.galvovex.dps.founderreader.R;

public class PullToRefreshScrollView extends
        PullToRefreshBase<ScrollView> {

    private OnScrollChangedListener mOnScrollChangedListener;
    private OnReflushListener onReflushListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode,
            AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context,
            AttributeSet attrs) {
        ScrollView scrollView;
        // overScrollBy exists only from API 9 (GINGERBREAD), so the subclass that hooks it is used
        // only on those devices, and older ones get a plain ScrollView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new InternalScrollViewSDK9(context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }

        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top may start only when the inner view is scrolled fully up.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = mRefreshableView;
        View scrollViewChild = scrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // The child's height is compared with the wrapper's height. For example, with a child
            // 1500 tall and a wrapper 800 tall, this is true once scrollY reaches 700.
            return scrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // Without a child there is nothing to scroll past, so a pull from the bottom never starts.
        return false;
    }

    @TargetApi(9)
    final class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // Normal scrolling runs first, and its result is returned unchanged; the helper only
            // adds the pull behaviour on top.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Visible height excludes vertical padding. For example, a child 1500 tall in a
                // view 800 tall with padding of 10 at top and bottom gives 1500 - 780 = 720.
                // Content shorter than the view is clamped to 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (null != mOnScrollChangedListener) {
                // The listener receives the inner scroll view as the source, not the wrapper.
                mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }


    }

    public void setOnScrollChangedListener(OnScrollChangedListener mOnScrollChangedListener) {
        this.mOnScrollChangedListener = mOnScrollChangedListener;
    }

    public static interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told on every change: true while the wrapper's vertical offset t is
        // negative, false at zero or above.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onReflushListener != null) {
            if (t < 0) {
                onReflushListener.isShow(true);
            } else {
                onReflushListener.isShow(false);
            }
        }
    }

    public void setOnReflushListener(OnReflushListener onReflushListener) {
        this.onReflushListener = onReflushListener;
    }

    //纵向滚动位置小于0时通知显示
    public static interface OnReflushListener {
        public void isShow(boolean flag);
    }
}
