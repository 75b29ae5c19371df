// Stand-in for SmartRefreshLayout 2 (com.scwang.smart.refresh.layout): holds its content child; a pull down at the top calls the listener.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader header;
    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader h) {
        if (header != null) removeView(header.getView());
        header = h;
        h.getView().setVisibility(GONE);
        addView(h.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener l) {
        listener = l;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onRefreshing(true);
        }
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.onRefreshing(false);
            header.getView().setVisibility(GONE);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) return getChildAt(i);
        }
        return null;
    }

    /** Follows a gesture; true once it is a pull down with the content at its top. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            View c = content();
            pulling = ev.getY() - downY > slop && (c == null || !c.canScrollVertically(-1));
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // The header stays hidden during the drag and appears only here, on release, whereas the
        // library's header slides down with the finger.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling && ev.getY() - downY > 3 * slop) autoRefresh();
        return true;
    }
}
