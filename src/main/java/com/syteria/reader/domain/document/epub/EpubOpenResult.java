/*
 * Carries what opening an EPUB yields: the book object and a manifest string array, both null
 * until set.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.kernel.epublib.QzeBook;

/** 打开EPUB的结果 */
public class EpubOpenResult {
    public QzeBook mDkeBook = null;
    public String[] mDkeManifest = null;
}
