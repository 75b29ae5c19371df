/*
 * ViewPager whose finger swiping can be switched off. While scroll is true, both touch methods
 * return false, so the pager neither intercepts nor handles drags, and only setCurrentItem changes
 * pages. The one-argument setCurrentItem always jumps without animation.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollOrNoViewPager extends ViewPager {
    /**
     * The default true means swiping is disabled from creation until setScroll(false) is called.
     */
    private boolean scroll = true;
    public ScrollOrNoViewPager(Context context) {
        super(context);
    }

    public ScrollOrNoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scroll true禁止滑动    false可以滑动
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here lets the touch pass to other views instead of dragging the pages.
        if (scroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // To get an animated page change, call the two-argument form with smoothScroll true.
        super.setCurrentItem(item, false);
    }
}
