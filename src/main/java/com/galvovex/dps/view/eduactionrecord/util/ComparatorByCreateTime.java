/*
 * Orders education records by creation time, newest first: record2 is compared to record1, so a
 * record created at 200 sorts before one created at 100.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.Comparator;

/**
 * 根据创建的时间由近及远排序
 */
public class ComparatorByCreateTime implements Comparator<EducationRecord> {

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(EducationRecord record1, EducationRecord record2) {
        return Long.compare(record2.getTimeCreated(), record1.getTimeCreated());
    }

}
