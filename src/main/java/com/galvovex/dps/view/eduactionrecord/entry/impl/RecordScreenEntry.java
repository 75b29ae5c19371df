/*
 * Record entry adding nothing to EducationRecord; its constructors only forward to the parent's.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class RecordScreenEntry extends EducationRecord {
    public RecordScreenEntry(String id) {
        super(id);
    }

    public RecordScreenEntry() {

    }

}
