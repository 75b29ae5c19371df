// Stands in for the native archive library (com.syteria.lib.archive.QzarchLib) that unpacks the
// reader's runtime archive: a plain zip extraction.
package standin.syteria;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips each entry under destDir, skipping entries whose canonical path leaves it; any failure
 * returns false.
 */
@Implements(className = "com.syteria.lib.archive.QzarchLib")
public class ShadowQzarchLib {
    @Implementation
    protected static boolean extract(String archivePath, String destDir) {
        try (ZipFile zip = new ZipFile(archivePath)) {
            File root = new File(destDir).getCanonicalFile();
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
                ZipEntry e = en.nextElement();
                File out = new File(root, e.getName()).getCanonicalFile();
                if (!out.toPath().startsWith(root.toPath()))
                    continue;
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(e); FileOutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
