// Stands in for the FBReader core's ZLTextPosition: paragraph, element (here a character of the paragraph) and char.
package org.geometerplus.zlibrary.text.view;

public class ZLTextPosition {
    private final int myParagraph;
    private final int myElement;
    private final int myChar;

    public ZLTextPosition(int paragraph, int element, int charIndex) {
        myParagraph = paragraph;
        myElement = element;
        myChar = charIndex;
    }

    public int getParagraphIndex() {
        return myParagraph;
    }

    public int getElementIndex() {
        return myElement;
    }

    public int getCharIndex() {
        return myChar;
    }
}
