/*
 * Adds, queries and deletes page bookmarks for one user and book through MarkSQLiteDatabase, using
 * ids read once from the "data" shared preferences at construction. Bookmarks are keyed by an
 * integer page. The float overloads store the integer part as the page and the fractional
 * remainder as the record's meta text, so a position inside a page can be saved and later rebuilt
 * by getMarks. Both delete overloads remove whole pages, and the list getters return sorted
 * arrays, or null when the book has no marks.
 */
package com.galvovex.dps.view.menu.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * dpub书签的增删查
 */

public class DpubBookMarkManager {

    private MarkSQLiteDatabase mMarkSQLiteDatabase;

    private Context mContext;
    private String mUserId;
    private String mBookId;

    public DpubBookMarkManager(Context context) {
        super();
        mContext = context;
        mMarkSQLiteDatabase = new MarkSQLiteDatabase(mContext);

        // Read once; a missing key leaves null, which is then passed to every query and insert.
        SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mUserId = sp.getString("user_id", null);
        mBookId = sp.getString("bookID", null);
    }

    /**
     * check the book mark at this current page
     *
     * @param pageNum
     * @return true if there is one mark,otherwise false
     */
    public boolean hasMark(int pageNum) {

        return mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, pageNum);
    }

    /**
     * 在当前页面添加书签
     */
    public EducationRecord addMark(int pagenum) {
        // Refuses a second whole-page mark. It returns null both when the page is already marked
        // and when the insert fails, so callers cannot tell these cases apart from the result.
        if (mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, pagenum)) {
            //已经有书签了
            return null;
        }

        EducationRecord educationRecord = new EducationRecord();
        educationRecord.setId(UUID.randomUUID().toString());
        educationRecord.setUserId(mUserId);
        educationRecord.setBookId(mBookId);
        educationRecord.setFilePath(null);
        educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
        educationRecord.setPageNum(pagenum);
        // Empty meta marks a whole-page record, which getMarks reads as offset 0.
        educationRecord.setMeta("");
        educationRecord.setShareState(0);
        educationRecord.setTimeCreated(System.currentTimeMillis());
        boolean bool = mMarkSQLiteDatabase.InsertMark(educationRecord);
        if (bool) {
            return educationRecord;
        } else {
            return null;
        }
    }

    /**
     * 在当前某一位置添加书签
     */
    public EducationRecord addMark(float pagenum) {
        // Unlike the int overload, this one has no existing-mark check, so several position marks
        // can share a page.
        EducationRecord educationRecord = new EducationRecord();
        educationRecord.setId(UUID.randomUUID().toString());
        educationRecord.setUserId(mUserId);
        educationRecord.setBookId(mBookId);
        educationRecord.setFilePath(null);
        educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
        // Splits the position, so 12.25 gives page 12 and meta "0.25". The cast truncates toward
        // zero, so a negative position keeps a negative fraction.
        educationRecord.setPageNum((int) pagenum);
        educationRecord.setMeta((pagenum - (int) pagenum) + "");
        educationRecord.setShareState(0);
        educationRecord.setTimeCreated(System.currentTimeMillis());
        boolean bool = mMarkSQLiteDatabase.InsertMark(educationRecord);
        if (bool) {
            return educationRecord;
        } else {
            return null;
        }
    }

    /**
     * 删除当前页当前书的书签
     */
    public boolean deleteMark(int pagenum) {
        // 查询数据库获取书签列表
        List<EducationRecord> list = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
        if (list == null || list.size() <= 0) {
            return false;
        }
        // Deletes every record on that page, whole-page and position marks alike, and reports true
        // if any matched. Removing from the fetched list only keeps the iteration valid; the list
        // is then dropped.
        Iterator<EducationRecord> iterator = list.iterator();
        boolean isOK = false;
        while (iterator.hasNext()) {
            EducationRecord educationRecord = iterator.next();
            if (educationRecord.getPageNum() == pagenum) {
                iterator.remove();
                mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
                isOK = true;
            }
        }
        return isOK;
    }

    /**
     * 删除当前页当前书的书签
     */
    public boolean deleteMark(float pagenum) {
        // 查询数据库获取书签列表
        List<EducationRecord> list = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
        if (list == null || list.size() <= 0) {
            return false;
        }
        Iterator<EducationRecord> iterator = list.iterator();
        boolean isOK = false;
        while (iterator.hasNext()) {
            EducationRecord educationRecord = iterator.next();
            // Only the integer part is compared, so deleteMark(12.25f) removes the marks at 12,
            // 12.25 and 12.8 alike.
            if (educationRecord.getPageNum() == (int) pagenum) {
                iterator.remove();
                mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
                isOK = true;
            }
        }
        return isOK;
    }

    /**
     * 获取当前书签列表
     */
    public float[] getMarks() {
        // 查询数据库获取书签列表
        List<EducationRecord> list = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
        float[] marks;
        if (list != null && list.size() > 0) {
            marks = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                EducationRecord educationRecord = list.get(i);
                // 整页书签的meta为空，按偏移0处理
                String meta = educationRecord.getMeta();
                // Rebuilds the position: page 12 with meta "0.25" becomes 12.25, and a whole-page
                // mark on page 12 becomes 12.0.
                float offset = (meta == null || meta.isEmpty()) ? 0f : Float.parseFloat(meta);
                marks[i] = educationRecord.getPageNum() + offset;
            }
            // Sorted ascending by position, whatever order the database returned.
            Arrays.sort(marks);
            return marks;
        } else {
            // Returns null rather than an empty array when there are no marks.
            return null;
        }
    }

    /**
     * 获取当前书签列表
     */
    public int[] getBookMarks() {
        // 查询数据库获取书签列表
        List<EducationRecord> list = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
        int[] marks;
        if (list != null && list.size() > 0) {
            marks = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                EducationRecord educationRecord = list.get(i);
                // Holds page numbers only, so a page with several marks appears once per mark; for
                // example, marks at 3.5 and 3.0 give 3, 3.
                marks[i] = educationRecord.getPageNum();
            }
            Arrays.sort(marks);

            return marks;
        } else {
            return null;
        }

    }

    public interface MarkListener {
        public void mark();

        public void unmark();
    }


}
