// Stands in for the FBReader core's TOCTree: a table-of-contents entry with the paragraph it points to.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public final class TOCTree extends ZLTree<TOCTree> {
    private String myText;
    private Reference myReference;
    private String myNumPercent = "";
    private boolean myIsExpanded;

    public TOCTree(TOCTree parent) {
        super(parent);
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public Reference getReference() {
        return myReference;
    }

    /** Points the entry at the paragraph; its place in the book is kept as a percentage. */
    public void setReference(int paragraphIndex, int paragraphsNumber) {
        myReference = new Reference(paragraphIndex);
        myNumPercent = paragraphIndex * 100 / Math.max(1, paragraphsNumber) + "%";
    }

    public String getNumPercent() {
        return myNumPercent;
    }

    public boolean getIsExpanded() {
        return myIsExpanded;
    }

    public void setIsExpanded(boolean expanded) {
        myIsExpanded = expanded;
    }

    public static final class Reference {
        public final int ParagraphIndex;

        Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }
}
