package com.galvovex.dps.utils;

import android.util.Log;

/**
 * Log helpers: the first argument is the tag (or the whole message when alone), the rest are
 * joined into the message.
 */
public class LogTag {
	private static final String DEFAULT_TAG = "DPS";

	private static String join(String tag, Object... msg) {
		if (msg.length == 0) return String.valueOf(tag);
		StringBuilder sb = new StringBuilder();
		for (Object o : msg) sb.append(o);
		return sb.toString();
	}

	private static String tag(String tag, Object... msg) {
		return msg.length == 0 || tag == null ? DEFAULT_TAG : tag;
	}

	public static void i(String tag, Object... msg) { Log.i(tag(tag, msg), join(tag, msg)); }
	public static void d(String tag, Object... msg) { Log.d(tag(tag, msg), join(tag, msg)); }
	public static void w(String tag, Object... msg) { Log.w(tag(tag, msg), join(tag, msg)); }
	public static void e(String tag, Object... msg) { Log.e(tag(tag, msg), join(tag, msg)); }
	public static void v(String tag, Object... msg) { Log.v(tag(tag, msg), join(tag, msg)); }
}
