// Stands in for the FBReader core's ZLTextModel: the book's text as a list of paragraphs.
package org.geometerplus.zlibrary.text.model;

import java.util.List;

public final class ZLTextModel {
    private final List<String> myParagraphs;

    public ZLTextModel(List<String> paragraphs) {
        myParagraphs = paragraphs;
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraph(int index) {
        return myParagraphs.get(index);
    }
}
