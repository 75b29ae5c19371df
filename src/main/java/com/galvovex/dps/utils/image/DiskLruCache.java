package com.galvovex.dps.utils.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where pictures are cached on disk.
 */
public class DiskLruCache {

	/** uniqueName under the external cache folder when the card is there, else the app's cache. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) base = context.getExternalCacheDir();
		if (base == null) base = context.getCacheDir();
		return new File(base, uniqueName);
	}
}
