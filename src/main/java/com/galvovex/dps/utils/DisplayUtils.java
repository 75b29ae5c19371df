/*
 * Gives the screen's current height in pixels from the context's display metrics.
 */
package com.galvovex.dps.utils;

import android.content.Context;

/** Screen sizes. */
public class DisplayUtils {

	public static int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
