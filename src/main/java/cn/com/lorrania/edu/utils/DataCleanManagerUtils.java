/*
 * Empties the app's internal and external cache folders, deleting each subfolder's contents before
 * the subfolder itself, and reports whether every delete succeeded.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManagerUtils {
    /** Deletes the contents of the internal and external cache folders; true if all went. */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteDir(context.getCacheDir());
        // Compound &= does not short-circuit, so the external cache is still cleared after an
        // internal failure.
        if (context.getExternalCacheDir() != null) ok &= deleteDir(context.getExternalCacheDir());
        return ok;
    }

    private static boolean deleteDir(File dir) {
        boolean ok = true;
        File[] children = dir == null ? null : dir.listFiles();
        // A missing or unlistable folder counts as already cleared.
        if (children == null) return true;
        for (File child : children) {
            // Children are removed first so the folder is empty when it is deleted. The top folder
            // passed in is kept.
            if (child.isDirectory()) ok &= deleteDir(child);
            ok &= child.delete();
        }
        return ok;
    }
}
