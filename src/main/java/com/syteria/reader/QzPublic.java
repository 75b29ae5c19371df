/*
 * Static helpers: copying a raw resource to a stream, MD5 hex digests, hex decoding, a
 * large-screen check, a store index and file deletion.
 */
package com.syteria.reader;

import android.content.Context;
import android.content.res.Configuration;

import com.syteria.core.sys.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** 公共工具 */
public class QzPublic {
    /** 把raw资源原样写入out */
    public static boolean extractRawResource(Context context, OutputStream out, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            // Copies in 8 KB chunks. out is never closed here, so the caller owns it. Any
            // exception while opening, reading or writing returns false.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // A failure while closing is ignored, so it cannot change the result already chosen.
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
    }

    public static String md5Sum(String text) {
        return md5Sum(text, "utf-8");
    }

    /** text按charset编码后的MD5, 小写十六进制 */
    public static String md5Sum(String text, String charset) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // An unsupported charset, or any other failure, yields an empty string instead of
            // throwing.
            return "";
        }
    }

    public static byte[] hex2bytes(String hex) {
        // An odd trailing character is dropped, so "abc" gives one byte, 0xab. A pair that is not
        // hex throws NumberFormatException, and a null string throws.
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; ++i)
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** 大屏设备 */
    public static boolean isPAD(Context context) {
        // Screen size classes are ordered from small to extra large, so both large and extra-large
        // screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 应用商店序号(无商店信息时为0) */
    public static int getStoreIndex(Context context) {
        return 0;
    }

    public static boolean rm(File file) {
        return FileUtils.delete(file);
    }
}
