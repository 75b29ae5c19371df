/*
 * Holds one manifest entry's id, path and display name. The id is fixed once constructed, while
 * path and name can be replaced later through the setters.
 */
package com.syteria.reader.domain.document.epub;

public abstract class EpubManifestItem {

    protected final String mItemId;
    /**
     * The constructor always overwrites these empty-string defaults with its arguments, stored as
     * given, null included.
     */
    protected String mItemPath = "";
    protected String mItemName = "";

    public EpubManifestItem(String id, String path, String name) {
        mItemId = id;
        mItemPath = path;
        mItemName = name;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemPath() {
        return mItemPath;
    }

    public void setItemPath(String path) {
        mItemPath = path;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setItemName(String name) {
        mItemName = name;
    }
}
