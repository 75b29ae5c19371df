// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): holds its content child, pull down/up or auto load-more calls the listener.
// A RelativeLayout as the library's is: inside a scroll view its list is measured with no height limit, so every row is laid out.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {
    private IHeaderView header;
    private IBottomView bottom;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, autoLoadMore, overScroll = true, refreshing, loading;
    private float downY;
    private int pull; // 1 down (refresh), -1 up (load more)
    private final int slop;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatch = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View c = content();
            if (autoLoadMore && c != null && c.canScrollVertically(-1) && !c.canScrollVertically(1)) startLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ((header == null || v != header.getView()) && (bottom == null || v != bottom.getView())) return v;
        }
        return null;
    }

    private void put(View old, View v, int edge) {
        if (old != null) removeView(old);
        v.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(edge);
        addView(v, lp);
    }

    public void setHeaderView(IHeaderView headerView) {
        put(header == null ? null : header.getView(), headerView.getView(), ALIGN_PARENT_TOP);
        header = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        put(bottom == null ? null : bottom.getView(), bottomView.getView(), ALIGN_PARENT_BOTTOM);
        bottom = bottomView;
    }

    public void setOnRefreshListener(RefreshListenerAdapter l) {
        listener = l;
    }

    public void setEnableRefresh(boolean b) {
        enableRefresh = b;
    }

    public void setEnableLoadmore(boolean b) {
        enableLoadmore = b;
    }

    public void setAutoLoadMore(boolean b) {
        autoLoadMore = b;
    }

    /**
     * Stored only: nothing reads overScroll, so unlike the library the content never bounces past
     * its edges.
     */
    public void setEnableOverScroll(boolean b) {
        overScroll = b;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) return;
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.startAnim();
        }
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore || loading || refreshing) return;
        loading = true;
        if (bottom != null) {
            bottom.getView().setVisibility(VISIBLE);
            bottom.startAnim();
        }
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.reset();
            header.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loading = false;
        if (bottom != null) {
            bottom.reset();
            bottom.getView().setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatch);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatch);
        super.onDetachedFromWindow();
    }

    /** Follows a gesture; true once it is a pull down at the top (refresh) or up at the bottom (load more). */
    private boolean track(MotionEvent ev) {
        View c = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && c != null && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > slop && enableRefresh && !c.canScrollVertically(-1)) pull = 1;
            else if (dy < -slop && enableLoadmore && !c.canScrollVertically(1)) pull = -1;
        }
        return pull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int a = ev.getActionMasked();
        // The header and footer stay hidden while the finger moves. They appear only when the
        // finger is lifted after a pull longer than three touch slops, whereas the library's
        // header and footer follow the finger.
        if (a == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) > 3 * slop) {
            if (pull > 0) startRefresh();
            else if (pull < 0) startLoadMore();
        }
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) pull = 0;
        return true;
    }
}
