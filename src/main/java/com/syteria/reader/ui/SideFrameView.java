/*
 * Two-page flipper with a side menu three quarters of the screen wide at index 0 and the content
 * frame at index 1. Callers fill each frame through the setters. The menu opens and closes through
 * smoothShowChild on its index. The constructor queues this view on the main thread, so run later
 * shows the content page and the menu starts closed.
 */
package com.syteria.reader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syteria.core.sys.MainThread;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ui.general.FlipperView;

public class SideFrameView extends FlipperView implements Runnable {

    private final FrameLayout mContentView;
    private final FrameLayout mSideMenuView;

    public SideFrameView(Context context) {
        super(context);

        mContentView = new FrameLayout(getContext());
        mSideMenuView = new FrameLayout(getContext());

        // The menu is added first so that it is child 0, which showSideMenu, hideSideMenu and
        // isSideMenuShowing rely on.
        addPageView(mSideMenuView, new LinearLayout.LayoutParams(Math.round(UiUtils.getScreenWidth(context) * 0.75f), LinearLayout.LayoutParams.MATCH_PARENT));
        mSideMenuView.setVisibility(View.VISIBLE);
        addPageView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A click on the menu frame that no child of it handles closes the menu.
        mSideMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSideMenu(null);
            }
        });

        MainThread.runLater(this);
    }

    public void setSideMenuView(int layoutRes) {
        // The frame is used only to build layout params during inflation, and the View overload
        // then adds the result. Each call adds another child and keeps earlier ones.
        setSideMenuView(LayoutInflater.from(getContext()).inflate(layoutRes, mSideMenuView, false));
    }

    public void setSideMenuView(View view) {
        mSideMenuView.addView(view, new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT, //
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutRes) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutRes, mContentView, false));
    }

    public void setContentView(View view) {
        mContentView.addView(view, new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT, //
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void showSideMenu(Runnable whenComplete) {
        smoothShowChild(0, whenComplete, null);
    }

    public void hideSideMenu(Runnable whenComplete) {
        smoothShowChild(1, whenComplete, null);
    }

    public boolean isSideMenuShowing() {
        return getShowingChildIndex() == 0;
    }

    /**
     * Returns the first child whose bounds lie fully inside the viewport, or -1 when none does,
     * for example when the viewport cuts across both children.
     */
    @Override
    public int getShowingChildIndex() {
        final int childCount = getChildCount();
        final Rect viewport = getViewportBounds();
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            final Rect childRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (viewport.contains(childRect) || viewport.equals(childRect)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void run() {
        // Runs later through MainThread.runLater from the constructor, so content is shown only
        // once that queued call happens.
        showChild(1);
    }
}
