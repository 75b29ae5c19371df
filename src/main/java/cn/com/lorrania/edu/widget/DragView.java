/*
 * Builds a floating view through Builder and adds it to the activity's android.R.id.content
 * FrameLayout, placed by its left and top margins. A touch listener changes those margins.
 * Movement under the system touch slop counts as a tap and ends in performClick; longer movement
 * drags the view, clamped inside the content area. When a drag is released with needNearEdge set,
 * the view goes to the left or right edge, whichever its centre is nearer. Builder needs an
 * activity and a view before build().
 */
package cn.com.lorrania.edu.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view floated over the activity's content that the user can drag around; taps still reach
 * the view. With needNearEdge it snaps to the nearer side when released.
 */
public class DragView {

    private final View dragView;

    private DragView(Builder b) {
        dragView = b.view;
        // A view can have only one parent, and addView below throws if it is still attached
        // elsewhere, so it is detached first.
        if (dragView.getParent() instanceof ViewGroup) ((ViewGroup) dragView.getParent()).removeView(dragView);
        final FrameLayout content = b.activity.findViewById(android.R.id.content);
        // A size of 0 or less keeps WRAP_CONTENT on both sides; a positive size makes a square of
        // that many px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                b.size > 0 ? b.size : ViewGroup.LayoutParams.WRAP_CONTENT,
                b.size > 0 ? b.size : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = b.left;
        lp.topMargin = b.top;
        content.addView(dragView, lp);
        final int slop = ViewConfiguration.get(b.activity).getScaledTouchSlop();
        final boolean nearEdge = b.needNearEdge;
        dragView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: the raw touch-down point and the margins at that moment, so each
            // move is applied as one offset from the start rather than added up event by event.
            float downX, downY;
            int startLeft, startTop;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startLeft = p.leftMargin;
                        startTop = p.topMargin;
                        dragging = false;
                        // Returning true on DOWN is what lets the listener receive the MOVE and UP
                        // events that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                        // Until the finger has moved the slop distance in any direction, the
                        // gesture may still be a tap: with a slop of 8 px, a move of (5, 5) is
                        // about 7.07 px and is ignored.
                        if (!dragging && Math.hypot(dx, dy) < slop) return true;
                        dragging = true;
                        // Raw screen deltas are used, so the offset is not thrown off by the view
                        // itself moving under the finger.
                        p.leftMargin = clamp(startLeft + (int) dx, content.getWidth() - v.getWidth());
                        p.topMargin = clamp(startTop + (int) dy, content.getHeight() - v.getHeight());
                        v.setLayoutParams(p);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            v.performClick();
                        } else if (nearEdge) {
                            // Snaps by comparing the view's centre with the content's centre: with
                            // content 1080 px wide and a 200 px view at left 500, the centre 600
                            // is not under 540, so the view goes to 1080 - 200 = 880.
                            p.leftMargin = p.leftMargin + v.getWidth() / 2 < content.getWidth() / 2 ? 0 : content.getWidth() - v.getWidth();
                            v.setLayoutParams(p);
                        }
                        return true;
                    default:
                        // Other actions, such as CANCEL, are not handled, so an interrupted drag
                        // leaves the view where it was last moved.
                        return false;
                }
            }
        });
    }

    /**
     * Limits value to the range 0..max; a negative max (a view larger than the content) is treated
     * as 0, which pins the view at 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    public View getDragView() {
        return dragView;
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int left;
        private int top;
        private int size;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.top = top;
            return this;
        }

        /** Width and height in px. */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public DragView build() {
            return new DragView(this);
        }
    }
}
