/*
 * Base for per-book annotations located by a start and end EPUB character anchor, with a text
 * sample and timestamps. Bookmark and Comment supply the type, and copy() rebuilds the matching
 * subclass from that type, then copies fields through copyFrom, which subclasses extend. Setters
 * that change content call touch(), so lastModified follows edits, while the package-private date
 * setters let a loader restore stored values afterwards.
 */
package com.syteria.reader.domain.bookshelf;

import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;

import java.util.UUID;

/** 书的批注: 书签或划线笔记, 由起止字符位置定位 */
public abstract class Annotation {
    /**
     * Row id in the annotations table; -1 until the annotation has been inserted. Left
     * package-private so the helper can set it directly.
     */
    long mId = -1;
    private long mBookId = -1;
    private String mUuid;
    private EpubCharAnchor mStartAnchor = new EpubCharAnchor(0, 0, 0);
    private EpubCharAnchor mEndAnchor = new EpubCharAnchor(0, 0, 0);
    private String mSample = "";
    private String mOriginalSample = "";
    private long mAddedDate;
    private long mLastModified;

    protected Annotation(String uuid) {
        // A null uuid gets a random one, so every annotation has an identity that database updates
        // and deletes can match on.
        mUuid = uuid == null ? UUID.randomUUID().toString() : uuid;
        mAddedDate = mLastModified = System.currentTimeMillis();
    }

    public static Bookmark newBookmark(String uuid) {
        return new Bookmark(uuid);
    }

    public static Comment newComment(String uuid) {
        return new Comment(uuid);
    }

    public abstract AnnotationType getType();

    /** 同一条批注的副本(同uuid) */
    public Annotation copy() {
        Annotation a = getType() == AnnotationType.BOOKMARK ? newBookmark(mUuid) : newComment(mUuid);
        a.copyFrom(this);
        return a;
    }

    protected void copyFrom(Annotation o) {
        mId = o.mId;
        mBookId = o.mBookId;
        // Anchors are assigned by reference, so a copy and its source share the same anchor
        // objects.
        mStartAnchor = o.mStartAnchor;
        mEndAnchor = o.mEndAnchor;
        mSample = o.mSample;
        mOriginalSample = o.mOriginalSample;
        mAddedDate = o.mAddedDate;
        mLastModified = o.mLastModified;
    }

    public String getUuid() { return mUuid; }
    public long getBookId() { return mBookId; }
    public void setBookId(long bookId) { mBookId = bookId; }
    public EpubCharAnchor getStartAnchor() { return mStartAnchor; }
    public EpubCharAnchor getEndAnchor() { return mEndAnchor; }

    public void setStartAnchor(CharAnchor anchor) {
        // The cast requires an EpubCharAnchor; any other CharAnchor throws ClassCastException.
        mStartAnchor = (EpubCharAnchor) anchor;
        touch();
    }

    public void setEndAnchor(CharAnchor anchor) {
        mEndAnchor = (EpubCharAnchor) anchor;
        touch();
    }

    public String getSample() { return mSample; }

    /** 摘录文字; chsToCht时转为繁体 */
    public String getSample(boolean chsToCht) {
        return chsToCht ? com.syteria.kernel.QzUtils.chs2chtText(mSample) : mSample;
    }

    /** 设置摘录文字; 第一次设置的文字另存为原始摘录 */
    public void setSample(String sample) {
        mSample = sample == null ? "" : sample;
        // The original sample is captured only while it is still empty. An empty sample leaves it
        // empty, so a later non-empty one is taken instead.
        if (mOriginalSample.length() == 0)
            mOriginalSample = mSample;
        touch();
    }

    public String getOriginalSample() { return mOriginalSample; }
    void setOriginalSample(String sample) { mOriginalSample = sample == null ? "" : sample; }
    public long getAddedDate() { return mAddedDate; }
    void setAddedDate(long date) { mAddedDate = date; }
    public long getLastModified() { return mLastModified; }
    void setLastModified(long date) { mLastModified = date; }

    protected void touch() {
        mLastModified = System.currentTimeMillis();
    }
}
