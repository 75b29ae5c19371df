/*
 * Puts records on a chosen page first, newest first among them, then the rest by ascending page
 * number; with page 5 chosen, records on pages 7, 5 and 2 sort as 5, 2, 7.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.Comparator;

/**
 * 优先把当前页展示出来
 */
public class ComparatorByPageNum implements Comparator<EducationRecord> {
    private int pageNum;//用具体页跟这个特定面比较

    public ComparatorByPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(EducationRecord record1, EducationRecord record2) {
        //都不是当前页时，按页码升序排列。
        if (record1.getPageNum() != pageNum && record2.getPageNum() != pageNum) {
            // Subtraction gives ascending page order; pages 2 and 7 give -5, so page 2 comes
            // first.
            return record1.getPageNum() - record2.getPageNum();
        }
        //当前页的牌照前边，一个是当前页，一个不是当前页，把当前页的排到前面。
        else if (record1.getPageNum() == pageNum && record2.getPageNum() != pageNum) {
            return -1;
        } else if (record1.getPageNum() != pageNum && record2.getPageNum() == pageNum) {
            return 1;
        } else {
            // Both records are on the chosen page, so the newer creation time comes first.
            return Long.compare(record2.getTimeCreated(), record1.getTimeCreated());
        }
    }

}
