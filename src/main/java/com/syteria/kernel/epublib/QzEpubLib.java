/*
 * Native entry to the EPUB kernel. It sets up the kernel directory and fonts, and opens and closes
 * documents identified by long handles.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.SecretKey;

/** 内核EPUB库入口 */
public class QzEpubLib {
    public native boolean initialize(String kernelDir);

    public native boolean registerFont(String fontName, String fontPath);

    public native boolean setDefaultFont(String fontName, int charset);

    /**
     * Returns a native document handle, which is later passed to closeDocument.
     */
    public native long openDocument(String path, String tmpDir, boolean create, String password);

    public native long openDrmDocument(String path, String tmpDir, SecretKey key);

    public native void closeDocument(long handle);
}
