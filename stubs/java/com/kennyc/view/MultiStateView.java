// Stand-in for MultiStateView 1.x (com.kennyc.view): shows one of its content/error/empty/loading children (msv_* attrs).
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.lorrania.edu.R;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final View[] views = new View[4];
    private int state;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int[] keys = {0, R.styleable.MultiStateView_msv_errorView, R.styleable.MultiStateView_msv_emptyView,
                R.styleable.MultiStateView_msv_loadingView};
        for (int s = 1; s < 4; s++) {
            int res = a.getResourceId(keys[s], 0);
            if (res != 0) {
                View v = LayoutInflater.from(context).inflate(res, this, false);
                views[s] = v;
                addView(v, v.getLayoutParams());
            }
        }
        state = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        show();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        boolean stateView = child == views[1] || child == views[2] || child == views[3];
        if (!stateView && views[0] == null) views[0] = child;
        super.addView(child, index, params);
        show();
    }

    public View getView(int viewState) {
        return viewState >= 0 && viewState < 4 ? views[viewState] : null;
    }

    public int getViewState() {
        return state;
    }

    public void setViewState(int viewState) {
        state = viewState;
        show();
    }

    /**
     * Any state whose view is missing just leaves every child hidden here. That includes an
     * unknown state and a state with no layout set. The library's MultiStateView instead throws a
     * NullPointerException when asked to show a state whose view is missing.
     */
    private void show() {
        for (int s = 0; s < 4; s++) {
            if (views[s] != null) views[s].setVisibility(s == state ? VISIBLE : GONE);
        }
    }
}
