// Stand-in for the EBookDroid library's shown page (org.ebookdroid.core.Page).
package org.ebookdroid.core;

public class Page {
    public final PageIndex index;
    private final int width;
    private final int height;

    public Page(PageIndex index, int width, int height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
