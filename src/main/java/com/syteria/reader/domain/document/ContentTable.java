package com.syteria.reader.domain.document;

import android.os.Looper;

public abstract class ContentTable {

    public abstract ContentEntry findEntry(Anchor anchor);

    public abstract String getTitle();

    /**
     * Sets the content table title.
     */
    public abstract void setTitle(String title);

    /**
     * @return the top level content entries.
     */
    public abstract ContentEntry[] getTopLevelEntries();

    /**
     * Removes the content entry.
     *
     * @param entry
     *        content entry to be removed
     */
    public abstract void removeEntry(ContentEntry entry);

    /**
     * @return the top level entry of the {@code anchor}, or {@code null} if an
     *         entry that points to the {@code anchor} can not be found.
     */
    public ContentEntry findTopLevelEntry(Anchor anchor) {
        ContentEntry entry = findEntry(anchor);
        if (entry == null) {
            return null;
        }
        // Relies on getTopLevelIndex being a position in the getTopLevelEntries array.
        int topLevelIndex = entry.getTopLevelIndex();
        ContentEntry[] topLevelEntries = getTopLevelEntries();
        return topLevelEntries[topLevelIndex];
    }

    /**
     * @param entry
     *        the previous entry
     *
     * @return the immediate next entry, or {@code null} if no valid next
     *         entry is found.
     */
    public ContentEntry findNextEntry(ContentEntry entry) {
        if (entry == null) {
            return null;
        }
        return doFindNextEntry(getTopLevelEntries(), entry);
    }

    /**
     * @param entry
     *        the next entry
     * @return
     *         the immediate previous entry, or {@code null} if no valid previous
     *         entry is found.
     */
    public ContentEntry findPrevEntry(ContentEntry entry) {
        if (entry == null) {
            return null;
        }
        return doFindPrevEntry(getTopLevelEntries(), entry);
    }

    /*
     * Returns whether the entry targets a content that is behind the anchor.
     */
    protected abstract boolean isEntryAfter(ContentEntry entry, CharAnchor anchor);

    /*
     * Recursively searches for the immediate entry that targets a content
     * before {@param entry}. Return <code>null</code> if such an entry is not
     * found.
     */
    protected ContentEntry doFindPrevEntry(ContentEntry[] entries, ContentEntry entry) {
        ContentEntry foundEntry = null;
        // Walks siblings from last to first and checks children before their parent, so the latest
        // entry before the target wins. Example: A(0) with child A1(1), then B(5); the previous
        // entry of index 5 is A1, not A.
        for (int i = entries.length - 1; i >= 0; i--) {
            if (entries[i].isValid()) {
                if (entries[i].getChildCount() > 0) {
                    foundEntry = doFindPrevEntry(entries[i].getChildEntries(), entry);
                }
                if (foundEntry != null) {
                    return foundEntry;
                }

                if (entries[i].getContentIndex() < entry.getContentIndex()) {
                    foundEntry = entries[i];
                }
                if (foundEntry != null) {
                    return foundEntry;
                }
            }
        }

        return null;
    }

    /*
     * Recursively searches for the entry that targets a content after
     * {@link entry}. Returns <code>null</code> if such an entry is not found.
     */
    protected ContentEntry doFindNextEntry(ContentEntry[] entries, ContentEntry entry) {
        ContentEntry foundEntry = null;
        // Walks siblings in order and checks a parent before its children; invalid entries are
        // skipped together with their subtrees. Example: A(0) with child A1(1); the next entry
        // after index 0 is A1.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].isValid()) {
                if (entries[i].getContentIndex() > entry.getContentIndex()) {
                    foundEntry = entries[i];
                }

                if (foundEntry != null) {
                    return foundEntry;
                }

                if (entries[i].getChildCount() > 0) {
                    foundEntry = doFindNextEntry(entries[i].getChildEntries(), entry);
                }

                if (foundEntry != null) {
                    return foundEntry;
                }
            }
        }

        return null;
    }

    /*
     * Recursively finds the entry that points to {@code anchor}.
     */
    protected ContentEntry doFindEntry(ContentEntry[] entries, CharAnchor anchor) {
        int i;
        ContentEntry foundEntry = null;
        // Siblings are assumed to be in reading order. The last valid entry not after the anchor
        // is kept, and the scan stops at the first entry after it.
        for (i = 0; i < entries.length; i++) {
            if (entries[i].isValid()) {
                if (isEntryAfter(entries[i], anchor)) {
                    break;
                }
                foundEntry = entries[i];
            }
        }

        // Descends into the kept entry's children. When no child matches, the parent itself is the
        // result; null comes back only when no sibling precedes the anchor.
        if (foundEntry != null && foundEntry.getChildEntries().length > 0) {
            ContentEntry subEntry = doFindEntry(foundEntry.getChildEntries(), anchor);
            if (subEntry != null) {
                return subEntry;
            }
        }

        return foundEntry;
    }

    protected ContentTable() {
    }

    /**
     * True only when called on the main looper's thread.
     */
    protected boolean checkAccess() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
