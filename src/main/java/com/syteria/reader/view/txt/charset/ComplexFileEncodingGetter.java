/*
 * Guesses a text file's encoding name from its first 64 KB. A byte order mark picks UTF-8 or
 * UTF-16; otherwise bytes that decode as strict UTF-8 mean UTF-8. Anything else, including a read
 * error, means GBK.
 */
package com.syteria.reader.view.txt.charset;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/** 猜文件编码: 按BOM判断UTF-8/UTF-16, 否则前64K字节是合法UTF-8即UTF-8, 再否则GBK */
public class ComplexFileEncodingGetter {
    public String getFilecharset(File file) {
        byte[] head = new byte[65536];
        int n = 0;
        try (InputStream in = new FileInputStream(file)) {
            int r;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0)
                n += r;
        } catch (Exception e) {
            return "GBK";
        }
        if (n >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb && (head[2] & 0xff) == 0xbf)
            return "UTF-8";
        if (n >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe)
            return "UTF-16LE";
        if (n >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff)
            return "UTF-16BE";
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(head, 0, trimPartial(head, n)));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }

    /** 去掉末尾被截断的UTF-8多字节字符 */
    private static int trimPartial(byte[] b, int n) {
        int i = n;
        // Walks back over at most three trailing continuation bytes, those of the form 10xxxxxx.
        while (i > 0 && i > n - 4 && (b[i - 1] & 0xc0) == 0x80)
            --i;
        // A lead byte (11xxxxxx) before them means the last character may have been cut by the 64
        // KB limit, so it is left out of the check; e.g. n=10 ending in E4 B8 gives 8.
        if (i > 0 && (b[i - 1] & 0xc0) == 0xc0)
            return i - 1;
        return n;
    }
}
