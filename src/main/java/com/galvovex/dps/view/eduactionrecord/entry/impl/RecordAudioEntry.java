/*
 * Record entry with no fields of its own; the id constructor just passes the id to
 * EducationRecord.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class RecordAudioEntry extends EducationRecord {
    public RecordAudioEntry(String id) {
        super(id);
    }

    public RecordAudioEntry() {

    }

}
