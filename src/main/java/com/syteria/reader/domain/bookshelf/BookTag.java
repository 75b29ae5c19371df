/*
 * Plain holder for one tag row: id, name, type and a file count.
 */
package com.syteria.reader.domain.bookshelf;

/** 书的标签(book_tags表的一行) */
public class BookTag {
    public static enum BookTagType {
        CUSTOM,
        PREDEFINED
    }

    /**
     * -1 until an id is set; new tags default to CUSTOM with an empty name and zero files.
     */
    private long mId = -1;
    private String mName = "";
    private BookTagType mType = BookTagType.CUSTOM;
    private int mFileNum = 0;

    public long getId() { return mId; }
    public void setId(long id) { mId = id; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public BookTagType getType() { return mType; }
    public void setType(BookTagType type) { mType = type; }
    public int getFileNum() { return mFileNum; }
    public void setFileNum(int num) { mFileNum = num; }
}
