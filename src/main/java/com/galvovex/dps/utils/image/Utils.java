package com.galvovex.dps.utils.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory facts for sizing the picture caches.
 */
public class Utils {

	/** The app's memory class in megabytes. */
	public static int getMemoryClass(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am == null ? 16 : am.getMemoryClass();
	}
}
