// Stand-in for the EBookDroid library's table-of-contents entry (org.ebookdroid.core.codec.OutlineLink).
package org.ebookdroid.core.codec;

public class OutlineLink {
    public final String title;
    public final int level;
    /** 1-based page, -1 when the entry points nowhere. */
    public final int targetPage;

    public OutlineLink(String title, int level, int targetPage) {
        this.title = title;
        this.level = level;
        this.targetPage = targetPage;
    }
}
