/*
 * Annotation whose type is BOOKMARK; it adds no fields of its own.
 */
package com.syteria.reader.domain.bookshelf;

/** 书签 */
public class Bookmark extends Annotation {
    Bookmark(String uuid) {
        super(uuid);
    }

    @Override
    public AnnotationType getType() {
        return AnnotationType.BOOKMARK;
    }
}
