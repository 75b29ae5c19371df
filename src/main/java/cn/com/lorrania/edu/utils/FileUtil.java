/*
 * Static helpers over java.io.File and the content resolver: path and name parsing, size totals
 * and readable sizes, folder setup, Base64 reading, JPEG re-encoding, and turning picked Uris into
 * local paths. The methods keep no state between calls. getPathFromUri takes its context from
 * MyApplication instead of from a parameter.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import cn.com.lorrania.edu.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers for downloads, uploads and the H5 bridge.
 */
public class FileUtil {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; a folder or a missing path gives false.
        return file.isFile() && file.delete();
    }

    public static void checkAndCreateDir(String dir) {
        File file = new File(dir);
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) file.mkdirs();
    }

    public static boolean filesExists(String path) {
        return new File(path).exists();
    }

    /** File name after the last '/' of a URL or path (query dropped). */
    public static String parseName(String url) {
        if (url == null) return "";
        // Everything from the first '?' is cut first, so a slash in the query can't change the
        // name: "a/b/c.pdf?x=1" gives "c.pdf". A string with no slash is returned whole.
        String s = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** Extension with its dot (".pdf"), "" if the name has none. */
    public static String getType(String url) {
        String name = parseName(url);
        // The last dot wins, so "c.tar.gz" gives ".gz".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** Total bytes of the files under the folder. */
    public static double getDirectorySize(String dir) {
        // A missing path is neither a file nor listable, so it gives 0.
        return sizeOf(new File(dir));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // Folders that can't be listed add 0.
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Bytes as B/KB/MB/GB text. */
    public static String getPrintSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each step divides by the unit it names and keeps two decimals: 1536 gives "1.50KB" and
        // 1048576 gives "1.00MB".
        if (size < 1024) return df.format(size) + "B";
        if (size < 1024 * 1024) return df.format(size / 1024) + "KB";
        if (size < 1024 * 1024 * 1024) return df.format(size / (1024 * 1024)) + "MB";
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }

    /** Folder for study downloads (discussion attachments, textbooks). */
    public static File getStudyDir(Context context) {
        // Lives under the app-specific external files folder and is created on first use.
        File dir = new File(context.getExternalFilesDir(null), "study");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** The file's bytes as Base64 text; "" if unreadable. */
    public static String getFileBase64StrByLocalFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file's length at this moment. The loop keeps reading
            // because one read may return fewer bytes, and if the file ends early only the bytes
            // read are encoded.
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Re-encodes an image file as JPEG at the target path. */
    public static void convertToJpg(String srcPath, String destPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // An image that can't be decoded leaves nothing written at destPath.
        if (bitmap == null) return;
        File dest = new File(destPath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Local path of a picked content/file Uri; content without a path is copied to the cache. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context context = MyApplication.appContext;
        // The MediaStore DATA column is tried first; a query failure or a null path falls through
        // to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return path;
            }
        } catch (Exception ignored) {
        }
        // The copy is named after the last path segment, with any query dropped, or "file". A
        // later pick with the same name overwrites the earlier copy.
        String name = uri.getLastPathSegment() == null ? "file" : parseName(uri.getLastPathSegment());
        File copy = new File(context.getCacheDir(), name);
        // Both streams are closed, and any failure while copying returns null.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
