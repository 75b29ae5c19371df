/*
 * Record entry that adds one text field, Content, with a plain getter and setter; the id
 * constructor hands the id to EducationRecord.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class NoteWidgetEntry extends EducationRecord {
    private String Content;

    public NoteWidgetEntry() {

    }

    public NoteWidgetEntry(String id) {
        super(id);
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;

    }
}
