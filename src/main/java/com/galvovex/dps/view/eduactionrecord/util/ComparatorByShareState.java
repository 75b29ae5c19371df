/*
 * Sorts records by share state, highest first, and newest first among records with the same state.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.Comparator;

public class ComparatorByShareState implements Comparator<EducationRecord> {

    @Override
    public int compare(EducationRecord record1, EducationRecord record2) {
        if (record2.getShareState() == record1.getShareState()) {
            return Long.compare(record2.getTimeCreated(), record1.getTimeCreated());
        } else {
            // For record1 with state 1 and record2 with state 0 this gives -1, so the state-1
            // record comes first.
            return record2.getShareState() - record1.getShareState();
        }
    }

}
