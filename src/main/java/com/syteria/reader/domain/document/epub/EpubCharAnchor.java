/*
 * Locates a character in an EPUB by chapter, paragraph and atom index, and orders and compares
 * anchors on those three alone. Revision, chapter id, byte offset and kernel version ride along in
 * the JSON form. calibrateKernalVersion uses the chapter id to move the chapter index when the
 * book's chapters have shifted, and records the running kernel version, marking the anchor as
 * patched on any change. The JSON from toString is what annotations and reading positions store.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.CharAnchor;

import org.json.JSONObject;

/** EPUB中的字符位置: 章序号、段序号、字序号, 另记书的版本、章id、章内偏移与内核版本以便跨版本校准 */
public class EpubCharAnchor extends CharAnchor {
    private long mChapterIndex;
    private long mParaIndex;
    private long mAtomIndex;
    private String mBookRevision;
    private String mChapterId;
    /**
     * -1 when unknown; the three-index constructor and valueOf use it as the default.
     */
    private long mByteOffset;
    private String mKernelVersion;
    private boolean mIsPatched = false;

    /** 排版缓存: 该位置在哪个排版环境下位于章内第几页 */
    public EpubTypesettingContext mCachedChapterPageIndexContext = null;
    /**
     * Cache fields are public and not written to JSON; -1 means no page index is cached.
     */
    public long mCachedChapterPageIndex = -1;

    public EpubCharAnchor(long chapterIndex, long paraIndex, long atomIndex) {
        this(chapterIndex, paraIndex, atomIndex, "", "", -1, "");
    }

    public EpubCharAnchor(long chapterIndex, long paraIndex, long atomIndex, String bookRevision, String chapterId, long byteOffset, String kernelVersion) {
        mChapterIndex = chapterIndex;
        mParaIndex = paraIndex;
        mAtomIndex = atomIndex;
        // Null strings are stored as empty text.
        mBookRevision = bookRevision == null ? "" : bookRevision;
        mChapterId = chapterId == null ? "" : chapterId;
        mByteOffset = byteOffset;
        mKernelVersion = kernelVersion == null ? "" : kernelVersion;
    }

    public long getChapterIndex() { return mChapterIndex; }
    public long getParaIndex() { return mParaIndex; }
    public long getAtomIndex() { return mAtomIndex; }
    public String getBookRevision() { return mBookRevision; }
    public String getChapterId() { return mChapterId; }
    public long getByteOffset() { return mByteOffset; }
    public String getKernelVersion() { return mKernelVersion; }

    @Override
    public boolean getIsPatched() {
        return mIsPatched;
    }

    public QzFlowPosition getDkFlowPosition(QzeBook book) {
        return new QzFlowPosition(mChapterIndex, mParaIndex, mAtomIndex);
    }

    /** 按书中的章id重新定位章序号, 并记下当前内核版本; 有变化时返回true */
    public boolean calibrateKernalVersion(QzeBook book) {
        boolean changed = false;
        // The chapter index moves only when a non-empty chapter id is found in the book at a
        // different index.
        if (book != null && mChapterId.length() > 0) {
            long index = book.getChapterIndex(mChapterId);
            if (index >= 0 && index != mChapterIndex) {
                mChapterIndex = index;
                changed = true;
            }
        }
        // Without an engine the current version is kept, so only the chapter check can report a
        // change.
        String kernel = EpubEngine.get() == null ? mKernelVersion : EpubEngine.get().getKernelVersion();
        if (kernel != null && !kernel.equals(mKernelVersion)) {
            mKernelVersion = kernel;
            changed = true;
        }
        // Once patched, an anchor stays patched even if later calibrations change nothing.
        mIsPatched |= changed;
        return changed;
    }

    private int compare(EpubCharAnchor o) {
        // Lexicographic order: (2,5,0) is before (2,5,3), which is before (3,0,0).
        if (mChapterIndex != o.mChapterIndex)
            return mChapterIndex < o.mChapterIndex ? -1 : 1;
        if (mParaIndex != o.mParaIndex)
            return mParaIndex < o.mParaIndex ? -1 : 1;
        if (mAtomIndex != o.mAtomIndex)
            return mAtomIndex < o.mAtomIndex ? -1 : 1;
        return 0;
    }

    @Override
    public boolean isBefore(Anchor anchor) {
        // Any other anchor type compares as neither before nor after.
        return anchor instanceof EpubCharAnchor && compare((EpubCharAnchor) anchor) < 0;
    }

    @Override
    public boolean isAfter(Anchor anchor) {
        return anchor instanceof EpubCharAnchor && compare((EpubCharAnchor) anchor) > 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the three indices match, whatever revision, id, offset or version each holds.
        return o instanceof EpubCharAnchor && compare((EpubCharAnchor) o) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the same three indices as equals, so equal anchors hash alike; the long result is
        // truncated to int.
        return (int) (mChapterIndex * 1000003 + mParaIndex * 1009 + mAtomIndex);
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("chapter_index", mChapterIndex);
            jo.put("para_index", mParaIndex);
            jo.put("atom_index", mAtomIndex);
            jo.put("book_revision", mBookRevision);
            jo.put("chapter_id", mChapterId);
            jo.put("byte_offset", mByteOffset);
            jo.put("kernel_version", mKernelVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static EpubCharAnchor valueOf(JSONObject jo) {
        if (jo == null)
            return null;
        // Missing keys read as index 0, byte offset -1 and empty strings.
        return new EpubCharAnchor(jo.optLong("chapter_index"), jo.optLong("para_index"), jo.optLong("atom_index"),
                jo.optString("book_revision"), jo.optString("chapter_id"), jo.optLong("byte_offset", -1), jo.optString("kernel_version"));
    }

    public static EpubCharAnchor valueOf(String json) {
        // Any parse failure yields null rather than an exception.
        try {
            return valueOf(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
