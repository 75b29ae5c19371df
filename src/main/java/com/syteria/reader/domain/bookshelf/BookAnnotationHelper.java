/*
 * Keeps one book's annotations in the annotations table of the main database and caches them in a
 * list sorted by position. The list is loaded lazily on first use. Each add, update or remove
 * writes to the database when one is available and then applies the same change to the cached
 * list. reloadAnnotationsWhenDatabaseChanged drops the cache so the next call reads the table
 * again.
 */
package com.syteria.reader.domain.bookshelf;

import android.content.ContentValues;
import android.database.Cursor;

import com.syteria.reader.common.database.ManagedDatabase;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** 一本书的批注, 存在主库annotations表; 内存中按位置排序 */
class BookAnnotationHelper {
    private final BookshelfContext mContext;
    private final long mBookId;
    private final BookFormat mBookFormat;
    /**
     * Null means not loaded yet; load() fills it.
     */
    private ArrayList<Annotation> mAnnotations = null;

    public BookAnnotationHelper(BookshelfContext context, long bookId, BookFormat format) {
        mContext = context;
        mBookId = bookId;
        mBookFormat = format;
    }

    private ManagedDatabase db() {
        return mContext.getMainDb();
    }

    /**
     * Once built, the list is returned as is, even when it was built empty because no database was
     * available.
     */
    private synchronized ArrayList<Annotation> load() {
        if (mAnnotations != null)
            return mAnnotations;
        mAnnotations = new ArrayList<Annotation>();
        ManagedDatabase db = db();
        if (db == null)
            return mAnnotations;
        Cursor c = db.rawQuery("SELECT _id, uuid, type, start_anchor, end_anchor, sample, original_sample, note, highlight_color, added_date, last_modified"
                + " FROM annotations WHERE book_id = ?", new String[] { Long.toString(mBookId) });
        try {
            while (c.moveToNext()) {
                // Rows whose type column holds anything other than the BOOKMARK name become
                // Comments.
                Annotation a = AnnotationType.BOOKMARK.name().equals(c.getString(2)) ? Annotation.newBookmark(c.getString(1))
                        : Annotation.newComment(c.getString(1));
                a.mId = c.getLong(0);
                a.setBookId(mBookId);
                a.setStartAnchor(EpubCharAnchor.valueOf(c.getString(3)));
                a.setEndAnchor(EpubCharAnchor.valueOf(c.getString(4)));
                // Order matters: setSample copies the sample into the still-empty original, so the
                // stored original is set right after to overwrite it.
                a.setSample(c.getString(5));
                a.setOriginalSample(c.getString(6));
                if (a instanceof Comment) {
                    ((Comment) a).setNoteText(c.getString(7));
                    ((Comment) a).setHighlightColor(c.getInt(8));
                }
                // Dates are restored last because the setters above call touch() and overwrite
                // lastModified with the current time.
                a.setAddedDate(c.getLong(9));
                a.setLastModified(c.getLong(10));
                mAnnotations.add(a);
            }
        } finally {
            c.close();
        }
        sort();
        return mAnnotations;
    }

    private void sort() {
        Collections.sort(mAnnotations, new Comparator<Annotation>() {
            @Override
            public int compare(Annotation l, Annotation r) {
                // Orders by start anchor, and annotations starting at the same place by added
                // date, earlier first.
                if (l.getStartAnchor().isBefore(r.getStartAnchor()))
                    return -1;
                if (l.getStartAnchor().isAfter(r.getStartAnchor()))
                    return 1;
                return Long.compare(l.getAddedDate(), r.getAddedDate());
            }
        });
    }

    private ContentValues values(Annotation a) {
        ContentValues v = new ContentValues();
        v.put("book_id", mBookId);
        v.put("uuid", a.getUuid());
        v.put("type", a.getType().name());
        v.put("start_anchor", a.getStartAnchor().toString());
        v.put("end_anchor", a.getEndAnchor().toString());
        v.put("sample", a.getSample());
        v.put("original_sample", a.getOriginalSample());
        v.put("note", a instanceof Comment ? ((Comment) a).getNoteText() : "");
        v.put("highlight_color", a instanceof Comment ? ((Comment) a).getHighlightColor() : 0);
        v.put("added_date", a.getAddedDate());
        v.put("last_modified", a.getLastModified());
        return v;
    }

    public synchronized void addAnnotation(Annotation a) {
        // Loading first keeps the freshly inserted row from being read in again and added twice.
        load();
        a.setBookId(mBookId);
        ManagedDatabase db = db();
        if (db != null)
            a.mId = db.insert("annotations", null, values(a));
        mAnnotations.add(a);
        sort();
    }

    public synchronized void updateAnnotation(Annotation a) {
        load();
        ManagedDatabase db = db();
        if (db != null)
            db.update("annotations", values(a), "uuid = ? AND book_id = ?", new String[] { a.getUuid(), Long.toString(mBookId) });
        // Every cached entry with the same uuid is replaced by the passed object.
        for (int i = 0; i < mAnnotations.size(); ++i) {
            if (mAnnotations.get(i).getUuid().equals(a.getUuid()))
                mAnnotations.set(i, a);
        }
        sort();
    }

    public synchronized void removeAnnotation(Annotation a) {
        load();
        ManagedDatabase db = db();
        if (db != null)
            db.execSQL("DELETE FROM annotations WHERE uuid = ? AND book_id = ?", new String[] { a.getUuid(), Long.toString(mBookId) });
        // Walking backwards lets entries be removed without skipping the one that slides into the
        // freed index.
        for (int i = mAnnotations.size() - 1; i >= 0; --i) {
            if (mAnnotations.get(i).getUuid().equals(a.getUuid()))
                mAnnotations.remove(i);
        }
    }

    public synchronized Annotation[] getAnnotations() {
        // Returns a new array, so callers can't reorder the cached list itself.
        return load().toArray(new Annotation[0]);
    }

    /** 库被别处改动后, 下次读取时重新加载 */
    public synchronized void reloadAnnotationsWhenDatabaseChanged() {
        mAnnotations = null;
    }
}
