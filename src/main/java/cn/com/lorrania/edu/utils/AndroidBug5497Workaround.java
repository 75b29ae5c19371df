/*
 * Attaches a global layout listener to the first child of the activity's content frame. On each
 * layout pass it sets that child's height to the visible height when the keyboard seems open, and
 * back to MATCH_PARENT when it closes.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen activities do not resize for the soft keyboard: this shrinks the content view to
 * the visible frame whenever the layout changes.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private final FrameLayout.LayoutParams params;
    private int previousHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = child == null ? null : (FrameLayout.LayoutParams) child.getLayoutParams();
        // When the content frame has no child, nothing is registered, so resize never runs with
        // null fields.
        if (child != null) child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom - r.top + r.top;
        // Skipping an unchanged height matters because requestLayout causes another layout pass,
        // which calls this method again. previousHeight starts at 0, so the first positive height
        // always applies.
        if (usable == previousHeight || usable <= 0) return;
        int full = child.getRootView().getHeight();
        // More than a quarter of the root hidden counts as keyboard open. Root 2000 and usable
        // 1200 leave 800 hidden, which exceeds 500, so the height becomes 1200; usable 1900 leaves
        // 100 hidden, so the height returns to MATCH_PARENT.
        params.height = full - usable > full / 4 ? usable : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        previousHeight = usable;
    }
}
