/*
 * Lists the entries of a directory and reads a whole file into a UTF-8 string, and defines three
 * integer type codes; both methods signal failure by returning null rather than throwing.
 */
package com.galvovex.cebx.internal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class StudentCenterUtils {
    
    public static final int TYPE_TEST = 101;
    public static final int TYPE_HOMEWORK = 102;
    public static final int TYPE_NOTE = 103;
    
    /**
     * Returns the names of the entries directly inside path, wrapped in a fixed-size list; a path
     * that does not exist yields null.
     */
    public static List<String> getFileName(String path) {
        File file = new File(path);
        if (file.exists()) {
            return Arrays.asList(file.list());
        } else {
            return null;
        }
    }
    
    public static String readContent(String path) {
        String ret = null;
        FileInputStream in = null;
        try {
            in  = new FileInputStream(path);
            // The buffer is sized from the stream's available() count and filled by a single read,
            // then decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            ret = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret == null ? null : ret;
    }
}
