// Stands in for the FBReader core's ZLTextModel: the book's text as a list of paragraphs, some of them media elements.
package org.geometerplus.zlibrary.text.model;

import java.util.List;
import java.util.Map;

import org.geometerplus.zlibrary.text.view.ZLTextVideoElement;

public final class ZLTextModel {
    private final List<String> myParagraphs;
    private final Map<Integer, ZLTextVideoElement> myMedia;

    public ZLTextModel(List<String> paragraphs, Map<Integer, ZLTextVideoElement> media) {
        myParagraphs = paragraphs;
        myMedia = media;
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraph(int index) {
        return myParagraphs.get(index);
    }

    /** The media element the paragraph shows, or null for a paragraph of text. */
    public ZLTextVideoElement getVideoElement(int index) {
        return myMedia.get(index);
    }
}
