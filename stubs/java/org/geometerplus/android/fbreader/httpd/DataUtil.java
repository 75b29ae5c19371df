// Stands in for the FBReader core's httpd.DataUtil: a playable address for a media file of the open book.
package org.geometerplus.android.fbreader.httpd;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DataUtil {
    /** The file address of the book entry at path (relative to the OPF folder), or null when it is not there. */
    public static String buildUrl(Connection connection, String mime, String path) {
        File file = connection.extract(path);
        return file == null ? null : Uri.fromFile(file).toString();
    }

    /** The open book's media, copied out of the EPUB into a folder on demand. */
    public static final class Connection {
        private final String myBookPath;
        private final String myBase;
        private final File myDir;

        public Connection(String bookPath, String base, File dir) {
            myBookPath = bookPath;
            myBase = base;
            myDir = dir;
        }

        File extract(String path) {
            try (ZipFile zip = new ZipFile(myBookPath)) {
                ZipEntry entry = zip.getEntry(myBase + path);
                if (entry == null) {
                    return null;
                }
                File out = new File(myDir, new File(path).getName());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return out;
            } catch (IOException e) {
                return null;
            }
        }
    }
}
