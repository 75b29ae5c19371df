// Stands in for the native reading kernel's EPUB library entry (com.syteria.kernel.epublib.QzEpubLib):
// opening hands out a handle to a book that EpubKernel parsed from the EPUB zip; fonts are only noted.
package standin.syteria;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(className = "com.syteria.kernel.epublib.QzEpubLib")
public class ShadowQzEpubLib {
    static final Map<String, String> fonts = new LinkedHashMap<String, String>();

    @Implementation
    protected boolean initialize(String kernelDir) {
        return true;
    }

    @Implementation
    protected boolean registerFont(String name, String path) {
        fonts.put(name, path);
        return true;
    }

    @Implementation
    protected boolean setDefaultFont(String name, int charset) {
        return true;
    }

    @Implementation
    protected long openDocument(String path, String tmpDir, boolean create, String password) {
        return EpubKernel.open(path);
    }

    /** Encrypted books are not supported: the open fails. */
    @Implementation
    protected long openDrmDocument(String path, String tmpDir, @ClassName("com.syteria.kernel.SecretKey") Object key) {
        return 0;
    }

    @Implementation
    protected void closeDocument(long handle) {
        EpubKernel.Book b = EpubKernel.books.remove(handle);
        if (b != null)
            EpubKernel.pages.values().removeIf(p -> p.book == b);
    }
}
