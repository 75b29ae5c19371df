// Stands in for the TUIKit file helper: the file path behind a file or content Uri.
package com.tencent.qcloud.tim.uikit.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class FileUtil {
    /** The path for a file Uri, the DATA column for a content Uri, else null. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor c = TUIKit.getAppContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) return c.getString(0);
                } finally {
                    c.close();
                }
            }
        }
        return null;
    }
}
