/*
 * Extracts an archive file into a destination directory and returns success as a boolean.
 */
package com.syteria.lib.archive;

/** 内核资源包解压 */
public class QzarchLib {
    public static native boolean extract(String archivePath, String destDir);
}
