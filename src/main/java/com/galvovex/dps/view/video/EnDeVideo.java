/*
 * Writes a video data file from a TextBook's main XML. decodeVideoSource passes the main XML, a
 * uuid and the device id to EnDeCryption.mainXmlDecodeContent, turns the returned hex text into
 * bytes and writes them to the destination path. encodeVideoSource makes the same call but writes
 * a new 200-byte array instead.
 */
package com.galvovex.dps.view.video;

import android.content.Context;

import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.AndroidUtils;

public class EnDeVideo {
    private static String hexStr = "0123456789ABCDEF";

    public static void decodeVideoSource(TextBook textBook, String desPath, String uuid, Context context) {
        // Does nothing when the book, the path or the main XML is null, or when the download type
        // is 0.
        if (textBook == null || desPath == null || textBook.getMainxml() == null || textBook.getDownloadType() == 0)
            return;

        try {
            String result = EnDeCryption.mainXmlDecodeContent(textBook.getMainxml(), uuid, AndroidUtils.getDeviceId(context));
            if (result != null && !"".equals(result)) {

                byte[] datBytes = HexStringToBinary(result);
                FileUtils.WriteFileByByte(desPath, datBytes, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void encodeVideoSource(TextBook textBook, String filePath, String uuid, Context context) {
        if (textBook == null || filePath == null || textBook.getMainxml() == null || textBook.getDownloadType() == 0)
            return;

        try {
            String result = EnDeCryption.mainXmlDecodeContent(textBook.getMainxml(), uuid, AndroidUtils.getDeviceId(context));
            if (result != null && !"".equals(result)) {
                // The array is new, so all 200 written bytes are zero; only the decoded result's
                // emptiness decides whether the write happens.
                byte[] datBytes = new byte[200];
                FileUtils.WriteFileByByte(filePath, datBytes, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] HexStringToBinary(String hexstr) {
        // Every two characters become one byte, high digit first, so an odd last character is
        // ignored. Only uppercase hex digits are found in hexStr; any other character gives -1
        // from indexOf.
        byte[] bytes = new byte[hexstr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (hexStr.indexOf(hexstr.charAt(2 * i)) << 4 | hexStr
                    .indexOf(hexstr.charAt(2 * i + 1)));
        }
        return bytes;
    }
}
