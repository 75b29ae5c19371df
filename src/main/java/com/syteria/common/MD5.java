/*
 * Both methods return the same digest, computed by QzPublic.md5Sum over text with the "utf-8"
 * charset.
 */
package com.syteria.common;

import com.syteria.reader.QzPublic;

/** MD5摘要 */
public class MD5 {
    /** 32位小写十六进制 */
    public static String MD5_32(String text) {
        return QzPublic.md5Sum(text, "utf-8");
    }

    public static String getMD5(String text) {
        return MD5_32(text);
    }
}
