package com.galvovex.dps.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SdcardUtils {

	/** The primary external storage path, or "" when it is not mounted. */
	public static String getFirstExterPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return "";
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? "" : dir.getAbsolutePath();
	}

	/** A removable second card named by SECONDARY_STORAGE, or "" when there is none. */
	public static String getSecondExterPath() {
		String env = System.getenv("SECONDARY_STORAGE");
		if (env == null) return "";
		for (String p : env.split(":")) {
			File f = new File(p);
			if (f.isDirectory() && f.canWrite()) return p;
		}
		return "";
	}

	/** Free bytes on the volume of path. */
	public static long getSDFreeSize(String path) {
		try {
			StatFs sf = new StatFs(path);
			return sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
		} catch (Exception e) {
			return new File(path).getUsableSpace();
		}
	}

	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
