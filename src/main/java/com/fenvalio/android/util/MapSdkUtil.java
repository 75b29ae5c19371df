/*
 * Builds paths on the device's primary external storage directory.
 */
package com.fenvalio.android.util;

import android.os.Environment;

/**
 * 离线地图的存储位置
 */
public class MapSdkUtil {

    /**
     * 外部存储根目录，以"/"结尾
     */
    public static String getStoragePath() {
        // Callers can append a file name directly.
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
