/*
 * Record entry with no fields of its own; both constructors only reach the EducationRecord
 * constructors.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class NoteEntry extends EducationRecord {

    public NoteEntry(String id) {
        super(id);
    }

    public NoteEntry() {
    
    }

}
