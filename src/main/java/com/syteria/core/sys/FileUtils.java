/*
 * Static file helpers for recursive delete, stream copy, free-space lookup and listing external
 * storage roots.
 */
package com.syteria.core.sys;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** 文件工具 */
public class FileUtils {
    /** 删除文件或整个目录 */
    public static boolean delete(File file) {
        // A null or missing file counts as already deleted.
        if (file == null || !file.exists())
            return true;
        // Children are deleted depth-first and their results ignored. listFiles may return null,
        // and then only the directory itself is tried. The return value reflects only this final
        // delete.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File c : children)
                delete(c);
        }
        return file.delete();
    }

    public static boolean copyFile(File from, File to) {
        // Parent directories are created as needed, and an existing destination is overwritten.
        if (to.getParentFile() != null)
            to.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            // On an I/O error this returns false and leaves whatever part of the destination was
            // already written.
            return false;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
    }

    public static long getFreeSpace(File dir) {
        try {
            StatFs fs = new StatFs(dir.getAbsolutePath());
            return fs.getAvailableBytes();
        } catch (Exception e) {
            // Any exception from StatFs falls back to File.getFreeSpace, which reports unallocated
            // bytes rather than bytes available to the app.
            return dir.getFreeSpace();
        }
    }

    /** 可用的外部存储根目录 */
    public static File[] getExternalStorageDirectories(Context context) {
        ArrayList<File> list = new ArrayList<File>();
        // Only primary external storage is listed, so the array has zero or one entry.
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null)
            list.add(primary);
        return list.toArray(new File[0]);
    }
}
