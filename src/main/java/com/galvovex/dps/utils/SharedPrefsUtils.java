/*
 * Reads and writes strings in the private "data" preferences, the file AndroidUtils.getUuid also
 * uses; put commits synchronously before returning.
 */
package com.galvovex.dps.utils;

import android.content.Context;

/** Values kept in the app's "data" preferences. */
public class SharedPrefsUtils {
	private static final String NAME = "data";

	public static void put(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
