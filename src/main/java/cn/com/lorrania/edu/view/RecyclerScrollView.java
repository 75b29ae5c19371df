/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically farther than the system touch slop since it went down. Until then, ScrollView's own
 * logic decides whether to intercept.
 */
package cn.com.lorrania.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    /**
     * Raw screen Y of the last ACTION_DOWN. Later moves are measured against it, so the view's own
     * scrolling does not shift the reference.
     */
    private int touch;
    private int slop;
    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);

    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) ev.getRawY();
                // Example: with a slop of 8, a down at 100 and a move to 109 give 9 > 8, so the
                // gesture is intercepted and the children receive a cancel.
                if (Math.abs(y - touch) > slop) {
                    return true;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Every constructor calls this, so slop holds the density-scaled threshold before any touch
     * arrives.
     */
    private void setSlop(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
    }
}
