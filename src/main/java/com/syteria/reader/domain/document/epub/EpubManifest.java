/*
 * Keeps chapters in the order they are added and derives two forms from that list: a flat id/path
 * string array and a navMap table-of-contents XML string. Both walk the list from front to back,
 * so their order matches getChapters().
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.common.xml.XmlHelper;

import java.util.LinkedList;

import org.w3c.dom.Element;

public class EpubManifest {

    protected LinkedList<EpubChapterItem> mChapterList = new LinkedList<EpubChapterItem>();

    //是否需要执行刷新操作的标记
    protected boolean mNeedsRefresh = true;

    public EpubManifest() {
    }

    public int getChapterCount() {
        return mChapterList.size();
    }

    public EpubChapterItem[] getChapters() {
        // The array is sized by toArray from the zero-length argument and is separate from the
        // list, so changing its slots does not reorder or replace chapters.
        return mChapterList.toArray(new EpubChapterItem[0]);
    }

    public void addChapter(String id, String path, String name) {
        mChapterList.add(new EpubChapterItem(id, path, name));
    }

    protected String[] toDkeManifest() {
        // Each chapter takes two slots, id at the even index and path at the odd one: chapters A
        // then B give [idA, pathA, idB, pathB], and an empty list gives an empty array.
        String[] metas = new String[mChapterList.size() * 2];
        int i = 0;
        for (EpubManifestItem item : mChapterList) {
            metas[i++] = item.getItemId();
            metas[i++] = item.getItemPath();
        }
        return metas;
    }

    protected String getDkeTocXml() {
        // Each chapter becomes a navPoint whose navLabel/text holds the name and whose content src
        // holds the path.
        Element root = XmlHelper.newRoot("navMap");
        for (EpubManifestItem item : mChapterList) {
            Element navPoint = XmlHelper.insertTag(root, "navPoint");
            Element navLabel = XmlHelper.insertTag(navPoint, "navLabel");
            XmlHelper.insertTag(navLabel, "text", item.getItemName());
            Element content = XmlHelper.insertTag(navPoint, "content");
            content.setAttribute("src", item.getItemPath());
        }
        String tocXml;
        try {
            tocXml = XmlHelper.stringOf(root);
        } catch (Exception e) {
            // If serialization fails, callers get an empty string rather than an exception.
            tocXml = "";
            e.printStackTrace();
        }
        return tocXml;
    }

}
