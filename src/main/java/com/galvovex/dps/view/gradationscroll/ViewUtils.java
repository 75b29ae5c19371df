/*
 * Static helpers for two layout-dependent tasks: scrolling a ScrollView so a given child sits at
 * its top, and capping a TextView at three lines while showing a separate "more" view only when
 * the text is longer. Both wait until layout has run, because positions and line counts are not
 * known before that.
 */
package com.galvovex.dps.view.gradationscroll;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

public class ViewUtils {
	public static void scrollToView(final ScrollView scrollView,
			final View toView) {
		// Posting defers the work until the queued layout has run, so both on-screen positions are
		// final.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				toView.getLocationOnScreen(location);
				int[] scrollLocation = new int[2];
				scrollView.getLocationOnScreen(scrollLocation);
				// Converts the view's screen position into the scroll view's content coordinates;
				// for example, a view 300px below the scroll view's top with scrollY 120 gives
				// 420, and a view above the top can give a negative value, which is clamped to 0.
				int offset = location[1] - scrollLocation[1]
						+ scrollView.getScrollY();
				Log.i("", "scrollToView offset: " + offset);
				if (offset < 0) {
					offset = 0;
				}

				scrollView.smoothScrollTo(0, offset);
			}
		});
	}
	
	public static void setTextMore(final TextView textView,final TextView moreView){
		ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
            	Log.i("", "onGlobalLayout");
               // Removing the listener first makes the check run only once, so later layouts
               // (including the one caused by setMaxLines) do not toggle the views again.
               textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
               int lineCount = textView.getLineCount();
               // Line count is only valid after layout; more than three lines caps the text and
               // reveals moreView, otherwise moreView is removed from layout.
               if (lineCount> 3) {
            	   Log.i("", "onGlobalLayout 111");
                   textView.setMaxLines(3);
                   moreView.setVisibility(View.VISIBLE);
               }else{
            	   moreView.setVisibility(View.GONE);
               }
            }

        });
	}
	
	
}
