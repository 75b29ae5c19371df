// Stand-in for the EBookDroid library's open document (org.ebookdroid.core.codec.CodecDocument).
package org.ebookdroid.core.codec;

public interface CodecDocument {

    int getPageCount();

    CodecPage getPage(int pageNumber);

    void recycle();

    boolean isRecycled();
}
