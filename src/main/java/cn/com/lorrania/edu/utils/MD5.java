/*
 * Hashes text as UTF-8 with MD5 and writes the 16 digest bytes as 32 lower-case hex characters.
 * Any failure yields an empty string, and MD5 is an alias.
 */
package cn.com.lorrania.edu.utils;

import java.security.MessageDigest;

public class MD5 {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String Md5_32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5(String text) {
        return Md5_32(text);
    }
}
