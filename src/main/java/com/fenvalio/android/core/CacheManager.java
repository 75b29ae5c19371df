/*
 * Holds one process-wide tile cache directory path. It starts as null and changes only when
 * setPath accepts an existing directory or one it could create.
 */
package com.fenvalio.android.core;

import java.io.File;

/**
 * 瓦片缓存目录
 */
public class CacheManager {
    private static String path;

    public static String getPath() {
        return path;
    }

    /**
     * 目录不存在时创建；无法创建则不改变当前目录并返回false
     */
    public static boolean setPath(String newPath) {
        if (newPath == null) {
            return false;
        }
        File dir = new File(newPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        path = newPath;
        return true;
    }
}
