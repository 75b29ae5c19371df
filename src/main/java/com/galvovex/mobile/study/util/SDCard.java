package com.galvovex.mobile.study.util;

import android.os.Environment;

/**
 * The external storage card: whether it is mounted and its root path.
 */
public class SDCard {

	public static final boolean IS_MOUNTED =
			Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

	/** The card's root path with a trailing separator. */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
