/*
 * Encodes bytes as a single line of Base64, with NO_WRAP leaving out line breaks.
 */
package cn.com.lorrania.edu.utils;

import android.util.Base64;

public class Base64Encoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
