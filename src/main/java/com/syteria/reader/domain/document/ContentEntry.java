/*
 * Abstract table-of-contents entry: title, indices, depth, child entries and the anchors it points
 * to, all supplied by subclasses.
 */
package com.syteria.reader.domain.document;

/** 目录项 */
public abstract class ContentEntry {
    public abstract int getTopLevelIndex();

    public abstract int getContentIndex();

    public abstract String getTitle();

    public abstract PointAnchor getContentAnchor();

    public abstract PageAnchor getPageAnchor();

    public abstract int getDepth();

    public abstract int getChildCount();

    public abstract int getDescendantCount();

    public abstract ContentEntry[] getChildEntries();

    public abstract boolean isValid();
}
