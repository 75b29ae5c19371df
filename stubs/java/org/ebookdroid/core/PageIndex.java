// Stand-in for the EBookDroid library's page number pair (org.ebookdroid.core.PageIndex).
package org.ebookdroid.core;

public class PageIndex {
    /** Page of the document, 0-based. */
    public final int docIndex;
    /** Position in the view, 0-based. */
    public final int viewIndex;

    public PageIndex(int docIndex, int viewIndex) {
        this.docIndex = docIndex;
        this.viewIndex = viewIndex;
    }
}
