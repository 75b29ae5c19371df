/*
 * Annotation of type COMMENT that also carries note text and a highlight color.
 */
package com.syteria.reader.domain.bookshelf;

/** 划线笔记: 高亮颜色与笔记文字 */
public class Comment extends Annotation {
    private String mNoteText = "";
    private int mHighlightColor = 0;

    Comment(String uuid) {
        super(uuid);
    }

    @Override
    public AnnotationType getType() {
        return AnnotationType.COMMENT;
    }

    @Override
    protected void copyFrom(Annotation o) {
        super.copyFrom(o);
        // Note and color are copied only from another Comment; copying from a Bookmark leaves them
        // at their defaults.
        if (o instanceof Comment) {
            mNoteText = ((Comment) o).mNoteText;
            mHighlightColor = ((Comment) o).mHighlightColor;
        }
    }

    public String getNoteText() { return mNoteText; }

    public void setNoteText(String text) {
        // Null is stored as empty text. Like setHighlightColor, this marks the annotation as
        // modified.
        mNoteText = text == null ? "" : text;
        touch();
    }

    public int getHighlightColor() { return mHighlightColor; }

    public void setHighlightColor(int color) {
        mHighlightColor = color;
        touch();
    }
}
