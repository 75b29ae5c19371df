// Stand-in for the EBookDroid library's open document with its current page
// (org.ebookdroid.core.models.DocumentModel).
package org.ebookdroid.core.models;

import android.graphics.RectF;

import org.ebookdroid.common.bitmaps.BitmapManager;
import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.Page;
import org.ebookdroid.core.PageIndex;
import org.ebookdroid.core.codec.CodecDocument;
import org.ebookdroid.core.codec.CodecPage;

public class DocumentModel {
    private final CodecDocument document;
    private int current;

    public DocumentModel(CodecDocument document) {
        this.document = document;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public PageIndex getCurrentIndex() {
        return new PageIndex(current, current);
    }

    public void setCurrentIndex(int index) {
        current = Math.max(0, Math.min(index, Math.max(0, getPageCount() - 1)));
    }

    public Page getCurrentPageObject() {
        CodecPage p = document == null ? null : document.getPage(current);
        return p == null ? null : new Page(getCurrentIndex(), p.getWidth(), p.getHeight());
    }

    /** The current page drawn to fit width x height, enlarged by zoom; null without a document. */
    public BitmapRef getCurrentPageImage(float zoom, int width, int height) {
        CodecPage p = document == null ? null : document.getPage(current);
        if (p == null || p.getWidth() <= 0 || p.getHeight() <= 0) return null;
        float scale = Math.min((float) width / p.getWidth(), (float) height / p.getHeight()) * Math.max(1f, zoom);
        int w = Math.max(1, (int) (p.getWidth() * scale)), h = Math.max(1, (int) (p.getHeight() * scale));
        return p.renderBitmap(null, w, h, new RectF(0, 0, 1, 1));
    }

    public void releasePageImage(BitmapRef ref) {
        BitmapManager.release(ref);
    }

    public void recycle() {
        if (document != null) document.recycle();
    }
}
